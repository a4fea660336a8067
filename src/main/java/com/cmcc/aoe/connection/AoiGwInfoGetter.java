/*
 * Short-lived connection for the DNS query to the gateway. Replies go to DnsMessageProcessor. Once
 * the socket is ready, a DnsRegisterThread sends the REG off the socket thread. onDisconnected
 * does nothing here.
 */
package com.cmcc.aoe.connection;

import android.content.Context;

import com.cmcc.aoe.processor.DnsMessageProcessor;
import com.cmcc.aoe.socket.SocketListener;
import com.cmcc.aoe.watchdog.ServiceGuard;
import com.cmcc.aoe.watchdog.ThreadTag;

public final class AoiGwInfoGetter extends AoiConnection {

	/**
	 * The TimeoutChecker currently watching the "dnsreg" request; DnsRegisterThread replaces it.
	 */
	TimeoutChecker registerThread;
	private final String tag = "AoiGwInfoGetter";
	Context mContext;

	public AoiGwInfoGetter(SocketListener listener, Context context) {
		super(listener, context);
		this.messageHandler = new DnsMessageProcessor(this);
		this.mContext = context;
	}

	@Override
	protected void prepare() {
		ServiceGuard.watch(Thread.currentThread(), ThreadTag.EAoiGwInfoGetter);
	}

	@Override
	public boolean connect(String ip, int port) {
		return this.connectInternal(ip, port, false);
	}

	@Override
	protected void onSocketReady() {
		DnsRegisterThread r = new DnsRegisterThread(this);
		r.start();
	}

	@Override
	public void close2() {
		super.close2();
	}

	@Override
	protected void onDisconnected() {
	}

}
