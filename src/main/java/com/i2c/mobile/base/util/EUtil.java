/*
 * Hashes text with SHA-256 and Base64-encodes the 32-byte digest without line breaks, giving a
 * 44-character string for any input; encode simply delegates to encrypt.
 */
package com.i2c.mobile.base.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way encoding of the passcode before it is stored on the device. The same input always gives
 * the same output, so a typed passcode is checked by encoding it and comparing with the stored
 * value; the passcode itself is never stored.
 */
public class EUtil {

    /**
     * Base64 of the SHA-256 of the text.
     */
    public String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Hashing the UTF-8 bytes gives the same stored value whatever the device's default
            // charset is.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            BaseMethods.debugLogE(EUtil.class.getSimpleName(), e.getMessage());
            return null;
        }
    }

    /**
     * Same as encrypt; the passcode screens use both names for the stored form.
     */
    public String encode(String text) {
        return encrypt(text);
    }
}
