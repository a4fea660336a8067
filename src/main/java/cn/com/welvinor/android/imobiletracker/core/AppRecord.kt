package cn.com.welvinor.android.imobiletracker.core

import java.util.Date

/**
 * The app session record ("aps"): page count, page time and session time of one session.
 */
data class AppRecord(
    val version: Int, val sessionId: String, val timestamp: Long, val startTime: Long, val pageCount: Int,
    val pageTime: Long, val sessionTime: Long, val date: String, val sessionCount: Int
) : TrackRecord() {
    constructor() : this(DeviceInfo2.getCurrentTime())

    private constructor(time: Long) : this(
        PropertyWeights.weights[TYPE] ?: 1, SessionManager.getSessionId(), time, SessionManager.getStartTime(),
        SessionManager.getPageCount(), SessionManager.getPageTime(), SessionManager.getSessionTime(),
        TrackerUtil.formatDate(Date(time)), SessionManager.getSessionCount()
    )

    override val recordType = TYPE
    override val fields: List<Any>
        get() = listOf(sessionId, timestamp, startTime, pageCount, pageTime, sessionTime, sessionCount)

    companion object Key2 {
        const val TYPE = "aps"
        fun typeName() = TYPE

        fun withTimes(record: AppRecord, pageTime: Long, sessionTime: Long) =
            record.copy(pageTime = pageTime, sessionTime = sessionTime)
    }
}
