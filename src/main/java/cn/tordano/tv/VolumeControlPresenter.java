package cn.tordano.tv;

import android.content.Context;
import android.media.AudioManager;

import cn.tordano.tv.ui.SeekBar;

import com.chinamobile.mcloud.client.utils.LogUtil;

/**
 * 播放页的音量控制：音量条（0..最大音量）与媒体音量双向同步，静音时记住原音量以便恢复
 */
public class VolumeControlPresenter {

    private static final String TAG = "VolumeControlPresenter";

    private AudioManager audioManager;
    private SeekBar seekBar;
    private int maxVolume;
    /** 静音前的音量，恢复声音时使用 */
    private int volumeBeforeMute;
    private boolean isMute;
    private VideoVolumeListener volumeListener;

    public VolumeControlPresenter(Context context, SeekBar seekBar) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.seekBar = seekBar;
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (seekBar != null) {
            seekBar.setMax(maxVolume);
            seekBar.setProgress(getCurrentVolume());
            seekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(android.widget.SeekBar bar, int progress, boolean fromUser) {
                    if (fromUser) {
                        updateVolume(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(android.widget.SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(android.widget.SeekBar bar) {
                }
            });
        }
    }

    public void setVolumeListener(VideoVolumeListener volumeListener) {
        this.volumeListener = volumeListener;
    }

    public int getCurrentVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void increaseVolume() {
        updateVolume(getCurrentVolume() + 1);
    }

    public void reduceVolume() {
        updateVolume(getCurrentVolume() - 1);
    }

    public boolean isMute() {
        return isMute;
    }

    public void setSoundMute() {
        setMute(true);
    }

    public void resumeSound() {
        setMute(false);
    }

    /**
     * 静音时把媒体音量设为 0；取消静音时恢复静音前的音量（原本为 0 时恢复为 1）
     */
    public void setMute(boolean mute) {
        if (mute == isMute) {
            return;
        }
        if (mute) {
            volumeBeforeMute = getCurrentVolume();
            updateVolume(0);
        } else {
            updateVolume(volumeBeforeMute > 0 ? volumeBeforeMute : 1);
        }
        isMute = mute;
    }

    /** 音量限制在 0..最大音量，同步音量条并通知监听 */
    private void updateVolume(int volume) {
        if (volume < 0) {
            volume = 0;
        } else if (volume > maxVolume) {
            volume = maxVolume;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        isMute = volume == 0;
        LogUtil.d(TAG, "updateVolume:" + volume);
        if (seekBar != null) {
            seekBar.setProgress(volume);
        }
        if (volumeListener != null) {
            volumeListener.onVolumeChange(volume);
        }
    }

    public interface VideoVolumeListener {
        void onVolumeChange(int volumeProgress);
    }
}
