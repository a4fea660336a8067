/*
 * Holds the album and video backup state for the whole process: status, the count still to back
 * up, and pause info. The fields are volatile so a write on one thread is seen by reads on others.
 * The setters write values as given, with no check or transition rule. Status starts at
 * BACKUP_TASK_STOP. Pause info stays null until the first set or reSet.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.backup;

public class AlbumAndVideoBackUpStatusManager {

	private AlbumAndVideoBackUpStatusManager() {
	}

	private volatile @AlbumAndVideoBackupStatus int backupStatus = BACKUP_TASK_STOP;
	private volatile  int remainUnBackupCount = 0;
	private volatile  String pauseInfo ;

	/**
	 * The holder class is only initialized on the first getInstance call, and class initialization
	 * makes it create exactly one instance.
	 */
	private static class SingletonHolder{
		private static final AlbumAndVideoBackUpStatusManager INSTANCE = new AlbumAndVideoBackUpStatusManager();
	}

	public static AlbumAndVideoBackUpStatusManager getInstance(){
		return SingletonHolder.INSTANCE;
	}
	/**
	 * The four constants below are the status values. The annotation itself does not restrict what
	 * setBackupStatus accepts.
	 */
	public @interface AlbumAndVideoBackupStatus{}

	public static final int SCANNING_FILE = 1;
	public static final int BACK_UP_TASK_RUNNING = 2;
	public static final int BACKUP_TASK_PAUSE = 3;
	public static final int BACKUP_TASK_STOP = 4;


	public @AlbumAndVideoBackupStatus int getBackupStatus() {
		return backupStatus;
	}

	public int getRemainUnBackupCount() {
		return remainUnBackupCount;
	}

	public String getBackupPauseInfo() {
		return pauseInfo;
	}

	public void reSet(){
		remainUnBackupCount = 0;
		backupStatus = BACKUP_TASK_STOP;
		pauseInfo = "";
	}

	public void setBackupPauseInfo(String pauseInfo) {
		this.pauseInfo = pauseInfo;
	}

	public void setBackupStatus(@AlbumAndVideoBackupStatus int backupStatus) {
		this.backupStatus = backupStatus;
	}

	public void setRemainUnBackupCount(int remainUnBackupCount) {
		this.remainUnBackupCount = remainUnBackupCount;
	}
}
