/*
 * Declares the Retrofit service interface for a family of server endpoints under
 * /richlifeApp/devapp/, covering app backup, out links, the safe box, user settings, control
 * switches, SIM sign-in, public accounts, sharing, clusters, messages and catalogs. Each method is
 * a POST whose single argument becomes the request body, serialized by whatever converter the
 * Retrofit instance was built with. Many methods share one URL path, so the URL alone does not
 * tell the server which operation is meant. The request object, and in most cases its type, is
 * what differs between them. No state lives here, and nothing in the interface forces an order
 * between calls.
 */
package com.chinamobile.mcloud.mcsapi.ose;

import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.GetAppBackupListOutput;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.GetAppBackupListReq;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.GetAppBackupStatusOutput;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.GetAppBackupStatusReq;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.UpdateAppBackupListReq;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetDiskOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.MultiGetCatalogInfosOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.MultiGetCatalogInfosReq;
import com.chinamobile.mcloud.mcsapi.ose.icluster.DelAICluMgtVirDirReq;
import com.chinamobile.mcloud.mcsapi.ose.icluster.DelAICluMgtVirDirRsp;
import com.chinamobile.mcloud.mcsapi.ose.icluster.DeleteAIClusterReq;
import com.chinamobile.mcloud.mcsapi.ose.icluster.DeleteAIClusterResult;
import com.chinamobile.mcloud.mcsapi.ose.icontrol.QryControlSwitchOutput;
import com.chinamobile.mcloud.mcsapi.ose.icontrol.QueryControlSwitchReq;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.CancleDecompressionTaskInput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.CancleDecompressionTaskOutput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.QueryDpTaskIdListInput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.QueryDpTaskIdListOutput;
import com.chinamobile.mcloud.mcsapi.ose.imessage.SendNotifyEmailReq;
import com.chinamobile.mcloud.mcsapi.ose.imessage.SendNotifySMSReq;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetOutLinkGeneralInput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetOutLinkInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.CrtSubPubAccOutput;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.CrtSubPubAccReq;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.GetPubAccInput;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.GetPubAccModRecordOutput;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.GetPubAccModRecordReq;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.GetPubAccOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.GetSecMailIdenCodeInput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.GetSecMailIdenCodeOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.ModUserSecMailInput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.ModUserSecMailOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.ModUserSecQuestionInput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.ModUserSecQuestionOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.QrySysSecQuestionInput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.QrySysSecQuestionOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.QryUserSecQuesAndSecMailInput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.QryUserSecQuesAndSecMailOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.QuerySafeBoxUserInfoInput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.QuerySafeBoxUserInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.QuerySecMailAddListInput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.QuerySecMailAddListOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.ResetSafeBoxPwdV2Input;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.ResetSafeBoxPwdV2Output;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxAppLoginReq;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxAppLogoutReq;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxCancelBatchOprTaskInput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxCancelBatchOprTaskOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxCreateBatchOprTaskInput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxCreateBatchOprTaskOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxCreateCatalogExtOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxCreateCatalogExtReq;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxDecompressionFileInput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxDecompressionFileOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxDelCatalogContentExtOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxDelCatalogContentExtReq;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxDlDecompressionFileInput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxDlDecompressionFileOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxGetAppLoginStatusReq;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxGetAppPwdReq;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxGetDiskInput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxGetIndividualContentInput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxGetIndividualContentOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxLoginOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxMoveContentCatalogOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxMoveContentCatalogReq;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxPreviewDecompressionFileInput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxPreviewDecompressionFileOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxQueryBatchOprTaskDetailInput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxQueryBatchOprTaskDetailOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxQueryDecompressionInfoInput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxQueryDecompressionInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxQueryDpAttrInput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxQueryDpAttrOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxRefreshSessionIDOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxRefreshSessionIDReq;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxSetAppPwdReq;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxSetUserIdentifiIDOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxSetUserIdentifiIDReq;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxUpdateCatalogInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxUpdateCatalogInfoReq;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxUpdateContentInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxUpdateContentInfoReq;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxUserIdentifiIDLoginOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxUserIdentifiIDLoginReq;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxVerAppPwdInput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxVerAppPwdOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxVerOldPwdInput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxVerOldPwdOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxVerSecQuestionInput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxVerSecQuestionOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.VerSecMailIdenCodeInput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.VerSecMailIdenCodeOutput;
import com.chinamobile.mcloud.mcsapi.ose.ishare.BatchCancelShareOutput;
import com.chinamobile.mcloud.mcsapi.ose.ishare.BatchCancelShareReq;
import com.chinamobile.mcloud.mcsapi.ose.ishare.GetShareInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.ishare.GetShareInfoReq;
import com.chinamobile.mcloud.mcsapi.ose.ishare.GetShareListOutput;
import com.chinamobile.mcloud.mcsapi.ose.ishare.GetShareListReq;
import com.chinamobile.mcloud.mcsapi.ose.ishare.InviteShareOutput;
import com.chinamobile.mcloud.mcsapi.ose.ishare.InviteShareReq;
import com.chinamobile.mcloud.mcsapi.ose.ishare.LeaveShareReq;
import com.chinamobile.mcloud.mcsapi.ose.ishare.ReplyShareReq;
import com.chinamobile.mcloud.mcsapi.ose.isim.SIMSignAbilityReq;
import com.chinamobile.mcloud.mcsapi.ose.isim.SIMSignAbilityResp;
import com.chinamobile.mcloud.mcsapi.ose.isim.SIMSignLoginReq;
import com.chinamobile.mcloud.mcsapi.ose.isim.SIMSignLoginResp;
import com.chinamobile.mcloud.mcsapi.ose.isim.SIMSignLoginResultReq;
import com.chinamobile.mcloud.mcsapi.ose.isim.SIMSignLoginResultResp;
import com.chinamobile.mcloud.mcsapi.ose.iuser.QryCalendarVIPOutput;
import com.chinamobile.mcloud.mcsapi.ose.iuser.QryCalendarVIPReq;
import com.chinamobile.mcloud.mcsapi.ose.iuser.QryMemberRightsOutput;
import com.chinamobile.mcloud.mcsapi.ose.iuser.QryMemberRightsReq;
import com.chinamobile.mcloud.mcsapi.ose.iuser.QryUserExternInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.iuser.QryUserExternInfoReq;
import com.chinamobile.mcloud.mcsapi.ose.iuser.SetUserExternInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.iuser.SetUserExternInfoReq;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit.create builds the implementation at runtime, and each method turns into one POST to its
 * annotated path. The paths start with "/", so Retrofit resolves them against the host of the base
 * URL and drops any path the base URL carries. ICommonCall is not Retrofit's own Call type, so the
 * Retrofit instance must have a call adapter factory that can produce it, or creating the service
 * fails.
 */
public interface ISaesApi {
    /**
     * The three backup methods all post to the same IBackup path, so only the body type separates
     * them. BaseOseOutput sits in this same package, which is why it has no import.
     */
    @POST("/richlifeApp/devapp/saes_CYAPK.IBackup")
    ICommonCall<BaseOseOutput> updateAppBackupList(@Body UpdateAppBackupListReq updateAppBackupListReq);

    /**
     * This posts a GetAppBackupListReq to the shared backup path and parses the reply as
     * GetAppBackupListOutput.
     */
    @POST("/richlifeApp/devapp/saes_CYAPK.IBackup")
    ICommonCall<GetAppBackupListOutput> getAppBackupList(@Body GetAppBackupListReq getAppBackupListReq);

    /**
     * This is the status query on the backup path. Its reply type differs from the list call even
     * though the URL is the same.
     */
    @POST("/richlifeApp/devapp/saes_CYAPK.IBackup")
    ICommonCall<GetAppBackupStatusOutput> getAppBackupStatus(@Body GetAppBackupStatusReq getAppBackupStatusReq);

    /**
     * This is the only method on the out-link path. Its request and response types carry different
     * stems, GetOutLinkGeneralInput in and GetOutLinkInfoOutput out.
     */
    @POST("/richlifeApp/devapp/saes_CYOutLink.IOutLink")
    ICommonCall<GetOutLinkInfoOutput> getOutLinkGeneral(@Body GetOutLinkGeneralInput getOutLinkGeneralInput);

    /**
     * Retrofit adds the header x-app-sessionid to this request with the literal value "sessionId",
     * not a variable. Only safe box methods that carry this annotation send the header, so
     * removing it or adding it changes what the server receives for that one method alone.
     */
    @Headers("x-app-sessionid:sessionId")
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<SafeBoxQueryDpAttrOutput> safeBoxQueryDpAttr(@Body SafeBoxQueryDpAttrInput safeBoxQueryDpAttrInput);

    /**
     * This sends the same fixed session header as safeBoxQueryDpAttr, with a
     * SafeBoxDlDecompressionFileInput body on the shared safe box path.
     */
    @Headers("x-app-sessionid:sessionId")
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<SafeBoxDlDecompressionFileOutput> safeBoxDlDecompressionFile(@Body SafeBoxDlDecompressionFileInput safeBoxDlDecompressionFileInput);

    /**
     * This carries the session header. The reply is read as SafeBoxQueryDecompressionInfoOutput, a
     * type distinct from the other decompression calls.
     */
    @Headers("x-app-sessionid:sessionId")
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<SafeBoxQueryDecompressionInfoOutput> safeBoxQueryDecompressionInfo(@Body SafeBoxQueryDecompressionInfoInput safeBoxQueryDecompressionInfoInput);

    /**
     * This carries the session header. queryDecompressionTask further down posts the same input
     * and output types to the same path, but without this header.
     */
    @Headers("x-app-sessionid:sessionId")
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<SafeBoxDecompressionFileOutput> safeBoxDecompressionFile(@Body SafeBoxDecompressionFileInput safeBoxDecompressionFileInput);

    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<QryUserSecQuesAndSecMailOutput> qryUserSecQuesAndSecMail(@Body QryUserSecQuesAndSecMailInput qryUserSecQuesAndSecMailInput);

    /**
     * This preview call sends no session header, unlike the three decompression-related calls
     * above it.
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<SafeBoxPreviewDecompressionFileOutput> safeBoxPreviewDecompressionFile(@Body SafeBoxPreviewDecompressionFileInput safeBoxPreviewDecompressionFileInput);

    /**
     * The security-question listing sends the fixed session header.
     */
    @Headers("x-app-sessionid:sessionId")
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<QrySysSecQuestionOutput> qrySysSecQuestion(@Body QrySysSecQuestionInput qrySysSecQuestionInput);

    /**
     * Changing the user's security question also sends the header. After this method, no call on
     * the safe box path carries it until safeBoxRefreshSessionID.
     */
    @Headers("x-app-sessionid:sessionId")
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<ModUserSecQuestionOutput> modUserSecQuestion(@Body ModUserSecQuestionInput modUserSecQuestionInput);

    /**
     * Getting, verifying and modifying the security mail are three separate posts with no session
     * header. The interface imposes no order among them; any sequencing is up to callers.
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<GetSecMailIdenCodeOutput> getSecMailIdenCode(@Body GetSecMailIdenCodeInput getSecMailIdenCodeInput);

    /**
     * This posts the VerSecMailIdenCodeInput body. The result type is specific to verification,
     * not shared with the get or modify calls.
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<VerSecMailIdenCodeOutput> verSecMailIdenCode(@Body VerSecMailIdenCodeInput verSecMailIdenCodeInput);

    /**
     * This modifies the security mail through the shared safe box path, with its own input and
     * output pair.
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<ModUserSecMailOutput> modUserSecMail(@Body ModUserSecMailInput modUserSecMailInput);

    /**
     * This is one of four methods whose reply is parsed as SafeBoxLoginOutput, the others being
     * safeBoxGetAppPwd, safeBoxGetAppLoginStatus and safeBoxAppLogin. A change to that type
     * affects all four.
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<SafeBoxLoginOutput> safeBoxSetAppPwd(@Body SafeBoxSetAppPwdReq safeboxSetAppPwdReq);

    /**
     * This reuses SafeBoxLoginOutput as the reply, even though the request is a
     * SafeBoxGetAppPwdReq.
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<SafeBoxLoginOutput> safeBoxGetAppPwd(@Body SafeBoxGetAppPwdReq safeboxGetAppPwdReq);

    /**
     * The login-status query shares SafeBoxLoginOutput with the password and login calls.
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<SafeBoxLoginOutput> safeBoxGetAppLoginStatus(@Body SafeBoxGetAppLoginStatusReq safeBoxGetAppLoginStatusReq);

    /**
     * App password verification has its own output type rather than SafeBoxLoginOutput.
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<SafeBoxVerAppPwdOutput> safeBoxVerAppPwd(@Body SafeBoxVerAppPwdInput safeBoxVerAppPwdInput);

    /**
     * Old-password verification uses its own input and output pair on the shared path.
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<SafeBoxVerOldPwdOutput> safeBoxVerOldPwd(@Body SafeBoxVerOldPwdInput safeBoxVerOldPwdInput);

    /**
     * Security-question verification posts a SafeBoxVerSecQuestionInput and reads a
     * SafeBoxVerSecQuestionOutput.
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<SafeBoxVerSecQuestionOutput> safeBoxVerSecQuestion(@Body SafeBoxVerSecQuestionInput safeBoxVerSecQuestionInput);

    /**
     * Like the calls above it sends the "sessionId" text, which CloudAuthInterceptor replaces with
     * the current safe box session: the refresh goes with the session it refreshes.
     */
    @Headers("x-app-sessionid:sessionId")
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<SafeBoxRefreshSessionIDOutput> safeBoxRefreshSessionID(@Body SafeBoxRefreshSessionIDReq safeBoxRefreshSessionIDReq);

    /**
     * This posts to the safe box path without the session header, with its own input and output
     * types.
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<SafeBoxGetIndividualContentOutput> safeBoxGetIndividualContent(@Body SafeBoxGetIndividualContentInput safeBoxGetIndividualContentInput);

    /**
     * Catalog info updates use a Req and Output pair, like most write operations in this group.
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<SafeBoxUpdateCatalogInfoOutput> safeBoxUpdateCatalogInfo(@Body SafeBoxUpdateCatalogInfoReq safeBoxUpdateCatalogInfoReq);

    /**
     * Logout gets back only BaseOseOutput, so callers receive no operation-specific fields.
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<BaseOseOutput> safeBoxAppLogout(@Body SafeBoxAppLogoutReq safeBoxAppLogoutReq);

    /**
     * This login variant returns SafeBoxUserIdentifiIDLoginOutput, not the SafeBoxLoginOutput
     * shared by safeBoxAppLogin.
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<SafeBoxUserIdentifiIDLoginOutput> safeBoxUserIdentifiIDLogin(@Body SafeBoxUserIdentifiIDLoginReq safeBoxUserIdentifiIDLoginReq);

    /**
     * This sets the value used by safeBoxUserIdentifiIDLogin above. Each call is still an
     * independent POST.
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<SafeBoxSetUserIdentifiIDOutput> safeBoxSetUserIdentifiID(@Body SafeBoxSetUserIdentifiIDReq safeBoxSetUserIdentifiIDReq);

    /**
     * This returns SafeBoxLoginOutput, the same type as the set-password, get-password and
     * login-status calls.
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<SafeBoxLoginOutput> safeBoxAppLogin(@Body SafeBoxAppLoginReq safeBoxAppLoginReq);

    /**
     * Content info updates mirror safeBoxUpdateCatalogInfo, but with their own request and
     * response types.
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<SafeBoxUpdateContentInfoOutput> safeBoxUpdateContentInfo(@Body SafeBoxUpdateContentInfoReq safeBoxUpdateContentInfoReq);

    /**
     * This creates a catalog with SafeBoxCreateCatalogExtReq as the body.
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<SafeBoxCreateCatalogExtOutput> safeBoxCreateCatalogExt(@Body SafeBoxCreateCatalogExtReq safeBoxCreateCatalogExtReq);

    /**
     * This creates a batch task. Cancelling it and reading its details go through
     * safeBoxCancelBatchOprTask and safeBoxQueryBatchOprTaskDetail, both on this same path.
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<SafeBoxCreateBatchOprTaskOutput> safeBoxCreateBatchOprTask(@Body SafeBoxCreateBatchOprTaskInput safeBoxCreateBatchOprTaskInput);

    /**
     * This cancels a batch task with a dedicated input type. The reply type is specific to
     * cancellation.
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<SafeBoxCancelBatchOprTaskOutput> safeBoxCancelBatchOprTask(@Body SafeBoxCancelBatchOprTaskInput safeBoxCancelBatchOprTaskInput);

    /**
     * This posts a move request, with SafeBoxMoveContentCatalogOutput as the parsed reply.
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<SafeBoxMoveContentCatalogOutput> safeBoxMoveContentCatalog(@Body SafeBoxMoveContentCatalogReq safeBoxMoveContentCatalogReq);

    /**
     * This deletes catalog content with its own Req and Output pair.
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<SafeBoxDelCatalogContentExtOutput> safeBoxDelCatalogContentExt(@Body SafeBoxDelCatalogContentExtReq safeBoxDelCatalogContentExtReq);

    /**
     * This reads batch task details. Like the create and cancel calls, it sends no session header.
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<SafeBoxQueryBatchOprTaskDetailOutput> safeBoxQueryBatchOprTaskDetail(@Body SafeBoxQueryBatchOprTaskDetailInput safeBoxQueryBatchOprTaskDetailInput);

    /**
     * This queries the security mail address list and parses it as QuerySecMailAddListOutput.
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<QuerySecMailAddListOutput> querySecMailAddList(@Body QuerySecMailAddListInput querySecMailAddListInput);

    /**
     * This fetches safe box user info, posted without the session header.
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<QuerySafeBoxUserInfoOutput> querySafeBoxUserInfo(@Body QuerySafeBoxUserInfoInput querySafeBoxUserInfoInput);

    /**
     * The method name carries no version, but both its body and reply use the V2 types
     * ResetSafeBoxPwdV2Input and ResetSafeBoxPwdV2Output.
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<ResetSafeBoxPwdV2Output> resetSafeBoxPwd(@Body ResetSafeBoxPwdV2Input resetSafeBoxPwdV2Input);

    /**
     * The request is a safe box type, but the reply is parsed as GetDiskOutput from the icatalog
     * package.
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<GetDiskOutput> safeBoxGetDisk(@Body SafeBoxGetDiskInput getSafeBoxDiskInput);

    /**
     * This sends SafeBoxDecompressionFileInput and reads SafeBoxDecompressionFileOutput, exactly
     * like safeBoxDecompressionFile, but without the x-app-sessionid header.
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<SafeBoxDecompressionFileOutput> queryDecompressionTask(@Body SafeBoxDecompressionFileInput safeBoxDecompressionFileInput);

    /**
     * Its input and output types come from the idecompression package, yet the request goes to the
     * safe box path.
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<CancleDecompressionTaskOutput> cancleDecompressionTask(@Body CancleDecompressionTaskInput cancleDecompressionTaskInput);

    /**
     * This also uses idecompression types on the safe box path, returning QueryDpTaskIdListOutput.
     */
    @POST("/richlifeApp/devapp/saes_safeBox.ISafeBox")
    ICommonCall<QueryDpTaskIdListOutput> queryDpTaskIdList(@Body QueryDpTaskIdListInput queryDpTaskIdListInput);

    /**
     * The four user methods share the IUser path. This one posts a QryUserExternInfoReq.
     */
    @POST("/richlifeApp/devapp/saes_user.IUser")
    ICommonCall<QryUserExternInfoOutput> qryUserExternInfo(@Body QryUserExternInfoReq qryUserExternInfoReq);

    /**
     * This writes extern info through the same IUser path as the query above, with its own
     * SetUserExternInfoOutput reply.
     */
    @POST("/richlifeApp/devapp/saes_user.IUser")
    ICommonCall<SetUserExternInfoOutput> setUserExternInfo(@Body SetUserExternInfoReq setUserExternInfoReq);

    /**
     * This queries calendar VIP data on the shared IUser path.
     */
    @POST("/richlifeApp/devapp/saes_user.IUser")
    ICommonCall<QryCalendarVIPOutput> qryCalendarVIP(@Body QryCalendarVIPReq qryCalendarVIPReq);

    /**
     * This queries member rights, the last of the four IUser methods.
     */
    @POST("/richlifeApp/devapp/saes_user.IUser")
    ICommonCall<QryMemberRightsOutput> qryMemberRights(@Body QryMemberRightsReq qryMemberRightsReq);

    /**
     * This is the only method on the UserCommon IControl path; it returns QryControlSwitchOutput.
     */
    @POST("/richlifeApp/devapp/saes_UserCommon.IControl")
    ICommonCall<QryControlSwitchOutput> queryControlSwitch(@Body QueryControlSwitchReq queryControlSwitchReq);

    /**
     * The three SIM methods use the same path string. This one posts a SIMSignAbilityReq and reads
     * SIMSignAbilityResp.
     */
    @POST("/richlifeApp/devapp/saes_sim.ISim ")
    ICommonCall<SIMSignAbilityResp> getAbility(@Body SIMSignAbilityReq getAbilityReq);

    /**
     * applySign posts a SIMSignLoginReq. Its result is fetched separately through querySignResult
     * with a different request type.
     */
    @POST("/richlifeApp/devapp/saes_sim.ISim ")
    ICommonCall<SIMSignLoginResp> applySign(@Body SIMSignLoginReq signLoginReq);

    /**
     * This reads the sign result as SIMSignLoginResultResp on the same SIM path as the two calls
     * above.
     */
    @POST("/richlifeApp/devapp/saes_sim.ISim ")
    ICommonCall<SIMSignLoginResultResp> querySignResult(@Body SIMSignLoginResultReq signLoginResultReq);

    /**
     * The three public-account methods share the IPubAcc path under saes_share.
     */
    @POST("/richlifeApp/devapp/saes_share.IPubAcc")
    ICommonCall<CrtSubPubAccOutput> crtSubPubAcc(@Body CrtSubPubAccReq input);

    /**
     * This posts a GetPubAccModRecordReq and gets back GetPubAccModRecordOutput.
     */
    @POST("/richlifeApp/devapp/saes_share.IPubAcc")
    ICommonCall<GetPubAccModRecordOutput> getPubAccModRecord(@Body GetPubAccModRecordReq input);

    /**
     * This reads GetPubAccOutput. Its body type is GetPubAccInput, not a Req.
     */
    @POST("/richlifeApp/devapp/saes_share.IPubAcc")
    ICommonCall<GetPubAccOutput> getPubAcc(@Body GetPubAccInput input);

    /**
     * The six share methods all post to IShare. This batch cancel has its own output type.
     */
    @POST("/richlifeApp/devapp/saes_share.IShare")
    ICommonCall<BatchCancelShareOutput> batchCancelShare(@Body BatchCancelShareReq input);

    /**
     * This reply returns only BaseOseOutput, like leaveShare.
     */
    @POST("/richlifeApp/devapp/saes_share.IShare")
    ICommonCall<BaseOseOutput> replyShare(@Body ReplyShareReq input);

    /**
     * This posts an InviteShareReq and reads InviteShareOutput.
     */
    @POST("/richlifeApp/devapp/saes_share.IShare")
    ICommonCall<InviteShareOutput> inviteShare(@Body InviteShareReq input);

    /**
     * This lists shares with GetShareListReq as the body.
     */
    @POST("/richlifeApp/devapp/saes_share.IShare")
    ICommonCall<GetShareListOutput> getShareList(@Body GetShareListReq input);

    /**
     * Leaving a share yields only the BaseOseOutput fields.
     */
    @POST("/richlifeApp/devapp/saes_share.IShare")
    ICommonCall<BaseOseOutput> leaveShare(@Body LeaveShareReq input);

    /**
     * This fetches one share's info as GetShareInfoOutput.
     */
    @POST("/richlifeApp/devapp/saes_share.IShare")
    ICommonCall<GetShareInfoOutput> getShareInfo(@Body GetShareInfoReq input);

    /**
     * This sends DelAICluMgtVirDirReq and reads DelAICluMgtVirDirRsp, the same types on the same
     * ICluster path as delAICluMgtVirDir below. The Java method name is the only difference
     * between them in this interface.
     */
    @POST("/richlifeApp/devapp/saes_cluster.ICluster")
    ICommonCall<DelAICluMgtVirDirRsp> moveAICluConToSafeBox(@Body DelAICluMgtVirDirReq input);
    /**
     * 清空云相册内容
     */
    @POST("/richlifeApp/devapp/saes_cluster.ICluster")
    ICommonCall<DelAICluMgtVirDirRsp> delAICluMgtVirDir(@Body DelAICluMgtVirDirReq input);
    /**
     * 删除云相册
     */
    @POST("/richlifeApp/devapp/saes_cluster.ICluster")
    ICommonCall<DeleteAIClusterResult> deleteAICluster(@Body DeleteAIClusterReq input);

    /**
     * The three message methods share the IMessage path and all return only BaseOseOutput.
     */
    @POST("/richlifeApp/devapp/saes_message.IMessage")
    ICommonCall<BaseOseOutput> sendNotifyEmail(@Body SendNotifyEmailReq input);

    /**
     * This takes a SendNotifyEmailReq body, not SendNotifySMSReq, so callers build the same
     * request object as for sendNotifyEmail.
     */
    @POST("/richlifeApp/devapp/saes_message.IMessage")
    ICommonCall<BaseOseOutput> send3rdSms(@Body SendNotifyEmailReq input);

    /**
     * This is the only method here that takes SendNotifySMSReq.
     */
    @POST("/richlifeApp/devapp/saes_message.IMessage")
    ICommonCall<BaseOseOutput> sendNotifySMS(@Body SendNotifySMSReq input);

    /**
     * This posts to the ICatalog path under saes_nd and reads MultiGetCatalogInfosOutput.
     */
    @POST("/richlifeApp/devapp/saes_nd.ICatalog")
    ICommonCall<MultiGetCatalogInfosOutput> multiGetCatalogFileInfos(@Body MultiGetCatalogInfosReq multiGetCatalogInfosReq);
}
