package com.chinamobile.mcloud.client.utils;

import android.content.Context;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {
    private static final String TAG = "StringUtils";

    private static final String CHARSET = "UTF-8";

    /** 文件名中不允许出现的字符 */
    private static final Pattern SPECIAL_CHAR = Pattern.compile("[\\\\/:*?\"<>|]");

    private static final Pattern PHONE_NUMBER = Pattern.compile("^1\\d{10}$");

    private static final Pattern PHONE_FORMAT = Pattern.compile("^(\\+?86)?1\\d{10}$");

    private static final Pattern PHONE_INPUTTING = Pattern.compile("^1\\d{0,10}$");

    private static final Pattern NUMBER = Pattern.compile("^\\d+$");

    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * 为空或只有空白字符
     */
    public static boolean isNEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean areStringEqual(String a, String b) {
        if (isEmpty(a)) {
            return isEmpty(b);
        }
        return a.equals(b);
    }

    public static String getResString(Context context, int resId) {   // callers such as ActionUtils pass no context: the app's then
        return (context == null ? com.chinamobile.mcloud.client.CCloudApplication.getContext() : context).getResources().getString(resId);
    }

    public static boolean isContainsSpecialChar(String str) {
        return str != null && SPECIAL_CHAR.matcher(str).find();
    }

    public static boolean isEndsWithDotChar(String str) {
        return str != null && str.endsWith(".");
    }

    public static boolean isPhoneNumber(String str) {
        return str != null && PHONE_NUMBER.matcher(str.trim()).matches();
    }

    public static boolean isPhoneFormat(String str) {
        return str != null && PHONE_FORMAT.matcher(str.replace(" ", "").replace("-", "")).matches();
    }

    /**
     * 正在输入中的手机号：以1开头的不超过11位数字
     */
    public static boolean isInputtingPhoneNum(String str) {
        return isEmpty(str) || PHONE_INPUTTING.matcher(str).matches();
    }

    public static boolean isNumber(String str) {
        return str != null && NUMBER.matcher(str).matches();
    }

    public static boolean isCN(String str) {
        return str != null && CHINESE.matcher(str).find();
    }

    /**
     * 将敏感文本的中间部分替换为 mask，手机号保留前3位和后4位
     */
    public static String fuzzySensitiveText(String text, String mask) {
        if (isEmpty(text)) {
            return "";
        }
        int len = text.length();
        int head;
        int tail;
        if (len >= 11) {
            head = 3;
            tail = 4;
        } else if (len > 2) {
            head = len / 3;
            tail = len / 3;
        } else {
            head = 0;
            tail = 0;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, head));
        for (int i = head; i < len - tail; i++) {
            sb.append(mask);
        }
        sb.append(text.substring(len - tail));
        return sb.toString();
    }

    /**
     * 手机号中间四位隐藏，空时返回空串
     */
    public static String encodePhoneNum(String phone) {
        if (isEmpty(phone)) {
            return "";
        }
        if (phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 超过 maxLength 时保留首尾各 keep 个字符，中间以省略号代替
     */
    public static String hideMiddleString(String str, int maxLength, int keep) {
        if (str == null || str.length() <= maxLength || keep * 2 >= str.length()) {
            return str;
        }
        return str.substring(0, keep) + "..." + str.substring(str.length() - keep);
    }

    public static String getUrlParamValueByName(String url, String name) {
        if (isEmpty(url) || isEmpty(name)) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter(name);
        } catch (Exception e) {
            LogUtil.e(TAG, "getUrlParamValueByName: " + e.getMessage());
            return null;
        }
    }

    /**
     * 由数字和字母组成的随机串
     */
    public static String getRadomNum(int length) {
        String chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /**
     * 新的唯一标识
     */
    public static String getOID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String object2string(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /**
     * 返回第一个匹配 regex 的子串，没有时返回空串
     */
    public static String getMatch(String str, String regex) {
        if (str == null) {
            return "";
        }
        Matcher matcher = Pattern.compile(regex).matcher(str);
        return matcher.find() ? matcher.group() : "";
    }

    public static String encodeString(String str) {
        if (str == null) {
            return null;
        }
        try {
            return URLEncoder.encode(str, CHARSET);
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    public static String decodeString(String str) {
        if (str == null) {
            return null;
        }
        try {
            return URLDecoder.decode(str, CHARSET);
        } catch (Exception e) {
            return str;
        }
    }
}
