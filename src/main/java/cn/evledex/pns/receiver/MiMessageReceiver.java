/*
 * Receives Xiaomi push SDK callbacks and re-broadcasts three of them to its own package under the
 * action "cn.evledex.pns.intent.MI_MESSAGE": pass-through messages, notification arrivals and
 * notification clicks. Each broadcast carries a msgType tag plus the message's toBundle() extras.
 * MessageReceiver.handleMiMessage reads the tag and rebuilds the MiPushMessage from those extras.
 * Register results are ignored, and command results are only logged.
 */
package cn.evledex.pns.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.evledex.pns.helper.PNSLoger;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Arrays;

/**
 * 功能描述: 集成小米推送的BroadcastReceiver
 */
public class MiMessageReceiver extends PushMessageReceiver {

    private static String TAG = MiMessageReceiver.class.getSimpleName();

    private long lastReceiveTime = -1;

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.v(TAG, "onCommandResult is called. " + message.toString() );
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        PNSLoger.i(TAG, "onReceivePassThroughMessage : %s");
        Intent intent = new Intent("cn.evledex.pns.intent.MI_MESSAGE");
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(context.getPackageName());
        // MessageReceiver.handleMiMessage looks for exactly this msgType string; the other two
        // methods below use "MiNotifyArrived" and "MiNotifyClick".
        intent.putExtra("msgType", "MiThroughMessage");
        intent.putExtras(message.toBundle());
        context.sendBroadcast(intent);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        PNSLoger.i(TAG, "onNotificationMessageArrived : %s");
        Intent intent = new Intent("cn.evledex.pns.intent.MI_MESSAGE");
        intent.setPackage(context.getPackageName());
        intent.putExtra("msgType", "MiNotifyArrived");
        intent.putExtras(message.toBundle());
        context.sendBroadcast(intent);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        PNSLoger.i(TAG, "onNotificationMessageClicked : %s");
        Intent intent = new Intent("cn.evledex.pns.intent.MI_MESSAGE");
        intent.setPackage(context.getPackageName());
        intent.putExtra("msgType", "MiNotifyClick");
        intent.putExtras(message.toBundle());
        context.sendBroadcast(intent);
    }

    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        // The superclass runs first. The null check is there because Arrays.asList on a null array
        // throws NullPointerException.
        super.onRequirePermissions(context, permissions);
        if(permissions != null){
            PNSLoger.d(TAG, "onRequirePermissions:" + Arrays.asList(permissions));
        }
    }
}
