/*
 * Receives callbacks from the push library and routes them to PnsUtils. Arriving messages become
 * notifications through noticeMessage; clicks from the various channels go through jump, which
 * records the click and opens the message's link. A plain string click opens MenuActivity, while
 * onAuth and onNotificationMessageArrived only log. No state is kept between callbacks.
 */
package com.chinamobile.mcloud.pns;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.evledex.pns.data.message.PNSMessage;
import cn.evledex.pns.receiver.MessageReceiver;

import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

public class PnsReceiver extends MessageReceiver {

    private static final String TAG = "PnsReceiver";

    @Override
    public void onAuth(Context context, String authInfo, int resultCode) {
        Log.i(TAG, "this is onAuth callback");
    }

    @Override
    public void onComplexMessage(Context context, PNSMessage message) {
        Log.i(TAG, "onComplexMessage:" + message.getTopic() + " content=" + message.getContent());
        PnsUtils.noticeMessage(context, message);
    }

    @Override
    public void onHwMessageClicked(Context context, PNSMessage msg) {
        Log.i(TAG, "onHwMessageClicked:" + msg);
        // Only this click path resets the launcher badge, to 0 for the app's MenuActivity, before
        // opening the link.
        PnsUtils.setBadgeNum(context, 0, context.getPackageName(), MenuActivity.class.getName());
        PnsUtils.jump(context, msg);
    }

    @Override
    public void onMessageClicked(Context context, String message) {
        Log.i(TAG, "onMessageClicked:" + message);
        Intent intent = new Intent(context, MenuActivity.class);
        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TASK drops
        // the app's existing task so MenuActivity becomes its root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onMessageReceived(Context context, PNSMessage message) {
        Log.i(TAG, "onMessageReceived:topic=" + message.getTopic() + " content=" + message.getContent());
        PnsUtils.noticeMessage(context, message);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        // Arrival is only logged; no notification is posted from here.
        Log.i(TAG, "onNotificationMessageArrived:" + miPushMessage.toString());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        Log.i(TAG, "onNotificationMessageClicked:" + miPushMessage.toString());
        // The MiPushMessage is copied into a PNSMessage so it can share jump; msgId and uid come
        // from the extra map only when it exists and stay unset otherwise.
        PNSMessage pnsMessage = new PNSMessage();
        pnsMessage.setContent(miPushMessage.getContent());
        pnsMessage.setTopic(miPushMessage.getTopic());
        if (miPushMessage.getExtra() != null) {
            pnsMessage.setMsgId(miPushMessage.getExtra().get("msgId"));
            pnsMessage.setUid(miPushMessage.getExtra().get("uid"));
        }
        PnsUtils.jump(context, pnsMessage);
    }

    @Override
    public void onOppoMessageClicked(Context context, PNSMessage msg) {
        Log.i(TAG, "onOppoMessageClicked:" + msg);
        PnsUtils.jump(context, msg);
    }
}
