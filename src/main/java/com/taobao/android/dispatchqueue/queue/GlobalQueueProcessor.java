/*
 * Singleton dispatcher shared by all GlobalQueue instances. execute appends a task to one of four
 * per-priority queues and wakes one daemon schedule thread. That thread takes HIGH, then DEFAULT,
 * then LOW tasks and passes them to a pool of up to 40 threads, runs BACK_GROUND tasks one at a
 * time, and otherwise sleeps on a condition. The signaled flag, queueLock and condition together
 * keep a wake-up from being lost between polling and sleeping. After destroy the schedule thread
 * drains the queues before shutting the pool down.
 */
package com.taobao.android.dispatchqueue.queue;

import com.taobao.android.dispatchqueue.util.QueueThreadFactory;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.jetbrains.annotations.NotNull;

public class GlobalQueueProcessor implements Runnable {

    private final BlockingQueue<Runnable> highPriority;
    private final BlockingQueue<Runnable> defaultPriority;
    private final BlockingQueue<Runnable> lowPriority;
    private final BlockingQueue<Runnable> backgroundPriority;

    private final ExecutorService threadPoolExecutor;

    private final Thread scheduleThread;

    /**
     * True while one BACK_GROUND task is on the pool; cleared when that task ends so the next one
     * can start.
     */
    private final AtomicBoolean backgroundRunning = new AtomicBoolean(false);

    private static GlobalQueueProcessor ourInstance;

    private final Lock queueLock = new ReentrantLock();

    /**
     * Records that work arrived or a background task finished. blockingOrShutdown consumes it, so
     * a signal sent while the schedule thread was polling still keeps it from sleeping.
     */
    private final AtomicBoolean signaled = new AtomicBoolean(false);

    private final Condition condition;

    private AtomicBoolean shutdown = new AtomicBoolean(false);


    public static GlobalQueueProcessor getInstance() {
        synchronized (GlobalQueueProcessor.class) {
            if (ourInstance == null) {
                ourInstance = new GlobalQueueProcessor();
            }
        }
        return ourInstance;
    }

    private void runBackgroundThread(final Runnable runnable) {
        threadPoolExecutor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (runnable != null) {
                                runnable.run();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Cleared before signalling so the woken schedule thread can start the
                            // next background task.
                            backgroundRunning.set(false);
                            try {
                                queueLock.lock();
                                signaled.set(true);
                                condition.signal();
                            } finally {
                                queueLock.unlock();
                            }
                        }
                    }
                }
        );
    }

    /**
     * When all 40 threads are busy, the SynchronousQueue refuses the hand-off, and this handler
     * blocks the schedule thread in put until a worker takes the task. An interrupt turns into
     * RejectedExecutionException, and after shutdown the task is dropped.
     */
    private static class GlobalQueueRejectedExecutionHandler implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            if (!threadPoolExecutor.isShutdown()) {
                try {
                    threadPoolExecutor.getQueue().put(runnable);
                } catch (InterruptedException e) {
                    throw new RejectedExecutionException();
                }
            }
        }
    }

    private GlobalQueueProcessor() {
        // Core size 1 and at most 40 threads; extra threads stay idle for 10 * 1000 microseconds,
        // which is 10 ms, before they end. The fair SynchronousQueue holds nothing, so each task
        // goes straight to a thread.
        threadPoolExecutor = new ThreadPoolExecutor(1,
                40,
                10 * 1000,
                TimeUnit.MICROSECONDS,
                new SynchronousQueue<Runnable>(true),
                new QueueThreadFactory("Global"),
                new GlobalQueueRejectedExecutionHandler());
        this.highPriority = new LinkedBlockingQueue<>();
        this.defaultPriority = new LinkedBlockingQueue<>();
        this.lowPriority = new LinkedBlockingQueue<>();
        this.backgroundPriority = new LinkedBlockingQueue<>();
        this.condition = this.queueLock.newCondition();
        this.scheduleThread = new Thread(this, "Dispatch_Queue_Global_Schedule_Thread");
        this.scheduleThread.setDaemon(true);
        this.scheduleThread.start();
    }

    /**
     * Called with queueLock held. A pending signal is consumed and returns false at once, so the
     * loop polls again. Otherwise, after destroy and with all four queues empty, it shuts the pool
     * down, waits for running tasks and returns true to end the loop. In all other cases it sleeps
     * up to 5 seconds and returns false.
     */
    private boolean blockingOrShutdown() throws InterruptedException {
        if (!signaled.compareAndSet(true, false)) {
            if (shutdown.get() &&
                    highPriority.isEmpty() &&
                    defaultPriority.isEmpty() &&
                    lowPriority.isEmpty() &&
                    backgroundPriority.isEmpty()) {
                threadPoolExecutor.shutdown();
                threadPoolExecutor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
                return true;
            }
            condition.await(5, TimeUnit.SECONDS);
        }
        return false;
    }

    public void destroy() {
        synchronized (GlobalQueueProcessor.class) {
            shutdown.set(true);
            try {
                queueLock.lock();
                condition.signal();
            } finally {
                queueLock.unlock();
            }
            // The next getInstance builds a new processor and schedule thread, while this one
            // finishes its queued tasks.
            ourInstance = null;
        }
    }

    public boolean execute(final Runnable runnable, @NotNull GlobalQueuePriority globalQueuePriority) {
        // After destroy, new tasks are refused and false is returned.
        if (runnable == null || shutdown.get()) {
            return false;
        }
        boolean success = false;
        switch (globalQueuePriority) {
            case HIGH: {
                success = this.highPriority.offer(runnable);
                break;
            }
            case DEFAULT: {
                success = this.defaultPriority.offer(runnable);
                break;
            }
            case LOW: {
                success = this.lowPriority.offer(runnable);
                break;
            }
            case BACK_GROUND: {
                success = this.backgroundPriority.offer(runnable);
                break;
            }
        }
        // signaled is set under the lock before the signal, so a schedule thread that has not yet
        // reached await sees the flag instead of missing the signal.
        try {
            queueLock.lock();
            signaled.set(true);
            condition.signal();
        } finally {
            queueLock.unlock();
        }
        return success;
    }

    @Override
    public void run() {
        while (true) {
            Runnable runnable;
            GlobalQueuePriority currentQueuePriority;
            // Strict order: a LOW task is taken only when HIGH and DEFAULT are both empty.
            runnable = highPriority.poll();
            currentQueuePriority = GlobalQueuePriority.HIGH;
            if (runnable == null) {
                runnable = defaultPriority.poll();
                currentQueuePriority = GlobalQueuePriority.DEFAULT;
            }
            if (runnable == null) {
                runnable = lowPriority.poll();
                currentQueuePriority = GlobalQueuePriority.LOW;
            }
            if (runnable != null) {
                try {
                    threadPoolExecutor.execute(runnable);
                } catch (Exception ignored) {
                    // If the pool refuses the task, for example through the handler's
                    // RejectedExecutionException, it is appended again at its own priority; after
                    // destroy that resubmission is refused.
                    this.execute(runnable, currentQueuePriority);
                }
            } else if (backgroundPriority.peek() != null && backgroundRunning.compareAndSet(false, true)) {
                // Reached only when the other three queues are empty and the compareAndSet has
                // claimed the single background slot.
                final Runnable backRun = backgroundPriority.poll();
                runBackgroundThread(backRun);
            } else {
                try {
                    queueLock.lock();
                    if (blockingOrShutdown()) {
                        break;
                    }
                } catch (InterruptedException ignored) {
                    // An interrupt re-signals the condition and the loop continues rather than
                    // ending the thread.
                    condition.signal();
                } finally {
                    queueLock.unlock();
                }
            }
        }
    }

}
