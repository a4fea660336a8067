/*
 * Background task base whose final run() drops the current thread to background priority before
 * calling runImpl(); subclasses can poll isInterrupted() to stop early.
 */
package cn.evledex.calendar.tasks;

import android.os.Process;

/**
 * 后台任务
 */
public abstract class CalendarRunnable implements Runnable
{

    public abstract void runImpl();

    /**
     * 是否已经中断
     *
     * @return
     */
    protected boolean isInterrupted()
    {
        return Thread.currentThread().isInterrupted();
    }

    @Override
    public final void run()
    {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        runImpl();
    }

}
