package com.chinamobile.mcloud.mcsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.chinamobile.mcloud.mcsapi.aas.dyncpasswd.GetDyncPasswdInput;
import com.chinamobile.mcloud.mcsapi.aas.dyncpasswd.GetDyncPasswdOutput;
import com.chinamobile.mcloud.mcsapi.aas.gettmpticket.GetTmpTicketInput;
import com.chinamobile.mcloud.mcsapi.aas.refreshToken.TokenRefreshInput;
import com.chinamobile.mcloud.mcsapi.aas.refreshToken.TokenRefreshOutput;
import com.chinamobile.mcloud.mcsapi.aas.thirdLogin.LogoutInput;
import com.chinamobile.mcloud.mcsapi.aas.thirdLogin.ThirdLoginInput;
import com.chinamobile.mcloud.mcsapi.aas.thirdLogin.ThirdLoginResult;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask.CreateBatchOprTaskInput;
import com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask.CreateBatchOprTaskOutput;
import com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask.QueryBatchOprTaskDetailInput;
import com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask.QueryBatchOprTaskDetailOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.CreatCatalogInput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.CreatCatalogOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetDiskInput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetDiskOutput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.DelOutLinkReq;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetOutLinkListInput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetOutLinkReq;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetOutLinkResOne;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxAppLoginReq;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxLoginOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxSetAppPwdReq;
import com.chinamobile.mcloud.mcsapi.ose.isearch.SimpleSearch;
import com.chinamobile.mcloud.mcsapi.ose.isearch.SimpleSearchOutput;
import com.chinamobile.mcloud.mcsapi.ose.isearch.SimpleSearchReq;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.request.CreateFamilyCloudReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryFamilyCloudReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloud.mcsapi.tools.DecodeUtil;
import com.chinamobile.mcloud.mcsapi.tools.McloudLoginUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cloudstub.CloudServer;
import retrofit2.Call;

/**
 * The Retrofit layer against the cloud server stand-in on 127.0.0.1, with the requests built as
 * the app's AuthApi and FileApi build them.
 */
@RunWith(RobolectricTestRunner.class)
public class MCloudApisTest {
    private static final String PHONE = "13800000000";

    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = CloudServer.start(0);
        server.addUser(PHONE, "secret1");
        // a device has an ANDROID_ID, which salts the key of the stored settings
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c7d1a9b3e4a60");
        MCloudApis.init(RuntimeEnvironment.getApplication(), false);
        MCloudApis.context = RuntimeEnvironment.getApplication();
        McsConfig.cleanUserConfig();
        McsConfig.setString("addr_aas_https", server.getUrl());
        MCloudApis.removeAllApi();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void passwordLoginStoresSessionAndServerAddresses() throws Exception {
        Outcome<ThirdLoginResult> refused = await(MCloudApis.getAasApi().login(loginInput("9", "wrong", null)));
        assertNull(refused.body);
        assertEquals(1, refused.error.errorType);
        assertEquals("200059505", refused.error.errorCode);

        logIn();
        assertEquals(PHONE, McsConfig.get("user_account"));
        assertTrue(McsConfig.get("user_author_key").startsWith("Basic "));
        assertEquals(server.getUrl(), McsConfig.get("addr_rif_https"));

        // kept over a restart: written to the encrypted file, read back by the next init
        String token = McsConfig.get("user_token");
        McloudLoginUtil.saveInDisk();
        McsConfig.cleanUserConfig();
        assertNull(McsConfig.get("user_token"));
        McsConfig.init(RuntimeEnvironment.getApplication());
        assertEquals(token, McsConfig.get("user_token"));
    }

    @Test
    public void smsLoginTakesOnlyTheCodeSent() throws Exception {
        GetDyncPasswdInput input = new GetDyncPasswdInput();
        input.account = PHONE;
        input.mode = "0";
        input.reqType = "3";
        input.clientType = "782";
        Outcome<GetDyncPasswdOutput> sent = await(MCloudApis.getAasApi().getDyncPasswd(input));
        assertNull(sent.error);
        String code = server.lastSmsCode(PHONE);

        String wrong = "000000".equals(code) ? "111111" : "000000";
        assertEquals(1, await(MCloudApis.getAasApi().login(loginInput("8", null, wrong))).error.errorType);
        assertNotNull(await(MCloudApis.getAasApi().login(loginInput("8", null, code))).body);
    }

    @Test
    public void tokenRefreshReplacesTokenAndLogoutEndsIt() throws Exception {
        logIn();
        TokenRefreshInput refresh = new TokenRefreshInput();
        refresh.account = McsConfig.get("user_account");
        refresh.token = McsConfig.get("user_token");
        refresh.userid = McsConfig.get("user_sysid");
        refresh.clienttype = "782";
        String token = await(MCloudApis.getAasApi().tokenRefresh(refresh)).body.token;
        assertTrue(token != null && !token.equals(refresh.token));

        LogoutInput logout = new LogoutInput();
        logout.loginid = McsConfig.get("user_loginid");
        logout.msisdn = PHONE;
        logout.token = token;
        logout.userid = McsConfig.get("user_sysid");
        assertNull(await(MCloudApis.getAasApi().logout(logout)).error);
        refresh.token = token;
        Outcome<TokenRefreshOutput> after = await(MCloudApis.getAasApi().tokenRefresh(refresh));
        assertEquals(1, after.error.errorType);
    }

    @Test
    public void tmpTicketLogsInOnceWithoutPassword() throws Exception {
        logIn();
        GetTmpTicketInput input = new GetTmpTicketInput();
        input.msisdn = McsConfig.get("user_account");
        input.token = McsConfig.get("user_token");
        String ticket = await(MCloudApis.getAasApi().getTmpTicket(input)).body.tmpTicket;

        assertNotNull(await(MCloudApis.getAasApi().login(loginInput("17", null, ticket))).body);
        assertEquals("200059505", await(MCloudApis.getAasApi().login(loginInput("17", null, ticket))).error.errorCode);
    }

    @Test
    public void folderMadeShowsInDiskListing() throws Exception {
        logIn();
        CreatCatalogOutput made = mkdir("照片");
        assertEquals("照片", made.catalogInfo.catalogName);

        GetDiskOutput disk = listRoot().body;
        assertEquals(1, disk.getDiskResult.nodeCount);
        assertEquals(made.catalogInfo.catalogID, disk.getDiskResult.catalogList.list.get(0).catalogID);

        server.stop();
        assertEquals(3, listRoot().error.errorType);   // no connection: a network error, not a server code
    }

    @Test
    public void batchDeleteTaskEmptiesTheFolderAndIsQueried() throws Exception {
        logIn();
        String id = mkdir("旧文件").catalogInfo.catalogID;
        CreateBatchOprTaskInput task = new CreateBatchOprTaskInput();
        task.msisdn = PHONE;
        task.catalogInfoList = new String[]{id};
        task.contentInfoList = new String[0];
        task.taskType = "2";
        task.actionType = "201";
        Outcome<CreateBatchOprTaskOutput> created = await(MCloudApis.getNdApi().createBatchOprTask(task));
        String taskID = created.body.createBatchOprTaskRes.taskID;

        QueryBatchOprTaskDetailInput query = new QueryBatchOprTaskDetailInput();
        query.msisdn = PHONE;
        query.taskID = taskID;
        Outcome<QueryBatchOprTaskDetailOutput> detail = await(MCloudApis.getNdApi().queryBatchOprTaskDetail(query));
        assertEquals(taskID, detail.body.queryBatchOprTaskDetailRes.taskID);
        assertEquals(0, listRoot().body.getDiskResult.nodeCount);
        query.taskID = "B0";
        assertEquals(1, await(MCloudApis.getNdApi().queryBatchOprTaskDetail(query)).error.errorType);
    }

    @Test
    public void simpleSearchFindsFolderByPartOfItsName() throws Exception {
        logIn();
        mkdir("旅行照片");
        mkdir("文档");
        SimpleSearchReq req = new SimpleSearchReq();
        req.account = PHONE;
        req.keyword = "照片";
        req.startNum = 1;
        req.endNum = 50;
        req.scope = "1100000000000000";
        SimpleSearch search = new SimpleSearch();
        search.simpleSearchReq = req;
        SimpleSearchOutput found = await(MCloudApis.getNdApi().simpleSearch(search)).body;
        assertEquals(1, found.simpleSearchRes.count);
        assertEquals("旅行照片", found.simpleSearchRes.srchCtlgList[0].catalogInfo.catalogName);
    }

    @Test
    public void shareLinkIsListedUntilDeleted() throws Exception {
        logIn();
        String folder = mkdir("分享").catalogInfo.catalogID;
        GetOutLinkReq req = new GetOutLinkReq();
        req.account = PHONE;
        req.caIDLst = new String[]{folder};
        req.coIDLst = new String[0];
        req.dedicatedName = "";
        req.desc = "";
        req.encrypt = 1;
        GetOutLinkResOne link = await(MCloudApis.getNdApi().getOutLink(req)).body.getOutLinkRes.getOutLinkResSet.getOutLinkResOne.get(0);
        assertEquals(folder, link.objID);
        assertEquals(4, link.passwd.length());

        GetOutLinkListInput list = new GetOutLinkListInput();
        list.account = PHONE;
        list.bNum = 1;
        list.eNum = 20;
        assertEquals(link.linkID, await(MCloudApis.getNdApi().getOutLinkLst(list)).body.getOutLinkLstRes.outLinks[0].linkID);

        DelOutLinkReq del = new DelOutLinkReq();
        del.account = PHONE;
        del.linkIDs = new String[]{link.linkID};
        assertNull(await(MCloudApis.getNdApi().delOutLink(del)).error);
        assertEquals("0", await(MCloudApis.getNdApi().getOutLinkLst(list)).body.getOutLinkLstRes.count);
    }

    @Test
    public void safeBoxOpensOnlyWithItsOwnPassword() throws Exception {
        logIn();
        SafeBoxSetAppPwdReq set = new SafeBoxSetAppPwdReq(PHONE, "pwd-1234");
        assertTrue(await(MCloudApis.getSaesApi().safeBoxSetAppPwd(set)).body.appLoginRspInfo.appSessionID.length() > 0);

        Outcome<SafeBoxLoginOutput> wrong = await(MCloudApis.getSaesApi().safeBoxAppLogin(new SafeBoxAppLoginReq(PHONE, "pwd-0000", 0)));
        assertEquals("2", wrong.body.appLoginRspInfo.status);   // answered, with the failures counted
        Outcome<SafeBoxLoginOutput> right = await(MCloudApis.getSaesApi().safeBoxAppLogin(new SafeBoxAppLoginReq(PHONE, "pwd-1234", 0)));
        assertTrue(right.body.appLoginRspInfo.appSessionID.length() > 0);
    }

    @Test
    public void familyCloudCreatedIsListedAndEmptyNameRefused() throws Exception {
        logIn();
        McsConfig.setString("psbo_Url", server.getUrl("andAlbum/openApi/"));
        CommonAccountInfo account = new CommonAccountInfo();
        account.setAccount(PHONE);
        account.setAccountType("1");
        CreateFamilyCloudReq create = new CreateFamilyCloudReq();
        create.setCommonAccountInfo(account);
        create.setFamilyCloudName("我家");
        String cloudID = await(MCloudApis.getPsboApi().createFamilyCloud(create)).body.getCloudID();

        QueryFamilyCloudReq query = new QueryFamilyCloudReq();
        query.setCommonAccountInfo(account);
        FamilyCloud cloud = await(MCloudApis.getPsboApi().queryFamilyCloudNew(query)).body.getFamilyCloudList().get(0);
        assertEquals(cloudID, cloud.getCloudID());
        assertEquals("我家", cloud.getCloudName());

        create.setFamilyCloudName("");
        Outcome<CreateFamilyCloudRsp> refused = await(MCloudApis.getPsboApi().createFamilyCloud(create));
        assertEquals(1, refused.error.errorType);
        assertEquals("9471", refused.error.errorCode);
        assertEquals("name missing", refused.error.errorDesc);
    }

    static void logIn() throws Exception {
        McloudLoginUtil.saveConfigInCache("", await(MCloudApis.getAasApi().login(loginInput("9", "secret1", null))).body);
    }

    /** As FileApi.createCatalog fills it. */
    static CreatCatalogOutput mkdir(String name) throws Exception {
        CreatCatalogInput mkdir = new CreatCatalogInput();
        mkdir.ownerMSISDN = PHONE;
        mkdir.parentCatalogID = CloudServer.ROOT_ID;
        mkdir.newCatalogName = name;
        mkdir.manualRename = 2;
        mkdir.path = CloudServer.ROOT_ID;
        return await(MCloudApis.getNdApi().createCatalogExt(mkdir)).body;
    }

    /** As FileApi.getDisk fills it. */
    static Outcome<GetDiskOutput> listRoot() throws Exception {
        GetDiskInput list = new GetDiskInput();
        list.msisdn = PHONE;
        list.catalogID = CloudServer.ROOT_ID;
        list.startNumber = 1;
        list.endNumber = 100;
        list.sortDirection = 1;
        list.channelList = "";
        list.path = CloudServer.ROOT_ID;
        list.catalogType = -1;
        return await(MCloudApis.getNdApi().getDisk(list));
    }

    /** As AuthApi.login (pintype 9, password) and AuthApi.smslogin (pintype 8, SMS code) fill it. */
    static ThirdLoginInput loginInput(String pintype, String password, String smsCode) throws Exception {
        ThirdLoginInput in = new ThirdLoginInput();
        in.msisdn = PHONE;
        in.clienttype = "782";
        in.pintype = pintype;
        in.dycpwd = smsCode;
        in.version = "1";
        in.cpid = "404";
        if (password != null) {
            in.secinfo = DecodeUtil.encrypt("fetion.com.cn:" + password, "SHA-1");
        }
        McsConfig.setString("user_account", PHONE);
        return in;
    }

    static class Outcome<T> {
        T body;
        McloudError error;
    }

    /** Enqueues as the app does and waits for the callback, on whichever executor it comes. */
    static <T> Outcome<T> await(ICommonCall<T> call) throws InterruptedException {
        final Outcome<T> out = new Outcome<>();
        final CountDownLatch done = new CountDownLatch(1);
        call.enqueue(new ApiCallback<T>() {
            @Override
            public void success(Call<T> c, T object) {
                out.body = object;
                done.countDown();
            }

            @Override
            public void fail(Call<T> c, McloudError error, Throwable e) {
                out.error = error;
                done.countDown();
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (!done.await(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("no answer in 10 s", 0, done.getCount());
        return out;
    }

    /** McloudLoginUtil.saveConfigInCache of a login whose ping URL names no port: the probes get the scheme's port, not -1. */
    @Test
    public void loginWithPortlessPingUrlStoresTheDefaultPort() throws Exception {
        ThirdLoginResult login = await(MCloudApis.getAasApi().login(loginInput("9", "secret1", null))).body;
        login.serverinfo.pingurl = "http://127.0.0.1/ping";
        McloudLoginUtil.saveConfigInCache("", login);
        assertEquals("80", McsConfig.get("NET_PING_PORT"));
        assertEquals("80", McsConfig.get("NET_DETECT_PORT"));
    }
}
