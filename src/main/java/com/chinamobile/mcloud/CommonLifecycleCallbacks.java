package com.chinamobile.mcloud;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.chinamobile.mcloud.client.ui.basic.ActivityStack;

/**
 * 应用内所有页面（含各 SDK 的页面）的生命周期回调：记下当前在前台的页面
 */
public class CommonLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static boolean sRegistered;

    public static synchronized void init(Application application) {
        if (sRegistered) {
            return;
        }
        sRegistered = true;
        application.registerActivityLifecycleCallbacks(new CommonLifecycleCallbacks());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityStack.set(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (ActivityStack.get() == activity) {
            ActivityStack.set(null);
        }
    }
}
