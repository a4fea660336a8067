/*
 * Maintains the long-lived encrypted push connection to the gateway. When the socket comes up it
 * sends a REG registration and arms a registration-timeout alarm. It then decodes incoming frames
 * with the stored passkey, hands each parsed message to the processor, and re-arms a repeating
 * heartbeat alarm. sendHeartbeat sends ACT and arms a 60-second heartbeat-timeout alarm, and
 * onDisconnected cancels all three alarms. Each alarm is identified by its action plus request
 * code (1000 heartbeat wakeup, 1001 registration timeout, 1002 heartbeat timeout), so every cancel
 * method rebuilds exactly that pair. Every outgoing message goes through sendMessage2, which holds
 * stateLock and the wake and Wi‑Fi locks while encoding and writing.
 */
package com.cmcc.aoe.connection;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.cmcc.aoe.data.AoeServiceInfo;
import com.cmcc.aoe.data.AoiRequestInfo;
import com.cmcc.aoe.data.AppDao;
import com.cmcc.aoe.data.AppInfo2;
import com.cmcc.aoe.data.DatabaseManager;
import com.cmcc.aoe.data.ServiceRegistry;
import com.cmcc.aoe.session.AoiPrefs;
import com.cmcc.aoe.session.AoiPushSetting;
import com.cmcc.aoe.processor.LongIpPushMessageProcessor;
import com.cmcc.aoe.processor.MsgConverter;
import com.cmcc.aoe.socket.RetryPolicy2;
import com.cmcc.aoe.socket.SocketListener;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.DeviceUtil2;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.SimUtil;
import com.cmcc.aoe.util.WifiUtil;
import com.cmcc.aoe.watchdog.ServiceGuard;
import com.cmcc.aoe.watchdog.ThreadTag;
import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.parser.CodingBufferedMessageParser;
import com.synolor.gegw.aoi.parser.DecodingBufferedMessageParser;
import com.synolor.gegw.aoi.protocol.ACT;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.REG;
import com.synolor.gegw.aoi.protocol.StatusCode;
import com.synolor.gegw.aoi.protocol.UserType;
import com.synolor.gegw.aoi.protocol.factory.BaseFactory;
import com.synolor.gegw.aoi.protocol.factory.UserAgent;
import com.synolor.gegw.aoi.util.ByteUtil;

import java.util.List;

public final class AoiGwConnection extends AoiConnection {

	/**
	 * Created anew in each onSocketReady, so partial frames buffered from a previous socket are
	 * dropped.
	 */
	DecodingBufferedMessageParser decodingParser = null;

	/**
	 * Hex string read once at construction; it is used both to decode incoming frames and to
	 * encode outgoing ones.
	 */
	private String passkey = null;
	public Context mContext;
	/**
	 * Static handle to the most recently constructed connection; each new construction overwrites
	 * it.
	 */
	public static AoiGwConnection instance;

	public AoiGwConnection(SocketListener listener, Context context) {
		super(listener, context);
		mContext = context;

		passkey = AoiPushSetting.readAoiGwPasskey(context);

		messageHandler = new LongIpPushMessageProcessor(this);

		instance = this;
		this.retryPolicy = new RetryPolicy2();
	}

	@Override
	protected void prepare() {
		ServiceGuard.watch(Thread.currentThread(), ThreadTag.EAoiGwConnection);
	}

	@Override
	public boolean connect(String ip, int port) {
		return this.connectInternal(ip, port, false);
	}

	@Override
	protected void onSocketReady() {
		decodingParser = new DecodingBufferedMessageParser();
		// 注册
		REG reg = new REG();
		reg.setMSEQ(BaseFactory.getM_SEQ());

		// If the registry is empty, services are registered and then queried again; infos.get(0)
		// further down relies on there being at least one entry afterwards.
		List infos = ServiceRegistry.getInstance(mContext).queryAll();
		if (infos.size() == 0) {
			AoeUtil.registerServices(mContext);
			infos = ServiceRegistry.getInstance(mContext).queryAll();
		}
		String uaString = null;
		String lid = AoiPushSetting.readLid(mContext);
		reg.setID("LID=" + lid);

		List<AppInfo2> appInfos = AppDao.getInstance(mContext).queryAll();
		// Set to true when there are no app records, when any app has a null or empty token, or
		// when the first service's version is not "1.2.1". In those cases the full user agent is
		// built instead of the short "AOIP=1.2.1".
		boolean issameToken = false;
		if (appInfos.size() == 0) {
			issameToken = true;
		} else {
			for (AppInfo2 appInfo : appInfos) {
				if (appInfo.token == null || "".equals(appInfo.token)) {
					issameToken = true;
				}
			}
		}
		if (!"1.2.1".equals(((AoeServiceInfo) infos.get(0)).version)) {
			issameToken = true;
		}

		UserAgent ua;
		if (AoiPushSetting.readFusionREG(mContext) == null || issameToken) {
			uaString = MsgConverter.buildUserAgent(mContext);
		} else {
			uaString = "AOIP=1.2.1";
		}
		ua = UserAgent.getUAfromString(uaString);
		reg.setUA(ua);

		String iMSI = SimUtil.getSubscriberId(mContext);
		UserType userType;
		// The IMSI is sent only when SMS is allowed for it; otherwise the REG carries no IMSI and
		// user type NoneNumber.
		if (SimUtil.isSmsAllowed(iMSI, mContext)) {
			reg.setIMSI("IMSI=" + iMSI);
			userType = UserType.Mobile;
		} else {
			userType = UserType.NoneNumber;
		}
		reg.setUserType(userType);

		reg.setAPN(AoeUtil.getNetworkType(mContext));
		// Starts from the secondary app ids and appends each service package as "pkg,", unless
		// that text already occurs. For example, "a," plus services a and b gives "a,b,".
		String acceptList = "" + AoeUtil.getSecondaryAppIds(mContext);
		for (int i = 0; i < infos.size(); i++) {
			AoeServiceInfo info = (AoeServiceInfo) infos.get(i);
			if (acceptList.indexOf(info.pkgName + ",") < 0)
				acceptList = acceptList + info.pkgName + ",";
		}
		reg.setACCEPTED(acceptList);

		// Deleting before inserting keeps a single pending "reg" request record.
		AoiRequestInfo info = new AoiRequestInfo();
		info.type = "reg";
		info.expireTime = AoeUtil.futureTimeString();
		DatabaseManager.getInstance(mContext).deleteByType("reg");
		DatabaseManager.getInstance(mContext).insert(info);
		// A send failure is only printed; the timeout alarm below is still armed.
		try {
			sendMessage2(reg);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 注册超时
		cancelRegisterTimeout();
		// Defaults to 30 seconds, overridden by the retry setting. For example, "45" gives a 45000
		// ms alarm. A non-numeric setting makes Integer.valueOf throw.
		int timeoutSeconds = 30;
		String retryTimes = AoiPushSetting.readRetry(mContext);
		// 如果设置有，则使用设置值
		if (retryTimes != null && !"".equals(retryTimes)) {
			timeoutSeconds = Integer.valueOf(retryTimes);
		}
		int mTimeout = timeoutSeconds * 1000;
		// The action and request code 1001 must match cancelRegisterTimeout. FLAG_CANCEL_CURRENT
		// replaces any earlier pending intent.
		Intent intent = new Intent("com.synolor.aoe.prod.wakeupsys.allregtimeout");
		intent.putExtra("com.synolor.aoe.prod.wakeupsys.allregtimeout", "reg");
		PendingIntent pendIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(),
				1001, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmMgr = (AlarmManager) (mContext.getSystemService(Context.ALARM_SERVICE));
		alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + mTimeout, pendIntent);
	}

	// connection断开时，清除本机所有定时器
	@Override
	protected void onDisconnected() {
		cancelWakeup();
		cancelRegisterTimeout();
		cancelHeartbeatTimeout();
	}

	@Override
	protected void onData(byte[] buffer, int length) {
		// Only the first length bytes of buffer are valid, so they are copied out before being
		// appended.
		byte[] buffer2 = new byte[length];
		// This is the same lock sendMessage2 takes; responses sent inside the loop re-enter it,
		// which works because Java monitors are reentrant.
		synchronized (stateLock) {
			System.arraycopy(buffer, 0, buffer2, 0, length);
			decodingParser.appendBytes(buffer2);
			byte[] encMsgBytes;
			byte[] msgBytes;
			try {
				// The outer loop takes each complete encrypted frame and decodes it with the
				// passkey, skipping null results. The inner loop drains plain messages from the
				// base class's parser.
				while ((encMsgBytes = decodingParser.getMessage()) != null) {
					msgBytes = decodingParser.decoding(encMsgBytes, ByteUtil.hexstrTobytes(passkey));
					if (null != msgBytes) {
						Log.showTestInfo("AoiGwConnection", Thread.currentThread().toString());
						Log.showTestInfo("AoiGwConnection", "socket Received Data is:\n" +new String(msgBytes));
						parser.appendBytes(msgBytes);
						IAoiMessage msg;
						while ((msg = parser.getMessage()) != null) {
							IAoiMessage response = messageHandler.process(msg);
							if (null != response) {
								sendMessage2(response);
							}
							// 除类型8以外的报文都重新设置心跳
							if (msg.getType().getCode() != 8) {
								try {
									cancelWakeup();
									// 心跳间隔
									long timerInterval;
									// A setting of 0 means unset and gives 59*1000*10 = 590000 ms;
									// otherwise the setting is in seconds, so 300 gives 300000 ms.
									// The first fire is at heartTime + interval, and it repeats
									// every interval after that.
									long heartbeatInterval = AoiPushSetting.readHeartBeatTime(mContext);
									// 未配置心跳间隔时使用默认值
									if (heartbeatInterval == 0L) {
										timerInterval = 59 * 1000 * 10;
									} else {
										timerInterval = heartbeatInterval * 1000;
									}
									Log.showTestInfo("AoiGwConnection", "register Heartbeat period is:" + timerInterval);
									// 心跳开始时间
									long heartTime = System.currentTimeMillis();
									AoiPrefs.saveHeartTime(mContext, heartTime);
									Intent intent = new Intent("com.synolor.aoe.prod.wakeupsys");
									String appId = AoeUtil.getAppId(mContext);
									intent.putExtra("com.synolor.aoe.prod.wakeupsys", "" + appId);
									PendingIntent pendIntent = PendingIntent.getBroadcast(mContext, 1000,
											intent, PendingIntent.FLAG_UPDATE_CURRENT);
									AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
									mgr.setRepeating(AlarmManager.RTC_WAKEUP, heartTime + timerInterval, timerInterval, pendIntent);
								} catch (Exception e) {
									// On any failure the wakeup is cancelled, so no
									// half-configured alarm remains.
									cancelWakeup();
								}

							}
						}
					}
				}
			} catch (AOIProtocolException e) {
				// Protocol and unexpected errors report 7, and AOIException reports 4. Disconnect
				// and notify happen only while still EConnected, so an already dropped connection
				// is not reported twice.
				if (state == ConnectionState.EConnected) {
					disconnect2();
					statusListener.onDisconnected(7);
				}
				Log.e("AoiGwConnection", "socket Received Data-->AOIProtocolException:" +e.getMessage());
			} catch (AOIException e) {
				if (state == ConnectionState.EConnected) {
					disconnect2();
					statusListener.onDisconnected(4);
				}
				Log.e("AoiGwConnection", "socket Received Data-->AOIException:" +e.getMessage());
			} catch (Exception e) {
				if (state == ConnectionState.EConnected) {
					disconnect2();
					statusListener.onDisconnected(7);
				}
				Log.e("AoiGwConnection", "socket Received Data-->Exception:" +e.getMessage());
			}
		}
	}

	public void cancelWakeup() {
		// Rebuilds the action and request code 1000 used when the heartbeat alarm was set, so
		// cancel matches it.
		Intent intent = new Intent("com.synolor.aoe.prod.wakeupsys");
		String appId = AoeUtil.getAppId(mContext);
		intent.putExtra("com.synolor.aoe.prod.wakeupsys", "" + appId);
		PendingIntent pendIntent = PendingIntent.getBroadcast(mContext, 1000, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		mgr.cancel(pendIntent);
	}

	/**
	 * aoi发送心跳
	 */
	public void sendHeartbeat() {
		ACT act = new ACT();
		act.setMSEQ(BaseFactory.getM_SEQ());
		try {
			// A send failure is only printed; the request record and timeout alarm are still set,
			// so a missing reply is detected by the timeout.
			sendMessage2(act);
		} catch (AOIException e) {
			e.printStackTrace();
		}

		AoiRequestInfo info = new AoiRequestInfo();
		info.type = "heart";
		info.expireTime = AoeUtil.futureTimeString();
		DatabaseManager.getInstance(mContext).deleteByType("heart");
		DatabaseManager.getInstance(mContext).insert(info);
		//重置上一个心跳超时
		cancelHeartbeatTimeout();
		//恢复心跳超时提醒
		int mTimeout = 60 * 1000;

		Intent intent = new Intent("com.synolor.aoe.prod.wakeupsys.timeout");
		intent.putExtra("com.synolor.aoe.prod.wakeupsys.timeout", "heart");
		PendingIntent pendIntent = PendingIntent.getBroadcast(
				mContext.getApplicationContext(), 1002,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager alarmMgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + mTimeout, pendIntent);
	}

	/**
	 * 取消心跳超时提醒
	 */
	public void cancelHeartbeatTimeout() {
		// Action and request code 1002 pair with the alarm set in sendHeartbeat.
		Intent intent = new Intent("com.synolor.aoe.prod.wakeupsys.timeout");
		intent.putExtra("com.synolor.aoe.prod.wakeupsys.timeout", "heart");
		PendingIntent pendIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), 1002, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmMgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		alarmMgr.cancel(pendIntent);
	}

	/**
	 * 取消注册报文的超时重试机制
	 */
	public void cancelRegisterTimeout() {
		// Action and request code 1001 pair with the alarm set in onSocketReady.
		Intent intent = new Intent("com.synolor.aoe.prod.wakeupsys.allregtimeout");
		intent.putExtra("com.synolor.aoe.prod.wakeupsys.allregtimeout","reg");
		PendingIntent pendIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(),
				1001, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmMgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		alarmMgr.cancel(pendIntent);
	}

	public void sendMessage2(final IAoiMessage msg) throws AOIException {
		synchronized (stateLock) {
			// Sending while not connected throws StatusCode._418 before any lock is taken.
			if (state != ConnectionState.EConnected) {
				throw new AOIException(StatusCode._418);
			}

			// The Wi‑Fi lock is taken only while Wi‑Fi is connected. It is created once in a
			// shared static field and is reference-counted, so each acquire needs one release.
			if (WifiUtil.isWifiConnected(mContext)) {
				if (WifiUtil.wifiLock == null) {
					WifiUtil.wifiLock = ((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE))
							.createWifiLock(getClass().getCanonicalName());
					WifiUtil.wifiLock.setReferenceCounted(true);
				}
				try {
					Log.d("WifiUtil", "Acquiring wifi lock");
					WifiUtil.wifiLock.acquire();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The partial wake lock is always acquired. It is shared statically and
			// reference-counted like the Wi‑Fi lock.
			if (DeviceUtil2.wakeLock == null) {
				DeviceUtil2.wakeLock = ((PowerManager) mContext.getSystemService(Context.POWER_SERVICE))
						.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName());
				DeviceUtil2.wakeLock.setReferenceCounted(true);
			}
			try {
				DeviceUtil2.wakeLock.acquire();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.showTestInfo("AoiGwConnection",
					"writeForReq data is :\n" + msg.toBytesString());
			try {
				// Encoding uses the passkey bytes and the current LID; the encoded bytes are then
				// written.
				byte[] encodedBytes = CodingBufferedMessageParser.coding(msg.toBytes(), ByteUtil.hexstrTobytes(passkey),AoiPushSetting.readLid(mContext));
				write2(encodedBytes, -1);
			} catch (Exception e) {
				// A coding or write failure releases both locks, drops the connection, reports 4 and
				// rethrows as 418.
				WifiUtil.releaseWifiLock();
				DeviceUtil2.releaseWakeLock();
				disconnect2();
				statusListener.onDisconnected(4);
				throw new AOIException(StatusCode._418);
			}
			// On success, the locks acquired above are released here.
			WifiUtil.releaseWifiLock();
			DeviceUtil2.releaseWakeLock();
		}
	}
}
