/*
 * Defines the one contract through which the app sends its remote requests. Each method takes one
 * request bean and yields the matching response bean; the two category queries also take a header
 * map, and checkTaskStatus takes a bare task ID. A result comes back in one of four ways: through
 * a Retrofit Callback, as a Call the caller runs itself, as a blocking Response, or as an RxJava
 * Observable. Methods are split by the NeedToken marker, and the unmarked ones include the login,
 * dynamic-password, token-refresh and benefit calls. The interface holds no state, so any call
 * order comes from implementations and their callers.
 */
package com.chinamobile.core.repository;

import com.chinamobile.core.annotation.NeedToken;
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
import com.chinamobile.mcloud.mcsapi.psbo.request.ThirdLoginReq;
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
import com.chinamobile.mcloud.mcsapi.psbo.response.ThirdLoginRsp;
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
 * For every method that takes a Callback, the Retrofit contract applies. onResponse fires for any
 * HTTP reply, error codes included, and onFailure fires for network, conversion or cancellation
 * errors. A handler should therefore check Response.isSuccessful() before reading body(), which is
 * null for unsuccessful replies. Implementations decide how each request is built and sent, and
 * this type fixes only the bean types and how the result is delivered.
 */
public interface IRepository {


    /**
     * Unlike the other methods, it takes the task ID as a plain String rather than a request bean.
     * It also carries no NeedToken marker. The TaskStatusRsq result arrives only through the
     * callback, so the caller must wait for onResponse or onFailure before acting on the task's
     * state.
     */
    void checkTaskStatus(String taskID, Callback<TaskStatusRsq> callback);


    /**
     * The result comes back as a Response rather than through a Callback, so the calling thread
     * waits for the reply. No checked exception is declared, so an implementation cannot let an
     * IOException escape as getFileUpLoadURL can, and must handle or convert it. It shares
     * GetUploadFileURLReq and GetUploadFileURLRsp with the callback-style getUploadFileUrl, so the
     * same bean works for either form.
     */
    Response<GetUploadFileURLRsp> getUploadFileUrlWR(GetUploadFileURLReq req);

    
    /**
     * Returns a Call instead of a result, and the caller runs it with execute() to block or
     * enqueue() to get a callback. A Retrofit Call can run only once, so a retry needs clone();
     * calling execute() twice on the same object throws IllegalStateException. The
     * getFileWatchURLV2 further down takes an extra Callback argument, and Java picks between the
     * two by argument count.
     */
    @NeedToken
    Call<GetFileWatchURLRsp> getFileWatchURLV2(GetFileWatchURLReq req);

    /**
     * The disk reply type is MCloudGetDiskRsp, which unlike most responses here does not repeat
     * the request's name. A handler written for this method must use that type, not a GetDiskRsp.
     */
    @NeedToken
    void getDisk(GetDiskReq req, Callback<MCloudGetDiskRsp> callback);


    /**
     * Like getUploadFileUrlWR, this blocks until the reply arrives, carries no NeedToken marker
     * and declares no checked exception. An HTTP error still comes back normally, as a Response
     * with isSuccessful() false and a null body.
     */
    Response<SyncUploadTaskInfoRsp> syncUploadInfo(SyncUploadTaskInfoReq req);

    /**
     * Besides the request bean, it takes a map of header names to values. It is one of only two
     * methods here with such a map; getCategoryDetail is the other. A caller that fetches the list
     * and then one entry's detail can pass the same map to both.
     */
    @NeedToken
    void getCategoryList(Map<String, String> headerMap, QueryCatagoryListReq queryCatagoryListReq, Callback<QueryCatagoryListRsp> callback);

    /**
     * The request parameter is typed QueryCatagoryDetailReq even though its name matches the list
     * method's parameter; the type decides which bean must be filled in. The header map is handled
     * the same way as in getCategoryList.
     */
    @NeedToken
    void getCategoryDetail(Map<String, String> headerMap, QueryCatagoryDetailReq queryCatagoryListReq, Callback<QueryCatagoryDetailRsp> callback);

    /**
     * Photo voting and commenting each pair their own request and response beans and report only
     * through the callback. Nothing in this contract orders these calls relative to the vote and
     * comment queries further down.
     */
    @NeedToken
    void votePhoto(VotePhotoReq req, Callback<VotePhotoRsp> callback);


    @NeedToken
    void commentPhoto(CommentPhotoReq req, Callback<CommentPhotoRsp> callback);

    @NeedToken
    void deleteComments(DeleteCommentsReq req, Callback<DeleteCommentsRsp> callback);

    /**
     * Its Call-returning twin, queryContentInfoCall, takes the same request and yields the same
     * QueryContentInfoRsp. The two forms differ only in who triggers the request and how the reply
     * is delivered.
     */
    @NeedToken
    void queryContentInfo(QueryContentInfoReq req, Callback<QueryContentInfoRsp> callback);

    /**
     * Returning a Call lets the caller choose a blocking execute(), an enqueue() or a later
     * cancel() for the same QueryContentInfoReq. The callback form above has no handle the caller
     * could cancel.
     */
    @NeedToken
    Call<QueryContentInfoRsp> queryContentInfoCall(QueryContentInfoReq req);

    @NeedToken
    void queryCommentSummary(QueryCommentSummaryReq req, Callback<QueryCommentSummaryRsp> callback);

    /**
     * Note that the reply type is QueryCommentRsp, not QueryCommentsRsp; a handler must declare
     * that type to match this signature.
     */
    @NeedToken
    void queryComments(QueryCommentsReq req, Callback<QueryCommentRsp> callback);


    @NeedToken
    void queryVoteSummary(QueryVoteSummaryReq req, Callback<QueryVoteSummaryRsp> callback);

    @NeedToken
    void queryVoteDetail(QueryVoteDetailReq queryVoteDetailReq, Callback<QueryVoteDetailRsp> callback);

    @NeedToken
    void queryCommentDetail(QueryCommentDetailReq queryCommentDetailReq, Callback<QueryCommentDetailRsp> callback);


    /**
     * autoLogin carries no NeedToken marker, while logout and qrcodeLogin just below do. Code that
     * changes how the marker is handled must leave autoLogin and the other unmarked login methods
     * unaffected.
     */
    void autoLogin(AutoLoginReq autoLoginReq, Callback<AutoLoginRsp> callback);

    @NeedToken
    void logout(LogoutRequest logoutRequest, Callback<LogoutResponse> callback);

    /**
     * qrcodeLogin is marked NeedToken, unlike autoLogin, commonLogin and thirdLogin. Its request
     * travels under whatever rules the marker brings.
     */
    @NeedToken
    void qrcodeLogin(QrcodeLoginReq req, Callback<QrcodeLoginRsp> callback);

    @NeedToken
    void feedBack(FeedbackReq req, Callback<FeedbackRsp> callback);

    @NeedToken
    void getDownloadFileUrl(GetDownloadFileURLReq req, Callback<GetDownloadFileURLRsp> callback);

    @NeedToken
    void getWatchFileUrl(GetWatchFileURLReq req, Callback<GetWatchFileURLRsp> callback);

    /**
     * Like every search method in this interface, it returns a Call rather than taking a Callback.
     * The caller can therefore cancel() a running search before it starts another. A cancelled,
     * enqueued Call reports through onFailure, and isCanceled() then returns true, so a handler
     * can tell a cancel from a real failure.
     */
    @NeedToken
    Call<CloudCatalogSearchRsp> cloudCatalogSearch(CloudCatalogSearchReq req);

    /**
     * Photo queries, downloads and member lookups from here on use the callback style, each with
     * its own request and response pair.
     */
    @NeedToken
    void queryCloudPhoto(QueryCloudPhotoReq req, Callback<QueryCloudPhotoRsp> callback);

    @NeedToken
    void getFileDownLoadURL(GetFileDownloadReq req, Callback<GetFileDownloadRsp> callback);

    @NeedToken
    void queryPhotoMember(QueryPhotoMemberReq req, Callback<QueryPhotoMemberRsp> callback);

    /**
     * This Call form, queryContentList and queryContentListV3 all take a QueryContentListReq and
     * deliver a QueryContentListRsp. One bean can therefore feed any of the three, and only the
     * delivery style differs.
     */
    @NeedToken
    Call<QueryContentListRsp> getQueryContentListV3Call(QueryContentListReq queryContentListReq);

    /**
     * This is the only method in the interface that declares IOException, so callers must catch
     * it. It covers network and I/O failures, while an HTTP error code still returns normally as a
     * Response whose isSuccessful() is false. It takes GetFileUploadURLReq but returns the same
     * GetUploadFileURLRsp as getUploadFileUrlWR, so a single handler can read either reply.
     */
    Response<GetUploadFileURLRsp> getFileUpLoadURL(GetFileUploadURLReq req) throws IOException;


    /**
     * The dynamic-password methods below carry no NeedToken marker, and neither do commonLogin and
     * thirdLogin.
     */
    void getDyncPassword(GetDyncPasswordReq req, Callback<GetDyncPasswordRsp> callback);

    void verifyDyncPassword(VerifyDyncPasswordReq req, Callback<VerifyDyncPasswordRsp> callback);

    /**
     * commonLogin takes the same VerifyDyncPasswordReq as verifyDyncPassword but reports a
     * CommonLoginRsp. A filled request bean therefore serves either call, while the two replies
     * need different handlers.
     */
    void commonLogin(VerifyDyncPasswordReq req, Callback<CommonLoginRsp> callback);

    void thirdLogin(ThirdLoginReq req, Callback<ThirdLoginRsp> callback);

    @NeedToken
    void getUserInfo(GetUserInfoReq req, Callback<GetUserInfoRsp> callback);

    /**
     * getToken itself carries the NeedToken marker, unlike authTokenRefresh further down.
     */
    @NeedToken
    void getToken(GetTokenReq req, Callback<GetTokenRsp> callback);

    /**
     * getSysCfg and getServiceCfg take different request beans but both deliver SysCfgRsp. One
     * Callback type can therefore process either reply.
     */
    @NeedToken
    void getSysCfg(QuerySysCfgReq req, Callback<SysCfgRsp> callback);

    @NeedToken
    void getServiceCfg(QueryServiceCfgReq req, Callback<SysCfgRsp> callback);

    /**
     * The three copy methods here each have distinct request and response types. A bean built for
     * one cannot be passed to another.
     */
    @NeedToken
    void copyContentsMCS(CopyContentsMCSReq req, Callback<CopyContentsMCSRsp> callback);

    @NeedToken
    void copyContentsToMCS(CopyContentsToMCSReq req, Callback<CopyContentsToMCSRsp> callback);

    @NeedToken
    void copyContents(CopyContentsReq req, Callback<CopyContentsRsp> callback);

    @NeedToken
    void setUserInfo(SetUserInfoReq req, Callback<SetUserInfoRsp> callback);

    @NeedToken
    void deleteContents(DeleteContentsReq req, Callback<DeleteContentsRsp> callback);

    /**
     * deleteContents and deleteContentInfo use separate request beans and replies. The catalog
     * removal that follows uses DeleteCatalogReq instead.
     */
    @NeedToken
    void deleteContentInfo(DeleteContentInfoReq req, Callback<DeleteContentInfoRsp> callback);

    /**
     * deleteCloudDoc takes a DeleteCatalogReq, and deleteCloudDocV2 shares both its request and
     * response types. Switching a caller between them needs no change to the beans or the handler.
     */
    @NeedToken
    void deleteCloudDoc(DeleteCatalogReq req, Callback<DeleteCatalogRsp> callback);

    /**
     * delete catalog, v2
     */
    @NeedToken
    void deleteCloudDocV2(DeleteCatalogReq req, Callback<DeleteCatalogRsp> callback);

    @NeedToken
    void copyContentCatalog(CopyContentCatalogReq req, Callback<CopyContentCatalogRsp> callback);

    @NeedToken
    void getCatalogInfos(GetCatalogInfosReq req, Callback<GetCatalogInfosRsp> callback);

    @NeedToken
    void getUploadFileUrl(GetUploadFileURLReq req, Callback<GetUploadFileURLRsp> callback);

    /**
     * The reply is delivered as a plain BaseRsp rather than a dedicated response type, so the
     * handler sees only the fields BaseRsp defines.
     */
    @NeedToken
    void modifyCloudDoc(ModifyCloudDocReq req, Callback<BaseRsp> callback);
    @NeedToken
    void modifyContentInfo(ModifyContentInfoReq req, Callback<ModifyContentInfoRsp> callback);

    /**
     * updateContentInfo takes its own UpdateContentInfoReq but shares ModifyContentInfoRsp with
     * modifyContentInfo above. The same Callback implementation can handle both.
     */
    @NeedToken
    void updateContentInfo(UpdateContentInfoReq req, Callback<ModifyContentInfoRsp> callback);

    /**
     * The search methods from here to groupSearch each map one request type in the search package
     * to its matching response. All of them return a Call, so the caller owns execution and
     * cancellation.
     */
    @NeedToken
    Call<FileSearchRsp> fileSearch(FileSearchReq req);

    @NeedToken
    Call<CloudFileSearchRsp> cloudFileSearch(CloudFileSearchReq req);

    @NeedToken
    Call<CloudFileTypeSearchRsp> cloudFileTypeSearch(CloudFileTypeSearchReq req);

    @NeedToken
    Call<SpecifiedCriteriaSearchRsp> specifiedCriteriaSearch(SpecifiedCriteriaSearchReq req);

    /**
     * The criteria searches come in plain and cloud forms, and image variants follow. Each uses
     * its own bean pair even where the fields may overlap, so beans are not interchangeable
     * between them.
     */
    @NeedToken
    Call<CloudSpecifiedCriteriaSearchRsp> cloudSpecifiedCriteriaSearch(CloudSpecifiedCriteriaSearchReq req);

    @NeedToken
    Call<CloudSpecifiedCriteriaImgSearchRsp> cloudSpecifiedCriteriaImgSearch(CloudSpecifiedCriteriaImgSearchReq req);

    @NeedToken
    Call<SpecifiedCriteriaImgSearchRsp> specifiedCriteriaImgSearch(SpecifiedCriteriaImgSearchReq req);

    @NeedToken
    Call<FileTypeSearchRsp> fileTypeSearch(FileTypeSearchReq req);

    /**
     * Tag search has an image variant, tagImgSearch, and a plain variant, tagSearch, further down.
     * Each returns its own response type.
     */
    @NeedToken
    Call<TagImgSearchRsp> tagImgSearch(TagImgSearchReq req);

    @NeedToken
    Call<GroupFileTypeSearchRsp> groupFileTypeSearch(GroupFileTypeSearchReq req);

    @NeedToken
    Call<CloudFileImgSearchRsp> cloudFileImgSearch(CloudFileImgSearchReq req);

    @NeedToken
    Call<FileImgSearchRsp> fileImgSearch(FileImgSearchReq req);

    @NeedToken
    Call<TagSearchRsp> tagSearch(TagSearchReq req);

    @NeedToken
    Call<CloudCatalogImgSearchRsp> cloudCatalogImgSearch(CloudCatalogImgSearchReq req);

    /**
     * The group searches, groupFileTypeSearch, groupFileCatalogSearch and groupSearch, also return
     * Calls. A caller running several at once must keep each Call to cancel it separately.
     */
    @NeedToken
    Call<GroupFileCatalogSearchRsp> groupFileCatalogSearch(GroupFileCatalogSearchReq req);

    @NeedToken
    Call<GroupSearchRsp> groupSearch(GroupSearchReq req);

    /**
     * createCloudDoc and createCloudDocV2 share CreateCloudDocReq and the reply type, spelled
     * CreateCloudDocRsq. Either one accepts the same callback.
     */
    @NeedToken
    void createCloudDoc(CreateCloudDocReq req, Callback<CreateCloudDocRsq> callback);

    @NeedToken
    void createCloudDocV2(CreateCloudDocReq req, Callback<CreateCloudDocRsq> callback);

    @NeedToken
    void createCloudPhoto(CreateCloudPhotoReq req, Callback<CreateCloudPhotoRsp> callback);

    @NeedToken
    void deleteCloudPhoto(DeleteCloudPhotoReq req, Callback<DeleteCloudPhotoRsp> callback);

    @NeedToken
    void modifyCloudPhoto(ModifyCloudPhotoReq req, Callback<ModifyCloudPhotoRsp> callback);

    @NeedToken
    void copyContentToPhotoDir(CopyContentToPhotoDirReq req, Callback<CopyContentToPhotoDirRsp> callback);

    @NeedToken
    void addPhotoMember(AddPhotoMemberReq req, Callback<AddPhotoMemberRsp> callback);

    /**
     * addPhotoMemberWithWechat carries no NeedToken marker, while addPhotoMember just above does.
     */
    void addPhotoMemberWithWechat(AddPhotoMemberWithWechatReq req, Callback<AddPhotoMemberWithWechatRsp> callback);

    @NeedToken
    void queryRegionContent(QueryRegionContentReq req, Callback<QueryRegionContentRsp> callback);

    @NeedToken
    void modifyPhotoMember(ModifyPhotoMemberReq req, Callback<ModifyPhotoMemberRsp> callback);

    @NeedToken
    void queryPhotoMemberCntLimit(QueryPhotoMemberCntLimitReq req, Callback<QueryPhotoMemberCntLimitRsp> callback);

    @NeedToken
    void queryThingsClass(QueryThingsClassReq req, Callback<QueryThingsClassRsp> callback);

    /**
     * deleteOrQuitePhotoMember uses a single DeleteOrQuitPhotoMemberReq type for whichever action
     * the bean describes; the interface offers no separate method for each.
     */
    @NeedToken
    void deleteOrQuitePhotoMember(DeleteOrQuitPhotoMemberReq req, Callback<DeleteOrQuitPhotoMemberRsp> callback);

    @NeedToken
    void queryCloudRegion(QueryCloudRegionReq req, Callback<QueryCloudRegionRsp> callback);

    @NeedToken
    void queryThingsContent(QueryThingsContentReq req, Callback<QueryThingsContentRsp> callback);

    @NeedToken
    void dealRequestMsg(DealRequestMsgReq req, Callback<DealRequestMsgRsp> callback);

    @NeedToken
    void queryRequestList(QueryRequestListReq req, Callback<QueryRequestListRsp> callback);

    @NeedToken
    void modifyCloudMember(ModifyCloudMemberReq req, Callback<ModifyCloudMemberRsp> callback);

    @NeedToken
    void deleteCloudMember(DeleteCloudMemberReq req, Callback<DeleteCloudMemberRsp> callback);

    @NeedToken
    void queryCloudCity(QueryCloudCityReq req, Callback<QueryCloudCityRsp> callback);

    @NeedToken
    void addCloudMember(AddCloudMemberReq req, Callback<AddCloudMemberRsp> callback);

    /**
     * queryCloudMember has an Observable twin right below that takes the same QueryCloudMemberReq.
     */
    @NeedToken
    void queryCloudMember(QueryCloudMemberReq req, Callback<QueryCloudMemberRsp> callback);

    /**
     * The Observable twin of queryCloudMember carries no NeedToken marker, although the callback
     * form does. A subscriber receives the QueryCloudMemberRsp through onNext and any failure
     * through onError. In RxJava 2, subscribing without an error consumer sends failures to
     * RxJavaPlugins as OnErrorNotImplementedException, so subscribers should supply one. Disposing
     * the returned Disposable stops delivery to that subscriber.
     */
    Observable<QueryCloudMemberRsp> queryCloudMemberRx(QueryCloudMemberReq req);

    @NeedToken
    void copyContToPhotoDir(CopyContToPhotoDirReq req, Callback<CopyContToPhotoDirRsp> callback);

    /**
     * queryDynamicInfoList, queryDynamicInfoListV2 and queryDynamicContentList all take a
     * QueryDynamicInfoListReq. The first two deliver QueryDynamicInfoListRsp, while
     * queryDynamicContentList delivers QueryDynamicContentListRsp, so its handler needs a
     * different type.
     */
    @NeedToken
    void queryDynamicInfoList(QueryDynamicInfoListReq req, Callback<QueryDynamicInfoListRsp> callback);

    @NeedToken
    void queryDynamicInfoListV2(QueryDynamicInfoListReq req, Callback<QueryDynamicInfoListRsp> callback);

    @NeedToken
    void queryDynamicContentList(QueryDynamicInfoListReq req, Callback<QueryDynamicContentListRsp> callback);

    /**
     * This is the Callback overload of the Call-returning getFileWatchURLV2 near the top, with the
     * same request and response types.
     */
    @NeedToken
    void getFileWatchURLV2(GetFileWatchURLReq req, Callback<GetFileWatchURLRsp> callback);

    @NeedToken
    void queryTimeTemplate(QueryTimeTemplateReq req, Callback<QueryTimeTemplateRsp> callback);

    @NeedToken
    void queryRecommend(QueryRecommendReq req, Callback<QueryRecommendRsp> callback);

    /**
     * An unmarked Observable twin of queryRecommend. As with queryCloudMemberRx, the result
     * arrives through onNext, failures through onError, and only once subscribed.
     */
    Observable<QueryRecommendRsp> queryRecommendRx(QueryRecommendReq req);

    @NeedToken
    void queryTemplateContent(QueryTemplateContentReq req, Callback<QueryTemplateContentRsp> callback);

    /**
     * The review, share, log-upload and individual-content calls each use a dedicated bean pair
     * and report through the callback.
     */
    @NeedToken
    void contentReview(ContentReviewReq req, Callback<ContentReviewRsp> callback);

    @NeedToken
    void contentShare(ContentShareReq req, Callback<ContentShareRsp> callback);

    @NeedToken
    void uploadLogContent(UploadLogContentReq req, Callback<UploadLogContentRsp> callback);

    @NeedToken
    void getIndividualContent(IndividualContentReq req, Callback<IndividualContentRsp> callback);

    /**
     * Family-cloud edits, relation queries and the TV hiding call follow. All are marked NeedToken
     * and report only through their callbacks.
     */
    @NeedToken
    void modifyFamilyCloud(ModifyFamilyCloudReq req, Callback<ModifyFamilyCloudRsp> callback);

    @NeedToken
    void queryDiffRelation(QueryDiffRelationReq req, Callback<QueryDiffRelationRsp> callback);

    @NeedToken
    void hideFamilyCloudIOnTv(HideFamilyCloudOnTVReq req, Callback<HideFamilyCloudOnTVRsp> callback);

    @NeedToken
    void modifyPhotoDir(ModifyPhotoDirReq req, Callback<ModifyPhotoDirRsp> callback);

    @NeedToken
    void queryMemberRelation(QueryMemberRelationReq req, Callback<QueryMemberRelationRsp> callback);

    @NeedToken
    void queryMemberRights(QueryMemberRightsReq req, Callback<QueryMemberRightsRsp> callback);

    /**
     * queryContentList and queryContentListV3 below share request and response types with
     * getQueryContentListV3Call, so one filled QueryContentListReq fits all three.
     */
    @NeedToken
    void queryContentList(QueryContentListReq req, Callback<QueryContentListRsp> callback);

    /**
     * v3查询
     *
     * @param req
     * @param callback
     */
    @NeedToken
    void queryContentListV3(QueryContentListReq req, Callback<QueryContentListRsp> callback);

    @NeedToken
    void deletePhotoDir(DeletePhotoDirReq req, Callback<DeletePhotoDirRsp> callback);

    @NeedToken
    void deleteFamilyCloud(DeleteFamilyCloudReq req, Callback<DeleteFamilyCloudRsp> callback);

    /**
     * The AI class methods here, through mergeAIClassTask, take beans from the core.bean.json
     * package rather than the mcsapi packages that most other methods use.
     */
    @NeedToken
    void queryAIClass(QueryAIClassReq req, Callback<QueryAIClassRsp> callback);

    @NeedToken
    void queryAIClassContent(QueryAIClassContentReq req, Callback<QueryAIClassContentRsp> callback);

    @NeedToken
    void queryMergeTaskInfo(QueryMergeTaskInfoReq req, Callback<QueryMergeTaskInfoRsp> callback);

    @NeedToken
    void topAIClass(TopAIClassReq req, Callback<TopAIClassRsp> callback);

    @NeedToken
    void modifyAIClassInfo(ModifyAIClassInfoReq req, Callback<ModifyAIClassInfoRsp> callback);

    @NeedToken
    void mergeAIClassTask(MergeAIClassTaskReq req, Callback<MergeAIClassTaskRsp> callback);

    @NeedToken
    void createFamilyCloud(CreateFamilyCloudReq req, Callback<CreateFamilyCloudRsp> callback);

    @NeedToken
    void queryInvitationMsg(QueryInvitationMsgReq req, Callback<QueryInvitationMsgRsp> callback);

    @NeedToken
    void queryInvitationMsgInfo(QueryInvitationMsgInfoReq req, Callback<QueryInvitationMsgInfoRsp> callback);

    @NeedToken
    void acceptOrRejectRequest(AcceptOrRejectRequestReq req, Callback<AcceptOrRejectRequsetRsp> callback);

    /**
     * The batch-operation methods, create, cancel and query detail, each take their own request
     * bean. This contract does not link their IDs to the String taken by checkTaskStatus.
     */
    @NeedToken
    void createBatchOprTask(CreateBatchOprTaskReq req, Callback<CreateBatchOprTaskRsp> callback);

    @NeedToken
    void cancelBatchOprTask(CancelBatchOprTaskReq req, Callback<CancelBatchOprTaskRsp> callback);

    @NeedToken
    void queryShareInfo(QueryShareInfoReq req, Callback<QueryShareInfoRsp> callback);

    @NeedToken
    void queryBatchOprTaskDetail(QueryBatchOprTaskDetailReq req, Callback<QueryBatchOprTaskDetailRsp> callback);

    @NeedToken
    void queryAIAlbum(QueryAiAlbumReq req, Callback<QueryAiAlbumRsp> callback);

    @NeedToken
    void queryAIAlbumClass(QueryAiAlbumClassReq req, Callback<QueryAiAlbumClassRsp> callback);

    /**
     * queryFamilyCloud, queryFamilyCloudNew and queryFamilyCloudRx all deliver
     * QueryFamilyCloudRsp, so a single response handler covers all three forms.
     */
    @NeedToken
    void queryFamilyCloud(QueryAiAlbumClassReq req, Callback<QueryFamilyCloudRsp> callback);

    @NeedToken
    void queryFamilyCloudNew(QueryFamilyCloudReq req, Callback<QueryFamilyCloudRsp> callback);

    /**
     * An Observable form taking QueryFamilyCloudReq. Like the other Rx methods, it carries no
     * NeedToken marker, unlike its callback counterparts.
     */
    Observable<QueryFamilyCloudRsp> queryFamilyCloudRx(QueryFamilyCloudReq req);

    /**
     * pushMessage and pushMessageV2 share PushMessageReq and PushMessageRsp. The choice between
     * them is left to the caller.
     */
    @NeedToken
    void pushMessage(PushMessageReq req, Callback<PushMessageRsp> callback);

    @NeedToken
    void pushMessageV2(PushMessageReq req, Callback<PushMessageRsp> callback);

    /**
     * inviteFamilyMember carries no NeedToken marker, and its bean pair comes from the
     * core.bean.json package. The related wechatInvitation and confirmInvitation below are marked.
     */
    void inviteFamilyMember(InviteFamilyMemberReq req, Callback<InviteFamilyMemberRsp> callback);

    @NeedToken
    void wechatInvitation(WechatInvitationReq req, Callback<WechatInvitationRsp> callback);

    @NeedToken
    void confirmInvitation(ConfirmInvitationReq req, Callback<ConfirmInvitationRsp> callback);

    @NeedToken
    void quitFamilyCloud(QuitFamilyCloudReq req, Callback<QuitFamilyCloudRsp> callback);

    /**
     * authTokenRefresh carries no NeedToken marker, so changes to marker handling do not touch it.
     */
    void authTokenRefresh(AuthTokenRefreshReq authTokenRefreshReq, Callback<AuthTokenRefreshRsp> callback);

    @NeedToken
    void createPhotoDir(CreatePhotoDirReq req, Callback<CreatePhotoDirRsp> callback);

    /**
     * The two benefit queries carry no NeedToken marker, while the photo-directory calls around
     * them are marked.
     */
    void queryUserBenefits(QueryUserBenefitsReq req, Callback<QueryUserBenefitsRsp> callback);

    void queryAvailableBenefit(QueryAvailableBenefitReq req, Callback<QueryAvailableBenefitRsp> callback);

    /**
     * The last photo-directory call is marked NeedToken like createPhotoDir and reports its
     * QueryPhotoDirRsp only through the callback.
     */
    @NeedToken
    void queryPhotoDir(QueryPhotoDirReq req, Callback<QueryPhotoDirRsp> callback);

}
