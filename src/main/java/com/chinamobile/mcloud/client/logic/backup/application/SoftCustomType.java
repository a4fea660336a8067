package com.chinamobile.mcloud.client.logic.backup.application;

/**
 * Action type for an app entry: uninstall, install or update.
 */
public enum SoftCustomType {
	UNINSTALL,  //卸载
	INSTALLED,  //安装 下载
	UPDATE; //更新 下载
}
