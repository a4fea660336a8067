package com.taobao.android.dispatchqueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DispatchUtilTest {

    @Test
    public void serialQueueRunsTasksInOrderAndNamesItselfCurrent() throws Exception {
        final Queue queue = DispatchUtil.createQueue("test", 1);
        final List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
        Group group = DispatchUtil.createGroup();
        for (int i = 0; i < 5; i++) {
            final int n = i;
            group.async(new Runnable() {
                @Override
                public void run() {
                    order.add(n);
                }
            }, queue);
        }
        group.await();
        assertEquals(java.util.Arrays.asList(0, 1, 2, 3, 4), order);
        assertSame(queue, queue.sync(new Callable<Queue>() {
            @Override
            public Queue call() {
                return DispatchUtil.getCurrentQueue();
            }
        }));
        // A failing task gives null instead of an ExecutionException.
        assertNull(queue.sync(new Callable<Object>() {
            @Override
            public Object call() {
                throw new IllegalStateException();
            }
        }));
        queue.destroy(1, TimeUnit.SECONDS);
        assertEquals(QueueState.DESTROYED, queue.getState());
    }

    @Test
    public void delayedTaskRunsOnItsQueueAndMainQueueIsRecognised() throws Exception {
        Queue global = DispatchUtil.getGlobalQueue(GlobalQueuePriority.HIGH);
        assertEquals(global, DispatchUtil.getGlobalQueue(GlobalQueuePriority.HIGH));
        assertFalse(global.equals(DispatchUtil.getGlobalQueue(GlobalQueuePriority.BACK_GROUND)));
        assertEquals("done", global.async(new Callable<String>() {
            @Override
            public String call() {
                return "done";
            }
        }, 50, TimeUnit.MILLISECONDS).get(5, TimeUnit.SECONDS));
        // The test thread is the main looper's thread.
        assertTrue(DispatchUtil.isMainQueue());
        assertSame(DispatchUtil.getMainQueue(), DispatchUtil.getDefaultQueue());
    }
}
