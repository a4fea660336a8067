package com.chinamobile.mcloud.client.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.chinamobile.fakit.common.cache.BatchOprTaskCache;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The batch-task progress list; closing it drops the tasks that are over and keeps the running one. */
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

    private static int indexOf(CommonAdapter<BatchOprTaskCache.BatchOprTaskBean> adapter, String taskID) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (taskID.equals(adapter.getDatas().get(i).getTaskID())) {
                return i;
            }
        }
        throw new AssertionError("no row for " + taskID);
    }

    private RecyclerView openList(BatchOprTaskCache.BatchOprTaskBean... beans) {
        BatchOprTaskCache cache = BatchOprTaskCache.getInstance(app);
        cache.clearTaskBean();
        for (BatchOprTaskCache.BatchOprTaskBean bean : beans) {
            cache.setTaskBean(bean.getTaskID(), bean);
        }
        BatchOprTaskListDialog dialog = Robolectric.buildActivity(BatchOprTaskListDialog.class).setup().get();
        return dialog.findViewById(R.id.rv_batch_opr_task);
    }

    @SuppressWarnings("unchecked")
    private static CommonAdapter<BatchOprTaskCache.BatchOprTaskBean> adapterOf(RecyclerView rv) {
        return (CommonAdapter<BatchOprTaskCache.BatchOprTaskBean>) rv.getAdapter();
    }

    @Test
    public void rowReusedFromStoppedTaskShowsCancelForRunningTask() {
        RecyclerView rv = openList(
                new BatchOprTaskCache.BatchOprTaskBean().setTaskID("S").setTitle("复制到个人云").setTaskStatus(3).setProgress(30),
                new BatchOprTaskCache.BatchOprTaskBean().setTaskID("R").setTitle("复制到家庭云").setTaskStatus(1).setProgress(40),
                new BatchOprTaskCache.BatchOprTaskBean().setTaskID("D").setTitle("复制到个人云").setTaskStatus(2).setProgress(100).setResultCode(0).setTaskResultCode(1));
        CommonAdapter<BatchOprTaskCache.BatchOprTaskBean> adapter = adapterOf(rv);
        CommonHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, indexOf(adapter, "S"));
        adapter.bindViewHolder(holder, indexOf(adapter, "R"));
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.bt_submit).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tv_progress).getVisibility());
        // The row is then reused for a finished task: its button must no longer cancel the running one.
        adapter.bindViewHolder(holder, indexOf(adapter, "D"));
        assertFalse(holder.itemView.findViewById(R.id.bt_submit).hasOnClickListeners());
    }

    @Test
    public void finishedTaskShowsWhereItWasSaved() {
        RecyclerView rv = openList(
                new BatchOprTaskCache.BatchOprTaskBean().setTaskID("D").setTitle("复制到个人云").setTaskStatus(2).setProgress(100).setResultCode(0).setTaskResultCode(1));
        CommonAdapter<BatchOprTaskCache.BatchOprTaskBean> adapter = adapterOf(rv);
        CommonHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        TextView location = holder.itemView.findViewById(R.id.tv_location);
        assertEquals(View.VISIBLE, location.getVisibility());
        assertEquals("转存至：手机", location.getText().toString());
    }
}
