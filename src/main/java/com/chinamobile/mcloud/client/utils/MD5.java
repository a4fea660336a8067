package com.chinamobile.mcloud.client.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * MD5 摘要，结果为十六进制串
 */
public class MD5 {
    private static final String TAG = "MD5";

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(out);
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 字符串（UTF-8）的 MD5，大写；null 时返回 null
     */
    public static String getMD5String(String str) {
        if (str == null) {
            return null;
        }
        try {
            return toHex(newDigest().digest(str.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * lowerCase 为 true 时返回小写
     */
    public static String getMD5StringByCase(String str, boolean lowerCase) {
        String md5 = getMD5String(str);
        if (md5 == null) {
            return null;
        }
        return lowerCase ? md5.toLowerCase(Locale.US) : md5;
    }

    /**
     * 文件内容的 MD5，大写；读不到时返回 null
     */
    public static String getMD5File(String path) {
        if (path == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            MessageDigest digest = newDigest();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (IOException e) {
            LogUtil.e(TAG, "getMD5File: " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, "close: " + e.getMessage());
                }
            }
        }
    }
}
