package com.chinamobile.mcloud.client.testing.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.Constant;
import com.huawei.mcs.EnvManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Switch the server environment of a test build. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    @Test
    public void pickCloudServerIsAppliedAndKept() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ServerManager.class).putExtra("intent_key_server_type", 0);
        ServerManager screen = Robolectric.buildActivity(ServerManager.class, i).setup().get();
        RecyclerView list = screen.findViewById(R.id.server_selector_server_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        Phone.tap(list.findViewHolderForAdapterPosition(Constant.mCloudServer.Beta.ordinal()).itemView);

        assertEquals(Constant.mCloudServer.Beta, EnvManager.mcloudCurrentEnv);
        assertEquals(EnvManager.AAS_URL_HTTPS + "/", McsConfig.get("addr_aas_https"));
        assertEquals("Beta", screen.getSharedPreferences("server", Context.MODE_PRIVATE).getString("mcloud_server", null));
        // the next start of the screen reads the choice back
        ServerManagerUtil.initMcloudServer();
        assertTrue(ServerManager.getMCloudServer() == Constant.mCloudServer.Beta);
    }
}
