/*
 * Builds request signatures by sorting the parameter map by key, joining non-null entries as
 * key=value pairs, adding a key taken from the MD5 of time and nonce, then MD5-hashing the whole
 * string and upper-casing it. signWithPlainText supplies the current account, a seconds timestamp
 * and a random nonce, and packs them with the signature into one comma-separated string. main
 * prints a sample signature for fixed inputs.
 */
package com.chinamobile.fakit.business.category.utils;

import com.chinamobile.core.FamilyAlbumCore;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SignUtil {

    private static final String AUS_PRIVATE_KEY = "CAIYUN-AI-SDK-PRIVATEKEY";
    private static final String ENCODING = "utf-8";

    public static void main(String[] args) {
        Map<String, String> map = new HashMap<>();
        map.put("str", "1000");
        map.put("newKey", "12345qwert");
        String time = "1562567456517";
        String nonceStr = RandomUtil.randomAlphanumeric();
        System.out.println("#####################################################");
        System.out.println("时间戳time: " + time + " 随机字符串nonstr: " + nonceStr);
        String sign = sign(map, time, nonceStr, AUS_PRIVATE_KEY);
        System.out.println("签名： " + sign);
    }

    /**
     * 签名
     *
     * @param signMap
     * @return
     */
    public static String sign(Map<String, String> signMap, String time, String nonceStr, String key) {
        try {
            StringBuilder queryParams = new StringBuilder();
            // The comparator gives plain lexicographic key order, so the sample map {str, newKey}
            // yields newKey=12345qwert&str=1000&key=... because 'n' sorts before 's'.
            Map<String, String> sortedMap = new TreeMap<String, String>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });
            sortedMap.putAll(signMap);
            for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
                // Entries with null values are left out of the signed string entirely rather than
                // written as empty.
                if (entry.getValue() != null) {
                    queryParams.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                }
            }
            queryParams.append("key=").append(Md5Util.MD5Encode(time + ":" + nonceStr, ENCODING));

            queryParams = new StringBuilder(Md5Util.MD5Encode(queryParams.toString(), ENCODING).toUpperCase());

            return queryParams.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 参数签名
     *
     * @param signMap
     * @return
     */
    public static String signWithPlainText(Map<String, String> signMap) {
        try {
            String aesmsisdn = FamilyAlbumCore.getInstance().getLoginInfo().getAccount();
            String time = TimeUtil.getSecondTimestamp(System.currentTimeMillis());
            String nonceStr = RandomUtil.randomAlphanumeric();
            String sign = SignUtil.sign(signMap, time, nonceStr);
            // With no account the result is empty; otherwise it is account,time,nonce,sign in that
            // order.
            if (null != aesmsisdn) {
                return aesmsisdn.concat(",").concat(time).concat(",").concat(nonceStr).concat(",").concat(sign);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String sign(Map<String, String> signMap, String time, String nonceStr) {
        return sign(signMap, time, nonceStr, AUS_PRIVATE_KEY);
    }


}
