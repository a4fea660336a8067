/*
 * Shows the signed-in user's download tasks in a ListView, split into an in-progress section and a
 * finished section, each led by a header row. initView wires up the adapter and its row listener.
 * refreshDatas then reads tasks through DownloadManager on a background executor and hands the
 * rebuilt list to the adapter on the UI thread. A local broadcast receiver reloads or repaints on
 * download changes, and EventBus subscribers handle delete and selection-mode events for the
 * download tab. Both registrations are undone in onDestroy.
 */
package com.chinamobile.fakit.business.transfer.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.sys.McloudSettingUtils;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.transfer.TransferManager;
import com.chinamobile.fakit.business.transfer.adapter.TransferDownloadAdapter;
import com.chinamobile.fakit.business.transfer.adapter.TransferSelectAdapter;
import com.chinamobile.fakit.business.transfer.model.TransferListItemInfo;
import com.chinamobile.fakit.business.transfer.model.event.DeleteBtnEvent;
import com.chinamobile.fakit.business.transfer.model.event.TitleBarSelectModeEvent;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.UpDownDialog;
import com.chinamobile.fakit.common.net.OKGoUtil;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.OkDownload;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.download.DownloadTask;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.event.UpdateNotifyEvent;
import com.chinamobile.fakit.thirdparty.okgo.db.DownloadManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadFragment extends BaseTransferFragment {
    private ListView mListView;

    private TransferDownloadAdapter mAdapter;

    /**
     * Set to the host Activity in initView. refreshDatas casts it to Activity to post back to the
     * UI thread, so it must be set before any refresh runs.
     */
    private Context mContext;

    private LinearLayout mEmptyTipsLayout;

    private ImageView mEmptyTipsIv;

    private TextView mEmptyTipsTv;

    /**
     * loadDatas replaces this list as a whole on a worker thread rather than editing it in place.
     * The adapter only sees the new list when refreshDatas posts updateData.
     */
    private List<TransferListItemInfo> mTransList = new ArrayList<TransferListItemInfo>();

    /**
     * The instance is kept so that unRegisterBroadcast can remove the same receiver. It stays null
     * until registerBroadcast runs.
     */
    private UpdateDownloadInfoReceiver updateDownloadInfoReceiver;

    /**
     * Supplied from outside through setTopTitleBar and may be null. setEmptyView only updates it
     * when it is present.
     */
    private TopTitleBar topTitleBar;
    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_layout_transfer_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mListView = (ListView) mRootView.findViewById(R.id.listview_swipe);
        mEmptyTipsLayout = (LinearLayout) mRootView.findViewById(R.id.layout_empty_tips);
        mEmptyTipsIv = (ImageView) mRootView.findViewById(R.id.iv_empty_tips);
        mEmptyTipsTv = (TextView) mRootView.findViewById(R.id.tv_empty_tips);
        mContext = getActivity();

        // The adapter starts out bound to the still-empty mTransList. Real rows arrive later from
        // the background load.
        mAdapter = new TransferDownloadAdapter(mContext, mTransList, McloudSettingUtils.isNewline());
        mAdapter.setTabType(TitleBarSelectModeEvent.TAB_DOWNLOAD);

        mListView.setAdapter(mAdapter);
        bindListener();

        // Called here against empty data so the empty tips show until the load finishes.
        // refreshDatas calls it again once rows exist.
        setEmptyView();

        refreshDatas();
        // The receiver and EventBus subscriptions registered here are removed in onDestroy.
        registerBroadcast();

        registerEvent();
    }

    @Override
    public TransferSelectAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void changeSelectMode() {
        // Only turns the row checkboxes on. Selecting and clearing rows is handled in
        // onTitleBarSelectModeChange.
        mAdapter.setCheckboxStateShow(true);
    }

    public void bindListener() {
        // Sends every row action to TransferManager, passing this fragment along with the task.
        mAdapter.setTransferOprateListener(new TransferDownloadAdapter.TransferOprateListener() {

            @Override
            public void onRestartOrPause(DownloadTask task) {
                TransferManager.pauseOrStartDownloadTask(mContext, task);
            }

            @Override
            public void onPauseOrstartAll(boolean isStartAll) {
                TransferManager.pauseOrStartAllDownloadTasks(DownloadFragment.this, mContext, isStartAll,true);
            }

            @Override
            public void onLongClick(DownloadTask task) {
                // The pressed task is not used. A long press triggers the bulk pause-or-start with
                // true for start-all and false for the last flag.
                TransferManager.pauseOrStartAllDownloadTasks(DownloadFragment.this, mContext, true,false);
            }

            @Override
            public void onClearCurrentTransfering(DownloadTask task, boolean shouldRemove) {
                // The in-progress and finished clear callbacks make the same call. Both pass false
                // as the third argument and forward the row's shouldRemove, whereas the delete
                // broadcast passes true for both.
                TransferManager.clearSingleDownloadTaskDialog(DownloadFragment.this, task, false, shouldRemove);
            }

            @Override
            public void onClearCurrentFinished(DownloadTask task, boolean shouldRemove) {
                TransferManager.clearSingleDownloadTaskDialog(DownloadFragment.this, task, false, shouldRemove);
            }
        });
    }

    /**
     * Returns the list from the last completed load. Because loadDatas swaps the reference, a
     * caller that kept an earlier result still holds the old list.
     */
    public List<TransferListItemInfo> getmTransList() {
        return mTransList;
    }

    /**
     *   功能描述：初始化任务数据
     */
    public void refreshDatas() {
        // The database queries in loadDatas run on the shared OKGoUtil executor. Only the adapter
        // update and setEmptyView run on the UI thread.
        OKGoUtil.mExecutor.execute(new Runnable() {

            @Override
            public void run() {
                loadDatas();
                //刷新ui
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads mTransList after loadDatas has replaced it, because this runnable
                        // is posted only after loadDatas returns.
                        mAdapter.updateData(mTransList);
                        setEmptyView();
                    }
                });

            }
        });
    }

    /**
     * Flattens the tasks into rows. In each non-empty section, the first task gives a header row
     * plus a normal row, and each later task gives one normal row. All rows carry the section's
     * record count. For example, 2 downloading and 3 finished tasks give 3 rows and then 4 rows, 7
     * in all.
     */
    private void loadDatas() {
        long startTime = System.currentTimeMillis();

        List<TransferListItemInfo> list = new ArrayList<TransferListItemInfo>();
        List<DownloadTask> allDownloading = new ArrayList<DownloadTask>();
        List<DownloadTask> allFinished = new ArrayList<DownloadTask>();

        int finishCount = 0;
        int downloadingCount = 0;
        // With no user info, both task lists stay empty, so the result is an empty list and the
        // empty tips appear.
        if(UserInfoHelper.getUserInfo() != null){
            String username = UserInfoHelper.getUserInfo().getUserID();
            String account = UserInfoHelper.getCommonAccountInfo().getAccount();

            long downloadingStart = System.currentTimeMillis();
            List downloadingList = DownloadManager.getInstance().getAllDownloading(username, account);
            LogUtilsFile.i("wxp","downloading select sql time:" + (System.currentTimeMillis() - downloadingStart) + "ms");
            long downloadFinishStart = System.currentTimeMillis();
            List finishedList = DownloadManager.getInstance().getFinished(username, account);
            LogUtilsFile.i("wxp","download finish select sql time:" + (System.currentTimeMillis() - downloadFinishStart) + "ms");

            // A null or empty query result leaves the empty list created above in place. The
            // counts come from the raw record lists, not from the restored tasks.
            if (downloadingList != null && downloadingList.size() > 0) {
                LogUtilsFile.i("wxp","download downloadinglist:" + downloadingList.size());
                allDownloading = OkDownload.restore(downloadingList);
                downloadingCount = downloadingList.size();
            }
            if (finishedList != null && finishedList.size() > 0) {
                LogUtilsFile.i("wxp","download finishedlist:" + finishedList.size());
                allFinished = OkDownload.restore(finishedList);
                finishCount = finishedList.size();
            }
        }

        // The null check also covers restore returning null.
        if (allDownloading != null && allDownloading.size() > 0) {
            LogUtilsFile.i("wxp","download 组装下载中数据" );
            //一个标题 所有下载中的文件
            boolean flag = true;
            // flag is true only for the first task, so only that task adds a header row. The
            // header and the following item row share the same DownloadTask.
            for (DownloadTask downloadTask : allDownloading) {
                TransferListItemInfo info = new TransferListItemInfo();
                TransferListItemInfo info2 = new TransferListItemInfo();
                info.setDownloadTask(downloadTask);
                info2.setDownloadTask(downloadTask);
                if (flag) {
                    flag = false;
                    info.setHeader(true);
                    info.setTransferFinish(false);
                    info.setCount(downloadingCount);
                    list.add(info);

                    info2.setHeader(false);
                    info2.setTransferFinish(false);
                    info2.setCount(downloadingCount);
                } else {
                    info2.setHeader(false);
                    info2.setTransferFinish(false);
                    info2.setCount(downloadingCount);
                }
                list.add(info2);
            }

        }
        // Finished rows are appended after all in-progress rows, and setTransferFinish(true) marks
        // them apart.
        if (allFinished != null && allFinished.size() > 0) {
            //一个标题 所有下载完成的文件
            LogUtilsFile.i("wxp","download 组装下载完成数据" );
            boolean flag = true;
            for (DownloadTask downloadTask : allFinished) {
                TransferListItemInfo info = new TransferListItemInfo();
                TransferListItemInfo info2 = new TransferListItemInfo();
                info.setDownloadTask(downloadTask);
                info2.setDownloadTask(downloadTask);
                if (flag) {
                    flag = false;
                    info.setHeader(true);
                    info.setTransferFinish(true);
                    info.setCount(finishCount);
                    list.add(info);

                    info2.setHeader(false);
                    info2.setTransferFinish(true);
                    info2.setCount(finishCount);
                } else {
                    info2.setHeader(false);
                    info2.setTransferFinish(true);
                    info2.setCount(finishCount);
                }
                list.add(info2);
            }
        }

        LogUtilsFile.i("wxp","download loadData mTransList : " + list.size());
        LogUtilsFile.i("wxp","download loadData time : " + (System.currentTimeMillis() - startTime) + "ms");
        // This assignment happens on the worker thread. The UI thread reads the list only in the
        // runnable posted after this method returns.
        mTransList = list;

    }

    /**
     * For msgType 1, an ADD_DOWNTASK action reloads everything from the database, and any other
     * action only asks the adapter to redraw its rows. Separately, a DOWNLOAD_TRANSFER_DELETE
     * action with msgType 5 removes one row.
     */
    private class UpdateDownloadInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            // Expects every sender to put an UpdateNotifyEvent under the key "data". Its msgType
            // selects the branches below.
            UpdateNotifyEvent data = (UpdateNotifyEvent) bundle.getSerializable("data");
            if(data.msgType == 1){
                if (EventTag.ADD_DOWNTASK.equals(action)) {
                    // 有新增任务进入
                    refreshDatas();
                } else {
                    // 有进度变化要求uiupdate
                    mAdapter.updateData();
                }
            }

            //移除被删除的下载任务
            if(EventTag.DOWNLOAD_TRANSFER_DELETE.equals(action)){
                if(data.msgType==5){
                    // The row is removed from the adapter first, at the position the sender
                    // supplied. The task is then handed to TransferManager with true for both
                    // flags.
                    mAdapter.removeItem(data.downloadPosition);
                    TransferManager.clearSingleDownloadTaskDialog(DownloadFragment.this, data.task,true,true);
                }
            }
        }
    }

    /*
     *通知下载任务
     */
    private void registerBroadcast() {
        updateDownloadInfoReceiver = new UpdateDownloadInfoReceiver();
        // UPLOAD_TRANSFER_DELETE is in the filter, but the delete branch only acts on
        // DOWNLOAD_TRANSFER_DELETE. An upload delete with msgType 1 still causes an adapter
        // redraw.
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(EventTag.ON_DOWNLOAD_NEW_START);
        packageFilter.addAction(EventTag.ON_DOWNLOAD_FINISH);
        packageFilter.addAction(EventTag.ADD_DOWNTASK);
        packageFilter.addAction(EventTag.UPLOAD_TRANSFER_DELETE);
        packageFilter.addAction(EventTag.DOWNLOAD_TRANSFER_DELETE);
        packageFilter.addAction(EventTag.ON_ERROR);
        // Because the receiver is registered with LocalBroadcastManager, only broadcasts sent
        // through LocalBroadcastManager within this app reach it.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(updateDownloadInfoReceiver, packageFilter);

    }

    public void setEmptyView() {
        // Checks the adapter's data rather than mTransList, so deletions made through the adapter
        // are reflected. With no rows, the tips show and the title bar's right text is blanked;
        // otherwise the "选择" label is shown.
        if (mAdapter.getData() == null || mAdapter.getData().size() == 0) {
            mEmptyTipsLayout.setVisibility(View.VISIBLE);
            mEmptyTipsTv.setText("暂无下载记录");

            if(topTitleBar!=null){
                topTitleBar.setRightTitleText("");
            }

        } else {
            mEmptyTipsLayout.setVisibility(View.GONE);
            if(topTitleBar!=null){
                topTitleBar.setRightTitleText("选择");
            }
        }

    }

    /**
     * May be called before or after initView. The next setEmptyView call applies the title text.
     */
    public void setTopTitleBar(TopTitleBar topTitleBar){
        this.topTitleBar = topTitleBar;
    }

    private void unRegisterBroadcast(){
        if(updateDownloadInfoReceiver!=null){
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(updateDownloadInfoReceiver);
        }
    }

    private void unRegisterEvent(){
        EventBus.getDefault().unregister(this);
    }

    /**
     * 删除一个或者多个任务
     * <p></p>
     */
    public void deleteSelectedTasks() {
        // Handles each section on its own. If every row in a section is checked, TransferManager
        // clears the whole section and the adapter's list for it is emptied; otherwise the checked
        // tasks are collected. For example, all finished rows plus 2 checked in-progress rows give
        // one bulk clear and a two-task list.
        List<DownloadTask> deleteList = new ArrayList<>();
        if (mAdapter.checkIngAll()) {
            TransferManager.clearTasksDownloadDialog(this, false);
            mAdapter.clearIngList();
        } else {
            for (TransferListItemInfo info : mAdapter.getDoingTaskSelectedList().values()) {
                deleteList.add(info.getDownloadTask());
            }
        }

        if (mAdapter.checkFinishAll()) {
            TransferManager.clearTasksDownloadDialog(this, true);
            mAdapter.clearFinishList();
        } else {
            for (TransferListItemInfo info : mAdapter.getFinishedTaskSelectedList().values()) {
                deleteList.add(info.getDownloadTask());
            }
        }

        // Runs even when deleteList is empty, for example when both sections were cleared in bulk.
        TransferManager.clearDownloadTasks(deleteList, true);
        // Selections are cleared after the deletion so no removed task stays selected.
        mAdapter.clearSelectedAll();
        setEmptyView();
    }

    /**
     * These methods only reset adapter state and the empty view. They call neither DownloadManager
     * nor TransferManager.
     */
    public void deleteAllTasks() {
        mAdapter.clearAll();
        setEmptyView();
    }

    public void deleteCurrentTask() {
        mAdapter.updateData();
        setEmptyView();
    }

    /**
     * 清除所有已完成的任务
     *
     * @param isStartAll
     */
    public void deleteFinishTasks(boolean isStartAll) {
        // The first argument selects the section: true here for finished tasks, false in
        // deleteTransferingTasks.
        mAdapter.clearData(true, isStartAll);
        setEmptyView();
    }

    public void deleteTransferingTasks() {
        mAdapter.clearData(false, false);
        setEmptyView();
    }

    public void updatePauseAllBtn(boolean isStartAll) {
        mAdapter.setPausedAllBtnText(isStartAll);
    }

    private void registerEvent() {
        // Both @Subscribe methods run on the main thread, so they can touch views and the adapter
        // directly.
        EventBus.getDefault().register(this);
    }

    /**
     * 删除item的事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteClickEvent(DeleteBtnEvent event) {
        // DeleteBtnEvent is posted for both tabs. Here only download-tab delete clicks are
        // handled, and show and hide events are ignored.
        if(event.isDownloadType() && event.isDeleteBtnClick()) {
            deleteSingleTaskDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTitleBarSelectModeChange(TitleBarSelectModeEvent event) {
        if(event.isDownloadType()) {
            // Leaving selection mode hides the checkboxes, clears both selections, drops the
            // highlighted row style, redraws, and then calls onPauseOrstartAll with false.
            if (event.isCheckBoxHideEvent()) {
                mAdapter.setCheckboxStateShow(false);
                mAdapter.clearAllSelectList(true);
                //没有checkbox了，要把上一个点击的item样式清掉
                mAdapter.setShouldClear(true);
                mAdapter.notifyDataSetChanged();
                onPauseOrstartAll(false);
            }else if (event.isTitleBarSelectClickEvent()) {
                mAdapter.putSelectAll();
            } else if (event.isTitleBarUnSelectClickEvent()) {
                mAdapter.clearAllSelectList(false);
            }else if(event.isTitleBarCancelClickEvent()){
                // A cancel click makes the same bulk call as a long press, but with false as the
                // third argument.
                TransferManager.pauseOrStartAllDownloadTasks(DownloadFragment.this, mContext, false,false);
            }
        }else{
            //退出选择任务模式
            if(event.isCheckBoxHideEvent() && mAdapter != null){
                mAdapter.setShouldClear(true);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void deleteSingleTaskDialog() {

        UpDownDialog dialog = new UpDownDialog(mContext,R.style.dialog);

        // Confirming deletes every checked task, not just one. It then posts ID_CHECKBOX_HIDE,
        // which this fragment's own subscriber handles to leave selection mode, and
        // ID_TITLE_BAR_SELECT_HIDE, which this fragment does not handle.
        dialog.setPositiveOnClickListener(v -> {

            deleteSelectedTasks();
            EventBus.getDefault().post(new TitleBarSelectModeEvent(TitleBarSelectModeEvent.ID_CHECKBOX_HIDE, TitleBarSelectModeEvent.TAB_DOWNLOAD));
            EventBus.getDefault().post(new TitleBarSelectModeEvent(TitleBarSelectModeEvent.ID_TITLE_BAR_SELECT_HIDE, TitleBarSelectModeEvent.TAB_DOWNLOAD));
            dialog.dismiss();
            // Reports the click to the Sensors Analytics SDK.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });

        String title = mContext.getString(R.string.fasdk_transfer_confirm_delete_file);
        String content = mContext.getString(R.string.transfer_delete_download_file_tip_new);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.show();
    }

    /**
     * Runs the same delete-and-leave-selection flow through FaTransferConfirmDialog, with a
     * different tip string and the dialog's checkbox hidden.
     */
    private void showTransferConfirmDialog() {

        FaTransferConfirmDialog dialog = new FaTransferConfirmDialog(this.mContext);
        FaTransferConfirmDialog.DialogCallback callback = new FaTransferConfirmDialog.DialogCallback() {
            @Override
            public void cancel() {
                dialog.dismiss();
            }

            @Override
            public void submit() {
                deleteSelectedTasks();
                EventBus.getDefault().post(new TitleBarSelectModeEvent(TitleBarSelectModeEvent.ID_CHECKBOX_HIDE, TitleBarSelectModeEvent.TAB_DOWNLOAD));
                EventBus.getDefault().post(new TitleBarSelectModeEvent(TitleBarSelectModeEvent.ID_TITLE_BAR_SELECT_HIDE, TitleBarSelectModeEvent.TAB_DOWNLOAD));
                dialog.dismiss();
            }
        };
        String title = mContext.getString(R.string.fasdk_transfer_confirm_delete_file);
        String content = mContext.getString(R.string.fasdk_transfer_confirm_delete_file_tip);

        dialog.setText(title).setTips(content, 0)
                .checkBoxVisible(false)
                .setCallback(callback)
                .show();
    }

    @Override
    public void onPauseOrstartAll(boolean pauseOrStartAll) {
        // Skips the call until initView has set mContext. It passes true as the last flag, as the
        // adapter's all button does.
        if(mContext != null){
            TransferManager.pauseOrStartAllDownloadTasks(DownloadFragment.this,mContext, pauseOrStartAll,true);
        }

    }

    @Override
    public void onDestroy() {
        // Undoes both registrations made in initView, so neither the broadcast receiver nor
        // EventBus keeps calling this destroyed fragment.
        super.onDestroy();

        unRegisterBroadcast();
        unRegisterEvent();
    }
}
