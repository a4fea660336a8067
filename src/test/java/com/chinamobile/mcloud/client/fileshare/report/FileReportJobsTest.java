package com.chinamobile.mcloud.client.fileshare.report;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.RadioGroup;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.membership.MembershipJobsTest;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.ReportAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudServer;

/** Reporting a file a friend shared, from the report screen its menu opens. */
@RunWith(RobolectricTestRunner.class)
public class FileReportJobsTest {
    /** A cause chosen, submit sends the report and the screen says it is done. */
    @Test
    public void fileReportedForTheChosenCause() throws Exception {
        AppSession.login(RuntimeEnvironment.getApplication());
        AppSession.server.addUser("13900000001", "friend1");
        CloudFileInfoModel file = new CloudFileInfoModel();
        file.setFileID(AppSession.server.addFile("13900000001", CloudServer.ROOT_ID, "x.mp4", new byte[] {1}));
        file.setName("x.mp4");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        new ReportAction(list, file, "13900000001").handle();   // the file menu's "report"
        FileReportActivity report = Robolectric.buildActivity(FileReportActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        Phone.tap(((RadioGroup) report.findViewById(R.id.rg_report_cause)).getChildAt(0));
        Phone.tap(report.findViewById(R.id.btn_submit));
        MembershipJobsTest.await(() -> report.findViewById(R.id.btn_back).isShown());
    }
}
