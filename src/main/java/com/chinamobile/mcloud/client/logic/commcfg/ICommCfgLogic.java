/*
 * Contract for reading common settings, checking device support, and refreshing settings from the
 * server.
 */
package com.chinamobile.mcloud.client.logic.commcfg;

import android.content.Context;

public interface ICommCfgLogic {
	
	String get(String name);
	
	boolean isNotSupportDevice();
	
	boolean isNotSupportDeviceWithLocal(Context context);
	
	/** 更新通用配置 */
	void update();
	
	/** 更新通用配置 */
	void updateWithListener();
	
}
