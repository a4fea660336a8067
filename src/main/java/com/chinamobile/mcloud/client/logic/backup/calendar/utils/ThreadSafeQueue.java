package com.chinamobile.mcloud.client.logic.backup.calendar.utils;

import java.util.LinkedList;
import java.util.List;

/**
 * 线程安全的先进先出队列，允许放入 null（同步引擎用 null 作唤醒标记）；waitGet 在队列为空时阻塞
 */
public class ThreadSafeQueue<T> {

    private final LinkedList<T> mList = new LinkedList<T>();

    public synchronized void put(T item) {
        mList.addLast(item);
        notifyAll();
    }

    public synchronized void putAll(List<T> items) {
        if (items != null && !items.isEmpty()) {
            mList.addAll(items);
            notifyAll();
        }
    }

    /**
     * 取队首；队列为空时返回 null，不阻塞
     */
    public synchronized T get() {
        return mList.isEmpty() ? null : mList.removeFirst();
    }

    /**
     * 取队首；队列为空时等到有数据放入（被中断时返回 null）
     */
    public synchronized T waitGet() {
        while (mList.isEmpty()) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return mList.removeFirst();
    }

    /**
     * 队列中的条数（含 null 标记）
     */
    public synchronized int size() {
        return mList.size();
    }

    public synchronized void clear() {
        mList.clear();
    }
}
