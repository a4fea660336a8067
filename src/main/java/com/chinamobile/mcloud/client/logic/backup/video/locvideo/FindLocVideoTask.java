/*
 * Scans the device's external video store on a background thread and builds a FileBase list of
 * local videos. doInBackground creates the list, and searchVideo fills it row by row, newest
 * modification first, fetching a thumbnail for each video and filling a missing size or name from
 * the file system. It keeps only existing, non-empty, non-hidden files that lie outside the
 * client's own folder, unless they are in its download folder. Every 300 kept videos, the growing
 * list goes to Callback.finishPart from the worker thread, and onPostExecute passes the final list
 * to Callback.finish on the main thread. setNeedStop(true) from another thread ends the scan after
 * the current row.
 */
package com.chinamobile.mcloud.client.logic.backup.video.locvideo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.fileManager.LocImagesAndVideosManager;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FindLocVideoTask extends AsyncTask<Void, Integer, Void> {
    private Context mContext;
    private Callback callback;
    private List<FileBase> itemLists;
    /**
     * Batch size for partial results: finishPart fires at 300, 600, 900 kept items, and so on.
     */
    private static final int FIND_SIZE = 300;
    /**
     * 是否需要停止
     */
    private volatile boolean needStop = false;

    /**
     * finishPart receives the same list object that the scan keeps appending to, and is called on
     * the background thread; finish receives it once at the end.
     */
    public interface Callback {
        void finish(List<FileBase> searchBases);
        void finishPart(List<FileBase> searchBases);
    }

    public FindLocVideoTask(Context context, Callback callback) {
        this.callback = callback;
        this.mContext = context;
        setNeedStop(false);
    }
    private String getUserNumber(){
        return ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number",
                "");
    }
    private void searchVideo(Uri uri, List<FileBase> searchBases) {
        String columns[] = new String[] { MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.SIZE, };
        String _thumbData = MediaStore.Video.Thumbnails.DATA;
        String _thumb_video_id = MediaStore.Video.Thumbnails.VIDEO_ID;
        String thumbColumns[] = new String[] { _thumbData, _thumb_video_id };

        Cursor cursor = null;
        try {
            ContentResolver resolver = mContext.getApplicationContext()
                        .getContentResolver();
            // Sorted by modification time descending, so the newest videos come first and each
            // partial batch holds the most recent ones.
            cursor = resolver.query(uri, columns, null, null,
                        MediaStore.Video.Media.DATE_MODIFIED + " desc");
            if (cursor != null) {
                cursor.deactivate();
                cursor.requery();
            }
            // Tracks the largest size among kept videos so far; it is written onto the first list
            // element at each batch and again at the end.
            long maxSize = 0;
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    FileBase searchBase = new FileBase();
                    searchBase.setPath(cursor.getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                    searchBase.setName(cursor
                                .getString(cursor
                                        .getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                    searchBase.setId(MD5.getMD5String(searchBase.getPath()));
                    searchBase
                                .setSize(cursor
                                        .getLong(cursor
                                                .getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                    // MediaStore gives seconds, so multiplying by 1000 stores milliseconds; for
                    // example, 5 becomes 5000.
                    searchBase.setLastModifyTime(cursor
                                .getLong(cursor
                                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED)) * 1000L);
                    String ids = cursor
                                .getString(cursor
                                        .getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    // Runs one thumbnail query per video, matched on its id; only the first row's
                    // path is used, and without a row the thumbnail stays unset.
                    Cursor cursor1 = resolver.query(
                                MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                                thumbColumns, _thumb_video_id + "=" + ids, null,
                                null);
                    if (cursor1 != null) {
                        if (cursor1.moveToFirst()) {
                            searchBase.setThumbnailUrl(cursor1
                                        .getString(cursor1
                                                .getColumnIndex(MediaStore.Video.Thumbnails.DATA)));
                        }
                        cursor1.close();
                    }
                    // A zero or missing size from the store falls back to the file's length and
                    // name, if the file exists.
                    if (searchBase.getSize() <= 0
                                && StringUtils.isNotEmpty(searchBase.getPath())) {
                        File file = new File(searchBase.getPath());
                        if (file.exists()) {
                            searchBase.setSize(file.length());
                            searchBase.setName(file.getName());
                        }
                    }
                    String path = searchBase.getPath();
                    if (TextUtils.isEmpty(path)) {
                        // Inside a do-while, continue jumps to the loop condition, so the stop
                        // flag and moveToNext are still checked.
                        continue;
                    }

                    File file = new File(searchBase.getPath());
                    // The name falls back to the part after the last slash, so /a/b/clip.mp4 gives
                    // clip.mp4.
                    if (!TextUtils.isEmpty(path)
                                && TextUtils.isEmpty(searchBase.getName())) {
                        searchBase.setName(path.substring(
                                    path.lastIndexOf("/") + 1, path.length()));
                    }
                    boolean isVideoFileExist = FileUtil.isFileExist(searchBase
                                .getPath())
                                && FileUtil.getFileSize(file) > 0;
                    // 客户端目录下的文件只保留云端下载目录中的
                    boolean isCloudFileDownPath = path
                                .startsWith(GlobalConstants.CatalogConstant.LOCAL_PATH_MCLOUD
                                        + "/")
                                && !path.startsWith(GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH);
                    if (isVideoFileExist && !isCloudFileDownPath
                                && !searchBase.getName().startsWith(".")) {
                        if (searchBase.getSize() > maxSize) {
                            maxSize = searchBase.getSize();
                        }
                        searchBases.add(searchBase);
                        searchBase
                                    .setUpload(LocImagesAndVideosManager.isMediaBackedUp(mContext,
                                            path));
                        // Items are added one at a time, so this is true exactly when the count
                        // reaches each multiple of 300.
                        if(searchBases.size() >= FIND_SIZE && searchBases.size() % FIND_SIZE == 0){
                            if(null != searchBases && searchBases.size() > 0) {
                                searchBases.get(0).setLargeSize(maxSize);
                            }
                            callback.finishPart(searchBases);
                        }
                    }

                } while (!needStop && cursor.moveToNext());
            }
            // This also runs after a stop, so the first item carries the largest size among
            // whatever was kept.
            if(null != searchBases && searchBases.size() > 0) {
                searchBases.get(0).setLargeSize(maxSize);
            }
        } catch (Exception e) {
        } finally {
            // Any exception ends the scan silently and keeps the items added so far; the cursor is
            // closed in every case.
            if (cursor != null) {
                cursor.close();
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
        // A fresh list per run; onPostExecute hands this field to finish.
        itemLists = new ArrayList<FileBase>();
        searchVideo(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, itemLists);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Runs on the main thread, after a stop too, with the videos kept until then; the list is
        // empty when nothing was kept.
        callback.finish(itemLists);
    }
}
