package com.chinamobile.mcloud.client.ui.subscribtion;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.subscription.ISubscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** Job 32: following a public account (the subscribe button of the account lists) is recorded by the server. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionJobsTest {

    @Test
    public void followPublicAccount() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        ISubscribe logic = (ISubscribe) LogicBuilder.getInstance(app).getLogicByInterfaceClass(ISubscribe.class);
        logic.setAccount(AppSession.PHONE);   // as the account screens do
        logic.subscribe("travel_daily");
        for (int i = 0; i < 500 && AppSession.server.pubAccounts(AppSession.PHONE).isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Collections.singleton("travel_daily"), AppSession.server.pubAccounts(AppSession.PHONE));
    }
}
