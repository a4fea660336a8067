/*
 * Dispatches four broadcast actions. Fetching a push message requests the logo from the server. A
 * click on a push notification reads its extras and calls excuteAndReport. Boot completion starts
 * the message push task. The pushmsg action triggers pushNewYearMsg. Any other action is ignored.
 */
package com.chinamobile.mcloud.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloud.client.business.pushmsg.MsgPushUtil;
import com.chinamobile.mcloud.client.logic.advert.LogoMgr;
import com.chinamobile.mcloud.client.utils.LogUtil;

public class MsgPushReceiver extends BroadcastReceiver {
    private static final String TAG = "MsgPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Logs fixed text, not the action value received.
        LogUtil.i(TAG, "action:" + "onReceive");
        if ("com.chinamobile.mcloud.client.business.plugin.MsgPushUtil.getpushmsg".equals(action)) {

            LogoMgr.getInstance().getLogoFromServer();
        } else if ("com.chinamobile.mcloud.client.business.plugin.MsgPushUtil.clickpushmsg".equals(action)) {
            // Defaults to -1 when the extra is missing; absent string extras are passed on as
            // null.
            int notifyid = intent.getIntExtra("notifyid", -1);
            String msgid = intent.getStringExtra("pushmsgid");
            String pushphone = intent.getStringExtra("pushphone");
            String pushurl = intent.getStringExtra("pushurl");
            MsgPushUtil.excuteAndReport(context, notifyid, msgid, pushphone, pushurl);
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            MsgPushUtil.startMsgPushTask(context);
        }
        //通知拉取新年广告语
        else if ("com.chinamobile.mcloud.client.business.plugin.MsgPushUtil.pushmsg".equals(action)) {
            MsgPushUtil.pushNewYearMsg(context);
        }
    }
}
