package com.chinamobile.mcloud.client.albumpage.component.smartalbum.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，结果为 32 位小写十六进制
 */
public class Md5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Md5Util() {
    }

    /**
     * 按 charsetName 编码后取 MD5；charsetName 为空时用平台默认编码
     */
    public static String MD5Encode(String origin, String charsetName) {
        byte[] bytes = charsetName == null || charsetName.length() == 0
                ? origin.getBytes() : origin.getBytes(Charset.forName(charsetName));
        return digest(bytes);
    }

    /**
     * 按 UTF-8 编码后取 MD5
     */
    public static String getMD5String(String origin) {
        return MD5Encode(origin, "UTF-8");
    }

    private static String digest(byte[] bytes) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(bytes);
            char[] out = new char[md5.length * 2];
            for (int i = 0; i < md5.length; i++) {
                out[i * 2] = HEX[(md5[i] >> 4) & 0x0F];
                out[i * 2 + 1] = HEX[md5[i] & 0x0F];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 not available", e);
        }
    }
}
