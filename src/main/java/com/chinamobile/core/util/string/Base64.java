package com.chinamobile.core.util.string;

/**
 * 标准 Base64 编解码（无换行）
 */
public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /**
     * 解码前去掉空白；不是合法 Base64 时抛出 IllegalArgumentException
     */
    public static byte[] decode(String data) {
        return java.util.Base64.getDecoder().decode(data.replaceAll("\\s", ""));
    }
}
