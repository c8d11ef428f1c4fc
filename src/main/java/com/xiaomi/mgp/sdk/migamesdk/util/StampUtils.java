package com.xiaomi.mgp.sdk.migamesdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Timestamps and nonces for signed requests.
 */
public class StampUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Seconds since the epoch. */
    public static long timestamp() {
        return System.currentTimeMillis() / 1000;
    }

    /** A nonce for one request to url: the MD5 of the url, the time and a random number. */
    public static String randstamp(String url) {
        return md5(url + System.nanoTime() + RANDOM.nextLong());
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
