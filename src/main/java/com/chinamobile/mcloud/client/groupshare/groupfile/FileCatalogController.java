/*
 * Tracks which folder of a group share is open and caches each parent folder's loaded page, so
 * that going back can skip a reload. goNextDirectory extends the current folder's id and name
 * paths, links it to its parent, stores the parent's page in catalogPageCache keyed by the parent
 * id, and increments cacheStep. goBackDirectory consumes that cache while cacheStep is positive.
 * Once cacheStep is zero, it walks up on a worker thread using rootCatalog or the subclass's
 * getParentCatalogFromDB, then posts the result to the main thread. currentCatalog is shared state
 * that the worker thread also rewrites.
 */
package com.chinamobile.mcloud.client.groupshare.groupfile;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;

import java.util.HashMap;
import java.util.List;

/**
 * 群分享文件目录层级管理、缓存管理
 * <p>
 * 依赖于数据库功能
 */
public abstract class FileCatalogController {
    /**
     * 目录分级符号
     */
    private final String DIRECTORY_SEPARATOR = "/";
    /**
     * 群记录
     */
    private CloudFileInfoModel rootCatalog;
    /**
     * This is the folder now shown, and goNextDirectory mutates the passed model's paths and
     * parent id in place.
     */
    private CloudFileInfoModel currentCatalog;
    /**
     * 目录树结构
     * key:catalogId  value：catalog
     */
    private HashMap<String, GroupFileManagerPageModel> catalogPageCache = new HashMap<>();

    /**
     * 创建FileCatalogController
     *
     * @param rootCatalog    根目录（可null，为null时等同于currentCatalog）
     * @param currentCatalog 当前目录必须存在
     */
    public FileCatalogController(CloudFileInfoModel rootCatalog, @NonNull CloudFileInfoModel currentCatalog) {
        // A null root makes the starting folder the root, so isRootDirectory is true at first.
        if (rootCatalog == null) {
            this.rootCatalog = currentCatalog;
        } else {
            this.rootCatalog = rootCatalog;
        }
        this.currentCatalog = currentCatalog;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Counts the levels entered through goNextDirectory that goBackDirectory can still take from
     * the map, and zero means going back must use the database path.
     */
    private int cacheStep = 0;

    /*根据Id获取缓存的目录内容*/
    public CloudFileInfoModel getCacheCatalog(String catalogId) {
        CloudFileInfoModel cacheCatalog = null;
        // Returns the folder model of the cached page, not its content list. The result is null
        // when the id was never stored or was already removed by going back.
        if (catalogPageCache.containsKey(catalogId)) {
            GroupFileManagerPageModel pageModel = catalogPageCache.get(catalogId);
            cacheCatalog = pageModel.parentCatalogModel;
        }

        return cacheCatalog;
    }

    public String getRootPath() {
        return rootCatalog.getFullIdPath();
    }

    /**
     * 返回上一级目录接口
     */
    public interface Callback {
        void getParentCatalogPageInfo(GroupFileManagerPageModel pageModel);
    }

    /**
     * 获取上一级目录
     *
     * @param callback 回调移步到主线程
     */
    public void goBackDirectory(final Callback callback) {
        // Cached branch: the page stored under the parent id when this folder was entered is
        // removed and handed back synchronously, on the caller's thread.
        if (cacheStep > 0) {
            cacheStep--;
            String parentCatalogId = currentCatalog.getParentCatalogID();
            // The cached page's parentCatalogModel is the parent folder, so it becomes current
            // again.
            currentCatalog = catalogPageCache.get(parentCatalogId).parentCatalogModel;
            if (callback != null) {
                callback.getParentCatalogPageInfo(catalogPageCache.remove(parentCatalogId));
            }
        } else {
            ThreadRunner.runInThread(new Runnable() {
                @Override
                public void run() {
                    // A direct child of the root switches straight to rootCatalog and keeps the
                    // root's stored paths.
                    if (rootCatalog.getFileID().equals(currentCatalog.getParentCatalogID())) {
                        currentCatalog = rootCatalog;
                    } else {
                        // The parent paths are the current ones with the last segment cut off, so
                        // '/a/b/c' becomes '/a/b'. They are computed first because currentCatalog
                        // is replaced on the next line.
                        String parentFullIdPath = currentCatalog.getFullIdPath().substring(0, currentCatalog.getFullIdPath().lastIndexOf(DIRECTORY_SEPARATOR));
                        String parentFullPathName = currentCatalog.getFullPathName().substring(0, currentCatalog.getFullPathName().lastIndexOf(DIRECTORY_SEPARATOR));
                        currentCatalog = getParentCatalogFromDB(currentCatalog.getParentCatalogID());
                        // A null database result leaves currentCatalog null, and the callback then
                        // gets a page whose model is null.
                        if (currentCatalog != null) {
                            currentCatalog.setFullPathName(parentFullPathName);
                            currentCatalog.setFullIdPath(parentFullIdPath);
                        }
                    }
                    final GroupFileManagerPageModel groupFileManagerPageModel = new GroupFileManagerPageModel();
                    groupFileManagerPageModel.parentCatalogModel = currentCatalog;
                    if (callback != null) {
                        // Posts to the main looper so that the callback runs on the UI thread,
                        // unlike in the cached branch.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.getParentCatalogPageInfo(groupFileManagerPageModel);
                            }
                        });
                    }
                }
            });
        }
    }

    private Handler mainHandler;

    /**
     * 根据catalog Id获取上一级目录信息
     *
     * @param parentCatalogId 上一级目录Id
     */
    public abstract CloudFileInfoModel getParentCatalogFromDB(String parentCatalogId);


    /**
     * 进入下一级目录时调用，点击其他非文件夹，不算入之后
     *
     * @param currentCataPageInfo  当前已拿到的数据，用于存入point
     * @param nextDirectoryCatalog 用于刷新列表的下一级目录，用于改变当前level
     */
    public CloudFileInfoModel goNextDirectory(GroupFileManagerPageModel currentCataPageInfo, CloudFileInfoModel nextDirectoryCatalog) {
        // Expects the page of the folder now open, because its model's file id becomes the next
        // folder's parent id and the cache key.
        cacheStep++;

        // With current id path '/g/a' and next folder id 'b', the new path is '/g/a/b', and names
        // are joined the same way.
        String nextFullIdPath = currentCatalog.getFullIdPath() + "/" + nextDirectoryCatalog.getFileID();
        String nextPathName = currentCatalog.getFullPathName() + DIRECTORY_SEPARATOR + nextDirectoryCatalog.getName();

        currentCatalog = nextDirectoryCatalog;
        currentCatalog.setFullIdPath(nextFullIdPath);
        currentCatalog.setFullPathName(nextPathName);

        String currentCatalogId = currentCataPageInfo.parentCatalogModel.getFileID();
        currentCatalog.setParentCatalogID(currentCatalogId);
        // Entering from the same parent twice replaces the earlier page under that key, while
        // cacheStep still rises each time.
        catalogPageCache.put(currentCatalogId, currentCataPageInfo);
        return nextDirectoryCatalog;
    }

    /**
     * 当前是否为群根目录
     */
    public boolean isRootDirectory() {
        // Compares file ids rather than object identity, so a root reached through a different
        // model instance still counts.
        return rootCatalog.getFileID().equals(currentCatalog.getFileID());
    }

    public boolean hasCache() {
        return cacheStep != 0;
    }

    /**
     * 更新当前目录缓存
     *
     * @param parentCatalogId       当前目录Id
     * @param parentCatalogPageInfo 当前目录内容
     */
    public void updateCatalogCache(String parentCatalogId, List<CloudFileInfoModel> parentCatalogPageInfo) {
        // Only an already cached page is changed, and unknown ids are ignored rather than added.
        // Only the content list is replaced, not the folder model.
        if (catalogPageCache.containsKey(parentCatalogId)) {
            catalogPageCache.get(parentCatalogId).parentContentList = parentCatalogPageInfo;
        }
    }
}
