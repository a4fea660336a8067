/*
 * Cleans user-supplied names before they are used as file or folder names. dealFilename splits off
 * the text from the last dot onward and sends only the part before it through dealName. dealName
 * replaces an over-long or empty name with the current millisecond timestamp, strips the
 * characters : * ? " < > | via stringFilter, and drops one trailing dot. It falls back to the
 * timestamp again if nothing is left. isEmpty and isNotEmpty treat whitespace-only strings as
 * empty.
 */
package com.huawei.mcs.transfer.trans.util;

import android.text.TextUtils;

import com.huawei.tep.utils.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class StringUtils
{
    public static final String TAG = "StringUtils";
    /**
     * Matches a whole string that contains one or more of the listed characters, so it suits
     * String.matches; ILLEGAL_CHARS_REGEX matches only the runs to remove.
     */
    public static final String ILLEGAL_REGEx = ".*[\\:*?\"<>|]+.*";
    private static final String ILLEGAL_CHARS_REGEX = "[\\:*?\"<>|]+";

    /**
     * 过滤名称，过长、为空或过滤后为空时使用当前时间戳
     */
    public static String dealName(String name)
    {
        // One timestamp is taken up front so both fallbacks produce the same value within a call.
        long time = System.currentTimeMillis();
        // Length is counted in bytes of the platform default charset, so multi-byte characters use
        // up the 255 limit faster than ASCII.
        if (name.getBytes().length > 255 || TextUtils.isEmpty(name))
        {
            name = time + "";
        }
        name = stringFilter(name.trim());
        // Only one trailing dot is removed, so "ab.." becomes "ab.".
        if (!TextUtils.isEmpty(name) && name.charAt(Math.max(0, name.length() - 1)) == '.')
        {
            name = name.substring(0, Math.max(0, name.length() - 1));
        }
        // Filtering can empty the name, e.g. "***" becomes "", which then becomes the timestamp.
        if (TextUtils.isEmpty(name))
        {
            name = time + "";
        }
        return name;
    }

    /**
     * 过滤文件名，保留扩展名
     */
    public static String dealFilename(String name)
    {
        if (TextUtils.isEmpty(name))
        {
            return "";
        }
        Logger.i(TAG, "处理之前的完整的名称：" + name);
        if (name.contains("."))
        {
            // The extension keeps its dot and is never filtered; for ".txt" the base is "", so the
            // result is the timestamp followed by ".txt".
            String extension = name.substring(name.lastIndexOf("."));
            String filename = name.substring(0, name.lastIndexOf("."));
            name = dealName(filename) + extension;
        } else
        {
            name = dealName(name);
        }
        Logger.i(TAG, "处理名称的结果：" + name);
        return name;
    }

    /**
     * 过滤特殊字符
     *
     * @throws PatternSyntaxException
     */
    public static String stringFilter(String input) throws PatternSyntaxException
    {
        if (TextUtils.isEmpty(input))
        {
            return "";
        }
        Pattern p = Pattern.compile(ILLEGAL_CHARS_REGEX);
        Matcher m = p.matcher(input);
        // Trims again because removing characters can expose spaces at either end.
        return m.replaceAll("").trim();
    }

    /**
     * 检测字符串是否为空
     *
     * @return str 非空 返回true, 空返回false
     */
    public static boolean isNotEmpty(String str)
    {
        return !isEmpty(str);
    }

    /**
     * 检测字符串是否为空
     *
     * @return str为空 返回true, str非空返回false
     */
    public static boolean isEmpty(String str)
    {
        return str == null || "".equals(str.trim());
    }
}
