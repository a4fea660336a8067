/*
 * Converts between bytes and uppercase hex text and builds hashing and AES decryption on that
 * form. encrypt, sha256Encode and toMD5 hash the string's default-charset bytes and return
 * bytes2Hex of the digest. decryptAES turns hex input back into bytes with hex2byte before
 * decrypting.
 */
package com.chinamobile.mcloud.mcsapi.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public abstract class DecodeUtil {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * Each byte becomes two characters, high nibble first, and masking with 15 handles negative
     * bytes: -1 shifts to -1, masks to 15, and gives "FF"; 0x3A gives "3A".
     */
    public static String bytes2Hex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            stringBuilder.append(HEX[(bytes[i] >> 4) & 15]);
            stringBuilder.append(HEX[bytes[i] & 15]);
        }
        return stringBuilder.toString();
    }

    /**
     * The key's ASCII bytes must be 16, 24 or 32 long, and the plaintext bytes are decoded with
     * the default charset.
     */
    public static String decryptAES(String hexData, String key) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("ASCII"), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        return new String(cipher.doFinal(hex2byte(hexData)));
    }

    /**
     * A null or empty algorithm falls back to MD5; an unknown name throws
     * NoSuchAlgorithmException.
     */
    public static String encrypt(String input, String algorithm) throws NoSuchAlgorithmException {
        byte[] bytes = input.getBytes();
        if (algorithm == null || algorithm.equals("")) {
            algorithm = "MD5";
        }
        MessageDigest digest = MessageDigest.getInstance(algorithm);
        digest.update(bytes);
        return bytes2Hex(digest.digest());
    }

    /**
     * Null or odd-length input returns null. "0AFF" gives {10, -1}; either letter case parses, and
     * non-hex characters throw NumberFormatException.
     */
    public static byte[] hex2byte(String hex) {
        if (hex == null) {
            return null;
        }
        int length = hex.length();
        if (length % 2 != 0) {
            return null;
        }
        byte[] result = new byte[(length / 2)];
        for (int i = 0; i != length / 2; i++) {
            int offset = i * 2;
            result[i] = (byte) Integer.parseInt(hex.substring(offset, offset + 2), 16);
        }
        return result;
    }

    /**
     * Returns null instead of throwing when SHA-256 is unavailable; otherwise the result is 64 hex
     * characters.
     */
    public static String sha256Encode(String input) {
        byte[] bytes = input.getBytes();
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(bytes);
            return bytes2Hex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Null input returns null; otherwise the result is 32 hex characters.
     */
    public static String toMD5(String input) throws NoSuchAlgorithmException {
        if (input == null) {
            return null;
        }
        byte[] bytes = input.getBytes();
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(bytes);
        return bytes2Hex(digest.digest());
    }
}
