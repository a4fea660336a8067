/*
 * Declares tracking of new content per catalog: contents are added by id, a catalog is completed
 * or refreshed, and tracking is stopped with a status flag.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.interfaces;

public interface INewContentManager {
	void addNewContent(String contentId, String catalogId);
	
	void notifyCompleted(String catalogId);
	
	void stop(boolean status);

    /**
     * 在移动或删除成功之后，接口回调，刷新计数器去掉此文件夹
     * @param catalogId
     */
	void refreshCatalog(String catalogId);

    @Deprecated//已废弃
	void addNewContents(String[] contentIds, String toCatalogId);
	
	int OP_IMAGE_BACKUP = 1;
	int OP_IMAGE_UPLOAD = 2;
	int OP_MOVE_TO_DISK = 3;
}
