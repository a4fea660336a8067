package com.obletec.mgreadsdkbase.encrypt;

/**
 * Encrypts values kept in the preferences with a key made from the given seed (AES, see
 * AESCipher). A value that does not decrypt with the seed gives "BadPaddingException", which the
 * callers test for.
 */
public class AesEncryptReader {
    public static final String DECRYPT_FAILED = "BadPaddingException";

    public static String encrypt(String content, String seed) {
        if (content == null) {
            return "";
        }
        try {
            return AESCipher.encryptECB(content, seed);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypt(String content, String seed) {
        if (content == null || content.length() == 0) {
            return "";
        }
        try {
            return AESCipher.decryptECB(content, seed);
        } catch (Exception e) {
            return DECRYPT_FAILED;
        }
    }
}
