package com.cmcc.aoe.session;

/**
 * 状态变化监听
 */
public interface StateListener {
	void onStateChanged(ConnectionSession session);
}
