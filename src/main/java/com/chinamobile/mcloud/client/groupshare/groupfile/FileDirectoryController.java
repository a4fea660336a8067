/*
 * Keeps a path string and a stack of page snapshots to navigate nested group-share folders.
 * goNextDirectory appends the pushed page's parentCatalogId to the parent path, records the new
 * current id and pushes the page. goBackDirectory reverses this by splitting the last segment off
 * the path and popping the page. currentStep changes together with the stack depth, and zero means
 * the root.
 */
package com.chinamobile.mcloud.client.groupshare.groupfile;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

import java.util.List;
import java.util.Stack;

/**
 * 群分享文件目录管理
 */
@Deprecated
public class FileDirectoryController {
    /**
     * 目录分级符号
     */
    private final String DIRECTORY_SEPARATOR = "/";

    /*每进入一级目录，缓存一次当前目录内容*/
    private Stack<GroupFileManagerPageModel> catalogCache = new Stack<>();

    /*当前在第几级目录，0为根目录*/
    private int currentStep = 0;

    /**
     * 父目录的完整路径
     */
    private String parentCatalogFullPath;

    private String currentCatalogId;

    public int getCurrentStep() {
        return currentStep;
    }

    /**
     * 创建FileDirectoryController
     *
     * @param currentCatalogFullPath 当前直接父目录完整路径
     * @param currentCatalogId       当前目录Id
     */
    public FileDirectoryController(@NonNull String currentCatalogFullPath, String currentCatalogId) {
        this.parentCatalogFullPath = currentCatalogFullPath;
        this.currentCatalogId = currentCatalogId;
    }

    /*获取当前目录完整路径*/
    public String getFullCurrentCatalogPath() {
        // An empty current id returns the parent path alone, and otherwise '/root' with id 'x'
        // gives '/root/x'.
        if (TextUtils.isEmpty(currentCatalogId)) {
            return parentCatalogFullPath;
        } else {
            return parentCatalogFullPath + DIRECTORY_SEPARATOR + currentCatalogId;
        }
    }

    public GroupFileManagerPageModel getParentCatalogModel() {
        if (catalogCache.size() > 0) {
            return catalogCache.peek();
        }
        return null;
    }

    /**
     * 获取上一级目录
     *
     * @return 返回上一级目录需展示的数据
     */
    public GroupFileManagerPageModel goBackDirectory() {
        currentStep--;
        // For example, parent path '/r/a/b' gives current id 'b' and parent path '/r/a'. Both
        // values come from the path before it is shortened, so this order is required.
        currentCatalogId = parentCatalogFullPath.substring(parentCatalogFullPath.lastIndexOf(DIRECTORY_SEPARATOR) + 1, parentCatalogFullPath.length());
        parentCatalogFullPath = parentCatalogFullPath.substring(0, parentCatalogFullPath.lastIndexOf(DIRECTORY_SEPARATOR));
        return catalogCache.pop();
    }

    /**
     * 进入下一级目录
     */
    public void goNextDirectory(GroupFileManagerPageModel cache, String nextDirectoryId) {
        currentStep++;
        currentCatalogId = nextDirectoryId;
        // The parent path grows by the id stored in the pushed page, not by nextDirectoryId, which
        // only becomes the current id.
        parentCatalogFullPath = parentCatalogFullPath + DIRECTORY_SEPARATOR + cache.parentCatalogId;
        //缓存本次装载的目录内容
        catalogCache.push(cache);
    }

    /**
     * 当前是否为群分享根目录
     */
    public boolean isRootDirectory() {
        return currentStep == 0;
    }

    /**
     * 刷新当前缓存目录的内容
     */
    public void refreshCurrentCacheDirectory(List<CloudFileInfoModel> fileList) {
        // Replaces the content list of the top snapshot, which is the most recently pushed parent
        // page.
        catalogCache.peek().parentContentList = fileList;
    }
}
