/*
 * Contract for a restore job: start with a callback, pause with a cause, handle network or setting
 * changes, retry, stop.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.taskinterface;

import com.chinamobile.mcloud.client.cloudmigrate.logic.RecoverCallback;

public interface IRecover {

    void recover(RecoverCallback callback);

    void pause(int cause);

    void handleNetworkChange();

    void changeSetting();

    void retry();

    void stop();
}
