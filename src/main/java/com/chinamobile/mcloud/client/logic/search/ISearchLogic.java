/*
 * Declares the file-search operations a logic implementation provides: a keyed search by type with
 * a page index and page size, and a search scoped to a CloudFileInfoModel with a numeric file
 * type. Each has a refresh counterpart, and paging is supported through changeRequestNO and
 * hasNextPage.
 */
package com.chinamobile.mcloud.client.logic.search;

import android.content.Context;

import com.chinamobile.mcloud.client.framework.logic.ILogic;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

/**
 * 文件搜索接口类
 *
 */
public interface ISearchLogic extends ILogic {
    
    public void overallSearch(Context context, String account, String searchKey, String searchType, int pageIndex, String pageSize);
    
    public void advanceSearch(Context context, String account, String searchKey, int searchFileType, CloudFileInfoModel fileInfoModel);
    
    public void overallRefresh(Context context, String account, String catalogId, String searchKey, String searchType);
    
    public void advanceRefresh(Context context, String account, String searchKey, CloudFileInfoModel fileInfoModel);
    
    void changeRequestNO();

	boolean hasNextPage();
}
