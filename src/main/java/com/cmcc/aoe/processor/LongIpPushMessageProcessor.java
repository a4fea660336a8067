/*
 * Turns messages arriving on the gateway connection into local actions and an optional reply.
 * process dispatches on the message type code. NOTI pushes are deduplicated by client message id
 * and delivered to the target app. RSP replies are matched by their MSEQ to the request waiting in
 * AoiGlobals.responseQueue, reported to the app and cleared from the task database. BYE is
 * answered and then tears the session down, and any other type is answered with status 418. All
 * branches share AoiGlobals.responseQueue, messageQueue and statusMachine, plus the settings and
 * databases reached through the session's context; a null return means no reply is produced.
 */
package com.cmcc.aoe.processor;

import android.os.RemoteException;
import android.text.TextUtils;

import com.cmcc.aoe.business.BusinessHelper;
import com.cmcc.aoe.business.BusinessReceiver;
import com.cmcc.aoe.business.LogFileUtil;
import com.cmcc.aoe.data.AoeServiceInfo;
import com.cmcc.aoe.data.AoiRequestInfo;
import com.cmcc.aoe.data.AppDao;
import com.cmcc.aoe.data.AppInfo2;
import com.cmcc.aoe.data.DatabaseManager;
import com.cmcc.aoe.data.MsgIdDao;
import com.cmcc.aoe.data.MsgIdInfo;
import com.cmcc.aoe.data.ServiceRegistry;
import com.cmcc.aoe.session.AoeStatus;
import com.cmcc.aoe.session.AoiGlobals;
import com.cmcc.aoe.session.AoiPrefs;
import com.cmcc.aoe.session.AoiPushSetting;
import com.cmcc.aoe.session.QueuedAoiMessage;
import com.cmcc.aoe.connection.AoiGwConnection;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.ProcessorUtil;
import com.cmcc.aoe.util.SimUtil;
import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.protocol.BYE;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.NOTI;
import com.synolor.gegw.aoi.protocol.NotiPostBase.ContentEncoding;
import com.synolor.gegw.aoi.protocol.RSP;
import com.synolor.gegw.aoi.protocol.StatusCode;
import com.synolor.gegw.aoi.util.ByteUtil;

import java.io.File;

import org.json.JSONObject;

public final class LongIpPushMessageProcessor implements MessageProcessor {
	private final String tag = "LongIpPushMessageProcessor";
	/**
	 * Set once by the constructor; every branch uses it for the context, timeout control, sending
	 * and closing.
	 */
	private AoiGwConnection session;

	public LongIpPushMessageProcessor(AoiGwConnection session) {
		this.session = session;
	}

	@Override
	public IAoiMessage process(IAoiMessage message) {
		// Logged at the end only when a branch breaks out of the switch instead of returning,
		// which happens for a POST or PSTA response with no matching task or an unknown method
		// code.
		String errorMessage = "";
		int type = message.getType().getCode();
		switch (type) {
		case 4: // NOTI
			return processNoti((NOTI) message);
		case 10: // RSP
			int method = ((RSP) message).getFromMethod().getCode();
			switch (method) {
			case 1: // REG
				errorMessage = "";
				// Cancelled for every REG response before the status is examined, so 201, 195 and
				// unknown codes also stop the register timeout.
				session.cancelRegisterTimeout();
				if (((RSP) message).getStatusCode() == StatusCode._406) {

					Log.showTestInfo(tag, "receive 406,REGRSP is Success...");
					// The response queue is keyed by string transaction id, while MsgConverter
					// sent the same value as the integer MSEQ, so the number is turned back into a
					// string for the lookup.
					String mSeq = ((RSP) message).getMSEQ() + "";
					QueuedAoiMessage responseMsg = AoiGlobals.responseQueue
							.findByTransactionId(mSeq);
					if (responseMsg != null) {
						AoiRequestInfo task = responseMsg.request;
						// A pending uninstall is reported to its app with code -1 here, while the
						// 200 branch with an empty token reports 0.
						if ("uninstallApp".equals(task.type)) {

							try {
								ProcessorUtil.notifyErrorCode(
										task.appId, -1);
							} catch (RemoteException e) {
								// 如果服务无效，则唤醒应用程序
								ProcessorUtil.wakeupApp(session.getContext(),
										task.appId, task.type, task.content,
										null, null, null, null);
								e.printStackTrace();
							}
							AoiGlobals.responseQueue
									.removeByRequestId("uninstallApp");
						}
					}
					// The pending reg tasks, queue entries and push settings are dropped and the
					// connection is closed; the early return skips the common 200 bookkeeping
					// further down.
					DatabaseManager.getInstance(session.getContext())
							.deleteByType("reg");

					AoiGlobals.responseQueue.removeByRequestId("reg");
					session.close2();

					AoiPushSetting.delete(session.getContext());

					AoiGlobals.statusMachine
							.setAoeStatus(AoeStatus.AOI_DNS_REG_TIMEOUT);
					return null;
				} else if (((RSP) message).getStatusCode() == StatusCode._200) {

					Log.showTestInfo(tag, "receive 200,REGRSP is Success...");
					String token = ((RSP) message).getToken();
					int hb = ((RSP) message).getHb();
					// A missing or non-positive heartbeat interval is stored as 0.
					if (hb > 0) {
						AoiPushSetting.updateHeartBeatTime(hb,
								session.getContext());
					} else {
						AoiPushSetting.updateHeartBeatTime(0,
								session.getContext());
					}
					try {
						String cnf = ((RSP) message).getCnf();
						JSONObject job = null;
						// The cnf text is parsed as an object whose "reg" value is parsed again
						// and must hold "interval" and "retry". Both keys are read before either
						// is stored, so any parse error or missing key only logs and keeps both
						// old settings.
						job = new JSONObject(cnf);
						String reg = job.getString("reg");
						job = new JSONObject(reg);
						String interval = job.getString("interval");
						String retry = job.getString("retry");
						AoiPushSetting.updateInterval(interval,
								session.getContext());
						AoiPushSetting.updateRetry(retry,
								session.getContext());
					} catch (Exception e) {
						Log.showTestInfo(tag, "CNF ERROR");
					}

					// The status advances only from the registering state; a response arriving in
					// any other state leaves the status unchanged.
					if (AoiGlobals.statusMachine.getState().getSessionState() == AoeStatus.AOI_GW_REGING) {
						AoiGlobals.statusMachine
								.setAoeStatus(AoeStatus.AOI_GW_DATA_CONNECTION_OPEN);
					}

					if (TextUtils.isEmpty(token)) {
						String mSeq = ((RSP) message).getMSEQ() + "";
						QueuedAoiMessage responseMsg = AoiGlobals.responseQueue
								.findByTransactionId(mSeq);
						if (responseMsg != null) {
							AoiRequestInfo task = responseMsg.request;
							if ("uninstallApp".equals(task.type)) {

								try {
									ProcessorUtil.notifyErrorCode(
											task.appId, 0);
								} catch (RemoteException e) {
									e.printStackTrace();
								}
							}
						}
						
						// Uninstall entries are removed whether or not a matching request was
						// found.
						AoiGlobals.responseQueue.removeByRequestId("uninstallApp");
					} else {

						// Each pair holds the id the gateway used at index 0 and its registration
						// token at index 1.
						String[][] values = ProcessorUtil.parsePairs(token);
						for (int i = 0; i < values.length; i++) {
							String regVal = values[i][1];// 注册
							String secondAppId = values[i][0];
							// 将第二APPID转换成为APPID，无法转换时按APPID处理
							String appId = AoeUtil.getAppIdBySecond(
									secondAppId, session.getContext());
							// If the id maps to a primary appId, rowId keeps the received id.
							// Otherwise the received id is used as the appId and rowId is null;
							// for example, the pair ("X","v") with no mapping gives appId "X",
							// rowId null, token "v".
							String rowId = secondAppId;
							if (appId == null) {
								appId = secondAppId;
								rowId = null;
							}

							AppInfo2 info = AppDao.getInstance(
									session.getContext()).findByAppId(
									appId);
							// An existing record takes the new token; otherwise a record is
							// created only when the service is registered, but the app is notified
							// in either case.
							if (info != null) {
								// 修改token值
								info.token = regVal;
								info.rowId = rowId;

								AppDao.getInstance(session.getContext())
										.update(info);
							} else {
								// 未找到应用记录时，根据已注册的服务信息新建
								AoeServiceInfo serviceInfo = ServiceRegistry
										.getInstance(session.getContext())
										.findService(appId);
								if (serviceInfo != null) {
									info = new AppInfo2(appId,
											serviceInfo.pkgName, regVal);
									info.rowId = rowId;

									AppDao.getInstance(
											session.getContext()).insert(
											info);
								}
							}
							try {
								ProcessorUtil.notifyRegister(
										session.getContext(), appId, "reg",
										regVal, rowId);
							} catch (RemoteException e) {
								// 如果服务无效，则唤醒应用程序
								ProcessorUtil.wakeupApp(
										session.getContext(), appId, "reg",
										regVal.getBytes(), null, null, null,
										rowId);
								e.printStackTrace();
							}
						}
						// A log upload is queued only when clearIfOverLimit returns false and
						// there is non-empty log content with a positive total size.
						if (!LogFileUtil.clearIfOverLimit()) {

							String logContent = LogFileUtil.getLogContent();
							boolean logFlag = false;
							if (!"".equals(logContent)
									&& LogFileUtil.getTotalLogSize() > 0) {
								logFlag = true;
							}
							if (logFlag) {
								AoiRequestInfo t = new AoiRequestInfo();
								// "99" becomes the queue transaction id and, parsed by
								// MsgConverter, the MSEQ; the "log" type makes MsgConverter build
								// a LOG message whose declared length is capped at 2048 bytes.
								t.mseq = "99";
								t.appId = "999999999998";
								t.content = logContent.getBytes();
								t.type = "log";
								t.expireTime = AoeUtil.futureTimeString();
								t.pkgName = AoeUtil.getOwnPackageName(
										session.getContext());
								// 将日志上传任务加入发送队列
								QueuedAoiMessage m = new QueuedAoiMessage();
								m.transactionId = t.mseq;
								m.callId = t.expireTime;
								m.request = t;
								m.message = MsgConverter.convert(t,
										session.getContext());
								AoiGlobals.messageQueue.enqueue(m);
							}
						}
					}
					// Runs after every 200 response, with or without a token, and clears the
					// pending reg tasks and queue entries.
					AoiPushSetting.updateFusionREG("reg", session.getContext());
					DatabaseManager.getInstance(session.getContext())
							.deleteByType("reg");

					AoiGlobals.responseQueue.removeByRequestId("reg");
				}else if (((RSP) message).getStatusCode() == StatusCode._201) {
					try {
						Log.showTestInfo(tag, "receive 201,send uplink SMS message..");
						// The uplink SMS carries the stored LID and the SIM subscriber id; any
						// failure is only logged.
						AoeUtil.sendSmsGateway(session.getContext(), "ZCAOI:LID=" + AoiPushSetting.readLid(session.getContext()) + ";IMSI=" + SimUtil.getSubscriberId(session.getContext()));
					} catch (Exception e) {
						Log.showTestInfo(tag, "receive 201,send uplink SMS Exception：" + e.getMessage());
					}
				} else if (((RSP) message).getStatusCode() == StatusCode._195) {
					Log.showTestInfo(tag, "receive 195,Remove the passkey");
					// The stored passkey is cleared and the status machine is moved to passkey
					// fetching.
					if (session != null) {
						AoiPushSetting.updateAoiGwPasskey(session.getContext(), "");
					}

					AoiGlobals.statusMachine
							.setAoeStatus(AoeStatus.AOI_PASSKEY_GETTING);
					return null;
				} else {
					return null;
				}
				return null;
			case 5: // POST
				// method is reused to hold the MSEQ, and the same value keys both the lookup and
				// the final removal.
				method = ((RSP) message).getMSEQ();
				QueuedAoiMessage responseMsg = AoiGlobals.responseQueue
						.findByTransactionId("" + method);
				AoiRequestInfo task = null;
				if (responseMsg != null) {
					task = responseMsg.request;
				}
				// 如果正确找到任务，则通知客户端执行情况
				if (task != null) {
					try {
						String status = "";
						if (((RSP) message).getStatusCode() == StatusCode._200) {
							// This appId marks the log upload task queued in the REG 200 branch.
							// On success its queue entry and the business file are removed, and
							// the return skips the database task removal and app notification.
							if (task.appId.equals("999999999998")) {
								AoiGlobals.responseQueue
										.removeByTransactionId(task.mseq);
								File f = new File(
										BusinessReceiver.BUSINESS_FILE_PATH);
								if (f.exists()) {
									f.delete();
								}

								return null;
							} else {
								// The app receives the status code's string form together with the
								// original content.
								status = ((RSP) message).getStatusCode()
										.toString();
								ProcessorUtil.notifyPostResult(
										session.getContext(), task.appId,
										"POSTSUCC", task.content, status);
							}

						} else {
							Log.showTestInfo(tag, "POSTRSP error code:"
									+ ((RSP) message).getStatusCode()
											.value()
									+ " - "
									+ ((RSP) message).getStatusCode()
											.getDesc());
							// A failed log upload writes the content back through
							// BusinessHelper.storeLog so it is kept.
							if (task.appId.equals("999999999998")) {
								AoiGlobals.responseQueue
										.removeByTransactionId(task.mseq);
								// 上传日志失败
								BusinessHelper.storeLog(
										session.getContext(),
										new String(task.content));
								return null;
							} else {
								status = ((RSP) message).getStatusCode()
										.toString();
								ProcessorUtil.notifyPostResult(
										session.getContext(), task.appId,
										"POSTFAILD", task.content, status);
							}

						}
					} catch (RemoteException e) {
						// 如果服务无效，则唤醒应用程序
						ProcessorUtil.wakeupApp(session.getContext(),
								task.appId, task.type, task.content,
								null, null, null, null);
					}

					// 删除任务
					DatabaseManager.getInstance(session.getContext())
							.removeTask(task.mseq);
					// Reached only for non-log tasks, after the database copy of the task has been
					// removed.
					AoiGlobals.responseQueue.removeByTransactionId("" + method);
					return null;
				} else {
					errorMessage = "DefaultMessageProcessor processPOST task is null";
				}
				break;
			default:
				errorMessage = "LongIpMessageProcessor RSP NOTHING EQUALS AOIMETHOD = "
						+ method;
				break;
			case 9: // PSTA
				// The content reported to the app is the task type's bytes, so the app learns
				// whether its pushOn or pushOff request succeeded.
				method = ((RSP) message).getMSEQ();
				QueuedAoiMessage reqmsg = AoiGlobals.responseQueue
						.findByTransactionId("" + method);
				AoiRequestInfo ta = null;
				if (reqmsg != null) {
					ta = reqmsg.request;
				}
				if (ta != null) {
					try {
						String status = "";
						if (((RSP) message).getStatusCode() == StatusCode._200) {
							status = ((RSP) message).getStatusCode()
									.toString();
							ProcessorUtil.notifyPostResult(
									session.getContext(), ta.appId,
									"PSTASUCC", ta.type.getBytes(),
									status);
						} else {
							Log.showTestInfo(tag, "PSTARSP error Code:"
									+ ((RSP) message).getStatusCode()
											.value()
									+ " - "
									+ ((RSP) message).getStatusCode()
											.getDesc());
							status = ((RSP) message).getStatusCode()
									.toString();
							ProcessorUtil.notifyPostResult(
									session.getContext(), ta.appId,
									"PSTAFAILD", ta.type.getBytes(),
									status);
						}
					} catch (RemoteException e) {
						// 如果服务无效，则唤醒应用程序
						ProcessorUtil.wakeupApp(session.getContext(),
								ta.appId, ta.type, ta.content, null,
								null, null, null);
					}

					// 删除任务
					DatabaseManager.getInstance(session.getContext())
							.removeTask(ta.mseq);
					AoiGlobals.responseQueue.removeByTransactionId("" + method);
					return null;
				} else {
					errorMessage = "DefaultMessageProcessor processPSTA task is null";
				}
				break;
			case 2: // 心跳
				// Only a 200 cancels the heartbeat timeout and records the time; pending heart
				// tasks are deleted whatever the status.
				if (((RSP) message).getStatusCode() == StatusCode._200) {
					Log.showTestInfo(tag, "receiver heart respone");
					session.cancelHeartbeatTimeout();
					AoiPrefs.saveHeartTime(session.getContext(),
							System.currentTimeMillis());
				}
				DatabaseManager.getInstance(session.getContext())
						.deleteByType("heart");

				return null;
			case 13: // 日志
				// Logs are cleared after a successful upload, and also after a failed one when
				// they are over the size limit.
				if (((RSP) message).getStatusCode() == StatusCode._200
						|| LogFileUtil.isOverLimit()) {
					LogFileUtil.clearLogs();
				}
				return null;
			}
			break;
		case 8: // BYE
			RSP dstr = null;
			try {
				// The finally block closes the connection, cancels the wakeup, drops heart tasks
				// and sets the status even when building or sending the reply throws AOIException.
				dstr = ((BYE) message).toResponse();
				session.sendMessage2(dstr);
			} catch (AOIException e) {
				e.printStackTrace();
			} finally {
				session.close2();
				session.cancelWakeup();
				DatabaseManager.getInstance(session.getContext())
						.deleteByType("heart");
				AoiGlobals.statusMachine
						.setAoeStatus(AoeStatus.AOI_GW_REG_TIMEOUT);
			}
			return null;
		default:
			RSP unsupported = message.toResponse();
			unsupported.setStatusCode(StatusCode._418);
			return unsupported;
		}
		Log.showTestInfo(tag, errorMessage);
		return null;
	}

	/**
	 * 处理NOTI推送消息：通知目标应用并返回响应
	 */
	private IAoiMessage processNoti(NOTI message) {
		// Gzip content is unpacked in place, so both the app and the wakeup fallback receive plain
		// bytes.
		if (message.getContentEncoding() == ContentEncoding.gzip)
			message.setContent(ByteUtil.unGZip(message.getContent()));
		String appId = "";
		// 获取到应用id
		appId = message.getDstAppid();
		// 将第二APPID转换成为APPID
		String primaryAppId = AoeUtil.getAppIdBySecond(appId, session.getContext());
		String rowId = null;
		// A mapped id is delivered under its primary appId, with the received id passed along as
		// rowId.
		if (primaryAppId != null) {
			rowId = appId;
			appId = primaryAppId;
		}
		String msgId = message.getClientMsgId();
		byte[] content = message.getContent();
		// 判断appid是否有效，如果为null或空，则返回错误消息
		if (appId == null || "".equals(appId)) {
			RSP msg0 = message.toResponse();
			msg0.setStatusCode(StatusCode._191);
			return msg0;
		}
		
		// 检查消息ID是否已存，如果没有，则执行下面操作，去除重复的消息
		MsgIdDao msgIdDao = MsgIdDao.getInstance(session.getContext());
		// The id is stored before the app is notified, so a redelivered NOTI with the same id is
		// acknowledged but not delivered again, even if delivery failed; expired ids are cleared
		// first.
		MsgIdInfo info = msgIdDao.findByMsgId(msgId);
		if (info == null) {
			// 清除所有超时的id
			msgIdDao.clearExpired();
			// 先插入消息ID,再通知客户端应用
			msgIdDao.insert(new MsgIdInfo(msgId, String
					.valueOf(System.currentTimeMillis())));
			try {
				int pushtype = message.getPushType();
				Log.showTestInfo(tag, "pushProperty" + message.getPushProperty()+",msgId"+msgId);
				ProcessorUtil.notifyPush(session.getContext(), appId, pushtype, message.getPushProperty(),
						"notiResp", content, msgId, rowId);
			} catch (RemoteException e) {
				// 如果服务无效，则唤醒应用程序
				Log.showTestInfo(tag, "callbackNOTI RemoteException:" + e.getMessage());
				ProcessorUtil.wakeupApp(session.getContext(), appId, "notiResp", content, message.getPushProperty(),
						message.getPushType() + "", msgId, rowId);
			}
		}
		// A plain response is returned for new and duplicate messages alike.
		RSP rsp = message.toResponse();
		return rsp;
	}
}
