/*
 * Groups the device's external images into albums by MediaStore bucket. init must run first to
 * capture the ContentResolver. getPhotoAlbum queries the images newest first, builds one
 * PhotoAibum per bucket with a count, a photo list and a path, posts SCAN_LOCAL_PHOTO_FINISH
 * through MessageCenter, then returns the albums.
 */
package com.chinamobile.mcloud.client.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.model.PhotoAibum;
import com.chinamobile.mcloud.client.logic.model.album.BatchInfoPhoto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AlbumHelper {
	Context context;
	ContentResolver cr;

	private static AlbumHelper instance;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public List<PhotoAibum> getPhotoAlbum() {
		List<PhotoAibum> photoAibumsList = new ArrayList<PhotoAibum>();
		String[] projection = new String[] { Media.DISPLAY_NAME, Media.DATA,
				Media.LONGITUDE, MediaStore.Images.Media._ID,
				ImageColumns.BUCKET_ID, ImageColumns.BUCKET_DISPLAY_NAME };
		// Rows arrive newest first, so each album's photo list is newest first and setPath leaves
		// the path of the bucket's oldest image, the last row seen.
		Cursor cursor = Media.query(cr, Media.EXTERNAL_CONTENT_URI, projection,
				null, null, Media.DATE_ADDED + " desc");

		// Keyed by bucket id, so two folders with the same display name stay separate; the
		// returned list follows HashMap order, not date.
		Map<String, PhotoAibum> photoAlbumPathfromName = new HashMap<String, PhotoAibum>();// 分组
		String path ;
		String pathid;
		String name;
		while (cursor.moveToNext()) { 
			path = cursor.getString(cursor
					.getColumnIndex(Media.DATA)); 
			pathid = cursor.getString(cursor
					.getColumnIndex(ImageColumns.BUCKET_ID));
			name = cursor.getString(cursor
					.getColumnIndex(ImageColumns.BUCKET_DISPLAY_NAME));

			BatchInfoPhoto batchInfoPhoto = AlbumConvertUtils
					.getBatchInfoPhotoByPath(path, null);
			// First row of a bucket creates its album with count 1; later rows bump the count and
			// append.
			if (!photoAlbumPathfromName.containsKey(pathid)) {
				PhotoAibum photoAlbum = new PhotoAibum();
				photoAlbum.setName(name);
				photoAlbum.setCount(1);
				photoAlbum.getBitList().add(batchInfoPhoto);
				photoAlbumPathfromName.put(pathid, photoAlbum);
				photoAlbum.setPath(path);
			} else {
				PhotoAibum photoAlbum = photoAlbumPathfromName.get(pathid);
				photoAlbum.setCount(photoAlbum.getCount() + 1);
				photoAlbum.getBitList().add(batchInfoPhoto);
				photoAlbum.setPath(path);
			}
		}
		cursor.close();
		Iterator<String> it = photoAlbumPathfromName.keySet().iterator();
		while (it.hasNext()) {
			String id = it.next();
			PhotoAibum item = photoAlbumPathfromName.get(id);
			photoAibumsList.add(item);
		}
		MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.AlbumMessage.SCAN_LOCAL_PHOTO_FINISH);
		return photoAibumsList;
	}

	/**
	 * Only the first context is kept; later calls do nothing.
	 */
	public void init(Context context) {
		if (this.context == null) {
			this.context = context;
			cr = context.getContentResolver();
		}
	}
}
