/*
 * A lazily created singleton holds the two keys, so every caller shares whatever key was set last,
 * and decrypt calls made before the matching setter return null. encryptData and the two-argument
 * decryptField derive a key per call without touching the stored ones. Every path reports failure
 * as null instead of throwing.
 */
package com.i2c.mobile.base.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the fields that the server sends or expects encrypted.
 * <p>
 * Fields are AES/ECB/PKCS5Padding, Base64 encoded. A key string of 16, 24 or 32 bytes is used as
 * the AES key as it is (the keys the app derives are 16 hex characters); any other key string is
 * turned into a 128-bit key by taking the first 16 bytes of its SHA-256.
 * <p>
 * init sets the key of the data fields (decryptField); initializeTokenEncyptor sets the key of the
 * session tokens (decryptFieldUsingSessionKey).
 */
public class EncryptionUtils {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static EncryptionUtils instance;

    /**
     * These are null until set, and a setter given a null or empty key resets them to null, which
     * makes the matching decrypt calls return null.
     */
    private SecretKeySpec fieldKey;
    private SecretKeySpec tokenKey;

    private EncryptionUtils() {
    }

    /**
     * synchronized ensures the instance is created only once even when several threads make the
     * first call together.
     */
    public static synchronized EncryptionUtils getInstance() {
        if (instance == null) {
            instance = new EncryptionUtils();
        }
        return instance;
    }

    public void init(String key) {
        fieldKey = toKey(key);
    }

    public void initializeTokenEncyptor(String key) {
        tokenKey = toKey(key);
    }

    /**
     * Decrypts with the field key; null when there is no key or the value can not be decrypted.
     */
    public String decryptField(String encrypted) {
        return decrypt(encrypted, fieldKey);
    }

    public String decryptField(String encrypted, String key) {
        return decrypt(encrypted, toKey(key));
    }

    public String decryptFieldUsingSessionKey(String encrypted) {
        return decrypt(encrypted, tokenKey);
    }

    public String encryptData(String data, String key) {
        SecretKeySpec keySpec = toKey(key);
        if (data == null || keySpec == null) {
            return null;
        }
        try {
            // A new Cipher per call lets the method run on several threads at once, since one
            // Cipher instance cannot be shared that way.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            BaseMethods.debugLogE(EncryptionUtils.class.getSimpleName(), e.getMessage());
            return null;
        }
    }

    private static String decrypt(String encrypted, SecretKeySpec keySpec) {
        if (BaseMethods.isNullOrEmptyString(encrypted) || keySpec == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            BaseMethods.debugLogE(EncryptionUtils.class.getSimpleName(), e.getMessage());
            return null;
        }
    }

    private static SecretKeySpec toKey(String key) {
        if (BaseMethods.isNullOrEmptyString(key)) {
            return null;
        }
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        // Length is counted in bytes, not chars. A 16-character hex key is 16 bytes and is used
        // directly, while a 20-byte string is hashed to 32 bytes and its first 16 are kept, giving
        // AES-128.
        if (keyBytes.length != 16 && keyBytes.length != 24 && keyBytes.length != 32) {
            try {
                keyBytes = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(keyBytes), 16);
            } catch (GeneralSecurityException e) {
                // A missing digest gives a null key, which every caller turns into a null result.
                return null;
            }
        }
        return new SecretKeySpec(keyBytes, "AES");
    }
}
