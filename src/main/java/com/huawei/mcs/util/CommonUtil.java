/*
 * Collects static helpers used across the module. Name checks detect CJK characters or path-unsafe
 * characters. Timestamps are formatted as yyyyMMddHHmmss. Small XML fragments are built from
 * strings, maps and lists. The class also computes MD5 hex digests of strings and files, a Base64
 * login token, a numeric file type from the extension, an order-keeping de-duplication of a list,
 * and the device's IPv4 address. The only shared state is fileTypeMap, which is built lazily
 * inside the synchronized getTypeByFileName.
 */
package com.huawei.mcs.util;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.mcs.transfer.api.patch.utils.FileUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommonUtil
{
    /**
     * 判断是否有中文
     */
    public static boolean hasChinese(String strName)
    {
        // A null name counts as having no Chinese; the scan stops at the first matching character.
        boolean hasCh = false;
        if (strName == null)
        {
            return hasCh;
        }
        char[] cha = strName.toCharArray();
        for (char aCha1 : cha)
        {
            if (isChinese(aCha1))
            {
                hasCh = true;
                break;
            }
        }
        return hasCh;
    }

    private static boolean isChinese(char c)
    {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        // Besides ideographs, this also accepts general punctuation, CJK symbols and full-width
        // forms, so a string holding only a full-width comma still counts as Chinese.
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)
        {
            return true;
        }
        return false;
    }

    /**
     * Also rejects "/", so it suits a single name segment; a null argument throws.
     */
    public static boolean containSpecialStrs(String strName)
    {
        String[] pathSpecialStrArr = {"\\", "/", ":", "*", "?", "\"", "<",
                ">", "|"};
        for (String str : pathSpecialStrArr)
        {
            if (strName.contains(str))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Omits "/" from the list, so a relative path such as "a/b" passes while "a:b" does not.
     */
    public static boolean containPathSpecialStrs(String strName)
    {
        String[] pathSpecialStrArr = {"\\", ":", "*", "?", "\"", "<",
                ">", "|"};
        for (String str : pathSpecialStrArr)
        {
            if (strName.contains(str))
            {
                return true;
            }
        }
        return false;
    }


    public static String getStringToday()
    {
        Date currentTime = new Date();
        // Gives 14 digits from year down to second in the default time zone; a new formatter is
        // made on each call.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateString = formatter.format(currentTime);
        Logger.i("CommonUtil", "getStringToday data = " + dateString);
        return dateString;
    }

    public static String getTimesLater(long later)
    {
        Date date = new Date();
        // later is in days: 24*60*60*1000 ms per day, so later = 2 adds 172,800,000 ms, and a
        // negative value moves the time back.
        long s = date.getTime() + later * 60 * 60 * 24 * 1000;
        date.setTime(s);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateString = formatter.format(date);
        Logger.i("CommonUtil", "getTimesLater data = " + dateString);
        return dateString;
    }

    public static String replaceSpecialStrs(String str)
    {
        if (null != str)
        {
            // Decodes only "&amp;"; other entities are left as they are.
            return str.replace("&amp;", "&");
        }
        return null;
    }

    public static String addCDATA(String str)
    {
        if (TextUtils.isEmpty(str))
        {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        // Each "]]>" in the text is split across two CDATA sections, e.g. "a]]>b" becomes
        // "<![CDATA[a]]]]><![CDATA[>b]]>", so the section cannot end early.
        sb.append("<![CDATA[").append(str.replaceAll("]]>", "]]]]><![CDATA[>")).append("]]>");
        return sb.toString();
    }

    public static String[] copyArray(String[] arr, int start, int length)
    {
        // Clamps length to what remains after start: with 5 elements, start 3 and length 4, two
        // elements are copied; a start past the end yields an empty array.
        if (length > arr.length - start)
        {
            length = Math.max(0, arr.length - start);
        }
        String[] newArr = new String[length];
        for (int i = 0; i < newArr.length; i++)
        {
            newArr[i] = arr[i + start];
        }
        return newArr;
    }

    public static String getMD5(String str)
    {
        byte bytes[];
        String md5NameJava = "";
        try
        {
            MessageDigest md5Digest = java.security.MessageDigest.getInstance("MD5"); // 选择MD5
            // Uses the platform default charset, so non-ASCII input hashes differently under
            // another charset.
            md5Digest.update(str.getBytes()); // 输入要计算摘要的字符串,还可以多次update
            bytes = md5Digest.digest(); // 计算摘要
            StringBuffer buffer = new StringBuffer("");
            int i;

            for (int offset = 0; offset < bytes.length; offset++)
            {
                // Adding 256 turns the signed byte into 0..255, e.g. -1 becomes 255 ("ff"), and
                // values under 16 get a leading zero, e.g. 10 becomes "0a"; the result is
                // lowercase.
                i = bytes[offset];
                if (i < 0)
                {
                    i += 256;
                }
                if (i < 16)
                {
                    buffer.append("0");
                }
                buffer.append(Integer.toHexString(i));
            }
            md5NameJava = buffer.toString();
        } catch (NoSuchAlgorithmException e)
        {
            Logger.e(TAG, "COUNT MD5 failed! str :" + str);
            e.printStackTrace();
            // Returns null rather than "" when MD5 is unavailable.
            md5NameJava = null;
        }
        return md5NameJava;
    }

    /**
     * Writes uppercase hex from HEX_DIGITS, so getMD5File returns uppercase while getMD5 returns
     * lowercase; callers comparing the two must ignore case.
     */
    public static String toHexString(byte[] b)
    {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++)
        {
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);// 取字节中高 4 位的数字转换
            sb.append(HEX_DIGITS[b[i] & 0x0f]);// 取字节中低 4 位的数字转换
        }
        return sb.toString();
    }

    public static boolean isStrArrayNullOrEmpty(String[] strarray)
    {
        return (null == strarray || strarray.length == 0);
    }

    public static boolean isObjArrayNullOrEmpty(Object[] objarray)
    {
        return (null == objarray || objarray.length == 0);
    }

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String getMD5File(String filepath)
    {
        // A missing file gives null, the same as a read failure in the catch below.
        if (!new File(filepath).exists())
        {
            return null;
        }

        String value = null;
        byte buffer[] = new byte[1024];
        int len;
        InputStream fis = null;
        try
        {
            fis = new FileInputStream(filepath);
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // Reads in 1024-byte chunks until read returns -1, feeding only the bytes actually
            // read.
            while ((len = fis.read(buffer)) > 0)
            {
                messageDigest.update(buffer, 0, len);
            }
            value = toHexString(messageDigest.digest());
        } catch (Exception e)
        {
            Logger.e("MD5", "读取文件md5失败", e);
        } finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                } catch (IOException e)
                {
                    Logger.e("MD5", "读取文件IOException", e);
                }
            }
        }
        return value;
    }

    /**
     * Each entry becomes <key>value</key> with no escaping, in the map's iteration order; a null
     * map gives null and an empty map gives "".
     */
    public static String map2Str(Map<String, String> maps)
    {
        String mapValue = null;
        if (null != maps)
        {
            StringBuffer sb = new StringBuffer();
            for (Map.Entry<String, String> entry : maps.entrySet())
            {
                sb.append("<").append(entry.getKey()).append(">");
                sb.append(entry.getValue());
                sb.append("</").append(entry.getKey()).append(">");
            }
            mapValue = sb.toString();
        }
        return mapValue;
    }

    /**
     * Wraps each value in <item> tags without escaping; an empty list gives "".
     */
    public static String addItemData(List<String> itemlist)
    {
        StringBuffer sb = new StringBuffer();
        for (String value : itemlist)
        {
            sb.append("<item>");
            sb.append(value);
            sb.append("</item>");
        }
        return sb.toString();
    }

    public static String getBase64Token(String token, String phone)
    {
        if (token == null || phone == null)
        {
            return null;
        }
        // The plain token has the form "mobile:<phone>:<token>" and is encoded from its UTF-8
        // bytes.
        String userTokenAppend = "mobile:".concat(phone).concat(":" + token);
        try
        {
            userTokenAppend = Base64.encodeToString(userTokenAppend.getBytes("UTF-8"), 2);
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            // Falls back to the default charset bytes if UTF-8 is reported unsupported.
            userTokenAppend = Base64.encodeToString(userTokenAppend.getBytes(), 2);
        }
        return userTokenAppend;
    }

    private static Map<String, String> fileTypeMap = null;

    /**
     * Returns -1 when FileUtil yields no suffix, 1, 2 or 3 for the extensions listed in
     * initFileTypeMap, and 5 for any other suffix. The keys are lowercase, so the lookup matches
     * only when the suffix comes in that form.
     */
    public static synchronized int getTypeByFileName(String filPath)
    {
        String suffixsString = FileUtil.getFileTypeString(filPath);
        if (suffixsString == null)
        {
            return -1;
        }
        if (fileTypeMap == null)
        {
            // Being synchronized, this method cannot hand out the map while initFileTypeMap is
            // still filling it.
            fileTypeMap = new HashMap<String, String>();
            initFileTypeMap();
        }
        String type = fileTypeMap.get(suffixsString);
        if (type != null && type.equals("1"))
        {
            return 1;
        }
        else if (type != null && type.equals("2"))
        {
            return 2;
        }
        else if (type != null && type.equals("3"))
        {
            return 3;
        } else
        {
            return 5;
        }
    }

    private static void initFileTypeMap()
    {
        fileTypeMap.put("png", "1");
        fileTypeMap.put("jpg", "1");
        fileTypeMap.put("gif", "1");
        fileTypeMap.put("jpeg", "1");
        fileTypeMap.put("bmp", "1");
        fileTypeMap.put("mp3", "2");
        fileTypeMap.put("wav", "2");
        fileTypeMap.put("wma", "2");
        fileTypeMap.put("aac", "2");
        fileTypeMap.put("amr", "2");
        fileTypeMap.put("mp4", "3");
        fileTypeMap.put("3gp", "3");
    }

    public static List<String> removeDuplicateWithOrder(List<String> ids)
    {
        // A Set records what has been seen, so the first occurrence of each id keeps its place:
        // [a, b, a, c] becomes [a, b, c].
        Set<String> set = new HashSet();
        List<String> newList = new ArrayList();
        for (String element : ids)
        {
            if (set.add(element))
                newList.add(element);
        }
        return newList;
    }

    public static String getLocalIpAddress()
    {
        String ipString = "";
        try
        {
            for (Enumeration<NetworkInterface> mEnumeration = NetworkInterface.getNetworkInterfaces(); mEnumeration.hasMoreElements(); )
            {
                NetworkInterface nif = mEnumeration.nextElement();
                Enumeration<InetAddress> nifHosts = nif.getInetAddresses();

                for (; nifHosts.hasMoreElements(); )
                {
                    InetAddress host = nifHosts.nextElement();

                    // Loopback is skipped, and each later IPv4 address overwrites the earlier one,
                    // so the last non-loopback IPv4 found is returned.
                    if (host.isLoopbackAddress())
                        continue;
                    if (host instanceof Inet4Address)
                    {
                        ipString = host.getHostAddress();
                    }
                }
            }
        } catch (SocketException e)
        {
            Log.e("TEPDemoActivity", "SocketException");
        }

        // Falls back to DEF_IP when no address was found or enumeration failed.
        if (StringUtil.isNullOrEmpty(ipString))
        {
            ipString = DEF_IP;
        }
        return ipString;
    }

    public static final String DEF_IP = "127.0.0.1";
    public static final String SYSTEMNAME = "mobile:";
    public static final String TAG = "CommonUtil";
}
