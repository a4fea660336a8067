package com.chinamobile.mtkit.meituselect.render;

import java.util.LinkedList;

/**
 * A synchronized queue of pending events.
 */
public class RenderQueue {

    /**
     * Oldest event is at index 0; new events are appended, so events run in the order they were
     * queued.
     */
    private LinkedList<Runnable> mQueues = new LinkedList<Runnable>();

    /**
     * Get the first event in the queue.
     * 
     * @return {@link Runnable}
     */
    public synchronized Runnable first() {
        if (mQueues.size() > 0) {
            // Removes the event as it returns it. Returns null on an empty queue rather than
            // throwing.
            return mQueues.remove(0);
        }
        return null;
    }

    /**
     * Get the current queue size.
     * 
     * @return queue size
     */
    public synchronized int getQueueSize() {
        return mQueues.size();
    }

    /**
     * Add event to queue.
     * 
     * @param runnable
     *            the pending event.
     */
    public synchronized void queueEvent(Runnable runnable) {
        mQueues.add(runnable);
    }

    /**
     * Clear queue and nullify queue.
     */
    public synchronized void release() {
        mQueues.clear();
        // After release the list is null, so any later call on this queue throws
        // NullPointerException.
        mQueues = null;
    }

}
