/*
 * Adapts the ijkplayer IjkMediaPlayer to the app's IMediaPlayer interface, so the rest of the app
 * can drive it like any other backend. The constructor builds one native player and applies a
 * fixed set of options; nearly every method then logs and delegates to that player. Each listener
 * setter wraps the app's listener in a lambda that hands back this adapter instead of the raw
 * player. prepareAsync and seekTo stamp wall-clock times that the prepared and seek-complete
 * callbacks read to log how long each step took. getFileSize is a separate helper that asks an
 * HTTP server for a resource's length.
 */
package cn.tordano.tv;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.chinamobile.mcloud.client.utils.LogUtil;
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
    
    private final static String TAG = "IjkMediaPlayerImpl";

    /**
     * Wall-clock milliseconds from System.currentTimeMillis; they only feed the elapsed-time logs
     * in the prepared and seek-complete callbacks.
     */
    private long seekTime,prepareTime;

    /**
     * curSeekPos is the last non-negative seek target in milliseconds, -1 before any seek; it is
     * logged next to the actual position when a seek completes.
     */
    private int curSeekPos = -1,curSeekCount = 0;

    /**
     * The single native player every call delegates to, also handed out by getMediaPlayer and
     * getObject.
     */
    IjkMediaPlayer ijkMediaPlayer;
    
    public IjkMediaPlayerImpl() {
        ijkMediaPlayer = new IjkMediaPlayer();
        // Options are applied here, before any data source or prepareAsync, because ijkplayer
        // reads them when it prepares.
        initConfig();
    }

    private void initConfig() {
        LogUtil.d(TAG, "initConfig()");

        // Buffer sizes are in bytes: 100*1024 = 102400 for max-buffer-size and 16*1024 = 16384 for
        // probesize, both small to shorten the probe before playback starts.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 100*1024);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 16 * 1024);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 10);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100);

        ijkMediaPlayer.setOption( IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 3);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_frame", 0L);
    
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 100);
    
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 60);
    
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "videotoolbox", 1);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
    
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "fastseek");

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5);
        // With start-on-prepared set to 0, preparing does not begin playback, so the caller must
        // call start, usually from its onPrepared callback.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
    
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "find_stream_info", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "render-wait-start", 1);
    }

    @Override
    public int getAudioSessionId() {
        LogUtil.d(TAG, "getAudioSessionId()");
        return ijkMediaPlayer.getAudioSessionId();
    }

    @Override
    public int getCurrentPosition() {
        LogUtil.d(TAG, "getCurrentPosition() - postion = " + ijkMediaPlayer.getCurrentPosition());

        // ijkplayer reports milliseconds as long; the int cast holds values up to
        // Integer.MAX_VALUE ms, about 24.8 days.
        return (int) ijkMediaPlayer.getCurrentPosition();
    }

    @Override
    public String getDataSource() {
        // Only setDataSource(String) sets path, so after the Uri or FileDescriptor overloads this
        // returns null or an earlier path.
        return path;
    }

    @Override
    public int getDuration() {
        LogUtil.d(TAG, "getDuration() - duration = " + ijkMediaPlayer.getDuration());

        return (int) ijkMediaPlayer.getDuration();
    }

    /**
     * Opens a GET with a 5 second connect timeout and returns Content-Length only on HTTP 200,
     * otherwise 0. getContentLength gives -1 when the header is absent or too large for an int, so
     * -1 can also come back. URL and connection errors propagate to the caller, and the connection
     * is closed in the finally block either way.
     */
    public long getFileSize(String urlPath) throws Exception {
        long nFileLength = 0;
        URL url = new URL(urlPath);
        HttpURLConnection conection = (HttpURLConnection)NBSInstrumentation.openConnection(url.openConnection());
        conection.setConnectTimeout(5 * 1000);
        conection.setRequestMethod("GET");
        // Asking for the identity encoding keeps the server from compressing the body, so
        // Content-Length counts the raw bytes.
        conection.setRequestProperty("Accept-Encoding", "identity");
        conection.setRequestProperty("Referer", urlPath);
        conection.setRequestProperty("Charset", "UTF-8");
        conection.setRequestProperty("Connection", "Keep-Alive");
        try {
            conection.connect();
            if (conection.getResponseCode() == 200) {
                nFileLength = conection.getContentLength();
            }
        } finally {
            conection.disconnect();
        }
        LogUtil.i(TAG, "文件大小:"+nFileLength);

        return nFileLength;
    }

    public IjkMediaPlayer getMediaPlayer() {
        return ijkMediaPlayer;
    }

    @Override
    public Object getObject() {
        return ijkMediaPlayer;
    }

    public IjkTrackInfo[] getTrackInfo() {
        return ijkMediaPlayer.getTrackInfo();
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public int getVideoHeight() {
        LogUtil.d(TAG, "getVideoHeight() - VideoHeight = " + ijkMediaPlayer.getVideoHeight());
        return ijkMediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoSarDen() {
        LogUtil.d(TAG, "getVideoSarDen() - VideoSarDen = " + ijkMediaPlayer.getVideoSarDen());
        return ijkMediaPlayer.getVideoSarDen();
    }

    @Override
    public int getVideoSarNum() {
        LogUtil.d(TAG, "getVideoSarNum() - VideoSarNum = " + ijkMediaPlayer.getVideoSarNum());
        return ijkMediaPlayer.getVideoSarNum();
    }

    @Override
    public int getVideoWidth() {
        LogUtil.d(TAG, "getVideoWidth() - VideoWidth = " + ijkMediaPlayer.getVideoWidth());
        return ijkMediaPlayer.getVideoWidth();
    }

    @Override
    public boolean isLooping() {
        return ijkMediaPlayer.isLooping();
    }

    @Override
    public boolean isPlayable() {
        return ijkMediaPlayer.isPlayable();
    }

    @Override
    public boolean isPlaying() {
        return ijkMediaPlayer.isPlaying();
    }

    @Override
    public void pause() throws IllegalStateException {
        LogUtil.d(TAG, "pause()");

        ijkMediaPlayer.pause();
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        LogUtil.d(TAG,"prepareAsync()");
        // Stamped just before preparing, so the onPrepared log shows prepare latency in
        // milliseconds.
        prepareTime = System.currentTimeMillis();

        ijkMediaPlayer.prepareAsync();
    }

    @Override
    public void release() {
        LogUtil.d(TAG,"release()");

        ijkMediaPlayer.release();
    }

    @Override
    public void reset() {
        LogUtil.d(TAG,"reset()");

        ijkMediaPlayer.reset();
    }

    @Override
    public void seekTo(int position) throws IllegalStateException {
        LogUtil.d(TAG,"seekTo() - position = " + position + "\ntime = " + Utils.durationToStrMs(position, false));
        // The time is stamped even for a negative position, which then returns without seeking or
        // touching curSeekPos.
        seekTime = System.currentTimeMillis();

        if (position < 0) {
            return;
        }
        curSeekPos = position;
        // The target is also set as seek-at-start, so a player that has not begun playback can
        // start from that position; e.g. seekTo(30000) sets both to 30000 ms.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "seek-at-start", (long)position);

        ijkMediaPlayer.seekTo((long) position);
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        LogUtil.d(TAG,"setAudioStreamType() - streamtype = " + streamtype);

        ijkMediaPlayer.setAudioStreamType(streamtype);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        LogUtil.d(TAG,"setDataSource(context,uri)");

        ijkMediaPlayer.setDataSource(context,uri);
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        // A null holder only skips the log; it is still passed on to the player.
        if (surfaceHolder != null) LogUtil.d(TAG,"setDisplay() - surfaceHolder = " + surfaceHolder.toString());

        ijkMediaPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
        LogUtil.d(TAG,"setKeepInBackground() - keepInBackground = " + keepInBackground);

        ijkMediaPlayer.setKeepInBackground(keepInBackground);
    }

    @Override
    public void setLogEnabled(boolean enable) {
        LogUtil.d(TAG,"setLogEnabled() - enable = " + enable);

        ijkMediaPlayer.setLogEnabled(enable);
    }

    @Override
    public void setLooping(boolean looping) {
        LogUtil.d(TAG,"setLooping() - looping = " + looping);

        ijkMediaPlayer.setLooping(looping);
    }

    private boolean flag = true;

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        LogUtil.d(TAG,"setOnBufferingUpdateListener()");

        // The listener is not null-checked here; a null listener fails only when the first
        // buffering event fires.
        ijkMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            LogUtil.d(TAG,"onBuffer() - percent = " + percent);

            // Passing IjkMediaPlayerImpl.this rather than mp keeps callers working against the
            // IMediaPlayer adapter instead of the raw ijk player.
            listener.onBufferingUpdate(IjkMediaPlayerImpl.this, percent);

        });
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        LogUtil.d(TAG,"setOnCompletionListener()");

        ijkMediaPlayer.setOnCompletionListener(mp -> {
            LogUtil.d(TAG,"onCompletion()");

            listener.onCompletion(IjkMediaPlayerImpl.this);
        });
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        LogUtil.d(TAG,"setOnErrorListener()");

        ijkMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            LogUtil.d(TAG,"onError() - what = " + what + "\nextra = " + extra);

            // The listener's boolean goes straight back to ijkplayer, following the Android
            // MediaPlayer rule that true means the error was handled.
            return listener.onError(IjkMediaPlayerImpl.this, what, extra);
        });
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        LogUtil.d(TAG,"setOnInfoListener()");

        ijkMediaPlayer.setOnInfoListener((mp, what, extra) -> {
            LogUtil.d(TAG,"onInfo() - what = " + what + "\nextra = " + extra);

            return listener.onInfo(IjkMediaPlayerImpl.this, what, extra);
        });
    }

    @Override
    public void setOnMetadataListener(OnMetadataListener listener) {
        LogUtil.d(TAG,"setOnMetadataListener()");

    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        LogUtil.d(TAG,"setOnPreparedListener()");

        ijkMediaPlayer.setOnPreparedListener(mp -> {
            // Logs milliseconds since the prepareAsync stamp.
            LogUtil.d(TAG,"onPrepared() - prepareTime = " + (System.currentTimeMillis() - prepareTime));

            listener.onPrepared(IjkMediaPlayerImpl.this);

        });
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        LogUtil.d(TAG,"setOnSeekCompleteListener()");

        ijkMediaPlayer.setOnSeekCompleteListener(mp -> {
            // Logs the actual position next to the requested curSeekPos and the milliseconds since
            // the seekTo stamp, to show seek accuracy and latency.
            LogUtil.d(TAG,"onSeekComplete() - position = " + ijkMediaPlayer.getCurrentPosition() + "\ncurSeekPos = " + curSeekPos + "\nseekTime = " + (System.currentTimeMillis() - seekTime));

            listener.onSeekComplete(IjkMediaPlayerImpl.this);

        });
    }

    /**
     * Unlike the other setters, the ijk listener is registered as is, so its callbacks receive the
     * raw IjkMediaPlayer rather than this adapter.
     */
    public void setOnTimedTextListener(tv.danmaku.ijk.media.player.IMediaPlayer.OnTimedTextListener listener) {
        ijkMediaPlayer.setOnTimedTextListener(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        LogUtil.d(TAG,"setOnVideoSizeChangedListener()");

        ijkMediaPlayer.setOnVideoSizeChangedListener((mp, width, height, sar_num, sar_den) -> {
            LogUtil.d(TAG,"onVideoSizeChanged() - width = " + width + "\nheight = " + height + "\nsar_num = " + sar_num + "\nsar_den = " + sar_den);

            listener.onVideoSizeChanged(IjkMediaPlayerImpl.this, width, height, sar_num, sar_den);
        });
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        LogUtil.d(TAG,"setScreenOnWhilePlaying() - screenOn = " + screenOn);

        ijkMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setSpeed(float speed) {
        LogUtil.d(TAG,"setSpeed() - Speed = " + speed);

        ijkMediaPlayer.setSpeed(speed);
    }

    @Override
    public void setSurface(Surface surface) {
        LogUtil.d(TAG,"setSurface() - surface = " + surface);

        ijkMediaPlayer.setSurface(surface);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        LogUtil.d(TAG,"setVolume() - leftVolume = " + leftVolume + "\nrightVolume = " + rightVolume);

        ijkMediaPlayer.setVolume(leftVolume,rightVolume);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        LogUtil.d(TAG,"setWakeMode() - mode = " + mode);

        ijkMediaPlayer.setWakeMode(context,mode);
    }

    @Override
    public void start() throws IllegalStateException {
        LogUtil.d(TAG,"start()");

        ijkMediaPlayer.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        LogUtil.d(TAG,"stop()");

        ijkMediaPlayer.stop();
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        LogUtil.d(TAG,"setDataSource(context,uri,map)");

        ijkMediaPlayer.setDataSource(context,uri,headers);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        // fd.toString() runs before delegation, so a null descriptor throws NullPointerException
        // here.
        Log.d(TAG, "setDataSource() - fileDescriptor = " + fd.toString());

        ijkMediaPlayer.setDataSource(fd);
    }

    private String path;
    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        LogUtil.d(TAG,"setDataSource() - path = " + path);
        // path is stored before delegating, so getDataSource returns it even if the player's
        // setDataSource throws.
        this.path = path;
        ijkMediaPlayer.setDataSource(path);
    }
}
