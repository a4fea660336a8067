/*
 * Runs one scheduled refresh on a worker thread: applyServerConfig fetches config and, only on
 * success, posts the scheduler's function to the main thread; the next run is then scheduled
 * either way.
 */
package cn.com.welvinor.android.imobiletracker.core

/**
 * Thread wrapper which loads remote configuration and reschedules.
 */
class ConfigLoadTask(private val name: String, private val poster: DelayedConfigPoster) : Runnable {

    override fun run() {
        try {
            Thread.currentThread().name = String.format("irs_%s", name)
            Logger2.logCustom("2")
            ConfigManager.applyServerConfig(ConfigManager) {
                MainThreadPoster.postToMainThread(poster.scheduler.function)
            }
            poster.scheduler.scheduleDelayedConfig()
        } catch (error: Throwable) {
            Logger2.logError(error)
        }
    }
}
