package com.chinamobile.fakit.common.util;

import android.content.Context;
import android.os.SystemClock;
import android.text.InputFilter;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 通用工具：号码格式、输入限制、防连点
 */
public class Util {

    private static final Pattern PHONE_NUMBER = Pattern.compile("^1\\d{10}$");

    private static final long FAST_CLICK_INTERVAL = 500;

    private static long lastClickTime;

    /** 11 位、以 1 开头 */
    public static boolean isPhoneNumber(String number) {
        return number != null && PHONE_NUMBER.matcher(number).matches();
    }

    /** 去掉空格、横线后是手机号 */
    public static boolean isPhoneFormat(String number) {
        return number != null && isPhoneNumber(formatNumber(number));
    }

    /** 正在输入的手机号：以 1 开头、不超过 11 位的数字 */
    public static boolean isInputtingPhoneNum(String number) {
        return number != null && number.matches("^1\\d{0,10}$");
    }

    public static boolean isNum(String str) {
        return str != null && str.matches("^\\d+$");
    }

    /** 去掉空格、横线和国家码 +86 / 86 */
    public static String formatNumber(String number) {
        if (number == null) {
            return null;
        }
        String result = number.replace(" ", "").replace("-", "");
        if (result.startsWith("+86")) {
            result = result.substring(3);
        } else if (result.startsWith("86") && result.length() == 13) {
            result = result.substring(2);
        }
        return result;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 输入框最多 maxLength 个字符 */
    public static void limitInputText(Context context, EditText editText, int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * 输入框最多 maxLength 个字符，并去掉匹配 regex 的字符（如 "\\D" 只留数字）；去掉字符时提示 tip（为空不提示）
     */
    public static void limitInputText(final Context context, EditText editText, int maxLength, final String regex,
                                      final String tip) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart,
                                       int dend) {
                String input = source.subSequence(start, end).toString();
                String kept = regex == null ? input : input.replaceAll(regex, "");
                if (kept.equals(input)) {
                    return null;
                }
                if (tip != null && !tip.isEmpty()) {
                    android.widget.Toast.makeText(context, tip, android.widget.Toast.LENGTH_SHORT).show();
                }
                return kept;
            }
        }});
    }

    /** 路径的文件名部分（最后一个 / 之后） */
    public static String getFileName(Context context, String path) {
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** 两次点击间隔不到 500 毫秒算连点 */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    /** 列表的副本（元素不变，列表是新的） */
    public static <T> List<T> listDeepCopy(List<T> src) {
        return src == null ? null : new ArrayList<>(src);
    }
}
