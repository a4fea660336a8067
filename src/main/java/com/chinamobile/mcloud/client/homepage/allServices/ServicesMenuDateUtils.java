/*
 * Builds the home-page service grid menu from fetched advert data and keeps it in local config and
 * the advert database. handlerNetWorkQuestSuccess is the main path. It normalizes the recommended
 * adverts and saves their paths as a '|'-joined string through setRecommendId. It reads them back
 * with getRecommendIdList to drop duplicates from the fetched list. It then either merges with the
 * menu cached under "2205" (when isMenuDataSave is true and rows exist) or builds a fresh list,
 * and finally rewrites the "2205" rows with the result. checkClearCacheDate is a separate one-time
 * purge, gated by getLocalVersion and a stored flag.
 */
package com.chinamobile.mcloud.client.homepage.allServices;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.menuitem.ChequerMenuEntity;
import com.chinamobile.mcloud.client.common.menuitem.ChequerMenuUtil;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.logic.mission.db.DBMissionUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;

import java.util.ArrayList;
import java.util.List;

public class ServicesMenuDateUtils {
	private static final String TAG = "ServicesMenuDateUtils";
	public static final String MENU_DATE_IS_SAVE = "MENU_DATE_IS_SAVE";//SP标志是否保存图标

	/**
	 * 2 * 2 = 4 entries, the cap for both the cached menu and a freshly built one.
	 */
	public static final int ROW_MAX_ITEM_COLUMN = 2;
	public static final int MAX_ITEM_COUNT = ROW_MAX_ITEM_COLUMN * 2;
	public static final String RECOMMEND_ID = "RECOMMEND_ID";

	/**
	 * Parses the string saved by saveRecommentId; split takes a regex, so the pipe is escaped, and
	 * "1014|1003" becomes ["1014", "1003"]. An unset or empty value falls back to the four literal
	 * ids below.
	 */
	public static List<String> getRecommendIdList() {
		List<String> recommendIdList = new ArrayList<>();
		String recommendId = getRecommendId(BaseApplication.getInstance());
		if (!TextUtils.isEmpty(recommendId)) {
			String[] ids = recommendId.split("\\|");
			for (String id : ids) {
				recommendIdList.add(id);
			}
		} else {
			recommendIdList.add(String.valueOf(1016));
			recommendIdList.add(String.valueOf(1014));
			recommendIdList.add(String.valueOf(1003));
			recommendIdList.add(String.valueOf(1010));
		}
		return recommendIdList;
	}

	/**
	 * The setter below must use the same key derivation through mixKeyWithNumber, or the value
	 * written would not be the one read.
	 */
	public static String getRecommendId(Context context) {
		return ConfigUtil.LocalConfigUtil.getString(context, ConfigUtil.mixKeyWithNumber(context, RECOMMEND_ID));
	}

	public static void setRecommendId(Context context , String path) {
		ConfigUtil.LocalConfigUtil.putString(context, ConfigUtil.mixKeyWithNumber(context, RECOMMEND_ID),path);
	}



	/**
	 * Reads false when nothing has been stored, which sends handlerNetWorkQuestSuccess to its
	 * rebuild branch instead of the cached one.
	 */
	public static boolean isMenuDataSave() {
        return ConfigUtil.LocalConfigUtil.getBoolean(CCloudApplication.getContext(),
                ConfigUtil
                .mixKeyWithNumber(CCloudApplication.getContext(), MENU_DATE_IS_SAVE), false);
	}

	public static void setMenuDateIsSave(boolean isSave) {
        ConfigUtil.LocalConfigUtil.putBoolean(CCloudApplication.getContext(),
                ConfigUtil.mixKeyWithNumber(CCloudApplication.getContext(), MENU_DATE_IS_SAVE),
				isSave);
	}


	/**
	 * Runs its deletions at most once: after removing the "2205" and "2204" records it stores
	 * true, so later calls skip. It does nothing when the version code is below 800, including the
	 * 0 returned on lookup failure.
	 */
	public static void checkClearCacheDate(){
        if(getLocalVersion() >= 800){
            boolean clearCacheDate = getClearCacheDate(BaseApplication.getInstance());
            if(!clearCacheDate){
                DBMissionUtils.delAdverRecord(BaseApplication.getInstance(), "2205");
                DBMissionUtils.delAdverRecord(BaseApplication.getInstance(), "2204");
                setClearCacheDate(BaseApplication.getInstance(), true);
            }
        }
    }

	/**
	 * tips "0" makes ServicesMenuHolder load a static icon, and pathId 3001 selects that holder's
	 * "more" badge rule.
	 */
	public static void addMoreItem(List<ChequerMenuEntity> menuList) {
		ChequerMenuEntity moreEntity = new ChequerMenuEntity();
		moreEntity.pathType = 0;
		moreEntity.iconRes = R.drawable.home_menu_more;
		moreEntity.name = "更多";
		moreEntity.pathId = 3001;
		moreEntity.tips = "0";
		menuList.add(moreEntity);
	}




	public static void setClearCacheDate(Context context, boolean clearCacheDate){
        ConfigUtil.LocalConfigUtil.putBoolean(context,
                ConfigUtil.mixKeyWithNumber(context, VERSION_800_CLEAR_CACHE_DATE),
				clearCacheDate);
	}

	public static boolean getClearCacheDate(Context context){
        return ConfigUtil.LocalConfigUtil.getBoolean(context,
                ConfigUtil.mixKeyWithNumber(context, VERSION_800_CLEAR_CACHE_DATE), false);
	}

	public static final String VERSION_800_CLEAR_CACHE_DATE = "VERSION_800_CLEAR_CACHE_DATE";

    /**
     * Falls back to 0 when the package lookup throws.
     */
    public static int getLocalVersion() {
        int localVersion = 0;
        try {
            PackageInfo packageInfo = BaseApplication.getInstance()
                    .getPackageManager()
                    .getPackageInfo(BaseApplication.getInstance().getPackageName(), 0);
            localVersion = packageInfo.versionCode;
            LogUtil.d("TAG", "本软件的版本号。。" + localVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

	/**
	 * The loop length comes from the icon array, so the name array and the four-element pathIds
	 * must be at least as long. None of the four ids is 1008, so every entry here gets tips "0".
	 */
	public static ArrayList<ChequerMenuEntity> getDefaultMenuList() {
		 ArrayList<ChequerMenuEntity> list = new ArrayList<>();

		TypedArray imgs = BaseApplication.getInstance().getResources().obtainTypedArray(R.array.home_page_menu_default_icon);
		int[] resourceIDs = new int[imgs.length()];
		for (int i = 0; i < resourceIDs.length; i++) {
			resourceIDs[i] = imgs.getResourceId(i, 0);
		}
		// The TypedArray is released only after all resource ids have been copied out.
		imgs.recycle();
		String[] names = BaseApplication.getInstance().getResources().getStringArray(R.array.home_page_menu_default_text);
		int[] pathIds = {1014, 1003, 1001, 2022};

		for (int i = 0; i < resourceIDs.length; i++) {
			ChequerMenuEntity menuEntity = new ChequerMenuEntity();
			menuEntity.pathType = 0;
			menuEntity.iconRes = resourceIDs[i];
			menuEntity.name = names[i];
			menuEntity.pathId = pathIds[i];
			menuEntity.tips = pathIds[i] == 1008 ? "1" : "0";
			list.add(menuEntity);
		}
		 return list;
	}

	public static ArrayList<ChequerMenuEntity> handlerNetWorkQuestSuccess(List<AdvertInfo> adverList,  List<AdvertInfo> recommendAdvert) {
		if (adverList == null) {
			adverList = new ArrayList<>();
		}
		if (recommendAdvert != null) {
			for (AdvertInfo advertInfo : recommendAdvert) {
				LogUtil.i(TAG, "recommendAdvert:" + advertInfo);
			}
		}

		//如果数据源中只有0到1个，会被getDefaultMenuList替换
		if (recommendAdvert == null || recommendAdvert.size() < 2) {
			recommendAdvert = ChequerMenuUtil.transChequerToAdver(getDefaultMenuList());
		} else if (recommendAdvert.size() > 2) {
			// subList is a view of the caller's list, used read-only from here on.
			recommendAdvert = recommendAdvert.subList(0, 2);//取前2个
		}

		saveRecommentId(recommendAdvert);

		List<String> recommendIdList = getRecommendIdList();

		if (recommendAdvert != null) {
			//过滤重复
			for (int i = 0; i < recommendIdList.size(); i++) {
				String recommendId = recommendIdList.get(i);
				LogUtil.i(TAG, "recommendIdList:" + recommendId);
				for (int j = 0; j < adverList.size(); j++) {
					AdvertInfo advertInfo = adverList.get(j);
					if (TextUtils.equals(getPath(advertInfo), recommendId)) {
						adverList.remove(j);
						break;
					}
				}
			}
		}




		//从数据库取ICON
		List<AdvertInfo> menuAdvertDb = (ArrayList<AdvertInfo>) DBMissionUtils.getAdvert(BaseApplication.getInstance(), "2205");
		// Limits the cached menu to MAX_ITEM_COUNT (4) before merging.
		if (menuAdvertDb.size() > MAX_ITEM_COUNT) {
			menuAdvertDb = menuAdvertDb.subList(0, MAX_ITEM_COUNT);
		}
		if (menuAdvertDb != null) {
			for (AdvertInfo advertInfo : menuAdvertDb) {
				LogUtil.i(TAG, "menuAdvertDb:" + advertInfo);
			}
		}



		ArrayList<ChequerMenuEntity> chequerMenuList = null;

		if (isMenuDataSave() && menuAdvertDb != null && !menuAdvertDb.isEmpty()) {
			LogUtil.i(TAG, "menuAdvertDb not Empty");

			if (recommendAdvert != null) {

				// Applies the same per-id dedupe to the cached rows, then puts the recommended
				// items in front so they take the first slots.
				for (int i = 0; i < recommendIdList.size(); i++) {
					String recommendId = recommendIdList.get(i);
					for (int j = 0; j < menuAdvertDb.size(); j++) {
						AdvertInfo advertInfo = menuAdvertDb.get(j);
						if (TextUtils.equals(getPath(advertInfo), recommendId)) {
							menuAdvertDb.remove(j);
							break;
						}
					}
				}

				menuAdvertDb.addAll(0, recommendAdvert);
			}



			//用adList中同链接的数据刷新，adList中没有的从列表中删除
			List<AdvertInfo> itemToRemove = new ArrayList<>();
			// Starts after the prepended recommended items so they are never replaced or dropped.
			// Each later row is swapped for the fetched entry with the same linkUrl at the same
			// index, keeping order. Unmatched rows are collected and removed after the loop so
			// indices don't shift mid-scan. Example: cache [R1, R2, A, B] with fetched A' sharing
			// A's link gives [R1, R2, A'].
			for (int j = recommendAdvert.size(); j < menuAdvertDb.size(); j++) {
				AdvertInfo advertInfo1 = menuAdvertDb.get(j);
				boolean needRemoveInDb = true;
				for (AdvertInfo advertInfo : adverList) {
					if (TextUtils.equals(advertInfo1.linkUrl, advertInfo.linkUrl)) {
						menuAdvertDb.remove(j);
						menuAdvertDb.add(j, advertInfo);
						needRemoveInDb = false;
						break;
					}
				}

				if (needRemoveInDb) {
					itemToRemove.add(advertInfo1);
				}
			}

			menuAdvertDb.removeAll(itemToRemove);
			chequerMenuList = ChequerMenuUtil.transAdverToChequer(menuAdvertDb);



		} else  {
			LogUtil.i(TAG, "menuAdvertDb Empty");
			List<AdvertInfo> list = new ArrayList<>();

			// The size is checked before each add. Two recommended items plus five fetched ones
			// gives 2 + 2 = 4 entries. If the four-entry default menu replaced the
			// recommendations, no fetched item is added.
			if (recommendAdvert != null) {
				list.addAll(recommendAdvert);
				for (AdvertInfo advertInfo : adverList) {
					if (list.size() >= MAX_ITEM_COUNT) {
						break;
					}
					LogUtil.i(TAG, "add:" +advertInfo);
					list.add(advertInfo);
				}

				chequerMenuList = ChequerMenuUtil.transAdverToChequer(list);
			}


		}
		ArrayList<AdvertInfo> advertInfos = ChequerMenuUtil.transChequerToAdver
				(chequerMenuList);
		// Delete-then-insert leaves "2205" holding exactly the returned menu, which the next call
		// reads as its cache.
		DBMissionUtils.delAdverRecord(BaseApplication.getInstance(), "2205");
		DBMissionUtils.insertAdvers(BaseApplication.getInstance(), advertInfos, "2205");


		return chequerMenuList;
	}

	/**
	 * Returns the text after the first '|', so "abc|1014" gives "1014"; a linkUrl without '|' is
	 * returned whole. These values are compared with the recommended ids.
	 */
	private static String getPath(AdvertInfo advertInfo) {
		if (advertInfo.linkUrl.contains("|")) {
            String result = advertInfo.linkUrl.substring(advertInfo.linkUrl.indexOf("|") + 1);
            return result;
        }
        return advertInfo.linkUrl;
	}

	/**
	 * A separator goes only between items, so two paths become "1014|1003". An empty list stores
	 * "", which getRecommendIdList treats as unset.
	 */
	private static void saveRecommentId(List<AdvertInfo> recommendAdvert) {
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < recommendAdvert.size(); i++) {
			String path = getPath(recommendAdvert.get(i));
			if (stringBuilder.length() != 0) {
				stringBuilder.append("|");
			}
			stringBuilder.append(path);
		}
		String recommendId = stringBuilder.toString();
		setRecommendId(BaseApplication.getInstance(), recommendId);
	}



}
