/*
 * Groups local image and video files into date-titled sections for a backup screen, in two views:
 * every file, and only files not yet uploaded. searchLocMediaDir stores the media filter and
 * starts a scan in LocImagesAndVideosManager. getAlbumId and getImagesByAlbumId then read that
 * manager's directory map for the same filter to pick an album and copy its files. convertInfo
 * stamps each file's createTime from its last-modified time, sorts ascending and walks the list
 * from the end, so sections come out newest first. Results are kept in fields and pushed through
 * ConvertInfoCallBack; the not-uploaded view is built on a separate thread guarded by a generation
 * counter.
 */
package com.chinamobile.mcloud.client.ui.backup.locimg.base;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.fileManager.LocImagesAndVideosManager;
import com.chinamobile.mcloud.client.logic.model.AlbumDirectory;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.BackupLocInfo;
import com.chinamobile.mcloud.client.utils.CheckUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class BaseMediaDataManager {

    private static final String TAG = "BaseMediaDataManager";
    private Context context;
    private Handler handler;
    /**
     * Replaced by a new list on each convert, but in the over-300 path the same list is handed out
     * first and then extended by the second pass.
     */
    private List<BackupLocInfo> allDatum = new ArrayList<>();
    private List<BackupLocInfo> notUploadDatum = new ArrayList<>();
    /**
     * Stays 0 until searchLocMediaDir sets it; every directory lookup below is keyed by this
     * value.
     */
    private int localMediaFilter;
    /**
     * Bumped on every convert call; background work compares its captured value with this so that
     * results from a superseded call are dropped instead of overwriting newer ones.
     */
    private final AtomicInteger convertGeneration = new AtomicInteger();

    public BaseMediaDataManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * 文件分类
     *
     * @param datum     result
     * @param locations datum
     * @return result list
     */
    @NonNull
    private List<BackupLocInfo> classifyDatum(List<BackupLocInfo> datum, List<FileBase> locations) {
        // Appends to datum rather than replacing it, so calling this twice on adjacent slices
        // continues the same grouping; the loop runs from the last index because locations is
        // sorted ascending.
        LogUtil.i(TAG, "classifyDatum");

        for (int i = locations.size() - 1; i >= 0; i--) {
            FileBase item = locations.get(i);
            handleItem(item, datum);
        }
        return datum;
    }

    /**
     * 备份项分类
     *
     * @param datum     result
     * @param locations datum
     * @return result list
     */
    @NonNull
    private List<BackupLocInfo> classifyNotUploadDatum(List<BackupLocInfo> datum, List<FileBase> locations) {
        LogUtil.i(TAG, "classifyNotUploadDatum");
        // Same walk as classifyDatum but skips uploaded items, so a date that only has uploaded
        // files gets no section here.
        for (int i = locations.size() - 1; i >= 0; i--) {
            FileBase item = locations.get(i);
            if (!item.isUpload()) {
                handleItem(item, datum);
            }
        }
        return datum;
    }

    /**
     * Returns the first id, in list order, whose directory exists and has a non-empty child list
     * according to CheckUtil; returns null if none qualify or the list is unavailable.
     */
    private String getAvailableId(List<String> idList) {
        String result = null;
        if (CheckUtil.isAvailable(idList)) {
            for (String id : idList) {
                AlbumDirectory albumDirectory = LocImagesAndVideosManager.getInstance().getDirectoryMap(localMediaFilter).get(id);
                if (albumDirectory != null && CheckUtil.isAvailable(LocImagesAndVideosManager.getInstance().getDirectoryMap(localMediaFilter).get(id).getChildFileList())) {
                    result = id;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * A null file yields an empty string; otherwise the last-modified time is converted by
     * DateUtil.getDateToS.
     */
    private String getModifiedCreateTime(FileBase fileBase) {
        String modifyCreatTime = "";
        if (fileBase == null) {
            return modifyCreatTime;
        }

        return DateUtil.getDateToS(fileBase.getLastModifyTime());
    }

    /**
     * 处理item
     *
     * @param item   item
     * @param result result
     */
    private void handleItem(FileBase item, List<BackupLocInfo> result) {
        // Files with no create time all share one fixed placeholder title, so they form a single
        // section.
        String createTime = item.getCreateTime();
        if (TextUtils.isEmpty(createTime)) {
            createTime = "神秘时间";
        } else {
            createTime = DateUtil.formatMomentDate(createTime);
        }
        BackupLocInfo last = null;
        if (result.size() > 0) {
            last = result.get(result.size() - 1);
        }

        // Only the most recent section is checked, so items must arrive grouped by title; the
        // descending walk over sorted times ensures this. A section's backUpEnable ends up true if
        // any of its files is not uploaded.
        if (last != null && TextUtils.equals(createTime, last.title)) {
            last.locList.add(item);
            if (!item.isUpload()) {
                last.backUpEnable = true;
            }
        } else {
            BackupLocInfo info = new BackupLocInfo();
            info.title = createTime;
            info.backUpEnable = !item.isUpload();
            info.locList = new ArrayList<>();
            info.locList.add(item);
            result.add(info);
        }
    }

    /**
     * 设置 createTime
     *
     * @param locations datum
     */
    private void setCreateTime(List<FileBase> locations) {
        // Overwrites each file's own createTime with the modified time, so after a convert the
        // field no longer holds what it held before.
        LogUtil.i(TAG, "setCreateTime");
        if (locations != null && !locations.isEmpty()) {
            for (FileBase fileBase : locations) {
                String modifyCreatTime = getModifiedCreateTime(fileBase);
                fileBase.setCreateTime(modifyCreatTime);
            }
        }
    }

    /**
     * 数据转换
     *
     * @param locations datum
     */
    public void convertInfo(List<FileBase> locations, boolean isSingle, ConvertInfoCallBack convertInfoCallBack) {
        LogUtil.i(TAG, "convertInfo");
        // Taken before any work so that even the empty-input return below invalidates background
        // jobs still running from an earlier call.
        final int generation = convertGeneration.incrementAndGet();
        if (locations == null || locations.isEmpty()) {
            allDatum = new ArrayList<>();
            notUploadDatum = new ArrayList<>();
            if (convertInfoCallBack != null) {
                // Receives a fresh empty list; onCallNoBackUp is not called on this path.
                convertInfoCallBack.onCall(new ArrayList<>());
            }
            return;
        }

        LogUtil.i(TAG, "bases size: " + locations.size());

        setCreateTime(locations);

        // for sort
        Collections.sort(locations, new Comparator<FileBase>() {
            @Override
            public int compare(FileBase o1, FileBase o2) {
                // 一定不能删除o1 与 o2 的顺序
                int compareResult = o1.getCreateTime().compareTo(o2.getCreateTime());
                if (compareResult == 0) {
                    return o1.getId().compareTo(o2.getId());
                } else {
                    return compareResult;
                }
            }
        });

        List<BackupLocInfo> result = new ArrayList<>();
        List<BackupLocInfo> notUploadResult = new ArrayList<>();

        if (isSingle) {
            // Large single-album lists are shown in two steps: for 1000 files the newest 300
            // (indices 700 to 999) go out first, then indices 0 to 699 are appended to the same
            // result and delivered again.
            if (locations.size() > 300) {
                //先加载 300 条
                ThreadRunner.runInNewThread(() -> {
                    classifyNotUploadDatum(notUploadResult, locations.subList(locations.size() - 300, locations.size()));
                    // Checked after each step, so a newer convert can stop this thread between the
                    // first and second batch.
                    if (generation != convertGeneration.get()) {
                        return;
                    }
                    notUploadDatum = notUploadResult;
                    if (convertInfoCallBack != null) {
                        convertInfoCallBack.onCallNoBackUp(notUploadDatum);
                    }

                    // Continues into notUploadResult, so a section at the boundary whose title
                    // matches the last one from the first batch is extended rather than
                    // duplicated.
                    classifyNotUploadDatum(notUploadResult, locations.subList(0, locations.size() - 300));
                    if (generation != convertGeneration.get()) {
                        return;
                    }
                    notUploadDatum = notUploadResult;
                    if (convertInfoCallBack != null) {
                        convertInfoCallBack.onCallNoBackUp(notUploadDatum);
                    }
                });

                // Runs on the caller's thread while the not-uploaded lists are built in the
                // background, so onCall and onCallNoBackUp may arrive in either order and on
                // different threads.
                classifyDatum(result, locations.subList(locations.size() - 300, locations.size()));
                allDatum = result;
                if (convertInfoCallBack != null) {
                    convertInfoCallBack.onCall(allDatum);
                }

                // The second onCall passes the same list object as the first, now holding every
                // section.
                classifyDatum(result, locations.subList(0, locations.size() - 300));
                allDatum = result;
                if (convertInfoCallBack != null) {
                    convertInfoCallBack.onCall(allDatum);
                }
                return;
            }
        }

        // Reached for non-single calls and for single calls of 300 files or fewer; the full list
        // is grouped in one pass.
        classifyDatum(result, locations);
        allDatum = result;
        if (convertInfoCallBack != null) {
            convertInfoCallBack.onCall(allDatum);
        }

        ThreadRunner.runInNewThread(() -> {
            classifyNotUploadDatum(notUploadResult, locations);
            if (generation != convertGeneration.get()) {
                return;
            }
            notUploadDatum = notUploadResult;
            if (convertInfoCallBack != null) {
                convertInfoCallBack.onCallNoBackUp(notUploadDatum);
            }
        });
    }

    /**
     * Prefers the camera album when its directory has files; otherwise falls back to the first id
     * in the filter's id list with files, or null when that list is null or empty.
     */
    public String getAlbumId() {
        LogUtil.i(TAG, "getAlbumId");
        LogUtil.i(TAG, "localMediaFilter: " + localMediaFilter);
        String cameraAlbumId = LocImagesAndVideosManager.getInstance().getCameraAlbumId();
        List<String> idList = LocImagesAndVideosManager.getInstance().getIdList(localMediaFilter);
        if (idList == null || idList.isEmpty()) {
            return null;
        } else if (LocImagesAndVideosManager.getInstance().getDirectoryMap(localMediaFilter).get(cameraAlbumId) != null
                && CheckUtil.isAvailable(LocImagesAndVideosManager.getInstance().getDirectoryMap(localMediaFilter).get(cameraAlbumId).getChildFileList())) {
            LogUtil.i(TAG, "cameraAlbumId: " + cameraAlbumId);
            return cameraAlbumId;
        } else {
            return getAvailableId(idList);
        }
    }

    /**
     * Returns the field itself, not a copy; its contents are whatever the latest convert produced.
     */
    public List<BackupLocInfo> getAllDatum() {
        return allDatum;
    }

    /**
     * 根据相册 ID 查询该相册下的文件列表
     *
     * @param albumId id
     * @return infos
     */
    public List<BackupLocInfo> getImages(String albumId) {
        LogUtil.i(TAG, "getImages: " + albumId);
        // Uses the synchronous convertInfo, so both stored views are rebuilt before this returns.
        return convertInfo(getImagesByAlbumId(albumId));
    }

    /**
     * 根据相册 ID 查询该相册下的文件列表
     *
     * @param albumId id
     * @return list
     */
    public List<FileBase> getImagesByAlbumId(String albumId) {
        // Returns a new list on every path, so sorting it in convertInfo leaves the directory's
        // own child list order untouched; an unknown album or a null id list gives an empty list.
        LogUtil.i(TAG, "getImagesByAlbumId: " + albumId);
        LogUtil.i(TAG, "localMediaFilter: " + localMediaFilter);
        if (LocImagesAndVideosManager.getInstance().getIdList(localMediaFilter) == null
                || LocImagesAndVideosManager.getInstance().getDirectoryMap(localMediaFilter).get(albumId) == null) {
            return new ArrayList<>();
        }
        List<FileBase> fileBases;
        Map<String, AlbumDirectory> directoryMap = LocImagesAndVideosManager.getInstance().getDirectoryMap(localMediaFilter);
        if (directoryMap.containsKey(albumId)) {
            AlbumDirectory albumDirectory = directoryMap.get(albumId);
            List<FileBase> fileBaseList = albumDirectory.getChildFileList();
            if (fileBaseList == null) {
                return new ArrayList<>();
            } else {
                fileBases = new ArrayList<>(fileBaseList);
                return fileBases;
            }
        } else {
            return new ArrayList<>();
        }
    }

    public int getLocalMediaFilter() {
        return localMediaFilter;
    }

    /**
     * Filled asynchronously by convertInfo with a callback, so it can lag behind getAllDatum until
     * onCallNoBackUp fires.
     */
    public List<BackupLocInfo> getNotUploadDatum() {
        return notUploadDatum;
    }

    /**
     * 搜索
     *
     * @param localMediaFilter s
     */
    public void searchLocMediaDir(int localMediaFilter, boolean fromCache) {
        LogUtil.i(TAG, "searchLocMediaDir: " + localMediaFilter + "fromCache: " + fromCache);
        // Stored before the scan starts, so later album and file lookups use this filter.
        this.localMediaFilter = localMediaFilter;
        // fromCache picks searchLocImageAndVideo with the context; otherwise obtainMediaData runs
        // with false as its last argument. Both pass the handler and 2.
        if (fromCache) {
            LocImagesAndVideosManager.getInstance().searchLocImageAndVideo(context, handler, localMediaFilter, 2);
        } else {
            LocImagesAndVideosManager.getInstance().obtainMediaData(handler, localMediaFilter, 2, false);
        }
    }

    /**
     * 数据转换,
     *
     * @param locations datum
     * @return info list
     * @deprecated 全量数据转化
     */
    @Deprecated
    public List<BackupLocInfo> convertInfo(List<FileBase> locations) {
        LogUtil.i(TAG, "convertInfo");
        // Bumped so any background job from the callback version is discarded once this
        // synchronous rebuild replaces both views.
        convertGeneration.incrementAndGet();
        List<BackupLocInfo> result = new ArrayList<>();
        List<BackupLocInfo> notUploadResult = new ArrayList<>();
        LogUtil.i(TAG, "bases size: " + locations.size());

        setCreateTime(locations);

        // for sort
        Collections.sort(locations, new Comparator<FileBase>() {
            @Override
            public int compare(FileBase o1, FileBase o2) {
                // 一定不能删除o1 与 o2 的顺序
                int compareResult = o1.getCreateTime().compareTo(o2.getCreateTime());
                if (compareResult == 0) {
                    return o1.getId().compareTo(o2.getId());
                } else {
                    return compareResult;
                }
            }
        });

        // Both views are built here on the calling thread and assigned together, unlike the
        // callback version.
        classifyDatum(result, locations);
        classifyNotUploadDatum(notUploadResult, locations);
        allDatum = result;
        notUploadDatum = notUploadResult;
        return allDatum;
    }

    /**
     * onCall carries the all-files sections and is called on the thread that ran convertInfo;
     * onCallNoBackUp carries the not-uploaded sections and is called from a background thread.
     */
    public interface ConvertInfoCallBack {
        void onCall(List<BackupLocInfo> backupLocInfoList);

        void onCallNoBackUp(List<BackupLocInfo> backupLocInfoList);
    }

}
