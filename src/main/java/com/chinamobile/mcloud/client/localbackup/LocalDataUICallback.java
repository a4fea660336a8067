/*
 * UI callback that receives each event with its param, the whole list of entries and the current
 * entry, or null for final events.
 */
package com.chinamobile.mcloud.client.localbackup;

import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;

import java.util.List;

public interface LocalDataUICallback {
	public abstract void localDataUICallback(McsEvent ret, McsParam param, List<LocalDate> type, LocalDate current);
}
