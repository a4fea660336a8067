/*
 * Tracks whether the screen is on and tells registered activities when that changes. A single
 * shared instance registers a dynamic receiver for screen-on and screen-off broadcasts and seeds
 * the state from PowerManager. On each broadcast it calls onScreenChange on every BasicActivity
 * and BasicFragmentActivity listener, passing true for screen off. startTimer can also report true
 * to all listeners ten minutes later. release clears both lists and unregisters the receiver, so
 * startReceiver must run again before broadcasts are seen.
 */
package com.chinamobile.mcloud.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.BasicFragmentActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ScreenReceiver {
    /**
     * 息屏刷新频率
     */
    public static final long UNLOCK_TIME_INTERVAL = 10*60*1000;//十分钟
    private List<BasicActivity> mListener = new ArrayList<BasicActivity>();
    private List<BasicFragmentActivity> mFListener = new ArrayList<BasicFragmentActivity>();

    private Timer mTimer;
    /**
     * Context from the first getIntance call, used to get PowerManager and to register and
     * unregister the receiver.
     */
    private Context context;
    // 是否注册
    private boolean isRegister = false;
    private ScreenBroadcastReceiver receiver;
    /**
     * Starts true, is overwritten from PowerManager on registration, and is then kept current by
     * the broadcasts.
     */
    private boolean isScreenOn = true;

    private static ScreenReceiver screenReceiver;

    private ScreenReceiver(Context context) {
        super();
        this.context = context;
    }

    /**
     * Lazily creates the one instance; the context of any later call is ignored, so the first
     * caller's context is kept for the instance's lifetime.
     */
    public static ScreenReceiver getIntance(Context context) {
        if (screenReceiver == null) {
            screenReceiver = new ScreenReceiver(context);
        }
        return screenReceiver;
    }

    public void addListener(BasicActivity screenOff) {
        // The contains check keeps an activity from being added twice, which would make it get two
        // calls per change.
        if (!mListener.contains(screenOff)) {
            mListener.add(screenOff);
        }
    }

    public void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public boolean isScreenOn() {
        return isScreenOn;
    }

    public void release() {
        try {
            // Guarded by the flag because unregistering a receiver that is not registered throws
            // IllegalArgumentException; the listener lists are cleared only when a receiver had
            // been registered.
            if (isRegister) {
                mListener.clear();
                mFListener.clear();
                if (receiver != null) {
                    context.unregisterReceiver(receiver);
                    receiver = null;
                }
                isRegister = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void removeListener(BasicActivity screenOff) {
        mListener.remove(screenOff);
    }


    public void startReceiver() {
        try {
            // The flag prevents a second registration, which would deliver each screen broadcast
            // twice.
            if (!isRegister) {
                receiver = new ScreenBroadcastReceiver();
                // 初始化屏幕状态
                PowerManager mPowerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
                isScreenOn = mPowerManager.isScreenOn();
                // 注册广播接收器
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                context.registerReceiver(receiver, filter);
                isRegister = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startTimer() {
        // Cancelling first means at most one timer and one pending task exist at a time.
        cancelTimer();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    if (mListener != null) {
                        for (BasicActivity activity : mListener) {
                            activity.onScreenChange(true);
                        }
                    }
                    for (BasicFragmentActivity activity : mFListener) {
                        activity.onScreenChange(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, UNLOCK_TIME_INTERVAL, Long.MAX_VALUE);



    }
    public void removeListener(BasicFragmentActivity screenOff) {
        mFListener.remove(screenOff);
    }

    public void addListener(BasicFragmentActivity screenOff) {
        if (!mFListener.contains(screenOff)) {
            mFListener.add(screenOff);
        }
    }
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context content, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                isScreenOn = true;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                isScreenOn = false;
            }
            try {
                if (mListener != null) {
                    for (BasicActivity activity : mListener) {
                        // The argument is true when the screen is off; for example,
                        // ACTION_SCREEN_OFF sets isScreenOn to false and passes true.
                        activity.onScreenChange(!isScreenOn);
                    }
                }
                for(BasicFragmentActivity activity:mFListener){
                    activity.onScreenChange(!isScreenOn);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.d("LOCK", "修改屏幕状态  是否黑屏：" + (!isScreenOn));
        }
    }
}
