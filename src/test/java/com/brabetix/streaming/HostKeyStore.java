/*
 * Registers a JCA provider under the Android key store's name, whose KeyStore and AES KeyGenerator
 * share one static map from alias to key. Generating a key with a spec stores it under the spec's
 * alias, and KeyStore.getKey later returns it by that alias; keys are plain SecretKeySpec bytes
 * from SecureRandom. install() must run before the app asks for either service, and it empties the
 * map each time.
 */
package com.brabetix.streaming;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Host-side stand-in for the phone's Android key store (hardware the host lacks): a security
 * provider named "AndroidKeyStore" with a KeyStore that keeps keys in memory and an AES
 * KeyGenerator that stores each key under the alias of its KeyGenParameterSpec, as the phone's
 * does. The app's ciphers then work on these keys with the host's AES. TestStreamingApplication
 * installs it.
 */
public final class HostKeyStore extends Provider {

    /**
     * The only storage: Store reads and writes it and AesGenerator adds to it, so a key generated
     * under an alias is what getKey returns for that alias.
     */
    static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    public HostKeyStore() {
        super("AndroidKeyStore", "1.0", "host stand-in for the Android key store");
        // JCA builds these services from their class names by reflection, which is why the classes
        // are public with no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
    }

    static void install() {
        // Added once per JVM, at the end of the provider list; a request naming this provider
        // reaches these classes.
        if (java.security.Security.getProvider("AndroidKeyStore") == null) {
            java.security.Security.addProvider(new HostKeyStore());
        }
        // Cleared on every call, unlike the provider, so keys from an earlier test do not survive.
        KEYS.clear();
    }

    public static final class Store extends KeyStoreSpi {
        /**
         * The password is ignored and a missing alias gives null; no certificates are kept, so
         * chain and certificate lookups give null.
         */
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        /**
         * Returns the time of the call, not the time the key was stored.
         */
        @Override public Date engineGetCreationDate(String alias) { return KEYS.containsKey(alias) ? new Date() : null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        /**
         * Load and store do nothing, so load(null) succeeds and keys live only in KEYS.
         */
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        private String alias;
        /**
         * 256 unless an init call changes it.
         */
        private int bits = 256;
        private SecureRandom random = new SecureRandom();

        @Override
        protected void engineInit(SecureRandom random) {
            this.random = random;
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // KeyGenParameterSpec comes from the Android classes the test's sandbox loaded: read by name
            try {
                // A failing lookup, such as a spec without these getters, becomes
                // IllegalArgumentException.
                alias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
                int size = (Integer) params.getClass().getMethod("getKeySize").invoke(params);
                // A non-positive size falls back to 256 bits: 128 gives 16-byte keys, and the
                // fallback gives 32-byte keys.
                bits = size > 0 ? size : 256;
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            // Sets only the size; an alias from an earlier spec-based init stays in place.
            bits = keysize;
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // Takes bits / 8 bytes, so 256 gives a 32-byte key. The key is stored only after a
            // spec-based init supplied an alias, and it replaces any earlier key under that alias.
            byte[] bytes = new byte[bits / 8];
            random.nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            if (alias != null) {
                KEYS.put(alias, key);
            }
            return key;
        }
    }
}
