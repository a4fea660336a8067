/*
 * Implements IRepository as a stateless layer that hands each request object to a network service
 * obtained from the FamilyAlbumCore singleton. Most methods take a request and a Retrofit
 * Callback, get the PSBO client's album service, build the Call and enqueue it, so the result
 * arrives later through the caller's callback. Search and category methods use the ESBO client
 * instead, and the search methods return an unstarted Call for the caller to run. A few methods
 * return RxJava Observables from a separate Rx PSBO client, and three run their Call synchronously
 * and return the Response, or null on an IOException. createBatchOprTask and
 * queryBatchOprTaskDetail wrap the caller's callback so that, after forwarding the response, they
 * also post the result on the default EventBus for other listeners.
 */
package com.chinamobile.core.repository;

import android.util.Log;

import com.chinamobile.core.FamilyAlbumCore;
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
import com.chinamobile.mcloud.mcsapi.psbo.data.CreateBatchOprTask;
import org.greenrobot.eventbus.EventBus;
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
import com.chinamobile.mcloud.mcsapi.psbo.request.TaskStatusReq;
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
 * 所有网络接口Repository
 * 把每条网络请求的接口拆分出来
 */
public class FamilyAlbumRepository implements IRepository {

    /**
     * Passes the request unchanged to the PSBO album service and enqueues it, then returns at
     * once. The caller's callback gets Retrofit's onResponse or onFailure, and this method never
     * inspects the result.
     */
    @Override
    public void acceptOrRejectRequest(AcceptOrRejectRequestReq AcceptOrRejectRequestReq, Callback<AcceptOrRejectRequsetRsp> callback) {
        // The core singleton is looked up on every call rather than kept in a field. The class
        // therefore holds no state, and the request goes through whichever client the core returns
        // at that moment.
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .acceptOrRejectRequest(AcceptOrRejectRequestReq).enqueue(callback);
    }

    /**
     * Enqueues the add-member request on the PSBO album service. The method returns void, so the
     * callback is the only place the outcome can be seen.
     */
    @Override
    public void addCloudMember(AddCloudMemberReq addCloudMemberReq, Callback<AddCloudMemberRsp> callback) {

        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .addCloudMember(addCloudMemberReq).enqueue(callback);
    }

    /**
     * Enqueues through the PSBO album service with its own request and response types.
     * addPhotoMemberWithWechat is a separate service method with separate types, so callers choose
     * between them by the request object they built.
     */
    @Override
    public void addPhotoMember(AddPhotoMemberReq addPhotoMemberReq, Callback<AddPhotoMemberRsp> callback) {

        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .addPhotoMember(addPhotoMemberReq).enqueue(callback);
    }

    /**
     * Same enqueue path as addPhotoMember, but it sends AddPhotoMemberWithWechatReq and answers
     * with AddPhotoMemberWithWechatRsp. The two request types are distinct and can't be swapped.
     */
    @Override
    public void addPhotoMemberWithWechat(AddPhotoMemberWithWechatReq addPhotoMemberWithWechatReq, Callback<AddPhotoMemberWithWechatRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .addPhotoMemberWithWechat(addPhotoMemberWithWechatReq).enqueue(callback);
    }

    /**
     * Enqueues the token refresh and returns before any reply. Code that needs the refreshed
     * values must wait for the callback's onResponse; reading them right after this method returns
     * gets nothing new.
     */
    @Override
    public void authTokenRefresh(AuthTokenRefreshReq authTokenRefreshReq, Callback<AuthTokenRefreshRsp> callback) {

        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .authTokenRefresh(authTokenRefreshReq).enqueue(callback);
    }

    /**
     * Enqueues the login request and returns immediately. Under Retrofit, an HTTP error status
     * still arrives in onResponse with response.body() null, so the callback must check
     * isSuccessful or the body before using it.
     */
    @Override
    public void autoLogin(AutoLoginReq autoLoginReq, Callback<AutoLoginRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .autoLogin(autoLoginReq).enqueue(callback);
    }

    /**
     * Passes the caller's callback straight through. Unlike createBatchOprTask and
     * queryBatchOprTaskDetail, it posts no EventBus event of its own when a cancel reply comes
     * back.
     */
    @Override
    public void cancelBatchOprTask(CancelBatchOprTaskReq cancelBatchOprTaskReq, Callback<CancelBatchOprTaskRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .cancelBatchOprTask(cancelBatchOprTaskReq).enqueue(callback);
    }

    /**
     * Builds TaskStatusReq from a bare account string instead of taking a prepared request, then
     * enqueues it on the PSBO album service. The account is set as given; a null or empty value is
     * not checked here.
     */
    @Override
    public void checkTaskStatus(String account, Callback<TaskStatusRsq> callback) {
        // Only the account field is filled in. Every other field of the request keeps the default
        // the TaskStatusReq constructor leaves.
        TaskStatusReq taskStatusReq = new TaskStatusReq();
        taskStatusReq.setAccount(account);
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService().checkTaskStatus(taskStatusReq).enqueue(callback);
    }

    /**
     * Returns the Call built by the ESBO album service without starting it, so no request is sent
     * until the caller runs execute or enqueue. A Retrofit Call can be run only once, so a retry
     * needs call.clone() or a fresh call to this method.
     */
    @Override
    public Call<CloudCatalogImgSearchRsp> cloudCatalogImgSearch(CloudCatalogImgSearchReq cloudCatalogImgSearchReq) {
        return FamilyAlbumCore.getInstance().getEsboClient().getAlbumService().cloudCatalogImgSearch(cloudCatalogImgSearchReq);
    }

    /**
     * Unstarted ESBO Call, like cloudCatalogImgSearch. It differs only in its request and response
     * types and the service method it builds.
     */
    @Override
    public Call<CloudCatalogSearchRsp> cloudCatalogSearch(CloudCatalogSearchReq cloudCatalogSearchReq) {
        return FamilyAlbumCore.getInstance().getEsboClient().getAlbumService().cloudCatalogSearch(cloudCatalogSearchReq);
    }

    /**
     * Returns an unstarted ESBO Call for the caller to run once. cloudFileSearch and
     * cloudFileTypeSearch below follow the same pattern with their own types.
     */
    @Override
    public Call<CloudFileImgSearchRsp> cloudFileImgSearch(CloudFileImgSearchReq cloudFileImgSearchReq) {
        return FamilyAlbumCore.getInstance().getEsboClient().getAlbumService().cloudFileImgSearch(cloudFileImgSearchReq);
    }

    /**
     * Builds, but does not send, the ESBO file search call. The caller owns the Call and may also
     * cancel it.
     */
    @Override
    public Call<CloudFileSearchRsp> cloudFileSearch(CloudFileSearchReq cloudFileSearchReq) {
        return FamilyAlbumCore.getInstance().getEsboClient().getAlbumService().cloudFileSearch(cloudFileSearchReq);
    }

    /**
     * Unstarted ESBO Call for the file-type search. As with the other search methods, errors
     * surface only when the caller runs it.
     */
    @Override
    public Call<CloudFileTypeSearchRsp> cloudFileTypeSearch(CloudFileTypeSearchReq cloudFileTypeSearchReq) {
        return FamilyAlbumCore.getInstance().getEsboClient().getAlbumService().cloudFileTypeSearch(cloudFileTypeSearchReq);
    }

    /**
     * Returns the unstarted ESBO Call for this criteria image search. specifiedCriteriaImgSearch
     * near the end is a separate service method with its own request and response types.
     */
    @Override
    public Call<CloudSpecifiedCriteriaImgSearchRsp> cloudSpecifiedCriteriaImgSearch(CloudSpecifiedCriteriaImgSearchReq cloudSpecifiedCriteriaImgSearchReq) {
        return FamilyAlbumCore.getInstance().getEsboClient().getAlbumService().cloudSpecifiedCriteriaImgSearch(cloudSpecifiedCriteriaImgSearchReq);
    }

    /**
     * Unstarted ESBO Call, paired with cloudSpecifiedCriteriaImgSearch and separate from
     * specifiedCriteriaSearch. Nothing runs here.
     */
    @Override
    public Call<CloudSpecifiedCriteriaSearchRsp> cloudSpecifiedCriteriaSearch(CloudSpecifiedCriteriaSearchReq cloudSpecifiedCriteriaSearchReq) {
        return FamilyAlbumCore.getInstance().getEsboClient().getAlbumService().cloudSpecifiedCriteriaSearch(cloudSpecifiedCriteriaSearchReq);
    }

    /**
     * Enqueues the comment request. This wrapper neither retries nor reports anything, so the
     * callback alone decides what a failure means.
     */
    @Override
    public void commentPhoto(CommentPhotoReq commentPhotoReq, Callback<CommentPhotoRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .commentPhoto(commentPhotoReq).enqueue(callback);
    }

    /**
     * Sends a VerifyDyncPasswordReq, the same request type verifyDyncPassword takes, but to a
     * different service method that answers with CommonLoginRsp. The same prepared request object
     * can therefore be given to either call.
     */
    @Override
    public void commonLogin(VerifyDyncPasswordReq verifyDyncPasswordReq, Callback<CommonLoginRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .commonLogin(verifyDyncPasswordReq).enqueue(callback);
    }

    /**
     * Enqueues on the PSBO album service and returns void. The confirmation result is available
     * only in the callback.
     */
    @Override
    public void confirmInvitation(ConfirmInvitationReq confirmInvitationReq, Callback<ConfirmInvitationRsp> callback) {

        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .confirmInvitation(confirmInvitationReq).enqueue(callback);
    }

    /**
     * Enqueues the review request. The response type is ContentReviewRsp, and nothing in the body
     * is read here.
     */
    @Override
    public void contentReview(ContentReviewReq contentReviewReq, Callback<ContentReviewRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .contentReview(contentReviewReq).enqueue(callback);
    }

    /**
     * Enqueues the share request on the PSBO album service. Any share data in the reply must be
     * read from response.body() in the callback.
     */
    @Override
    public void contentShare(ContentShareReq contentShareReq, Callback<ContentShareRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .contentShare(contentShareReq).enqueue(callback);
    }

    /**
     * Uses CopyContToPhotoDirReq and CopyContToPhotoDirRsp. These types, and the service method,
     * are separate from copyContentToPhotoDir below despite the similar names.
     */
    @Override
    public void copyContToPhotoDir(CopyContToPhotoDirReq copyContToPhotoDirReq, Callback<CopyContToPhotoDirRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .copyContToPhotoDir(copyContToPhotoDirReq).enqueue(callback);
    }

    /**
     * Enqueues the catalog copy with its own request and response types. Like the other copy
     * methods, it returns before the server has done anything.
     */
    @Override
    public void copyContentCatalog(CopyContentCatalogReq copyContentCatalogReq, Callback<CopyContentCatalogRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .copyContentCatalog(copyContentCatalogReq).enqueue(callback);
    }

    /**
     * Separate from copyContToPhotoDir: it calls a different service method with
     * CopyContentToPhotoDirReq and CopyContentToPhotoDirRsp.
     */
    @Override
    public void copyContentToPhotoDir(CopyContentToPhotoDirReq copyContentToPhotoDirReq, Callback<CopyContentToPhotoDirRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .copyContentToPhotoDir(copyContentToPhotoDirReq).enqueue(callback);
    }

    /**
     * Enqueues the plain copyContents service method. copyContentsMCS and copyContentsToMCS below
     * each reach their own service method with their own types.
     */
    @Override
    public void copyContents(CopyContentsReq copyContentsReq, Callback<CopyContentsRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .copyContents(copyContentsReq).enqueue(callback);
    }

    /**
     * Enqueues copyContentsMCS with CopyContentsMCSReq. Its response type differs from that of
     * copyContentsToMCS, so callbacks for the two are not interchangeable.
     */
    @Override
    public void copyContentsMCS(CopyContentsMCSReq copyContentsMCSReq, Callback<CopyContentsMCSRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .copyContentsMCS(copyContentsMCSReq).enqueue(callback);
    }

    /**
     * Enqueues copyContentsToMCS. It is the third copy variant, and no state is shared between the
     * three.
     */
    @Override
    public void copyContentsToMCS(CopyContentsToMCSReq copyContentsToMCSReq, Callback<CopyContentsToMCSRsp> callback) {

        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .copyContentsToMCS(copyContentsToMCSReq).enqueue(callback);
    }

    /**
     * Wraps the caller's callback in an anonymous Callback. The caller is answered first; then, if
     * the reply has a body, the request and response are put together in a CreateBatchOprTask and
     * posted on the default EventBus. Failures are passed through and post nothing.
     */
    @Override
    public void createBatchOprTask(CreateBatchOprTaskReq createBatchOprTaskReq, Callback<CreateBatchOprTaskRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .createBatchOprTask(createBatchOprTaskReq).enqueue(new Callback<CreateBatchOprTaskRsp>() {
            @Override
            public void onFailure(Call<CreateBatchOprTaskRsp> call, Throwable t) {
                callback.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<CreateBatchOprTaskRsp> call, Response<CreateBatchOprTaskRsp> response) {
                // Called before the null check, so the caller also sees HTTP errors, for which
                // Retrofit leaves the body null. For example, a 500 reply reaches the callback but
                // produces no event. If the caller's onResponse throws, the code below does not
                // run and no event is posted for that reply.
                callback.onResponse(call, response);
                // Only the presence of a body is checked, not any result code inside it. Any 2xx
                // reply that parsed into a body is posted, whatever result it carries.
                if (response.body() == null) {
                    return;
                }
                CreateBatchOprTask bean = new CreateBatchOprTask();
                // The request is stored by reference next to the response, so listeners can tie
                // the created task to the request that produced it. Changes the caller makes to
                // that request object later are visible through the event.
                bean.createBatchOprTaskReq = createBatchOprTaskReq;
                bean.createBatchOprTaskRsp = response.body();
                // With greenrobot EventBus, each subscriber is called on the thread its ThreadMode
                // chooses. For the default POSTING mode, that is the thread running this
                // onResponse.
                EventBus.getDefault().post(bean);   // BatchOprTaskService keeps the task for the floating view
            }
        });
    }

    /**
     * createCloudDoc and createCloudDocV2 take the same request and response types and differ only
     * in the service method called. A caller can switch between them without changing how it
     * builds the request.
     */
    @Override
    public void createCloudDoc(CreateCloudDocReq createCloudDocReq, Callback<CreateCloudDocRsq> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .createCloudDoc(createCloudDocReq).enqueue(callback);
    }

    /**
     * V2 of createCloudDoc. It takes the same CreateCloudDocReq and CreateCloudDocRsq and enqueues
     * the createCloudDocV2 service method.
     */
    @Override
    public void createCloudDocV2(CreateCloudDocReq createCloudDocReq, Callback<CreateCloudDocRsq> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .createCloudDocV2(createCloudDocReq).enqueue(callback);
    }

    /**
     * Enqueues the photo-creation request. Any server-side identifier for the result is found only
     * in the callback's response body.
     */
    @Override
    public void createCloudPhoto(CreateCloudPhotoReq createCloudPhotoReq, Callback<CreateCloudPhotoRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .createCloudPhoto(createCloudPhotoReq).enqueue(callback);
    }

    /**
     * Enqueues createFamilyCloud on the PSBO album service. The method keeps no record of what it
     * created.
     */
    @Override
    public void createFamilyCloud(CreateFamilyCloudReq createFamilyCloudReq, Callback<CreateFamilyCloudRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .createFamilyCloud(createFamilyCloudReq).enqueue(callback);
    }

    /**
     * Enqueues the directory creation and returns void. The outcome arrives in the callback.
     */
    @Override
    public void createPhotoDir(CreatePhotoDirReq createPhotoDirReq, Callback<CreatePhotoDirRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .createPhotoDir(createPhotoDirReq).enqueue(callback);
    }

    /**
     * Enqueues the request-message handling call. acceptOrRejectRequest is a separate service
     * method with its own types.
     */
    @Override
    public void dealRequestMsg(DealRequestMsgReq dealRequestMsgReq, Callback<DealRequestMsgRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .dealRequestMsg(dealRequestMsgReq).enqueue(callback);
    }

    /**
     * Takes a DeleteCatalogReq and answers with DeleteCatalogRsp. deleteCloudDocV2 below shares
     * both types and differs only in the service method.
     */
    @Override
    public void deleteCloudDoc(DeleteCatalogReq deleteCatalogReq, Callback<DeleteCatalogRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .deleteCloudDoc(deleteCatalogReq).enqueue(callback);
    }

    @Override
    public void deleteCloudDocV2(DeleteCatalogReq deleteCatalogReq, Callback<DeleteCatalogRsp> callback) {
        // Same request and response types as deleteCloudDoc, sent to the deleteCloudDocV2 service
        // method.
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .deleteCloudDocV2(deleteCatalogReq).enqueue(callback);
    }

    /**
     * Enqueues the member deletion. Callers that hold a local member list must update it in the
     * callback, since nothing here changes any list.
     */
    @Override
    public void deleteCloudMember(DeleteCloudMemberReq deleteCloudMemberReq, Callback<DeleteCloudMemberRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .deleteCloudMember(deleteCloudMemberReq).enqueue(callback);
    }

    /**
     * Enqueues deleteCloudPhoto with its own request and response types. Its result is seen only
     * in the callback.
     */
    @Override
    public void deleteCloudPhoto(DeleteCloudPhotoReq deleteCloudPhotoReq, Callback<DeleteCloudPhotoRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .deleteCloudPhoto(deleteCloudPhotoReq).enqueue(callback);
    }

    /**
     * Enqueues the comment deletion on the PSBO album service.
     */
    @Override
    public void deleteComments(DeleteCommentsReq deleteCommentsReq, Callback<DeleteCommentsRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .deleteComments(deleteCommentsReq).enqueue(callback);
    }

    /**
     * Enqueues deleteContentInfo. deleteContents below is a separate service method with different
     * types.
     */
    @Override
    public void deleteContentInfo(DeleteContentInfoReq deleteContentInfoReq, Callback<DeleteContentInfoRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .deleteContentInfo(deleteContentInfoReq).enqueue(callback);
    }

    /**
     * Enqueues deleteContents with DeleteContentsReq. The reply comes back as DeleteContentsRsp
     * through the callback.
     */
    @Override
    public void deleteContents(DeleteContentsReq deleteContentsReq, Callback<DeleteContentsRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .deleteContents(deleteContentsReq).enqueue(callback);
    }

    /**
     * Enqueues the family cloud deletion. quitFamilyCloud further down is a different service
     * method and request type.
     */
    @Override
    public void deleteFamilyCloud(DeleteFamilyCloudReq deleteFamilyCloudReq, Callback<DeleteFamilyCloudRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .deleteFamilyCloud(deleteFamilyCloudReq).enqueue(callback);
    }

    /**
     * The method and service method are both named deleteOrQuitePhotoMember, while the request and
     * response types are DeleteOrQuitPhotoMemberReq and DeleteOrQuitPhotoMemberRsp. Searches for
     * either spelling find only part of the path.
     */
    @Override
    public void deleteOrQuitePhotoMember(DeleteOrQuitPhotoMemberReq deleteOrQuitPhotoMemberReq, Callback<DeleteOrQuitPhotoMemberRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .deleteOrQuitePhotoMember(deleteOrQuitPhotoMemberReq).enqueue(callback);
    }

    /**
     * Enqueues the directory deletion on the PSBO album service.
     */
    @Override
    public void deletePhotoDir(DeletePhotoDirReq deletePhotoDirReq, Callback<DeletePhotoDirRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .deletePhotoDir(deletePhotoDirReq).enqueue(callback);
    }

    /**
     * Enqueues the feedback request. The callback is required; this method gives no other way to
     * learn the result.
     */
    @Override
    public void feedBack(FeedbackReq feedbackReq, Callback<FeedbackRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .feedBack(feedbackReq).enqueue(callback);
    }

    /**
     * Returns an unstarted ESBO Call for the file image search. The caller runs it once, or clones
     * it to repeat it.
     */
    @Override
    public Call<FileImgSearchRsp> fileImgSearch(FileImgSearchReq fileImgSearchReq) {
        return FamilyAlbumCore.getInstance().getEsboClient().getAlbumService().fileImgSearch(fileImgSearchReq);
    }

    /**
     * Unstarted ESBO Call for the file search. Nothing is sent until the caller executes or
     * enqueues it.
     */
    @Override
    public Call<FileSearchRsp> fileSearch(FileSearchReq fileSearchReq) {
        return FamilyAlbumCore.getInstance().getEsboClient().getAlbumService().fileSearch(fileSearchReq);
    }

    /**
     * Builds the ESBO file-type search Call without running it.
     */
    @Override
    public Call<FileTypeSearchRsp> fileTypeSearch(FileTypeSearchReq fileTypeSearchReq) {
        return FamilyAlbumCore.getInstance().getEsboClient().getAlbumService().fileTypeSearch(fileTypeSearchReq);
    }

    /**
     * Enqueues getCatalogInfos on the PSBO album service. The catalog data arrives in the
     * callback's response body.
     */
    @Override
    public void getCatalogInfos(GetCatalogInfosReq getCatalogInfosReq, Callback<GetCatalogInfosRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .getCatalogInfos(getCatalogInfosReq).enqueue(callback);
    }

    /**
     * One of the two methods that take an explicit header map, which is handed to the ESBO service
     * together with the request. The map is passed as given, so its keys and values must already
     * be in the form the service expects. It goes out with the request through the ESBO client,
     * not the PSBO client.
     */
    @Override
    public void getCategoryDetail(Map<String, String> header, QueryCatagoryDetailReq queryCatagoryDetailReq, Callback<QueryCatagoryDetailRsp> callback) {
        FamilyAlbumCore.getInstance().getEsboClient().getAlbumService()
                .getCategoryDetail(header, queryCatagoryDetailReq).enqueue(callback);
    }

    /**
     * Same shape as getCategoryDetail: the header map and the list request go to the ESBO service,
     * and the call is enqueued.
     */
    @Override
    public void getCategoryList(Map<String, String> header, QueryCatagoryListReq queryCatagoryListReq, Callback<QueryCatagoryListRsp> callback) {
        FamilyAlbumCore.getInstance().getEsboClient().getAlbumService()
                .getCategoryList(header, queryCatagoryListReq).enqueue(callback);
    }

    /**
     * Enqueues getDisk. The reply type is MCloudGetDiskRsp, which does not follow the request's
     * naming.
     */
    @Override
    public void getDisk(GetDiskReq getDiskReq, Callback<MCloudGetDiskRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService().getDisk(getDiskReq).enqueue(callback);
    }

    /**
     * Enqueues getDownloadFileUrl with GetDownloadFileURLReq. getFileDownLoadURL below is a
     * separate service method with its own request and response types.
     */
    @Override
    public void getDownloadFileUrl(GetDownloadFileURLReq getDownloadFileURLReq, Callback<GetDownloadFileURLRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .getDownloadFileUrl(getDownloadFileURLReq).enqueue(callback);
    }

    /**
     * Enqueues the request, and its reply comes back as GetDyncPasswordRsp. That request type is
     * distinct from the VerifyDyncPasswordReq taken by verifyDyncPassword and commonLogin.
     */
    @Override
    public void getDyncPassword(GetDyncPasswordReq getDyncPasswordReq, Callback<GetDyncPasswordRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .getDyncPassword(getDyncPasswordReq).enqueue(callback);
    }

    /**
     * Enqueues the getFileDownLoadURL service method. It is not an alias of getDownloadFileUrl,
     * since the types and method differ.
     */
    @Override
    public void getFileDownLoadURL(GetFileDownloadReq getFileDownloadReq, Callback<GetFileDownloadRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .getFileDownLoadURL(getFileDownloadReq).enqueue(callback);
    }

    /**
     * Runs the call synchronously with execute, so it blocks the calling thread until the server
     * replies or the call fails. It must not run on Android's main thread. It takes a
     * GetFileUploadURLReq but returns a Response typed with GetUploadFileURLRsp.
     */
    @Override
    public Response<GetUploadFileURLRsp> getFileUpLoadURL(GetFileUploadURLReq req) {
        try {
            // An HTTP error still returns a Response here, with isSuccessful false and the body
            // null. Callers must check both that the Response is non-null and that it succeeded.
            // Exceptions other than IOException from execute are not caught and propagate to the
            // caller.
            return FamilyAlbumCore.getInstance().getPsboClient().getAlbumService().getFileUpLoadURL(req).execute();
        } catch (IOException e) {
            // An IOException, such as a timeout or no network, is printed to standard error and
            // then turned into the null return below.
            e.printStackTrace();
        }
        // Reached only after an IOException, because a completed execute returns from inside the
        // try.
        return null;
    }

    /**
     * Overloaded by the Call-returning getFileWatchURLV2 at the end of the class. Both build the
     * same service method; this one enqueues at once with the given callback.
     */
    @Override
    public void getFileWatchURLV2(GetFileWatchURLReq getFileWatchURLReq, Callback<GetFileWatchURLRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .getFileWatchURLV2(getFileWatchURLReq).enqueue(callback);
    }

    /**
     * Enqueues the individual content request on the PSBO album service.
     */
    @Override
    public void getIndividualContent(IndividualContentReq individualContentReq, Callback<IndividualContentRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .getIndividualContent(individualContentReq).enqueue(callback);
    }

    /**
     * Builds the same service call as queryContentListV3 but returns it unstarted. This lets the
     * caller execute it synchronously, cancel it, or clone it to repeat the request; nothing is
     * sent here.
     */
    @Override
    public Call<QueryContentListRsp> getQueryContentListV3Call(QueryContentListReq queryContentListReq) {
        return FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryContentListV3(queryContentListReq);
    }

    /**
     * Answers with SysCfgRsp, the same response type as getSysCfg, though the request type and
     * service method differ. One callback type can handle both.
     */
    @Override
    public void getServiceCfg(QueryServiceCfgReq queryServiceCfgReq, Callback<SysCfgRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .getServiceCfg(queryServiceCfgReq).enqueue(callback);
    }

    /**
     * Enqueues getSysCfg. It shares SysCfgRsp with getServiceCfg above.
     */
    @Override
    public void getSysCfg(QuerySysCfgReq querySysCfgReq, Callback<SysCfgRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .getSysCfg(querySysCfgReq).enqueue(callback);
    }

    /**
     * Enqueues the token request and returns void. The token is available only inside the
     * callback's response body.
     */
    @Override
    public void getToken(GetTokenReq tokenReq, Callback<GetTokenRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .getToken(tokenReq).enqueue(callback);
    }

    /**
     * Asynchronous form. getUploadFileUrlWR takes the same GetUploadFileURLReq but calls a
     * separate service method and runs it synchronously.
     */
    @Override
    public void getUploadFileUrl(GetUploadFileURLReq getUploadFileURLReq, Callback<GetUploadFileURLRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .getUploadFileUrl(getUploadFileURLReq).enqueue(callback);
    }

    /**
     * Synchronous, with the same contract as getFileUpLoadURL: it blocks the calling thread,
     * returns null after an IOException, and returns a Response whose body is null on an HTTP
     * error.
     */
    @Override
    public Response<GetUploadFileURLRsp> getUploadFileUrlWR(GetUploadFileURLReq getUploadFileURLReq) {
        try {
            // Calls the service's getUploadFileUrlWR, not getUploadFileUrl, so this method and the
            // asynchronous one can reach different endpoints with the same request.
            return FamilyAlbumCore.getInstance().getPsboClient().getAlbumService().getUploadFileUrlWR(getUploadFileURLReq).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException, when execute did not return.
        return null;
    }

    /**
     * Enqueues getUserInfo. setUserInfo further down is the separate write call with its own
     * types.
     */
    @Override
    public void getUserInfo(GetUserInfoReq getUserInfoReq, Callback<GetUserInfoRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .getUserInfo(getUserInfoReq).enqueue(callback);
    }

    /**
     * Enqueues getWatchFileUrl. getFileWatchURLV2 is a different service method with its own
     * request and response types.
     */
    @Override
    public void getWatchFileUrl(GetWatchFileURLReq getWatchFileURLReq, Callback<GetWatchFileURLRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .getWatchFileUrl(getWatchFileURLReq).enqueue(callback);
    }

    /**
     * Returns an unstarted ESBO Call for the group catalog search. The caller runs it once.
     */
    @Override
    public Call<GroupFileCatalogSearchRsp> groupFileCatalogSearch(GroupFileCatalogSearchReq groupFileCatalogSearchReq) {
        return FamilyAlbumCore.getInstance().getEsboClient().getAlbumService().groupFileCatalogSearch(groupFileCatalogSearchReq);
    }

    /**
     * Unstarted ESBO Call for the group file-type search. Nothing is sent here.
     */
    @Override
    public Call<GroupFileTypeSearchRsp> groupFileTypeSearch(GroupFileTypeSearchReq groupFileTypeSearchReq) {
        return FamilyAlbumCore.getInstance().getEsboClient().getAlbumService().groupFileTypeSearch(groupFileTypeSearchReq);
    }

    /**
     * Builds the ESBO group search Call without executing it.
     */
    @Override
    public Call<GroupSearchRsp> groupSearch(GroupSearchReq groupSearchReq) {
        return FamilyAlbumCore.getInstance().getEsboClient().getAlbumService().groupSearch(groupSearchReq);
    }

    /**
     * Enqueues hideFamilyCloudIOnTv. The method name here matches the service method name.
     */
    @Override
    public void hideFamilyCloudIOnTv(HideFamilyCloudOnTVReq hideFamilyCloudOnTVReq, Callback<HideFamilyCloudOnTVRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .hideFamilyCloudIOnTv(hideFamilyCloudOnTVReq).enqueue(callback);
    }

    /**
     * Enqueues the invitation on the PSBO album service. wechatInvitation at the end is a separate
     * call with its own types.
     */
    @Override
    public void inviteFamilyMember(InviteFamilyMemberReq inviteFamilyMemberReq, Callback<InviteFamilyMemberRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .inviteFamilyMember(inviteFamilyMemberReq).enqueue(callback);
    }

    /**
     * Enqueues logout and returns. Nothing here touches stored session data, so any local cleanup
     * has to happen in the callback or elsewhere.
     */
    @Override
    public void logout(LogoutRequest logoutRequest, Callback<LogoutResponse> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService().logout(logoutRequest).enqueue(callback);
    }

    /**
     * Enqueues mergeAIClassTask. Its progress can be read later through queryMergeTaskInfo, which
     * is a separate request.
     */
    @Override
    public void mergeAIClassTask(MergeAIClassTaskReq mergeAIClassTaskReq, Callback<MergeAIClassTaskRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .mergeAIClassTask(mergeAIClassTaskReq).enqueue(callback);
    }

    /**
     * Enqueues the AI class modification on the PSBO album service.
     */
    @Override
    public void modifyAIClassInfo(ModifyAIClassInfoReq modifyAIClassInfoReq, Callback<ModifyAIClassInfoRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .modifyAIClassInfo(modifyAIClassInfoReq).enqueue(callback);
    }

    /**
     * The callback is typed with the generic BaseRsp rather than a dedicated response class.
     * Callers only get the fields BaseRsp declares.
     */
    @Override
    public void modifyCloudDoc(ModifyCloudDocReq modifyCloudDocReq, Callback<BaseRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .modifyCloudDoc(modifyCloudDocReq).enqueue(callback);
    }

    /**
     * Enqueues modifyCloudMember. The changed member data comes back through the callback.
     */
    @Override
    public void modifyCloudMember(ModifyCloudMemberReq modifyCloudMemberReq, Callback<ModifyCloudMemberRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .modifyCloudMember(modifyCloudMemberReq).enqueue(callback);
    }

    /**
     * Enqueues modifyCloudPhoto with its own request and response types.
     */
    @Override
    public void modifyCloudPhoto(ModifyCloudPhotoReq modifyCloudPhotoReq, Callback<ModifyCloudPhotoRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .modifyCloudPhoto(modifyCloudPhotoReq).enqueue(callback);
    }

    /**
     * Enqueues modifyContentInfo. updateContentInfo near the end answers with the same
     * ModifyContentInfoRsp but takes a different request.
     */
    @Override
    public void modifyContentInfo(ModifyContentInfoReq modifyContentInfoReq, Callback<ModifyContentInfoRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .modifyContentInfo(modifyContentInfoReq).enqueue(callback);
    }

    /**
     * Enqueues modifyFamilyCloud on the PSBO album service.
     */
    @Override
    public void modifyFamilyCloud(ModifyFamilyCloudReq modifyFamilyCloudReq, Callback<ModifyFamilyCloudRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .modifyFamilyCloud(modifyFamilyCloudReq).enqueue(callback);
    }

    /**
     * Enqueues the directory modification and returns void.
     */
    @Override
    public void modifyPhotoDir(ModifyPhotoDirReq modifyPhotoDirReq, Callback<ModifyPhotoDirRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .modifyPhotoDir(modifyPhotoDirReq).enqueue(callback);
    }

    /**
     * Enqueues modifyPhotoMember. modifyCloudMember is a separate service method with its own
     * types.
     */
    @Override
    public void modifyPhotoMember(ModifyPhotoMemberReq modifyPhotoMemberReq, Callback<ModifyPhotoMemberRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .modifyPhotoMember(modifyPhotoMemberReq).enqueue(callback);
    }

    /**
     * pushMessage and pushMessageV2 take the same PushMessageReq and PushMessageRsp and differ
     * only in the service method they enqueue.
     */
    @Override
    public void pushMessage(PushMessageReq pushMessageReq, Callback<PushMessageRsp> callback) {

        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .pushMessage(pushMessageReq).enqueue(callback);
    }

    /**
     * V2 of pushMessage, with the same request and response types and a different service method.
     */
    @Override
    public void pushMessageV2(PushMessageReq pushMessageReq, Callback<PushMessageRsp> callback) {

        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .pushMessageV2(pushMessageReq).enqueue(callback);
    }

    /**
     * Enqueues the QR code login and returns immediately. The login result is available only in
     * the callback.
     */
    @Override
    public void qrcodeLogin(QrcodeLoginReq qrcodeLoginReq, Callback<QrcodeLoginRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService().qrcodeLogin(qrcodeLoginReq).enqueue(callback);
    }

    /**
     * Enqueues queryAIAlbum. queryAIAlbumClass below takes QueryAiAlbumClassReq, which
     * queryFamilyCloud also uses.
     */
    @Override
    public void queryAIAlbum(QueryAiAlbumReq queryAiAlbumReq, Callback<QueryAiAlbumRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryAIAlbum(queryAiAlbumReq).enqueue(callback);
    }

    /**
     * Enqueues queryAIAlbumClass with QueryAiAlbumClassReq and answers with QueryAiAlbumClassRsp.
     */
    @Override
    public void queryAIAlbumClass(QueryAiAlbumClassReq queryAiAlbumClassReq, Callback<QueryAiAlbumClassRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryAIAlbumClass(queryAiAlbumClassReq).enqueue(callback);
    }

    /**
     * Enqueues queryAIClass using the request and response types from the core bean package rather
     * than the mcsapi package.
     */
    @Override
    public void queryAIClass(QueryAIClassReq queryAIClassReq, Callback<QueryAIClassRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryAIClass(queryAIClassReq).enqueue(callback);
    }

    /**
     * Enqueues queryAIClassContent, again with core bean types, on the PSBO album service.
     */
    @Override
    public void queryAIClassContent(QueryAIClassContentReq queryAIClassContentReq, Callback<QueryAIClassContentRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryAIClassContent(queryAIClassContentReq).enqueue(callback);
    }

    /**
     * Enqueues queryAvailableBenefit. queryUserBenefits further down is a separate service method
     * and type pair.
     */
    @Override
    public void queryAvailableBenefit(QueryAvailableBenefitReq queryAvailableBenefitReq, Callback<QueryAvailableBenefitRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryAvailableBenefit(queryAvailableBenefitReq).enqueue(callback);
    }

    /**
     * Wraps the caller's callback like createBatchOprTask: the caller is answered first, then a
     * non-null body is posted as is on the default EventBus. Unlike createBatchOprTask, the
     * request is not attached, so subscribers get only the detail response.
     */
    @Override
    public void queryBatchOprTaskDetail(QueryBatchOprTaskDetailReq queryBatchOprTaskDetailReq, Callback<QueryBatchOprTaskDetailRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryBatchOprTaskDetail(queryBatchOprTaskDetailReq).enqueue(new Callback<QueryBatchOprTaskDetailRsp>() {
            @Override
            public void onFailure(Call<QueryBatchOprTaskDetailRsp> call, Throwable t) {
                callback.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<QueryBatchOprTaskDetailRsp> call, Response<QueryBatchOprTaskDetailRsp> response) {
                // Forwarded before posting. If the caller's onResponse throws, the event is not
                // posted for that reply. An HTTP error reply reaches the caller with a null body
                // and then posts nothing.
                callback.onResponse(call, response);
                QueryBatchOprTaskDetailRsp bean = response.body();
                // Checks only that a body exists. Any parsed 2xx reply is posted whatever result
                // code it holds, and each successful poll posts one event.
                if (bean != null) {
                    EventBus.getDefault().post(bean);
                }
            }
        });
    }

    /**
     * Enqueues queryCloudCity on the PSBO album service.
     */
    @Override
    public void queryCloudCity(QueryCloudCityReq queryCloudCityReq, Callback<QueryCloudCityRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryCloudCity(queryCloudCityReq).enqueue(callback);
    }

    /**
     * Callback form of the member query. queryCloudMemberRx below builds the same request through
     * the Rx client instead.
     */
    @Override
    public void queryCloudMember(QueryCloudMemberReq queryCloudMemberReq, Callback<QueryCloudMemberRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryCloudMember(queryCloudMemberReq).enqueue(callback);
    }

    /**
     * Uses getRxPSBOApiClient rather than getPsboClient and returns the Observable as is, without
     * subscribeOn or observeOn. The subscriber chooses the threads, and no subscription happens
     * here.
     */
    @Override
    public Observable<QueryCloudMemberRsp> queryCloudMemberRx(QueryCloudMemberReq queryCloudMemberReq) {
        return FamilyAlbumCore.getInstance().getRxPSBOApiClient().getAlbumService().queryCloudMemberRx(queryCloudMemberReq);
    }

    /**
     * Enqueues queryCloudPhoto and returns void.
     */
    @Override
    public void queryCloudPhoto(QueryCloudPhotoReq queryCloudPhotoReq, Callback<QueryCloudPhotoRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryCloudPhoto(queryCloudPhotoReq).enqueue(callback);
    }

    /**
     * Enqueues queryCloudRegion. queryRegionContent further down is a separate content query.
     */
    @Override
    public void queryCloudRegion(QueryCloudRegionReq queryCloudRegionReq, Callback<QueryCloudRegionRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryCloudRegion(queryCloudRegionReq).enqueue(callback);
    }

    /**
     * Enqueues queryCommentDetail on the PSBO album service.
     */
    @Override
    public void queryCommentDetail(QueryCommentDetailReq queryCommentDetailReq, Callback<QueryCommentDetailRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryCommentDetail(queryCommentDetailReq).enqueue(callback);
    }

    /**
     * Enqueues queryCommentSummary with its own request and response types.
     */
    @Override
    public void queryCommentSummary(QueryCommentSummaryReq queryCommentSummaryReq, Callback<QueryCommentSummaryRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryCommentSummary(queryCommentSummaryReq).enqueue(callback);
    }

    /**
     * Takes QueryCommentsReq and answers with QueryCommentRsp, whose name is singular, unlike the
     * request's.
     */
    @Override
    public void queryComments(QueryCommentsReq queryCommentsReq, Callback<QueryCommentRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryComments(queryCommentsReq).enqueue(callback);
    }

    /**
     * Enqueues queryContentInfo. queryContentInfoCall below builds the same service call but
     * returns it unstarted.
     */
    @Override
    public void queryContentInfo(QueryContentInfoReq queryContentInfoReq, Callback<QueryContentInfoRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryContentInfo(queryContentInfoReq).enqueue(callback);
    }

    /**
     * Same service method as queryContentInfo, returned unstarted so the caller can execute it
     * synchronously or cancel it. It is not run here.
     */
    @Override
    public Call<QueryContentInfoRsp> queryContentInfoCall(QueryContentInfoReq queryContentInfoReq) {
        return FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryContentInfo(queryContentInfoReq);
    }

    /**
     * Marked deprecated, but it still enqueues the queryContentList service method.
     * queryContentListV3 takes the same QueryContentListReq and QueryContentListRsp, so moving a
     * caller over changes only the method called.
     */
    @Deprecated
    @Override
    public void queryContentList(QueryContentListReq queryContentListReq, Callback<QueryContentListRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryContentList(queryContentListReq).enqueue(callback);
    }

    /**
     * Callback form of the V3 list query. getQueryContentListV3Call builds the same service call
     * without starting it.
     */
    @Override
    public void queryContentListV3(QueryContentListReq queryContentListReq, Callback<QueryContentListRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryContentListV3(queryContentListReq).enqueue(callback);
    }

    /**
     * The repository method is queryDiffRelation, but the service method it enqueues is
     * queryDiffRelations.
     */
    @Override
    public void queryDiffRelation(QueryDiffRelationReq queryDiffRelationReq, Callback<QueryDiffRelationRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryDiffRelations(queryDiffRelationReq).enqueue(callback);
    }

    /**
     * Takes QueryDynamicInfoListReq, the same request as queryDynamicInfoList and its V2, but
     * answers with QueryDynamicContentListRsp.
     */
    @Override
    public void queryDynamicContentList(QueryDynamicInfoListReq queryDynamicInfoListReq, Callback<QueryDynamicContentListRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryDynamicContentList(queryDynamicInfoListReq).enqueue(callback);
    }

    /**
     * Enqueues queryDynamicInfoList. The V2 method below uses the same request and response types
     * with a different service method.
     */
    @Override
    public void queryDynamicInfoList(QueryDynamicInfoListReq queryDynamicInfoListReq, Callback<QueryDynamicInfoListRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryDynamicInfoList(queryDynamicInfoListReq).enqueue(callback);
    }

    /**
     * V2 of queryDynamicInfoList, with identical types and a different service method.
     */
    @Override
    public void queryDynamicInfoListV2(QueryDynamicInfoListReq queryDynamicInfoListReq, Callback<QueryDynamicInfoListRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryDynamicInfoListV2(queryDynamicInfoListReq).enqueue(callback);
    }

    /**
     * Takes a QueryAiAlbumClassReq, the request type queryAIAlbumClass uses, while
     * queryFamilyCloudNew and queryFamilyCloudRx take QueryFamilyCloudReq. All three answer with
     * QueryFamilyCloudRsp.
     */
    @Override
    public void queryFamilyCloud(QueryAiAlbumClassReq queryFamilyCloudReq, Callback<QueryFamilyCloudRsp> callback) {
        // Info-level log under tag repo_dev, written before the call is enqueued. It marks the
        // attempt, not the outcome.
        Log.i("repo_dev", "api repository queryFamilyCloud");
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryFamilyCloud(queryFamilyCloudReq).enqueue(callback);
    }

    /**
     * Same response type as queryFamilyCloud but built from QueryFamilyCloudReq and sent to the
     * queryFamilyCloudNew service method.
     */
    @Override
    public void queryFamilyCloudNew(QueryFamilyCloudReq queryFamilyCloudReq, Callback<QueryFamilyCloudRsp> callback) {
        // Logs the same text as queryFamilyCloud, so the two calls share one log message.
        Log.i("repo_dev", "api repository queryFamilyCloud");
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryFamilyCloudNew(queryFamilyCloudReq).enqueue(callback);
    }

    /**
     * Rx form using the Rx PSBO client. It returns the Observable without subscribing or choosing
     * threads.
     */
    @Override
    public Observable<QueryFamilyCloudRsp> queryFamilyCloudRx(QueryFamilyCloudReq queryFamilyCloudReq) {
        return FamilyAlbumCore.getInstance().getRxPSBOApiClient().getAlbumService().queryFamilyCloudRx(queryFamilyCloudReq);
    }

    /**
     * Enqueues queryInvitationMsg. queryInvitationMsgInfo below is a separate service method with
     * its own types.
     */
    @Override
    public void queryInvitationMsg(QueryInvitationMsgReq queryInvitationMsgReq, Callback<QueryInvitationMsgRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryInvitationMsg(queryInvitationMsgReq).enqueue(callback);
    }

    /**
     * Enqueues queryInvitationMsgInfo on the PSBO album service.
     */
    @Override
    public void queryInvitationMsgInfo(QueryInvitationMsgInfoReq queryInvitationMsgInfoReq, Callback<QueryInvitationMsgInfoRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryInvitationMsgInfo(queryInvitationMsgInfoReq).enqueue(callback);
    }

    /**
     * Enqueues queryMemberRelation and returns void.
     */
    @Override
    public void queryMemberRelation(QueryMemberRelationReq queryMemberRelationReq, Callback<QueryMemberRelationRsp> callback) {

        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryMemberRelation(queryMemberRelationReq).enqueue(callback);
    }

    /**
     * Enqueues queryMemberRights with its own request and response types.
     */
    @Override
    public void queryMemberRights(QueryMemberRightsReq queryMemberRightsReq, Callback<QueryMemberRightsRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryMemberRights(queryMemberRightsReq).enqueue(callback);
    }

    /**
     * Enqueues the merge task query, which uses core bean types like mergeAIClassTask.
     */
    @Override
    public void queryMergeTaskInfo(QueryMergeTaskInfoReq queryMergeTaskInfoReq, Callback<QueryMergeTaskInfoRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryMergeTaskInfo(queryMergeTaskInfoReq).enqueue(callback);
    }

    /**
     * Enqueues queryPhotoDir on the PSBO album service.
     */
    @Override
    public void queryPhotoDir(QueryPhotoDirReq queryPhotoDirReq, Callback<QueryPhotoDirRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryPhotoDir(queryPhotoDirReq).enqueue(callback);
    }

    /**
     * Enqueues queryPhotoMember. queryCloudMember is a separate member query.
     */
    @Override
    public void queryPhotoMember(QueryPhotoMemberReq queryPhotoMemberReq, Callback<QueryPhotoMemberRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryPhotoMember(queryPhotoMemberReq).enqueue(callback);
    }

    /**
     * Enqueues queryPhotoMemberCntLimit. Any limit it returns is read from the callback's body;
     * nothing here enforces it.
     */
    @Override
    public void queryPhotoMemberCntLimit(QueryPhotoMemberCntLimitReq queryPhotoMemberCntLimitReq, Callback<QueryPhotoMemberCntLimitRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryPhotoMemberCntLimit(queryPhotoMemberCntLimitReq).enqueue(callback);
    }

    /**
     * Callback form of the recommendation query. queryRecommendRx below returns an Observable from
     * the Rx client instead.
     */
    @Override
    public void queryRecommend(QueryRecommendReq queryRecommendReq, Callback<QueryRecommendRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryRecommend(queryRecommendReq).enqueue(callback);
    }

    /**
     * Returns the Rx client's Observable unsubscribed and without thread settings. The caller's
     * subscription starts the work.
     */
    @Override
    public Observable<QueryRecommendRsp> queryRecommendRx(QueryRecommendReq queryRecommendReq) {
        return FamilyAlbumCore.getInstance().getRxPSBOApiClient().getAlbumService().queryRecommendRx(queryRecommendReq);
    }

    /**
     * Enqueues queryRegionContent on the PSBO album service.
     */
    @Override
    public void queryRegionContent(QueryRegionContentReq queryRegionContentReq, Callback<QueryRegionContentRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryRegionContent(queryRegionContentReq).enqueue(callback);
    }

    /**
     * Enqueues queryRequestList. Items from it are acted on through acceptOrRejectRequest or
     * dealRequestMsg, which are separate requests.
     */
    @Override
    public void queryRequestList(QueryRequestListReq queryRequestListReq, Callback<QueryRequestListRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryRequestList(queryRequestListReq).enqueue(callback);
    }

    /**
     * Enqueues queryShareInfo with its own request and response types.
     */
    @Override
    public void queryShareInfo(QueryShareInfoReq queryShareInfoReq, Callback<QueryShareInfoRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryShareInfo(queryShareInfoReq).enqueue(callback);
    }

    /**
     * Enqueues queryTemplateContent. queryTimeTemplate below is a separate service method.
     */
    @Override
    public void queryTemplateContent(QueryTemplateContentReq queryTemplateContentReq, Callback<QueryTemplateContentRsp> callback) {

        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryTemplateContent(queryTemplateContentReq).enqueue(callback);
    }

    /**
     * Enqueues queryThingsClass on the PSBO album service.
     */
    @Override
    public void queryThingsClass(QueryThingsClassReq queryThingsClassReq, Callback<QueryThingsClassRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryThingsClass(queryThingsClassReq).enqueue(callback);
    }

    /**
     * Enqueues queryThingsContent, the content counterpart of queryThingsClass, with its own
     * types.
     */
    @Override
    public void queryThingsContent(QueryThingsContentReq queryThingsContentReq, Callback<QueryThingsContentRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryThingsContent(queryThingsContentReq).enqueue(callback);
    }

    /**
     * Enqueues queryTimeTemplate and returns void.
     */
    @Override
    public void queryTimeTemplate(QueryTimeTemplateReq queryTimeTemplateReq, Callback<QueryTimeTemplateRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryTimeTemplate(queryTimeTemplateReq).enqueue(callback);
    }

    /**
     * Enqueues queryUserBenefits. It is distinct from queryAvailableBenefit above.
     */
    @Override
    public void queryUserBenefits(QueryUserBenefitsReq queryUserBenefitsReq, Callback<QueryUserBenefitsRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryUserBenefits(queryUserBenefitsReq).enqueue(callback);
    }

    /**
     * Enqueues queryVoteDetail. votePhoto near the end is the separate write call.
     */
    @Override
    public void queryVoteDetail(QueryVoteDetailReq queryVoteDetailReq, Callback<QueryVoteDetailRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryVoteDetail(queryVoteDetailReq).enqueue(callback);
    }

    /**
     * Enqueues queryVoteSummary with its own request and response types.
     */
    @Override
    public void queryVoteSummary(QueryVoteSummaryReq queryVoteSummaryReq, Callback<QueryVoteSummaryRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .queryVoteSummary(queryVoteSummaryReq).enqueue(callback);
    }

    /**
     * Enqueues the quit request. deleteFamilyCloud is a separate service method and request type.
     */
    @Override
    public void quitFamilyCloud(QuitFamilyCloudReq quitFamilyCloudReq, Callback<QuitFamilyCloudRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .quitFamilyCloud(quitFamilyCloudReq).enqueue(callback);
    }

    /**
     * Enqueues setUserInfo. Any refreshed data has to be fetched again with getUserInfo or read
     * from this reply in the callback.
     */
    @Override
    public void setUserInfo(SetUserInfoReq setUserInfoReq, Callback<SetUserInfoRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .setUserInfo(setUserInfoReq).enqueue(callback);
    }

    /**
     * Returns the unstarted ESBO Call for this image search. It is separate from
     * cloudSpecifiedCriteriaImgSearch, which has different request and response types.
     */
    @Override
    public Call<SpecifiedCriteriaImgSearchRsp> specifiedCriteriaImgSearch(SpecifiedCriteriaImgSearchReq specifiedCriteriaImgSearchReq) {
        return FamilyAlbumCore.getInstance().getEsboClient().getAlbumService().specifiedCriteriaImgSearch(specifiedCriteriaImgSearchReq);
    }

    /**
     * Unstarted ESBO Call for the specified-criteria search. The caller runs it once.
     */
    @Override
    public Call<SpecifiedCriteriaSearchRsp> specifiedCriteriaSearch(SpecifiedCriteriaSearchReq specifiedCriteriaSearchReq) {
        return FamilyAlbumCore.getInstance().getEsboClient().getAlbumService().specifiedCriteriaSearch(specifiedCriteriaSearchReq);
    }

    /**
     * Synchronous, with the same contract as getFileUpLoadURL. It blocks the calling thread,
     * returns null after an IOException, and returns a Response with a null body on an HTTP error,
     * so both cases must be checked.
     */
    @Override
    public Response<SyncUploadTaskInfoRsp> syncUploadInfo(SyncUploadTaskInfoReq syncUploadTaskInfoReq) {
        try {
            return FamilyAlbumCore.getInstance().getPsboClient().getAlbumService().syncUploadInfo(syncUploadTaskInfoReq).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when execute threw an IOException.
        return null;
    }

    /**
     * Returns the unstarted ESBO tag image search Call.
     */
    @Override
    public Call<TagImgSearchRsp> tagImgSearch(TagImgSearchReq tagImgSearchReq) {
        return FamilyAlbumCore.getInstance().getEsboClient().getAlbumService().tagImgSearch(tagImgSearchReq);
    }

    /**
     * Builds the ESBO tag search Call without running it. The caller executes or enqueues it once.
     */
    @Override
    public Call<TagSearchRsp> tagSearch(TagSearchReq tagSearchReq) {
        return FamilyAlbumCore.getInstance().getEsboClient().getAlbumService().tagSearch(tagSearchReq);
    }

    /**
     * Enqueues the third-party login and returns. The result is seen only in the callback.
     */
    @Override
    public void thirdLogin(ThirdLoginReq thirdLoginReq, Callback<ThirdLoginRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService().thirdLogin(thirdLoginReq).enqueue(callback);
    }

    /**
     * Enqueues topAIClass, using core bean types like the other AI class calls.
     */
    @Override
    public void topAIClass(TopAIClassReq topAIClassReq, Callback<TopAIClassRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .topAIClass(topAIClassReq).enqueue(callback);
    }

    /**
     * Shares ModifyContentInfoRsp with modifyContentInfo but takes UpdateContentInfoReq and calls
     * the updateContentInfo service method.
     */
    @Override
    public void updateContentInfo(UpdateContentInfoReq updateContentInfoReq, Callback<ModifyContentInfoRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .updateContentInfo(updateContentInfoReq).enqueue(callback);
    }

    /**
     * Enqueues the log content upload on the PSBO album service.
     */
    @Override
    public void uploadLogContent(UploadLogContentReq uploadLogContentReq, Callback<UploadLogContentRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .uploadLogContent(uploadLogContentReq).enqueue(callback);
    }

    /**
     * Enqueues verifyDyncPassword. commonLogin accepts the same request type but calls another
     * service method and returns CommonLoginRsp.
     */
    @Override
    public void verifyDyncPassword(VerifyDyncPasswordReq verifyDyncPasswordReq, Callback<VerifyDyncPasswordRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .verifyDyncPassword(verifyDyncPasswordReq).enqueue(callback);
    }

    /**
     * Enqueues votePhoto. The vote totals can be read back with queryVoteSummary or
     * queryVoteDetail.
     */
    @Override
    public void votePhoto(VotePhotoReq votePhotoReq, Callback<VotePhotoRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .votePhoto(votePhotoReq).enqueue(callback);
    }

    /**
     * Enqueues wechatInvitation with its own types. It is separate from inviteFamilyMember and
     * addPhotoMemberWithWechat.
     */
    @Override
    public void wechatInvitation(WechatInvitationReq wechatInvitationReq, Callback<WechatInvitationRsp> callback) {
        FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .wechatInvitation(wechatInvitationReq).enqueue(callback);
    }

    /**
     * Overload of the callback-based getFileWatchURLV2. It returns the same service call
     * unstarted, so the caller decides whether to execute, enqueue or cancel it.
     */
    @Override
    public Call<GetFileWatchURLRsp> getFileWatchURLV2(GetFileWatchURLReq getFileWatchURLReq) {
        return FamilyAlbumCore.getInstance().getPsboClient().getAlbumService()
                .getFileWatchURLV2(getFileWatchURLReq);
    }
}
