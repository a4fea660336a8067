/*
 * Listens on the app's LocalBroadcastManager for the action_healbum_request action and hands the
 * id list carried in its bundle to a Callback. The constructor rejects a null context or callback,
 * builds the receiver and registers it at once. The owner therefore only has to call
 * unRegisterBroadcast when done.
 */
package com.chinamobile.mcloud.client.albumpage.component.moment.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.chinamobile.mcloud.mcsapi.psbo.data.IdRspInfo;

import java.util.List;

public class MomentTabBroadcastHelper {

    public interface Callback {
        void onReceiveHeAlbumResult(List<IdRspInfo> idList);
    }

    private Context mContext;
    private Callback callback;
    private LocalReceiver localReceiver;

    public MomentTabBroadcastHelper(Context mContext, Callback callback) {
        if (mContext == null || callback == null) {
            throw new IllegalArgumentException("BroadcastHelper init parameter invalid");
        }
        this.mContext = mContext;
        this.callback = callback;
        // The receiver must exist before registerBroadcast runs, because the same instance is
        // later passed to unregisterReceiver.
        this.localReceiver = new LocalReceiver();
        registerBroadcast();
    }

    /**
     * 注册广播
     */
    public void registerBroadcast() {
        if (mContext != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_healbum_request");
            LocalBroadcastManager.getInstance(mContext)
                    .registerReceiver(localReceiver, intentFilter);
        }
    }

    public void unRegisterBroadcast() {
        // Passes the same localReceiver instance that was given at registration, which is how
        // LocalBroadcastManager finds the receiver to remove.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(localReceiver);
    }


    /**
     * 广播接收者
     */
    private class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "action_healbum_request":
                    if (callback != null) {
                        Bundle bundle = intent.getBundleExtra("action_healbum_bundle");
                        if (bundle != null) {
                            // A broadcast without the action_healbum_bundle extra is dropped. If
                            // the bundle has no action_healbum_result entry, getSerializable
                            // returns null and the callback receives null.
                            List<IdRspInfo> heAlbumList = (List<IdRspInfo>) bundle.getSerializable("action_healbum_result");
                            callback.onReceiveHeAlbumResult(heAlbumList);
                        }
                    }
                    break;
            }
        }
    }
}
