/*
 * Closes the activity it was built with when a payment-success or go-home broadcast arrives. The
 * success action string equals Constant.EVENT_PAY_RESULT_SUCCEED.
 */
package com.chinamobile.mcloud.client.membership.pay.logic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloud.client.utils.LogUtil;

public class PayResultReceiver extends BroadcastReceiver {
    private static final String TAG = "PayResultReceiver";
    private Activity activity;

    public PayResultReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action, including a null one, matches neither string and is ignored.
        if (("event_pay_result_succeed".equals(intent.getAction())
                || "action_go_home_page".equals(intent.getAction()))) {
            LogUtil.i(TAG, "receive payResult back message: " + activity.getLocalClassName());
            activity.finish();
        }
    }
}
