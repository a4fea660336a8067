package com.chinamobile.mcloud.client.transfer;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;

import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.logic.basic.Base;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;
import com.chinamobile.mcloud.client.membership.MembershipJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cloudstub.CloudServer;

/** Job 25: the transfer list shows an upload, which reaches the cloud. */
@RunWith(RobolectricTestRunner.class)
public class TransferJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void uploadShowsInListAndReachesCloud() throws Exception {
        AppSession.login(app);
        byte[] data = "hello transfer".getBytes(StandardCharsets.UTF_8);
        File file = new File(app.getFilesDir(), "note.txt");
        Files.write(file.toPath(), data);
        Base base = new Base();   // as the local-file picker fills it (LocalPresenter.fileModel2Base)
        base.setId(file.getPath());
        base.setLocalPath(file.getPath());
        base.setName(file.getName());
        base.setSize(file.length());
        base.setParentCatalogId(CloudServer.ROOT_ID);
        base.setUploadFullPathName("个人云");
        TransferTaskManager.getInstance(app).addTaskLists(new ArrayList<>(Collections.singletonList(base)), 2);

        TransferCloudActivity activity = Robolectric.buildActivity(TransferCloudActivity.class).setup().get();
        TransferBaseFragment uploads = activity.getCurrFragment(0);
        MembershipJobsTest.await(() -> {
            List<TransferTaskInfo> all = new ArrayList<>(uploads.getmTaskLists());
            all.addAll(uploads.getmFinishTaskList());
            return all.stream().anyMatch(t -> file.getPath().equals(t.getLocalPath()));
        });
        MembershipJobsTest.await(() -> AppSession.server.files(AppSession.PHONE, CloudServer.ROOT_ID).containsKey("note.txt"));
        assertArrayEquals(data, AppSession.server.files(AppSession.PHONE, CloudServer.ROOT_ID).get("note.txt"));
    }
}
