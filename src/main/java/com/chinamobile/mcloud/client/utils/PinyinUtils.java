package com.chinamobile.mcloud.client.utils;

import android.content.Context;
import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * 汉字转拼音：全拼（每个字的拼音首字母大写相连，如“李四”为 LiSi）、简拼（各字拼音首字母大写，如 LS）
 * 以及用于排序的小写全拼；非汉字按原字符（字母转大写）处理
 */
public class PinyinUtils {

    private static PinyinUtils sInstance;

    private final Transliterator mTransliterator;

    private PinyinUtils() {
        mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
    }

    public static synchronized PinyinUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PinyinUtils();
        }
        return sInstance;
    }

    private static boolean isChinese(char c) {
        return c >= 0x4E00 && c <= 0x9FA5;
    }

    /**
     * 单个汉字的小写拼音
     */
    private synchronized String charPinyin(char c) {
        return mTransliterator.transliterate(String.valueOf(c)).trim();
    }

    public String getQuanPin(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isChinese(c)) {
                String py = charPinyin(c);
                if (py.length() > 0) {
                    sb.append(Character.toUpperCase(py.charAt(0))).append(py.substring(1));
                }
            } else {
                sb.append(Character.toUpperCase(c));
            }
        }
        return sb.toString();
    }

    public String getJianPin(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isChinese(c)) {
                String py = charPinyin(c);
                if (py.length() > 0) {
                    sb.append(Character.toUpperCase(py.charAt(0)));
                }
            } else {
                sb.append(Character.toUpperCase(c));
            }
        }
        return sb.toString();
    }

    /**
     * 排序用的小写拼音
     */
    public String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        return getQuanPin(text).toLowerCase(Locale.US);
    }

    public static boolean isChineseAtFirst(String text) {
        return text != null && text.length() > 0 && isChinese(text.charAt(0));
    }

    public static boolean isDigitAtFirst(String text) {
        return text != null && text.length() > 0 && text.charAt(0) >= '0' && text.charAt(0) <= '9';
    }

    public static boolean isEnglishAtFirst(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        char c = text.charAt(0);
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    public static boolean isSymbolAtFirst(String text) {
        return text != null && text.length() > 0
                && !isChineseAtFirst(text) && !isDigitAtFirst(text) && !isEnglishAtFirst(text);
    }
}
