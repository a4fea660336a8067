/*
 * Application-wide activity callbacks that keep a stack of activities, track the current one, and
 * apply optimize tests to every WTIOptimizeUIView in a resumed window. A resume after the app went
 * to the background first queues a temp test-cache refresh, shows a progress indicator and starts
 * a waiting thread. That thread later messages a Handler created on the resuming thread, which
 * either applies the tests or relaunches the activity. The static fields optimizeUIElements,
 * handler, isFromBackground and reloadPage carry this state across callbacks and threads. On stop,
 * the callbacks flag a background transition and may report viewed tests.
 */
package com.calnenix.mobile.analytics;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class WTOptimizeActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static WTOptimizeActivityLifecycleCallbacks activityManager;
    private Stack<Activity> activities = new Stack<>();
    /**
     * Static and rebuilt on every resume. The handler below reads whatever list is
     * current when its message arrives.
     */
    private static ArrayList<WTIOptimizeUIView> optimizeUIElements;
    /**
     * Poll step for waitForTestsToCompleteOrTimeout, used both as the amount subtracted from the
     * budget and as the value passed to Thread.sleep.
     */
    final long kIntervalInMicroseconds = 100;
    private static Handler handler;
    /**
     * Set in onActivityStopped when the app leaves the foreground and cleared at the end of
     * onActivityResumed; it selects the cache-refresh path on resume.
     */
    private static boolean isFromBackground;
    /**
     * Set by startActivity when a relaunch replaces the activity.
     */
    private static boolean reloadPage;
    /**
     * Written by the poll task callback and read by the waiting thread and the handler; reset on
     * every resume.
     */
    private boolean pollServerTaskCompleted = false;
    /**
     * The activity from its resume until its own stop, or null.
     */
    private Activity resumedActivity;

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * from each creating one.
     */
    public static WTOptimizeActivityLifecycleCallbacks getInstance(){
        if (activityManager == null){
            synchronized (ActivityManager.class){
                if (activityManager == null){
                    activityManager = new WTOptimizeActivityLifecycleCallbacks();
                }
            }
        }
        return activityManager;
    }

    public void addActivity(Activity activity){
        activities.add(activity);
    }

    public void removeActivity(Activity activity){
        if(activity != null){
            activities.remove(activity);
        }
    }

    public Activity getCurrentActivity(){
        // Stack.lastElement throws NoSuchElementException when no activity has been added.
        return activities.lastElement();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        WTApplication.setCurrentActivity(activity);
    }


    @Override
    public void onActivityDestroyed(Activity activity) {
        WTApplication.dismissProgressIndicator();
        // The current activity is cleared only when none is resumed, so destroying an older
        // activity leaves the visible one in place.
        if (resumedActivity == null) {
            WTApplication.setCurrentActivity(null);
        }
        if(activity != null){
            activities.remove(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        pollServerTaskCompleted = false;
        resumedActivity = activity;
        WTApplication.setCurrentActivity(activity);
        View rootView = activity.getWindow().getDecorView().getRootView();
        // Rebuilds the static element list from this window before either path below uses it.
        WTOptimizeActivityLifecycleCallbacks.getOptimizeUIElements(rootView, true);

        if (isFromBackground) {
            if (!WTOptimizeManager.isEnabled()) {
                WTOptimizeManager.enable();
            }

            final WTOptStore store = WTOptimizeManager.sharedManager().getStore();
            if (store == null) {
                return;
            }

            // Queues the async refresh and starts the waiting thread that later messages handler.
            updateTestTempCache(true);

            if (!optimizeUIElements.isEmpty()) {
                WTApplication.showProgressIndicator(activity);

                final Activity a = activity;
                // Created only when there are elements to apply; the waiting thread sends it a
                // message once the poll completes or the budget runs out.
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {

                        // If the temp cache is complete and the poll finished, cache statuses are
                        // promoted and the tests applied. If the cache is incomplete, the activity
                        // is relaunched. If the cache is complete but the update timeout passed,
                        // the cache is flushed and the activity relaunched. Otherwise the tests
                        // are applied from the existing cache.
                        if (store.areAllTempTestsCached() && pollServerTaskCompleted) {
                            store.updateOptimizeTestCacheStatuses();
                        } else if (!store.areAllTestsCached()) {
                            startActivity(a);
                            return;
                        } else if (store.hasTestsUpdateTimeoutPassed()) {
                            store.flushOptimizeTestCache();
                            startActivity(a);
                            return;
                        }

                        for (WTIOptimizeUIView uiView : optimizeUIElements) {
                            uiView.applyTest();
                        }

                        WTApplication.dismissProgressIndicator();
                    }
                };
            }

            if (reloadPage) {
                reloadPage = false;
                WTApplication.dismissProgressIndicator();
                isFromBackground = false;
            }
        } else {
            //-- Apply updates or links
            for (WTIOptimizeUIView uiView : optimizeUIElements) {
                uiView.applyTest();
                if (uiView.hasConversions()) {
                    View uie = (View) uiView;
                    // The view's existing listener is fetched and handed to WTOnClickListener, so
                    // it is wrapped rather than dropped.
                    View.OnClickListener l = WTOptimizeManager.getOnClickListener(uie);
                    uie.setOnClickListener(new WTOnClickListener(l));
                }
            }
        }
        isFromBackground = false;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

        // Only the resumed activity clears the current one, so a stop arriving after the next
        // activity resumed leaves it alone.
        if (activity == resumedActivity) {
            resumedActivity = null;
            WTApplication.setCurrentActivity(null);
        }
        // This is the flag the next onActivityResumed reads.
        if (isAppInBackground(activity)) {
            isFromBackground = true;
        }

        View rootView = activity.getWindow().getDecorView().getRootView();
        sendPageViewEvent(rootView);
    }

    /**
     * Depth-first pre-order walk: a root that is itself an optimize view is listed before its
     * children. clear is true only at the top call, so every recursive call appends to the same
     * static list.
     */
    private static ArrayList<WTIOptimizeUIView> getOptimizeUIElements(View rootView, boolean clear) {
        if (clear) {
            optimizeUIElements = new ArrayList<>();
        }

        if (rootView instanceof WTIOptimizeUIView) {
            optimizeUIElements.add(((WTIOptimizeUIView) rootView));
        }

        if (rootView instanceof ViewGroup) {
            ViewGroup rootViewGroup = (ViewGroup) rootView;

            for (int i = 0; i < rootViewGroup.getChildCount(); i++) {
                View childView = rootViewGroup.getChildAt(i);
                getOptimizeUIElements(childView, false);
            }
        }

        return optimizeUIElements;
    }

    /**
     * Traversal runs on the calling thread and event triggering off the main thread. Viewed tests
     * are reported only when every test is cached.
     */
    private void sendPageViewEvent(final View rootView) {
        // The scan overwrites the static list, so the resumed activity's list is saved and put
        // back; only whether the stopped window had elements is kept.
        ArrayList<WTIOptimizeUIView> resumedElements = optimizeUIElements;
        final boolean hasOptimizeUIElements = !getOptimizeUIElements(rootView, true).isEmpty();
        optimizeUIElements = resumedElements;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (WTOptimizeManager.sharedManager().isEnabled()) {
                    WTOptStore store = WTOptimizeManager.sharedManager().getStore();
                    if (hasOptimizeUIElements && store != null && store.areAllTestsCached()) {
                        WTOptimizeManager.sharedManager().triggerEventForViewedOptimizeTests();
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Treats the app as backgrounded when the collector is disabled. From API 14 it checks whether
     * any foreground process lists this package, treating a null or empty process list as
     * foreground. Below that, it compares the package of the top task.
     */
    private boolean isAppInBackground(Context context) {
        if(!CalnenixDataCollector.isEnabled()){
            return true;
        }

        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= 14) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            if (runningProcesses != null && runningProcesses.size() > 0) {

                for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {

                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

                        for (String activeProcess : processInfo.pkgList) {

                            if (activeProcess.equals(context.getPackageName())) {
                                isInBackground = false;
                            }
                        }
                    }
                }
            } else {
                isInBackground = false;
            }
        } else {
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;

            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }
        return isInBackground;
    }

    /**
     * Queues or runs a task that refreshes the cache with status temp, then starts a thread that
     * waits on the result. The callback sets pollServerTaskCompleted only when all projects
     * finished with a null error string and a non-null project list.
     */
    private void updateTestTempCache(boolean isAsync){

        if (!WTOptimizeManager.isEnabled()) {
            WTOptimizeManager.enable();
        }

        final WTOptimizeManager manager = WTOptimizeManager.sharedManager();
        WTTaskUpdateTestCache task = new WTTaskUpdateTestCache();
        task.cacheStatus = "temp";
        task.complete = new WTTaskUpdateTestCache.ICompletionCallback() {
            @Override
            public void allProjectsCompleted(WTOptTaskPollServer wtOptTaskPollServer, List<WTOptProject> wtOptProjects, String s) {
                if(s == null  && wtOptProjects != null)
                    pollServerTaskCompleted = true;
            }

            @Override
            public void singleProjectCompleted(WTOptTaskPollServer wtOptTaskPollServer, WTOptProject wtOptProject, String s) {

            }
        };
        task.isManualCall = true;
        if(isAsync){
            manager.getCollector().addTaskAsync(task);
        }else{
            try {
                // Synchronous path: a failure is logged, and the waiting thread still starts.
                task.runTask();
            }catch (Exception e){
                WTCoreLog.e("Failed to run update test cache task: ", e);
            }
        }

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                waitForTestsToCompleteOrTimeout();
            }
        });
        t.start();
    }

    /**
     * Waits until the poll finished and all temp tests are cached, or until the configured budget
     * is spent. With a budget of 5000, the loop runs at most 50 passes of 100 before the budget
     * reaches 0. It then messages handler if one exists.
     */
    private void waitForTestsToCompleteOrTimeout() {
        long kTotalTimeInMicroseconds = (long) WTCoreConfigSetting.OPTIMIZE_TEST_LOADING_TIMEOUT_MILLISECONDS.getParsedValue();
        WTOptStore store = WTOptimizeManager.sharedManager().getStore();

        if (store == null) {
            return;
        }

        while (1 < kTotalTimeInMicroseconds && (!pollServerTaskCompleted || !store.areAllTempTestsCached())) {
            kTotalTimeInMicroseconds -= kIntervalInMicroseconds;

            try {
                Thread.sleep(kIntervalInMicroseconds);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if(handler != null){
            handler.sendEmptyMessage(0);
        }
    }

    private void startActivity(Activity a){
        // Relaunches the same activity class with a fresh intent, finishes the old instance and
        // marks reloadPage.
        Intent intent = new Intent( a, a.getClass() );
        a.startActivity(intent);
        a.finish();
        reloadPage = true;
        WTApplication.dismissProgressIndicator();
    }

    public Stack<Activity> getActivityStack() {
        return activities;
    }

    public void finishActivity() {
        // Throws NoSuchElementException when the stack is empty.
        Activity activity = activities.lastElement();
        finishActivity(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            removeActivity(activity);
            activity.finish();
        }
    }

    /**
     * Package-private; getInstance creates and hands out the shared instance.
     */
    WTOptimizeActivityLifecycleCallbacks(){}
}
