package com.chinamobile.fakit.business.file.presenter;

import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

/**
 * @ClassName: ISelectFamilyCloudPresenter 
 * @Description: 选择家庭云页面Presenter接口定义
 */
public interface ISelectFamilyCloudPresenter {

	/**
	 * 查询家庭云列表
	 * @param pageInfo
	 */
	void queryFamilyCloud(PageInfo pageInfo);
	
	/**
	 * 复制接口调用
	 * @param oldCloudID
	 * @param oldparentCatalogID
	 * @param contentIDList
	 * @param srcPathList
	 */
	void copyContentsMCS(String oldCloudID, String oldparentCatalogID ,
			String[] contentIDList, String[] srcPathList);

}
