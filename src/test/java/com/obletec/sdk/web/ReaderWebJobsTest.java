package com.obletec.sdk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.chinamobile.mcloud.client.Phone;
import com.example.readersdkdemo.DemoStartJobsTest;
import com.example.readersdkdemo.MainActivity;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgsdk.network.base.config.MgSdkAppInfo;
import com.obletec.miguread.shelf.ui.recentlyread.RecentlyReadActivity;
import com.obletec.migureadsdk.MiguReadSdkMainActivity;
import com.obletec.sdk.web.comment.CommentEditActivity;
import com.obletec.sdk.web.comment.CommentEditForWebActivity;
import com.obletec.sdk.web.websearch.WebSearchActivity;
import com.obletec.sdk.web.websearch.WebSearchResultPage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cloudstub.ReadingServer;
import cloudstub.ReadingWeb;

/**
 * The reader SDK's web screens in the demo program, against the reading-platform stand-in: each
 * page opens its address on the stand-in (the SDK's mg_server_address), and what a page asks
 * through the JS bridge (obletec://call/..., obletec://fetch/...) is done natively.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DemoStartJobsTest.TestDemoApplication.class)
public class ReaderWebJobsTest {
    /** One per class: the web addresses (BUrlUtil) are read once per process. */
    private static ReadingServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        if (server == null) {
            server = ReadingServer.start();
        }
        MgReadSdkPreference.getMPreferences().edit()
                .putString(MgReadSdkPreference.MG_SERVER_ADDRESS, server.getUrl()).commit();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void storeShowsTheServersChannelTabsAndOpensAChannelsPage() throws Exception {
        String pages = server.getUrl() + "/rbc/p/";
        server.web.addChannel("1", "精选", 1, pages + "index.html", true, false);
        server.web.addChannel("9", "新人专享", 2, pages + "newcomer.html", true, true);
        server.web.addChannel("2", "男生", 3, pages + "boy.html", true, false);
        Activity home = openHome();   // the store tab

        String shown = waitFor(home, "新人专享");
        System.out.println("[store] " + shown);
        assertTrue(shown, shown.contains("精选 | 新人专享 | 男生 | ") && !shown.contains("女生"));
        Phone.tap(Phone.find(home.getWindow().getDecorView(), "新人专享"));
        assertNotNull(waitForPage(home, pages + "newcomer.html"));
    }

    @Test
    public void searchOpensTheResultPageOnTheServerAndKeepsTheKeyword() throws Exception {
        Activity home = openHome();
        Phone.tap(home.findViewById(com.obletec.migureadsdk.R.id.mg_read_sdk_comm_search_btn));
        Activity search = open(shadowOf(home).getNextStartedActivity(), WebSearchActivity.class);
        ((EditText) search.findViewById(R.id.etSearch)).setText("三体");
        Phone.tap(search.findViewById(R.id.btn_search_txt));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Activity result = open(shadowOf(search).getNextStartedActivity(), WebSearchResultPage.class);
        String loaded = waitForPage(result, server.getUrl() + "/rbc/p/search.html?st=1&kw=" + Uri.encode("三体"));
        assertNotNull(loaded);
        Activity again = Robolectric.buildActivity(WebSearchActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the history shows after its animation delay
        assertTrue(text(again.getWindow().getDecorView(), new StringBuilder()).toString().contains("三体"));
    }

    /** A search whose screen is closed at once opens no result page and keeps no history entry. */
    @Test
    public void searchClosedAtOnceOpensNoResultPage() throws Exception {
        Activity search = Robolectric.buildActivity(WebSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.etSearch)).setText("球状闪电");
        Phone.tap(search.findViewById(R.id.btn_search_txt));
        Phone.tap(search.findViewById(R.id.web_back_arrowhead));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(search).getNextStartedActivity());
        Activity again = Robolectric.buildActivity(WebSearchActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(text(again.getWindow().getDecorView(), new StringBuilder()).toString().contains("球状闪电"));
    }

    /** The store's own search box opens the search screen, as the home's search button does. */
    @Test
    public void storeSearchBoxOpensTheSearchScreen() throws Exception {
        Activity home = openHome();
        Phone.tap(home.findViewById(com.obletec.miguread.bookstore.R.id.recom_search_secondary_layout));
        Activity search = open(shadowOf(home).getNextStartedActivity(), WebSearchActivity.class);
        assertTrue(search.findViewById(R.id.etSearch).isShown());
    }

    @Test
    public void pageOpensAPageAndANewWebviewThroughTheBridge() throws Exception {
        Activity home = openHome();
        String detail = server.getUrl() + "/rbc/p/detail.html?bid=b1";
        WebView store = webViews(home.getWindow().getDecorView(), new ArrayList<WebView>()).get(0);
        call(store, "obletec://call/c_startCommonWebPage?param=" + Uri.encode("{\"URL\":\"" + detail + "\"}"));
        Activity page = open(shadowOf(home).getNextStartedActivity(), NewCommonWebPage.class);
        assertNotNull(waitForPage(page, detail));

        String catalog = server.getUrl() + "/rbc/p/catalog.html?bid=b1";
        call(webViews(page.getWindow().getDecorView(), new ArrayList<WebView>()).get(0),
                "obletec://call/startNewWebview?param=" + Uri.encode("{\"url\":\"" + catalog + "\"}"));
        Activity next = open(shadowOf(page).getNextStartedActivity(), NewCommonWebPage.class);
        assertNotNull(waitForPage(next, catalog));
    }

    /** A page address with an empty token opens with the signed-in token in its place. */
    @Test
    public void pageWithAnEmptyTokenOpensWithTheCurrentOne() throws Exception {
        String before = MgSdkAppInfo.getTokenId();
        MgSdkAppInfo.setTokenId("tk1");
        try {
            Activity page = openPage(server.getUrl() + "/rbc/p/detail.html?tokenid=&bid=b1");
            assertNotNull(waitForPage(page, server.getUrl() + "/rbc/p/detail.html?tokenid=tk1&bid=b1"));
        } finally {
            MgSdkAppInfo.setTokenId(before);
        }
    }

    /** A page plays its video in the phone's video player and opens the recently read list. */
    @Test
    public void pagePlaysItsVideoAndOpensRecentlyRead() throws Exception {
        Activity page = openPage(server.getUrl() + "/rbc/p/detail.html?bid=b1");
        WebView web = webViews(page.getWindow().getDecorView(), new ArrayList<WebView>()).get(0);
        String video = server.getUrl() + "/video/trailer.mp4";
        call(web, "obletec://call/playVideo?param=" + Uri.encode("{\"URL\":\"" + video + "\"}"));
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + video + " video/*", play.getAction() + " " + play.getData() + " " + play.getType());
        call(web, "obletec://call/startRecentlyReadMoreActivity");
        open(shadowOf(page).getNextStartedActivity(), RecentlyReadActivity.class);
    }

    @Test
    public void memberTabOpensTheMemberPageAndAnswersItsRefresh() throws Exception {
        Activity home = openHome();
        // the member tab, as a tap on its indicator selects it (Robolectric's TabHost keeps no tap listeners)
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String member = waitForPage(home, server.getUrl() + "/rbc/p/member.html");
        assertNotNull(member);

        String failed = home.getString(R.string.mg_read_sdk_web_load_error);
        for (WebView web : webViews(home.getWindow().getDecorView(), new ArrayList<WebView>())) {
            if (member.equals(shadowOf(web).getLastLoadedUrl())) {
                // the page failed to load (as a device reports it): the error view; the page's refresh loads it again
                shadowOf(web).getWebViewClient().onReceivedError(web, (WebResourceRequest) null, (WebResourceError) null);
                assertTrue(text(home.getWindow().getDecorView(), new StringBuilder()).toString().contains(failed));
                call(web, "obletec://call/c_refresh_member_page");
            }
        }
        assertTrue(!text(home.getWindow().getDecorView(), new StringBuilder()).toString().contains(failed));
        assertNotNull(waitForPage(home, member));
    }

    /** A comment written from a page is posted with a photo from the camera and one from the album. */
    @Test
    public void commentWrittenFromAPageIsPostedToTheServer() throws Exception {
        LoginPreferences.setIdentityId("13800138000");   // signed in, as the login reply leaves it
        LoginPreferences.setAccountName("13800138000");
        Activity page = openPage(server.getUrl() + "/rbc/p/bookComment.html?bid=b1");
        call(webViews(page.getWindow().getDecorView(), new ArrayList<WebView>()).get(0),
                "obletec://call/c_publishComment?param=" + Uri.encode("{\"pageId\":\"b1\"}"));
        Activity edit = open(shadowOf(page).getNextStartedActivity(), CommentEditActivity.class);
        ((EditText) edit.findViewById(R.id.edit_comment)).setText("Read it twice, still great");
        // a photo: the picker's "camera", the camera (played here) writes its picture where it is asked
        cameraFileProvider();
        Phone.tap(edit.findViewById(R.id.select_image_button));
        Phone.tap(shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(com.obletec.mgreadsdkbase.R.id.capture_layout));
        Intent camera = shadowOf(edit).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // the provider's external_cache path (Robolectric's file descriptors don't open on JDK 17)
        try (OutputStream out = new FileOutputStream(new File(app.getExternalCacheDir(), output.getLastPathSegment()))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        // and one from the album: the picker's "album", the gallery app gives back the picked picture
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Phone.tap(edit.findViewById(R.id.select_image_button));
        Phone.tap(shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(com.obletec.mgreadsdkbase.R.id.album_layout));
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK + " image/*", pick.getAction() + " " + pick.getType());
        File picked = new File(app.getFilesDir(), "picked.jpg");
        try (OutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Phone.tap(edit.findViewById(R.id.btn_publish));

        for (int i = 0; i < 100 && !edit.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(edit.isFinishing());
        List<ReadingWeb.Comment> posted = server.web.comments("b1");
        assertEquals(1, posted.size());
        assertEquals("Read it twice, still great", posted.get(0).text);
        assertEquals("13800138000", posted.get(0).identityId);
        assertEquals(2, posted.get(0).pictures.size());
        assertTrue(posted.get(0).pictureSizes.get(0) > 0 && posted.get(0).pictureSizes.get(1) > 0);
    }

    /** A comment with "&" and "<" in its text reaches the server as written. */
    @Test
    public void commentWithAmpersandIsPostedAsWritten() throws Exception {
        LoginPreferences.setIdentityId("13800138000");
        LoginPreferences.setAccountName("13800138000");
        Activity page = openPage(server.getUrl() + "/rbc/p/bookComment.html?bid=b2");
        call(webViews(page.getWindow().getDecorView(), new ArrayList<WebView>()).get(0),
                "obletec://call/c_publishComment?param=" + Uri.encode("{\"pageId\":\"b2\"}"));
        Activity edit = open(shadowOf(page).getNextStartedActivity(), CommentEditActivity.class);
        ((EditText) edit.findViewById(R.id.edit_comment)).setText("Tom & Jerry <3 it");
        Phone.tap(edit.findViewById(R.id.btn_publish));
        for (int i = 0; i < 100 && !edit.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        List<ReadingWeb.Comment> posted = server.web.comments("b2");
        assertEquals(1, posted.size());
        assertEquals("Tom & Jerry <3 it", posted.get(0).text);
    }

    /** The page's own comment editor (fetch c_publishComment type 3) hands the text back to the page. */
    @Test
    public void webCommentEditorGivesTheTextBackToThePage() throws Exception {
        Activity page = openPage(server.getUrl() + "/rbc/p/bookComment.html?bid=b1");
        WebView web = webViews(page.getWindow().getDecorView(), new ArrayList<WebView>()).get(0);
        call(web, "obletec://fetch/c_publishComment?param=" + Uri.encode("{\"type\":\"3\",\"hint\":\"说点什么\"}")
                + "&retMethod=onComment");
        Intent started = shadowOf(page).getNextStartedActivity();
        Activity edit = open(started, CommentEditForWebActivity.class);
        ((EditText) edit.findViewById(R.id.comment_edit_text)).setText("好书，值得一读");
        Phone.tap(edit.findViewById(R.id.publish_comment));

        assertTrue(edit.isFinishing());
        shadowOf(page).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("onComment('{\"comment\":\"好书，值得一读\"}')", shadowOf(web).getLastEvaluatedJavascript());
    }

    /**
     * The app's file provider under the authority the SDK asks (the manifest names two, split at
     * ';' on a device; Robolectric's package manager keeps them as one).
     */
    private void cameraFileProvider() throws Exception {
        ProviderInfo info = app.getPackageManager().getProviderInfo(
                new ComponentName(app, FileProvider.class), PackageManager.GET_META_DATA);
        info.authority = app.getPackageName() + ".provider";
        info.grantUriPermissions = true;   // as the manifest says
        shadowOf(app.getPackageManager()).addOrUpdateProvider(info);
        Robolectric.buildContentProvider(FileProvider.class).create(info);
    }

    private Activity openHome() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.tap(main.findViewById(com.example.readersdkdemo.R.id.mg_read_shell_sdk_btn_insert_token));
        Activity home = open(shadowOf(app).getNextStartedActivity(), MiguReadSdkMainActivity.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return home;
    }

    /** A page opened as the SDK opens one (CommonWebPage with its address). */
    private Activity openPage(String address) {
        return Robolectric.buildActivity(CommonWebPage.class, new Intent(app, CommonWebPage.class)
                .putExtra("URL", address)).setup().get();
    }

    private static <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return activity;
    }

    /** What the page does when it navigates to a bridge address. */
    private static void call(WebView web, String url) {
        assertTrue(url, shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The address a web view of the screen loaded that starts with the given one, or null. */
    private static String waitForPage(Activity screen, String address) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            for (WebView web : webViews(screen.getWindow().getDecorView(), new ArrayList<WebView>())) {
                String loaded = shadowOf(web).getLastLoadedUrl();
                if (loaded != null && loaded.startsWith(address)) {
                    return loaded;
                }
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return null;
    }

    private static String waitFor(Activity screen, String text) throws InterruptedException {
        String shown = "";
        for (int i = 0; i < 100 && !shown.contains(text); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            shown = text(screen.getWindow().getDecorView(), new StringBuilder()).toString();
        }
        return shown;
    }

    private static List<WebView> webViews(View v, List<WebView> out) {
        if (v instanceof WebView) {
            out.add((WebView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                webViews(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    private static StringBuilder text(View v, StringBuilder out) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append(" | ");
        }
        if (v.getVisibility() == View.VISIBLE && v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                text(list.getAdapter().getView(i, null, list), out);
            }
        } else if (v.getVisibility() == View.VISIBLE && v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                text(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }
}
