package com.chinamobile.mcloud.client.ui.share.shareLink;

import static com.chinamobile.mcloud.client.membership.MembershipJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.groupshare.transferarchived.TransferArchivedActivity;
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

    /** A friend's link opened with its extraction code lists the shared file under his name; its 保存到云盘 (转存) copies it into the folder I pick. */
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
        View root = screen.getWindow().getDecorView();
        await(() -> {
            Phone.layOut(root);   // the list puts its head (the creator) in
            return Phone.find(root, "13900000002的分享") != null;
        });
        View save = Phone.find(root, "保存到云盘");   // 转存, on the bar of the files picked as the link opens
        while (!save.isClickable()) {
            save = (View) save.getParent();
        }
        Phone.tap(save);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        TransferArchivedActivity place = Robolectric.buildActivity(TransferArchivedActivity.class, pick).setup().get();
        Phone.tap(place.findViewById(R.id.tv_group_share_transfer_archived_folder_new_folder));   // a folder for it, which the picker then opens
        android.app.Dialog name = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) name.findViewById(R.id.et_dialog_input_content)).setText("收到的");
        Phone.tap(name.findViewById(R.id.bn_left));
        await(() -> Phone.find(place.getWindow().getDecorView(), "选择目标文件夹：我的文件/收到的") != null);
        Phone.tap(place.findViewById(R.id.tv_group_share_transfer_archived_folder_confirm_transfer));
        shadowOf(screen).receiveResult(pick, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        await(() -> AppSession.server.files(AppSession.PHONE, null).containsKey("notes.txt"));
        assertEquals("{}", AppSession.server.files(AppSession.PHONE, CloudServer.ROOT_ID).toString());   // in the new folder
    }
}
