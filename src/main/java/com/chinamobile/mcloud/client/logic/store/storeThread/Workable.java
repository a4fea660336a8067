/*
 * Single-method unit of work; WorkRunnable.run calls work unless cancelled.
 */
package com.chinamobile.mcloud.client.logic.store.storeThread;

public interface Workable
{
    public void work();
}
