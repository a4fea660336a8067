package com.example.readersdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.chinamobile.mcloud.client.Phone;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.utils.MgReadSdkUtil;
import com.obletec.miguread.login.MgLoginManager;
import com.obletec.migureadsdk.MiguReadSdkMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Set;

import cloudstub.ReadingServer;

/**
 * The reader SDK's demo program (its own application class DemoApplication, its screen MainActivity)
 * started as it starts, each screen it opens printed with the text it shows. This is the README's
 * start command for the reader's own screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DemoStartJobsTest.TestDemoApplication.class)
public class DemoStartJobsTest {
    /**
     * The demo's application under Robolectric, given what a device gives it: a native library
     * folder (Fresco looks it up) and ARouter's route tables (found on a device by scanning the dex).
     * Its reading platform is the stand-in {@link #reading}, set before the SDK's start calls it.
     */
    public static class TestDemoApplication extends DemoApplication {
        public static ReadingServer reading;

        @Override
        public void onCreate() {
            getApplicationInfo().nativeLibraryDir = getDir("lib", MODE_PRIVATE).getPath();
            try {
                reading = reading != null ? reading : ReadingServer.start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            MgReadSdkPreference.load(this);
            MgReadSdkPreference.getMPreferences().edit().putString(MgReadSdkPreference.MG_SERVER_ADDRESS, reading.getUrl()).commit();
            MgLoginManager.setHaveLogined(false);   // a new process is not signed in yet
            try {   // no tap yet: the test clock restarts per test, so the last test's tap time would drop the first tap
                Field last = MgReadSdkUtil.class.getDeclaredField("sLastClickTime");
                last.setAccessible(true);
                last.set(null, 0L);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            for (String table : new String[] {"Root$$app", "Providers$$app", "Root$$arouterapi", "Providers$$arouterapi"}) {
                try {
                    Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
                    register.setAccessible(true);
                    register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            super.onCreate();
        }
    }

    @Test
    public void enterOpensTheSdkMainPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        print("MainActivity", main.getWindow().getDecorView());

        Phone.tap(main.findViewById(R.id.mg_read_shell_sdk_btn_insert_token));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        System.out.println("-> " + next.getComponent());
        assertEquals(MiguReadSdkMainActivity.class.getName(), next.getComponent().getClassName());
        Activity sdk = Robolectric.buildActivity(MiguReadSdkMainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(print("MiguReadSdkMainActivity", sdk.getWindow().getDecorView()).contains("精选"));
    }

    private static void collect(View v, Set<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText().length() > 0 ? ((TextView) v).getText() : ((TextView) v).getHint();
            if (text != null && text.length() > 0) {
                out.add(text.toString().replace('\n', ' ').trim());
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Prints the text of the views that are on screen. */
    private static String print(String screen, View root) {
        Set<String> seen = new LinkedHashSet<>();
        collect(root, seen);
        String shown = String.join(" | ", seen);
        System.out.println("[" + screen + "] " + shown);
        return shown;
    }
}
