package com.chinamobile.mcloud.client.logic.fileManager.file.interfaces;

import com.chinamobile.mcloud.client.logic.CategoryDateTime.CategoryDateTimeNetDataBean;
import com.chinamobile.mcloud.client.module.api.SimpleCallback;

/**
 * Entry points for loading a catalog's files from the database, the cloud or the cache; invoker
 * tells listeners which caller a result belongs to.
 */
public interface ISyncDirFileLogic {
	/**
	 * Action strings that listeners match exactly; changing a value cuts off anyone still matching
	 * the old text. The data action is a separate string from the plain completion action.
	 */
	String ACTION_SYNC_COMPLETE = "ISyncDirFileLogic.sync_complete";

	String ACTION_SYNC_COMPLETE_DATA = "ISyncDirFileLogic.sync_complete_data";

	/**
	 * 从数据库获取数据
	 *
	 * @param invoker	调用者（用来处理监听是哪个类调用的）
	 * @param account
	 * @param catalogId
	 * @param startNum
	 * @param endNum
	 */
	void syncDirFileFromDB(Object invoker, String account, String catalogId, int startNum, int endNum);

	/**
	 * 同步远端数据
	 *
	 * @param invoker	调用者（用来处理监听是哪个类调用的）
	 * @param account
	 * @param catalogId
	 * @param startNum
	 */
	void syncDirFileFromRemote(Object invoker, String account, String catalogId, int startNum);

	/******************************** 从云端拉去所有文件（分目录分类都可以） *******************************************************/

	/**
	 * 不使用缓存，直接拉第一页数据
	 * 界面打开时使用的方法
	 */
	void syncDirFileFirstT(Object invoker, String account, String catalogId, int startNum);

	/**
	 * 不使用缓存，直接拉第一页数据
	 * 1，界面打开时使用的方法
	 * 2，当刷新时（状态栏通知点击刷新、传输列表中上传完毕点击刷新，滞空界面下刷新），使用该接口
	 */
	void syncDirFileFirst(Object invoker, String account, String catalogId, int startNum);

    /**
     * 刷新
     *
     * @param invoker
     * @param account
     * @param catalogId
     * @param startNum
     * @param endNum
     * @param isSyncPhone
     */
    void syncDirFileRefresh(Object invoker, String account, String catalogId, int startNum, int endNum, boolean isSyncPhone);

	/**
	 * 请求更多数据
	 * 说明：
	 * 多图选择后，获取更多数据最好使用：{@link ISyncDirFileLogic#syncDirFileMoreByDir(Object, String, String, int, int)}
	 */
	void syncDirFileMore(Object invoker, String account, String catalogId, int startNum, int endNum);

	/******************************** 全目录分类下的缓存读写 *******************************************************/

	/**
	 * CategoryFragment使用获取下一页的数据
	 */
	void syncDirFileMoreByDir(Object invoker, String account, String catalogId, int startNum, int endNum);

	/******************************** 上传之后的文件刷新，依然从云端拿数据 *******************************************************/

	/**
	 * 获取与上传时间相差为则继续翻页指定天数的数据
	 */
	void syncDirCloud(Object invoker, String account, String catalogId, int type, int order);

	void syncDirCloudByDate(Object invoker, String account, long modTime, String catalogId, int startNum, int endNum);

    /**
     * 获取与上传时间相差为则继续翻页指定天数的数据
     */
    void syncDirCloudByDate(Object invoker, String account, long modTime, String catalogId, int startNum, int endNum, SimpleCallback<CategoryDateTimeNetDataBean> simpleCallback);

	/**
	 * 获取与上传时间相差为则继续翻页指定天数的数据，支持排序
	 */
	void syncDirCloudByDateAndSort(Object invoker, String account, long modTime, String catalogId, int startNum, int endNum, boolean isTimeDesc);

	/**
	 * Refresh after an upload succeeds; as the section note says, it still reads the data from the
	 * cloud.
	 */
	void syncDirFileUploadSuccess(Object invoker, String account, String catalogId, int startNum, int endNum);

	/**
	 * 使用@param catalogId，用于从多个目录中选择需要备份到彩云的目录时使用
	 */
	void syncDirFileFilterBydir(Object invoker, String account, String catalogId, int startNum, int endNum);

	/**
	 * 使用@param catalogId，用于从全目录分类界面或者文件备份管理界面进去，选择高清图直接查看使用
	 */
	void syncDirFileFilter(Object invoker, String account, String catalogId, int startNum, int endNum);

	/**
	 * 使用@param catalogId，用于从全目录分类界面或者文件备份管理界面进去
	 * 限定数目，拿最新的15个数据的地方
	 *
	 * @param invoker
	 * @param account
	 * @param fileIdFrom
	 * @param startNum
	 * @param endNum
	 */
	void syncDirFileEnter(Object invoker, String account, String fileIdFrom, int startNum, int endNum);

	/**
	 * Lets callers check the current sync state without starting another sync.
	 */
	boolean isSyncCompleted();

	void stopSyncDir();

	boolean isFirstLogin(String from);
}
