package com.chinamobile.mcloud.client.ui.store.fileshare;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

import cloudstub.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The "my shares" screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MySharesJobsTest {

    /** The "sent" tab lists the link the user made; the "received" tab does not. */
    @Test
    public void sentTabListsMyLink() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppSession.login(context);
        AppSession.server.addLink(AppSession.PHONE, AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "trip.jpg", "j".getBytes()), null);

        NewFileShareActivity screen = Robolectric.buildActivity(NewFileShareActivity.class).setup().get();
        assertEquals("[]", shown(screen, 3000).toString());
        Phone.tap(screen.findViewById(R.id.file_share_tab_bar_send_share));
        assertEquals("[trip.jpg]", shown(screen, 10000).toString());
    }

    /** The names the list shows, once it shows any or the time is up. */
    private static List<String> shown(NewFileShareActivity screen, long wait) throws Exception {
        List<String> names = new ArrayList<>();
        for (long end = System.currentTimeMillis() + wait; names.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            for (CloudFileInfoModel m : screen.mListAdapter.getBaseLists()) {
                if (!m.isCreateNewFolderItem()) {
                    names.add(m.getName());
                }
            }
        }
        return names;
    }

    /** A screen paused and resumed without being stopped shows the copy-limit dialog once per limit broadcast. */
    @Test
    public void copyLimitAfterPauseAndResumeShowsOneDialog() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppSession.login(context);
        ActivityController<NewFileShareActivity> controller = Robolectric.buildActivity(NewFileShareActivity.class).setup();
        controller.pause().resume();
        int before = dialogsOf(controller.get());
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("COPY_FILE_OVER_TODAY_LIMIT"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, dialogsOf(controller.get()) - before);
    }

    /** The dialogs shown so far on this screen (screens of earlier tests may still listen). */
    private static int dialogsOf(NewFileShareActivity screen) {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context c = dialog.getContext();
            while (c != screen && c instanceof ContextWrapper) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            count += c == screen ? 1 : 0;
        }
        return count;
    }
}
