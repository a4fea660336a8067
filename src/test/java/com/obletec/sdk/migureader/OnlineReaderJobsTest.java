package com.obletec.sdk.migureader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.readersdkdemo.DemoStartJobsTest;
import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import cloudstub.ReadingServer;

/** The reader SDK's online screens, in the demo program, against the reading-platform stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DemoStartJobsTest.TestDemoApplication.class)
public class OnlineReaderJobsTest {
    private Application app;
    private ReadingServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ReadingServer.start();
        MgReadSdkPreference.getMPreferences().edit()
                .putString(MgReadSdkPreference.MG_SERVER_ADDRESS, server.getUrl()).commit();
        server.addBook("b1", "春晓集", "孟浩然", "第一章 春眠", "第二章 啼鸟", "第三章 风雨");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void catalogueListsTheBooksChapters() throws Exception {
        HashMap<String, String> entity = new HashMap<>();
        entity.put("contentID", "b1");
        entity.put("contentName", "春晓集");
        entity.put("authorName", "孟浩然");
        MiguModuleServiceManager.startChapterList(app, entity);   // the web page's startChapterList action
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ChapterListActivity.class.getName(), next.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(ChapterListActivity.class, next).setup().get();

        String shown = "";
        for (int i = 0; i < 100 && !shown.contains("第三章 风雨"); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            shown = text(list.getWindow().getDecorView(), new StringBuilder()).toString();
        }
        System.out.println("[ChapterListActivity] " + shown);
        assertTrue(shown, shown.contains("第一章 春眠") && shown.contains("第三章 风雨"));
    }

    private static StringBuilder text(View v, StringBuilder out) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append(" | ");
        }
        if (v.getVisibility() == View.VISIBLE && v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            // the rows the list's adapter gives (a list is filled on its layout pass)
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
