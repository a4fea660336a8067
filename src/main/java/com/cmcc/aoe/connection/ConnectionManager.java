/*
 * Holds the context and one SocketEventHandler, which it passes as the listener to every
 * connection it creates. createConnection maps a numeric ConnectMode to a connection subclass.
 * release resets the current connection's retry policy to a 30000 ms delay and zero count, closes
 * it and clears the reference.
 */
package com.cmcc.aoe.connection;

import android.content.Context;

import com.cmcc.aoe.config.ConnectMode;
import com.cmcc.aoe.socket.RetryPolicy2;
import com.cmcc.aoe.socket.SocketEventHandler;
import com.cmcc.aoe.socket.SocketListener;

public final class ConnectionManager {
	Context context;
	AoiConnection connection;
	private SocketListener configuration;
	int currentType;

	public ConnectionManager(Context ctx) {
		this.connection = null;
		this.configuration = null;

		this.context = ctx;
		this.configuration = new SocketEventHandler();
	}

	/**
	 * Returns null for any mode other than PASS, DNS or LONG. The result is returned but not
	 * stored in the connection field.
	 */
	final AoiConnection createConnection(int type) {
		AoiConnection aoiConnection;
		ConnectMode mode = ConnectMode.fromValue(type);
		switch (mode) { 
		case PASS:
			aoiConnection = new AoiGwPasskeyGetter(configuration, context);
			break;
		case DNS:
			aoiConnection = new AoiGwInfoGetter(configuration, context);
			break;
		case LONG:
			aoiConnection = new AoiGwConnection(configuration, context);
			break;
		default:
			aoiConnection = null;
		}
		return aoiConnection;
	}

	public final void release() {
		if (connection != null) {
			RetryPolicy2 policy = connection.getRetryPolicy();
			policy.delayMillis = 30000;
			policy.retryCount = 0;
		}
		if (connection != null) {
			connection.close2();
			connection = null;
		}
	}

	public final AoiConnection getConnection() {
		return this.connection;
	}
}
