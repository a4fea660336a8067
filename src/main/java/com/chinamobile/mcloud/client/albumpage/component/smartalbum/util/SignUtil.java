/*
 * Builds a request signature from a parameter map, a timestamp and a random string. sign() sorts
 * the parameters by key, joins each non-null pair as key=value&, and then appends key= followed by
 * the MD5 of time:nonce:privateKey. The MD5 of that whole string, in upper case, is the signature.
 * The three-argument overload uses the class's built-in key, and main() prints one sample
 * signature built from fixed inputs.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum.util;

import com.chinamobile.core.util.sys.RandomUtil;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 签名生成核心类
 *
 */
public class SignUtil {

    private static final String AUS_PRIVATE_KEY = "YOUR_PRIVATE_KEY";

    private static final String ENCODING = "utf-8";

    /**
     * Runs standalone: it builds two parameters, a fixed timestamp and a fresh random nonce, then
     * prints the resulting signature.
     */
    public static void main(String[] args) {

        Map<String, String> params = new HashMap<>();
        params.put("str", "1000");
        params.put("newKey", "12345qwert");

        String timestamp = "1562567456517";
        String nonStr = RandomUtil.randomAlphanumeric();
        System.out.println("#####################################################");
        System.out.println("时间戳time: " + 1562567456517L + " 随机字符串nonstr: " + nonStr);
        String sign = SignUtil.sign(params, timestamp, nonStr, AUS_PRIVATE_KEY);
        System.out.println("签名： " + sign);
    }

    /**
     * 简单签名。
     *
     * @param params 参数。
     * @param time 时间戳。
     * @param nonString 随机字符。
     * @Param privateKey
     * @return sign签名。
     */
    public static String sign(Map<String, String> params, String time, String nonString,
                              String privateKey) {
        try {
            // 排序合并
            StringBuilder originParams = new StringBuilder();
            // The comparator is plain case-sensitive String.compareTo, so uppercase keys sort
            // before lowercase ones; for the sample map this gives newKey before str.
            Map<String, String> treeMapParams = new TreeMap<String, String>(
                    new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            String s1 = o1;
                            String s2 = o2;
                            return s1.compareTo(s2);
                        }
                    });
            // A null key throws inside the comparator, and a null map throws here; both land in
            // the catch below and give an empty result.
            treeMapParams.putAll(params);

            for (Map.Entry<String, String> entry : treeMapParams.entrySet()) {
                // Pairs with null values are left out entirely, so {a=1, b=null} signs as
                // "a=1&key=..." with no b.
                if (entry.getValue() != null) {
                    // For the sample parameters the text so far is "newKey=12345qwert&str=1000&",
                    // and the key= suffix follows directly after the last ampersand.
                    originParams.append(entry.getKey()).append("=").append(entry.getValue())
                            .append("&");
                }
            }
            // 加上后缀字段
            originParams.append("key=")
                    .append(Md5Util.MD5Encode(time + ":" + nonString + ":" + privateKey, ENCODING));
            // 进行MD5加密
            String sign = Md5Util.MD5Encode(originParams.toString(), ENCODING).toUpperCase();

            return sign;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty string means signing failed; callers get no exception.
        return "";
    }

    /**
     * 简单签名。
     *
     * @param params 参数。
     * @param time 时间戳。
     * @param nonString 随机字符。
     * @return sign签名。
     */
    public static String sign(Map<String, String> params, String time, String nonString) {
        return sign(params, time, nonString, AUS_PRIVATE_KEY);

    }
}
