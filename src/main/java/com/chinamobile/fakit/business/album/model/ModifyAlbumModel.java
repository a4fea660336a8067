/*
 * Builds and sends the album-editing requests: member-limit lookup, cover change, leaving or
 * removing members, album deletion, member remark update and cloud album rename. Each method fills
 * a request object, attaches account info and hands it, with the caller's callback, to the
 * matching FamilyAlbumApi call. Results come back asynchronously, and nothing is kept between
 * calls. Account info comes from UserInfoHelper everywhere except two places: the member-limit
 * query reads it from the family cloud cache, and exitAlbum takes it from the caller.
 */
package com.chinamobile.fakit.business.album.model;

import android.content.Context;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.DeleteCloudPhotoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.DeleteOrQuitPhotoMemberReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.ModifyCloudPhotoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.ModifyPhotoDirReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.ModifyPhotoMemberReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryPhotoMemberCntLimitReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteCloudPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteOrQuitPhotoMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyCloudPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyPhotoDirRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyPhotoMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryPhotoMemberCntLimitRsp;

import java.util.ArrayList;

/**
 * @desc : 修改相册 数据类
 */
public class ModifyAlbumModel implements IModifyAlbumModel {

    @Override
    public void queryPhotoMemberCntLimit(FamilyCallback<QueryPhotoMemberCntLimitRsp> callback) {

        QueryPhotoMemberCntLimitReq queryPhotoMemberCntLimitReq = new QueryPhotoMemberCntLimitReq();
        queryPhotoMemberCntLimitReq.setCommonAccountInfo(FamilyCloudCache.getFamilyCloud().getCommonAccountInfo());
        TvLogger.d("queryPhotoMemberCntLimit \n" + queryPhotoMemberCntLimitReq.toString());
        FamilyAlbumApi.queryPhotoMemberCntLimit(queryPhotoMemberCntLimitReq, callback);
    }

    /**
     * In the ModifyPhotoDirReq, coverId becomes the catalog ID and oldCoverName stays as the
     * catalog name. newCoverName is sent as the cover URL and oldCoverId as the cover ID.
     */
    @Override
    public void modifyAlbumCover(String oldCoverName, String newCoverName, String coverId,
                                 String oldCoverId, boolean isDefault, FamilyCallback<ModifyPhotoDirRsp> callback) {

        ModifyPhotoDirReq myReqInfo = new ModifyPhotoDirReq();
        myReqInfo.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        myReqInfo.setCatalogID(coverId);
        myReqInfo.setCatalogName(oldCoverName);
        myReqInfo.setCatalogType(0);
        myReqInfo.setManualRename(0);
        myReqInfo.setPhotoCoverURL(newCoverName);
        // The catalog path is a fixed two-segment value that does not depend on any argument.
        myReqInfo.setPath("00019700101000000001/00019700101000000085");
        myReqInfo.setPhotoCoverID(oldCoverId);
        myReqInfo.setDefaultPhotoCover(isDefault);
        FamilyAlbumApi.modifyPhotoDir(myReqInfo, callback);
    }

    /**
     * Every argument is copied onto the request as given; actionType is passed through as a
     * string, so the caller chooses the action.
     */
    @Override
    public void exitAlbum(CommonAccountInfo commonAccountInfo, String actionType,
                          String photoID, ArrayList<CommonAccountInfo> memberAccountList,
                          FamilyCallback<DeleteOrQuitPhotoMemberRsp> callback) {

        DeleteOrQuitPhotoMemberReq deleteOrQuitPhotoMemberReq = new DeleteOrQuitPhotoMemberReq();
        deleteOrQuitPhotoMemberReq.setCommonAccountInfo(commonAccountInfo);
        deleteOrQuitPhotoMemberReq.setActionType(actionType);
        deleteOrQuitPhotoMemberReq.setPhotoID(photoID);
        deleteOrQuitPhotoMemberReq.setMemberAccountList(memberAccountList);
        FamilyAlbumApi.deleteOrQuitePhotoMember(deleteOrQuitPhotoMemberReq, callback);

    }

    /**
     * familyID goes into the request's cloud ID and PSetId into its photo ID.
     */
    @Override
    public void deleteAlbum(String familyID, String PSetId, FamilyCallback<DeleteCloudPhotoRsp> callback) {

        DeleteCloudPhotoReq deleteCloudPhotoReq = new DeleteCloudPhotoReq();
        deleteCloudPhotoReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        deleteCloudPhotoReq.setPhotoId(PSetId);
        deleteCloudPhotoReq.setCloudID(familyID);
        TvLogger.d("deleteCloudPhotoReq \n" + deleteCloudPhotoReq.toString());
        FamilyAlbumApi.deleteCloudPhoto(deleteCloudPhotoReq, callback);
    }

    /**
     * Sends a member update with actionType fixed to "1", using familyID as the photo ID and sign
     * as the remark.
     */
    @Override
    public void modifyAlbumNickname(String familyID, String sign,FamilyCallback<ModifyPhotoMemberRsp> callback) {
        ModifyPhotoMemberReq modifyPhotoMemberReq = new ModifyPhotoMemberReq();
        modifyPhotoMemberReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        modifyPhotoMemberReq.setActionType("1");
        modifyPhotoMemberReq.setPhotoID(familyID);
        modifyPhotoMemberReq.setSign(sign);
        FamilyAlbumApi.modifyPhotoMember(modifyPhotoMemberReq,callback);
    }

    /**
     * photoSetId is set as the request's cloud ID and cloudId as its photo ID, with photoName as
     * the new name.
     */
    @Override
    public void modifyCloudPhoto(String cloudId, String photoName, String photoSetId, FamilyCallback<ModifyCloudPhotoRsp> callback) {
        ModifyCloudPhotoReq modifyCloudPhotoReq = new ModifyCloudPhotoReq();
        modifyCloudPhotoReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        modifyCloudPhotoReq.setCloudID(photoSetId);
        modifyCloudPhotoReq.setPhotoID(cloudId);
        modifyCloudPhotoReq.setPhotoName(photoName);
        TvLogger.d("ModifyCloudPhotoReq \n" + modifyCloudPhotoReq.toString());
        FamilyAlbumApi.modifyCloudPhoto(modifyCloudPhotoReq, callback);
    }

    /**
     * Delegates to NetworkUtil with the given Context.
     */
    @Override
    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }
}
