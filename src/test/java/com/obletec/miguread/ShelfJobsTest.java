package com.obletec.miguread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.chinamobile.mcloud.client.Phone;
import com.example.readersdkdemo.DemoStartJobsTest.TestDemoApplication;
import com.example.readersdkdemo.MainActivity;
import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.Prompt.PromptManager;
import com.obletec.migureadsdk.MiguReadSdkMainActivity;
import com.obletec.miguread.shelf.ui.recentlyread.RecentlyReadActivity;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cloudstub.ReadingServer;

/**
 * The reader SDK's sign-in, shelf, recently read, "mine" page and error-message table, from the demo
 * program's home (a host token typed on its screen) against the reading-platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestDemoApplication.class)
public class ShelfJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ReadingServer server = TestDemoApplication.reading;

    @Test
    public void hostTokenSignsInAndAnUnknownOneAsksTheHostToSignIn() throws Exception {
        server.shelf.addUser("tk-9", "u9", "读者九");
        Activity home = openHome("tk-unknown");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Phone.tap(tab(home, 3).findViewById(com.obletec.miguread.mine.R.id.user_inifo_layout));
        assertEquals("你还没实现登录方法!", ShadowToast.getTextOfLatestToast());   // the host's login is asked for

        ShadowToast.reset();
        home = openHome("tk-9");
        waitFor(MiguModuleServiceManager::isLogin);
        Phone.tap(tab(home, 3).findViewById(com.obletec.miguread.mine.R.id.user_inifo_layout));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    @Config(instrumentedPackages = "com.obletec.miguread.login")   // its clock is the looper's
    public void signInTappedEveryTwoMinutesIsNotRefusedAsTooFrequent() throws Exception {
        Activity home = openHome("tk-unknown");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View userInfo = tab(home, 3).findViewById(com.obletec.miguread.mine.R.id.user_inifo_layout);
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
            Phone.tap(userInfo);
        }
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        ShadowToast.reset();
        Phone.tap(userInfo);   // one tap in the last minute
        assertEquals("你还没实现登录方法!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shelfListsTheUsersBooksAndABookIsDeleted() throws Exception {
        server.addBook("s17a", "山居笔记", "余秋雨");
        server.addBook("s17b", "文化苦旅", "余秋雨");
        server.shelf.addUser("tk-17", "u17", "读者十七");
        server.shelf.addToShelf("u17", "s17a");
        server.shelf.addToShelf("u17", "s17b");
        Activity home = openHome("tk-17");
        View shelf = tab(home, 0);
        waitFor(() -> shown(shelf).contains("山居笔记") && shown(shelf).contains("文化苦旅"));
        System.out.println("[shelf] " + shown(shelf));

        RecyclerView grid = shelf.findViewById(com.obletec.miguread.shelf.R.id.rcv_bookshelf);
        int at = shown(grid.getChildAt(0)).contains("文化苦旅") ? 0 : 1;
        grid.getChildAt(at).findViewById(com.obletec.miguread.shelf.R.id.rl_book).performLongClick();
        confirmDelete(home);
        waitFor(() -> !shown(shelf).contains("文化苦旅"));
        assertTrue(shown(shelf).contains("山居笔记"));
    }

    @Test
    public void recentlyReadListsAReadBookAndDeletesIt() throws Exception {
        server.addBook("r18", "边城", "沈从文", "第一章");
        server.shelf.addUser("tk-18", "u18", "读者十八");
        server.shelf.addRead("u18", "r18", "r18_1");
        Activity home = openHome("tk-18");
        waitFor(MiguModuleServiceManager::isLogin);
        Phone.tap(tab(home, 3).findViewById(com.obletec.miguread.mine.R.id.recently_read_layout));
        Intent next = shadowOf(home).getNextStartedActivity();
        Activity recent = Robolectric.buildActivity(RecentlyReadActivity.class, next).setup().get();
        View root = recent.getWindow().getDecorView();
        waitFor(() -> shown(root).contains("边城"));
        System.out.println("[RecentlyReadActivity] " + shown(root));

        RecyclerView list = recent.findViewById(com.obletec.miguread.shelf.R.id.rcv_recently_read_list);
        list.getChildAt(0).findViewById(com.obletec.miguread.shelf.R.id.recently_read_item).performLongClick();
        confirmDelete(recent);
        waitFor(() -> !shown(root).contains("边城"));
        assertTrue(shown(root).contains(recent.getString(com.obletec.miguread.shelf.R.string.mg_read_sdk_ui_no_recent)));
    }

    @Test
    public void minePageShowsTheUsersName() throws Exception {
        server.shelf.addUser("tk-19", "u19", "读者十九");
        Activity home = openHome("tk-19");
        View mine = tab(home, 3);
        waitFor(() -> shown(mine).contains("读者十九"));
        System.out.println("[mine] " + shown(mine));
    }

    @Test
    public void errorMessagesComeFromTheServersTable() throws Exception {
        server.shelf.setErrorTip("22", "3002", "这本书暂时找不到了");
        openHome("");   // learns the table's version and address
        waitFor(() -> PromptManager.getInstance().needUpdate());
        openHome("");   // the next start downloads it
        waitFor(() -> "这本书暂时找不到了".equals(PromptManager.getInstance().findPromptByCode(3002)));

        HashMap<String, String> entity = new HashMap<>();
        entity.put("contentID", "no-such-book");
        MiguModuleServiceManager.startChapterList(app, entity);
        Robolectric.buildActivity(ChapterListActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        waitFor(() -> "这本书暂时找不到了".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The demo's screen with the token typed in, "enter" tapped, and the SDK home it opens. */
    private Activity openHome(String token) {
        Activity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) demo.findViewById(com.example.readersdkdemo.R.id.mg_read_shell_sdk_btn_insert_token_edit)).setText(token);
        Phone.tap(demo.findViewById(com.example.readersdkdemo.R.id.mg_read_shell_sdk_btn_insert_token));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MiguReadSdkMainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MiguReadSdkMainActivity.class, next).setup().get();
    }

    /** Turns the home to a tab, as a tap on it does (Robolectric's TabHost draws no tabs), and gives its page. */
    private static View tab(Activity home, int index) {
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        ShadowLooper.idleMainLooper();
        return home.findViewById(com.obletec.migureadsdk.R.id.real_content);
    }

    /** Taps "delete" on the book's delete sheet, then "OK" on the question that follows. */
    private static void confirmDelete(Activity activity) {
        ShadowLooper.idleMainLooper();
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(com.obletec.miguread.shelf.R.id.delete_linearlayout));
        ShadowLooper.idleMainLooper();
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(com.obletec.mgreadsdkbase.R.id.button_ok));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The text of the views on screen. */
    private static String shown(View v) {
        StringBuilder out = new StringBuilder();
        if (v != null && v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView) {
                out.append(((TextView) v).getText()).append(" | ");
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    out.append(shown(((ViewGroup) v).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }
}
