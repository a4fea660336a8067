/*
 * Base activity for personal cloud file-manager screens, built on AbsFileManagerBaseActivity and
 * driven by a presenter of type P. It reads launch options from an intent bundle before the base
 * creation code runs. It then wires a bottom bar (batch manage, sort, share, download, delete) and
 * an upload icon. The screen switches between a normal state (mViewState 1) and a selection/edit
 * state (2), and setBottomShow and showBottomBar keep the bottom and title controls in step with
 * that state. Sort-order and view-mode choices are saved to config, posted on EventBus and pushed
 * to the presenter, and the class also runs the camera-capture upload flow and the storage and
 * camera permission callbacks.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.fakit.common.custom.FileManagementDialog;
import com.chinamobile.fakit.support.mcloud.home.file.EventSource;
import com.chinamobile.fakit.support.mcloud.home.file.OrderTypeChangedEvent;
import com.chinamobile.fakit.support.mcloud.home.file.ViewModeChangedEvent;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.basic.InputConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.FileManagerPageModel;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.ICloudFileDao;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.transfer.TransferCloudActivity;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.store.CapturePhotoHelper;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.ui.store.filemanager.FilePath;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileRecord;
import com.chinamobile.mcloud.client.ui.store.filemanager.presenter.AbsFileManagerBasePresenter;
import com.chinamobile.mcloud.client.ui.store.upload.TakePhotosBrowserActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.view.guide.Lighter;
import com.chinamobile.mcloud.client.view.guide.interfaces.OnLighterViewClickListener;
import com.chinamobile.mcloud.client.view.guide.parameter.LighterParameter;
import com.chinamobile.mcloud.client.view.guide.parameter.MarginOffset;
import com.chinamobile.mcloud.client.view.guide.shape.CircleShape;
import com.chinamobile.mcloud.common.ui.ToastDialog;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人云存储文件管理基础Activity
 *
 */

public abstract class AbsFileManagerActivity<P extends AbsFileManagerBasePresenter> extends AbsFileManagerBaseActivity<P> implements AbsFileManagerBaseActivity.DirectoryLevelChangeListener {
    /**
     * Built from the runtime class, so each subclass logs under its own name.
     */
    protected final String TAG = this.getClass().getName();
    /**
     * Key of the Bundle extra that handleIntent reads; the position, new-folder and from keys
     * below are looked up inside that bundle, not on the intent itself.
     */
    public static final String BUNDLE_KEY = "data";//fragmentActivity传参key,

    public static final String BUNDLE_KEY_POSITION = "position";
    public static final String BUNDLE_KEY_NEW_FOLDER_OUTSIDE = "newFolderOutside";

    private LinearLayout managerSortLl;
    private LinearLayout managerLL;

    private ImageView uploadIv;
    private TextView downloadTv;

    private FileManagementDialog fileManagementDialog;

    protected FileManagerOrderObserverImpl mFileManagerOrderObserver;

    /**
     * Position code handed to FileRecord and FilePath; stays 1001 when the intent gives none, and
     * can be replaced later through setPosition.
     */
    protected int mPosition = 1001;

    /**
     * Read from BUNDLE_KEY_NEW_FOLDER_OUTSIDE; false when the bundle or key is absent.
     */
    protected boolean mIsNewFolderOutside = false;

    public static final String BUNDLE_FROM = "from";

    protected int from = 0;

    /**
     * A missing intent or missing bundle leaves all three fields at their defaults; a missing
     * single key falls back to the same default the field already has.
     */
    private void handleIntent(){
        Intent intent = getIntent();
        if (intent != null && intent.getBundleExtra(BUNDLE_KEY) != null) {

            Bundle bundle = intent.getBundleExtra(BUNDLE_KEY);
            mPosition = bundle.getInt(BUNDLE_KEY_POSITION, 1001);
            mIsNewFolderOutside = bundle.getBoolean(BUNDLE_KEY_NEW_FOLDER_OUTSIDE, false);
            from = bundle.getInt(BUNDLE_FROM, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the base creation code already sees mPosition,
        // mIsNewFolderOutside and from.
        handleIntent();
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.file_manager_basic_activity_layout;
    }

    protected abstract int getPos();

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public boolean enableSearch() {
        return false;
    }

    @Override
    protected void onSortClick() {
        // Ignored while a list request is pending, so no sort dialog opens while the list is
        // loading.
        if (isRequestList) {
            return;
        }
        // On the home file screen, while the picture list delegate is visible, the album menu is
        // shown instead of the file dialog.
        if (getActivity() instanceof HomeFileManagerActivity && null != mPictureListDelegate && mPictureListDelegate.isVisibility()) {
            mPictureListDelegate.showAlbumMoreDialog();
        } else {
            // The dialog is built once and reused; the isClickForHomeVideo value is passed in only
            // at construction, so later changes to that static do not reach an existing dialog.
            if (null == fileManagementDialog) {
                fileManagementDialog = new FileManagementDialog(this, AbsFileManagerBasePresenter.isClickForHomeVideo, new FileManagementDialog.OnManagementItemClickListener() {
                    @Override
                    public void onOrderTypeClick(int tag) {
                        // Re-enables loading more on the list before the new order is applied.
                        mPullRefreshListView.setIsLoadable(true);
                        // Tag 2 records sort value 0 and tag 0 records 1 for this position; any
                        // other tag leaves FileRecord untouched but is still saved, broadcast and
                        // applied below.
                        if (tag == 2) {
                            FileRecord.dealRecordSort(mContext, mPosition, 0);
                        } else if (tag == 0) {
                            FileRecord.dealRecordSort(mContext, mPosition, 1);
                        }

                        ConfigUtil.setFileManagerSortType(mContext, tag);
                        // The source defaults to PersonalCloud; AllFileManagerActivity reports
                        // AllFileManager, and a catalog sub-page reports PhotoBackup or
                        // VideoBackup when its parent catalog ID equals one of the two fixed IDs,
                        // otherwise keeping the earlier value.
                        EventSource eventSource = EventSource.PersonalCloud;
                        if (AbsFileManagerActivity.this instanceof AllFileManagerActivity) {
                            eventSource = EventSource.AllFileManager;
                        }
                        if (AbsFileManagerActivity.this instanceof SubFileByCatalogIdActivity) {
                            //分类页面
                            String catalogID = ((SubFileByCatalogIdActivity) AbsFileManagerActivity.this).getParentCatalogId();
                            if ("00019700101000000043".equals(catalogID)) {
                                eventSource = EventSource.PhotoBackup;
                            }
                            if ("00019700101000000044".equals(catalogID)) {
                                eventSource = EventSource.VideoBackup;
                            }
                        }
                        // Other listeners learn of the change through EventBus, then this screen's
                        // presenter applies the new order itself.
                        EventBus.getDefault().post(new OrderTypeChangedEvent(eventSource, tag));
                        getPresent().updateOrderType(tag, true);
                    }

                    @Override
                    public void onViewModeClick(int viewMode) {
                        // Persisted first, then broadcast with the same source rules as an order
                        // change, then applied to this presenter.
                        ConfigUtil.setFileManagerViewMode(mContext, viewMode);
                        EventSource eventSource = EventSource.PersonalCloud;
                        if (AbsFileManagerActivity.this instanceof AllFileManagerActivity) {
                            eventSource = EventSource.AllFileManager;
                        }
                        if (AbsFileManagerActivity.this instanceof SubFileByCatalogIdActivity) {
                            //分类页面
                            String catalogID = ((SubFileByCatalogIdActivity) AbsFileManagerActivity.this).getParentCatalogId();
                            if ("00019700101000000043".equals(catalogID)) {
                                eventSource = EventSource.PhotoBackup;
                            }
                            if ("00019700101000000044".equals(catalogID)) {
                                eventSource = EventSource.VideoBackup;
                            }
                        }
                        EventBus.getDefault().post(new ViewModeChangedEvent(eventSource, viewMode));
                        getPresent().updateViewMode(viewMode);
                    }

                    @Override
                    public void onSelectFileClick() {
                        // Selection mode opens only if some entry at positions 1 through count of
                        // the page model list is neither a fixed directory (getFixedDir() == 1)
                        // nor the create-new-folder item; an empty adapter shows a no-selection
                        // tip, and a list made only of such entries does nothing.
                        int count = getAdapterCount();
                        boolean flag = false;
                        if (count > 0) {
                            FileManagerPageModel cloudFilePageModel = getPresent().getCloudFilePageModel();
                            for (int i = 1; i <= count; i++) {
                                CloudFileInfoModel cloudFileInfoModel = (CloudFileInfoModel) cloudFilePageModel.getList().get(i);
                                if (cloudFileInfoModel.getFixedDir() != 1 && (!cloudFileInfoModel.isCreateNewFolderItem())) {
                                    flag = true;
                                    break;
                                }
                            }
                        } else {
                            flag = false;
                            ToastUtil.showDefaultToast(mContext, getResources().getString(R.string.no_select_tip));
                        }
                        if (flag) {
                            getPresent().handleSelectFile();
                        }
                    }
                });
            }
            fileManagementDialog.show(getPresent().getViewMode(), getPresent().getOrderType());
        }
    }

    /**
     * 按钮，选择/全选/取消全选/全部取消（取所有）
     */
    @Override
    protected void onSelectClick() {
        // Toggle: when not everything is selected, select all and show the manager row; otherwise
        // clear the selection and hide both the bottom bar and the manager row. mIsClickSelectAll
        // records which way the last click went.
        if (!getPresent().isSelectAll()) {
            mIsClickSelectAll = true;
            getPresent().selectAll();
            managerLL.setVisibility(View.VISIBLE);
        } else {
            mIsClickSelectAll = false;
            getPresent().cancelAllSelected();
            showBottomBar(false);
            managerLL.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBottomBar(boolean b) {
        // After the base shows or hides the bar, the title follows mViewState: 1 leaves edit mode,
        // 2 enters it, and other values only log.
        super.showBottomBar(b);
        if (mTitleDelegate != null) {
            switch (mViewState) {
                case 1:
                    mTitleDelegate.turnToEditMode(false);
                    break;
                case 2:
                    mTitleDelegate.turnToEditMode(true);
                    break;
                default:
                    LogUtil.i(TAG, "showBottomBar");
                    break;
            }
            // The semicircle menu is shown exactly when the bottom bar is hidden, and hidden when
            // it is shown.
            if (mCemicircleMenuWidget != null) {
                mCemicircleMenuWidget.setVisibilityWithAnimation(!b);
            }
            // While the bar is shown both title buttons are hidden; when it hides they come back
            // only in state 1, and the right one stays hidden while the home-video flag is set.
            if (b) {
                mTitleDelegate.setRightTitleTvVis(View.GONE);
                mTitleDelegate.setLeftTitleVisibility(View.GONE);
            } else if (mViewState == 1) {
                if (!AbsFileManagerBasePresenter.isClickForHomeVideo) {
                    mTitleDelegate.setRightTitleTvVis(View.VISIBLE);
                }
                mTitleDelegate.setLeftTitleVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Nothing changes while offline. canShowPopu false shows the sort row and true hides it; the
     * manager row is always hidden and the upload icon always shown.
     */
    public void popuHelpGuidence(boolean canShowPopu) {
        if (!NetworkUtil.isNetworkConected(this)) {
            return;
        }
        if (!canShowPopu) {
            managerSortLl.setVisibility(View.VISIBLE);
        } else {
            managerSortLl.setVisibility(View.GONE);
        }
        managerLL.setVisibility(View.GONE);
        uploadIv.setVisibility(View.VISIBLE);
        // The guide shows at most once per calendar day. Today's date, formatted with the pattern
        // below, is compared with the stored string and saved before the guide appears; e.g.
        // stored yesterday shows and saves today, and a second call today finds equal strings and
        // skips.
        String lastTime = Preferences.getInstance(this).getShowTimeUploadHelpGuide();//上次显示的时间
        SimpleDateFormat FORMATTER = new SimpleDateFormat("yyyy年MM月dd日");
        Date currentDate = new Date();
        String currentTime = FORMATTER.format(currentDate);//现在时间

        Log.d("ALBUM", "lastTime:" + lastTime + " currentTime:" + currentTime);

        if (!currentTime.equals(lastTime)) {
            Preferences.getInstance(this).saveShowTimeUploadHelpGuide(currentTime);

            // The circle highlight sits on the upload icon with its radius enlarged by 20dp; the
            // tip layout is placed using relative direction 2 with offsets of 20dp and 26dp.
            CircleShape circleShape = new CircleShape(0);
            circleShape.enlargeRadius(Util.dip2px(this, 20));
            final Lighter lighter = Lighter.with(this)
                    .setBackgroundColor(0x60000000)
                    .setIsRemoveLastView(false)
                    .addHighlight(new LighterParameter.Builder()
                            .setHighlightedView(uploadIv)
                            .setTipLayoutId(R.layout.popup_layout_upload_guidence)
                            .setLighterShape(circleShape)
                            .setTipViewRelativeDirection(2)
                            .setTipViewRelativeOffset(new MarginOffset(Util.dip2px(this, 20), 0, 0, Util.dip2px(this, 26)))
                            .build());
            // The guide is dismissed on a tap, or at the latest 4000 ms after showing through a
            // delayed post on the icon.
            lighter.setOnClickListener(new OnLighterViewClickListener() {
                @Override
                public void onClick(View v) {
                    lighter.dismiss();
                }
            });
            lighter.show();
            uploadIv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lighter.dismiss();
                }
            }, 4000);
        }


    }

    /**
     * Binds the bottom rows: batch manage enters the selection state, sort opens the sort dialog,
     * and share, download and delete all go through doBottomClick, which branches on the view ID.
     */
    private void initBottomOthers() {

        managerSortLl = (LinearLayout) findViewById(R.id.ll_manager_sort);
        managerLL = (LinearLayout) findViewById(R.id.ll_manager);

        TextView batchManagerTv = (TextView) findViewById(R.id.batch_manager_tv);
        batchManagerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                turnToSelectState();
            }
        });
        TextView sortTv = (TextView) findViewById(R.id.sort_file_tv);
        sortTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSortClick();
            }
        });

        TextView manager_share_tv = (TextView) findViewById(R.id.manager_share_tv);
        manager_share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBottomClick(view);
            }
        });

        downloadTv = (TextView) findViewById(R.id.manager_download_tv);
        downloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBottomClick(view);
            }
        });

        TextView manager_delete_tv = (TextView) findViewById(R.id.manager_delete_tv);
        manager_delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBottomClick(view);
            }
        });
    }

    /**
     * Acts only from state 1: it switches to state 2, refreshes the adapter, disables
     * pull-to-refresh, puts the list into edit mode, disables system files and hides both title
     * buttons. A call in state 2 does nothing.
     */
    private void turnToSelectState() {
        if (mViewState == 1) {
            mViewState = 2;
            notifyAdapter();
            setRefreshListViewRefreshable(false);
            setRefreshListViewEditMode();
            setSetSystemFileDisabled(true);
            setShowState();
            mTitleDelegate.setRightTitleTvVis(View.GONE);
            mTitleDelegate.setLeftTitleVisibility(View.GONE);
        }
    }


    private void doBottomClick(View view) {
        if (view == null) {
            return;
        }
        // All three actions need at least one selected item; otherwise a tip is shown and nothing
        // runs.
        List<CloudFileInfoModel> selectList = FileManager.getSelected(getPresent().getCloudFilePageModel());
        if (selectList.isEmpty()) {
            ToastUtil.showDefaultToast(mContext, R.string.activity_hint_down_selected);
            return;
        }
        switch (view.getId()) {
            case R.id.manager_delete_tv:
                getPresent().clickDelete();
                break;
            case R.id.manager_download_tv:
                // Download also requires READ_EXTERNAL_STORAGE; without it only the permission tip
                // is shown and the presenter is not called.
                if (!PermissionHelper.checkPermissions(mContext, "android.permission.READ_EXTERNAL_STORAGE")) {//没有存贮权限
                    storagePermissionTips("android.permission.READ_EXTERNAL_STORAGE");
                    break;
                } else {
                    getPresent().clickDownload();
                }
                break;
            case R.id.manager_share_tv:
                getPresent().clickShare();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On every start, missing read or write storage permission is requested under
        // REQUEST_STORAGE_PERMISSION; the outcome comes back through onPermissionsGranted or
        // onPermissionsDenied.
        if(!PermissionHelper.checkPermissions(this,"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE")){
            PermissionHelper.requestPermissions(this, "", REQUEST_STORAGE_PERMISSION, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // Pull-to-refresh is turned off after the base binding has run.
        mPullRefreshListView.setIsRefreshable(false);
        if (mSearchBarDelegate != null) {
            // The search hint depends on the position and the presenter's current step;
            // onDirLevelChange recomputes it with the same inputs when the level changes.
            mSearchBarDelegate.setSearchTv(FilePath.getSearchHint(mContext, mPosition, getPresent().mCurStep));
        }

        uploadIv = (ImageView) findViewById(R.id.upload_icon_iv);
        uploadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuClick();
            }
        });


        initBottomOthers();
    }

    /**
     * Supplies the current order type to CloudFileDao. The activity is held weakly, so a
     * registered observer does not keep the activity reachable; once it is collected, getOrder
     * returns 0.
     */
    static class FileManagerOrderObserverImpl implements ICloudFileDao.FileManagerOrderObserver {

        WeakReference<AbsFileManagerActivity> ref;

        public FileManagerOrderObserverImpl(AbsFileManagerActivity activity) {
            ref = new WeakReference<>(activity);
        }

        @Override
        public int getOrder() {
            if (ref == null || ref.get() == null) {
                return 0;
            }
            return ((AbsFileManagerBasePresenter) ref.get().getPresent()).getOrderType();
        }
    }

    @Override
    protected void onCancelClick() {
        super.onCancelClick();
    }

    @Override
    public void finish() {
        super.finish();
        // Clears both DAO observers for this user so the DAO no longer calls back into this
        // finished activity.
        CloudFileDao.getInstance(this, getUserNumber()).setFileManagerOrderObserver(null);
        CloudFileDao.getInstance(this, getUserNumber()).setDocumentFilterTypeObserver(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulled after base teardown; the null checks in showBottomBar and onDirLevelChange then
        // skip their work on any late call.
        mTitleDelegate = null;
        mSearchBarDelegate = null;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    @Override
    public void onDirLevelChange() {
        if (mSearchBarDelegate != null) {
            mSearchBarDelegate.setSearchTv(FilePath.getSearchHint(mContext, mPosition, getPresent().mCurStep));
        }
    }

    protected static final int REQUEST_STORAGE_PERMISSION = 10003;
    public static final int REQUEST_TAKE_PHOTO_PERMISSION = 10001;
    public static final int REQUEST_PHOTO_FROM_CAMERA = 10002;
    /**
     * Path of the photo being captured; each uploadByTakePhoto call replaces it, and both the
     * camera result and the granted-permission retry read it.
     */
    public String mCapturePath;
    public CapturePhotoHelper mCapturePhotoHelper;
    public void uploadByTakePhoto() {
        if (mCapturePhotoHelper == null) {
            mCapturePhotoHelper = new CapturePhotoHelper(mContext);
        }
        // A new random .jpg path under the project directory is set before the permission check,
        // so onPermissionsGranted can capture to it if camera permission later arrives under
        // REQUEST_TAKE_PHOTO_PERMISSION.
        mCapturePath = ImageUtils.genProjectPath() + UUID.randomUUID().toString() + ".jpg";
        if (!mCapturePhotoHelper.hasCameraPermission()) {
            storagePermissionTips("android.permission.CAMERA");
            return;
        }
        mCapturePhotoHelper.capturePhoto(mCapturePath, REQUEST_PHOTO_FROM_CAMERA);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4101 is the request code used below to launch TakePhotosBrowserActivity; result 2
        // uploads the captured photo and result 7 starts another capture.
        if (requestCode == 4101) {
            if (resultCode == 2) {
                CloudFileInfoModel fileInfoModel = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
                final CloudFileInfoModel finalFileInfoModel = fileInfoModel;
                // The upload work runs 800 ms later on the main looper; the helper is created
                // there if it is still null.
                new Handler(Looper.getMainLooper())
                        .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCapturePhotoHelper == null) {
                            mCapturePhotoHelper = new CapturePhotoHelper(mContext);
                        }
                        if (finalFileInfoModel != null) {
                            // In a hierarchy folder of AllFileManagerActivity the upload path
                            // comes from TransferUtils, falling back to 个人云/ plus the model name
                            // when that result is empty.
                            if (AbsFileManagerActivity.this instanceof AllFileManagerActivity
                                    && ((AllFileManagerActivity) AbsFileManagerActivity.this).mIsHierarchyFolder) {
                                String space = TransferUtils.buildFullPath(mContext, finalFileInfoModel.getName(), finalFileInfoModel.getFileID());
                                if (!TextUtils.isEmpty(space)) {
                                    finalFileInfoModel.setUploadFullPath(space);
                                } else {
                                    finalFileInfoModel.setUploadFullPath("个人云/" + finalFileInfoModel.getName());
                                }
                                LogUtil.i(TAG, "space = " + space);
                            } else {
                                // Otherwise the first five characters of the current folder's
                                // Chinese full path are replaced by 个人云/; e.g. "ABCDEFGH" gives
                                // 个人云/FGH, and a path of five characters or fewer gives just 个人云.
                                StringBuffer fullPath = new StringBuffer(FilePath.getFullCnPath(getPresent().getCloudFileInfoModel(), getPresent().getFileCache().getParentCache()));
                                if (finalFileInfoModel != null) {
                                    if (fullPath.length() > 5) {
                                        finalFileInfoModel.setUploadFullPath("个人云/" + fullPath.toString().substring(5, fullPath.length()));
                                    } else {
                                        finalFileInfoModel.setUploadFullPath("个人云");
                                    }
                                }
                            }
                        }
                        // The helper receives the capture path and handler even when no model came
                        // back with the result.
                        mCapturePhotoHelper.handleTakePhotoResult(mCapturePath, getHandler(), finalFileInfoModel);
                    }
                }, 800);
            } else if (resultCode == 7) {
                uploadByTakePhoto();
            }
        } else if (requestCode == REQUEST_PHOTO_FROM_CAMERA) {
            // The alive flag is set on every return from the camera, whether or not a photo was
            // taken.
            ActivityStack.Alive.isActive = true;
            if (resultCode == Activity.RESULT_OK) {
                // Wraps the captured file as a local picture whose ID is the MD5 of its path,
                // handed to the browser through PassValueUtil under "image_bean".
                FileBase item = new FileBase();
                item.setPath(mCapturePath);
                item.setFileType("local_picture");
                item.setId(MD5.getMD5String(item.getPath()));

                PassValueUtil.putValue("image_bean", item);
                final Intent intent = new Intent(this, TakePhotosBrowserActivity.class);
                // Without a current folder model, the root model becomes the upload target.
                if (getPresent().getCloudFileInfoModel() == null) {
                    getPresent().setCloudFileInfoModel(CloudFileInfoModel.getRootCloudFileInfoModel(mContext));
                }
                final CloudFileInfoModel uploadFileInfoModel = getPresent().getCloudFileInfoModel();
                if ((AbsFileManagerActivity.this instanceof AllFileManagerActivity
                        && ((AllFileManagerActivity) AbsFileManagerActivity.this).mIsHierarchyFolder)) {

                    String space = TransferUtils.buildFullPath(mContext, uploadFileInfoModel.getName(), uploadFileInfoModel.getFileID());
                    if (!TextUtils.isEmpty(space)) {
                        uploadFileInfoModel.setUploadFullPath(space);
                    } else {
                        uploadFileInfoModel.setUploadFullPath("个人云/" + uploadFileInfoModel.getName());
                    }
                    LogUtil.i(TAG, "space = " + space);
                } else {
                    // Same rule as the 4101 branch but cutting four characters: "ABCDEFGH" gives
                    // 个人云/EFGH, and four characters or fewer give 个人云.
                    StringBuffer parentPath = new StringBuffer(FilePath.getFullCnPath(getPresent().getCloudFileInfoModel(), getPresent().getFileCache().getParentCache()));
                    if (uploadFileInfoModel != null) {
                        if (parentPath.length() > 4) {
                            uploadFileInfoModel.setUploadFullPath("个人云/" + parentPath.toString().substring(4, parentPath.length()));
                        } else {
                            uploadFileInfoModel.setUploadFullPath("个人云");
                        }
                    }
                }
                // The browser is launched 100 ms later with request 4101, so its result returns to
                // the first branch of this method.
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        intent.putExtra("intent_bean", uploadFileInfoModel);
                        intent.setAction("type_from_local_image_upload");
                        startActivityForResult(intent, 4101);
                    }
                }, 100);
            }
        } else if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // Returning under REQUEST_STORAGE_PERMISSION, storage must be granted before SD cards
            // are initialised, and phone state is checked only after that; each missing permission
            // goes to handlePermissionDeny and stops the method.
            if(!PermissionHelper.checkPermissions(this,"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE")){
                handlePermissionDeny(this, REQUEST_STORAGE_PERMISSION, "android.permission.WRITE_EXTERNAL_STORAGE");
                return;
            }else{
                //初始化文件获取方式
                SDCardUtils.initMountSdcards(getApplicationContext());
            }
            if(!PermissionHelper.checkPermissions(this,"android.permission.READ_PHONE_STATE")){
                handlePermissionDeny(this, REQUEST_STORAGE_PERMISSION, "android.permission.READ_PHONE_STATE");
                return;
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // A granted take-photo request captures to the path already held in mCapturePath, provided
        // the helper exists and reports camera permission.
        if (requestCode == REQUEST_TAKE_PHOTO_PERMISSION) {
            if (mCapturePhotoHelper != null && mCapturePhotoHelper.hasCameraPermission()) {
                mCapturePhotoHelper.capturePhoto(mCapturePath, REQUEST_PHOTO_FROM_CAMERA);
            }
        }
        // Any grant re-initialises SD card access once both storage permissions are held, whatever
        // the request code.
        if(PermissionHelper.checkPermissions(this,"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE")){
            //初始化文件获取方式
            SDCardUtils.initMountSdcards(getApplicationContext());
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // For take-photo denials the helper's rationale text, if not empty, is shown as a toast.
        if (requestCode == REQUEST_TAKE_PHOTO_PERMISSION) {
            if (mCapturePhotoHelper != null && perms != null && perms.size() > 0) {
                String alert = mCapturePhotoHelper.shouldShowRequestPermissionRationale(this, perms);
                if (!TextUtils.isEmpty(alert)) {
                    ToastUtil.showDefaultToast(this, alert);
                }
            }
        }else{
            // For other request codes, missing storage goes to handlePermissionDeny and returns;
            // otherwise SD cards are initialised and phone state is checked next.
            if(!PermissionHelper.checkPermissions(this,"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE")){
                handlePermissionDeny(this, REQUEST_STORAGE_PERMISSION, "android.permission.WRITE_EXTERNAL_STORAGE");
                return;
            }else{
                //初始化文件获取方式
                SDCardUtils.initMountSdcards(getApplicationContext());
            }
        }
        if(!PermissionHelper.checkPermissions(this,"android.permission.READ_PHONE_STATE")){
            handlePermissionDeny(this, REQUEST_STORAGE_PERMISSION, "android.permission.READ_PHONE_STATE");
        }
    }

    @Override
    protected void handleStateMessage(Message m) {
        super.handleStateMessage(m);
        // Both message codes carry the transfer task type as an Integer in obj; types 2, 8 and 6
        // give the upload title, 1, 7, 5 and 4 the download title, and any other type the generic
        // title.
        switch (m.what) {
            case 1073741853:
            case 1073741881: {
                final int taskType = (int) m.obj;
                String title = "您可前往传输列表";
                switch (taskType) {
                    case 2:
                    case 8:
                    case 6: {
                        title = "文件正在上传中";
                    }
                    break;
                    case 1:
                    case 7:
                    case 5:
                    case 4: {
                        title = "文件正在下载中";
                    }
                    break;
                }
                // The 查看 action opens TransferCloudActivity; only type 2 selects tab 0 and type 1
                // tab 1, while other types open it without a tab extra.
                com.chinamobile.mcloud.common.ui.ToastUtil.showOperateToast(this, title, "查看", new ToastDialog.ToastDialogListener() {
                    @Override
                    public void onOperate(Object o) {
                        Intent intent = new Intent(mContext, TransferCloudActivity.class);
                        if (taskType == 2) {
                            intent.putExtra("current_tab", 0);
                        }
                        if (taskType == 1) {
                            intent.putExtra("current_tab", 1);
                        }
                        startActivity(intent);
                    }
                });
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void setFolderFullPathTips(InputConfirmDialog dialog) {
        super.setFolderFullPathTips(dialog);
        StringBuffer fullPathStr = null;
        if (from == 19) {
            fullPathStr = new StringBuffer(FilePath.getFullCnPath(getPresent().getCloudFileInfoModel(), getParentPFile()));
        } else {
            fullPathStr = new StringBuffer(FilePath.getFullCnPath(getPresent().getCloudFileInfoModel(), getPresent().getFileCache().getParentCache()));
        }
        if (mIsNewFolderOutside) {
            fullPathStr.insert(0, "全部文件/");
        }
    }

    /**
     * Returns a new list holding every parent entry the DAO gives for the current folder, using
     * the DAO for the stored phone_number, or an empty string when none is stored.
     */
    private List<CloudFileInfoModel> getParentPFile() {
        List<CloudFileInfoModel> parentCache = new ArrayList<>();
        CloudFileDao mCloudFileDao = CloudFileDao.getInstance(this, ConfigUtil.LocalConfigUtil.getString(this, "phone_number", ""));
        List<CloudFileInfoModel> cach = mCloudFileDao.getAllParentInfo(getPresent().getCloudFileInfoModel());
        parentCache.addAll(cach);
        return parentCache;
    }
    /**
     * Shows the sort row and upload icon but leaves the manager row as it is.
     */
    public void showBottomCtrl() {
        managerSortLl.setVisibility(View.VISIBLE);
        uploadIv.setVisibility(View.VISIBLE);
    }

    public void hideBottomCtrl() {
        managerSortLl.setVisibility(View.GONE);
        managerLL.setVisibility(View.GONE);
        uploadIv.setVisibility(View.GONE);
    }

    /**
     * Re-syncs the bottom controls with the state. In state 2 the manager row is made visible once
     * anything is selected (it is not hidden here when nothing is), the sort row and upload icon
     * are hidden, and download is hidden if any selected item is a folder.
     */
    @Override
    public void setBottomShow() {
        super.setBottomShow();

        FileManagerPageModel model = getPresent().getCloudFilePageModel();
        if(mViewState == 2){
            List<CloudFileInfoModel> selectList = FileManager.getSelected(model);
            if (!selectList.isEmpty()) {
                managerLL.setVisibility(View.VISIBLE);
            }
            managerSortLl.setVisibility(View.GONE);
            uploadIv.setVisibility(View.GONE);
            boolean isFolder = false;
            for (CloudFileInfoModel fileInfoModel : selectList) {
                if (fileInfoModel.isFolder()) {
                    isFolder = true;
                    break;
                }
            }
            if(isFolder){
                downloadTv.setVisibility(View.GONE);
            }else{
                downloadTv.setVisibility(View.VISIBLE);
            }
        }else{
            managerLL.setVisibility(View.GONE);
            downloadTv.setVisibility(View.VISIBLE);
            // Outside selection, a list of at most one entry hides the sort row, while a null list
            // or one with more entries shows it; e.g. one entry hides it and two show it.
            List list = model.getList();
            if(list != null && list.size() <= 1){
                managerSortLl.setVisibility(View.GONE);
            }else{
                managerSortLl.setVisibility(View.VISIBLE);
            }
            uploadIv.setVisibility(View.VISIBLE);
        }
    }
}
