/*
 * Callback for a connection attempt, reporting success, failure or cancellation.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.syncPolling;

public interface ISyncConnect {

    /**
     * 成功
     */
    public void onConnected();

    /**
     * 失败
     */
    public void onFail();

    /**
     * 取消
     */
    public void onCancel();
}
