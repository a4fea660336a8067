package cn.com.welvinor.android.imobiletracker.core

/**
 * A page view ("act"): the page, its key, when it was shown and for how long.
 */
data class ActionRecord(
    val version: Int = PropertyWeights.weights[TYPE] ?: 1, val key: String, val pageName: String,
    val startTime: Long, val endTime: Long, val duration: Long = endTime - startTime,
    val sessionId: String = SessionManager.getSessionId(), val pageCount: Int = SessionManager.getPageCount()
) : TrackRecord() {

    override val recordType = TYPE
    override val fields: List<Any>
        get() = listOf(key, pageName, startTime, endTime, duration, sessionId, pageCount)

    companion object ActionRecordInfo {
        const val TYPE = "act"
        fun typeName() = TYPE
    }
}
