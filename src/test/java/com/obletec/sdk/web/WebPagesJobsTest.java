package com.obletec.sdk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.readersdkdemo.MiGuReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's web pages: a page opens its address, and what it asks the app through the JS bridge is answered. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesJobsTest {

    @Test
    public void pageLoadsItsAddressAndTheBridgeAnswersItsFetch() {
        MiGuReader.init(RuntimeEnvironment.getApplication());
        String address = "http://wap.reader.example/rbc/p/detail.html?bid=1";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommonWebPage.class).putExtra("URL", address);
        Activity page = Robolectric.buildActivity(CommonWebPage.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        WebView web = find(page.getWindow().getDecorView());
        assertNotNull(web);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(address));

        String fetch = "obletec://fetch/getClientValue?param=" + Uri.encode("{\"key\":\"channelCode\"}")
                + "&retMethod=onChannel";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, fetch));
        assertEquals("onChannel('D0022279')", shadowOf(web).getLastEvaluatedJavascript());
    }

    /** A link whose query holds "sms:" is a page like any other: the web view loads it, no SMS app opens. */
    @Test
    public void linkWithSmsInItsQueryLoadsAsAPage() {
        MiGuReader.init(RuntimeEnvironment.getApplication());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommonWebPage.class)
                .putExtra("URL", "http://wap.reader.example/rbc/p/detail.html?bid=1");
        Activity page = Robolectric.buildActivity(CommonWebPage.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = find(page.getWindow().getDecorView());

        String link = "http://wap.reader.example/rbc/p/share.html?bid=1&to=sms:10086";
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
