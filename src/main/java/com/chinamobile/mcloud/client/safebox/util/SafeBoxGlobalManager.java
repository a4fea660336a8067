/*
 * Keeps process-wide state for the safe box: a cached activation flag backed by preferences, an
 * idle-timeout flag driven by a main-looper Handler, the list of safe-box activities, and SIM-sign
 * flags. startCheck schedules a delayed message that sets the timeout flag. A later checkTimeout
 * cancels that message and, if the flag is already set, clears both session ids, opens the login
 * screen and finishes the safe-box activities. A session-expired report goes through the same
 * Handler and does the same cleanup on the main thread. reset marks the session timed out, drops
 * the cached activation flag and logs out when a session id exists.
 */
package com.chinamobile.mcloud.client.safebox.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.logic.transfer.SafeBoxTransferTaskManager;
import com.chinamobile.mcloud.client.module.api.SimpleCallback;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.ose.SafeboxSession;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class SafeBoxGlobalManager {
    private static final int MSG_UI_IS_TIME_OUT = 0;
    public static final int MSG_UI_HANDLE_SID_EXPIRED = 1;
    public static final int MSG_FROM_SAFEBOX_TRANS = 3;
    /**
     * Delay in milliseconds before startCheck's pending message marks the session timed out;
     * 300000 = 5 × 60 × 1000.
     */
    private static final int TIME_OUT_THRESHOLD = 300000; // 5min
    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation creates exactly one instance even under concurrent first calls.
     */
    private static final class SafeBoxGlobalManagerHolder {
        private static SafeBoxGlobalManager safeBoxGlobalManager = new SafeBoxGlobalManager();
    }

    public static SafeBoxGlobalManager getInstance() {
        return SafeBoxGlobalManagerHolder.safeBoxGlobalManager;
    }

    /**
     * Registered safe-box pages in the order they were added. addActivity refuses null and
     * repeats, clearSelfAndTop walks this list, and clearActivities empties it.
     */
    private ArrayList<Activity> activities = new ArrayList<>();

    private boolean isTimeOut;
    private boolean isSimSignLogin;
    private boolean isSimSignSupport;
    /**
     * A null value means the status is not known in memory yet, so the readers fall back to the
     * stored preference; reset sets it back to null.
     */
    public AtomicBoolean sIsActivated;

    // true: 激活； false：未激活
    public void setIsActivated(boolean isActivated) {
        // The flag is created lazily so that null keeps its meaning of "not loaded" until a value
        // is actually known.
        if (sIsActivated == null) {
            sIsActivated = new AtomicBoolean(isActivated);
        } else {
            sIsActivated.set(isActivated);
        }
        // The value is also persisted, so a later read after reset or a process restart can
        // recover it from preferences.
        Preferences.getInstance(CCloudApplication.getContext())
                .optSafeBox()
                .putSafeBoxStatus(isActivated);
    }

    /**
     * 使用中（activated）: 4
     */
    public boolean isActivated() {
        if (sIsActivated != null) {
            return sIsActivated.get();
        }
        // Any stored value other than 4 is treated as not activated and cached as false. For
        // example, a stored 3 makes this return false, and later calls then skip preferences.
        int status = Preferences.getInstance(CCloudApplication.getContext())
                .optSafeBox()
                .getSafeBoxStatus();
        
        setIsActivated(status == 4);
        return status == 4;
    }

    /**
     * Resolves the status in three tiers: the in-memory flag, then a stored 4 (true) or 3 (false),
     * then a network query only when isHttpCallback is true. If the stored value is neither 3 nor
     * 4 and isHttpCallback is false, the callback is never called and the cache stays null.
     */
    public void getSafeBoxStatus(@NonNull SafeBoxStatusCallback callback, boolean isHttpCallback) {
        if (sIsActivated != null) {
            if (callback != null) {
                callback.setStatus(sIsActivated.get());
            }
            return;
        }

        int status = Preferences.getInstance(CCloudApplication.getContext())
                .optSafeBox()
                .getSafeBoxStatus();
        if (status == 4) {
            if (callback != null) {
                callback.setStatus(true);
            }
            setIsActivated(true);

            return;
        } else if (status == 3) {
            if (callback != null) {
                callback.setStatus(false);
            }
            setIsActivated(false);

            return;
        }

        if (isHttpCallback) {
            String account = McsConfig.get("user_account");
            // The server result uses the same codes as the stored status: 3 means not activated
            // and 4 means activated.
            SafeBoxRequestManager.getAppLoginStatus("", account, new SimpleCallback<Integer>() {
                @Override
                public void onError(String errMsg) {
                    if (callback != null) {
                        callback.setStatus(false);
                    }
                    setIsActivated(false);
                }

                @Override
                public void onSuccess(@NonNull Integer result) {
                    switch (result) {
                        case 3:
                            if (callback != null) {
                                callback.setStatus(false);
                            }
                            setIsActivated(false);
                            break;
                        case 4:
                            if (callback != null) {
                                callback.setStatus(true);
                            }
                            setIsActivated(true);
                            break;
                        // Any other code is logged and routed to this callback's own onError, so
                        // it is cached and reported as not activated.
                        default:
                            LogUtil.e("SafeBoxGlobalManager", "getAppLoginStatusF : " + result);
                            onError("");
                            break;
                    }
                }
            });
        }
    }

    public interface SafeBoxStatusCallback {
        void setStatus(boolean result);
    }

    /**
     * Bound to the main looper, so timeout and expiry handling, including finishing activities,
     * runs on the UI thread whichever thread sent the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UI_IS_TIME_OUT:
                    setIsTimeOut(true);
                    break;
                // Clears both session id fields before anything else. It opens the login page only
                // while a safe-box page is on the stack, then hangs up every safe-box transfer and
                // closes the safe-box pages.
                case MSG_UI_HANDLE_SID_EXPIRED:
                    setIsTimeOut(false);
                    AbsSafeBoxRequest.sessionId = "";
                    SafeboxSession.sessionId = "";
                    if (isInSafeBox()) {
                        StartSafeBoxHelper.startSafeBoxLoginActivity();
                    }
                    SafeBoxTransferTaskManager.getInstance(CCloudApplication.getContext()).hangupAll();
                    clearSelfAndTop();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Cancels any pending timeout first, so the countdown stops while the caller is active. Only
     * when the flag was already set does it clear the session ids and start the login page. Unlike
     * the expiry path, that login page opens without checking isInSafeBox.
     */
    public void checkTimeout() {
        endCheck();

        if (isTimeOut()) {
            setIsTimeOut(false);
            AbsSafeBoxRequest.sessionId = "";
            SafeboxSession.sessionId = "";
            StartSafeBoxHelper.startSafeBoxLoginActivity();
            clearSelfAndTop();
        }
    }

    /**
     * Duplicates are detected with contains, that is with equals, so the same Activity object is
     * stored once.
     */
    public void addActivity(Activity activity) {
        if (activity == null)
            return;

        if (activities.contains(activity)) {
            return;
        }
        activities.add(activity);
    }

    public void clearActivities() {
        if (activities != null && activities.size() > 0) {
            activities.clear();
        }
    }

    /**
     * Returns true only when the list is non-empty and every registered page is still in
     * ActivityStack.mActivityStack; one page already removed from the stack makes it false.
     */
    public boolean isInSafeBox() {
        ArrayList<Activity> activityList = SafeBoxGlobalManager.getInstance().getActivities();
        if (activityList == null || activityList.size() <= 0) {
            return false;
        } else {
            for (Activity activity : activityList) {
                if (ActivityStack.mActivityStack.contains(activity)) {
                    continue;
                }
                return false;
            }
            return true;
        }
    }

    /**
     * The isInSafeBox check guarantees that each registered page is still on the stack, so the pop
     * loop below stops at the first registered page.
     */
    public void clearSelfAndTop() {
        if (activities == null || activities.size() <= 0) {
            return;
        }

        if (!isInSafeBox()) {
            return;
        }

        // 从栈顶依次关闭，直到第一个保险箱页面（含）为止
        for (Activity activity : activities) {
            while (ActivityStack.mActivityStack.peek() != activity) {
                ActivityStack.mActivityStack.pop().finish();
            }
            if (ActivityStack.mActivityStack.peek() == activity) {
                ActivityStack.mActivityStack.pop().finish();
                break;
            }
        }

        // Emptying the list makes later isInSafeBox calls return false until pages register again.
        clearActivities();
    }

    /**
     * Removing the message before sending keeps at most one pending timeout, so each call restarts
     * the full 5-minute wait.
     */
    public void startCheck() {
        handler.removeMessages(MSG_UI_IS_TIME_OUT);
        handler.sendEmptyMessageDelayed(MSG_UI_IS_TIME_OUT, TIME_OUT_THRESHOLD);
    }

    public void endCheck() {
        handler.removeMessages(MSG_UI_IS_TIME_OUT);
    }

    public boolean isTimeOut() {
        return isTimeOut;
    }

    public void setIsTimeOut(boolean isTimeOut) {
        this.isTimeOut = isTimeOut;
    }

    /**
     * Setting the timeout flag makes the next checkTimeout force a new login. Nulling the
     * activation cache makes the next read go back to preferences. The logout request is sent only
     * when a session id exists, and either outcome clears that id.
     */
    public void reset() {
        setIsTimeOut(true);
        sIsActivated = null;
        SafeBoxGlobalManager.getInstance().clearActivities();
        if (!TextUtils.isEmpty(AbsSafeBoxRequest.sessionId)) {
            final String account = McsConfig.get("user_account");
            SafeBoxRequestManager.performLogout("", account, new SimpleCallback<Boolean>() {
                @Override
                public void onError(String errMsg) {
                    AbsSafeBoxRequest.sessionId = "";
                }

                @Override
                public void onSuccess(@NonNull Boolean result) {
                    AbsSafeBoxRequest.sessionId = "";
                }
            });
        }
    }

    public ArrayList<Activity> getActivities() {
        return activities;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Removing a pending expiry message first folds several quick reports into one handling pass
     * on the Handler's thread.
     */
    public void handleSafeBoxSidExpired() {
        handler.removeMessages(MSG_UI_HANDLE_SID_EXPIRED);
        handler.sendEmptyMessage(MSG_UI_HANDLE_SID_EXPIRED);
    }

    /**
     * 当前账号是否支持SIM签名登录
     */
    public boolean isSimSignSupport() {
        return isSimSignSupport;
    }

    /**
     * The SIM ability request sets this flag: true for a supported result code and false on every
     * failure path. It is kept in memory only.
     */
    public void setSimSignSupport(boolean support) {
        this.isSimSignSupport = support;
    }

    /**
     * 保险箱中当前账号是否已通过SIM登录认证
     */
    public boolean isSimSignLogin() {
        return isSimSignLogin;
    }

    public void setSimSignLogin(boolean signLogin) {
        this.isSimSignLogin = signLogin;
    }

    /**
     * 登录保险箱是否使用SIM验证
     */
    public boolean isUseSimVerification() {
        // Unlike the two SIM-sign flags above, this choice is kept in preferences and lasts across
        // restarts.
        return Preferences.getInstance(CCloudApplication.getContext()).getUseSimVerification();
    }

    /**
     * Only true can be written here; nothing in this class stores false.
     */
    public void setUseSimVerificationTrue() {
        Preferences.getInstance(CCloudApplication.getContext()).putUseSimVerification(true);
    }

    public void putSafeBoxSIMSignTimeoutCounts(int counts) {
        Preferences.getInstance(CCloudApplication.getContext())
                .optSafeBox()
                .putSafeBoxSIMSignTimeoutCounts(counts);
    }

    public int getSafeBoxSIMSignTimeoutCounts() {
        return Preferences.getInstance(CCloudApplication.getContext())
                .optSafeBox()
                .getSafeBoxSIMSignTimeoutCounts();
    }
}
