package com.chinamobile.mcloud.client.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.mcsapi.MCloudApis;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import cloudstub.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The paid PDF tools against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PdfJobsTest {

    /** With no trial left and nothing bought, PDF to Word opens the payment page instead of converting. */
    @Test
    public void pdfToWordUnpaidGoesToPayment() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AppSession.login(screen);
        McsConfig.setString("csbo_Url", AppSession.server.getUrl());
        MCloudApis.removeAllApi();
        CloudFileInfoModel pdf = new CloudFileInfoModel();
        pdf.setFileID(AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "plan.pdf", "%PDF-1.4".getBytes()));
        pdf.setName("plan.pdf");
        pdf.setParentCatalogID("00019700101000000001");

        SharePdfToolBottomDialog tools = new SharePdfToolBottomDialog(screen, pdf);
        tools.show();
        TextView left = tools.findViewById(R.id.tv_experience_count);
        for (long end = System.currentTimeMillis() + 10000; left.getText().toString().contains("加载中") && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals("剩余体验次数:0次", left.getText().toString());
        Phone.tap(tools.findViewById(R.id.turn_to_word_ll));
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        Intent next = null;
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(screen).getNextStartedActivity();
        }
        assertTrue(String.valueOf(next), next.getExtras().toString().contains("pullUnionCash"));
        assertEquals("[plan.pdf]", AppSession.server.files(AppSession.PHONE, null).keySet().toString());
    }
}
