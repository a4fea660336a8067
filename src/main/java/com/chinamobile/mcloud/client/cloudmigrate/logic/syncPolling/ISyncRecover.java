/*
 * Callback for a query of recoverable backup records. It reports a record found, the end of the
 * query, or an error code.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.syncPolling;

public interface ISyncRecover {
    /**
     * 有可恢复的已备份记录时
     */
    public void onRecover();

    /**
     * 查询结束
     */
    public void onFinish();

    /**
     *
     * 错误
     * @describe 错误码
     */
    public void onError(int errCode);
}
