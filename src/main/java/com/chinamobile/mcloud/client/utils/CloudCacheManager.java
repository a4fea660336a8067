/*
 * Keeps three last-in, first-out lists of page models, scroll positions and parent folders in a
 * lazily created shared instance, so a file browser can push its state when it descends and pop it
 * when it returns. The cache methods append, the restore methods remove and return the newest
 * entry, and the get methods read by index without removing anything. The three lists are not
 * linked to each other, so keeping them in step is left to the callers.
 */
package com.chinamobile.mcloud.client.utils;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.ScrollPosition;
import com.chinamobile.mcloud.client.logic.store.FileManagerPageModel;

import java.util.ArrayList;
import java.util.List;

public class CloudCacheManager {
    private static final String TAG = "CloudCacheManager";
    private static CloudCacheManager instance;

    private List<FileManagerPageModel<CloudFileInfoModel>> pageModelCache = new ArrayList<FileManagerPageModel<CloudFileInfoModel>>();
    private List<ScrollPosition> positionCache = new ArrayList<ScrollPosition>();
    private List<CloudFileInfoModel> parentCache = new ArrayList<CloudFileInfoModel>();

    private CloudCacheManager() {
    }

    public static CloudCacheManager getInstance() {
        if (instance == null) {
            instance = new CloudCacheManager();
        }
        return instance;
    }
    
    public void cachePageModel(FileManagerPageModel<CloudFileInfoModel> model) {
        this.pageModelCache.add(model);
    }

    public void cacheParentFile(CloudFileInfoModel parent) {
        this.parentCache.add(parent);
        // The parent's content type is logged after the parent has been appended, so a null parent
        // is added to the list and then throws here.
        LogUtil.d(TAG,"contentType:" + parent.getContentType());
    }
    
    public void cacheScrollPosition(ScrollPosition scrollPosition) {
        this.positionCache.add(scrollPosition);
    }
    
    /**
     * Only drops the static reference; a caller still holding the old instance keeps its lists,
     * and the next getInstance builds an empty one.
     */
    public void destroy() {
        instance = null;
    }
    
    /**
     * Out-of-range indexes, negative ones included, return null; with two models cached, index 2
     * gives null.
     */
    public FileManagerPageModel<CloudFileInfoModel> getPageModel(int index) {
        if (index <0 || index >= this.pageModelCache.size()) {
            return null;
        }
        return this.pageModelCache.get(index);
    }
    
    public CloudFileInfoModel getParentFile(int index) {
        if (index <0 || index >= this.parentCache.size()) {
            return null;
        }
        return this.parentCache.get(index);
    }
    
    public int getParentFileCount() {
        return this.parentCache.size();
    }

    public FileManagerPageModel<CloudFileInfoModel> restorePageModel() {
        FileManagerPageModel<CloudFileInfoModel> ret = null;
        // Pops the newest entry: with three cached, index 2 is returned and removed, leaving two;
        // an empty list gives null.
        int index = this.pageModelCache.size()-1;
        if (index < 0) {
            return null;
        }
        ret = this.pageModelCache.get(index);
        this.pageModelCache.remove(index);
        return ret;
    }

    public CloudFileInfoModel restoreParentFile() {
        CloudFileInfoModel ret = null;
        int index = this.parentCache.size()-1;
        if (index < 0) {
            return null;
        }
        ret = this.parentCache.get(index);
        this.parentCache.remove(index);
        return ret;
    }
    
    public ScrollPosition restoreScrollPosition() {
        ScrollPosition ret = null;
        int index = this.positionCache.size()-1;
        if (index < 0) {
            return null;
        }
        ret = this.positionCache.get(index);
        this.positionCache.remove(index);
        return ret;
    }
}
