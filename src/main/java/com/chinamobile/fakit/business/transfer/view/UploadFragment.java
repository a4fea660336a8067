/*
 * Shows the upload transfer list. On every resume it rebuilds the rows on
 * TransferManagerActivity's executor from the uploading and finished tasks held by
 * FileUploadUtils. It then hands them to TransferUploadAdapter on the UI thread and switches
 * between the empty tip and the title bar's right text. Local broadcasts about uploads, plus
 * EventBus events from the title bar and delete button, drive partial refreshes, selection mode
 * and deletion. Adapter callbacks forward per-task actions to TransferManager. initView must run
 * before anything else, because it creates the adapter and registers both receivers, and onDestroy
 * unregisters them.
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
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.transfer.TransferManager;
import com.chinamobile.fakit.business.transfer.adapter.TransferSelectAdapter;
import com.chinamobile.fakit.business.transfer.adapter.TransferUploadAdapter;
import com.chinamobile.fakit.business.transfer.model.TransferListItemInfo;
import com.chinamobile.fakit.business.transfer.model.event.DeleteBtnEvent;
import com.chinamobile.fakit.business.transfer.model.event.TitleBarSelectModeEvent;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.SavePhoneDatasSPUtil;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.UpDownDialog;
import com.chinamobile.fakit.common.net.uploadNew.FileUploadUtils;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.event.UpdateNotifyEvent;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.upload.FaMultipartUploadTask;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadFragment extends BaseTransferFragment {

    private Context mContext;
    private LinearLayout mEmptyTipsLayout;
    private ImageView mEmptyTipsIv;
    private TextView mEmptyTipsTv;
    private ListView mListView;
    private TransferUploadAdapter mAdapter;
    /**
     * Starts empty so the adapter can be built in initView. loadDatas later swaps this reference
     * instead of filling the list, so the adapter only sees new rows once refreshDatas passes them
     * through updateData.
     */
    private List<TransferListItemInfo> mTransList = new ArrayList<>();
    private UpdateUploadInfoReceiver updateUploadInfoReceiver;

    /**
     * Supplied from outside through setTopTitleBar and may stay null; setEmptyView then skips
     * updating the right title text.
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
        mEmptyTipsIv.setImageResource(R.drawable.ic_empty_upload_img);
        mEmptyTipsTv = (TextView) mRootView.findViewById(R.id.tv_empty_tips);
        mContext = getActivity();
        // The adapter is built over the same list object this fragment holds at this moment.
        mAdapter = new TransferUploadAdapter(mContext, mTransList, McloudSettingUtils.isNewline());
        mAdapter.setTabType(0);
        mListView.setAdapter(mAdapter);
        // Must come after the adapter is created, since every listener is installed on mAdapter.
        bindListener();

        // At this point the list is still empty, so the empty tip shows until the first refresh
        // started in onResume finishes.
        setEmptyView();
        // 注册广播
        registerBroadcast();
        registerEvent();

    }

    /**
     * Asks for confirmation before deleting. On submit it deletes the selected tasks, then posts
     * two TitleBarSelectModeEvent instances with fixed codes, which this fragment also receives
     * through onTitleBarSelectModeChange. Cancel only closes the dialog.
     */
    private void showTransferConfirmDialog() {
        final FaTransferConfirmDialog dialog = new FaTransferConfirmDialog(mContext);
        FaTransferConfirmDialog.DialogCallback callback = new FaTransferConfirmDialog.DialogCallback() {

            @Override
            public void submit() {
                deleteSelectedTasks();
                EventBus.getDefault().post(new TitleBarSelectModeEvent(-2147483631, 0));
                EventBus.getDefault().post(new TitleBarSelectModeEvent(-2147483642, 0));
                dialog.dismiss();
            }

            @Override
            public void cancel() {
                dialog.dismiss();
            }
        };
        String text = mContext.getString(R.string.fasdk_transfer_confirm_delete_upload_record);
        String tips = mContext.getString(R.string.fasdk_transfer_confirm_delete_upload_record_content);
        // The checkbox is hidden, so the only choice is submit or cancel.
        dialog.setText(text).setTips(tips, 0).checkBoxVisible(false).setCallback(callback).show();
    }

    /**
     * All seven actions go to the same onReceive, which expects a serializable "data" extra on
     * every one of them.
     */
    private void registerBroadcast() {
        updateUploadInfoReceiver = new UpdateUploadInfoReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(EventTag.ON_UPLOAD_NEW_START);
        filter.addAction(EventTag.ON_UPLOAD_FINISH);
        filter.addAction(EventTag.ADD_UPLOAD_TASK);
        filter.addAction(EventTag.UP_DATEALL);
        filter.addAction(EventTag.PAUSE_ALL);
        filter.addAction(EventTag.ON_ERROR);
        filter.addAction(EventTag.UPLOAD_TRANSFER_DELETE);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(updateUploadInfoReceiver, filter);
    }

    private void registerEvent() {
        EventBus.getDefault().register(this);
    }

    private void unRegisterEvent() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Unregisters both channels so that no broadcast or EventBus event reaches the fragment after
     * it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterBroadcast();
        unRegisterEvent();
    }

    @Override
    public void onPauseOrstartAll(boolean isPause) {
        // mContext is only set in initView, so calls made before the view exists are ignored.
        if (mContext != null) {
            TransferManager.pauseOrStartAllUploadTasks(this, mContext, isPause, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so the list reflects task changes made while the fragment was
        // hidden.
        refreshDatas();
    }

    /**
     * Events for the upload list drive selection mode here. For the other list, only a
     * hide-checkbox event has an effect, and it just marks the adapter to clear and redraws it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTitleBarSelectModeChange(TitleBarSelectModeEvent titleBarSelectModeEvent) {
        //如果是上传任务列表
        if (titleBarSelectModeEvent.isUploadType()) {
            //如果是取消按钮
            if (titleBarSelectModeEvent.isCheckBoxHideEvent()) {
                // Leaving select mode hides the checkboxes, drops the selection, flags the adapter
                // to clear, and then calls onPauseOrstartAll(false) for all upload tasks.
                mAdapter.setCheckboxStateShow(false);
                mAdapter.clearAllSelectList(true);
                mAdapter.setShouldClear(true);
                onPauseOrstartAll(false);
            } else if (titleBarSelectModeEvent.isTitleBarSelectClickEvent()) {
                //如果是全选按钮
                mAdapter.putSelectAll();
            } else if (titleBarSelectModeEvent.isTitleBarUnSelectClickEvent()) {
                //如果是全不选按钮
                mAdapter.clearAllSelectList(false);
            } else if (titleBarSelectModeEvent.isTitleBarCancelClickEvent()) {
                //如果是完成按钮
                TransferManager.pauseOrStartAllUploadTasks(this, mContext, false, false);
            }
        } else {
            if (titleBarSelectModeEvent.isCheckBoxHideEvent()) {
                // Guards against an event arriving while the adapter is not set.
                if (mAdapter != null) {
                    mAdapter.setShouldClear(true);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteClickEvent(DeleteBtnEvent deleteBtnEvent) {
        // Reacts only when the event is both for uploads and a delete click.
        if (deleteBtnEvent.isUploadType() && deleteBtnEvent.isDeleteBtnClick()) {
            deleteSingleTaskDialog();
        }
    }

    /**
     * Runs the same delete sequence as showTransferConfirmDialog, but in an UpDownDialog. Only the
     * positive button gets a listener here.
     */
    private void deleteSingleTaskDialog() {
        final UpDownDialog dialog = new UpDownDialog(mContext, R.style.dialog);
        dialog.setPositiveOnClickListener(v -> {
            deleteSelectedTasks();
            EventBus.getDefault().post(new TitleBarSelectModeEvent(-2147483631, 0));
            EventBus.getDefault().post(new TitleBarSelectModeEvent(-2147483642, 0));
            dialog.dismiss();
            // Reports the click to the SensorsData analytics SDK.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        String title = mContext.getString(R.string.transfer_confirm_delete_upload_record);
        String ok = mContext.getString(R.string.transfer_confirm_delete_upload_record_content_new);
        dialog.setTitle(title);
        dialog.setContent(ok);
        dialog.show();
    }

    @Override
    public TransferSelectAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * 初始化监听事件
     */
    public void bindListener() {
        // Each callback passes this fragment to TransferManager, so TransferManager can call back
        // into it, for example through updatePauseAllBtn or the delete methods.
        mAdapter.setTransferOprateListener(new TransferUploadAdapter.TransferOprateListener() {
            @Override
            public void onPauseOrstartAll(boolean isPause) {
                TransferManager.pauseOrStartAllUploadTasks(UploadFragment.this, mContext, isPause, true);
            }

            @Override
            public void onClearCurrentFinished(FaMultipartUploadTask task, boolean isClear, boolean isShowIngDialog) {
                TransferManager.clearSingleUploadTaskDialog(UploadFragment.this, task, isClear, isShowIngDialog);
            }

            @Override
            public void onClearCurrentTransfering(FaMultipartUploadTask task, boolean isClear, boolean isShowIngDialog) {
                TransferManager.clearSingleUploadTaskDialog(UploadFragment.this, task, isClear, isShowIngDialog);
            }

            @Override
            public void onRestartOrPause(FaMultipartUploadTask task) {
                TransferManager.pauseOrStartUploadTask(mContext, task);
            }

            /**
             * 长按任务暂停或开始所有任务
             * @param task
             */
            @Override
            public void onLongClick(FaMultipartUploadTask task) {
                // Whichever task is long-pressed, this calls pauseOrStartAllUploadTasks with
                // isPause true and the last flag false.
                TransferManager.pauseOrStartAllUploadTasks(UploadFragment.this, mContext, true, false);
            }
        });
    }

    /**
     * Builds a flat row list. For each non-empty group (uploading first, then finished) it adds
     * one header row, then one row per task. The header reuses the group's first task and carries
     * the group size. Example: 3 uploading and 2 finished tasks give H(3), u1, u2, u3, H(2), f1,
     * f2, which is 7 rows.
     */
    private void loadDatas() {
        long time = System.currentTimeMillis();
        List<TransferListItemInfo> tempDatas = new ArrayList<>();
        // 获取正在上传的任务
        List<FaMultipartUploadTask> uploadingTasks = FileUploadUtils.getInstance().restoreUploadingTask();
        // Iterates a copy of the finished tasks rather than the list returned by FileUploadUtils.
        List<FaMultipartUploadTask> finishTasks = new ArrayList<>(FileUploadUtils.getInstance().resoreFinishTasks());
        if (null != uploadingTasks && uploadingTasks.size() > 0) {
            LogUtilsFile.i("wxp", "upload 组装上传中数据");
            boolean infoAdded = false;
            int count = uploadingTasks.size();
            for (FaMultipartUploadTask task : uploadingTasks) {
                TransferListItemInfo tempInfo = new TransferListItemInfo();
                TransferListItemInfo infoItem = new TransferListItemInfo();
                tempInfo.setUploadTask(task);
                infoItem.setUploadTask(task);
                // Only on the first task is the extra header row added, ahead of that task's own
                // row; infoAdded stops any second header.
                if (!infoAdded) {
                    tempInfo.setHeader(true); // 添加了第一个info头
                    tempInfo.setTransferFinish(false);
                    tempInfo.setCount(count);
                    tempDatas.add(tempInfo);

                    infoItem.setHeader(false);
                    infoItem.setTransferFinish(false);
                    infoItem.setCount(count);
                    infoAdded = true;
                } else {
                    infoItem.setHeader(false);
                    infoItem.setTransferFinish(false);
                    infoItem.setCount(count);
                }
                tempDatas.add(infoItem);
            }
        }
        if (null != finishTasks && finishTasks.size() > 0) {
            LogUtilsFile.i("wxp", "upload 组装上传完成数据");
            boolean infoAdded = false;
            int count = finishTasks.size();
            for (FaMultipartUploadTask task : finishTasks) {
                TransferListItemInfo tempInfo = new TransferListItemInfo();
                TransferListItemInfo infoItem = new TransferListItemInfo();
                tempInfo.setUploadTask(task);
                infoItem.setUploadTask(task);
                if (!infoAdded) {
                    tempInfo.setHeader(true); // 添加了第一个info头
                    tempInfo.setTransferFinish(true);
                    tempInfo.setCount(count);
                    tempDatas.add(tempInfo);

                    infoItem.setHeader(false);
                    infoItem.setTransferFinish(true);
                    infoItem.setCount(count);
                    infoAdded = true;
                } else {
                    infoItem.setHeader(false);
                    infoItem.setTransferFinish(true);
                    infoItem.setCount(count);
                }
                tempDatas.add(infoItem);
            }
        }

        LogUtilsFile.i("wxp", "upload loadData mTransList : " + tempDatas.size());
        LogUtilsFile.i("wxp", "upload loadData time : " + (System.currentTimeMillis() - time)+"ms");
        // Replaces the field reference. The adapter keeps its old list until updateData receives
        // this one on the UI thread.
        mTransList = tempDatas;
    }

    /**
     * Loads off the UI thread, then updates the adapter and empty view on the UI thread, as
     * adapter changes require. mContext must already be an Activity, which initView ensures by
     * taking it from getActivity.
     */
    public void refreshDatas() {
        TransferManagerActivity.mExecutor.execute(new Runnable() {

            @Override
            public void run() {
                loadDatas();
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        mAdapter.updateData(mTransList);
                        setEmptyView();
                    }
                });
            }
        });
    }

    public void updatePauseAllBtn(boolean isCanPause) {
        mAdapter.setPausedAllBtnText(isCanPause);
    }

    public void deleteTransferingTasks() {
        // deleteFinishTasks passes true to the same call; this variant passes false.
        mAdapter.clearData(false);
        setEmptyView();
    }

    /**
     * 直接删除完成的列表
     */
    public void deleteFinishTasks() {
        // Clears the phone data cache and the "current_photo_lists" preference before emptying the
        // finished rows. deleteAllTasks does the same.
        SavePhoneDatasSPUtil.getInstance(getContext()).clearAllData();
        SharedPreferenceFamilyUtil.removeValue("current_photo_lists");
        
        mAdapter.clearData(true);
        setEmptyView();
    }

    /**
     * 删除所有当前正在上传的任务 并且清空本地数据缓存
     */
    public void deleteAllTasks() {
        SavePhoneDatasSPUtil.getInstance(getContext()).clearAllData();
        SharedPreferenceFamilyUtil.removeValue("current_photo_lists");
        
        // Unlike the two methods above, this empties both groups in the adapter at once.
        mAdapter.clearAll();
        setEmptyView();
    }

    public void deleteCurrentTask() {
        // Redraws from the adapter's own data after one task is removed elsewhere, then re-checks
        // the empty state.
        mAdapter.updateData();
        setEmptyView();
    }

	/*
	 *         * 切换为选择状态 
	 */

    @Override
    public void changeSelectMode() {
        // Only the adapter is switched into select mode; the title bar is updated through events.
        mAdapter.setCheckboxStateShow(true);
    }

    public void setEmptyView() {
        // A null or empty adapter list counts as empty. The right title is then cleared so no
        // select entry is offered when there is nothing to select.
        if (mAdapter.getData() == null || mAdapter.getData().size() == 0) {
            mEmptyTipsTv.setText("暂无上传记录");
            mEmptyTipsLayout.setVisibility(View.VISIBLE);
            if (topTitleBar != null) {
                topTitleBar.setRightTitleText("");
            }
        } else {
            mEmptyTipsLayout.setVisibility(View.GONE);
            if (topTitleBar != null) {
                topTitleBar.setRightTitleText("选择");
            }
        }
    }

    /**
     * 删除列表当前选中的任务
     */
    public void deleteSelectedTasks() {
        // Handles each group either whole or by selection. When a group is reported fully
        // selected, it is cleared through clearTasksUploadDialog and the adapter list. Otherwise
        // only its selected tasks are collected. Example: all uploading rows plus 2 finished rows
        // selected sends the uploading group to clearTasksUploadDialog(this, false) and the 2
        // finished tasks to clearUploadTasks.
        List<FaMultipartUploadTask> uploadDatas = new ArrayList<>();
        if (mAdapter.checkIngAll()) {
            TransferManager.clearTasksUploadDialog(this, false);
            mAdapter.clearIngList();
        } else {
            for (TransferListItemInfo itemInfo : mAdapter.getDoingTaskSelectedList().values()) {
                uploadDatas.add(itemInfo.getUploadTask());
            }
        }
        if (mAdapter.checkFinishAll()) {
            TransferManager.clearTasksUploadDialog(this, true);
            mAdapter.clearFinishList();
        } else {
            for (TransferListItemInfo itemInfo : mAdapter.getFinishedTaskSelectedList().values()) {
                uploadDatas.add(itemInfo.getUploadTask());
            }
        }
        // The collected tasks from both groups are cleared in one call, even when the list is
        // empty because both groups were fully selected.
        TransferManager.clearUploadTasks(uploadDatas, true);
        mAdapter.clearSelectedAll();
        setEmptyView();
    }

    private void unRegisterBroadcast() {
        // The receiver exists only after registerBroadcast has run in initView.
        if (updateUploadInfoReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(updateUploadInfoReceiver);
        }
    }

    public List<TransferListItemInfo> getmTransList() {
        return mTransList;
    }

    /**
     * Applies upload broadcasts to the adapter: a generic refresh, or removal of a single deleted
     * row.
     */
    private class UpdateUploadInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            UpdateNotifyEvent updateJobEvent = (UpdateNotifyEvent) intent.getExtras().getSerializable("data");
            // msgType 0 triggers a refresh whatever the action is.
            if (updateJobEvent.msgType == 0) {
                mAdapter.updateData();
            }
            // A row is removed only when the action is UPLOAD_TRANSFER_DELETE and msgType is 5.
            // Both the row at uploadDeletePosition and its task are cleared.
            if (EventTag.UPLOAD_TRANSFER_DELETE.equals(action) && updateJobEvent.msgType == 5) {
                mAdapter.removeItem(updateJobEvent.uploadDeletePosition);
                TransferManager.clearSingleUploadTaskDialog(UploadFragment.this, updateJobEvent.mUploadTask, true, true);
            }
        }

    }

    public void setTopTitleBar(TopTitleBar topTitleBar) {
        this.topTitleBar = topTitleBar;
    }

}
