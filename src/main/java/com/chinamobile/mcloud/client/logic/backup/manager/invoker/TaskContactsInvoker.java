/*
 * Adapts contacts tasks to the invoker contract. Each call is forwarded to the contacts logic that
 * LogicBuilder looks up once in the constructor. Plain and one-key tasks pass a mode code, 1 on
 * the backup path and 2 on the restore path. One-key calls also record the current time under a
 * key prefixed with the phone number. Automatic backup is a single sync run, and cancelling picks
 * between auto-sync and SDK cancellation by the task's action. Pause and resume do nothing for
 * contacts.
 */
package com.chinamobile.mcloud.client.logic.backup.manager.invoker;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.backup.contacts.IContactsLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskItem;
import com.chinamobile.mcloud.client.utils.ConfigUtil;

public class TaskContactsInvoker implements ITaskInvoker {

    /**
     * Kept so the one-key methods can read the phone number and write local config after
     * construction.
     */
    private Context context;
    private IContactsLogic logic;

    public TaskContactsInvoker(Context context) {

        logic = (IContactsLogic) LogicBuilder.getInstance(context)
                .getLogicByInterfaceClass(IContactsLogic.class);

        this.context = context;

    }

    @Override
    public void invokeBackup(TaskItem item) {

        logic.startContactsTask(1);

    }

    @Override
    public void invokeRestore(TaskItem item) {

        logic.startContactsTask(2);

    }

    @Override
    public void pauseTask(TaskItem item) {

    }

    @Override
    public void resumeTask(TaskItem item) {

    }

    @Override
    public void deleteInvoke(TaskItem item) {

        // A null item cancels nothing. BACKUP_AUTO stops the auto-sync, and every other action
        // cancels the SDK task.
        if (item != null) {
            if (item.getAction() == TaskEnum.TaskAction.BACKUP_AUTO) {
                logic.cancelAutoSync();
            } else {
                logic.sdkCancelTask();
            }
        }

    }

    @Override
    public void invokeBackupAkey(TaskItem item) {

        logic.startContactsTaskforAkey(1);
        String phoneNum = ConfigUtil.getPhoneNumber(context);
        // The key is the phone number followed by a fixed suffix, so each account keeps its own
        // last-operation time in milliseconds. invokeRestoreAkey writes the same key.
        ConfigUtil.LocalConfigUtil.putLong(context,
                phoneNum + "contacts_the_lastest_operate_time",
                System.currentTimeMillis());

    }

    @Override
    public void invokeBackupAuto(TaskItem item) {

        logic.startContactSyncOnce();

    }

    @Override
    public void invokeRestoreAkey(TaskItem item) {

        logic.startContactsTaskforAkey(2);
        String phoneNum = ConfigUtil.getPhoneNumber(context);
        ConfigUtil.LocalConfigUtil.putLong(context,
                phoneNum + "contacts_the_lastest_operate_time",
                System.currentTimeMillis());

    }

}
