/*
 * Static media helpers for local files. One takes a video thumbnail through reflection on the
 * platform metadata retriever, another reads a duration by preparing a throwaway MediaPlayer, and
 * a third asks the media scanner to index one file. The scan request registers one shared receiver
 * on the application context the first time it runs. That receiver logs when the scanner starts
 * and unregisters itself when the scanner finishes, so the next request registers it again.
 */
package com.chinamobile.mcloud.client.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import java.io.IOException;
import java.lang.reflect.Method;

public final class MediaUtils {
	private static final String TAG = "MediaUtils";
	private static final String CLASS_NAME = "android.media.MediaMetadataRetriever";
	private static ScanSdReceiver sScanSdReceiver;

	private MediaUtils() {

	}

	/**
	 * Each method lookup is allowed to fail on its own; only setDataSource and release are
	 * required, and without them the result is null. Any exception while creating or using the
	 * retriever also gives null.
	 */
	public static Bitmap createVideoThumbnail(String filePath) {
		// MediaMetadataRetriever is accessed through reflection
		Class<?> clazz = null;
		Object instance = null;
		Method setModeMethod = null;

		try {
			clazz = Class.forName(CLASS_NAME);
			instance = clazz.newInstance();

			try {
				setModeMethod = clazz.getMethod("setMode", int.class);
			} catch (Exception e) {

			}

			Method setDataSourceMethod = null;
			try {
				setDataSourceMethod = clazz.getMethod("setDataSource", String.class);
			} catch (Exception e) {

			}

			Method captureFrameMethod = null;
			try {
				captureFrameMethod = clazz.getMethod("captureFrame");
			} catch (Exception e) {

			}

			Method releaseMethod = null;
			try {
				releaseMethod = clazz.getMethod("release");
			} catch (Exception e) {
			}

			Method getFrameAtTimeMethod = null;
			try {
				getFrameAtTimeMethod = clazz.getMethod("getFrameAtTime", long.class);
			} catch (Exception e) {
			}

			if (setDataSourceMethod == null || releaseMethod == null) {
				return null;
			}

			Bitmap bitmap = null;
			try {
				if (setModeMethod != null) {
					setModeMethod.invoke(instance, 2);
				}

				setDataSourceMethod.invoke(instance, filePath);

				// captureFrame is tried first. Otherwise getFrameAtTime is called with 1L, a time
				// in microseconds in the public API.
				if (captureFrameMethod != null) {
					bitmap = (Bitmap) captureFrameMethod.invoke(instance);
				} else if (getFrameAtTimeMethod != null) {
					long time = 1L;
					bitmap = (Bitmap) getFrameAtTimeMethod.invoke(instance, time);
				}
			} finally {
				// release runs in the finally block even if reading the frame throws, and its own
				// failure is ignored so the bitmap can still be returned.
				try {
					releaseMethod.invoke(instance);
				} catch (Exception e) {

				}
			}
			return bitmap;
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Prepares the file synchronously on the calling thread and returns its duration in
	 * milliseconds. It returns 0 if the path cannot be set or prepared.
	 */
	public static int getDuration(String path) {
		int duration = 0;
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(path);
			mp.prepare();
			duration = mp.getDuration();
			mp.release();
		} catch (IllegalArgumentException e) {
			LogUtil.e(TAG, e.toString(), e);
		} catch (IllegalStateException e) {
			LogUtil.e(TAG, e.toString(), e);
		} catch (IOException e) {
			LogUtil.e(TAG, e.toString(), e);
		} finally {
			mp.release();
		}
		return duration;
	}

	/**
	 * 通知媒体库扫描指定文件
	 *
	 * @param context
	 * @param path
	 * @param handler
	 */

	public static void sendInfoUpdateMedia(Context context, String path, Handler handler) {
		IntentFilter intentFilter = new IntentFilter("android.intent.action.MEDIA_SCANNER_STARTED");
		intentFilter.addAction("android.intent.action.MEDIA_SCANNER_FINISHED");
		// The "file" data scheme is needed because the scanner start and finish broadcasts carry a
		// file URI; without it the filter would not match them.
		intentFilter.addDataScheme("file");
		// Only one receiver is registered at a time. It stays registered until a scan-finished
		// broadcast clears it.
		if (sScanSdReceiver == null) {
			sScanSdReceiver = new ScanSdReceiver();
			context.getApplicationContext().registerReceiver(sScanSdReceiver, intentFilter);
		}

		Uri uri = Uri.parse("file://" + path);
		LogUtil.d(TAG, "需要更新媒体库的文件路径: " + path);
		Intent sendIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
		context.sendBroadcast(sendIntent);
	}

	private static class ScanSdReceiver extends BroadcastReceiver {
		/**
		 * @see BroadcastReceiver#onReceive(Context, Intent)
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (StringUtils.isEmpty(action)) {
				return;
			}

			if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
				LogUtil.d(TAG, "更新媒体库成功。");
				context.unregisterReceiver(this);
				sScanSdReceiver = null;
			} else if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
				LogUtil.d(TAG, "开始更新媒体库。");
			}
		}
	}
}
