/*
 * Holds in-memory share data for one account (msisdn): a lookup of public accounts, the update
 * time of official shares, and the deprecated lists of received and official shares. getInstance
 * keeps one shared object and swaps in a fresh, empty one whenever a different msisdn is asked
 * for. The public-account read and write are synchronized with each other; the other fields are
 * read and written without locking.
 */
package com.chinamobile.mcloud.client.logic.share;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.subscription.db.PubAccInfo;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDataCenter {

	private static final String TAG = "ShareDateCenter";
	/**
	 * Shared object for the current account; getInstance replaces it, so callers holding an older
	 * reference keep the previous account's data.
	 */
	private static ShareDataCenter instance;

	private String mMsisdn;

	private CloudFileInfoModel mOfficialCatalog;
	private List<CloudFileInfoModel> mNormalShareInfos = new ArrayList<>();
	private List<CloudFileInfoModel> mOffcialShareInfos = new ArrayList<>();

	private Map<String, PubAccInfo> pubAccMap = new HashMap<>();

	/**
	 * Zero means no update time has been set; the formatted getter turns any value of zero or
	 * below into an empty string.
	 */
	private long mOfficialShareUpdateTime;

	private ShareDataCenter(String msisdn) {
		mMsisdn = msisdn;
	}

	/**
	 * Reuses the instance only when msisdn equals the stored one, so switching accounts drops
	 * every cached list and map. Once an instance exists, msisdn must be non-null because equals
	 * is called on it.
	 */
	public synchronized static ShareDataCenter getInstance(String msisdn) {
		if (instance == null) {
			instance = new ShareDataCenter(msisdn);
		} else {
			if (!msisdn.equals(instance.mMsisdn)) {
				instance = new ShareDataCenter(msisdn);
			}
		}
		return instance;
	}

	/**
	 * 设置OfficialPic的更新时间
	 * @param officialShareUpdateTime
     */
	public void setOfficialShareUpdateTime(long officialShareUpdateTime) {
		mOfficialShareUpdateTime = officialShareUpdateTime;
	}
	/**
	 * 获取 OfficialPic 的最新更新时间
	 * @return
     */
	public long getOfficialShareUpdateTime() {
		return mOfficialShareUpdateTime;
	}
	/**
	 * 获取格式化的 OfficialPic 的最新更新时间字符串
	 * @return
     */
	public String getOfficialShareUpdateTimeFormatted() {
		if (mOfficialShareUpdateTime > 0) {
			return DateUtil.formatTime(mOfficialShareUpdateTime);
		} else {
			return "";
		}
	}

	/**
	 * 获取公众号信息，不获取头像
	 * @param pubAccount
	 * @return
     */
	public synchronized PubAccInfo getPubAccInfo(String pubAccount) {
		PubAccInfo info = null;
		// A null or empty key returns null without a map lookup, as does a key that is not
		// present.
		if (StringUtils.isNotEmpty(pubAccount)) {
			if (pubAccMap.containsKey(pubAccount)) {
				info = pubAccMap.get(pubAccount);
			}
		}
		return info;
	}

	/**
	 * 设置所有公众号信息
	 * @param list
     */
	public synchronized void setPubAccInfos(List<PubAccInfo> list) {
		// Clearing first makes the map reflect only the latest list; a null or empty list leaves
		// it empty, and for a duplicate pubAccount the later entry wins.
		pubAccMap.clear();
		if (list != null && list.size() > 0) {
			for (PubAccInfo info : list) {
				pubAccMap.put(info.getPubAccount(), info);
			}
		}
	}

	@Deprecated
	public List<CloudFileInfoModel> getReceiveShareInfos() {
		// Builds a new list on each call with the official catalog first when set, then the normal
		// shares; with a catalog and two normal shares it holds three items.
		List<CloudFileInfoModel> list = new ArrayList<>();
		if (mOfficialCatalog != null) {
			list.add(mOfficialCatalog);
		}
		list.addAll(getNormalShareInfos());
		return list;
	}

	@Deprecated
	/**
	 * 即将废弃
	 */
	public void setOfficialShareCatalog(CloudFileInfoModel officialCatalog) {
		mOfficialCatalog = officialCatalog;
	}

	@Deprecated
	/**
	 * 即将废弃
	 */
	public CloudFileInfoModel getOfficialShareCatalog() {
		return mOfficialCatalog;
	}

	@Deprecated
	/**
	 * 即将废弃
	 */
	public List<CloudFileInfoModel> getNormalShareInfos() {
		// Returns the stored list itself, so a caller's changes alter the cached data.
		return mNormalShareInfos;
	}
	@Deprecated
	/**
	 * 即将废弃
	 */
	public List<CloudFileInfoModel> getOffcialShareInfos() {
		return mOffcialShareInfos;
	}
	@Deprecated
	/**
	 * 添加官方分享信息
	 * @param CloudFileInfoModels
	 * @param clearList 是否先清空已有列表
     */
	public void addOffcialShareInfos(List<CloudFileInfoModel> CloudFileInfoModels, boolean clearList) {
		// With clearList false the new items are appended, so successive pages add up in one list.
		if(clearList) {
			mOffcialShareInfos.clear();
		}
		mOffcialShareInfos.addAll(CloudFileInfoModels);
	}
}
