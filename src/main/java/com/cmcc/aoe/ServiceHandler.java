/*
 * Receives client requests that reach the service through a Messenger and acts on each one
 * according to its what code. Codes 1, 7, 30 and 60 store the sender's reply Messenger under its
 * appid in AoeService.taskMap, so later replies for that app can reach it. Codes 7 and 30 then
 * turn the bundle into an AoiRequestInfo task with a future expiry and pass it to
 * service.dispatchTask. Code 60 answers at once: it either reports the current session state as a
 * numeric code or forces a heartbeat on the gateway connection. Codes 1, 7, 24 and 30 return
 * without reaching the base handler, while 60 and unknown codes fall through to it.
 */
package com.cmcc.aoe;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.cmcc.aoe.data.AoiRequestInfo;
import com.cmcc.aoe.session.AoeStatus;
import com.cmcc.aoe.session.AoiGlobals;
import com.cmcc.aoe.connection.AoiGwConnection;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.Log;

/**
 * Runs on the Looper of the thread that constructs it, since the no-argument Handler constructor
 * binds to the current thread.
 */
final class ServiceHandler extends Handler {

	/**
	 * Receives the dispatched tasks, and its stateMachine supplies the gateway connection used for
	 * forced heartbeats.
	 */
	final AoeService service;

	ServiceHandler(AoeService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Registration only. A later put for the same appid replaces the earlier Messenger, so the
		// map holds the most recent reply target for each app.
		case 1: {
			Bundle b = msg.getData();
			Log.showTestInfo("AoeService", "Mclients put appid is "
					+ b.getString("appid"));
			AoeService.taskMap.put(b.getString("appid"), msg.replyTo);
			return;
		}

		// The raw bytes under postData become the task content. Nothing checks that the extra is
		// present, so a missing one gives a null content.
		case 7: {
			Bundle b = msg.getData();
			AoeService.taskMap.put(b.getString("appid"), msg.replyTo);
			AoiRequestInfo task = new AoiRequestInfo();
			task.appId = b.getString("appid");
			task.type = "post";
			task.content=b.getByteArray("postData");
			task.expireTime = AoeUtil.futureTimeString();
			service.dispatchTask(task);
			return;
		}
		case 24:
			// consumed here, not passed on to the base handler
			return;
		// Same flow as code 7, but the task carries the client's package name instead of a
		// payload.
		case 30:
			Bundle b = msg.getData();
			AoeService.taskMap.put(b.getString("appid"), msg.replyTo);
			AoiRequestInfo task = new AoiRequestInfo();
			task.appId = b.getString("appid");
			task.type = "reg";
			task.pkgName = b.getString("package");
			task.expireTime = AoeUtil.futureTimeString();
			service.dispatchTask(task);
			return;

		// The reply has what 63 and echoes arg1, so the client can tell which sub-request it
		// answers. An arg1 of 64 asks for the state, 65 forces a heartbeat, and any other value
		// gets a reply with no data.
		case 60:
			AoeService.taskMap.put(msg.getData().getString("appid"),
					msg.replyTo);
			Messenger messenger = msg.replyTo;
			Message obtain = Message.obtain(null,
					63, msg.arg1, 0);
			Bundle bundle = new Bundle();
			bundle.putString("appid", msg.getData().getString("appid"));
			// Only this branch attaches the bundle, so only state replies carry appid and state.
			if (msg.arg1 == 64) {
				AoeStatus status = AoiGlobals.statusMachine.getState().getSessionState();
				// Stays 0 for any status that has no case below.
				int state_type=0;
				switch (status) {
				case AOE_SERVICE_RUNNED://启动成功
					state_type=1000;
					break;
				case AOE_SERVICE_NOT_RUNNED:
					state_type=1001;
					break;
				case AOI_DNS_REG_SUCC:
					state_type=2010;
					break;
				case AOI_DNS_REGING:
					state_type=2011;
					break;
				case AOI_DNS_REG_FAILED:
					state_type=2012;
					break;
				case AOI_DNS_REG_TIMEOUT:
					state_type=2013;
					break;
				case AOI_GW_DATA_CONNECTION_OPEN:
					state_type=2030;
					break;
				case AOI_GW_REGING:
					state_type=2031;
					break;
				case AOI_GW_REG_TIMEOUT:
					state_type=2033;
					break;
				case AOI_PASSKEY_GET_SUCC:
					state_type=2020;
					break;
				case AOI_PASSKEY_GET_FAILED:
					state_type=2022;
					break;
				case AOI_PASSKEY_GET_TIMEOUT:
					state_type=2023;
					break;
				case AOI_PASSKEY_GETTING:
					state_type=2021;
					break;
				case NETWORK_AVAILABLE:
					state_type=3001;
					break;
				case NETWORK_NOT_AVAILABLE:
					state_type=3001;
					break;

				}
				bundle.putInt("state", state_type);
				Log.showTestInfo("AoeService", "Query state is:"+status);
				obtain.setData(bundle);
			} else if (msg.arg1 == 65) {
				// Without a state machine or a gateway connection no heartbeat can be sent, so the
				// global status is set to NETWORK_AVAILABLE instead.
				AoiGwConnection conn = null;
				if (service.stateMachine != null) {
					conn = service.stateMachine.getGateway();
				}
				if (conn != null) {
					Log.showTestInfo("AoeService", "force send heart Meaage");
					conn.sendHeartbeat();
				} else {
					AoiGlobals.statusMachine
							.setAoeStatus(AoeStatus.NETWORK_AVAILABLE);
				}
			}
			// A failed send, for example to a client whose process has died, is only printed. The
			// client's Messenger stays in taskMap.
			try {
				messenger.send(obtain);
			} catch (RemoteException re) {
				re.printStackTrace();
			}

			break;
		}
		// Reached by code 60 after its reply and by every code that has no case.
		super.handleMessage(msg);
	}

}
