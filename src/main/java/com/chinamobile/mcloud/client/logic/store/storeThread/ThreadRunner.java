/*
 * Runs work off the calling thread through several static executors: three fixed pools of one
 * thread each, a single-thread executor, a shared pool for the runInNewThread overloads, and
 * HandlerThreads looked up by name. The run methods that use the first four pools call ensure
 * first, which lazily builds any missing pool and prunes finished futures from taskMap, and then
 * record each submitted Future there. release cancels every recorded Future, shuts the pools down
 * and nulls all of their references, so the next run call builds them again. Most public methods
 * are static synchronized, so pool creation, submission and release all take the class lock in
 * turn.
 */
package com.chinamobile.mcloud.client.logic.store.storeThread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * 一些耗时任务在子线程中执行
 * 
 */
public class ThreadRunner
{
    
    /**
     * Maps a name to its started HandlerThread; it is read and written only inside
     * runInDesignatedThread under the class lock, and nothing in this class removes or quits an
     * entry, so each named thread keeps running after release.
     */
    private static HashMap<String, HandlerThread> designatedThreadPool = new HashMap<String, HandlerThread>();
    
    private static final String TAG = "ThreadRunner";
    
    /**
     * These four pools are built lazily by ensure and set back to null by release.
     */
    private static ExecutorService EXCUTOR_POOL;
    
    private static ExecutorService SHARE_POOL;
    
    private static ExecutorService PUBACC_POOL;
    
    private static ExecutorService SINGLE_THREAD_POOL;
    
    /**
     * Both runInNewThread overloads share this pool, and whichever one runs first after it is null
     * or shut down decides its kind: the Runnable overload makes a fixed pool of 20 threads, the
     * Callable overload an unbounded cached pool. Its tasks are never recorded in taskMap.
     */
    private static ExecutorService sCacheThreadPoll;

    
    private final static String THREAD_ND_NAME = "FileManager #1";
    
    private final static String THREAD_SHARE_NAME = "ShareManager #1";
    
    private final static String THREAD_PUBACC_NAME = "PubAccManager #1";
    
    /**
     * Each named pool has one thread, so the tasks given to runInThread, runInShareThread or
     * runInPubAccThread run one at a time, in submission order, within their pool.
     */
    private final static int MAX_THREADS = 1;
    
    /**
     * taskMap保存当前线程池中正常工作的线程，当线程池shutdown时，这里保存的线程用来作为取消的依据。
     */
    private static ConcurrentMap<Future, Runnable> taskMap = null;
    
    /**
     * Every submit method calls this with the class lock held; a pool is created only while its
     * field is null, which is why release has to null the fields for pools to be rebuilt.
     */
    private static synchronized void ensure()
    {
        if (EXCUTOR_POOL == null)
        {
            EXCUTOR_POOL = Executors.newFixedThreadPool(MAX_THREADS, new ThreadFactory()
            {
                
                @Override
                public Thread newThread(Runnable r)
                {
                    return new Thread(r, THREAD_ND_NAME);
                }
                
            });
        }
        
        if (SHARE_POOL == null)
        {
            SHARE_POOL = Executors.newFixedThreadPool(MAX_THREADS, new ThreadFactory()
            {
                
                @Override
                public Thread newThread(Runnable r)
                {
                    return new Thread(r, THREAD_SHARE_NAME);
                }
                
            });
        }
        
        if (PUBACC_POOL == null)
        {
            PUBACC_POOL = Executors.newFixedThreadPool(MAX_THREADS, new ThreadFactory()
            {
                
                @Override
                public Thread newThread(Runnable r)
                {
                    return new Thread(r, THREAD_PUBACC_NAME);
                }
                
            });
        }
        
        if (SINGLE_THREAD_POOL == null)
        {
            SINGLE_THREAD_POOL = Executors.newSingleThreadExecutor();
        }
        
        // The first call creates the map; later calls prune it instead, so the map never holds
        // more than the tasks that have not finished.
        if (taskMap == null)
        {
            taskMap = new ConcurrentHashMap<Future, Runnable>();
        }
        else
        {
            // Finished tasks need no cancelling, so only queued or running ones stay in the map.
            Iterator<Future> iterator = taskMap.keySet().iterator();
            while (iterator.hasNext())
            {
                if (iterator.next().isDone())
                {
                    iterator.remove();
                }
            }
        }
    }
    
    /**
     * 在指定名称的HandlerThread中执行一个工作，同名的工作共用同一个线程
     * 
     * @param designatedThreadName 线程名称
     * @param runnable
     */
    public static synchronized void runInDesignatedThread(String designatedThreadName, Runnable runnable)
    {
        // An empty or null name, or a null runnable, is logged and dropped without throwing.
        if (TextUtils.isEmpty(designatedThreadName))
        {
            LogUtil.e(TAG, "designatedThreadName invalid");
            return;
        }
        
        if (runnable == null)
        {
            LogUtil.e(TAG, "runnable invalid");
            return;
        }
        
        HandlerThread handlerThread = designatedThreadPool.get(designatedThreadName);
        
        if (handlerThread == null)
        {
            // start must come before getLooper below, because getLooper waits until the started
            // thread has prepared its looper.
            handlerThread = new HandlerThread(designatedThreadName);
            handlerThread.start();
            designatedThreadPool.put(designatedThreadName, handlerThread);
        }
        
        // A new Handler on each call is enough, because ordering comes from the shared looper:
        // runnables posted under one name run one after another, in posting order, on that thread.
        Handler handler = new Handler(handlerThread.getLooper());
        handler.post(runnable);
    }
    
    /**
     * 在缓存线程池的子线程中运行runnable
     * 
     * @param runnable
     */
    public static synchronized void runInNewThread(Runnable runnable)
    {
        
        // 线程池为空或已关闭时重新创建
        if (null == sCacheThreadPoll || sCacheThreadPoll.isShutdown())
        {
            LogUtil.i(TAG, "runInNewThread prepare()");
            sCacheThreadPoll = null;
            // Up to 20 tasks run at once and the rest wait in the queue; every thread here gets
            // the same name as the pub-acc pool thread.
            sCacheThreadPoll = Executors.newFixedThreadPool(20, new ThreadFactory()
            {
                
                @Override
                public Thread newThread(Runnable r)
                {
                    return new Thread(r, THREAD_PUBACC_NAME);
                }
                
            });
        }
        
        sCacheThreadPoll.execute(runnable);
    }
    
    /**
     * 在缓存线程池的子线程中等待delayMillis毫秒后运行runnable
     * 
     * @param delayMillis
     * @param runnable
     */
    public static void runInNewThreadAfter(final long delayMillis, final Runnable runnable)
    {
        // The delay is spent sleeping on a thread of the shared pool, so the task holds one of its
        // threads for delayMillis. If the sleep is interrupted, the exception is printed and
        // runnable still runs at once. This method is not synchronized; runInNewThread takes the
        // lock.
        runInNewThread(() -> {
            try
            {
                Thread.sleep(delayMillis);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            runnable.run();
        });
    }
    
    /**
     * 在单线程池中异步执行一个工作
     * 
     * @param runnable
     */
    public static synchronized void runInOneThread(Runnable runnable)
    {
        ensure();
        // Storing the Future is what lets release cancel this task; after a release the executor
        // stays null until ensure rebuilds it on the line above.
        Future future = SINGLE_THREAD_POOL.submit(runnable);
        taskMap.put(future, runnable);
    }

    /**
     * 在公众帐号线程中异步执行一个工作
     * 
     * @param runnable
     */
    public static synchronized void runInPubAccThread(Runnable runnable)
    {
        ensure();
        // Same pattern as runInOneThread, on the one-thread pub-acc pool.
        Future future = PUBACC_POOL.submit(runnable);
        taskMap.put(future, runnable);
    }
    
    /**
     * 在分享线程中异步执行一个工作
     * 
     * @param runnable
     */
    public static synchronized void runInShareThread(Runnable runnable)
    {
        ensure();
        Future future = SHARE_POOL.submit(runnable);
        taskMap.put(future, runnable);
        
    }
    
    /**
     * 执行一个工作，异步处理
     * 
     * @param runnable
     */
    public static synchronized void runInThread(Runnable runnable)
    {
        ensure();
        Future future = EXCUTOR_POOL.submit(runnable);
        taskMap.put(future, runnable);
    }
    
    /**
     * 判断当前是否在主线程
     */
    public static boolean isInMainThread()
    {
        // myLooper is null on a thread that never prepared a looper, such as an executor thread,
        // so the method returns false there.
        Looper looper = Looper.myLooper();
        return looper != null && looper == Looper.getMainLooper();
    }
    
    /**
     * 停止threadrunner
     */
    public static synchronized void release()
    {
        // total counts every map entry and canceled counts the entries with a non-null key; both
        // values go into the final log line.
        int canceled = 0, total = 0;
        try
        {
            if (taskMap != null)
            {
                Iterator<Map.Entry<Future, Runnable>> iterator = taskMap.entrySet().iterator();
                while (iterator.hasNext())
                {
                    Future future = iterator.next().getKey();
                    if (future != null)
                    {
                        // cancel(true) keeps a queued task from ever running and interrupts one
                        // that is running; a task that is already done is unaffected but is still
                        // counted.
                        future.cancel(true);
                        taskMap.remove(future);
                        canceled++;
                    }
                    total++;
                }
                taskMap.clear();
            }

            if (EXCUTOR_POOL != null)
            {
                // shutdown refuses new tasks but lets submitted ones finish; tasks in
                // sCacheThreadPoll never went into taskMap, so they are allowed to run to the end
                // rather than being cancelled.
                EXCUTOR_POOL.shutdown();
            }
            
            if (SHARE_POOL != null)
            {
                SHARE_POOL.shutdown();
            }
            
            if (PUBACC_POOL != null)
            {
                PUBACC_POOL.shutdown();
            }
            
            if (SINGLE_THREAD_POOL != null)
            {
                SINGLE_THREAD_POOL.shutdown();
            }
            
            if (sCacheThreadPoll != null)
            {
                sCacheThreadPoll.shutdown();
            }
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // This runs even if a shutdown threw, so every field ends up null and the next ensure
            // or runInNewThread call builds fresh pools.
            taskMap = null;
            EXCUTOR_POOL = null;
            SHARE_POOL = null;
            PUBACC_POOL = null;
            SINGLE_THREAD_POOL = null;
            sCacheThreadPoll = null;
            LogUtil.d(TAG, "stopped the current ThreadRunner.... canceled= " + canceled + " / total = " + total);
        }
    }
    
    /**
     * 在缓存线程池中执行callable
     */
    public static synchronized void runInNewThread(Callable callable)
    {
        // 线程池为空或已关闭时重新创建
        if (null == sCacheThreadPoll || sCacheThreadPoll.isShutdown())
        {
            LogUtil.i(TAG, "runInNewThread prepare()");
            sCacheThreadPoll = null;
            sCacheThreadPoll = Executors.newCachedThreadPool();
        }
        
        // The Future returned by submit is dropped, so the caller never sees the Callable's result
        // or any exception it throws.
        sCacheThreadPoll.submit(callable);
    }
    
}
