/*
 * Drives the safe box file browser: it loads either a catalog listing or a per-type "individual"
 * content page through SafeBoxRequestManager, converts the response into CloudFileInfoModel lists
 * and pushes them to the ISafeBoxMainView held in viewRef. Navigation is kept in two parallel
 * stacks, one of folder models and one of their cached listings, plus parallel breadcrumb lists of
 * ids and names; modifyAllCloudFiles pushes, replaces or pops these together and refills
 * mCloudFiles from the top. Request bookkeeping in invalidRequests, cancelRequests and
 * individualRequest is guarded by lock, and results are posted to the handler before they touch
 * the view. The flags isForwarding, isBacking, isSorting and mIsFirstLoad are set before a load
 * and read in notifyUI or the error paths to choose how the stacks change. It also serves the add
 * panel, permission prompts, item selection and the operation bar callbacks for move, delete and
 * rename.
 */
package com.chinamobile.mcloud.client.safebox.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.chinamobile.mcloud.client.common.ISafeBoxMcsCallback;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.groupshare.uploadshared.cloud.CatalogInfo;
import com.chinamobile.mcloud.client.groupshare.uploadshared.cloud.CloudFileSelectActivity;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.transfer.SafeBoxTransferTaskManager;
import com.chinamobile.mcloud.client.module.api.SimpleCallback;
import com.chinamobile.mcloud.client.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxMainActivity;
import com.chinamobile.mcloud.client.safebox.contract.ISafeBoxMainView;
import com.chinamobile.mcloud.client.safebox.entity.CatalogIDsNames;
import com.chinamobile.mcloud.client.safebox.fileoperationbar.FileOperationBarPresenter;
import com.chinamobile.mcloud.client.safebox.upload.image.SafeBoxUploadLocImageActivity;
import com.chinamobile.mcloud.client.safebox.upload.video.SafeBoxUploadLocVideoActivity;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxRequestManager;
import com.chinamobile.mcloud.client.safebox.util.StartSafeBoxHelper;
import com.chinamobile.mcloud.client.ui.menu.addpanel.AddPanelPresenter;
import com.chinamobile.mcloud.client.ui.store.CapturePhotoHelper;
import com.chinamobile.mcloud.client.ui.store.fileFilter.activity.LocalTabActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileFactory;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.huawei.mcs.cloud.groupshare.data.BatchOprTask;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxGetIndividualContentRes;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxQueryBatchOprTaskDetailOutput;
import com.huawei.mcs.cloud.safebox.request.SafeBoxCreateCatalogExt;
import com.huawei.mcs.cloud.safebox.request.SafeBoxGetDisk;
import com.huawei.mcs.cloud.safebox.request.SafeBoxGetIndividualContent;
import com.huawei.mcs.cloud.safebox.request.SafeBoxQueryBatchOprTaskDetail;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.data.getdisk.GetDiskResult;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.UUID;

/**
 * Implements the operation bar callback so that select, move, delete, rename and download events
 * from the bottom bar come back here and trigger reloads or view mode changes.
 */
public class SafeBoxMainPresenter extends BasePresenter<ISafeBoxMainView> implements FileOperationBarPresenter.FOBPresenterCallBack{

    /**
     * Request codes passed through storagePermissionTips to PermissionHelper.requestPermissions,
     * so the two permission results can be told apart by code.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 10;
    private static final int REQUEST_PERMISSION_CAMERA = 111;
    /**
     * Target file of the next camera capture: a random UUID name with a .jpg suffix under
     * ImageUtils.genProjectPath(). It is regenerated before each permission check, so even a
     * denied attempt replaces it.
     */
    private String capturePath;
    private CapturePhotoHelper capturePhotoHelper;
    /**
     * Load modes. Default and Refresh both count as a first load in getSafeBoxIndividualContent,
     * which clears the list and starts at item 1. Loading continues paging. In notifyUI, Refresh
     * ends pull-to-refresh and Loading ends load-more.
     */
    public static final int Default = 0;
    public static final int Refresh = 1;
    public static final int Loading = 2;
    private int videoAndImageStyle = 1;
    private int imageStyle = 2;
    private int videoStyle = 3;

    private int modifyFileType;
    /**
     * Filter of the current individual content view. It is remembered so that reloads after a
     * move, rename, delete or sort repeat the same query, and it is reset to 0 and null when the
     * view leaves individual mode.
     */
    private int individualContentType;
    private String individualContentSuffix;

    /**
     * Created once in initOperationBarPresenter; showOperationBar and hideOperationBar do nothing
     * until then.
     */
    private FileOperationBarPresenter fileOperationBarPresenter;

    /**
     * Folder currently shown. It is set by init, by the argument of getSafeBoxGetDisk and by
     * modifyAllCloudFiles from the top of the model stack.
     */
    CloudFileInfoModel mCloudFileInfoModel;
    /**
     * Snapshots of the selection for the move and move-out batches in flight; each callback
     * outcome clears them.
     */
    private List<CloudFileInfoModel> currentMoveList = new ArrayList<>();
    private List<CloudFileInfoModel> currentMoveOutList = new ArrayList<>();
    /**
     * 保存选择信息的记录
     */
    private HashMap<String, Integer> selectModels = new HashMap<>();

    /**
     * Handles taps on the add panel. Each item records a statistics event and then checks its
     * permission; if the permission is missing, only the explanation dialog is shown, so the user
     * has to tap the item again after granting it.
     */
    private AddPanelPresenter.OperationCallBack operationCallBack = new AddPanelPresenter.OperationCallBack() {
        @Override
        public void onOperationItemClick(AddPanelPresenter.OperationItemTag itemTag) {
            // The generic upload click is recorded for every item, before the item-specific event
            // in each case.
            RecordPackageUtils.getInstance().get("Android.Safe.Click.Upload").finishSimple(getContext(),true);
            switch (itemTag) {
                case CLOUD:
                    RecordPackageUtils.getInstance().get("Android.Safe.BottomAdd.mCloud").finishSimple(getContext(),true);
                    // Opens the cloud file picker rooted at a fixed catalog, and passes the
                    // breadcrumb lists and the current folder so that picked files go into this
                    // folder.
                    CatalogInfo catalogInfo=new CatalogInfo();
                    catalogInfo.setCatalogId("00019700101000000001");
                    catalogInfo.setCatalogName("个人云");
                    CloudFileSelectActivity.start(getContext(),catalogInfo,1,catalogIDs,catalogNames,mCloudFileInfoModel);
                    break;
                case Camera:
                    RecordPackageUtils.getInstance().get("Android.Safe.BottomAdd.PhotographUpload").finishSimple(getContext(),true);
                    capturePath = ImageUtils.genProjectPath() + UUID.randomUUID().toString() + ".jpg";
                    // The argument 1 only matters on the first call, because the helper is created
                    // once and cached.
                    if (!getCapturePhotoHelper(1).hasCameraPermission()) {
                        storagePermissionTips(Manifest.permission.CAMERA, REQUEST_PERMISSION_CAMERA);
                        break;
                    }
                    // 1002 is the request code under which the capture result comes back to the
                    // activity.
                    getCapturePhotoHelper(1).capturePhoto(capturePath, 1002);
                    break;
                case IMAGE:
                    RecordPackageUtils.getInstance().get("Android.Safe.BottomAdd.Photo").finishSimple(getContext(),true);
                    if (!PermissionHelper.checkPermissions(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        storagePermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_PERMISSION_STORAGE);
                        break;
                    }
                    // These types pick the target in startUploadActivity: 1 images, 3 video, 0
                    // LocalTabActivity.
                    startUploadActivity(1);
                    break;
                case VIDEO:
                    RecordPackageUtils.getInstance().get("Android.Safe.BottomAdd.Video").finishSimple(getContext(),true);
                    if (!PermissionHelper.checkPermissions(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        storagePermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_PERMISSION_STORAGE);
                        break;
                    }
                    startUploadActivity(3);
                    break;
                case MUSIC:
                    RecordPackageUtils.getInstance().get("Android.Safe.BottomAdd.Audio").finishSimple(getContext(),true);
                    if (!PermissionHelper.checkPermissions(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        storagePermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_PERMISSION_STORAGE);
                        break;
                    }
                    // Type 2 has no case in startUploadActivity, so it starts the default intent
                    // action there.
                    startUploadActivity(2);
                    break;
                case DOCUMENT:
                    RecordPackageUtils.getInstance().get("Android.Safe.BottomAdd.File").finishSimple(getContext(),true);
                    if (!PermissionHelper.checkPermissions(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        storagePermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_PERMISSION_STORAGE);
                        break;
                    }
                    startUploadActivity(0);
                    break;
                case NEW_FOLDER:
                    RecordPackageUtils.getInstance().get("Android.Safe.BottomAdd.CreateFolder").finishSimple(getContext(), true);
                    // Only the name dialog is shown here; the folder itself is created later
                    // through createCatalogExt.
                    if (viewRef != null && viewRef.get() != null) {
                        viewRef.get().showCreateNewFolderDialog();
                    }
                    break;
                default:
                    LogUtil.i("BasePresenter", "SafeBoxMainPresenter onOperationItemClick");
                    break;
            }
        }

        @Override
        public void onPanelDismiss() {

        }
    };

    /**
     * Both are written by every load call and read by the result handlers, so a response handler
     * sees the mode of the most recent call rather than of the call that issued it.
     */
    boolean mIsFirstLoad = false;
    int mRefreshOrLoadType;

    /**
     * Rows shown by the view. The same list instance is handed to setData each time and is cleared
     * and refilled rather than replaced.
     */
    List<CloudFileInfoModel> mCloudFiles = new ArrayList<>();

    /**
     * Parallel stacks: index i of mStackCloudFiles caches the listing of the folder at index i of
     * mStackCloudFileInfoModel. refreshOtherCloudFileInfoModel relies on this index match to
     * update a level that is not on top.
     */
    private Stack<CloudFileInfoModel> mStackCloudFileInfoModel = new Stack<>();
    private Stack<List<CloudFileInfoModel>> mStackCloudFiles = new Stack<>();

    /**
     * Breadcrumb ids and names in navigation order, kept by updateCatalogIDsAndNames and passed to
     * the upload activities and the cloud picker.
     */
    private ArrayList<String> catalogIDs = new ArrayList<>();
    private ArrayList<String> catalogNames = new ArrayList<>();

    /**
     * Ids of folders whose cached listing is stale. When a back step lands on one of them, it is
     * reloaded from the server instead of shown from the stack; setNeedRefresh, uploads and moves
     * add entries.
     */
    List<String> mToRefreshCatalogId = new ArrayList<>();

    /**
     * Page size; a page covers start to start + 199.
     */
    public static final int PAGE_NUMBER = 200;

    /**
     * Requested sort. 0 maps to orderBy 0 with reverse 1 and anything else to orderBy 1 with
     * reverse 0. It is compared with a folder's getSortBy to decide whether a cached level must be
     * reloaded.
     */
    private int toSort;
    boolean isSorting;
    boolean isBacking;
    boolean isForwarding;
    private boolean isNeedRefresh;
    /**
     * End index of the last individual page; the next Loading call starts one after it.
     * individualFinish equal to 1 means the server reported no more items, and load-more stays
     * enabled while it is not 1.
     */
    private int individualEndNumber;
    private int individualFinish = 1;
    private boolean isIndividual;
    private boolean isOpenIndividual;
    /**
     * Latest individual content request. A new call marks the previous one cancelled in
     * cancelRequests so that its late result is dropped.
     */
    private McsRequest individualRequest;
    /**
     * Both maps are keyed by request and hold false when the request is issued; true means drop
     * its result. invalidRequests is flipped for all pending requests on a mode switch,
     * cancelRequests only for a superseded individual request. Callbacks remove their entry.
     */
    Map<McsRequest, Boolean> cancelRequests = new HashMap<>();
    Map<McsRequest, Boolean> invalidRequests = new HashMap<>();

    /**
     * Folder being reloaded after a back step; notifyUI removes it from mToRefreshCatalogId once
     * its data has arrived.
     */
    String mCurrentRefreshId;
    /**
     * Row count taken in notifyUI and compared with the rows that fit on screen in
     * notifyEnableRefreshAndLoading.
     */
    private int dataCount;
    Object lock;
    /**
     * Operation codes for modifyAllCloudFiles: replace the stack top, push a level, or pop a
     * level.
     */
    private static final int MODIFY = 1;
    private static final int ADD = 2;
    private static final int DELETE = 3;

    private IFileManagerLogic mFileManagerLogic;

    public SafeBoxMainPresenter() {
        super();
        // Created before any request method can synchronize on it.
        lock = new Object();
    }

    @Override
    public void init() {
        // Both creations are guarded, so a repeated init keeps the folder already being browsed.
        super.init();
        if (mCloudFileInfoModel == null) {
            mCloudFileInfoModel = FileFactory.createSafeBoxCloudFileInfoModel(getContext());
        }
        if(mFileManagerLogic == null){
            mFileManagerLogic = (IFileManagerLogic) getLogicByInterfaceClass(IFileManagerLogic.class);
        }

    }

    public void initFileManagerLogic() {
    }

    @Override
    protected boolean needHandlerDispatcher() {
        return false;
    }

    /**
     * Returns null once the view reference is cleared; many callers below pass the result straight
     * on.
     */
    final Context getContext() {
        if (viewRef != null && viewRef.get() != null) {
            return viewRef.get().getContext();
        }
        return null;
    }

    public void initOperationBarPresenter(BottomBar bar) {
        // Only the first bar is used; later calls with another bar are ignored. This presenter
        // registers itself to receive the bar's callbacks.
        if (fileOperationBarPresenter == null) {
            fileOperationBarPresenter = new FileOperationBarPresenter(getContext(), bar);
            fileOperationBarPresenter.setFobPresenterCallBack(this);
        }
    }

    public void initTransTaskList() {
        // Starts the shared transfer task manager for the safe box.
        SafeBoxTransferTaskManager.getInstance(getContext()).start();
    }

    /**
     * Runs on the handler after a successful listing. The parent id is copied onto the current
     * folder, and selection is restored by viewType: 1 re-marks items found in selectModels, 2
     * marks every item, other types leave the state alone. For example, with "a" remembered, a
     * page with a and b gives a state 2 and b state 1, and setItemState removes b from the map.
     * The page is appended, which is what makes paging work, and then notifyUI runs.
     */
    final void handleGetDiskResult(GetDiskResult res) {
        List<CloudFileInfoModel> models = handleResultXML(res, true);
        if (SafeBoxMainActivity.viewType == 1) {
            for (CloudFileInfoModel model : models) {
                if (selectModels.containsKey(model.getFileID())) {
                    setItemState(model, 2);
                } else {
                    setItemState(model, 1);
                }
            }
        } else if (SafeBoxMainActivity.viewType == 2) {
            for (CloudFileInfoModel model : models) {
                setItemState(model, 2);
            }
        }

        mCloudFiles.addAll(models);
        notifyUI(models);
    }

    /**
     * Same as handleGetDiskResult for individual content, and also stores endNumber and finish for
     * paging. A null response yields an empty page, which notifyUI treats as "no more" when
     * loading more.
     */
    final void handleGetIndividualContentResult(SafeBoxGetIndividualContentRes res) {
        List<CloudFileInfoModel> models = new ArrayList<>();
        if (res != null) {
            if (res.contentList != null && res.contentList.length > 0) {
                for (ContentInfo contentInfo : res.contentList) {
                    models.add(BeanUtils.turnContentInfoToCloudFile(contentInfo));
                }
            }
            individualEndNumber = res.endNumber;
            individualFinish = res.finish;
        }
        if (SafeBoxMainActivity.viewType == 1) {
            for (CloudFileInfoModel model : models) {
                if (selectModels.containsKey(model.getFileID())) {
                    setItemState(model, 2);
                } else {
                    setItemState(model, 1);
                }
            }
        } else if (SafeBoxMainActivity.viewType == 2) {
            for (CloudFileInfoModel model : models) {
                setItemState(model, 2);
            }
        }

        mCloudFiles.addAll(models);
        notifyUI(models);
    }

    /**
     * Folders are added before files. setParentCatalogID is true only for the current folder's
     * listing; the background refresh of another stack level passes false so that the current
     * model is left alone.
     */
    private List<CloudFileInfoModel> handleResultXML(GetDiskResult res, boolean setParentCatalogID) {
        List<CloudFileInfoModel> models = new ArrayList<>();
        if (res != null) {
            if (res.catalogList != null && res.catalogList.length > 0) {
                for (com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo catalogInfo : res.catalogList.list) {
                    models.add(BeanUtils.turnCatalogInfoToCloudFile(catalogInfo));
                }
            }
            if (res.contentList != null && res.contentList.length > 0) {
                for (ContentInfo contentInfo : res.contentList.list) {
                    models.add(BeanUtils.turnContentInfoToCloudFile(contentInfo));
                }
            }
            if (setParentCatalogID) {
                mCloudFileInfoModel.setParentCatalogID(res.parentCatalogID);
            }
        }
        return models;
    }

    private void showOperationBar() {
        if (fileOperationBarPresenter != null) {
            fileOperationBarPresenter.showOperationBar();
        }
    }

    private void hideOperationBar() {
        if (fileOperationBarPresenter != null) {
            fileOperationBarPresenter.hideOperationBar();
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        // The base class handles the message first; this method only toggles the progress dialog
        // for two codes and logs any other code.
        super.handleStateMessage(msg);
        switch (msg.what) {

            //隐藏loading框
            case 822083586:
                viewRef.get().hideProgressDialog();
                break;

            //显示loading框
            case 1073741900:
                viewRef.get().showProgressDialog();
                break;

            default:
                Logger.d("BasePresenter", "msg.what: " + msg.what);
                break;
        }
    }

    /**
     * 更新目录id和目录名称列表
     */
    private void updateCatalogIDsAndNames(String id,String name,boolean isAdd) {
        // An empty id or name changes neither list, so the two lists only stay aligned when both
        // values are given. On removal the id goes by value, which is its first occurrence, while
        // the name is searched from the end; for example, names [A, B, A] lose the last A and
        // become [A, B].
        if(TextUtils.isEmpty(id)||TextUtils.isEmpty(name)) {
            return;
        }
        if(isAdd) {
            catalogIDs.add(id);
            catalogNames.add(name);
        }else {
            catalogIDs.remove(id);
            if(catalogNames==null||catalogNames.size()<=0) {
                return;
            }
            int i =  catalogNames.size()-1;
            while(i>=0) {
                if(name.equals(catalogNames.get(i))) {
                    catalogNames.remove(i);
                    break;
                }
                i--;
            }
        }
    }

    /**
     * 获取目录id和名称列表
     * @return
     */
    public CatalogIDsNames getCatalogIDsNames() {
        // Wraps the live breadcrumb lists in a CatalogIDsNames for callers.
        return new CatalogIDsNames().setCatalogIDs(catalogIDs).setCatalogNames(catalogNames);
    }

    public CloudFileInfoModel getmCloudFileInfoModel() {
        return mCloudFileInfoModel;
    }

    public Stack<CloudFileInfoModel> getmStackCloudFileInfoModel() {
        return mStackCloudFileInfoModel;
    }

    public Stack<List<CloudFileInfoModel>> getmStackCloudFiles() {
        return mStackCloudFiles;
    }

    public int getDataCount() {
        return mCloudFiles == null ? 0:mCloudFiles.size();
    }

    /**
     * Counts how many rows fit below the title bar: (screen height - title height) / item height,
     * truncated. For example, 1920 px screen, 144 px title and 180 px rows give 1776 / 180 = 9.86,
     * which becomes 9. In catalog mode load-more is enabled only when at least that many rows are
     * loaded; with no context the count stays 0 and load-more is enabled. Individual mode uses the
     * server's finish flag instead. Pull-to-refresh is allowed only when viewType is 0.
     */
    final void notifyEnableRefreshAndLoading() {
        int size = 0;
        if (getContext() != null) {
            Resources resource = getContext().getResources();
            float itemHeight = resource.getDimension(R.dimen.listview_item_height);
            float titleHeight = resource.getDimension(R.dimen.common_title_bar_height);
            float fileHeight = DensityUtil.getScreenHeight(getContext()) - titleHeight;
            size = (int) (fileHeight / itemHeight);
        }
        if (isIndividual) {
            //个人文件详情滑动到底前都要检查是否有更多数据
            viewRef.get().setEnableLoadMore(individualFinish != 1);
        } else {
            if (dataCount < size) {
                viewRef.get().setEnableLoadMore(false);
            } else {
                viewRef.get().setEnableLoadMore(true);
            }
        }
        //根据当前界面类型设置是否允许刷新
        if (SafeBoxMainActivity.viewType == 0) {
            viewRef.get().setEnableRefresh(true);
        } else {
            viewRef.get().setEnableRefresh(false);
        }
    }

    private void notifyUI(List<CloudFileInfoModel> models) {
        // Taken before the view check, so the count is updated even when there is no view.
        dataCount = mCloudFiles == null ? 0 : mCloudFiles.size();
        if (viewRef == null || viewRef.get() == null) {
            return;
        }
        if (viewRef.get().isRefreshing()) {
            viewRef.get().setRefreshing(false);
        }

        // Full list, not just the new page, because mCloudFiles already holds the appended rows.
        viewRef.get().setData(mCloudFiles, false);

        viewRef.get().dismissMultiView();
        // An empty result swaps in the empty view, which depends on whether individual mode is on
        // and on its content type.
        if ((mCloudFiles == null
                || mCloudFiles.size() == 0)) {
            viewRef.get().hideHeaderView();
            viewRef.get().showEmptyView(isIndividual, individualContentType);
        } else {
            // The header only shows for one fixed folder id outside individual mode, and only when
            // the view has no folder of its own.
            if ((viewRef.get().getCurrentCloudFileInfoModel() == null) && mCloudFileInfoModel != null && "00019700101000000040".equals(mCloudFileInfoModel.getFileID()) && !isIndividual) {
                viewRef.get().showHeaderView();
            }
        }
        long delay = 0;
        if (mRefreshOrLoadType == Refresh) {
            viewRef.get().finishRefresh(true);
        } else if (mRefreshOrLoadType == Loading) {
            boolean hasNoMore = false;
            // A null page, as notifyUI(null) passes from the back path, is treated as "may have
            // more"; only an empty page ends paging.
            if (models != null && models.size() == 0) {
                hasNoMore = true;
            }
            // finishLoadMore returns the delay used below, so the stack and adapter changes wait
            // until the load-more animation ends.
            delay = viewRef.get().finishLoadMore(true, hasNoMore);
        }

        // Stack bookkeeping after new data. Each branch passes a copy of mCloudFiles because
        // MODIFY and ADD clear mCloudFiles and refill it from the stack top; pushing the list
        // itself would have the clear wipe the cached level as well.
        getHandler().postDelayed(() -> {
            // The sort is stored on the folder model and the top level is replaced, so a later
            // back step sees that this level already has the new sort and skips a reload.
            if (isSorting) {
                if (!isIndividual) {
                    mCloudFileInfoModel.setSortBy(toSort);
                    List<CloudFileInfoModel> currentCloudFiles = new ArrayList<>();
                    currentCloudFiles.clear();
                    currentCloudFiles.addAll(mCloudFiles);
                    modifyAllCloudFiles(MODIFY, mCloudFileInfoModel, currentCloudFiles);
                }
                isSorting = false;
            }
            // The forward step pushes its level only here, after the load. Until then the stack
            // top is still the parent, which DELETE relies on.
            if (isForwarding) {
                List<CloudFileInfoModel> forwardCloudFiles = new ArrayList<>();
                forwardCloudFiles.clear();
                forwardCloudFiles.addAll(mCloudFiles);
                modifyAllCloudFiles(ADD, mCloudFileInfoModel, forwardCloudFiles);
                isForwarding = false;
            } else {
                //模块第一次进入 需要缓存点击的model
                if (mIsFirstLoad) {
                    // A first load without navigation replaces the top level's cache with the
                    // fresh listing.
                    List<CloudFileInfoModel> firstLoadCloudFiles = new ArrayList<>();
                    firstLoadCloudFiles.clear();
                    firstLoadCloudFiles.addAll(mCloudFiles);
                    modifyAllCloudFiles(MODIFY, mCloudFileInfoModel, firstLoadCloudFiles);
                }
            }
            // Coming back into a stale folder: the reloaded listing replaces the cached top, and
            // the folder is taken off the stale list.
            if (isBacking) {
                List<CloudFileInfoModel> backCloudFiles = new ArrayList<>();
                backCloudFiles.clear();
                backCloudFiles.addAll(mCloudFiles);
                modifyAllCloudFiles(MODIFY, mCloudFileInfoModel, backCloudFiles);
                mToRefreshCatalogId.remove(mCurrentRefreshId);
            }
            viewRef.get().notifyDataSetChanged(false);
            if (isBacking) {
                // After a back step the list scrolls to the position the view kept for this level.
                viewRef.get().scrollToPosition();
                isBacking = false;
            }
            notifyEnableRefreshAndLoading();
        }, delay);
    }

    /**
     * 刷新当前目录
     *
     * @param list
     */
    private void refreshCurrentCatalog(List<CloudFileInfoModel> list) {
        // Removes from mCloudFiles every entry whose id matches one in list, by a nested scan;
        // entries with a null id in list never match. Then the adapter drops the same items and
        // the view leaves selection mode.
        for (CloudFileInfoModel model2 : list) {
            Iterator<CloudFileInfoModel> iterator = mCloudFiles.iterator();
            while (iterator.hasNext()) {
                CloudFileInfoModel model = iterator.next();
                if (model2.getFileID() != null && model2.getFileID().equals(model.getFileID())) {
                    iterator.remove();
                }
            }
        }
        getV().getAdapter().removeItem(list);
        getV().setShowViewMode(0, false);
    }

    final void refreshOtherCloudFileInfoModel(CloudFileInfoModel cloudFileInfoModel) {
        // Reloads the first page of a folder that may not be current and writes it into that
        // folder's stack level, without touching mCloudFiles or the view. The sort comes from the
        // folder's own getSortBy: 0 gives orderBy 0 and reverse 1, anything else orderBy 1 and
        // reverse 0.
        synchronized (lock) {
            boolean reverse = true;
            int orderBy = 1;
            if (cloudFileInfoModel.getSortBy() == 0) {
                reverse = true;
                orderBy = 0;
            } else {
                reverse = false;
                orderBy = 1;
            }
            // Start -1 is the same start getSafeBoxGetDisk sends for an empty list; the end is
            // PAGE_NUMBER - 1, that is 199.
            McsRequest request = SafeBoxRequestManager.getDisk("", UserData.getInstance(getContext()).getUserNumber(), cloudFileInfoModel.getFileID(), 0, orderBy, orderBy, reverse == true ? 1 : 0, -1, PAGE_NUMBER -1, -1, 0, new CommonMcsCallback(new ISafeBoxMcsCallback() {
                @Override
                public void onSuccess(McsRequest transaction) {
                    synchronized (lock) {
                        if (invalidRequests.get(transaction) != null) {
                            // remove returns the stored Boolean. If a mode switch marked it true,
                            // the folder is queued in mToRefreshCatalogId instead of being updated
                            // now.
                            boolean isInvalid = invalidRequests.remove(transaction);
                            if (isInvalid) {
                                SafeBoxMainPresenter.this.setNeedRefresh(cloudFileInfoModel.getFileID());
                                return;
                            }
                        }
                    }
                    SafeBoxGetDisk res = (SafeBoxGetDisk) transaction;
                    if (res.output != null) {
                        if (res.output.getDiskResult != null) {
                            List<CloudFileInfoModel> models = handleResultXML(res.output.getDiskResult, false);

                            //用请求的目录在缓存栈中的位置更新对应层级的文件列表
                            int stackPosition = mStackCloudFileInfoModel.indexOf(cloudFileInfoModel);
                            // indexOf matches by equals; if the folder is no longer on the stack,
                            // or its level is missing, the result is dropped.
                            if (stackPosition >= 0 && mStackCloudFiles.size() > stackPosition) {
                                mStackCloudFiles.set(stackPosition, models);
                            }
                        }

                    }
                    // The folder counts as fresh again once its level is written, or even when the
                    // response held no listing.
                    mToRefreshCatalogId.remove(cloudFileInfoModel.getFileID());
                }

                @Override
                public void onError(McsRequest transaction, boolean isSocketTimeOutException, boolean hideMsg) {
                    synchronized (lock) {
                        // Only tracked requests are handled on error: the entry is dropped and the
                        // folder is queued for a reload whether or not it was marked invalid.
                        if (invalidRequests.get(transaction) != null) {
                            invalidRequests.remove(transaction);
                            SafeBoxMainPresenter.this.setNeedRefresh(cloudFileInfoModel.getFileID());
                        }
                    }
                }
            }));
            // Registered inside the same lock the callbacks take, so a callback on another thread
            // cannot look up the request before it is registered.
            invalidRequests.put(request, false);
        }
    }

    /**
     * Loads one page of individual content for contentType and contentSuffix. A previous pending
     * request is marked cancelled, but only while it is still tracked. A first load resets paging
     * and clears the list.
     */
    public void getSafeBoxIndividualContent(final int refreshOrLoadType, int contentType, String contentSuffix) {
        synchronized (lock) {
            if (individualRequest != null) {
                Boolean isCancel = cancelRequests.get(individualRequest);
                if (isCancel != null) {
                    cancelRequests.put(individualRequest, true);
                }
                individualRequest = null;
            }
            mIsFirstLoad = (refreshOrLoadType == Default) || (refreshOrLoadType == Refresh);
            mRefreshOrLoadType = refreshOrLoadType;
            individualContentType = contentType;
            individualContentSuffix = contentSuffix;
            if (mIsFirstLoad) {
                individualFinish = 1;
                mCloudFiles.clear();
                // The first load after entering individual mode clears the view at once, so the
                // folder shown before does not stay on screen while the page loads.
                if (isOpenIndividual) {
                    isOpenIndividual = false;
                    if (viewRef != null && viewRef.get() != null) {
                        viewRef.get().setData(mCloudFiles, false);
                        viewRef.get().notifyDataSetChanged(false);
                    }
                }
            }
            // For example, after a page ending at 200, Loading asks for 201 to 400, while Default
            // and Refresh ask for 1 to 200.
            final int start = (refreshOrLoadType == Loading) ? individualEndNumber + 1 : 1;
            final int end = start + PAGE_NUMBER - 1;
            final boolean reverse;
            final int orderBy;
            // Individual content follows the global toSort, because there is no folder model to
            // hold a sort of its own.
            if (toSort == 0) {
                reverse = true;
                orderBy = 0;
            } else {
                reverse = false;
                orderBy = 1;
            }
            individualRequest = SafeBoxRequestManager.getIndividualContent("", UserData.getInstance(getContext()).getUserNumber(), contentType, contentSuffix, orderBy, reverse ? 1 : 0, start, end, null, null, 0, 0, new CommonMcsCallback(new ISafeBoxMcsCallback() {
                @Override
                public void onSuccess(McsRequest transaction) {
                    synchronized (lock) {
                        // An invalidated result only raises the refresh flag. A cancelled result
                        // is dropped silently, since a newer request already replaced it.
                        if (invalidRequests.get(transaction) != null) {
                            boolean isInvalid = invalidRequests.remove(transaction);
                            if (isInvalid) {
                                SafeBoxMainPresenter.this.setNeedRefresh(null);
                                return;
                            }
                        }
                        if (cancelRequests.get(transaction) != null) {
                            boolean isCanceled = cancelRequests.remove(transaction);
                            if (isCanceled) {
                                return;
                            }
                        }
                    }
                    SafeBoxGetIndividualContent res = (SafeBoxGetIndividualContent) transaction;
                    if (res.output != null) {
                        SafeBoxGetIndividualContentRes output = res.output.safeBoxGetIndividualContentRes;
                        if (output != null) {
                            // Posted so that the list and the view are changed on the handler's
                            // thread.
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    handleGetIndividualContentResult(output);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(McsRequest transaction, boolean isSocketTimeOutException, boolean hideMsg) {
                    synchronized (lock) {
                        if (invalidRequests.get(transaction) != null) {
                            boolean isInvalid = invalidRequests.remove(transaction);
                            if (isInvalid) {
                                SafeBoxMainPresenter.this.setNeedRefresh(null);
                                return;
                            }
                        }
                        if (cancelRequests.get(transaction) != null) {
                            boolean isCanceled = cancelRequests.remove(transaction);
                            if (isCanceled) {
                                return;
                            }
                        }
                    }
                    // When the callback asks to hide the message, the view is left exactly as it
                    // is.
                    if (hideMsg) {
                        return;
                    }
                    dismissView(transaction);
                }

                // Error path that mirrors notifyUI's stack bookkeeping with empty listings, so a
                // forward step still pushes a level and a back step still replaces the top even
                // though nothing loaded. Afterwards it shows the current rows and either the
                // no-file view, when mcsCode is "9149", or the network error view.
                private void dismissView(final McsRequest transaction) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (viewRef == null || viewRef.get() == null) {
                                return;
                            }
                            if (isBacking) {
                                List<CloudFileInfoModel> backCloudFiles = new ArrayList<>();
                                backCloudFiles.clear();
                                modifyAllCloudFiles(MODIFY, mCloudFileInfoModel, backCloudFiles);
                                mToRefreshCatalogId.remove(mCurrentRefreshId);

                                isBacking = false;
                            }
                            if (isForwarding) {
                                List<CloudFileInfoModel> backCloudFiles = new ArrayList<>();
                                backCloudFiles.clear();
                                modifyAllCloudFiles(ADD, mCloudFileInfoModel, backCloudFiles);
                                isForwarding = false;
                            } else {
                                //模块第一次进入 需要缓存点击的model
                                if (mIsFirstLoad) {
                                    List<CloudFileInfoModel> backCloudFiles = new ArrayList<>();
                                    backCloudFiles.clear();
                                    modifyAllCloudFiles(MODIFY, mCloudFileInfoModel, backCloudFiles);
                                }
                            }
                            if (isSorting) {
                                isSorting = false;
                            }
                            viewRef.get().dismissMultiView();
                            long delay = 0;
                            // Uses the mode captured by this call, while the disk error path reads
                            // the field.
                            if (refreshOrLoadType == Refresh) {
                                viewRef.get().finishRefresh(false);
                            } else if (refreshOrLoadType == Loading) {
                                delay = viewRef.get().finishLoadMore(false, false);
                            }
                            getHandler().postDelayed(() -> {
                                if (viewRef.get().isRefreshing()) {
                                    viewRef.get().setRefreshing(false);
                                }
                                viewRef.get().setData(mCloudFiles, false);
                                viewRef.get().notifyDataSetChanged(false);

                                notifyEnableRefreshAndLoading();
                                if (transaction != null) {
                                    if (transaction.result != null) {
                                        if ("9149".equals(transaction.result.mcsCode)) {
                                            viewRef.get().showNoFileView();
                                            return;
                                        }
                                    }
                                }
                                viewRef.get().showNetErrorView();
                            }, delay);
                        }
                    });
                }
            }));
            cancelRequests.put(individualRequest, false);
            invalidRequests.put(individualRequest, false);
        }
    }

    /**
     * Loads the next page of the current folder, or the first page when isFirstLoad is set. A
     * non-null temCurrentCloudFileInfoModel switches the current folder and clears the view at
     * once.
     */
    public void getSafeBoxGetDisk(boolean isFirstLoad, int mRefreshOrLoadType, CloudFileInfoModel temCurrentCloudFileInfoModel) {
        synchronized (lock) {
            this.mIsFirstLoad = isFirstLoad;
            this.mRefreshOrLoadType = mRefreshOrLoadType;
            if (temCurrentCloudFileInfoModel != null) {
                this.mCloudFileInfoModel = temCurrentCloudFileInfoModel;
                mCloudFiles.clear();
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().setData(mCloudFiles, false);
                    viewRef.get().notifyDataSetChanged(false);
                }
            }
            if (isFirstLoad) {
                mCloudFiles.clear();
            }
            //已有数据时从下一条开始分页加载
            int startNumber = -1;
            // For example, an empty list requests -1 to 198, and with 200 rows loaded the next
            // request is 201 to 400.
            if (mCloudFiles != null && mCloudFiles.size() != 0) {
                startNumber = mCloudFiles.size() + 1;
            }
            int endNumber = startNumber + PAGE_NUMBER -1;
            boolean reverse;

            int sortBy;
            int orderBy;
            // sortBy and orderBy take the same value here, unlike refreshOtherCloudFileInfoModel,
            // which passes orderBy for both.
            if (toSort == 0) {
                reverse = true;
                sortBy = orderBy = 0;
            } else {
                reverse = false;
                sortBy = orderBy = 1;
            }
            // Captured so that a response is dropped if the user has moved to another folder in
            // the meantime.
            final String fileId = mCloudFileInfoModel.getFileID();

            McsRequest request = SafeBoxRequestManager.getDisk("", UserData.getInstance(getContext()).getUserNumber(), mCloudFileInfoModel.getFileID(), 0, orderBy, sortBy, reverse == true ? 1 : 0, startNumber, endNumber, -1, 0, new CommonMcsCallback(new ISafeBoxMcsCallback() {
                @Override
                public void onSuccess(McsRequest transaction) {
                    synchronized (lock) {
                        if (invalidRequests.get(transaction) != null) {
                            boolean isInvalid = invalidRequests.remove(transaction);
                            if (isInvalid) {
                                // This reads the current folder at callback time, not the captured
                                // fileId.
                                SafeBoxMainPresenter.this.setNeedRefresh(mCloudFileInfoModel.getFileID());
                                return;
                            }
                        }
                    }
                    SafeBoxGetDisk res = (SafeBoxGetDisk) transaction;
                    if (res.output != null && res.output.getDiskResult != null) {
                        // Success results for a folder that is no longer current are discarded. On
                        // error the same check is skipped when fileId is empty.
                        if (!fileId.equals(mCloudFileInfoModel.getFileID())) {
                            return;
                        }
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        handleGetDiskResult(res.output.getDiskResult);
                                    }
                                });
                    }
                }

                @Override
                public void onError(McsRequest transaction, boolean isSocketTimeOutException, boolean hideMsg) {
                    synchronized (lock) {
                        if (invalidRequests.get(transaction) != null) {
                            boolean isInvalid = invalidRequests.remove(transaction);
                            if (isInvalid) {
                                SafeBoxMainPresenter.this.setNeedRefresh(mCloudFileInfoModel.getFileID());
                                return;
                            }
                        }
                    }
                    if (hideMsg) {
                        return;
                    }
                    if (!TextUtils.isEmpty(fileId) && !fileId.equals(mCloudFileInfoModel.getFileID())) {
                        return;
                    }
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (viewRef == null || viewRef.get() == null) {
                                return;
                            }
                            // Same bookkeeping with empty listings as in the individual error
                            // path, so the stacks keep step with the navigation the user made.
                            if (isBacking) {
                                List<CloudFileInfoModel> backCloudFiles = new ArrayList<>();
                                backCloudFiles.clear();
                                modifyAllCloudFiles(MODIFY, mCloudFileInfoModel, backCloudFiles);
                                mToRefreshCatalogId.remove(mCurrentRefreshId);

                                isBacking = false;
                            }
                            if (isForwarding) {
                                List<CloudFileInfoModel> backCloudFiles = new ArrayList<>();
                                modifyAllCloudFiles(ADD, mCloudFileInfoModel, backCloudFiles);
                                isForwarding = false;
                            } else {
                                //模块第一次进入 需要缓存点击的model
                                if (mIsFirstLoad) {
                                    List<CloudFileInfoModel> backCloudFiles = new ArrayList<>();
                                    modifyAllCloudFiles(MODIFY, mCloudFileInfoModel, backCloudFiles);
                                }
                            }
                            if (isSorting) {
                                isSorting = false;
                            }
                            viewRef.get().dismissMultiView();
                            long delay = 0;
                            // The field is read here, that is, the mode of the most recent load
                            // call.
                            if (SafeBoxMainPresenter.this.mRefreshOrLoadType == Refresh) {
                                viewRef.get().finishRefresh(false);
                            } else if (SafeBoxMainPresenter.this.mRefreshOrLoadType == Loading) {
                                delay = viewRef.get().finishLoadMore(false, false);
                            }

                            getHandler().postDelayed(() -> {
                                if (viewRef.get().isRefreshing()) {
                                    viewRef.get().setRefreshing(false);
                                }
                                viewRef.get().setData(mCloudFiles, false);
                                viewRef.get().notifyDataSetChanged(false);

                                notifyEnableRefreshAndLoading();
                                if (transaction != null) {
                                    if (transaction.result != null) {
                                        if ("9149".equals(transaction.result.mcsCode)) {
                                            viewRef.get().showNoFileView();
                                            return;
                                        }
                                    }
                                }
                                viewRef.get().showNetErrorView();
                            }, delay);
                        }
                    });
                }
            }));
            invalidRequests.put(request, false);
        }
    }

    /**
     * 创建一个目录(add)
     *
     * @param catalogName
     */
    public void createCatalogExt(String catalogName) {
        // Creates a folder under the current one. On success it raises the individual refresh flag
        // and reloads the current view through refreshWhenUploadSuccess with an empty list, which
        // only does the reload.
        SafeBoxRequestManager.createCatalogExt("", mCloudFileInfoModel.getFileID(), catalogName, UserData.getInstance(getContext()).getUserNumber(), 0, 0, new CommonMcsCallback(new ISafeBoxMcsCallback() {
            @Override
            public void onSuccess(McsRequest transaction) {
                SafeBoxCreateCatalogExt res = (SafeBoxCreateCatalogExt) transaction;
                if (res.output != null) {
                    if (res != null && res.output != null && res.output.catalogInfo != null) {
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                setNeedRefresh(null);
                                refreshWhenUploadSuccess(new ArrayList<>());
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(McsRequest transaction, boolean isSocketTimeOutException, boolean hideMsg) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Picks the tip id by mcsCode; the "200000650" check runs last, so its tip
                        // wins over the "9470" one.
                        int errorMsg = 318767108;
                        if (transaction != null && transaction.result != null && TextUtils.equals("9470", transaction.result.mcsCode)) {
                            errorMsg = 318767150;
                        }
                        if (transaction != null) {
                            if (transaction.result != null) {
                                if (TextUtils.equals("200000650", transaction.result.mcsCode)) {
                                    errorMsg = 536870975;
                                }
                            }
                        }
                        ToastUtil.showDefaultToast(getContext(), CCloudApplication.getContext().getResources().getString(FileManager.getFileManagerTip(errorMsg)), 0);
                    }
                });

            }
        }));
    }

    public String getIndividualContentSuffix() {
        return individualContentSuffix;
    }

    public int getIndividualContentType() {
        return individualContentType;
    }

    /**
     * Created once on first use; viewRation is only applied then, and later arguments are ignored.
     */
    public CapturePhotoHelper getCapturePhotoHelper(int viewRation) {
        if (capturePhotoHelper == null) {
            capturePhotoHelper = new CapturePhotoHelper(getContext());
            capturePhotoHelper.setType(viewRation);
        }

        return capturePhotoHelper;
    }

    /**
     * In individual mode it sets isNeedRefresh, which DELETE uses on the way back. A non-empty id
     * is queued as stale once; null or empty only affects the flag.
     */
    public void setNeedRefresh(String curId) {
        synchronized (lock) {
            if (isIndividual) {
                isNeedRefresh = true;
            }
            if (!TextUtils.isEmpty(curId) && !mToRefreshCatalogId.contains(curId)) {
                mToRefreshCatalogId.add(curId);
            }
        }
    }

    /**
     * 将选中的文件移动到指定目录
     *
     * @param newCatalogID
     */
    public void moveFiles(String newCatalogID) {
        // An empty target does nothing. The selection is snapshotted and a batch move task is
        // created; once its detail is queried, the target is marked stale, the view reloads, and
        // after 1.5 s the loading dialog closes and the task result is reported. Each failure
        // closes the dialog, clears the snapshot and leaves selection mode.
        if (TextUtils.isEmpty(newCatalogID)) {
            return;
        }
        currentMoveList.addAll(getSelectItem());
        SafeBoxFileOperation.getInstance().createBatchOprTask(getContext(), currentMoveList, UserData.getInstance(viewRef.get().getContext()).getUserNumber(), newCatalogID, 318767211, new SimpleCallback() {

            @Override
            public void onError(String msg) {
                CopyAsyncLoadingDialogUtil.dismiss();
                if (viewRef == null || viewRef.get() == null) {
                    return;
                }
                currentMoveList.clear();
                // The second argument is whether every row is selected; it is also true when both
                // counts are 0.
                getV().setShowViewMode(0, getSelectItem().size() == mCloudFiles.size());
                // Online failures are reported by the batch failure handler with this operation
                // code; offline failures get the offline toast.
                if (NetworkUtil.checkNetworkV2(CCloudApplication.getContext())) {
                    BatchOprUtils.handleCreateBatchFailureCode((Activity) getContext(), 318767211);
                } else {
                    ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
                }

            }

            @Override
            public void onSuccess(@NonNull Object result) {
                SafeBoxFileOperation.getInstance().queryBatchOprTaskDetail(getContext(), UserData.getInstance(viewRef.get().getContext()).getUserNumber(), new SimpleCallback() {
                    @Override
                    public void onError(String msg) {
                        CopyAsyncLoadingDialogUtil.dismiss();
                        if (viewRef == null || viewRef.get() == null) {
                            return;
                        }
                        currentMoveList.clear();
                        getV().setShowViewMode(0, getSelectItem().size() == mCloudFiles.size());
                        if (!NetworkUtil.checkNetworkV2(CCloudApplication.getContext())) {
                            ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
                        }
                    }

                    @Override
                    public void onSuccess(@NonNull Object result) {
                        if (viewRef == null || viewRef.get() == null) {
                            return;
                        }
                        setNeedRefresh(null);
                        // The destination is queued as stale, so entering it later reloads it from
                        // the server rather than from the stack.
                        if (!TextUtils.isEmpty(newCatalogID) && !mToRefreshCatalogId.contains(newCatalogID)) {
                            mToRefreshCatalogId.add(newCatalogID);
                        }
                        viewRef.get().setRefreshing(true);
                        if (isIndividual) {
                            getSafeBoxIndividualContent(Default, individualContentType, individualContentSuffix);
                        } else {
                            getSafeBoxGetDisk(true, Default, null);
                        }
                        currentMoveList.clear();
                        // The report waits 1500 ms, after the reload has been started; result is
                        // cast to the task detail request to read its task id and result code.
                        TaskScheduler.postMainDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("TestLogTime", "postMainDelayed");
                                CopyAsyncLoadingDialogUtil.dismiss();
                                getV().setShowViewMode(0, getSelectItem().size() == mCloudFiles.size());
                                SafeBoxQueryBatchOprTaskDetail createBatchOprTaskDetail = (SafeBoxQueryBatchOprTaskDetail) result;
                                BatchOprTask batchOprTask = createBatchOprTaskDetail.output.safeBoxQueryBatchOprTaskDetailRes.batchOprTask;
                                BatchOprUtils.handleBatchSuccessCode((Activity) getContext(), batchOprTask.getTaskID(),
                                        batchOprTask.getTaskResultCode());
                            }
                        }, 1500);
                    }
                });
            }
        });
    }


    /**
     * 将选中的文件移出保险箱到指定目录
     *
     * @param newFolderID
     */
    public void moveOutFiles(String newFolderID) {
        // Same flow as moveFiles with another operation code, but the task gets a fresh
        // getSelectItem() list, selection mode ends right after the reload starts, and success is
        // also broadcast.
        if (TextUtils.isEmpty(newFolderID)) {
            return;
        }
        currentMoveOutList.addAll(getSelectItem());
        SafeBoxFileOperation.getInstance().createBatchOprTask(getContext(), getSelectItem(), UserData.getInstance(viewRef.get().getContext()).getUserNumber(), newFolderID, 318767210, new SimpleCallback() {
            @Override
            public void onError(String msg) {
                CopyAsyncLoadingDialogUtil.dismiss();
                if (viewRef == null || viewRef.get() == null) {
                    return;
                }
                currentMoveOutList.clear();
                getV().setShowViewMode(0, getSelectItem().size() == mCloudFiles.size());
                if (NetworkUtil.checkNetworkV2(CCloudApplication.getContext())) {
                    BatchOprUtils.handleCreateBatchFailureCode((Activity) getContext(), 318767210);
                } else {
                    ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
                }
            }


            @Override
            public void onSuccess(@NonNull Object result) {
                SafeBoxFileOperation.getInstance().queryBatchOprTaskDetail(getContext(), UserData.getInstance(viewRef.get().getContext()).getUserNumber(), new SimpleCallback() {
                    @Override
                    public void onError(String msg) {
                        CopyAsyncLoadingDialogUtil.dismiss();
                        if (viewRef == null || viewRef.get() == null) {
                            return;
                        }
                        currentMoveOutList.clear();
                        getV().setShowViewMode(0, getSelectItem().size() == mCloudFiles.size());
                        if (!NetworkUtil.checkNetworkV2(CCloudApplication.getContext())) {
                            ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
                        }
                    }

                    @Override
                    public void onSuccess(@NonNull Object result) {
                        if (viewRef == null || viewRef.get() == null) {
                            return;
                        }
                        setNeedRefresh(null);
                        if (!TextUtils.isEmpty(newFolderID) && !mToRefreshCatalogId.contains(newFolderID)) {
                            mToRefreshCatalogId.add(newFolderID);
                        }
                        viewRef.get().setRefreshing(true);
                        if (isIndividual) {
                            getSafeBoxIndividualContent(Default, individualContentType, individualContentSuffix);
                        } else {
                            getSafeBoxGetDisk(true, Default, null);
                        }
                        currentMoveOutList.clear();
                        getV().setShowViewMode(0, getSelectItem().size() == mCloudFiles.size());
                        // Only the first slot is filled, with the target folder id; the second
                        // slot stays null.
                        String[] messageArgs = new String[2];
                        messageArgs[0] = newFolderID;
                        MessageCenter.getInstance().sendMessage(536871043, messageArgs);
                        // A flag passed by value for other screens to see that items were moved
                        // out of the safe box.
                        PassValueUtil.putValue("move_out_from_safe_box_success", true);

                        TaskScheduler.postMainDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("TestLogTime", "postMainDelayed");
                                CopyAsyncLoadingDialogUtil.dismiss();
                                SafeBoxQueryBatchOprTaskDetail createBatchOprTaskDetail = (SafeBoxQueryBatchOprTaskDetail) result;
                                BatchOprTask batchOprTask = createBatchOprTaskDetail.output.safeBoxQueryBatchOprTaskDetailRes.batchOprTask;
                                BatchOprUtils.handleBatchSuccessCode((Activity) getContext(), batchOprTask.getTaskID(),
                                        batchOprTask.getTaskResultCode());
                            }
                        }, 1500);
                    }
                });
            }
        });
    }

    /**
     * Sets isBacking before the pop so that modifyAllCloudFiles and a later notifyUI take the back
     * path.
     */
    public void onBack() {
        isBacking = true;
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().dismissMultiView();
        }
        modifyAllCloudFiles(DELETE, null, null);
    }

    /**
     * True while a back or forward step is still waiting for its load.
     */
    public boolean isOperation() {
        return isBacking || isForwarding;
    }

    public void refreshWhenUploadSuccess(ArrayList<TransNode> transNodes) {
        // Each uploaded node's parent folder is queued as stale once; an empty list only triggers
        // the reload of the current view.
        for (TransNode transNode : transNodes) {
            if (!mToRefreshCatalogId.contains(transNode.file.parentID)) {
                mToRefreshCatalogId.add(transNode.file.parentID);
            }
        }

        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().setRefreshing(true);
        }
        if (isIndividual) {
            getSafeBoxIndividualContent(Default, individualContentType, individualContentSuffix);
        } else {
            getSafeBoxGetDisk(true, Default, null);
        }
    }

    /**
     * Show modes 0 to 3 hide the bar and put the view back in mode 0; mode 4 returns the bar to
     * mode 0 and keeps it visible; other modes only redraw the list.
     */
    public void onBackClick() {
        if (viewRef != null && viewRef.get() != null) {
            int showMode = fileOperationBarPresenter.getmShowMode();
            switch (showMode) {
                case 0:
                case 1:
                case 2:
                case 3:
                    fileOperationBarPresenter.hideOperationBar();// 默认界面返回事件
                    viewRef.get().switchViewMode(0);// 简单切换一下页面状态，取消所有item的选择、设置选择标志是否显示

                    break;
                case 4:
                    fileOperationBarPresenter.switchShowMode(0);
                    fileOperationBarPresenter.showOperationBar();
                    break;
            }
            this.viewRef.get().notifyDataSetChanged(false);

        }
    }

    /**
     * Modes 1 and 2 show the bar only while at least one item is selected; any other mode leaves
     * it unchanged.
     */
    public void handleOperationBarShowMode(int selectViewMode) {
        switch (selectViewMode) {
            case 0:
                hideOperationBar();
                break;
            case 1:
            case 2:
                if (getSelectItem().size() < 1) {
                    hideOperationBar();
                } else {
                    showOperationBar();
                }
                break;
            default:
        }
    }

    public void switchViewMode(int selectViewMode) {
        switch (selectViewMode) {
            // Leaving selection mode forgets the remembered selections, so later pages arrive
            // unselected.
            case 0:
                selectModels.clear();
                break;
            default:
        }
    }

    public void notifySelectModels(String fileID, int state) {
        // Only state 2 is stored; any other state removes the id.
        if (state == 2) {
            selectModels.put(fileID, state);
        } else {
            selectModels.remove(fileID);
        }
    }

    /**
     * Counts rows in mCloudFiles whose state is 2; an empty list gives 0.
     */
    public int getSelectCount() {
        int size = 0;
        if (mCloudFiles == null || mCloudFiles.size() == 0) {
            return size;
        }
        for (CloudFileInfoModel cloudFileInfoModel : mCloudFiles) {
            if (cloudFileInfoModel.getState() == 2) {
                size++;
            }
        }
        return size;
    }

    public List<CloudFileInfoModel> getSelectItem() {
        // A new ArrayList each call, which onMoveClick casts to ArrayList; null rows are skipped.
        List<CloudFileInfoModel> ret = new ArrayList<CloudFileInfoModel>();
        if (mCloudFiles == null || mCloudFiles.size() == 0) {
            return ret;
        }
        for (CloudFileInfoModel cloudFileInfoModel : mCloudFiles) {
            if (cloudFileInfoModel != null && cloudFileInfoModel.getState() == 2) {
                ret.add(cloudFileInfoModel);
            }
        }
        return ret;
    }

    public void setAllItemState(int state) {
        // Only the models change; selectModels is not updated, unlike setItemState.
        if (mCloudFiles != null && mCloudFiles.size() > 0) {
            for (CloudFileInfoModel cloudFileInfoModel : mCloudFiles) {
                cloudFileInfoModel.setState(state);
            }
        }
    }

    /**
     * Keeps the model state and selectModels in step, so a selection survives paging in view type
     * 1.
     */
    public void setItemState(CloudFileInfoModel cloudFileInfoModel, int state) {
        cloudFileInfoModel.setState(state);
        notifySelectModels(cloudFileInfoModel.getFileID(), state);
    }

    public void switchItemState(CloudFileInfoModel cloudFileInfoModel) {
        if (cloudFileInfoModel.getState() == 2) {
            setItemState(cloudFileInfoModel, 1);
        } else {
            setItemState(cloudFileInfoModel, 2);
        }
    }

    /**
     * 修改所有操作的文件
     *
     * @param method             操作类型
     * @param currentCloudFile   当前点击的文件类型
     * @param currentCloudFiles  操作的文件列表
     */
    public void modifyAllCloudFiles(int method, CloudFileInfoModel currentCloudFile, List<CloudFileInfoModel> currentCloudFiles) {
        // Changes both stacks together and then refills mCloudFiles from the top. Every DELETE
        // then goes on to the follow-up block below.
        switch (method) {
            case MODIFY:
                // In individual mode the stacks describe folders, not the content list, so MODIFY
                // does nothing there.
                if (!isIndividual) {
                    //替换栈顶元素
                    if (mStackCloudFileInfoModel.size() <= 0 || mStackCloudFiles.size() <= 0) {
                        return;
                    }
                    // The top is replaced only when currentCloudFile has the top's id, so a late
                    // result for another folder cannot overwrite it. The model object itself is
                    // replaced too, which is how a new sort or name is kept.
                    if (currentCloudFile != null && !TextUtils.isEmpty(currentCloudFile.getFileID()) && currentCloudFile.getFileID().equals(mStackCloudFileInfoModel.peek().getFileID())) {
                        mStackCloudFiles.pop();
                        mStackCloudFiles.push(currentCloudFiles);
                        CloudFileInfoModel morePop = mStackCloudFileInfoModel.pop();
                        mStackCloudFileInfoModel.push(currentCloudFile);
                        mCloudFileInfoModel = mStackCloudFileInfoModel.peek();
                        mCloudFiles.clear();
                        mCloudFiles.addAll(mStackCloudFiles.peek());
                        // The old entry is removed and the new one added; the top's entry stays
                        // last. For example, ids [r, a] become [r, a] again with the new name.
                        updateCatalogIDsAndNames(morePop.getFileID(),morePop.getName(),false);
                        updateCatalogIDsAndNames(mCloudFileInfoModel.getFileID(),mCloudFileInfoModel.getName(),true);
                    }
                }
                break;
            case ADD:
                //往栈中添加一个元素
                mStackCloudFiles.push(currentCloudFiles);
                mStackCloudFileInfoModel.push(currentCloudFile);
                if (mStackCloudFileInfoModel.size() <= 0 || mStackCloudFiles.size() <= 0) {
                    return;
                }
                mCloudFileInfoModel = mStackCloudFileInfoModel.peek();
                mCloudFiles.clear();
                updateCatalogIDsAndNames(mCloudFileInfoModel.getFileID(),mCloudFileInfoModel.getName(),true);
                mCloudFiles.addAll(mStackCloudFiles.peek());
                break;
            case DELETE:
                if (!isIndividual) {
                    if (mStackCloudFileInfoModel.size() <= 0 || mStackCloudFiles.size() <= 0) {
                        return;
                    }
                    //往栈中返回一层
                    if (!isForwarding) {
                        // A forward push only happens after its load finishes, so while
                        // isForwarding the top is still the parent and there is nothing to pop.
                        mStackCloudFiles.pop();
                        CloudFileInfoModel morePop = mStackCloudFileInfoModel.pop();
                        if(morePop!=null) {
                            updateCatalogIDsAndNames(morePop.getFileID(),morePop.getName(),false);
                        }
                    }
                    // In individual mode the stacks are untouched and the current folder stays as
                    // it was; only the list is cleared.
                    mCloudFileInfoModel = mStackCloudFileInfoModel.peek();
                }
                mCloudFiles.clear();
        }
        // After a back step: end any pending forward, leave individual mode if needed, then either
        // reload the landing folder or show its cached listing.
        if (method == DELETE) {
            if (isForwarding) {
                isForwarding = false;
            }
            synchronized (lock) {
                //如果是返回的话控制进入个人文件模式的标志 和全选的锁定item集合，以及相关的临时变量
                if (isIndividual) {
                    // Leaving individual mode marks every pending request invalid, resets paging
                    // and the filter, and cancels the individual request, so late content pages
                    // cannot land in the folder view.
                    isIndividual = false;
                    for (McsRequest request : invalidRequests.keySet()) {
                        invalidRequests.put(request, true);
                    }
                    isOpenIndividual = false;
                    individualContentType = 0;
                    individualContentSuffix = null;
                    individualEndNumber = 0;
                    individualFinish = 1;

                    if (individualRequest != null) {
                        Boolean isCanceled = cancelRequests.get(individualRequest);
                        if (isCanceled != null) {
                            cancelRequests.put(individualRequest, true);
                        }
                        individualRequest = null;
                    }
                }
            }
            // The fixed folder id decides both the header and whether isNeedRefresh forces a
            // reload below.
            boolean isShowCloudDiskId = false;
            if (mCloudFileInfoModel != null && "00019700101000000040".equals(mCloudFileInfoModel.getFileID())) {
                isShowCloudDiskId = true;
                if (viewRef.get().getCurrentCloudFileInfoModel() == null) {
                    viewRef.get().showHeaderView();
                }
            }
            // Stale folder: the view shows a loading state and the first page is fetched.
            // isBacking stays true, so notifyUI replaces the top, clears the stale mark and
            // scrolls.
            if (mToRefreshCatalogId != null && mToRefreshCatalogId.contains(mCloudFileInfoModel.getFileID())) {
                if (isShowCloudDiskId) {
                    isNeedRefresh = false;
                }
                mCloudFiles.clear();
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().setData(mCloudFiles, false);
                    viewRef.get().notifyDataSetChanged(false);
                    viewRef.get().showLoadingView();
                }

                mCurrentRefreshId = mCloudFileInfoModel.getFileID();
                getSafeBoxGetDisk(true, Default, null);
                return;
            }
            // Sort changed since this level was cached: the cached rows are shown while a reload
            // runs with isSorting set, so that notifyUI stores the new sort on the folder.
            if (mCloudFileInfoModel.getSortBy() != toSort) {
                mCloudFiles.addAll(mStackCloudFiles.peek());
                if (isShowCloudDiskId) {
                    isNeedRefresh = false;
                }
                isSorting = true;
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().setData(mCloudFiles, false);
                    viewRef.get().notifyDataSetChanged(false);
                    viewRef.get().showLoadingView();
                    viewRef.get().setRefreshing(true);
                }
                getSafeBoxGetDisk(true, Default, null);

            } else if (isShowCloudDiskId && isNeedRefresh) {
                // Coming back to the fixed folder after a change made in individual mode: the
                // cached rows are shown and then reloaded once.
                mCloudFiles.addAll(mStackCloudFiles.peek());
                isNeedRefresh = false;
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().setData(mCloudFiles, false);
                    viewRef.get().notifyDataSetChanged(false);
                    viewRef.get().showLoadingView();
                    viewRef.get().setRefreshing(true);
                }
                getSafeBoxGetDisk(true, Default, null);
            } else {
                // Nothing to reload: the cached rows are shown, and notifyUI(null) counts as "may
                // have more" for paging.
                if (!mStackCloudFiles.empty()) {
                    mCloudFiles.addAll(mStackCloudFiles.peek());
                }
                notifyUI(null);
                isBacking = false;
            }
        }
    }

    public void sortCloudFiles(int sortType) {
        // toSort is recorded even when nothing reloads. Individual mode always reloads, because it
        // has no per-folder sort to compare; in folder mode a reload happens only when the
        // folder's sort differs.
        toSort = sortType;
        if (isIndividual || mCloudFileInfoModel.getSortBy() != sortType) {
            isSorting = true;
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().showLoadingView();
                viewRef.get().setRefreshing(true);
            }
            if (isIndividual) {
                getSafeBoxIndividualContent(Default, individualContentType, individualContentSuffix);
            } else {
                getSafeBoxGetDisk(true, Default, null);
            }
        }
    }

    public String getCapturePath() {
        return capturePath;
    }

    public String getFullPath() {
        // Joins names from the bottom of the stack to the top, since Stack iterates from index 0.
        // For example, [Safe, A, B] gives "Safe/A/B", and an empty stack gives "".
        int index = 0;
        StringBuilder builder = new StringBuilder();
        Iterator<CloudFileInfoModel> iterator = mStackCloudFileInfoModel.iterator();
        while (iterator.hasNext()) {
            CloudFileInfoModel next = iterator.next();
            if (index > 0) {
                builder.append("/");
            }
            builder.append(next.getName());
            index++;
        }

        return builder.toString();
    }

    /**
     * 开始上传
     *
     * @param fileType
     */
    public void startUploadActivity(int fileType) {
        // Stops with a toast when there is no SD card, before any intent is built.
        if (!FileUtil.isExistSDcard()) {
            ToastUtil.showDefaultToast(getContext(), "SD卡不可用或不存在", 0);
            return;
        }

        Intent intent;
        // 1 and 3 open the image and video pickers, 0 and 4 the local file tabs, 14 an action-only
        // intent; any other type uses the default action.
        switch (fileType) {
            case 1:
                intent = new Intent(getContext(), SafeBoxUploadLocImageActivity.class);
                break;
            case 3:
                intent = new Intent(getContext(), SafeBoxUploadLocVideoActivity.class);
                break;
            case 4:
                intent = new Intent(getContext(), LocalTabActivity.class);
                break;
            case 0:
                intent = new Intent(getContext(), LocalTabActivity.class);
                break;
            case 14:
                intent = new Intent("com.chinamobile.mcloud.client.ui.store.joinimage");
                break;
            default:
                intent = new Intent("com.chinamobile.mcloudaging.client.ui.store.filemanageruploadbasicactivity");
                break;
        }
        // Every target gets the breadcrumb lists and the current folder, which decide where the
        // upload lands.
        intent.putExtra("intent_source_type", 1);
        intent.putExtra("CATALOG_IDS_AND_NAMES", new CatalogIDsNames().setCatalogIDs(catalogIDs).setCatalogNames(catalogNames));
        intent.putExtra("intent_bean", mCloudFileInfoModel);
        intent.putExtra("intent_file_type", fileType);
        getContext().startActivity(intent);
    }

    public AddPanelPresenter.OperationCallBack getOperationCallBack() {
        return this.operationCallBack;
    }


    /**
     * Shows an explanation dialog first and requests the permission only when the user confirms,
     * under the given request code. The storage case asks for both read and write; an unknown
     * permission gets fixed texts and an empty permission array.
     */
    public void storagePermissionTips(final String permission, final int code) {
        String tips;
        String content;
        final String[] permissions;
        switch (permission) {
            case Manifest.permission.CAMERA:
                tips = getContext().getResources().getString(R.string.camera_permisson_title_tips);
                content = getContext().getResources().getString(R.string.camera_permisson_title_content);
                permissions = new String[]{Manifest.permission.CAMERA};
                break;

            case Manifest.permission.READ_EXTERNAL_STORAGE:
                tips = getContext().getResources().getString(R.string.storage_permisson_title_tips);
                content = getContext().getResources().getString(R.string.storage_permisson_title_content1);
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;

            default:
                tips = "权限提示";
                content = "用于存储云盘文件和备份手机内容";
                permissions = new String[]{};
                break;
        }

        new PermissionDialog(getContext(), tips, content,
                new PermissionDialog.OnClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        PermissionHelper.requestPermissions((Activity) getContext(), "", code, permissions);
                        dialog.dismiss();
                    }
                }, true);
    }

    /**
     * Same as the add panel's Camera item, without the click record.
     */
    public void uploadByTakePhoto() {
        capturePath = ImageUtils.genProjectPath() + UUID.randomUUID().toString() + ".jpg";
        if (!getCapturePhotoHelper(1).hasCameraPermission()) {
            storagePermissionTips(Manifest.permission.CAMERA, REQUEST_PERMISSION_CAMERA);
        } else {
            getCapturePhotoHelper(1).capturePhoto(capturePath, 1002);
        }
    }


    @Override
    public void onFolderRenameSuccess(String newName) {
        ToastUtil.showDefaultToast(getContext(), "重命名成功");
        getV().setShowViewMode(0, false);
        getV().setRefreshing(true);
        getSafeBoxGetDisk(true, Default, null);
    }

    @Override
    public void onFolderRenameError(String errMSg) {
        getV().setShowViewMode(0, false);
    }

    @Override
    public void onFileRenameSuccess(String newName) {
        ToastUtil.showDefaultToast(getContext(), "重命名成功");
        getV().setShowViewMode(0, false);
        getV().setRefreshing(true);
        setNeedRefresh(null);
        if (isIndividual) {
            getSafeBoxIndividualContent(Default, individualContentType, individualContentSuffix);
        } else {
            getSafeBoxGetDisk(true, Default, null);
        }
    }

    @Override
    public void onFileRenameError(String errMSg) {
        getV().setShowViewMode(0, false);
    }

    public boolean isIndividual() {
        return isIndividual;
    }

    /**
     * A mode switch marks every pending request invalid, so their late results only queue
     * refreshes. isOpenIndividual lets the next individual load clear the view at once.
     */
    public void setIndividual(boolean individual) {
        synchronized (lock) {
            isIndividual = individual;
            for (McsRequest request : invalidRequests.keySet()) {
                invalidRequests.put(request, true);
            }
            isOpenIndividual = isIndividual;
        }
    }

    public void setForwarding(boolean isForwarding) {
        this.isForwarding = isForwarding;
    }

    public void setBacking(boolean backing) {
        this.isBacking = backing;
    }

    /**
     * Unlike sortCloudFiles, this starts no load; the next load's notifyUI stores the sort.
     */
    public void setSort(int toSort) {
        isSorting = true;
        this.toSort = toSort;
    }

    @Override
    public void onDownLoadstart() {
        getV().showProgressDialog();
    }

    @Override
    public void onDownLoadClick() {
        if (getContext() == null) {
            return;
        }
        getV().setShowViewMode(0, getSelectItem().size() == mCloudFiles.size());
        getV().hideProgressDialog();
    }

    @Override
    public void onBottomBarVisible(boolean visible) {
        getV().setBottomViewVisibility(visible);
    }

    @Override
    public void onMoveClick() {
        ArrayList<CloudFileInfoModel> selectItem = (ArrayList<CloudFileInfoModel>) getSelectItem();
        StartSafeBoxHelper.startSafeBoxSelectMoveCatalogActivity(getV().getContext(), 11, selectItem);
    }

    @Override
    public void onMoveOutClicK() {
        ArrayList<CloudFileInfoModel> selectItem = (ArrayList<CloudFileInfoModel>) getSelectItem();
    }

    @Override
    public void onMoveOutError(McsRequest transaction) {
        ToastUtil.showDefaultToast(getContext(), "移动失败");
    }

    @Override
    public void onMoveOutSuccess(McsRequest transaction) {
        ToastUtil.showDefaultToast(getContext(), "移动成功");
    }

    @Override
    public List<CloudFileInfoModel> onGetSelectItem() {
        return getSelectItem();
    }

    /**
     * Full path shown in the info panel, for example "个人云/Safe/A".
     */
    @Override
    public String onMoreInfoClick() {
        return "个人云/" + getFullPath();
    }

    @Override
    public void onDeleteClick() {
        getV().setShowViewMode(0, getSelectItem().size() == mCloudFiles.size());
    }

    @Override
    public void onDeleteError(String errMsg) {
        getV().setShowViewMode(0, getSelectItem().size() == mCloudFiles.size());
    }

    @Override
    public void onDeleteSuccess(McsRequest transaction) {
        if (getV() != null) {
            getV().setRefreshing(true);
        }
        setNeedRefresh(null);
        if (isIndividual) {
            getSafeBoxIndividualContent(Default, individualContentType, individualContentSuffix);
        } else {
            getSafeBoxGetDisk(true, Default, null);
        }
        SafeBoxQueryBatchOprTaskDetail queryResult = (SafeBoxQueryBatchOprTaskDetail) transaction;
        SafeBoxQueryBatchOprTaskDetailOutput output = queryResult.output;
        BatchOprTask batchOprTask = output.safeBoxQueryBatchOprTaskDetailRes.batchOprTask;
        int returnCode = (batchOprTask.getTaskResultCode() != null) ? batchOprTask.getTaskResultCode() : -1;
        BatchOprUtils.handleBatchSuccessCode((Activity) getContext(), batchOprTask.getTaskID(), returnCode);
    }

    @Override
    public void onWeakNetError(String msg) {
        if (msg != null && !msg.equals("")) {
            ToastUtil.showDefaultToast(getContext(), msg);
        }
    }
}
