package com.chinamobile.fakit.common.util;

import android.content.Context;
import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * 汉字转拼音（系统 ICU 的 Han-Latin 转写）：getPinyin 带空格分音节，getQuanPin 全拼，getJianPin 首字母
 */
public class PinyinUtils {

    private static PinyinUtils instance;

    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    private PinyinUtils() {
    }

    public static synchronized PinyinUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PinyinUtils();
        }
        return instance;
    }

    /** 音节之间用空格分开，如 "zhang san" */
    public String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        return transliterator.transliterate(text).trim().toLowerCase(Locale.ROOT);
    }

    /** 全拼，如 "zhangsan" */
    public String getQuanPin(String text) {
        return getPinyin(text).replace(" ", "");
    }

    /** 每个音节的首字母，如 "zs" */
    public String getJianPin(String text) {
        StringBuilder sb = new StringBuilder();
        for (String part : getPinyin(text).split("\\s+")) {
            if (!part.isEmpty()) {
                sb.append(part.charAt(0));
            }
        }
        return sb.toString();
    }
}
