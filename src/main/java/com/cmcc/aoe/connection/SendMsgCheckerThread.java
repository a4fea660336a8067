/*
 * Background loop that expires entries in AoiGlobals.messageQueue. It peeks at the head, sleeps
 * until that entry's deadline, and, if the entry is still queued, handles it as a send timeout.
 * When the queue is empty it blocks in waitForMessage.
 */
package com.cmcc.aoe.connection;

import android.content.Context;
import android.os.RemoteException;

import com.cmcc.aoe.business.SystemMessageHandler;
import com.cmcc.aoe.data.AoiRequestInfo;
import com.cmcc.aoe.session.AoiGlobals;
import com.cmcc.aoe.session.QueuedAoiMessage;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.ProcessorUtil;

public final class SendMsgCheckerThread extends Thread{

	/**
	 * Set false here only when waitForMessage is interrupted; run checks it between iterations.
	 */
	public boolean running;
	private Context context;

	public SendMsgCheckerThread(Context context) {
		this.context = context;
		running = true;
	}

	// 处理队列中所有到期的消息，队列为空时等待新消息
	private void iterate() {
		while (AoiGlobals.messageQueue.size() > 0) {
			if(AoiGlobals.messageQueue.isFull()){
				Log.showTestInfo("SendMsgCheckerTimeOut", " send queue full 500");
			}

			QueuedAoiMessage queuedAoiMessage = AoiGlobals.messageQueue.peek();
			if (queuedAoiMessage == null) {
				break;
			}
			// callId holds the deadline in epoch milliseconds. A deadline 2000 ms ahead sleeps
			// 2000 ms. An overdue one gives a negative value, which Thread.sleep rejects with an
			// exception that is caught, so handling continues at once.
			long l = Long.parseLong(queuedAoiMessage.callId) - System.currentTimeMillis();
			try {
				Thread.sleep(l);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// An entry removed from the queue while this thread slept counts as answered and is
			// skipped; the loop then peeks again.
			if (AoiGlobals.messageQueue.getMessages().contains(queuedAoiMessage)) {
				AoiRequestInfo aoiRequestInfo = queuedAoiMessage.request;
				// Entries with this appId go to SystemMessageHandler.onTimeout instead of
				// notifying an app.
				if (aoiRequestInfo.appId.equals("999999999998")) {
					AoiGlobals.messageQueue.removeByTransactionId(queuedAoiMessage.transactionId);
					SystemMessageHandler.onTimeout(context, new String(aoiRequestInfo.content));
					continue;
				}
				Log.showTestInfo("SendMsgCheckerTimeOut", "type:" + aoiRequestInfo.type + ",appid:" + aoiRequestInfo.appId + " send time out");
				try {
					// The app is told "<type>FAILED"; if that raises RemoteException, wakeupApp is
					// used instead.
					ProcessorUtil.notifyPostResult(context, aoiRequestInfo.appId, aoiRequestInfo.type + "FAILED", aoiRequestInfo.content, null);
				} catch (RemoteException e) {
					ProcessorUtil.wakeupApp(context, aoiRequestInfo.appId, aoiRequestInfo.type, aoiRequestInfo.content, null, null, null, null);
				}
				AoiGlobals.messageQueue.removeMessage(queuedAoiMessage);
			}
		}
		try {
			// Blocks until a message arrives; an interrupt ends the run loop.
			AoiGlobals.messageQueue.waitForMessage();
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
