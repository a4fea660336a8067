/*
 * Adapts calendar tasks to the invoker contract by forwarding to the calendar logic that
 * LogicBuilder looks up once in the constructor. Backup, restore and their one-key and automatic
 * forms all end in the same reqFromTask call. Resume and delete map to resume and cancel, and
 * pause does nothing here.
 */
package com.chinamobile.mcloud.client.logic.backup.manager.invoker;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.backup.calendar.ICalendarLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskItem;

public class TaskCalenderInvoker implements ITaskInvoker {

    private ICalendarLogic logic;

    public TaskCalenderInvoker(Context context) {
        logic = (ICalendarLogic) LogicBuilder.getInstance(context)
                .getLogicByInterfaceClass(ICalendarLogic.class);
    }

    @Override
    public void invokeBackup(TaskItem item) {

        // The flag is true only when the task's action is BACKUP_AUTO, so automatic runs are told
        // apart from user-started ones. Any other action, including a one-key backup routed
        // through invokeBackupAkey, passes false.
        logic.reqFromTask(item.getAction() == TaskEnum.TaskAction.BACKUP_AUTO);

    }

    @Override
    public void invokeRestore(TaskItem item) {

        // Uses the same BACKUP_AUTO test as invokeBackup, so a restore item normally passes false.
        logic.reqFromTask(item.getAction() == TaskEnum.TaskAction.BACKUP_AUTO);

    }

    @Override
    public void pauseTask(TaskItem item) {

    }

    @Override
    public void resumeTask(TaskItem item) {

        logic.resume();

    }

    @Override
    public void deleteInvoke(TaskItem item) {

        logic.cancel();

    }

    @Override
    public void invokeBackupAkey(TaskItem item) {

        invokeBackup(item);

    }

    @Override
    public void invokeBackupAuto(TaskItem item) {

        invokeBackup(item);

    }

    @Override
    public void invokeRestoreAkey(TaskItem item) {

        invokeRestore(item);

    }

}
