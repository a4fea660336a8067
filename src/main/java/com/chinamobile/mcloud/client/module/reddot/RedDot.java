/*
 * Keeps red-dot flags in static maps shared by every caller in the process: home tabs by position,
 * "my" items by title, and content types in mArray keyed 1 to 5. Setters overwrite earlier values.
 * The check methods report whether any stored flag is false, and the count helpers clamp or format
 * badge numbers for display.
 */
package com.chinamobile.mcloud.client.module.reddot;

import android.content.Context;
import android.util.SparseArray;

import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 小红点管理类
 *
 */
public class RedDot {


    private static Map<Integer, Boolean> HomeTab = new HashMap<>();
    private static Map<String, Boolean> MyTab = new HashMap<>();

    public static SparseArray<Boolean> mArray = new SparseArray<>(3);//1-照片 2-联系人 3-短信 4-微信 5-音乐

    public static void setBaseTab(int position, boolean hasDot) {
        if (HomeTab.containsKey(position)) {
            HomeTab.remove(position);
        }
        HomeTab.put(position, hasDot);
    }

    public static void setMyTab(String itemTitle, boolean hasDot) {
        if (MyTab.containsKey(itemTitle)) {
            MyTab.remove(itemTitle);
        }
        MyTab.put(itemTitle, hasDot);
    }

    public static void setAlbum(boolean isAlbum) {
        mArray.put(1, isAlbum);
    }

    public static void setWechat(boolean hasWechat) {
        mArray.put(4, hasWechat);

    }

    public static void setContact(boolean isContact) {
        mArray.put(2, isContact);
    }

    public static void setSMS(boolean isSMS) {
        mArray.put(3, isSMS);
    }

    public static void setMusic(boolean isSMS) {
        mArray.put(5, isSMS);
    }

    public static boolean checkHomeTab() {

        LogUtil.e("checkHomeTab", "HomeTab:" + HomeTab.size());

        boolean f = true;
        // Returns true exactly when at least one entry is false, and an empty map gives false. For
        // example, {0:true, 1:false} stops at the false entry and returns true.
        for (Boolean item : HomeTab.values()) {
            if (item == false) {
                f = false;
                break;
            }
        }
        return !f;
    }

    public static boolean checkMyTab() {
        boolean f = true;
        for (Boolean item : MyTab.values()) {
            if (item == false) {
                f = false;
                break;
            }
        }
        return !f;
    }

    public static boolean isPicExist() {
        // Unset keys yield false through the default argument.
        return mArray.get(1, false);
    }

    public static boolean isSMSExist() {
        return mArray.get(3, false);
    }

    public static boolean isContactExist() {
        return mArray.get(2, false);
    }

    public static boolean isWechatExist() {
        return mArray.get(4, false);
    }

    public static int getMsgCount(Context mContext) {
        int count = ConfigUtil.getMarketingAdvertCount(mContext);
        return count;
    }

    public static int getAdjCount(int count) {
        // Clamps the count to 0..99, so 150 gives 99 and -3 gives 0.
        return Math.max(Math.min(count, 99), 0);
    }

    public static String getAdjStr(int count) {

        // Counts of 99 and above show as 99+, 1 to 98 show as digits, and zero or negative counts
        // show as an empty string. For example, 5 gives "5".
        if (count >= 99) {
            return "99+";
        } else if (count > 0) {
            return count + "";
        } else {
            return "";
        }
    }


}
