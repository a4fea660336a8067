/*
 * Three static methods that each read the same account values with the given context: the phone
 * number, the "user_token" config entry, total and free size, user level, member flag, and
 * membership start and end times. None of them returns anything.
 */
package com.chinamobile.mcloud.client.utils;

import android.app.Activity;
import android.content.Context;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

public class MemberShipNavsUtils {

    static public void gotoCapacityPage(Activity ac){

        ConfigUtil.getPhoneNumber(ac);
        McsConfig.get("user_token");
        ConfigUtil.getTotalSizeInt(ac);
        ConfigUtil.getFreeSizeInt(ac);
        ConfigUtil.getUserLevel(ac);
        ConfigUtil.getMemberFlag(ac);
        ConfigUtil.getMemberStartTime(ac);
        ConfigUtil.getMemberEndTime(ac);
    }

    static public void gotoVipCentre(Activity ac){
        ConfigUtil.getPhoneNumber(ac);
        McsConfig.get("user_token");
        ConfigUtil.getTotalSizeInt(ac);
        ConfigUtil.getFreeSizeInt(ac);
        ConfigUtil.getUserLevel(ac);
        ConfigUtil.getMemberFlag(ac);
        ConfigUtil.getMemberStartTime(ac);
        ConfigUtil.getMemberEndTime(ac);
    }

    /**
     * Unlike the other two methods, this one logs any Exception thrown by these reads and swallows
     * it, so nothing reaches the caller.
     */
    static public void updateExCloudUser(Context ac){
        /*异常捕获*/
        try {
            ConfigUtil.getPhoneNumber(ac);
            McsConfig.get("user_token");
            ConfigUtil.getTotalSizeInt(ac);
            ConfigUtil.getFreeSizeInt(ac);
            ConfigUtil.getUserLevel(ac);
            ConfigUtil.getMemberFlag(ac);
            ConfigUtil.getMemberStartTime(ac);
            ConfigUtil.getMemberEndTime(ac);
        } catch (Exception e) {
            LogUtil.e("ANDLOG", "Class:MemberShipNavsUtils-----Method:updateExCloudUser\n", e);
        }
    }

}
