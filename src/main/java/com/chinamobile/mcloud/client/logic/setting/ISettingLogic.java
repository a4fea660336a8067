/*
 * Contract for settings actions: sending feedback data and logs, uploading log text or VIP logs,
 * and scanning the SD card and its cache.
 */
package com.chinamobile.mcloud.client.logic.setting;

import android.content.Context;
import android.os.Handler;

public interface ISettingLogic
{
    void sendFeedbackData(Context context, String deviceStatus, String networkStatus, boolean isChecked, boolean isToast, String busiType);
    
    void sendFeedbackLog(Context context, Handler handler);
    
    void uploadLogAndText(Context context, String text, boolean uploadLog);

    void uploadVipLog(Context context);

    void scanSdCard(Context context);

    void scanSdcardCache(Context context);
}
