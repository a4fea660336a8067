/*
 * Listens for a local broadcast carrying a new tag id and hands that id to a Callback. The
 * receiver is registered with LocalBroadcastManager as soon as the helper is constructed, so the
 * owner must call unRegisterBroadcast when it no longer wants the callback.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

public class BroadcastHelper {
    private Context context;
    private Callback callback;
    private LocalReceiver localReceiver;

    public interface Callback {
        void startMoveAlbumContent(String newTagId);
    }

    /**
     * Rejects a null context or callback up front, so the null checks in registerBroadcast and
     * onReceive cannot fail for helpers built through this constructor.
     */
    public BroadcastHelper(Context context, Callback callback) {
        if (context == null || callback == null) {
            throw new IllegalArgumentException("BroadcastHelper init parameter invalid");
        }

        this.context = context;
        this.callback = callback;
        localReceiver = new LocalReceiver();
        registerBroadcast();
    }

    public void registerBroadcast() {
        if (context != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.chinamobile.mcloud.client.albumpage.component.personalalbum.migratephotos");
            LocalBroadcastManager.getInstance(context).registerReceiver(localReceiver, intentFilter);
        }
    }

    public void unRegisterBroadcast() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(localReceiver);
    }

    private class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are ignored; if the key_new_tag_id extra is absent,
            // getString yields null and the callback receives null.
            if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                String action = intent.getAction();
                switch (action) {
                    case "com.chinamobile.mcloud.client.albumpage.component.personalalbum.migratephotos":
                        if (callback != null) {
                            String newTagId = intent.getExtras().getString("key_new_tag_id");
                            callback.startMoveAlbumContent(newTagId);
                        }
                        break;
                }
            }
        }
    }
}
