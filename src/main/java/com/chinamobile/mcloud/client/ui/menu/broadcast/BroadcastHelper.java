/*
 * Listens on the app's local broadcast bus for five home-screen events and turns each one into a
 * Callback method: page refresh, unread-share refresh, the infinite-rights dialog, and two
 * group-share success notices that carry their payloads. The constructor checks its arguments and
 * registers the receiver right away, so the owner must call unRegisterBroadcast when done. Before
 * it calls back, the infinite-rights branch also checks RightsProvideCenter and a preference
 * stored per phone number.
 */
package com.chinamobile.mcloud.client.ui.menu.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.membership.memberrights.logic.InfiniteRightsLevel;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.groupshare.data.ShareGroupIds;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.util.ArrayList;

public class BroadcastHelper {
    private final String TAG = "BroadcastHelper";

    private Context context;
    private LocalReceiver localReceiver;
    private Callback callback;

    public static final String REFRESH_UNREAD_SHARE_COUNT = "refresh_unread_share_count";

    /**
     * Rejects a null context or callback with IllegalArgumentException before any registration
     * happens.
     */
    public BroadcastHelper(Context context, Callback callback) {
        if (context == null || callback == null) {
            LogUtil.e(TAG, "");
            throw new IllegalArgumentException("BroadcastHelper init parameter invalid");
        }
        this.context = context;
        this.callback = callback;
        localReceiver = new LocalReceiver();
        registerBroadcast();
    }

    /**
     * Registers through LocalBroadcastManager, so only broadcasts sent through the same manager
     * inside this process arrive; the filter lists exactly the actions LocalReceiver branches on.
     */
    public void registerBroadcast() {
        if (context != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_group_share_upload_succ");
            filter.addAction("action_create_dynamic");
            filter.addAction("action_go_home_page");
            filter.addAction("rights_center_action_infinite_refresh");
            // REFRESH_UNREAD_SHARE_COUNT is public so senders can use the same action string.
            filter.addAction(REFRESH_UNREAD_SHARE_COUNT);
            LocalBroadcastManager.getInstance(context).registerReceiver(localReceiver, filter);
        }
    }

    /**
     * Pairs with the registration made in the constructor and uses the same context's
     * LocalBroadcastManager instance.
     */
    public void unRegisterBroadcast() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(localReceiver);
    }

    private class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions are compared in order, and an action that matches none of the branches is
            // ignored.
            if (intent == null) return;
            if ("action_go_home_page".equals(intent.getAction())) {
                if (callback != null) {
                    callback.onRefreshPageView();
                }
            } else if ("rights_center_action_infinite_refresh".equals(intent.getAction())) {
                // The dialog is shown only when a level exists and the preference for the current
                // phone number says it should be shown; otherwise nothing happens.
                InfiniteRightsLevel infiniteLevel = RightsProvideCenter.getInstance().getInfiniteLevel();
                if (infiniteLevel == null) {
                    return;
                }
                boolean toShow = Preferences.getInstance(context).getToShowInfiniteRightsDialog(ConfigUtil.getPhoneNumber(context));
                if (toShow) {
                    if (callback != null) {
                        callback.onShowInfiniteDialog(infiniteLevel);
                    }
                }

            } else if (REFRESH_UNREAD_SHARE_COUNT.equals(intent.getAction())) {
                if (callback != null) {
                    callback.onRefreshShareUnRead();
                }

            } else if (TextUtils.equals(intent.getAction(), "action_create_dynamic")) {
                LogUtil.i(TAG, "ACTION_CREATE_DYNAMIC");
                if (callback != null) {
                    Bundle bundle = intent.getBundleExtra("share_success_bundle");
                    // The payload arrives nested in the share_success_bundle extra: two
                    // ShareGroupIds lists and the selected share-group id, passed to the callback
                    // with the cloud list first.
                    ArrayList<ShareGroupIds> listForCatalog = (ArrayList<ShareGroupIds>) bundle.getSerializable("key_share_success_cataloglist");
                    ArrayList<ShareGroupIds> listForCloud = (ArrayList<ShareGroupIds>) bundle.getSerializable("key_share_success_contentidlist");
                    String shareId = bundle.getString("key_selected_share_group_id");
                    callback.onCloudShareFileToGroupSuccess(listForCloud, listForCatalog, shareId);
                }
            } else if (TextUtils.equals(intent.getAction(), "action_group_share_upload_succ")) {
                LogUtil.i(TAG, "ACTION_GROUP_SHARE_UPLOAD_SUCCEED");
                if (callback != null) {
                    // Upload nodes come directly as a serializable extra; if the list is missing,
                    // the callback is not called.
                    ArrayList<TransNode> groupUploadNodes = (ArrayList<TransNode>) intent.getSerializableExtra("action_group_share_upload_data");
                    if (groupUploadNodes != null) {
                        LogUtil.i(TAG, "群文件上传成功 size: " + groupUploadNodes.size());
                        callback.onGroupUploadFileSuccess(groupUploadNodes);
                    }
                }
            }
        }
    }

    /**
     * The owner implements this, and each method matches one handled action.
     */
    public interface Callback {
        void onRefreshPageView();

        void onShowInfiniteDialog(InfiniteRightsLevel infiniteRightsLevel);

        void onCloudShareFileToGroupSuccess(ArrayList<ShareGroupIds> listForCloud, ArrayList<ShareGroupIds> listForCatalog, String shareId);

        void onGroupUploadFileSuccess(ArrayList<TransNode> nodes);

        void onRefreshShareUnRead();
    }
}
