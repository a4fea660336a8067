package com.obletec.sdk.migureader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.example.readersdkdemo.DemoStartJobsTest;
import com.neusoft.html.LayoutView;
import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.sdk.migureader.ui.ContentDisplayView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cloudstub.ReadingServer;

/** Online books read in the reader SDK's own reader, against the reading-platform stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DemoStartJobsTest.TestDemoApplication.class)
public class OnlineChapterJobsTest {
    private Application app;
    private ReadingServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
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

    @Test
    public void readerShowsTheChapterText() throws Exception {
        Activity reader = open("b1_1");
        LayoutView page = page(reader, 4);
        assertEquals("春眠不觉", page.getPartText(0, 4));
    }

    /** Opens the reader as the web page's startCommonReader action does. */
    private Activity open(String chapterId) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MiguModuleServiceManager.startReader(page, "b1", chapterId, 0, "春晓集", "孟浩然", null, null, false);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MgReadSdkReaderMainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MgReadSdkReaderMainActivity.class, next).setup().get();
    }

    private static LayoutView page(Activity reader, int length) throws Exception {
        LayoutView layout = null;
        for (int i = 0; i < 100 && (layout == null || layout.getPartText(0, length).isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ContentDisplayView display = find(reader.getWindow().getDecorView());
            layout = display == null ? null : display.getLayoutLibrary();
            Thread.sleep(50);
        }
        assertNotNull(layout);
        return layout;
    }

    private static ContentDisplayView find(View view) {
        if (view instanceof ContentDisplayView) {
            return (ContentDisplayView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ContentDisplayView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
