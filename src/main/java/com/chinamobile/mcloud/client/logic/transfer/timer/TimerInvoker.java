package com.chinamobile.mcloud.client.logic.transfer.timer;

import android.content.Context;

import com.chinamobile.mcloud.client.utils.StringUtils;

/**
 *   基于Timer的通用、非UI的监控任务，调用者先向TimerInvokerManager注册，
 *   由TimerInvokerManager定时调用；两个TimerInvoker按名称判断是否相同。
 */
public abstract class TimerInvoker
{
    protected Context context;

    private boolean isRunning = false;

    public TimerInvoker(Context context)
    {
        this.context = context;
    }
    
    /**
     * 调用执行任务
     */
    public abstract void invoke();
    
    public abstract String getName();

    /**
     * Two invokers are equal only when this one's name is non-empty and matches the other's name.
     * An invoker with an empty name never equals anything, itself included, so addInvoker's
     * contains check never sees it as already registered.
     */
    @Override
    public final boolean equals(Object o)
    {
        if (o instanceof TimerInvoker)
        {
            if(StringUtils.isNotEmpty(getName()))
            {
                return getName().equals(((TimerInvoker) o).getName());
            }
        }
        return false;
    }
    
    /**
     * 外部调用此方法，在TimerInvokerManager的线程池中执行invoke方法，
     * 上一次执行未结束时不再重复执行
     */
    public final void run(){
        // Skips the call while the previous invoke is still queued or running. The flag is cleared
        // after invoke returns or throws, so one failed run does not block later runs.
        if(!isRunning){
            isRunning = true;
        }else{
            return;
        }
     
        Runnable thread = new Runnable(){

            @Override
            public void run()
            {
                try
                {
                    invoke();
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                isRunning = false;
            }};
            
            TimerInvokerManager.getInstance().getRunExecutorService().execute(thread);
    }
}
