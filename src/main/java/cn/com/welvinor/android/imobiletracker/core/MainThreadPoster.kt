package cn.com.welvinor.android.imobiletracker.core

import android.os.Handler

/**
 * Posts a function via the main thread, from where it is run on a background task.
 */
internal object MainThreadPoster {

    @JvmStatic
    fun postToMainThread(function: () -> Unit) {
        // Without a context, the function is silently never run.
        val context = SessionManager.getContext() ?: return
        Handler(context.mainLooper).post(AsyncFunctionRunner(function))
    }
}
