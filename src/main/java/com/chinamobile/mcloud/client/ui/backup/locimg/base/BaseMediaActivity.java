/*
 * Base screen for the local media backup list. It hands layout binding, data loading, back
 * handling and returned results to its presenter P. It registers its handler with
 * TransferTaskManager from onCreate to onDestroy and turns transfer-state messages into presenter
 * updates keyed by local file path. When the screen width in dp changes, it rebuilds the adapter
 * and reloads the data.
 */
package com.chinamobile.mcloud.client.ui.backup.locimg.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.ScreenUtil;

/**
 * 展示控制器
 */

public abstract class BaseMediaActivity<P extends BaseMediaPresenter> extends BaseActivity<P>{

    private static final String TAG = BaseMediaActivity.class.getSimpleName();
    /**
     * Width in dp that the grid was last laid out for; bindUI sets it and each configuration
     * change compares against it. It is 0 until bindUI runs.
     */
    private int currentScreenWidthDp;
    // The handler registered with TransferTaskManager. It is kept because finish() clears the
    // activity's handler before onDestroy, where getHandler() would return a new one.
    private Handler transferHandler;

    @Override
    public void bindUI(View rootView) {
        // The presenter binds its views first, and then the current width is stored as the
        // baseline for onConfigurationChanged.
        getPresent().bindUI(rootView);
        currentScreenWidthDp = ScreenUtil.getScreenWidthDp(this);
    }

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        switch (message.what) {
            case 1073741849:// 传输任务状态消息
                LogUtil.e(TAG, "handler 接收到信息:" + TAG);
                // The transfer message carries a TransferTaskInfo in obj. A null obj is ignored;
                // otherwise the task's local path tells the presenter which item to refresh.
                TransferTaskInfo transferTaskInfo = (TransferTaskInfo) message.obj;
                if (transferTaskInfo != null) {
                    getPresent().handleMediaState(transferTaskInfo.getBase().getLocalPath());
                }
                break;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getPresent().initData(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(BaseMediaActivity.TAG, "onActivityResult, requestCode: "+requestCode+" resultCode: "+resultCode);
        // The base handling runs first. For both request codes below, a result without an Intent
        // is ignored.
        super.onActivityResult(requestCode, resultCode, data);

        // 相册列表返回
        if (requestCode == 257
                && data != null) {
            String id = data.getStringExtra("album_id");//获取选中相册id
            getPresent().updateDatumByAlbumId(id);
        }

        // 预览页返回
        if (requestCode == 1155
                && data != null) {
            getPresent().updateDatumFromPreview(data);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the presenter alone decides whether the screen closes.
        // PassValueUtil is cleared before the presenter is asked.
        PassValueUtil.clear();
        getPresent().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i(TAG, "newConfig.screenHeightDp:" + newConfig.screenHeightDp + ", newConfig.screenWidthDp" + newConfig.screenWidthDp + ",current screenWidthDp" + currentScreenWidthDp);
        // Only a change of width rebuilds the grid; a height-only change is just logged. The
        // adapter is rebuilt before the data reloads, so rows take sizes for the new width. Any
        // exception is printed and leaves the list as it was.
        if(currentScreenWidthDp != newConfig.screenWidthDp){
            currentScreenWidthDp = newConfig.screenWidthDp;
            try {
                getPresent().baseMediaViewController.initAdapter();
                getPresent().initData(true);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This same handler instance is removed in onDestroy before super.onDestroy runs.
        transferHandler = getHandler();
        TransferTaskManager.getInstance(this).addHandler(transferHandler);
    }
    @Override
    protected void onDestroy() {
        TransferTaskManager.getInstance(this).removeHandler(transferHandler);
        super.onDestroy();

    }
    @SuppressWarnings("unchecked")
    @Override
    public P getPresent() {
        return super.getPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_backup_loc_image;
    }
}
