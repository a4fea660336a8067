/*
 * Runs one calendar sync pass as a singleton job and reports the outcome to registered handlers.
 * run calls sync, which skips passes that start within 3 seconds of the last one and checks the
 * network. It then reads stored credentials and either syncs labels and then calendars through a
 * CalendarIf, starts a login, or reports a failure. Every outcome becomes a Message that is copied
 * to each SyncStatusHandler in the shared static map, and only while the job reports running. The
 * inherited isSyncComplete flag is cleared when a pass starts and set again on each exit path.
 */
package cn.evledex.calendar.sync;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import cn.evledex.calendar.app.CalendarSDK;
import cn.evledex.calendar.data.Constants;
import cn.evledex.calendar.data.LoginErrCode;
import cn.evledex.calendar.util.AccountPreferences;
import cn.evledex.library.app.BaseApplication;
import cn.evledex.library.util.EvtLog;
import cn.evledex.library.util.StringUtil;
import cn.evledex.library.util.TelephoneUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class SyncJob extends IServiceJob {
	/**
	 * Caps two counts: the interrupted runs that restart SyncService, and the consecutive passes
	 * with a missing session before ERR_SYNC_TOKEN is reported.
	 */
	private static final int DEFAULT_MAX_RETRIES = 3;

	static final String TAG = "SyncJob";

	private static final AtomicReference<SyncJob> INSTANCE = new AtomicReference<SyncJob>(
			null);

	private Context mContext;
	private final AtomicInteger mSyncRetries = new AtomicInteger(0);
	/**
	 * Static and keyed by a caller-chosen string; the concurrent map lets sendMsg iterate while
	 * handlers are added or removed from other threads.
	 */
	static Map<String, SyncStatusHandler> syncStatusHandlers = new ConcurrentHashMap<String, SyncStatusHandler>();
	static volatile int COUNT = 0;
	/**
	 * Start time in milliseconds of the last pass that got past the throttle; 0 means the next
	 * pass can never be throttled.
	 */
	protected AtomicLong syncTime = new AtomicLong(0);
	private AccountPreferences mPreferences;
	
	private String mAccount;
	private String mPassword;

	/**
	 * Keeps the application context so the long-lived singleton holds no shorter-lived context;
	 * preferences are read through BaseApplication.CONTEXT, not the argument.
	 */
	private SyncJob(Context context) {
		mContext = context.getApplicationContext();
		mPreferences = AccountPreferences.getInstance(BaseApplication.CONTEXT);
	}

	private void doLogin(CalendarIf ci) {
		EvtLog.v(TAG, "doLogin.");
		ci.doLogin();
	}

	/**
	 * Labels are synced first, and a positive label result reports failure and skips calendars. A
	 * positive calendar result reports failure but still falls through, so completion is also
	 * fired whenever getSyncStateCode is 0 afterwards.
	 */
	private void doSync(CalendarIf ci) {
		int result = doSyncLebel(ci);
		if (result > 0) {
			EvtLog.w(TAG, "doSyncLebel error.");
			fireSyncFailure(ci);
			return;
		} else {
			result = doSyncCalendar(ci);
			if(result > 0){
				EvtLog.w(TAG, "doSyncCalendar error.");
				fireSyncFailure(ci);
			}
		}
		result = ci.getSyncStateCode();
		if(result == 0)
			fireSyncComplete();
		EvtLog.w(TAG, "doSync SyncStateCode = "+ci.getSyncStateCode());
	}
	
	private int doSyncCalendar(CalendarIf ci) {
		Log.v(TAG, "doSyncCalendar.");
		int result = ci.doSyncCalendar();
		return result;
	}

	private int doSyncLebel(CalendarIf ci) {
		Log.v(TAG, "doSyncLebel.");
		int result = ci.doSyncLebel();
		return result;
	}

	/**
	 * Returns the existing instance, or builds one from this context and publishes it with
	 * compareAndSet; contexts passed on later calls are ignored.
	 */
	public static synchronized SyncJob getInstance(Context context) {
		for (;;) {
			SyncJob instance = INSTANCE.get();
			if (instance != null) {
				return instance;
			}
			instance = new SyncJob(context);
			if (INSTANCE.compareAndSet(null, instance)) {
				return instance;
			}
		}
	}

	/**
	 * One handler per key: registering under a key that is already used replaces the earlier
	 * handler.
	 */
	void addSyncStatusHandler(SyncStatusHandler handler, String key) {
		syncStatusHandlers.remove(key);
		syncStatusHandlers.put(key, handler);
	}

	/**
	 * Lets the next sync pass skip the 3-second throttle, because the current time minus 0 is
	 * always far above 3000.
	 */
	public void clearSyncTime() {
		syncTime.set(0);
	}
	
	void fireSyncComplete() {
		EvtLog.d(TAG, "fireSyncComplete.");
		// Single-element array whose Boolean is unpacked at index 0 by
		// SyncStatusHandler.handleMessage.
		Object params[] = { Boolean.valueOf(true) };
		Message message = obtainMessage(SyncStatusHandler.MSG_SYNC_COMPLETE,
				params);
		sendMsg(message, 0L, false);
	}

	/**
	 * Code and text both come from the CalendarIf state code; codes with no entry get "Exception
	 * Error" from getErrStrByCode.
	 */
	void fireSyncFailure(CalendarIf ci) {
		int resultCode = ci.getSyncStateCode();
		String descString = SyncJobErrorCode.getErrStrByCode(ci.getSyncStateCode());
		fireSyncFailure(resultCode, descString);
	}

	void fireSyncFailure(int resultCode, String descString) {
		fireSyncFailure(resultCode, descString, 0);
	}
	
	void fireSyncFailure(int resultCode, String descString, long delay) {
		EvtLog.d(TAG, "fireSyncFailure.");
		try {
			// Order {Integer code, String text} must match the casts in
			// SyncStatusHandler.handleMessage.
			Object params[] = { resultCode, descString };
			Message message = obtainMessage(
					SyncStatusHandler.MSG_SYNC_FAILURE, params);
			sendMsg(message, delay, false);
		} catch (Exception e) {
			EvtLog.e(TAG, e);
		}
		EvtLog.d(TAG, "fireSyncFailure end");
	}

	/**
	 * Builds a pooled template message; sendMsg sends a copy of it to each handler, not the
	 * template itself.
	 */
	Message obtainMessage(int what, Object obj) {
		Message message = Message.obtain();
		message.what = what;
		message.obj = obj;
		return message;
	}

	void removeSyncStatusHandler(String key) {
		syncStatusHandlers.remove(key);
	}

	public void run() {
		super.run();
		EvtLog.v(TAG, "execute sysnJob.");
		try {
			sync();
		} catch (Exception e) {
			EvtLog.e(TAG, e);
			fireSyncFailure(SyncJobErrorCode.ERR_SYNC_OTHER_ERROR, SyncJobErrorCode.ERR_SYNC_OTHER_ERROR_STR);
		} finally {
			Log.v(TAG, "execute syncJob end.");
			// If sync() throws after clearing isSyncComplete, this restores the flag and, for up to
			// DEFAULT_MAX_RETRIES consecutive interruptions, clears the 3-second throttle and
			// restarts SyncService so that a new run can be submitted. COUNT counts these
			// interruptions and is reset when a sync finishes.
			if (!isSyncComplete.get()) {
				Log.e(TAG, "execute syncJobend.");
				Log.d(TAG, StringUtil.format("execute sync 未执行完,突然中断,重复次数 : %d", ++COUNT));
				isSyncComplete.set(true);
				if (COUNT <= DEFAULT_MAX_RETRIES) {
					clearSyncTime();
					mContext.startService(new Intent(mContext, SyncService.class));
				}
			} else {
				Log.d(TAG, StringUtil.format("execute sync 重复次数 : %d", COUNT));
			}
		}
	}

	/**
	 * Does nothing unless the job is running. Each handler gets its own copy from
	 * Message.obtain(message), because one Message can be queued only once. With removeOld true,
	 * pending messages with the same what are removed, nothing is sent and millis is unused.
	 */
	void sendMsg(Message message, long millis, boolean removeOld) {
		if (!isRunning()) {
			return;
		}
		EvtLog.d(TAG, "sendMsg SyncStatusHandler size = "+syncStatusHandlers.size());
		for (Iterator<Map.Entry<String, SyncStatusHandler>> it = syncStatusHandlers
				.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, SyncStatusHandler> entry = it.next();
			SyncStatusHandler syncStatusHandler = entry.getValue();
			EvtLog.d(TAG, "sendMsg SyncStatusHandler "+syncStatusHandler);
			Message msg = Message.obtain(message);
			if (syncStatusHandler != null && msg != null) {
				if (removeOld)
					syncStatusHandler.removeMessages(msg.what);
				else
					syncStatusHandler.sendMessageDelayed(msg, millis);
			} else {
				EvtLog.w(TAG, "sendMsg syncStatusHandler is null");
			}
		}
	}

	void sync() {
		EvtLog.v(TAG, "start sync.");
		long sts = System.currentTimeMillis();
		// Example: last pass at 10000 ms, now 12500 ms, 2500 < 3000, so the pass is marked
		// complete without syncing.
		if (!isRunning() || sts - syncTime.get() < 3000) {
			Log.d(TAG, StringUtil.format("start sync is too freq curr=%d  syncTime=%d", sts, syncTime.get()));
			isSyncComplete.set(true);
			return;
		}
		syncTime.set(sts);
		isSyncComplete.set(false);
		EvtLog.v(TAG, "thread name: " + Thread.currentThread().getName());
		// isRunning is checked again because the job may have stopped since the throttle check.
		if (isRunning() && TelephoneUtil.isNetworkAvailable()) {
			String sessionid = mPreferences.getString("ssoid", null);
			String token = mPreferences.getString("token", null);
			boolean isLogin = mPreferences.isLogin();
			mAccount = mPreferences.getString("account", null);
			mPassword = mPreferences.getString("password", null);
			String loginErr = mPreferences.getString("result", null);
			CalendarIf ci = new CalendarIf(mContext, this);
			ci.setCredentials(mAccount, mPassword);
			// Branches are tried in order: logged in syncs; CY auth with account and token and no
			// stored login error only logs in this pass; a stored login error reports ERR_LOGIN;
			// missing rmkey or ssoid triggers the session callback; anything else syncs.
			if (isLogin) {
				mSyncRetries.set(0);
				doSync(ci);
				isSyncComplete.set(true);
			} else if (Constants.AUTH_TYPE == Constants.AuthType.CY
					&& !StringUtil.isNullOrEmpty(mAccount)
					&& !StringUtil.isNullOrEmpty(token)
					&& StringUtil.isNullOrEmpty(loginErr)) {
				doLogin(ci);
			} else if(!StringUtil.isNullOrEmpty(loginErr)){
				fireSyncFailure(SyncJobErrorCode.ERR_LOGIN, LoginErrCode.getSummaryByCode(loginErr));
			} else if(StringUtil.isNullOrEmpty(mPreferences.getString("rmkey", null)) || StringUtil.isNullOrEmpty(sessionid)) {
				EvtLog.w(TAG, "account no exist.");
				CalendarSDK.getInstance(mContext).onSessionErrorCallback();
				// Any pass that reaches doSync resets this count, so only the fourth consecutive
				// pass with a missing session reports ERR_SYNC_TOKEN.
				if (mSyncRetries.incrementAndGet() > DEFAULT_MAX_RETRIES)
					fireSyncFailure(SyncJobErrorCode.ERR_SYNC_TOKEN, SyncJobErrorCode.getErrStrByCode(SyncJobErrorCode.ERR_SYNC_TOKEN));
			}  else {
				mSyncRetries.set(0);
				doSync(ci);
				isSyncComplete.set(true);
			}
			// Every branch of the network path ends here, so the flag is set and the interruption
			// count in run is reset.
			isSyncComplete.set(true);
			COUNT = 0;
			long stop = System.currentTimeMillis();
			long aphour = stop - sts;
			// Elapsed time is logged as seconds and milliseconds, e.g. 2345 ms prints "2.345".
			EvtLog.v(TAG, StringUtil.format("该次同步用时 : %d.%d", aphour / 1000,aphour % 1000));
		} else {
			EvtLog.d(TAG, "net unavailable.");
			// No network is reported as ERR_SYNC_CONN, and the pass is marked complete.
			fireSyncFailure(SyncJobErrorCode.ERR_SYNC_CONN, SyncJobErrorCode.ERR_SYNC_CONN_STR);
			isSyncComplete.set(true);
		}
	}
}
