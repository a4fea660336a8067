package com.cmcc.aoe.session;

/**
 * ConnectionSession.getState() 的取值：最后变化的是业务状态还是 socket 事件
 */
public final class StatusAttr {
	public static final int DEFAULT = 0;
	/** 业务状态变化（setSessionState） */
	public static final int BUSINESS = 1;
	public static final int SESSION_STATE = BUSINESS;
	/** socket 事件变化（setEvent） */
	public static final int SOCKET = 2;
	public static final int EVENT = SOCKET;
}
