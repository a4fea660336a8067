/*
 * Callback for a scan, giving a gid on success or an error message.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.syncPolling;

public interface ISyncScan {

    void onSucc(String gid);
    void onFail(String errMsg);
}
