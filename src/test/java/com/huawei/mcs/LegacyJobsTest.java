package com.huawei.mcs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.chinamobile.mcloud.mcsapi.MCloudApis;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.aas.thirdLogin.ThirdLoginInput;
import com.chinamobile.mcloud.mcsapi.aas.thirdLogin.ThirdLoginResult;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxLoginOutput;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxSetAppPwdReq;
import com.chinamobile.mcloud.mcsapi.tools.DecodeUtil;
import com.chinamobile.mcloud.mcsapi.tools.McloudLoginUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.auth.operation.AuthCallback;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.grouprequest.CreateGroupV2;
import com.huawei.mcs.cloud.groupshare.grouprequest.CreateGroupV2Req;
import com.huawei.mcs.cloud.groupshare.grouprequest.QueryGroupV2;
import com.huawei.mcs.cloud.groupshare.grouprequest.QueryGroupV2Req;
import com.huawei.mcs.contact.operation.ContactAPI;
import com.huawei.mcs.contact.operation.ContactCallback;
import com.huawei.mcs.cloud.membership.MemberBenefit;
import com.huawei.mcs.cloud.membership.QueryAvailableBenefit;
import com.huawei.mcs.cloud.membership.QueryAvailableBenefitInput;
import com.huawei.mcs.cloud.album.character.opr.OprAIClusterMergeTask;
import com.huawei.mcs.cloud.album.character.opr.OprAIClusterMergeTaskReq;
import com.huawei.mcs.cloud.album.character.opr.OprAIClusterTop;
import com.huawei.mcs.cloud.album.character.opr.OprAIClusterTopReq;
import com.huawei.mcs.cloud.album.character.opr.SetAIClusterTitleOrCover;
import com.huawei.mcs.cloud.album.character.opr.SetAIClusterTitleOrCoverReq;
import com.huawei.mcs.cloud.album.character.bean.AIClusterClass;
import com.huawei.mcs.cloud.album.character.query.QueryAIClusterClass;
import com.huawei.mcs.cloud.album.character.query.QueryAIClusterClassReq;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.api.MsgAPI;
import com.huawei.mcs.cloud.msg.data.MsgCtn;
import com.huawei.mcs.cloud.msg.data.UniMsg;
import com.huawei.mcs.cloud.msg.data.addmsg.AddMsgReq;
import com.huawei.mcs.cloud.msg.data.addmultimsg.AddMultiMsgReq;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.setting.node.ConfNode;
import com.huawei.mcs.cloud.setting.operation.ConfCallback;
import com.huawei.mcs.cloud.setting.operation.GetServerConfig;
import com.huawei.mcs.cloud.share.ShareCallback;
import com.huawei.mcs.cloud.share.api.LinkAPI;
import com.huawei.mcs.cloud.share.data.getoutlink.GetOutLinkReq;
import com.huawei.mcs.cloud.share.node.LinkNode;
import com.huawei.mcs.cloud.share.request.GetOutLink;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxCreateCatalogExtReq;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxGetDiskInput;
import com.huawei.mcs.cloud.safebox.request.SafeBoxCreateCatalogExt;
import com.huawei.mcs.cloud.safebox.request.SafeBoxGetDisk;
import com.huawei.mcs.custom.mCloudAuth.MCloudAuthAPI;
import com.huawei.mcs.custom.feedback.request.Feedback;
import com.huawei.mcs.custom.market.data.getadvert.GetAdvertInput;
import com.huawei.mcs.custom.membership.data.Account;
import com.huawei.mcs.custom.market.request.GetAdvert;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.FileCallback;
import com.huawei.mcs.transfer.file.api.FileAPI;
import com.huawei.mcs.transfer.file.base.CacheDbUtil;
import com.huawei.mcs.transfer.file.data.change.DayChangeInfo;
import com.huawei.mcs.transfer.file.data.change.QryResentChangeReq;
import com.huawei.mcs.transfer.file.data.cancelbatchoprtask.CancelBatchOprTaskInput;
import com.huawei.mcs.transfer.file.data.createbatchoprtask.CreateBatchOprTaskInput;
import com.huawei.mcs.transfer.file.data.createcatalogext.CreatCatalogInput;
import com.huawei.mcs.transfer.file.data.delcatalogcontent.DelCatalogContentInput;
import com.huawei.mcs.transfer.file.data.getdisk.GetDiskInput;
import com.huawei.mcs.transfer.file.data.getdisk.GetDiskOutput;
import com.huawei.mcs.transfer.file.data.moveContentCatalog.MoveContentCatalogInput;
import com.huawei.mcs.transfer.file.data.querydecompressioninfo.DecompressionInfo;
import com.huawei.mcs.transfer.file.data.querydecompressioninfo.QueryDecompressionInfoInput;
import com.huawei.mcs.transfer.file.data.querybatchoprtaskdetail.QueryBatchOprTaskDetailInput;
import com.huawei.mcs.transfer.file.data.simplesearch.SimpleSearchReq;
import com.huawei.mcs.transfer.file.data.updatecatalog.UpdateCatalogInfoReq;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.file.request.CreatCatalogExt;
import com.huawei.mcs.transfer.file.request.CancelBatchOprTask;
import com.huawei.mcs.transfer.file.request.CreateBatchOprTask;
import com.huawei.mcs.transfer.file.request.DelCatalogContent;
import com.huawei.mcs.transfer.file.request.GetDisk;
import com.huawei.mcs.transfer.file.request.MoveContentCatalog;
import com.huawei.mcs.transfer.file.request.QryResentChange;
import com.huawei.mcs.transfer.file.request.QueryDecompressionInfo;
import com.huawei.mcs.transfer.file.request.QueryBatchOprTaskDetail;
import com.huawei.mcs.transfer.file.request.SimpleSearch;
import com.huawei.mcs.transfer.file.request.UpdateCatalogInfo;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.api.TransAPI;
import com.huawei.mcs.transfer.trans.node.TransNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import cloudstub.CloudServer;
import retrofit2.Call;

/**
 * The legacy request layer's jobs as the app's operators make the calls (drive folders, search,
 * batch tasks, upload and download, recent changes, archives, links, safe box, groups, contact and
 * SMS backup, benefits, adverts, feedback, server settings, logout), against the cloud server
 * stand-in on 127.0.0.1 after a login.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyJobsTest {
    private static final String PHONE = "13800000000";
    /** The safe box's fixed folder id (FileFactory.createSafeBoxCloudFileInfoModel). */
    private static final String SAFE_BOX = "00019700101000000040";

    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c7d1a9b3e4a60");
        McsRuntime.init(RuntimeEnvironment.getApplication());
        MCloudApis.init(RuntimeEnvironment.getApplication(), false);
        McsConfig.cleanUserConfig();
        McsConfig.setString("AppChannel", "10232200");
        server = CloudServer.start(0);
        server.addUser(PHONE, "secret1");
        McsConfig.setString("addr_aas_https", server.getUrl());
        MCloudApis.removeAllApi();
        logIn();
        McsClient.refreshOseClient();
        McsClient.refreshOseHttpsClient();
    }

    @After
    public void tearDown() {
        AbsSafeBoxRequest.sessionId = null;
        server.stop();
    }

    /** CreateCatalogOperation, UpdateCatalogInfoOperation, MoveCloudFileOperation, AbsoluteDeleteOperation, GetDiskOperation. */
    @Test
    public void foldersMadeRenamedMovedAndDeleted() throws Exception {
        String a = mkdir("photos").output.catalogInfo.catalogID;
        String b = mkdir("archive").output.catalogInfo.catalogID;

        UpdateCatalogInfo rename = new UpdateCatalogInfo("", null);
        rename.input = new UpdateCatalogInfoReq();
        rename.input.msisdn = PHONE;
        rename.input.catalogID = a;
        rename.input.catalogName = "photos 2026";
        assertEquals(McsEvent.success, send(rename));
        assertEquals("photos 2026", rename.output.result.catalogName);

        MoveContentCatalog move = new MoveContentCatalog("", null);
        move.input = new MoveContentCatalogInput();
        move.input.msisdn = PHONE;
        move.input.catalogInfoList = new String[] {a};
        move.input.newCatalogID = b;
        assertEquals(McsEvent.success, send(move));
        assertEquals(1, names(list(CloudServer.ROOT_ID)).size());
        assertEquals("[photos 2026]", names(list(b)).toString());

        DelCatalogContent delete = new DelCatalogContent("", null);
        delete.input = new DelCatalogContentInput();
        delete.input.ownerMSISDN = PHONE;
        delete.input.catalogIDs = new String[] {a};
        assertEquals(McsEvent.success, send(delete));
        assertTrue(names(list(b)).isEmpty());
    }

    /** FileAPI.listDir forced to the server (SyncDirFileInfo): the folder's new folder comes into the cache. */
    @Test
    public void folderListedFromServer() throws Exception {
        String photos = mkdir("photos").output.catalogInfo.catalogID;
        CreatCatalogExt trip = new CreatCatalogExt("", null);
        trip.input = new CreatCatalogInput();
        trip.input.ownerMSISDN = PHONE;
        trip.input.parentCatalogID = photos;
        trip.input.newCatalogName = "trip";
        assertEquals(McsEvent.success, send(trip));
        final AtomicReference<McsEvent> event = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        FileAPI.listDir("", new FileCallback() {
            @Override
            public int fileCallback(Object invoker, McsOperation op, McsEvent e, McsParam param, FileNode[] nodes) {
                if (e != McsEvent.progress) {
                    event.set(e);
                    done.countDown();
                }
                return 0;
            }
        }, photos + "/", 1, 20, FileNode.Order.name, FileNode.SyncType.forceSync).exec();
        await(done);
        assertEquals(McsEvent.success, event.get());
        assertEquals("trip", CacheDbUtil.getFileNodeByRemotePath(trip.output.catalogInfo.catalogID + "/").name);
    }

    /** SafeBoxPwdPresenter keeps the session of the vault login; SafeBoxRequestManager's folder calls carry it. */
    @Test
    public void safeBoxFolderUnderItsSession() throws Exception {
        final AtomicReference<SafeBoxLoginOutput> login = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        MCloudApis.getSaesApi().safeBoxSetAppPwd(new SafeBoxSetAppPwdReq(PHONE, "pwd-1234")).enqueue(new ApiCallback<SafeBoxLoginOutput>() {
            @Override
            public void success(Call<SafeBoxLoginOutput> c, SafeBoxLoginOutput out) {
                login.set(out);
                done.countDown();
            }

            @Override
            public void fail(Call<SafeBoxLoginOutput> c, McloudError error, Throwable e) {
                done.countDown();
            }
        });
        await(done);
        AbsSafeBoxRequest.sessionId = login.get().appLoginRspInfo.appSessionID;

        SafeBoxCreateCatalogExt create = new SafeBoxCreateCatalogExt("", null);
        SafeBoxCreateCatalogExtReq in = new SafeBoxCreateCatalogExtReq();
        in.parentCatalogID = SAFE_BOX;
        in.newCatalogName = "private";
        in.ownerMSISDN = PHONE;
        create.setInput(in);
        assertEquals(McsEvent.success, send(create));

        SafeBoxGetDisk disk = new SafeBoxGetDisk("", null);
        GetDiskInput list = new SafeBoxGetDiskInput();
        list.msisdn = PHONE;
        list.catalogID = SAFE_BOX;
        list.sortDirection = 1;
        list.startNumber = 1;
        list.endNumber = 100;
        list.catalogType = -1;
        disk.setInput((SafeBoxGetDiskInput) list);
        assertEquals(McsEvent.success, send(disk));
        assertEquals("private", disk.output.getDiskResult.catalogList.list.get(0).catalogName);
        assertTrue(names(list(CloudServer.ROOT_ID)).isEmpty());   // not in the drive
    }

    /** CreateGroupV2Operator, then QueryGroupV2Operator lists the group. */
    @Test
    public void groupMadeAndListed() throws Exception {
        AccountInfo me = new AccountInfo();
        me.accountName = PHONE;
        me.accountType = "1";
        CreateGroupV2 create = new CreateGroupV2("", null);
        create.input = new CreateGroupV2Req();
        create.input.groupInfo = new Group();
        create.input.groupInfo.groupName = "family";
        create.input.groupInfo.accountInfo = me;
        assertEquals(McsEvent.success, send(create));
        assertNotNull(create.output.groupInfo.groupID);

        QueryGroupV2 query = new QueryGroupV2("", null);
        query.input = new QueryGroupV2Req();
        query.input.accountInfo = me;
        query.input.pageParameter = new PageParameter();
        query.input.pageParameter.pageNum = 1;
        query.input.pageParameter.pageSize = 20;
        assertEquals(McsEvent.success, send(query));
        assertEquals(1, query.output.totalAmount);
        assertEquals(create.output.groupInfo.groupID, query.output.groupList.get(0).groupID);
        assertEquals("family", query.output.groupList.get(0).groupName);
    }

    /** UploadTask's PutFile, then DownloadTask's GetFile resuming a part already on the phone (Range). */
    @Test
    public void uploadedFileDownloadedBackFromWhereItStopped() throws Exception {
        byte[] data = new byte[70000];
        new java.util.Random(7).nextBytes(data);
        File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.bin");
        Files.write(local.toPath(), data);
        Ended up = new Ended();
        assertEquals(McsEvent.success, up.after(TransAPI.putFile("", up, CloudServer.ROOT_ID, local.getPath(), TransNode.Oper.OVER_WRITE)));
        String contentId = list(CloudServer.ROOT_ID).getDiskResult.contentList.list.get(0).contentID;

        File back = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip-back.bin");
        Files.write(back.toPath(), Arrays.copyOf(data, 30000));   // an earlier download stopped here
        Ended down = new Ended();
        assertEquals(McsEvent.success, down.after(TransAPI.getFile("", down, contentId, back.getPath(), TransNode.Oper.RESUME)));
        assertArrayEquals(data, Files.readAllBytes(back.toPath()));
    }

    /** DownloadTask's GetFile overwriting a longer file already on the phone: the file holds just the cloud file. */
    @Test
    public void downloadOverwritingLongerFileKeepsNoOldBytes() throws Exception {
        byte[] data = new byte[70000];
        new java.util.Random(8).nextBytes(data);
        File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.bin");
        Files.write(local.toPath(), data);
        Ended up = new Ended();
        assertEquals(McsEvent.success, up.after(TransAPI.putFile("", up, CloudServer.ROOT_ID, local.getPath(), TransNode.Oper.OVER_WRITE)));
        String contentId = list(CloudServer.ROOT_ID).getDiskResult.contentList.list.get(0).contentID;

        File back = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note-back.bin");
        Files.write(back.toPath(), new byte[100000]);   // an older, longer file of that name
        Ended down = new Ended();
        assertEquals(McsEvent.success, down.after(TransAPI.getFile("", down, contentId, back.getPath(), TransNode.Oper.OVER_WRITE)));
        assertArrayEquals(data, Files.readAllBytes(back.toPath()));
    }

    /** ContactAPI.pbFileUpload and pbFileList: the backup's index file and its parts go to the contacts backup folder, and a new phone fetches the index. */
    @Test
    public void contactBackupFilesUploaded() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pb");
        dir.mkdirs();
        Files.write(new File(dir, "pb_20261215.xml").toPath(), "<index><file>pb_20261215_1.zip</file></index>".getBytes("UTF-8"));
        Files.write(new File(dir, "pb_20261215_1.zip").toPath(), new byte[] {0x50, 0x4b, 5, 6, 0, 0, 0, 0});
        Files.write(new File(dir, "other.txt").toPath(), new byte[] {1});
        final AtomicReference<McsEvent> event = new AtomicReference<>();
        final AtomicReference<int[]> counts = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        ContactAPI.pbFileUpload("", new ContactCallback() {
            @Override
            public int contactCallback(Object invoker, McsOperation operation, McsEvent e, McsParam param) {
                if (e != McsEvent.progress) {
                    event.set(e);
                    counts.set(param == null ? null : param.paramInt);
                    done.countDown();
                }
                return 0;
            }
        }, dir.getPath() + "/", "pb_20261215.xml", TransNode.Oper.NEW).exec();
        await(done);

        assertEquals(McsEvent.success, event.get());
        assertEquals(2, counts.get()[2]);   // files sent, of
        assertEquals(2, counts.get()[3]);

        File phone = new File(RuntimeEnvironment.getApplication().getFilesDir(), "new-phone");   // a new phone lists the backups: their index files come down
        phone.mkdirs();
        final CountDownLatch listed = new CountDownLatch(1);
        ContactAPI.pbFileList("", new ContactCallback() {
            @Override
            public int contactCallback(Object invoker, McsOperation operation, McsEvent e, McsParam param) {
                if (e != McsEvent.progress) {
                    event.set(e);
                    listed.countDown();
                }
                return 0;
            }
        }, phone.getPath() + "/", 1, 0, com.huawei.mcs.transfer.file.node.FileNode.Order.updatedate_revers).exec();
        await(listed);
        assertEquals(McsEvent.success, event.get());
        assertEquals("[pb_20261215.xml]", Arrays.toString(phone.list()));
    }

    /** ContactAPI.pbFileList with a range: every index file within entries 1 to 4 comes down, not only the first entry's. */
    @Test
    public void contactBackupsListedInTheAskedRange() throws Exception {
        for (String day : new String[] {"20261214", "20261215"}) {
            File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pb" + day);
            dir.mkdirs();
            Files.write(new File(dir, "pb_" + day + ".xml").toPath(), "<index/>".getBytes("UTF-8"));
            Files.write(new File(dir, "pb_" + day + "_1.zip").toPath(), new byte[] {0x50, 0x4b, 5, 6, 0, 0, 0, 0});
            final CountDownLatch done = new CountDownLatch(1);
            ContactAPI.pbFileUpload("", new ContactCallback() {
                @Override
                public int contactCallback(Object invoker, McsOperation operation, McsEvent e, McsParam param) {
                    if (e != McsEvent.progress) {
                        done.countDown();
                    }
                    return 0;
                }
            }, dir.getPath() + "/", "pb_" + day + ".xml", TransNode.Oper.NEW).exec();
            await(done);
        }

        File phone = new File(RuntimeEnvironment.getApplication().getFilesDir(), "new-phone");
        phone.mkdirs();
        final AtomicReference<McsEvent> event = new AtomicReference<>();
        final CountDownLatch listed = new CountDownLatch(1);
        ContactAPI.pbFileList("", new ContactCallback() {
            @Override
            public int contactCallback(Object invoker, McsOperation operation, McsEvent e, McsParam param) {
                if (e != McsEvent.progress) {
                    event.set(e);
                    listed.countDown();
                }
                return 0;
            }
        }, phone.getPath() + "/", 1, 4, FileNode.Order.updatedate_revers).exec();
        await(listed);
        assertEquals(McsEvent.success, event.get());
        String[] got = phone.list();
        Arrays.sort(got);
        assertEquals("[pb_20261214.xml, pb_20261215.xml]", Arrays.toString(got));
    }

    /** SimpleSearchOperation: folders whose names hold the keyword, whatever its case. */
    @Test
    public void searchFindsFolderByName() throws Exception {
        mkdir("Trip Photos");
        mkdir("notes");
        SimpleSearch search = new SimpleSearch("", null);
        search.input = new SimpleSearchReq();
        search.input.account = PHONE;
        search.input.scope = "1100000000000000";
        search.input.startNum = 1;
        search.input.endNum = 20;
        search.input.keyword = "photo";
        assertEquals(McsEvent.success, send(search));
        assertEquals(1, search.output.simpleSearchRes.count);
        assertEquals("Trip Photos", search.output.simpleSearchRes.srchCtlgList[0].catalogInfo.catalogName);
    }

    /** MemberCenterNetHelper.requestAdvert: the market server (address from the login) has no advert for an unpaid user. */
    @Test
    public void noAdvertForUnpaidUser() throws Exception {
        GetAdvert advert = new GetAdvert("", null);
        advert.input = new GetAdvertInput();
        advert.input.advertPos = "member_center";
        advert.input.version = "1.0";
        advert.input.startNumber = -1;
        assertEquals(McsEvent.success, send(advert));
        assertEquals("0", advert.output.resultCode);
        assertTrue(advert.output.advertInfos == null || advert.output.advertInfos.isEmpty());
    }

    /** SMSBackup: MsgAPI.backupMsg sends the phone's messages; a second backup finds them already in the cloud. */
    @Test
    public void smsBackedUpOnce() throws Exception {
        MsgNode[] sms = {sms("1", "10086", "20261214093000", "余额 12.50 元"), sms("2", "13900000000", "20261214100500", "到了吗")};
        assertArrayEquals(new int[] {2, 2, 0, 0, 0}, backup(sms));
        assertArrayEquals(new int[] {2, 2, 2, 0, 0}, backup(sms));   // total, done, of which duplicates, failed, skipped
    }

    /** GetMmsCount, GetCloudSMSTask and DeleteCloudMMS: the messages backed up are counted (all, unread), listed by session and deleted by session. */
    @Test
    public void smsCountedListedAndDeletedBySession() throws Exception {
        backup(new MsgNode[] {sms("1", "10086", "20261214093000", "余额 12.50 元"), sms("2", "13900000000", "20261214100500", "到了吗"),
                sms("3", "10086", "20261214110000", "流量提醒")});
        assertArrayEquals(new int[] {3, 3}, ((McsParam) msg(cb -> MsgAPI.sumMsg(this, cb, 0))[1]).paramInt);
        MsgNode[] sessions = (MsgNode[]) msg(cb -> MsgAPI.listMsgSession(this, 1, 20, cb))[2];
        assertEquals(2, sessions.length);
        MsgNode[] thread = (MsgNode[]) msg(cb -> MsgAPI.listMsg(this, 1, 20, MsgNode.Order.date_Reverse, "10086", cb))[2];
        assertEquals("流量提醒", thread[0].content);
        assertEquals(2, thread.length);

        assertEquals(McsEvent.success, msg(cb -> MsgAPI.deleteMsg(this, null, new String[] {"10086"}, false, cb))[0]);
        assertEquals(1, server.messages(PHONE).size());
        assertTrue(server.messages(PHONE).iterator().next().contains("到了吗"));
    }

    /** Runs a message operation; its last event, parameters and nodes. */
    private Object[] msg(java.util.function.Function<MsgCallback, McsOperation> make) throws InterruptedException {
        final AtomicReference<Object[]> out = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        McsOperation op = make.apply((invoker, o, e, param, nodes) -> {
            if (e == McsEvent.success || e == McsEvent.error) {
                out.set(new Object[] {e, param, nodes});
                done.countDown();
            }
            return 0;
        });
        op.exec();
        await(done);
        for (int i = 0; i < 500 && op.status == McsStatus.running; i++) Thread.sleep(10);
        return out.get();
    }

    private static MsgNode sms(String id, String from, String time, String text) {
        MsgNode node = new MsgNode();   // as DBHandler reads an inbox SMS
        node.id = id;
        node.msgType = MsgNode.MsgType.sms;
        node.boxType = MsgNode.BoxType.inbox;
        node.sender = from;
        node.receiver = PHONE;
        node.time = time;
        node.content = text;
        return node;
    }

    private int[] backup(MsgNode[] nodes) throws InterruptedException {
        final AtomicReference<int[]> counts = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        McsOperation op = MsgAPI.backupMsg(this, nodes, null, new MsgCallback() {
            @Override
            public int msgCallback(Object invoker, McsOperation op, McsEvent e, McsParam param, MsgNode[] result) {
                if (e == McsEvent.success || e == McsEvent.error) {
                    counts.set(e == McsEvent.success ? param.paramInt : null);
                    done.countDown();
                }
                return 0;
            }
        });
        op.exec();
        await(done);
        // the shared operation calls back before it marks itself done and clears its input
        for (int i = 0; i < 500 && op.status == McsStatus.running; i++) Thread.sleep(10);
        Thread.sleep(50);
        return counts.get();
    }

    /** The addMsg and addMultiMsg bodies BackupMsg sends: a content url with a query (a=1&b=2) reads back from the XML as it was. */
    @Test
    public void messageContentUrlReadsBackFromRequest() throws Exception {
        MsgCtn ctn = new MsgCtn();
        ctn.url = "http://host/f?a=1&b=2";
        UniMsg msg = new UniMsg();
        msg.ctnLst = new MsgCtn[] {ctn};
        AddMsgReq one = new AddMsgReq();
        one.uniMsg = msg;
        AddMultiMsgReq many = new AddMultiMsgReq();
        many.uniMsgs = new UniMsg[] {msg};
        for (String body : new String[] {one.pack(), many.pack()}) {
            org.w3c.dom.Document xml = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new org.xml.sax.InputSource(new StringReader(body)));
            assertEquals(ctn.url, xml.getElementsByTagName("url").item(0).getTextContent());
        }
    }

    /** CreateBatchOprTaskOperation deletes as a server task; RecycleBinActivity polls it until status 2 (ended). */
    @Test
    public void batchDeleteRunsAsTask() throws Exception {
        String a = mkdir("old").output.catalogInfo.catalogID;
        CreateBatchOprTask task = new CreateBatchOprTask("", null);
        task.input = new CreateBatchOprTaskInput();
        task.input.msisdn = PHONE;
        task.input.catalogInfoList = new String[] {a};
        task.input.taskType = "2";
        task.input.actionType = "201";
        assertEquals(McsEvent.success, send(task));

        QueryBatchOprTaskDetail query = new QueryBatchOprTaskDetail("", null);
        query.input = new QueryBatchOprTaskDetailInput();
        query.input.msisdn = PHONE;
        query.input.taskID = task.output.createBatchOprTaskRes.taskID;
        assertEquals(McsEvent.success, send(query));
        assertEquals(2, query.output.queryBatchOprTaskDetailRes.batchOprTask.getTaskStatus().intValue());
        assertTrue(names(list(CloudServer.ROOT_ID)).isEmpty());

        CancelBatchOprTask cancel = new CancelBatchOprTask("", null);   // BatchOprTaskListDialog.cancelNDTask: stopped (3) from then on
        cancel.input = new CancelBatchOprTaskInput();
        cancel.input.msisdn = PHONE;
        cancel.input.taskID = query.input.taskID;
        assertEquals(McsEvent.success, send(cancel));
        QueryBatchOprTaskDetail again = new QueryBatchOprTaskDetail("", null);
        again.input = query.input;
        assertEquals(McsEvent.success, send(again));
        assertEquals(3, again.output.queryBatchOprTaskDetailRes.batchOprTask.getTaskStatus().intValue());
    }

    /** GetOutLinkOperation makes a link to a folder; ShareLogic's LinkAPI.listShare lists it with its address. */
    @Test
    public void folderLinkMadeAndListed() throws Exception {
        String a = mkdir("trip").output.catalogInfo.catalogID;
        GetOutLink link = new GetOutLink("", null);
        link.input = new GetOutLinkReq();
        link.input.account = PHONE;
        link.input.caIDLst = new String[] {a};
        link.input.desc = "";
        assertEquals(McsEvent.success, send(link));
        String url = link.output.getOutLinkRes.getOutLinkResSet.getOutLinkResOne.get(0).linkUrl;

        final AtomicReference<LinkNode[]> links = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        LinkAPI.listShare("", new ShareCallback() {
            @Override
            public int shareCallback(Object caller, McsOperation op, McsEvent e, McsParam param, LinkNode[] nodes) {
                if (e != McsEvent.progress) {
                    links.set(e == McsEvent.success ? nodes : null);
                    done.countDown();
                }
                return 0;
            }
        }, 1, 20, LinkNode.Order.createTime, 1).exec();
        await(done);
        assertEquals(1, links.get().length);
        assertEquals("trip", links.get()[0].lkName);
        assertEquals(url, links.get()[0].url);
        assertEquals(LinkNode.Type.sharedFolder, links.get()[0].type);
    }

    /** QryAvaliableBenefitOperator: an unpaid user holds no benefit (online unpacking stays closed) until one is granted. */
    @Test
    public void benefitsOnlyWhenGranted() throws Exception {
        assertTrue(benefits().isEmpty());
        server.grantBenefit(PHONE, "decompression");
        assertEquals("decompression", benefits().get(0).benefitNo);
    }

    private List<MemberBenefit> benefits() throws InterruptedException {
        QueryAvailableBenefit request = new QueryAvailableBenefit(null, null);
        request.input = new QueryAvailableBenefitInput();
        Account account = new Account();
        account.accountName = PHONE;
        account.accountType = 1;
        request.input.setAccount(account);
        assertEquals(McsEvent.success, send(request));
        List<MemberBenefit> list = request.output.getUserAvailableBenefitList();
        return list == null ? new ArrayList<MemberBenefit>() : list;
    }

    /** BasicActivity.logoutRcs: MCloudAuthAPI's logout ends the session, so the drive then refuses its token. */
    @Test
    public void logoutEndsTheSession() throws Exception {
        final AtomicReference<McsEvent> event = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        final String author = McsConfig.get("user_author_key");
        MCloudAuthAPI.mcloudAuthLogout(this, new AuthCallback() {
            @Override
            public int authCallback(Object invoker, McsOperation operation, McsEvent e, McsParam param, AuthNode node) {
                event.set(e);
                done.countDown();
                return 0;
            }
        }, false).exec();
        await(done);
        assertEquals(McsEvent.success, event.get());

        McsConfig.setString("user_author_key", author);   // a request still holding the old session
        GetDisk getDisk = new GetDisk("", null);
        getDisk.input = new GetDiskInput();
        getDisk.input.msisdn = PHONE;
        getDisk.input.catalogID = CloudServer.ROOT_ID;
        getDisk.input.startNumber = 1;
        getDisk.input.endNumber = 10;
        assertEquals(McsEvent.error, send(getDisk));
        assertEquals("9000", getDisk.result.mcsCode);
    }

    /** GetDayChangeInfoOperation: a file uploaded today shows among today's changes. */
    @Test
    public void uploadShowsInRecentChanges() throws Exception {
        File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "memo.txt");
        Files.write(local.toPath(), "milk, bread".getBytes("UTF-8"));
        Ended up = new Ended();
        assertEquals(McsEvent.success, up.after(TransAPI.putFile("", up, CloudServer.ROOT_ID, local.getPath(), TransNode.Oper.OVER_WRITE)));

        QryResentChange request = new QryResentChange("", null);
        request.input = new QryResentChangeReq();
        request.input.account = PHONE;
        request.input.startDate = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        request.input.dayNum = 7;
        request.input.itemNum = 20;
        assertEquals(McsEvent.success, send(request));
        DayChangeInfo today = request.output.qryResentChangeRsp.items.get(0);
        assertEquals(request.input.startDate, today.date);
        assertEquals("memo.txt", today.typeInfos[0].contentItems[0].contentInfo.contentName);
    }

    /** PutFile: a name with a character the cloud refuses keeps the rest of the name, not a time stamp. */
    @Test
    public void uploadedNameLosesOnlyItsIllegalCharacter() throws Exception {
        File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "memo?.txt");
        Files.write(local.toPath(), "milk, bread".getBytes("UTF-8"));
        Ended up = new Ended();
        assertEquals(McsEvent.success, up.after(TransAPI.putFile("", up, CloudServer.ROOT_ID, local.getPath(), TransNode.Oper.OVER_WRITE)));
        assertEquals("memo.txt", list(CloudServer.ROOT_ID).getDiskResult.contentList.list.get(0).contentName);
    }

    /** QueryDecompressionInfoOperation: an uploaded zip is opened online, its top level listed. */
    @Test
    public void zipOpenedOnline() throws Exception {
        File zip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "docs.zip");
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            for (String name : new String[] {"readme.txt", "plans/2027.txt"}) {
                out.putNextEntry(new java.util.zip.ZipEntry(name));
                out.write(name.getBytes("UTF-8"));
            }
        }
        Ended up = new Ended();
        assertEquals(McsEvent.success, up.after(TransAPI.putFile("", up, CloudServer.ROOT_ID, zip.getPath(), TransNode.Oper.OVER_WRITE)));

        QueryDecompressionInfo query = new QueryDecompressionInfo("", null);
        query.input = new QueryDecompressionInfoInput();
        query.input.ownerMSISDN = PHONE;
        query.input.contentID = list(CloudServer.ROOT_ID).getDiskResult.contentList.list.get(0).contentID;
        query.input.decompressionPath = "";
        query.input.startNumber = 1;
        query.input.endNumber = 50;
        assertEquals(McsEvent.success, send(query));
        List<String> shown = new ArrayList<>();
        for (DecompressionInfo entry : query.output.queryDecompressionInfoRes.decompressionInfoList.list) {
            shown.add(entry.fileName + ":" + entry.fileType);
        }
        java.util.Collections.sort(shown);
        assertEquals("[plans:1, readme.txt:0]", shown.toString());   // 1: a folder in the archive
    }

    /** HelpImproveUtils: the feedback form goes to the market server with the session token. */
    @Test
    public void feedbackAccepted() throws Exception {
        Feedback feedback = new Feedback(this, null);
        feedback.fileId = "F1";
        feedback.title = "log";
        feedback.content = "上传失败 & 重试";
        feedback.product = "caiyun";
        feedback.tokenType = "feixin";
        feedback.token = McsConfig.get("user_token");
        feedback.clientVersion = "1.0";
        feedback.os = "android 35";
        feedback.clientType = "android";
        feedback.device = "";
        assertEquals(McsEvent.success, send(feedback));
        assertEquals("0", feedback.output.code);
    }

    /** CommCfgUtils.update: the server's settings are stored as ComConf_*; asked again, nothing changed. */
    @Test
    public void serverConfigLoadedThenUnchanged() throws Exception {
        server.setConfig("shareLinkMaxDays", "30");
        assertEquals("0", loadConfig().result.mcsCode);
        assertEquals("30", McsConfig.get("ComConf_shareLinkMaxDays"));
        assertEquals("200009602", loadConfig().result.mcsCode);   // the app's NOCHANGE
    }

    private GetServerConfig loadConfig() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        GetServerConfig config = new GetServerConfig(this, new ConfCallback() {
            @Override
            public int confCallback(Object invoker, McsOperation operation, McsEvent e, ConfNode node) {
                done.countDown();
                return 0;
            }
        }, false);
        config.exec();
        await(done);
        return config;
    }

    private CreatCatalogExt mkdir(String name) throws InterruptedException {
        CreatCatalogExt task = new CreatCatalogExt("", null);
        task.input = new CreatCatalogInput();
        task.input.ownerMSISDN = PHONE;
        task.input.parentCatalogID = CloudServer.ROOT_ID;
        task.input.newCatalogName = name;
        assertEquals(McsEvent.success, send(task));
        return task;
    }

    private GetDiskOutput list(String catalogId) throws InterruptedException {
        GetDisk getDisk = new GetDisk("", null);
        getDisk.input = new GetDiskInput();
        getDisk.input.msisdn = PHONE;
        getDisk.input.catalogID = catalogId;
        getDisk.input.sortDirection = 1;
        getDisk.input.startNumber = 1;
        getDisk.input.endNumber = 100;
        getDisk.input.channelList = "";
        getDisk.input.catalogType = -1;
        assertEquals(McsEvent.success, send(getDisk));
        return getDisk.output;
    }

    private static List<String> names(GetDiskOutput out) {
        List<String> names = new ArrayList<>();
        if (out.getDiskResult.catalogList != null && out.getDiskResult.catalogList.list != null) {
            for (CatalogInfo c : out.getDiskResult.catalogList.list) {
                names.add(c.catalogName);
            }
        }
        return names;
    }

    /** A transfer callback that waits for the operation to succeed or fail. */
    private static class Ended implements TransCallback {
        final AtomicReference<McsEvent> event = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);

        @Override
        public int transCallback(Object invoker, McsOperation op, McsEvent e, McsParam param, TransNode[] nodes) {
            if (e == McsEvent.success || e == McsEvent.error) {
                event.set(e);
                done.countDown();
            }
            return 0;
        }

        McsEvent after(McsOperation operation) throws InterruptedException {
            operation.exec();
            await(done);
            return event.get();
        }
    }

    /** CharacterAlbumDataManager: two people found are merged under a name, pinned, and listed so. */
    @Test
    public void peopleMergedNamedAndPinned() throws Exception {
        String a = server.addCluster(PHONE, "face", "", server.addFile(PHONE, CloudServer.ROOT_ID, "1.jpg", new byte[] {1}));
        String two = server.addFile(PHONE, CloudServer.ROOT_ID, "2.jpg", new byte[] {2});
        String b = server.addCluster(PHONE, "face", "", two);
        OprAIClusterMergeTask merge = new OprAIClusterMergeTask("", null);   // as OprAIClusterMergeTaskOpr fills it
        merge.input = new OprAIClusterMergeTaskReq();
        merge.input.account = PHONE;
        merge.input.coverClassID = a;
        merge.input.coverClassIDTitle = "妈妈";
        merge.input.classIDList = new String[] {a, b};
        assertEquals(McsEvent.success, send(merge));
        OprAIClusterTop top = new OprAIClusterTop("", null);   // OprAIClusterTopOpr
        top.input = new OprAIClusterTopReq();
        top.input.account = PHONE;
        top.input.oprType = 1;
        top.input.classIDList = new String[] {a};
        assertEquals(McsEvent.success, send(top));
        SetAIClusterTitleOrCover cover = new SetAIClusterTitleOrCover("", null);   // SetAIClusterTitleOrCoverOpr: the cover only
        cover.input = new SetAIClusterTitleOrCoverReq();
        cover.input.account = PHONE;
        cover.input.oprType = 2;
        cover.input.classID = a;
        cover.input.contentID = two;
        assertEquals(McsEvent.success, send(cover));

        QueryAIClusterClass people = new QueryAIClusterClass("", null);   // QueryAIClusterClassOpr
        people.input = new QueryAIClusterClassReq();
        people.input.account = PHONE;
        people.input.startNumber = 1;
        people.input.endNumber = 20;
        assertEquals(McsEvent.success, send(people));
        assertEquals(1, people.output.totalNum);
        AIClusterClass mother = people.output.aiClusterClassList.aIClusterClass.get(0);
        assertEquals("妈妈", mother.classIDTitle);
        assertEquals(2, mother.contSize);
        assertEquals(1, mother.isTop.intValue());
        assertEquals(two, mother.coverContentID);
    }

    /** Sends the request with a callback of the test's own and waits for its event. */
    static McsEvent send(McsRequest request) throws InterruptedException {
        final AtomicReference<McsEvent> event = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        request.callback = new McsCallback() {
            @Override
            public int mcsCallback(Object invoker, McsRequest req, McsEvent e, McsParam param) {
                event.set(e);
                done.countDown();
                return 0;
            }
        };
        request.send();
        await(done);
        return event.get();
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

    static void await(CountDownLatch done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.await(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("no answer in 10 s", 0, done.getCount());
    }

    /** AddUserTagOperator: a personal album made without a description is listed (QryUserTag) with none, not the text "null". */
    @Test
    public void albumAddedWithoutDescriptionHasNone() throws Exception {
        com.huawei.mcs.cloud.album.request.AddUserTag add = new com.huawei.mcs.cloud.album.request.AddUserTag("", null);
        add.input = new com.huawei.mcs.cloud.album.request.AddUserTagReq();   // as AddUserTagOperator fills it: no descInfo
        add.input.tagName = "旅行";
        add.input.account = PHONE;
        assertEquals(McsEvent.success, send(add));
        com.huawei.mcs.cloud.album.request.QryUserTag query = new com.huawei.mcs.cloud.album.request.QryUserTag("", null);
        query.input = new com.huawei.mcs.cloud.album.request.QryUserTagReq();
        query.input.account = PHONE;
        query.input.startNumber = 1;
        query.input.endNumber = 20;
        assertEquals(McsEvent.success, send(query));
        com.huawei.mcs.cloud.album.data.UserTagInfo album = query.output.qryUserTagRsp.tagList.userTagList.get(0);
        assertEquals("旅行", album.tagName);
        assertTrue(album.descInfo == null || album.descInfo.isEmpty());
    }

    /** DeleteCloudMMS: deleting two sessions, each sent alone, counts one contact per request, not a group of twenty. */
    @Test
    public void sessionDeleteCountsTheContactsDeleted() throws Exception {
        backup(new MsgNode[] {sms("1", "10010", "20261215080000", "话费提醒"), sms("2", "10011", "20261215090000", "积分到账")});
        final java.util.List<int[]> progress = new java.util.concurrent.CopyOnWriteArrayList<>();
        Object[] end = msg(cb -> MsgAPI.deleteMsg(this, null, new String[] {"10010", "10011"}, false, (invoker, o, e, param, nodes) -> {
            if (e == McsEvent.progress) {
                progress.add(param.paramInt.clone());
            }
            return cb.msgCallback(invoker, o, e, param, nodes);
        }));
        assertEquals(McsEvent.success, end[0]);
        assertEquals(2, progress.size());
        assertArrayEquals(new int[] {0, 0, 2, 1}, progress.get(1));   // total and done messages, total and done contacts
    }
}
