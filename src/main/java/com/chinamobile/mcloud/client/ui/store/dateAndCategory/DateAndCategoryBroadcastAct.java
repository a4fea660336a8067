/*
 * Base activity that listens for store-screen actions on two channels and forwards them to four
 * abstract hooks that a subclass implements. After super.onCreate, onCreate registers two
 * receivers. A context receiver takes three actions and is marked not exported on Android 13 and
 * later. A LocalBroadcastManager receiver takes five actions, adding list refresh and list reset.
 * onDestroy unregisters whichever receivers were created. Each receiver holds the activity only
 * through a WeakReference and ignores broadcasts once it is gone.
 */
package com.chinamobile.mcloud.client.ui.store.dateAndCategory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.mvp.BasePresenter;

import java.lang.ref.WeakReference;

/**
 * 基础广播父类
 */
public abstract class DateAndCategoryBroadcastAct<P extends BasePresenter> extends BaseActivity<P> {
    private static final String TAG = DateAndCategoryBroadcastAct.class.getSimpleName();

    protected DateAndCategoryReceiver mReceiver;
    protected com.chinamobile.mcloud.client.ui.store.dateAndCategory.DateAndCategoryBroadcastAct.LocalBroadcastReceiver localBroadcastReceiver;
    protected IntentFilter mInterFilter;

    /**
     * 取消重置状态
     */
    public abstract void cancelResetState();

    /**
     * 关闭加载中
     */
    public abstract void closeLoadingView();

    /**
     * 移动，复制，移入到 选择目录界面后 成功
     */
    public abstract void selectedGroupPathSuccess(Intent intent);

    /**
     * 刷新数据
     */
    public abstract void updateDatas();

    /**
     * Must run once per instance: a second call would overwrite these fields and leave the earlier
     * receivers registered with nothing left to unregister them.
     */
    protected void initReceiver() {
        mReceiver = new DateAndCategoryReceiver(this);
        mInterFilter = new IntentFilter();
        mInterFilter.addAction("action_cacel_reset_state");
        mInterFilter.addAction("action_selected_group_path_succeed");
        mInterFilter.addAction("action_close_loading");
        // From API 33 a context-registered receiver must state whether it is exported, and
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, mInterFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, mInterFilter);
        }


        // The local receiver gets its own filter, which adds the refresh and reset-list actions
        // that the context receiver does not subscribe to.
        localBroadcastReceiver = new LocalBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_cacel_reset_state");
        filter.addAction("action_selected_group_path_succeed");
        filter.addAction("action_personal_cloud_refresh");
        filter.addAction("action_reset_personal_list_state");
        filter.addAction("action_close_loading");
        // mContext must already be non-null here, because LocalBroadcastManager resolves its
        // instance from a context.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(localBroadcastReceiver, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Receivers are registered only after base setup, so no hook can fire before the activity
        // is created.
        initReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null checks cover the case where initReceiver never assigned a receiver, so onDestroy
        // does not unregister something that was never registered.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        if (localBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(localBroadcastReceiver);
        }
    }

    /*******************内部类*********************/
    public static class DateAndCategoryReceiver extends BroadcastReceiver {

        /**
         * Held weakly so a still-registered receiver does not keep a destroyed activity from being
         * collected.
         */
        private WeakReference<DateAndCategoryBroadcastAct> weakReference;

        public DateAndCategoryReceiver(DateAndCategoryBroadcastAct activuty) {
            weakReference = new WeakReference<>(activuty);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive after the activity was collected are dropped silently.
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            String action = intent.getAction();
            // Actions match by exact string and anything else is ignored. Both reset actions lead
            // to the same cancelResetState hook.
            if ("action_close_loading".equals(action)) {
                weakReference.get().closeLoadingView();
            } else if ("action_selected_group_path_succeed".equals(action)) {
                weakReference.get().selectedGroupPathSuccess(intent);
            } else if ("action_cacel_reset_state".equals(action)
                    || "action_reset_personal_list_state".equals(action)) {
                weakReference.get().cancelResetState();
            }
        }
    }

    //LocalBroadcastReceiver
    public static class LocalBroadcastReceiver extends BroadcastReceiver {

        private WeakReference<DateAndCategoryBroadcastAct> weakReference;

        public LocalBroadcastReceiver(DateAndCategoryBroadcastAct activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            // Same routing as the context receiver, plus action_personal_cloud_refresh, which
            // leads to updateDatas.
            String action = intent.getAction();
            if ("action_close_loading".equals(action)) {
                weakReference.get().closeLoadingView();
            } else if ("action_selected_group_path_succeed".equals(action)) {
                weakReference.get().selectedGroupPathSuccess(intent);
            } else if ("action_personal_cloud_refresh".equals(action)) {
                weakReference.get().updateDatas();
            } else if ("action_cacel_reset_state".equals(action)
                    || "action_reset_personal_list_state".equals(action)) {
                weakReference.get().cancelResetState();
            }
        }
    }
}
