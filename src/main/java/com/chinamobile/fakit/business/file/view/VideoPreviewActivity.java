/*
 * Shows one cloud video's thumbnail, name and size, and lets the user play it, download it, copy
 * it to a family folder or personal cloud, delete it, or open its details. initData reads
 * everything from the launching intent into fields, which the later handlers share: contentInfo,
 * path, cloudId, enterType and video_path. When enterType is 17, the owner account and cloud ID
 * come from contentInfo instead of the cached family cloud. Downloads run handleDownload, then a
 * permission check, then getNetworkType, then downloadMedia, and a local broadcast receiver later
 * marks the video downloaded. Copying goes through SelectCatalogActivity and onActivityResult into
 * conpyFile, and deleting goes from toDeleteMedia to showDeleteConfirm to deleteMedia, which
 * broadcasts refresh events and closes the screen.
 */
package com.chinamobile.fakit.business.file.view;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.constant.AlbumApiErrorCode;
import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.db.DownloadFileUrlDao;
import com.chinamobile.core.db.ServerFileMappingDao;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.router.BaseObjectParameterBean;
import com.chinamobile.core.util.router.BaseObjectUtil;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.image.view.PictureVideoPlayActivity;
import com.chinamobile.fakit.common.base.BaseActivity;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.AddToOtherDialog;
import com.chinamobile.fakit.common.custom.CustomDialog;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.FileDetailUtils;
import com.chinamobile.fakit.common.custom.PermissionDeniedDialog;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.TransInCellularConfirmDialog;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.custom.pop.MenuPopWindowBean;
import com.chinamobile.fakit.common.custom.pop.MenuPopwindow;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.net.uploadNew.DownLoadUtils;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.event.UpdateNotifyEvent;
import com.chinamobile.fakit.common.operation.OptionDataBean;
import com.chinamobile.fakit.common.permission.BaseMPermission;
import com.chinamobile.fakit.common.permission.MPermission;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionDenied;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionGranted;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionNeverAskAgain;
import com.chinamobile.fakit.common.util.VideoUtils;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.fakit.support.mcloud.home.file.FileModel;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudCatalogInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.DownloadFileUrl;
import com.chinamobile.mcloud.mcsapi.psbo.data.IdRspInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServerFileMapping;
import com.chinamobile.mcloud.mcsapi.psbo.request.DeleteContentsReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetDownloadFileURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentCatalogRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteContentsRsp;
import com.huawei.mcs.util.CommCfgNewUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 视频预览
 */
@NBSInstrumented
public class VideoPreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the catalog picker; onActivityResult only starts a copy when a RESULT_OK
     * result comes back with this code.
     */
    private static final int REQUEST_CODE_SELECT_CATALOG = 1;
    public NBSTraceUnit _nbs_trace;
    /**
     * Read from the "entryType" extra and left at 0 when absent; the value 17 switches owner and
     * cloud ID lookups from the cached family cloud to contentInfo.
     */
    private int enterType;
    private LinearLayout addToLl;
    private LinearLayout downloadLl;
    private LinearLayout deleteLl;
    private ImageView iv_download;
    private ImageView iv_delete;
    private TopTitleBar topTitleBar;
    private MenuPopwindow mMenuPopwindow;
    /**
     * Taken from the "catalogType" extra with default 1; only addDownTask sends it, while
     * downloadMedia always sends 3.
     */
    private int catalogType;
    /**
     * The "cloudID" extra when non-empty, otherwise the cached family cloud's ID; used by
     * addDownTask and the detail dialog.
     */
    private String cloudId;

    public static final long DOWN_SIZE_LIMIT = 10 * 1024 * 1024;//单位是字节 ,此为默认文件大小值（10M）
    /**
     * 0x42 is 66; the same code tags the runtime request, the settings-screen launch and the three
     * annotated permission callbacks.
     */
    public static final int DOWNLOAD_PERMISSION_CODE = 0x42;
    /**
     * Both entries are requested together, but checkPermissions tests only the first.
     */
    private final String[] DOWNLOAD_PICTURE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String TAG = VideoPreviewActivity.class.getSimpleName();
    /**
     * Non-empty means the file is on the device; set from the "video_path" extra or by
     * DownloadFinishReceiver, and handleDownload refuses to queue another download while it is
     * set.
     */
    private String video_path;
    /**
     * Catalog path from the "path" extra; deleteMedia replaces an empty value with the saved
     * catalog ID, and that replacement stays for later requests and the detail dialog.
     */
    private String path;
    private ContentInfo contentInfo;
    private ImageView videoPreviewIv;
    private ImageView videoClickIv;
    private TextView videoSizeTv;
    private DownloadFinishReceiver mReceiver;
    private LoadingView mLoadingView;
    /**
     * Reset at the start of each conpyFile and set to true only by a successful copy callback;
     * showCopyResult reads it to pick toast length and whether to refresh.
     */
    private boolean mOptSuccess;
    /**
     * From "is_enabled_search"; when true, the personal-cloud copy also passes a Bundle carrying
     * the content's search path.
     */
    private boolean mIsSearch;

    /**
     * Positive choice restarts the network-based download decision through getNetworkType.
     */
    private DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(DialogInterface dialog, int which) {
            getNetworkType();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }
    };

    private DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(DialogInterface dialog, int which) {
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create-end marker follows it, so the base
        // class setup falls inside the traced span.
        NBSTraceEngine.startTracing(VideoPreviewActivity.class.getName());

        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_video_preview;
    }

    /**
     * The views must be looked up before initData, because initData writes the title, thumbnail
     * and size label. refreshUIState runs last because canDelete needs the contentInfo and
     * enterType that initData loads.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        addToLl = (LinearLayout) findViewById(R.id.ll_addto);
        addToLl.setOnClickListener(this);
        downloadLl = (LinearLayout) findViewById(R.id.ll_download);
        downloadLl.setOnClickListener(this);
        deleteLl = (LinearLayout) findViewById(R.id.ll_delete);
        deleteLl.setOnClickListener(this);
        iv_download = (ImageView) findViewById(R.id.iv_download);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        videoPreviewIv = (ImageView) findViewById(R.id.video_preview);
        videoClickIv = (ImageView) findViewById(R.id.video_click);
        videoClickIv.setOnClickListener(this);
        topTitleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
        // Placeholder title, replaced by the content name in initData when content is present.
        topTitleBar.setCenterTitle("请等待");
        topTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The menu holds a single entry, so the item listener only reacts to position 0.
        List<MenuPopWindowBean> list = new ArrayList<>();
        list.add(new MenuPopWindowBean.Builder().label("详细信息").selected(true).build());
        int wid = ScreenUtil.dip2px(this, 138);
        mMenuPopwindow = new MenuPopwindow(this, R.style.FasdkPopwinAnimDownStyle, list);
        mMenuPopwindow.setWindowWidth(wid);
        mMenuPopwindow.setIndicatorPosition(2);
        topTitleBar.setRightClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                CaiYunLogUploadUtils.sendPoint(VideoPreviewActivity.this, "Android.Family.SecondMenu.More");
                // Offsetting by half the icon container's width lines the popup up with the icon's
                // centre.
                int offx = topTitleBar.getRightIconFl().getMeasuredWidth() / 2;
                mMenuPopwindow.showPopupWindow(topTitleBar.getRightIconFl(), offx, 0, Gravity.BOTTOM | Gravity.RIGHT);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mMenuPopwindow.setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (position == 0) {
                    mMenuPopwindow.dismiss();
                    showFileDetailDialog();
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        videoSizeTv = (TextView) findViewById(R.id.tv_download);
        mLoadingView=new LoadingView(this);
        mReceiver = new DownloadFinishReceiver();
        // Registered only for app-local broadcasts of ON_DOWNLOAD_FINISH; onDestroy unregisters
        // the same instance.
        LocalBroadcastManager.getInstance(VideoPreviewActivity.this).registerReceiver(mReceiver, new IntentFilter(EventTag.ON_DOWNLOAD_FINISH));
        initData();
        refreshUIState();
    }

    /**
     * When canDelete is false, the delete button is made non-clickable and shows the disabled
     * icon.
     */
    private void refreshUIState() {
        if (!TextUtils.isEmpty(video_path)) {
        }
        //是否可删除
        if (!canDelete()) {
            deleteLl.setClickable(false);
            iv_delete.setImageResource(R.mipmap.fasdk_tool_bar_ic_delete_disabled);
        }
    }

    private void initData() {

        if (getIntent().hasExtra("entryType")) {
            enterType = getIntent().getIntExtra("entryType", 0);
        }
        mIsSearch = getIntent().getBooleanExtra("is_enabled_search", false);
        contentInfo = (ContentInfo) getIntent().getSerializableExtra("content");
        video_path = getIntent().getStringExtra("video_path");
        LogUtilsFile.i(TAG, "--DownloadFinishReceiver--video_path:" + video_path);
        path=getIntent().getStringExtra("path");
        // An empty or missing extra falls back to the cached family cloud, so that cache must be
        // populated before this screen opens.
        cloudId = TextUtils.isEmpty(getIntent().getStringExtra("cloudID")) ?
                FamilyCloudCache.getFamilyCloud().getCloudID() :
                getIntent().getStringExtra("cloudID");
        catalogType = getIntent().getIntExtra("catalogType", 1);
        // Defaults used when no content was passed: the label reads "1K" and the empty URL leaves
        // the album placeholder image showing.
        String size = "1K";
        String url = "";
        if (contentInfo != null) {
            topTitleBar.setCenterTitle(contentInfo.getContentName());
            size = StringUtil.formatSize(contentInfo.getContentSize());
            url = contentInfo.getBigthumbnailURL();
        }
        ImageEngineManager.getInstance().getImageEngine().loadImageFitCenter(
                this, "", R.mipmap.fasdk_bg_album_big, R.mipmap.fasdk_bg_album_big, url, videoPreviewIv);
        // A non-empty local path from the intent shows the downloaded label; otherwise the label
        // shows the formatted size, e.g. "下载(" + size + ")".
        if (!TextUtils.isEmpty(video_path)) {
            videoSizeTv.setText("已下载");
        } else {
            videoSizeTv.setText("下载(" + size + ")");
        }
    }

    /**
     * Debounced to one call per second. It applies the same ownership test as canDelete, but also
     * picks the dialog text: a family owner gets the plain confirmation, the file's modifier gets
     * a "only your own uploads" confirmation, and anyone else gets a failure notice with no delete
     * button. Example: account "a", family owner "b", modifier "a" gives isOwnerFamily false and
     * isOwnerFile true, so it shows a confirmation with the second message.
     */
    private void toDeleteMedia() {
        if (DoubleClickUtils.isFastClick2(1000)) {
            return;
        }
        //删除合法
        String familyOwnerAccount = FamilyCloudCache.getFamilyCloud().getCommonAccountInfo().getAccount();
        if (enterType == 17) {
            familyOwnerAccount = contentInfo.getOwnerAccount();
        }
        String account = UserInfoHelper.getCommonAccountInfo().getAccount();
        boolean isOwnerFamily = account.equals(familyOwnerAccount);
        boolean isOwnerFile = account.equals(contentInfo.getModifier());
        boolean canDelete = isOwnerFamily || isOwnerFile ? true : false;
        showDeleteConfirm(canDelete ? true : false, isOwnerFamily ? "确定删除已选文件？" : isOwnerFile ? "只能删除自己上传的文件，确定删除？" : "删除失败，只能删除自己上传的文件");
    }

    /**
     * Checks the server-to-local mapping table first, then the download-URL table, each by content
     * ID. From each it takes the first row only, and accepts that row only if its path is
     * non-empty and the file exists. It returns "" when neither matches or when any query throws.
     */
    private String getFileUrlFromDB() {
        String path = "";
        try {
            List<ServerFileMapping> serverFileMappings = DbManager.getInstance().getServerFileMappingDao().
                    queryBuilder().where(ServerFileMappingDao.Properties.ContentId.eq(contentInfo.getContentID())).list();
            if (null != serverFileMappings && serverFileMappings.size() > 0 && !android.text.TextUtils.isEmpty(serverFileMappings.get(0).getLocalPath())
                    && new File(serverFileMappings.get(0).getLocalPath()).exists()) {
                path = serverFileMappings.get(0).getLocalPath();
            } else {
                List<DownloadFileUrl> downloadFileUrls = DbManager.getInstance().getDownloadFileUrlDao()
                        .queryBuilder().where(DownloadFileUrlDao.Properties.ContentID.eq(contentInfo.getContentID())).list();
                if (null != downloadFileUrls && downloadFileUrls.size() > 0 && !android.text.TextUtils.isEmpty(downloadFileUrls.get(0).getContentUrl())
                        && new File(downloadFileUrls.get(0).getContentUrl()).exists()) {
                    path = downloadFileUrls.get(0).getContentUrl();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Every button, including play, is blocked while offline; the enter and exit
        // instrumentation calls still run on this early return so they stay paired.
        if (!NetworkUtil.isNetWorkConnected(VideoPreviewActivity.this)) {
            ToastUtil.show(this, getString(R.string.fasdk_net_error));
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_addto) {
            handleAddto();
        } else if (id == R.id.ll_download) {
            handleDownload();
        } else if (id == R.id.ll_delete) {
            toDeleteMedia();
        } else if (id == R.id.video_click) {
            toPlayVideo();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The steps run in a fixed order: one-second debounce, already-downloaded check, then nothing
     * at all if contentInfo is null. With permission it goes to the network decision; without it
     * an explanation dialog comes first and its confirm button starts the runtime request.
     */
    private void handleDownload() {
        if (DoubleClickUtils.isFastClick2(1000)) {
            return;
        }
        if (!TextUtils.isEmpty(video_path)) {
            ToastUtil.show(this, "已下载，无需重复下载");
            return;
        }
        if (contentInfo != null) {
            if (checkPermissions()) {
                getNetworkType();
            } else {
                new PermissionDeniedDialog(this, "", "", new PermissionDeniedDialog.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        requestPermissions(DOWNLOAD_PERMISSION_CODE);
                    }
                }).show();
            }
        }
    }

    /**
     * 检查文件访问权限
     */
    public boolean checkPermissions() {
        // Only READ_EXTERNAL_STORAGE is tested; the write permission does not affect the result.
        return ContextCompat.checkSelfPermission(this, DOWNLOAD_PICTURE_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED;
    }

    private void handleAddto() {
        if (DoubleClickUtils.isFastClick2(1000)) {
            return;
        }
        // The dialog offers two targets: a family-cloud folder, picked through
        // SelectCatalogActivity, or the user's personal cloud, reached through a copy action found
        // by its class name.
        AddToOtherDialog.show(this, AddToOtherDialog.CLOUD, new AddToOtherDialog.AddToOtherListener() {
            @Override
            public void onFamilyFolderClick() {
                // The saved catalog ID wins; the intent's path is used only when nothing is saved.
                String catalogPath=SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id","");
                catalogPath=catalogPath.isEmpty()?path:catalogPath;
                Intent data = new Intent(VideoPreviewActivity.this, SelectCatalogActivity.class);
                data.putExtra("catalog_path", catalogPath);
                data.putExtra("catalog_id", "");
                data.putExtra("catalog_name", "");
                data.putStringArrayListExtra("addto_catalog_paths", null);
                // Describes a single, non-batch item to the picker.
                data.putExtra("addto_count", 1L);
                data.putExtra("intent_is_batch", false);
                startActivityForResult(data, REQUEST_CODE_SELECT_CATALOG);
            }

            @Override
            public void onPersonalCloudClick() {
                // Arguments go in a fixed order: Context, a one-element list with this content,
                // Integer 1, an optional Bundle only in search mode, then the search flag. They
                // are passed with the class name and method "handle" to
                // BaseObjectUtil.callMethodWithConstructor.
                ArrayList<BaseObjectParameterBean> objectParameterBeans = new ArrayList<>();
                objectParameterBeans.add(new BaseObjectParameterBean(Context.class, VideoPreviewActivity.this));
                List<ContentInfo> hiddens = new ArrayList<>();
                hiddens.add(contentInfo);
                objectParameterBeans.add(new BaseObjectParameterBean(List.class, hiddens));
                objectParameterBeans.add(new BaseObjectParameterBean(Integer.class, 1));
                if (mIsSearch) {
                    Bundle bundle = new Bundle();
                    Map<String, String> map = contentInfo.getExtInfo();
                    if (null != map) {
                        // Taken from the content's extension map; when the map is null, the Bundle
                        // is still added but stays empty.
                        String path = map.get("path");
                        bundle.putString("searchPath", path);
                    }
                    objectParameterBeans.add(new BaseObjectParameterBean(Bundle.class, bundle));

                }
                objectParameterBeans.add(new BaseObjectParameterBean(Boolean.class, mIsSearch));
                BaseObjectUtil.callMethodWithConstructor("com.chinamobile.mcloud.client.ui.store.bottombar.actions.CopyContentsToMCSAction", "handle", objectParameterBeans);
            }
        });
    }
    /**
     * Offers to open this app's details page in system settings so storage access can be granted
     * there. If no activity handles that intent, it opens the general applications settings list
     * instead.
     */
    private void handlePermissionNeverAskAgain() {
        DialogUtil.createPhoneInviteDialog(VideoPreviewActivity.this,
                getResources().getString(R.string.fasdk_storage_permission_dilog_title), getResources().getString(R.string.fasdk_storage_permission_dilog_message),
                R.string.fasdk_go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    .setData(Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, DOWNLOAD_PERMISSION_CODE);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                            startActivityForResult(intent, DOWNLOAD_PERMISSION_CODE);
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, R.string.fasdk_picture_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).show();
    }

    private void toPlayVideo() {
        // This is a second connectivity check, using checkNetwork, after the one in onClick;
        // failure shows a long toast instead of the short one.
        if (!NetworkUtil.checkNetwork(this)) {
            ToastUtil.showInfo(this, getString(R.string.fasdk_net_error), Toast.LENGTH_LONG);
            return;
        }
        playVideo();
    }

    /**
     * Looks up a player class by name at run time and, if present, passes the content, dialog_type
     * 0 and the size; otherwise it falls back to PictureVideoPlayActivity. In both cases putExtras
     * copies all of this screen's incoming extras last, so an incoming key with the same name,
     * such as "content", replaces the value set here.
     */
    private void playVideo() {
        Intent intent;
        try {
            intent = new Intent(this, Class.forName("cn.tordano.tv.PlayerActivity"));
            intent.putExtra("content", contentInfo);
            intent.putExtra("dialog_type", 0);
            intent.putExtra("content_size", this.contentInfo.getContentSize());
        } catch (ClassNotFoundException e) {
            intent = new Intent(this, PictureVideoPlayActivity.class);
            e.printStackTrace();
        }
        intent.putExtras(getIntent());
        startActivity(intent);
    }

    /**
     * Returns false with no content. Otherwise it returns true when the current account equals the
     * family owner (or the content's owner for entry type 17) or the content's modifier.
     */
    private boolean canDelete() {
        if (contentInfo == null) {
            return false;
        }
        String familyOwnerAccount = FamilyCloudCache.getFamilyCloud().getCommonAccountInfo().getAccount();
        if (enterType == 17) {
            familyOwnerAccount = contentInfo.getOwnerAccount();
        }
        String account = UserInfoHelper.getCommonAccountInfo().getAccount();
        boolean isOwnerFamily = account.equals(familyOwnerAccount);
        boolean isOwnerFile = account.equals(contentInfo.getModifier());
        boolean canDelete = isOwnerFamily || isOwnerFile ? true : false;
        return canDelete;
    }

    /**
     * With canDelete true, it shows a two-button dialog whose confirm action starts the delete.
     * Otherwise it shows a notice whose only button closes it.
     */
    private void showDeleteConfirm(boolean canDelete, String msg) {
        if (canDelete) {
            DialogUtil.createPhoneCustomDialog(this, getString(R.string.fasdk_note), msg, R.string.fasdk_delete, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The loading view is shown before the request starts, and both deleteMedia
                    // callbacks hide it.
                    mLoadingView.showLoading("删除中...");
                    deleteMedia();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }, R.string.fasdk_cancel, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }).show();
        } else {
            DialogUtil.showSureDialog(this, getString(R.string.fasdk_note), msg, R.string.fasdk_cancel, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }).show();
        }
    }

    /**
     * Sends a delete for this single content ID with catalogType 3 and cloudType 1, using the
     * content's own cloud ID for entry type 17 and the cached family cloud's otherwise.
     */
    private void deleteMedia() {
        String cloudID = FamilyCloudCache.getFamilyCloud().getCloudID();
        if (enterType == 17) {
            cloudID = contentInfo.getCloudID();
        }
        final List<String> contentIdList = new ArrayList<>();
        contentIdList.add(contentInfo.getContentID());
        if (TextUtils.isEmpty(path)) {
            path = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id","");
        }
        DeleteContentsReq reqInfo = new DeleteContentsReq();
        reqInfo.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        reqInfo.setCatalogType(3);
        reqInfo.setCloudID(cloudID);
        reqInfo.setCloudType(1);
        reqInfo.setContentIDList(contentIdList);
        reqInfo.setPath(path);
        FamilyAlbumApi.deleteContents(reqInfo, new FamilyCallback<DeleteContentsRsp>() {
            @Override
            public void success(DeleteContentsRsp deleteContentsRsp) {
                mLoadingView.hideLoading();
                // A null response is reported as a failure and the screen stays open.
                if (deleteContentsRsp != null) {
                    // Tells the file tab, catalog list, family activity feed and search results to
                    // refresh; the search broadcast carries the deleted ID so that list can drop
                    // it. Then it sets RESULT_OK and closes.
                    LocalBroadcastManager.getInstance(VideoPreviewActivity.this)
                            .sendBroadcast(new Intent(EventTag.REFRESH_FILE_TAB));
                    LocalBroadcastManager.getInstance(VideoPreviewActivity.this).
                            sendBroadcast(new Intent(EventTag.REFRESH_FILE_CATALOG));
                    LocalBroadcastManager.getInstance(VideoPreviewActivity.this).sendBroadcast(new Intent("family_dynamic_action"));
                    Intent it = new Intent(EventTag.REFRESH_SEARCH_RESULT);
                    it.putExtra("data", new OptionDataBean(OptionDataBean.TYPE_DELETE, null, contentIdList));
                    LocalBroadcastManager.getInstance(VideoPreviewActivity.this).sendBroadcast(it);
                    ToastUtil.show(VideoPreviewActivity.this, "删除成功");
                    setResult(RESULT_OK);
                    finish();

                } else {
                    ToastUtil.show(VideoPreviewActivity.this, "删除失败");
                }
            }

            @Override
            public void failure(McloudError mcloudError, Throwable throwable) {
                mLoadingView.hideLoading();
                String errorcode = "";
                if (mcloudError != null) {
                    errorcode = mcloudError.errorCode;
                }

                // Known error codes get their own handling. Two of them close the screen through
                // handleNoFamily, each with its own message. A third shows the common error text
                // and sends the same refresh broadcasts as a success, but leaves the screen open.
                // Any other code, or a null error, shows the generic failure toast.
                if ("1809012303".equals(errorcode)) {
                    handleNoFamily(getString(R.string.fasdk_family_had_delete));
                } else if ("1809011501".equals(errorcode)) {
                    handleNoFamily(getString(R.string.fasdk_delete_two));
                } else if ("1809011607".equals(errorcode)) {
                    ToastUtil.showInfo(VideoPreviewActivity.this, AlbumApiErrorCode.getCommonErrorMsg(VideoPreviewActivity.this, errorcode));
                    LocalBroadcastManager.getInstance(VideoPreviewActivity.this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_TAB));
                    LocalBroadcastManager.getInstance(VideoPreviewActivity.this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_CATALOG));
                    LocalBroadcastManager.getInstance(VideoPreviewActivity.this).sendBroadcast(new Intent("family_dynamic_action"));
                    Intent it = new Intent(EventTag.REFRESH_SEARCH_RESULT);
                    it.putExtra("data", new OptionDataBean(OptionDataBean.TYPE_DELETE, null, contentIdList));
                    LocalBroadcastManager.getInstance(VideoPreviewActivity.this).sendBroadcast(it);
                } else {
                    ToastUtil.show(VideoPreviewActivity.this, "删除失败");
                }
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, VideoPreviewActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a notice dialog whose allow button dismisses it and starts playVideo; cancel, back
     * and the negative button only dismiss it.
     */
    private void showPromptDialog() {
        final CustomDialog customDialog = new CustomDialog(this, R.style.FasdkCustomDialog);
        customDialog.setTitle(getString(R.string.fasdk_cozy_note));
        customDialog.setButtonMsg(getResources().getString(R.string.fasdk_picture_cancel),
                getResources().getString(R.string.fasdk_allow_play));
        customDialog.setButtonColor(getResources().getColor(R.color.fasdk_caiyun_btn_blue),
                getResources().getColor(R.color.fasdk_caiyun_btn_blue));
        customDialog.setMsg(getResources().getString(R.string.fasdk_cozy_note_content_play_video));
        customDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                customDialog.dismiss();
            }
        });
        customDialog.setOnNegateListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                customDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        customDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                customDialog.dismiss();
                playVideo();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        customDialog.show();

    }

    /**
     * The toast is skipped for null or empty messages. The result is RESULT_OK with is_no_family
     * set to true, which lets the caller tell this case apart from a plain successful delete.
     */
    private void handleNoFamily(String message) {
        if (!StringUtil.isEmpty(message)) {
            ToastUtil.showInfo(VideoPreviewActivity.this, message, Toast.LENGTH_LONG);
        }
        Intent resultIntent = new Intent();
        resultIntent.putExtra("is_no_family", true);
        setResult(RESULT_OK, resultIntent);
        finish();
    }
    /**
     * Copies this one content item into catalogPath. The local cloudId hides the field and becomes
     * "" when no family cloud is cached. The source cloud is the content's own for entry type 17.
     * The catalog list stays empty, and the single source ID is the saved catalog ID, a slash and
     * the content ID; for example, saved "c1" and content "x9" give "c1/x9".
     */
    private void conpyFile(String catalogPath, final boolean isMakeDir) {
        mOptSuccess=false;
        if (!NetworkUtil.isNetWorkConnected(VideoPreviewActivity.this)) {
            // When offline, mOptSuccess is already false, so a long toast is shown and the lists
            // are refreshed only if the picker created a folder.
            showCopyResult(isMakeDir,getString(R.string.fasdk_net_error));
            return;
        }
        String cloudId=null;
        if(FamilyCloudCache.getFamilyCloud()!=null) {
            cloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
        }else {
            cloudId="";
        }
        String originId=enterType==17?contentInfo.getCloudID():cloudId;
        List<String> srcCatalogIds = new ArrayList<>();
        List<String> srcIds = new ArrayList<>();
        srcIds.add(SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id","")+"/"+contentInfo.getContentID());
        FileModel fileModel = new FileModel();
        fileModel.copyContentCatalog(originId, srcCatalogIds, srcIds, cloudId, catalogPath, new FamilyCallback<CopyContentCatalogRsp>() {
            //转存失败
            @Override
            public void failure(McloudError mcloudError, Throwable throwable) {
                String errorcode = "";
                if (mcloudError != null) {
                    errorcode = mcloudError.errorCode;
                }

                // Each known error code maps to a message; the first two end the screen through
                // handleNoFamily instead of reporting a copy result.
                if ("1809012303".equals(errorcode)) {
                    handleNoFamily(getString(R.string.fasdk_family_had_delete));
                } else if ("1809011501".equals(errorcode)) {
                    handleNoFamily(getString(R.string.fasdk_delete_two));
                } else if ("1809011510".equals(errorcode)) {
                    showCopyResult(isMakeDir,"转存失败，文件夹不存在");
                } else if ("1809111402".equals(errorcode)) {
                    showCopyResult(isMakeDir,"转存失败，文件不存在");
                } else if ("1809010017".equals(errorcode)) {
                    showCopyResult(isMakeDir,"空间已满");
                } else {
                    showCopyResult(isMakeDir,"转存失败，请稍后重试");
                }
            }

            @Override
            public void success(CopyContentCatalogRsp copyContentCatalogRsp) {
                if (copyContentCatalogRsp != null) {
                    List<IdRspInfo> idRspInfos = copyContentCatalogRsp.getContentList();
                    // Success needs exactly one result entry with an empty reason; an empty or
                    // longer list, or any reason text, counts as failure.
                    if (idRspInfos != null && idRspInfos.size() == 1 && StringUtil.isEmpty(idRspInfos.get(0).getReason())) {
                        mOptSuccess = true;
                        showCopyResult(isMakeDir, "转存完成，请查看转存结果");
                    } else {
                        showCopyResult(isMakeDir,"转存失败，请稍后重试");
                    }

                } else {
                    showCopyResult(isMakeDir,"转存失败，请稍后重试");
                }
            }
        });
    }

    /**
     * Shows a short toast on success and a long one otherwise. The file tab and catalog refresh
     * when the copy succeeded or when a folder was created, so a new folder still appears after a
     * failed copy.
     */
    public void showCopyResult(boolean isMakeDir,String msg) {
        if(mOptSuccess) {
            ToastUtil.showInfo(VideoPreviewActivity.this, msg, Toast.LENGTH_SHORT);
        }else {
            ToastUtil.showInfo(VideoPreviewActivity.this, msg, Toast.LENGTH_LONG);
        }
        if (mOptSuccess || isMakeDir) {
            LocalBroadcastManager.getInstance(VideoPreviewActivity.this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_TAB));
            LocalBroadcastManager.getInstance(VideoPreviewActivity.this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_CATALOG));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results with the catalog-picker code are handled, and in that case data
        // is read without a null check.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_CATALOG) {
                CloudCatalogInfo selectedCatalog = (CloudCatalogInfo) data
                        .getSerializableExtra("select_catalog_info");
                if (selectedCatalog != null) {
                    String catalogPath = data.getStringExtra("select_catalog_path");
                    //是否创建文件夹
                    boolean isMakeDir = data.getBooleanExtra("create_catalog_result", false);
                    // A chosen catalog starts the copy, passing along whether the picker also made
                    // a new folder.
                    conpyFile(catalogPath, isMakeDir);
                } else {
                    // With no catalog chosen, a no-family flag closes this screen too; otherwise
                    // only a newly created folder triggers a refresh.
                    if (data.getBooleanExtra("is_no_family", false)) {
                        //没加入家庭云
                        handleNoFamily(null);
                    } else {
                        //是否创建文件夹
                        boolean isMakeDir = data.getBooleanExtra("create_catalog_result", false);
                        if (isMakeDir) {
                            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_TAB));
                            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_CATALOG));
                        }
                    }
                }
            }
        }
    }


    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(VideoPreviewActivity.class.getName());

        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Reacts only to ON_DOWNLOAD_FINISH broadcasts whose data has msgType 1 and a non-null
     * progress. It then marks the screen downloaded and stores the file path, so handleDownload
     * treats the video as already on the device.
     */
    private class DownloadFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtilsFile.i(TAG, "--DownloadFinishReceiver--action:" + action);
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals(EventTag.ON_DOWNLOAD_FINISH)) {
                try {
                    // A missing or differently typed "data" extra ends in the catch below, which
                    // only prints the stack trace.
                    UpdateNotifyEvent updateNotify = (UpdateNotifyEvent) intent.getSerializableExtra("data");
                    if (updateNotify.msgType == 1) {
                        Progress p = updateNotify.progress;
                        if (p == null) {
                            return;
                        }
                        // 5: download finished
                        if (p.status == 5) {
                            if (null != videoSizeTv) {
                                videoSizeTv.setText("已下载");
                            }
                            video_path = p.filePath;
                            LogUtilsFile.i(TAG, "--DownloadFinishReceiver--filepath:" + p.filePath);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initView, so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * Chooses how to queue the download from the network state. In state 0, a saved "always"
     * preference or a file within the size limit downloads at once; larger files open the cellular
     * confirmation dialog first. State 1 downloads with both flags false, and any other state
     * shows a check-network toast.
     */
    private void getNetworkType() {
        if (NetworkUtil.getNetWorkState(VideoPreviewActivity.this) == 0) {
            boolean flag = SharedPreferenceFamilyUtil.getBoolean("fasdk_download_setting_flag", false);
            if (flag) {
                downloadMedia(false, true);
            } else if (isFileSmallerThan10(contentInfo.getContentSize())) {
                downloadMedia(false, true);
            } else {
                showTrans4gConfirmDialog();
            }
        } else if (NetworkUtil.getNetWorkState(VideoPreviewActivity.this) == 1) {
            downloadMedia(false, false);
        } else {
            ToastUtil.showInfo(VideoPreviewActivity.this, R.string.fasdk_create_album_network_please_check_setting, Toast.LENGTH_LONG);
        }
    }
    /**
     * The limit comes from the "common.previewFileSize" config and defaults to DOWN_SIZE_LIMIT; a
     * value that does not parse as a number falls back to that default. The comparison is
     * inclusive: with the default, 10,485,760 bytes returns true and 10,485,761 returns false.
     */
    private boolean isFileSmallerThan10(Long contentSize) {
        long size10 = DOWN_SIZE_LIMIT;
        try {
            String value = CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(size10));
            size10 = Long.parseLong(value);
        } catch (Exception e) {
            size10 = DOWN_SIZE_LIMIT;
        }
        if (contentSize <= size10)
            return true;
        return false;
    }

    /**
     * "Always" saves a flag so later state-0 downloads skip this dialog, then queues with (false,
     * false); "only Wi-Fi" queues with (true, false); "only this once" queues with (false, true);
     * cancel does nothing.
     */
    private void showTrans4gConfirmDialog() {
        TransInCellularConfirmDialog dialog = new TransInCellularConfirmDialog(VideoPreviewActivity.this, R.style.dialog);
        dialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {
            @Override
            public void cancel() {

            }

            @Override
            public void onAlwaysClick() {
                SharedPreferenceFamilyUtil.putBoolean("fasdk_download_setting_flag", true);
                downloadMedia(false, false);
            }

            @Override
            public void onOnlyWiFiClick() {
                downloadMedia(true, false);
            }

            @Override
            public void onOnlyThisOnceClick() {
                downloadMedia(false, true);
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Builds the request from the intent-derived fields path, catalogType and cloudId, with the
     * content's cloud ID for entry type 17. It checks the network first and posts its toast
     * through runOnUiThread.
     */
    private void addDownTask(boolean onlyWifi, boolean always) {
        if (!NetworkUtil.checkNetwork(this)) {
            ToastUtil.showInfo(VideoPreviewActivity.this, R.string.fasdk_create_album_network_please_check_setting, Toast.LENGTH_LONG);
            return;
        }
        GetDownloadFileURLReq req = new GetDownloadFileURLReq();
        req.setContentID(contentInfo.getContentID());
        req.setPath(path);
        req.setCatalogType(catalogType);
        req.setContentName(contentInfo.getContentName());
        req.setThumbUrl(contentInfo.getThumbnailURL());
        req.setCloudType(1);
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setCloudID(cloudId);
        if (enterType == 17) {
            req.setCloudID(contentInfo.getCloudID());
        }
        req.contentSize = contentInfo.getContentSize();
        req.setDate(contentInfo.getUploadTime());
        req.setContentType(contentInfo.getContentType());
        DownLoadUtils.getInstance().addDownTask(req, DownLoadUtils.getInstance().getDownLoadPath(this), onlyWifi, always);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showInfo(VideoPreviewActivity.this, "已加入传输列表", Toast.LENGTH_SHORT);
            }
        });
    }

    private void downloadMedia(boolean onlyWifi, boolean always) {
        // Only one task per content ID is allowed; while one exists, the user is told to wait and
        // nothing is queued.
        if (DownLoadUtils.getInstance().isTaskExists(contentInfo.getContentID())) {
            ToastUtil.showInfo(VideoPreviewActivity.this, "正在下载，请稍后操作", Toast.LENGTH_SHORT);
            return;
        }
        GetDownloadFileURLReq req = new GetDownloadFileURLReq();
        req.setContentID(contentInfo.getContentID());
        // Unlike addDownTask, the path here is the saved catalog ID and the catalog type is always
        // 3, whatever the intent carried.
        String catalogId=SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id","");
        req.setCatalogType(3);
        req.setPath(catalogId);
        req.setContentName(contentInfo.getContentName());
        req.setThumbUrl(contentInfo.getThumbnailURL());
        req.setCloudType(1);
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        // Reads the cached family cloud directly, so that cache must be set even when entry type
        // 17 ends up using the content's cloud ID.
        String cloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
        req.setCloudID(enterType == 17 ? contentInfo.getCloudID() : cloudId);
        req.contentSize = contentInfo.getContentSize();
        req.setDate(contentInfo.getUploadTime());
        req.setContentType(contentInfo.getContentType());
        DownLoadUtils.getInstance().addDownTask(req, DownLoadUtils.getInstance().getDownLoadPath(this), onlyWifi, always);
        ToastUtil.showInfo(VideoPreviewActivity.this, "已添加至下载列表", Toast.LENGTH_SHORT);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(VideoPreviewActivity.class.getName());

        super.onResume();
        // The static flag is consumed once: it is cleared before finishing so the next screen that
        // opens does not close straight away.
        if (VideoUtils.deleteSucces) {
            VideoUtils.deleteSucces = false;
            finish();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(VideoPreviewActivity.class.getName());

        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(VideoPreviewActivity.class.getName());

        super.onStop();
    }

    private void requestPermissions(int requestCode) {
        // Logs the permission state, then requests both storage permissions under the given code.
        BaseMPermission.printMPermissionResult(true, this, DOWNLOAD_PICTURE_PERMISSIONS);
        MPermission.with(this).setRequestCode(requestCode).permissions(
                DOWNLOAD_PICTURE_PERMISSIONS).request();
    }


    @OnMPermissionGranted(DOWNLOAD_PERMISSION_CODE)
    public void onPickContactRequestPermissionSuccess() {
    }

    /**
     * When the system will no longer ask, the user is pointed to the settings page.
     */
    @OnMPermissionNeverAskAgain(DOWNLOAD_PERMISSION_CODE)
    public void onPickContactRequestPermissionNeverAskAgain() {
        handlePermissionNeverAskAgain();
    }

    @OnMPermissionDenied(DOWNLOAD_PERMISSION_CODE)
    public void onPickContactRequestPermissionDeny() {
    }

    /**
     * After the base class handles the result, a read permission that is still missing for this
     * code opens the settings dialog, both after a plain denial and after never-ask-again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case DOWNLOAD_PERMISSION_CODE:
                if (!checkPermissions()) {
                    handlePermissionNeverAskAgain();
                }
                break;
            default:
                break;
        }
    }
    private void showFileDetailDialog() {
        CaiYunLogUploadUtils.sendPoint(VideoPreviewActivity.this, "Android.Family.SecondMenu.Details");
        // Content whose cloud catalog type is "1005" opens the detail dialog with type 5; all
        // other content uses type 3.
        if (contentInfo != null && "1005".equals(contentInfo.getCloudCatalogType())) {
            FileDetailUtils.showFileDetailDialog(this, cloudId, path, contentInfo.getContentID(), 5);
        } else {
            FileDetailUtils.showFileDetailDialog(this, cloudId, path, contentInfo.getContentID(), 3);
        }
    }
}
