/*
 * Holds the request code, the result code and the string keys used for music folder selection.
 */
package com.chinamobile.mcloud.client.logic.backup.music;

public class MusicBackupConstant {
	public static int SELECT_MUSIC_CODE = 20001;
	public static int SELECT_MUSIC_RESULT = 20002;
	/** 选择音乐的硬编码 */
	public static final String SELECT_DIRECTORY_MUSIC ="SELECT_DIRECTORY_MUSIC";

	public static final String SELECTED_MUSIC ="SELECTED_MUSIC";
}
