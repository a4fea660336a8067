package com.chinamobile.fakit.business.file.presenter;

import android.content.Intent;

import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;

/**
 * @ClassName: IFamilyCloudPathPresenter 
 * @Description: 家庭云路径页面Presenter接口定义
 */
public interface IFamilyCloudPathPresenter {
	/**
	 * 查询目录
	 * @param parentCatalogID
	 * @param isRoot
	 */
	void queryCatalogList(String parentCatalogID, boolean isRoot);

	/***  
	 * @Title: handleIntent 
	 * @Description: Intent处理
	 */  
	void handleIntent(Intent intent);

	
	/**
	 * 目录点击事件
	 * @param cloudContent
	 */
	void handleCatalogClick(CloudContent cloudContent);
	
	/**
	 * 确认按钮点击事件
	 */
	void handleBtnOkClick();
	/**
	 * 返回按钮点击事件
	 */
	void handleBackButtonClick(boolean root);
	
	/**
	 * 新建目录
	 */
	void handleNewCatalogClick();
	

	/**
	 * 创建目录名称
	 * @param catalogName
	 * @param parentCatalogID
	 */
	void createCatalog(String catalogName, String parentCatalogID);
	
}
