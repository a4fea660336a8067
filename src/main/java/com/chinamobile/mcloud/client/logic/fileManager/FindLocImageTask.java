/*
 * Collects local images from the media store on an AsyncTask worker thread and reports them in
 * batches of 300 and then as a final list. It keeps a path only if the path is outside the local
 * cloud folder, or if it lies under the cloud download path. The row reading, the skipping of
 * missing or empty files and the stop flag follow the same pattern as the combined image and video
 * task.
 */
package com.chinamobile.mcloud.client.logic.fileManager;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FindLocImageTask extends AsyncTask<Void, Integer, Void> {

	private static final int FIND_SIZE = 300;// 查找到多少条数据回调一次

	private List<FileBase> itemLists;

	/**
	 * Held strongly, so the Context stays reachable for as long as this task is.
	 */
	private Context mContext;
	private Callback callback;
	private volatile boolean needStop=false;

	public FindLocImageTask(Context mContext, Callback callback) {
		this.callback = callback;
		this.mContext = mContext;
		setNeedStop(false);
	}

	private String getUserNumber() {
		String time = ConfigUtil.LocalConfigUtil.getString(mContext,
				"phone_number", "");
		return time;
	}

	/**
	 * Reads the images table newest first; unlike the combined task, it does not set a file type
	 * on the items.
	 */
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
			cur = mContext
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
			if (cur.moveToFirst()) {
				do {
					fileBase = new FileBase();

					fileBase.setPath(cur.getString(cur
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));

					fileBase.setName(cur.getString(cur
							.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));

					fileBase.setId(MD5.getMD5String(fileBase.getPath()));

					fileBase.setSize(cur.getLong(cur
							.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));
					// DATE_MODIFIED seconds times 1000 gives milliseconds.
					fileBase.setLastModifyTime(cur
							.getLong(cur
									.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)) * 1000);
					// 如果是多媒体库没有记录本文件的大小
					if (fileBase.getSize() <= 0 && StringUtils.isNotEmpty(fileBase.getPath())) {
						// When the media store size is not positive, the size and the name are
						// taken from the file on disk.
						File f = new File(fileBase.getPath());
						if (f != null && f.exists()) {
							fileBase.setSize(f.length());
							fileBase.setName(f.getName());
						}

					}
					// continue goes to the do-while condition, so the cursor still advances and
					// needStop is still checked.
					if (StringUtils.isEmpty(fileBase.getPath())) {
						continue;
					}
					File file = new File(fileBase.getPath());
					if (!FileUtil.isFileExist(fileBase.getPath()) || FileUtil.getFileSize(file) <= 0) {
						continue;
					}

					// 如果文件Path在云文件存放位置，不显示
					if (!fileBase.getPath().startsWith(
							GlobalConstants.CatalogConstant.LOCAL_PATH_MCLOUD
									+ File.separator)
							|| fileBase.getPath()
									.startsWith(
											GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH)) {
						// The add happens when the path is not under LOCAL_PATH_MCLOUD plus a
						// separator, or when it starts with CLOUD_FILE_DOWNLOAD_PATH. For example,
						// a path under the cloud folder but outside the download path is skipped
						// and does not count toward FIND_SIZE.
						itemLists.add(fileBase);
						fileBase.setUpload(LocImagesAndVideosManager.isMediaBackedUp(mContext,fileBase.getPath()));
						
						//每搜索到一定数量，回调一次
						if (itemLists.size() >= FIND_SIZE && itemLists.size() % FIND_SIZE == 0) {
							// Passes the cumulative list, not just the newest batch, from the
							// worker thread.
							callback.finishPart(itemLists);
						}
					}

				} while (cur.moveToNext()&&!needStop);
			}
		} catch (Exception e) {
		} finally {
			// Exceptions are swallowed, so a failure ends the scan with the items found so far;
			// the cursor is closed on every path.
			if (cur != null) {
				cur.close();
			}
		}
	}
	
	public boolean isNeedStop() {
		return needStop;
	}

	public void setNeedStop(boolean needStop) {
		this.needStop = needStop;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		// A new list is made on each run; a failed or stopped scan still reaches finish with the
		// partial list.
		itemLists = new ArrayList<FileBase>();
		Uri uri1 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		searchImage(uri1, itemLists);
		return null;
	}

	/* 回调二 */
	interface Callback {
		public void finish(List<FileBase> itemLists);
		public void finishPart(List<FileBase> itemLists);
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs on the main thread after doInBackground, and is skipped when the task was
		// cancelled.
		super.onPostExecute(result);
		callback.finish(itemLists);
	}
}
