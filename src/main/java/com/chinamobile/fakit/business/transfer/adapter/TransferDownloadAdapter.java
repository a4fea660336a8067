/*
 * Builds the rows of an Android ListView of downloads. Each row is either a group header (in
 * progress or completed) or a task row, and getView picks one of four layouts from the item's
 * header and finished flags. updateData regroups mListData into an in-progress block and a
 * finished block, each led by a header carrying its task count, and keeps the two blocks in
 * mDownloadingList and mFinishedList for the select-all checks, click handlers and finish
 * callback. Each bound row registers a progress listener on its DownloadTask; progress refreshes
 * the list and a finish regroups it, while user actions go out through TransferOprateListener.
 * updateData must run before the methods that read the two block lists.
 */
package com.chinamobile.fakit.business.transfer.adapter;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.core.constant.AlbumApiErrorCode;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.transfer.adapter.holder.TransferSelectViewHolder;
import com.chinamobile.fakit.business.transfer.model.TransferListItemInfo;
import com.chinamobile.fakit.business.transfer.model.event.TitleBarSelectModeEvent;
import com.chinamobile.fakit.business.transfer.view.FaTransferBottomMoreDialog;
import com.chinamobile.fakit.business.transfer.view.TransferManagerActivity;
import com.chinamobile.fakit.common.custom.UpDownDialog;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.download.DownloadListener;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.download.DownloadTask;
import com.chinamobile.fakit.common.util.file.FileSizeUtil;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
import com.chinamobile.fakit.thirdparty.okgo.utils.IOUtils;
import com.chinamobile.fakit.thirdparty.swipemenu.SwipeMenuLayout;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.transfer.upload.model.HiCloudSdkUploadStepTaskModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class TransferDownloadAdapter extends TransferSelectAdapter {
    /**
     * Window passed to DoubleClickUtils.isFastClick by the file tap, the pause-all touch and the
     * per-task touch, so a repeated press inside it is ignored.
     */
    private static final int TIME_ONCLICK_DELAY = 500;
    private Context mContext;

    /**
     * Must match the four TRANSFER_* constants below, which run from 0 to 3; ListView requires
     * every value from getItemViewType to be below this count.
     */
    public static final int VIEW_TYPE_COUNT = 4;

    /**
     * Rows as drawn, in display order; updateData replaces this reference with a freshly built
     * list, so after the first regroup it is no longer the list given to the constructor.
     */
    private List<TransferListItemInfo> mListData;

    private CloudContent cloud;

    private TransferOprateListener mTransferOprateListener;
    /**
     * Holder of the row bound most recently; getView overwrites it on every call, and refreshUI
     * and setPausedAllBtnText write through this field rather than a holder passed to them.
     */
    private TransferTaskViewHolder viewHolder = null;
    /**
     * View type codes returned by getItemViewType; getView inflates a different layout for each.
     */
    public static final int TRANSFER_ING_NOLMAL = 0;//传输中普通
    public static final int TRANSFER_ING_HEADER = 1;//传输中头
    public static final int TRANSFER_FINISH_HEADER = 2;//传输完成头
    public static final int TRANSFER_FINISH_NORMAL= 3;//传输完成普通
    /**
     * Last speed reported by a LOADING progress callback, shared by every header bind; -1 until
     * the first one arrives, and the header shows it only when above zero.
     */
    private volatile long totalSpeed = -1;
    /**
     * True only while the most recent progress callback was LOADING; every
     * notifyDataSetChanged(false) call clears it, which hides the header speed until the next
     * loading callback.
     */
    private AtomicBoolean isUpdateSpeed = new AtomicBoolean();
    /**
     * Both block lists are built by updateData with their header at index 0 and task rows after
     * it, so size() - 1 is the task count; they stay null until updateData sees non-empty data.
     */
    private List<TransferListItemInfo> mDownloadingList;
    private List<TransferListItemInfo> mFinishedList;
    /**
     * When true, generateSwipeView snaps shut the swipe menu of each row it binds; expanding any
     * row's menu sets it back to false.
     */
    public boolean mShouldClear;
    /**
     * Recomputed by checkPausedAll whenever a header with the pause-all text binds, and flipped by
     * the pause-all touch; it decides that button's text.
     */
    private boolean isPausedAll;
    /**
     * Chooses the file-name style in updateFileName: up to three lines ending in an ellipsis, or
     * one line with the ellipsis in the middle.
     */
    private boolean isNewline;


    /**
     * Data is stored ungrouped; headers, counts and the two block lists appear only after
     * updateData runs.
     */
    public TransferDownloadAdapter(Context context, List<TransferListItemInfo> data, boolean isNewline) {
        mContext = context;
        mListData = data;
        this.isNewline = isNewline;
    }

    /**
     * set the listener for the operations on the transfer items
     *
     */
    public void setTransferOprateListener(TransferOprateListener transferOprateListener) {
        this.mTransferOprateListener = transferOprateListener;
    }

    public TransferOprateListener getTransferOprateListener() {
        return this.mTransferOprateListener;
    }

    /**
     * the listener for the operations on the transfer items
     *
     */
    public interface TransferOprateListener {
        /**
         * when long click on down item in transfering list
         *
         */
        void onLongClick(DownloadTask task);

        /**
         * clear the transfering item
         *
         */
        void onClearCurrentTransfering(DownloadTask task, boolean showDialog);

        /**
         * clear the finished item
         *
         */
        void onClearCurrentFinished(DownloadTask task, boolean showDialog);

        /**
         * restart or pause the download task
         *
         */
        void onRestartOrPause(DownloadTask task);

        //暂停/恢复所有
        void onPauseOrstartAll(boolean isPause);

    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * set the update speed flag and refresh the list
     *
     */
    private void notifyDataSetChanged(boolean updateSpeed) {
        // The flag is set before the refresh because refreshHeader reads it when rows rebind,
        // deciding whether the header speed stays visible.
        isUpdateSpeed.set(updateSpeed);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Headers built by updateData borrow the first task of their block, so header rows also
        // carry a task here.
        final TransferListItemInfo item = mListData.get(position);
        final DownloadTask task = item.getDownloadTask();

        // ListView hands back a recycled view only of the same type, so the holder stored under
        // R.id.tag_glide always matches the layout chosen below.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TRANSFER_ING_NOLMAL:
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.fasdk_item_transfer_list_ing, parent, false);
                    viewHolder = new TransferTaskViewHolder(convertView);
                    // The holder is kept on the view under this key so a recycled view reuses it
                    // instead of repeating the findViewById lookups.
                    convertView.setTag(R.id.tag_glide, viewHolder);
                } else {
                    viewHolder = (TransferTaskViewHolder) convertView.getTag(R.id.tag_glide);
                }
                break;
            case TRANSFER_ING_HEADER:
                // 正在传输的头部
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.fasdk_item_transfer_list_ing_header, parent, false);
                    viewHolder = new TransferTaskViewHolder(convertView);
                    convertView.setTag(R.id.tag_glide, viewHolder);
                } else {
                        viewHolder = (TransferTaskViewHolder) convertView.getTag(R.id.tag_glide);
                    }
                break;
            case TRANSFER_FINISH_HEADER:
                // 完成传输的头部
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.fasdk_item_transfer_list_finish_header, parent, false);
                    viewHolder = new TransferTaskViewHolder(convertView);
                    convertView.setTag(R.id.tag_glide, viewHolder);
                } else {
                    viewHolder = (TransferTaskViewHolder) convertView.getTag(R.id.tag_glide);
                }
                break;
            case TRANSFER_FINISH_NORMAL:
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.fasdk_item_transfer_list_finish, parent, false);
                    viewHolder = new TransferTaskViewHolder(convertView);
                    convertView.setTag(R.id.tag_glide, viewHolder);
                } else {
                    viewHolder = (TransferTaskViewHolder) convertView.getTag(R.id.tag_glide);
                }
                break;
        }

        // The listener is built with the task's tag and bound to this row's holder and item, so
        // its callbacks refresh this adapter for that task.
        if (task != null) {
            //注册下载进度监听
            task.register(new TransferDownloadListener(task.progress.tag, viewHolder, item));
        }
        // Header rows show title, count, pause-all text and total speed; task rows show the state
        // of their own progress.
        if (item.isHeader()) {
            viewHolder.refreshHeader(item);
        } else {
            viewHolder.refreshUI(task.progress);
        }
        // Selection visibility and click listeners are set again on every bind because recycled
        // views still carry the previous row's state and listeners.
        setCheckBoxVisible(position, viewHolder, item);
        setBtnClickListener(item, viewHolder, position);

        return convertView;
    }

    /**
     * Forwards a task's callbacks to the adapter: both progress callbacks update the shared speed
     * and refresh the list, and a finish regroups the data; start, error and remove do nothing
     * here.
     */
    private class TransferDownloadListener extends DownloadListener {
        TransferTaskViewHolder viewHolder;
        TransferListItemInfo item;

        public TransferDownloadListener(Object tag, TransferTaskViewHolder viewHolder, TransferListItemInfo item) {
            super(tag);
            this.viewHolder = viewHolder;
            this.item = item;
        }

        @Override
        public void onStart(Progress progress) {

        }

        /**
         * Example: a LOADING callback with speed 2048 stores 2048 and sets the flag; a later PAUSE
         * callback clears the flag, keeping the stored value but hiding it. Each status refreshes
         * the whole list.
         */
        private void updateSpeed(Progress progress) {
            if (progress.status == Progress.LOADING) {
                totalSpeed = progress.speed;
                isUpdateSpeed.set(true);
            } else {
                isUpdateSpeed.set(false);
            }
            notifyDataSetChanged(isUpdateSpeed.get());
        }

        @Override
        public void onProgress(Progress progress) {

            updateSpeed(progress);
        }

        @Override
        public void onError(Progress progress) {

        }

        @Override
        public void onFinish(File file, Progress progress) {
            if (!item.isHeader()) {
                // With a header and at least two tasks in progress, if the task at index 1 is the
                // one that finished, the header at index 0 takes the task at index 2. updateData
                // files a header by its task's status, so a header holding a finished task would
                // move to the finished block; for [H(A), A, B], A finishing gives H task B.
                if (mDownloadingList.size() > 2 && mListData.size() > 2 && mListData.get(1).getTaskTag().equals(progress.tag)) {
                    mListData.get(0).setDownloadTask(mListData.get(2).getDownloadTask());
                }
                // A selected row keeps its selection as it moves: it is taken out with
                // removeSelect and added back with putFinishedSelect, matching the finished block
                // it joins after the regroup.
                if (isChecked(item)) {
                    removeSelect(item);
                    putFinishedSelect(item);
                }

            }
            // Runs for header items too, moving the finished task into the finished block and
            // rebuilding both headers' counts.
            updateData();
        }

        @Override
        public void onRemove(Progress progress) {

        }

        @Override
        public void onProgress(Progress progress, HiCloudSdkUploadStepTaskModel model) {
            updateSpeed(progress);
        }
    }

    /**
     * Each of the four layouts holds only some of these views; findViewById returns null for the
     * rest, which is why every update below checks its view for null first.
     */
    class TransferTaskViewHolder extends TransferSelectViewHolder {
        LinearLayout contentLayout;

        TextView taskTitleTv;//标题
        TextView taskCountTv;//数量
        TextView pauseOrstartAllTasksTv;//全部暂停

        ImageView iconIv;//图片/文件缩略图
        TextView fileNameTv;//文件名称
        TextView transStatusTv;//下载状态的提示，
        TextView percentTv;//文件大小
        ProgressBar progressBar;//进度条
        TextView tvTransfer;//下载/暂停文字
        SwipeMenuLayout swipeLayout;
        Button swipeDeleteBtn;
        TextView tvTaskTotalSpeed;
        ImageView ivHighSpeed;
        ImageView iv_more;
        TextView tvPath;


        public TransferTaskViewHolder(View view) {
            super(view);
            contentLayout = (LinearLayout) view.findViewById(R.id.layout_content);
            swipeLayout = (SwipeMenuLayout) view.findViewById(R.id.swipe_layout);
            swipeDeleteBtn = (Button) view.findViewById(R.id.btn_del_swipe);
            taskTitleTv = (TextView) view.findViewById(R.id.tv_task_group_title);
            taskCountTv = (TextView) view.findViewById(R.id.tv_task_count);// number of file
            pauseOrstartAllTasksTv = (TextView) view.findViewById(R.id.tv_tasks_pause_or_start);

            iconIv = (ImageView) view.findViewById(R.id.iv_file_type);
            fileNameTv = (TextView) view.findViewById(R.id.tv_file_name);
            transStatusTv = (TextView) view.findViewById(R.id.tv_transfer_status);
            percentTv = (TextView) view.findViewById(R.id.tv_transfer_percent);

            tvTransfer = (TextView) view.findViewById(R.id.tv_transfer);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

            iv_more = (ImageView) view.findViewById(R.id.iv_more);
            tvTaskTotalSpeed = view.findViewById(R.id.fa_tv_task_total_speed);
            ivHighSpeed = view.findViewById(R.id.fa_iv_high_speed);
            tvPath = view.findViewById(R.id.tv_path);

        }

        /**
         * The title follows the finish flag ("进行中" in progress, "已完成" completed) and the count
         * goes in parentheses, so a count of 3 shows "(3)". Both checkbox methods get the same
         * display and checked state.
         */
        public void refreshHeader(TransferListItemInfo item) {
            if (taskTitleTv != null) {
                if (!item.isTransferFinish()) {
                    taskTitleTv.setText("进行中");
                } else {
                    taskTitleTv.setText("已完成");
                }
            }
            if (taskCountTv != null) {
                taskCountTv.setText("(" + item.getCount() + ")");
            }
            if (pauseOrstartAllTasksTv != null) {
                // The pause-all state is recomputed from every task's status before its text is
                // chosen, so a toggle made elsewhere is corrected on the next bind.
                checkPausedAll();
                pauseOrstartAllTasksTv.setText(isPausedAll ? "全部继续" : "全部暂停");
            }
            showCheckBoxIng(mShouldDisplay, isHeaderChecked(item));
            showCheckBoxFinish(mShouldDisplay, isHeaderChecked(item));
            // Speed is shown only when a positive value was stored and the last callback was
            // LOADING; totalSpeed -1 or 0 hides both views. The icon is touched only inside this
            // check, so a layout with the speed text must also have the icon.
            if(tvTaskTotalSpeed!=null){

                if(totalSpeed>0){
                    if(isUpdateSpeed.get()) {
                        String speed = FileSizeUtil.FormetFileSize2(totalSpeed) + "/S";
                        tvTaskTotalSpeed.setText(speed);
                        tvTaskTotalSpeed.setVisibility(View.VISIBLE);
                        ivHighSpeed.setVisibility(View.VISIBLE);
                    }else {
                        tvTaskTotalSpeed.setVisibility(View.GONE);
                        ivHighSpeed.setVisibility(View.GONE);

                    }
                }else {
                    tvTaskTotalSpeed.setVisibility(View.GONE);
                    ivHighSpeed.setVisibility(View.GONE);
                }
            }

        }

        /**
         * Thumbnail and name are set for every status; the rest depends on the status, and FINISH
         * sets only the destination path.
         */
        public void refreshUI(final Progress progress) {
            updateThumb(progress);
            updateFileName(progress);

            switch (progress.status) {
                case Progress.NONE:
                    updateTransCurrentSize(true, progress);
                // 如果网络不好，显示0K/s,
                    if (progress.netWorkException == 1) {
                        updateTransStatus(true, "0K/S", R.color.fasdk_transfer_processbar_running_color);
                    } else {
                        updateTransStatus(true, "等待中", R.color.fasdk_transfer_pause_text_color);
                    }
                    updateTransStatusCiv(true, R.mipmap.fasdk_ic_transfer_being);
                    // This writes through the outer viewHolder field, which getView set to this
                    // same holder just before calling refreshUI.
                    viewHolder.tvTransfer.setText("暂停");
                    updateTransProgressBar(progress.fraction);
                    break;
                case Progress.WAITING:
                    updateTransCurrentSize(true, progress);
                    updateTransStatus(true, "等待中", R.color.fasdk_transfer_pause_text_color);
                    updateTransStatusCiv(true, R.mipmap.fasdk_ic_transfer_being);
                    viewHolder.tvTransfer.setText("暂停");
                    updateTransProgressBar(progress.fraction);
                    break;
                case Progress.PAUSE:
                    updateTransCurrentSize(true, progress);
                    updateTransStatus(true, "已暂停", R.color.fasdk_transfer_pause_text_color);
                    updateTransStatusCiv(true, R.mipmap.fasdk_ic_transfer_suspend);
                    viewHolder.tvTransfer.setText("开始");
                    updateTransProgressBar(progress.fraction);
                    break;
                case Progress.LOADING://开始下载
                    updateTransCurrentSize(true, progress);
                    // In LOADING the status text is the live speed from the holder's updateSpeed
                    // rather than a fixed label.
                    updateSpeed(progress);
                    updateTransStatusCiv(true, R.mipmap.fasdk_ic_transfer_being);
                    viewHolder.tvTransfer.setText("暂停");
                    updateTransProgressBar(progress.fraction);
                    break;
                case Progress.ERROR:
                    updateTransCurrentSize(false, progress);
                    updateTransProgressBar(progress.fraction);
                    updateTransStatusCiv(true, R.mipmap.fasdk_ic_transfer_retry);
                    viewHolder.tvTransfer.setText("重试");
                    // A non-empty result code is turned into a message by AlbumApiErrorCode;
                    // without a code the status line is hidden and its text emptied, and color 0
                    // keeps the current color.
                    if (!StringUtil.isEmpty(progress.resultCode)) {
                        AlbumApiErrorCode downLoadErrorCode = new AlbumApiErrorCode();
                        String errorInfo = downLoadErrorCode.getExceptionMsgForDownload(mContext, progress.resultCode);
                        updateTransStatus(true, errorInfo, R.color.fasdk_transfer_fail_text_color);
                    } else{
                        updateTransStatus(false, null, 0);
                    }
                    break;
                case Progress.FINISH:
                    LogUtilsFile.i("refreshUI", progress.fileName + ":progress.date" + progress.date + "progress.size:" + progress.totalSize);
                    if(tvPath!=null){
                        String path = "";
                        if(!TextUtils.isEmpty(progress.folder)) {
                            // substring drops as many characters as this prefix has without
                            // comparing them, so folder must begin with it. Example: folder
                            // "/storage/emulated/0/M_Cloud/Photos/a.jpg" with fileName "a.jpg"
                            // gives "Photos/a.jpg", and removing "/a.jpg" leaves "下载到: Photos".
                            String str = Environment.getExternalStorageDirectory().getPath() + "/M_Cloud/";
                            path = "下载到: " + progress.folder.substring(str.length(), progress.folder.length()).replace("/" + progress.fileName, "");
                        }else{
                            path = "下载到: ";
                        }
                        tvPath.setText(path);
                        tvPath.setTextColor(mContext.getResources().getColor(R.color.black_50));
                    }
                    break;
            }

        }

        /**
         * Before any bytes arrive on a sized file (totalSize 1000, currentSize 0) it shows
         * "下载准备中...", otherwise the formatted speed followed by "/S", always in the running color.
         */
        private void updateSpeed(Progress progress) {
            String speed = FileSizeUtil.FormetFileSize2(progress.speed) + "/S";
                updateTransStatus(true, progress.totalSize > 0 && progress.currentSize == 0 ? "下载准备中..." : speed, R.color.fasdk_transfer_processbar_running_color);
        }

        /**
         * The field shows the formatted total size; its final visibility depends only on
         * totalSize, so totalSize 0 hides it and any positive total shows it, whatever the flag
         * passed in.
         */
        private void updateTransCurrentSize(boolean isTransferFinish, Progress progress) {
            String speed = FileSizeUtil.FormetFileSize2(progress.currentSize);
            String totalSize = FileSizeUtil.FormetFileSize2(progress.totalSize);
            if (percentTv != null) {
                percentTv.setVisibility(isTransferFinish ? View.VISIBLE : View.GONE);
                if (progress.totalSize > 0) {
                    percentTv.setVisibility(View.VISIBLE);
                    percentTv.setText(totalSize);
                }else{
                    percentTv.setVisibility(View.GONE);
                }
            }
        }

        /**
         * update the file's result of transfer to UI, include state and color
         *
         */
        private void updateTransStatus(boolean visible, String status, int color) {
            // Null or empty status clears the text, and a color of 0 or less leaves the current
            // text color unchanged.
            if (transStatusTv != null) {
                transStatusTv.setVisibility(visible ? View.VISIBLE : View.GONE);
                if (!StringUtil.isEmpty(status)) {
                    transStatusTv.setText(status);
                } else {
                    transStatusTv.setText("");
                }
                if (color > 0) {
                    transStatusTv.setTextColor(mContext.getResources().getColor(color));
                }

            }
        }

        /**
         * update state's icon to UI
         *
         */
        private void updateTransStatusCiv(boolean visible, int drawable) {
            if (tvTransfer != null) {
                tvTransfer.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * update progressBar to UI
         *
         */
        private void updateTransProgressBar(float fraction) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                // A fraction from 0 to 1 is scaled to the default ProgressBar range of 0 to 100
                // and truncated, so 0.456 becomes 45.
                progressBar.setProgress((int) ((double) fraction * 100));
            }
        }

        /**
         * update file's name to UI
         *
         */
        private void updateFileName(Progress progress) {
            if (fileNameTv != null) {
                // Line settings are applied on every bind because a recycled TextView keeps
                // whatever the previous row set.
                if (isNewline) {
                    fileNameTv.setSingleLine(false);
                    fileNameTv.setMaxLines(3);
                    fileNameTv.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    fileNameTv.setSingleLine(true);
                    fileNameTv.setMaxLines(1);
                    fileNameTv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                }
                fileNameTv.setText(progress.fileName);
            }
        }

        /**
         * update file's thumbnail to UI
         *
         */
        private void updateThumb(Progress progress) {

            // mContext is cast to TransferManagerActivity, so the adapter must be built with that
            // activity; the thumbnail loads only while its current fragment is added.
            if (iconIv != null && ((TransferManagerActivity) mContext).getCurrFragment().isAdded()) {
                FileUtils.bindFileThumb(mContext, iconIv, progress.fileName, progress.thumbUrl);
            }
        }

    }


    /**
     * Keeps the finished header's checked state in step with its rows. Example: finished block [H,
     * A, B] with two rows selected gives 3 - 1 == 2, so the header is selected and true returned.
     * mFinishedList is read without a null check, so updateData must have built it.
     */
    @Override
    public boolean checkFinishAll() {
        if (mFinishedList.isEmpty()) {
            return false;
        }
        if (isFinishSelectAll()) {
            putHeaderSelect(mFinishedList.get(0));
            return true;
        } else {
            if (isHeaderChecked(mFinishedList.get(0))) {
                removeHeaderSelect(mFinishedList.get(0));
            }
        }
        return false;
    }
    @Override
    public boolean checkIngAll() {
        if (mDownloadingList != null && !mDownloadingList.isEmpty()) {
            if (isDoingSelectAll()) {
                putHeaderSelect(mDownloadingList.get(0));
                return true;
            } else {
                if (isHeaderChecked(mDownloadingList.get(0))) {
                    removeHeaderSelect(mDownloadingList.get(0));
                }
            }
        }
        return false;
    }

    private boolean isDoingSelectAll() {
        if (mDownloadingList != null && doingTaskSelectedList != null) {
            // size() - 1 drops the header from the count; an empty block counts as fully selected,
            // while a null list or null selection list counts as not selected.
            if (mDownloadingList.isEmpty() || mDownloadingList.size() - 1 == doingTaskSelectedList.size()) {
                return true;
            }
        }
        return false;
    }

    private boolean isFinishSelectAll() {
        if (mFinishedList != null && finishedTaskSelectedList != null) {
            if (mFinishedList.isEmpty() || mFinishedList.size() - 1 == finishedTaskSelectedList.size()) {
                return true;
            }
        }
        return false;
    }

    public void setShouldClear(boolean setShouldClear) {
        mShouldClear = setShouldClear;
    }


    /**
     * In selection mode the action text and more icon hide, the checkbox is set up and swiping is
     * turned off; otherwise the checkbox hides, the action views show and swiping is allowed.
     */
    private void setCheckBoxVisible(int position, TransferTaskViewHolder viewHolder, TransferListItemInfo task) {
        if (mShouldDisplay) {
            //展示item
            if (viewHolder.tvTransfer != null) {
                viewHolder.tvTransfer.setVisibility(View.GONE);
            }
            if(viewHolder.iv_more!=null) {
                viewHolder.iv_more.setVisibility(View.GONE);
            }
            setCheckBox(viewHolder, task);

            generateSwipeView(position, viewHolder, false, task);
        } else {
            if (viewHolder.checkBox != null) {
                viewHolder.checkBox.setVisibility(View.GONE);
            }
            if(viewHolder.iv_more!=null) {
                viewHolder.iv_more.setVisibility(View.VISIBLE);
            }
            if (viewHolder.tvTransfer != null) {
                viewHolder.tvTransfer.setVisibility(View.VISIBLE);
            }
            generateSwipeView(position, viewHolder, true, task);
        }

    }

    /**
     * Swiping is allowed only outside selection mode; with mShouldClear set, an open menu is
     * snapped shut before the new state applies.
     */
    private void generateSwipeView(int position, TransferTaskViewHolder viewHolder, boolean enable, TransferListItemInfo task) {
        if (viewHolder.swipeLayout == null) {
            return;
        }
        if (mShouldClear) {
            //关闭已经展开的item
            viewHolder.swipeLayout.quickClose();
        }
        viewHolder.swipeLayout.setSwipeEnable(enable);
        setSwipeListener(position, viewHolder, task);
    }

    private void setSwipeListener(final int position, TransferTaskViewHolder viewHolder, final TransferListItemInfo task) {
        // Expanding a menu clears mShouldClear, so later binds stop closing rows and the menu just
        // opened stays open.
        viewHolder.swipeLayout.setOnExpendListener(new SwipeMenuLayout.OnExpendListener() {
            @Override
            public void onExpend() {
                mShouldClear = false;
            }

            @Override
            public void onClose() {

            }
        });

        if (viewHolder.swipeDeleteBtn != null) {
            viewHolder.swipeDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View arg0) {
                    NBSActionInstrumentation.onClickEventEnter(arg0, this);
                    // The dialog looks up the item's current index when it is confirmed.
                    deleteSingleTaskDialog(viewHolder, task);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
                }
            });
        }
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes whenever updateData regroups the rows.
        return position;
    }

    /**
     * clear all list items
     *
     */
    public void clearAll() {
        if (mListData != null && mListData.size() > 0) {
            mListData.clear();
        }
        // The refresh runs even when the list was already empty and clears the header speed flag.
        notifyDataSetChanged(false);
    }

    /**
     * remove the selected items from the list
     *
     */
    public void clearSelectedAll() {
        // Removal goes from broad to narrow: everything when all is selected, then each whole
        // block when it is fully selected (its header included, since the block lists hold it),
        // then any remaining checked rows one by one.
        if (mListData != null && mListData.size() > 0) {
            if (isSelectedAll()) {
                //全选执行删除
                clearAll();
            }
            if (isDoingSelectAll()) {
                //删除所有ing
                mListData.removeAll(mDownloadingList);
            }

            if (isFinishSelectAll()) {
                //删除所有finish
                mListData.removeAll(mFinishedList);
            }

            // Removing through the iterator keeps it valid; removing from mListData inside a
            // for-each would throw ConcurrentModificationException.
            Iterator<TransferListItemInfo> iterator = mListData.iterator();
            while (iterator.hasNext()) {
                TransferListItemInfo item = iterator.next();
                if (isChecked(item)) {
                    removeSelect(item);
                    iterator.remove();
                }
            }
            // The regroup rebuilds header counts and drops a header whose block is now empty; the
            // two checks then resync the header checkboxes with what is left.
            updateData();
            checkIngAll();
            checkFinishAll();
        }

        checkSelectAll();
        checkAtListCheckOne();

        notifyDataSetChanged(false);
    }

    /**
     * clear all finished list items or all transferring list items
     *
     */
    public void clearData(boolean showDeloadedFinishedGroup, boolean needDelete) {
        // With showDeloadedFinishedGroup true, finished rows and the finished header are removed,
        // and task files are deleted when needDelete is set; with false, in-progress rows go
        // instead. The two block lists are left as they were.
        if (mListData != null && mListData.size() > 0) {
            for (int i = 0; i < mListData.size(); i++) {
                TransferListItemInfo temp = mListData.get(i);
                if (showDeloadedFinishedGroup) {
                    if (!temp.isTransferFinish()) {
                        continue;
                    }
                    if (needDelete && !temp.isHeader()) {
                        // Only task rows delete their file, because a header only borrows the task
                        // of a row in its block.
                        IOUtils.delFileOrFolder(temp.getDownloadTask().progress.filePath);
                    }
                    mListData.remove(i);
                } else {
                    if (temp.isTransferFinish()) {
                        continue;
                    }
                    mListData.remove(i);
                }
                // Steps back after a removal so the element that shifted into index i is checked
                // next; for [H, A, B], removing H at 0 sets i to -1 and the loop then reads A at
                // 0.
                i--;
            }
            notifyDataSetChanged(false);
        }
        if(mListData!=null) {
            LogUtilsFile.i("clearData", "mListData" + mListData.size());
        }
    }

    public List<TransferListItemInfo> getData() {
        return mListData;
    }

    /*
    * remove task item
    * */
    public void removeItem(int position) {
        // A position of -1, as indexOf gives for an item no longer listed, throws inside remove
        // and is caught and printed, leaving the list unchanged.
        try {
            if (mListData != null && mListData.size() > 0) {
                mListData.remove(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * when the list will be updated which will be displayed，this method should be called
     *
     */
    public void updateData(List<TransferListItemInfo> currentList) {
        // The caller's list is adopted and then regrouped into a new list, so later changes to
        // currentList do not reach the rows shown.
        this.mListData = currentList;
        updateData();
        notifyDataSetChanged(false);

    }

    /**
     * Sorts rows into blocks by header flag and task status. Example: [A loading, B finished, C
     * waiting] becomes [H(count 2), A, C, H(count 1), B]. Existing header objects are reused
     * rather than recreated. On empty data nothing changes, and since the fields are assigned only
     * at the end, a thrown error leaves the previous data in place.
     */
    public void updateData() {
        try {

            long start = System.currentTimeMillis();
            List<TransferListItemInfo> tempList = new ArrayList<>();
            List<TransferListItemInfo> downloadingList = new ArrayList<>();
            List<TransferListItemInfo> finishedList = new ArrayList<>();

            List<TransferListItemInfo> tempAllList = new ArrayList<>();
            tempAllList.addAll(mListData);
        if (tempAllList.size()>0) {
            TransferListItemInfo downloading_header = null;
            TransferListItemInfo finished_header = null;
            for (Iterator<TransferListItemInfo> iterator = tempAllList.iterator(); iterator.hasNext(); ) {
                TransferListItemInfo item = iterator.next();
                // Every item, headers included, must carry a task with a progress, as the status
                // decides its block.
                Progress progress = item.getDownloadTask().progress;
                //过滤下载中的头
                if (item.isHeader() && progress.status != Progress.FINISH) {
                    item.setHeader(true);
                    item.setTransferFinish(false);
                    downloading_header = item;
                    continue;
                }

                //过滤已完成传输的头,设置其头的类型
                if (item.isHeader() && progress.status == Progress.FINISH) {
                    item.setHeader(true);
                    item.setTransferFinish(true);
                    finished_header = item;
                    continue;
                }

                //过滤正在传输状态
                if (!item.isHeader() && progress.status != Progress.FINISH) {
                    item.setHeader(false);
                    item.setTransferFinish(false);
                    downloadingList.add(item);
                    continue;
                }

                //过滤已经传输完成状态
                if (!item.isHeader() && progress.status == Progress.FINISH) {
                    item.setHeader(false);
                    item.setTransferFinish(true);
                    finishedList.add(item);
                }
            }
            // A block with no task rows gets no header, so a group's header disappears once its
            // last task leaves.
            if (downloadingList.size() > 0) {
                //正在传输 的头
                if (downloading_header == null) {
                    downloading_header = new TransferListItemInfo();
                    downloading_header.setHeader(true);
                    downloading_header.setTransferFinish(false);
                    // A new header borrows its block's first task so it has a progress status for
                    // the next regroup and a task to register in getView.
                    downloading_header.setDownloadTask(downloadingList.get(0).getDownloadTask());
                }
                downloading_header.setCount(downloadingList.size());
                downloadingList.add(0, downloading_header);
                tempList.addAll(downloadingList);
            }
            if (finishedList.size() > 0) {
                // 已完成 的头
                if (finished_header == null) {
                    finished_header = new TransferListItemInfo();
                    finished_header.setHeader(true);
                    finished_header.setTransferFinish(true);
                    finished_header.setDownloadTask(finishedList.get(0).getDownloadTask());
                }
                finished_header.setCount(finishedList.size());
                finishedList.add(0, finished_header);
                tempList.addAll(finishedList);
            }
            // The three fields are replaced together, so the block lists always describe the rows
            // currently shown.
            mListData = tempList;
            mDownloadingList = downloadingList;
            mFinishedList = finishedList;
            notifyDataSetChanged(false);

        }
        }catch(Throwable e){
            e.printStackTrace();
        }

    }

    private void getFinishedInfo(CloudContent content) {
        if (mFinishedList == null) {
        }
    }

    /**
     * whether all items are selected
     *
     */
    @Override
    public boolean isSelectedAll() {
        // True only when both blocks are fully selected and the data is not empty; an empty block
        // counts as fully selected, so with only finished rows, selecting them all is enough.
        return isFinishSelectAll() && isDoingSelectAll() && !mListData.isEmpty();
    }

    public void setPausedAllBtnText(boolean isPaused) {
        // Writes through the most recently bound holder; the refresh rebinds the header, and
        // refreshHeader then resets the text from checkPausedAll.
        if (viewHolder.pauseOrstartAllTasksTv != null) {
            viewHolder.pauseOrstartAllTasksTv.setText(isPaused ? "全部继续" : "全部暂停");
            notifyDataSetChanged(false);
        }

    }
    /**
     * False as soon as any task row is LOADING, WAITING or NONE; true otherwise, including an
     * empty or null list. Example: [H, A paused, B error] gives true, so the header offers "全部继续".
     */
    public void checkPausedAll(){
        if(mListData!=null){
            for (TransferListItemInfo item : mListData) {
                if(item.isHeader()){
                    continue;
                }else{
                    if(isNotPause(item)){
                        isPausedAll = false;
                        return;
                    }
                }

            }
        }
        isPausedAll = true;
    }

    private boolean isNotPause(TransferListItemInfo item) {
        if(item!=null&&item.getDownloadTask()!=null&&item.getDownloadTask().progress!=null){
            Progress progress = item.getDownloadTask().progress;
            if(progress.status == Progress.LOADING || progress.status == Progress.WAITING || progress.status == Progress.NONE){
                return true;
            }
        }
        return false;
    }

    /**
     * Headers go through putHeaderSelect and task rows through putSelect; the two checks after the
     * loop update the base class's overall selection state before the redraw.
     */
    public void putSelectAll() {
        for (TransferListItemInfo item : mListData) {
            if (item.isHeader()) {
                //头实现checkBox的全选逻辑
                putHeaderSelect(item);
            } else {
                putSelect(item);
            }
        }

        checkSelectAll();
        checkAtListCheckOne();
        notifyDataSetChanged(false);

    }

    @Override
    public void putFinishedList() {
        // Adds every finished task row to the finished selection, skipping the header;
        // mFinishedList must already be built by updateData.
        for (TransferListItemInfo item : mFinishedList) {
            if (item.isHeader()) {
                continue;
            } else {
                putFinishedSelect(item);
            }
        }
    }

    @Override
    public void putIngList() {
        // Same for the in-progress block, using putIngSelect.
        for (TransferListItemInfo item : mDownloadingList) {
            if (item.isHeader()) {
                continue;
            } else {
                putIngSelect(item);
            }
        }
    }


    /**
     * delete item
     *
     */
    private void deleteSingleTaskDialog(final TransferTaskViewHolder viewHolder, final TransferListItemInfo task) {
        final UpDownDialog dialog3 = new UpDownDialog(mContext, R.style.dialog);
        dialog3.setPositiveOnClickListener(v -> {
            viewHolder.swipeLayout.quickClose();
            removeItem(mListData.indexOf(task));
            // The row's finish flag is passed as the showDialog argument, and this finished-item
            // callback is used for in-progress rows too.
            mTransferOprateListener.onClearCurrentFinished(task.getDownloadTask(), task.isTransferFinish());
            dialog3.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        String tvTitle = mContext.getString(R.string.fasdk_transfer_confirm_delete_file);
        String tvContent = mContext.getString(R.string.transfer_delete_download_file_tip_new);
        dialog3.setTitle(tvTitle);
        dialog3.setContent(tvContent);
        dialog3.show();
    }

    /**
     * set click events on the item views
     *
     */
    public void setBtnClickListener(final TransferListItemInfo item, final TransferTaskViewHolder viewHolder, final int position) {
        final DownloadTask task = item.getDownloadTask();

        if (viewHolder.contentLayout != null) {
            viewHolder.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View arg0) {
                    NBSActionInstrumentation.onLongClickEventEnter(arg0, this);
                    // A long press switches the whole list into selection mode, posts a
                    // TitleBarSelectModeEvent on the default EventBus for the title bar, then
                    // tells the listener which task was pressed.
                    setCheckboxStateShow(true);
                    EventBus.getDefault().post(new TitleBarSelectModeEvent(-2147483643, 1));
                    mTransferOprateListener.onLongClick(task);
                    NBSActionInstrumentation.onLongClickEventExit();
                    return true;
                }
            });

            // 单文件点击事件
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // In selection mode a tap toggles the header or row; outside it, only a
                    // finished row opens.
                    if (mShouldDisplay) {
                        if (item.isHeader()) {
                            headerSelect(item, viewHolder);
                        } else {
                            itemSelect(item, viewHolder);
                        }
                    } else {
                        if (!DoubleClickUtils.isFastClick(TIME_ONCLICK_DELAY) && task.progress.status == Progress.FINISH) {
                            CloudContent cloudContent = FileUtils.convertProgressToContent(task.progress);
                            // The index into mFinishedList is position minus the in-progress block
                            // size; with [H, A, B] above, the finished header sits at 3 and its
                            // first file at 4, giving 4 - 3 = 1, its index after the finished
                            // header.
                            FileUtils.onFileClick(mContext, cloudContent, mFinishedList, true, position - (mDownloadingList == null ? 0: mDownloadingList.size()));
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
        setSelectHeaderClick(item, viewHolder);


        if (viewHolder.pauseOrstartAllTasksTv != null) {

            viewHolder.pauseOrstartAllTasksTv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Acts only on ACTION_DOWN and returns false, so the touch is not consumed and
                    // the view's own handling continues.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (DoubleClickUtils.isFastClick(TIME_ONCLICK_DELAY)) {
                            return false;
                        }
                        // The state is flipped first and the new value sent, so true asks the
                        // listener to pause all and false to resume all.
                        isPausedAll = !isPausedAll;
                        mTransferOprateListener.onPauseOrstartAll(isPausedAll);
                        LogUtilsFile.d("TransferDownloadAdapter", "download pause or start all tasks" + " " + "isPausedAll:" + isPausedAll);
                    }
                    return false;
                }
            });
        }

        if (viewHolder.tvTransfer != null) {
            viewHolder.tvTransfer.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (DoubleClickUtils.isFastClick(TIME_ONCLICK_DELAY)) {
                            return false;
                        }
                        // Both branches pass the task to the listener; outside the error state the
                        // pause-all state is also recomputed and the list redrawn.
                        if (task.progress.status == Progress.ERROR) {
                            mTransferOprateListener.onRestartOrPause(task);
                        } else {
                            mTransferOprateListener.onRestartOrPause(task);
                            checkPausedAll();
                            notifyDataSetChanged(false);
                        }
                    }
                    return false;
                }
            });
        }
        if (viewHolder.iv_more != null) {
            viewHolder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The bottom dialog gets this row's task and its position in the combined
                    // list.
                    FaTransferBottomMoreDialog dialog= new FaTransferBottomMoreDialog(mContext, task,true, position);
                   dialog.setVisibility(false);
                   dialog.setText("家庭云目录");
                   dialog.show();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {
        TransferListItemInfo transferListItemInfo = mListData.get(position);
        if(transferListItemInfo!=null){
            if(transferListItemInfo.isHeader()&&!transferListItemInfo.isTransferFinish()){
                return TRANSFER_ING_HEADER;//传输中头
            }
            if(transferListItemInfo.isHeader()&&transferListItemInfo.isTransferFinish()){
                return TRANSFER_FINISH_HEADER;//传输完成头
            }
            if(!transferListItemInfo.isHeader()&&!transferListItemInfo.isTransferFinish()){
                return TRANSFER_ING_NOLMAL;//传输中普通
            }
            if(!transferListItemInfo.isHeader()&&transferListItemInfo.isTransferFinish()){
                return TRANSFER_FINISH_NORMAL;//传输完成普通
            }
        }
        return TRANSFER_FINISH_NORMAL;
    }
}
