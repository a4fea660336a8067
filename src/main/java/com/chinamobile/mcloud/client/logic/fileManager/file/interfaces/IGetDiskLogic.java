package com.chinamobile.mcloud.client.logic.fileManager.file.interfaces;

import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetDiskOutput;

import java.util.List;

/**
 * Queries for the files under a catalog ID; invoker tells listeners which class made the call.
 */
public interface IGetDiskLogic {
	public static final int DEFAULT_START_INDEX = -1;
	public static final int DEFAULT_ORDER = 0;

	/**
	 * Number of entries requested per page.
	 */
	public static final int PAGE_SIZE = 200;

	/**
	 * 新接口-从云端查询catalogID下的所有文件
	 *
	 * @param invoker     调用者（用来处理监听是哪个类调用的）
	 * @param account
	 * @param catalogID
	 * @param startNum
	 * @param endNum
	 * @param order
	 * @param sortType
	 * @param retryCount
	 */
	void getDisk(Object invoker, String account, String catalogID, int startNum, int endNum, int order, String sortType, int retryCount);

	/**
	 * 新接口-从云端查询catalogID下的文等-----传下来什么顺序就什么顺序
	 *
	 * @param invoker    调用者（用来处理监听是哪个类调用的）
	 * @param account
	 * @param catalogID
	 * @param sortKey
	 * @param retryCount
	 */
	void getDiskDefault(Object invoker, String account, String catalogID, String sortKey, int retryCount);

	/**
	 * 新接口-从云端查询catalogID下的所有文等-----不用知道总目录数，自动递增查询
	 *
	 * @param invoker    调用者（用来处理监听是哪个类调用的）
	 * @param account
	 * @param catalogID
	 * @param order
	 * @param sortType
	 * @param retryCount
	 */
	void getDiskFull(Object invoker, String account, String catalogID, int order, String sortType, int retryCount);

	/**
	 * 新接口-从云端查询catalogID下的所有文等-----不用知道总目录数，自动递增查询
	 *
	 * @param msisdn
	 * @param catName
	 * @param startIndex
	 * @param signatureStr
	 * @param retryCount
	 */
	void getAlbumMovieDisk(String msisdn, String catName, int startIndex, String signatureStr, int retryCount);

	/**
	 * 新接口-从云端查询catalogID下的文等-----选择文件后在更多页点击选择照片后获取更多文件
	 *
	 * @param account
	 * @param catalogID
	 * @param order
	 * @param sortType
	 * @param mcloudCallback
	 */
	List<CloudFileInfoModel> getFileSelectDisk(String account, String catalogID, int order, int sortType, McloudCallback<GetDiskOutput> mcloudCallback);

	/**
	 * Stops this logic's queries; it takes no invoker, so it is not limited to one caller.
	 */
	void stop();
	
	/**
	 * Values for the retryCount argument of the query methods above, from no retry up to three.
	 */
	public static final int RETRY_NONE = 0;
	
	public static final int RETRY_ONE = 1;
	
	public static final int RETRY_TWO = 2;
	
	public static final int RETRY_THR = 3;

 
}
