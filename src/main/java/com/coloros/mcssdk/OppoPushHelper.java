/*
 * Lets a background thread fetch a push register id as a plain return value, even though the push
 * SDK delivers it through a callback. initSdk registers with the SDK and passes the shared
 * callback. getToken posts a register request to the main thread, then waits on lock for up to 5
 * seconds. The callback stores code and token under the same lock and wakes that waiter. Once the
 * token is non-empty it is cached in static state and returned without a new request.
 */
package com.coloros.mcssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.evledex.pns.helper.PNSLoger;

import com.coloros.mcssdk.callback.PushAdapter;
import com.coloros.mcssdk.callback.PushCallback;

public class OppoPushHelper {
    static Integer code;
    final static Object lock = new Object();
    static String token;

    /**
     * Runs when the SDK reports a registration result. notify wakes the thread parked in getToken,
     * and it can only run after that thread's wait has released lock.
     */
    private static PushCallback pushCallback = new PushAdapter() {
        @Override
        public void onRegister(int responseCode, String registerId) {
            PNSLoger.i("onRegister:code=" + responseCode + " registerID=" + registerId);
            synchronized (OppoPushHelper.lock) {
                OppoPushHelper.code = Integer.valueOf(responseCode);
                OppoPushHelper.token = registerId;
                OppoPushHelper.lock.notify();
            }
        }
    };

    public static boolean checkUsable(Context context) {
        try {
            return PushManager.isSupportPush(context);
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Blocks the caller, so it refuses the main thread: the waiter would hold up the main looper
     * that must run the posted request. Being synchronized, only one caller waits at a time; after
     * a timeout it returns whatever token holds, possibly null or empty.
     */
    public static synchronized String getToken(Context context) {
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId())
            throw new Error("getToken can't run on main thread ");
        if (TextUtils.isEmpty(token))
            synchronized (lock) {
                try {
                    // the register id is requested on the main thread and delivered to onRegister
                    (new Handler(Looper.getMainLooper())).post(new Runnable() {

                        @Override
                        public void run() {
                            PushManager.getInstance().getRegister();
                        }
                    });
                    // wait releases lock so onRegister can enter and store the token; after 5000
                    // ms it returns even if no result came.
                    lock.wait(5000L);
                } catch (InterruptedException interruptedException) {
                    // Restores the interrupt flag so callers can still see the interruption.
                    Thread.currentThread().interrupt();
                } catch (Exception exception) {
                    PNSLoger.printStackTrace(exception);
                }
            }
        return token;
    }

    public static void initSdk(Context context, String appKey, String appSecret) {
        try {
            PushManager.getInstance().register(context, appKey, appSecret, pushCallback);
        } catch (Exception exception) {
            PNSLoger.printStackTrace(exception);
        }
    }
}
