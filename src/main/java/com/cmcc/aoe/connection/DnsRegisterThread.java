/*
 * Runs once on its own thread to send the DNS registration REG for an AoiGwInfoGetter. It records
 * a "dnsreg" request, sends the message, and starts a TimeoutChecker on that record. Both branches
 * take the same steps; they differ only in what they send. When SMS is allowed for the subscriber
 * id, the REG carries that IMSI with user type Mobile; otherwise it gets a null IMSI and user type
 * NoneNumber.
 */
package com.cmcc.aoe.connection;

import com.cmcc.aoe.data.AoiRequestInfo;
import com.cmcc.aoe.data.DatabaseManager;
import com.cmcc.aoe.session.AoiPushSetting;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.SimUtil;
import com.synolor.gegw.aoi.protocol.REG;
import com.synolor.gegw.aoi.protocol.UserType;
import com.synolor.gegw.aoi.protocol.factory.RegFactory;

final class DnsRegisterThread extends Thread {
	/**
	 * The connection whose context, sendMessage and registerThread field this thread uses.
	 */
	final AoiGwInfoGetter owner;

	DnsRegisterThread(AoiGwInfoGetter obj) {
		super();
		owner = obj;
	}

	@Override
	public void run() {
		String localIMSI = SimUtil.getSubscriberId(((AoiGwInfoGetter)owner).mContext);
		if (SimUtil.isSmsAllowed(localIMSI, ((AoiGwInfoGetter)owner).mContext)) {// 有卡
			AoiRequestInfo info = new AoiRequestInfo();
			info.type = "dnsreg";
			info.expireTime = AoeUtil.futureTimeString();
			// Deleting before inserting keeps one pending "dnsreg" record.
			DatabaseManager.getInstance(((AoiGwInfoGetter)owner).mContext).deleteByType("dnsreg");
			DatabaseManager.getInstance(((AoiGwInfoGetter)owner).mContext).insert(info);
			// The subscriber id is read a second time here for the message.
			REG message = RegFactory.getClientToAoiDNS(
					AoiPushSetting.readLid(((AoiGwInfoGetter)owner).mContext),SimUtil.getSubscriberId(((AoiGwInfoGetter)owner).mContext));
			message.setUserType(UserType.Mobile);
			Log.showTestInfo("AoiGwInfoGetter", "send aoi DNS info,Have a card");
			try {
				// A send failure is only printed; the timeout checker is still started.
				owner.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The owner's earlier checker is interrupted before it is replaced, so only one
			// watches the request.
			if (owner.registerThread != null) {
				owner.registerThread.interrupt();
				owner.registerThread = null;
			}
			owner.registerThread = new TimeoutChecker(((AoiGwInfoGetter)owner).mContext);
			
			owner.registerThread.task = info;
			owner.registerThread.start();
		} else {

			AoiRequestInfo info = new AoiRequestInfo();
			info.type = "dnsreg";
			info.expireTime = AoeUtil.futureTimeString();
			DatabaseManager.getInstance(((AoiGwInfoGetter)owner).mContext).deleteByType("dnsreg");
			DatabaseManager.getInstance(((AoiGwInfoGetter)owner).mContext).insert(info);
			// Passing null leaves out the IMSI for the no-card case.
			REG message = RegFactory.getClientToAoiDNS(AoiPushSetting.readLid(((AoiGwInfoGetter)owner).mContext), null);
			message.setUserType(UserType.NoneNumber);
			Log.showTestInfo("AoiGwInfoGetter", "send aoi DNS info,Have no card");
			try {
				owner.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// As in the other branch, the earlier checker is stopped before a new one is started.
			if (owner.registerThread != null) {
				owner.registerThread.interrupt();
				owner.registerThread = null;
			}
			owner.registerThread = new TimeoutChecker(((AoiGwInfoGetter)owner).mContext);
			owner.registerThread.task = info;
			owner.registerThread.start();
		}
	}
}
