/*
 * Loads the pictures and/or videos of one local album from the MediaStore into a list that the
 * caller reads back later. searchImagesAsync resolves the album from LocImagesAndVideosManager by
 * position and style, clears the list, raises the searching flag and starts a thread. That thread
 * runs searchAlbumDirectory, which fills the list, posts a success message to the Handler and
 * lowers the flag. getImages returns that same list object, so results should be read after the
 * message arrives.
 */
package com.chinamobile.mcloud.client.logic.fileManager;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.logic.model.AlbumDirectory;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.utils.FileCheckUtil;
import com.chinamobile.mcloud.client.utils.MD5;

import java.util.ArrayList;
import java.util.List;

public class LocImageAndVideoChildLoader {
    /**
     * 所有图片和视频的集合
     */
    private List<FileBase> bases = new ArrayList<FileBase>();

    /**
     * 相册的位置
     */
    private int mPosition;

    private Context mContext;

    private AlbumDirectory mAlbum;

    /**
     * Chosen by the constructor; selects which passes searchAlbumDirectory runs and which id list
     * the album position indexes.
     */
    private int mStyle = 2;//默认类型

    /**
     * 是否在搜索中
     */
    private volatile boolean mIsSearching;

    /**
     * Only stores its arguments; no query runs until searchImagesAsync is called.
     */
    public LocImageAndVideoChildLoader(int position, Context context, int style) {
        this.mPosition = position;
        mContext = context;
        mStyle = style;
    }

    /**
     * Each call starts a new thread; searchImagesAsync's mIsSearching check keeps a second one
     * from starting while the first is still running.
     */
    private void getImageAndVideo(final Handler handler) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                searchAlbumDirectory(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mPosition, mStyle, handler);
            }
        }).start();
    }

    /**
     * Runs on the worker thread, appending to bases. Styles 1 and 2 run the picture pass and
     * styles 1 and 3 run the video pass, so in style 1 pictures come before videos and each group
     * is ordered newest first.
     */
    private void searchAlbumDirectory(Uri uriImages, Uri uriVideo, int position, int style, Handler handler) {
        Cursor cursor = null;
        // Carries the picture pass's largest size into the video pass.
        long largest = 0L;
        // 类型1：图片和视频，2：图片，3：视频
        if (style == 1 || style == 2) {
            String[] projection = {"_data", "_display_name", "mime_type", "_id", "date_modified", "_size", "bucket_id", "bucket_display_name"};
            // Both passes look up the bucket id by the same position in the style's id list and
            // append it to the selection.
            String selection = "_size>0 AND bucket_id=" + LocImagesAndVideosManager.getInstance().getIdList(style).get(position);
            try {
                cursor = mContext.getApplicationContext().getContentResolver().query(uriImages, projection, selection, null, "date_modified desc");
                if (cursor != null) {
                    cursor.deactivate();
                    cursor.requery();
                }
                if (cursor != null) {
                    long size = 0L;
                    if (cursor.moveToFirst()) {
                        do {
                            String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));//绝对路径
                            // Inside a do-while, continue jumps to the moveToNext() condition, so
                            // the row is skipped rather than retried.
                            if (TextUtils.isEmpty(path)) continue;
                            FileBase base = new FileBase();
                            String name = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));//名称

                            // 名称为空或没有扩展名时，取路径中的文件名
                            String[] strings = null;
                            if (!TextUtils.isEmpty(name)) {
                                strings = name.split("\\.");
                            }
                            // b is true when the display name has no dot-separated extension:
                            // "photo.jpg" splits into two parts and is kept, while "IMG_001"
                            // splits into one part, so the name is taken from the path's last
                            // segment instead.
                            boolean b = (strings != null && strings.length > 1) ? false : true;
                            if ((TextUtils.isEmpty(name) || b) && !TextUtils.isEmpty(path)) {
                                String[] temp = path.split("/");
                                if (temp != null && temp.length > 0) {
                                    name = temp[temp.length - 1];
                                }
                            }
                            base.setPath(path);
                            base.setName(name);
                            base.setFileType("local_picture");
                            base.setId(MD5.getMD5String(base.getPath()));//id取path的MD5
                            base.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("_size")));//大小
                            // MediaStore stores date_modified in seconds; multiplying by 1000
                            // gives milliseconds, e.g. 1500000000 becomes 1500000000000.
                            base.setLastModifyTime(cursor.getLong(cursor.getColumnIndexOrThrow("date_modified")) * 1000);//时间
                            base.setUpload(LocImagesAndVideosManager.isMediaBackedUp(mContext, path));

                            // 跳过隐藏文件
                            if (!TextUtils.isEmpty(base.getName()) && base.getName().startsWith(".")) {
                                continue;
                            }
                            base.setFileType("local_picture");
                            if (base.getSize() > size) {
                                size = base.getSize();
                            }
                            bases.add(base);
                        } while (cursor.moveToNext());
                    }
                    // bases is cleared when a search starts. In style 1 the video pass keeps the
                    // larger of both passes' largest sizes on element 0.
                    largest = size;
                    if (bases != null && bases.size() > 0) {
                        bases.get(0).setLargeSize(size);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }

        if (style == 1 || style == 3) {
            String[] projection = {"_data", "_display_name", "mime_type", "_id", "date_modified", "_size", "bucket_id", "bucket_display_name"};
            String selection = "_size>0 AND bucket_id=" + LocImagesAndVideosManager.getInstance().getIdList(style).get(position);
            try {
                cursor = mContext.getApplicationContext().getContentResolver().query(uriVideo, projection, selection, null, "date_modified desc");
                if (cursor != null) {
                    cursor.deactivate();
                    cursor.requery();
                }
                if (cursor != null) {
                    // Starting from the picture maximum means that if pictures peak at 5 MB and
                    // videos at 3 MB, element 0 still ends with 5 MB.
                    long size = largest;
                    if (cursor.moveToFirst()) {
                        do {
                            // Unlike the picture pass, video rows are not checked for an empty
                            // path, and no fallback name or hidden-name filter is applied.
                            FileBase base = new FileBase();
                            String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));//绝对路径
                            String name = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));//名称

                            base.setPath(path);
                            base.setName(name);
                            base.setFileType("local_video");
                            base.setId(MD5.getMD5String(base.getPath()));//id取path的MD5
                            base.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("_size")));//大小
                            base.setLastModifyTime(cursor.getLong(cursor.getColumnIndexOrThrow("date_modified")) * 1000);
                            base.setUpload(LocImagesAndVideosManager.isMediaBackedUp(mContext, base.getPath()));
                            base.setFileType("local_video");
                            if (base.getSize() > size) {
                                size = base.getSize();
                            }
                            bases.add(base);
                        } while (cursor.moveToNext());
                    }
                    // In style 3 element 0 is the newest video; in style 1 it is the newest
                    // picture, or the newest video when the album has no pictures.
                    if (bases != null && bases.size() > 0) {
                        bases.get(0).setLargeSize(size);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Sent after both passes even when a query threw and the exception was only printed. The
        // album position goes along as the message object.
        if (handler != null) {
            handler.obtainMessage(GlobalMessageType.LocalMediaMessage.STATUS_LOAD_LOCAL_ALBUM_IMAGES_SUCCESS, mPosition).sendToTarget();
        }
        // Cleared only after the message is posted, so searchImagesAsync ignores new requests
        // until this pass finishes.
        mIsSearching = false;
    }

    public AlbumDirectory getAbulm() {
        return mAlbum;
    }

    /**
     * 获取图片list
     */
    public List<FileBase> getImages(boolean isNeedCheck) {
        // With isNeedCheck set, FileCheckUtil.matchBase is given the list before it is returned.
        if (isNeedCheck) {
            FileCheckUtil.matchBase(bases, mContext, 2);
        }
        return bases;
    }


    public void searchImagesAsync(final Handler handler) {
        // A request made during a running search is dropped without any message to its handler.
        if (mIsSearching == true) return;
        List<String> allAlbumKeys = LocImagesAndVideosManager.getInstance().getIdList(mStyle);

        // A null id list or an out-of-range position leaves bases untouched and only posts the
        // failure message.
        if (allAlbumKeys != null && mPosition < allAlbumKeys.size()) {
            mAlbum = LocImagesAndVideosManager.getInstance().getDirectoryMap(mStyle).get(allAlbumKeys.get(mPosition));
            mIsSearching = true;
            // The list is cleared here, before the thread starts, so the passes only append.
            bases.clear();
            getImageAndVideo(handler);
        } else {
            if (handler != null) {
                handler.obtainMessage(GlobalMessageType.LocalMediaMessage.STATUS_LOAD_LOCAL_ALBUM_IMAGES_FAID, mPosition).sendToTarget();
            }
        }
    }


}
