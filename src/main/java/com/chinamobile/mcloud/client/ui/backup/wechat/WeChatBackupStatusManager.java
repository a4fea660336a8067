/*
 * Holds one process-wide WeChat backup state: a status code from the four WeChatBackupStatus
 * constants, the remaining file count, and the pause and success texts that the presenter reads
 * when it handles pause and success messages. The holder class creates the single instance on the
 * first getInstance call. The fields are plain get/set with no locking, and reSet returns
 * everything to the stopped, empty state.
 */
package com.chinamobile.mcloud.client.ui.backup.wechat;

import android.support.annotation.IntDef;

public class WeChatBackupStatusManager {
    private WeChatBackupStatusManager(){}
    private volatile String pauseInfo;
    private String succeedInfo;

    private @WeChatBackupStatus
    volatile int backupStatus = BACKUP_TASK_STOP;
    private volatile int remainUnBackupCount;

    @IntDef({BACKUP_TASK_STOP, SCANNING_FILE, BACK_UP_TASK_RUNNING, BACKUP_TASK_PAUSE})
    public @interface WeChatBackupStatus {}
    public static final int SCANNING_FILE = 1;
    public static final int BACK_UP_TASK_RUNNING = 2;
    public static final int BACKUP_TASK_PAUSE = 3;
    public static final int BACKUP_TASK_STOP = 4;

    /**
     * The JVM initializes this holder once, on first getInstance, so exactly one instance is
     * created without explicit locking.
     */
    private static class SingletonHolder{
        private static final WeChatBackupStatusManager INSTANCE = new WeChatBackupStatusManager();
    }
    public static WeChatBackupStatusManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public String getBackupPauseInfo() {
        return pauseInfo;
    }

    public @WeChatBackupStatus
    int getBackupStatus() {
        return backupStatus;
    }

    public String getBackupSucceedInfo() {
        return succeedInfo;
    }

    public int getRemainUnBackupCount() {
        return remainUnBackupCount;
    }

    public void putBackupSucceedInfo(String succeedInfo) {
        this.succeedInfo = succeedInfo;
    }

    /**
     * The texts become empty strings rather than null, so readers after a reset get empty text.
     */
    public void reSet(){
        remainUnBackupCount = 0;
        backupStatus = BACKUP_TASK_STOP;
        pauseInfo = "";
        succeedInfo = "";
    }

    public void setBackupPauseInfo(String backupPauseInfo) {
        this.pauseInfo = backupPauseInfo;
    }

    public void setBackupStatus(@WeChatBackupStatus int backupStatus) {
        this.backupStatus = backupStatus;
    }

    public void setRemainUnBackupCount(int remainUnBackupCount) {
        this.remainUnBackupCount = remainUnBackupCount;
    }
}
