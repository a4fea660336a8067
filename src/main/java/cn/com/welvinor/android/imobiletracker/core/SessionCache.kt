/*
 * Keeps one AppRecord entry per session in cache files, and only when ConfigManager.ctas is set.
 * flushCache and refreshCache both load the page records and scan from the newest backwards for
 * the entry whose sessionId equals SessionManager's current id. flushCache, under a lock,
 * overwrites that entry or appends a new one stamped with the current time. refreshCache closes
 * out a record from an earlier day and starts a fresh session.
 */
package cn.com.welvinor.android.imobiletracker.core

import java.util.Date
import java.util.concurrent.locks.ReentrantLock

/**
 * Session cache orchestration.
 */
object SessionCache {
    /**
     * Only flushCache takes this lock; tryLock makes a concurrent flush return at once rather than
     * wait.
     */
    private val lock = ReentrantLock()

    /**
     * Flush cache files.
     */
    @JvmStatic
    fun flushCache() {
        try {
            if (!lock.tryLock()) return
            if (!ConfigManager.ctas) {
                return
            }
            val entries = CacheFiles.loadPageRecords()
            val newRecord = AppRecord()
            var matchedEntry: Pair<String, AppRecord>? = null
            // Starting the iterator at entries.size walks from the last entry back, so the newest
            // entry wins when several share the session id.
            val iterator = entries.listIterator(entries.size)
            while (iterator.hasPrevious()) {
                val entry = iterator.previous()
                if (entry.second.sessionId == SessionManager.getSessionId()) {
                    matchedEntry = entry
                    break
                }
            }
            if (matchedEntry != null) {
                // The matched file id is reused and its contents replaced by a default record.
                CacheFiles.saveEntry(matchedEntry.first, newRecord)
            } else {
                CacheFiles.saveEntryWithCurrentTime(newRecord)
            }
        } finally {
            // Unlocking without holding the lock throws; that is ignored here.
            try {
                lock.unlock()
            } catch (ignore: Throwable) {
                // no-op
            }
        }
    }

    /**
     * Refresh cache state.
     */
    @JvmStatic
    fun refreshCache() {
        try {
            if (!ConfigManager.ctas) {
                return
            }
            val entries = CacheFiles.loadPageRecords()
            var matchedEntry: Pair<String, AppRecord>? = null
            val iterator = entries.listIterator(entries.size)
            while (iterator.hasPrevious()) {
                val entry = iterator.previous()
                if (entry.second.sessionId == SessionManager.getSessionId()) {
                    matchedEntry = entry
                    break
                }
            }
            if (matchedEntry != null) {
                val fileId = matchedEntry.first
                val record = matchedEntry.second
                // Only a record from another day is changed; a same-day match leaves the cache as
                // it is.
                if (TrackerUtil.isDifferentDay(Date(record.timestamp))) {
                    // Session time, plus page time only while in the foreground, is added up to
                    // TrackerUtil.getDayStart(), so the old record stops at the day start.
                    SessionManager.addSessionTime(TrackerUtil.getDayStart())
                    val sessionTime = SessionManager.getSessionTime()
                    var pageTime = record.pageTime
                    if (SessionManager.isInForeground()) {
                        SessionManager.addPageTime(TrackerUtil.getDayStart())
                        pageTime = SessionManager.getPageTime()
                    }

                    val appRecord = AppRecord.withTimes(record, pageTime, sessionTime)
                    // The session restarts at the day start before the old record is saved and a
                    // fresh default entry is appended.
                    SessionManager.resetSession(TrackerUtil.getDayStart())
                    val defaultRecord = AppRecord()
                    CacheFiles.saveEntry(fileId, appRecord)
                    CacheFiles.saveEntryWithCurrentTime(defaultRecord)
                }
            } else {
                // With no entry for the current session, the session is reset and a new default
                // entry is recorded.
                SessionManager.resetSession()
                val defaultRecord = AppRecord()
                CacheFiles.saveEntryWithCurrentTime(defaultRecord)
            }
        } catch (err: Throwable) {
            // no-op
        }
    }

    /**
     * Trigger a background upload.
     */
    @JvmStatic
    fun stopTracking() {
        PackageHelper.uploadInBackground()
    }

    /**
     * Current session id.
     */
    @JvmStatic
    fun getSessionId(): String {
        // Returns an empty string when ctas is off.
        return if (ConfigManager.ctas) {
            SessionManager.getSessionId()
        } else {
            ""
        }
    }
}
