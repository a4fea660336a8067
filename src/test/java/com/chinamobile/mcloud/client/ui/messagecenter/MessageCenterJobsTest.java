package com.chinamobile.mcloud.client.ui.messagecenter;

import static org.junit.Assert.assertEquals;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.logic.mission.net.advert.MarketAdvertInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 34: the message centre lists the marketing messages the server holds for it. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterJobsTest {

    @Test
    public void marketingMessageShows() throws Exception {
        AppSession.login(RuntimeEnvironment.getApplication());
        AppSession.server.setConfig("advert.2906", "会员日福利|本周六会员半价|https://example.com/vip");
        MessageCenterNewActivity screen = Robolectric.buildActivity(MessageCenterNewActivity.class).setup().get();
        ListAdapter rows = null;
        for (int i = 0; i < 500 && (rows == null || rows.getCount() == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            ListView list = screen.findViewById(R.id.mListView);
            rows = list == null || list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        }
        assertEquals(1, rows.getCount());
        assertEquals("会员日福利", ((MarketAdvertInfo) rows.getItem(0)).title);
    }
}
