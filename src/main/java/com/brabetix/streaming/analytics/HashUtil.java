/*
 * Returns the lowercase hex MD5 of a string, or null when hashing fails.
 */
package com.brabetix.streaming.analytics;

import android.util.Log;

import java.security.MessageDigest;

public final class HashUtil {

    public static String md5(String originalStr) {
        String md5Str = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Uses the platform default charset; a null input throws inside the try, so the method
            // returns null.
            byte[] bytes = md5.digest(originalStr.getBytes());
            StringBuilder hexStringBuffer = new StringBuilder();

            for (byte b : bytes) {
                // OR-ing 256 forces three hex digits and substring keeps the low two, so byte 0x0a
                // gives "10a", then "0a", which keeps the leading zero.
                int temp = 255 & b | 256;
                String str = Integer.toHexString(temp).substring(1, 3);
                hexStringBuffer.append(str);
            }
            md5Str = hexStringBuffer.toString();
        } catch (Exception e) {
            Log.e("Streaming", "HashUtil md5: ", e);
        }
        return md5Str;
    }
}
