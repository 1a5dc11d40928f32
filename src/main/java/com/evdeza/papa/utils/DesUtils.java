/*
 * Turns strings into Base64 DES cipher text and back, building a fresh Cipher for each call from
 * the class's key.
 */
package com.evdeza.papa.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The protocol's encryption, shared by the app and its server: DES (ECB, PKCS5 padding) with a
 * fixed key, the cipher text in Base64. Request parameters and IM message payloads use it.
 */
public class DesUtils {
    private static final String KEY = "tD#2020!";
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    public static String encrypt(String text) throws Exception {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(bytes);
    }

    public static String decrypt(String text) throws Exception {
        // Whitespace around the text is trimmed because the basic Base64 decoder rejects it;
        // invalid Base64 or padding makes this throw.
        byte[] bytes = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text.trim()));
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws Exception {
        // DESKeySpec takes the key's first 8 UTF-8 bytes.
        DESKeySpec keySpec = new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8));
        // A new Cipher is made each time because Cipher instances hold state and are not
        // thread-safe.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
        return cipher;
    }
}
