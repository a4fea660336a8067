/*
 * Contract that the backup task manager uses to drive one data type's task: start a backup or
 * restore (plain, one-key or automatic), pause, resume, or cancel it.
 */
package com.chinamobile.mcloud.client.logic.backup.manager.invoker;

import com.chinamobile.mcloud.client.logic.backup.manager.TaskItem;

public interface ITaskInvoker {

    public void invokeBackup(TaskItem item);

    public void invokeRestore(TaskItem item);

    public void pauseTask(TaskItem item);

    public void resumeTask(TaskItem item);

    public void deleteInvoke(TaskItem item);

    public void invokeBackupAkey(TaskItem item);

    public void invokeBackupAuto(TaskItem item);

    public void invokeRestoreAkey(TaskItem item);

}
