package com.chinamobile.core.util.string;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public final class StringUtil {

    /** 文件（夹）名不能含的字符 :*?"<>|\/ */
    private static final Pattern SPECIAL_CHAR = Pattern.compile("[:*?\"<>|\\\\/]");

    private static final Pattern MOBILE_NUMBER = Pattern.compile("^1\\d{10}$");

    private static final Pattern DYNC_CODE = Pattern.compile("^\\d+$");

    private StringUtil() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** null、空串或只有空白 */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isContainsSpecialChar(String str) {
        return str != null && SPECIAL_CHAR.matcher(str).find();
    }

    public static boolean isEndsWithDotChar(String str) {
        return str != null && str.endsWith(".");
    }

    /** 11 位、以 1 开头的手机号 */
    public static boolean isMobileNumber(String str) {
        return str != null && MOBILE_NUMBER.matcher(str.trim()).matches();
    }

    /** 短信验证码只含数字 */
    public static boolean checkDyncCode(String code) {
        return code != null && DYNC_CODE.matcher(code).matches();
    }

    /** 相机目录（Camera / 相机）的名字 */
    public static boolean isCamera(String folderName) {
        if (folderName == null) {
            return false;
        }
        String name = folderName.trim().toLowerCase(Locale.ROOT);
        return name.equals("camera") || name.equals("相机") || name.equals("dcim");
    }

    /** 按 UTF-8 做 URL 编码 */
    public static String getEncodeStr(String str) {
        if (str == null) {
            return null;
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /** 字节数显示为 B、KB、MB、GB，保留两位小数 */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.ROOT, "%.2f%s", value, units[unit]);
    }

    public static String formatSize(Long size) {
        return formatSize(size == null ? 0L : size.longValue());
    }

    /**
     * 毫秒时长显示为 mm:ss，超过一小时为 HH:mm:ss；showHour 为 true 时总带小时
     */
    public static String durationToStrMs(int durationMs, boolean showHour) {
        int totalSeconds = Math.max(durationMs, 0) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds % 3600 / 60;
        int seconds = totalSeconds % 60;
        if (showHour || hours > 0) {
            return String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ROOT, "%02d:%02d", minutes, seconds);
    }

    /**
     * 给 TextView 的一边设图标：0 左，1 上，2 右，3 下
     */
    public static void modifyTextViewDrawable(TextView textView, Drawable drawable, int index) {
        if (textView == null) {
            return;
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        Drawable[] drawables = new Drawable[4];
        if (index >= 0 && index < 4) {
            drawables[index] = drawable;
        }
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /** 路径最后一个"/"之后的部分（名称）；无"/"时原样返回 */
    public static String suffix(String path) {
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** str 中 tag 第一次出现之后的部分；不含 tag 时为空串 */
    public static String suffix(String str, String tag) {
        int index = str.indexOf(tag);
        return index < 0 ? "" : str.substring(index + tag.length());
    }

    /** 路径最后一个"/"之前的部分（父路径）；无"/"时为空串 */
    public static String suffixBefore(String path) {
        int index = path.lastIndexOf('/');
        return index < 0 ? "" : path.substring(0, index);
    }

    /** 路径去掉末尾"/"后的最后一段名称 */
    public static String suffixString(String path) {
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return suffix(p);
    }
}
