package com.chinamobile.mcloud.client.ui.store;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.component.albumselect.entity.AlbumSelectedEntity;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.component.imageloader.glideprogress.ProgressLoadListener;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.groupshare.logic.GroupContentNetHelper;
import com.chinamobile.mcloud.client.groupshare.util.CommonDialogUtil;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.logic.store.IOpenPictureLogic;
import com.chinamobile.mcloud.client.logic.store.IStoreLogic;
import com.chinamobile.mcloud.client.membership.WebPageActivity;
import com.chinamobile.mcloud.client.module.api.SimpleCallback;
import com.chinamobile.mcloud.client.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.client.safebox.presenter.SafeBoxFileOperation;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.store.filemanager.FilePath;
import com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil;
import com.chinamobile.mcloud.client.utils.GroupMemberRightsUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.BatchOprTask;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.MoveGroupContentCatalog;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxQueryBatchOprTaskDetailOutput;
import com.huawei.mcs.cloud.safebox.request.SafeBoxQueryBatchOprTaskDetail;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class ImageBrowserActivity extends BasicActivity {

    AccountInfo userAccountInfo;
    private GroupMemberRightsUtil rightsUtil;

    private LinearLayout llTitle;

    public String fileType;

    private String newCatalogID;
    CloudFileInfoModel curBase;

    private List<CloudFileInfoModel> fileList;
    private List<AlbumSelectedEntity> selectedFileList;
    int entryFrom;
    List<CloudFileInfoModel> list;

    private IShareLogic mShareLogic;
    private ILoginLogic mLoginLogic;
    private IStoreLogic mStoreLogic;
    private IOpenPictureLogic mOpenPictureLogic;
    private IFileManagerLogic mFileManagerLogic;
    private MCloudProgressDialog copyFileDialog;
    private CloudFileInfoModel copyTempFile;
    private boolean isMove;

    private Bitmap defaultBitmap;
    private Bitmap failBitmp;


    private ImageAdapter imageAdapter;

    private int currentItem;

    Handler handler;


    /**
     * 后台查询图片是否成功,只做记录
     * <p/>
     * false 失败,true成功
     */
    private HashMap<String, Boolean> errors;

    /**
     * Keyed by adapter position. A position is set to 0 when its image has loaded, and its entry
     * is removed when loading fails.
     */
    private HashMap<Integer, Integer> downs;

    enum ErrorType {
        /**
         * 文件未找到
         */
        fileNotFind,
        /**
         * 文件网络不稳定
         */
        weekNet,
        /**
         * 文件无网络
         */
        noNet,
        /**
         * 文件不支持
         */
        notSupport
    }

    /**
     * Reads the result as comma-separated text and takes the second field as a file path. It
     * succeeds only when that path ends with the current file's ID. Example: "x,/a/ID7" with
     * curBase ID "ID7" refreshes the bottom bar and the original-picture button and returns true.
     * A null or empty result, or one with no comma, returns false. When there are two or more
     * fields, curBase must be non-null.
     */
    protected boolean handlerSucess(Object result) {
        String value = result != null ? result.toString() : "";
        if (!StringUtils.isEmpty(value)) {
            String[] values = value.split(",");
            if (values != null && values.length > 1) {
                String filepath = values[1];
                if (!TextUtils.isEmpty(filepath) && filepath.endsWith(curBase.getFileID())) {
                    updateDoloadBottomItem();
                    updateOriginalPictureButton(curBase);
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    protected void initLogics() {
        mFileManagerLogic = (IFileManagerLogic) getLogicByInterfaceClass(IFileManagerLogic.class);
        mOpenPictureLogic = (IOpenPictureLogic) getLogicByInterfaceClass(IOpenPictureLogic.class);
        mShareLogic = (IShareLogic) getLogicByInterfaceClass(IShareLogic.class);
        mStoreLogic = (IStoreLogic) getLogicByInterfaceClass(IStoreLogic.class);
        mLoginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
    }

    private int loadNetImage;

    /**
     * Sets currentItem to position, and loadNetImage to position + 1, before the empty-list check.
     * An empty or null list returns with those two updated. Otherwise position must be a valid
     * index into fileList. loadNetImage ends equal to position once loading starts.
     */
    public void loadCloudImage(ImageView imageView, final int position) {
        LogUtil.d("ImageBrowserActivity", "setImage: Pos = " + position + ", LoadNetPos = " + loadNetImage + ", CurItem = " + currentItem);
        currentItem = position;
        loadNetImage = position + 1;
        if (null == fileList || fileList.size() < 1) {
            return;
        }
        CloudFileInfoModel base = fileList.get(position);
        final CloudFileInfoModel model = base;
        ProgressLoadListener progressLoadListener = new ProgressLoadListener() {
            @Override
            public void onResourceReady() {
                downs.put(position, 0);
                errors.put(model.getFileID(), true);
                // Only while the title bar is visible: any pending message is removed before a new
                // one is posted. This leaves a single pending message, which fires 10000 ms after
                // the latest successful load.
                if (llTitle.isShown()) {
                    getHandler().removeMessages(-1879048186);
                    sendEmptyMessageDelayed(-1879048186, 10000L);
                }
                LogUtil.d("ImageBrowserActivity", "thread: " + Thread.currentThread().getName() + "loadCloudImage():loadFinish: Pos = "
                        + position + ", LoadNetPos = " + loadNetImage + ", CurItem = " + currentItem);
                hideError(model.getFileID());
                hideLoadProgress(model.getFileID());
                downs.put(position, 0);

            }

            @Override
            public void update(int isDownload, int percent) {

            }

            @Override
            public void onException() {
                showError(model.getFileID(), ErrorType.weekNet);
                LogUtil.e("ImageBrowserActivity", "loadCloudImage(): onError: Pos = " + position + ", LoadNetPos = "
                        + loadNetImage + ", CurItem = " + currentItem);
                hideLoadProgress(model.getFileID());
                downs.remove(position);
                // On failure the bars are shown and the pending message is cancelled, so they stay
                // visible instead of hiding on the timer.
                if (!llTitle.isShown()) {
                    showTopAndBottom(true);
                    getHandler().removeMessages(-1879048186);
                }
            }
        };
        loadNetImage = position;
        ImageUtils.loadCloudBigThumbnail(false, imageView,
                model, defaultBitmap, failBitmp, progressLoadListener);
    }


    /**
     * Moves only curBase into catlogId; an empty ID does nothing. This is two steps: create a
     * batch task, then query its detail. The loading dialog is dismissed on both error paths and
     * after the delay on success.
     */
    public void moveSafeBoxFiles(String catlogId) {

        if (TextUtils.isEmpty(catlogId)) {
            return;
        }
        List<CloudFileInfoModel> list = new ArrayList<CloudFileInfoModel>();
        list.add(curBase);
        final List<CloudFileInfoModel> currentMoveList = list;
        newCatalogID = catlogId;
        SafeBoxFileOperation.getInstance().createBatchOprTask(this,
                currentMoveList,
                UserData.getInstance(this).getUserNumber(), catlogId, 318767211,
                new SimpleCallback() {
                    @Override
                    public void onError(String error) {
                        CopyAsyncLoadingDialogUtil.dismiss();
                        // The one-item list is cleared on every outcome.
                        currentMoveList.clear();
                        // The failure is reported through its code only when the network is
                        // reachable; offline, the offline toast is shown instead.
                        if (NetworkUtil.checkNetworkV2(CCloudApplication.getContext())) {
                            BatchOprUtils.handleCreateBatchFailureCode(ImageBrowserActivity.this, 318767211);
                        } else {
                            ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
                        }
                    }

                    @Override
                    public void onSuccess(@NonNull Object result) {
                        SafeBoxFileOperation.getInstance().queryBatchOprTaskDetail(ImageBrowserActivity.this, UserData.getInstance(ImageBrowserActivity.this).getUserNumber(), new SimpleCallback() {
                            @Override
                            public void onError(String error) {
                                CopyAsyncLoadingDialogUtil.dismiss();
                                currentMoveList.clear();
                                // A query failure while online only dismisses the dialog, with no
                                // message.
                                if (!NetworkUtil.checkNetworkV2(CCloudApplication.getContext())) {
                                    ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
                                }
                            }

                            @Override
                            public void onSuccess(@NonNull Object result) {
                                refreshList(false);
                                currentMoveList.clear();
                                // Result handling waits 1500 ms on the main thread, after
                                // refreshList has already run. The cast requires the callback
                                // result to be a SafeBoxQueryBatchOprTaskDetail carrying its
                                // output.
                                TaskScheduler.postMainDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.i("TestLogTime", "postMainDelayed");

                                        CopyAsyncLoadingDialogUtil.dismiss();
                                        SafeBoxQueryBatchOprTaskDetailOutput output = (SafeBoxQueryBatchOprTaskDetailOutput) ((SafeBoxQueryBatchOprTaskDetail) result).output;
                                        BatchOprTask batchOprTask = output.safeBoxQueryBatchOprTaskDetailRes.batchOprTask;
                                        BatchOprUtils.handleBatchSuccessCode(ImageBrowserActivity.this, batchOprTask.getTaskID(), batchOprTask.getTaskResultCode());
                                    }
                                }, 1500);

                            }
                        });
                    }
                });
    }

    /**
     * Branches are checked in order. Request 6008 is taken first whatever its result code. After
     * that, any result code 2 is routed to the 1002 and 1001 branches, so the later request codes
     * act only on other result codes. The closing log runs on every path except the two early
     * returns in the 273 branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6008) {
            // Moving out of the safe box proceeds only for result code 2 with an "intent_bean"
            // extra, and it applies to curBase alone.
            if (resultCode == 2 && data != null && data.getSerializableExtra("intent_bean") != null) {
                final CloudFileInfoModel moveOutPathModel = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
                final List<CloudFileInfoModel> fileInfoList = new ArrayList<>();
                fileInfoList.add(curBase);
                showMoveOutProgressDialog();
                SafeBoxFileOperation.getInstance().moveOutContentCatalog(UserData.getInstance(this.getApplicationContext()).getUserNumber(), moveOutPathModel.getFileID(), fileInfoList, new SimpleCallback() {
                    @Override
                    public void onError(String error) {
                        dismissMoveOutProgressDialog();
                    }

                    @Override
                    public void onSuccess(@NonNull Object result) {
                        updateMoveOutProgress();
                        LocalBroadcastManager.getInstance(ImageBrowserActivity.this.getApplicationContext()).sendBroadcast(new Intent("MOVE_OUT_FROM_SAFE_BOX_SUCCEED").
                                putExtra("MOVE_OUT_FROM_SAFE_BOX_SUCCEED", curBase));

                        // Only the first element is filled; the second stays null.
                        String[] messageData = new String[2];
                        messageData[0] = moveOutPathModel.getFileID();
                        MessageCenter.getInstance().sendMessage(536871043, messageData);
                        com.chinamobile.mcloud.client.utils.PassValueUtil.putValue("move_out_from_safe_box_success", true);

                        // When fileType is set the browser closes at once. Otherwise the moved
                        // image is removed, and the browser closes once no images remain.
                        if (StringUtils.isNotEmpty(fileType)) {
                            ImageBrowserActivity.this.finish();
                        } else if (imageAdapter != null) {
                            imageAdapter.removeItem(curBase);
                            if (imageAdapter.getCount() == 0) {
                                ImageBrowserActivity.this.finish();
                            }
                        }

                        updateDoloadBottomItem();
                        updateOriginalPictureButton(curBase);
                    }
                });
            }
        } else if (resultCode == 2 && data != null) {
            if (requestCode == 1002 && data != null) {
                CloudFileInfoModel result = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
                // The move takes its source from copyTempFile's ID path. The parent catalog comes
                // from curBase.
                mFileManagerLogic.moveFile(this, fileList, getUserNumber(), new String[]{copyTempFile.getIdPath()}, new String[0], result.getFileID(), FilePath.getParentCatalogId(curBase, curBase.getParentCatalogID()));
                newCatalogID = result.getFileID();
            } else if (requestCode == 1001 && data != null) {
                CloudFileInfoModel result = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
                copyFileDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.activity_display_copy_file_loading));
                mFileManagerLogic.copyCloudFile(this, getUserNumber(), new String[]{copyTempFile.getIdPath()}, new String[0], result.getFileID(), "");
                recordShareImage("Android.Click.UserShare", copyTempFile);
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // entryFrom 9 copies as an out-link file; every other entry copies as a group file.
            String out_share_group_user_info = data.getStringExtra("key_full_current_catalog_path");
            if (entryFrom == 9) {
                startCopyOutLinkFile(out_share_group_user_info);
            } else {
                startCopyGroupFile(out_share_group_user_info);
            }
        } else if (requestCode == 1353 && resultCode == RESULT_OK) {
            if (null != curBase && null != imageAdapter) {
                imageAdapter.removeItem(curBase);
                updateDoloadBottomItem();
                updateOriginalPictureButton(curBase);
                if (imageAdapter.getCount() == 0) {
                    finish();
                }
            }
        } else if (requestCode == 273 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            CloudFileInfoModel model = (CloudFileInfoModel) bundle.getSerializable("key_selected_catalog");
            // A selected catalog with an empty full ID path is rejected. So is a target equal to
            // the current file's parent path. Both return before the request and before the
            // closing log.
            if (model == null || TextUtils.isEmpty(model.getFullIdPath())) {
                ToastUtil.showDefaultToast(ImageBrowserActivity.this,
                        R.string.group_file_please_select_move_directory_path);
                return;
            }
            newCatalogID = model.getFullIdPath();
            String folderPath = newCatalogID;
            if (null != curBase && !TextUtils.isEmpty(curBase.getFullParentCatalogPath()) && curBase.getFullParentCatalogPath().equals(folderPath)) {
                ToastUtil.showDefaultToast(ImageBrowserActivity.this, R.string.group_file_move_fail_for_same_catalog);
                return;
            }
            final List<CloudFileInfoModel> list = new ArrayList<>();
            list.add(curBase);
            GroupContentNetHelper contentNetHelper = new GroupContentNetHelper(ImageBrowserActivity.this, null);
            BaseFileOperation.BaseFileCallBack callback = new BaseFileOperation.BaseFileCallBack() {
                @Override
                public void onSuccess(final Object result) {
                    // Every outcome is handled through the handler, and each one resets isMove
                    // before doing anything else.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            isMove = false;
                            MoveGroupContentCatalog resultData = (MoveGroupContentCatalog) result;
                            if (resultData != null && resultData.output != null
                                    && resultData.output.result != null
                                    && resultData.output.result.resultCode != null) {
                                // This result code shows the no-permission dialog, and its button
                                // finishes the activity. Any other non-null code shows the move
                                // progress dialog. A result with any null link in the chain only
                                // resets isMove.
                                if (resultData.output.result.resultCode.equals("1909015006")) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            CommonDialogUtil.showGroupShareNotPermissionDialog(ImageBrowserActivity.this, new AlertDialogFactory.OnClickListener() {
                                                @Override
                                                public void onClick(Dialog dialog, View view) {
                                                    finish();
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    showMoveProgressDialog();
                                }
                            }
                        }
                    });
                }

                @Override
                public void onError(Object error) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            isMove = false;
                            ToastUtil.showDefaultToast(ImageBrowserActivity.this, "移动失败");
                        }
                    });
                }

                @Override
                public void onWeakNetError(final Object result) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            isMove = false;
                            showMsg(R.string.transfer_offline_no_operate);
                        }
                    });
                }
            };
            // For role 2 the one-item list goes through rightsUtil.filtFiles before the request;
            // other roles send it unchanged.
            if (rightsUtil.getRole() == 2) {
                contentNetHelper.moveGroupContentCatalog(userAccountInfo, this.curBase.getGroupId(), this.curBase.getFullIdPath(), rightsUtil.filtFiles(list), folderPath, callback);
            } else {
                contentNetHelper.moveGroupContentCatalog(userAccountInfo, this.curBase.getGroupId(), this.curBase.getFullIdPath(), list, folderPath, callback);
            }

        } else if (requestCode == 11 && resultCode == RESULT_OK) {

            // Request 11 moves curBase within the safe box to the catalog chosen in the picker.
            if (data != null && data.getSerializableExtra("intent_bean") != null) {
                CloudFileInfoModel model = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");

                moveSafeBoxFiles(model.getFileID());
            }
        } else if (requestCode == WebPageActivity.PAY_SUCCES
                && resultCode == WebPageActivity.PAY_SUCCES) {
            finish();
        }

        Log.d("ImageBrowserActivity", "requestCode:" + requestCode + " resultCode:" + resultCode);
    }


    @Override
    public void onBackPressed() {

        // The selection is handed back through PassValueUtil, not as intent extras, so the result
        // intent stays empty. The old value is cleared before the new one is stored. With no
        // selection list the activity finishes without setting a result.
        if (selectedFileList != null) {
            Intent intent = new Intent();
            com.chinamobile.mcloud.client.utils.PassValueUtil.clearValue("intent_selected_image_list_from_browser");
            com.chinamobile.mcloud.client.utils.PassValueUtil.putValue("intent_selected_image_list_from_browser", selectedFileList);
            setResult(RESULT_OK, intent);
        }
        finish();
    }


}
