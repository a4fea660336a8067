package com.evledex.scanlib.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evledex.scanlib.R;
import com.evledex.scanlib.core.ScanController;
import com.evledex.scanlib.core.ServerConfig;
import com.evledex.scanlib.data.bean.ContactInfo;
import com.evledex.scanlib.data.bean.ScanGatewayLoginParam;
import com.evledex.scanlib.data.bean.ScanLoginParam;
import com.evledex.scanlib.interfaces.callback.GetScanParamCallback;
import com.evledex.scanlib.interfaces.listener.ScanProcessListener;
import com.evledex.scanlib.module.vcard.ShowAndEditVCardActivity;
import com.evledex.scanlib.zxing.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host opens the scanner; a scanned code goes to the host first, then to the scan server. */
@RunWith(RobolectricTestRunner.class)
public class ScanManagerTest {
    private final List<String> events = new ArrayList<>();

    @Test
    public void scanResultIsOfferedToTheHostFirst() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScanManager.getInstance(activity).openScan(activity, new GetScanParamCallback() {
            @Override
            public ScanGatewayLoginParam getScanGatewayLoginParam() {
                return ScanGatewayLoginParam.obtain("id", "key", "13800001111");
            }

            @Override
            public ScanLoginParam getScanLoginParam() {
                return ScanLoginParam.obtain(null, "13800001111");
            }

            @Override
            public boolean getAppLoginState() {
                return true;
            }
        }, new ScanProcessListener() {
            @Override
            public boolean onInterceptScanResult(String codeContent, Context context) {
                return codeContent.startsWith("mcs_");
            }

            @Override
            public void onScanError(String errorMsg) {
            }

            @Override
            public void onJumpLoginActivity() {
            }
        });
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(CaptureActivity.class, started).setup();

        ScanController controller = new ScanController(activity, new Recorder());
        controller.startScanThread(new Result("mcs_app1", null, null, BarcodeFormat.QR_CODE));
        await(1);
        assertEquals("interrupted", events.get(0));

        // Plain text goes to the scan server for analysis; with the server unreachable the user
        // gets the network error text.
        ServerConfig.getInstance(activity).setServerUrl("http://127.0.0.1:1");
        controller.startScanThread(new Result("hello", null, null, BarcodeFormat.QR_CODE));
        await(2);
        assertEquals("message:" + activity.getString(R.string.sc_network_error), events.get(1));
    }

    /** The business card screen (a library screen: a host opens it with the card) shows the card's fields. */
    @Test
    public void businessCardScreenShowsTheCardItIsGiven() {
        ContactInfo card = new ContactInfo();
        card.setName("Zhang San");
        card.setPhone("13800001111");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShowAndEditVCardActivity.class).putExtra("ContactInfo", card);
        Activity screen = Robolectric.buildActivity(ShowAndEditVCardActivity.class, open).setup().get();
        StringBuilder shown = new StringBuilder();
        collect(screen.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.toString().contains("|Zhang San|"));
        assertTrue(shown.toString(), shown.toString().contains("|13800001111|"));
    }

    private static void collect(View v, StringBuilder out) {
        if (v instanceof TextView) {
            out.append('|').append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 200 && events.size() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(events.size() >= count ? events : null);
    }

    private class Recorder implements ScanController.UiCallback {
        @Override public void onResultMessage(String message) { events.add("message:" + message); }
        @Override public void onUrlResult(String type, String url) { events.add("url:" + url); }
        @Override public void onScanResultText(String content) { events.add("text:" + content); }
        @Override public void onScanStart() { events.add("start"); }
        @Override public void onScanEnd() { events.add("end"); }
        @Override public void onScanInterrupted() { events.add("interrupted"); }
    }
}
