/*
 * Holds the music backup state in one shared instance: the background task writes it and the
 * screen reads it while refreshing its views. The state is made up of a status code, the count of
 * files left, a pause message and a success message. The instance is built on the first
 * getInstance call through a nested holder class. The status, count and pause message are
 * volatile, so a reader on another thread sees the latest value written. reSet puts everything
 * back to stopped, a zero count and empty messages.
 */
package com.chinamobile.mcloud.client.ui.backup.music;

/**
 * 备份状态管理类->单例模式
 * 在后台任务给状态赋值，前台界面更新状态的过程中读取状态。
 */
public class MusicBackupStatusManager {
    /**
     * 剩余未备份的音乐文件个数
     */
    private volatile int remainUnBackupCount;

    /**
     * Status values run 1 to 4: scanning, running, paused, stopped; stopped is the initial value.
     */
    public static final int BACK_UP_TASK_RUNNING = 2;//后台任务正在执行

    public static final int SCANNING_FILE = 1;//正在扫描文件

    public static final int BACKUP_TASK_STOP = 4;//后台任务已结束

    public static final int BACKUP_TASK_PAUSE = 3;//后台任务已暂停

    /**
     * 备份状态(正在扫描SCANNING_FILE，备份进行中BACK_UP_TASK_RUNNING，已暂停BACKUP_TASK_PAUSE，已结束BACKUP_TASK_STOP，默认BACKUP_TASK_STOP)
     */
    @MusicBackupStatus
    private volatile int backupStatus = BACKUP_TASK_STOP;

    /**
     * 备份暂停时的提示信息
     */
    private volatile String pauseInfo;

    public String getBackupPauseInfo() {
        return pauseInfo;
    }

    @MusicBackupStatus
    public int getBackupStatus() {
        return backupStatus;
    }

    private String succeedInfo;

    public String getBackupSucceedInfo() {
        return succeedInfo;
    }

    /**
     * 获取剩余未备份的音乐文件个数
     */
    public int getRemainUnBackupCount() {
        return remainUnBackupCount;
    }

    public void putBackupSucceedInfo(String succeedInfo) {
        this.succeedInfo = succeedInfo;
    }

    /**
     * Returns every field to its starting values; pauseInfo and succeedInfo become empty strings,
     * not null.
     */
    public void reSet() {
        remainUnBackupCount = 0;
        backupStatus = BACKUP_TASK_STOP;
        pauseInfo = "";
        succeedInfo = "";
    }

    public void setBackupPauseInfo(String pauseInfo) {
        this.pauseInfo = pauseInfo;
    }

    public void setBackupStatus(@MusicBackupStatus int backupStatus) {
        this.backupStatus = backupStatus;
    }

    public void setRemainUnBackupCount(int remainUnBackupCount) {
        this.remainUnBackupCount = remainUnBackupCount;
    }

    /**
     * A marker annotation with no members; it only documents which ints a status may take, and
     * nothing checks the values.
     */
    public @interface MusicBackupStatus {
    }

    private MusicBackupStatusManager() {
        remainUnBackupCount = 0;
        backupStatus = BACKUP_TASK_STOP;
    }

    /**
     * INSTANCE is built once, when getInstance first touches this holder class.
     */
    private static class SingletonHolder {
        private static final MusicBackupStatusManager INSTANCE = new MusicBackupStatusManager();
    }

    public static MusicBackupStatusManager getInstance() {
        return MusicBackupStatusManager.SingletonHolder.INSTANCE;
    }

}
