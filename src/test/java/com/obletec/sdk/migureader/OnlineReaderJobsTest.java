package com.obletec.sdk.migureader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.obletec.sdk.migureader.model.ChapterListRsp;
import com.obletec.sdk.migureader.ui.chapterlist.BookChapterListGetter;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListActivity;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListGetterCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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

    @Test
    public void catalogueRemainderEndsWhenAPullRefreshCutsIt() throws Exception {
        String[] names = new String[150];   // more than the first page of 100: the rest loads after it
        for (int i = 0; i < names.length; i++) {
            names[i] = "第" + (i + 1) + "回";
        }
        server.addBook("b2", "长卷", "佚名", names);
        final List<String> reports = new ArrayList<>();
        final BookChapterListGetter[] getter = new BookChapterListGetter[1];
        getter[0] = new BookChapterListGetter(app, "b2", new ChapterListGetterCallBack() {
            @Override public void onLoadStart(int type) { }
            @Override public void onLoadFail(String id, String status, int type) { reports.add("fail " + type); }
            @Override public void onLoadSuccess(String id, ChapterListRsp rsp, int type) {
                reports.add("ok " + type);
                if (type == 4) {
                    getter[0].refresh();   // the reader pulls to refresh while the rest is loading
                }
            }
        });
        getter[0].getChapterListRsp(true, 0, 100);   // as the catalogue screen opens
        for (int i = 0; i < 100 && !reports.contains("ok 7"); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // the cut load reports its end, and load-more (which waits for it) can run again
        assertTrue(reports.toString(), reports.contains("ok 7") && reports.contains("fail 5"));
        assertFalse(getter[0].isRemainChapterLoading());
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
