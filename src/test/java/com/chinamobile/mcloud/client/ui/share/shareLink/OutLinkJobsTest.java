package com.chinamobile.mcloud.client.ui.share.shareLink;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

import cloudstub.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Opening someone's share link against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OutLinkJobsTest {

    /** A friend's link opened with its extraction code lists the shared file. */
    @Test
    public void linkOpenedWithCode() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppSession.login(context);
        AppSession.server.addUser("13900000002", "secret3");
        String link = AppSession.server.addLink("13900000002",
                AppSession.server.addFile("13900000002", CloudServer.ROOT_ID, "notes.txt", "n".getBytes()), "ab12");

        OutLinkInfoActivity screen = Robolectric.buildActivity(OutLinkInfoActivity.class, new Intent(context, OutLinkInfoActivity.class)
                .putExtra(OutLinkInfoActivity.LINK_ID, link).putExtra(OutLinkInfoActivity.LINK_PASS_WORD, "ab12")).setup().get();
        List<String> names = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 10000; names.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            for (CloudFileInfoModel m : screen.mListAdapter.getBaseLists()) {
                if (!m.getFileID().isEmpty()) {   // the list's first entry holds no file
                    names.add(m.getName());
                }
            }
        }
        assertEquals("[notes.txt]", names.toString());
    }
}
