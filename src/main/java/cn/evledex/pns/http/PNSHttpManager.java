/*
 * Turns METHOD intents into push-service HTTP work: each recognized method builds a request
 * through PNSHttpApi and runs its Runnable on a fixed pool of 5 threads. checkBind decides whether
 * to bind again from four things: the bound flag, the bind cache, the stored device id compared
 * with the current cid, and the age of the last bind. If the client is bound but the cache is
 * empty, checkBind returns at once. Otherwise a bind is started when any of these is out of date.
 */
package cn.evledex.pns.http;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.evledex.pns.helper.PNSLoger;
import cn.evledex.pns.helper.PushConfig;
import cn.evledex.pns.helper.PackageHelper;
import cn.evledex.pns.util.CidUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PNSHttpManager {
	private static volatile PNSHttpManager instance;
	private Context context;
	private ExecutorService executor;

	private PNSHttpManager(Context context) {
		this.context = context;
		executor = Executors.newFixedThreadPool(5);
	}

	/**
	 * Double-checked locking: the Context of the first call is kept for the singleton's whole
	 * life.
	 */
	public static PNSHttpManager getInstance(Context context) {
		if (instance == null) {
			synchronized (PNSHttpManager.class) {
				if (instance == null) {
					instance = new PNSHttpManager(context);
				}
			}
		}
		return instance;
	}

	private void unbindServer(String uid) {
		PNSLoger.d("PNSHttpManager", "<<< unbind22: " + uid);
		Runnable runnable = PNSHttpApi.getInstance(context).buildUnbindRequest(uid);
		// A null Runnable from the builder is skipped with a log line instead of being passed to
		// the executor.
		if (runnable != null) {
			executor.execute(runnable);
		} else {
			PNSLoger.d("PNSHttpManager","ignore send ");
		}
	}

	private void sendReport() {
		PNSLoger.d("PNSHttpManager", "<<< METHOD_REPORT");
		Runnable runnable = PNSHttpApi.getInstance(context).buildReportRequest();
		if (runnable != null) {
			executor.execute(runnable);
		} else {
			PNSLoger.d("PNSHttpManager", "ignore send ");
		}
	}

	private void unbind() {
	}

	private boolean isBindExpired() {
		// True when the last bind is older than 2 days, or 172,800,000 ms: a bind 49 hours ago is
		// expired, one 47 hours ago is not. Also true when the clock reads earlier than a fixed
		// timestamp constant.
		long current = System.currentTimeMillis();
		// 2天
		return (current - PushConfig.AccountPrefs.getBindTime(context) > 2 * 24 * 60 * 60 * 1000L || current < 1463707615448L);
	}

	private void checkBind(String bindAppBeat) {
		PNSLoger.d("PNSHttpManager", "<<< METHOD_CHECK_BIND: ");
		// 判断客户端是否已经绑定过（判断依据）
		boolean isBound = PushConfig.AccountPrefs.isBound(context);
		// 如果原来已经绑定，但已经过期，或cid发生变化
		if (isBound) {
			// cache为空，说明等待初始化...
			if (TextUtils.isEmpty(PushConfig.AccountPrefs.getBindCache(context))) {
				PNSLoger.v("PNSHttpManager", "Application is init ");
				return;
			}
			//判断绑定信息是否有效
			PNSLoger.v("PNSHttpManager", "Application is binded,check bind status...");
			// A cid that differs from the stored device id, or an expired bind, clears the flag,
			// records the current cid as the device and binds again.
			if (!CidUtils.getCid(context).equals(PackageHelper.getDevice(context)) || isBindExpired()) {
				PNSLoger.v("PNSHttpManager","Application bind status is expired or invalid...");
				PushConfig.AccountPrefs.setBound(context, false);
				PackageHelper.setDevice(context, CidUtils.getCid(context));
				bind();
			} else {
				//如果有效，检查各其他app是否进行过绑定
				if (!PushConfig.AccountPrefs.getBindCache(context).equals(bindAppBeat)) {
					PNSLoger.v("PNSHttpManager", "Highest Application change,rebind...");
					PushConfig.AccountPrefs.setBound(context, false);
					PushConfig.AccountPrefs.setBindCache(context, bindAppBeat);
					bind();
				}
			}
		} else {
			// Never bound: bind first, then cache the intent's package, which is an empty string
			// when no app PendingIntent came with the intent.
			bind();
			PushConfig.AccountPrefs.setBindCache(context, bindAppBeat);
		}
	}

	private void bind() {
		PNSLoger.d("PNSHttpManager", "<<< METHOD_BIND: ");
		Runnable runnable = PNSHttpApi.getInstance(context)
				.buildBindRequest();
		if (runnable != null) {
			executor.execute(runnable);
		} else {
			PNSLoger.d("PNSHttpManager", "ignore send ");
		}
	}

	/**
	 * Only the action cn.evledex.pns.intent.METHOD is handled. An empty or missing method is
	 * ignored without a log line.
	 */
	public void handleIntent(Intent intent) {
		String action = intent.getAction();
		String method = intent.getStringExtra("method");
		PendingIntent appIntent = intent
				.getParcelableExtra("app");
		String bindAppBeat = appIntent != null ? appIntent.getTargetPackage()
				: "";
		if ("cn.evledex.pns.intent.METHOD".equals(action)) {
			if (!TextUtils.isEmpty(method)) {
				if ("method_bind".equals(method)) {
					bind();
				} else if (method.equals("method_bind_action")) {
					checkBind(bindAppBeat);
				} else if ("method_unbind".equals(method)) {
					unbind();
				} else if ("method_unbind_server".equals(method)) {
					unbindServer(intent.getStringExtra("uid"));
				} else if ("report".equals(method)) {
					sendReport();
				} else {
					PNSLoger.w("PNSHttpManager", "warn method:" + method);
				}
			}
		} else {
			PNSLoger.w("PNSHttpManager", "warn act:" + action);
		}
	}
}
