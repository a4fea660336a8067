/*
 * Declares the app's HTTP contract with its album and cloud-storage backend as a Retrofit service,
 * so no request logic lives here: Retrofit builds an implementation at runtime, and each call
 * turns into one POST. For every method, the request object is serialized into the body by the
 * converter set on the Retrofit instance, and the reply is parsed into the declared response
 * class. Most methods return a Call that the caller must run with execute() or enqueue(). Three
 * return an RxJava 2 Observable instead, and six add per-call headers from a map. Several paths
 * are bound by more than one method, which differ in request type, response type or return
 * wrapper, so a path change has to be made in every method that shares it.
 */
package com.chinamobile.core;

import com.chinamobile.core.annotation.GetDisk;
import com.chinamobile.core.bean.json.request.InviteFamilyMemberReq;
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
import com.chinamobile.core.bean.json.response.InviteFamilyMemberRsp;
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
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryAiAlbumClassReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryAiAlbumReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryArGiftsReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryArListReq;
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
import com.chinamobile.mcloud.mcsapi.psbo.request.RegisterReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.SetUserInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.SyncUploadTaskInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.TaskStatusReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.ThirdLoginReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.UpdateContentInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.UploadArGiftReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.UploadEventReq;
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
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryAiAlbumClassRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryAiAlbumRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryArGiftsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryArListRsp;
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
import com.chinamobile.mcloud.mcsapi.psbo.response.RegisterRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.SetUserInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.SyncUploadTaskInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.SysCfgRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.TaskStatusRsq;
import com.chinamobile.mcloud.mcsapi.psbo.response.ThirdLoginRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.UploadArGiftRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.UploadEventRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.UploadLogContentRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.VerifyDyncPasswordRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.VotePhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.WechatInvitationRsp;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Holds no fields or state. Every member is an abstract method that Retrofit implements through a
 * dynamic proxy, and each carries exactly one HTTP annotation, always POST, as Retrofit requires.
 * No path starts with a slash, so Retrofit resolves each one against the full base URL rather than
 * the host root, and that base URL must end with a slash.
 */
public interface FamilyAlbumNetService {
    /**
     * Sends the same VerifyDyncPasswordReq class that verifyDyncPassword posts to
     * verifyDyncPasswd, but to commonLogin, and it parses the reply as CommonLoginRsp. The JSON
     * field names come from how the converter maps that request class.
     */
    @POST("commonLogin")
    Call<CommonLoginRsp> commonLogin(@Body VerifyDyncPasswordReq req);

    /**
     * Returns an unexecuted Call, so nothing reaches the server until execute() runs it on the
     * calling thread or enqueue() runs it in the background. A Call instance can run only once, so
     * a retry needs clone().
     */
    @POST("autoLogin")
    Call<AutoLoginRsp> autoLogin(@Body AutoLoginReq req);

    /**
     * Each login flow here has its own request and response pair, so nothing about one login's
     * reply can be assumed for another.
     */
    @POST("thirdLogin")
    Call<ThirdLoginRsp> thirdLogin(@Body ThirdLoginReq req);

    /**
     * The reply is parsed into RegisterRsp by the same converter as the request, so a field
     * renamed on one side alone is silently left unset in the result.
     */
    @POST("register")
    Call<RegisterRsp> register(@Body RegisterReq req);

    /**
     * Gives back its own QrcodeLoginRsp rather than the CommonLoginRsp that commonLogin returns.
     */
    @POST("qrcodeLogin")
    Call<QrcodeLoginRsp> qrcodeLogin(@Body QrcodeLoginReq req);

    /**
     * The Java name is logout, but the request goes to userLogout. Callers use the method name,
     * and the server only ever sees the path.
     */
    @POST("userLogout")
    Call<LogoutResponse> logout(@Body LogoutRequest request);

    /**
     * Like every Call here, the refreshed result exists only after the caller runs the Call.
     */
    @POST("authTokenRefresh")
    Call<AuthTokenRefreshRsp> authTokenRefresh(@Body AuthTokenRefreshReq req);

    /**
     * The response class is spelled AcceptOrRejectRequsetRsp, and handling code must use that
     * exact class name.
     */
    @POST("acceptOrRejectRequest")
    Call<AcceptOrRejectRequsetRsp> acceptOrRejectRequest(@Body AcceptOrRejectRequestReq req);

    /**
     * Posts a ConfirmInvitationReq body to confirmInvitation and parses ConfirmInvitationRsp.
     */
    @POST("confirmInvitation")
    Call<ConfirmInvitationRsp> confirmInvitation(@Body ConfirmInvitationReq req);

    /**
     * The request and response classes for this call come from the app's own bean.json packages.
     * Most methods here use the mcsapi psbo classes instead, so this call's JSON mapping is
     * defined in a separate place.
     */
    @POST("inviteFamilyMember")
    Call<InviteFamilyMemberRsp> inviteFamilyMember(@Body InviteFamilyMemberReq req);

    /**
     * Posts an AddCloudMemberReq body to addCloudMember and parses AddCloudMemberRsp.
     */
    @POST("addCloudMember")
    Call<AddCloudMemberRsp> addCloudMember(@Body AddCloudMemberReq req);

    /**
     * Posts a WechatInvitationReq body to wechatInvitation and parses WechatInvitationRsp.
     */
    @POST("wechatInvitation")
    Call<WechatInvitationRsp> wechatInvitation(@Body WechatInvitationReq req);

    /**
     * The Java name has no version suffix, but the path is queryCloudMemberV3. The Observable
     * method below binds the same path and classes, so both must change together.
     */
    @POST("queryCloudMemberV3")
    Call<QueryCloudMemberRsp> queryCloudMember(@Body QueryCloudMemberReq req);

    /**
     * Returning io.reactivex.Observable works only if the Retrofit instance has an RxJava 2 call
     * adapter factory. The request is sent on subscription rather than at this call, and each new
     * subscription sends it again.
     */
    @POST("queryCloudMemberV3")
    Observable<QueryCloudMemberRsp> queryCloudMemberRx(@Body QueryCloudMemberReq req);

    /**
     * Posts a ModifyCloudMemberReq body to modifyCloudMember and parses ModifyCloudMemberRsp.
     */
    @POST("modifyCloudMember")
    Call<ModifyCloudMemberRsp> modifyCloudMember(@Body ModifyCloudMemberReq req);

    /**
     * Posts a DeleteCloudMemberReq body to deleteCloudMember and parses DeleteCloudMemberRsp.
     */
    @POST("deleteCloudMember")
    Call<DeleteCloudMemberRsp> deleteCloudMember(@Body DeleteCloudMemberReq req);

    /**
     * Posts a CreateFamilyCloudReq body to createFamilyCloud and parses CreateFamilyCloudRsp.
     */
    @POST("createFamilyCloud")
    Call<CreateFamilyCloudRsp> createFamilyCloud(@Body CreateFamilyCloudReq req);

    /**
     * Posts a DeleteFamilyCloudReq body to deleteFamilyCloud and parses DeleteFamilyCloudRsp.
     */
    @POST("deleteFamilyCloud")
    Call<DeleteFamilyCloudRsp> deleteFamilyCloud(@Body DeleteFamilyCloudReq req);

    /**
     * Posts a QuitFamilyCloudReq body to quitFamilyCloud and parses QuitFamilyCloudRsp.
     */
    @POST("quitFamilyCloud")
    Call<QuitFamilyCloudRsp> quitFamilyCloud(@Body QuitFamilyCloudReq req);

    /**
     * Posts a ModifyFamilyCloudReq body to modifyFamilyCloud and parses ModifyFamilyCloudRsp.
     */
    @POST("modifyFamilyCloud")
    Call<ModifyFamilyCloudRsp> modifyFamilyCloud(@Body ModifyFamilyCloudReq req);

    /**
     * Three methods bind queryFamilyCloud. This one sends a QueryAiAlbumClassReq body, the same
     * class queryAIAlbumClass uses, while the two below send QueryFamilyCloudReq. All three parse
     * QueryFamilyCloudRsp, so the server receives whatever fields the chosen request class
     * serializes.
     */
    @POST("queryFamilyCloud")
    Call<QueryFamilyCloudRsp> queryFamilyCloud(@Body QueryAiAlbumClassReq req);

    /**
     * Same path and response class as queryFamilyCloud above, but the body is a
     * QueryFamilyCloudReq.
     */
    @POST("queryFamilyCloud")
    Call<QueryFamilyCloudRsp> queryFamilyCloudNew(@Body QueryFamilyCloudReq req);

    /**
     * The Observable form of queryFamilyCloudNew, with the same path and classes. It needs the
     * RxJava 2 call adapter, and it posts on each subscription.
     */
    @POST("queryFamilyCloud")
    Observable<QueryFamilyCloudRsp> queryFamilyCloudRx(@Body QueryFamilyCloudReq req);

    /**
     * Posts a HideFamilyCloudOnTVReq body to hideFamilyCloudOnTV and parses
     * HideFamilyCloudOnTVRsp.
     */
    @POST("hideFamilyCloudOnTV")
    Call<HideFamilyCloudOnTVRsp> hideFamilyCloudIOnTv(@Body HideFamilyCloudOnTVReq req);

    /**
     * Posts a SetUserInfoReq body to setUserInfo and parses SetUserInfoRsp.
     */
    @POST("setUserInfo")
    Call<SetUserInfoRsp> setUserInfo(@Body SetUserInfoReq req);

    /**
     * Posts a GetUserInfoReq body to getUserInfo and parses GetUserInfoRsp.
     */
    @POST("getUserInfo")
    Call<GetUserInfoRsp> getUserInfo(@Body GetUserInfoReq req);

    /**
     * Posts a GetTokenReq body to getToken and parses GetTokenRsp.
     */
    @POST("getToken")
    Call<GetTokenRsp> getToken(@Body GetTokenReq req);

    /**
     * Posts a CopyContentCatalogReq body to copyContentCatalog and parses CopyContentCatalogRsp.
     */
    @POST("copyContentCatalog")
    Call<CopyContentCatalogRsp> copyContentCatalog(@Body CopyContentCatalogReq req);


    /**
     * This method and createCloudDocV2 share both the request class and the CreateCloudDocRsq
     * response class. Only the path differs, so the method the caller picks is all that decides
     * which endpoint version gets the request.
     */
    @POST("createCloudDoc")
    Call<CreateCloudDocRsq> createCloudDoc(@Body CreateCloudDocReq req);
    /**
     * Identical to createCloudDoc except for the V2 path.
     */
    @POST("createCloudDocV2")
    Call<CreateCloudDocRsq> createCloudDocV2(@Body CreateCloudDocReq req);

    /**
     * deleteCloudDoc and deleteCloudDocV2 share DeleteCatalogReq and DeleteCatalogRsp and differ
     * only in path.
     */
    @POST("deleteCloudDoc")
    Call<DeleteCatalogRsp> deleteCloudDoc(@Body DeleteCatalogReq req);

    /**
     * Identical to deleteCloudDoc except for the V2 path.
     */
    @POST("deleteCloudDocV2")
    Call<DeleteCatalogRsp> deleteCloudDocV2(@Body DeleteCatalogReq req);

    /**
     * The Java name has no suffix, but the request goes to modifyCloudDocV2. Unlike the create and
     * delete calls, the reply is parsed only as the shared BaseRsp, so the caller sees just the
     * fields that class declares.
     */
    @POST("modifyCloudDocV2")
    Call<BaseRsp> modifyCloudDoc(@Body ModifyCloudDocReq req);

    /**
     * Posts a GetCatalogInfosReq body to getCatalogInfos and parses GetCatalogInfosRsp.
     */
    @POST("getCatalogInfos")
    Call<GetCatalogInfosRsp> getCatalogInfos(@Body GetCatalogInfosReq req);

    /**
     * getUploadFileUrl and getUploadFileUrlWR are identical in path, request class and response
     * class, so either one builds the same HTTP request.
     */
    @POST("getUploadFileURL")
    Call<GetUploadFileURLRsp> getUploadFileUrl(@Body GetUploadFileURLReq req);

    /**
     * Same endpoint and classes as getUploadFileUrl; only the Java name differs.
     */
    @POST("getUploadFileURL")
    Call<GetUploadFileURLRsp> getUploadFileUrlWR(@Body GetUploadFileURLReq req);

    /**
     * Posts a GetFileUploadURLReq to getFileUploadURLV3 but parses the same GetUploadFileURLRsp as
     * the two getUploadFileURL methods above, so one response handler can serve all three.
     */
    @POST("getFileUploadURLV3")
    Call<GetUploadFileURLRsp> getFileUpLoadURL(@Body GetFileUploadURLReq req);

    /**
     * pushMessage and pushMessageV2 share PushMessageReq and PushMessageRsp and differ only in
     * path.
     */
    @POST("pushMessage")
    Call<PushMessageRsp> pushMessage(@Body PushMessageReq req);
    /**
     * Identical to pushMessage except for the V2 path.
     */
    @POST("pushMessageV2")
    Call<PushMessageRsp> pushMessageV2(@Body PushMessageReq req);

    /**
     * Both this method and getSysCfg parse SysCfgRsp, but they send different request classes to
     * different paths.
     */
    @POST("getServiceCfg")
    Call<SysCfgRsp> getServiceCfg(@Body QueryServiceCfgReq req);

    /**
     * Sends a QuerySysCfgReq to getSysCfg and parses the same SysCfgRsp that getServiceCfg
     * returns.
     */
    @POST("getSysCfg")
    Call<SysCfgRsp> getSysCfg(@Body QuerySysCfgReq req);

    /**
     * This endpoint, getWatchFileURL, is separate from getFileWatchURLV2 further down, and the two
     * use unrelated request and response classes.
     */
    @POST("getWatchFileURL")
    Call<GetWatchFileURLRsp> getWatchFileUrl(@Body GetWatchFileURLReq req);

    /**
     * The path is spelled feedBack with a capital B, and the server path must match it exactly.
     */
    @POST("feedBack")
    Call<FeedbackRsp> feedBack(@Body FeedbackReq req);

    /**
     * The search.* paths contain a dot but no slash, so each stays a single path segment appended
     * to the base URL. This cloud-prefixed group pairs each endpoint with request and response
     * classes of the same name from the search packages.
     */
    @POST("search.cloudCatalogImgSearch")
    Call<CloudCatalogImgSearchRsp> cloudCatalogImgSearch(@Body CloudCatalogImgSearchReq req);

    /**
     * Posts a CloudCatalogSearchReq to search.cloudCatalogSearch and parses CloudCatalogSearchRsp.
     */
    @POST("search.cloudCatalogSearch")
    Call<CloudCatalogSearchRsp> cloudCatalogSearch(@Body CloudCatalogSearchReq req);

    /**
     * Posts a CloudFileImgSearchReq to search.cloudFileImgSearch and parses CloudFileImgSearchRsp.
     */
    @POST("search.cloudFileImgSearch")
    Call<CloudFileImgSearchRsp> cloudFileImgSearch(@Body CloudFileImgSearchReq req);

    /**
     * Posts a CloudFileSearchReq to search.cloudFileSearch and parses CloudFileSearchRsp.
     */
    @POST("search.cloudFileSearch")
    Call<CloudFileSearchRsp> cloudFileSearch(@Body CloudFileSearchReq req);

    /**
     * Posts a CloudFileTypeSearchReq to search.cloudFileTypeSearch and parses
     * CloudFileTypeSearchRsp.
     */
    @POST("search.cloudFileTypeSearch")
    Call<CloudFileTypeSearchRsp> cloudFileTypeSearch(@Body CloudFileTypeSearchReq req);

    /**
     * Posts a CloudSpecifiedCriteriaImgSearchReq to search.cloudSpecifiedCriteriaImgSearch and
     * parses CloudSpecifiedCriteriaImgSearchRsp.
     */
    @POST("search.cloudSpecifiedCriteriaImgSearch")
    Call<CloudSpecifiedCriteriaImgSearchRsp> cloudSpecifiedCriteriaImgSearch(@Body CloudSpecifiedCriteriaImgSearchReq req);

    /**
     * Posts a CloudSpecifiedCriteriaSearchReq to search.cloudSpecifiedCriteriaSearch and parses
     * CloudSpecifiedCriteriaSearchRsp.
     */
    @POST("search.cloudSpecifiedCriteriaSearch")
    Call<CloudSpecifiedCriteriaSearchRsp> cloudSpecifiedCriteriaSearch(@Body CloudSpecifiedCriteriaSearchReq req);

    /**
     * Of all the methods in this interface, only this one carries the GetDisk annotation besides
     * its POST path. Code that reads method annotations can therefore pick out this call from
     * every other.
     */
    @GetDisk
    @POST("getDisk")
    Call<MCloudGetDiskRsp> getDisk(@Body GetDiskReq req);

    /**
     * Posts a CopyContentsReq body to copyContents and parses CopyContentsRsp.
     */
    @POST("copyContents")
    Call<CopyContentsRsp> copyContents(@Body CopyContentsReq req);

    /**
     * Posts a DeleteContentsReq body to deleteContents and parses DeleteContentsRsp.
     */
    @POST("deleteContents")
    Call<DeleteContentsRsp> deleteContents(@Body DeleteContentsReq req);

    /**
     * The unprefixed search group starts here; each method pairs same-named request and response
     * classes under search.
     */
    @POST("search.fileImgSearch")
    Call<FileImgSearchRsp> fileImgSearch(@Body FileImgSearchReq req);

    /**
     * Posts a FileSearchReq to search.fileSearch and parses FileSearchRsp.
     */
    @POST("search.fileSearch")
    Call<FileSearchRsp> fileSearch(@Body FileSearchReq req);

    /**
     * Posts a FileTypeSearchReq to search.fileTypeSearch and parses FileTypeSearchRsp.
     */
    @POST("search.fileTypeSearch")
    Call<FileTypeSearchRsp> fileTypeSearch(@Body FileTypeSearchReq req);

    /**
     * The path keeps the mixed case getFileDownLoadURL. This endpoint is separate from
     * getDownloadFileURL in the photo section, which uses its own classes.
     */
    @POST("getFileDownLoadURL")
    Call<GetFileDownloadRsp> getFileDownLoadURL(@Body GetFileDownloadReq req);

    /**
     * The method name carries V2, and so does the path getFileWatchURLV2.
     */
    @POST("getFileWatchURLV2")
    Call<GetFileWatchURLRsp> getFileWatchURLV2(@Body GetFileWatchURLReq req);

    /**
     * The group search paths follow the same dotted scheme, with GroupFileCatalogSearchReq and
     * GroupFileCatalogSearchRsp for this one.
     */
    @POST("search.groupFileCatalogSearch")
    Call<GroupFileCatalogSearchRsp> groupFileCatalogSearch(@Body GroupFileCatalogSearchReq req);

    /**
     * Posts a GroupFileTypeSearchReq to search.groupFileTypeSearch and parses
     * GroupFileTypeSearchRsp.
     */
    @POST("search.groupFileTypeSearch")
    Call<GroupFileTypeSearchRsp> groupFileTypeSearch(@Body GroupFileTypeSearchReq req);

    /**
     * Posts a GroupSearchReq to search.groupSearch and parses GroupSearchRsp.
     */
    @POST("search.groupSearch")
    Call<GroupSearchRsp> groupSearch(@Body GroupSearchReq req);

    /**
     * Posts a SpecifiedCriteriaImgSearchReq to search.specifiedCriteriaImgSearch and parses
     * SpecifiedCriteriaImgSearchRsp.
     */
    @POST("search.specifiedCriteriaImgSearch")
    Call<SpecifiedCriteriaImgSearchRsp> specifiedCriteriaImgSearch(@Body SpecifiedCriteriaImgSearchReq req);

    /**
     * Posts a SpecifiedCriteriaSearchReq to search.specifiedCriteriaSearch and parses
     * SpecifiedCriteriaSearchRsp.
     */
    @POST("search.specifiedCriteriaSearch")
    Call<SpecifiedCriteriaSearchRsp> specifiedCriteriaSearch(@Body SpecifiedCriteriaSearchReq req);

    /**
     * Posts a TagImgSearchReq to search.tagImgSearch and parses TagImgSearchRsp.
     */
    @POST("search.tagImgSearch")
    Call<TagImgSearchRsp> tagImgSearch(@Body TagImgSearchReq req);

    /**
     * The last search endpoint: it posts a TagSearchReq to search.tagSearch and parses
     * TagSearchRsp.
     */
    @POST("search.tagSearch")
    Call<TagSearchRsp> tagSearch(@Body TagSearchReq req);

    /*********************** 照片相册 ************************/
    @POST("createPhotoDir")
    Call<CreatePhotoDirRsp> createPhotoDir(@Body CreatePhotoDirReq req);

    /**
     * The photo-directory calls from here on each pair one request and one response class with the
     * same name stem.
     */
    @POST("modifyPhotoDir")
    Call<ModifyPhotoDirRsp> modifyPhotoDir(@Body ModifyPhotoDirReq req);

    /**
     * Posts a DeletePhotoDirReq body to deletePhotoDir and parses DeletePhotoDirRsp.
     */
    @POST("deletePhotoDir")
    Call<DeletePhotoDirRsp> deletePhotoDir(@Body DeletePhotoDirReq req);
    /**
     * Posts a QueryPhotoDirReq body to queryPhotoDir and parses QueryPhotoDirRsp.
     */
    @POST("queryPhotoDir")
    Call<QueryPhotoDirRsp> queryPhotoDir(@Body QueryPhotoDirReq req);
    /**
     * Posts an AddPhotoMemberReq body to addPhotoMember and parses AddPhotoMemberRsp.
     */
    @POST("addPhotoMember")
    Call<AddPhotoMemberRsp> addPhotoMember(@Body AddPhotoMemberReq req);
    /**
     * Posts an AddPhotoMemberWithWechatReq body to addPhotoMemberWithWechat and parses
     * AddPhotoMemberWithWechatRsp.
     */
    @POST("addPhotoMemberWithWechat")
    Call<AddPhotoMemberWithWechatRsp> addPhotoMemberWithWechat(@Body AddPhotoMemberWithWechatReq req);
    /**
     * The path is deleteOrQuitPhotoMember, while callers reach it through the method name exactly
     * as written here.
     */
    @POST("deleteOrQuitPhotoMember")
    Call<DeleteOrQuitPhotoMemberRsp> deleteOrQuitePhotoMember(@Body DeleteOrQuitPhotoMemberReq req);
    /**
     * Posts a ModifyPhotoMemberReq body to modifyPhotoMember and parses ModifyPhotoMemberRsp.
     */
    @POST("modifyPhotoMember")
    Call<ModifyPhotoMemberRsp> modifyPhotoMember(@Body ModifyPhotoMemberReq req);
    /**
     * Posts a QueryPhotoMemberReq body to queryPhotoMember and parses QueryPhotoMemberRsp.
     */
    @POST("queryPhotoMember")
    Call<QueryPhotoMemberRsp> queryPhotoMember(@Body QueryPhotoMemberReq req);
    /**
     * Posts a QueryPhotoMemberCntLimitReq body to queryPhotoMemberCntLimit and parses
     * QueryPhotoMemberCntLimitRsp.
     */
    @POST("queryPhotoMemberCntLimit")
    Call<QueryPhotoMemberCntLimitRsp> queryPhotoMemberCntLimit(@Body QueryPhotoMemberCntLimitReq req);
    /**
     * The method name ends in Relations, but the path is the singular queryDiffRelation.
     */
    @POST("queryDiffRelation")
    Call<QueryDiffRelationRsp> queryDiffRelations(@Body QueryDiffRelationReq req);
    /**
     * Posts to getDownloadFileURL with GetDownloadFileURLReq and GetDownloadFileURLRsp, which are
     * separate from the GetFileDownload classes used by getFileDownLoadURL.
     */
    @POST("getDownloadFileURL")
    Call<GetDownloadFileURLRsp> getDownloadFileUrl(@Body GetDownloadFileURLReq req);
    /**
     * Posts a QueryShareInfoReq body to queryShareInfo and parses QueryShareInfoRsp.
     */
    @POST("queryShareInfo")
    Call<QueryShareInfoRsp> queryShareInfo(@Body QueryShareInfoReq req);

    /**
     * Posts a QueryInvitationMsgReq body to queryInvitationMsg and parses QueryInvitationMsgRsp.
     */
    @POST("queryInvitationMsg")
    Call<QueryInvitationMsgRsp> queryInvitationMsg(@Body QueryInvitationMsgReq req);
    /**
     * The method name has no suffix, but the path is queryInvitationMsgInfoV2.
     */
    @POST("queryInvitationMsgInfoV2")
    Call<QueryInvitationMsgInfoRsp> queryInvitationMsgInfo(@Body QueryInvitationMsgInfoReq req);
    /**
     * This call and topAIClass, modifyAIClassInfo and queryAIClassContent all use request and
     * response classes from the app's own bean.json packages rather than the psbo ones.
     */
    @POST("queryAIClass")
    Call<QueryAIClassRsp> queryAIClass(@Body QueryAIClassReq req);
    /**
     * Uses the psbo QueryAiAlbumReq and QueryAiAlbumRsp, unlike queryAIClass above.
     */
    @POST("queryAIAlbum")
    Call<QueryAiAlbumRsp> queryAIAlbum(@Body QueryAiAlbumReq req);
    /**
     * Posts a QueryAIClassContentReq body to queryAIClassContent and parses
     * QueryAIClassContentRsp.
     */
    @POST("queryAIClassContent")
    Call<QueryAIClassContentRsp> queryAIClassContent(@Body QueryAIClassContentReq req);
    /**
     * Posts a TopAIClassReq body to topAIClass and parses TopAIClassRsp.
     */
    @POST("topAIClass")
    Call<TopAIClassRsp> topAIClass(@Body TopAIClassReq req);
    /**
     * Posts a ModifyAIClassInfoReq body to modifyAIClassInfo and parses ModifyAIClassInfoRsp.
     */
    @POST("modifyAIClassInfo")
    Call<ModifyAIClassInfoRsp> modifyAIClassInfo(@Body ModifyAIClassInfoReq req);
    /**
     * Sends the same QueryAiAlbumClassReq class that queryFamilyCloud posts, but to
     * queryAIAlbumClass, and parses a different response class.
     */
    @POST("queryAIAlbumClass")
    Call<QueryAiAlbumClassRsp> queryAIAlbumClass(@Body QueryAiAlbumClassReq req);
    /**
     * The Java name spells out Password, while the path is the shorter getDyncPasswd.
     */
    @POST("getDyncPasswd")
    Call<GetDyncPasswordRsp> getDyncPassword(@Body GetDyncPasswordReq req);
    /**
     * The path is verifyDyncPasswd. The same VerifyDyncPasswordReq class is also the body of
     * commonLogin, so a field change in it affects both requests.
     */
    @POST("verifyDyncPasswd")
    Call<VerifyDyncPasswordRsp> verifyDyncPassword(@Body VerifyDyncPasswordReq req);
    /**
     * The method name checkTaskStatus does not match its path queryRedDot, and the response class
     * is spelled TaskStatusRsq.
     */
    @POST("queryRedDot")
    Call<TaskStatusRsq> checkTaskStatus(@Body TaskStatusReq req);
    /**
     * Posts a CreateCloudPhotoReq body to createCloudPhoto and parses CreateCloudPhotoRsp.
     */
    @POST("createCloudPhoto")
    Call<CreateCloudPhotoRsp> createCloudPhoto(@Body CreateCloudPhotoReq req);

    /**
     * Posts a QueryRegionContentReq body to queryRegionContent and parses QueryRegionContentRsp.
     */
    @POST("queryRegionContent")
    Call<QueryRegionContentRsp> queryRegionContent(@Body QueryRegionContentReq req);
    /**
     * copyContentsToMCS and copyContentsMCS are separate endpoints with separate class pairs, and
     * only the second uses a V2 path.
     */
    @POST("copyContentsToMCS")
    Call<CopyContentsToMCSRsp> copyContentsToMCS(@Body CopyContentsToMCSReq req);
    /**
     * The method name has no suffix, but the request goes to copyContentsMCSV2.
     */
    @POST("copyContentsMCSV2")
    Call<CopyContentsMCSRsp> copyContentsMCS(@Body CopyContentsMCSReq req);
    /**
     * Posts a QueryCloudRegionReq body to queryCloudRegion and parses QueryCloudRegionRsp.
     */
    @POST("queryCloudRegion")
    Call<QueryCloudRegionRsp> queryCloudRegion(@Body QueryCloudRegionReq req);
    /**
     * Posts a QueryCloudCityReq body to queryCloudCity and parses QueryCloudCityRsp.
     */
    @POST("queryCloudCity")
    Call<QueryCloudCityRsp> queryCloudCity(@Body QueryCloudCityReq req);
    /**
     * Posts a QueryCloudPhotoReq body to queryCloudPhoto and parses QueryCloudPhotoRsp.
     */
    @POST("queryCloudPhoto")
    Call<QueryCloudPhotoRsp> queryCloudPhoto(@Body QueryCloudPhotoReq req);
    /**
     * Posts a ModifyCloudPhotoReq body to modifyCloudPhoto and parses ModifyCloudPhotoRsp.
     */
    @POST("modifyCloudPhoto")
    Call<ModifyCloudPhotoRsp> modifyCloudPhoto(@Body ModifyCloudPhotoReq req);
    /**
     * Two methods bind copyContToPhotoDir. This one uses the CopyContentToPhotoDir classes, and
     * the next uses the CopyContToPhotoDir classes, so the JSON body depends on which method is
     * called.
     */
    @POST("copyContToPhotoDir")
    Call<CopyContentToPhotoDirRsp> copyContentToPhotoDir(@Body CopyContentToPhotoDirReq req);

    /**
     * Same path as copyContentToPhotoDir above, but with the shorter-named request and response
     * classes.
     */
    @POST("copyContToPhotoDir")
    Call<CopyContToPhotoDirRsp> copyContToPhotoDir(@Body CopyContToPhotoDirReq req);

    /**
     * Posts a DeleteCloudPhotoReq body to deleteCloudPhoto and parses DeleteCloudPhotoRsp.
     */
    @POST("deleteCloudPhoto")
    Call<DeleteCloudPhotoRsp> deleteCloudPhoto(@Body DeleteCloudPhotoReq req);

    /**
     * The response class is the singular QueryCommentRsp, while the request class and path use the
     * plural.
     */
    @POST("queryComments")
    Call<QueryCommentRsp> queryComments(@Body QueryCommentsReq req);

    /**
     * Posts a QueryCommentDetailReq body to queryCommentDetail and parses QueryCommentDetailRsp.
     */
    @POST("queryCommentDetail")
    Call<QueryCommentDetailRsp> queryCommentDetail(@Body QueryCommentDetailReq req);

    /**
     * Posts a DeleteCommentsReq body to deleteComments and parses DeleteCommentsRsp.
     */
    @POST("deleteComments")
    Call<DeleteCommentsRsp> deleteComments(@Body DeleteCommentsReq req);

    /**
     * Closes the photo-album section. It posts a CommentPhotoReq to commentPhoto and parses
     * CommentPhotoRsp.
     */
    @POST("commentPhoto")
    Call<CommentPhotoRsp> commentPhoto(@Body CommentPhotoReq req);
    /*********************** 照片相册end ************************/

    /*********************** AI相册 ************************/
    @POST("aialbum.getcategorydetail")
    Call<QueryCatagoryDetailRsp> getCategoryDetail(@HeaderMap Map<String, String> headers, @Body QueryCatagoryDetailReq req);
    /**
     * Like getCategoryDetail, this call takes a header map as well as the body, and each entry
     * becomes an HTTP header on this request only. Retrofit rejects a null map, or a null key or
     * value in it, with an IllegalArgumentException when the call is built.
     */
    @POST("aialbum.getcategorylist")
    Call<QueryCatagoryListRsp> getCategoryList(@HeaderMap Map<String, String> headers, @Body QueryCatagoryListReq req);
    /**
     * Sits in the AI section but, unlike the two category calls around it, takes no header map and
     * sends only the body.
     */
    @POST("queryAvailableBenefit")
    Call<QueryAvailableBenefitRsp> queryAvailableBenefit(@Body QueryAvailableBenefitReq req);
    /******************** AR *******************/
    @POST("uploadArGift")
    Call<UploadArGiftRsp> uploadArGift(@HeaderMap Map<String, String> headers, @Body UploadArGiftReq req);
    /**
     * Like uploadArGift and queryArGift, this AR call needs a non-null header map on every
     * invocation, and only this request gets those headers.
     */
    @POST("queryArList")
    Call<QueryArListRsp> queryArList(@HeaderMap Map<String, String> headers, @Body QueryArListReq req);
    /**
     * The method and path are singular queryArGift, while the classes use the plural QueryArGifts
     * names.
     */
    @POST("queryArGift")
    Call<QueryArGiftsRsp> queryArGift(@HeaderMap Map<String, String> headers, @Body QueryArGiftsReq req);

    /****************** 点赞 *******************/
    @POST("votePhoto")
    Call<VotePhotoRsp> votePhoto(@Body VotePhotoReq req);

    /**
     * Posts a QueryVoteDetailReq body to queryVoteDetail and parses QueryVoteDetailRsp.
     */
    @POST("queryVoteDetail")
    Call<QueryVoteDetailRsp> queryVoteDetail(@Body QueryVoteDetailReq req);

    /**
     * Posts a QueryVoteSummaryReq body to queryVoteSummary and parses QueryVoteSummaryRsp.
     */
    @POST("queryVoteSummary")
    Call<QueryVoteSummaryRsp> queryVoteSummary(@Body QueryVoteSummaryReq req);

    /**
     * Posts a QueryCommentSummaryReq body to queryCommentSummary and parses
     * QueryCommentSummaryRsp.
     */
    @POST("queryCommentSummary")
    Call<QueryCommentSummaryRsp> queryCommentSummary(@Body QueryCommentSummaryReq req);

    /**
     * Posts a QueryTimeTemplateReq body to queryTimeTemplate and parses QueryTimeTemplateRsp.
     */
    @POST("queryTimeTemplate")
    Call<QueryTimeTemplateRsp> queryTimeTemplate(@Body QueryTimeTemplateReq req);
    /**
     * Posts a QueryUserBenefitsReq body to queryUserBenefits and parses QueryUserBenefitsRsp.
     */
    @POST("queryUserBenefits")
    Call<QueryUserBenefitsRsp> queryUserBenefits(@Body QueryUserBenefitsReq req);
    /****************** 图片模板 *******************/
    @POST("queryTemplateContent")
    Call<QueryTemplateContentRsp> queryTemplateContent(@Body QueryTemplateContentReq req);

    /**
     * Posts a QueryThingsClassReq body to queryThingsClass and parses QueryThingsClassRsp.
     */
    @POST("queryThingsClass")
    Call<QueryThingsClassRsp> queryThingsClass(@Body QueryThingsClassReq req);
    /**
     * Posts a QueryThingsContentReq body to queryThingsContent and parses QueryThingsContentRsp.
     */
    @POST("queryThingsContent")
    Call<QueryThingsContentRsp> queryThingsContent(@Body QueryThingsContentReq req);
    /**
     * The Java name has no suffix, but the path is queryRecommendV2, and the Observable method
     * below binds the same path and classes.
     */
    @POST("queryRecommendV2")
    Call<QueryRecommendRsp> queryRecommend(@Body QueryRecommendReq req);
    /**
     * The Rx form of queryRecommend. It needs an RxJava 2 call adapter on the Retrofit instance
     * and sends the request once per subscription.
     */
    @POST("queryRecommendV2")
    Observable<QueryRecommendRsp> queryRecommendRx(@Body QueryRecommendReq req);

    /**
     * Posts a QueryContentInfoReq body to queryContentInfo and parses QueryContentInfoRsp.
     */
    @POST("queryContentInfo")
    Call<QueryContentInfoRsp> queryContentInfo(@Body QueryContentInfoReq req);
    /**
     * Posts a ModifyContentInfoReq body to modifyContentInfo and parses ModifyContentInfoRsp.
     */
    @POST("modifyContentInfo")
    Call<ModifyContentInfoRsp> modifyContentInfo(@Body ModifyContentInfoReq req);
    /**
     * Sends an UpdateContentInfoReq to updateContentInfo but parses the same ModifyContentInfoRsp
     * as modifyContentInfo, so a change to that response class affects both calls.
     */
    @POST("updateContentInfo")
    Call<ModifyContentInfoRsp> updateContentInfo(@Body UpdateContentInfoReq req);

    /**
     * queryContentList and queryContentListV3 share QueryContentListReq and QueryContentListRsp
     * and differ only in path.
     */
    @POST("queryContentList")
    Call<QueryContentListRsp> queryContentList(@Body QueryContentListReq req);

    /**
     * Identical to queryContentList except for the V3 path.
     */
    @POST("queryContentListV3")
    Call<QueryContentListRsp> queryContentListV3(@Body QueryContentListReq req);

    /**
     * Posts a QueryMemberRelationReq body to queryMemberRelation and parses
     * QueryMemberRelationRsp.
     */
    @POST("queryMemberRelation")
    Call<QueryMemberRelationRsp> queryMemberRelation(@Body QueryMemberRelationReq req);

    /**
     * The method name carries V2, but the path is queryDynamicInfoListV3. It shares its classes
     * with queryDynamicInfoList, which posts to the unversioned path.
     */
    @POST("queryDynamicInfoListV3")
    Call<QueryDynamicInfoListRsp> queryDynamicInfoListV2(@Body QueryDynamicInfoListReq req);

    /**
     * Sends the same QueryDynamicInfoListReq class as the dynamic info calls, but to
     * queryDynamicContentListV2, and parses a different QueryDynamicContentListRsp.
     */
    @POST("queryDynamicContentListV2")
    Call<QueryDynamicContentListRsp> queryDynamicContentList(@Body QueryDynamicInfoListReq req);
    /**
     * Posts a DealRequestMsgReq body to dealRequestMsg and parses DealRequestMsgRsp.
     */
    @POST("dealRequestMsg")
    Call<DealRequestMsgRsp> dealRequestMsg(@Body DealRequestMsgReq req);

    /**
     * Posts a QueryRequestListReq body to queryRequestList and parses QueryRequestListRsp.
     */
    @POST("queryRequestList")
    Call<QueryRequestListRsp> queryRequestList(@Body QueryRequestListReq req);

    /**
     * The method is named queryMemberRights, but the request goes to the path
     * testQueryMemberRights.
     */
    @POST("testQueryMemberRights")
    Call<QueryMemberRightsRsp> queryMemberRights(@Body QueryMemberRightsReq req);

    /**
     * The only header-map method outside the AI and AR sections. Each entry is sent as a header on
     * this request, and the map must not be null.
     */
    @POST("uploadEvent")
    Call<UploadEventRsp> uploadEvent(@HeaderMap Map<String, String> headers, @Body UploadEventReq req);

    /**
     * The unversioned counterpart of queryDynamicInfoListV2, with the same request and response
     * classes.
     */
    @POST("queryDynamicInfoList")
    Call<QueryDynamicInfoListRsp> queryDynamicInfoList(@Body QueryDynamicInfoListReq req);

    /**
     * The Java name is getIndividualContent, and the path matches it exactly, unlike several calls
     * here.
     */
    @POST("getIndividualContent")
    Call<IndividualContentRsp> getIndividualContent(@Body IndividualContentReq req);

    /**
     * The method name syncUploadInfo differs from its path getSyncUploadTaskInfo.
     */
    @POST("getSyncUploadTaskInfo")
    Call<SyncUploadTaskInfoRsp> syncUploadInfo(@Body SyncUploadTaskInfoReq req);

    /**
     * Posts an UploadLogContentReq body to uploadLogContent and parses UploadLogContentRsp.
     */
    @POST("uploadLogContent")
    Call<UploadLogContentRsp> uploadLogContent(@Body UploadLogContentReq req);

    /**
     * The method name has no suffix, but the path is createBatchOprTaskV2.
     */
    @POST("createBatchOprTaskV2")
    Call<CreateBatchOprTaskRsp> createBatchOprTask(@Body CreateBatchOprTaskReq createBatchOprTaskReq);

    /**
     * Unlike the create and detail calls around it, the cancel path has no version suffix.
     */
    @POST("cancelBatchOprTask")
    Call<CancelBatchOprTaskRsp> cancelBatchOprTask(@Body CancelBatchOprTaskReq cancelBatchOprTaskReq);

    /**
     * The method name has no suffix, but the path is queryBatchOprTaskDetailV2.
     */
    @POST("queryBatchOprTaskDetailV2")
    Call<QueryBatchOprTaskDetailRsp> queryBatchOprTaskDetail(@Body QueryBatchOprTaskDetailReq queryBatchOprTaskDetailReq);

    /**
     * Posts a ContentReviewReq body to contentReview and parses ContentReviewRsp.
     */
    @POST("contentReview")
    Call<ContentReviewRsp> contentReview(@Body ContentReviewReq req);

    /**
     * Posts a ContentShareReq body to contentShare and parses ContentShareRsp.
     */
    @POST("contentShare")
    Call<ContentShareRsp> contentShare(@Body ContentShareReq req);

    /**
     * Posts a DeleteContentInfoReq body to deleteContentInfo and parses DeleteContentInfoRsp.
     */
    @POST("deleteContentInfo")
    Call<DeleteContentInfoRsp> deleteContentInfo(@Body DeleteContentInfoReq req);

    /**
     * Uses classes from the app's own bean.json packages, as does queryMergeTaskInfo below.
     */
    @POST("mergeAIClassTask")
    Call<MergeAIClassTaskRsp> mergeAIClassTask(@Body MergeAIClassTaskReq req);

    /**
     * Posts a QueryMergeTaskInfoReq body to queryMergeTaskInfo and parses QueryMergeTaskInfoRsp.
     */
    @POST("queryMergeTaskInfo")
    Call<QueryMergeTaskInfoRsp> queryMergeTaskInfo(@Body QueryMergeTaskInfoReq req);
}
