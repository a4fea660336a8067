/*
 * Callback through which each backup or restore worker reports events and progress to its runner.
 */
package com.chinamobile.mcloud.client.localbackup;

import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;

public interface LocalDataCallback {
	// 备份数据回调函数
	public abstract int localDataCallback(McsEvent e, McsParam param);
}
