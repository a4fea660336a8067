/*
 * Runs one movie-album session: it reads a template model and picture list from the launching
 * intent, renders a video from them through FaMovieKit on a background thread, then lets the user
 * preview, rename, upload the video to the family cloud and share it. Four flags (isMaking,
 * isUploading, isUploaded, isUploadAgain) record the session state, and isMaking, isUploading and
 * isUploaded decide what back, retry, cover taps and rename do. An upload goes from upload()
 * through the permission and network checks to preDoUpload, doUpload, the benefit check in
 * canUpload and a queued start on an executor. Results come back as local broadcasts, which two
 * inner receivers match to this video by file path. After a successful upload the content ID and
 * an AlbumInfo are kept so the share presenter can create a share and the cloud content can be
 * fetched for renaming. A static helper also evaluates a script function through javax.script.
 */
package com.chinamobile.fakit.business.template.createMovie;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.core.constant.Channel;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.FaUIKit;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.family.event.MovieUploadFinishEvent;
import com.chinamobile.fakit.business.image.view.PictureVideoPlayActivity;
import com.chinamobile.fakit.business.personal.view.ExpansionSpaceActivity;
import com.chinamobile.fakit.business.share.WxShareUtil;
import com.chinamobile.fakit.business.share.presenter.ContentSharePresenter;
import com.chinamobile.fakit.business.share.view.IContentShareView;
import com.chinamobile.fakit.business.template.createMovie.presenter.CreateMoviePresenter;
import com.chinamobile.fakit.business.template.createMovie.view.ICreateMovieView;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.CustomConfirmDialog;
import com.chinamobile.fakit.common.custom.CustomRightsDialog;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.MovieAlbumEditTextDialog;
import com.chinamobile.fakit.common.custom.RingProgressImageView;
import com.chinamobile.fakit.common.custom.TransInCellularConfirmDialog;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.custom.picture.PictureSelector;
import com.chinamobile.fakit.common.custom.picture.bean.LocalMedia;
import com.chinamobile.fakit.common.net.OKGoUtil;
import com.chinamobile.fakit.common.net.upload.FamilyAlbumUploader;
import com.chinamobile.fakit.common.net.uploadNew.FileUploadUtils;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.event.UpdateNotifyEvent;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.util.Util;
import com.chinamobile.fakit.common.util.file.FileSizeUtil;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.common.util.image.BitmapUtil;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DeviceInfoUtil;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServiceDiskInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.ContentShareRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileWatchURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetUploadFileURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.MiniProgramQRcodeRsp;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.d.lib.aster.FaMovieKit;
import com.d.lib.aster.bean.MovieBean;
import com.d.lib.aster.utils.ConvertVideoCallback;
import com.huawei.mcs.util.CommCfgNewUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sun.script.javascript.RhinoScriptEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.script.ScriptEngineManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as both the MVP view for CreateMoviePresenter and the content-share view. The main
 * buttons go through onClick, while the share tiles and the share popup buttons go through
 * ShareListener.
 */
@NBSInstrumented
public class CreateMovieActivity extends BaseMVPActivity<ICreateMovieView, CreateMoviePresenter> implements ICreateMovieView, View.OnClickListener, IContentShareView {
    public NBSTraceUnit _nbs_trace;
    /**
     * makeAgain puts TYPE_MAKE_AGAIN under this key and back() after an upload puts TYPE_FINISH,
     * so the caller can tell a retry from a finished session.
     */
    public static final String BACK_TYPE = "back_type";//制作再来一个、上传之后的返回类型
    public static final int TYPE_MAKE_AGAIN = 1;
    public static final int TYPE_FINISH = 2;
    public static final int TYPE_VIDEO = 2;
    /**
     * Request code for the storage-write permission request; onRequestPermissionsResult acts only
     * on this code.
     */
    private static final int RC_CAMERA_AND_STORAGE = 0x0100;
    public static final String TAG = "CreateMovieActivity";
    private String[] perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String MOVIE_LIST = "movie_list";//影集列表
    public static final String PICTURE_LIST = "picture_list";//图片列表
    public static final String TEMPLATE_MODEL = "template_model";//模板对象
    /*** 移动网络下免确认上传的文件大小默认上限 10M */
    public static final long DOWN_SIZE_LIMIT = 10 * 1024 * 1024;
    /**
     * Returned by getDescWord and used both as the content description of each upload bean and as
     * the PictureSelector describe text.
     */
    private String mDescribleStr = "tempMovie";
    /**
     * Replaced with the rendered file path in onCreateSuccess and with the renamed path in
     * modifyFileNameSuccess. UpdateUploadInfoReceiver ignores any broadcast whose text does not
     * contain this value, so it must track the current local file.
     */
    private String path = Environment.getExternalStorageDirectory().getAbsolutePath().concat(File.separator).concat("Movies")
            .concat(File.separator).concat("2019-12-14-11-29-39.mp4");
    /**
     * View fields bound in initView; pivProgress shows render progress over the first picture, and
     * ivCover shows that picture once the render is done.
     */
    RingProgressImageView pivProgress;
    TextView tvProgress;
    LinearLayout btnUpload;
    TextView tvUpload;
    LinearLayout rlGenerating;
    LinearLayout llUploadFinished;
    LinearLayout llSharePanel;
    LinearLayout rlAfterGenerate;
    TextView tvMovieAlbumFileName;
    ImageView ivRenameFileName;
    RelativeLayout rlMovieFileName;
    TextView tvTitle;
    ImageView ivCover;
    RelativeLayout btnAgain;
    LinearLayout llShareToFriendGroup;
    LinearLayout llShareToWechat;

    //uploading
    private boolean isUploading;
    /**
     * Set to true by the upload-finish receiver and reset by the error branch. While it is true,
     * back() finishes with TYPE_FINISH, generateAgain skips its dialog, cover taps may use the
     * cloud copy and rename works on the cloud content.
     */
    private boolean isUploaded;
    /**
     * True from beforeInitView until onCreateSuccess; while it is true, back() offers to break off
     * the render instead of leaving.
     */
    private boolean isMaking;
    /**
     * Set to true whenever the upload button is switched back to its "upload again" state.
     */
    private boolean isUploadAgain;
    /**
     * Built only in the upload-finish branch of the receiver; both share methods read its cloud
     * and photo IDs, so sharing works only after a finished upload.
     */
    private AlbumInfo mAlbum;


    /**
     * Registered in registerBroadcast and removed in onDestroy; both are kept in fields so the
     * same instances can be unregistered.
     */
    private UpdateUploadInfoReceiver updateUploadInfoReceiver;
    private CalculateProgressReceiver calculateProgressReceiver;
    /**
     * Kept so modifyFileNameSuccess can dismiss the dialog that the presenter built for the
     * rename.
     */
    private MovieAlbumEditTextDialog customEditTextDialog;

    /**
     * Created once in initView. Its confirm button opens ExpansionSpaceActivity only on the two
     * channels checked there; on any other channel it only dismisses.
     */
    private CustomRightsDialog overSizeRightsDialog;
    private String mPhotoName;
    /**
     * Taken from the intent extras when present, otherwise from FamilyCloudCache in
     * beforeInitView; both are passed to every upload bean and cloud request.
     */
    private String mFamilyCloudId;
    private String mFamilyMoviePath;
    /**
     * Holds the single LocalMedia for the rendered video and is null until onCreateSuccess builds
     * it. The upload, rename and progress paths all read index 0.
     */
    private List<LocalMedia> selectList;


    private MovieBean.TemplateModel templateMovie;
    private ArrayList<String> pictureList;
    private LoadingView mLoadingView;
    private PopupWindow mPopupWindow;
    private View llSharePicture;
    private CreateMoviePresenter createMoviePresenter;
    /**
     * 1 selects the chat share and 2 the timeline share; each share method sets it before calling
     * contentShare, and shareContentSuccess reads it to pick the follow-up.
     */
    private int shareChannel = 2;
    private ContentSharePresenter contentSharePresenter;
    /**
     * After a finished upload it holds exactly one content ID at index 0; share requests and the
     * cloud preview both send it.
     */
    private ArrayList<String> contIDs = new ArrayList<>();
    /**
     * Cloud record of the uploaded video, stored by both getFileWatchUrlSuc overloads; rename
     * after upload reads its name and content ID, and a successful rename updates it.
     */
    private CloudContent videoContent;
    /**
     * Starts as the timestamp string used to name the render; after a rename it holds the new name
     * without its extension, which the next pre-upload rename offers.
     */
    private String generateFileName = "";

    /**
     * The tracing calls bracket super.onCreate, so the base-class creation work falls between the
     * two instrumentation calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(CreateMovieActivity.class.getName());//必须在super.oncreate方法前执行
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected CreateMoviePresenter initAttachPresenter() {
        return new CreateMoviePresenter();
    }


    @Override
    protected ICreateMovieView initAttachView() {
        return this;
    }

    /**
     * Runs first in initView: it resets the flags, reads the intent and registers both receivers
     * before any view is bound, so the receivers exist before an upload can start.
     */
    private void beforeInitView() {
        isUploaded = false;
        isMaking = true;
        isUploadAgain = false;
        // Both values are cast from intent extras. afterInitView calls pictureList.size(), so the
        // PICTURE_LIST extra must be present.
        templateMovie = (MovieBean.TemplateModel) getIntent().getSerializableExtra(TEMPLATE_MODEL);
        pictureList = (ArrayList<String>) getIntent().getStringArrayListExtra(PICTURE_LIST);
        mFamilyCloudId = getIntent().getStringExtra("family_cloud_id");
        mFamilyMoviePath = getIntent().getStringExtra("family_movie_path");
        // An empty or missing extra falls back to the cached current family cloud and its movie
        // path.
        if (TextUtils.isEmpty(mFamilyCloudId)) {
            mFamilyCloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
        }
        if (TextUtils.isEmpty(mFamilyMoviePath)) {
            mFamilyMoviePath = FamilyCloudCache.getCloudMoviePath();
        }
        contentSharePresenter = new ContentSharePresenter(this, this);
        registerBroadcast();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_create_movie;
    }

    /**
     * The order matters: the intent data must be read before afterInitView uses pictureList and
     * templateMovie, and views must be bound before bindListener attaches to them. afterInitView
     * also starts the render.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        beforeInitView();
        initView();
        afterInitView();
        bindListener();
        queryCloudDiskSpaceSize();
    }

    /**
     * Fetches family-cloud user info with the account and token read from McsConfig; canUpload
     * separately reads the used space stored in shared preferences.
     */
    private void queryCloudDiskSpaceSize() {
        FaUIKit.getUserInfoForFamilyCloud(McsConfig.get("user_account"), McsConfig.get("user_token"));
    }

    /**
     * Loads the first picture into the progress ring (288x172, centre crop), shows 0%, logs a
     * timing point and starts generateMovie on a new plain thread. Because of that thread, every
     * view update in the render callbacks is posted with runOnUiThread.
     */
    private void afterInitView() {
        // An empty picture list leaves the ring without an image.
        if (pictureList.size() != 0) {
            Glide.with(this).load(pictureList.get(0))
                    .apply(new RequestOptions().override(288, 172).centerCrop()).into(pivProgress);
        }
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.PhotoAlbum.Time.MakingAlbum");
        String message = getString(R.string.fasdk_generating_movie).concat("0%").concat("\n").
                concat(getString(R.string.please_wait_a_moment));
        tvProgress.setText(message);
        new Thread(new Runnable() {
            @Override
            public void run() {
                generateMovie(templateMovie);
            }
        }).start();
    }

    /**
     * The back button, the cover and the retry button are found directly by ID here. Each share
     * tile gets its own ShareListener instance.
     */
    private void bindListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.fl_video_cover).setOnClickListener(this);
        findViewById(R.id.rl_make_again).setOnClickListener(this);
        btnUpload.setOnClickListener(this);
        llShareToFriendGroup.setOnClickListener(new ShareListener());
        llShareToWechat.setOnClickListener(new ShareListener());
    }


    private void initView() {
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        pivProgress = (RingProgressImageView) findViewById(R.id.piv_progress);
        // Outside fold phones the ring is sized from the screen width with a 288:380 ratio. For
        // example, a 1080 px screen at density 3 loses 72 dp = 216 px, which gives a width of 864
        // and a height of 864*380/288 = 1140.
        if (!DeviceInfoUtil.isFoldPhone()) {
            //非折叠屏手机按屏幕宽度适配尺寸
            ViewGroup.LayoutParams layoutParams = pivProgress.getLayoutParams();
            layoutParams.width = ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(this, 72);
            layoutParams.height = layoutParams.width * 380 / 288;
            pivProgress.setLayoutParams(layoutParams);
        }
        btnUpload = findViewById(R.id.btn_upload);
        tvUpload = findViewById(R.id.open_vip);
        rlGenerating = findViewById(R.id.rl_generating);
        llUploadFinished = findViewById(R.id.ll_upload_finished);
        llSharePanel = findViewById(R.id.ll_share_panel);
        rlAfterGenerate = findViewById(R.id.rl_after_generate);
        tvMovieAlbumFileName = findViewById(R.id.tv_movie_album_filename);
        // The filename label and the rename icon stay hidden until onCreateSuccess shows them, so
        // a rename cannot start before the file exists.
        tvMovieAlbumFileName.setVisibility(View.GONE);
        ivRenameFileName = findViewById(R.id.iv_movie_album_file_rename);
        ivRenameFileName.setVisibility(View.GONE);
        rlMovieFileName = findViewById(R.id.rl_movie_album_fileName);
        ivRenameFileName.setOnClickListener(this);
        tvMovieAlbumFileName.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        ivCover = findViewById(R.id.iv_cover);
        // Uses the same width and ratio rule as the ring, so the cover keeps the same size once it
        // replaces the progress view.
        if (!DeviceInfoUtil.isFoldPhone()) {
            //非折叠屏手机按屏幕宽度适配尺寸
            ViewGroup.LayoutParams layoutParams = ivCover.getLayoutParams();
            layoutParams.width = ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(this, 72);
            layoutParams.height = layoutParams.width * 380 / 288;
            ivCover.setLayoutParams(layoutParams);
        }
        btnAgain = findViewById(R.id.rl_make_again);
        mLoadingView = new LoadingView(this);
        llShareToFriendGroup = findViewById(R.id.friend_group_ll);
        llShareToWechat = findViewById(R.id.we_chat_ll);

        if (overSizeRightsDialog == null) {
            overSizeRightsDialog = new CustomRightsDialog(this);
            overSizeRightsDialog.setTitle(getString(R.string.fasdk_authority_tips_text2));
            overSizeRightsDialog.setMsg(getString(R.string.fasdk_authority_tips_text3));
            // Only these two channels get the alternative button text and the
            // ExpansionSpaceActivity link. FLAG_ACTIVITY_NEW_TASK is set because the intent is
            // built from the application context.
            if (Channel.isBMSPChannel() || Channel.isBMFAMILYChannel()) {
                overSizeRightsDialog.setButtonMsg(getString(R.string.fasdk_authority_open_vip));
            }
            overSizeRightsDialog.setConfirmDialog(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (Channel.isBMSPChannel() || Channel.isBMFAMILYChannel()) {
                        Intent tempIntent = new Intent(getApplicationContext(), ExpansionSpaceActivity.class);
                        tempIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(tempIntent);
                    }
                    overSizeRightsDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * The first receiver listens to four upload actions but reacts only to finish and error. The
     * second listens only to progress updates, so the progress text is handled apart from the
     * state changes.
     */
    private void registerBroadcast() {
        updateUploadInfoReceiver = new UpdateUploadInfoReceiver();
        calculateProgressReceiver = new CalculateProgressReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(EventTag.UPDATE_UPLOAD);
        intentFilter.addAction(EventTag.ON_UPLOAD_FINISH);
        intentFilter.addAction(EventTag.ADD_UPLOAD_TASK);
        intentFilter.addAction(EventTag.ON_ERROR);
        LocalBroadcastManager.getInstance(this).registerReceiver(updateUploadInfoReceiver, intentFilter);

        LocalBroadcastManager.getInstance(this).registerReceiver(calculateProgressReceiver
                , new IntentFilter(EventTag.ON_CALCULATE_PROGRESS));
    }

    private void unregisterBroadcast() {
        LocalBroadcastManager.getInstance(CreateMovieActivity.this).unregisterReceiver(updateUploadInfoReceiver);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(calculateProgressReceiver);
    }

    /**
     * The file name is the current time in milliseconds as a string. The callbacks can arrive off
     * the main thread, so each one that touches views posts its work with runOnUiThread.
     */
    private void generateMovie(MovieBean.TemplateModel templateModel) {
        String fileName = String.valueOf(System.currentTimeMillis());
        FaMovieKit.createMovie(templateModel, fileName, new ConvertVideoCallback() {
            @Override
            public void onCreateSuccess(String path) {
                Log.i("albumMovie", "成功生成" + path);
                // path is set before getSelectList because getSelectList reads the file metadata
                // from path.
                CreateMovieActivity.this.path = path;
                generateFileName = fileName;
                String emuName = Util.getFileName(CreateMovieActivity.this, path);
                getSelectList();

                // isMaking is cleared before the UI update is posted, so a back press from this
                // point no longer offers to cancel the render.
                isMaking = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvTitle.setText("制作成功");
                        tvMovieAlbumFileName.setText(emuName);
                        btnAgain.setVisibility(View.VISIBLE);
                        rlGenerating.setVisibility(View.GONE);
                        rlAfterGenerate.setVisibility(View.VISIBLE);
                        tvMovieAlbumFileName.setVisibility(View.VISIBLE);
                        ivRenameFileName.setVisibility(View.VISIBLE);
                        // The cover reuses the first source picture with the same 288x172 crop as
                        // the progress ring; the video itself is not used as the cover.
                        if (pictureList != null && pictureList.get(0) != null) {
                            Glide.with(CreateMovieActivity.this).load(pictureList.get(0))
                                    .apply(new RequestOptions().override(288, 172).centerCrop()).into(ivCover);
                        }
                    }
                });
            }

            @Override
            public void onCreateFail(String error) {
                Log.i("albumMovie", "失败生成");
            }

            @Override
            public void onProgress(int progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pivProgress != null && tvProgress != null) {
                            pivProgress.setProgress(progress);
                            String message = getString(R.string.fasdk_generating_movie).concat(String.valueOf(progress)).concat("%").concat("\n").
                                    concat(getString(R.string.please_wait_a_moment));
                            tvProgress.setText(message);
                            Log.i("albumMovie", "制作进度-" + progress);
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Replaces selectList with one LocalMedia built from the rendered file: its duration, width
     * and height come from the metadata, its add time from lastModified and its size from the file
     * length, with type 2 and mime type video/mp4.
     */
    private void getSelectList() {
        selectList = new ArrayList<>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        String timeString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        long duration = Long.parseLong(timeString == null ? "" : timeString);
        //高度
        int height = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

        //宽度
        int width = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        try {
            // release is declared to throw IOException, so it is wrapped; a failure here is only
            // printed and the metadata already read is still used.
            retriever.release();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }

        long addTime = new File(path).lastModified();

        // This byte length is what isFileSmallerThan10 sums when deciding on the cellular
        // confirmation.
        long size = new File(path).length();
        LocalMedia tempMedia = new LocalMedia(path, duration, addTime, 2, "video/mp4", width, height, size);
        selectList.add(tempMedia);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.back) {
            back();
        } else if (id == R.id.fl_video_cover) {
            // After an upload, the local file is played if it still exists. Otherwise the watch
            // URL for contIDs[0] is requested, and getFileWatchUrlSuc opens the preview.
            if (isUploaded) {
                if (path != null && new File(path).exists()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("video_path", path);
                    bundle.putBoolean("family_media", true);
                    bundle.putInt("entryType", 15);

                    try {
                        // The player class is loaded by name through reflection. If it is not on
                        // the classpath, the same bundle goes to PictureVideoPlayActivity instead.
                        startActivity(new Intent(this, Class.forName("cn.tordano.tv.PlayerActivity")).putExtras(bundle));
                    } catch (ClassNotFoundException e) {
                        startActivity(new Intent(this, PictureVideoPlayActivity.class).putExtras(bundle));
                        TvLogger.d(TAG, "调用PlayerActivity错误");
                        e.printStackTrace();
                    }
                } else {
                    if (contIDs != null && contIDs.get(0) != null) {
                        mPresenter.getFileWatchURL(contIDs.get(0), mFamilyMoviePath, mFamilyCloudId);
                    }

                }
            } else {
                // Before an upload only local playback is possible; a missing file leads only to a
                // toast.
                if (path != null && new File(path).exists()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("video_path", path);
                    bundle.putBoolean("family_media", true);
                    bundle.putInt("entryType", 15);

                    try {
                        startActivity(new Intent(this, Class.forName("cn.tordano.tv.PlayerActivity")).putExtras(bundle));
                    } catch (ClassNotFoundException e) {
                        startActivity(new Intent(this, PictureVideoPlayActivity.class).putExtras(bundle));
                        TvLogger.d(TAG, "调用PlayerActivity错误");
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showInfo(this, "视频播放地址为空", 1);
                }
            }

        } else if (id == R.id.rl_make_again) {
            generateAgain();
        } else if (id == R.id.btn_upload) {
            upload();
        } else if (id == R.id.ll_share_to_friend_group) {
            onFriendGroupShare();
        } else if (id == R.id.tv_movie_album_filename || id == R.id.iv_movie_album_file_rename) {
            renameMovieAlbum();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * After an upload it returns TYPE_MAKE_AGAIN at once. Before an upload it asks for
     * confirmation, and the dialog's confirm calls makeAgain.
     */
    public void generateAgain() {
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.PhotoAlbum.Click.Retry");
        if (isUploaded) {
            makeAgain();
        } else {
            showMakeAgainDialog();
        }
    }

    //点击重命名影集
    private void renameMovieAlbum() {
        // The double-click guard and the isUploading check both return silently, so no dialog
        // opens during an upload.
        if (DoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        if (isUploading) {
            return;
        }
        if (isUploaded) {
            if (videoContent == null) {
                return;
            }
            String cloudContentName = videoContent.getContentName();
            // Removes the extension before the name is offered for editing, so "trip.mp4" becomes
            // "trip".
            String contentName = cloudContentName.substring(0, cloudContentName.lastIndexOf("."));
            customEditTextDialog = this.mPresenter.handleModifyName(this, mFamilyCloudId, contentName, videoContent.getContentID(), isUploaded, path);
        } else {
            if (selectList == null) {
                return;
            }
            // Before an upload there is no cloud content, so the content ID is null and the
            // presenter gets the local path of the rendered file with the current base name.
            customEditTextDialog = this.mPresenter.handleModifyName(this, mFamilyCloudId, generateFileName, null, isUploaded, selectList.get(0).getPath());
        }
    }

    /**
     * Asks whether to stop the render. Confirming only cancels the convert task; onCancel then
     * finishes the activity.
     */
    public void showBreakDialog() {
        String title = getString(R.string.fasdk_no_generating_finish);
        String message = getString(R.string.fasdk_will_be_break);
        CustomConfirmDialog customConfrimDialog = new CustomConfirmDialog(this, R.style.FasdkCustomDialog, R.layout.fasdk_quit_confirm_dialog);
        customConfrimDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                FaMovieKit.cancelConvertTask();
                customConfrimDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        customConfrimDialog.setCanceledOnTouchOutside(false);
        customConfrimDialog.setTitle(title);
        customConfrimDialog.setMsg(message);
        customConfrimDialog.show();
    }

    /**
     * Sets RESULT_OK with TYPE_MAKE_AGAIN and closes, so the caller can start a new session.
     */
    private void makeAgain() {
        Intent intent = new Intent();
        intent.putExtra(BACK_TYPE, TYPE_MAKE_AGAIN);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Three cases: during the render it offers to cancel, after the render but before an upload it
     * offers a retry, and after an upload it returns TYPE_FINISH and broadcasts REFRESH_ALBUM so
     * listeners reload the album.
     */
    public void back() {
        if (isMaking) {
            showBreakDialog();
        } else {
            if (!isUploaded) {
                showMakeAgainDialog();
            } else {
                Intent intent = new Intent();
                intent.putExtra(BACK_TYPE, TYPE_FINISH);
                setResult(RESULT_OK, intent);
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_ALBUM));
                finish();
            }
        }
    }

    private void showMakeAgainDialog() {
        String title = getString(R.string.fasdk_no_upload);
        String message = getString(R.string.fasdk_no_upload_description);
        CustomConfirmDialog customConfrimDialog = new CustomConfirmDialog(this, R.style.FasdkCustomDialog, R.layout.fasdk_quit_confirm_dialog);
        customConfrimDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                makeAgain();
                customConfrimDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        customConfrimDialog.setCanceledOnTouchOutside(false);
        customConfrimDialog.setTitle(title);
        customConfrimDialog.setMsg(message);
        customConfrimDialog.show();
    }

    /**
     * On API 23 and later, write permission is checked first; if it is missing, the flow continues
     * in onRequestPermissionsResult. On older versions the permission is granted at install, so
     * the network check runs at once.
     */
    public void upload() {
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.PhotoAlbum.Click.UploadAlbum");
        if (Build.VERSION.SDK_INT >= 23) {
            // Despite its name, premissionOn is true when the permission is NOT granted.
            boolean premissionOn = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
            if (premissionOn) {
                requestPermission(this, RC_CAMERA_AND_STORAGE);
            } else {
                checkNetType();
            }
        } else {
            checkNetType();
        }
    }

    /**
     * With no network it only shows a toast. If the user has not chosen "always", network state 0
     * combined with a total size above the limit opens the cellular dialog; every other case
     * uploads once with (false, true). Once "always" is stored, every upload passes (false,
     * false).
     */
    private void checkNetType() {
        if (NetworkUtil.checkNetwork(CreateMovieActivity.this)) {
            if (!SharedPreferenceFamilyUtil.getBoolean("fasdk_uoload_setting_flag", false)) {
                //网络状态为0且文件超过限制时先弹出流量确认框
                if (NetworkUtil.getNetWorkState(CreateMovieActivity.this) == 0 && !isFileSmallerThan10(selectList)) {
                    showTrans4gConfirmDialog();
                } else {
                    preDoUpload(false, true);
                }

            } else {
                preDoUpload(false, false);
            }
        } else {
            ToastUtil.showInfo(CreateMovieActivity.this, getString(R.string.fasdk_net_error), 1);
        }
    }

    private void requestPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    /**
     * Returns true when the permission is still missing, matching premissionOn in upload.
     */
    private boolean checkPermission(Context activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Each choice leads to different flags: wait-for-Wi-Fi passes (true, false), this-time-only
     * passes (false, true), and always stores the preference first so later uploads skip this
     * dialog. Cancel does nothing and leaves the button as it was.
     */
    private void showTrans4gConfirmDialog() {
        TransInCellularConfirmDialog dialog = new TransInCellularConfirmDialog(CreateMovieActivity.this, R.style.dialog);
        dialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {
            @Override
            public void onOnlyWiFiClick() {
                preDoUpload(true, false);
            }

            @Override
            public void onOnlyThisOnceClick() {
                preDoUpload(false, true);
            }

            @Override
            public void onAlwaysClick() {
                SharedPreferenceFamilyUtil.putBoolean("fasdk_uoload_setting_flag", true);
                preDoUpload(false, false);
            }

            @Override
            public void cancel() {
            }
        });
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * The button is disabled and shows the waiting text before anything else, so repeated taps
     * cannot queue a second upload. The file check uses the current list path, which a rename may
     * have changed.
     */
    private void preDoUpload(boolean isWaitNet, boolean isOnlyOne) {
        Log.i(TAG, "preDoUpload");
        btnUpload.setEnabled(false);
        tvUpload.setText(getString(R.string.fasdk_waiting_for_upload));
        if (selectList.size() > 0 && new File(selectList.get(0).getPath()).exists()) {
            Log.i(TAG, "preDoUpload:selectList:" + selectList);
            doUpload(selectList.get(0), isWaitNet, isOnlyOne);
            // Marks the result OK without BACK_TYPE; back() or makeAgain later replace it with a
            // result that carries one.
            setResult(Activity.RESULT_OK);
            PictureSelector.setDescribe(getDescWord());
        } else {
            ToastUtil.showInfo(this, "本地视频不存在，无法上传", 1);
            tvUpload.setText(getString(R.string.fasdk_upload_again));
            btnUpload.setEnabled(true);
            isUploadAgain = true;
            isUploading = false;
        }
    }


    /**
     * Rechecks the permission itself instead of reading grantResults. If the permission is
     * granted, the upload continues with the network check; a denial is only logged and the button
     * state is unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case RC_CAMERA_AND_STORAGE:
                boolean premissionOn = checkPermission(this);
                if (premissionOn) {
                    Log.i(TAG, "onRequestPermissionsResult: 没有权限");
                } else {
                    checkNetType();
                }
                break;
            default:
                break;
        }
    }

    //点击分享以视频方式分享给微信好友
    public void onWxChatShare() {
        shareChannel = 1;
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.PhotoAlbum.Click.Share", "type:1");
        contentSharePresenter.contentShare(mAlbum, mAlbum.getCloudID(), mAlbum.getPhotoID(), contIDs, 101, shareChannel);

        mLoadingView.showLoading(getResources().getString(R.string.waiting_for_share));
    }

    //点击分享至朋友圈
    public void onFriendGroupShare() {
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.PhotoAlbum.Click.Share", "type:2");
        shareChannel = 2;//微信朋友圈分享
        contentSharePresenter.contentShare(mAlbum, mAlbum.getCloudID(), mAlbum.getPhotoID(), contIDs, 101, shareChannel);

        mLoadingView.showLoading(getResources().getString(R.string.waiting_for_share));
    }

    @Override
    public void shareContentSuccess(ContentShareRsp contentShareRsp) {
        switch (shareChannel) {
            case 1:
                // For channel 1 the helper handles the rest, using the file name, the first
                // picture and the loading view it must hide.
                WxShareUtil.handleWxShare(this, contentShareRsp, Util.getFileName(this, path), pictureList.get(0), mLoadingView, false);
                break;
            case 2:
                shareWechatTimeline(contentShareRsp);
                break;
            default:
                break;
        }
    }

    /**
     * Requests a mini-program QR bitmap for the share ID, then builds the share popup on the UI
     * thread. The popup is made non-focusable and ignores outside touches, and dispatchTouchEvent
     * blocks the activity while it shows.
     */
    private void shareWechatTimeline(ContentShareRsp contentShareRsp) {
        WxShareUtil.shareWechatTimeline(contentShareRsp.getShareID(), WxShareUtil.PATH_SHARE_CONTENT, new WxShareUtil.MiniProgramQrcodeListener() {
            @Override
            public void getMiniProgramQrcode(Bitmap bitmap) {
                CreateMovieActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.hideLoading();
                        mPopupWindow = WxShareUtil.showShareToFriendGroupPopupWindow(CreateMovieActivity.this, pictureList.get(0), getResources().getString(R.string.share_you_some_movie), bitmap, false,
                                0, mLoadingView, R.id.ll_root, false, new ShareListener(), contentShareRsp.expiredTime);
                        mPopupWindow.setOutsideTouchable(false);
                        mPopupWindow.setFocusable(false);
                        mPopupWindow.setTouchable(true);
                        mPopupWindow.update();
                        // The rendered share view is kept so the bt_share_to button can turn it
                        // into a bitmap.
                        llSharePicture = WxShareUtil.shareView;
                    }
                });
            }

            @Override
            public void getMiniProgramQrcodeError(MiniProgramQRcodeRsp response) {
                CreateMovieActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.hideLoading();
                        ToastUtil.showInfo(CreateMovieActivity.this, getResources().getString(R.string.fasdk_networl_error_miss), 1);
                    }
                });
            }
        });
    }

    /**
     * Three error codes are mapped to messages shown in a dialog whose button finishes the
     * activity. Any other code is toasted as raw text and the screen stays open.
     */
    @Override
    public void shareContentFailure(String error) {
        mLoadingView.hideLoading();
        String toastMsg = "";
        if ("1809010116".equals(error)) {//家庭影集不存在
            toastMsg = getResources().getString(R.string.fasdk_album_not_exist_no_share);
        } else if ("1809012303".equals(error)) {
            toastMsg = getResources().getString(R.string.fasdk_family_cloud_not_exist_no_share);
        } else if ("1809011501".equals(error)) {
            toastMsg = getResources().getString(R.string.fasdk_member_moved_no_share);
        }
        if (!TextUtils.isEmpty(toastMsg)) {
            DialogUtil.showIKnowDialog(CreateMovieActivity.this, "", toastMsg, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }).show();
        } else {
            ToastUtil.showInfo(getApplicationContext(), error, 1);
        }
    }

    @Override
    public void showFail() {
        mLoadingView.hideLoading();
        ToastUtil.showInfo(getApplicationContext(), getResources().getString(R.string.fasdk_share_error_other), 1);

    }

    @Override
    public void showNotNetView() {
        mLoadingView.hideLoading();
        ToastUtil.show(this, getString(R.string.fasdk_tips_net_error));
    }

    @Override
    public void showLoadingView(String msg) {
        mLoadingView.showLoading(msg);
    }

    public void hideLoadingView() {
        mLoadingView.hideLoading();
    }


    @Override
    public void getFileWatchUrlSuc(GetFileWatchURLRsp fileWatchUrl) {
        videoContent = fileWatchUrl.getCloudContent();
        FileUtils.toVideoFilePreview(this, videoContent); //定义videoContent为全局变量方便后续重命名
    }

    @Override
    public boolean getFileWatchUrlSuc(CloudContent video) {
        this.videoContent = video; //定义videoContent为全局变量方便重命名
        return true;
    }

    @Override
    public void getFileWatchUrlFailed(String error) {
        ToastUtil.showInfo(this, "视频播放地址为空", 1);
        tvUpload.setText(getString(R.string.fasdk_upload_again));
        btnUpload.setEnabled(true);
        isUploadAgain = true;

    }

    /**
     * 获取上传地址成功
     */
    @Override
    public void onUploadSuc(GetUploadFileURLRsp rsp) {

    }

    /**
     * 上传失败
     */
    @Override
    public void onUploadError(String msg) {

    }

    /**
     * 上传进度
     */
    @Override
    public void onUploadProgress(int progress) {
    }


    @Override
    public void modifyFileNameFail(String error) {
        mLoadingView.hideLoading();
        ToastUtil.showInfo(this, mPresenter.getExceptionMsg(error), 1);
    }

    @Override
    public void modifyFileNameSuccess(String newName, String newPath) {
        mLoadingView.hideLoading();
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.VideoAlbums.Complete.Rename");
        if (customEditTextDialog != null) {
            customEditTextDialog.dismiss();
        }
        if (!TextUtils.isEmpty(newName)) {
            if (videoContent != null) {
                videoContent.setContentName(newName);
                videoContent.setLocalPath(newPath);
            }
            tvMovieAlbumFileName.setText(newName);
            path = newPath;
            selectList.get(0).setPath(newPath);
            generateFileName = newName.substring(0, newName.lastIndexOf("."));
        }
        ToastUtil.showInfo(this, "重命名成功", 0);
    }

    /**
     * Handles upload finish and error broadcasts. A broadcast is handled only when the text of its
     * event contains the current path and its progress file path equals selectList[0]'s path.
     */
    private class UpdateUploadInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            UpdateNotifyEvent progress = (UpdateNotifyEvent) intent.getSerializableExtra("data");
            LogUtilsFile.i(TAG, " 家庭云影集上传，接收到广播！" + context);
            LogUtilsFile.i(TAG, "UpdateUploadInfoReceiver = " + intent.getAction() + "\n" + progress.toString());
            if (progress.toString().contains(path)) {
                if (intent.getAction().equals(EventTag.ON_UPLOAD_FINISH)) {
                    if (progress.progress != null) {
                        if (selectList != null && selectList.get(0) != null
                                && selectList.get(0).getPath().equals(progress.progress.filePath)) {
                            //上传成功
                            if (progress.progress.fraction == 1.0f) {
                                // This album info supplies the cloud ID and the movie path as
                                // photo ID for both share requests.
                                mAlbum = new AlbumInfo();
                                mAlbum.setPhotoName("影集");
                                mAlbum.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
                                mAlbum.setCloudID(mFamilyCloudId);
                                mAlbum.setPhotoID(mFamilyMoviePath);
                                mPhotoName = "影集";
                                // The list is cleared so index 0 is always this upload's content
                                // ID. The presenter is then asked for the file's cloud content,
                                // which the rename after upload depends on.
                                contIDs.clear();
                                contIDs.add(progress.progress.contentId);

                                if (!(contIDs == null || contIDs.get(0) == null)) {
                                    mPresenter.getFileContent(contIDs.get(0), mFamilyMoviePath, mFamilyCloudId);
                                }

                                CreateMovieActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        llSharePanel.setVisibility(View.VISIBLE);
                                        llUploadFinished.setVisibility(View.GONE);
                                        tvTitle.setText(getString(R.string.fasdk_upload_to_album));
                                        // INVISIBLE rather than GONE hides the filename row while
                                        // keeping its space, so the layout does not shift.
                                        rlMovieFileName.setVisibility(View.INVISIBLE);
                                        ToastUtil.show(CreateMovieActivity.this, "上传成功1个");
                                        isUploading = false;
                                        isUploaded = true;
                                        LogUtilsFile.i(TAG, " 家庭云影集上传，上传完成！");
                                        // Posts MovieUploadFinishEvent on the default EventBus so
                                        // other screens can react to the finished upload.
                                        EventBus.getDefault().post(new MovieUploadFinishEvent());
                                    }
                                });
                            }
                        }
                    }
                } else if (intent.getAction().equals(EventTag.ON_ERROR)) {
                    // The error text and button handling run only when the event carries a URL
                    // result code and is for this file.
                    if (progress.progress != null && !TextUtils.isEmpty(progress.progress.resultCodeGetURl)) {
                        if (selectList != null && selectList.get(0) != null
                                && selectList.get(0).getPath().equals(progress.progress.filePath)) {
                            String resultCode = progress.progress.resultCodeGetURl;

                            //空间不足，弹出提示框
                            if ("1809010017".equals(resultCode)) {
                                // When out of space, the owner of the family cloud gets the
                                // benefit query for that code, while other members get a toast. In
                                // both cases the button allows another try.
                                if (FamilyCloudCache.isMyOwnFamilyCloud()) {
                                    new VipOperation("RHR002").queryAvailableBenefit(CreateMovieActivity.this);
                                } else {
                                    ToastUtil.showInfo(CreateMovieActivity.this, getString(R.string.fasdk_non_admin_no_space_tips), 1);
                                }
                                tvUpload.setText(getString(R.string.fasdk_upload_again));
                                btnUpload.setEnabled(true);
                                //等待网络
                            } else if ("00009999".equals(resultCode)) {
                                // For the two waiting codes the button stays disabled and shows a
                                // waiting text instead.
                                tvUpload.setText(getString(R.string.fasdk_common_error_tips_wait_net));
                                //wifi下等待
                            } else if ("00009998".equals(resultCode)) {
                                tvUpload.setText(getString(R.string.fasdk_common_error_tips_wait_wifi));
                            } else {
                                ToastUtil.showInfo(CreateMovieActivity.this, getString(R.string.fasdk_file_upload_failed), 1);
                                tvUpload.setText(getString(R.string.fasdk_upload_again));
                                btnUpload.setEnabled(true);
                            }
                        }
                    }
                    // The flags are cleared for every error broadcast that matched the path,
                    // including waiting codes and events without a result code.
                    isUploading = false;
                    isUploaded = false;
                    LogUtilsFile.i(TAG, " 家庭云影集上传，上传失败！");
                }
            }
            LogUtilsFile.i(TAG, " isUploaded = " + isUploaded);
        }
    }


    private byte[] getCoverUrl() {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(selectList.get(0).getPath());
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);// 播放时长
        int mediaLength = TextUtils.isEmpty(duration) ? 0 : Integer.valueOf(duration);
        Bitmap frameAtTime = media.getFrameAtTime();
        frameAtTime.compress(Bitmap.CompressFormat.PNG, 100, os);
        try {
            media.release();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        return os.toByteArray();
    }


    /**
     * Builds one upload bean per selectList entry (one here) with the fixed photo type "1",
     * catalog type 5, this class name as category ID, the cloud ID, the description and the target
     * name. The contentInfo argument is used only in the log line.
     */
    private void doUpload(LocalMedia contentInfo, boolean isWaitNet, boolean isOnlyOne) {
        if (contentInfo != null) {
            Log.i(TAG, "select picture or video and start invoke upload method" + selectList.size());
        }
        String describe = getDescWord();
        isUploading = true;
        final List<FamilyAlbumUploader.AlbumUploadInfoBean> uploadInfoBeans = new ArrayList<>();
        if (selectList != null) {
            for (int i = 0; i < selectList.size(); i++) {
                FamilyAlbumUploader.AlbumUploadInfoBean uploadInfoBean = new FamilyAlbumUploader.AlbumUploadInfoBean();
                uploadInfoBean.setFilePath(selectList.get(i).getPath());
                uploadInfoBean.setPhotoId(mFamilyMoviePath);
                uploadInfoBean.setCategoryId("CreateMovieActivity");
                uploadInfoBean.setPhotoType("1");//家庭影集写死1
                uploadInfoBean.setCatalogType(5);
                uploadInfoBean.setCloudID(mFamilyCloudId);
                uploadInfoBean.setContentDesc(describe);
                uploadInfoBean.setTargetName("影集");
                uploadInfoBeans.add(uploadInfoBean);
            }
        }
        getNetworkType(uploadInfoBeans, isWaitNet, isOnlyOne);

    }

    /**
     * canUpload is checked first; if it fails, the button is restored for another try. Otherwise
     * the network is checked again and startUpload runs on OKGoUtil's executor off the UI thread.
     * The start toast appears at once, while progress and results arrive later as broadcasts.
     */
    private void getNetworkType(List<FamilyAlbumUploader.AlbumUploadInfoBean> uploadInfoBeans, boolean isWaitNet, boolean isOnlyOne) {
        Log.i(TAG, "invoke upload method before check network");
        boolean canUpload = canUpload();
        if (canUpload) {
            boolean isCheckNet = NetworkUtil.checkNetwork(this);
            if (isCheckNet) {
                OKGoUtil.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        FileUploadUtils.getInstance().startUpload(uploadInfoBeans, isWaitNet, isOnlyOne);
                    }
                });
                ToastUtil.showInfo(this, getString(R.string.fasdk_start_upload_text), 0);

            } else {
                ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_upload_not_net), 1);
            }
        } else {
            tvUpload.setText(getString(R.string.fasdk_upload_again));
            btnUpload.setEnabled(true);
        }
    }

    /**
     * Sums the selected file sizes and tracks the largest one, then adds the stored used space.
     * The total, the file count and the largest size are each checked against a benefit code. The
     * && chain stops at the first false, so later queries are skipped. For example, with one 30 MB
     * file and 2 GB used, it checks 2 GB + 30 MB, a count of 1 and a largest size of 30 MB.
     */
    private boolean canUpload() {
        boolean canUpload = false;
        long fizeSize = 0;
        long totalSize = 0;
        for (int i = 0; i < selectList.size(); i++) {
            long fileSize = FileSizeUtil.getFileSize(selectList.get(i).getPath());
            totalSize += fileSize;
            if (fileSize > fizeSize) {
                fizeSize = fileSize;
            }
        }
        LogUtilsFile.e("uploadcheck", "upload total file size:" + totalSize + " -- max size: " + fizeSize);
        // If no space info is stored, only the size of the new files is checked against the total
        // limit.
        if (SharedPreferenceFamilyUtil.getObject("fasdk_user_space", ServiceDiskInfo.class) != null) {

            totalSize = totalSize + SharedPreferenceFamilyUtil.getObject("fasdk_user_space", ServiceDiskInfo.class).getUsedSize();
        }
        LogUtilsFile.e("uploadcheck", "upload total use size:" + totalSize);
        if (new VipOperation("RHR002").queryAvailableBenefit(CreateMovieActivity.this, totalSize)
                && new VipOperation("RHR003").queryAvailableBenefit(CreateMovieActivity.this, selectList.size())
                && new VipOperation("RHR005").queryAvailableBenefit(CreateMovieActivity.this, fizeSize)) {
            canUpload = true;
        }
        return canUpload;
    }


    /**
     * Updates the upload button text with the percentage for this file. A null progress is
     * ignored.
     */
    private class CalculateProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            UpdateNotifyEvent progress = (UpdateNotifyEvent) intent.getSerializableExtra("data");
            Log.i("UpdateUploadInfo", intent.getAction() + "\n" + progress.toString());
            if (progress.progress == null) {
                return;
            }
            // The fraction is scaled and truncated, so 0.456 shows as 45%.
            final int type = (int) (progress.progress.fraction * 100);
            if (selectList != null && selectList.get(0) != null
                    && selectList.get(0).getPath().equals(progress.progress.filePath)) {
                Log.i(TAG, "ProgressType:" + type);
                CreateMovieActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String tips = getString(R.string.fasdk_is_uploading) + String.valueOf(type) + "%";
                        tvUpload.setText(tips);
                    }
                });
            }
        }
    }


    @NonNull
    private String getDescWord() {
        return mDescribleStr;
    }


    /**
     * Also passed to the share popup helper, so it handles the popup's share and cancel buttons as
     * well as the two share tiles.
     */
    @NBSInstrumented
    private class ShareListener implements View.OnClickListener {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            int id = view.getId();
            if (id == R.id.we_chat_ll) {
                CreateMovieActivity.this.onWxChatShare();
            } else if (id == R.id.friend_group_ll) {
                CreateMovieActivity.this.onFriendGroupShare();
            } else if (id == R.id.bt_share_to) {
                // Renders the stored share view to a bitmap and hands it to the timeline share
                // helper.
                WxShareUtil.WxMiniProgramShareToTimeLine(CreateMovieActivity.this, BitmapUtil.loadBitmapFromView(llSharePicture));
            } else if (id == R.id.tv_share_cancel) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * Returning false while the share popup is showing swallows every touch on the activity, so
     * the user can act only through the popup until it is dismissed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            return false;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    /**
     * Sums the stored LocalMedia sizes and compares the total with the configured preview limit,
     * which defaults to 10485760 bytes. If the config value is not a number, the default is used.
     * A total equal to the limit counts as small enough; for example, 12582912 bytes returns false
     * and leads to the cellular dialog.
     */
    private boolean isFileSmallerThan10(List<LocalMedia> fileList) {
        long length1 = 0;
        for (int i = 0; i < fileList.size(); i++) {
            length1 += fileList.get(i).getSize();
        }

        long downSizeLimit;
        try {
            downSizeLimit = Long.parseLong(CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(DOWN_SIZE_LIMIT)));
        } catch (Exception e) {
            downSizeLimit = DOWN_SIZE_LIMIT;
        }
        return length1 <= downSizeLimit;
    }

    /**
     * These lifecycle overrides only wrap the super calls with the tracing instrumentation and do
     * not change behaviour.
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CreateMovieActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CreateMovieActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CreateMovieActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CreateMovieActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CreateMovieActivity.class.getName());
        super.onStop();
    }

    /**
     * Removes both receivers that beforeInitView registered, so upload broadcasts after
     * destruction no longer reach this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterBroadcast();
    }

    /**
     * Appends a wrapper function temp() to the given script. temp() parses config as JSON and
     * passes it to a getTemplate function that the script must define. The combined script is
     * evaluated, temp is invoked, and its result is cast to String. Any exception is logged and
     * returns null.
     */
    public static String callScriptFunction(String script, String config) {
        Log.i("ScriptUtil", "" + config);
        // 转义后再放入脚本中的单引号字符串，避免配置内容改变脚本结构
        String escapedConfig = config == null ? null : config.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        String scriptContent = "function temp() {var config = JSON.parse('" + escapedConfig + "');var result=getTemplate(config);return result;};";
        try {
            ScriptEngineManager sem = new ScriptEngineManager();
            RhinoScriptEngine se = new RhinoScriptEngine();
            String finalScript = script.concat(scriptContent);
            Log.i("FinalScript", finalScript);
            se.eval(finalScript);
            return (String) se.invokeFunction("temp");
        } catch (Exception ex) {
            Log.e("ScriptsUtil", "call script function error" + ex.getMessage());
        }
        return null;
    }
}
