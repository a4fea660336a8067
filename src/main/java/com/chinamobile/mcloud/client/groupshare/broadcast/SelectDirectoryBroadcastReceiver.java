package com.chinamobile.mcloud.client.groupshare.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloud.client.groupshare.selectedirectory.SelectDirectoryActivity;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

/**
 * 选择群组上传目录的结果广播：把 SelectDirectoryActivity 选定的目录交给监听者
 */
public class SelectDirectoryBroadcastReceiver extends BroadcastReceiver {

    public interface OnSelectDirectoryListener {
        void onSelect(CloudFileInfoModel catalog);
    }

    private final OnSelectDirectoryListener mListener;

    public SelectDirectoryBroadcastReceiver(OnSelectDirectoryListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener == null || intent == null) {
            return;
        }
        Object catalog = intent.getSerializableExtra(SelectDirectoryActivity.KEY_SELECTED_CATALOG);
        if (catalog instanceof CloudFileInfoModel) {
            mListener.onSelect((CloudFileInfoModel) catalog);
        }
    }
}
