/*
 * Plays a cloud or local video full screen. It gets the URL from one of three places: a watch-URL
 * request, a file-watch query by content ID, or a local path passed in the intent. It fills
 * parallel lists for the high, standard and smooth qualities and hands the chosen URL to the
 * PhoneVideoView. The view's callbacks drive the loading indicator, fall back to the next quality
 * on error, and close the screen when playback ends. Two accelerometer listeners share sensor_flag
 * and stretch_flag with a main-thread Handler: one posts the device angle so the handler can
 * request a matching orientation, and the other re-arms it after a manual screen toggle. When a
 * URL cannot be set, a dialog offers a download, which passes a storage-permission check and a
 * network check before it is queued; a local broadcast then records the downloaded file's path.
 */
package com.chinamobile.fakit.business.image.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.image.model.GetWatchFileModel;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.PermissionDeniedDialog;
import com.chinamobile.fakit.common.custom.TopTitlePopupWindow;
import com.chinamobile.fakit.common.custom.TransInCellularConfirmDialog;
import com.chinamobile.fakit.common.custom.picture.activity.PictureBaseActivity;
import com.chinamobile.fakit.common.net.uploadNew.DownLoadUtils;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.event.UpdateNotifyEvent;
import com.chinamobile.fakit.common.permission.BaseMPermission;
import com.chinamobile.fakit.common.permission.MPermission;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionDenied;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionGranted;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionNeverAskAgain;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.fakit.support.mcloud.home.file.FileModel;
import com.chinamobile.fakit.thirdparty.ijkplayer.IMediaPlayer;
import com.chinamobile.fakit.thirdparty.ijkplayer.OnVideoPlayingListener;
import com.chinamobile.fakit.thirdparty.ijkplayer.PhoneVideoView;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetDownloadFileURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetWatchFileURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileWatchURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetWatchFileURLRsp;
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

/**
 * Registers itself as every player listener and as the video view's click handler, so all playback
 * events arrive in this one class.
 */
@NBSInstrumented
public class PictureVideoPlayActivity extends PictureBaseActivity implements
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        OnVideoPlayingListener, IMediaPlayer.OnBufferPercentUpdateListener, View.OnClickListener {
    public static final String TAG = "PictureVideoPlayActivity";
    /**
     * Request code 0x42 (66) ties together the permission request, the annotated result methods
     * and the settings screen launch.
     */
    public static final int DOWNLOAD_PERMISSION_CODE = 0X42;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; isFileSmallerThan10 falls back to it when the config
     * value is missing or not a number.
     */
    public static final long DOWN_SIZE_LIMIT = 10 * 1024 * 1024L;
    public NBSTraceUnit _nbs_trace;
    /**
     * Shared-preference key that holds the last quality mode the user picked (MODE_L, MODE_S or
     * MODE_H). Reads use -1 as the default, meaning none was picked yet, and that value changes
     * the error and retry paths.
     */
    private final String SHAREDPREF_MODE_KEY = "sharedpref_mode_key";
    private int screenWidth;
    private int screenHeight;
    private TextView mode;
    private PhoneVideoView mVideoView;
    private RelativeLayout topControlLL;
    private ImageView back;
    private Drawable drawableMore;
    private Drawable drawableUp;
    private boolean hasShow = false;//popwindow 是否已经展示
    private TopTitlePopupWindow topTitlePopupWindow;
    /**
     * The three lists are parallel: index i in each gives the label, URL and mode constant of the
     * same quality. getVideoPath appends to them in the order high, standard, smooth.
     */
    private List<String> modeTxtLists;
    private List<String> pathLists;
    private List<Integer> modeLists;
    private boolean isAutoPause; // 程序进入后台，自动暂停播放
    private boolean isStartPlay;
    /**
     * Counts consecutive non-playing reports in onPlaying; it drops back to 0 whenever playback
     * reports playing.
     */
    private int mPlayBlockCount;
    private OnDownloadCompleteReceiver onDownloadCompleteReceiver;
    /**
     * Content passed in the intent. Its URLs are the fallback when a watch-URL call fails, and its
     * ID and size feed the download flow.
     */
    private ContentInfo content;
    private FileModel mFileModel;
    private boolean isPlayLocalVideo; // 是否播放本地视频
    /**
     * URL or file path that prepareVideoPath plays. It is set from the intent, from getVideoPath,
     * by a mode switch, or by a finished download.
     */
    private String mVideoPath;
    private boolean isShowTransCoding;    //是否显示视频在转码中
    /**
     * Sent with the download request; defaults to 1 when the intent has no catalogType.
     */
    private int catalogType;
    private String path;

    private final String[] DOWNLOAD_PICTURE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Cloud ID used for the file-watch query and for downloads. It comes from the intent or, when
     * that extra is empty, from the cached family cloud.
     */
    private String cloudId;

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_phone_picture_activity_video_play;
    }

    /**
     * Wires the views and listeners, prepares the quality popup and the sensors, and records the
     * starting orientation. It then either starts playback at once or waits for a tap.
     */
    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        mFileModel = new FileModel();
        topControlLL = findViewById(R.id.top_control_ll);
        back = findViewById(R.id.back);
        mode = findViewById(R.id.mode);
        // A non-empty video_path extra marks a local video, and startPlay then hides the quality
        // label.
        mVideoPath = getIntent().getStringExtra("video_path");
        if (!TextUtils.isEmpty(mVideoPath)) {
            isPlayLocalVideo = true;
        }

        mVideoView = findViewById(R.id.video_view);
        mVideoView.setBackgroundColor(0xff000000);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnVideoLoadingListener(this);
        mVideoView.setOnBufferPercentListener(this);
        mVideoView.setOnClickListener(this);

        // Both directions of the view's screen toggle call onChangeScreenOrientation, which flips
        // based on stretch_flag and not on which callback fired.
        mVideoView.setOnScreenChangeListener(new PhoneVideoView.OnScrrenChange() {
            @Override
            public void toLandscape() {
                onChangeScreenOrientation();
            }

            @Override
            public void toPortrait() {
                onChangeScreenOrientation();
            }
        });

        // The popup lists the quality labels; getVideoPath, setModeTxt and the mode-switch methods
        // set its titles and highlighted entry later.
        topTitlePopupWindow = new TopTitlePopupWindow(this, 90, true);
        topTitlePopupWindow.setBackgroundDrawable(getResources().getDrawable(R.mipmap.fasdk_popwindow_bg));
        //内容的宽度
        topTitlePopupWindow.setWidth(ActionBar.LayoutParams.WRAP_CONTENT);

        drawableMore = getResources().getDrawable(R.mipmap.fasdk_album_video_play_more);
        drawableUp = getResources().getDrawable(R.mipmap.fasdk_album_video_play_up);
        // setCompoundDrawables draws each drawable within its bounds, so the bounds are set here;
        // without them the arrow icons would have zero size.
        drawableMore.setBounds(0, 0, drawableMore.getMinimumWidth(),
                drawableMore.getMinimumHeight());
        drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(),
                drawableUp.getMinimumHeight());

        // The screen size is read once here and is only printed later, in onConfigurationChanged.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        modeTxtLists = new ArrayList<>();
        pathLists = new ArrayList<>();
        modeLists = new ArrayList<>();

        // 获取传感器管理服务
        sm = (SensorManager) this
                .getSystemService(Activity.SENSOR_SERVICE);
        // The first listener posts orientation angles to handler. The second only checks whether
        // the device matches stretch_flag and then re-registers the first. onResume registers both
        // and onPause removes both.
        sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener = new OrientationSensorListener(handler);

        // 获取传感器管理服务
        sm1 = (SensorManager) this
                .getSystemService(Activity.SENSOR_SERVICE);
        sensor1 = sm1.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener1 = new OrientationSensorListener2();


        mVideoView.setOnClickListener(this);
        // The back arrow just finishes; the enter, exit and track calls around it are analytics
        // instrumentation.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Toggles the quality popup and swaps the arrow icon: the up icon while the popup is open,
        // the more icon once it closes.
        mode.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (topTitlePopupWindow.isShowing()) {
                    topTitlePopupWindow.dismiss();
                    mode.setCompoundDrawables(null, null, drawableMore, null);
                } else {
                    topTitlePopupWindow.showAsDropDown(mode);
                    mode.setCompoundDrawables(null, null, drawableUp, null);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Any dismissal, including the ones in adjusPopWin and in the mode click handler, restores
        // the closed-state icon.
        topTitlePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mode.setCompoundDrawables(null, null, drawableMore, null);
            }
        });
        // The starting orientation seeds stretch_flag. Portrait sets it true, and landscape leaves
        // it at its default false, which matches how onConfigurationChanged reads it.
        int orentation = getResources().getConfiguration().orientation;
        if (orentation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            mVideoView.setScreenState(1);
        } else if (orentation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
            mVideoView.setScreenState(0);
            stretch_flag = true;
        }
        // The extra is read under the name as spelled. When it is false or absent, playback starts
        // at once. When it is true, the quality label is hidden and the start button shows until
        // the first tap on the video view (see onClick).
        boolean isManualPlay = getIntent().getBooleanExtra("manaul_play", false);
        if (!isManualPlay) {
            isStartPlay = true;
            startPlay();
        } else {
            mode.setVisibility(View.GONE);
            mVideoView.setControlState(0, R.mipmap.fasdk_btn_video_start, false, View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(PictureVideoPlayActivity.class.getName());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        StatusBarUtil.hideFakeStatusBarView(this);

        // initView also writes this flag, so whichever of the two runs last decides its value.
        isPlayLocalVideo = false;
        // Intent extras for the transcoding display, the catalog type (default 1) and the catalog
        // path; the path is also sent with download requests.
        isShowTransCoding = getIntent().getBooleanExtra("isShowTransCoding", false);
        catalogType = getIntent().getIntExtra("catalogType", 1);
        path = getIntent().getStringExtra("path");
        cloudId = TextUtils.isEmpty(getIntent().getStringExtra("cloudID")) ? FamilyCloudCache.getFamilyCloud().getCloudID() : getIntent().getStringExtra("cloudID");
        // Registered here and unregistered in onDestroy, so the receiver lives for the whole
        // activity and not just while it is visible.
        registerBroadcast();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Returns true when at least one of the high, standard or smooth URLs is non-empty; for
     * example, content with only a smooth URL still gives true. The content must not be null,
     * because its getters are called directly.
     */
    public static boolean isCanPlay(ContentInfo content) {
        String presentHURL = content.getPresentHURL();
        String presentURL = content.getPresentURL();
        String presentLURL = content.getPresentLURL();
        boolean result = (!TextUtils.isEmpty(presentHURL)) || (!TextUtils.isEmpty(presentURL))
                || (!TextUtils.isEmpty(presentLURL));
        return result;
    }

    /**
     * Picks one of three sources in priority order: a serialized watch-URL request, then a
     * file-watch query when the query extra is true, otherwise mVideoPath as already set. The
     * first two fetch URLs asynchronously; the third plays at once and hides the quality label.
     */
    private void startPlay() {
        if (isPlayLocalVideo) {
            mode.setVisibility(View.GONE);
        } else {
            mode.setVisibility(View.VISIBLE);
        }
        content = (ContentInfo) getIntent()
                .getSerializableExtra("content");
        GetWatchFileURLReq req = (GetWatchFileURLReq) getIntent().getSerializableExtra("req");
        boolean b = getIntent().getBooleanExtra("query", false);
        if (req != null) {
            getWatchFileUrl(content, req);
        } else {
            if (b) {
                String tmpPath = getIntent().getStringExtra("path");
                // The catalog ID comes from the path extra, or from the saved family catalog ID in
                // shared preferences when that extra is empty.
                String catalogId = StringUtil.isEmpty(tmpPath) ? SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "") : tmpPath;
                getFileWatchURL(content, catalogId, content.getContentID());
            } else {
                mode.setVisibility(View.GONE);
                prepareVideoPath();
            }
        }
    }

    /**
     * Only READ_EXTERNAL_STORAGE is checked. When it is missing, an explanation dialog comes
     * first, and its confirm button starts the request for both storage permissions.
     */
    private void checkDownload() {
        if (checkPermissions()) {
            getNetWorkType();
        } else {
            new PermissionDeniedDialog(this, "", "", new PermissionDeniedDialog.OnConfirmListener() {
                @Override
                public void onClick() {
                    requestPermissions(DOWNLOAD_PERMISSION_CODE);
                }
            }).show();
        }
    }

    public boolean checkPermissions() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Logs the permission state, then asks through MPermission, which delivers the outcome to the
     * methods annotated with the same request code.
     */
    private void requestPermissions(int requestCode) {
        BaseMPermission.printMPermissionResult(true, PictureVideoPlayActivity.this,
                DOWNLOAD_PICTURE_PERMISSIONS);
        MPermission.with(PictureVideoPlayActivity.this).setRequestCode(requestCode).permissions(
                DOWNLOAD_PICTURE_PERMISSIONS).request();
    }

    /**
     * Asks the server for the watch URLs of one file in the given catalog. It always continues to
     * prepareVideoPath, except on the two family-removal error codes, which close the screen.
     */
    private void getFileWatchURL(final ContentInfo content, String path, String contentID) {
        mFileModel.getFileWatchURL(cloudId, path, contentID, new FamilyCallback<GetFileWatchURLRsp>() {
            @Override
            public void success(GetFileWatchURLRsp rsp) {
                if (rsp != null) {
                    TvLogger.d(rsp.toString());
                    // The server content is converted and its URLs fill the mode lists; a null
                    // response falls back to the URLs in the intent's content.
                    mVideoPath = getVideoPath(FileUtils.convertCloudToContent(rsp.getCloudContent()));
                } else {
                    mVideoPath = getVideoPath(content);
                }
                prepareVideoPath();
            }

            @Override
            public void failure(McloudError error, Throwable e) {
                // errCode stays empty when no McloudError is given, so a bare Throwable takes the
                // fallback branch and plays from the intent content.
                String errCode = "";
                if (error != null) {
                    errCode = error.errorCode;
                }
                // These two codes end the screen through handleNoFamily instead of trying the
                // fallback URLs.
                if ("1809012303".equals(errCode)) {
                    handleNoFamily("该家庭已被删除");
                } else if ("1809011501".equals(errCode)) {
                    handleNoFamily("您已经被移出家庭");
                } else {
                    mVideoPath = getVideoPath(content);
                    prepareVideoPath();
                }
            }
        });
    }

    /**
     * Same flow as getFileWatchURL, but driven by a prebuilt request. The loading indicator is
     * shown first because the call returns asynchronously.
     */
    void getWatchFileUrl(final ContentInfo content, GetWatchFileURLReq req) {
        mVideoView.showVideoLoading();
        GetWatchFileModel watchFileModel = new GetWatchFileModel();
        watchFileModel.getWatchFile(req, new FamilyCallback<GetWatchFileURLRsp>() {
            @Override
            public void success(GetWatchFileURLRsp rsp) {
                if (rsp != null) {
                    TvLogger.d(rsp.toString());
                    mVideoPath = getVideoPath(rsp.getContentInfo());
                } else {
                    mVideoPath = getVideoPath(content);
                }
                prepareVideoPath();
            }

            @Override
            public void failure(McloudError error, Throwable e) {
                String errCode = "";
                if (error != null) {
                    errCode = error.errorCode;
                }
                if ("1809012303".equals(errCode)) {
                    handleNoFamily("该家庭已被删除");
                } else if ("1809011501".equals(errCode)) {
                    handleNoFamily("您已经被移出家庭");
                } else {
                    mVideoPath = getVideoPath(content);
                    prepareVideoPath();
                }
            }
        });
    }

    /**
     * Shows the message when it is non-empty. It then returns RESULT_OK with is_no_family set to
     * true, so the caller can tell this case apart from an ordinary close, and finishes.
     */
    private void handleNoFamily(String msg) {
        if (!StringUtil.isEmpty(msg)) {
            ToastUtil.showInfo(this, msg, Toast.LENGTH_LONG);
        }
        Intent intent = new Intent();
        intent.putExtra("is_no_family", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Tracks whether the device is physically portrait (sensor_flag true) or landscape (false).
     * When that matches stretch_flag, it registers the angle listener again. Auto-rotation
     * therefore resumes only after the user turns the device to the orientation forced by the
     * screen toggle.
     */
    public class OrientationSensorListener2 implements SensorEventListener {
        /**
         * Unknown orientation.
         */
        public static final int ORIENTATION_UNKNOWN = -1;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;

            // Negating the readings turns them into the direction of gravity within the screen
            // plane.
            float x = -values[_DATA_X];
            float y = -values[_DATA_Y];
            float z = -values[_DATA_Z];
            // Example: with x = y = 1 and z = 9.8 (device lying flat), 4 * 2 = 8 is below 96.04,
            // so orientation stays ORIENTATION_UNKNOWN and no branch below changes sensor_flag.
            float magnitude = x * x + y * y;
            int orientation = ORIENTATION_UNKNOWN;
            // Don't trust the angle if the magnitude is small compared to the z value
            if (magnitude * 4 >= z * z) {
                // 57.29577957855 is 180 / pi, which converts atan2's radians to degrees.
                float oneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
                // atan2 gives -180 to 180 degrees, so 90 - angle lies in -90 to 270, and the loops
                // below add 360 at most once; for example, angle 135 gives -45, which normalizes
                // to 315.
                orientation = 90 - (int) Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            // Every range uses strict bounds, so the boundary angles 0, 45, 135, 225 and 315, and
            // the unknown -1, leave sensor_flag unchanged.
            if (orientation > 45 && orientation < 135) { //270°
                sensor_flag = false;
            } else if (orientation > 225 && orientation < 315) {  //90°
                sensor_flag = false;
            } else if (orientation > 315 && orientation < 360 || orientation > 0 && orientation < 45) { //0°
                sensor_flag = true;
            } else if (orientation > 135 && orientation < 225) { //180°
                sensor_flag = true;
            }

            // Registering the angle listener again here is what ends the lock set by
            // onChangeScreenOrientation.
            if (stretch_flag == sensor_flag) {
                sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }

        private static final int _DATA_X = 0;
        private static final int _DATA_Y = 1;
        private static final int _DATA_Z = 2;
    }

    private OrientationSensorListener listener;// 重力感应器监听器
    private OrientationSensorListener2 listener1;// 重力感应器监听器
    private SensorManager sm;// 重力感应管理器
    private SensorManager sm1;// 重力感应管理器
    private boolean sensor_flag; // 当前屏幕朝向
    private boolean stretch_flag;
    private Sensor sensor;
    private Sensor sensor1;

    /**
     * Reports the device angle to rotateHandler as message 888, with arg1 holding 0 to 359, or -1
     * when the angle is unknown. It sends only while sensor_flag differs from stretch_flag, that
     * is, while the device and the requested orientation disagree.
     */
    public class OrientationSensorListener implements SensorEventListener {
        /**
         * Unknown orientation.
         */
        public static final int ORIENTATION_UNKNOWN = -1;
        /**
         * The rotateHandler to receive callbacks from.
         */
        private Handler rotateHandler;

        public OrientationSensorListener(Handler rotateHandler) {
            this.rotateHandler = rotateHandler;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // When the two flags agree nothing is sent, so a device held steady produces no
            // rotation requests.
            if (sensor_flag != stretch_flag) {
                float[] values = event.values;

                float x = -values[_DATA_X];
                float y = -values[_DATA_Y];
                float z = -values[_DATA_Z];
                float magnitude = x * x + y * y;
                int orientation = ORIENTATION_UNKNOWN;
                // Don't trust the angle if the magnitude is small compared to the z value
                if (magnitude * 4 >= z * z) {
                    float oneEightyOverPi = 57.29577957855f;
                    float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
                    // Example: a negated x of 9.8 with y = 0 gives angle 0 and orientation 90,
                    // which the handler maps to reverse landscape.
                    orientation = 90 - (int) Math.round(angle);
                    // normalize to 0 - 359 range
                    while (orientation >= 360) {
                        orientation -= 360;
                    }
                    while (orientation < 0) {
                        orientation += 360;
                    }
                }

                // This class always passes the activity's handler, but the null check lets the
                // listener be built without one.
                if (rotateHandler != null) {
                    rotateHandler.obtainMessage(888, orientation, 0).sendToTarget();
                }
            }
        }


        private static final int _DATA_X = 0;
        private static final int _DATA_Y = 1;
        private static final int _DATA_Z = 2;
    }
    /**
     * Playback progress captured before a quality switch; -1 until one is captured.
     */
    private int lastProgress = -1;
    /**
     * Set by mode switches so that onPlaying restores lastProgress once the new URL starts
     * playing; it then clears itself.
     */
    private boolean isSeekToLastPosition = false;

    /**
     * Each playing report hides loading and resets mPlayBlockCount. Non-playing reports count up,
     * and loading appears only from the 21st in a row, so a few isolated stalls do not show it.
     */
    @Override
    public void onPlaying(boolean playing) {
        if (playing) {
            mVideoView.hideVideoLoading();
            mPlayBlockCount = 0;
            if (isSeekToLastPosition) {
                isSeekToLastPosition = false;
                // The saved progress is applied once, restoring the point the previous quality had
                // reached.
                mVideoView.onProgressChange(lastProgress);
            }
        } else {
            mPlayBlockCount++;
            if (mPlayBlockCount > 20) {
                mVideoView.showVideoLoading();
            }
        }
    }

    /**
     * 处理重力感应旋转及弹窗重新显示。
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // adjusPopWin posts 666 300 ms after a rotation. The popup is shown again only if
                // it had been open, so a popup the user closed stays closed.
                case 666:
                    if (!topTitlePopupWindow.isShowing() && hasShow == true) {
                        hasShow = false;
                        topTitlePopupWindow.showAsDropDown(mode);
                    }
                    break;
                // 888 carries the angle from OrientationSensorListener in arg1. Each branch sets
                // both flags to the same value, which stops further 888 messages until the device
                // moves to the other orientation class.
                case 888:
                    if ((msg.arg1 > 45) && (msg.arg1 < 135)) { //270°
                        PictureVideoPlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        sensor_flag = false;
                        stretch_flag = false;
                    } else if ((msg.arg1 > 135) && (msg.arg1 < 225)) { //180°
                        // For angles near upside down, the current requested orientation is kept
                        // and only the flags switch to portrait.
                        int requestedOrientation = PictureVideoPlayActivity.this.getRequestedOrientation();
                        PictureVideoPlayActivity.this.setRequestedOrientation(requestedOrientation);
                        sensor_flag = true;
                        stretch_flag = true;
                    } else if ((msg.arg1 > 225) && (msg.arg1 < 315)) { //90°
                        PictureVideoPlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        sensor_flag = false;
                        stretch_flag = false;
                    } else if (msg.arg1 > 315 && msg.arg1 < 360 || msg.arg1 > 0 && msg.arg1 < 45) { //0°
                        PictureVideoPlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        sensor_flag = true;
                        stretch_flag = true;
                    }

                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PictureVideoPlayActivity.class.getName());
        super.onResume();
        // Both sensor listeners are registered here and removed again in onPause.
        sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
        sm1.registerListener(listener1, sensor1, SensorManager.SENSOR_DELAY_UI);

        // State 4 is the paused state (see onClick). If onPause made the pause, playback resumes
        // with the loading indicator shown. If the user paused, the video is started and paused
        // again 100 ms later, so it stays paused.
        if (mVideoView.getCurrentState() == 4) {
            mVideoView.onStart();

            if (isAutoPause) {
                mVideoView.showVideoLoading();
                isAutoPause = false;
            } else {
                mVideoView.postDelayed(() -> mVideoView.onPause(), 100);
            }
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onDestroy() {
        mVideoView.onDestroy();
        // Removing all handler messages drops a pending 666 that would otherwise touch the popup
        // after destroy. The receiver registered in onCreate is removed next.
        handler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onDownloadCompleteReceiver);
        super.onDestroy();
    }

    private void registerBroadcast() {
        onDownloadCompleteReceiver = new OnDownloadCompleteReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(onDownloadCompleteReceiver, new
                IntentFilter(EventTag.ON_DOWNLOAD_FINISH));
    }

    // 停止播放
    @Override
    public void onPause() {
        super.onPause();
        sm.unregisterListener(listener);
        sm1.unregisterListener(listener1);
        // Only a playing video (state 3) is paused here, and isAutoPause records that for
        // onResume. A video the user already paused keeps isAutoPause false.
        if (mVideoView.getCurrentState() == 3) {
            mVideoView.onPause();
            mVideoView.hideVideoLoading();
            isAutoPause = true;
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PictureVideoPlayActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PictureVideoPlayActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PictureVideoPlayActivity.class.getName());
        super.onStop();
    }

    // 随着屏幕旋转，调节mode的显示位置
    private void adjusPopWin() {
        // An open popup is dismissed and remembered in hasShow. Message 666 shows it again after
        // 300 ms so it anchors to the mode label at its new position; when the popup was closed,
        // the handler does nothing with the message.
        if (topTitlePopupWindow.isShowing()) {
            hasShow = true;
            topTitlePopupWindow.dismiss();
        }

        handler.sendEmptyMessageDelayed(666, 300);
    }

    /**
     * stretch_flag has already been set by the handler or by onChangeScreenOrientation, and it
     * picks the layout. True sets portrait screen state 0; false sets landscape state 1 and
     * repositions the popup. Both branches use match-parent layout params.
     */
    @SuppressLint("NewApi")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        System.out.println("screenHeight  " + screenHeight);
        System.out.println("screenWidth  " + screenWidth);
        if (stretch_flag) {
            //横屏变竖屏
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mVideoView.setLayoutParams(lp);
            mVideoView.setScreenState(0);

        } else {
            //竖屏变横屏
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mVideoView.setLayoutParams(lp);
            mVideoView.setScreenState(1);
            adjusPopWin();
        }
    }

    /**
     * Manual toggle. The angle listener is unregistered first so the sensor cannot undo the forced
     * orientation right away, and OrientationSensorListener2 registers it again once the device
     * matches the new stretch_flag. Example: from portrait (stretch_flag true), it requests
     * landscape and sets the flag to false.
     */
    private void onChangeScreenOrientation() {
        sm.unregisterListener(listener);
        if (stretch_flag) {
            PictureVideoPlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            stretch_flag = false;
        } else {
            PictureVideoPlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            stretch_flag = true;
        }
    }

    /**
     * Fills the three mode lists from the content's URLs and returns the URL to play. The default
     * is the standard URL, falling back to smooth, then high, when standard is empty. A saved mode found in
     * the lists overrides it. Null content returns "" and leaves the lists untouched. Entries are
     * appended, never cleared.
     */
    private String getVideoPath(ContentInfo content) {
        if (content == null) {
            return "";
        }
        String urlForHigh = content.getPresentHURL();
        String urlForStanded = content.getPresentURL();
        String urlForSmoth = content.getPresentLURL();
        // Entries are appended high, standard, smooth. So with only high and smooth URLs and no
        // saved mode, modeLists becomes [MODE_H, MODE_L], the smooth fallback below sets the label
        // and currentMode, and the smooth URL is returned.
        if (!TextUtils.isEmpty(urlForHigh)) {
            pathLists.add(urlForHigh);
            modeTxtLists.add("高清");
            modeLists.add(MODE_H);
        }

        if (!TextUtils.isEmpty(urlForStanded)) {
            pathLists.add(urlForStanded);
            modeTxtLists.add("标清");
            modeLists.add(MODE_S);
        }

        if (!TextUtils.isEmpty(urlForSmoth)) {
            pathLists.add(urlForSmoth);
            modeTxtLists.add("流畅");
            modeLists.add(MODE_L);

            // Smooth stands in for standard only when standard is empty; it is copied into
            // urlForStanded, which also skips the high fallback below.
            if (TextUtils.isEmpty(urlForStanded)) {
                mode.setText("流畅");
                currentMode = MODE_L;
                urlForStanded = urlForSmoth;
            }
        }
        // Example: content with only a high URL gives one list entry, the high label, currentMode
        // MODE_H and the high URL.
        if (TextUtils.isEmpty(urlForStanded) && !TextUtils.isEmpty(urlForHigh)) {
            mode.setText("高清");
            currentMode = MODE_H;
            urlForStanded = urlForHigh;
        }
        setModeTxt(modeTxtLists);
        String videoUrl = urlForStanded;
        // The popup click saves the chosen mode in shared preferences before switching, so the
        // choice also applies to the next video opened. onModeSelected skips the reload when the
        // mode is unchanged.
        topTitlePopupWindow.setOnClickEvent(new TopTitlePopupWindow.OnClickEvent() {
            @Override
            public void onClick(View v, int i) {
                SharedPreferenceFamilyUtil.putInt(SHAREDPREF_MODE_KEY, modeLists.get(i));
                topTitlePopupWindow.setTitleColor(i, modeLists.size());
                topTitlePopupWindow.dismiss();
                onModeSelected(i);
            }
        });
        // A saved mode of -1 means the user never picked one.
        int savedMode = SharedPreferenceFamilyUtil.getInt(SHAREDPREF_MODE_KEY, -1);

        if (savedMode != -1 && (modeLists.size() > 0)) {
            for (int i = 0; i < modeLists.size(); i++) {
                // A matching entry overrides the label, currentMode, URL and highlight chosen
                // above.
                if (modeLists.get(i) == savedMode) {
                    currentMode = modeLists.get(i);
                    mode.setText(modeTxtLists.get(i));
                    videoUrl = pathLists.get(i);
                    topTitlePopupWindow.setTitleColor(i, modeLists.size());
                }
            }

            // The saved mode is not offered for this video. The standard entry is highlighted if
            // present; otherwise entry 0 is highlighted when a smooth entry exists. The label and
            // URL keep the defaults chosen above.
            if (!modeLists.contains(savedMode)) {
                if (modeLists.contains(MODE_S)) {
                    int index = modeLists.indexOf(MODE_S);
                    topTitlePopupWindow.setTitleColor(index, modeLists.size());
                } else if (modeLists.contains(MODE_L)) {
                    topTitlePopupWindow.setTitleColor(0, modeLists.size());
                }
            }
        } else {
            // With no saved mode, a single entry is highlighted; with several, the standard entry,
            // when present, gets the label and the highlight.
            if (modeLists.size() == 1) {
                topTitlePopupWindow.setTitleColor(0, 1);
            } else if (modeLists.size() > 1) {
                if (modeLists.contains(MODE_S)) {
                    int index = modeLists.indexOf(MODE_S);
                    mode.setText(modeTxtLists.get(index));
                    topTitlePopupWindow.setTitleColor(index, modeLists.size());
                }
            }
        }
        return videoUrl;
    }

    /**
     * These mode constants are stored in modeLists and in shared preferences. Their numeric order
     * differs from the list order, which getVideoPath builds as high, standard, smooth.
     */
    private int MODE_L = 0; // 流畅
    private int MODE_S = 1; // 标清
    private int MODE_H = 2; // 高清
    /**
     * Starts as standard; getVideoPath and the mode-switch methods update it.
     */
    private int currentMode = MODE_S;

    private void onModeSelected(int position) {
        if (currentMode != modeLists.get(position)) { // 选项改变才切换下一个播放
            mode.setText(modeTxtLists.get(position));
            currentMode = modeLists.get(position);
            // The current progress is kept and isSeekToLastPosition is set, so onPlaying restores
            // the position once the new quality plays. The old stream is stopped before the new
            // path is prepared.
            lastProgress = mVideoView.getCurrentProgress();
            isSeekToLastPosition = true;
            mVideoPath = pathLists.get(position);
            mVideoView.stopPlayback();
            mVideoView.onCompletion();
            mVideoView.showVideoLoading();
            prepareVideoPath();
        }
    }

    /* 设置modeTxt*/
    private void setModeTxt(List<String> list) {
        // Popup titles are set only for one, two or three labels; any other size leaves the titles
        // as they were.
        if (list != null) {
            if (list.size() == 1) {
                topTitlePopupWindow.setTitles(list.get(0));
            } else if (list.size() == 2) {
                topTitlePopupWindow.setTitles(list.get(0), list.get(1));
            } else if (list.size() == 3) {
                topTitlePopupWindow.setTitles(list.get(0), list.get(1), list.get(2));
            }
        }
    }

    /**
     * Every playback start goes through here with mVideoPath, so that field must be set first.
     */
    private void prepareVideoPath() {
        prepareVideo(mVideoPath);
    }

    private void prepareVideo(String prepareVideoPath) {
        TvLogger.i(TAG, "prepareVideo START : " + System.currentTimeMillis());
        // When setVideoPath returns true, rendering is reset and progress set to 0 before
        // preparing, and onPrepared then starts playback. When it returns false, the
        // fasdk_video_transcoding dialog shows instead: its left button leads to the download flow
        // and its right button only closes it.
        if (mVideoView.setVideoPath(prepareVideoPath)) {
            mVideoView.resetRender();
            mVideoView.setCurrentProgress(0);
            mVideoView.showVideoLoading();
            mVideoView.prepare();
        } else {
            String title;
            String message;
            int leftText;
            int rightText;

            title = null;
            message = getString(R.string.fasdk_video_transcoding);
            leftText = R.string.fasdk_video_downding;
            rightText = R.string.fasdk_video_waiting;

            DialogUtil.createPhoneCustomDialog(PictureVideoPlayActivity.this,
                    title,
                    message,
                    leftText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            checkDownload();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    },
                    rightText, new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).show();
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Reaching the end of the video closes the player.
        mVideoView.onCompletion();
        mVideoView.hideVideoLoading();
        finish();
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case 701: // 开始缓冲
                mVideoView.showVideoLoading();
                break;
            case 702: // 缓冲结束
                mVideoView.hideVideoLoading();
                break;
            default:
                break;
        }
        // Returning true for every code marks all info events as handled.
        return true;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // -110 and -10000 only show a toast. Any other code also tries the next quality when the
        // user has a saved mode and a next entry exists; otherwise it shows the retry dialog.
        // Example: with lists [MODE_H, MODE_S, MODE_L], currentMode MODE_S and a saved mode, the
        // player switches to MODE_L. From MODE_L, getNextMode returns -1 and the dialog appears.
        switch (what) {
            case -110:
                ToastUtil.showInfo(this, getString(R.string.fasdk_video_load_timeout), Toast.LENGTH_LONG);
                break;
            case -10000:
                ToastUtil.showInfo(this, getString(R.string.fasdk_video_net_error), Toast.LENGTH_LONG);
                break;
            default:
                ToastUtil.showInfo(this, getString(R.string.fasdk_video_load_error), Toast.LENGTH_LONG);
                // 切换下一种视频播放模式
                int savedMode = SharedPreferenceFamilyUtil.getInt(SHAREDPREF_MODE_KEY, -1);
                int nextMode = getNextMode(currentMode);
                if (savedMode != -1 && nextMode != -1) {
                    playNextMode();
                } else {
                    showDialog();
                }
                break;
        }
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        TvLogger.i(TAG, "onPrepared : " + System.currentTimeMillis());
        // Loading is hidden and the view initialised before onStart begins playback.
        mVideoView.hideVideoLoading();
        mVideoView.initVideoView();
        mVideoView.onStart();
    }

    private int getNextMode(int currentMode) {
        // Returns the mode of the entry after a matching one that has a successor, or -1 when
        // currentMode is last or absent. List position decides what comes next, not the mode
        // values.
        for (int i = 0; i < modeLists.size(); i++) {
            if (currentMode == modeLists.get(i)) {
                if (modeLists.size() > i + 1) {
                    int nextMode = modeLists.get(i + 1);
                    return nextMode;
                }
            }
        }
        return -1;
    }

    private void playNextMode() {
        // Moves the label, highlight and path to the next entry. If there is none, these stay as
        // they are, but the current path is still reloaded below.
        for (int i = 0; i < modeLists.size(); i++) {
            if (currentMode == modeLists.get(i)) {
                if (modeLists.size() > i + 1) {
                    currentMode = modeLists.get(i + 1);
                    mode.setText(modeTxtLists.get(i + 1));
                    topTitlePopupWindow.setTitleColor(i + 1, modeLists.size());
                    mVideoPath = pathLists.get(i + 1);
                    break;
                }
            }
        }
        // The position is kept so onPlaying can restore it after the reload.
        lastProgress = mVideoView.getCurrentProgress();
        isSeekToLastPosition = true;
        mVideoView.stopPlayback();
        mVideoView.onCompletion();
        mVideoView.showVideoLoading();
        prepareVideoPath();
    }

    private void showDialog() {
        // Playback is ended and loading hidden before the dialog opens; its left button closes the
        // screen and its right button calls retryPlay.
        mVideoView.onCompletion();
        mVideoView.hideVideoLoading();
        DialogUtil.createPhoneCustomDialog(PictureVideoPlayActivity.this,
                getString(R.string.fasdk_video_error_dialog_title),
                getString(R.string.fasdk_video_error_dialog_message),
                R.string.fasdk_video_error_dialog_left_button,
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        PictureVideoPlayActivity.this.finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                },
                R.string.fasdk_video_error_dialog_right_button, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        retryPlay();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).show();
    }

    private void retryPlay() {
        int savedMode = SharedPreferenceFamilyUtil.getInt(SHAREDPREF_MODE_KEY, -1);
        // Without a saved mode, the retry starts from the first list entry, the highest quality
        // present. With a saved mode, the failed mVideoPath is loaded again. Progress is not kept,
        // because prepareVideo resets it to 0.
        if (savedMode == -1) {
            if (modeLists != null && modeLists.size() > 0) {
                currentMode = modeLists.get(0);
                mode.setText(modeTxtLists.get(0));
                topTitlePopupWindow.setTitleColor(0, modeLists.size());
                mVideoPath = pathLists.get(0);
            }
        }
        mVideoView.stopPlayback();
        mVideoView.onCompletion();
        mVideoView.showVideoLoading();
        prepareVideoPath();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.video_view) {
            // The first tap after a manual-play start shows the pause icon and starts loading.
            // Later taps act on the player state: 4 starts, 3 pauses, 5 restarts from progress 0.
            if (!isStartPlay) {
                isStartPlay = true;
                mVideoView.setControlState(8, R.mipmap.fasdk_btn_video_pause, true, View.VISIBLE);
                startPlay();
                // The exit and track calls are repeated before the early return so each enter call
                // still gets its matching exit.
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            TvLogger.d("mVideoView.getCurrentState()-->" + mVideoView.getCurrentState());
            if (mVideoView.getCurrentState() == 4) { // 暂停状态，开始播放
                mVideoView.onStart();
            } else if (mVideoView.getCurrentState() == 3) { // 播放状态，暂停
                mVideoView.onPause();
            } else if (mVideoView.getCurrentState() == 5) {
                mVideoView.setCurrentProgress(0);
                mVideoView.onStart();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBufferPercentUpdate(IMediaPlayer mp, int percent) {
        // The loading percent only moves up: with 40 shown, an update of 30 is ignored and an
        // update of 55 replaces it.
        int currentPercent = mVideoView.getLoadingPercent();
        if (currentPercent < percent) {
            mVideoView.setLoadingPercent(percent);
        }
    }

    private void getNetWorkType() {
        // Without a network, a toast shows and nothing is queued. When the state is 0, the
        // download is queued with isAllowUsedData true if the always flag is saved or the file is
        // within the size limit; otherwise the cellular dialog asks first. Any other state queues
        // the download with both flags false.
        if (NetworkUtil.checkNetwork(this)) {
            int networkState = NetworkUtil.getNetWorkState(this);
            if (networkState == 0) {
                if (SharedPreferenceFamilyUtil.getBoolean("fasdk_download_setting_flag", false) || isFileSmallerThan10(content.getContentSize())) {
                    addDownTask(false, true);
                } else {
                    showTrans4gConfirmDialog();
                }
            } else {
                addDownTask(false, false);
            }
        } else {
            ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_net_error), Toast.LENGTH_LONG);
        }
    }

    private boolean isFileSmallerThan10(Long contentSize) {
        long limit = DOWN_SIZE_LIMIT;
        // The limit comes from the common.previewFileSize config value; a missing or non-numeric
        // value keeps DOWN_SIZE_LIMIT. The comparison is inclusive: with the default, 10,485,760
        // bytes passes and 10,485,761 does not. contentSize is unboxed for the comparison.
        try {
            String preLimit = CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(DOWN_SIZE_LIMIT));
            limit = Long.parseLong(preLimit);
        } catch (Exception e) {
        }
        return contentSize <= limit;
    }

    private void showTrans4gConfirmDialog() {
        TransInCellularConfirmDialog dialog = new TransInCellularConfirmDialog(this, R.style.dialog);
        // Only Wi-Fi queues with onlyWifi true. Only this once queues with data allowed for this
        // task. Always saves fasdk_download_setting_flag so later downloads skip this dialog in
        // getNetWorkType, then queues. Cancel queues nothing.
        dialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {
            @Override
            public void onOnlyWiFiClick() {
                addDownTask(true, false);
            }

            @Override
            public void onOnlyThisOnceClick() {
                addDownTask(false, true);
            }

            @Override
            public void onAlwaysClick() {
                SharedPreferenceFamilyUtil.putBoolean("fasdk_download_setting_flag", true);
                addDownTask(false, false);
            }

            @Override
            public void cancel() {

            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void addDownTask(boolean onlyWifi, boolean isAllowUsedData) {
        // The network is checked again because the dialog callbacks can reach this method later.
        if (!NetworkUtil.checkNetwork(this)) {
            ToastUtil.showInfo(this, R.string.fasdk_create_album_network_please_check_setting, Toast.LENGTH_LONG);
            return;
        }
        // The request is filled from the intent content plus this activity's path, catalogType and
        // cloudId, so content must be non-null here.
        GetDownloadFileURLReq req = new GetDownloadFileURLReq();
        req.setContentID(content.getContentID());
        req.setPath(path);
        req.setCatalogType(catalogType);
        req.setContentName(content.getContentName());
        req.setThumbUrl(content.getThumbnailURL());
        req.setCloudType(1);
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setCloudID(cloudId);
        req.contentSize = content.getContentSize();
        req.setDate(content.getUploadTime());
        req.setContentType(content.getContentType());
        DownLoadUtils.getInstance().addDownTask(req, DownLoadUtils.getInstance().getDownLoadPath(this), onlyWifi, isAllowUsedData);
        // The confirmation toast goes through runOnUiThread, so it shows on the main thread
        // whichever thread calls this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showInfo(PictureVideoPlayActivity.this, "已加入传输列表", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 监听下载完成广播
     */
    public class OnDownloadCompleteReceiver extends BroadcastReceiver {

        /**
         * Acts only on a finish event of message type 1 with progress status 5 whose content ID
         * equals this video's; two null IDs also count as equal. It asks the media scanner to
         * index the file and switches mVideoPath to the local file, but does not restart playback.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals(EventTag.ON_DOWNLOAD_FINISH)) {
                // Failures while reading the event, such as a missing extra or a wrong type, are
                // caught and printed.
                try {
                    UpdateNotifyEvent event = (UpdateNotifyEvent) intent.getSerializableExtra("data");
                    try {
                        if (event.msgType == 1) {
                            if (event.progress != null) {
                                Progress progress = event.progress;
                                if (progress.status == 5) {
                                    String contentId = content.getContentID();
                                    if (contentId == progress.contentId
                                            || (contentId != null && contentId.equals(progress.contentId))) {
                                        sendBroadcast(new Intent(
                                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(event.progress.filePath))));
                                        isPlayLocalVideo = true;
                                        mVideoPath = event.progress.filePath;
                                    }
                                }
                            }
                        }
                    } catch (final Throwable e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @OnMPermissionGranted(DOWNLOAD_PERMISSION_CODE)
    public void onPickContactRequestPermissionSuccess() {

    }

    @OnMPermissionDenied(DOWNLOAD_PERMISSION_CODE)
    public void onPickContactRequestPermissionDeny() {
    }


    /**
     * Never-ask-again leads to the settings dialog, since the system prompt will not appear again.
     */
    @OnMPermissionNeverAskAgain(DOWNLOAD_PERMISSION_CODE)
    public void onPickContactRequestPermissionNeverAskAgain() {
        handlePermissionNeverAskAgain();
    }

    private void handlePermissionNeverAskAgain() {
        // Go-to-settings opens this app's details page; if no activity handles that, the general
        // application list opens instead. Both launches use DOWNLOAD_PERMISSION_CODE, and cancel
        // only records the click.
        DialogUtil.createPhoneInviteDialog(PictureVideoPlayActivity.this, getResources().getString(R.string.fasdk_storage_permission_dilog_title),
                getResources().getString(R.string.fasdk_storage_permission_dilog_message), R.string.fasdk_go_setting, new DialogInterface.OnClickListener() { // 去设置
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName()));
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the storage request returns, the settings dialog appears whenever
        // READ_EXTERNAL_STORAGE is still missing, so an ordinary denial also leads there.
        if (requestCode == DOWNLOAD_PERMISSION_CODE) {
            if (!checkPermissions()) {
                handlePermissionNeverAskAgain();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only reports the key to instrumentation; the superclass still handles it.
        NBSActionInstrumentation.onKeyDownAction(keyCode, PictureVideoPlayActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
}
