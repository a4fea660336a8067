package com.chinamobile.mcloud.client.ui.share;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import static com.chinamobile.mcloud.client.logic.fileManager.FileManagerJobsTest.call;

/** Sharing cloud files from the share panel, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    /** "Link" on the panel asks the server for a link and, once confirmed, puts it with its code on the clipboard. */
    @Test
    public void linkMadeAndCopied() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AppSession.login(screen);
        IFileManagerLogic logic = (IFileManagerLogic) LogicBuilder.getInstance(screen).getLogicByInterfaceClass(IFileManagerLogic.class);
        CloudFileInfoModel trip = (CloudFileInfoModel) call(318767107,
                () -> logic.mkdirNDCatalog(screen, "00019700101000000001", "trip", 0, AppSession.PHONE, null, null)).obj;

        Dialog panel = new ShareOperator(screen).showShareDialog(Collections.singletonList(trip), null);
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_iknow));   // the first share explains the permissions first
        Phone.tap(panel.findViewById(R.id.share_link_ll));
        Dialog shown = ShadowDialog.getLatestDialog();
        for (long end = System.currentTimeMillis() + 10000; shown.findViewById(R.id.btn_positive) == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            shown = ShadowDialog.getLatestDialog();
        }
        Phone.tap(shown.findViewById(R.id.btn_positive));

        String copied = String.valueOf(((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertTrue(copied, copied.matches("链接：" + AppSession.server.getUrl("link/") + "\\w+ 提取码：\\w+ .*"));
    }
}
