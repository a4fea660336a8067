/*
 * Adapts one android.media.MediaPlayer to the IMediaPlayer interface: most calls are logged and
 * then passed straight to that player. Each listener setter wraps the caller's listener in a
 * MediaPlayer callback, so the callback receives this adapter instead of the raw player.
 * prepareAsync and seekTo(int) store wall-clock start times, which the prepared and seek-complete
 * callbacks use to log elapsed milliseconds. The MediaPlayer state order still applies: set a data
 * source, call prepareAsync, wait for onPrepared, then start. A few members are stubs that only
 * log or return fixed values.
 */
package com.chinamobile.fakit;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

public class AndroidMediaPlayer implements IMediaPlayer {
    private static final String TAG = "AndroidMediaPlayer";
    /**
     * Created along with the adapter and never replaced, so after release() every later call still
     * goes to the released instance. getMediaPlayer and getObject hand out this same reference.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Epoch milliseconds from the last prepareAsync call; it stays 0 until then. The prepared
     * callback subtracts it from the current time.
     */
    private long prepareTime;
    /**
     * Epoch milliseconds from the last seekTo(int) call. seekTo(int, int) does not update it, so
     * after that overload the seek-complete log measures from an older seek.
     */
    private long seekTime;

    /**
     * 获取音频Id
     *
     * @return
     */
    @Override
    public int getAudioSessionId() {
        Log.d(TAG, "getAudioSessionId()");
        return mediaPlayer.getAudioSessionId();
    }

    /**
     * 获取音乐当前位置
     *
     * @return
     */
    @Override
    public int getCurrentPosition() {
        // The logged position and the returned position come from two separate calls, so during
        // playback they can differ by a few milliseconds.
        Log.d(TAG, "getCurrentPosition() - postion = " + mediaPlayer.getCurrentPosition());
        return mediaPlayer.getCurrentPosition();
    }

    /**
     * Only setDataSource(String) assigns this field. The Context/Uri and FileDescriptor overloads
     * leave it unchanged, so getDataSource may return an earlier path or null.
     */
    private String path;

    /**
     * 获取音乐地址
     *
     * @return
     */
    @Override
    public String getDataSource() {
        return path;
    }

    /**
     * 获取音乐时长
     *
     * @return
     */
    @Override
    public int getDuration() {
        Log.d(TAG, "getDuration() - duration = " + mediaPlayer.getDuration());
        return mediaPlayer.getDuration();
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * 获取底层MediaPlayer对象
     *
     * @return
     */
    @Override
    public Object getObject() {
        return mediaPlayer;
    }

    /**
     * 获取音轨信息
     *
     * @return
     */
    public MediaPlayer.TrackInfo[] getTrackInfo() {
        // This is not part of IMediaPlayer, so callers must hold this concrete class to use it.
        return mediaPlayer.getTrackInfo();
    }

    /**
     * 获取Video的height
     *
     * @return
     */
    @Override
    public int getVideoHeight() {
        Log.d(TAG, "getVideoHeight() - VideoHeight = " + mediaPlayer.getVideoHeight());
        return mediaPlayer.getVideoHeight();
    }

    /**
     * 不支持，始终返回0
     *
     * @return
     */
    @Override
    public int getVideoSarDen() {
        Log.d(TAG, "getVideoSarDen() - VideoSarDen = 0");
        // Because of this, onVideoSizeChanged always passes 0 for both aspect-ratio fields.
        return 0;
    }

    /**
     * 不支持，始终返回0
     *
     * @return
     */
    @Override
    public int getVideoSarNum() {
        Log.d(TAG, "getVideoSarNum() - VideoSarNum = 0");
        return 0;
    }

    /**
     * 获取Video的width
     *
     * @return
     */
    @Override
    public int getVideoWidth() {
        Log.d(TAG, "getVideoWidth() - VideoWidth = " + mediaPlayer.getVideoWidth());
        return mediaPlayer.getVideoWidth();
    }

    /**
     * 获取音乐是否循环播放
     *
     * @return
     */
    @Override
    public boolean isLooping() {
        return mediaPlayer.isLooping();
    }

    /**
     * 获取音乐是否在播放状态
     *
     * @return
     */
    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public boolean isPlayable() {
        // Returns false whatever state the player is in.
        return false;
    }

    /**
     * 暂停播放
     *
     * @throws IllegalStateException
     */
    @Override
    public void pause() throws IllegalStateException {
        Log.d(TAG, "pause()");
        mediaPlayer.pause();
    }

    /**
     * 异步准备播放
     *
     * @throws IllegalStateException
     */
    @Override
    public void prepareAsync() throws IllegalStateException {
        Log.d(TAG, "prepareAsync()");
        // The time is taken before the player call, so the logged prepare duration includes the
        // call's own overhead.
        prepareTime = System.currentTimeMillis();
        mediaPlayer.prepareAsync();
    }

    /**
     * 释放音乐资源
     */
    @Override
    public void release() {
        Log.d(TAG, "release()");
        // A released MediaPlayer cannot be reused. To load another source on this adapter, use
        // reset() instead.
        mediaPlayer.release();
    }

    /**
     * 重置mediaPlayer
     */
    @Override
    public void reset() {
        Log.d(TAG, "reset()");
        // Returns the player to its idle state, so setDataSource must be called again before the
        // next prepareAsync.
        mediaPlayer.reset();
    }

    /**
     * 滑动音频时长方法
     *
     * @param msec 滑动的毫秒
     * @throws IllegalStateException
     */
    @Override
    public void seekTo(int msec) throws IllegalStateException {
        seekTime = System.currentTimeMillis();
        mediaPlayer.seekTo(msec);
    }

    /**
     * 设置音频类型媒体
     *
     * @param streamtype 传入类型
     */
    @Override
    public void setAudioStreamType(int streamtype) {
        Log.d(TAG, "setAudioStreamType() - streamtype = " + streamtype);
        mediaPlayer.setAudioStreamType(streamtype);
    }

    /**
     * 设置播放源
     *
     * @param context
     * @param uri
     * @throws IOException
     * @throws IllegalArgumentException
     * @throws SecurityException
     * @throws IllegalStateException
     */
    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        Log.d(TAG, "setDataSource(context,uri)");
        mediaPlayer.setDataSource(context, uri);
    }

    /**
     * 将SurfaceHolder对象设置进MediaPlayer，将播放的视频画面输出到SurfaceHolder
     *
     * @param surfaceHolder monitor holding a surface on which to play. Nullable, in order to clear.
     */
    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        if (surfaceHolder != null) {
            // The null check only protects toString. A null holder is still passed on, which
            // clears the display.
            Log.d(TAG, "setDisplay() - surfaceHolder = " + surfaceHolder.toString());
        }
        mediaPlayer.setDisplay(surfaceHolder);
    }

    /**
     * 仅记录日志
     *
     * @param keepInBackground
     */
    @Override
    public void setKeepInBackground(boolean keepInBackground) {
        // The flag is not stored, so nothing else in the class reacts to it.
        Log.d(TAG, "setKeepInBackground() - keepInBackground = " + keepInBackground);
    }

    /**
     * 仅记录日志
     *
     * @param enable
     */
    @Override
    public void setLogEnabled(boolean enable) {
        Log.d(TAG, "setLogEnabled() - enable = " + enable);
    }

    /**
     * 设置音频是否循环
     *
     * @param looping
     */
    @Override
    public void setLooping(boolean looping) {
        Log.d(TAG, "setLooping() - looping = " + looping);
        mediaPlayer.setLooping(looping);
    }

    /**
     * 主要用于更新网络在线音频的缓冲进度
     *
     * @param listener The callback that will be run
     */
    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        Log.d(TAG, "setOnBufferingUpdateListener()");
        // MediaPlayer keeps one listener per event, so each call replaces the previous wrapper.
        // The listener passed in must be non-null, because it is only dereferenced when the event
        // fires.
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            Log.d(TAG, "onBuffer() - percent = " + percent);
            listener.onBufferingUpdate(AndroidMediaPlayer.this, percent);
        });
    }

    /**
     * 设置音频播放完成回调
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        Log.d(TAG, "setOnCompletionListener()");
        mediaPlayer.setOnCompletionListener((mp) -> {
            Log.d(TAG, "onCompletion()");
            listener.onCompletion(AndroidMediaPlayer.this);
        });
    }

    /**
     * 播放发生错误时的回调
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        Log.d(TAG, "setOnErrorListener()");
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Log.d(TAG, "onError() - what = " + what + "\nextra = " + extra);
            // On Android, returning false here means the error was not handled, and the player
            // then calls its completion listener.
            return (listener.onError(AndroidMediaPlayer.this, what, extra));
        });
    }

    /**
     * 设置播放音频过程的相应操作
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        Log.d(TAG, "setOnInfoListener()");
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            Log.d(TAG, "onInfo() - what = " + what + "\nextra = " + extra);
            // The listener's boolean result is passed back to MediaPlayer unchanged.
            return listener.onInfo(AndroidMediaPlayer.this, what, extra);
        });
    }

    /**
     * 未实现，仅记录日志
     *
     * @param listener The callback that will be run
     */
    @Override
    public void setOnMetadataListener(OnMetadataListener listener) {
        // The listener is discarded and never called.
        Log.d(TAG, "setOnMetadataListener()");
    }

    /**
     * 准备完成回调，记录准备耗时
     *
     * @param listener
     */
    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        Log.d(TAG, "setOnPreparedListener()");
        mediaPlayer.setOnPreparedListener((mp) -> {
            // Example: if prepareAsync ran at 1000 ms and this callback fires at 1350 ms, the log
            // shows 350.
            Log.d(TAG, "onPrepared() - prepareTime = " + (System.currentTimeMillis() - prepareTime));
            listener.onPrepared(AndroidMediaPlayer.this);
        });
    }

    /**
     * 当滑动音频完成时的回调
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        Log.d(TAG, "setOnSeekCompleteListener()");
        mediaPlayer.setOnSeekCompleteListener((mp) -> {
            // This reads the position from the wrapped player when the seek finishes, which is the
            // position the seek actually reached.
            Log.d(TAG, "onSeekComplete() - position = " + mediaPlayer.getCurrentPosition() + "\nseekTime = " + (System.currentTimeMillis() - seekTime));
            listener.onSeekComplete(AndroidMediaPlayer.this);
        });
    }

    /**
     * 设置字幕（TimedText）回调
     *
     * @param listener the callback that will be run
     */
    public void setOnTimedTextListener(MediaPlayer.OnTimedTextListener listener) {
        // Unlike the other setters, this registers the caller's listener directly with no wrapper
        // and no logging, so it receives the raw MediaPlayer.
        mediaPlayer.setOnTimedTextListener(listener);
    }

    /**
     * 设置视频大小是否发生改变的回调
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        Log.d(TAG, "setOnVideoSizeChangedListener()");
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            Log.d(TAG, "onVideoSizeChanged() - width = " + width + "\nheight = " + height);
            // Width and height come straight from the player. The two trailing arguments are
            // always 0 from the stub methods above.
            listener.onVideoSizeChanged(AndroidMediaPlayer.this, width, height, getVideoSarNum(), getVideoSarDen());
        });
    }

    /**
     * 设置播放时屏幕是否保持常亮
     *
     * @param screenOn 是否设置屏幕
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        Log.d(TAG, "setScreenOnWhilePlaying() - screenOn = " + screenOn);
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    /**
     * 设置播放音频的速度
     *
     * @param speed
     */
    @Override
    public void setSpeed(float speed) {
        Log.d(TAG, "setSpeed() - Speed = " + speed);
        // PlaybackParams exists only from API 23 (M). On older devices the call returns without
        // changing the speed and without any error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Reading the current params and changing only the speed keeps the other values, such
            // as pitch, as they were.
            PlaybackParams params = mediaPlayer.getPlaybackParams();
            params.setSpeed(speed);
            mediaPlayer.setPlaybackParams(params);
        }
    }

    /**
     * 设置视频输出的Surface
     *
     * @param surface
     */
    @Override
    public void setSurface(Surface surface) {
        if (surface != null) {
            Log.d(TAG, "setSurface() - surface = " + surface.toString());
        }
        // As in setDisplay, a null surface is passed on and detaches the video output.
        mediaPlayer.setSurface(surface);
    }

    /**
     * 设置音量大小
     *
     * @param leftVolume  left volume scalar
     * @param rightVolume right volume scalar
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        Log.d(TAG, "setVolume() - leftVolume = " + leftVolume + "\nrightVolume = " + rightVolume);
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    /**
     * 设置唤醒模式
     *
     * @param context   the Context to use
     * @param wake_mode the power/wake mode to set
     */
    @Override
    public void setWakeMode(Context context, int wake_mode) {
        Log.d(TAG, "setWakeMode() - mode = " + wake_mode);
        mediaPlayer.setWakeMode(context, wake_mode);
    }

    /**
     * 开始音频播放
     *
     * @throws IllegalStateException
     */
    @Override
    public void start() throws IllegalStateException {
        Log.d(TAG, "start()");
        // This must come after onPrepared. Calling it in the wrong state throws
        // IllegalStateException.
        mediaPlayer.start();
    }

    /**
     * 停止播放
     *
     * @throws IllegalStateException
     */
    @Override
    public void stop() throws IllegalStateException {
        Log.d(TAG, "stop()");
        mediaPlayer.stop();
    }

    @Override
    public void seekTo(int msec, int mode) throws IllegalStateException {
        // The two-argument seekTo with a mode exists only from API 26 (O). Below that, the mode is
        // ignored and the player's default seek is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mediaPlayer.seekTo(msec, mode);
        } else {
            mediaPlayer.seekTo(msec);
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        Log.d(TAG, "setDataSource(context,uri,map)");
        mediaPlayer.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(FileDescriptor fileDescriptor) throws IOException, IllegalArgumentException, IllegalStateException {
        // The log line calls toString on the descriptor, so it must not be null.
        Log.d(TAG, "setDataSource() - fileDescriptor = " + fileDescriptor.toString());
        mediaPlayer.setDataSource(fileDescriptor);
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        Log.d(TAG, "setDataSource() - path = " + path);
        // Stored before the player call, so getDataSource reports this path even if setDataSource
        // then throws.
        this.path = path;
        mediaPlayer.setDataSource(path);
    }

    @Override
    public int getType() {
        // Every instance of this class returns the same constant.
        return 1;
    }
}
