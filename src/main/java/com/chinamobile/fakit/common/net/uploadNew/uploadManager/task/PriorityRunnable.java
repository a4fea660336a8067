package com.chinamobile.fakit.common.net.uploadNew.uploadManager.task;

/**
 * 带优先级的任务：优先级高的先执行，同优先级按加入顺序
 */
public class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {

    private static long sequence;

    public final int priority;
    private final Runnable runnable;
    private final long serial;

    public PriorityRunnable(int priority, Runnable runnable) {
        this.priority = priority;
        this.runnable = runnable;
        synchronized (PriorityRunnable.class) {
            serial = sequence++;
        }
    }

    @Override
    public void run() {
        runnable.run();
    }

    @Override
    public int compareTo(PriorityRunnable other) {
        if (priority != other.priority) {
            return other.priority - priority;
        }
        return Long.compare(serial, other.serial);
    }
}
