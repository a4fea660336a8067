/*
 * A process-wide singleton that holds the application context. It reads the user ID and phone
 * number from local config and keeps an in-memory map of group ownership keyed by shareId. It also
 * checks network and login state, showing a toast when one fails, and checks token expiry from
 * stored times.
 */
package com.chinamobile.mcloud.client.common;

import android.content.Context;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;

import java.util.HashMap;

public class UserData {
    private Context mContext;

    /**
     * In memory only, so ownership flags are lost when the process restarts.
     */
    private HashMap<String, Boolean> groupOwnerMap;


    public static UserData getInstance(Context mContext) {
        if(null == instance) {
            synchronized (UserData.class) {
               if(null == instance) {
                   // The application context is stored so the singleton does not hold onto an
                   // Activity. The context passed on later calls is ignored.
                   instance = new UserData(mContext.getApplicationContext());
               }
            }
        }
        return instance;
    }

    private UserData(Context context) {
        mContext = context;
        groupOwnerMap = new HashMap<String, Boolean>();
    }

    public Boolean getGroupOwner(String shareId) {
        // A shareId never set returns false, not null.
        return groupOwnerMap.get(shareId) != null ? groupOwnerMap.get(shareId) : false;
    }

    public String getUserId() {
        return ConfigUtil.LocalConfigUtil.getString(mContext, "user_nd_id");
    }

    public String getUserNumber() {
        // A missing phone number returns an empty string, while getUserId uses the lookup with no
        // default.
        return ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number", "");
    }

    public boolean isOnlineAndLogined() {
        // Network is checked before login, so at most one toast appears, for the first check that
        // fails.
        if(!NetworkUtil.checkNetwork(mContext)) {
            ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.transfer_offline_no_operate));
            return false;
        }
        if (!GlobalConfig.getInstance().isLogined(mContext)) {
            ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.activity_filemanager_hint_no_login));
            return false;
        }
        return true;
    }
    
    protected boolean tokenIsExpired(){
        long currentTime = System.currentTimeMillis();
        long tokenSuccessTime = ConfigUtil.LocalConfigUtil.getLong(mContext, "token_success_Time");
        long tokenExpirTime = ConfigUtil.LocalConfigUtil.getLong(mContext, "token_Expire_Time");
        // The token is expired when the success time plus the expire duration is earlier than now.
        // For example, success 1000 and expire 500 give 1500, so it is expired at now 1600 but not
        // at exactly 1500. Both values must be in milliseconds to compare with currentTimeMillis.
        if(tokenExpirTime+tokenSuccessTime<currentTime ){
            //token过期
            return true;
        }
        return false;
    }
    
    public void setGroupOwner(String shareId, boolean owner) {
        // Setting the same shareId again replaces the earlier flag.
        groupOwnerMap.put(shareId, owner);
    }

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile UserData instance;
}
