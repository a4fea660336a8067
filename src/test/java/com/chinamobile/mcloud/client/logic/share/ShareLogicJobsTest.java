package com.chinamobile.mcloud.client.logic.share;

import static com.chinamobile.mcloud.client.logic.fileManager.FileManagerJobsTest.call;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

import cloudstub.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The share logic's sent shares against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareLogicJobsTest {

    /** Cancelling one of my sent shares drops that link on the server and keeps the other. */
    @Test
    public void sentShareCancelled() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppSession.login(context);
        String keep = AppSession.server.addLink(AppSession.PHONE, AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "a.txt", "a".getBytes()), null);
        String drop = AppSession.server.addLink(AppSession.PHONE, AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "b.txt", "b".getBytes()), null);
        CloudFileInfoModel shared = new CloudFileInfoModel();   // a row of the sent tab: its file ID is the link's
        shared.setFileID(drop);

        IShareLogic logic = (IShareLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(IShareLogic.class);
        call(318767184, () -> logic.cancelShare(context, AppSession.PHONE, Collections.singletonList(shared)));
        assertEquals("[" + keep + "]", AppSession.server.links(AppSession.PHONE).toString());
    }

    /** A share command copied elsewhere (【code】), read from the clipboard by the main screen, shows its activity's popup. */
    @Test
    public void clipboardCommandShowsItsActivity() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppSession.login(context);
        String code = android.util.Base64.encodeToString("HCY20240101".getBytes("UTF-8"), android.util.Base64.NO_WRAP);
        AppSession.server.setConfig("klcode." + code, "春节送空间|" + AppSession.server.getUrl("activity"));
        ((android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(android.content.ClipData.newPlainText("", "【" + code + "】复制后打开和彩云"));
        android.app.Activity main = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.chinamobile.mcloud.client.ui.basic.ActivityStack.set(main);   // as MenuActivity.onResume, which then checks the clipboard
        com.chinamobile.mcloud.client.component.popup.PopupManager.getInstance().setMenuActivityFront(true);
        ClipBoardShareLinkCheckUtils.checkShareLink(main);
        for (long end = System.currentTimeMillis() + 10000; !(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.chinamobile.mcloud.client.ui.share.command.KlDialog)
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertEquals("春节送空间", ((android.widget.TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.chinamobile.mcloud.R.id.tv_msg)).getText().toString());
    }
}
