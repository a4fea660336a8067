package cn.com.welvinor.android.imobiletracker.core

import android.os.AsyncTask

/**
 * Posts the delayed configuration load async task.
 */
class DelayedConfigPoster(val scheduler: DelayedConfigScheduler, private val afterDelay: Long) : Runnable {

    override fun run() {
        // Hands the fetch off the main thread to AsyncTask's executor.
        AsyncTask.execute(ConfigLoadTask("config", this))
    }
}
