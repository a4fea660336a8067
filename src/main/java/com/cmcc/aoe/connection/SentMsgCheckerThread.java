/*
 * Same expiry loop as SendMsgCheckerThread, but over AoiGlobals.responseQueue. For a timed-out
 * entry that is not a system entry, it also moves the status machine to AOI_GW_REG_TIMEOUT, but
 * only if the session state is AOI_GW_DATA_CONNECTION_OPEN.
 */
package com.cmcc.aoe.connection;

import android.content.Context;
import android.os.RemoteException;

import com.cmcc.aoe.business.SystemMessageHandler;
import com.cmcc.aoe.data.AoiRequestInfo;
import com.cmcc.aoe.session.AoeStatus;
import com.cmcc.aoe.session.AoiGlobals;
import com.cmcc.aoe.session.QueuedAoiMessage;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.ProcessorUtil;

public final class SentMsgCheckerThread extends Thread{
	/**
	 * Set false here only when waitForMessage is interrupted; run checks it between iterations.
	 */
	public boolean running;
	private Context context;

	public SentMsgCheckerThread(Context context) {
		this.context = context;
		this.running = true;
	}

	// 处理队列中所有到期的消息，队列为空时等待新消息
	private void iterate() {
		while (AoiGlobals.responseQueue.size() > 0) {
			if(AoiGlobals.responseQueue.isFull()){
				Log.showTestInfo("SentMsgCheckerTimeOut", " sent queue full 500");
			}

			QueuedAoiMessage queuedAoiMessage = AoiGlobals.responseQueue.peek();
			if (queuedAoiMessage == null) {
				break;
			}
			// Deadline in epoch milliseconds minus now. An overdue entry gives a negative sleep,
			// which throws, is caught, and lets handling proceed at once.
			long l = Long.parseLong(queuedAoiMessage.callId) - System.currentTimeMillis();
			try {
				Thread.sleep(l);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// An entry that left the queue during the sleep was answered and is skipped.
			if (AoiGlobals.responseQueue.getMessages().contains(queuedAoiMessage)) {
				AoiRequestInfo aoiRequestInfo = queuedAoiMessage.request;
				// Entries with this appId are passed to SystemMessageHandler.onTimeout and removed
				// by transaction id.
				if (aoiRequestInfo.appId.equals("999999999998")) {
					AoiGlobals.responseQueue.removeByTransactionId(queuedAoiMessage.transactionId);
					SystemMessageHandler.onTimeout(context, new String(aoiRequestInfo.content));
					continue;
				}
				Log.showTestInfo("SentMsgCheckerTimeOut", "type:" + aoiRequestInfo.type + ",appid:" + aoiRequestInfo.appId + " sent time out");
				// The status changes only from AOI_GW_DATA_CONNECTION_OPEN; any other session
				// state is left as it is.
				if (AoiGlobals.statusMachine.getState().getSessionState() == AoeStatus.AOI_GW_DATA_CONNECTION_OPEN) {
					AoiGlobals.statusMachine.setAoeStatus(AoeStatus.AOI_GW_REG_TIMEOUT);
				}
				try {
					// Reports "<type>FAILED" to the app, falling back to wakeupApp on
					// RemoteException.
					ProcessorUtil.notifyPostResult(context, aoiRequestInfo.appId, aoiRequestInfo.type + "FAILED", aoiRequestInfo.content, null);
				} catch (RemoteException e) {
					ProcessorUtil.wakeupApp(context, aoiRequestInfo.appId, aoiRequestInfo.type, aoiRequestInfo.content, null, null, null, null);
				}
				AoiGlobals.responseQueue.removeMessage(queuedAoiMessage);
			}
		}
		try {
			// Blocks until a message arrives; an interrupt stops the run loop.
			AoiGlobals.responseQueue.waitForMessage();
		} catch (InterruptedException e) {
			e.printStackTrace();
			running = false;
		}
	}

	@Override
	public final void run() {
		while ((running))
			iterate();
	}
}
