package cn.com.welvinor.android.imobiletracker.core

/**
 * The records each cache folder holds. The id and log record types rest on the device info, which
 * reading their TYPE sets up first; the cache reader checks the record kind of a folder before it
 * parses its rows.
 */
object Defaults {
    val deviceInfo: DeviceInfo2 get() = DeviceInfo2

    @get:JvmName("deviceAppInfo")
    val appInfo: DeviceInfo2 get() = DeviceInfo2

    fun getSessionData(): TrackRecord = ActivityRecord()

    fun getNetworkInfo(): TrackRecord = AppRecord()

    fun getEventRecord(): TrackRecord = ActionRecord(key = "", pageName = "", startTime = 0L, endTime = 0L)

    fun getAppInfo(): TrackRecord = LogRecord("", "")

    fun getUploadConfig(): TrackRecord = CacheRecord(name = "", type = 0, content = "")
}
