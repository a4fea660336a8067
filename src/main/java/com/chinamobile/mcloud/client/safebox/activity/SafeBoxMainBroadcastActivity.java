/*
 * Turns system and in-app broadcasts into callbacks for safe-box screens built on this abstract
 * base. onCreate calls initReceiver, which registers two receivers: one for system dialog-close
 * and screen on/off broadcasts, and one through LocalBroadcastManager for safe-box actions sent
 * inside the app. onDestroy unregisters both. The local receiver reads the extra that belongs to
 * each action and passes it to one of the abstract refreshWhen callbacks that subclasses
 * implement. The system receiver starts the SafeBoxGlobalManager check when the home key closes
 * system dialogs or when the screen goes off.
 */
package com.chinamobile.mcloud.client.safebox.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxGlobalManager;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class SafeBoxMainBroadcastActivity<P extends BasePresenter> extends BaseActivity<P> {

    private static final String TAG = SafeBoxMainBroadcastActivity.class.getSimpleName();

    /**
     * Created and registered in initReceiver and unregistered in onDestroy, so initReceiver has to
     * run before the activity is destroyed; onCreate guarantees that.
     */
    protected SafeBoxMainReceiver mSafeBoxMainReceiver;
    protected IntentFilter mInterFilter;

    /**
     * Set in initReceiver; onDestroy unregisters it only when it is non-null.
     */
    protected LocalBroadcastReceiver localBroadcastReceiver;

    /**
     * Uses two different channels: Context.registerReceiver for the system actions, and
     * LocalBroadcastManager for actions that only reach this process through that same manager
     * instance.
     */
    protected void initReceiver() {
        // 广播接收
        mSafeBoxMainReceiver = new SafeBoxMainReceiver(this);
        // 注册广播
        mInterFilter = new IntentFilter();
        mInterFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mInterFilter.addAction(Intent.ACTION_SCREEN_ON);
        mInterFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mSafeBoxMainReceiver, mInterFilter);

        //保险箱文件上传完成
        localBroadcastReceiver = new LocalBroadcastReceiver(this);
        // These action strings have to match, character for character, both the strings the
        // senders use and the comparisons in LocalBroadcastReceiver.onReceive; an action missing
        // from the filter is never delivered.
        IntentFilter filter = new IntentFilter();
        filter.addAction("safebox_trans_succ");
        filter.addAction("safebox_rename_succ");
        filter.addAction("DELETE_FROM_SAFE_BOX_SUCCEED");
        filter.addAction("DELETE_FROM_SAFE_BOX_SUCCEED");
        filter.addAction("RENAME_FROM_SAFE_BOX_SUCCEED");

        filter.addAction("transfer_task_list_show_dot");

        filter.addAction("MOVE_OUT_FROM_SAFE_BOX_SUCCEED");

        LocalBroadcastManager.getInstance(mContext).registerReceiver(localBroadcastReceiver, filter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration runs once per creation and is paired with the unregistration in onDestroy.
        initReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消广播监听
        unregisterReceiver(mSafeBoxMainReceiver);

        if (localBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(localBroadcastReceiver);
        }

    }

    /**
     * A static nested class holding only a WeakReference, so while it stays registered it does not
     * keep a destroyed activity reachable.
     */
    public static class LocalBroadcastReceiver extends BroadcastReceiver {

        private WeakReference<SafeBoxMainBroadcastActivity> weakReference;

        public LocalBroadcastReceiver(SafeBoxMainBroadcastActivity activity) {
            weakReference = new WeakReference<SafeBoxMainBroadcastActivity>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Once the activity has been collected, broadcasts are dropped without reaching any
            // callback.
            if (weakReference == null || weakReference.get() == null) {
                return;
            }

            String action = intent.getAction();

            // Each action maps to exactly one callback, and the extra key differs by action. For
            // example, a delete reads "delete_from_safe_box_suc", while a rename or move-out from
            // preview uses the action name itself as the key. A missing extra arrives as null.
            if (TextUtils.equals(action, "safebox_trans_succ")) {
                // The cast is unchecked, so the sender must put an ArrayList of TransNode under
                // this key; otherwise the mismatch only shows up when the callback uses the
                // elements.
                ArrayList<TransNode> succItem = (ArrayList<TransNode>) intent.getSerializableExtra("safebox_succ_item");
                weakReference.get().refreshWhenUploadSuccess(succItem);
            } else if (TextUtils.equals(action, "safebox_rename_succ")) {
                CloudFileInfoModel fileInfoModel = (CloudFileInfoModel) intent.getSerializableExtra("safebox_rename_succ");
                weakReference.get().refreshWhenRenameSuccess(fileInfoModel);
            } else if (TextUtils.equals(action, "DELETE_FROM_SAFE_BOX_SUCCEED")
                    || TextUtils.equals(action, "DELETE_FROM_SAFE_BOX_SUCCEED")) {
                CloudFileInfoModel fileInfoModel = (CloudFileInfoModel) intent.getSerializableExtra("delete_from_safe_box_suc");
                weakReference.get().refreshWhenDeleteSuccess(fileInfoModel);
            } else if (TextUtils.equals(action, "RENAME_FROM_SAFE_BOX_SUCCEED")) {
                //预览界面刷新
                CloudFileInfoModel fileInfoModel = (CloudFileInfoModel) intent.getSerializableExtra("RENAME_FROM_SAFE_BOX_SUCCEED");
                weakReference.get().refreshWhenPreviewRenameSuccess(fileInfoModel);
            } else if (TextUtils.equals(action, "transfer_task_list_show_dot")) {
                //文件上传成功后小红点数量
                String dotCount = intent.getStringExtra("transfer_task_list_dot_count");
                weakReference.get().refreshWhenTransferCountChange(dotCount);
            } else if (TextUtils.equals(action, "MOVE_OUT_FROM_SAFE_BOX_SUCCEED")) {
                //文件移出保险箱刷新
                CloudFileInfoModel fileInfoModel = (CloudFileInfoModel) intent.getSerializableExtra("MOVE_OUT_FROM_SAFE_BOX_SUCCEED");
                weakReference.get().refreshWhenPreviewMoveOutSuccess(fileInfoModel);
            }
        }
    }

    //文件上传完成后的刷新
    public abstract void refreshWhenUploadSuccess(ArrayList<TransNode> succeedItem);

    //重命名成功 的刷新
    public abstract void refreshWhenRenameSuccess(CloudFileInfoModel fileInfoModel);

    //删除成功后的刷新
    public abstract void refreshWhenDeleteSuccess(CloudFileInfoModel fileInfoModel);

    //预览界面重命名成功后的刷新
    public abstract void refreshWhenPreviewRenameSuccess(CloudFileInfoModel fileInfoModel);

    //文件上传成功后小红点数量刷新
    public abstract void refreshWhenTransferCountChange(String dotCount);

    //刷新数组，由预览页移除文件
    public abstract void refreshWhenPreviewMoveOutSuccess(CloudFileInfoModel fileInfoModel);

    /**
     * Reacts to system broadcasts by starting the timed lock check. Like the local receiver, it
     * holds the activity only weakly and ignores broadcasts once the activity is gone.
     */
    public static class SafeBoxMainReceiver extends BroadcastReceiver {
        private WeakReference<SafeBoxMainBroadcastActivity> weakReference;

        public SafeBoxMainReceiver(SafeBoxMainBroadcastActivity activity) {
            weakReference = new WeakReference<SafeBoxMainBroadcastActivity>(activity);
        }

        /**
         * Key and value of the reason extra on ACTION_CLOSE_SYSTEM_DIALOGS; "homekey" marks
         * dialogs closed by the home key.
         */
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // Dialog closes for any other reason leave the lock check untouched. Turning the
                // screen off starts the check unconditionally, and screen-on takes no branch.
                if (TextUtils.equals(SYSTEM_DIALOG_REASON_HOME_KEY, reason)) {
                    // 开启定时锁屏
                    SafeBoxGlobalManager.getInstance().startCheck();
                }
            } else if (TextUtils.equals(action, Intent.ACTION_SCREEN_OFF)) {
                // 开启定时锁屏
                SafeBoxGlobalManager.getInstance().startCheck();
            }
        }
    }
}
