/*
 * Keeps a single shared manager that calls every registered TimerInvoker in list order on a
 * java.util.Timer thread, first after 2 seconds and then every 2 seconds. start sets the running
 * flag and creates the timer only on the first call while stopped. stop clears the flag and
 * cancels the timer, so a later start builds a new one. Each tick returns at once if the flag is
 * off.
 */
package com.chinamobile.mcloud.client.logic.transfer.timer;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *   TimerInvoker的单例管理器，启动后每2秒依次调用已注册的TimerInvoker
 */
public class TimerInvokerManager
{
    @SuppressWarnings("javadoc")
    private static ExecutorService EXCUTOR_POOL = Executors.newFixedThreadPool(4);
    
    @SuppressWarnings("javadoc")
    private static TimerInvokerManager MANAGER;

    @SuppressWarnings("javadoc")
    private Timer transferTimer;

    @SuppressWarnings("javadoc")
    private List<TimerInvoker> invokers = new CopyOnWriteArrayList<TimerInvoker>();
    
    private boolean isRunning = false;
    
    private TimerInvokerManager()
    {

    }

    public synchronized static TimerInvokerManager getInstance()
    {
        if (MANAGER == null)
        {
            MANAGER = new TimerInvokerManager();
        }
        return MANAGER;
    }

    private synchronized void startListener()
    {
        // A cancelled Timer cannot be rescheduled, which is why stop nulls the field and this
        // check creates a new one.
        if (transferTimer == null)
        {
            transferTimer = new Timer();
            transferTimer.schedule(new TimerTask() {
                @Override
                public synchronized void run()
                {
                    if(!isRunning){
                        return;
                    }
                    
                    // One catch surrounds the whole loop, so an exception from one invoker skips
                    // the rest for that tick, but the timer keeps firing on later ticks.
                    try
                    {
                        if(invokers!=null){
                            for(final TimerInvoker invoker:invokers){
                                invoker.invoke();
                            }
                        }
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }, 2 * 1000,2 * 1000);
        }
    }
    
    
    public void addInvoker(TimerInvoker invoker){
        // Null and already-registered invokers (by equals) are ignored, so each invoker runs at
        // most once per tick.
        if(null==invoker||invokers.contains(invoker)){
            return;
        }
        invokers.add(invoker);
    }

    public List<TimerInvoker> getInvokers()
    {
        // Returns the live list, not a copy.
        return invokers;
    }
    
    protected ExecutorService getRunExecutorService(){
        return EXCUTOR_POOL;
    }
    
    public void start(){
        // A second start while running returns before startListener.
        if(!isRunning){
            isRunning = true;
        }else{
            return;
        }
        
        startListener();
    }
    
    public void stop()
    {
        isRunning = false;
        if(transferTimer!=null){
            transferTimer.cancel();
            transferTimer = null;
        }
    }
}
