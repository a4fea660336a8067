/*
 * Shared constants for local backup and restore: message codes for showing, hiding, updating and
 * finishing the progress dialogs, the default data folder, and type names.
 */
package com.chinamobile.mcloud.client.localbackup;

import java.io.File;

public interface LocalBackupConstant {
	/**
	 * Base value for the dialog codes; backup uses BASE + 1 to 4, and restore adds 10, so
	 * RESTORE_DIALOG_SHOW is BASE + 11.
	 */
	public static final int BASE = 0x32500000;

	public static final int BACKUP_DIALOG_SHOW = BASE + 1;
	public static final int BACKUP_DIALOG_MISS = BASE + 2;
	public static final int BACKUP_DIALOG_PROGRESS = BASE + 3;
	public static final int BACKUP_DIALOG_FINISH = BASE + 4;

	public static final int RESTORE_DIALOG_SHOW = BASE + 10 + 1;
	public static final int RESTORE_DIALOG_MISS = BASE + 10 + 2;
	public static final int RESTORE_DIALOG_PROGRESS = BASE + 10 + 3;
	public static final int RESTORE_DIALOG_FINISH = BASE + 10 + 4;

	/**
	 * Built with the platform separator; on Android it is /backup/Data.
	 */
	public static final String DEFAULTPATH = File.separator + "backup" + File.separator + "Data";
	
	/**
	 * One name for each data type, matching the four LocalDateType values.
	 */
	public static final String MMS = "Mms";
	public static final String SMS = "Sms";
	public static final String CONTACT = "Contact";
	public static final String CALENDAR = "Calendar";
	
}
