/*
 * A BroadcastReceiver that turns any broadcast it receives into one reload callback. The intent's
 * action and extras are ignored, and with a null listener nothing happens.
 */
package com.chinamobile.mcloud.client.groupshare.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 *
 * Describe:收到广播后通知监听者重新加载群共享内容
 */

public class GroupShareSettingBroadcastReceiver extends BroadcastReceiver {

    private OnGroupShareSettingReceiverListener onGroupShareSettingReceiverListener;

    /**
     * The listener is fixed at construction; the class has no setter to change it later.
     */
    public GroupShareSettingBroadcastReceiver(OnGroupShareSettingReceiverListener onGroupShareSettingReceiverListener){
        this.onGroupShareSettingReceiverListener = onGroupShareSettingReceiverListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != onGroupShareSettingReceiverListener){
            onGroupShareSettingReceiverListener.onReloadGroupShareContent();
        }
    }

    public interface OnGroupShareSettingReceiverListener{
        void onReloadGroupShareContent();
    }


}
