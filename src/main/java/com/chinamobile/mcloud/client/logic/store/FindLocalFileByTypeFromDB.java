/*
 * Reads local pictures, audio and video from the Android media store and turns each row into a
 * FileBase. Each public getter builds a selection and hands it to queryDB. queryDB runs the query
 * and keeps only rows whose path exists on disk. For each kept row it fills in the size, time, an
 * ID made from the MD5 of the path, the backed-up flag and a file type string, and it stores the
 * largest size seen on the first entry.
 */
package com.chinamobile.mcloud.client.logic.store;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.fileManager.LocImagesAndVideosManager;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 通过android系统数据库获取图片、音乐、视频
 * 
 */
public class FindLocalFileByTypeFromDB {

	private static final String TAG = FindLocalFileByTypeFromDB.class.getSimpleName();

	/**
	 * Files table on external storage, covering every media type, so the audio and video
	 * selections filter on media_type and path suffix.
	 */
	private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");

	/**
	 * Splits on a literal pipe; the backslash escapes it because split takes a regex.
	 */
	private static String[] videoSuffix = "f4v|avi|mpeg|mpg|divx|xvid|rm|rmvb|mov|qt|asf|wmv|navi|vob|3gp|mp4|flv|avs|mkv|ogm|ts|tp|nsv".split("\\|");

	private String[] audioSuffix = "m4r|wav|pcm|tta|flac|au|ape|mp3|wma|Ogg|aac|ra|midi|mpc|pac|mv|cmf|cda|aif|aiff|m4a|mka|mp2|mpa|wv|ac3|dts|amr|3gpp".split("\\|");


	/**
	 * sql token
	 * 
	 * @param builder
	 * @param suffixes
	 */
	private static void addSuffix(StringBuilder builder, String[] suffixes) {
		// Appends one OR clause per suffix, e.g. mp4 adds or _data LIKE '%.mp4'. SQL binds AND
		// tighter than OR, so the video selection reads (media_type=3 AND _size>0) OR the path
		// ends in any suffix. Suffixes go into the SQL text unescaped, so they must not contain
		// quotes; SQLite's LIKE ignores ASCII case, so Ogg also matches .ogg.
		if (suffixes.length > 0) {
			for (String suffix : suffixes) {
				builder.append(" or _data LIKE '%.");
				builder.append(suffix);
				builder.append("'");
			}
		}
	}

	/**
	 * 音频查询条件
	 * 
	 * @return
	 */
	private String getMusicSel() {
		StringBuilder builder = new StringBuilder();
		builder.append("media_type = 2");
		addSuffix(builder, audioSuffix);
		return builder.toString();
	}

	/**
	 * 视频查询条件
	 * 
	 * @return
	 */
	private static String getVideoSel() {
		StringBuilder builder = new StringBuilder();
		builder.append("media_type=3 AND _size>0");
		addSuffix(builder, videoSuffix);
		return builder.toString();
	}

	/**
	 * 到系统内部数据库查询数据
	 * 
	 * @param context
	 * @param uri
	 * @param projection
	 * @param selection
	 * @param selectionArgs
	 * @param sortOrder
	 *            排序
	 * @param dataColumnName
	 * @param fileType
	 * @return
	 */
	private List<FileBase> queryDB(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, String dataColumnName, String fileType) {
		List<FileBase> pictureList = new ArrayList<FileBase>();
		Cursor cursor = null;
		// A null cursor gives an empty list. getColumnIndexOrThrow throws IllegalArgumentException
		// if dataColumnName is missing from the projection, so callers must include it.
		cursor = context.getApplicationContext().getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
		long lagrgestSize = 0;
		if (cursor != null) {

			if (cursor.moveToFirst()) {
				do {
					String path = cursor.getString(cursor.getColumnIndexOrThrow(dataColumnName));
					if (StringUtils.isNotEmpty(path)) {
						File file = new File(path);
						// Rows whose file no longer exists on disk are skipped; size and modify
						// time come from the file itself, not from the row.
						if (file.exists()) {
							FileBase fb = new FileBase();
							fb.setPath(path);
							fb.setName(file.getName());
							fb.setSize(file.length());
							fb.setLastModifyTime(file.lastModified());
							fb.setId(MD5.getMD5String(file.getAbsolutePath()));
							// The backed-up state is looked up once per row.
							fb.setUpload(LocImagesAndVideosManager.isMediaBackedUp(context, fb.getPath()));
							LogUtil.d(TAG, file.getAbsolutePath() + ":" + fb.isUpload());
							fb.setFileType(fileType);
							if (fb.getSize() > lagrgestSize) {
								lagrgestSize = fb.getSize();
							}
							pictureList.add(fb);
						}
					}

				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		// 最大文件大小记录在第一条记录上
		if (pictureList.size() > 0) {
			// Only the first entry carries the maximum size; the others are not set here. Example:
			// sizes 5, 12 and 8 put 12 on the first entry.
			pictureList.get(0).setLargeSize(lagrgestSize);
		}
		return pictureList;
	}

	/**
	 * 查询本地图库里的图片
	 * 
	 * @param context
	 * @param backupPath
	 * @return
	 */
	public List<FileBase> getImageFromDB(Context context, String backupPath) {
		String TEMP_LOC_TEMP = GlobalConstants.DisplayConstants.TEMP_LOC_TEMP;
		String dataPath = MediaStore.Images.Media.DATA;
		String displayName = MediaStore.Images.Media.DISPLAY_NAME;
		String[] projection = new String[] { dataPath, displayName };
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String selection;
		String[] selectionArgs;
		// When backupPath is the SD-card root, only the temp folder is excluded; any other path
		// also restricts rows to paths starting with it. Both sides are lower-cased and passed as
		// ? arguments, so the match ignores case, but a % in a path still acts as a wildcard.
		// backupPath must be non-null because the second branch lowercases it.
		if (GlobalConfig.getInstance().getSdcardPath().equals(backupPath)) {
			// 内部存储卡
			selection = "lower(_data) not like ?";
			selectionArgs = new String[] { TEMP_LOC_TEMP.toLowerCase() + "%" };
		} else {
			selection = "lower(_data) not like ? and lower(_data) like ?";
			selectionArgs = new String[] { TEMP_LOC_TEMP.toLowerCase() + "%", backupPath.toLowerCase() + "%" };
		}
		String sortOrder = "date_added desc";
		return queryDB(context, uri, projection, selection, selectionArgs, sortOrder, dataPath, "local_picture");
	}

	/**
	 * 查询本地的音频
	 * 
	 * @param context
	 * @param backupPath
	 * @return
	 */
	public List<FileBase> getMusicFromDB(Context context, String backupPath) {
		// backupPath is not used. The Video DATA constant names the same _data column as the audio
		// one, so it works for audio rows.
		Uri uri = QUERY_URI;
		String path = MediaStore.Video.Media.DATA;
		String displayName = MediaStore.Audio.Media.DISPLAY_NAME;
		String[] projection = { path, displayName };
		String selection = getMusicSel();
		String[] selectionArgs = null;
		String sortOrder = "date_modified desc";
		return queryDB(context, uri, projection, selection, selectionArgs, sortOrder, path, "local_music");
	}

	/**
	 * 查询本地视频
	 * 
	 * @param context
	 * @param backupPath
	 * @return
	 */
	public List<FileBase> getVideoFromDB(Context context, String backupPath) {
		// Same query shape as music but with the video selection; backupPath is again unused.
		Uri uri = QUERY_URI;
		String path = MediaStore.Video.Media.DATA;
		String displayName = MediaStore.Video.Media.DISPLAY_NAME;
		String[] projection = { path, displayName };
		String selection = getVideoSel();
		String[] selectionArgs = null;
		String sortOrder = "date_modified desc";
		return queryDB(context, uri, projection, selection, selectionArgs, sortOrder, path, "local_video");
	}

}
