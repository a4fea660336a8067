/*
 * Wraps an IjkVideoView in a frame layout with a seek bar, time labels, a loading spinner, a
 * centre play/pause/restart button and a screen-orientation toggle. A main-looper Handler drives
 * the UI: UPDATE_PROGRESS messages keep re-posting themselves while the video plays and nobody is
 * dragging, copying the player position into the seek bar and labels. User drags set isDragging,
 * which freezes that loop, and schedule a single delayed SEEK_TO that performs the real seek and
 * restarts the loop. The seek bar runs from 0 to mSeekBarMax, and positions are converted to and
 * from milliseconds by scaling against the player duration. Outside callers drive the lifecycle
 * through prepare, setVideoPath, initVideoView, onStart, onPause, onCompletion and onDestroy, and
 * receive player events through the forwarded listener setters.
 */
package com.chinamobile.fakit.thirdparty.ijkplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.fakit.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Locale;

public class PhoneVideoView extends FrameLayout implements
        SeekBar.OnSeekBarChangeListener {

    private static final int UPDATE_PROGRESS = 2;// 更新进度
    private static final int HIDE = 1;// 隐藏
    private static final int SEEK_TO = 3;// 恢复updateProgress
    /**
     * Delay after the latest drag step before the seek is issued, so a burst of drag events
     * collapses into one seek.
     */
    private static final int SEEK_TIMEOUT = 1000;// 複数SEEK_TO统一后的延迟时间
    private static final int HIDE_CONTROL_TIMEOUT = 5000;// 控制面板隐藏时间
    public static final int PORTRAIT_SCRREN = 0;
    public static final int LANDSCAPE_SCRREN = 1;
    public static final int PORT = 888;
    private boolean isPlay = false;
    private String videoUrl = "";
    private boolean isDragging;// seek不更新progress
    private IjkVideoView mVideoView;// 视频播放器
    private LinearLayout mVideoLoadingLayout;// 视频加载进度条的布局
    private ImageView mVideoLoadingIv;// 视频加载进度条view
    private AnimationDrawable loadingAnimation;// 视频加载进度条动画
    private LinearLayout mPlayOrPauseBtnLl;// 播放按钮/完成按钮布局
    private ImageButton mPlayOrPauseBtn;// 播放按钮/完成按钮
    private LinearLayout mBottomControlLl;// 控制面板
    private TextView mLoadingPercentTv;//加载百分比
    private SeekBar mSeekBar;// 拖动块
    private ImageView playControl;//播放控制
    private ImageView changeScreen;//竖版、横版的切换
    private TextView mCurrentTimeTv;// 当前播放时间
    private TextView mTotalTimeTv;// 总时长
    private OnVideoPlayingListener mOnVideoPlayingListener;
    private int screenState = PORTRAIT_SCRREN;
    private int mDuration;// 总时长
    /**
     * Seek bar resolution; generateTime also divides by this value to turn milliseconds into
     * seconds, so changing it changes the time text.
     */
    private int mSeekBarMax = 1000;// 进度条总刻度：1000
    /**
     * Runs on the main looper so that every message may touch views directly; onDestroy clears its
     * queue.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        private int beforePos = -1;// 上次更新时的播放位置

        @Override
        public void handleMessage(Message m) {

            int pos;
            switch (m.what) {
                case UPDATE_PROGRESS:// 更新播放进度
                    // While dragging, setProgress returns 0 without touching the bar, and the
                    // check below then stops the loop.
                    pos = setProgress();
                    if (!isDragging && mVideoView.isPlaying()) { // 未拖动进行更新
                        Message msg = obtainMessage(UPDATE_PROGRESS);
                        // Aligns the next tick to a 20 ms boundary of the playback position, e.g.
                        // pos 1234 gives 1234 % 20 = 14, so the next update comes 6 ms later.
                        sendMessageDelayed(msg, 20 - (pos % 20));// 更新间隔
                        // Reports true when the position advanced since the previous tick and
                        // false when it stayed the same; the listener is called without a null
                        // check, so setOnVideoLoadingListener has to be called before playback
                        // updates start.
                        mOnVideoPlayingListener.onPlaying(!(beforePos == pos));
                        beforePos = pos;// 保存上次播放位置
                    }
                    break;
                case HIDE:// 控制面板保持显示
                    break;
                case SEEK_TO:// 从seekBar中获取播放位置
                    // Reached only through the debounced message posted by onProgressChange.
                    seekTo();
                    break;
            }
        }
    };

    /**
     * All three constructors inflate first and wire listeners second, because initData uses the
     * views that initView looks up.
     */
    public PhoneVideoView(@NonNull Context context) {
        super(context);
        initView();
        initData();
    }

    public PhoneVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
    }

    public PhoneVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initData();
    }

    private void initView() {

        // Inflating with this as root attaches the layout directly to the frame layout, so the
        // later findViewById calls on this find the same views.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fasdk_phone_layout_video_view, this);
        mVideoView = (IjkVideoView) view.findViewById(R.id.ijk_video_view);
        mBottomControlLl = (LinearLayout) view.findViewById(R.id.bottom_control_ll);
        playControl = (ImageView) view.findViewById(R.id.play_control);
        changeScreen = (ImageView) view.findViewById(R.id.change_scrren);
        mSeekBar = (SeekBar) view.findViewById(R.id.progress_sb);
        mSeekBar.setOnSeekBarChangeListener(this);
        mTotalTimeTv = (TextView) view.findViewById(R.id.total_tv);
        mCurrentTimeTv = (TextView) view.findViewById(R.id.current_tv);
        mLoadingPercentTv = (TextView) view.findViewById(R.id.loading_percent_tv);
        mVideoLoadingLayout = (LinearLayout) findViewById(R.id.video_loading_fl);
        mVideoLoadingIv = (ImageView) findViewById(R.id.video_loading_iv);
        // The cast requires the layout to give the loading ImageView an animation-list background.
        loadingAnimation = (AnimationDrawable) mVideoLoadingIv.getBackground();
        mPlayOrPauseBtnLl = (LinearLayout) findViewById(R.id.play_pause_btn_ll);
        mPlayOrPauseBtn = (ImageButton) findViewById(R.id.play_pause_btn);
    }

    private void initData() {

        // 播放器状态：3播放中，4已暂停，5播放完成
        mPlayOrPauseBtn.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A click in any state other than 3, 4 or 5 does nothing.
                if (mVideoView.getCurrentState() == 4) {
                    onStart();
                } else if (mVideoView.getCurrentState() == 3) {
                    onPause();
                } else if (mVideoView.getCurrentState() == 5) {
                    // Programmatic setProgress reports fromUser false, so resetting the bar here
                    // does not schedule a seek.
                    setCurrentProgress(0);
                    onStart();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Same state handling as the centre button, so both controls stay interchangeable.
        playControl.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mVideoView.getCurrentState() == 4) {
                    onStart();
                } else if (mVideoView.getCurrentState() == 3) {
                    onPause();
                } else if (mVideoView.getCurrentState() == 5) {
                    setCurrentProgress(0);
                    onStart();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        changeScreen.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Only the icon and the callback change here; any actual rotation is left to the
                // registered OnScrrenChange listener.
                if (screenState == PORTRAIT_SCRREN) {
                    screenState = LANDSCAPE_SCRREN;
                    changeScreen.setImageResource(R.mipmap.fasdk_album_video_play_to_half);
                    if (mOnScreenChange != null) {
                        mOnScreenChange.toLandscape();
                    }
                } else if (screenState == LANDSCAPE_SCRREN) {
                    screenState = PORTRAIT_SCRREN;
                    changeScreen.setImageResource(R.mipmap.fasdk_album_video_play_to_full);
                    if (mOnScreenChange != null) {
                        mOnScreenChange.toPortrait();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        playControl.setImageResource(R.mipmap.fasdk_album_video_play_play);
        changeScreen.setImageResource(R.mipmap.fasdk_album_video_play_to_full);
    }


    public void onDestroy() {
        // Cleared first so that queued UPDATE_PROGRESS or SEEK_TO messages cannot reach the player
        // after it is stopped.
        mHandler.removeCallbacksAndMessages(null);
        mVideoView.stopPlayback();// 释放资源
        mVideoView.stopBackgroundPlay();
    }

    /**
     * 隐藏播放/播放按钮
     */
    public void hidePlayerOrPauseBtn() {
        // Called with 0 so any pending HIDE is removed and none is queued; it also posts an
        // UPDATE_PROGRESS.
        showControlBar(0);// 取消原来的延时隐藏
        mPlayOrPauseBtnLl.setVisibility(View.GONE);
        // The play and pause animations leave the layout at alpha 0 and 1.5x scale, so these
        // values are reset before it is shown again.
        mPlayOrPauseBtnLl.setAlpha(1);// 复原属性动画操作
        mPlayOrPauseBtnLl.setScaleX(1);// 复原属性动画操作
        mPlayOrPauseBtnLl.setScaleY(1);// 复原属性动画操作
    }

    public void hideVideoLoading() {
        // The visibility check keeps repeated calls from stopping the animation twice and from
        // re-enabling the controls more than once.
        if (mVideoLoadingLayout.getVisibility() != View.GONE) {
            mVideoLoadingLayout.setVisibility(View.GONE);// 隐藏加载进度条的布局
            if (loadingAnimation.isRunning()) {
                loadingAnimation.stop();// 停止加载进度条动画
            }

            // Re-enables the play controls that showVideoLoading disabled.
            setPlayControlEnable(true);
        }
    }

    /**
     * 初始化总时长和播放位置
     */
    public void initVideoView() {
        // The cached mDuration is used by the drag preview and by seekTo, so this should run once
        // the player reports a duration, typically after preparation.
        mDuration = mVideoView.getDuration();
        mSeekBar.setMax(mSeekBarMax);
        setTextViewTime(mVideoView.getCurrentPosition());
    }

    /**
     * 播放完成回调，显示完成/播放按钮和控制面板
     */
    public void onCompletion() {
        // Moves the bar to the end; once the bar sits at mSeekBarMax and the player is not
        // playing, setProgress keeps it there and shows the full duration as the current time.
        setProgress(mVideoView.getDuration());
        // With timeout 0 no HIDE is queued, and the posted UPDATE_PROGRESS stops after one tick
        // because the player is no longer playing.
        showControlBar(0);
        setCompleteState();
    }

    /**
     * 切换横竖屏时回调
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 暂停播放回调，
     */
    public void onPause() {
        mVideoView.pause();
        showControlBar(0);// 取消原来的延时隐藏
        setPauseState();
    }

    /**
     * 显示控制面板，timeout不为0时延时发送隐藏消息
     */
    private void showControlBar(int timeout) {
        // Every call also posts an UPDATE_PROGRESS, which restarts the progress loop if it had
        // stopped.
        mBottomControlLl.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessage(UPDATE_PROGRESS);
        mHandler.removeMessages(HIDE);
        if (timeout != 0) {
            Message msg = mHandler.obtainMessage(HIDE);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * Default variant used by onStart, which queues HIDE after HIDE_CONTROL_TIMEOUT.
     */
    private void showControlBar() {
        showControlBar(HIDE_CONTROL_TIMEOUT);
    }

    private void hideControlBar() {
        mBottomControlLl.setVisibility(View.GONE);
    }

    /**
     * 拖动进度条时回调
     */
    public void onProgressChange(final int progress) {
        showControlBar(0);// 面板常驻显示
        // Setting this freezes setProgress and stops the update loop until seekTo clears it.
        isDragging = true;
        // 停止隐藏面板
        mHandler.removeMessages(HIDE);
        // Removing the earlier SEEK_TO makes each drag step restart the one-second wait, so only
        // the last position is sought.
        mHandler.removeMessages(SEEK_TO);
        // SEEK_TIMEOUT后跳转到拖动位置
        mHandler.sendEmptyMessageDelayed(SEEK_TO, SEEK_TIMEOUT);
        // 设置seekBar处拖动块的进度
        setCurrentProgress(progress);
        // 设置TextView上已滑动时间/总时间
        setTextViewTime((long) progress * mDuration / mSeekBarMax);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only touch-driven changes lead to a seek; programmatic setProgress calls pass false and
        // are ignored.
        if (fromUser) {
            onProgressChange(progress);
        }
    }

    /**
     * 设置播放按钮背景样式，显示控制面板
     */
    public void onStart() {
        mVideoView.start();
        showControlBar();
        setPlayState();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Only reports the touch to analytics; the seek itself is driven by the delayed SEEK_TO, not
     * by the finger lifting.
     */
    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

    /**
     * 设置当前播放时间/总时长
     */
    private void setTextViewTime(long progress) {
        // Uses the cached mDuration, not a fresh value from the player.
        mTotalTimeTv.setText(generateTime(mDuration));
        mCurrentTimeTv.setText(generateTime(progress));
    }

    /**
     * 准备播放
     */
    public void prepare() {
        mVideoView.prepare();
    }

    /**
     * 从seekBar中获取播放位置 和setProgress()一起使用，用于SEEK_TO
     */
    public void seekTo() {
        // Cleared before the UPDATE_PROGRESS is posted so the loop restarts; the handler runs it
        // after this method returns.
        isDragging = false; // 恢复可以updateProgress
        mHandler.sendEmptyMessage(UPDATE_PROGRESS);
        int progress = mSeekBar.getProgress();
        // The long cast keeps progress * duration from overflowing int on long videos; e.g.
        // progress 500 with a duration of 600000 ms seeks to 300000 ms.
        long position = (long) progress * mDuration / mSeekBarMax;
        mVideoView.seekTo((int) position);
        // 设置已滑动时间/总时间
        setTextViewTime(position);
    }

    /**
     * 复原控制面板时显示播放/播放按钮
     */
    private void resetPlayOrPauseState() {
        mPlayOrPauseBtnLl.setVisibility(View.VISIBLE);
        mPlayOrPauseBtnLl.setAlpha(1);// 复原属性动画操作
        mPlayOrPauseBtnLl.setScaleX(1);// 复原属性动画操作
        mPlayOrPauseBtnLl.setScaleY(1);// 复原属性动画操作
    }

    /**
     * 播放完成后显示重新播放按钮
     */
    private void setCompleteState() {
        mPlayOrPauseBtn.setBackgroundResource(R.mipmap.fasdk_btn_video_restart);
        playControl.setImageResource(R.mipmap.fasdk_album_video_play_play);
        mPlayOrPauseBtnLl.setVisibility(View.VISIBLE);
        mPlayOrPauseBtnLl.setScaleX(1.5f);// 设置放大
        mPlayOrPauseBtnLl.setScaleY(1.5f);// 设置放大
        // Pops the restart button in from 1.5x to normal size, whereas the play and pause states
        // animate the opposite way and fade out.
        mPlayOrPauseBtnLl.animate().setDuration(500).alpha(1).scaleX(1).scaleY(1).start();
    }

    // 以下2个方法在播放和暂停间切换
    private void setPauseState() {
        resetPlayOrPauseState();
        mPlayOrPauseBtn.setBackgroundResource(R.mipmap.fasdk_btn_video_pause);
        playControl.setImageResource(R.mipmap.fasdk_album_video_play_play);
        ViewPropertyAnimator animate = mPlayOrPauseBtnLl.animate();
        // Shows the button briefly, then fades it out while enlarging it, so it ends invisible but
        // still laid out.
        animate.setDuration(500).alpha(0).scaleX(1.5f).scaleY(1.5f).start();
    }

    private void setPlayState() {
        resetPlayOrPauseState();
        mPlayOrPauseBtn.setBackgroundResource(R.mipmap.fasdk_btn_video_start);
        playControl.setImageResource(R.mipmap.fasdk_album_video_play_pause);
        ViewPropertyAnimator animate = mPlayOrPauseBtnLl.animate();
        animate.setDuration(500).alpha(0).scaleX(1.5f).scaleY(1.5f).start();
    }

    /**
     * 显示视频加载进度条
     */
    public void showVideoLoading() {
        // The check keeps a second call from restarting the animation.
        if (mVideoLoadingLayout.getVisibility() != View.VISIBLE) {
            mVideoLoadingLayout.setVisibility(View.VISIBLE);
            loadingAnimation.start();// 开启加载进度条动画
            // Clearing the label makes getLoadingPercent return 0 until setLoadingPercent writes a
            // value.
            mLoadingPercentTv.setText("");
            // Play controls stay disabled until hideVideoLoading runs.
            setPlayControlEnable(false);
        }
    }

    private int setProgress() {
        return setProgress(mVideoView.getCurrentPosition());
    }

    private int setProgress(int position) {
        if (isDragging) {
            // Returns 0 rather than the position while the user drags, so the bar and labels keep
            // the drag preview.
            return 0;
        }
        int duration = mVideoView.getDuration();
        // With a non-positive duration, for example before preparation, the bar is left untouched
        // but the labels are still written.
        if (mSeekBar != null && duration > 0) {
            // Computed in long so that 1000 * position does not overflow int past about 35
            // minutes; e.g. 45000 ms of a 180000 ms video gives 250.
            long pos = (long) mSeekBarMax * position / duration;
            // Holds a finished video at the end instead of snapping back to the last reported
            // position.
            if (mSeekBar.getProgress() == mSeekBarMax && !mVideoView.isPlaying()) {
                mSeekBar.setProgress(mSeekBarMax);
            } else {
                mSeekBar.setProgress((int) pos);
            }
        }
        mTotalTimeTv.setText(generateTime(duration));
        if (mSeekBar.getProgress() == mSeekBarMax && !mVideoView.isPlaying()) {
            mCurrentTimeTv.setText(generateTime(duration));
        } else {
            mCurrentTimeTv.setText(generateTime(position));
        }
        // Returns the raw millisecond position, which the handler uses for its 20 ms alignment and
        // change detection.
        return position;
    }

    /**
     * 生成时间字符串：（01:21）
     */
    private String generateTime(long time) {
        // Divides milliseconds by mSeekBarMax (1000) to get seconds, e.g. 81000 ms gives 81 s and
        // "01:21"; 3725000 ms gives 1 h 2 min 5 s and "01:02:05"; hours are not wrapped.
        int totalSeconds = (int) (time / mSeekBarMax);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours,
                minutes, seconds) : String.format(Locale.US, "%02d:%02d",
                minutes, seconds);
    }

    public void resetRender() {
        mVideoView.initRenders();
    }

    /**
     * 设置VideoView播放的url
     */
    public boolean setVideoPath(String videoUrl) {
        // The path is stored even when it is empty.
        this.videoUrl = videoUrl;
        if (TextUtils.isEmpty(videoUrl)) {
            return false;
        }
        TvLogger.e("tvlog", "videoPath = " + videoUrl);
        try {
            if (isLocalVideo(videoUrl)) {
                mVideoView.setVideoPath(videoUrl);
            } else {
                // Any path that isLocalVideo rejects, including every http or https URL, gets a
                // trailing "." before it is passed to the player.
                mVideoView.setVideoPath(videoUrl + ".");
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    private boolean isLocalVideo(String videoUrl) {
        // Local means not starting with "http" and ending in one of the listed extensions, in
        // all-lowercase or all-uppercase only; a mixed-case ending such as "Mp4" counts as
        // non-local.
        if (!videoUrl.startsWith("http") && (videoUrl.endsWith("mp4") || videoUrl.endsWith("MP4") || videoUrl.endsWith("3gp") || videoUrl.endsWith("3GP") || videoUrl.endsWith("rmvb") || videoUrl.endsWith("RMVB") || videoUrl.endsWith("flv") || videoUrl.endsWith("FLV")
                || videoUrl.endsWith("avi") || videoUrl.endsWith("AVI") || videoUrl.endsWith("mkv") || videoUrl.endsWith("MKV"))) {
            return true;
        } else {
            return false;
        }
    }

    private void loadLocalResImage(ImageView imageView, int resReference) {
        imageView.setBackgroundResource(resReference);
    }


    public void stopPlayback() {
        mVideoView.stopPlayback();// 释放播放器资源
        // Puts the bar and labels back to zero so no stale position stays on screen.
        resetControlBar();// 重置mSeekBar和TextView
    }

    private void resetControlBar() {
        mSeekBar.setProgress(0);
        mTotalTimeTv.setText("00:00");
        mCurrentTimeTv.setText("00:00");
    }



    /*
    * 设置播放控制的启用或禁用
    * */
    public void setPlayControlEnable(boolean isEnable) {
        // Both the enabled and the clickable flags are set, because setOnClickListener makes a
        // view clickable again.
        mPlayOrPauseBtn.setEnabled(isEnable);
        mPlayOrPauseBtn.setClickable(isEnable);
        playControl.setEnabled(isEnable);
        playControl.setClickable(isEnable);

    }

    /**
     * 设置网络视频加载进度
     */
    public void setLoadingPercent(int percent) {
        mLoadingPercentTv.setText(percent + "%");
    }

    public int getCurrentProgress() {
        return mSeekBar.getProgress();
    }

    public int getLoadingPercent() {
        int percent = 0;
        try {
            // Reads the percentage back from the label text rather than from a field.
            String percentStr = mLoadingPercentTv.getText().toString();
            percentStr = percentStr.replace("%", "");
            // An empty label, as left by showVideoLoading, or any other text that cannot be
            // parsed, throws here and leaves the result at 0.
            percent = Integer.valueOf(percentStr);
        } catch (Exception e) {

        }
        return percent;
    }


    public void setCurrentProgress(int progress) {
        // Does not seek the player, because the seek bar listener ignores changes that do not come
        // from the user.
        mSeekBar.setProgress(progress);
    }

    public int getCurrentState() {
        return mVideoView.getCurrentState();
    }

    public void setScreenState(int screenState) {
        // Values other than the two screen constants are ignored.
        if (screenState != PORTRAIT_SCRREN && screenState != LANDSCAPE_SCRREN) {
            return;
        }
        // Only syncs the state and icon; unlike the toggle button, it does not call the
        // OnScrrenChange listener.
        this.screenState = screenState;
        if (screenState == PORTRAIT_SCRREN) {
            changeScreen.setImageResource(R.mipmap.fasdk_album_video_play_to_full);
        } else {
            changeScreen.setImageResource(R.mipmap.fasdk_album_video_play_to_half);
        }
    }

    /**
     * Implemented by the host to carry out the rotation that the toggle button requests.
     */
    public interface OnScrrenChange {
        void toLandscape();
        void toPortrait();
    }
    private OnScrrenChange mOnScreenChange;
    public void setOnScreenChangeListener(OnScrrenChange mOnScreenChange) {
        // A null argument is ignored, so once a listener is set it cannot be cleared through this
        // method.
        if (mOnScreenChange != null){
            this.mOnScreenChange = mOnScreenChange;
        }
    }


    public void setOnBufferPercentListener(IMediaPlayer.OnBufferPercentUpdateListener listener) {
        mVideoView.setOnBufferPercentListener(listener);
    }

    public void setOnVideoLoadingListener(OnVideoPlayingListener mOnVideoPlayingListener) {
        this.mOnVideoPlayingListener = mOnVideoPlayingListener;
    }

    /**
     * The visibility arguments are passed straight to setVisibility, so they must be View
     * visibility constants such as View.VISIBLE or View.GONE.
     */
    public void setControlState(int controllerVisible, int imageReference, boolean isEnable,int bottomControlLlVisible ) {
        mPlayOrPauseBtnLl.setVisibility(controllerVisible);
        mPlayOrPauseBtn.setBackgroundResource(imageReference);
        // Enables both the button layout and the button itself, unlike setPlayControlEnable, which
        // enables the button and playControl.
        mPlayOrPauseBtnLl.setEnabled(isEnable);
        mPlayOrPauseBtnLl.setClickable(isEnable);
        mPlayOrPauseBtn.setEnabled(isEnable);
        mPlayOrPauseBtn.setClickable(isEnable);
        mBottomControlLl.setVisibility(bottomControlLlVisible);
    }

    /**
     * This setter and the ones below register the caller's listener directly on the wrapped
     * player, and this class adds no handling of its own.
     */
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        mVideoView.setOnPreparedListener(onPreparedListener);
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
        mVideoView.setOnCompletionListener(onCompletionListener);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        mVideoView.setOnErrorListener(onErrorListener);
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener onInfoListener) {
        mVideoView.setOnInfoListener(onInfoListener);
    }
}
