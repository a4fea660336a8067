package com.huawei.mcs;

import static com.huawei.mcs.LegacyJobsTest.await;
import static com.huawei.mcs.LegacyJobsTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.buyproduct.BuyProductReq;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.getverifysms.GetVerifySmsReq;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.request.BuyProduct;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.request.GetVerifySms;
import com.chinamobile.mcloud.mcsapi.MCloudApis;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.aas.thirdLogin.ThirdLoginInput;
import com.chinamobile.mcloud.mcsapi.aas.thirdLogin.ThirdLoginResult;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.tools.DecodeUtil;
import com.chinamobile.mcloud.mcsapi.tools.McloudLoginUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.api.AuthAPI;
import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.auth.operation.AuthCallback;
import com.huawei.mcs.cloud.review.reportIllFile.ReportIllegalFileReq;
import com.huawei.mcs.cloud.review.request.ReportIllegalFile;
import com.huawei.mcs.cloud.setting.data.memberRights.QryMemberRight;
import com.huawei.mcs.cloud.setting.data.memberRights.QryMemberRightsReq;
import com.huawei.mcs.cloud.setting.request.QryMemberRights;
import com.huawei.mcs.custom.market.data.getmsisioninfo.GetMissionInfoInput;
import com.huawei.mcs.custom.market.data.getpushmsg.GetPushMsgInput;
import com.huawei.mcs.custom.market.data.getpushmsg.PushMsgInfo;
import com.huawei.mcs.custom.market.data.rptclickmsg.RptClickMsgInput;
import com.huawei.mcs.custom.market.data.rptmission.RptMissionInput;
import com.huawei.mcs.custom.market.request.GetMissionInfo;
import com.huawei.mcs.custom.market.request.GetPushMsg;
import com.huawei.mcs.custom.market.request.RptClickMsg;
import com.huawei.mcs.custom.market.request.RptMission;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.operation.McsOperation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import cloudstub.CloudServer;
import retrofit2.Call;

/**
 * The legacy request layer's account jobs as the app's callers make them (member rights, the phone-bill
 * purchase, push messages and missions, reporting a file) and AuthAPI's register, password reset and change,
 * against the cloud server stand-in after a login.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyAccountTest {
    private static final String PHONE = "13800000000";

    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c7d1a9b3e4a60");
        McsRuntime.init(RuntimeEnvironment.getApplication());
        MCloudApis.init(RuntimeEnvironment.getApplication(), false);
        McsConfig.cleanUserConfig();
        server = CloudServer.start(0);
        server.addUser(PHONE, "secret1");
        McsConfig.setString("addr_aas_https", server.getUrl());
        MCloudApis.removeAllApi();
        ThirdLoginInput in = new ThirdLoginInput();
        in.msisdn = PHONE;
        in.clienttype = "782";
        in.pintype = "9";
        in.secinfo = DecodeUtil.encrypt("fetion.com.cn:secret1", "SHA-1");
        McsConfig.setString("user_account", PHONE);
        final AtomicReference<ThirdLoginResult> result = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        MCloudApis.getAasApi().login(in).enqueue(new ApiCallback<ThirdLoginResult>() {
            @Override
            public void success(Call<ThirdLoginResult> c, ThirdLoginResult out) {
                result.set(out);
                done.countDown();
            }

            @Override
            public void fail(Call<ThirdLoginResult> c, McloudError error, Throwable e) {
                done.countDown();
            }
        });
        await(done);
        McloudLoginUtil.saveConfigInCache(PHONE, result.get());
        McsClient.refreshOseClient();
        McsClient.refreshOseHttpsClient();
        McsClient.refreshAasHttpsClient();   // as the app's LoginCallback does: the account server's client was made for the last test's stand-in
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** MemberRightsManager (QryMemberRightsOperator): the rights follow the member level and the benefits held. */
    @Test
    public void memberRightsFollowLevelAndBenefits() throws Exception {
        assertEquals(7, right("RecycleKeepDays", "dayNum"));
        server.setMember(PHONE, 1);
        server.grantBenefit(PHONE, "SingleFileSize.Size", "40960");
        assertEquals(30, right("RecycleKeepDays", "dayNum"));
        assertEquals(40960, right("SingleFileSize", "Size"));
    }

    /** PayLogic: the phone-bill purchase is refused until the billing side allows it; then only with the SMS code sent. */
    @Test
    public void phoneBillPurchaseRefusedUnlessAllowed() throws Exception {
        GetVerifySms sms = verifySms();
        assertEquals(McsEvent.error, send(sms));
        assertEquals("1809010504", sms.result.mcsCode);

        server.grantBenefit(PHONE, "phoneBill");
        sms = verifySms();
        assertEquals(McsEvent.success, send(sms));
        assertEquals("0", sms.output.getVerifySmsRsp.opResult);
        String code = server.lastSmsCode(PHONE);
        assertEquals("203090510", buy(other(code)).output.buyProductRsp.opResult);
        sms = verifySms();
        send(sms);
        assertEquals("0", buy(server.lastSmsCode(PHONE)).output.buyProductRsp.opResult);
    }

    /** MsgPushUtil and MissionLogic: a message is listed until clicked; a mission counts its finishes up to its maximum; an unknown one is refused. */
    @Test
    public void pushMessagesAndMissionsKeptPerUser() throws Exception {
        server.addPushMessage(PHONE, "m1", "扩容", "送 1G", "https://example.org/m1");
        server.addMission(PHONE, "t1", "上传一张照片", 2, 100);
        assertEquals("扩容", pushMessages().get(0).title);
        RptClickMsg click = new RptClickMsg("", null);
        click.input = new RptClickMsgInput();
        click.input.account = PHONE;
        click.input.msgInfoId = "m1";
        assertEquals(McsEvent.success, send(click));
        assertTrue(pushMessages() == null || pushMessages().isEmpty());

        for (String id : new String[]{"t1", "t1", "t1", "t9"}) {   // t9: no such mission, refused
            RptMission done = new RptMission("", null);
            done.input = new RptMissionInput();
            done.input.account = PHONE;
            done.input.missionId = id;
            done.input.finishCount = 1;
            assertEquals(id.equals("t9") ? McsEvent.error : McsEvent.success, send(done));
        }
        GetMissionInfo missions = new GetMissionInfo("", null);
        missions.input = new GetMissionInfoInput();
        missions.input.account = PHONE;
        assertEquals(McsEvent.success, send(missions));
        assertEquals(2, missions.output.freeMissionInfos.get(0).finishTimes);
    }

    private static java.util.List<PushMsgInfo> pushMessages() throws Exception {
        GetPushMsg msgs = new GetPushMsg("", null);   // as MsgPushUtil fills it
        msgs.input = new GetPushMsgInput();
        msgs.input.account = PHONE;
        assertEquals(McsEvent.success, send(msgs));
        return msgs.output.pushMsgInfos;
    }

    /** ReportOperation: a file in the owner's drive is reported; a missing one is refused. */
    @Test
    public void illegalFileReported() throws Exception {
        String file = server.addFile(PHONE, CloudServer.ROOT_ID, "x.mp4", "x".getBytes(StandardCharsets.UTF_8));
        assertEquals(McsEvent.success, send(report(file)));
        ReportIllegalFile missing = report("1000");
        assertEquals(McsEvent.error, send(missing));
        assertEquals("9008", missing.result.mcsCode);
    }

    private ReportIllegalFile report(String contentId) {
        ReportIllegalFile report = new ReportIllegalFile("", null);
        report.input = new ReportIllegalFileReq();
        report.input.account = PHONE;
        report.input.contentId = contentId;
        report.input.ownerAccount = PHONE;
        report.input.comment = "色情";
        report.input.path = CloudServer.ROOT_ID + "/" + contentId;
        return report;
    }

    private int right(String service, String key) throws Exception {
        QryMemberRights rights = new QryMemberRights(null, null);
        rights.input = new QryMemberRightsReq();
        rights.input.memberRightsList = Collections.singletonList("Common");
        assertEquals(McsEvent.success, send(rights));
        int value = -1;
        for (QryMemberRight r : rights.output.qryMemberRightsRsp.memberAllRightsList.qryMemberRight) {
            if (r.serviceID.equals(service) && r.argkey.equals(key)) {
                value = Math.max(value, r.argval);
            }
        }
        return value;
    }

    /** As PayLogic.getVerifySmsReq fills it. */
    private static GetVerifySms verifySms() {
        GetVerifySms sms = new GetVerifySms("", null);
        sms.input = new GetVerifySmsReq();
        sms.input.version = "1.0";
        sms.input.productId = "P10G";
        sms.input.type = 1;
        sms.input.opType = 1;
        sms.input.account = PHONE;
        sms.input.feeMsisdn = PHONE;
        return sms;
    }

    /** As PayLogic.buyProductReq fills it. */
    private static BuyProduct buy(String code) throws Exception {
        BuyProduct buy = new BuyProduct("", null);
        buy.input = new BuyProductReq();
        buy.input.version = "1.0";
        buy.input.productId = "P10G";
        buy.input.type = 1;
        buy.input.opType = 1;
        buy.input.account = PHONE;
        buy.input.feeMsisdn = PHONE;
        buy.input.verifySms = code;
        assertEquals(McsEvent.success, send(buy));
        return buy;
    }

    /** AuthAPI.prepairRegister and register: the SMS code registers a new number (not one that has an account); its password then logs in. */
    @Test
    public void registerNewNumber() throws Exception {
        assertEquals("200050438", auth(cb -> AuthAPI.prepairRegister("", cb, PHONE)));
        String number = "13900000001";
        assertEquals("0", auth(cb -> AuthAPI.prepairRegister("", cb, number)));
        String code = server.lastSmsCode(number);
        assertEquals("200059507", auth(cb -> AuthAPI.register("", cb, number, "newpass1", AuthNode.RegTyp.cellPhone, other(code))));
        assertEquals("0", auth(cb -> AuthAPI.register("", cb, number, "newpass1", AuthNode.RegTyp.cellPhone, code)));
        assertEquals("0", logIn(number, "newpass1"));
    }

    /** AuthAPI.prepairResetPwd and resetPwd: only the code sent resets the password; the new one logs in, the old one no more. */
    @Test
    public void resetPassword() throws Exception {
        assertEquals("0", auth(cb -> AuthAPI.prepairResetPwd("", cb, PHONE, AuthNode.ResetType.cellPhone)));
        String code = server.lastSmsCode(PHONE);
        assertEquals("200059507", auth(cb -> AuthAPI.resetPwd("", cb, PHONE, "newpass1", AuthNode.ResetType.cellPhone, other(code))));
        assertEquals("0", auth(cb -> AuthAPI.resetPwd("", cb, PHONE, "newpass1", AuthNode.ResetType.cellPhone, code)));
        assertEquals("200059505", logIn(PHONE, "secret1"));
        assertEquals("0", logIn(PHONE, "newpass1"));
    }

    /** AuthAPI.modifyPwd (PCModifyPwd): refused with a wrong old password; with the right one the new password logs in. */
    @Test
    public void changePassword() throws Exception {
        assertEquals("200059505", auth(cb -> AuthAPI.modifyPwd("", cb, "wrong1", "newpass2")));
        assertEquals("0", auth(cb -> AuthAPI.modifyPwd("", cb, "secret1", "newpass2")));
        assertEquals("0", logIn(PHONE, "newpass2"));
    }

    private static String other(String code) {
        return "000000".equals(code) ? "111111" : "000000";
    }

    /** AuthAPI's password login (AuthLogin): the code its callback reads, "0" when it logs in. */
    private static String logIn(String account, String password) throws Exception {
        return auth(cb -> AuthAPI.authLogin("", cb, account, password, null, AuthNode.UserType.account, AuthNode.PwdType.encrypted));
    }

    /** Runs the operation the call makes with a callback; the code the callback's operation holds ("0" on success). */
    private static String auth(java.util.function.Function<AuthCallback, McsOperation> call) throws Exception {
        final AtomicReference<String> code = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        call.apply((invoker, op, e, param, node) -> {
            code.set(e == McsEvent.success ? "0" : String.valueOf(op.result.mcsCode));
            done.countDown();
            return 0;
        }).exec();
        await(done);
        return code.get();
    }

    /** AuthAPI.modifyPwd (PCModifyPwd) with the old password left empty: refused without a request, the password unchanged. */
    @Test
    public void changePasswordWithEmptyOldPasswordRefused() throws Exception {
        assertTrue(!"0".equals(auth(cb -> AuthAPI.modifyPwd("", cb, "", "newpass2"))));
        assertEquals("0", logIn(PHONE, "secret1"));
    }
}
