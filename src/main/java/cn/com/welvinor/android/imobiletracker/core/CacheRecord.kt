package cn.com.welvinor.android.imobiletracker.core

import java.util.Date

/**
 * A video playback record ("vid"). type: 1 start, 2 heartbeat, 3 stop, 4 merged end of a finished
 * session. elapsed is the play time counted by EventCache.
 */
data class CacheRecord(
    val version: Int = PropertyWeights.weights[TYPE] ?: 1, val name: String, val type: Int, val content: String,
    val extra1: String = RecordExtras.current(),
    val network: String = SessionManager.getContext()?.let { TrackerUtil.getNetworkTypeName(it) } ?: "",
    val startTime: Long = EventCache.getSessionStart(), val foreground: Int = if (SessionManager.isInForeground()) 1 else 0,
    val endTime: Long = DeviceInfo2.getCurrentTime(), val elapsed: Long = EventCache.getElapsedTotal(),
    val extra3: String = TrackerUtil.formatDate(Date(startTime))
) : TrackRecord() {

    override val fields: List<Any>
        get() = listOf(name, type, content, extra1, network, startTime, foreground, endTime, elapsed, extra3)

    override val recordType = TYPE

    companion object ExposureRecordInfo {
        const val TYPE = "vid"
        fun typeName() = TYPE
    }
}
