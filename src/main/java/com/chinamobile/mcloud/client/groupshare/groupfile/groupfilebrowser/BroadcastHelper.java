/*
 * Listens on the app's local broadcast bus for four group-share actions and turns each one into a
 * call on a caller-supplied Callback. Upload success and dynamic creation both refresh a folder by
 * catalog id. Dissolution passes a catalog path for failed-download handling, and disband only
 * notifies. The constructor creates the receiver once, registerBroadcast must run before events
 * can arrive, and unRegisterBroadcast removes that same receiver from the same
 * LocalBroadcastManager instance.
 */
package com.chinamobile.mcloud.client.groupshare.groupfile.groupfilebrowser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.utils.LogUtil;

public class BroadcastHelper {
    private final String  TAG = BroadcastHelper.class.getSimpleName();

    /**
     * Receives the decoded events; folderId and catalogPath arrive as null when the sender left
     * the matching key out of its bundle.
     */
    public interface Callback{
        void updateFolder(String folderId);
        void groupDisband();
        void downloadFailGroupDisband(String catalogPath);
    }

    private Context context;
    private Callback callback;
    private LocalReceiver localReceiver;

    /**
     * Throws IllegalArgumentException on a null context or callback, so after construction both
     * fields and the receiver are always non-null.
     */
    public BroadcastHelper(Context context, Callback callback) {
        if (context != null && callback != null) {
            this.context = context;
            this.callback = callback;
            localReceiver = new LocalReceiver();
        } else {
            throw new IllegalArgumentException("BroadcastHelper init parameter invalid");
        }
    }

    public void registerBroadcast(){
        if(this.context != null){
            // Only these four actions reach onReceive, so a new action must be added both here and
            // as a case in the switch.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_group_share_upload_succ");
            intentFilter.addAction("action_create_dynamic");
            intentFilter.addAction("action_group_dissolution");
            intentFilter.addAction("action_group_disband");
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
            localBroadcastManager.registerReceiver(localReceiver,intentFilter);
        }
    }
    public void unRegisterBroadcast(){
        // Removes the same receiver instance that registerBroadcast added, which is why it is
        // created once in the constructor rather than on each registration.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.unregisterReceiver(localReceiver);
    }

    private class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards the switch, since switching on a null String throws NullPointerException, and
            // an empty action would match no case anyway.
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case "action_group_share_upload_succ":
                    LogUtil.i(TAG, "onReceive()---->ACTION_GROUP_SHARE_UPLOAD_SUCCEED");
                    if(callback != null) {
                        // Upload success carries the catalog id directly in the intent's extras.
                        String selectedCatalogID = intent.getExtras().getString("key_selected_share_catalog_id");
                        callback.updateFolder(selectedCatalogID);
                    }
                    break;
                case "action_create_dynamic":
                    LogUtil.i(TAG, "onReceive()---->ACTION_CREATE_DYNAMIC");
                    if(callback != null) {
                        // Dynamic creation nests the same key inside a bundle extra, so the two
                        // senders use different intent layouts for the same id.
                        String folderID = intent.getBundleExtra("share_success_bundle").getString("key_selected_share_catalog_id");
                        callback.updateFolder(folderID);
                    }
                    break;
                case "action_group_dissolution":
                    LogUtil.i(TAG, "onReceive()---->ACTION_GROUP_DISSOLUTION");
                    // This extra carries a catalog path rather than an id, and it is passed on
                    // unchanged.
                    String catalogPath = intent.getExtras().getString("action_group_dissolution_data");
                    if(callback != null) {
                        callback.downloadFailGroupDisband(catalogPath);
                    }
                    break;
                case "action_group_disband":
                    LogUtil.i(TAG, "onReceive()---->ACTION_GROUP_DISBAND");
                    if(callback != null){
                        callback.groupDisband();
                    }
                    break;
                // With the filter above, this branch is reached only if the filter gains an action
                // that the switch does not handle.
                default:
                    LogUtil.i(TAG, "onReceive()---->default!!!");
                    break;
            }
        }
    }
}
