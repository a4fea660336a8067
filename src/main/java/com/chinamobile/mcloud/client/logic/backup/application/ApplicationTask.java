/*
 * Holds a process-wide static flag for whether a notice is shown; it stays false until it is set.
 */
package com.chinamobile.mcloud.client.logic.backup.application;

public class ApplicationTask {
	
	//是否展示提示
	protected static boolean showNoticfy;
	
	public static boolean isShowNoticy() {
		return showNoticfy;
	}

	public static void setShowNoticy(boolean showNoticfy) {
		ApplicationTask.showNoticfy = showNoticfy;
	}
	
}
