package com.chinamobile.mcloud.client.auth.logic.smsIntercept;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听新收到的短信，从中取出 6 位验证码交给 SmsInterceptUtil
 */
public class SmsService {
    private static final String TAG = "SmsService";

    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{6})(?!\\d)");

    private static BroadcastReceiver sReceiver;

    public static synchronized void start(Context context, MsgListener listener) {
        stop(context);
        SmsInterceptUtil.setListener(listener);
        sReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
                if (messages == null) {
                    return;
                }
                StringBuilder body = new StringBuilder();
                for (SmsMessage message : messages) {
                    if (message != null && message.getMessageBody() != null) {
                        body.append(message.getMessageBody());
                    }
                }
                String code = parseCode(body.toString());
                if (code != null) {
                    SmsInterceptUtil.onCode(code);
                }
            }
        };
        IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
        context.getApplicationContext().registerReceiver(sReceiver, filter);
    }

    public static synchronized void stop(Context context) {
        if (sReceiver != null) {
            try {
                context.getApplicationContext().unregisterReceiver(sReceiver);
            } catch (IllegalArgumentException e) {
                LogUtil.e(TAG, "stop: " + e.getMessage());
            }
            sReceiver = null;
        }
    }

    /**
     * 短信正文中的 6 位验证码，没有时为 null
     */
    static String parseCode(String body) {
        Matcher matcher = CODE.matcher(body);
        return matcher.find() ? matcher.group(1) : null;
    }
}
