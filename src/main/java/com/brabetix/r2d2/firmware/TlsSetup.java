/*
 * Builds the TLS objects in two steps. createTrustManager asks the platform's default
 * TrustManagerFactory for its X509 trust manager. createSocketFactory then builds a "TLS"
 * SSLContext around that manager and wraps the context's socket factory. The caller must get the
 * trust manager first and pass it in, so the factory and any other user of the manager share the
 * same instance. Both methods turn security-provider failures into an unchecked
 * IllegalStateException, so callers never handle checked exceptions.
 */
package com.brabetix.r2d2.firmware;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Builds the TLS pieces of the primary client: the system's default X509 trust manager and a
 * socket factory over it that enables only the TLS protocols.
 */
final class TlsSetup {

    /**
     * The first X509TrustManager of the default TrustManagerFactory, initialised with the system
     * key store.
     */
    final X509TrustManager createTrustManager() {
        try {
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates
            // rather than an app-supplied set.
            factory.init((KeyStore) null);
            // If the factory returns several managers, the first X509 one wins and the rest are
            // ignored.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
            // Reached only when no manager is an X509TrustManager, which the caller sees as an
            // unchecked exception rather than a null.
            throw new IllegalStateException("No X509TrustManager available");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A TLS context initialised with trustManager, wrapped so that its sockets enable only the
     * TLS protocols.
     */
    final SSLSocketFactory createSocketFactory(X509TrustManager trustManager) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // lets the context use its default source of randomness.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            return new TlsEnablingSocketFactory(sslContext.getSocketFactory());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
