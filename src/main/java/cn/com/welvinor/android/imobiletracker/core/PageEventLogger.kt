package cn.com.welvinor.android.imobiletracker.core

import java.util.concurrent.ConcurrentHashMap

/**
 * Times the pages shown and keeps each page view as an ActionRecord. A page's time runs from
 * setPage(page) until its event is logged; a page that is not being timed logs nothing.
 */
object PageEventLogger {
    private val startTimes = ConcurrentHashMap<String, Long>()

    @Volatile
    var currentPage = ""
        private set

    @JvmStatic
    fun setPage(page: String) {
        currentPage = page
        if (page.isNotEmpty()) startTimes[page] = DeviceInfo2.getCurrentTime()
    }

    @JvmStatic
    fun logEvent(key: String, page: String) = logPageEvent(key, page)

    fun logPageEvent(key: String, page: String) {
        val start = startTimes.remove(page) ?: return
        CacheFiles.saveEntryWithCurrentTime(ActionRecord(key = key, pageName = page, startTime = start, endTime = DeviceInfo2.getCurrentTime()))
    }
}
