/*
 * Declares the client's remote calls to a service as a Retrofit interface, one method per
 * operation, with no state or logic of its own. Retrofit builds the implementation. Each method
 * sends an HTTP POST to a path relative to that instance's base URL and serializes its request
 * object as the body with whatever converter that instance uses. Most methods return the project's
 * ICommonCall wrapper, which needs a matching call adapter factory on the Retrofit builder. Five
 * return a plain retrofit2 Call, which Retrofit supports without an adapter. Callers run each
 * returned call themselves, and nothing here makes one call depend on another.
 */
package com.chinamobile.mcloud.mcsapi.psbo;

import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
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

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * When adding or changing a method, check its path string, not its name. Some names carry no
 * suffix while their path ends in V2 or V3, and queryDynamicInfoListV2 posts to
 * queryDynamicInfoListV3. Three paths are each shared by two methods with different parameter or
 * return types: copyContToPhotoDir, getUploadFileURL and queryFamilyCloud. Only queryArGift,
 * queryArList, uploadArGift and uploadEvent take a HeaderMap, so their callers must pass the extra
 * headers for each request. Confirm the return type too: confirmInvitation, inviteFamilyMember,
 * qryClusterVIP, queryInvitationMsgInfo and queryMemberRelation return a plain Call rather than
 * ICommonCall.
 */
public interface IPsboApi {
    /**
     * 同意/拒绝好友或群组的加入请求
     * @param req
     * @return
     */
    @POST("acceptOrRejectRequest")
    ICommonCall<AcceptOrRejectRequsetRsp> acceptOrRejectRequest(
            @Body AcceptOrRejectRequestReq req);

    /**
     * 邀请家庭云/首页云相册成员
     * @param req
     * @return
     */
    @POST("addCloudMember")
    ICommonCall<AddCloudMemberRsp> addCloudMember(
            @Body AddCloudMemberReq req);

    /**
     * 添加家庭博客成员
     * @param req
     * @return
     */
    @POST("addPhotoMember")
    ICommonCall<AddPhotoMemberRsp> addPhotoMember(
            @Body AddPhotoMemberReq req);

    /**
     * 微信公众号，分享家庭博客到微信朋友
     * @param req
     * @return
     */
    @POST("addPhotoMemberWithWechat")
    ICommonCall<AddPhotoMemberWithWechatRsp> addPhotoMemberWithWechat(
            @Body AddPhotoMemberWithWechatReq req);

    /**
     * 用于刷新auth_token
     * @param req
     * @return
     */
    @POST("authTokenRefresh")
    ICommonCall<AuthTokenRefreshRsp> authTokenRefresh(
            @Body AuthTokenRefreshReq req);

    /**
     * 自动登录
     * @param req
     * @return
     */
    @POST("autoLogin")
    ICommonCall<AutoLoginRsp> autoLogin(
            @Body AutoLoginReq req);

    /**
     * 取消文件批量操作任务
     * @param req
     * @return
     */
    @POST("cancelBatchOprTask")
    ICommonCall<CancelBatchOprTaskRsp> cancelBatchOprTask(
            @Body CancelBatchOprTaskReq req);

    /**
     * 查询任务状态（红点）
     * @param req
     * @return
     */
    @POST("queryRedDot")
    ICommonCall<TaskStatusRsq> checkTaskStatus(@Body TaskStatusReq req);

    /**
     * 评论/回复照片
     * @param req
     * @return
     */
    @POST("commentPhoto")
    ICommonCall<CommentPhotoRsp> commentPhoto(
            @Body CommentPhotoReq req);

    /**
     * 通用登录
     * @param req
     * @return
     */
    @POST("commonLogin")
    ICommonCall<CommonLoginRsp> commonLogin(
            @Body VerifyDyncPasswordReq req);

    /**
     * 确认加入家庭云
     * @param req
     * @return
     */
    @POST("confirmInvitation")
    Call<ConfirmInvitationRsp> confirmInvitation(
            @Body ConfirmInvitationReq req);

    /**
     * 对内容进行审批
     * @param req
     * @return
     */
    @POST("contentReview")
    ICommonCall<ContentReviewRsp> contentReview(
            @Body ContentReviewReq req);

    /**
     * 分享内容到家庭、首页相册、博客、短信、微信公众号
     * @param req
     * @return
     */
    @POST("contentShare")
    ICommonCall<ContentShareRsp> contentShare(
            @Body ContentShareReq req);

    /**
     * 复制内容目录
     * @param req
     * @return
     */
    @POST("copyContToPhotoDir")
    ICommonCall<CopyContToPhotoDirRsp> copyContToPhotoDir(
            @Body CopyContToPhotoDirReq req);

    /**
     * 从家庭/首页复制文件夹到个人目录
     * @param req
     * @return
     */
    @POST("copyContentCatalog")
    ICommonCall<CopyContentCatalogRsp> copyContentCatalog(
            @Body CopyContentCatalogReq req);

    /**
     * 复制内容到博客的目录里，
     * @param req
     * @return
     */
    @POST("copyContToPhotoDir")
    ICommonCall<CopyContentToPhotoDirRsp> copyContentToPhotoDir(
            @Body CopyContentToPhotoDirReq req);

    /**
     * 复制内容
     * @param req
     * @return
     */
    @POST("copyContents")
    ICommonCall<CopyContentsRsp> copyContents(
            @Body CopyContentsReq req);

    /**
     * 复制内容以及专辑
     * @param req
     * @return
     */
    @POST("copyContentsMCSV2")
    ICommonCall<CopyContentsMCSRsp> copyContentsMCS(
            @Body CopyContentsMCSReq req);

    /**
     * 复制内容专辑到个人目录，
     * @param req
     * @return
     */
    @POST("copyContentsToMCS")
    ICommonCall<CopyContentsToMCSRsp> copyContentsToMCS(
            @Body CopyContentsToMCSReq req);

    /**
     * 创建批量操作任务
     * @param req
     * @return 任务类型
     */
    @POST("createBatchOprTaskV2")
    ICommonCall<CreateBatchOprTaskRsp> createBatchOprTask(
            @Body CreateBatchOprTaskReq req);

    /**
     * 创建云文件夹/文件
     * @param req
     * @return
     */
    @POST("createCloudDoc")
    ICommonCall<CreateCloudDocRsq> createCloudDoc(
            @Body CreateCloudDocReq req);

    /**
     * 创建云文件夹/文件（V2接口）
     * @param req
     * @return
     */
    @POST("createCloudDocV2")
    ICommonCall<CreateCloudDocRsq> createCloudDocV2(
            @Body CreateCloudDocReq req);
    /**
     * 创建照片并指定上传路径
     * @param req
     * @return
     */
    @POST("createCloudPhoto")
    ICommonCall<CreateCloudPhotoRsp> createCloudPhoto(
            @Body CreateCloudPhotoReq req);

    /**
     * 创建家庭云
     * @param req
     * @return
     */
    @POST("createFamilyCloud")
    ICommonCall<CreateFamilyCloudRsp> createFamilyCloud(
            @Body CreateFamilyCloudReq req);

    /**
     * 创建相册
     * @param req
     * @return
     */
    @POST("createPhotoDir")
    ICommonCall<CreatePhotoDirRsp> createPhotoDir(
            @Body CreatePhotoDirReq req);

    /**
     * 对加入请求进行处理(拒绝/同意/校验)
     * @param req
     * @return
     */
    @POST("dealRequestMsg")
    ICommonCall<DealRequestMsgRsp> dealRequestMsg(
            @Body DealRequestMsgReq req);

    /**
     * 删除云文件夹或者云文件
     * @param req
     * @return
     */
    @POST("deleteCloudDoc")
    ICommonCall<DeleteCatalogRsp> deleteCloudDoc(
            @Body DeleteCatalogReq req);

    /**
     * 删除云文件夹或者云文件
     * @param req
     * @return
     */
    @POST("deleteCloudDocV2")
    ICommonCall<DeleteCatalogRsp> deleteCloudDocV2(
            @Body DeleteCatalogReq req);


    /**
     * 删除云照片成员
     * @param req
     * @return
     */
    @POST("deleteCloudMember")
    ICommonCall<DeleteCloudMemberRsp> deleteCloudMember(
            @Body DeleteCloudMemberReq req);

    /**
     * 删除云相册
     * @param req
     * @return
     */
    @POST("deleteCloudPhoto")
    ICommonCall<DeleteCloudPhotoRsp> deleteCloudPhoto(
            @Body DeleteCloudPhotoReq req);

    /**
     * 删除博客评论
     * @param req
     * @return
     */
    @POST("deleteComments")
    ICommonCall<DeleteCommentsRsp> deleteComments(
            @Body DeleteCommentsReq req);

    /**
     * 删除内容信息
     * @param req
     * @return
     */
    @POST("deleteContentInfo")
    ICommonCall<DeleteContentInfoRsp> deleteContentInfo(
            @Body DeleteContentInfoReq req);

    /**
     * 针对文件夹/文件删除家庭/首页云相册内容
     * @param req
     * @return
     */
    @POST("deleteContents")
    ICommonCall<DeleteContentsRsp> deleteContents(
            @Body DeleteContentsReq req);

    /**
     * 删除/退出家庭云
     * @param req
     * @return
     */
    @POST("deleteFamilyCloud")
    ICommonCall<DeleteFamilyCloudRsp> deleteFamilyCloud(
            @Body DeleteFamilyCloudReq req);

    /**
     * 删除/退出博客成员
     * @param req
     * @return
     */
    @POST("deleteOrQuitPhotoMember")
    ICommonCall<DeleteOrQuitPhotoMemberRsp> deleteOrQuitePhotoMember(
            @Body DeleteOrQuitPhotoMemberReq req);

    /**
     * 删除相册
     * @param req
     * @return
     */
    @POST("deletePhotoDir")
    ICommonCall<DeletePhotoDirRsp> deletePhotoDir(
            @Body DeletePhotoDirReq req);

    /**
     * 反馈
     * @param req
     * @return
     */
    @POST("feedBack")
    ICommonCall<FeedbackRsp> feedBack(
            @Body FeedbackReq req);

    /**
     * 查询文件夹下目录或者文件的信息
     * @param req
     * @return 文件夹/文件列表
     */
    @POST("getCatalogInfos")
    ICommonCall<GetCatalogInfosRsp> getCatalogInfos(
            @Body GetCatalogInfosReq req);

    /**
     * 获取个人云空间信息
     * @param req
     * @return
     */
    @POST("getDisk")
    ICommonCall<MCloudGetDiskRsp> getDisk(@Body GetDiskReq req);

    /**
     * 获取文件下载URL
     * @param req
     * @return 文件URL
     */
    @POST("getDownloadFileURL")
    ICommonCall<GetDownloadFileURLRsp> getDownloadFileUrl(
            @Body GetDownloadFileURLReq req);

    /**
     * 获取动态登陆密码
     * @param req
     * @return
     */
    @POST("getDyncPasswd")
    ICommonCall<GetDyncPasswordRsp> getDyncPassword(
            @Body GetDyncPasswordReq req);

    /**
     * 获取文件下载URL
     * @param req
     * @return 文件URL
     */
    @POST("getFileDownLoadURL")
    ICommonCall<GetFileDownloadRsp> getFileDownLoadURL(
            @Body GetFileDownloadReq req);

    /**
     * 获取文件上传URL
     * @param req
     * @return 文件URL
     */
    @POST("getFileUploadURLV3")
    ICommonCall<GetUploadFileURLRsp> getFileUpLoadURL(
            @Body GetFileUploadURLReq req);

    /**
     * 获取原画文件观看URL
     * @param req
     * @return 文件URL
     */
    @POST("getFileWatchURLV2")
    ICommonCall<GetFileWatchURLRsp> getFileWatchURLV2(
            @Body GetFileWatchURLReq req);

    /**
     * 获取个人内容
     * @param req
     * @return
     */
    @POST("getIndividualContent")
    ICommonCall<IndividualContentRsp> getIndividualContent(
            @Body IndividualContentReq req);

    /**
     * 查询服务客户端配置
     * @param req
     * @return
     */
    @POST("getServiceCfg")
    ICommonCall<SysCfgRsp> getServiceCfg(
            @Body QueryServiceCfgReq req);

    /**
     * 查询系统配置
     * @param req
     * @return
     */
    @POST("getSysCfg")
    ICommonCall<SysCfgRsp> getSysCfg(@Body QuerySysCfgReq req);

    /**
     * 获取Token
     * @param req
     * @return
     */
    @POST("getToken")
    ICommonCall<GetTokenRsp> getToken(@Body GetTokenReq req);

    /**
     * 获取上传URL
     * @param req
     * @return
     */
    @POST("getUploadFileURL")
    ICommonCall<GetUploadFileURLRsp> getUploadFileUrl(
            @Body GetUploadFileURLReq req);

    /**
     * 照片墙获取上传URL
     * @param req
     * @return
     */
    @POST("getUploadFileURL")
    ICommonCall<GetUploadFileURLRsp> getUploadFileUrlWR(
            @Body GetUploadFileURLReq req);

    /**
     * 获取用户信息
     * @param req
     * @return
     */
    @POST("getUserInfo")
    ICommonCall<GetUserInfoRsp> getUserInfo(
            @Body GetUserInfoReq req);

    /**
     * 获取原画文件观看URL
     * @param req
     * @return 文件URL
     */
    @POST("getWatchFileURL")
    ICommonCall<GetWatchFileURLRsp> getWatchFileUrl(
            @Body GetWatchFileURLReq req);

    /**
     * 隐藏家庭云电视
     * @param req
     * @return
     */
    @POST("hideFamilyCloudOnTV")
    ICommonCall<HideFamilyCloudOnTVRsp> hideFamilyCloudIOnTv(
            @Body HideFamilyCloudOnTVReq req);

    /**
     * 邀请家庭成员
     * @param req
     * @return
     */
    @POST("inviteFamilyMember")
    Call<InviteFamilyMemberRsp> inviteFamilyMember(
            @Body InviteFamilyMemberReq req);

    /**
     * 登出
     * @param req
     * @return
     */
    @POST("userLogout")
    ICommonCall<LogoutResponse> logout(@Body LogoutRequest req);

    /**
     * 修改云文件夹或者云文件信息
     * @param req
     * @return
     */
    @POST("modifyCloudDocV2")
    ICommonCall<BaseRsp> modifyCloudDoc(@Body ModifyCloudDocReq req);

    /**
     * 修改云照片成员信息
     * @param req
     * @return
     */
    @POST("modifyCloudMember")
    ICommonCall<ModifyCloudMemberRsp> modifyCloudMember(
            @Body ModifyCloudMemberReq req);

    /**
     * 修改云相册（重命名、封面更换、相册模式修改）
     * @param req
     * @return
     */
    @POST("modifyCloudPhoto")
    ICommonCall<ModifyCloudPhotoRsp> modifyCloudPhoto(
            @Body ModifyCloudPhotoReq req);

    /**
     * 修改内容信息
     * @param req
     * @return
     */
    @POST("modifyContentInfo")
    ICommonCall<ModifyContentInfoRsp> modifyContentInfo(
            @Body ModifyContentInfoReq req);

    /**
     * 修改家庭云
     * @param req
     * @return
     */
    @POST("modifyFamilyCloud")
    ICommonCall<ModifyFamilyCloudRsp> modifyFamilyCloud(
            @Body ModifyFamilyCloudReq req);

    /**
     * 修改相册
     * @param req
     * @return
     */
    @POST("modifyPhotoDir")
    ICommonCall<ModifyPhotoDirRsp> modifyPhotoDir(
            @Body ModifyPhotoDirReq req);

    /**
     * 设置相册成员权限
     * @param req
     * @return
     */
    @POST("modifyPhotoMember")
    ICommonCall<ModifyPhotoMemberRsp> modifyPhotoMember(
            @Body ModifyPhotoMemberReq req);

    /**
     * Push消息
     * @param req
     * @return
     */
    @POST("pushMessage")
    ICommonCall<PushMessageRsp> pushMessage(@Body PushMessageReq req);

    /**
     * Push消息
     * @param req
     * @return
     */
    @POST("pushMessageV2")
    ICommonCall<PushMessageRsp> pushMessageV2(@Body PushMessageReq req);

    /**
     * TV二维码登陆
     * @param req
     * @return
     */
    @POST("qrcodeLogin")
    ICommonCall<QrcodeLoginRsp> qrcodeLogin(
            @Body QrcodeLoginReq req);

    /**
     * 针对关怀亲人和关怀亲人vip状态的查询的服务
     * @param req
     * @return
     */
    @POST("qryClusterVIP")
    Call<QryClusterVIPRsp> qryClusterVIP(@Body QryClusterVIPReq req);


    /**
     * 查询AI相册
     * @param queryAiAlbumReq
     * @return
     */
    @POST("queryAIAlbum")
    ICommonCall<QueryAiAlbumRsp> queryAIAlbum(@Body QueryAiAlbumReq queryAiAlbumReq);

    /**
     * 查询AI相册分类
     * @param queryAiAlbumClassReq
     * @return
     */
    @POST("queryAIAlbumClass")
    ICommonCall<QueryAiAlbumClassRsp> queryAIAlbumClass(@Body QueryAiAlbumClassReq queryAiAlbumClassReq);


    /**
     * 拉去好友奖励配置
     * @return
     */
    @POST("queryArGift")
    ICommonCall<QueryArGiftsRsp> queryArGift(@HeaderMap Map<String, String> headers,@Body QueryArGiftsReq queryArGiftsReq);

    /**
     * 拉取领取记录列表
     * @param headers
     * @param queryArListReq
     * @return
     */
    @POST("queryArList")
    ICommonCall<QueryArListRsp> queryArList(@HeaderMap Map<String, String> headers,@Body QueryArListReq queryArListReq);

    /**
     * 查询用户可用的活动权益详情
     * @param queryAvailableBenefitReq
     * @return
     */
    @POST("queryAvailableBenefit")
    ICommonCall<QueryAvailableBenefitRsp> queryAvailableBenefit(@Body QueryAvailableBenefitReq queryAvailableBenefitReq);

    /**
     * 查询文件批量操作任务详情
     * @param req
     * @return
     */
    @POST("queryBatchOprTaskDetailV2")
    ICommonCall<QueryBatchOprTaskDetailRsp> queryBatchOprTaskDetail(@Body QueryBatchOprTaskDetailReq req);

    /**
     * 查询用户所在城市代码
     * @param req
     * @return
     */
    @POST("queryCloudCity")
    ICommonCall<QueryCloudCityRsp> queryCloudCity(@Body QueryCloudCityReq req);

    /**
     * 查询云相册成员
     * @param req
     * @return
     */
    @POST("queryCloudMemberV3")
    ICommonCall<QueryCloudMemberRsp> queryCloudMember(
            @Body QueryCloudMemberReq req);

    /**
     * 查询云相册
     * @param req
     * @return
     */
    @POST("queryCloudPhoto")
    ICommonCall<QueryCloudPhotoRsp> queryCloudPhoto(
            @Body QueryCloudPhotoReq req);

    /**
     * 根据云空间ID查询城市代码
     * @param req
     * @return
     */
    @POST("queryCloudRegion")
    ICommonCall<QueryCloudRegionRsp> queryCloudRegion(
            @Body QueryCloudRegionReq req);

    /**
     * 查询评论详情
     * @param req
     * @return
     */
    @POST("queryCommentDetail")
    ICommonCall<QueryCommentDetailRsp> queryCommentDetail(
            @Body QueryCommentDetailReq req);

    /**
     * 查询评论内容信息
     * @param req
     * @return
     */
    @POST("queryCommentSummary")
    ICommonCall<QueryCommentSummaryRsp> queryCommentSummary(
            @Body QueryCommentSummaryReq req);

    /**
     * 查询评论
     * @param req
     * @return
     */
    @POST("queryComments")
    ICommonCall<QueryCommentRsp> queryComments(
            @Body QueryCommentsReq req);

    /**
     * 查询内容详情
     * @param req
     * @return
     */
    @POST("queryContentInfo")
    ICommonCall<QueryContentInfoRsp> queryContentInfo(
            @Body QueryContentInfoReq req);

    /**
     * 查询文件夹下内容列表
     * @param req
     * @return 内容列表
     */
    @POST("queryContentList")
    ICommonCall<QueryContentListRsp> queryContentList(
            @Body QueryContentListReq req);

    /**
     * 查询文件夹下内容列表
     * @param req
     * @return 内容列表
     */
    @POST("queryContentListV3")
    ICommonCall<QueryContentListRsp> queryContentListV3(
            @Body QueryContentListReq req);

    /**
     * 查询对象间层级等关系
     * @param req
     * @return
     */
    @POST("queryDiffRelation")
    ICommonCall<QueryDiffRelationRsp> queryDiffRelations(
            @Body QueryDiffRelationReq req);

    /**
     * 查询最新内容
     * @param req
     * @return
     */
    @POST("queryDynamicContentListV2")
    ICommonCall<QueryDynamicContentListRsp> queryDynamicContentList(
            @Body QueryDynamicInfoListReq req);

    /**
     * 查询家庭圈动态列表
     * @param req
     * @return
     */
    @POST("queryDynamicInfoList")
    ICommonCall<QueryDynamicInfoListRsp> queryDynamicInfoList(
            @Body QueryDynamicInfoListReq req);

    /**
     * 查询家庭圈动态列表
     * @param req
     * @return
     */
    @POST("queryDynamicInfoListV3")
    ICommonCall<QueryDynamicInfoListRsp> queryDynamicInfoListV2(
            @Body QueryDynamicInfoListReq req);

    /**
     * 查询家庭云列表
     * @param req
     * @return
     */
    @POST("queryFamilyCloud")
    ICommonCall<QueryFamilyCloudRsp> queryFamilyCloud(@Body QueryAiAlbumClassReq req);

    /**
     * 查询家庭云
     * @param req
     * @return
     */
    @POST("queryFamilyCloud")
    ICommonCall<QueryFamilyCloudRsp> queryFamilyCloudNew(
            @Body QueryFamilyCloudReq req);

    /**
     * 查询消息列表
     * @param req
     * @return
     */
    @POST("queryInvitationMsg")
    ICommonCall<QueryInvitationMsgRsp> queryInvitationMsg(
            @Body QueryInvitationMsgReq req);

    /**
     * 查询邀请信息
     * @param req
     * @return
     */
    @POST("queryInvitationMsgInfoV2")
    Call<QueryInvitationMsgInfoRsp> queryInvitationMsgInfo(
            @Body QueryInvitationMsgInfoReq req);

    /**
     * 查询成员关系
     * @param req
     * @return
     */
    @POST("queryMemberRelation")
    Call<QueryMemberRelationRsp> queryMemberRelation(
            @Body QueryMemberRelationReq req);

    /**
     * 查询成员权限
     * @param req
     * @return
     */
    @POST("testQueryMemberRights")
    ICommonCall<QueryMemberRightsRsp> queryMemberRights(
            @Body QueryMemberRightsReq req);

    /**
     * 查询相册
     * @param req
     * @return
     */
    @POST("queryPhotoDir")
    ICommonCall<QueryPhotoDirRsp> queryPhotoDir(
            @Body QueryPhotoDirReq req);

    /**
     * 查询相册成员接口
     * @param req
     * @return
     */
    @POST("queryPhotoMember")
    ICommonCall<QueryPhotoMemberRsp> queryPhotoMember(
            @Body QueryPhotoMemberReq req);

    /**
     * 查询相册是否能够添加更多成员接口
     * @param req
     * @return
     */
    @POST("queryPhotoMemberCntLimit")
    ICommonCall<QueryPhotoMemberCntLimitRsp> queryPhotoMemberCntLimit(
            @Body QueryPhotoMemberCntLimitReq req);

    /**
     * 查询推荐信息
     * @param req
     * @return
     */
    @POST("queryRecommendV2")
    ICommonCall<QueryRecommendRsp> queryRecommend(
            @Body QueryRecommendReq req);

    /**
     * 获取区间内的内容列表
     * @param req
     * @return
     */
    @POST("queryRegionContent")
    ICommonCall<QueryRegionContentRsp> queryRegionContent(
            @Body QueryRegionContentReq req);

    /**
     * 查询请求列表
     * @param req
     * @return
     */
    @POST("queryRequestList")
    ICommonCall<QueryRequestListRsp> queryRequestList(
            @Body QueryRequestListReq req);

    /**
     * 查询发送消息类型及其相关数据
     * @param req
     * @return
     */
    @POST("queryShareInfo")
    ICommonCall<QueryShareInfoRsp> queryShareInfo(
            @Body QueryShareInfoReq req);

    /**
     * 查询模板内容详情
     * @param req
     * @return
     */
    @POST("queryTemplateContent")
    ICommonCall<QueryTemplateContentRsp> queryTemplateContent(
            @Body QueryTemplateContentReq req);

    /**
     * queryThingsClass
     * @param req
     * @return
     */
    @POST("queryThingsClass")
    ICommonCall<QueryThingsClassRsp> queryThingsClass(
            @Body QueryThingsClassReq req);

    /**
     * queryThingsContent
     * @param req
     * @return
     */
    @POST("queryThingsContent")
    ICommonCall<QueryThingsContentRsp> queryThingsContent(
            @Body QueryThingsContentReq req);

    /**
     * 查询时光轴模板
     * @param req
     * @return
     */
    @POST("queryTimeTemplate")
    ICommonCall<QueryTimeTemplateRsp> queryTimeTemplate(
            @Body QueryTimeTemplateReq req);

    /**
     * 查询用户的权益详情
     * @param req
     * @return
     */
    @POST("queryUserBenefits")
    ICommonCall<QueryUserBenefitsRsp> queryUserBenefits(
            @Body QueryUserBenefitsReq req);

    /**
     * 查询投票详情
     * @param req
     * @return
     */
    @POST("queryVoteDetail")
    ICommonCall<QueryVoteDetailRsp> queryVoteDetail(
            @Body QueryVoteDetailReq req);

    /**
     * 查询投票/新闻信息
     * @param req
     * @return
     */
    @POST("queryVoteSummary")
    ICommonCall<QueryVoteSummaryRsp> queryVoteSummary(
            @Body QueryVoteSummaryReq req);

    /**
     * 退订家庭云
     * @param req
     * @return
     */
    @POST("quitFamilyCloud")
    ICommonCall<QuitFamilyCloudRsp> quitFamilyCloud(
            @Body QuitFamilyCloudReq req);

    /**
     * 产品注册
     * @param req
     * @return
     */
    @POST("register")
    ICommonCall<RegisterRsp> register(@Body RegisterReq req);

    /**
     * SetUserInfo
     * @param req
     * @return
     */
    @POST("setUserInfo")
    ICommonCall<SetUserInfoRsp> setUserInfo(
            @Body SetUserInfoReq req);

    /**
     * 同步上传照片信息
     * @param req
     * @return
     */
    @POST("getSyncUploadTaskInfo")
    ICommonCall<SyncUploadTaskInfoRsp> syncUploadInfo(
            @Body SyncUploadTaskInfoReq req);

    /**
     * 第三方登陆
     * @param req
     * @return
     */
    @POST("thirdLogin")
    ICommonCall<ThirdLoginRsp> thirdLogin(
            @Body ThirdLoginReq req);

    /**
     * 分享(复制)上报关爱亲人新用户
     * @param req
     * @return
     */
    @POST("uploadArGift")
    ICommonCall<UploadArGiftRsp> uploadArGift(@HeaderMap Map<String, String> headers,@Body UploadArGiftReq req);

    /**
     * 上报关爱亲人浏览记录
     * @param req
     * @return
     */
    @POST("uploadEvent")
    ICommonCall<UploadEventRsp> uploadEvent(@HeaderMap Map<String, String> headers,@Body UploadEventReq req);

    /**
     * UploadLogContent
     * @param req
     * @return
     */
    @POST("uploadLogContent")
    ICommonCall<UploadLogContentRsp> uploadLogContent(
            @Body UploadLogContentReq req);

    /**
     * 验证动态登陆密码
     * @param req
     * @return
     */
    @POST("verifyDyncPasswd")
    ICommonCall<VerifyDyncPasswordRsp> verifyDyncPassword(
            @Body VerifyDyncPasswordReq req);

    /**
     * 给相册/照片打分
     * @param req
     * @return
     */
    @POST("votePhoto")
    ICommonCall<VotePhotoRsp> votePhoto(
            @Body VotePhotoReq req);

    /**
     * 微信邀请
     * @param req
     * @return
     */
    @POST("wechatInvitation")
    ICommonCall<WechatInvitationRsp> wechatInvitation(
            @Body WechatInvitationReq req);
}
