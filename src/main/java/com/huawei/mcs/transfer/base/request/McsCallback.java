/*
 * Listener contract that receives an event with its invoker, the request that raised it and
 * optional data.
 */
package com.huawei.mcs.transfer.base.request;

import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;

public interface McsCallback
{
	int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam data);
}
