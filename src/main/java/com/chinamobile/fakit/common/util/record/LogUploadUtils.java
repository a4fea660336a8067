/*
 * Records a tracking point as a log upload of event type EVENT_Q_CODE with the default device
 * fields, carrying the event key inside the ext-info map.
 */
package com.chinamobile.fakit.common.util.record;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class LogUploadUtils {
    public static void sendPoint(Context context, String eventKey){
        sendUploadLog(context,eventKey,null);
    }

    public static void sendPoint(Context context, String eventKey, Map<String, Object> extInfo){
        sendUploadLog(context,eventKey,extInfo);
    }

    private static void sendUploadLog(Context context, String eventKey, Map<String, Object> extInfo){
        // A caller's map is changed in place by adding "EventKey". With no map and an empty key,
        // as in sendPoint(ctx, ""), no ext info is attached, while a map plus an empty key still
        // gets "EventKey" set to "".
        if(extInfo != null){
            extInfo.put("EventKey", eventKey);
        }else if(!TextUtils.isEmpty(eventKey)){
            extInfo = new HashMap<>();
            extInfo.put("EventKey",eventKey);
        }

        LogContentUploader.Builder builder = LogContentUploader.newBuilder()
                .setEventType(LogContentUploader.EVENT_Q_CODE)
                .setDefault(context);
        if(extInfo != null && extInfo.size() > 0) {
            builder.setExtInfo(extInfo);
        }
        builder.build().send();
    }
}
