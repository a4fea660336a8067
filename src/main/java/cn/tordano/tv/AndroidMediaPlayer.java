/*
 * Adapts android.media.MediaPlayer to the IMediaPlayer interface by forwarding most calls to one
 * platform player created with the object, usually after a debug log line. Each listener setter
 * wraps the caller's listener in a platform listener that reports this adapter rather than the raw
 * player. prepareAsync and seekTo stamp prepareTime and seekTime, and the prepared and
 * seek-complete callbacks read them to log elapsed time. Callers still follow the platform order:
 * set a data source, call prepareAsync, wait for onPrepared, then start.
 */
package cn.tordano.tv;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.chinamobile.mcloud.client.utils.LogUtil;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

public class AndroidMediaPlayer implements IMediaPlayer {
    private static final String TAG = "AndroidMediaPlayer";
    /**
     * Created when the adapter is constructed and never replaced. After release() the platform
     * player cannot be used again, so this adapter is finished at that point.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Only setDataSource(String) writes this field. The other overloads and reset() leave it as it
     * was, so getDataSource can return null or an earlier path.
     */
    private String path;
    /**
     * Wall-clock milliseconds taken when prepareAsync was called. The prepared callback subtracts
     * it to log how long preparation took.
     */
    private long prepareTime;
    /**
     * Wall-clock milliseconds taken at the last seekTo call. The seek-complete callback subtracts
     * it to log how long the seek took.
     */
    private long seekTime;

    public int getAudioSessionId() {
        LogUtil.d("AndroidMediaPlayer", "getAudioSessionId()");
        return this.mediaPlayer.getAudioSessionId();
    }

    public int getCurrentPosition() {
        // The position is queried twice, once for the log and once for the return value, so during
        // playback the logged number can differ from the returned one.
        LogUtil.d("AndroidMediaPlayer", "getCurrentPosition() - postion = " + this.mediaPlayer.getCurrentPosition());
        return this.mediaPlayer.getCurrentPosition();
    }

    public String getDataSource() {
        return this.path;
    }

    public int getDuration() {
        LogUtil.d("AndroidMediaPlayer", "getDuration() - duration = " + this.mediaPlayer.getDuration());
        return this.mediaPlayer.getDuration();
    }

    public MediaPlayer getMediaPlayer() {
        return this.mediaPlayer;
    }

    /**
     * Returns the same platform player as getMediaPlayer, typed as Object for callers of the
     * interface.
     */
    public Object getObject() {
        return this.mediaPlayer;
    }

    public MediaPlayer.TrackInfo[] getTrackInfo() {
        return this.mediaPlayer.getTrackInfo();
    }

    public int getVideoHeight() {
        LogUtil.d("AndroidMediaPlayer", "getVideoHeight() - VideoHeight = " + this.mediaPlayer.getVideoHeight());
        return this.mediaPlayer.getVideoHeight();
    }

    /**
     * Always 0, and the same holds for the numerator below. Every size-change callback from this
     * adapter therefore reports a 0/0 aspect ratio.
     */
    public int getVideoSarDen() {
        LogUtil.d("AndroidMediaPlayer", "getVideoSarDen() - VideoSarDen = 0");
        return 0;
    }

    public int getVideoSarNum() {
        LogUtil.d("AndroidMediaPlayer", "getVideoSarNum() - VideoSarNum = 0");
        return 0;
    }

    public int getVideoWidth() {
        LogUtil.d("AndroidMediaPlayer", "getVideoWidth() - VideoWidth = " + this.mediaPlayer.getVideoWidth());
        return this.mediaPlayer.getVideoWidth();
    }

    public boolean isLooping() {
        return this.mediaPlayer.isLooping();
    }

    public boolean isPlaying() {
        return this.mediaPlayer.isPlaying();
    }

    public void pause() throws IllegalStateException {
        LogUtil.d("AndroidMediaPlayer", "pause()");
        this.mediaPlayer.pause();
    }

    public void prepareAsync() throws IllegalStateException {
        LogUtil.d("AndroidMediaPlayer", "prepareAsync()");
        // The timestamp is taken before the call, so the logged preparation time includes the call
        // itself.
        this.prepareTime = System.currentTimeMillis();
        this.mediaPlayer.prepareAsync();
    }

    public void release() {
        LogUtil.d("AndroidMediaPlayer", "release()");
        this.mediaPlayer.release();
    }

    public void reset() {
        LogUtil.d("AndroidMediaPlayer", "reset()");
        this.mediaPlayer.reset();
    }

    public void seekTo(int position) throws IllegalStateException {
        // The position is also formatted as minutes and seconds, so 83,456 ms logs as 01:23.
        Log.d("AndroidMediaPlayer", "seekTo() - position = " + position + "\ntime = " + Utils.durationToStrMs(position, false));
        this.seekTime = System.currentTimeMillis();
        this.mediaPlayer.seekTo(position);
    }

    public void setAudioStreamType(int streamtype) {
        LogUtil.d("AndroidMediaPlayer", "setAudioStreamType() - streamtype = " + streamtype);
        this.mediaPlayer.setAudioStreamType(streamtype);
    }

    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        LogUtil.d("AndroidMediaPlayer", "setDataSource(context,uri)");
        this.mediaPlayer.setDataSource(context, uri);
    }

    public void setDisplay(SurfaceHolder surfaceHolder) {
        // Only the log is guarded. A null holder is still passed on, and the platform treats that
        // as removing the display.
        if(surfaceHolder != null) {
            LogUtil.d("AndroidMediaPlayer", "setDisplay() - surfaceHolder = " + surfaceHolder.toString());
        }

        this.mediaPlayer.setDisplay(surfaceHolder);
    }

    /**
     * Only logs. Keeping the player in the background has no effect here.
     */
    public void setKeepInBackground(boolean remove) {
        LogUtil.d("AndroidMediaPlayer", "setKeepInBackground() - keepInBackground = " + remove);
    }

    /**
     * Only logs. The flag does not change any logging.
     */
    public void setLogEnabled(boolean enable) {
        LogUtil.d("AndroidMediaPlayer", "setLogEnabled() - enable = " + enable);
    }

    public void setLooping(boolean looping) {
        LogUtil.d("AndroidMediaPlayer", "setLooping() - looping = " + looping);
        this.mediaPlayer.setLooping(looping);
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener onBufferingUpdateListener) {
        LogUtil.d("AndroidMediaPlayer", "setOnBufferingUpdateListener()");
        // Passing the adapter rather than mp means listeners only ever see IMediaPlayer. The
        // platform keeps one listener per event, so calling this again replaces the earlier one.
        this.mediaPlayer.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                LogUtil.d("AndroidMediaPlayer", "onBuffer() - percent = " + percent);
                onBufferingUpdateListener.onBufferingUpdate(AndroidMediaPlayer.this, percent);
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener onCompletionListener) {
        LogUtil.d("AndroidMediaPlayer", "setOnCompletionListener()");
        this.mediaPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                LogUtil.d("AndroidMediaPlayer", "onCompletion()");
                onCompletionListener.onCompletion(AndroidMediaPlayer.this);
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener onErrorListener) {
        LogUtil.d("AndroidMediaPlayer", "setOnErrorListener()");
        this.mediaPlayer.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.d("AndroidMediaPlayer", "onError() - what = " + what + "\nextra = " + extra);
                // The caller's boolean is returned to the platform unchanged. If it is false, the
                // platform goes on to call the completion listener.
                return onErrorListener.onError(AndroidMediaPlayer.this, what, extra);
            }
        });
    }

    public void setOnInfoListener(final OnInfoListener onInfoListener) {
        LogUtil.d("AndroidMediaPlayer", "setOnInfoListener()");
        this.mediaPlayer.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                LogUtil.d("AndroidMediaPlayer", "onInfo() - what = " + what + "\nextra = " + extra);
                return onInfoListener.onInfo(AndroidMediaPlayer.this, what, extra);
            }
        });
    }

    /**
     * The listener is dropped without being registered, so metadata events are never delivered.
     */
    public void setOnMetadataListener(OnMetadataListener onMetadataListener) {
        LogUtil.d("AndroidMediaPlayer", "setOnMetadataListener()");
    }

    public void setOnPreparedListener(final OnPreparedListener onPreparedListener) {
        LogUtil.d("AndroidMediaPlayer", "setOnPreparedListener()");
        this.mediaPlayer.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                // The elapsed time is only meaningful if prepareAsync on this adapter started the
                // preparation.
                LogUtil.d("AndroidMediaPlayer", "onPrepared() - prepareTime = " + (System.currentTimeMillis() - AndroidMediaPlayer.this.prepareTime));
                onPreparedListener.onPrepared(AndroidMediaPlayer.this);
            }
        });
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener onSeekCompleteListener) {
        LogUtil.d("AndroidMediaPlayer", "setOnSeekCompleteListener()");
        this.mediaPlayer.setOnSeekCompleteListener(new android.media.MediaPlayer.OnSeekCompleteListener() {
            public void onSeekComplete(MediaPlayer mp) {
                // Logs the position the player reached and the time since the last seekTo before
                // notifying the caller.
                LogUtil.d("AndroidMediaPlayer", "onSeekComplete() - position = " + AndroidMediaPlayer.this.mediaPlayer.getCurrentPosition() + "\nseekTime = " + (System.currentTimeMillis() - AndroidMediaPlayer.this.seekTime));
                onSeekCompleteListener.onSeekComplete(AndroidMediaPlayer.this);
            }
        });
    }

    /**
     * Unlike the other setters, this registers the platform listener directly, so its callback
     * receives the raw MediaPlayer rather than this adapter.
     */
    public void setOnTimedTextListener(MediaPlayer.OnTimedTextListener mOnTimedTextListener) {
        this.mediaPlayer.setOnTimedTextListener(mOnTimedTextListener);
    }

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener onVideoSizeChangedListener) {
        LogUtil.d("AndroidMediaPlayer", "setOnVideoSizeChangedListener()");
        this.mediaPlayer.setOnVideoSizeChangedListener(new android.media.MediaPlayer.OnVideoSizeChangedListener() {
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                LogUtil.d("AndroidMediaPlayer", "onVideoSizeChanged() - width = " + width + "\nheight = " + height);
                // The aspect-ratio arguments come from getVideoSarNum and getVideoSarDen, both
                // fixed at 0.
                onVideoSizeChangedListener.onVideoSizeChanged(AndroidMediaPlayer.this, width, height, AndroidMediaPlayer.this.getVideoSarNum(), AndroidMediaPlayer.this.getVideoSarDen());
            }
        });
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        LogUtil.d("AndroidMediaPlayer", "setScreenOnWhilePlaying() - screenOn = " + screenOn);
        this.mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    public void setSpeed(float speed) {
        LogUtil.d("AndroidMediaPlayer", "setSpeed() - Speed = " + speed);
        // PlaybackParams only exists from API 23. On older devices the speed is logged but
        // playback is unchanged.
        if(Build.VERSION.SDK_INT >= 23) {
            PlaybackParams playbackParams = this.mediaPlayer.getPlaybackParams();
            playbackParams.setSpeed(speed);
            this.mediaPlayer.setPlaybackParams(playbackParams);
        }

    }

    public void setSurface(Surface surface) {
        LogUtil.d("AndroidMediaPlayer", "setSurface() - surface = " + surface);
        this.mediaPlayer.setSurface(surface);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        LogUtil.d("AndroidMediaPlayer", "setVolume() - leftVolume = " + leftVolume + ("\nrightVolume = " + rightVolume));
        this.mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    public void setWakeMode(Context context, int mode) {
        LogUtil.d("AndroidMediaPlayer", "setWakeMode() - mode = " + mode);
        this.mediaPlayer.setWakeMode(context, mode);
    }

    public void start() throws IllegalStateException {
        LogUtil.d("AndroidMediaPlayer", "start()");
        this.mediaPlayer.start();
    }

    public void stop() throws IllegalStateException {
        LogUtil.d("AndroidMediaPlayer", "stop()");
        this.mediaPlayer.stop();
    }

    /**
     * Always false, whatever state the player is in.
     */
    public boolean isPlayable() {
        return false;
    }

    /**
     * Fixed value that does not depend on the player's state.
     */
    public int getType() {
        return 1;
    }

    /**
     * Headers are passed to the platform with the URI. Like the other URI overload, this leaves
     * path untouched.
     */
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        LogUtil.d("AndroidMediaPlayer", "setDataSource(context,uri,map)");
        this.mediaPlayer.setDataSource(context, uri, headers);
    }

    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        // The descriptor is passed straight to the platform and path is not updated, so
        // getDataSource does not reflect this source.
        LogUtil.d("AndroidMediaPlayer", "setDataSource() - fileDescriptor = " + fd.toString());
        this.mediaPlayer.setDataSource(fd);
    }

    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        LogUtil.d("AndroidMediaPlayer", "setDataSource() - path = " + path);
        // The path is recorded before the platform call. If setDataSource throws, getDataSource
        // still returns the new path.
        this.path = path;
        this.mediaPlayer.setDataSource(path);
    }
}
