/*
 * Static accessors for request credentials and for a persisted request counter.
 */
package com.obletec.mgsdk.network.base.config;

import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.utils.StringUtil;

public class RequestConfig {
    @Deprecated
    public static String getUserId(){
        return LoginPreferences.getUserID();
    }

    public static String getPassWord(){
       return MgSdkAppInfo.getDrmPassword();
    }

    /**
     * Each call increments the stored counter and saves it: a stored "7" returns 8. A negative
     * stored value is clamped to 0 first, so the result is at least 1.
     */
    public static int getCounter(){
        String counter = MgReadSdkPreference.getCounter();
        int i = StringUtil.parseInt(counter);
        i = i < 0 ? 0 : i;
        i = i + 1;
        MgReadSdkPreference.setCounter(i + "");
        MgReadSdkPreference.save();
        return i;
    }

    public static void setCounter(int counter){
        MgReadSdkPreference.setCounter(String.valueOf(counter));
        MgReadSdkPreference.save();
    }
}
