package com.chinamobile.mcloud.client.logic.newalbum;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.migrate.transfer.model.AlbumNewInfo;

import java.util.List;

/**
 * Album file list operations: loading, safe box paging, deleting, renaming and share updates. Each
 * call is scoped by a catalog ID or an owner MSISDN.
 */
public interface IAlbumNewLogic {
	/**
	 * 获得指定目录下的文件（包括文件夹）
	 * reload 是否为重新加载
	 * srcType 获取内容的来源类别
	 * catalogID 目录ID
	 */
	void getCloudFileListFirst(boolean reload, boolean isRefresh, int srcType, String catalogID);

	/**
	 * 返回的结果中不含空文件夹
	 * catalogID 为getCloudFileListFirst()调用时的catalogID,用于判断返回的数据是否是调用getDiskFirst时的数据
	 */
	void getCloudFileList(String catalogID);



	/**
	 * 获取保险箱 个人内容
	 *
	 * @param startNumber
	 * @param endNumber
	 * @param asc
	 * @param order
	 * @param contentType
	 */
	void getSafeBoxIndividualContent(int startNumber, int endNumber, boolean asc, boolean order, int contentType, String catalogId);


	/**
	 * 分页加载更多数据
	 */
	void getSafeBoxloadMoreData(String ownerMSISDN, int contentType);

	/**
	 * 删除文件（包括文件夹）
	 * parentCatalogId 目录ID
	 * files 需要删除的文件
	 */
	void deleteCloud(List<CloudFileInfoModel> files, String parentCatalogId);

	/**
	 * 删除文件（包括文件夹）
	 * parentCatalogId 目录ID
	 * oldPhoto 需要删除的文件
	 */
	void deleteCloud(CloudFileInfoModel oldPhoto, String parentCatalogId);

	/**
	 * 重命名文件（包括文件夹）
	 * parentCatalogId 目录ID
	 * file 需要操作的文件
	 */
	void renameCloud(CloudFileInfoModel file, String newName, String parentCatalogId);

	/**
	 * 获取当前传回的数据，避免数据获取与重置时的多线程问题。
	 * 返回 当前传回的数据，若内容获取不成功返回null。
	 * isFromDb 是否从数据库读取数据
	 */
	List<CloudFileInfoModel> getCloudListFile(boolean isFromDb);

	/**
	 * 清空此目录中的所有内容
	 */
	void clearTableDatas(String tableName);

	public List<AlbumNewInfo> getParseList();

	/**
	 * 获取保险箱 云端文件数量信息
	 *
	 * @param ownerMSISDN
	 */
	public int getAlbumCount(String ownerMSISDN);


	/**
	 * Applies one shareType to every file in sharedFiles. parentCatalogId names the folder that
	 * holds them.
	 */
	void updateShareType(List<CloudFileInfoModel> sharedFiles, String parentCatalogId, int shareType);


}
