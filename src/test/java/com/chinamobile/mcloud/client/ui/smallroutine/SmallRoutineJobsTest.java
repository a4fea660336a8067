package com.chinamobile.mcloud.client.ui.smallroutine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.start.tasks.delay.InitFaMovieKitTask;
import com.chinamobile.mcloud.client.ui.logo.StartJobsTest;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutinePanelClickEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The personal cloud's small-routine page, opened as the file tab opens it (its pages are embedded activities). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartJobsTest.ShadowLocalActivities.class)
public class SmallRoutineJobsTest {

    /** The page opens with its tabs; the add panel's "new folder" shows the new-folder dialog. */
    @Test
    public void pageOpensAndOffersNewFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        new InitFaMovieKitTask().run();   // the main screen's delayed start (the file tab sits in it)
        ARouter.getInstance().build("/smallroutine/smallroutinemainactivity").withInt("SMALL_ROUTINE_TYPE_NAME", 2).navigation();
        for (int i = 0; i < 250 && shadowOf(app).peekNextStartedActivity() == null; i++) {   // ARouter starts it from its own thread
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        Intent open = shadowOf(app).getNextStartedActivity();
        SmallRoutineMainActivity page = Robolectric.buildActivity(SmallRoutineMainActivity.class, open).setup().get();
        assertEquals(3, ((android.support.v4.view.ViewPager) page.findViewById(R.id.vp_small_routine)).getAdapter().getCount());
        EventBus.getDefault().post(new SmallRoutinePanelClickEvent(1, 6));   // the add panel's NEW_FOLDER item
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("所在位置：个人云", ((TextView) dialog.findViewById(R.id.tv_new_folder_path)).getText().toString());
    }

    /** A new-folder name at its 40-char limit: a letter typed inside it, or after its closing symbol, is the one taken back. */
    @Test
    public void fullNewFolderNameKeepsWhatWasTyped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        new InitFaMovieKitTask().run();
        ARouter.getInstance().build("/smallroutine/smallroutinemainactivity").withInt("SMALL_ROUTINE_TYPE_NAME", 2).navigation(app);   // ARouter keeps the first test's app as its own
        for (int i = 0; i < 250 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        Robolectric.buildActivity(SmallRoutineMainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        EventBus.getDefault().post(new SmallRoutinePanelClickEvent(1, 6));   // the add panel's NEW_FOLDER item
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.input_new_folder_name_edt);
        String full = "abcdefghijklmnopqrstuvwxyz0123456789ABCD";
        name.setText(full);
        name.getText().insert(10, "x");
        assertEquals(full, name.getText().toString());
        String symbol = "abcdefghijklmnopqrstuvwxyz0123456789ABC\u00a9";
        name.setText(symbol);
        name.getText().append("a");
        assertEquals(symbol, name.getText().toString());
    }
}
