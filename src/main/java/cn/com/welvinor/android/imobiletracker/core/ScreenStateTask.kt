/*
 * Handles one screen broadcast on the data executor: screen off disables reporting, and screen on
 * re-enables it and may replay the start calls for the current page. Other actions are ignored.
 */
package cn.com.welvinor.android.imobiletracker.core

import android.content.Context
import android.content.Intent
import java.util.concurrent.ExecutorService

/**
 * Runnable body for the broadcast receiver dispatch.
 */
class ScreenStateTask(
    private val executor: ExecutorService,
    private val name: String,
    private val context: Context,
    private val intent: Intent
) : Runnable {

    override fun run() {
        try {
            Thread.currentThread().name = String.format("irs_%s", name)
            when (intent.action) {
                Intent.ACTION_SCREEN_OFF -> SessionManager.setReportEnabled(false)
                Intent.ACTION_SCREEN_ON -> {
                    SessionManager.setReportEnabled(true)
                    // Replay happens only after the first launch, when the previous state is
                    // resumed and the current page is still in pageNames. Removing the page
                    // afterwards means a repeated screen-on for it does nothing until it is listed
                    // again.
                    if (!ActivityTracker.isFirstLaunch && ActivityTracker.previousPageName == "resumed") {
                        if (ActivityTracker.pageNames.contains(ActivityTracker.currentPageName)) {
                            val displayKey = ActivityTracker.currentPageName
                            SessionManager.addKey(displayKey)
                            ActivityTracker.onAppStart(true)
                            NetworkState2.onPageStart(ActivityTracker.currentPageName)
                            ActivityTracker.pageNames.remove(ActivityTracker.currentPageName)
                        }
                    }
                }
            }
        } catch (error: Throwable) {
            Logger2.logError(error)
        }
    }
}
