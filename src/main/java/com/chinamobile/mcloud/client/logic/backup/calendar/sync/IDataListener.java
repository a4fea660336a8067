package com.chinamobile.mcloud.client.logic.backup.calendar.sync;

/**
 * 提供给前端的接口
 */
public interface IDataListener
{
    /**
     * 取消执行
     */
    public boolean isCancel();

    /**
     * 等待执行
     */
    public boolean isWait();

    /**
     * 向回调添加数据
     *
     * @param nType 数据类型
     * @param o     数据
     */
    public void callbackData(int nType, Object o);


    /**
     * 通知回调接口调用完成
     */
    public void notifyFinish();

    /**
     * 强制停止
     */
    public void notifyTerminate();
}
