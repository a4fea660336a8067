/*
 * Reads the device's external image store and builds two groupings of local pictures for the cloud
 * client: one by date and one by folder. The date view comes from a background FindLocImageTask:
 * each batch it reports is regrouped into dateTimeImages and announced with message 25, and
 * completion is announced with 24. The folder views are filled on the calling thread, either into
 * directoryMap and idList (getImageDirectory) or into dirImageList (searchLocDirectoryImageList).
 * Per-album select states drive getSelectedAlbumDirectory and getSelectedFile. Registered Handlers
 * are the only output channel, and isRuning keeps a second search task from starting while one is
 * running.
 */
package com.chinamobile.mcloud.client.logic.fileManager;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.logic.model.AlbumDirectory;
import com.chinamobile.mcloud.client.logic.model.LocDirectoryImage;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileCheckUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MD5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocImages {
    private String TAG = "LocImages";
    private Context mContext;
    /**
     * Date groups, sorted newest first; only findImage clears this list, so every batch the task
     * reports is added to the groups that are already here.
     */
    private List<LocDirectoryImage> dateTimeImages = new ArrayList<LocDirectoryImage>();
    /**
     * Per-folder entries that searchLocDirectoryImageList fills, each with its summed size and
     * every image in the folder.
     */
    private List<LocDirectoryImage> dirImageList = new ArrayList<LocDirectoryImage>();
    // 文件数量
    private String albumCount = "count";
    /**
     * Column alias for the SUM of image sizes per folder that searchLocDirectoryImageList reads
     * back.
     */
    private String totalSize = "totalSize";
    /**
     * Set to true right after the task starts and back to false only in its finish callback, so
     * findImage starts at most one task at a time.
     */
    private boolean isRuning = false;
    private List<Handler> handlers = new ArrayList<>();
    /**
     * Holds the most recent list the search task handed to a callback; changeListToDateTimes reads
     * it.
     */
    public List<FileBase> searchBaseLists;
    private FindLocImageTask task = null;
    /**
     * Albums keyed by bucket id; searchImageDirectory always fills it together with idList, so
     * each id in idList has an entry here.
     */
    private Map<String, AlbumDirectory> directoryMap = new HashMap<>();
    /**
     * Album display order; camera folders are inserted at the front and all others are appended.
     */
    private List<String> idList = new ArrayList<>();//列表显示顺序

    public LocImages(Context context) {
        this.mContext = context;
    }

    /**
     * 添加回调
     *
     * @param handler
     */
    public void addHandler(Handler handler) {
        // A handler that is already registered is not added twice, so it gets one copy of each
        // message.
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    /**
     * Adds each file in searchBaseLists to the group for its formatted modify time, restores check
     * states, then sorts the groups. If the list is null, nothing is grouped and nothing is
     * sorted.
     */
    private void changeListToDateTimes() {
        if (searchBaseLists == null) {
            return;
        }
        for (FileBase base : searchBaseLists) {
            // Files whose times format to the same string share one group, and the time stored on
            // that group comes from the file that created it.
            String dateTime = DateUtil.formatGroupTime(base.getLastModifyTime());
            LocDirectoryImage dirImage = new LocDirectoryImage(dateTime);
            dirImage.setTime(String.valueOf(base.getLastModifyTime()));
            dirImage.setDirName(dateTime);
            // indexOf matches through LocDirectoryImage.equals; with no match, the new group
            // holding this file is appended.
            int index = dateTimeImages.indexOf(dirImage);
            if (index != -1) {
                LocDirectoryImage images = dateTimeImages.get(index);
                images.addImages(base);
            } else {
                dirImage.addImages(base);
                dateTimeImages.add(dirImage);
            }
        }
        for (LocDirectoryImage image : dateTimeImages) {
            /**查询选中状态**/
            FileCheckUtil.matchBase(image.getImages(), mContext, 2);
        }
        /** 降序**/
        Collections.sort(dateTimeImages, new Comparator<LocDirectoryImage>() {
            @Override
            public int compare(LocDirectoryImage o1, LocDirectoryImage o2) {

                // A null group compares as equal to anything, so the sort leaves it where it is.
                if (o1 == null || o2 == null) {
                    return 0;
                }
                // Times are millisecond strings parsed as longs, so the newer group sorts first:
                // with o1 at "1000" and o2 at "2000", this returns 1 and o2 moves ahead of o1.
                if (Long.valueOf(o2.getTime()) > Long.valueOf(o1.getTime())) {
                    return 1;
                } else if (o2.getTime() == null ||!o2.getTime().equals(o1.getTime())) {
                    return -1;
                }
                return 0;
            }
        });
    }

    /**
     * 通过id获取图片列表
     *
     * @param uri
     * @param id
     * @return
     */
    private List<FileBase> getImagesById(Uri uri, String id) {
        // Returns every image in one bucket, newest first; rows are read before any failure, so an
        // error returns them (or an empty list) instead of throwing.
        List<FileBase> list = new ArrayList<FileBase>();
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };

        // The bucket id is placed unquoted into the selection, so it is expected to be a numeric
        // bucket id.
        String where = MediaStore.Images.Media.BUCKET_ID + "=" + id;
        Cursor cursor = null;
        try {
            cursor = mContext.getApplicationContext().getContentResolver().query(uri,
                    projection, where, null, MediaStore.Images.Media.DATE_MODIFIED
                            + " desc");

            if (cursor != null) {
                // The cursor is re-run through deactivate and requery before any rows are read.
                cursor.deactivate();
                cursor.requery();
            }

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    FileBase file = new FileBase();

                    String fileName = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    file.setPath(fileName);

                    fileName = cursor
                            .getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                    file.setName(fileName);

                    file.setFileType("local_picture");

                    // Hashing the path gives the same file the same id in every query in this
                    // class.
                    file.setId(MD5.getMD5String(file.getPath()));

                    file.setSize(cursor.getLong(cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));

                    file.setLastModifyTime(cursor
                            .getLong(cursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)) * 1000l);
                    list.add(file);
                } while (cursor.moveToNext());
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 通过id获取最新的4张图片作为缩略图列表
     *
     * @param uri
     * @param id
     * @return
     */
    private List<FileBase> getImagesThumbnailById(Uri uri, String id) {
        // Same mapping as getImagesById, but "limit 4" is appended to the sort order, so at most
        // the four newest images in the bucket are returned.
        List<FileBase> list = new ArrayList<FileBase>();
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };

        String where = MediaStore.Images.Media.BUCKET_ID + "=" + id;
        Cursor cursor = null;
        try {
            cursor = mContext.getApplicationContext().getContentResolver().query(uri,
                    projection, where, null, MediaStore.Images.Media.DATE_MODIFIED
                            + " desc limit 4 ");

            if (cursor != null) {
                cursor.deactivate();
                cursor.requery();
            }

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    FileBase file = new FileBase();

                    String fileName = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    file.setPath(fileName);

                    fileName = cursor
                            .getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                    file.setName(fileName);

                    file.setFileType("local_picture");

                    file.setId(MD5.getMD5String(file.getPath()));

                    file.setSize(cursor.getLong(cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));

                    file.setLastModifyTime(cursor
                            .getLong(cursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)) * 1000l);
                    list.add(file);
                } while (cursor.moveToNext());
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 清除所有相册的选中状态
     */
    public void clearSelectState() {
        // Resets every album listed in idList to state 0; it relies on each id having a
        // directoryMap entry.
        for (String id : idList) {
            directoryMap.get(id).setSelectState(0);
        }
    }

    /**
     * 查找图片结束
     */
    public void closeSearchTask() {
        // Only asks the running task to stop. isRuning stays true until the task's finish callback
        // clears it, so findImage will not start a new task before then.
        if (null != task && task.getStatus() == AsyncTask.Status.RUNNING && isRuning) {
            task.setNeedStop(true);
        }
    }

    /**
     * 查找图片，将所有图片分类按类别显示
     *
     * @param handler
     */
    public void findImage(Handler handler) {
        // The handler is registered even while a task is already running, so it still receives
        // that task's later messages.
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
        if (!isRuning) {
            // Starting a fresh search drops the earlier date groups, because changeListToDateTimes
            // only adds to them.
            dateTimeImages.clear();
            task = new FindLocImageTask(
                    mContext, new FindLocImageTask.Callback() {

                @Override
                public void finish(List<FileBase> searchBaseList) {
                    // Completion reuses the partial path, so the final list is regrouped and
                    // message 25 goes out before isRuning is cleared and message 24 is sent.
                    finishPart(searchBaseList);
                    isRuning = false;
                    LogUtil.e(TAG, "搜索图片线程完成");
                    sendMessage(24);
                }

                @Override
                public void finishPart(List<FileBase> searchBaseList) {
                    searchBaseLists = searchBaseList;
                    try {
						// A failure while grouping is swallowed, so message 25 is still sent and
						// the task's callbacks carry on.
						changeListToDateTimes();
					} catch (Exception e) {
					}
                    sendMessage(25);
                }
            });
            task.execute();
            // The flag is raised after execute, on the same thread that later receives the
            // callbacks.
            isRuning = true;
        }
    }

    public List<LocDirectoryImage> getDirImageList() {
        return dirImageList;
    }

    public Map<String, AlbumDirectory> getDirectoryMap() {
        return directoryMap;
    }

    public List<String> getIdList() {
        return idList;
    }

    /**
     * 取得图片目录
     *
     * @param mHandler
     */
    public void getImageDirectory(Handler mHandler) {
        // The folder scan runs on the calling thread. The handler is registered before sendMessage
        // so it also gets the CloudStoreMessage.IMAGE_DIRECTORY_SEARCH_FINISH message.
        idList.clear();
        // Both folder structures are emptied first, so the scan rebuilds them rather than adding
        // counts to albums left from an earlier scan.
        directoryMap.clear();
        LogUtil.d(TAG, "搜索图片文件夹目录");
        searchImageDirectory(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (!handlers.contains(mHandler)) {
            handlers.add(mHandler);
        }
        sendMessage(GlobalMessageType.CloudStoreMessage.IMAGE_DIRECTORY_SEARCH_FINISH);
    }

    public List<FileBase> getSearchBaseLists() {
        return searchBaseLists;
    }

    private List<AlbumDirectory> selectedAlbumDirectory = new ArrayList<>();

    public List<AlbumDirectory> getSelectedAlbumDirectory() {
        // The same list instance is cleared and refilled on every call, so a list returned earlier
        // changes too.
        selectedAlbumDirectory.clear();
        for (String id : idList) {
            if (directoryMap.get(id).getSelectState() == 2) {
                selectedAlbumDirectory.add(directoryMap.get(id));
            }
        }
        return selectedAlbumDirectory;
    }

    private List<FileBase> selectedFile = new ArrayList<>();

    /**
     * 获取所有勾选的文件
     *
     * @return
     */
    public List<FileBase> getSelectedFile() {
        // Also reuses one list. An album in state 2 gives all of its files, and one in state 1
        // gives only the children whose own state is 2; albums in any other state give nothing.
        selectedFile.clear();
        for (String id : idList) {
            if (directoryMap.get(id).getSelectState() == 2) {
                // When the album's child files have not been loaded yet, its whole bucket is
                // queried and added straight to selectedFile.
                if (directoryMap.get(id).isDoQuery()) {
                    selectedFile.addAll(directoryMap.get(id).getChildFileList());
                } else {
                    searchUnQueryDirectory(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                }
            } else if (directoryMap.get(id).getSelectState() == 1) {
                for (FileBase fileBase : directoryMap.get(id).getChildFileList()) {
                    if (fileBase.getState() == 2) {
                        selectedFile.add(fileBase);
                    }
                }
            }
        }
        return selectedFile;
    }

    public List<LocDirectoryImage> getTimesImage() {
        // Copying the list lets callers reorder or trim the result without touching
        // dateTimeImages; the group objects themselves are still shared.
        List<LocDirectoryImage> resultList = new ArrayList<>();
        resultList.addAll(dateTimeImages);
        return resultList;
    }

    /**
     * 移除回调
     *
     * @param handler
     */
    public void removeHandler(Handler handler) {
        if (handlers.contains(handler)) {
            // Pending messages for this handler are dropped before it is unregistered, so nothing
            // queued by sendMessage reaches it afterward.
            handler.removeCallbacksAndMessages(null);
            handlers.remove(handler);
        }
    }

    /**
     * 查找图片目录及数量
     */
    public void searchLocDirectoryImageList(Handler mHandler) {
        // Builds dirImageList with one entry per folder, then puts the camera folder first and the
        // screenshot folder second. Only the handler passed in is notified.
        dirImageList.clear();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] num_projection = {
                MediaStore.Images.Media.DATA, "SUM(" + MediaStore.Images.Media.SIZE + ") AS " + totalSize,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };
        // The provider wraps the selection in parentheses, so this string closes them and appends
        // GROUP BY bucket id. The result is one row per folder, counting only images larger than
        // zero bytes.
        String num_where = MediaStore.Images.Media.SIZE + ">" + 0 + ") GROUP BY " + " (" + MediaStore.Images.Media.BUCKET_ID;
        Cursor cursor = null;

        try {
            cursor = mContext.getApplicationContext().getContentResolver().query(uri,
                    num_projection, num_where, null, MediaStore.Images.Media.DATE_MODIFIED
                            + " desc");

            if (cursor != null) {
                cursor.deactivate();
                cursor.requery();
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    LocDirectoryImage dirImage = new LocDirectoryImage();
                    String fileName = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    // The folder path is the file path up to its last slash:
                    // "/sdcard/DCIM/Camera/a.jpg" becomes "/sdcard/DCIM/Camera".
                    fileName = fileName.substring(0, fileName
                            .lastIndexOf("/"));
                    String albumName = cursor
                            .getString(cursor
                                    .getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    long size = cursor.getLong(cursor
                            .getColumnIndex(totalSize));
                    String id = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                    // The lowercased folder path is matched against FileUtil.getCameraPath(), and
                    // a match renames the album to the camera label.
                    if (FileUtil.getCameraPath().contains(
                            fileName.toLowerCase())) {
                        albumName = "相机";
                    }
                    dirImage.setPath(fileName);
                    dirImage.setDirName(albumName);
                    dirImage.setSize(size);
                    // Runs one more query per folder to load every image in it, so the cost grows
                    // with the number of folders and images.
                    dirImage.setImages(getImagesById(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));

                    dirImageList.add(dirImage);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            LogUtil.e(TAG, "搜索文件目录结构异常（image）");
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Sorting runs in finally, so even a scan that fails partway leaves the rows read so
            // far reordered.
            sortShortAndPic();
            LogUtil.d(TAG, "搜索图片完成");
        }
        // This message goes only to mHandler, not to the registered handlers, and it is sent even
        // when the query failed.
        mHandler.sendEmptyMessage(GlobalMessageType.CloudStoreMessage.IMAGE_DIRECTORY_SEARCH_FINISH);
    }

    /**
     * 按文件夹分组查找图片目录
     *
     * @param uri
     */
    private void searchImageDirectory(Uri uri) {
        // Same grouping trick as searchLocDirectoryImageList, plus a COUNT(*) per bucket; each
        // grouped row's file fields come from one image in that folder.
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                "COUNT(*) AS " + albumCount
        };

        String where = MediaStore.Images.Media.SIZE + ">" + 0 + ") GROUP BY " + " (" + MediaStore.Images.Media.BUCKET_ID;
        Cursor cursor = null;
        try {
            cursor = mContext.getApplicationContext().getContentResolver().query(
                    uri, projection, where, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " desc");

            if (cursor != null) {
                cursor.deactivate();
                cursor.requery();
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    FileBase file = new FileBase();

                    String fileName = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    file.setPath(fileName);

                    fileName = cursor
                            .getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                    file.setName(fileName);

                    file.setFileType("local_picture");

                    file.setId(MD5.getMD5String(file.getPath()));

                    file.setSize(cursor.getLong(cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));

                    file.setLastModifyTime(cursor
                            .getLong(cursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)) * 1000l);

                    // 图片文件夹ID
                    String id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                    // 文件夹名称
                    String albumName =
                            cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

                    // 文件夹路径
                    String dirPath =
                            cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

                    // 截取文件路径到文件夹名称为止作为文件夹路径
                    dirPath = dirPath.substring(0, dirPath.lastIndexOf("/"));

                    // The first row for a bucket creates its album; for a camera folder the id
                    // goes to the front of idList, otherwise to the end.
                    if (directoryMap.get(id) == null) {
                        if (FileUtil.getCameraPath().contains(file.getPath().substring(0, file.getPath().lastIndexOf("/")).toLowerCase())) {
                            albumName = "相机";
                            if (idList.size() == 0) {
                                idList.add(id);
                            } else {
                                idList.add(0, id);
                            }
                        } else {
                            idList.add(id);
                        }
                        AlbumDirectory albumDirectory = new AlbumDirectory(albumName,
                                Integer.valueOf(cursor.getString(cursor.getColumnIndex(albumCount))), dirPath, file);
                        // Each new album loads its thumbnail images with a separate query.
                        albumDirectory.setChildThumbnailList(getImagesThumbnailById(uri, id));
                        directoryMap.put(id, albumDirectory);
                    } else {
                        // A bucket id seen again adds its row count to the existing album instead
                        // of creating a second entry.
                        directoryMap.get(id).addDirSize(Integer.valueOf(cursor.getString(cursor.getColumnIndex(albumCount))));
                    }
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            LogUtil.e(TAG, "搜索文件目录结构异常（image）");
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            LogUtil.d(TAG, "搜索图片完成");
        }
    }

    /**
     * Loads every image of one bucket straight into selectedFile without storing it on the album,
     * so each getSelectedFile call queries such albums again.
     */
    private void searchUnQueryDirectory(Uri uri, String id) {
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };
        String where = MediaStore.Images.Media.BUCKET_ID + "=" + id;
        Cursor cursor = null;
        try {
            cursor = mContext.getApplicationContext().getContentResolver().query(
                    uri, projection, where, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " desc");
            if (cursor != null) {
                cursor.deactivate();
                cursor.requery();
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    FileBase file = new FileBase();
                    String fileName = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    file.setPath(fileName);
                    fileName = cursor
                            .getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                    file.setName(fileName);
                    file.setFileType("local_picture");
                    file.setId(MD5.getMD5String(file.getPath()));
                    file.setSize(cursor.getLong(cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));
                    file.setLastModifyTime(cursor
                            .getLong(cursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)) * 1000l);
                    selectedFile.add(file);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * handler发送消息
     *
     * @param msg
     */
    protected void sendMessage(int msg) {
        try {
            // Each message is obtained from its own handler so that it targets that handler; an
            // exception ends the loop, and later handlers get nothing.
            for (Handler handler : handlers) {
                Message message = handler.obtainMessage();
                message.what = msg;
                message.sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setContext(Context mContext) {
        // All queries resolve through this context's application context, so replacing it changes
        // only where later queries go.
        this.mContext = mContext;
    }

    public void refershParent(String dirPath) {
    }


    /**
     * Moves the camera folder into slot 0 and the screenshot folder into slot 1. For [A, Camera,
     * Shots], i=1 gives [Camera, A, Shots], then i=2 gives [Camera, Shots, A].
     */
    public void sortShortAndPic() {
        if (dirImageList == null || dirImageList.size() <= 0) {
            return;
        }
        for (int i = 0; i < dirImageList.size(); i++) {
            try {
                // The swap happens before the path check, so at this index the check below reads
                // the element that was just moved in.
                if ("相机".equals(dirImageList.get(i).getDirName()) && i != 0) {
                    LocDirectoryImage locDirectoryImage = dirImageList.get(0);
                    dirImageList.set(0, dirImageList.get(i));
                    dirImageList.set(i, locDirectoryImage);
                }
                String shortPic = dirImageList.get(i).getPath();
                // The folder path must equal the value of FileUtil.isScreenshotPath() exactly,
                // with no change of case.
                if (FileUtil.isScreenshotPath().equals(shortPic)) {
                    if (i == 1) {
                        continue;
                    }
                    if (dirImageList.size() > 1) {
                        LocDirectoryImage locDirectoryImage = dirImageList.get(1);
                        dirImageList.set(1, dirImageList.get(i));
                        dirImageList.set(i, locDirectoryImage);
                    }
                }

            } catch (Exception e) {
                // A failure on one entry is logged and the loop goes on with the next index.
                e.printStackTrace();
            }
        }

    }


}
