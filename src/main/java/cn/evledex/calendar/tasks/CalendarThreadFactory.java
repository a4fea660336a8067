/*
 * Supplies threads for an executor, giving every thread the one name passed to the constructor, or
 * the platform's default name when none was given.
 */
package cn.evledex.calendar.tasks;

import java.util.concurrent.ThreadFactory;

public class CalendarThreadFactory implements ThreadFactory {

    private final String mThreadName;

    public CalendarThreadFactory() {
        this(null);
    }

    /**
     * 设置线程名
     *
     * @param threadName
     */
    public CalendarThreadFactory(String threadName) {
        mThreadName = threadName;
    }

    @Override
    public Thread newThread(Runnable r) {
        // A null name, as from the no-argument constructor, selects the unnamed Thread
        // constructor.
        if (mThreadName != null)
            return new Thread(r, mThreadName);
        else
            return new Thread(r);
    }

}
