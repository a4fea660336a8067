/*
 * Static helpers used when building requests: wrapping text in CDATA or XML-like tags and checking
 * names for characters forbidden in paths or object names. Others produce a Base64 token from a
 * user name and authorization, find the device's IPv4 address, detect CJK text and hex-encode
 * bytes. The rest are small list, map and array utilities.
 */
package com.chinamobile.mcloud.mcsapi.tools;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommonUtil {
    public static final String TAG = "CommonUtil";
    public static final String DEF_IP = "127.0.0.1";
    public static final String SYSTEMNAME = "mobile:";

    public static String addCDATA(String content) {
        // Null or empty content yields an empty string rather than an empty CDATA section.
        String cdataStr = "";
        if (TextUtils.isEmpty(content)) {
            return cdataStr;
        }
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("<![CDATA[");
        // Each "]]>" inside the content would end the section early, so it is split across two
        // sections: "a]]>b" becomes "<![CDATA[a]]]]><![CDATA[>b]]>".
        strBuf.append(content.replaceAll("]]>", "]]]]><![CDATA[>"));
        strBuf.append("]]>");
        return strBuf.toString();
    }

    public static String addItemData(List<String> list) {
        // Items are appended as given with no escaping, so ["a","b"] gives
        // "<item>a</item><item>b</item>" and an empty list gives "".
        StringBuffer strBuf = new StringBuffer();
        for (String str : list) {
            strBuf.append("<item>");
            strBuf.append(str);
            strBuf.append("</item>");
        }
        return strBuf.toString();
    }

    /**
     * 检查路径的特殊字符
     */
    public static boolean containPathSpecialStrs(String name) {
        // Unlike containSpecialStrs this set omits "/", so a path like "dir/file" passes while
        // "a:b" does not; name must not be null.
        String specialStrs[] = new String[]{"\\", ":", "*", "?", "\"", "<", ">", "|"};
        for (String specialStr : specialStrs) {
            if (name.contains(specialStr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查对象名称的特殊字符
     */
    public static boolean containSpecialStrs(String name) {
        String specialStrs[] = new String[]{"\\", "/", ":", "*", "?", "\"", "<", ">", "|"};
        for (String specialStr : specialStrs) {
            if (name.contains(specialStr)) {
                return true;
            }
        }
        return false;
    }

    public static String[] copyArray(String[] array, int index, int count) {
        // count is clamped to the elements left after index: for a length-5 array, index 3 and
        // count 4 become count 2, and an index past the end gives an empty array.
        if (count > array.length - index) {
            count = Math.max(0, array.length - index);
        }
        String[] result = new String[count];
        for (int i = 0; i < count; i++) {
            result[i] = array[i + index];
        }
        return result;
    }

    public static String getBase64Token(String authorization, String userName) {
        if (authorization == null || userName == null) {
            return null;
        }
        // Either argument being null returns null; otherwise the token is "mobile:" + userName +
        // ":" + authorization, e.g. user "u" and authorization "a" give "mobile:u:a" before
        // encoding, and NO_WRAP keeps the Base64 output on one line.
        String token = SYSTEMNAME + userName + ":" + authorization;
        try {
            token = Base64.encodeToString(token.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // UTF-8 is a standard Java charset, but this fallback encodes with the platform
            // default charset.
            token = Base64.encodeToString(token.getBytes(), Base64.NO_WRAP);
        }
        return token;
    }

    public static String getLocalIpAddress() {
        String localIp = "";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Every non-loopback IPv4 address overwrites localIp, so the last one found
                    // across all interfaces is returned; IPv6 addresses are skipped.
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            localIp = inetAddress.getHostAddress();
                        }
                    }
                }
            }

        } catch (SocketException e) {
            Log.e("TEPDemoActivity", "SocketException");
        }
        // With no such address, or after a SocketException, DEF_IP is returned so callers never
        // get an empty string.
        if (TextUtils.isEmpty(localIp)) {
            localIp = DEF_IP;
        }
        return localIp;
    }

    /**
     * 字符串是否有中文
     */
    public static boolean hasChinese(String str) {
        boolean isHas = false;
        if (str != null) {
            char[] cha = str.toCharArray();
            for (char c : cha) {
                if (isChinese(c)) {
                    isHas = true;
                    return isHas;
                }
            }
        }
        return isHas;
    }

    /**
     * 是否是中文
     */
    private static boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        // The accepted blocks include general punctuation and half/full-width forms, so a
        // fullwidth comma or an em dash counts as Chinese along with ideographs.
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xf0 and 0x0f drops the sign extension of negative bytes: byte -85
            // (0xAB) gives "A" then "B".
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);
        }
        return sb.toString();
    }

   private static Map<String, String> fileTypeMap = null;

    private static void initFileTypeMap() {
        // 图片类型
        fileTypeMap.put("png", "1");
        fileTypeMap.put("jpg", "1");
        fileTypeMap.put("gif", "1");
        fileTypeMap.put("jpeg", "1");
        fileTypeMap.put("bmp", "1");

        // 音频类型
        fileTypeMap.put("mp3", "2");
        fileTypeMap.put("wav", "2");
        fileTypeMap.put("wma", "2");
        fileTypeMap.put("aac", "2");
        fileTypeMap.put("amr", "2");

        // 视频类型
        fileTypeMap.put("mp4", "3");
        fileTypeMap.put("3gp", "3");
    }

    public static boolean isObjArrayNullOrEmpty(Object[] objArray) {
        return null == objArray || 0 == objArray.length;
    }

    public static boolean isStrArrayNullOrEmpty(String[] objArray) {
        return null == objArray || 0 == objArray.length;
    }

    public static String map2Str(Map<String, String> map) {
        // A null map gives null and an empty map gives ""; each entry becomes <key>value</key> in
        // the map's iteration order, with no escaping, so {k=v} gives "<k>v</k>".
        String str = null;
        if (map != null) {
            StringBuffer strBuf = new StringBuffer();
            Set<Map.Entry<String, String>> set = map.entrySet();
            for (Map.Entry<String, String> entry : set) {
                strBuf.append("<");
                strBuf.append(entry.getKey());
                strBuf.append(">");
                strBuf.append(entry.getValue());
                strBuf.append("</");
                strBuf.append(entry.getKey());
                strBuf.append(">");
            }
            str = strBuf.toString();
        }

        return str;
    }

    /**
     * 去除list中的重复项 同时保持原有顺序
     */
    public static List<String> removeDuplicateWithOrder(List<String> list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            // HashSet.add returns false for a value already seen, so only the first occurrence is
            // kept: ["a","b","a"] gives ["a","b"].
            if (set.add(element))
                newList.add(element);
        }
        return newList;
    }

    /**
     * Only "&amp;" is unescaped, and null gives null.
     */
    public static String replaceSpecialStrs(String name) {
        if (name != null) {
            // replace makes one non-overlapping pass, so "&amp;amp;" becomes "&amp;" rather than
            // "&".
            return name.replace("&amp;", "&");
        }
        return null;
    }
}
