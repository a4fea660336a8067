package com.chinamobile.mcloud.client.ui.store;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.groupshare.util.CommonDialogUtil;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.collect.CollectMCloudModel;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.MoreDetailDialog;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileRecord;
import com.chinamobile.mcloud.client.utils.CloudFileInfoModeUtils;
import com.chinamobile.mcloud.client.utils.GroupMemberRightsUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.dialog.AbsSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.BottomGridSheetDialog;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;
import com.chinamobile.mcloud.mcsapi.ose.icollection.CancelCollectionListResult;
import com.chinamobile.mcloud.mcsapi.ose.icollection.FailCollectionInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

@NBSInstrumented
public class ImageBrowserActivity extends BasicActivity {
    CloudFileInfoModel curBase;
    List<CloudFileInfoModel> list;
    int entryFrom;
    private boolean meituPreiview;
    private List<CloudFileInfoModel> fileList;
    private CollectMCloudModel model;
    private IShareLogic mShareLogic;
    private BottomBarHelperImpl bottomBarHelper;
    private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;
    private boolean isDecompression;
    private int bottomItemType;
    private GroupMemberRightsUtil rightsUtil;
    private AIClusterClass aiClusterClass;
    private boolean isFastDouble;

    /**
     * This returns the selected file, converted to the other model type, to the caller and closes
     * the screen.
     */
    private void backMeituChangeActivity() {
        meituPreiview = false;
        Intent intent = new Intent();
        com.chinamobile.mtkit.pic.model.CloudFileInfoModel meituInfoModel = null;
        // Each selected entry overwrites the previous one, so with several selected only the last
        // is returned. With none selected, the extra is null.
        for (CloudFileInfoModel fileInfoModel : fileList) {
            if (fileInfoModel.isSelected()) {
                meituInfoModel = new CloudFileInfoModeUtils().toConversion(fileInfoModel);
            }
        }
        intent.putExtra("meitu.model", meituInfoModel);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * This cancels collection of the given files and reports through isCancelCollectSuccess. When
     * offline it shows a toast and does not report.
     */
    private void cancelCollect(List<CloudFileInfoModel> selectDatas) {
        // The tap is recorded before the network check, so offline taps are counted too.
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.Personal.CancelCollectBtn");
        recordPackage.builder().setDefault(this).setOther("key: Type value: 2");
        recordPackage.finish(true);
        // The progress dialog is shown before the network check, so every path that ends the
        // request has to dismiss it.
        final MCloudProgressDialog cancelCollectDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.add_collect_loading));
        if (!model.isNetWorkConnected(this)) {
            if (cancelCollectDialog != null) {
                cancelCollectDialog.dismiss();
            }
            ToastUtil.showDefaultToast(this, getResources().getString(R.string.collect_no_net_tip));
        } else {
            model.cancelCollection(selectDatas, new ApiCallback<CancelCollectionListResult>() {
                @Override
                public void success(Call<CancelCollectionListResult> call, CancelCollectionListResult result) {
                    if (result != null) {
                        if (cancelCollectDialog != null) {
                            cancelCollectDialog.dismiss();
                        }
                        String code = result.getResultCode();
                        LogUtil.i("ImageBrowserActivity", "addCollect code = " + code);
                        // Only result code "0" is examined further; any other code is reported as
                        // failure.
                        if ("0".equals(code)) {
                            if (result.cancelCollectionListRes != null) {
                                if (result.cancelCollectionListRes.failCollectionList != null) {
                                    List<FailCollectionInfo> failInfo = result.cancelCollectionListRes.failCollectionList.failCollectionInfo;
                                    if (failInfo != null && failInfo.size() > 0) {
                                        // Partial success counts as success. With 3 selected and 2
                                        // failed, 3 - 2 = 1 > 0 gives true; with 3 selected and 3
                                        // failed it gives false.
                                        if (selectDatas.size() - failInfo.size() > 0) {
                                            isCancelCollectSuccess(true);
                                        } else {
                                            isCancelCollectSuccess(false);
                                        }
                                    } else {
                                        // An empty fail list means every selected file was
                                        // cancelled.
                                        isCancelCollectSuccess(true);
                                    }
                                } else {
                                    // A missing fail list is treated the same as an empty one.
                                    isCancelCollectSuccess(true);
                                }
                            }
                        } else {
                            isCancelCollectSuccess(false);
                        }
                    }
                }

                @Override
                public void fail(Call<CancelCollectionListResult> call, McloudError error, Throwable throwable) {
                    // A transport or API failure always reports failure after closing the dialog.
                    if (cancelCollectDialog != null) {
                        cancelCollectDialog.dismiss();
                    }
                    isCancelCollectSuccess(false);
                }
            });
        }
    }

    /**
     * This is true when the current file ID contains the fixed marker below. It is false when
     * there is no current file or its ID is empty.
     */
    private boolean checkCurOffRecShare() {
        if (curBase == null || TextUtils.isEmpty(curBase.getFileID())) {
            return false;
        }
        String curFileId = curBase.getFileID();
        boolean curOffRecShare = (curFileId != null && curFileId.contains("1234567890123"));
        return curOffRecShare;
    }

    /**
     * This is the same check as above, with a different marker.
     */
    private boolean checkCurRecShare() {
        if (curBase == null || TextUtils.isEmpty(curBase.getFileID())) {
            return false;
        }
        String curFileId = curBase.getFileID();
        boolean curOffRecShare = (curFileId != null && curFileId.contains("00019700101000000067"));
        return curOffRecShare;
    }

    private void backgroundAlpha(View view, int beforColor, int afterColor) {
        // The "backgroundColor" property is animated through the view's setter. ArgbEvaluator
        // blends each channel separately; without it ofInt would interpolate the packed int and
        // give wrong middle colours, for example between 0x00000000 and 0xFF000000.
        ValueAnimator colorAnimator = ObjectAnimator.ofInt(view, "backgroundColor", beforColor, afterColor);
        // The colour change runs for 200 ms.
        colorAnimator.setDuration(200);
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.start();
    }

    /**
     * This builds the More menu for the current file only; every action below works on curBase.
     */
    private void clickMore() {
        BottomBarParameter.BottomBarParameterBuilder bottomBarParameterBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
        ArrayList<CloudFileInfoModel> selectNodes = new ArrayList<>();
        selectNodes.add(curBase);
        // 7 survives only for an AI cluster and for entries 12, 13 and 21. Every other entry
        // overrides it, and unlisted entries get 0.
        int moreOpenType = 7;
        BottomBarParameter.PageType pageType;
        // A non-null AI cluster always wins over entryFrom for the page type.
        if (aiClusterClass != null) {
            pageType = BottomBarParameter.PageType.AI;
        } else {
            switch (entryFrom) {
                case 12:
                case 13:
                    pageType = BottomBarParameter.PageType.cloud;
                    break;
                case 21:
                    pageType = BottomBarParameter.PageType.AI;
                    break;
                case 5:
                    pageType = BottomBarParameter.PageType.cloud;
                    moreOpenType = 6;
                    break;
                case 6:
                    pageType = BottomBarParameter.PageType.groupShare;
                    moreOpenType = 2;
                    break;
                case 7:
                    pageType = BottomBarParameter.PageType.safebox;
                    moreOpenType = 1;
                    break;
                case 8:
                    pageType = BottomBarParameter.PageType.groupShare;
                    moreOpenType = 4;
                    break;
                case 9:
                    pageType = BottomBarParameter.PageType.cloud;
                    moreOpenType = 8;
                    break;
                default:
                    pageType = BottomBarParameter.PageType.cloud;
                    moreOpenType = 0;
                    break;
            }
        }
        bottomBarHelper.clickItem(ItemType.MORE,
                bottomBarParameterBuilder
                        .withBases(selectNodes)
                        .withPageType(pageType)
                        .withMoreOpenType(moreOpenType)
                        .withDarkMore(true).withIsBeautify(false)
                        .withMoreItemClickListener(new AbsSheetDialog.OnItemClickListener<BottomGridSheetDialog.Bean>() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onClick(Dialog dialog, int position, BottomGridSheetDialog.Bean additionBean) {
                                try {
                                    recordPackage(additionBean.type);
                                } catch (Exception e) {
                                    // recording must not block the menu action
                                }
                                // An empty key means no statistics event. Branches that set a key
                                // are reported once after the switch, and branches that return
                                // early report nothing.
                                String recordKey = "";
                                // menu actions are dispatched by the item type's ordinal
                                switch (additionBean.type.ordinal()) {
                                    // Case labels are ordinals of ItemType, so inserting, removing
                                    // or reordering constants in that enum silently remaps every
                                    // action below. Keep these numbers in step with the enum
                                    // declaration.
                                    case 34:
                                        preOpenMeitu();
                                        break;
                                    case 22: {
                                        List<CloudFileInfoModel> safeBoxModels = new ArrayList<>();
                                        safeBoxModels.add(curBase);
                                        clickMoveSafeBox(safeBoxModels);
                                        break;
                                    }
                                    case 0:
                                        // An already downloaded file stops here with a toast and
                                        // its own statistics event, before the network check.
                                        if (isDowned(curBase)) {
                                            ToastUtil.showDefaultToast(ImageBrowserActivity.this, R.string.already_downed);
                                            FileRecord.record("Android.OnlinePreview.Downloaded");
                                            return;
                                        }
                                        if (!NetworkUtil.checkNetworkV2(ImageBrowserActivity.this)) {
                                            showMsg(R.string.transfer_offline_no_operate);
                                            return;
                                        }
                                        // The download record key below is set even when the
                                        // permission is missing and the user is only prompted.
                                        if (PermissionHelper.checkPermissions(ImageBrowserActivity.this,
                                                "android.permission.READ_EXTERNAL_STORAGE")) {
                                            downClick();
                                        } else {
                                            storagePermissionTips("android.permission.READ_EXTERNAL_STORAGE");
                                        }
                                        // Decompression preview takes precedence over the entry
                                        // source for the statistics key; entries not listed report
                                        // nothing.
                                        if (isDecompression) {
                                            recordKey = "Android.OnlineDecompression.UnzipDownload";
                                        } else if (entryFrom == 7) {
                                            recordKey = "Android.Safe.SecondMenu.Click.Download";
                                        } else if (6 == entryFrom || 8 == entryFrom) {
                                            recordKey = "Android.SharedGroup.SecondMenu.Click.Download";
                                        } else if (9 == entryFrom) {
                                            recordKey = "Android.Share.OnlinePreview.Download";
                                        }
                                        break;
                                    case 7:
                                        moveClick();
                                        break;
                                    case 4:
                                        if (entryFrom == 5) {
                                            deleteClick();
                                            recordKey = "Android.SharedGroup.SecondMenu.Click.Delete";
                                        } else if (entryFrom == 7) {
                                            if (!isLoginAndNet(ImageBrowserActivity.this)) {
                                                showMsg(R.string.cloud_home_page_no_network_hint);
                                                return;
                                            }
                                            deletePermanent();
                                            recordKey = "Android.Safe.SecondMenu.Click.Delete";
                                        } else if (6 == entryFrom || 8 == entryFrom) {
                                            if (!isLoginAndNet(ImageBrowserActivity.this)) {
                                                showMsg(R.string.transfer_offline_no_operate);
                                                return;
                                            }
                                            // With no rightsUtil, or with a file that cannot be
                                            // renamed and a role other than 2, this tap does
                                            // nothing.
                                            if (rightsUtil != null) {
                                                boolean isRenameAble = rightsUtil.isRenameAble(curBase);
                                                // Delete permission here follows rename permission.
                                                if (isRenameAble) {
                                                    // sharers may only delete files they uploaded themselves
                                                    if (rightsUtil.getRole() == 2 && !rightsUtil.isSelfCreated(curBase)) {
                                                        CommonDialogUtil.showGroupShareListOprationDialog(ImageBrowserActivity.this, "分享者仅支持删除自己上传的文件，确定删除？", new AlertDialogFactory.OnClickListener() {
                                                            @Override
                                                            public void onClick(Dialog dialog, View view) {
                                                                deleteClickFromShareGroup();
                                                            }
                                                        });
                                                    } else {
                                                        deleteClickFromShareGroup();
                                                    }
                                                } else if (rightsUtil.getRole() == 2) {
                                                    CommonDialogUtil.showGroupShareOprationDialog(ImageBrowserActivity.this, String.format(getString(R.string.group_file_dialog_content_tip_deny), "删除"));
                                                }
                                            }
                                        } else {
                                            deleteClick();
                                        }
                                        break;
                                    case 24:
                                        deleteClickFromAlbum();
                                        break;
                                    case 8: {
                                        if (!NetworkUtil.checkNetworkV2(ImageBrowserActivity.this)) {
                                            showMsg(R.string.transfer_offline_no_operate);
                                            return;
                                        }
                                        List<CloudFileInfoModel> selectItems = new ArrayList<>();
                                        selectItems.add(curBase);
                                        moveToOtherAlbum(selectItems);
                                        break;
                                    }
                                    case 3:
                                        // The share tap is recorded before the network check, so
                                        // offline taps are counted as well.
                                        RecordPackageUtils.getInstance().get("Android.OnlinePreview.CloudDiskShare").finishSimple(ImageBrowserActivity.this, true);
                                        if (!NetworkUtil.checkNetworkV2(ImageBrowserActivity.this)) {
                                            showMsg(R.string.transfer_offline_no_operate);
                                            return;
                                        }
                                        // guard against repeated taps within one second
                                        if (isFastDouble) {
                                            // The flag is cleared before shareClick and set back
                                            // on the main thread after 1000 ms, so while it is
                                            // false further taps do nothing.
                                            isFastDouble = false;
                                            shareClick();
                                            TaskScheduler.postMainDelayed(() -> isFastDouble = true, 1000L);
                                        }
                                        break;
                                    case 5: {
                                        List<CloudFileInfoModel> bases = new ArrayList<>();
                                        bases.add(curBase);
                                        BottomBarParameter batchParameter = bottomBarParamBuilder.withBases(bases).withIShareLogic(mShareLogic).build();
                                        bottomBarHelper.clickItem(ItemType.CANCEL_SHARE, batchParameter);
                                        RecordPackageUtils.getInstance().get("Andriod.Share.Click.BatchCancelShare").finishSimple(ImageBrowserActivity.this, true);
                                        break;
                                    }
                                    case 1:
                                    case 2:
                                        // Entries 6, 8 and 9 copy through the bottom bar after a
                                        // login and network check; all other entries copy
                                        // directly.
                                        if (6 == entryFrom || 8 == entryFrom || 9 == entryFrom) {
                                            if (!isLoginAndNet(ImageBrowserActivity.this)) {
                                                showMsg(R.string.transfer_offline_no_operate);
                                                return;
                                            }
                                            // Exactly one file is being copied, which is why the
                                            // count is 1.
                                            BottomBarParameter parameter = bottomBarParamBuilder.withOptFileCount(1).build();
                                            bottomBarHelper.clickItem(ItemType.SHARE_COPY_TO_CLOUD, parameter);
                                            if (9 == entryFrom) {
                                                recordKey = "Android.Share.OnlinePreview.Preserve";
                                            } else {
                                                recordKey = "Android.SharedGroup.SecondMenu.Click.mCloudTransfer";
                                            }
                                        } else {
                                            copyShare(curBase);
                                        }
                                        break;
                                    case 18:
                                        deleteShare(curBase);
                                        break;
                                    case 6:
                                        if (!NetworkUtil.checkNetworkV2(ImageBrowserActivity.this)) {
                                            showMsg(R.string.transfer_offline_no_operate);
                                            return;
                                        }
                                        if (isDecompression) {
                                            recordKey = "Android.OnlineDecompression.OriginalImage";
                                        } else {
                                            recordKey = "Android.OnlinePreview.ViewOriginalImage";
                                        }
                                        previewOrigImgClick(curBase);
                                        break;
                                    case 9:
                                        // 1 routes to safe-box handling, 2 or 4 to group handling,
                                        // and anything else to the plain rename dialog. Case 16
                                        // uses the same routing.
                                        if (bottomItemType == 1) {
                                            handleSafeBoxItemClick(R.string.file_operation_menu_rename, curBase);
                                        } else if (bottomItemType == 2 || bottomItemType == 4) {
                                            handleGroupItemClick(R.string.file_operation_menu_rename, curBase);
                                        } else {
                                            showBottomBarRenameDialog(curBase, getUserNumber());
                                        }
                                        break;
                                    case 16:
                                        if (bottomItemType == 1) {
                                            handleSafeBoxItemClick(R.string.file_operation_menu_detail_info, curBase);
                                        } else if (bottomItemType == 2 || bottomItemType == 4) {
                                            handleGroupItemClick(R.string.file_operation_menu_detail_info, curBase);
                                        } else {
                                            MoreDetailDialog.create(ImageBrowserActivity.this).showMoreDetailInfo(curBase, entryFrom);
                                        }
                                        break;
                                    case 19:
                                        if (!isLoginAndNet(ImageBrowserActivity.this)) {
                                            showMsg(R.string.cloud_home_page_no_network_hint);
                                            return;
                                        }
                                        clickMoveOutBox();
                                        recordKey = "Android.Safe.SecondMenu.Click.RemoveTheSafe";
                                        break;
                                    case 17:
                                        clickReport();
                                        recordKey = "Android.Share.OnlinePreview.Report";
                                        break;
                                    case 20:
                                        // This reopens this menu, building a fresh parameter set.
                                        clickMore();
                                        break;
                                    case 29:
                                        clickOpenCatalog();
                                        break;
                                    case 12: {
                                        List<CloudFileInfoModel> addCollectModels = new ArrayList<>();
                                        addCollectModels.add(curBase);
                                        addCollect(addCollectModels);
                                        break;
                                    }
                                    case 13: {
                                        List<CloudFileInfoModel> delCollectModels = new ArrayList<>();
                                        delCollectModels.add(curBase);
                                        cancelCollect(delCollectModels);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                // The key is reported only when a branch set one and did not
                                // return early.
                                if (!TextUtils.isEmpty(recordKey)) {
                                    RecordPackageUtils.getInstance().get(recordKey).finishSimple(ImageBrowserActivity.this, true);
                                }
                            }
                        }).build());
    }

    /**
     * This moves only the current file out of the safe box through the bottom bar helper.
     */
    private void clickMoveOutBox() {
        List<CloudFileInfoModel> cloudFileInfoModels = new ArrayList<>();
        cloudFileInfoModels.add(curBase);
        BottomBarParameter bottomBarParameter = this.bottomBarParamBuilder.withBases(cloudFileInfoModels).build();
        this.bottomBarHelper.clickItem(ItemType.SAFE_BOX_MOVE_OUT, bottomBarParameter);
    }
}
