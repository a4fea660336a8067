package com.chinamobile.mcloud.client.ui.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Application;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

/** The improvement plan page uploads the diagnostic logs as a feedback to the server. */
@RunWith(RobolectricTestRunner.class)
public class LogJobsTest {

    @Test
    public void uploadLogsFromImprovePlan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HelpImprovePlanActivity screen = Robolectric.buildActivity(HelpImprovePlanActivity.class).setup().get();
        Phone.tap(screen.findViewById(R.id.btn_upload));
        TextView state = screen.findViewById(R.id.tv_state);
        for (int i = 0; i < 500 && "日志上传中...".contentEquals(state.getText()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("日志上传完成", state.getText().toString());
        assertNotNull(AppSession.server.feedbackAttachment(AppSession.PHONE));   // the zipped logs came with the form
    }

    /** The attachment goes up but the feedback form's connection drops: the page says the upload failed. */
    @Test
    public void droppedFeedbackFormShowsFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the market server: the attachment's upload address from the stand-in; the form's connection drops
        HttpServer market = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        market.createContext("/", ex -> {
            if (ex.getRequestURI().getPath().endsWith("/feedback.action")) {
                ex.close();
                return;
            }
            HttpURLConnection c = (HttpURLConnection) new URL(AppSession.server.getUrl(ex.getRequestURI().toString().substring(1))).openConnection();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length > 0) {
                c.setDoOutput(true);
                c.getOutputStream().write(body);
            }
            byte[] out = c.getInputStream().readAllBytes();
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        market.start();
        try {
            McsConfig.setString(McsConfig.INFO_MARKET_URL, "http://127.0.0.1:" + market.getAddress().getPort());
            HelpImprovePlanActivity screen = Robolectric.buildActivity(HelpImprovePlanActivity.class).setup().get();
            Phone.tap(screen.findViewById(R.id.btn_upload));
            TextView state = screen.findViewById(R.id.tv_state);
            for (int i = 0; i < 500 && "日志上传中...".contentEquals(state.getText()); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("日志上传失败", state.getText().toString());
        } finally {
            market.stop(0);
        }
    }
}
