/*
 * Models a device identity record. The public constructor fills every field from DeviceInfo2 and
 * takes one time reading, which is shared by timestamp and dateText. The version comes from
 * PropertyWeights under TYPE and falls back to 1.
 */
package cn.com.welvinor.android.imobiletracker.core

import java.util.Date

data class IdRecord(
    internal val version: Int, val deviceId: String, val userId: String, val appKey: String, val extraA: String, val extraB: String,
    val model: String, internal val timestamp: Long, internal val dateText: String
) : TrackRecord() {
    constructor() : this(DeviceInfo2.currentTime)

    // 时间戳只取一次，日期文本与之一致
    private constructor(time: Long) : this(PropertyWeights.weights[TYPE] ?: 1, DeviceInfo2.deviceId, DeviceInfo2.uuid, DeviceInfo2.placeholder, "", "", DeviceInfo2.persistentId, time, TrackerUtil.formatDate(Date(time)))

    override val recordType = "id"
    /**
     * The body leaves out version, timestamp and dateText, which only toEncodedString includes.
     */
    override val fields: List<Any> get() = listOf(deviceId, userId, appKey, extraA, extraB, model)

    override fun toString(): String = ""

    companion object KEY {
        val TYPE: String
            get() {
                Defaults.deviceInfo
                return "id"
            }
    }
}
