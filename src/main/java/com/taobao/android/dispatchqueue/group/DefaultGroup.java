/*
 * Counts outstanding tasks so callers can wait for all of them. enter raises the count, leave
 * lowers it and wakes waiters, and await blocks while the count is above zero. async wraps a task
 * submitted to a queue in enter and leave.
 */
package com.taobao.android.dispatchqueue.group;

import com.taobao.android.dispatchqueue.Group;
import com.taobao.android.dispatchqueue.Queue;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DefaultGroup implements Group {

    private final Lock groupLock = new ReentrantLock(true);

    private final Condition condition;

    private final AtomicLong refCount = new AtomicLong(0);

    public DefaultGroup() {
        condition = groupLock.newCondition();
    }

    @Override
    public Group async(final Runnable block, final Queue queue) {
        // Counted before submission, so an await issued right after async cannot pass before the
        // task has run.
        enter();
        Runnable wrapperRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    block.run();
                } finally {
                    // In finally so a throwing block still releases the group.
                    leave();
                }
            }
        };
        queue.async(wrapperRunnable);
        return this;
    }

    @Override
    public void await() {
        groupLock.lock();
        while (refCount.get() > 0) {
            try {
                condition.await();
            } catch (InterruptedException e) {
                // Passes the wake-up on to another waiter, restores the interrupt flag and returns
                // early, possibly with tasks still pending.
                condition.signal();
                Thread.currentThread().interrupt();
                break;
            }
        }
        groupLock.unlock();
    }

    @Override
    public Group enter() {
        groupLock.lock();
        refCount.getAndIncrement();
        groupLock.unlock();
        return this;
    }

    @Override
    public Group leave() {
        groupLock.lock();
        refCount.getAndDecrement();
        condition.signalAll();
        groupLock.unlock();
        return this;
    }

    @Override
    public void notify(final Runnable runnable, final Queue queue) {
        // Blocks the calling thread until the count reaches zero, then posts runnable.
        await();
        queue.async(runnable);
    }

}
