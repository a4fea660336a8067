/*
 * Static helpers that each turn their arguments into one cloud-service request, send it through
 * the API returned by MCloudApis.getNdApi() and pass it to enqueue with the caller's
 * McloudCallback. All methods except queryTagContent take the account from McsConfig under
 * "user_account" rather than from a parameter. None of them return the response, so results reach
 * the caller only through the callback. The class keeps no state of its own, so calls can be made
 * in any order.
 */
package com.chinamobile.mcloud.client.albumpage.component;

import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.mcsapi.MCloudApis;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.ose.iaddress.QryUserAddressReq;
import com.chinamobile.mcloud.mcsapi.ose.iaddress.QryUserAddressResult;
import com.chinamobile.mcloud.mcsapi.ose.iaddress.QryUserCityContentReq;
import com.chinamobile.mcloud.mcsapi.ose.iaddress.QryUserCityContentResult;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AddClusterVIPReq;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AddClusterVIPResult;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QryClusterVIPReq;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QryClusterVIPResult;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryAIClusterClassReq;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryAIClusterClassResult;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryAIClusterReq;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryAIClusterResult;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryThingsClassReq;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryThingsClassResult;
import com.chinamobile.mcloud.mcsapi.ose.icluster.UserClusterVIPInfo;
import com.chinamobile.mcloud.mcsapi.ose.itag.AddTagContentOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.AddTagContentReq;
import com.chinamobile.mcloud.mcsapi.ose.itag.AddUserTagOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.AddUserTagReq;
import com.chinamobile.mcloud.mcsapi.ose.itag.DelTagContentOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.DelTagContentReq;
import com.chinamobile.mcloud.mcsapi.ose.itag.DelUserTagOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.DelUserTagReq;
import com.chinamobile.mcloud.mcsapi.ose.itag.ModUserTagOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.ModUserTagReq;
import com.chinamobile.mcloud.mcsapi.ose.itag.MovTagContentOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.MovTagContentReq;
import com.chinamobile.mcloud.mcsapi.ose.itag.QryTagContentOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.QryTagContentReq;
import com.chinamobile.mcloud.mcsapi.ose.itag.QryUserTagOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.QryUserTagReq;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AlbumApi {

    /**
     * The tag type is always sent as "1" here, while delTagContent and movTagContent take it from
     * the caller. The list is copied into an array sized to match, so a null list throws before
     * any request is built.
     */
    public static void addTagContent(String tagID, List<String> addCntList, McloudCallback<AddTagContentOutput> callback) {
        AddTagContentReq req = new AddTagContentReq();
        req.account = McsConfig.get("user_account");
        req.tagID = tagID;
        req.tagType = "1";
        req.cntList = addCntList.toArray(new String[addCntList.size()]);
        MCloudApis.getNdApi().addTagContent(req).enqueue(callback);
    }

    /**
     * Only the account and the new name are set. Any other request fields keep their defaults.
     */
    public static void addUserTag(String tagName, McloudCallback<AddUserTagOutput> callback) {
        AddUserTagReq req = new AddUserTagReq();
        req.account = McsConfig.get("user_account");
        req.tagName = tagName;
        MCloudApis.getNdApi().addUserTag(req).enqueue(callback);
    }


    /**
     * The content ids are passed through as the given array, with no conversion or copy.
     */
    public static void delTagContent(String tagId, String tagType, String[] delCntList, McloudCallback<DelTagContentOutput> callback) {
        DelTagContentReq req = new DelTagContentReq();
        req.account = McsConfig.get("user_account");
        req.cntList = delCntList;
        req.tagID = tagId;
        req.tagType = tagType;

        MCloudApis.getNdApi().delTagContent(req).enqueue(callback);
    }

    /**
     * Removes the tag identified by tagID for the configured account.
     */
    public static void delUserTag(String tagID, McloudCallback<DelUserTagOutput> callback) {
        DelUserTagReq req = new DelUserTagReq();
        req.account = McsConfig.get("user_account");
        req.tagID = tagID;
        MCloudApis.getNdApi().delUserTag(req).enqueue(callback);
    }

    /**
     * The new name and the description go in together in one request, so a caller changing only
     * one of them still supplies both values.
     */
    public static void modifyUserTag(String TagID, String newTagName, String newDescInfo, McloudCallback<ModUserTagOutput> callback) {
        ModUserTagReq req = new ModUserTagReq();
        req.account = McsConfig.get("user_account");
        req.tagID = TagID;
        req.tagName = newTagName;
        req.descInfo = newDescInfo;
        MCloudApis.getNdApi().modUserTag(req).enqueue(callback);
    }

    /**
     * Moves the listed content from the old tag to the new one in a single request. Both the
     * source and the target tag carry their own type.
     */
    public static void movTagContent(String oldTagID, String oldTagType, String newTagID, String newTagType, String[] cntlist,
                                     McloudCallback<MovTagContentOutput> callback) {
        MovTagContentReq req = new MovTagContentReq();
        req.account = McsConfig.get("user_account");
        req.oldTagID = oldTagID;
        req.oldTagType = oldTagType;
        req.newTagID = newTagID;
        req.newTagType = newTagType;
        req.cntList = cntlist;
        MCloudApis.getNdApi().movTagContent(req).enqueue(callback);
    }

    /**
     * 查询用户AI相册开通信息
     *
     * @param callback
     */
    public static void qryClusterVIP(McloudCallback<QryClusterVIPResult> callback) {
        // This request names the account field msisdn, but it is filled from the same
        // "user_account" setting the tag calls use.
        QryClusterVIPReq req = new QryClusterVIPReq();
        req.msisdn = McsConfig.get("user_account");
        MCloudApis.getNdApi().qryClusterVIP(req).enqueue(callback);
    }


    /**
     * 查询用户所有地址
     *
     * @param startNumber
     * @param endNumber
     * @param callback
     */
    public static void qryUserAddress(int startNumber, int endNumber, McloudCallback<QryUserAddressResult> callback) {
        // The range bounds go to the server as given. AddressAlbumDataManager calls this with
        // windows such as 1..200 and then 201..400.
        QryUserAddressReq req = new QryUserAddressReq();
        req.msisdn = McsConfig.get("user_account");
        req.startNumber = startNumber;
        req.endNumber = endNumber;
        MCloudApis.getNdApi().qryUserAddress(req).enqueue(callback);
    }

    public static void qryUserCityContent(String country, String province, String city,
                                          int startNUmber, int endNumber, McloudCallback<QryUserCityContentResult> callback) {
        // Narrows the address query to one country, province and city, with the same start and end
        // paging bounds as qryUserAddress.
        QryUserCityContentReq req = new QryUserCityContentReq();
        req.msisdn = McsConfig.get("user_account");
        req.country = country;
        req.province = province;
        req.city = city;
        req.startNumber = startNUmber;
        req.endNumber = endNumber;
        MCloudApis.getNdApi().qryUserCityContent(req).enqueue(callback);

    }

    /**
     * 分页查询用户所有标签
     *
     * @param sortDirection
     * @param callback
     */
    public static void qryUserTag(int sortDirection, McloudCallback<QryUserTagOutput> callback) {
        // Unlike the other paged calls, the range here is fixed at startNumber -1 and endNumber
        // 100, with withCover set to 1. Only the sort direction is chosen by the caller.
        QryUserTagReq req = new QryUserTagReq();
        req.account = McsConfig.get("user_account");
        req.sortDirection = sortDirection;
        req.startNumber = -1;
        req.endNumber = 100;
        req.withCover = 1;
        MCloudApis.getNdApi().qryUserTag(req).enqueue(callback);
    }

    /**
     * 查询AI聚类下内容
     *
     * @param callback
     */
    public static void queryAICluster(String classId, int startNumber, int endNumber, McloudCallback<QueryAIClusterResult> callback) {
        // Fetches a page of the content in one cluster class, identified by classId, using the
        // caller's start and end bounds.
        QueryAIClusterReq req = new QueryAIClusterReq();
        req.account = McsConfig.get("user_account");
        req.classID = classId;
        req.startNumber = startNumber;
        req.endNumber = endNumber;
        MCloudApis.getNdApi().queryAICluster(req).enqueue(callback);
    }


    /**
     * 查询AI聚类类别
     *
     * @param callback
     */
    public static void queryAIClusterClass(int startNumber, int endNumber, McloudCallback<QueryAIClusterClassResult> callback) {
        // isHide is always sent as 1. Only the paging bounds come from the caller.
        QueryAIClusterClassReq req = new QueryAIClusterClassReq();
        req.account = McsConfig.get("user_account");
        req.startNumber = startNumber;
        req.endNumber = endNumber;
        req.isHide = 1;
        MCloudApis.getNdApi().queryAIClusterClass(req).enqueue(callback);
    }

    /**
     * 获取分类类型（物品识别）
     *
     * @param startNumber
     * @param endNumber
     * @param callback
     */
    public static void queryThingsClass(int startNumber, int endNumber, McloudCallback<QueryThingsClassResult> callback) {
        // Requests a page of the thing-recognition classes for the configured account.
        QueryThingsClassReq req = new QueryThingsClassReq();
        req.account = McsConfig.get("user_account");
        req.startNumber = startNumber;
        req.endNumber = endNumber;
        MCloudApis.getNdApi().queryThingsClass(req).enqueue(callback);
    }

    /**
     * This is the one method that takes the account as a parameter. It keeps the ICommonCall after
     * enqueueing and returns it, so the caller holds the in-flight call object.
     */
    public static ICommonCall<QryTagContentOutput> queryTagContent(String account, String tagID, String tagType, int startNumber,
                                                                   int endNumber, int sortDirection, McloudCallback<QryTagContentOutput> callback) {

        QryTagContentReq req = new QryTagContentReq();
        req.account = account;
        req.tagID = tagID;
        req.tagType = tagType;
        req.startNumber = startNumber;
        req.endNumber = endNumber;
        req.sortDirection = sortDirection;
        ICommonCall<QryTagContentOutput> call = MCloudApis.getNdApi().qryTagContent(req);
        call.enqueue(callback);
        return call;
    }

    /**
     * The target account is the phone argument, not the configured account. The request carries a
     * single-entry VIP list.
     */
    public static void addClusterVip(String phone, final McloudCallback<AddClusterVIPResult> callback) {
        try {
            // Parses the fixed expiration date below into a Date, from which getTime gives epoch
            // milliseconds.
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            AddClusterVIPReq req = new AddClusterVIPReq();
            List<UserClusterVIPInfo> vipInfos = new ArrayList<>();
            UserClusterVIPInfo vipInfo = new UserClusterVIPInfo();
            vipInfo.account = phone;
            // Every time field is sent as a decimal string of epoch milliseconds. The effective,
            // update and insert times come from three separate currentTimeMillis reads, so they
            // can differ by a few milliseconds.
            vipInfo.efectiveTime = String.valueOf(System.currentTimeMillis());
            vipInfo.expirationTime = String.valueOf(sdf.parse("2099-12-31").getTime());
            vipInfo.lastUpdateTime = String.valueOf(System.currentTimeMillis());
            vipInfo.insertTime = String.valueOf(System.currentTimeMillis());
            // The three feature fields are each sent as the string "1".
            vipInfo.faceDatection = "1";
            vipInfo.thingsClassification = "1";
            vipInfo.repetitiveRemoval = "1";
            vipInfos.add(vipInfo);
            req.vipInfoList = vipInfos;
            MCloudApis.getNdApi().addClusterVIP(req).enqueue(callback);
        } catch (Exception e) {
        }
    }

}
