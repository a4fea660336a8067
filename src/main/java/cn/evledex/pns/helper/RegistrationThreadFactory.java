/*
 * Names pool threads "Registration AsyncTask #1", "#2" and so on, and asks for a 128 KB stack and
 * a priority one below normal.
 */
package cn.evledex.pns.helper;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class RegistrationThreadFactory implements ThreadFactory {

    private static final long STACK_SIZE = 128 * 1024;

    private final AtomicInteger threadCount = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable target) {
        // The counter is shared by every thread this factory creates, so numbering continues
        // across pool threads and never repeats.
        Thread thread = new Thread(null, target, "Registration AsyncTask #" + threadCount.getAndIncrement(), STACK_SIZE);
        thread.setPriority(Thread.NORM_PRIORITY - 1);
        return thread;
    }
}
