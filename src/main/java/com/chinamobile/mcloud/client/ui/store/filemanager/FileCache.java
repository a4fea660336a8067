/*
 * Keeps three separate last-in-first-out stacks for folder navigation: page models, parent folders
 * and scroll positions. Entering a folder pushes with the cache methods, and going back pops with
 * the restore methods. The stacks are not linked to each other, so callers must push and pop them
 * in step; clear empties all three.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.ScrollPosition;
import com.chinamobile.mcloud.client.logic.store.FileManagerPageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 维护filemanager界面的栈用于切换界面
 *
 */
public class FileCache {
	private List<FileManagerPageModel<CloudFileInfoModel>> pageModelCache = new ArrayList<FileManagerPageModel<CloudFileInfoModel>>();
	private List<ScrollPosition> positionCache = new ArrayList<ScrollPosition>();
	private List<CloudFileInfoModel> parentCache = new ArrayList<CloudFileInfoModel>();

	public void cachePageModel(FileManagerPageModel<CloudFileInfoModel> pageModel) {
		pageModelCache.add(pageModel);
	}

	public void cacheParentFile(CloudFileInfoModel file) {
		parentCache.add(file);
	}

	public void cacheScrollPosition(ScrollPosition scrollPosition) {
		positionCache.add(scrollPosition);
	}

	public void clear() {
		pageModelCache.clear();
		positionCache.clear();
		parentCache.clear();
	}

	public FileManagerPageModel<CloudFileInfoModel> getPageModel(int index) {
		return pageModelCache.get(index);
	}

	public int getPageModelCacheCount() {
		return pageModelCache.size();
	}

	/**
	 * Returns the live list, so any change the caller makes alters the stack itself.
	 */
	public List<CloudFileInfoModel> getParentCache() {
		return parentCache;
	}

	public CloudFileInfoModel getParentFile(int index) {
		return parentCache.get(index);
	}

	public int getParentFileCount() {
		return parentCache.size();
	}

	/**
	 * Pops the newest page model, or returns null when empty; after pushing A then B, calls return
	 * B, then A, then null.
	 */
	public FileManagerPageModel<CloudFileInfoModel> restorePageModel() {
		if (pageModelCache.size() == 0) {
			return null;
		} else {
			int index = pageModelCache.size() - 1;
			FileManagerPageModel<CloudFileInfoModel> pageModel = pageModelCache.get(index);
			pageModelCache.remove(index);
			return pageModel;
		}
	}

	/**
	 * Clears only the parent stack; page models and scroll positions are kept.
	 */
	public void restoreParentCache() {
		parentCache.clear();
	}

	/**
	 * Unlike the other restore methods, an empty stack yields a new blank CloudFileInfoModel
	 * rather than null.
	 */
	public CloudFileInfoModel restoreParentFile() {
		if (parentCache.size() <= 0) {
			return new CloudFileInfoModel();
		} else {
			int index = parentCache.size() - 1;
			CloudFileInfoModel parent = parentCache.get(index);
			parentCache.remove(index);
			return parent;
		}
	}

	public ScrollPosition restoreScrollPosition() {
		ScrollPosition sp = null;
		int index = positionCache.size() - 1;
		if (index >= 0 && index < positionCache.size()) {
			sp = positionCache.get(index);
			positionCache.remove(index);
		}
		return sp;
	}
}
