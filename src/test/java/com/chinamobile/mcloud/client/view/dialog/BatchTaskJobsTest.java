package com.chinamobile.mcloud.client.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;

import com.chinamobile.fakit.common.cache.BatchOprTaskCache;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 31: the batch-task progress list; closing it drops the tasks that are over and keeps the running one. */
@RunWith(RobolectricTestRunner.class)
public class BatchTaskJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listShowsTasksAndCloseKeepsRunningOne() {
        BatchOprTaskCache cache = BatchOprTaskCache.getInstance(app);
        cache.clearTaskBean();
        cache.setTaskBean("T1", new BatchOprTaskCache.BatchOprTaskBean().setTaskID("T1").setTitle("复制到个人云").setTaskStatus(1).setProgress(40));
        cache.setTaskBean("T2", new BatchOprTaskCache.BatchOprTaskBean().setTaskID("T2").setTitle("复制到家庭云").setTaskStatus(2).setProgress(100).setResultCode(0).setTaskResultCode(1));
        BatchOprTaskListDialog dialog = Robolectric.buildActivity(BatchOprTaskListDialog.class).setup().get();
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.rv_batch_opr_task)).getAdapter().getItemCount());
        Phone.tap(dialog.findViewById(R.id.iv_close));
        assertEquals(1, cache.getAllTaskBeanList().size());
        assertEquals("T1", cache.getAllTaskBeanList().get(0).getTaskID());
        assertTrue(dialog.isFinishing());
    }
}
