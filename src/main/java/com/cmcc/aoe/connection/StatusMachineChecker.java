/*
 * Drives a push client's connection lifecycle by reacting to each state change of a
 * ConnectionSession. Business states move through a chain of steps: DNS registration, then passkey
 * fetch, then gateway registration, and finally a heartbeat thread once the gateway data
 * connection is open. Socket disconnects are turned into the timeout status of whichever step was
 * running. Failures go through handleRegFailure, which either re-enters the step or gives up and
 * sets a ten-minute sleep alarm. The ConnectionManager and the heartbeat thread are shared state,
 * and progress is reported by setting the next status on AoiGlobals.statusMachine.
 */
package com.cmcc.aoe.connection;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cmcc.aoe.config.Defaults;
import com.cmcc.aoe.config.RegisterType;
import com.cmcc.aoe.session.AoeStatus;
import com.cmcc.aoe.session.AoiGlobals;
import com.cmcc.aoe.session.AoiGwInfo;
import com.cmcc.aoe.session.AoiPushSetting;
import com.cmcc.aoe.session.ConnectionSession;
import com.cmcc.aoe.session.DisconnectReason;
import com.cmcc.aoe.session.SocketEvent;
import com.cmcc.aoe.session.StateListener;
import com.cmcc.aoe.session.StatusAttr;
import com.cmcc.aoe.socket.ServerHostChecker;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.DeviceUtil2;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.NetworkUtil2;
import com.cmcc.aoe.util.Sha256Util;
import com.cmcc.aoe.util.StateIndexMap;
import com.cmcc.aoe.util.WifiUtil;

import java.sql.Timestamp;

public final class StatusMachineChecker implements StateListener {
	private Context context = null;
	/**
	 * Set to null by shutdown. Every method that uses it checks for null first, except the
	 * AOI_GW_DATA_CONNECTION_OPEN case.
	 */
	private ConnectionManager registrar;//连接
	/**
	 * Non-null only between the gateway data connection opening and stopHeartbeat.
	 */
	private SenderThread heartbeat;//心跳
	public StatusMachineChecker(Context ctx) {
		this.context = ctx;
		registrar = new ConnectionManager(ctx);
	}

	// After more than three failed attempts the registration is given up and a sleep alarm is set.
	private void handleRegFailure(AoeStatus regingstate) {
		// With no manager or no connection the failure count is 0, so the step is always retried.
		// For example, retryCount 4 gives up, while retryCount 3 retries once more.
		AoiConnection failedConnection = registrar == null ? null : registrar.connection;
		int regFailtime = failedConnection == null ? 0 : failedConnection.getRetryPolicy().retryCount;
		if (regFailtime > 3) {
			if (registrar != null) {
				registrar.release();
			}
			scheduleSleepAlarm();
			return;
		}
		// The connection is closed but kept, so the next startRegistration of the same type counts
		// as a retry and increases the backoff.
		if (registrar != null) {
			if (registrar.connection != null)
				registrar.connection.close2();
		}
		// Without a network the status becomes NETWORK_NOT_AVAILABLE instead, which stops the
		// heartbeat and sets the sleep alarm.
		boolean isNetAvailable = NetworkUtil2.isNetworkConnected(context);
		if (isNetAvailable) {
			AoiGlobals.statusMachine.setAoeStatus(regingstate);
		} else {
			AoiGlobals.statusMachine.setAoeStatus(AoeStatus.NETWORK_NOT_AVAILABLE);
		}
	}

	private void stopHeartbeat() {
		if (heartbeat != null) {
			// Only clears the flag and drops the reference; the thread is neither interrupted nor
			// joined.
			heartbeat.running = false;
			heartbeat = null;
		}
	}

	private void scheduleSleepAlarm() {
		Log.showTestInfo("StatusMachineChecker", "IPPush reg fail,set sleep time delay");
		// The request code, action and extra must match cancelSleepAlarm so that both address the
		// same PendingIntent.
		int sleepId = 1004;
		int sleepMs = 10 * 60 * 1000;
		// Cancelling first replaces any pending sleep alarm rather than stacking a second one.
		cancelSleepAlarm();
		Intent intent = new Intent("com.synolor.aoe.nocard.sleep");
		intent.putExtra("com.synolor.aoe.nocard.sleep", String.valueOf(AoeUtil.getAppId(context)));
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), sleepId, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(pendingIntent);
		// Fires 600000 ms (10 minutes) of elapsed realtime from now, waking the device if it is
		// asleep.
		alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + sleepMs, pendingIntent);
	}

	/**
	 * Rebuilds the same broadcast intent as scheduleSleepAlarm so that AlarmManager.cancel matches
	 * the scheduled alarm.
	 */
	private void cancelSleepAlarm() {
		int sleepId = 1004;
		Intent intent = new Intent("com.synolor.aoe.nocard.sleep");
		intent.putExtra("com.synolor.aoe.nocard.sleep", String.valueOf(AoeUtil.getAppId(context)));
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), sleepId, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(pendingIntent);
	}

	@Override
	public void onStateChanged(ConnectionSession session) {
		// BUSINESS states carry the connection step. SOCKET states carry low-level socket events.
		if (session.getState() == StatusAttr.BUSINESS) {
			if (session.getSessionState() != AoeStatus.NETWORK_AVAILABLE) {
				Log.showTestInfo("StatusMachineChecker", "AoeState BusinessState:" + session.getSessionState());
			}
			AoeStatus businessStatus = session.getSessionState();
			Log.showTestInfo("StatusMachineChecker", "process BusinessStatus>>>" + businessStatus);
			switch (businessStatus) {

			case AOI_DNS_REGING:
				startRegistration(RegisterType.DNS.value);
				break;
			// A finished step releases its connection before announcing the next one, so the next
			// step starts on a fresh connection.
			case AOI_DNS_REG_SUCC:
				resetAndNotify(AoeStatus.AOI_PASSKEY_GETTING);
				break;
			case AOI_DNS_REG_FAILED:
			case AOI_DNS_REG_TIMEOUT:
				handleRegFailure(AoeStatus.AOI_DNS_REGING);
				break;
			case AOE_SERVICE_NOT_RUNNED:
				break;
			case AOE_SERVICE_RUNNED:
				boolean isNetAvailable = NetworkUtil2.isNetworkConnected(context);
				if (isNetAvailable) {
					AoiGlobals.statusMachine.setAoeStatus(AoeStatus.NETWORK_AVAILABLE);
				} else {
					AoiGlobals.statusMachine.setAoeStatus(AoeStatus.NETWORK_NOT_AVAILABLE);
				}
				break;
			// Losing the network stops all activity and schedules the sleep alarm.
			case NETWORK_NOT_AVAILABLE:
				stopHeartbeat();
				scheduleSleepAlarm();
				if (registrar != null)
					registrar.release();
				break;
			// Ensures a lid and AOP version are stored, then picks the first step that the stored
			// gateway info still allows.
			case NETWORK_AVAILABLE:
				String lid = AoiPushSetting.readLid(context);
				if (TextUtils.isEmpty(lid)) {
					// the lid is a hash of the device id or the wifi address plus the current time
					lid = null;
					if (DeviceUtil2.getDeviceId4(context) != null) {
						String seed = DeviceUtil2.getDeviceId4(context) + System.currentTimeMillis();
						lid = Sha256Util.sha256(seed);
					} else if ((WifiManager) context.getSystemService(Context.WIFI_SERVICE) != null) {
						if (WifiUtil.getMacAddress(context) != null) {
							lid = WifiUtil.getMacAddress(context) + new Timestamp(System.currentTimeMillis()).toString();
						}
						if (lid != null) {
							lid = Sha256Util.sha256(lid);
						} else {
							lid = "";
						}
					}
					AoiPushSetting.updateLid(lid, context);
				}
				// Filling an empty version here means the check below only fires for a different
				// stored, non-empty version.
				if (TextUtils.isEmpty(AoiPushSetting.readAOPVersion(context))) {
					AoiPushSetting.updateAOPVersion("AOP/2.0", context);
				}
				cancelSleepAlarm();
				AoiGwInfo gw = AoiPushSetting.readAoiGwInfo(context);
				if (gw == null) {
					Log.showTestInfo("StatusMachineChecker", "DNS info is null,reging dns");
					AoiGlobals.statusMachine.setAoeStatus(AoeStatus.AOI_DNS_REGING);
					return;
				}
				Log.showTestInfo("StatusMachineChecker", "AOP Version is:AOP/2.0, AOE SDK version is:1.2.1");
				// A stored protocol version other than AOP/2.0 forces a fresh DNS registration.
				if (!"AOP/2.0".equals(AoiPushSetting.readAOPVersion(context))) {
					AoiPushSetting.updateAOPVersion("AOP/2.0", context);
					Log.showTestInfo("StatusMachineChecker", "AOP Version is Change!");
					AoiGlobals.statusMachine.setAoeStatus(AoeStatus.AOI_DNS_REGING);
					return;
				}
				String ip = gw.ip;
				int port = gw.port;
				// A stored passkey and a valid gateway address skip straight to gateway
				// registration. A known server with a non-zero port only needs a passkey. Anything
				// else restarts at DNS.
				if (!TextUtils.isEmpty(AoiPushSetting.readAoiGwPasskey(context))
						&& ServerHostChecker.isAoiServerAddress(ip)) {
					AoiGlobals.statusMachine.setAoeStatus(AoeStatus.AOI_GW_REGING);
					break;
				} else if (ServerHostChecker.isAoiServer(ip) && port != 0) {
					AoiGlobals.statusMachine.setAoeStatus(AoeStatus.AOI_PASSKEY_GETTING);
					break;
				} else {
					AoiGlobals.statusMachine.setAoeStatus(AoeStatus.AOI_DNS_REGING);
					break;
				}
			case AOI_PASSKEY_GETTING:
				startRegistration(RegisterType.PASS.value);
				break;
			case AOI_PASSKEY_GET_SUCC:
				resetAndNotify(AoeStatus.AOI_GW_REGING);
				break;
			case AOI_PASSKEY_GET_FAILED:
			case AOI_PASSKEY_GET_TIMEOUT:
				handleRegFailure(AoeStatus.AOI_PASSKEY_GETTING);
				break;
			case AOI_GW_REGING:
				startRegistration(RegisterType.LONG.value);
				break;
			// stopHeartbeat always leaves heartbeat null here, so a new SenderThread is built each
			// time. This avoids calling start twice on the same Thread, which Java rejects.
			case AOI_GW_DATA_CONNECTION_OPEN:
				cancelSleepAlarm();
				stopHeartbeat();
				if (heartbeat == null) {
					heartbeat = new SenderThread(this.registrar.getConnection());
				}
				heartbeat.start();
				break;
			case AOI_GW_REG_TIMEOUT:
				handleRegFailure(AoeStatus.AOI_GW_REGING);
				break;
			// SMS states fall through to the empty default and are ignored.
			case AOI_SMS_AUTH_FAILED:
			case AOI_SMS_WAKEUP:
			case AOI_SMS_REG_TIMEOUT:
				
			default:;
			}
		} else if (session.getState() == StatusAttr.SOCKET) {
			Log.showTestInfo("StatusMachineChecker", "AoeState SocketState is:" + session.getEvent());
			if (session.getEvent() == SocketEvent.AOE_SOCK_DISCONNECTED) {
				Log.showTestInfo("StatusMachineChecker", "AoeState AOE_SOCK_DISCONNECTED reason:" + session.getReason());
			}
			SocketEvent socketEvent = session.getEvent();
			AoeStatus sessionStatus = session.getSessionState();
			switch (socketEvent) {
			case AOE_SOCK_DISCONNECTED:
				DisconnectReason reason = session.getReason();
				// Only these four reasons reach the status mapping. They fall through into the
				// empty default, and any other reason is ignored.
				switch (reason) {
				//TODO 正常断开是否也触发通知?
				case AOE_SOCK_UNKNOWN:
				case AOE_SOCK_IO_EXCEPTION:
				case AOE_SOCK_TIMEOUT:
				case AOE_SOCK_MINUS_ONE_EXCEPTION:
					// Losing an open data connection is reported as a gateway timeout, and the
					// gateway wakeup is cancelled. A drop during a registration step becomes that
					// step's own timeout status.
					if (sessionStatus == AoeStatus.AOI_GW_DATA_CONNECTION_OPEN 
							|| sessionStatus == AoeStatus.NETWORK_AVAILABLE) {
						AoiGlobals.statusMachine.setAoeStatus(AoeStatus.AOI_GW_REG_TIMEOUT);
						AoiGwConnection gw = AoiGwConnection.instance;
						gw.cancelWakeup();
					} else if (sessionStatus == AoeStatus.AOI_GW_REGING) {
						AoiGlobals.statusMachine.setAoeStatus(AoeStatus.AOI_GW_REG_TIMEOUT);
					}else if (sessionStatus == AoeStatus.AOI_PASSKEY_GETTING) {
						AoiGlobals.statusMachine.setAoeStatus(AoeStatus.AOI_PASSKEY_GET_TIMEOUT);
					} else if (sessionStatus == AoeStatus.AOI_DNS_REGING) {
						AoiGlobals.statusMachine.setAoeStatus(AoeStatus.AOI_DNS_REG_TIMEOUT);
					}
				default:
					;
				}
				break;
			default:
			}
		}
	}

	/**
	 * Afterwards registrar is null, so startRegistration only logs and returns, and
	 * handleRegFailure treats the failure count as 0.
	 */
	public void shutdown() {
		cancelSleepAlarm();
		stopHeartbeat();
		if (registrar != null) {
			registrar.release();
			registrar = null;
		}
	}

	/**
	 * Sets up the connection for the requested step type and connects it to the endpoint chosen
	 * for that type.
	 */
	private void startRegistration(int regType) {
		cancelSleepAlarm();
		if (registrar == null) {
			Log.showTestInfo("StatusMachineChecker", "Reg DNS is null");
			
			return;
		} else {
			Log.showTestInfo("StatusMachineChecker", "Reging type is " + RegisterType.fromCode(regType));
			
		}
		ConnectionManager manager = registrar;
		// the same step again counts as a retry, a new step starts with a fresh connection
		if (manager.currentType == regType) {
			Log.showTestInfo("AOEConnetionManager", "getRetryPolicy retry");
			if (manager.connection == null) {
				manager.connection = manager.createConnection(regType);
			} else {
				manager.connection.close2();
			}
			// Raises the backoff on the retry policy that handleRegFailure reads to decide when to
			// give up.
			manager.connection.getRetryPolicy().increaseBackoff();
		} else {
			// Switching step types discards the old connection together with its retry policy.
			manager.release();
			manager.connection = manager.createConnection(regType);
		}
		manager.currentType = regType;
		// Ensures the connection exists before the endpoint is built.
		if (manager.connection == null) {
			manager.connection = manager.createConnection(manager.currentType);
		}
		int type = manager.currentType;
		ServerEndpoint endpoint = new ServerEndpoint(manager, (byte) 0);
		ServerEndpoint target = null;
		switch (RegisterType.fromCode(type)) {
		case DNS: {
			// The DNS mode comes from StateIndexMap.stateOrdinals at index defaultCode - 1. Modes
			// 2 to 5 choose a host, and any other value keeps the first address.
			int mode = StateIndexMap.stateOrdinals[Defaults.defaultCode - 1];
			String host = "203.0.113.10";
			switch (mode) {
			case 2:
				host = "aoi.push.example";
				break;
			case 3:
				host = "aoitest.push.example";
				break;
			case 4:
				host = "192.168.6.187";
				break;
			case 5:
				host = "aoidns.push.example";
				break;
			default:
				break;
			}
			endpoint.host = host;
			Integer dnsPort;
			// The port switch reads the same entry as the host switch, so host and port always
			// come from the same mode.
			switch (StateIndexMap.stateOrdinals[Defaults.defaultCode - 1]) {
			case 2:
				dnsPort = Defaults.aoiPort;
				break;
			case 3:
				dnsPort = Defaults.testPort;
				break;
			case 4:
				dnsPort = Defaults.localPort;
				break;
			case 5:
				dnsPort = Defaults.dnsPort;
				break;
			default:
				dnsPort = Defaults.defaultPort;
				break;
			}
			endpoint.port = dnsPort;
			Log.showTestInfo("AOEConnetionManager", "DNS is:" + endpoint.toString());
			target = endpoint;
			break;
		}
		case PASS: {
			// The passkey step connects to the stored gateway's SSL port. If the stored ip is not
			// an AOI server, it falls back to DNS registration without connecting.
			AoiGwInfo info = AoiPushSetting.readAoiGwInfo(manager.context);
			endpoint.host = info.ip;
			endpoint.port = info.sslPort;
			if (!ServerHostChecker.isAoiServer(endpoint.host)) {
				AoiGlobals.statusMachine.setAoeStatus(AoeStatus.AOI_DNS_REGING);
				return;
			}
			Log.showTestInfo("AOEConnetionManager", "SSL is:" + endpoint.toString());
			target = endpoint;
			break;
		}
		case LONG: {
			// The gateway step uses the plain port, and checks the stored ip with
			// isAoiServerAddress instead of isAoiServer.
			AoiGwInfo info = AoiPushSetting.readAoiGwInfo(manager.context);
			endpoint.host = info.ip;
			endpoint.port = info.port;
			if (!ServerHostChecker.isAoiServerAddress(endpoint.host)) {
				AoiGlobals.statusMachine.setAoeStatus(AoeStatus.AOI_DNS_REGING);
				return;
			}
			Log.showTestInfo("AOEConnetionManager", "PUSHLONG is:" + endpoint.toString());
			target = endpoint;
			break;
		}
		default:
			target = endpoint;
			break;
		}
		if (target != null) {
			manager.connection.connect(target.host, target.port);
			return;
		}
		AoiGlobals.statusMachine.setAoeStatus(AoeStatus.AOI_DNS_REGING);
	}

	/**
	 * Moves to the next step after dropping the current connection and any pending sleep alarm.
	 */
	private void resetAndNotify(AoeStatus type) {
		cancelSleepAlarm();
		if (registrar != null) {
			registrar.release();
		}
		AoiGlobals.statusMachine.setAoeStatus(type);
	}

	/**
	 * Returns null when there is no manager, or when the cast fails because the current connection
	 * is not a gateway connection; the ClassCastException is swallowed.
	 */
	public AoiGwConnection getGateway() {
		try {
			if (registrar != null) {
				AoiConnection connection = registrar.getConnection();
				return (AoiGwConnection) connection;
			}
		} catch (Exception e) {
		}
		return null;

	}
}
