/*
 * Runs Task objects on the executors they name and tracks their completion. Tasks are either
 * queued with addTask and launched together by start, which reorders them through TaskSortUtil,
 * submits each in a DispatchRunnable and clears the queued lists, or submitted one at a time with
 * executeTask. A listener attached to every task forwards results to the registered TaskListener,
 * counts down pending callbacks, records finished classes, and releases the latch that await
 * blocks on. Dependencies recorded at add time are released by satisfyChildren or, if already
 * finished, at once.
 */
package com.chinamobile.mcloud.client.utils.fileFilterUtils;

import android.support.annotation.UiThread;
import android.util.Log;

import com.chinamobile.mcloud.client.utils.fileFilterUtils.sort.TaskSortUtil;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.task.DispatchRunnable;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.task.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskDispatcher {

    public static final String TAG = "TaskDispatcher";

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private volatile static TaskDispatcher instance;
    private TaskListener taskListener;
    /**
     * Created only in start. Until then it is null, and await returns at once.
     */
    private CountDownLatch mCountDownLatch;
    private List<Future> mFutures = new CopyOnWriteArrayList<>();
    private List<Task> mAllTasks = new ArrayList<>();
    private List<Class<? extends Task>> mClsAllTasks = new ArrayList<>();
    /**
     * Tasks still owed a callback. addTask and executeTask increment it, and the listener
     * decrements it.
     */
    private AtomicInteger mNeedCallTaskNum = new AtomicInteger();
    private AtomicInteger mNeedWaitNum = new AtomicInteger();
    /**
     * Stores classes rather than instances, so two finished tasks of one class add the same class
     * twice.
     */
    private volatile List<Class<? extends Task>> mFinishedTasks = Collections.synchronizedList(new ArrayList<Class<? extends Task>>(100));
    /**
     * Maps a dependency class to the tasks waiting on it, read by satisfyChildren.
     */
    private HashMap<Class<? extends Task>, ArrayList<Task>> mDependedHashMap = new HashMap<>();
    private List<Task> mNeedWaitTasks = Collections.synchronizedList(new ArrayList<Task>());

    /**
     * Upper bound, in milliseconds, on how long await blocks.
     */
    private static final int WAIT_TIME = 4000;

    /**
     * Only the queued lists and the sort cache are cleared here. Counters, futures and finished
     * classes stay until reset.
     */
    private void clearTasksCache() {
        mAllTasks.clear();
        mClsAllTasks.clear();
        TaskSortUtil.clear();
    }

    private TaskDispatcher() {
    }

    private void collectDepends(Task task) {
        if (task.dependsOn() != null && !task.dependsOn().isEmpty()) {
            for (Class<? extends Task> cls : task.dependsOn()) {
                if (!mDependedHashMap.containsKey(cls)) {
                    mDependedHashMap.put(cls, new ArrayList<Task>());
                }
                mDependedHashMap.get(cls).add(task);
                // If the dependency's class already finished, the task is satisfied immediately,
                // so a task added late is not left waiting.
                if (mFinishedTasks.contains(cls)) {
                    task.satisfy();
                }
            }
        }
    }

    /**
     * Returns a separate dispatcher with its own state, independent of the getInstance singleton.
     */
    public static TaskDispatcher createInstance() {
        return new TaskDispatcher();
    }

    private void executeAsyncTasks() {
        for (Task task : mAllTasks) {
            setTaskCall(task);
            task.setSend(true);
            // Each future is kept so cancel can reach it.
            Future future = task.runOn().submit(new DispatchRunnable(task, this));
            mFutures.add(future);
        }
        Log.e("task", "  共有:" + mAllTasks.size() + " 需要回调数量:" + mNeedCallTaskNum.get());
    }

    public static TaskDispatcher getInstance() {
        if (instance == null) {
            synchronized (TaskDispatcher.class) {
                if (instance == null) {
                    instance = new TaskDispatcher();
                }
            }
        }
        return instance;
    }

    private boolean isNeedWait(Task task) {
        return task.needWait();
    }

    private void printDependedMsg() {
        Log.i(TAG, "needWait size : " + mNeedWaitNum.get());
    }

    private void setTaskCall(final Task task) {
        task.setTaskListener(new TaskListener() {
            @Override
            public void call(Object object, Task task, boolean isMainThread) {
                // The count drops only while a TaskListener is set and the task needs a call. For
                // example, if one FileScanTask splits off a child, the count goes 1 to 2, and only
                // whichever task finishes last reports allFinished true.
                if (taskListener != null && task.needCall()) {
                    int remaining = mNeedCallTaskNum.decrementAndGet();
                    taskListener.call(object, task, remaining == 0);
                }
                mFinishedTasks.add(task.getClass());

                if (isNeedWait(task)) {
                    mNeedWaitTasks.remove(task);
                    // The guard keeps the wait counter from going below zero.
                    if (mNeedWaitNum.get() > 0) {
                        mNeedWaitNum.getAndDecrement();
                    }
                    // Releases one count of the latch created by start.
                    mCountDownLatch.countDown();
                }
                Log.e("task", " 完成一个任务：" + task.getClass().getSimpleName() + "  还有等待数为" + mNeedWaitNum.get() + "  总完成数为" + mFinishedTasks.size());
            }
        });
    }

    public TaskDispatcher addTask(Task task) {
        if (task != null) {
            // Dependencies are wired at add time, before start sorts and submits.
            collectDepends(task);
            if (task.needCall()) {
                mNeedCallTaskNum.incrementAndGet();
            }
            mAllTasks.add(task);
            mClsAllTasks.add(task.getClass());
            if (isNeedWait(task)) {
                mNeedWaitTasks.add(task);
                mNeedWaitNum.getAndIncrement();
            }
        }
        return this;
    }

    public TaskDispatcher addTasksFinishCallBack(TaskListener taskListener) {
        this.taskListener = taskListener;
        return this;
    }

    @UiThread
    public void await() {
        try {
            // Blocks for at most WAIT_TIME even if waited tasks are still running, and gives no
            // sign that it timed out.
            if (mNeedWaitNum.get() > 0 && mCountDownLatch != null) {
                mCountDownLatch.await(WAIT_TIME, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void cancel() {
        for (Future future : mFutures) {
            // cancel(true) interrupts tasks that are running; finished futures are unaffected.
            future.cancel(true);
        }
    }

    public void executeTask(Task task) {
        // Unlike addTask, this skips sorting, dependency collection and wait counting; the task
        // only adds to the callback count.
        if(task.needCall()) {
            mNeedCallTaskNum.incrementAndGet();
        }
        Log.e("task","额外新增了task  taskNum:"+mNeedCallTaskNum.get());
        setTaskCall(task);
        task.setSend(true);
        Future future = task.runOn().submit(new DispatchRunnable(task, this));
        mFutures.add(future);
    }

    public TaskDispatcher removeTasksListener() {
        taskListener = null;
        return this;
    }

    /**
     * The registered listener and the latch are left as they are.
     */
    public TaskDispatcher reset() {
        mNeedCallTaskNum.set(0);
        mNeedWaitNum.set(0);
        mFutures.clear();
        mAllTasks.clear();
        mClsAllTasks.clear();
        mFinishedTasks.clear();
        mDependedHashMap.clear();
        mNeedWaitTasks.clear();
        return this;
    }

    public void satisfyChildren(Task task) {
        // Tasks that declared this task's class in dependsOn, as collected by collectDepends.
        ArrayList<Task> arrayList = mDependedHashMap.get(task.getClass());
        if (arrayList != null && arrayList.size() > 0) {
            for (Task depentTask : arrayList) {
                depentTask.satisfy();
            }
        }
    }

    @UiThread
    public void start() {
        if (mAllTasks.size() > 0) {
            // The latch size is fixed from the wait count at this moment; tasks added later do not
            // change it.
            mCountDownLatch = new CountDownLatch(mNeedWaitNum.get());
            printDependedMsg();
            mAllTasks = TaskSortUtil.getSortResult(mAllTasks, mClsAllTasks);
            executeAsyncTasks();
            clearTasksCache();
        }
    }
}
