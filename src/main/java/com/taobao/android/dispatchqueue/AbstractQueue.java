/*
 * Provides the shared task path for every queue type. async wraps a Callable so that, on the
 * worker thread, it records the owning queue in a thread-local, applies the queue's priority to
 * the thread, runs the block and then clears the thread-local; the wrapped block goes to the
 * subclass's asyncRun. sync is async followed by a blocking get. Delayed work first waits on the
 * shared DelayQueueProcessor and is only submitted to the queue once the delay expires.
 * FutureDelegate stands in for that future until it exists.
 */
package com.taobao.android.dispatchqueue;

import com.taobao.android.dispatchqueue.queue.DelayQueueProcessor;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractQueue implements Queue {

    private final QueueType queueType;

    /**
     * Set only while a wrapped task runs, so DispatchUtil.getCurrentQueue can tell which queue
     * owns the current thread; static, so one slot is shared by all queue instances.
     */
    protected static final ThreadLocal<Queue> THREAD_QUEUE = new ThreadLocal<>();

    /**
     * Starts as NORMAL; subclasses change it, for example CustomQueue.destroy sets DESTROYED.
     */
    protected AtomicReference<QueueState> queueState = new AtomicReference<>(QueueState.NORMAL);

    protected AbstractQueue(@NotNull final QueueType queueType) {
        this.queueType = queueType;
    }

    /**
     * Exceptions from the block are printed and turned into a null result, so the returned Future
     * does not complete exceptionally when the block fails.
     */
    private <T> Callable<T> getRunBlock(final Callable<T> block, final Queue currentQueue) {
        return new Callable<T>() {
            @Override
            public T call() throws Exception {
                THREAD_QUEUE.set(currentQueue);
                try {
                    // Only values up to 19 are applied. For example, GlobalQueue's default branch
                    // returns Integer.MAX_VALUE, which skips the call and leaves the thread's
                    // priority as it was. Any failure here is ignored so the block still runs.
                    final int priority = getPriority();
                    if (priority <= 19) {
                        android.os.Process.setThreadPriority(priority);
                    }
                } catch (Throwable ignored) {
                }
                try {
                    return block.call();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Removed in finally so a pooled thread does not keep reporting this queue
                    // when it later runs other work.
                    THREAD_QUEUE.remove();
                }
                return null;
            }
        };
    }

    @Override
    public Queue async(@NotNull final Runnable block) {
        // The Runnable is adapted to a Callable that returns null so it takes the same wrapped
        // path; the resulting Future is dropped.
        async(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                block.run();
                return null;
            }
        });

        return this;
    }

    /**
     * Subclasses submit the already wrapped block to their executor and return its Future. It is
     * called directly for immediate work and from the delay thread for delayed work.
     */
    protected abstract <T> Future<T> asyncRun(@NotNull final Callable<T> block);

    protected <T> Future<T> asyncRun(@NotNull final Callable<T> block, long delay, TimeUnit unit) {
        final FutureDelegate<T> delegate = new FutureDelegate<>();
        // The scheduled callable runs on the delay thread once the delay has passed. It only
        // submits the block to this queue and publishes the queue's Future to the delegate, so the
        // block itself never runs on the delay thread.
        final ScheduledFuture<Future<T>> future = DelayQueueProcessor.getInstance().schedule(new Callable<Future<T>>() {
            @Override
            public Future<T> call() throws Exception {
                Future<T> future = asyncRun(block);
                delegate.setDelegate(future);
                return future;
            }
        }, delay, unit);
        // Set after schedule returns. If the delay was so short that setDelegate already ran,
        // setScheduleDelegate keeps the real future.
        delegate.setScheduleDelegate(future);
        return delegate;
    }

    @Override
    public QueueState getState() {
        return queueState.get();
    }

    @Override
    public QueueType getType() {
        return queueType;
    }

    /**
     * ExecutionException cannot come from the wrapped block, which returns null on failure. An
     * interrupt while waiting restores the thread's interrupt status and returns, so this can
     * return before the block has finished.
     */
    @Override
    public Queue sync(@NotNull final Runnable block) {
        try {
            sync(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    block.run();
                    return null;
                }
            });
        } catch (ExecutionException ignored) {
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
        return this;
    }


    @Override
    public <T> Future<T> async(Callable<T> callable) {
        return asyncRun(getRunBlock(callable, this));
    }

    @Override
    public <T> T sync(Callable<T> callable) throws ExecutionException, InterruptedException {
        // Blocks the caller until the task has run on the queue; the result is null if the block
        // threw.
        return async(callable).get();
    }

    @Override
    public <T> Future<T> async(final Callable<T> callable, long delay, TimeUnit unit) {
        return asyncRun(getRunBlock(callable, this), delay, unit);
    }

    /**
     * Until the delay fires it forwards to the scheduled future, whose value is the queue's
     * Future; afterwards it forwards to the queue's Future directly. Both fields are guarded by
     * this object's monitor, and at most one is non-null once either setter has run.
     */
    private static class FutureDelegate<T> implements Future<T> {

        /**
         * Snapshot of the two fields taken under the lock, so callers can wait outside it without
         * seeing a half-switched state.
         */
        private static class FutureContainer<T> {
            private Future<T> delegate;

            private ScheduledFuture<Future<T>> scheduleDelegate;
        }

        private Future<T> delegate;
        private ScheduledFuture<Future<T>> scheduleDelegate;

        @Nullable
        private Future getCurrentFuture() {
            Future future = null;
            synchronized (this) {
                if (delegate != null) {
                    future = delegate;
                } else if (scheduleDelegate != null) {
                    future = scheduleDelegate;
                }
            }
            return future;
        }

        @NotNull
        private FutureContainer<T> getCurrentFutureContainer() {
            synchronized (this) {
                FutureContainer<T> container = new FutureContainer<>();
                if (delegate != null) {
                    container.delegate = delegate;
                    return container;
                }
                if (scheduleDelegate != null) {
                    container.scheduleDelegate = scheduleDelegate;
                    return container;
                }
                return container;
            }
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            final Future future = getCurrentFuture();
            // Returns true when no future is known yet. Cancelling the scheduled future before it
            // fires means the block is never submitted.
            return future == null || future.cancel(mayInterruptIfRunning);
        }

        @Override
        public T get() throws InterruptedException, ExecutionException {
            final FutureContainer<T> container = getCurrentFutureContainer();
            final Future<T> delegate = container.delegate;
            final ScheduledFuture<Future<T>> scheduleDelegate = container.scheduleDelegate;
            if (delegate != null) {
                return delegate.get();
            }
            if (scheduleDelegate != null) {
                // The first get waits for the delay and yields the queue's Future; the second
                // waits for the block itself.
                return scheduleDelegate.get().get();
            }
            // Reached only if neither setter has run yet.
            return null;
        }

        @Override
        public boolean isCancelled() {
            final Future future = getCurrentFuture();
            // An unknown future counts as cancelled here, while isDone reports it as not done.
            return future == null || future.isCancelled();
        }

        @Override
        public boolean isDone() {
            final Future future = getCurrentFuture();
            return future != null && future.isDone();
        }

        public void setDelegate(Future<T> delegate) {
            synchronized (this) {
                this.delegate = delegate;
                this.scheduleDelegate = null;
            }
        }

        public void setScheduleDelegate(ScheduledFuture<Future<T>> delegate) {
            synchronized (this) {
                // The delay may already have fired and set the real future; keep it rather than
                // falling back to the scheduled one.
                if (this.delegate != null) {
                    return;
                }
                this.scheduleDelegate = delegate;
                this.delegate = null;
            }
        }

        @Override
        public T get(long timeout, @NotNull TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            final FutureContainer<T> container = getCurrentFutureContainer();
            final Future<T> delegate = container.delegate;
            final ScheduledFuture<Future<T>> scheduleDelegate = container.scheduleDelegate;
            if (delegate != null) {
                return delegate.get(timeout, unit);
            } else if (scheduleDelegate != null) {
                // Time spent waiting for the delay is subtracted from the budget. With a 100 ms
                // timeout and 30 ms spent on the scheduled future, the queue's future gets 70 ms.
                long tempTime = System.currentTimeMillis();
                final Future<T> future = scheduleDelegate.get(timeout, unit);
                long consuming = System.currentTimeMillis() - tempTime;
                final long lastTimeOut = unit.toMillis(timeout) - consuming;
                if (lastTimeOut > 0) {
                    return future.get(lastTimeOut, TimeUnit.MILLISECONDS);
                }
                // Once the budget is used up, a zero wait returns only if the task has already
                // finished; otherwise it throws TimeoutException.
                return future.get(0, TimeUnit.NANOSECONDS);
            }
            return null;
        }
    }

}
