/*
 * Drives a local photo and video album screen that moves between a display mode and two selection
 * modes, keeping per-file selection state, per-album selected counts and a selection cap in step
 * with the views. An album-search broadcast reaches handleSuccess, which starts initDataSuccess or
 * handleAlbumChanged; these load BackupLocInfo groups on background threads and then post to the
 * UI thread, which updates the controller and reapplies the view mode. Touch callbacks go through
 * setChildSelectMode or setGroupSelectMode and end in notifyDataChanged, which recounts and
 * redraws buttons, title, group states and footer. A static read-write lock shared by every
 * instance guards the group list and FileBase states: background loads take the write side and
 * UI-side traversals take the read side. Upload-finish broadcasts feed handleMediaState, which
 * runs one pass at a time and queues the paths that arrive meanwhile.
 */
package com.chinamobile.mcloud.client.ui.backup.locimg.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.AvailableBenefitCache;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.event.UpdateNotifyEvent;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.app.BaseFragmentActivity;
import com.chinamobile.mcloud.client.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.LocImagesAndVideosManager;
import com.chinamobile.mcloud.client.logic.fileManager.LocalAlbumChangeHelper;
import com.chinamobile.mcloud.client.logic.fileManager.PhotoAlbumContentObserver;
import com.chinamobile.mcloud.client.logic.model.AlbumDirectory;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.IScanLocalFileLogic;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.safebox.entity.CatalogIDsNames;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.BackupLocInfo;
import com.chinamobile.mcloud.client.ui.store.ImageAndVideoBrowserActivity;
import com.chinamobile.mcloud.client.ui.store.localalbum.localalbumselector.LocalAlbumSelectorActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.contact.util.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Subclasses provide the abstract texts, checkShowHeader and modeChangeLimit, and may override
 * hooks such as showNotUploadDatum, getEmptyState and callNoBackUp to change what the shared
 * loading and selection logic shows.
 */
public abstract class BaseMediaPresenter<V extends BaseMediaActivity> extends BasePresenter<V> implements BaseMediaCallBack {

    /**
     * VIEW_SHOW is plain browsing, VIEW_OP is selection with not every loaded file selected, and
     * VIEW_OP_ALL_SELECT is selection with every loaded file selected;
     * getRight1stOperationButtonContent moves between the last two as the counts change.
     */
    public static final int VIEW_SHOW = 0;
    public static final int VIEW_OP = 1;
    public static final int VIEW_OP_ALL_SELECT = 2;
    /**
     * Static, so one mode is shared by every presenter instance and read through the static
     * getViewType(); the constructor and switchViewMode overwrite it.
     */
    protected static int viewType = VIEW_SHOW;
    public static final String TAG = "BaseMediaPresenter";
    private String albumId;
    private boolean isFirstInitData = true;
    /**
     * The lock is static as well, so every presenter instance shares it; background loads take the
     * write side while replacing infos, and UI-side walks over groups and FileBase states take the
     * read side.
     */
    private static final ReadWriteLock rwlock = new ReentrantReadWriteLock();
    private static final Lock read = rwlock.readLock();
    private static final Lock write = rwlock.writeLock();

    protected Context context;
    /**
     * Neither the view controller nor the data manager is assigned in this class; they must be set
     * before bindUI, initData or any refresh runs, since those call them without null checks.
     */
    protected BaseMediaViewController baseMediaViewController;
    protected BaseMediaDataManager baseMediaDataManager;
    /**
     * Groups of files shown on screen, each with a group state and a locList of FileBase items;
     * handleAlbumChanged refills this list in place, while initDataSuccess replaces the reference.
     */
    protected List<BackupLocInfo> infos = new CopyOnWriteArrayList<>();

    protected IAutoSyncLogic iAutoSyncLogic;
    protected ITasksManagerLogic iTasksManagerLogic;
    protected IScanLocalFileLogic iScanLocalFileLogic;
    protected AlbumDirectory albumDirectory;

    protected LocalBroadcastReceiver localBroadcastReceiver;
    /**
     * Maps a file id to its select mode; setDataSelectMode keeps only mode 2 entries, so the size
     * is the number of selected files, including ids from albums other than the one shown, and it
     * is kept across album switches until display mode clears it.
     */
    protected HashMap<String, Integer> dataSelectModes = new HashMap<>();
    /**
     * selectCount counts state-2 files among the loaded groups, while allSelectCount mirrors
     * dataSelectModes.size() and is the figure checked against the selection cap.
     */
    protected int selectCount = 0;
    protected int allSelectCount = 0;
    private LocalAlbumChangeHelper localAlbumChangeHelper;
    /**
     * Set by the content observer when the media store is changing; handleSuccess consumes it and
     * reloads the open album instead of doing a first-time load.
     */
    private boolean albumHasChanged = false;
    //在子线程更新数据期间，控制页面刷新
    private volatile boolean isCanUpdateData = true;
    /**
     * Album ids and the directory map come from LocImagesAndVideosManager with filter value 2 in
     * initData; the per-album selected counts are kept on these AlbumDirectory objects.
     */
    protected List<String> idList;
    protected Map<String, AlbumDirectory> directoryMap = new HashMap<>();
    /**
     * Total number of loaded files, recomputed by notifyDataAndSelectCount.
     */
    protected int dataCount;
    /**
     * True while a handleMediaState pass is running; upload paths that arrive meanwhile go to
     * waitUploadFilePaths.
     */
    private AtomicBoolean isUpdateFinish = new AtomicBoolean(false);
    /**
     * Paths still to be matched in the full list and in the not-uploaded list during one
     * handleMediaState pass; at the end of each pass both are reseeded from the queued paths.
     */
    private CopyOnWriteArrayList<String> uploadFilePaths = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<String> unUploadFilePaths = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<String> waitUploadFilePaths = new CopyOnWriteArrayList<>();
    /**
     * Stops onRightBtnClick from starting a mode switch while a previous one is still running.
     */
    private boolean isSelectModeComplete = true;

    /**
     * The viewType argument is written to the static field, so constructing a presenter resets the
     * mode for every instance.
     */
    public BaseMediaPresenter(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
        LogUtil.e(TAG, "BaseMediaPresenter  onCreate");
    }

    /**
     * @return T:禁止切换  F:允许切换
     */
    protected abstract boolean modeChangeLimit();

    @Override
    protected boolean needHandlerDispatcher() {
        return true;
    }

    /**
     * Teardown order: the base presenter first, then values passed between screens, the album
     * observer and the local receiver, and finally the view controller; the null checks allow
     * destory before bindUI or init has run.
     */
    @Override
    public void destory() {
        super.destory();
        PassValueUtil.clear();
        if (localAlbumChangeHelper != null) {
            localAlbumChangeHelper.unregisterContentObserver();
        }

        if (localBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(localBroadcastReceiver);
        }
        baseMediaViewController.destroy();
    }

    /**
     * Refreshes once more so the view reflects current state, then finishes only when the context
     * is a BaseActivity.
     */
    public void goBack() {
        notifyDataChanged();
        if (context instanceof BaseActivity) {
            finishActivity();

        }
    }

    /**
     * In a selection mode, back returns to display mode unless modeChangeLimit() forbids it, also
     * clearing per-album selected counts and flags; otherwise it closes the screen.
     */
    public void onBackPressed() {
        if (getViewType() != VIEW_SHOW && !modeChangeLimit()) {
            switchViewMode(VIEW_SHOW);
            clearAlbumSeletedNum();
            clearAlbumSeletedState();
            notifyDataChanged();
        } else {
            finishActivity();
        }
    }

    /**
     * Tries the shared read lock without blocking indefinitely: a first failure sleeps one second,
     * a second failure leaves the loop, and one final tryLock follows, so three attempts over
     * about one second. Returns true only when the caller now holds the lock and must release it;
     * an interrupt during the sleep ends as false.
     */
    public static boolean getReadLock() {
        boolean ret = false;
        try {
            int tryCnt = 0;
            while (!(ret = read.tryLock())) {
                tryCnt++;
                if (tryCnt >= 2) {
                    break;
                }
                Thread.sleep(1000);
            }
            if (!ret) {
                ret = read.tryLock();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;

    }

    /**
     * Same pattern for the write lock with a longer budget: failures one to five each sleep a
     * second, the sixth failure leaves the loop, and a final tryLock makes seven attempts over
     * about five seconds.
     */
    public static boolean getWriteLock() {
        boolean ret = false;
        try {
            int tryCnt = 0;
            while (!(ret = write.tryLock())) {
                tryCnt++;
                if (tryCnt > 5) {
                    break;
                }
                Thread.sleep(1000);
            }
            if (!ret) {
                ret = write.tryLock();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;

    }

    /**
     * Removes the activity's handler from TransferTaskManager before finishing, so transfer
     * updates stop going to the closing screen; the finish call casts context to BaseActivity.
     */
    private void finishActivity() {
        if (context != null && context instanceof BaseFragmentActivity) {
            TransferTaskManager.getInstance(context).removeHandler(((BaseFragmentActivity) context).getHandler());
        }

        ((BaseActivity) context).finish();
    }


    /**
     * The album observer is registered only after the views are bound, since its isChanging
     * callback shows the loading view.
     */
    public void bindUI(View view) {
        baseMediaViewController.bindUI(view);
        registerAlbumChangeMonitor();
    }


    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        switch (message.what) {

        }
    }

    /**
     * Looks up the logic singletons and registers the broadcast receiver that destory later
     * unregisters.
     */
    @Override
    public void init() {
        iAutoSyncLogic = (IAutoSyncLogic) getLogicByInterfaceClass(IAutoSyncLogic.class);
        iTasksManagerLogic = (ITasksManagerLogic) getLogicByInterfaceClass(ITasksManagerLogic.class);
        iScanLocalFileLogic = (IScanLocalFileLogic) getLogicByInterfaceClass(IScanLocalFileLogic.class);
        initReceiver();
    }

    /**
     * Shows the loading view and starts the directory search; the search-finish broadcast then
     * drives the file load through handleSuccess, while albums already known are handed to the
     * controller right away.
     */
    public void initData(boolean isFirstInit) {
        baseMediaViewController.showLoadingView();
        baseMediaDataManager.searchLocMediaDir(2, isFirstInit);
        idList = LocImagesAndVideosManager.getInstance().getIdList(2);
        if (!idList.isEmpty()) {
            directoryMap = LocImagesAndVideosManager.getInstance().getDirectoryMap(2);
            baseMediaViewController.onAlbumLoadFinish(idList, directoryMap);
            // Resets per-album selected counts and flags so a fresh album list starts with nothing
            // marked.
            clearAlbumSeletedNum();
            clearAlbumSeletedState();
        }
    }

    /**
     * Hook called with VISIBLE after an album reload and with GONE when the full list is empty;
     * the base does nothing.
     */
    protected void setUploadFilterVisibility(int visibility) {
    }

    /**
     * The receiver holds the activity, so context must be a BaseMediaActivity; it listens for
     * upload success from the browser, album-search finish and upload-finish events.
     */
    public void initReceiver() {
        localBroadcastReceiver = new LocalBroadcastReceiver((BaseMediaActivity) context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("local_browser_upload_success");
        intentFilter.addAction("album_directory_search_finish");
        intentFilter.addAction(EventTag.ON_UPLOAD_FINISH);
        LocalBroadcastManager.getInstance(context).registerReceiver(localBroadcastReceiver, intentFilter);
    }

    /**
     * 切换后 要注意直接引用数据源
     * 刷新界面
     */
    public void notifyDataChanged() {
        // Order matters: counts are recomputed before the buttons, because
        // getRight1stOperationButtonContent compares selectCount with dataCount and may switch
        // viewType between VIEW_OP and VIEW_OP_ALL_SELECT; the title, group states and footer then
        // follow the updated mode.
        baseMediaViewController.notifyDataChanged();
        notifyDataAndSelectCount();
        baseMediaViewController.setLeftBtnContent(getLeft1stOperationButtonContent());
        baseMediaViewController.setRightBtnContent(getRight1stOperationButtonContent());
        baseMediaViewController.setTitle(getTitleContent(), getTitleArrowVisibility());
        for (int i = 0; i < infos.size(); i++) {
            isGroupSelect(i);
        }
        switchFooterMode();
    }

    /**
     * Counts every loaded file into dataCount and every state-2 file into selectCount under the
     * read lock, while allSelectCount is taken from the map, so it can exceed selectCount when
     * files in other albums are selected.
     */
    protected void notifyDataAndSelectCount() {
        dataCount = 0;
        selectCount = 0;
        allSelectCount = dataSelectModes.size();
        if (getInfos() != null) {
            try {
                read.lock();
                for (BackupLocInfo backupLocInfo : getInfos()) {
                    if (backupLocInfo.locList != null) {
                        for (FileBase fileBase : backupLocInfo.locList) {
                            dataCount++;
                            if (fileBase.getState() == 2) {
                                selectCount++;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                printException(e);
            } finally {
                read.unlock();
            }

        }
    }

    /**
     * Applies a mode to every group and file: VIEW_OP sets groups to 1 and each file to 1,
     * removing it from the selection map; VIEW_SHOW clears the map and sets everything to 0;
     * VIEW_OP_ALL_SELECT tries to select every file. The mode stored at the end can differ from
     * the argument. The read lock taken here is taken again when called from
     * changeViewTypeAfterDataChanged, which the reentrant read lock allows on one thread.
     */
    public void switchViewMode(int viewType) {
        isCanUpdateData = false; //控制在切换viewMode时间段内子线程对自组件操作
        try {
            read.lock();
            for (BackupLocInfo backupLocInfo : getInfos()) {
                switch (viewType) {
                    case VIEW_OP:
                        backupLocInfo.state = 1;
                        // Drag selection is switched inside the group loop, so with no groups the
                        // listener is left as it was.
                        baseMediaViewController.getListView().getDragSelectTouchListener().setEnable(true);
                        break;
                    case VIEW_OP_ALL_SELECT:
                        baseMediaViewController.getListView().getDragSelectTouchListener().setEnable(true);
                        break;
                    // VIEW_SHOW empties the selection map first; the later mode-0 calls then only
                    // reset file states, since setChildSelectMode changes album counts only for
                    // modes 1 and 2.
                    case VIEW_SHOW:
                        backupLocInfo.state = 0;
                        if (dataSelectModes != null) {
                            dataSelectModes.clear();
                        }
                        baseMediaViewController.getListView().getDragSelectTouchListener().setEnable(false);
                    default:
                        break;
                }

                if (backupLocInfo.locList != null) {
                    // Kept so the group can be put back to its state before this pass when a file
                    // cannot be written to the selection map.
                    int defaultState = backupLocInfo.state;
                    boolean hasMaxSelect = false;
                    // Worked out per group from allSelectCount before the group's files are
                    // touched: with a cap of 500 and 600 files already selected it is true, so
                    // only the group's first 500 positions are tried with mode 2 and the rest are
                    // set to 1, which lowers allSelectCount before the next group is checked.
                    if (allSelectCount > AvailableBenefitCache.getIntegerAvailableBenefit("RHR003")) {
                        hasMaxSelect = true;
                    }

                    int i = 0;
                    childLoop:
                    for (FileBase fileBase : backupLocInfo.locList) {
                        switch (viewType) {
                            case VIEW_OP:
                                setChildSelectMode(fileBase, 1);
                                break;
                            case VIEW_OP_ALL_SELECT:
                                if (hasMaxSelect) {
                                    if (i < AvailableBenefitCache.getIntegerAvailableBenefit("RHR003")) {
                                        // A false result means the selection map is missing; the
                                        // group's state is restored and its remaining files are
                                        // left as they were.
                                        if (!setChildSelectMode(fileBase, 2)) {
                                            backupLocInfo.state = defaultState;
                                            break childLoop;
                                        }
                                    } else {
                                        setChildSelectMode(fileBase, 1);
                                    }
                                } else {
                                    // Below the cap every file is tried; once allSelectCount
                                    // reaches the cap, setChildSelectMode shows its limit toast
                                    // and leaves new files unselected while still returning true.
                                    if (!setChildSelectMode(fileBase, 2)) {
                                        backupLocInfo.state = defaultState;
                                        break childLoop;
                                    }
                                }
                                break;
                            case VIEW_SHOW:
                                setChildSelectMode(fileBase, 0);
                                break;
                        }
                        i++;
                    }
                    // Over the cap the stored mode drops to VIEW_OP, since not every file could be
                    // selected.
                    if (hasMaxSelect) {
                        viewType = VIEW_OP;
                    }
                }
            }
        } catch (Exception e) {
            printException(e);
        } finally {
            read.unlock();
        }

        // isCanUpdateData is restored only after the loop, and the possibly adjusted mode is
        // written to the static field last.
        isCanUpdateData = true;
        this.viewType = viewType;
    }

    /**
     * 数据变化后切换视图模式并刷新
     */
    private void changeViewTypeAfterDataChanged() {
        // Run after a reload. In a selection mode, if every group came back fully selected the
        // screen re-enters VIEW_OP_ALL_SELECT through switchViewMode; otherwise it stays in
        // VIEW_OP with file states as refilled. isCanUpdateData is held false meanwhile. In
        // display mode everything is reset through switchViewMode(VIEW_SHOW).
        if (viewType != VIEW_SHOW) {
            boolean switchSelectAllMode = true;
            isCanUpdateData = false;
            for (BackupLocInfo info : getInfos()) {
                if (info.state == 1) {
                    switchSelectAllMode = false;
                    break;
                }
            }
            if (switchSelectAllMode) {
                BaseMediaPresenter.viewType = VIEW_OP_ALL_SELECT;
                switchViewMode(VIEW_OP_ALL_SELECT);
                notifyDataChanged();
                isCanUpdateData = true;
            } else {
                BaseMediaPresenter.viewType = VIEW_OP;
                notifyDataChanged();
                isCanUpdateData = true;
            }
        } else {
            switchViewMode(VIEW_SHOW);
            notifyDataChanged();
        }

    }

    /**
     * 对于一组中的多个item,如果全部被选中,则组自动选中
     *
     * @param groupIndex
     */
    private void isGroupSelect(int groupIndex) {
        // Returns quietly for an index past the end or a group without a list. A group counts as
        // selected only when every file is in state 2, and an empty list counts as selected; 0 is
        // never written here, so after a refresh in display mode groups sit at 1.
        if (getInfos() == null || getInfos().size() <= groupIndex) {
            return;
        }
        BackupLocInfo backupLocInfo = getInfos().get(groupIndex);
        if (backupLocInfo == null || backupLocInfo.locList == null) {
            return;
        }
        boolean isGroupSelect = true;
        for (FileBase fileBase : backupLocInfo.locList) {
            if (fileBase.getState() != 2) {
                isGroupSelect = false;
                break;
            }
        }
        if (isGroupSelect) {
            backupLocInfo.setState(2);
        } else {
            backupLocInfo.setState(1);
        }
    }

    /**
     * Hook run on the UI thread with the groups convertInfo reports as not backed up; the base
     * ignores them.
     */
    protected void callNoBackUp(List<BackupLocInfo> data) {

    }

    /**
     * Mode applied when a load yields no groups; VIEW_OP unless overridden.
     */
    protected int getEmptyState() {
        return VIEW_OP;
    }

    protected boolean isShowNotBackUp() {
        return false;
    }

    public abstract String getEmptyTitleContent();

    public abstract String getAllEmptyViewTip();

    public abstract String getEmptyViewTip();

    public abstract void checkShowHeader();


    /**
     * When true, handleAlbumChanged and handleMediaState show the data manager's not-uploaded
     * groups instead of the album's full list.
     */
    protected boolean showNotUploadDatum() {
        return false;
    }

    /**
     * Logs only the message, and nothing at all when the message is empty.
     */
    private void printException(Exception e) {
        if (!TextUtils.isEmpty(e.getMessage())) {
            LogUtil.i(TAG, e.getMessage());
        }
    }

    public static int getViewType() {
        return viewType;
    }

    /**
     * Applies a drag range to files by flat position, only in selection modes. Positions run
     * across groups in a four-column grid, and a group's last file also skips the blank cells of
     * its row: a group of 6 uses positions 0 to 5, adds 2, and the next group starts at 8. Each
     * group's inner loop stops once the position passes selectTo.
     */
    @Override
    public void selectChange(int selectFrom, int selectTo, boolean isAdd) {
        if (viewType == VIEW_OP || viewType == VIEW_OP_ALL_SELECT) {
            try {
                read.lock();
                int position = 0;
                int groupIndex = 0;
                for (; groupIndex < getInfos().size(); groupIndex++) {
                    BackupLocInfo info = getInfos().get(groupIndex);
                    for (int index = 0; index < info.getLocList().size(); index++) {
                        // The range is inclusive at both ends; files inside it get mode 2 when
                        // adding and 1 when removing.
                        if (position >= selectFrom && position <= selectTo) {
                            setChildSelectMode(info.getLocList().get(index), isAdd ? 2 : 1);
                        }
                        if (index == info.getLocList().size() - 1) {
                            // 每组末行按4列补齐位置
                            int count = 4 - info.getLocList().size() % 4;
                            position += count;
                        }
                        if (++position > selectTo) {
                            break;
                        }
                    }
                    isGroupSelect(groupIndex);
                }
            } catch (Exception e) {
                printException(e);
            } finally {
                read.unlock();
            }
            notifyDataChanged();
        }
    }

    /**
     * Returns the back drawable resource id in display mode and the cancel text in either
     * selection mode, which is why the type is Object.
     */
    public Object getLeft1stOperationButtonContent() {
        switch (viewType) {
            case VIEW_SHOW:
                return R.drawable.common_title_back_icon;
            case VIEW_OP:
            case VIEW_OP_ALL_SELECT:
                return context.getString(R.string.cancel);
        }
        LogUtil.i(TAG, "getLeftOperationButtonText");
        return "";
    }

    /**
     * Flattens all groups' files into a new list under the read lock; the browser screen receives
     * it as "local_image_list".
     */
    public List<FileBase> getNewDatas() {
        List<FileBase> datas = new ArrayList<>();
        if (getInfos() != null && getInfos().size() > 0) {
            try {
                read.lock();
                for (int i = 0; i < getInfos().size(); i++) {
                    if (getInfos().get(i).getLocList() != null && getInfos().get(i).getLocList().size() > 0) {
                        datas.addAll(getInfos().get(i).getLocList());
                    }
                }
            } catch (Exception e) {
                printException(e);
            } finally {
                read.unlock();
            }
        }
        return datas;
    }

    /**
     * Collects selected files across every album in idList, not only the one shown, by fetching
     * each album's files from the data manager and keeping those in state 2 whose id is also in
     * the selection map; returns an empty list before initData has loaded ids.
     */
    public List<FileBase> getSelectItem() {
        if (idList == null) {
            return new ArrayList<>();
        }
        List<FileBase> datas = new ArrayList<>();
        List<FileBase> fileBases;
        for (int i = 0; i < idList.size(); i++) {
            fileBases = baseMediaDataManager.getImagesByAlbumId(idList.get(i));
            for (FileBase fileBase : fileBases) {
                if (fileBase.getState() == 2 && dataSelectModes.containsKey(fileBase.getId())) {
                    datas.add(fileBase);
                }
            }
        }
        return datas;
    }

    /**
     * In display mode the button goes back; in a selection mode it leaves selection and clears it
     * through switchViewMode(VIEW_SHOW). Any other mode value returns false so the caller can
     * handle the click.
     */
    @Override
    public boolean onLeftBtnClick() {
        boolean processed = true;
        switch (viewType) {
            case VIEW_SHOW:
                goBack();
                break;
            case VIEW_OP:
            case VIEW_OP_ALL_SELECT:
                switchViewMode(VIEW_SHOW);
                notifyDataChanged();
                break;
            default:
                LogUtil.i(TAG, "onLeft1stOperationButtonClick");
                processed = false;
                notifyDataChanged();
        }
        return processed;
    }

    /**
     * Has a side effect: in a selection mode it re-derives viewType, VIEW_OP_ALL_SELECT when every
     * loaded file is selected (label "全不选", deselect all) and VIEW_OP otherwise ("全选", select
     * all). An empty group list or display mode gives no label.
     */
    protected String getRight1stOperationButtonContent() {
        if (infos != null && infos.isEmpty()) {
            return "";
        }
        switch (viewType) {
            case VIEW_SHOW:
                return "";
            case VIEW_OP:
            case VIEW_OP_ALL_SELECT:
                if (selectCount == dataCount) {
                    viewType = VIEW_OP_ALL_SELECT;
                    return "全不选";
                } else {
                    viewType = VIEW_OP;
                    return "全选";
                }
        }
        LogUtil.i(TAG, "getRightOperationButtonText");
        return "";
    }

    @Override
    public boolean onRightBtnClick() {
        Log.i("BaseMediaPresenter", "onRightBtnClick:" + viewType);
        // Clicks within 500 ms of the previous one are swallowed, and isSelectModeComplete blocks
        // a click that arrives while a switch is still running; both paths still report the click
        // as handled.
        if (DoubleClickUtils.isFastClick2(500)) {
            return true;
        }
        if (!isSelectModeComplete) {
            return true;
        }
        isSelectModeComplete = false;
        // The button cycles display to VIEW_OP, VIEW_OP to select all, and select all back to
        // VIEW_OP, which deselects every file.
        switch (viewType) {
            case VIEW_SHOW:
                switchViewMode(VIEW_OP);
                break;
            case VIEW_OP:
                switchViewMode(VIEW_OP_ALL_SELECT);
                break;
            case VIEW_OP_ALL_SELECT:
                switchViewMode(VIEW_OP);
                break;
            default:
                LogUtil.i(TAG, "onRight1stOperationButtonClick");
        }
        notifyDataChanged();
        isSelectModeComplete = true;
        return true;
    }

    /**
     * Writes one file's mode and keeps the map, album counts and allSelectCount in step. Selecting
     * a new id is refused with a toast once allSelectCount reaches the cap read from
     * AvailableBenefitCache under "RHR003": with a cap of 3 and three ids mapped, a fourth shows
     * the toast and returns true with the file unchanged. Re-selecting a mapped id skips the cap
     * check, and deselecting one lowers the open album's count. Returns false only when the map is
     * missing.
     */
    protected boolean setChildSelectMode(FileBase fileBase, int mode) {
        if (fileBase == null) {
            return true;
        }
        if (mode == 2 && !dataSelectModes.containsKey(fileBase.getId()) //FileBase的选择模式为SELECT，并且dataSelectModes中没有存在该fileBase id
                ) {
            int maxCount = AvailableBenefitCache.getIntegerAvailableBenefit("RHR003");
            if (allSelectCount >= maxCount) {
                String msg = "单次最多支持选择".concat(String.valueOf(maxCount)).concat("个");
                ToastUtil.showDefaultToast(context, msg);
                return true;
            } else {
                addAlbumSeletedNum();
            }
        } else if (mode == 1 && dataSelectModes.containsKey(fileBase.getId())) {
            subAlbumSeletedNum();
        }
        if (setDataSelectMode(fileBase.getId(), mode)) {
            fileBase.setState(mode);
            allSelectCount = dataSelectModes.size();
            return true;
        }
        return false;
    }


    /**
     * Any mode other than 2 removes the id, so the map only gains mode 2 entries here; it returns
     * false only when the map is null.
     */
    private boolean setDataSelectMode(String id, int mode) {
        if (dataSelectModes == null) {
            return false;
        }
        if (mode != 2) {
            dataSelectModes.remove(id);
            return true;
        }
        dataSelectModes.put(id, mode);
        return true;
    }

    /**
     * The open album's name wins in every mode; without one, display mode shows the empty title
     * when there are no groups, and all other cases fall back to the camera_pic string.
     */
    public String getTitleContent() {
        switch (viewType) {
            case VIEW_SHOW:
                if (albumDirectory != null) {
                    return albumDirectory.getDirName();
                }
                if (getInfos().isEmpty()) {
                    return getEmptyTitleContent();
                } else {
                    return context.getString(R.string.camera_pic);
                }
            case VIEW_OP:
            case VIEW_OP_ALL_SELECT:
                if (albumDirectory != null) {
                    return albumDirectory.getDirName();
                }
                break;
        }
        LogUtil.i(TAG, "onLeft1stOperationButtonClick");
        return context.getString(R.string.camera_pic);
    }

    /**
     * Selection modes use INVISIBLE rather than GONE, so the arrow is hidden while its layout
     * space is kept.
     */
    public int getTitleArrowVisibility() {
        switch (viewType) {
            case VIEW_SHOW:
                if (getInfos().isEmpty()) {
                    return View.GONE;
                }
                return View.VISIBLE;
            case VIEW_OP:
            case VIEW_OP_ALL_SELECT:
                return View.INVISIBLE;
        }
        LogUtil.i(TAG, "onLeft1stOperationButtonClick");
        return View.VISIBLE;
    }

    @Override
    public void onTitleClick() {
        // Album switching from the title is only offered in display mode.
        if (viewType == VIEW_SHOW) {
            handleTitleClick();
        }
    }

    /**
     * Records the click event first, then opens the album selector with the current media filter
     * under request code 257; nothing opens until an album directory has been resolved.
     */
    protected void handleTitleClick() {
        RecordPackageUtils.getInstance().get("Android.LocalPhotosList.SelectAlbums").finishSimple(context, true);
        if (albumDirectory == null || baseMediaDataManager == null) {
            return;
        }
        Intent intent = new Intent(context, LocalAlbumSelectorActivity.class);
        intent.putExtra("arg_local_media_filter", baseMediaDataManager.getLocalMediaFilter());
        ((Activity) context).startActivityForResult(intent, 257);
    }

    /**
     * An empty id is ignored. The directory is looked up in the manager's map for the current
     * media filter, and handleAlbumChanged then reloads the file groups for that album on a
     * background thread.
     */
    public void updateDatumByAlbumId(String albumId) {
        LogUtil.i(TAG, "updateDatumByAlbumId, albumId: " + albumId);
        if (!TextUtils.isEmpty(albumId)) {
            this.albumId = albumId;
            albumDirectory = LocImagesAndVideosManager.getInstance().getDirectoryMap(baseMediaDataManager.getLocalMediaFilter()).get(albumId);
            handleAlbumChanged();
        }
    }

    /**
     * Reloads the open album's groups off the UI thread: replace infos under the write lock,
     * restore saved selections under the read lock, then on the UI thread redraw and settle the
     * view mode. The whole reload is skipped when isCanUpdateData is false as the thread starts.
     */
    protected void handleAlbumChanged() {
        LogUtil.i(TAG, "handleAlbumChanged");
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                if (!isCanUpdateData) { //在子线程更新数据期间，如果调用父组件刷新界面，则return
                    return;
                }
                // Fetched before the write lock, so the lock is held only while the list contents
                // are swapped.
                List<BackupLocInfo> infos = baseMediaDataManager.getImages(albumId);

                //数据写锁
                try {
                    write.lock();
                    BaseMediaPresenter.this.infos.clear();
                    // When the subclass shows only not-uploaded data, the freshly fetched album
                    // groups are not used.
                    if (showNotUploadDatum()) {
                        BaseMediaPresenter.this.infos.addAll(baseMediaDataManager.getNotUploadDatum());
                    } else {
                        BaseMediaPresenter.this.infos.addAll(infos);
                    }
                } catch (Exception e) {
                    printException(e);
                } finally {
                    write.unlock();
                }
                //把dataSelectModes中的选中状态重新填充写入到对应的fileBase中，因为在数据更新之前保存下来的选中状态
                try {
                    read.lock();
                    refillSelectState();
                } catch (Exception e) {
                    printException(e);
                } finally {
                    read.unlock();
                }

                // Without a view the data is swapped but nothing is redrawn.
                if (getV() != null) {
                    getV().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkShowHeader();
                            baseMediaViewController.updateDatum(BaseMediaPresenter.this.infos);
                            setUploadFilterVisibility(View.VISIBLE);
                            if (BaseMediaPresenter.this.infos.isEmpty()) {
                                baseMediaViewController.dismissMultiView();
                                baseMediaViewController.showEmptyView(getEmptyViewTip());
                                // An empty album switches to getEmptyState(), VIEW_OP unless
                                // overridden.
                                switchViewMode(getEmptyState());
                                notifyDataChanged();
                            } else {
                                baseMediaViewController.dismissMultiView();
                                try {
                                    read.lock();
                                    // Group states are recomputed before
                                    // changeViewTypeAfterDataChanged reads them to decide whether
                                    // every group is fully selected; its nested switchViewMode
                                    // takes the read lock again on this thread.
                                    for (int i = 0; i < BaseMediaPresenter.this.infos.size(); i++) {
                                        isGroupSelect(i);
                                    }
                                    changeViewTypeAfterDataChanged();
                                } catch (Exception e) {
                                    printException(e);
                                } finally {
                                    read.unlock();
                                }


                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 刷新数据后，检查之前保存下来的选择状态，重新描刷入到对应FileBase对象
     */
    private void refillSelectState() {
        // In display mode nothing is restored. In a selection mode each file gets state 2 when the
        // map holds 2 for its id and 1 otherwise, so files new to the list start unselected.
        if (viewType != VIEW_SHOW) {
            int defaultState;
            for (BackupLocInfo backupLocInfo : getInfos()) {
                for (FileBase fileBase : backupLocInfo.getLocList()) {
                    if (dataSelectModes != null) {
                        Integer selectMode = dataSelectModes.get(fileBase.getId());
                        if (selectMode != null && selectMode == 2) {
                            fileBase.setState(selectMode);
                        } else {
                            defaultState = 1;
                            fileBase.setState(defaultState);
                        }
                    }
                }
            }
        }
    }


    /**
     * 在目录中选择到照片之后，用所选目录中的图片数据更新数据，处理预览界面退出时调用该方法
     *
     * @param data
     */
    public void updateDatumFromPreview(Intent data) {
        // Reads the map the browser left under "local_image_list" and reconciles it with the
        // selection map over the loaded files: ids in the browser map but not yet mapped are added
        // with their current state and counted, and mapped ids missing from it are removed and
        // uncounted. A missing browser map is treated as empty, which removes every loaded file's
        // id. handleAlbumChanged then rebuilds the groups from the result.
        Map<String, FileBase> selected_list = (Map<String, FileBase>) PassValueUtil.getValue("local_image_list", true);
        if (dataSelectModes == null) {
            dataSelectModes = new HashMap<>();
        }
        if (selected_list == null) {
            selected_list = new HashMap<>();
        }
        //将第一次获取到的selected_list集合中的fileBase与dataSelectModes中的选择状态同步到getInfos()中对应的fileBase对象
        if (getInfos() != null) {
            try {
                read.lock();
                for (BackupLocInfo info : getInfos()) {
                    if (info == null || info.locList == null) {
                        continue;
                    }
                    for (FileBase fileBase : info.locList) {
                        if (selected_list.containsKey(fileBase.getId()) && !dataSelectModes.containsKey(fileBase.getId())) {
                            dataSelectModes.put(fileBase.getId(), fileBase.getState());
                            addAlbumSeletedNum();
                        } else if (!selected_list.containsKey(fileBase.getId()) && dataSelectModes.containsKey(fileBase.getId())) {
                            dataSelectModes.remove(fileBase.getId());
                            subAlbumSeletedNum();
                        }
                    }
                }
            } catch (Exception e) {
                printException(e);
            } finally {
                read.unlock();
            }
        }
        handleAlbumChanged();//再次根据重组后的infos重组组件
    }


    /**
     * 用于显示选择目录后，目录中图片数量
     */
    public void addAlbumSeletedNum() {
        // Adjusts only the open album's directory, and only when albumId is set and present in
        // directoryMap; with albumId empty nothing is counted.
        if (TextUtils.isEmpty(albumId)) {
            return;
        }
        AlbumDirectory albumDirectory = directoryMap.get(albumId);
        if (albumDirectory != null) {
            albumDirectory.setPartSelectSize(albumDirectory.getPartSelectSize() + 1);
        }
    }

    public void subAlbumSeletedNum() {
        if (TextUtils.isEmpty(albumId)) {
            return;
        }
        AlbumDirectory albumDirectory = directoryMap.get(albumId);
        if (albumDirectory != null) {
            albumDirectory.setPartSelectSize(albumDirectory.getPartSelectSize() - 1);
        }
    }

    /**
     * Resets the count on every album listed in idList, not just the open one; before initData
     * sets idList it does nothing.
     */
    public void clearAlbumSeletedNum() {
        if (idList == null) {
            return;
        }
        for (int i = 0; i < idList.size(); i++) {
            AlbumDirectory albumDirectory = directoryMap.get(idList.get(i));
            if (albumDirectory != null) {
                albumDirectory.setPartSelectSize(0);
            }
        }
    }

    /**
     * Same walk as clearAlbumSeletedNum, clearing the selected flag instead.
     */
    public void clearAlbumSeletedState() {
        if (idList == null) {
            return;
        }
        for (int i = 0; i < idList.size(); i++) {
            AlbumDirectory albumDirectory = directoryMap.get(idList.get(i));
            if (albumDirectory != null) {
                albumDirectory.setSelected(false);
            }
        }
    }

    /**
     * Empties the selection map and both counters; FileBase states are left as they are, so a
     * later notifyDataChanged recomputes selectCount from them.
     */
    public void clearSelectedModes() {
        if (dataSelectModes != null) {
            dataSelectModes.clear();
        }
        selectCount = 0;
        allSelectCount = 0;
        clearAlbumSeletedNum();
    }


    /**
     * Runs when the directory search finishes. It takes the id of the directory named "Camera",
     * the last one found if several match, and goes on only when that id is the open album, the
     * search was a full pass, or no album is open yet. A pending media-store change reloads the
     * open album and the folder list; otherwise the album is resolved and the first load starts.
     */
    public void handleSuccess(boolean isFullComplete) {
        String cameraId = "";
        for (int i = 0; i < directoryMap.keySet().toArray().length; i++) {
            AlbumDirectory directoryTemp = directoryMap.get(directoryMap.keySet().toArray()[i]);
            if (!StringUtil.isEmpty(directoryTemp.getDirName()) && directoryTemp.getDirName().equals("Camera")) {
                cameraId = (String) directoryMap.keySet().toArray()[i];
            }
        }
       /*如果是通过搜索目录返回的则刷新数据并记录当前Album的id，否则都判断id是否相同*/
        if (cameraId.equals(albumId) || isFullComplete || StringUtils.isEmpty(albumId)) {
           /*选择相册之后，相册内容改变，刷新界面*/
            if (albumHasChanged) {
                handleAlbumChanged();
                baseMediaViewController.FolderNotifyDataSetChanged();
                albumHasChanged = false;
            } else {
                setAlbumId();
                initDataSuccess();
            }
        }
    }

    /**
     * Uses the data manager's default album only when none is open yet, then marks the open
     * album's directory in directoryMap as selected.
     */
    private void setAlbumId() {
        if (TextUtils.isEmpty(albumId)) {
            albumId = baseMediaDataManager.getAlbumId();
            albumDirectory = LocImagesAndVideosManager.getInstance().getDirectoryMap(baseMediaDataManager.getLocalMediaFilter()).get(albumId);
        }
        AlbumDirectory albumDirectory = directoryMap.get(albumId);
        if (albumDirectory != null) {
            albumDirectory.setSelected(true);
        }
    }

    /**
     * Loads the open album's files on a new thread and lets convertInfo group them;
     * isFirstInitData is passed along and stays true until a result is accepted.
     */
    private void initDataSuccess() {
        LogUtil.e(TAG, "已上传开始计时:" + albumId);
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                List<FileBase> dataList = baseMediaDataManager.getImagesByAlbumId(albumId);
                baseMediaDataManager.convertInfo(dataList, isFirstInitData, new BaseMediaDataManager.ConvertInfoCallBack() {
                    @Override
                    public void onCall(List<BackupLocInfo> data) {
                        LogUtil.e(TAG, "已上传计时结束");
                        if (!isCanUpdateData) { //在子线程更新数据期间，如果调用父组件刷新界面，则return
                            return;
                        }
                        // A dropped result leaves isFirstInitData set, so the next load is still
                        // treated as the first.
                        isFirstInitData = false;
                        // The reference is replaced with the delivered list rather than copied
                        // into the existing one.
                        BaseMediaPresenter.this.infos = data;
                        if (getV() == null) {
                            return;
                        }
                        // Results that arrive before the controller's views are ready are
                        // discarded.
                        if (!baseMediaViewController.isInitViewFinish()) {
                            return;
                        }
                        // The latch holds this callback thread until the UI thread has applied the
                        // data and the mode, so the code that runs after onCall returns sees the
                        // screen already updated.
                        CountDownLatch countDownLatch = new CountDownLatch(1);
                        getV().runOnUiThread(() -> {
                            checkShowHeader();
                            baseMediaViewController.updateDatum(BaseMediaPresenter.this.infos);
                            if (BaseMediaPresenter.this.infos.isEmpty()) {
                                baseMediaViewController.dismissMultiView();
                                baseMediaViewController.showEmptyView(getAllEmptyViewTip());
                                setUploadFilterVisibility(View.GONE);
                                // An empty result hides the upload filter and uses the all-empty
                                // tip, unlike the per-album reload.
                                switchViewMode(getEmptyState());
                            } else {
                                baseMediaViewController.dismissMultiView();
                                // Reapplying the current mode writes each file's state for the new
                                // data, for example all 1 in VIEW_OP, which removes earlier
                                // selections from the map.
                                switchViewMode(BaseMediaPresenter.viewType);
                            }
                            notifyDataChanged();
                            countDownLatch.countDown();
                        });
                        try {
                            countDownLatch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // Forwards the not-backed-up groups to callNoBackUp on the UI thread when a
                    // view exists.
                    @Override
                    public void onCallNoBackUp(List<BackupLocInfo> noBackUpData) {
                        if (getV() != null) {
                            getV().runOnUiThread(() -> {
                                callNoBackUp(noBackUpData);
                            });
                        }
                    }
                });

            }
        });
    }

    /**
     * Marks one uploaded file across the data manager's lists, one pass at a time. While a pass
     * runs, new paths are queued; when it ends, both pending lists are seeded with every queued
     * path and the first is submitted again, so one pass handles them all: with A running and B
     * and C arriving, the next pass matches B and C together.
     */
    public void handleMediaState(String uploadFilePath) {
        if (isUpdateFinish.get()) {
            waitUploadFilePaths.add(uploadFilePath);
            LogUtil.e(TAG, "handler handleMediaState is lock:" + waitUploadFilePaths.size());
            return;
        }
        isUpdateFinish.set(true);
        ThreadUtils.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        //找到此文件在未备份列表中的集合，从未备份集合中移除
                        List<BackupLocInfo> filesNotBack = baseMediaDataManager.getNotUploadDatum();
                        // Removes the file from the not-uploaded groups; the pending path is added
                        // once a non-empty group is reached, and the scan stops as soon as every
                        // pending path has been found.
                        for (BackupLocInfo backupLocInfo : filesNotBack) {
                            if (backupLocInfo == null || backupLocInfo.locList == null || backupLocInfo.locList.size() <= 0) {
                                continue;
                            }
                            Iterator<FileBase> iterator = backupLocInfo.locList.iterator();
                            if (!unUploadFilePaths.contains(uploadFilePath)) {
                                unUploadFilePaths.add(uploadFilePath);
                            }
                            FileBase fileBase;
                            while (iterator.hasNext()) {
                                fileBase = iterator.next();
                                if (unUploadFilePaths.contains(fileBase.getPath())) {
                                    unUploadFilePaths.remove(fileBase.getPath());
                                    LogUtil.e(TAG, "handler unbackup list found the file:" + unUploadFilePaths.size());
                                    iterator.remove();
                                    if (unUploadFilePaths.isEmpty()) {
                                        break;
                                    }
                                }
                            }
                            if (unUploadFilePaths.isEmpty()) {
                                break;
                            }
                        }

                        //找到此文件在全部列表中的对应项，修改其上传状态
                        List<BackupLocInfo> filesAll = baseMediaDataManager.getAllDatum();
                        // In the full list, matching files stay in place and are only flagged as
                        // uploaded, with the same early stop once all pending paths are matched.
                        for (BackupLocInfo backupLocInfo : filesAll) {
                            if (backupLocInfo == null || backupLocInfo.locList == null || backupLocInfo.locList.size() <= 0) {
                                continue;
                            }
                            Iterator<FileBase> iterator = backupLocInfo.locList.iterator();
                            if (!uploadFilePaths.contains(uploadFilePath)) {
                                uploadFilePaths.add(uploadFilePath);
                            }
                            FileBase fileBase;
                            while (iterator.hasNext()) {
                                fileBase = iterator.next();
                                if (uploadFilePaths.contains(fileBase.getPath())) {
                                    fileBase.setUpload(true);
                                    uploadFilePaths.remove(fileBase.getPath());
                                    LogUtil.e(TAG, "handler back list found the file:" + uploadFilePaths.size());
                                    if (uploadFilePaths.isEmpty()) {
                                        break;
                                    }
                                }
                            }
                            if (uploadFilePaths.isEmpty()) {
                                break;
                            }
                        }
                        if (getV() != null) {
                            getV().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The view is redrawn from the manager's lists directly, not
                                    // from infos.
                                    baseMediaViewController.updateDatum(showNotUploadDatum() ? baseMediaDataManager.getNotUploadDatum() : baseMediaDataManager.getAllDatum());
                                    // The busy flag is cleared only after the queue has moved into
                                    // the pending lists; the follow-up handleMediaState adds the
                                    // first path again only if it is absent, so it is not matched
                                    // twice.
                                    uploadFilePaths.clear();
                                    unUploadFilePaths.clear();
                                    uploadFilePaths.addAll(waitUploadFilePaths);
                                    unUploadFilePaths.addAll(waitUploadFilePaths);
                                    waitUploadFilePaths.clear();
                                    LogUtil.e(TAG, "handler update finish and unlock:" + uploadFilePaths.size());
                                    isUpdateFinish.set(false);
                                    if (!uploadFilePaths.isEmpty()) {
                                        handleMediaState(uploadFilePaths.get(0));
                                    }
                                }
                            });
                        }
                    }
                }
        );

    }

    @Override
    public void onItemPreviewClick(int position, FileBase fileBase) {
        notifyDataChanged();
    }

    @Override
    public void onAlbumClick(String albumId) {
        updateDatumByAlbumId(albumId);
    }

    /**
     * Long-press enters VIEW_OP from display mode, which first sets every file to 1, then selects
     * the pressed file and rechecks its group; the press is always consumed.
     */
    @Override
    public boolean onItemLongClick(int groupPosition, FileBase fileBase) {
        int tmpType = viewType;
        if (tmpType == VIEW_SHOW || tmpType == VIEW_OP || tmpType == VIEW_OP_ALL_SELECT) {
            if (viewType == VIEW_SHOW) {
                switchViewMode(VIEW_OP);
            }
            setChildSelectMode(fileBase, 2);
            isGroupSelect(groupPosition);
        }
        notifyDataChanged();
        return true;
    }

    /**
     * Toggles a file between 2 and 1 only in selection modes; a file in state 0 is left alone.
     */
    @Override
    public void onItemSelectClick(int position, int groupPosition, FileBase fileBase) {
        int tmpType = viewType;
        if (tmpType == VIEW_OP || tmpType == VIEW_OP_ALL_SELECT) {
            if (fileBase.getState() == 2) {
                setChildSelectMode(fileBase, 1);
            } else if (fileBase.getState() == 1) {
                setChildSelectMode(fileBase, 2);
            }
            try {
                read.lock();
                for (int i = 0; i < infos.size(); i++) {
                    isGroupSelect(position);
                }
            } catch (Exception e) {
                printException(e);
            } finally {
                read.unlock();
            }
        }
        notifyDataChanged();
    }

    /**
     * Entering VIEW_OP first sets every file in every group to 1, so afterwards only the tapped
     * group is selected; an out-of-range position is caught and logged.
     */
    @Override
    public boolean onGroupRightClick(int position) {
        switchViewMode(VIEW_OP);
        try {
            read.lock();
            BackupLocInfo backupLocInfo = getInfos().get(position);
            setGroupSelectMode(backupLocInfo, 2);
        } catch (Exception e) {
            printException(e);
        } finally {
            read.unlock();
        }

        notifyDataChanged();
        return true;
    }

    /**
     * Toggles a whole group by its state in selection modes; other group states and display mode
     * only trigger a refresh.
     */
    @Override
    public boolean onGroupLeftClick(int position) {
        try {
            read.lock();
            BackupLocInfo backupLocInfo = getInfos().get(position);
            int tmpType = viewType;
            if (tmpType == VIEW_OP || tmpType == VIEW_OP_ALL_SELECT) {
                if (backupLocInfo.state == 2) {
                    setGroupSelectMode(backupLocInfo, 1);
                } else if (backupLocInfo.state == 1) {
                    setGroupSelectMode(backupLocInfo, 2);
                }
            }

        } catch (Exception e) {
            printException(e);
        } finally {
            read.unlock();
        }
        notifyDataChanged();
        return true;
    }

    /**
     * Stops at the first file whose mode cannot be stored, leaving the group state unchanged.
     * Files refused at the cap still return true, so the group can get mode 2 while some of its
     * files do not; the next isGroupSelect pass in notifyDataChanged then sets it back to 1.
     */
    private void setGroupSelectMode(BackupLocInfo backupLocInfo, int mode) {
        if (backupLocInfo == null || backupLocInfo.locList == null) {
            return;
        }
        int size = backupLocInfo.locList.size();
        for (int i = 0; i < size; i++) {
            if (!setChildSelectMode(backupLocInfo.locList.get(i), mode)) {
                return;
            }
        }
        backupLocInfo.state = mode;
    }

    /**
     * Overridable source of the groups read by the counting, title and selection code.
     */
    protected List<BackupLocInfo> getInfos() {
        return infos;
    }

    /**
     * 切换到选择照片页面并设置picId标签
     */
    public void startActivityForCloudResult(FileBase fileBase, String cameraPicbrowser, @NonNull CloudFileInfoModel model, int uploadType, String tagId) {
        // Hands the flattened files, the tapped file and the current selection to the browser
        // through PassValueUtil, then starts it with the given action under request code 1155;
        // this variant also passes the target model, upload type and tag id.
        PassValueUtil.putValue("local_image_list", getNewDatas());
        PassValueUtil.putValue("image_bean", fileBase);
        PassValueUtil.putValue("selected_list", getSelectItem());
        Intent intent = new Intent(context, ImageAndVideoBrowserActivity.class);
        intent.putExtra("intent_bean", model);
        intent.putExtra("intent_upload_type", uploadType);
        intent.putExtra("intent_tag_id", tagId);
        intent.setAction(cameraPicbrowser);
        ((Activity) context).startActivityForResult(intent, 1155);
    }

    /**
     * Same hand-off and request code, with no extras.
     */
    public void startActivityForResult(FileBase fileBase, String cameraPicbrowser) {
        PassValueUtil.putValue("local_image_list", getNewDatas());
        PassValueUtil.putValue("image_bean", fileBase);
        PassValueUtil.putValue("selected_list", getSelectItem());
        Intent intent = new Intent(context, ImageAndVideoBrowserActivity.class);
        intent.setAction(cameraPicbrowser);
        ((Activity) context).startActivityForResult(intent, 1155);
    }

    /**
     * 切换到选择照片页面
     */
    public void startActivityForSafeBoxResult(FileBase fileBase, String cameraPicbrowser, @NonNull CloudFileInfoModel model, CatalogIDsNames catalogIDsNames) {
        // Safe-box variant adds the target model and, in a bundle, the catalog ids and names.
        PassValueUtil.putValue("local_image_list", getNewDatas());
        PassValueUtil.putValue("image_bean", fileBase);
        PassValueUtil.putValue("selected_list", getSelectItem());
        Intent intent = new Intent(context, ImageAndVideoBrowserActivity.class);
        intent.putExtra("intent_bean", model);
        intent.setAction(cameraPicbrowser);
        Bundle bundle = new Bundle();
        bundle.putSerializable("CATALOG_IDS_AND_NAMES", catalogIDsNames);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 1155);
    }

    /**
     * Share-group variant adds the target model and, in a bundle, the folder model and the group.
     */
    public void startActivityForShareGroupResult(FileBase fileBase, String cameraPicbrowser, @NonNull CloudFileInfoModel model, CloudFileInfoModel cloudFileInfoModel, Group group) {
        PassValueUtil.putValue("local_image_list", getNewDatas());
        PassValueUtil.putValue("image_bean", fileBase);
        PassValueUtil.putValue("selected_list", getSelectItem());
        Intent intent = new Intent(context, ImageAndVideoBrowserActivity.class);
        intent.putExtra("intent_bean", model);
        intent.setAction(cameraPicbrowser);
        Bundle bundle = new Bundle();
        bundle.putSerializable(" folder_info", cloudFileInfoModel);
        bundle.putSerializable("group_info", group);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 1155);
    }

    /**
     * In a selection mode the footer is shown only when it is currently GONE, so an INVISIBLE
     * footer stays invisible.
     */
    public void switchFooterMode() {
        switch (viewType) {
            case VIEW_SHOW:
                baseMediaViewController.setFooterVisibility(View.GONE);
                break;
            case VIEW_OP:
            case VIEW_OP_ALL_SELECT:
                if (baseMediaViewController.getFooterVisibility() == View.GONE) {
                    baseMediaViewController.setFooterVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Watches the media store: isChanging flags the change for handleSuccess and shows loading,
     * while the other callbacks only log or do nothing.
     */
    private void registerAlbumChangeMonitor() {
        localAlbumChangeHelper = new LocalAlbumChangeHelper(context);
        localAlbumChangeHelper.registerContentObserver(new PhotoAlbumContentObserver.OnLocalAlbumChangeListener() {
            @Override
            public void onLocalAlbumChange() {
                LogUtil.d(TAG, "onLocalAlbumChange");
            }

            @Override
            public void isChanging() {
                LogUtil.d(TAG, "isChanging");
                albumHasChanged = true;
                baseMediaViewController.showLoadingView();
            }

            @Override
            public void screenshotHappened(String path) {

            }
        });
    }

    /**
     * Holds the activity through a WeakReference so the registration does not keep a finished
     * activity reachable; nothing happens once the activity has been collected.
     */
    public static class LocalBroadcastReceiver extends BroadcastReceiver {
        private WeakReference<BaseMediaActivity> weakReference;

        public LocalBroadcastReceiver(BaseMediaActivity baseMediaActivity) {
            weakReference = new WeakReference(baseMediaActivity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            String action = intent.getAction();
            // A successful upload from the browser clears passed values and closes the screen.
            if (TextUtils.equals(action, "local_browser_upload_success")) {
                PassValueUtil.clear();
                weakReference.get().finish();
            }
            if (TextUtils.equals(action, "album_directory_search_finish")) {
                LogUtil.i("LocalBroadcastReceiver", "onReceive: ALBUM_DIRECTORY_SEARCH_FINISH");
                // The "IsFullComplete" extra defaults to false when absent, and handleSuccess then
                // decides by the Camera album and the open album.
                weakReference.get().getPresent().handleSuccess(intent.getBooleanExtra("IsFullComplete", false));
            }

            if (intent.getAction().equals(EventTag.ON_UPLOAD_FINISH)) {
                UpdateNotifyEvent mUpdateNotifyEvent = (UpdateNotifyEvent) intent.getSerializableExtra("data");
                // Only events with msgType 0 and a progress of status 5 pass a file path to
                // handleMediaState; other events are ignored.
                if (mUpdateNotifyEvent.msgType == 0) {
                    Progress progress = mUpdateNotifyEvent.progress;
                    if (progress != null) {
                        if (progress.status == 5) {
                            weakReference.get().getPresent().handleMediaState(mUpdateNotifyEvent.progress.filePath);
                        }
                    }

                }
            }
        }
    }

}
