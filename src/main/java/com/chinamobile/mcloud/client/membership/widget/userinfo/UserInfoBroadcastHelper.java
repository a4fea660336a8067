/*
 * Listens on the local broadcast bus for five user-info actions and turns each into one of four
 * UserInfoType change notices for a Callback. Registration happens in the constructor, so an
 * instance receives broadcasts from creation until finish() unregisters it. The space, VIP,
 * portrait and rank actions map one-to-one, while the unsubscribe result becomes a MEMBERSHIP
 * notice only when it reports success.
 */
package com.chinamobile.mcloud.client.membership.widget.userinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.utils.LogUtil;

class UserInfoBroadcastHelper extends BroadcastReceiver {

    private final String TAG = "UserInfoBroadcastHelper";

    private Context context;

    private Callback callback;

    UserInfoBroadcastHelper(Context context, Callback callback){
        this.context = context;
        this.callback = callback;
        registerBroadcast();
    }

    /**
     * 初始化广播监听
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("rights_center_action_space_size_refresh");
        filter.addAction("rights_center_action_vip_state_refresh");
        filter.addAction("rights_center_action_member_portrait_update");
        filter.addAction("rights_center_action_account_rank_update");
        filter.addAction("unsubscribe_order_result");
        // Registered through LocalBroadcastManager, so only broadcasts sent through that manager
        // within this app reach the receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
    }

    void finish() {
        // Unregisters from the same manager used in registerBroadcast; after this no further
        // callbacks are made.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.i(TAG, "onReceive");
        // Null intents or empty actions are logged and dropped without notifying the callback.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            LogUtil.e(TAG, "onReceive empty action");
            return;
        }

        final String action = intent.getAction();
        LogUtil.i(TAG, action);

        // A null callback drops every broadcast, and actions not listed in the switch are ignored.
        if (callback != null) {
            switch (action) {
                case "rights_center_action_space_size_refresh":
                    callback.onUserInfoChanged(Callback.UserInfoType.STORAGE);
                    break;

                case "rights_center_action_vip_state_refresh":
                    callback.onUserInfoChanged(Callback.UserInfoType.MEMBERSHIP);
                    break;

                case "rights_center_action_member_portrait_update":
                    callback.onUserInfoChanged(Callback.UserInfoType.PORTRAIT);
                    break;

                case "rights_center_action_account_rank_update":
                    callback.onUserInfoChanged(Callback.UserInfoType.RANK);
                    break;

                case "unsubscribe_order_result":
                    // A missing "result" extra defaults to false, so only an explicit success
                    // triggers a MEMBERSHIP refresh; a failure produces no notice.
                    boolean success = intent.getBooleanExtra("result", false);
                    if(success){
                        callback.onUserInfoChanged(Callback.UserInfoType.MEMBERSHIP);
                    }
                    break;
            }
        }
    }

    interface Callback {

        /**
         * The four categories the presenter refreshes separately.
         */
        enum UserInfoType {
            STORAGE,
            MEMBERSHIP,
            RANK,
            PORTRAIT,
        }

        void onUserInfoChanged(UserInfoType type);
    }

}
