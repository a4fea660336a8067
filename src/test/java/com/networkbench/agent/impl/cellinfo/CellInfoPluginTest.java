package com.networkbench.agent.impl.cellinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.networkbench.agent.impl.data.config.DataConfig;
import com.networkbench.agent.impl.plugin.config.PushConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CellInfoPluginTest {

    private static CellInfo lte(int pci, boolean registered) {
        return CellInfoLteBuilder.newBuilder().setRegistered(registered)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setCi(1234).setPci(pci).setTac(7).setEarfcn(100).build())
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-90).setRsrq(-10).build())
                .build();
    }

    @Test
    public void pluginReportsTheConfiguredNumberOfLteCells() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkOperator("46000");
        shadowOf(tm).setAllCellInfo(Arrays.asList(lte(21, true), lte(22, false)));
        CellInfoCollector.getInstance().init(app);

        CellInfoPlugin plugin = new CellInfoPlugin(new PushConfig(new JSONObject("{\"type\":[13],\"limit\":1}")), new DataConfig());
        plugin.collectCellInfos();

        JsonObject cell = JsonParser.parseString(plugin.asJsonObject().toString()).getAsJsonObject()
                .getAsJsonObject("result").getAsJsonArray("cellInfos").get(0).getAsJsonObject();
        assertEquals(1, JsonParser.parseString(plugin.asJsonObject().toString()).getAsJsonObject()
                .getAsJsonObject("result").getAsJsonArray("cellInfos").size());
        assertEquals(21, cell.get("pci").getAsInt());
        assertEquals(460, cell.get("mcc").getAsInt());
        assertEquals(0, cell.get("mnc").getAsInt());
        assertEquals(-90, cell.get("rsrp").getAsInt());

        // A type list without LTE (13) keeps no cell.
        CellInfoPlugin other = new CellInfoPlugin(new PushConfig(new JSONObject("{\"type\":[20]}")), new DataConfig());
        other.collectCellInfos();
        assertFalse(other.asJsonObject().toString().contains("pci"));
    }
}
