package com.chinamobile.mcloud.client.logic.share;

import static com.chinamobile.mcloud.client.logic.fileManager.FileManagerJobsTest.call;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

import cloudstub.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The share logic's sent shares against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareLogicJobsTest {

    /** Cancelling one of my sent shares drops that link on the server and keeps the other. */
    @Test
    public void sentShareCancelled() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppSession.login(context);
        String keep = AppSession.server.addLink(AppSession.PHONE, AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "a.txt", "a".getBytes()), null);
        String drop = AppSession.server.addLink(AppSession.PHONE, AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "b.txt", "b".getBytes()), null);
        CloudFileInfoModel shared = new CloudFileInfoModel();   // a row of the sent tab: its file ID is the link's
        shared.setFileID(drop);

        IShareLogic logic = (IShareLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(IShareLogic.class);
        call(318767184, () -> logic.cancelShare(context, AppSession.PHONE, Collections.singletonList(shared)));
        assertEquals("[" + keep + "]", AppSession.server.links(AppSession.PHONE).toString());
    }
}
