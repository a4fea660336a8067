/*
 * Builds request objects for family cloud management (renaming, deleting, quitting, member
 * listing, adding, removing, nicknaming, TV visibility, member-count limits). Each request is
 * passed to the matching static FamilyAlbumApi method together with the caller's callback. No
 * state is kept between calls. Most methods read the current account from UserInfoHelper at call
 * time, while hideFamilyCloudIOnTv and queryPhotoMemberCntLimit use the account the caller passes.
 * Each request is logged through TvLogger before it is handed on, and only the phone-list
 * deleteCloudMember checks its input.
 */
package com.chinamobile.fakit.business.cloud.model;

import android.content.Context;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.fahjq.NetworkUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.AddCloudMemberReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.DeleteCloudMemberReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.DeleteFamilyCloudReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.HideFamilyCloudOnTVReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.ModifyCloudMemberReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.ModifyFamilyCloudReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryCloudMemberReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryPhotoMemberCntLimitReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QuitFamilyCloudReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.AddCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteFamilyCloudRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.HideFamilyCloudOnTVRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyFamilyCloudRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryPhotoMemberCntLimitRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QuitFamilyCloudRsp;

import java.util.ArrayList;
import java.util.List;

public class ModifyFamilyCloudModel implements IModifyFamilyCloudModel {
    /**
     * Delegates to NetworkUtil; none of the request methods below call it, so a request is built
     * and handed on whatever it would return.
     */
    @Override
    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }

    /**
     * Sends the new name for the cloud identified by cloudId under the cached account; cloudName
     * is passed through with no null or length check here.
     */
    @Override
    public void modifyFamilyCloud(String cloudId, String cloudName, FamilyCallback<ModifyFamilyCloudRsp> callback) {
        ModifyFamilyCloudReq req = new ModifyFamilyCloudReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setCloudID(cloudId);
        req.setCloudName(cloudName);
        TvLogger.d("modifyFamilyCloudReq: " + req.toString());
        FamilyAlbumApi.modifyFamilyCloud(req, callback);
    }

    /**
     * Removes the cloud itself, as distinct from quitFamilyCloud, which sends a separate quit
     * request; the request carries only the cached account and the cloud ID.
     */
    @Override
    public void deleteFamilyCloud(String cloudId, FamilyCallback<DeleteFamilyCloudRsp> callback) {
        DeleteFamilyCloudReq req = new DeleteFamilyCloudReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setCloudID(cloudId);
        TvLogger.d("deleteFamilyCloud req: " + req.toString());
        FamilyAlbumApi.deleteFamilyCloud(req, callback);
    }

    /**
     * Fetches one page of members. lastQueryID goes into the filter field, and sort direction 1
     * and return type 2 are fixed for every call, so callers can vary only the cloud, the filter
     * and the page.
     */
    @Override
    public void queryCloudMember(String cloudId, CommonAccountInfo commonAccountInfo, int
            lastQueryID, PageInfo pageInfo, FamilyCallback<QueryCloudMemberRsp> callback) {
        QueryCloudMemberReq req = new QueryCloudMemberReq();
        req.setCloudID(cloudId);
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setFilter(lastQueryID);
        req.setPageInfo(pageInfo);
        req.setSortDirection(1);
        req.setReturnType(2);
        TvLogger.d("queryCloudMemberReq: " + req.toString());
        FamilyAlbumApi.queryCloudMember(req, callback);
    }

    /**
     * Wraps each phone number in its own CommonAccountInfo with account type "1", keeping list
     * order, so two numbers give two member entries. phoneList must be non-null because size() is
     * called on it. An empty list still sends a request with an empty member list, and duplicates
     * are sent as given.
     */
    @Override
    public void addFamilyCloudMember(List<String> phoneList, String cloudId, FamilyCallback<AddCloudMemberRsp> callback) {
        ArrayList<CommonAccountInfo> accountList = new ArrayList<>();
        CommonAccountInfo commonAccountInfo;
        for (int i = 0; i < phoneList.size(); i++) {
            commonAccountInfo = new CommonAccountInfo();
            commonAccountInfo.setAccountType("1");
            commonAccountInfo.setAccount(phoneList.get(i));
            accountList.add(commonAccountInfo);
        }
        AddCloudMemberReq req = new AddCloudMemberReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setMemberAccountList(accountList);
        req.setCloudID(cloudId);
        TvLogger.d("addFamilyCloudMember req: " + req.toString());
        FamilyAlbumApi.addCloudMember(req, callback);
    }

    /**
     * When phoneList is null or empty or cloudId is null, nothing is sent and the callback is
     * never invoked. Callers waiting on the callback must handle those inputs themselves.
     */
    @Override
    public void deleteCloudMember(List<String> phoneList, String cloudId, FamilyCallback<DeleteCloudMemberRsp> callback) {
        if (null != phoneList && phoneList.size() > 0 && null != cloudId) {
            List<CommonAccountInfo> phoneNumList = new ArrayList<>();
            for (String phone : phoneList) {
                // Uses the two-argument constructor with the phone and "1", matching the account
                // type that addFamilyCloudMember sets through setters.
                CommonAccountInfo commonAccountInfo = new CommonAccountInfo(phone, "1");
                phoneNumList.add(commonAccountInfo);
            }
            DeleteCloudMemberReq req = new DeleteCloudMemberReq();
            req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
            req.setMemberAccountInfo(phoneNumList);
            req.setCloudID(cloudId);
            TvLogger.d("deleteCloudMember phoneNumList req: " + req.toString());
            FamilyAlbumApi.deleteCloudMember(req, callback);
        }
    }

    /**
     * Sends the nickname as a member modification (ModifyCloudMemberReq), separate from
     * modifyFamilyCloud, which renames the cloud itself.
     */
    @Override
    public void modifyFamilyCloudNickName(String cloudId, String cloudNickName, FamilyCallback<ModifyCloudMemberRsp> callback) {
        ModifyCloudMemberReq req = new ModifyCloudMemberReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setCloudID(cloudId);
        req.setCloudNickName(cloudNickName);
        TvLogger.d("modifyCloudMemberReq: " + req.toString());
        FamilyAlbumApi.modifyCloudMember(req, callback);
    }

    /**
     * Sends a quit request carrying the cached account and the cloud ID; no local cache is touched
     * here.
     */
    @Override
    public void quitFamilyCloud(String cloudId, FamilyCallback<QuitFamilyCloudRsp> callback) {
        QuitFamilyCloudReq req = new QuitFamilyCloudReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setCloudID(cloudId);
        TvLogger.d("quitFamilyCloud req: " + req.toString());
        FamilyAlbumApi.quitFamilyCloud(req, callback);
    }

    /**
     * Unlike the phone-list overload, this one checks nothing, so a null or empty list or a null
     * cloudId still reaches FamilyAlbumApi.
     */
    @Override
    public void deleteCloudMember(String cloudId, List<CommonAccountInfo> commonAccountInfo, FamilyCallback<DeleteCloudMemberRsp> callback) {
        DeleteCloudMemberReq req = new DeleteCloudMemberReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setMemberAccountInfo(commonAccountInfo);
        req.setCloudID(cloudId);
        TvLogger.d("deleteCloudMember req: " + req.toString());
        FamilyAlbumApi.deleteCloudMember(req, callback);
    }

    /**
     * Sets the caller's commonAccountInfo as the request account instead of the cached one.
     */
    @Override
    public void hideFamilyCloudIOnTv(String cloudId, CommonAccountInfo commonAccountInfo, int hiddenOnTV,
                                     FamilyCallback<HideFamilyCloudOnTVRsp> callback) {
        HideFamilyCloudOnTVReq req = new HideFamilyCloudOnTVReq();
        req.setCommonAccountInfo(commonAccountInfo);
        req.setCloudID(cloudId);
        req.setHiddenOnTV(hiddenOnTV);
        TvLogger.d("hideFamilyCloudIOnTv req: " + req.toString());
        FamilyAlbumApi.hideFamilyCloudIOnTv(req, callback);
    }

    /**
     * The request carries only the caller's account info, with no cloud ID set.
     */
    @Override
    public void queryPhotoMemberCntLimit(CommonAccountInfo commonAccountInfo, FamilyCallback<QueryPhotoMemberCntLimitRsp> callback){
        QueryPhotoMemberCntLimitReq req = new QueryPhotoMemberCntLimitReq();
        req.setCommonAccountInfo(commonAccountInfo);
        TvLogger.d("queryPhotoMemberCntLimitReq: " + req.toString());
        FamilyAlbumApi.queryPhotoMemberCntLimit(req, callback);
    }
}
