/*
 * Holds state shared by SMS tasks: a context, a callback, a progress ceiling of 100, and one
 * static notification flag for all of them.
 */
package com.chinamobile.mcloud.client.logic.backup.sms;

import android.content.Context;

public class BaseSMSTask {

    protected Context mContext;
    protected static final int MAX_PROGRESS = 100;
    protected SMSRcsCallback callback;
    protected static boolean showNoticfy;


    public static boolean isShowNoticy(){
        return showNoticfy;
    }

    public static void setShowNoticy(boolean isShow){
        showNoticfy = isShow;
    }




}
