/*
 * Creates, looks up and deletes named keys in the Android Keystore, and returns Cipher objects set
 * up with those keys. On API 23 (M) and later, each name maps to a 256-bit AES key used with CBC
 * and PKCS7 padding. On older versions the alias is prefixed with "RSA|" and an RSA key pair with
 * a self-signed certificate is used with PKCS1 padding. The encrypt path creates the key on first
 * use, while the decrypt path expects the key to exist already. Checked exceptions are rethrown as
 * RuntimeException, except in deletion, which only prints them.
 */
package com.brabetix.streaming.storage;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.security.auth.x500.X500Principal;

/** @hide */
public final class KeyStoreHelper {

    // ======================================*====================================================
    // delete
    // ======================================*====================================================

    public static void delete(String name) {
        // This version check matches the one in getEncryptCipher and getDecryptCipher, so deletion
        // targets the same alias the key was created under; below M that alias carries the "RSA|"
        // prefix.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            deleteRSAKey(name);
        } else {
            deleteRSAKey("RSA|" + name);
        }
    }

    /**
     * Deletes the alias only when it is present, so deleting an unknown name does nothing;
     * keystore failures are printed and swallowed rather than thrown.
     */
    private static void deleteRSAKey(String name) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            try {
                // An AndroidKeyStore instance must be loaded, with a null parameter, before
                // aliases can be queried; an unloaded keystore throws KeyStoreException.
                keyStore.load(null);
                if (keyStore.containsAlias(name)) {
                    keyStore.deleteEntry(name);
                }
            } catch (IOException | NoSuchAlgorithmException | CertificateException ignore) {
                ignore.printStackTrace();
            }
        } catch (KeyStoreException ignore) {
            ignore.printStackTrace();
        }
    }

    // ======================================*====================================================
    // getEncryptCipher
    // ======================================*====================================================

    public static Cipher getEncryptCipher(Context context, String name){
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return aesGetEncryptCipher(name);
        } else {
            return rsaGetEncryptCipher(context, "RSA|" + name);
        }
    }

    /**
     * Generates the AES key the first time a name is seen and reuses it on every later call, so
     * data encrypted earlier stays decryptable.
     */
    private static Cipher aesGetEncryptCipher(String name) {
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore");

            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            // Without this check, each call would generate a new key under the same alias,
            // overwrite the stored one and make earlier ciphertext unreadable.
            boolean available = keyStore.containsAlias(name);
            if (!available) {
                KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(name,
                        KeyProperties.PURPOSE_ENCRYPT |
                                KeyProperties.PURPOSE_DECRYPT)
                        .setKeySize(256)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationValidityDurationSeconds(-1)
                        .setRandomizedEncryptionRequired(true)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .setUserAuthenticationRequired(false) // Unlock screen not required
                        .build();

                keyGen.init(keyGenParameterSpec);
                keyGen.generateKey();
            }
            SecretKey sk = (SecretKey) keyStore.getKey(name,
                    null);

            Cipher encryptor = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // No IV is passed here, so the provider picks a random 16-byte IV; the caller must
            // read it from the returned cipher and keep it for getDecryptCipher.
            encryptor.init(Cipher.ENCRYPT_MODE, sk);
            return encryptor;
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException
                | CertificateException | IOException
                | KeyStoreException| NoSuchPaddingException
                | NoSuchProviderException ex) {
            // All checked failures are wrapped unchecked, so callers of getEncryptCipher see only
            // RuntimeException.
            throw new RuntimeException(ex);
        } catch (UnrecoverableKeyException | InvalidKeyException ure) {
            throw new RuntimeException("Failed to init Cipher", ure);
        }
    }

    /**
     * Used below API 23; creates the RSA key pair on first use under the prefixed alias, then
     * encrypts with the certificate's public key.
     */
    private static Cipher rsaGetEncryptCipher(Context context, String name) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            // getEntry returns null when the alias does not exist, which triggers one-time key
            // pair generation.
            if (keyStore.getEntry(name, null) == null) {
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // The self-signed certificate is valid from now until 30 years later.
                end.add(Calendar.YEAR, 30);

                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                        .setAlias(name)
                        .setSubject(new X500Principal("CN=" + name))
                        .setSerialNumber(BigInteger.TEN)
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build();

                KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
                keyPairGenerator.initialize(spec);
                keyPairGenerator.generateKeyPair();
            }

            // PKCS1 padding limits each encryption to the key size in bytes minus 11; with a
            // 2048-bit key, for example, that is 256 - 11 = 245 bytes of plaintext.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(name, null);

            cipher.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate().getPublicKey());
            return cipher;
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException
                | CertificateException | IOException  | KeyStoreException
                | NoSuchPaddingException | NoSuchProviderException ex) {
            throw new RuntimeException(ex);
        } catch (UnrecoverableEntryException | InvalidKeyException ure) {
            throw new RuntimeException("Failed to init Cipher", ure);
        }
    }

    // ======================================*====================================================
    // getDecryptCipher
    // ======================================*====================================================

    public static Cipher getDecryptCipher(String name, String iv){
        // The iv argument is used only on the AES path; the RSA path ignores it.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return aesDecryptCipher(name, iv);
        } else {
            return rsaGetDecryptCipher("RSA|" + name);
        }
    }

    /**
     * Does not create a key, so getEncryptCipher must have run first for this name.
     */
    private static Cipher aesDecryptCipher(String name, String iv) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            SecretKey secret = (SecretKey) keyStore.getKey(name, null);

            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // The IV is Base64-decoded with DEFAULT flags and must be the IV of the cipher that
            // encrypted the data. In CBC, a different 16-byte IV corrupts the first block, while a
            // wrong length throws InvalidAlgorithmParameterException, which is then wrapped.
            cipher.init(Cipher.DECRYPT_MODE, secret, new IvParameterSpec(Base64.decode(iv, Base64.DEFAULT)));
            return cipher;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        } catch (KeyPermanentlyInvalidatedException e) {
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        } catch (KeyStoreException | CertificateException
                | UnrecoverableKeyException | IOException
                | InvalidKeyException | InvalidAlgorithmParameterException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /**
     * Decrypts with the private key of a pair that must already exist from rsaGetEncryptCipher.
     */
    private static Cipher rsaGetDecryptCipher(String name) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // If the alias is missing, getEntry returns null and the next line throws
            // NullPointerException instead of one of the wrapped exceptions.
            KeyStore.PrivateKeyEntry key = (KeyStore.PrivateKeyEntry) keyStore.getEntry(name, null);
            cipher.init(Cipher.DECRYPT_MODE, key.getPrivateKey());
            return cipher;
        } catch (UnrecoverableKeyException ure) {
            throw new RuntimeException("Failed to init Cipher", ure);
        } catch (InvalidKeyException ure) {
            throw new RuntimeException("Failed to init Cipher", ure);
        } catch (NoSuchAlgorithmException | CertificateException | IOException
                | KeyStoreException | NoSuchPaddingException
                | UnrecoverableEntryException ex) {
            throw new RuntimeException(ex);
        }
    }
}
