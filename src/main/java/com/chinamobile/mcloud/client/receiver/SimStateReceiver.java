package com.chinamobile.mcloud.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * 监听 SIM 卡状态（android.intent.action.SIM_STATE_CHANGED，由调用方动态注册）：
 * 每次变化回调 SIM 卡是否可用
 */
public class SimStateReceiver extends BroadcastReceiver {

    public static final String ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";

    /**
     * SIM 卡状态变化
     */
    public interface SimStateListener {
        void onStateChange(boolean isReady);
    }

    private SimStateListener mListener;

    public void setListener(SimStateListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_SIM_STATE_CHANGED.equals(intent.getAction()) || mListener == null) {
            return;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean ready = tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
        mListener.onStateChange(ready);
    }
}
