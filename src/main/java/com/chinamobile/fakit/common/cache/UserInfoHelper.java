/*
 * Static accessors over SharedPreferenceFamilyUtil for the signed-in user: the stored UserInfo, a
 * CommonAccountInfo built from the saved login phone, and a boolean flag kept separately for each
 * uid.
 */
package com.chinamobile.fakit.common.cache;

import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;

public class UserInfoHelper {
    public static UserInfo getUserInfo() {
        return SharedPreferenceFamilyUtil.getObject("fasdk_user_info", UserInfo.class);
    }

    public static CommonAccountInfo getCommonAccountInfo() {
        String mLoginPhone = SharedPreferenceFamilyUtil.getString("fasdk_phone_number_login", "");
        // An empty string is passed through when no phone is saved; the second argument is always
        // "1".
        return new CommonAccountInfo(mLoginPhone, "1");
    }

    public static boolean getUserFreeFlowFlag(String uid) {
        // The key is "free_flow_flag" followed by uid, so each uid has its own flag, and it
        // defaults to false when never set.
        return SharedPreferenceFamilyUtil.getBoolean("free_flow_flag" + uid, false);
    }

    public static void setUserFreeFlowFlag(String uid, boolean freeFlowFlag) {
        SharedPreferenceFamilyUtil.putBoolean("free_flow_flag" + uid,freeFlowFlag);
    }
}
