package com.chinamobile.mcloud.mcsapi;

import static com.chinamobile.mcloud.mcsapi.MCloudApisTest.await;
import static com.chinamobile.mcloud.mcsapi.MCloudApisTest.logIn;
import static com.chinamobile.mcloud.mcsapi.MCloudApisTest.loginInput;
import static com.chinamobile.mcloud.mcsapi.MCloudApisTest.mkdir;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.chinamobile.mcloud.mcsapi.MCloudApisTest.Outcome;
import com.chinamobile.mcloud.mcsapi.aas.AasBaseOutput;
import com.chinamobile.mcloud.mcsapi.aas.device.ApplySIMCertInput;
import com.chinamobile.mcloud.mcsapi.aas.device.MigrationInfo;
import com.chinamobile.mcloud.mcsapi.aas.device.QueryMigrationRequestInput;
import com.chinamobile.mcloud.mcsapi.aas.device.QueryMigrationResultInput;
import com.chinamobile.mcloud.mcsapi.aas.device.QuerySendSingleMsgResultInput;
import com.chinamobile.mcloud.mcsapi.aas.thirdLogin.LogoutInput;
import com.chinamobile.mcloud.mcsapi.aas.verfyCode.VerfyCodeInput;
import com.chinamobile.mcloud.mcsapi.converters.RawWarpper;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.MoveContentCatalogInput;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.CrtSubPubAccReq;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.GetPubAccInput;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.GetPubAccModRecordReq;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.GetPubAccModRecordRsp;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.GetPubAccRsp;
import com.chinamobile.mcloud.mcsapi.ose.isim.SIMSignAbilityReq;
import com.chinamobile.mcloud.mcsapi.ose.isim.SIMSignAbilityResp;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.ChangeMainDevCheckInput;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.ChangeMainDevInput;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.DelUserTrustDevInfoInput;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.GetUserTrustDevInfoInput;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.SetUserTrustDevInfoInput;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.UserTrustDevInfo;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cloudstub.CloudServer;
import okio.Okio;

/**
 * Account jobs of the Retrofit layer against the cloud server stand-in (picture code, trusted and main
 * devices, SIM certificate and migration, SIM signing, public accounts, moving files), with the requests
 * filled as the app's callers fill them.
 */
@RunWith(RobolectricTestRunner.class)
public class MCloudApisAccountTest {
    private static final String PHONE = "13800000000";
    private static final String PUBLISHER = "13700000000";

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
        MCloudApis.removeAllApi();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** LoginLogic.getVerifyCode: a picture for a known account, whose code the next login must send; a refusal keeps its code. */
    @Test
    public void pictureCodeShownThenCheckedAtLogin() throws Exception {
        VerfyCodeInput unknown = new VerfyCodeInput();   // as AuthApi.getVerfyCode fills it
        unknown.account = "13900000000";
        Outcome<RawWarpper<AasBaseOutput>> refused = await(MCloudApis.getAasApi().verfycode(unknown));
        assertEquals(1, refused.error.errorType);
        assertEquals("200059505", refused.error.errorCode);

        VerfyCodeInput input = new VerfyCodeInput();
        input.account = PHONE;
        RawWarpper<AasBaseOutput> picture = await(MCloudApis.getAasApi().verfycode(input)).body;
        byte[] png = Okio.buffer(picture.source).readByteArray();
        assertEquals("PNG", new String(png, 1, 3, StandardCharsets.US_ASCII));

        String code = server.pictureCode(PHONE);
        com.chinamobile.mcloud.mcsapi.aas.thirdLogin.ThirdLoginInput login = loginInput("9", "secret1", null);
        login.verfycode = "0000".equals(code) ? "1111" : "0000";
        assertEquals("200059505", await(MCloudApis.getAasApi().login(login)).error.errorCode);
        await(MCloudApis.getAasApi().verfycode(input));
        login.verfycode = server.pictureCode(PHONE);
        assertTrue(await(MCloudApis.getAasApi().login(login)).body.token.length() > 0);
    }

    /** INdApi.moveContentCatalog: the files named go into the folder. */
    @Test
    public void moveContentCatalogMovesTheFilesNamed() throws Exception {
        logIn();
        String folder = mkdir("收件").catalogInfo.catalogID;
        String file = server.addFile(PHONE, CloudServer.ROOT_ID, "a.txt", "a".getBytes(StandardCharsets.UTF_8));
        MoveContentCatalogInput move = new MoveContentCatalogInput();
        move.msisdn = PHONE;
        move.contentInfoList = new String[] {file};
        move.catalogInfoList = new String[0];
        move.newCatalogID = folder;
        assertNull(await(MCloudApis.getNdApi().moveContentCatalog(move)).error);
        assertTrue(server.files(PHONE, folder).containsKey("a.txt"));
    }

    /** The login's device is trusted and main; UserApi.setPrimaryDevice / getTrustDevices / delTrustDevice and PrimaryDeviceChoosePresenter's check. */
    @Test
    public void trustedDevicesKeepOneMainDevice() throws Exception {
        McsConfig.set("X_DEVICE_INFO", "WIFI|10.0.0.2|1|1.0.0|Acme|A1|phone-a|aa-bb|android 15|1080X1920|zh");   // as LogoActivity sets it
        logIn();
        assertEquals("[phone-a:1]", devices().toString());
        setDevice("phone-b", "0");
        assertEquals("[phone-a:1, phone-b:0]", devices().toString());

        DelUserTrustDevInfoInput del = new DelUserTrustDevInfoInput();
        del.msisdn = PHONE;
        del.deviceID = "phone-a";
        assertEquals("203090523", await(MCloudApis.getBmSuitApi().delUserTrustDevInfo(del)).error.errorCode);
        ChangeMainDevCheckInput check = new ChangeMainDevCheckInput();
        check.msisdn = PHONE;
        check.destMainDeviceId = "phone-b";
        assertNull(await(MCloudApis.getBmSuitApi().changeMainDevCheck(check)).error);

        setDevice("phone-b", "1");
        assertNull(await(MCloudApis.getBmSuitApi().delUserTrustDevInfo(del)).error);
        assertEquals("[phone-b:1]", devices().toString());
    }

    /** DevicesWaitingSimAuthPresenter, DevicesWaitingAgreeGrantedPresenter, DevicesAuthPresenter: a device asks to become main, the main one agrees. */
    @Test
    public void migrationRequestAnsweredByTheMainDevice() throws Exception {
        logIn();
        setDevice("phone-a", "1");
        setDevice("phone-b", "0");
        ApplySIMCertInput apply = new ApplySIMCertInput();
        apply.account = PHONE;
        apply.destMainDeviceId = "phone-b";
        String task = await(MCloudApis.getAasApi().applySimCert(apply)).body.taskID;
        QuerySendSingleMsgResultInput sim = new QuerySendSingleMsgResultInput();
        sim.account = PHONE;
        sim.taskID = task;
        assertEquals("1", await(MCloudApis.getAasApi().querySendSingleMsgResult(sim)).body.simResultCode);   // no operator SIM signing here

        QueryMigrationRequestInput pending = new QueryMigrationRequestInput();
        pending.account = PHONE;
        List<MigrationInfo> asked = await(MCloudApis.getAasApi().queryMigrationRequest(pending)).body.migrationList;
        assertEquals(1, asked.size());
        assertEquals("phone-b", asked.get(0).destDeviceId);
        ChangeMainDevInput agree = new ChangeMainDevInput();
        agree.msisdn = PHONE;
        agree.result = 1;
        agree.migrationID = asked.get(0).migrationID;
        assertNull(await(MCloudApis.getBmSuitApi().changeMainDev(agree)).error);

        QueryMigrationResultInput result = new QueryMigrationResultInput();
        result.account = PHONE;
        result.migrationId = agree.migrationID;
        assertEquals(1, await(MCloudApis.getAasApi().queryMigrationResult(result)).body.destDeviceIdAccStatus);
        assertEquals("[phone-a:0, phone-b:1]", devices().toString());
        assertTrue(await(MCloudApis.getAasApi().queryMigrationRequest(pending)).body.migrationList.isEmpty());
    }

    /** SafeBoxSIMSignRequestManager.getAbility: SIM signing unsupported here; a refusal (session ended) still parses with its code. */
    @Test
    public void simSignAbilityAnsweredAndRefusalParsed() throws Exception {
        logIn();
        SIMSignAbilityResp ability = await(MCloudApis.getSaesApi().getAbility(new SIMSignAbilityReq(PHONE))).body;
        assertEquals("0", ability.resultCode);
        assertEquals("200054", ability.getAbilityRes.resultCode);

        LogoutInput logout = new LogoutInput();   // as AuthApi.loginOut fills it
        logout.msisdn = PHONE;
        logout.token = McsConfig.get("user_token");
        assertNull(await(MCloudApis.getAasApi().logout(logout)).error);
        Outcome<SIMSignAbilityResp> refused = await(MCloudApis.getSaesApi().getAbility(new SIMSignAbilityReq(PHONE)));
        assertEquals("9000", refused.body.resultCode);
        assertNull(refused.body.getAbilityRes);
    }

    /** SubscribeLogic: a followed public account is listed as followed; its folders' files show, a paid one's only once bought. */
    @Test
    public void publicAccountsFollowedAndTheirFolders() throws Exception {
        server.addUser(PUBLISHER, "secret2");
        String root = server.addFolder(PUBLISHER, CloudServer.ROOT_ID, "pub");
        String issue = server.addFolder(PUBLISHER, root, "第一期");
        server.addFile(PUBLISHER, issue, "cover.jpg", new byte[] {1});
        server.addPubAccount("news", "新闻", PUBLISHER, root, null, null);
        server.addPubAccount("paid", "精选", PUBLISHER, root, "P100", "300");
        logIn();
        CrtSubPubAccReq follow = new CrtSubPubAccReq();   // as SubscribeLogic.subscribe fills it
        follow.account = PHONE;
        follow.pubaccount = new String[] {"news"};
        follow.subflag = 2;
        assertNull(await(MCloudApis.getSaesApi().crtSubPubAcc(follow)).error);

        GetPubAccInput followed = new GetPubAccInput();
        followed.account = PHONE;
        followed.subflag = 1;
        GetPubAccRsp[] mine = await(MCloudApis.getSaesApi().getPubAcc(followed)).body.getPubAccRspList.getPubAccListRsp;
        assertEquals(1, mine.length);
        assertEquals("news", mine[0].pubaccount);
        assertEquals(root, mine[0].catalogID);

        assertEquals("cover.jpg", records("news").records[0].items.get(0).itemName);
        GetPubAccModRecordRsp paid = records("paid");
        assertEquals("第一期", paid.records[0].folderName);
        assertTrue(paid.records[0].items == null || paid.records[0].items.isEmpty());
        server.addSubscription(PHONE, "P100", "精选", 0, "300");
        assertEquals("cover.jpg", records("paid").records[0].items.get(0).itemName);
    }

    private GetPubAccModRecordRsp records(String account) throws Exception {
        GetPubAccModRecordReq req = new GetPubAccModRecordReq();
        req.pubaccount = account;
        req.fileNum = 10;
        return await(MCloudApis.getSaesApi().getPubAccModRecord(req)).body.getPubAccModRecordRsp;
    }

    private void setDevice(String id, String primary) throws Exception {
        SetUserTrustDevInfoInput set = new SetUserTrustDevInfoInput();   // as UserApi.setPrimaryDevice fills it
        set.msisdn = PHONE;
        set.deviceID = id;
        set.isPrimaryDevice = primary;
        assertNull(await(MCloudApis.getBmSuitApi().setUserTrustDevInfo(set)).error);
    }

    /** UserApi.getTrustDevices: "device:isPrimaryDevice" in order. */
    private List<String> devices() throws Exception {
        GetUserTrustDevInfoInput get = new GetUserTrustDevInfoInput();
        get.msisdn = PHONE;
        List<String> out = new ArrayList<>();
        for (UserTrustDevInfo d : await(MCloudApis.getBmSuitApi().getUserTrustDevInfo(get)).body.getUserTrustDevInfoRes.userTrustDevInfoList) {
            out.add(d.deviceID + ":" + d.isPrimaryDevice);
        }
        return out;
    }
}
