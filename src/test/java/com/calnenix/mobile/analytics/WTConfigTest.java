package com.calnenix.mobile.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WTConfigTest {

    private static WTConfig configWith(String url) {
        WTConfig config = new WTConfig(RuntimeEnvironment.getApplication());
        config.setConfig("wt_dc_dcsid", "dcs1", false);
        config.setConfig("wt_dc_url", url, false);
        return config;
    }

    @Test
    public void collectionUrlFollowsTheApiVersionOfItsBase() {
        WTConfig v2 = configWith("https://dc.test/v2/");
        assertEquals(2, v2.getDcApiVersion());
        assertEquals("https://dc.test/v2/dcs1", v2.getCollectionUrl().toString());

        WTConfig v1 = configWith("https://dc.test/");
        assertEquals(1, v1.getDcApiVersion());
        assertEquals("https://dc.test/dcs1/event.svc", v1.getCollectionUrl().toString());

        WTConfig v3 = configWith("https://dc.test/ots/api/rest-x/");
        assertEquals(3, v3.getDcApiVersion());
        assertEquals("https://dc.test/ots/api/rest-x/", v3.getCollectionUrl().toString());

        // An invalid value is refused and the setting keeps its value.
        assertFalse(v3.setConfig("wt_dc_send_interval_millis", "soon", false));
    }

    @Test
    public void multiSourceUrlsFollowTheirSetting() {
        WTConfig config = configWith("https://dc.test/");
        config.setConfig("wt_dc_url_multi", "https://a.test", false);
        assertEquals("https://a.test/event.svc", config.getCollectionMultiUrls()[0].toString());
        config.setConfig("wt_dc_url_multi", "https://b.test", false);
        assertEquals("https://b.test/event.svc", config.getCollectionMultiUrls()[0].toString());
        config.setConfig("wt_dc_url_multi", "", false);
    }
}
