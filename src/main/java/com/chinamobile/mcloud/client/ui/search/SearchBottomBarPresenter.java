/*
 * Runs the action bar under the personal search results. It shows or hides the bar as the
 * selection changes. For each tapped item or "more" sheet entry it builds a BottomBarParameter
 * from the files the search presenter reports as selected, hands it to BottomBarHelperImpl and
 * records an analytics event. Outcomes arrive later as Message codes through BottomBarHandler,
 * which is registered with MessageCenter; handleMessage drops them unless the search activity is
 * on top, then shows toasts, drives progress and loading dialogs, marks download states on the
 * shown list and asks the search presenter to update rows. Actions and message handling share
 * mSelectCloudFiles, renameInfo and the shown-list fields, so a handler reads whatever selection
 * the last action stored. The context must be a SearchPersonalActivity, and release must be called
 * to unregister the handler and free the helper.
 */
package com.chinamobile.mcloud.client.ui.search;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.component.character.detail.ISecondBarPresenter;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.common.UserData;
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
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadFile;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadPathDao;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.collect.CollectMCloudModel;
import com.chinamobile.mcloud.client.ui.share.IShareOperator;
import com.chinamobile.mcloud.client.ui.share.LimitedFileTipDialog;
import com.chinamobile.mcloud.client.ui.share.OfficeToPdfActivity;
import com.chinamobile.mcloud.client.ui.share.SharePdfToolBottomDialog;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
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
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.BottomGridSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.FileDetailInfoDialog;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.ose.icollection.AddCollectionListRes;
import com.chinamobile.mcloud.mcsapi.ose.icollection.AddCollectionListResult;
import com.chinamobile.mcloud.mcsapi.ose.icollection.CancelCollectionListRes;
import com.chinamobile.mcloud.mcsapi.ose.icollection.CancelCollectionListResult;
import com.chinamobile.mcloud.mcsapi.ose.icollection.FailCollectionInfo;
import com.chinamobile.mcloud.mcsapi.ose.icollection.FailCollectionList;
import com.cmcc.aoe.util.Log;
import com.huawei.mcs.cloud.groupshare.data.BatchOprTask;
import com.huawei.mcs.transfer.file.request.QueryBatchOprTaskDetail;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Presenter for the search results' bottom bar; the search screen drives it through the
 * ISecondBarPresenter methods such as switchBottomBarMode, setCloudFileInfoModel, startProcess and
 * release.
 */
public class SearchBottomBarPresenter implements ISecondBarPresenter{

    private static final String sTAG = SearchBottomBarPresenter.class.getSimpleName();
    private SearchPersonalPresenter presenter;
    private Context mContext;
    private IFileManagerLogic mFileManagerLogic;
    private AlbumNewLogic mAlbumNewLogic;
    private ISyncDirFileLogic mSyncDirFileLogic;
    private BottomBar mBottomBar;
    private BottomBarHelperImpl bottomBarHelper;
    private BottomBarParameter.BottomBarParameterBuilder bottomBarParameterBuilder;

    /**
     * Shown search results. Download-state messages look rows up in it by file id; it is replaced
     * through setCloudFileInfoModel.
     */
    private List<CloudFileInfoModel> mCloudFileInfoModels = new ArrayList<>();
    /**
     * Selection stored by the last action, held by reference; message handlers and the move
     * callback read it later, so it reflects whichever action ran most recently.
     */
    private List<CloudFileInfoModel> mSelectCloudFiles = new ArrayList<>();
    /**
     * First shown item, or a blank model when the shown list is empty; read by the received-share
     * checks, freshCurrentCatalog and the move callback's source path.
     */
    private CloudFileInfoModel mCloudFileInfoModel;
    /**
     * Default catalog id: fallback in getParentCatalogId, root passed to freshAllCatalog and
     * prefix written by setIdPath.
     */
    private String catalogId = "00019700101000000001";
    /**
     * Item being renamed; the rename-success message writes the new name and update time into it
     * before the presenter is told.
     */
    private CloudFileInfoModel renameInfo;
    /**
     * Passed as the query state to both sync calls; nothing in this class changes it from 0.
     */
    protected int order = 0;
    /**
     * Set when group sharing starts; read and cleared only from outside through isSharing and
     * setSharing.
     */
    private boolean isSharing = false;
    /**
     * processDialog is rebuilt by every showProcessDialog call, while fileProgressDialog is
     * created once in initBottomBar and reused.
     */
    private FileProgressDialog processDialog;      // 长进度条对话框
    private FileProgressDialog fileProgressDialog; // 短进度条对话框
    private MCloudProgressDialog loadingDialog;
    /**
     * Cache filled by getUserId on first non-empty read.
     */
    private String userId;
    private BottomBarHandler bottomBarHandler;

    /**
     * Same object as mContext, cast once; compared with ActivityStack's top component in
     * handleMessage and passed to analytics records.
     */
    private final Activity activity;
    /**
     * Request code 0x0a, that is 10, used for every permission request made from
     * storagePermissionTips, camera included.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 0x0a;
    private ILoginLogic iLoginLogic;
    private CollectMCloudModel model;
    /**
     * Search type set by setSearchType; it only changes the analytics text.
     */
    private int searchType = 0;

    /**
     * Casts the context to Activity here and to SearchPersonalActivity in addListener, so any
     * other context throws ClassCastException. The bar view comes from the search presenter and
     * the logic objects from LogicBuilder with the application context; initBottomBar then
     * registers the handler and builds the helper, and addListener runs last.
     */
    public SearchBottomBarPresenter(SearchPersonalPresenter presenter, Context context) {
        this.presenter = presenter;
        mContext = context;
        activity = (Activity) mContext;
        mBottomBar = presenter.getBottomBar();
        mAlbumNewLogic = AlbumNewLogic.getInstance(mContext);
        mFileManagerLogic = (IFileManagerLogic) LogicBuilder.getInstance(mContext.getApplicationContext()).getLogicByInterfaceClass(IFileManagerLogic.class);
        mSyncDirFileLogic = (ISyncDirFileLogic) LogicBuilder.getInstance(mContext.getApplicationContext()).getLogicByInterfaceClass(ISyncDirFileLogic.class);
        iLoginLogic = (ILoginLogic) LogicBuilder.getInstance(mContext.getApplicationContext()).getLogicByInterfaceClass(ILoginLogic.class);
        // Replaced by the handler created in initBottomBar, which is the one registered with
        // MessageCenter and the one release unregisters.
        bottomBarHandler = new BottomBarHandler(this);
        model = new CollectMCloudModel();
        initBottomBar();
        addListener();
    }

    /**
     * Adds the given files to the collection on the server and reports the outcome with one toast.
     * Offline input is rejected before any request. A transport failure shows the generic failure
     * text; a success callback with a null body or a result code other than "0" shows nothing at
     * all.
     */
    private void addCollect(List<CloudFileInfoModel> file) {
        if (!model.isNetWorkConnected(mContext)) {
            ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.collect_no_net_tip));
            return;
        }
        model.addCollection(file, new ApiCallback<AddCollectionListResult>() {
            @Override
            public void fail(Call<AddCollectionListResult> call, McloudError error, Throwable t) {
                ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.collect_fail));
            }

            @Override
            public void success(Call<AddCollectionListResult> call, AddCollectionListResult res) {
                if (res != null) {
                    String code = res.getResultCode();
                    LogUtil.i("addCollect", "addCollect code = " + code);
                    if ("0".equals(code)) {
                        AddCollectionListRes addCollectionListRes = res.addCollectionListRes;
                        if (addCollectionListRes != null) {
                            FailCollectionList failCollectionList = addCollectionListRes.failCollectionList;
                            if (failCollectionList != null) {
                                List<FailCollectionInfo> failCollectionInfos = failCollectionList.failCollectionInfo;
                                if (failCollectionInfos != null && failCollectionInfos.size() > 0) {
                                    // Partial failure still counts as success: with 5 files and 3
                                    // entries in the fail list, successCount is 2 and the success
                                    // tip shows; with 3 files and 3 fail entries it is 0 and the
                                    // failure tip shows.
                                    int successCount = file.size() - failCollectionInfos.size();
                                    if (successCount > 0) {
                                        ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.collect_success_tip));
                                    } else {
                                        ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.collect_fail_tip));
                                    }
                                } else {
                                    ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.collect_success_tip));
                                }
                            } else {
                                ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.collect_success_tip));
                            }

                        }
                    }
                }
            }
        });
    }

    /**
     * Same counting as addCollect. When the server returns no fail list, success is shown.
     */
    private void cancelCollect(List<CloudFileInfoModel> file) {
        if (!model.isNetWorkConnected(mContext)) {
            ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.collect_no_net_tip));
            return;
        }
        model.cancelCollection(file, new ApiCallback<CancelCollectionListResult>() {
            @Override
            public void fail(Call<CancelCollectionListResult> call, McloudError error, Throwable t) {
                ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.collect_fail));
            }

            @Override
            public void success(Call<CancelCollectionListResult> call, CancelCollectionListResult res) {
                if (res != null) {
                    String code = res.getResultCode();
                    LogUtil.i("cancelCollect", "addCollect code = " + code);
                    // As in addCollect, a null body or a code other than "0" ends here without any
                    // toast.
                    if ("0".equals(code)) {
                        CancelCollectionListRes cancelCollectionListRes = res.cancelCollectionListRes;
                        if (cancelCollectionListRes != null) {
                            FailCollectionList failCollectionList = cancelCollectionListRes.failCollectionList;
                            if (failCollectionList != null) {
                                List<FailCollectionInfo> failCollectionInfos = failCollectionList.failCollectionInfo;
                                if (failCollectionInfos != null && failCollectionInfos.size() > 0) {
                                    int successCount = file.size() - failCollectionInfos.size();
                                    if (successCount > 0) {
                                        ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.cancel_collect_success_tip));
                                    } else {
                                        ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.cancel_collect_fail_tip));
                                    }
                                } else {
                                    ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.cancel_collect_success_tip));
                                }
                            } else {
                                ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.cancel_collect_success_tip));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Registers the activity's file-move callback. When a destination folder comes back in the
     * "intent_bean" extra, it drops selected items already inside that folder, splits the rest
     * into folder ids and file ids, and asks the file manager logic to move them from the current
     * folder to the destination.
     */
    private void addListener() {
        ((SearchPersonalActivity) mContext).setBottomBarFileMoveListener((requestCode, resultCode, data) -> {
            CloudFileInfoModel mCloudElement = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
            // Same list object as mSelectCloudFiles, which setSelectCloudFiles took by reference,
            // so the removeAll and clear below change that list in place.
            List<CloudFileInfoModel> mInitSelectCloudFiles = mSelectCloudFiles;
            if (mInitSelectCloudFiles == null || mInitSelectCloudFiles.size() <= 0) {
                return;
            }
            List<CloudFileInfoModel> filterSelectFiles = new ArrayList<>();
            for (CloudFileInfoModel selectedFile : mInitSelectCloudFiles) {
                // An item whose parent catalog id equals the destination's file id is already in
                // the target folder. Example: A under X and B under Y are selected and X is
                // chosen; A is filtered out and only B is moved.
                if (!StringUtils.isEmpty(selectedFile.getParentCatalogID())
                        && selectedFile.getParentCatalogID().equals(mCloudElement.getFileID())) {
                    filterSelectFiles.add(selectedFile);
                }
            }
            mInitSelectCloudFiles.removeAll(filterSelectFiles);
            // If every selected item already lives in the destination, nothing is moved and the
            // user is told they picked the item's own folder.
            if (mInitSelectCloudFiles.size() == 0) {
                ToastUtil.showDefaultToast(mContext, R.string.nd_select_self_folder);
                return;
            }
            List<CloudFileInfoModel> selectImageList = new ArrayList<>();
            List<CloudFileInfoModel> selectAlbumList = new ArrayList<>();
            // Folders go to albumIdList and plain files to photoIdList, because moveFile takes the
            // two id arrays separately; each array keeps the selection order.
            for (CloudFileInfoModel fileModel : mInitSelectCloudFiles) {
                if (fileModel.isFolder()) {
                    selectAlbumList.add(fileModel);
                } else {
                    selectImageList.add(fileModel);
                }
            }

            int imageLength = selectImageList.size();
            int albumLength = selectAlbumList.size();
            String[] photoIdList = new String[imageLength];
            String[] albumIdList = new String[albumLength];
            for (int i = 0; i < imageLength; i++) {
                photoIdList[i] = selectImageList.get(i).getFileID();
            }
            for (int i = 0; i < albumLength; i++) {
                albumIdList[i] = selectAlbumList.get(i).getFileID();
            }
            CloudFileInfoModel targetPathModel = mCloudFileInfoModel;
            // The source id is the file id of mCloudFileInfoModel, the first shown item or a blank
            // model; the default catalogId is used only while that field is still null.
            String fromPath = getParentCatalogId(targetPathModel);
            moveFile(mContext, mInitSelectCloudFiles, ConfigUtil.getPhoneNumber(mContext), photoIdList, albumIdList, mCloudElement.getFileID(), fromPath);
            // Clearing after the request means a second callback for the same selection finds an
            // empty list and stops at the size check above.
            mInitSelectCloudFiles.clear();
        });
    }
    private BottomBar.OnClickListener onClickListener = new BottomBar.OnClickListener() {
        // Handles taps on the bar's own items. Each branch runs its action and then records an
        // analytics event; the record is written even when the action stops early, for example
        // when download first shows the permission dialog.
        @Override
        public void onClick(final int position, BottomBarItem item) {
            // This local shadows the field and serves only the empty check; each click helper
            // reloads the selection itself through setSelectCloudFiles.
            List<CloudFileInfoModel> mSelectCloudFiles = presenter.getSelectItem();
            if (mSelectCloudFiles.size() == 0) {
                ToastUtil.showDefaultToast(mContext, R.string.activity_hint_down_selected);
                return;
            }
            // The analytics payload offsets the search type by 6: searchType 0 gives "key: Type
            // value: 6" and searchType 2 gives "key: Type value: 8".
            String parameter = "key: Type value: " + (searchType + 6);
            switch (item.type) {
                case DOWNLOAD:
                    // Download needs read storage permission; without it the explanation dialog is
                    // shown instead and it requests both read and write storage.
                    if (PermissionHelper.checkPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        clickDownload();
                    } else {
                        storagePermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    recordKeys(RecordPackageUtils.getInstance().get("Android.Personal.SeaResult.Model.Download"),parameter);
                    break;
                case DELETE:
                    clickDelete();
                    recordKeys(RecordPackageUtils.getInstance().get("Android.Personal.SeaResult.Model.Delete"),parameter);
                    break;
                case SHARE:
                    clickShare();
                    recordKeys(RecordPackageUtils.getInstance().get("Android.Personal.SeaResult.Model.Shrae"),parameter);
                    break;
                case GROUP:
                    clickGroup();
                    // Group sharing is recorded with finishSimple instead of recordKeys, so its
                    // event carries no search type parameter.
                    RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.SharedGroup").finishSimple(mContext,true);
                    break;
                case MOVE:
                    clickMove();
                    recordKeys(RecordPackageUtils.getInstance().get("Android.Personal.SeaResult.Model.Move"),parameter);
                    break;
                case SAFE_BOX_MOVE_IN:
                    clickMoveInSafeBox();
                    recordKeys(RecordPackageUtils.getInstance().get("Android.Personal.SeaResult.Model.ImgSafe"),parameter);
                    break;
                case RENAME:
                    clickRename();
                    recordKeys(RecordPackageUtils.getInstance().get("Android.Personal.SeaResult.Model.Rename"),parameter);
                    break;
                case DETAIL_INFO:
                    clickInfo();
                    recordKeys(RecordPackageUtils.getInstance().get("Android.Personal.SeaResult.Model.Particulars"),parameter);
                    break;
                case MORE:
                    fileOperationBarClickMore();
                    recordKeys(RecordPackageUtils.getInstance().get("Android.Personal.SeaResult.Model.More"),parameter);
                    break;
            }
        }
    };
    /**
     * Deletes the current selection as a batch through the helper. Selection mode is left and the
     * list redrawn inside the confirm listener rather than right after clickItem; the outcome
     * arrives later as a delete message handled by onDeleteComplete.
     */
    private void clickDelete(){
        setSelectCloudFiles(presenter.getSelectItem());
        // bottomBarParameterBuilder is one instance reused by delete, download, share, move and
        // group, so each with-call here is made on the same builder those other actions build
        // from; safe box, more, rename and family album start from makeBottomBarParameter instead.
        BottomBarParameter param = bottomBarParameterBuilder.withIFileManagerLogic(mFileManagerLogic)
                .withIsBatch(true)
                .withBases(mSelectCloudFiles)
                .withPageType(BottomBarParameter.PageType.cloud)
                .withConfirmListener(list -> {
                    if (presenter != null) {
                        presenter.updateSelectModeAndPosition(false, -1);
                        presenter.notifyDataChanged();
                    }
                }).build();
        bottomBarHelper.clickItem(ItemType.DELETE, param);
    }
    /**
     * Starts downloading the selection and leaves selection mode at once, without waiting for a
     * reply; later messages routed to freshDownloadState mark the affected rows.
     */
    private void clickDownload(){
        setSelectCloudFiles(presenter.getSelectItem());
        BottomBarParameter param = bottomBarParameterBuilder
                .withBases(mSelectCloudFiles)
                .withIFileManagerLogic(mFileManagerLogic)
                .build();
        bottomBarHelper.clickItem(ItemType.DOWNLOAD, param);
        presenter.updateSelectModeAndPosition(false, -1);
        presenter.notifyDataChanged();
    }
    /**
     * Opens the share flow for the selection. Selection mode ends only when afterChoiceShare
     * fires, link failures turn the event code into a toast through FileManager.getFileManagerTip,
     * and choosing groups from inside the share flow takes the same path as the bar's group item.
     */
    private void clickShare(){
        setSelectCloudFiles(presenter.getSelectItem());
        BottomBarParameter param = bottomBarParameterBuilder
                .withBases(getSelectCloudFiles())
                .withIShareOperator(bottomBarHelper.getiShareOperator())
                .withIShareCallBack(new IShareOperator.ShareCallBack() {

                    @Override
                    public void afterChoiceShare() {
                        if (presenter != null) {
                            presenter.updateSelectModeAndPosition(false, -1);
                            presenter.notifyDataChanged();
                        }
                    }

                    @Override
                    public void handleShareCoutMessage(Message msg) {

                    }

                    @Override
                    public void getShareLinkFail(int event) {
                        int tips = FileManager.getFileManagerTip(event);
                        ToastUtil.showDefaultToast(mContext, tips);
                    }

                    @Override
                    public void shareGroups(List<CloudFileInfoModel> fileModels) {
                        clickGroup();
                        RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.SharedGroup").finishSimple(mContext,true);
                    }
                })
                .build();
        bottomBarHelper.clickItem(ItemType.SHARE, param);
    }
    /**
     * Opens the move flow with only the selection set and leaves selection mode straight away. The
     * move request itself is made by the callback registered in addListener, which reads
     * mSelectCloudFiles, so that list must still hold this selection when the callback fires.
     */
    private void clickMove(){
        setSelectCloudFiles(presenter.getSelectItem());
        BottomBarParameter param = bottomBarParameterBuilder
                .withBases(mSelectCloudFiles)
                .build();
        bottomBarHelper.clickItem(ItemType.MOVE, param);
        presenter.updateSelectModeAndPosition(false, -1);
        presenter.notifyDataChanged();
    }
    /**
     * Moves the selection into the safe box with a fresh builder, so nothing set on the shared
     * builder carries over. Selection mode ends only when the all-check-pass listener fires;
     * outcomes come back as the safe box messages in handleMessage.
     */
    private void clickMoveInSafeBox(){
        setSelectCloudFiles(presenter.getSelectItem());
        BottomBarParameter param = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
                .withBases(mSelectCloudFiles)
                .withIFileManagerLogic(mFileManagerLogic)
                .withIsBatch(true)
                .withOnMoveToSafeBoxAllCheckPassListener(new OnMoveToSafeBoxAllCheckPassListener() {
                    @Override
                    public void onCheckPass() {
                        if (presenter != null) {
                            presenter.updateSelectModeAndPosition(false, -1);
                            presenter.notifyDataChanged();
                        }
                    }
                })
                .build();
        bottomBarHelper.clickItem(ItemType.SAFE_BOX_MOVE_IN, param);
        // Records the safe box click through FileRecord in addition to the recordKeys event the
        // caller writes.
        FileRecord.record("Android.SecondMenu.Click.Safe");
    }
    /**
     * Renames only the first selected item. It is kept in renameInfo so the rename messages can
     * update its name and reopen the dialog for a retry code.
     */
    private void clickRename(){
        setSelectCloudFiles(presenter.getSelectItem());
        if (mSelectCloudFiles.size() > 0){
            renameInfo = mSelectCloudFiles.get(0);
            showBottomBarRenameDialog();
        }else{
            ToastUtil.showDefaultToast(mContext, R.string.activity_hint_down_selected);
        }
    }
    /**
     * Returns the stored list itself after setting collectionFlag to -1 on each element. Every
     * call repeats that reset, so share, more, download start, freshCurrentCatalog and the family
     * album share all clear the flags whenever they read the selection through here.
     */
    public List<CloudFileInfoModel> getSelectCloudFiles() {
        for (int i = 0; i < mSelectCloudFiles.size(); i++) {
            mSelectCloudFiles.get(i).setCollectionFlag(-1);
        }
        return mSelectCloudFiles;
    }
    /**
     * Stores the caller's list by reference, so later edits through mSelectCloudFiles, such as the
     * removeAll and clear in the move callback, act on that same list. A null argument is stored
     * as null; queryIsJoinGroup and clickTurnToPdf test for it.
     */
    public void setSelectCloudFiles(List<CloudFileInfoModel> mSelectCloudFiles) {
        this.mSelectCloudFiles = null;
        this.mSelectCloudFiles = mSelectCloudFiles;
    }
    /**
     * Keeps the shown list for download-state updates and takes its first element as
     * mCloudFileInfoModel. A null or empty list gives a blank CloudFileInfoModel instead, so
     * isRecShare and freshCurrentCatalog have an object to read; until this runs once,
     * mCloudFileInfoModel is null.
     */
    @Override
    public void setCloudFileInfoModel(List<CloudFileInfoModel> mCloudFileInfoModels) {
        this.mCloudFileInfoModels = mCloudFileInfoModels;
        if (this.mCloudFileInfoModels == null || mCloudFileInfoModels.size() == 0) {
            mCloudFileInfoModel = new CloudFileInfoModel();
            return;
        }
        mCloudFileInfoModel = mCloudFileInfoModels.get(0);
    }
    /**
     * 显示慢进度dialog
     *
     * @param type
     */
    private void showFileProgressDialog(int type) {
        // Reuses the single short progress dialog. The type is set before show so the dialog opens
        // in that mode, and the old listener is cleared and the random progress reset after show
        // so nothing from a previous run carries over. Only showShareProcessDialog calls this,
        // with type 2.
        fileProgressDialog.setDialogType(type);
        fileProgressDialog.show();
        fileProgressDialog.clearProcessDialogListener();
        fileProgressDialog.resetRandomProgress();
    }
    /**
     * 显示进度dialog
     *
     * @param listener
     * @param style
     */
    private void showProcessDialog(FileProgressDialog.OnProcessDialogListener listener, int style) {
        // Builds a new long progress dialog on each call and replaces the field, so the guarded
        // helpers below only ever act on the most recent one.
        processDialog = new FileProgressDialog(mContext, style);
        processDialog.setOnProcessDialogListener(listener);
        processDialog.show();
    }
    /**
     * 停止loading
     */
    @Override
    public void dismissShareProcessDialog() {
        // Dismisses the short dialog created in initBottomBar, whether or not it is showing.
        fileProgressDialog.dismiss();
    }
    private void startDialogProcess() {
        // Both guarded helpers have no effect before showProcessDialog has run or once the latest
        // long dialog is no longer showing.
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.startProgress();
        }
    }
    private void dismissProcessDialog() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }
    /**
     * Opens the "more" grid sheet for the selection. Entries picked there go through the same
     * helpers as the bar, plus PDF, collect and uncollect entries found only in the sheet;
     * cancelling the sheet rebuilds the bar from the current selection.
     */
    private void fileOperationBarClickMore() {
        // The helper is rebuilt only when the field is null; release does not null it, so after
        // release this branch is not taken.
        if (bottomBarHelper == null) {
            bottomBarHelper = new BottomBarHelperImpl(mContext, bottomBarHandler);
        }
        // The selection is stored here, before the sheet opens. The PDF entries later read
        // mSelectCloudFiles and so act on the first item stored now, while collect and uncollect
        // ask the presenter again at tap time.
        setSelectCloudFiles(presenter.getSelectItem());
        //点击更多
        BottomBarParameter param = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
                .withBases(getSelectCloudFiles())
                .withPageType(BottomBarParameter.PageType.cloud)
                .withMoreOpenType(0)
                .withMoreItemClickListener(new AbsSheetDialog.OnItemClickListener<BottomGridSheetDialog.Bean>() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        showBottomBar(presenter.getSelectItem());
                    }

                    @Override
                    public void onClick(Dialog dialog, int position, BottomGridSheetDialog.Bean bean) {
                        // Same analytics offset as the bar click: searchType plus 6.
                        String parameter = "key: Type value: " + (searchType + 6);
                        switch (bean.type) {
                            case PDF_TOOL:
                                clickPdfTool();
                                break;
                            case TURN_TO_PDF:
                                clickTurnToPdf();
                                break;
                            case DOWNLOAD:
                                // 下载
                                if (PermissionHelper.checkPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                    clickDownload();
                                } else {
                                    storagePermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE);
                                }
                                recordKeys(RecordPackageUtils.getInstance().get("Android.Personal.SeaResult.Model.Download"),parameter);
                                break;
                            case DELETE:
                                // 删除
                                clickDelete();
                                recordKeys(RecordPackageUtils.getInstance().get("Android.Personal.SeaResult.Model.Delete"),parameter);
                                break;
                            case SHARE:
                                clickShare();
                                recordKeys(RecordPackageUtils.getInstance().get("Android.Personal.SeaResult.Model.Shrae"),parameter);
                                break;
                            case GROUP:
                                clickGroup();
                                RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.SharedGroup").finishSimple(mContext,true);
                                break;
                            case MOVE:
                                // 移动
                                clickMove();
                                recordKeys(RecordPackageUtils.getInstance().get("Android.Personal.SeaResult.Model.Move"),parameter);
                                break;
                            case COLLECT:
                                addCollect(presenter.getSelectItem());
                                break;
                            case UNCOLLECT:
                                cancelCollect(presenter.getSelectItem());
                                break;
                            case SAFE_BOX_MOVE_IN:
                                // 移至保险箱
                                clickMoveInSafeBox();
                                recordKeys(RecordPackageUtils.getInstance().get("Android.Personal.SeaResult.Model.ImgSafe"),parameter);
                                break;
                            case RENAME:
                                // 重命名
                                clickRename();
                                recordKeys(RecordPackageUtils.getInstance().get("Android.Personal.SeaResult.Model.Rename"),parameter);
                                break;
                            case DETAIL_INFO:
                                // 文件详情
                                clickInfo();
                                recordKeys(RecordPackageUtils.getInstance().get("Android.Personal.SeaResult.Model.Particulars"),parameter);
                                break;
                        }
                    }
                }).build();
        bottomBarHelper.clickItem(ItemType.MORE, param);
    }
    /**
     * Opens the PDF tool sheet for the first stored item. The click is recorded before the login
     * check, so it is counted even when the user is not online and logged in, in which case
     * nothing else happens.
     */
    public void clickPdfTool() {
        RecordPackageUtils.getInstance().get("Android.SecondMenu.PdfTool")
                .finishSimple(mContext, true);
        if (!UserData.getInstance(mContext.getApplicationContext()).isOnlineAndLogined()) {
            return;
        }
        CloudFileInfoModel info = mSelectCloudFiles.get(0);
        if (info != null) {
            LogUtil.i("FileSecondBarPresenterImpl", "clickPdfTool");
            if (info != null) {
                // Files of 100 * 1024 * 1024 = 104,857,600 bytes or more get the size-limit
                // dialog: exactly 104,857,600 bytes is refused, while 104,857,599 bytes opens the
                // tool sheet.
                if (info.getSize() >= 100 * 1024 * 1024) {
                    new LimitedFileTipDialog(mContext).show();
                } else {
                    SharePdfToolBottomDialog dialog = new SharePdfToolBottomDialog(mContext, info);
                    dialog.show();
                }
            }
        }
    }
    /**
     * Asks for confirmation and then opens the office-to-PDF screen for the first stored item.
     * Nothing happens when the user is not online and logged in or no item is stored, and files at
     * or above the 104,857,600-byte limit only get the limit dialog.
     */
    public void clickTurnToPdf() {
        if (!UserData.getInstance(mContext.getApplicationContext()).isOnlineAndLogined()) {
            return;
        }
        if (mSelectCloudFiles == null || mSelectCloudFiles.size() == 0) {
            return;
        }
        final CloudFileInfoModel info = mSelectCloudFiles.get(0);
        if (info != null) {
            if (info.getSize() >= 100 * 1024 * 1024) {
                new LimitedFileTipDialog(mContext).show();
                return;
            }
            AlertDialogFactory.createFactory(mContext)
                    .getPdfTipsDialog(
                            new AlertDialogFactory.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    RecordPackageUtils.getInstance().get("Android.intoPdfToolPermitPopup.Yes")
                                            .finishSimple(mContext, true);
                                    // Stays 5 when neither the content suffix nor the name yields
                                    // an extension; otherwise BottomBarItemPre.getConvertType maps
                                    // the extension to a type.
                                    int type = 5;
                                    if (info != null) {
                                        String ext = info.getContentSuffix();
                                        String name = info.getName();
                                        if (!TextUtils.isEmpty(ext)) {
                                            type = BottomBarItemPre.getConvertType(ext);
                                        } else if (!TextUtils.isEmpty(name)) {
                                            // Without a content suffix the extension is cut from
                                            // the name after the last dot: "report.docx" gives
                                            // "docx". A name with no dot makes lastIndexOf return
                                            // -1, so substring(0) passes the whole name, for
                                            // example "README"; a name ending in a dot gives ""
                                            // and the type stays 5.
                                            ext = name.substring(name.lastIndexOf(".") + 1);
                                            if (!TextUtils.isEmpty(ext)) {
                                                type = BottomBarItemPre.getConvertType(ext);
                                            }
                                        }
                                    }

                                    // Selection mode ends before the PDF screen starts; declining
                                    // in the dialog only records the choice and keeps the
                                    // selection.
                                    if (presenter != null) {
                                        presenter.updateSelectModeAndPosition(false, -1);
                                        presenter.notifyDataChanged();
                                    }
                                    OfficeToPdfActivity.start(mContext, type, info);
                                }
                            },
                            new AlertDialogFactory.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    RecordPackageUtils.getInstance().get("Android.intoPdfToolPermitPopup.No")
                                            .finishSimple(mContext, true);
                                }
                            }
                    );
        }
    }
    /**
     * Registers the handler with MessageCenter so messages posted there reach handleMessage, and
     * builds the helper, the shared parameter builder and the short progress dialog with style 0.
     * Every click helper and message branch uses these objects, so this must run before any tap is
     * handled.
     */
    private void initBottomBar() {
        bottomBarHandler = new BottomBarHandler(this);
        MessageCenter.getInstance().addHandler(bottomBarHandler);
        bottomBarHelper = new BottomBarHelperImpl(mContext, bottomBarHandler);
        bottomBarParameterBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
        fileProgressDialog = new FileProgressDialog(mContext, 0);
    }
    // 选择分享群组.
    private void toSelectshareGroup(int posi) {
        // Opens the group-share entry screen with the number of items being shared and a jump type
        // of 1; it is reached only after the group-count message reports at least one group.
        Intent intent = new Intent(mContext, GroupShareEntranceActivity.class);
        intent.putExtra("share_count", posi);
        intent.putExtra("type_jump", 1);
        mContext.startActivity(intent);
    }
    private void clickGroup(){
        queryIsJoinGroup();
    }
    /**
     * 查询是否是我加入的群组
     */
    public void queryIsJoinGroup() {
        // Starts group sharing for the selection. It stops with a toast when nothing is selected,
        // when more than 200 items are selected (201 is refused, 200 passes) or when offline.
        // Otherwise it shows the loading dialog, which stays up until one of the group-count or
        // group-error messages clears it in handleMessage, and leaves selection mode at once.
        setSelectCloudFiles(presenter.getSelectItem());
        if (mSelectCloudFiles == null || mSelectCloudFiles.size() <= 0) {
            ToastUtil.showDefaultToast(mContext, R.string.activity_hint_down_selected);
            return;
        }
        if (mSelectCloudFiles.size() > 200) {
            ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.share_group_tip));
            return;
        }
        if (!NetworkUtil.checkNetwork(mContext)) {
            ToastUtil.showDefaultToast(mContext, R.string.transfer_offline_no_operate);
            return;
        }
        setLoadingStatus(true);

        BottomBarParameter param = bottomBarParameterBuilder.withIFileManagerLogic(mFileManagerLogic)
                .withPageType(BottomBarParameter.PageType.cloud)
                .withBases(mSelectCloudFiles)
                .build();
        bottomBarHelper.clickItem(ItemType.GROUP, param);
        // Set here and cleared only through setSharing; this class never reads it itself.
        this.isSharing = true;
        presenter.updateSelectModeAndPosition(false, -1);
        presenter.notifyDataChanged();
    }

    /**
     * Shows the detail dialog for the first selected item only, then leaves selection mode while
     * the dialog is open.
     */
    private void clickInfo(){
        setSelectCloudFiles(presenter.getSelectItem());
        CloudFileInfoModel model = mSelectCloudFiles.get(0);
        FileDetailInfoDialog dialog = new FileDetailInfoDialog(mContext);
        dialog.setShowFileModel(model);
        dialog.show();
        presenter.updateSelectModeAndPosition(false, -1);
        presenter.notifyDataChanged();
    }
    /**
     * Opens the rename dialog for renameInfo with the stored phone number. It is called from
     * clickRename and again from performRenameCompleted for retry codes, so renameInfo must still
     * point at the item being renamed. Selection mode is left immediately.
     */
    private void showBottomBarRenameDialog() {
        final CloudFileInfoModel optModel = renameInfo;
        String currentPhone = getUserNumber();
        BottomBarParameter param = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
                .withPageType(BottomBarParameter.PageType.cloud)
                .withOptModel(optModel)
                .withCurrentPhone(currentPhone)
                .withIFileManagerLogic(mFileManagerLogic)
                .withIsSearchCloudFiles(false)
                .build();
        bottomBarHelper.clickItem(ItemType.RENAME, param);
        presenter.updateSelectModeAndPosition(false, -1);
        presenter.notifyDataChanged();
    }

    /**
     * Returns the given model's own file id, which callers use as the folder id; a null model
     * gives the default catalogId.
     */
    private String getParentCatalogId(CloudFileInfoModel fileModel) {
        if (fileModel != null) {
            return fileModel.getFileID();
        }
        return catalogId;
    }
    /**
     * True when the top activity of the most recent running task names SearchPersonalActivity;
     * used to ignore move, delete and download callbacks while another screen is in front.
     */
    private boolean checkCurrentActIsMenuAct() {
        String topActivity = getTopActivity((SearchPersonalActivity) mContext);
        if (topActivity != null && topActivity.contains(SearchPersonalActivity.class.getName())) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * getRunningTasks(1) asks for at most one task; its topActivity is a ComponentName whose
     * toString includes the class name, which the caller matches with contains. On recent Android
     * versions this call reports only the caller's own tasks.
     */
    private String getTopActivity(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (runningTaskInfos != null)
            return (runningTaskInfos.get(0).topActivity).toString();
        else
            return null;
    }
    /**
     * The slide-down animation plays only while the bar is visible, so repeated hides do nothing.
     */
    public void hideBottomBar() {
        if (mBottomBar.getVisibility() == View.VISIBLE) {
            mBottomBar.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.menu_slide_panel_down));
            mBottomBar.setVisibility(View.GONE);
        }
    }
    public void renameCloud(CloudFileInfoModel renameInfo,String strNewName, String strSrcName) {
        // Delegates renaming to AlbumNewLogic with the model, the new name and the old name.
        mAlbumNewLogic.renameCloud(renameInfo, strNewName,strSrcName);
    }
    /**
     * The slide-up animation plays only when the bar was gone, but the items are rebuilt and the
     * click listener rebound on every call, so the bar follows each selection change.
     */
    public void showBottomBar(List<CloudFileInfoModel> mSelectCloudFiles) {
        if (mBottomBar.getVisibility() == View.GONE) {
            mBottomBar.setVisibility(View.VISIBLE);
            mBottomBar.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.menu_slide_panel_up));
        }
        mBottomBar.update(BottomBarItemPre.getShowItems(mSelectCloudFiles, 0), onClickListener);
    }
    public boolean isSharing() {
        return isSharing;
    }
    public void setSharing(boolean share) {
        this.isSharing = share;
    }
    /**
     * Fills the record's default fields from the activity, attaches the search type text and
     * finishes the record in one step.
     */
    private void recordKeys(RecordPackage model, String keyData) {
        model.builder().setDefault(activity).setOther(keyData);
        model.finish(true);
    }
    /**
     * Explains why a permission is needed and, on confirm, requests it with
     * REQUEST_PERMISSION_STORAGE. Read storage requests both read and write storage; camera
     * requests camera alone.
     */
    public void storagePermissionTips(String permission) {
        String msg = "";
        String alertTitle = "";
        String[] permissionList = new String[0];
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                alertTitle = mContext.getResources().getString(R.string.storage_permisson_title_tips);
                permissionList = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                msg = mContext.getResources().getString(R.string.storage_permisson_title_content1);
                break;
            case Manifest.permission.CAMERA:
                alertTitle = mContext.getResources().getString(R.string.camera_permisson_title_tips);
                msg = mContext.getResources().getString(R.string.camera_permisson_title_content);
                permissionList = new String[]{Manifest.permission.CAMERA};
                break;
            // Any other permission shows fixed Chinese text and requests an empty permission list.
            default:
                alertTitle = "权限提示";
                msg = "用于存储云盘文件和备份手机内容";
                break;
        }

        String[] finalPermissionList = permissionList;
        new PermissionDialog(mContext, alertTitle, msg, new PermissionDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog dialog) {
                // The request is made before the dialog is dismissed; the grant result goes to the
                // activity's permission callback with request code 10.
                PermissionHelper.requestPermissions((Activity) mContext, "", REQUEST_PERMISSION_STORAGE,
                        finalPermissionList);
                dialog.dismiss();
            }
        },true);
    }
    /**
     * Reads the stored user id once and caches it; an empty value is read again on the next call.
     */
    public String getUserId() {
        if(TextUtils.isEmpty(userId)){
            userId = ConfigUtil.LocalConfigUtil.getString(mContext, "user_nd_id");
        }
        return userId;
    }
    /**
     * Holds the presenter weakly so queued messages do not keep it alive; once it has been
     * collected, messages are dropped.
     */
    static class BottomBarHandler extends Handler {
        private WeakReference<SearchBottomBarPresenter> weakReference;

        BottomBarHandler(SearchBottomBarPresenter presenter) {
            weakReference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SearchBottomBarPresenter presenter = weakReference.get();
            if (msg == null || presenter == null) {
                return;
            }
            presenter.handleMessage(msg);
        }
    }
    private void handleMessage(@NonNull Message msg) {
        // Routes message codes posted to the handler. Every message is logged and then ignored
        // unless the search activity is on top; several branches also require the activity stack's
        // top component to be this activity before acting.
        LogUtil.i(sTAG, msg.toString());
        // The constructor's cast means mContext is an Activity here, so this top check runs for
        // every message.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (!ActivityUtil.isActivityTop(activity.getClass(), activity)) {
                LogUtil.i(sTAG, "不是当前界面不作处理");
                return;
            }
        }
        switch (msg.what) {
            // 重命名成功
            case 318767111:
                // The new name arrives in msg.obj; it and the current time are written into
                // renameInfo before performRenameCompleted, because onRenameSuccess hands that
                // same model to the search presenter to update the row.
                if (renameInfo != null && msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                    String newName = msg.obj.toString();
                    renameInfo.setName(newName);
                    renameInfo.setUpdateTime(System.currentTimeMillis());
                }
                performRenameCompleted(318767111);
                ToastUtil.showDefaultToast(mContext, StringUtils.getResString(mContext, R.string.activity_filemanager_rename_success));
                break;

            // Each of these codes clears the rename processing flag and shows its FileManager tip;
            // performRenameCompleted also reopens the rename dialog for 318767115 and closes it
            // for 318767153.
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

            // Both codes go through the retry path in performRenameCompleted, which reopens the
            // rename dialog.
            case 318767114:
            case 318767116:
                performRenameCompleted(318767114);
                ToastUtil.showDefaultToast(mContext, FileManager.getFileManagerTip(msg.what));
                break;

            // These codes mark the row derived from msg.obj with state 1, which also loads its
            // saved download path in setStateToBaseLists.
            case 318767156:
            case 1073741836:
            case 1073741844:
                freshDownloadState((String) msg.obj, 1);
                break;

            case 318767159:
                // msg.obj must be the EditText to act on; another type throws ClassCastException
                // here.
                EditText editText = (EditText) msg.obj;
                KeyboardHelper.showKeyboard(editText, false);
                break;

            // Batch task created: the copy loading dialog is shown with msg.obj, only while this
            // activity is top of ActivityStack.
            case 318767199:
                if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
                    return;
                }
                Log.i("STATUS_CREATE_BATCH_OPR_TASK_SUCCESS", "Run");
                CopyAsyncLoadingDialogUtil.show((Activity) mContext, (String) msg.obj);
                break;

            // Batch creation failed: with network the int code in msg.obj goes to BatchOprUtils,
            // offline a generic no-network toast shows; the loading dialog is closed either way.
            case 318767200:
                if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
                    return;
                }
                if (NetworkUtil.checkNetwork(CCloudApplication.getContext())) {
                    BatchOprUtils.handleCreateBatchFailureCode((Activity) mContext, (int) msg.obj);
                } else {
                    ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.fasdk_tip_not_network);
                }
                CopyAsyncLoadingDialogUtil.dismiss();
                break;

            // Batch progress: msg.obj must be a QueryBatchOprTaskDetail, and a missing task or
            // progress ends handling without touching the dialog.
            case 318767203:
                if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
                    return;
                }
                BatchOprTask batchOprTask = ((QueryBatchOprTaskDetail) msg.obj).output.queryBatchOprTaskDetailRes.batchOprTask;
                if (batchOprTask == null || batchOprTask.getProgress() == null) {
                    return;
                }
                // Task status 2 sets the final progress, hands the result code to BatchOprUtils
                // and closes the loading dialog 500 ms later through bottomBarHandler, a pending
                // runnable that release cancels; any other status only updates the progress.
                if (batchOprTask.getTaskStatus() == 2) {
                    CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(), batchOprTask.getTaskID());
                    bottomBarHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CopyAsyncLoadingDialogUtil.dismiss();
                        }
                    }, 500);
                    BatchOprUtils.handleBatchSuccessCode((Activity) mContext, batchOprTask.getTaskID(), batchOprTask.getTaskResultCode());
                } else {
                    CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(), batchOprTask.getTaskID());
                }
                break;

            // Batch failure: BatchOprUtils handles msg.obj, then the loading dialog closes.
            case 318767204:
                if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
                    return;
                }
                BatchOprUtils.handleBatchFailureCode((Activity) mContext, msg.obj, false);
                CopyAsyncLoadingDialogUtil.dismiss();
                break;

            // Delete success goes to onDeleteComplete with the message so it can read the deleted
            // ids from msg.obj.
            case 536870933:
                onDeleteComplete(true, msg);
                break;

            // Delete failure codes close the short progress dialog first; onDeleteComplete then
            // shows the failure toast.
            case 536870934:
            case 536870982:
            case 536871023:
                dismissFileProgressDialog();
                onDeleteComplete(false, msg);
                break;

            // Operation error codes close the short progress dialog only if it is showing, then
            // doToastTips picks the toast for the code.
            case 536870950:
            case 536870983:
            case 536870997:
            case 536871006:
            case 536871025:
            case 536871033:
                if (fileProgressDialog != null && fileProgressDialog.isShowing()) {
                    fileProgressDialog.dismiss();
                }
                doToastTips(msg.what);
                break;

            case 536870951:
                if (!checkCurrentActIsMenuAct()) {
                    LogUtil.i(sTAG, "onCloudMoveCompleted : 外部callback返回");
                    return;
                }
                // fall through
            case 536870952:
                // Both move codes refresh through handleCloudMoveSucceed with the content and
                // catalog ids from the OptionDataBean, null arrays becoming empty lists; 536870951
                // arrives here only after the extra top-activity check above, 536870952 skips it.
                if (msg.obj instanceof OptionDataBean) {
                    OptionDataBean bean = ((OptionDataBean) msg.obj);
                    String[] catalogIds = bean.getCatalogIds();
                    String[] fileIds = bean.getContentIds();
                    handleCloudMoveSucceed(fileIds == null ? new ArrayList<String>() : Arrays.asList(fileIds), catalogIds == null ? new ArrayList<String>() : Arrays.asList(catalogIds));
                }
                break;

            // Safe box success sends the moved ids to the presenter with update type 1; the inner
            // top-activity check repeats the one at the start of this method.
            case 536871034:
                LogUtil.i(sTAG, "CLOUD_MOVE_SAFEBOX_SUCCESS");
                if (mContext instanceof Activity) {
                    Activity activity = (Activity) mContext;
                    if (ActivityUtil.isActivityTop(activity.getClass(), activity)) {
                        if (msg.obj instanceof OptionDataBean) {
                            OptionDataBean bean = ((OptionDataBean) msg.obj);
                            String[] catalogIds = bean.getCatalogIds();
                            String[] fileIds = bean.getContentIds();
                            presenter.onUpdateSuccess(0, 1,
                                    fileIds == null ? new ArrayList<String>() : Arrays.asList(fileIds), catalogIds == null ? new ArrayList<String>() : Arrays.asList(catalogIds));
                        }
                    }
                }
                break;

            // Safe box failures show the error tip only when msg.obj is a MoveSafeBoxError.
            case 536871035:
            case 536871036:
                if (msg.obj instanceof MoveSafeboxUtil.MoveSafeBoxError) {
                    MoveSafeboxUtil.MoveSafeBoxError error = (MoveSafeboxUtil.MoveSafeBoxError) msg.obj;
                    if (mContext != null) {
                        MoveSafeboxUtil.showErrorTip(mContext, error);
                    }
                }
                break;

            // Group count: this clears the loading dialog queryIsJoinGroup showed. A count of zero
            // or less shows the join-a-group toast; otherwise the group screen opens with the
            // stored selection size, or 0 when nothing is stored.
            case 536871037:
                if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
                    return;
                }
                setLoadingStatus(false);
                int groupCount = (int) msg.obj;
                if (groupCount <= 0) {
                    ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.join_on_group));
                } else {
                    toSelectshareGroup(mSelectCloudFiles != null ? mSelectCloudFiles.size() : 0);
                }
                break;

            // These two codes also clear that loading dialog and show the same join-a-group toast
            // as a zero count.
            case 536871038:
            case 536871039:
                if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
                    return;
                }
                setLoadingStatus(false);
                ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.join_on_group));
                break;

            // Share-to-group result: msg.obj is a result string, "cloud_share_group_part_success"
            // gives the partial-success toast and any other value the full-success toast. The
            // toast and the selection reset run from the listener handed to startProcess on the
            // short progress dialog.
            case 536871040:
                if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
                    return;
                }
                final String result = (String) msg.obj;
                startProcess(() -> {
                    if (mContext instanceof Activity) {
                        Activity activity = (Activity) mContext;
                        if (ActivityUtil.isActivityTop(activity.getClass(), activity)) {
                            if ("cloud_share_group_part_success".equals(result)) {
                                ToastUtil.showDefaultToast(activity, R.string.share_to_group_folder_only_some_succeed);
                            } else {
                                ToastUtil.showDefaultToast(activity, R.string.group_share_success);
                            }
                        }
                    }
                    presenter.updateSelectModeAndPosition(false, -1);
                });
                break;

            // Share-to-group errors close the short progress dialog and let ErrorCodeUtil show the
            // matching message.
            case 536871041:
            case 536871042:
                if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
                    return;
                }
                dismissShareProcessDialog();
                ErrorCodeUtil.handlerShareGroupError(msg, mContext);
                break;

            // These codes mark the row with state 3; 1073741835 below first runs onDownloadStart
            // and then marks the row with state 4.
            case 1073741834:
            case 1073741837:
            case 1073741843:
                freshDownloadState((String) msg.obj, 3);
                break;

            case 1073741835:
                onDownloadStart();
                freshDownloadState((String) msg.obj, 4);
                break;

            default:
                break;
        }
    }

    /**
     * Sets state 3 on every stored selected model, giving received-share items an id path first.
     * It returns early unless SearchPersonalActivity is on top, and reading the selection through
     * getSelectCloudFiles also resets each collectionFlag to -1.
     */
    private void onDownloadStart() {
        if (!checkCurrentActIsMenuAct()) {
            LogUtil.i(sTAG, "onDownloadStart : 外部callback返回");
            return;
        }
        List<CloudFileInfoModel> models = this.getSelectCloudFiles();
        if (models != null && models.size() > 0) {
            for (CloudFileInfoModel model : models) {
                if (model.isRecShare()) {
                    setIdPath(model);
                }
                model.setState(3);
            }
        }
    }

    /**
     * Sends the renamed model to the search presenter with update type 3 and leaves selection
     * mode; without renameInfo nothing happens.
     */
    private void onRenameSuccess() {
        if (renameInfo == null) {
            return;
        }
        presenter.onUpdateSuccess(0, 3, renameInfo);
        presenter.updateSelectModeAndPosition(false, -1);
    }

    private void performRenameCompleted(int msgWhat) {
        // The processing flag on the rename dialog is cleared for every code before the switch, so
        // it never stays set once a rename result arrives, even for codes without a branch below.
        bottomBarHelper.setRenameDialogProcessing(false);
        switch (msgWhat) {
            case 318767111:
                bottomBarHelper.disMissRenameDialog();
                onRenameSuccess();
                // After a successful rename the whole tree is re-synced from the default catalogId
                // with the stored phone number and current order, then the list is redrawn.
                freshAllCatalog(getUserNumber(), catalogId, order);
                presenter.notifyDataChanged();
                break;
            case 318767114:
            case 318767115:
                showBottomBarRenameDialog();
                break;
            case 318767153:
                bottomBarHelper.disMissRenameDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 通知更新数据
     */
    private void handleCloudMoveSucceed(final List<String> fileIds, final List<String> catalogIds) {
        // Hands the moved file ids and catalog ids to the search presenter's onUpdateSuccess with
        // update type 0.
        LogUtil.i(sTAG, "handleCloudMoveSucceed");
        presenter.onUpdateSuccess(0, 0, fileIds, catalogIds);
    }

    /**
     * Reports a finished delete; nothing happens unless SearchPersonalActivity is on top. Success
     * shows a toast and passes the deleted ids with update type 4; failure closes the short
     * progress dialog and chooses between a weak-network and a plain failure text by
     * NetworkUtil.checkNetworkV2.
     */
    public void onDeleteComplete(boolean isSuccess, Message msg) {
        if (!checkCurrentActIsMenuAct()) {
            LogUtil.i(sTAG, "onDeleteCompleted : 外部callback返回");
            return;
        }
        if (isSuccess) {
            // The toast repeats the same top-activity test that checkCurrentActIsMenuAct made at
            // the start.
            String topActivity = getTopActivity((SearchPersonalActivity) mContext);
            if (topActivity != null && topActivity.contains(SearchPersonalActivity.class.getName())) {
                ToastUtil.showDefaultToast(mContext, "删除成功");
            }
            if (msg.obj instanceof OptionDataBean) {
                OptionDataBean bean = ((OptionDataBean) msg.obj);
                String[] catalogIds = bean.getCatalogIds();
                String[] fileIds = bean.getContentIds();
                presenter.onUpdateSuccess(0, 4,
                        fileIds == null ? new ArrayList<String>() : Arrays.asList(fileIds), catalogIds == null ? new ArrayList<String>() : Arrays.asList(catalogIds));
            }
        } else {
            dismissFileProgressDialog();
            if (NetworkUtil.checkNetworkV2(mContext)) {
                ToastUtil.showDefaultToast(mContext, R.string.filemanager_delete_weaknet_fail);
            } else {
                ToastUtil.showDefaultToast(mContext, R.string.filemanager_delete_fail);
            }
        }
    }

    public void freshAllCatalog(String userId, String globalParentId, int queryState) {
        // Passes globalParentId both as the catalog to sync and as the parent id.
        mSyncDirFileLogic.syncDirFileFirst(globalParentId, userId, globalParentId, queryState);
    }

    public void syncDirFileFromDB(Object adapter, String userId, String parentId, int queryMode, int queryState) {
        mSyncDirFileLogic.syncDirFileFromDB(adapter, userId, parentId, queryMode, queryState);
    }

    public void moveFile(Context context, List<CloudFileInfoModel> mCloudElements, String userId, String[] photoIdList, String[] albumIdList, String catalogId, String fromPath) {
        // addListener calls this with the filtered selection, separate file and folder id arrays,
        // the destination id and the source id.
        mFileManagerLogic.moveFile(context, mCloudElements, userId, photoIdList, albumIdList, catalogId, fromPath);
    }
    /**
     * Finds the first model whose file id equals catalogId, sets its state and returns true; an
     * empty id, a null list or no match returns false. State 1 also copies the saved download path
     * from DownloadPathDao, keyed by the phone number, and isRefrash true suppresses the redraw.
     */
    public boolean setStateToBaseLists(List<CloudFileInfoModel> baseList, String catalogId, int state, boolean isRefrash) {
        if (StringUtils.isEmpty(catalogId) || baseList == null) {
            return false;
        }
        for (CloudFileInfoModel model : baseList) {
            if (catalogId.equals(model.getFileID())) {
                model.setState(state);
                if (state == 1){
                    Context context = mContext;
                    DownloadFile downloadFile = DownloadPathDao.getInstance(context, ConfigUtil.getPhoneNumber(context)).getDownloadFile(model.getFileID());
                    if (downloadFile != null){
                        model.setDownloadPath(downloadFile.getDownloadPath());
                    }
                }
                if (!isRefrash) {
                    presenter.notifyDataChanged();
                }
                return true;
            }
        }
        return false;
    }

    private void freshDownloadState(String msgCatalogId, int state) {
        // Nothing is marked while the shown list is null or empty, since its first model serves as
        // the current folder reference.
        if (mCloudFileInfoModels == null || mCloudFileInfoModels.size() <= 0) {
            return;
        }
        CloudFileInfoModel tmpModel = mCloudFileInfoModels.get(0);
        // The photo part of msg.obj is taken without matching when the first shown model is a type
        // query or a received share, or the shown folder id carries the received-share marker;
        // otherwise the album part must match that model's id.
        String thisCatalogId = checkDownCatalogId(msgCatalogId, tmpModel.getFileID(),
                tmpModel.isGetFileByType() || checkCurRecShare() || tmpModel.isRecShare());
        setStateToBaseLists(mCloudFileInfoModels, thisCatalogId, state, false);
    }

    /**
     * Expects modelAlbumId as "albumIds,photoIds" and returns the photo part or "". Example:
     * "A1,P9" with isTransFileLsit true gives "P9"; with it false and curCatalogId "A1" it also
     * gives "P9"; with curCatalogId "B2" it gives "". A value without exactly one comma, such as
     * "P9" or "A1,P9,X", gives "".
     */
    public String checkDownCatalogId(String modelAlbumId, String curCatalogId, boolean isTransFileLsit) {
        if (StringUtils.isEmpty(modelAlbumId)) {
            return "";
        }
        String[] modelCatalogIDList = modelAlbumId.split(",");
        if (modelCatalogIDList.length == 2) {
            String albumcatalogIDs = modelCatalogIDList[0];
            String photocatalogIDs = modelCatalogIDList[1];
            //[albumID,photoID]
            // 属于相册列表
            if (isTransFileLsit) {
                return photocatalogIDs;
            } else {
                // 属于照片所有列表或者相册中的照片列表
                if (StringUtils.isNotEmpty(curCatalogId) && albumcatalogIDs.contains(curCatalogId)) {
                    // The album part is matched with contains, a substring test, so a current id
                    // that appears inside a longer album id also matches.
                    return photocatalogIDs;
                }
            }
        }

        return "";
    }

    /**
     * Refreshes the list from the local database for the first selected item's id, or the default
     * catalogId when nothing is selected; in received-share views it only redraws. When the shown
     * folder is a type query, its content type becomes the query mode, otherwise mode 0 is used,
     * with the current order as query state.
     */
    private void freshCurrentCatalog() {
        List<CloudFileInfoModel> mSelectModels = getSelectCloudFiles();
        String curFirstCatalogId = "";
        if (mSelectModels != null && mSelectModels.size() > 0) {
            curFirstCatalogId = getParentCatalogId(mSelectModels.get(0));
        } else {
            curFirstCatalogId = getParentCatalogId(null);
        }

        if (!isRecShare()) {
            boolean isCloudRecove = mCloudFileInfoModel.isGetFileByType();
            String albumId = curFirstCatalogId;
            String userId = ConfigUtil.getPhoneNumber(mContext);
            String parentCatalogId = curFirstCatalogId;
            int queryMode = isCloudRecove ? mCloudFileInfoModel.getContentType() : 0;
            int queryState = order;
            syncDirFileFromDB(albumId, userId, parentCatalogId, queryMode, queryState);
        } else {
            if (presenter != null) {
                presenter.notifyDataChanged();
            }
        }
    }

    /**
     * True when the shown model's id contains either fixed marker or the model itself is flagged
     * as a received share; mCloudFileInfoModel must not be null.
     */
    private boolean isRecShare() {
        return checkCurOffRecShare() || checkCurRecShare() || mCloudFileInfoModel.isRecShare();
    }

    private boolean checkCurOffRecShare() {
        // A null id counts as false; otherwise the marker is matched anywhere in the id.
        if (null == mCloudFileInfoModel.getFileID()) {
            return false;
        }
        return mCloudFileInfoModel.getFileID().contains("1234567890123");
    }

    private boolean checkCurRecShare() {
        // Empty ids count as false; like the other check, this is a substring match on the shown
        // model's id.
        return StringUtils.isNotEmpty(mCloudFileInfoModel.getFileID()) && mCloudFileInfoModel.getFileID().contains("00019700101000000067");
    }

    public boolean isSyncCompleted() {
        return mSyncDirFileLogic.isSyncCompleted();
    }

    /**
     * Chooses a full re-sync from the default catalogId when the sync logic reports completion and
     * a local refresh of the current folder otherwise.
     */
    private void refreshAfterCheckSyncing() {
        // 同步完成刷新数据库
        if (isSyncCompleted()) {
            freshAllCatalog(getUserNumber(), catalogId, order);
        }
        // 没有同步完成刷新文件本身
        else {
            freshCurrentCatalog();
        }
    }

    private void dismissFileProgressDialog() {
        fileProgressDialog.dismiss();
    }

    /**
     * Prefixes the default catalogId to the file id for received-share items, so file F1 gets
     * catalogId + "/F1"; the fixed marker id is skipped, and getFileID must not be null.
     */
    private void setIdPath(CloudFileInfoModel copyFile) {
        if (copyFile.getFileID().equals("1234567890123")) {
            return;
        }
        if (copyFile.isRecShare()) {
            copyFile.setIdPath(catalogId + "/" + copyFile.getFileID());
        }
    }

    /**
     * Reads the stored phone number, or "" when none is saved; the rename dialog and the full
     * re-sync use it.
     */
    private String getUserNumber() {
        return ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number", "");
    }

    private void doDelete(List<CloudFileInfoModel> mDeleteElementList) {
        presenter.delete(mDeleteElementList);
    }

    private void doToastTips(int event) {
        // A tip of 0 means FileManager has no text for the event, and then no toast is shown.
        int tips = FileManager.getFileManagerTip(event);
        // 首次同步目录出错时只记录，不提示
        if (String.valueOf(318767137).equals(String.valueOf(event)) && !ConfigUtil.hasFirstSyncDirError(mContext)) {
            // The first-error flag is stored through ConfigUtil, so only the very first occurrence
            // is silenced; later ones fall through to the normal toast.
            ConfigUtil.setFirstSyncDirError(mContext, true);
            return;
        }
        if (tips != 0) {
            // With network the code-specific tip shows; offline, the generic offline text replaces
            // it.
            if (NetworkUtil.checkNetworkV2(mContext)) {
                ToastUtil.showDefaultToast(mContext, tips);
            } else {
                ToastUtil.showDefaultToast(mContext, R.string.transfer_offline_no_operate);
            }
        }
    }

    @Override
    public void startProcess(FileProgressDialog.OnProcessDialogListener listener) {
        // Starts the short dialog's progress and then attaches the listener that the
        // share-to-group result branch supplies.
        fileProgressDialog.startProgress();
        fileProgressDialog.setOnProcessDialogListener(listener);
    }

    @Override
    public void shareGroup(List<CloudFileInfoModel> mPopLists, String catalogId, String currentUserId, List<String> photoIdList, List<String> albumIdList) {
        // Does nothing when the helper has no share-to-group action; the last argument passed is
        // false.
        if (bottomBarHelper.getShareToGroupAction() != null) {
            bottomBarHelper.getShareToGroupAction().shareToGroup(mPopLists, catalogId, currentUserId, photoIdList, albumIdList, false);
        }
    }

    @Override
    public void switchBottomBarMode(int mode, List<CloudFileInfoModel> selectList) {
        // Mode 0 hides the bar; modes 1 and 2 show it for a non-empty selection and hide it
        // otherwise, so selectList must not be null for them; any other mode leaves the bar
        // unchanged.
        switch (mode) {
            case 0:
                hideBottomBar();
                break;
            case 1:
            case 2:
                //有数据更新底部bar
                if (selectList.isEmpty()) {
                    hideBottomBar();
                } else {
                    showBottomBar(selectList);
                }

                break;
        }
    }

    @Override
    public void showShareProcessDialog() {
        // Shows the short progress dialog in mode 2; the share-to-group result message later
        // starts its progress through startProcess.
        showFileProgressDialog(2);
    }

    @Override
    public void setLoadingStatus(boolean isShow) {
        // Creates the loading dialog lazily with the loading text and reuses it, so every show and
        // dismiss acts on one instance.
        if (null == loadingDialog) {
            loadingDialog = new MCloudProgressDialog(mContext, StringUtils.getResString(mContext, R.string.loading_tip), false, false, false);
        }
        if (isShow) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void release() {
        // Clears queued messages and posted runnables, including the delayed dismiss from batch
        // progress, and unregisters from MessageCenter so no further codes reach handleMessage;
        // the helper is released too, but both fields stay set.
        if (bottomBarHandler != null) {
            bottomBarHandler.removeCallbacksAndMessages(null);
            MessageCenter.getInstance().removeHandler(bottomBarHandler);
        }
        if (bottomBarHelper != null) {
            bottomBarHelper.release();
        }
    }

    private Dialog shareToHeAlbumDialog = null;
    private DialogInterface.OnDismissListener onDialogDismissListener;

    public void showShareToHeAlbumDialog(boolean isShow) {
        // Creates one loading dialog and one dismiss listener lazily and reuses both. The listener
        // stops the family album share on any dismissal, including the dismiss done from the
        // finish and error callbacks in shareToHeAlbum.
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
        if (isShow) {
            shareToHeAlbumDialog.show();
        } else {
            shareToHeAlbumDialog.dismiss();
        }
    }

    private void clickToAlbum() {
        // Checks network before reading the selection, then shows the loading dialog, starts the
        // share and leaves selection mode without waiting for it to finish.
        if (!NetworkUtil.checkNetworkV2(mContext)) {
            ToastUtil.showDefaultToast(mContext, mContext.getString(R.string.cloud_home_page_net_error));
            return;
        }
        setSelectCloudFiles(presenter.getSelectItem());
        if (mSelectCloudFiles == null || mSelectCloudFiles.size() == 0) {
            ToastUtil.showDefaultToast(mContext, R.string.activity_hint_down_selected);
            return;
        }
        showShareToHeAlbumDialog(true);
        shareToHeAlbum();
        presenter.updateSelectModeAndPosition(false, -1);
        presenter.notifyDataChanged();
    }

    @Override
    public void stopShareToHeAlbum() {
        // Has no effect once the helper field is null.
        if (bottomBarHelper != null) {
            bottomBarHelper.stopShareToFamilyAlbum();
        }
    }

    private void shareToHeAlbum() {
        // Builds parameters from the stored selection and the login logic; the finish and error
        // callbacks both close the loading dialog.
        BottomBarParameter bottomBarParameter = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
                .withBases(getSelectCloudFiles())
                .withILoginLogic(iLoginLogic)
                .withOnShareToFamilyAlbumClickListener(new ShareToFamilyAlbumAction.ShareToHeAlbumRunnable.OnFinishCallBack() {
                    @Override
                    public void onFinish() {
                        showShareToHeAlbumDialog(false);
                    }

                    @Override
                    public void onError() {
                        showShareToHeAlbumDialog(false);
                    }
                })
                .build();

        // The benefit check uses the number of selected items; when it refuses, the dialog is
        // closed and nothing is sent, and that dismissal also calls stopShareToHeAlbum through the
        // dismiss listener.
        VipOperation vipOperation = new VipOperation("RHR004");
        int selectCount = getSelectCloudFiles().size();
        boolean canShare = vipOperation.queryAvailableBenefit(mContext, selectCount);
        if (canShare) {
            bottomBarHelper.clickItem(ItemType.SHARE_TO_FAMILY_ALBUM, bottomBarParameter);
        } else {
            showShareToHeAlbumDialog(false);
        }
    }

    /**
     * Only the analytics text uses this: each recorded event reports searchType + 6.
     */
    public void setSearchType(int type){
        searchType = type;
    }
}
