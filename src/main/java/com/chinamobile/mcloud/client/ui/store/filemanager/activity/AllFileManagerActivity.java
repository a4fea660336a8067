/*
 * Hosts the cloud file list, which can be the hierarchical personal folder view or a plain
 * listing, and adds an add panel, a title bar, search entry and runtime permission handling on top
 * of the shared file-manager base. Intent extras read in bindUI set the hierarchy and music flags,
 * and later title, bottom-bar, search and add-panel decisions branch on them. initData registers
 * an order observer with CloudFileDao and wires the add panel before handing off to the base.
 * Add-panel taps route through addPanelItemClickListener to capture, upload-picker, WeChat
 * mini-program or new-folder actions. Permission prompts choose a request code that the grant and
 * deny callbacks later branch on.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.ui.adapter.display.FileManagerListAdapter;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.menu.addpanel.AddPanel;
import com.chinamobile.mcloud.client.ui.menu.addpanel.AddPanelPresenter;
import com.chinamobile.mcloud.client.ui.search.SearchActivity;
import com.chinamobile.mcloud.client.ui.search.SearchPersonalActivity;
import com.chinamobile.mcloud.client.ui.store.CapturePhotoHelper;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileOperate;
import com.chinamobile.mcloud.client.ui.store.filemanager.FilePath;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileRecord;
import com.chinamobile.mcloud.client.ui.store.filemanager.presenter.AllFileManagerPresenter;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.client.utils.qmui.WXLaunchMiniProgramUtil;
import com.chinamobile.mcloud.client.view.StorageSpaceTipView;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.UUID;

/**
 * 所有文件列表界面
 */
@NBSInstrumented
public class AllFileManagerActivity extends AbsFileManagerActivity<AllFileManagerPresenter> {

    /**
     * Request code for the camera prompt. storagePermissionTips also uses it for any permission
     * other than read-storage, and onPermissionsGranted resumes a pending capture when it comes
     * back.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 10;
    /**
     * 是否是分层文件夹
     */
    public static final String IS_HIERARCHY_FOLDER = "IS_HIERARCHY_FOLDER";
    /**
     * 是否是音乐文件夹
     */
    public static final String IS_MUSIC_FOLDER = "IS_MUSIC_FOLDER";
    /**
     * 是否是分层文件夹
     */
    public boolean mIsHierarchyFolder;

    /**
     * Set from the IS_MUSIC_FOLDER extra. When true, showBottomBar in normal view state returns
     * before touching the transfer layout.
     */
    public boolean isMusicFolder;
    /**
     * 是否设置为取消分层文件夹的搜索的标记
     */
    public static boolean isCloseCatalogSearch;

    /**
     * Per-instance trace holder used by the instrumentation agent. Nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * Bound in initData from the layout. onMenuClick toggles it, so onMenuClick must not run
     * before initData.
     */
    private AddPanel mAddPanel;

    /**
     * Bound in bindUI. It is only made visible in initData when the INTENT_IS_TOP_TIP extra holds
     * non-empty text.
     */
    private StorageSpaceTipView mTopTip;

    /**
     * Hands every add-panel item tap to addPanelItemClickListener. Dismissal needs no work here.
     */
    private AddPanelPresenter.OperationCallBack mAddPanelOperationCallback = new AddPanelPresenter.OperationCallBack() {
        @Override
        public void onOperationItemClick(AddPanelPresenter.OperationItemTag operationItemTag) {
            addPanelItemClickListener(operationItemTag);
        }

        @Override
        public void onPanelDismiss() {
        }
    };

    /**
     * Runs the action for one add-panel entry and logs a record ID for most entries. The camera
     * entry may stop at a permission prompt, and WECHAT_FILE does nothing outside hierarchy
     * folders.
     */
    private void addPanelItemClickListener(AddPanelPresenter.OperationItemTag operationItemTag) {
        switch (operationItemTag) {
            case Camera:
                FileRecord.recordWithContentId("Android.BottomAdd.PhotographUpload");
                if (mCapturePhotoHelper == null) {
                    mCapturePhotoHelper = new CapturePhotoHelper(mContext);
                }
                // The output path is built before the permission check, so that if a prompt is
                // shown, onPermissionsGranted can still capture to this same path once the camera
                // is allowed.
                mCapturePath = ImageUtils.genProjectPath() + UUID.randomUUID().toString() + ".jpg";
                if (!mCapturePhotoHelper.hasCameraPermission()) {
                    storagePermissionTips(Manifest.permission.CAMERA);
                    return;
                }
                // 10002 is the request code the capture result comes back with. The picker entries
                // below use 1002 to 1005 instead, one per media type.
                mCapturePhotoHelper.capturePhoto(mCapturePath, 10002);
                break;

            case IMAGE:
                FileRecord.recordWithContentId("Andriod.AllAdd.Photo");
                CloudFileInfoModel fileInfoModel = getPresent().getCloudFileInfoModel();
                // Only non-hierarchy folders rewrite the upload path. The full path string's first
                // five characters are replaced by a fixed prefix. For a 12-character path the
                // result is the prefix, "/", and characters 5 to 11. A path of five characters or
                // fewer gets the prefix alone.
                if (!mIsHierarchyFolder) {
                    StringBuffer CnpathBuffer = new StringBuffer(FilePath.getFullCnPath(getPresent().getCloudFileInfoModel(), getPresent().getFileCache().getParentCache()));
                    // The path is built even when the model is null, but it is applied only to a
                    // non-null model.
                    if (fileInfoModel != null) {
                        if (CnpathBuffer.length() > 5) {
                            fileInfoModel.setUploadFullPath("\u4e2a\u4eba\u4e91" + "/" + CnpathBuffer.toString().substring(5, CnpathBuffer.length()));
                        } else {
                            fileInfoModel.setUploadFullPath("\u4e2a\u4eba\u4e91");
                        }
                    }
                }

                FileOperate.openUploadActivity(AllFileManagerActivity.this, fileInfoModel,
                        1002, true);
                break;
            case VIDEO:
                FileRecord.recordWithContentId("Andriod.AllAdd.Video");
                CloudFileInfoModel fileVideoModel = getPresent().getCloudFileInfoModel();
                // Same path rewrite as the image entry, applied to the video upload model.
                if (!mIsHierarchyFolder ) {
                    StringBuffer CnpathBuffer = new StringBuffer(FilePath.getFullCnPath(getPresent().getCloudFileInfoModel(), getPresent().getFileCache().getParentCache()));
                    if (fileVideoModel != null) {
                        if (CnpathBuffer.length() > 5) {
                            fileVideoModel.setUploadFullPath("\u4e2a\u4eba\u4e91" + "/" + CnpathBuffer.toString().substring(5, CnpathBuffer.length()));
                        } else {
                            fileVideoModel.setUploadFullPath("\u4e2a\u4eba\u4e91");
                        }
                    }
                }

                FileOperate.openUploadActivity(AllFileManagerActivity.this, fileVideoModel,
                        1003, true);
                break;
            // Music and document uploads pass the current model unchanged, with no path rewrite.
            case MUSIC:
                FileRecord.recordWithContentId("Andriod.AllAdd.Audio");
                FileOperate.openUploadActivity(AllFileManagerActivity.this, getPresent().getCloudFileInfoModel(),
                        1004, true);
                break;
            case DOCUMENT:
                FileRecord.recordWithContentId("Andriod.AllAdd.File");
                FileOperate.openUploadActivity(AllFileManagerActivity.this, getPresent().getCloudFileInfoModel(),
                        1005, true);
                break;
            case WECHAT_FILE:
                // Outside hierarchy folders this entry does nothing and records nothing. Inside
                // them the record is finished even when the current model is null and no jump
                // happens.
                if (mIsHierarchyFolder) {
                    if (getPresent().getCloudFileInfoModel() != null) {
                        // When the current folder ID equals the fixed constant ID, fixed arguments
                        // are passed. Any other folder passes its own ID and name, with a path
                        // made of the constant, "/", and the folder ID.
                        if ("00019700101000000001".equals(getPresent().getCloudFileInfoModel().getFileID())) {
                            WXLaunchMiniProgramUtil.jumpMiniProgram(this,"00019700101000000001", "personal", "home", "00019700101000000001");
                        } else {
                            getPresent().getCloudFileInfoModel().getParentCatalogID();
                            String folderId = getPresent().getCloudFileInfoModel().getFileID();
                            String folderName = getPresent().getCloudFileInfoModel().getName();
                            LogUtil.i(TAG, "folderId =" + folderId + " folderName = " + folderName);
                            WXLaunchMiniProgramUtil.jumpMiniProgram(this, folderId,
                                    folderName, null,"00019700101000000001" + "/" + folderId);
                        }
                    }
                    RecordPackageUtils.getInstance().get("Android.BottomAdd.WeChat").finishSimple(this,true);
                }

                break;
            case NEW_FOLDER:
                FileRecord.recordWithContentId("Andriod.AllAdd.CreateFolder");
                // Creating the folder happens in whichever handler listens for this message ID.
                // This method only broadcasts the empty message.
                MessageCenter.getInstance().sendEmptyMessage(536871016);
                break;
            default:
                LogUtil.e(TAG, "addPanelItemClickListener onOperationItemClick switch to default");
                break;
        }
    }

    /**
     * In view state 1 the given name becomes the title. In any other state (selection for upload)
     * a fixed caption replaces it. Both branches show the back button and hide the sort view, and
     * nothing happens without a title delegate.
     */
    private void setFolderName(String pathName) {
        if (mTitleDelegate != null) {
            if (mViewState == 1) {
                mTitleDelegate.setTitleNormal(pathName);
            } else {//选择 上传
                mTitleDelegate.setTitleNormal("\u9009\u62e9\u6587\u4ef6");
            }
            mTitleDelegate.setTitleGravity(Gravity.CENTER);
            mTitleDelegate.setLeftTitleNormal("\u8fd4\u56de");
            mTitleDelegate.setLeftTitleVisibility(View.VISIBLE);
            mTitleDelegate.setTitleVisibility(View.VISIBLE);
            mTitleDelegate.setLeftRlyVisibility(View.VISIBLE);
            mTitleDelegate.setSortFlyViewVisible(false);
        }
    }

    /**
     * In view state 1 it sets the same title fields as setFolderName. In any other state it defers
     * to setFolderName, which then shows the fixed selection caption rather than pathName.
     */
    private void setRootName(String pathName) {
        if (mViewState == 1) {
            if (mTitleDelegate != null) {
                mTitleDelegate.setTitleGravity(Gravity.CENTER);
                mTitleDelegate.setTitleVisibility(View.VISIBLE);
                mTitleDelegate.setTitleNormal(pathName);
                mTitleDelegate.setLeftTitleNormal("\u8fd4\u56de");
                mTitleDelegate.setLeftTitleVisibility(View.VISIBLE);
                mTitleDelegate.setLeftRlyVisibility(View.VISIBLE);
                mTitleDelegate.setSortFlyViewVisible(false);
            }
        } else {//选择 上传
            setFolderName(pathName);
        }
    }

    /**
     * Opens the screen with no folder model, so the intent_bean extra is left out.
     */
    public static void start(Context context) {
        start(context, null);
    }

    /**
     * Every launch through here marks the screen as a hierarchy folder and turns the upload menu
     * off. A non-null model is passed as intent_bean so the list can open in that folder.
     */
    public static void start(Context context, CloudFileInfoModel fileInfoModel) {
        Intent intent = new Intent(context, AllFileManagerActivity.class);
        if (fileInfoModel != null) {
            intent.putExtra("intent_bean", fileInfoModel);
        }
        intent.putExtra("intent_is_show_upload_menu", false);
        intent.putExtra(IS_HIERARCHY_FOLDER, true);
        context.startActivity(intent);
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // The flags are read right after the base binds its views. The title, bottom-bar, search
        // and add-panel branches all depend on them.
        mIsHierarchyFolder = getIntent().getBooleanExtra(IS_HIERARCHY_FOLDER, false);
        isMusicFolder = getIntent().getBooleanExtra(IS_MUSIC_FOLDER, false);
        from = getIntent().getIntExtra("from", 0);
        mTopTip = (StorageSpaceTipView) findViewById(R.id.top_tip);
        // The right title text opens the new-catalog dialog. The instrumentation enter and exit
        // calls wrap the real action.
        mTitleDelegate.setRightTitleTvVis(View.VISIBLE);
        mTitleDelegate.setRightTitleTvOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showNewCatalogDialog();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing the observer makes onResume skip re-registering it with CloudFileDao if the
        // activity resumes after finishing.
        mFileManagerOrderObserver = null;
    }

    /**
     * Only hierarchy folders touch the transfer red dot. For other folders it is a no-op.
     */
    public void hideTransferRedDot() {
        if (!mIsHierarchyFolder) {
            return;
        }
        if (mTitleDelegate != null) {
            mTitleDelegate.hideTransferRedDot();
        }
    }

    @Override
    protected int getPos() {
        // This screen's position code. The same value is sent as "position" to SearchActivity and
        // compared against mPosition in initData.
        return 1001;
    }

    @Override
    protected boolean enablePictureList() {
        return false;
    }

    @Override
    public boolean enableSearch() {
        return false;
    }

    @Override
    public AllFileManagerPresenter newP() {
        return new AllFileManagerPresenter();
    }

    @Override
    protected void onMenuClick() {
        // The tap is recorded before the permission check, so it is counted even when only the
        // prompt appears.
        RecordPackageUtils.getInstance().get("Android.FileTab.BottomAdd").finishSimple(CCloudApplication.getContext(),true);
        if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            mAddPanel.switchAddPanelStatus();
        } else {
            storagePermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }


    /**
     * In view state 1 the transfer layout is shown only if the delegate allows the upload button,
     * and music folders leave it untouched. In other states it is hidden, and hierarchy folders
     * also hide the close view.
     */
    @Override
    public void showBottomBar(boolean bShow) {
        super.showBottomBar(bShow);
        if (mTitleDelegate != null) {
            if (mViewState == 1) {
                if (isMusicFolder) {
                    return;
                }
                if (mTitleDelegate.isShowUploadBtn)
                    mTitleDelegate.setTransferLayoutVisivility(View.VISIBLE);
            } else {
                if (mIsHierarchyFolder) {
                    mTitleDelegate.settCloseFlyViewVisible(false);
                }
                mTitleDelegate.setTransferLayoutVisivility(View.GONE);
            }
        }
    }

    /**
     * Picks the dialog text and permission set from the requested permission. Read-storage asks
     * for read and write access with code 10003. Camera asks for the camera only. Any other value
     * uses fixed text, an empty permission array and the camera request code.
     */
    @Override
    public void storagePermissionTips(String permission) {
        String delegate = "";
        String deleteTip = "";
        String[] perssions = {};

        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                delegate = getResources().getString(R.string.storage_permisson_title_tips);
                deleteTip = getResources().getString(R.string.storage_permisson_title_content1);
                perssions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            case Manifest.permission.CAMERA:
                delegate = getResources().getString(R.string.camera_permisson_title_tips);
                deleteTip = getResources().getString(R.string.camera_permisson_title_content);
                perssions = new String[]{Manifest.permission.CAMERA};
                break;
            default:
                delegate = "权限提示";
                deleteTip = "用于存储云盘文件和备份手机内容";
                break;

        }

        final String[] finalPerssions = perssions;
        // Example: CAMERA gives 10, READ_EXTERNAL_STORAGE gives 10003. onPermissionsDenied reacts
        // only to 10003.
        final int requestCode = Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) ? 10003 : REQUEST_PERMISSION_CAMERA;
        new PermissionDialog(this, delegate, deleteTip,
                new PermissionDialog.OnClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        // When this activity is embedded in a parent, the request goes through the
                        // parent, so the result is delivered to the parent activity.
                        PermissionHelper.requestPermissions(isChild() ? getParent() : AllFileManagerActivity.this, "",
                                requestCode, finalPerssions);
                        dialog.dismiss();
                    }
                }, true);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> permissions) {
        super.onPermissionsGranted(requestCode, permissions);
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            // Only the camera request uses this code. The camera permission check makes
            // sure a capture starts only when the camera was actually granted.
            if (mCapturePhotoHelper != null && mCapturePhotoHelper.hasCameraPermission()) {
                mCapturePhotoHelper.capturePhoto(mCapturePath, 10002);
            }
        }

        // Runs after any grant, whatever the request code. SD card mounts are set up only once
        // both storage permissions are held.
        if (PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            SDCardUtils.initMountSdcards(getApplicationContext());
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> permissions) {
        // Only a read-storage denial (code 10003) gets extra handling here. A camera denial is
        // left to the base class.
        super.onPermissionsDenied(requestCode, permissions);
        if (requestCode == 10003) {
            handlePermissionDeny(this, requestCode, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Returns early for non-hierarchy folders and when there is no title delegate. No count is
     * written to the title in any case.
     */
    public void setTransferCount(String msg) {
        if (!mIsHierarchyFolder) {
            return;
        }
        if (mTitleDelegate == null) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {

        }
    }


    /**
     * Empty names and a missing title delegate are ignored. A folder whose ID equals the fixed
     * constant goes through setRootName, and every other folder goes through setFolderName. The
     * presenter's current model must be non-null here.
     */
    @Override
    public void setTitleName(String pathName) {
        if (TextUtils.isEmpty(pathName)) {
            return;
        }
        if (mTitleDelegate == null) {
            return;
        }
        if ("00019700101000000001".equals(getPresent().getCloudFileInfoModel().getFileID())) {
            setRootName(pathName);
        } else {
            setFolderName(pathName);
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        // Re-registers the observer before the base resume so the DAO reports ordering changes to
        // this screen. It is skipped once finish has cleared the observer.
        if (mFileManagerOrderObserver != null) {
            CloudFileDao.getInstance(this, getUserNumber()).setFileManagerOrderObserver(mFileManagerOrderObserver);
        }
        super.onResume();
        // The activity is put on the ActivityStack only when it is not a private handler.
        if (!isPrivateHandler()) {
            ActivityStack.set(this);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Creates and registers the observer, then sets up the adapter, the add panel and the top
        // tip, all before the base initData runs last.
        mFileManagerOrderObserver = new FileManagerOrderObserverImpl(this);
        CloudFileDao.getInstance(this, getUserNumber()).setFileManagerOrderObserver(mFileManagerOrderObserver);
        ((FileManagerListAdapter) mListAdapter).setContentType(mPosition);
        setDirLevelChangeListener(this);
        mAddPanel = (AddPanel) findViewById(R.id.menu_page_add_panel);

        // Mode value passed to the add panel, with the tap callback attached right after.
        mAddPanel.setFrom(6);
        mAddPanel.setOperationCallBack(mAddPanelOperationCallback);

        // Reads a flag left in PassValueUtil by a move-out of the safe box. It refreshes and
        // clears the flag only when the move succeeded and mPosition is not 1001, so the flag
        // stays set otherwise.
        if (PassValueUtil.getValue("move_out_from_safe_box_success") != null) {
            boolean isMoveSuccess = (Boolean) PassValueUtil.getValue("move_out_from_safe_box_success");
            if (isMoveSuccess && mPosition != 1001) {
                getPresent().refreshAfterCheckSyncing();
                PassValueUtil.clearValue("move_out_from_safe_box_success");
            }
        }
        // Shows the top tip only when the launch intent carries text. Its close button just hides
        // it again.
        String tips = getIntent().getStringExtra("INTENT_IS_TOP_TIP");
        if (!TextUtils.isEmpty(tips)) {
            mTopTip.setContent(tips);
            mTopTip.setVisibility(View.VISIBLE);
            mTopTip.setCloseListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    mTopTip.setVisibility(View.GONE);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        super.initData(savedInstanceState);
    }

    /**
     * Hierarchy folders search within the current folder ID through SearchPersonalActivity with
     * search type 0. Other folders send a root model marked as a simple search, set to the current
     * folder ID, with position 1001 in a nested bundle.
     */
    @Override
    protected void onSearchClick() {
        FileRecord.dealRecordSearch(mContext, mPosition);
        if (mIsHierarchyFolder) {
            Intent intent = new Intent(this, SearchPersonalActivity.class);
            intent.putExtra("hint_text", mSearchBarDelegate.getSearchText());
            intent.putExtra("search_path", getPresent().getCloudFileInfoModel().getFileID());
            intent.putExtra("search_type", 0);
            startActivity(intent);
        } else {
            CloudFileInfoModel cloudBean = CloudFileInfoModel.getRootCloudFileInfoModel(this);
            cloudBean.setSimpleSearch(true);
            cloudBean.setFileID(getPresent().getCloudFileInfoModel().getFileID());
            Bundle extras = new Bundle();
            extras.putInt("position", 1001);
            Intent it = new Intent(mContext, SearchActivity.class);
            it.putExtra("hint_text", mSearchBarDelegate.getSearchText());
            it.putExtra("intent_bean", cloudBean);
            it.putExtra("data", extras);
            startActivity(it);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Records the key press for instrumentation, then keeps the base key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before the base onCreate so that the creation work is measured.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStart() {
        // The start and stop notifications to the state monitor bracket the base calls. They keep
        // foreground tracking in step with the activity lifecycle.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        // Begin and end markers around the base restart so its duration is measured.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {

        // Reports the stop before the base handling runs, which pairs with the start notification
        // in onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
