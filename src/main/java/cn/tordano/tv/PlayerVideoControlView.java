package cn.tordano.tv;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.tordano.tv.ui.SeekBar;
import cn.tordano.tv.ui.ShowChangeTextLayout;
import cn.tordano.tv.ui.VideoGestureRelativeLayout;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.store.media.CloudMedia;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;

/**
 * 播放页的控制层：标题栏、播放/暂停、进度条、倍速、清晰度、锁屏、横竖屏切换，
 * 以及加载、出错、下一个视频等浮层。播放器的状态由 PlayerActivity 通过 changeVideoControlState 传入，
 * 用户操作通过 OnPlayerViewControlListener 回调给 PlayerActivity；手势（亮度、音量、快进快退）由父类识别。
 */
public class PlayerVideoControlView extends VideoGestureRelativeLayout implements View.OnClickListener,
        RateView.RateViewClickListener {

    private static final String TAG = "PlayerVideoControlView";

    /** 状态码（changeVideoControlState） */
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADING_END = 2;
    public static final int STATE_PREPARE_FAIL = 3;
    public static final int STATE_PLAY = 4;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_PREPARED = 8;
    public static final int STATE_CHANGE_RATE = 9;
    public static final int STATE_PREPARED_PLAY = 10;
    public static final int STATE_RESUME_PLAY = 11;
    public static final int STATE_BUFFERING_END = 12;
    public static final int STATE_NOT_EXIST = 13;
    public static final int STATE_LOAD_ERROR = 14;
    public static final int STATE_NOT_SUPPORT = 15;
    public static final int STATE_BUFFERING_START = 16;

    /** 进度刷新间隔 */
    private static final int UPDATE_INTERVAL = 500;
    /** 控制栏无操作后自动隐藏 */
    private static final int HIDE_DELAY = 5000;

    /** 播放器加载成功（可以拖动进度） */
    public boolean isLoadingSusses;
    /** 当前播放速度 */
    public float mCurSpeed = 1.0f;

    private View topBar;
    private View bottomBar;
    private TextView tvTitle;
    private TextView tvPlay;
    private TextView tvLock;
    private TextView tvCurrentTime;
    private TextView tvDuration;
    private TextView tvSpeed;
    private TextView tvRate;
    private TextView tvOrientation;
    private TextView tvGestureTip;
    private TextView tvError;
    private View refreshView;
    private View errorLayout;
    private View loadingView;
    private SeekBar seekBar;
    private ShowChangeTextLayout ffTextLayout;
    private NetDataTipView netDataTipView;
    private NextVideoTipView nextVideoTipView;
    private RateView rateView;
    private SpeedPortraitView speedView;
    private ResolutionPortraitView resolutionView;
    private MoreInfoPortraiView moreInfoView;

    private OnPlayerViewControlListener controlListener;
    private IMediaPlayer mediaPlayer;
    private M3u8Helper m3u8Helper;
    private CloudMedia cloudMedia;
    private String playVideoUrl;

    private boolean isPlay = true;   // a prepared video starts playing (PlayerActivity.resumeVideoState)
    private boolean isMediaPrepared;
    private boolean isOperatorLock;
    private boolean isActivityShowing = true;
    private boolean isFamilyMedia;
    private boolean isFromAlbumMovie;
    private boolean isTrackingTouch;
    private int videoDuration;
    private int currentVideoTimestamp;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && isMediaPrepared && !isTrackingTouch) {
                try {
                    setCurrentVideoTimestamp(mediaPlayer.getCurrentPosition());
                } catch (Exception e) {
                    LogUtil.e(TAG, "getCurrentPosition error", e);
                }
            }
            handler.postDelayed(this, UPDATE_INTERVAL);
        }
    };

    private final Runnable hideBarsRunnable = new Runnable() {
        @Override
        public void run() {
            showBars(false);
        }
    };

    private final Runnable hideGestureTipRunnable = new Runnable() {
        @Override
        public void run() {
            tvGestureTip.setVisibility(GONE);
        }
    };

    public PlayerVideoControlView(Context context) {
        this(context, null);
    }

    public PlayerVideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.player_video_control_view, this);
        topBar = findViewById(R.id.pvc_top_bar);
        bottomBar = findViewById(R.id.pvc_bottom_bar);
        tvTitle = (TextView) findViewById(R.id.pvc_title);
        tvPlay = (TextView) findViewById(R.id.pvc_play);
        tvLock = (TextView) findViewById(R.id.pvc_lock);
        tvCurrentTime = (TextView) findViewById(R.id.pvc_current_time);
        tvDuration = (TextView) findViewById(R.id.pvc_duration);
        tvSpeed = (TextView) findViewById(R.id.pvc_speed);
        tvRate = (TextView) findViewById(R.id.pvc_rate);
        tvOrientation = (TextView) findViewById(R.id.pvc_orientation);
        tvGestureTip = (TextView) findViewById(R.id.pvc_gesture_tip);
        tvError = (TextView) findViewById(R.id.pvc_error_tv);
        refreshView = findViewById(R.id.pvc_refresh);
        errorLayout = findViewById(R.id.pvc_error_layout);
        loadingView = findViewById(R.id.pvc_loading);
        seekBar = (SeekBar) findViewById(R.id.pvc_seekbar);
        ffTextLayout = (ShowChangeTextLayout) findViewById(R.id.pvc_ff_text);
        netDataTipView = (NetDataTipView) findViewById(R.id.pvc_net_tip);
        nextVideoTipView = (NextVideoTipView) findViewById(R.id.pvc_next_tip);
        rateView = (RateView) findViewById(R.id.pvc_rate_view);
        speedView = (SpeedPortraitView) findViewById(R.id.pvc_speed_view);
        resolutionView = (ResolutionPortraitView) findViewById(R.id.pvc_resolution_view);
        moreInfoView = (MoreInfoPortraiView) findViewById(R.id.pvc_more_view);

        moreInfoView.setResolutionPortraitView(resolutionView);
        moreInfoView.setSpeedPortraitView(speedView);
        moreInfoView.setDetailInfoViewPortrail((VideoPlayerDetailInfoViewPortrail) findViewById(R.id.pvc_detail_view));
        moreInfoView.setRateView(rateView);
        moreInfoView.setListener(this);
        rateView.setListener(this);

        findViewById(R.id.pvc_back).setOnClickListener(this);
        findViewById(R.id.pvc_more).setOnClickListener(this);
        tvPlay.setOnClickListener(this);
        tvLock.setOnClickListener(this);
        tvSpeed.setOnClickListener(this);
        tvRate.setOnClickListener(this);
        tvOrientation.setOnClickListener(this);
        refreshView.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(android.widget.SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    tvCurrentTime.setText(Utils.durationToStrMs(progress, false));
                }
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar bar) {
                isTrackingTouch = true;
                handler.removeCallbacks(hideBarsRunnable);
            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar bar) {
                isTrackingTouch = false;
                userSeek(bar.getProgress());
                delayHideBars();
            }
        });
    }

    @Override
    @com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pvc_lock) {
            isOperatorLock = !isOperatorLock;
            tvLock.setText(isOperatorLock ? "解锁" : "锁定");
            showBars(!isOperatorLock);
            tvLock.setVisibility(VISIBLE);
            if (controlListener != null) {
                controlListener.onOperatorLock(isOperatorLock);
            }
            return;
        }
        if (isOperatorLock) {
            return;
        }
        if (id == R.id.pvc_back) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE && controlListener != null) {
                controlListener.onChangeConfigurationClick();
            } else if (controlListener != null) {
                controlListener.onGoBack();
            }
        } else if (id == R.id.pvc_play) {
            changeVideoControlState(isPlay ? STATE_PAUSE : STATE_PLAY);
        } else if (id == R.id.pvc_more) {
            hideRateView();
            hideSpeedView();
            moreInfoView.setVisibility(VISIBLE);
        } else if (id == R.id.pvc_speed) {
            speedView.setPortraitCurrentSpeed(mCurSpeed);
            speedView.setVisibility(VISIBLE);
        } else if (id == R.id.pvc_rate) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                rateView.setVisibility(VISIBLE);
            } else {
                resolutionView.setVisibility(VISIBLE);
            }
        } else if (id == R.id.pvc_orientation) {
            if (controlListener != null) {
                controlListener.onChangeConfigurationClick();
            }
        } else if (id == R.id.pvc_refresh) {
            errorLayout.setVisibility(GONE);
            startLoading();
            if (controlListener != null) {
                controlListener.onRefresh();
            }
        }
        delayHideBars();
    }

    /** 单击画面：显示或隐藏控制栏；打开的面板先收起 */
    @Override
    protected void onSingleTap() {
        if (moreInfoView.getVisibility() == VISIBLE || moreInfoView.isChildViewVisible()
                || rateView.getVisibility() == VISIBLE) {
            moreInfoView.setVisibility(GONE);
            moreInfoView.hideChildView();
            hideRateView();
            return;
        }
        if (isOperatorLock) {
            tvLock.setVisibility(tvLock.getVisibility() == VISIBLE ? GONE : VISIBLE);
            return;
        }
        showBars(topBar.getVisibility() != VISIBLE);
    }

    private void showBars(boolean show) {
        int visibility = show ? VISIBLE : GONE;
        topBar.setVisibility(visibility);
        bottomBar.setVisibility(visibility);
        tvLock.setVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE || isOperatorLock ? visibility : GONE);
        if (show) {
            delayHideBars();
        }
    }

    private void delayHideBars() {
        handler.removeCallbacks(hideBarsRunnable);
        if (isPlay) {
            handler.postDelayed(hideBarsRunnable, HIDE_DELAY);
        }
    }

    private void userSeek(int progress) {
        if (!isLoadingSusses) {
            return;
        }
        if (m3u8Helper != null && !m3u8Helper.canSeek(progress)) {
            ToastUtil.showDefaultToast(getContext(), "视频转码中，暂不支持拖动到该位置");
            setCurrentVideoTimestamp(currentVideoTimestamp);
            return;
        }
        setCurrentVideoTimestamp(progress);
        if (controlListener != null) {
            controlListener.onUserSeek(progress);
        }
    }

    /**
     * 播放器状态变化，状态码见 STATE_*
     */
    public void changeVideoControlState(int state) {
        LogUtil.i(TAG, "changeVideoControlState:" + state);
        switch (state) {
            case STATE_LOADING:
            case STATE_BUFFERING_START:
                startLoading();
                break;
            case STATE_LOADING_END:
            case STATE_BUFFERING_END:
                loadingView.setVisibility(GONE);
                break;
            case STATE_CHANGE_RATE:
                stopUpdateSeekBar();
                startLoading();
                break;
            case STATE_PREPARED:
                isLoadingSusses = true;
                loadingView.setVisibility(GONE);
                errorLayout.setVisibility(GONE);
                showBars(true);
                break;
            case STATE_PLAY:
            case STATE_PREPARED_PLAY:
            case STATE_RESUME_PLAY:
                errorLayout.setVisibility(GONE);
                nextVideoTipView.hideNextVideoTipView();
                setPlayState(true);
                break;
            case STATE_PAUSE:
                setPlayState(false);
                break;
            case STATE_PREPARE_FAIL:
            case STATE_LOAD_ERROR:
                showError("视频加载失败", true);
                break;
            case STATE_NOT_EXIST:
                showError("视频不存在或已被删除", false);
                break;
            case STATE_NOT_SUPPORT:
                showError("该视频暂不支持播放", false);
                break;
            default:
                break;
        }
    }

    private void setPlayState(boolean play) {
        isPlay = play;
        tvPlay.setText(play ? "暂停" : "播放");
        if (controlListener != null) {
            controlListener.onChangePlayState(play);
        }
        if (play) {
            handler.removeCallbacks(updateProgressRunnable);
            handler.post(updateProgressRunnable);
            delayHideBars();
        } else {
            stopUpdateSeekBar();
            handler.removeCallbacks(hideBarsRunnable);
        }
    }

    private void showError(String text, boolean canRefresh) {
        isLoadingSusses = false;
        isPlay = false;
        tvPlay.setText("播放");
        stopUpdateSeekBar();
        loadingView.setVisibility(GONE);
        tvError.setText(text);
        refreshView.setVisibility(canRefresh ? VISIBLE : GONE);
        errorLayout.setVisibility(VISIBLE);
        showBars(true);
    }

    public void startLoading() {
        errorLayout.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    public void stopUpdateSeekBar() {
        handler.removeCallbacks(updateProgressRunnable);
    }

    /** 暂停（如页面进入后台）：只更新界面，不回调播放器 */
    public void onPause() {
        isPlay = false;
        tvPlay.setText("播放");
        stopUpdateSeekBar();
    }

    public boolean isCurrentPlayState() {
        return isPlay;
    }

    public boolean isOperatorLock() {
        return isOperatorLock;
    }

    public void setControlListener(OnPlayerViewControlListener listener) {
        this.controlListener = listener;
        netDataTipView.setControlListener(listener);
        nextVideoTipView.setClickListener(listener);
        speedView.setControlListener(listener);
        moreInfoView.setClickListener(listener);
    }

    public void setMediaPlayer(IMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void setM3u8Helper(M3u8Helper m3u8Helper) {
        this.m3u8Helper = m3u8Helper;
    }

    public void setMediaPrepared(boolean prepared) {
        isMediaPrepared = prepared;
        if (prepared) {
            isLoadingSusses = true;
        }
    }

    /** 播放结束：进度停在结尾，下次从头播放 */
    public void setPlayComplete() {
        isPlay = false;
        tvPlay.setText("播放");
        stopUpdateSeekBar();
        seekBar.setProgress(seekBar.getMax());
        currentVideoTimestamp = 0;
        showBars(true);
    }

    public void setSeekBarMax(int max) {
        seekBar.setMax(max);
    }

    public void setVideoDuration(int duration) {
        videoDuration = duration;
        tvDuration.setText(Utils.durationToStrMs(duration, false));
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public int getCurrentVideoTimestamp() {
        return currentVideoTimestamp;
    }

    public void setCurrentVideoTimestamp(int timestamp) {
        currentVideoTimestamp = timestamp;
        seekBar.setProgress(timestamp);
        tvCurrentTime.setText(Utils.durationToStrMs(timestamp, false));
    }

    public void setVideoTitle(String title) {
        tvTitle.setText(title);
    }

    public void setPlayVideoUrl(String url) {
        this.playVideoUrl = url;
    }

    public void setFamilyMedia(boolean familyMedia) {
        this.isFamilyMedia = familyMedia;
        moreInfoView.setFamilyData(familyMedia);
    }

    public void setFromAlbumMovie(boolean fromAlbumMovie) {
        this.isFromAlbumMovie = fromAlbumMovie;
        if (fromAlbumMovie) {
            findViewById(R.id.pvc_more).setVisibility(GONE);
        }
    }

    public void setHasDownload() {
        moreInfoView.setHasDownload();
    }

    public void setActivityShowing(boolean activityShowing) {
        this.isActivityShowing = activityShowing;
        nextVideoTipView.setActivityShowing(activityShowing);
    }

    /**
     * 媒体信息：标题、更多菜单（分享只对自己的、非外链的文件开放）与清晰度选项
     */
    public void setMediaBaseInfo(CloudMedia media, int entryType, boolean isCreater, boolean isDecompression,
                                 boolean isPublicLink) {
        this.cloudMedia = media;
        if (media == null) {
            return;
        }
        tvTitle.setText(media.getFileName());
        moreInfoView.setEntryType(entryType);
        moreInfoView.setMediaInfo(media, entryType, isCreater && !isDecompression, !isPublicLink);
        resolutionView.updateUI();
        rateView.setMediaInfo(media);
        rateView.updateUI();
    }

    /** 按当前播放地址显示清晰度名称 */
    public void setCurrentRate() {
        tvRate.setVisibility(VISIBLE);
        if (cloudMedia == null || TextUtils.isEmpty(playVideoUrl)) {
            return;
        }
        int videoType = 0;
        String name = "清晰度";
        if (playVideoUrl.equals(cloudMedia.getCdnTFUrl())) {
            videoType = 5;
            name = "原画质";
        } else if (playVideoUrl.equals(cloudMedia.getCdnFHDUrl())) {
            videoType = 6;
            name = "超清";
        } else if (playVideoUrl.equals(cloudMedia.getPresentHURL())) {
            videoType = 2;
            name = "高清";
        } else if (playVideoUrl.equals(cloudMedia.getPresentURL())) {
            videoType = 3;
            name = "标清";
        } else if (playVideoUrl.equals(cloudMedia.getPresentLURL())) {
            videoType = 4;
            name = "流畅";
        }
        tvRate.setText(name);
        if (videoType != 0) {
            rateView.setVideoRate(videoType);
            resolutionView.setVideoRate(videoType);
        }
    }

    public void hideCurrentRateTv() {
        tvRate.setVisibility(GONE);
    }

    public void hideRateView() {
        rateView.setVisibility(GONE);
        resolutionView.setVisibility(GONE);
    }

    public void hideSpeedView() {
        speedView.setVisibility(GONE);
    }

    public void setCurrentSpeed() {
        tvSpeed.setText(mCurSpeed == 1.0f ? "倍速" : mCurSpeed + "X");
        speedView.setPortraitCurrentSpeed(mCurSpeed);
    }

    /** 选择了清晰度：地址变了才重新加载 */
    @Override
    public void onRateClick(boolean isChanged) {
        hideRateView();
        moreInfoView.setVisibility(GONE);
        if (!isChanged || controlListener == null) {
            return;
        }
        String url = orientation == Configuration.ORIENTATION_LANDSCAPE
                ? rateView.getCurrentResolution() : resolutionView.getCurrentResolution();
        if (!TextUtils.isEmpty(url)) {
            playVideoUrl = url;
            setCurrentRate();
            controlListener.onChangeRateClick(url);
        }
    }

    public void displayNextVideoTipView(CloudMedia next) {
        nextVideoTipView.displayNextVideoTipView(next);
    }

    public void displayNoNextVideo() {
        nextVideoTipView.displayNoNextVideo();
    }

    public void hideNetDataTips() {
        netDataTipView.hideNetData();
    }

    public void handleConfigurationChange(int orientation) {
        this.orientation = orientation;
        boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        tvOrientation.setText(landscape ? "竖屏" : "全屏");
        moreInfoView.setVisibility(GONE);
        moreInfoView.hideChildView();
        hideRateView();
        showBars(true);
    }

    /** 手势调节音量时显示百分比 */
    public void showVolume(int percent) {
        showGestureTip("音量 " + percent + "%");
    }

    /** 手势调节亮度时显示百分比（brightness 为 0..1） */
    public void showBrightness(float brightness) {
        showGestureTip("亮度 " + (int) (brightness * 100) + "%");
    }

    private void showGestureTip(String text) {
        tvGestureTip.setText(text);
        tvGestureTip.setVisibility(VISIBLE);
        handler.removeCallbacks(hideGestureTipRunnable);
        handler.postDelayed(hideGestureTipRunnable, 1000);
    }

    /** 快进快退中：显示目标位置 */
    public void showFF(float offset, int newProgress) {
        ffTextLayout.setProgress(newProgress, videoDuration);
        ffTextLayout.show();
    }

    /** 快进快退中：进度条跟随，松手后由 stopChangeProgress 真正跳转 */
    public void changeProgress(int newProgress) {
        isTrackingTouch = true;
        seekBar.setProgress(newProgress);
        tvCurrentTime.setText(Utils.durationToStrMs(newProgress, false));
    }

    public void stopChangeProgress() {
        isTrackingTouch = false;
        ffTextLayout.dismiss();
        userSeek(seekBar.getProgress());
    }

    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        super.destroy();
    }

    public interface OnPlayerViewControlListener {
        void onGoBack();

        void onChangePlayState(boolean isPlay);

        void onUserSeek(int newProgress);

        void onRefresh();

        void onPlayNextVideo();

        void onNextVideo(CloudMedia cloudMedia, boolean needToPlay);

        void onChangeSpeedClick(float speed);

        void onChangeRateClick(@NonNull String currentRate);

        void onOperatorLock(boolean isOpen);

        void onChangeConfigurationClick();

        void onOpenVipClick();

        void onTriggerRightOption(String action);
    }
}
