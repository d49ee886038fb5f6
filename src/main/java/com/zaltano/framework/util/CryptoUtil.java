package com.zaltano.framework.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The password scheme shared with the server: the server keeps only encodePassword(p), and a
 * login sends encrypt(p, code) with a random code, which the server recomputes from what it keeps.
 */
public class CryptoUtil {

    public static String encodePassword(String password) {
        return sha256(password);
    }

    public static String encrypt(String password, String randomCode) {
        return sha256(encodePassword(password) + randomCode);
    }

    /** null, "" or only blanks */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
