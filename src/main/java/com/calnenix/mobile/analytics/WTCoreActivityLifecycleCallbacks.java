/*
 * Forwards each activity's start, resume, pause and stop to WTDataCollector, except while an
 * activity is being recreated for a configuration change such as rotation. One flag, shared by all
 * activities, marks that case: pause and save-state set it from isChangingConfigurations, the
 * saved bundle carries it into the new instance, and destroy clears it.
 */
package com.calnenix.mobile.analytics;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * ActivityLifecycleCallbacks needs API level 14.
 */
@TargetApi(14)
class WTCoreActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Prefixes each debug log line with the class name.
     */
    private final String TAG = WTCoreActivityLifecycleCallbacks.class.getSimpleName();

    // Configuration change handling
    // If instance state has been saved, we can assume the activity is being destroyed
    // due to a configuration change (ex. orientation change).
    private boolean isConfigurationChanged = false;

    // Lifecycle callbacks

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A recreated instance reads the flag saved by its predecessor, so its start and resume
        // are skipped; a fresh launch has no bundle and clears the flag.
        if (null != savedInstanceState) {
            isConfigurationChanged = savedInstanceState.getBoolean("isConfigurationChanged");
            WTCoreLog.d(TAG + " .onActivityCreated retreived isConfigurationChanged: " + isConfigurationChanged);
        } else {
            isConfigurationChanged = false;
        }

        WTCoreLog.d(TAG + " .onActivityCreated(" + activity.getClass().getSimpleName() + "), isConfigurationChanged: " + isConfigurationChanged);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        WTCoreLog.d(TAG + " .onActivityDestroyed(" + activity.getClass().getSimpleName() + "), isConfigurationChanged: " + isConfigurationChanged);
        // reset it so the next activity doesn't try to use it.
        isConfigurationChanged = false;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The flag is recomputed from the activity itself, so the first ordinary pause after a
        // rotation is reported again.
        isConfigurationChanged = activity.isChangingConfigurations();
        WTCoreLog.d(TAG + " .onActivityPaused(" + activity.getClass().getSimpleName() + "), isConfigurationChanged: " + isConfigurationChanged);
        if (!isConfigurationChanged) {
            WTDataCollector.getInstance().onActivityPause(activity.getClass().getSimpleName(), null, true);
        } else {
            WTCoreLog.d(TAG + " .onActivityPaused(" + activity.getClass().getSimpleName() + ") automatic DC skipped due to a configuration change event.");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        WTCoreLog.d(TAG + " .onActivityResumed(" + activity.getClass().getSimpleName() + "), isConfigurationChanged: " + isConfigurationChanged);
        if (!isConfigurationChanged) {
            WTDataCollector.getInstance().onActivityResume(activity.getClass().getSimpleName(), null, true);
        } else {
            WTCoreLog.d(TAG + " .onActivityResumed(" + activity.getClass().getSimpleName() + ") automatic DC skipped due to the configuration change event.");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Saved so the flag survives into the new instance that onActivityCreated receives after
        // recreation.
        isConfigurationChanged = activity.isChangingConfigurations();
        outState.putBoolean("isConfigurationChanged", isConfigurationChanged);
        WTCoreLog.d(TAG + " .onActivitySaveInstanceState(" + activity.getClass().getSimpleName() + ", outState) retreieved isConfigurationChanged: " + isConfigurationChanged);

    }

    @Override
    public void onActivityStarted(Activity activity) {
        WTCoreLog.d(TAG + " .onActivityStarted(" + activity.getClass().getSimpleName() + "), isConfigurationChanged: " + isConfigurationChanged);
        // During rotation, pause, save and stop all see the flag set, and the new instance's start
        // and resume see it restored, so no session events are sent for the swap.
        if (!isConfigurationChanged) {
            WTDataCollector.getInstance().onActivityStart(activity.getClass().getSimpleName(), null, true);
        } else {
            WTCoreLog.d(TAG + " .onActivityStarted(" + activity.getClass().getSimpleName() + ") automatic DC skipped due to the configuration change event.");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        WTCoreLog.d(TAG + " .onActivityStopped(" + activity.getClass().getSimpleName() + "), isConfigurationChanged: " + isConfigurationChanged);
        if (!isConfigurationChanged) {
            // Stop reports an activity end and relies on the flag set by the preceding pause or
            // save.
            WTDataCollector.getInstance().onActivityEnd(activity.getClass().getSimpleName(), null, true);
        } else {
            WTCoreLog.d(TAG + " .onActivityStopped(" + activity.getClass().getSimpleName() + ") automatic DC skipped due to a configuration change event.");
        }
    }
}
