package com.chinamobile.fakit.business.category.utils;

import java.security.MessageDigest;

/**
 * 按给定字符集取字符串的 MD5（32 位小写十六进制）
 */
public class Md5Util {

    public static String MD5Encode(String origin, String charsetName) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = charsetName == null || charsetName.isEmpty() ? md.digest(origin.getBytes())
                    : md.digest(origin.getBytes(charsetName));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
