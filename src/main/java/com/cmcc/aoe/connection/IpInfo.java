/*
 * Holds a host address and port for a ConnectionManager, starting as an empty address and port
 * 6500.
 */
package com.cmcc.aoe.connection;

final class IpInfo {
	final ConnectionManager manager;
	String ip;
	int port;

	private IpInfo(ConnectionManager manager)
	{
		this.manager = manager;
		this.ip = "";
		this.port = 6500;
	}

	@Override
	public final String toString() {
		return "IPInfo [ip=" + this.ip + ", port=" + this.port + "]";
	}
}
