package com.chinamobile.mcloud.client.component.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.ui.logo.ProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The main screen's popups (here the updated-agreement prompt that AgreementManager queues
 * when the server says the user has a new agreement to accept) wait until the main screen is in
 * front, then come one at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupJobsTest {

    @Test
    public void agreementPromptWaitsForTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        PopupManager popups = PopupManager.getInstance();
        popups.setMenuActivityFront(false);   // MenuActivity.onPause
        popups.addTask(new AgreementDialogTask(screen));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
        popups.setMenuActivityFront(true);    // MenuActivity.onResume
        popups.scheduleTask();
        ShadowLooper.idleMainLooper();
        assertEquals(ProtocolActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        popups.addTask(new AgreementDialogTask(screen));   // a second prompt waits for the first to close
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
        popups.notifyTaskDismissed(ProtocolActivity.class.getSimpleName());   // ProtocolActivity.onDestroy
        ShadowLooper.idleMainLooper();
        assertEquals(ProtocolActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        popups.notifyTaskDismissed(ProtocolActivity.class.getSimpleName());
        ShadowLooper.idleMainLooper();
    }
}
