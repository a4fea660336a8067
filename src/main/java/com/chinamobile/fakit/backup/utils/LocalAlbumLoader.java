/*
 * Queries the external MediaStore files table through a support-library CursorLoader for image and
 * video rows, ordered by modification date ascending, and turns the rows it keeps into PhotoInfo
 * objects for a listener. The constructor fixes the activity, the loader id (type) and a
 * two-placeholder selection. loadAllMedia registers callbacks whose onCreateLoader builds the
 * query from the static projection and the selectionArgs field. onLoadFinished walks the cursor,
 * turns ten-digit dates into milliseconds, skips files of 4 GiB or more and keeps only
 * camera-bucket rows (or, on Meizu-brand devices, DCIM or paths containing "Video"), then closes
 * the cursor and destroys the loader.
 */
package com.chinamobile.fakit.backup.utils;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;

import com.chinamobile.fakit.backup.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class LocalAlbumLoader {
    /**
     * Oldest modification comes first, so the delivered list follows DATE_MODIFIED, even though
     * the date stored in each PhotoInfo is DATE_ADDED.
     */
    private static final String ORDER_BY = MediaStore.Files.FileColumns.DATE_MODIFIED + " ASC";

    /**
     * Column order matters: onLoadFinished reads columns as PROJECTION[0] to PROJECTION[6], so
     * reordering this array changes which value lands in which PhotoInfo field.
     */
    private static final String[] PROJECTION = new String[]{
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.SIZE,
            "bucket_display_name"
    };
    /**
     * One query over the files table of the external volume covers both images and videos.
     */
    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    private String selection;
    private FragmentActivity activity;
    /**
     * Used as the LoaderManager id in initLoader, getLoader and destroyLoader, so two loaders with
     * the same type on one activity share a single loader slot.
     */
    private int type;

    public LocalAlbumLoader(FragmentActivity activity, int type) {
        this.activity = activity;
        this.type = type;
        // The two placeholders joined by OR are filled in order from selectionArgs, video first
        // and then image.
        selection = MediaStore.Files.FileColumns.MEDIA_TYPE + " = ?  or "
                + MediaStore.Files.FileColumns.MEDIA_TYPE + " = ? ";
    }
    /**  SELECTION 中每个 "?" 依次由 SELECTIONARGS 中的值替换：视频与图片两种媒体类型。
    */
    private String[] selectionArgs = { String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) };

    /**
     * Returns without calling the listener when activity or its loader manager is null. Results
     * arrive later through onLoadFinished, and any exception thrown while registering is printed
     * and swallowed.
     */
    public void loadAllMedia(final LocalAlbumLoadListener fileLoadListener) {
        try {
            if (activity == null ||
                    activity.getSupportLoaderManager() == null){
                return;
            }
            // initLoader reuses a live loader that has the same id and redelivers its cursor, so
            // the destroyLoader call at the end of onLoadFinished is what makes each call run a
            // fresh query.
            activity.getSupportLoaderManager().initLoader(type, null, new LoaderManager.LoaderCallbacks<Cursor>() {
                @NonNull
                @Override
                public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
                    return new CursorLoader(activity, QUERY_URI, PROJECTION, selection, selectionArgs, ORDER_BY);
                }

                @Override
                public void onLoadFinished(@NonNull Loader<Cursor> loader, final Cursor data) {
                    // A null cursor means the listener is not called at all, but the loader is
                    // still destroyed below.
                    if (data != null) {
                        Log.d("rjan", "onLoadFinished:data.size= " + data.getCount() + " type:" + type);
                        if (data.getCount() > 0) {
                            List<PhotoInfo> photos = new ArrayList<>();
                            while (data.moveToNext()) {
                                int id =
                                        data.getInt(data
                                                .getColumnIndexOrThrow(PROJECTION[0]));
                                String filePath =
                                        data.getString(data.getColumnIndexOrThrow(PROJECTION[1]));
                                String mediaType =
                                        data.getString(data.getColumnIndexOrThrow(PROJECTION[2]));
                                long date =
                                        data.getLong(data.getColumnIndexOrThrow(PROJECTION[3]));
                                String fileName =
                                        data.getString(data.getColumnIndexOrThrow(PROJECTION[4]));
                                long fileSize =
                                        data.getLong(data.getColumnIndexOrThrow(PROJECTION[5]));
                                String bucket = data.getString(data.getColumnIndexOrThrow(PROJECTION[6]));
                                // 秒级时间戳转为毫秒
                                if (String.valueOf(date).length() == 10) {
                                    date = date * 1000;
                                }
                                // The first three factors multiply as int to 1073741824, which
                                // fits, and the trailing 4L makes the product long (4294967296),
                                // so any file of 4 GiB or more is skipped.
                                if (fileSize >= 1024 * 1024 * 1024 * 4L){
                                    continue;
                                }
                                try {
                                    // Build.BRAND is compared case-sensitively. On Meizu-brand
                                    // devices a row is kept when its bucket is "DCIM" or its path
                                    // contains "Video". Everywhere else only buckets named exactly
                                    // "Camera" or "相机" are kept.
                                    if (Build.BRAND.equals("Meizu")) {
                                        if ("DCIM".equals(bucket) || filePath.contains("Video")) {
                                            PhotoInfo photoModel = new PhotoInfo();
                                            photoModel.setId(id);
                                            photoModel.setFilePath(filePath);
                                            photoModel.setMediaType(mediaType);
                                            photoModel.setDate(date);
                                            photoModel.setFileName(fileName);
                                            photoModel.setFileSize(fileSize);
                                            photoModel.setBucketDisplayName(bucket);
                                            photos.add(photoModel);
                                        }
                                    } else if ("Camera".equals(bucket)) {
                                        PhotoInfo photoModel = new PhotoInfo();
                                        photoModel.setId(id);
                                        photoModel.setFilePath(filePath);
                                        photoModel.setMediaType(mediaType);
                                        photoModel.setDate(date);
                                        photoModel.setFileName(fileName);
                                        photoModel.setFileSize(fileSize);
                                        photoModel.setBucketDisplayName(bucket);
                                        photos.add(photoModel);
                                    } else if ("相机".equals(bucket)) {
                                        PhotoInfo photoModel = new PhotoInfo();
                                        photoModel.setId(id);
                                        photoModel.setFilePath(filePath);
                                        photoModel.setMediaType(mediaType);
                                        photoModel.setDate(date);
                                        photoModel.setFileName(fileName);
                                        photoModel.setFileSize(fileSize);
                                        photoModel.setBucketDisplayName(bucket);
                                        photos.add(photoModel);
                                    }
                                } catch (Exception e) {
                                    // An exception on one row, for example from a null filePath in
                                    // contains, skips only that row and the loop goes on.
                                    e.printStackTrace();
                                }

                            }
                            // The list may be empty when rows existed but none passed the size and
                            // bucket filters.
                            fileLoadListener.loadComplete(photos);
                        } else {
                            fileLoadListener.loadComplete(new ArrayList<PhotoInfo>());
                        }
                        // The cursor is closed only after the listener returns. The PhotoInfo
                        // objects hold values read out of it, not the cursor itself.
                        data.close();
                    }
                    // Destroying the loader after delivery stops later media changes from calling
                    // onLoadFinished again, and lets the next loadAllMedia with the same id start
                    // a new query.
                    if (activity
                            .getSupportLoaderManager()
                            .getLoader(LocalAlbumLoader.this.type) != null) {
                        activity
                                .getSupportLoaderManager()
                                .destroyLoader(LocalAlbumLoader.this.type);
                    }
                }

                @Override
                public void onLoaderReset(@NonNull Loader<Cursor> loader) {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Gets the filtered media list of a completed load, already in DATE_MODIFIED order.
     */
    public interface LocalAlbumLoadListener {
        void loadComplete(List<PhotoInfo> photos);
    }
}
