/*
 * Full-screen pager for local images and videos, opened from several local backup and upload
 * screens. onCreate registers a local broadcast receiver for chosen group folders and reads the
 * lists and current item handed over through PassValueUtil. It then builds a
 * BrowserViewController, which owns the pager and buttons and calls back here for page changes,
 * deletes, uploads and navigation. fromType comes from the intent action and picks the upload
 * target used by each button. currentPosition and currentFileBase track the page shown and must
 * stay in step with fileList, which deletes edit in place.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.groupshare.broadcast.SelectDirectoryBroadcastReceiver;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.BackupLocInfo;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.DeleteDialog;
import com.huawei.tep.utils.Logger;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ImageAndVideoBrowserActivity extends BasicActivity implements BrowserViewController.ViewCallback, SelectDirectoryBroadcastReceiver.OnSelectDirectoryListener {
    private static final String TAG = "ImageAndVideoBrowser";

    public NBSTraceUnit _nbs_trace;

    private BrowserViewController viewController;

    /**
     * Pager contents as read from PassValueUtil. A delete removes from this same list object and
     * stores it back under key "1156".
     */
    private List<FileBase> fileList = null;

    private List<String> deletedFiles = null;
    private String localPath;
    /**
     * Set once a file is deleted here. It is handed to viewController.setResult whenever the
     * screen is left through the back button or back key.
     */
    private boolean isDelete;
    private List<BackupLocInfo> infos;
    /**
     * 当前显示的图片或视频在数据库中的信息
     */
    private FileBase currentFileBase;
    /**
     * Index into fileList of the page shown. It is -1 when currentFileBase is not in the list, and
     * stays 0 when the list is null or empty.
     */
    private int currentPosition;
    public static final String TYPE_FROM_LOCAL_IMAGE_BACKUP = "type_from_local_image_backup";
    public static final String TYPE_FROM_LOCAL_IMAGE_UPLOAD = "type_from_local_image_upload";
    public static final String TYPE_FROM_LOCAL_IMAGE_MANUAL_BACKUP = "type_from_local_image_manual_backup";    //手动备份并上传 跳转过来的标志
    public static final String TYPE_FROM_LOCAL_IMAGE_SHARE_UPLOAD = "type_from_local_image_share_upload";
    public static final String TYPE_FROM_LOCAL_IMAGE_SAFEBOX_UPLOAD = "type_from_local_image_safebox_upload";
    private SelectDirectoryBroadcastReceiver selectDirectoryBroadcastReceiver;
    /**
     * One of the TYPE_FROM_* action strings, or null when the action matched none. When null, the
     * upload branches of onUploadClick and onUploadPathClick do nothing and isFinish always closes
     * the screen.
     */
    private String fromType;

    public static final String OPERATION_TYPE = "type";
    public static final String OPERATION_DELETE = "delete";
    public static final int LOCAL_IMAGE_NEW_DATAS = 1155;
    public static final int LOCAL_IMAGE_DETETE_DATA = 1156;
    public static final String LOCAL_BROWSER_UPLOAD_SUCCESS = "local_browser_upload_success";

    private List<FileBase> selectedList = null;

    /**
     * Button-state codes received by onRightClick; only SELECT, NO_SELECT and NO_SYNC have a case
     * there.
     */
    public static final int TYPE_LOCAL_IMAGE_SELECT = 0;
    public static final int TYPE_LOCAL_IMAGE_NO_SELECT = 1;
    public static final int TYPE_LOCAL_IMAGE_SYNC = 2;
    public static final int TYPE_LOCAL_IMAGE_NO_SYNC = 3;

    /**
     * The action string sets fromType, and the data itself is read from PassValueUtil under fixed
     * keys. Any value that was not stored there is left null.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            if ("type_from_local_image_backup".equals(intent.getAction())) {
                fromType = "type_from_local_image_backup";
            } else if ("type_from_local_image_upload".equals(intent.getAction())) {
                fromType = "type_from_local_image_upload";
            } else if (TYPE_FROM_LOCAL_IMAGE_MANUAL_BACKUP.equals(intent.getAction())) {
                fromType = "type_from_local_image_manual_backup";
            } else if (TYPE_FROM_LOCAL_IMAGE_SHARE_UPLOAD.equals(intent.getAction())) {
                fromType = "type_from_local_image_share_upload";
            } else if (TYPE_FROM_LOCAL_IMAGE_SAFEBOX_UPLOAD.equals(intent.getAction())) {
                fromType = "type_from_local_image_safebox_upload";
            }
        }
        infos = (List<BackupLocInfo>) PassValueUtil.getValue("image_list");
        currentFileBase = (FileBase) PassValueUtil.getValue("image_bean");
        fileList = (List<FileBase>) PassValueUtil.getValue("local_image_list");
        selectedList = (List<FileBase>) PassValueUtil.getValue("selected_list");
        if (fileList != null && fileList.size() > 0) {
            // indexOf depends on FileBase equality; if the bean is missing from the list the
            // position becomes -1.
            currentPosition = fileList.indexOf(currentFileBase);
        }


        LogUtil.i("getLocalImages = ", (fileList == null ? "null" : fileList.size() + "") + "currentPosition = " + currentPosition);
    }

    /**
     * The receiver is given this activity as its OnSelectDirectoryListener and is unregistered in
     * onDestroy.
     */
    private void initSelectDirectoryBroadcast() {
        selectDirectoryBroadcastReceiver = new SelectDirectoryBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter("action_selected_group_path_succeed");
        LocalBroadcastManager.getInstance(this).registerReceiver(selectDirectoryBroadcastReceiver, filter);
    }

    /**
     * Depends on initData having run, because the controller is built from infos, currentFileBase,
     * fromType and selectedList. The pager is filled only when fileList has items, but the current
     * item is set either way.
     */
    private void initView() {
        setContentView(R.layout.local_album_photo_and_video_viewer);
        viewController = new BrowserViewController(getHandler(),
                getIntent(), this, findViewById(R.id.viewer_container), this, infos,
                currentFileBase, fromType, selectedList);

        if (fileList != null && fileList.size() > 0) {
            viewController.setViewPageData(fileList);
        }
        viewController.setCurrentItem(currentPosition);
    }


    @Override
    protected boolean needStatusBarLightMode() {
        return false;
    }


    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        // For this state message the page at currentPosition is marked as uploaded and the
        // right-hand button is redrawn.
        if (msg.what == 1157627913) {
            viewController.setUploadState(currentPosition, true);
            viewController.updateRightButton();
        }
    }

    /**
     * Coming from the backup screen, the activity closes only when the current file's state is 1
     * or 2. From any other source it always closes.
     */
    public void isFinish() {
        if ("type_from_local_image_backup".equals(fromType)) {
            if (currentFileBase != null && (currentFileBase.getState() == 1 || currentFileBase.getState() == 2)) {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Single mode uploads only currentFileBase; otherwise it uploads the controller's current
     * selection. The mode flag is passed on to uploadLocalFiles.
     */
    public void localImageSync(boolean issingle) {

        RecordPackageUtils.getInstance().get("Android.Local.Picture.DetailPage.BackupsBtn.Click").finishSimple(this, true);

        if (issingle) {
            List<FileBase> list = new ArrayList<>();
            list.add(currentFileBase);
            viewController.uploadLocalFiles(list, issingle);
        } else {
            List<FileBase> imageAlbumGridAdapterList = viewController.getSelectItem();
            viewController.uploadLocalFiles(imageAlbumGridAdapterList, issingle);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 2 with data brings a cloud upload folder, and request 11 with RESULT_OK
        // brings a safe-box folder; results without data are ignored.
        if (resultCode == 2 && data != null) {
            viewController.updateCloudUploadPath(data);
        } else if (resultCode == RESULT_OK && requestCode == 11 && data != null) {
            viewController.updateSafeBoxUploadPath(data);
        }
    }

    @Override
    public void onBackButtonClick() {
        Logger.i(TAG, "onBackButtonClick");
        // The delete flag goes to the controller before onBackPressed closes the screen.
        viewController.setResult(isDelete);
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //@接口埋点@
        NBSTraceEngine.startTracing(ImageAndVideoBrowserActivity.class.getName());super.onCreate(savedInstanceState);
        // Order matters: the receiver is registered, then the PassValueUtil data is read, then the
        // views are built from that data.
        initSelectDirectoryBroadcast();
        initData();
        initView();
        //@接口埋点@
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Deletes the local file behind the current page after the user confirms in DeleteDialog. An
     * empty path returns silently, and a path with no file on disk shows a toast and stops before
     * the dialog.
     */
    @Override
    public void onDeleteClick() {
        RecordPackage rp = RecordPackageUtils.getInstance().get("Android.Picture.DetailPage.DeleteBtn.Click");
        rp.builder().setDefault(this).setOther("Type: 7");
        rp.finish(true);
        final String path = currentFileBase.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        final File file = new File(path);
        if (!file.exists()) {
            ToastUtil.showDefaultToast(this, "文件不存在");
            return;
        }
        DeleteDialog dialog = new DeleteDialog(this);
        dialog.setPath(path);
        dialog.setListener(new DeleteDialog.OnDialogClickListener() {
            @Override
            public void onDelete() {
                boolean delete = FileUtils.delete(file);

                // Whether or not the delete succeeded, the media scanner is asked to rescan the
                // path. The broadcast is sent on every API level, and scanFile is added from API
                // 19 on.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                sendBroadcast(intent);
                if (Build.VERSION.SDK_INT >= 19) {
                    MediaScannerConnection.scanFile(ImageAndVideoBrowserActivity.this, new String[]{path}, null, null);
                }

                String msg = "文件删除是否成功:" + delete + " path:" + path;
                LogUtil.i(TAG, msg);
                // Only a successful delete changes the list and sets isDelete; a failed one is
                // only logged.
                if (delete) {
                    ToastUtil.showDefaultToast(ImageAndVideoBrowserActivity.this, "删除成功");
                    if (fileList != null) {
                        fileList.remove(currentPosition);
                    }
                    // The shortened list is stored under key "1156"; this also runs when fileList
                    // is null.
                    PassValueUtil.putValue(LOCAL_IMAGE_DETETE_DATA + "", fileList);
                    isDelete = true;
                    if (viewController != null && fileList != null) {
                        if (!fileList.isEmpty()) {
                            viewController.setData(fileList);
                            // Clamp after removal. Deleting position 4 of 5 items leaves 4, so the
                            // position moves to 3. Deleting position 2 keeps index 2, which now
                            // shows the next file.
                            if (currentPosition >= fileList.size()) {
                                currentPosition = fileList.size() - 1;
                            }
                            viewController.setCurrentItem(currentPosition);
                            currentFileBase = fileList.get(currentPosition);
                            viewController.updateTitleText(currentFileBase);
                        } else {
                            // When the last file is gone, the result is set and the screen closes
                            // instead of showing an empty pager.
                            viewController.setResult(true);
                            finish();
                        }
                    }
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Unregistering is guarded and wrapped in try, so a failure is only logged and
        // super.onDestroy still runs.
        if (selectDirectoryBroadcastReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(selectDirectoryBroadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, e.getMessage());
            }
        }
        super.onDestroy();
    }

    @Override
    public void onDetailInfoClick() {
        RecordPackage rp = RecordPackageUtils.getInstance().get("Android.Picture.DetailPage.InformationBtn.Click");
        rp.builder().setDefault(this).setOther("Type: 7");
        rp.finish(true);
        Log.i(TAG, "onDetailInfoClick");
        viewController.startDetailInfo(currentFileBase);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,ImageAndVideoBrowserActivity.class.getName());
        // The back key hands the delete flag to the controller before closing, as
        // onBackButtonClick does; the event is still passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            viewController.setResult(isDelete);
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageSelected(int position) {
        //@接口埋点@
        NBSActionInstrumentation.onPageSelectedEnter(position,this);Logger.i(TAG, "onPageSelected");
        // currentPosition always follows the pager, but currentFileBase and the title change only
        // when there is a non-empty list to index.
        currentPosition = position;
        if (fileList != null && fileList.size() > 0) {
            currentFileBase = fileList.get(position);
            viewController.updateTitleText(currentFileBase);
        }
        // The controller builds the page lazily when it reports that this position still needs
        // instantiating.
        if (viewController.isInstantiatePosition(position)) {
            viewController.instantiateItem(position);
        }
        //@接口埋点@
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onRightClick(int tpye) {
        // SELECT and NO_SELECT toggle selection of the current page. NO_SYNC makes the button
        // clickable and uploads the current file alone. SYNC and any other value do nothing.
        switch (tpye) {
            case TYPE_LOCAL_IMAGE_SELECT:
            case TYPE_LOCAL_IMAGE_NO_SELECT:
                viewController.changeRightButtonState(tpye, currentPosition);
                break;
            case TYPE_LOCAL_IMAGE_NO_SYNC:
                if (tpye == TYPE_LOCAL_IMAGE_SYNC) {
                    viewController.setClickable(false);
                } else {
                    viewController.setClickable(true);
                }
                localImageSync(true);
                break;
        }

    }

    @Override
    public void onSelect(CloudFileInfoModel cloudFileInfoModel) {
        // The folder chosen through the directory broadcast becomes the controller's upload path.
        viewController.updateUploadPath(cloudFileInfoModel);
    }

    @Override
    public void onSyncClick() {
        localImageSync(false);
    }

    @Override
    public void onUploadClick(boolean isUpload) {
        // A true flag starts the upload for the target picked by fromType: group share, safe box
        // or cloud. The backup sources start nothing here, and a false flag shows the no-picture
        // toast.
        if (isUpload) {
            if (TYPE_FROM_LOCAL_IMAGE_SHARE_UPLOAD.equals(fromType)) {
                viewController.onShareGroupUploadClick();
            } else if (TYPE_FROM_LOCAL_IMAGE_SAFEBOX_UPLOAD.equals(fromType)) {
                viewController.onSafeBoxUploadClick();
            } else if ("type_from_local_image_upload".equals(fromType)) {
                viewController.onCloudUploadClick();
            }
        } else {
            viewController.showNoUploadPictureToast();
        }
    }

    @Override
    public void onUploadPathClick() {
        // Opens the folder picker that matches fromType. The choice comes back through onSelect or
        // onActivityResult, which pass it to the controller.
        if (TYPE_FROM_LOCAL_IMAGE_SHARE_UPLOAD.equals(fromType)) {
            viewController.startSelectDirectoryActivity();
        } else if (TYPE_FROM_LOCAL_IMAGE_SAFEBOX_UPLOAD.equals(fromType)) {
            viewController.startSafeBoxSelectUploadCatalogActivity();
        } else if ("type_from_local_image_upload".equals(fromType)) {
            viewController.startNDCloudPathActivity();
        }
    }


    @Override
    protected void onRestart() {
        //@接口埋点@
        NBSAppInstrumentation.activityRestartBeginIns(ImageAndVideoBrowserActivity.class.getName());super.onRestart();
        //@接口埋点@
        NBSAppInstrumentation.activityRestartEndIns();
    }


    @Override
    protected void onResume() {
        //@接口埋点@
        NBSAppInstrumentation.activityResumeBeginIns(ImageAndVideoBrowserActivity.class.getName());super.onResume();
        //@接口埋点@
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    protected void onStart() {
        //@接口埋点@
        NBSApplicationStateMonitor.getInstance().activityStarted(ImageAndVideoBrowserActivity.class.getName());super.onStart();
        //@接口埋点@
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    protected void onStop() {
        //@接口埋点@
        NBSApplicationStateMonitor.getInstance().activityStopped(ImageAndVideoBrowserActivity.class.getName());super.onStop();
    }
}
