package com.obletec.sdk.migureader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.mcloud.client.Phone;
import com.example.readersdkdemo.DemoStartJobsTest;
import com.example.readersdkdemo.ReaderJobsTest;
import com.neusoft.html.LayoutView;
import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.miguread.login.MgLoginManager;
import com.obletec.sdk.migureader.data.BookChapterCache;
import com.obletec.sdk.migureader.model.ChapterInfo2;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp_PageInfo;
import com.obletec.sdk.migureader.model.GetReloadChapterInfoRsp;
import com.obletec.sdk.migureader.model.PageInfo;
import com.obletec.sdk.migureader.productcharge.ProductChargeActivity;
import com.obletec.sdk.migureader.ui.ContentDisplayView;
import com.obletec.sdk.migureader.ui.PullAddBookMarkView;
import com.obletec.sdk.migureader.ui.ToolBar;
import com.obletec.sdk.migureader.xmlParser.ReloadChapterInfoRsp_XMLDataParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPaint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cloudstub.ReadingServer;

/** Online books read in the reader SDK's own reader, against the reading-platform stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DemoStartJobsTest.TestDemoApplication.class)
public class OnlineChapterJobsTest {
    private ReadingServer server;

    /**
     * A phone's font as the reader's layout measures it: Robolectric's paint gives a character 1 px
     * and a line no height at any text size; here a character is as wide as the text is large.
     */
    @Implements(Paint.class)
    public static class ShadowFont extends ShadowPaint {
        @Implementation
        protected float measureText(String text, int start, int end) {
            return (end - start) * getTextSize();
        }

        @Implementation
        protected float getFontMetrics(Paint.FontMetrics metrics) {
            metrics.ascent = metrics.top = -getTextSize();
            metrics.descent = metrics.bottom = getTextSize() / 5;
            return getTextSize() * 1.2f;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = ReadingServer.start();
        MgReadSdkPreference.getMPreferences().edit()
                .putString(MgReadSdkPreference.MG_SERVER_ADDRESS, server.getUrl()).commit();
        server.addBook("b1", "春晓集", "孟浩然", "第一章 春眠", "第二章 啼鸟", "第三章 风雨");
        server.content.write("b1_1", "春眠不觉晓，处处闻啼鸟。\n夜来风雨声，花落知多少。");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The chapter's text lies on the page line by line: a line runs across the page's width, the next
     * begins at its left below it; the chapter, one paragraph, reads on over the next page.
     */
    @Test
    @Config(shadows = ShadowFont.class)
    public void readerShowsTheChapterText() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            text.append("春眠不觉晓").append(i).append("，处处闻啼鸟。夜来风雨声，花落知多少。");
        }
        server.content.write("b1_1", text.toString());
        Activity reader = open("b1_1");
        LayoutView page = page(reader, 4);
        assertEquals("春眠不觉", page.getPartText(0, 4));
        RectF first = page.getCharacterRect(0);
        int next = 1;
        while (page.getCharacterRect(next).top == first.top) {
            assertTrue(page.getCharacterRect(next).left >= page.getCharacterRect(next - 1).right);
            next++;
        }
        RectF end = page.getCharacterRect(next - 1), below = page.getCharacterRect(next);
        assertTrue(end + " " + below, end.right > Phone.WIDTH * 0.8 && end.right < Phone.WIDTH
                && below.top > first.top && below.left < first.right && below.bottom < Phone.HEIGHT);

        String shown = page.getPartText(0, Integer.MAX_VALUE), turned = shown;
        tap(reader, Phone.WIDTH - 20, Phone.HEIGHT / 3f);   // a tap on the page's right: the next page
        for (int i = 0; i < 50 && turned.equals(shown); i++) {
            idle();
            turned = page.getPartText(0, Integer.MAX_VALUE);
        }
        assertTrue(turned, !turned.isEmpty() && text.toString().startsWith(shown + turned));
    }

    /** A+ in the reader's settings sets the open page's text larger. */
    @Test
    @Config(shadows = ShadowFont.class)
    public void largerFontEnlargesTheOpenPage() throws Exception {
        Activity reader = open("b1_1");
        LayoutView page = page(reader, 4);
        float before = page.getCharacterRect(0).width();
        tap(reader, 540, 960);   // a tap on the page's middle: the reader's menu; its settings
        Phone.tap(reader.findViewById(R.id.bottom_settings_layout));
        idle();
        Phone.tap(reader.findViewById(R.id.reader_increase_font));
        for (int i = 0; i < 50 && page.getCharacterRect(0).width() == before; i++) {
            idle();
        }
        assertTrue(before + " -> " + page.getCharacterRect(0).width(), page.getCharacterRect(0).width() > before);
    }

    /** 夜间 in the reader's menu draws the open page's text light (its black inverted); 日间 dark again. */
    @Test
    public void nightSwitchRecoloursTheOpenPage() throws Exception {
        Activity reader = open("b1_1");
        page(reader, 4);
        int day = ReaderJobsTest.textColour();
        tap(reader, 540, 960);   // a tap on the page's middle: the reader's menu
        Phone.tap(reader.findViewById(R.id.bottom_day_layout));   // 夜间
        idle();
        assertEquals(Color.WHITE, ReaderJobsTest.textColour());
        Phone.tap(reader.findViewById(R.id.bottom_day_layout));   // 日间
        idle();
        assertEquals(day, ReaderJobsTest.textColour());
    }

    /** Back with the reader's menu open closes the menu; the reader stays open, nothing is asked. */
    @Test
    public void backWithTheMenuOpenClosesOnlyTheMenu() throws Exception {
        Activity reader = openWithMenu();
        View menu = find(reader.getWindow().getDecorView(), ToolBar.class);
        assertEquals(View.VISIBLE, menu.getVisibility());
        Dialog shown = ShadowDialog.getLatestDialog();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            reader.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        idle();
        assertTrue(menu.getVisibility() != View.VISIBLE);
        assertTrue(!reader.isFinishing() && ShadowDialog.getLatestDialog() == shown);
    }

    /**
     * Bookmarks kept online show in the reader's bookmark list; one pulled down on a page is added
     * online, and one deleted from the list is deleted online.
     */
    @Test
    public void bookmarksSyncAddAndDelete() throws Exception {
        signIn();
        server.content.addBookmark("b1_2", 0, "啼鸟");   // kept online, e.g. from another phone
        Activity reader = open("b1_1");
        page(reader, 4);
        View screen = reader.getWindow().getDecorView();   // drawn once, as a display draws it (Robolectric draws nothing)
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < 10; i++) {
            idle();   // the page's bookmarks are loaded once it is drawn
        }

        View pull = find(reader.getWindow().getDecorView(), PullAddBookMarkView.class);
        long t = SystemClock.uptimeMillis();
        float dp = reader.getResources().getDisplayMetrics().density;   // a finger pulls 300 dp down the page
        for (int y = 40; y <= 340; y += 30) {
            int action = y == 40 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100 * dp, y * dp, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100 * dp, 340 * dp, 0));
        for (int i = 0; i < 100 && server.content.bookmarkedChapters("b1").size() < 2; i++) {
            idle();
        }
        assertEquals(Arrays.asList("b1_2", "b1_1"), server.content.bookmarkedChapters("b1"));

        for (int i = 0; i < 10; i++) {   // the pulled page settles back as frames are drawn
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
            idle();
        }
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {   // a tap on the page's middle: the reader's menu
            reader.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 540, 960, 0));
        }
        Phone.tap(reader.findViewById(R.id.bottom_contents_layout));   // its catalogue
        for (int i = 0; i < 10; i++) {
            idle();
        }
        Phone.tap(reader.findViewById(R.id.bookmark));   // the bookmark tab of the catalogue
        ListView list = reader.findViewById(R.id.bookmark_list);
        String shown = rows(list);
        assertTrue(shown, shown.contains("第一章 春眠") && shown.contains("第二章 啼鸟"));

        int row = shown.split("\n")[0].contains("第二章") ? 0 : 1;
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        Dialog delete = ShadowDialog.getLatestDialog();
        Phone.tap(delete.findViewById(R.id.bookmark_operate_delete_layout));
        for (int i = 0; i < 100 && server.content.bookmarkedChapters("b1").size() > 1; i++) {
            idle();
        }
        assertEquals(Arrays.asList("b1_1"), server.content.bookmarkedChapters("b1"));
        assertTrue(rows(list), !rows(list).contains("第二章 啼鸟"));
    }

    /** A chapter kept for reading offline reads back from the cache with its name, "&" and all. */
    @Test
    public void cachedChapterReadsBackWithItsName() {
        ChapterInfo2Rsp chapter = new ChapterInfo2Rsp();
        chapter.setChapterID("b1_1");
        chapter.setChapterName("第一章 风&雨");
        chapter.setPageInfoList(new ArrayList<ChapterInfo2Rsp_PageInfo>());
        BookChapterCache.saveChapterCache("b1", chapter, null, null);
        ChapterInfo2Rsp cached = BookChapterCache.readChapterCache("b1", "b1_1");
        assertNotNull(cached);
        assertEquals("第一章 风&雨", cached.getChapterName());
    }

    /** A paid chapter not bought opens the charge screen and stays unread; nothing is bought. */
    @Test
    public void paidChapterOpensTheChargeScreen() throws Exception {
        server.content.write("b1_3", "风雨送春归，飞雪迎春到。");
        server.content.setPrice("b1_3", 20);
        Activity reader = open("b1_3");
        Intent charge = null;
        for (int i = 0; i < 100 && (charge = shadowOf(reader).getNextStartedActivity()) == null; i++) {
            idle();
        }
        assertEquals(ProductChargeActivity.class.getName(), charge.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(ProductChargeActivity.class, charge).setup().get();
        idle();
        StringBuilder shown = new StringBuilder();
        text(screen.getWindow().getDecorView(), shown);
        System.out.println("[ProductChargeActivity] " + shown);
        assertTrue(shown.toString(), shown.toString().contains("第三章 风雨") && shown.toString().contains("| 20 |"));

        ContentDisplayView page = find(reader.getWindow().getDecorView(), ContentDisplayView.class);
        String read = page == null || page.getLayoutLibrary() == null ? "" : page.getLayoutLibrary().getPartText(0, 5);
        assertTrue(read, !read.contains("风雨送春归"));
    }

    /** With the reader's menu open, the page dragged sideways follows the finger, no further. */
    @Test
    public void pageDraggedSidewaysFollowsTheFinger() throws Exception {
        Activity reader = openWithMenu();
        View page = find(reader.getWindow().getDecorView(), PullAddBookMarkView.class);
        long t = SystemClock.uptimeMillis();
        for (int x : new int[] {100, 200, 400}) {
            reader.dispatchTouchEvent(MotionEvent.obtain(t, t, x == 100 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, 960, 0));
        }
        idle();
        idle();
        idle();
        View screen = reader.getWindow().getDecorView();   // the frames the display draws
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(300, page.getLeft());
    }

    /** A chapter reloaded with its text for page 1 shows that text on page 1, not on page 0. */
    @Test
    public void reloadedChapterShowsItsTextOnItsOwnPage() {
        ChapterInfo2 chapter = new ChapterInfo2();
        chapter.setChapterID("b1_1");
        chapter.setContent("<p>处处闻啼鸟</p>");
        chapter.setPageOrder("1");
        chapter.setTotalPage("2");
        List<PageInfo> pages = new ArrayList<>();
        for (String order : new String[] {"0", "1"}) {
            PageInfo page = new PageInfo();
            page.setOrder(order);
            page.setOffset(order.equals("0") ? "0" : "100");
            page.setCount("100");
            pages.add(page);
        }
        chapter.setPageInfoList(pages);
        GetReloadChapterInfoRsp reply = new GetReloadChapterInfoRsp();
        reply.setChapterInfo(chapter);

        ChapterInfo2Rsp read = new ReloadChapterInfoRsp_XMLDataParser().getChapterInfo2Rsp(reply);
        assertEquals("<p>处处闻啼鸟</p>", read.getPageContent(1));
        assertTrue(read.getPageContent(0), read.getPageContent(0) == null || read.getPageContent(0).isEmpty());
    }

    /** The reader's online parts work for a signed-in reader (the sign-in itself is the login job's). */
    private static void signIn() {
        MgLoginManager.setHaveLogined(true);
        LoginPreferences.setLastLoginType(5);
    }

    /** Opens the reader as the web page's startCommonReader action does. */
    private Activity open(String chapterId) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MiguModuleServiceManager.startReader(page, "b1", chapterId, 0, "春晓集", "孟浩然", null, null, false);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MgReadSdkReaderMainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MgReadSdkReaderMainActivity.class, next).setup().get();
    }

    /** The reader on its first chapter, its menu opened by a tap on the page's middle. */
    private Activity openWithMenu() throws Exception {
        Activity reader = open("b1_1");
        page(reader, 4);
        tap(reader, 540, 960);
        idle();
        return reader;
    }

    private static LayoutView page(Activity reader, int length) throws Exception {
        LayoutView layout = null;
        for (int i = 0; i < 100 && (layout == null || layout.getPartText(0, length).isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ContentDisplayView display = find(reader.getWindow().getDecorView(), ContentDisplayView.class);
            layout = display == null ? null : display.getLayoutLibrary();
            Thread.sleep(50);
        }
        assertNotNull(layout);
        return layout;
    }

    /** A finger's tap on the reader, drawn first as a display draws it (it takes taps from then). */
    private static void tap(Activity reader, float x, float y) throws InterruptedException {
        View screen = reader.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < 10; i++) {
            idle();
        }
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            reader.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
    }

    /** Lets the reader's work and the stand-in's answers run for a moment. */
    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(20);
    }

    /** The text of the list's rows as its adapter gives them, a line a row. */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            text(list.getAdapter().getView(i, null, list), out);
            out.append('\n');
        }
        return out.toString();
    }

    private static void text(View v, StringBuilder out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.append(((TextView) v).getText()).append(" | ");
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                text(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
