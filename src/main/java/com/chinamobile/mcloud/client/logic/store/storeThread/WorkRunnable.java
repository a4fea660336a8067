/*
 * Base Runnable that calls work() unless cancel was called before run starts; any exception from
 * work is caught and printed, not rethrown.
 */
package com.chinamobile.mcloud.client.logic.store.storeThread;

import com.chinamobile.mcloud.client.utils.LogUtil;

public abstract class WorkRunnable implements Runnable, Workable
{
    
    /**
     * This is volatile so that a cancel made on another thread is seen by run; it is checked only
     * once, so work that has already started is not stopped.
     */
    private volatile boolean isCanceled = false;
    
    private boolean canRelease = false;
    
    public WorkRunnable(boolean release)
    {
        canRelease = release;
    }
    
    public boolean canRelease()
    {
        return canRelease;
    }
    
    public void cancel()
    {
        isCanceled = true;
    }
    
    @Override
    public void run()
    {
        
        try
        {
            if (!isCanceled)
            {
                work();
            }
            LogUtil.d("WorkRunnable", "start a new work : " + hashCode() + " isCanceled : " + isCanceled);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
