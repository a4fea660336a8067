package cn.com.welvinor.android.imobiletracker.core

import android.os.Handler

/**
 * The tracker's running state: the page being shown, the time the app last went to the
 * background, and the upload that repeats every dataSendInterval while the tracker runs.
 */
object NetworkState2 {
    /** When the app last went to the background. */
    @JvmField
    var lastActiveTime = 0L

    /** Whether the upload on going to the background was already scheduled. */
    @JvmField
    var sdiwibSent = false

    @Volatile
    private var running = false
    private var handler: Handler? = null
    private val upload = object : Runnable {
        override fun run() {
            PackageHelper.scheduleUpload(false)
            handler?.postDelayed(this, ConfigManager.dataSendInterval)
        }
    }

    fun isRunning() = running

    fun reset() {
        handler?.removeCallbacks(upload)
        running = false
    }

    /** Brings the session record up to date and keeps the day's device record. */
    fun prepare() {
        SessionCache.refreshCache()
        PackageHelper.resetState()
    }

    /** Uploads now, then every dataSendInterval. */
    fun restart() {
        val context = SessionManager.getContext() ?: return
        handler?.removeCallbacks(upload)
        handler = Handler(context.mainLooper).also { it.post(upload) }
        running = true
    }

    /** The screen is off: pages are not counted. */
    @JvmStatic
    fun isBackgroundMode() = !SessionManager.isReportEnabled()

    fun isNetworkAvailable() = TrackerUtil.isOnline()

    fun isAvailable() = TrackerUtil.isOnline()

    /** Logs the view of the page shown before, if it was another one, and starts timing this one. */
    fun setCurrentPage(page: String) {
        val previous = PageEventLogger.currentPage
        if (previous.isNotEmpty() && previous != page) {
            PageEventLogger.logPageEvent(SessionManager.getKeyValue(previous), previous)
        }
        PageEventLogger.setPage(page)
    }

    fun onPageStart(page: String) = PageEventLogger.setPage(page)
}
