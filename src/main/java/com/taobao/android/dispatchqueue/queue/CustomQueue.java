/*
 * Queue backed by its own ExecutorService, whose threads come from QueueThreadFactory under the
 * queue's name. Submissions arrive already wrapped by AbstractQueue, which applies priority to the
 * worker thread before each task.
 */
package com.taobao.android.dispatchqueue.queue;

import com.taobao.android.dispatchqueue.AbstractQueue;
import com.taobao.android.dispatchqueue.QueueState;
import com.taobao.android.dispatchqueue.QueueType;
import com.taobao.android.dispatchqueue.util.QueueThreadFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class CustomQueue extends AbstractQueue {

    private final ExecutorService threadPoolExecutor;

    private final String name;

    /**
     * 10 is within the range AbstractQueue applies; a change affects tasks that start afterwards.
     */
    protected int priority = 10;

    @Override
    protected <T> Future<T> asyncRun(@NotNull Callable<T> block) {
        return threadPoolExecutor.submit(block);
    }

    @Override
    public void destroy(long timeout, @NotNull TimeUnit timeUnit) {
        queueState.set(QueueState.DESTROYED);
        // shutdown lets already submitted tasks finish but makes the executor reject new ones. The
        // wait happens only for a positive timeout, and an interrupt ends it silently.
        threadPoolExecutor.shutdown();
        if (timeout > 0) {
            try {
                threadPoolExecutor.awaitTermination(timeout, timeUnit);
            } catch (InterruptedException ignored) {
            }
        }
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }


    public CustomQueue(@NotNull String name, @NotNull QueueType type) {
        super(type);
        this.name = name;
        // SERIAL gets a single thread, so tasks run one after another in order; any other type
        // gets an unbounded cached pool.
        if (QueueType.SERIAL.equals(type)) {
            //串行
            threadPoolExecutor = Executors.newSingleThreadExecutor(
                    new QueueThreadFactory(this.name));
        } else {
            //并行
            threadPoolExecutor = Executors.newCachedThreadPool(
                    new QueueThreadFactory(this.name));
        }
    }

    /**
     * @param name 队列名
     * @param nums 线程数,若设置为  1 ，则返回串行队列 ， 否则返回并行队列
     */
    public CustomQueue(@NotNull String name, int nums) {
        // For example, nums 0 gives a SERIAL queue and is raised to one thread; nums 4 gives a
        // CONCURRENT queue with four fixed threads.
        super(nums <= 1 ? QueueType.SERIAL : QueueType.CONCURRENT);
        if (nums < 1) {
            nums = 1;
        }
        this.name = name;
        threadPoolExecutor = Executors.newFixedThreadPool(nums, new QueueThreadFactory(this.name));
    }

}
