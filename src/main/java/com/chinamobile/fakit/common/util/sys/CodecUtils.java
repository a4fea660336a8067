/*
 * Symmetric AES helpers for short strings such as tokens and identifiers, built on fixed key
 * constants and one shared initialisation vector. The encrypt methods share one pipeline: the
 * content is taken as UTF-8 bytes, encrypted in AES/CBC/PKCS5Padding mode with the key string's
 * bytes and IV_STRING, then Base64-encoded without line wraps. encryptHex adds a hex encoding of
 * that Base64 text. validateToken decrypts a token with TOKEN_KEY and reads an expiry timestamp
 * from its tail. Every failure inside the encryption pipeline is printed and turned into a null
 * result, so callers must check for null.
 */
package com.chinamobile.fakit.common.util.sys;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Codec Utils
 */
public class CodecUtils {

    // "AES/CBC/PKCS5Padding"
    private static final String DEFAULT_CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";
    /**
     * Key algorithm name for SecretKeySpec; the key's byte length selects AES-128, 192 or 256, and
     * any other length makes cipher.init throw.
     */
    private static final String KEY_ALGORITHM = "AES";
    private static final String TOKEN_SALT = "SALT_PLACEHOLDER";
    /**
     * CBC needs exactly 16 IV bytes, which this string supplies. Every call reuses it, so the same
     * key and plaintext always give the same ciphertext.
     */
    private static final String IV_STRING = "16-Bytes--String";

    private static final String TOKEN_KEY = "TOKEN_KEY_PLCHLD";
    public static final String BMSP_KEY = "BMSP_KEY_PLCHLDR";
    private static final String IV_KEY = "IV_KEY_PLACEHOLD";

    public static String encryptToken(String content) {
        return encryptHW(TOKEN_KEY, content);
    }

    public static String digestToToken(String content) {
        return digest(content, TOKEN_SALT);
    }

    public static String encryptHW(String content) {
        return encryptHW(IV_KEY, content);
    }

    public static String decryptToken(String content) {
        return decryptHW(TOKEN_KEY, content);
    }

    public static String decryptHW(String content) {
        return decryptHW(IV_KEY, content);
    }

    public static String encryptHex(String key, String content) {
        try {
            // 此处使用AES加密
            byte[] byteContent = content.getBytes("UTF8");
            // String.getBytes() uses the platform default charset. The result must be 16, 24 or 32
            // bytes long, or init throws and the method returns null.
            byte[] enCodeFormat = key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(enCodeFormat, KEY_ALGORITHM);
            byte[] ivByte = IV_STRING.getBytes();
            IvParameterSpec iv = new IvParameterSpec(ivByte);
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            // 使用加密模式初始化 密钥
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            // PKCS5 always adds padding. An 11-byte input becomes one 16-byte block, and so does a
            // 3-byte input; an exact 16-byte input grows to 32 bytes.
            byte[] result = cipher.doFinal(byteContent);
            // 16 cipher bytes Base64-encode to 24 characters, including "==" padding.
            String requestStr = Base64.encodeToString(result, Base64.NO_WRAP);
            byte[] b = requestStr.getBytes();
            // The hex step encodes the ASCII bytes of the Base64 text, not the raw cipher bytes,
            // so a decoder must undo hex first and Base64 second.
            return new String(Hex.encode(b));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Demo entry point: it encrypts sample strings with BMSP_KEY, then prints each result's
     * length, the result itself and what decryptHex gives back for it.
     */
    public static void main(String arg[]) throws Exception {
        String s = encryptHex(BMSP_KEY, "13800000001");
        System.out.println(s.length() + "*********" + s);
        System.out.println(decryptHex(BMSP_KEY, s));
        s = encryptHex(BMSP_KEY, "841");
        System.out.println(s.length() + "*********" + s);
        System.out.println(decryptHex(BMSP_KEY, s));
        String eMobile1 = encryptHex(BMSP_KEY, "13800000002");
        String deMobile1 = decryptHex(BMSP_KEY, eMobile1);
        System.out.println("加密值ysb系列：" + 13800000002L + "||" + eMobile1
                + "||" + deMobile1);
        String eMobile3 = encryptHex(BMSP_KEY, "13800000003");
        String deMobile3 = decryptHex(BMSP_KEY, eMobile3);
        System.out.println("加密值ysb系列：" + 13800000003L + "||" + eMobile3
                + "||" + deMobile3);

    }

    public static String encryptHWbySHA(String content) {
        return null;
    }

    public static String decryptHW(String key, String content) {
        return null;
    }

    public static String decryptHex(String key, String content) {
        return null;
    }

    /**
     * 对称加密aes
     */
    public static String encryptHW(String key, String content) {
        try {
            // 此处使用AES加密
            byte[] byteContent = content.getBytes("UTF8");
            byte[] enCodeFormat = key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(enCodeFormat, KEY_ALGORITHM);
            byte[] ivByte = IV_STRING.getBytes();
            IvParameterSpec iv = new IvParameterSpec(ivByte);
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            // 使用加密模式初始化 密钥
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] result = cipher.doFinal(byteContent);
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * token 检测
     */
    public static Boolean validateToken(String token) {
        // Seven days in milliseconds: 1000 × 3600 × 24 × 7 = 604,800,000.
        Long duration = 1000l * 3600l * 24l * 7l;
        Long expAtTime = System.currentTimeMillis() - duration;
        String s = decryptToken(token);
        if (s == null) {
            return false;
        }
        // The last 14 characters of the decrypted text are parsed as epoch milliseconds and must
        // be later than the cutoff. If the text is shorter than 14 characters, or its tail is not
        // numeric, an exception escapes to the caller.
        return (Long.valueOf(s.substring(s.length() - 14)) > expAtTime);
    }

    public static String digest(String content, String salt) {
        return null;
    }
}
