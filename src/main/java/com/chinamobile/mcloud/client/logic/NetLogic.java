/*
 * Base logic that, after BasicLogic.init, registers itself with the NetMgr singleton and forwards
 * each network change to onNetChangeFromLogic.
 */
package com.chinamobile.mcloud.client.logic;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.net.NetMgr;
import com.huawei.mcs.transfer.net.NetInfo;

/**
 *
 * @Description: 网络Logic基类
 *
 */

public class NetLogic extends BasicLogic implements NetMgr.INetChangeListener {

	@Override
	public void init(Context context) {
		super.init(context);
		NetMgr.getInstance().reg(this);
	}

	@Override
	public void onNetChange(NetInfo info) {
		onNetChangeFromLogic(info);
	}

	/**
	 * Does nothing by default; subclasses override it to react to the new NetInfo.
	 */
	protected void onNetChangeFromLogic(NetInfo info) {
	}

}
