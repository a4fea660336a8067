package com.chinamobile.mcloud.client.ui.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Application;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Job 39: the improvement plan page uploads the diagnostic logs as a feedback to the server. */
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
}
