/*
 * Hands each screen broadcast to ScreenStateTask on SessionManager's data executor, storing this
 * context if SessionManager has none. Without an executor the broadcast is dropped, and submit or
 * other errors are swallowed.
 */
package cn.com.welvinor.android.imobiletracker.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * BroadcastReceiver that hands screen state broadcasts to a background task.
 */
class ScreenStateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        if (intent == null) return
        try {
            if (SessionManager.getContext() == null) {
                SessionManager.setContext(context)
            }
            val executor = SessionManager.getDataExecutor() ?: return
            try {
                executor.submit(ScreenStateTask(executor, "pageState", context, intent))
            } catch (ignored: Throwable) {
            }
        } catch (ignored: Throwable) {
        }
    }
}
