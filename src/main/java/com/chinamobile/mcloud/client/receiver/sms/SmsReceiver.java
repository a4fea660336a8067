/*
 * Receives incoming SMS broadcasts and hands the messages on to SmsReceiveService. onReceive acts
 * only on API level 19 or higher and when ActivityUtil.isReception reports true for the context.
 * It reads the raw PDU array from the intent extras and converts each PDU with changeToMsgNode
 * into an SMSModel holding timestamp, body and sender. It then starts the service with that list
 * under the same "pdus" key, and any exception on that path is logged and swallowed.
 */
package com.chinamobile.mcloud.client.receiver.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.SmsMessage;
import android.util.Log;

import com.chinamobile.mcloud.client.logic.model.sms.SMSModel;
import com.chinamobile.mcloud.client.service.sms.SmsReceiveService;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Des: 短信接收监听
 */
public class SmsReceiver extends BroadcastReceiver {

    private static final String TAG = "SmsReceiver";

    /**
     * API level of KitKat; broadcasts arriving on older releases are ignored.
     */
    private static final int KITKAT_VERSION = 19;

    /**
     * Builds one SMSModel per PDU in array order, so a message delivered as several PDUs yields
     * several entries rather than one joined body.
     */
    private List<SMSModel> changeToMsgNode(Object[] pdus) {
        List<SMSModel> list = new ArrayList<>();
        for (int i = 0; i < pdus.length; i++) {
            SMSModel msgNode = new SMSModel();
            SmsMessage msg = SmsMessage.createFromPdu((byte[]) pdus[i]);
            msgNode.setDate(msg.getTimestampMillis());
            msgNode.setBody(msg.getMessageBody());
            msgNode.setAddress(msg.getOriginatingAddress());
            list.add(msgNode);
            LogUtil.d(TAG, "receivce msg nodes " + msgNode);
        }
        return list;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= KITKAT_VERSION && ActivityUtil.isReception(context)) {
            try {
                // A missing extras bundle makes this line throw a NullPointerException, which the
                // catch below logs.
                Object[] pdus = (Object[]) intent.getExtras().get("pdus");
                if (pdus == null || pdus.length == 0) {
                    LogUtil.d(TAG, "pdu is null, return");
                    return;
                }
                List<SMSModel> list = changeToMsgNode(pdus);
                Intent serviceIntent = new Intent(context, SmsReceiveService.class);
                // The cast holds because changeToMsgNode builds an ArrayList, which implements
                // Serializable.
                serviceIntent.putExtra("pdus", (Serializable) list);
                context.startService(serviceIntent);
            } catch (Exception e) {
                LogUtil.e(TAG, "error occurred " + Log.getStackTraceString(e));
            }
        }
    }
}
