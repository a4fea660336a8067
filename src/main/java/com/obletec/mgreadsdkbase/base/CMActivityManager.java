package com.obletec.mgreadsdkbase.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader SDK's open screens (MiguReadBaseActivity adds and removes itself), so that going
 * home can close all but the root screen.
 */
public class CMActivityManager {

    private static final CMActivityManager INSTANCE = new CMActivityManager();

    private final List<Activity> mActivities = new ArrayList<Activity>();

    public static CMActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void pushActivity(Activity activity) {
        mActivities.add(activity);
    }

    public synchronized void popActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /** Finishes every kept screen but the root ones (MiguReadBaseActivity.isRootActivity). */
    public synchronized void popAllActivityExceptRoot() {
        for (Activity activity : new ArrayList<Activity>(mActivities)) {
            if (!(activity instanceof MiguReadBaseActivity && ((MiguReadBaseActivity) activity).isRootActivity())) {
                mActivities.remove(activity);
                activity.finish();
            }
        }
    }
}
