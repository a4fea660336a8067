/*
 * Declares the client-side HTTP contract for a set of endpoints under /isbo/openApi, covering
 * groups, group catalogs and content, dynamics, members, messages, reminders, membership benefits,
 * cloud change tasks and system configuration. Retrofit builds an implementation of the interface
 * at run time. Each method call serializes its single @Body argument with the configured
 * converter, sends it as a POST to the annotated path, and wraps the exchange in an ICommonCall
 * typed to the response class. The interface holds no state, and no method here depends on
 * another, so the interface imposes no call order. The endpoint is chosen only by the annotation,
 * which is why several method names differ from their paths.
 */
package com.chinamobile.mcloud.mcsapi.isbo;

import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.isbo.group.CreateGroupV2Req;
import com.chinamobile.mcloud.mcsapi.isbo.group.CreateGroupV2Rsp;
import com.chinamobile.mcloud.mcsapi.isbo.group.DeleteGroupReq;
import com.chinamobile.mcloud.mcsapi.isbo.group.DeleteGroupRsp;
import com.chinamobile.mcloud.mcsapi.isbo.group.QueryGroupV2Req;
import com.chinamobile.mcloud.mcsapi.isbo.group.QueryGroupV2Rsp;
import com.chinamobile.mcloud.mcsapi.isbo.group.UpdateGroupV2Req;
import com.chinamobile.mcloud.mcsapi.isbo.group.UpdateGroupV2Rsp;
import com.chinamobile.mcloud.mcsapi.isbo.groupcatalog.CreateGroupCatalogInput;
import com.chinamobile.mcloud.mcsapi.isbo.groupcatalog.CreateGroupCatalogOutput;
import com.chinamobile.mcloud.mcsapi.isbo.groupcatalog.DeleteGroupCatalogContentReq;
import com.chinamobile.mcloud.mcsapi.isbo.groupcatalog.DeleteGroupCatalogContentRsp;
import com.chinamobile.mcloud.mcsapi.isbo.groupcatalog.ModifyGroupCatalogReq;
import com.chinamobile.mcloud.mcsapi.isbo.groupcatalog.ModifyGroupCatalogRsp;
import com.chinamobile.mcloud.mcsapi.isbo.groupcatalog.MoveGroupContentCatalogReq;
import com.chinamobile.mcloud.mcsapi.isbo.groupcatalog.MoveGroupContentCatalogRsp;
import com.chinamobile.mcloud.mcsapi.isbo.groupcontent.CopyConsToProCatalogReq;
import com.chinamobile.mcloud.mcsapi.isbo.groupcontent.CopyConsToProCatalogRsp;
import com.chinamobile.mcloud.mcsapi.isbo.groupcontent.GetGroupFileDownLoadURLReq;
import com.chinamobile.mcloud.mcsapi.isbo.groupcontent.GetGroupFileDownLoadURLRsp;
import com.chinamobile.mcloud.mcsapi.isbo.groupcontent.GetGroupFileWatchURLReq;
import com.chinamobile.mcloud.mcsapi.isbo.groupcontent.GetGroupWatchURLRsp;
import com.chinamobile.mcloud.mcsapi.isbo.groupcontent.QueryGroupContentListReq;
import com.chinamobile.mcloud.mcsapi.isbo.groupcontent.QueryGroupContentListRsp;
import com.chinamobile.mcloud.mcsapi.isbo.groupcontent.SyncGroupShareUploadTaskInfoInput;
import com.chinamobile.mcloud.mcsapi.isbo.groupcontent.SyncGroupShareUploadTaskInfoOutput;
import com.chinamobile.mcloud.mcsapi.isbo.groupcontent.UploadConsToGroCatalogReq;
import com.chinamobile.mcloud.mcsapi.isbo.groupcontent.UploadConsToGroCatalogRsp;
import com.chinamobile.mcloud.mcsapi.isbo.groupdynamic.CreateUserDynamicInfoReq;
import com.chinamobile.mcloud.mcsapi.isbo.groupdynamic.CreateUserDynamicInfoRsp;
import com.chinamobile.mcloud.mcsapi.isbo.groupdynamic.QueryDynamicContentInfoReq;
import com.chinamobile.mcloud.mcsapi.isbo.groupdynamic.QueryDynamicContentInfoRsp;
import com.chinamobile.mcloud.mcsapi.isbo.groupdynamic.QueryGroupLatestDynamicUserReq;
import com.chinamobile.mcloud.mcsapi.isbo.groupdynamic.QueryGroupLatestDynamicUserRsp;
import com.chinamobile.mcloud.mcsapi.isbo.groupdynamic.QueryGroupLatestFlagReq;
import com.chinamobile.mcloud.mcsapi.isbo.groupdynamic.QueryGroupLatestFlagRsp;
import com.chinamobile.mcloud.mcsapi.isbo.groupdynamic.QueryUserDynamicInfoReq;
import com.chinamobile.mcloud.mcsapi.isbo.groupdynamic.QueryUserDynamicInfoRsp;
import com.chinamobile.mcloud.mcsapi.isbo.groupdynamic.UpdateGroupLatestReadStatusReq;
import com.chinamobile.mcloud.mcsapi.isbo.groupdynamic.UpdateGroupLatestReadStatusRsp;
import com.chinamobile.mcloud.mcsapi.isbo.groupmember.AuditMemberInput;
import com.chinamobile.mcloud.mcsapi.isbo.groupmember.AuditMemberOutput;
import com.chinamobile.mcloud.mcsapi.isbo.groupmember.BatchSetMemberRoleReq;
import com.chinamobile.mcloud.mcsapi.isbo.groupmember.ConfirmAddMemberReq;
import com.chinamobile.mcloud.mcsapi.isbo.groupmember.ConfirmAddMemberRsp;
import com.chinamobile.mcloud.mcsapi.isbo.groupmember.DeleteMembersReq;
import com.chinamobile.mcloud.mcsapi.isbo.groupmember.DeleteMembersRsp;
import com.chinamobile.mcloud.mcsapi.isbo.groupmember.GenerateInvitationUrlReq;
import com.chinamobile.mcloud.mcsapi.isbo.groupmember.GenerateInvitationUrlRsp;
import com.chinamobile.mcloud.mcsapi.isbo.groupmember.InviteMembersReq;
import com.chinamobile.mcloud.mcsapi.isbo.groupmember.InviteMembersRsp;
import com.chinamobile.mcloud.mcsapi.isbo.groupmember.QueryGroupRoleListReq;
import com.chinamobile.mcloud.mcsapi.isbo.groupmember.QueryGroupRoleListRsp;
import com.chinamobile.mcloud.mcsapi.isbo.groupmember.QueryGroupRoleStatReq;
import com.chinamobile.mcloud.mcsapi.isbo.groupmember.QueryGroupRoleStatRsp;
import com.chinamobile.mcloud.mcsapi.isbo.groupmember.QueryInviteInfoReq;
import com.chinamobile.mcloud.mcsapi.isbo.groupmember.QueryInviteInfoRsp;
import com.chinamobile.mcloud.mcsapi.isbo.groupmember.QueryMembersV2Req;
import com.chinamobile.mcloud.mcsapi.isbo.groupmember.QueryMembersV2Rsp;
import com.chinamobile.mcloud.mcsapi.isbo.groupmember.UpdateMemberReq;
import com.chinamobile.mcloud.mcsapi.isbo.groupmember.UpdateMemberRsp;
import com.chinamobile.mcloud.mcsapi.isbo.groupmember.UpdateMemberV2Rsp;
import com.chinamobile.mcloud.mcsapi.isbo.groupmessage.QueryMessageCntInput;
import com.chinamobile.mcloud.mcsapi.isbo.groupmessage.QueryMessageCntOutput;
import com.chinamobile.mcloud.mcsapi.isbo.groupmessage.QueryUserGroupMessageV2Req;
import com.chinamobile.mcloud.mcsapi.isbo.groupmessage.QueryUserGroupMessageV2Rsp;
import com.chinamobile.mcloud.mcsapi.isbo.groupmessage.UpdateGroupMessageReadStatusReq;
import com.chinamobile.mcloud.mcsapi.isbo.groupmessage.UpdateGroupMessageReadStatusRsp;
import com.chinamobile.mcloud.mcsapi.isbo.groupreminder.QueryUserGroupRemindReq;
import com.chinamobile.mcloud.mcsapi.isbo.groupreminder.QueryUserGroupRemindRsp;
import com.chinamobile.mcloud.mcsapi.isbo.icloudchange.QryCloudChangDetailTaskReq;
import com.chinamobile.mcloud.mcsapi.isbo.icloudchange.QryCloudChangDetailTaskRsp;
import com.chinamobile.mcloud.mcsapi.isbo.icloudchange.QryCloudChangTaskReq;
import com.chinamobile.mcloud.mcsapi.isbo.icloudchange.QryCloudChangTaskRsp;
import com.chinamobile.mcloud.mcsapi.isbo.icloudchange.SetCloudChangTaskReq;
import com.chinamobile.mcloud.mcsapi.isbo.icloudchange.SetCloudChangTaskRsp;
import com.chinamobile.mcloud.mcsapi.isbo.membership.QueryAvailableBenefitInput;
import com.chinamobile.mcloud.mcsapi.isbo.membership.QueryAvailableBenefitOutput;
import com.chinamobile.mcloud.mcsapi.isbo.membership.QueryMbBenefitInfoInput;
import com.chinamobile.mcloud.mcsapi.isbo.membership.QueryMbBenefitInfoOutput;
import com.chinamobile.mcloud.mcsapi.isbo.membership.QueryUserBenefitsInput;
import com.chinamobile.mcloud.mcsapi.isbo.membership.QueryUserBenefitsOutput;
import com.chinamobile.mcloud.mcsapi.isbo.serviceconfig.GetSysCfgReq;
import com.chinamobile.mcloud.mcsapi.isbo.serviceconfig.GetSysCfgRsp;
import com.chinamobile.mcloud.mcsapi.ose.upload.GroupShareUploadFristRsqInput;
import com.chinamobile.mcloud.mcsapi.ose.upload.PcUploadFileRequestOutput;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every method returns ICommonCall rather than Retrofit's own Call, so the Retrofit instance that
 * creates this interface needs a call adapter factory that handles that type; without one,
 * Retrofit rejects each method with an IllegalArgumentException when it builds it. Every path
 * starts with a slash, so Retrofit resolves it against the host of the base URL and drops any path
 * the base URL has: with a base path of /api/, getSysCfg still posts to /isbo/openApi/getSysCfg.
 */
public interface IIsboApi {

    /**
     * The method name drops the V2 suffix that the path and both message types carry. Renaming the
     * method leaves the request unchanged, while editing the annotation moves the call to another
     * endpoint.
     */
    @POST("/isbo/openApi/queryUserGroupMessageV2")
    ICommonCall<QueryUserGroupMessageV2Rsp> queryUserGroupMessage(@Body QueryUserGroupMessageV2Req body);

    @POST("/isbo/openApi/deletMembers")
    ICommonCall<DeleteMembersRsp> deletMembers(@Body DeleteMembersReq body);

    /**
     * Input/Output and Req/Rsp are two naming styles for the same role; Retrofit treats both alike
     * and only needs the converter to handle the class.
     */
    @POST("/isbo/openApi/createGroupCatalog")
    ICommonCall<CreateGroupCatalogOutput> createGroupCatalog(@Body CreateGroupCatalogInput body);

    @POST("/isbo/openApi/deleteGroupCatalogContent")
    ICommonCall<DeleteGroupCatalogContentRsp> deleteGroupCatalogContent(@Body DeleteGroupCatalogContentReq body);

    @POST("/isbo/openApi/updateGroupMessageReadStatus")
    ICommonCall<UpdateGroupMessageReadStatusRsp> updateGroupMessageReadStatus(@Body UpdateGroupMessageReadStatusReq body);

    /**
     * The method and path carry V2 while the request and response classes do not, so the class
     * names do not indicate which endpoint version they are sent to.
     */
    @POST("/isbo/openApi/generateInvitationUrlV2")
    ICommonCall<GenerateInvitationUrlRsp> generateInvitationUrlV2(@Body GenerateInvitationUrlReq body);

    @POST("/isbo/openApi/getGroupFileDownLoadURL")
    ICommonCall<GetGroupFileDownLoadURLRsp> getGroupFileDownLoadURL(@Body GetGroupFileDownLoadURLReq body);

    /**
     * The request class name omits the Sms that appears in the path, so the path alone determines
     * which endpoint receives the request.
     */
    @POST("/isbo/openApi/inviteMembersBySms")
    ICommonCall<InviteMembersRsp> inviteMembersBySms(@Body InviteMembersReq body);

    @POST("/isbo/openApi/queryDynamicContentInfo")
    ICommonCall<QueryDynamicContentInfoRsp> queryDynamicContentInfo(@Body QueryDynamicContentInfoReq body);

    /**
     * Together with queryGroupV2 and createGroupV2, this method uses the V2 group classes; a field
     * added to one of those classes only reaches the endpoint whose method declares it.
     */
    @POST("/isbo/openApi/updateGroupV2")
    ICommonCall<UpdateGroupV2Rsp> updateGroupV2(@Body UpdateGroupV2Req body);

    @POST("/isbo/openApi/queryInviteInfoV2")
    ICommonCall<QueryInviteInfoRsp> queryInviteInfoV2(@Body QueryInviteInfoReq body);

    @POST("/isbo/openApi/createUserDynamicInfo")
    ICommonCall<CreateUserDynamicInfoRsp> createUserDynamicInfo(@Body CreateUserDynamicInfoReq body);

    @POST("/isbo/openApi/queryUserDynamicInfo")
    ICommonCall<QueryUserDynamicInfoRsp> queryUserDynamicInfo(@Body QueryUserDynamicInfoReq body);

    @POST("/isbo/openApi/queryGroupContentList")
    ICommonCall<QueryGroupContentListRsp> queryGroupContentList(@Body QueryGroupContentListReq body);

    /**
     * The path and method end in V2, but the request and response classes do not.
     */
    @POST("/isbo/openApi/confirmAddMemberV2")
    ICommonCall<ConfirmAddMemberRsp> confirmAddMemberV2(@Body ConfirmAddMemberReq body);

    @POST("/isbo/openApi/queryGroupV2")
    ICommonCall<QueryGroupV2Rsp> queryGroupV2(@Body QueryGroupV2Req body);

    @POST("/isbo/openApi/copyConsToProCatalog")
    ICommonCall<CopyConsToProCatalogRsp> copyConsToProCatalog(@Body CopyConsToProCatalogReq body);

    @POST("/isbo/openApi/modifyGroupCatalog")
    ICommonCall<ModifyGroupCatalogRsp> modifyGroupCatalog(@Body ModifyGroupCatalogReq body);

    @POST("/isbo/openApi/createGroupV2")
    ICommonCall<CreateGroupV2Rsp> createGroupV2(@Body CreateGroupV2Req body);

    @POST("/isbo/openApi/updateMember")
    ICommonCall<UpdateMemberRsp> updateMember(@Body UpdateMemberReq body);

    /**
     * The response is decoded into UpdateMemberV2Rsp, while updateMember decodes into
     * UpdateMemberRsp. A change to either class affects only the method that declares it.
     */
    @POST("/isbo/openApi/batchSetMemberRole")
    ICommonCall<UpdateMemberV2Rsp> batchSetMemberRole(@Body BatchSetMemberRoleReq body);

    @POST("/isbo/openApi/uploadConsToGroCatalog")
    ICommonCall<UploadConsToGroCatalogRsp> uploadConsToGroCatalog(@Body UploadConsToGroCatalogReq body);

    @POST("/isbo/openApi/updateGroupLatestReadStatus")
    ICommonCall<UpdateGroupLatestReadStatusRsp> updateGroupLatestReadStatus(@Body UpdateGroupLatestReadStatusReq body);

    @POST("/isbo/openApi/queryGroupLatestFlag")
    ICommonCall<QueryGroupLatestFlagRsp> queryGroupLatestFlag(@Body QueryGroupLatestFlagReq body);

    @POST("/isbo/openApi/queryGroupLatestDynamicUser")
    ICommonCall<QueryGroupLatestDynamicUserRsp> queryGroupLatestDynamicUser(@Body QueryGroupLatestDynamicUserReq body);

    /**
     * This method and groupShareUploadFirstRequest share both the request and the response class
     * and differ only in path. A field added to GroupShareUploadFristRsqInput is therefore sent to
     * both endpoints, and both results are read through PcUploadFileRequestOutput. These two
     * classes come from the ose.upload package, not from the isbo packages.
     */
    @POST("/isbo/openApi/getMultipartUploadURL")
    ICommonCall<PcUploadFileRequestOutput> groupShareMultipartUploadFirstRequest(@Body GroupShareUploadFristRsqInput body);

    /**
     * The path ends in V3 while the method name has no version suffix, so matching method names
     * against server paths by version will not find this one.
     */
    @POST("/isbo/openApi/getGroupFileUploadURLV3")
    ICommonCall<PcUploadFileRequestOutput> groupShareUploadFirstRequest(@Body GroupShareUploadFristRsqInput body);

    @POST("/isbo/openApi/moveGroupContentCatalog")
    ICommonCall<MoveGroupContentCatalogRsp> moveGroupContentCatalog(@Body MoveGroupContentCatalogReq body);

    @POST("/isbo/openApi/queryGroupRoleStat")
    ICommonCall<QueryGroupRoleStatRsp> queryGroupRoleStat(@Body QueryGroupRoleStatReq body);

    @POST("/isbo/openApi/queryGroupRoleList")
    ICommonCall<QueryGroupRoleListRsp> queryGroupRoleList(@Body QueryGroupRoleListReq body);

    /**
     * The response class is named GetGroupWatchURLRsp, without the File that the request class and
     * path contain.
     */
    @POST("/isbo/openApi/getGroupFileWatchURL")
    ICommonCall<GetGroupWatchURLRsp> getGroupFileWatchURL(@Body GetGroupFileWatchURLReq body);

    /**
     * The method name matches the path, while the classes use the shorter QueryMessageCnt names.
     */
    @POST("/isbo/openApi/queryUserGroupMessageCnt")
    ICommonCall<QueryMessageCntOutput> queryUserGroupMessageCnt(@Body QueryMessageCntInput body);

    /**
     * The parameter is named input here and body or req elsewhere. Retrofit ignores parameter
     * names, so the name has no effect on the request.
     */
    @POST("/isbo/openApi/queryMbBenefitInfo")
    ICommonCall<QueryMbBenefitInfoOutput> queryMbBenefitInfo(@Body QueryMbBenefitInfoInput input);

    @POST("/isbo/openApi/queryAvailableBenefit")
    ICommonCall<QueryAvailableBenefitOutput> queryAvailableBenefit(@Body QueryAvailableBenefitInput input);

    @POST("/isbo/openApi/auditMember")
    ICommonCall<AuditMemberOutput> auditMember(@Body AuditMemberInput body);

    /**
     * The next declaration sits without a blank line, but each annotation still applies only to
     * the method directly below it.
     */
    @POST("/isbo/openApi/queryUserGroupRemind")
    ICommonCall<QueryUserGroupRemindRsp> queryUserGroupRemind(@Body QueryUserGroupRemindReq body);
    /**
     * Both the method name and the classes carry V2, matching the path.
     */
    @POST("/isbo/openApi/queryMembersV2")
    ICommonCall<QueryMembersV2Rsp> queryMembersV2(@Body QueryMembersV2Req req);

    @POST("/isbo/openApi/queryUserBenefits")
    ICommonCall<QueryUserBenefitsOutput> queryUserBenefits(@Body QueryUserBenefitsInput body);

    /**
     * The path and method name say SyncUploadTaskInfo, while the classes say
     * SyncGroupShareUploadTaskInfo.
     */
    @POST("/isbo/openApi/getSyncUploadTaskInfo")
    ICommonCall<SyncGroupShareUploadTaskInfoOutput> getSyncUploadTaskInfo(@Body SyncGroupShareUploadTaskInfoInput body);

    /**
     * The three cloud change task methods share the /isbo/openApi prefix but have separate request
     * and response classes, so a field added to one class does not change the other two requests.
     */
    @POST("/isbo/openApi/setCloudChangTask")
    ICommonCall<SetCloudChangTaskRsp> setCloudChangTask(@Body SetCloudChangTaskReq req);

    /**
     * The method name matches the last path segment exactly.
     */
    @POST("/isbo/openApi/qryCloudChangTask")
    ICommonCall<QryCloudChangTaskRsp> qryCloudChangTask(@Body QryCloudChangTaskReq req);

    /**
     * The path ends in qryCloudChangTaskDetail, while the method is named qryCloudChangDetail and
     * the classes are named QryCloudChangDetailTask, with the word order changed.
     */
    @POST("/isbo/openApi/qryCloudChangTaskDetail")
    ICommonCall<QryCloudChangDetailTaskRsp> qryCloudChangDetail(@Body QryCloudChangDetailTaskReq req);

    /**
     * The path segment and the method name are the same, and the classes reuse that name with Req
     * and Rsp suffixes.
     */
    @POST("/isbo/openApi/getSysCfg")
    ICommonCall<GetSysCfgRsp> getSysCfg(@Body GetSysCfgReq req);

}
