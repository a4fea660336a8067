package com.chinamobile.mcloud.client.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.fakit.business.oldman.FaOldManHomeActivity;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.albumpage.AlbumPageActivity;
import com.chinamobile.mcloud.client.component.web.H5WebViewMainActivity;
import com.chinamobile.mcloud.client.ui.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;

import cloudstub.CloudServer;

/**
 * The home tab's job (8): its recent-changes list shows what reached the cloud drive.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** The first list in the view tree that shows something. */
    static ListView list(View v) {
        if (v instanceof ListView && ((ListView) v).getAdapter() != null && ((ListView) v).getAdapter().getCount() > 0) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = list(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** Taps the entry of the home grid that reads the text and gives the screen it opens. */
    static String open(View home, String text) throws InterruptedException {
        TextView entry = null;
        for (long end = System.currentTimeMillis() + 10000; (entry = Phone.find(home, text)) == null; Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no grid entry " + text);
            }
            ShadowLooper.idleMainLooper();
        }
        View item = entry;
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        Phone.tap(item);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /** The home grid's default entries say where they go: 相册 opens the album page, 家庭相册 the family album. */
    @Test
    public void homeGridEntriesOpenWhatTheySay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).get();
        View home = new HomePagePresenter(menu, menu).getView();
        Robolectric.buildActivity(android.app.Activity.class).setup().get().setContentView(home);
        assertEquals(AlbumPageActivity.class.getName(), open(home, "相册"));
        Thread.sleep(600);   // the grid ignores a second tap within half a second
        assertEquals(FaOldManHomeActivity.class.getName(), open(home, "家庭相册"));
    }

    /** A link marked #linkOther# in the home page's web card opens as a page of its own, the first one tapped too. */
    @Test
    public void homeWebCardOpensAMarkedLinkAsItsOwnPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).get();
        View home = new HomePagePresenter(menu, menu).getView();
        Robolectric.buildActivity(android.app.Activity.class).setup().get().setContentView(home);
        WebView card = home.findViewById(R.id.view_info);
        String link = shadowOf(card).getLastLoadedUrl() + "#linkOther#";
        assertTrue(shadowOf(card).getWebViewClient().shouldOverrideUrlLoading(card, link));
        assertEquals(H5WebViewMainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeTabListsAFileJustAddedToTheDrive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "notes.txt", "hello".getBytes(StandardCharsets.UTF_8));
        // the home tab as the main screen builds it (its other tabs host activities, which the JVM can't)
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).get();
        View home = new HomePagePresenter(menu, menu).getView();
        Robolectric.buildActivity(android.app.Activity.class).setup().get().setContentView(home);
        ListView changes = null;
        long end = System.currentTimeMillis() + 10000;
        while ((changes = list(home)) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no recent changes shown");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        View day = changes.getAdapter().getView(0, null, changes);
        assertEquals("notes.txt", ((TextView) day.findViewById(R.id.tv_file_name1)).getText().toString());
    }

    /** A day's row bound again once the day holds more documents than it lists shows 更多 again. */
    @Test
    public void homeRowShowsMoreOnceItsDayHoldsMoreDocuments() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "a.txt", "a".getBytes(StandardCharsets.UTF_8));
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).get();
        HomePagePresenter presenter = new HomePagePresenter(menu, menu);
        View home = presenter.getView();
        Robolectric.buildActivity(android.app.Activity.class).setup().get().setContentView(home);
        ListView changes;
        for (long end = System.currentTimeMillis() + 10000; (changes = list(home)) == null; Thread.sleep(20)) {
            assertTrue("no recent changes shown", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
        View day = changes.getAdapter().getView(0, null, changes);   // one document: no 更多
        for (String name : new String[] {"b.txt", "c.txt", "d.txt"}) {
            AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, name, name.getBytes(StandardCharsets.UTF_8));
        }
        presenter.onRefreshData();
        for (long end = System.currentTimeMillis() + 10000; !((TextView) (day = changes.getAdapter().getView(0, day, changes))
                .findViewById(R.id.tv_file_count)).getText().toString().contains("4"); Thread.sleep(20)) {
            assertTrue("the row never showed four documents", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(app.getString(R.string.c1_more), ((TextView) day.findViewById(R.id.tv_more_file)).getText().toString());
    }
}
