/*
 * Base screen for one transfer list (getTaskType picks the kind, 1 being download). It holds three
 * copy-on-write lists: in-progress tasks, finished tasks, and the combined list that the adapter
 * draws. bindUI builds the views and adapter and then asks the presenter to load data. List
 * updates from outside (refreshUI, refreshDatas, resetTaskList, resetFinishList) are applied on
 * the UI thread. The adapter's callbacks for selection, pause or resume, delete, swipe and open
 * are routed back into this class. The pause-all state lives in mIsPauseAll and is mirrored into
 * ConfigUtil.TransConfig.ISPAUSEALL. Subclasses fill in the empty hooks such as pauseAllTasks,
 * startAll and deleteTask.
 */
package com.chinamobile.mcloud.client.transfer;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.component.core.db.transferfinish.DBTransFinishedUtil;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;
import com.chinamobile.mcloud.client.logic.transfer.urltask.UrlTaskManager;
import com.chinamobile.mcloud.client.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.client.mvp.BaseFragment;
import com.chinamobile.mcloud.client.transfer.utils.ActivityUtils;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileRecord;
import com.chinamobile.mcloud.client.ui.transfer.adapter.TransferTaskAdapter;
import com.chinamobile.mcloud.client.ui.transfer.adapter.TransfertaskViewHolder;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class TransferBaseFragment extends BaseFragment<TransferBasePrst> {
    /**
     * Replaced in bindUI by the runtime class name, so the handleBtnAll logs carry the concrete
     * subclass name.
     */
    private String TAG = "TransferBaseFragment";
    private ListView mListView;
    private LinearLayout mNoDateLayout;
    private TextView mNoDateText;
    private ImageView mNoDateImage;
    private TransferTaskAdapter mAdapter;
    /**
     * Set when a swipe menu closes; openFile ignores taps that arrive within 250 ms of this time.
     */
    public long mPauseNotifyChangeTime;
    private View mLoadingTip;
    private ActivityUtils.OnFragmentCallback mOnFragmentCallback;


    /**
     * True when every in-progress task counts as paused. pauseOnClick reads it to choose between
     * pausing all and resuming all, and pauseAll, recoverTransfer, handleBtnAll and
     * checkIsPauseAll write it.
     */
    private boolean mIsPauseAll = false;
    //是否开始全部
    private boolean mShouldStartAll = true;
    /**
     * Set while a delete is running; it blocks the clear and pause-all buttons.
     * handleDeleteDatasFinish resets it, and so does the end of each single-item delete.
     */
    private boolean mDeleteAllIng;
    /**
     * Selection mode, written only by setSelectState; most tap handlers return early while it is
     * true.
     */
    private boolean mSelected;
    /**
     * Raised when a swipe opens or starts closing; the next item click is swallowed and lowers it
     * again.
     */
    private boolean mUserSwipe;
    /**
     * The adapter is handed this same instance, so changes to it show after the next notify.
     * updateTaskList rebuilds it from the two lists below, while refreshDatas replaces it
     * wholesale. Copy-on-write lets the loops here run over a snapshot while it changes.
     */
    private CopyOnWriteArrayList<TransferTaskInfo> mAllLists = new CopyOnWriteArrayList<>();//传输列表
    /**
     * Element 0 is treated as the section header by setIngAll and by deleteOneTransferringTask's
     * child-count arithmetic.
     */
    private CopyOnWriteArrayList<TransferTaskInfo> mTaskLists = new CopyOnWriteArrayList<>();//正在传输列表
    /**
     * Element 0 is treated as the section header by setFinishAll and deleteOneFinishTask.
     */
    private CopyOnWriteArrayList<TransferTaskInfo> mFinishTaskList = new CopyOnWriteArrayList<>();//已完成列表


    /**
     * 全部暂停/恢复操作进行中
     */
    public boolean mDoingResumeAll = false;
    private boolean allSelected = false;

    /**
     * 布局资源id
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_upload_download;
    }

    @Override
    public void bindUI(View rootView) {
        // Changing TAG at bind time makes it reflect the subclass rather than this base class.
        TAG = this.getClass().getName();
        // Hook that is empty here; it runs before any view of this class is looked up.
        handleTransferPath(rootView);

        mLoadingTip = rootView.findViewById(R.id.loadingTip);

        // Must precede loadDatas, because every refresh path dereferences mAdapter and mListView.
        initTaskList(rootView);
        // 隐藏加载提示
        showLoadingTip(false);
        // 加载数据
        getPresenter().loadDatas();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    protected void handleTransferPath(View rootView) {
    }

    protected void showLoadingTip(boolean bShow) {
        // bShow is honoured only when the combined list is empty, the adapter is missing, or the
        // adapter count matches the list size. For example, 5 items with 5 adapter rows obeys
        // bShow, while 5 items with 3 rows forces the tip hidden.
        if (mAllLists.size() <= 0 || mAdapter == null || mAllLists.size() == mAdapter.getCount()) {
            if (mLoadingTip != null) {
                mLoadingTip.setVisibility(bShow ? View.VISIBLE : View.GONE);
            }
        } else {
            mLoadingTip.setVisibility(View.GONE);
        }
    }

    /**
     * 获取传输列表类型，1：下载
     */
    public abstract int getTaskType();

    public boolean ismIsPauseAll() {
        return mIsPauseAll;
    }

    protected String getNoDataText() {
        // getString needs an attached fragment with a context, so both detached cases yield an
        // empty text instead. setNoDataLayout compares this text with the upload string to choose
        // the empty image.
        if (isAdded()) {
            if (getContext() == null) {
                return "";
            }
            return getString(R.string.transfer_up_undata);
        } else {
            return "";
        }

    }

    public void checkRecordState() {
        // The first flag reports on the in-progress list and the second on the finished list; the
        // host receives both along with the list type.
        boolean transferFinishEmpty = mTaskLists.size() == 0;
        boolean taskFinishEmpty = mFinishTaskList.size() == 0;
        if (mOnFragmentCallback != null) {
            mOnFragmentCallback.onCheckRecordSate(getTaskType(), transferFinishEmpty, taskFinishEmpty);
        }

    }

    /**
     * Empty hook, called by onBtn4gCancel when its argument is false.
     */
    public void startAllTaskExceptPauseAnd4g() {

    }

    /**
     * 暂停全部任务，由子类实现
     */
    public void pauseAllTasks(int manualOrListView) {

    }

    /**
     * 点击全部暂停/开始
     */
    public void pauseOnClick(int taskType, boolean manualOrListView) {
        // While a pause-all is still marked as running, any tap gets a wait message. Otherwise the
        // current pause state picks the action: all paused means resume, anything else means
        // pause.
        if (mDoingResumeAll) {
            ActivityUtils.showMsg(R.string.please_wait);
            return;
        }
        if (mIsPauseAll) {

            // With nothing paused there is nothing to resume, so the tap is dropped without a
            // message.
            if (mAdapter.isNoPauseTask()) return;
            mDoingResumeAll = false;
            recoverTransfer(taskType, manualOrListView);
        } else {
            paseAll(taskType, manualOrListView);
        }
    }

    public void paseAll(int taskType, boolean isManual) {
        // This event is recorded for every call; the Up or Dl content-id events below are recorded
        // only for manual taps, type 2 giving Up and type 1 giving Dl.
        record("Andriod.Transfer.Up.AllSuspend");
        pauseAll(taskType);

        //全部暂停打点
        if (taskType == 2 && isManual) {
            FileRecord.recordWithContentId("Andriod.Transfer.Up.AllSuspend");
        } else if (taskType == 1 && isManual) {
            FileRecord.recordWithContentId("Andriod.Transfer.Dl.AllSuspend");
        }

        // Global mirror of the pause state, set after the subclass pause hook has run.
        ConfigUtil.TransConfig.ISPAUSEALL = true;
    }

    /**
     * 全部暂停
     */
    public void pauseAll(int taskType) {
        // Raised before the hook, so taps arriving during the pause see it. Nothing in pauseAll
        // lowers it again; setDoingResumeAll(false) is the way to clear it.
        mDoingResumeAll = true;
        pauseAllTasks(taskType);
        mIsPauseAll = true;
    }

    public void recoverTransfer(int taskType, boolean isManual) {
        // The large-file check runs only when all four hold: mobile network, not in selection
        // mode, ConfigUtil.getTransWifi true, and a manual tap.
        if (NetworkUtil.isMobileNet(getContext()) && !mSelected && ConfigUtil.getTransWifi(mContext.getApplicationContext()) && isManual) {
            boolean shouldShowFileTooLargeConfirm4G = false;
            for (TransferTaskInfo info : mTaskLists) {
                // Entries with no node or no file are skipped. The threshold is 10 * 1024 * 1024 =
                // 10,485,760 bytes, so a 12 MB file triggers the dialog and a 9 MB one does not.
                if (info.getNode() != null && info.getNode().file != null && info.getNode().file.size >= 10 * 1024 * 1024) {
                    shouldShowFileTooLargeConfirm4G = true;
                    break;
                }
            }

            //是否大于10M
            if (shouldShowFileTooLargeConfirm4G) {
                // The dialog gets this fragment and the same type and manual flag. The method
                // returns without starting anything or touching the pause flags.
                ActivityUtils.confirm4GDialog(TransferBaseFragment.this, taskType, isManual);
                return;
            }
        }

        // Type 2 records the Up start event and type 1 the Dl one, only for manual taps; the next
        // event is recorded in every case.
        if (taskType == 2 && isManual) {
            FileRecord.recordWithContentId("Andriod.Transfer.Up.AllStart");
        } else if (taskType == 1 && isManual) {
            FileRecord.recordWithContentId("Andriod.Transfer.Dl.AllStart");
        }

        record("Andriod.Transfer.Up.AllStart");
        startAll(taskType, isManual);

        // For type 4, the URL task manager is started in addition to the subclass hook.
        if (taskType == 4) {
            UrlTaskManager.getInstance(getContext()).startAll();
        }

        // Both pause flags are cleared only after the start hooks have been called.
        ConfigUtil.TransConfig.ISPAUSEALL = false;
        mIsPauseAll = false;
    }

    /**
     * 开始全部任务，由子类实现
     */
    public void startAll(int taskType, boolean manualOrListView) {

    }

    private void initTaskList(View view) {
        mListView = view.findViewById(R.id.transfer_task_list);
        mNoDateLayout = view.findViewById(R.id.transfer_no_data_layout);
        mNoDateText = view.findViewById(R.id.transfer_no_data_text);
        mNoDateImage = view.findViewById(R.id.transfer_no_data_img);
        // The long press is consumed only when a host callback exists; otherwise false lets the
        // list handle it normally.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnFragmentCallback != null) {
                    mOnFragmentCallback.onLongItemSelect(true);
                    return true;
                }
                return false;
            }
        });
        // The adapter receives this fragment and the filename-newline setting read from the
        // application context.
        mAdapter = new TransferTaskAdapter(getContext(), this, ConfigUtil.getFilenameNewlineShow(CCloudApplication.getContext()));
        mAdapter.setType(getTaskType());
        // Shares mAllLists by reference, so updateTaskList and refreshDatas feed the adapter
        // directly.
        mAdapter.setTaskList(mAllLists);
        mAdapter.setListener(new TransferTaskAdapter.TransferOprateListener() {

            @Override
            public void onClearTransferings() {
                // 选择模式下按钮置灰禁用
                if (mSelected) return;
                // Clearing in-progress tasks is refused while another delete is running.
                if (mDeleteAllIng) {
                    ActivityUtils.showMsg(R.string.transfer_delete_all_ing);
                    return;
                }
                deleteTaskDialog(false);
            }

            @Override
            public void setIngSelected(boolean isSelectAll) {
                // Every entry is marked, header row included, and the adapter's selection set is
                // kept in step before the combined list is rebuilt.
                for (TransferTaskInfo info : mTaskLists) {

                    if (isSelectAll) {
                        info.setChecked(true);
                        mAdapter.putSelect(info);
                    } else {
                        info.setChecked(false);
                        mAdapter.removeSelect(info);
                    }
                }
                updateTaskList();
            }

            @Override
            public void setFinishedSelected(boolean isSelectAll) {
                // Same as setIngSelected, but over the finished list, header included.
                for (TransferTaskInfo info : mFinishTaskList) {
                    if (isSelectAll) {
                        info.setChecked(true);
                        mAdapter.putSelect(info);
                    } else {
                        info.setChecked(false);
                        mAdapter.removeSelect(info);
                    }

                }
                updateTaskList();
            }


            @Override
            public boolean finishAll() {
                // Re-evaluates the finished header checkbox and returns whether every finished
                // item is checked.
                return setFinishAll();
            }

            @Override
            public boolean ingAll() {
                return setIngAll();
            }

            @Override
            public void onClearFinisheds() {
                if (mSelected) return;
                deleteTaskDialog(true);
            }

            @Override
            public void isSelectedAll(boolean isSelectedAll) {
                if (mOnFragmentCallback != null) {
                    mOnFragmentCallback.isSelectedAll(isSelectedAll);
                }
            }

            @Override
            public void onCheckBoxStatusChange(boolean isSelect) {
                if (mOnFragmentCallback != null) {
                    mOnFragmentCallback.onCheckboxChange(isSelect);
                }
            }

            @Override
            public void onRestartOrPause(TransferTaskInfo taskInfo) {
                // Recorded before the selection and wait checks, so taps that are then ignored are
                // still counted.
                record("Andriod.Transfer.Up.AllStart");
                if (mSelected) return;
                if (mDoingResumeAll) {
                    ActivityUtils.showMsg(R.string.please_wait);
                    return;
                }

                startOrPauseTask(taskInfo);
            }

            @Override
            public void onClearCurrentFinished(TransferTaskInfo task) {
                deleteCurrentTaskDialog(true, task);
            }

            @Override
            public void onClearCurrentTransfering(TransferTaskInfo task) {
                deleteCurrentTaskDialog(false, task);
            }

            @Override
            public void onPauseAll() {
                if (mSelected) return;
                if (mDeleteAllIng) {
                    ActivityUtils.showMsg(R.string.transfer_delete_all_ing);
                    return;
                }
                // Captures the state before toggling: if everything was paused, this tap means
                // start all.
                mShouldStartAll = mIsPauseAll;
                pauseOnClick(getTaskType(), true);
            }

            @Override
            public void onItemClick(int position, TransfertaskViewHolder holder) {

                // Rapid repeat taps are dropped first, before the swipe and selection handling.
                if (Util.isFastClick())
                    return;

                // 滑动后的点击忽略一次
                if (mUserSwipe) {
                    // Swallows exactly one click after a swipe, so lifting a finger from a swipe
                    // does not also open or restart the row.
                    mUserSwipe = false;
                    return;
                }
                int type = mAdapter.getItemViewType(position);
                // 全选判断
                TransferTaskInfo info = mAllLists.get(position);
                // In selection mode the tap toggles the row's check. Then both header checkboxes
                // are re-evaluated and the host is told whether anything is checked. Execution
                // continues below, where mSelected usually stops it.
                if (info.isSelectStatus()) {
                    if (!info.isChecked()) {
                        info.setChecked(true);
                        mAdapter.putSelect(info);
                    } else {
                        info.setChecked(false);
                        mAdapter.removeSelect(info);
                    }
                    setIngAll();
                    setFinishAll();
                    mAdapter.checkSelectAll();

                    deleteBoxShow();
                    mAdapter.notifyDataSetChanged();
                }
                // Only view types 0 and 3 go on to open or restart; any other row type ends here.
                if (type != 0 && type != 3)
                    return;

                // 选择模式下按钮置灰禁用
                if (mSelected) return;
                if (mDoingResumeAll) {
                    ActivityUtils.showMsg(R.string.please_wait);
                    return;
                }

                // The task is found through the file name stored as the holder's tag, not by
                // position; no match ends the click.
                String fileName = (String) holder.fileName.getTag();
                TransferTaskInfo task = mAdapter.getTask(fileName);
                if (task == null)
                    return;

                // A finished task opens. A task in status 3 (which handleBtnAll counts as paused)
                // that carries an error code is restarted. Anything else shows the unfinished tip.
                if (task.isFinished()) {
                    // The file opened is the adapter's item at this position, not the task found
                    // by file name.
                    openFile((TransferTaskInfo) mAdapter.getItem(position));
                } else if (task.getStatus() == 3 && !TextUtils.isEmpty(task.getErrorCode())) {
                    startOrPauseTask(task);
                } else {
                    ActivityUtils.showMsg(getTransferClickUnfinishedTips());
                }
            }


        });
        mAdapter.setSwipListener(new TransferTaskAdapter.SwipListener() {
            @Override
            public void onOpenSwip() {
                mUserSwipe = true;
            }

            @Override
            public void onCloseSwip() {
                // Stamps the close time that openFile's 250 ms guard compares against.
                mPauseNotifyChangeTime = System.currentTimeMillis();
            }

            @Override
            public void onStartCloseSwipe() {
                mUserSwipe = true;
            }
        });

        mListView.setAdapter(mAdapter);
        // 开启嵌套滚动
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setNestedScrollingEnabled exists only from API 21, hence the version check.
            mListView.setNestedScrollingEnabled(true);
        }


    }

    /**
     * Overridable message id for taps on unfinished rows; the default is the upload wording.
     */
    protected int getTransferClickUnfinishedTips() {
        return R.string.transfer_upload_click_unfinished;
    }

    public TransferTaskAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Closes both the adapter's cellular dialog and the one held by ActivityUtils.
     */
    public void dismissConfirm4gDialog() {

        if (getAdapter() != null) {
            getAdapter().dismiss4GDialog();
        }

        ActivityUtils.dismissTransInCellularConfirmDialog();
    }


    /**
     * Redraws one row in place instead of notifying the whole adapter. The first non-header entry
     * whose task id matches ti is located, and if its row is on screen, it is filled with ti's
     * data.
     */
    public void updateDownloadState(TransferTaskInfo ti) {
        if (ti == null) {
            return;
        }
        final String taskId = ti.getTaskId();
        if (TextUtils.isEmpty(taskId)) {
            return;
        }

        int position = -1;
        for (TransferTaskInfo info : mAdapter.getData()) {
            if (!info.isHeader() && !TextUtils.isEmpty(info.getTaskId()) && info.getTaskId().equals(taskId)) {
                // indexOf gives the first equal element, which is the same entry the loop just
                // matched.
                position = mAdapter.getData().indexOf(info);
                break;
            }
        }

        if (position == -1) {
            return;
        }

        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int lastVisiblePosition = mListView.getLastVisiblePosition();
        // ListView positions count header views, so they are added. For example, data position 4
        // with one header view gives index 5; with rows 2 to 8 visible, it is child 5 - 2 = 3.
        int index = position + mListView.getHeaderViewsCount();

        if (index < firstVisiblePosition || index > lastVisiblePosition) {
            return;
        }

        // getChildAt takes an offset from the first visible row, not an adapter position.
        View view = mListView.getChildAt(index - firstVisiblePosition);
        if (view == null || view.getTag() == null || !(view.getTag() instanceof TransfertaskViewHolder)) {
            return;
        } else {
            // Off-screen rows, or views without a view holder tag, were skipped above; they pick
            // up changes on their next bind.
            mAdapter.fitHolderData(position, view, ti, (TransfertaskViewHolder) view.getTag());
        }

    }

    private void updateTaskList() {

        // Combined order is always in-progress entries first and finished entries after, each with
        // whatever header it holds.
        mAllLists.clear();
        mAllLists.addAll(mTaskLists);
        mAllLists.addAll(mFinishTaskList);
        if (mAdapter != null) {
            mAdapter.setTaskList(mAllLists);
        }
    }

    public void startOrPauseTask(TransferTaskInfo info) {
        getPresenter().startOrPauseTask(info);
    }

    /**
     * 重置已完成列表
     */
    public void resetFinishList(List<TransferTaskInfo> taskLists) {
        // Does nothing when detached. The swap runs on the UI thread and leaves mAllLists and the
        // adapter untouched until the next rebuild.
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(() -> {
            mFinishTaskList.clear();
            mFinishTaskList.addAll(taskLists);
        });
    }

    /**
     * 开始刷新传输速度
     */
    public void startRefreshSpeed() {
        // Passes the list type so the presenter can refresh speed for this list only.
        getPresenter().startRefreshSpeed(getTaskType());
    }

    public void stopRefreshSpeed() {
        getPresenter().stopRefreshSpeed();
    }


    public void refreshUI(List<TransferTaskInfo> taskLists, float totalSpeed) {
        // The data refresh and the button-state check each post their own UI-thread work.
        refreshDatas(taskLists, totalSpeed);
        handleBtnAll();
    }

    private boolean setIngAll() {
        // Element 0 is the header, so a list with fewer than two entries has no items; in that
        // case it returns false without touching the header or rebuilding.
        int allItemCount = mTaskLists.size() - 1;

        if (allItemCount < 1) {
            return false;
        }

        int checkedCount = 0;

        for (TransferTaskInfo info : mTaskLists) {
            // 去掉标题
            if (info.isHeader() || info.getBase() == null) {
                // Headers and entries without a base are left out of the count.
                continue;
            }
            if (info.isChecked()) {
                checkedCount++;
            }

        }

        // For example, a header plus 3 tasks with all 3 checked gives 3 == 3, so the header box is
        // ticked; with 2 checked it is cleared.
        boolean isSelectedAll = checkedCount == allItemCount;
        if (isSelectedAll) {
            mTaskLists.get(0).setChecked(true);
        } else {
            mTaskLists.get(0).setChecked(false);
        }

        updateTaskList();

        return isSelectedAll;
    }

    private boolean setFinishAll() {
        // A header alone, or an empty list, returns false with no header change or rebuild.
        if (mFinishTaskList.size() < 2) {
            return false;
        }
        int itemCount = 0;
        for (TransferTaskInfo info : mFinishTaskList) {
            // 去掉标题
            if (info.getBase() == null || TextUtils.isEmpty(info.getBase().getId())) {
                // Entries with no base or an empty base id, such as the header, are not counted.
                continue;
            }

            if (info.isChecked()) {
                itemCount++;
            }
        }

        // For example, a header plus 2 finished items with both checked gives 2 == 3 - 1, so the
        // header is ticked.
        boolean isSelectedAll = itemCount == mFinishTaskList.size() - 1;
        if (isSelectedAll) {
            mFinishTaskList.get(0).setChecked(true);
        } else {
            mFinishTaskList.get(0).setChecked(false);
        }

        updateTaskList();

        return isSelectedAll;
    }

    /**
     * 处理全部暂停/开始按钮状态
     */
    public void handleBtnAll() {
        // While the fragment is attached, the count is posted to the UI thread's queue, where the
        // paused tasks are counted and the flags written in one step, in order with the pause-all
        // and resume-all taps. It counts over a snapshot of mTaskLists. Nulls and headers are left
        // out of the total. With a header and 3 tasks all paused, 3 == 4 - 1 gives pause-all. With
        // only a header, 0 == 1 - 1 also gives pause-all.
        if (getActivity() == null) {
            // Nothing is posted while detached, so the flags keep their previous values.
            return;
        }
        // The header row's node status mirrors the flag, and a node is created when the header
        // has none, so the toggle button always has a status to draw.
        TaskScheduler.postMain(() -> {
            // An empty in-progress list leaves both flags and the header row as they were.
            if (mTaskLists.size() < 1) {
                return;
            }

            List<TransferTaskInfo> taskItems = new ArrayList<>(mTaskLists);

            int pauseCount = 0;
            int headerCount = 0;

            for (TransferTaskInfo info : taskItems) {
                if (info == null || info.isHeader()) {
                    headerCount += 1;
                    continue;
                }
                if (info.getStatus() == 2 || info.getStatus() == 3 || (info.getStatus() == 5
                        && ismIsPauseAll())) {
                    // Status 2 or 3 always counts as paused. Status 5 counts only while
                    // mIsPauseAll is already true, so the result depends on the flag's previous
                    // value.
                    pauseCount += 1;
                }
            }
            mIsPauseAll = (pauseCount == taskItems.size() - headerCount);
            ConfigUtil.TransConfig.ISPAUSEALL = mIsPauseAll;

            // In selection mode the start-all intent is left alone, so toggling selection does not
            // reset it.
            if (!mSelected) {
                mShouldStartAll = !mIsPauseAll;
            }
            //如果传输列表至少有一个任务，则切换全部暂停开始
            if (mAllLists.size() > 0) {
                // The header is taken from the combined list, which is the in-progress header
                // whenever in-progress entries come first.
                TransferTaskInfo header = mAllLists.get(0);
                Log.i(TAG, "handleBtnAll header: " + (header == null));
                if (header != null) {
                    TransNode node = header.getNode();
                    if (node == null) {
                        node = new TransNode();
                    }
                    header.setNode(node);
                    if (mIsPauseAll) {
                        node.status = McsStatus.paused;
                    } else {
                        node.status = McsStatus.running;
                    }
                    Log.i(TAG, "handleBtnAll header: " + header.getStatus());
                }

            }
            // A full redraw is needed because the header's status and possibly every row changed.
            mAdapter.notifyDataSetChanged();
        });
    }

    public void openFile(TransferTaskInfo info) {

        // For example, a swipe closed at time t makes a tap at t + 200 ms do nothing, while a tap
        // at t + 300 ms opens the file.
        if (System.currentTimeMillis() - mPauseNotifyChangeTime < 250)
            return;

        // Only entries present in the finished list are opened; anything else shows a fixed
        // in-progress message.
        if (!mFinishTaskList.contains(info)) {
            ActivityUtils.showMsg("文件正在上传中...");
            return;
        }
        ActivityUtils.openFile(info, mFinishTaskList, getActivity());
    }

    /**
     * 选择模式下取消全选
     */
    public void cancelAllSelect() {
        // Headers are unchecked too. The redraw is posted to the UI thread and is skipped when
        // detached.
        for (TransferTaskInfo info : mAllLists) {
            info.setChecked(false);
            mAdapter.removeSelect(info);
        }
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> mAdapter.notifyDataSetChanged());
        }
        allSelected = false;
    }

    public void setAllSelect() {
        // Checks every entry, headers included, and adds each one to the adapter's selection set.
        for (TransferTaskInfo info : mAllLists) {
            info.setChecked(true);
            mAdapter.putSelect(info);

        }
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> mAdapter.notifyDataSetChanged());
        }
        allSelected = true;
    }

    public boolean isSelectedAll() {
        return mAdapter.isSelectedAll();
    }

    public TransferTaskManager transferUtils() {
        // Returns the manager for the current activity, which is null while detached.
        return TransferTaskManager.getInstance(getActivity());
    }

    /**
     * 判断是否全部暂停
     */
    public boolean checkIsPauseAll() {
        // An empty list returns the flag unchanged. Otherwise the flag starts true and turns false
        // at the first non-header task not in status 2 or 3. Unlike handleBtnAll, status 5 never
        // counts, ISPAUSEALL is written only when the result is false, and the work runs at once
        // on the caller's thread. A list with only a header yields true.
        if (mTaskLists.size() < 1) {
            return mIsPauseAll;
        }
        mIsPauseAll = true;
        List<TransferTaskInfo> taskItems = new ArrayList<>(mTaskLists);
        for (TransferTaskInfo info : taskItems) {
            if (info == null || info.isHeader()) {
                continue;
            }
            if (info.getStatus() != 2 && info.getStatus() != 3) {
                mIsPauseAll = false;
                ConfigUtil.TransConfig.ISPAUSEALL = mIsPauseAll;
                break;
            }

        }
        if (!mSelected) {
            mShouldStartAll = !mIsPauseAll;
        }

        return mIsPauseAll;
    }

    /**
     * 单个item删除dialog
     */
    public void deleteCurrentTaskDialog(boolean isCustomLeftBtn, TransferTaskInfo task) {
        ActivityUtils.deleteSingleTaskDialog(TransferBaseFragment.this, isCustomLeftBtn, task);
    }

    /**
     * 刷新传输列表(包括进度，传输状态)
     */
    public void refreshDatas(List<TransferTaskInfo> tasks, final float totalSpeed) {
        // The combined list is replaced by the given tasks as they are, not rebuilt from
        // mTaskLists and mFinishTaskList; nothing happens while detached.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                mAdapter.setTotalSpeed(totalSpeed);
                mAllLists.clear();
                mAllLists.addAll(tasks);
                mAdapter.setTaskList(mAllLists);
                // The count passed on is mTaskLists.size(), so a header row held in that list is
                // counted.
                updateRedDotTips(mTaskLists.size());
                showLoadingTip(false);
                setNoDataLayout();
                checkRecordState();

            });
        }
    }


    /**
     * 设置传输任务时空数据状态界面
     */
    private void setNoDataLayout() {
        // The text is set even when the list has data. On an empty list the image is chosen by
        // comparing the text with the upload string, so any other text from an override shows the
        // download image.
        mNoDateText.setText(getNoDataText());
        if (mAllLists != null && mAllLists.size() == 0) {
            if (mOnFragmentCallback != null) {
                mOnFragmentCallback.onDataState(false, getTaskType());
            }
            mNoDateLayout.setVisibility(View.VISIBLE);
            if (getString(R.string.transfer_up_undata).equals(getNoDataText())) {
                mNoDateImage.setImageResource(R.drawable.ic_empty_upload_img);
            } else {
                mNoDateImage.setImageResource(R.drawable.ic_empty_download_img);
            }

        } else {
            if (mOnFragmentCallback != null) {
                mOnFragmentCallback.onDataState(true, getTaskType());
            }
            mNoDateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新主界面红点显示
     *
     * @param count 总数
     */
    protected void updateRedDotTips(int count) {
        // Tells the host the new task count, tagged with this list's type.
        if (mOnFragmentCallback != null) {
            mOnFragmentCallback.onTaskNumChange(count, getTaskType());
        }

    }

    /**
     * 清空任务dialog
     */
    public void deleteTaskDialog(boolean isCustomLeftBtn) {
        // ActivityUtils shows the dialog; the true left-button choice leads to onClearBtnConfirm
        // clearing finished records.
        ActivityUtils.clearTaskDialog(TransferBaseFragment.this, isCustomLeftBtn);
    }

    /**
     * 重置适配器滑动缓存并刷新
     */
    public void setAdapterSwipeCacheClear() {
        // Drops any remembered open swipe state and redraws every row.
        if (mAdapter != null) {
            mAdapter.setSwipeCacheClear(true);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void resetTaskList(List<TransferTaskInfo> taskLists) {
        // Does nothing when detached. The in-progress list is replaced later on the UI thread,
        // with no adapter update here.
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(() -> {
            mTaskLists.clear();
            mTaskLists.addAll(taskLists);
        });
    }

    public void refreshItem(final String taskId) {
        // Same lookup and visibility test as updateDownloadState, but the row is redrawn with the
        // adapter's current item at that position.
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        int position = -1;
        for (TransferTaskInfo info : mAdapter.getData()) {
            if (!info.isHeader() && !TextUtils.isEmpty(info.getTaskId()) && info.getTaskId().equals(taskId)) {
                position = mAdapter.getData().indexOf(info);
                break;
            }
        }

        if (position == -1) {
            return;
        }

        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int lastVisiblePosition = mListView.getLastVisiblePosition();
        int index = position + mListView.getHeaderViewsCount();

        if (index < firstVisiblePosition || index > lastVisiblePosition) {
            return;
        }

        View view = mListView.getChildAt(index - firstVisiblePosition);
        if (view == null || view.getTag() == null || !(view.getTag() instanceof TransfertaskViewHolder)) {
            return;
        } else {
            TransferTaskInfo info = (TransferTaskInfo) mAdapter.getItem(position);
            mAdapter.fitHolderData(position, view, info, (TransfertaskViewHolder) view.getTag());
        }

    }

    public boolean getCheckboxSelectState() {
        if (mAdapter == null)
            return false;

        // True when the adapter holds any selected item in either section.
        return mAdapter.getDoingSelectedList().size() > 0 || mAdapter.getFinishedSelectedList().size() > 0;
    }

    /**
     * 获得多选记录项
     */
    public List<TransferTaskInfo> getSelectedTransferringData() {
        // Returned in list order, and includes the header row when it is checked, as
        // setIngSelected and setIngAll can check it.
        List<TransferTaskInfo> list = new ArrayList<>();
        for (TransferTaskInfo task : mTaskLists) {
            if (task.isChecked()) {
                list.add(task);
            }
        }
        return list;
    }

    public List<TransferTaskInfo> getSelectedFinishData() {
        List<TransferTaskInfo> list = new ArrayList<>();
        for (TransferTaskInfo task : mFinishTaskList) {
            if (task.isChecked()) {
                list.add(task);
            }
        }
        return list;
    }

    public void hidePauseAllAndClearAllBtn(boolean isSelected) {
        if (mAdapter != null) {
            mAdapter.hidePauseAllAndClearAllBtn(isSelected);
        }
    }

    public void setSelectState(boolean isSelect) {
        // Besides the field, it switches the adapter's checkboxes, drops swipe state, marks each
        // non-null entry, and sets the global SELECTION_MODE flag.
        this.mSelected = isSelect;
        if (mAdapter != null) {
            mAdapter.setCheckboxStateShow(isSelect);
            mAdapter.setSwipeCacheClear(true);
        }
        for (TransferTaskInfo info : mAllLists) {
            if (info != null)
                info.setSelectStatus(isSelect);
        }

        ConfigUtil.TransConfig.SELECTION_MODE = mSelected;
    }

    public boolean getSelectState() {
        return mSelected;
    }

    public List<TransferTaskInfo> getmTaskLists() {
        // The live list is returned, so a caller's changes reach this fragment directly.
        return mTaskLists;
    }

    public List<TransferTaskInfo> getmFinishTaskList() {
        return mFinishTaskList;
    }

    /**
     * 选择模式下删除功能
     */
    public void deleteSelectTasks() {
        // The flag stays raised until handleDeleteDatasFinish; the presenter does the deletion
        // with mode 0.
        mDeleteAllIng = true;
        if (getTaskType() == 1) {
            FileRecord.recordWithContentId("Andriod.Transfer.Dl.Delete");
            FileRecord.record("Android.Transfer.Dl.BatchDelete");
        } else {
            FileRecord.recordWithContentId("Andriod.Transfer.Up.Delete");
            FileRecord.record("Android.Transfer.Up.BatchDelete");

        }
        getPresenter().deleteDatas(0);
    }

    public void clearSelectItemList() {
        if (mAdapter == null)
            return;

        // The adapter's lists and map are cleared first, then every entry's check is removed
        // without a redraw.
        mAdapter.clearDoingTaskList();
        mAdapter.clearFinishedTaskList();
        mAdapter.clearSelectedMap();

        for (TransferTaskInfo info : mAllLists) {
            info.setChecked(false);
        }
    }

    /**
     * Empty hook. deleteOneTransferringTask passes an empty list here for URL tasks.
     */
    public void deleteTask(ArrayList<TransNode> list) {
    }

    private void clearTasks() {
        // Clearing in-progress tasks also clears the start-all intent; the presenter deletes with
        // mode 1.
        mShouldStartAll = false;
        getPresenter().deleteDatas(1);
        FileRecord.recordWithContentId("Andriod.Transfer.Up.Empty");
    }

    private void clearRecords(boolean isAlreadyUpload) {
        // Does nothing on an empty finished list. Otherwise it raises the delete flag and asks the
        // presenter for mode 2, passing the upload flag along.
        if (mFinishTaskList.size() < 1) {
            return;
        }
        mDeleteAllIng = true;

        getPresenter().deleteDatas(2, isAlreadyUpload);
        if (getTaskType() == 1) {
            FileRecord.recordWithContentId("Andriod.Transfer.Dl.Delete");
        } else {
            FileRecord.recordWithContentId("Andriod.Transfer.Up.Delete");
        }
    }

    /**
     * 设置全部恢复进行中状态
     */
    public void setDoingResumeAll(boolean doingResumeAll) {
        // The only way in this class to lower the flag that pauseAll raises.
        mDoingResumeAll = doingResumeAll;
    }

    public boolean shouldStartAll() {
        return mShouldStartAll;
    }

    /**
     * 删除box checked
     */
    private void deleteBoxShow() {

        // While the adapter shows checkboxes, the host gets true once for each checked entry, so
        // it may be called several times; false is sent once only when nothing is checked.
        if (mOnFragmentCallback != null) {
            int i = 0;
            for (TransferTaskInfo info : mAllLists) {

                if (mAdapter.isShouldDisplay() && info.isChecked()) {
                    mOnFragmentCallback.onCheckboxChange(true);
                    i++;
                }
            }
            if (i == 0) mOnFragmentCallback.onCheckboxChange(false);
        }

    }

    public void setOnFragmentCallback(ActivityUtils.OnFragmentCallback onFragmentCallback) {
        mOnFragmentCallback = onFragmentCallback;
    }

    public TransferListBaseActivity getParent() {
        // The cast throws ClassCastException when the host is another activity type, and the
        // result is null when detached.
        return (TransferListBaseActivity) getActivity();
    }

    public boolean hasDoingTasks() {
        return !mTaskLists.isEmpty();
    }

    public boolean hasTaskToRun() {
        // The negation of the adapter's isNoPauseTask.
        return !mAdapter.isNoPauseTask();
    }

    public void hangupAllTaskWaitWiFi() {

    }

    public void onBtn4gConfirm(int taskType, boolean isManual) {
        // Every in-progress entry, and its base, is allowed cellular before the start hook runs.
        // Unlike recoverTransfer, the pause flags are not cleared here, and URL tasks are started
        // for type 2.
        for (TransferTaskInfo info : mTaskLists) {
            info.isAllowCellular = true;
            info.getBase().setAllowCellular(true);
        }
        startAll(taskType, isManual);
        if (taskType == 2) {
            UrlTaskManager.getInstance(getContext()).startAll();
        }

    }

    public void onBtn4gCancel(boolean isFirst) {
        // The hooks are exclusive: false resumes the tasks, true hangs everything up to wait for
        // Wi-Fi.
        if (!isFirst) {
            startAllTaskExceptPauseAnd4g();
        }
        if (isFirst) {
            hangupAllTaskWaitWiFi();
        }
    }

    public void onClearBtnConfirm(boolean isCustomLeftBtn, boolean isAlreadyUpload) {
        // The custom left button clears finished records. The other button marks the adapter and
        // the flag, then clears in-progress tasks.
        if (isCustomLeftBtn) {
            clearRecords(isAlreadyUpload);
        } else {
            mAdapter.setDeleteAllFlag(true);
            mDeleteAllIng = true;
            clearTasks();
        }
        FileRecord.recordWithContentId("Andriod.Transfer.Up.EmptyRecord");
        setNoDataLayout();
        if (getTaskType() == 1) {
            FileRecord.recordWithContentId("Andriod.Transfer.Dl.Delete");
        } else {
            FileRecord.recordWithContentId("Andriod.Transfer.Up.Delete");
        }
    }

    public void handleDeleteDatasFinish() {
        ActivityUtils.showMsg(R.string.nd_delete_success);
        // Lowers both delete flags set by the clear paths and tells the host this list now reports
        // no data.
        mAdapter.setDeleteAllFlag(false);

        mDeleteAllIng = false;
        if (mOnFragmentCallback != null) {
            mOnFragmentCallback.onDataState(false, getTaskType());
        }
    }

    public void deleteOneFinishTask(boolean isAlreadyUpload, TransferTaskInfo finishOne) {
        // Removes one finished item at once: its local file when the upload flag is set, its
        // database row, and its list entry. It then re-counts the header and rebuilds. Nothing
        // happens on an empty finished list.
        if (mFinishTaskList == null || mFinishTaskList.size() == 0)
            return;

        mDeleteAllIng = true;

        // 重置滑块缓存
        mAdapter.setSwipeCacheClear(true);

        if (isAlreadyUpload) {
            FileUtil.deleteFile(getContext(), finishOne.getLocalPath());
        }
        List<TransferTaskInfo> deleteTasks = new ArrayList<TransferTaskInfo>();
        deleteTasks.add(finishOne);
        DBTransFinishedUtil.deleteTasks(getContext(), ConfigUtil.getPhoneNumber(getContext()), deleteTasks);
        mFinishTaskList.remove(finishOne);

        if (!mFinishTaskList.isEmpty()) {

            TransferTaskInfo header = mFinishTaskList.get(0);
            if (header.isHeader()) {
                // For example, a header plus 2 items loses one, leaving size 2 and a child count
                // of 1.
                header.setChildNums(mFinishTaskList.size() - 1);
            }

        }

        updateTaskList();
        if (mFinishTaskList.size() == 1) {
            // When only the header is left, updateTaskList has already copied it into mAllLists,
            // so it is removed there before the finished list is emptied and the empty layout is
            // refreshed.
            mAllLists.remove(mFinishTaskList.get(0));
            mFinishTaskList.clear();
            setNoDataLayout();
        }

        mAdapter.notifyDataSetChanged();

        if (getTaskType() == 1) {
            FileRecord.recordWithContentId("Andriod.Transfer.Dl.Delete", finishOne.getContentId());
        } else {
            FileRecord.recordWithContentId("Andriod.Transfer.Up.Delete", finishOne.getContentId());
        }

        //恢复全部删除flag
        mDeleteAllIng = false;
    }

    public void deleteOneTransferringTask(TransferTaskInfo transferringOne) {
        if (mTaskLists == null || mTaskLists.size() == 0)
            return;

        mDeleteAllIng = true;

        // 重置滑块缓存
        mAdapter.setSwipeCacheClear(true);

        ArrayList<TransNode> al = new ArrayList<TransNode>();
        // Type 4 tasks go to the URL task manager. All others are collected for the deleteTask
        // hook, which receives an empty list for URL tasks.
        if (transferringOne.getTaskType() == 4) {
            UrlTaskManager.getInstance(getContext()).deleteTask(transferringOne.getNode());
        } else {
            al.add(transferringOne.getNode());
        }

        // mTaskLists itself is not changed here. The header child count is size - 2, with the
        // header and the removed task both still in it: a header plus 3 tasks gives 2. When only
        // the header and this task remain (size 2), element 0 of mAllLists is dropped as well.
        deleteTask(al);

        //父header child_num处理
        mAllLists.get(0).setChildNums(mTaskLists.size() - 2);

        mAllLists.remove(transferringOne);

        if (mTaskLists.size() == 2) {
            mAllLists.remove(0);
        }

        mAdapter.notifyDataSetChanged();

        if (getTaskType() == 1) {
            FileRecord.recordWithContentId("Andriod.Transfer.Dl.Delete");
        } else {
            FileRecord.recordWithContentId("Andriod.Transfer.Up.Delete");
        }

        // The delete flag is lowered here, since this path does not go through
        // handleDeleteDatasFinish.
        mDeleteAllIng = false;
    }
}
