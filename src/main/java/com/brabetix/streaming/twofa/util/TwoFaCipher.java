/*
 * Encrypts and decrypts strings with ciphers obtained from KeyStoreHelper under the alias "twoFa",
 * converting bytes to and from Base64. encrypt returns the ciphertext and the IV as Base64
 * strings. decrypt needs that same IV string to rebuild its cipher, so the two values have to be
 * kept together. Any exception in either direction is printed and becomes a null result.
 */
package com.brabetix.streaming.twofa.util;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brabetix.streaming.storage.KeyStoreHelper;
import com.brabetix.streaming.twofa.model.CipherEncryptResult;

import javax.crypto.Cipher;

public final class TwoFaCipher {

    public static @Nullable
    CipherEncryptResult encrypt(@NonNull Context context,
                                @NonNull String text) {
        try {
            Cipher cipher = KeyStoreHelper.getEncryptCipher(context,
                    "twoFa");
            byte[] encryption = cipher.doFinal(text.getBytes());
            // The IV is read from the cipher after doFinal, and decrypt cannot work without it. A
            // null IV yields a null ivBase64 rather than an error.
            byte[] iv = cipher.getIV();
            String encryptionBase64 = Base64.encodeToString(encryption, Base64.DEFAULT);
            String ivBase64 = iv != null ? Base64.encodeToString(iv, Base64.DEFAULT) : null;
            return new CipherEncryptResult(encryptionBase64, ivBase64);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static @Nullable
    String decrypt(@NonNull String encryptedText,
                   @NonNull String ivText) {
        try {
            // Uses the same Base64.DEFAULT flag as encrypt, so the strings encrypt produced decode
            // back to the original bytes.
            byte[] encryptText = Base64.decode(encryptedText, Base64.DEFAULT);
            // ivText is the IV string returned by encrypt, passed through unchanged.
            Cipher cipher = KeyStoreHelper.getDecryptCipher("twoFa",
                    ivText);
            byte[] text = cipher.doFinal(encryptText);
            return new String(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
