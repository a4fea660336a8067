package com.chinamobile.mcloud.mcsapi;

import static com.chinamobile.mcloud.mcsapi.MCloudApisJobsTest.putFile;
import static com.chinamobile.mcloud.mcsapi.MCloudApisTest.await;
import static com.chinamobile.mcloud.mcsapi.MCloudApisTest.listRoot;
import static com.chinamobile.mcloud.mcsapi.MCloudApisTest.logIn;
import static com.chinamobile.mcloud.mcsapi.MCloudApisTest.loginInput;
import static com.chinamobile.mcloud.mcsapi.MCloudApisTest.mkdir;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.chinamobile.mcloud.mcsapi.aas.thirdLogin.ThirdLoginInput;
import com.chinamobile.mcloud.mcsapi.ose.download.DownloadRequestInput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.MultiGetCatalogInfosReq;
import com.chinamobile.mcloud.mcsapi.ose.ichange.QryOneDayChangeReq;
import com.chinamobile.mcloud.mcsapi.ose.ichange.ContentItem;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryAIClusterClassReq;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryAIClusterReq;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.CancleDecompressionTaskInput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.DlDecompressionFileInput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.QueryOutLinkShareChannelInput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.ShareLine;
import com.chinamobile.mcloud.mcsapi.ose.isearch.AdvanceSearch;
import com.chinamobile.mcloud.mcsapi.ose.isearch.AdvanceSearchReq;
import com.chinamobile.mcloud.mcsapi.ose.isearch.AdvanceSearchRes;
import com.chinamobile.mcloud.mcsapi.ose.isearch.FileCond;
import com.chinamobile.mcloud.mcsapi.ose.ishare.BatchCancelShareReq;
import com.chinamobile.mcloud.mcsapi.ose.ishare.LeaveShareReq;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetDiskResult;
import com.chinamobile.mcloud.mcsapi.ose.ichange.DayChangeInfo;
import com.chinamobile.mcloud.mcsapi.ose.ichange.QryResentChangeReq;
import com.chinamobile.mcloud.mcsapi.ose.ichange.TypeChangeInfo;
import com.chinamobile.mcloud.mcsapi.ose.icollection.AddCollectionInfo;
import com.chinamobile.mcloud.mcsapi.ose.icollection.AddCollectionList;
import com.chinamobile.mcloud.mcsapi.ose.icollection.AddCollectionListReq;
import com.chinamobile.mcloud.mcsapi.ose.icollection.CancelCollectionListReq;
import com.chinamobile.mcloud.mcsapi.ose.icollection.QryCollectionListReq;
import com.chinamobile.mcloud.mcsapi.ose.icollection.QryCollectionListRes;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.DecompressionFileInput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.FileInfo;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.QueryDecompressionInfoInput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.QueryDecompressionInfoRes;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.QueryDecompressionTaskInput;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.PageToken;
import com.chinamobile.mcloud.mcsapi.ose.ishare.DetailShareRspInfo;
import com.chinamobile.mcloud.mcsapi.ose.ishare.DirFileID;
import com.chinamobile.mcloud.mcsapi.ose.ishare.GetShareInfoReq;
import com.chinamobile.mcloud.mcsapi.ose.ishare.GetShareListReq;
import com.chinamobile.mcloud.mcsapi.ose.ishare.InviteInfo;
import com.chinamobile.mcloud.mcsapi.ose.ishare.InviteShareReq;
import com.chinamobile.mcloud.mcsapi.ose.ishare.InviteShareRes;
import com.chinamobile.mcloud.mcsapi.ose.ishare.ReplyShareReq;
import com.chinamobile.mcloud.mcsapi.ose.ishare.ShareeInfo;
import com.chinamobile.mcloud.mcsapi.tools.DecodeUtil;
import com.chinamobile.mcloud.mcsapi.tools.McloudLoginUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cloudstub.CloudServer;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Drive jobs of the Retrofit layer against the cloud server stand-in (download, favourites,
 * recent changes, archives, folders shared with others), with the requests filled as the app's
 * callers fill them.
 */
@RunWith(RobolectricTestRunner.class)
public class MCloudApisDriveTest {
    private static final String PHONE = "13800000000";
    private static final String FRIEND = "13900000000";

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
        logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadResumesFromOffsetAndReportsProgress() throws Exception {
        String id = putFile("notes.txt", "0123456789abcdef".getBytes(StandardCharsets.UTF_8));
        DownloadRequestInput input = new DownloadRequestInput();   // as CloudDownloadOperation.downloadFirstPhase fills it
        input.contentID = id;
        input.fileVersion = -1L;
        input.msisdn = PHONE;
        input.ownerMsisdn = PHONE;
        String url = await(MCloudApis.getTransferApi().getDownloadUrl(input)).body.downloadURL;

        long[] whole = new long[2];
        assertEquals("0123456789abcdef", MCloudApis.getDownloadApi(0L, (total, read) -> whole[0] = total)
                .download(url, "").execute().body().string());
        Thread.sleep(1000);   // progress is reported at most once a second
        long[] rest = new long[2];   // as downloadSecondPhase resumes: the offset is what is already on disk
        Response<ResponseBody> resumed = MCloudApis.getDownloadApi(10L, (total, read) -> {
            rest[0] = total;
            rest[1] = read;
        }).download(url, "bytes=10-").execute();
        assertEquals(206, resumed.code());
        assertEquals("abcdef", resumed.body().string());
        assertEquals(16, whole[0]);
        assertEquals(16, rest[0]);
        assertTrue(rest[1] > 10);
    }

    @Test
    public void favouriteIsListedUntilCancelled() throws Exception {
        String folder = mkdir("收藏夹").catalogInfo.catalogID;
        AddCollectionListReq add = new AddCollectionListReq();   // as CollectMCloudModel.addCollection fills it
        add.account = PHONE;
        add.collectionList = favourite(folder);
        assertNull(await(MCloudApis.getNdApi().addCollectionList(add)).error);

        QryCollectionListReq query = new QryCollectionListReq();   // as qryCollectionLists fills it
        query.account = PHONE;
        query.startNumber = 1;
        query.endNumber = 50;
        QryCollectionListRes listed = await(MCloudApis.getNdApi().qryCollectionList(query)).body.qryCollectionListRes;
        assertEquals("1", listed.totalNum);
        assertEquals("收藏夹", listed.collectionList.get(0).resourceName);

        CancelCollectionListReq cancel = new CancelCollectionListReq();
        cancel.account = PHONE;
        cancel.collectionList = favourite(folder);
        assertNull(await(MCloudApis.getNdApi().cancelCollectionList(cancel)).error);
        assertEquals("0", await(MCloudApis.getNdApi().qryCollectionList(query)).body.qryCollectionListRes.totalNum);
    }

    @Test
    public void recentChangesGroupTodaysFilesByType() throws Exception {
        putFile("a.jpg", new byte[]{1});
        putFile("b.jpg", new byte[]{2});
        putFile("c.txt", new byte[]{3});
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        QryResentChangeReq req = new QryResentChangeReq();   // as FileApi.queryRecentChanges fills it
        req.account = PHONE;
        req.startDate = today;
        req.dayNum = 7;
        req.itemNum = 1;
        DayChangeInfo day = await(MCloudApis.getNdApi().qryResentChange(req)).body.qryResentChangeRsp.items.get(0);
        assertEquals(today, day.date);
        assertEquals(2, day.typeInfos.length);
        TypeChangeInfo images = day.typeInfos[0];
        assertEquals(1, images.type);
        assertEquals(2, images.sum);
        assertEquals(1, images.contentItems.length);   // itemNum a type
        assertTrue(images.contentItems[0].contentInfo.contentName.endsWith(".jpg"));
    }

    @Test
    public void chosenFolderOfAnArchiveIsUnpackedIntoTheDrive() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : new String[]{"照片/1.jpg", "说明.txt"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes(StandardCharsets.UTF_8));
            }
        }
        String archive = putFile("资料.zip", bytes.toByteArray());
        QueryDecompressionInfoInput list = new QueryDecompressionInfoInput();   // as FileApi.queryDecompressionInfo fills it
        list.ownerMSISDN = PHONE;
        list.contentID = archive;
        list.decompressionPath = "";
        list.startNumber = 1;
        list.endNumber = 100;
        QueryDecompressionInfoRes inside = await(MCloudApis.getNdApi().queryDecompressionInfo(list)).body.queryDecompressionInfoRes;
        assertEquals(2, inside.totalNum);
        assertEquals("照片", inside.decompressionInfoList.list.get(0).fileName);
        assertEquals(1, inside.decompressionInfoList.list.get(0).fileType);

        FileInfo chosen = new FileInfo();   // as DecompressionActivity passes a chosen row
        chosen.fileType = 1;
        chosen.fileName = "照片";
        DecompressionFileInput unpack = new DecompressionFileInput();   // as FileApi.decompressionFile fills it
        unpack.ownerMSISDN = PHONE;
        unpack.contentID = archive;
        unpack.decompressionPath = "";
        unpack.fileList = new FileInfo[]{chosen};
        unpack.targetPath = CloudServer.ROOT_ID;
        QueryDecompressionTaskInput task = new QueryDecompressionTaskInput();
        task.ownerMSISDN = PHONE;
        task.taskID = await(MCloudApis.getNdApi().decompressionFile(unpack)).body.decompressionFileRes.taskID;
        assertEquals(1, await(MCloudApis.getNdApi().queryDecompressionTask(task)).body.queryDecompressionTaskRes.taskStatus);

        GetDiskResult root = listRoot().body.getDiskResult;
        assertEquals(2, root.nodeCount);   // the archive and the folder chosen, not 说明.txt
        assertEquals("照片", root.catalogList.list.get(0).catalogName);
    }

    @Test
    public void folderSharedWithAFriendIsListedOnceAccepted() throws Exception {
        server.addUser(FRIEND, "secret2");
        String folder = mkdir("合租").catalogInfo.catalogID;
        InviteShareReq invite = new InviteShareReq();
        invite.inviteInfo = new InviteInfo();
        invite.inviteInfo.sharer = PHONE;
        invite.inviteInfo.shareeInfoList = new ShareeInfo[]{sharee(FRIEND), sharee("13700000000")};
        invite.inviteInfo.sharingRscList = new DirFileID[]{resource(folder)};
        InviteShareRes sent = await(MCloudApis.getSaesApi().inviteShare(invite)).body.inviteShareRes;
        assertEquals("0", sent.shareRspInfoList[0].result);
        assertEquals("9000", sent.shareRspInfoList[1].result);   // no such user

        ThirdLoginInput login = loginInput("9", null, null);
        login.msisdn = FRIEND;
        login.secinfo = DecodeUtil.encrypt("fetion.com.cn:secret2", "SHA-1");
        McsConfig.setString("user_account", FRIEND);
        McloudLoginUtil.saveConfigInCache("", await(MCloudApis.getAasApi().login(login)).body);
        GetShareListReq received = new GetShareListReq();   // as FileApi.getReceivedShareList fills it
        received.account = FRIEND;
        received.pageToken = new PageToken();
        received.pageToken.startRange = 1;
        received.pageToken.endRange = 20;
        received.sndRcv = 1;
        received.status = 2;
        assertEquals(0, await(MCloudApis.getSaesApi().getShareList(received)).body.getShareListRsp.totalNums);

        ReplyShareReq accept = new ReplyShareReq();
        accept.account = FRIEND;
        accept.catalogIDList = new String[]{folder};
        accept.contentIDList = new String[0];
        accept.status = 2;
        assertNull(await(MCloudApis.getSaesApi().replyShare(accept)).error);
        DetailShareRspInfo share = await(MCloudApis.getSaesApi().getShareList(received)).body.getShareListRsp.detailShareRspInfoList[0];
        assertEquals(PHONE, share.shareInfo.sharer);
        assertEquals("合租", share.catalogInfo.catalogName);
        GetShareInfoReq info = new GetShareInfoReq();   // as FileApi.getShareInfo fills it
        info.account = FRIEND;
        info.shareRscIDList = new DirFileID[]{resource(folder)};
        assertEquals("2", await(MCloudApis.getSaesApi().getShareInfo(info)).body.getShareInfoRes.shareInfoList[0].shareeInfoList[0].status);
    }

    /** SearchLogic.advanceSearch under a folder, pictures only (contentType 1): the picture found, not the document or what lies outside. */
    @Test
    public void advancedSearchFindsPicturesUnderTheFolder() throws Exception {
        String trip = mkdir("旅行").catalogInfo.catalogID;
        server.addFile(PHONE, trip, "beach.jpg", new byte[]{1});
        server.addFile(PHONE, trip, "beach-plan.txt", new byte[]{2});
        putFile("beach-old.jpg", new byte[]{3});
        AdvanceSearch search = new AdvanceSearch();   // as FileApi.advanceSearch fills it
        search.advanceSearchReq = new AdvanceSearchReq();
        search.advanceSearchReq.account = PHONE;
        search.advanceSearchReq.startNum = 1;
        search.advanceSearchReq.endNum = 200;
        search.advanceSearchReq.fileCond = new FileCond();
        search.advanceSearchReq.fileCond.prtCtlgID = trip;
        search.advanceSearchReq.fileCond.name = "beach";
        search.advanceSearchReq.fileCond.type = "1000000000000000";
        AdvanceSearchRes found = await(MCloudApis.getNdApi().advanceSearch(search)).body.advanceSearchRes;
        assertEquals(1, found.count);
        assertEquals("beach.jpg", found.srchCntList[0].contentInfo.contentName);
    }

    /** DateAndCategoryBasePresenter pages a day's pictures by record: the first page from 0, the next below its last record. */
    @Test
    public void oneDaysPicturesArePagedByRecord() throws Exception {
        putFile("1.jpg", new byte[]{1});
        putFile("2.jpg", new byte[]{2});
        putFile("3.txt", new byte[]{3});
        QryOneDayChangeReq day = new QryOneDayChangeReq();   // as FileApi.queryChangesByDate fills it
        day.account = PHONE;
        day.date = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        day.typeFilter = 1;
        day.num = 1;
        ContentItem[] first = await(MCloudApis.getNdApi().qryOneDayChange(day)).body.qryOneDayChangeRsp.items;
        assertEquals("2.jpg", first[0].contentInfo.contentName);
        day.startId = first[0].recordId - 1;
        assertEquals("1.jpg", await(MCloudApis.getNdApi().qryOneDayChange(day)).body.qryOneDayChangeRsp.items[0].contentInfo.contentName);
    }

    /** SharePanelBottomDialog's channels: main ones on line 1 (as the server setting names them), the others on line 2. */
    @Test
    public void shareChannelsComeFromTheServerSetting() throws Exception {
        server.setConfig("shareChannels.1", "3002:微信好友,3001:复制链接");
        QueryOutLinkShareChannelInput in = new QueryOutLinkShareChannelInput();   // as FileApi.queryOutLinkChannel fills it
        in.account = PHONE;
        ShareLine[] lines = await(MCloudApis.getNdApi().queryOutLinkShareChannel(in)).body.queryOutLinkShareChannelRes.shareLine;
        assertEquals(1, lines[0].lineNo);
        assertEquals(2, lines[0].shareChannel.length);
        assertEquals(3001, lines[0].shareChannel[1].channelNo);
        assertEquals("复制链接", lines[0].shareChannel[1].channelName);
        assertEquals(2, lines[1].lineNo);
    }

    /** DecompressionActivity's download: the chosen entry is unpacked, its task lists the file, which downloads; a cancelled task reads 5. */
    @Test
    public void chosenEntryOfAnArchiveIsDownloaded() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : new String[]{"照片/1.jpg", "说明.txt"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes(StandardCharsets.UTF_8));
            }
        }
        FileInfo chosen = new FileInfo();
        chosen.fileName = "说明.txt";
        DlDecompressionFileInput dl = new DlDecompressionFileInput();   // as FileApi.dlDecompressionFile fills it
        dl.ownerMSISDN = PHONE;
        dl.contentID = putFile("资料.zip", bytes.toByteArray());
        dl.decompressionPath = "";
        dl.fileList = new FileInfo[]{chosen};
        QueryDecompressionTaskInput task = new QueryDecompressionTaskInput();
        task.ownerMSISDN = PHONE;
        task.taskID = await(MCloudApis.getNdApi().dlDecompressionFile(dl)).body.dlDecompressionFileRes.taskID;
        String[] files = await(MCloudApis.getNdApi().queryDecompressionTask(task)).body.queryDecompressionTaskRes.coIDLst;
        MultiGetCatalogInfosReq info = new MultiGetCatalogInfosReq();   // as QueryDecompressionFileInfoOperation asks for them
        info.account = PHONE;
        info.fileIDList = files;
        assertEquals("说明.txt", await(MCloudApis.getSaesApi().multiGetCatalogFileInfos(info)).body.multiGetCatalogInfosRes.fileInfoList[0].contentName);
        DownloadRequestInput get = new DownloadRequestInput();
        get.contentID = files[0];
        get.msisdn = PHONE;
        get.ownerMsisdn = PHONE;
        String url = await(MCloudApis.getTransferApi().getDownloadUrl(get)).body.downloadURL;
        assertEquals("说明.txt", MCloudApis.getDownloadApi(0L, (total, read) -> { }).download(url, "").execute().body().string());
        assertEquals(1, listRoot().body.getDiskResult.nodeCount);   // the entry is not put into the drive

        CancleDecompressionTaskInput cancel = new CancleDecompressionTaskInput();
        cancel.ownerMSISDN = PHONE;
        cancel.taskID = task.taskID;
        assertNull(await(MCloudApis.getNdApi().cancleDecompressionTask(cancel)).error);
        assertEquals(5, await(MCloudApis.getNdApi().queryDecompressionTask(task)).body.queryDecompressionTaskRes.taskStatus);
    }

    /** The sharer cancels one of two shares (CancelShareOperation), the friend leaves the other (LeaveShareOperation). */
    @Test
    public void sharerCancelsOneShareAndFriendLeavesTheOther() throws Exception {
        server.addUser(FRIEND, "secret2");
        String a = mkdir("合租").catalogInfo.catalogID, b = mkdir("旅行").catalogInfo.catalogID;
        InviteShareReq invite = new InviteShareReq();
        invite.inviteInfo = new InviteInfo();
        invite.inviteInfo.sharer = PHONE;
        invite.inviteInfo.shareeInfoList = new ShareeInfo[]{sharee(FRIEND)};
        invite.inviteInfo.sharingRscList = new DirFileID[]{resource(a), resource(b)};
        await(MCloudApis.getSaesApi().inviteShare(invite));
        BatchCancelShareReq cancel = new BatchCancelShareReq();
        cancel.sharer = PHONE;
        cancel.sharingRscID = new DirFileID[]{resource(a), resource("10010000000000009999")};
        assertEquals(1, await(MCloudApis.getSaesApi().batchCancelShare(cancel)).body.batchCancelShareRes.sharingRscIDFailResultList.length);
        assertEquals(Collections.singletonList(FRIEND + ":旅行"), server.sharesBy(PHONE));

        ThirdLoginInput login = loginInput("9", null, null);
        login.msisdn = FRIEND;
        login.secinfo = DecodeUtil.encrypt("fetion.com.cn:secret2", "SHA-1");
        McsConfig.setString("user_account", FRIEND);
        McloudLoginUtil.saveConfigInCache("", await(MCloudApis.getAasApi().login(login)).body);
        LeaveShareReq leave = new LeaveShareReq();
        leave.account = FRIEND;
        leave.catalogIDList = new String[]{b};
        leave.contentIDList = new String[0];
        assertNull(await(MCloudApis.getSaesApi().leaveShare(leave)).error);
        assertTrue(server.sharesBy(PHONE).isEmpty());
    }

    /** The people the recognition found (CharacterAlbumDataManager's list), and one person's photos (CharacterDetailDataManager). */
    @Test
    public void personFoundInPhotosIsListedWithThem() throws Exception {
        String one = putFile("1.jpg", new byte[]{1}), two = putFile("2.jpg", new byte[]{2});
        String person = server.addCluster(PHONE, "face", "", two, one);
        QueryAIClusterClassReq people = new QueryAIClusterClassReq();   // as AlbumApi.queryAIClusterClass fills it
        people.account = PHONE;
        people.startNumber = 1;
        people.endNumber = 20;
        people.isHide = 1;
        AIClusterClass found = await(MCloudApis.getNdApi().queryAIClusterClass(people)).body.queryAIClusterClassRsp.aiClusterClassList.aIClusterClass.get(0);
        assertEquals(person, found.classID);
        assertEquals(2, found.contSize);
        assertEquals(two, found.coverContentID);
        QueryAIClusterReq photos = new QueryAIClusterReq();   // AlbumApi.queryAICluster
        photos.account = PHONE;
        photos.classID = person;
        photos.startNumber = 2;
        photos.endNumber = 2;
        assertEquals("1.jpg", await(MCloudApis.getNdApi().queryAICluster(photos)).body.queryAIClusterRsp.aiAlbumList.aICluster.get(0).contentInfo.contentName);
    }

    private static ShareeInfo sharee(String account) {
        ShareeInfo sharee = new ShareeInfo();
        sharee.sharee = account;
        return sharee;
    }

    private static DirFileID resource(String folder) {
        DirFileID rsc = new DirFileID();
        rsc.objID = folder;
        rsc.objType = 0;
        rsc.name = "合租";
        return rsc;
    }

    private static AddCollectionList favourite(String folderId) {
        AddCollectionInfo info = new AddCollectionInfo();
        info.resourceType = 2;   // a folder
        info.resourceID = folderId;
        AddCollectionList list = new AddCollectionList();
        list.collectionInfo = Collections.singletonList(info);
        list.length = 1;
        return list;
    }
}
