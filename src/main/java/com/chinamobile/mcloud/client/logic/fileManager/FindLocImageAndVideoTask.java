/*
 * Scans the device media store for local images and then videos on an AsyncTask worker thread and
 * collects the rows into one shared list of FileBase items. doInBackground creates the list and
 * runs searchImage and then searchVideo into it. Both searches read the cursor newest first and
 * drop rows whose file is missing or empty on disk. They call finishPart with the whole growing
 * list each time its size reaches a multiple of FIND_SIZE. onPostExecute hands the final list to
 * finish on the main thread, and setNeedStop lets another thread end the loops early.
 */
package com.chinamobile.mcloud.client.logic.fileManager;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询本地图片和视频文件
 */
public class FindLocImageAndVideoTask extends AsyncTask<Void, Integer, Void> {

	/**
	 * Batch size for partial callbacks, counted over images and videos together: finishPart fires
	 * when the list holds 300, 600, 900 items and so on.
	 */
	private int FIND_SIZE = 300;// 查找到多少条数据回调一次

	/**
	 * The Files table over external storage; the video search queries this table rather than the
	 * video table, so its selection can also match files by extension.
	 */
	private static final Uri QUERY_URI = MediaStore.Files
			.getContentUri("external");

	private List<FileBase> itemLists;

	/**
	 * Held weakly; if the Context is gone when a search starts, that search returns at once and
	 * adds nothing, but onPostExecute still reports the list, which may be empty.
	 */
	private WeakReference<Context> mContext;
	private Callback callback;
	/**
	 * volatile so that a setNeedStop call from another thread is seen by the worker thread's loop
	 * condition.
	 */
	private volatile boolean needStop=false;

	/**
	 * Extensions without the dot; addSuffix turns each one into an OR'ed LIKE clause on the file
	 * path.
	 */
	private static String[] videoSuffix = ("f4v|avi|mpeg|mpg|divx|xvid|rm|rmvb|mov|qt|asf|wmv"
			+ "|navi|vob|3gp|mp4|flv|avs|mkv|ogm|ts|tp|nsv").split("\\|");

	public FindLocImageAndVideoTask(Context context, Callback callback) {
		this.callback = callback;
		this.mContext = new WeakReference<Context>(context);
		this.needStop=false;
	}

	/**
	 * Appends " or _data LIKE '%.ext'" once per suffix, so an empty array leaves the selection
	 * unchanged.
	 */
	private static void addSuffix(StringBuilder selection, String[] suffixs) {
		if (suffixs.length > 0) {
			for (String suffix : suffixs) {
				selection.append(" or _data LIKE '%.").append(suffix)
						.append("'");
			}
		}
	}

	private String getUserNumber(Context context) {
		String time = ConfigUtil.LocalConfigUtil.getString(context,
				"phone_number", "");
		return time;
	}

	/**
	 * Yields "media_type=<video> AND size>0" followed by the suffix clauses; SQL binds AND tighter
	 * than OR, so a row matches if it is a video with positive size, or if it is any file whose
	 * path ends in a listed extension, such as ".ts".
	 */
	private static String getVideoSel() {
		StringBuilder selection = new StringBuilder();
		selection.append(MediaStore.Files.FileColumns.MEDIA_TYPE + "="
				+ MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + " AND "
				+ MediaStore.Files.FileColumns.SIZE + ">0");
		addSuffix(selection, videoSuffix);
		return selection.toString();
	}

	private void searchImage(Uri uri, List<FileBase> itemLists) {

		final String[] projection = {
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.MIME_TYPE,
				MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATE_MODIFIED,
				MediaStore.Images.Media.SIZE };
		Cursor cur = null;
		try {
			Context context=mContext.get();
			if(context==null){
				return;
			}
			// Images table with no selection, newest first by DATE_MODIFIED.
			cur = context
					.getApplicationContext()
					.getContentResolver()
					.query(uri, projection, null, null,
							MediaStore.Images.Media.DATE_MODIFIED + " desc");
			if (cur != null) {
				cur.deactivate();
				cur.requery();
			}
			FileBase fileBase = null;
			if (cur == null) {
				return;
			}
			// An empty cursor skips the loop, so this search adds nothing.
			if (cur.moveToFirst()) {
				do {
					fileBase = new FileBase();

					fileBase.setPath(cur.getString(cur
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));

					fileBase.setName(cur.getString(cur
							.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));

					fileBase.setFileType("local_picture");
					fileBase.setId(MD5.getMD5String(fileBase.getPath()));

					fileBase.setSize(cur.getLong(cur
							.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));
					// DATE_MODIFIED is in seconds, and multiplying by 1000 gives milliseconds,
					// e.g. 1600000000 becomes 1600000000000.
					fileBase.setLastModifyTime(cur
							.getLong(cur
									.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)) * 1000);
					// 如果是多媒体库没有记录本文件的大小
					if (fileBase.getSize() <= 0 && StringUtils.isNotEmpty(fileBase.getPath())) {
						// The stored size is zero or negative, so the length and the name are
						// taken from the file on disk if it exists there.
						File f = new File(fileBase.getPath());
						if (f != null && f.exists()) {
							fileBase.setSize(f.length());
							fileBase.setName(f.getName());
						}

					}
					// In a do-while loop, continue jumps to the loop condition, so the cursor
					// still advances and the stop flag is still checked.
					if (StringUtils.isEmpty(fileBase.getPath())) {
						continue;
					}
					File file = new File(fileBase.getPath());
					// Rows whose file is absent or empty on disk are dropped and do not count
					// toward the batch size.
					if (!FileUtil.isFileExist(fileBase.getPath()) || FileUtil.getFileSize(file) <= 0) {
						continue;
					}

					// The item is added before its upload flag is set; this is the same object, so
					// the flag ends up on the listed item before any callback sees it.
					itemLists.add(fileBase);
					fileBase.setUpload(LocImagesAndVideosManager.isMediaBackedUp(context,fileBase.getPath()));
					
					//每搜索到一定数量，回调一次
					if (itemLists.size() >= FIND_SIZE && itemLists.size() % FIND_SIZE == 0) {
						// Passes the whole cumulative list, not just the newest 300 items, and
						// runs on the worker thread; the receiver shares this list while the
						// search keeps adding to it.
						callback.finishPart(itemLists);
					}
					
					
				} while (cur.moveToNext()&&!needStop);
			}
		} catch (Exception e) {
		} finally {
			if (cur != null) {
				// Any exception, such as a missing column from getColumnIndexOrThrow, ends this
				// search silently; the items added so far stay in the list, and the cursor is
				// still closed.
				cur.close();
			}
		}
	}

	private void searchVideo(Uri uri, List<FileBase> itemLists) {

		Uri queryUri = QUERY_URI;
		String where = getVideoSel();

		final String[] projection = {
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DISPLAY_NAME,
				MediaStore.Video.Media.MIME_TYPE,
				MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DATE_MODIFIED,
				MediaStore.Video.Media.SIZE };
		Cursor cur = null;
		try {
			Context context=mContext.get();
			if(context==null){
				return;
			}
			// Queries the Files table with the extension-aware selection, newest first.
			cur = context
					.getApplicationContext()
					.getContentResolver()
					.query(queryUri, projection, where, null,
							MediaStore.Video.Media.DATE_MODIFIED + " desc");
			if (cur != null) {
				cur.deactivate();
				cur.requery();
			}
			FileBase fileBase = null;
			if (cur == null) {
				return;
			}
			if (cur.moveToFirst()) {
				do {
					fileBase = new FileBase();

					fileBase.setPath(cur.getString(cur
							.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));

					fileBase.setName(cur.getString(cur
							.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));

					fileBase.setFileType("local_video");
					fileBase.setId(MD5.getMD5String(fileBase.getPath()));

					fileBase.setSize(cur.getLong(cur
							.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
					fileBase.setLastModifyTime(cur
							.getLong(cur
									.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)) * 1000);
					// 如果是多媒体库没有记录本文件的大小
					if (fileBase.getSize() <= 0 && StringUtils.isNotEmpty(fileBase.getPath())) {
						File f = new File(fileBase.getPath());
						if (f != null && f.exists()) {
							fileBase.setSize(f.length());
							fileBase.setName(f.getName());
						}

					}
					if (StringUtils.isEmpty(fileBase.getPath())) {
						continue;
					}
					File file = new File(fileBase.getPath());
					if (!FileUtil.isFileExist(fileBase.getPath()) || FileUtil.getFileSize(file) <= 0) {
						continue;
					}

					itemLists.add(fileBase);
					fileBase.setUpload(LocImagesAndVideosManager.isMediaBackedUp(context,fileBase.getPath()));
					
					//每搜索到一定数量，回调一次
					if (itemLists.size() >= FIND_SIZE && itemLists.size() % FIND_SIZE == 0) {
						callback.finishPart(itemLists);
					}
				} while (cur.moveToNext()&&!needStop);
			}
		} catch (Exception e) {
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
	}
	public boolean isNeedStop() {
		return needStop;
	}

	/**
	 * Checked only in each loop's condition, after a row is handled. A flag set before searchVideo
	 * starts still lets that search handle its first row.
	 */
	public void setNeedStop(boolean needStop) {
		this.needStop = needStop;
	}
	
	/**
	 * Runs on the AsyncTask worker thread and builds a fresh list on each run; images fill it
	 * before videos, so the first partial callbacks can hold only images.
	 */
	@Override
	protected Void doInBackground(Void... params) {
		itemLists = new ArrayList<FileBase>();
		Uri uri1 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Uri uri2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		searchImage(uri1, itemLists);
		searchVideo(uri2, itemLists);
		return null;
	}

	/* 回调二 */
	interface Callback {
		/**
		 * Gets the final list on the main thread from onPostExecute.
		 */
		public void finish(List<FileBase> itemLists);
		/**
		 * Called on the worker thread each time the list size reaches a multiple of FIND_SIZE.
		 */
		public void finishPart(List<FileBase> itemLists);
	}

	/**
	 * AsyncTask calls this on the main thread, and only when the task was not cancelled.
	 */
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		callback.finish(itemLists);
	}
}
