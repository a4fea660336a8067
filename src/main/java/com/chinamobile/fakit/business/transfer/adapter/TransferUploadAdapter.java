/*
 * Backs a sectioned list of upload transfers: a single flat list is rebuilt by updateData into an
 * in-progress section and a finished section, each led by a header row, with mUploadingList and
 * mFinishedList holding those sections (header at index 0) for the selection checks. getView picks
 * one of four layouts from each row's header and finished flags, binds text from the task's
 * Progress, and registers a TransferUploadListener whose callbacks refresh the list, track the
 * header's total speed and, on finish, rebuild the sections so the row moves down. Selection state
 * and edit mode (mShouldDisplay) come from TransferSelectAdapter, while pause, resume, delete and
 * long-press actions leave through TransferOprateListener. isPausedAll, mTotalSpeed and
 * isUpdateSpeed are shared between the row callbacks and the header binding.
 */
package com.chinamobile.fakit.business.transfer.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chinamobile.core.constant.AlbumApiErrorCode;
import com.chinamobile.core.util.log.LogUtils;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.view.AlbumDetailActivity;
import com.chinamobile.fakit.business.file.view.CheckCatalogActivity;
import com.chinamobile.fakit.business.template.movieAlbum.MovieAlbumActivity;
import com.chinamobile.fakit.business.transfer.TransferManager;
import com.chinamobile.fakit.business.transfer.adapter.holder.TransferSelectViewHolder;
import com.chinamobile.fakit.business.transfer.model.TransferListItemInfo;
import com.chinamobile.fakit.business.transfer.model.event.TitleBarSelectModeEvent;
import com.chinamobile.fakit.business.transfer.view.FaTransferBottomMoreDialog;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.UpDownDialog;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.upload.FaMultipartUploadTask;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.upload.UploadListener;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.upload.UploadTask;
import com.chinamobile.fakit.common.util.file.FileSizeUtil;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
import com.chinamobile.fakit.thirdparty.swipemenu.SwipeMenuLayout;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.transfer.upload.model.HiCloudSdkUploadStepTaskModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

/**
 * Selection lists such as doingTaskSelectedList and finishedTaskSelectedList, the edit-mode flag
 * mShouldDisplay and the put/remove/isChecked helpers are inherited from TransferSelectAdapter, so
 * section membership here must stay consistent with what those lists hold.
 */
public class TransferUploadAdapter extends TransferSelectAdapter {
    /**
     * Minimum gap in milliseconds handed to DoubleClickUtils.isFastClick; taps arriving sooner
     * than this after the previous one are dropped.
     */
    private static final int TIME_ONCLICK_DELAY = 500;
    /**
     * The four view types must stay in the range 0 to VIEW_TYPE_COUNT - 1, because ListView uses
     * them as indexes into its recycled-view pools.
     */
    public static final int TRANSFER_ING_NOLMAL = 0;
    public static final int TRANSFER_ING_HEADER = 1;
    public static final int TRANSFER_FINISH_HEADER = 2;
    public static final int TRANSFER_FINISH_NORMAL = 3;
    /**
     * 正在上传、上传完成各有Header和Normal两种view type，共4种view type
     */
    public static final int VIEW_TYPE_COUNT = 4;
    /**
     * After updateData, mListData is ordered as in-progress header, in-progress items, finished
     * header, finished items; the two section lists repeat those rows with their header first.
     * updateData assigns a new list, so the list given to the constructor stops being the one
     * shown once it runs.
     */
    private List<TransferListItemInfo> mListData, mUploadingList, mFinishedList;
    private Context mContext;
    private TransferOprateListener mTransferOprateListener;
    private boolean isPausedAll;
    /**
     * Holder of the row most recently bound in getView; setPausedAllBtnText writes through it, so
     * it only reaches a pause-all button when the last bound row's layout has one.
     */
    private TransferTaskViewHolder viewHolder = null;
    /**
     * When true, every bind snaps the row's swipe menu closed before applying the swipe-enable
     * flag.
     */
    public boolean mShouldClear;

    /**
     * Speed from the most recent LOADING callback, shown in the in-progress header; -1 until the
     * first such callback. Being volatile, a write made on one thread is visible to reads on
     * another.
     */
    private volatile long mTotalSpeed = -1;
    /**
     * Set to true only by a LOADING progress callback; any refresh through
     * notifyDataSetChanged(false) resets it, so the header hides its total speed until the next
     * LOADING callback.
     */
    private AtomicBoolean isUpdateSpeed = new AtomicBoolean();
    /**
     * Chooses the file-name layout: up to three lines with an end ellipsis when true, a single
     * line with a middle ellipsis when false.
     */
    private boolean isNewline;

    /**
     * The section lists start empty, so checkIngAll and checkFinishAll return false and the
     * headers cannot be selected until updateData has run.
     */
    public TransferUploadAdapter(Context context, List<TransferListItemInfo> listData, boolean newline) {
        this.mContext = context;
        this.mListData = listData;
        isNewline = newline;
        mUploadingList = new ArrayList<>();
        mFinishedList = new ArrayList<>();
    }

    // 清空所有上传列表
    public void clearAll() {
        // Clears the shared list in place; the section lists keep their old rows until the next
        // updateData.
        if (mListData != null && mListData.size() > 0) {
            mListData.clear();
        }
        // Passing false also hides the header's total speed on this refresh.
        notifyDataSetChanged(false);
    }

    /**
     * 清空数据，isOnlyFinish为true时只清空已完成的记录，否则只清空未完成的记录
     *
     * @param isOnlyFinish
     */
    public void clearData(boolean isOnlyFinish) {
        // The loop removes by index and steps i back after each removal so the element that slides
        // into slot i is still checked; for [H, A, B] with A removed at i = 1, i returns to 0 and
        // the next pass reads B at index 1.
        List<FaMultipartUploadTask> uploadTaskList = new ArrayList<>();
        if (mListData != null && mListData.size() > 0) {
            for (int i = 0; i < mListData.size(); i++) {
                TransferListItemInfo item = mListData.get(i);
                if (isOnlyFinish) {
                    if (item.isTransferFinish()) {
                        mListData.remove(i);
                        i--;
                    }
                } else {
                    if (!item.isTransferFinish()) {
                        mListData.remove(i);
                        i--;
                        // Header rows carry the task of the first item in their section (see
                        // updateData), so skipping them keeps each task in the list passed to
                        // TransferManager once.
                        if (!item.isHeader()) {
                            UploadTask task = item.getUploadTask();
                            uploadTaskList.add((FaMultipartUploadTask) task);
                        }
                    }
                }
            }
            // Only the flat list changes here; the section lists are rebuilt only when updateData
            // runs.
            notifyDataSetChanged(false);
        }

        // 清除未完成的上传任务
        if (!isOnlyFinish) {
            // Runs even when no unfinished rows were found, in which case an empty task list is
            // passed.
            TransferManager.clearUploadTasks(uploadTaskList, false);
        }
    }

    /**
     * Asks for confirmation before deleting one record; nothing is removed and no listener fires
     * unless the positive button is pressed.
     */
    private void deleteSingleTaskDialog(TransferTaskViewHolder viewHolder, TransferListItemInfo item) {
        final UpDownDialog UpDownDialog = new UpDownDialog(mContext, R.style.dialog);
        // item was captured when the row was bound; its current index is looked up when the
        // dialog is confirmed. The swipe menu closes before the row is removed. Finished and
        // in-progress records pass different flags to the listener.
        UpDownDialog.setPositiveOnClickListener(view -> {
            viewHolder.swipeLayout.quickClose();
            // If the item is no longer in the list, indexOf gives -1 and the resulting
            // IndexOutOfBoundsException is caught and printed inside removeItem; mUploadingList
            // and mFinishedList are not touched here.
            removeItem(mListData.indexOf(item));
            if (item.isTransferFinish()) {
                mTransferOprateListener.onClearCurrentFinished((FaMultipartUploadTask) item.getUploadTask(), false, true);
            } else {
                mTransferOprateListener.onClearCurrentTransfering((FaMultipartUploadTask) item.getUploadTask(), false, false);
            }
            UpDownDialog.dismiss();
        });

        String title = mContext.getString(R.string.transfer_confirm_delete_upload_record);
        String content = mContext.getString(R.string.transfer_confirm_delete_upload_record_content_new);
        UpDownDialog.setTitle(title);
        UpDownDialog.setContent(content);
        UpDownDialog.show();
    }

    /**
     * Rows whose layout has no swipe_layout view skip all swipe handling, including the
     * delete-button listener.
     */
    private void generateSwipeView(TransferTaskViewHolder viewHolder, boolean swipeEnable,
                                   TransferListItemInfo item) {
        if (viewHolder.swipeLayout == null) {
            return;
        }
        if (mShouldClear) {
            viewHolder.swipeLayout.quickClose();
        }
        viewHolder.swipeLayout.setSwipeEnable(swipeEnable);
        // The delete button is rebound on every bind because recycled views may previously have
        // shown a different item.
        setHolderListener(viewHolder, item);
    }

    /**
     * Subtracts one because mUploadingList includes its header while the selection list holds only
     * items; a header plus three items gives size 4, so three selections count as all selected. An
     * empty section also counts as fully selected.
     */
    private boolean isDoingSelectAll() {
        return mUploadingList != null && doingTaskSelectedList != null && (mUploadingList.isEmpty() || (mUploadingList.size() - 1 == doingTaskSelectedList.size()));
    }

    /**
     * Same rule for the finished section: header plus n items is fully selected when n items are
     * selected, and an empty section counts as fully selected.
     */
    private boolean isFinishSelectAll() {
        return mFinishedList != null && finishedTaskSelectedList != null && (mFinishedList.isEmpty() || (mFinishedList.size() - 1 == finishedTaskSelectedList.size()));
    }

    /**
     * NONE, WAITING and LOADING count as active; PAUSE, ERROR and FINISH do not, which is what
     * checkPausedAll uses to decide the pause-all label.
     */
    private boolean isNotPause(TransferListItemInfo item) {
        Progress progress = item.getUploadTask().progress;
        return progress.status == Progress.NONE || progress.status == Progress.WAITING
                || progress.status == Progress.LOADING;
    }

    private void notifyDataSetChanged(boolean update) {
        // The flag is set before the refresh so that header rows bound during this pass read the
        // new value.
        isUpdateSpeed.set(update);
        notifyDataSetChanged();
    }

    /**
     * getView calls this after refreshUI, so in edit mode hiding the action button here overrides
     * the VISIBLE that updateStatus just set; in normal mode the checkbox is hidden and the swipe
     * menu enabled.
     */
    private void setCheckBoxVisible(TransferTaskViewHolder viewHolder, TransferListItemInfo item) {
        if (mShouldDisplay) {
            if (viewHolder.tvTransfer != null) {
                viewHolder.tvTransfer.setVisibility(View.GONE);
            }
            if (viewHolder.iv_more != null) {
                viewHolder.iv_more.setVisibility(View.GONE);
            }
            setCheckBox(viewHolder, item);
            generateSwipeView(viewHolder, false, item);
        } else {
            if (viewHolder.checkBox != null) {
                viewHolder.checkBox.setVisibility(View.GONE);
            }
            if (viewHolder.iv_more != null) {
                viewHolder.iv_more.setVisibility(View.VISIBLE);
            }
            generateSwipeView(viewHolder, true, item);
        }
    }

    private void setHolderListener(TransferTaskViewHolder viewHolder, TransferListItemInfo task) {
        if (viewHolder.swipeDeleteBtn != null) {
            viewHolder.swipeDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteSingleTaskDialog(viewHolder, task);
                }
            });
        }
    }

    /**
     * In edit mode a path tap selects the row; otherwise the destination is chosen from
     * progress.photoType and the target fields: a photoType of 4 opens the music catalog, 5 opens
     * a folder or the family cloud's main screen, and anything else opens a movie album or an
     * album detail screen.
     */
    private void setUploadPathClickListener(TransferListItemInfo item, TransferTaskViewHolder viewHolder, int position) {
        if (viewHolder.tvPath != null) {
            viewHolder.tvPath.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mShouldDisplay) {
                        itemSelect(item, viewHolder);
                    } else {
                        // Records a click point before navigating.
                        CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Transfer.Path.Click");
                        Progress progress = null;
                        if (item != null && item.getUploadTask() != null) {
                            progress = item.getUploadTask().progress;
                        }
                        // Opens CheckCatalogActivity in music-catalog mode for the task's cloud
                        // and path.
                        if (progress != null && "4".equals(progress.photoType)) {
                            Intent intent = new Intent(mContext, CheckCatalogActivity.class);
                            intent.putExtra("is_music_catalog", true);
                            intent.putExtra("catalog_name", "家庭音乐");
                            intent.putExtra("CloudID", progress.cloudID);
                            intent.putExtra("catalog_path", progress.path);
                            mContext.startActivity(intent);
                        } else if ("5".equals(progress.photoType)) {
                            String path = progress.folder;
                            if (!TextUtils.isEmpty(path)) {
                                // The catalog name is the last path segment: for folder "a/b/c"
                                // lastIndexOf gives 3, the start index becomes 4 and the name is
                                // "c"; with no slash the start index is 0 and the whole string is
                                // used.
                                int stratIndex = path.lastIndexOf("/") + 1;
                                String catalogName = path.substring(stratIndex);
                                LogUtils.i("catalogName", "catalogName =" + catalogName);
                                Intent intent = new Intent(mContext, CheckCatalogActivity.class);
                                intent.putExtra("is_music_catalog", false);
                                intent.putExtra("catalog_path", progress.path);
                                ArrayList<String> catalogIdLsit = new ArrayList<>();
                                catalogIdLsit.add("");
                                ArrayList<String> catalogNameList = new ArrayList<>();
                                catalogNameList.add(catalogName);
                                intent.putStringArrayListExtra("catalog_all_id", catalogIdLsit);
                                intent.putStringArrayListExtra("catalog_all_name", catalogNameList);
                                intent.putExtra("catalog_id", progress.contentId);
                                intent.putExtra("catalog_name", catalogName);
                                intent.putExtra("CloudID", progress.cloudID);
                                intent.putExtra("CloudName", progress.cloudName);
                                mContext.startActivity(intent);
                            } else {
                                // Without a network connection the tap only shows a toast.
                                if (!NetworkUtil.isNetWorkConnected(mContext)) {
                                    ToastUtil.showInfo(mContext, mContext.getString(R.string.fasdk_net_error), Toast.LENGTH_LONG);
                                    return;
                                }
                                // When the task belongs to a different cloud from the cached one,
                                // a FamilyCloud is built from the task, stored as current, the
                                // cached music path is reset and a broadcast tells listeners to
                                // update their title bar. This must happen before the navigation
                                // below, which reads the family name and member count from the
                                // same cache.
                                if (!progress.cloudID.equals(FamilyCloudCache.getFamilyCloud().getCloudID())) {
                                    FamilyCloud familyCloud = new FamilyCloud();
                                    familyCloud.setCloudName(progress.cloudName);
                                    familyCloud.setCloudID(progress.cloudID);
                                    CommonAccountInfo info = UserInfoHelper.getCommonAccountInfo();
                                    familyCloud.setCommonAccountInfo(info);
                                    FamilyCloudCache.setFamilyCloud(familyCloud);
                                    FamilyCloudCache.setCloudMusicPath(null);
                                    Intent intent = new Intent();
                                    intent.setAction("fasdk_change_family_cloud");
                                    intent.putExtra("change_title_bar", true);
                                    mContext.sendBroadcast(intent);
                                }
                                ARouter.getInstance()
                                        .build("/smallroutine/smallroutinemainactivity")
                                        .withInt("SMALL_ROUTINE_TYPE_NAME", 0)
                                        .withString("SMALL_ROUTINE_TITLE_NAME", FamilyCloudCache.getFamilyName())
                                        .withInt("SMALL_ROUTINE_TITLE_COUNT", FamilyCloudCache.getFamilyCloudMemberCount())
                                        .withInt("SMALL_ROUTINE_CURRENT_TAB", 1)
                                        .navigation();
                            }
                        } else {
                            //电影相册
                            if ("影集".equals(progress.targetName)) {
                                Intent intent = new Intent(mContext, MovieAlbumActivity.class);
                                intent.putExtra("family_cloud_id", progress.cloudID);
                                intent.putExtra("family_movie_path", progress.path);
                                mContext.startActivity(intent);
                                return;
                            }
                            if (progress.path != null) {
                                AlbumInfo info = new AlbumInfo();
                                info.setCloudID(progress.cloudID);
                                // The photo ID is the last segment of the target path, e.g.
                                // "a/b/c" gives "c"; a path without a slash is used whole.
                                int stratIndex = progress.path.lastIndexOf("/");
                                info.setPhotoID(progress.path.substring(stratIndex + 1));
                                info.setPhotoName(progress.targetName);
                                info.setCommonAccountInfo(new CommonAccountInfo(progress.accountID, "1"));
                                AlbumDetailActivity.start(mContext, info);
                            }
                        }
                    }
                }
            });
            // Long-pressing the path enters select mode and posts the same title-bar event as the
            // content long-press, but does not call onLongClick on the listener.
            viewHolder.tvPath.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    setCheckboxStateShow(true);
                    // 通知标题栏进入选择模式
                    EventBus.getDefault().post(
                            new TitleBarSelectModeEvent(-2147483643, 0));
                    return true;
                }
            });
        }
    }

    /**
     * Keeps the finished header's selected state in step with its items: marked when every
     * finished item is selected, unmarked otherwise. Relies on updateData having placed the header
     * at index 0 of mFinishedList.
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
            return false;
        }
    }

    /**
     * Same syncing for the in-progress header; returns false without touching selection when the
     * section is empty.
     */
    @Override
    public boolean checkIngAll() {
        if (mUploadingList.isEmpty()) {
            return false;
        }
        if (isDoingSelectAll()) {
            putHeaderSelect(mUploadingList.get(0));
            return true;
        } else {
            if (isHeaderChecked(mUploadingList.get(0))) {
                removeHeaderSelect(mUploadingList.get(0));
            }
            return false;
        }
    }

    /**
     * isPausedAll ends true only if no non-header row is NONE, WAITING or LOADING; one LOADING row
     * and one PAUSE row give false, and a null or empty list gives true.
     */
    public void checkPausedAll() {
        if (null != mListData) {
            for (TransferListItemInfo info : mListData) {
                if (!info.isHeader() && isNotPause(info)) {
                    isPausedAll = false;
                    return;
                }
            }
        }
        isPausedAll = true;
    }

    /**
     * Removes every selected row. A fully selected list is cleared, a fully selected section is
     * removed together with its header, and remaining checked rows are removed through the
     * iterator so removal during the loop does not throw ConcurrentModificationException.
     */
    public void clearSelectedAll() {
        if (mListData != null && mListData.size() > 0) {
            if (isSelectedAll()) {
                clearAll();
            }
            if (isDoingSelectAll()) {
                mListData.removeAll(mUploadingList);
            }
            if (isFinishSelectAll()) {
                mListData.removeAll(mFinishedList);
            }
            Iterator<TransferListItemInfo> iterator = mListData.iterator();
            while (iterator.hasNext()) {
                TransferListItemInfo item = iterator.next();
                if (isChecked(item)) {
                    removeSelect(item);
                    iterator.remove();
                }
            }
            // Rebuilding drops a header whose section has no items left and resets header counts;
            // the two check calls then resync each header's selected state with the rebuilt
            // sections.
            updateData();
            checkIngAll();
            checkFinishAll();
        }
        // These inherited checks and the refresh also run when the list was already empty.
        checkSelectAll();
        checkAtListCheckOne();
        notifyDataSetChanged(false);
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    public List<TransferListItemInfo> getData() {
        return mListData;
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable when rows are inserted or removed.
        return position;
    }

    /**
     * Maps the header and finished flags onto the four view types; a null row is treated as a
     * finished item.
     */
    @Override
    public int getItemViewType(int position) {
        TransferListItemInfo item = mListData.get(position);
        if (item == null) {
            return TRANSFER_FINISH_NORMAL;
        }
        if (item.isHeader() && !item.isTransferFinish()) {
            return TRANSFER_ING_HEADER;
        }
        if (item.isHeader() && item.isTransferFinish()) {
            return TRANSFER_FINISH_HEADER;
        }
        if (!item.isHeader() && !item.isTransferFinish()) {
            return TRANSFER_ING_NOLMAL;
        }
        if (!item.isHeader() && item.isTransferFinish()) {
            return TRANSFER_FINISH_NORMAL;
        }
        return TRANSFER_FINISH_NORMAL;
    }

    public TransferOprateListener getTransferOprateListener() {
        return mTransferOprateListener;
    }

    /**
     * Because getViewTypeCount reports four types, ListView only hands back a convertView from the
     * same type, so the holder stored under R.id.tag_glide matches the layout inflated for that
     * type.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TransferListItemInfo item = mListData.get(position);
        FaMultipartUploadTask uploadTask = (FaMultipartUploadTask) item.getUploadTask();
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TRANSFER_FINISH_NORMAL:
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.fasdk_item_transfer_list_finish,
                            parent, false);
                    viewHolder = new TransferTaskViewHolder(convertView);
                    convertView.setTag(R.id.tag_glide, viewHolder);
                } else {
                    viewHolder = (TransferTaskViewHolder) convertView.getTag(R.id.tag_glide);
                }
                break;
            case TRANSFER_FINISH_HEADER:
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.fasdk_item_transfer_list_finish_header,
                            parent, false);
                    viewHolder = new TransferTaskViewHolder(convertView);
                    convertView.setTag(R.id.tag_glide, viewHolder);
                } else {
                    viewHolder = (TransferTaskViewHolder) convertView.getTag(R.id.tag_glide);
                }
                break;
            case TRANSFER_ING_HEADER:
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.fasdk_item_transfer_list_ing_header,
                            parent, false);
                    viewHolder = new TransferTaskViewHolder(convertView);
                    convertView.setTag(R.id.tag_glide, viewHolder);
                } else {
                    viewHolder = (TransferTaskViewHolder) convertView.getTag(R.id.tag_glide);
                }
                break;
            case TRANSFER_ING_NOLMAL:
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.fasdk_item_transfer_list_ing, parent,
                            false);
                    viewHolder = new TransferTaskViewHolder(convertView);
                    convertView.setTag(R.id.tag_glide, viewHolder);
                } else {
                    viewHolder = (TransferTaskViewHolder) convertView.getTag(R.id.tag_glide);
                }
                break;
        }
        if (uploadTask != null) {
            // Every bind registers a new listener keyed by the task's progress tag that carries
            // this holder and row; header rows register against the task they borrowed from their
            // first item.
            uploadTask.register(new TransferUploadListener(uploadTask.progress.tag, viewHolder, item));
        }
        if (item.isHeader()) {
            viewHolder.refreshHeader(item);
        } else {
            // Non-header rows must have an upload task, since its Progress drives thumbnail, name
            // and status.
            viewHolder.refreshUI(uploadTask.progress);
        }
        // Content is refreshed first, then edit-mode visibility, then click listeners, so the
        // visibility choices here override what refreshUI set.
        setCheckBoxVisible(viewHolder, item);
        setBtnClickListener(item, viewHolder, position);
        setUploadPathClickListener(item, viewHolder, position);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * An empty list makes both section checks true, so the explicit non-empty test is what returns
     * false in that case.
     */
    @Override
    public boolean isSelectedAll() {
        if (isFinishSelectAll() && isDoingSelectAll() && !mListData.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Adds every finished item, skipping the header, to the finished selection; putIngList below
     * does the same for the in-progress section.
     */
    @Override
    public void putFinishedList() {
        for (TransferListItemInfo item : mFinishedList) {
            if (item.isHeader()) {
                continue;
            }
            putFinishedSelect(item);
        }
    }

    @Override
    public void putIngList() {
        for (TransferListItemInfo item : mUploadingList) {
            if (item.isHeader()) {
                continue;
            }
            putIngSelect(item);
        }
    }

    /**
     * Headers go through putHeaderSelect and items through putSelect, then the inherited checks
     * update the select-all state before redrawing.
     */
    public void putSelectAll() {
        for (TransferListItemInfo item : mListData) {
            if (item.isHeader()) {
                putHeaderSelect(item);
                continue;
            }
            putSelect(item);
        }
        checkSelectAll();
        checkAtListCheckOne();
        notifyDataSetChanged(false);
    }

    /**
     * An out-of-range position, including -1 from a failed indexOf, is caught and printed instead
     * of propagating.
     */
    public void removeItem(int position) {
        try {
            if (mListData != null && mListData.size() > 0) {
                mListData.remove(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For header rows the task is the one borrowed from the first item of the section, so
     * listeners that read it act on that item's task.
     */
    public void setBtnClickListener(TransferListItemInfo item, TransferTaskViewHolder viewHolder, int position) {
        FaMultipartUploadTask task = (FaMultipartUploadTask) item.getUploadTask();
        if (viewHolder.contentLayout != null) {
            viewHolder.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    setCheckboxStateShow(true);
                    // 通知标题栏进入选择模式
                    EventBus.getDefault().post(
                            new TitleBarSelectModeEvent(-2147483643, 0));
                    // Besides entering select mode, the content long-press reports the row's task
                    // to the host listener.
                    mTransferOprateListener.onLongClick(task);
                    return true;
                }
            });
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In edit mode taps toggle selection; otherwise only a finished task opens its
                    // file, after the double-tap filter.
                    if (mShouldDisplay) {
                        if (item.isHeader()) {
                            headerSelect(item, viewHolder);
                        } else {
                            itemSelect(item, viewHolder);
                        }
                    } else {
                        // 若点击过快，则return
                        if (DoubleClickUtils.isFastClick(TIME_ONCLICK_DELAY)) {
                            return;
                        }
                        if (task.progress.status == Progress.FINISH) {
                            CloudContent cloudContent = FileUtils.convertProgressToContent(task.progress);
                            // The index into mFinishedList is position minus the in-progress
                            // section size; with an in-progress header and two items (size 3), the
                            // finished header sits at 3 and its first item at position 4, giving 4
                            // - 3 = 1, its index after the header at 0.
                            FileUtils.onFileClick(mContext, cloudContent, mFinishedList, false, position - (null == mUploadingList ? 0 : mUploadingList.size()));
                        }
                    }
                }
            });
        }

        setSelectHeaderClick(item, viewHolder);
        // The pause-all toggle reacts on ACTION_DOWN and returns false, so the touch is not
        // consumed and the view's own handling still runs.
        if (viewHolder.pauseOrstartAllTasksTv != null) {
            viewHolder.pauseOrstartAllTasksTv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (MotionEvent.ACTION_DOWN == event.getAction()) {
                        // 若点击过快，则return
                        if (DoubleClickUtils.isFastClick(TIME_ONCLICK_DELAY)) {
                            return false;
                        }
                        // The flag is flipped first so the status rewrite, the listener call and
                        // the redraw all use the new value.
                        isPausedAll = !isPausedAll;
                        changeTopTenStatus();
                        mTransferOprateListener.onPauseOrstartAll(isPausedAll);
                        notifyDataSetChanged(false);
                    }

                    return false;
                }

                // Stops once i exceeds 10, so only indices 0 through 10, headers included in the
                // count, are rewritten. Pausing marks rows that are neither ERROR nor FINISH as
                // PAUSE; resuming marks every unfinished row, ERROR included, as WAITING. Only the
                // in-memory progress.status fields change here.
                private void changeTopTenStatus() {
                    for (int i = 0; i < mListData.size(); i++) {
                        if (i > 10) {
                            return;
                        }
                        TransferListItemInfo itemInfo = mListData.get(i);
                        UploadTask task = itemInfo.getUploadTask();
                        if (task == null || task.progress == null || itemInfo.isHeader()) {
                            continue;
                        }
                        if (isPausedAll) {
                            if (task.progress.status != Progress.ERROR
                                    && task.progress.status != Progress.FINISH) {
                                task.progress.status = Progress.PAUSE;
                            }
                        } else {
                            if (task.progress.status != Progress.FINISH) {
                                task.progress.status = Progress.WAITING;
                            }
                        }
                    }
                }
            });
        }

        if (viewHolder.tvTransfer != null) {
            viewHolder.tvTransfer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Uses a literal 500 ms throttle, the same gap as TIME_ONCLICK_DELAY.
                    if (MotionEvent.ACTION_DOWN == event.getAction()
                            && !DoubleClickUtils.isFastClick(500)) {
                        // Both branches ask the host to restart or pause; only the non-error
                        // branch also recomputes isPausedAll and redraws at once.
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
                public void onClick(View v) {
                    // Opens the bottom sheet for this row's task and list position with its text
                    // set to the family-cloud directory label.
                    FaTransferBottomMoreDialog fasdkTransferMoreDialog = new FaTransferBottomMoreDialog(mContext, task, false, position);
                    fasdkTransferMoreDialog.setVisibility(true);
                    fasdkTransferMoreDialog.setText("家庭云目录");
                    fasdkTransferMoreDialog.show();
                }
            });
        }
    }

    /**
     * true shows the resume-all label and false the pause-all label; the button is hidden while in
     * edit mode.
     */
    public void setPausedAllBtnText(boolean status) {
        if (viewHolder.pauseOrstartAllTasksTv != null) {
            viewHolder.pauseOrstartAllTasksTv.setText(status ? "全部继续" : "全部暂停");
            // 如果处于编辑模式，要把全部暂停/全部继续按钮隐藏掉
            viewHolder.pauseOrstartAllTasksTv.setVisibility(mShouldDisplay ? View.GONE : View.VISIBLE);
            notifyDataSetChanged(false);
        }
    }

    public void setShouldClear(boolean shouldClear) {
        mShouldClear = shouldClear;
    }

    public void setTransferOprateListener(TransferOprateListener listener) {
        mTransferOprateListener = listener;
    }

    /**
     * isPausedAll is recomputed before the rebuild so the header bound during the refresh shows
     * the right label; the extra refresh covers an empty list, for which updateData itself does
     * not notify.
     */
    public void updateData(List<TransferListItemInfo> list) {
        mListData = list;
        checkPausedAll();
        updateData();
        notifyDataSetChanged(false);
    }

    /**
     * Works on a copy so mListData is untouched until the new sections are ready. A row's section
     * is decided by its task status (FINISH or not), overriding its previous finished flag, and
     * existing header rows are reused. For [H, A LOADING, B FINISH] the result is [H count 1, A,
     * new finished header count 1, B].
     */
    public void updateData() {
        try {
            System.currentTimeMillis();
            List<TransferListItemInfo> newListData = new ArrayList<>();
            List<TransferListItemInfo> uploadingList = new ArrayList<>();
            List<TransferListItemInfo> finishedList = new ArrayList<>();
            List<TransferListItemInfo> copyOfListData = new ArrayList<>();
            copyOfListData.addAll(mListData);
            if (copyOfListData.size() > 0) {
                TransferListItemInfo headerUpload = null;
                TransferListItemInfo headerFinish = null;
                // Every row, header or not, must have a task with a Progress here, which is why
                // headers created below borrow the first item's task.
                for (TransferListItemInfo info : copyOfListData) {
                    Progress progress = info.getUploadTask().progress;
                    // 记录正在上传的Header
                    if (info.isHeader() && progress.status != Progress.FINISH) {
                        info.setHeader(true);
                        info.setTransferFinish(false);
                        headerUpload = info;
                        continue;
                    }
                    // 记录上传完成的Header
                    if (info.isHeader() && progress.status == Progress.FINISH) {
                        info.setHeader(true);
                        info.setTransferFinish(true);
                        headerFinish = info;
                        continue;
                    }
                    // 正在上传的Normal部分
                    if (!info.isHeader() && progress.status != Progress.FINISH) {
                        info.setHeader(false);
                        info.setTransferFinish(false);
                        uploadingList.add(info);
                        continue;
                    }
                    // 已上传完成的Normal部分
                    if (!info.isHeader() && progress.status == Progress.FINISH) {
                        info.setHeader(false);
                        info.setTransferFinish(true);
                        finishedList.add(info);
                    }
                }
                // 处理正在上传的Header
                if (uploadingList.size() > 0) {
                    // 若没有已有的Header，则创建一个新的
                    if (headerUpload == null) {
                        headerUpload = new TransferListItemInfo();
                        headerUpload.setHeader(true);
                        headerUpload.setTransferFinish(false);
                        headerUpload.setUploadTask(uploadingList.get(0).getUploadTask());
                    }
                    // The count is set before the header is inserted, so it equals the number of
                    // items alone.
                    headerUpload.setCount(uploadingList.size());
                    uploadingList.add(0, headerUpload);
                    newListData.addAll(uploadingList);
                }
                if (finishedList.size() > 0) {
                    if (headerFinish == null) {
                        headerFinish = new TransferListItemInfo();
                        headerFinish.setHeader(true);
                        headerFinish.setTransferFinish(true);
                        headerFinish.setUploadTask(finishedList.get(0).getUploadTask());
                    }
                    headerFinish.setCount(finishedList.size());
                    finishedList.add(0, headerFinish);
                    newListData.addAll(finishedList);
                }
                // The three fields are assigned together only after classification completes, so
                // an exception leaves the previous lists in place; an empty list leaves all three
                // untouched and skips the refresh.
                mListData = newListData;
                mUploadingList = uploadingList;
                mFinishedList = finishedList;
                notifyDataSetChanged(false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * One listener per bind, tied to a holder and row; error, remove and start callbacks do
     * nothing, progress callbacks update speed state, and finish rebuilds the sections.
     */
    private class TransferUploadListener extends UploadListener {
        public TransferUploadListener(Object tag, TransferTaskViewHolder viewHolder, TransferListItemInfo item) {
            super(tag);

            this.viewHolder = viewHolder;
            this.item = item;
        }

        TransferTaskViewHolder viewHolder;
        TransferListItemInfo item;

        @Override
        public void onError(Progress progress) {

        }

        @Override
        public void onFinish(Object tag, Progress progress) {
            // The in-progress header is classified by its borrowed task, so when that task
            // finishes it would move to the finished section. If the finishing task belongs to the
            // row at index 1 and at least two items remain in progress, the header at index 0
            // takes the task from index 2; for [H(A), A, B, ...] finishing A, H takes B's task.
            if (!item.isHeader()) {
                if ((mUploadingList.size() > 2) && (mListData.size() > 2)
                        && mListData.get(1).getTaskTag().equals(progress.tag)) {
                    mListData.get(0).setUploadTask(mListData.get(2).getUploadTask());
                }
                // A selected row moves from the in-progress selection to the finished selection so
                // it stays checked after it changes section.
                if (isChecked(item)) {
                    removeSelect(item);
                    putFinishedSelect(item);
                }
            }
            updateData();
        }

        @Override
        public void onProgress(Progress progress) {
            updateSpeed(progress);
        }

        /**
         * Throttles step-based progress to one refresh per 500 ms per Progress, tracked in
         * lastCountSpeedTime, except that a completed step (size equal to currentSize) always
         * refreshes; callbacks 200 ms and 600 ms after the last refresh yield only the second.
         */
        @Override
        public void onProgress(Progress progress, HiCloudSdkUploadStepTaskModel stepTaskModel) {
            if (null != stepTaskModel) {
                long nowTime = System.currentTimeMillis();
                if ((nowTime - progress.lastCountSpeedTime) > 500 || stepTaskModel.size == stepTaskModel.currentSize) {
                    progress.lastCountSpeedTime = nowTime;
                    updateSpeed(progress);
                }
            } else {
                updateSpeed(progress);
            }
        }

        @Override
        public void onRemove(Progress progress) {

        }

        @Override
        public void onStart(Progress progress) {

        }

        /**
         * A LOADING status stores its speed as the header total and enables the speed display; any
         * other status disables it. The paused flag is recomputed on every callback so the
         * pause-all label follows task states.
         */
        private void updateSpeed(Progress progress) {
            if (Progress.LOADING == progress.status) {
                mTotalSpeed = progress.speed;
                isUpdateSpeed.set(true);
            } else {
                isUpdateSpeed.set(false);
            }
            // 根据任务状态更新"全部暂停/全部继续"的状态
            checkPausedAll();
            notifyDataSetChanged(isUpdateSpeed.get());
        }
    }

    /**
     * Serves all four layouts; findViewById returns null for ids a layout lacks, which is why each
     * view is null-checked before use.
     */
    class TransferTaskViewHolder extends TransferSelectViewHolder {
        SwipeMenuLayout swipeLayout;
        Button swipeDeleteBtn;
        TextView taskTitleTv, taskCountTv, pauseOrstartAllTasksTv, fileNameTv, transStatusTv, percentTv, tvTaskTotalSpeed, tvPath, tvTransfer;
        ImageView iconIv;
        LinearLayout contentLayout;
        ProgressBar progressBar;

        ImageView iv_more;
        ImageView ivHighSpeed;

        public TransferTaskViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.layout_content);
            swipeLayout = itemView.findViewById(R.id.swipe_layout);
            swipeDeleteBtn = itemView.findViewById(R.id.btn_del_swipe);
            taskTitleTv = itemView.findViewById(R.id.tv_task_group_title);
            taskCountTv = itemView.findViewById(R.id.tv_task_count);
            pauseOrstartAllTasksTv = itemView.findViewById(R.id.tv_tasks_pause_or_start);
            iconIv = itemView.findViewById(R.id.iv_file_type);
            fileNameTv = itemView.findViewById(R.id.tv_file_name);
            transStatusTv = itemView.findViewById(R.id.tv_transfer_status);   //状态（等待中，已暂停）或者上传速度
            percentTv = itemView.findViewById(R.id.tv_transfer_percent);
            progressBar = itemView.findViewById(R.id.progress_bar);
            iv_more = itemView.findViewById(R.id.iv_more);
            tvTaskTotalSpeed = itemView.findViewById(R.id.fa_tv_task_total_speed);
            ivHighSpeed = itemView.findViewById(R.id.fa_iv_high_speed);
            tvPath = itemView.findViewById(R.id.tv_path);
            tvTransfer = itemView.findViewById(R.id.tv_transfer);
            // This empty listener is replaced on every bind by setUploadPathClickListener.
            if (tvPath != null) {
                tvPath.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }

        /**
         * 刷新标题文本信息
         *
         * @param progress
         */
        private void updateFileName(Progress progress) {
            if (fileNameTv != null) {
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
         * 刷新上传速度
         *
         * @param progress
         */
        private void updateSpeed(Progress progress) {
            // Shows the formatted speed with "/S"; when the total size is known but nothing has
            // been sent yet, a preparing message replaces it in the status text.
            String stringSpeed = FileSizeUtil.FormetFileSize2(progress.speed);
            stringSpeed = stringSpeed + "/S";
            if (progress.totalSize > 0 && progress.currentSize == 0) {
                stringSpeed = "上传准备中...";
            }
            if (tvTaskTotalSpeed != null) {
                if (progress.speed > 0) {
                    tvTaskTotalSpeed.setText(stringSpeed);
                } else {
                    tvTaskTotalSpeed.setVisibility(View.GONE);
                }
            }
            updateTransStatus(true, stringSpeed, R.color.fasdk_transfer_processbar_running_color);
        }

        /**
         * 显示进度状态
         */
        private void updateStatus(Progress item) {
            if (tvTransfer != null) {
                tvTransfer.setVisibility(View.VISIBLE);
            }
            switch (item.status) {
                case Progress.NONE:
                    // A NONE task with netWorkException equal to 1 shows a zero speed instead of
                    // the waiting text.
                    if (item.netWorkException == 1) {
                        updateTransStatus(true, "0K/S", R.color.fasdk_transfer_processbar_running_color);
                    } else {
                        updateTransStatus(true, "等待中", R.color.fasdk_transfer_pause_text_color);
                    }
                    updateTransStatusCiv(true, R.mipmap.fasdk_ic_transfer_being);
                    viewHolder.tvTransfer.setText("暂停");
                    updateTransCurrentSize(true, item);
                    updateTransProgressBar(item.fraction);
                    break;
                case Progress.PAUSE:
                    updateTransStatus(true, "已暂停", R.color.fasdk_transfer_pause_text_color);
                    updateTransStatusCiv(true, R.mipmap.fasdk_ic_transfer_suspend);
                    viewHolder.tvTransfer.setText("开始");
                    updateTransCurrentSize(true, item);
                    updateTransProgressBar(item.fraction);
                    break;
                case Progress.ERROR:
                    updateTransCurrentSize(false, item);
                    updateTransProgressBar(item.fraction);
                    updateTransStatusCiv(true, R.mipmap.fasdk_ic_transfer_retry);
                    viewHolder.tvTransfer.setText("重试");
                    // With a result code the status shows the message AlbumApiErrorCode maps it
                    // to; without one the status text is hidden.
                    if (!StringUtil.isEmpty(item.resultCode)) {
                        AlbumApiErrorCode apiErrorCode = new AlbumApiErrorCode();
                        String errMsg = apiErrorCode.getExceptionMsg(mContext, item.resultCode);
                        updateTransStatus(true, errMsg, R.color.fasdk_transfer_fail_text_color);
                    } else {
                        updateTransStatus(false, null, 0);
                    }
                    break;
                case Progress.FINISH:
                    ForegroundColorSpan colorSpan;
                    SpannableString spannableString;
                    colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.fasdk_title_sub_text_color));
                    // The destination line depends on photoType: 4 ends in the music folder name,
                    // 5 uses the folder or the default files folder name, and other types use
                    // targetName; the cloud name is inserted when non-empty, and always in the
                    // 5-without-folder case.
                    if ("4".equals(item.photoType)) {
                        if (TextUtils.isEmpty(item.cloudName)) {
                            spannableString = new SpannableString("上传到：家庭云/家庭音乐");
                        } else {
                            spannableString = new SpannableString("上传到：家庭云/" + item.cloudName + "/家庭音乐");
                        }
                    } else if ("5".equals(item.photoType)) {
                        if (TextUtils.isEmpty(item.folder)) {
                            spannableString = new SpannableString("上传到：家庭云/" + item.cloudName + "/家庭文件");
                        } else {
                            if (TextUtils.isEmpty(item.cloudName)) {
                                spannableString = new SpannableString("上传到：家庭云/" + item.folder);
                            } else {
                                spannableString = new SpannableString("上传到：家庭云/" + item.cloudName + "/" + item.folder);
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(item.cloudName)) {
                            spannableString = new SpannableString("上传到：家庭云/" + item.targetName);
                        } else {
                            spannableString = new SpannableString("上传到：家庭云/" + item.cloudName + "/" + item.targetName);
                        }
                    }
                    // 跳过前缀"上传到："
                    spannableString.setSpan(colorSpan, 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (tvPath != null) {
                        tvPath.setText(spannableString);
                    }
                    break;
                case Progress.WAITING:
                    updateTransCurrentSize(true, item);
                    updateTransStatus(true, "等待中", R.color.fasdk_transfer_pause_text_color);
                    updateTransStatusCiv(true, R.mipmap.fasdk_ic_transfer_being);
                    viewHolder.tvTransfer.setText("暂停");
                    updateTransProgressBar(item.fraction);
                    break;
                case Progress.LOADING:
                    LogUtilsFile.e("UploadTask", "LOADING" + item.status + "---fraction---" + item.fraction);
                    updateTransCurrentSize(true, item);
                    updateSpeed(item);
                    updateTransStatusCiv(true, R.mipmap.fasdk_ic_transfer_being);
                    viewHolder.tvTransfer.setText("暂停");
                    updateTransProgressBar(item.fraction);
                    // At fraction 1.0 the speed text is replaced by the verifying message and the
                    // action button is hidden.
                    if (item.fraction == 1.0) {
                        LogUtils.i("UploadTask", "文件校验中:" + item.fileName);
                        updateTransStatus(true, "文件校验中", R.color.fasdk_transfer_processbar_running_color);
                        updateTransStatusCiv(false, 0);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * 刷新缩略图
         *
         * @param progress
         */
        private void updateThumb(Progress progress) {
            if (iconIv != null) {
                // Thumbnail is chosen from the file name and local path.
                FileUtils.bindFileThumb(mContext, iconIv, progress.fileName, progress.filePath);
            }
        }

        /**
         * 刷新当前传输大小
         *
         * @param isVisiable
         * @param item
         */
        private void updateTransCurrentSize(boolean isVisiable, Progress item) {
            FileSizeUtil.FormetFileSize2(item.currentSize);
            // percentTv shows the formatted total size; its visibility ends up decided by
            // totalSize, shown when above zero and hidden otherwise.
            String totalsize = FileSizeUtil.FormetFileSize2(item.totalSize);
            if (percentTv != null) {
                percentTv.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
                if (item.totalSize > 0) {
                    percentTv.setVisibility(View.VISIBLE);
                    percentTv.setText(totalsize);
                } else {
                    percentTv.setVisibility(View.GONE);
                }
            }
        }

        /**
         * 刷新进度条
         *
         * @param percent
         */
        private void updateTransProgressBar(float percent) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                // Fraction in 0..1 is scaled to a whole percent with truncation, so 0.375 becomes
                // 37.
                progressBar.setProgress((int) (percent * 100.0));
            }
        }


        /**
         * 刷新传输状态
         *
         * @param isVisiable
         * @param status
         * @param resId
         */
        private void updateTransStatus(boolean isVisiable, String status, int resId) {
            // An empty status clears the text; a resId of 0 keeps the current text color.
            if (transStatusTv != null) {
                transStatusTv.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
                if (!StringUtil.isEmpty(status)) {
                    transStatusTv.setText(status);
                } else {
                    transStatusTv.setText("");
                }
                if (resId > 0) {
                    transStatusTv.setTextColor(mContext.getResources().getColor(resId));
                }
            }
        }

        /**
         * 刷新传输按钮的显示状态
         *
         * @param isVisiable
         * @param resId
         */
        private void updateTransStatusCiv(boolean isVisiable, int resId) {
            // Only toggles the action button's visibility; the resource argument is not applied.
            if (tvTransfer != null) {
                tvTransfer.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Binds a section header: title by section, item count in parentheses, pause-all label
         * from isPausedAll (hidden in edit mode) and the total speed, shown only when mTotalSpeed
         * is above zero and the refresh that bound this row was requested with the speed flag set.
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
                pauseOrstartAllTasksTv.setText(isPausedAll ? "全部继续" : "全部暂停");
                // 如果处于编辑模式，要把全部暂停/全部继续按钮隐藏掉
                pauseOrstartAllTasksTv.setVisibility(mShouldDisplay ? View.GONE : View.VISIBLE);
            }

            // 上传头部总速度
            if (tvTaskTotalSpeed != null) {
                if (mTotalSpeed > 0) {
                    if (isUpdateSpeed.get()) {
                        String speedString = FileSizeUtil.FormetFileSize2(mTotalSpeed);
                        speedString = speedString + "/S";
                        tvTaskTotalSpeed.setText(speedString);
                        tvTaskTotalSpeed.setVisibility(View.VISIBLE);
                    } else {
                        tvTaskTotalSpeed.setVisibility(View.GONE);
                        ivHighSpeed.setVisibility(View.GONE);
                    }
                } else {
                    tvTaskTotalSpeed.setVisibility(View.GONE);
                    ivHighSpeed.setVisibility(View.GONE);
                }
            }

            // Both checkbox helpers receive the edit-mode flag and this header's selection state.
            showCheckBoxIng(mShouldDisplay, isHeaderChecked(item));
            showCheckBoxFinish(mShouldDisplay, isHeaderChecked(item));
        }

        /**
         * Thumbnail, name and status are refreshed in that order from the same Progress.
         */
        public void refreshUI(Progress item) {
            updateThumb(item);
            updateFileName(item);
            updateStatus(item);
        }
    }

    /**
     * Host callbacks: onRestartOrPause from a row's action button, onPauseOrstartAll with the
     * newly toggled paused value, the two clear callbacks from the single-delete dialog with their
     * flags, and onLongClick from a long-press on a row's content.
     */
    public interface TransferOprateListener {

        void onRestartOrPause(FaMultipartUploadTask task);

        void onPauseOrstartAll(boolean isPausedAll);

        void onClearCurrentFinished(FaMultipartUploadTask task, boolean waitRefresh, boolean currentFinish);

        void onClearCurrentTransfering(FaMultipartUploadTask task, boolean waitRefresh, boolean currentFinish);

        void onLongClick(FaMultipartUploadTask task);
    }

}
