/*
 * Models one log line. The caller gives the name and content, and the secondary constructors add
 * the SDK version, OS release, device model and one time reading, which sets both timestamp and
 * dateText. The version comes from PropertyWeights under TYPE and defaults to 1.
 */
package cn.com.welvinor.android.imobiletracker.core

import android.os.Build
import java.util.Date

data class LogRecord(
    internal val version: Int, internal val name: String, internal val content: String, internal val sdkVersion: String,
    internal val osVersion: String, internal val deviceModel: String, internal val timestamp: Long, internal val dateText: String
) : TrackRecord() {
    constructor(name: String, content: String) : this(name, content, DeviceInfo2.currentTime)

    // 时间戳只取一次，日期文本与之一致
    private constructor(name: String, content: String, time: Long) : this(PropertyWeights.weights[TYPE] ?: 1, name,
        content, "1.0.6.2", Build.VERSION.RELEASE,
        Build.MANUFACTURER + TrackerUtil.removeAllIgnoreCase(Build.MODEL, Build.MANUFACTURER),
        time, TrackerUtil.formatDate(Date(time)))

    override val recordType = "log"
    /**
     * The body has seven columns and ends with a hash of the timestamp; version and dateText are
     * left out.
     */
    override val fields: List<Any> get() = listOf(timestamp, name, content, sdkVersion,
        osVersion, deviceModel, DeviceInfo2.computeHash(timestamp))

    override fun toString(): String = ""

    companion object KEY {
        val TYPE: String
            get() {
                Defaults.appInfo
                return "log"
            }
    }
}
