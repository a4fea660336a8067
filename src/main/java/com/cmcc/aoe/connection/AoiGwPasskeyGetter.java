/*
 * Connection that fetches the gateway passkey. Unlike the other connections, it calls
 * connectInternal with the third flag true. When the socket is ready, it records a "passkeyreg"
 * request and sends a PASS message carrying the LID. It then starts a TimeoutChecker on that
 * record, while GwPasskeyMessageProcessor handles the reply.
 */
package com.cmcc.aoe.connection;

import android.content.Context;

import com.cmcc.aoe.data.AoiRequestInfo;
import com.cmcc.aoe.data.DatabaseManager;
import com.cmcc.aoe.session.AoiPushSetting;
import com.cmcc.aoe.processor.GwPasskeyMessageProcessor;
import com.cmcc.aoe.socket.SocketListener;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.watchdog.ServiceGuard;
import com.cmcc.aoe.watchdog.ThreadTag;
import com.synolor.gegw.aoi.protocol.PASS;
import com.synolor.gegw.aoi.protocol.factory.BaseFactory;

public final class AoiGwPasskeyGetter extends AoiConnection {

	TimeoutChecker registerThread;

	public AoiGwPasskeyGetter(SocketListener listener, Context context) {
		super(listener, context);
		this.messageHandler = new GwPasskeyMessageProcessor(this);
	}

	@Override
	protected void prepare() {
		ServiceGuard.watch(Thread.currentThread(), ThreadTag.EAoiGwPasskeyGetter);
	}

	@Override
	public boolean connect(String ip, int port) {
		return this.connectInternal(ip, port, true);
	}

	@Override
	protected void onSocketReady() {
		// Deleting before inserting leaves a single pending "passkeyreg" record for the checker to
		// watch.
		AoiRequestInfo info = new AoiRequestInfo();
		info.type = "passkeyreg";
		info.expireTime = AoeUtil.futureTimeString();
		DatabaseManager.getInstance(context).deleteByType("passkeyreg");
		DatabaseManager.getInstance(context).insert(info);
		PASS message = new PASS();
		message.setID("LID="
				+ AoiPushSetting.readLid(context));
		message.setMSEQ(BaseFactory.getM_SEQ());

		try {
			// A send failure is only printed; the timeout checker is still started.
			sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any earlier checker is interrupted and dropped before a new one is started, so only one
		// watches the request.
		if (registerThread != null) {
			registerThread.interrupt();
			registerThread = null;
		}
		registerThread = new TimeoutChecker(context);
		registerThread.task = info;
		registerThread.start();

	}

	@Override
	protected void onDisconnected() {
	}
}
