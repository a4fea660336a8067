/*
 * Wraps one Android MediaPlayer for a single audio or video file path and keeps a simple playing,
 * paused or stopped state beside it. The player is created lazily on the first start, prepared
 * asynchronously and started once it is ready. Internal listeners reset the state and stop buffer
 * polling on error or completion before passing the event to the caller's listeners. stop and
 * release tear the player down, so the next start rebuilds it from the current path and reapplies
 * the stored surface and mute setting. An optional background thread polls the position to report
 * buffering, and audio focus is requested and given up through the system AudioManager.
 */
package com.chinamobile.mcloud.client.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 多媒体播放器封装类
 */
public class MediaPlayerManager {
	
	private static final String TAG = "MediaPlayerManager";
	
	public static final int TYPE_MUSIC = 0;
	public static final int TYPE_VIDEO = 1;
	/**
	 * The state codes are returned by pause and getCurrentState; they are separate from the TYPE_
	 * codes so the two sets cannot be confused.
	 */
	public static final int STATE_PLAYING = 101;
	public static final int STATE_PAUSE = 102;
	public static final int STATE_STOP = 103;
	/**
	 * The caller's listeners are only stored here; the wrappers installed in initLinstener and
	 * start read these fields when an event arrives, so they can be replaced at any time.
	 */
	private MediaPlayer.OnCompletionListener onCompletionListener;
	private MediaPlayer.OnErrorListener onErrorListener;
	private MediaPlayer.OnInfoListener onInfoListener;
	private MediaPlayer.OnPreparedListener onPreparedListener;
	private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
	private AudioManager mAudioManager;
	private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
	private int mType;
	private String mPath;
	private MediaPlayer mPlayer;
	/**
	 * Kept so that a player created later by start can be given the surface that was set before it
	 * existed.
	 */
	private SurfaceHolder mSurfaceHolder;
	private int mCurrentState = STATE_STOP;
	
	private BufferingThread bufferingThread;
	private OnBufferStateChangeCallback onBufferStateChangeCallback;
	
	/*是否开启声音*/
	private boolean isOpenVolume = true;
	
	/**
	 * 创建音频播放器
	 * @param path 资源路径
	 */
	@NonNull
	public static MediaPlayerManager createForMusic(@Nullable String path) {
		return new MediaPlayerManager(TYPE_MUSIC, path);
	}
	
	/**
	 * 创建视频播放器 
	 * @param path 资源路径
	 */
	@NonNull
	public static MediaPlayerManager createForVideo(@Nullable String path) {
		return new MediaPlayerManager(TYPE_VIDEO, path);
	}
	
	/**
	 *
	 * @param type 播放器类型
	 * @param path 资源路径
	 */
	private MediaPlayerManager(int type, @Nullable String path) {
		this.mType = type;
		this.mPath = path;
	}
	
	/**
	 * 多媒体播放器初始化监听事件
	 */
	private void initLinstener() {
		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// The state is reset and polling stopped before forwarding. Returning false when
				// no listener is set lets MediaPlayer go on to call the completion listener as
				// well.
				mCurrentState = STATE_STOP;
				stopBufferStatePolling();
				if(onErrorListener != null)
					return onErrorListener.onError(mp, what, extra);
				return false;
			}
		});
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				mCurrentState = STATE_STOP;
				stopBufferStatePolling();
				if(onCompletionListener != null){
					onCompletionListener.onCompletion(mp);
				}
			}
		});
		mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				if(onSeekCompleteListener != null)
					onSeekCompleteListener.onSeekComplete(mp);
			}
		});
		mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				if(onInfoListener != null)
					return onInfoListener.onInfo(mp, what, extra);
				return false;
			}
		});
	}
	
	/**
	 * 释放焦点监听
	 */
	public void abandonAudioFocus() {
		// Uses the listener from the latest requestAudioFocus call, because each request replaces
		// mAudioFocusChangeListener.
		if(mAudioManager != null) {
			mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
		}
	}
	
	/**
	 * 关闭声音输出
	 */
	public void closeVolume() {
		// The flag is set even without a player so that start mutes the next player it creates.
		if(mPlayer != null) {
			mPlayer.setVolume(0.0f, 0.0f);
		}
		this.isOpenVolume = false;
	}

	/**
	 * 获取当前媒体播放器
	 */
	@Nullable
	public MediaPlayer getCurrentMediaPalyer() {
		return this.mPlayer;
	}
	
	/**
	 * 获取当前播放时间
	 */
	public int getCurrentPosition() {
		// Returns 0 while no player exists, for example before the first start or after stop.
		return this.mPlayer != null ? mPlayer.getCurrentPosition() : 0;
	}

	/**
	 * 获取当前状态
	 */
	public int getCurrentState() {
		return this.mCurrentState;
	}
	
	/**
	 * 当前是否开启声音输出
	 */
	public boolean isOpenVolume() {
		return isOpenVolume;
	}

	/**
	 * 开启声音输出
	 */
	public void openVolume() {
		if(mPlayer != null) {
			mPlayer.setVolume(1.0f, 1.0f);
		}
		this.isOpenVolume = true;
	}
	
	/**
	 * 暂停播放
	 */
	public int pause() {
		// If the player is not playing, nothing changes and the current state is returned as it
		// is.
		if(this.mPlayer != null 
				&& this.mPlayer.isPlaying()) {
			this.mPlayer.pause();
			this.mCurrentState = STATE_PAUSE;
		}
		return this.mCurrentState;
	}
	
	/**
	 * 释放资源
	 */
	public void release() {
		// Has the same effect as stop: the player is released and set to null, so a later start
		// builds a new one.
		stop();
	}

	/**
	 * 请求焦点
	 * @param context 上下文
	 * @param callback 焦点变化回调
	 */
	public void requestAudioFocus(@NonNull Context context, @Nullable final OnAudioFocusChangeCallback callback) {
		// The AudioManager is looked up once and reused on later calls.
		if(mAudioManager == null) {
			mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		}
		mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
			@Override
			public void onAudioFocusChange(int focusChange) {
				// Only full loss and gain reach the callback; transient or ducking focus changes
				// are ignored.
				if(focusChange==AudioManager.AUDIOFOCUS_LOSS){
					if(callback!=null){
						callback.loseFocus();
					}
				}else if(focusChange==AudioManager.AUDIOFOCUS_GAIN){
					if(callback!=null){
						callback.goinFocus();
					}
				}
			}
		};
		// The request uses the music stream and transient gain, matching the stream type that
		// start sets on the player.
		mAudioManager.requestAudioFocus(mAudioFocusChangeListener,
	    		AudioManager.STREAM_MUSIC,
	    		AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
	}

	public void setOnBufferStateChangeCallback(@Nullable OnBufferStateChangeCallback finalOnBufferStateChangeCallback) {
		this.onBufferStateChangeCallback = finalOnBufferStateChangeCallback;
	}
	
	/**
	 * 设置播放完成事件回调
	 * @param onCompletionListener
	 */
	public void setOnCompletionListener(@Nullable MediaPlayer.OnCompletionListener onCompletionListener) {
		this.onCompletionListener = onCompletionListener;
	}
	
	/**
	 * 设置错误事件回调
	 */
	public void setOnErrorListener(@Nullable MediaPlayer.OnErrorListener onErrorListener) {
		this.onErrorListener = onErrorListener;
	}
	
	/**
	 * 设置信息事件回调
	 * @param onInfoLinstener
	 */
	public void setOnInfoLinstener(@Nullable MediaPlayer.OnInfoListener onInfoLinstener) {
		this.onInfoListener = onInfoLinstener;
	}
	
	/**
	 * 设置播放事件回调
	 * @param onPreparedListener
	 */
	public void setOnPreparedListener(@Nullable MediaPlayer.OnPreparedListener onPreparedListener) {
		this.onPreparedListener = onPreparedListener;
	}
	
	/**
	 * 设置拖动完成事件回调
	 * @param onSeekCompleteListener
	 */
	public void setOnSeekCompleteListener(@Nullable MediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
		this.onSeekCompleteListener = onSeekCompleteListener;
	}
	
	/**
	 * 设置播放路径
	 */
	public void setPath(@Nullable String path) {
		this.mPath = path;
	}
	
	/**
	 * 设置视频渲染容器
	 * @param surfaceHolder
	 */
	public void setSurfaceHolder(@NonNull SurfaceHolder surfaceHolder) {
		// Ignored for music players. For video the holder is stored even before a player exists,
		// and start applies it.
		if(this.mType != TYPE_VIDEO)
			return;
		this.mSurfaceHolder = surfaceHolder;
		
		if(this.mPlayer != null) {
			this.mPlayer.setDisplay(surfaceHolder);
		}
		
	}
	
	/**
	 * 开始播放
	 */
	public boolean start() {
		return start(0);
	}
	
	/**
	 * 开启缓冲状态轮询
	 * @param interval 轮询间隔
	 */
	public void startBufferStatePolling(long interval) {
		// The thread is bound to the player that exists now; without a player, polling does not
		// start.
		final MediaPlayer player = mPlayer;
		if (player==null){
			return;
		}
		
		// A running thread is reused and only its interval changes, so repeated calls do not start
		// extra threads.
		if (this.bufferingThread==null){
			this.bufferingThread = new BufferingThread(player);
		}
		this.bufferingThread.setInterval(interval);
		if(!this.bufferingThread.isAlive()){
			this.bufferingThread.start();
		}
		
	}
	
	/**
	 * 停止播放
	 */
	public void stop() {
		if(this.mPlayer != null) {
			if(this.mPlayer.isPlaying())
				this.mPlayer.stop();
			this.mPlayer.release();
			this.mPlayer = null;
		}
		// Polling is stopped even when there is no player, so a thread left from an earlier
		// session does not keep running.
		stopBufferStatePolling();
		this.mCurrentState = STATE_STOP;
	}
	
	/**
	 * 停止缓冲轮询
	 */
	public void stopBufferStatePolling() {
		if(this.bufferingThread==null){
			return;
		}
		if(this.bufferingThread.isAlive()){
			// The thread ends on the InterruptedException from its sleep. An interrupt that
			// arrives while it is polling makes the next sleep throw at once.
			this.bufferingThread.interrupt();
		}
		// The reference is cleared because a Thread cannot be started twice; the next
		// startBufferStatePolling creates a new one.
		this.bufferingThread = null;
	}
	
	/**
	 * 从指定位置开始播放
	 * @param position 开始播放的播放进度位置，单位为毫秒
	 */
	public boolean start(final int position) {
		// A player already exists, for example after pause, so this resumes it. start(0) continues
		// from where it was paused, while start(5000) first seeks to 5000 ms.
		if(this.mPlayer != null) {
			if(position > 0)
				this.mPlayer.seekTo(position);
			this.mPlayer.start();
			this.mCurrentState = STATE_PLAYING;
			return true;
		}
		
		// The empty-path and missing-file checks both report error codes 0, 0 and return false
		// without creating a player.
		if(TextUtils.isEmpty(mPath)) {
			LogUtil.e(TAG,"路径为空");
			if(onErrorListener != null)
				onErrorListener.onError(mPlayer, 0, 0);
			return false;
		}
		
		File file = new File(mPath);
		if(!file.exists()) {
			LogUtil.e(TAG,"文件不存在");
			if(onErrorListener != null)
				onErrorListener.onError(mPlayer, 0, 0);
			return false;
		}
		
		try {
			this.mPlayer = new MediaPlayer();
			this.mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			this.mPlayer.setDataSource(mPath);
			initLinstener();
			// Preparation is asynchronous, so playback actually begins in onPrepared below. The
			// state is set to playing before that callback runs.
			this.mPlayer.prepareAsync();
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					if(onPreparedListener != null)
						onPreparedListener.onPrepared(mp);
					// The seek and start happen after the caller's onPrepared, so that listener
					// runs before playback begins.
					if(position > 0)
						mPlayer.seekTo(position);
					mPlayer.start();
				}
			});
			
			if(this.mSurfaceHolder != null) {
				this.mPlayer.setDisplay(this.mSurfaceHolder);
			}
			
			// Reapplies a mute chosen earlier with closeVolume, because a new MediaPlayer starts
			// at full volume.
			if(!this.isOpenVolume) {
				closeVolume();
			}
			
			this.mCurrentState = STATE_PLAYING;
		} catch (IOException e) {
			e.printStackTrace();
			// On an IOException the new player is not released or cleared, so a later start takes
			// the existing-player branch.
			this.mCurrentState = STATE_STOP;
			LogUtil.e(TAG,"播放出错");
			if(onErrorListener != null)
				onErrorListener.onError(mPlayer, 0, 0);
			return false;
		}
		return true;
	}
	
	public interface OnAudioFocusChangeCallback {
		void goinFocus();
		void loseFocus();
	}
	
	public interface OnBufferStateChangeCallback {
		
		void bufferingEnd();
		
		void bufferingStart();
	}

	/**
	 * Polls the player's position on its own thread and reports the change into and out of
	 * buffering through onBufferStateChangeCallback.
	 */
	private class BufferingThread extends Thread {

		private boolean isBuffering;
		/**
		 * Holds the last reported state so that each callback fires only once per change, not on
		 * every poll.
		 */
		private boolean alreadyBuffering;
		/**
		 * Holds the player through a weak reference, so the thread itself does not keep the player
		 * reachable.
		 */
		private WeakReference<MediaPlayer> player;
		private long currentPos;
		private long lastSecond;
		/**
		 * The default poll period in milliseconds, used until setInterval changes it.
		 */
		private long interval = 1500;
		private Object locker = new Object();

		public BufferingThread(@NonNull MediaPlayer player) {
			this.player = new WeakReference<MediaPlayer>(player);
		}

		@Override
		public void run() {
			super.run();

			while (true){
				 synchronized (locker){
					 this.currentPos = player.get().getCurrentPosition();
					 // Buffering means the position is 0 or has not moved since the last poll.
					 // Example with 1500 ms polls: 3000 then 3000 counts as buffering, while 3000
					 // then 4500 does not.
					 this.isBuffering = (this.currentPos==0)||(this.currentPos<=lastSecond);
					 this.lastSecond = ((int) this.currentPos);
					 // Leaving the buffering state also requires isPlaying, so a paused player
					 // whose position stands still does not report bufferingEnd.
					 if(this.alreadyBuffering){
						if ((!this.isBuffering) && player.get().isPlaying()){
							this.alreadyBuffering = this.isBuffering;
							if (MediaPlayerManager.this.onBufferStateChangeCallback!=null){
								MediaPlayerManager.this.onBufferStateChangeCallback.bufferingEnd();
							}
						}
					} else if(this.isBuffering) {
						 // Only a change from not buffering to buffering triggers bufferingStart;
						 // further polls that still see buffering stay silent.
						 this.alreadyBuffering = this.isBuffering;
						 if (MediaPlayerManager.this.onBufferStateChangeCallback != null){
							MediaPlayerManager.this.onBufferStateChangeCallback.bufferingStart();
						 }
					 }

					 try {
						 Thread.sleep(this.interval);
					 } catch (InterruptedException e) {
						 return;
					 }
				}
			}
		}

		public void setInterval(long interval) {
			this.interval = interval;
		}
	}

}
