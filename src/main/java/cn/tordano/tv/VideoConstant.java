/*
 * Holds shared player constants: a sample video URI and the millisecond delays for progress
 * updates, for hiding the control bar and volume bar, and for the fade-out animation.
 */
package cn.tordano.tv;

public class VideoConstant {
    public static final String VIDEO_URI = "http://media.example/s/v/241cc333b7064c269eea4c84ef57f780.mp4";
    /**
     * 更新进度的延时
     */
    public static final int PROGRESS_UPDATE_DELAY = 500;
    /**
     * 控制条消失的延时
     */
    public static final int CONTROLBAR_HIDE_DELAY = 5 * 1000;
    /**
     * 隐藏音量seekbar的延时
     */
    public static final int CONTROLBAR_HIDE_VOLUME = 2 * 1000;
    /**
     * 淡出动画的时间
     */
    public static final int HIDE_ANIMATION_DURATION = 1500;
}
