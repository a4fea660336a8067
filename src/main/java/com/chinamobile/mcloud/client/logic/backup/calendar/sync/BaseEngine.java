/*
 * Runs a producer/consumer pipeline. Callers queue items with put or putAll, and start runs a loop
 * on a named ThreadRunner thread that takes items one at a time, hands each to the subclass's
 * dealOne and reports to an IEngineListener. The queue, the two flags and the three counters are
 * shared between the callers and that loop. The expected order is start, feeding data (throttled
 * by isWait), then finish; stop ends the run early and discards what is queued.
 */
package com.chinamobile.mcloud.client.logic.backup.calendar.sync;

import android.content.Context;
import android.os.Build;

import com.chinamobile.mcloud.client.logic.backup.calendar.utils.ThreadSafeQueue;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.List;

/**
 * 引擎基类
 * 数据入队后，由引擎线程异步处理
 */
public abstract class BaseEngine<T>
{

    protected Context context = null;

    protected ThreadSafeQueue<T> safeQueue = null;

    /**
     * Cleared only by stop; once false the loop returns at its next check without notifying the
     * listener.
     */
    private boolean bRun = false;

    /**
     * Set by finish; from then on the loop reads with get instead of waitGet and ends on a null
     * item when the queue is empty.
     */
    private boolean bFinish = false;

    /**
     * Never changed here; subclasses increment the counters in dealOne.
     */
    public int createCount = 0;

    public int updateCount = 0;

    public int deleteCount = 0;

    /**
     * 构造需要传入context，初始化线程安全队列
     *
     * @param c 上下文
     */
    public BaseEngine(Context c)
    {
        context = c;
        safeQueue = new ThreadSafeQueue<T>();
    }

    /**
     * 入参数据量完成
     */
    public void finish()
    {
        // The flag is set before the null marker is queued, so when the loop takes that marker it
        // already sees bFinish and can report the end.
        bFinish = true;
        put(null);
    }

    /**
     * 返回数据队列等待大小
     *
     * @return true 队列过大，需要等待
     */
    public boolean isWait()
    {
        // Threshold is 1000 queued items on API level 14 and above, and 400 below that; for
        // example, size 999 on API 21 gives false and 1000 gives true.
        if (Build.VERSION.SDK_INT >= 14)
        {
            if (safeQueue.size() < 200 * 5)
            {
                return false;
            }
        }
        else
        {
            if (safeQueue.size() < 100 * 4)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * 入队接口
     *
     * @param item 数据
     */
    public void put(T item)
    {
        safeQueue.put(item);
    }

    /**
     * 批量入队接口
     *
     * @param items 数据集合
     */
    public void putAll(List<T> items)
    {
        safeQueue.putAll(items);
    }

    /**
     * 启动引擎，创建线程，等待队列
     *
     * @param listener 回调监听接口
     */
    public void start(final IEngineListener listener)
    {
        bRun = true;
        ThreadRunner.runInDesignatedThread(getTag(), new Runnable()
        {

            @Override
            public void run()
            {
                while (bRun)
                {
                    T item;
                    if (bFinish)
                    {
                        //全部消息已经入队,使用非阻塞get
                        item = safeQueue.get();
                    }
                    else
                    {
                        //消息未结束，需要阻塞get()
                        item = safeQueue.waitGet();
                    }

                    // Checked after the read so that a stop arriving while waiting ends the loop
                    // at once; the item just taken is dropped.
                    if (!bRun)
                    {
                        return;
                    }

                    // On cancel the taken item is not processed, but the listener still gets
                    // notifyFinish.
                    if (listener != null && listener.isCancel())
                    {
                        LogUtil.w(getTag(), "listener.isCancel() is true");
                        listener.notifyFinish();
                        return;
                    }

                    // A null item is either a marker or an empty read; until finish has been
                    // called and the queue is drained, it is ignored and the loop reads again.
                    if (item != null)
                    {
                        //数据成功提取，开始处理数据
                        dealOne(item);
                        if (listener != null)
                        {
                            //通知引擎处理一条数据
                            listener.notifyOne();
                        }
                    }
                    else if (bFinish && safeQueue.size() == 0)
                    {
                        //全部数据处理结束
                        if (listener != null)
                        {
                            //通知结束
                            listener.notifyFinish();
                        }
                        return;
                    }
                }
            }
        });
    }

    /**
     * 停止同步，清空所有数据
     */
    public void stop()
    {
        // The flag drops before the queue is cleared and the marker queued, so the loop exits
        // through the bRun check and never calls notifyFinish.
        bRun = false;
        safeQueue.clear();
        put(null);
    }

    protected abstract void dealOne(T t);

    protected abstract String getTag();

}
