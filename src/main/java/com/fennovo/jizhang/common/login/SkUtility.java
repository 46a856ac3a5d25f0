/*
 * Two static helpers for the presenters. encode turns a password into the hex text sent as the
 * password field, and isPhoneNumber is the format check used by the phone step.
 */
package com.fennovo.jizhang.common.login;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small helpers of the account screens.
 */
public class SkUtility {

    /**
     * A password as the account server takes it: the lower-case hex MD5 of its UTF-8 bytes.
     */
    public static String encode(String password) {
        try {
            // A null password throws NullPointerException here; the presenters check for empty
            // input before calling.
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF keeps negative bytes from widening to ffffffxx, so each byte
                // gives exactly two digits and the 16-byte digest gives 32 characters.
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String phone) {
        // matches needs the whole string to fit, so spaces or a leading +86 make the check fail.
        return phone != null && phone.matches("1\\d{10}");
    }
}
