/*
 * Plays one audio clip at a time through a single MediaPlayer held by a lazily created singleton.
 * play first releases any previous player via stopPlay and checks the PlayConfig. It then builds a
 * player from a resource, a file or a URL, wires the caller's listeners and starts it; for a URL
 * it only begins asynchronous preparation. The other methods act on whichever player is current,
 * and return false or 0, or do nothing, once stopPlay has released it and nulled the field.
 */
package com.chinamobile.fakit.common.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.util.Log;

import java.io.IOException;

/**
 * 音频(非视频)播放功能的实现类.
 * <p>
 * 调用play方法开启播放功能，详细使用参见{@link PlayConfig}<br>
 * <b>注意</b>:此类采用单例模式
 */
public final class AudioPlayer {
    /** 日志TAG */
    private static final String TAG = AudioPlayer.class.getSimpleName();

    /** 播放器对象 */
    private MediaPlayer mPlayer;
    
    /**
     * Attached only in the URL branch of play, and kept across plays until it is replaced.
     */
    private MediaPlayer.OnPreparedListener onPreparedListener;

    private AudioPlayer() {
    }

    /**
     * The JVM initialises the holder class once, on the first call here, so every caller shares
     * one instance.
     */
    public static AudioPlayer getInstance() {
        return AudioPlayerHolder.INSTANCE;
    }
    
    public boolean isInited() {
        return mPlayer != null;
    }
    
    private static class AudioPlayerHolder {
        private static final AudioPlayer INSTANCE = new AudioPlayer();
    }

    public synchronized boolean startPlay() {
        if (null == mPlayer) {
            return false;
        }
        Log.d("startPlay", "startPlay");
        mPlayer.start();    
        return true;
    }
    
    /**
     * Pauses only when playing, so a call while already paused still returns true and leaves the
     * player untouched.
     */
    public synchronized boolean pausePlay() {
        if (null == mPlayer) {
            return false;
        }

        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        return true;
    }

    /**
     * 停止当前的播放并释放播放器
     */
    public synchronized boolean stopPlay() {
        if (null == mPlayer) {
            return false;
        }

        // Listeners are detached first so the caller's callbacks are not run during teardown.
        mPlayer.setOnCompletionListener(null);
        mPlayer.setOnErrorListener(null);

        // If stop() throws, reset() and release() still run. The reference is dropped below.
        try {
            mPlayer.stop();
        } catch (IllegalStateException e) {
            Log.w(TAG, "stopPlay fail, IllegalStateException: " + e.getMessage());
        }
        mPlayer.reset();
        mPlayer.release();

        // A null field is what isInited and the other guards treat as no player.
        mPlayer = null;

        return true;
    }
    
    /**
     * Integer division turns milliseconds into whole seconds, so 2999 ms gives 2; it returns 0
     * when there is no player.
     */
    public synchronized int progress() {
        if (null != mPlayer) {
            return mPlayer.getCurrentPosition() / 1000;
        }
        return 0;
    }

    /**
     * 根据传入的播放参数播放音频(非视频)
     *
     * @param aConfig 播放参数
     * @attention 此方法阻塞调用线程，因此只能在工作线程中调用
     * @see #startPlay()
     * @see #stopPlay()
     */
    @WorkerThread
    public boolean play(@NonNull PlayConfig aConfig,
            MediaPlayer.OnCompletionListener completionListener, MediaPlayer.OnErrorListener onErrorListener) {
        // 停止上一次播放
        stopPlay();

        // 参数合法性检查
        if (!aConfig.isArgumentValid()) {
            // By this point the previous player is already released, so nothing is left playing.
            return false;
        }

        // 开始播放
        switch (aConfig.mType) {
            // The type code picks the source: 2 reads a resource id, 1 a file path and 3 a URL.
            case 2:
                // 本地资源播放
                Log.d(TAG, "MediaPlayer to start play: " + aConfig.mAudioResource);
                mPlayer = MediaPlayer.create(aConfig.mContext, aConfig.mAudioResource);
                if (mPlayer == null) {
                    // The completion listener is still called, with a null player, before play
                    // reports failure.
                    completionListener.onCompletion(null);
                    return false;
                }
                try {
                    setMediaPlayerListener(completionListener, onErrorListener);
                    mPlayer.setVolume(aConfig.mLeftVolume, aConfig.mRightVolume);
                    mPlayer.setLooping(aConfig.mLooping);
                    mPlayer.start();
                } catch (IllegalStateException e) {
                    Log.w(TAG, "startPlay fail, IllegalStateException: " + e.getMessage());

                    stopPlay();
                    return false;
                }
                break;
            case 1:
                // 本地文件播放
                Log.d(TAG, "MediaPlayer to start play: " + aConfig.mAudioFile.getName());
                try {
                    // If create returns null here, the next call throws and the catch below makes
                    // play return false.
                    Uri uri = Uri.parse(aConfig.mAudioFile.getAbsolutePath());
                    mPlayer = MediaPlayer.create(aConfig.mContext, uri);
                    setMediaPlayerListener(completionListener, onErrorListener);
                    mPlayer.setVolume(aConfig.mLeftVolume, aConfig.mRightVolume);
                    mPlayer.setLooping(aConfig.mLooping);
                    mPlayer.start();
                } catch (Exception e) {
                    Log.w(TAG, "startPlay fail, IllegalArgumentException: " + e.getMessage());

                    stopPlay();
                    return false;
                }


                break;
            case 3:
                // 远端资源播放
                Log.d(TAG, "MediaPlayer to start play: " + aConfig.mUrl);

                mPlayer = new MediaPlayer();
                try {
                    mPlayer.setDataSource(aConfig.mUrl);
                    setMediaPlayerListener(completionListener, onErrorListener);
                    mPlayer.setVolume(aConfig.mLeftVolume, aConfig.mRightVolume);
                    mPlayer.setAudioStreamType(aConfig.mStreamType);
                    mPlayer.setLooping(aConfig.mLooping);
                    // Start is not called in this branch, so play returns true while preparation
                    // is still running and no audio has played yet.
                    mPlayer.prepareAsync();
                    if (onPreparedListener != null) {
                        mPlayer.setOnPreparedListener(onPreparedListener);
                    }
                } catch (IllegalArgumentException | IOException e) {
                    Log.w(TAG, "startPlay fail, IllegalArgumentException: " + e.getMessage());

                    stopPlay();
                    return false;
                }

                break;

            default:
                // 不应该会执行到这个分支
                return false;
        }

        return true;
    }

    /**
     * Both listeners are called without null checks, so play needs non-null ones.
     */
    private void setMediaPlayerListener(MediaPlayer.OnCompletionListener completionListener,
            MediaPlayer.OnErrorListener onErrorListener) {

        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d(TAG, "OnCompletionListener::onCompletion");
                completionListener.onCompletion(mp);
            }
        });

        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.d(TAG, "OnErrorListener::onError" + what + ", " + extra);
                onErrorListener.onError(mp, what, extra);
                // Returning true marks the error as handled, which keeps MediaPlayer from then
                // calling the completion listener.
                return true;
            }
        });
    }

    /**
     * 获取mPlayer对象
     */
    public MediaPlayer getMediaPlayer() {
        // Null when no player is current; getmPlayer returns the same field.
        return mPlayer;
    }

    public MediaPlayer getmPlayer() {
        return mPlayer;
    }

    /**
     * 设置mPlayer对象
     *
     * @param mPlayer 参数
     */
    public void setmPlayer(MediaPlayer mPlayer) {
        this.mPlayer = mPlayer;
    }

    /**
     * Mutes both channels while playback continues; replayMusicVolum restores full volume.
     */
    public void mutePlayMusicVolum() {
        if (mPlayer != null) {
            mPlayer.setVolume(0, 0);
        }
    }

    public void replayMusicVolum() {
        if (mPlayer != null) {
            // Puts the player on the music stream, resumes it and sets both channels back to
            // volume 1.0.
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.start();
            mPlayer.setVolume(1, 1);
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }
}
