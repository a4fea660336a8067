/*
 * Forwards any non-null broadcast to a listener's onEditGroupSuccess, without reading its action
 * or extras.
 */
package com.chinamobile.mcloud.client.groupshare.setting.editgroupname;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

public class GroupShareSettingEditGroupBroadcastReceiver extends BroadcastReceiver {
    public interface OnEditGroupListener {
        void onEditGroupSuccess();
    }

    private OnEditGroupListener onEditGroupListener;

    public GroupShareSettingEditGroupBroadcastReceiver(@NonNull OnEditGroupListener listener) {
        onEditGroupListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null Intent is ignored.
        if (intent != null) {
            onEditGroupListener.onEditGroupSuccess();
        }
    }
}
