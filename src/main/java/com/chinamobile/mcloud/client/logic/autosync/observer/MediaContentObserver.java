/*
 * Watches the media store for images (type 1) or videos (type 3) and reports files that were not
 * in the previous snapshot of paths. The constructor takes that snapshot from the internal and
 * external content URIs. onChange runs the same queries again, inserts each new path outside the
 * app-data folder into LocalFileTable, hands it to BackupTaskManager for automatic backup, and
 * then replaces the snapshot with the new result. searchFailed is shared between the search
 * methods and onChange, so a failed query in a round skips reporting for that round. Any other
 * type takes no snapshot and reports nothing.
 */
package com.chinamobile.mcloud.client.logic.autosync.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.chinamobile.mcloud.client.logic.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.client.logic.backup.auto.BackupTaskManager;
import com.chinamobile.mcloud.client.logic.store.DisplayConstants;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 监视系统多媒体数据库变化的类
 *
 */
public class MediaContentObserver extends ContentObserver {
    private static final String TAG = "MediaContentObserver";

    private Context context;
    private List<String> filePaths = new ArrayList<String>();
    private int fileType;
    private boolean searchFailed;

    public MediaContentObserver(Context context, int type) {
        // With a null Handler, onChange runs directly on the thread that delivers the notification
        // instead of being posted to a looper.
        super(null);
        this.context = context;
        fileType = type;
        // Taking a snapshot here keeps files that already exist from being reported as new on the
        // first change.
        if (1 == fileType) {
            filePaths.addAll(searchImage(MediaStore.Images.Media.INTERNAL_CONTENT_URI));
            filePaths.addAll(searchImage(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        } else if (3 == fileType) {
            filePaths.addAll(searchVideo(MediaStore.Video.Media.INTERNAL_CONTENT_URI));
            filePaths.addAll(searchVideo(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
        }
    }

    /**
     * Returns paths newest-added first. It leaves out any path whose lower-cased form starts with
     * the lower-cased MCLOUD_PATH and keeps only files that exist with a size above zero. Any
     * error sets searchFailed and returns what was collected so far.
     */
    private List<String> searchImage(Uri uri) {
        List<String> list = new ArrayList<String>();
        String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.SIZE };

        Cursor mCursor = null;
        try {
            // Both sides of the comparison are lower case, so the exclusion ignores case, and the
            // trailing "%" turns it into a prefix match.
            mCursor = context.getApplicationContext().getContentResolver()
                .query(uri, projection,
                    "lower(" + MediaStore.Images.Media.DATA + ") not like ?",
                    new String[] { DisplayConstants.MCLOUD_PATH.toLowerCase() + "%" },
                    MediaStore.Images.Media.DATE_ADDED + " desc");
            if (mCursor != null) {
                // Deactivating and then requerying runs the query again on the same cursor before
                // any row is read.
                mCursor.deactivate(); // 不缓存
                mCursor.requery();
            }
            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    String pathImg = mCursor
                        .getString(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    File file = new File(pathImg);
                    // Zero-length files are left out of the snapshot, so a file that is still
                    // being written is reported on a later change, once it has content.
                    if (FileUtil.isFileExist(pathImg) && FileUtil.getFileSize(file) > 0) {
                        list.add(pathImg);
                    }
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            searchFailed = true;
            LogUtil.d(TAG, "error:" + e.getMessage());
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return list;
    }

    /**
     * Same filtering and error handling as searchImage, applied to the video table.
     */
    private List<String> searchVideo(Uri uri) {
        List<String> list = new ArrayList<String>();
        String[] projection = { MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media._ID, MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.SIZE };

        Cursor mCursor = null;
        try {
            mCursor = context.getApplicationContext().getContentResolver()
                .query(uri, projection,
                    "lower(" + MediaStore.Video.Media.DATA + ") not like ?",
                    new String[] { DisplayConstants.MCLOUD_PATH.toLowerCase() + "%" },
                    MediaStore.Video.Media.DATE_ADDED + " desc");

            if (mCursor != null) {
                mCursor.deactivate(); // 不缓存
                mCursor.requery();
            }
            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    String pathVideo = mCursor
                        .getString(mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    File file = new File(pathVideo);
                    if (FileUtil.isFileExist(pathVideo)) {
                        if (FileUtil.getFileSize(file) > 0) {
                            list.add(pathVideo);
                        }

                    }
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            searchFailed = true;
            LogUtil.d(TAG, "error:" + e.getMessage());
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }

        return list;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public synchronized void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Returning before any query leaves the snapshot untouched, so files added while the
        // protocol is not agreed are still reported on the first change after it is agreed.
        if(!ConfigUtil.isAgreeProtocol(context)){
            return;
        }

        try {
            // The flag is reset here, so only a failure in this round's queries stops reporting.
            searchFailed = false;
            List<String> list = new ArrayList<String>();
            if (1 == fileType) {
                list.addAll(searchImage(MediaStore.Images.Media.INTERNAL_CONTENT_URI));
                list.addAll(searchImage(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
            } else if (3 == fileType) {
                list.addAll(searchVideo(MediaStore.Video.Media.INTERNAL_CONTENT_URI));
                list.addAll(searchVideo(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
            }
            // A failed query reports nothing and keeps the old snapshot, so the next change
            // compares against it again.
            if (searchFailed) {
                return;
            }
            for (String s : list) {
                // A path counts as new only if it is missing from the previous snapshot, so a file
                // that is removed and added again at the same path is not reported.
                if (!filePaths.contains(s)) {
                    File file = new File(s);
                    // Paths under the external storage's "Android/data/" folder are skipped, e.g.
                    // "/storage/emulated/0/Android/data/x/a.jpg".
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                        + "Android" + File.separator + "data" + File.separator;
                    if (!s.startsWith(path)) {
                        // fileType picks which of the two type codes is stored with the record: 1
                        // picks the first, and any other value picks the second.
                        String type = 1 == fileType ? "00019700101000000043"
                            : "00019700101000000044";
                        LocalFileTable.insertLocalFile(context, type, s, 0, file.lastModified());
                        if (1 == fileType) {
                            BackupTaskManager.getInstance(context).autoBackupPhotos(s);
                        } else if (3 == fileType) {
                            BackupTaskManager.getInstance(context).autoBackupVideo(s);
                        }
                    } else {
                        LogUtil.d(TAG, "skip path:" + s);
                    }
                }
            }
            // The snapshot takes skipped paths too, so they are not examined again on later
            // changes.
            filePaths.clear();
            filePaths.addAll(list);
        } catch (Exception e) {
            // An exception here leaves the old snapshot in place, so paths handled before the
            // failure count as new again on the next change.
            LogUtil.d(TAG, "error:" + e.getMessage());
        }
    }
}
