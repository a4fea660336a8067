/*
 * Presenter behind the file manager's secondary action bar: most click handlers read the current
 * selection from the base presenter's page model, fill a BottomBarParameter, and pass it to
 * BottomBarHelperImpl with an ItemType that picks the action to run. Move and share-copy work in
 * two steps: clickMove and clickShareCopy store the selection, and moveFiles and copyFiles use it
 * later once a target folder is chosen. Collect and cancel-collect call CollectMCloudModel
 * directly and report the result with a self-closing icon dialog and local broadcasts. The
 * presenter-based constructor sets up every logic object, dialog and the shared builder; the
 * activity/handler constructor prepares only what note sharing needs.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StringRes;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.collect.CollectMCloudModel;
import com.chinamobile.mcloud.client.ui.share.IShareOperator;
import com.chinamobile.mcloud.client.ui.share.LimitedFileTipDialog;
import com.chinamobile.mcloud.client.ui.share.OfficeToPdfActivity;
import com.chinamobile.mcloud.client.ui.share.SharePdfToolBottomDialog;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.DeleteAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.DeleteShareAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.ShareToFamilyAlbumAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.move.OnMoveToSafeBoxAllCheckPassListener;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.ui.store.filemanager.FilePath;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileRecord;
import com.chinamobile.mcloud.client.ui.store.filemanager.interfaces.IFileManagerBasePresenter;
import com.chinamobile.mcloud.client.ui.store.filemanager.interfaces.IFileSecondBarPresenter;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.btb.pre.BottomBarItemPre;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.ose.icollection.AddCollectionListRes;
import com.chinamobile.mcloud.mcsapi.ose.icollection.AddCollectionListResult;
import com.chinamobile.mcloud.mcsapi.ose.icollection.CancelCollectionListRes;
import com.chinamobile.mcloud.mcsapi.ose.icollection.CancelCollectionListResult;
import com.chinamobile.mcloud.mcsapi.ose.icollection.FailCollectionInfo;
import com.chinamobile.mcloud.mcsapi.ose.icollection.FailCollectionList;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class FileSecondBarPresenterImpl implements IFileSecondBarPresenter {
    private IFileManagerLogic mFileManagerLogic;
    private Activity mActivity;
    private IFileManagerBasePresenter mFileManagerBasePresenter;
    /**
     * Files handed to moveFile as the batch being moved; cleared when a move or safebox progress
     * run completes, or by clearMoveFiles.
     */
    private List<CloudFileInfoModel> mMoveFiles = new ArrayList<>();
    private CloudFileInfoModel mRenameInfo;
    private CloudFileInfoModel mDeleteShareTempFile;
    /**
     * Content and catalog id lists for sharing to a group; both are cleared and refilled on each
     * uploadConsToGroCatalogReq call.
     */
    private List<String> mUploadContentList = new ArrayList<>();
    private List<String> mUploadCatalogLis = new ArrayList<>();
    private List<CloudFileInfoModel> mDeleteTempFiles;
    /**
     * Selection stored by clickMove and used by moveFiles, which clears and nulls it, so each move
     * needs a fresh clickMove.
     */
    private List<CloudFileInfoModel> mMoveFileTempList;
    /**
     * Selection stored by clickShareCopy for copyFiles; nothing here clears it.
     */
    private List<CloudFileInfoModel> mCopyTempFileList;
    /**
     * One builder instance reused by several click handlers, each setting only the fields its
     * action needs before build(); clickToAlbum, queryIsJoinGroup and the rename dialog build from
     * a fresh builder instead.
     */
    private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;
    private MCloudProgressDialog normalProgressDialog;
    /**
     * Gate for clickShare: true means a share click is accepted; it goes false on accept and back
     * to true 1000 ms later.
     */
    private boolean mIsFastDouble = true;
    private BottomBarHelperImpl bottomBarHelper;
    /**
     * Created once with type 0 in initSecondBarUtil; leaving a share switches it to type 0 and
     * copying into a received share switches it to type 1 before showing.
     */
    private FileProgressDialog fileProgressDialog;
    /**
     * Replaced by a new dialog on every showSafeboxMoveProcessDialog call; startSafeboxProcess and
     * hideProcessDialog act only while it is showing.
     */
    private FileProgressDialog safeboxMoveInProcessDialog;
    private ILoginLogic mLoginLogic;
    /**
     * User number read once at construction and passed to rename, move and copy requests.
     */
    private String mCurPhoneNumber;
    protected IShareOperator mShareOperator;
    private IShareLogic mShareLogic;
    /**
     * True only through the activity/handler constructor; it makes queryIsJoinGroup skip the
     * selection and send the note file path instead.
     */
    private boolean mIsNoteShare;
    private String mNoteShareFilePath;
    private String taskID;
    /**
     * Collection client used by addCollect and cancelCollect; it also does their network check.
     */
    private CollectMCloudModel model;

    /**
     * initVariables must run first: initSecondBarUtil needs mActivity and the base presenter's
     * handler, which it sets.
     */
    public FileSecondBarPresenterImpl(IFileManagerBasePresenter presenter) {
        initVariables(presenter);
        initSecondBarUtil();
    }

    /**
     * Takes the activity from the base presenter, then looks up the file, share and login logic
     * from LogicBuilder by interface; the phone number is read once here and not refreshed.
     */
    private void initVariables(IFileManagerBasePresenter presenter) {
        mFileManagerBasePresenter = presenter;
        mActivity = mFileManagerBasePresenter.getActivity();
        mFileManagerLogic = (IFileManagerLogic) LogicBuilder.getInstance(mActivity.getApplicationContext()).getLogicByInterfaceClass(IFileManagerLogic.class);
        mShareLogic = (IShareLogic) LogicBuilder.getInstance(mActivity.getApplicationContext()).getLogicByInterfaceClass(IShareLogic.class);
        mLoginLogic = (ILoginLogic) LogicBuilder.getInstance(mActivity.getApplicationContext()).getLogicByInterfaceClass(ILoginLogic.class);
        mCurPhoneNumber = UserData.getInstance(CCloudApplication.getContext()).getUserNumber();
        model = new CollectMCloudModel();
    }

    /**
     * 批量删除请求
     */
    protected void deleteRequestCommit(MCloudProgressDialog dialog) {
        // Refreshes the list and calls modifyClick(false) after a delete is confirmed. A null
        // dialog is accepted, as clickDelete passes, and only a dialog still showing is dismissed.
        mFileManagerBasePresenter.notifyAdapter();
        mFileManagerBasePresenter.modifyClick(false);
        if (mActivity != null && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * @see IFileSecondBarPresenter#releaseSecondBar()
     */
    @Override
    public void releaseSecondBar() {
        // Does nothing when no helper exists.
        if (bottomBarHelper != null) {
            bottomBarHelper.release();
        }
    }

    /**
     * Any loading dialog still showing is closed first, because the field is then overwritten and
     * the old dialog could no longer be dismissed through it.
     */
    @Override
    public void showLoadingDialog(int resourceId) {

        if (normalProgressDialog != null && normalProgressDialog.isShowing()) {
            normalProgressDialog.dismiss();
        }
        normalProgressDialog = createNormalProgressDialog(mActivity.getString(resourceId));
        normalProgressDialog.show();
    }

    private MCloudProgressDialog createNormalProgressDialog(String message) {
        MCloudProgressDialog dialog = new MCloudProgressDialog(mActivity, message, false, false, false);
        return dialog;
    }

    /**
     * Only closes the loading dialog that showLoadingDialog or copyFiles last stored.
     */
    @Override
    public void disMissLoadingDialog() {
        if (normalProgressDialog != null && normalProgressDialog.isShowing()) {
            normalProgressDialog.dismiss();
        }

    }

    /**
     * This and the next few methods use fileProgressDialog, which only the presenter-based
     * constructor creates, so they need that constructor.
     */
    @Override
    public void setOnProcessDialogListener(FileProgressDialog.OnProcessDialogListener listener) {
        fileProgressDialog.setOnProcessDialogListener(listener);
    }

    @Override
    public void removeOnProcessDialogListener(FileProgressDialog.OnProcessDialogListener listener) {
        fileProgressDialog.removeProcessListener(listener);
    }

    @Override
    public void startProcess() {
        fileProgressDialog.startProgress();
    }

    /**
     * Only works after showSafeboxMoveProcessDialog has shown the dialog; the listener is attached
     * before startProgress so completion triggers the success toast, modifyClick(false) and
     * clearing of mMoveFiles.
     */
    @Override
    public void startSafeboxProcess() {
        if (safeboxMoveInProcessDialog != null && safeboxMoveInProcessDialog.isShowing()) {
            safeboxMoveInProcessDialog.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
                @Override
                public void onProcessCompleted() {
                    mFileManagerBasePresenter.modifyClick(false);
                    if (mActivity != null) {
                        ToastUtil.showDefaultToast(mActivity.getApplicationContext(), R.string.nd_move_safebox_success);
                    }
                    mMoveFiles.clear();
                }
            });
            safeboxMoveInProcessDialog.startProgress();
        }
    }

    @Override
    public void disMissProcessDialog() {
        fileProgressDialog.dismiss();
    }

    /**
     * Closes only the safebox progress dialog; fileProgressDialog is closed by
     * disMissProcessDialog.
     */
    @Override
    public void hideProcessDialog() {
        if (safeboxMoveInProcessDialog != null && safeboxMoveInProcessDialog.isShowing()) {
            safeboxMoveInProcessDialog.dismiss();
        }
    }

    /**
     * Stores the item that rename() will act on; rename does nothing until this is set.
     */
    @Override
    public void setRenameInfo(CloudFileInfoModel info) {
        mRenameInfo = info;
    }

    @Override
    public CloudFileInfoModel getRenameInfo() {
        return mRenameInfo;
    }

    /**
     * The listener removes itself when it fires, so the dismiss, toast and clearing of mMoveFiles
     * happen once per progress run and do not repeat on later runs.
     */
    @Override
    public void startProgressView(@StringRes final int str) {
        fileProgressDialog.startProgress();
        fileProgressDialog.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
            @Override
            public void onProcessCompleted() {

                mFileManagerBasePresenter.dismissMoveFileDialog();
                if (mActivity != null) {
                    ToastUtil.showDefaultToast(mActivity.getApplicationContext(), str);
                }
                mMoveFiles.clear();
                fileProgressDialog.removeProcessListener(this);
            }
        });
    }

    /**
     * Shows details for the first selected item only; an empty or null selection does nothing.
     * Received-share items hide their full path.
     */
    @Override
    public void clickInfo() {
        List<CloudFileInfoModel> selected = FileManager.getSelected(mFileManagerBasePresenter.getCloudFilePageModel());


        CloudFileInfoModel model = null;
        if (selected != null && selected.size() > 0) {
            model = selected.get(0);
        }
        if (model == null) {
            return;
        }

        boolean isHideFullPath = model.isRecShare();
        BottomBarParameter param = bottomBarParamBuilder.withOptModel(model)
                .withIsHideFullPath(isHideFullPath).build();
        bottomBarHelper.clickItem(ItemType.DETAIL_INFO, param);
    }

    /**
     * Needs the user to be online and logged in; only the first selected item is renamed, and the
     * rename dialog comes from the bottom bar's rename action.
     */
    @Override
    public void clickRename() {
        if (!UserData.getInstance(mActivity.getApplicationContext()).isOnlineAndLogined()) {
            return;
        }
        List<CloudFileInfoModel> selected = FileManager.getSelected(mFileManagerBasePresenter.getCloudFilePageModel());
        if (selected == null || selected.size() == 0)
            return;

        CloudFileInfoModel model = selected.get(0);
        showBottomBarRenameDialog(model, false);
    }

    /**
     * Folders get the new name as typed. Files keep their old extension from the last dot: old
     * name "notes.v2.txt" with input "draft" becomes "draft.txt". A name without a dot gets no
     * suffix.
     */
    @Override
    public void rename(String newName) {
        if (mRenameInfo == null) {
            return;
        }
        if (mRenameInfo.isFolder()) {
            mFileManagerLogic.renameCatalog(mActivity, mRenameInfo.getFileID(), newName, mRenameInfo.getParentCatalogID(), mCurPhoneNumber, false);
        } else {
            final String oldFileName = mRenameInfo.getName();
            if (oldFileName.contains(".")) {
                newName += oldFileName.substring(oldFileName.lastIndexOf("."));
            }
            mFileManagerLogic.renameFile(mActivity, mRenameInfo.getFileID(), mRenameInfo.getName(), newName, mRenameInfo.getParentCatalogID(), mCurPhoneNumber, false);
        }
    }

    /**
     * Passes the whole selection plus share logic to the cancel-share action, then records the
     * click event.
     */
    @Override
    public void clickCancelShare() {
        List<CloudFileInfoModel> selected = FileManager.getSelected(mFileManagerBasePresenter.getCloudFilePageModel());
        BottomBarParameter param = bottomBarParamBuilder.withBases(selected)
                .withIShareLogic(mShareLogic).build();
        bottomBarHelper.clickItem(ItemType.CANCEL_SHARE, param);
        FileRecord.record("Andriod.Share.Click.BatchCancelShare");
    }

    /**
     * Needs the user to be online and logged in. The selection is stored in mMoveFileTempList so
     * that moveFiles can use it after the user picks a target folder.
     */
    @Override
    public void clickMove() {
        if (!UserData.getInstance(mActivity.getApplicationContext()).isOnlineAndLogined()) {
            return;
        }
        List<CloudFileInfoModel> selected = FileManager.getSelected(mFileManagerBasePresenter.getCloudFilePageModel());
        if (selected == null || selected.size() == 0) {
            return;
        }
        mMoveFileTempList = selected;
        BottomBarParameter param = bottomBarParamBuilder.withBases(selected).build();
        bottomBarHelper.clickItem(ItemType.MOVE, param);
    }

    /**
     * Received-share items get their id path built by the base presenter first. On confirm, the
     * ids to delete go to the base presenter's deleting list and deleteRequestCommit refreshes the
     * view; no dialog is passed for it to close.
     */
    @Override
    public void clickDelete() {

        List<CloudFileInfoModel> selected = FileManager.getSelected(mFileManagerBasePresenter.getCloudFilePageModel());
        for (CloudFileInfoModel model : selected) {
            if (model.isRecShare()) {
                //拼接file路径
                mFileManagerBasePresenter.setIdPath(model);
            }
        }
        BottomBarParameter param = bottomBarParamBuilder.withIFileManagerLogic(mFileManagerLogic)
                .withBases(selected).withIsBatch(true).withPageType(BottomBarParameter.PageType.cloud)
                .withConfirmListener(new DeleteAction.ConfirmListener() {
                    @Override
                    public void onDeleteConfirm(List<String> needDeleteIds) {
                        mFileManagerBasePresenter.addToDeletingsList(needDeleteIds);
                        deleteRequestCommit(null);
                    }
                }).build();
        bottomBarHelper.clickItem(ItemType.DELETE, param);
    }

    /**
     * The event is recorded before the login check, so it is counted even when the click then does
     * nothing.
     */
    @Override
    public void clickPdfTool() {

        RecordPackageUtils.getInstance().get("Android.SecondMenu.PdfTool").finishSimple(mActivity, true);
        if (!UserData.getInstance(mActivity.getApplicationContext()).isOnlineAndLogined()) {
            return;
        }
        List<CloudFileInfoModel> selected = FileManager.getSelected(mFileManagerBasePresenter.getCloudFilePageModel());
        if (selected == null || selected.size() == 0) {
            return;
        }
        LogUtil.i("FileSecondBarPresenterImpl", "clickPdfTool");
        CloudFileInfoModel model = selected.get(0);

        if (null == model) {
            return;
        }
        // 100 * 1024 * 1024 is 104,857,600 bytes; a file of exactly that size or larger gets the
        // limit tip instead of the PDF tool dialog.
        if (model.getSize() >= 100 * 1024 * 1024) {
            LimitedFileTipDialog limitedFileTipDialog = new LimitedFileTipDialog(mActivity);
            limitedFileTipDialog.show();
            return;
        }
        SharePdfToolBottomDialog sharePdfToolBottomDialog = new SharePdfToolBottomDialog(mActivity, selected.get(0));
        sharePdfToolBottomDialog.show();
    }

    /**
     * Debounce: the first click sets the flag false and shares; further clicks within 1000 ms are
     * ignored until the main-thread runnable sets it back to true.
     */
    @Override
    public void clickShare() {
        FileRecord.record("Android.OnlinePreview.CloudDiskShare");
        if (mIsFastDouble) {
            mIsFastDouble = false;
            shareClick();

            TaskScheduler.postMainDelayed(new Runnable() {

                @Override
                public void run() {
                    mIsFastDouble = true;
                }
            }, 1000);
        }
    }

    /**
     * The share callback leaves edit mode after a share choice and shows a toast for a failure
     * code, skipping both once the activity is gone; a group share is sent on to queryIsJoinGroup.
     */
    private void shareClick() {
        List<CloudFileInfoModel> selected = FileManager.getSelected(mFileManagerBasePresenter.getCloudFilePageModel());
        BottomBarParameter param = bottomBarParamBuilder.
                withBases(selected).withIShareOperator(bottomBarHelper.getiShareOperator())
                .withIShareCallBack(new IShareOperator.ShareCallBack() {
                    @Override
                    public void afterChoiceShare() {
                        if (mActivity == null || mActivity.isFinishing()) {
                            return;
                        }
                        mFileManagerBasePresenter.modifyClick(false);
                    }

                    @Override
                    public void getShareLinkFail(int fail) {
                        if (mActivity == null || mActivity.isFinishing()) {
                            return;
                        }
                        FileManager.doToastTips(fail);
                    }

                    @Override
                    public void shareGroups(List<CloudFileInfoModel> files) {
                        queryIsJoinGroup();
                    }

                    @Override
                    public void handleShareCoutMessage(Message msg) {

                    }
                }).build();
        bottomBarHelper.clickItem(ItemType.SHARE, param);
    }

    /**
     * Needs the user to be online and logged in. The first item goes to the share-copy action, and
     * the full selection is stored for copyFiles; the event is recorded even when the selection is
     * empty.
     */
    @Override
    public void clickShareCopy() {
        if (!UserData.getInstance(mActivity.getApplicationContext()).isOnlineAndLogined()) {
            return;
        }
        List<CloudFileInfoModel> selected = FileManager.getSelected(mFileManagerBasePresenter.getCloudFilePageModel());
        if (selected != null && selected.size() != 0) {
            mCopyTempFileList = selected;
            BottomBarParameter param = bottomBarParamBuilder.withOptModel(selected.get(0)).build();
            bottomBarHelper.clickItem(ItemType.SHARE_COPY, param);
        }
        FileRecord.record("Andriod.Share.Click.Copy");
    }

    /**
     * Passes the current selection and file logic to the download action without a login or
     * emptiness check, then records the click event.
     */
    @Override
    public void clickDownload() {
        BottomBarParameter param = bottomBarParamBuilder.
                withBases(FileManager.getSelected(mFileManagerBasePresenter.getCloudFilePageModel())).withIFileManagerLogic(mFileManagerLogic).build();
        bottomBarHelper.clickItem(ItemType.DOWNLOAD, param);
        FileRecord.record("Andriod.Share.Click.Download");
    }

    @Override
    public void clickDeleteShare() {
        if (!UserData.getInstance(mActivity.getApplicationContext()).isOnlineAndLogined()) {
            return;
        }
        List<CloudFileInfoModel> selected = FileManager.getSelected(mFileManagerBasePresenter.getCloudFilePageModel());
        if (selected == null || selected.size() == 0)
            return;

        // Only the first selected item is used. Its id path is the current folder's id path plus
        // "/" plus its file id, so folder path "r/a" and file id "f1" give "r/a/f1".
        CloudFileInfoModel model = selected.get(0);
        //拼接file路径
        model.setIdPath(mFileManagerBasePresenter.getCloudFileInfoModel().getIdPath() + "/" + model.getFileID());

        BottomBarParameter param = bottomBarParamBuilder.withOptModel(model)
                .withIShareLogic(mShareLogic).withDeleteShareCallback(new DeleteShareAction.Callback() {
                    @Override
                    public void onDeleteShareStart(CloudFileInfoModel file) {
                        // When the action starts, the shared progress dialog is set to type 0,
                        // reset and shown, and the file is remembered in mDeleteShareTempFile.
                        fileProgressDialog.setDialogType(0);
                        fileProgressDialog.resetRandomProgress();
                        fileProgressDialog.show();
                        mDeleteShareTempFile = file;
                    }
                }).build();
        bottomBarHelper.clickItem(ItemType.DELETE_SHARE, param);
        FileRecord.recordWithContentId("Andriod.Share.Click.LeaveShare", "");
    }

    @Override
    public void clickToAlbum() {
        // Without a network connection only a toast is shown. The loading dialog is shown only
        // while the activity is alive.
        boolean checkNetworkV2 = NetworkUtil.checkNetworkV2(mActivity.getApplicationContext());
        if (!checkNetworkV2) {
            ToastUtil.showDefaultToast(mActivity.getApplicationContext(), R.string.cloud_home_page_net_error);
            return;
        }
        final Dialog dialog = new MCloudProgressDialog(mActivity, "加载中", true);
        if (mActivity != null && !mActivity.isFinishing()) {
            dialog.show();
        }
        // Whenever the loading dialog closes, whether from the finish or error callback or
        // otherwise, the helper's family-album share is stopped.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (bottomBarHelper != null) {
                    bottomBarHelper.stopShareToFamilyAlbum();
                }
            }
        });
        List<CloudFileInfoModel> selected = FileManager.getSelected(mFileManagerBasePresenter.getCloudFilePageModel());
        // A fresh builder is used here, not the shared one, with the login logic and a callback
        // that closes the loading dialog on finish or error.
        BottomBarParameter param = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter().withBases(selected)
                .withILoginLogic(mLoginLogic)
                .withOnShareToFamilyAlbumClickListener(new ShareToFamilyAlbumAction.ShareToHeAlbumRunnable.OnFinishCallBack() {
                    @Override
                    public void onError() {
                        if (!mActivity.isFinishing() && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (!mActivity.isFinishing() && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }).build();
        // The benefit check gets the number of selected items; if it fails, the loading dialog is
        // closed and the helper is never called.
        VipOperation vipOperation = new VipOperation("RHR004");
        if (vipOperation.queryAvailableBenefit(mActivity, selected.size())) {
            bottomBarHelper.clickItem(ItemType.SHARE_TO_FAMILY_ALBUM, param);
        } else {
            if (!mActivity.isFinishing() && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * The collect event is recorded before the selection check; an empty selection then does
     * nothing.
     */
    @Override
    public void clickAddCollect() {
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.Personal.CollectBtn");
        recordPackage.builder().setDefault(mActivity).setOther("key: Type value: 1");
        recordPackage.finish(true);
        List<CloudFileInfoModel> selected = FileManager.getSelected(mFileManagerBasePresenter.getCloudFilePageModel());
        if (null == selected || selected.size() == 0) {
            return;
        }
        addCollect(selected);
    }

    /**
     * Passes the selection as a batch with file logic to the safebox move-in action; progress is
     * then driven by showSafeboxMoveProcessDialog and startSafeboxProcess.
     */
    @Override
    public void clickMoveSafeBox() {
        List<CloudFileInfoModel> selected = FileManager.getSelected(mFileManagerBasePresenter.getCloudFilePageModel());
        BottomBarParameter param = bottomBarParamBuilder.withBases(selected)
                .withIFileManagerLogic(mFileManagerLogic)
                .withIsBatch(true)
                .withOnMoveToSafeBoxAllCheckPassListener(new OnMoveToSafeBoxAllCheckPassListener() {
                    @Override
                    public void onCheckPass() {
                    }
                }).build();
        bottomBarHelper.clickItem(ItemType.SAFE_BOX_MOVE_IN, param);
        FileRecord.record("Android.SecondMenu.Click.Safe");
    }

    /**
     * Same 100 MiB limit as clickPdfTool. When the tip dialog is confirmed, a conversion type is
     * worked out and OfficeToPdfActivity opens for the first selected item.
     */
    @Override
    public void clickTurnToPdf() {
        final List<CloudFileInfoModel> selected = FileManager.getSelected(mFileManagerBasePresenter.getCloudFilePageModel());
        if (selected == null || selected.size() == 0) {
            return;
        }
        LogUtil.i("DateAndCategoryBottomBarImpl", "clickTurnToPdf");
        //目前一个文件
        final CloudFileInfoModel info = selected.get(0);
        if (null == info) {
            return;
        }
        if (info.getSize() >= 100 * 1024 * 1024) {
            LimitedFileTipDialog limitedFileTipDialog = new LimitedFileTipDialog(mActivity);
            limitedFileTipDialog.show();
            return;
        }
        AlertDialogFactory.createFactory(mActivity).getPdfTipsDialog(new AlertDialogFactory.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                RecordPackageUtils.getInstance().get("Android.intoPdfToolPermitPopup.Yes").finishSimple(mActivity, true);
                // 5 stays as the type when neither the suffix nor the name gives one.
                int type = 5;

                // The content suffix wins over the name. From a name, the text after the last dot
                // is used: "plan.docx" gives "docx"; a name without a dot gives lastIndexOf -1, so
                // the whole name is used; a name ending in a dot gives an empty string and keeps
                // 5.
                if (null != info) {
                    String suffixName = info.getContentSuffix();
                    String contentName = info.getName();
                    if (!TextUtils.isEmpty(suffixName)) {
                        type = BottomBarItemPre.getConvertType(suffixName);
                    } else if (!TextUtils.isEmpty(contentName)) {
                        String substring = contentName.substring(contentName.lastIndexOf(".") + 1);
                        if (!TextUtils.isEmpty(substring)) {
                            type = BottomBarItemPre.getConvertType(substring);
                        }
                    }
                }

                OfficeToPdfActivity.start(mActivity, type, info);
            }
        }, new AlertDialogFactory.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                RecordPackageUtils.getInstance().get("Android.intoPdfToolPermitPopup.No").finishSimple(mActivity, true);
            }
        });
    }

    @Override
    public BottomBarHelperImpl getBottomBarHelper() {
        return bottomBarHelper;
    }

    /**
     * The event is recorded before the login and selection checks, so it is counted even when
     * nothing is cancelled.
     */
    @Override
    public void clickCancelCollect() {
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.Personal.CancelCollectBtn");
        recordPackage.builder().setDefault(mActivity).setOther("key: Type value: 1");
        recordPackage.finish(true);

        if (!UserData.getInstance(mActivity.getApplicationContext()).isOnlineAndLogined()) {
            return;
        }
        List<CloudFileInfoModel> selected = FileManager.getSelected(mFileManagerBasePresenter.getCloudFilePageModel());
        if (null == selected || selected.size() == 0) {
            return;
        }
        cancelCollect(selected);
    }

    /**
     * With no network only a toast is shown. A failure with error code "9615" shows the
     * add_collect_fail dialog and a list-reset broadcast; other failures go to
     * isCollectSuccess(false).
     */
    private void addCollect(final List<CloudFileInfoModel> selectDatas) {
        if (!model.isNetWorkConnected(mActivity)) {
            ToastUtil.showDefaultToast(mActivity, mActivity.getResources().getString(R.string.collect_no_net_tip));
            return;
        }
        model.addCollection(selectDatas, new ApiCallback<AddCollectionListResult>() {
            @Override
            public void fail(Call<AddCollectionListResult> call, McloudError mCloudError, Throwable throwable) {
                if ("9615".equals(mCloudError.errorCode)) {
                    MCloudProgressDialog collectDialog = (MCloudProgressDialog) showProgressDialog(mActivity.getString(R.string.add_collect_fail));
                    if (collectDialog != null) {
                        closeDialog(collectDialog);
                    }
                    LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("action_reset_personal_list_state"));

                } else {
                    isCollectSuccess(false);
                }

            }

            @Override
            public void success(Call<AddCollectionListResult> call, AddCollectionListResult result) {

                if (null != result) {
                    String resultCode = result.getResultCode();
                    LogUtil.i("addCollect", "addCollect code = " + resultCode);
                    // Under code "0", partial success counts as success: 3 selected with 2
                    // failures gives 3 - 2 = 1 > 0, success; 2 selected with 2 failures gives 0,
                    // failure. A null result, or a null result body under "0", produces no dialog
                    // or broadcast.
                    if ("0".equals(resultCode)) {
                        AddCollectionListRes addCollectionListRes = result.addCollectionListRes;
                        if (addCollectionListRes != null) {
                            FailCollectionList failCollectionList = addCollectionListRes.failCollectionList;
                            if (failCollectionList != null) {
                                List<FailCollectionInfo> failCollectionInfo = failCollectionList.failCollectionInfo;
                                if (failCollectionInfo != null && failCollectionInfo.size() > 0) {
                                    if ((selectDatas.size() - failCollectionInfo.size()) > 0) {
                                        isCollectSuccess(true);
                                    } else {
                                        isCollectSuccess(false);
                                    }
                                } else {
                                    isCollectSuccess(true);
                                }
                            } else {
                                isCollectSuccess(true);
                            }
                        }
                    } else if ("9615".equals(resultCode)) {
                        // Result code "9615" gets the same feedback as the "9615" failure path;
                        // any other non-"0" code is reported as failure.
                        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("action_reset_personal_list_state"));
                        MCloudProgressDialog collectDialog = (MCloudProgressDialog) showProgressDialog(mActivity.getString(R.string.add_collect_fail));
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
     * Works like addCollect, except that there is no special "9615" handling, a missing result
     * body under "0" counts as success, and a non-"0" result code produces no feedback.
     */
    private void cancelCollect(final List<CloudFileInfoModel> selectDatas) {
        if (!model.isNetWorkConnected(mActivity)) {
            ToastUtil.showDefaultToast(mActivity, mActivity.getResources().getString(R.string.collect_no_net_tip));
            return;
        }
        model.cancelCollection(selectDatas, new ApiCallback<CancelCollectionListResult>() {
            @Override
            public void fail(Call<CancelCollectionListResult> call, McloudError mCloudError, Throwable throwable) {
                isCancelCollectSuccess(false);
            }

            @Override
            public void success(Call<CancelCollectionListResult> call, CancelCollectionListResult result) {
                if (null != result) {
                    String resultCode = result.getResultCode();
                    LogUtil.i("cancelCollect", "addCollect code = " + resultCode);

                    if ("0".equals(resultCode)) {
                        CancelCollectionListRes cancelCollectionListRes = result.cancelCollectionListRes;

                        if (cancelCollectionListRes != null) {
                            FailCollectionList failCollectionList = cancelCollectionListRes.failCollectionList;
                            if (failCollectionList != null) {
                                List<FailCollectionInfo> failCollectionInfo = failCollectionList.failCollectionInfo;
                                if (failCollectionInfo != null && failCollectionInfo.size() > 0) {
                                    // Partial success counts as success, by the same
                                    // selected-minus-failed count as in addCollect.
                                    if ((selectDatas.size() - failCollectionInfo.size()) > 0) {
                                        isCancelCollectSuccess(true);
                                    } else {
                                        isCancelCollectSuccess(false);
                                    }
                                } else {
                                    isCancelCollectSuccess(true);
                                }
                            } else {
                                isCancelCollectSuccess(true);
                            }
                        } else {
                            isCancelCollectSuccess(true);
                        }

                    }
                }
            }
        });
    }

    /**
     * 根据接口获取到是否收藏成功的结果，去显示吐司
     *
     * @param flag true 成功
     */
    private void isCollectSuccess(boolean flag) {
        // Both outcomes send the list-reset broadcast; only success also sends the refresh
        // broadcast. Each dialog closes itself after 1500 ms.
        if (flag) {
            MCloudProgressDialog collectDialog = (MCloudProgressDialog) showProgressDialog(mActivity.getString(R.string.collect_success_tip));
            if (collectDialog != null) {
                closeDialog(collectDialog);
            }
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("action_personal_cloud_refresh"));
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("action_reset_personal_list_state"));
        } else {
            MCloudProgressDialog collectDialog = (MCloudProgressDialog) showProgressDialog(mActivity.getString(R.string.collect_fail_tip));
            if (collectDialog != null) {
                closeDialog(collectDialog);
            }
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("action_reset_personal_list_state"));
        }
    }

    /**
     * 根据接口获取到是否取消收藏成功的结果，去显示吐司
     *
     * @param flag true 成功
     */
    private void isCancelCollectSuccess(boolean flag) {
        // Same pattern as isCollectSuccess, using the cancel-collect messages.
        if (flag) {
            MCloudProgressDialog collectDialog = (MCloudProgressDialog) showProgressDialog(mActivity.getString(R.string.cancel_collect_success_tip));
            if (collectDialog != null) {
                closeDialog(collectDialog);
            }
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("action_personal_cloud_refresh"));
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("action_reset_personal_list_state"));
        } else {
            MCloudProgressDialog collectDialog = (MCloudProgressDialog) showProgressDialog(mActivity.getString(R.string.cancel_collect_fail_tip));
            if (collectDialog != null) {
                closeDialog(collectDialog);
            }
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("action_reset_personal_list_state"));
        }
    }

    /**
     * The icon is chosen by comparing the message text with resource strings: the two success tips
     * get the done icon, the three failure tips get the fault icon, and any other message gets no
     * icon. The dialog is shown at once and returned so that closeDialog can dismiss it.
     */
    protected Dialog showProgressDialog(String message) {
        Drawable drawable = null;
        if (mActivity.getString(R.string.collect_success_tip).equals(message) || mActivity.getString(R.string.cancel_collect_success_tip).equals(message)) {
            drawable = mActivity.getResources().getDrawable(R.drawable.cleandone_icon);
        } else if (mActivity.getString(R.string.add_collect_fail).equals(message) || mActivity.getString(R.string.collect_fail_tip).equals(message) || mActivity.getString(R.string.cancel_collect_fail_tip).equals(message)) {
            drawable = mActivity.getResources().getDrawable(R.drawable.cleanfault_icon);
        }
        MCloudProgressDialog dialog = new MCloudProgressDialog(mActivity, message, drawable, true);
        dialog.show();
        return dialog;
    }

    /**
     * new Handler() binds to the looper of the calling thread, so this must be called on a looper
     * thread; the dialog is dismissed 1500 ms later.
     */
    private void closeDialog(final MCloudProgressDialog collectDialog) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                collectDialog.dismiss();
            }
        }, 1500);
    }

    /**
     * The helper gets the base presenter's handler; the builder made here is the one shared by the
     * click handlers.
     */
    private void initSecondBarUtil() {
        bottomBarHelper = new BottomBarHelperImpl(mActivity, mFileManagerBasePresenter.getHandler());
        fileProgressDialog = new FileProgressDialog(mActivity, 0);
        bottomBarParamBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
    }

    /**
     * Returns mDeleteTempFiles as it stands, which may be null.
     */
    @Override
    public List<CloudFileInfoModel> getDeleteTempFiles() {
        return mDeleteTempFiles;
    }

    /**
     * Creates a new type-1 dialog on every call and shows it only while the activity is alive;
     * startSafeboxProcess then starts its progress.
     */
    protected void showSafeboxMoveProcessDialog() {
        safeboxMoveInProcessDialog = new FileProgressDialog(mActivity, 1);
        if (mActivity != null && !mActivity.isFinishing() &&
                safeboxMoveInProcessDialog != null && !safeboxMoveInProcessDialog.isShowing()) {
            safeboxMoveInProcessDialog.show();
        }
    }

    /**
     * Adds the stored selection to mMoveFiles before filtering, so mMoveFiles also holds items
     * that are filtered out. Does nothing when clickMove stored no selection.
     */
    @Override
    public void moveFiles(CloudFileInfoModel selectedFileModel) {
        if (mMoveFileTempList != null) {
            mMoveFiles.addAll(mMoveFileTempList);
        }

        if (mMoveFileTempList != null && mMoveFileTempList.size() > 0) {
            //去除同级目录情况
            List<CloudFileInfoModel> needRemoveList = new ArrayList<>();
            // Items whose parent is already the target are dropped: moving A (parent P) and B
            // (parent Q) into P moves only B; if every item is dropped, a toast is shown instead.
            for (CloudFileInfoModel info : mMoveFileTempList) {
                if (!StringUtils.isEmpty(info.getParentCatalogID())) {
                    if (info.getParentCatalogID().equals(selectedFileModel.getFileID())) {
                        needRemoveList.add(info);
                    }
                }
            }
            mMoveFileTempList.removeAll(needRemoveList);
            if (mMoveFileTempList.size() == 0) {
                ToastUtil.showDefaultToast(mActivity.getApplicationContext(), R.string.nd_select_self_folder);
                return;
            }
            // Splits the remaining items into file ids and folder ids, because the move and copy
            // requests take them as separate arrays.
            List<CloudFileInfoModel> movingImageList = new ArrayList<>();
            List<CloudFileInfoModel> movingFolderList = new ArrayList<>();
            for (CloudFileInfoModel info : mMoveFileTempList) {
                if (info.isFolder()) {
                    movingFolderList.add(info);
                } else {
                    movingImageList.add(info);
                }
            }
            int fileLenght = movingImageList.size();
            int folderLength = movingFolderList.size();

            String[] fileIds = new String[fileLenght];
            String[] folderIDs = new String[folderLength];
            for (int i = 0; i < fileLenght; i++) {
                CloudFileInfoModel model = movingImageList.get(i);
                fileIds[i] = model.getFileID();
            }

            for (int i = 0; i < folderLength; i++) {
                CloudFileInfoModel model = movingFolderList.get(i);
                folderIDs[i] = model.getFileID();
            }
            // Clearing and nulling the stored list means a second call without a fresh clickMove
            // does nothing.
            mMoveFileTempList.clear();
            mMoveFileTempList = null;

            //这层走copy逻辑
            if (selectedFileModel.isRecShare()) {
                // A target inside a received share is copied rather than moved, shown with the
                // type-1 progress dialog; its dismiss listener calls modifyClick(false) and
                // removes itself so it fires once.
                fileProgressDialog.setDialogType(1);
                fileProgressDialog.resetRandomProgress();
                fileProgressDialog.setOnDisMissListener(new FileProgressDialog.OnDisMissListener() {
                    @Override
                    public void onDismiss() {
                        mFileManagerBasePresenter.modifyClick(false);
                        fileProgressDialog.removeOndismissListener(this);
                    }
                });
                fileProgressDialog.show();
                mFileManagerLogic.copyFileToShare(mActivity, mCurPhoneNumber,
                        fileIds, folderIDs, selectedFileModel.getIdPath());
            } else {
                // A normal move sends mMoveFiles, the id arrays, the target folder id and the
                // parent catalog id worked out by FilePath from the current folder.
                mFileManagerLogic.moveFile(mActivity, mMoveFiles, mCurPhoneNumber, fileIds, folderIDs, selectedFileModel.getFileID(), FilePath.getParentCatalogId(mFileManagerBasePresenter.getCloudFileInfoModel(), mFileManagerBasePresenter.getCatalogID()));
            }
        }
    }

    @Override
    public void clearMoveFiles() {
        if (mMoveFiles != null) {
            mMoveFiles.clear();
        }
    }

    /**
     * Needs clickShareCopy to have stored a selection. Each item gets its id path from the base
     * presenter, and the id paths, not plain file ids, are sorted into folder and content lists.
     */
    @Override
    public void copyFiles(CloudFileInfoModel selectedFileModel) {
        if (mCopyTempFileList == null || mCopyTempFileList.size() == 0) {
            return;
        }
        List<String> catalogIDs = new ArrayList<>();
        List<String> contentIDs = new ArrayList<>();
        for (CloudFileInfoModel fileInfo : mCopyTempFileList) {
            mFileManagerBasePresenter.setIdPath(fileInfo);
            //记行为
            if (FileManager.isOnRecShare(fileInfo)) {
                // Only items from a received share get the user-share click recorded.
                FileRecord.recordCloudFile(mActivity, "Android.Click.UserShare", fileInfo);
            }
            if (fileInfo.isFolder()) {
                LogUtil.i("catalogIDs", "fileInfoModel.getIdPath() = " + fileInfo.getIdPath());
                catalogIDs.add(fileInfo.getIdPath());
            } else {
                LogUtil.i("contentIDs", "fileInfoModel.getIdPath() = " + fileInfo.getIdPath());
                contentIDs.add(fileInfo.getIdPath());
            }
        }

        // A single item is copied directly behind a progress dialog; an existing
        // normalProgressDialog, possibly created by showLoadingDialog with another message, is
        // reused as it is.
        if (mCopyTempFileList.size() == 1) {
            if (normalProgressDialog == null) {
                normalProgressDialog = new MCloudProgressDialog(mActivity, "转存中", true);
            }
            if (mActivity != null && !mActivity.isFinishing()) {
                normalProgressDialog.show();
            }
            mFileManagerLogic.copyCloudFile(mActivity, mCurPhoneNumber, contentIDs.toArray(new String[0]), catalogIDs.toArray(new String[0]), selectedFileModel.getFileID(), "");
        } else {
            // Two or more items go through a batch task request with the same id lists and target
            // folder.
            mFileManagerLogic.createBatchOprTask(mActivity, mCopyTempFileList, null, mCurPhoneNumber, contentIDs.toArray(new String[0]), catalogIDs.toArray(new String[0]), selectedFileModel.getFileID(), 318767216);
        }

    }

    @Override
    public void exitShare() {

    }

    /**
     * Closes the share operator's progress dialog and its other dialog when an operator is set.
     */
    @Override
    public void releaseShareOperator() {
        if (null != mShareOperator) {
            mShareOperator.dismissProgressDialog();
            mShareOperator.dismissDialog();
        }
    }

    /**
     * Builds the current folder's display path from the current folder model and the parent cache.
     */
    protected String getFullName() {
        return FilePath.getFullCnPath(mFileManagerBasePresenter.getCloudFileInfoModel(), mFileManagerBasePresenter.getFileCache().getParentCache());
    }

    /**
     * In note-share mode the selection is skipped and null bases are passed; otherwise an empty
     * selection shows a toast and stops. Offline, note-share mode also sends an empty message to
     * MessageCenter, and both modes show an offline toast.
     */
    @Override
    public void queryIsJoinGroup() {
        List<CloudFileInfoModel> selected = null;
        if (!mIsNoteShare) {

            selected = FileManager.getSelected(mFileManagerBasePresenter.getCloudFilePageModel());

            if (selected == null || selected.size() <= 0) {
                ToastUtil.showDefaultToast(mActivity.getApplicationContext(), R.string.activity_hint_down_selected);
                return;
            }
        }

        if (!NetworkUtil.checkNetwork(mActivity)) {//无网情况下
            if (mIsNoteShare) {
                MessageCenter.getInstance().sendEmptyMessage(536871061);
            }
            ToastUtil.showDefaultToast(mActivity, R.string.transfer_offline_no_operate);
            return;
        }
        // The loading dialog opens before the group action runs; the action is expected to close
        // it through disMissLoadingDialog.
        showLoadingDialog(R.string.loading_tip);
        BottomBarParameter.BottomBarParameterBuilder builder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
        builder.
                withBases(selected).withPageType(BottomBarParameter.PageType.cloud).withIFileManagerLogic(mFileManagerLogic);
        // Only note-share mode adds the note flag and file path; a fresh builder keeps these out
        // of the shared builder.
        BottomBarParameter param = mIsNoteShare ?
                builder.withIsNoteShare(true).withNoteShareFilePath(mNoteShareFilePath).build()
                : builder.build();

        bottomBarHelper.clickItem(ItemType.GROUP, param);
        FileRecord.record("Android.SecondMenu.Click.SharedGroup");
    }

    /**
     * Does nothing until the helper has created its share-to-group action.
     */
    @Override
    public void toSelectshareGroup(List<CloudFileInfoModel> list) {
        if (null != bottomBarHelper.getShareToGroupAction()) {
            bottomBarHelper.getShareToGroupAction().toSelectshareGroup(list);
        }
    }

    /**
     * Rebuilds both id lists from the current selection, putting folder ids in the catalog list
     * and file ids in the content list and skipping null entries; nothing is sent when the
     * selection is empty or the group action is missing.
     */
    @Override
    public void uploadConsToGroCatalogReq(String groupNmae, String groupId) {
        List<CloudFileInfoModel> selected = FileManager.getSelected(mFileManagerBasePresenter.getCloudFilePageModel());
        mUploadCatalogLis.clear();
        mUploadContentList.clear();
        if (null != selected && selected.size() > 0) {
            for (int i = 0; i < selected.size(); i++) {

                if (null != selected.get(i)) {
                    if (selected.get(i).isFolder()) {
                        mUploadCatalogLis.add(selected.get(i).getFileID());
                    } else {
                        mUploadContentList.add(selected.get(i).getFileID());
                    }
                }
            }
            if (null != bottomBarHelper.getShareToGroupAction()) {
                bottomBarHelper.getShareToGroupAction().shareToGroup
                        (FileManager.getSelected(mFileManagerBasePresenter.getCloudFilePageModel()),
                                groupId, groupNmae, mUploadCatalogLis, mUploadContentList, false);
            }
        }
    }

    /**
     * Passes the url argument to the report action through withOwnerAccount, using the shared
     * builder.
     */
    @Override
    public void reportFile(CloudFileInfoModel selectedFileModel, String url) {
        BottomBarParameter param = bottomBarParamBuilder.withOptModel(selectedFileModel).
                withOwnerAccount(url).build();
        bottomBarHelper.clickItem(ItemType.REPORT, param);
    }

    /**
     * Stores the note file path that queryIsJoinGroup sends in note-share mode.
     */
    @Override
    public void initNoteShareFilePath(String filePath) {
        this.mNoteShareFilePath = filePath;
    }

    /**
     * Sets only the activity, file logic, a helper on the given handler and the note-share flag.
     * The base presenter, dialogs, shared builder, phone number and other logic stay unset, so
     * methods that use them need the other constructor.
     */
    public FileSecondBarPresenterImpl(Activity activity, Handler handler) {
        mActivity = activity;
        mFileManagerLogic = (IFileManagerLogic) LogicBuilder.getInstance(mActivity.getApplicationContext()).getLogicByInterfaceClass(IFileManagerLogic.class);
        bottomBarHelper = new BottomBarHelperImpl(mActivity, handler);
        mIsNoteShare = true;
    }

    /**
     * 改名弹框，复用底部栏
     */
    private void showBottomBarRenameDialog(CloudFileInfoModel info, boolean isSearch) {
        // Uses a fresh builder for the rename action; if the helper then holds a rename action,
        // its dialog is given to the base presenter to show. clickRename passes isSearch as false.
        BottomBarParameter param = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter().withPageType(BottomBarParameter.PageType.cloud).
                withOptModel(info).withCurrentPhone(mCurPhoneNumber).withIFileManagerLogic(mFileManagerLogic).withIsSearchCloudFiles(isSearch).build();
        bottomBarHelper.clickItem(ItemType.RENAME, param);
        if (bottomBarHelper.getRenameAction() != null) {
            mFileManagerBasePresenter.showRenameDialog(bottomBarHelper.getRenameAction().getRenameDialog());
        }
    }
}
