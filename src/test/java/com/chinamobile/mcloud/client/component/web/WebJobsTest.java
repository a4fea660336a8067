package com.chinamobile.mcloud.client.component.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.auth.ui.JsInterface;
import com.chinamobile.mcloud.client.groupshare.GroupShareEntranceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-app web page, its JS bridge and the app's own scheme links opened from it. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void webPageRoutesSchemeLinkAndClosesFromJs() {
        Intent intent = WebEntry.newBuilder().url("http://127.0.0.1:9/page").title("活动").build().createWebIntent(app);
        H5WebViewMainActivity activity = Robolectric.buildActivity(H5WebViewMainActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.wv_h5_web_view_main_activity_web_view);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mcloud://sharegroups"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupShareEntranceActivity.class.getName(), next.getComponent().getClassName());
        ((JsInterface) shadowOf(web).getJavascriptInterface("jsInterface")).closePage();
        assertTrue(activity.isFinishing());
    }
}
