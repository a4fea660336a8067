/*
 * Reports screen-on, screen-off and unlock events to one listener. startObserver stores the
 * listener and registers an inner BroadcastReceiver with the context for the three system actions,
 * and endObserver unregisters it. Each received action is turned into a ScreenState before the
 * listener is called.
 */
package com.chinamobile.mcloud.client.membership.pay.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenReceiver {
    private Context mContext;
    private ScreenBroadcastReceiver mScreenReceiver;
    private ScreenStateListener mScreenStateListener;

    public interface ScreenStateListener {
        void onScreenState(ScreenState state);
    }

    /**
     * The inner receiver is created here but is not registered until startObserver.
     */
    public ScreenReceiver(Context context_) {
        this.mContext = context_;
        mScreenReceiver = new ScreenBroadcastReceiver();
    }

    public enum ScreenState {
        SCREEN_ON, // 屏幕点亮
        SCREEN_OFF, // 屏幕锁屏
        SCREEN_USER_PRESENT // 屏幕用户认证
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        /**
         * Holds the most recent action, used only within onReceive.
         */
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            // Null or unlisted actions are ignored, as are all events while no listener is set.
            if (action == null) return;
            switch (action) {
                case Intent.ACTION_SCREEN_ON:
                    if (mScreenStateListener != null) {
                        mScreenStateListener.onScreenState(ScreenState.SCREEN_ON);
                    }
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    if (mScreenStateListener != null) {
                        mScreenStateListener.onScreenState(ScreenState.SCREEN_OFF);
                    }
                    break;
                case Intent.ACTION_USER_PRESENT:
                    if (mScreenStateListener != null) {
                        mScreenStateListener.onScreenState(ScreenState.SCREEN_USER_PRESENT);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Registration is done in code because the system delivers screen on and off broadcasts only
     * to receivers registered at runtime. A null context skips registration.
     */
    private void registerListener() {
        if (mContext != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            mContext.registerReceiver(mScreenReceiver, filter);
        }
    }

    /**
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered, so endObserver has to follow a matching startObserver.
     */
    private void unregisterListener() {
        if (mContext != null) {
            mContext.unregisterReceiver(mScreenReceiver);
        }
    }

    public void endObserver() {
        unregisterListener();
    }

    public void startObserver(ScreenStateListener listener) {
        // The listener is set before registering so that the first broadcast already finds it.
        mScreenStateListener = listener;
        registerListener();
    }
}
