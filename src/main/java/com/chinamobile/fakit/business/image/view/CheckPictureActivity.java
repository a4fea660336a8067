/*
 * Shows a swipeable full-screen viewer for a list of cloud photos and videos handed over through
 * PassValueUtil. It lets the user download, share, copy, rename, delete, describe, like and
 * comment on the item on screen. initView reads the entry extras, fixes `from`, `mPath` and
 * `mCatalogType`, then builds the pager and bottom bar; each page change re-runs the same setup so
 * every action works on `currentPosition`. Network work goes through CheckPicturePresenter, whose
 * results return through the ICheckPictureView callbacks here, while downloads run either as
 * queued DownLoadUtils tasks or as DownloadManager jobs reporting to MyDownLoadListener. Three
 * click flags record which action started a download, and isHadDelete blocks most actions once the
 * shown item is gone.
 */
package com.chinamobile.fakit.business.image.view;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chinamobile.core.constant.Address;
import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.db.DownloadFileUrlDao;
import com.chinamobile.core.db.ServerFileMappingDao;
import com.chinamobile.core.util.log.LogUtils;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.log.TvLoggerTime;
import com.chinamobile.core.util.router.BaseObjectParameterBean;
import com.chinamobile.core.util.router.BaseObjectUtil;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.backup.utils.BackUpUtil;
import com.chinamobile.fakit.business.album.view.AddToOtherAlbumActivity;
import com.chinamobile.fakit.business.album.view.AlbumDetailActivity;
import com.chinamobile.fakit.business.cloud.model.AlbumFragmentModel;
import com.chinamobile.fakit.business.file.view.CheckCatalogActivity;
import com.chinamobile.fakit.business.file.view.SelectCatalogActivity;
import com.chinamobile.fakit.business.image.adapter.CheckPictureAdapter;
import com.chinamobile.fakit.business.image.presenter.CheckPicturePresenter;
import com.chinamobile.fakit.business.oldman.widget.OldManProgressTextView;
import com.chinamobile.fakit.business.share.WxShareUtil;
import com.chinamobile.fakit.business.share.presenter.ContentSharePresenter;
import com.chinamobile.fakit.business.share.view.IContentShareView;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.AlbumDetailCache;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.SavePhoneDatasSPUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.AddToOtherDialog;
import com.chinamobile.fakit.common.custom.BottomBar;
import com.chinamobile.fakit.common.custom.BottomBarDialog;
import com.chinamobile.fakit.common.custom.CommentsPictureWindow;
import com.chinamobile.fakit.common.custom.CustomConfirmDialog;
import com.chinamobile.fakit.common.custom.CustomEditTextDialog;
import com.chinamobile.fakit.common.custom.CustomMenuAdapter;
import com.chinamobile.fakit.common.custom.CustomMenuDialog;
import com.chinamobile.fakit.common.custom.DescEditDialog;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.FileDetailUtils;
import com.chinamobile.fakit.common.custom.KeyboardManager;
import com.chinamobile.fakit.common.custom.PermissionDeniedDialog;
import com.chinamobile.fakit.common.custom.PreviewViewPager;
import com.chinamobile.fakit.common.custom.TransInCellularConfirmDialog;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.net.download.DownLoadConfig;
import com.chinamobile.fakit.common.net.download.DownloadListener;
import com.chinamobile.fakit.common.net.download.DownloadManager;
import com.chinamobile.fakit.common.net.uploadNew.DownLoadUtils;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.event.UpdateNotifyEvent;
import com.chinamobile.fakit.common.operation.OptionDataBean;
import com.chinamobile.fakit.common.permission.BaseMPermission;
import com.chinamobile.fakit.common.permission.MPermission;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionDenied;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionGranted;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionNeverAskAgain;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.common.util.VideoUtils;
import com.chinamobile.fakit.common.util.conver.ConvertUtil;
import com.chinamobile.fakit.common.util.conver.DateUtils;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.common.util.image.BitmapUtil;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.KeyboardHelper;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.fakit.support.mcloud.home.file.FileModel;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudCatalogInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommentSummary;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.DownloadFileUrl;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.IdRspInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServerFileMapping;
import com.chinamobile.mcloud.mcsapi.psbo.data.VoteDetail;
import com.chinamobile.mcloud.mcsapi.psbo.data.VoteSummary;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetDownloadFileURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.CommentPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ContentShareRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentCatalogRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileDownloadRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.MiniProgramQRcodeRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyContentInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCommentDetailRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCommentSummaryRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryVoteDetailRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryVoteSummaryRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.VotePhotoRsp;
import com.huawei.mcs.util.CommCfgNewUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.greendao.AbstractDao;

@NBSInstrumented
public class CheckPictureActivity extends BaseMVPActivity<ICheckPictureView, CheckPicturePresenter> implements ICheckPictureView, IContentShareView, View.OnClickListener, CheckPictureAdapter.OnItemClickListener {

    public NBSTraceUnit _nbs_trace;

    /**
     * Both storage permissions are requested together under either request code, but
     * checkPermissions tests only the read permission, so that one alone decides whether a
     * download or a share can go on.
     */
    private final String[] DOWNLOAD_PERMISSIONS = new String[]{
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Request code used both for the permission request made from a share and for the system
     * settings screen opened after a refusal. onRequestPermissionsResult accepts it but starts
     * nothing when it is granted.
     */
    private static final int READ_EXTERNAL_PERMISSION_CODE = 101;
    /**
     * Request code for the storage permission asked before a download; when it is granted,
     * onRequestPermissionsResult continues into getNetworkType and the MPermission callback
     * onDownloadPictureRequestPermissionSuccess is bound to it.
     */
    private static final int DOWNLOAD_PICTURE_PERMISSION_CODE = 100;

    /**
     * Result of SelectCatalogActivity opened by copy(); onActivityResult turns it into conpyFile
     * or a refresh. Code 2 belongs to the CheckCatalogActivity opened by location(), whose result
     * makes the presenter fetch the watch URL again.
     */
    private static final int REQUEST_CODE_SELECT_CATALOG = 1;
    private static final int REQUEST_CODE_JUMP_LOCATION = 2;

    /**
     * Values of editType. The one shared DescEditDialog serves both, and the value decides the
     * hint shown in showEditDialog and whether the send button posts a comment or a new
     * description.
     */
    private static final int TYPE_EDIT_DIALOG_DESC = 17;
    private static final int TYPE_EDIT_DIALOG_COMMENT = 18;

    /**
     * 进入详情的来源，取值见 FROM_* 常量
     */
    private int from;
    /**
     * Extra read by initAlbumData, which falls back to FROM_ALBUM. The source chosen here drives
     * the bottom bar mode, the menu entries, the analytics "Type" labels, the catalog type and
     * path, and whether a search result's own path replaces mPath. updateContentInfo may rewrite
     * it per item.
     */
    public static final String KEY_FROM = "key_from";
    public static final int FROM_ALBUM = 1;
    public static final int FROM_FILE_TAB = 2;
    public static final int FROM_FILE_CATALOG = 3;
    public static final int FROM_DYNAMIC_ALBUM = 4;
    public static final int FROM_DYNAMIC_FILE = 5;
    public static final int FROM_SMART_ALBUM = 6;
    public static final int FROM_TIME_LINE = 7;

    /**
     * Items shown in the pager. Reads go both through this list and through mAdapter.images, while
     * removals after a delete go through mAdapter.images, so both must stay indexed by
     * currentPosition.
     */
    private List<ContentInfo> mContentInfoList = new ArrayList<>();
    public static final String KEY_CONTENT_LIST_DATA = "CONTENT_LIST_DATA";
    private FileModel mFileModel;
    public static final String PHOTO_ALBUM = "photo_album";
    public static final String PHOTO_POSITION = "photo_position";
    public static final String SELECT_COVER = "select_cover";
    private int entryType;
    /**
     * Index of the item on screen. It is taken from the extras, then updated by onPageSelected,
     * and almost every action reads the current item through it.
     */
    private int currentPosition;
    private AlbumInfo mAlbumInfo;
    private ContentInfo mInfo;
    private OldManProgressTextView mCheckOriginalPicTv;

    private TextView mTopBarBack, titleCommentCount;
    private TextView mTopBarTitle;
    /**
     * Set when the current item has been deleted here, in the video player, or reported gone by
     * the server. While true, copy, download, rename, share, comment and similar actions only show
     * a "file missing" toast. It is reset on page change and when a watch URL arrives.
     */
    private boolean isHadDelete;
    private PreviewViewPager mPreviewPager;
    private CheckPictureAdapter mAdapter;
    private boolean mIsPhotoManager = false;//当前账号是否为相册创建者
    private boolean mIsModifier = false;//当前账号是否为图片上传者
    /**
     * Catalog path of the shown content. For album sources it is the album path prefix followed by
     * the photo ID; for file sources it comes from the extras or the stored family file catalog
     * ID. A content's own path is built as mPath + "/" + contentID.
     */
    private String mPath;
    private KeyboardManager keyboardManager;
    private RelativeLayout mRlTopBar;
    private boolean isShowTitleBar = true;
    private String mPhotoName;
    private ImageView mLocation;
    /**
     * Gate for the like button. onClick clears it before sending a like request, and only
     * StarSuccess or Starfailed sets it again, so a second tap cannot send a second request while
     * one is pending.
     */
    private boolean isClickStarBtn = true;
    private boolean isOrientationLandscape = false;
    private boolean mIsSearch;
    private int mCatalogType;
    private EditText mCommentsEdit;
    private TextView mCommentsCount;
    private TextView mCommentsStarCount;
    private ImageView mCommentsStar;
    private ImageView mCommentMore;
    private int mCommentCount = 0;
    private int mStarCount = 0;
    private boolean isStar = false;
    private PopupWindow mPopupWindow;
    private View llSharePicture;
    private Bitmap shareBitmap;
    private String expiredTime;
    private ImageView mCommentLoadingView;
    /**
     * The three flags that follow record which action started the current download: plain
     * download, share, or loading the original picture. Progress, completion and error handling
     * branch on them, and each path clears them when the download ends.
     */
    private boolean isDowloadPicClick = false;
    private boolean isSharePicClick = false;
    private boolean isCheckOriginalPicClick = false;
    /**
     * Set from content type 3 in initContentInfo and initCheckOriginalPicTextView. It hides the
     * rename entry and the original-picture button, and it stops the pager refresh after a
     * download.
     */
    private boolean isVideo;
    /**
     * isOnlyOne and isWaitNet carry the user's cellular-transfer choice from getNetworkType or the
     * confirm dialog into addDownTask, which hands both to DownLoadUtils.
     */
    private boolean isOnlyOne;
    private boolean isWaitNet;
    /**
     * Channel picked in ShareListener; shareContentSuccess branches on it once the server share
     * call returns.
     */
    private int shareChannel = 2; //1 微信好友，2 朋友圈
    private ArrayList<String> contIDs = new ArrayList<>();
    private LoadingView mLoadingView;
    /**
     * Outcome of the copy in progress. conpyFile sets it to false before the request, only a clean
     * single-item success sets it to true, and showCopyResult reads it to choose the toast style.
     */
    private boolean mOptSuccess;
    private BottomBar mBottomBar;
    private BottomBarDialog mBottomBarDialog;
    private EditText inputDecEdit;
    private TextView sendDescTV;
    private DescEditDialog descEditDialog;
    /**
     * Description last loaded from the server or typed by the user. It is sent with rename
     * requests too, so renaming keeps the current description.
     */
    private String desc;
    private int editType;
    private boolean isHideKeyBoard;
    private static InputMethodManager imm;
    private String etContentName;
    private CustomEditTextDialog customEditTextDialog;
    private OnDownloadCompleteReceiver onDownloadCompleteReceiver;
    private boolean isCommentSuccess = false;
    private ContentSharePresenter contentSharePresenter;
    /**
     * Default hint; initView replaces it with one of the first five entries of a string array
     * resource.
     */
    private String hint = "这张照片有趣吗？来聊一下";
    private CommentsPictureWindow commentsPictureWindow;
    private boolean shareDialogIsOpen = false;
    /**
     * 10 MiB, i.e. 10,485,760 bytes. It is the fallback size limit used by isFileSmallerThan10
     * when the remote config value is missing or cannot be parsed.
     */
    public static final long DOWN_SIZE_LIMIT = 1024 * 1024 * 10;

    private LinearLayout pictureDescribeLayout;
    private EditText pictureDescribeEt;
    private ImageView pictureDesIV;

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_check_picture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(CheckPictureActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CheckPictureActivity.class.getName());super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CheckPictureActivity.class.getName());
        super.onResume();
        keyboardManager.addKeyboardHeightListener(this, new KeyboardManager.KeyboardListener() {
            @Override
            public void onHideKeyboard() {
                isHideKeyBoard = true;
            }

            @Override
            public void onShowKeyboard() {
                isHideKeyBoard = false;
            }
        });

        // 视频播放页面删除视频后通过静态标记通知本页刷新
        if (VideoUtils.deleteSucces) {
            VideoUtils.deleteSucces = false;
            isHadDelete = true;
            mAdapter.images.remove(currentPosition);
            mAdapter.notifyDataSetChanged();
            if (mAdapter.images.size() == 0) {
                setResultBack();
                finish();
                // The early return must close the resume trace itself, because the closing call at
                // the end of the method is skipped.
                NBSAppInstrumentation.activityResumeEndIns();
                return;
            }
            updateContentInfo();
            initStarAndComment();
            initBottomBar();
            setResultBack();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        keyboardManager.removeKeyboardHeightListener();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CheckPictureActivity.class.getName());super.onStop();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CheckPictureActivity.class.getName());super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadcast in initView; without it the local broadcast manager would
        // keep delivering download events to a finished activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onDownloadCompleteReceiver);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black_100), 0);
        StatusBarUtil.setDarkMode(this);
        registerBroadcast();
        String[] stringArray = getResources().getStringArray(R.array.fasdk_checkpicture_detail_hint);

        mPreviewPager = (PreviewViewPager) findViewById(R.id.preview_pager);
        mRlTopBar = (RelativeLayout) findViewById(R.id.rl_top_bar);
        mTopBarBack = (TextView) findViewById(R.id.check_picture_back);
        mTopBarTitle = (TextView) findViewById(R.id.check_picture_title);
        mLocation = (ImageView) findViewById(R.id.iv_picture_location);
        mLocation.setOnClickListener(this);
        mLoadingView = new LoadingView(CheckPictureActivity.this);
        // nextInt(5) yields 0 to 4, so the hint array needs at least five entries or this line
        // throws.
        hint = stringArray[new Random().nextInt(5)];
        mBottomBar = (BottomBar) findViewById(R.id.bottom_bar);

        mCheckOriginalPicTv = findViewById(R.id.check_original_picture_tv);
        mCheckOriginalPicTv.setOnClickListener(this);

        initAlbumData();
        initTopBar();
        initCommentLayout();
        initViewPager();
        initStarAndComment();
        initBottomBar();
        initCheckOriginalPicTextView();

        // A page opened in landscape starts with the title bar hidden; itemClickListener ignores
        // taps in landscape, so the bar stays hidden until the device turns back to portrait.
        isOrientationLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isOrientationLandscape) {
            hideOrShowTitleBar(false);
        }
        keyboardManager = new KeyboardManager();
    }

    /**
     * 当前账号不是家庭云创建者，且是该内容的上传者
     */
    public boolean checkIsMember(ContentInfo info) {
        if (info == null) {
            return false;
        }
        boolean isMember = false;
        FamilyCloud familyCloud = FamilyCloudCache.getFamilyCloud();
        CommonAccountInfo myPhoneAccount = UserInfoHelper.getCommonAccountInfo();
        if (!myPhoneAccount.account.equals(familyCloud.getCommonAccountInfo().account)) {
            if (myPhoneAccount.account.equals(info.getModifier())) {
                isMember = true;
            }
        }

        return isMember;
    }


    /**
     * The downloaded state comes from a local mapping of type 1 whose file still exists on disk.
     * The bar mode follows the source: 0 for album and dynamic album, 2 for smart album, 3 for
     * timeline, 1 for all file sources.
     */
    private void initBottomBar() {
        String url = getFileUrlFromDB(false, 1);
        if (!TextUtils.isEmpty(url)) {
            if (FileUtils.exists(url)) {
                mBottomBar.setDownloaded(true);
            } else {
                mBottomBar.setDownloaded(false);
            }
        } else {
            mBottomBar.setDownloaded(false);
        }
        if (from == FROM_ALBUM || from == FROM_DYNAMIC_ALBUM) {
            mBottomBar.setMode(0);
        } else if (from == FROM_SMART_ALBUM) {
            mBottomBar.setMode(2);
        } else if (from == FROM_TIME_LINE) {
            mBottomBar.setMode(3);
        } else {
            mBottomBar.setMode(1);
        }
        mBottomBar.setOnItemClickLisenter(relativeId -> {
            // Item IDs come from BottomBar. ID 4 opens the "more" dialog, whose IDs are defined
            // separately in setBottomData.
            switch (relativeId) {
                case 0:
                    addToPersonalCloud();
                    break;
                case 1:
                    share();
                    break;
                case 2:
                    //防止重复点击
                    if (isCheckOriginalPicClick) {
                        return;
                    }

                    CaiYunLogUploadUtils.sendPoint(this, "Android.Picture.DetailPage.DownloadBtn.Click",
                            (from == FROM_DYNAMIC_ALBUM || from == FROM_DYNAMIC_FILE) ? "Type:11"
                                    : (from == FROM_ALBUM || from == FROM_TIME_LINE) ? "Type:12" : "Type:13");
                    isDowloadPicClick = true;
                    downloadPicture();
                    break;
                case 3:
                    deletePicture();
                    break;
                case 4:
                    showBottomBarDialog();
                    break;
                case 5:
                    copy();
                    break;
                case 6:
                    showFileDetailDialog();
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Album-type sources copy into another album through addToAlbum. File sources open
     * SelectCatalogActivity for a target folder, and the chosen folder comes back in
     * onActivityResult.
     */
    private void copy() {
        if (!NetworkUtil.isNetWorkConnected(this)) {
            ToastUtil.show(this, getString(R.string.fasdk_create_album_network_please_check_setting));
            return;
        }
        if (isHadDelete) {
            ToastUtil.show(CheckPictureActivity.this, "文件不存在");
            return;
        }
        CaiYunLogUploadUtils.sendPoint(this, "Android.Picture.DetailPageCopyBtn.Click",
                (from == FROM_DYNAMIC_ALBUM || from == FROM_DYNAMIC_FILE) ? "Type:1"
                        : (from == FROM_ALBUM) ? "Type:2" : (from == FROM_SMART_ALBUM) ? "Type:3" : "Type:4");

        if (from == FROM_ALBUM || from == FROM_SMART_ALBUM || from == FROM_DYNAMIC_ALBUM) {
            addToAlbum();
            return;
        }
        // Both shared lists are cleared so the catalog picker does not pick up selections left by
        // an earlier batch operation.
        PassValueUtil.putValue("content_list", null);
        PassValueUtil.putValue("catalog_list", null);
        Intent intent = new Intent(this, SelectCatalogActivity.class);
        // Path of the single content being copied; the picker receives it so it can treat the item
        // as the source.
        String path = mPath + "/" + mInfo.getContentID();
        intent.putExtra("catalog_path", path);

        intent.putExtra("catalog_id", "");
        intent.putExtra("catalog_name", "");
        intent.putStringArrayListExtra("addto_catalog_paths", null);
        intent.putExtra("addto_count", 1L);
        intent.putExtra("intent_is_batch", false);
        intent.putExtra("is_from_check_picture", true);
        intent.putExtra("dest_cloud_id", mAlbumInfo.getCloudID());
        startActivityForResult(intent, REQUEST_CODE_SELECT_CATALOG);
    }

    /**
     * Runs the copy after a target folder is chosen. createCatalog is true when the user made a
     * new folder in the picker, so the file lists are refreshed even if the copy fails.
     */
    private void conpyFile(String catalogPath, boolean createCatalog) {
        mLoadingView.showLoading("添加中...");
        mOptSuccess = false;
        if (!NetworkUtil.isNetWorkConnected(this)) {
            showCopyResult(createCatalog, getString(R.string.fasdk_net_error));
            return;
        }
        String destCloudID = mAlbumInfo.getCloudID();
        // entryType 16 lets the items come from different clouds, so the source cloud is the
        // item's own; every other entry copies within the album's cloud.
        String srcCloudID = entryType == 16 ? mInfo.getCloudID() : destCloudID;
        List<String> contentPaths = new ArrayList<>();
        contentPaths.add(mPath + "/" + mInfo.getContentID());
        // No catalogs and exactly one content path are sent, so success means one result entry.
        mFileModel.copyContentCatalog(srcCloudID, new ArrayList<>(), contentPaths, destCloudID, catalogPath,
                new FamilyCallback<CopyContentCatalogRsp>() {
                    @Override
                    public void failure(McloudError mcloudError, Throwable error) {
                        // A null error falls to the generic message. Two codes end the page
                        // through handleNoFamily; the other known codes only show their own
                        // message.
                        String errorCode = mcloudError != null ? mcloudError.errorCode : "";
                        if ("1809012303".equals(errorCode)) {
                            handleNoFamily("添加失败，该家庭已被删除");
                        } else if ("1809011501".equals(errorCode)) {
                            handleNoFamily("添加失败，您已经被移出家庭");
                        } else if ("1809011510".equals(errorCode)) {
                            showCopyResult(createCatalog, "添加失败，文件夹不存在");
                        } else if ("1809111402".equals(errorCode)) {
                            showCopyResult(createCatalog, "添加失败，文件不存在");
                        } else if ("1809010017".equals(errorCode)) {
                            showCopyResult(createCatalog, "添加失败，空间已满");
                        } else {
                            showCopyResult(createCatalog, "添加失败，请稍后重试");
                        }
                    }

                    @Override
                    public void success(CopyContentCatalogRsp copyContentCatalogRsp) {
                        if (copyContentCatalogRsp != null) {
                            List<IdRspInfo> contentList = copyContentCatalogRsp.getContentList();
                            // Success requires exactly one result entry with an empty reason. Any
                            // other shape, such as an entry carrying a reason, is reported as a
                            // generic failure.
                            if (contentList != null && contentList.size() == 1
                                    && StringUtil.isEmpty(contentList.get(0).getReason())) {
                                mOptSuccess = true;
                                showCopyResult(createCatalog, "添加成功");
                                return;
                            }
                            showCopyResult(createCatalog, "添加失败，请稍后重试");
                        }
                    }
                });
    }

    /**
     * Hides the loading view, then shows the message with toast style 0 on success and 1
     * otherwise. The file tab and catalog lists are told to refresh when the copy worked or a
     * folder was created.
     */
    public void showCopyResult(boolean createCatalog, String message) {
        mLoadingView.hideLoading();
        if (mOptSuccess) {
            ToastUtil.showInfo(this, message, 0);
        } else {
            ToastUtil.showInfo(this, message, 1);
        }
        if (mOptSuccess || createCatalog) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_TAB));
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_CATALOG));
        }
    }

    /**
     * Returns is_no_family to the caller and closes the page. onActivityResult calls it with null,
     * which skips the toast.
     */
    private void handleNoFamily(String message) {
        if (!StringUtil.isEmpty(message)) {
            ToastUtil.showInfo(this, message, 1);
        }
        Intent intent = new Intent();
        intent.putExtra("is_no_family", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Looks up a local copy of the current item and returns its path, or "" when none exists. It
     * first resyncs mInfo to currentPosition. Type 2 matches any mapping of the content; other
     * types must match exactly. The original-picture table is tried only when isOriginalPicture is
     * set, and a hit counts only if the file is still on disk. Errors give "".
     */
    private String getFileUrlFromDB(boolean isOriginalPicture, int type) {
        try {
            if (mContentInfoList != null && mContentInfoList.size() > currentPosition) {
                mInfo = mContentInfoList.get(currentPosition);
            }

            List<ServerFileMapping> mappingList = null;
            if (2 == type) {
                mappingList = DbManager.getInstance().getServerFileMappingDao().queryBuilder()
                        .where(ServerFileMappingDao.Properties.ContentId.eq(mInfo.getContentID()))
                        .list();
            } else {
                mappingList = DbManager.getInstance().getServerFileMappingDao().queryBuilder()
                        .where(ServerFileMappingDao.Properties.ContentId.eq(mInfo.getContentID()), ServerFileMappingDao.Properties.Type.eq(String.valueOf(type)))
                        .list();
            }

            if (mappingList != null && mappingList.size() > 0
                    && !TextUtils.isEmpty(mappingList.get(0).getLocalPath()) && new File(mappingList.get(0).getLocalPath()).exists()) {
                return mappingList.get(0).getLocalPath();
            } else {
                if (isOriginalPicture) {
                    List<DownloadFileUrl> list = DbManager.getInstance()
                            .getDownloadFileUrlDao()
                            .queryBuilder()
                            .where(DownloadFileUrlDao.Properties.ContentID.eq(mInfo.getContentID()))
                            .list();
                    if (list != null && list.size() > 0
                            && !TextUtils.isEmpty(list.get(0).getContentUrl()) && new File(list.get(0).getContentUrl()).exists()) {
                        return list.get(0).getContentUrl();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Copies the current item to the personal cloud through an action class created by name at run
     * time. Each step before that builds one constructor argument in a fixed order: Context, the
     * item list, the isSearch flag, the cloud Bundle and mIsSearch.
     */
    private void addToPersonalCloud() {
        if (!NetworkUtil.isNetWorkConnected(this)) {
            ToastUtil.show(this, getString(R.string.fasdk_create_album_network_please_check_setting));
            return;
        }
        if (isHadDelete) {
            ToastUtil.show(CheckPictureActivity.this, "文件不存在");
            return;
        }
        CaiYunLogUploadUtils.sendPoint(this, "Android.Picture.DetailPage.UnloadPersonBtn.Click",
                (from == FROM_DYNAMIC_ALBUM || from == FROM_DYNAMIC_FILE) ? "Type:1"
                        : (from == FROM_ALBUM || from == FROM_TIME_LINE) ? "Type:2" : (from == FROM_SMART_ALBUM) ? "Type:3" : "Type:4");
        List<BaseObjectParameterBean> constructorParamList = new ArrayList<>();
        BaseObjectParameterBean baseObjectParameterBean0 = new BaseObjectParameterBean(Context.class, CheckPictureActivity.this);
        constructorParamList.add(baseObjectParameterBean0);

        List<ContentInfo> contentInfoList = new ArrayList<>();
        ContentInfo info = mContentInfoList.get(currentPosition);
        String parentCatalogId = info.getParentCatalogId();
        // The album path prefix is cut from the parent catalog ID of the shared item itself, so
        // the change stays on that item after this call. A substring failure is only logged.
        if (parentCatalogId != null && parentCatalogId.contains(Address.ALBUM_PATH)) {
            try {
                info.setParentCatalogId(parentCatalogId.substring(Address.ALBUM_PATH.length()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        contentInfoList.add(info);
        BaseObjectParameterBean baseObjectParameterBean1 = new BaseObjectParameterBean(List.class, contentInfoList);
        constructorParamList.add(baseObjectParameterBean1);

        // 0 for every album-type source and 1 for file sources. Only in the file case, and only
        // while searching, is the item's own path added to the bundle.
        int isSearch = (from == FROM_ALBUM || from == FROM_DYNAMIC_ALBUM || from == FROM_SMART_ALBUM || from == FROM_TIME_LINE) ? 0 : 1;
        BaseObjectParameterBean baseObjectParameterBean2 = new BaseObjectParameterBean(Integer.class, isSearch);
        constructorParamList.add(baseObjectParameterBean2);

        //构建云空间参数
        Bundle bundle = new Bundle();
        bundle.putString("dynamicCloudID", mAlbumInfo.getCloudID());
        if (mIsSearch && isSearch == 1) {
            bundle.putString("searchPath", (String) info.getExtInfo().get("path"));
        }
        BaseObjectParameterBean baseObjectParameterBean3 = new BaseObjectParameterBean(Bundle.class, bundle);
        constructorParamList.add(baseObjectParameterBean3);

        BaseObjectParameterBean baseObjectParameterBean4 = new BaseObjectParameterBean(Boolean.class, mIsSearch);
        constructorParamList.add(baseObjectParameterBean4);

        BaseObjectUtil.callMethodWithConstructor("com.chinamobile.mcloud.client.ui.store.bottombar.actions.CopyContentsToMCSAction", "handle", constructorParamList);
    }


    /**
     * Item IDs must match those built in setBottomData: 1 share, 2 download, 0 personal cloud, 7
     * copy, 3 delete, 8 locate, 4 rename, 5 details, 9 comments.
     */
    private void showBottomBarDialog() {
        CaiYunLogUploadUtils.sendPoint(this, "Android.Picture.DetailPage.MoreBtn.Click",
                (from == FROM_DYNAMIC_ALBUM || from == FROM_DYNAMIC_FILE) ? "Type:10"
                        : (from == FROM_ALBUM || from == FROM_TIME_LINE) ? "Type:11" : "Type:12");
        mBottomBarDialog = new BottomBarDialog(this, setBottomData(), true, "更多操作", 2, relativeId -> {
            switch (relativeId) {
                case 0:
                    addToPersonalCloud();
                    break;
                case 1:
                    share();
                    break;
                case 2:
                    CaiYunLogUploadUtils.sendPoint(this, "Android.Picture.DetailPage.DownloadBtn.Click",
                            (from == FROM_DYNAMIC_ALBUM || from == FROM_DYNAMIC_FILE) ? "Type:11"
                                    : (from == FROM_ALBUM || from == FROM_TIME_LINE) ? "Type:12" : "Type:13");
                    isDowloadPicClick = true;
                    downloadPicture();
                    break;
                case 3:
                    deletePicture();
                    break;
                case 4:
                    rename();
                    break;
                case 5:
                    showFileDetailDialog();
                    break;
                case 7:
                    copy();
                    break;
                case 8:
                    location();
                    break;
                case 9:
                    showCommentDialog();
                    break;
                default:
                    break;
            }
        });
        mBottomBarDialog.show();
    }

    /**
     * Builds the "more" list in display order. Share and comments appear only for album, dynamic
     * album and timeline sources; copy is hidden on the timeline; locate appears only for dynamic
     * sources; rename is hidden for videos. The download label switches when a local copy of type
     * 1 exists.
     */
    private List<BottomBarDialog.MyBean> setBottomData() {
        List<BottomBarDialog.MyBean> bottomBarList = new ArrayList<>();
        if (from == FROM_ALBUM || from == FROM_DYNAMIC_ALBUM || from == FROM_TIME_LINE) {
            bottomBarList.add(new BottomBarDialog.MyBean(1, getString(R.string.fasdk_tool_bar_share), R.mipmap.fasdk_tool_bar_ic_share_normal_dark));
        }
        String url = getFileUrlFromDB(false, 1);
        if (!TextUtils.isEmpty(url) && FileUtils.exists(url)) {
            bottomBarList.add(new BottomBarDialog.MyBean(2, getString(R.string.fasdk_tool_bar_downloaded), R.mipmap.fasdk_tool_bar_ic_download_normal_dark));
        } else {
            bottomBarList.add(new BottomBarDialog.MyBean(2, getString(R.string.fasdk_tool_bar_download), R.mipmap.fasdk_tool_bar_ic_download_normal_dark));
        }
        bottomBarList.add(new BottomBarDialog.MyBean(0, getString(R.string.fasdk_tool_bar_addto_person), R.mipmap.fasdk_tool_bar_ic_addto_person_normal_dark));
        //如果不在时间轴中
        if (from != FROM_TIME_LINE) {
            bottomBarList.add(new BottomBarDialog.MyBean(7, getString(R.string.fasdk_tool_bar_addto_album), R.mipmap.fasdk_tool_bar_ic_copy_normal_dark));
        }
        bottomBarList.add(new BottomBarDialog.MyBean(3, getString(R.string.fasdk_tool_bar_delete), R.mipmap.fasdk_tool_bar_ic_delete_normal_dark));

        if (from == FROM_DYNAMIC_ALBUM) {
            bottomBarList.add(new BottomBarDialog.MyBean(8, getString(R.string.fasdk_tool_bar_location_album), R.mipmap.fasdk_tool_bar_ic_location_normal_dark));
        } else if (from == FROM_DYNAMIC_FILE) {
            bottomBarList.add(new BottomBarDialog.MyBean(8, getString(R.string.fasdk_tool_bar_location_catalog), R.mipmap.fasdk_tool_bar_ic_location_normal_dark));
        }
        if (!isVideo) {
            bottomBarList.add(new BottomBarDialog.MyBean(4, getString(R.string.fasdk_tool_bar_rename), R.mipmap.fasdk_tool_bar_ic_rename_normal_dark));
        }
        bottomBarList.add(new BottomBarDialog.MyBean(5, getString(R.string.fasdk_tool_bar_detail), R.mipmap.fasdk_tool_bar_ic_detail_normal_dark));
        if (from == FROM_ALBUM || from == FROM_DYNAMIC_ALBUM || from == FROM_TIME_LINE) {
            bottomBarList.add(new BottomBarDialog.MyBean(9, getString(R.string.fasdk_tool_bar_family_intro), R.mipmap.fasdk_tool_bar_ic_family_interaction_normal_dark));
        }
        return bottomBarList;
    }

    /**
     * Common entry for plain download, original picture and transcoding download. The caller must
     * set the matching click flag first, because the permission and network steps route on it. The
     * checks run in this order: network, deleted, already downloaded, task already queued, storage
     * permission.
     */
    private void downloadPicture() {

        if (!NetworkUtil.isNetWorkConnected(this)) {
            ToastUtil.show(this, getString(R.string.fasdk_create_album_network_please_check_setting));
            return;
        }

        if (isHadDelete) {
            ToastUtil.show(CheckPictureActivity.this, "文件不存在");
            return;
        }
        String url = getFileUrlFromDB(false, 1);
        if (!TextUtils.isEmpty(url) && FileUtils.exists(url)) {
            ToastUtil.show(CheckPictureActivity.this, "已下载，无需重复下载");
            return;
        }
        // A queued task is keyed by content ID, so the same item cannot be queued twice.
        if (DownLoadUtils.getInstance().isTaskExists(mInfo.getContentID())) {
            ToastUtil.show(CheckPictureActivity.this, "正在下载，请稍后操作");
            return;
        }
        if (checkPermissions()) {
            getNetworkType();
        } else {
            PermissionDeniedDialog dialog = new PermissionDeniedDialog(CheckPictureActivity.this, "", "", new PermissionDeniedDialog.OnConfirmListener() {
                @Override
                public void onClick() {
                    requestPermissions(DOWNLOAD_PICTURE_PERMISSION_CODE); // 存储权限
                }
            });
            dialog.show();
        }
    }

    /**
     * 重命名
     */
    private void rename() {
        if (!NetworkUtil.isNetWorkConnected(this)) {
            ToastUtil.show(this, getString(R.string.fasdk_create_album_network_please_check_setting));
            return;
        }
        if (isHadDelete) {
            ToastUtil.show(CheckPictureActivity.this, "文件不存在");
            return;
        }
        CaiYunLogUploadUtils.sendPoint(this, "Android.Picture.DetailPage.RechristenBtn.Click",
                (from == FROM_DYNAMIC_ALBUM || from == FROM_DYNAMIC_FILE) ? "Type:10"
                        : (from == FROM_ALBUM || from == FROM_TIME_LINE) ? "Type:11" : "Type:12");


        if (mIsModifier || mIsPhotoManager) {
            customEditTextDialog = DialogUtil.showModifyDialog(CheckPictureActivity.this,
                    "重命名",
                    FileUtils.getFileName(mInfo.getContentName()),
                    (dialog) -> dialog.dismiss(),
                    (listener) -> {
                        String editPhoneNumber = customEditTextDialog.getEditPhoneNumber();
                        if (StringUtil.isContainsSpecialChar(editPhoneNumber)) {
                            ToastUtil.showInfo(this, "文件名称不能包含:*/?\\\"<>|等字符", 1);
                        } else if (StringUtil.isEndsWithDotChar(editPhoneNumber)) {
                            ToastUtil.showInfo(this, "文件名称不能以.字符结尾", 1);
                        } else {
                            etContentName = editPhoneNumber;
                            // Reads the item from the adapter list at confirm time, so a page
                            // swipe while the dialog is open renames the item now on screen.
                            ContentInfo info = mAdapter.images.get(currentPosition);
                            String contentID = info.getContentID();
                            String path = mPath + "/" + contentID;
                            // The current description is sent with the new name so the server
                            // keeps it unchanged. etContentName marks the request as a rename for
                            // modifyDescSuc.
                            mPresenter.modifyContentInfo(contentID, editPhoneNumber, desc, path);
                            customEditTextDialog.dismiss();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(listener);
                    },
                    (listener) -> {
                        customEditTextDialog.clearEditText();
                        SensorsDataAutoTrackHelper.trackViewOnClick(listener);
                    });
        } else {
            DialogUtil.showSureDialog(this, "操作失败",
                    "暂无该" + "文件" + "重命名权限",
                    R.string.fasdk_know_ok,
                    (dialog, which) -> {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }).show();
        }
    }

    /**
     * Jumps to where the item lives. Dynamic album items open the album detail page. Dynamic file
     * items open the catalog when mPath has more than three segments; otherwise they go to the
     * family file home, switching family first if needed. Example: "/x/y" splits into "", "x",
     * "y", which is three segments, so it goes home.
     */
    private void location() {
        if (!NetworkUtil.isNetWorkConnected(this)) {
            ToastUtil.show(this, getString(R.string.fasdk_create_album_network_please_check_setting));
            return;
        }
        if (isHadDelete) {
            ToastUtil.show(CheckPictureActivity.this, "文件不存在");
            return;
        }
        if (from == FROM_DYNAMIC_ALBUM) {
            CaiYunLogUploadUtils.sendPoint(this, "Android.Picture.DetailPage.PlacePhotoBtn.Click");
            CloudPhoto photo = ConvertUtil.convertAlbumToCloudPhoto(mAlbumInfo);
            SavePhoneDatasSPUtil.getInstance(this).addDataList("current_photo_lists", photo);
            FamilyCloudCache.setCurrentCloudPhoto(photo);
            AlbumDetailActivity.start(this, mAlbumInfo, 2);
        } else if (from == FROM_DYNAMIC_FILE) {
            //云id与当前家庭云不一致时，先切换当前家庭云再跳转
            CaiYunLogUploadUtils.sendPoint(this, "Android.Picture.DetailPage.FolderBtn.Click", "Type:6");
            if (null != mPath) {
                String[] splitPaths = mPath.split("/");
                if (splitPaths.length > 3) {
                    Intent intent = new Intent(CheckPictureActivity.this, CheckCatalogActivity.class);
                    intent.putExtra("is_music_catalog", false);
                    intent.putExtra("catalog_path", mPath);
                    ArrayList<String> pathIds = new ArrayList<>();
                    pathIds.add("");
                    ArrayList<String> pathNames = new ArrayList<>();
                    pathNames.add(mPhotoName);
                    intent.putStringArrayListExtra("catalog_all_id", pathIds);
                    intent.putStringArrayListExtra("catalog_all_name", pathNames);
                    intent.putExtra("catalog_id", mInfo.getContentID());
                    intent.putExtra("catalog_name", mPhotoName);
                    intent.putExtra("CloudID", mAlbumInfo.getCloudID());
                    intent.putExtra("CloudName", mAlbumInfo.getCloudName());
                    startActivityForResult(intent, REQUEST_CODE_JUMP_LOCATION);
                } else {
                    FamilyCloud familyCloud = FamilyCloudCache.getFamilyCloud();
                    // When the album's cloud differs from the current family cloud, a new current
                    // family is built from the album and the current account, the cached music
                    // path is cleared, and a broadcast asks listeners to switch family before the
                    // navigation below.
                    if (!mAlbumInfo.getCloudID().equals(familyCloud.getCloudID())) {
                        FamilyCloud newFamilyCloud = new FamilyCloud();
                        newFamilyCloud.setCloudName(mAlbumInfo.getCloudName());
                        newFamilyCloud.setCloudID(mAlbumInfo.getCloudID());
                        CommonAccountInfo commonAccountInfo = UserInfoHelper.getCommonAccountInfo();
                        newFamilyCloud.setCommonAccountInfo(commonAccountInfo);
                        FamilyCloudCache.setFamilyCloud(newFamilyCloud);
                        FamilyCloudCache.setCloudMusicPath(null);

                        Intent intent = new Intent();
                        intent.setAction("fasdk_change_family_cloud");
                        intent.putExtra("change_title_bar", true);
                        sendBroadcast(intent);

                    }
                    ARouter.getInstance().build("/smallroutine/smallroutinemainactivity")
                            .withInt("SMALL_ROUTINE_TYPE_NAME", 0)
                            .withString("SMALL_ROUTINE_TITLE_NAME", FamilyCloudCache.getFamilyName())
                            .withInt("SMALL_ROUTINE_TITLE_COUNT", FamilyCloudCache.getFamilyCloudMemberCount())
                            .withInt("SMALL_ROUTINE_CURRENT_TAB", 1)
                            .navigation();
                }
            }
        }
    }


    /**
     * The title is set only when an item was found; the locate icon is shown for dynamic sources
     * and kept invisible otherwise, so the layout still reserves its space.
     */
    private void initTopBar() {
        if (mInfo != null) {
            initTopTitle();
        }
        mTopBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (from == FROM_DYNAMIC_ALBUM || from == FROM_DYNAMIC_FILE) {
            mLocation.setVisibility(View.VISIBLE);
        } else {
            mLocation.setVisibility(View.INVISIBLE);
        }
    }

    private void initTopTitle() {
        if (from == FROM_SMART_ALBUM) {
            // Smart album items carry names without an extension here, so ".jpg" is added for
            // display; initCheckOriginalPicTextView uses the same lack of a dot to hide the
            // original-picture button.
            mTopBarTitle.setText(mInfo.getContentName() + ".jpg");
        } else {
            mTopBarTitle.setText(mInfo.getContentName());
        }
    }

    private void registerBroadcast() {
        //注册下载完成文件的监听器
        onDownloadCompleteReceiver = new OnDownloadCompleteReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(onDownloadCompleteReceiver, new IntentFilter(EventTag.ON_DOWNLOAD_FINISH));
    }

    /**
     * 去除文本中的空白字符
     */
    public static String replace(String text) {
        String dest = "";
        if (text != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(text);
            dest = m.replaceAll("");
        }
        return dest;
    }

    private void requestPermissions(int requestCode) {
        // Logs the request, then asks for both storage permissions; the outcome arrives in
        // onRequestPermissionsResult and in the MPermission callbacks bound to the code.
        BaseMPermission.printMPermissionResult(true, this, DOWNLOAD_PERMISSIONS);
        MPermission.with(this).setRequestCode(requestCode).permissions(DOWNLOAD_PERMISSIONS).request();
    }

    /**
     * 文件详情 Dialog
     */
    private void showFileDetailDialog() {
        if (!NetworkUtil.isNetWorkConnected(this)) {
            ToastUtil.show(this, getString(R.string.fasdk_create_album_network_please_check_setting));
            return;
        }
        //判断文件是否被删除
        if (isHadDelete) {
            ToastUtil.show(this, "文件不存在");
            return;
        }

        CaiYunLogUploadUtils.sendPoint(this, "Android.Picture.DetailPage.InformationBtn.Click",
                (from == FROM_DYNAMIC_ALBUM || from == FROM_DYNAMIC_FILE) ? "Type:11"
                        : (from == FROM_ALBUM || from == FROM_TIME_LINE) ? "Type:12" : (from == FROM_SMART_ALBUM) ? "Type:13" : "Type:14");
        mInfo = mContentInfoList.get(currentPosition);
        if (mInfo != null && mAlbumInfo != null) {

            String path = mPath;
            if (from != FROM_ALBUM && from != FROM_DYNAMIC_ALBUM && from != FROM_SMART_ALBUM && from != FROM_TIME_LINE && mIsSearch) {
                path = (String) mInfo.getExtInfo().get("path");
            }
            FileDetailUtils.showFileDetailDialog(this, mAlbumInfo.getCloudID(), path, mInfo.getContentID(), mCatalogType);
        }
    }

    /**
     * The permission check runs only after the user confirms, so everyone can open the dialog. The
     * item is read again at confirm time in case the page changed.
     */
    private void deletePicture() {
        if (!NetworkUtil.isNetWorkConnected(this)) {
            ToastUtil.show(this, getString(R.string.fasdk_create_album_network_please_check_setting));
            return;
        }
        if (isHadDelete) {
            ToastUtil.show(CheckPictureActivity.this, "文件不存在");
            return;
        }

        CaiYunLogUploadUtils.sendPoint(this, "Android.Picture.DetailPage.DeleteBtn.Click",
                (from == FROM_DYNAMIC_ALBUM || from == FROM_DYNAMIC_FILE) ? "Type:11"
                        : (from == FROM_ALBUM || from == FROM_TIME_LINE) ? "Type:12" : (from == FROM_SMART_ALBUM) ? "Type:13" : "Type:14");

        CustomConfirmDialog customConfrimDialog = new CustomConfirmDialog(this, R.style.FasdkCustomDialog);
        customConfrimDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);
                if (mContentInfoList != null && mContentInfoList.size() > currentPosition) {
                    mInfo = mContentInfoList.get(currentPosition);
                }
                if (mIsModifier || mIsPhotoManager) {
                    String path = mPath;
                    if (from != FROM_ALBUM && from != FROM_DYNAMIC_ALBUM && from != FROM_SMART_ALBUM && from != FROM_TIME_LINE && mIsSearch) {
                        path = (String) mInfo.getExtInfo().get("path");
                    }
                    // The photo ID and thumbnail go along with the content ID; the result returns
                    // in deletePictureSuccess.
                    mPresenter.deletePicture(mAlbumInfo.getCloudID(), mAlbumInfo.getPhotoID(), mInfo.getContentID(), mInfo.getThumbnailURL(), mCatalogType, path);
                } else {
                    ToastUtil.showInfo(CheckPictureActivity.this, R.string.fasdk_modify_photo_album_you_can_only_delete_images_that_you_upload,
                            1);
                }
                customConfrimDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        customConfrimDialog.setTitle("删除1个内容");
        customConfrimDialog.setMsg("内容删除后，相册内好友将无法查看");
        customConfrimDialog.setCanceledOnTouchOutside(false);
        customConfrimDialog.show();
    }


    private void share() {
        if (!NetworkUtil.isNetWorkConnected(this)) {
            ToastUtil.show(this, getString(R.string.fasdk_create_album_network_please_check_setting));
            return;
        }
        if (isHadDelete) {
            ToastUtil.show(CheckPictureActivity.this, "文件不存在");
            return;
        }
        CaiYunLogUploadUtils.sendPoint(this, "Android.Picture.DetailPage.ShareBtn.Click", (from == FROM_DYNAMIC_ALBUM) ? "Type:7" : "Type:8");

        // Opens the channel chooser; the server share call starts only after a channel is picked
        // in ShareListener.
        mPopupWindow = WxShareUtil.showSharePopupWindow(this, R.id.root_rl, 0, new ShareListener());

    }

    private void shareVideo(String path) {
        // The check reads the item's stream URLs through getVideoPath, while the file actually
        // shared is the local path argument.
        if (TextUtils.isEmpty(getVideoPath(mInfo))) {
            ToastUtil.showInfo(this, "url为空", 1);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        String authority = getApplication().getPackageName() + ".provider";
        // From API level 23 the file is exposed through FileProvider with the authority
        // "<package>.provider"; below that a file URI is used. The read-grant flag lets the
        // receiving app open it.
        Uri uri = Build.VERSION.SDK_INT >= 23 ? FileProvider.getUriForFile(this, authority, new File(path))
                : Uri.fromFile(new File(path));
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String type = mime.getMimeTypeFromExtension(fileExt(path));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType(type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "分享到"));
    }

    /**
     * Returns the lower-case extension of a path or URL, or null when there is no dot. A query
     * string is cut first, then anything after "%" or "/". Example: "a/b.JPG?x=1" gives "jpg" and
     * "clip.mp4%20x" gives "mp4".
     */
    private static String fileExt(String url) {
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        }
        String ext = url.substring(url.lastIndexOf(".") + 1);
        if (ext.indexOf("%") > -1) {
            ext = ext.substring(0, ext.indexOf("%"));
        }
        if (ext.indexOf("/") > -1) {
            ext = ext.substring(0, ext.indexOf("/"));
        }
        Log.i("后缀名",ext.toLowerCase());
        return ext.toLowerCase();

    }

    /**
     * Picks the first non-empty stream URL in the order high, normal, low; returns "" for a null
     * item or when all three are empty.
     */
    private String getVideoPath(ContentInfo info) {
        String path = "";
        if (info == null) {
            return "";
        }
        if (!TextUtils.isEmpty(info.getPresentHURL())) {
            path = info.getPresentHURL();
        } else if (!TextUtils.isEmpty(info.getPresentURL())) {
            path = info.getPresentURL();
        } else if (!TextUtils.isEmpty(info.getPresentLURL())) {
            path = info.getPresentLURL();
        }
        return path;
    }

    /**
     * Handles the buttons of both share popups. Channels 1 and 2 start a server share of the
     * current item and show loading; the result lands in shareContentSuccess. The share-to button
     * sends an image rendered from the share view built by shareWechatTimeline. Other IDs, such as
     * cancel, only close the popup.
     */
    @NBSInstrumented
    private class ShareListener implements View.OnClickListener {

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            mPopupWindow.dismiss();
            int id = view.getId();
            if (id == R.id.we_chat_ll) {
                shareChannel = 1;
                contIDs.clear();
                ContentInfo contentInfo = mContentInfoList.get(currentPosition);
                contIDs.add(contentInfo.getContentID());
                contentSharePresenter.contentShare(mAlbumInfo, mAlbumInfo.getCloudID(), mAlbumInfo.getPhotoID(), contIDs, 1, shareChannel);
                mLoadingView.showLoading(getResources().getString(R.string.fasdk_waiting_for_share));
            } else if (id == R.id.friend_group_ll) {
                shareChannel = 2;
                contIDs.clear();
                ContentInfo contentInfo = mContentInfoList.get(currentPosition);
                contIDs.add(contentInfo.getContentID());
                contentSharePresenter.contentShare(mAlbumInfo, mAlbumInfo.getCloudID(), mAlbumInfo.getPhotoID(), contIDs, 1, shareChannel);
                mLoadingView.showLoading(getResources().getString(R.string.fasdk_waiting_for_share));
            } else if (id != R.id.tv_cancel && id == R.id.bt_share_to) {
                WxShareUtil.WxMiniProgramShareToTimeLine(CheckPictureActivity.this, BitmapUtil.loadBitmapFromView(llSharePicture));
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    private void shareWechatTimeline(ContentShareRsp contentShareRsp) {

        // Requests a mini-program QR code for the share ID. Both callbacks switch to the UI thread
        // before touching views.
        WxShareUtil.shareWechatTimeline(contentShareRsp.getShareID(), WxShareUtil.PATH_SHARE_CONTENT, new WxShareUtil.MiniProgramQrcodeListener() {

            @Override
            public void getMiniProgramQrcode(Bitmap bitmap) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The bitmap and expiry time are kept so handleShareDialogConfiguration
                        // can rebuild the same popup after a rotation. shareDialogIsOpen stays
                        // true until the popup is dismissed.
                        shareDialogIsOpen = true;
                        shareBitmap = bitmap;
                        expiredTime = contentShareRsp.expiredTime;
                        // A null content type counts as a photo, as does type 1; anything else
                        // gets the video text.
                        boolean isPhoto = mContentInfoList.get(currentPosition).getContentType() == null || mContentInfoList.get(currentPosition).getContentType() == 1;
                        mPopupWindow = WxShareUtil.showShareToFriendGroupPopupWindow(CheckPictureActivity.this,
                                mContentInfoList.get(currentPosition).getBigthumbnailURL(),
                                isPhoto ? getResources().getString(R.string.fasdk_share_you_some_photo2) : getResources().getString(R.string.fasdk_share_you_some_video), bitmap, false,
                                0,
                                mLoadingView,
                                R.id.root_rl, isPhoto, new ShareListener(), contentShareRsp.expiredTime);
                        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                WxShareUtil.setBackgroundAlpha(CheckPictureActivity.this, 1f);
                                shareDialogIsOpen = false;
                            }
                        });
                        llSharePicture = WxShareUtil.shareView;
                    }
                });
            }

            @Override
            public void getMiniProgramQrcodeError(MiniProgramQRcodeRsp miniProgramQRcodeRsp) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.hideLoading();
                        ToastUtil.showInfo(CheckPictureActivity.this, CheckPictureActivity.this.getResources().getString(R.string.fasdk_networl_error_miss), 1);
                        shareDialogIsOpen = false;
                    }
                });
            }
        });
    }


    /**
     * For videos the player cannot handle yet and that have no local copy of any type, offers to
     * download instead. Only content type 3 reaches the dialog when mInfo is set.
     */
    private void showTransCodingDialog() {
        if (mInfo != null && (mInfo.getContentType() == null || mInfo.getContentType().intValue() != 3)) {
            return;
        }
        String url = getFileUrlFromDB(false, 2);
        if (!PictureVideoPlayActivity.isCanPlay(mInfo) && TextUtils.isEmpty(url)) {
            DialogUtil.createPhoneCustomDialog(CheckPictureActivity.this,
                    null,
                    getString(R.string.fasdk_video_transcoding),
                    R.string.fasdk_video_downding,
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Marks the download as a plain one so the permission and network
                            // steps queue a download task.
                            isDowloadPicClick = true;
                            downloadPicture();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    },
                    R.string.fasdk_video_waiting,
                    new DialogInterface.OnClickListener() {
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
     * Reads position, source, album and catalog path from the extras; entryType and the search
     * flag come from plain extras. The item list is shared through PassValueUtil rather than the
     * intent. With an album present, mIsPhotoManager, the current item, the catalog type and mPath
     * are set here, and the album creator is refreshed from the server.
     */
    private void initAlbumData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            currentPosition = bundle.getInt(PHOTO_POSITION, 0);
            from = bundle.getInt(KEY_FROM, FROM_ALBUM);
            mAlbumInfo = (AlbumInfo) bundle.getSerializable(PHOTO_ALBUM);

            mPath = bundle.getString("catalog_path");
            TvLogger.d("albumInfo:" + mAlbumInfo.toString());
        }
        entryType = getIntent().getIntExtra("entryType", 0);
        mIsSearch = getIntent().getBooleanExtra("is_enabled_search", false);
        if (PassValueUtil.getValue(KEY_CONTENT_LIST_DATA) != null) {
            mContentInfoList = (List<ContentInfo>) PassValueUtil.getValue(KEY_CONTENT_LIST_DATA);
        }
        if (mAlbumInfo != null) {
            mPhotoName = mAlbumInfo.getPhotoName();
            CommonAccountInfo commonAccountInfo = mAlbumInfo.getCommonAccountInfo();
            CommonAccountInfo myPhoneAccount = UserInfoHelper.getCommonAccountInfo();
            if (commonAccountInfo != null) {
                mIsPhotoManager = commonAccountInfo.getAccount().equals(myPhoneAccount.getAccount());
            }
            if (mContentInfoList != null && mContentInfoList.size() > currentPosition) {
                mInfo = mContentInfoList.get(currentPosition);
                initContentInfo();
            }
            if (from == FROM_FILE_TAB) {
                mCatalogType = 3;
                // Example for the file tab: an empty extra path becomes the stored family file
                // catalog ID. For catalogs, that ID plus "/" plus the photo ID is used, e.g.
                // "root" and "42" give "root/42".
                mPath = !TextUtils.isEmpty(mPath) ? mPath : SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");
            } else if (from == FROM_FILE_CATALOG || from == FROM_DYNAMIC_FILE) {
                mCatalogType = 3;
                mPath = !TextUtils.isEmpty(mPath) ? mPath : SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "") + "/" + mAlbumInfo.getPhotoID();
            } else {
                mCatalogType = 1;
                mPath = Address.ALBUM_PATH_DESTCATALOGID + mAlbumInfo.getPhotoID();
            }
            LogUtilsFile.e("wxp", "mPath: " + mPath);
            queryPhotoManger(mAlbumInfo.getCloudID(), mAlbumInfo.getPhotoID());
        }
        contentSharePresenter = new ContentSharePresenter(this, this);
        mFileModel = new FileModel();
    }

    /**
     * Reloads the album so mIsPhotoManager follows the server's current creator. A failure is
     * ignored, so the value from the extras stays.
     */
    private void queryPhotoManger(String cloudID, String photoId) {
        AlbumFragmentModel model = new AlbumFragmentModel();
        //查询最新的相册信息获取创建者
        model.queryOneCloudPhoto(cloudID, photoId, new FamilyCallback<QueryCloudPhotoRsp>() {
            @Override
            public void success(QueryCloudPhotoRsp queryCloudPhotoRsp) {
                if (queryCloudPhotoRsp != null && queryCloudPhotoRsp.getCloudPhotoList() != null && queryCloudPhotoRsp.getCloudPhotoList().size() > 0) {
                    CloudPhoto cloudPhoto = (CloudPhoto) queryCloudPhotoRsp.getCloudPhotoList().get(0);
                    mAlbumInfo.setCommonAccountInfo(cloudPhoto.getCommonAccountInfo());
                    CommonAccountInfo commonAccountInfo = mAlbumInfo.getCommonAccountInfo();
                    CommonAccountInfo myPhoneAccount = UserInfoHelper.getCommonAccountInfo();
                    if (commonAccountInfo != null) {
                        mIsPhotoManager = commonAccountInfo.getAccount().equals(myPhoneAccount.getAccount());
                    }
                }
            }

            @Override
            public void failure(McloudError mcloudError, Throwable error) {
            }
        });
    }

    /**
     * Hides the original-picture button for videos and for smart album names with no dot.
     * Otherwise it shows the button unless a local original already exists, which is found through
     * a mapping of any type or the original-picture table. The progress is reset each time so a
     * new page starts at zero.
     */
    private void initCheckOriginalPicTextView() {
        String url = getFileUrlFromDB(true, 2);
        if (mInfo != null && mInfo.getContentType() != null) {
            isVideo = mInfo.getContentType().intValue() == 3;
        }
        if (isVideo || (from == FROM_SMART_ALBUM && (mInfo.getContentName() == null || mInfo.getContentName().lastIndexOf(".") < 0))) {
            mCheckOriginalPicTv.setVisibility(View.GONE);
        } else {
            mCheckOriginalPicTv.resetProgress();
            if (!TextUtils.isEmpty(url)) {
                boolean exists = FileUtils.exists(url);
                mCheckOriginalPicTv.setVisibility(exists ? View.GONE : View.VISIBLE);
                mCheckOriginalPicTv.setEnabled(!exists);
                if (!exists) {
                    if (mInfo != null) {
                        mCheckOriginalPicTv.setText(getString(R.string.fasdk_check_original_pic));
                    } else {
                        mCheckOriginalPicTv.setText(getString(R.string.fasdk_check_original_pic));
                    }
                }
            } else {
                mCheckOriginalPicTv.setVisibility(View.VISIBLE);
                mCheckOriginalPicTv.setEnabled(true);
                if (mInfo != null) {
                    mCheckOriginalPicTv.setText(getString(R.string.fasdk_check_original_pic));
                } else {
                    mCheckOriginalPicTv.setText(getString(R.string.fasdk_check_original_pic));
                }
            }
        }
    }

    /**
     * One bottom dialog serves both comment and description input. The send button is enabled only
     * while the text is non-empty, and dismissing the dialog hides the keyboard.
     */
    private void initCommentLayout() {
        descEditDialog = new DescEditDialog(this, R.style.FasdkBottomDialogStyle);
        sendDescTV = (TextView) descEditDialog.findViewById(R.id.send_dec_tv);
        sendDescTV.setOnClickListener(this);

        inputDecEdit = (EditText) descEditDialog.findViewById(R.id.input_dec_edit);
        inputDecEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.length() > 0) {
                    sendDescTV.setEnabled(true);
                } else {
                    sendDescTV.setEnabled(false);
                }
            }
        });

        descEditDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                hintKbOne();
            }
        });

    }

    /**
     * Syncs album fields from the current item. The photo ID is the parent catalog ID with the
     * album path prefix cut off, e.g. prefix + "123" gives "123". The album name is filled only if
     * still empty. mIsModifier is updated only when both accounts are known, so it may keep the
     * previous item's value.
     */
    private void initContentInfo() {
        if (mInfo != null) {
            String photoId = mInfo.getParentCatalogId();
            LogUtils.e("wxp", "photoId: " + photoId);
            if (!TextUtils.isEmpty(photoId) && photoId.contains(Address.ALBUM_PATH_DESTCATALOGID)) {
                photoId = photoId.substring(Address.ALBUM_PATH_DESTCATALOGID.length());
            }

            mAlbumInfo.setPhotoID(photoId);
            String photoName = mInfo.getPhotoName();
            if (!TextUtils.isEmpty(photoName) && TextUtils.isEmpty(mAlbumInfo.getPhotoName())) {
                mAlbumInfo.setPhotoName(photoName);
                mPhotoName = photoName;
            }
            String currentAccount = UserInfoHelper.getCommonAccountInfo().getAccount();
            if (!TextUtils.isEmpty(mInfo.modifier) && !TextUtils.isEmpty(currentAccount)) {
                mIsModifier = mInfo.modifier.equals(currentAccount);
            }

            if (mInfo.getContentType() != null) {
                isVideo = mInfo.getContentType().intValue() == 3;
            }
            initTopTitle();
        }
    }

    /**
     * For entryType 16 the index inside the album detail list is passed separately, because the
     * pager list differs from that list; otherwise the pager position is used.
     */
    private void initViewPager() {
        mAdapter = new CheckPictureAdapter(mContentInfoList, this, mPreviewPager, mAlbumInfo);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setEntryType(entryType);
        if (entryType == 16) {
            mAdapter.setIndexInAlbumDetailList(getIntent().getIntExtra("select_position", 0));
        } else {
            mAdapter.setIndexInAlbumDetailList(currentPosition);
        }
        mPreviewPager.setAdapter(mAdapter);
        mPreviewPager.setCurrentItem(currentPosition);
        mPreviewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //滑动ViewPager事件监听
                NBSActionInstrumentation.onPageSelectedEnter(position,this);
                // The reset comes first so the steps below run for the new page. updateContentInfo
                // must precede the others because they read mInfo, mPath and mCatalogType.
                isHadDelete = false;//切换图片后重置删除标记
                currentPosition = position;
                mAdapter.setIndexInAlbumDetailList(currentPosition);
                updateContentInfo();
                etContentName = null;
                showTransCodingDialog();
                initStarAndComment();
                initCheckOriginalPicTextView();
                initBottomBar();
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化获取点赞数量，评论数量
     */
    private void initStarAndComment() {
        try {
            if (mAdapter.images.size() > currentPosition) {
                mInfo = mAdapter.images.get(currentPosition);
                initContentInfo();
                //重置点赞评论数量
                mCommentCount = 0;
                mStarCount = 0;
                //获取评论数量
                mPresenter.getCommentsCount(mInfo.getContentID());
                //获取点赞数量
                mPresenter.getStarCount(mInfo.getContentID());
                //获取点赞明细，用户是否已点赞
                mPresenter.getStarDetail(mInfo.getContentID(), null, 1000, "0");

                //获取播放链接或图片链接
                String path = mPath;
                if (from != FROM_ALBUM && from != FROM_DYNAMIC_ALBUM && from != FROM_SMART_ALBUM && from != FROM_TIME_LINE && mIsSearch) {
                    path = (String) mInfo.getExtInfo().get("path");
                }
                mPresenter.getFileWatchURL(mAlbumInfo.getCloudID(), path, mInfo.getContentID(), mCatalogType);
            }
        } catch (Exception e) {
            TvLogger.d(e.toString());
        }
    }

    /**
     * 显示评论窗口
     */
    private void showCommentDialog() {

        if (!NetworkUtil.isNetWorkConnected(this)) {
            ToastUtil.show(this, getString(R.string.fasdk_create_album_network_please_check_setting));
            return;
        }
        //判断文件是否被删除
        if (isHadDelete) {
            ToastUtil.show(this, "文件不存在");
            return;
        }
        ContentInfo contentInfo = mAdapter.images.get(currentPosition);
        String contentID = contentInfo.getContentID();
        commentsPictureWindow = new CommentsPictureWindow(this, this, mAlbumInfo, mPresenter);
        // The delete request needs the comment's ID, the reply ID and the account that wrote it;
        // the confirm dialog is passed to the presenter, which leaves dismissing it to the
        // presenter side.
        commentsPictureWindow.setOnDeleteCommentListener((commentId, replyId, commentAccount) -> {

            CustomConfirmDialog customConfrimDialog = new CustomConfirmDialog(CheckPictureActivity.this, R.style.FasdkCustomDialog);
            customConfrimDialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContentInfo info = mAdapter.images.get(currentPosition);
                    mPresenter.deleteComment(info.getContentID(),
                            mAlbumInfo.getPhotoID(),
                            info.getContentID(),
                            commentId,
                            commentAccount,
                            commentAccount,
                            replyId,
                            customConfrimDialog);
                }

            });
            customConfrimDialog.setTitle(getResources().getString(R.string.fasdk_delete_photo_comment_tips));
            customConfrimDialog.setCanceledOnTouchOutside(false);
            customConfrimDialog.show();
            customConfrimDialog.setMsgVisible(View.GONE);
        });
        pictureDescribeLayout = commentsPictureWindow.getContentView().findViewById(R.id.picture_des_layout);
        pictureDescribeEt = commentsPictureWindow.getContentView().findViewById(R.id.picture_describe_et);
        pictureDesIV = commentsPictureWindow.getContentView().findViewById(R.id.picture_des_iv);
        // Not focusable so a tap does not open the keyboard in the window; taps by the uploader
        // open the shared edit dialog through onClick.
        pictureDescribeEt.setFocusable(false);
        if (mIsModifier) {
            pictureDescribeEt.setOnClickListener(this);
            pictureDesIV.setOnClickListener(this);
        }
        if (mIsModifier || !TextUtils.isEmpty(contentInfo.getContentDesc())) {
            pictureDescribeLayout.setVisibility(View.VISIBLE);
            pictureDesIV.setVisibility(mIsModifier ? View.VISIBLE : View.GONE);
            pictureDescribeEt.setEnabled(true);
            pictureDescribeEt.setText(replace(contentInfo.getContentDesc()));
        } else {
            pictureDescribeLayout.setVisibility(View.GONE);
        }


        //点赞
        mCommentsStar = (ImageView) commentsPictureWindow.getContentView().findViewById(R.id.comments_window_picture_star_img);
        mCommentsStar.setOnClickListener(this);
        mCommentsStar.setSelected(isStar);
        mCommentsStarCount = (TextView) commentsPictureWindow.getContentView().findViewById(R.id.comments_window_star_count);
        if (mCommentsStarCount != null) {
            mCommentsStarCount.setText(mStarCount + "");
        }

        //评论
        ImageView comments = (ImageView) commentsPictureWindow.getContentView().findViewById(R.id.comments_window_picture_comments_img);
        comments.setOnClickListener(this);

        //更多
        mCommentMore = (ImageView) commentsPictureWindow.getContentView().findViewById(R.id.fasdk_caiyun_comment_iv_more);
        mCommentMore.setOnClickListener(this);
        //评论数量
        mCommentsCount = (TextView) commentsPictureWindow.getContentView().findViewById(R.id.comments_window_comments_conut_tv);
        if (mCommentsCount != null) {
            // Counts above 99 are capped for the badge, e.g. 120 shows "99+", while the title
            // below always shows the full number.
            if (mCommentCount > 99) {
                mCommentsCount.setText("99+");
            } else {
                mCommentsCount.setText("" + mCommentCount);
            }
        }

        //全部评论数量
        titleCommentCount = (TextView) commentsPictureWindow.getContentView().findViewById(R.id.title_comment_count);

        titleCommentCount.setText("所有评论(" + mCommentCount + ")");


        mCommentsEdit = (EditText) commentsPictureWindow.getContentView().findViewById(R.id.act_comments_edit);
        mCommentsEdit.setHint(hint);
        mCommentsEdit.setFocusable(false);
        mCommentsEdit.setOnClickListener(this);

        commentsPictureWindow.showAsDropDown(mRlTopBar);

        mCommentLoadingView = (ImageView) commentsPictureWindow.getContentView().findViewById(R.id.loading_iv);
        mCommentLoadingView.setVisibility(View.VISIBLE);
        Animation immediately = AnimationUtils.loadAnimation(CheckPictureActivity.this, R.anim.fasdk_anim_loading);
        mCommentLoadingView.setAnimation(immediately);
        mCommentLoadingView.startAnimation(immediately);

        //获取评论详情
        mPresenter.getCommentDetail(contentID, null, 0, 20, "1");
        initStarAndComment();
    }

    /**
     * 评论回调
     *
     * @param queryCommentDetailRsp
     */
    @Override
    public void getCommentDetailSuccess(QueryCommentDetailRsp queryCommentDetailRsp) {
        if (mCommentLoadingView != null) {
            mCommentLoadingView.clearAnimation();
            mCommentLoadingView.setVisibility(View.GONE);
        }
        if (queryCommentDetailRsp != null && queryCommentDetailRsp.getResult() != null && "0".equals(queryCommentDetailRsp.getResult().resultCode) && commentsPictureWindow != null) {
            List details = queryCommentDetailRsp.getCommentDetails();
            commentsPictureWindow.initComment(Integer.parseInt(mStarCount + ""), details, isCommentSuccess);
            if (isCommentSuccess) {
                isCommentSuccess = false;
            }
            ContentInfo contentInfo = mAdapter.images.get(currentPosition);
            mPresenter.getCommentsCount(contentInfo.getContentID());
        }
    }

    @Override
    public void getCommentDetailFail() {
        if (mCommentLoadingView != null) {
            mCommentLoadingView.clearAnimation();
            mCommentLoadingView.setVisibility(View.GONE);
        }
        if (commentsPictureWindow != null) {
            commentsPictureWindow.initComment(Integer.parseInt(mStarCount + ""), null, isCommentSuccess);
            if (isCommentSuccess) {
                isCommentSuccess = false;
            }
        }
    }


    @Override
    public void commentSuccess(CommentPhotoRsp commentPhotoRsp) {
        inputDecEdit.getText().toString();
        inputDecEdit.setText("");
        if ("0".equals(commentPhotoRsp.getResult().resultCode)) {
            ContentInfo contentInfo = mAdapter.images.get(currentPosition);
            isCommentSuccess = true;
            mPresenter.getCommentDetail(contentInfo.getContentID(), null, 0, 20, "1");
            mCommentCount++;
            if (mCommentsCount != null) {
                if (mCommentCount > 99) {
                    mCommentsCount.setText("99+");
                } else {
                    mCommentsCount.setText("" + mCommentCount);
                }
            }

            if (titleCommentCount != null) {
                titleCommentCount.setText("所有评论(" + mCommentCount + ")");
            }
        }
    }

    @Override
    public void deletePictureSuccess(DeleteContentsRsp deleteContentsRsp) {
        List<String> failList = deleteContentsRsp.getFailureContIDList();
        if (failList != null && failList.size() > 0) {
            ToastUtil.showInfo(CheckPictureActivity.this,
                    R.string.fasdk_modify_photo_album_images_delete_fail,
                    1);
        } else {
            ToastUtil.showInfo(CheckPictureActivity.this,
                    R.string.fasdk_modify_photo_album_delete_comment_succese,
                    0);

            LocalBroadcastManager.getInstance(CheckPictureActivity.this).sendBroadcast(new Intent("family_dynamic_action"));
            if (mInfo != null) {
                List<String> list = new ArrayList<>();
                list.add(mInfo.getContentID());
                Intent intent = new Intent(EventTag.REFRESH_SEARCH_RESULT);
                OptionDataBean optionDataBean = new OptionDataBean(OptionDataBean.TYPE_DELETE, null, list);
                intent.putExtra("data", optionDataBean);
                LocalBroadcastManager.getInstance(CheckPictureActivity.this).sendBroadcast(intent);
            }
            List<String> deleteContIDList = deleteContentsRsp.getDeleteContIDList();
            String path = deleteContIDList.get(0);
            if (path != null) {

                // The content ID is the last segment of the first deleted path, e.g. "/a/b/123"
                // gives "123".
                int index = path.lastIndexOf("/");
                String contentId = path.substring(index + 1);

                BackUpUtil.deleteBackUpPhotoRecordByContentId(UserInfoHelper.getCommonAccountInfo().getAccount(), contentId);
            }
            // Set before the list changes; onPageSelected does not fire for the removal, and the
            // refresh below still runs on the next item at the same index.
            isHadDelete = true;
            mAdapter.images.remove(currentPosition);
            if (mAdapter.images.size() == 0) {
                setResultBack();
                finish();
                return;
            }
            mAdapter.notifyDataSetChanged();
            updateContentInfo();
            initStarAndComment();
            initBottomBar();
            setResultBack();
        }
    }

    @Override
    public void deleteCommentSuccess(CommentPhotoRsp commentPhotoRsp) {
        if ("0".equals(commentPhotoRsp.getResult().resultCode)) {
            mCommentCount--;
            if (mCommentsCount != null) {
                if (mCommentCount > 99) {
                    mCommentsCount.setText("99+");
                } else {
                    mCommentsCount.setText("" + mCommentCount);
                }
            }
            if (titleCommentCount != null) {
                titleCommentCount.setText("所有评论(" + mCommentCount + ")");
            }
            if (commentsPictureWindow != null) {
                commentsPictureWindow.updateCommentAdapter();
            }
        }
    }

    @Override
    public void exitAlbum() {
        DialogUtil.showIKnowDialog(this, "退出通知", getResources().getString(R.string.fasdk_delete_two), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.putExtra("is_exit_album", true);
                setResult(RESULT_OK, intent);
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).show();
    }

    @Override
    public void StarSuccess(VotePhotoRsp votePhotoRsp) {
        isClickStarBtn = true;
        mStarCount = isStar ? mStarCount + 1 : mStarCount - 1;
        mStarCount = mStarCount <= 0 ? 0 : mStarCount;
        if (mCommentsStarCount != null) {
            mCommentsStarCount.setText("" + mStarCount);
        }
    }

    @Override
    public void Starfailed() {
        isClickStarBtn = true;
        isStar = !isStar;
        if (mCommentsStar != null) {
            mCommentsStar.setSelected(isStar);
        }
    }

    @Override
    public void getCommentsCountSuccess(QueryCommentSummaryRsp queryCommentSummaryRsp) {
        if (queryCommentSummaryRsp.getResult() != null && "0".equals(queryCommentSummaryRsp.getResult().resultCode)) {
            List<CommentSummary> commentSummaries = queryCommentSummaryRsp.getCommentSummaries();
            if (commentSummaries.size() > 0) {
                mCommentCount = commentSummaries.get(0).getCommentCount();
            } else {
                mCommentCount = 0;
            }
            if (mCommentsCount != null) {
                if (mCommentCount > 99) {
                    mCommentsCount.setText("99+");
                } else {
                    mCommentsCount.setText("" + mCommentCount);
                }
            }

            if (titleCommentCount != null) {
                titleCommentCount.setText("所有评论(" + mCommentCount + ")");
            }
        }
    }

    @Override
    public void getStarCountSuccess(QueryVoteSummaryRsp queryVoteSummaryRsp) {
        if (queryVoteSummaryRsp.getResult() != null && queryVoteSummaryRsp.getResult() != null && "0".equals(queryVoteSummaryRsp.getResult().resultCode)) {
            if (queryVoteSummaryRsp.getVoteSummaries().size() > 0) {
                mStarCount = ((VoteSummary) queryVoteSummaryRsp.getVoteSummaries().get(0)).getVoteCount();
            } else {
                mStarCount = 0;
            }
            if (mCommentsStarCount != null) {
                mCommentsStarCount.setText("" + mStarCount);
            }
        }
    }

    @Override
    public void getStarDetailSuccese(QueryVoteDetailRsp queryVoteDetailRsp) {
        if (queryVoteDetailRsp.getResult() != null && queryVoteDetailRsp.getResult() != null && "0".equals(queryVoteDetailRsp.getResult().resultCode)) {
            List<VoteDetail> details = queryVoteDetailRsp.getVoteDetails();
            isStar = details != null && details.size() != 0;
            if (mCommentsStar != null) {
                mCommentsStar.setSelected(isStar);
            }
        }
    }

    /**
     * 获取文件链接失败：文件已删除或无权访问时提示并退出
     *
     * @param errorcode
     */
    @Override
    public void getFileWatchUrlFail(String errorcode) {
        // Only these four codes close the page; any other failure is ignored and the page stays
        // usable. isFinishing guards against showing a dialog on a closing page.
        if ("1809111402".equals(errorcode) ||
                "1809011607".equals(errorcode) ||
                "1809012303".equals(errorcode) ||//家庭云已被删除
                "1809011501".equals(errorcode)) {//您已经被移出家庭

            if (isFinishing()) {
                return;
            }

            // Marks the item gone and sets the result before the dialog, so the caller refreshes
            // even if the user leaves another way.
            isHadDelete = true;
            setResultBack();

            //显示一个确定按钮
            CustomConfirmDialog customConfrimDialog = new CustomConfirmDialog(this, R.style.FasdkCustomDialog);
            customConfrimDialog.setOnPositiveListener(v -> {
                customConfrimDialog.dismiss();
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            customConfrimDialog.setConfirm("知道了");
            customConfrimDialog.setMsg("该相片已删除，无法查看啦");
            customConfrimDialog.setCanceledOnTouchOutside(false);
            customConfrimDialog.show();

            // The dialog is reduced to a message and a single bold confirm button: the title is
            // emptied, and the cancel button and its divider are hidden when present.
            TextView modify_photo_dialog_title_tv = (TextView) customConfrimDialog.findViewById(R.id.modify_photo_dialog_title_tv);
            modify_photo_dialog_title_tv.setText("");

            TextView cancelIv = (TextView) customConfrimDialog.findViewById(R.id.callback_dialog_tv_negate);
            View cancelView = customConfrimDialog.findViewById(R.id.callback_dialog_tv_dividers);

            if (cancelIv != null) {
                cancelIv.setVisibility(View.GONE);
            }
            if (cancelView != null) {
                cancelView.setVisibility(View.GONE);
            }

            TextView confirmIv = (TextView) customConfrimDialog.findViewById(R.id.callback_dialog_tv_positive);
            if (confirmIv != null) {
                confirmIv.setTextColor(Color.parseColor("#0065F2"));
                confirmIv.getPaint().setFakeBoldText(true);
            }
        }
    }

    @Override
    public void getFileWatchUrlSuc(CloudContent cloudContent) {
        isHadDelete = false;
        if (cloudContent != null) {
            mTopBarTitle.setText(cloudContent.getContentName());
            if (from == FROM_ALBUM || from == FROM_DYNAMIC_ALBUM || from == FROM_TIME_LINE) {
                mInfo.setContentDesc(cloudContent.getContentDesc());
                desc = cloudContent.getContentDesc();

                if (!TextUtils.isEmpty(cloudContent.getTreeInfo()) && TextUtils.isEmpty(mAlbumInfo.getPhotoName())) {
                    try {
                        int indexOf = cloudContent.getTreeInfo().indexOf("/");
                        int lastIndexOf = cloudContent.getTreeInfo().lastIndexOf("/");
                        String photoName = cloudContent.getTreeInfo().substring(indexOf + 1, lastIndexOf);
                        mAlbumInfo.setPhotoName(photoName);
                        if (TextUtils.isEmpty(mPhotoName)) {
                            mPhotoName = photoName;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            if (from == FROM_DYNAMIC_FILE) {
                // For dynamic file items the second-to-last segment names the folder, e.g.
                // "a/b/c/img" gives "c"; paths with three or fewer segments keep the old name.
                String[] split = cloudContent.getTreeInfo().split("/");
                if (split.length > 3) {
                    mPhotoName = split[split.length - 2];
                }
            }


        }

    }

    @Override
    public void getDownLoadFileUrlSuccess(String taskId, String savePath, GetDownloadFileURLRsp getDownloadFileURLRsp) {
        if (getDownloadFileURLRsp != null && getDownloadFileURLRsp.getResult() != null && getDownloadFileURLRsp.getResult().resultCode != null && getDownloadFileURLRsp.getResult().resultCode.equals("0")) {
            if (getDownloadFileURLRsp.getDownloadURL() != null) {
                DownloadManager.getInstance().execute(CheckPictureActivity.this, taskId, getDownloadFileURLRsp.getDownloadURL(), getDownloadFileURLRsp.getDownloadURL(), savePath, null, true, new MyDownLoadListener(taskId));
            } else {
                // With no URL the pager is unlocked first, because the job has nothing to fetch
                // and progress may never arrive.
                if (isCheckOriginalPicClick) {
                    mPreviewPager.setSlideEnable(true);
                }
                DownloadManager.getInstance().execute(CheckPictureActivity.this, taskId, null, null, savePath, null, true, new MyDownLoadListener(taskId));
            }
        } else if (getDownloadFileURLRsp != null && getDownloadFileURLRsp.getResult() != null && getDownloadFileURLRsp.getResult().resultCode != null) {
            String resultCode = getDownloadFileURLRsp.getResult().resultCode;
            if ("1809111402".equals(resultCode)) {
                ToastUtil.show(CheckPictureActivity.this, getString(R.string.fasdk_download_picture_error_picture_has_delete));
            } else if ("1809010116".equals(resultCode)) {
                if (mCatalogType == 1) {
                    ToastUtil.show(CheckPictureActivity.this, getString(R.string.fasdk_download_picture_error_album_has_delete));
                } else {
                    ToastUtil.show(CheckPictureActivity.this, getString(R.string.fasdk_download_picture_error_catalog_has_delete));
                }
            } else if ("1809012303".equals(resultCode)) {
                ToastUtil.show(CheckPictureActivity.this, getString(R.string.fasdk_download_picture_error_family_has_delete));
            } else {
                ToastUtil.show(CheckPictureActivity.this, getString(R.string.fasdk_modify_photo_album_download_fail_please_retry));
            }
            isCheckOriginalPicClick = false;
            setDownloadErrorStatus(taskId, getDownloadFileURLRsp.getDownloadURL(), false);
        } else {
            isCheckOriginalPicClick = false;
            setDownloadErrorStatus(taskId, savePath, true);
        }

    }

    @Override
    public void getFileDownloadUrlSuccess(String taskId, String savePath, GetFileDownloadRsp getFileDownloadRsp) {
        if (getFileDownloadRsp != null && getFileDownloadRsp.getResult() != null && getFileDownloadRsp.getResult().resultCode != null && getFileDownloadRsp.getResult().resultCode.equals("0")) {
            if (getFileDownloadRsp.getDownloadURL() != null) {
                DownloadManager.getInstance().execute(CheckPictureActivity.this, taskId, getFileDownloadRsp.getDownloadURL(), getFileDownloadRsp.getDownloadURL(), savePath, null, true, new MyDownLoadListener(taskId));
            } else {
                if (isCheckOriginalPicClick) {
                    mPreviewPager.setSlideEnable(true);
                }
                DownloadManager.getInstance().execute(CheckPictureActivity.this, taskId, null, null, savePath, null, true, new MyDownLoadListener(taskId));
            }
        } else if (getFileDownloadRsp != null && getFileDownloadRsp.getResult() != null && getFileDownloadRsp.getResult().resultCode != null) {
            String resultCode = getFileDownloadRsp.getResult().resultCode;
            if ("1809111402".equals(resultCode)) {
                ToastUtil.show(CheckPictureActivity.this, getString(R.string.fasdk_download_picture_error_picture_has_delete));
            } else if ("1809010116".equals(resultCode)) {
                if (mCatalogType == 1) {
                    ToastUtil.show(CheckPictureActivity.this, getString(R.string.fasdk_download_picture_error_album_has_delete));
                } else {
                    ToastUtil.show(CheckPictureActivity.this, getString(R.string.fasdk_download_picture_error_catalog_has_delete));
                }
            } else if ("1809012303".equals(resultCode)) {
                ToastUtil.show(CheckPictureActivity.this, getString(R.string.fasdk_download_picture_error_family_has_delete));
            } else {
                ToastUtil.show(CheckPictureActivity.this, getString(R.string.fasdk_modify_photo_album_download_fail_please_retry));
            }
            isCheckOriginalPicClick = false;
            setDownloadErrorStatus(taskId, getFileDownloadRsp.getDownloadURL(), false);
        } else {
            isCheckOriginalPicClick = false;
            setDownloadErrorStatus(taskId, savePath, true);
        }
    }


    /**
     * Restores the UI after a failed download: the pager is unlocked, the item's progress bar
     * hidden and the original-picture button re-enabled. For an original-picture load a network
     * toast is shown unless the item was deleted, then it returns early and leaves the other two
     * flags as they are. The last two flags are cleared even on a finishing page.
     */
    private void setDownloadErrorStatus(String taskId, String request, boolean isNetWorkError) {

        if (!isFinishing()) {
            mPreviewPager.setSlideEnable(true);
            mAdapter.hideProgressBar(taskId);
            if (mCheckOriginalPicTv.getVisibility() == View.VISIBLE) {
                if (mInfo != null) {
                    mCheckOriginalPicTv.setText(getString(R.string.fasdk_check_original_pic));
                } else {
                    mCheckOriginalPicTv.setText(getString(R.string.fasdk_check_original_pic));
                }
                mCheckOriginalPicTv.setEnabled(true);
            }
            if (isCheckOriginalPicClick) {
                if (!isHadDelete) {
                    ToastUtil.showInfo(this, "网络异常，加载失败", 1);
                }
                isHadDelete = false;
                isCheckOriginalPicClick = false;
                return;
            }

            if (isNetWorkError) {
                ToastUtil.showInfo(this, R.string.fasdk_modify_photo_album_download_fail_please_retry, 1);
            }
        }
        TvLogger.i("CheckPictureAct", "下载失败 taskId: " + request);
        isSharePicClick = false;
        isDowloadPicClick = false;
    }

    /**
     * 隐藏或者显示title头布局
     *
     * @param flag
     */
    private void hideOrShowTitleBar(boolean flag) {
        if (flag) {
            Animation in = AnimationUtils.loadAnimation(CheckPictureActivity.this, R.anim.fasdk_check_title_in);
            mRlTopBar.startAnimation(in);
            mRlTopBar.setVisibility(View.VISIBLE);
        } else {
            Animation in = AnimationUtils.loadAnimation(CheckPictureActivity.this, R.anim.fasdk_check_title_out);
            mRlTopBar.startAnimation(in);
            mRlTopBar.setVisibility(View.GONE);
        }
    }

    public ContentInfo getContentInfo() {
        return mAdapter.images.get(currentPosition);
    }


    /**
     * 检查权限
     *
     * @return ....
     */
    public boolean checkPermissions() {
        return ContextCompat.checkSelfPermission(CheckPictureActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == 0;
    }



    /**
     * 申请权限结果跳转
     *
     * @param requestCode 请求码
     * @param permissions 权限数组
     * @param grantResults 结果数组
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The grant array is not read; the permission is checked again, so a partial grant still
        // counts when the read permission is held.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == READ_EXTERNAL_PERMISSION_CODE || requestCode == DOWNLOAD_PICTURE_PERMISSION_CODE) {
            boolean bResult = checkPermissions();
            if (bResult) {
                if (requestCode == DOWNLOAD_PICTURE_PERMISSION_CODE) {
                    getNetworkType();
                }

            } else {
                //权限拒绝
                handlePermissionNeverAskAgain();
            }
        }

    }

    /**
     * 处理权限禁止后，再次打开提示跳转到系统设置页面
     */
    private void handlePermissionNeverAskAgain(){
        DialogUtil.createPhoneInviteDialog(CheckPictureActivity.this,
                getResources().getString(R.string.fasdk_storage_permission_dilog_title),
                getResources().getString(R.string.fasdk_storage_permission_dilog_message),
                R.string.fasdk_go_setting,
                (listener0, which0) -> {
                    try {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                .setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, READ_EXTERNAL_PERMISSION_CODE);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        startActivityForResult(intent, READ_EXTERNAL_PERMISSION_CODE);
                    }

                    SensorsDataAutoTrackHelper.trackDialog(listener0, which0);
                },
                R.string.fasdk_picture_cancel,
                (listener1, which1) -> {
                    SensorsDataAutoTrackHelper.trackDialog(listener1, which1);
                }).show();
    }


    /**
     * State 0 downloads at once when the user chose "always" before or the file is within the size
     * limit, as a one-time transfer; otherwise it asks through the cellular confirm dialog. State
     * 1 downloads with no restriction. Any other state clears the flags and reports no network.
     */
    private void getNetworkType() {
        if (NetworkUtil.getNetWorkState(this) == 0) {
            boolean isAlwaysDownloadChoose = SharedPreferenceFamilyUtil.getBoolean("fasdk_download_setting_flag", false);
            if (isAlwaysDownloadChoose || isFileSmallerThan10(mContentInfoList.get(currentPosition))) {
                isWaitNet = false;
                isOnlyOne = true;
                onDownloadPictureRequestPermissionSuccess();
            } else {
                showTrans4gConfirmDialog();
            }
        } else if (NetworkUtil.getNetWorkState(this) == 1) {
            isWaitNet = false;
            isOnlyOne = false;
            onDownloadPictureRequestPermissionSuccess();
        } else {
            isDowloadPicClick = false;
            isSharePicClick = false;
            ToastUtil.showInfo(CheckPictureActivity.this, R.string.fasdk_create_album_network_please_check_setting, 1);
        }
    }

    /**
     * 弹出4g网络警告框
     */
    private void showTrans4gConfirmDialog() {
        TransInCellularConfirmDialog dialog = new TransInCellularConfirmDialog(this, R.style.dialog);
        dialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {
            @Override
            public void onOnlyWiFiClick() {
                isWaitNet = true;
                isOnlyOne = false;
                onDownloadPictureRequestPermissionSuccess();
            }

            @Override
            public void onAlwaysClick() {
                SharedPreferenceFamilyUtil.putBoolean("fasdk_download_setting_flag", true);
                isWaitNet = false;
                isOnlyOne = false;
                onDownloadPictureRequestPermissionSuccess();
            }

            @Override
            public void onOnlyThisOnceClick() {
                isWaitNet = false;
                isOnlyOne = true;
                onDownloadPictureRequestPermissionSuccess();
            }

            @Override
            public void cancel() {
                isSharePicClick = false;
                isDowloadPicClick = false;
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * The limit comes from remote config, with DOWN_SIZE_LIMIT as default and fallback. The limit
     * itself still passes. Example: 12,000,000 bytes against 10,485,760 gives false, so the
     * confirm dialog is shown.
     */
    private boolean isFileSmallerThan10(ContentInfo contentInfo) {
        boolean isSmaller10 = true;
        long size = contentInfo.getContentSize();
        long sizeLimit;
        try {
            sizeLimit = Long.parseLong(CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(DOWN_SIZE_LIMIT)));
        } catch (Exception e) {
            sizeLimit = DOWN_SIZE_LIMIT;
        }
        if (size > sizeLimit) {
            isSmaller10 = false;
        }
        return isSmaller10;
    }

    /**
     * 动态权限 请求 后回调
     */

    @OnMPermissionGranted(READ_EXTERNAL_PERMISSION_CODE)
    public void onPickContactRequestPermissionSuccess() {
    }

    @OnMPermissionDenied(READ_EXTERNAL_PERMISSION_CODE)
    public void onPickContactRequestPermissionDeny() {
    }

    @OnMPermissionNeverAskAgain(READ_EXTERNAL_PERMISSION_CODE)
    public void onPickContactRequestPermissionNeverAskAgain() {
        handlePermissionNeverAskAgain();
    }

    /**
     * 动态权限 请求 后回调
     */

    @OnMPermissionGranted(DOWNLOAD_PICTURE_PERMISSION_CODE)
    public void onDownloadPictureRequestPermissionSuccess() {
        if (isCheckOriginalPicClick || isSharePicClick) {
            if (isCheckOriginalPicClick) {
                mPreviewPager.setSlideEnable(false);
                mCheckOriginalPicTv.setEnabled(false);
                mCheckOriginalPicTv.resetProgress();
            } else {
                if (isDowloadPicClick) {
                    ToastUtil.showInfo(this, "开始下载", 0);
                }
                if (mContentInfoList != null && mContentInfoList.size() > currentPosition) {
                    mInfo = mContentInfoList.get(currentPosition);
                }
                // Resyncs mInfo first so the progress bar and the request below belong to the item
                // on screen.
                mAdapter.setmRoundProgressBar(1, mInfo.getContentID());
            }

            generateFile(isCheckOriginalPicClick);
            mPresenter.getFileDownloadUrl(mInfo.getContentName(), mInfo.getContentID(), mPath, mAlbumInfo.getCommonAccountInfo(), mAlbumInfo.getCloudID(), mCatalogType);

        } else if (isDowloadPicClick) {
            addDownTask();
        }
    }

    @OnMPermissionDenied(DOWNLOAD_PICTURE_PERMISSION_CODE)
    public void onDownloadPictureRequestPermissionFailed() {
        isSharePicClick = false;
        isDowloadPicClick = false;
    }

    @OnMPermissionNeverAskAgain(DOWNLOAD_PICTURE_PERMISSION_CODE)
    public void onDownloadPictureRequestPermissionNeverAskAgain() {
        isSharePicClick = false;
        isDowloadPicClick = false;
        ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_open_camera), 1);
    }

    /**
     * Queues the current item with DownLoadUtils, which stores it under its own download path;
     * completion comes back through OnDownloadCompleteReceiver. The request carries everything the
     * queue needs to show and save the item, plus the cellular choice from isWaitNet and
     * isOnlyOne.
     */
    private void addDownTask() {
        if (!NetworkUtil.checkNetwork(CheckPictureActivity.this)) {
            showNotNetView();
            return;
        }
        GetDownloadFileURLReq getDownloadFileURLReq = new GetDownloadFileURLReq();
        getDownloadFileURLReq.setContentID(mInfo.getContentID());
        getDownloadFileURLReq.setPath(mPath);
        getDownloadFileURLReq.setCatalogType(mCatalogType);
        getDownloadFileURLReq.setContentName(mInfo.getContentName());
        getDownloadFileURLReq.setThumbUrl(mInfo.getThumbnailURL());
        getDownloadFileURLReq.setCloudType(1);
        getDownloadFileURLReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        getDownloadFileURLReq.setCloudID(mAlbumInfo.getCloudID());
        getDownloadFileURLReq.contentSize=mInfo.getContentSize();
        getDownloadFileURLReq.setDate(mInfo.getUploadTime());
        getDownloadFileURLReq.setContentType(mInfo.getContentType());
        DownLoadUtils.getInstance().addDownTask(getDownloadFileURLReq, DownLoadUtils.getInstance().getDownLoadPath(CheckPictureActivity.this), isWaitNet, isOnlyOne);

        runOnUiThread(() -> ToastUtil.showInfo(this, "已添加至下载列表", 0));
    }

    /**
     * Original pictures go to a folder in the app's external cache, other files to a folder on
     * external storage. mkdirs is tried first, and mkdir when it returns false, e.g. when the
     * folder already exists.
     */
    private void generateFile(boolean isOriginalPicture) {
        String savePath;
        if (isOriginalPicture) {
            savePath = getExternalCacheDir().getPath() + "/mPictrue";
        } else {
            savePath = Environment.getExternalStorageDirectory().getPath() + "/和彩云";
        }
        File rootFile = new File(savePath);
        boolean b = rootFile.mkdirs();
        if (!b) {
            rootFile.mkdir();
        }
        DownLoadConfig config = new DownLoadConfig.Builder()
                .setThreadCount(3)
                .setSaveFilePath(rootFile.getPath() + "/").build();

    }

    @Override
    public void shareContentSuccess(ContentShareRsp contentShareRsp) {
        hideLoadingView();
        switch (shareChannel) { //1 微信好友，2 朋友圈
            case 1:
                boolean granted = checkPermissions();

                if (granted) {
                    boolean isPhoto = mContentInfoList.get(currentPosition).getContentType() == null || mContentInfoList.get(currentPosition).getContentType() == 1;

                    WxShareUtil.handleWxShare(this, contentShareRsp, mPhotoName, mContentInfoList.get(currentPosition).getBigthumbnailURL(), mLoadingView, isPhoto);
                } else {
                    PermissionDeniedDialog dialog = new PermissionDeniedDialog(CheckPictureActivity.this, "", "", new PermissionDeniedDialog.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            requestPermissions(READ_EXTERNAL_PERMISSION_CODE);
                        }
                    });
                    dialog.show();
                }

                break;
            case 2:
                shareWechatTimeline(contentShareRsp);
                break;
            default:
                break;
        }
    }

    @Override
    public void contentReViewSuc(boolean isComment) {
        if (isComment) {
            ContentInfo info = mAdapter.images.get(currentPosition);
            mPresenter.commentPicture(info.getContentID(), mAlbumInfo.getPhotoID(), "1", inputDecEdit.getText().toString(), "");
            descEditDialog.dismiss();
        } else {
            sendDesc();
        }
    }

    @Override
    public void contentReviewFail() {
        hideLoadingView();
    }

    @Override
    public void modifyDescSuc(ModifyContentInfoRsp rsp) {
        hideLoadingView();
        ToastUtil.showInfo(this, R.string.fasdk_modify_family_cloud_success, 0);
        ContentInfo info = mAdapter.images.get(currentPosition);
        info.setContentDesc(desc);
        info.setContentName(rsp.getUpdateContentInfoRes().getContentName());

        if (!TextUtils.isEmpty(etContentName)) {
            mTopBarTitle.setText(rsp.getUpdateContentInfoRes().getContentName());
            etContentName = null;
        }
        if (inputDecEdit != null) {
            inputDecEdit.setText("");
        }
        if (pictureDescribeEt != null) {
            pictureDescribeEt.setText(replace(info.getContentDesc()));
        }


        if (mInfo != null) {
            List<String> list = new ArrayList<>();
            list.add(mInfo.getContentID());
            Intent intent = new Intent(EventTag.REFRESH_SEARCH_RESULT);
            OptionDataBean optionDataBean = new OptionDataBean(OptionDataBean.TYPE_RENAME, null, list, rsp.getUpdateContentInfoRes().getContentName());
            intent.putExtra("data", // 重命名，更新相应的数据
                    optionDataBean);
            LocalBroadcastManager.getInstance(CheckPictureActivity.this).sendBroadcast(intent);

        }
    }

    @Override
    public void modifyDescFail(String resCode) {
        hideLoadingView();
        ToastUtil.showInfo(this, resCode, 1);
    }

    @Override
    public void shareContentFailure(String resultCode) {
        mLoadingView.hideLoading();
        String dialogTitle = "";
        if ("1809010116".equals(resultCode)) {
            dialogTitle = getResources().getString(R.string.fasdk_album_not_exist_no_share);
        } else if ("1809012303".equals(resultCode)) {
            dialogTitle = getResources().getString(R.string.fasdk_family_cloud_not_exist_no_share);
        } else if ("1809011501".equals(resultCode)) {
            dialogTitle = getResources().getString(R.string.fasdk_member_moved_no_share);
        } else if ("1809011402".equals(resultCode)) {
            dialogTitle = getResources().getString(R.string.fasdk_share_file_not_exist);
            ToastUtil.showInfo(getApplicationContext(), dialogTitle, 1);
            return;
        }
        if (!TextUtils.isEmpty(dialogTitle)) {
            DialogUtil.showIKnowDialog(CheckPictureActivity.this, "", dialogTitle, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction("fasdk_change_family_cloud");
                    sendBroadcast(intent);

                    Intent intent1 = new Intent();
                    intent1.putExtra("is_exit_album", true);
                    setResult(RESULT_OK, intent1);
                    finish();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }).show();
        } else {
            ToastUtil.showInfo(getApplicationContext(), resultCode, 1);
        }
    }

    @Override
    public void showFail() {
        hideLoadingView();
        ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_share_error_other), 1);
    }

    @Override
    public void showLoadView(String message) {
        mLoadingView.showLoading(message);
    }

    @Override
    public void hideLoadingView() {
        mLoadingView.hideLoading();
    }

    @Override
    public void showNotNetView() {
        if (mCheckOriginalPicTv != null && mCheckOriginalPicTv.getVisibility() == View.VISIBLE) {
            if (mInfo != null) {
                mCheckOriginalPicTv.setText(getString(R.string.fasdk_check_original_pic));
            } else {
                mCheckOriginalPicTv.setText(getString(R.string.fasdk_check_original_pic));
            }
            isCheckOriginalPicClick = false;
            mCheckOriginalPicTv.setEnabled(true);
        }
        if (mCommentLoadingView != null) {
            mCommentLoadingView.clearAnimation();
            mCommentLoadingView.setVisibility(View.GONE);
        }
        mPreviewPager.setSlideEnable(true);
        ToastUtil.showInfo(this, R.string.fasdk_create_album_network_please_check_setting, 1);
    }

    @Override
    public void itemClickListener() {
        if (isOrientationLandscape) {
            return;
        }
        isShowTitleBar = !isShowTitleBar;
        hideOrShowTitleBar(isShowTitleBar);
    }

    @Override
    public void itemLongClickListener() {
        List<String> list = new ArrayList<>();
        // 下载至本地
        list.add(getString(R.string.fasdk_menu_download_to_local));
        // 添加到其他相册
        list.add(getString(R.string.fasdk_menu_add_to_other_album));
        if (mIsModifier || mIsPhotoManager) {
            list.add(getString(R.string.fasdk_menu_delete_this_photo));
        }
        CustomMenuDialog menuDialog = new CustomMenuDialog(this, list);
        menuDialog.show();
        CustomMenuAdapter menuAdapter = menuDialog.getCustomMenuAdapter();
        if (menuAdapter != null) {
            menuAdapter.setCustomMenuItemClickListener(new CustomMenuAdapter.CustomMenuItemClickListener() {
                @Override
                public void itemClickListener(int position) {
                    if (position == 0) {
                        // Ignored while an original-picture or share download runs.
                        if (isCheckOriginalPicClick || isSharePicClick) {
                            return;
                        }
                        isDowloadPicClick = true;
                        downloadPicture();
                    } else if (position == 1) {
                        //添加到其他相册
                        showAddToOtherDialog();
                    } else if (position == 2) {
                        //删除这张照片
                        deletePicture();
                    }
                    menuDialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_SELECT_CATALOG) {
            CloudCatalogInfo catalogInfo = (CloudCatalogInfo) data.getSerializableExtra("select_catalog_info");
            if (catalogInfo == null) {
                if (data.getBooleanExtra("is_no_family", false)) {
                    handleNoFamily(null);
                } else if (data.getBooleanExtra("create_catalog_result", false)) {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_TAB));
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_CATALOG));
                }
                return;
            }
            conpyFile(data.getStringExtra("select_catalog_path"), data.getBooleanExtra("create_catalog_result", false));
        } else if (requestCode == REQUEST_CODE_JUMP_LOCATION) {
            String path = mPath;
            if (from != FROM_ALBUM && from != FROM_DYNAMIC_ALBUM && from != FROM_SMART_ALBUM && from != FROM_TIME_LINE && mIsSearch) {
                path = (String) mInfo.getExtInfo().get("path");
            }
            mPresenter.getFileWatchURL(mAlbumInfo.getCloudID(), path, mInfo.getContentID(), mCatalogType);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.iv_picture_location) {
            location();
        } else if (id == R.id.check_original_picture_tv) {
            // Fast double taps and taps while another download runs are ignored.
            if (DoubleClickUtils.isFastDoubleClick() || isDowloadPicClick || isSharePicClick) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            //判断文件是否被删除
            if (isHadDelete) {
                ToastUtil.show(this, "文件不存在");
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            CaiYunLogUploadUtils.sendPoint(this, "Android.Picture.DetailPage.ArtworkBtn.Click", (from == FROM_DYNAMIC_ALBUM || from == FROM_DYNAMIC_FILE) ? "Type:11" : (from == FROM_ALBUM || from == FROM_TIME_LINE) ? "Type:12" : "Type:13");
            // isWaitNet is cleared so the original loads now instead of waiting for Wi-Fi.
            isCheckOriginalPicClick = true;
            isWaitNet = false;
            downloadPicture();
        } else if (id == R.id.act_comments_edit || id == R.id.comments_window_picture_comments_img) {
            editType = TYPE_EDIT_DIALOG_COMMENT;
            showEditDialog();
        } else if (id == R.id.picture_describe_et || id == R.id.picture_des_iv) {
            if (isHadDelete) {
                ToastUtil.show(this, "文件不存在");
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            ContentInfo info = mAdapter.images.get(currentPosition);
            if (!TextUtils.isEmpty(info.getContentDesc())) {
                inputDecEdit.setText(info.getContentDesc());
                inputDecEdit.setSelection(info.getContentDesc().length());
            }
            editType = TYPE_EDIT_DIALOG_DESC;//编辑图片描述

            showEditDialog();
        } else if (id == R.id.send_dec_tv) {
            String decContent = inputDecEdit.getText().toString();
            if (!TextUtils.isEmpty(decContent)) {
                // Sends the text for content review first; contentReViewSuc then posts a comment
                // or a description depending on editType.
                mPresenter.contentReView(editType == TYPE_EDIT_DIALOG_COMMENT, decContent);
            }
            hintKbOne();
        } else if (id == R.id.comments_window_picture_star_img) {
            if (DoubleClickUtils.isFastDoubleClick()) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            //判断文件是否被删除
            if (isHadDelete) {
                ToastUtil.show(this, "文件不存在");
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (isClickStarBtn) {
                isClickStarBtn = false;
                isStar = !isStar;
                ContentInfo contentInfo = mAdapter.images.get(currentPosition);
                if (mCommentsStar != null) {
                    mCommentsStar.setSelected(isStar);
                }
                // "1" adds a like and "2" removes it; the icon already shows the new state, and
                // Starfailed reverts it on error.
                mPresenter.starPicture(contentInfo.getContentID(), mAlbumInfo.getPhotoID(), isStar ? "1" : "2");
            }
        } else if (id == R.id.fasdk_caiyun_comment_iv_more) {
            if (commentsPictureWindow != null) {
                // The comment window is closed first so the bottom dialog is not stacked on top of
                // it.
                commentsPictureWindow.dismiss();
            }
            showBottomBarDialog();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected CheckPicturePresenter initAttachPresenter() {
        return new CheckPicturePresenter();
    }

    @Override
    protected ICheckPictureView initAttachView() {
        return this;
    }

    private void showAddToOtherDialog() {
        AddToOtherDialog.show(this, AddToOtherDialog.ALBUM, new AddToOtherDialog.AddToOtherListener() {
            @Override
            public void onFamilyFolderClick() {
                addToAlbum();
            }

            @Override
            public void onPersonalCloudClick() {
                addToPersonalCloud();
            }
        });

    }

    private void addToAlbum() {
        // Only the current item is copied. The album detail cache receives a new list holding it,
        // and AddToOtherAlbumActivity reads the selection from there.
        List<ContentInfo> contentInfoList = new ArrayList<>();
        contentInfoList.add(mContentInfoList.get(currentPosition));
        if (contentInfoList.size() <= 0) {
            return;
        }
        Intent intent = new Intent(CheckPictureActivity.this, AddToOtherAlbumActivity.class);
        AlbumDetailCache.getInstance().setSelectContentList(new ArrayList<>(contentInfoList));
        intent.putExtra("AlbumInfo", mAlbumInfo);
        intent.putExtra("intent_is_batch", false);
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isOrientationLandscape = true;
            hideOrShowTitleBar(false);
            if (commentsPictureWindow != null) {
                commentsPictureWindow.dismiss();
            }
            if (mBottomBarDialog != null && mBottomBarDialog.isShowing()) {
                mBottomBarDialog.dismiss();
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isOrientationLandscape = false;
            hideOrShowTitleBar(isShowTitleBar);
        }

        handleShareDialogConfiguration(newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }


    /**
     * 分享的时候旋转屏幕
     *
     * @param orientation 当前屏幕方向
     */
    private void handleShareDialogConfiguration(int orientation) {
        if (shareDialogIsOpen) {
            if (mPopupWindow == null) {
                shareDialogIsOpen = false;
                return;
            }


            // Dismissing runs the old dismiss listener, which clears shareDialogIsOpen; it is set
            // back to true after the new popup is shown.
            mPopupWindow.dismiss();

            boolean isPhoto = mContentInfoList.get(currentPosition).getContentType() == null || mContentInfoList.get(currentPosition).getContentType() == 1;

            mPopupWindow = WxShareUtil.showShareToFriendGroupPopupWindow(CheckPictureActivity.this, mContentInfoList.get(currentPosition).getBigthumbnailURL(), isPhoto ?
                    getResources().getString(R.string.fasdk_share_you_some_photo2) : getResources().getString(R.string.fasdk_share_you_some_video), shareBitmap, false, 0, mLoadingView, R.id.root_rl, isPhoto, new ShareListener(), expiredTime);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WxShareUtil.setBackgroundAlpha(CheckPictureActivity.this, 1f);
                    shareDialogIsOpen = false;
                }
            });
            shareDialogIsOpen = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,CheckPictureActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The empty intent only tells the caller that its list changed.
     */
    private void setResultBack() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
    }

    /**
     * 显示图片描述或评论的输入对话框
     */
    private void showEditDialog() {
        // Description mode keeps any text onClick filled in so the current description can be
        // edited; comment mode clears the field.
        if (editType == TYPE_EDIT_DIALOG_DESC) {
            inputDecEdit.setHint("这一刻的想法...");
            inputDecEdit.setFocusable(true);
            descEditDialog.show();
        } else if (editType == TYPE_EDIT_DIALOG_COMMENT) {
            inputDecEdit.setText("");
            inputDecEdit.setHint(hint);
            inputDecEdit.setFocusable(true);
            descEditDialog.show();
        }
    }

    /**
     * 刷新点赞和评论数量
     */
    public void setCommentCount() {
        initStarAndComment();
    }

    /**
     * 切换图片后更新当前内容信息及路径；列表越界时返回上一页
     */
    private void updateContentInfo() {
        if (mContentInfoList != null && mContentInfoList.size() > currentPosition) {
            mInfo = mContentInfoList.get(currentPosition);

            boolean wasAlbumPath = from != FROM_FILE_TAB && from != FROM_FILE_CATALOG && from != FROM_DYNAMIC_FILE;
            // Only photos, content type 1, may switch source: catalog type "1002" is treated as
            // the file tab and "1000" as an album, so a mixed list uses the right path for each
            // item.
            if (mInfo.getCloudCatalogType() != null && mInfo.getContentType() != null && mInfo.getContentType().intValue() == 1) {
                if ("1002".equals(mInfo.getCloudCatalogType())) {
                    from = FROM_FILE_TAB;
                } else if ("1000".equals(mInfo.getCloudCatalogType())) {
                    from = FROM_ALBUM;
                }
            }
            if (from == FROM_FILE_TAB) {
                mCatalogType = 3;
                // In both file branches mPath is replaced when it is empty, and here also when it
                // still holds the album path of an earlier album item, so a path set for an
                // earlier file item is kept.
                mPath = !TextUtils.isEmpty(mPath) && !wasAlbumPath ? mPath : SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");
            } else if (from == FROM_FILE_CATALOG || from == FROM_DYNAMIC_FILE) {
                mCatalogType = 3;
                mPath = !TextUtils.isEmpty(mPath) ? mPath : SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "") + "/" + mAlbumInfo.getPhotoID();
            } else {
                // entryType 16 items may belong to other clouds, so the album fields and both
                // permission flags are rebuilt from the item; mPath and mCatalogType are left as
                // they are here.
                if (entryType == 16) {
                    mAlbumInfo.setCloudID(mInfo.getCloudID());
                    mAlbumInfo.setCloudName(mInfo.getCloudName());
                    mAlbumInfo.setPhotoID(mInfo.getParentCatalogId());
                    mAlbumInfo.setCommonAccountInfo(new CommonAccountInfo(mInfo.getOwnerAccount(), mInfo.getOwnerAccounttype()));
                    CommonAccountInfo myPhoneAccount = UserInfoHelper.getCommonAccountInfo();
                    if (myPhoneAccount != null) {
                        String currentAccount = myPhoneAccount.getAccount();
                        if (currentAccount != null && !currentAccount.isEmpty()) {
                            mIsPhotoManager = currentAccount.equals(mInfo.getOwnerAccount());
                        }

                        if (!TextUtils.isEmpty(mInfo.modifier) && !TextUtils.isEmpty(currentAccount)) {
                            mIsModifier = mInfo.modifier.equals(currentAccount);
                        }
                    }
                } else {
                    mCatalogType = 1;
                    // Search results in album mode may come from other albums, so the album fields
                    // and flags are taken from the item before mPath is rebuilt from its photo ID.
                    if (mIsSearch) {
                        mAlbumInfo.setCloudID(mInfo.getCloudID());
                        mAlbumInfo.setCloudName(mInfo.getCloudName());
                        mAlbumInfo.setPhotoID(mInfo.getParentCatalogId());
                        mAlbumInfo.setCommonAccountInfo(new CommonAccountInfo(mInfo.getOwnerAccount(), mInfo.getOwnerAccounttype()));
                        CommonAccountInfo myPhoneAccount = UserInfoHelper.getCommonAccountInfo();
                        if (myPhoneAccount != null) {
                            String currentAccount = myPhoneAccount.getAccount();
                            if (currentAccount != null && !currentAccount.isEmpty()) {
                                mIsPhotoManager = currentAccount.equals(mInfo.getOwnerAccount());
                            }
                            if (!TextUtils.isEmpty(mInfo.modifier) && !TextUtils.isEmpty(currentAccount)) {
                                mIsModifier = mInfo.modifier.equals(currentAccount);
                            }
                        }
                    }
                    mPath = Address.ALBUM_PATH_DESTCATALOGID + mAlbumInfo.getPhotoID();
                }
            }
            LogUtilsFile.e("wxp", "mPath: " + mPath);
        } else {
            setResultBack();
            finish();
        }

    }


    /**
     * 下载完成广播接收
     */
    public class OnDownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intentData) {
            if (intentData == null || !intentData.getAction().equals(EventTag.ON_DOWNLOAD_FINISH)) {
                return;
            }
            try {
                UpdateNotifyEvent event = (UpdateNotifyEvent) intentData.getSerializableExtra("data");
                try {

                    if (event.msgType == 1) {
                        Progress progress = event.progress;
                        if (progress != null && progress.status == 5
                                && mContentInfoList != null && mContentInfoList.size() > 0
                                && mContentInfoList.get(currentPosition) != null
                                && TextUtils.equals(progress.contentId, mContentInfoList.get(currentPosition).getContentID())) {
                            isDowloadPicClick = false;
                            saveDownloadFileUrlMappingInfo(progress.contentId, progress.filePath);
                            if (FileUtils.isPicture(FileUtils.getSuffixName(progress.filePath))) {
                                mCheckOriginalPicTv.setVisibility(View.GONE);
                            }
                            initBottomBar();
                            Uri uri = Uri.fromFile(new File(event.progress.filePath));
                            Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                            sendBroadcast(intent1);
                        } else if (progress != null && "1809111402".equals(progress.resultCode)) {
                            ToastUtil.showInfo(CheckPictureActivity.this, "文件已被删除，无法下载", 1);
                        }
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * 在数据库记录内容ID与本地文件路径的对应关系
     *
     * @param contentId 内容ID
     */
    private void saveDownloadFileUrlMappingInfo(String contentId, String url) {
        AbstractDao downloadFileUrlDao = DbManager.getInstance().getDownloadFileUrlDao();
        DownloadFileUrl entity = new DownloadFileUrl();
        entity.setContentID(contentId);
        entity.setContentUrl(url);
        downloadFileUrlDao.insertOrReplace(entity);
    }

    /**
     * 提交图片描述
     */
    private void sendDesc() {
        desc = inputDecEdit.getText().toString();
        String contentId = mAdapter.images.get(currentPosition).getContentID();
        String contentName = mAdapter.images.get(currentPosition).getContentName();
        String path = Address.ALBUM_PATH + mAlbumInfo.getPhotoID() + "/" + contentId;
        descEditDialog.dismiss();
        mPresenter.modifyContentInfo(contentId, contentName, desc, path);
    }

    /**
     * MyDownLoadListener
     * 下载图片监听的封装
     */
    @NBSInstrumented
    public class MyDownLoadListener implements DownloadListener {
        private String mContentID;

        private MyDownLoadListener(String tag) {
            mContentID = tag;

        }

        @Override
        public void onDownloadStart(String tag, String taskId) {
            TvLogger.i("CheckPictureAct", "开始下载taskId:" + taskId);
            final long currentTimeMillis = System.currentTimeMillis();

            TvLoggerTime.d(mContentID, "第二阶段下载开始时间：" + DateUtils.formatDate3(currentTimeMillis));
        }

        @Override
        public void onProgress(String tag, int progress, String taskId) {
            // Logs only on whole tens, e.g. 30 and 40 but not 35.
            if (progress % 10 == 0) {
                TvLogger.i("CheckPictureAct", "onProgress: " + progress + "--taskId:" + taskId);
                Log.i("rjan", "onProgress: " + progress + "--taskId:" + taskId);
            }

            // Progress goes to the original-picture button when that started the job, otherwise to
            // the item's progress bar; the adapter bar is hidden during an original load so only
            // one indicator shows.
            if (!isFinishing()) {
                if (isCheckOriginalPicClick) {
                    mCheckOriginalPicTv.setProgress(progress);
                    mCheckOriginalPicTv.setText(progress + "%");
                    mCheckOriginalPicTv.setEnabled(false);
                    mAdapter.hideProgressBar(mContentID);
                } else {
                    if (isDowloadPicClick || isSharePicClick) {
                        mAdapter.setmRoundProgressBar(progress, mContentID);
                    }
                }
            }

        }

        @Override
        public void onCompleted(String tag, String path, String taskId) {
            Log.d("rjan", "图片保存路径" + path);

            TvLogger.i("CheckPictureAct", "下载完成，taskId:" + taskId);
            long finishTime = System.currentTimeMillis();
            // The start time is read from preferences keyed by content ID; 0 when absent, in which
            // case the logged total is the raw clock value.
            long l = SharedPreferenceFamilyUtil.getLong(mContentID, 0);
            TvLoggerTime.d(mContentID, "第二阶段下载完成时间：" + DateUtils.formatDate3(finishTime));
            TvLoggerTime.d(mContentID, "总时间：" + (finishTime - l) + "ms");
            saveDownloadFileUrlMappingInfo(mContentID, path);
            if (!isFinishing()) {
                mPreviewPager.setSlideEnable(true);
                mAdapter.hideProgressBar(mContentID);
                if (!isVideo) {
                    mAdapter.notifyDataSetChanged();
                }
            }
            // Hides the original button only if the finished item is still on screen.
            if (mInfo.getContentID().equals(mContentID)) {
                mCheckOriginalPicTv.setVisibility(View.GONE);
            }
            // On one device model the file is also decoded at half size and inserted into the
            // media store.
            if ("SM-C7000".equals(Build.MODEL)) {
                try {
                    BitmapFactory.Options bitmapOption = getBitmapOption(2);
                    Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(path, bitmapOption);
                    MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, path.substring(path.lastIndexOf("/")), "description");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                Uri uri = Uri.fromFile(new File(path));
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A share download reopens the channel chooser and a plain download shows a toast; an
            // original-picture load stays silent. All three flags are cleared so new actions are
            // accepted.
            if (isSharePicClick) {
                mPopupWindow = WxShareUtil.showSharePopupWindow(CheckPictureActivity.this, R.id.root_rl, 0, new ShareListener());
            } else if (!isCheckOriginalPicClick) {
                ToastUtil.showInfo(CheckPictureActivity.this, "照片已经成功下载至本地", 0);
            }
            isCheckOriginalPicClick = false;
            isDowloadPicClick = false;
            isSharePicClick = false;

        }

        @Override
        public void onError(Throwable throwable, String taskId) {
            setDownloadErrorStatus(mContentID, taskId, true);
        }
    }

    /**
     * inSampleSize 2 halves width and height, so the decoded bitmap has a quarter of the pixels.
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }


    /**
     * 隐藏软键盘
     */
    private void hintKbOne() {
        // 键盘处于显示状态时切换隐藏
        if (KeyboardHelper.isKeyboardVisible(this)) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * 显示软键盘
     */
    private void showHiKbOne() {
        if (!KeyboardHelper.isKeyboardVisible(this)) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
