package com.chinamobile.fakit.business.file.presenter;

import android.content.Context;
import android.content.Intent;

import com.chinamobile.fakit.common.custom.CustomEditTextDialog;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;

import java.util.List;

/**
 * Contract for the catalog screen's presenter. It covers handling the incoming Intent, browsing
 * and back navigation, and creating and renaming catalogs and files. It also covers querying
 * music, file and family dynamic lists, plus delete, download and the paste documented on
 * copyMusicOrFileCatalog. Batch move or copy runs as a task: createBatchOprTask starts it, and the
 * task ID is then used to query its detail or cancel it. handleDeleteClick and handleDownloadClick
 * each come in two overloads, and one overload of each also takes a path. handleModifyName returns
 * the dialog it builds, so the caller owns showing and dismissing it.
 */
public interface ICheckCatalogPresenter {

	/**
	 * 处理Intent
	 * @param intent
	 * @param isFamily
	 */
	void handleIntent(Intent intent, boolean isFamily);
	
	
	/**
	 * 处理目录点击
	 * @param parentCatalogID
	 * @param cloudContent
	 */
	void handleCatalogClick(String parentCatalogID,CloudContent cloudContent);
	
	/**
	 * 处理返回事件
	 */
	void handleBackButtonClick(boolean dataInited,boolean isFamily,String title);
	
	
	/**
	 * 创建目录名称
	 * @param cloudID
	 * @param catalogName
	 * @param srcPath
	 */
	void createCatalog(String cloudID, String catalogName, String srcPath);
	
	/**
	 * 目录重命名
	 * @param cloudID
	 * @param newCatalogName
	 * @param catalogID
	 */
	void modifyCatalogName(String cloudID, String newCatalogName, String catalogID);


	/**
	 * 查询音乐列表
	 * @param cloudID
	 */
	void queryMusicList(String cloudID, boolean cleanFlag);

	
	/**
	 * 查询文件列表
	 * @param cloudID
	 */
	void queryFileList(String cloudID, boolean cleanFlag, int contentType, String parentCatalogID);
	
	
	/**
	 * 查询家庭动态详情
	 * @param cloudID
	 * @param familyID
	 */
	void queryFamilyDynamicDetials(String cloudID, String familyID,  boolean isEnd, int contentType, String catalogID);
	
	/**
	 * 重命名
	 * @param context
	 * @param isMusic 是否是音乐 true是音乐，false不是音乐
	 * @param cloudContent
	 */
	CustomEditTextDialog handleModifyName(Context context, boolean isMusic, CloudContent cloudContent, String targetString);
	
	/**
	* @Title: modifyFileName 
	* @Description: 重命名
	* @param cloudID
	* @param newFileName
	* @param contentID    
	 */
	void modifyFileName(String cloudID, String newFileName, String contentID);
	
	/** 页面恢复时处理 **/
	void handleResume();
	
	/**
	 * 处理新建目录界面暂无家庭云界面
	 * @param isNewCatalog
	 */
	void handleNoFamily(boolean isNewCatalog, String parentCatalogID);
	
	/**
	 * 处理添加到点击事件
	 */
	void handleAddtoClick(boolean isFamilyDynamics,String parentCatalogID, List<CloudContent> addList, List<Integer> otherList);
	/**
	 * 创建批量操作任务
	 * @param cloudId
	 * @param cloudContentList
	 * @param contentIdList
	 * @param parentCatalogID
	 */
	void createBatchOprTask(boolean isFamilyDynamics, boolean isMoveOpr, String cloudId, List<CloudContent> cloudContentList, List<Integer> contentIdList,
			String busiType,boolean isFamilyCloud, String parentCatalogID);
	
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
	 * 处理删除事件
	 * @param isFamilyDynamics
	 * @param parentCatalogID
	 * @param cloudContentList
	 * @param contentIdList
	 * @param path
	 */
	void handleDeleteClick(boolean isFamilyDynamics,String parentCatalogID, List<CloudContent> cloudContentList, List<Integer> contentIdList,String path);
	
	/**
	 * 处理删除事件
	 * @param isFamilyDynamics
	 * @param parentCatalogID
	 * @param cloudContentList
	 * @param idList
	 */
	void handleDeleteClick(boolean isFamilyDynamics, String parentCatalogID, List<CloudContent> cloudContentList,
			List<Integer> idList);
	
	/**
	 * 处理确认删除事件
	 * @param isFromFV
	 * @param isBackPath
	 * @param isFid
	 * @param parentCatalogID
	 * @param path
	 */
	void handleDeleteConfirm(boolean isFromFV, boolean isBackPath, boolean isFid, String parentCatalogID, String path);
	
	
	/**
	 * 处理下载事件
	 * @param isFromFV
	 * @param isFid
	 * @param parentCatalogID
	 * @param cloudContentList
	 * @param idList
	 */
	void handleDownloadClick( boolean isFromFV, boolean isFid, String parentCatalogID,
			List<CloudContent> cloudContentList, List<Integer> idList);
	
	/***  
	 * @Title: handleDownloadClick 
	 * @Description: 处理下载事件
	 */  
	void handleDownloadClick( boolean isFromFV, boolean isFid, String parentCatalogID,
			List<CloudContent> cloudContentList, List<Integer> idList, String path);

	
	/***  
	 * @Title: copyMusicOrFileCatalog 
	 * @Description: 粘贴到共享相册中
	 */  
	void copyMusicOrFileCatalog(boolean isFromFV ,
			boolean isFid, 
			String destparentCatalogID, 
			List<CloudContent> cloudContentList,
			List<Integer> idList, 
			String srcCloudID,  
			boolean isHttp,
			String path);


	/**
	 * 是否换行显示 true：换 false：不换
	 */
	boolean isNewline(); 
	
	/**
	 * Long press on a file row, identified by its list position.
	 */
	boolean handleFileLongClick(boolean fromFV, int position);

	/**
	 * Long press on a catalog row. Unlike the file variant, it takes mTab rather than a position.
	 */
	boolean handleCatalogLongClick(boolean fromFV, int mTab);
}
