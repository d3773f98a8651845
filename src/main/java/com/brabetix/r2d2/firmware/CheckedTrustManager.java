/*
 * Checks client and server certificate chains by handing each non-empty chain to the platform's
 * default X509 trust manager. That manager is looked up afresh on every check. Any failure during
 * lookup surfaces as a CertificateException, the only checked exception both check methods
 * declare.
 */
package com.brabetix.r2d2.firmware;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class CheckedTrustManager implements X509TrustManager {
    final SslUtil util;

    CheckedTrustManager(final SslUtil util) {
        this.util = util;

    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s)
            throws CertificateException {
        if (x509Certificates == null || x509Certificates.length == 0) {
            return;
        }
        // Each call builds a new TrustManagerFactory, so the system trust store is reloaded per
        // check rather than cached.
        platformTrustManager().checkClientTrusted(x509Certificates, s);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s)
            throws CertificateException {
        if (x509Certificates == null || x509Certificates.length == 0) {
            return;
        }
        platformTrustManager().checkServerTrusted(x509Certificates, s);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    // The system's default X509 trust manager, used to verify certificate chains
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the platform's default trust store.
            factory.init((KeyStore) null);
            // Returns the first X509 manager the factory yields; if there is none, control reaches
            // the throw after the try block.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Wrapping NoSuchAlgorithmException or KeyStoreException keeps callers dealing with a
            // single exception type.
            throw new CertificateException(e);
        }
        throw new CertificateException("No X509TrustManager available");
    }
}
