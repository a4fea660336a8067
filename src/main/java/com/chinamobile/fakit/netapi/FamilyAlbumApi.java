/*
 * Static entry points that turn album, member, content, search and account request objects into
 * network calls and hand the result back in one of several shapes. Most methods enqueue a call
 * built by MCloudApis.getPsboApi() with the caller's callback. Others forward the request and
 * callback to the repository from FamilyAlbumCore.getInstance(), return an unstarted ICommonCall
 * or retrofit2 Call, return an RxJava Observable from MCloudApis.getRxPsboApi(), or execute a call
 * and return its Response. The class declares no fields, so all shared state sits behind
 * FamilyAlbum, FamilyAlbumCore and MCloudApis, and setup goes through init and initLoginInfo.
 */
package com.chinamobile.fakit.netapi;

import android.content.Context;

import com.chinamobile.core.FamilyAlbum;
import com.chinamobile.core.FamilyAlbumConfig;
import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.FamilyAlbumLoginInfo;
import com.chinamobile.core.bean.json.request.MergeAIClassTaskReq;
import com.chinamobile.core.bean.json.request.ModifyAIClassInfoReq;
import com.chinamobile.core.bean.json.request.QueryAIClassContentReq;
import com.chinamobile.core.bean.json.request.QueryAIClassReq;
import com.chinamobile.core.bean.json.request.QueryMergeTaskInfoReq;
import com.chinamobile.core.bean.json.request.TopAIClassReq;
import com.chinamobile.core.bean.json.request.search.CloudCatalogImgSearchReq;
import com.chinamobile.core.bean.json.request.search.CloudCatalogSearchReq;
import com.chinamobile.core.bean.json.request.search.CloudFileImgSearchReq;
import com.chinamobile.core.bean.json.request.search.CloudFileSearchReq;
import com.chinamobile.core.bean.json.request.search.CloudFileTypeSearchReq;
import com.chinamobile.core.bean.json.request.search.CloudSpecifiedCriteriaImgSearchReq;
import com.chinamobile.core.bean.json.request.search.CloudSpecifiedCriteriaSearchReq;
import com.chinamobile.core.bean.json.request.search.FileImgSearchReq;
import com.chinamobile.core.bean.json.request.search.FileSearchReq;
import com.chinamobile.core.bean.json.request.search.FileTypeSearchReq;
import com.chinamobile.core.bean.json.request.search.GroupFileCatalogSearchReq;
import com.chinamobile.core.bean.json.request.search.GroupFileTypeSearchReq;
import com.chinamobile.core.bean.json.request.search.GroupSearchReq;
import com.chinamobile.core.bean.json.request.search.SpecifiedCriteriaImgSearchReq;
import com.chinamobile.core.bean.json.request.search.SpecifiedCriteriaSearchReq;
import com.chinamobile.core.bean.json.request.search.TagImgSearchReq;
import com.chinamobile.core.bean.json.request.search.TagSearchReq;
import com.chinamobile.core.bean.json.response.MergeAIClassTaskRsp;
import com.chinamobile.core.bean.json.response.ModifyAIClassInfoRsp;
import com.chinamobile.core.bean.json.response.QueryAIClassContentRsp;
import com.chinamobile.core.bean.json.response.QueryAIClassRsp;
import com.chinamobile.core.bean.json.response.QueryMergeTaskInfoRsp;
import com.chinamobile.core.bean.json.response.TopAIClassRsp;
import com.chinamobile.core.bean.json.response.search.CloudCatalogImgSearchRsp;
import com.chinamobile.core.bean.json.response.search.CloudCatalogSearchRsp;
import com.chinamobile.core.bean.json.response.search.CloudFileImgSearchRsp;
import com.chinamobile.core.bean.json.response.search.CloudFileSearchRsp;
import com.chinamobile.core.bean.json.response.search.CloudFileTypeSearchRsp;
import com.chinamobile.core.bean.json.response.search.CloudSpecifiedCriteriaImgSearchRsp;
import com.chinamobile.core.bean.json.response.search.CloudSpecifiedCriteriaSearchRsp;
import com.chinamobile.core.bean.json.response.search.FileImgSearchRsp;
import com.chinamobile.core.bean.json.response.search.FileSearchRsp;
import com.chinamobile.core.bean.json.response.search.FileTypeSearchRsp;
import com.chinamobile.core.bean.json.response.search.GroupFileCatalogSearchRsp;
import com.chinamobile.core.bean.json.response.search.GroupFileTypeSearchRsp;
import com.chinamobile.core.bean.json.response.search.GroupSearchRsp;
import com.chinamobile.core.bean.json.response.search.SpecifiedCriteriaImgSearchRsp;
import com.chinamobile.core.bean.json.response.search.SpecifiedCriteriaSearchRsp;
import com.chinamobile.core.bean.json.response.search.TagImgSearchRsp;
import com.chinamobile.core.bean.json.response.search.TagSearchRsp;
import com.chinamobile.mcloud.mcsapi.MCloudApis;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.esbo.content.AdvanceSearchReq;
import com.chinamobile.mcloud.mcsapi.esbo.content.AdvanceSearchRsp;
import com.chinamobile.mcloud.mcsapi.esbo.content.QueryCatagoryDetailReq;
import com.chinamobile.mcloud.mcsapi.esbo.content.QueryCatagoryDetailRsp;
import com.chinamobile.mcloud.mcsapi.esbo.content.QueryCatagoryListReq;
import com.chinamobile.mcloud.mcsapi.esbo.content.QueryCatagoryListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.request.AcceptOrRejectRequestReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.AddCloudMemberReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.AddPhotoMemberReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.AddPhotoMemberWithWechatReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.AuthTokenRefreshReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.AutoLoginReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.CancelBatchOprTaskReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.CommentPhotoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.ConfirmInvitationReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.ContentReviewReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.ContentShareReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.CopyContToPhotoDirReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.CopyContentCatalogReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.CopyContentToPhotoDirReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.CopyContentsMCSReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.CopyContentsReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.CopyContentsToMCSReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.CreateBatchOprTaskReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.CreateCloudDocReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.CreateCloudPhotoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.CreateFamilyCloudReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.CreatePhotoDirReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.DealRequestMsgReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.DeleteCatalogReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.DeleteCloudMemberReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.DeleteCloudPhotoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.DeleteCommentsReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.DeleteContentInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.DeleteContentsReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.DeleteFamilyCloudReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.DeleteOrQuitPhotoMemberReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.DeletePhotoDirReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.FeedbackReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetCatalogInfosReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetDiskReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetDownloadFileURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetDyncPasswordReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetFileDownloadReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetFileUploadURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetFileWatchURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetTokenReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetUploadFileURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetUserInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetWatchFileURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.HideFamilyCloudOnTVReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.IndividualContentReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.InviteFamilyMemberReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.LogoutRequest;
import com.chinamobile.mcloud.mcsapi.psbo.request.ModifyCloudDocReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.ModifyCloudMemberReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.ModifyCloudPhotoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.ModifyContentInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.ModifyFamilyCloudReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.ModifyPhotoDirReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.ModifyPhotoMemberReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.PushMessageReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QrcodeLoginReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QryClusterVIPReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryAiAlbumClassReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryAiAlbumReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryAvailableBenefitReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryBatchOprTaskDetailReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryCloudCityReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryCloudMemberReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryCloudPhotoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryCloudRegionReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryCommentDetailReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryCommentSummaryReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryCommentsReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryContentInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryContentListReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryDiffRelationReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryDynamicInfoListReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryFamilyCloudReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryInvitationMsgInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryInvitationMsgReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryMemberRelationReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryMemberRightsReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryPhotoDirReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryPhotoMemberCntLimitReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryPhotoMemberReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryRecommendReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryRegionContentReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryRequestListReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryServiceCfgReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryShareInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QuerySysCfgReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryTemplateContentReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryThingsClassReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryThingsContentReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryTimeTemplateReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryUserBenefitsReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryVoteDetailReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryVoteSummaryReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QuitFamilyCloudReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.SetUserInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.SyncUploadTaskInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.UpdateContentInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.UploadLogContentReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.VerifyDyncPasswordReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.VotePhotoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.WechatInvitationReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.AcceptOrRejectRequsetRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.AddCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.AddPhotoMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.AddPhotoMemberWithWechatRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.AuthTokenRefreshRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.AutoLoginRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.BaseRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CancelBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CommentPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CommonLoginRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ConfirmInvitationRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ContentReviewRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ContentShareRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContToPhotoDirRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentCatalogRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentToPhotoDirRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentsMCSRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentsToMCSRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateCloudDocRsq;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateCloudPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreatePhotoDirRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DealRequestMsgRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteCatalogRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteCloudPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteCommentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteContentInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteFamilyCloudRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteOrQuitPhotoMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeletePhotoDirRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.FeedbackRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetCatalogInfosRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetDyncPasswordRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileDownloadRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileWatchURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetTokenRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetUploadFileURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetUserInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetWatchFileURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.HideFamilyCloudOnTVRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.IndividualContentRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.InviteFamilyMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.LogoutResponse;
import com.chinamobile.mcloud.mcsapi.psbo.response.MCloudGetDiskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyCloudPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyContentInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyFamilyCloudRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyPhotoDirRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyPhotoMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.PushMessageRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QrcodeLoginRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QryClusterVIPRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryAiAlbumClassRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryAiAlbumRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryAvailableBenefitRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryBatchOprTaskDetailRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudCityRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudRegionRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCommentDetailRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCommentRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCommentSummaryRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDiffRelationRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDynamicContentListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDynamicInfoListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryInvitationMsgInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryInvitationMsgRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryMemberRelationRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryMemberRightsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryPhotoDirRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryPhotoMemberCntLimitRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryPhotoMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryRecommendRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryRegionContentRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryRequestListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryShareInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryTemplateContentRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryThingsClassRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryThingsContentRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryTimeTemplateRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryUserBenefitsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryVoteDetailRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryVoteSummaryRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QuitFamilyCloudRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.SetUserInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.SyncUploadTaskInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.SysCfgRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.TaskStatusRsq;
import com.chinamobile.mcloud.mcsapi.psbo.response.UploadLogContentRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.VerifyDyncPasswordRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.VotePhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.WechatInvitationRsp;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * No constructor is declared, so Java supplies a public no-argument one, but an instance would
 * carry nothing because every member is static and the class has no fields.
 */
public class FamilyAlbumApi {
    /**
     * Forwards the Android Context and the FamilyAlbumConfig unchanged to FamilyAlbum.init; what
     * gets set up from them is decided there, not in this method.
     */
    public static void init(Context context, FamilyAlbumConfig config) {
        FamilyAlbum.init(context, config);
    }

    /**
     * Passes the login info straight to FamilyAlbum.initLoginInfo without checking it, so a null
     * argument reaches FamilyAlbum as it is.
     */
    public static void initLoginInfo(FamilyAlbumLoginInfo loginInfo) {
        FamilyAlbum.initLoginInfo(loginInfo);
    }

    /**
     * 获取同步信息
     */
    public static Response<SyncUploadTaskInfoRsp> syncUploadInfo(SyncUploadTaskInfoReq req) {
        // Only IOException from execute() is caught here; it is printed with its stack trace and
        // becomes the null return below, while unchecked exceptions still propagate to the caller.
        try {
            // execute() hands the retrofit2 Response back as the return value instead of through a
            // callback; a non-null Response can still report an HTTP error, so callers should
            // check isSuccessful() and body() before use.
            return MCloudApis.getPsboApi().syncUploadInfo(req).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after execute() threw IOException, so callers must treat null as a failed
        // request, distinct from a Response that carries an error status.
        return null;
    }

    /**
     * 此接口已弃用
     */
    @Deprecated
    public static void verifyDyncPassword(VerifyDyncPasswordReq req,
                                          Callback<VerifyDyncPasswordRsp> callback) {
        // Marked @Deprecated, so callers get a compiler warning; the request goes to the
        // FamilyAlbumCore repository, while commonLogin further down sends the same
        // VerifyDyncPasswordReq class through the PSBO API instead.
        FamilyAlbumCore.getInstance().getRepository().verifyDyncPassword(req, callback);
    }

    /**
     * getUploadFileUrlWR 同步获取上传文件URL，失败返回null
     */
    public static Response<GetUploadFileURLRsp> getUploadFileUrlWR(
            GetUploadFileURLReq req) {
        // Same shape as syncUploadInfo: the executed Response is returned without any status or
        // body check, and an IOException turns into null.
        try {
            // The Response is passed through unchanged, so reading the upload URL from its body,
            // and handling a missing body, is left to the caller.
            return MCloudApis.getPsboApi().getUploadFileUrlWR(req).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null marks an IOException from execute(); getFileUpLoadURL further down yields the same
        // Response type from a GetFileUploadURLReq instead of a GetUploadFileURLReq.
        return null;
    }

    /**
     * 此接口已弃用
     */
    @Deprecated
    public static void getSysCfg(QuerySysCfgReq req, Callback<SysCfgRsp> callback) {
        // Deprecated repository route; getServiceCfg further down also produces a SysCfgRsp, but
        // from a QueryServiceCfgReq through the PSBO API with a FamilyCallback.
        FamilyAlbumCore.getInstance().getRepository().getSysCfg(req, callback);
    }

    /**
     * getFileWatchURLV2 调用ESBO获取文件实时URL
     */
    public static ICommonCall<GetFileWatchURLRsp> getFileWatchURLV2(GetFileWatchURLReq getFileWatchURLReq){
        // Returns the ICommonCall without executing or enqueuing it, so running it is the caller's
        // job; the last method of the class builds the same getFileWatchURLV2 call and enqueues it
        // with a FamilyCallback.
        return MCloudApis.getPsboApi().getFileWatchURLV2(getFileWatchURLReq);
    }

    /**
     * getWatchFileURL 获取文件实时URL  取老接口 不带credential的
     */
    public static void getWatchFileUrl(GetWatchFileURLReq getWatchFileURLReq, FamilyCallback<GetWatchFileURLRsp> callback){
        // Only enqueues the call and returns nothing, so the outcome reaches the caller through
        // the callback and any error handling must live there.
        MCloudApis.getPsboApi().getWatchFileUrl(getWatchFileURLReq).enqueue(callback);
    }

    /**
     * getCatalogInfos  获取指定目录下信息
     */
    public static void getCatalogInfos(GetCatalogInfosReq getCatalogInfosReq,FamilyCallback<GetCatalogInfosRsp> callback) {
        // The request object goes to the PSBO API unchanged; no field is validated or filled in
        // here, so every parameter the server needs must already be set by the caller.
        MCloudApis.getPsboApi().getCatalogInfos(getCatalogInfosReq).enqueue(callback);
    }

    /**
     * modifyCloudDoc  修改相册内文件目录名称
     */
    public static void modifyCloudDoc(ModifyCloudDocReq req,FamilyCallback<BaseRsp> callback) {
        // The callback receives the shared BaseRsp type rather than a dedicated response class, so
        // callers can read only what BaseRsp exposes.
        MCloudApis.getPsboApi().modifyCloudDoc(req).enqueue(callback);
    }

    /**
     * queryAIClass  查询ai相册系统/自建标签列表
     */
    public static void queryAIClass(QueryAIClassReq req,Callback<QueryAIClassRsp> callback) {
        // Routed through the FamilyAlbumCore repository with a plain retrofit2 Callback, unlike
        // the PSBO methods that take a FamilyCallback; the request and callback are passed as they
        // are.
        FamilyAlbumCore.getInstance().getRepository().queryAIClass(req, callback);
    }

    /**
     * topAIClass  ai相册系统标签置顶/取消置顶
     */
    public static void topAIClass(TopAIClassReq req,Callback<TopAIClassRsp> callback) {
        // Same repository route as queryAIClass; the method has no flag of its own, so the request
        // object alone carries what the server should do.
        FamilyAlbumCore.getInstance().getRepository().topAIClass(req, callback);
    }
    /**
     * modifyAIClassInfo  修改系统/自建标签内容
     */
    public static void modifyAIClassInfo(ModifyAIClassInfoReq req,Callback<ModifyAIClassInfoRsp> callback) {
        // Repository route; its response class ModifyAIClassInfoRsp is separate from
        // ModifyContentInfoRsp used by modifyContentInfo and updateContentInfo, so the two
        // callbacks are not interchangeable.
        FamilyAlbumCore.getInstance().getRepository().modifyAIClassInfo(req, callback);
    }
    /**
     * queryMergeTaskInfo  AI相册标签事物查询接口
     */
    public static void queryMergeTaskInfo(QueryMergeTaskInfoReq req,Callback<QueryMergeTaskInfoRsp> callback) {
        // Repository route with a plain retrofit2 Callback; the request and callback pass through
        // untouched, so all query parameters live in QueryMergeTaskInfoReq.
        FamilyAlbumCore.getInstance().getRepository().queryMergeTaskInfo(req, callback);
    }
    /**
     * mergeAIClassTask  多个AI相册标签同时修改任务，该接口为异步接口，返回为提交状态
     */
    public static void mergeAIClassTask(MergeAIClassTaskReq req,Callback<MergeAIClassTaskRsp> callback) {
        // Since the server answer is only the submission status, a successful callback does not
        // mean the tag changes have already been applied.
        FamilyAlbumCore.getInstance().getRepository().mergeAIClassTask(req, callback);
    }
    /**
     * queryAIClassContent  查询系统/自建标签下内容信息
     */
    public static void queryAIClassContent(QueryAIClassContentReq req,Callback<QueryAIClassContentRsp> callback) {
        // Repository route; any tag selection or paging must be carried inside
        // QueryAIClassContentReq, because the method takes nothing else.
        FamilyAlbumCore.getInstance().getRepository().queryAIClassContent(req, callback);
    }

    /**
     * qryClusterVIP  查询产品包是否过期
     */
    public static void qryClusterVIP(QryClusterVIPReq req,Callback<QryClusterVIPRsp> callback) {
        // A PSBO call that takes a plain retrofit2 Callback instead of a FamilyCallback, like
        // inviteFamilyMember and its neighbours further down.
        MCloudApis.getPsboApi().qryClusterVIP(req).enqueue(callback);
    }


    /**
     * queryDiffRelation    AIService建议关系接口
     */
    public static void queryDiffRelation(QueryDiffRelationReq req, FamilyCallback<QueryDiffRelationRsp> callback) {
        // The wrapper is named queryDiffRelation but the PSBO method is queryDiffRelations, so
        // search for the plural name when tracing the endpoint.
        MCloudApis.getPsboApi().queryDiffRelations(req).enqueue(callback);
    }
    /**
     * queryContentListV3   获取用户上传照片接口
     */
    public static void queryContentListV3(QueryContentListReq req, FamilyCallback<QueryContentListRsp> callback) {
        // Enqueued form of the call that getQueryContentListV3Call returns unstarted; both build
        // it from the same PSBO method with the same request class.
        MCloudApis.getPsboApi().queryContentListV3(req).enqueue(callback);
    }

    /**
     * queryContentInfo 查询内容信息
     */
    public static void queryContentInfo(QueryContentInfoReq req, FamilyCallback<QueryContentInfoRsp> callback) {
        // Callback form of queryContentInfoCall; both use the same PSBO method, so choose this one
        // when the result only needs to arrive through a FamilyCallback.
        MCloudApis.getPsboApi().queryContentInfo(req).enqueue(callback);
    }

    /**
     * modifyContentInfo 修改内容信息
     */
    public static void modifyContentInfo(ModifyContentInfoReq req, FamilyCallback<ModifyContentInfoRsp> callback) {
        // ModifyContentInfoRsp is also the callback type of updateContentInfo, which uses a
        // different request class and goes through the repository instead.
        MCloudApis.getPsboApi().modifyContentInfo(req).enqueue(callback);
    }

    /**
     * getAdvanceSearchCall 高级搜索
     */
    public static ICommonCall<AdvanceSearchRsp> getAdvanceSearchCall(AdvanceSearchReq rsAdvanceSearchReq){
        // The only method here that uses MCloudApis.getEsboApi(); the call comes back unstarted,
        // so the caller executes or enqueues it.
        return MCloudApis.getEsboApi().advanceSearch(rsAdvanceSearchReq);
    }
    /**
     * getQueryContentListV3Call 获取用户上传照片接口
     */
    public static ICommonCall<QueryContentListRsp> getQueryContentListV3Call(QueryContentListReq queryContentListReq) {
        // Unstarted counterpart of queryContentListV3; nothing is executed or enqueued here,
        // leaving the choice of how to run it to the caller.
        return MCloudApis.getPsboApi().queryContentListV3(queryContentListReq);
    }
    /**
     * queryContentInfoCall 查询内容信息
     */
    public static ICommonCall<QueryContentInfoRsp> queryContentInfoCall(QueryContentInfoReq queryContentInfoReq){
        // Unstarted counterpart of queryContentInfo, built from the same PSBO method, so both
        // variants reach the same endpoint.
        return MCloudApis.getPsboApi().queryContentInfo(queryContentInfoReq);
    }
    /**
     * copyContentCatalog copyContentCatalog 目录复制或移动
     */
    public static void copyContentCatalog(CopyContentCatalogReq copyContentCatalogReq, FamilyCallback<CopyContentCatalogRsp> callback) {
        // Whether the catalog is copied or moved is carried inside CopyContentCatalogReq; this
        // method makes no choice of its own.
        MCloudApis.getPsboApi().copyContentCatalog(copyContentCatalogReq).enqueue(callback);
    }

    /**
     * copyContents copyContents 批量文件copy/move接口
     */
    public static void copyContents(CopyContentsReq copyContentsReq, FamilyCallback<CopyContentsRsp> callback) {
        // One enqueued call covers the whole batch, so the number of files handled depends only on
        // what the request lists.
        MCloudApis.getPsboApi().copyContents(copyContentsReq).enqueue(callback);
    }

    /**
     * copyContentsMCS copyContentsMCS 跨分区复制
     */
    public static void copyContentsMCS(CopyContentsMCSReq copyContentsMCSReq, FamilyCallback<CopyContentsMCSRsp> callback) {
        // copyContents, copyContentsMCS and copyContentsToMCS are three PSBO methods with their
        // own request and response classes, so switching between them means changing both types as
        // well.
        MCloudApis.getPsboApi().copyContentsMCS(copyContentsMCSReq).enqueue(callback);
    }

    /**
     * createFamilyCloud  createFamilyCloud 创建相册
     */
    public static void createFamilyCloud(CreateFamilyCloudReq createFamilyCloudReq, FamilyCallback<CreateFamilyCloudRsp> callback) {
        // createCloudPhoto further down uses a different request and response pair although its
        // comment also describes album creation, so check which endpoint a caller needs.
        MCloudApis.getPsboApi().createFamilyCloud(createFamilyCloudReq).enqueue(callback);
    }

    /**
     * modifyFamilyCloud 修改相册
     */
    public static void modifyFamilyCloud(ModifyFamilyCloudReq modifyFamilyCloudReq, FamilyCallback<ModifyFamilyCloudRsp> callback) {
        // PSBO route with a FamilyCallback; modifyCloudPhoto further down has its own request and
        // response classes, so the two cannot be swapped by renaming the call.
        MCloudApis.getPsboApi().modifyFamilyCloud(modifyFamilyCloudReq).enqueue(callback);
    }

    /**
     * queryFamilyCloudNew 查询相册列表信息
     */
    public static void queryFamilyCloudNew(QueryFamilyCloudReq queryFamilyCloudReq, FamilyCallback<QueryFamilyCloudRsp> callback) {
        // Takes QueryFamilyCloudReq, the same class queryFamilyCloudRx sends, while
        // queryFamilyCloud below produces the same response type from a QueryAiAlbumClassReq.
        MCloudApis.getPsboApi().queryFamilyCloudNew(queryFamilyCloudReq).enqueue(callback);
    }
    /**
     * queryFamilyCloud 查询相册
     */
    public static void queryFamilyCloud(QueryAiAlbumClassReq queryFamilyCloudClassReq, FamilyCallback<QueryFamilyCloudRsp> callback) {
        // The parameter is a QueryAiAlbumClassReq, the class queryAIAlbumClass also sends, even
        // though the callback receives QueryFamilyCloudRsp; build the request with that class.
        MCloudApis.getPsboApi().queryFamilyCloud(queryFamilyCloudClassReq).enqueue(callback);
    }

    /**
     * deleteFamilyCloud 删除相册
     */
    public static void deleteFamilyCloud(DeleteFamilyCloudReq deleteFamilyCloudReq, FamilyCallback<DeleteFamilyCloudRsp> callback) {
        // deleteCloudPhoto further down is a separate PSBO method with its own request and
        // response classes, even though both comments speak of deleting an album.
        MCloudApis.getPsboApi().deleteFamilyCloud(deleteFamilyCloudReq).enqueue(callback);
    }

    /**
     * quitFamilyCloud 退出相册
     */
    public static void quitFamilyCloud(QuitFamilyCloudReq quitFamilyCloudReq, FamilyCallback<QuitFamilyCloudRsp> callback) {
        // Quitting has its own request and response classes, separate from both deleteFamilyCloud
        // and deleteCloudMember.
        MCloudApis.getPsboApi().quitFamilyCloud(quitFamilyCloudReq).enqueue(callback);
    }

    /**
     * queryCloudPhoto 查询相册信息
     */
    public static void queryCloudPhoto(QueryCloudPhotoReq queryCloudPhotoReq, FamilyCallback<QueryCloudPhotoRsp> callback) {
        // Enqueues the query and returns at once; the album data reaches the caller only through
        // the FamilyCallback.
        MCloudApis.getPsboApi().queryCloudPhoto(queryCloudPhotoReq).enqueue(callback);
    }

    /**
     * modifyCloudPhoto 修改相册信息
     */
    public static void modifyCloudPhoto(ModifyCloudPhotoReq modifyCloudPhotoReq, FamilyCallback<ModifyCloudPhotoRsp> callback) {
        // The request object decides which fields change; nothing is merged with current values
        // here before sending.
        MCloudApis.getPsboApi().modifyCloudPhoto(modifyCloudPhotoReq).enqueue(callback);
    }

    /**
     * deleteCloudPhoto 删除相册
     */
    public static void deleteCloudPhoto(DeleteCloudPhotoReq deleteCloudPhotoReq, FamilyCallback<DeleteCloudPhotoRsp> callback) {
        // Separate from deleteFamilyCloud; the two PSBO methods use different request and response
        // classes.
        MCloudApis.getPsboApi().deleteCloudPhoto(deleteCloudPhotoReq).enqueue(callback);
    }

    /**
     * queryCloudMember 查询相册成员
     */
    public static void queryCloudMember(QueryCloudMemberReq queryCloudMemberReq, FamilyCallback<QueryCloudMemberRsp> callback) {
        // Callback form of the member query; queryCloudMemberRx sends the same request class and
        // returns an Observable instead.
        MCloudApis.getPsboApi().queryCloudMember(queryCloudMemberReq).enqueue(callback);
    }

    /**
     * modifyCloudMember 修改相册成员信息
     */
    public static void modifyCloudMember(ModifyCloudMemberReq modifyCloudMemberReq, FamilyCallback<ModifyCloudMemberRsp> callback) {
        // Passes the request straight to the PSBO API, so the member to change and the new values
        // come entirely from the request object.
        MCloudApis.getPsboApi().modifyCloudMember(modifyCloudMemberReq).enqueue(callback);
    }

    /**
     * deleteCloudMember 删除相册成员
     */
    public static void deleteCloudMember(DeleteCloudMemberReq deleteCloudMemberReq, FamilyCallback<DeleteCloudMemberRsp> callback) {
        // Separate from quitFamilyCloud, which has its own request class; both results arrive only
        // through the FamilyCallback.
        MCloudApis.getPsboApi().deleteCloudMember(deleteCloudMemberReq).enqueue(callback);
    }

    /**
     * queryInvitationMsg 邀请相关
     */
    public static void queryInvitationMsg(QueryInvitationMsgReq queryInvitationMsgReq, FamilyCallback<QueryInvitationMsgRsp> callback) {
        // Uses QueryInvitationMsgReq with a FamilyCallback, unlike queryInvitationMsgInfo further
        // down, which takes a plain retrofit2 Callback.
        MCloudApis.getPsboApi().queryInvitationMsg(queryInvitationMsgReq).enqueue(callback);
    }

    /**
     * wechatInvitation 微信邀请
     */
    public static void wechatInvitation(WechatInvitationReq wechatInvitationReq, FamilyCallback<WechatInvitationRsp> callback) {
        // Enqueues the invitation through the PSBO API; the caller gets WechatInvitationRsp
        // through the FamilyCallback and nothing as a return value.
        MCloudApis.getPsboApi().wechatInvitation(wechatInvitationReq).enqueue(callback);
    }

    /**
     * updateContentInfo 修改相册内内容信息
     */
    public static void updateContentInfo(UpdateContentInfoReq updateContentInfoReq, Callback<ModifyContentInfoRsp> callback) {
        // Not deprecated, yet routed through the FamilyAlbumCore repository with a plain retrofit2
        // Callback, and its callback receives ModifyContentInfoRsp rather than a response class of
        // its own.
        FamilyAlbumCore.getInstance().getRepository().updateContentInfo(updateContentInfoReq, callback);
    }

    /**
     * deleteContents 批量删除相册内内容
     */
    public static void deleteContents(DeleteContentsReq deleteContentsReq, FamilyCallback<DeleteContentsRsp> callback) {
        // One enqueued call covers the whole batch; which items are removed is decided solely by
        // the request contents.
        MCloudApis.getPsboApi().deleteContents(deleteContentsReq).enqueue(callback);
    }

    /**
     * createCloudPhoto 创建相册
     */
    public static void createCloudPhoto(CreateCloudPhotoReq createCloudPhotoReq, FamilyCallback<CreateCloudPhotoRsp> callback) {
        // Another album-creation endpoint besides createFamilyCloud; the two differ in request and
        // response classes.
        MCloudApis.getPsboApi().createCloudPhoto(createCloudPhotoReq).enqueue(callback);
    }

    /**
     * deleteCloudDoc 删除相册内文件目录
     */
    public static void deleteCloudDoc(DeleteCatalogReq deleteCatalogReq, FamilyCallback<DeleteCatalogRsp> callback) {
        // Same request and response classes as deleteCloudDocV2 below but a different PSBO method,
        // so the two can be swapped without changing the callback type.
        MCloudApis.getPsboApi().deleteCloudDoc(deleteCatalogReq).enqueue(callback);
    }

    /**
     * deleteCloudDocV2 删除相册内文件目录
     */
    @Deprecated
    public static void deleteCloudDocV2(DeleteCatalogReq deleteCatalogReq, FamilyCallback<DeleteCatalogRsp> callback) {
        // Marked @Deprecated, so new callers get a compiler warning; it still enqueues the
        // separate deleteCloudDocV2 PSBO method with the same types as deleteCloudDoc.
        MCloudApis.getPsboApi().deleteCloudDocV2(deleteCatalogReq).enqueue(callback);
    }

    /**
     * queryPhotoMemberCntLimit 相册放成员核心接口
     */
    public static void queryPhotoMemberCntLimit(QueryPhotoMemberCntLimitReq queryPhotoMemberCntLimitReq, FamilyCallback<QueryPhotoMemberCntLimitRsp> callback) {
        // Enqueues the limit query; the caller must read the result from
        // QueryPhotoMemberCntLimitRsp in the FamilyCallback.
        MCloudApis.getPsboApi().queryPhotoMemberCntLimit(queryPhotoMemberCntLimitReq).enqueue(callback);
    }

    /**
     * queryShareInfo 查询相册内内容分享码
     */
    public static void queryShareInfo(QueryShareInfoReq queryShareInfoReq, FamilyCallback<QueryShareInfoRsp> callback) {
        // Returns nothing; the share code arrives only inside QueryShareInfoRsp through the
        // FamilyCallback.
        MCloudApis.getPsboApi().queryShareInfo(queryShareInfoReq).enqueue(callback);
    }

    /**
     * contentSahre 内容分享
     */
    public static void contentSahre(ContentShareReq contentShareReq, FamilyCallback<ContentShareRsp> callback) {
        // The wrapper is spelled contentSahre while the PSBO method is contentShare, so both
        // spellings must be used as they are when searching callers and endpoints.
        MCloudApis.getPsboApi().contentShare(contentShareReq).enqueue(callback);
    }

    /**
     * contentReview 内容审核
     */
    public static void contentReview(ContentReviewReq contentReviewReq, FamilyCallback<ContentReviewRsp> callback) {
        // Passes the review request through unchanged; the outcome is reported in ContentReviewRsp
        // through the FamilyCallback.
        MCloudApis.getPsboApi().contentReview(contentReviewReq).enqueue(callback);
    }

    /**
     * dealRequestMsg 处理加入申请消息
     */
    public static void dealRequestMsg(DealRequestMsgReq dealRequestMsgReq, FamilyCallback<DealRequestMsgRsp> callback) {
        // Enqueues the handling of a join request; the deprecated acceptOrRejectRequest further
        // down uses other types and the repository route.
        MCloudApis.getPsboApi().dealRequestMsg(dealRequestMsgReq).enqueue(callback);
    }

    /**
     * queryAIAlbum
     */
    public static void queryAIAlbum(QueryAiAlbumReq queryAiAlbumReq, FamilyCallback<QueryAiAlbumRsp> callback) {
        // Uses QueryAiAlbumReq and QueryAiAlbumRsp, separate from the AI tag methods near the top
        // that go through the repository.
        MCloudApis.getPsboApi().queryAIAlbum(queryAiAlbumReq).enqueue(callback);
    }

    /**
     * queryAIAlbumClass
     */
    public static void queryAIAlbumClass(QueryAiAlbumClassReq queryAiAlbumClassReq, FamilyCallback<QueryAiAlbumClassRsp> callback) {
        // Its request class QueryAiAlbumClassReq is also what queryFamilyCloud sends, so changes
        // to that class affect both calls.
        MCloudApis.getPsboApi().queryAIAlbumClass(queryAiAlbumClassReq).enqueue(callback);
    }

    /**
     * queryCommentDetail 分享按赞评汇总内容明细
     */
    public static void queryCommentDetail(QueryCommentDetailReq queryCommentDetailReq, FamilyCallback<QueryCommentDetailRsp> callback) {
        // Detail counterpart of queryCommentSummary below; each has its own request and response
        // classes.
        MCloudApis.getPsboApi().queryCommentDetail(queryCommentDetailReq).enqueue(callback);
    }

    /**
     * queryCommentSummary 分享按赞评按内容分组汇总
     */
    public static void queryCommentSummary(QueryCommentSummaryReq queryCommentSummaryReq, FamilyCallback<QueryCommentSummaryRsp> callback) {
        // Summary counterpart of queryCommentDetail; results arrive only through the
        // FamilyCallback.
        MCloudApis.getPsboApi().queryCommentSummary(queryCommentSummaryReq).enqueue(callback);
    }

    /**
     * createCloudDocV2 创建相册内文件目录
     */
    public static void createCloudDocV2(CreateCloudDocReq createCloudDocReq, FamilyCallback<CreateCloudDocRsq> callback) {
        // Same request and response classes as createCloudDoc further down but a different PSBO
        // method, createCloudDocV2.
        MCloudApis.getPsboApi().createCloudDocV2(createCloudDocReq).enqueue(callback);
    }

    /**
     * queryBatchOprTaskDetail 操作任务状态查询
     */
    public static void queryBatchOprTaskDetail(QueryBatchOprTaskDetailReq queryBatchOprTaskDetailReq, FamilyCallback<QueryBatchOprTaskDetailRsp> callback) {
        // Reads the state of a task started with createBatchOprTask; the task to check is
        // identified inside the request object.
        MCloudApis.getPsboApi().queryBatchOprTaskDetail(queryBatchOprTaskDetailReq).enqueue(callback);
    }

    /**
     * createBatchOprTask 请求异步批量操作任务
     */
    public static void createBatchOprTask(CreateBatchOprTaskReq createBatchOprTaskReq, FamilyCallback<CreateBatchOprTaskRsp> callback) {
        // Only submits the task; its state is read with queryBatchOprTaskDetail and it is stopped
        // with cancelBatchOprTask, each with its own request class.
        MCloudApis.getPsboApi().createBatchOprTask(createBatchOprTaskReq).enqueue(callback);
    }

    /**
     * addCloudMember 添加相册成员
     */
    public static void addCloudMember(AddCloudMemberReq addCloudMemberReq, FamilyCallback<AddCloudMemberRsp> callback) {
        // Enqueues the member addition; the deprecated addPhotoMember further down uses different
        // types and the repository route.
        MCloudApis.getPsboApi().addCloudMember(addCloudMemberReq).enqueue(callback);
    }

    /**
     * 取消批量操作
     */
    public static void cancelBatchOprTask(CancelBatchOprTaskReq req, FamilyCallback<CancelBatchOprTaskRsp> callback) {
        // Stops a task submitted through createBatchOprTask; the task is identified inside
        // CancelBatchOprTaskReq.
        MCloudApis.getPsboApi().cancelBatchOprTask(req).enqueue(callback);
    }
    /**
     * queryCloudCity 相册城市聚合查询
     */
    public static void queryCloudCity(QueryCloudCityReq queryCloudCityReq, FamilyCallback<QueryCloudCityRsp> callback) {
        // Enqueues the city aggregation query; the deprecated queryCloudRegion further down uses
        // the repository route with other types.
        MCloudApis.getPsboApi().queryCloudCity(queryCloudCityReq).enqueue(callback);
    }

    /**
     * queryRegionContent 查询地点聚合下面的聚合数据
     */
    public static void queryRegionContent(QueryRegionContentReq queryRegionContentReq, FamilyCallback<QueryRegionContentRsp> callback) {
        // Enqueues the region content query; the result arrives only through the FamilyCallback.
        MCloudApis.getPsboApi().queryRegionContent(queryRegionContentReq).enqueue(callback);
    }

    /**
     * queryTimeTemplate 查询时间轴聚合信息
     */
    public static void queryTimeTemplate(QueryTimeTemplateReq queryTimeTemplateReq, FamilyCallback<QueryTimeTemplateRsp> callback) {
        // Enqueues the timeline query; queryTemplateContent below uses its own request and
        // response classes.
        MCloudApis.getPsboApi().queryTimeTemplate(queryTimeTemplateReq).enqueue(callback);
    }

    /**
     * queryTemplateContent
     */
    public static void queryTemplateContent(QueryTemplateContentReq queryTemplateContentReq, FamilyCallback<QueryTemplateContentRsp> callback) {
        // Passes QueryTemplateContentReq through unchanged and reports QueryTemplateContentRsp
        // through the FamilyCallback.
        MCloudApis.getPsboApi().queryTemplateContent(queryTemplateContentReq).enqueue(callback);
    }

    /**
     * queryThingsClass 查询人物种类
     */
    public static void queryThingsClass(QueryThingsClassReq queryThingsClassReq, FamilyCallback<QueryThingsClassRsp> callback) {
        // Enqueues the class query; queryThingsContent below reads the contents under a class with
        // separate types.
        MCloudApis.getPsboApi().queryThingsClass(queryThingsClassReq).enqueue(callback);
    }

    /**
     * queryThingsContent 查询人物种类或标签下内容信息
     */
    public static void queryThingsContent(QueryThingsContentReq queryThingsContentReq, FamilyCallback<QueryThingsContentRsp> callback) {
        // The class or tag to read is carried inside QueryThingsContentReq, since the method takes
        // nothing else.
        MCloudApis.getPsboApi().queryThingsContent(queryThingsContentReq).enqueue(callback);
    }

    /**
     * queryRecommend 查询推荐聚合中的内容推
     */
    public static void queryRecommend(QueryRecommendReq queryRecommendReq, FamilyCallback<QueryRecommendRsp> callback) {
        // Callback form; queryRecommendRx sends the same QueryRecommendReq class and returns an
        // Observable instead.
        MCloudApis.getPsboApi().queryRecommend(queryRecommendReq).enqueue(callback);
    }

    /**
     * queryDynamicContentList
     */
    public static void queryDynamicContentList(QueryDynamicInfoListReq obj, FamilyCallback<QueryDynamicContentListRsp> callback) {
        // All three dynamic-list methods take QueryDynamicInfoListReq; this one yields
        // QueryDynamicContentListRsp, while queryDynamicInfoList and its V2 yield
        // QueryDynamicInfoListRsp.
        MCloudApis.getPsboApi().queryDynamicContentList(obj).enqueue(callback);
    }

    /**
     * queryDynamicInfoList
     */
    public static void queryDynamicInfoList(QueryDynamicInfoListReq obj, FamilyCallback<QueryDynamicInfoListRsp> callback) {
        // Same request and response classes as queryDynamicInfoListV2 below but a different PSBO
        // method.
        MCloudApis.getPsboApi().queryDynamicInfoList(obj).enqueue(callback);
    }

    /**
     * queryDynamicInfoListV2
     */
    public static void queryDynamicInfoListV2(QueryDynamicInfoListReq obj, FamilyCallback<QueryDynamicInfoListRsp> callback) {
        // Shares its request and response classes with queryDynamicInfoList, so callers can switch
        // between the two without changing types.
        MCloudApis.getPsboApi().queryDynamicInfoListV2(obj).enqueue(callback);
    }

    /**
     * queryVoteDetail
     */
    public static void queryVoteDetail(QueryVoteDetailReq obj, FamilyCallback<QueryVoteDetailRsp> callback) {
        // Detail counterpart of queryVoteSummary below; each has its own response class.
        MCloudApis.getPsboApi().queryVoteDetail(obj).enqueue(callback);
    }

    /**
     * queryVoteSummary
     */
    public static void queryVoteSummary(QueryVoteSummaryReq obj, FamilyCallback<QueryVoteSummaryRsp> callback) {
        // Enqueues the summary query; the result arrives only through the FamilyCallback.
        MCloudApis.getPsboApi().queryVoteSummary(obj).enqueue(callback);
    }

    /**
     * votePhoto
     */
    public static void votePhoto(VotePhotoReq obj, FamilyCallback<VotePhotoRsp> callback) {
        // Enqueues the vote; VotePhotoRsp in the callback is the only report of its outcome.
        MCloudApis.getPsboApi().votePhoto(obj).enqueue(callback);
    }

    /**
     * commentPhoto
     */
    public static void commentPhoto(CommentPhotoReq obj, FamilyCallback<CommentPhotoRsp> callback) {
        // Enqueues the comment; the deprecated deleteComments and queryComments further down use
        // the repository route instead.
        MCloudApis.getPsboApi().commentPhoto(obj).enqueue(callback);
    }

    /**
     * copyContentToPhotoDir
     */
    public static void copyContentToPhotoDir(CopyContentToPhotoDirReq obj, FamilyCallback<CopyContentToPhotoDirRsp> callback) {
        // Separate from the deprecated copyContToPhotoDir further down, which uses other types and
        // the repository route.
        MCloudApis.getPsboApi().copyContentToPhotoDir(obj).enqueue(callback);
    }

    /**
     * copyContentsToMCS
     */
    public static void copyContentsToMCS(CopyContentsToMCSReq obj, FamilyCallback<CopyContentsToMCSRsp> callback) {
        // One of three copy endpoints with their own types, alongside copyContents and
        // copyContentsMCS.
        MCloudApis.getPsboApi().copyContentsToMCS(obj).enqueue(callback);
    }

    /**
     * createCloudDoc
     */
    public static void createCloudDoc(CreateCloudDocReq obj, FamilyCallback<CreateCloudDocRsq> callback) {
        // Same request and response classes as createCloudDocV2 above but a different PSBO method.
        MCloudApis.getPsboApi().createCloudDoc(obj).enqueue(callback);
    }

    /**
     * inviteFamilyMember
     */
    public static void inviteFamilyMember(InviteFamilyMemberReq obj, Callback<InviteFamilyMemberRsp> callback) {
        // From here through queryInvitationMsgInfo the PSBO calls take a plain retrofit2 Callback
        // instead of a FamilyCallback.
        MCloudApis.getPsboApi().inviteFamilyMember(obj).enqueue(callback);
    }

    /**
     * queryMemberRelation
     */
    public static void queryMemberRelation(QueryMemberRelationReq obj, Callback<QueryMemberRelationRsp> callback) {
        // Plain retrofit2 Callback, unlike most PSBO methods in this class.
        MCloudApis.getPsboApi().queryMemberRelation(obj).enqueue(callback);
    }

    /**
     * confirmInvitation
     */
    public static void confirmInvitation(ConfirmInvitationReq obj, Callback<ConfirmInvitationRsp> callback) {
        // Plain retrofit2 Callback; the invitation being confirmed is identified inside
        // ConfirmInvitationReq.
        MCloudApis.getPsboApi().confirmInvitation(obj).enqueue(callback);
    }

    /**
     * queryInvitationMsgInfo
     */
    public static void queryInvitationMsgInfo(QueryInvitationMsgInfoReq obj, Callback<QueryInvitationMsgInfoRsp> callback) {
        // Plain retrofit2 Callback, unlike queryInvitationMsg above, which takes a FamilyCallback
        // and a different request class.
        MCloudApis.getPsboApi().queryInvitationMsgInfo(obj).enqueue(callback);
    }

    /**
     * getUserInfo 获取用户信息
     */
    public static void getUserInfo(GetUserInfoReq reg, FamilyCallback<GetUserInfoRsp> callback) {
        // The parameter is named reg, but it is the GetUserInfoReq passed unchanged to the PSBO
        // API.
        MCloudApis.getPsboApi().getUserInfo(reg).enqueue(callback);
    }

    /**
     * getServiceCfg 获取服务配置
     */
    public static void getServiceCfg(QueryServiceCfgReq req, FamilyCallback<SysCfgRsp> callback) {
        // Produces SysCfgRsp, the same response type as the deprecated getSysCfg, but through the
        // PSBO API with a QueryServiceCfgReq.
        MCloudApis.getPsboApi().getServiceCfg(req).enqueue(callback);
    }

    /**
     * setUserInfo 设置用户信息
     */
    public static void setUserInfo(SetUserInfoReq obj, FamilyCallback<SetUserInfoRsp> callback) {
        // Enqueues the update; the outcome is reported only in SetUserInfoRsp through the
        // FamilyCallback.
        MCloudApis.getPsboApi().setUserInfo(obj).enqueue(callback);
    }

    /**
     * queryAvailableBenefit
     */
    public static void queryAvailableBenefit(QueryAvailableBenefitReq obj, FamilyCallback<QueryAvailableBenefitRsp> callback) {
        // Separate from queryUserBenefits below, each with its own request and response classes.
        MCloudApis.getPsboApi().queryAvailableBenefit(obj).enqueue(callback);
    }

    /**
     * queryUserBenefits
     */
    public static void queryUserBenefits(QueryUserBenefitsReq obj, FamilyCallback<QueryUserBenefitsRsp> callback) {
        // Enqueues the query; the result arrives only through the FamilyCallback.
        MCloudApis.getPsboApi().queryUserBenefits(obj).enqueue(callback);
    }

    /**
     * getFileDownLoadURL Esbo 获取文件下载URl
     */
    public static void getFileDownLoadURL(GetFileDownloadReq req, FamilyCallback<GetFileDownloadRsp> callback) {
        // Callback-based download URL lookup; getDownloadFileUrl near the end is a different PSBO
        // method with other types.
        MCloudApis.getPsboApi().getFileDownLoadURL(req).enqueue(callback);
    }

    /**
     * getDyncPassword 获取动态密码
     */
    public static void getDyncPassword(GetDyncPasswordReq obj, FamilyCallback<GetDyncPasswordRsp> callback) {
        // Enqueues the request; verifying the password is a separate call with
        // VerifyDyncPasswordReq, as in commonLogin.
        MCloudApis.getPsboApi().getDyncPassword(obj).enqueue(callback);
    }

    /**
     * getFileUpLoadURL Esbo 文件上传URl
     */
    public static Response<GetUploadFileURLRsp> getFileUpLoadURL(GetFileUploadURLReq obj) throws IOException {
        // Starts as null so that, when execute() throws, the catch leaves it untouched and null is
        // returned; callers must still handle IOException because the signature declares it.
        Response<GetUploadFileURLRsp> getUploadFileURLRspResponse = null;
        try {
            // execute() hands back the Response directly instead of through a callback; the body
            // is not checked here.
            getUploadFileURLRspResponse = MCloudApis.getPsboApi().getFileUpLoadURL(obj).execute();
        } catch (IOException e) {
            // The IOException is printed and swallowed, so callers see it only as a null return.
            e.printStackTrace();
        }
        // Null means execute() threw; a non-null Response may still report an HTTP error.
        return getUploadFileURLRspResponse;
    }

    /**
     * uploadLogContent 上传日志内容
     */
    public static void uploadLogContent(UploadLogContentReq req, FamilyCallback<UploadLogContentRsp> callback) {
        // Enqueues the log upload; the outcome is reported only in UploadLogContentRsp.
        MCloudApis.getPsboApi().uploadLogContent(req).enqueue(callback);
    }

    /**
     * pushMessage sdk 推送
     */
    @Deprecated
    public static void pushMessage(PushMessageReq req, Callback<PushMessageRsp> callback) {
    }

    /**
     * pushMessageV2 sdk 推送
     */
    public static void pushMessageV2(PushMessageReq req, FamilyCallback<PushMessageRsp> callback) {
        // Enqueues through pushMessageV2 on the PSBO API with a FamilyCallback, while the
        // deprecated pushMessage above takes a plain retrofit2 Callback.
        MCloudApis.getPsboApi().pushMessageV2(req).enqueue(callback);
    }

    /**
     * qrcodeLogin 二维码登陆
     */
    @Deprecated
    public static void qrcodeLogin(QrcodeLoginReq req, Callback<QrcodeLoginRsp> callback) {
    }

    /**
     * feedBack 反馈
     */
    public static void feedBack(FeedbackReq req, FamilyCallback<FeedbackRsp> callback) {
        // Enqueues the feedback request; FeedbackRsp in the callback is the only report of its
        // outcome.
        MCloudApis.getPsboApi().feedBack(req).enqueue(callback);
    }

    /**
     * commonLogin 通用登陆
     */
    public static void commonLogin(VerifyDyncPasswordReq req, FamilyCallback<CommonLoginRsp> callback) {
        // Takes VerifyDyncPasswordReq, the same request class as the deprecated
        // verifyDyncPassword, but enqueues it through the PSBO API and reports CommonLoginRsp.
        MCloudApis.getPsboApi().commonLogin(req).enqueue(callback);
    }

    /**
     * copyContToPhotoDir
     */
    @Deprecated
    public static void copyContToPhotoDir(CopyContToPhotoDirReq req, Callback<CopyContToPhotoDirRsp> callback) {
        // Deprecated repository route with a plain retrofit2 Callback; copyContentToPhotoDir above
        // is the PSBO route with other types.
        FamilyAlbumCore.getInstance().getRepository().copyContToPhotoDir(req, callback);
    }

    /**
     * addPhotoMemberWithWechat
     */
    @Deprecated
    public static void addPhotoMemberWithWechat(AddPhotoMemberWithWechatReq req, FamilyCallback<AddPhotoMemberWithWechatRsp> callback) {
        // Deprecated, yet it still enqueues through the PSBO API with a FamilyCallback rather than
        // through the repository.
        MCloudApis.getPsboApi().addPhotoMemberWithWechat(req).enqueue(callback);
    }

    /**
     * addPhotoMember
     */
    @Deprecated
    public static void addPhotoMember(AddPhotoMemberReq req, Callback<AddPhotoMemberRsp> callback) {
        // Deprecated repository route; addCloudMember above uses the PSBO API with other types.
        FamilyAlbumCore.getInstance().getRepository().addPhotoMember(req, callback);
    }

    /**
     * createPhotoDir
     */
    public static void createPhotoDir(CreatePhotoDirReq req, FamilyCallback<CreatePhotoDirRsp> callback) {
        // Not deprecated, unlike most of the photo-dir methods around it; it enqueues through the
        // PSBO API.
        MCloudApis.getPsboApi().createPhotoDir(req).enqueue(callback);
    }

    /**
     * deleteOrQuitePhotoMember
     */
    @Deprecated
    public static void deleteOrQuitePhotoMember(DeleteOrQuitPhotoMemberReq req, FamilyCallback<DeleteOrQuitPhotoMemberRsp> callback) {
        // The wrapper name deleteOrQuitePhotoMember matches the PSBO method name exactly, so use
        // that spelling when searching.
        MCloudApis.getPsboApi().deleteOrQuitePhotoMember(req).enqueue(callback);
    }

    /**
     * modifyPhotoMember
     */
    @Deprecated
    public static void modifyPhotoMember(ModifyPhotoMemberReq req, FamilyCallback<ModifyPhotoMemberRsp> callback) {
        // Deprecated but still enqueued through the PSBO API with a FamilyCallback.
        MCloudApis.getPsboApi().modifyPhotoMember(req).enqueue(callback);
    }

    /**
     * acceptOrRejectRequest
     */
    @Deprecated
    public static void acceptOrRejectRequest(AcceptOrRejectRequestReq req, Callback<AcceptOrRejectRequsetRsp> callback) {
        // Deprecated repository route; the callback type is spelled AcceptOrRejectRequsetRsp,
        // which must be used as it stands.
        FamilyAlbumCore.getInstance().getRepository().acceptOrRejectRequest(req, callback);
    }

    /**
     * queryPhotoDir
     */
    @Deprecated
    public static void queryPhotoDir(QueryPhotoDirReq req, FamilyCallback<QueryPhotoDirRsp> callback) {
        // Deprecated but still enqueued through the PSBO API with a FamilyCallback.
        MCloudApis.getPsboApi().queryPhotoDir(req).enqueue(callback);
    }

    /**
     * queryPhotoMember
     */
    @Deprecated
    public static void queryPhotoMember(QueryPhotoMemberReq req, Callback<QueryPhotoMemberRsp> callback) {
        // Deprecated repository route; queryCloudMember above uses the PSBO API with other types.
        FamilyAlbumCore.getInstance().getRepository().queryPhotoMember(req, callback);
    }

    /**
     * queryRequestList
     */
    @Deprecated
    public static void queryRequestList(QueryRequestListReq req, Callback<QueryRequestListRsp> callback) {
        // Deprecated repository route with a plain retrofit2 Callback.
        FamilyAlbumCore.getInstance().getRepository().queryRequestList(req, callback);
    }

    /**
     * deletePhotoDir
     */
    @Deprecated
    public static void deletePhotoDir(DeletePhotoDirReq req, Callback<DeletePhotoDirRsp> callback) {
    }

    /**
     * checkTaskStatus
     */
    @Deprecated
    public static void checkTaskStatus(String s, Callback<TaskStatusRsq> callback) {
    }

    /**
     * deleteComments
     */
    @Deprecated
    public static void deleteComments(DeleteCommentsReq req, Callback<DeleteCommentsRsp> callback) {
        // Deprecated repository route; the request and callback pass through unchanged.
        FamilyAlbumCore.getInstance().getRepository().deleteComments(req, callback);
    }

    /**
     * queryComments
     */
    @Deprecated
    public static void queryComments(QueryCommentsReq req, Callback<QueryCommentRsp> callback) {
        // Deprecated repository route; its callback receives QueryCommentRsp, while the request
        // class is QueryCommentsReq.
        FamilyAlbumCore.getInstance().getRepository().queryComments(req, callback);
    }

    /**
     * modifyPhotoDir
     */
    @Deprecated
    public static void modifyPhotoDir(ModifyPhotoDirReq req, FamilyCallback<ModifyPhotoDirRsp> callback) {
        // Deprecated but still enqueued through the PSBO API with a FamilyCallback.
        MCloudApis.getPsboApi().modifyPhotoDir(req).enqueue(callback);
    }

    /**
     * deleteContentInfo
     */
    @Deprecated
    public static void deleteContentInfo(DeleteContentInfoReq req, Callback<DeleteContentInfoRsp> callback) {
        // Deprecated repository route; deleteContents above uses the PSBO API with other types.
        FamilyAlbumCore.getInstance().getRepository().deleteContentInfo(req, callback);
    }

    /**
     * queryCloudRegion
     */
    @Deprecated
    public static void queryCloudRegion(QueryCloudRegionReq req, Callback<QueryCloudRegionRsp> callback) {
        // Deprecated repository route; queryCloudCity above is the PSBO route with other types.
        FamilyAlbumCore.getInstance().getRepository().queryCloudRegion(req, callback);
    }

    /**
     * getUploadFileUrl
     */
    @Deprecated
    public static void getUploadFileUrl(GetUploadFileURLReq req, Callback<GetUploadFileURLRsp> callback) {
        // Deprecated callback form; getUploadFileUrlWR near the top takes the same request class
        // and returns the executed Response instead.
        FamilyAlbumCore.getInstance().getRepository().getUploadFileUrl(req, callback);
    }

    /**
     * getToken
     */
    @Deprecated
    public static void getToken(GetTokenReq req, Callback<GetTokenRsp> callback) {
        // Deprecated repository route with a plain retrofit2 Callback.
        FamilyAlbumCore.getInstance().getRepository().getToken(req, callback);
    }

    /**
     * queryMemberRights
     */
    @Deprecated
    public static void queryMemberRights(QueryMemberRightsReq req, Callback<QueryMemberRightsRsp> callback) {
        // Deprecated repository route; the request and callback are passed through unchanged.
        FamilyAlbumCore.getInstance().getRepository().queryMemberRights(req, callback);
    }

    /**
     * autoLogin
     */
    @Deprecated
    public static void autoLogin(AutoLoginReq req, Callback<AutoLoginRsp> callback) {
        // Deprecated repository route; commonLogin above is the PSBO login path.
        FamilyAlbumCore.getInstance().getRepository().autoLogin(req, callback);
    }

    /**
     * queryContentList
     */
    @Deprecated
    public static void queryContentList(QueryContentListReq req, Callback<QueryContentListRsp> callback) {
    }

    /**
     * fileImgSearch
     */
    public static Call<FileImgSearchRsp> fileImgSearch(FileImgSearchReq fileImgSearchReq) {
        // Returns the retrofit2 Call from the repository without running it; a retrofit2 Call can
        // be executed or enqueued only once, so use clone() to send it again.
        return FamilyAlbumCore.getInstance().getRepository().fileImgSearch(fileImgSearchReq);
    }

    /**
     * fileTypeSearch
     */
    public static Call<FileTypeSearchRsp> fileTypeSearch(FileTypeSearchReq fileTypeSearchReq) {
        // Unstarted repository Call; the caller picks execute() or enqueue().
        return FamilyAlbumCore.getInstance().getRepository().fileTypeSearch(fileTypeSearchReq);
    }

    /**
     * fileSearch
     */
    public static Call<FileSearchRsp> fileSearch(FileSearchReq fileSearchReq) {
        // Unstarted repository Call; fileSearch, fileTypeSearch and fileImgSearch each have their
        // own request class.
        return FamilyAlbumCore.getInstance().getRepository().fileSearch(fileSearchReq);
    }

    /**
     * cloudFileSearch
     */
    public static Call<CloudFileSearchRsp> cloudFileSearch(CloudFileSearchReq cloudFileSearchReq) {
        // Unstarted repository Call; the cloud-prefixed searches use classes separate from the
        // file-prefixed ones.
        return FamilyAlbumCore.getInstance().getRepository().cloudFileSearch(cloudFileSearchReq);
    }


    /**
     * cloudFileImgSearch
     */
    public static Call<CloudFileImgSearchRsp> cloudFileImgSearch(CloudFileImgSearchReq cloudFileImgSearchReq) {
        // Unstarted repository Call; run it once, or clone() it to repeat the request.
        return FamilyAlbumCore.getInstance().getRepository().cloudFileImgSearch(cloudFileImgSearchReq);
    }

    /**
     * cloudFileTypeSearch
     */
    public static Call<CloudFileTypeSearchRsp> cloudFileTypeSearch(CloudFileTypeSearchReq cloudFileTypeSearchReq) {
        // Unstarted repository Call built from CloudFileTypeSearchReq.
        return FamilyAlbumCore.getInstance().getRepository().cloudFileTypeSearch(cloudFileTypeSearchReq);
    }

    /**
     * cloudCatalogSearch
     */
    public static Call<CloudCatalogSearchRsp> cloudCatalogSearch(CloudCatalogSearchReq cloudCatalogSearchReq) {
        // Unstarted repository Call; cloudCatalogImgSearch below has its own request and response
        // classes.
        return FamilyAlbumCore.getInstance().getRepository().cloudCatalogSearch(cloudCatalogSearchReq);
    }


    /**
     * cloudCatalogImgSearch
     */
    public static Call<CloudCatalogImgSearchRsp> cloudCatalogImgSearch(CloudCatalogImgSearchReq cloudCatalogImgSearchReq) {
        // Unstarted repository Call built from CloudCatalogImgSearchReq.
        return FamilyAlbumCore.getInstance().getRepository().cloudCatalogImgSearch(cloudCatalogImgSearchReq);
    }

    /**
     * cloudSpecifiedCriteriaSearch
     */
    public static Call<CloudSpecifiedCriteriaSearchRsp> cloudSpecifiedCriteriaSearch(CloudSpecifiedCriteriaSearchReq cloudSpecifiedCriteriaSearchReq) {
        // Unstarted repository Call; specifiedCriteriaSearch further down uses separate classes
        // without the cloud prefix.
        return FamilyAlbumCore.getInstance().getRepository().cloudSpecifiedCriteriaSearch(cloudSpecifiedCriteriaSearchReq);
    }

    /**
     * cloudSpecifiedCriteriaImgSearch
     */
    public static Call<CloudSpecifiedCriteriaImgSearchRsp> cloudSpecifiedCriteriaImgSearch(CloudSpecifiedCriteriaImgSearchReq cloudSpecifiedCriteriaImgSearchReq) {
        // Unstarted repository Call built from CloudSpecifiedCriteriaImgSearchReq.
        return FamilyAlbumCore.getInstance().getRepository().cloudSpecifiedCriteriaImgSearch(cloudSpecifiedCriteriaImgSearchReq);
    }


    /**
     * groupFileTypeSearch
     */
    public static Call<GroupFileTypeSearchRsp> groupFileTypeSearch(GroupFileTypeSearchReq groupFileTypeSearchReq) {
        // Unstarted repository Call; the group searches use classes of their own.
        return FamilyAlbumCore.getInstance().getRepository().groupFileTypeSearch(groupFileTypeSearchReq);
    }


    /**
     * groupFileCatalogSearch
     */
    public static Call<GroupFileCatalogSearchRsp> groupFileCatalogSearch(GroupFileCatalogSearchReq groupFileCatalogSearcReq) {
        // The parameter name groupFileCatalogSearcReq is passed unchanged to the repository.
        return FamilyAlbumCore.getInstance().getRepository().groupFileCatalogSearch(groupFileCatalogSearcReq);
    }

    /**
     * groupSearch
     */
    public static Call<GroupSearchRsp> groupSearch(GroupSearchReq groupSearchReq) {
        // Unstarted repository Call built from GroupSearchReq.
        return FamilyAlbumCore.getInstance().getRepository().groupSearch(groupSearchReq);
    }

    /**
     * specifiedCriteriaSearch
     */
    public static Call<SpecifiedCriteriaSearchRsp> specifiedCriteriaSearch(SpecifiedCriteriaSearchReq specifiedSearchRequest) {
        // Unstarted repository Call; the parameter is named specifiedSearchRequest but has type
        // SpecifiedCriteriaSearchReq.
        return FamilyAlbumCore.getInstance().getRepository().specifiedCriteriaSearch(specifiedSearchRequest);
    }


    /**
     * specifiedCriteriaImgSearch
     */
    public static Call<SpecifiedCriteriaImgSearchRsp> specifiedCriteriaImgSearch(SpecifiedCriteriaImgSearchReq specifiedCriteriaImgSearchReq) {
        // Unstarted repository Call built from SpecifiedCriteriaImgSearchReq.
        return FamilyAlbumCore.getInstance().getRepository().specifiedCriteriaImgSearch(specifiedCriteriaImgSearchReq);
    }


    /**
     * tagSearch
     */
    public static Call<TagSearchRsp> tagSearch(TagSearchReq tagSearchReq) {
        // Unstarted repository Call; tagImgSearch below has its own request and response classes.
        return FamilyAlbumCore.getInstance().getRepository().tagSearch(tagSearchReq);
    }

    /**
     * tagImgSearch
     */
    public static Call<TagImgSearchRsp> tagImgSearch(TagImgSearchReq tagImgSearchReq) {
        // Last of the search methods; like the others it only builds the Call, and running it is
        // left to the caller.
        return FamilyAlbumCore.getInstance().getRepository().tagImgSearch(tagImgSearchReq);
    }

    /**
     * queryCategoryList
     */
    @Deprecated
    public static void getCategoryList(Map<String, String> basicParamMap, QueryCatagoryListReq queryCatagoryListReq, Callback<QueryCatagoryListRsp> callback) {
        // Deprecated; the basicParamMap is forwarded to the repository unchanged, so its entries
        // must be filled by the caller.
        FamilyAlbumCore.getInstance().getRepository().getCategoryList(basicParamMap, queryCatagoryListReq, callback);
    }

    /**
     * queryCategoryDetail
     */
    @Deprecated
    public static void getCategoryDetail(Map<String, String> basicParamMap, QueryCatagoryDetailReq queryCatagoryDetailReq, Callback<QueryCatagoryDetailRsp> callback) {
        // Deprecated; forwards basicParamMap and the request to the repository unchanged, like
        // getCategoryList.
        FamilyAlbumCore.getInstance().getRepository().getCategoryDetail(basicParamMap, queryCatagoryDetailReq, callback);
    }


    /**
     * logout
     */
    @Deprecated
    public static void logout(LogoutRequest request, Callback<LogoutResponse> callback) {
        // Deprecated repository route; the LogoutRequest and callback are passed through
        // unchanged.
        FamilyAlbumCore.getInstance().getRepository().logout(request, callback);
    }

    /**
     * getDownloadFileUrl
     */
    public static void getDownloadFileUrl(GetDownloadFileURLReq req, FamilyCallback<GetDownloadFileURLRsp> callback) {
        // Separate PSBO method from getFileDownLoadURL, with its own request and response classes.
        MCloudApis.getPsboApi().getDownloadFileUrl(req).enqueue(callback);
    }

    /**
     * Enqueues getDisk on the PSBO API; the callback receives MCloudGetDiskRsp, whose name does
     * not mirror the GetDiskReq request class.
     */
    public static void getDisk(GetDiskReq getDiskReq, FamilyCallback<MCloudGetDiskRsp> callback) {
        MCloudApis.getPsboApi().getDisk(getDiskReq).enqueue(callback);
    }

    /**
     * Rx form of queryCloudMember: the same request class goes to MCloudApis.getRxPsboApi(), and
     * the result reaches subscribers of the returned Observable instead of a callback.
     */
    public static Observable<QueryCloudMemberRsp> queryCloudMemberRx(QueryCloudMemberReq queryCloudMemberReq) {
        return MCloudApis.getRxPsboApi().queryCloudMemberRx(queryCloudMemberReq);
    }

    /**
     * Rx form of queryFamilyCloudNew, taking the same QueryFamilyCloudReq class and yielding
     * QueryFamilyCloudRsp.
     */
    public static Observable<QueryFamilyCloudRsp> queryFamilyCloudRx(QueryFamilyCloudReq req) {
        return MCloudApis.getRxPsboApi().queryFamilyCloudRx(req);
    }

    /**
     * Rx form of queryRecommend, taking the same QueryRecommendReq class.
     */
    public static Observable<QueryRecommendRsp> queryRecommendRx(QueryRecommendReq req) {
        return MCloudApis.getRxPsboApi().queryRecommendRx(req);
    }


    /**
     * hideFamilyCloudIOnTv
     */
    public static void hideFamilyCloudIOnTv(HideFamilyCloudOnTVReq req, FamilyCallback<HideFamilyCloudOnTVRsp> callback) {
        // The wrapper and PSBO method are both named hideFamilyCloudIOnTv, which must be used as
        // it stands when searching.
        MCloudApis.getPsboApi().hideFamilyCloudIOnTv(req).enqueue(callback);
    }

    /**
     * authTokenRefresh
     */
    public static void authTokenRefresh(AuthTokenRefreshReq req, FamilyCallback<AuthTokenRefreshRsp> callback) {
        // Enqueues the token refresh; the new token, if any, is read from AuthTokenRefreshRsp in
        // the callback, not stored here.
        MCloudApis.getPsboApi().authTokenRefresh(req).enqueue(callback);
    }

    /**
     * getIndividualContent
     * 查询他人分享码数据 包括成员信息
     */
    public static void getIndividualContent(IndividualContentReq req, FamilyCallback<IndividualContentRsp> callback) {
        // Enqueues the query; the result arrives only through IndividualContentRsp in the
        // FamilyCallback.
        MCloudApis.getPsboApi().getIndividualContent(req).enqueue(callback);
    }

    /**
     * getFileWatchURLV2  接口 转发esbo 带credential
     */
    public static void getFileWatchURLV2(GetFileWatchURLReq req, FamilyCallback<GetFileWatchURLRsp> callback) {
        // Overload of the ICommonCall-returning getFileWatchURLV2 near the top: same request and
        // PSBO method, but this one enqueues the call and reports through the FamilyCallback.
        MCloudApis.getPsboApi().getFileWatchURLV2(req).enqueue(callback);
    }
}
