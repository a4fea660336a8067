/*
 * Builds one operation record around a key and hands copies of it to the upload queue. A caller
 * marks the start with start(), then calls one of the finish variants. Each finish variant stamps
 * the start and end times, sets the result, clones the package with its builder and pushes the
 * clone to RecordPackageQueue. It then resets both timestamps, so the same instance can be reused
 * for the next operation under that key. finishImmediately also flags its clone so the queue
 * uploads without waiting for a full batch.
 */
package com.chinamobile.mcloud.client.component.record.core;

import android.content.Context;

import com.chinamobile.mcloud.client.component.record.model.BaseRecord;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;

public class RecordPackage implements Cloneable {
    /**
     * Holds the record fields; clone() gives the queued copy its own builder from builder.clone(),
     * so the next operation's edits go to a different builder than the queued one.
     */
    private BaseRecord.Builder builder = null;
    /**
     * Zero means start() was not called since the last finish; finishing then uses the end time as
     * the start, giving a zero-length operation.
     */
    private long startTime = 0;
    private long endTime = 0;
    /**
     * True only while pushToQueue runs inside finishImmediately, so only the clone taken there
     * carries it.
     */
    private boolean isHandleImmediately = false;

    public RecordPackage(String key) {
        builder = new BaseRecord.Builder();
        builder.setKey(key);
    }

    /**
     * @return builder
     */
    public BaseRecord.Builder builder() {
        return builder;
    }

    @Override
    protected Object clone() {
        RecordPackage obj = null;
        try {
            obj = (RecordPackage)super.clone();
            obj.builder = (BaseRecord.Builder)builder.clone();
        }
        catch (CloneNotSupportedException e) {
            // On failure obj stays null and pushToQueue skips the push.
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * @param ret true表示成功
     * @return RecordPackage
     */
    public RecordPackage finish(boolean ret) {
        // Maps true to result "0" (success) and false to "1".
        return finish(ret ? 0 : 1);
    }

    /**
     * 立即发送当前统计数据
     * 
     * @return RecordPackage
     */
    public RecordPackage finishImmediately() {
        endTime = System.currentTimeMillis();
        if (startTime <= 0) {
            startTime = endTime;
        }
        builder.setOprStartTime(startTime);
        builder.setOprEndTime(endTime);
        builder.setResult("0");
        isHandleImmediately = true;

        // The flag must be set before the clone is taken and cleared afterwards, so that this
        // instance goes back to batched handling.
        pushToQueue();
        isHandleImmediately = false;
        startTime = 0;
        endTime = 0;
        return this;
    }

    /**
     * 简化流程
     * 
     * @param context
     * @param ret
     */
    public void finishSimple(final Context context, final boolean ret) {

        // Returns at once; setDefault and finish run on a new thread, so the end time is taken
        // when that thread runs, not at the call.
        ThreadRunner.runInNewThread(new Runnable() {

            @Override
            public void run() {
                // 设置默认值
                builder.setDefault(context);
                finish(ret);
            }
        });
    }

    /**
     * 将当前数据的副本放入上报队列
     */
    private void pushToQueue() {
        RecordPackage t = (RecordPackage)clone();
        if (null != t) {
            RecordPackageQueue.getInstance().push(t);
        }
    }

    public boolean isHandleImmediately() {
        return isHandleImmediately;
    }

    /**
     * 记录操作开始时间
     * 
     * @return RecordPackage
     */
    public RecordPackage start() {
        startTime = System.currentTimeMillis();
        builder.setOprStartTime(startTime);
        return this;
    }

    /**
     * 
     * @param ret
     * @return RecordPackage
     */
    public RecordPackage finish(int ret) {
        return finish(String.valueOf(ret));
    }

    /**
     * 简单操作类型，直接设置操作对总次数和总结果
     * 
     * @param context
     * @param ret
     * @param count
     * @return RecordPackage
     */
    public RecordPackage finishSimple(Context context, boolean ret, int count) {
        // 设置默认值
        builder.setDefault(context);
        // Set before finish so the queued copy carries the count.
        builder.setCount(count);
        return finish(ret ? 0 : 1);
    }

    /**
     * 
     * <p>
     * description:完成此操作流程
     * </p>
     * 
     * @param ret 操作结果 0表示成功，非0表示失败
     */
    public RecordPackage finish(String ret) {
        // Example: start() at 1000 ms and finish at 1250 ms store 1000 and 1250; without start()
        // both times become 1250.
        endTime = System.currentTimeMillis();
        if (startTime <= 0) {
            startTime = endTime;
        }
        builder.setOprStartTime(startTime);
        builder.setOprEndTime(endTime);
        builder.setResult(ret);

        pushToQueue();
        // Cleared so a later finish without start() does not reuse this operation's start time.
        startTime = 0;
        endTime = 0;
        return this;
    }
}
