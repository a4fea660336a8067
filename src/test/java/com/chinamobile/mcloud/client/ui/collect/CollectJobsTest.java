package com.chinamobile.mcloud.client.ui.collect;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.ose.icollection.AddCollectionListResult;

import cloudstub.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

/** The favourites list against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CollectJobsTest {

    /** A file collected from a bottom bar shows in the favourites screen. */
    @Test
    public void collectedFileListed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppSession.login(context);
        CloudFileInfoModel file = new CloudFileInfoModel();
        file.setFileID(AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "note.txt", "hi".getBytes()));
        file.setName("note.txt");
        String[] code = new String[1];
        new CollectMCloudModel().addCollection(Collections.singletonList(file), new ApiCallback<AddCollectionListResult>() {
            @Override
            public void success(Call<AddCollectionListResult> call, AddCollectionListResult rsp) {
                code[0] = rsp.getResultCode();
            }

            @Override
            public void fail(Call<AddCollectionListResult> call, McloudError error, Throwable t) {
                code[0] = "fail " + error;
            }
        });
        for (long end = System.currentTimeMillis() + 10000; code[0] == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals("0", code[0]);

        CollectListActivity screen = Robolectric.buildActivity(CollectListActivity.class).setup().get();
        List<String> names = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 10000; names.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            for (CloudFileInfoModel m : screen.mAdapter.getDatas()) {
                names.add(m.getName());
            }
        }
        assertEquals("[note.txt]", names.toString());
    }
}
