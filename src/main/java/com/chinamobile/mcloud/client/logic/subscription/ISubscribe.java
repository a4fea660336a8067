/*
 * Declares the subscription operations for public accounts: subscribing and unsubscribing one or
 * many, local records read by pub-account ID and page, read flags, recommended and unsubscribed
 * lists, and cloud file loading with its database work. Every method except the two key getters
 * returns void, so results must reach callers by some other channel.
 */
package com.chinamobile.mcloud.client.logic.subscription;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.subscription.db.PubAccInfo;
import com.chinamobile.mcloud.client.logic.subscription.model.PubAccSessionRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理公众帐号订阅的逻辑接口类
 */
public interface ISubscribe {
	/**
	 * Constant strings in an interface are compile-time constants, so their values are inlined
	 * into every caller and any change needs those callers recompiled.
	 */
	public static final String CONFIG_NAME = "sub_timer";
	public static final String SUB_TIMER_KEY = "subtimekey";

	public String getHasRecomKey();

	public String getIsSuccLastKey();

	/**
	 * 订阅指定公众帐号
	 */
	public void subscribe(String pubAccId);

	/**
	 * 批量订阅公众帐号
	 */
	public void batchSubscribe(String[] pubAccIds);

	/**
	 * 取消订阅指定公众帐号
	 */
	public void unSubscribe(String pubAccId);

	/**
	 * 批量取消订阅
	 */
	public void batchUnSubscribe(String[] pubAccIds);

	/**
	 * 查找指定公众帐号
	 */
	public void isExistPubAcc(String pubAccId);

	/**
	 * 新增指定公众帐号
	 */
	public void insertPubAcc(PubAccInfo account);

	/**
	 * 通过pubAccId和读取状态更新读取标记
	 */
	public void updateReadFlag(String pubAccId, int readStatus);

	/**
	 * 从DB获取订阅记录
	 */
	public void getModRecordFromDb(String pubAccId, int start, int limit);

	/**
	 * 獲取專欄記錄
	 * 
	 * pubAccId，专栏Id； start，起始页； limit，页尺寸
	 */
	public void getModRecordFromDbBypage(String pubAccId, int start, int limit);

	/**
	 * pubAccId， 专辑Id； start， 起始页； limit， 页大小
	 */
	public void getModRecordByPubaccNoRefresh(String pubAccId, int start, int limit);

	/**
	 * pubAccId their id; start, >= 1 limit, size
	 */
	public void updateModRecordFromDb(String pubAccId, int start, int limit);

	/**
	 * 从DB获取订阅数据
	 */
	public void getSubscribeFromDBByFoundActivity();

	/**
	 * get recommand subscriptions
	 */
	public void getRecommandSubscriptions();

	/**
	 * 
	 * unsubscritpions of other account
	 */
	public void getUnSubscribedSubscriptions(String account);

	/**
     * 
     * fetch all subscribed subscriptions
     */
	public void getSubscribedSubscriptions();
	
	public void getSubscribedsOrRecomand();
	
    /**
     * get subscribe status data in background
     */
	public void getSubscribedBackground();

	
	/**
	 * getUnSubscribedSubscriptions, getUnSubsByPage and loadCloudFiles take an account explicitly;
	 * the other methods take none.
	 */
	public void setAccount(String account);

	public void getModRecordByPubacc(String puacAccount, int category, int startIndex);

	public void getUnSubsByPage(String account, int startIndex, int count);
	
	public void cancelGetUnSubsByPageRequest();

	public void insertSessions(ArrayList<PubAccSessionRecord> info);

	/**
	 * final on these parameters binds nothing in an implementation, and implementers may declare
	 * them without it.
	 */
	public void loadCloudFiles(final Context context, final String parentCatalogID, String account, int startIndex,
			int pageSize, boolean orderDesc, String orderBy, String keyword, int contentType, boolean localSort);

	public void getLatestRecordByPubacc(String puacAccount, int category, int startIndex);

	public void operateSubDB(final Context context, final String operateFlag, int pageSize, boolean refresh,
			String childCatalogID, List<CloudFileInfoModel> list, boolean getRefrashTotal);
}
