/*
 * Receives Android activity lifecycle callbacks and turns each one into a status string, which is
 * handled inside a task submitted to SessionManager's data executor. All shared state lives in the
 * companion: start and stop counters that decide foreground transitions, a first-launch flag that
 * makes the first handled event reset session state, and the page-name set with the current and
 * previous page strings. A page is recorded either into pageNames or as a SessionManager key,
 * depending on whether reporting is enabled. A class already in pageNames is skipped for every
 * status except destroyed, which removes it.
 */
package cn.com.welvinor.android.imobiletracker.core

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Every instance reads and writes the same companion fields, so the counters and flags are
 * process-wide.
 */
class ActivityTracker: Application.ActivityLifecycleCallbacks {
    companion object TrackerCompanion{
        private const val TAG = "IMT"
        /**
         * Raised once per handled started event (and once by the paused first-launch path); it is
         * compared with stopCount to detect foreground and background transitions.
         */
        private var startCount = 0
        /**
         * Raised once per stopped event; when it catches up with startCount, the app is treated as
         * backgrounded.
         */
        private var stopCount = 0
        /**
         * Lets SessionManager.setForeground be called only when the state actually flips, not on
         * every start or stop.
         */
        private var appForeground = false
        /**
         * Stays true until the first created, started, resumed or paused event reaches the
         * dispatch and calls clearFirstLaunch.
         */
        private var firstLaunch = true
        /**
         * Holds classes recorded while reporting was disabled; membership makes handlePageState
         * ignore their events until destroyed removes them.
         */
        var pageNames = mutableSetOf<String>()
        /**
         * While reporting is disabled, currentPageName takes the class name and previousPageName
         * takes the status string of the latest non-destroyed event, not a page name.
         */
        var currentPageName = ""
        var previousPageName = ""
        val isFirstLaunch get() = firstLaunch
        fun clearFirstLaunch() {
            firstLaunch = false
        }
        /**
         * Counts a start and sets foreground only if the counts differ and the app is not already
         * foreground, e.g. start 1, stop 0 sets it. With resumePage false the flag is set without
         * notifying SessionManager, and later starts will not notify either while it stays true.
         */
        fun onAppStart(resumePage: Boolean) {

            startCount++
            if (startCount != stopCount && !appForeground) {
                appForeground = true
                if (resumePage) {
                    SessionManager.setForeground(appForeground)
                }
            }
        }
    }

    /**
     * Exceptions thrown by submit itself are discarded by the outer catch, and those thrown inside
     * the task are passed to Logger2.logError; companion state is therefore touched on the
     * executor's thread, not the caller's.
     */
    private fun handlePageState(status: String, activity: Activity) {
        try {
            SessionManager.getDataExecutor().submit(Runnable {
                try {
                    Thread.currentThread().name = "irs_" + "pageState"
                    // canonicalName is null for anonymous and local classes, so their events are
                    // keyed by an empty string.
                    val className = activity.javaClass.canonicalName ?: ""
                    val isReportEnabled = SessionManager.isReportEnabled()
                    if (!isReportEnabled) {
                        if (status != "destroyed") {
                            currentPageName = className
                            previousPageName = status
                        }
                    }
                    if (pageNames.isEmpty() || !pageNames.contains(className)) {
                        // The context is filled in lazily from the first activity that reaches the
                        // dispatch.
                        if (SessionManager.getContext() == null) {
                            SessionManager.setContext(activity.getApplicationContext())
                        }
                        when (status) {
                            "resumed" -> {
                                // Only the first resume resets state, records the page and signals
                                // a start with notification; every resume updates NetworkState2's
                                // current page.
                                if (firstLaunch) {
                                    clearFirstLaunch()
                                    SessionManager.resetState()
                                    recordPage(className)
                                    onAppStart(true)
                                }
                                NetworkState2.setCurrentPage(className)
                            }

                            "paused" -> {
                                // On a first-launch pause, the page is recorded and a start is
                                // counted without notifying SessionManager, and resetState is not
                                // called.
                                if (firstLaunch) {
                                    clearFirstLaunch()
                                    recordPage(className)
                                    onAppStart(false)
                                }
                                // The page event is logged, with SessionManager's stored value for
                                // this class, only when NetworkState2 reports no network.
                                if (!NetworkState2.isNetworkAvailable()) {
                                    PageEventLogger.logPageEvent(
                                        SessionManager.getKeyValue(className),
                                        className
                                    )
                                }
                            }

                            "created" -> {
                                if (firstLaunch) {
                                    clearFirstLaunch()
                                    SessionManager.resetState()
                                }
                                // Created records the page on every call, not only the first.
                                recordPage(className)
                            }

                            "started" -> {
                                if (firstLaunch) {
                                    clearFirstLaunch()
                                    SessionManager.resetState()
                                    recordPage(className)
                                }
                                // Every started event counts a start so that it pairs with the
                                // stopped branch below.
                                onAppStart(true)
                            }

                            "stopped" -> {
                                // Example: two activities start (start 2) and one stops (stop 1),
                                // so the app stays foreground; the second stop makes 2 == 2 and
                                // sends background to SessionManager.
                                stopCount++
                                if (startCount == stopCount && appForeground) {
                                    appForeground = false
                                    SessionManager.setForeground(appForeground)

                                }
                            }

                            "destroyed" -> {
                                SessionManager.removeKey(className)
                            }

                            else -> {
                                // Unrecognised statuses end the task without touching state.
                                return@Runnable
                            }
                        }
                    } else {
                        when (status) {
                            "destroyed" -> {
                                pageNames.remove(className)
                            }

                            else -> {

                            }
                        }
                    }
                } catch (tr: Throwable) {

                    Logger2.logError(tr)
                }
            })
        } catch (tr: Throwable) {
        }
    }

    /**
     * Where the page goes depends on the reporting flag at the moment of the call; a page added to
     * pageNames here has its later lifecycle events skipped by handlePageState.
     */
    private fun recordPage(className: String?) {
        if (className == null) return
        if (!SessionManager.isReportEnabled()) {
            pageNames.add(className)
        } else {
            SessionManager.addKey(className)
        }
    }

    // region ActivityTracker.ActivityLifecycleCallbacks
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        handlePageState("created", activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        handlePageState("destroyed", activity)
    }

    override fun onActivityPaused(activity: Activity) {
        handlePageState("paused", activity)
    }

    override fun onActivityResumed(activity: Activity) {
        handlePageState("resumed", activity)
    }

    override fun onActivityStarted(activity: Activity) {
        handlePageState("started", activity)
    }

    override fun onActivityStopped(activity: Activity) {
        handlePageState("stopped", activity)
    }

    /**
     * Saved-instance-state events are not tracked.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    //endregion
}
