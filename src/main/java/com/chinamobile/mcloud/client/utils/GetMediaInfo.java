/*
 * Reads video entries from the Android MediaStore through the held Context. getAllVideo lists
 * every external video as a VideoInfo carrying id, path, MIME type, display name, content URI and
 * duration. searchVideo fills a caller's list with Base items from a given URI, skipping paths
 * under MCLOUD_PATH, and getPath resolves one URI to its file path. Both listing methods keep only
 * rows whose file exists on disk, and they close their cursor in finally.
 */
package com.chinamobile.mcloud.client.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.chinamobile.mcloud.client.logic.basic.Base;
import com.chinamobile.mcloud.client.logic.store.DisplayConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GetMediaInfo {
	
	/**
	 * Holder for one video row built by getAllVideo; duration is the int read from the DURATION
	 * column.
	 */
	public static class VideoInfo {
		private String id;
		private String filePath;
		private String mimeType;
		private String title;
		private String uri;
		private int duration;
		
		public int getDuration() {
			return duration;
		}
		public String getFilePath() {
			return filePath;
		}
		public String getId() {
			return id;
		}
		public String getMimeType() {
			return mimeType;
		}
		public String getTitle() {
			return title;
		}
		public String getUri() {
			return uri;
		}
		public void setDuration(int duration) {
			this.duration = duration;
		}
		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setMimeType(String mimeType) {
			this.mimeType = mimeType;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setUri(String uri) {
			this.uri = uri;
		}
	}
	
	/**
	 * Context used for every content resolver query; the constructor sets it.
	 */
	public Context context;

	public GetMediaInfo(Context context) {
		this.context = context;
	}

	public List<VideoInfo> getAllVideo() throws IllegalArgumentException{
		String[] projections = { MediaStore.Video.VideoColumns.DATA, BaseColumns._ID,
				MediaStore.Video.Media.DISPLAY_NAME,
				MediaStore.Video.VideoColumns.MIME_TYPE,
				MediaStore.Video.Media.DURATION };
		Cursor cursor = null;
		try {
			// The query has no selection and no sort order, so it returns all external videos in
			// the provider's order.
			cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projections, null, null, null);
			if (cursor != null) {
				// Calling deactivate and then requery re-runs the query on the same cursor before
				// any rows are read.
				cursor.deactivate();
				cursor.requery();
				List<VideoInfo> videolist = new ArrayList<GetMediaInfo.VideoInfo>();
				if (cursor.moveToFirst()) {
					do {
						VideoInfo info = new VideoInfo();
						info.setId(cursor.getString(cursor
								.getColumnIndexOrThrow(BaseColumns._ID)));
						info.setFilePath(cursor.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
						info.setMimeType(cursor
								.getString(cursor
										.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));
						info.setTitle(cursor.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
						// The URI is the external video content URI plus "/" and the row id.
						info.setUri(MediaStore.Video.Media.getContentUri(
								"external").toString()
								+ "/"
								+ cursor.getString(cursor
										.getColumnIndexOrThrow(BaseColumns._ID)));
						info.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
						if (new File(info.getFilePath()).exists()) {
							videolist.add(info);
						}
					} while (cursor.moveToNext());
				}
				
				// Returns an empty list when no listed file exists, and null when the query gives
				// no cursor or any step throws.
				return videolist;
			} else {
				return null;
			}
		} catch (Exception e) {
			LogUtil.e("GetMediaInfo:", "查询失败", e);
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Video.Media.DATA };
		// Returns an empty string when the URI matches no row.
		String data = "";
		Cursor cursor = context.getContentResolver().query(uri, projection,
				null, null, null);
		try {
			if (cursor.moveToFirst()) {
				data = cursor
						.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return data;
	}

	public Bitmap getVideoThumbnails(Uri uri) {
		if (Integer.parseInt(Build.VERSION.SDK) >= 5) {
			return null;
		}
		return null;
	}
	
	public void searchVideo(Uri uri, List<Base> list,
			List<Base> bakList, String[] projection) {
		Base sMediaItem;
		// The selection drops rows whose lowercased path starts with the lowercased MCLOUD_PATH,
		// using the LIKE pattern path plus "%". Rows come newest modified first.
		Cursor cursor = context.getApplicationContext().getContentResolver()
				.query(uri, projection, "lower(_data) not like ?",
						new String[] { DisplayConstants.MCLOUD_PATH
								.toLowerCase() + "%" },
						MediaStore.Video.Media.DATE_MODIFIED + " desc");

		if (cursor != null) {
			cursor.deactivate();
			cursor.requery();
		}
		
		try {
		if (cursor != null && cursor.moveToFirst()) {
			do {
				sMediaItem = new Base();

				sMediaItem.setLocalPath(cursor
						.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
				sMediaItem
						.setName(cursor
								.getString(cursor
										.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
				// The id is the MD5 of the local path, so the same path always gets the same id.
				sMediaItem
						.setId(MD5.getMD5String(sMediaItem.getLocalPath()));
				// From is 1 for the internal video URI and 2 for any other URI.
				sMediaItem
						.setFrom(uri.equals(MediaStore.Video.Media.INTERNAL_CONTENT_URI) ? 1
								: 2);

				int durationIndex = cursor
						.getColumnIndex(MediaStore.Video.Media.DURATION);

				// Duration comes from the cursor when the projection includes DURATION; otherwise
				// MediaUtils reads it from the file.
				if (durationIndex != -1) {
					sMediaItem
							.setDuration(cursor.getInt(durationIndex));
				} else {
					sMediaItem
							.setDuration(MediaUtils
									.getDuration(sMediaItem
											.getLocalPath()));
				}

				// 只添加本地实际存在的文件
				if (new File(sMediaItem.getLocalPath()).exists()) {
					// Items are appended, so anything already in the list is kept.
					list.add(sMediaItem);
				}
			} while (cursor.moveToNext());
		}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
