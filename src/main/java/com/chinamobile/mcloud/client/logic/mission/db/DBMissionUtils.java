/*
 * Stores and reads back promotional data in a local database through DBMission: advert and
 * marketing rows in the activites table, server-side advert rows in sspadverts, free-space
 * missions in missions, and invite records in invite. Sync methods such as insertMarket,
 * insertAdvert and insertAdvers take a freshly fetched list, write each usable entry as an update
 * or an insert, and then delete stored rows that are missing from the list or expired. Most reads
 * and deletes on activites and sspadverts filter by the phone number from ConfigUtil, while
 * mission and invite writes use the account they are given. The isNew column marks unseen entries:
 * new inserts set it to 1, and view updates reset it to 0. Unseen counts and a changed flag kept
 * through ConfigUtil mirror that state for the UI.
 */
package com.chinamobile.mcloud.client.logic.mission.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.mission.net.ViralMarketInviteInfo;
import com.chinamobile.mcloud.client.logic.mission.net.advert.MarketAdvertInfo;
import com.chinamobile.mcloud.client.logic.model.market.SspAdvertEntity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.huawei.mcs.custom.market.data.getmsisioninfo.FreeMissionInfo;
import com.huawei.mcs.custom.market.data.getsspadvert.SspAdvert;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class DBMissionUtils {
    /**
     * Minute-precision pattern for market endTime strings; isAdverAvailible parses with it before
     * comparing against the clock.
     */
    private static final String ADVERT_ENDTIME_FORMAT = "yyyy-MM-dd HH:mm";

    public static final int NEW_DATE = 1;
    public static final int OLD_DATE = 0;

    /**
     * The class holds only static members, so the private constructor blocks instantiation.
     */
    private DBMissionUtils() {
    }


    /**
     * Request position ids. Each value is stored in the reqId column and, together with the phone
     * number, selects which rows a read, prune or delete touches.
     */
    public static final String REQ_EIGHT_GRID = "2204"; // 八宫格广告推广
    private static final String REQ_CAROUSEL = "2602"; // 轮播图广告位
    private static final String REQ_ADVER = "2604"; //弹框广告位
    public static final String FIRST_PAGE_ADAVERT_CARD = "2611"; //首页彩色微粒广告卡片

    public static final String REQ_FOUND_ADVERT = "2607";           /* 发现页广告位*/
    public static final String REQ_HOMEPAGE_ADVERT = "2904";        /* 首页广告位*/

    public static final String REQ_ACTIVITY_ADVERT = "2903";        /* 我的（我的活动）广告位*/
    public static final String REQ_LOGIN_ADVERT = "2902";       /*启动广告位*/
    public static final String REQ_VIDEO_ADVERT = "2905";       /*视频详情页插播广告位*/
    public static final String LOGIN_ANNOUNCEMENT = "2802";     /*登录公告位*/
    public static final String MENU_ANNOUNCEMENT = "2803";       /*菜单公告位*/
    public static final String REQ_MARKET = "2906";               /*插播广告位*/
    public static final String SIGN_ADVERT = "2612";               /*签到广告位*/
    public static final String CHOICE_PAY_WAY_ADVERT = "2911";               /*选择支付方式*/
    public static final String REQ_STORAGE_PURCHASE_ADVERT = "2910";  /*存储管理页面广告*/
    public static final String PAY_RESULT_ADVERT = "2908";        /*支付结果页面广告*/
    public static final String MY_MUTI_ADVERT = "2926";        /*我的页面多广告位*/
    public static final String MY_SETTINGS_ADVERT = "2928";        /*我的页面设置广告位*/
    public static final String MY_NOTICE_ADVERT = "2924";        /*公告广告位*/
    public static final String MY_PRODUCT_ADVERT = "2925";        /*产品属性diy广告位*/
    public static final String MY_FLOAT_ADVERT = "2927";        /*悬浮窗广告位*/
    public static final String NOTE_ADVERT = "2923";     /*便签广告广告位*/
    public static final String REQ_HOMEPAGE_MENU_ADVERT = "2203";     /*主页通知大图广告*/
    public static final String ADD_PANEL_USE_MORE_GIVE_MORE_ADVERT = "2913";    //加号面板每日送空间广告位
    public static final String ADD_PANEL_SHOW_IN_SHARE_GROUP = "2914"; //分享界面分享到广告位
    public static final String HOME_PAGE_CORNER_MARK_ADVERT = "2912";
    public static final String REQ_PUBLIC_ALBUM = "2606";    //公共相册
    public static final String REQ_SQUARE_ALBUM = "2605";    //广场右上角更多活动
    public static final String REQ_HOMEPAGE_NOTICE_ADVERT = "2209"; //主页通知广告
    public static final String HOMEPAGE_RECOMMEND = "2208"; //主页推荐广告
    public static final String HOMEPAGE_EDIT_GRID = "2205"; //主页编辑态 页面广告；

    /**
     * Overwrites every mission column of the row matching account and missionId, account included.
     * Only a -1 result from DBMission.update is treated as failure.
     */
    public static boolean updateMission(Context context, String account, FreeMissionInfo info) {
        String[] selectionArgs = new String[]{account, info.missionId};

        ContentValues values = createContentValues(account, info);
        boolean ret = (DBMission.update(context, "missions", values,
                "account=? AND missionId=?", selectionArgs) != -1);
        values.clear();
        return ret;
    }

    /**
     * Looks up the current phone's activites row whose activityId equals info.id, whatever its
     * reqId, and maps the first match with createMarket. Returns null when nothing matches or the
     * query throws. insertMarket uses the result to carry a stored row's isNew over an update.
     */
    public static MarketAdvertInfo isMarketExist(Context context, MarketAdvertInfo info) {
        String[] columns = null;
        String selection = "activityId=? AND phone=?";
        String[] selectionArgs = new String[]{String.valueOf(info.id), ConfigUtil.getPhoneNumber(context)};

        Cursor cursor = null;
        try {
            cursor = DBMission.query(context, "activites", columns, selection,
                    selectionArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                if (!cursor.isAfterLast()) {
                    return createMarket(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns only the REQ_MARKET rows still flagged isNew=1 for the current phone, ordered by
     * activeTime DESC. The list is empty, not null, when nothing matches or the query fails. A row
     * that createMarket cannot map appears as a null element.
     */
    public static List<MarketAdvertInfo> getNewMarket(Context context) {
        String[] columns = null;
        String selection = "phone=? AND reqId=? AND isNew=?";
        String[] selectionArgs = new String[]{ConfigUtil.getPhoneNumber(context), DBMissionUtils.REQ_MARKET, "1"};

        List<MarketAdvertInfo> collection = new ArrayList<MarketAdvertInfo>();
        Cursor cursor = null;
        try {
            cursor = DBMission.query(context, "activites", columns, selection,
                    selectionArgs, null, null, "activeTime DESC");
            if (cursor != null) {
                // moveToFirst on an empty cursor leaves it after the last row, so the while loop
                // below runs zero times. The other list readers in this class walk their cursors
                // the same way.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    collection.add(createMarket(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return collection;
    }

    /**
     * Reads every activites row of the current phone for one reqId as MarketAdvertInfo. Only
     * REQ_MARKET results are sorted, by activeTime DESC; other positions come back in query order.
     * insertMarket re-reads through here after writing, so it can prune and count what is stored.
     */
    public static List<MarketAdvertInfo> getMarket(Context context, String reqId) {
        String[] columns = null;
        String selection = "phone=? AND reqId=?";
        String[] selectionArgs = new String[]{ConfigUtil.getPhoneNumber(context), reqId};
        String orderBy = null;
        if ((reqId != null) && reqId.equals(DBMissionUtils.REQ_MARKET)) {
            orderBy = "activeTime DESC";
        }
        List<MarketAdvertInfo> collection = new ArrayList<MarketAdvertInfo>();
        Cursor cursor = null;
        try {
            cursor = DBMission.query(context, "activites", columns, selection,
                    selectionArgs, null, null, orderBy);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    collection.add(createMarket(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return collection;
    }

    /**
     * Same walk as getAdvert, fixed to REQ_CAROUSEL. insertAdvert prunes against this list.
     */
    public static List<AdvertInfo> getCarousel(Context context) {
        String[] columns = null;
        String selection = "phone=? AND reqId=?";
        String[] selectionArgs = new String[]{ConfigUtil.getPhoneNumber(context), DBMissionUtils.REQ_CAROUSEL};

        List<AdvertInfo> collection = new ArrayList<AdvertInfo>();
        Cursor cursor = null;
        try {
            cursor = DBMission.query(context, "activites", columns, selection,
                    selectionArgs, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    collection.add(createCarousel(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return collection;
    }

    /**
     * Same walk as getAdvert, fixed to REQ_ADVER. insertAdvers prunes against this list by
     * content.
     */
    public static List<AdvertInfo> getAdver(Context context) {
        String[] columns = null;
        String selection = "phone=? AND reqId=?";
        String[] selectionArgs = new String[]{ConfigUtil.getPhoneNumber(context), DBMissionUtils.REQ_ADVER};

        List<AdvertInfo> collection = new ArrayList<AdvertInfo>();
        Cursor cursor = null;
        try {
            cursor = DBMission.query(context, "activites", columns, selection,
                    selectionArgs, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    collection.add(createCarousel(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return collection;
    }

    public static List<AdvertInfo> getFoundAdvert(Context context) {
        return getAdvert(context, DBMissionUtils.REQ_FOUND_ADVERT);
    }

    public static List<AdvertInfo> getLoginRoastingAdvert(Context context) {
        return getAdvert(context, DBMissionUtils.REQ_LOGIN_ADVERT);
    }

    public static List<AdvertInfo> getMyActivityAdvert(Context context) {
        // The query runs twice: once for the list whose toString goes to LogUtil.e, and again for
        // the returned list. The two can differ if rows change in between.
        LogUtil.e("DBMission", getAdvert(context, DBMissionUtils.REQ_ACTIVITY_ADVERT).toString());
        return getAdvert(context, DBMissionUtils.REQ_ACTIVITY_ADVERT);
    }


    public static List<AdvertInfo> getEightGrid(Context context) {
        return getAdvert(context, DBMissionUtils.REQ_EIGHT_GRID);
    }

    /**
     * General reader behind the per-position getters. It maps every activites row for the current
     * phone and reqId with createCarousel, in query order. Market-only columns such as isEnd,
     * playCount and isNew are not copied. Returns an empty list when there are no rows or the
     * query fails; a row that fails mapping becomes a null entry.
     */
    public static List<AdvertInfo> getAdvert(Context context, String reqId) {
        String[] columns = null;
        String selection = "phone=? AND reqId=?";
        String[] selectionArgs = new String[]{ConfigUtil.getPhoneNumber(context), reqId};
        List<AdvertInfo> collection = new ArrayList<AdvertInfo>();
        Cursor cursor = null;
        try {
            cursor = DBMission.query(context, "activites", columns, selection,
                    selectionArgs, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    collection.add(createCarousel(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return collection;
    }

    /**
     * Returns a new AdvertInfo even when no row for this activityId and phone exists. In that
     * case, or when the read throws before the copy, its fields keep their defaults, so a null
     * check cannot tell a miss from a hit. Only the first matching row is read, and only
     * enableshare, title, content, linkUrl and imgUrl are copied.
     */
    public static AdvertInfo getAdvertFromTableActivitiesById(Context context, int id) {
        String[] columns = null;
        String selection = "activityId=? AND phone=?";
        String[] selectionArgs = new String[]{String.valueOf(id), ConfigUtil.getPhoneNumber(context)};
        AdvertInfo advertInfo = new AdvertInfo();
        Cursor cursor = null;
        try {
            cursor = DBMission.query(context, "activites", columns, selection,
                    selectionArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                advertInfo.enableShare = cursor.getInt(cursor.getColumnIndex("enableshare"));
                advertInfo.title = cursor.getString(cursor.getColumnIndex("title"));
                advertInfo.content = cursor.getString(cursor.getColumnIndex("content"));
                advertInfo.linkUrl = cursor.getString(cursor.getColumnIndex("linkUrl"));
                advertInfo.imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return advertInfo;
    }

    /**
     * Maps the cursor's current row into a MarketAdvertInfo. Sharing comes from two columns:
     * canShare goes to enableShares and enableshare goes to enableShare, matching how
     * createMarketValues writes them. Any exception while reading prints the trace and returns
     * null instead of a half-filled object.
     */
    private static MarketAdvertInfo createMarket(Cursor cursor) {
        MarketAdvertInfo info = new MarketAdvertInfo();
        try {
            info.id = cursor.getInt(cursor.getColumnIndex("activityId"));
            info.title = cursor.getString(cursor.getColumnIndex("title"));
            info.imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
            info.imgDigest = cursor.getString(cursor.getColumnIndex("imgDigest"));
            info.linkUrl = cursor.getString(cursor.getColumnIndex("linkUrl"));
            info.content = cursor.getString(cursor.getColumnIndex("content"));
            info.tips = cursor.getString(cursor.getColumnIndex("tips"));
            info.isEnd = cursor.getInt(cursor.getColumnIndex("isEnd"));
            info.playCount = cursor.getInt(cursor.getColumnIndex("playCount"));
            info.enableShares = cursor.getInt(cursor.getColumnIndex("canShare"));
            info.activeTime = cursor.getString(cursor.getColumnIndex("activeTime"));
            info.ssotoken = cursor.getString(cursor.getColumnIndex("ssotoken"));
            info.endTime = cursor.getString(cursor.getColumnIndex("endTime"));
            info.sort = cursor.getInt(cursor.getColumnIndex("sort"));
            info.isNew = cursor.getInt(cursor.getColumnIndex("isNew"));
            info.enableShare = cursor.getInt(cursor.getColumnIndex("enableshare"));
            info.linkType = cursor.getString(cursor.getColumnIndex("linkType"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return info;
    }

    /**
     * Row-to-AdvertInfo mapper shared by the carousel, pop-up and generic advert readers and by
     * updateAllMarketingStatus. It reads the columns createCarouselValues(AdvertInfo) writes,
     * except isNew. It returns null on any read exception, so callers may receive null.
     */
    private static AdvertInfo createCarousel(Cursor cursor) {
        AdvertInfo info = new AdvertInfo();
        try {
            info.id = cursor.getInt(cursor.getColumnIndex("activityId"));
            info.title = cursor.getString(cursor.getColumnIndex("title"));
            info.imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
            info.imgDigest = cursor.getString(cursor.getColumnIndex("imgDigest"));
            info.linkUrl = cursor.getString(cursor.getColumnIndex("linkUrl"));
            info.content = cursor.getString(cursor.getColumnIndex("content"));
            info.tips = cursor.getString(cursor.getColumnIndex("tips"));
            info.ssotoken = cursor.getString(cursor.getColumnIndex("ssotoken"));
            info.activeTime = cursor.getString(cursor.getColumnIndex("activeTime"));
            info.endTime = cursor.getString(cursor.getColumnIndex("endTime"));
            info.sort = cursor.getInt(cursor.getColumnIndex("sort"));
            info.enableShare = cursor.getInt(cursor.getColumnIndex("enableshare"));
            info.linkType = cursor.getString(cursor.getColumnIndex("linkType"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return info;
    }

    /**
     * Reads the three invite fields. The time column stored with them is read separately by
     * getTimeCache(Context).
     */
    private static ViralMarketInviteInfo createMarketInviteInfo(Cursor cursor) {
        ViralMarketInviteInfo info = new ViralMarketInviteInfo();
        try {
            info.inviteCode = cursor.getString(cursor.getColumnIndex("inviteCode"));
            info.inviteUrl = cursor.getString(cursor.getColumnIndex("inviteUrl"));
            info.content = cursor.getString(cursor.getColumnIndex("content"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return info;
    }

    /**
     * activeTime is read as an int here, matching the int that createContentValues(String,
     * FreeMissionInfo) stores for missions. Returns null on a read failure, and getMissions adds
     * that null to its list as it is.
     */
    private static FreeMissionInfo createMission(Cursor cursor) {
        FreeMissionInfo info = null;
        try {
            info = new FreeMissionInfo();
            info.missionId = cursor.getString(cursor.getColumnIndex("missionId"));
            info.missionName = cursor.getString(cursor.getColumnIndex("missionName"));
            info.describe = cursor.getString(cursor.getColumnIndex("describe"));
            info.terminal = cursor.getString(cursor.getColumnIndex("terminal"));
            info.freeSpace = cursor.getInt(cursor.getColumnIndex("freeSpace"));
            info.activeTime = cursor.getInt(cursor.getColumnIndex("activeTime"));
            info.maxTimes = cursor.getInt(cursor.getColumnIndex("maxTimes"));
            info.finishTimes = cursor.getInt(cursor.getColumnIndex("finishTimes"));
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replace-all sync. It first deletes every activites row for the current phone and reqId, then
     * inserts each entry with a positive id as a new row with isNew=1. A null or empty list
     * therefore just clears the position. It never raises the changed flag, and it returns true on
     * every normal return.
     */
    public static boolean insertCarouselAdvert(final Context context, final List<AdvertInfo> foundAdverts, String reqId) {
        dealMarketingRecordByPhone(context, ConfigUtil.getPhoneNumber(context), reqId);
        if (foundAdverts != null && foundAdverts.size() != 0) {
            for (AdvertInfo advertInfo : foundAdverts) {
                if (advertInfo != null && advertInfo.id > 0) {
                    insertCarousel(context, advertInfo, reqId);
                }
            }
        }
        return true;
    }

    /**
     * Same delete-then-insert as insertCarouselAdvert, but each inserted entry also raises the
     * marketing-changed flag through updateMarketingConfigUtilsStatus. The delete runs before the
     * null check, so a null list still wipes the position and then returns false. An empty list
     * wipes it and returns true.
     */
    public static boolean insertCarousel(final Context context, final List<AdvertInfo> carouselAdverInfos, String reqId) {
        dealMarketingRecordByPhone(context, ConfigUtil.getPhoneNumber(context), reqId);
        if (carouselAdverInfos == null) {
            return false;
        }
        for (AdvertInfo advertInfo : carouselAdverInfos) {
            if (advertInfo != null && advertInfo.id > 0) {
                updateMarketingConfigUtilsStatus(context);
                insertCarousel(context, advertInfo, reqId);
            }
        }
        return true;
    }

    /**
     * Merge sync for the marketing rows of one reqId. Each entry with a positive id is updated in
     * place when the phone already has a row with that activityId, keeping that row's isNew.
     * Otherwise it is inserted with isNew=1 and the changed flag is raised. Afterwards all stored
     * rows for reqId are re-read; expired ones and ones whose id is absent from the incoming list
     * are deleted. The survivors still marked new are counted into ConfigUtil for that reqId.
     */
    public static boolean insertMarket(final Context context, final List<MarketAdvertInfo> marketAdverInfos, String reqId) {
        if (marketAdverInfos != null && marketAdverInfos.size() != 0) {
            for (MarketAdvertInfo marketAdvertInfo : marketAdverInfos) {
                if (marketAdvertInfo != null && marketAdvertInfo.id > 0) {
                    // isMarketExist matches on activityId and phone only, so a row with this id
                    // stored under another reqId is the one updated. It keeps its own reqId,
                    // because createMarketValues has no reqId column.
                    MarketAdvertInfo info = isMarketExist(context, marketAdvertInfo);
                    if (info != null) {
                        // Copying isNew before the update keeps an already-seen entry from turning
                        // new again, since updateMarket writes info.isNew into the row.
                        marketAdvertInfo.isNew = info.isNew;
                        updateMarket(context, marketAdvertInfo);
                    } else {
                        updateMarketingConfigUtilsStatus(context);
                        DBMissionUtils.insertMarket(context, marketAdvertInfo, reqId);
                    }
                }
            }
            // Example: incoming ids 5 and 7, stored rows 5 (isNew 0) and 9. Row 5 is updated and
            // stays 0, and 7 is inserted with 1. The re-read sees 5, 7 and 9, row 9 is deleted as
            // absent, and the stored count is 1.
            List<MarketAdvertInfo> marketAdverInfos2 = DBMissionUtils.getMarket(context, reqId);
            int newCount = 0;
            for (MarketAdvertInfo advertInfo : marketAdverInfos2) {
                if (!isAdverAvailible(advertInfo)) {
                    DBMissionUtils.delMarketRecord(context, advertInfo);
                } else if (!isExistInColletion(marketAdverInfos, advertInfo)) {
                    DBMissionUtils.delMarketRecord(context, advertInfo);
                } else if (advertInfo.isNew == 1) {
                    newCount++;
                }
            }
            ConfigUtil.setMarketingAdvertCount(context, newCount, reqId);
        } else {
            // A null or empty list means the position has nothing now: every stored row for it is
            // deleted and its count is reset to 0.
            dealMarketingRecordByPhone(context, ConfigUtil.getPhoneNumber(context), reqId);
            ConfigUtil.setMarketingAdvertCount(context, 0, reqId);
        }
        return true;
    }

    /**
     * Deletes all rows for the phone and reqId first, then handles each entry with a positive id
     * by activityId. Because that delete already ran, isCarouselExist can only find a row with the
     * same id kept under another reqId; such a row is updated in place with isNew reset to 0.
     * Every other entry is inserted as new. A null list clears the position and returns false.
     */
    public static boolean insertAdvert(final Context context, final List<AdvertInfo> carouselAdverInfos, String reqId) {
        dealMarketingRecordByPhone(context, ConfigUtil.getPhoneNumber(context), reqId);
        if (carouselAdverInfos == null) {
            return false;
        }
        for (AdvertInfo advertInfo : carouselAdverInfos) {
            if (advertInfo != null && advertInfo.id > 0) {
                if (isCarouselExist(context, advertInfo)) {
                    updateCarousel(context, advertInfo);
                } else {
                    updateMarketingConfigUtilsStatus(context);
                    insertCarousel(context, advertInfo, reqId);
                }
            }
        }
        // Pruning reads REQ_CAROUSEL rows specifically, whatever reqId was passed. It deletes
        // those whose id is not in the incoming list.
        List<AdvertInfo> carouselAdver = getCarousel(context);
        for (AdvertInfo advertInfo : carouselAdver) {
            if (!isExistInColletion(carouselAdverInfos, advertInfo)) {
                delCarouselRecord(context, advertInfo);
            }
        }
        return true;
    }

    /**
     * Content-keyed sync for pop-up adverts. The method is synchronized on the class, so two calls
     * to it run one at a time. A null or empty list deletes every REQ_ADVER row for the phone,
     * whatever reqId was passed. Otherwise each entry is matched on phone, content and reqId and
     * then updated or inserted. Finally, REQ_ADVER rows whose content is missing from the list,
     * compared case-insensitively, are deleted.
     */
    public static synchronized boolean insertAdvers(final Context context, final List<AdvertInfo> carouselAdverInfos, String reqId) {
        if (carouselAdverInfos == null || carouselAdverInfos.size() == 0) {
            delAdverRecord(context);
            return true;
        }
        for (AdvertInfo advertInfo : carouselAdverInfos) {
            // An entry without content gets a key of reqId followed by its title, so it can still
            // be matched and pruned. For example, reqId 2604 and title Sale give 2604Sale. Entries
            // with neither content nor title are skipped.
            if (advertInfo.content == null && !TextUtils.isEmpty(advertInfo.title)) {
                advertInfo.content = reqId + advertInfo.title;
            }
            if (advertInfo != null && advertInfo.content != null) {
                if (isAdverExist(context, advertInfo, reqId)) {
                    updateAdvering(context, advertInfo, reqId);
                } else {
                    insertAdvering(context, advertInfo, reqId);
                }
            }
        }
        List<AdvertInfo> carouselAdver = getAdver(context);
        for (AdvertInfo advertInfo : carouselAdver) {
            if (!isExistInColletions(carouselAdverInfos, advertInfo)) {
                delAdverRecord(context, advertInfo);
            }
        }
        return true;
    }

    /**
     * Writes one invite row per account: an existing row is overwritten, otherwise a new one is
     * inserted. Both paths stamp time with the current millis, which restarts the isTimeout
     * window. Returns true whatever the write reported.
     */
    public static boolean insertInvite(final Context context, String account, final ViralMarketInviteInfo info) {
        if (isInvitingExist(context, account)) {
            updateInviting(context, account, info);
        } else {
            insertInviting(context, account, info);
        }
        return true;
    }

    /**
     * Upserts each mission by account and missionId. Existing rows are overwritten whole,
     * including finishTimes, so a count written by updateMissionFinishTimes is replaced by the
     * list's value. Returns true on every normal return.
     */
    public static boolean insertMission(final Context context, String account, final List<FreeMissionInfo> missionInfos) {
        for (FreeMissionInfo info : missionInfos) {
            if (isMissionExist(context, account, info.missionId)) {
                updateMission(context, account, info);
            } else {
                insertMission(context, account, info);
            }
        }
        return true;
    }

    /**
     * Treats the position as cached when the first stored row for the phone and reqId has a
     * non-null activeTime. A row whose activeTime is null reads as not cached.
     */
    public static boolean isExist(Context context, String reqId) {
        String timeStr = getTimeCache(context, reqId);
        if (timeStr == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Compares now with the time column of the phone's invite row, which createContentValues
     * stamps on insert and update. Example: stored 1000000 and now 1700000 give 700000 ms, more
     * than 600000, so the result is true. With no invite row the cached string is null and
     * Long.valueOf throws NumberFormatException, which is not caught here, so a stored invite row
     * is a precondition.
     */
    public static boolean isTimeout(Context context) {
        long endTime = System.currentTimeMillis();
        String timeStr = getTimeCache(context);
        long startTime = Long.valueOf(timeStr).longValue();
        // cached invite info expires after 10 minutes
        if ((endTime - startTime) > (10 * 60 * 1000)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares the stored counters of one mission to decide whether its completion should still be
     * reported. Example: finishTimes 2 with maxTimes 3 gives true, while 3 with 3 gives false. A
     * missing row, a negative counter or a query error all fall through to true.
     */
    public static boolean needReport(Context context, String account, String missionId) {
        String[] columns = new String[]{"finishTimes", "maxTimes"};
        String selection = "account=? AND missionId=?";
        String[] selectionArgs = new String[]{account, missionId};

        Cursor cursor = null;
        try {
            cursor = DBMission.query(context, "missions", columns, selection,
                    selectionArgs, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    int currentTimes = cursor.getInt(cursor.getColumnIndex("finishTimes"));
                    int maxTimes = cursor.getInt(cursor.getColumnIndex("maxTimes"));
                    if (currentTimes >= 0 && maxTimes >= 0) {
                        if (currentTimes >= maxTimes) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return true;
    }

    /**
     * Sets only finishTimes on the matching mission row. The value arrives as a String, and
     * needReport reads it back with getInt. The update result is ignored.
     */
    public static void updateMissionFinishTimes(Context context, String account, String missionId, String finishTimes) {
        String selection = "account=? AND missionId=?";
        String[] selectionArgs = new String[]{account, missionId};
        ContentValues values = new ContentValues();
        values.put("finishTimes", finishTimes);
        DBMission.update(context, "missions", values, selection, selectionArgs);

    }

    /**
     * Deletes by activityId and phone across all reqIds, so the same id stored under another
     * position is removed too.
     */
    public static void delCarouselRecord(Context context, AdvertInfo advertInfo) {
        String selection = "activityId=? AND phone=?";
        String[] selectionArgs = new String[]{String.valueOf(advertInfo.id), ConfigUtil.getPhoneNumber(context)};
        DBMission.delete(context, "activites", selection, selectionArgs);
    }

    /**
     * Matches on content and phone only, not reqId, so any row with that content for the phone is
     * removed.
     */
    public static void delAdverRecord(Context context, AdvertInfo advertInfo) {
        String selection = "content=? AND phone=?";
        String[] selectionArgs = new String[]{advertInfo.content, ConfigUtil.getPhoneNumber(context)};
        DBMission.delete(context, "activites", selection, selectionArgs);
    }

    /**
     * Clears the whole pop-up position for the phone. insertAdvers calls this when it receives no
     * entries.
     */
    public static void delAdverRecord(Context context) {
        String selection = "reqId=? AND phone=?";
        String[] selectionArgs = new String[]{DBMissionUtils.REQ_ADVER, ConfigUtil.getPhoneNumber(context)};
        DBMission.delete(context, "activites", selection, selectionArgs);
    }

    /**
     * Does the same as dealMarketingRecordByPhone for the current phone number.
     */
    public static void delAdverRecord(Context context, String reqId) {
        String selection = "reqId=? AND phone=?";
        String[] selectionArgs = new String[]{reqId, ConfigUtil.getPhoneNumber(context)};
        DBMission.delete(context, "activites", selection, selectionArgs);
    }

    /**
     * Like delCarouselRecord, this matches activityId and phone only, so rows with that id under
     * any reqId are removed.
     */
    public static void delMarketRecord(Context context, MarketAdvertInfo advertInfo) {
        String selection = "activityId=? AND phone=?";
        String[] selectionArgs = new String[]{String.valueOf(advertInfo.id), ConfigUtil.getPhoneNumber(context)};
        DBMission.delete(context, "activites", selection, selectionArgs);
    }

    /**
     * The account argument is matched against the phone column; callers in this class pass
     * ConfigUtil.getPhoneNumber. Every replace-style sync starts here, which is why a position's
     * rows are gone even when the new list turns out to be null.
     */
    public static void dealMarketingRecordByPhone(Context context, String account, String reqId) {
        String selection = "phone=? AND reqId=?";
        String[] selectionArgs = new String[]{account, reqId};
        DBMission.delete(context, "activites", selection, selectionArgs);
    }

    /**
     * A mission counts as present when at least one row matches account and missionId. A query
     * error reads as absent, which sends insertMission to the insert path.
     */
    private static boolean isMissionExist(Context context, String account, String missionId) {
        String[] columns = null;
        String selection = "account=? AND missionId=?";
        String[] selectionArgs = new String[]{account, missionId};

        Cursor cursor = null;
        try {
            cursor = DBMission.query(context, "missions", columns, selection,
                    selectionArgs, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Matches on account alone. insertInvite picks update or insert from this result.
     */
    public static boolean isInvitingExist(Context context, String account) {
        String[] columns = null;
        String selection = "account=? ";
        String[] selectionArgs = new String[]{account};

        Cursor cursor = null;
        try {
            cursor = DBMission.query(context, "invite", columns, selection,
                    selectionArgs, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Matches activityId and phone, ignoring reqId, so a row under any position counts.
     */
    public static boolean isCarouselExist(Context context, AdvertInfo info) {
        String[] columns = null;
        String selection = "activityId=? AND phone=?";
        String[] selectionArgs = new String[]{String.valueOf(info.id), ConfigUtil.getPhoneNumber(context)};

        Cursor cursor = null;
        try {
            cursor = DBMission.query(context, "activites", columns, selection,
                    selectionArgs, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Uses the same phone, content and reqId key as updateAdvering, so a hit here and the
     * following update touch the same rows.
     */
    public static boolean isAdverExist(Context context, AdvertInfo info, String reqId) {
        String[] columns = null;
        String selection = "phone=? AND content=? AND reqId=?";
        String[] selectionArgs = new String[]{ConfigUtil.getPhoneNumber(context), info.content, reqId};

        Cursor cursor = null;
        try {
            cursor = DBMission.query(context, "activites", columns, selection,
                    selectionArgs, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * The time column gets the current millis through createContentValues, and isTimeout reads it
     * later.
     */
    public static boolean insertInviting(Context context, String account, ViralMarketInviteInfo info) {
        ContentValues values = createContentValues(account, info);
        boolean ret = (DBMission.insert(context, "invite", values) != -1);
        values.clear();
        return ret;
    }

    public static boolean updateInviting(Context context, String account, ViralMarketInviteInfo info) {
        ContentValues values = createContentValues(account, info);
        String selection = "account=? ";
        String[] selectionArgs = new String[]{account};
        boolean ret = (DBMission.update(context, "invite", values, selection, selectionArgs) != -1);
        values.clear();
        return ret;
    }

    /**
     * The context-aware builder sets phone and reqId itself but writes no isNew, imgDigest,
     * endTime, sort or linkType. Those columns take whatever the table supplies for a new row.
     */
    public static boolean insertAdvering(Context context, AdvertInfo info, String reqId) {
        ContentValues values = createCarouselValues(context, reqId, info);

        boolean ret = (DBMission.insert(context, "activites", values) != -1);
        values.clear();
        return ret;
    }

    /**
     * Writes info back, including its isNew, and lowers the marketing count by one, never below 0.
     * The count is read before the update and uses the ConfigUtil getter and setter that take no
     * reqId. Example: a count of 2 becomes 1, and 0 stays 0.
     */
    public static void updateMarketStatus(Context context, MarketAdvertInfo info) {
        int newCount = ConfigUtil.getMarketingAdvertCount(context);
        DBMissionUtils.updateMarket(context, info);
        if (newCount > 0) {
            newCount -= 1;
            ConfigUtil.setMarketingAdvertCount(context, newCount);
        }
    }

    /**
     * Does the same decrement, but on a LocalConfigUtil int whose key is
     * ConfigUtil.mixKeyWithNumber applied to homepage_new_advert_count.
     */
    public static void updateHomeAdvertStatus(Context context, MarketAdvertInfo info) {
        String key = ConfigUtil.mixKeyWithNumber(context, "homepage_new_advert_count");
        int newCount = ConfigUtil.LocalConfigUtil.getInt(context, key);
        DBMissionUtils.updateMarket(context, info);
        if (newCount > 0) {
            newCount -= 1;
            ConfigUtil.LocalConfigUtil.putInt(context, key, newCount);
        }
    }

    /**
     * Marks every new activites row of the phone as seen. Each row with isNew=1 is mapped by
     * createCarousel and written back through updateCarousel, whose values set isNew to 0. Only
     * carousel columns are rewritten, so isEnd, playCount and canShare keep their stored values.
     * Any exception, including one from a row createCarousel could not map, returns false after
     * the cursor is closed.
     */
    public static boolean updateAllMarketingStatus(Context context) {
        String selection = "phone=?";
        String[] selectionArgs = new String[]{ConfigUtil.getPhoneNumber(context)};
        Cursor cursor = null;
        try {
            cursor = DBMission.query(context, "activites", null, selection,
                    selectionArgs, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    if (cursor.getInt(cursor.getColumnIndex("isNew")) == 1) {
                        DBMissionUtils.updateCarousel(context, createCarousel(cursor));
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return true;
    }

    /**
     * Clears isNew on the passed objects themselves and on their rows. It then sets the marketing
     * count to 0 however many were new; rows not in the list keep their flag.
     */
    public static void updateAllMarketingStatus(Context context, List<MarketAdvertInfo> marketAdvertInfos) {
        for (MarketAdvertInfo info : marketAdvertInfos) {
            if (info.isNew == 1) {
                info.isNew = 0;
                DBMissionUtils.updateMarket(context, info);
            }
        }
        ConfigUtil.setMarketingAdvertCount(context, 0);
    }


    /**
     * Rewrites the carousel columns of every row for this activityId and phone and resets isNew to
     * 0, because createCarouselValues(AdvertInfo) always puts 0. Phone and reqId are not in the
     * values and stay as stored.
     */
    public static boolean updateCarousel(Context context, AdvertInfo info) {
        String selection = "activityId=? AND phone=?";
        String[] selectionArgs = new String[]{String.valueOf(info.id), ConfigUtil.getPhoneNumber(context)};
        ContentValues values = createCarouselValues(info);
        boolean ret = (DBMission.update(context, "activites", values, selection, selectionArgs) != -1);
        values.clear();
        return ret;
    }

    /**
     * Rewrites the rows keyed by phone, content and reqId. The builder stamps activeTime with the
     * current millis, so each refresh moves it forward instead of keeping the advert's own
     * activeTime.
     */
    public static boolean updateAdvering(Context context, AdvertInfo info, String reqId) {
        String selection = "phone=? AND content=? AND reqId=?";
        String[] selectionArgs = new String[]{ConfigUtil.getPhoneNumber(context), info.content, reqId};

        ContentValues values = createCarouselValues(context, reqId, info);
        boolean ret = (DBMission.update(context, "activites", values, selection, selectionArgs) != -1);
        values.clear();
        return ret;
    }

    /**
     * createMarketValues writes isNew 0, so the put that follows restores the caller's isNew;
     * without it every update would mark the entry seen. reqId and phone are not in the values and
     * keep their stored values.
     */
    public static boolean updateMarket(Context context, MarketAdvertInfo info) {

        String selection = "activityId=? AND phone=?";
        String[] selectionArgs = new String[]{String.valueOf(info.id), ConfigUtil.getPhoneNumber(context)};

        ContentValues values = createMarketValues(info);
        values.put("isNew", info.isNew);
        boolean ret = (DBMission.update(context, "activites", values, selection, selectionArgs) != -1);
        values.clear();
        return ret;
    }

    /**
     * New market rows start with isNew=1, overriding the 0 from createMarketValues. They carry
     * reqId and the current phone so the phone-and-reqId readers find them.
     */
    public static boolean insertMarket(Context context, MarketAdvertInfo info, String reqId) {
        ContentValues values = createMarketValues(info);
        values.put("isNew", 1);
        values.put("reqId", reqId);
        values.put("phone", ConfigUtil.getPhoneNumber(context));
        boolean ret = (DBMission.insert(context, "activites", values) != -1);
        values.clear();
        return ret;
    }

    /**
     * Same layout as insertMarket, for AdvertInfo; every row inserted here starts unseen.
     */
    public static boolean insertCarousel(Context context, AdvertInfo info, String reqId) {
        ContentValues values = createCarouselValues(info);
        values.put("isNew", 1);
        values.put("reqId", reqId);
        values.put("phone", ConfigUtil.getPhoneNumber(context));
        boolean ret = (DBMission.insert(context, "activites", values) != -1);
        values.clear();
        return ret;
    }


    public static boolean insertMission(Context context, String account, FreeMissionInfo info) {
        ContentValues values = createContentValues(account, info);
        boolean ret = (DBMission.insert(context, "missions", values) != -1);
        values.clear();
        return ret;
    }

    /**
     * Only raises the changed flag; nothing in this class lowers it. Reading the flag first skips
     * the write when it is already set.
     */
    public static void updateMarketingConfigUtilsStatus(Context context) {
        if (!ConfigUtil.getMarketingActivitesChanged(context)) {
            ConfigUtil.setMarketingActivitesChanged(context, true);
        }
    }

    /**
     * Linear search by id. Incoming entries with an id of 0 or less, which the upsert skipped,
     * still take part in this match.
     */
    public static boolean isExistInColletion(List<AdvertInfo> advertInfo, AdvertInfo info) {
        for (AdvertInfo adver : advertInfo) {
            if (adver.id == info.id) {
                return true;
            }
        }
        return false;
    }

    public static boolean isExistInColletion(List<MarketAdvertInfo> marketAdverInfo, MarketAdvertInfo info) {
        for (MarketAdvertInfo adver : marketAdverInfo) {
            if (adver.id == info.id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by content, ignoring case, and skips list entries with empty content. Because
     * insertAdvers fills missing content from reqId and title before pruning, those keys match
     * here too.
     */
    public static boolean isExistInColletions(List<AdvertInfo> advertInfo, AdvertInfo info) {
        for (AdvertInfo adver : advertInfo) {
            if (!StringUtils.isEmpty(adver.content) && adver.content.equalsIgnoreCase(info.content)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Becomes true as soon as any activites row of the phone, in any position, has isNew=1. The
     * early return still runs the finally block, so the cursor is closed. The result is false when
     * there are no rows or the query fails.
     */
    public static boolean checkMarketingStatus(Context context) {
        boolean newMarketing = false;
        String selection = "phone=?";
        String[] selectionArgs = new String[]{ConfigUtil.getPhoneNumber(context)};
        Cursor cursor = null;
        try {
            cursor = DBMission.query(context, "activites", null, selection,
                    selectionArgs, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    if (cursor.getInt(cursor.getColumnIndex("isNew")) == 1) {
                        newMarketing = true;
                        return newMarketing;
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return newMarketing;
    }

    /**
     * Adds one sspadverts row per SSP advert, all tagged with reqId and medId, through a single
     * DBMission.insert call with the list. Nothing is deleted here; deleteSspAdsBy is the method
     * that clears a position. A null or empty list writes nothing.
     */
    public static void bulkInsertSspAd(Context context, String reqId, String medId, List<SspAdvert> sspAdverts) {
        if (sspAdverts == null || sspAdverts.isEmpty()) {
            return;
        }

        List<ContentValues> list = new ArrayList<ContentValues>();

        for (SspAdvert sspAdvert : sspAdverts) {
            ContentValues values = new ContentValues();
            values.put("adm", sspAdvert.adm);
            values.put("buyerid", sspAdvert.buyerid);
            values.put("clickMonitorUrl", sspAdvert.clickMonitorUrl);
            values.put("clickUrl", sspAdvert.clickUrl);
            values.put("code", sspAdvert.code);
            values.put("content", sspAdvert.content);
            values.put("effectedat", sspAdvert.effectedAt);
            values.put("expiredAt", sspAdvert.expiredAt);
            values.put("impId", sspAdvert.impId);
            values.put("medid", medId);
            // The phone column comes from McsConfig user_account, while getSspAdvertsByPos and
            // deleteSspAdsBy filter on ConfigUtil.getPhoneNumber. Those methods find these rows
            // only where both give the same value.
            values.put("phone", McsConfig.get("user_account"));
            values.put("price", sspAdvert.price);
            values.put("reqId", reqId);
            values.put("showMonitorUrl", sspAdvert.showMonitorUrl);
            values.put("title", sspAdvert.title);
            values.put("enableShare", sspAdvert.enableShares);
            values.put("noticeTarget", sspAdvert.noticeTarget);

            list.add(values);
        }

        DBMission.insert(context, "sspadverts", list);
    }

    /**
     * Removes all SSP rows for reqId and the current phone and returns whatever DBMission.delete
     * reports.
     */
    public static int deleteSspAdsBy(Context context, String reqId) {
        String selection = "reqId=? AND phone=?";
        String[] selectionArgs = new String[]{reqId, ConfigUtil.getPhoneNumber(context)};

        return DBMission.delete(context, "sspadverts", selection, selectionArgs);
    }

    /**
     * Returns null, not an empty list, when no row matches, so callers must check for null. A
     * failure partway through returns the rows read so far. Column indexes are looked up once and
     * reused for every row. The query runs outside the try, so an exception from it reaches the
     * caller. noticeTarget is not copied here.
     */
    public static List<SspAdvertEntity> getSspAdvertsByPos(Context context, String reqId) {
        String[] columns = null;
        String selection = "phone=? AND reqId=?";
        String[] selectionArgs = new String[]{ConfigUtil.getPhoneNumber(context), reqId};
        List<SspAdvertEntity> collection = null;

        Cursor cursor = DBMission.query(context, "sspadverts", columns, selection,
                selectionArgs, null, null, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int adm = cursor.getColumnIndex("adm");
                int buyerId = cursor.getColumnIndex("buyerid");
                int clickMonitorUrl = cursor.getColumnIndex("clickMonitorUrl");
                int clickUrl = cursor.getColumnIndex("clickUrl");
                int content = cursor.getColumnIndex("content");
                int effectedAt = cursor.getColumnIndex("effectedat");
                int expiredAt = cursor.getColumnIndex("expiredAt");
                int impId = cursor.getColumnIndex("impId");
                int price = cursor.getColumnIndex("price");
                int showMonitorUrl = cursor.getColumnIndex("showMonitorUrl");
                int title = cursor.getColumnIndex("title");
                int medId = cursor.getColumnIndex("medid");
                int enableShares = cursor.getColumnIndex("enableShare");

                collection = new ArrayList<SspAdvertEntity>();

                do {
                    SspAdvertEntity sspAdvertEntity = new SspAdvertEntity();
                    sspAdvertEntity.adm = cursor.getString(adm);
                    sspAdvertEntity.buyerid = cursor.getString(buyerId);
                    sspAdvertEntity.clickMonitorUrl = cursor.getString(clickMonitorUrl);
                    sspAdvertEntity.clickUrl = cursor.getString(clickUrl);
                    sspAdvertEntity.content = cursor.getString(content);
                    sspAdvertEntity.effectedAt = cursor.getString(effectedAt);
                    sspAdvertEntity.expiredAt = cursor.getString(expiredAt);
                    sspAdvertEntity.impId = cursor.getString(impId);
                    sspAdvertEntity.price = cursor.getFloat(price);
                    sspAdvertEntity.showMonitorUrl = cursor.getString(showMonitorUrl);
                    sspAdvertEntity.title = cursor.getString(title);
                    sspAdvertEntity.medId = cursor.getString(medId);
                    sspAdvertEntity.enableShares = cursor.getInt(enableShares);

                    collection.add(sspAdvertEntity);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return collection;
    }

    /**
     * Looks up SSP rows by impId alone, across every phone and reqId. It also copies noticeTarget,
     * which the by-position reader leaves out. Like that reader, it returns null when nothing
     * matches.
     */
    public static List<SspAdvertEntity> getSspAdvertsByMcmm_Aid(Context context, String mcmmAId) {
        String selection = "impId=? ";
        String[] selectionArgs = new String[]{mcmmAId};
        List<SspAdvertEntity> collection = null;

        Cursor cursor = DBMission.query(context, "sspadverts", null, selection, selectionArgs, null, null, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int adm = cursor.getColumnIndex("adm");
                int buyerId = cursor.getColumnIndex("buyerid");
                int clickMonitorUrl = cursor.getColumnIndex("clickMonitorUrl");
                int clickUrl = cursor.getColumnIndex("clickUrl");
                int content = cursor.getColumnIndex("content");
                int effectedAt = cursor.getColumnIndex("effectedat");
                int expiredAt = cursor.getColumnIndex("expiredAt");
                int impId = cursor.getColumnIndex("impId");
                int price = cursor.getColumnIndex("price");
                int showMonitorUrl = cursor.getColumnIndex("showMonitorUrl");
                int title = cursor.getColumnIndex("title");
                int medId = cursor.getColumnIndex("medid");
                int enableShares = cursor.getColumnIndex("enableShare");
                int noticeTarget = cursor.getColumnIndex("noticeTarget");

                collection = new ArrayList<SspAdvertEntity>();

                do {

                    SspAdvertEntity sspAdvertEntity = new SspAdvertEntity();
                    sspAdvertEntity.adm = cursor.getString(adm);
                    sspAdvertEntity.buyerid = cursor.getString(buyerId);
                    sspAdvertEntity.clickMonitorUrl = cursor.getString(clickMonitorUrl);
                    sspAdvertEntity.clickUrl = cursor.getString(clickUrl);
                    sspAdvertEntity.content = cursor.getString(content);
                    sspAdvertEntity.effectedAt = cursor.getString(effectedAt);
                    sspAdvertEntity.expiredAt = cursor.getString(expiredAt);
                    sspAdvertEntity.impId = cursor.getString(impId);
                    sspAdvertEntity.price = cursor.getFloat(price);
                    sspAdvertEntity.showMonitorUrl = cursor.getString(showMonitorUrl);
                    sspAdvertEntity.title = cursor.getString(title);
                    sspAdvertEntity.medId = cursor.getString(medId);
                    sspAdvertEntity.enableShares = cursor.getInt(enableShares);
                    sspAdvertEntity.noticeTarget = cursor.getString(noticeTarget);

                    collection.add(sspAdvertEntity);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return collection;
    }


    /**
     * Builder for the content-keyed pop-up path. It includes phone and reqId and stamps activeTime
     * with the current millis as a string, ignoring the advert's own activeTime. It leaves out
     * imgDigest, endTime, sort, linkType and isNew.
     */
    private static ContentValues createCarouselValues(Context context, String reqId, AdvertInfo carouselAdver) {
        ContentValues values = new ContentValues();
        values.put("phone", ConfigUtil.getPhoneNumber(context));
        values.put("reqId", reqId);
        values.put("title", carouselAdver.title);
        values.put("content", carouselAdver.content);
        values.put("ssotoken", carouselAdver.ssotoken);
        values.put("enableshare", carouselAdver.enableShare);
        values.put("activeTime", Long.toString(System.currentTimeMillis()));
        values.put("imgUrl", carouselAdver.imgUrl);
        values.put("linkUrl", carouselAdver.linkUrl);
        values.put("tips", carouselAdver.tips);
        values.put("activityId", carouselAdver.id);
        return values;
    }


    /**
     * Builder for id-keyed carousel rows. It writes isNew 0, which insertCarousel then overrides
     * with 1. It has no phone or reqId, so updates keep those columns as stored.
     */
    private static ContentValues createCarouselValues(AdvertInfo carouselAdver) {
        ContentValues values = new ContentValues();
        values.put("activityId", carouselAdver.id);
        values.put("title", carouselAdver.title);
        values.put("imgUrl", carouselAdver.imgUrl);
        values.put("imgDigest", carouselAdver.imgDigest);
        values.put("linkUrl", carouselAdver.linkUrl);
        values.put("content", carouselAdver.content);
        values.put("tips", carouselAdver.tips);
        values.put("ssotoken", carouselAdver.ssotoken);
        values.put("activeTime", carouselAdver.activeTime);
        values.put("endTime", carouselAdver.endTime);
        values.put("sort", carouselAdver.sort);
        values.put("isNew", 0);
        values.put("enableshare", carouselAdver.enableShare);
        values.put("linkType", carouselAdver.linkType);
        return values;
    }

    /**
     * Carousel columns plus isEnd, playCount and canShare. enableShares goes to canShare and
     * enableShare goes to enableshare, and createMarket reads them back the same way. isNew is
     * written as 0, and insertMarket and updateMarket both put their own isNew after it.
     */
    private static ContentValues createMarketValues(MarketAdvertInfo marketAdver) {
        ContentValues values = new ContentValues();
        values.put("activityId", marketAdver.id);
        values.put("title", marketAdver.title);
        values.put("imgUrl", marketAdver.imgUrl);
        values.put("imgDigest", marketAdver.imgDigest);
        values.put("linkUrl", marketAdver.linkUrl);
        values.put("content", marketAdver.content);
        values.put("tips", marketAdver.tips);
        values.put("isEnd", marketAdver.isEnd);
        values.put("playCount", marketAdver.playCount);
        values.put("canShare", marketAdver.enableShares);
        values.put("ssotoken", marketAdver.ssotoken);
        values.put("activeTime", marketAdver.activeTime);
        values.put("endTime", marketAdver.endTime);
        values.put("sort", marketAdver.sort);
        values.put("isNew", 0);
        values.put("enableshare", marketAdver.enableShare);
        values.put("linkType", marketAdver.linkType);
        return values;
    }

    /**
     * Stamps time with the current millis, so both insert and update restart the timeout that
     * isTimeout measures.
     */
    private static ContentValues createContentValues(String account, ViralMarketInviteInfo info) {
        ContentValues values = new ContentValues();
        values.put("account", account);
        values.put("inviteCode", info.inviteCode);
        values.put("inviteUrl", info.inviteUrl);
        values.put("content", info.content);
        values.put("time", Long.toString(System.currentTimeMillis()));
        return values;
    }

    /**
     * Writes every mission column, including account, so updateMission overwrites the whole row.
     */
    private static ContentValues createContentValues(String account, FreeMissionInfo info) {
        ContentValues values = new ContentValues();
        values.put("account", account);
        values.put("missionId", info.missionId);
        values.put("missionName", info.missionName);
        values.put("describe", info.describe);
        values.put("terminal", info.terminal);
        values.put("freeSpace", info.freeSpace);
        values.put("activeTime", info.activeTime);
        values.put("maxTimes", info.maxTimes);
        values.put("finishTimes", info.finishTimes);
        return values;
    }

    /**
     * Reads the invite row keyed by the current phone number, while insertInvite keys rows by the
     * account it is given; the two meet only when callers pass that same number. Returns null when
     * no row exists or the read fails.
     */
    public static ViralMarketInviteInfo getViralMarketInviteInfo(Context context) {
        ViralMarketInviteInfo info = null;

        String[] columns = null;

        String selection = "account=? ";
        String[] selectionArgs = new String[]{ConfigUtil.getPhoneNumber(context)};

        Cursor cursor = null;
        try {
            cursor = DBMission.query(context, "invite", columns, selection,
                    selectionArgs, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    info = createMarketInviteInfo(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * Returns all mission rows for the account in query order. The list is empty when there are
     * none or the query fails, and holds a null element for any row createMission could not map.
     */
    public static List<FreeMissionInfo> getMissions(Context context, String account) {
        String[] columns = null;
        String selection = "account=?";
        String[] selectionArgs = new String[]{account};

        List<FreeMissionInfo> listMission = new ArrayList<FreeMissionInfo>();
        Cursor cursor = null;
        try {
            cursor = DBMission.query(context, "missions", columns, selection,
                    selectionArgs, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    listMission.add(createMission(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listMission;
    }

    /**
     * Raw time string from the phone's invite row, or null when there is none. isTimeout parses it
     * as a long.
     */
    private static String getTimeCache(Context context) {
        String ret = null;

        String[] columns = null;

        String selection = "account=? ";
        String[] selectionArgs = new String[]{ConfigUtil.getPhoneNumber(context)};

        Cursor cursor = null;
        try {
            cursor = DBMission.query(context, "invite", columns, selection,
                    selectionArgs, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    ret = cursor.getString(cursor.getColumnIndex("time"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Reads activeTime from the first stored row for the phone and reqId. isExist uses it only as
     * a presence test.
     */
    private static String getTimeCache(Context context, String reqId) {
        String ret = null;

        String[] columns = null;

        String selection = "phone=? AND reqId=?";
        String[] selectionArgs = new String[]{ConfigUtil.getPhoneNumber(context), reqId};

        Cursor cursor = null;
        try {
            cursor = DBMission.query(context, "activites", columns, selection,
                    selectionArgs, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    ret = cursor.getString(cursor.getColumnIndex("activeTime"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Decides whether a market row survives pruning in insertMarket. A null info counts as
     * available. A null endTime is passed on as an empty string, and whenever DateUtil.parseDate
     * yields null the entry is kept.
     */
    private static boolean isAdverAvailible(MarketAdvertInfo info) {
        if (info == null) {
            return true;
        }
        String endTime = info.endTime;
        if (endTime == null) {
            endTime = "";
        }
        Date d1 = DateUtil.parseDate(endTime, ADVERT_ENDTIME_FORMAT);
        if (d1 == null) {
            return true;
        }
        // The parsed minute is compared to the clock, so an entry whose endTime names 10:30 is
        // still available at 10:29:59 but counts as expired at 10:30:01.
        return d1.getTime() >= System.currentTimeMillis();
    }
}
