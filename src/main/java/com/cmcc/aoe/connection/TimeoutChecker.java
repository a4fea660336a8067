/*
 * Waits until a stored request's expiry time and, if a request of that type is still in the
 * database, removes it and moves the shared status machine to the matching timeout state. The
 * caller sets task before starting the thread. run sleeps for expireTime minus now, then looks the
 * request up by type. So a record deleted during the wait makes the check do nothing.
 */
package com.cmcc.aoe.connection;

import android.content.Context;

import com.cmcc.aoe.data.AoiRequestInfo;
import com.cmcc.aoe.data.DatabaseManager;
import com.cmcc.aoe.session.AoeStatus;
import com.cmcc.aoe.session.AoiGlobals;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.SimUtil;

public final class TimeoutChecker extends Thread {
	/**
	 * The request being watched. It is read only by run, so it must be set before start. Its
	 * expireTime must be a decimal epoch-millisecond string, or parseLong throws.
	 */
	AoiRequestInfo task;
	private AoiGwConnection heartChecker;
	private Context context;

	public TimeoutChecker(Context context) {
		this.context = context;
	}

	public final void run() {
		// Example: expireTime "1000060000" with a current time of 1000000000 gives a 60000 ms
		// sleep. An expiry already past gives zero or less and takes the else branch without
		// touching any state.
		long sleepTime = Long.parseLong(task.expireTime)
				- System.currentTimeMillis();
		Log.w("TimeoutChecker", "CheckThread sleep time is " + sleepTime
				+ " AoeTask type is:" + task.type);
		if (sleepTime > 0) {
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
				// An interrupt ends the check with no state change, so interrupting this thread
				// cancels the timeout.
				return;
			}
			// The lookup is by type, not by this exact task, so any stored request of the same
			// type counts as still pending.
			AoiRequestInfo reqInfo = DatabaseManager.getInstance(context)
					.findByType(this.task.type);
			if (reqInfo == null) {
				Log.w("TimeoutChecker", "CheckThread no time out AoeTask type is:"
						+ task.type);
				return;
			}
			String type = reqInfo.type;
			// The record is deleted before the status change, so a later checker of the same type
			// finds nothing.
			DatabaseManager.getInstance(context).deleteByType(type);
			if ("dnsreg".equals(type)) {
				AoiGlobals.statusMachine
						.setAoeStatus(AoeStatus.AOI_DNS_REG_TIMEOUT);
				Log.showTestInfo("TimeoutChecker", "AOI_DNS_REGING time out");
			} else if ("passkeyreg".equals(type)) {
				AoiGlobals.statusMachine
						.setAoeStatus(AoeStatus.AOI_PASSKEY_GET_TIMEOUT);
				Log.showTestInfo("TimeoutChecker", "AOI_PASSKEY_GETTING time out");
			} else if ("reg".equals(type)) {
				// A registration that already reached an open data connection is not downgraded.
				if (AoiGlobals.statusMachine.getState().getSessionState() != AoeStatus.AOI_GW_DATA_CONNECTION_OPEN) {
					AoiGlobals.statusMachine
							.setAoeStatus(AoeStatus.AOI_GW_REG_TIMEOUT);
				}
				Log.showTestInfo("TimeoutChecker", "All reg time out");
			} else if ("heart".equals(type)) {
				String imsi = SimUtil.getSubscriberId(context);
				// When SMS is allowed for this SIM, the connection is closed and no status is set;
				// a null heartChecker leaves everything unchanged.
				if (SimUtil.isSmsAllowed(imsi, context)) {
					if (heartChecker != null) {
						heartChecker.close2();
					}
				} else {
					// Only an open data connection is demoted; any other state is left as it is.
					if (AoiGlobals.statusMachine.getState().getSessionState() == AoeStatus.AOI_GW_DATA_CONNECTION_OPEN) {
						AoiGlobals.statusMachine
								.setAoeStatus(AoeStatus.AOI_GW_REG_TIMEOUT);
					}
				}
				Log.showTestInfo("TimeoutChecker", "Heart time out");
			}
		} else {
			Log.w("TimeoutChecker", "CheckThread sleep time < 0 ");
		}
	}
}
