package com.chinamobile.mcloud.client.albumpage.component.collectrange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.logic.fileManager.file.FileApi;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.CreatCatalogOutput;
import com.chinamobile.mcloud.mcsapi.ose.iingested.GetIngestedInfoRsp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import cloudstub.CloudServer;

/** The album's collect range, set on its screen, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CollectRangeJobsTest {

    /** All drive folders chosen and saved; the server then feeds the album from them. */
    @Test
    public void foldersChosenForTheAlbum() throws Exception {
        AppSession.login(RuntimeEnvironment.getApplication());
        final AtomicReference<Object> made = new AtomicReference<>();
        FileApi.createCatalog(AppSession.PHONE, CloudServer.ROOT_ID, "相机", 0, 0, CloudServer.ROOT_ID, new McloudCallback<CreatCatalogOutput>() {
            public void success(CreatCatalogOutput out) {
                made.set(out);
            }

            public void failure(McloudError error, Throwable e) {
            }
        });
        until(new Callable<Boolean>() {
            public Boolean call() {
                return made.get() != null;
            }
        });
        final SetCollectRangeActivity a = Robolectric.buildActivity(SetCollectRangeActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.container);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals("全选", ((TextView) a.findViewById(R.id.select_tv)).getText().toString());   // none chosen yet
        Phone.tap(a.findViewById(R.id.btn_title_select_all));
        Phone.tap(a.findViewById(R.id.tv_save));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
        final AtomicReference<GetIngestedInfoRsp> range = new AtomicReference<>();
        FileApi.getIngestedInfo(AppSession.PHONE, CloudServer.ROOT_ID, 1, 200, 0, 0, CloudServer.ROOT_ID, new McloudCallback<GetIngestedInfoRsp>() {
            public void success(GetIngestedInfoRsp out) {
                range.set(out);
            }

            public void failure(McloudError error, Throwable e) {
            }
        });
        until(new Callable<Boolean>() {
            public Boolean call() {
                return range.get() != null;
            }
        });
        assertEquals("相机", range.get().getIngestedInfoRes.ingestedCatList.list.get(0).catalogName);
        assertEquals(1, range.get().getIngestedInfoRes.ingestedCatList.list.get(0).isIngested);
    }

    static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
