package com.chinamobile.mcloud.client.fileshare.membermanger.ui;

import android.view.View;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A share link's details. */
@RunWith(RobolectricTestRunner.class)
public class FileShareJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A private link shows its file and counts, and "copy link" puts the link with its code on the clipboard. */
    @Test
    public void privateLinkDetailsCopyLinkWithCode() {
        CloudFileInfoModel share = new CloudFileInfoModel();
        share.pubType = 1;
        share.encrypt = 1;
        share.setName("报告.pdf");
        share.setContentSuffix("pdf");
        share.setUrl("http://127.0.0.1/l/abc");
        share.setPasswd("x7k2");
        Intent intent = new Intent(app, ShareDetailActivity.class).putExtra(ShareDetailActivity.SHARE_INFO, share);
        ShareDetailActivity activity = Robolectric.buildActivity(ShareDetailActivity.class, intent).setup().get();
        assertEquals("报告.pdf", ((TextView) activity.findViewById(R.id.name_tx)).getText().toString());
        Phone.tap(activity.findViewById(R.id.share_detail_ll));
        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        assertEquals("链接：http://127.0.0.1/l/abc 提取码：x7k2 " + app.getString(R.string.copy_link_share_tip), copied);
    }

    /** A link the server marked invalid shows why and offers neither copying nor cancelling. */
    @Test
    public void invalidLinkHidesActions() {
        CloudFileInfoModel share = new CloudFileInfoModel();
        share.pubType = 1;
        share.isOutLinkInvalid = 1;
        share.setName("报告.pdf");
        share.setContentSuffix("pdf");
        Intent intent = new Intent(app, ShareDetailActivity.class).putExtra(ShareDetailActivity.SHARE_INFO, share);
        ShareDetailActivity activity = Robolectric.buildActivity(ShareDetailActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.share_fail_reason_tv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.share_detail_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cacel_share_tv).getVisibility());
    }

    /** A friend share's details lead to the list of the friends it went to. */
    @Test
    public void friendShareDetailsOpenItsFriendList() {
        CloudFileInfoModel share = new CloudFileInfoModel();
        share.pubType = 2;
        share.setName("报告.pdf");
        share.setContentSuffix("pdf");
        share.setFileID("link-1");
        Intent intent = new Intent(app, ShareDetailActivity.class).putExtra(ShareDetailActivity.SHARE_INFO, share);
        ShareDetailActivity activity = Robolectric.buildActivity(ShareDetailActivity.class, intent).setup().get();
        Phone.tap(activity.findViewById(R.id.share_detail_ll));
        ShareFriendListActivity friends = Robolectric.buildActivity(ShareFriendListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertNotNull(((RecyclerView) friends.findViewById(R.id.friend_share_rv)).getAdapter());
    }

    /** A friend share I made, opened from the sent tab, shows as one and lists the friend it went to. */
    @Test
    public void sentFriendShareListsItsFriend() throws Exception {
        com.chinamobile.mcloud.client.AppSession.login(app);
        cloudstub.CloudServer server = com.chinamobile.mcloud.client.AppSession.server;
        server.addUser("13900000002", "secret2");
        String file = server.addFile(com.chinamobile.mcloud.client.AppSession.PHONE, cloudstub.CloudServer.ROOT_ID, "报告.pdf", "r".getBytes());
        boolean[] made = new boolean[1];
        new com.chinamobile.mcloud.client.logic.fileManager.file.observer.GetOutLinkOperation(app, 0, 0, com.chinamobile.mcloud.client.AppSession.PHONE,
                new String[] {file}, null, 0, 2, new String[] {"13900000002"}, new com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation.BaseFileCallBack() {
            public void onSuccess(Object o) {
                made[0] = true;
            }

            public void onError(Object o) {
            }

            public void onWeakNetError(Object o) {
            }
        }).doRequest();   // the friend share, as the share panel makes it
        com.chinamobile.mcloud.client.ui.store.fileshare.NewFileShareActivity shares = Robolectric.buildActivity(com.chinamobile.mcloud.client.ui.store.fileshare.NewFileShareActivity.class).setup().get();
        Phone.tap(shares.findViewById(R.id.file_share_tab_bar_send_share));
        java.util.List<CloudFileInfoModel> rows = new java.util.ArrayList<>();
        for (long end = System.currentTimeMillis() + 10000; rows.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            for (CloudFileInfoModel m : shares.mListAdapter.getBaseLists()) {
                if (made[0] && !m.isCreateNewFolderItem()) {
                    rows.add(m);
                }
            }
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);   // a frame: the list lays out its rows
        android.widget.ListView list = shares.findViewById(R.id.lv_container);
        Phone.tap(list.getChildAt(list.getHeaderViewsCount() + shares.mListAdapter.getBaseLists().indexOf(rows.get(0)) - list.getFirstVisiblePosition()));
        ShareDetailActivity detail = Robolectric.buildActivity(ShareDetailActivity.class, shadowOf(shares).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.friend_share_title), ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        Phone.tap(detail.findViewById(R.id.share_detail_ll));
        ShareFriendListActivity friends = Robolectric.buildActivity(ShareFriendListActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView count = friends.findViewById(R.id.member_list_hint);
        for (long end = System.currentTimeMillis() + 10000; count.getText().length() == 0 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertEquals(app.getString(R.string.member_list_hint, "1", "50人"), count.getText().toString());
    }
}
