/*
 * Declares the client-side operations for missions, data-purchase entries, invites, marketing and
 * activity adverts, and SSP advert reporting. The interface holds only signatures, so the
 * behaviour comes from its implementing class. Most methods return void, so their results must
 * reach callers through some channel other than a return value.
 */
package com.chinamobile.mcloud.client.logic.mission;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.mission.net.advert.MarketAdvertInfo;
import com.chinamobile.mcloud.client.logic.model.market.SspAdvertEntity;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.huawei.mcs.transfer.base.request.McsCallback;

import java.util.ArrayList;
import java.util.List;

public interface IMissionLogic {
    /**
     * 获取任务列表
     *
     * @param menuItemName 触发场合
     */
    void getMissionList(String menuItemName);

    /**
     * 通知服务器任务完成进度
     *
     * @param missionId 任务id
     * @param value     完成状态
     */
    void reportMissionEmailShare(String missionId, int value);

    /**
     * 通知服务器任务完成进度
     *
     * @param missionId 任务id
     */
    void reportMissionLogin(String missionId);

    /**
     * 通知服务器任务完成进度
     *
     * @param missionId 任务id
     * @param value     完成状态
     */
    void reportMissionShareWeibo(String missionId, int value);

    /**
     * 通知服务器任务完成进度
     *
     * @param missionId 任务id
     */
    void reportMissionImageBackup(String missionId);

    /**
     * 获取流量购买入口
     *
     * @param menuItemName 触发场合
     */
    void getDataPurchaseItem(String menuItemName);

    /**
     * Takes a Context instead of the menu item name that getDataPurchaseItem takes.
     */
    void fetchDataPurchaseItem(Context context);

    /**
     * 取消共享
     */
    void cacelRedPaperShare();

    /**
     * 通知服务器分享成功
     */
    void reportMasShareData(int positon, String currentServerId, String groupName, McsCallback callback);

    /**
     * Invite URLs are looked up per account name, matched by setInviteUrl.
     */
    String getInviteUrl(String account);

    void setInviteUrl(String account, String url);

    /**
     * Invite codes are keyed by account, like invite URLs.
     */
    String getInviteCode(String account);

    void setInviteCode(String account, String code);

    void getViralInvite(Context context);

    /**
     * This network fetch and the getDB counterparts below return nothing to the caller.
     */
    void getNetActivityList();

    void getNetVideoAdvert();

    void getNetMarketingAdvert();

    void getNetEightGrid();

    void getMyActivityAdvert();

    void getNetFoundAdvertList();

    /**
     * A void database read paired with getNetActivityList; the other getDB methods follow the same
     * pattern.
     */
    void getDBActivityList();

    void getDBVideoAdvert();

    void getDBMarketingAdvert();

    void getDBEightGrid();

    void getDBFoundAdvertList();

    void getDBNewMarketAdvert();

    void getRedPaperShare(Context context, String params);

    /**
     * The final modifier in an interface declaration does not bind implementations.
     */
    void getInviteInfo(Context context, final String accountName);

    String getViralMarketInviteUrl(final Context context);

    String getViralMarketInviteCOde(Context context);

    String getViralMarketInviteContent(final Context context);

    void getLoginRoastingAdvertList();

    /**
     * Unlike the fetches above, this returns the login carousel adverts directly as a list.
     */
    List<AdvertInfo> getLocalLoginRoastingAdvert(Context context);

    /**
     * Overloaded: this form returns a String, while the four-argument form below returns nothing.
     */
    String getAdverInfo(Context context);

    /**
     * The caller supplies the list, which may be filled or read by the implementation.
     */
    void getAdverInfo(Context context,String adCode,String adPdtInstanceId,final List<AdvertInfo> list);

    void updateMarketAdvertStatus(MarketAdvertInfo advert);

    /**
     * The bulk form of updateMarketAdvertStatus, taking a list of the same advert type.
     */
    void updateAllMarketAdvertStatus(List<MarketAdvertInfo> advertList);

    /**
     * Declared with ArrayList rather than List, so callers must pass that concrete type.
     */
    void reportShowSspAdvert(ArrayList<SspAdvertEntity> list);

    void reportClickSspAdvert(SspAdvertEntity sspAdvertEntity);

    void getMarketSSPAdvert();
}
