/*
 * Handles registration commands carried by intents. dispatch reads the "method" extra and runs an
 * auth check, a bind check, a bind or unbind request, or only logs. Auth packets go over the
 * PushSdk connection when it is connected. Bind and unbind requests are Runnables built by
 * PNSHttpApi and run on a small thread pool. Auth and bind flags and the cached bound package live
 * in PushConfig.AccountPrefs, and the last device id lives in PackageHelper. A changed cid clears
 * the stored flag, saves the new cid and sends a fresh request.
 */
package cn.evledex.pns.helper;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.evledex.pns.http.PNSHttpApi;
import cn.evledex.pns.connection.ConnectionBase;
import cn.evledex.pns.util.CidUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RegistrationManager {

    private static final String logTag = "RegistrationManager";

    private static volatile RegistrationManager instance;

    /**
     * The context from the first getInstance call is kept for the singleton's lifetime; PushSdk
     * passes its application context.
     */
    private Context context;

    private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>(5);

    private static final ThreadFactory threadFactory = new RegistrationThreadFactory();

    private ThreadPoolExecutor executor;

    private RegistrationManager(Context context) {
        this.context = context;
        // 3 core threads, at most 5, and the static queue holds 5 tasks. With 5 busy threads and a
        // full queue, execute throws RejectedExecutionException under the default abort policy. A
        // keep-alive of 0 ends extra threads as soon as they go idle.
        executor = new ThreadPoolExecutor(3, 5, 0, TimeUnit.MILLISECONDS, taskQueue, threadFactory);
    }

    public static RegistrationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RegistrationManager.class) {
                if (instance == null) {
                    instance = new RegistrationManager(context);
                }
            }
        }
        return instance;
    }

    private void checkAuth() {
        PNSLoger.d(logTag, "<<< METHOD_Check_Auth: ");
        if (PushConfig.AccountPrefs.isAuthed(context)) {
            PNSLoger.v(logTag, "Application is authed,check DeviceToken...");
            // On a cid mismatch the auth flag is cleared and the new cid saved before auth is
            // sent, so the next check sees a match.
            if (!CidUtils.getCid(context).equals(PackageHelper.getDevice(context))) {
                // 设备ID发生变化
                PushConfig.AccountPrefs.setAuthed(context, false);
                PackageHelper.setDevice(context, CidUtils.getCid(context));
                sendAuth();
            }
        } else {
            sendAuth();
        }
    }

    private void sendBind() {
        PNSLoger.d(logTag, "<<< METHOD_BIND: ");
        Runnable bindRequest = PNSHttpApi.getInstance(context).buildBindRequest();
        // A null request is skipped and only logged.
        if (bindRequest != null) {
            executor.execute(bindRequest);
        } else {
            PNSLoger.d(logTag, "ignore send ");
        }
    }

    private void sendUnbind(String uid) {
        PNSLoger.d(logTag, "<<< METHOD_UNBIND: ");
        Runnable httpRequest = PNSHttpApi.getInstance(context).buildUnbindRequest(uid);
        if (httpRequest != null) {
            executor.execute(httpRequest);
        }
    }

    private void logUnbindApp() {
        PNSLoger.d(logTag, "<<< METHOD_UNBIND_APP: ");
    }

    private void logReport() {
        PNSLoger.d(logTag, "<<< METHOD_REPORT");
    }

    private boolean isAuthExpired() {
        // 2*24*60*60*1000 = 172,800,000 ms, two days, which still fits in an int. Example: a bind
        // time three days old gives 259,200,000 > 172,800,000, so the bind counts as expired. A
        // clock earlier than the fixed timestamp also counts as expired.
        final long BIND_EXPIRED_DURATION = 2 * 24 * 60 * 60 * 1000;
        long current_timestamp = System.currentTimeMillis();
        return ((current_timestamp - PushConfig.AccountPrefs.getBindTime(context)) > BIND_EXPIRED_DURATION) || (current_timestamp < 1463707615448L);
    }

    /**
     * 发送鉴权请求
     */
    private void sendAuth() {
        ConnectionBase connection = PushSdk.getInstance(context).getPushService();
        // Sent only over a live connection; otherwise the auth attempt is logged and dropped with
        // no retry here.
        if (connection != null && connection.isConnected()) {
            connection.sendPacket(PNSDataManager.buildRequestInfo(context));
        } else {
            PNSLoger.d(logTag, "<<< on Auth Fail: connection is no connected ");
        }
    }

    private void checkBind(String pkgName) {
        PNSLoger.d(logTag, "<<< METHOD_CHECK_BIND: ");
        if (PushConfig.AccountPrefs.isBound(context)) {
            // Bound with an empty cache returns without checking the device or expiry.
            if (TextUtils.isEmpty(PushConfig.AccountPrefs.getBindCache(context))) {
                PNSLoger.v(logTag, "Application is init ");
                return;
            }
            PNSLoger.v(logTag, "Application is binded ,check bind status...");
            // The device and expiry check comes first. A change of the highest-priority package is
            // only handled when the device is still the same and the bind has not expired.
            if (!CidUtils.getCid(context).equals(PackageHelper.getDevice(context)) || isAuthExpired()) {
                PNSLoger.v(logTag, "Application bind status is expired or invalid...");
                PushConfig.AccountPrefs.setBound(context, false);
                PackageHelper.setDevice(context, CidUtils.getCid(context));
                sendBind();
            } else if (!PushConfig.AccountPrefs.getBindCache(context).equals(pkgName)) {
                PNSLoger.v(logTag, "Highest Application change,rebind...");
                PushConfig.AccountPrefs.setBound(context, false);
                PushConfig.AccountPrefs.setBindCache(context, pkgName);
                sendBind();
            }

        } else {
            // When not bound, the bind is sent and pkgName cached. pkgName is an empty string when
            // the intent carried no "app" PendingIntent.
            sendBind();
            PushConfig.AccountPrefs.setBindCache(context, pkgName);
        }
    }

    /**
     * 注册码分发
     *
     * @param intent
     */
    public void dispatch(Intent intent) {
        String menthdAction = intent.getAction();
        String menthod = intent.getStringExtra("method");
        PendingIntent pendingIntent = (PendingIntent) intent.getParcelableExtra("app");
        // The package is the target of the "app" PendingIntent, or an empty string when it is
        // missing.
        String pkgName = pendingIntent != null ? pendingIntent.getTargetPackage() : "";
        // Acts only on the METHOD action with a non-empty method; unknown methods do nothing.
        // "method_bind" sends a bind directly, while "method_bind_action" goes through checkBind.
        if ("cn.evledex.pns.intent.METHOD".equals(menthdAction) && !TextUtils.isEmpty(menthod)) {
            if (menthod.equals("method_auth_action")) {
                checkAuth();
            } else if ("method_bind".equals(menthod)) {
                sendBind();
            } else if (menthod.equals("method_bind_action")) {
                checkBind(pkgName);
            } else if ("method_unbind".equals(menthod)) {
                sendUnbind(intent.getStringExtra("uid"));
            } else if ("method_unbind_app".equals(menthod)) {
                logUnbindApp();
            } else if ("report".equals(menthod)) {
                logReport();
            }
        }
    }

}
