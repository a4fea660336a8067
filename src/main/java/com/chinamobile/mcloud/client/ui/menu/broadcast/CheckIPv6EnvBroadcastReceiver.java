/*
 * Passes the result of an IPv6 environment check to a listener, reading a boolean extra from
 * broadcasts whose action is CHECK_IPV6_ENV_RESULT_BROADCAST_ACTION.
 */
package com.chinamobile.mcloud.client.ui.menu.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class CheckIPv6EnvBroadcastReceiver extends BroadcastReceiver {
    public static final String CHECK_IPV6_ENV_RESULT_BROADCAST_ACTION = "check_ipv6_env_result_action";
    public static final String CHECK_IPV6_ENV_RESULT = "check_ipv6_env_result";

    private CheckIPv6EnvListener listener;

    public CheckIPv6EnvBroadcastReceiver(CheckIPv6EnvListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && TextUtils.equals(intent.getAction(), CHECK_IPV6_ENV_RESULT_BROADCAST_ACTION)) {
            if (listener != null) {
                // A missing CHECK_IPV6_ENV_RESULT extra defaults to false; a null listener, a null
                // intent or any other action drops the broadcast without effect.
                listener.updateIPv6EnvState(intent.getBooleanExtra(CHECK_IPV6_ENV_RESULT, false));
            }
        }
    }

    public interface CheckIPv6EnvListener {
        void updateIPv6EnvState(boolean flag);
    }
}
