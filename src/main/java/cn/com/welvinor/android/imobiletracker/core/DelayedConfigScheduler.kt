/*
 * Posts the next refresh to the main looper after what remains of collectionUpdateInterval since
 * uniqueIdTimeA; ConfigLoadTask calls this again, so the cycle repeats.
 */
package cn.com.welvinor.android.imobiletracker.core

import android.os.Handler

/**
 * Schedules the next delayed configuration run.
 */
class DelayedConfigScheduler(val function: () -> Unit) {

    fun scheduleDelayedConfig() {
        var delay = ConfigManager.collectionUpdateInterval - (System.currentTimeMillis() - ConfigManager.uniqueIdTimeA)
        if (delay <= 0) {
            delay = 0L
        }
        val context = SessionManager.getContext() ?: return
        Handler(context.mainLooper).postDelayed(DelayedConfigPoster(this, delay), delay)
    }
}
