/*
 * Moves messages from the global message queue onto an AoiGwConnection. Each pass sends only while
 * the response queue is not full. A queued message whose callId string sorts after the current
 * time string is sent: POST with identity encoding, REG under the rules below, anything else as
 * is. Once sent, it gets a future callId and moves to the response queue. On a send failure the
 * message stays at the head of the queue and the thread waits for the next signal; an interrupt
 * ends the thread.
 */
package com.cmcc.aoe.connection;

import com.cmcc.aoe.data.AoiRequestInfo;
import com.cmcc.aoe.data.AppDao;
import com.cmcc.aoe.data.AppInfo2;
import com.cmcc.aoe.data.DatabaseManager;
import com.cmcc.aoe.session.AoiGlobals;
import com.cmcc.aoe.session.QueuedAoiMessage;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.watchdog.ServiceGuard;
import com.cmcc.aoe.watchdog.ThreadTag;
import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.LOG;
import com.synolor.gegw.aoi.protocol.NotiPostBase;
import com.synolor.gegw.aoi.protocol.POST;
import com.synolor.gegw.aoi.protocol.REG;

public final class SenderThread extends Thread
{

	/**
	 * The outer loop checks this only after waitForMessage returns.
	 */
	boolean running = true;
	private AoiGwConnection connection;

	/**
	 * Any connection other than an AoiGwConnection fails this cast.
	 */
	public SenderThread(AoiConnection connection)
	{
		this.connection = (AoiGwConnection) connection;
	}

	@Override
	public final void run()
	{
		ServiceGuard.register(this, ThreadTag.EAoeUpMsgSender);

		while (this.running) {
			// the response queue is checked once per pass; queued messages are sent until none is left
			boolean canSend = !AoiGlobals.responseQueue.isFull();
			QueuedAoiMessage queued;

			while (canSend
					&& ((queued = AoiGlobals.messageQueue.peek()) != null)) {
				boolean flag = false;
				IAoiMessage m = queued.message;
				String now = AoeUtil.currentTimeString();
				// callId and now are compared as strings. A message whose callId is not after now
				// is removed below without being sent.
				if (queued.callId.compareTo(now) > 0) {
					try {
						if ((m instanceof POST)) {
							((POST) m)
									.setContentEncoding(NotiPostBase.ContentEncoding.identity);
							flag = true;
							this.connection.sendMessage2(m);
						} else if (((m instanceof REG))) {
							// A REG of type "reg" is sent only if no stored request has type "reg"
							// and the app is missing or has a null or empty token. REGs of other
							// types are always sent.
							if (("reg".equals(queued.request.type))) {
								flag = true;
								// a registration already pending in the database is not sent again
								for (AoiRequestInfo request : DatabaseManager
										.getInstance(this.connection.getContext()).queryAll()) {
									if (("reg".equals(request.type))) {
										flag = false;
										break;
									}
								}

								if (flag) {
									AppInfo2 app = AppDao.getInstance(this.connection.getContext())
											.findByAppId(queued.request.appId);
									if ((app == null)
											|| (app.token == null)
											|| (app.token
													.equals(""))) {
										flag = true;
									} else
										flag = false;
								}
							} else

								flag = true;

							if (flag) {
								this.connection.sendMessage2((REG) m);
							}
						} else {
							flag = true;

							if ((m instanceof LOG)) {
								m = (LOG) m;
							}
							this.connection.sendMessage2(m);
						}

						// flag is true exactly when a message was sent, so only sent messages wait
						// for a response.
						if (flag) {
							queued.callId = AoeUtil.futureTimeString();
							AoiGlobals.responseQueue.enqueue(queued);
						}
					} catch (AOIException e) {
						Log.e("AoeUpMsgSender", e.getMessage());
						// the message stays queued; wait before the next pass
						break;
					}

				}

				// Also runs for REG messages that were held back, so those are dropped rather than
				// retried.
				AoiGlobals.messageQueue.removeFirst();
			}

			try {
				// Blocks until the queue signals new messages; an interrupt returns and ends the
				// thread.
				AoiGlobals.messageQueue.waitForMessage();
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
		}
	}
}
