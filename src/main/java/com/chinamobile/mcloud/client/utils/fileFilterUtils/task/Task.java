/*
 * Supplies the default base for scheduled tasks: it counts down one latch per declared
 * prerequisite and blocks in waitToSatisfy() until every prerequisite has called satisfy(). It
 * keeps finished, running, sent and waiting flags in volatile fields so other threads read current
 * values, and forwards results to the listener. The defaults declare no prerequisites, run on the
 * CPU executor with priority 10, and need neither waiting nor a result call.
 */
package com.chinamobile.mcloud.client.utils.fileFilterUtils.task;

import com.chinamobile.mcloud.client.utils.fileFilterUtils.DispatcherExecutor;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.TaskListener;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

/**
 * 定义一个Task的基类，任意的Task想要参与调度必须集成于Task抽象类并重写其方法
 */
public abstract class Task implements ITask {

    /**
     * 计数、信号量，用于处理依赖关系的关键
     */
    private CountDownLatch mDepends;
    protected TaskListener taskListener;

    public TaskListener getTaskListener() {
        return taskListener;
    }

    /**
     * 当前Task是否已经结束
     */
    private volatile boolean mIsFinished;
    /**
     * 当前Task是否正在运行
     */
    private volatile boolean mIsRunning;
    /**
     * 当前Task是否已经加入等待队列准备运行
     */
    private volatile boolean mIsSend;
    private volatile boolean mIsWaiting;

    protected Task() {
        // The count is fixed here, when the task is built, and dependsOn() is called twice, so an
        // override should return the same list each time. For example, two prerequisite classes
        // give a count of 2, and two satisfy() calls then release waitToSatisfy().
        mDepends = new CountDownLatch(dependsOn() == null ? 0 : dependsOn().size());
        //mDepends 是一个计数器，表示需要等待的前置任务的数量。
        //如果 dependsOn() 方法返回 null（没有前置依赖），计数器设为 0。否则，计数器设为前置任务的数量
    }

    public boolean isFinished() {
        return mIsFinished;
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    public boolean isSend() {
        return mIsSend;
    }

    public boolean isWaiting() {
        return mIsWaiting;
    }

    /**
     * Once the count reaches zero, further calls leave the latch unchanged.
     */
    public void satisfy() {
        mDepends.countDown();
        //递减计数器，表示一个前置任务已经完成。
    }

    public void setFinished(boolean finished) {
        mIsFinished = finished;
    }

    public void setRunning(boolean running) {
        mIsRunning = running;
    }

    public void setSend(boolean send) {
        mIsSend = send;
    }

    public void setWaiting(boolean waiting) {
        mIsWaiting = waiting;
    }

    @Override
    public void taskFinish(Object object) {
        // Reading the field once keeps the null check and the call on the same listener even if
        // setTaskListener runs on another thread meanwhile.
        TaskListener taskListener = this.taskListener;
        if (taskListener != null) taskListener.call(object, this, false);
    }

    @Override
    public void setTaskListener(TaskListener taskListener) {
        this.taskListener = taskListener;
    }

    /**
     * 这个方法会阻塞当前线程，等待所有依赖的任务完成。
     * mDepends.await() 是一个阻塞方法，直到计数器变为 0（即所有依赖任务完成）才会继续执行
     */
    public void waitToSatisfy() {
        try {
            //当程序执行到某个方法时，如果该方法需要等待某些前置任务完成，可以调用此方法进行等待。
            mDepends.await();
        } catch (InterruptedException e) {
            // On interruption the method returns before the count has reached zero, so the caller
            // may go on before all prerequisites have finished.
            e.printStackTrace();
        }
    }

    /**
     * 默认情况下，假如一个Task不指定运行在哪个线程里面，那么默认的，就让这个Task运行在CPU线程中
     */
    @Override
    public ExecutorService runOn() {
        return DispatcherExecutor.getCPUExecutor();
    }

    /**
     * 默认情况下，假如一个Task不需要依赖任何其它Task即前置任务，那么直接返回null即可
     */
    @Override
    public List<Class<? extends Task>> dependsOn() {
        return null;
    }

    @Override
    public Runnable getTailRunnable() {
        return null;
    }

    /**
     * 默认情况下，一个Task不需要拥有Result信息
     */
    @Override
    public boolean needCall() {
        return false;
    }

    public boolean needRunAsSoon() {
        return false;
    }

    /**
     * 默认情况下，一个Task不需要在分发的时候就执行 await() 操作
     */
    @Override
    public boolean needWait() {
        return false;
    }

    /**
     * 默认优先级
     */
    @Override
    public int priority() {
        return 10;
    }

}
