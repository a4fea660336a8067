package com.chinamobile.mcloud.client.ui.messagecenter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.business.pushmsg.MsgPushUtil;
import com.chinamobile.mcloud.client.logic.mission.net.advert.MarketAdvertInfo;
import com.chinamobile.mcloud.client.ui.setting.MarketingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The message centre and the marketing page list the marketing messages the server holds for them. */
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

    /** The marketing page that a page://0210 push opens lists the marketing adverts the server holds. */
    @Test
    public void marketingPageListsTheAdverts() throws Exception {
        AppSession.login(RuntimeEnvironment.getApplication());
        AppSession.server.setConfig("advert.2906", "会员日福利|本周六会员半价|https://example.com/vip");
        Intent push = MsgPushUtil.getActionByUrl(RuntimeEnvironment.getApplication(), "page://0210");
        MarketingActivity screen = Robolectric.buildActivity(MarketingActivity.class, push).setup().get();
        ListView list = screen.findViewById(R.id.activity_marketing_activites_listview);
        for (int i = 0; i < 500 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("会员日福利", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.marketing_activites_titile)).getText().toString());
    }
}
