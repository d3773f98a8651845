/*
 * Static helpers that hash bytes with MD5 from the "BC" provider and compare two digests with
 * MessageDigest.isEqual.
 */
package com.brabetix.streaming.security;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

public class MD5{
    public static byte[] digest(byte[] bytes) throws GeneralSecurityException{
        // Throws GeneralSecurityException when no provider named BC is registered.
        MessageDigest sha512 = MessageDigest.getInstance("MD5", "BC");
        return sha512.digest(bytes);
    }
    public static boolean isEqual(byte[] b1, byte[] b2){
        return MessageDigest.isEqual(b1,b2);
    }
}
