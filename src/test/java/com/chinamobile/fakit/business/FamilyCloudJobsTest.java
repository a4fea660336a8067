package com.chinamobile.fakit.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.core.util.sys.McloudSettingUtils;
import com.chinamobile.fakit.business.image.presenter.CheckPicturePresenter;
import com.chinamobile.fakit.business.personal.view.FeedbackActivity;
import com.chinamobile.fakit.common.util.h5.H5InvokeUtils;
import com.chinamobile.fakit.business.login.presenter.LoginAccountPresenter;
import com.chinamobile.fakit.business.login.view.IPhoneNumberLoginView;
import com.chinamobile.fakit.business.image.view.ICheckPictureView;
import com.chinamobile.fakit.business.oldman.FaOldManHomeActivity;
import com.chinamobile.fakit.business.share.presenter.ContentSharePresenter;
import com.chinamobile.fakit.business.share.view.IContentShareView;
import com.chinamobile.fakit.support.mcloud.home.entity.CaiYunEntity;
import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseQuickAdapter;
import com.chinamobile.mcloud.client.albumpage.FamilyLauncher;
import com.chinamobile.mcloud.client.ui.smallroutine.SmallRoutineMainActivity;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommentDetail;
import com.chinamobile.mcloud.mcsapi.psbo.response.ContentShareRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCommentDetailRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryVoteSummaryRsp;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.invite.presenter.FaInviteQRCodePresenter;
import com.chinamobile.fakit.business.invite.view.IFaInviteQRCode;
import com.chinamobile.fakit.business.invite.view.QRCodeScanInviteResultActivity;
import com.chinamobile.fakit.business.manage.presenter.FamilyMemberManagePresenter;
import com.chinamobile.fakit.business.manage.view.IFamilyMemberManageView;
import com.chinamobile.fakit.business.message.presenter.DynamicFragmentPresenter;
import com.chinamobile.fakit.business.message.view.IDynamicFragmentView;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudMember;
import com.chinamobile.mcloud.mcsapi.psbo.data.DynamicInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.InviteFamilyMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDynamicInfoListRsp;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import android.os.Looper;

import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.start.tasks.launch.PreLoadingTask;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.TaskDispatcher;
import com.chinamobile.fakit.business.album.presenter.AlbumDetailPresenter;
import com.chinamobile.fakit.business.album.view.IAlbumDetailView;
import com.chinamobile.fakit.common.net.upload.FamilyAlbumUploader;
import com.chinamobile.fakit.common.net.uploadNew.FileUploadUtils;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.OkUpload;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.receiver.NetWorkConnectivityChangeReceiver;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.upload.FaMultipartUploadTask;
import com.chinamobile.fakit.thirdparty.okgo.db.UploadManager;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.fakit.FaUIKit;
import com.chinamobile.fakit.business.album.presenter.CreateAlbumPresenter;
import com.chinamobile.fakit.business.album.view.ICreateAlbumView;
import com.chinamobile.fakit.business.cloud.presenter.CreateFamilyCloudPresenter;
import com.chinamobile.fakit.business.cloud.presenter.SelectCloudAlbumPresenter;
import com.chinamobile.fakit.business.cloud.view.ICreateFamilyCloudView;
import com.chinamobile.fakit.business.cloud.view.ISelectCloudAlbumView;
import com.chinamobile.fakit.business.oldman.presenter.FaAlbumListPresenter;
import com.chinamobile.fakit.business.oldman.view.IAlbumListView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.business.guide.view.GuideActivity;
import com.chinamobile.fakit.business.cloud.presenter.DiskFilePresenter;
import com.chinamobile.fakit.business.cloud.view.IDiskFileView;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.support.mcloud.home.file.IFileView;
import com.chinamobile.fakit.support.mcloud.home.file.FilePresenter;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateCloudPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cloudstub.CloudServer;
import android.view.inputmethod.EditorInfo;
import com.chinamobile.fakit.business.file.view.MiGuAndTbsPreviewActivity;
import com.example.readersdkdemo.LocalBookReaderExtend;
import com.chinamobile.fakit.business.file.view.MusicPreviewActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import com.chinamobile.fakit.business.search.view.SearchFamilyActivity;
import com.chinamobile.mcloud.client.ui.search.SearchGlobalActivity;
import com.chinamobile.fakit.business.search.adapter.FamilySearchResultAdapter;
import com.chinamobile.fakit.business.family.fragment.FamilyFileFragment;
import com.chinamobile.fakit.business.file.view.SelectFileActivity;
import com.chinamobile.fakit.business.file.view.FamilyCloudPathActivity;
import com.chinamobile.fakit.business.file.view.CheckCatalogActivity;
import com.chinamobile.fakit.support.mcloud.home.file.FileAdapter;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;

/**
 * The family jobs that go through the server, run by the kit's presenters as its screens call
 * them, against the cloud server stand-in, after the host app's login and kit start.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyCloudJobsTest {

    private static final String PHONE = AppSession.PHONE;

    private CloudServer server;
    private String hostUserId;

    @Before
    public void setUp() throws Exception {
        AppSession.login(RuntimeEnvironment.getApplication());   // the app's start (the kit's with it) and password login
        server = AppSession.server;
        hostUserId = McsConfig.get("user_sysid");
        TaskDispatcher.getInstance().executeTask(new PreLoadingTask());   // the app's step after a login: the kit's user and session
        waitFor(() -> FamilyAlbumCore.getInstance().getSessionManager().getSession() != null && UserInfoHelper.getUserInfo() != null);
    }

    @After
    public void tearDown() {
        OkUpload.getInstance().removeAll();   // the upload queue and its table outlive a test
        UploadManager.getInstance().clear();
        server.stop();
    }

    /** At start the app has the kit fetch the user's family-album record, which the kit keeps. */
    @Test
    public void userInfoFetchedAtStartIsKept() {
        waitFor(() -> hostUserId.equals(UserInfoHelper.getUserInfo().getUserID()));
        assertEquals(PHONE, UserInfoHelper.getCommonAccountInfo().getAccount());
        assertEquals(PHONE, FamilyAlbumCore.getInstance().getLoginInfo().getAccount());
    }

    /** A family created on the create screen is listed where files are saved to a family. */
    @Test
    public void createdFamilyIsListed() {
        String id = createFamily("我的家");

        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        SelectCloudAlbumPresenter list = presenter(new SelectCloudAlbumPresenter(), ISelectCloudAlbumView.class, calls);
        list.queryFamilyCloud(new PageInfo(20, 1));
        List<FamilyCloud> clouds = ((QueryFamilyCloudRsp) await(calls, "queryFamilyCloudListSuccess")[0]).getFamilyCloudList();
        assertEquals(1, clouds.size());
        assertEquals(id, clouds.get(0).getCloudID());
        assertEquals("我的家", clouds.get(0).getCloudName());
    }

    /** An album created in a family shows in the family's album list. */
    @Test
    public void createdAlbumIsListedInItsFamily() {
        String cloudId = createFamily("我的家");
        String albumId = createAlbum(cloudId, "春游");

        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        FaAlbumListPresenter list = presenter(new FaAlbumListPresenter(), IAlbumListView.class, calls);
        list.queryCloudPhoto(cloudId, 1);
        List<CloudPhoto> albums = (List<CloudPhoto>) await(calls, "hasAlbumsView")[0];
        assertEquals(1, albums.size());
        assertEquals(albumId, albums.get(0).getPhotoID());
        assertEquals("春游", albums.get(0).getPhotoName());
    }

    /** A photo uploaded into an album from its screen shows in the album's content. */
    @Test
    public void photoUploadedIntoAlbumIsListedInIt() throws Exception {
        String cloudId = createFamily("我的家");
        String albumId = createAlbum(cloudId, "春游");

        upload(cloudId, albumId, "IMG_0001.jpg");

        List<ContentInfo> content = content(cloudId, albumId);
        assertEquals(1, content.size());
        assertEquals("IMG_0001.jpg", content.get(0).getContentName());
        assertEquals(Long.valueOf(7), content.get(0).getContentSize());
    }

    /** Photos deleted on the album screen leave the album; its batch task reports the end. */
    @Test
    public void photoDeletedFromAlbumLeavesIt() throws Exception {
        String cloudId = createFamily("我的家");
        String albumId = createAlbum(cloudId, "春游");
        upload(cloudId, albumId, "IMG_0001.jpg");
        upload(cloudId, albumId, "IMG_0002.jpg");
        List<ContentInfo> before = content(cloudId, albumId);

        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        AlbumDetailPresenter detail = presenter(new AlbumDetailPresenter(), IAlbumDetailView.class, calls);
        detail.deletePhoto(cloudId, new ArrayList<>(Collections.singletonList(albumId)),
                new ArrayList<>(Collections.singletonList(before.get(0).getContentID())), new ArrayList<>(), false);
        detail.queryBatchOprTaskDetail((String) await(calls, "createBatchOprTaskSuccess")[0]);
        BatchOprTask task = (BatchOprTask) await(calls, "queryBatchOprTaskDetailSuccess")[0];
        assertEquals(2, task.getTaskStatus());
        assertEquals(Integer.valueOf(1), task.getTaskResultCode());

        List<ContentInfo> after = content(cloudId, albumId);
        assertEquals(1, after.size());
        assertEquals(before.get(1).getContentID(), after.get(0).getContentID());
    }

    /** The member screen of a new family lists its creator. */
    @Test
    public void familyMembersAreListed() {
        String cloudId = createFamily("我的家");

        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        FamilyMemberManagePresenter members = presenter(new FamilyMemberManagePresenter(), IFamilyMemberManageView.class, calls);
        members.queryCloudMember(cloudId, UserInfoHelper.getCommonAccountInfo(), 0, new PageInfo(50, 1));
        List<CloudMember> list = ((QueryCloudMemberRsp) await(calls, "queryCloudMemberSuccess")[0]).getCloudMemberList();
        assertEquals(1, list.size());
        assertEquals(PHONE, list.get(0).getCommonAccountInfo().getAccount());
    }

    /** The invitation's QR link, scanned as the app's scanner hands it on, shows the family and enters its tabs. */
    @Test
    public void invitationLinkLeadsIntoTheFamily() {
        createFamily("我的家");
        String cloudId = createFamily("爷爷家");
        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        FaInviteQRCodePresenter invite = presenter(new FaInviteQRCodePresenter(), IFaInviteQRCode.class, calls);
        invite.inviteFamilyMember(cloudId, "1");
        String url = ((InviteFamilyMemberRsp) await(calls, "inviteFamilyMemberSuccess")[0]).invitationURL;

        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        FaUIKit.startScanResultActivity(scanner, url);
        Intent started = shadowOf(scanner).getNextStartedActivity();
        QRCodeScanInviteResultActivity join = Robolectric.buildActivity(QRCodeScanInviteResultActivity.class, started).setup().get();
        TextView tips = join.findViewById(R.id.tv_join_tips);
        waitFor(() -> tips.getText().toString().endsWith("爷爷家") && tips.getVisibility() == View.GONE);   // I am in it already

        Phone.tap(join.findViewById(R.id.tv_join_btn));   // enter the family: the home, then its tabs over it
        FaOldManHomeActivity home = Robolectric.buildActivity(FaOldManHomeActivity.class, shadowOf(join).getNextStartedActivity()).setup().get();
        waitFor(() -> !((BaseQuickAdapter<?, ?>) ((RecyclerView) home.findViewById(R.id.rcv_family_album)).getAdapter()).getData().isEmpty());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Intent tabs;
        do {
            tabs = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (tabs != null && !tabs.getComponent().getClassName().equals(SmallRoutineMainActivity.class.getName()));
        SmallRoutineMainActivity family = Robolectric.buildActivity(SmallRoutineMainActivity.class, tabs).setup().get();
        assertEquals("爷爷家", ((TextView) family.findViewById(R.id.tv_small_routine_title_left)).getText().toString());
    }

    /** A file of the personal cloud saved into a family album shows in the album. */
    @Test
    public void personalFileSavedIntoAlbumIsListedInIt() {
        String cloudId = createFamily("我的家");
        String albumId = createAlbum(cloudId, "春游");
        String fileId = server.addFile(PHONE, CloudServer.ROOT_ID, "beach.jpg", new byte[] {1, 2, 3});

        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        SelectCloudAlbumPresenter select = presenter(new SelectCloudAlbumPresenter(), ISelectCloudAlbumView.class, calls);
        select.createBatchOprTask(cloudId, albumId, new String[] {fileId});   // as SelectCloudAlbumActivity saves
        select.queryBatchOprTaskDetail((String) await(calls, "createBatchOprTaskSuccess")[0]);
        await(calls, "queryBatchOprTaskDetailSuccess");

        List<ContentInfo> content = content(cloudId, albumId);
        assertEquals(1, content.size());
        assertEquals("beach.jpg", content.get(0).getContentName());
    }

    /** A photo put into an album shows in the family feed. */
    @Test
    public void uploadShowsInTheFamilyFeed() throws Exception {
        String cloudId = createFamily("我的家");
        String albumId = createAlbum(cloudId, "春游");
        upload(cloudId, albumId, "IMG_0001.jpg");

        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        DynamicFragmentPresenter feed = presenter(new DynamicFragmentPresenter(), IDynamicFragmentView.class, calls);
        feed.queryDynamicInfoList(new PageInfo(20, 1));
        List<DynamicInfo> list = ((QueryDynamicInfoListRsp) await(calls, "queryDynamicInfoSuccess")[0]).getDynamicInfoList();
        assertEquals(1, list.size());
        assertEquals("春游", list.get(0).getTheme());
        assertEquals(1, list.get(0).getDynamicContInfo().size());
    }

    /** The family home that the app's family entry opens lists my families. */
    @Test
    public void familyHomeListsMyFamilies() {
        createFamily("我的家");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FamilyLauncher.startFamilyAlbumPage(host, 0);
        FaOldManHomeActivity home = Robolectric.buildActivity(FaOldManHomeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) ((RecyclerView) home.findViewById(R.id.rcv_family_album)).getAdapter();
        waitFor(() -> !list.getData().isEmpty());
        assertEquals("我的家", ((CaiYunEntity) list.getData().get(0)).mFamilyCloud.getCloudName());
    }

    /** A comment and a like given on the photo screen show with the photo. */
    @Test
    public void commentAndLikeShowWithThePhoto() throws Exception {
        String cloudId = createFamily("我的家");
        String albumId = createAlbum(cloudId, "春游");
        upload(cloudId, albumId, "IMG_0001.jpg");
        String photoId = content(cloudId, albumId).get(0).getContentID();

        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        CheckPicturePresenter photo = presenter(new CheckPicturePresenter(), ICheckPictureView.class, calls);
        photo.commentPicture(photoId, albumId, "1", "真好看", "");   // as CheckPictureActivity sends a comment
        await(calls, "commentSuccess");
        photo.starPicture(photoId, albumId, "1");
        await(calls, "StarSuccess");

        photo.getCommentDetail(photoId, albumId, 0, 20, "0");
        List<CommentDetail> comments = ((QueryCommentDetailRsp) await(calls, "getCommentDetailSuccess")[0]).getCommentDetails();
        assertEquals(1, comments.size());
        assertEquals("真好看", comments.get(0).getComment());
        photo.getStarCount(photoId);
        assertEquals(1, ((QueryVoteSummaryRsp) await(calls, "getStarCountSuccess")[0]).getVoteSummaries().get(0).getVoteCount());
    }

    /** The play address of a family video serves the video. */
    @Test
    public void videoPlayAddressServesTheVideo() throws Exception {
        String cloudId = createFamily("我的家");
        String albumId = createAlbum(cloudId, "春游");
        upload(cloudId, albumId, "VID_0001.mp4");
        String videoId = content(cloudId, albumId).get(0).getContentID();

        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        CheckPicturePresenter photo = presenter(new CheckPicturePresenter(), ICheckPictureView.class, calls);
        photo.getFileWatchURL(cloudId, albumId, videoId, 1);   // as CheckPictureActivity asks before playing
        String url = ((CloudContent) await(calls, "getFileWatchUrlSuc")[0]).getPresentURL();
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertEquals("a photo", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Photos shared from an album get a share link that the server keeps. */
    @Test
    public void sharedPhotosGetALink() throws Exception {
        String cloudId = createFamily("我的家");
        String albumId = createAlbum(cloudId, "春游");
        upload(cloudId, albumId, "IMG_0001.jpg");
        AlbumInfo album = new AlbumInfo();
        album.setCloudID(cloudId);
        album.setPhotoID(albumId);

        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        ContentSharePresenter share = presenter(new ContentSharePresenter(RuntimeEnvironment.getApplication(), null), IContentShareView.class, calls);
        share.contentShare(album, "春游", PHONE, Collections.singletonList(content(cloudId, albumId).get(0).getContentID()), 1, 7);
        ContentShareRsp link = (ContentShareRsp) await(calls, "shareContentSuccess")[0];
        assertTrue(link.getShareURL(), link.getShareURL().endsWith("/" + link.getShareID()));
    }

    /** The kit's own login with an SMS code keeps the account and the token it got. */
    @Test
    public void smsCodeLoginKeepsTheKitAccount() {
        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        LoginAccountPresenter login = presenter(new LoginAccountPresenter(), IPhoneNumberLoginView.class, calls);
        login.getDyncPasswd(PHONE);   // as PhoneNumberLoginActivity asks for a code
        await(calls, "getDyncPasswdSuccess");
        login.verifyDyncPasswd(PHONE, server.lastSmsCode(PHONE), false);
        String token = (String) await(calls, "loginAccountSuccess")[0];
        assertEquals(token, SharedPreferenceFamilyUtil.getString("fasdk_token", ""));
        assertEquals(PHONE, UserInfoHelper.getCommonAccountInfo().getAccount());
    }

    /** The H5 pages' feedback link opens the kit's feedback screen, whose advice the server takes. */
    @Test
    public void feedbackFromTheH5LinkIsSent() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new H5InvokeUtils(page, (action, params) -> { }).hxcInvoke("{\"action\":{\"key\":\"linkto\",\"value\":\"page-feedback\"}}", "");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ((EditText) feedback.findViewById(R.id.feedback_et)).setText("上传很快");
        Phone.tap(feedback.findViewById(R.id.feedback_submit));
        waitFor(feedback::isFinishing);   // it closes once the server took the advice
    }

    /** A folder created on the family's file tab is listed there, and opens under the tab's root path. */
    @Test
    public void folderCreatedInFamilyFilesIsListed() {
        String cloudId = createFamily("我的家");
        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        FilePresenter files = fileTab(cloudId, calls);
        files.createCatalog(cloudId, "证件");
        assertEquals(Boolean.TRUE, await(calls, "showCreateResult")[0]);
        String opened = (String) await(calls, "showNormalCatalogActivity")[4];
        CloudContent folder = fileTabList(files, cloudId, calls).stream().filter(c -> "证件".equals(c.getContentName())).findFirst().get();
        assertEquals(SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "") + "/" + folder.getContentID(), opened);
    }

    /** On a family folder's manage sheet a finger on each of its four words gives that view mode or order. */
    @Test
    public void manageSheetGivesTheOptionTouched() {
        SmallRoutineMainActivity tabs = familyTabs(folderIn(createFamily("我的家"), "证件"));
        waitFor(() -> framed(find(tabs.getWindow().getDecorView(), "证件") != null));
        tap(tabs.getWindow().getDecorView(), "证件");
        Activity folder = Robolectric.buildActivity(CheckCatalogActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        String[] words = {"缩略图模式", "列表模式", "按名称排序", "按时间排序"};
        int[] chosen = {McloudSettingUtils.VIEW_MODE_THUMBNAIL, McloudSettingUtils.VIEW_MODE_LIST, McloudSettingUtils.ORDER_BY_NAME, McloudSettingUtils.ORDER_BY_TIME};
        java.util.function.Supplier<android.app.Dialog> shown = () -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d instanceof com.chinamobile.fakit.common.custom.FileManagementDialog && d.isShowing() ? d : null;
        };
        for (int i = 0; i < words.length; i++) {
            waitFor(() -> Phone.tap(folder.findViewById(R.id.right_icon_iv)) && shown.get() != null);   // the manage icon, once the folder is listed
            View sheet = shown.get().getWindow().getDecorView();
            Phone.layOut(sheet);
            View word = find(sheet, words[i]);
            float[] at = {word.getWidth() / 2f, word.getHeight() / 2f};   // a finger on the middle of the word, in the sheet
            for (View v = word; v != sheet; v = (View) v.getParent()) {
                at[0] += v.getLeft();
                at[1] += v.getTop();
            }
            View hit = sheet;   // the view it lands on, as a touch goes: the topmost child under it, down to the last
            for (boolean deeper = true; deeper && hit instanceof android.view.ViewGroup; ) {
                deeper = false;
                for (int c = ((android.view.ViewGroup) hit).getChildCount() - 1; c >= 0 && !deeper; c--) {
                    View child = ((android.view.ViewGroup) hit).getChildAt(c);
                    if (deeper = child.isShown() && at[0] >= child.getLeft() && at[0] < child.getRight() && at[1] >= child.getTop() && at[1] < child.getBottom()) {
                        at[0] -= child.getLeft();
                        at[1] -= child.getTop();
                        hit = child;
                    }
                }
            }
            while (!hit.isClickable()) {
                hit = (View) hit.getParent();
            }
            Phone.tap(hit);
            ShadowLooper.idleMainLooper();
            assertEquals(words[i], chosen[i], i < 2 ? McloudSettingUtils.getViewMode() : McloudSettingUtils.getOrderType());
        }
    }

    /** A document of my personal disk, picked on the disk screen that the file tab's add panel opens, is copied into the family's files;
     *  the family music row then tells when they last changed, and a song, picked on the music screen of its add panel, is copied into it:
     *  the music lists the song alone, and the files' root not the song. */
    @Test
    public void diskDocumentCopiedIntoFamilyFiles() throws Exception {
        java.text.SimpleDateFormat minute = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        String before = minute.format(new java.util.Date());
        server.addFile(PHONE, CloudServer.ROOT_ID, "notes.txt", new byte[] {1, 2, 3});
        server.addFile(PHONE, CloudServer.ROOT_ID, "春节序曲.mp3", new byte[] {4});
        String cloudId = createFamily("我的家");
        SmallRoutineMainActivity tabs = familyTabs(cloudId);
        Phone.tap(tabs.findViewById(R.id.iv_upload));   // the add panel, then its "personal cloud" item
        ShadowLooper.idleMainLooper();
        ArrayList<View> item = new ArrayList<>();
        ((View) fileTab(tabs).getView().findViewById(R.id.rv_option)).findViewsWithText(item, "个人云", View.FIND_VIEWS_WITH_TEXT);
        Phone.tap(item.get(0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        com.chinamobile.fakit.business.cloud.view.DiskFileActivity disk = Robolectric.buildActivity(com.chinamobile.fakit.business.cloud.view.DiskFileActivity.class,
                shadowOf(tabs).getNextStartedActivity()).setup().get();
        waitFor(() -> shown(disk.getWindow().getDecorView(), "notes.txt") != null);   // its row drawn, with the icon of its kind
        Phone.tap(shown(disk.getWindow().getDecorView(), "notes.txt"));
        Thread.sleep(800);   // a user's pause: the kit takes taps closer than 0.8 s for a double tap
        Phone.tap(disk.findViewById(R.id.start_upload_music));
        waitFor(() -> framed(disk.isFinishing()));   // it closes half a second after the copy ended
        waitFor(() -> fileNames(fileTab(tabs)).contains("notes.txt"));

        String after = minute.format(new java.util.Date());   // the music (made when first asked) changed between these minutes
        View row = find(tabs.getWindow().getDecorView(), "家庭音乐");
        while (row.findViewById(R.id.tv_last_update_time) == null) {
            row = (View) row.getParent();
        }
        TextView changed = row.findViewById(R.id.tv_last_update_time);
        waitFor(() -> framed(changed.getText().toString().compareTo(before) >= 0 && changed.getText().toString().compareTo(after) <= 0));
        tap(tabs.getWindow().getDecorView(), "家庭音乐");
        org.robolectric.android.controller.ActivityController<CheckCatalogActivity> screen
                = Robolectric.buildActivity(CheckCatalogActivity.class, shadowOf(tabs).getNextStartedActivity()).setup();
        CheckCatalogActivity music = screen.get();
        waitFor(() -> framed(music.findViewById(R.id.right_added_icon_iv).isShown()));
        Phone.tap(music.findViewById(R.id.right_added_icon_iv));   // its add panel, then the panel's "personal cloud" item
        ShadowLooper.idleMainLooper();
        tap(music.getWindow().getDecorView(), "个人云");
        com.chinamobile.fakit.business.cloud.view.DiskMusicActivity songs = Robolectric.buildActivity(com.chinamobile.fakit.business.cloud.view.DiskMusicActivity.class,
                shadowOf(music).getNextStartedActivity()).setup().get();
        waitFor(() -> shown(songs.getWindow().getDecorView(), "春节序曲.mp3") != null);
        assertEquals(null, shown(songs.getWindow().getDecorView(), "notes.txt"));   // the songs alone
        Phone.tap(shown(songs.getWindow().getDecorView(), "春节序曲.mp3"));
        Thread.sleep(800);
        Phone.tap(songs.findViewById(R.id.start_upload_music));
        waitFor(() -> framed(songs.isFinishing()));
        screen.pause().stop().destroy();   // the user leaves the family music, then opens it again (past the tab's guard against quick taps)
        Thread.sleep(1000);
        tap(tabs.getWindow().getDecorView(), "家庭音乐");
        screen = Robolectric.buildActivity(CheckCatalogActivity.class, shadowOf(tabs).getNextStartedActivity()).setup();
        CheckCatalogActivity again = screen.get();
        waitFor(() -> framed(find(again.getWindow().getDecorView(), "春节序曲.mp3") != null));
        assertEquals(null, find(again.getWindow().getDecorView(), "notes.txt"));   // the songs alone, not the files' root
        screen.pause().stop().destroy();   // left too: a music list still open would hear the next test's refreshes (their broadcaster outlives a test)
        SmallRoutineMainActivity files = familyTabs(cloudId);   // the family's files opened again: the root's first listing
        waitFor(() -> framed(fileNames(fileTab(files)).contains("notes.txt")));
        assertTrue("the files' root lists the song", !fileNames(fileTab(files)).contains("春节序曲.mp3"));
    }

    /** A disk listing as the kit's album client reads it (its getDisk reply, through the client's converters) keeps its folders. */
    @Test
    public void diskListingKeepsItsFolders() throws Exception {
        retrofit2.Converter<okhttp3.ResponseBody, com.chinamobile.mcloud.mcsapi.psbo.response.MCloudGetDiskRsp> reply = new retrofit2.Retrofit.Builder()
                .baseUrl("http://127.0.0.1/").addConverterFactory(com.chinamobile.core.converter.CustomConverterFactory.create()).build()   // as FamilyAlbumApiClient builds it
                .responseBodyConverter(com.chinamobile.mcloud.mcsapi.psbo.response.MCloudGetDiskRsp.class, com.chinamobile.core.FamilyAlbumNetService.class
                        .getMethod("getDisk", com.chinamobile.mcloud.mcsapi.psbo.request.GetDiskReq.class).getAnnotations());
        com.chinamobile.mcloud.mcsapi.psbo.response.MCloudGetDiskRsp disk = reply.convert(okhttp3.ResponseBody.create(okhttp3.MediaType.parse("application/json"),
                "{\"resultCode\":\"0\",\"GetDiskResult\":{\"parentCatalogID\":\"root\",\"nodeCount\":2,\"isCompleted\":1,"
                        + "\"catalogList\":{\"catalogInfo\":[{\"catalogID\":\"c1\",\"catalogName\":\"证件\"},{\"catalogID\":\"c2\",\"catalogName\":\"照片\"}]}}}"));
        assertEquals(2, disk.getGetDiskResult().getCatalogList().size());
        assertEquals("照片", disk.getGetDiskResult().getCatalogList().get(1).getCatalogName());
    }

    /** The upload place on the disk's music screen opens the family's folder picker. */
    @Test
    public void diskMusicUploadPlaceOpensThePicker() {
        server.addFile(PHONE, CloudServer.ROOT_ID, "春节序曲.mp3", new byte[] {4});
        familyTabs(createFamily("我的家"));
        Activity songs = Robolectric.buildActivity(com.chinamobile.fakit.business.cloud.view.DiskMusicActivity.class,   // as the music's add panel opens it
                new Intent().putExtra("destPath", "")).setup().get();
        waitFor(() -> shown(songs.getWindow().getDecorView(), "春节序曲.mp3") != null);
        Phone.tap(songs.findViewById(R.id.upload_path_layout));
        Intent picker = shadowOf(songs).getNextStartedActivity();
        assertEquals(FamilyCloudPathActivity.class.getName(), picker == null ? null : picker.getComponent().getClassName());
    }

    /** "next" on the first-run guide creates the family under its default name and closes the guide. */
    @Test
    public void guideCreatesTheFirstFamily() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class);   // as SwitchFamilyCloudActivity opens it
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, open).setup().get();
        Phone.tap(guide.findViewById(R.id.btn_next));
        waitFor(guide::isFinishing);

        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        SelectCloudAlbumPresenter list = presenter(new SelectCloudAlbumPresenter(), ISelectCloudAlbumView.class, calls);
        list.queryFamilyCloud(new PageInfo(20, 1));
        List<FamilyCloud> clouds = ((QueryFamilyCloudRsp) await(calls, "queryFamilyCloudListSuccess")[0]).getFamilyCloudList();
        assertEquals(guide.getString(R.string.fasdk_default_family_name), clouds.get(0).getCloudName());
    }

    /**
     * A local file picked on the file picker that the family file tab's add panel opens is uploaded into the tab's list;
     * its upload-place picker steps into a folder and back, and closes on back at the family's root.
     */
    @Test
    public void localFileUploadedIntoFamilyFiles() throws Exception {
        String cloudId = createFamily("我的家");
        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        fileTab(cloudId, calls).createCatalog(cloudId, "证件");   // a folder to step into on the upload-place picker
        await(calls, "showCreateResult");
        SmallRoutineMainActivity tabs = familyTabs(cloudId);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);   // the phone's storage, with a downloaded file
        File file = new File(android.os.Environment.getExternalStorageDirectory(), "tencent/MicroMsg/Download/notes.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "my notes".getBytes(StandardCharsets.UTF_8));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Phone.tap(tabs.findViewById(R.id.iv_upload));   // the add panel, then its "file" item
        RecyclerView options = fileTab(tabs).getView().findViewById(R.id.rv_option);
        ShadowLooper.idleMainLooper();   // the window lays the shown panel out
        ArrayList<View> item = new ArrayList<>();
        options.findViewsWithText(item, "文件", View.FIND_VIEWS_WITH_TEXT);
        Phone.tap(item.get(0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);   // the panel closes, then hands the item on
        Intent pick = shadowOf(tabs).getNextStartedActivity();
        SelectFileActivity picker = Robolectric.buildActivity(SelectFileActivity.class, pick).setup().get();
        RecyclerView list = picker.findViewById(R.id.file_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        Phone.tap(picker.findViewById(R.id.upload_path_layout));   // 选择上传位置: the picker opens at the family's root
        FamilyCloudPathActivity place = Robolectric.buildActivity(FamilyCloudPathActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        waitFor(() -> shown(place.getWindow().getDecorView(), "证件") != null);
        Thread.sleep(1000);   // past the picker's guard against quick taps
        Phone.tap(shown(place.getWindow().getDecorView(), "证件"));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);   // the folder is listed 50 ms later: empty
        waitFor(() -> place.findViewById(R.id.ll_cloud_add_prompt).isShown());
        Phone.tap(place.findViewById(R.id.btn_back));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        waitFor(() -> shown(place.getWindow().getDecorView(), "证件") != null);   // the root again, whose back control hides
        assertTrue("the back control shows at the root", !place.findViewById(R.id.btn_back).isShown());
        place.onBackPressed();   // the phone's back key at the root closes the picker
        assertTrue(place.isFinishing());
        Phone.tap(picker.findViewById(R.id.upload_topbar).findViewById(R.id.right_title_tv));   // select all
        Phone.tap(picker.findViewById(R.id.upload_tv));
        shadowOf(tabs).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        waitFor(() -> fileNames(fileTab(tabs)).contains("notes.txt"));
    }

    /** A family-cloud upload on mobile data with its uploads off: a file sent "only on WLAN" waits, and goes once the phone is on WLAN. */
    @Test
    public void wlanOnlyUploadWaitsForWlan() throws Exception {
        SmallRoutineMainActivity tabs = familyTabs(createFamily("我的家"));
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        File file = new File(android.os.Environment.getExternalStorageDirectory(), "tencent/MicroMsg/Download/talk.pdf");
        file.getParentFile().mkdirs();
        try (java.io.RandomAccessFile big = new java.io.RandomAccessFile(file, "rw")) {
            big.setLength(11 << 20);   // over the 10 MB that goes on mobile data without asking
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Phone.connect(RuntimeEnvironment.getApplication(), android.net.ConnectivityManager.TYPE_MOBILE);
        Phone.tap(tabs.findViewById(R.id.iv_upload));   // the add panel, then its "file" item
        ShadowLooper.idleMainLooper();
        ArrayList<View> item = new ArrayList<>();
        fileTab(tabs).getView().findViewById(R.id.rv_option).findViewsWithText(item, "文件", View.FIND_VIEWS_WITH_TEXT);
        Phone.tap(item.get(0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Intent pick = shadowOf(tabs).getNextStartedActivity();
        SelectFileActivity picker = Robolectric.buildActivity(SelectFileActivity.class, pick).setup().get();
        waitFor(() -> ((RecyclerView) picker.findViewById(R.id.file_recyclerview)).getAdapter().getItemCount() == 1);
        Phone.tap(picker.findViewById(R.id.upload_topbar).findViewById(R.id.right_title_tv));
        Phone.tap(picker.findViewById(R.id.upload_tv));
        shadowOf(tabs).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        java.util.concurrent.ThreadPoolExecutor queue = OkUpload.getInstance().getThreadPool().getExecutor();
        long ran = queue.getCompletedTaskCount();
        Phone.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_only_wifi));   // 仅WLAN下传输
        waitFor(() -> queue.getCompletedTaskCount() > ran && queue.getActiveCount() == 0);   // the queue took the task up
        Progress held = OkUpload.getInstance().getTaskMap().values().iterator().next().progress;
        assertEquals(Progress.ERROR, held.status);
        assertEquals("00009998", held.resultCode);   // waiting for WLAN

        Phone.connect(RuntimeEnvironment.getApplication(), android.net.ConnectivityManager.TYPE_WIFI);
        new NetWorkConnectivityChangeReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));   // as the kit's network receiver hears it
        waitFor(() -> fileNames(fileTab(tabs)).contains("talk.pdf"));
    }

    /** A word searched from the family tabs' search bar finds the family's album and the photo named with it. */
    @Test
    public void familySearchFindsAlbumAndFile() throws Exception {
        String cloudId = createFamily("我的家");
        upload(cloudId, createAlbum(cloudId, "春游"), "春游合影.jpg");
        createAlbum(cloudId, "生日");
        SmallRoutineMainActivity tabs = familyTabs(cloudId);
        Phone.tap(tabs.findViewById(R.id.cl_search));
        ShadowLooper.idleMainLooper();
        SearchFamilyActivity search = Robolectric.buildActivity(SearchFamilyActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        EditText word = search.findViewById(R.id.et_keyword);
        word.setText("春游");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        IRecyclerView list = search.findViewById(R.id.rv_result);
        View head = list.getHeaderContainer();   // the counts sit in the list's header, the files below it
        waitFor(() -> ((TextView) head.findViewById(R.id.tv_file_count)).getText().length() > 0);
        assertEquals("1个春游相关家庭相册", ((TextView) head.findViewById(R.id.tv_album_count)).getText().toString());
        assertEquals("1个相关文件", ((TextView) head.findViewById(R.id.tv_file_count)).getText().toString());
        assertEquals("春游合影.jpg", ((FamilySearchResultAdapter) list.getIAdapter()).getDatas().get(0).getContName());
        assertEquals("1个与春游相关的图片", ((TextView) head.findViewById(R.id.tv_image_count)).getText().toString());

        copyIntoFamilyFiles(cloudId, "春游路线.txt", new byte[] {1});   // the app's global search, a type picked: the family's of that type alone
        for (String[] pick : new String[][] {{"图片", "春游合影.jpg", "春游路线.txt"}, {"文档", "春游路线.txt", "春游合影.jpg"}}) {
            android.app.ActivityManager.RunningTaskInfo top = new android.app.ActivityManager.RunningTaskInfo();   // the screen on top, as the device reports it
            top.topActivity = new android.content.ComponentName(RuntimeEnvironment.getApplication(), SearchGlobalActivity.class);
            shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE))
                    .setTasks(Collections.singletonList(top));
            org.robolectric.android.controller.ActivityController<SearchGlobalActivity> global = Robolectric.buildActivity(SearchGlobalActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), SearchGlobalActivity.class)).setup();
            Phone.layOut(global.get().getWindow().getDecorView());
            tap(global.get().getWindow().getDecorView(), pick[0]);
            EditText typed = global.get().findViewById(R.id.et_keyword);
            typed.setText("春游");
            typed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            Phone.layOut(typed);
            Phone.tap(global.get().findViewById(R.id.txt_family));
            View page = ((android.view.ViewGroup) global.get().findViewById(R.id.vp_result)).getChildAt(1);
            waitFor(() -> {
                Phone.layOut(page);
                return find(page, pick[1]) != null && (pick[0].equals("文档") || find(page, "1个与春游相关的图片") != null && find(page, "1个春游相关家庭相册") != null);
            });
            assertEquals(null, find(page, pick[2]));
            global.pause().stop().destroy();   // the user leaves the search: its handler leaves the app's message center
        }
    }

    /** A folder the family search finds opens, and a song it finds plays in the preview. */
    @Test
    public void familySearchHitsOpen() throws Exception {
        String cloudId = folderIn(createFamily("我的家"), "海边");
        copyIntoFamilyFiles(cloudId, "春节序曲.mp3", "la la".getBytes(StandardCharsets.UTF_8));
        SmallRoutineMainActivity tabs = familyTabs(cloudId);
        Phone.tap(tabs.findViewById(R.id.cl_search));
        ShadowLooper.idleMainLooper();
        SearchFamilyActivity search = Robolectric.buildActivity(SearchFamilyActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        EditText word = search.findViewById(R.id.et_keyword);
        for (String[] hit : new String[][] {{"海", "海边", CheckCatalogActivity.class.getName()}, {"春节", "春节序曲.mp3", MusicPreviewActivity.class.getName()}}) {
            word.setText(hit[0]);
            word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitFor(() -> framed(find(search.getWindow().getDecorView(), hit[1]) != null));
            Thread.sleep(1000);   // past the list's guard against quick taps (the last one here or before)
            tap(search.getWindow().getDecorView(), hit[1]);
            assertEquals(hit[2], shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** An e-book tapped in the family file list is fetched for its preview, which then opens it in the reader and copies it
     *  into a family folder; a mail's preview shows the page the mail preview service made of it. */
    @Test
    public void ebookPreviewOpensInTheReader() throws Exception {
        String cloudId = folderIn(createFamily("我的家"), "收藏");
        copyIntoFamilyFiles(cloudId, "book.txt", "第一章".getBytes(StandardCharsets.UTF_8));
        copyIntoFamilyFiles(cloudId, "note.eml", "From: mom@mail.test\r\nSubject: dinner\r\n\r\nsoup at seven\r\n".getBytes(StandardCharsets.UTF_8));
        SmallRoutineMainActivity tabs = familyTabs(cloudId);
        FamilyFileFragment tab = fileTab(tabs);
        waitFor(() -> fileNames(tab).contains("book.txt"));
        List<CloudContent> rows = ((FileAdapter) ((IRecyclerView) tab.getView().findViewById(R.id.rv_file)).getIAdapter()).getDatas();
        int at = fileNames(tab).indexOf("book.txt");
        tab.onFileClick(false, at, rows.get(at));   // as the row's tap hands it on

        MiGuAndTbsPreviewActivity preview = Robolectric.buildActivity(MiGuAndTbsPreviewActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        TextView open = preview.findViewById(R.id.tv_open);
        waitFor(() -> open.getVisibility() == View.VISIBLE && "用咪咕阅读器打开".equals(open.getText().toString()));   // fetched
        Phone.tap(open);
        Intent reader = shadowOf(preview).getNextStartedActivity();
        assertEquals(LocalBookReaderExtend.class.getName(), reader.getComponent().getClassName());
        assertEquals("第一章", new String(Files.readAllBytes(new File(reader.getData().getPath()).toPath()), StandardCharsets.UTF_8));

        Thread.sleep(1000);   // a user's pause (the preview drops taps within a second of the last one), then 转存 into a family folder
        Phone.tap(preview.findViewById(R.id.iv_addto));
        Phone.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rl_2));   // 家庭文件夹
        Intent pick = shadowOf(preview).getNextStartedActivity();
        Activity folders = Robolectric.buildActivity(com.chinamobile.fakit.business.file.view.SelectCatalogActivity.class, pick).setup().get();
        waitFor(() -> framed(find(folders.getWindow().getDecorView(), "收藏") != null));
        tap(folders.getWindow().getDecorView(), "收藏");
        waitFor(() -> framed(((TextView) folders.findViewById(R.id.tv_path)).getText().toString().endsWith("/收藏")));   // in it
        Thread.sleep(3000);   // the picker drops an 添加到 within 3 s of the last tap
        Phone.tap(folders.findViewById(R.id.tv_addto));
        shadowOf(preview).receiveResult(pick, shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
        waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null
                && Phone.find(org.robolectric.shadows.ShadowToast.getLatestToast().getView(), "转存完成，请查看转存结果") != null);

        Thread.sleep(1000);   // past the list's guard against quick taps
        at = fileNames(tab).indexOf("note.eml");
        tab.onFileClick(false, at, rows.get(at));
        MiGuAndTbsPreviewActivity mail = Robolectric.buildActivity(MiGuAndTbsPreviewActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        android.webkit.WebView page = mail.findViewById(R.id.emlwebview);
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        String shown = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, page.isShown() && shown.contains("dinner") && shown.contains("mom@mail.test") && shown.contains("soup at seven"));
        assertEquals("用其他应用打开", ((TextView) mail.findViewById(R.id.tv_open)).getText().toString());   // what its tap does there
    }

    /** A song tapped in the family file list plays in the music preview, from the play address the server gives. */
    @Test
    public void songPreviewPlaysTheSong() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));   // a song of 65 s
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        Phone.connect(RuntimeEnvironment.getApplication(), android.net.ConnectivityManager.TYPE_WIFI);   // on Wi-Fi
        String cloudId = createFamily("我的家");
        copyIntoFamilyFiles(cloudId, "song.mp3", "la la".getBytes(StandardCharsets.UTF_8));
        SmallRoutineMainActivity tabs = familyTabs(cloudId);
        FamilyFileFragment tab = fileTab(tabs);
        waitFor(() -> fileNames(tab).contains("song.mp3"));
        int at = fileNames(tab).indexOf("song.mp3");
        tab.onFileClick(false, at, ((FileAdapter) ((IRecyclerView) tab.getView().findViewById(R.id.rv_file)).getIAdapter()).getDatas().get(at));

        MusicPreviewActivity preview = Robolectric.buildActivity(MusicPreviewActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        assertEquals("song.mp3", ((TextView) preview.findViewById(R.id.tv_name)).getText().toString());
        waitFor(() -> ((android.widget.SeekBar) preview.findViewById(R.id.sb_progress)).getMax() == 65000);   // prepared, then started
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("01:05", ((TextView) preview.findViewById(R.id.tv_total_time)).getText().toString());
    }

    /** An album with a photo, opened from the album tab, shows the photo under its day. */
    @Test
    public void albumWithPhotoOpensOnIt() throws Exception {
        String cloudId = createFamily("我的家");
        upload(cloudId, createAlbum(cloudId, "春游"), "IMG_0001.jpg");
        SmallRoutineMainActivity tabs = familyTabs(cloudId);
        tap(tabs.getWindow().getDecorView(), "家庭相册");
        tap(tabs.getWindow().getDecorView(), "相册");
        waitFor(() -> framed(find(tabs.getWindow().getDecorView(), "春游") != null));
        tap(tabs.getWindow().getDecorView(), "春游");
        Intent open = shadowOf(tabs).getNextStartedActivity();
        Robolectric.buildActivity(com.chinamobile.fakit.business.album.view.AlbumDetailActivity.class, open).setup();
        waitFor(() -> !com.chinamobile.fakit.common.cache.AlbumDetailCache.getInstance().getAlbumDetailItemList().isEmpty());
        com.chinamobile.fakit.common.cache.AlbumDetailItem day = com.chinamobile.fakit.common.cache.AlbumDetailCache.getInstance().getAlbumDetailItemList().get(0);
        assertEquals("今天", day.groupDate);
        assertEquals("IMG_0001.jpg", day.contents.get(0).getContentName());
    }

    /** The album's multi-select: a photo picked by a long press stays the only one picked when the album's next page loads. */
    @Test
    public void albumPickStaysAloneWhenMoreLoads() throws Exception {
        String cloudId = createFamily("我的家");
        String albumId = createAlbum(cloudId, "春游");
        String[] names = new String[51];   // one more than the screen's page of 50
        for (int i = 0; i < names.length; i++) {
            names[i] = "IMG_" + (1000 + i) + ".jpg";
        }
        upload(cloudId, albumId, names);
        AlbumInfo album = new AlbumInfo();
        album.setCloudID(cloudId);
        album.setPhotoID(albumId);
        album.setPhotoName("春游");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.chinamobile.fakit.business.album.view.AlbumDetailActivity.start(host, album);
        com.chinamobile.fakit.business.album.view.AlbumDetailActivity grid = Robolectric.buildActivity(
                com.chinamobile.fakit.business.album.view.AlbumDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> framed(grid.findViewById(R.id.item_img) != null));
        grid.findViewById(R.id.item_img).performLongClick();
        int shown = com.chinamobile.fakit.common.cache.AlbumDetailCache.getInstance().converAlbumDetailItemToList().size();
        grid.onLoadMore();   // the grid scrolled to its end
        waitFor(() -> com.chinamobile.fakit.common.cache.AlbumDetailCache.getInstance().converAlbumDetailItemToList().size() > shown);
        ShadowLooper.idleMainLooper();
        com.chinamobile.fakit.business.album.adapter.AlbumDetailAdapter adapter = (com.chinamobile.fakit.business.album.adapter.AlbumDetailAdapter)
                ((IRecyclerView) grid.findViewById(R.id.rlv_album_detail)).getIAdapter();
        assertEquals(1, adapter.getSelectContentList().size());
    }

    /** An invitation by number shows in the invited phone's invitations tab, and accepting it joins the family. */
    @Test
    public void invitationAcceptedInTheInvitationsTab() {
        server.addUser("13900000002", "secret2");
        server.inviteToFamily("13900000002", server.addFamily("13900000002", "爷爷家"), PHONE);   // grandpa invites this phone's number
        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        com.chinamobile.fakit.business.message.presenter.InvitationFragmentPresenter tab = presenter(new com.chinamobile.fakit.business.message.presenter.InvitationFragmentPresenter(),
                com.chinamobile.fakit.business.message.view.IInvitationFragmentView.class, calls);
        tab.queryInvitationMsg("", new PageInfo(20, 1));   // as InvitationFragment loads
        com.chinamobile.mcloud.mcsapi.psbo.data.InvitationMsg msg = ((List<com.chinamobile.mcloud.mcsapi.psbo.data.InvitationMsg>) await(calls, "notifyListView")[0]).get(0);
        assertEquals("爷爷家", msg.getCloudName());
        tab.dealRequestMsg(0, UserInfoHelper.getCommonAccountInfo(), msg.getMsgID(), msg.getCloudID(), true);   // its accept button
        assertEquals(Boolean.TRUE, await(calls, "setItemClick")[1]);
        assertEquals("爷爷家", ((QueryFamilyCloudRsp) await(queried(), "queryFamilyCloudListSuccess")[0]).getFamilyCloudList().get(0).getCloudName());
    }

    /** Numbers picked on the invite screen are invited into the family. */
    @Test
    public void familyMemberInvitedByNumber() {
        server.addUser("13900000002", "secret2");
        String cloudId = createFamily("我的家");
        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        presenter(new com.chinamobile.fakit.business.invite.presenter.InviteFamilyPresenter(), com.chinamobile.fakit.business.invite.view.IInviteFamilyView.class, calls)
                .addFamilyCloudMember(Collections.singletonList("13900000002"), cloudId);   // as FaInviteFriendsActivity sends them
        await(calls, "addPhotoMemberSuccess");
    }

    /** Inviting members from its entries: the family tab's 邀请成员 opens the invite screen, where a contact picked is invited; the messages'
     *  通讯录邀请 opens the contact picker, and the contact picked is invited, which the result screen tells. */
    @Test
    public void inviteEntriesReachTheContactPicker() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(com.chinamobile.icloud.im.sync.platform.FakeContactsProvider.class, android.provider.ContactsContract.AUTHORITY);
        android.content.ContentValues contact = new android.content.ContentValues();
        contact.put("contact_id", "7");
        contact.put("display_name", "Zhang San");
        contact.put("data1", "13900000003");
        RuntimeEnvironment.getApplication().getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, contact);
        String cloudId = createFamily("我的家");
        SmallRoutineMainActivity tabs = familyTabs(cloudId);
        tap(tabs.getWindow().getDecorView(), "家庭管理");
        waitFor(() -> framed(find(tabs.getWindow().getDecorView(), "1人") != null));   // the members read
        Phone.tap(tabs.findViewById(R.id.tv_invited));
        waitFor(() -> shadowOf(tabs).peekNextStartedActivity() != null);   // once the member limit is known
        Activity invite = Robolectric.buildActivity(com.chinamobile.fakit.business.invite.view.FaInviteFriendsActivity.class,
                shadowOf(tabs).getNextStartedActivity()).setup().get();
        waitFor(() -> find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了") != null);
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了");   // the first visit's word on contacts
        waitFor(() -> framed(find(invite.getWindow().getDecorView(), "Zhang San") != null));
        tap(invite.getWindow().getDecorView(), "Zhang San");
        tap(invite.getWindow().getDecorView(), "邀请");   // the title bar's, for the contact picked, then the dialog's
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "邀请");
        waitFor(() -> "邀请已发送".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.chinamobile.fakit.business.message.view.MessageActivity.start(host, false, 0);
        Activity messages = Robolectric.buildActivity(com.chinamobile.fakit.business.message.view.MessageActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> framed(find(messages.getWindow().getDecorView(), "通讯录邀请") != null));
        tap(messages.getWindow().getDecorView(), "通讯录邀请");
        waitFor(() -> shadowOf(messages).peekNextStartedActivity() != null);   // once the member limit is known
        Intent pick = shadowOf(messages).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(com.chinamobile.fakit.business.message.view.InvitePhoneNumActivity.class, pick).setup().get();
        android.widget.ListView list = picker.findViewById(R.id.sortlist);
        waitFor(() -> framed(list.getChildCount() > 0));
        Phone.tap(list.getChildAt(0));
        Phone.tap(find(picker.getWindow().getDecorView(), "完成"));
        shadowOf(messages).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> shadowOf(messages).peekNextStartedActivity() != null);
        assertEquals(com.chinamobile.fakit.business.invite.view.InviteFamilyResultActivity.class.getName(),
                shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
    }

    /** The family tabs' 家庭管理: the family hidden on my TV with its switch stays so when the tab is opened again. */
    @Test
    public void familyHiddenOnTheTvStaysHidden() {
        String cloudId = createFamily("我的家");
        for (boolean hidden : new boolean[] {false, true}) {
            SmallRoutineMainActivity tabs = familyTabs(cloudId);
            tap(tabs.getWindow().getDecorView(), "家庭管理");
            waitFor(() -> framed(find(tabs.getWindow().getDecorView(), "1人") != null));   // the members (and my row) read
            android.widget.ToggleButton tv = tabs.findViewById(R.id.tv_show_toggle);
            assertEquals(hidden, tv.isChecked());
            if (!hidden) {
                Phone.tap(tv);
            }
        }
    }

    /** The invite link that the WeChat and moments entries share opens the family's invitation. */
    @Test
    public void wechatInviteLinkShowsTheFamily() {
        String cloudId = createFamily("爷爷家");
        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        presenter(new FaInviteQRCodePresenter(), IFaInviteQRCode.class, calls).getInviteLink(cloudId);
        String url = (String) await(calls, "addPhotoMemberWithWechatSuccess")[0];
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        FaUIKit.startScanResultActivity(scanner, url);
        QRCodeScanInviteResultActivity join = Robolectric.buildActivity(QRCodeScanInviteResultActivity.class, shadowOf(scanner).getNextStartedActivity()).setup().get();
        waitFor(() -> ((TextView) join.findViewById(R.id.tv_join_tips)).getText().toString().endsWith("爷爷家"));
    }

    /** A family deleted meanwhile, with none left, takes the family screen to the first-run guide. */
    @Test
    public void deletedFamilyLeadsToTheGuide() {
        String cloudId = createFamily("我的家");
        FamilyCloud family = ((QueryFamilyCloudRsp) await(queried(), "queryFamilyCloudListSuccess")[0]).getFamilyCloudList().get(0);
        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        presenter(new com.chinamobile.fakit.business.manage.presenter.FamilyCloudDetailPresenter(), com.chinamobile.fakit.business.manage.view.IFamilyCloudDetailView.class, calls)
                .deleteFamilyCloud(cloudId);   // deleted from another phone
        await(calls, "hideLoadView");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        com.chinamobile.fakit.business.manage.view.SwitchFamilyCloudActivity.start(home, family);   // this phone still shows it
        Activity screen = Robolectric.buildActivity(com.chinamobile.fakit.business.manage.view.SwitchFamilyCloudActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(GuideActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** The discovery's recent-photos details opened without their album say so and close. */
    @Test
    public void discoveryDetailsWithoutTheirAlbumClose() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.chinamobile.fakit.business.discover.view.DiscoveryDetailActivity.class)
                .putExtra(com.chinamobile.fakit.business.discover.view.DiscoveryDetailActivity.TITLE, "最近一周");   // no album with it
        Activity details = Robolectric.buildActivity(com.chinamobile.fakit.business.discover.view.DiscoveryDetailActivity.class, open)
                .create().get();   // a screen that finishes in its create is neither started nor shown on a phone
        assertTrue(details.isFinishing());
    }

    /** A feed item's details screen shows the photos put into its album; one tapped opens in the photo screen. */
    @Test
    public void feedItemDetailsOpenItsPhoto() throws Exception {
        String cloudId = createFamily("我的家"), albumId = createAlbum(cloudId, "春游");
        upload(cloudId, albumId, "IMG_0001.jpg");
        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        presenter(new DynamicFragmentPresenter(), IDynamicFragmentView.class, calls).queryDynamicInfoList(new PageInfo(20, 1));
        DynamicInfo item = ((QueryDynamicInfoListRsp) await(calls, "queryDynamicInfoSuccess")[0]).getDynamicInfoList().get(0);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.chinamobile.fakit.business.message.view.FamilyDynamicDetailsActivity.class)
                .putExtra("DynamicID", item.getDynamicID()).putExtra("CloudID", cloudId).putExtra("CloudName", item.getCloudName())
                .putExtra("CreateTime", item.getCreateTime()).putExtra("CatalogID", item.getCatalogID())
                .putExtra("CommonAccountInfo", item.getCommonAccountInfo()).putExtra("entryType", 17);   // as the home's feed row opens it
        Activity details = Robolectric.buildActivity(com.chinamobile.fakit.business.message.view.FamilyDynamicDetailsActivity.class, open).setup().get();
        waitFor(() -> framed(details.findViewById(R.id.item_img_iv) != null));
        View photo = details.findViewById(R.id.item_img_iv);
        while (!photo.hasOnClickListeners()) {
            photo = (View) photo.getParent();
        }
        Phone.tap(photo);
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(details).getNextStartedActivity()) != null);
        Activity shown = Robolectric.buildActivity(com.chinamobile.fakit.business.image.view.CheckPictureActivity.class, next[0]).setup().get();
        waitFor(() -> find(shown.getWindow().getDecorView(), "IMG_0001.jpg") != null);

        presenter(new AlbumDetailPresenter(), IAlbumDetailView.class, calls).deletePhoto(cloudId, new ArrayList<>(Collections.singletonList(albumId)),
                new ArrayList<>(Collections.singletonList(content(cloudId, albumId).get(0).getContentID())), new ArrayList<>(), false);   // deleted since
        await(calls, "createBatchOprTaskSuccess");
        Thread.sleep(1000);   // a user's pause: the screen drops a tap within a second of the last
        Phone.tap(photo);
        waitFor(() -> "照片已被删除".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** A photo added to another album from the player's "add to album" (one photo, copied at once) is in the album picked. */
    @Test
    public void photoAddedToAnotherAlbum() throws Exception {
        String cloudId = createFamily("我的家");
        String from = createAlbum(cloudId, "春游"), to = createAlbum(cloudId, "生日");
        upload(cloudId, from, "IMG_0001.jpg");
        FamilyCloudCache.setFamilyCloud(((QueryFamilyCloudRsp) await(queried(), "queryFamilyCloudListSuccess")[0]).getFamilyCloudList().get(0));   // the family the phone shows
        AlbumInfo album = new AlbumInfo();
        album.setCloudID(cloudId);
        album.setPhotoID(from);
        com.chinamobile.fakit.common.cache.AlbumDetailCache.getInstance().setSelectContentList(new ArrayList<>(content(cloudId, from)));   // as PlayerActivity.addToAlbum hands the photo on
        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.chinamobile.fakit.business.album.view.AddToOtherAlbumActivity.class)
                .putExtra("AlbumInfo", album).putExtra("intent_is_batch", false);
        Activity pick = Robolectric.buildActivity(com.chinamobile.fakit.business.album.view.AddToOtherAlbumActivity.class, open).setup().get();
        waitFor(() -> shown(pick.getWindow().getDecorView(), "我的家") != null);
        Phone.tap(shown(pick.getWindow().getDecorView(), "我的家"));   // the family opens on its albums
        waitFor(() -> shown(pick.getWindow().getDecorView(), "生日") != null);
        Phone.tap(shown(pick.getWindow().getDecorView(), "生日"));
        waitFor(pick::isFinishing);
        assertEquals("IMG_0001.jpg", content(cloudId, to).get(0).getContentName());
    }

    /** The album picker of the upload screens, opened with no current album yet, lists the family's albums and gives back the first. */
    @Test
    public void albumPickerWithoutAnAlbumGivesTheFirst() {
        String cloudId = createFamily("我的家");
        String albumId = createAlbum(cloudId, "春游");
        FamilyCloudCache.setFamilyCloud(((QueryFamilyCloudRsp) await(queried(), "queryFamilyCloudListSuccess")[0]).getFamilyCloudList().get(0));   // the family the phone shows
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.chinamobile.fakit.business.album.view.SelectAlbumActivity.start(host, FamilyCloudCache.getCurrentCloudPhoto(), 1, 0);   // none picked yet: null
        Activity pick = Robolectric.buildActivity(com.chinamobile.fakit.business.album.view.SelectAlbumActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> framed(find(pick.getWindow().getDecorView(), "春游") != null));
        pick.onBackPressed();
        assertEquals(albumId, ((CloudPhoto) shadowOf(pick).getResultIntent().getSerializableExtra("cloud_album_info")).getPhotoID());
    }

    /** A folder long-pressed on the family's file tab is renamed from the bar below it; the tab lists it under the new name. */
    @Test
    public void familyFolderRenamed() {
        SmallRoutineMainActivity tabs = familyTabs(folderIn(createFamily("我的家"), "证件"));
        Activity selected = selectOnFileTab(tabs, "证件");
        tap(selected.getWindow().getDecorView(), "重命名");
        android.app.Dialog rename = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.modify_photo_dialog_edit)).setText("护照");
        Phone.tap(rename.findViewById(R.id.callback_dialog_tv_positive));
        waitFor(() -> fileNames(fileTab(tabs)).contains("护照") && !fileNames(fileTab(tabs)).contains("证件"));
    }

    /** A folder long-pressed on the family's file tab is deleted from the bar below it, with what it holds. */
    @Test
    public void familyFolderDeleted() {
        String cloudId = folderIn(createFamily("我的家"), "证件");
        SmallRoutineMainActivity tabs = familyTabs(cloudId);
        Activity selected = selectOnFileTab(tabs, "证件");
        tap(selected.getWindow().getDecorView(), "删除");
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");   // the confirmation
        waitFor(selected::isFinishing);
        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        assertTrue(fileTabList(fileTab(cloudId, calls), cloudId, calls).stream().noneMatch(c -> "证件".equals(c.getContentName())));
    }

    /** The folder picker reopened on the folder picked before (as the photo upload screen passes its ids and names back): a folder made
     *  in it opens, and back from it and 确定 give that folder by its id. */
    @Test
    public void folderPickerReopenedGivesTheFolderBackById() {
        String cloudId = createFamily("我的家");
        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        fileTab(cloudId, calls).createCatalog(cloudId, "证件");
        Object[] made = await(calls, "showNormalCatalogActivity");   // the tab opens the new folder: its path, then its id
        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.chinamobile.fakit.business.file.view.SelectCatalogActivity.class)
                .putExtra("dest_cloud_id", cloudId).putExtra("catalog_path", (String) made[4]).putExtra("catalog_id", (String) made[5])
                .putExtra("catalog_name", "证件").putExtra("catalog_all_id", (String) made[5]).putExtra("catalog_all_name", "证件").putExtra("key_enter_type", 3);
        com.chinamobile.fakit.common.util.PassValueUtil.clearValue("content_list");   // a song list a case before handed to a preview it never opened
        Activity pick = Robolectric.buildActivity(com.chinamobile.fakit.business.file.view.SelectCatalogActivity.class, open).setup().get();
        Phone.tap(pick.findViewById(R.id.iv_new));
        android.app.Dialog name = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_name)).setText("护照");
        Phone.tap(name.findViewById(R.id.tv_ok));
        waitFor(() -> "创建成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        pick.onBackPressed();
        Phone.tap(pick.findViewById(R.id.tv_addto));
        assertEquals(made[5], ((com.chinamobile.mcloud.mcsapi.psbo.data.CloudCatalogInfo) shadowOf(pick).getResultIntent()
                .getSerializableExtra("select_catalog_info")).getCatalogID());
    }

    /** On the family feed's screen, a feed row names the member and says what was put where. */
    @Test
    public void feedRowNamesTheMember() throws Exception {
        String cloudId = createFamily("我的家");
        upload(cloudId, createAlbum(cloudId, "春游"), "IMG_0001.jpg");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.chinamobile.fakit.business.message.view.MessageActivity.start(host, false, 0);
        Activity messages = Robolectric.buildActivity(com.chinamobile.fakit.business.message.view.MessageActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> framed(find(messages.getWindow().getDecorView(), "在《春游》上传了1张照片") != null));
        assertEquals(PHONE, ((TextView) messages.findViewById(R.id.tv_dynamic_list_title)).getText().toString());
    }

    /** A family with a folder of that name made on its file tab; returns the family's id. */
    private String folderIn(String cloudId, String name) {
        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        fileTab(cloudId, calls).createCatalog(cloudId, name);
        assertEquals(Boolean.TRUE, await(calls, "showCreateResult")[0]);
        return cloudId;
    }

    /** The select screen that a long press on the row of this name opens from the file tab. */
    private static Activity selectOnFileTab(SmallRoutineMainActivity tabs, String name) {
        waitFor(() -> framed(find(tabs.getWindow().getDecorView(), name) != null));
        View row = find(tabs.getWindow().getDecorView(), name);
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        assertTrue(row.performLongClick());
        Activity selected = Robolectric.buildActivity(CheckCatalogActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return selected;
    }

    /** My families as the screens that save into a family list them; the answer is in the map. */
    private static Map<String, Object[]> queried() {
        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        presenter(new SelectCloudAlbumPresenter(), ISelectCloudAlbumView.class, calls).queryFamilyCloud(new PageInfo(20, 1));
        return calls;
    }

    /** A photo saved to my cloud from the photo screen (its "copy to my cloud", into the folder picked) is in that folder. */
    @Test
    public void albumPhotoSavedToMyCloud() throws Exception {
        String cloudId = createFamily("我的家");
        String albumId = createAlbum(cloudId, "春游");
        upload(cloudId, albumId, "IMG_0001.jpg");
        Activity photo = Robolectric.buildActivity(Activity.class).setup().get();
        android.os.Bundle family = new android.os.Bundle();
        family.putString("dynamicCloudID", cloudId);
        new com.chinamobile.mcloud.client.ui.store.bottombar.actions.CopyContentsToMCSAction(photo, content(cloudId, albumId), 0, family, false).handle();   // as CheckPictureActivity calls it
        Activity pick = Robolectric.buildActivity(com.chinamobile.mcloud.client.ui.store.NDCloudPathActivity.class, shadowOf(photo).getNextStartedActivity()).setup().get();
        waitFor(() -> {   // my cloud's root on the picker's path, once it is fetched (确定 does nothing before)
            Phone.layOut(pick.getWindow().getDecorView());
            return Phone.find(pick.findViewById(R.id.path_nav), "我的文件") != null;
        });
        Phone.tap(pick.findViewById(R.id.btn_ok));
        waitFor(() -> server.files(PHONE, CloudServer.ROOT_ID).containsKey("IMG_0001.jpg"));
    }

    /** A save to my cloud of more photos than one request carries (198) is answered once, for them all: the one photo
     * saved beside 198 deleted since it was shown is a part success, not a success then a failure. */
    @Test
    public void manyPhotosSavedToMyCloudAnsweredOnce() throws Exception {
        String cloudId = createFamily("我的家");
        String albumId = createAlbum(cloudId, "春游");
        upload(cloudId, albumId, "IMG_0001.jpg");
        List<ContentInfo> photos = new ArrayList<>();
        for (int i = 0; i < 198; i++) {
            ContentInfo gone = new ContentInfo();
            gone.setContentID("gone" + i);
            gone.setParentCatalogId(albumId);
            photos.add(gone);
        }
        photos.addAll(content(cloudId, albumId));   // the 199th, sent in a second request
        android.os.Bundle family = new android.os.Bundle();
        family.putString("dynamicCloudID", cloudId);
        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        new com.chinamobile.mcloud.client.ui.store.copycontent.CopyContentsToMCSPresenter(RuntimeEnvironment.getApplication(),
                view(com.chinamobile.mcloud.client.ui.store.copycontent.CopyContentsToMCSContract.view.class, calls))
                .copyContentsToMCS(family, photos, null, 0, CloudServer.ROOT_ID, null);   // as NDCloudPathActivity calls it
        assertEquals("200000401", await(calls, "copyContentsToMCSSuccess")[0]);
        assertTrue(server.files(PHONE, CloudServer.ROOT_ID).containsKey("IMG_0001.jpg"));
        assertTrue(!calls.containsKey("copyContentsToMCSFailure"));
    }

    /** A photo of my cloud shared to the family album (the file list's "save to family album") is in the album picked. */
    @Test
    public void drivePhotoSharedIntoFamilyAlbum() throws Exception {
        String cloudId = createFamily("我的家");
        String albumId = createAlbum(cloudId, "春游");
        Intent[] next = {shareDrivePhoto(((QueryFamilyCloudRsp) await(queried(), "queryFamilyCloudListSuccess")[0]).getFamilyCloudList().get(0))};   // the family the phone shows
        if (next[0].getComponent().getClassName().endsWith("SelectFamilyCloudActivity")) {   // my families, unless the one shown is my only one
            Activity families = Robolectric.buildActivity(com.chinamobile.fakit.business.file.view.SelectFamilyCloudActivity.class, next[0]).setup().get();
            until(() -> (next[0] = shadowOf(families).getNextStartedActivity()) != null);   // my one family: on to its albums
        }
        Activity albums = Robolectric.buildActivity(com.chinamobile.fakit.business.cloud.view.SelectCloudAlbumActivity.class, next[0]).setup().get();
        waitFor(() -> shown(albums.getWindow().getDecorView(), "春游") != null);
        com.chinamobile.mcloud.client.Phone.tap(shown(albums.getWindow().getDecorView(), "春游"));
        Phone.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.callback_dialog_tv_positive_custom));   // "send"
        waitFor(() -> content(cloudId, albumId).size() == 1);
        assertEquals("beach.jpg", content(cloudId, albumId).get(0).getContentName());
    }

    /** Saving to a family album before any family was shown: the picker goes on with my only family, the one it listed. */
    @Test
    public void drivePhotoSharedIntoMyOnlyFamily() throws Exception {
        String cloudId = createFamily("我的家");
        Intent[] next = {shareDrivePhoto(null)};   // no family shown on this phone yet
        Activity families = Robolectric.buildActivity(com.chinamobile.fakit.business.file.view.SelectFamilyCloudActivity.class, next[0]).setup().get();
        until(() -> (next[0] = shadowOf(families).getNextStartedActivity()) != null);   // my one family: on to its albums
        assertEquals(cloudId, next[0].getStringExtra("dest_cloud_id"));
    }

    /** Saving to a family album, from the start: my drive's beach.jpg shared to the family album from the file list, with the given family shown; gives the screen it opens. */
    private Intent shareDrivePhoto(FamilyCloud shown) {
        com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel file = new com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel();
        file.setFileID(server.addFile(PHONE, CloudServer.ROOT_ID, "beach.jpg", new byte[] {1, 2, 3}));
        file.setContentType(1);   // a picture
        FamilyCloudCache.setFamilyCloud(shown);
        Activity files = Robolectric.buildActivity(Activity.class).setup().get();
        new com.chinamobile.mcloud.client.ui.store.bottombar.actions.ShareToFamilyAlbumAction(files, (com.chinamobile.mcloud.client.auth.logic.ILoginLogic)
                com.chinamobile.mcloud.client.logic.LogicBuilder.getInstance(files).getLogicByInterfaceClass(com.chinamobile.mcloud.client.auth.logic.ILoginLogic.class),
                Collections.singletonList(file), null).handle();
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(files).getNextStartedActivity()) != null);   // once the worker found the file's path
        return next[0];
    }

    /** As waitFor, asking once a round (a started screen is taken from the queue when asked). */
    static void until(java.util.function.BooleanSupplier done) {
        boolean[] ok = new boolean[1];
        waitFor(() -> ok[0] || (ok[0] = done.getAsBoolean()));
    }

    /** What a user taps to reach the text shown in the window (the nearest view that takes taps), once laid out at phone size; or null. */
    static View shown(View root, String text) {
        Phone.layOut(root);
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
                if (((View) p).hasOnClickListeners()) {
                    return (View) p;
                }
            }
        }
        return null;
    }

    /** A file of my personal disk copied into the family's file root, as the disk screen copies it. */
    private void copyIntoFamilyFiles(String cloudId, String name, byte[] data) {
        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        DiskFilePresenter disk = presenter(new DiskFilePresenter(), IDiskFileView.class, calls);
        disk.createBatchOprTask(cloudId, cloudId, new String[] {server.addFile(PHONE, CloudServer.ROOT_ID, name, data)});
        await(calls, "createBatchOprTaskSuccess");
    }

    /** The family tabs on the file tab, as the family home opens them for a family, once the tab has listed its files. */
    private SmallRoutineMainActivity familyTabs(String cloudId) {
        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        SelectCloudAlbumPresenter list = presenter(new SelectCloudAlbumPresenter(), ISelectCloudAlbumView.class, calls);
        list.queryFamilyCloud(new PageInfo(20, 1));
        for (FamilyCloud family : ((QueryFamilyCloudRsp) await(calls, "queryFamilyCloudListSuccess")[0]).getFamilyCloudList()) {
            if (family.getCloudID().equals(cloudId)) {
                FamilyCloudCache.setFamilyCloud(family);   // the home's family, kept before it opens the tabs
            }
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SmallRoutineMainActivity.class)
                .putExtra("SMALL_ROUTINE_TYPE_NAME", 0).putExtra("SMALL_ROUTINE_CURRENT_TAB", 1);
        SmallRoutineMainActivity tabs = Robolectric.buildActivity(SmallRoutineMainActivity.class, open).setup().get();
        waitFor(() -> SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "").endsWith("/" + cloudId));   // the root's path
        return tabs;
    }

    private static FamilyFileFragment fileTab(SmallRoutineMainActivity tabs) {
        return (FamilyFileFragment) tabs.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FamilyFileFragment).findFirst().get();
    }

    private static List<String> fileNames(FamilyFileFragment tab) {
        List<String> names = new ArrayList<>();
        for (CloudContent c : ((FileAdapter) ((IRecyclerView) tab.getView().findViewById(R.id.rv_file)).getIAdapter()).getDatas()) {
            names.add(c.getContentName());
        }
        return names;
    }

    /** The family's file tab as FamilyFileFragment sets it up, once the family home has entered the family. */
    private FilePresenter fileTab(String cloudId, Map<String, Object[]> calls) {
        FamilyCloud family = new FamilyCloud();
        family.setCloudID(cloudId);
        FamilyCloudCache.setFamilyCloud(family);
        FilePresenter files = new FilePresenter(RuntimeEnvironment.getApplication(), view(IFileView.class, calls));
        files.queryFileList(cloudId, true);   // the tab's first load reads its root path
        await(calls, "showQueryResult");
        return files;
    }

    @SuppressWarnings("unchecked")
    private List<CloudContent> fileTabList(FilePresenter files, String cloudId, Map<String, Object[]> calls) {
        files.queryFileList(cloudId, true);
        List<CloudContent> list = (List<CloudContent>) await(calls, "showQueryResult")[1];
        files.handleDestroy();
        return list;
    }

    private String createAlbum(String cloudId, String name) {
        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        CreateAlbumPresenter create = presenter(new CreateAlbumPresenter(), ICreateAlbumView.class, calls);
        create.createCloudPhoto(cloudId, name);   // as CreateAlbumActivity calls it
        return ((CreateCloudPhotoRsp) await(calls, "createCloudPhotoSuccess")[0]).getPhotoID();
    }

    /** As the album screen uploads a picked photo, through the kit's upload engine and its own session. */
    private void upload(String cloudId, String albumId, String... names) throws Exception {
        ArrayList<FamilyAlbumUploader.AlbumUploadInfoBean> beans = new ArrayList<>();
        for (String name : names) {
            File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
            Files.write(photo.toPath(), "a photo".getBytes(StandardCharsets.UTF_8));
            FamilyAlbumUploader.AlbumUploadInfoBean bean = new FamilyAlbumUploader.AlbumUploadInfoBean();   // as AlbumDetailActivity fills it
            bean.setFilePath(photo.getPath());
            bean.setPhotoId(albumId);
            bean.setPhotoType("1");
            bean.setCatalogType(1);
            bean.setCloudID(cloudId);
            beans.add(bean);
        }
        FileUploadUtils.getInstance().startUpload(beans, false, true);
        waitFor(() -> OkUpload.getInstance().getTaskMap().values().stream().allMatch(t -> t.progress.status >= Progress.ERROR));
        for (FaMultipartUploadTask<?> task : OkUpload.getInstance().getTaskMap().values()) {
            assertEquals(Progress.FINISH, task.progress.status);
        }
    }

    @SuppressWarnings("unchecked")
    private List<ContentInfo> content(String cloudId, String albumId) {
        AlbumInfo album = new AlbumInfo();
        album.setCloudID(cloudId);
        album.setPhotoID(albumId);
        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        AlbumDetailPresenter detail = presenter(new AlbumDetailPresenter(), IAlbumDetailView.class, calls);
        detail.loadContentInfoCheck(album, 0, 1, true);
        return (List<ContentInfo>) await(calls, "onCheckAlbumSuccess")[0];
    }

    private String createFamily(String name) {
        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        CreateFamilyCloudPresenter create = presenter(new CreateFamilyCloudPresenter(), ICreateFamilyCloudView.class, calls);
        create.createFamilyCloud(name);
        return ((CreateFamilyCloudRsp) await(calls, "createFamilyCloudSuccess")[0]).getCloudID();
    }

    /** The presenter as its screen sets it up; the screen is a view that notes each call made to it. */
    @SuppressWarnings("unchecked")
    static <V extends IBaseView, P extends BasePresenter<V>> P presenter(P p, Class<V> viewType, Map<String, Object[]> calls) {
        p.attachView(view(viewType, calls));
        p.mContext = RuntimeEnvironment.getApplication();
        p.create();
        return p;
    }

    /** A screen's view that notes each call made to it. */
    @SuppressWarnings("unchecked")
    static <V> V view(Class<V> viewType, Map<String, Object[]> calls) {
        return (V) Proxy.newProxyInstance(viewType.getClassLoader(), new Class<?>[]{viewType}, (proxy, m, args) -> {
            calls.put(m.getName(), args == null ? new Object[0] : args);
            return m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType() == int.class ? 0 : null;
        });
    }

    static Object[] await(Map<String, Object[]> calls, String method) {
        waitFor(() -> calls.containsKey(method));
        return calls.remove(method);
    }

    static void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no answer in 10 s", done.getAsBoolean());
    }

    /** The family messages' feed tab loads the feed as it opens and lists the upload. */
    @Test
    public void feedTabListsTheUpload() throws Exception {
        String cloudId = createFamily("我的家");
        upload(cloudId, createAlbum(cloudId, "春游"), "IMG_0001.jpg");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.chinamobile.fakit.business.message.view.MessageActivity.start(host, false, 0);
        Activity messages = Robolectric.buildActivity(com.chinamobile.fakit.business.message.view.MessageActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        IRecyclerView feed = messages.findViewById(R.id.dynamic_list);
        waitFor(() -> feed.getIAdapter().getItemCount() == 1);
    }

    /** A photo viewed from the album screen: its grid shows the photo, a tap opens it, "家庭互动" in the photo's menu shows its like, and a comment written there (reviewed first) is listed. */
    @Test
    public void albumPhotoOpensWithItsComments() throws Exception {
        String cloudId = createFamily("我的家");
        String albumId = createAlbum(cloudId, "春游");
        upload(cloudId, albumId, "IMG_0001.jpg");
        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        CheckPicturePresenter other = presenter(new CheckPicturePresenter(), ICheckPictureView.class, calls);   // another member's like
        other.starPicture(content(cloudId, albumId).get(0).getContentID(), albumId, "1");
        await(calls, "StarSuccess");
        Activity photo = albumPhoto(cloudId, albumId);
        tap(photo.getWindow().getDecorView(), "更多");
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "家庭互动");
        View comments = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor(() -> "1".equals(((TextView) comments.findViewById(R.id.comments_window_star_count)).getText().toString()));
        Phone.tap(comments.findViewById(R.id.act_comments_edit));
        android.app.Dialog write = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) write.findViewById(R.id.input_dec_edit)).setText("真好看");
        Phone.tap(write.findViewById(R.id.send_dec_tv));
        waitFor(() -> ((IRecyclerView) comments.findViewById(R.id.act_preview_recycle)).getIAdapter().getItemCount() == 1);
    }

    /** The photo screen's uploader renames the photo from its menu (the suffix kept), describes it under 家庭互动 and deletes it. */
    @Test
    public void albumPhotoRenamedAndDescribed() throws Exception {
        String cloudId = createFamily("我的家");
        String albumId = createAlbum(cloudId, "春游");
        upload(cloudId, albumId, "IMG_0001.jpg");
        Activity photo = albumPhoto(cloudId, albumId);
        tap(photo.getWindow().getDecorView(), "更多");
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重命名");
        android.app.Dialog rename = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.modify_photo_dialog_edit)).setText("海边");
        Phone.tap(rename.findViewById(R.id.callback_dialog_tv_positive));
        waitFor(() -> framed(find(photo.getWindow().getDecorView(), "海边.jpg") != null));
        tap(photo.getWindow().getDecorView(), "更多");
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "家庭互动");
        TextView desc = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.picture_describe_et);
        Phone.tap(desc);
        android.app.Dialog write = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) write.findViewById(R.id.input_dec_edit)).setText("海边的日落");
        Phone.tap(write.findViewById(R.id.send_dec_tv));
        waitFor(() -> "海边的日落".equals(desc.getText().toString()));
        assertEquals("海边.jpg", content(cloudId, albumId).get(0).getContentName());
        tap(photo.getWindow().getDecorView(), "更多");   // then deleted from the same menu
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        Phone.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.callback_dialog_tv_positive));
        waitFor(() -> content(cloudId, albumId).isEmpty());
    }

    /** The AI albums: the family's album tab offers its creator to turn them on, and 立即开启 turns them on for a member (a non-member is refused). */
    @Test
    public void aiAlbumsTurnedOnFromTheAlbumTab() {
        String cloudId = createFamily("我的家");
        aiAlbumsOffered(cloudId);   // not a paying member
        waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null
                && Phone.find(org.robolectric.shadows.ShadowToast.getLatestToast().getView(), "开启失败，请稍后重试") != null);
        server.setMember(PHONE, 1);
        SmallRoutineMainActivity tabs = aiAlbumsOffered(cloudId);
        assertTrue(com.chinamobile.mcloud.client.utils.AddClusterVIPUtil.getFamilyClusterVIP(tabs));   // kept for the tab's next opening
        com.chinamobile.mcloud.client.utils.ConfigUtil.setClusterPermission(tabs, false);   // the phone forgets it: the tab opened anew asks the server
        SmallRoutineMainActivity again = familyTabs(cloudId);
        tap(again.getWindow().getDecorView(), "家庭相册");
        tap(again.getWindow().getDecorView(), "相册");
        waitFor(() -> com.chinamobile.mcloud.client.utils.AddClusterVIPUtil.getFamilyClusterVIP(again));
    }

    /** The family's album tab, opened anew, once its AI album offer is taken with 立即开启 and the server has answered. */
    private SmallRoutineMainActivity aiAlbumsOffered(String cloudId) {
        SmallRoutineMainActivity tabs = familyTabs(cloudId);
        tap(tabs.getWindow().getDecorView(), "家庭相册");
        tap(tabs.getWindow().getDecorView(), "相册");
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即开启") != null);
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即开启");
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();   // 加载中... while the server answers
        waitFor(() -> !loading.isShowing());
        return tabs;
    }

    /** The photo screen of the album's photo, opened by a tap on it in the album's grid. */
    private Activity albumPhoto(String cloudId, String albumId) {
        AlbumInfo album = new AlbumInfo();
        album.setCloudID(cloudId);
        album.setPhotoID(albumId);
        album.setPhotoName("春游");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.chinamobile.fakit.business.album.view.AlbumDetailActivity.start(host, album);
        Activity grid = Robolectric.buildActivity(com.chinamobile.fakit.business.album.view.AlbumDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> framed(grid.findViewById(R.id.item_img) != null));
        com.chinamobile.mcloud.client.Phone.tap(grid.findViewById(R.id.item_img));
        return Robolectric.buildActivity(com.chinamobile.fakit.business.image.view.CheckPictureActivity.class,
                shadowOf(grid).getNextStartedActivity()).setup().get();
    }

    /** The family search's "all albums": the albums matching the word open in a list of their own, where a tap opens one. */
    @Test
    public void searchedAlbumsListOpensAnAlbum() throws Exception {
        String cloudId = createFamily("我的家");
        createAlbum(cloudId, "春游");
        SmallRoutineMainActivity tabs = familyTabs(cloudId);
        Phone.tap(tabs.findViewById(R.id.cl_search));
        ShadowLooper.idleMainLooper();
        SearchFamilyActivity search = Robolectric.buildActivity(SearchFamilyActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        EditText word = search.findViewById(R.id.et_keyword);
        word.setText("春游");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View head = ((IRecyclerView) search.findViewById(R.id.rv_result)).getHeaderContainer();
        waitFor(() -> ((TextView) head.findViewById(R.id.tv_album_count)).getText().length() > 0);
        Phone.tap(head.findViewById(R.id.cl_album_count));
        Activity all = Robolectric.buildActivity(com.chinamobile.fakit.business.search.view.FamilyAlbumListActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        View albums = all.findViewById(R.id.rv_album);
        waitFor(() -> framed(albums.findViewById(R.id.tv_name) != null));
        assertEquals("春游", ((TextView) albums.findViewById(R.id.tv_name)).getText().toString());
        com.chinamobile.mcloud.client.Phone.tap((View) albums.findViewById(R.id.tv_name).getParent());
        assertEquals(com.chinamobile.fakit.business.album.view.AlbumDetailActivity.class.getName(),
                shadowOf(all).getNextStartedActivity().getComponent().getClassName());
    }

    /** The family search's "all albums": an album deleted on its manage screen leaves the list, which closes when none is left. */
    @Test
    public void albumDeletedLeavesSearchedAlbumsList() {
        String cloudId = createFamily("我的家");
        createAlbum(cloudId, "春游");
        SmallRoutineMainActivity tabs = familyTabs(cloudId);
        Phone.tap(tabs.findViewById(R.id.cl_search));
        ShadowLooper.idleMainLooper();
        SearchFamilyActivity search = Robolectric.buildActivity(SearchFamilyActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        EditText word = search.findViewById(R.id.et_keyword);
        word.setText("春游");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View head = ((IRecyclerView) search.findViewById(R.id.rv_result)).getHeaderContainer();
        waitFor(() -> ((TextView) head.findViewById(R.id.tv_album_count)).getText().length() > 0);
        Phone.tap(head.findViewById(R.id.cl_album_count));
        Activity all = Robolectric.buildActivity(com.chinamobile.fakit.business.search.view.FamilyAlbumListActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        IRecyclerView albums = all.findViewById(R.id.rv_album);
        Intent manage = new Intent(RuntimeEnvironment.getApplication(), com.chinamobile.fakit.business.album.view.ModifyAlbumActivity.class)
                .putExtra("AlbumInfo", ((com.chinamobile.fakit.business.search.adapter.FamilyAlbumAdapter) albums.getIAdapter()).getDatas().get(0));   // as its album screen opens it
        Activity modify = Robolectric.buildActivity(com.chinamobile.fakit.business.album.view.ModifyAlbumActivity.class, manage).setup().get();
        Phone.tap(modify.findViewById(R.id.modify_album_delete_tv));
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        waitFor(all::isFinishing);
    }

    /** The invite screen names its entries in the order it adds them: WeChat, then the moments (a QR code to the timeline). */
    @Test
    public void inviteScreenNamesItsEntries() {
        FamilyCloud family = new FamilyCloud();
        family.setCloudID(createFamily("我的家"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.chinamobile.fakit.business.invite.view.FaInviteFriendsActivity.start(host, family, new ArrayList<>(Collections.singletonList(new CloudMember())));
        Activity invite = Robolectric.buildActivity(com.chinamobile.fakit.business.invite.view.FaInviteFriendsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> framed(find(invite.getWindow().getDecorView(), "朋友圈") != null));
        View entry = find(invite.getWindow().getDecorView(), "朋友圈");
        while (entry.getTag() == null) {
            entry = (View) entry.getParent();
        }
        assertEquals("inviteQrcode", entry.getTag());   // the entry that shares to the moments
    }

    /** Lets a frame pass (layout and drawing), then answers the condition. */
    private static boolean framed(boolean done) {
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        return done;
    }

    /** The shown TextView with this text under the root, or null. */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the text as a finger does: on the view around it that takes the tap. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        com.chinamobile.mcloud.client.Phone.tap(v);
        ShadowLooper.idleMainLooper();
    }

    /** Saving to a family album on a phone that cannot start the album picker: the user is told the share failed. */
    @Test
    public void drivePhotoShareThatCannotOpenThePickerSaysSo() throws Exception {
        android.app.ActivityManager.RunningAppProcessInfo p = new android.app.ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), 1, new String[] {RuntimeEnvironment.getApplication().getPackageName()});
        p.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;   // the app on the screen: its toasts show
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(p));
        com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel file = new com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel();
        file.setFileID(server.addFile(PHONE, CloudServer.ROOT_ID, "beach.jpg", new byte[] {1, 2, 3}));
        file.setContentType(1);   // a picture
        FamilyCloudCache.setFamilyCloud(null);   // no family shown yet: the picker is started
        Activity files = Robolectric.buildActivity(NoPickerActivity.class).setup().get();
        new com.chinamobile.mcloud.client.ui.store.bottombar.actions.ShareToFamilyAlbumAction(files, (com.chinamobile.mcloud.client.auth.logic.ILoginLogic)
                com.chinamobile.mcloud.client.logic.LogicBuilder.getInstance(files).getLogicByInterfaceClass(com.chinamobile.mcloud.client.auth.logic.ILoginLogic.class),
                Collections.singletonList(file), null).handle();
        String failed = files.getString(com.chinamobile.mcloud.R.string.share_to_healbum_fail);
        waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null
                && Phone.find(org.robolectric.shadows.ShadowToast.getLatestToast().getView(), failed) != null);
    }

    /** A screen whose starts fail, as on a phone where the album picker cannot be started. */
    public static class NoPickerActivity extends Activity {
        @Override
        public void startActivityForResult(Intent intent, int requestCode, android.os.Bundle options) {
            throw new android.content.ActivityNotFoundException(intent.toString());
        }
    }

    /** The family home's title bar shows the home's title colour. */
    @Test
    public void familyHomeTitleBarTakesItsColour() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FamilyLauncher.startFamilyAlbumPage(host, 0);
        FaOldManHomeActivity home = Robolectric.buildActivity(FaOldManHomeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View bar = (View) home.findViewById(R.id.title_bar).findViewById(R.id.tv_center_title).getParent();
        assertTrue(bar.getBackground() instanceof android.graphics.drawable.ColorDrawable);
        assertEquals(home.getResources().getColor(R.color.old_man_home_title_bg), ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor());
    }
}
