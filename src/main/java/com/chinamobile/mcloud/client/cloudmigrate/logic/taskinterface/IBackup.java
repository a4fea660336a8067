/*
 * Contract for a backup job: start with a callback, pause with a cause code, apply setting
 * changes, stop.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.taskinterface;

import com.chinamobile.mcloud.client.cloudmigrate.logic.BackupCallback;

public interface IBackup {
    void backup(BackupCallback callback);

    void pause(int cause);

    void changeSetting();

    void stop();
}
