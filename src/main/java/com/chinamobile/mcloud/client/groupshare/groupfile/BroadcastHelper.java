/*
 * Listens on the in-process local broadcast bus for four group-file actions and forwards each one
 * to a Callback method. The constructor builds the receiver, registerBroadcast subscribes it to
 * the four action strings, and unRegisterBroadcast removes it, so registration should be paired
 * with unregistration around the owner's lifetime. Inside the receiver, the action string is first
 * mapped to a flag from 0 to 3. The flag then selects which extra to read and which callback to
 * invoke, and an unknown action maps to -1 and does nothing.
 */
package com.chinamobile.mcloud.client.groupshare.groupfile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

public class BroadcastHelper {

    private LocalReceiver localReceiver;
    private Context context;
    private Callback callback;

    public BroadcastHelper(Context context, Callback callback) {
        // Fails fast on null arguments, because the receiver later reads both fields.
        if (context == null || callback == null) {
            throw new IllegalArgumentException("BroadcastHelper init parameter invalid");
        }
        this.context = context;
        this.callback = callback;
        localReceiver = new LocalReceiver();
    }

    /**
     * 注册广播
     */
    public void registerBroadcast() {
        if (context != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_delete_from_group_file_succeed");
            intentFilter.addAction("action_group_share_upload_succ");
            intentFilter.addAction("action_create_dynamic");
            intentFilter.addAction("action_group_dissolution");
            // Only intents sent through LocalBroadcastManager in this process with one of these
            // four actions reach the receiver, and system-wide broadcasts are not delivered to it.
            LocalBroadcastManager.getInstance(context).registerReceiver(localReceiver, intentFilter);
        }
    }

    /**
     * 销毁广播
     */
    public void unRegisterBroadcast() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(localReceiver);
    }

    private class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            // -1 is the no-match flag, which the second switch ignores through its default branch.
            int flag = -1;
            switch (intent.getAction()) {
                case "action_delete_from_group_file_succeed":
                    flag = 0;
                    break;
                case "action_group_share_upload_succ":
                    flag = 1;
                    break;
                case "action_create_dynamic":
                    flag = 2;
                    break;
                case "action_group_dissolution":
                    flag = 3;
                    break;
                default:
                    break;
            }
            switch (flag) {
                case 0:
                    //相关目录部分文件删除成功
                    CloudFileInfoModel model = (CloudFileInfoModel) intent.getExtras().getSerializable("key_delete_succeed_mode");
                    if (callback != null) {
                        callback.deleteGroupFileSucceed(model);
                    }
                    break;
                case 1:
                    //相关目录的文件上传成功
                    if (callback != null) {
                        String catalogId = intent.getExtras().getString("key_selected_share_catalog_id");
                        callback.updateFolder(catalogId);
                    }
                    break;
                case 2:
                    //创建动态成功
                    if (callback != null) {
                        // Unlike the upload case, the group id sits inside a nested bundle, and it
                        // is passed to updateFolder as the id of the folder to refresh.
                        String groupId = intent.getBundleExtra("share_success_bundle").getString("key_selected_share_group_id");
                        callback.updateFolder(groupId);
                    }
                    break;
                case 3:
                    //群解散
                    String data = intent.getExtras().getString("action_group_dissolution_data");
                    callback.downloadFailGroupDisband(data);
                    break;

                default:
                    break;
            }

        }
    }

    public interface Callback {
        /**
         * 群文件删除成功（直接剔除，作刷新）
         *
         * @param succeedModel 删除的文件model
         */
        void deleteGroupFileSucceed(CloudFileInfoModel succeedModel);

        /**
         * 群文件更新
         *
         * @param groupId 需要更新目录id
         */
        void updateFolder(String groupId);

        /**
         * Receives the raw dissolution string taken from the intent extras.
         */
        void downloadFailGroupDisband(String data);
    }

}
