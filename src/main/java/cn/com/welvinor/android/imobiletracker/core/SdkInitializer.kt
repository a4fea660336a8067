/*
 * Runs SDK setup at most once, on an AsyncTask worker thread. Setup prepares the session and
 * device info, registers a screen on/off receiver and activity lifecycle callbacks, and then
 * requests config. StartTask and RestartTask, both over NetworkState2, are passed to the config
 * fetch as callbacks. Any failure during setup is logged rather than rethrown, so the caller never
 * sees it.
 */
package cn.com.welvinor.android.imobiletracker.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.AsyncTask
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean

object SdkInitializer {

    private val started = AtomicBoolean(false)

    @JvmStatic
    fun start(context: Context) {
        // compareAndSet lets only the first caller through, even under concurrent calls. The flag
        // is never reset, so a setup that fails is not run again.
        if (!started.compareAndSet(false, true)) return
        AsyncTask.execute(object : Runnable {
            override fun run() {
                try {
                    Thread.currentThread().name = "irs_" + "initiate"
                    Log.v("IMT", "IMT SDK start, v:1.0.6.2, iv:4")
                    SessionManager.setContext(context)
                    SessionManager.init(context)
                    DeviceInfo2.resetCounters()
                    DeviceInfo2.initialize(context)
                    registerScreenReceiver(context)
                    registerActivityCallbacks(context)
                    Logger2.logState("1")
                    ConfigManager.fetchConfigAsync(StartTask(NetworkState2), RestartTask(NetworkState2))
                    SessionManager.markStarted()
                } catch (t: Throwable) {
                    Logger2.logError(t)
                }
            }
        })
    }

    @JvmStatic
    fun registerScreenReceiver(context: Context) {
        try {
            val filter = IntentFilter(Intent.ACTION_SCREEN_OFF).apply {
                addAction(Intent.ACTION_SCREEN_ON)
                priority = 1000
            }
            context.registerReceiver(ScreenStateReceiver(), filter)
        } catch (t: Throwable) {
        }
    }

    @JvmStatic
    fun registerActivityCallbacks(context: Context) {
        try {
            Logger2.logState("2")
            // Only an Activity, through its Application, or an Application registers callbacks;
            // any other Context registers nothing.
            when (context) {
                is Activity -> context.application.registerActivityLifecycleCallbacks(ActivityTracker())
                is Application -> context.registerActivityLifecycleCallbacks(ActivityTracker())
            }
        } catch (t: Throwable) {
        }
    }

}
