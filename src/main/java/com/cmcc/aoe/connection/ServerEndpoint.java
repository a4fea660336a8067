package com.cmcc.aoe.connection;

/**
 * 一次注册步骤要连接的服务器地址
 */
final class ServerEndpoint {
	final ConnectionManager manager;
	final byte type;
	String host;
	int port;

	ServerEndpoint(ConnectionManager manager, byte type) {
		this.manager = manager;
		this.type = type;
	}

	@Override
	public String toString() {
		return host + ":" + port;
	}
}
