package com.chinamobile.mcloud.mcsapi;

import static com.chinamobile.mcloud.mcsapi.MCloudApisTest.await;
import static com.chinamobile.mcloud.mcsapi.MCloudApisTest.listRoot;
import static com.chinamobile.mcloud.mcsapi.MCloudApisTest.logIn;
import static com.chinamobile.mcloud.mcsapi.MCloudApisTest.loginInput;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.chinamobile.mcloud.mcsapi.commondata.PageParameter;
import com.chinamobile.mcloud.mcsapi.csbo.request.ConvertFileByBenefitRequest;
import com.chinamobile.mcloud.mcsapi.csbo.request.ConvertFileRequest;
import com.chinamobile.mcloud.mcsapi.csbo.request.SurplusNumRequest;
import com.chinamobile.mcloud.mcsapi.csbo.response.ConvertProcessRsp;
import com.chinamobile.mcloud.mcsapi.csbo.response.SurplusNumRsp;
import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.chinamobile.mcloud.mcsapi.isbo.group.CreateGroupV2Req;
import com.chinamobile.mcloud.mcsapi.isbo.group.Group;
import com.chinamobile.mcloud.mcsapi.isbo.groupcontent.QueryGroupContentListReq;
import com.chinamobile.mcloud.mcsapi.isbo.groupmember.QueryMembersV2Req;
import com.chinamobile.mcloud.mcsapi.isbo.groupmember.QueryMembersV2Rsp;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.common.Exif;
import com.chinamobile.mcloud.mcsapi.ose.common.UploadContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.GetAppBackupListReq;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.GetAppBackupListRes;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.UpdateApp;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.UpdateAppBackupListReq;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AddClusterVIPReq;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QryClusterVIPReq;
import com.chinamobile.mcloud.mcsapi.ose.icluster.UserClusterVIPInfo;
import com.chinamobile.mcloud.mcsapi.ose.iuser.UserPrivacyAgreementInput;
import com.chinamobile.mcloud.mcsapi.ose.iuser.UserPrivacyValidateInput;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.GetUserLoginInfoReq;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.GetUserLoginInfoRes;
import com.chinamobile.mcloud.mcsapi.ose.upload.GroupShareUploadFristRsqInput;
import com.chinamobile.mcloud.mcsapi.ose.upload.PcUploadFileBaseInput;
import com.chinamobile.mcloud.mcsapi.ose.upload.PcUploadFileRequestInput;
import com.chinamobile.mcloud.mcsapi.ose.upload.UploadResult;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.CreateCloudPhotoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.CreateFamilyCloudReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.FeedbackReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetFileUploadURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryAvailableBenefitReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryContentListReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryUserBenefitsReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentListRsp;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import cloudstub.CloudServer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * More jobs of the Retrofit layer against the cloud server stand-in, with the requests filled as
 * the app's callers fill them (PDF tools, app backup list, AI-album and family benefits, family album photos).
 */
@RunWith(RobolectricTestRunner.class)
public class MCloudApisJobsTest {
    private static final String PHONE = "13800000000";
    private static final int TO_WORD = 1;
    private static final int TO_PDF = 5;

    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = CloudServer.start(0);
        server.addUser(PHONE, "secret1");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c7d1a9b3e4a60");
        MCloudApis.init(RuntimeEnvironment.getApplication(), false);
        MCloudApis.context = RuntimeEnvironment.getApplication();
        McsConfig.cleanUserConfig();
        McsConfig.setString("addr_aas_https", server.getUrl());
        McsConfig.setString("csbo_Url", server.getUrl());
        McsConfig.setString("psbo_Url", server.getUrl("andAlbum/openApi/"));
        MCloudApis.removeAllApi();
        logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pdfToWordOnlyWhenBoughtOrPaidFromTrials() throws Exception {
        String pdf = putFile("报告.pdf", "%PDF-1.4 报告".getBytes(StandardCharsets.UTF_8));
        assertEquals(0, surplus().benefitSurplusCount);
        assertEquals(6002, await(MCloudApis.getCsboApi().checkFileHasBuy(pdf, TO_WORD)).body.getCode());
        assertEquals(6002, await(MCloudApis.getCsboApi().convertfile(convertRequest(pdf, TO_WORD))).body.getCode());

        server.setPdfQuota(PHONE, 1);
        SurplusNumRsp.DataBean trials = surplus();
        assertEquals(1, trials.benefitStatus);
        assertEquals(1, trials.benefitSurplusCount);
        ConvertFileByBenefitRequest spend = new ConvertFileByBenefitRequest();   // as consumeBenifitCovert fills it
        spend.setFileId(pdf);
        spend.appVer = "1";
        spend.appType = "android";
        spend.convertType = TO_WORD;
        spend.filePath = CloudServer.ROOT_ID;
        assertEquals(6000, await(MCloudApis.getCsboApi().convertFileByBenefit(spend)).body.getCode());
        assertEquals(0, surplus().benefitSurplusCount);
        assertEquals(6000, await(MCloudApis.getCsboApi().checkFileHasBuy(pdf, TO_WORD)).body.getCode());
        assertEquals(200, await(MCloudApis.getCsboApi().convertfile(convertRequest(pdf, TO_WORD))).body.getCode());

        ConvertFileRequest poll = convertRequest(pdf, TO_WORD);   // as ConvertFileModel.convertProcess fills it
        poll.fileName = "报告.pdf";
        ConvertProcessRsp done = await(MCloudApis.getCsboApi().convertProcess(poll)).body;
        assertEquals(200, done.getCode());
        assertEquals("100", done.getData().getFileStatus().getConvertProgress());
        assertEquals("报告.docx", nameInRoot(done.getData().getFileStatus().getCaiyunNewFileId()));
    }

    @Test
    public void officeToPdfIsFreeAndRefusedForAMissingFile() throws Exception {
        String doc = putFile("计划.docx", "plan".getBytes(StandardCharsets.UTF_8));
        ConvertFileRequest office = convertRequest(doc, TO_PDF);   // as ConvertFileModel.convertOffice2Pdf fills it
        office.filePath = null;
        office.catalogId = CloudServer.ROOT_ID;
        assertEquals(200, await(MCloudApis.getCsboApi().convertOffice2Pdf(office)).body.getCode());
        ConvertFileRequest result = new ConvertFileRequest();   // as queryOffice2PdfResult fills it
        result.setFileId(doc);
        result.convertType = TO_PDF;
        assertEquals(200, await(MCloudApis.getCsboApi().queryOffice2PdfResult(result)).body.getCode());
        assertEquals(2, listRoot().body.getDiskResult.contentList.list.size());

        office.setFileId("1000000000000000000099");
        assertEquals(9149, await(MCloudApis.getCsboApi().convertOffice2Pdf(office)).body.getCode());
    }

    @Test
    public void appBackupListKeepsAddedAppsAndDropsDeletedOnes() throws Exception {
        UpdateAppBackupListReq update = new UpdateAppBackupListReq();   // as SoftUpdateListHelper sends it
        update.account = PHONE;
        update.os = 1;
        update.updateApps = new UpdateApp[]{app("com.example.notes", "便签", 0), app("com.example.maps", "地图", 0)};
        assertNull(await(MCloudApis.getSaesApi().updateAppBackupList(update)).error);
        update.updateApps = new UpdateApp[]{app("com.example.maps", "地图", 1)};   // as SoftDeleteHelper removes one
        assertNull(await(MCloudApis.getSaesApi().updateAppBackupList(update)).error);

        GetAppBackupListReq list = new GetAppBackupListReq();   // as SoftAppinfoListHelper asks
        list.account = PHONE;
        list.os = 1;
        list.bNum = 1;
        list.eNum = 100;
        list.sync = 1;
        GetAppBackupListRes apps = await(MCloudApis.getSaesApi().getAppBackupList(list)).body.getAppBackupListRes;
        assertEquals(1, apps.count);
        assertEquals("com.example.notes", apps.appLst[0].id);
        assertEquals("便签", apps.appLst[0].name);
    }

    @Test
    public void aiAlbumOpensOnlyForAMember() throws Exception {
        QryClusterVIPReq query = new QryClusterVIPReq();   // as AlbumApi.qryClusterVIP fills it
        query.msisdn = PHONE;
        assertEquals(0, await(MCloudApis.getNdApi().qryClusterVIP(query)).body.qryClusterVIPRes.clusterVIP);

        UserClusterVIPInfo vip = new UserClusterVIPInfo();   // as AlbumApi.addClusterVIP asks for every ability
        vip.account = PHONE;
        vip.faceDatection = vip.thingsClassification = vip.repetitiveRemoval = "1";
        AddClusterVIPReq open = new AddClusterVIPReq();
        open.vipInfoList = Collections.singletonList(vip);
        assertEquals("208000517", await(MCloudApis.getNdApi().addClusterVIP(open)).error.errorCode);   // a non-member is refused
        assertEquals("0", await(MCloudApis.getNdApi().qryClusterVIP(query)).body.qryClusterVIPRes.vipInfo.faceDatection);

        server.setMember(PHONE, 1);
        assertEquals(Collections.singletonList(PHONE), await(MCloudApis.getNdApi().addClusterVIP(open)).body.addClusterVIPRsp.successList);
        assertEquals(1, await(MCloudApis.getNdApi().qryClusterVIP(query)).body.qryClusterVIPRes.clusterVIP);
    }

    @Test
    public void familyBenefitsAreNoneUntilGiven() throws Exception {
        CommonAccountInfo account = account();
        QueryUserBenefitsReq vip = new QueryUserBenefitsReq();   // as PersonalCenterModel.getVipInfo fills it
        vip.setCommonAccountInfo(account);
        QueryAvailableBenefitReq available = new QueryAvailableBenefitReq().setCommonAccountInfo(account).setCloudID("R003");
        assertTrue(await(MCloudApis.getPsboApi().queryUserBenefits(vip)).body.getMemberShipInfoList().isEmpty());
        assertTrue(await(MCloudApis.getPsboApi().queryAvailableBenefit(available)).body.getMemberBenefitMap().isEmpty());

        server.setMember(PHONE, 2);
        server.grantBenefit(PHONE, "R003");
        assertEquals(Integer.valueOf(2), await(MCloudApis.getPsboApi().queryUserBenefits(vip)).body.getMemberShipInfoList().get(0).getMemberLevel());
        assertEquals("1", await(MCloudApis.getPsboApi().queryAvailableBenefit(available)).body.getMemberBenefitMap().get("R003"));
    }

    @Test
    public void photoUploadedIntoFamilyAlbumIsListedInIt() throws Exception {
        CommonAccountInfo account = account();
        CreateFamilyCloudReq family = new CreateFamilyCloudReq();
        family.setCommonAccountInfo(account);
        family.setFamilyCloudName("我家");
        String cloudID = await(MCloudApis.getPsboApi().createFamilyCloud(family)).body.getCloudID();
        CreateCloudPhotoReq album = new CreateCloudPhotoReq();
        album.setCommonAccountInfo(account);
        album.setCloudID(cloudID);
        album.setPhotoName("春游");
        String photoID = await(MCloudApis.getPsboApi().createCloudPhoto(album)).body.getPhotoID();

        byte[] photo = "jpeg".getBytes(StandardCharsets.UTF_8);
        GetFileUploadURLReq req = new GetFileUploadURLReq();   // as UploadFileModel.getFileUpLoadURL fills it
        req.setCommonAccountInfo(account);
        req.setFileCount(1);
        req.setManualRename(3);
        req.setPath("00019700101000000001/00019700101000000085/" + photoID);
        req.setTotalSize((long) photo.length);
        req.setCloudID(cloudID);
        com.chinamobile.mcloud.mcsapi.psbo.data.UploadContentInfo info = new com.chinamobile.mcloud.mcsapi.psbo.data.UploadContentInfo();
        info.setContentName("合影.jpg");
        info.setDigest(md5(photo));
        info.setContentSize(photo.length);
        req.setUploadContentList(Collections.singletonList(info));
        com.chinamobile.mcloud.mcsapi.psbo.data.UploadResult up = MCloudApis.getPsboApi().getFileUpLoadURL(req).execute().body().getUploadResult();
        sendBytes(up.getRedirectionUrl(), up.getUploadTaskID(), photo);

        QueryContentListReq list = new QueryContentListReq();
        list.setCommonAccountInfo(account);
        list.setCloudID(cloudID);
        list.setPath("00019700101000000001/00019700101000000085/" + photoID);
        QueryContentListRsp listed = await(MCloudApis.getPsboApi().queryContentListV3(list)).body;
        assertEquals(1, listed.getTotalCount());
        assertEquals("合影.jpg", listed.getCloudContentList().get(0).getContentName());
        assertEquals("4", listed.getCloudContentList().get(0).getContentSize());
    }

    @Test
    public void privacyAgreementIsAskedUntilConfirmed() throws Exception {
        UserPrivacyValidateInput check = new UserPrivacyValidateInput();   // as UserApi.checkUserAgreement fills it
        check.account = PHONE;
        assertEquals(1, await(MCloudApis.getBmSuitApi().userPrivacyValidate(check)).body.validateResult);
        UserPrivacyAgreementInput confirm = new UserPrivacyAgreementInput();   // as confirmUserAgreement(3, 0) after the login screen
        confirm.account = PHONE;
        confirm.confirmType = 3;
        confirm.forceConfirm = 0;
        assertNull(await(MCloudApis.getBmSuitApi().userPrivacyAgreement(confirm)).error);
        assertEquals(0, await(MCloudApis.getBmSuitApi().userPrivacyValidate(check)).body.validateResult);
    }

    @Test
    public void fileUploadedIntoAGroupIsListedInIt() throws Exception {
        CreateGroupV2Req create = new CreateGroupV2Req();
        create.groupInfo = new Group();
        create.groupInfo.groupName = "同事";
        String groupID = await(MCloudApis.getIsboApi().createGroupV2(create)).body.groupInfo.groupID;

        byte[] data = "minutes".getBytes(StandardCharsets.UTF_8);
        GroupShareUploadFristRsqInput up = new GroupShareUploadFristRsqInput();   // as UploadRequestUtil fills it for a group
        up.accountInfo = new GroupShareUploadFristRsqInput.AccountInfo();
        up.accountInfo.accountName = PHONE;
        up.fileCount = 1;
        up.parentCatalogID = CloudServer.ROOT_ID;
        up.groupID = groupID;
        up.path = CloudServer.ROOT_ID;
        up.uploadContent = new GroupShareUploadFristRsqInput.UploadContent();
        up.uploadContent.contentName = "会议纪要.txt";
        up.uploadContent.contentSize = data.length;
        up.uploadContent.contentDesc = "";
        up.uploadContent.contentTAGList = "";
        up.uploadContent.digest = md5(data);
        up.manualRename = 3;
        UploadResult result = await(MCloudApis.getIsboApi().groupShareUploadFirstRequest(up)).body.uploadResult;
        sendBytes(result.redirectionUrl, result.uploadTaskID, data);

        QueryGroupContentListReq list = new QueryGroupContentListReq();
        list.accountInfo = new AccountInfo();
        list.accountInfo.accountName = PHONE;
        list.accountInfo.accountType = "1";
        list.groupID = groupID;
        list.catalogID = CloudServer.ROOT_ID;
        list.endNumber = 100;
        ContentInfo file = await(MCloudApis.getIsboApi().queryGroupContentList(list)).body.getGroupContentResult.contentList.get(0);
        assertEquals("会议纪要.txt", file.contentName);
        assertEquals(result.newContentIDList.list.get(0).contentID, file.contentID);
    }

    @Test
    public void groupMembersListTheCreatorAsAdmin() throws Exception {
        CreateGroupV2Req create = new CreateGroupV2Req();
        create.groupInfo = new Group();
        create.groupInfo.groupName = "家人";
        QueryMembersV2Req query = new QueryMembersV2Req();   // as QueryMembersV2Operator fills it
        query.groupID = await(MCloudApis.getIsboApi().createGroupV2(create)).body.groupInfo.groupID;
        query.accountInfo = new AccountInfo();
        query.accountInfo.accountName = PHONE;
        query.accountInfo.accountType = "1";
        query.pageParameter = new PageParameter();
        query.pageParameter.isReturnTotal = "1";
        query.pageParameter.pageNum = 1;
        query.pageParameter.pageSize = 50;
        QueryMembersV2Rsp members = await(MCloudApis.getIsboApi().queryMembersV2(query)).body;
        assertEquals(PHONE, members.memberList.get(0).accountInfo.accountName);
        assertEquals(1, members.curMember.isAdmin);
    }

    @Test
    public void loginRecordsListOnlyTheLoginsLetIn() throws Exception {
        assertEquals(1, await(MCloudApis.getAasApi().login(loginInput("9", "wrong", null))).error.errorType);
        GetUserLoginInfoReq req = new GetUserLoginInfoReq();   // as UserApi.getUserLoginInfo fills it
        req.msisdn = PHONE;
        req.startTime = "";
        req.endTime = "";
        GetUserLoginInfoRes records = await(MCloudApis.getBmSuitApi().getUserLoginInfo(req)).body.getUserLoginInfoRes;
        assertEquals("1", records.totalNum);   // the password login of setUp, not the refused one
        assertEquals("3", records.userLoginInfoList[0].loginType);   // a password login
        assertEquals("782", records.userLoginInfoList[0].clientType);
    }

    @Test
    public void feedbackIsTakenButNotEmpty() throws Exception {
        FeedbackReq feedback = new FeedbackReq();   // as FeedbackModel fills it
        feedback.setCommonAccountInfo(account());
        feedback.setAdvice("相册加载慢");
        assertNull(await(MCloudApis.getPsboApi().feedBack(feedback)).error);
        feedback.setAdvice(" ");
        assertEquals("9471", await(MCloudApis.getPsboApi().feedBack(feedback)).error.errorCode);
    }

    private static CommonAccountInfo account() {
        CommonAccountInfo account = new CommonAccountInfo();
        account.setAccount(PHONE);
        account.setAccountType("1");
        return account;
    }

    private static UpdateApp app(String id, String name, int type) {
        UpdateApp app = new UpdateApp();
        app.id = id;
        app.name = name;
        app.versionName = "1.0";
        app.ver = "1";
        app.size = 1024;
        app.contentID = "";
        app.type = type;
        return app;
    }

    private static String nameInRoot(String contentID) throws Exception {
        for (ContentInfo file : listRoot().body.getDiskResult.contentList.list) {
            if (file.contentID.equals(contentID)) {
                return file.contentName;
            }
        }
        return null;
    }

    /** As ConvertFileModel.convertFile fills it. */
    private static ConvertFileRequest convertRequest(String fileId, int convertType) {
        ConvertFileRequest input = new ConvertFileRequest();
        input.phone = McsConfig.get("user_account");
        input.setFileId(fileId);
        input.appVer = "1";
        input.appType = "android";
        input.convertType = convertType;
        input.filePath = CloudServer.ROOT_ID;
        return input;
    }

    /** As SharePdfToolBottomDialog.questBeneiftNum asks; only code 200 counts. */
    private static SurplusNumRsp.DataBean surplus() throws Exception {
        SurplusNumRequest request = new SurplusNumRequest();
        request.phone = PHONE;
        SurplusNumRsp rsp = await(MCloudApis.getCsboApi().querySurplusNum(request)).body;
        assertEquals(200, rsp.code);
        return rsp.data;
    }

    /** As UploadFileRequestService uploads: the request, then the bytes to the URL it returned. Returns the file's id. */
    static String putFile(String name, byte[] data) throws Exception {
        PcUploadFileRequestInput input = new PcUploadFileRequestInput();
        input.ownerMSISDN = McsConfig.get("user_account");
        input.fileCount = 1;
        input.parentCatalogID = CloudServer.ROOT_ID;
        input.path = CloudServer.ROOT_ID;
        input.manualRename = 2;
        UploadContentInfo info = new UploadContentInfo();
        info.contentSize = data.length;
        info.contentName = name;
        info.contentDesc = "";
        info.digest = md5(data);
        info.contentTAGList = "";
        info.exif = new Exif();
        info.updateContentID = "";
        input.uploadContentList = new PcUploadFileBaseInput.UploadContentList(1);
        input.uploadContentList.uploadContentList = Collections.singletonList(info);
        Map<String, String> first = new HashMap<>();
        first.put("x-ClientOprType", "11");
        first.put("x-huawei-uploadSrc", "1");
        UploadResult up = await(MCloudApis.getTransferApi().pcUploadFileRequest(first, input)).body.uploadResult;

        sendBytes(up.redirectionUrl, up.uploadTaskID, data);
        return up.newContentIDList.list.get(0).contentID;
    }

    /** The second phase of an upload: the bytes to the URL the first one returned, with the app's headers. */
    private static void sendBytes(String url, String taskID, byte[] data) throws Exception {
        Map<String, String> headers = new HashMap<>();
        headers.put("Range", "0-" + (data.length - 1));
        headers.put("x-huawei-uploadSrc", "1");
        headers.put("UploadtaskID", taskID);
        headers.put("contentSize", "" + data.length);
        headers.put("rangeType", "0");
        assertTrue(MCloudApis.getTransferApi().pcUploadFile(url, headers,
                RequestBody.create(MediaType.parse("application/octet-stream"), data)).execute().body().string().contains("isCompleted>1"));
    }

    private static String md5(byte[] data) throws Exception {
        return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    @Test
    public void downloadProgressReportsTheWholeFileWhenReadWithinASecond() throws Exception {
        byte[] data = new byte[200 * 1024];
        long[] last = new long[2];
        com.chinamobile.mcloud.mcsapi.ose.download.DownloadProgressResponseBody body =
                new com.chinamobile.mcloud.mcsapi.ose.download.DownloadProgressResponseBody(0L,   // as DownloadRetrofitFactory wraps it
                        okhttp3.ResponseBody.create(MediaType.parse("application/octet-stream"), data),
                        (allCount, currCount) -> { last[0] = allCount; last[1] = currCount; });   // as CloudDownloadOperation reads it
        assertEquals(data.length, body.source().readByteArray().length);
        assertEquals(data.length, last[0]);
        assertEquals(data.length, last[1]);
    }
}
