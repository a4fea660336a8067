/*
 * Drives one socket connection through the Disconnected, Connecting and Connected states, with
 * stateLock guarding each transition. connectInternal starts the socket. onConnected creates a
 * fresh parser, tells the listener and calls the subclass hook onSocketReady. onStatus, parse or
 * write failures and close2 all return through disconnect2 and report a numeric reason to the
 * listener. In onData, incoming bytes feed the parser, each complete message goes to
 * messageHandler, and any reply is written back through sendMessage and write2. Because stateLock
 * is reentrant, these nested calls can take it again without blocking.
 */
package com.cmcc.aoe.connection;

import android.content.Context;

import com.cmcc.aoe.processor.MessageProcessor;
import com.cmcc.aoe.session.AoiGlobals;
import com.cmcc.aoe.session.SocketEvent;
import com.cmcc.aoe.socket.RetryPolicy2;
import com.cmcc.aoe.socket.SocketListener;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.NetworkUtil2;
import com.cmcc.aoe.util.ProxyUtil;
import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.parser.ByteBufferedMessageParser;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.StatusCode;

public abstract class AoiConnection extends SocketWorker {

	/**
	 * The methods here read and change this state only while holding stateLock.
	 */
	protected ConnectionState state ;
	protected final Object stateLock = new Object();

	public MessageProcessor messageHandler;
	/**
	 * Null until onConnected builds a new parser for each connection, so a partial message from an
	 * earlier connection is never carried over.
	 */
	protected ByteBufferedMessageParser  parser ;
	protected SocketListener statusListener;

	/**
	 * context and retryPolicy are fields inherited from SocketWorker; a new connection starts
	 * Disconnected with no parser.
	 */
	protected AoiConnection(SocketListener l, Context ctx) {
		this.state = ConnectionState.EDisconnected;
		this.parser = null;
		this.statusListener = l;
		this.context = ctx;

		this.retryPolicy = new RetryPolicy2();
	}

	/**
	 * Plain (non-SSL) connect; returns false without doing anything unless the state is
	 * Disconnected.
	 */
	public boolean connect(String host, int port) {

		return connectInternal(host, port, false);
	}

	@Override
	protected final void onConnected() {
		synchronized (this.stateLock) {
			try {
				Log.showTestInfo("AoiConnectionBase", "socket Connected start");
				if (this.state == ConnectionState.EConnecting) {
					this.parser = new ByteBufferedMessageParser();
					this.state = ConnectionState.EConnected;

					this.statusListener.onConnected();
					onSocketReady();
					Log.showTestInfo("AoiConnectionBase",
							"socket Connected finish");
				} else {
					disconnect2();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Takes no lock and does not notify the listener; callers hold stateLock and report their own
	 * reason code afterwards.
	 */
	protected final void disconnect2() {
		super.disconnect();
		this.state = ConnectionState.EDisconnected;
		onDisconnected();
	}

	/**
	 * Does nothing when already Disconnected, so reason 1 is reported at most once per connection.
	 */
	public void close2() {
		synchronized (this.stateLock) {

			if ((this.state == ConnectionState.EConnected)
					|| (this.state == ConnectionState.EConnecting)) {
				disconnect2();
				this.statusListener.onDisconnected(1);
			}
		}
	}

	protected abstract void onSocketReady();

	protected abstract void onDisconnected();

	public final Context getContext() {

		return this.context;
	}

	public final RetryPolicy2 getRetryPolicy() {
		return this.retryPolicy;
	}

	/**
	 * The global socket status is set to connecting before the socket starts. A proxy is requested
	 * only on a cmwap network that ProxyUtil does not mark as skipped.
	 */
	protected final boolean connectInternal(String ip, int port, boolean ssl) {
		synchronized (this.stateLock) {
			if (this.state == ConnectionState.EDisconnected) {
				AoiGlobals.statusMachine
						.setSocketStatus(SocketEvent.AOE_SOCK_CONNETING);
				this.state = ConnectionState.EConnecting;
				super.connect(ip, port, ssl,
						(NetworkUtil2.isCmwapNetwork(this.context))
								&& (!ProxyUtil.skipProxy(this.context)));
				return true;
			}

			return false;
		}
	}

	@Override
	public final void onStatus(int code, String msg) {
		synchronized (this.stateLock) {

			if (this.state == ConnectionState.EConnecting) {
				Log.showTestInfo("AoiConnectionBase",
						"Problem connecting: " + msg);
				disconnect2();
				this.statusListener.onDisconnected(3);
			} else if (this.state == ConnectionState.EConnected) {

					disconnect2();
					Log
							.showTestInfo("AoiConnectionBase",
									"Socket exception: " + msg);

					if (code == 0)
						this.statusListener.onDisconnected(2);
					else
						this.statusListener.onDisconnected(4);


			} else {
				this.state = ConnectionState.EDisconnected;
				Log.showTestInfo("AoiConnectionBase", "error:" + code
						+ "socket disconnected reason: " + msg);
			}
		}
	}

	@Override
	protected void onData(byte[] pBuff, int contentLength) {
		synchronized (this.stateLock) {
			byte[] data = new byte[contentLength];
			System.arraycopy(pBuff, 0, data, 0, contentLength);

			try {
				this.parser.appendBytes(data);

				IAoiMessage message;
				while ((message = this.parser.getMessage()) != null) {
					Log.showTestInfo("", "Received Data:\n"
							+ message.toBytesString());
					IAoiMessage response = this.messageHandler.process(message);
					if (response != null)
						sendMessage(response);
				}

			} catch (AOIProtocolException p) {
				Log.showTestInfo("AoiConnectionBase",
						"processPackage EXCEPTION " + p.getMessage());
				if ((this.state == ConnectionState.EConnected)) {
					disconnect2();
					this.statusListener.onDisconnected(7);
				}
			} catch (AOIException e) {
				Log.showTestInfo("AoiConnectionBase",
						"write response EXCEPTION " + e.getMessage());
				if ((this.state == ConnectionState.EConnected)) {
					disconnect2();
					this.statusListener.onDisconnected(4);
				}
			} catch (Exception g) {
				Log.showTestInfo("AoiConnectionBase",
						"general data process EXCEPTION " + g.getMessage());
				if ((this.state == ConnectionState.EConnected)) {
					disconnect2();
					this.statusListener.onDisconnected(7);
				}
			}
		}
	}

	/**
	 * Any failure, including one from write2, is rethrown as an AOIException with status 418; the
	 * length -1 is passed on unchanged.
	 */
	public final void sendMessage(IAoiMessage message) throws AOIException {
		Log.showTestInfo("AoiConnectionBase", "write:" + message.toBytesString());
		try {

			write2(message.toBytes(), -1);
		} catch (Exception e) {
			throw new AOIException(StatusCode._418);
		}
	}

	@Override
	public final void write2(byte[] bytes, int length) throws AOIException {
		synchronized (this.stateLock) {
			if (this.state != ConnectionState.EConnected) {
				throw new AOIException(StatusCode._418);
			}

			try {
				super.write2(bytes, length);
			} catch (Exception e) {
				disconnect2();
				this.statusListener.onDisconnected(4);
				throw new AOIException(StatusCode._418);
			}
		}
	}
}
