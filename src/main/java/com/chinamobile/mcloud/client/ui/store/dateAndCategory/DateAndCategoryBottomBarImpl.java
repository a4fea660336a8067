/*
 * Carries out the bottom-bar actions of a date or category list page on whatever files the
 * presenter reports as selected. Most click handlers check that the user is online and logged in
 * and that the selection is non-empty, then build a BottomBarParameter and pass it to a
 * BottomBarHelperImpl under an ItemType. Collect and cancel-collect call CollectMCloudModel
 * directly and report through timed dialogs and local broadcasts. Results of rename, delete and
 * move arrive later as Messages, which handleStateMessage routes to refresh, toast or dialog
 * steps. Fields such as mRenameInfo and mMoveFileTempList carry the chosen items from a click to
 * those later steps, and the constructor must run first because it creates the helper, builder and
 * dialogs.
 */
package com.chinamobile.mcloud.client.ui.store.dateAndCategory;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.transfer.utils.ActivityUtils;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.collect.CollectMCloudModel;
import com.chinamobile.mcloud.client.ui.share.IShareOperator;
import com.chinamobile.mcloud.client.ui.share.LimitedFileTipDialog;
import com.chinamobile.mcloud.client.ui.share.OfficeToPdfActivity;
import com.chinamobile.mcloud.client.ui.share.SharePdfToolBottomDialog;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarActionFacade;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.DeleteAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.ShareToFamilyAlbumAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.move.OnMoveToSafeBoxAllCheckPassListener;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.BottomBarHelper;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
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

/**
 * 描述: 二级页面底部操作栏实现
 */

public class DateAndCategoryBottomBarImpl implements IDateAndCategoryBottomBar {

    /**
     * Taken from the presenter and used as the context for every dialog, toast and logic lookup;
     * selectedGroupPathSuccess also casts it to DateAndCategoryBaseAct, so it must be that type
     * when that method runs.
     */
    private Activity mActivity;

    /**
     * Runs each bottom-bar action by ItemType. It is created in initSecondBarUtil with the
     * activity and the presenter handler, and releaseBottomBar releases it.
     */
    private BottomBarHelperImpl bottomBarHelper;

    /**
     * User number read once in the constructor and passed on to rename, moveFile and
     * copyFileToShare.
     */
    private String mCurPhoneNumber;
    private IFileManagerLogic mFileManagerLogic;
    private IShareLogic mShareLogic;
    private ILoginLogic mLoginLogic;


    /**
     * One builder instance is reused by the delete, info, move, safe-box, share and share-copy
     * clicks, while rename, group and family-album clicks each start from a fresh
     * makeBottomBarParameter().
     */
    private BottomBarParameter.BottomBarParameterBuilder builder;
    private DateAndCategoryBasePresenter mBasePresenter;

    /**
     * Holds the list object last passed to clickDelete; onDeleteCompleted clears it.
     */
    private List<CloudFileInfoModel> mDeleteTempFiles = new ArrayList<>();

    /**
     * Item last sent to the rename dialog, kept so handleStateMessage can reopen the dialog for
     * the same item.
     */
    private CloudFileInfoModel mRenameInfo;//重命名的节点

    private CloudFileInfoModel mDeleteShareTempFile;  //删除分享的对象
    private CloudFileInfoModel mCopyTempFile;

    /**
     * Selection saved by clickMove and consumed by moveFiles, which clears it and sets it to null
     * once the move or copy request is sent.
     */
    private List<CloudFileInfoModel> mMoveFileTempList = new ArrayList<>();

    private List<CloudFileInfoModel> mMoveFiles = new ArrayList<>();//要移动的文件夹

    /**
     * Emptied and refilled with file IDs on each uploadConsToGroCatalogReq call.
     */
    private List<String> mUploadContentList = new ArrayList<>();
    private List<String> mUploadCatalogLis = new ArrayList<>();

    /**
     * The single loading dialog tracked by showLoadingDialog and disMissLoadingDialog; it stays
     * null until showLoadingDialog first runs.
     */
    private MCloudProgressDialog normalProgressDialog;

    private boolean mIsFastDouble = true;

    /**
     * Progress dialog used for deletes. It is created in the constructor, so disMissProcessDialog
     * and the listener methods use it without a null check.
     */
    private FileProgressDialog fileProgressDialog;

    /**
     * Used only by addCollect and cancelCollect, for the network check and the collection
     * requests.
     */
    private CollectMCloudModel model;

    /**
     * The presenter's handler, shared with BottomBarHelperImpl and with the download facade.
     */
    private Handler mHandler;


    /**
     * mActivity and mHandler are assigned before initSecondBarUtil because that method passes both
     * to the helper and the progress dialog. The three logic objects come from LogicBuilder, keyed
     * by interface class.
     */
    public DateAndCategoryBottomBarImpl(DateAndCategoryBasePresenter basePresenter) {
        this.mBasePresenter = basePresenter;
        this.mActivity = basePresenter.getActivity();
        mHandler = basePresenter.getHandler();
        mFileManagerLogic = (IFileManagerLogic) LogicBuilder
                .getInstance(mActivity.getApplicationContext())
                .getLogicByInterfaceClass(IFileManagerLogic.class);

        mShareLogic = (IShareLogic) LogicBuilder
                .getInstance(mActivity.getApplicationContext())
                .getLogicByInterfaceClass(IShareLogic.class);

        mLoginLogic = (ILoginLogic) LogicBuilder
                .getInstance(mActivity.getApplicationContext())
                .getLogicByInterfaceClass(ILoginLogic.class);
        mCurPhoneNumber = UserData.getInstance(CCloudApplication.getContext()).getUserNumber();
        initSecondBarUtil();
    }

    @Override
    public void clickAddCollect() {
        // The collect-button event is recorded before the selection check, so a tap is counted
        // even when nothing is selected.
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.Personal.CollectBtn");

        recordPackage.builder().setDefault(mActivity).setOther("key: Type value: 1");

        recordPackage.finish(true);

        List<CloudFileInfoModel> selectedList = mBasePresenter.getSelectedList();
        if (selectedList == null || selectedList.size() == 0) {
            return;
        }
        addCollect(selectedList);
    }

    @Override
    public void clickCancelCollect() {
        // The cancel-collect event is recorded first; the request is made only if something is
        // selected.
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.Personal.CancelCollectBtn");

        recordPackage.builder().setDefault(mActivity).setOther("key: Type value: 1");

        recordPackage.finish(true);

        List<CloudFileInfoModel> selectedList = mBasePresenter.getSelectedList();
        if (selectedList == null || selectedList.size() == 0) {
            return;
        }
        cancelCollect(selectedList);
    }

    @Override
    public void clickDelete() {
        // Delete runs only for an online, logged-in user with at least one selected item;
        // otherwise it returns without any message.
        if (!UserData.getInstance(mActivity.getApplicationContext()).isOnlineAndLogined()) {
            return;
        }
        List<CloudFileInfoModel> selectedList = mBasePresenter.getSelectedList();
        if (selectedList == null || selectedList.size() == 0) {
            return;
        }
        // Stores the same list reference that getSelectedList returned, not a copy, so the clear
        // in onDeleteCompleted empties that list object.
        mDeleteTempFiles = selectedList;
        BottomBarParameter bottomBarParameter = builder
                .withIFileManagerLogic(mFileManagerLogic)
                .withBases(selectedList)
                .withIsBatch(true)
                .withPageType(BottomBarParameter.PageType.cloud)
                .withConfirmListener(new DeleteAction.ConfirmListener() {
                    // The confirm callback is empty here; this class reacts to the delete outcome
                    // in onDeleteCompleted, which is reached from handleStateMessage.
                    @Override
                    public void onDeleteConfirm(List<String> selIds) {
                        //目前不需要这个方法在这个地方的回调
                    }
                })
                .build();
        bottomBarHelper.clickItem(ItemType.DELETE, bottomBarParameter);
    }

    @Override
    public void clickDownload() {
        // Passes the selection to the download facade with no login or empty check. downloadStart
        // is a separate public step that marks the selected items.
        BottomBarActionFacade.download(mActivity, mFileManagerLogic, mBasePresenter.getSelectedList(), mHandler);
    }

    @Override
    public void clickInfo() {
        if (!UserData.getInstance(mActivity.getApplicationContext()).isOnlineAndLogined()) {
            return;
        }

        List<CloudFileInfoModel> selectedList = mBasePresenter.getSelectedList();
        if (selectedList == null || selectedList.size() == 0) {
            return;
        }

        // Details are shown for the first selected item only, even when several are selected.
        BottomBarParameter bottomBarParameter = builder
                .withOptModel(selectedList.get(0))
                .build();
        bottomBarHelper.clickItem(ItemType.DETAIL_INFO, bottomBarParameter);
    }

    @Override
    public void clickMove() {
        if (!UserData.getInstance(mActivity.getApplicationContext()).isOnlineAndLogined()) {
            return;
        }
        List<CloudFileInfoModel> selectedList = mBasePresenter.getSelectedList();
        if (selectedList == null || selectedList.size() == 0) {
            return;
        }
        // Saved for moveFiles, which later receives the chosen target folder.
        mMoveFileTempList = selectedList;
        BottomBarParameter bottomBarParameter = builder
                .withBases(selectedList)
                .build();
        bottomBarHelper.clickItem(ItemType.MOVE, bottomBarParameter);
    }

    @Override
    public void clickMoveSafeBox() {
        if (!UserData.getInstance(mActivity.getApplicationContext()).isOnlineAndLogined()) {
            return;
        }

        List<CloudFileInfoModel> selectedList = mBasePresenter.getSelectedList();
        // Only the login state is checked here; the selection goes to the overload as it is,
        // including null or empty.
        clickMoveSafeBox(selectedList);
    }

    public void clickMoveSafeBox(List<CloudFileInfoModel> bases) {

        // The all-check-pass listener is empty, so this class does nothing extra once the safe-box
        // checks pass.
        BottomBarParameter bottomBarParameter = builder
                .withBases(bases)
                .withIFileManagerLogic(mFileManagerLogic)
                .withIsBatch(true)
                .withOnMoveToSafeBoxAllCheckPassListener(new OnMoveToSafeBoxAllCheckPassListener() {
                    @Override
                    public void onCheckPass() {

                    }
                })
                .build();
        bottomBarHelper.clickItem(ItemType.SAFE_BOX_MOVE_IN, bottomBarParameter);
    }

    @Override
    public void clickPdfTool() {
        // Recorded before the login check, so offline taps are counted too.
        RecordPackageUtils.getInstance().get("Android.SecondMenu.PdfTool").finishSimple(mActivity,true);

        if (!UserData.getInstance(mActivity.getApplicationContext()).isOnlineAndLogined()) {
            return;
        }

        List<CloudFileInfoModel> selectedList = mBasePresenter.getSelectedList();
        if (selectedList == null || selectedList.size() == 0) {
            return;
        }

        LogUtil.i("DateAndCategoryBottomBarImpl", "clickPdfTool");
        // Only the first selected item is used, and a null first item makes the tap do nothing.
        CloudFileInfoModel cloudFileInfoModel = selectedList.get(0);
        if (cloudFileInfoModel != null) {
            // Files of 100 * 1024 * 1024 = 104,857,600 bytes or more get the size-limit tip. A
            // 104,857,599-byte file opens the PDF tool dialog instead.
            if (cloudFileInfoModel.getSize() >= 100 * 1024 * 1024) {
                LimitedFileTipDialog limitedFileTipDialog = new LimitedFileTipDialog(mActivity);
                limitedFileTipDialog.show();
            } else {
                SharePdfToolBottomDialog sharePdfToolBottomDialog = new SharePdfToolBottomDialog(mActivity,selectedList.get(0));
                sharePdfToolBottomDialog.show();
            }
        }
    }

    @Override
    public void clickRename() {
        if (!UserData.getInstance(mActivity.getApplicationContext()).isOnlineAndLogined()) {
            return;
        }
        List<CloudFileInfoModel> selectedList = mBasePresenter.getSelectedList();
        if (selectedList == null || selectedList.size() == 0) {
            return;
        }
        // Renames only the first selected item; showBottomBarRenameDialog also records it in
        // mRenameInfo.
        showBottomBarRenameDialog(selectedList.get(0));
    }

    @Override
    public void clickShare() {
        // There is no login or empty check here. The current selection goes into the shared
        // builder together with the helper's own share operator.
        BottomBarParameter bottomBarParameter = builder
                .withBases(mBasePresenter.getSelectedList())
                .withIShareOperator(bottomBarHelper.getiShareOperator())
                .withIShareCallBack(new IShareOperator.ShareCallBack() {
                    @Override
                    public void afterChoiceShare() {
                        // After a share option is chosen, the presenter is switched to show mode
                        // 100, the same mode set after delete, move and some rename results.
                        mBasePresenter.setShowMode(100);
                    }

                    @Override
                    public void shareGroups(List<CloudFileInfoModel> selectList) {
                        // The list passed in is not used; queryIsJoinGroup reads the selection
                        // from the presenter again.
                        queryIsJoinGroup();
                    }

                    @Override
                    public void getShareLinkFail(int code) {
                        // The error toast is skipped once the activity is finishing.
                        if (mActivity != null && !mActivity.isFinishing()) {
                            FileManager.doToastTips(code);
                        }

                    }

                    @Override
                    public void handleShareCoutMessage(Message msg) {
                    }
                })
                .build();
        bottomBarHelper.clickItem(ItemType.SHARE, bottomBarParameter);
    }

    @Override
    public void clickShareCopy() {
        if (!UserData.getInstance(mActivity.getApplicationContext()).isOnlineAndLogined()) {
            return;
        }
        List<CloudFileInfoModel> selectedList = mBasePresenter.getSelectedList();
        if (selectedList == null || selectedList.size() == 0) {
            return;
        }
        // Share-copy works on the first selected item only, on the cloud page type.
        BottomBarParameter shareCopy = builder.withOptModel(selectedList.get(0))
                .withPageType(BottomBarParameter.PageType.cloud)
                .build();
        bottomBarHelper.clickItem(ItemType.SHARE_COPY, shareCopy);
    }

    @Override
    public void clickToAlbum() {

        if (!UserData.getInstance(mActivity.getApplicationContext()).isOnlineAndLogined()) {
            return;
        }
        final List<CloudFileInfoModel> selectedList = mBasePresenter.getSelectedList();
        if (selectedList == null || selectedList.size() == 0) {
            return;
        }
        // The loading dialog stays up while the family-album share runs, and it is shown only if
        // the activity is not finishing.
        String des = "加载中";
        final Dialog dialog = new MCloudProgressDialog(mActivity, des, true);
        if (!mActivity.isFinishing()) {
            dialog.show();
        }
        // Any dismissal stops the family-album share through the helper. That includes the user,
        // the finish or error callbacks, and the failed benefit check below.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (bottomBarHelper != null) {
                    bottomBarHelper.stopShareToFamilyAlbum();
                }
            }
        });

        // Built from a fresh builder rather than the shared one. It carries the login logic and
        // the finish callback that closes the dialog.
        BottomBarParameter bottomBarParameter = BottomBarParameter.BottomBarParameterBuilder
                .makeBottomBarParameter()
                .withBases(selectedList)
                .withILoginLogic(mLoginLogic)
                .withOnShareToFamilyAlbumClickListener(new ShareToFamilyAlbumAction.ShareToHeAlbumRunnable.OnFinishCallBack() {
                    @Override
                    public void onError() {
                        if (!mActivity.isFinishing()) {
                            dialog.dismiss();
                        }

                    }

                    @Override
                    public void onFinish() {
                        if (!mActivity.isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                })
                .build();


        // The benefit check receives the number of selected files. If it fails, the dialog is
        // closed, which also fires the dismiss listener above, and no share starts.
        VipOperation vipOperation = new VipOperation("RHR004");
        if (vipOperation.queryAvailableBenefit(mActivity, selectedList.size())) {
            bottomBarHelper.clickItem(ItemType.SHARE_TO_FAMILY_ALBUM, bottomBarParameter);
        }
        else {
            if (!mActivity.isFinishing() && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void clickTurnToPdf() {
        // Only an empty check is made here, with no login check.
        final List<CloudFileInfoModel> selectDatas = mBasePresenter.getSelectedList();
        if (selectDatas == null || selectDatas.size() == 0) {
            return;
        }

        LogUtil.i("DateAndCategoryBottomBarImpl", "clickTurnToPdf");
        final CloudFileInfoModel info = selectDatas.get(0);
        if (info != null) {
            // The same size limit as in clickPdfTool: 104,857,600 bytes or more shows the limit
            // tip instead of the conversion prompt.
            if (info.getSize() >= 100 * 1024 * 1024) {
                LimitedFileTipDialog limitedFileTipDialog = new LimitedFileTipDialog(mActivity);
                limitedFileTipDialog.show();
            } else {
                // The converter opens only when the user confirms the tip dialog; the negative
                // button only records an event.
                AlertDialogFactory.createFactory(mActivity)
                        .getPdfTipsDialog(new AlertDialogFactory.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                RecordPackageUtils
                                        .getInstance()
                                        .get("Android.intoPdfToolPermitPopup.Yes")
                                        .finishSimple(mActivity, true);

                                // Default convert type, used when neither the content suffix nor
                                // the file name yields a suffix.
                                int convertType = 5;
                                if (info != null) {
                                    String contentSuffix = info.getContentSuffix();
                                    String name = info.getName();
                                    // The content suffix takes priority; the file name is used
                                    // only when the content suffix is empty.
                                    if (!TextUtils.isEmpty(contentSuffix)) {
                                        convertType = BottomBarItemPre.getConvertType(contentSuffix);
                                    } else if (!TextUtils.isEmpty(name)) {
                                        // 内容后缀为空的情况时，需要在文件名内去截取文件类型
                                        String fileSuffix = name.substring(name.lastIndexOf(".") + 1);
                                        // For example, with "report.docx" lastIndexOf returns 6
                                        // and substring(7) gives "docx". A name with no dot gives
                                        // -1, so substring(0) passes the whole name. A name ending
                                        // in "." gives an empty suffix and keeps the default.
                                        if (!TextUtils.isEmpty(fileSuffix)) {
                                            convertType = BottomBarItemPre.getConvertType(fileSuffix);
                                        }
                                    }
                                }

                                OfficeToPdfActivity.start(mActivity, convertType, info);
                            }
                        }, new AlertDialogFactory.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                RecordPackageUtils
                                        .getInstance()
                                        .get("Android.intoPdfToolPermitPopup.No")
                                        .finishSimple(mActivity, true);
                            }
                        });
            }
        }

    }


    @Override
    public void disMissLoadingDialog() {
        // The null check is needed because normalProgressDialog stays null until showLoadingDialog
        // has run once.
        if (null != normalProgressDialog && normalProgressDialog.isShowing()) {
            normalProgressDialog.dismiss();
        }
    }

    @Override
    public void disMissProcessDialog() {
        // fileProgressDialog is assigned in the constructor, so it is never null here.
        if (fileProgressDialog.isShowing()) {
            fileProgressDialog.dismiss();
        }
    }


    /**
     * Sets state 3 on every selected item and, for shared items, sets their id path through the
     * presenter. The adapter is notified once after the loop; a null or empty selection changes
     * nothing.
     */
    public void downloadStart() {
        List<CloudFileInfoModel> selectList = mBasePresenter.getSelectedList();
        if (selectList != null && selectList.size() > 0) {
            for (CloudFileInfoModel infoModel : selectList) {
                if (infoModel.isRecShare()) {
                    mBasePresenter.setIdPath(infoModel);
                }
                infoModel.setState(3);
            }
            mBasePresenter.notifyAdapter();
        }
    }


    @Override
    public BottomBarHelper getBottomBarHelper() {
        return bottomBarHelper;
    }

    /**
     * Routes result codes by msg.what; codes that are not listed are ignored.
     */
    public void handleStateMessage(Message msg) {
        switch (msg.what) {
            // These two codes close the rename dialog and toast, and also leave selection mode and
            // reload the list. The codes in the next group only close the dialog and toast.
            case 318767111:
            case 318767186:
                bottomBarHelper.disMissRenameDialog();
                FileManager.doToastTips(msg.what);
                mBasePresenter.setShowMode(100);
                mBasePresenter.refreshData(false);
                break;
            case 318767113:
            case 318767115:
            case 318767140:
            case 318767141:
            case 318767148:
            case 318767152:
            case 318767153:
            case 318767177:
                bottomBarHelper.disMissRenameDialog();
                FileManager.doToastTips(msg.what);
                break;
            // For these codes the rename dialog reopens for mRenameInfo, the item last passed to
            // showBottomBarRenameDialog. If that is null, no dialog appears but the toast still
            // shows.
            case 318767114:
            case 318767116:
                // 重新弹出重命名框
                showBottomBarRenameDialog(mRenameInfo);
                FileManager.doToastTips(msg.what);
                break;
            case 318767159:
                // For this code msg.obj must be an EditText, or the cast throws
                // ClassCastException.
                KeyboardHelper.showKeyboard((EditText) msg.obj, false);
                break;
            // 删除成功
            case 536870933:
                onDeleteCompleted(true, msg);
                break;
            // 删除失败
            case 536870934:
            case 536870982:
            case 536871023:
                onDeleteCompleted(false, msg);
                break;
            // 移动失败
            case 536870950:
            // 536871033 gets its own not-exist message inside onMoveCompleted; the other failure
            // codes share the general move-fail text.
            case 536870983:
            case 536870997:
            case 536871006:
            case 536871025:
            case 536871033:
                onMoveCompleted(false, msg);
                break;
            // 移动成功
            case 536870951:
                onMoveCompleted(true, msg);
                break;
            case 536870952:
                onMoveCompleted(true, msg);
                break;
            default:
                break;
        }
    }

    /**
     * On success the progress dialog runs to completion, and its listener shows the success toast
     * and then removes itself, so it fires once per delete. On failure the dialog is dismissed at
     * once. In both cases the temp list is cleared and the page leaves selection mode and reloads.
     */
    private void onDeleteCompleted(boolean isSuccess, Message msg) {
        if (isSuccess) {
            fileProgressDialog.startProgress();
            fileProgressDialog.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
                @Override
                public void onProcessCompleted() {
                    ActivityUtils.showMsg(R.string.nd_delete_success);
                    removeOnProcessDialogListener(this);
                }
            });
        } else {
            fileProgressDialog.dismiss();
        }

        mDeleteTempFiles.clear();
        mBasePresenter.setShowMode(100);
        mBasePresenter.refreshData(false);
    }

    /**
     * Moves the items saved by clickMove into the folder model, or copies them when that folder is
     * a shared one. It does nothing when the saved list is null or empty, as it is after a
     * previous call.
     */
    public void moveFiles(CloudFileInfoModel model) {
        if (mMoveFileTempList != null && mMoveFileTempList.size() > 0) {
            // do move op
            List<CloudFileInfoModel> tempList = new ArrayList<>();
            for (CloudFileInfoModel model1 : mMoveFileTempList) {
                // Items already directly inside the target are dropped. For example, moving A with
                // parent X and B with parent Y into folder X excludes A, so only B is sent.
                if (!StringUtils.isEmpty(model1.getParentCatalogID()) && model1.getParentCatalogID().equals(model.getFileID())) {
                    tempList.add(model1);
                }
            }

            List<CloudFileInfoModel> moveList = new ArrayList<>(mMoveFileTempList);
            moveList.removeAll(tempList);
            // If every item already sits in the target, the toast shows and the method returns
            // before the move dialog is dismissed or the saved list is cleared, so a later call
            // with another target still has the items.
            if (moveList.size() == 0) {
                // 选择的文件夹为移动的所有父目录
                ActivityUtils.showMsg(R.string.nd_select_self_folder);
                return;
            }
            mBasePresenter.dismissMoveFileDialog();
            List<CloudFileInfoModel> fileList = new ArrayList<>();
            List<CloudFileInfoModel> dirList = new ArrayList<>();
            for (CloudFileInfoModel mCurItemInfo : moveList) {
                if (mCurItemInfo.isFolder()) {
                    dirList.add(mCurItemInfo);
                } else {
                    fileList.add(mCurItemInfo);
                }
            }
            int fileCount = fileList.size();
            int folderCount = dirList.size();
            // Files and folders go to the logic call as two separate ID arrays, each kept in
            // selection order.
            String[] fileCoIds = new String[fileCount];
            String[] folderCoIds = new String[folderCount];
            for (int i = 0; i < fileCount; i++) {
                fileCoIds[i] = fileList.get(i).getFileID();
            }
            for (int i = 0; i < folderCount; i++) {
                folderCoIds[i] = dirList.get(i).getFileID();
            }
            // The list is cleared and set to null before the request, so a repeated call without a
            // new clickMove sends nothing.
            mMoveFileTempList.clear();
            mMoveFileTempList = null;
            // A shared target is passed to copyFileToShare by its id path. Otherwise, moveFile
            // gets the target file ID and the presenter's current catalog ID.
            if (model.isRecShare()) {
                // 复制文件
                mFileManagerLogic.copyFileToShare(mActivity, mCurPhoneNumber, fileCoIds, folderCoIds, model.getIdPath());
            } else {
                mFileManagerLogic.moveFile(mActivity, mCurPhoneNumber, fileCoIds, folderCoIds, model.getFileID(), mBasePresenter.getmCatalogID());
            }
        }
    }

    /**
     * On success the page leaves selection mode, reloads and closes the move dialog. On failure
     * only a toast is shown and the show mode is left unchanged.
     */
    public void onMoveCompleted(boolean isSuccess, Message msg) {
        if (isSuccess) {
            mBasePresenter.setShowMode(100);
            mBasePresenter.refreshData(false);
            mBasePresenter.dismissMoveFileDialog();
            ActivityUtils.showMsg(R.string.nd_move_success);
        } else {
            if (536871033 == msg.what) {
                ActivityUtils.showMsg(R.string.filemanager_move_fail_not_exist);
            } else {
                ActivityUtils.showMsg(R.string.filemanager_move_fail);
            }

        }
    }


    /**
     * 判断是否加入群组
     */
    @Override
    public void queryIsJoinGroup() {
        // Checks login and a non-empty selection, shows the loading dialog, then starts the group
        // action with a fresh parameter. The loading dialog is left for disMissLoadingDialog to
        // close.
        if (!UserData.getInstance(mActivity.getApplicationContext()).isOnlineAndLogined()) {
            return;
        }
        List<CloudFileInfoModel> selectList = mBasePresenter.getSelectedList();
        if(selectList == null || selectList.size() == 0){
            return;
        }
        showLoadingDialog(R.string.loading_tip);
        BottomBarParameter bottomBarParameter = BottomBarParameter.BottomBarParameterBuilder
                .makeBottomBarParameter()
                .withBases(selectList)
                .withPageType(BottomBarParameter.PageType.cloud)
                .withIFileManagerLogic(mFileManagerLogic)
                .build();

        bottomBarHelper.clickItem(ItemType.GROUP, bottomBarParameter);

    }

    /**
     * Creates the helper, the delete progress dialog, the shared builder and the collect model. It
     * is called once from the constructor, after mActivity and mHandler are set.
     */
    private void initSecondBarUtil() {
        bottomBarHelper = new BottomBarHelperImpl(mActivity, this.mHandler);
        fileProgressDialog = new FileProgressDialog(mActivity, 1);
        builder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();

        model = new CollectMCloudModel();
    }

    /**
     * 重命名
     */
    private void showBottomBarRenameDialog(CloudFileInfoModel selectResultDto) {
        // A null item is ignored, which also covers handleStateMessage reopening the dialog before
        // any rename has happened.
        if (selectResultDto == null) {
            return;
        }
        mRenameInfo = selectResultDto;
        BottomBarParameter bottomBarParameter = BottomBarParameter.BottomBarParameterBuilder
                .makeBottomBarParameter()
                .withPageType(BottomBarParameter.PageType.cloud)
                .withOptModel(mRenameInfo)
                .withCurrentPhone(mCurPhoneNumber)
                .withIFileManagerLogic(mFileManagerLogic)
                .withIsSearchCloudFiles(false)
                .build();
        bottomBarHelper.clickItem(ItemType.RENAME, bottomBarParameter);
    }

    /**
     * Clears mUploadContentList first so IDs from an earlier call never carry over, then fills it
     * with the file IDs of non-null items. The share is skipped if the helper has no
     * share-to-group action, and a null or empty list sends nothing.
     */
    private void uploadConsToGroCatalogReq(String targetPathId, String targetGroupId, List<CloudFileInfoModel> selectList) {
        mUploadContentList.clear();
        if (selectList == null || selectList.size() <= 0) {
            return;
        } else {
            for (int i = 0; i < selectList.size(); i++) {
                if (selectList.get(i) != null) {
                    mUploadContentList.add(selectList.get(i).getFileID());
                }
            }
            if (bottomBarHelper.getShareToGroupAction() != null) {
                bottomBarHelper.getShareToGroupAction().shareToGroup(selectList, targetGroupId, targetPathId, new ArrayList<String>(), mUploadContentList, false);
            }
        }
    }

    /**
     * Releases the helper only if it exists.
     */
    public void releaseBottomBar() {
        if (bottomBarHelper != null) {
            bottomBarHelper.release();
        }
    }

    /**
     * 显示加载框
     *
     * @param resId - 字符串的资源文件id
     */
    @Override
    public void showLoadingDialog(int resId) {
        // Any dialog already showing is dismissed before the reference is replaced, so at most one
        // tracked loading dialog is visible at a time.
        if (null != normalProgressDialog && normalProgressDialog.isShowing()) {
            normalProgressDialog.dismiss();
        }
        normalProgressDialog = createNormalProgressDialog(mActivity.getString(resId));
        normalProgressDialog.show();
    }

    private MCloudProgressDialog createNormalProgressDialog(String hintText) {
        return new MCloudProgressDialog(mActivity, hintText, false, false, false);
    }

    /**
     * 显示删除进度框
     */
    public void startProcess() {
        fileProgressDialog.startProgress();
    }

    /**
     * Both listener methods pass straight through to fileProgressDialog. onDeleteCompleted uses
     * the remove form so its listener fires only once.
     */
    public void removeOnProcessDialogListener(FileProgressDialog.OnProcessDialogListener processListener) {
        fileProgressDialog.removeProcessListener(processListener);
    }

    public void setOnProcessDialogListener(FileProgressDialog.OnProcessDialogListener processListener) {
        fileProgressDialog.setOnProcessDialogListener(processListener);
    }


    /**
     * With no network, a toast is shown and no request is made. Otherwise the model sends the
     * request, and the callback picks the outcome from the result code and the failure list.
     */
    private void addCollect(List<CloudFileInfoModel> selectDatas) {
        if (!model.isNetWorkConnected(mActivity)) {
            ToastUtil.showDefaultToast(mActivity, mActivity.getResources().getString(R.string.collect_no_net_tip));
            return;
        }
        model.addCollection(selectDatas, new ApiCallback<AddCollectionListResult>() {
            @Override
            public void success(Call<AddCollectionListResult> call, AddCollectionListResult addCollectionListResult) {
                if (null != addCollectionListResult) {
                    String code = addCollectionListResult.getResultCode();
                    LogUtil.i("addCollect", "addCollect code = " + code);
                    if ("0".equals(code)) {
                        AddCollectionListRes res = addCollectionListResult.addCollectionListRes;
                        // When the result code is "0" but res is null, nothing is shown or
                        // broadcast.
                        if (null != res) {
                            FailCollectionList failCollectionList = res.failCollectionList;
                            if (null != failCollectionList) {
                                List<FailCollectionInfo> failCollectionInfo = failCollectionList.failCollectionInfo;
                                if (null != failCollectionInfo && failCollectionInfo.size() > 0) {
                                    // Partial success counts as success. For example, 5 selected
                                    // with 2 failures gives 3 > 0 and takes the success path,
                                    // while 2 selected with 2 failures gives 0 and takes the
                                    // failure path.
                                    if (selectDatas.size() - failCollectionInfo.size() > 0) {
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
                    } else if ("9615".equals(code)) {
                        // For result code "9615", the list state is reset and the add-collect
                        // failure text shows for 1.5 s, but no refresh broadcast is sent.
                        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("action_reset_personal_list_state"));
                        MCloudProgressDialog mCloudProgressDialog = (MCloudProgressDialog) showProgressDialog(mActivity.getString(R.string.add_collect_fail));
                        if (mCloudProgressDialog != null) {
                            closeDialog(mCloudProgressDialog);
                        }
                    } else {
                        isCollectSuccess(false);
                    }
                }
            }

            @Override
            public void fail(Call<AddCollectionListResult> call, McloudError error, Throwable throwable) {
                // The fail callback treats error code "9615" the same way the success callback
                // does; every other error is a plain failure.
                if ("9615".equals(error.errorCode)) {
                    MCloudProgressDialog mCloudProgressDialog = (MCloudProgressDialog) showProgressDialog(mActivity.getString(R.string.add_collect_fail));
                    if (mCloudProgressDialog != null) {
                        closeDialog(mCloudProgressDialog);
                    }
                    LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("action_reset_personal_list_state"));
                } else {
                    isCollectSuccess(false);
                }
            }
        });
    }

    /**
     * Same flow as addCollect, except that a missing res or failure list counts as success and no
     * result code gets special handling.
     */
    private void cancelCollect(List<CloudFileInfoModel> selectDatas) {
        if (!model.isNetWorkConnected(mActivity)) {
            ToastUtil.showDefaultToast(mActivity, mActivity.getResources().getString(R.string.collect_no_net_tip));
            return;
        }
        model.cancelCollection(selectDatas, new ApiCallback<CancelCollectionListResult>() {
            @Override
            public void success(Call<CancelCollectionListResult> call, CancelCollectionListResult cancelCollectionListResult) {
                if (null != cancelCollectionListResult) {
                    String code = cancelCollectionListResult.getResultCode();
                    LogUtil.i("cancelCollect", "addCollect code = " + code);
                    if ("0".equals(code)) {
                        CancelCollectionListRes res = cancelCollectionListResult.cancelCollectionListRes;
                        if (null != res) {
                            FailCollectionList failCollectionList = res.failCollectionList;
                            if (null != failCollectionList) {
                                List<FailCollectionInfo> failCollectionInfo = failCollectionList.failCollectionInfo;
                                if (null != failCollectionInfo && failCollectionInfo.size() > 0) {
                                    if (selectDatas.size() - failCollectionInfo.size() > 0) {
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
                    } else {
                        isCancelCollectSuccess(false);
                    }
                }
            }

            @Override
            public void fail(Call<CancelCollectionListResult> call, McloudError error, Throwable throwable) {
                isCancelCollectSuccess(false);
            }
        });
    }

    /**
     * On success, shows the success text with an icon for 1.5 s and broadcasts both a refresh and
     * a list-state reset. On failure, shows the failure text and broadcasts only the reset.
     */
    private void isCollectSuccess(boolean b) {
        if (b) {
            MCloudProgressDialog mCloudProgressDialog = (MCloudProgressDialog) showProgressDialog(mActivity.getString(R.string.collect_success_tip));
            if (mCloudProgressDialog != null) {
                closeDialog(mCloudProgressDialog);
            }
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("action_personal_cloud_refresh"));
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("action_reset_personal_list_state"));
        } else {
            MCloudProgressDialog mCloudProgressDialog = (MCloudProgressDialog) showProgressDialog(mActivity.getString(R.string.collect_fail_tip));
            if (mCloudProgressDialog != null) {
                closeDialog(mCloudProgressDialog);
            }
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("action_reset_personal_list_state"));
        }
    }

    /**
     * Mirrors isCollectSuccess, using the cancel-collect texts.
     */
    private void isCancelCollectSuccess(boolean b) {
        if (b) {
            MCloudProgressDialog mCloudProgressDialog = (MCloudProgressDialog) showProgressDialog(mActivity.getString(R.string.cancel_collect_success_tip));
            if (mCloudProgressDialog != null) {
                closeDialog(mCloudProgressDialog);
            }
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("action_personal_cloud_refresh"));
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("action_reset_personal_list_state"));
        } else {
            MCloudProgressDialog mCloudProgressDialog = (MCloudProgressDialog) showProgressDialog(mActivity.getString(R.string.cancel_collect_fail_tip));
            if (mCloudProgressDialog != null) {
                closeDialog(mCloudProgressDialog);
            }
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("action_reset_personal_list_state"));
        }
    }

    private void closeDialog(final MCloudProgressDialog collectDialog) {
        // Dismisses the dialog 1500 ms later through a new Handler, which binds to the calling
        // thread's Looper and so needs one on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                collectDialog.dismiss();
            }
        }, 1500);
    }

    protected Dialog showProgressDialog(String describe) {
        Drawable drawable = null;
        // The icon is chosen by comparing the text with the collect result strings. Success texts
        // get the done icon, failure texts the fault icon, and any other text gets no icon.
        if (mActivity.getString(R.string.collect_success_tip).equals(describe)) {
            drawable = mActivity.getResources().getDrawable(R.drawable.cleandone_icon);
        } else if (mActivity.getString(R.string.cancel_collect_success_tip).equals(describe)) {
            drawable = mActivity.getResources().getDrawable(R.drawable.cleandone_icon);
        } else if (mActivity.getString(R.string.add_collect_fail).equals(describe)) {
            drawable = mActivity.getResources().getDrawable(R.drawable.cleanfault_icon);
        } else if (mActivity.getString(R.string.collect_fail_tip).equals(describe)) {
            drawable = mActivity.getResources().getDrawable(R.drawable.cleanfault_icon);
        } else if (mActivity.getString(R.string.cancel_collect_fail_tip).equals(describe)) {
            drawable = mActivity.getResources().getDrawable(R.drawable.cleanfault_icon);
        }
        Dialog mCloudProgressDialog = new MCloudProgressDialog(mActivity, describe, drawable, true);
        mCloudProgressDialog.show();
        return mCloudProgressDialog;
    }

    /**
     * Reads the chosen group path and group ID from the result intent, and does nothing without a
     * selection. An empty path shows a toast and uploads nothing. With a path, the upload starts
     * and the activity, which must be a DateAndCategoryBaseAct, returns to show mode 100.
     */
    public void selectedGroupPathSuccess(Intent data){
        List<CloudFileInfoModel> selectList = mBasePresenter.getSelectedList();
        if (selectList != null && selectList.size() > 0){

            String targetPathId = data.getStringExtra("key_selected_group_catalog_path");

            String targetGroupId = data.getStringExtra("key_selected_group_id");

            if (!TextUtils.isEmpty(targetPathId)) {
                uploadConsToGroCatalogReq(targetPathId, targetGroupId, selectList);
                ((DateAndCategoryBaseAct)mActivity).setShowMode(100);
            } else {
                ActivityUtils.showMsg("共享群目录不能为空");
            }
        }
    }

    public void toSelectshareGroup(List<CloudFileInfoModel> mBases){
        // Hands the list to the helper's share-to-group action, doing nothing if the helper has
        // none.
        if (bottomBarHelper.getShareToGroupAction() != null){
            bottomBarHelper.getShareToGroupAction().toSelectshareGroup(mBases);
        }
    }

    /**
     * These share actions are empty and have no effect in this class.
     */
    @Override
    public void clickCancelShare() {

    }

    @Override
    public void clickDeleteShare() {

    }

    @Override
    public void exitShare() {

    }
}
