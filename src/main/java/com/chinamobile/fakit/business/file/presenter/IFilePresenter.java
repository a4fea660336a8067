package com.chinamobile.fakit.business.file.presenter;

import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

import java.util.List;

/**
 * Operations of the file list screen. In FilePresenter every call is asynchronous and returns
 * nothing, and outcomes reach the view through callbacks.
 */
public interface IFilePresenter {
	/**
	 * 复制到目录
	 * @param oldparentID
	 * @param newparentID
	 * @param contentIDList 
	 */
	public void copyContents(String oldparentID,String newparentID,List<String> contentIDList);
	/**
	 * 新建目录
	 * @param catlogId
	 * @param catlogName 
	 */
	public void createCloudDoc(String catlogId,String catlogName);
	/**
	 * 刪除内容
	 * @param cloudIDList
	 * @param contentID
	 */
	public void deleteContents(List<String> cloudIDList,String contentID);
	/**
	 * 下载文件
	 * @param cloudContent
	 * @param saveFileName 存储的文件名
	 */
	public void downloadContent(CloudContent cloudContent, String saveFileName);
	/**
	 * 获取文件下载路径
	 * @param contentID
	 */
	public void getFileDownLoadURL(String cloudID, String contentID,String contentName, String path);
	
	/**
	 * Total count from the last successful content query, or 0 after an empty one. A failed query
	 * leaves it unchanged.
	 */
	public int getFileCount();
	
	/**
	 * 查询内容列表
	 * @param cloudID
	 * @param catalogID
	 * @param pageInfo
	 */
	public void queryContentList(boolean isFromFileFragment, String cloudID, String catalogID, PageInfo pageInfo);
	
	
}
