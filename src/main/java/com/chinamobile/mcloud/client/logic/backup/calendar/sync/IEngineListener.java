package com.chinamobile.mcloud.client.logic.backup.calendar.sync;

/**
 * The shown BaseEngine calls these on its engine thread, not the caller's.
 */
public interface IEngineListener
{
    /**
     * 将要取消
     *
     * @return true 为结束
     */
    public boolean isCancel();

    /**
     * 通知完成
     */
    public void notifyFinish();

    /**
     * 通知完成一次
     */
    public void notifyOne();
}
