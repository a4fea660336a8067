package com.chinamobile.fakit.business.file.presenter;

import android.content.Intent;

import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;

/**
 * @ClassName: ISelectCatalogPresenter 
 * @Description: 选择目录页面Presenter接口定义
 */
public interface ISelectCatalogPresenter {

	/**
	 * 查询目录
	 * @param parentCatalogID
	 * @param isRoot
	 */
	void queryCatalogList(String parentCatalogID, boolean isRoot);
	
	
	/***  
	 * @Title: handleIntent 
	 * @Description: Intent处理
	 * @param intent      
	 */  
	void handleIntent(Intent intent);
	
	/***  
	 * @Title: handleCatalogClick 
	 * @Description: 目录点击事件
	 * @param cloudContent      
	 */  
	void handleCatalogClick(CloudContent cloudContent);
	
	/***  
	 * @Title: handleBackButtonClick 
	 * @Description: 返回按钮点击事件
	 * @param rootPath
	 * @param oprationFlag      
	 */  
	void handleBackButtonClick(boolean rootPath, boolean oprationFlag);
	
	/***  
	 * @Title: handleNewCatalogClick 
	 * @Description: 新建目录
	 */  
	void handleNewCatalogClick();
	
	/**
	 * 复制接口调用
	 * @param destparentCatalogID
	 * @param srcCloudID
	 * @param contentIDList
	 * @param srcPathList
	 */
	void copyContentsMCS(String destparentCatalogID, String srcCloudID ,
			String[] contentIDList, String[] srcPathList);

	/**
	 * 创建批量操作任务
	 * @param destparentCatalogID
	 * @param parentCatalogID
	 * @param contentIDList
	 * @param srcPathList
	 */
	void createBatchOprTask( String destparentCatalogID, String parentCatalogID,
			String[] contentIDList, String[] srcPathList);
	
	/**
	 * 查询批量操作任务详情
	 * @param taskID
	 */
	void queryBatchOprTaskDetail(String taskID);
	/**
	 * 取消批量操作任务
	 * @param taskID
	 */
	void cancelBatchOprTask(String taskID);
	/**
	 * 创建目录名称
	 * @param catalogName
	 * @param parentCatalogID
	 */
	void createCatalog(String catalogName, String parentCatalogID);	

}
