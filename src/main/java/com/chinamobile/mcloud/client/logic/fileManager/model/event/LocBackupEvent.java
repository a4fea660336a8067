/*
 * Wraps an integer event ID and reports whether it equals the fixed backup-finished code.
 */
package com.chinamobile.mcloud.client.logic.fileManager.model.event;

public class LocBackupEvent {
    public static final int BACKUP_FINISHED = 0X80000101;

    int mEventId;

    public LocBackupEvent(int eventId) {
        mEventId = eventId;
    }

    public boolean isBackupFinished() {
        return mEventId == BACKUP_FINISHED;
    }
}
