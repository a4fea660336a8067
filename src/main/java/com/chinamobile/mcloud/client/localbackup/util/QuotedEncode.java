package com.chinamobile.mcloud.client.localbackup.util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * vmsg 短信正文用的 Quoted-Printable 编解码（RFC 2045）：可打印 ASCII 原样保留，
 * 其余字节写成 =XX；解码时去掉软换行（行尾的 =）
 */
public class QuotedEncode {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private QuotedEncode() {
    }

    /**
     * 按 charset 取字节后编码；例 "你" 按 UTF-8 为 "=E4=BD=A0"
     */
    public static String encode(String content, String charset) {
        if (content == null) {
            return "";
        }
        byte[] bytes;
        try {
            bytes = content.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            bytes = content.getBytes();
        }
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (byte b : bytes) {
            int v = b & 0xFF;
            if (v >= 33 && v <= 126 && v != '=') {
                sb.append((char) v);
            } else {
                sb.append('=').append(HEX[v >> 4]).append(HEX[v & 0x0F]);
            }
        }
        return sb.toString();
    }

    /**
     * 解码后按 charset 还原为字符串；不合法的 =XX 原样保留
     */
    public static String decode(byte[] bytes, String charset) {
        if (bytes == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i];
            if (b != '=') {
                out.write(b);
                continue;
            }
            if (i + 1 < bytes.length && (bytes[i + 1] == '\r' || bytes[i + 1] == '\n')) {
                // 软换行：跳过 "=\r\n" 或 "=\n"
                i++;
                if (bytes[i] == '\r' && i + 1 < bytes.length && bytes[i + 1] == '\n') {
                    i++;
                }
                continue;
            }
            if (i + 2 < bytes.length) {
                int hi = Character.digit(bytes[i + 1], 16);
                int lo = Character.digit(bytes[i + 2], 16);
                if (hi >= 0 && lo >= 0) {
                    out.write((hi << 4) | lo);
                    i += 2;
                    continue;
                }
            }
            out.write(b);
        }
        try {
            return out.toString(charset);
        } catch (UnsupportedEncodingException e) {
            return out.toString();
        }
    }
}
