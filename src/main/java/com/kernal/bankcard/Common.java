/*
 * Reverses a licence file's DES encryption in one stateless call: Base64 text goes in, UTF-8 text
 * comes out, and nothing is kept between calls.
 */
package com.kernal.bankcard;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 授权文件的 DES 处理
 */
public class Common {

    /**
     * 用 DES 解开授权文件内容：text 为 Base64 文本，key 的前 8 个字节为密钥（ECB，PKCS5 填充）。
     * Throws when the text is not such a cipher text for that key.
     */
    public String getDesPassword(String text, String key) throws Exception {
        // DESKeySpec uses the first 8 bytes of the UTF-8 key and throws InvalidKeyException when
        // there are fewer than 8.
        SecretKey secretKey = SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8)));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        // A wrong key usually shows up here as a failed padding check.
        byte[] plain = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
