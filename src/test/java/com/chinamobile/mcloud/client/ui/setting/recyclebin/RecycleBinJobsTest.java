package com.chinamobile.mcloud.client.ui.setting.recyclebin;

import static com.chinamobile.mcloud.client.logic.fileManager.FileManagerJobsTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;

import cloudstub.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The recycle bin screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecycleBinJobsTest {

    /** A deleted file shows in the bin; chosen and restored, it is back in the drive. */
    @Test
    public void deletedFileRestored() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppSession.login(context);
        String id = AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "a.txt", "abc".getBytes());
        IFileManagerLogic logic = (IFileManagerLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(IFileManagerLogic.class);
        call(536870933, () -> logic.deleteNDFile(context, new String[0], new String[] {id}, "00019700101000000001", AppSession.PHONE, false, null));
        assertTrue(AppSession.server.files(AppSession.PHONE, null).isEmpty());

        RecycleBinActivity screen = Robolectric.buildActivity(RecycleBinActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_container);
        for (long end = System.currentTimeMillis() + 10000; rows(list) == 0 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, rows(list));
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Phone.tap(screen.findViewById(R.id.recovery));
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bn_left));
        for (long end = System.currentTimeMillis() + 10000; AppSession.server.files(AppSession.PHONE, null).isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[a.txt]", AppSession.server.files(AppSession.PHONE, null).keySet().toString());
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
