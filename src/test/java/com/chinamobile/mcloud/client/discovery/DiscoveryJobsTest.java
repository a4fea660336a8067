package com.chinamobile.mcloud.client.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.discovery.recommend.RecommendConstant;
import com.chinamobile.mcloud.client.discovery.recommend.view.DiscoveryRecommendView;
import com.chinamobile.mcloud.client.membership.MembershipJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The discovery tab, against the cloud stand-in's content server. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryJobsTest {

    /** A refused column list shows the failure page; once the server has columns, a retry shows them as tabs and the first, a web column, loads its page. */
    @Test
    public void tabShowsTheServersColumns() throws Exception {
        AppSession.login(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DiscoveryPresenter discovery = new DiscoveryPresenter(host, true);   // as MenuActivity builds its DISCOVER tab
        View tab = discovery.getView();
        host.setContentView(tab);
        discovery.show();
        View content = tab.findViewById(R.id.fl_stutus);
        ViewGroup pages = (ViewGroup) content.getParent();   // the content, then each status page in the order first shown: loading, failure
        MembershipJobsTest.await(() -> pages.getChildCount() == 3 && pages.getChildAt(2).isShown() && !content.isShown());

        String page = AppSession.server.getUrl("pages/recommend");
        AppSession.server.addDiscoveryColumn("1", "推荐", "1", page);
        AppSession.server.addDiscoveryColumn("7", "读书", "1", AppSession.server.getUrl("pages/books"));
        Phone.tap(pages.getChildAt(2));   // the failure page's retry
        ViewGroup titles = tab.findViewById(R.id.tab_layout);
        MembershipJobsTest.await(() -> "推荐|读书|".equals(texts(titles)));
        MembershipJobsTest.await(() -> webView(tab.findViewById(R.id.view_pager)) != null
                && shadowOf(webView(tab.findViewById(R.id.view_pager))).getLastLoadedUrl() != null);
        assertTrue(shadowOf(webView(tab.findViewById(R.id.view_pager))).getLastLoadedUrl().startsWith(page));
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    /** The recommend column shows a big and a small banner section from the server; tapping the small banner's page opens the web page it links to. */
    @Test
    public void bannerSectionOpensItsPage() throws Exception {
        AppSession.login(RuntimeEnvironment.getApplication());
        String img = AppSession.server.getUrl("img/banner.png"), page = AppSession.server.getUrl("pages/offer");
        AppSession.server.addDiscoverySection(RecommendConstant.MODE_BIG_BANNER, "活动", "新人礼|" + img + "|" + AppSession.server.getUrl("pages/gift"));
        AppSession.server.addDiscoverySection(RecommendConstant.MODE_SMALL_BANNER, "推荐", "流量包|" + img + "|" + page);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(new DiscoveryRecommendView(host));   // as DiscoveryManager.createLocalView builds the recommend column
        RecyclerView rows = host.findViewById(R.id.rv);
        MembershipJobsTest.await(() -> rows.getChildCount() == 2);
        ViewPager small = rows.getChildAt(1).findViewById(R.id.viewpager);
        Phone.tap(small.getChildAt(0));
        WebEntry.EntryBuilder opened = shadowOf(host).getNextStartedActivity().getParcelableExtra("key_h5_entry");
        assertEquals(page, opened.getUrl());
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }
}
