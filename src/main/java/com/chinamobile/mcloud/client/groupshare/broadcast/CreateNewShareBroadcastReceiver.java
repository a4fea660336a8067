/*
 * Receiver that calls its listener when a share has been created and ignores broadcasts with any
 * other action.
 */
package com.chinamobile.mcloud.client.groupshare.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class CreateNewShareBroadcastReceiver extends BroadcastReceiver {
    public static final String CREATE_NEW_SHARE_CONTENT_SUCCESS = "create_new_share_content_success";

    private OnCreateNewShareListener listener;

    public CreateNewShareBroadcastReceiver(OnCreateNewShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!TextUtils.equals(CREATE_NEW_SHARE_CONTENT_SUCCESS, action)) {
            return;
        }

        // The listener is not null-checked, so a non-null listener must be passed to the
        // constructor before the receiver is registered.
        listener.onCreateNewShareSuccess();
    }

    public interface OnCreateNewShareListener {
        void onCreateNewShareSuccess();
    }
}
