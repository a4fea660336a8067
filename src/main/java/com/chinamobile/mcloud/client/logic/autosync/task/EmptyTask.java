/*
 * Placeholder task with no root catalog, so sync always counts as on for it. Executing it blocks
 * ten seconds, then reports SUCCESS and asks the handler for the next task. It never pauses, and
 * delete does nothing.
 */
package com.chinamobile.mcloud.client.logic.autosync.task;

import android.content.Context;
import android.os.Handler;

public class EmptyTask extends AutoSyncBaseTask {

    public EmptyTask(Context c, Handler h) {
        super(c, h, null);
    }

    @Override
    public int checkRetry() {
        if (getRunTimes() > MAX_RETRY_TIME) {
            return RETRY_FLAG_RUN_NEXT_TIME;
        }
        if (!isSyncOn()) {
            return RETRY_FLAG_NEVER;
        }
        return RETRY_FLAG_OK;
    }

    @Override
    public void delete() {
    }

    @Override
    public int execute() {
        // Runs on the caller's thread, so execute returns only after the ten-second wait and the
        // next-task message.
        sleep(10);
        executeNextTask(SUCCESS);
        return SUCCESS;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public boolean tryPause() {
        return false;
    }
}
