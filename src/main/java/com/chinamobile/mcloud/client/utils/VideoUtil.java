/*
 * Shows thumbnails for local video files by turning a file path into a file URI string and passing
 * it to the shared ImageLoader, with a fallback resource and a 150 by 150 size. The FileBase
 * overload reads the path and modification time and delegates to the path overload.
 */
package com.chinamobile.mcloud.client.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.chinamobile.mcloud.client.component.imageloader.ImageLoader;
import com.chinamobile.mcloud.client.logic.store.FileBase;

import java.io.File;

public final class VideoUtil {

	public static void loadThumbnail(ImageView imgView, FileBase file, int default_picResId) {
		String localPath = file.getPath();
		long date = file.getLastModifyTime();
		loadThumbnail(imgView, localPath, date, default_picResId);
	}

	public static void loadTransferThumbnail(ImageView imgView, String localPath, long date, Bitmap bitmap,
			int default_picResId) {
		// A null or empty path leaves the Uri null and the URL an empty string, so the loader is
		// given no source to load.
		Uri uri = null;
		String urlPath = "";
		if (StringUtils.isNotEmpty(localPath)) {
			uri = Uri.fromFile(new File(localPath));
			if (uri != null) {
				urlPath = uri.toString();
			}
		}

		// Unlike loadThumbnail, this also passes the Uri and uses the loader's video-specific
		// display call.
		ImageLoader.getInstance().displayVideoImage(imgView, urlPath, uri, default_picResId, 150, 150);
	}

	public static void loadThumbnail(ImageView imgView, String localPath, long date, int default_picResId) {
		Uri uri = null;
		String urlPath = "";
		if (StringUtils.isNotEmpty(localPath)) {
			uri = Uri.fromFile(new File(localPath));
			if (uri != null) {
				urlPath = uri.toString();
			}
		}

		ImageLoader.getInstance().displayImage(imgView, urlPath, default_picResId, 150, 150);
	}

}
