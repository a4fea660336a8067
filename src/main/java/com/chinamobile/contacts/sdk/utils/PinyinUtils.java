package com.chinamobile.contacts.sdk.utils;

import android.content.Context;
import android.icu.text.Transliterator;

/**
 * 姓名的拼音（小写，无声调），用于按拼音排序
 */
public class PinyinUtils {

    private static Transliterator transliterator;

    public static synchronized void init(Context context) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
    }

    public static String getPinyin(String text) {
        if (text == null) return "";
        init(null);
        return transliterator.transliterate(text);
    }
}
