/*
 * Turns strings into AES/ECB/PKCS5Padding ciphertext and back. Encrypt encrypts the UTF-8 bytes
 * and returns URL-encoded Base64, and Decrypt undoes those steps in reverse order. main runs one
 * encrypt-then-decrypt round trip.
 */
package com.chinamobile.mcloud.client.utils;

import com.chinamobile.core.util.string.Base64;

import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES {
    /**
     * AES/ECB 解密，输入为 URL 编码的 Base64 密文
     *
     * @param encrypted 密文
     * @param key       密钥
     * @return 明文，参数为null时返回null
     * @throws Exception
     */
    public static String Decrypt(String encrypted, String key) throws Exception {
        if (encrypted == null || key == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes are used as they are, so they must be 16, 24 or 32 bytes long, or
        // init throws an InvalidKeyException.
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("utf-8"), "AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        // This mirrors Encrypt: URL-decode, then Base64-decode, then decrypt, and finally read the
        // bytes as UTF-8.
        byte[] result = cipher.doFinal(Base64.decode((URLDecoder.decode(encrypted, "utf-8"))));
        return new String(result, "utf-8");
    }

    /**
     * AES/ECB 加密，输出为 URL 编码的 Base64 密文
     *
     * @param content 明文
     * @param key     密钥
     * @return 密文，参数为null时返回null
     * @throws Exception
     */
    public static String Encrypt(String content, String key) throws Exception {
        if (content == null || key == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("utf-8"), "AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        byte[] result = cipher.doFinal(content.getBytes("utf-8"));
        // URL-encoding escapes the Base64 characters '+', '/' and '=' so the result can sit in a
        // query string.
        return URLEncoder.encode(Base64.encode(result), "utf-8");
    }




    /**
     * 加解密示例
     *
     * @param args
     * @throws Exception
     */
    public static void main(String[] args) throws Exception {
        String key = "YOUR_AES_KEY_16B";
        String str = "b02|10000000000|1587524376253";
        System.out.println(str);
        String encrypted = Encrypt(str, key);
        System.out.println("\ufffd\ufffd\ufffd\u0723\ufffd" + encrypted);
        String decrypted = Decrypt(encrypted, key);
        System.out.println("\ufffd\ufffd\ufffd\u0723\ufffd" + decrypted);
    }

}
