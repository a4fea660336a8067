package com.zendarel.uem.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    @Test
    public void uncaughtCrashIsKeptForUploadAtMostOncePer30Seconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(CrashAgent.init(app, "app-key", "channel"));
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertSame(CrashReporter.getInstance(), handler);

        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom", new RuntimeException("root")));
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("second"));

        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("uemdata.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT data FROM tab_data WHERE type = 909", null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        JSONObject crash = new JSONObject(cursor.getString(0));
        cursor.close();
        db.close();
        assertEquals("0", crash.getString("TYPE"));
        assertTrue(crash.getString("CHMSG").contains("IllegalStateException: boom"));
        assertTrue(crash.getString("CHMSG").contains("RuntimeException: root"));
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
}
