package com.chinamobile.mcloud.client.ui.store;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.albumselect.entity.AlbumSelectedEntity;
import com.chinamobile.mcloud.client.component.record.RecordConstant;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.groupshare.util.CommonDialogUtil;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.collect.CollectMCloudModel;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.MoreDetailDialog;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileRecord;
import com.chinamobile.mcloud.client.utils.GroupMemberRightsUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.BottomBarItem;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.ose.icollection.AddCollectionListResult;
import com.chinamobile.mcloud.mcsapi.ose.icollection.FailCollectionInfo;
import com.chinamobile.mcloud.mcsapi.ose.icollection.FailCollectionList;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Previews a cloud file as an image and handles bottom bar actions. entryFrom, isDecompression and
 * bottomItemType decide which action path runs and which record key is logged.
 */
@NBSInstrumented
public class ImageBrowserActivity extends BasicActivity {

    /**
     * Only file changes behaviour in the shown code: the countdown timer hides the bars only for
     * that type.
     */
    private enum PreviewType {
        eml, file, photo
    }

    private final String RESPONSE_OK = "0";
    CloudFileInfoModel curBase;
    private boolean isDecompression;
    private boolean isServiceEnter;
    private CollectMCloudModel model;
    private PreviewType previewType;
    private List<CloudFileInfoModel> fileList = null;
    private List<AlbumSelectedEntity> selectedFileList = new ArrayList<>();
    private BottomBar bottomSecondBar;
    private int loadNetImage = -1;

    private Map<String, Integer> downloadStateMap = new HashMap<>();
    private Map<String, Integer> downProcessMap = new HashMap<>();
    int entryFrom;
    private BottomBarHelperImpl bottomBarHelper;
    private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;
    private IShareLogic mShareLogic;

    Handler handler = new Handler();

    List<CloudFileInfoModel> list;
    /**
     * 更多弹出窗口显示
     */
    private boolean isMoreWindowShowing = false;
    public String filePath = null;
    public String fileType = null;
    boolean isNeedDown = true;
    private boolean isShowing = false;
    // 没有url，解析出来的图片临时缓存
    private List<String> mTempByNoUrlImageFile = new ArrayList<String>();
    private int bottomItemType = 0;
    private LinearLayout llTitle;
    private List<String> uploadContentList = new ArrayList<>();
    private boolean isAutoHideTitle = false;

    //用于分享自己上传的文件时所使用类别的判断
    private GroupMemberRightsUtil rightsUtil;

    private int maxImagesNum = 16;
    private boolean mAlwaysHide = false;
    private boolean isMove = false;

    private boolean isBatchCloudMoveRemove = true;
    private boolean isHideFullPath = false;
    private boolean isShare = false;
    /**
     * Runs for 5000 ms and ticks every 1000 ms, but onTick does nothing. Only onFinish matters. On
     * finish it hides the bottom bar and the title only when previewType is file. For photo and
     * eml previews nothing changes. The null checks keep it safe if the views were never bound.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            Log.d("ImageBrowserActivity", "countDownTimer onFinish previewType:" + String.valueOf(previewType));
            if (previewType == PreviewType.file) {
                if (bottomSecondBar != null) {
                    bottomSecondBar.setVisibility(View.GONE);
                }
                if (llTitle != null) {
                    llTitle.setVisibility(View.GONE);
                }
            }

        }
    };
    private boolean isSmallToBig = true;
    private boolean isBigToSmall = false;
    private int lastValue = -1;
    private boolean isShowTitleBar = true;
    private final View.OnClickListener mOriginalPictureClick = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Every return path must call onClickEventExit and trackViewOnClick, to pair with the
            // onClickEventEnter above. The offline branch repeats them before returning.
            if (!NetworkUtil.checkNetworkV2(ImageBrowserActivity.this)) {
                showMsg(R.string.transfer_offline_no_operate);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Keep this key choice the same as the ORIG_PIC case in onClickListener, so both entry
            // points record the same event.
            String recordKey = isDecompression ? "Android.OnlineDecompression.OriginalImage" : "Android.OnlinePreview.ViewOriginalImage";
            previewOrigImgClick(curBase);
            RecordPackageUtils.getInstance().get(recordKey).finishSimple(ImageBrowserActivity.this, true);
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    BottomBar.OnClickListener onClickListener = new BottomBar.OnClickListener() {
        @Override
        public void onClick(int index, BottomBarItem item) {
            // 记录点击行为打点

            try {
                // Recording the click is best effort. A failure here must not stop the action
                // below.
                recordPackage(item.type);
            } catch (Exception e) {
                // ignore
            }


            ActivityStack.set(ImageBrowserActivity.this);

            // An empty key means nothing is recorded at the end. Every early return inside the
            // switch also skips that final record.
            String key = "";

            switch (item.type) {
                case DOWNLOAD://下载
                    // The already-downloaded check comes before the network check, so this message
                    // also shows when offline.
                    if (isDowned(curBase)) {
                        ToastUtil.showDefaultToast(ImageBrowserActivity.this, R.string.already_downed);
                        FileRecord.record("Android.OnlinePreview.Downloaded");
                        return;
                    }
                    if (!NetworkUtil.checkNetworkV2(ImageBrowserActivity.this)) {
                        showMsg(R.string.transfer_offline_no_operate);
                        return;
                    }
                    // Neither the download nor the permission prompt blocks what follows. The
                    // record key below is set whichever way this goes.
                    if (PermissionHelper.checkPermissions(ImageBrowserActivity.this, "android.permission.READ_EXTERNAL_STORAGE")) {
                        downClick();
                    } else {
                        storagePermissionTips("android.permission.READ_EXTERNAL_STORAGE");
                    }

                    // entryFrom values 6 and 8 take the same branches throughout this listener.
                    boolean isProtectedShareGroup = (6 == entryFrom || 8 == entryFrom);
                    if (isDecompression) {
                        key = "Android.OnlineDecompression.UnzipDownload";
                    } else if (7 == entryFrom) {
                        key = "Android.Safe.SecondMenu.Click.Download";
                    } else if (isProtectedShareGroup) {
                        key = "Android.SharedGroup.SecondMenu.Click.Download";
                    } else if (9 == entryFrom) {
                        key = "Android.Share.OnlinePreview.Download";
                    }

                    break;

                case MOVE://移动

                    moveClick();
                    // The move runs for every entry. Only entries 6 and 8 add a record key.
                    if (6 == entryFrom || 8 == entryFrom) {
                        key = "Android.SharedGroup.SecondMenu.Move";
                    }
                    break;

                case DELETE://删除
                    // Entry 5 uses the plain deleteClick but records the shared-group key. The
                    // final else deletes without recording anything.
                    if (entryFrom == 5) {
                        deleteClick();
                        key = "Android.SharedGroup.SecondMenu.Click.Delete";
                    } else if (7 == entryFrom) {
                        // 保险箱 删除
                        if (!isLoginAndNet(ImageBrowserActivity.this)) {
                            showMsg(R.string.cloud_home_page_no_network_hint);
                            return;
                        }

                        deletePermanent();
                        key = "Android.Safe.SecondMenu.Click.Delete";
                    } else if (6 == entryFrom || 8 == entryFrom) {
                        if (!isLoginAndNet(ImageBrowserActivity.this)) {
                            showMsg(R.string.transfer_offline_no_operate);
                            return;
                        }
                        // If rightsUtil is null nothing is deleted, but the key below is still
                        // recorded.
                        if (null != rightsUtil) {
                            if (rightsUtil.isRenameAble(curBase)) {
                                // Role 2 may rename, but if the file is not self-created a
                                // confirmation dialog appears before deleting. Other roles delete
                                // directly.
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

                            } else {
                                // Without rename rights, only role 2 sees the denial tip. Other
                                // roles get no feedback.
                                if (rightsUtil.getRole() == 2) {
                                    CommonDialogUtil.showGroupShareOprationDialog(ImageBrowserActivity.this, String.format(ImageBrowserActivity.this.getString(R.string.group_file_dialog_content_tip_deny), "删除"));
                                }

                            }
                        }
                        key = "Android.SharedGroup.SecondMenu.Delete";

                    } else {
                        deleteClick();
                    }
                    break;

                case ALBUM_OUT://移除相册
                    deleteClickFromAlbum();
                    break;

                case MOVE_TO_ALBUM://移动到其他相册
                    if (!NetworkUtil.checkNetworkV2(ImageBrowserActivity.this)) {
                        showMsg(R.string.transfer_offline_no_operate);
                        return;
                    }

                    // moveToOtherAlbum takes a list, so the single current file is wrapped in one.
                    List<CloudFileInfoModel> items = new ArrayList<CloudFileInfoModel>();
                    items.add(curBase);
                    moveToOtherAlbum(items);
                    break;

                case SHARE://分享
                    // Recorded before the network check, so the share click is counted even when
                    // offline.
                    RecordPackageUtils.getInstance().get("Android.OnlinePreview.CloudDiskShare").finishSimple(ImageBrowserActivity.this, true);

                    if (!NetworkUtil.checkNetworkV2(ImageBrowserActivity.this)) {
                        showMsg(R.string.transfer_offline_no_operate);
                        return;
                    }

                    // While this is false, further share clicks are dropped without feedback. It
                    // is set back to true 1000 ms later on the main thread, so only one share runs
                    // per second.
                    if (isFastDouble) {//防止双击
                        isFastDouble = false;
                        shareClick();
                        // 1秒后恢复可点击
                        TaskScheduler.postMainDelayed(() -> isFastDouble = true, 1000);
                    }
                    break;

                case CANCEL_SHARE://取消分享
                    // The helper takes a list of bases, so the current file is wrapped alone.
                    List<CloudFileInfoModel> items1 = new ArrayList<CloudFileInfoModel>();
                    items1.add(curBase);
                    BottomBarParameter param1 = bottomBarParamBuilder
                            .withBases(items1)
                            .withIShareLogic(mShareLogic).build();
                    bottomBarHelper.clickItem(ItemType.CANCEL_SHARE, param1);

                    RecordPackageUtils.getInstance().get("Andriod.Share.Click.BatchCancelShare").finishSimple(ImageBrowserActivity.this, true);
                    break;

                // Both item types end in the same path. For entries 6, 8 and 9 the helper is
                // always called with SHARE_COPY_TO_CLOUD.
                case SHARE_COPY:
                case SHARE_COPY_TO_CLOUD:

                    boolean isProtectedShareGroup1 = (6 == entryFrom || 8 == entryFrom);
                    if (isProtectedShareGroup1
                            || 9 == entryFrom) {
                        // For entries 6, 8 and 9 the copy needs login and network. Other entries
                        // go to copyShare without this check.
                        if (!isLoginAndNet(ImageBrowserActivity.this)) {
                            showMsg(R.string.transfer_offline_no_operate);
                            return;
                        }

                        // One file, the current preview, is counted as the operated file.
                        BottomBarParameter params = bottomBarParamBuilder
                                .withOptFileCount(1).build();

                        bottomBarHelper.clickItem(ItemType.SHARE_COPY_TO_CLOUD, params);

                        if (9 == entryFrom) {
                            key = "Android.Share.OnlinePreview.Preserve";
                        } else {
                            key = "Android.SharedGroup.SecondMenu.Click.mCloudTransfer";
                        }
                    } else {
                        copyShare(curBase);
                    }
                    break;

                case DELETE_SHARE://删除分享

                    deleteShare(curBase);
                    break;

                case ORIG_PIC://原图预览
                    if (!NetworkUtil.checkNetworkV2(ImageBrowserActivity.this)) {
                        showMsg(R.string.transfer_offline_no_operate);
                        return;
                    }

                    // Same key choice as mOriginalPictureClick. Keep the two in sync.
                    String paraName = isDecompression ? "Android.OnlineDecompression.OriginalImage" : "Android.OnlinePreview.ViewOriginalImage";
                    key = paraName;
                    previewOrigImgClick(curBase);
                    break;

                case RENAME://重命名
                    if (!isLoginAndNet(ImageBrowserActivity.this)) {
                        showMsg(R.string.cloud_home_page_no_network_hint);
                        return;
                    }
                    showBottomBarRenameDialog(curBase, getUserNumber());
                    break;

                case DETAIL_INFO://详细信息
                    // bottomItemType 1 goes to the safe box handler, and 2 or 4 go to the group
                    // handler. 0, the default, and any other value show the generic detail dialog.
                    if (bottomItemType == 1) {
                        handleSafeBoxItemClick(R.string.file_operation_menu_detail_info, curBase);
                    } else if (bottomItemType == 2
                            || bottomItemType == 4) {
                        handleGroupItemClick(R.string.file_operation_menu_detail_info, curBase);
                    } else {
                        MoreDetailDialog.create(ImageBrowserActivity.this).showMoreDetailInfo(curBase, entryFrom);
                    }
                    break;

                case SAFE_BOX_MOVE_OUT://移除保险箱
                    if (!isLoginAndNet(ImageBrowserActivity.this)) {
                        showMsg(R.string.cloud_home_page_no_network_hint);
                        return;
                    }
                    key = "Android.Safe.SecondMenu.Click.RemoveTheSafe";
                    clickMoveOutBox();
                    break;

                case REPORT://举报
                    key = "Android.Share.OnlinePreview.Report";
                    clickReport();
                    break;

                case MORE://更多
                    clickMore();
                    break;
                case PDF_TOOL:
                    // PDF_TOOL is recorded only when entered from the service page. The tool opens
                    // either way.
                    if (isServiceEnter) {
                        key = RecordConstant.RecordKey.ANDROID_ANDROID_ALL_SERVICES_DYNAMIC_PDFTOOL;
                    }
                    clickPdfTool();
                    break;

                case TURN_TO_PDF:
                    key = RecordConstant.RecordKey.ANDROID_SECONDMENU_ONLINEPREVIEW_INTOPDFTOOL;
                    clickTurnToPdf();
                    break;

                case BEAUTIFY:
                    preOpenMeitu();
                    break;
                default:
                    break;
            }

            // At most one record per click, and only when a branch set a key.
            if (!TextUtils.isEmpty(key)) {
                RecordPackageUtils.getInstance().get(key).finishSimple(ImageBrowserActivity.this, true);
            }
        }

    };

    /**
     * Field initializers run in source order, so onClickListener is built before this is set to
     * true. That is fine because the listener reads it only when a click arrives. True means a
     * share click is accepted.
     */
    private boolean isFastDouble = true;
    private HashMap<String, Integer> origDownSate = new HashMap<>();
    private boolean isOthersClick = false;
    private boolean isOpenClick = false;

    private HashMap<Integer, Integer> downs = new HashMap<>();
    private HashMap<String, Boolean> errors = new HashMap<>();
    private boolean isMeituShareGroup = false;
    private boolean meituPreiview = false;


    /**
     * 把文件加入收藏
     *
     * @param cloudFileInfoModels 选中的文件列表
     */
    private void addCollect(List<CloudFileInfoModel> cloudFileInfoModels) {
        // The collect click is recorded before the network check, so offline attempts are counted
        // too.
        RecordPackage rp = RecordPackageUtils.getInstance().get("Android.Personal.CollectBtn");
        rp.builder().setDefault(this).setOther("key: Type value: 2");
        rp.finish(true);
        final List<CloudFileInfoModel> selectDatas = cloudFileInfoModels;
        // The progress dialog is shown first. The offline branch must dismiss it before returning.
        MCloudProgressDialog processDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.add_collect_loading));
        if (!model.isNetWorkConnected(this)) {
            if (processDialog != null) {
                processDialog.dismiss();
            }
            ToastUtil.showDefaultToast(this, getResources().getString(R.string.collect_no_net_tip));
            return;
        }
        // A final copy lets the anonymous callback dismiss the same dialog.
        final MCloudProgressDialog collectDialog = processDialog;
        model.addCollection(selectDatas, new ApiCallback<AddCollectionListResult>() {

            @Override
            public void success(Call<AddCollectionListResult> call, AddCollectionListResult data) {
                if (data != null) {
                    if (collectDialog != null) {
                        collectDialog.dismiss();
                    }
                    String code = data.getResultCode();
                    LogUtil.i("ImageBrowserActivity", "addCollect code = " + code);
                    //成功
                    if (RESPONSE_OK.equals(code)) {
                        if (data.addCollectionListRes == null) return;
                        FailCollectionList failCollectionList = data.addCollectionListRes.failCollectionList;
                        // A missing fail list, or an empty one, means every file was collected.
                        if (failCollectionList != null) {
                            List<FailCollectionInfo> failCollectionInfos = failCollectionList.failCollectionInfo;
                            if (failCollectionInfos != null && failCollectionInfos.size() > 0) {
                                // A partial success counts as success. With 3 files sent and 2
                                // failures, 3 - 2 = 1 > 0, so success is shown. With 3 sent and 3
                                // failed, 0 is not > 0, so failure is shown.
                                int succeedCount = selectDatas.size() - failCollectionInfos.size();
                                if (succeedCount > 0) {
                                    isCollectSuccess(true);
                                } else {
                                    isCollectSuccess(false);
                                }
                            } else {//失败数据为空代表全部成功
                                isCollectSuccess(true);
                            }
                        } else {//失败数据为空代表全部成功
                            isCollectSuccess(true);
                        }
                    } else if ("9615".equals(code)) {
                        MCloudProgressDialog mDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.add_collect_fail));
                        if (mDialog != null) {
                            closeDialog(mDialog);
                        }
                    } else {
                        isCollectSuccess(false);
                    }
                }
            }

            @Override
            public void fail(Call<AddCollectionListResult> call, McloudError error, Throwable e) {
                if (collectDialog != null) {

                    collectDialog.dismiss();
                }
                // Matches the "9615" handling in success, so this code gives the same feedback
                // whichever callback reports it.
                if ("9615".equals(error.errorCode)) {
                    MCloudProgressDialog mDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.add_collect_fail));
                    if (mDialog != null) {
                        closeDialog(mDialog);
                    }
                } else {
                    isCollectSuccess(false);
                }

            }
        });

    }
}
