package com.chinamobile.mcloud.client.utils;

import android.text.TextUtils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 工具类，请不要随意扩展
 * 此类用于判断是否非空等工作
 */
public class CheckUtil {
    /**
     * 判断列表是否非空
     * @param list
     * @return true为非空
     *         false为空
     */
    public static boolean isAvailable(List list) {
        return !(list == null || list.isEmpty());
    }

    /**
     * 判断列表是否非空
     * @param list
     * @param index 元素所在位置（请特别注意index必须小于list.size()）
     * @return true为非空
     *         false为空
     */
    public static boolean isAvailable(List list, int index) {
        // Only the upper bound is checked, so a negative index passes for a non-empty list.
        // isIndexAvailable checks both bounds.
        return isAvailable(list) && list.size() > index;
    }

    public static boolean isIndexAvailable(Collection collection, int index) {
        if(collection == null) {
            return false;
        }
        return index >= 0 && index < collection.size();
    }


    public static <T> boolean isAvailable(T[] t){
        return !(t == null || t.length == 0);
    }


    /**
     * 判断Map是否非空
     * @param map
     * @return true为非空
     *         false为空
     */
    public static boolean isAvailable(Map map) {
        return !(map == null || map.isEmpty());
    }


    /**
     * 判断字符串是否非空
     * @param str
     * @return true为非空
     *         false为空
     */
    public static boolean isAvailable(String str) {
        // A whitespace-only string counts as available, here and in the CharSequence overload.
        return !TextUtils.isEmpty(str);
    }


    /**
     * 判断字符串是否非空
     * @param str
     * @return true为非空
     *         false为空
     */
    public static boolean isAvailable(CharSequence str) {
        return !TextUtils.isEmpty(str);

    }



}
