/*
 * Drives the local photo and video upload screen. It builds the data manager and view controller,
 * holds the target cloud folder (infoModel), and switches the list between all items and
 * not-yet-uploaded items. onUploadClick fills in each selected file's upload path and tag on a
 * worker thread. Back on the UI thread it runs network and size checks and, when all pass, starts
 * the upload on a new thread and leaves the screen. The folder is picked in NDCloudPathActivity
 * and comes back through updateUploadPath. A storage check runs when the header is shown and sets
 * the space tip by device state.
 */
package com.chinamobile.mcloud.client.ui.store.upload;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.UploadErrorUtils;
import com.chinamobile.mcloud.client.logic.model.AlbumDirectory;
import com.chinamobile.mcloud.client.logic.remind.RemindManager;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.module.checker.CheckManager;
import com.chinamobile.mcloud.client.module.checker.OnCheckListener;
import com.chinamobile.mcloud.client.module.checker.item.CheckTransferNetForFileBase;
import com.chinamobile.mcloud.client.module.checker.item.CheckUploadSize;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.transfer.utils.ActivityUtils;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.BackupLocInfo;
import com.chinamobile.mcloud.client.ui.backup.locimg.base.BaseMediaDataManager;
import com.chinamobile.mcloud.client.ui.backup.locimg.base.BaseMediaPresenter;
import com.chinamobile.mcloud.client.ui.store.NDCloudPathActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;

import java.util.List;

public class CloudUploadLocMediaPresenter extends BaseMediaPresenter<CloudUploadLocMediaActivity> implements CloudUploadLocMediaCallBack {

    /**
     * The same object as baseMediaViewController, kept with its subclass type so that
     * upload-specific view methods can be called.
     */
    protected CloudUploadLocMediaViewController viewController;
    public static final String TAG = "CloudUploadLocMediaPresenter";
    /**
     * Preview taps within 500 ms of the last accepted tap are ignored.
     */
    private final long CLICK_TIME_INTERVAL = 500;
    private long lastClickTime = 0;
    private int success = 0;

    /**
     * Target folder for uploads; updateUploadPath replaces it when the user picks a different
     * folder.
     */
    protected CloudFileInfoModel infoModel;

    /**
     * Re-read from the activity intent on each preview and upload rather than cached at creation.
     */
    private int uploadType;
    //表示刷新界面是否展示未上传的数据
    private boolean mShowNotUpload;

    /**
     * infoModel comes from the activity's intent extra; initUploadPath and onUploadClick skip it
     * when it is null.
     */
    public CloudUploadLocMediaPresenter(Context context, CloudFileInfoModel infoModel) {
        super(context, 1);
        baseMediaDataManager = new BaseMediaDataManager(context, getHandler());
        baseMediaViewController = new CloudUploadLocMediaViewController(context, this);
        viewController = (CloudUploadLocMediaViewController) baseMediaViewController;
        this.infoModel = infoModel;
        LogUtil.e(TAG, "handler CloudUploadLocMediaPresenter  onCreate");
    }

    @Override
    protected void setUploadFilterVisibility(int visibility) {
        viewController.setLlUploadFilterVisibility(visibility);
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        initUploadPath();
        viewController.setBottomTitle(context.getString(R.string.root_catalog_name));
    }

    @Override
    protected void callNoBackUp(List<BackupLocInfo> backUpList) {
        if (mShowNotUpload) {
            changeDatum(true);
        }
    }

    /**
     * Swaps infos for the chosen list and pushes it to the view. It then shows the empty tip or
     * dismisses the multi-view, and switches to view mode 1 unless the view type is 0.
     * notifyDataChanged runs last so the upload button text matches the new selection count.
     */
    private void changeDatum(boolean isNoUpload) {
        if (isNoUpload) {
            infos = baseMediaDataManager.getNotUploadDatum();
            viewController.updateDatum(infos);
        } else {
            infos = baseMediaDataManager.getAllDatum();
            viewController.updateDatum(infos);
        }
        if (infos.isEmpty()) {
            viewController.showEmptyView(getEmptyViewTip());
        } else {
            viewController.dismissMultiView();
        }
        if (getViewType() != 0) {
            switchViewMode(1);
        }
        notifyDataChanged();
    }

    @Override
    public void checkShowHeader() {
        viewController.initHeadView();
        //检测用户存储空间状态
        checkStorageSpace();
    }

    @Override
    protected boolean showNotUploadDatum() {
        return viewController.getUploadFilterStatus();
    }

    @Override
    public String getTitleContent() {
        LogUtil.i(TAG, "getTitleContent: " + getViewType());

        switch (getViewType()) {
            case 1:
                if (albumDirectory != null) {
                    return albumDirectory.getDirName();
                } else {
                    if (infos.isEmpty()) {
                        return getEmptyTitleContent();
                    }
                }
                break;
            case 2:
                if (infos.isEmpty()) {
                    if (albumDirectory != null) {
                        return albumDirectory.getDirName();
                    }
                    return getEmptyTitleContent();
                } else {
                    if (albumDirectory != null) {
                        return albumDirectory.getDirName();
                    }
                }
                break;
        }
        LogUtil.i(TAG, "onLeft1stOperationButtonClick");
        return context.getString(R.string.camera_pic);
    }

    @Override
    protected String getRight1stOperationButtonContent() {
        return super.getRight1stOperationButtonContent();
    }

    /**
     * With view type 1 or 2 and allSelectCount 3, this gives "上传 (3)". A count of 0 or below, or
     * any other view type, gives plain "上传".
     */
    public String getUploadLayoutContent() {
        switch (getViewType()) {
            case 1:
            case 2:
                if (allSelectCount <= 0) {
                    return "上传";
                } else {
                    return "上传 (" + allSelectCount + ")";
                }
        }
        return "上传";
    }

    /**
     * 获取标题箭头的可见性
     *
     * @return
     */
    @Override
    public int getTitleArrowVisibility() {
        if (selectCount <= 0) {
            if (infos.isEmpty() && albumDirectory == null) {
                return View.INVISIBLE;
            } else {
                return View.VISIBLE;
            }
        }
        return View.INVISIBLE;
    }

    @Override
    public void notifyDataChanged() {
        super.notifyDataChanged();
        viewController.setUploadLayoutContent(getUploadLayoutContent(), allSelectCount);
    }

    @Override
    public void onItemPreviewClick(int position, FileBase fileBase) {
        // 防止快速重复点击
        if (SystemClock.elapsedRealtime() - lastClickTime <= CLICK_TIME_INTERVAL) {
            LogUtil.i(TAG, "onItemClick too quick");
            return;
        }
        // Only accepted taps move lastClickTime, so a stream of rapid taps lets one through every
        // 500 ms at most.
        lastClickTime = SystemClock.elapsedRealtime();
        uploadType = getV().getIntent().getIntExtra("intent_upload_type", 0);
        String tagId = getV().getIntent().getStringExtra("intent_tag_id");
        // Video and picture items both open the preview with the same source tag, target folder,
        // upload type and tag id.
        if ("local_video".equals(fileBase.getFileType())) {
            startActivityForCloudResult(fileBase, "type_from_local_image_upload", infoModel, uploadType, tagId);
        } else {
            startActivityForCloudResult(fileBase, "type_from_local_image_upload", infoModel, uploadType, tagId);
        }
        super.onItemPreviewClick(position, fileBase);
    }

    /**
     * 上传动作
     */
    @Override
    public void onUploadClick() {
        // If checkUploadOver reports too many files, the method returns before the loading view
        // appears.
        final List<FileBase> fileBases = getSelectItem();
        if (UploadErrorUtils.checkUploadOver(context, fileBases.size())) {
            return;
        }
        viewController.showLoadingView();
        ThreadRunner.runInOneThread(new Runnable() {
            @Override
            public void run() {
                for (FileBase fileBase : fileBases) {
                    if (null != infoModel) {
                        // Under a root parent, pictures and videos go to "个人云" when the folder
                        // name equals the personal_cloud string, otherwise to "个人云/<name>", so a
                        // name of 旅行 gives 个人云/旅行. Other file types always go to "个人云".
                        if ("root".equals(infoModel.getParentCatalogID()) || "00019700101000000001".equals(infoModel.getParentCatalogID())) {
                            if (("local_video".equals(fileBase.getFileType())) || ("local_picture".equals(fileBase.getFileType()))) {
                                if (!TextUtils.isEmpty(infoModel.getName()) && context.getResources().getString(R.string.personal_cloud).equals(infoModel.getName())) {
                                    fileBase.setUploadFullPathName("个人云");
                                } else {
                                    fileBase.setUploadFullPathName("个人云/" + infoModel.getName());
                                }
                            } else {
                                fileBase.setUploadFullPathName("个人云");
                            }
                        } else {
                            // Outside root, a stored full path wins. Otherwise the path is built
                            // by TransferUtils from the name and file id, falling back to
                            // "个人云/<name>" when that path is empty.
                            if (!TextUtils.isEmpty(infoModel.getUploadFullPath())) {
                                fileBase.setUploadFullPathName(infoModel.getUploadFullPath());
                            }else {
                                String space = TransferUtils.buildFullPath(context, infoModel.getName(), infoModel.getFileID());
                                if (!TextUtils.isEmpty(space)) {
                                    fileBase.setUploadFullPathName(space);
                                } else {
                                    fileBase.setUploadFullPathName("个人云/" + infoModel.getName());
                                }
                                LogUtil.i(TAG, "space = " + space);
                            }
                        }
                        uploadType = getV().getIntent().getIntExtra("intent_upload_type", 0);
                        String tagId = getV().getIntent().getStringExtra("intent_tag_id");
                        // A tag id is attached only for upload type 2 with a non-empty tag.
                        if (uploadType == 2 && !StringUtil.isEmpty(tagId)) {
                            fileBase.setTagId(tagId);
                        }
                    }
                }

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewController.dismissMultiView();
                        CheckManager.with(context)
                                .addCheck(new CheckTransferNetForFileBase(fileBases))
                                .addCheck(new CheckUploadSize(fileBases))
                                .startCheck(new OnCheckListener() {

                                    @Override
                                    protected void onAllPass() {
                                        // The upload runs on its own thread with infoModel's file
                                        // id and id path. goBack is called right away, without
                                        // waiting for the upload.
                                        ThreadRunner.runInNewThread(() ->
                                                iScanLocalFileLogic.uploadLocalFiles(0,
                                                        fileBases, null, infoModel.getFileID(),
                                                        infoModel.getIdPath(), 1));
                                        goBack();
                                    }
                                });
                    }
                });
                // Runs on the worker thread after the UI work is posted, whether or not the checks
                // later pass.
                Preferences.getInstance(context).setPhotoBackedUp(true);
            }
        });
    }

    @Override
    public void onTitleClick() {
        if (selectCount <= 0) {
            handleTitleClick();
        }
    }

    @Override
    public boolean onLeftBtnClick() {
        onBackPressed();
        return true;
    }

    @Override
    public Object getLeft1stOperationButtonContent() {
        return R.drawable.common_title_back_icon;
    }

    @Override
    protected boolean modeChangeLimit() {
        return true;
    }

    @Override
    public void onUploadFilterClick(boolean isNoUpload) {
        if (selectCount > 0) {
            AlertDialogFactory.createFactory(context)
                    .getAlertDialog("提示", "界面将要刷新，已选中的内容不做保留，是否继续？",
                            "继续", "取消", new AlertDialogFactory.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    mShowNotUpload = isNoUpload;
                                    clearSelectedModes();
                                    changeDatum(isNoUpload);
                                }
                            }, new AlertDialogFactory.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    viewController.setUploadFilterStatus(!viewController.getUploadFilterStatus());
                                }
                            }).show();
        } else {
            mShowNotUpload = isNoUpload;
            changeDatum(isNoUpload);
        }
    }

    @Override
    public void onUploadPathClick() {
        if (infoModel.isRecShare()) {
            ActivityUtils.showMsg(R.string.share_catalog_can_not_choice_path_tip);
            return;
        }
        Intent intent = new Intent(context, NDCloudPathActivity.class);
        intent.putExtra("intent_bean", infoModel);
        intent.putExtra("intent_choice_path_title", R.string.nd_cloud_path_upload_tip);
        ((Activity)context).startActivityForResult(intent, 0);
    }

    @Override
    public void updateDatumFromPreview(Intent intent) {
        super.updateDatumFromPreview(intent);
        updateUploadPath(intent);
    }

    @Override
    public void updateDatumByAlbumId(String albumId) {
        super.updateDatumByAlbumId(albumId);
        //如果打开其它二级相册换成显示所有数据
        if (!TextUtils.isEmpty(albumId)) {
            viewController.setUploadFilterStatus(false);
        }
    }

    /**
     * Only a returned model with a different file id replaces infoModel; then the label is
     * refreshed and the arrow is shown.
     */
    public void updateUploadPath(Intent intent) {
        CloudFileInfoModel model = (CloudFileInfoModel) intent.getSerializableExtra("intent_bean");
        if (model != null && !infoModel.getFileID().equals(model.getFileID())) {
            this.infoModel = model;
            initUploadPath();
            showArrow();
        }
    }

    protected void initUploadPath() {
        if (infoModel != null) {
            viewController.initUploadPath(formatCloudPathString(infoModel.getName()));
        }
    }

    /**
     * An empty path or "/" gives the default cloud-file label. Otherwise only the part after the
     * last '/' is kept: "a/b/c" gives "c", while "photos" (index 0) and "abc/" (index equal to the
     * length) are kept unchanged.
     */
    public String formatCloudPathString(String path) {
        StringBuffer sb = new StringBuffer();
        if (StringUtils.isEmpty(path) || path.equals("/")) {
            sb.append(context.getString(R.string.activity_file_upload_path_cloud_file));
        } else {
            int index = path.lastIndexOf("/") + 1;
            if (index > 0 && index < path.length()) {
                path = path.substring(index);
            }
            sb.append(path);
        }
        return sb.toString();
    }

    private void showArrow() {
        viewController.showArrow();
    }

    @Override
    public String getEmptyTitleContent() {
        return "选择本地图片";
    }

    @Override
    public String getAllEmptyViewTip() {
        return "手机相册没有内容";
    }

    @Override
    public String getEmptyViewTip() {
        return "这里还没有照片哦";
    }

    @Override
    public void onStoreSpaceCloseClick() {
        RemindManager.getInstance(context).recordTopTipShowed();
        viewController.setSpaceTipViewVisibility(View.GONE);
        MessageCenter.getInstance().sendEmptyMessage(570425370);
    }

    /**
     * 检测用户存储空间的状态
     */
    public void checkStorageSpace() {
        if (RemindManager.getInstance(context).needShowTopTip()) {
            ThreadRunner.runInNewThread(new Runnable() {
                @Override
                public void run() {
                    final int state = RemindManager.getInstance(context).getDeviceState();
                    if (null != getV()) {
                        getV().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handleState(state);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 更新存储空间状态
     *
     * @param state
     */
    private void handleState(int state) {
        switch (state) {
            case 1:
            case 2:
            case 5:
                viewController.setSpaceTipViewVisibility(View.GONE);
                break;
            case 3:
            case 4:
                viewController.setSpaceTipViewVisibility(View.VISIBLE);
                viewController.setSpaceTipViewContent(context.getString(R.string.storage_nearly_full_backup_pic_tip));
                break;
        }
    }
}
