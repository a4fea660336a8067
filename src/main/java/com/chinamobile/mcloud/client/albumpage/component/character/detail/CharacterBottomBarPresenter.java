/*
 * Runs the bottom action bar of the character detail screen. It shows or hides the bar as the
 * selection mode changes, and turns each tap on a bar item or on a "more" sheet item into a
 * BottomBarParameter for BottomBarHelperImpl. Results come back as Messages to BottomBarHandler,
 * which initBottomBar registers with MessageCenter; handleMessage then finishes renames, refreshes
 * download states, and reports moves, safe-box moves, group shares and batch deletes. Most actions
 * first copy the presenter's selection into mSelectCloudFiles, then return the presenter to view
 * mode 0 and refresh it. Collecting and cancelling a collection go straight through
 * CollectMCloudModel.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.detail;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.component.character.detail.adapter.ClusterInfo;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.common.BatchOprTaskData;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.groupshare.GroupShareEntranceActivity;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.MoveSafeboxUtil;
import com.chinamobile.mcloud.client.logic.fileManager.file.interfaces.ISyncDirFileLogic;
import com.chinamobile.mcloud.client.logic.fileManager.model.OptionDataBean;
import com.chinamobile.mcloud.client.logic.newalbum.AlbumNewLogic;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadFile;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadPathDao;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.IUploadMarkDao;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadFile;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadMarkDao;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshExpandableList;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.collect.CollectMCloudModel;
import com.chinamobile.mcloud.client.ui.share.IShareOperator;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.DeleteAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.ShareToFamilyAlbumAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.move.OnMoveToSafeBoxAllCheckPassListener;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileRecord;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.BottomBarItem;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.btb.pre.BottomBarItemPre;
import com.chinamobile.mcloud.client.view.dialog.AbsSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.BottomGridSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.FileDetailInfoDialog;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.chinamobile.mcloud.client.view.monthscrollbar.MomentScrollBar;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;
import com.chinamobile.mcloud.mcsapi.ose.icollection.AddCollectionListRes;
import com.chinamobile.mcloud.mcsapi.ose.icollection.AddCollectionListResult;
import com.chinamobile.mcloud.mcsapi.ose.icollection.CancelCollectionListRes;
import com.chinamobile.mcloud.mcsapi.ose.icollection.CancelCollectionListResult;
import com.chinamobile.mcloud.mcsapi.ose.icollection.FailCollectionInfo;
import com.chinamobile.mcloud.mcsapi.ose.icollection.FailCollectionList;
import com.cmcc.aoe.util.Log;
import com.huawei.mcs.cloud.groupshare.data.BatchOprTask;
import com.huawei.mcs.transfer.file.request.QueryBatchOprTaskDetail;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * @desp 自定义底部操作栏
 */
public class CharacterBottomBarPresenter implements ISecondBarPresenter {
    /**
     * Log tag for every LogUtil call in this class. Its text comes from CharacterDetailPresenter's
     * simple name, not from this class's name.
     */
    private static final String sTAG = CharacterDetailPresenter.class.getSimpleName();
    /**
     * Request code that storagePermissionTips passes to PermissionHelper.requestPermissions for
     * both the camera set and the storage set of permissions.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 10;
    /**
     * Created once in initBottomBar and reused by clickNotCategory, clickShare, clickDownload,
     * clickMove, clickDelete and queryIsJoinGroup. The safe-box, rename and "more" paths each
     * start a fresh builder with makeBottomBarParameter instead.
     */
    private BottomBarParameter.BottomBarParameterBuilder bottomBarParameterBuilder;
    //相册logic
    private AlbumNewLogic mAlbumNewLogic;
    //文件logic
    private IFileManagerLogic mFileManagerLogic;
    //同步文件logic
    private ISyncDirFileLogic mSyncDirFileLogic;
    //文件信息model
    private CloudFileInfoModel mCloudFileInfoModel = new CloudFileInfoModel();
    /**
     * Page item list set by setCloudFileInfoModel. freshDownloadState looks up downloaded file ids
     * in it and reads its first element to decide the rec-share handling.
     */
    private List<CloudFileInfoModel> mCloudFileInfoModels = new ArrayList<>();
    private Context mContext;
    private BottomBar mBottomBar;
    private PullRefreshExpandableList listView;
    private MomentScrollBar scrollBar;
    /**
     * Receives every result message from MessageCenter and from bottomBarHelper, and forwards it
     * to handleMessage.
     */
    private BottomBarHandler bottomBarHandler;
    /**
     * Performs each bar action. clickItem takes an ItemType and a BottomBarParameter, and the
     * action reports back through bottomBarHandler.
     */
    private BottomBarHelperImpl bottomBarHelper;
    //选中的文件
    private List<CloudFileInfoModel> mSelectCloudFiles = new ArrayList<>();
    /**
     * Created in initBottomBar with dialog type 0, so it is never null afterwards. It is shared by
     * group-share progress (startProcess, showFileProgressDialog, dismissShareProcessDialog), by
     * onDeleteComplete's failure path, and by the move-error codes in handleMessage.
     */
    private FileProgressDialog fileProgressDialog;
    /**
     * Created only by showProcessDialog. That is why dismissProcessDialog and startDialogProcess
     * check it for null and for isShowing before they use it.
     */
    private FileProgressDialog processDialog;
    //文件路径
    private String catalogId = "00019700101000000001";
    /**
     * Sort order passed unchanged to freshAllCatalog and syncDirFileFromDB. Nothing in this class
     * changes it from 0.
     */
    protected int order = 0;
    /**
     * Reads "user_nd_id" from local config only while the cached userId is empty, then keeps it.
     * If the stored value is itself empty, every call reads the config again.
     */
    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = ConfigUtil.LocalConfigUtil.getString(mContext, "user_nd_id");
        }
        return userId;
    }

    private String userId;
    private CharacterDetailPresenter presenter;
    private CharacterDetailViewController viewController;
    private ILoginLogic iLoginLogic;
    private CollectMCloudModel model;
    /**
     * The same object as mContext, cast to Activity in the constructor. handleMessage compares its
     * component name with the top of ActivityStack so that results are ignored while another
     * screen is in front.
     */
    private final Activity activity;
    private MCloudProgressDialog loadingDialog;
    /**
     * The item being renamed. clickRename sets it to the first selected file, a successful rename
     * message writes the new name and time into it, and onRenameSuccess swaps it for the matching
     * entry in the presenter's cluster lists.
     */
    private CloudFileInfoModel renameInfo;
    /**
     * Built once by showShareToHeAlbumDialog. Any dismissal of that dialog, including the
     * automatic ones on finish or error, calls stopShareToHeAlbum.
     */
    private DialogInterface.OnDismissListener onDialogDismissListener;
    //聚类类型（人物or地点）
    private int clusterType = -1;
    /**
     * Cluster class taken from the presenter at construction. Only the safe-box move parameter
     * uses it.
     */
    private AIClusterClass aiClusterClass;

    /**
     * Takes its views, context and cluster data from the presenter's view controller. The context
     * must be a CharacterDetailActivity, because the constructor casts it to Activity and
     * addListener casts it to CharacterDetailActivity; a different context throws
     * ClassCastException.
     */
    public CharacterBottomBarPresenter(CharacterDetailPresenter presenter) {
        this.presenter = presenter;
        viewController = presenter.getViewController();
        aiClusterClass = presenter.getClusterClass();
        mContext = viewController.getContext();
        mBottomBar = viewController.getBottomBar();
        listView = viewController.getListView();
        scrollBar = viewController.getScrollBar();
        clusterType = presenter.getClusterType();
        mAlbumNewLogic = AlbumNewLogic.getInstance(mContext);
        mFileManagerLogic = (IFileManagerLogic) LogicBuilder.getInstance(mContext.getApplicationContext()).getLogicByInterfaceClass(IFileManagerLogic.class);
        mSyncDirFileLogic = (ISyncDirFileLogic) LogicBuilder.getInstance(mContext.getApplicationContext()).getLogicByInterfaceClass(ISyncDirFileLogic.class);
        iLoginLogic = (ILoginLogic) LogicBuilder.getInstance(mContext.getApplicationContext()).getLogicByInterfaceClass(ILoginLogic.class);
        bottomBarHandler = new BottomBarHandler(this);
        activity = (Activity) mContext;
        model = new CollectMCloudModel();
        // Must run before any click is handled. It creates bottomBarHelper,
        // bottomBarParameterBuilder and fileProgressDialog, which every click path and many
        // handler cases use without a null check.
        initBottomBar();
        addListener();
    }

    /**
     * addListener
     */
    private void addListener() {
        //监听移动操作选择目标目录后的回调
        ((CharacterDetailActivity) mContext).setBottomBarFileMoveListener(
                new CharacterDetailActivity.BottomBarFileMoveListener() {
                    @Override
                    public void onSetFileMovePath(int requestCode, int resultCode, Intent data) {
                        // The target folder chosen on the move screen arrives as a serialized
                        // CloudFileInfoModel under "intent_bean". Its file id becomes the move
                        // target.
                        CloudFileInfoModel infoModel = (CloudFileInfoModel) data
                            .getSerializableExtra("intent_bean");
                        // mSelectCloudFiles still holds the selection that clickMove stored before
                        // the folder picker opened. An empty selection means no move is made.
                        if (mSelectCloudFiles != null && mSelectCloudFiles.size() > 0) {
                            //判断不能移动到自己下面
                            List<CloudFileInfoModel> selfFolderIds = new ArrayList<>();
                            for (CloudFileInfoModel folder : mSelectCloudFiles) {
                                // Marks selected items whose parent catalog already equals the
                                // chosen target. For example, if A has parent X and B has parent Y
                                // and the target is X, only B is moved. If every item is dropped,
                                // a toast is shown and nothing is moved.
                                if (!StringUtils.isEmpty(folder.getParentCatalogID())
                                    && folder.getParentCatalogID().equals(infoModel.getFileID())) {
                                    selfFolderIds.add(folder);
                                }
                            }
                            // setSelectCloudFiles keeps the list it was given, not a copy. So this
                            // removeAll, and the clear() below, change the very list object that
                            // presenter.getSelectItem() returned.
                            mSelectCloudFiles.removeAll(selfFolderIds);
                            if (mSelectCloudFiles.size() == 0) {
                                ToastUtil.showDefaultToast(mContext, R.string.nd_select_self_folder);
                                return;
                            }
                            List<CloudFileInfoModel> fileInfo = new ArrayList<CloudFileInfoModel>();
                            List<CloudFileInfoModel> folderInfo = new ArrayList<CloudFileInfoModel>();

                            // moveFile takes files and folders as two separate id arrays, so the
                            // remaining selection is split by isFolder before the ids are copied
                            // out.
                            for (CloudFileInfoModel baseFileInfo : mSelectCloudFiles) {
                                if (baseFileInfo.isFolder()) {
                                    folderInfo.add(baseFileInfo);
                                } else {
                                    fileInfo.add(baseFileInfo);
                                }
                            }
                            String[] fileIds = new String[fileInfo.size()];
                            String[] folderIds = new String[folderInfo.size()];
                            for (int i = 0; i < fileIds.length; i++) {
                                fileIds[i] = fileInfo.get(i).getFileID();
                            }
                            for (int j = 0; j < folderIds.length; j++) {
                                folderIds[j] = folderInfo.get(j).getFileID();
                            }
                            // The selection is emptied before the move starts. When the move
                            // result later reaches freshCurrentCatalog, getSelectCloudFiles() is
                            // empty and the catalog falls back to the catalogId field.
                            mSelectCloudFiles.clear();
                            // The account is the phone number from ConfigUtil.
                            // setCloudFileInfoModel replaces an empty page with a blank model
                            // rather than null, so the source parent passed here is
                            // mCloudFileInfoModel's own file id and not the catalogId fallback.
                            moveFile(mContext, ConfigUtil.getPhoneNumber(mContext), fileIds, folderIds,
                                infoModel.getFileID(), getParentCatalogId(mCloudFileInfoModel));
                        }
                    }

                });

    }
    /**
     * onClickListener
     */
    private BottomBar.OnClickListener onClickListener = new BottomBar.OnClickListener() {

        // Every tap needs a non-empty selection first; otherwise only a hint toast is shown.
        // DOWNLOAD goes ahead only if read-storage permission is already granted. Otherwise it
        // shows the explanation dialog, and the user has to tap again once permission is granted,
        // because nothing retries the download.
        @Override
        public void onClick(int position, BottomBarItem item) {
            if (presenter.getSelectItem().size() == 0) {
                ToastUtil.showDefaultToast(mContext,R.string.activity_hint_down_selected);
                return;
            }
            switch (item.type) {
                case DOWNLOAD:
                    if (PermissionHelper.checkPermissions(mContext,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        clickDownload();
                    } else {
                        storagePermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    break;
                case SHARE:
                    clickShare();
                    break;
                case GROUP:
                    clickGroup();
                    RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.SharedGroup").finishSimple(mContext,true);
                    break;
                case SAFE_BOX_MOVE_IN:
                    clickMoveInSafeBox();
                    RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.Safe").finishSimple(mContext,true);
                    break;
                case MOVE:
                    clickMove();
                    break;
                case DELETE:
                    clickDelete();
                    break;
                case RENAME:
                    clickRename();
                    break;
                case DETAIL_INFO:
                    clickInfo();
                    break;
                case MORE:
                    fileOperationBarClickMore();
                    break;
                case NOT_CATEGORY:
                    clickNotCategory();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 屏蔽人脸聚类
     */
    private void clickNotCategory() {
        setSelectCloudFiles(presenter.getSelectItem());
        // Reuses the shared builder and sets only the bases. Any other settings the builder keeps
        // come from whatever the builder does with earlier calls.
        BottomBarParameter bottomBarParameter = bottomBarParameterBuilder.withBases(mSelectCloudFiles).build();
        bottomBarHelper.clickItem(ItemType.NOT_CATEGORY, bottomBarParameter);
        // Runs as soon as clickItem returns, so selection mode ends whether or not the
        // hidden-category action later succeeds.
        presenter.switchViewMode(0);
        presenter.notifyDataChanged();
    }

    /**
     * Unlike download or move, this path does not reset the view mode at once. It waits for
     * afterChoiceShare, so the selection stays in place while the user picks a share target.
     */
    private void clickShare() {
        setSelectCloudFiles(presenter.getSelectItem());
        BottomBarParameter bottomBarParameter = bottomBarParameterBuilder.withBases(getSelectCloudFiles())
            .withIShareOperator(bottomBarHelper.getiShareOperator()).withIShareCallBack(new IShareOperator.ShareCallBack() {
                @Override
                public void getShareLinkFail(int resultCode) {
                    // FileManager.getFileManagerTip maps the failure result code to a string
                    // resource id for the toast.
                    int resId = FileManager.getFileManagerTip(resultCode);
                    ToastUtil.showDefaultToast(mContext, resId);

                }

                @Override
                public void shareGroups(List<CloudFileInfoModel> cloudFiles) {
                    // Choosing a group share from the share sheet runs clickGroup again.
                    // clickGroup rereads the selection from the presenter instead of using the
                    // cloudFiles argument.
                    clickGroup();
                    RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.SharedGroup").finishSimple(mContext,true);
                }

                @Override
                public void handleShareCoutMessage(Message msg) {

                }

                @Override
                public void afterChoiceShare() {
                    if (presenter != null) {
                        presenter.switchViewMode(0);
                        presenter.notifyDataChanged();
                    }
                }
            }).build();
        bottomBarHelper.clickItem(ItemType.SHARE, bottomBarParameter);
    }

    /**
     * 点击下载
     */
    private void clickDownload() {
        // Passes the file-manager logic so the download action can queue transfers. Per-file
        // progress then comes back through the download codes that handleMessage hands to
        // freshDownloadState.
        setSelectCloudFiles(presenter.getSelectItem());
        BottomBarParameter bottomBarParameter = bottomBarParameterBuilder.withBases(mSelectCloudFiles)
            .withIFileManagerLogic(mFileManagerLogic).build();
        bottomBarHelper.clickItem(ItemType.DOWNLOAD, bottomBarParameter);
        presenter.switchViewMode(0);
        presenter.notifyDataChanged();
    }

    /**
     * 点击分享到分组部落
     */
    private void clickGroup() {
        // The membership answer arrives later as message 536871037, 536871038 or 536871039. The
        // group picker opens only from that handler case.
        queryIsJoinGroup();
    }

    /**
     * 点击移入保险箱
     */
    private void clickMoveInSafeBox() {
        // Builds a fresh parameter with page type AI, batch mode and the cluster class. View mode
        // is reset only in onCheckPass, so the selection stays if the safe-box checks do not pass.
        setSelectCloudFiles(presenter.getSelectItem());
        BottomBarParameter bottomBarParameter = BottomBarParameter.BottomBarParameterBuilder
            .makeBottomBarParameter().withBases(getSelectCloudFiles())
            .withPageType(BottomBarParameter.PageType.AI).withIsBatch(true)
            .withIFileManagerLogic(mFileManagerLogic)
            .withAIClusterClass(aiClusterClass)
            .withOnMoveToSafeBoxAllCheckPassListener(new OnMoveToSafeBoxAllCheckPassListener() {
                @Override
                public void onCheckPass() {
                    if (presenter != null) {
                        presenter.switchViewMode(0);
                        presenter.notifyDataChanged();
                    }
                }
            }).build();
        bottomBarHelper.clickItem(ItemType.SAFE_BOX_MOVE_IN, bottomBarParameter);
        FileRecord.record("Android.SecondMenu.Click.Safe");
    }

    /**
     * 点击移动
     */
    private void clickMove() {
        // Picking the target folder finishes in the listener registered by addListener, which
        // reads the mSelectCloudFiles stored here.
        setSelectCloudFiles(presenter.getSelectItem());
        BottomBarParameter bottomBarParameter = bottomBarParameterBuilder.withBases(mSelectCloudFiles).build();
        bottomBarHelper.clickItem(ItemType.MOVE, bottomBarParameter);
        presenter.switchViewMode(0);
        presenter.notifyDataChanged();
    }

    /**
     * 点击删除
     */
    private void clickDelete() {
        // The shared builder's file-manager logic is set to null for this action. When the user
        // confirms, doDelete sends the stored selection to presenter.delete, and only then is the
        // view mode reset; cancelling keeps the selection.
        setSelectCloudFiles(presenter.getSelectItem());
        BottomBarParameter bottomBarParameter = bottomBarParameterBuilder.withIFileManagerLogic(null)
            .withBases(mSelectCloudFiles).withPageType(BottomBarParameter.PageType.cloud).withConfirmListener(new DeleteAction.ConfirmListener() {
                @Override
                public void onDeleteConfirm(List<String> idPathList) {
                    doDelete(mSelectCloudFiles);
                    if (presenter != null) {
                        presenter.switchViewMode(0);
                        presenter.notifyDataChanged();
                    }
                }

            }).build();
        bottomBarHelper.clickItem(ItemType.DELETE, bottomBarParameter);

    }

    /**
     * 点击重命名
     */
    private void clickRename() {
        // Only the first selected item is renamed, even when several are selected. The empty
        // branch repeats the guard already made in onClick.
        setSelectCloudFiles(presenter.getSelectItem());
        if (mSelectCloudFiles.size() > 0) {
            renameInfo = mSelectCloudFiles.get(0);
            showBottomBarRenameDialog();
        } else {
            ToastUtil.showDefaultToast(mContext, R.string.activity_hint_down_selected);
        }

    }

    /**
     * 显示重命名对话框
     */
    private void showBottomBarRenameDialog() {
        // performRenameCompleted also calls this to reopen the dialog after codes 318767114 and
        // 318767115. It builds from renameInfo rather than from the current selection, so the
        // reopened dialog targets the same file.
        BottomBarParameter bottomBarParameter = BottomBarParameter.BottomBarParameterBuilder
            .makeBottomBarParameter()
            .withPageType(BottomBarParameter.PageType.cloud).withOptModel(renameInfo)
            .withCurrentPhone(getUserNumber()).withIFileManagerLogic(mFileManagerLogic)
            .withIsSearchCloudFiles(false).build();
        bottomBarHelper.clickItem(ItemType.RENAME, bottomBarParameter);
        presenter.switchViewMode(0);
        presenter.notifyDataChanged();
    }

    /**
     * 查看详情
     */
    private void clickInfo() {
        // Shows details of the first selected item only. It runs after onClick's guard, so the
        // selection holds at least one item.
        setSelectCloudFiles(presenter.getSelectItem());
        CloudFileInfoModel info = mSelectCloudFiles.get(0);
        FileDetailInfoDialog dialog = new FileDetailInfoDialog(mContext);
        dialog.setShowFileModel(info);
        dialog.show();
        presenter.switchViewMode(0);
        presenter.notifyDataChanged();
    }

    /**
     * Stores the caller's list reference without copying, so later changes to it by either side
     * are shared.
     */
    public void setSelectCloudFiles(List<CloudFileInfoModel> selectCloudFiles) {
        mSelectCloudFiles = null;
        mSelectCloudFiles = selectCloudFiles;
    }

    /**
     * 获取选中的文件
     *
     * @return selectItems
     */
    public List<CloudFileInfoModel> getSelectCloudFiles() {
        return mSelectCloudFiles;
    }

    /**
     * 删除完成回调
     */
    public void onDeleteComplete(boolean isSuccess) {
        // Ignores the callback unless the running task's top activity is CharacterDetailActivity.
        // On failure it dismisses the shared progress dialog.
        if (!checkCurrentActIsMenuAct()) {
            LogUtil.i(sTAG, "onDeleteCompleted : 外部callback返回");
            return;
        }
        if (isSuccess) {
            if (mCloudFileInfoModel == null) {
                return;
            }
            String topActivity = getTopActivity((CharacterDetailActivity) mContext);
            if (topActivity != null) {
                topActivity.contains(CharacterDetailActivity.class.getName());
            }
        } else {
            dismissFileProgressDialog();
        }
    }
    /**
     * presenter.delete performs the deletion. Its batch-task outcome arrives as messages
     * 318767199, 318767203 and 318767204 in handleMessage.
     */
    private void doDelete(List<CloudFileInfoModel> selectedInfoList) {

        presenter.delete(selectedInfoList);
    }

    /**
     * No null check is needed, because initBottomBar always creates fileProgressDialog before any
     * message can arrive.
     */
    private void dismissFileProgressDialog() {
        fileProgressDialog.dismiss();
    }

    private void dismissProcessDialog() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }

    /**
     * Creates a new dialog on each call and replaces processDialog. An earlier dialog that is
     * still showing is not dismissed here.
     */
    private void showProcessDialog(FileProgressDialog.OnProcessDialogListener listener, int dialogType) {
        processDialog = new FileProgressDialog(mContext, dialogType);
        processDialog.setOnProcessDialogListener(listener);
        processDialog.show();
    }

    private void startDialogProcess() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.startProgress();
        }
    }

    /**
     * Holds the presenter through a WeakReference, so MessageCenter's reference to this handler
     * does not keep the presenter and its activity alive. Messages that arrive after the presenter
     * has been collected are dropped. Handler() binds to the Looper of the thread that constructs
     * it.
     */
    static class BottomBarHandler extends Handler {
        private WeakReference<CharacterBottomBarPresenter> weakReference;

        BottomBarHandler(CharacterBottomBarPresenter bottomBarPresenter) {
            super();
            this.weakReference = new WeakReference<>(bottomBarPresenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CharacterBottomBarPresenter bottomBarPresenter = weakReference.get();
            if (msg != null && bottomBarPresenter != null) {
                bottomBarPresenter.handleMessage(msg);
            }
        }
    }
    /**
     * One switch over the result codes from bottomBarHelper actions and MessageCenter. Many cases
     * first compare ActivityStack's top component with this activity and return when another
     * screen is in front, so only the visible detail screen shows toasts and dialogs.
     */
    private void handleMessage(@NonNull Message msg) {

        LogUtil.i(sTAG, msg.toString());
        switch (msg.what) {
            //重命名成功
            case 318767111:
                // The new name arrives as msg.obj. It is written into renameInfo together with the
                // current time before performRenameCompleted and onRenameSuccess read renameInfo.
                if (renameInfo != null && msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                    String newName = msg.obj.toString();
                    renameInfo.setName(newName);
                    renameInfo.setUpdateTime(System.currentTimeMillis());
                }
                performRenameCompleted(msg.what);
                ToastUtil.showDefaultToast(mContext,
                    StringUtils.getResString(mContext, R.string.activity_filemanager_rename_success));
                break;
            // Each of these codes ends the rename's processing state and shows FileManager's tip
            // for that exact code. Of these codes, only 318767115 reopens the rename dialog and
            // only 318767153 closes it.
            case 318767113:
            case 318767115:
            case 318767140:
            case 318767141:
            case 318767148:
            case 318767152:
            case 318767153:
            case 318767177:
                performRenameCompleted(msg.what);
                ToastUtil.showDefaultToast(mContext, FileManager.getFileManagerTip(msg.what));
                break;
            case 318767114:
            case 318767116:
                // 318767116 is passed on as 318767114 so that both codes reopen the rename dialog.
                // The toast still uses the original code's tip.
                performRenameCompleted(318767114);
                ToastUtil.showDefaultToast(mContext, FileManager.getFileManagerTip(msg.what));
                break;
            case 318767159:
                // msg.obj must be the EditText of the rename dialog; a different type throws
                // ClassCastException at this cast.
                KeyboardHelper.showKeyboard((EditText) msg.obj,false);
                break;
            //移入保险箱成功
            case 536871034:
                // The reload runs only when this activity is on top. Otherwise
                // setNeedRefresh(true) postpones it. onMoveSaveBoxSuccess is called only when
                // msg.obj is an OptionDataBean, and it receives the stored selection.
                LogUtil.i(sTAG, "CLOUD_MOVE_SAFEBOX_SUCCESS");
                if (mContext instanceof Activity) {
                    if (ActivityUtil.isActivityTop(((Activity) mContext).getClass(), (Activity) mContext)) {
                        presenter.loadDatum();
                        if (msg.obj instanceof OptionDataBean) {
                            presenter.onMoveSaveBoxSuccess(mSelectCloudFiles);
                        }
                    } else {
                        presenter.setNeedRefresh(true);
                    }
                }

                break;
            case 536871035:
            case 536871036:
                // The error tip is shown only when the payload is a MoveSafeBoxError. Other
                // payloads are ignored without a message.
                if (msg.obj instanceof MoveSafeboxUtil.MoveSafeBoxError) {
                    if (mContext != null) {
                        MoveSafeboxUtil.showErrorTip(mContext, (MoveSafeboxUtil.MoveSafeBoxError) msg.obj);
                    }
                }
                break;
            case 536870951:
                // 536870951 requires CharacterDetailActivity on top of the running task, while
                // 536870952 does not. Both end in handleCloudMoveSucceed, which checks the top
                // activity again before its toast.
                if (!checkCurrentActIsMenuAct()) {
                    LogUtil.i(sTAG, "onCloudMoveCompleted : 外部callback返回");
                    return;
                }
                handleCloudMoveSucceed(true);
                break;
            case 536870952:
                handleCloudMoveSucceed(true);
                break;
            case 536870950:
            case 536870983:
            case 536870997:
            case 536871006:
            case 536871025:
            case 536871033:
                // These codes dismiss the shared progress dialog if it is showing, then let
                // doToastTips choose a tip or the offline message.
                if (fileProgressDialog != null && fileProgressDialog.isShowing()) {
                    fileProgressDialog.dismiss();
                }
                doToastTips(msg.what);
                break;

            case 318767156:
                // Each download code maps to a fixed state number, 1, 3 or 4, for the file id
                // string in msg.obj. The id is in "catalog,file" form and is parsed by
                // checkDownCatalogId.
                freshDownloadState((String) msg.obj, 1);
                break;
            case 1073741834:
                freshDownloadState((String) msg.obj, 3);
                break;
            case 1073741835:
                // onDownloadStart first sets every selected model to state 3. The specific file in
                // msg.obj is then set to 4 through the page list.
                onDownloadStart();
                freshDownloadState((String) msg.obj, 4);
                break;
            case 1073741836:
                freshDownloadState((String) msg.obj, 1);
                break;
            case 1073741837:
                freshDownloadState((String) msg.obj, 3);
                break;
            case 1073741843:
                freshDownloadState((String) msg.obj, 3);
                break;
            case 1073741844:
                freshDownloadState((String) msg.obj, 1);
                break;
            //查询是否已加入分组
            case 536871037:

                if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
                    return;
                }
                setLoadingStatus(false);
                List<CloudFileInfoModel> size = mSelectCloudFiles;
                // msg.obj is an Integer. A value above zero (existing comment: it exists) opens
                // the group picker with the selection size; zero or below shows the join-group
                // toast. For example, 3 opens the picker, and 0 shows the toast.
                boolean retCode = (((Integer) msg.obj).intValue() <= 0);
                if (!retCode) {//存在
                    // The null check keeps the share count at 0 rather than throwing when no
                    // selection was stored.
                    toSelectshareGroup(size != null ? size.size() : 0);
                } else {
                    ToastUtil.showDefaultToast(mContext,
                        mContext.getResources().getString(R.string.join_on_group));
                }
                break;
            case 536871038:
            case 536871039:

                if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
                    return;
                }
                setLoadingStatus(false);
                ToastUtil.showDefaultToast(mContext,
                    mContext.getResources().getString(R.string.join_on_group));
                break;

            //分享到分组成功回调
            case 536871040:

                if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
                    return;
                }
                // A payload equal to "cloud_share_group_part_success" gives the partial-success
                // toast; any other string gives the full-success toast. The toast appears only if
                // the activity is still on top when the progress completes, but the view mode is
                // reset in either case.
                String isAllSuccessed = (String) msg.obj;
                // startProcess starts progress on the shared fileProgressDialog and attaches this
                // completion listener to it.
                startProcess(new FileProgressDialog.OnProcessDialogListener() {
                    @Override
                    public void onProcessCompleted() {
                        if (mContext instanceof Activity && ActivityUtil.isActivityTop(((Activity) mContext).getClass(), (Activity) mContext)) {
                            if ("cloud_share_group_part_success".equals(isAllSuccessed)) {
                                ToastUtil.showDefaultToast((Activity) mContext,
                                    R.string.share_to_group_folder_only_some_succeed);
                            } else {
                                ToastUtil.showDefaultToast((Activity) mContext, R.string.group_share_success);
                            }
                        }
                        presenter.switchViewMode(0);
                    }
                });
                break;

            //分享到分组失败回调
            case 536871041:
            case 536871042:

                if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
                    return;
                }
                // The progress dialog is closed before ErrorCodeUtil reads the failure details
                // from the message and shows its own feedback.
                dismissShareProcessDialog();
                ErrorCodeUtil.handlerShareGroupError(msg, mContext);
                break;
            //创建批量操作任务成功
            case 318767199:
                if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
                    return;
                }
                Log.i("STATUS_CREATE_BATCH_OPR_TASK_SUCCESS", "Run");
                // msg.obj carries the batch task id as a String. It is shown in the asynchronous
                // loading dialog that later progress messages update.
                CopyAsyncLoadingDialogUtil.show((Activity) mContext, (String) msg.obj);
                break;
            case 318767200:
                if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
                    return;
                }
                // The failure code in msg.obj is mapped by BatchOprUtils only when the network is
                // up. Offline, the generic offline toast is shown. The loading dialog is dismissed
                // either way.
                if (NetworkUtil.checkNetwork(CCloudApplication.getContext())) {
                    BatchOprUtils.handleCreateBatchFailureCode((Activity) mContext, (int) msg.obj);
                } else {
                    ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
                }
                CopyAsyncLoadingDialogUtil.dismiss();
                break;
            case 318767203:
                if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
                    return;
                }
                BatchOprTask batchOprTask;
                // msg.obj must be a QueryBatchOprTaskDetail. The task and its progress are read
                // from its output response, and nothing happens if either is missing.
                QueryBatchOprTaskDetail queryBatchOprTaskDetail = (QueryBatchOprTaskDetail) msg.obj;
                batchOprTask = queryBatchOprTaskDetail.output.queryBatchOprTaskDetailRes.batchOprTask;
                if (batchOprTask != null && batchOprTask.getProgress() != null) {
                    //任务结束
                    if (batchOprTask.getTaskStatus() == 2) {
                        // On status 2, the final progress is drawn first and the dialog is
                        // dismissed 500 ms later through bottomBarHandler, so the last value stays
                        // on screen briefly. The task type is then looked up by task id in
                        // BatchOprTaskData.
                        CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(), batchOprTask.getTaskID());
                        bottomBarHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CopyAsyncLoadingDialogUtil.dismiss();
                            }
                        },500);

                        BatchOprUtils.handleBatchSuccessCode((Activity) mContext, batchOprTask.getTaskID(), batchOprTask.getTaskResultCode().intValue());
                        Integer type = BatchOprTaskData.getInstance(mContext).getType(batchOprTask.getTaskID());
                        switch (type) {
                            //删除任务
                            case 318767221:
                                // Local cleanup runs on a new thread. When it runs, it reads the
                                // file ids of mSelectCloudFiles, deletes their cloud-file rows,
                                // and removes each upload mark by both id and path. The broadcast
                                // and onDeleteSuccess below do not wait for this thread.
                                ThreadRunner.runInNewThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        List<String> fileIds = new ArrayList<>(mSelectCloudFiles.size());
                                        for (CloudFileInfoModel fileInfoModel : mSelectCloudFiles) {
                                            fileIds.add(fileInfoModel.getFileID());
                                        }
                                        CloudFileDao cloudFileDao = CloudFileDao.getInstance(mContext, ConfigUtil.getPhoneNumber(mContext));
                                        cloudFileDao.deleteCloudFileInfos(fileIds.toArray(new String[0]), null);
                                        IUploadMarkDao uploadMarkDao = UploadMarkDao.getInstance(mContext, ConfigUtil.getPhoneNumber(mContext));
                                        for (String fileID : fileIds) {
                                            UploadFile uploadFile = uploadMarkDao.getUploadFileById(fileID);
                                            if (uploadFile != null) {
                                                uploadMarkDao.deleteById(uploadFile.getId());
                                                uploadMarkDao.deleteById(uploadFile.getPath());
                                            }
                                        }

                                    }
                                });
                                // Sent at once so that other screens listening for
                                // "action_delete_success" can refresh.
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action_delete_success"));

                                presenter.onDeleteSuccess(mSelectCloudFiles);
                                break;
                        }
                    }else {
                        CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(), batchOprTask.getTaskID());
                    }
                }


                break;

            //批量任务查询失败
            case 318767204:
                if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
                    return;
                }
                // A failed status query shows the mapped failure and closes the loading dialog.
                // The task type comes from the task id saved in Preferences, not from the message.
                // For a delete task, presenter.onDeleteFail is called.
                BatchOprUtils.handleBatchFailureCode((Activity) mContext, msg.obj, false);
                CopyAsyncLoadingDialogUtil.dismiss();
                Integer type = BatchOprTaskData.getInstance(mContext).getType(Preferences.getInstance(mContext).getTaskID());

                switch (type) {
                    //删除任务
                    case 318767221:
                        presenter.onDeleteFail();
                        CopyAsyncLoadingDialogUtil.dismiss();
                        break;
                }

                break;
            default:
                break;
        }
    }

    /**
     * 如果滚动过就重新拉取所有目录,没滚动过就拉取当前目录
     */
    private void refreshAfterCheckSyncing() {
        // Chooses by the sync logic's completion flag. When sync has completed, the whole default
        // catalog is synced again through syncDirFileFirst; otherwise the current catalog is
        // reloaded from the database.
        if (isSyncCompleted()) {
            freshAllCatalog(getUserNumber(), catalogId, order);
        } else {
            freshCurrentCatalog();
        }
    }
    /**
     * The catalog key is the first selected item's own file id, or the catalogId field when
     * nothing is selected. Rec-share pages skip the database reload and only notify the presenter.
     * The type argument is the page's content type only when isGetFileByType is set, and 0
     * otherwise.
     */
    private void freshCurrentCatalog() {
        List<CloudFileInfoModel> selectItems = getSelectCloudFiles();
        String catalogId = null;
        if (selectItems != null && selectItems.size() > 0) {
            catalogId = getParentCatalogId(selectItems.get(0));
        } else {
            catalogId = getParentCatalogId(null);
        }
        if (!isRecShare()) {
            syncDirFileFromDB(catalogId, ConfigUtil.getPhoneNumber(mContext), catalogId, mCloudFileInfoModel.isGetFileByType() ?
                mCloudFileInfoModel.getContentType() : 0, order);
        } else if (presenter != null) {
            presenter.notifyDataChanged();
        }
    }


    public boolean isSyncCompleted() {//目录同步接口返回标识
        return mSyncDirFileLogic.isSyncCompleted();
    }
    /**
     * 根据model获取ParentCatalogId
     *
     * @param cloudFileInfoModel
     * @return
     */
    private String getParentCatalogId(CloudFileInfoModel cloudFileInfoModel) {
        // Returns the model's own file id, not its parent id. For example, a model with id "F7"
        // gives "F7", and null gives the catalogId field.
        return cloudFileInfoModel != null ? cloudFileInfoModel.getFileID() : catalogId;
    }
    private boolean isRecShare() {
        // True when any of the two file-id checks or the model's own rec-share flag is true for
        // the first page item.
        return checkCurOffRecShare() || checkCurRecShare() || mCloudFileInfoModel.isRecShare();
    }

    private boolean checkCurOffRecShare() {
        // The check is a substring match on the first page item's file id, so an id that merely
        // contains the literal also counts.
        if (mCloudFileInfoModel.getFileID() == null) {
            return false;
        }
        return mCloudFileInfoModel.getFileID().contains("1234567890123");
    }
    private boolean checkCurRecShare() {
        return StringUtils
            .isNotEmpty(mCloudFileInfoModel.getFileID()) && mCloudFileInfoModel
            .getFileID().contains("00019700101000000067");
    }

    /**
     * Returns true only when the running task's top activity string contains
     * CharacterDetailActivity's fully qualified class name.
     */
    private boolean checkCurrentActIsMenuAct() {
        String topActivity = getTopActivity((CharacterDetailActivity) mContext);
        if (topActivity != null && topActivity.contains(CharacterDetailActivity.class.getName())) {
            return true;
        }
        return false;
    }
    /**
     * Asks ActivityManager for a single running task. On Android 5.0 and later, getRunningTasks
     * returns only the caller's own tasks.
     */
    private String getTopActivity(Activity activity) {
        ActivityManager am = (ActivityManager) activity
            .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
        if (rti != null) {
            // ComponentName.toString() gives "ComponentInfo{package/class}", which is why the
            // callers test it with contains() and not equals().
            return rti.get(0).topActivity.toString();
        }
        return null;
    }
    /**
     * The same parentId is passed as both the parent key and the catalog key to syncDirFileFirst.
     */
    public void freshAllCatalog(String account, String parentId, int order) {
        mSyncDirFileLogic.syncDirFileFirst(parentId, account, parentId, order);
    }
    private String getUserNumber() {
        // Reads "phone_number" from local config and returns an empty string when it is not set.
        return ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number", "");
    }

    /**
     * Every shown caller passes true. The catalog is refreshed first, and the success toast
     * appears only when CharacterDetailActivity is on top of the running task.
     */
    private void handleCloudMoveSucceed(boolean isLocalMove) {
        LogUtil.i(sTAG, "handleCloudMoveSucceed");
        refreshAfterCheckSyncing();

        String topActivity = getTopActivity((CharacterDetailActivity) mContext);
        if (topActivity != null && topActivity.contains(CharacterDetailActivity.class.getName())
            && isLocalMove) {
            ToastUtil.showDefaultToast(mContext, R.string.nd_move_success);
        }
    }
    private void doToastTips(int msgWhat) {
        int resId = FileManager.getFileManagerTip(msgWhat);
        // Comparing the String.valueOf forms is the same as comparing the ints. The first time
        // code 318767137 arrives, it is silenced and recorded with setFirstSyncDirError. Later
        // occurrences fall through to the normal tip.
        if (String.valueOf(318767137).equals(String.valueOf(msgWhat))
            && !ConfigUtil.hasFirstSyncDirError(mContext)) {
            ConfigUtil.setFirstSyncDirError(mContext, true);
            return;
        }
        // A code with no mapped tip (resource id 0) shows nothing. Otherwise the tip is shown only
        // when online, and the offline message replaces it when not.
        if (resId == 0) {
            return;
        }
        if (NetworkUtil.checkNetwork(mContext)) {
            ToastUtil.showDefaultToast(mContext, resId);
        } else {
            ToastUtil.showDefaultToast(mContext, R.string.transfer_offline_no_operate);
        }
    }
    /**
     * A thin pass-through to the file-manager logic. Here catalogId means the array of folder ids
     * to move, not the catalogId field.
     */
    public void moveFile(Context context, String account, String[] fileId,
        String[] catalogId, String targetCatalogId, String parentcatalogId) {
        mFileManagerLogic.moveFile(context, account, fileId, catalogId, targetCatalogId, parentcatalogId);
    }

    private void onDownloadStart() {
        // Only acts when the detail activity is on top. Every selected model is set to state 3,
        // and rec-share items also get an idPath first.
        if (!checkCurrentActIsMenuAct()) {
            LogUtil.i(sTAG, "onDownloadStart : 外部callback返回");
            return;
        }
        List<CloudFileInfoModel> selectItems = getSelectCloudFiles();
        if (selectItems != null && selectItems.size() > 0) {
            for (CloudFileInfoModel fileInfoModel : selectItems) {
                if (fileInfoModel.isRecShare()) {
                    setIdPath(fileInfoModel);
                }
                fileInfoModel.setState(3);
            }
        }
    }

    private void setIdPath(CloudFileInfoModel fileInfoModel) {
        // An exact match with the literal leaves the idPath unchanged. For any other rec-share
        // file, for example id "F9", the path becomes "00019700101000000001/F9".
        if (fileInfoModel.getFileID().equals("1234567890123")) {
            return;
        }

        if (fileInfoModel.isRecShare()) {
            fileInfoModel.setIdPath("00019700101000000001/" + fileInfoModel
                .getFileID());
        }
    }
    /**
     * Updates only the first model whose file id matches, and returns whether one was found. State
     * 1 also copies the saved download path from DownloadPathDao when a record exists. An empty id
     * or a null list returns false without any change.
     */
    public boolean setStateToBaseLists(List<CloudFileInfoModel> infos, String fileId, int state, boolean isSilent) {
        boolean isHas = false;
        if (StringUtils.isEmpty(fileId) || null == infos)
            return isHas;

        for (CloudFileInfoModel info : infos) {
            if (fileId.equals(info.getFileID())) {
                isHas = true;
                info.setState(state);
                if (state == 1) {
                    DownloadFile downloadFile = DownloadPathDao.getInstance(
                        mContext, ConfigUtil.getPhoneNumber(mContext)).getDownloadFile(info.getFileID());
                    if (downloadFile != null) {
                        info.setDownloadPath(downloadFile.getDownloadPath());
                    }
                }
                if (!isSilent) {
                    presenter.notifyDataChanged();
                }
                break;
            }
        }
        return isHas;
    }
    /**
     * Only the first page item decides the rec-share handling. That is true when it is fetched by
     * type, is a rec-share item, or passes the file-id substring check. The parsed file id is then
     * updated with a list refresh.
     */
    private void freshDownloadState(String fileId, int state) {
        if (null != mCloudFileInfoModels && mCloudFileInfoModels.size() > 0) {
            CloudFileInfoModel modle = mCloudFileInfoModels.get(0);
            boolean isRecShare =
                modle.isGetFileByType() || checkCurRecShare()
                    || modle.isRecShare();
            String checkCatalogId = checkDownCatalogId(fileId, modle.getFileID(), isRecShare);
            setStateToBaseLists(mCloudFileInfoModels, checkCatalogId, state, false);
        }
    }
    /**
     * Splits "catalog,file" on commas and accepts exactly two parts. For example, "C1/C2,F9" with
     * catalogId "C2" gives "F9", because "C1/C2" contains "C2". With isRecShare true, "F9" is
     * returned whatever the catalog is. Three parts, a missing comma or no catalog match give "".
     */
    public String checkDownCatalogId(String fileId, String catalogId, boolean isRecShare) {
        if (StringUtils.isEmpty(fileId)) {
            return "";
        }
        String[] split = fileId.split(",");
        if (split.length == 2) {
            String catalog = split[0];
            String file = split[1];
            if (isRecShare) {
                return file;
            } else if (StringUtils.isNotEmpty(catalogId)) {
                if (catalog.contains(catalogId)) {
                    return file;
                }
            }
        }
        return "";
    }

    private void performRenameCompleted(int code) {
        // The processing flag is cleared before any branch, so the dialog is usable again even
        // when it stays open.
        bottomBarHelper.setRenameDialogProcessing(false);
        switch (code) {
            // On success, the dialog closes, the renamed file is written back, the whole default
            // catalog is synced again, and the list is refreshed.
            case 318767111:
                bottomBarHelper.disMissRenameDialog();
                onRenameSuccess();
                freshAllCatalog(getUserNumber(), catalogId, order);
                presenter.notifyDataChanged();
                break;
            case 318767153:
                bottomBarHelper.disMissRenameDialog();
                break;
            case 318767114:
            case 318767115:
                showBottomBarRenameDialog();
                break;
            default:
                break;
        }
    }
    /**
     * 重命名成功后同步重命名的文件并刷新列表
     */
    private void onRenameSuccess() {


        // Searches every cluster's location list for the renamed file id and keeps the last match
        // in renameInfo. renameCloud then receives that model, the "user_nd_id" config value as
        // orgPath, and the model's current name.
        if (renameInfo == null) {
            return;
        }

        List<ClusterInfo> clusterInfo = presenter.getClusterInfo();

        for (int i = 0; i < clusterInfo.size(); i++) {
            for (int j = 0; j < clusterInfo.get(i).getLocList().size(); j++) {
                if (renameInfo.getFileID().equals(clusterInfo.get(i).getLocList().get(j).getFileID())) {
                    renameInfo = clusterInfo.get(i).getLocList().get(j);
                }
            }
        }


        if (renameInfo != null) {
            renameCloud(renameInfo, ConfigUtil.LocalConfigUtil.getString(mContext, "user_nd_id"), renameInfo.getName());
        }

        presenter.notifyDataChanged();
        presenter.switchViewMode(0);

    }

    /**
     * A thin pass-through to AlbumNewLogic.renameCloud with the arguments unchanged.
     */
    public void renameCloud(CloudFileInfoModel infoModel, String orgPath, String newName) {
        mAlbumNewLogic.renameCloud(infoModel, orgPath, newName);
    }


    /**
     * 分享是否已在loading(避免重复开始loading)
     *
     * @return true 已在 false 不在
     */
    public boolean isSharing() {
        return isSharing;
    }

    /**
     * 设置分享的状态
     *
     * @param isSharing ​
     */
    public void setSharing(boolean isSharing) {
        // queryIsJoinGroup sets this to true when the group-share request starts. Resetting it is
        // left to callers of setSharing.
        this.isSharing = isSharing;
    }

    private boolean isSharing = false;

    public void queryIsJoinGroup() {
        setSelectCloudFiles(presenter.getSelectItem());
        // Checks run in this order: an empty selection gets the selection hint, more than 200
        // items get the share_group_tip toast, and offline gets the offline toast. For example,
        // 201 selected files are rejected before any request is made.
        if (mSelectCloudFiles == null
            || mSelectCloudFiles.size() <= 0) {
            ToastUtil.showDefaultToast(mContext, R.string.activity_hint_down_selected);
            return;
        }
        if (mSelectCloudFiles != null &&
            mSelectCloudFiles.size() > 200) {
            ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.share_group_tip));
            return;
        }
        if (!NetworkUtil.checkNetwork(mContext)) {
            ToastUtil.showDefaultToast(mContext, R.string.transfer_offline_no_operate);
            return;
        }
        // The loading dialog shown here is dismissed by handleMessage when one of the membership
        // result codes arrives.
        setLoadingStatus(true);

        BottomBarParameter bottomBarParameter = bottomBarParameterBuilder
            .withIFileManagerLogic(mFileManagerLogic)
            .withPageType(BottomBarParameter.PageType.cloud)
            .withBases(mSelectCloudFiles).build();
        bottomBarHelper.clickItem(ItemType.GROUP, bottomBarParameter);
        setSharing(true);//开始loading

        presenter.switchViewMode(0);
        presenter.notifyDataChanged();
    }

    /**
     * 设置文件CloudFileInfoModel
     *
     * @param pageCloudFileInfoModels
     */
    @Override
    public void setCloudFileInfoModel(List<CloudFileInfoModel> pageCloudFileInfoModels) {
        // Keeps the caller's list reference. Its first element becomes mCloudFileInfoModel. For a
        // null or empty list, a blank model is used, so isRecShare and the other checks never see
        // a null model from this path.
        mCloudFileInfoModels = pageCloudFileInfoModels;
        if (mCloudFileInfoModels == null || mCloudFileInfoModels.size() == 0) {
            mCloudFileInfoModel = new CloudFileInfoModel();
            return;
        }
        mCloudFileInfoModel = pageCloudFileInfoModels.get(0);
    }

    /**
     * 设置加载动画显示/隐藏
     *
     * @param isShowLoading true显示/false隐藏
     */
    @Override
    public void setLoadingStatus(boolean isShowLoading) {
        // The dialog is created lazily once and then reused for every show or hide call.
        if (loadingDialog == null) {
            loadingDialog = new MCloudProgressDialog(mContext, StringUtils.getResString(mContext, R.string.loading_tip), false, false, false);
        }
        if (isShowLoading) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * 跳转到分组分享页面
     *
     * @param shareNum
     */
    private void toSelectshareGroup(int shareNum) {
        // Passes the selection count as "share_count" and sets "type_jump" to 1 for the
        // group-share entrance screen.
        Intent intent = new Intent(mContext, GroupShareEntranceActivity.class);
        intent.putExtra("share_count", shareNum);
        intent.putExtra("type_jump", 1);
        mContext.startActivity(intent);
    }
    /**
     * 初始化底部栏
     */
    private void initBottomBar() {
        // Replaces the handler made in the constructor. This instance is the one registered with
        // MessageCenter and given to bottomBarHelper, so release must remove this same instance.
        bottomBarHandler = new BottomBarHandler(this);
        MessageCenter.getInstance().addHandler(bottomBarHandler);
        bottomBarHelper = new BottomBarHelperImpl(mContext, bottomBarHandler);
        bottomBarParameterBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
        fileProgressDialog = new FileProgressDialog(mContext, 0);
    }

    public void hideBottomBar() {
        // Does nothing unless the bar is visible. The list and scroll-bar bottom margins are reset
        // to 0 in a posted runnable, so they take back the space once the bar is gone.
        if (mBottomBar.getVisibility() == View.VISIBLE) {
            mBottomBar.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.menu_slide_panel_down));
            mBottomBar.setVisibility(View.GONE);
            mBottomBar.post(new Runnable() {

                @Override
                public void run() {
                    if (listView != null) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
                        layoutParams.bottomMargin = 0;
                        listView.setLayoutParams(layoutParams);
                    }
                    if (scrollBar != null) {
                        ViewGroup.MarginLayoutParams layoutParols = (ViewGroup.MarginLayoutParams) scrollBar.getLayoutParams();
                        layoutParols.bottomMargin = 0;
                        scrollBar.setLayoutParams(layoutParols);
                    }
                }
            });
        }
    }
    public void showBottomBar(List<CloudFileInfoModel> selfItems) {
        // The margins are set in a posted runnable, so that getMeasuredHeight reads the bar's
        // height after it has become visible. The item set is refreshed even if the bar was
        // already showing.
        if (mBottomBar.getVisibility() == View.GONE) {
            mBottomBar.setVisibility(View.VISIBLE);
            mBottomBar.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.menu_slide_panel_up));
            mBottomBar.post(new Runnable() {

                @Override
                public void run() {
                    if (listView != null) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
                        layoutParams.bottomMargin = mBottomBar.getMeasuredHeight();
                        listView.setLayoutParams(layoutParams);
                    }
                    if (scrollBar != null) {
                        ViewGroup.MarginLayoutParams layoutParols = (ViewGroup.MarginLayoutParams) scrollBar.getLayoutParams();
                        layoutParols.bottomMargin = mBottomBar.getMeasuredHeight();
                        scrollBar.setLayoutParams(layoutParols);
                    }
                }
            });
        }
        // Item visibility depends on the selection. The open type 7 is the same value the "more"
        // sheet passes to withMoreOpenType.
        mBottomBar.update(BottomBarItemPre.getShowItems(selfItems, 7), onClickListener);
    }
    protected Dialog showProgressDialog(String content) {

        Drawable finalDrawable = null;
        // The icon is chosen by comparing the text with string resources. Success texts get the
        // done icon, failure texts get the fault icon, and any other text gets no icon.
        if (mContext.getString(R.string.collect_success_tip).equals(content)
            || mContext.getString(R.string.cancel_collect_success_tip).equals(content)) {
            //大对号
            finalDrawable = mContext.getResources().getDrawable(R.drawable.cleandone_icon);
        } else if (mContext.getString(R.string.add_collect_fail).equals(content)
            || mContext.getString(R.string.collect_fail_tip).equals(content)
            || mContext.getString(R.string.cancel_collect_fail_tip).equals(content)) {
            //小叹号
            finalDrawable = mContext.getResources().getDrawable(R.drawable.cleanfault_icon);
        }
        MCloudProgressDialog dialog = new MCloudProgressDialog(mContext, content, finalDrawable, true);
        dialog.show();
        return dialog;
    }

    /**
     * new Handler() binds to the calling thread's Looper, and the dialog is dismissed 1500 ms
     * later.
     */
    private void closeDialog(final MCloudProgressDialog collectDialog) {
        final Handler handler = new Handler();


        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                collectDialog.dismiss();
            }
        };
        handler.postDelayed(runnable, 1500);
    }
    /**
     * 添加收藏
     */
    private void addCollect(final List<CloudFileInfoModel> selectDatas) {
        // The network check comes first, so no request is sent and only the no-network toast
        // appears when offline.
        if (!model.isNetWorkConnected(mContext)) {
            ToastUtil.showDefaultToast(mContext,mContext.getResources().getString(R.string.collect_no_net_tip));
            return;
        }
        model.addCollection(selectDatas, new ApiCallback<AddCollectionListResult>() {
            @Override
            public void fail(Call<AddCollectionListResult> call, McloudError error,
                Throwable throwable) {
                // Error code "9615" shows the add-collect failure dialog and resets the list
                // state. Every other failure goes through isCollectSuccess(false).
                if ("9615".equals(error.errorCode)) {
                    MCloudProgressDialog collectDialog = (MCloudProgressDialog) showProgressDialog(mContext.getString(R.string.add_collect_fail));
                    if (collectDialog != null) {
                        closeDialog(collectDialog);
                    }
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action_reset_character_list_state"));
                } else {
                    isCollectSuccess(false);
                }
            }

            @Override
            public void success(Call<AddCollectionListResult> call,
                AddCollectionListResult addCollectionListResult) {
                // A null result does nothing. Result code "0" with a null addCollectionListRes
                // also shows no dialog and sends no broadcast.
                if (addCollectionListResult != null) {
                    String addCode = addCollectionListResult.getResultCode();
                    LogUtil.i("addCollect", "addCollect code = " + addCode);
                    if ("0".equals(addCode)) {
                        AddCollectionListRes addCollectionListRes = addCollectionListResult.addCollectionListRes;
                        if (addCollectionListRes != null) {
                            FailCollectionList failCollectionList = addCollectionListRes.failCollectionList;
                            if (failCollectionList != null) {
                                List<FailCollectionInfo> failCollectionInfoList = failCollectionList.failCollectionInfo;
                                if (failCollectionInfoList != null && failCollectionInfoList.size() > 0) {
                                    // Partial success counts as success. For example, with 5
                                    // selected and 2 failures, 5 - 2 = 3 > 0 means success; with 5
                                    // selected and 5 failures, 5 - 5 = 0 means failure.
                                    if (selectDatas.size() - failCollectionInfoList.size() > 0) {
                                        //部分成功
                                        isCollectSuccess(true);
                                    } else {
                                        //全都失败了
                                        isCollectSuccess(false);
                                    }
                                } else {
                                    //全都成功
                                    isCollectSuccess(true);
                                }
                            } else {
                                //全都成功
                                isCollectSuccess(true);
                            }
                        }

                    } else if ("9615".equals(addCode)) {
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action_reset_character_list_state"));
                        MCloudProgressDialog collectDialog = (MCloudProgressDialog) showProgressDialog(mContext.getString(R.string.add_collect_fail));
                        if (collectDialog != null) {
                            closeDialog(collectDialog);
                        }
                    } else {
                        isCollectSuccess(false);
                    }
                }
            }
        });
    }
    /**
     * 添加收藏的回调方法
     *
     * @param isSuccess 是否成功,true/false
     */
    private void isCollectSuccess(boolean isSuccess) {
        // Success sends the collect-state refresh broadcast. Failure sends the list-state reset
        // broadcast. Either way a dialog is shown and closed after 1500 ms.
        if (isSuccess) {
            MCloudProgressDialog collectDialog = (MCloudProgressDialog) showProgressDialog(mContext.getString(R.string.collect_success_tip));
            if (collectDialog != null) {
                closeDialog(collectDialog);
            }
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action_character_album_collect_state_refresh"));

        } else {
            MCloudProgressDialog collectDialog = (MCloudProgressDialog) showProgressDialog(mContext.getString(R.string.collect_fail_tip));
            if (collectDialog != null) {
                closeDialog(collectDialog);

            }
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action_reset_character_list_state"));
        }
    }


    /**
     * 取消收藏
     */
    private void cancelCollect(final List<CloudFileInfoModel> selectDatas) {
        // Unlike addCollect, there is no separate "9615" branch, and a missing
        // cancelCollectionListRes counts as full success.
        if (!model.isNetWorkConnected(mContext)) {
            ToastUtil.showDefaultToast(mContext,mContext.getResources().getString(R.string.collect_no_net_tip));
            return;
        }
        model.cancelCollection(selectDatas, new ApiCallback<CancelCollectionListResult>() {
            @Override
            public void fail(Call<CancelCollectionListResult> call, McloudError error,
                Throwable throwable) {
                isCancelCollectSuccess(false);
            }

            @Override
            public void success(Call<CancelCollectionListResult> call,
                CancelCollectionListResult cancelCollectionInfoList) {
                if (cancelCollectionInfoList != null) {
                    String cancelCode = cancelCollectionInfoList.getResultCode();
                    LogUtil.i("cancelCollect", "addCollect code = " + cancelCode);
                    if ("0".equals(cancelCode)) {
                        CancelCollectionListRes cancelCollectionListRes = cancelCollectionInfoList.cancelCollectionListRes;
                        if (cancelCollectionListRes != null) {
                            FailCollectionList failCollectList = cancelCollectionListRes.failCollectionList;
                            if (failCollectList != null) {
                                List<FailCollectionInfo> failCollectionInfoList = failCollectList.failCollectionInfo;
                                if (failCollectionInfoList != null && failCollectionInfoList.size() > 0) {
                                    // The same counting as addCollect: cancellation succeeds if at
                                    // least one selected item is missing from the failure list.
                                    if (selectDatas.size() - failCollectionInfoList.size() > 0) {
                                        isCancelCollectSuccess(true);
                                    } else {
                                        isCancelCollectSuccess(false);
                                    }
                                } else {//都成功

                                    isCancelCollectSuccess(true);
                                }
                            } else {//都成功

                                isCancelCollectSuccess(true);
                            }
                        } else {//都成功

                            isCancelCollectSuccess(true);
                        }
                    } else {
                        isCancelCollectSuccess(false);
                    }
                }
            }
        });
    }

    /**
     * 取消收藏的回调方法
     *
     * @param isSuccess 是否成功,true/false
     */
    private void isCancelCollectSuccess(boolean isSuccess) {
        if (isSuccess) {
            // Mirrors isCollectSuccess, with the cancel-collect texts and the same two broadcasts.
            MCloudProgressDialog collectDialog = (MCloudProgressDialog) showProgressDialog(mContext.getString(R.string.cancel_collect_success_tip));
            if (collectDialog != null) {
                closeDialog(collectDialog);
            }
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action_character_album_collect_state_refresh"));
        } else {
            MCloudProgressDialog collectDialog = (MCloudProgressDialog) showProgressDialog(mContext.getString(R.string.cancel_collect_fail_tip));
            if (collectDialog != null) {
                closeDialog(collectDialog);
            }
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action_reset_character_list_state"));
        }
    }
    /**
     * 点击更多按钮
     */
    private void fileOperationBarClickMore() {
        //显示更多的bottombar
        if (bottomBarHelper == null) {
            // Recreates the helper if it is missing, using the same handler, so results from the
            // "more" sheet still reach handleMessage.
            bottomBarHelper = new BottomBarHelperImpl(mContext, bottomBarHandler);
        }
        setSelectCloudFiles(presenter.getSelectItem());
        // Builds a fresh parameter for the "more" sheet. Its items go to the same click methods as
        // the bar, plus a recordKey statistic. Cancelling dismisses the sheet and shows the bar
        // again for the presenter's current selection. Collect and cancel-collect are only
        // reachable from this sheet.
        BottomBarParameter bottomBarParameter = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
            .withBases(getSelectCloudFiles()).withPageType(BottomBarParameter.PageType.cloud)
            .withMoreOpenType(7)
            .withMoreItemClickListener(
                new AbsSheetDialog.OnItemClickListener<BottomGridSheetDialog.Bean>() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        showBottomBar(presenter.getSelectItem());
                    }

                    @Override
                    public void onClick(Dialog dialog, int position,
                        BottomGridSheetDialog.Bean b) {
                        switch (b.type) {
                            case DOWNLOAD:
                                if (PermissionHelper.checkPermissions(mContext,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                    clickDownload();
                                } else {
                                    storagePermissionTips(
                                        Manifest.permission.READ_EXTERNAL_STORAGE);
                                }
                                // The statistic is recorded even when the permission dialog is
                                // shown instead of the download.
                                recordKey("Android.SmartAlbum.SecondMenu.Download");
                                break;
                            case COLLECT:
                                RecordPackage rp = RecordPackageUtils.getInstance().get("Android.Personal.CollectBtn");
                                rp.builder().setDefault(mContext).setOther("key: Type value: 1");
                                rp.finish(true);
                                // Passes the presenter's selection directly, without storing it
                                // through setSelectCloudFiles.
                                addCollect(presenter.getSelectItem());
                                break;
                            case UNCOLLECT:
                                RecordPackage rp2 = RecordPackageUtils.getInstance().get("Android.Personal.CancelCollectBtn");
                                rp2.builder().setDefault(mContext).setOther("key: Type value: 1");
                                rp2.finish(true);
                                cancelCollect(presenter.getSelectItem());
                                break;
                            case SHARE:
                                clickShare();
                                recordKey("Android.SmartAlbum.SecondMenu.Share");
                                break;
                            case GROUP:
                                clickGroup();
                                RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.SharedGroup").finishSimple(mContext,true);
                                break;
                            case SAFE_BOX_MOVE_IN:
                                clickMoveInSafeBox();
                                RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.Safe").finishSimple(mContext,true);
                                recordKey("Android.SmartAlbum.SecondMenu.ImgSafe");
                                break;
                            case MOVE:
                                clickMove();
                                recordKey("Android.SmartAlbum.SecondMenu.Move");
                                break;
                            case DELETE:
                                clickDelete();
                                recordKey("Android.SmartAlbum.SecondMenu.Delete");
                                break;
                            case RENAME:
                                clickRename();
                                recordKey("Android.SmartAlbum.SecondMenu.Rename");
                                break;
                            case DETAIL_INFO:
                                clickInfo();
                                recordKey("Android.SmartAlbum.SecondMenu.Particulars");
                                break;
                            case NOT_CATEGORY:
                                clickNotCategory();
                                break;
                            default:
                                break;
                        }
                    }
                }).build();
        bottomBarHelper.clickItem(ItemType.MORE, bottomBarParameter);

    }
    /**
     * 点击亲友相册
     */
    private void clickToAlbum() {
        // Checks in this order: the network with checkNetworkV2, then a non-empty selection. The
        // loading dialog is then shown before shareToHeAlbum, and selection mode ends at once, not
        // when the share finishes.
        if (!NetworkUtil.checkNetworkV2(mContext)) {
            ToastUtil.showDefaultToast(mContext, mContext
                .getString(R.string.cloud_home_page_net_error));
            return;
        }
        this.setSelectCloudFiles(presenter.getSelectItem());
        if (mSelectCloudFiles == null
            || mSelectCloudFiles.size() == 0) {
            ToastUtil.showDefaultToast(mContext, R.string.activity_hint_down_selected);
            return;
        }
        showShareToHeAlbumDialog(true);
        shareToHeAlbum();
        presenter.switchViewMode(0);
        presenter.notifyDataChanged();
    }
    private Dialog shareToHeAlbumDialog = null;

    /**
     * Both the dialog and its dismiss listener are created once. Hiding the dialog therefore also
     * calls stopShareToHeAlbum, which stops the helper's family-album action.
     */
    public void showShareToHeAlbumDialog(boolean show) {
        if (shareToHeAlbumDialog == null) {
            shareToHeAlbumDialog = new MCloudProgressDialog(mContext, "加载中", true);
        }
        if (onDialogDismissListener == null) {
            onDialogDismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    stopShareToHeAlbum();
                }
            };
        }
        shareToHeAlbumDialog.setOnDismissListener(onDialogDismissListener);
        if (show) {
            shareToHeAlbumDialog.show();
        } else {
            shareToHeAlbumDialog.dismiss();
        }
    }

    @Override
    public void startProcess(FileProgressDialog.OnProcessDialogListener listener) {
        // Progress starts before the completion listener is attached.
        fileProgressDialog.startProgress();
        fileProgressDialog.setOnProcessDialogListener(listener);
    }

    @Override
    public void stopShareToHeAlbum() {
        if (bottomBarHelper != null) {
            bottomBarHelper.stopShareToFamilyAlbum();
        }
    }

    /**
     * 分享到亲友相册
     */
    private void shareToHeAlbum() {
        //检查亲友相册权益
        BottomBarParameter bottomBarParameter = BottomBarParameter.BottomBarParameterBuilder
            .makeBottomBarParameter().withBases(getSelectCloudFiles())
            .withILoginLogic(iLoginLogic)
            .withOnShareToFamilyAlbumClickListener(
                new ShareToFamilyAlbumAction.ShareToHeAlbumRunnable.OnFinishCallBack() {
                    @Override
                    public void onError() {
                        showShareToHeAlbumDialog(false);
                    }

                    @Override
                    public void onFinish() {
                        showShareToHeAlbumDialog(false);
                    }
                }).build();
        // The benefit check receives the selection size. If no benefit is available, only the
        // loading dialog is closed and nothing is shared.
        if (new VipOperation("RHR004").queryAvailableBenefit(mContext, getSelectCloudFiles().size())) {
            bottomBarHelper.clickItem(ItemType.SHARE_TO_FAMILY_ALBUM, bottomBarParameter);
        } else {
            showShareToHeAlbumDialog(false);
        }
    }
    /**
     * @param type
     * @desp 统计按键点击事件
     */
    private void recordKey(String type) {
        // The statistic gets the extra "type:" followed by getEventKey(), for example "type:3"
        // when clusterType is 1.
        RecordPackage rp = RecordPackageUtils.getInstance().get(type);
        rp.builder().setDefault(mContext).setOther("type:" + getEventKey());
        rp.finish(true);
    }

    /**
     * @return type
     * @desp 根据聚类类型获取统计类别
     */
    private String getEventKey() {
        // Cluster type 1 maps to "3". Type 0 and any other value, including the initial -1, map to
        // "1".
        switch (clusterType) {
            case 0:
                return "1";
            case 1:
                return "3";
            default:
                return "1";
        }
    }
    /**
     * A thin pass-through to the sync logic; the reloaded data reaches the list through that
     * logic.
     */
    public void syncDirFileFromDB(Object parentCatalogKey, String account, String catalogKey,int type, int order) {
        mSyncDirFileLogic.syncDirFileFromDB(parentCatalogKey, account, catalogKey, type, order);
    }
    @Override
    public void release() {
        // Pending messages and runnables are removed before the handler is unregistered, so
        // nothing queued runs against a presenter that has been released.
        if (bottomBarHandler != null) {
            bottomBarHandler.removeCallbacksAndMessages(null);
            MessageCenter.getInstance().removeHandler(bottomBarHandler);
        }
        if (bottomBarHelper != null) {
            bottomBarHelper.release();
        }
    }


    @Override
    public void dismissShareProcessDialog() {
        fileProgressDialog.dismiss();
    }

    @Override
    public void showShareProcessDialog() {
        // Dialog type 2 is the group-share progress style of the shared fileProgressDialog.
        showFileProgressDialog(2);
    }
    /**
     * After showing, any listener from an earlier share is cleared and the random progress is
     * reset, so an old completion callback cannot fire for the new share.
     */
    private void showFileProgressDialog(int dialogType) {
        fileProgressDialog.setDialogType(dialogType);
        fileProgressDialog.show();
        fileProgressDialog.clearProcessDialogListener();
        fileProgressDialog.resetRandomProgress();
    }
    @Override
    public void shareGroup(List<CloudFileInfoModel> selectFiles, String inputGroupTeleNo,
        String memberNo, List<String> grouplist, List<String> StrPhoList) {
        // Does nothing when the helper has no share-to-group action. The grouplist argument is not
        // passed on; null goes in its place.
        if (bottomBarHelper.getShareToGroupAction() != null) {
            bottomBarHelper.getShareToGroupAction().shareToGroup(selectFiles, inputGroupTeleNo,
                memberNo, null, StrPhoList, true);
        }
    }
    public void storagePermissionTips(@NonNull String permission) {
        String tips;//权限拒绝提示语
        String content;//权限说明
        String[] permissions = new String[0];//权限申请的值
        // Selects the title, explanation and permission set. The storage case requests both read
        // and write external storage. The default case uses built-in texts and an empty permission
        // array.
        switch (permission) {
            case Manifest.permission.CAMERA:
                tips = mContext.getResources()
                    .getString(R.string.camera_permisson_title_tips);
                content = mContext.getResources()
                    .getString(R.string.camera_permisson_title_content);
                permissions = new String[] {Manifest.permission.CAMERA};
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                tips = mContext.getResources()
                    .getString(R.string.storage_permisson_title_tips);
                content = mContext.getResources()
                    .getString(R.string.storage_permisson_title_content1);
                permissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            default:
                tips = "权限提示";
                content = "用于存储云盘文件和备份手机内容";
                break;
        }
        // The array is copied to a final local because the anonymous click listener can only
        // capture final or effectively final variables.
        final String[] finalPermissions = permissions;
        new PermissionDialog(mContext, tips, content, new PermissionDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog dialog) {
                PermissionHelper.requestPermissions((Activity) mContext, "", REQUEST_PERMISSION_STORAGE,
                    finalPermissions);
                dialog.dismiss();
            }
        }, true);
    }

    /**
     * 根据模式切换BottomBar
     *
     * @param viewMode       模式
     * @param mSelectedItems 已选
     */
    @Override
    public void switchBottomBarMode(int viewMode, List<CloudFileInfoModel> mSelectedItems) {
        // Modes 1 and 2 show the bar with items for the selection, or hide it when the selection
        // is empty. Mode 0 always hides it. Any other mode leaves the bar unchanged.
        switch (viewMode) {
            case 1:
            case 2:
                if (mSelectedItems.isEmpty()) {
                    hideBottomBar();
                } else {
                    showBottomBar(mSelectedItems);
                }
                break;
            case 0:
                hideBottomBar();
                break;
        }
    }
}
