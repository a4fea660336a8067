package com.chinamobile.fakit.common.util;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** 字符个数（一个 emoji 等补充字符算一个） */
    public static int getStrLength(String str) {
        return str == null ? 0 : str.codePointCount(0, str.length());
    }

    /** 取前 length 个字符，不把 emoji 切开 */
    public static String subEmojiStr(String str, int length) {
        if (str == null || getStrLength(str) <= length) {
            return str;
        }
        return str.substring(0, str.offsetByCodePoints(0, length));
    }

    /**
     * 遮住中间部分：11 位手机号保留前 3 位和后 4 位，其他文字保留首尾各一个字符
     */
    public static String fuzzySensitiveText(String text, String mask) {
        if (text == null || text.length() <= 2) {
            return text;
        }
        int keepHead = 1;
        int keepTail = 1;
        if (text.matches("\\d{11}")) {
            keepHead = 3;
            keepTail = 4;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, keepHead));
        for (int i = keepHead; i < text.length() - keepTail; i++) {
            sb.append(mask);
        }
        return sb.append(text.substring(text.length() - keepTail)).toString();
    }
}
