package com.chinamobile.mcloud.client.logic.backup.calendar.utils;

/**
 * 一次性的等待信号：toWait 阻塞到 toNotify 被调用为止；先通知后等待时 toWait 立即返回
 */
public class Sign {

    private boolean mNotified;

    public synchronized void toWait() {
        while (!mNotified) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public synchronized void toNotify() {
        mNotified = true;
        notifyAll();
    }
}
