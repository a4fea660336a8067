package com.chinamobile.mtkit.util;

/**
 * 字符串工具
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    /** 后缀列表拼成接口要的形式："jpg|png|gif" */
    public static String getSuffixByType(String[] suffixes) {
        StringBuilder sb = new StringBuilder();
        if (suffixes != null) {
            for (String suffix : suffixes) {
                if (suffix == null || suffix.isEmpty()) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('|');
                }
                sb.append(suffix.startsWith(".") ? suffix.substring(1) : suffix);
            }
        }
        return sb.toString();
    }
}
