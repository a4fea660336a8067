/*
 * Turns gestures reported by VideoGestureRelativeLayout into volume, brightness and seek changes
 * for the video player, with PlayerVideoControlView as both source of playback data and display
 * for the feedback. onDown records the starting position, duration, volume and brightness, and the
 * gesture callbacks that follow compute new values from the drag distance between the down event
 * e1 and the current event e2 relative to that baseline. Every handler except onDown returns early
 * while the control view reports an operator lock. increaseVolume and reduceVolume step the volume
 * by one through the same clamping updateVolume path.
 */
package cn.tordano.tv;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.tordano.tv.ui.VideoGestureRelativeLayout;

import com.chinamobile.mcloud.client.utils.LogUtil;

/**
 * 视频播放手势控制器，用于处理音量、亮度、快进、快退手势事件
 */
public class VideoPlayerGestureController implements VideoGestureRelativeLayout.VideoGestureListener{

    private final String TAG = VideoPlayerGestureController.class.getSimpleName();

    private Activity context;
    private VideoGestureRelativeLayout rlVg;
    private PlayerVideoControlView controlView;
    private int configuration; //当前界面的横竖屏状态
    private AudioManager audioManager;//音量管理器
    private int maxVolume = 0;//最大的音量值
    private int oldVolume = 0;//当前音量
    private int newProgress = 0;//快进后的位置
    private int oldProgress = 0;//快进前的位置
    private int videoDuration = 0;//视频总长度
    private float brightness = 1.0f; // 亮度
    private WindowManager.LayoutParams layoutParams;// 更新当前各种亮度和窗口信息
    private Window window;//获取当前窗口
    private BrightnessHelper brightnessHelper;//调节亮度的工具类

    public VideoPlayerGestureController(Activity context, VideoGestureRelativeLayout rlVg, PlayerVideoControlView controlView) {
        this.context = context;
        this.rlVg = rlVg;
        this.controlView = controlView;
        // init registers this object as the layout's gesture listener, so callbacks can arrive as
        // soon as the constructor returns.
        init();

    }

    private void init(){
        rlVg.setVideoGestureListener(this);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        brightnessHelper = new BrightnessHelper(context);
        // 获得当前窗口
        window = context.getWindow();
        // 获得窗口属性
        layoutParams = window.getAttributes();
        //获得当前亮度
        brightness = layoutParams.screenBrightness;
        //得到当前的视频时长
        videoDuration = controlView.getVideoDuration();
    }
    /**
     * The layout reference is dropped after destroy, so a second call does nothing.
     */
    public void destroy(){
        if(rlVg != null) {
            rlVg.destroy();
            rlVg = null;
        }
    }

    public void increaseVolume(){
        if(this.audioManager != null) {
            // Re-reads the system volume first, so the step starts from the real level even if it
            // was changed elsewhere; at the maximum the incremented value is clamped back by
            // updateVolume.
            oldVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            updateVolume(++oldVolume);
        }
    }

    @Override
    public void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if(controlView.isOperatorLock()) return;
        LogUtil.d(TAG,"onBrightnessGesture: old"+brightness);
        // 以按下时的亮度为基准，按滑动距离占控件高度的比例调整
        float newBrightness = (e1.getY() - e2.getY()) / rlVg.getHeight() + brightness;
        LogUtil.d(TAG,"onBrightnessGesture: new"+newBrightness);
        // Keeps the value inside the window's 0..1 brightness range, e.g. a baseline of 0.9 plus a
        // 0.3 drag becomes 1.0.
        if (newBrightness < 0) {
            newBrightness = 0f;
        } else if (newBrightness > 1.0f) {
            newBrightness = 1.0f;
        }
        layoutParams.screenBrightness = newBrightness;
        window.setAttributes(layoutParams);
        controlView.showBrightness(newBrightness);
    }

    @Override
    public void onDown(MotionEvent e) {
        // Baselines for the gesture that is starting; later callbacks add drag distances to these
        // instead of accumulating per-move deltas.
        oldProgress = controlView.getCurrentVideoTimestamp();
        videoDuration = controlView.getVideoDuration();
        oldVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        brightness = layoutParams.screenBrightness;
        if (brightness == -1) {
            // Without a window override, the helper's value is scaled by 1/255 to fit the 0..1
            // range used for brightness here.
            brightness = brightnessHelper.getBrightness() / 255f;
        }
    }

    @Override
    public void onEndFF_REW(MotionEvent e1) {
        LogUtil.i(TAG, "快进快退结束");
        if(controlView.isOperatorLock()) return;
        // The seek preview is only committed when the video has loaded, matching the guard in
        // onFF_REWGesture.
        if(controlView.isLoadingSusses) {
            controlView.stopChangeProgress();
            controlView.changeVideoControlState(11);
        }
    }

    @Override
    public void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if(controlView.isOperatorLock()) return;
        float value = e2.getX() - e1.getX();
        LogUtil.i(TAG, "onFF_REWGesture: currentDuration: "+oldProgress+", videoDuration : "+videoDuration);
        LogUtil.i(TAG, "onFF_REWGesture: offset "+value+" event e1:"+e1.getAction()+" e2:"+e2.getAction());
        LogUtil.i(TAG, "onFF_REWGesture: ly_VG.getWidth()"+rlVg.getWidth());
        if (value > 0) {
            // The drag width as a fraction of the layout width is applied to the full duration,
            // e.g. width 1000, duration 600000, start 100000 and a 250 px drag right give 250000,
            // capped at the duration.
            newProgress = (int) ((oldProgress + (value / rlVg.getWidth()) * videoDuration * 1F));
            if (newProgress > videoDuration) {
                newProgress = videoDuration;
            }
        } else {
            // A leftward drag gives a negative offset, and the result is floored at 0.
            newProgress = (int) ((oldProgress + (value / rlVg.getWidth()) * videoDuration * 1F));
            if (newProgress < 0) {
                newProgress = 0;
            }
        }
        if (controlView.isLoadingSusses) {// 加载成功后，才可以调节进度
            controlView.changeProgress(newProgress);
            controlView.showFF(value,newProgress);
        }
    }

    @Override
    public void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if(controlView.isOperatorLock()) return;
        LogUtil.d(TAG,"onVolumeGesture: oldVolume "+oldVolume);
        // Pixels per volume step, using integer division, e.g. height 900 and maxVolume 15 give
        // 60.
        int volume = rlVg.getHeight() / maxVolume;
        // An upward drag raises the volume, e.g. 130 px up from volume 7 with 60 px per step gives
        // (int) 9.17 = 9.
        int value = (int) (((e1.getY() - e2.getY()) / volume) + oldVolume);
        updateVolume(value);
    }

    public void reduceVolume(){
        if(this.audioManager != null) {
            oldVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            updateVolume(--oldVolume);
        }
    }

    //修改当前播放界面的横竖屏方向
    public void setConfiguration(int configuration) {
        this.configuration = configuration;
    }

    //更新音量
    public void updateVolume(int value) {
        // Clamps to the stream's 0..maxVolume range before it is applied, which covers both
        // gestures and the one-step buttons.
        if (value < 0) {
            value = 0;
        } else if (value > maxVolume) {
            value = maxVolume;
        }
        if (audioManager != null) {
            audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC, value,
                    AudioManager.FLAG_PLAY_SOUND);
            // Shows the level as a percentage, e.g. 9 of 15 gives 60.
            int percent = (int) ((value / Float.valueOf(maxVolume)) * 100);
            controlView.showVolume(percent);
        }
    }


}
