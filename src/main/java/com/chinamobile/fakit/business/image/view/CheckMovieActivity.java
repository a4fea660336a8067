/*
 * Runs a full-screen pager over the items of a movie album, pictures and videos, taken from
 * AlbumMovieCache, with starring, comments, a description, rename, delete, download and share.
 * initView reads the intent extras and the cache into mContentInfoList, builds the adapter, and
 * sets currentPosition and mInfo; each page change then refreshes them and asks the presenter for
 * counts, whose answers come back through the ICheckPictureView callbacks. Downloads go
 * checkPermission, then getNetworkType with its cellular size prompt, then
 * onDownloadPictureRequestPermissionSuccess and addDownTask. The flags isDowloadPicClick,
 * isSharePicClick and isCheckOriginalPicClick record which action started a download, so progress
 * and completion can be routed and a second action is refused while one runs. Whether an item is
 * already local is judged from the ServerFileMapping and DownloadFileUrl tables and from a
 * preference keyed by content ID.
 */
package com.chinamobile.fakit.business.image.view;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.constant.Address;
import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.db.DownloadFileUrlDao;
import com.chinamobile.core.db.ServerFileMappingDao;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.log.TvLoggerTime;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.backup.utils.BackUpUtil;
import com.chinamobile.fakit.business.album.view.AddToOtherAlbumActivity;
import com.chinamobile.fakit.business.image.adapter.CheckPictureAdapter;
import com.chinamobile.fakit.business.image.presenter.CheckPicturePresenter;
import com.chinamobile.fakit.business.share.WxShareUtil;
import com.chinamobile.fakit.business.share.presenter.ContentSharePresenter;
import com.chinamobile.fakit.business.share.view.IContentShareView;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.AlbumDetailCache;
import com.chinamobile.fakit.common.cache.AlbumDetailItem;
import com.chinamobile.fakit.common.cache.AlbumMovieCache;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.CommentsPictureWindow;
import com.chinamobile.fakit.common.custom.CustomConfirmDialog;
import com.chinamobile.fakit.common.custom.CustomMenuAdapter;
import com.chinamobile.fakit.common.custom.CustomMenuDialog;
import com.chinamobile.fakit.common.custom.DescEditDialog;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.KeyboardManager;
import com.chinamobile.fakit.common.custom.MovieAlbumEditTextDialog;
import com.chinamobile.fakit.common.custom.PermissionDeniedDialog;
import com.chinamobile.fakit.common.custom.PreviewPictureMenuWindow;
import com.chinamobile.fakit.common.custom.PreviewPictureWindow;
import com.chinamobile.fakit.common.custom.PreviewViewPager;
import com.chinamobile.fakit.common.custom.TransInCellularConfirmDialog;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.net.download.DownLoadConfig;
import com.chinamobile.fakit.common.net.download.DownloadListener;
import com.chinamobile.fakit.common.net.download.DownloadManager;
import com.chinamobile.fakit.common.net.uploadNew.DownLoadUtils;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.event.UpdateNotifyEvent;
import com.chinamobile.fakit.common.permission.BaseMPermission;
import com.chinamobile.fakit.common.permission.MPermission;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionDenied;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionGranted;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionNeverAskAgain;
import com.chinamobile.fakit.common.util.VideoUtils;
import com.chinamobile.fakit.common.util.conver.DateUtils;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.common.util.image.BitmapUtil;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.KeyboardHelper;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommentSummary;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.DownloadFileUrl;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServerFileMapping;
import com.chinamobile.mcloud.mcsapi.psbo.data.VoteDetail;
import com.chinamobile.mcloud.mcsapi.psbo.data.VoteSummary;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetDownloadFileURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.CommentPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ContentShareRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileDownloadRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.MiniProgramQRcodeRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyContentInfoRsp;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 相册查看大图页
 */
@NBSInstrumented
public class CheckMovieActivity extends BaseMVPActivity<ICheckPictureView, CheckPicturePresenter>
        implements ICheckPictureView, View.OnClickListener, CheckPictureAdapter.OnItemClickListener, IContentShareView{
    /**
     * Keys for the intent extras. initAlbumData reads PHOTO_POSITION as the starting page,
     * PHOTO_ALBUM as the serializable AlbumInfo, and the search and cover flags. onClick,
     * deletePicture and onDownloadPictureRequestPermissionSuccess read FROM_MOVIE_ALBUM to pick
     * their branch.
     */
    public static final String PHOTO_POSITION = "photo_position";
    public static final String PHOTO_ALBUM = "photo_album";
    public static final String MOVIE_LIST = "movie_list";
    public static final String FROM_SEARCH_ALBUM = "from_search_album";
    public static final String FROM_MOVIE_ALBUM = "from_movie_album";
    public static final String SELECT_COVER = "select_cover";
    public static final int FROM_MOVIE = 11;

    /**
     * DOWNLOAD_PICTURE_PERMISSION_CODE and READ_EXTERNAL_STORAG_CODE share the value 100. Any
     * permission result that arrives with code 100 therefore reaches the READ_EXTERNAL_STORAG_CODE
     * branch of onRequestPermissionsResult, whichever constant the request used.
     */
    private static final int DOWNLOAD_PICTURE_PERMISSION_CODE = 100;  //下载原图权限申请
    public static final int READ_EXTERNAL_STORAG_CODE = 100;  //查看原图读写权限
    /**
     * The order matters: onRequestPermissionsResult reads grantResults[0] as read access and
     * grantResults[1] as write access.
     */
    private final String[] DOWNLOAD_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes. isFileSmallerThan10 uses it only when the
     * "common.previewFileSize" config value is missing or does not parse as a long.
     */
    public static final long DOWN_SIZE_LIMIT = 10 * 1024 * 1024;//移动网络下载大小默认上限

    public NBSTraceUnit _nbs_trace;

    private PreviewViewPager mPreviewPager;
    private TextView mTopBarTitle;
    private LinearLayout rlDelete;
    private LinearLayout rlShare;
    private LinearLayout rlDownload;
    private ImageView ivDownload;
    private ImageView mShareIv;
    private TextView tvDownloadTitle;

    private LinearLayout llCheckMovie;
    private EditText pictureDescribeEt;
    private LinearLayout llRename;
    private ImageView mCommentsStar;
    private TextView mCheckOriginalPicTv;
    //true:从搜索结果进入的查看大图
    private boolean isSearchData;
    /**
     * The item on the current page. Page changes, share, delete and getFileUrlFromDB reassign it
     * from mContentInfoList at currentPosition before they use it; the download listener and the
     * broadcast receiver read it to tell whether an event concerns the visible page.
     */
    private ContentInfo mInfo;
    private PreviewPictureWindow mWindow;
    private CheckPictureAdapter mAdapter;
    private AlbumInfo mAlbumInfo;
    /**
     * Filled once by initAlbumPhotos and handed to CheckPictureAdapter. Deletions go through
     * mAdapter.images, and most methods index both lists with the same currentPosition.
     */
    private List<ContentInfo> mContentInfoList = new ArrayList<>();
    /**
     * Index of the visible page. It starts from the PHOTO_POSITION extra, defaulting to 0, and
     * onPageSelected updates it; after a deletion it stays where it is, so it then points at the
     * item that moved into that slot.
     */
    private int currentPosition;
    /**
     * true when the signed-in account created the album (initAlbumData) or, in isCreatorOrManager,
     * also when it is the current item's modifier. It controls whether delete is offered in the
     * bottom dialog and the long-press menu.
     */
    private boolean mIsPhotoManager = false;
    /**
     * Set per page in initStarAndComment by comparing the item's modifier with the signed-in
     * account. It decides whether the description field is editable and widens the long-press
     * menu.
     */
    private boolean mIsModifier = false;
    /**
     * Local copies of the server counts. Comment and star callbacks adjust them by one so the
     * labels change without waiting for a fresh query; labels show "99+" above 99.
     */
    private int mCommentCount = 0;
    private int mStarCount = 0;
    /**
     * Star state of the current item. onClick flips it before the vote request returns, and
     * Starfailed flips it back.
     */
    private boolean isStar = false;
    private String desc;
    private PopupWindow mPopupWindow;
    private RelativeLayout mRlTopBar;
    private View mBottomLinear;
    private ImageView mConmentImg;
    private ImageView mStarImg;
    private ImageView mTopBarBack;
    private ImageView mCommentLoadingView;
    private ImageView mCommentMore;
    private View mCommentEmpty;
    private boolean isShowTitleBar = true;
    private EditText mCommentsEditText;
    private EditText mCommentsEdit;
    private TextView mStarCountText;
    private TextView mCommentsConutTv;
    private TextView mCommentsStarCount;
    private TextView mCommentsCount;
    private LoadingView mLoadingView;
    private TextView tvFileNameTitle;
    /**
     * Gate that lets only one vote request run at a time: onClick clears it when sending, and both
     * StarSuccess and Starfailed set it again.
     */
    private boolean isClickStarBtn = true;
    private EditText mEditText;
    private Button mSendBtn;
    private String mPhotoName;  //当前相册的名称
    private View llSharePicture;  //封装的分享视图
    private boolean isOrientationLandscape = false;
    private CommentsPictureWindow commentsPictureWindow;
    /**
     * Set after a deletion succeeds. onError reads it to suppress one failure toast in the
     * full-image flow, then clears it.
     */
    private boolean isHadDelete = false;
    /**
     * Raised after a comment is posted so the next comment-detail result passes true to
     * CommentsPictureWindow.initComment; both detail callbacks clear it afterwards.
     */
    private boolean isCommentSuccess = false;
    private DescEditDialog descEditDialog;
    private EditText inputDecEdit;
    private MovieAlbumEditTextDialog customEditTextDialog;         // 重命名电影名字
    private TextView sendDescTV;
    private TextView titleCommentCount;
    /**
     * From the SELECT_COVER extra. When true, initAlbumPhotos leaves videos out of the pager.
     */
    private boolean isCover;
    /**
     * Whether the current item has content type 3, which the code treats as video. It hides the
     * full-image button and the share entry of the bottom dialog, and skips the page refresh after
     * a download.
     */
    private boolean isVideo;
    private boolean isCreater;
    private String nameAndTime;
    private boolean isWaitNet = false;  // 是否等待wifi
    /**
     * Passed with isWaitNet to DownLoadUtils.addDownTask. getNetworkType and the cellular dialog
     * set the pair before each download.
     */
    private boolean isOnlyOne = false;
    private ContentSharePresenter contentSharePresenter;

    private ImageView pictureDesIV;
    private ImageView actCommentsEmoji;
    private String hint = "这张照片有趣吗？来聊一下";
    private boolean isDowloadPicClick = false; //点击了下载
    private boolean isSharePicClick = false; // 点击了分享图片
    private boolean isCheckOriginalPicClick = false; //点击了查看原图
    private ImageView ivMore;
    private int shareChannel = 2;  //1 微信聊天会话；2 微信朋友圈
    /**
     * Reused for every share request, so each ShareListener branch clears it first and the request
     * then carries exactly one content ID.
     */
    private ArrayList<String> contIDs = new ArrayList<>();
    private static InputMethodManager imm;
    private boolean isHideKeyBoard; //隐藏键盘
    private KeyboardManager keyboardManager;
    private PreviewPictureMenuWindow mMenuWindow;
    private OnDownloadCompleteReceiver onDownloadCompleteReceiver;

    /**
     * Stores the same preference that getNetworkType reads, so later cellular downloads skip the
     * size prompt, and then starts the download.
     */
    private DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {// 不再提示
        @SensorsDataInstrumented
        @Override
        public void onClick(DialogInterface dialog, int which) {
            SharedPreferenceFamilyUtil.putBoolean("fasdk_download_setting_flag", true);
            downloadPicture();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }
    };
    /**
     * Clears both action flags. The menu handlers return early while either flag is set, so a
     * cancelled prompt would otherwise block later share and download taps.
     */
    private DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(DialogInterface dialog, int which) {
            isSharePicClick = false;
            isDowloadPicClick= false;
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_check_movie;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.fasdk_black), 0);
        StatusBarUtil.setDarkMode(this);
        String[] hintArr = getResources().getStringArray(R.array.fasdk_checkpicture_detail_hint);
        mPreviewPager = findViewById(R.id.preview_pager);
        mRlTopBar = findViewById(R.id.rl_top_bar);
        mTopBarBack = findViewById(R.id.check_picture_back);
        mTopBarTitle = findViewById(R.id.check_picture_title);
        mShareIv = findViewById(R.id.check_picture_share_iv);
        mShareIv.setOnClickListener(this);
        pictureDescribeEt = findViewById(R.id.picture_describe_et);
        pictureDesIV = findViewById(R.id.picture_des_iv);
        pictureDescribeEt.setFocusable(false);
        actCommentsEmoji = findViewById(R.id.act_comments_emoji);
        actCommentsEmoji.setOnClickListener(this);
        pictureDesIV.setOnClickListener(this);
        pictureDescribeEt.setOnClickListener(this);
        mBottomLinear = findViewById(R.id.act_preview_picture_bottom_ll);
        mCommentsEditText = findViewById(R.id.act_preveiew_comments_edittext);
        mStarImg = findViewById(R.id.act_preview_picture_star_img);
        mStarCountText = findViewById(R.id.act_preveiew_star_count);
        mConmentImg = findViewById(R.id.act_preview_picture_comments_img);
        mCommentsConutTv = findViewById(R.id.act_preview_picture_comments_conut_tv);
        ivMore = findViewById(R.id.fasdk_caiyun_iv_more);
        ivMore.setOnClickListener(this);
        llCheckMovie = findViewById(R.id.fasdk_ll_check_movie);
        rlDownload = findViewById(R.id.act_preveiew_download_rl);
        ivDownload = findViewById(R.id.act_movie_album_select_download_img);
        tvDownloadTitle = findViewById(R.id.act_movie_album_select_download_text);
        rlDelete = findViewById(R.id.act_preveiew_delete_rl);
        rlShare = findViewById(R.id.act_preveiew_share_rl);
        llRename = findViewById(R.id.act_preveiew_rename_ll);
        tvFileNameTitle = findViewById(R.id.tv_movie_album_filename_top);

        rlDownload.setOnClickListener(this);
        rlDelete.setOnClickListener(this);
        rlShare.setOnClickListener(this);
        llRename.setOnClickListener(this);
        mLoadingView = new LoadingView(this);
        // nextInt(5) yields 0 to 4, so only the first five entries of
        // fasdk_checkpicture_detail_hint are used and the array needs at least five. The same hint
        // is reused for the popup input and the comment window.
        hint = hintArr[new Random().nextInt(5)];
        mCommentsEditText.setHint(hint);
        // Order matters. initViewPager needs mContentInfoList, currentPosition and mAlbumInfo from
        // initAlbumData. initCommentLayout must run first because the pager listener clears
        // mEditText. isCreatorOrManager needs the mInfo that initViewPager sets.
        initAlbumData();
        initTopBar();
        initCommentLayout();
        initViewPager();
        initStarAndComment();
        registerBroadcast();
        isCreatorOrManager();
        if (null != mAdapter) {
            // Runs after isCreatorOrManager so the adapter gets the creator flag for the starting
            // page.
            mAdapter.setCreater(isCreater);
        }
        // 判断横竖屏状态
        isOrientationLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isOrientationLandscape) {
            // A screen already in landscape when the activity is built starts with both bars
            // hidden; in landscape, itemClickListener does not bring them back.
            hideOrShowTitleBar(false);
        }
        keyboardManager = new KeyboardManager();

        mMenuWindow = new PreviewPictureMenuWindow(this, new MenuPopupWindowListener());
        // Restores full window opacity when the menu window closes, so a dimmed background does
        // not outlive the menu.
        mMenuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        mCheckOriginalPicTv = findViewById(R.id.check_original_picture_tv);
        mCheckOriginalPicTv.setOnClickListener(this);
        // Runs last because it needs mCheckOriginalPicTv, which is looked up just above, and
        // mInfo, which initViewPager sets.
        initCheckOriginalPicTextView();
    }

    @Override
    protected CheckPicturePresenter initAttachPresenter() {
        return new CheckPicturePresenter();
    }

    @Override
    protected ICheckPictureView initAttachView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create-end mark follows it, so the measured
        // span covers the base class's setup.
        NBSTraceEngine.startTracing(CheckMovieActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CheckMovieActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CheckMovieActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CheckMovieActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CheckMovieActivity.class.getName());
        super.onStop();
    }

    /**
     * 检查是创建者还是管理员
     */

    private void isCreatorOrManager() {
        // Manager rights come from either the album creator's account or the item's modifier
        // matching the signed-in account; the rename and delete buttons follow that result. The
        // download label is set separately from getLocalFile, so mInfo must already be set when
        // this runs.
        String accountLoginName = UserInfoHelper.getCommonAccountInfo().getAccount();
        if (accountLoginName.equals(mAlbumInfo.getCommonAccountInfo().getAccount())
                || (mInfo != null && accountLoginName.equals(mInfo.modifier))) {
            mIsPhotoManager = true;
            isCreater = true;
            llRename.setVisibility(View.VISIBLE);
            rlDelete.setVisibility(View.VISIBLE);
        } else {
            mIsPhotoManager = false;
            isCreater = false;
            llRename.setVisibility(View.GONE);
            rlDelete.setVisibility(View.GONE);
        }
        // "已下载" with the disabled icon means a readable local copy exists; otherwise the label
        // falls back to "下载".
        if (getLocalFile(mInfo.getContentID()) != null) {
            tvDownloadTitle.setText("已下载");
            ivDownload.setImageDrawable(getResources().getDrawable(R.mipmap.download_toolbar_disabled_darkmode));
        } else {
            tvDownloadTitle.setText("下载");
            ivDownload.setImageDrawable(getResources().getDrawable(R.mipmap.fasdk_tool_bar_ic_download_normal_dark));
        }
    }

    /**
     * 注册广播接收器
     */
    private void registerBroadcast() {
        // Listens on the in-process LocalBroadcastManager for EventTag.ON_DOWNLOAD_FINISH;
        // onDestroy unregisters the same instance.
        onDownloadCompleteReceiver = new OnDownloadCompleteReceiver();
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(onDownloadCompleteReceiver, new IntentFilter(EventTag.ON_DOWNLOAD_FINISH));
    }

    /**
     * 重命名相册名字
     */
    private void renameMovieAlbum() {
        // A second tap within the DoubleClickUtils window is ignored, so two rename dialogs are
        // not opened.
        if (DoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        if (!(mContentInfoList!=null && mContentInfoList.isEmpty())
        )
        {
            mInfo = mContentInfoList.get(currentPosition);
            // The presenter builds and shows the rename dialog with the stored cloud movie path,
            // defaulting to "". The dialog is kept so modifyDescSuc can dismiss it when the rename
            // succeeds.
            String cloudMoviePath = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_movie_path", "");
            customEditTextDialog = mPresenter.handleModifyName(this, mAlbumInfo.getCloudID(), mInfo,
                    cloudMoviePath);
        }

    }

    private void initCommentLayout() {

        // The description dialog is built once and reused. Its send button is enabled only while
        // the input holds at least one character.
        descEditDialog = new DescEditDialog(this, R.style.FasdkBottomDialogStyle);
        sendDescTV = descEditDialog.findViewById(R.id.send_dec_tv);
        sendDescTV.setOnClickListener(this);
        inputDecEdit = descEditDialog.findViewById(R.id.input_dec_edit);
        inputDecEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                sendDescTV.setEnabled(!(editable == null || editable.length() <= 0));
            }
        });

        // The bottom comment field only acts as a button: taps open mWindow, where the typing
        // happens, and the text typed there is copied back here.
        mCommentsEditText.setFocusable(false);
        mCommentsEditText.setOnClickListener(this);
        mConmentImg.setOnClickListener(this);
        mStarImg.setOnClickListener(this);

        // mWindow holds the comment input itself. Its afterTextChanged keeps the bottom field and
        // the comment window's field (mCommentsEdit, once that window exists) in step with the
        // trimmed draft.
        mWindow = new PreviewPictureWindow(this, this);
        mEditText = mWindow.getContentView().findViewById(R.id.act_preveiew_popup_edit);
        mSendBtn = mWindow.getContentView().findViewById(R.id.act_preveiew_popup_send);
        mSendBtn.setOnClickListener(this);
        //设置EditText监听器
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (mCommentsEditText != null) {
                    mCommentsEditText.setText(mEditText.getText().toString().trim());
                }
                if (mCommentsEdit != null) {
                    mCommentsEdit.setText(mEditText.getText().toString().trim());
                }
                initSendButton();
            }
        });
        // Comments are capped at 140 characters as they are typed.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
        mEditText.setHint(hint);
        initSendButton();
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The keyboard is hidden on dismiss only when the window's soft-input mode is
                // unspecified, hintKbOne last recorded a hide, and the device brand is not
                // "Meizu".
                if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED &&
                        isHideKeyBoard && !"Meizu".equals(Build.BRAND)) {
                    hintKbOne();
                }
            }
        });
    }

    private void initSendButton() {
        // Trimming before the check keeps the send button disabled for a draft made only of
        // spaces.
        String text = mEditText.getText().toString().trim();
        mSendBtn.setEnabled(!TextUtils.isEmpty(text));
    }

    private void initTopBar() {
        mTopBarBack.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The back arrow just finishes the activity; no result is set here.
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mBottomLinear.setVisibility(View.VISIBLE);
    }

    private void initAlbumData() {
        // With no extras bundle, position stays 0, the album is null and both flags stay false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            currentPosition = bundle.getInt(PHOTO_POSITION, 0);
            mAlbumInfo = (AlbumInfo) bundle.getSerializable(PHOTO_ALBUM);
            isSearchData = bundle.getBoolean(FROM_SEARCH_ALBUM, false);
            isCover = bundle.getBoolean(SELECT_COVER, false);
        }
        // Runs even without a bundle, so the pager still shows whatever AlbumMovieCache holds.
        initAlbumPhotos(AlbumMovieCache.getInstance().getAlbumDetailItemList());
        if (mAlbumInfo != null) {
            CommonAccountInfo createCommonAccountInfo = mAlbumInfo.getCommonAccountInfo();
            CommonAccountInfo userCommonAccountInfo = UserInfoHelper.getCommonAccountInfo();
            //判断为相册创建者
            if (createCommonAccountInfo.getAccount().equals(userCommonAccountInfo.getAccount())) {
                mIsPhotoManager = true;
            } else {
                mIsPhotoManager = false;
            }
            mPhotoName = mAlbumInfo.getPhotoName();
        }
        // The share presenter reports back to this activity through IContentShareView:
        // shareContentSuccess, shareContentFailure and showFail.
        contentSharePresenter = new ContentSharePresenter(this, this);
    }

    private void initCheckOriginalPicTextView() {
        // getFileUrlFromDB also reassigns mInfo from currentPosition, so the type check below sees
        // the current page.
        String filePath = getFileUrlFromDB();
        if (mInfo != null && mInfo.getContentType() == 3) {
            isVideo = true;
        } else {
            isVideo = false;
        }
        if (isVideo) {
            mCheckOriginalPicTv.setVisibility(View.GONE);
            getLocalFile(mInfo.getContentID());
        } else {
            // For a picture, an existing local file disables the button and keeps its text. A
            // missing or empty path enables it with the "check original" label.
            if (!TextUtils.isEmpty(filePath)) {
                boolean flag = FileUtils.exists(filePath);
                mCheckOriginalPicTv.setEnabled(!flag);
                if (!flag) {
                    mCheckOriginalPicTv.setText(R.string.fasdk_check_original_pic);
                }
            } else {
                mCheckOriginalPicTv.setText(R.string.fasdk_check_original_pic);
                mCheckOriginalPicTv.setEnabled(true);
            }
        }
    }

    private void initAlbumPhotos(ArrayList<AlbumDetailItem> list) {
        // Flattens every AlbumDetailItem's contents into one list, in order. With isCover set,
        // videos are skipped: a group of picture, video, picture adds two items. A null list
        // leaves the pager empty.
        if (list != null) {
            for (AlbumDetailItem item : list) {
                if (isCover) {
                    // 选择封面时排除视频
                    for (ContentInfo contentInfo : item.contents) {
                        if (contentInfo.getContentType() != 3) {
                            mContentInfoList.add(contentInfo);
                        }
                    }
                } else {
                    mContentInfoList.addAll(item.contents);
                }
            }
        }
    }

    private void initViewPager() {
        // The adapter gets the same list instance and the pager. setIndexInAlbumDetailList passes
        // the starting index before the adapter is attached.
        mAdapter = new CheckPictureAdapter(mContentInfoList, this, mPreviewPager, mAlbumInfo);
        mAdapter.setFormMovieAlbum(true);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setIndexInAlbumDetailList(currentPosition);
        // Indexes the list directly, so currentPosition must be a valid index here: an empty list
        // or an out-of-range PHOTO_POSITION throws.
        tvFileNameTitle.setText(mContentInfoList.get(currentPosition).getContentName());
        mPreviewPager.setAdapter(mAdapter);
        mPreviewPager.setCurrentItem(currentPosition);
        // Only switches the label to "已下载" when a local copy exists; isCreatorOrManager sets both
        // states later.
        File file = getLocalFile(mContentInfoList.get(currentPosition).getContentID());
        if (file != null) {
            tvDownloadTitle.setText("已下载");
            ivDownload.setImageDrawable(getResources().getDrawable(R.mipmap.download_toolbar_disabled_darkmode));
        }

        mPreviewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                NBSActionInstrumentation.onPageSelectedEnter(i, this);
                currentPosition = i;
                if (mContentInfoList != null && mContentInfoList.size() > currentPosition) {
                    mInfo = mContentInfoList.get(currentPosition);
                    tvFileNameTitle.setText(mInfo.getContentName());
                }
                showTransCodingDialog();
                initStarAndComment();
                initCheckOriginalPicTextView();
                isCreatorOrManager();
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Any scroll state change clears the draft comment, so a comment typed for one
                // item is not sent on the next.
                mEditText.setText("");
            }
        });
        // Sets mInfo for the starting page and shows the transcoding prompt for it, since
        // onPageSelected does not fire for the initial item.
        if (mContentInfoList != null && mContentInfoList.size() > currentPosition) {
            mInfo = mContentInfoList.get(currentPosition);
            showTransCodingDialog();
        }

    }

    public ContentInfo getContentInfo() {
        // Reads the adapter's list, so after a deletion it reflects the removal; it throws if
        // currentPosition is out of range.
        return mAdapter.images.get(currentPosition);
    }

    private void initStarAndComment() {
        try {
            // Guarded by size so it does nothing after the last item was removed and
            // currentPosition points past the end.
            if (mAdapter.images.size() > currentPosition) {
                ContentInfo contentInfo = mAdapter.images.get(currentPosition);
                String url = contentInfo.getContentID();
                String name = contentInfo.getSign();
                // Server times are read as yyyyMMddHHmmss and shown as yyyy年MM月dd日. createTime is
                // preferred and uploadTime is used only when createTime is null.
                SimpleDateFormat sdfbefore = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                SimpleDateFormat sdfafter = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
                String dateString = "";
                if (contentInfo.getCreateTime() != null) {
                    dateString = contentInfo.getCreateTime();
                } else {
                    dateString = contentInfo.getUploadTime();
                }
                // A ParseException skips the rest of the try block, so no counts are requested and
                // the labels keep their previous values.
                Date date = sdfbefore.parse(dateString);//格式化原始时间
                nameAndTime = name + " 上传于" + sdfafter.format(date);
                mTopBarTitle.setText(sdfafter.format(date));
                // Labels and counters are reset to zero before the three presenter queries, so the
                // previous page's numbers are never shown while the new ones load.
                mStarImg.setSelected(false);
                mCommentsConutTv.setText("0");
                mStarCountText.setText("0");
                mCommentCount = 0;
                mStarCount = 0;
                mPresenter.getCommentsCount(url);
                mPresenter.getStarCount(url);
                // Asks for vote details with a page size of 1000; getStarDetailSuccese treats any
                // returned entry as "starred".
                mPresenter.getStarDetail(url, null, 1000, "0");
                if (mContentInfoList.size() > 0 && mContentInfoList.size() > currentPosition) {
                    mInfo = mContentInfoList.get(currentPosition);
                    String accountLoginName = UserInfoHelper.getCommonAccountInfo().getAccount();
                    if (!TextUtils.isEmpty(mInfo.modifier) && !TextUtils.isEmpty(accountLoginName)) {
                        mIsModifier = mInfo.modifier.equals(accountLoginName);
                    }
                }
                // The description field appears when the user is the modifier or a description
                // exists, but only the modifier can edit it. With neither, the field and its icon
                // are made invisible.
                if (mIsModifier || !TextUtils.isEmpty(contentInfo.getContentDesc())) {
                    pictureDescribeEt.setEnabled(mIsModifier);
                    pictureDescribeEt.setText(replace(contentInfo.getContentDesc()));
                } else {
                    pictureDescribeEt.setVisibility(View.INVISIBLE);
                    pictureDesIV.setVisibility(View.INVISIBLE);
                }
                // 视频
                if (mInfo!=null && contentInfo.getContentType() == 3) {
                    isVideo = true;
                } else {
                    isVideo = false;
                }
            }
        } catch (ParseException e) {
            TvLogger.d(e.toString());
        }
    }

    public static String replace(String str) {
        // Removes every whitespace character, including those inside the text: "a b\nc" becomes
        // "abc", and null becomes "".
        return str == null ? "" : Pattern.compile("\\s*|\t|\r|\n").matcher(str).replaceAll("");
    }

    @Override
    public void showLoadView(String message) {
        mLoadingView.showLoading(message);
    }

    @Override
    public void modifyDescSuc(ModifyContentInfoRsp updateContentInfo) {
        // Handles a rename result. The name in the response is written into the current item and
        // the top title, and the rename dialog is closed.
        hideLoadingView();
        if (customEditTextDialog != null) {
            customEditTextDialog.dismiss();
        }
        mInfo = mContentInfoList.get(currentPosition);
        mInfo.setContentName(updateContentInfo.getUpdateContentInfoRes().getContentName());
        tvFileNameTitle.setText(mInfo.getContentName());
        ToastUtil.showInfo(this, R.string.fasdk_modify_family_cloud_success, Toast.LENGTH_SHORT);
    }

    @Override
    public void modifyDescFail(String resultCode) {
        hideLoadingView();
        // The presenter maps the result code to a message, shown as a long toast.
        String tip = mPresenter.getExceptionMsg(resultCode);
        ToastUtil.showInfo(this, tip, Toast.LENGTH_LONG);
    }

    @Override
    public void hideLoadingView() {
        mLoadingView.hideLoading();
    }

    @Override
    public void contentReViewSuc(boolean hasContent) {
        // Called back after mPresenter.contentReView. A true value posts the draft from mEditText
        // as a comment on the current item; false saves the description dialog's text through
        // sendDesc.
        if (hasContent) {
            ContentInfo contentInfo = mAdapter.images.get(currentPosition);
            String contentID = contentInfo.getContentID();
            String photoID = mAlbumInfo.getPhotoID();
            String review = "1";
            String desc = mEditText.getText().toString();
            String sensitive = "";
            mPresenter.commentPicture(contentID, photoID, review, desc, sensitive);
        } else {
            sendDesc();
        }
    }

    @Override
    public void contentReviewFail() {
        hideLoadingView();
    }

    @Override
    public void commentSuccess(CommentPhotoRsp commentPhotoRsp) {
        // The draft is cleared whatever the result code is, but only "0" counts the comment and
        // refreshes the list.
        mEditText.setText("");
        if ("0".equals(commentPhotoRsp.getResult().resultCode)) {
            String url = mAdapter.images.get(currentPosition).getContentID();
            isCommentSuccess = true;
            // Re-fetches the first 20 comments so the open comment window shows the new one;
            // isCommentSuccess tells that window the refresh follows a post.
            mPresenter.getCommentDetail(url, null, 0L, 20, "1");

            // Local increment instead of a new count query. Going from 99 to 100 flips every label
            // to "99+", while the window title always shows the exact number.
            mCommentCount++;
            if (mCommentCount > 99) {
                mCommentsConutTv.setText("99+");
            } else {
                mCommentsConutTv.setText(mCommentCount + "");
            }
            if (mCommentsCount != null) {
                if (mCommentCount > 99) {

                    mCommentsCount.setText("99+");
                } else {
                    mCommentsCount.setText(mCommentCount + "");
                }

            }
            if (titleCommentCount != null) {
                titleCommentCount.setText("所有评论(" + mCommentCount + ")");
            }

        }
    }

    @Override
    public void deleteCommentSuccess(CommentPhotoRsp commentPhotoRsp) {
        // Mirror of commentSuccess: a "0" result lowers the local count by one and updates the
        // three labels; the comment window then refreshes its adapter.
        if ("0".equals(commentPhotoRsp.getResult().resultCode)) {
            //删除评论成功
            mCommentCount--;
            if (mCommentCount > 99) {
                mCommentsConutTv.setText("99+");
            } else {
                mCommentsConutTv.setText(mCommentCount + "");
            }
            if (mCommentsCount != null) {
                if (mCommentCount > 99) {
                    mCommentsCount.setText("99+");
                } else {
                    mCommentsCount.setText(mCommentCount + "");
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
    public void getCommentsCountSuccess(QueryCommentSummaryRsp queryCommentSummaryRsp) {
        if (queryCommentSummaryRsp.getResult() != null) {
            if ("0".equals(queryCommentSummaryRsp.getResult().resultCode)) {
                // Takes the count from the first summary only; an empty summary list means 0.
                // Labels in the comment window are updated only if that window has been built.
                List<CommentSummary> commentSummaries = queryCommentSummaryRsp.getCommentSummaries();
                if (commentSummaries.size() > 0) {
                    mCommentCount = commentSummaries.get(0).getCommentCount();
                } else {
                    mCommentCount = 0;
                }
                if (mCommentCount > 99) {
                    mCommentsConutTv.setText("99+");
                } else {
                    mCommentsConutTv.setText(mCommentCount + "");
                }
                if (mCommentsCount != null) {
                    if (mCommentCount > 99) {
                        mCommentsCount.setText("99+");
                    } else {
                        mCommentsCount.setText(mCommentCount + "");
                    }
                }
                if (titleCommentCount != null) {
                    titleCommentCount.setText("所有评论(" + mCommentCount + ")");
                }
            }
        }
    }

    @Override
    public void deletePictureSuccess(DeleteContentsRsp deleteContentsRsp) {
        // Any entry in the failure list counts as failure: a toast is shown and the pager is not
        // changed.
        List<String> failureContIDList = deleteContentsRsp.getFailureContIDList();
        if (failureContIDList != null && failureContIDList.size() > 0) {
            ToastUtil.showInfo(this, R.string.fasdk_modify_photo_album_images_delete_fail, Toast.LENGTH_LONG);
            return;
        }
        ToastUtil.showInfo(this, R.string.fasdk_modify_photo_album_delete_comment_succese, Toast.LENGTH_SHORT);
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent("family_dynamic_action"));
        // The backup record is removed by the last path segment of the first deleted ID: "a/b/c"
        // gives "c". The ID list must hold at least one entry.
        String id = (String) deleteContentsRsp.getDeleteContIDList().get(0);
        if (id != null) {
            BackUpUtil.deleteBackUpPhotoRecordByContentId(UserInfoHelper.getCommonAccountInfo().getAccount(),
                    id.substring(id.lastIndexOf("/") + 1));
        }
        isHadDelete = true;
        // currentPosition is not moved, so the next item slides into view. Removing the last item
        // finishes the activity after setResultBack. Otherwise the pager is refreshed and the
        // counts reloaded, and the result is still sent back so the album screen refreshes.
        mAdapter.images.remove(currentPosition);
        if (mAdapter.images.size() == 0) {
            //刷新云相册界面和刷新大图界面，并关闭大图界面
            setResultBack();
            finish();
        } else {
            mAdapter.notifyDataSetChanged();
            initStarAndComment();
            //刷新大图界面和删除相应的界面
            setResultBack();
        }
    }

    @Override
    public void getCommentDetailSuccess(QueryCommentDetailRsp queryCommentDetailRsp) {
        // The loading spinner is stopped for every response, including failures, before the result
        // is checked.
        if (mCommentLoadingView != null) {
            mCommentLoadingView.clearAnimation();
            mCommentLoadingView.setVisibility(View.GONE);
        }
        if (queryCommentDetailRsp != null && queryCommentDetailRsp.getResult() != null && "0".equals(queryCommentDetailRsp.getResult().resultCode)) {
            if (commentsPictureWindow != null) {
                List commentDetails = queryCommentDetailRsp.getCommentDetails();
                // The comment window is filled only if it exists. After it is filled, the comment
                // count is queried again so the three labels match the list just shown.
                commentsPictureWindow.initComment(Integer.parseInt("" + mStarCount), commentDetails, isCommentSuccess);
                if (isCommentSuccess) {
                    isCommentSuccess = false;
                }
                ContentInfo contentInfo = mAdapter.images.get(currentPosition);
                String url = contentInfo.getContentID();
                mPresenter.getCommentsCount(url);
            }
        }
    }

    @Override
    public void getCommentDetailFail() {
        if (mCommentLoadingView != null) {
            mCommentLoadingView.clearAnimation();
            mCommentLoadingView.setVisibility(View.GONE);
        }
        if (commentsPictureWindow != null) {
            // On failure the window still gets the star count and a null list, so it can draw its
            // empty state.
            commentsPictureWindow.initComment(Integer.parseInt("" + mStarCount), null, isCommentSuccess);
            if (isCommentSuccess) {
                isCommentSuccess = false;
            }
        }
    }

    @Override
    public void getStarCountSuccess(QueryVoteSummaryRsp queryVoteSummaryRsp) {
        if (queryVoteSummaryRsp.getResult() != null && queryVoteSummaryRsp.getResult() != null) {
            if ("0".equals(queryVoteSummaryRsp.getResult().resultCode)) {
                // Only the first summary's vote count is used; an empty list gives 0. The comment
                // window's star label is updated only once that window exists.
                if (queryVoteSummaryRsp.getVoteSummaries().size() > 0) {
                    mStarCount = ((VoteSummary) queryVoteSummaryRsp.getVoteSummaries().get(0)).getVoteCount();
                } else {
                    mStarCount = 0;
                }
                mStarCountText.setText(mStarCount + "");
                if (mCommentsStarCount != null) {
                    mCommentsStarCount.setText(mStarCount + "");
                }
            }
        }
    }

    @Override
    public void getStarDetailSuccese(QueryVoteDetailRsp queryVoteDetailRsp) {
        if (queryVoteDetailRsp.getResult() != null && queryVoteDetailRsp.getResult() != null) {
            if ("0".equals(queryVoteDetailRsp.getResult().resultCode)) {
                // Any non-empty vote list sets the star as selected on both the bottom bar and the
                // comment window.
                List<VoteDetail> voteDetails = queryVoteDetailRsp.getVoteDetails();
                if (voteDetails != null && voteDetails.size() != 0) {
                    isStar = true;
                } else {
                    isStar = false;
                }
                mStarImg.setSelected(isStar);
                if (mCommentsStar != null) {
                    mCommentsStar.setSelected(isStar);
                }
            }
        }
    }

    @Override
    public void StarSuccess(VotePhotoRsp votePhotoRsp) {

        isClickStarBtn = true;
        // onClick has already flipped isStar, so success moves the count one step the same way.
        // Clamping keeps it at zero or above: unstarring at a shown count of 0 gives -1, stored as
        // 0.
        mStarCount = isStar ? mStarCount + 1 : mStarCount - 1;
        mStarCount = mStarCount > 0 ? mStarCount : 0;
        mStarCountText.setText(String.valueOf(mStarCount));
        if (mCommentsStarCount != null) {
            mCommentsStarCount.setText("" + mStarCount);
        }
    }

    @Override
    public void Starfailed() {
        isClickStarBtn = true;
        // The vote failed, so the flip onClick made is undone on both star icons.
        isStar = !isStar;
        mStarImg.setSelected(isStar);
        if (mCommentsStar != null) {
            mCommentsStar.setSelected(isStar);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the share popup is showing, the activity consumes no touch at all and returns
        // false without dispatching it to its views.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void addToOtherAlbum() {
        // 添加到其他相册
        ArrayList<ContentInfo> beSelect = new ArrayList<>();
        // 已选的图片列表
        beSelect.add(mContentInfoList.get(currentPosition));
        if (beSelect != null && beSelect.size() > 0) {
            // 跳转配置
            Intent skipIntent = new Intent(this, AddToOtherAlbumActivity.class);
            AlbumDetailCache.getInstance().setSelectContentList(beSelect);
            skipIntent.putExtra("AlbumInfo", mAlbumInfo);
            startActivity(skipIntent);
        }
    }

    private void sendDesc() {
        // Keeps the item's current name and sends only the new description; the dialog closes
        // before the presenter call returns.
        desc = inputDecEdit.getText().toString();
        String contentID = mAdapter.images.get(currentPosition).getContentID();
        String contentName = mAdapter.images.get(currentPosition).getContentName();
        descEditDialog.dismiss();
        mPresenter.modifyContentInfo(contentID, contentName, desc, mAlbumInfo.getPhotoID());
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Dispatch by view ID. Every early return repeats the NBS exit and Sensors tracking calls
        // so the enter and exit pairs stay balanced.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.check_picture_share_iv || v.getId() == R.id.act_preveiew_share_rl) {//分享

            if (DoubleClickUtils.isFastDoubleClick()) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Items opened from a movie album get the share popup from WxShareUtil; other items go
            // to sharePicture, which uses the system share sheet.
            boolean isAlbum = getIntent().getBooleanExtra(FROM_MOVIE_ALBUM, false);
            if (isAlbum) {
                mPopupWindow = WxShareUtil.showSharePopupWindow(this, R.id.ll_root, 0, new ShareListener());
            } else {
                sharePicture();
            }

        } else if (v.getId() == R.id.check_original_picture_tv) { //查看原图


            if (DoubleClickUtils.isFastDoubleClick()) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The full-image flow always downloads without waiting for Wi-Fi; the cellular prompt
            // in getNetworkType may still change that before the task is queued.
            isCheckOriginalPicClick = true;
            isWaitNet = false;
            downloadPicture();
        } else if (v.getId() == R.id.act_comments_edit || v.getId() == R.id.comments_window_picture_comments_img) { //点评大图界面点评编辑框
            // Both comment entry points open the same input window below the top bar and force the
            // keyboard open.
            mWindow.showAsDropDown(mRlTopBar);
            showKbOne();
        } else if (v.getId() == R.id.act_preveiew_comments_edittext) {     //预览大图底部点评编辑框
            mWindow.showAsDropDown(mRlTopBar);
            showKbOne();
        } else if (v.getId() == R.id.act_preview_picture_comments_img) { // 弹出大图大图界面评论框
            String url = mAdapter.images.get(currentPosition).getContentID();

            // A new comment window is built on every tap, and the star, count, title, edit and
            // loading fields are pointed at its views. Callbacks that check these fields for null
            // therefore update only the newest window.
            commentsPictureWindow = new CommentsPictureWindow(this, this, mAlbumInfo, mPresenter);
            commentsPictureWindow.setOnDeleteCommentListener(new CommentsPictureWindow.OnDeleteCommentListener() {
                @Override
                public void deleteCommentClickListener(String contentID, String photoID, String commentID) {
                    CustomConfirmDialog dialog = new CustomConfirmDialog(CheckMovieActivity.this, R.style.FasdkCustomDialog);
                    dialog.setOnPositiveListener(new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // Deletion runs only after the confirmation dialog's positive button,
                            // using the IDs that the comment window supplied.
                            mPresenter.deleteComment(contentID, photoID, "2", "", commentID);
                            dialog.dismiss();
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    dialog.setTitle(getResources().getString(R.string.fasdk_delete_photo_comment_tips));
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    dialog.setMsgVisible(View.GONE);
                }
            });

            mCommentsStar = commentsPictureWindow.getContentView().findViewById(R.id.comments_window_picture_star_img);
            mCommentsStar.setOnClickListener(this);
            mCommentsStar.setSelected(mStarImg.isSelected());
            mCommentsStarCount = commentsPictureWindow.getContentView().findViewById(R.id.comments_window_star_count);
            // The window copies the current star selection and the count texts, so it opens
            // consistent with the bottom bar before its own queries return.
            mCommentsStarCount.setText(mStarCountText.getText().toString());
            ImageView commentImg = commentsPictureWindow.getContentView().findViewById(R.id.comments_window_picture_comments_img);
            commentImg.setOnClickListener(this);
            mCommentMore = commentsPictureWindow.getContentView().findViewById(R.id.fasdk_caiyun_comment_iv_more);
            mCommentMore.setOnClickListener(this);
            mCommentsCount = commentsPictureWindow.getContentView().findViewById(R.id.comments_window_comments_conut_tv);
            mCommentsCount.setText(mCommentsConutTv.getText().toString());
            titleCommentCount = commentsPictureWindow.getContentView().findViewById(R.id.title_comment_count);
            titleCommentCount.setText("所有评论(" + mCommentCount + ")");
            mCommentsEdit = commentsPictureWindow.getContentView().findViewById(R.id.act_comments_edit);
            mCommentsEdit.setHint(hint);
            mCommentsEdit.setText(mEditText.getText().toString().trim());
            mCommentsEdit.setFocusable(false);
            mCommentsEdit.setOnClickListener(this);
            commentsPictureWindow.showAsDropDown(mRlTopBar);
            mCommentLoadingView = commentsPictureWindow.getContentView().findViewById(R.id.loading_iv);
            mCommentLoadingView.setVisibility(View.VISIBLE);
            Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.fasdk_anim_loading);
            mCommentLoadingView.setAnimation(operatingAnim);
            mCommentLoadingView.startAnimation(operatingAnim);
            mCommentEmpty = commentsPictureWindow.getContentView().findViewById(R.id.act_check_comment_empty);
            // Requests the first 20 comments; getCommentDetailSuccess or getCommentDetailFail then
            // stops the spinner started above.
            mPresenter.getCommentDetail(url, null, 0L, 20, "1");

        } else if (v.getId() == R.id.act_preveiew_popup_send) { //点击发送评论后
            if (DoubleClickUtils.isFastDoubleClick()) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            String comments = mEditText.getText().toString();

            // The keyboard is hidden before the empty check, so the toast for an empty comment
            // appears with the keyboard closed.
            hintKbOne();

            if (!TextUtils.isEmpty(comments)) {
                mPresenter.contentReView(true, comments);
            } else {
                ToastUtil.showInfo(this, R.string.fasdk_modify_photo_album_comment_not_empty,
                        Toast.LENGTH_LONG);
            }
        } else if (v.getId() == R.id.act_preview_picture_star_img || v.getId() == R.id.comments_window_picture_star_img) {  //星星
            if (DoubleClickUtils.isFastDoubleClick()) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Taps that arrive while a vote request is in flight are dropped. Otherwise the star
            // flips at once on both icons, and flag "1" or "2" goes to the presenter following
            // isStar.
            if (isClickStarBtn) {
                isClickStarBtn = false;
                isStar = !isStar;
                ContentInfo contentInfo = mAdapter.images.get(currentPosition);
                mStarImg.setSelected(isStar);
                if (mCommentsStar != null) {
                    mCommentsStar.setSelected(isStar);
                }
                String contentID = contentInfo.getContentID();
                String photoID = mAlbumInfo.getPhotoID();
                String voteFlag = isStar ? "1" : "2";//1-点赞,2-取消点赞
                mPresenter.starPicture(contentID, photoID, voteFlag);
            }
        } else if (v.getId() == R.id.picture_describe_et) { //描述文字
            descEditDialog.show();
            // Prefills the dialog with the existing description and puts the cursor at its end.
            ContentInfo contentInfo = mAdapter.images.get(currentPosition);
            if (!TextUtils.isEmpty(contentInfo.getContentDesc())) {
                inputDecEdit.setText(contentInfo.getContentDesc());
                inputDecEdit.setSelection(contentInfo.getContentDesc().length());
            }
        } else if (v.getId() == R.id.send_dec_tv || v.getId() == R.id.picture_des_iv) { //发送描述文字
            String contentName = inputDecEdit.getText().toString();
            // An empty description is not sent. A non-empty one goes through the presenter first
            // and is saved via contentReViewSuc and sendDesc.
            if (!TextUtils.isEmpty(contentName)) {
                mPresenter.contentReView(false, contentName);
            }

        } else if (v.getId() == R.id.fasdk_caiyun_iv_more) {
            showBottomDialog(isVideo, mIsPhotoManager);
        } else if (v.getId() == R.id.fasdk_caiyun_comment_iv_more) {
            // The comment window is closed before the bottom dialog opens, so the two do not
            // overlap.
            if (commentsPictureWindow != null) {
                commentsPictureWindow.dismiss();
            }
            showBottomDialog(isVideo, mIsPhotoManager);
        } else if (v.getId() == R.id.act_preveiew_download_rl) {
            downloadPicture();
        } else if (v.getId() == R.id.act_preveiew_delete_rl) {
            CustomConfirmDialog customConfrimDialog = new CustomConfirmDialog(this, R.style.FasdkCustomDialog);
            customConfrimDialog.setOnPositiveListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    deletePicture();
                    customConfrimDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Movie-album items get a title plus a message in the confirmation; others get the
            // picture title only.
            boolean isAlbum = getIntent().getBooleanExtra(FROM_MOVIE_ALBUM, false);
            if (isAlbum) {
                customConfrimDialog.setTitle(getResources().getString(R.string.fasdk_album_delete_title));
                customConfrimDialog.setMsg(getResources().getString(R.string.fasdk_album_delete_content));
            } else {
                customConfrimDialog.setTitle(getResources().getString(R.string.fasdk_album_view_picture_delete_picture));
            }
            customConfrimDialog.setCanceledOnTouchOutside(false);
            customConfrimDialog.show();
        } else if (v.getId() == R.id.act_preveiew_rename_ll) { // 标题重命名
            renameMovieAlbum();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean checkPermission() {
        // Either storage permission is enough: read denied but write granted still returns true.
        int checkResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (checkResult == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            checkResult = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkResult == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }
    }

    private void getNetworkType() {
        // State 0 is the branch with the cellular prompt; state 1 downloads with no prompt and no
        // wait; any other value counts as no network and clears the action flags.
        int networkType = NetworkUtil.getNetWorkState(this);
        if (networkType == 0) {
            boolean checked = SharedPreferenceFamilyUtil.getBoolean("fasdk_download_setting_flag", false);
            // The sublist holds only the current item. For example, a 12 MB video with the default
            // 10 MB limit and the "always" flag unset opens the cellular dialog.
            if (!checked && !isFileSmallerThan10(mContentInfoList.subList(currentPosition, currentPosition + 1))) {
                //4g网络提示框
                showTrans4gConfirmDialog();
            } else {
                //已设置总是使用流量下载，或文件不超过大小上限
                isWaitNet = false;
                // Small files or the stored "always" choice on cellular queue a one-off download
                // with no wait.
                isOnlyOne = true;
                onDownloadPictureRequestPermissionSuccess();
            }
        } else if (networkType == 1) {
            isWaitNet = false;
            isOnlyOne = false;
            onDownloadPictureRequestPermissionSuccess();
        } else {
            isDowloadPicClick = false;
            isSharePicClick = false;
            ToastUtil.showInfo(this, R.string.fasdk_create_album_network_please_check_setting, Toast.LENGTH_LONG);
        }
    }

    /**
     * The size of every item in the list is added together. Example:
     * items of 4 MB and 7 MB give 11 MB, which is over the default 10 MB limit, so the dialog is
     * shown.
     */
    private boolean isFileSmallerThan10(List<ContentInfo> list) {
        long totalSize = 0L;
        for (int i = 0; i < list.size(); i++) {
            totalSize += list.get(i).getContentSize();
        }
        long limitSize = DOWN_SIZE_LIMIT;
        try {
            limitSize = Long.parseLong(CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(DOWN_SIZE_LIMIT)));
        } catch (Exception e) {
            // 配置无效时使用默认上限
        }
        // The limit is inclusive: a file of exactly the limit size counts as small.
        return totalSize <= limitSize;
    }

    private void downloadPicture() {

        // Only with a storage permission does the network check run; otherwise an explanation
        // dialog is shown and its confirm button starts the permission request.
        if (checkPermission()) {
            getNetworkType();
        } else {
            PermissionDeniedDialog dialog = new PermissionDeniedDialog(CheckMovieActivity.this, "", "",
                    new PermissionDeniedDialog.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            requestPermissions();
                        }
                    });
            dialog.show();
        }
    }

    private void requestPermissions() {
        // Logs the permission state and requests both storage permissions with code 100. The
        // results arrive at the methods annotated with that code.
        BaseMPermission.printMPermissionResult(true, CheckMovieActivity.this, DOWNLOAD_PERMISSIONS);

        MPermission.with(CheckMovieActivity.this)
                .setRequestCode(DOWNLOAD_PICTURE_PERMISSION_CODE)
                .permissions(DOWNLOAD_PERMISSIONS)
                .request();
    }

    @OnMPermissionGranted(DOWNLOAD_PICTURE_PERMISSION_CODE)
    public void onDownloadPictureRequestPermissionSuccess() {
        if (isCheckOriginalPicClick) {
            mPreviewPager.setSlideEnable(false);
            mCheckOriginalPicTv.setEnabled(false);
            mCheckOriginalPicTv.setText("0%");
        } else {
            if (mContentInfoList != null && mContentInfoList.size() > currentPosition) {
                mInfo = mContentInfoList.get(currentPosition);
            }
        }
        // An item that already exists on disk is not downloaded again. The method returns before
        // generateFile and addDownTask; the original-picture flow is reset, other flags stay.
        File file = getLocalFile(mInfo.getContentID());
        if (file != null) {
            if (isCheckOriginalPicClick) {
                mPreviewPager.setSlideEnable(true);
                mCheckOriginalPicTv.setText(R.string.fasdk_check_original_pic);
                mCheckOriginalPicTv.setEnabled(true);
                isCheckOriginalPicClick = false;
            }
            ToastUtil.showInfo(this, "已下载", Toast.LENGTH_SHORT);
            ivDownload.setImageDrawable(getResources().getDrawable(R.mipmap.download_toolbar_disabled_darkmode));
            return;
        }

        // Prepares the download folder; the full-image flow uses the app's external cache, other
        // actions the public folder (see generateFile).
        generateFile(isCheckOriginalPicClick);
        //调接口
        String photoIdFrompath = "";
        // For movie albums the album's photo ID is used, or the cached cloud movie path when that
        // ID is empty. Other albums use Address.ALBUM_PATH_DESTCATALOGID followed by the photo ID.
        if (getIntent().getBooleanExtra(FROM_MOVIE_ALBUM, false)) {
            photoIdFrompath = mAlbumInfo.getPhotoID();
            photoIdFrompath = TextUtils.isEmpty(photoIdFrompath) ? FamilyCloudCache.getCloudMoviePath() : photoIdFrompath;
            getPhotoIDFromPath(photoIdFrompath);
        } else {
            photoIdFrompath = Address.ALBUM_PATH_DESTCATALOGID + mAlbumInfo.getPhotoID();
            mAlbumInfo.getPhotoID();
        }
        addDownTask(photoIdFrompath);

    }

    @OnMPermissionNeverAskAgain(DOWNLOAD_PICTURE_PERMISSION_CODE)
    public void onDownloadPictureRequestPermissionNeverAskAgain() {
        // Clears both action flags so menus stop refusing new actions, then sends the user toward
        // the app settings.
        isSharePicClick = false;
        isDowloadPicClick = false;
        handlePermissionNeverAskAgain();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == READ_EXTERNAL_STORAG_CODE) {  //查看原图读写权限
            // Both storage grants are needed to go on to the network check; anything else opens
            // the settings dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                getNetworkType();
            } else {
                handlePermissionNeverAskAgain();
            }
        }
    }

    @OnMPermissionDenied(DOWNLOAD_PICTURE_PERMISSION_CODE)
    public void onDownloadPictureRequestPermissionFailed() {
        // A plain denial only clears the action flags; no dialog is shown.
        isSharePicClick = false;
        isDowloadPicClick= false;
    }

    private void handlePermissionNeverAskAgain() {
        String title = getResources().getString(R.string.fasdk_storage_permission_dilog_title);
        String message = getResources().getString(R.string.fasdk_storage_permission_dilog_message);
        DialogUtil.createPhoneInviteDialog(this, title, message, R.string.fasdk_go_setting,
                new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Opens this app's details screen in system settings. If no activity
                            // handles that, the general application list is opened instead.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, 100);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                            startActivityForResult(intent, 100);
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, R.string.fasdk_picture_cancel, new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).show();
    }

    private void shareMovie() {
        // Shares only the current item through the share presenter; its answer arrives in
        // shareContentSuccess or shareContentFailure.
        ArrayList<String> contentIds = new ArrayList<>();
        contentIds.add(mContentInfoList.get(currentPosition).getContentID());
        contentSharePresenter.contentShare(mAlbumInfo, mAlbumInfo.getCloudID(), mAlbumInfo.getPhotoID(), contentIds, 101, 2);
    }

    private void sharePicture() {//当点击分享按钮时
        if (mContentInfoList != null && mContentInfoList.size() > currentPosition) {
            mInfo = mContentInfoList.get(currentPosition);
        }
        // Videos and pictures both share an existing local file. With no local file,
        // isSharePicClick is set and a download starts; when a download callback finishes,
        // sharePicture runs again and finds the file.
        if ((mInfo!=null && mInfo.getContentType() == 3)) {
            String filePath = getFileUrlFromDB();
            if (!TextUtils.isEmpty(filePath)) {
                shareVideo(filePath);
            } else {
                isSharePicClick = true;
                downloadPicture();
            }

        } else {
            String filePath = getFileUrlFromDB();

            if (!TextUtils.isEmpty(filePath)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                String packName = getApplication().getPackageName();
                String AUTHORITY = packName + ".provider";
                Uri uri;
                // From API 23 the file is exposed through FileProvider with the authority
                // "<package>.provider". Older versions share a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    uri = FileProvider.getUriForFile(this, AUTHORITY, new File(filePath));
                } else {
                    uri = Uri.fromFile(new File(filePath));
                }
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                // The MIME type comes from the extension that fileExt extracts, so a path without
                // a dot gives a null type.
                String mime = mimeTypeMap.getMimeTypeFromExtension(fileExt(filePath));
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType(mime);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Grants the receiving app read access to the content URI for the share.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "分享到"));
            } else {
                isSharePicClick = true;
                downloadPicture(); //调用下载，回调成功后继续分享
            }
        }
    }

    private void shareVideo(String filePath) {
        // A video must carry a presentation URL even though the file that gets shared is local;
        // with no URL, a toast is shown and nothing is shared.
        if (TextUtils.isEmpty(getVideoPath(mInfo))) {
            ToastUtil.showInfo(this, "url为空", Toast.LENGTH_LONG);
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        String packName = getApplication().getPackageName();
        String AUTHORITY = packName + ".provider";
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(this, AUTHORITY, new File(filePath));
        } else {
            uri = Uri.fromFile(new File(filePath));
        }
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String mime = mimeTypeMap.getMimeTypeFromExtension(fileExt(filePath));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType(mime);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "分享到"));
    }

    private String getVideoPath(ContentInfo contentInfo) {
        if (contentInfo == null) {
            return "";
        }

        String newVideoPath = "";
        // Presentation URLs are tried in order: H, then the plain one, then L. The first non-empty
        // one wins, and "" is returned when all are empty or the item is null.
        if (!TextUtils.isEmpty(contentInfo.getPresentHURL())) {
            newVideoPath = contentInfo.getPresentHURL();
        } else if (!TextUtils.isEmpty(contentInfo.getPresentURL())) {
            newVideoPath = contentInfo.getPresentURL();
        } else if (!TextUtils.isEmpty(contentInfo.getPresentLURL())) {
            newVideoPath = contentInfo.getPresentLURL();
        }
        return newVideoPath;
    }

    private void deletePicture() {
        if (mContentInfoList != null && mContentInfoList.size() > currentPosition) {
            mInfo = mContentInfoList.get(currentPosition);
        }
        if (getIntent().getBooleanExtra(FROM_MOVIE_ALBUM, false)) {
            // The same rule as isCreatorOrManager: only the album creator or the item's modifier
            // may delete; anyone else gets a toast.
            if (UserInfoHelper.getCommonAccountInfo().getAccount().equals(mAlbumInfo.getCommonAccountInfo().getAccount()) || UserInfoHelper.getCommonAccountInfo().getAccount().equals(mInfo.modifier)) {

                ArrayList<String> ids = new ArrayList<>();
                ids.add(mInfo.getContentID());
                String photoId;
                // Items from a search use their "path" ext info as the target path; otherwise the
                // album's photo ID is used.
                if (isSearchData && mInfo.extInfo != null) {
                    photoId = mInfo.extInfo.get("path");
                } else {
                    photoId = mAlbumInfo.getPhotoID();
                }
                mPresenter.deletePicture(mAlbumInfo.getCloudID(),
                        mAlbumInfo.getPhotoID(), mInfo.getContentID(), mInfo.getThumbnailURL(), 5, photoId);
            } else {
                ToastUtil.showInfo(this, R.string.fasdk_modify_photo_album_you_can_only_delete_images_that_you_upload, Toast.LENGTH_LONG);
            }
        } else {
            if (UserInfoHelper.getCommonAccountInfo().getAccount().equals(mAlbumInfo.getCommonAccountInfo().getAccount()) ||
                    UserInfoHelper.getCommonAccountInfo().getAccount().equals(mInfo.modifier)) {
                // Outside movie albums, the content ID is sent as a full path: the catalog prefix,
                // the photo ID, a slash, then the content ID.
                mPresenter.deletePicture(mAlbumInfo.getCloudID(), mAlbumInfo.getPhotoID(), Address.ALBUM_PATH_DESTCATALOGID + mAlbumInfo.getPhotoID() + "/" + mInfo.getContentID(), mInfo.getThumbnailURL(), 5, mAlbumInfo.getPhotoID());
            } else {
                ToastUtil.showInfo(this, R.string.fasdk_modify_photo_album_you_can_only_delete_images_that_you_upload, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * 返回删除刷新界面数据
     */

    private void setResultBack() {
        // Broadcasts an album refresh and stores RESULT_OK with the AlbumInfo; it does not finish
        // the activity.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_ALBUM));
        Intent intent = new Intent();
        intent.putExtra("AlbumInfo", mAlbumInfo);
        setResult(RESULT_OK, intent);
    }

    /**
     * 隐藏或显示标题栏和底部栏
     *
     * @param isShow
     */
    private void hideOrShowTitleBar(boolean isShow) {
        // Visibility changes right away while the slide animation plays, so views hidden here stop
        // taking touches at once.
        if (isShow) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.fasdk_check_title_in);
            mRlTopBar.startAnimation(animation);
            mRlTopBar.setVisibility(View.VISIBLE);
            Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.fasdk_check_bottom_in);
            mBottomLinear.startAnimation(animation2);
            mBottomLinear.setVisibility(View.VISIBLE);
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.fasdk_check_title_out);
            mRlTopBar.startAnimation(animation);
            mRlTopBar.setVisibility(View.GONE);
            Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.fasdk_check_bottom_out);
            mBottomLinear.startAnimation(animation2);
            mBottomLinear.setVisibility(View.GONE);
        }
    }

    protected File getLocalFile(String contentId) {
        // Looks first at the server-file mapping table, then at a preference keyed by the content
        // ID. Each path counts only if it names an existing regular file; otherwise null is
        // returned.
        List<ServerFileMapping> serverFileMappings = DbManager.getInstance().getServerFileMappingDao()
                .queryBuilder().where(ServerFileMappingDao.Properties.ContentId.eq(contentId)).list();
        if (serverFileMappings != null && serverFileMappings.size() > 0) {
            ServerFileMapping serverFileMapping = serverFileMappings.get(0);
            if (!TextUtils.isEmpty(serverFileMapping.getLocalPath())) {
                File file = new File(serverFileMapping.getLocalPath());
                if (file.exists() && file.isFile()) {
                    return file;
                }
            }
        }

        String path = SharedPreferenceFamilyUtil.getString(contentId, null);
        LogUtilsFile.i("getLocalFile", "path:" + path);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                return file;
            }
        }
        return null;
    }

    @Override
    public void getFileWatchUrlSuc(CloudContent content) {

    }

    @Override
    public void getFileWatchUrlFail(String errorInfo) {

    }

    @NBSInstrumented
    public class MyDownLoadListener implements DownloadListener {
        private String mContentID;

        private MyDownLoadListener(String id) {
            mContentID = id;
        }

        @Override
        public void onDownloadStart(String url, String taskId) {
            TvLogger.i("CheckPictureAct", "开始下载taskId:" + taskId);
            TvLoggerTime.d(mContentID, "第二阶段下载开始时间：" + DateUtils.formatDate3(System.currentTimeMillis()));
        }

        @Override
        public void onProgress(String url, int progress, String taskId) {
            // Logs only at multiples of 10: 30 is logged, 35 is not.
            if (progress % 10 == 0) {
                TvLogger.i("CheckPictureAct", "onProgress: " + progress + "--taskId:" + taskId);
                Log.i("mvtrace", "onProgress: " + progress + "--taskId:" + taskId);
            }
            // UI is touched only while the activity is not finishing. The full-image flow shows
            // the percentage on its button and hides the pager's progress bar; a download or share
            // shows the round progress bar.
            if (!isFinishing()) {
                if (isCheckOriginalPicClick) {
                    mCheckOriginalPicTv.setText(progress + "%");
                    mCheckOriginalPicTv.setEnabled(false);
                    mAdapter.hideProgressBar(mContentID);
                } else if (isDowloadPicClick || isSharePicClick) {
                    mAdapter.setmRoundProgressBar(progress, mContentID);
                }
            }
        }

        @Override
        public void onCompleted(String url, String filePath, String taskId) {
            Log.d("mvtrace", "图片保存路径" + filePath);
            TvLogger.i("CheckPictureAct", "下载完成，taskId:" + taskId);
            long d3 = System.currentTimeMillis();
            // Total time is measured from a start time stored under the same key; with no stored
            // value the default 0 is used.
            long t = SharedPreferenceFamilyUtil.getLong(mContentID, 0L);
            TvLoggerTime.d(mContentID, "第二阶段下载完成时间：" + DateUtils.formatDate3(d3));
            TvLoggerTime.d(mContentID, "总时间：" + (d3 - t) + "ms");

            // Saved before any UI work, so getFileUrlFromDB finds the file even if the activity is
            // finishing.
            saveDownloadFileUrlMappingInfo(mContentID, filePath);
            if (!isFinishing()) {
                mPreviewPager.setSlideEnable(true);
                mAdapter.hideProgressBar(mContentID);
                if (!isVideo) {
                    // Pictures are redrawn to pick up the downloaded file; video pages are not
                    // redrawn.
                    mAdapter.notifyDataSetChanged();
                }
            }

            // The full-image button is hidden only when the finished key matches the visible
            // item's content ID.
            if (mInfo.getContentID().equals(mContentID)) {
                mCheckOriginalPicTv.setVisibility(View.GONE);
            }


            if ("SM-C7000".equals(Build.MODEL)) {
                try {
                    // On that device model only, the file is also decoded at half width and height
                    // and inserted into MediaStore; any failure is printed and ignored.
                    MediaStore.Images.Media.insertImage(getContentResolver(), NBSBitmapFactoryInstrumentation.decodeFile(filePath, getBitmapOption(2)), filePath.substring(filePath.lastIndexOf("/")), "description");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // Asks the media scanner to index the new file so gallery apps can see it.
                CheckMovieActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A pending share continues in sharePicture. A plain download gets a toast; the
            // full-image flow gets none. All three flags are then cleared.
            if (isSharePicClick) {
                sharePicture();
            } else {
                if (!isCheckOriginalPicClick) {
                    ToastUtil.showInfo(CheckMovieActivity.this, "视频已经成功下载至本地", Toast.LENGTH_SHORT);
                }
            }
            isCheckOriginalPicClick = false;
            isDowloadPicClick = false;
            isSharePicClick = false;
        }

        @Override
        public void onError(Throwable throwable, String taskId) {
            if (!isFinishing()) {
                mPreviewPager.setSlideEnable(true);
                mAdapter.hideProgressBar(mContentID);
                // The button label is reset only while the button is visible, since completion may
                // already have hidden it.
                if (mCheckOriginalPicTv.getVisibility() == View.VISIBLE) {
                    mCheckOriginalPicTv.setText(R.string.fasdk_check_original_pic);
                    mCheckOriginalPicTv.setEnabled(true);
                }
                // The full-image flow returns here, leaving the share and download flags as they
                // were. Its failure toast is skipped once after a deletion, and isHadDelete is
                // reset.
                if (isCheckOriginalPicClick) {
                    if (!isHadDelete) {
                        ToastUtil.showInfo(CheckMovieActivity.this, "网络异常，加载失败", Toast.LENGTH_LONG);
                    }
                    isHadDelete = false;
                    isCheckOriginalPicClick = false;
                    return;
                } else {
                    ToastUtil.showInfo(CheckMovieActivity.this, R.string.fasdk_modify_photo_album_download_fail_please_retry, Toast.LENGTH_LONG);
                }
            }
            TvLogger.i("CheckPictureAct", "下载失败 taskId: " + taskId);
            isSharePicClick = false;
            isDowloadPicClick = false;
        }
    }

    @Override
    public void getFileDownloadUrlSuccess(String saveFilePath, String cloudID, GetFileDownloadRsp rsp) {
        // With no response or no URL, the download manager is still started, with null URLs;
        // paging is unlocked first in the full-image flow. Otherwise the response URL is passed in
        // both URL arguments.
        if (rsp == null || rsp.getDownloadURL() == null) {
            if (isCheckOriginalPicClick) {
                mPreviewPager.setSlideEnable(true);
            }
            DownloadManager.getInstance().execute(this, saveFilePath, null, null, cloudID, null, true, new MyDownLoadListener(saveFilePath));
        } else {
            DownloadManager.getInstance().execute(this, saveFilePath, rsp.getDownloadURL(), rsp.getDownloadURL(), cloudID, null, true, new MyDownLoadListener(saveFilePath));

        }
    }

    @Override
    public void getDownLoadFileUrlSuccess(String saveFilePath, String cloudID, GetDownloadFileURLRsp rsp) {
        if (rsp == null || rsp.getDownloadURL() == null) {
            if (isCheckOriginalPicClick) {
                mPreviewPager.setSlideEnable(true);
            }
            DownloadManager.getInstance().execute(this, saveFilePath, null, null, cloudID, null, true, new MyDownLoadListener(saveFilePath));
        } else {
            DownloadManager.getInstance().execute(this, saveFilePath, rsp.getDownloadURL(), rsp.getDownloadURL(), cloudID, null, true, new MyDownLoadListener(saveFilePath));

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadcast; the receiver is kept in a field so this can unregister the
        // same instance.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onDownloadCompleteReceiver);
    }

    private String getFileUrlFromDB() {

        String filePath = "";

        if (mContentInfoList != null && mContentInfoList.size() > currentPosition) {
            mInfo = mContentInfoList.get(currentPosition);
        }

        try {
            List<ServerFileMapping> serverFileMapping = DbManager.getInstance().getServerFileMappingDao()
                    .queryBuilder().where(ServerFileMappingDao.Properties.ContentId.eq(mInfo.getContentID())).list();
            if (serverFileMapping != null && serverFileMapping.size() > 0 && !TextUtils.isEmpty(serverFileMapping.get(0).getLocalPath()) && new File(serverFileMapping.get(0).getLocalPath()).exists()) {
                filePath = serverFileMapping.get(0).getLocalPath();
                return filePath;
            } else {
                List<DownloadFileUrl> downloadFileUrlList = DbManager.getInstance().getDownloadFileUrlDao().queryBuilder().where(DownloadFileUrlDao.Properties.ContentID.eq(mInfo.getContentID())).list();
                if (downloadFileUrlList != null && downloadFileUrlList.size() > 0 && !TextUtils.isEmpty(downloadFileUrlList.get(0).getContentUrl())) {
                    filePath = downloadFileUrlList.get(0).getContentUrl();
                    if (new File(filePath).exists()) {
                        return filePath;
                    } else {
                        return "";
                    }
                } else {
                    return "";
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    public class OnDownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to message type 1 whose progress has status 5 and names the visible
            // item; the download label is then set from getLocalFile.
            if (intent != null && intent.getAction().equals(EventTag.ON_DOWNLOAD_FINISH)) {  //下载成功的本地广播
                try {
                    //刷新下载按钮状态
                    UpdateNotifyEvent updateNotifyEvent = (UpdateNotifyEvent) intent.getSerializableExtra("data");
                    try {

                        if (updateNotifyEvent.msgType == 1) {

                            Progress progress = updateNotifyEvent.progress;
                            if (progress != null && progress.status == 5 && mInfo != null
                                    && progress.contentId != null && progress.contentId.equals(mInfo.getContentID())) {

                                File file = getLocalFile(mInfo.getContentID());
                                if (file != null) {
                                    tvDownloadTitle.setText("已下载");
                                    ivDownload.setImageDrawable(getResources().getDrawable(R.mipmap.download_toolbar_disabled_darkmode));
                                } else {
                                    tvDownloadTitle.setText("下载");
                                    ivDownload.setImageDrawable(getResources().getDrawable(R.mipmap.fasdk_tool_bar_ic_download_normal_dark));
                                }

                            }
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    private void saveDownloadFileUrlMappingInfo(String contentId, String filePath) {
        DownloadFileUrlDao downloadFileUrlDao = DbManager.getInstance().getDownloadFileUrlDao();
        //保存下载路径，已存在则覆盖
        DownloadFileUrl downloadFileUrl = new DownloadFileUrl();
        downloadFileUrl.setContentID(contentId);
        downloadFileUrl.setContentUrl(filePath);
        downloadFileUrlDao.insertOrReplace(downloadFileUrl);
    }

    private String getPhotoIDFromPath(String filePath) {
        // Returns the last path segment: "a/b/c" gives "c", a string with no slash comes back
        // whole, and "a/b/" gives "b" because split drops trailing empty parts.
        String[] split = filePath.split("/");
        return split[split.length - 1];
    }


    //菜单弹窗
    @NBSInstrumented
    private class MenuPopupWindowListener implements View.OnClickListener {

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            int i = v.getId();
            if (i == R.id.more_share) {
                if (isCheckOriginalPicClick || isDowloadPicClick) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                sharePicture();
            }

            // 下载照片
            else if (i == R.id.more_download) {
                if (isCheckOriginalPicClick || isSharePicClick) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The flag is raised before downloadPicture so progress and completion are shown
                // as a download.
                isDowloadPicClick = true;
                downloadPicture();
            }

            else if (i == R.id.more_add) {

                // 添加到其他相册
                addToOtherAlbum();
            }
            // 删除选中的照片
            else if (i == R.id.more_del) {

                CustomConfirmDialog customConfrimDialog = new CustomConfirmDialog(CheckMovieActivity.this, R.style.FasdkCustomDialog);
                customConfrimDialog.setOnPositiveListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        deletePicture();
                        customConfrimDialog.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                customConfrimDialog.setTitle(getResources().getString(R.string.fasdk_album_view_picture_delete_picture));
                customConfrimDialog.setCanceledOnTouchOutside(false);
                customConfrimDialog.show();
            } else if (i == R.id.act_preveiew_menu_popup_cancel) {
                mMenuWindow.dismiss();
            }
            mMenuWindow.dismiss();
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    @Override
    public void shareContentFailure(String errorCode) {
        mLoadingView.hideLoading();
        String tip;
        // Three server codes map to dialogs whose button also closes this screen. Any other code
        // is shown raw in a toast.
        if ("1809010116".equals(errorCode)) {
            tip = getResources().getString(R.string.fasdk_album_not_exist_no_share);
        } else if ("1809012303".equals(errorCode)) {
            tip = getResources().getString(R.string.fasdk_family_cloud_not_exist_no_share);
        } else if ("1809011501".equals(errorCode)) {
            tip = getResources().getString(R.string.fasdk_member_moved_no_share);
        } else {
            tip = "";
        }
        if (!TextUtils.isEmpty(tip)) {
            DialogUtil.showIKnowDialog(this, "", tip, new DialogInterface.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }).show();
        } else {
            ToastUtil.showInfo(getApplicationContext(), errorCode, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void showFail() {
        mLoadingView.hideLoading();
        ToastUtil.showInfo(getApplicationContext(), getResources().getString(R.string.fasdk_share_error_other), Toast.LENGTH_LONG);
    }

    @Override
    public void shareContentSuccess(ContentShareRsp contentShareRsp) {
        // Channel 1 sends the share result with the current item's name and large thumbnail;
        // channel 2 builds the timeline card. Other values do nothing.
        switch (shareChannel) {
            case 1:    //微信聊天会话
                WxShareUtil.handleWxShare(CheckMovieActivity.this, contentShareRsp, mContentInfoList.get(currentPosition).getContentName(), mContentInfoList.get(currentPosition).getBigthumbnailURL(), mLoadingView, false);
                break;

            case 2:    //微信朋友圈


                shareWechatTimeline(contentShareRsp);


                break;
        }
    }

    /**
     * 分享到微信朋友圈
     *
     * @param contentShareRsp
     */
    private void shareWechatTimeline(ContentShareRsp contentShareRsp) {
        // The QR-code callbacks switch to the UI thread before touching views. The popup is made
        // non-focusable and not closable from outside, and its share view is kept so the
        // bt_share_to button can turn it into a bitmap.
        WxShareUtil.shareWechatTimeline(contentShareRsp.getShareID(), WxShareUtil.PATH_SHARE_CONTENT, new WxShareUtil.MiniProgramQrcodeListener() {
            @Override
            public void getMiniProgramQrcode(final Bitmap qrCodeMiniProgram) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The preview image is the thumbnail of the item on the current page.
                        mPopupWindow = WxShareUtil.showShareToFriendGroupPopupWindow(CheckMovieActivity.this, mContentInfoList.get(currentPosition).getBigthumbnailURL(), getResources().getString(R.string.share_you_some_movie), qrCodeMiniProgram, false, 0, mLoadingView, R.id.ll_root, false, new ShareListener(), contentShareRsp.expiredTime);
                        mPopupWindow.setOutsideTouchable(false);
                        mPopupWindow.setFocusable(false);
                        mPopupWindow.setTouchable(true);
                        mPopupWindow.update();
                        llSharePicture = WxShareUtil.shareView;
                    }
                });
            }

            @Override
            public void getMiniProgramQrcodeError(MiniProgramQRcodeRsp miniProgramQRcodeRsp) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed QR-code request hides the loading view and shows a network
                        // toast; no popup is shown.
                        mLoadingView.hideLoading();
                        ToastUtil.showInfo(CheckMovieActivity.this, getResources().getString(R.string.fasdk_networl_error_miss), Toast.LENGTH_LONG);
                    }
                });
            }
        });
    }

    @Override
    public void showNotNetView() {
        // Resets every in-progress UI state: the full-image button and its flag, the comment
        // spinner, and the paging lock. The comment window's empty view is shown.
        hideLoadingView();
        if (mCheckOriginalPicTv != null && mCheckOriginalPicTv.getVisibility() == View.VISIBLE) {
            mCheckOriginalPicTv.setText(R.string.fasdk_check_original_pic);
            isCheckOriginalPicClick = false;
            mCheckOriginalPicTv.setEnabled(true);
        }
        if (mCommentLoadingView != null) {
            mCommentLoadingView.clearAnimation();
            mCommentLoadingView.setVisibility(View.GONE);
        }
        if (mCommentEmpty != null) {
            mCommentEmpty.setVisibility(View.VISIBLE);
        }
        mPreviewPager.setSlideEnable(true);
        ToastUtil.showInfo(this, R.string.fasdk_create_album_network_please_check_setting, Toast.LENGTH_LONG);
    }

    @Override
    public void exitAlbum() {
        DialogUtil.showIKnowDialog(this, "退出通知", getResources().getString(R.string.fasdk_delete_two), new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Returns is_exit_album=true with RESULT_OK once the user confirms, then finishes.
                Intent intent = new Intent();
                intent.putExtra("is_exit_album", true);
                setResult(RESULT_OK, intent);
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).show();
    }

    @Override
    public void itemClickListener() {
        // Taps toggle both bars only in portrait; isShowTitleBar keeps the choice so
        // onConfigurationChanged can restore it.
        if (!isOrientationLandscape) {//横屏点击不起作用
            isShowTitleBar = isShowTitleBar ? false : true;
            hideOrShowTitleBar(isShowTitleBar);
        }
    }

    public void setCommentCount() {
        // Public entry point that reloads the star and comment data for the current page.
        initStarAndComment();
    }

    @Override
    public void itemLongClickListener() {
        // Menu positions are fixed: 0 downloads, 1 adds to another album, 2 deletes. The delete
        // entry exists only for a modifier or manager, so position 2 is reachable only then.
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.fasdk_menu_download_to_local));
        list.add(getString(R.string.fasdk_menu_add_to_other_album));
        if (mIsModifier || mIsPhotoManager) {
            list.add(getString(R.string.fasdk_menu_delete_this_photo));
        }
        CustomMenuDialog menuDialog = new CustomMenuDialog(this, list);
        menuDialog.show();
        CustomMenuAdapter customMenuAdapter = menuDialog.getCustomMenuAdapter();
        if (null != customMenuAdapter) {
            customMenuAdapter.setCustomMenuItemClickListener(new CustomMenuAdapter.CustomMenuItemClickListener() {
                @Override
                public void itemClickListener(int position) {
                    // 保存到本地
                    if (position == 0) {
                        // Same rule as the other menus: a download is refused while a full-image
                        // or share action runs.
                        if (isCheckOriginalPicClick || isSharePicClick) {
                            return;
                        }
                        isDowloadPicClick = true;
                        downloadPicture();
                    } else if (position == 1) {
                        // 添加到其他相册
                        addToOtherAlbum();
                        //删除照片
                    } else if (position == 2) {
                        CustomConfirmDialog customConfrimDialog = new CustomConfirmDialog(CheckMovieActivity.this, R.style.FasdkCustomDialog);
                        customConfrimDialog.setOnPositiveListener(new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                deletePicture();
                                customConfrimDialog.dismiss();
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        customConfrimDialog.setTitle(getResources().getString(R.string.fasdk_album_view_picture_delete_picture));
                        customConfrimDialog.setCanceledOnTouchOutside(false);
                        customConfrimDialog.show();
                    }
                    menuDialog.dismiss();
                }
            });
        }
    }

    private void showTrans4gConfirmDialog() {
        // Each choice sets the wait and one-off flags before starting the download: "only Wi-Fi"
        // waits, "this once" goes now, and "always" also stores the preference getNetworkType
        // checks. Cancel clears both action flags.
        TransInCellularConfirmDialog dialog = new TransInCellularConfirmDialog(this, R.style.dialog);
        dialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {
            @Override
            public void onOnlyWiFiClick() {
                isWaitNet = true;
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
            public void onAlwaysClick() {
                //选择总是使用流量下载，不再提示
                SharedPreferenceFamilyUtil.putBoolean("fasdk_download_setting_flag", true);
                isWaitNet = false;
                isOnlyOne = false;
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

    private void showTransCodingDialog() {
        // Applies to videos only. The prompt appears when PictureVideoPlayActivity.isCanPlay
        // rejects the item and no local file exists; its positive button starts a download.
        if (!(mInfo!=null && mInfo.getContentType() == 3)
        ) {
            return;
        }

        String filePath = getFileUrlFromDB();
        if (!(PictureVideoPlayActivity.isCanPlay(mInfo) || !TextUtils.isEmpty(filePath))
        ) {
            DialogUtil.createPhoneCustomDialog(this, null, getString(R.string.fasdk_video_transcoding), R.string.fasdk_video_downding, new DialogInterface.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    downloadPicture();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }, R.string.fasdk_video_waiting, new DialogInterface.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }).show();
        }
    }

    private void showBottomDialog(boolean isVideo, boolean isOwner) {
        // The dialog sits at the bottom, full width. Share is hidden for videos and delete is
        // shown only to the owner. The share and download entries use the same in-progress flag
        // checks as the other menus.
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        //填充对话框的布局
        View inflate = View.inflate(this, R.layout.fasdk_caiyun_dialog_layout, null);
        //将布局设置给Dialog
        dialog.setContentView(inflate);
        //获取当前Activity所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //宽度充满全屏，高度包裹内容
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.findViewById(R.id.fasdk_caiyun_dialog_rl_share).setVisibility(isVideo ? View.GONE : View.VISIBLE);
        dialog.findViewById(R.id.fasdk_caiyun_dialog_rl_delete).setVisibility(isOwner ? View.VISIBLE : View.GONE);
        dialog.show();//显示对话框
        dialog.findViewById(R.id.fasdk_caiyun_dialog_rl_share).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Share is also refused on a fast double tap; on a refused tap the dialog stays
                // open.
                if (DoubleClickUtils.isFastDoubleClick() || isCheckOriginalPicClick || isDowloadPicClick) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                sharePicture();
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.findViewById(R.id.fasdk_caiyun_dialog_rl_down).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isCheckOriginalPicClick || isSharePicClick) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                isDowloadPicClick = true;
                downloadPicture();
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.findViewById(R.id.fasdk_caiyun_dialog_rl_add).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                addToOtherAlbum();
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.findViewById(R.id.fasdk_caiyun_dialog_rl_delete).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The bottom dialog closes at once; the deletion itself waits for the
                // confirmation's positive button.
                CustomConfirmDialog customConfrimDialog = new CustomConfirmDialog(CheckMovieActivity.this, R.style.FasdkCustomDialog);
                customConfrimDialog.setOnPositiveListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        deletePicture();
                        customConfrimDialog.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                customConfrimDialog.setTitle(getResources().getString(R.string.fasdk_album_view_picture_delete_picture));
                customConfrimDialog.setCanceledOnTouchOutside(false);
                customConfrimDialog.show();
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.findViewById(R.id.fasdk_caiyun_dialog_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void hintKbOne() {//键盘可见时切换为隐藏
        // toggleSoftInput flips the keyboard state, so each helper first checks visibility: this
        // one toggles only when the keyboard is shown, and showKbOne only when it is hidden. The
        // result is recorded in isHideKeyBoard for mWindow's dismiss listener.
        if (KeyboardHelper.isKeyboardVisible(this)) {
            isHideKeyBoard = true;
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    private void showKbOne() {
        if (!KeyboardHelper.isKeyboardVisible(this)) {
            isHideKeyBoard = false;
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    private void addDownTask(String alunmID) {
        // With no network, the UI is reset through showNotNetView and no task is queued.
        if (!NetworkUtil.checkNetwork(this)) {//网络
            showNotNetView();
            return;
        }

        // Describes the current item for the transfer queue: content ID, the album path given by
        // the caller, name, thumbnail, size, upload time and type, plus the account and the
        // album's cloud ID.
        GetDownloadFileURLReq req = new GetDownloadFileURLReq();
        req.setContentID(mInfo.getContentID());
        req.setPath(alunmID);
        req.setCatalogType(5);
        req.setContentName(mInfo.getContentName());
        req.setThumbUrl(mInfo.getThumbnailURL());
        req.setCloudType(1);
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setCloudID(mAlbumInfo.getCloudID());//AlbumInfo里的CloudId
        req.contentSize = mInfo.getContentSize();
        req.setDate(mInfo.getUploadTime());
        req.setContentType(mInfo.getContentType());

        // isWaitNet and isOnlyOne, set by getNetworkType or the cellular dialog, go with the task;
        // the toast is posted through runOnUiThread.
        DownLoadUtils.getInstance().addDownTask(req, DownLoadUtils.getInstance().getDownLoadPath(CheckMovieActivity.this), isWaitNet, isOnlyOne);
        TvLogger.d("checkmovie", "DOWNLOAD " + req.toString());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showInfo(CheckMovieActivity.this, "已加入传输列表", Toast.LENGTH_SHORT);
            }
        });
    }

    private void generateFile(boolean isOutsideDownload) {
        File file = null;
        // The full-image flow saves under the app's external cache in "mPictrue"; other actions
        // use a folder in external storage. When mkdirs returns false, mkdir is tried as well.
        String path = isOutsideDownload ? getExternalCacheDir().getPath() + "/mPictrue" : Environment.getExternalStorageDirectory().getPath() + "/和彩云";
        file = new File(path);
        if (!file.mkdirs()) {
            file.mkdir();
        }
        // Builds a download config with three threads and the folder path ending in "/".
        new DownLoadConfig.Builder()
                .setThreadCount(3)
                .setSaveFilePath(file.getPath() + "/")
                .build();
    }

    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        // An inSampleSize of 2 halves width and height, a quarter of the pixels; a garbage
        // collection is requested before decoding.
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    private static String fileExt(String url) {
        // Drops any query string, takes the text after the last dot, then cuts it at the first "%"
        // or "/" and lowercases it. "x/movie.MP4?a=1" gives "mp4", "dir.v2/file" gives "v2", and a
        // path with no dot gives null.
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf(".") + 1);
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            Log.i("后缀名", ext.toLowerCase());
            return ext.toLowerCase();
        }
    }

    //分享到微信回调函数
    @NBSInstrumented
    private class ShareListener implements View.OnClickListener {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The share popup is closed before any branch runs. Both chat and timeline shares send
            // one content ID, set shareChannel so shareContentSuccess can branch, and show the
            // loading view until the result arrives.
            mPopupWindow.dismiss();
            int i = v.getId();
            if (i == R.id.we_chat_ll) {
                shareChannel = 1;
                contIDs.clear();
                contIDs.add(mInfo.getContentID());
                contentSharePresenter.contentShare(mAlbumInfo, mAlbumInfo.getCloudID(), mAlbumInfo.getPhotoID(), contIDs, 101, shareChannel);
                mLoadingView.showLoading(getResources().getString(R.string.fasdk_waiting_for_share));
            } else if (i == R.id.friend_group_ll) {
                shareChannel = 2;
                contIDs.clear();
                contIDs.add(mContentInfoList.get(currentPosition).getContentID());
                contentSharePresenter.contentShare(mAlbumInfo, mAlbumInfo.getCloudID(), mAlbumInfo.getPhotoID(), contIDs, 101, shareChannel);
                mLoadingView.showLoading(getResources().getString(R.string.fasdk_waiting_for_share));
            } else if (i == R.id.tv_cancel) {
            } else if (i == R.id.bt_share_to) {
                // Renders the saved timeline card view to a bitmap and shares that image.
                WxShareUtil.WxMiniProgramShareToTimeLine(CheckMovieActivity.this, BitmapUtil.loadBitmapFromView(llSharePicture));
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    private void setBackgroundAlpha(float bgAlpha) {
        // Changes the whole window's opacity; the menu's dismiss listener sets it back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 设置横屏发生改变
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Requests portrait first, then reads the current configuration. In landscape both bars
        // and both popups are hidden; in portrait the bars return to the state the user last
        // chose.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isOrientationLandscape = true;
            hideOrShowTitleBar(false);

            //隐藏评论框
            if (commentsPictureWindow != null) {
                commentsPictureWindow.dismiss();
            }

            //隐藏评论编辑框
            if (mWindow != null) {
                mWindow.dismiss();
            }

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isOrientationLandscape = false;
            hideOrShowTitleBar(isShowTitleBar);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the listener added in onResume, so no keyboard callbacks arrive while the
        // screen is paused.
        keyboardManager.removeKeyboardHeightListener();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CheckMovieActivity.class.getName());
        super.onResume();

        keyboardManager.addKeyboardHeightListener(this, new KeyboardManager.KeyboardListener() {
            @Override
            public void onHideKeyboard() {
                // When the keyboard closes, the comment input window closes too, and
                // isHideKeyBoard is reset so the dismiss listener does not hide the keyboard
                // again.
                isHideKeyBoard = false;
                mWindow.dismiss();
            }

            @Override
            public void onShowKeyboard() {

            }
        });

        // A static flag on VideoUtils marks the current item as deleted elsewhere. It is cleared
        // at once so the removal runs only once, then handled like deletePictureSuccess: the item
        // is dropped, and an empty pager finishes the activity after setResultBack.
        if (VideoUtils.deleteSucces) {
            VideoUtils.deleteSucces = false;
            isHadDelete = true;
            mAdapter.images.remove(currentPosition);
            mAdapter.notifyDataSetChanged();
            if (mAdapter.images.size() == 0) {
                //刷新云相册界面和刷新大图界面，并关闭大图界面
                setResultBack();
                finish();
                NBSAppInstrumentation.activityResumeEndIns();
                return;
            }
            initStarAndComment();
            //刷新大图界面和删除相应的界面
            setResultBack();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

}
