/*
 * Backs the transfer list screen. Rows from the inherited mTaskList form an in-progress section
 * and a finished section, each led by a header task. getView picks one of four layouts from each
 * task's finished and header flags, then fitHolderData binds text, listeners and swipe state. In
 * selection mode the rows show checkboxes, and picks collect in selectLists, keyed by file name
 * plus task id, and in two lists rebuilt while binding. Swipe rows share currentOpenItemKey and
 * swipeLayout, so opening one row closes the previously open one. The host supplies both
 * listeners, the blocking flags and the total speed.
 */
package com.chinamobile.mcloud.client.ui.transfer.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.groupshare.GroupShareDetailActivity;
import com.chinamobile.mcloud.client.groupshare.groupfile.groupfilebrowser.GroupFileBrowserActivity;
import com.chinamobile.mcloud.client.groupshare.groupfile.groupfilebrowser.GroupLoseActivity;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.logic.basic.TransInCellularConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.DisplayConstants;
import com.chinamobile.mcloud.client.logic.transfer.SafeBoxTransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.membership.memberrights.FreeFlowRightsManager;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxMainActivity;
import com.chinamobile.mcloud.client.transfer.TransferBaseFragment;
import com.chinamobile.mcloud.client.ui.basic.dialog.BenefitDialog;
import com.chinamobile.mcloud.client.ui.store.filemanager.FilePath;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AllFileManagerActivity;
import com.chinamobile.mcloud.client.ui.transfer.component.TransferBottomMoreDialog;
import com.chinamobile.mcloud.client.ui.widget.swipe.SwipeLayout;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.transfer.trans.base.db.util.TransTypeUtil;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds sections, multi-select, swipe-to-delete and transfer actions on top of TaskAdapter, whose
 * mTaskList and notify helpers are used throughout. setListener and setSwipListener are expected
 * before rows receive touches, because the checkbox, swipe and delete handlers call those
 * listeners directly.
 */
public class TransferTaskAdapter extends TaskAdapter {
    public static final int SHOW_LIST_MAX_NUM = 200;
    private static final String TAG = "TransferTaskAdapter";
    /**
     * Row kinds returned by getItemViewType. Their values 0 to 3 match the switch cases in getView
     * and the count of 4 from getViewTypeCount.
     */
    public static final int TRANSFER_ING_NOLMAL = 0, TRANSFER_ING_HEADER = 1, TRANSFER_FINISH_HEADER = 2, TRANSFER_FINISH_NORMAL = 3;
    /**
     * Static, so the 500 ms debounce in isFastClick is shared by every adapter instance, not kept
     * per list.
     */
    private static long lastClickTime;
    /**
     * Number of non-header rows, recomputed by getItemsCount after each data change. isSelectedAll
     * compares it with the size of selectLists.
     */
    private int size = 0; // 存储传输列表中有多少条数据
    /**
     * The swipe row recorded as open, set in onOpen and generateSwipView. A later onOpen for a
     * different key closes it.
     */
    private SwipeLayout swipeLayout;
    private boolean isPauseAll = false;
    private Context mContext;
    private TransferBaseFragment fragment;
    /**
     * Selected tasks keyed by getFileName() + getTaskId(), the same key format used for swipe
     * keys.
     */
    private HashMap<String, TransferTaskInfo> selectLists;
    /**
     * Dialogs looked up by key in clearDialog, which dismisses a showing one and drops its entry.
     */
    private Map<String, Dialog> deleteDialogs = new HashMap<String, Dialog>();
    /**
     * Maps each recycled SwipeLayout to the task it currently shows. The single swipe listener
     * attached to a layout reads this map, so it always resolves the task from the latest bind.
     */
    private final Map<SwipeLayout, TransferTaskInfo> swipeBoundTasks = new HashMap<>();

    /**
     * Transfer category of this list. isUploadTask treats 2, 6 and 8 as upload and anything else
     * as download, so the default of 2 makes a fresh adapter behave as an upload list.
     */
    private int type = 2;
    /**
     * Swipe key of the row that should stay open across rebinds. It is empty when no row is open.
     */
    private String currentOpenItemKey = "";
    private String lastOpenItemKey = "";
    /**
     * When true, file names wrap to at most three lines; otherwise they stay on one line. Both
     * cases end with an ellipsis.
     */
    private boolean isNewline;
    /**
     * Checked in-progress tasks, gathered as rows bind in selection mode. Only tasks whose rows
     * have been bound are recorded here.
     */
    private List<TransferTaskInfo> doingTaskList = new ArrayList<>();
    private List<TransferTaskInfo> finishedTaskList = new ArrayList<>();

    /**
     * Callbacks to the hosting screen for row clicks, clear, pause and restart actions, and
     * selection state.
     */
    public interface TransferOprateListener {
        /**
         * 单项点击
         *
         * @param position
         * @param holder
         */
        public void onItemClick(int position, TransfertaskViewHolder holder);

        /**
         * 清空传输中的任务
         */
        public void onClearTransferings();

        /**
         * 清空已完成任务
         */
        public void onClearFinisheds();

        /**
         * 开始或者暂停任务
         */
        public void onRestartOrPause(TransferTaskInfo info);

        /**
         * 清除单个已完成任务
         *
         * @param info
         */
        public void onClearCurrentFinished(TransferTaskInfo info);

        /**
         * 清除单个正在传输的任务
         *
         * @param info
         */
        public void onClearCurrentTransfering(TransferTaskInfo info);

        public void onPauseAll();

        /**
         * 全选按钮状态
         */
        public void isSelectedAll(boolean isAllSelected);

        /**
         * 正在下载设置是否选中
         */
        public void setIngSelected(boolean isSelected);

        /**
         * 完成下载设置是否选中
         */
        public void setFinishedSelected(boolean isSelected);

        /**
         * 正在下载区域全选
         */
        public boolean ingAll();

        /**
         * 完成下载区域全选
         */
        public boolean finishAll();

        /**
         * 执行操作
         */
        public void onCheckBoxStatusChange(boolean enble);
    }

    private TransferOprateListener listener;
    private boolean hideClearAndPauseBtn;
    /**
     * Set by the host while a delete-all runs. Header pause labels stop updating, and the clear,
     * pause-all and restart actions show a toast instead of acting.
     */
    private boolean mDeleteAllFlag;
    /**
     * Batch-add counterpart of mDeleteAllFlag, with the same blocking effect and its own toast
     * text.
     */
    private boolean mBeginAddTasksIng; //批量添加任务开始的标志
    /**
     * Selection mode: checkboxes replace the start, transfer and more buttons, and swipe is
     * disabled.
     */
    private boolean mShouldDisplay;
    /**
     * When true, generateSwipView closes every swipe row on bind. onStartOpen resets it so the row
     * being opened stays open.
     */
    private boolean mShouldClear;
    private TransInCellularConfirmDialog confirm4GDialog;
    private SwipListener mSwipListener;
    /**
     * In-progress count last shown in the header, taken from the header task's child count.
     */
    private int childNums;
    /**
     * Volatile so a value written by setTotalSpeed on another thread is seen by the UI thread. A
     * negative value hides the speed in TaskHelper rows, and zero or less hides the header total.
     */
    private volatile float mTotalSpeed;

    /**
     * Keeps the context for inflation, resources, dialogs and activity launches. The fragment is
     * handed to TransferBottomMoreDialog.
     */
    public TransferTaskAdapter(Context context, TransferBaseFragment fragment, boolean isNewline) {
        super(context);
        this.mContext = context;
        this.fragment = fragment;
        this.isNewline = isNewline;
        selectLists = new HashMap<String, TransferTaskInfo>();
    }

    /**
     * In hide mode, both the pause text and its container become INVISIBLE. Otherwise only the
     * pause text is set VISIBLE. The finished header's clear button is set INVISIBLE in both
     * modes.
     */
    private void hideClearAllAndPauseAllBtn(TransfertaskViewHolder holderIng, boolean isIng) {
        if (hideClearAndPauseBtn) {
            if (isIng) {
                holderIng.tvHeaderGroupPause.setVisibility(View.INVISIBLE);
                holderIng.flHeaderGroupPause.setVisibility(View.INVISIBLE);
            } else {
                holderIng.tvHeaderGroupFinishedClear.setVisibility(View.INVISIBLE);
            }
        } else {
            if (isIng) {
                holderIng.tvHeaderGroupPause.setVisibility(View.VISIBLE);
            } else {
                holderIng.tvHeaderGroupFinishedClear.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Reuses convertView through the holder stored in its tag. Header kinds reapply the hide flag
     * on every bind because a recycled header may keep an old visibility. Any exception is logged
     * and the view is returned as it stands, which is null if inflation itself failed.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        try {
            TransferTaskInfo task = mTaskList.get(position);
            // This local shadows the field type: here it is the row layout kind, not the transfer
            // category.
            int type = getItemViewType(position);
            TransfertaskViewHolder holder;
            // getItemViewType only returns 0 to 3, so one of the four numbered cases handles each
            // row.
            switch (type) {
                case 2: // 已完成灰色 表头
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_transfer_row_finish_header, viewGroup, false);
                        holder = new TransfertaskViewHolder(convertView);
                        // 最外层布局;
                        convertView.setTag(holder);
                        hideClearAllAndPauseAllBtn(holder, false);
                    } else {
                        holder = (TransfertaskViewHolder) convertView.getTag();
                        hideClearAllAndPauseAllBtn(holder, false);
                    }
                    break;
                case 3: // 已完成普通
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter__transfer_item_swap,
                            viewGroup, false);
                        holder = new TransfertaskViewHolder(convertView);
                        // 最外层布局;
                        convertView.setTag(holder);
                    } else {
                        holder = (TransfertaskViewHolder) convertView.getTag();
                    }
                    break;
                case 1: // 正在传输 传输速度 表头
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_transfer_row_ing_header,
                            viewGroup, false);
                        holder = new TransfertaskViewHolder(convertView);
                        // 最外层布局;
                        convertView.setTag(holder);
                        hideClearAllAndPauseAllBtn(holder, true);
                    } else {
                        holder = (TransfertaskViewHolder) convertView.getTag();
                        hideClearAllAndPauseAllBtn(holder, true);
                    }
                    break;
                case 0: // 正在传输 普通：
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_transfer_swipe_new, viewGroup, false);
                        holder = new TransfertaskViewHolder(convertView);
                        // 最外层布局;
                        convertView.setTag(holder);
                    } else {
                        holder = (TransfertaskViewHolder) convertView.getTag();
                    }
                    break;
                default:
                    if (convertView == null) {
                        convertView = View.inflate(mContext, R.layout.adapter_transfer_swipe_new, null);
                        holder = new TransfertaskViewHolder(convertView);
                        // 最外层布局;
                        convertView.setTag(holder);
                    } else {
                        holder = (TransfertaskViewHolder) convertView.getTag();
                    }
            }
            // Binding runs for every row kind after the holder is resolved, so all per-task state
            // is reapplied on recycled views.
            fitHolderData(position, convertView, task, holder);
        } catch (Exception e) {
            LogUtil.e(TAG, "error:" + e.getMessage());
            e.printStackTrace();
        }

        return convertView;
    }

    public void hidePauseAllAndClearAllBtn(boolean hide) {
        this.hideClearAndPauseBtn = hide;
    }

    /**
     * 绑定数据到holder
     */
    public void fitHolderData(final int position, View convertView,
        final TransferTaskInfo task, final TransfertaskViewHolder holder) {
        // Colors are reset on each bind because a recycled holder may carry colors set for another
        // task's state.
        holder.setTransferStatusCorlor(convertView.getContext().getResources().getColor(R.color.transfer_total_size_color));
        if (null != holder.finishFileSize) {
            holder.finishFileSize.setTextColor(Color.parseColor("#cccccc"));
        }
        if (holder.fileName != null) {
            if (isNewline) {
                holder.fileName.setSingleLine(false);
                holder.fileName.setMaxLines(3);
                holder.fileName.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                holder.fileName.setSingleLine(true);
                holder.fileName.setMaxLines(1);
                holder.fileName.setEllipsize(TextUtils.TruncateAt.END);
            }
            // The name view carries the id of the task it is bound to; it is rewritten on each
            // bind.
            holder.fileName.setTag(task.getTaskId());
        }

        // Listeners are reattached on each bind so their closures capture this row's current task
        // and position, not those of a previous occupant of the view.
        setOperateListeners(task, holder, position);

        // Header tasks get the section title UI; all other rows are drawn by
        // TaskHelper.updateTask.
        if (task.isHeader()) {
            updateHeaderUI(task, holder);
        } else {

            // Only a negative total speed turns this off; zero still counts as shown.
            boolean isShowTotalSpeed = true;
            if (mTotalSpeed < 0) {
                isShowTotalSpeed = false;
            }
            TaskHelper.updateTask(mContext, convertView, task, holder, isShowTotalSpeed);
        }

        // Applied after updateTask, so a task in select status shows the waiting look regardless
        // of what updateTask drew.
        if (task.isSelectStatus()) {
            holder.setWaitingStatus();
        }

        // Selection mode hides the per-row action controls and shows the checkbox and its
        // placeholder swap.
        if (mShouldDisplay) {
            if (holder.imgStart != null) {
                holder.imgStart.setVisibility(View.GONE);
            }
            if(holder.tvTransfer != null) {
                holder.tvTransfer.setVisibility(View.GONE);
            }
            if (holder.iv_more != null) {
                holder.iv_more.setVisibility(View.GONE);
            }

            if(holder.checkBox != null) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.placeholder.setVisibility(View.GONE);
                // The checkbox tag holds the task it was last bound to. Example: a recycled view
                // tagged with task A now shows task B; the ids differ, so selected becomes
                // B.isChecked() and the tag becomes B. A tag with an empty id forces the box to
                // unselected.
                TransferTaskInfo checkBoxTag = (TransferTaskInfo) holder.checkBox.getTag();
                if (checkBoxTag == null) {
                    holder.checkBox.setSelected(task.isChecked());
                } else if(!TextUtils.isEmpty(checkBoxTag.getTaskId())){
                    if (checkBoxTag.getTaskId().equals(task.getTaskId())) {
                        holder.checkBox.setSelected(task.isChecked());
                    } else {
                        holder.checkBox.setSelected(task.isChecked());
                        holder.checkBox.setTag(task);
                    }
                } else {
                    holder.checkBox.setSelected(false);
                }

                // Keeps the doing and finished lists in step with the checked flag of each bound
                // row. The contains checks stop a task rebound several times from being added
                // twice.
                if (task.isChecked()) {
                    if (task.isFinished()) {
                        if (finishedTaskList != null && !finishedTaskList.contains(task)) {
                            finishedTaskList.add(task);
                        }
                    } else {
                        if (doingTaskList != null && !doingTaskList.contains(task)) {
                            doingTaskList.add(task);
                        }
                    }
                } else {
                    if (task.isFinished()) {
                        finishedTaskList.remove(task);

                    } else {
                        doingTaskList.remove(task);
                    }
                }

                // The click toggles the task's checked flag, mirrors it in selectLists and reports
                // to the host whether anything is selected. It then updates select-all and
                // rebinds, and that rebind refreshes the doing and finished lists.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        boolean isCheck = task.isChecked();
                        if (isCheck) {
                            task.setChecked(false);
                            removeSelect(task);
                        } else {
                            task.setChecked(true);
                            putSelect(task);
                        }
                        // Retags the box with this task so the next bind of this view takes the
                        // matching-id branch above.
                        holder.checkBox.setTag(task);
                        boolean isCheckedOne = false;
                        if (selectLists != null && selectLists.size() > 0) {
                            isCheckedOne = true;
                        } else {
                            isCheckedOne = false;
                        }
                        if (listener != null) {
                            listener.onCheckBoxStatusChange(isCheckedOne);
                        }

                        checkSelectAll();

                        listener.ingAll();
                        listener.finishAll();

                        notifyDataSetChanged();
                    }
                });
            }

            // Swipe is disabled while selecting, so deleting by swipe cannot mix with checkbox
            // picks.
            generateSwipView(position, holder, false, task);
        } else {
            // Outside selection mode the checkbox is hidden, and the more button and swipe delete
            // become the row actions.
            if(holder.checkBox != null) {
                holder.checkBox.setVisibility(View.GONE);
            }
            if (holder.iv_more != null) {
                holder.iv_more.setVisibility(View.VISIBLE);
            }

            if(holder.iv_more != null) {
                holder.iv_more.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Download types, including safe-box and group-share downloads, call
                        // setVisibility(false) on the dialog; every other type calls it with true.
                        TransferBottomMoreDialog dialog = new TransferBottomMoreDialog(fragment, task);
                        if (task.getNode().type == TransNode.Type.download
                            || task.getNode().type == TransNode.Type.safeBoxDownload
                            || task.getNode().type == TransNode.Type.groupShareDownload) {
                            dialog.setVisibility(false);
                        } else {
                            dialog.setVisibility(true);
                        }

                        // Plain and safe-box uploads get the personal-content label and icon.
                        // Every other type, group-share uploads and all downloads included, gets
                        // the group-content label and icon.
                        if (task.getNode().type == TransNode.Type.upload
                            || task.getNode().type == TransNode.Type.safeBoxUpload) {
                            dialog.setText(mContext.getResources().getString(R.string.person_content));
                            dialog.setImageIcon(R.drawable.list_toolicon_default);
                        } else {
                            dialog.setText(mContext.getResources().getString(R.string.group_content));
                            dialog.setImageIcon(R.drawable.grouplist_toolicon_default);
                        }

                        dialog.show();

                    }
                });
            }
            generateSwipView(position, holder, true, task);
        }
    }

    /**
     * Builds the section title as label plus " (count)", with the count part colored. Example:
     * "下载中 (5)" has a label length of 3 and a total length of 7, so indices 3 to 7 color " (5)".
     * In-progress headers then set the pause label, the checkbox and the total speed.
     */
    private void updateHeaderUI(TransferTaskInfo task, TransfertaskViewHolder holder) {
        if (task.isHeader()) {
            if (!task.isFinished()) {
                String txtIng = isUploadTask(type) ? "进行中" : "下载中";
                int txtIngLength = txtIng.length();
                LogUtil.i(TAG, "task.getChildNums() = " + task.getChildNums() + "  childNums = " + childNums);
                // After this assignment childNums equals the header's child count.
                childNums = task.getChildNums();
                if (task.getChildNums() < childNums) {
                    childNums = task.getChildNums();
                }
                String str = txtIng + " (" + childNums + ")";
                int strLength = str.length();
                SpannableStringBuilder style = new SpannableStringBuilder(
                    str);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#0060E6")), txtIngLength,
                    strLength,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.setHeaderGroupTitle(style);
                // While a delete-all or batch add runs, the pause label, checkbox and speed keep
                // whatever the previous bind left.
                if (mDeleteAllFlag || mBeginAddTasksIng) {
                    return;
                }
                LogUtil.i(TAG, "task.getStatus() = " + task.getStatus());
                // A header status of 0 or 1 is treated as running, matching isNotPause, so the
                // button offers pause-all; any other status offers start-all.
                if (1 == task.getStatus() || 0 == task.getStatus()) {
                    holder.tvHeaderGroupPause.setText("全部暂停");
                } else {
                    holder.tvHeaderGroupPause.setText("全部开始");
                }

                // 设置 选择状态
                if (mShouldDisplay) {
                    holder.checkBoxIng.setVisibility(View.VISIBLE);
                } else {
                    holder.checkBoxIng.setVisibility(View.GONE);
                }
                holder.checkBoxIng.setSelected(task.isChecked());
                uploadTotalSpeed(holder);
            } else {
                if (task.isFinished()) {
                    String txtFinished = "已完成";

                    if (isUploadTask(type)) {
                        txtFinished = "已完成";
                    }
                    int txtFinishedLength = txtFinished.length();
                    String str = txtFinished + " (" + task.getChildNums() + ")";
                    int strLength = str.length();
                    SpannableStringBuilder style = new SpannableStringBuilder(
                        str);
                    // Colors the " (count)" part of "已完成 (n)" using the same span arithmetic as
                    // the in-progress title.
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF000A18")), txtFinishedLength,
                        strLength,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.setHeaderGroupTitle(style);
                    // 设置 选择状态
                    if (mShouldDisplay) {
                        holder.checkBoxFinish.setVisibility(View.VISIBLE);
                    } else {
                        holder.checkBoxFinish.setVisibility(View.GONE);
                    }
                    holder.checkBoxFinish.setSelected(task.isChecked());
                }
            }
        }
    }

    /**
     * 置顶下载顶部统计栏
     */
    private void uploadTotalSpeed(TransfertaskViewHolder holder) {
        // The view is set GONE first, and a positive speed only updates its text, rounded to one
        // decimal place with half-up rounding. Example: 1234.56 becomes 1234.6 before
        // FileUtil.formatSpeed formats it.
        holder.tvTaskTotalSpeed.setVisibility(View.GONE);
        if (mTotalSpeed <= 0) {
            return;
        }
        if (mTotalSpeed > 0) {
            BigDecimal speedDecimal = new BigDecimal(mTotalSpeed);
            float roundedSpeed = speedDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            holder.tvTaskTotalSpeed.setText("总速度：" + FileUtil.formatSpeed(roundedSpeed));
        }
    }

    /******************************listener start********************************/

    private void setHolderListener(int position, TransfertaskViewHolder holder, TransferTaskInfo task) {
        if (holder.tvSwipeDelete != null) {
            holder.tvSwipeDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The task's finished flag decides which clear callback the host receives.
                    if (task.isFinished()) {
                        listener.onClearCurrentFinished(task);
                    } else {
                        listener.onClearCurrentTransfering(task);
                    }
                    setNotifyDataSetNotChanged(false);
                }
            });
        }
        // Must be read before the put below, since after the put the layout is always present in
        // the map.
        boolean hasSwipeListener = swipeBoundTasks.containsKey(holder.swipeLayout);
        swipeBoundTasks.put(holder.swipeLayout, task);
        if (!hasSwipeListener) {
        holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                setSwipeCacheClear(false);
                setNotifyDataSetNotChanged(true);
                mSwipListener.onOpenSwip();
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
                mSwipListener.onStartCloseSwipe();
            }

            // If the closing row was the tracked open row, both keys are cleared so
            // generateSwipView stops reopening it. The layout's own key is blanked in every case.
            @Override
            public void onClose(SwipeLayout layout) {
                setNotifyDataSetNotChanged(false);
                mSwipListener.onCloseSwip();
                String key = layout.getKey();
                if (!TextUtils.isEmpty(key)) {
                    if (key.equals(currentOpenItemKey)) {
                        currentOpenItemKey = "";
                        lastOpenItemKey = "";
                    }
                }
                layout.setKey("");
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }

            // Example: row A is open with key "a.txt12" and row B, whose key is empty, opens. The
            // first check is skipped because B has no key. B gets key "b.jpg34", A's key differs
            // so A closes and lastOpenItemKey becomes "a.txt12", and B becomes swipeLayout.
            @Override
            public void onOpen(SwipeLayout layout) {
                // 点击相同的Item
                lastOpenItemKey = ""; // 先进行初始化
                // This covers a row that already has a key, such as one reopened by
                // generateSwipView. A different previously open row is closed and forgotten here.
                if (swipeLayout != null && !TextUtils.isEmpty(swipeLayout.getKey()) && !TextUtils.isEmpty(layout.getKey())) {
                    String lastKey = swipeLayout.getKey();
                    if (!lastKey.equals(layout.getKey())) {
                        lastOpenItemKey = lastKey;
                        swipeLayout.close();
                        swipeLayout = null;
                    }
                }
                if (!TextUtils.isEmpty(layout.getKey())) {
                    currentOpenItemKey = layout.getKey();
                } else {
                    // The key uses the file name + task id format that generateSwipView compares
                    // against.
                    TransferTaskInfo openTask = swipeBoundTasks.get(layout);
                    currentOpenItemKey = openTask.getFileName() + openTask.getTaskId();
                    layout.setKey(currentOpenItemKey);
                    if (swipeLayout != null && !TextUtils.isEmpty(currentOpenItemKey)) {
                        String lastKey = swipeLayout.getKey();

                        if (!TextUtils.isEmpty(lastKey)) {
                            if (!currentOpenItemKey.equals(lastKey)) {
                                swipeLayout.close();
                                lastOpenItemKey = lastKey;
                            }
                        }
                    }
                }
                swipeLayout = layout;

            }
        });
        }

    }

    /**
     * Attaches every click and touch handler a holder may expose. The holder's setters receive
     * each listener whatever the row kind.
     */
    private void setOperateListeners(final TransferTaskInfo task, final TransfertaskViewHolder holder,
        final int position) {

        // The position captured at bind time is passed to the host along with the holder.
        if (holder.rootView != null) {
            holder.rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, holder);
                }
            });
        }

        if (holder.tvPath != null) {
            // For downloads, the MCLOUD_PATH prefix and every "/" + fileName are removed from the
            // local path. Example: MCLOUD_PATH + "/Docs/a.txt" shows "下载到: /Docs". A path shorter
            // than MCLOUD_PATH is shown without the prefix removal.
            if (!isUploadTask(type)) { //不是上传的 就是下载的。
                String downloadPath = "下载到: ";
                String localPath = task.getLocalPath();
                if (!TextUtils.isEmpty(localPath)) {
                    downloadPath = "下载到: " + (localPath.length() >= DisplayConstants.MCLOUD_PATH.length()
                        ? localPath.substring(DisplayConstants.MCLOUD_PATH.length(), localPath.length()) : localPath);
                    String remove = "/" + task.getFileName();
                    downloadPath = downloadPath.replace(remove, "");
                }
                holder.tvPath.setText(downloadPath);
                holder.tvPath.setTextColor(Color.parseColor("#80000A18"));
                holder.tvPath.setOnClickListener(null);
            } else {
                // Uploads instead show a link that resolves the file's cloud folder through
                // clickOpenCatalog.
                holder.tvPath.setText("文件所在位置 >");
                holder.tvPath.setTextColor(Color.parseColor("#FF0065F2"));
                holder.tvPath.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        clickOpenCatalog(task);
                    }
                });
            }
        }
        holder.setTransFinishedClearListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClearFinisheds();
                }
            }
        });

        // Clearing in-progress tasks is ignored in selection mode and refused with a toast while a
        // delete-all or batch add runs.
        holder.setTransingClearListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    if (mShouldDisplay) return;
                    if (mDeleteAllFlag) {
                        ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.transfer_delete_all_ing));
                        return;
                    }
                    if (mBeginAddTasksIng) {
                        ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.transfer_add_task_ing));
                        return;
                    }
                    listener.onClearTransferings();
                }
            }

        });
        // Returning false lets the click listener run too. ACTION_CANCEL also triggers pause-all,
        // so a press cancelled by the list still acts. The isFastClick check in pauseClick stops a
        // cancel followed by a click within 500 ms from firing twice.
        holder.setTransPauseTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        Log.i(TAG, "pause all Item: ACTION_CANCEL");
                        pauseClick();
                        break;
                }
                return false;
            }
        });
        holder.setTransPauseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseClick();
            }
        });
        // The checks run in order and the first match wins. Example: a 15 MB upload with status 2,
        // on a mobile network with the Wi-Fi-only setting on, opens the cellular confirm dialog
        // instead of restarting. An upload with status 3 and either listed error code opens the
        // benefit dialog. Otherwise the host toggles the task.
        holder.setRestartOrPauseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    if (mDeleteAllFlag) {
                        ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.transfer_delete_all_ing));
                        return;
                    }
                    if (mBeginAddTasksIng) {
                        ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.transfer_add_task_ing));
                        return;
                    }

                    if (NetworkUtil.checkNetworkV2(mContext.getApplicationContext())) {
                        // The size threshold is 10 * 1024 * 1024 = 10485760 bytes, compared
                        // against the node's file size.
                        if (isUploadTask(type) && NetworkUtil.isMobileNet(mContext.getApplicationContext())
                            && task.getNode().file.size >= 10 * 1024 * 1024
                            && ConfigUtil.getTransWifi(mContext.getApplicationContext())
                            && (task.getStatus() == 2 || task.getStatus() == 3)) {
                            confirm4GDialog(task);
                        } else if(isUploadTask(type) && task.getStatus() == 3 &&
                            ("208000515".equals(task.getErrorCode())
                                || "208000516".equals(task.getErrorCode()))
                            ){
                            BenefitDialog benefitDialog = new BenefitDialog(mContext);
                            benefitDialog.setBenefitType(5);
                            benefitDialog.show();
                        } else {
                            // For uploads carrying this error code, a shared ErrorCodeUtil flag is
                            // set before the host restarts the task.
                            if (isUploadTask(type) && TextUtils.equals(task.getErrorCode(), "1909011527")) {
                                ErrorCodeUtil.sHasNewUpload = true;
                            }
                            listener.onRestartOrPause(task);
                        }
                    } else {
                        ToastUtil.showDefaultToast(mContext.getApplicationContext(), R.string.transfer_offline_no_operate);
                    }
                }
            }
        });
        // Toggles the in-progress header checkbox and informs the host, then refreshes select-all
        // and the any-selected state and rebinds all rows.
        holder.setIngListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != listener) {
                    boolean isIngSelected = holder.checkBoxIng.isSelected();
                    if (!isIngSelected) {
                        holder.checkBoxIng.setSelected(true);
                        listener.setIngSelected(true);
                    } else {
                        holder.checkBoxIng.setSelected(false);
                        listener.setIngSelected(false);
                    }
                    checkSelectAll();
                    if (listener != null) {
                        boolean isCheckedOne = false;
                        if (selectLists != null && selectLists.size() > 0) {
                            isCheckedOne = true;
                        } else {
                            isCheckedOne = false;
                        }
                        listener.onCheckBoxStatusChange(isCheckedOne);
                    }
                    notifyDataSetChanged();
                }
            }
        });
        // Finished-section counterpart of the in-progress header toggle above.
        holder.setFinishedListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != listener) {
                    boolean isFinishSelected = holder.checkBoxFinish.isSelected();
                    if (!isFinishSelected) {
                        holder.checkBoxFinish.setSelected(true);
                        listener.setFinishedSelected(true);
                    } else {
                        holder.checkBoxFinish.setSelected(false);
                        listener.setFinishedSelected(false);
                    }
                    checkSelectAll();
                    if (listener != null) {
                        boolean isCheckedOne = false;
                        if (selectLists != null && selectLists.size() > 0) {
                            isCheckedOne = true;
                        } else {
                            isCheckedOne = false;
                        }
                        listener.onCheckBoxStatusChange(isCheckedOne);
                    }
                    notifyDataSetChanged();
                }
            }
        });
        // Opens the cloud location of an upload. Plain uploads go to the file manager and safe-box
        // uploads to the safe box, each with a usage record. Group-share uploads go to the group
        // detail or the group file browser. Other node types do nothing.
        holder.setTransUploadPathClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String parentCatalogId = task.getBase().getParentCatalogId();
                String idPath = task.getBase().getIdPath();
                String spaceUpload = TransferUtils.buildSpace(mContext, parentCatalogId, idPath);

                LogUtil.i(TAG, "space = " + spaceUpload);

                if (task.getNode().type == TransNode.Type.upload) {
                    CloudFileInfoModel model = new CloudFileInfoModel();
                    model.setParentCatalogID(spaceUpload);
                    model.setFileID(parentCatalogId);
                    model.setFromUploadPath(true);
                    model.setName(StringUtil.suffix(task.getNode().uploadFullPathName));

                    Intent intent = new Intent(mContext, AllFileManagerActivity.class);
                    intent.putExtra("intent_bean", model);
                    intent.putExtra("intent_is_show_upload_menu", false);
                    mContext.startActivity(intent);
                    RecordPackageUtils.getInstance().get("Android.Transfer.Up.Path.Click").finishSimple(mContext, true);
                } else if (task.getNode().type == TransNode.Type.safeBoxUpload) {
                    CloudFileInfoModel model = new CloudFileInfoModel();
                    model.setParentCatalogID(spaceUpload);
                    model.setFileID(parentCatalogId);
                    model.setName(StringUtil.suffix(task.getNode().uploadFullPathName));

                    Intent intent = new Intent(mContext, SafeBoxMainActivity.class);
                    intent.putExtra("safe_box_upload_path_click", model);
                    mContext.startActivity(intent);
                    RecordPackageUtils.getInstance().get("Android.SafeTransfer.Up.Path.Click").finishSimple(mContext, true);
                } else if (TransNode.Type.groupShareUpload == task.getNode().type) {

                    // An empty full path or one without "/" is treated as the group root, so the
                    // group detail page opens instead of the file browser.
                    String temp = task.getNode().uploadFullPathName;
                    boolean isNotPath = TextUtils.isEmpty(temp) || !temp.contains("/");
                    if (!isNotPath) {
                        LogUtil.i(TAG, "uploadPath = " + StringUtil.suffixBefore(temp));
                    }

                    //从json中解析出群对象
                    final Preferences preference = Preferences.getInstance(mContext);
                    // The cached group list JSON is parsed on each click. Because the loop does
                    // not stop at the first match, a group whose id matches the task's group id
                    // more than once resolves to the last match.
                    String groupListJson = preference.getGroupList();
                    Group group = null;
                    Gson gson = new Gson();
                    if (!TextUtils.isEmpty(groupListJson)) {
                        List<Group> groupList = gson.fromJson(groupListJson, new TypeToken<List<Group>>() {
                        }.getType());
                        if (groupList != null) {
                            if (groupList != null && groupList.size() > 0) {
                                for (Group tmpGroup : groupList) {
                                    if (!TextUtils.isEmpty(tmpGroup.groupID)
                                        && null != task.getNode()
                                        && null != task.getNode().file
                                        && tmpGroup.groupID.equals(task.getNode().file.groupID)) {
                                        group = tmpGroup;
                                    }
                                }
                            }
                        }
                    }


                    LogUtil.i(TAG, "groupID = " + task.getNode().file.groupID);

                    // If no cached group matches, GroupLoseActivity opens, whether or not a path
                    // exists.
                    if (isNotPath) {
                        if (group != null) {
                            //本地上传分享页面用这个
                            GroupShareDetailActivity.launch(mContext, group, 11);
                        } else {
                            GroupLoseActivity.start(mContext);
                        }
                    } else {
                        if (group != null) {

                            final CloudFileInfoModel cloudFileInfoModel = new CloudFileInfoModel();
                            cloudFileInfoModel.setFullIdPath(spaceUpload);
                            cloudFileInfoModel.setFullPathName(task.getNode().uploadFullPathName);
                            cloudFileInfoModel.setFileID(parentCatalogId);
                            cloudFileInfoModel.setName(StringUtil.suffix(task.getNode().uploadFullPathName));
                            cloudFileInfoModel.setParentCatalogID(spaceUpload);
                            cloudFileInfoModel.setLocalPath(task.getLocalPath());

                            //群分享上传路径
                            GroupFileBrowserActivity.launch(mContext, 3, group, cloudFileInfoModel);
                        } else {
                            GroupLoseActivity.start(mContext);
                        }
                    }
                }

            }
        });
    }



    /**
     * The guards run in order: selection mode, the 500 ms debounce, delete-all, batch add, then
     * the network check. Only after all of them pass is onPauseAll called.
     */
    private void pauseClick() {
        if (null != listener) {
            if (mShouldDisplay) return;
            if (isFastClick()) return;
            if (mDeleteAllFlag) {
                ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.transfer_delete_all_ing));
                return;
            }
            if (mBeginAddTasksIng) {
                ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.transfer_add_task_ing));
                return;
            }

            if (NetworkUtil.checkNetwork(mContext.getApplicationContext())) {
                listener.onPauseAll();
            } else {
                ToastUtil.showDefaultToast(mContext.getApplicationContext(), R.string.transfer_offline_no_operate);
            }
        }
    }

    /*******************************listener end*********************************/

    // 取消工具 用于清除 dialog
    public void clearDialog(String key) {
        Dialog deleteDialog = deleteDialogs.get(key);
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
            deleteDialogs.remove(key);
        }
    }

    /**
     * Synchronized and static, so all instances share one clock. A rejected click does not move
     * lastClickTime. Example: accepted at 1000 ms, rejected at 1300, accepted at 1550.
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Example: for the rows ingHeader, t1, t2, finHeader and f1, size is 3, so all three must be
     * in selectLists. With no rows, size is 0, so an empty map also reports true.
     */
    public boolean isSelectedAll() {
        if (selectLists == null) return false;
        return selectLists.size() == size;
    }

    /**
     * Tasks with an empty id or file name are never stored, so they can never count toward
     * select-all.
     */
    public void putSelect(TransferTaskInfo info) {
        if (selectLists == null) return;
        if (TextUtils.isEmpty(info.getTaskId()) || TextUtils.isEmpty(info.getFileName())) return;
        selectLists.put(info.getFileName() + info.getTaskId(), info);
    }

    public void removeSelect(TransferTaskInfo info) {
        if (selectLists == null) return;
        if (TextUtils.isEmpty(info.getTaskId()) || TextUtils.isEmpty(info.getFileName())) return;
        selectLists.remove(info.getFileName() + info.getTaskId());
    }

    /**
     * The listener must be set; it receives true only when isSelectedAll holds.
     */
    public void checkSelectAll() {
        if (isSelectedAll()) {
            listener.isSelectedAll(true);
        } else {
            listener.isSelectedAll(false);
        }
    }

    public HashMap<String, TransferTaskInfo> getSelectLists() {
        return selectLists;
    }

    /**
     * Toggles the row at this position in selectLists and returns its new state. Example: an item
     * not yet stored is put, and true is returned. containsValue scans the map values, not the
     * key. A position at or past getCount returns false unchanged.
     */
    public boolean setSelect(int position) {
        boolean isCheckedOne = false;
        try {
            if (position >= getCount()) {
                return false;
            }
            TransferTaskInfo item = mTaskList.get(position);

            isCheckedOne = selectLists.containsValue(item);
            if (isCheckedOne) {
                selectLists.remove(item.getFileName() + item.getTaskId());
            } else {
                selectLists.put(item.getFileName() + item.getTaskId(), item);
            }

            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isCheckedOne = !isCheckedOne;
        return isCheckedOne;
    }

    public void clearSelectedMap() {
        if (selectLists != null && selectLists.size() > 0) {
            selectLists.clear();
        }
    }

    public void clearDoingTaskList() {
        if (doingTaskList != null) {
            doingTaskList.clear();
        }
    }

    public void clearFinishedTaskList() {
        if (finishedTaskList != null) {
            finishedTaskList.clear();
        }
    }

    public void setListener(TransferOprateListener listener) {
        this.listener = listener;
    }

    public TransferOprateListener getListener() {
        return this.listener;
    }


    public void setDeleteAllFlag(boolean flag) {
        this.mDeleteAllFlag = flag;
    }

    public void setAddTasksBeginFlag(boolean flag) {
        this.mBeginAddTasksIng = flag;
    }

    /**
     * Switching mode rebinds every row so checkboxes, buttons and swipe enabling follow the new
     * flag.
     */
    public void setCheckboxStateShow(boolean isSHow) {
        this.mShouldDisplay = isSHow;
        notifyDataSetChanged();
    }

    public boolean isShouldDisplay() {
        return mShouldDisplay;
    }

    /**
     * Passing true makes the next binds close every swipe row and also resets the notify flag.
     */
    public void setSwipeCacheClear(boolean isShouldClear) {
        mShouldClear = isShouldClear;
        if (mShouldClear) {
            setNotifyDataSetNotChanged(false);
        }
    }

    /**
     * 根据type判断是否是上传的任务
     *
     * @param type
     * @return
     */
    private boolean isUploadTask(int type) {
        if (type == 2
            || type == 8
            || type == 6) {
            return true;
        }
        return false;
    }

    /**
     * Only stores the value; it appears in the header on the next bind.
     */
    public void setTotalSpeed(float totalSpeed) {
        mTotalSpeed = totalSpeed;
    }

    public void setType(int type) {
        this.type = type;
    }


    public int getType() {
        return this.type;
    }


    /**
     * Only updates isPauseAll from the given task. A status of 0 or 1 clears it at once; otherwise
     * the whole list is rescanned. Null input is ignored.
     */
    public void addTask(TransferTaskInfo taskInfo, boolean needUpdate) {
        if (null == taskInfo) {
            return;
        }

        if (isNotPause(taskInfo)) {
            isPauseAll = false;
        } else {
            checkPauseAll();
        }

        if (needUpdate) {
            notifyDataSetChanged();
        }
    }

    /**
     * True when no entry has status 0 or 1, which includes a null or empty list. Header rows are
     * in mTaskList too, so their status counts.
     */
    public void checkPauseAll() {
        if(mTaskList != null) {
            for(TransferTaskInfo info : mTaskList) {
                if (isNotPause(info)) {
                    isPauseAll = false;
                    return;
                }
            }
        }

        isPauseAll = true;
    }

    private boolean isNotPause(TransferTaskInfo info) {
        return info.getStatus() == 1 || info.getStatus() == 0;
    }

    /**
     * 所有的 任务都已暂停
     *
     * @return
     */
    public boolean isNoTaskRun() {
        if (null != mTaskList && mTaskList.size() > 0) {
            for (TransferTaskInfo transferTaskInfo : mTaskList) {
                if(transferTaskInfo != null) {
                    if (transferTaskInfo.getStatus() == 1 || transferTaskInfo.getStatus() == 0) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public boolean isPauseAll() {
        return isPauseAll;
    }

    /**
     * False as soon as any non-null entry has status 2 or 3; true for a null or empty list.
     */
    public boolean isNoPauseTask() {
        if (null != mTaskList && mTaskList.size() > 0) {
            for (TransferTaskInfo transferTaskInfo : mTaskList) {
                if(transferTaskInfo != null) {
                    if (transferTaskInfo.getStatus() == 2 || transferTaskInfo.getStatus() == 3) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    public void dismiss4GDialog() {
        if (confirm4GDialog != null && confirm4GDialog.isShowing()) {
            confirm4GDialog.dismiss();

        }
    }

    /**
     * If the dialog is showing, it is dismissed and the same instance is reused. Otherwise a new
     * one is built, with flow type 1 when free-flow rights exist and 2 when they don't. The
     * callback is replaced on each call so the choices act on this task.
     */
    public void confirm4GDialog(final TransferTaskInfo task) {
        if (confirm4GDialog != null && confirm4GDialog.isShowing()) {
            confirm4GDialog.dismiss();
        } else {
            long transingFreeFlowType = FreeFlowRightsManager.getInstance().hasFreeFlowRights() ? 1L : 2L;
            confirm4GDialog = new TransInCellularConfirmDialog(mContext, R.style.dialog, transingFreeFlowType);
        }

        confirm4GDialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {
            @Override
            public void onAlwaysClick() {
                // Turning the Wi-Fi-only setting off means the large-upload check in the restart
                // handler no longer matches, so later restarts on mobile skip this dialog.
                ConfigUtil.setTransWifi(mContext.getApplicationContext(), false);
                task.getBase().setAllowCellular(true);
                task.isAllowCellular = true;
                startSingleTask(task);
            }

            @Override
            public void onOnlyThisOnceClick() {
                task.getBase().setAllowCellular(true);
                task.isAllowCellular = true;
                startSingleTask(task);
            }

            @Override
            public void onOnlyWiFiClick() {
                // Wi-Fi only stores the setting, clears cellular permission on the task and hangs
                // the task up instead of starting it.
                ConfigUtil.setTransWifi(mContext.getApplicationContext(), true);
                task.getBase().setAllowCellular(false);
                task.isAllowCellular = false;
                hangupSingleTask(task);
            }

            @Override
            public void cancel() {
            }
        });
        if (confirm4GDialog != null && confirm4GDialog.isShowing()) {
            confirm4GDialog.dismiss();
        }
        confirm4GDialog.show();
    }

    /**
     * Safe-box tasks are sent to their own manager. Each path starts the node and then records its
     * cellular flag.
     */
    private void startSingleTask(TransferTaskInfo task) {
        if(!TransTypeUtil.isSafeBoxTask(task.getNode().type) ){
            TransferTaskManager.getInstance(mContext).startTask(task.getNode());
            TransferTaskManager.getInstance(mContext).updateTaskIsCellularState(task.getNode(), true);
        }else{
            SafeBoxTransferTaskManager.getInstance(mContext).startTask(task.getNode());
            SafeBoxTransferTaskManager.getInstance(mContext).updateTaskIsCellularState(task.getNode(), true);
        }
    }

    private void hangupSingleTask(TransferTaskInfo task) {
        if(!TransTypeUtil.isSafeBoxTask(task.getNode().type)) {
            TransferTaskManager.getInstance(mContext).hangupTask(task.getNode());
            TransferTaskManager.getInstance(mContext).updateTaskIsCellularState(task.getNode(), false);
        }else{
            SafeBoxTransferTaskManager.getInstance(mContext).hangupTask(task.getNode());
            SafeBoxTransferTaskManager.getInstance(mContext).updateTaskIsCellularState(task.getNode(), false);
        }
    }

    public void setSwipListener(SwipListener listener) {
        mSwipListener = listener;
    }

    /**
     * Swipe events forwarded to the host. The swipe listener calls these without a null check.
     */
    public interface SwipListener {
        void onOpenSwip();

        void onStartCloseSwipe();

        void onCloseSwip();
    }

    /**
     * Reapplies swipe state to a recycled row. A forced clear closes it. Otherwise, when a row is
     * tracked as open, only the row with the matching key reopens and becomes swipeLayout. With no
     * tracked key the row is left as it is.
     */
    private void generateSwipView(int position, TransfertaskViewHolder holder, boolean isSwipEnable,
        TransferTaskInfo task) {
        if (holder.swipeLayout == null) {
            return;
        }

        if (mShouldClear) {
            holder.swipeLayout.setKey("");
            holder.swipeLayout.close();
        } else if(!TextUtils.isEmpty(currentOpenItemKey)){
            if (currentOpenItemKey.equals(task.getFileName() + task.getTaskId())) {
                holder.swipeLayout.open();
                swipeLayout = holder.swipeLayout;
            } else {
                holder.swipeLayout.setKey("");
                holder.swipeLayout.close();
            }
        }

        // Click-to-close is set on every bind; enabling depends on whether the caller is in
        // selection mode.
        holder.swipeLayout.setSwipeEnabled(isSwipEnable);
        holder.swipeLayout.setClickToClose(true);
        setHolderListener(position, holder, task);
    }


    /**
     * Needs a content id. FilePath.loadFullPath reports the full path in its callback, and the
     * last segment is cut off. Example: "/root/Docs/a.txt" becomes "/root/Docs" before openCatalog
     * runs.
     */
    private void clickOpenCatalog(TransferTaskInfo task) {
        if(task != null && !TextUtils.isEmpty(task.getContentId())) {
            final CloudFileInfoModel model = convertCloudFileInfoModel(task);
            FilePath.loadFullPath(mContext, model, s -> {
                String fullPathName = s.substring(0, s.lastIndexOf("/"));
                model.setFullPathName(fullPathName);
                openCatalog(model);
            });
        }
    }

    /**
     * mContext must be an Activity here, because it is cast for CloudFileOpenUtils.initLocalPath.
     * The local path also serves as the full id path.
     */
    public CloudFileInfoModel convertCloudFileInfoModel(TransferTaskInfo task) {
        final CloudFileInfoModel model = new CloudFileInfoModel();
        String contentId = task.getContentId();
        model.setIsFolder(false);
        model.setName(task.getFileName());
        model.setFileID(contentId);
        model.setParentCatalogID(task.getParentCatalogId());
        model.setLocalPath(task.getLocalPath());
        model.setSize(task.getFileSize());
        model.setFullIdPath(task.getLocalPath());
        model.setPersonalBrower(true);
        model.setContentType(task.getFileType());
        model.setThumbnailURL(task.getThumbnailUrl());
        CloudFileOpenUtils.initLocalPath((Activity) mContext, model);
        return model;
    }

    /**
     * Returns early when there is no parent id. If the id contains the fixed 20-character marker,
     * only its last 20 characters are kept. The folder name is the last "/" segment of the full
     * path, so "/root/Docs" yields "Docs".
     */
    private void openCatalog(CloudFileInfoModel transInfoModel) {
        if(StringUtils.isEmpty(transInfoModel.getParentCatalogID())){
            return ;
        }
        String catalogId;

        if (transInfoModel.getParentCatalogID().contains("00019700101000000001")) {
            catalogId = transInfoModel.getParentCatalogID().substring(transInfoModel.getParentCatalogID().length() - 20);
        } else {
            catalogId = transInfoModel.getParentCatalogID();
        }

        String idPath = transInfoModel.getIdPath();

        String space = TransferUtils.buildSpace(mContext, catalogId, idPath);
        LogUtil.i(TAG, "space = " + space);

        final CloudFileInfoModel cloudFileInfoModel = new CloudFileInfoModel();
        cloudFileInfoModel.setParentCatalogID(space);
        cloudFileInfoModel.setFileID(catalogId);
        cloudFileInfoModel.setFromUploadPath(false);

        cloudFileInfoModel.setName(transInfoModel.getFullPathName().split("/")[transInfoModel.getFullPathName().split("/").length - 1]);

        Intent intent = new Intent(mContext, AllFileManagerActivity.class);
        intent.putExtra("intent_bean", cloudFileInfoModel);
        intent.putExtra("intent_is_show_upload_menu", false);
        intent.putExtra("IS_HIERARCHY_FOLDER", true);
        mContext.startActivity(intent);
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * size is recomputed after the superclass handles the change, so isSelectedAll sees the new
     * row count.
     */
    @Override
    protected void dataChanged() {
        super.dataChanged();
        // 计算总体列表中有多少条目
        getItemsCount();
    }

    /**
     * Assumes index 0 is a header and counts rows minus headers. Example: ingH, t1, t2, finH, f1
     * gives 5 - 2 = 3. ingH, t1, t2 gives 2. finH, f1, f2 gives 2. A list of zero or one row gives
     * 0.
     */
    private void getItemsCount() {
        size = 0;
        if (null == mTaskList || mTaskList.size() <= 1) {
            return;
        }
        if (!mTaskList.get(1).isFinished()) { // 正在传输存在
            if (mTaskList.get(mTaskList.size() - 1).isFinished()) { // 已完成有
                size = mTaskList.size() - 2;
            } else { // 已完成不存在
                size = mTaskList.size() - 1;
            }
        } else { // 正在传输不存在
            size = mTaskList.size() - 1;
        }
    }

    /**
     * Returns the live list itself, so later binds and clearDoingTaskList change what the caller
     * holds.
     */
    public List<TransferTaskInfo> getDoingSelectedList() {
        return doingTaskList;
    }

    public List<TransferTaskInfo> getFinishedSelectedList() {
        return finishedTaskList;
    }


    @Override
    public void setTaskList(List<TransferTaskInfo> taskList) {
        super.setTaskList(taskList);
    }

    @Override
    protected String getString(int id) {
        return mContext.getResources().getString(id);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Returns -1 rather than 0 when no list is set; setSelect's bounds check then rejects every
     * position.
     */
    @Override
    public int getCount() {
        if (mTaskList == null) {
            return -1;
        } else {
            return mTaskList.size();
        }
    }

    /**
     * A null entry falls through to TRANSFER_FINISH_NORMAL. For non-null entries the four flag
     * combinations each return their own kind.
     */
    @Override
    public int getItemViewType(int position) {
        TransferTaskInfo transferTaskInfo = mTaskList.get(position);
        if (null != transferTaskInfo) {
            if (!transferTaskInfo.isFinished() && transferTaskInfo.isHeader()) {
                return TRANSFER_ING_HEADER;
            }
            if (transferTaskInfo.isFinished() && transferTaskInfo.isHeader()) {
                return TRANSFER_FINISH_HEADER;
            }
            if (!transferTaskInfo.isFinished() && !transferTaskInfo.isHeader()) {
                return TRANSFER_ING_NOLMAL;
            }
            if (transferTaskInfo.isFinished() && !transferTaskInfo.isHeader()) {
                return TRANSFER_FINISH_NORMAL;
            }
        }
        return TRANSFER_FINISH_NORMAL;

    }
}
