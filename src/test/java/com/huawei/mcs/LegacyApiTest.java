package com.huawei.mcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.chinamobile.mcloud.mcsapi.MCloudApis;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.aas.thirdLogin.ThirdLoginInput;
import com.chinamobile.mcloud.mcsapi.aas.thirdLogin.ThirdLoginResult;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetDiskInput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetDiskOutput;
import com.chinamobile.mcloud.mcsapi.tools.DecodeUtil;
import com.chinamobile.mcloud.mcsapi.tools.McloudLoginUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.album.character.vip.QryClusterVIP;
import com.huawei.mcs.cloud.album.character.vip.QryClusterVIPReq;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.api.MsgAPI;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.setting.data.getSvcSetting.GetSvcSettingReq;
import com.huawei.mcs.custom.membership.data.querySubscribeRelation.QuerySubscribeRelationInput;
import com.huawei.mcs.custom.membership.request.QuerySubscribeRelationRequest;
import com.huawei.mcs.cloud.setting.request.GetSvcSetting;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.api.FileAPI;
import com.huawei.mcs.transfer.file.FileCallback;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.operation.PutFile;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import cloudstub.CloudServer;
import retrofit2.Call;

/**
 * The legacy request layer as the app drives it, against servers on 127.0.0.1: the cloud server
 * stand-in for disk size, upload and subscriptions, and a server of the test's own for the calls
 * the stand-in does not serve (notification settings, cloud message count).
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyApiTest {
    private static final String PHONE = "13800000000";

    private CloudServer server;
    private HttpServer own;

    @Before
    public void setUp() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c7d1a9b3e4a60");
        McsRuntime.init(RuntimeEnvironment.getApplication());
        MCloudApis.init(RuntimeEnvironment.getApplication(), false);
        McsConfig.cleanUserConfig();
        McsConfig.setString("AppChannel", "10232200");   // as InitTempUtil.initMcsConfig sets it
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        if (own != null) {
            own.stop(0);
        }
    }

    /** StoreLogic.getDiskInfoReq: FileAPI.getDiskSize after a login, sizes in MB. */
    @Test
    public void diskSizeAfterLogin() throws Exception {
        server = CloudServer.start(0);
        server.addUser(PHONE, "secret1");
        McsConfig.setString("addr_aas_https", server.getUrl());
        MCloudApis.removeAllApi();
        logIn();
        McsClient.refreshOseClient();
        McsClient.refreshOseHttpsClient();

        final AtomicReference<McsEvent> event = new AtomicReference<>();
        final AtomicReference<long[]> sizes = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        FileAPI.getDiskSize(this, new FileCallback() {
            @Override
            public int fileCallback(Object invoker, McsOperation operation, McsEvent e, McsParam param, FileNode[] nodes) {
                event.set(e);
                sizes.set(param == null ? null : param.paramLong);
                done.countDown();
                return 0;
            }
        }).exec();
        await(done);

        assertEquals(McsEvent.success, event.get());
        assertEquals(10240L, sizes.get()[0]);
        assertEquals(10240L, sizes.get()[1]);
    }

    /** CallLogFileTransManager: PutFile uploads a local file, which then lies in the cloud folder. */
    @Test
    public void putFileUploadsLocalFile() throws Exception {
        server = CloudServer.start(0);
        server.addUser(PHONE, "secret1");
        McsConfig.setString("addr_aas_https", server.getUrl());
        MCloudApis.removeAllApi();
        logIn();
        McsClient.refreshOseClient();
        McsClient.refreshOseHttpsClient();
        File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "calllog.txt");
        byte[] data = "13900000000,2026-12-14 22:00,60".getBytes(StandardCharsets.UTF_8);
        try (FileOutputStream out = new FileOutputStream(local)) {
            out.write(data);
        }

        FileNode fileNode = new FileNode();
        fileNode.localPath = local.getPath();
        fileNode.parentID = CloudServer.ROOT_ID;
        TransNode node = new TransNode();
        node.type = TransNode.Type.upload;
        node.localPath = local.getPath();
        node.file = fileNode;
        final AtomicReference<McsEvent> event = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        PutFile put = new PutFile(local.getName(), new TransCallback() {
            @Override
            public int transCallback(Object invoker, McsOperation op, McsEvent e, McsParam param, TransNode[] nodes) {
                if (e == McsEvent.success || e == McsEvent.error) {
                    event.set(e);
                    done.countDown();
                }
                return 0;
            }
        }, node, TransNode.Oper.OVER_WRITE);
        put.setUploadName(local.getName());
        put.exec();
        await(done);
        assertEquals(McsEvent.success, event.get());

        GetDiskInput list = new GetDiskInput();
        list.msisdn = PHONE;
        list.catalogID = CloudServer.ROOT_ID;
        list.startNumber = 1;
        list.endNumber = 100;
        list.sortDirection = 1;
        list.channelList = "";
        list.path = CloudServer.ROOT_ID;
        list.catalogType = -1;
        final AtomicReference<GetDiskOutput> disk = new AtomicReference<>();
        final CountDownLatch listed = new CountDownLatch(1);
        MCloudApis.getNdApi().getDisk(list).enqueue(new ApiCallback<GetDiskOutput>() {
            @Override
            public void success(Call<GetDiskOutput> c, GetDiskOutput out) {
                disk.set(out);
                listed.countDown();
            }

            @Override
            public void fail(Call<GetDiskOutput> c, McloudError error, Throwable e) {
                listed.countDown();
            }
        });
        await(listed);
        ContentInfo uploaded = disk.get().getDiskResult.contentList.list.get(0);
        assertEquals("calllog.txt", uploaded.contentName);
        assertEquals(data.length, uploaded.contentSize);
    }

    /** MembershipOrderDataManagerImpl.getSpaceOrderList: an unpaid user holds no subscription. */
    @Test
    public void unpaidUserHasNoSubscription() throws Exception {
        server = CloudServer.start(0);
        server.addUser(PHONE, "secret1");
        McsConfig.setString("addr_aas_https", server.getUrl());
        MCloudApis.removeAllApi();
        logIn();

        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<McsEvent> event = new AtomicReference<>();
        QuerySubscribeRelationRequest request = new QuerySubscribeRelationRequest("getSpaceOrderList", new McsCallback() {
            @Override
            public int mcsCallback(Object invoker, McsRequest req, McsEvent e, McsParam param) {
                event.set(e);
                done.countDown();
                return 0;
            }
        });
        QuerySubscribeRelationInput input = new QuerySubscribeRelationInput();
        input.userId = PHONE;
        input.productOfferingID = "0";
        input.who = 11;
        input.productType = "8";
        request.input = input;
        request.send();
        await(done);

        assertEquals(McsEvent.success, event.get());
        assertEquals("0", request.output.resultCode);
        assertTrue(request.output.querySubscribeRelationResp.contractSubscriptions == null
                || request.output.querySubscribeRelationResp.contractSubscriptions.isEmpty());
    }

    /** QryClusterVIPOpr: the AI album stays closed for a user who has not bought it. */
    @Test
    public void aiAlbumVipClosedWhenUnpaid() throws Exception {
        server = CloudServer.start(0);
        server.addUser(PHONE, "secret1");
        McsConfig.setString("addr_aas_https", server.getUrl());
        MCloudApis.removeAllApi();
        logIn();
        McsClient.refreshOseClient();
        McsClient.refreshOseHttpsClient();

        final AtomicReference<McsEvent> event = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        QryClusterVIP request = new QryClusterVIP("", new McsCallback() {
            @Override
            public int mcsCallback(Object invoker, McsRequest req, McsEvent e, McsParam param) {
                event.set(e);
                done.countDown();
                return 0;
            }
        });
        QryClusterVIPReq req = new QryClusterVIPReq();
        req.msisdn = PHONE;
        request.input = req;
        request.send();
        await(done);

        assertEquals(McsEvent.success, event.get());
        assertEquals(0, request.output.clusterVIP);
    }

    /** StoreLogic.getSvcSetting: what the request sends, and the reply read back or refused. */
    @Test
    public void svcSettingSentAndParsed() throws Exception {
        String[] reply = {"<result resultCode=\"0\"><getSvcSettingRes><loginNotify>1</loginNotify>"
                + "<shareNotify>0</shareNotify></getSvcSettingRes></result>"};
        String[] sent = serve("/richlifeApp/devapp/saes_user.IUser", reply);

        GetSvcSetting ok = getSvcSetting();
        assertTrue(sent[0], sent[0].contains("<getSvcSetting><getSvcSettingReq><account>" + PHONE + "</account>"));
        assertEquals(McsConfig.get("user_author_key"), sent[1]);
        assertEquals(0, ok.output.resultCode);
        assertEquals("1", ok.output.getSvcSettingRes.loginNotify);
        assertEquals("0", ok.output.getSvcSettingRes.shareNotify);

        // a refusal keeps the server's code; the app then shows the read failure
        reply[0] = "<result resultCode=\"9000\" desc=\"token invalid\"/>";
        GetSvcSetting refused = getSvcSetting();
        assertEquals(McsError.McsError, refused.result.mcsError);
        assertEquals("9000", refused.result.mcsCode);
        assertNull(refused.output);
    }

    /** GetMmsCount.getMsgCountMsc: the number of messages backed up in the cloud, and how many are unread. */
    @Test
    public void cloudMessageCount() throws Exception {
        String[] sent = serve("/richlifeApp/devapp/IMessage", new String[] {"<result resultCode=\"0\"><uniMsgSet>"
                + "<count>3</count><unrdMsgSum>1</unrdMsgSum></uniMsgSet></result>"});
        final AtomicReference<McsEvent> event = new AtomicReference<>();
        final AtomicReference<int[]> counts = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        MsgAPI.sumMsg(this, new MsgCallback() {
            @Override
            public int msgCallback(Object invoker, McsOperation op, McsEvent e, McsParam param, MsgNode[] nodes) {
                event.set(e);
                counts.set(param == null ? null : param.paramInt);
                done.countDown();
                return 0;
            }
        }, 0).exec();
        await(done);

        assertTrue(sent[0], sent[0].contains("<account>" + PHONE + "</account>"));
        assertEquals(McsEvent.success, event.get());
        assertEquals(3, counts.get()[0]);
        assertEquals(1, counts.get()[1]);
    }

    /**
     * A server of the test's own at path, answering reply[0] (which the test may change); the
     * returned array receives the last request body (whitespace between tags dropped) and its
     * Authorization header. The session is set as a login leaves it.
     */
    private String[] serve(String path, final String[] reply) throws Exception {
        final String[] sent = new String[2];
        own = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        own.createContext(path, ex -> {
            sent[0] = read(ex.getRequestBody()).replaceAll(">\\s+<", "><");
            sent[1] = ex.getRequestHeaders().getFirst("Authorization");
            byte[] out = reply[0].getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        own.start();
        String base = "http://127.0.0.1:" + own.getAddress().getPort() + "/";
        McsConfig.setString("addr_rif", base);
        McsConfig.setString("addr_rif_https", base);
        McsConfig.setString("user_account", PHONE);
        McsConfig.setString("user_token", "tok");
        McsClient.refreshOseClient();
        McsClient.refreshOseHttpsClient();
        return sent;
    }

    private GetSvcSetting getSvcSetting() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        GetSvcSetting request = new GetSvcSetting(this, new McsCallback() {
            @Override
            public int mcsCallback(Object invoker, McsRequest req, McsEvent event, McsParam param) {
                done.countDown();
                return 0;
            }
        });
        GetSvcSettingReq input = new GetSvcSettingReq();
        input.account = PHONE;
        request.input = input;
        request.send();
        await(done);
        return request;
    }

    /** The app's login route: the Retrofit login, then the session stored by McloudLoginUtil. */
    private void logIn() throws Exception {
        ThirdLoginInput in = new ThirdLoginInput();
        in.msisdn = PHONE;
        in.clienttype = "782";
        in.pintype = "9";
        in.version = "1";
        in.cpid = "404";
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
    }

    private static void await(CountDownLatch done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.await(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("no answer in 10 s", 0, done.getCount());
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
