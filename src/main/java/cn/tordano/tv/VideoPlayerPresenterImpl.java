/*
 * Connects a video screen to its media player: wires the player's callbacks to the viewer, sizes
 * the video surface for the screen orientation, and reacts to headset, phone-call, network and
 * SD-card events. The constructor registers the headset receiver. onCreate registers the SD-card
 * and network receivers, and onDestroy unregisters them all, so onCreate must run before
 * onDestroy. initMediaPlayer installs the player listeners and then hands the player to the phone
 * listener. Two countdown timers watch playback: one fails a preparation that has not started
 * within 30 seconds, the other keeps prodding a stalled player every 20 seconds while it buffers.
 */
package cn.tordano.tv;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Surface;

import cn.pelrerio.Receiver.NetStateReceiver;
import cn.pelrerio.Receiver.SdcardStateReceiver;
import cn.tordano.tv.ui.SeekBar;

import com.chinamobile.core.R;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;

/**
 * 视频播放的业务逻辑处理类
 *
 */
public class VideoPlayerPresenterImpl implements VideoPlayerContract.VideoPlayerPresenter, VolumeControlPresenter.VideoVolumeListener {
    /**
     * Log tag for every LogUtil call in this class.
     */
    private static final String TAG = "VideoPlayerPresenterImpl";
    // 缓冲超过30秒仍未开始播放则重置播放器
    private CountDownTimer bufferCountDownTimer;
    // 防止恢复播放过程为假死亡状态 自己揪你出来播放
    private CountDownTimer cdtStart;

    /**
     * Tip types accepted by getChangeRateTip; HIDE_CHANGE_TIP, like any value other than the first
     * two, makes it return null.
     */
    public static final int CHANGE_RATE = 0;
    public static final int CHANGE_RATE_SUCCESS = 1;
    public static final int HIDE_CHANGE_TIP = 2;

    /**
     * Set in initMediaPlayer and read by the stall timer, the phone listener and the error
     * handler; it stays null until initMediaPlayer runs.
     */
    private IMediaPlayer mediaPlayer;
    // 当前播放的链接地址
    private String currentVideoUrl;
    /**
     * Taken from the viewer once, and used to register and unregister every receiver, so both
     * happen on the same Context.
     */
    private Context context;
    // 声音控制
    private VolumeControlPresenter volumeControlPresenter;
    // 网络监听广播
    private NetStateReceiver netStateReceiver = null;
    // SD卡状态监听
    private SdcardStateReceiver sdcardStateReceiver = null;

    //耳机插拔监听
    private HeadSetReceiver headSetReceiver;

    //电话状态监听
    private VideoPhoneStateListener phoneStateListener;
    /**
     * Kept so onDestroy can stop phone-state delivery with LISTEN_NONE; it stays null if
     * initMediaPlayer never ran.
     */
    private TelephonyManager tManager;

    /**
     * Lets the size-changed callback resize only once per playback: it is cleared after the first
     * valid size and set again when playback completes.
     */
    private boolean needToChange = true;

    private VideoPlayerContract.VideoPlayerViewer viewer;
    // 数据管理
    private VideoPlayerContract.VideoPlayerDataManagerPresenter dataManage;

    /**
     * isFamily picks the data manager implementation. The headset receiver is registered here
     * rather than in onCreate, so it is live from construction until onDestroy.
     */
    public VideoPlayerPresenterImpl(VideoPlayerContract.VideoPlayerViewer viewer, boolean isFamily) {
        this.viewer = viewer;
        context = viewer.getContext();
        if(isFamily)
            dataManage = new VideoPlayerFamilyDataManager(viewer);
        else
            dataManage = new VideoPlayerDataManage(viewer);
        phoneStateListener = new VideoPhoneStateListener();
        initHeadSetReceiver();
    }

    /**
     * 对电话状态添加监听
     */
    private void addPhoneStateListener() {
        // Called at the end of initMediaPlayer, so the listener receives the player that was just
        // set up.
        tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener.setMediaPlayer(mediaPlayer);
        if (tManager != null) {
            // If the telephony service is unavailable, no call-state listening happens, and
            // onDestroy then skips the matching LISTEN_NONE call.
            tManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * 初始化耳机插拔监听
     */
    private void initHeadSetReceiver() {
        // Only ACTION_AUDIO_BECOMING_NOISY goes into the filter registered here, and
        // HeadSetReceiver pauses the video for it.
        headSetReceiver = new HeadSetReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        context.registerReceiver(headSetReceiver, filter);
    }

    /**
     * 判断系统'自动旋转'是否打开
     */
    private boolean isScreenRevolveOpen() {
        try {
            // Auto-rotate counts as on only when the setting equals 1. A missing setting is logged
            // and treated as off.
            int isOpen = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            if (isOpen == 1) {
                return true;
            } else {
                return false;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * With auto-rotate off, a wider-than-tall video forces landscape. Example: 1920x1080 gives
     * ORIENTATION_LANDSCAPE. Any other case keeps the current configuration's orientation, and
     * sizing follows the orientation chosen.
     */
    private void calculateSize(int width, int height) {
        if (!isScreenRevolveOpen()) {
            if (width > height) {
                viewer.changeConfiguration(Configuration.ORIENTATION_LANDSCAPE, true);
                calculateSurfaceViewSize(width, height, Configuration.ORIENTATION_LANDSCAPE);
                return;
            }
        }

        Configuration configuration = context.getResources().getConfiguration();
        viewer.changeConfiguration(configuration.orientation, true);
        calculateSurfaceViewSize(width, height, configuration.orientation);
    }

    /**
     * 自动旋转打开且宽高不等时，按视频宽高决定横竖屏
     */
    private void calculateSize1(int videoWidth, int videoHeight) {
        // With auto-rotate on, the video's shape decides: 1280x720 goes landscape and 720x1280
        // goes portrait, both with the flag false. A square video, or auto-rotate off, keeps the
        // current orientation with the flag true.
        if (isScreenRevolveOpen()) {
            if (videoWidth == videoHeight) {
                Configuration configuration = context.getResources().getConfiguration();
                viewer.changeConfiguration(configuration.orientation, true);
                calculateSurfaceViewSize(videoWidth, videoHeight, configuration.orientation);
            } else {
                if (videoWidth > videoHeight) {
                    viewer.changeConfiguration(Configuration.ORIENTATION_LANDSCAPE, false);
                    calculateSurfaceViewSize(videoWidth, videoHeight, Configuration.ORIENTATION_LANDSCAPE);
                } else {
                    viewer.changeConfiguration(Configuration.ORIENTATION_PORTRAIT, false);
                    calculateSurfaceViewSize(videoWidth, videoHeight, Configuration.ORIENTATION_PORTRAIT);
                }
            }

        } else {
            Configuration configuration = context.getResources().getConfiguration();
            viewer.changeConfiguration(configuration.orientation, true);
            calculateSurfaceViewSize(videoWidth, videoHeight, configuration.orientation);
        }

    }

    /**
     * 执行断网监听操作
     */
    private void initNetStateReceiver() {
        // The listener forwards the connectivity flag and network type to the viewer, if one is
        // set.
        netStateReceiver = new NetStateReceiver(new NetStateReceiver.NetStateListener() {

            @Override
            public void onNetStateChange(Boolean isConnectivity, int networkType) {
                if (viewer != null) {
                    viewer.onNetworkChange(isConnectivity, networkType);
                }

            }
        });
        // Listens for a custom action string rather than a system connectivity broadcast; the
        // receiver registered here is unregistered unconditionally in onDestroy.
        IntentFilter filter = new IntentFilter("net.change.player");
        context.registerReceiver(netStateReceiver, filter);
    }

    /**
     * 初始化SD卡监听广播
     */
    private void initSDCardStateReceiver() {
        // Mount events are ignored. Eject shows a tip and closes the page, because playback may
        // depend on files on the card.
        sdcardStateReceiver = new SdcardStateReceiver(viewer.getContext(), new SdcardStateReceiver.SdcardStateListener() {

            @Override
            public void onMounted() {

            }

            @Override
            public void onEject() {
                //SD卡移除
                viewer.showTips("您卸载了SD卡，将退出视频播放界面！");
                viewer.finishPage();
            }
        });
        sdcardStateReceiver.register();
    }


    /**
     * Formats the tip with the rate name and colours two characters. For CHANGE_RATE these are the
     * two just before the first full-width comma; otherwise they are the last two. Example: a
     * comma at index 7 colours indices 5 and 6. For CHANGE_RATE the formatted text therefore needs
     * that comma at index 2 or later, or setSpan receives a negative start.
     */
    private SpannableStringBuilder constructTips(int currentStringId, int stringId, int type) {
        String currentRateString = context.getResources().getString(currentStringId);
        String baseString = String.format(context.getResources().getString(stringId), currentRateString);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(baseString);
        int color = context.getResources().getColor(R.color.video_rate_text_color);
        int endIndex;
        if (type == CHANGE_RATE) {
            endIndex = baseString.indexOf("，");
        } else {
            endIndex = baseString.length();
        }
        stringBuilder.setSpan(new ForegroundColorSpan(color), endIndex - 2, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return stringBuilder;
    }


    /**
     * Creates each timer lazily, only once, and reuses it afterwards. cdtStart exists only after
     * the first startBufferingCount, so the info listener null-checks it.
     */
    private void initBufferingAlarm() {
        if (bufferCountDownTimer == null) {
            bufferCountDownTimer = new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // Fires if nothing cancels the count within 30 seconds. The viewer treats it
                    // as a failed preparation and resets the player.
                    if (viewer != null) {
                        LogUtil.i(TAG, "30秒还没开始播放视频，重置播放器");
                        viewer.preparedMediaFailed();
                    }
                }
            };
        }
        if (cdtStart == null) {
            // Started when buffering begins and cancelled when it ends.
            cdtStart = new CountDownTimer(20000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    LogUtil.i(TAG, "cdtStart 20秒到了 isPlaying:" + mediaPlayer);
                    if (mediaPlayer != null) {

                        LogUtil.i(TAG, "cdtStart 20秒到了 isPlaying:" + mediaPlayer.isPlaying());
                        // A stalled player is started, and a playing one is paused and started
                        // again to nudge it.
                        if (!mediaPlayer.isPlaying()) {
                            mediaPlayer.start();
                        } else {
                            mediaPlayer.pause();
                            mediaPlayer.start();
                        }
                        // Restarts itself, so it repeats every 20 seconds until buffering ends or
                        // onDestroy cancels it.
                        cdtStart.start();
                    }
                }
            };
        }
    }


    @Override
    public void increaseVolume() {
        if (volumeControlPresenter != null)
            volumeControlPresenter.increaseVolume();
    }

    @Override
    public void reduceVolume() {
        if (volumeControlPresenter != null)
            volumeControlPresenter.reduceVolume();
    }

    /**
     * Needs initVolumePresenter to have run first, because volumeControlPresenter is used without
     * a null check. Unmuting leaves the icon to the volume listener callback, while muting sets
     * the mute icon directly.
     */
    @Override
    public void switchMuteState(Context context) {
        startVibrator(context);
        if (volumeControlPresenter.isMute()) {
            volumeControlPresenter.resumeSound();
        } else {
            viewer.setSoundImageState(com.chinamobile.mcloud.R.drawable.ss_video_bottom_sound_mute);
            volumeControlPresenter.setSoundMute();
        }
    }

    private void startVibrator(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Pattern {0, 200}: no delay, then vibrate for 200 ms. The repeat index -1 plays it once.
        long[] pattern = {0, 200};
        vibrator.vibrate(pattern, -1);
    }

    @Override
    public void setMute(boolean isMute) {
        if (volumeControlPresenter != null) {
            volumeControlPresenter.setMute(isMute);
        }

    }

    @Override
    public void onVolumeChange(int volumeProgress) {
        // A progress of 0 shows the mute icon, and any other value shows the sound-on icon. This
        // keeps the icon in step with the volume bar.
        if (volumeProgress == 0) {
            viewer.setSoundImageState(com.chinamobile.mcloud.R.drawable.ss_video_bottom_sound_mute);
        } else {
            viewer.setSoundImageState(com.chinamobile.mcloud.R.drawable.ss_video_bottom_sound_not_mute);
        }
    }


    @Override
    public boolean isMute() {
        if (volumeControlPresenter != null) {
            return volumeControlPresenter.isMute();
        }
        return false;
    }

    public void setCurrentVideoUrl(String url) {
        currentVideoUrl = url;
    }

    @Override
    public SpannableStringBuilder getChangeRateTip(int type, int rateTextId) {
        // Both rate tips go through constructTips, which colours the rate name differently
        // depending on type.
        if (type == CHANGE_RATE) {
            return constructTips(rateTextId, com.chinamobile.mcloud.R.string.video_changing_rate, type);
        } else if (type == CHANGE_RATE_SUCCESS) {
            return constructTips(rateTextId, com.chinamobile.mcloud.R.string.video_changed_rate, type);
        } else {
            return null;
        }

    }

    @Override
    public void cancelBufferingCount() {
        if (bufferCountDownTimer != null) {
            bufferCountDownTimer.cancel();
        }
    }

    @Override
    public void startBufferingCount() {
        // Cancelling before starting resets the count to a full 30 seconds, even if a count is
        // already running.
        initBufferingAlarm();
        bufferCountDownTimer.cancel();
        bufferCountDownTimer.start();
    }

    @Override
    public void onCreate() {
        initSDCardStateReceiver();
        initNetStateReceiver();
    }
    @Override
    public void onStop(){

    }
    @Override
    public void onDestroy() {
        if (sdcardStateReceiver != null) { // sd卡状态广播取消注册
            sdcardStateReceiver.unRegister();
        }
        // netStateReceiver is registered only in onCreate, so this line relies on onCreate having
        // run.
        context.unregisterReceiver(netStateReceiver);
        if (cdtStart != null) {
            cdtStart.cancel();
        }
        if (tManager != null) {
            // Stops call-state callbacks so the listener no longer acts on the player after the
            // screen is gone.
            tManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        unInitHeadSetReceiver();
    }

    @Override
    public void onResume() {
        if (dataManage != null) {
            dataManage.onResume();
        }
        // Tells the phone listener whether the screen is showing; onPause sets it back to false.
        phoneStateListener.setActivityShowing(true);
    }

    @Override
    public void onPause() {
        // 暂停bufferCount
        cancelBufferingCount();
        if (dataManage != null) {
            dataManage.onPause();
        }
        phoneStateListener.setActivityShowing(false);
    }

    /**
     * 初始化声音控制器
     */
    @Override
    public void initVolumePresenter(Context context, SeekBar seekBar) {

        // Registers this object as the volume listener and syncs the sound icon right away with
        // the current volume.
        volumeControlPresenter = new VolumeControlPresenter(context, seekBar);
        volumeControlPresenter.setVolumeListener(this);
        onVolumeChange(volumeControlPresenter.getCurrentVolume());
    }

    /**
     * 取消耳机插拔监听
     */
    private void unInitHeadSetReceiver() {
        // Non-null only after the constructor, so this pairs with the registration in
        // initHeadSetReceiver.
        if (headSetReceiver != null) {
            context.unregisterReceiver(headSetReceiver);
        }
    }

    @Override
    public void initMediaPlayer(IMediaPlayer player, Surface surface, String tipsVideoUrl) {
        // The tips URL becomes the current URL, which later drives the width/height swap check and
        // the error record.
        currentVideoUrl = tipsVideoUrl;
        mediaPlayer = player;
        mediaPlayer.setScreenOnWhilePlaying(true);

        mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                LogUtil.i(TAG, "oninfo what:" + what + "---extra:" + extra);

                // Besides notifying the viewer, the start of buffering arms the stall timer, and
                // the end of buffering cancels it. Returning true marks the info as handled, while
                // unmatched codes return false.
                if (what == 701) { // 开始缓冲
                    if (viewer != null) {
                        viewer.onBufferingStart();
                    }
                    if(cdtStart != null){
                        cdtStart.start();
                        LogUtil.i(TAG, "启动cdtStart");
                    }
                    return true;
                } else if (what == 702) { // 缓冲结束
                    if (viewer != null) {
                        viewer.onBufferingEnd();
                    }

                    if(cdtStart != null){
                        cdtStart.cancel();
                        LogUtil.i(TAG, "取消cdtStart");
                    }

                    return true;
                } else if (what == 703) {
                    // Passed straight to the viewer, which is called here without a null check.
                    viewer.onInfo(what, extra);
                    return true;
                }
                return false;
            }
        });
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Re-arms one-time sizing so the next playback can change orientation again.
                needToChange = true;
                LogUtil.i(TAG, "播放完成暂停");
                if (viewer != null) {
                    viewer.onCompletion();
                }
            }
        });

        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Logs how long preparation took, measured from the static start time in
                // PlayerActivity.
                LogUtil.i(TAG, "setOnPreparedListener computetime 耗时:" + (System.currentTimeMillis() - PlayerActivity.start));
                if (viewer != null) {
                    viewer.onPrepared(mp);
                }
            }
        });

        mediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                LogUtil.i(TAG, " onVideoSizeChanged 接口回调videoWidth:" + width + " videoHeight:" + height + " mp.getVideoWidth:" + mp.getVideoWidth() + " mp.getVideoHeight():" + mp.getVideoHeight());
                // Sizes of zero are skipped and needToChange stays true, so a later valid size
                // still triggers sizing.
                if (width == 0 || height == 0) {
                    return;
                }
                if (viewer != null && needToChange) {
                    needToChange = false;
                    calculateSize(width, height);
                }
            }
        });

        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                LogUtil.i(TAG, "onerror what:" + what + "---extra:" + extra);
                if (viewer != null) {

                    // The branches are checked in order, and only the first match acts: what == 1
                    // with a local file switches to network playback whatever extra is.
                    if (what == 1 && viewer.localStorageContainFile()) {
                        viewer.useNetworkPlayVideo();
                    } else if (what == 1 && -extra == Integer.MIN_VALUE) { //文件错误
                        Utils.recordErrorInfo(TAG, currentVideoUrl);
                        ToastUtil.showDefaultToast(context, "文件不存在、不支持该文件格式或者有未知错误");
                        viewer.preparedMediaFailed();
                    } else if (what == -110) {
                        ToastUtil.showDefaultToast(context, "请求视频超时");
                    } else if (what == 1 && extra == -1004) {
                        // 不做处理
                    } else if(what == 100){
                        viewer.restart();
                    } else if (what == -10000) {
                        if (viewer.localStorageContainFile()) {
                            viewer.useNetworkPlayVideo();
                        } else {
                            viewer.preparedMediaFailed();
                        }

                    } else if (what == 1 && extra == -1) {
                        // A toast is shown only when the device has no network; otherwise only the
                        // viewer's onError reacts.
                        if (!NetworkUtil.isNet(context)) {
                            ToastUtil.showDefaultToast(context, "网络异常，请检查网络后重试");
                        }
                    }
                    // Runs after every branch, including the unhandled codes, so the viewer always
                    // sees the raw error.
                    viewer.onError(mp, what, extra);
                }
                // Returning true reports the error as handled, even when there is no viewer.
                return true;
            }
        });

        mediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            public void onSeekComplete(IMediaPlayer player) {

                if (viewer != null) {
                    viewer.onSeekComplete(player);
                }
            }
        });

        // Buffering percentages are received but ignored.
        mediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            }
        });


        // A failure to set the surface is only logged, and the rest of the setup still runs.
        try {
            mediaPlayer.setSurface(surface);
            Log.d("@@@", "setSurface initMediaPlayer surface:" + surface);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i(TAG, "error " + e.getLocalizedMessage());
        }

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Must come after mediaPlayer is assigned, because the phone listener copies the current
        // player reference.
        addPhoneStateListener();

    }

    @Override
    public void calculateSurfaceViewSize(int videoWidth, int videoHeight, int orientation) {
        int screenHeight, calVideoHeight, screenWidth, calVideoWidth;
        if (videoWidth > 0 && videoHeight > 0) {
            // For a non-local file whose URL Utils.isChangeWidthHeight accepts, width and height
            // are swapped before any scaling.
            if (!viewer.localStorageContainFile() && Utils.isChangeWidthHeight(currentVideoUrl)) {
                int temp = videoWidth;
                videoWidth = videoHeight;
                videoHeight = temp;
            }

            LogUtil.i(TAG, " 调整大小之前 videoWidth:" + videoWidth + " videoHeight:" + videoHeight + " orientation:" + orientation);
            if (videoWidth > videoHeight) {// 宽》长 证明内容是横版的
                // 获取屏幕分辨率
                screenHeight = ScreenUtil.getScreenHeight(context);
                // 计算调整后的视频屏幕高度
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
                    calVideoHeight = screenHeight;
                    calVideoWidth = videoWidth * calVideoHeight / videoHeight;
                } else {// 竖屏
                    screenWidth = ScreenUtil.getScreenWidth(context);
                    calVideoWidth = screenWidth;
                    calVideoHeight = videoHeight * calVideoWidth / videoWidth;
                }
            } else {// 长》宽 证明内容是竖版的
                // 获取分辨率的宽度
                screenWidth = ScreenUtil.getScreenWidth(context);
                calVideoWidth = screenWidth;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横版
                    // 计算调整后的视频的高度
                    screenHeight = ScreenUtil.getScreenHeight(context);
                    calVideoHeight = screenHeight;
                    // A tall video in landscape uses the full screen height. Example: 720x1280 on
                    // a screen 720 high gives 405x720, overwriting the screen width set above.
                    calVideoWidth = videoWidth * calVideoHeight / videoHeight;
                } else {// 竖版模式
                    // 计算调整后的视频的高度
                    calVideoHeight = videoHeight * calVideoWidth / videoWidth;
                }
            }
            LogUtil.i(TAG, " videoWidth:" + videoWidth + " videoHeight:" + videoHeight + " width:" + calVideoWidth + " height:" + calVideoHeight);
            // The viewer receives the computed size and applies it to the surface.
            viewer.onVideoSizeChanged(calVideoWidth, calVideoHeight);
        }
    }

    /**
     * 广播接受耳机插拔情况
     *
     */
    class HeadSetReceiver extends BroadcastReceiver {

        /**
         * Pauses the video when audio would move away from a headset. Example: a wired plug event
         * with state 0, or a missing state extra, both pause, while state 1 does nothing.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                // Checks the adapter's overall headset profile state rather than the intent
                // extras, so playback pauses only when no Bluetooth headset is connected.
                if (adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_DISCONNECTED) {
                    //蓝牙耳机连接断开
                    viewer.onPauseVideo();
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 0) {
                        viewer.onPauseVideo();
                    }
                }
            } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                //音频输出即将变为外放
                viewer.onPauseVideo();
            }
        }
    }

    @Override
    public VideoPlayerContract.VideoPlayerDataManagerPresenter getDataManagerPresenter() {
        // The data manager chosen in the constructor, shared with callers; onResume and onPause
        // forward to it.
        return dataManage;
    }

    /**
     * Exposes the same listener instance that is registered with the TelephonyManager.
     */
    public VideoPhoneStateListener getPhoneStateListener() {
        return phoneStateListener;
    }

}
