/*
 * Drives the add panel of a group share detail screen. handleOperationItem turns a chosen panel
 * item into a tracking event plus an action: launching a cloud picker or a local upload screen,
 * opening the new folder dialog, starting the camera, or handing off to the WeChat file share
 * helper. Folder creation runs through a dialog callback. That callback builds a
 * CreateGroupCatalogInput, fires CreateGroupCatalogOperation with this presenter as its callback,
 * and shows a progress dialog that onSuccess, onError and onWeakNetError later close. Camera
 * capture stores its generated file path in capturePath, so the caller can read it back when the
 * capture result returns.
 */
package com.chinamobile.mcloud.client.groupshare;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.groupshare.upload.image.GroupUploadLocImageActivity;
import com.chinamobile.mcloud.client.groupshare.upload.video.GroupUploadLocVideoActivity;
import com.chinamobile.mcloud.client.groupshare.uploadshared.UploadLocMusicActivity;
import com.chinamobile.mcloud.client.groupshare.uploadshared.UploadLocalTabActivity;
import com.chinamobile.mcloud.client.groupshare.uploadshared.cloud.CatalogInfo;
import com.chinamobile.mcloud.client.groupshare.uploadshared.cloud.CloudFileSelectActivity;
import com.chinamobile.mcloud.client.groupshare.util.WeChatFileShareUtil;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.CreateGroupCatalogOperation;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.menu.MenuPageDialogManager;
import com.chinamobile.mcloud.client.ui.menu.addpanel.AddPanelPresenter;
import com.chinamobile.mcloud.client.ui.store.CapturePhotoHelper;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.request.CreateGroupCatalog;
import com.huawei.mcs.cloud.groupshare.request.CreateGroupCatalogInput;
import com.huawei.mcs.cloud.groupshare.request.CreateGroupCatalogOutput;

import java.lang.ref.WeakReference;
import java.util.UUID;

public class GroupSharedDetailPresenter implements BaseFileOperation.BaseFileCallBack{

    private static final String TAG = "GroupSharedDetailPresenter";

    /**
     * Strong reference to the constructor context. storagePermissionTips casts it to Activity, so
     * that path requires an Activity context.
     */
    private final Context context;

    /**
     * Created on the first folder dialog and reused for later ones.
     */
    private MenuPageDialogManager dialogManager;

    /**
     * Weak copy of the same context; most paths read it and skip their work when it has been
     * cleared.
     */
    private WeakReference<Context> contextReference;

    /**
     * Receives folder creation results; while it is null, results are only logged and the progress
     * dialog is still closed.
     */
    private OnCreateFolderListener listener;

    /**
     * Progress dialog for the create request in flight; a new one is made on each confirm and
     * dismissed by the callback that arrives.
     */
    private MCloudProgressDialog normalProDialog;

    /**
     * Passed to onError as the error code when the network check fails, so the listener sees this
     * marker instead of a server result code.
     */
    public static final String NET_WORK_ERROR_STRING = "net_work_error_string";

    /**
     * Request code handed to capturePhoto; the hosting screen matches it in its activity result.
     */
    public static final int PHOTO_REQEUST_FROM_CAMERA = 100001;
    public CapturePhotoHelper capturePhotoHelper;
    /**
     * Request code for the permission request launched from storagePermissionTips, used for the
     * camera and the storage cases alike.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 111;
    public static final int REQUEST_TAKE_PHOTO_PERMISSION = 100000;
    /**
     * Target file of the latest capture, regenerated on each uploadByTakePhoto call.
     */
    private String capturePath;

    public GroupSharedDetailPresenter(Context context) {
        WeakReference<Context> weakReference = new WeakReference<>(context);
        this.context = context;
        this.contextReference = weakReference;
        if (mCloudFileInfoModel == null) {
            mCloudFileInfoModel = CloudFileInfoModel.getRootCloudFileInfoModel(context);
        }
    }

    /**
     * Root cloud folder model, loaded in the constructor and passed as the intent bean to the
     * image, video, music and document upload screens.
     */
    private CloudFileInfoModel mCloudFileInfoModel;
    /**
     * Shows the new folder name dialog, and the request starts only when the user confirms.
     * eventType 2 means path is the id path of the folder to create in; any other value creates
     * the folder at the group's top level.
     */
    private void createNewFolder(final String groupId, final int eventType, final String path) {
        if (dialogManager == null) {
            dialogManager = new MenuPageDialogManager(contextReference.get());
        }
        dialogManager.setTipEmptyName(false);
        dialogManager.showCreateCatalogDialog(new MenuPageDialogManager.NewCatalogDialogCallBack() {
            @Override
            public void onNewCatalogDialogConfirm(String catalogName) {
                // Checked at confirm time; with no network no request is sent and the listener
                // receives NET_WORK_ERROR_STRING.
                if(!NetworkUtil.checkNetworkV2(contextReference.get())) {
                    onError(NET_WORK_ERROR_STRING);
                    return;
                }
                // When a listener is set, a name over 40 chars is reported with a fixed code and
                // no request is sent; a name of exactly 40 chars passes.
                if (catalogName.length() > 40 && listener != null) {
                    listener.onCreateError("1909011521");
                    return;
                }

                CreateGroupCatalogInput mInput = new CreateGroupCatalogInput();
                mInput.setCatalogName(catalogName);
                mInput.setGroupId(groupId);
                // eventType 2: create inside a sub folder of the group
                if (eventType == 2) {
                    mInput.setPath(path);
                    // The parent id is the last segment of the id path, e.g. "a/b/c" gives "c"; a
                    // path with no slash is used whole as the parent id.
                    if (path.lastIndexOf("/") != -1) {
                        mInput.setParentCatalogID(path.substring(path.lastIndexOf("/") + 1, path.length()));
                    } else {
                        mInput.setParentCatalogID(path);
                    }
                } else {
                    // Top-level folders use a fixed two-segment root followed by the group id, and
                    // the group id itself serves as the parent catalog id.
                    String rawPath = "00019700101000000001" + "/" + "00019700101000000216" + "/" + groupId;
                    mInput.setPath(rawPath);
                    mInput.setParentCatalogID(groupId);
                }
                mInput.setManualRename(0);
                AccountInfo accountInfo = new AccountInfo();
                // The request is sent for the phone number stored by ConfigUtil, with account type
                // "1".
                accountInfo.setAccountName(ConfigUtil.getPhoneNumber(contextReference.get()));
                accountInfo.setAccountType("1");
                mInput.setAccountInfo(accountInfo);
                // Results return through onSuccess, onError or onWeakNetError on this presenter;
                // the progress dialog is created and shown right after the request starts.
                new CreateGroupCatalogOperation(contextReference.get(), mInput, GroupSharedDetailPresenter.this).doRequest();
                normalProDialog = new MCloudProgressDialog(contextReference.get(), "创建中...", false, false, true);
                normalProDialog.show();
            }
        });
    }

    /**
     * Forwards the object, cast to String, as the error code. Within this class it receives
     * NET_WORK_ERROR_STRING or a server result code; a non-String object would throw
     * ClassCastException.
     */
    @Override
    public void onError(Object object) {
        LogUtil.i(TAG, "onError");
        if (null != listener) {
            listener.onCreateError((String) object);
        }
        if (normalProDialog != null) {
            normalProDialog.dismiss();
        }
    }
    /**
     * Ignores results once the weak context is gone. Only a CreateGroupCatalog response is
     * handled: result code "0" reports the new id and name, any other code goes through onError,
     * and a missing output or result is only logged. The progress dialog is dismissed in each
     * handled case.
     */
    @Override
    public void onSuccess(Object object) {
        LogUtil.i(TAG, "onSuccess");
        if (contextReference.get() == null) {
            return;
        }
        if (object instanceof CreateGroupCatalog) {
            CreateGroupCatalogOutput catalogInfo = ((CreateGroupCatalog) object).output;
            if (catalogInfo == null || catalogInfo.result == null) {
                LogUtil.e(TAG, "onError output is Null");
            } else {
                String errorCode = catalogInfo.result.resultCode;
                String catalogId = catalogInfo.catalogID;
                String catalogName = catalogInfo.catalogName;
                // TextUtils.equals treats a null result code as a failure instead of throwing.
                if (TextUtils.equals("0", errorCode)) {
                    LogUtil.i(TAG, "on Success resultCode:0");
                    if (normalProDialog != null) {
                        normalProDialog.dismiss();
                    }

                    if (null != listener) {
                        listener.onCreateSuccess(catalogId, catalogName);
                    }
                } else {
                    LogUtil.e(TAG, "CreateFolderError errorCode: " + errorCode);
                    onError(errorCode);
                }
            }
            if (normalProDialog != null) {
                normalProDialog.dismiss();
            }
        }
    }
    /**
     * Only closes the progress dialog; the listener is not told.
     */
    @Override
    public void onWeakNetError(Object object) {
        LogUtil.i(TAG, "onWeakNetError");
        if (normalProDialog != null) {
            normalProDialog.dismiss();
        }
    }
    /**
     * Set by uploadByTakePhoto; null before its first call.
     */
    public String getCapturePath() {
        return capturePath;
    }
    /**
     * Built on demand; returns null while the weak context has been cleared and no helper exists
     * yet.
     */
    public CapturePhotoHelper getCapturePhotoHelper() {
        if (capturePhotoHelper == null && contextReference.get() != null) {
            capturePhotoHelper = new CapturePhotoHelper(contextReference.get());
        }
        return capturePhotoHelper;
    }


    /**
     * Maps one add panel choice to its action, recording a tracking event first in most branches.
     * group must be non-null for NEW_FOLDER and WECHAT_FILE, which read its fields.
     * addInCatalogFolder must be non-null for WECHAT_FILE when fromGroup is false.
     */
    public void handleOperationItem(AddPanelPresenter.OperationItemTag tag, Group group, int eventType, CloudFileInfoModel addInCatalogFolder, boolean fromGroup) {
        switch (tag) {
            case CLOUD:

                if (contextReference.get() != null) {
                    Context context = contextReference.get();
                    //点击事件
                    RecordPackageUtils.getInstance().get("Android.SharedGroup.BottomAdd.mCloud").finishSimple(context, true);

                    // The picker opens at the fixed cloud root catalog id, with the target group
                    // and target folder carried as the two serializable parameters.
                    CatalogInfo catalogInfo = new CatalogInfo();
                    catalogInfo.setCatalogId("00019700101000000001");
                    catalogInfo.setCatalogName("云盘全部文件");
                    catalogInfo.setParamSerializable1(group);
                    catalogInfo.setParamSerializable2(addInCatalogFolder);
                    CloudFileSelectActivity.start(context, catalogInfo, 2);
                }
                break;
            case IMAGE:

                if (contextReference.get() != null) {
                    Context context = contextReference.get();
                    //点击事件
                    RecordPackageUtils.getInstance().get("Android.SharedGroup.BottomAdd.Photo").finishSimple(context, true);

                    // Image and video uploads go through static start helpers that take the root
                    // model, target folder and group.
                    GroupUploadLocImageActivity.start(context, mCloudFileInfoModel, addInCatalogFolder, group);
                }
                break;
            case MUSIC:

                if (contextReference.get() != null) {
                    Context context = contextReference.get();

                    //点击事件
                    RecordPackageUtils.getInstance().get("Android.SharedGroup.BottomAdd.Audio").finishSimple(context, true);
                    // Music and document uploads use the same extras layout and differ only in the
                    // target activity and the intent_file_type value: 2 here, 1 for documents.
                    Intent intent = new Intent(context, UploadLocMusicActivity.class);
                    intent.putExtra("intent_bean", mCloudFileInfoModel);
                    intent.putExtra("intent_file_type", 2);
                    intent.putExtra("group_info", group);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable(" folder_info", addInCatalogFolder);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
                break;
            case VIDEO:
                if (contextReference.get() != null) {
                    Context context = contextReference.get();
                    //点击事件
                    RecordPackageUtils.getInstance().get("Android.SharedGroup.BottomAdd.Video").finishSimple(context, true);
                    GroupUploadLocVideoActivity.start(context, mCloudFileInfoModel, addInCatalogFolder, group);
                }
                break;
            case DOCUMENT:

                if (contextReference.get() != null) {
                    Context context = contextReference.get();

                    //点击事件
                    RecordPackageUtils.getInstance().get("Android.SharedGroup.BottomAdd.File").finishSimple(context, true);

                    Intent documentIntent = new Intent(context,
                            UploadLocalTabActivity.class);
                    documentIntent.putExtra("intent_file_type", 1);
                    documentIntent.putExtra("intent_bean", mCloudFileInfoModel);

                    documentIntent.putExtra("group_info", group);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(" folder_info", addInCatalogFolder);
                    documentIntent.putExtras(bundle);

                    context.startActivity(documentIntent);
                }
                break;
            case NEW_FOLDER:

                if (contextReference.get() != null) {
                    Context context = contextReference.get();
                    //点击事件
                    RecordPackageUtils.getInstance().get("Android.SharedGroup.BottomAdd.CreateFolder").finishSimple(context, true);
                    // The target folder is passed as its full id path, or an empty string at group
                    // top level; createNewFolder reads it only when eventType is 2.
                    String parentCatalogId = addInCatalogFolder != null ? addInCatalogFolder.getFullIdPath() : "";
                    createNewFolder(group.groupID, eventType, parentCatalogId);
                }
                break;
            case Camera:

                // Capture or the permission prompt starts before the event is recorded; the record
                // uses the strong context field, not the weak one.
                uploadByTakePhoto();
                //点击事件
                RecordPackageUtils.getInstance().get("Android.SharedGroup.BottomAdd.PhotographUpload").finishSimple(context, true);
                break;
            case WECHAT_FILE:

                if (contextReference.get() != null) {
                    Context context = contextReference.get();
                    String groupId = "";
                    String parentCatalogID = "";
                    String parentPath = "";
                    // From the group root, the share targets the group itself with an empty parent
                    // id. Inside a folder, it targets that folder's file id, name and full id
                    // path.
                    if (fromGroup) {
                        groupId = group.groupID;
                        parentPath = "00019700101000000001" + "/" + "00019700101000000216" + "/" + group.groupID;
                    } else {
                        groupId = addInCatalogFolder.getFileID();
                        parentCatalogID = addInCatalogFolder.getName();
                        parentPath = addInCatalogFolder.getFullIdPath();
                    }
                    WeChatFileShareUtil.wechatFileMiniProgram(context,
                            groupId,
                            parentCatalogID,
                            group.groupName,
                            group.groupID,
                            fromGroup,
                            parentPath,
                            "groupFile");
                }
                //埋点
                RecordPackageUtils.getInstance().get("Android.SharedGroup.BottomAdd.WeChat").finishSimple(context, true);
                break;
        }

    }

    /**
     * Replaces any earlier listener; passing null stops results from being delivered.
     */
    public void setOnCreateFolderListener(OnCreateFolderListener listener) {
        this.listener = listener;
    }

    /**
     * onCreateError carries NET_WORK_ERROR_STRING, the fixed code for names over 40 chars, or a
     * non-zero server result code.
     */
    public interface OnCreateFolderListener {
        void onCreateSuccess(String catalogId, String catalogName);

        void onCreateError(String errorCode);
    }

    /**
     * 权限说明提示框，确认后申请对应权限
     */
    public void storagePermissionTips(String permisson) {
        // These defaults stay for any permission other than storage read or camera, and in that
        // case the permission array stays empty.
        String title = "权限提示";
        String content = "用于存储云盘文件和备份手机内容";
        String[] permissions = new String[]{};
        // A storage read request also asks for write access, so both storage permissions are
        // requested together.
        switch (permisson) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                title = ((Activity) context).getResources().getString(R.string.storage_permisson_title_tips);
                content = ((Activity) context).getResources().getString(R.string.storage_permisson_title_content1);
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            case Manifest.permission.CAMERA:
                title = ((Activity) context).getResources().getString(R.string.camera_permisson_title_tips);
                content = ((Activity) context).getResources().getString(R.string.camera_permisson_title_content);
                permissions = new String[]{Manifest.permission.CAMERA};
                break;
        }

        final String[] finalPermissions = permissions;
        new PermissionDialog((Activity) context, title, content, new PermissionDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog dialog) {
                // The system request starts only after the user confirms the explanation dialog;
                // its result reaches the Activity under REQUEST_PERMISSION_CAMERA.
                PermissionHelper.requestPermissions((Activity) context, "", REQUEST_PERMISSION_CAMERA, finalPermissions);
                dialog.dismiss();
            }
        }, true);
    }

    /**
     * Records the event, then builds a new path under the project directory with a random UUID
     * name. The path is built before the permission check, so capturePath changes even when only
     * the prompt is shown. With permission granted, the helper launches capture with
     * PHOTO_REQEUST_FROM_CAMERA.
     */
    public void uploadByTakePhoto() {
        if (contextReference.get() != null) {
            Context context = contextReference.get();
            RecordPackageUtils.getInstance().get("Android.BottomAdd.PhotographUpload").finishSimple(context, true);

            if (capturePhotoHelper == null) {
                capturePhotoHelper = new CapturePhotoHelper(context);
            }
            String genCacheDir = ImageUtils.genProjectPath();
            capturePath = genCacheDir + UUID.randomUUID().toString() + ".jpg";

            if (!capturePhotoHelper.hasCameraPermission()) {
                storagePermissionTips(Manifest.permission.CAMERA);
            } else {
                capturePhotoHelper.capturePhoto(capturePath, PHOTO_REQEUST_FROM_CAMERA);
            }
        }
    }
}
