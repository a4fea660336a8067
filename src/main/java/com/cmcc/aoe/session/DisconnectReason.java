package com.cmcc.aoe.session;

/**
 * socket 断开原因
 */
public enum DisconnectReason {
	AOE_SOCK_UNKNOWN,
	AOE_SOCK_TIMEOUT,
	AOE_SOCK_SELF_CLOSED,
	AOE_SOCK_MINUS_ONE_EXCEPTION,
	AOE_SOCK_IO_EXCEPTION
}
