/*
 * Wraps an ijkplayer instance behind the app's own IMediaPlayer interface. It tunes the player
 * once at construction, then forwards every playback call to it, usually logging the call and its
 * values. The listener setters adapt the library's callbacks so listeners receive this wrapper
 * instead of the raw player. Two timestamps shared between calls measure how long preparation and
 * seeking take: prepareAsync starts one and onPrepared reports it, seekTo starts the other and
 * onSeekComplete reports it. A separate helper makes a plain HTTP request to read a remote file's
 * length.
 */
package com.chinamobile.fakit;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.FileDescriptor;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

@NBSInstrumented
public class IjkMediaPlayerImpl implements IMediaPlayer {
    private static final String TAG = "IjkMediaPlayerImpl";
    /**
     * Built by the field initializer, so it already exists when the constructor runs initConfig;
     * getObject and getMediaPlayer hand out this same instance.
     */
    IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();

    /**
     * Runs only from the constructor, so these options are applied once, to a fresh player, before
     * any data source is set; reset() does not call it again. Each option is filed under the
     * player, format or codec category it is passed with; for scale, 100 * 1024 is 102400 and 16 *
     * 1024 is 16384.
     */
    private void initConfig() {
        Log.d(TAG, "initConfig()");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 100 * 1024);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 16 * 1024);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 10);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 3);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC , "skip_loop_filter", 48);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC , "skip_frame", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 100);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 60);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "videotoolbox", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "fastseek");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "find_stream_info", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "render-wait-start", 1);
    }

    public IjkMediaPlayerImpl() {
        initConfig();
    }

    /**
     * Stays -1 until the first non-negative seek; it is read only by the seek-complete log line.
     */
    private int curSeekPos = -1;
    private int curSeekCount = 0;
    private boolean flag = true;
    /**
     * Set at the start of every seekTo call, including rejected negative ones, and read by
     * onSeekComplete to log elapsed milliseconds.
     */
    private long seekTime;
    /**
     * Set by prepareAsync and read in onPrepared, so the logged prepare time is only meaningful if
     * prepareAsync went through this wrapper.
     */
    private long prepareTime;

    /**
     * Each listener setter replaces whatever the player held before and wraps the caller's
     * listener so it receives IjkMediaPlayerImpl.this, not the library player passed to the inner
     * callback.
     */
    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        Log.d(TAG, "setOnPreparedListener()");
        ijkMediaPlayer.setOnPreparedListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer) {
                Log.d(TAG, "onPrepared() - prepareTime = " + (System.currentTimeMillis() - prepareTime));
                listener.onPrepared(IjkMediaPlayerImpl.this);
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        Log.d(TAG, "setOnCompletionListener()");
        ijkMediaPlayer.setOnCompletionListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer) {
                Log.d(TAG, "onCompletion()");
                listener.onCompletion(IjkMediaPlayerImpl.this);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        Log.d(TAG, "setOnBufferingUpdateListener()");
        ijkMediaPlayer.setOnBufferingUpdateListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer, int percent) {
                Log.d(TAG, "onBuffer() - percent = " + percent);
                listener.onBufferingUpdate(IjkMediaPlayerImpl.this, percent);
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        Log.d(TAG, "setOnSeekCompleteListener()");
        ijkMediaPlayer.setOnSeekCompleteListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer) {
                // The logged position is read again from the player at callback time, so it can
                // differ from curSeekPos, the position that was asked for.
                Log.d(TAG, "onSeekComplete() - position = " + ijkMediaPlayer.getCurrentPosition() + "\n"
                        + "curSeekPos = " + curSeekPos + "\n"
                        + "seekTime = " + (System.currentTimeMillis() - seekTime));
                listener.onSeekComplete(IjkMediaPlayerImpl.this);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        Log.d(TAG, "setOnErrorListener()");
        ijkMediaPlayer.setOnErrorListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer, int what, int extra) {
                Log.d(TAG, "onError() - what = " + what + "\nextra = " + extra);
                // The caller's boolean is returned unchanged to the player, so the caller alone
                // decides whether the error counts as handled.
                return listener.onError(IjkMediaPlayerImpl.this, what, extra);
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        Log.d(TAG, "setOnInfoListener()");
        ijkMediaPlayer.setOnInfoListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer, int what, int extra) {
                Log.d(TAG, "onInfo() - what = " + what + "\nextra = " + extra);
                return listener.onInfo(IjkMediaPlayerImpl.this, what, extra);
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        Log.d(TAG, "setOnVideoSizeChangedListener()");
        ijkMediaPlayer.setOnVideoSizeChangedListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer, int width, int height, int sar_num, int sar_den) {
                Log.d(TAG, "onVideoSizeChanged() - width = " + width + "\n" +
                        "height = " + height + "\n" +
                        "sar_num = " + sar_num + "\n" +
                        "sar_den = " + sar_den);
                listener.onVideoSizeChanged(IjkMediaPlayerImpl.this, width, height, sar_num, sar_den);
            }
        });
    }

    @Override
    public void setOnMetadataListener(final OnMetadataListener listener) {
        Log.d(TAG, "setOnMetadataListener()");
    }

    @Override
    public int getAudioSessionId() {
        Log.d(TAG, "getAudioSessionId()");
        return ijkMediaPlayer.getAudioSessionId();
    }

    /**
     * Returns the wrapped player typed as Object; calls made on it directly skip the logging and
     * listener adapting done here.
     */
    @Override
    public Object getObject() {
        return ijkMediaPlayer;
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        // The null check guards only the log statement; a null holder is still passed on to the
        // player.
        if (surfaceHolder != null) {
            Log.d(TAG, "setDisplay() - surfaceHolder = " + surfaceHolder.toString());
        }
        ijkMediaPlayer.setDisplay(surfaceHolder);
    }

    /**
     * The accurate argument is dropped and the call behaves exactly like seekTo(position).
     */
    @Override
    public void seekTo(int position, int accurate) throws IllegalStateException {
        seekTo(position);
    }

    @Override
    public void seekTo(int position) throws IllegalStateException {
        // The timestamp is taken before the range check, so a negative position still restarts the
        // seek timer even though nothing is sent to the player.
        seekTime = System.currentTimeMillis();
        if (position < 0) {
            return;
        }
        // Both the seek-at-start option and the seek itself get the same position; for position
        // 5000 the option is set to 5000 and seekTo(5000) is called.
        curSeekPos = position;
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "seek-at-start", position);
        ijkMediaPlayer.seekTo(position);
    }

    @Override
    public boolean isPlayable() {
        return ijkMediaPlayer.isPlayable();
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        Log.d(TAG, "setAudioStreamType() - streamtype = " + streamtype);
        ijkMediaPlayer.setAudioStreamType(streamtype);
    }

    @Override
    public int getVideoSarNum() {
        // The player is queried twice, once for the log and once for the return value; the same
        // holds for the other logging getters below.
        Log.d(TAG, "getVideoSarNum() - VideoSarNum = " + ijkMediaPlayer.getVideoSarNum());
        return ijkMediaPlayer.getVideoSarNum();
    }

    /**
     * Returns the same constant whatever state the player is in.
     */
    @Override
    public int getType() {
        return 2;
    }

    @Override
    public int getVideoSarDen() {
        Log.d(TAG, "getVideoSarDen() - VideoSarDen = " + ijkMediaPlayer.getVideoSarDen());
        return ijkMediaPlayer.getVideoSarDen();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOnWhilePlaying) {
        Log.d(TAG, "setScreenOnWhilePlaying() - screenOn = " + screenOnWhilePlaying);
        ijkMediaPlayer.setScreenOnWhilePlaying(screenOnWhilePlaying);
    }

    public IjkTrackInfo[] getTrackInfo() {
        return ijkMediaPlayer.getTrackInfo();
    }

    public IjkMediaPlayer getMediaPlayer() {
        return ijkMediaPlayer;
    }

    /**
     * Unlike the other listener setters, the library listener is passed straight through, so its
     * callbacks receive the underlying player rather than this wrapper.
     */
    public void setOnTimedTextListener(tv.danmaku.ijk.media.player.IMediaPlayer.OnTimedTextListener listener) {
        ijkMediaPlayer.setOnTimedTextListener(listener);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        Log.d(TAG, "setDataSource(context,uri)");
        ijkMediaPlayer.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        Log.d(TAG, "setDataSource(context,uri,map)");
        ijkMediaPlayer.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(FileDescriptor fileDescriptor) throws IOException, IllegalArgumentException, IllegalStateException {
        Log.d(TAG, "setDataSource() - fileDescriptor = " + fileDescriptor.toString());
        ijkMediaPlayer.setDataSource(fileDescriptor);
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        Log.d(TAG, "setDataSource() - path = " + path);
        ijkMediaPlayer.setDataSource(path);
    }

    /**
     * Fetches only the response metadata to learn the size and does not touch the player. A
     * malformed URL throws from the URL constructor before the try block, so no connection exists
     * to close in that case.
     */
    public long getFileSize(String playPath) throws Exception {
        URL url = new URL(playPath);
        // The opened connection goes through the NBSInstrumentation wrapper before it is used.
        HttpURLConnection connection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
        try {

        // Only the connect timeout is set, at 5000 ms; the request headers must be set before
        // connect() or the connection rejects them.
        connection.setConnectTimeout(5000);
        connection.setRequestMethod("GET");
        // 禁止使用gzip压缩
        connection.setRequestProperty("Accept-Encoding", "identity");
        connection.setRequestProperty("Referer", playPath);//模拟请求头信息
        connection.setRequestProperty("Charset", "UTF-8");
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.connect();

        // Stays 0 for any status other than 200, so a 404 or a redirect both yield 0.
        long fileSize = 0;
        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            // getContentLength returns -1 when the header is missing or the length exceeds
            // Integer.MAX_VALUE, so a 200 response can still give -1 here.
            fileSize = connection.getContentLength();
        }
        Log.i(TAG, "文件大小:" + fileSize);
        return fileSize;
        } finally {
            // Runs on both the normal return and any exception after the connection was opened.
            connection.disconnect();
        }
    }

    @Override
    public void setLooping(boolean isLooping) {
        Log.d(TAG, "setLooping() - looping = " + isLooping);
        ijkMediaPlayer.setLooping(isLooping);
    }

    @Override
    public boolean isLooping() {
        return ijkMediaPlayer.isLooping();
    }

    @Override
    public boolean isPlaying() {
        return ijkMediaPlayer.isPlaying();
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        Log.d(TAG, "prepareAsync()");
        // Timestamp for the prepare duration logged in onPrepared.
        prepareTime = System.currentTimeMillis();
        ijkMediaPlayer.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        Log.d(TAG, "start()");
        ijkMediaPlayer.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        Log.d(TAG, "stop()");
        ijkMediaPlayer.stop();
    }

    @Override
    public void pause() throws IllegalStateException {
        Log.d(TAG, "pause()");
        ijkMediaPlayer.pause();
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        Log.d(TAG, "setWakeMode() - mode = " + mode);
        ijkMediaPlayer.setWakeMode(context, mode);
    }

    @Override
    public void setSurface(Surface surface) {
        Log.d(TAG, "setSurface() - surface = " + surface);
        ijkMediaPlayer.setSurface(surface);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        Log.d(TAG, "setVolume() - leftVolume = " + leftVolume + "\nrightVolume = " + rightVolume);
        ijkMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public int getVideoWidth() {
        Log.d(TAG, "getVideoWidth() - VideoWidth = " + ijkMediaPlayer.getVideoWidth());
        return ijkMediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        Log.d(TAG, "getVideoHeight() - VideoHeight = " + ijkMediaPlayer.getVideoHeight());
        return ijkMediaPlayer.getVideoHeight();
    }

    @Override
    public int getCurrentPosition() {
        Log.d(TAG, "getCurrentPosition() - postion = " + ijkMediaPlayer.getCurrentPosition());
        return (int) ijkMediaPlayer.getCurrentPosition();
    }

    @Override
    public String getDataSource() {
        return ijkMediaPlayer.getDataSource();
    }

    @Override
    public void setSpeed(float mSpeed) {
        Log.d(TAG, "setSpeed() - Speed = " + mSpeed);
        ijkMediaPlayer.setSpeed(mSpeed);
    }

    @Override
    public void setLogEnabled(boolean boo) {
        Log.d(TAG, "setLogEnabled() - enable = " + boo);
        ijkMediaPlayer.setLogEnabled(boo);
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
        Log.d(TAG, "setKeepInBackground() - keepInBackground = " + keepInBackground);
        ijkMediaPlayer.setKeepInBackground(keepInBackground);
    }

    @Override
    public void reset() {
        Log.d(TAG, "reset()");
        // Only the player is reset; curSeekPos and the timestamps keep their old values.
        ijkMediaPlayer.reset();
    }

    @Override
    public int getDuration() {
        Log.d(TAG, "getDuration() - duration = " + ijkMediaPlayer.getDuration());
        return (int) ijkMediaPlayer.getDuration();
    }

    @Override
    public void release() {
        Log.d(TAG, "release()");
        ijkMediaPlayer.release();
    }
}
