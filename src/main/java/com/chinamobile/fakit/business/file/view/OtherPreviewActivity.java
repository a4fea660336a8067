/*
 * Shows one cloud file at a time for preview: its icon and name, a bottom toolbar to copy it to
 * another folder or cloud (转存), download it or delete it, and an overflow menu for rename, details
 * and opening it in another app. The current item comes from getPreviewContent, which reads the
 * passed list at mPreviewPosition or falls back to the single cloud_content extra. Copy and delete
 * reset the shared mOptSuccess flag before their async call, and showCopyResult or
 * showDeleteResult read it to pick the toast and the refresh broadcasts. A local broadcast
 * receiver, registered in initView and unregistered in onDestroy, reports finished downloads.
 * Subclasses fill in the display and react to open, delete and download events through the
 * abstract hooks.
 */
package com.chinamobile.fakit.business.file.view;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.db.ServerFileMappingDao;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.router.BaseObjectParameterBean;
import com.chinamobile.core.util.router.BaseObjectUtil;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.cloud.model.FamilyCloudModel;
import com.chinamobile.fakit.business.file.presenter.CheckCatalogPresenter;
import com.chinamobile.fakit.business.file.widget.TbsFileReaderView;
import com.chinamobile.fakit.common.base.BaseActivity;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.AddToOtherDialog;
import com.chinamobile.fakit.common.custom.CustomEditTextDialog;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.FileDetailUtils;
import com.chinamobile.fakit.common.custom.MarqueeTextView;
import com.chinamobile.fakit.common.custom.PermissionDeniedDialog;
import com.chinamobile.fakit.common.custom.PreviewViewPager;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.TransInCellularConfirmDialog;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.custom.pop.MenuPopWindowBean;
import com.chinamobile.fakit.common.custom.pop.MenuPopwindow;
import com.chinamobile.fakit.common.net.uploadNew.DownLoadUtils;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.download.DownloadListener;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.event.UpdateNotifyEvent;
import com.chinamobile.fakit.common.operation.OptionDataBean;
import com.chinamobile.fakit.common.permission.BaseMPermission;
import com.chinamobile.fakit.common.permission.MPermission;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionDenied;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionGranted;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionNeverAskAgain;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.common.util.file.FileSizeUtil;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.fakit.support.mcloud.home.file.FileModel;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudCatalogInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.IdRspInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServerFileMapping;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetDownloadFileURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentCatalogRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloud.transfer.upload.model.HiCloudSdkUploadStepTaskModel;
import com.huawei.mcs.transfer.api.patch.utils.FileUtil;
import com.huawei.mcs.util.CommCfgNewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 其它类型文件预览
 */
public abstract class OtherPreviewActivity extends BaseActivity implements ICheckCatalogView {

    /**
     * Intent extra read in initView into fileType; when it is absent the activity treats the
     * content as TYPE_FILE.
     */
    public static final String KEY_TYPE = "key_type";

    /**
     * Request code shared by the storage permission request and the app-settings screen opened
     * from the never-ask-again dialog.
     */
    public static final int DOWNLOAD_PERMISSION_CODE = 66;

    /**
     * Only a comparison against TYPE_IMAGE changes behaviour here: image previews get no rename
     * item, and the menu positions shift by one.
     */
    public static final int TYPE_IMAGE = 1;
    /**
     * TYPE_FILE and TYPE_MUSIC share the value 2, so every check in this class that compares
     * against TYPE_IMAGE treats them alike.
     */
    public static final int TYPE_FILE = 2;
    public static final int TYPE_MUSIC = 2;

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes. isFileSmallerThan10 uses this when the
     * "common.previewFileSize" config is missing or cannot be parsed as a long.
     */
    public static final long DOWN_SIZE_LIMIT = 10 * 1024 * 1024;
    /**
     * Request code for SelectCatalogActivity; onActivityResult ignores every result that does not
     * carry this code together with RESULT_OK.
     */
    private static final int REQUEST_CODE_SELECT_CATALOG = 1;
    private ConstraintLayout mClRoot;
    private TopTitleBar mTopTitleBar;
    private ImageView mIvType;
    private MarqueeTextView mTvName;
    private TextView mTvPrompt;
    private TextView mTvOpen;
    private PreviewViewPager mVpPreview;
    private TbsFileReaderView mTbsReader;
    private View mViewLine;
    private LinearLayout mLlToolBar;
    private ImageView mIvAddto;
    private TextView mTvAddto;
    private ImageView mIvDownload;
    private TextView mTvDownload;
    private ImageView mIvDelete;
    private TextView mTvDelete;
    protected TextView mTvCurrentProgress;
    protected ProgressBar progressBar;

    /**
     * Catalog path of the previewed file. It is the prefix of the copy source id, the path for
     * delete and download requests, and the catalog shown in the details dialog. If the extra is
     * empty, initView falls back to the stored family catalog id.
     */
    protected String mCatalogPath;
    /**
     * Ids queued for deletion. deleteConfirm fills it, and cancel, the no-network branch or
     * showDeleteResult clear it again. showDeleteResult hands the old list on in the
     * search-refresh broadcast.
     */
    private List<String> mContentIds;

    private DownloadFinishReceiver mReceiver;

    /**
     * Passed to queryManagerInfo as the catalog id when the preview was opened from dynamics.
     */
    protected String mPath;
    /**
     * Cloud id from the intent. It can be empty or null, in which case copy and download fall back
     * to the cached current family cloud.
     */
    protected String mCloudID;
    private String mCloudName;

    private FileModel mFileModel;
    private int mPreviewPosition;
    /**
     * Optional list handed over through PassValueUtil rather than the intent. When present,
     * getPreviewContent indexes it with mPreviewPosition, and a successful delete removes the
     * current entry from it.
     */
    private ArrayList<CloudContent> mContentList;
    /**
     * When true, the bottom toolbar is hidden and the initial menu holds only "其他应用打开", which then
     * sits at position 0.
     */
    protected boolean mIsHideToolBar;
    /**
     * 是否动态
     */
    private boolean mDynamic;

    /**
     * 是否从搜索点击进入的文件夹
     */
    private boolean mIsSearch;

    /**
     * Outcome of the last copy or delete. It is reset to false before each operation, so early
     * exits such as no network are reported as failures.
     */
    private boolean mOptSuccess;

    /**
     * Overflow menu. initView builds it first, and queryManagerInfo replaces it with a rebuilt
     * instance once the family cloud owner is known.
     */
    private MenuPopwindow mMenuPopwindow;

    /**
     * Whether the current user may rename and delete. It starts from the presenter's
     * checkPermission and is overwritten by each setDeleteBtnState call; the rename item only acts
     * while it is true.
     */
    private boolean isUser;

    private CheckCatalogPresenter checkCatalogPresenter;

    private boolean isFrist=true;

    /**
     * Single content from the intent. getPreviewContent falls back to it when no list was passed,
     * and updateView reads its cloud id and owner fields whenever the toolbar is shown, so the
     * extra is needed in both modes.
     */
    private CloudContent mCloudContent;

    private LoadingView mLoadingView;
    /**
     * Preview kind from KEY_TYPE. It decides whether a rename item exists and therefore how menu
     * positions map to actions.
     */
    private int fileType;

    /**
     * Rename dialog returned by the presenter, kept so modifyFileNameSuccess can dismiss it after
     * the server accepts the new name.
     */
    private CustomEditTextDialog customEditTextDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_other_preview;
    }


    /**
     * Grant and deny callbacks for DOWNLOAD_PERMISSION_CODE take no action. Only never-ask-again
     * reacts, by offering the settings screen.
     */
    @OnMPermissionGranted(DOWNLOAD_PERMISSION_CODE)
    public void onPickContactRequestPermissionSuccess(){}
    @OnMPermissionDenied(DOWNLOAD_PERMISSION_CODE)
    public void onPickContactRequestPermissionDeny(){}
    @OnMPermissionNeverAskAgain(DOWNLOAD_PERMISSION_CODE)
    public void onPickContactRequestPermissionNeverAskAgain(){

        handlePermissionNeverAskAgain();

    }

    /**
     * After the normal dispatch, if the download request still leaves read-storage ungranted, the
     * user is sent toward settings, because checkPermissions tests only READ_EXTERNAL_STORAGE.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == DOWNLOAD_PERMISSION_CODE && !checkPermissions()) {
            handlePermissionNeverAskAgain();
        }
    }

    /**
     * Two-button dialog. The positive button opens this app's details page in system settings; if
     * no activity handles that, it opens the general application list instead. Both start for
     * result with DOWNLOAD_PERMISSION_CODE, which onActivityResult then ignores.
     */
    private void handlePermissionNeverAskAgain() {
        DialogUtil.createPhoneInviteDialog(this,
                getResources().getString(R.string.fasdk_storage_permission_dilog_title),
                getResources().getString(R.string.fasdk_storage_permission_dilog_message),
                R.string.fasdk_go_setting, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    .setData(Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent,DOWNLOAD_PERMISSION_CODE);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                            startActivityForResult(intent,DOWNLOAD_PERMISSION_CODE);
                        }
                    }
                }, R.string.fasdk_picture_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * Both storage permissions are requested together, even though checkPermissions only checks
     * the read permission.
     */
    private final String[] DOWNLOAD_PICTURE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /**
     * Logs the current state of the permissions, then asks MPermission to request them under the
     * given code. Results arrive through onRequestPermissionsResult and the annotated methods
     * above.
     */
    private void requestPermissions(int requestCode) {
        BaseMPermission.printMPermissionResult(true, this, DOWNLOAD_PICTURE_PERMISSIONS);
        MPermission.with(this).setRequestCode(requestCode)
                .permissions(DOWNLOAD_PICTURE_PERMISSIONS).request();
    }


    /**
     * Setup order matters. Extras are read first, because the presenter and the menu depend on
     * them. Views are bound before the menu and receiver are created. bindListener needs
     * mMenuPopwindow to exist, and updateView(true) runs last because it reads views and content.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

        // The status bar colour and light mode are applied only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.fasdk_activity_bg),0);
            StatusBarUtil.setLightMode(this);
        }

        Intent intent = getIntent();
        mIsHideToolBar = intent.getBooleanExtra("is_hide_tool_bar", false);
        mCatalogPath = intent.getStringExtra("catalog_path");
        // The list is fetched by key from PassValueUtil, and onDestroy clears the same key.
        mContentList = (ArrayList<CloudContent>) PassValueUtil.getValue("content_list", true);
        mPreviewPosition = intent.getIntExtra("select_position", 0);
        mCloudContent = intent.getParcelableExtra("cloud_content");
        mPath = intent.getStringExtra("path");
        mCloudID = intent.getStringExtra("cloudID");
        mCloudName = intent.getStringExtra("dest_cloud_name");
        mDynamic = intent.getBooleanExtra("dynamic", false);
        mIsSearch = intent.getBooleanExtra("is_enabled_search", false);
        // Without a catalog path extra, the family file catalog id saved in shared preferences is
        // used, or "" if none was saved.
        if(StringUtil.isEmpty(mCatalogPath)){
            mCatalogPath = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");
        }
        fileType = intent.getIntExtra(KEY_TYPE, TYPE_FILE);
        checkCatalogPresenter=new CheckCatalogPresenter(this, this);
        // Initial rename and delete right from the presenter. updateView later overwrites it
        // through setDeleteBtnState when the toolbar is shown.
        isUser = checkCatalogPresenter.checkPermission(mIsSearch, mCloudID, mCloudContent);

        mFileModel = new FileModel();


        mClRoot = this.findViewById(R.id.cl_root);
        mTopTitleBar = this.findViewById(R.id.top_title_bar);
        mIvType = this.findViewById(R.id.iv_type);
        mTvName = this.findViewById(R.id.tv_name);
        mTvPrompt = this.findViewById(R.id.tv_prompt);
        mTvOpen = this.findViewById(R.id.tv_open);
        mVpPreview = this.findViewById(R.id.vp_preview);
        mTbsReader = this.findViewById(R.id.tbs_reader);
        mViewLine = this.findViewById(R.id.view_line);
        mLlToolBar = this.findViewById(R.id.ll_tool_bar);
        mIvAddto = this.findViewById(R.id.iv_addto);
        mTvAddto = this.findViewById(R.id.tv_addto);
        mIvDownload = this.findViewById(R.id.iv_download);
        mTvDownload = this.findViewById(R.id.tv_download);
        mIvDelete = this.findViewById(R.id.iv_delete);
        mTvDelete = this.findViewById(R.id.tv_delete);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading_process);
        // The progress bar starts visible, and the size text stays hidden.
        progressBar.setVisibility(View.VISIBLE);
        mTvCurrentProgress = (TextView) findViewById(R.id.tv_current_progress);
        mTvCurrentProgress.setVisibility(View.GONE);
        // Menu order defines the position mapping in bindListener. A non-image with the toolbar
        // shown gets rename 0, details 1, open 2. An image gets details 0, open 1. A hidden
        // toolbar leaves only open at 0.
        List<MenuPopWindowBean> list = new ArrayList<>();

        //其他文件可以重命名
        if(fileType != TYPE_IMAGE && !mIsHideToolBar){
            // Rename is added greyed or active according to isUser, but it is always present for
            // non-images, so the positions stay stable.
            list.add(new MenuPopWindowBean.Builder()
                    .label("重命名")
                    .selected(isUser)
                    .build());
        }

        if(!mIsHideToolBar){
            list.add(new MenuPopWindowBean.Builder()
                    .label("详细信息")
                    .selected(true)
                    .build());
        }
        list.add(new MenuPopWindowBean.Builder()
                .label("其他应用打开")
                .selected(true)
                .build());
        // The menu width is fixed at 138 dp, converted to pixels for this screen.
        int windowW = ScreenUtil.dip2px(OtherPreviewActivity.this, 138);
        mMenuPopwindow = new MenuPopwindow(this, R.style.FasdkPopwinAnimDownStyle, list);
        mMenuPopwindow.setWindowWidth(windowW);
        mMenuPopwindow.setIndicatorPosition(2);

        mLoadingView = new LoadingView(this);

        // Listens only for EventTag.ON_DOWNLOAD_FINISH on the local broadcast bus. The matching
        // unregister is in onDestroy.
        mReceiver = new DownloadFinishReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,new IntentFilter(EventTag.ON_DOWNLOAD_FINISH));
        bindListener();
        updateView(true);
    }

    /**
     * Handles the folder picked in SelectCatalogActivity for the family-cloud copy.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and any other request code, including the settings-screen return, stop
        // here.
        if (resultCode != Activity.RESULT_OK || requestCode != REQUEST_CODE_SELECT_CATALOG) {
            return;
        }
        CloudCatalogInfo catalogInfo =
                (CloudCatalogInfo) data.getSerializableExtra("select_catalog_info");
        //未选中目录返回
        if (catalogInfo == null) {
            boolean isNoFamily = data.getBooleanExtra("is_no_family", false);
            if (isNoFamily) {
                handleNoFamily(null);
                return;
            }

            boolean isCreateCatalogResult = data.getBooleanExtra("create_catalog_result", false);
            if (isCreateCatalogResult) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_TAB));
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_CATALOG));
            }
        } else {

            // A folder was chosen, so the file is copied there; the create flag is forwarded so
            // the lists refresh even if the copy fails.
            String selectPath = data.getStringExtra("select_catalog_path");
            boolean isCreateCatalogResult = data.getBooleanExtra("create_catalog_result", false);
            conpyFile(selectPath, isCreateCatalogResult);
        }
    }

    /**
     * Copies the current file into selectPath. The loading view is shown and mOptSuccess is reset
     * before anything else, so every path ends in showCopyResult or handleNoFamily.
     */
    private void conpyFile(String selectPath, final boolean isCreateCatalogResult) {

        mLoadingView.showLoading("转存中...");
        mOptSuccess = false;
        if (!NetworkUtil.isNetWorkConnected(this)) {
            showCopyResult(isCreateCatalogResult,getString(R.string.fasdk_net_error));
            return;
        }

        //cloudID为空时使用当前家庭云id
        String
                destCloudID =
                mCloudID;
        // An empty mCloudID falls back to the cached current family cloud. If that cache is null
        // too, destCloudID stays empty.
        if ((TextUtils.isEmpty(mCloudID))
                && (FamilyCloudCache.getFamilyCloud() != null)) {
            destCloudID = FamilyCloudCache.getFamilyCloud().getCloudID();
        }
        // 动态、搜索进入的情况
        String srcCloudID;
        // Dynamic or search entries can point at a cloud other than the current family cloud, so
        // the source keeps mCloudID. Otherwise the source is the same cloud as the destination.
        if (mDynamic || mIsSearch) {
            srcCloudID = mCloudID;
        } else {
            srcCloudID = destCloudID;
        }

        // No catalogs are copied; the single content id is the catalog path joined with the
        // content id, e.g. "cat1" and "c9" give "cat1/c9".
        List<String> sourceCatalogIDList = new ArrayList<>();
        List<String> sourceContentIDList = new ArrayList<>();
        String contentId = mCatalogPath + "/" + getPreviewContent().getContentID();
        sourceContentIDList.add(contentId);
        mFileModel.copyContentCatalog(srcCloudID, sourceCatalogIDList, sourceContentIDList,
                destCloudID, selectPath, new FamilyCallback<CopyContentCatalogRsp>() {
                    @Override
                    public void success(CopyContentCatalogRsp copyContentCatalogRsp) {
                        // Success needs exactly one result entry whose reason is empty. One
                        // specific reason code gives the "cloud file missing" message, and
                        // anything else gives the generic retry message.
                        if (copyContentCatalogRsp != null) {
                            List<IdRspInfo> contentList = copyContentCatalogRsp.getContentList();
                            if (contentList != null && contentList.size() == 1
                                    && StringUtil.isEmpty(contentList.get(0).getReason())) {
                                mOptSuccess = true;
                                showCopyResult(isCreateCatalogResult, "转存完成，请查看转存结果");
                            } else if (contentList != null && !contentList.isEmpty()
                                    && "1809011607".equals(contentList.get(0).getReason())) {
                                showCopyResult(isCreateCatalogResult,"转存失败，云端文件不存在");
                            } else {
                                showCopyResult(isCreateCatalogResult,"转存失败，请稍后重试");
                            }
                        } else {
                            showCopyResult(isCreateCatalogResult,"转存失败，请稍后重试");
                        }
                    }

                    @Override
                    public void failure(McloudError error, Throwable throwable) {
                        // A null error leaves the code as "", which matches none of the branches
                        // and ends in the generic retry toast. The two family-loss codes close the
                        // screen through handleNoFamily instead of showing a copy result.
                        String errorCode = "";
                        if (error != null) {
                            errorCode = error.errorCode;
                        }
                        if ("1809012303".equals(errorCode)) {
                            handleNoFamily("该家庭已被删除");
                        } else if ("1809011501".equals(errorCode)) {
                            handleNoFamily("您已经被移出家庭");
                        } else if ("1809011510".equals(errorCode)) {
                            showCopyResult(isCreateCatalogResult,"转存失败，文件夹不存在");
                        } else if ("1809111402".equals(errorCode)) {
                            showCopyResult(isCreateCatalogResult,"转存失败，文件不存在");
                        } else if ("1809010017".equals(errorCode)) {
                            showCopyResult(isCreateCatalogResult,"空间已满");
                        } else {
                            showCopyResult(isCreateCatalogResult,"转存失败，请稍后重试");
                        }
                    }
                });
    }

    /**
     * The toast is skipped for a null or empty message. The activity then finishes with RESULT_OK
     * and is_no_family=true, so the caller can leave the family view.
     */
    private void handleNoFamily(String msg) {
        if (!StringUtil.isEmpty(msg)) {
            ToastUtil.showInfo(this, msg, 1);
        }
        Intent intent = new Intent();
        intent.putExtra("is_no_family", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The receiver is released before super, and the passed list is dropped from PassValueUtil so
     * it does not outlive the screen.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        PassValueUtil.clearValue("content_list");
        super.onDestroy();
    }

    /**
     * Wires the title bar, menu, open button and toolbar. It must run after mMenuPopwindow exists.
     */
    private void bindListener() {
        mTopTitleBar.setLeftClickEvent(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherPreviewActivity.this.finish();
            }
        });
        mTopTitleBar.setRightClickEvent(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CaiYunLogUploadUtils.sendPoint(OtherPreviewActivity.this, "Android.Family.SecondMenu.More");
                // The menu drops below the right icon, offset horizontally by half of that icon's
                // measured width.
                mMenuPopwindow.showPopupWindow(mTopTitleBar.getRightIconFl(),
                        mTopTitleBar.getRightIconFl().getMeasuredWidth() / 2,0, Gravity.BOTTOM|Gravity.RIGHT );
            }
        });
        // Positions follow the list built in initView. With the toolbar hidden only 0 (open)
        // exists. Images use 0 details and 1 open. Other files use 0 rename (only if isUser), 1
        // details and 2 open.
        mMenuPopwindow.setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int menuPosition, long id) {
                if (mIsHideToolBar) {
                    if (menuPosition == 0) {
                        // 其他应用打开
                        mMenuPopwindow.dismiss();
                        openFileByOther();

                    }
                } else {
                    if(fileType == TYPE_IMAGE){
                        if (menuPosition == 0) {
                            // 详细信息
                            mMenuPopwindow.dismiss();
                            showFileDetailDialog();
                        } else if (menuPosition == 1) {
                            // 其他应用打开
                            mMenuPopwindow.dismiss();
                            openFileByOther();

                        }
                    }else{
                        if (menuPosition == 0) {
                            if(isUser){
                                // 重命名
                                mMenuPopwindow.dismiss();
                                customEditTextDialog = checkCatalogPresenter.handleModifyName(OtherPreviewActivity.this, false, getPreviewContent(), mCatalogPath);

                            }
                        } else if (menuPosition == 1) {
                            // 详细信息
                            mMenuPopwindow.dismiss();
                            showFileDetailDialog();
                        } else if (menuPosition == 2) {
                            // 其他应用打开
                            mMenuPopwindow.dismiss();
                            openFileByOther();

                        }
                    }
                }
            }
        });
        // The subclass gets the first chance to open the file; a false return hands it to an
        // external app.
        mTvOpen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!onOpenFile()) {
                    openFileByOther();
                }
            }
        });
        // Taps within 1000 ms of the last one are ignored, then the add-to dialog lets the user
        // pick the family folder or the personal cloud.
        mIvAddto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick2(1000)) {
                    return;
                }
                CaiYunLogUploadUtils.sendPoint(OtherPreviewActivity.this, "Android.Family.DocPreview.Click.Copy");
                AddToOtherDialog
                        .show(OtherPreviewActivity.this, 0,
                                new AddToOtherDialog.AddToOtherListener() {
                                    @Override
                                    public void onFamilyFolderClick() {
                                        String sourceCatalogId;
                                        // For dynamic or search entries, the picker starts from
                                        // the file's own catalog path; otherwise it starts from
                                        // the stored family catalog id.
                                        sourceCatalogId = mDynamic || mIsSearch ? mCatalogPath :
                                                SharedPreferenceFamilyUtil.
                                                        getString("fasdk_family_cloud_file_catalog_id", "");
                                        Intent intent = new Intent(OtherPreviewActivity.this,
                                                SelectCatalogActivity.class);
                                        // The picker receives one item (addto_count 1, not batch)
                                        // plus the destination cloud id and name. Its answer comes
                                        // back through onActivityResult with
                                        // REQUEST_CODE_SELECT_CATALOG.
                                        intent.putExtra("catalog_path", sourceCatalogId);
                                        intent.putExtra("catalog_id", "");
                                        intent.putExtra("catalog_name", "");
                                        intent.putStringArrayListExtra(
                                                "addto_catalog_paths", null);
                                        intent.putExtra("addto_count", 1L);
                                        intent.putExtra("intent_is_batch", false);
                                        intent.putExtra("dest_cloud_id", mCloudID);
                                        intent.putExtra("dest_cloud_name", mCloudName);
                                        startActivityForResult(intent, REQUEST_CODE_SELECT_CATALOG);
                                    }

                                    @Override
                                    public void onPersonalCloudClick() {
                                        // Builds the argument list in a fixed order: Context, a
                                        // one-element converted content list, the count 1, an
                                        // optional Bundle, and the search flag. BaseObjectUtil
                                        // then invokes "handle" on the named class by reflection.
                                        List<BaseObjectParameterBean> parameter = new ArrayList<>();
                                        parameter.add(new BaseObjectParameterBean(Context.class,
                                                OtherPreviewActivity.this));
                                        CloudContent content = getPreviewContent();
                                        List<Object> contentList = new ArrayList<>();
                                        contentList.add(FileUtils.convertCloudToContent(content));
                                        parameter
                                                .add(new BaseObjectParameterBean(List.class,
                                                        contentList));
                                        parameter
                                                .add(new BaseObjectParameterBean(Integer.class, 1));

                                        // The Bundle exists only for dynamic or search entries. A
                                        // search entry adds its keys to the same Bundle when both
                                        // flags are set, and without either flag the Bundle
                                        // argument is left out entirely.
                                        Bundle dynamic = null;
                                        if (mDynamic) {
                                            dynamic = new Bundle();
                                            dynamic.putString("dynamicCloudID", mCloudID);
                                            dynamic.putString("dynamicMusicPath", mCatalogPath);
                                        }

                                        if (mIsSearch) {
                                            if (dynamic == null) {
                                                dynamic = new Bundle();
                                            }
                                            dynamic.putString("cloudID", mCloudID);
                                            dynamic.putString("searchPath", content.getPath());
                                        }

                                        if (null != dynamic) {
                                            parameter.add(new BaseObjectParameterBean(Bundle.class,
                                                    dynamic));
                                        }

                                        parameter
                                                .add(new BaseObjectParameterBean(Boolean.class,
                                                        mIsSearch));
                                        BaseObjectUtil.callMethodWithConstructor(
                                                "com.chinamobile.mcloud.client.ui.store.bottombar.actions.CopyContentsToMCSAction",
                                                "handle", parameter);

                                    }
                                });
            }
        });

        // Same 1000 ms debounce and logging as add-to, then the permission, local-copy and network
        // checks in checkDownload.
        mIvDownload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick2(1000)) {
                    return;
                }
                CaiYunLogUploadUtils.sendPoint(OtherPreviewActivity.this, "Android.Family.DocPreview.Click.Download");
                checkDownload();
            }
        });
        // Debounced, then a confirmation dialog; nothing is deleted until the user confirms.
        mIvDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick2(1000)) {
                    return;
                }
                CaiYunLogUploadUtils.sendPoint(OtherPreviewActivity.this, "Android.Family.DocPreview.Click.Delect");
                deleteConfirm();
            }
        });
        // The text labels forward to their icons, so the debounce and logging run once per tap
        // from either view.
        mTvAddto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mIvAddto.performClick();
            }
        });
        mTvDownload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mIvDownload.performClick();
            }
        });
        mTvDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mIvDelete.performClick();
            }
        });
    }



    /**
     * Records the current content id before showing the dialog, because deleteFile reads
     * mContentIds. Cancel clears it so a stale id cannot be reused.
     */
    private void deleteConfirm() {
        mContentIds = new ArrayList<>();
        CloudContent content = getPreviewContent();
        mContentIds.add(content.getContentID());

        DialogUtil.createPhoneCustomDialog(this,
                getString(R.string.fasdk_note),
                "确定删除已选文件？",
                R.string.fasdk_delete,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteFile();
                    }
                }, R.string.fasdk_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mContentIds = null;
                    }
                }).show();
    }

    /**
     * Deletes the queued id on the server, showing a loading view and resetting mOptSuccess first.
     * With no network it reports failure and clears the queue without a request.
     */
    private void deleteFile() {

        mLoadingView.showLoading("删除中...");
        mOptSuccess = false;
        if (!NetworkUtil.isNetWorkConnected(this)) {
            showDeleteResult(getString(R.string.fasdk_net_error));
            mContentIds = null;
            return;
        }

        // Dynamic or search entries use mCloudID; otherwise the cached current family cloud's id
        // is read directly, so that cache must be set on this path.
        String cloudID = (mDynamic || mIsSearch) ? mCloudID : FamilyCloudCache.getFamilyCloud().getCloudID();

        boolean isDynamic = mDynamic;

        if (isDynamic || mIsSearch) {
            cloudID = mCloudID;
        }
        // Success means the response lists exactly one deleted id; a null response or any other
        // count is reported as failure.
        mFileModel.deleteContents(cloudID, mContentIds, mCatalogPath, new FamilyCallback<DeleteContentsRsp>() {
            @Override
            public void success(DeleteContentsRsp deleteContentsRsp) {
                if (deleteContentsRsp == null) {
                    showDeleteResult("删除失败，请稍后重试");
                    return;
                }
                if(deleteContentsRsp.getDeleteContIDList()!=null && deleteContentsRsp.getDeleteContIDList().size()==1){
                    mOptSuccess = true;
                    showDeleteResult("删除成功");
                }else{
                    showDeleteResult("删除失败，请稍后重试");
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                // As in the copy path, the two family-loss codes close the screen, and every other
                // error, including a null error, shows the generic failure toast.
                String errorCode = "";
                if (error != null) {
                    errorCode = error.errorCode;
                }
                if ("1809012303".equals(errorCode)) {
                    handleNoFamily("该家庭已被删除");
                } else if ("1809011501".equals(errorCode)) {
                    handleNoFamily("您已经被移出家庭");
                } else {
                    showDeleteResult("删除失败，请稍后重试");
                }
            }
        });



    }

    /**
     * The toast type depends on mOptSuccess. The queued ids are handed off before the field is
     * cleared, then success triggers the refresh broadcasts and moves the preview along.
     */
    private void showDeleteResult(String message) {
        mLoadingView.hideLoading();
        if (mOptSuccess) {

            ToastUtil.showInfo(this, message, 0);
        } else {

            ToastUtil.showInfo(this, message, 1);
        }
        List<String> deletedIds = mContentIds;
        mContentIds = null;
        if (mOptSuccess) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_TAB));
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_CATALOG));
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("family_dynamic_action"));

            // Search results receive a delete OptionDataBean carrying the deleted ids, so they can
            // drop the entry.
            Intent intent =new Intent(EventTag.REFRESH_SEARCH_RESULT);
            intent.putExtra("data",
                    new OptionDataBean(OptionDataBean.TYPE_DELETE,null,deletedIds));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            // With a single content and no list there is nothing left to show, so the screen
            // closes.
            if(mContentList==null){
                finish();
            }else {
                // A subclass returning true from onDeleteSuccess has handled navigation itself,
                // and the default list update is skipped.
                boolean customActio = onDeleteSuccess();
                if (!customActio) {
                    // The entry is removed and the position steps back unless it is already 0. For
                    // example, size 3 at position 2 becomes size 2 at position 1, while position 0
                    // stays 0 and then shows the former second item. An emptied list closes the
                    // screen.
                    mContentList.remove(mPreviewPosition);
                    if (mContentList.size() == 0) {
                        finish();
                    } else {
                        if(mPreviewPosition > 0){
                            mPreviewPosition--;
                        }
                        updateView(false);
                    }
                }
            }
        }
    }

    /**
     * Called after a successful delete when a list is present; return true to suppress the default
     * remove-and-refresh.
     */
    protected abstract boolean onDeleteSuccess();

    /**
     * File lists are refreshed after a successful copy, and also after a failed one when the
     * picker created a new folder, so that folder appears.
     */
    @Override
    public void showCopyResult(boolean isCreateCatalogResult,String message) {
        mLoadingView.hideLoading();
        if (mOptSuccess) {
            ToastUtil.showInfo(this, message, 0);
        } else {
            ToastUtil.showInfo(this, message, 1);
        }
        if (mOptSuccess || isCreateCatalogResult) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_TAB));
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_CATALOG));
        }
    }

    @Override
    public void showQueryResult(boolean refresh, List<CloudContent> list, boolean success, boolean hasMore, String description) {

    }

    @Override
    public void modifyCatalogNameSuccess() {

    }

    @Override
    public void modifyCatalogNameFail(String msg) {

    }

    /**
     * Updates the in-memory content name instead of re-querying, then refreshes the titles and
     * notifies the file lists.
     */
    @Override
    public void modifyFileNameSuccess(String fileName) {
        hideLoadingView();
        ToastUtil.showInfo(this,"修改成功", 0);
        if(customEditTextDialog != null) {
            customEditTextDialog.dismiss();
        }
        getPreviewContent().setContentName(fileName);
        updateTitleName();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_TAB));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_CATALOG));
    }

    /**
     * The error code is turned into a user message by the presenter.
     */
    @Override
    public void modifyFileNameFail(String errorCode) {
        hideLoadingView();
        String msg = checkCatalogPresenter.getExceptionMsg(errorCode, false);
        ToastUtil.showInfo(this, msg, 0);
    }

    /**
     * 更新视图，初始化和删除后调用
     */
    protected void updateView(boolean isFirstCreate) {
        // Runs on creation and after each delete. It refreshes the title, icon, name, download
        // label and delete state for the current item, lets the subclass update its own views, and
        // for dynamic entries starts the owner query.
        mTopTitleBar.setCenterTitle(getPreviewContent().getContentName());
        if (!isHideTypeAndName()) {
            mIvType.setImageResource(getIconResource());
            mTvName.setText(getPreviewContent().getContentName());
            // A repeat count of -1 keeps the marquee name scrolling without end.
            mTvName.setRepeatCount(-1);
        }
        if (mIsHideToolBar) {
            mViewLine.setVisibility(View.GONE);
            mLlToolBar.setVisibility(View.GONE);
        } else {
            // An unparseable or null size is caught and treated as 0, so the label shows the
            // formatted zero size.
            long size= 0;
            try {
                size = Long.parseLong(getPreviewContent().getContentSize());
            }catch (Exception e){
                e.printStackTrace();
            }
            String formatSize = StringUtil.formatSize(size);
            // A local copy found through getLocalFile switches the label to "已下载" instead of the
            // size.
            if(getLocalFile() != null){
                mTvDownload.setText("已下载");
            }else{
                mTvDownload.setText("下载("+formatSize+")");
            }
            String curAccount ="";
            if(FamilyCloudCache.getFamilyCloud()!=null){
                curAccount = FamilyCloudCache.getFamilyCloud().getCommonAccountInfo().getAccount();
            }
            // For search results the owner account, or the uploader when the owner is empty, is
            // compared with the user. Otherwise the current family cloud's account is used, and
            // the comparison becomes "is the user the family creator".
            String preAccount="";
            if(mIsSearch){
                if(!TextUtils.isEmpty(mCloudContent.getOwnerAccount())){
                    preAccount=mCloudContent.getOwnerAccount();
                }else{
                    preAccount=mCloudContent.getUploader();
                }

            }else{
                preAccount=curAccount;
            }
            String account = UserInfoHelper.getCommonAccountInfo().getAccount();
            // The user counts as creator if they created the file's family cloud or if their
            // account matches the account chosen above.
            boolean isCreator = checkCreator(mIsSearch,mCloudContent.getCloudID()) || account.equals(preAccount);
            setDeleteBtnState(account, isCreator);
        }

        onUpdateView(isFirstCreate);

        // For dynamic entries the family cloud is queried asynchronously, and the delete state and
        // menu may change when it answers.
        if (mDynamic) {//动态
            queryManagerInfo(mCloudID, mPath);
        }
    }


    /**
     * Refreshes only the name views after a rename; the icon and toolbar stay as they were.
     */
    private void updateTitleName() {
        mTopTitleBar.setCenterTitle(getPreviewContent().getContentName());
        if (!isHideTypeAndName()) {
            mTvName.setText(getPreviewContent().getContentName());
        }
    }

    /**
     * Delete is enabled for creators or for the file's last modifier. The same decision sets
     * isUser, which also gates rename.
     */
    private void setDeleteBtnState(String account,boolean isCreator) {
            if (isCreator||(account.equals(getPreviewContent().getModifier()))) {
                mIvDelete.setImageResource(R.mipmap.fasdk_tool_bar_ic_delete_normal);
                mIvDelete.setEnabled(true);
                mTvDelete.setEnabled(true);
                isUser=true;
            } else {
                mIvDelete.setImageResource(R.mipmap.fasdk_tool_bar_ic_delete_disabled);
                mIvDelete.setEnabled(false);
                mTvDelete.setEnabled(false);
                isUser=false;
            }
    }

    /**
     * 当前用户是否为文件所在家庭云的创建者
     */
    private boolean checkCreator(boolean isSearch, String cloudID) {
        // Without a logged-in account nobody is a creator. For search results in another cloud,
        // the cached list is scanned for that cloud id; if it is not found, the answer is false.
        CommonAccountInfo accountInfo = UserInfoHelper.getCommonAccountInfo();
        if (accountInfo == null || TextUtils.isEmpty(accountInfo.getAccount())) {
            return false;
        }
        FamilyCloud familyCloud = FamilyCloudCache.getFamilyCloud();
        if (isSearch && !TextUtils.isEmpty(cloudID)) {
            if (familyCloud == null || !TextUtils.equals(cloudID, familyCloud.getCloudID())) {
                familyCloud = null;
                List<FamilyCloud> familyCloudList = FamilyCloudCache.getFamilyCloudList();
                if (familyCloudList != null) {
                    for (FamilyCloud cloud : familyCloudList) {
                        if (TextUtils.equals(cloudID, cloud.getCloudID())) {
                            familyCloud = cloud;
                            break;
                        }
                    }
                }
            }
        }
        // Creator means the user's account equals the family cloud's common account.
        if (familyCloud != null && familyCloud.getCommonAccountInfo() != null) {
            return TextUtils.equals(accountInfo.getAccount(), familyCloud.getCommonAccountInfo().getAccount());
        }
        return false;
    }

    @Override
    public void refreshActivity() {

    }

    @Override
    public void showCreateResult(boolean success, String failInfo) {

    }

    @Override
    public void showDynamicListActivity() {

    }

    @Override
    public void showNormalCatalogActivity(String catalogPath, ArrayList<String> catalogName,ArrayList<String> s, String s1, String s2) {

    }

    @Override
    public void showSelectCatalogActivity(String catalogName, String s, String catalogPath, ArrayList<String> s1, int count) {

    }

    @Override
    public void updateSelectCount() {

    }

    /**
     * No-network reports from the presenter show a short network-error toast.
     */
    @Override
    public void showNoNetView(boolean showUploadErrorRecord, String exceptionMsg) {
        ToastUtil.showInfo(this, R.string.fasdk_net_error, 0);
    }

    @Override
    public void showNoFamilyView(String exceptionMsg) {

    }

    @Override
    public void showFailureToast(String exceptionMsg) {

    }

    @Override
    public void showLoadingView(String message) {
        mLoadingView.showLoading(message);
    }

    @Override
    public void hideLoadingView() {
        mLoadingView.hideLoading();
    }

    @Override
    public void updateViewMode(int viewMode) {

    }

    @Override
    public void showDeleteConfirm(boolean isAlbum, String path) {

    }

    @Override
    public void showDeleteResult(boolean isAlbum, int count) {

    }

    @Override
    public void showNoCatalogView(String exceptionMsg) {

    }

    @Override
    public void showDownloadSuccess(String fileName) {

    }

    @Override
    public void requeryContentList(boolean notifyChange) {

    }

    @Override
    public void updateSelectModeAndPosition(boolean isSelect, int position) {

    }

    @Override
    public void scrollToShowItem(int dstPos) {

    }

    @Override
    public void backActivity() {

    }

    /**
     * 查询家庭云信息，更新删除按钮状态和菜单
     */
    private void queryManagerInfo(String cloudID, String catalogID) {
        // Asks for the first page of size 1 for the given cloud and takes the first returned cloud
        // as the one to check ownership against. Failures are ignored, so the initial menu and
        // delete state remain.
        PageInfo pi = new PageInfo();
        pi.setPageSize(1);
        pi.setPageNum(1);
        new FamilyCloudModel().queryFamilyCloud(cloudID, pi, new FamilyCallback<QueryFamilyCloudRsp>() {
            @Override
            public void success(QueryFamilyCloudRsp queryFamilyCloudRsp) {
                if (queryFamilyCloudRsp != null && queryFamilyCloudRsp.getFamilyCloudList() != null
                        && queryFamilyCloudRsp.getFamilyCloudList().size() > 0) {
                    FamilyCloud familyCloud = queryFamilyCloudRsp.getFamilyCloudList().get(0);
                    String account = UserInfoHelper.getCommonAccountInfo().getAccount();
                    // Ownership decides the delete button and isUser, which must happen before the
                    // rename item is built with selected(isUser).
                    boolean isMine = account.equals(familyCloud.getCommonAccountInfo().getAccount());
                    //设置删除按钮的状态
                    setDeleteBtnState(account, isMine);

                    // Rebuilds the menu without the hidden-toolbar case: non-images get rename,
                    // details and open, and images get details and open. The replacement needs its
                    // own click listener because it is a new instance.
                    List<MenuPopWindowBean> list = new ArrayList<>();
                    //其他文件可以重命名
                    if(fileType != TYPE_IMAGE){
                        list.add(new MenuPopWindowBean.Builder()
                                .label("重命名")
                                .selected(isUser)
                                .build());
                    }

                    list.add(new MenuPopWindowBean.Builder()
                            .label("详细信息")
                            .selected(true)
                            .build());
                    list.add(new MenuPopWindowBean.Builder()
                            .label("其他应用打开")
                            .selected(true)
                            .build());
                    int windowW = ScreenUtil.dip2px(OtherPreviewActivity.this, 138);
                    mMenuPopwindow = new MenuPopwindow(OtherPreviewActivity.this, R.style.FasdkPopwinAnimDownStyle, list);
                    mMenuPopwindow.setWindowWidth(windowW);
                    mMenuPopwindow.setIndicatorPosition(2);
                    mMenuPopwindow.setOnItemClick(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int menuPosition, long id) {
                            // Same mapping as bindListener for a shown toolbar, since this menu
                            // never has the single-item layout.
                            if(fileType == TYPE_IMAGE){
                                if (menuPosition == 0) {
                                    // 详细信息
                                    mMenuPopwindow.dismiss();
                                    showFileDetailDialog();
                                } else if (menuPosition == 1) {
                                    // 其他应用打开
                                    mMenuPopwindow.dismiss();
                                    openFileByOther();

                                }
                            }else{
                                if (menuPosition == 0) {
                                    if(isUser){
                                        // 重命名
                                        mMenuPopwindow.dismiss();
                                        customEditTextDialog = checkCatalogPresenter.handleModifyName(OtherPreviewActivity.this, false, getPreviewContent(), mCatalogPath);

                                    }
                                } else if (menuPosition == 1) {
                                    // 详细信息
                                    mMenuPopwindow.dismiss();
                                    showFileDetailDialog();
                                } else if (menuPosition == 2) {
                                    // 其他应用打开
                                    mMenuPopwindow.dismiss();
                                    openFileByOther();

                                }
                            }
                        }
                    });

                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
            }
        });
    }



    /**
     * Sends a tracking point, then opens the details dialog for the current content. A null
     * content passes "" as the content id.
     */
    private void showFileDetailDialog() {
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.SecondMenu.Details");
        CloudContent content = getPreviewContent();
        String contentId = "";
        if (content != null) {
            contentId = content.getContentID();
        }
        FileDetailUtils
                .showFileDetailDialog(this, mCloudID, mCatalogPath, contentId, 3);
    }


    /**
     * Subclass hook run at the end of updateView; isFirstCreate is true only from initView.
     */
    protected abstract void onUpdateView(boolean isFirstCreate);

    /**
     * 是否隐藏文件类型和文件名
     */
    protected abstract boolean isHideTypeAndName();

    /**
     * 点击打开按钮
     */
    protected abstract boolean onOpenFile();

    /**
     * Accessors let subclasses fill the shared layout without touching the private fields.
     */
    protected TopTitleBar getTopTitleBar() {
        return mTopTitleBar;
    }

    protected ConstraintLayout getRootView() {
        return mClRoot;
    }

    protected ImageView getTypeImageView() {
        return mIvType;
    }

    protected TextView getNameTextView() {
        return mTvName;
    }

    protected TextView getPromptTextView() {
        return mTvPrompt;
    }

    protected TextView getOpenTextView() {
        return mTvOpen;
    }

    protected PreviewViewPager getPreviewViewPager() {
        return mVpPreview;
    }

    protected TbsFileReaderView getTbsFileReaderView() {
        return mTbsReader;
    }

    protected View getLineView() {
        return mViewLine;
    }

    protected LinearLayout getToolBar() {
        return mLlToolBar;
    }



    /**
     * The reader view is told to stop displaying before the activity finishes, receiving the
     * window background.
     */
    @Override
    public void finish() {
        if(mTbsReader != null) {
            mTbsReader.onStopDisplay(getWindow().getDecorView().getBackground());
        }
        super.finish();
    }

    /**
     * The list entry at mPreviewPosition wins when the list is non-empty; otherwise the single
     * cloud_content extra is returned, which may be null if neither was passed.
     */
    protected CloudContent getPreviewContent() {
        if (mContentList != null && mContentList.size() > 0) {
            return mContentList.get(mPreviewPosition);
        } else {
            return mCloudContent;
        }
    }

    protected List<CloudContent> getContentList() {
        return mContentList;
    }

    protected int getPreviewPosition() {
        return mPreviewPosition;
    }

    protected void setPreviewPosition(int previewPosition){
        this.mPreviewPosition = previewPosition;
    }

    protected boolean isHideToolBar() {
        return mIsHideToolBar;
    }

    /**
     * The suffix is lower-cased before matching, so "PDF" picks the pdf icon. Empty or unknown
     * suffixes get the unknown icon, and paired extensions such as doc and docx share one.
     */
    private int getIconResource() {
        if(TextUtils.isEmpty(getPreviewContent().getContentSuffix())){
            return R.mipmap.fasdk_family_file_item_ic_unknown;
        }
        switch (getPreviewContent().getContentSuffix().toLowerCase()) {
            case "xlsx":
            case "xls":
                return R.mipmap.fasdk_family_file_item_ic_xlsx;
            case "docx":
            case "doc":
                return R.mipmap.fasdk_family_file_item_ic_doc;
            case "pptx":
            case "ppt":
                return R.mipmap.fasdk_family_file_item_ic_ppt;
            case "zip":
                return R.mipmap.fasdk_family_file_item_ic_zip;
            case "rar":
                return R.mipmap.fasdk_family_file_item_ic_rar;
            case "7z":
                return R.mipmap.fasdk_family_file_item_ic_7z;
            case "pdf":
                return R.mipmap.fasdk_family_file_item_ic_pdf;
            case "txt":
                return R.mipmap.fasdk_family_file_item_ic_txt;
            case "ai":
                return R.mipmap.fasdk_family_file_item_ic_ai;
            case "apk":
                return R.mipmap.fasdk_family_file_item_ic_apk;
            case "cdr":
                return R.mipmap.fasdk_family_file_item_ic_cdr;
            case "eml":
                return R.mipmap.fasdk_family_file_item_ic_eml;
            case "exe":
                return R.mipmap.fasdk_family_file_item_ic_exe;
            case "dmg":
                return R.mipmap.fasdk_family_file_item_ic_dmg;
            case "html":
                return R.mipmap.fasdk_family_file_item_ic_html;
            case "ipa":
                return R.mipmap.fasdk_family_file_item_ic_ipa;
            case "java":
                return R.mipmap.fasdk_family_file_item_ic_java;
            case "psd":
                return R.mipmap.fasdk_family_file_item_ic_psd;
            case "rp":
                return R.mipmap.fasdk_family_file_item_ic_rp;
            case "stp":
                return R.mipmap.fasdk_family_file_item_ic_stp;
            case "vsdx":
                return R.mipmap.fasdk_family_file_item_ic_vsdx;
            case "xmind":
                return R.mipmap.fasdk_family_file_item_ic_xmind;
            default:
                return R.mipmap.fasdk_family_file_item_ic_unknown;
        }
    }

    /**
     * Handles download-finish events from the local broadcast bus while this activity is alive.
     */
    private class DownloadFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtilsFile.i("OtherPreviewActivity", "--DownloadFinishReceiver--action:" + action);
            // Intents without an action are ignored.
            if(TextUtils.isEmpty(action)){
                return;
            }

            if(action.equals(EventTag.ON_DOWNLOAD_FINISH)){
                try{
                    // A missing or mistyped "data" extra throws inside the try and is only logged,
                    // so the event is dropped.
                    UpdateNotifyEvent notifyEvent =  (UpdateNotifyEvent) intent.getSerializableExtra("data");

                    // Only events with msgType 1 and a progress status of 5 change the label to
                    // "已下载" and reach the subclass.
                    if(notifyEvent.msgType == 1){//下载返回
                        Progress progress = notifyEvent.progress;
                        if( progress != null && progress.status == 5){
                            if(mTvDownload!=null){
                                mTvDownload.setText("已下载");
                            }

                            // The content id comes from the event, so subclasses compare it with
                            // the previewed item before acting.
                            onDownloadFinish(progress.contentId);
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }


    protected abstract void onDownloadFinish(String contentId);

    /**
     * Only the read permission is tested, and both checkDownload and onRequestPermissionsResult
     * rely on it.
     */
    public boolean checkPermissions() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Convenience overload that shows the result toasts.
     */
    protected void downloadFile(boolean isWifiDown, boolean isOnceDown) {
        downloadFile(isWifiDown, isOnceDown, true);
    }

    /**
     * Looks up the local copy of the current preview content.
     */
    protected File getLocalFile(){
        return getLocalFile(getPreviewContent().getContentID());
    }

    /**
     * 下载文件
     */
    protected void checkDownload() {


        // Order of checks: permission, existing local copy, connectivity, then network state. When
        // the state is 0 and the user has not chosen "always" and the file exceeds the size limit,
        // the confirmation dialog decides instead of downloading directly.
        if(checkPermissions()){
            if(getLocalFile() != null){//如果已经下载，则提示已下载
                ToastUtil.showInfo(this,"已下载，无需重复下载", 0);
                return;
            }
            if(NetworkUtil.checkNetwork(this)){
                if (NetworkUtil.getNetWorkState(this)
                        == 0) {
                    // The flag is written true by the dialog's "always allow" option and defaults
                    // to false.
                    boolean check =  SharedPreferenceFamilyUtil.getBoolean(
                            "fasdk_download_setting_flag", false);
                    //未选择总是并且文件大于10M
                    if (!check && !isFileSmallerThan10()) {
                        showTrans4gConfirmDialog();
                        return;
                    }
                    downloadFile(false, true);
                } else {
                    // On any other network state the download is queued with both flags false.
                    downloadFile(false,false);

                }
            }else{
                ToastUtil.showInfo(this,getResources().getString(R.string.fasdk_net_error), 1);
            }
        }else{
            //没有读存储权限
            new PermissionDeniedDialog(this, "", "",
                    new PermissionDeniedDialog.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            requestPermissions(DOWNLOAD_PERMISSION_CODE);
                        }
                    }).show();
        }
    }

    /**
     * 真实的下载文件
     */
    protected void downloadFile(boolean downWifi, boolean caceDown, boolean toast) {
        // A task already registered for this content id stops a second one, with a toast only when
        // toast is true.
        CloudContent previewContent = getPreviewContent();
        boolean isDownLoading = DownLoadUtils.getInstance().isTaskExists(previewContent.getContentID());
        if (isDownLoading) {
            if(toast) {
                ToastUtil.showInfo(this,"正在下载，请稍后操作", 0);
            }
            return;
        }

        // Only a null mCloudID falls back to the cached family cloud; an empty string is sent as
        // it is.
        String cloudId = mCloudID;
        if (cloudId == null) {
            cloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
        }

        // The request carries the content identity, the catalog path, the user's account, the
        // cloud id and the update time, so the download can be resolved on the server.
        GetDownloadFileURLReq getDownloadFileURLReq = new GetDownloadFileURLReq();
        getDownloadFileURLReq.setContentID(previewContent.getContentID());
        getDownloadFileURLReq.setPath(mCatalogPath);
        getDownloadFileURLReq.setContentName(previewContent.getContentName());
        getDownloadFileURLReq.setThumbUrl(previewContent.getThumbnailURL());
        getDownloadFileURLReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        getDownloadFileURLReq.setCloudType(1);
        getDownloadFileURLReq.setCatalogType(3);
        getDownloadFileURLReq.setCloudID(cloudId);
        getDownloadFileURLReq.setDate(previewContent.getLastUpdateTime());
        // The size is set only when present; a non-numeric size would throw here.
        if (!TextUtils.isEmpty(previewContent.getContentSize())) {
            getDownloadFileURLReq.contentSize = Long.parseLong(previewContent.getContentSize());
        }

        new DownloadListener("OtherPreviewActivity"){
            @Override
            public void onError(Progress progress) {
                LogUtilsFile.i("downloadListener","onError " + progress.resultCode + " filename:" + progress.fileName);
                // 等待WiFi下载
                if(progress.resultCode.equals("00009998")){
                    if(mTvCurrentProgress != null){
                        mTvCurrentProgress.setText("等待WiFi");
                    }
                } else if(progress.resultCode.equals("00009999") || progress.resultCode.equals("0")){
                    ToastUtil.showInfo(OtherPreviewActivity.this, OtherPreviewActivity.this.getString(R.string.fasdk_net_error), 0);
                }
            }

            @Override
            public void onProgress(Progress progress) {
                Log.d("downloadListener","onProgress " + progress.fraction
                        + " status:" + progress.status + " filename:" + progress.fileName);
                //设置进度条
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress((int) (100.0 * progress.fraction));
                }
                String currentSize = FileSizeUtil.FormetFileSize2(progress.currentSize);
                String totalSize = FileSizeUtil.FormetFileSize2(progress.totalSize);

                if(mTvCurrentProgress != null){
                    if(progress.totalSize > 0){
                        mTvCurrentProgress.setVisibility(View.VISIBLE);
                        mTvCurrentProgress.setText("正在加载:" + currentSize+"/"+totalSize);
                    }
                }
            }

            @Override
            public void onRemove(Progress progress) {
                Log.d("downloadListener","onRemove " + progress.fraction
                );
            }

            @Override
            public void onStart(Progress progress) {
                Log.d("downloadListener","onStart " + progress.fraction);
            }

            @Override
            public void onFinish(File file, Progress progress) {
                LogUtilsFile.i("downloadListener","onFinish " + progress.fraction);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if(mTvCurrentProgress != null){
                    mTvCurrentProgress.setVisibility(View.GONE);
                }

            }

            @Override
            public void onProgress(Progress progress, HiCloudSdkUploadStepTaskModel model) {
                Log.d("downloadListener","onProgress 2" + progress.fraction);
            }
        };

        // The request is queued with the download directory and the two flags from the caller: the
        // first waits for WiFi, the second is the one-time allowance.
        getDownloadFileURLReq.setContentType(previewContent.getContentType());
        Log.d("PreviewActivit", getDownloadFileURLReq.toString());
        DownLoadUtils.getInstance().addDownTask(getDownloadFileURLReq, DownLoadUtils.getInstance().getDownLoadPath(this), downWifi, caceDown,null);

        if(toast) {
            ToastUtil.showInfo(this,"已添加至下载列表", 0);
        }
    }

    /**
     * 文件大小是否不超过预览大小配置（默认10M）
     */
    private boolean isFileSmallerThan10() {
        // Compares the content size against the configured preview limit. For example, a config of
        // "20971520" with a 15 MB file returns true. A missing size counts as 0 and passes.
        long size = 0;
        String contentSize = getPreviewContent().getContentSize();
        if (!TextUtils.isEmpty(contentSize)) {
            size = Long.parseLong(contentSize);
        }
        // 获取节点配置
        long fileSize = DOWN_SIZE_LIMIT;
        try {
            String commStr = CommCfgNewUtils.getString(
                    "common.previewFileSize",
                    String.valueOf(DOWN_SIZE_LIMIT));
            // An unparseable config value is ignored and the 10 MB default stays.
            fileSize = Long.parseLong(commStr);
        } catch (Exception ignored) {
        }

        return size <= fileSize;
    }

    /**
     * 提示对话框
     */
    private void showTrans4gConfirmDialog() {
        // The options map to downloads: WiFi-only queues with the WiFi flag; "always" saves the
        // preference and queues normally; "this once" queues with the once flag; cancel does
        // nothing.
        TransInCellularConfirmDialog transConfirmDialog = new TransInCellularConfirmDialog(this, R.style.dialog);
        transConfirmDialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {

            @Override
            public void onOnlyWiFiClick() {
                // WLAN下载
                downloadFile(true, false);
            }

            @Override
            public void onAlwaysClick() {
                // 总是允许
                SharedPreferenceFamilyUtil.putBoolean("fasdk_download_setting_flag", true);
                downloadFile(false, false);
            }

            @Override
            public void onOnlyThisOnceClick() {
                //仅当次允许
                downloadFile(false, true);
            }

            @Override
            public void cancel() {
            }
        });
        // A fresh dialog is created on every call, so this check only guards against showing the
        // same instance twice.
        if(!transConfirmDialog.isShowing()) {
            transConfirmDialog.show();
        }

    }

    /**
     * Only an existing local copy can be opened. A zero-length file or any failure to build or
     * start the view intent shows "无法打开此文件", and a missing file shows a not-downloaded toast.
     */
    protected void openFileByOther() {
        File file = getLocalFile();
        if (file != null) {
            if(file.length()==0){
                ToastUtil.showInfo(this, "无法打开此文件", 1);
            }else{
                try {
                    Intent openFile = new Intent("android.intent.action.VIEW");
                    openFile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    openFile.addCategory("android.intent.category.DEFAULT");
                    // The MIME type is derived from the file path so the chooser can match apps.
                    String mimeType = FileUtil.getFileMIME(file.getAbsolutePath());
                    Uri uri;
                    // Above API 23 the file is shared through the FileProvider authority
                    // packageName + ".provider" with temporary read permission; older versions
                    // pass a plain file URI.
                    if (Build.VERSION.SDK_INT > 23) {
                        uri = FileProvider.getUriForFile(OtherPreviewActivity.this,
                                getPackageName() + ".provider",file);
                        openFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    openFile.setDataAndType(uri, mimeType);
                    startActivity(openFile);
                } catch (Exception e) {
                    ToastUtil.showInfo(this, "无法打开此文件", 1);
                    e.printStackTrace();
                }
            }
        } else {
            ToastUtil.showInfo(this,"文件未下载，无法打开", 1);
        }
    }

    /**
     * 根据contentId查找已下载的本地文件
     */
    protected File getLocalFile(String contentId) {
        // The database mapping for the content id comes first, using the first row whose path
        // names an existing regular file. Otherwise a shared-preferences entry keyed by the
        // content id is tried, and null is returned if neither yields a file.
        List<ServerFileMapping> list =
                DbManager.getInstance()
                        .getServerFileMappingDao().queryBuilder()
                        .where(ServerFileMappingDao.Properties.ContentId.eq(contentId)).list();
        if (list != null && list.size() > 0) {
            ServerFileMapping fileMapping = list.get(0);
            String path = fileMapping.getLocalPath();
            if(!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists() && file.isFile()) {
                    return file;
                }
            }
        }
        // 如果表里面的数据删除了，则去读取sp里的值
        String path = SharedPreferenceFamilyUtil.getString(contentId, null);
        LogUtilsFile.i("getLocalFile", "path:" + path);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if(file.exists() && file.isFile()) {
                return file;
            }
        }
        return null;
    }
}
