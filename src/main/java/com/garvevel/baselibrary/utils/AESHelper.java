/*
 * Encrypts a string with AES and returns it as Base64; callers get null on any failure instead of
 * an exception.
 */
package com.garvevel.baselibrary.utils;

import android.util.Base64;

import app.common.LogUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with the UTF-8 bytes of the key: AES/CBC/PKCS5Padding with the UTF-8 bytes of iv as IV when
 * an iv is given, AES/ECB/PKCS5Padding without one. The ciphertext is Base64 without line breaks.
 */
public class AESHelper {

    /**
     * Returns null when the data, key or iv cannot be used (e.g. a key that is not 16, 24 or 32
     * bytes long).
     */
    public static String encrypt(String data, String key, String iv) {
        try {
            // The key's length in UTF-8 bytes picks the AES variant: 16 ASCII characters give
            // AES-128, while 20 fail and yield null.
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher;
            // With CBC the iv must also be 16 bytes in UTF-8, or init throws.
            if (iv != null) {
                cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            } else {
                cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            }
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any exception, including one from a null data or key, is logged and turned into
            // null.
            LogUtils.logError(e);
            return null;
        }
    }
}
