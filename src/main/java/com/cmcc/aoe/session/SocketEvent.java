package com.cmcc.aoe.session;

/**
 * socket 事件
 */
public enum SocketEvent {
	AOE_SOCK_CONNETING,
	AOE_SOCK_CONNECTED,
	AOE_SOCK_DISCONNECTED
}
