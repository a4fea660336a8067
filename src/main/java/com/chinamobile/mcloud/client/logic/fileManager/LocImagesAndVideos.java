/*
 * Builds in-memory albums of the device's local images and videos from MediaStore queries and
 * keeps each file's backup flag current. getAlbumDirectory drives searchAlbumDirectory, which
 * counts files per bucket with grouped queries and then fills each bucket's file list. Images are
 * read per bucket, with large buckets split across worker threads; videos are read in one query
 * and spread over their buckets. Results are reported once when the camera bucket is ready and
 * again when every bucket is done. They land in shared image, video and combined maps and in
 * bucket id lists, and dirBucketIdMap lets updateFileUploadSuccess find a single file by its
 * folder. Two separate paths group a background task's results by date and return the newest
 * camera files, and progress goes out to every registered Handler, local broadcasts and EventBus.
 */
package com.chinamobile.mcloud.client.logic.fileManager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Video.VideoColumns;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.logic.fileManager.model.event.LocBackupEvent;
import com.chinamobile.mcloud.client.logic.model.AlbumDirectory;
import com.chinamobile.mcloud.client.logic.model.LocDirectoryImage;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileCheckUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the results of the last searches in instance fields that later calls read and overwrite.
 * These fields are plain HashMap and ArrayList instances, and large image buckets are filled from
 * worker threads, so several callbacks below may run off the calling thread.
 */
public class LocImagesAndVideos {
	/**
     * 视频路径结尾的数组
     */
    private static String[] videoSuffix = "f4v|avi|mpeg|mpg|divx|xvid|rm|rmvb|mov|qt|asf|wmv|navi|vob|3gp|flv|avs|mkv|ogm|ts|tp|nsv".split("\\|");

    /**
     * albumDirectory搜索完成；
     */
    public final static String ALBUM_DIRECTORY_SEARCH_FINISH = "album_directory_search_finish";
    /**
     * Points at the whole external files table rather than the video table; the video queries use
     * it so the suffix LIKE clauses can also catch files whose media type is not video.
     */
    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    private String TAG = "LocImagesAndVideos";
    private Context mContext;
    private List<LocDirectoryImage> directoryImages = new ArrayList<LocDirectoryImage>();
    /**
     * Holds the date groups built by changeListToDateTimes; it is cleared only when
     * findImageAndVideo starts a new task, and each partial result is merged into what is already
     * here.
     */
    private List<LocDirectoryImage> dateTimeImages = new ArrayList<LocDirectoryImage>();
    private FindLocImageAndVideoTask findTask;
    /**
     * Column alias for COUNT(*) in the grouped queries, read back to get each bucket's file count;
     * the video grouping also reads the literal name "count", so both must stay in step.
     */
    private String albumCount = "count";
    /**
     * True from the start of a FindLocImageAndVideoTask until its finish callback; while true,
     * findImageAndVideo starts no second task.
     */
    private boolean isRuning = false;
    /**
     * Every handler here receives every status message, whichever caller triggered it; entries
     * come from the search entry points and addHandler and leave through removeHandler.
     */
    private List<Handler> handlers = new ArrayList<Handler>();
    /**
     * Latest result list delivered by the file-search task and read by changeListToDateTimes; null
     * until the first callback arrives.
     */
    public List<FileBase> searchBaseLists;
    /**
     * 包括图片和视频
     */
    private Map<String, AlbumDirectory> allGroupMap = new HashMap<>();
    /**
     * 图片
     */
    private Map<String, AlbumDirectory> imageGroupMap = new HashMap<>();
    /**
     * 视频
     */
    private Map<String, AlbumDirectory> videoGroupMap = new HashMap<>();
    /**
     * key：图片文件父目录 value：其对应bucket_id
     */
    private Map<String, String> dirBucketIdMap = new HashMap<>();
    /**
     * 包括图片和视频
     */
    private List<String> allBucketIdList = new ArrayList<>();
    /**
     * 图片bucket_id
     */
    private List<String> imgBucketIdList = new ArrayList<>();
    /**
     * 视频bucket_id
     */
    private List<String> videoBucketIdList = new ArrayList<>();
    /**
     * Records whether the album keyed by latestDirectoryID has had its cover replaced in the
     * current search; getAlbumDirectory resets it, so at most one file per search sets that cover.
     */
    private boolean setLatest = false;

    /**
     * Bucket id of the chosen camera album, set during grouping when a camera folder beats
     * cameraIdPoint; while it is null, no bucket matches it and onCallCamera never fires.
     */
    public String cameraAlbumId;
    //相机相册取值优先级。Camera(5)>我的相机(4)>相机(3)>DCIM(2)
    public int cameraIdPoint = 0;

    /**
     * Key of the album that gets a new cover from the first new bucket of a search, and only when
     * that album is already in the map at that moment.
     */
    private String latestDirectoryID = "1";

    public static final String CAMERA = "Camera";

    /**
     * The context serves content queries, permission checks and local broadcasts; setContext
     * replaces it for all later calls.
     */
    public LocImagesAndVideos(Context context){
    	mContext = context;
    }

    public void setContext(Context context){
    	this.mContext = context;
    }


    /**
     * When passed as filterType, files in a fixed-name subfolder of DCIM are left out during
     * grouping; any other value, including FILTER_TYPE_ALBUM_UPDATE, keeps them.
     */
    public static final int FILTER_TYPE_ALBUM_AUTOBACKUP = 0x00000001;
    public static final int FILTER_TYPE_ALBUM_UPDATE = 0x00000002;
    /**
     * Appends one OR'ed LIKE clause per extension to a predicate already in sb; for "mkv" it adds
     * " or _data LIKE '%.mkv'", which matches any path ending in .mkv. An empty array leaves sb
     * unchanged.
     */
    private static void addSuffix(StringBuilder sb, String[] extensions) {

        if (extensions.length > 0) {
            for (String s : extensions) {
                sb.append(" or _data LIKE '%." + s + "'");
            }
        }
    }

    /**
     * Builds the grouped video selection: video media type or a known suffix, then a size check
     * and GROUP BY bucket_id.
     */
    private static String getVideoSel() {
        StringBuilder sb = new StringBuilder();
        sb.append(FileColumns.MEDIA_TYPE + "=" + FileColumns.MEDIA_TYPE_VIDEO);
        addSuffix(sb, videoSuffix);
        // The unbalanced parentheses rely on the provider wrapping the selection as WHERE (...).
        // The final SQL then reads WHERE (media_type=... or ... ) AND size>0 GROUP BY (bucket_id),
        // so the size check applies to every branch of the OR chain.
        sb.append(" ) AND " + MediaStore.Files.FileColumns.SIZE + ">0   GROUP BY  (" + VideoColumns.BUCKET_ID);
        return sb.toString();
    }

    /**
     * Gives the same video predicate without the size filter or grouping. Callers must wrap it in
     * parentheses before adding AND terms, because AND binds tighter than OR.
     */
    private static String getVideoSel2() {
        StringBuilder sb = new StringBuilder();
        sb.append(FileColumns.MEDIA_TYPE + "=" + FileColumns.MEDIA_TYPE_VIDEO);
        addSuffix(sb, videoSuffix);
        return sb.toString();
    }

    /**
     * Groups searchBaseLists into dateTimeImages by the formatted group date of each file's modify
     * time, then sorts the groups newest first. It returns without change when no results have
     * arrived.
     */
    private void changeListToDateTimes() {
        if (searchBaseLists == null) {
            return;
        }
        for (FileBase base : searchBaseLists) {
            String stringDate = DateUtil.formatGroupTime(base.getLastModifyTime());
            // A probe group is built for every file. indexOf relies on LocDirectoryImage's equals
            // to find an existing group, and the probe is kept only when no group matches.
            LocDirectoryImage lociamge = new LocDirectoryImage(stringDate);
            // The millisecond time is stored as text because the sort below parses it back with
            // Long.valueOf; a group keeps the time of the file that created it.
            lociamge.setTime(base.getLastModifyTime() + "");
            lociamge.setDirName(stringDate);
            int i = dateTimeImages.indexOf(lociamge);
            if (i != -1) {
                dateTimeImages.get(i).addImages(base);
            } else {
                lociamge.addImages(base);
                dateTimeImages.add(lociamge);
            }
        }

        for (LocDirectoryImage loc : dateTimeImages) {
            FileCheckUtil.matchBase(loc.getImages(), mContext, 2);
        }
        // Sorts newest first because the operands are swapped: a group with time 2000 comes before
        // one with time 1000, since compare returns 1 when the second group is newer. A null entry
        // compares as equal, and a null or non-numeric time string throws during the sort.
        Collections.sort(dateTimeImages, new Comparator<LocDirectoryImage>() {

            @Override
            public int compare(LocDirectoryImage base1, LocDirectoryImage base2) {
                if (base1 != null && base2 != null) {
                    Long base1time = Long.valueOf(base2.getTime());
                    Long base2time = Long.valueOf(base1.getTime());
                    if (base1time > base2time) {
                        return 1;
                    } else if (base2.getTime() != null && base2.getTime().equals(base1.getTime())) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
                return 0;
            }
        });
    }

    /**
     * Only sets the running task's stop flag; it neither cancels the AsyncTask nor clears
     * isRuning, which is cleared only by the finish callback.
     */
    public void closeSearchTask() {
        if (findTask != null) {
            if(findTask.getStatus()== AsyncTask.Status.RUNNING){
                if(isRuning){
                    findTask.setNeedStop(true);
                }
            }
        }
    }

    /**
     * Registers the handler and, unless a search is already under way, clears the previous groups
     * and starts FindLocImageAndVideoTask. A call made while a task runs only adds its handler,
     * which then receives that task's messages.
     */
    public void findImageAndVideo(final Handler handler) {
        if (!handlers.contains(handler) && handler != null) {
            handlers.add(handler);
        }
        if (!isRuning) {
            directoryImages.clear();
            dateTimeImages.clear();
            findTask = new FindLocImageAndVideoTask(mContext, new FindLocImageAndVideoTask.Callback() {

                @Override
                public void finish(List<FileBase> results) {
                    finishPart(results);
                    isRuning = false;
                    sendMessage(handler, 24);
                }

                @Override
                public void finishPart(List<FileBase> results) {
                    // Each partial batch replaces searchBaseLists and is merged into the date
                    // groups, then code 25 goes to every handler.
                    LocImagesAndVideos.this.searchBaseLists = results;
                    changeListToDateTimes();
                    sendMessage(handler, 25);
                }
            });
            findTask.execute();
            isRuning = true;
        }
    }

    /**
     * Unlike findImageAndVideo, this method has no null check: a null handler can be added, and
     * sendMessage's null test then skips it.
     */
    public void addHandler(Handler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    /**
     * Loads the newest camera-folder images and videos on the calling thread and posts them in one
     * message to the given handler only, not to the registered handlers. Without both storage
     * permissions it returns without sending anything. Each query fetches limit+1 rows, so for
     * limit 20 the list can hold up to 42 files; the count sent along is how many of them are not
     * backed up.
     */
    public void getCameraNewPartListById(Handler handler, int limit){
        if(!PermissionHelper.checkPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)||
         !PermissionHelper.checkPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
          return;
        }
        long startTime = System.currentTimeMillis();
        List<FileBase> list = new ArrayList<>();
        int unbackupCount = getCameraNewPartImageListById(handler, limit+1, list)
                          + getCameraNewPartVideoListById(handler, limit+1, list);
        Message message = new Message();
        Bundle bundle = new Bundle();
        // Merges both media kinds into one newest-first order by modify time. Equal times fall
        // back to descending id, which is the MD5 of the path, so ties still get a fixed order.
        Collections.sort(list, (file1, file2) -> {
            long result = file2.getLastModifyTime() - file1.getLastModifyTime();
            if (result > 0) {
                return 1;
            } else if (result < 0) {
                return -1;
            } else {
                return file2.getId().compareTo(file1.getId());
            }

        });
        // The list travels serialized in the bundle and also by reference through PassValueUtil
        // under the same key. The cast holds because list is the ArrayList created above.
        bundle.putSerializable("camera_album_datas", (Serializable) list);
        PassValueUtil.putValue("camera_album_datas", list);
        bundle.putInt("camera_album_unbackup_count", unbackupCount);
        message.what = GlobalMessageType.CloudStoreMessage.CAMERA_LOAD_PHOTO_SUCCESS;
        message.setData(bundle);
        handler.sendMessage(message);
        long endTime = System.currentTimeMillis();
        LogUtil.i(TAG, "耗时:" + (endTime - startTime));
    }

    /**
     * Appends up to limit of the most recently added images whose bucket name is one of the four
     * camera names and whose path starts with a camera path. It returns how many of them are not
     * backed up. The list is shared with the video query, so the caller passes the same list to
     * both.
     */
    public int getCameraNewPartImageListById(Handler handler, int limit, List<FileBase> list){
        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projections2 = {
                ImageColumns.DATA,
                ImageColumns.DISPLAY_NAME,
                ImageColumns.MIME_TYPE,
                ImageColumns._ID,
                ImageColumns.DATE_MODIFIED,
                ImageColumns.SIZE,
                ImageColumns.BUCKET_ID ,
                ImageColumns.BUCKET_DISPLAY_NAME
        };
        StringBuilder selection = new StringBuilder();
        // The four placeholders bind to the camera bucket names in selections below. Both
        // conditions must hold, so a folder named Camera outside the camera paths is excluded.
        selection.append(ImageColumns.BUCKET_DISPLAY_NAME + " in(?,?,?,?)");
        List<String> lists = new ArrayList<>();
        //高版本使用单引号的like写法
        if (Build.VERSION.SDK_INT > 29) {
            for (int i = 0; i < FileUtil.getCameraPath().size(); i++) {
                // Each camera path becomes a prefix pattern, for example _data like
                // '/sdcard/DCIM/Camera%', and the patterns are OR'ed inside one parenthesized
                // group.
                lists.add("_data like '" + FileUtil.getCameraPath().get(i) + "%'");
            }
        } else {
            for (int i = 0; i < FileUtil.getCameraPath().size(); i++) {
                lists.add("_data like(\"" + FileUtil.getCameraPath().get(i) + "%\")");
            }
        }
        selection.append(" and ");
        selection.append("(").append(TextUtils.join(" or ", lists)).append(")");
        String[] selections = {"Camera", "我的相机", "相机", "DCIM"};
        Cursor cursor = null;
        int unbackupCount = 0;
        // Orders by date added, newest first, and caps the result at limit rows in SQL; the LIMIT
        // clause rides in the ORDER BY text because this query() call has no separate limit
        // argument.
        String sortOrder = ImageColumns.DATE_ADDED + " desc" + " limit " + limit;
        cursor = mContext.getApplicationContext().getContentResolver().query(baseUri,
                projections2, selection.toString(), selections, sortOrder);
        if (cursor != null && cursor.getCount() > 0) {
            // Walking from the last row back turns the newest-first cursor into oldest-first
            // appends; the caller re-sorts the combined list afterwards.
            cursor.moveToLast();  // 从最后一条倒序遍历
            int count = 0;
            do {
                if (count == limit + 1 && limit != 0) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("camera_album_new_parts", (Serializable) list);
                    bundle.putBoolean("camera_album_new_parts_has_more_data", true);
                    message.what = GlobalMessageType.CloudStoreMessage.CAMERA_LOAD_NEW_PART_PHOTO_SUCCESS;
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
                String path = cursor.getString(cursor.getColumnIndexOrThrow(ImageColumns.DATA));
                path.substring(0, path.lastIndexOf(File.separator)).toLowerCase();
                FileBase base = new FileBase();
                base.setPath(path);
                base.setName(cursor.getString(cursor.getColumnIndexOrThrow(ImageColumns.DISPLAY_NAME)));
                base.setFileType("local_picture");
                base.setId(MD5.getMD5String(base.getPath()));
                base.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(ImageColumns.SIZE)));
                // DATE_MODIFIED is in seconds, and multiplying by 1000 gives milliseconds: 1700
                // becomes 1700000.
                base.setLastModifyTime(cursor.getLong(cursor.getColumnIndexOrThrow(ImageColumns.DATE_MODIFIED)) * 1000);
                // The backup flag is looked up separately for each row, with one isMediaBackedUp
                // call per file.
                boolean isUpload = LocImagesAndVideosManager.isMediaBackedUp(mContext, base.getPath());
                if (!isUpload) {
                    unbackupCount++;
                }
                base.setUpload(isUpload);
                list.add(base);
                count++;
            } while (cursor.moveToPrevious());

        }
        if (cursor != null) {
            cursor.close();
        }
        return unbackupCount;
    }

    /**
     * Mirrors the image query against the video table and also records each file's duration. It
     * uses the same camera name and path filter, the same limit and backward walk, and appends
     * into the caller's list.
     */
    public int getCameraNewPartVideoListById(Handler handler, int limit, List<FileBase> list){
        Uri baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projections2 = {
                VideoColumns.DATA,
                VideoColumns.DISPLAY_NAME,
                VideoColumns.MIME_TYPE,
                VideoColumns._ID,
                VideoColumns.DATE_MODIFIED,
                VideoColumns.SIZE,
                VideoColumns.DURATION,
                VideoColumns.BUCKET_ID ,
                VideoColumns.BUCKET_DISPLAY_NAME
        };
        StringBuilder selection = new StringBuilder();
        selection.append(VideoColumns.BUCKET_DISPLAY_NAME + " in(?,?,?,?)");
        List<String> lists = new ArrayList<>();
        //高版本使用单引号的like写法
        if (Build.VERSION.SDK_INT > 29) {
            for (int i = 0; i < FileUtil.getCameraPath().size(); i++) {
                lists.add("_data like '" + FileUtil.getCameraPath().get(i) + "%'");
            }
        } else {
            for (int i = 0; i < FileUtil.getCameraPath().size(); i++) {
                lists.add("_data like(\"" + FileUtil.getCameraPath().get(i) + "%\")");
            }
        }
        selection.append(" and ");
        selection.append("(").append(TextUtils.join(" or ", lists)).append(")");
        String[] selections = {"Camera", "我的相机", "相机", "DCIM"};
        Cursor cursor = null;
        int unbackupCount = 0;
        String sortOrder = VideoColumns.DATE_ADDED + " desc" + " limit " + limit;
        cursor = mContext.getApplicationContext().getContentResolver().query(baseUri,
                projections2, selection.toString(), selections, sortOrder);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToLast();  // 从最后一条倒序遍历
            int count = 0;
            do {
                if (count == limit + 1 && limit != 0) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("camera_album_new_parts", (Serializable) list);
                    bundle.putBoolean("camera_album_new_parts_has_more_data", true);
                    message.what = GlobalMessageType.CloudStoreMessage.CAMERA_LOAD_NEW_PART_PHOTO_SUCCESS;
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
                String path = cursor.getString(cursor.getColumnIndexOrThrow(VideoColumns.DATA));
                path.substring(0, path.lastIndexOf(File.separator)).toLowerCase();
                FileBase base = new FileBase();
                base.setPath(path);
                base.setName(cursor.getString(cursor.getColumnIndexOrThrow(VideoColumns.DISPLAY_NAME)));
                base.setFileType("local_video");
                base.setId(MD5.getMD5String(base.getPath()));
                base.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(VideoColumns.SIZE)));
                base.setLastModifyTime(cursor.getLong(cursor.getColumnIndexOrThrow(VideoColumns.DATE_MODIFIED)) * 1000);
                base.setDuration(cursor.getLong(cursor.getColumnIndex(VideoColumns.DURATION)));
                boolean isUpload = LocImagesAndVideosManager.isMediaBackedUp(mContext, base.getPath());
                if (!isUpload) {
                    unbackupCount++;
                }
                base.setUpload(isUpload);
                list.add(base);
                count++;
            } while (cursor.moveToPrevious());

        }
        if (cursor != null) {
            cursor.close();
        }
        return unbackupCount;
    }

    /**
     * Entry point for album loading. With needCheckUpload it skips the search and only refreshes
     * backup flags on the maps from the last search. Otherwise it runs searchAlbumDirectory for
     * the style (1 all, 2 images, 3 videos) and refreshes flags in two passes as results arrive.
     */
    public void getAlbumDirectory(final Handler handler, final int style, int filterType, boolean needCheckUpload) {
        // Resetting this lets the first new bucket of this search replace the cover of the
        // latestDirectoryID album again.
        setLatest = false;
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
        if (needCheckUpload) {
            checkUploadState(handler);
        } else {
            // Reads the CPU time of the thread it runs on; when a callback runs on a worker
            // thread, the logged difference mixes two threads' clocks.
            final long startTime = SystemClock.currentThreadTimeMillis();
            searchAlbumDirectory(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, style, filterType, new OnBucketCompleteCallBack() {
                @Override
                public void onCameraComplete() {
                    long endTime = SystemClock.currentThreadTimeMillis();
                    LogUtil.i(TAG, "searchAlbumDirectory cost =" + (endTime - startTime));
                    LogUtil.i(TAG, "sendBroadcast: ALBUM_DIRECTORY_SEARCH_FINISH");
                    LocalBroadcastManager.getInstance(mContext)
                            .sendBroadcast(new Intent(ALBUM_DIRECTORY_SEARCH_FINISH));
                    if(handler!=null){
                        sendMessage(handler,
                                536870998);
                    }
                    // Once the camera album is ready, its files get their backup flags first;
                    // passing false limits the check to the listed bucket.
                    List<String> bucketIdList = new ArrayList<>();
                    bucketIdList.add(cameraAlbumId);
                    checkUploadState(handler, bucketIdList, false);
                }

                @Override
                public void onFullComplete() {
                    long endTime = SystemClock.currentThreadTimeMillis();
                    LogUtil.i(TAG, "searchAlbumDirectory cost =" + (endTime - startTime));
                    LogUtil.i(TAG, "sendBroadcast: ALBUM_DIRECTORY_SEARCH_FINISH");
                    Intent intent = new Intent(ALBUM_DIRECTORY_SEARCH_FINISH);
                    intent.putExtra("IsFullComplete", true);
                    LocalBroadcastManager.getInstance(mContext)
                            .sendBroadcast(intent);
                    if(handler!=null){
                        sendMessage(handler,
                                536870998);
                    }
                    // The full pass refreshes every bucket except the camera one, which the camera
                    // pass already covered. The video style has no camera pass, so it refreshes
                    // every bucket.
                    List<String> bucketIdList = new ArrayList<>();
                    if (style != 3) {
                        bucketIdList.add(cameraAlbumId);
                    }
                    checkUploadState(handler, bucketIdList, true);
                    EventBus.getDefault().post(new LocBackupEvent(-2147483391));
                }
            });

        }
    }

    /**
     * 按类型查找相册目录：1 全部，2 图片，3 视频
     */
    private void searchAlbumDirectory(Uri imageUri, Uri videoUri, final boolean isFilterType, int style, int filterType, final OnBucketCompleteCallBack callBack) {
        // Images (style 2) finish asynchronously through groupImageByBucketId's callbacks, and
        // each callback replaces imageGroupMap as a whole with the map grouped so far. Any other
        // style value does nothing, and no callback fires.
        if (style == 2) {
            // The id list is cleared because grouping appends to it. The map is cleared so readers
            // see an empty map, not the previous search, until a callback fills it.
            imgBucketIdList.clear();
            imageGroupMap.clear();
            LogUtil.i(TAG, "查找图片开始：style == GlobalConstants.LocalMediaConstants.FILTER_IMAGE");
            SystemClock.currentThreadTimeMillis();
            groupImageByBucketId(imageUri, isFilterType, filterType, new OnBucketCallBack() {
                @Override
                public void onCallCamera(Map<String, AlbumDirectory> groupMap) {
                    imageGroupMap.clear();
                    imageGroupMap.putAll(groupMap);
                    callBack.onCameraComplete();
                    LogUtil.time(TAG, "查找图片camera相册", true);
                }

                @Override
                public void onCallFull(Map<String, AlbumDirectory> groupMap) {
                    imageGroupMap.clear();
                    imageGroupMap.putAll(groupMap);
                    callBack.onFullComplete();
                    LogUtil.time(TAG, "查找图片groupImageByBucketId", true);
                }
            });
        } else if (style == 3) {
            // Videos are grouped synchronously, so onFullComplete runs on the calling thread
            // before this method returns, and no camera callback is made.
            videoBucketIdList.clear();
            videoGroupMap.clear();
            LogUtil.i(TAG, "style == GlobalConstants.LocalMediaConstants.FILTER_VIDEO");
            LogUtil.time(TAG, "查找视频groupVideoByBucketId", false);
            Map<String, AlbumDirectory> groupMap = groupVideoByBucketId(videoUri, isFilterType, filterType);
            LogUtil.time(TAG, "查找视频groupVideoByBucketId", true);
            videoGroupMap.putAll(groupMap);
            callBack.onFullComplete();
        } else if (style == 1) {
            // Videos are grouped first, on the calling thread, into a temporary map. Images then
            // complete asynchronously, and each image callback publishes both maps and rebuilds
            // the combined map and id list.
            imgBucketIdList.clear();
            videoBucketIdList.clear();
            allBucketIdList.clear();
            imageGroupMap.clear();
            videoGroupMap.clear();
            allGroupMap.clear();
            LogUtil.w(TAG, "style == GlobalConstants.LocalMediaConstants.FILTER_ALL");
            LogUtil.time(TAG, "查找视频groupVideoByBucketId", false);
            final Map<String, AlbumDirectory> tmpVideoGroupMap = groupVideoByBucketId(videoUri, isFilterType, filterType);
            LogUtil.time(TAG, "查找视频groupVideoByBucketId", true);
            LogUtil.time(TAG, "查找图片groupImageByBucketId", false);
            groupImageByBucketId(imageUri, isFilterType, filterType, new OnBucketCallBack() {
                @Override
                public void onCallCamera(Map<String, AlbumDirectory> groupMap) {
                    videoGroupMap.clear();
                    videoGroupMap.putAll(tmpVideoGroupMap);
                    imageGroupMap.clear();
                    imageGroupMap.putAll(groupMap);
                    LogUtil.time(TAG, "combineGroupMedia cost ", false);
                    allGroupMap.clear();
                    // Rebuilds the combined map from the just-grouped image map and the video map,
                    // merging buckets that hold both kinds of media.
                    allGroupMap.putAll(combineGroupMedia(groupMap, tmpVideoGroupMap));
                    LogUtil.time(TAG, "combineGroupMedia cost ", true);
                    allBucketIdList.clear();
                    // The combined order is all image bucket ids in their existing order, then any
                    // video ids not already present; empty video ids are dropped. For example,
                    // images [a, b] and videos [b, c] give [a, b, c].
                    allBucketIdList.addAll(imgBucketIdList);
                    for (String bucketId : videoBucketIdList) {
                        if (!TextUtils.isEmpty(bucketId) && !allBucketIdList.contains(bucketId)) {
                            allBucketIdList.add(bucketId);
                        }
                    }
                    callBack.onCameraComplete();
                    LogUtil.time(TAG, "查找图片camera相册", true);
                    EventBus.getDefault().post(new LocBackupEvent(-2147483391));
                }

                @Override
                public void onCallFull(Map<String, AlbumDirectory> groupMap) {
                    videoGroupMap.clear();
                    videoGroupMap.putAll(tmpVideoGroupMap);
                    imageGroupMap.clear();
                    imageGroupMap.putAll(groupMap);
                    LogUtil.time(TAG, "combineGroupMedia cost ", false);
                    allGroupMap.clear();
                    allGroupMap.putAll(combineGroupMedia(groupMap, tmpVideoGroupMap));
                    LogUtil.time(TAG, "combineGroupMedia cost ", true);
                    allBucketIdList.clear();
                    allBucketIdList.addAll(imgBucketIdList);
                    for (String bucketId : videoBucketIdList) {
                        if (!TextUtils.isEmpty(bucketId) && !allBucketIdList.contains(bucketId)) {
                            allBucketIdList.add(bucketId);
                        }
                    }
                    callBack.onFullComplete();
                    LogUtil.time(TAG, "查找图片groupImageByBucketId", true);
                }
            });
        }
    }

    /**
     * 合并图片与视频分组，同一bucketId的相册合并文件列表
     */
    private Map<String, AlbumDirectory> combineGroupMedia(Map<String, AlbumDirectory> imageMap, Map<String, AlbumDirectory> videoMap) {
        // Returns the image map itself when the video map is null, and the video map itself when
        // the image map is null. When both are null, the result is an empty map.
        if (imageMap != null && videoMap == null) {
            return imageMap;
        }
        if (imageMap == null && videoMap != null) {
            return videoMap;
        }
        Map<String, AlbumDirectory> combineMap = new HashMap<>();
        if (imageMap != null) {
            // Buckets with an empty id are skipped in both passes.
            for (String bucketId : imageMap.keySet()) {
                if (TextUtils.isEmpty(bucketId)) {
                    continue;
                }
                AlbumDirectory imageDir = imageMap.get(bucketId);
                // videoMap cannot be null here, because the early returns already handle a null
                // video map paired with a non-null image map.
                if (videoMap.containsKey(bucketId)) {
                    AlbumDirectory videoDir = videoMap.get(bucketId);
                    if (imageDir == null && videoDir == null) {
                        continue;
                    }
                    if (imageDir == null) {
                        combineMap.put(bucketId, videoDir);
                        continue;
                    }
                    if (videoDir == null) {
                        combineMap.put(bucketId, imageDir);
                        continue;
                    }
                    // A bucket with both kinds becomes a new directory that takes the image side's
                    // name, path and cover and sums the two sizes, so 30 images plus 5 videos give
                    // 35. Its child list holds the images followed by the videos, and only the
                    // child list is set on it.
                    AlbumDirectory dir = new AlbumDirectory(imageDir.getDirName(),
                            imageDir.getDirSize() + videoDir.getDirSize(), imageDir.getDirPath(), imageDir.getCover());
                    List<FileBase> childFileList = new ArrayList<>();
                    if (imageDir.getChildFileList() != null) {
                        childFileList.addAll(imageDir.getChildFileList());
                    }
                    if (videoDir.getChildFileList() != null) {
                        childFileList.addAll(videoDir.getChildFileList());
                    }
                    dir.setChildFileList(childFileList);
                    combineMap.put(bucketId, dir);
                } else if (imageDir != null) {
                    combineMap.put(bucketId, imageDir);
                }
            }
            // The second pass adds video-only buckets and skips ids already merged or copied from
            // the image map.
            for (String bucketId : videoMap.keySet()) {
                if (TextUtils.isEmpty(bucketId) || combineMap.containsKey(bucketId)) {
                    continue;
                }
                combineMap.put(bucketId, videoMap.get(bucketId));
            }
        }
        return combineMap;
    }

    /**
     * 分组；根据bucketId获取一个相册包含的文件；
     */
    private void getAlbumListByIdThread(final Uri baseUri, final String bucketId, final Map<String, AlbumDirectory> groupMap, final boolean isFilterType, final OnBucketItemCallBack itemCallBack) {
        // Buckets with more than 500 files are read in pages on separate threads; smaller ones are
        // read on the calling thread and reported before this method returns. The test uses the
        // grouped count, so a bucket of exactly 500 files takes the single query.
        if (groupMap.containsKey(bucketId) && groupMap.get(bucketId) != null
                && groupMap.get(bucketId).getDirSize() > 500) {
            int dirSize = groupMap.get(bucketId).getDirSize();
            final List<FileBase> tempFileBases = new CopyOnWriteArrayList<>();
            int pageSize = 500;  //每页多少项
            // Paging example: 1200 files give ceil(1200/500) = 3 threads and a last page of 1200 %
            // 500 = 200, so the limits are 500 at offset 0, 500 at 500, and 200 at 1000.
            int threadNum = (int) Math.ceil(dirSize / (double) pageSize);
            //开多少线程且每个线程处理多少条
            int finalPageOffset;
            // Beyond ten pages, the thread count is capped at 10 and each page grows. 6003 files
            // give a pageSize of 600 and a last page of 600+3 = 603 at offset 5400; 6000 files
            // give 600 per thread with no remainder.
            if (threadNum > 10) {
                threadNum = 10;
                pageSize = dirSize / threadNum;
                finalPageOffset = dirSize % threadNum;
                if (finalPageOffset > 0) {
                    finalPageOffset = pageSize + finalPageOffset;
                }
            } else {
                //最后一个线程处理的条目数
                finalPageOffset = dirSize % pageSize;
            }
            final AtomicInteger threadCompleteCount = new AtomicInteger(0);
            LogUtil.time(TAG, "bucket超过大小多线程获取", false);
            LogUtil.i(TAG, "bucket超过大小开启多线程：" + threadNum);
            for (int i = 0; i < threadNum; i++) {
                int startPosition = i;
                // The last thread takes finalPageOffset rows, or a full page when the remainder is
                // zero; 1000 files, for example, give two pages of 500. Offsets always step by
                // pageSize.
                String sqlLimit = " limit " + (startPosition == (threadNum - 1) ? (finalPageOffset > 0 ? finalPageOffset : pageSize) : pageSize) +
                        " offset " + startPosition * pageSize;
                int finalThreadNum = threadNum;
                ThreadRunner.runInNewThread(new Runnable() {
                    @Override
                    public void run() {
                        List<FileBase> list = getAlbumListById(baseUri, bucketId, isFilterType, sqlLimit);
                        // Pages are appended to a copy-on-write list in whatever order the threads
                        // finish, so the combined list follows completion order rather than date
                        // order.
                        tempFileBases.addAll(list);
                        // The thread whose increment reaches the thread count finished last, and
                        // only that thread reports the bucket, passing the shared list.
                        if (threadCompleteCount.incrementAndGet() == finalThreadNum) {
                            LogUtil.time(TAG, "bucket超过大小多线程获取", true);
                            List<FileBase> allList = new ArrayList<FileBase>();
                            allList.addAll(tempFileBases);
                            if (itemCallBack != null) {
                                itemCallBack.onCall(bucketId, tempFileBases);
                            }
                        }
                    }
                });
            }
        } else {
            LogUtil.time(TAG, "根据bucket获取图片" + bucketId, false);
            // An empty paging string keeps the ascending modify-date order with no limit.
            List<FileBase> list = getAlbumListById(baseUri, bucketId, isFilterType, "");
            if (itemCallBack != null) {
                itemCallBack.onCall(bucketId, list);
            }
            LogUtil.time(TAG, "根据bucket获取图片" + bucketId, true);
        }
    }

    /**
     * Receives one bucket's files; groupMediaData counts these calls to tell when every bucket is
     * done.
     */
    public interface OnBucketItemCallBack {
        void onCall(String bucketId, List<FileBase> list);
    }

    /**
     * Reports progress of an image grouping: onCallCamera once the camera bucket's files are
     * loaded, and onCallFull once all buckets are. Both receive the same live map.
     */
    public interface OnBucketCallBack {
        /**
         * 相机图片加载完成；
         */
        void onCallCamera(Map<String, AlbumDirectory> groupMap);

        void onCallFull(Map<String, AlbumDirectory> groupMap);
    }

    public interface OnBucketCompleteCallBack {
        /**
         * 相机图片加载完成；
         */
        void onCameraComplete();

        void onFullComplete();
    }

    /**
     * 分组；根据bucketId获取一个相册包含的文件；
     */
    private List<FileBase> getAlbumListById(Uri baseUri, String bucketId, boolean isFilterType, String paging) {
        // Reads the files of one bucket, or of the whole table when bucketId is empty, as picture
        // entries. With isFilterType, only the newest four come back; otherwise paging, if given,
        // is appended to an ascending modify-date order. Query errors are logged, and whatever was
        // read so far is returned.
        List<FileBase> list = new ArrayList<FileBase>();
        String[] projections2 = {
                ImageColumns.DATA,
                ImageColumns.DISPLAY_NAME,
                ImageColumns.MIME_TYPE,
                ImageColumns._ID,
                ImageColumns.DATE_MODIFIED,
                ImageColumns.SIZE,
                ImageColumns.BUCKET_ID,
                ImageColumns.BUCKET_DISPLAY_NAME
        };
        // The bucket id is concatenated unquoted into the SQL, so it has to be the numeric value
        // read from BUCKET_ID.
        String selection = TextUtils.isEmpty(bucketId) ? null : ImageColumns.BUCKET_ID + "=" + bucketId;
        Cursor cursor = null;
        try {
            StringBuilder orderBy = new StringBuilder(ImageColumns.DATE_MODIFIED);
            if (isFilterType) {
                orderBy.append(" desc limit 4 ");
            } else if (!TextUtils.isEmpty(paging)) {
                orderBy.append(paging);
            }
            cursor = mContext.getApplicationContext().getContentResolver().query(baseUri,
                    projections2, selection, null, orderBy.toString());
            if (cursor != null) {
                // Deactivating and requerying re-runs the query once more before the rows are
                // read.
                cursor.deactivate();
                cursor.requery();
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    FileBase base = new FileBase();
                    base.setPath(cursor.getString(cursor.getColumnIndexOrThrow(ImageColumns.DATA)));
                    base.setName(cursor.getString(cursor.getColumnIndexOrThrow(ImageColumns.DISPLAY_NAME)));
                    LogUtil.d(TAG, "name: " + base.getName() + ", path: " + base.getPath());
                    base.setBucketId(cursor.getString(cursor.getColumnIndex(ImageColumns.BUCKET_ID)));
                    base.setFileType("local_picture");
                    //由于是local数据源，id用自己的md5即可？？
                    base.setId(MD5.getMD5String(base.getPath()));
                    base.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(ImageColumns.SIZE)));
                    base.setLastModifyTime(cursor.getLong(cursor.getColumnIndexOrThrow(ImageColumns.DATE_MODIFIED)) * 1000);
                    list.add(base);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.e(TAG, "query locimages error:" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    @SuppressLint("NewApi")
    private void groupImageByBucketId(Uri baseUri, final boolean isFilterType, final int filterType, final OnBucketCallBack onBucketCallBack) {
        LogUtil.time(TAG, "查找图片camera相册", false);
        HashMap<String, AlbumDirectory> groupMap = new HashMap<>();
        String[] projections2 = {
                ImageColumns.DATA,
                ImageColumns.DISPLAY_NAME,
                ImageColumns.MIME_TYPE,
                ImageColumns._ID,
                ImageColumns.DATE_MODIFIED,
                ImageColumns.SIZE,
                ImageColumns.BUCKET_ID ,
                ImageColumns.BUCKET_DISPLAY_NAME,
                "COUNT(*)" + " AS " + albumCount
        };
        // Absolute public DCIM path, passed below to isCameraPath as its name argument.
        String dcim = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getAbsolutePath();
        //group by取得分组后的-bucket_id，bucket_display_name name，bucket_id
        String selection = ImageColumns.SIZE + ">0) GROUP BY  (" + ImageColumns.BUCKET_ID;
        Cursor cursor = null;
        boolean grouped = false;
        try {
            // The selection closes the provider's WHERE parenthesis early, giving WHERE (size>0)
            // GROUP BY (bucket_id). Each row then stands for one bucket, with COUNT(*) under the
            // albumCount alias and the other columns taken from one of that bucket's rows.
            cursor = mContext.getApplicationContext().getContentResolver().query(baseUri,
                    projections2, selection, null, ImageColumns.DATE_MODIFIED + " desc");
            if (cursor != null && cursor.moveToFirst()) {
                String dataString, displayName, bucketId;

                long size;
                int dirImageCount = 0;
                do {
                    dataString = cursor.getString(cursor.getColumnIndexOrThrow(ImageColumns.DATA));
                    size = cursor.getLong(cursor.getColumnIndexOrThrow(ImageColumns.SIZE));
                    // A row whose sample file is missing on disk or empty is dropped entirely,
                    // together with its bucket's count.
                    if (TextUtils.isEmpty(dataString) || !FileUtil.isFileExist(dataString) || size <= 0) {
                        continue;
                    }
                    // Parses the bucket's file count from the alias column; a non-numeric value
                    // throws into the catch block below.
                    dirImageCount = Integer.valueOf(cursor.getString(cursor.getColumnIndex(albumCount)));
                    if (dirImageCount <= 0) {
                        continue;
                    }
                    FileBase base = new FileBase();
                    base.setPath(dataString);
                    displayName = cursor.getString(cursor.getColumnIndexOrThrow(ImageColumns
                            .DISPLAY_NAME));
                    // When DISPLAY_NAME is empty, the last path segment stands in, so /a/b/c.jpg
                    // gives c.jpg.
                    if (TextUtils.isEmpty(displayName) && !TextUtils.isEmpty(base.getPath())) {
                        String[] displayNames = dataString.split("/");
                        if (displayNames != null && displayNames.length > 0)
                            displayName = displayNames[displayNames.length - 1];
                    }
                    base.setName(displayName);
                    base.setFileType("local_picture");
                    //由于是local数据源，id用自己的md5即可？？
                    base.setId(MD5.getMD5String(base.getPath()));
                    base.setSize(size);
                    base.setLastModifyTime(cursor.getLong(cursor.getColumnIndexOrThrow(ImageColumns.DATE_MODIFIED)) * 1000);
                    bucketId = cursor.getString(cursor.getColumnIndex(ImageColumns.BUCKET_ID));
                    //统一文件夹名字
                    displayName = cursor.getString(cursor.getColumnIndex(ImageColumns.BUCKET_DISPLAY_NAME));
                    if ("我的相机".equals(displayName)) {
                        displayName = CAMERA;
                    }
                    if ("屏幕截图".equals(displayName)) {
                        displayName = "Screenshot";
                    }
                    // Takes the parent folder, for example /a/b for /a/b/c.jpg. The first bucket
                    // id seen for a folder is kept, so updateFileUploadSuccess can map a file path
                    // to its bucket; this class never clears the map.
                    String fileParent = cursor.getString(cursor.getColumnIndex(ImageColumns.DATA)).substring(0, base.getPath().lastIndexOf("/"));
                    if (!dirBucketIdMap.containsKey(fileParent)) {
                        dirBucketIdMap.put(fileParent, bucketId);
                    }
                    /*过滤缓存的图片 */
                    String dirPath = fileParent;
                    // With the auto-backup filter, folders whose path contains DCIM or dcim
                    // followed by one fixed subfolder name are left out.
                    if (FILTER_TYPE_ALBUM_AUTOBACKUP == filterType
                            && (dirPath.contains("DCIM" + File.separator + "和彩云")
                            || dirPath.contains("dcim" + File.separator + "和彩云"))) {
                        continue;
                    }
                    //过滤以 . 打头的文件
                    if (!TextUtils.isEmpty(base.getName()) && base.getName().startsWith(".")) {
                        continue;
                    }

                    LogUtil.i(TAG, "displayName = " + displayName + ", dirImageCount = " + dirImageCount);
                    //DCIM  相机  我的相机  Camera
                    if (groupMap.get(bucketId) == null) {
                        // Only the first new bucket of a search gives the latestDirectoryID album
                        // its cover, and only if that album is already present.
                        if (!setLatest && isFilterType && groupMap.get(latestDirectoryID) != null) {
                            groupMap.get(latestDirectoryID).setCover(base);
                            setLatest = true;
                        }
                        String filePath = base.getPath().substring(0, base.getPath().lastIndexOf("/"));
                        // Camera and non-camera buckets both go to the front of imgBucketIdList,
                        // so the list ends up in reverse cursor order. The two branches differ
                        // only in whether the camera album id may change.
                        if (isCameraPath(filePath, displayName)) {
                            if (!imgBucketIdList.contains(bucketId)) {
                                imgBucketIdList.add(0, bucketId);
                            }
                            // The camera id moves only when getPoint ranks the folder above
                            // cameraIdPoint: after a DCIM folder (2), a Camera folder (5) takes
                            // over, but a later priority-3 folder does not. This class never
                            // lowers cameraIdPoint, so the choice carries across searches.
                            if (isCameraPath(filePath, dcim) || TextUtils.isEmpty(cameraAlbumId)) {
                                int newPoint = getPoint(filePath);
                                if (newPoint > cameraIdPoint) {
                                    cameraIdPoint = newPoint;
                                    cameraAlbumId = bucketId;
                                }
                            }
                        } else {
                            if (!imgBucketIdList.contains(bucketId)) {
                                imgBucketIdList.add(0, bucketId);
                            }
                        }
                        // A new directory starts with the grouped count as its size and this file
                        // as its cover; its folder path is this file's parent.
                        groupMap.put(bucketId, new AlbumDirectory(displayName, dirImageCount, dirPath, base));
                    } else {
                        // A repeated bucket id only adds its count to the existing directory.
                        groupMap.get(bucketId).addDirSize(dirImageCount);
                        continue;
                    }
                } while (cursor.moveToNext());
            }
            LogUtil.time(TAG, "查找图片对bucket打包", false);
            // Setting this before the hand-off means a failure inside groupMediaData does not also
            // call onCallFull from the catch block.
            grouped = true;
            groupMediaData(baseUri, groupMap, onBucketCallBack);
            LogUtil.time(TAG, "查找图片对bucket打包", true);

        } catch (Exception e) {
            LogUtil.e(TAG, "搜索文件目录结构异常（image）");
            e.printStackTrace();
            if (!grouped) {
                onBucketCallBack.onCallFull(groupMap);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            LogUtil.d(TAG, "搜索图片完成");
        }
    }

    /**
     * True when the folder, lowercased, is in FileUtil's camera path list, equals the SD-card
     * camera path ignoring case, or the name is camera in any case. The list lookup lowercases the
     * folder, so it matches lowercase entries only, and empty paths skip both path checks.
     */
    private boolean isCameraPath(String filePath, String displayName) {
        return (!StringUtil.isNullOrEmpty(filePath) && FileUtil.getCameraPath().contains(filePath.toLowerCase())) ||
                (!StringUtil.isNullOrEmpty(filePath) && FileUtil.getSdcardCameraPath().equalsIgnoreCase(filePath)) ||
                (displayName != null && CAMERA.toLowerCase().equals(displayName.toLowerCase()));
    }

    /**
     * Ranks a folder for the camera album choice by an exact, case-insensitive match against the
     * four named camera paths. Any other folder scores 1, so it can win only while cameraIdPoint
     * is still 0.
     */
    private static int getPoint(String path){
        return FileUtil.getCameraPath(CAMERA).equalsIgnoreCase(path) ?5
                : FileUtil.getCameraPath("我的相机").equalsIgnoreCase(path) ? 4
                : FileUtil.getCameraPath("相机").equalsIgnoreCase(path) ? 3
                : FileUtil.getCameraPath("DCIM").equalsIgnoreCase(path) ?2
                : 1;
    }

    /**
     * group by查找结果
     */
    private void groupMediaData(Uri baseUri, final HashMap<String, AlbumDirectory> groupMap, final OnBucketCallBack onBucketCallBack) {
        if (groupMap == null) {
            return;
        }

        final Set<String> keySet = groupMap.keySet();
        if (keySet.size() <= 0) {
            onBucketCallBack.onCallFull(groupMap);
        } else {
            //相机置为第一个
            List<String> bucketList = new ArrayList<>();
            // Queues the camera bucket first, so its files load and onCallCamera fires before the
            // other buckets are processed.
            for (String bucketId : keySet) {
                if (bucketId.equals(cameraAlbumId)) {
                    bucketList.add(0, bucketId);
                } else {
                    bucketList.add(bucketId);
                }
            }
            // Callbacks may come from worker threads. The counter is held in an array so the
            // anonymous class can update it, and the synchronized onCall serializes those updates.
            final int[] keyIndex = {0};
            OnBucketItemCallBack callBack = new OnBucketItemCallBack() {
                @Override
                public synchronized void onCall(String bucketId, List<FileBase> list) {
                    AlbumDirectory dir = groupMap.get(bucketId);
                    if (list != null && dir != null) {
                        dir.setChildFileList(list);
                        // Uses the first four files as thumbnails; subList returns a view backed
                        // by the file list, not a copy.
                        if (list.size() >= 4) {
                            dir.setChildThumbnailList(list.subList(0, 4));
                        } else {
                            dir.setChildThumbnailList(list);
                        }
                    }
                    if (bucketId.equals(cameraAlbumId)){
                        OnBucketCallBack onBucketCameraCallBack;
                        onBucketCameraCallBack = onBucketCallBack;
                        onBucketCameraCallBack.onCallCamera(groupMap);
                        LogUtil.time(TAG, "根据bucket获取图片" + bucketId, true);
                    }
                    keyIndex[0]++;
                    // onCallFull fires after one report per bucket; when large buckets are
                    // involved, it runs on whichever worker finished last.
                    if (keyIndex[0] == keySet.size()) {

                        OnBucketCallBack onBucketFullCallBack;
                        onBucketFullCallBack = onBucketCallBack;
                        onBucketFullCallBack.onCallFull(groupMap);
                        LogUtil.time(TAG, "根据bucket获取图片" + bucketId, true);
                    }

                }
            };
            // Small buckets report synchronously inside this loop, so callbacks can run before
            // later buckets are even started.
            for (String bucketId : bucketList) {
                LogUtil.time(TAG, "根据bucket获取图片" + bucketId, false);
                getAlbumListByIdThread(baseUri, bucketId, groupMap, false, callBack);
            }
        }
    }

    /**
     * group by后封装查询结果，同步
     * 通过bucketId分组
     */
    private void groupMediaData(HashMap<String, AlbumDirectory> groupMap, List<FileBase> list) {
        if (groupMap == null || list == null) {
            return;
        }
        if (list.isEmpty()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            FileBase base = list.get(i);
            if (base == null || TextUtils.isEmpty(base.getBucketId())) {
                continue;
            }
            String bucketId = base.getBucketId();
            if (groupMap.containsKey(bucketId)) {
                AlbumDirectory dir = groupMap.get(bucketId);
                if (dir != null) {
                    if (dir.getChildFileList() == null) {
                        dir.setChildFileList(new ArrayList<FileBase>());
                    }
                    dir.getChildFileList().add(base);
                    if (dir.getChildThumbnailList() == null) {
                        dir.setChildThumbnailList(new ArrayList<FileBase>());
                    }
                    //封面
                    if (dir.getChildThumbnailList().size() < 4) {
                        dir.getChildThumbnailList().add(base);
                    }
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private Map<String, AlbumDirectory> groupVideoByBucketId(Uri baseUri, final boolean isFilterType, final int filterType) {
        Uri baseUri2 = QUERY_URI;
        HashMap<String, AlbumDirectory> groupMap = new HashMap<>();
        String[] projections2 = {
                VideoColumns.DATA,
                VideoColumns.DISPLAY_NAME,
                VideoColumns.MIME_TYPE,
                VideoColumns._ID,
                VideoColumns.DATE_MODIFIED,
                VideoColumns.SIZE,
                VideoColumns.BUCKET_ID ,
                VideoColumns.BUCKET_DISPLAY_NAME,
                "COUNT(*)" + " AS " + albumCount
        };
        String selection = getVideoSel();
        String dcim = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getAbsolutePath();
        Cursor cursor = null;
        try {
            cursor = mContext.getApplicationContext().getContentResolver().query(baseUri2,
                    projections2, selection, null, VideoColumns.DATE_MODIFIED + " desc");
            String dataString, displayName, bucketId;
            int count = 0;
            if (cursor != null && cursor.moveToFirst()) {
                do {

                    dataString = cursor.getString(cursor.getColumnIndexOrThrow(VideoColumns.DATA));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(VideoColumns.SIZE));
                    if (TextUtils.isEmpty(dataString) || !FileUtil.isFileExist(dataString)
                            || size <= 0) {
                        continue;
                    }
                    FileBase base = new FileBase();
                    base.setPath(dataString);
                    base.setName(cursor.getString(cursor.getColumnIndexOrThrow(VideoColumns.DISPLAY_NAME)));
                    base.setFileType("local_video");
                    //由于是local数据源，id用自己的md5即可？？
                    base.setId(MD5.getMD5String(base.getPath()));
                    base.setSize(size);
                    base.setLastModifyTime(cursor.getLong(cursor.getColumnIndexOrThrow(VideoColumns.DATE_MODIFIED)) * 1000);
                    bucketId = cursor.getString(cursor.getColumnIndex(VideoColumns.BUCKET_ID));

                    //统一文件夹名字
                    displayName = cursor.getString(cursor.getColumnIndex(VideoColumns.BUCKET_DISPLAY_NAME));
                    // Only the localized camera name is unified for videos; screenshot folders
                    // keep their own name.
                    if ("我的相机".equals(displayName)) {// 统一为Camera
                        displayName = CAMERA;
                    }
                    // Video folders feed the same folder-to-bucket map, and whichever pass sees a
                    // folder first keeps its id.
                    String fileParent = cursor.getString(cursor.getColumnIndex(VideoColumns.DATA)).substring(0, base.getPath().lastIndexOf("/"));
                    if (!dirBucketIdMap.containsKey(fileParent)) {
                        dirBucketIdMap.put(fileParent, bucketId);
                    }
                    /*过滤缓存的视频*/
                    String dirPath = fileParent;
                    if (FILTER_TYPE_ALBUM_AUTOBACKUP == filterType
                            && (dirPath.contains("DCIM" + File.separator + "和彩云")
                            || dirPath.contains("dcim" + File.separator + "和彩云"))) {
                        continue;
                    }
                    //DCIM  相机  我的相机  Camera
                    if (groupMap.get(bucketId) == null) {
                        if (!setLatest && isFilterType && groupMap.get(latestDirectoryID) != null) {
                            groupMap.get(latestDirectoryID).setCover(base);
                            setLatest = true;
                        }
                        String filePath = base.getPath().substring(0, base.getPath().lastIndexOf("/"));
                        // Applies the same camera classification and priority rule as the image
                        // grouping, but adds ids to videoBucketIdList.
                        if (isCameraPath(filePath, displayName)) {
                            if (!videoBucketIdList.contains(bucketId)) {
                                videoBucketIdList.add(0, bucketId);
                            }
                            if (isCameraPath(filePath, dcim) || TextUtils.isEmpty(cameraAlbumId)) {
                                int newPoint = getPoint(filePath);
                                if (newPoint > cameraIdPoint) {
                                    cameraIdPoint = newPoint;
                                    cameraAlbumId = bucketId;
                                }
                            }
                        } else {
                            if (!videoBucketIdList.contains(bucketId)) {
                                videoBucketIdList.add(0, bucketId);
                            }
                        }
                        // Each video directory starts with empty child and thumbnail lists, which
                        // the distribution step below appends to.
                        AlbumDirectory ad = new AlbumDirectory(displayName, Integer.valueOf(cursor.getString(cursor.getColumnIndex(albumCount))), dirPath, base);
                        ad.setChildThumbnailList(new ArrayList<FileBase>());
                        ad.setChildFileList(new ArrayList<FileBase>());
                        groupMap.put(bucketId, ad);
                    } else {
                        groupMap.get(bucketId).addDirSize(Integer.valueOf(cursor.getString(cursor.getColumnIndex(albumCount))));
                    }
                    // Running total over all buckets, read only by the log line that follows.
                    count += Integer.parseInt(cursor.getString(cursor.getColumnIndex("count")));
                    Log.e("search loc", dataString + "  count " + count + "  bucketId " + bucketId);
                } while (cursor.moveToNext());

            }
            LogUtil.time(TAG, "打包视频bucketId", false);
            // Loads all videos at once rather than per bucket: a null bucket id drops the bucket
            // filter, and the result is spread over the grouped buckets below. Files whose bucket
            // was filtered out find no directory and are dropped.
            List<FileBase> list = getVideoListById(baseUri2, null, false);
            LogUtil.time(TAG, "打包视频bucketId", true);
            groupMediaData(groupMap, list);

        } catch (Exception e) {
            LogUtil.e(TAG, "搜索文件目录结构异常（video）");
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            LogUtil.d(TAG, "搜索视频完成");
        }
        return groupMap;
    }

    /**
     * 根据bucketId获取视频列表
     */
    @SuppressLint("NewApi")
    private List<FileBase> getVideoListById(Uri baseUri, String bucketId, boolean isFilterType) {
        Uri baseUri2 = QUERY_URI;
        List<FileBase> list = new ArrayList<FileBase>();
        String[] projections2 = {
                VideoColumns.DATA,
                VideoColumns.DISPLAY_NAME,
                VideoColumns.MIME_TYPE,
                VideoColumns._ID,
                VideoColumns.DATE_MODIFIED,
                VideoColumns.SIZE,
                VideoColumns.DURATION,
                VideoColumns.BUCKET_ID,
                VideoColumns.BUCKET_DISPLAY_NAME
        };
        String selection = "(" + getVideoSel2() + ")" + (TextUtils.isEmpty(bucketId) ? "" : " and  " + VideoColumns.BUCKET_ID + "=" + bucketId);
        Cursor cursor = null;
        try {
            String orderBy = VideoColumns.DATE_MODIFIED;
            if (isFilterType) {
                orderBy += " desc limit 4 ";
            }
            cursor = mContext.getApplicationContext().getContentResolver().query(baseUri2,
                    projections2, selection, null, orderBy);
            if (cursor != null) {
                cursor.deactivate();
                cursor.requery();
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    FileBase base = new FileBase();
                    base.setPath(cursor.getString(cursor.getColumnIndexOrThrow(VideoColumns.DATA)));
                    base.setName(cursor.getString(cursor.getColumnIndexOrThrow(VideoColumns.DISPLAY_NAME)));
                    base.setBucketId(cursor.getString(cursor.getColumnIndex(VideoColumns.BUCKET_ID)));
                    base.setFileType("local_video");
                    //由于是local数据源，id用自己的md5即可？？
                    base.setId(MD5.getMD5String(base.getPath()));
                    base.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(VideoColumns.SIZE)));
                    base.setLastModifyTime(cursor.getLong(cursor.getColumnIndexOrThrow(VideoColumns.DATE_MODIFIED)) * 1000);
                    base.setDuration(cursor.getLong(cursor.getColumnIndex(VideoColumns.DURATION)));
                    list.add(base);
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
     * Returns a new list holding the current date groups; the group objects are shared, so changes
     * to them show in later reads.
     */
    public List<LocDirectoryImage> getTimesImage() {
        List<LocDirectoryImage> list = new ArrayList<LocDirectoryImage>();
        list.addAll(dateTimeImages);
        return list;
    }

    /**
     * Clears the handler's pending callbacks and messages before unregistering it, so nothing
     * already queued for it is delivered afterwards.
     */
    public void removeHandler(Handler handler) {
        if (handlers.contains(handler)) {
            handler.removeCallbacksAndMessages(null);
            handlers.remove(handler);
        }
    }

    /**
     * Posts the code to every registered handler, not only the one passed in; the passed handler
     * only supplies its toString() as obj. The catch block sits outside the loop, so an exception
     * ends the loop and later handlers miss the message.
     */
    protected void sendMessage(Handler handler, int msg) {
        try {
            for (Handler mHandler : handlers) {
                if (mHandler != null) {
                    Message message = mHandler.obtainMessage();
                    message.what = msg;
                    if (handler != null) {
                        message.obj = handler.toString();
                    }
                    message.sendToTarget();
                }
            }
        } catch (Exception exceptione) {
            exceptione.printStackTrace();
        }
    }

    /**
     * Performs the same fan-out with a bundle attached; the same Bundle instance goes on every
     * message.
     */
    protected void sendMessage(Handler handler, int msg, Bundle bundle) {
        try {
            for (Handler mHandler : handlers) {
                if (mHandler != null) {
                    Message message = mHandler.obtainMessage();
                    message.what = msg;
                    message.setData(bundle);
                    if (handler != null) {
                        message.obj = handler.toString();
                    }
                    message.sendToTarget();
                }
            }
        } catch (Exception exceptione) {
            exceptione.printStackTrace();
        }
    }

    /**
     * These getters return the live maps and lists, not copies: callers see later searches'
     * contents, and any change they make alters this object's state.
     */
    public Map<String, AlbumDirectory> getAllGroupMap() {
        return allGroupMap;
    }

    public Map<String, AlbumDirectory> getImageGroupMap() {
        return imageGroupMap;
    }

    public Map<String, AlbumDirectory> getVideoGroupMap() {
        return videoGroupMap;
    }

    public List<String> getAllBucketIdList() {
        return allBucketIdList;
    }

    public List<String> getImgBucketIdList() {
        return imgBucketIdList;
    }

    public List<String> getVideoBucketIdList() {
        return videoBucketIdList;
    }

    /**
     * Refreshes backup flags for every bucket in the current image and video maps.
     */
    private void checkUploadState(Handler handler) {
        checkUploadState(handler, null, false);
    }

    /**
     * @Description: 匹配上传状态
     */
    private void checkUploadState(Handler handler, List<String> bucketIdList, boolean isImportantList) {
        // Flags are checked on shallow copies of the maps. The AlbumDirectory and FileBase objects
        // are shared, so setUpload changes the live entries while iteration runs over a snapshot
        // of the keys; putAll then writes the same entries back.
        long startTime = SystemClock.currentThreadTimeMillis();
        Map<String, AlbumDirectory> imageGroupMapTemp = new HashMap<>(imageGroupMap);
        checkUpload(imageGroupMapTemp, bucketIdList, isImportantList);
        Map<String, AlbumDirectory> videoGroupMapTemp = new HashMap<>(videoGroupMap);
        checkUpload(videoGroupMapTemp, bucketIdList, isImportantList);
        imageGroupMap.putAll(imageGroupMapTemp);
        videoGroupMap.putAll(videoGroupMapTemp);

        long endTime = SystemClock.currentThreadTimeMillis();
        LogUtil.i(TAG, "checkUpload cost =" + (endTime - startTime));
        // The finished broadcast and message 536870998 go out on every call, including the
        // camera-only pass and the pass over the rest, so listeners get several notifications per
        // search.
        LocalBroadcastManager.getInstance(mContext)
                .sendBroadcast(new Intent(ALBUM_DIRECTORY_SEARCH_FINISH));
        if (handler != null) {
            sendMessage(handler,
                    536870998);
        }
    }

    /**
     * Sets the backup flag of each file in the selected buckets. A null or empty bucketIdList
     * selects every bucket; with isImportantList true the listed ids are skipped, and with false
     * only the listed ids are checked. For ids [c] over buckets a, b and c, true checks a and b,
     * while false checks only c. The method is synchronized on this object.
     */
    private synchronized void checkUpload(Map<String, AlbumDirectory> groupMapTemp, List<String> bucketIdList, boolean isImportantList) {
        if (groupMapTemp == null || groupMapTemp.isEmpty()) {
            return;
        }
        for (String key : groupMapTemp.keySet()) {
            if (key == null) {
                continue;
            }
            if (bucketIdList != null && bucketIdList.size() > 0) {
                if (isImportantList && bucketIdList.contains(key)) {
                    continue;
                }
                if (!isImportantList && !bucketIdList.contains(key)) {
                    continue;
                }
            }
            AlbumDirectory albumDirectory = groupMapTemp.get(key);
            if (albumDirectory != null) {
                List<FileBase> childFileList = albumDirectory.getChildFileList();
                if (childFileList == null) {
                    continue;
                }
                for (FileBase fileBase : childFileList) {
                    boolean isUpload = LocImagesAndVideosManager.isMediaBackedUp(mContext, fileBase.getPath());
                    fileBase.setUpload(isUpload);
                }
            }
        }
    }

    /**
     * 将指定路径的文件标记为已上传，返回更新的数量
     */
    public int updateFileUploadSuccess(String path) {
        // Finds the bucket through the file's parent folder in dirBucketIdMap, so /a/b/c.jpg looks
        // up /a/b. It then searches for the exact path in the combined map, the image map and the
        // video map in that order, stopping at the first match, so the result is 0 or 1. A path
        // with no slash, or a folder never grouped, returns 0.
        int succssIndex = 0;
        if (TextUtils.isEmpty(path) || !path.contains("/")) {
            return succssIndex;
        }
        String pathParent = path.substring(0, path.lastIndexOf("/"));

        //先在全部相册中查找
        if (allGroupMap.size() > 0 && dirBucketIdMap.containsKey(pathParent)) {
            String bucketId = dirBucketIdMap.get(pathParent);
            if (!TextUtils.isEmpty(bucketId) && allGroupMap.get(bucketId) != null && allGroupMap.get(bucketId).getChildFileList() != null) {
                for (FileBase fileBase : allGroupMap.get(bucketId).getChildFileList()) {
                    if (fileBase.getPath().equals(path)) {
                        fileBase.setUpload(true);
                        succssIndex++;
                        break;
                    }
                }
            }
        }
        // A combined map built from the current image and video maps holds the same FileBase
        // objects, so one update there shows through all three maps.
        if (succssIndex > 0) {
            return succssIndex;
        }

        //再在图片相册中查找
        if (imageGroupMap.size() > 0 && dirBucketIdMap.containsKey(pathParent)) {
            String bucketId = dirBucketIdMap.get(pathParent);
            if (!TextUtils.isEmpty(bucketId) && imageGroupMap.get(bucketId) != null && imageGroupMap.get(bucketId).getChildFileList() != null) {
                for (FileBase fileBase : imageGroupMap.get(bucketId).getChildFileList()) {
                    if (fileBase.getPath().equals(path)) {
                        fileBase.setUpload(true);
                        succssIndex++;
                        break;
                    }
                }
            }
        }
        if (succssIndex > 0) {
            return succssIndex;
        }

        //最后在视频相册中查找
        if (videoGroupMap.size() > 0 && dirBucketIdMap.containsKey(pathParent)) {
            String bucketId = dirBucketIdMap.get(pathParent);
            if (!TextUtils.isEmpty(bucketId) && videoGroupMap.get(bucketId) != null && videoGroupMap.get(bucketId).getChildFileList() != null) {
                for (FileBase fileBase : videoGroupMap.get(bucketId).getChildFileList()) {
                    if (fileBase.getPath().equals(path)) {
                        fileBase.setUpload(true);
                        succssIndex++;
                        break;
                    }
                }
            }
        }
        return succssIndex;
    }
}
