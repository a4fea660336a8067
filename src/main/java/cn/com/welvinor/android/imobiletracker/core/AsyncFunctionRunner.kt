package cn.com.welvinor.android.imobiletracker.core

import android.os.AsyncTask

/**
 * Wraps a function and executes it asynchronously.
 */
internal class AsyncFunctionRunner(val function: () -> Unit) : Runnable {

    override fun run() {
        // This runs on the main looper and moves the work onto AsyncTask's executor.
        AsyncTask.execute(AsyncFunctionTask("start", this))
    }
}
