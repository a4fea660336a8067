/*
 * Static entry points for creating groups, once-blocks and queues, and for finding the queue the
 * calling thread belongs to. The lookup first uses the queue recorded by a running AbstractQueue
 * task, then the thread's Looper: the main Looper maps to the main queue, and any other Looper
 * maps to a new LooperQueue wrapper.
 */
package com.taobao.android.dispatchqueue;

import android.os.Looper;

import com.taobao.android.dispatchqueue.group.DefaultGroup;
import com.taobao.android.dispatchqueue.once.DefaultOnce;
import com.taobao.android.dispatchqueue.queue.CustomQueue;
import com.taobao.android.dispatchqueue.queue.GlobalQueue;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;
import com.taobao.android.dispatchqueue.queue.LooperQueue;
import com.taobao.android.dispatchqueue.queue.MainQueue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DispatchUtil {

    /**
     * 创建一个管理队列的任务组
     *
     * @return 队列的任务组
     */
    public @NotNull static Group createGroup() {
        return new DefaultGroup();
    }

    /**
     * 创建一个仅执行一次的代码块管理器
     *
     * @return 仅执行一次的代码块管理器
     */
    public @NotNull static Once createOnce() {
        return new DefaultOnce();
    }

    /**
     * 创建一个队列
     *
     * @param name 队列的名字
     * @param type 队列的类型 {@link QueueType#CONCURRENT}或者{@link QueueType#SERIAL}
     * @return 队列
     */
    public @NotNull static Queue createQueue(@NotNull String name, @NotNull QueueType type) {
        return new CustomQueue(name, type);
    }

    /**
     * 获取当前所在的队列
     *
     * @return 当前队列,如果为主线程默认返回主线程队列,如果为带Looper的子线程则返回该Looper的队列,否则返回null
     */
    public @Nullable static Queue getCurrentQueue() {
        Queue q = AbstractQueue.THREAD_QUEUE.get();
        if (q == null) {
            // Any exception during the Looper lookup is swallowed, and null is then returned.
            try {
                if (Looper.myLooper() != null) {
                    if (Looper.myLooper().equals(Looper.getMainLooper())) {
                        q = getMainQueue();
                    } else {
                        // A fresh LooperQueue is built on every call, so two lookups on the same
                        // thread give distinct objects.
                        q = createQueue(Looper.myLooper());
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return q;
    }

    /**
     * 返回默认队列
     */
    public @NotNull static Queue getDefaultQueue() {
        Queue queue = getCurrentQueue();
        // Threads that neither run a queue task nor have a Looper fall back to the main queue.
        return queue == null ? getMainQueue() : queue;
    }

    /**
     * 获取系统全局队列
     *
     * @return 队列
     */
    public @NotNull static Queue getGlobalQueue(@NotNull GlobalQueuePriority priority) {
        // Returns a new object on each call. GlobalQueue compares equal by priority, so all
        // instances of one priority feed the same processor lane and count as the same queue.
        return new GlobalQueue(priority);
    }

    /**
     * 获取主队列
     *
     * @return 主队列
     */
    public @NotNull static Queue getMainQueue() {
        return MainQueue.getMainQueue();
    }

    /**
     * True for the main queue itself or for a LooperQueue over the main Looper. False when the
     * thread has no known queue or runs a task of any other queue.
     */
    public static boolean isMainQueue() {
        final Queue queue = DispatchUtil.getCurrentQueue();
        if (queue == null) {
            return false;
        }
        if (DispatchUtil.getMainQueue().equals(queue)) {
            return true;
        }
        if (queue instanceof LooperQueue) {
            final LooperQueue looperQueue = (LooperQueue) queue;
            return Looper.getMainLooper().equals(looperQueue.getHandler().getLooper());
        }
        return false;
    }

    /**
     * 创建一个并行队列
     *
     * @param name        队列名
     * @param threadCount 线程数 ，若设置为 1 ，则返回串行队列 ， 否则返回并行队列
     * @return 队列
     */
    public @NotNull static Queue createQueue(@NotNull String name, int threadCount) {
        // A threadCount of 1 or less gives a serial queue with one thread; a larger count gives a
        // concurrent queue with a fixed pool of that many threads.
        return new CustomQueue(name, threadCount);
    }

    /**
     * 可以以一个线程创建队列
     *
     * @param looper 线程消息轮询器
     * @return 队列
     */
    public @NotNull static Queue createQueue(@NotNull Looper looper) {
        return new LooperQueue(looper);
    }

}
