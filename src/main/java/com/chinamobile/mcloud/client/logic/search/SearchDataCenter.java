/*
 * Caches search result lists per catalog ID for one account at a time. getInstance returns a
 * shared instance, and replaces it whenever a different msisdn is passed, which drops every cached
 * list. All access goes through synchronized methods on that instance. Lists are copied on the way
 * in and on the way out, so callers never hold the map's own lists.
 */
package com.chinamobile.mcloud.client.logic.search;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据中心
 */
public class SearchDataCenter {
	private static final String TAG = "SearchDataCenter";
	
	private static SearchDataCenter instance;
	
	private String msisdn;
	
	// <catalogID, fileInfoList>
	private Map<String, List<CloudFileInfoModel>> cloudFileInfoMap = new HashMap<String, List<CloudFileInfoModel>>();
	
	/**
	 * 
	 * 构造函数
	 *
	 */
	private SearchDataCenter(String msisdn) {
		this.msisdn = msisdn;
	}
	
	public static synchronized SearchDataCenter getInstance(String msisdn) {
		if (null == instance) {
			instance = new SearchDataCenter(msisdn);
		} else if (!msisdn.equals(instance.msisdn)){  //账号改变
			instance = new SearchDataCenter(msisdn);
		}
		
		return instance;
	}
	
	/**
	 * 
	 * 添加资源列表
	 * 
	 * @param catalogID
	 * @param cloudFileInfoList
	 */
	public synchronized void addCloudFileList(String catalogID, List<CloudFileInfoModel> cloudFileInfoList) {
		if (null == catalogID || null == cloudFileInfoList) {
			return;
		}
		
		LogUtil.d(TAG, "addCloudFileList, catalogID = " + catalogID + "; cloudFileInfoList size: " + cloudFileInfoList.size());
		// Appends to the existing list rather than replacing it, so repeated calls for the same
		// catalog accumulate pages. Duplicates are not filtered.
		if (cloudFileInfoMap.containsKey(catalogID)) {
			cloudFileInfoMap.get(catalogID).addAll(cloudFileInfoList);
		} else {
			List<CloudFileInfoModel> addFileList = new ArrayList<CloudFileInfoModel>();
			addFileList.addAll(cloudFileInfoList);
			cloudFileInfoMap.put(catalogID, addFileList);
		}
	}

	/**
	 * 
	 * 获取资源列表
	 * 
	 * @param catalogID
	 */
	public synchronized List<CloudFileInfoModel> getCloudFileList(String catalogID) {
		// A null or unknown catalog ID yields an empty list, never null.
		List<CloudFileInfoModel> cloudFileInfoList = new ArrayList<CloudFileInfoModel>();
		if (null == catalogID) {
			LogUtil.e(TAG, "getCloudFileList, catalogID is null, catalogID = " + catalogID);
			return cloudFileInfoList;
		}
		
		LogUtil.d(TAG, "getCloudFileList, catalogID = " + catalogID);
		
		if (cloudFileInfoMap.containsKey(catalogID)) {
			cloudFileInfoList.addAll(cloudFileInfoMap.get(catalogID));
		}
		
		return cloudFileInfoList;
	}
	
	/**
	 * 
	 * 获取指定目录下文件总数
	 * 
	 * @param catalogID
	 */
	public synchronized int getCloudFileSize(String catalogID) {
		
		if (null == catalogID) {
			LogUtil.e(TAG, "getCloudFileList, catalogID is null, catalogID = " + catalogID);
			return 0;
		}
		
		LogUtil.d(TAG, "getCloudFileSize, catalogID = " + catalogID);
		if (cloudFileInfoMap.containsKey(catalogID)) {
			List<CloudFileInfoModel> cloudFileInfoList  = cloudFileInfoMap.get(catalogID);
			int nSize = cloudFileInfoList.size();
			// When the first entry's file ID contains this id, that entry is left out of the
			// total. For example, 21 entries led by such an item report 20.
			if (nSize > 0 && cloudFileInfoList.get(0).getFileID().contains("00019700101000000067")) {
				nSize = nSize - 1;
			}
			return nSize;
		}
		
		return 0;
	}
	
	
	/**
	 * 
	 * 清空所有
	 */
	public synchronized void removeAll() {
		LogUtil.d(TAG, "removeAll");
		cloudFileInfoMap.clear();
	}
	
	/**
	 * 
	 * 更新资源列表
	 * 
	 * @param catalogID
	 * @param cloudFileInfoList
	 */
	public synchronized void replaceCloudFileList(String catalogID, List<CloudFileInfoModel> cloudFileInfoList) {
		if (null == catalogID || null == cloudFileInfoList) {
			LogUtil.e(TAG, "replaceCloudFileList, catalogID or cloudFileInfoList is null, catalogID = "
					+ catalogID + ", cloudFileInfoList = " + cloudFileInfoList);
			return;
		}
		
		LogUtil.d(TAG, "replaceCloudFileList, catalogID = " + catalogID + "; cloudFileInfoList size: " + cloudFileInfoList.size());
		
		//新的拷贝一份
		if (cloudFileInfoMap.containsKey(catalogID)) {
			cloudFileInfoMap.remove(catalogID);
		}
		
		List<CloudFileInfoModel>  fileList = new ArrayList<CloudFileInfoModel>();
		fileList.addAll(cloudFileInfoList);
		cloudFileInfoMap.put(catalogID, fileList);
	}
}
