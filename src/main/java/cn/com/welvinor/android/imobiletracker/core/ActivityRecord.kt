package cn.com.welvinor.android.imobiletracker.core

import android.Manifest
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The device and app record ("clt"), kept once a day and sent with each upload.
 */
data class ActivityRecord(
    val version: Int, val deviceId: String, val userId: String, val appKey: String, val channelId: String,
    val packageName: String, val appName: String, val appVersion: String, val appVersionCode: Long,
    val sdkVersion: String, val osVersion: String, val manufacturer: String, val model: String,
    val screenSize: String, val networkType: String, val operator: String, val rooted: Boolean,
    val mobileOnline: Boolean, val storagePermission: Boolean, val phoneStatePermission: Boolean,
    val language: String, val timeZone: String, val sessionCount: Int, val sessionId: String,
    val timestamp: Long, val date: String, val weekActivity: Int
) : TrackRecord() {
    constructor() : this(SessionManager.getContext(), DeviceInfo2.getCurrentTime())

    private constructor(context: Context?, time: Long) : this(
        PropertyWeights.weights[TYPE] ?: 1, DeviceInfo2.deviceId, DeviceInfo2.uuid, DeviceInfo2.appKey,
        DeviceInfo2.channelId, context?.packageName ?: "",
        context?.let { TrackerUtil.getAppInfo(it.packageManager, it.packageName).first } ?: "",
        context?.let { TrackerUtil.getAppInfo(it.packageManager, it.packageName).third } ?: "",
        context?.let { TrackerUtil.getAppInfo(it.packageManager, it.packageName).second } ?: 0L,
        DeviceInfo2.sdkVersion, Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL,
        context?.resources?.displayMetrics?.let { "${it.widthPixels}*${it.heightPixels}" } ?: "",
        context?.let { TrackerUtil.getNetworkTypeName(it) } ?: "",
        context?.let { (it.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simOperator } ?: "",
        TrackerUtil.isRooted(), TrackerUtil.isMobileOnline(),
        context?.let { PermissionUtils2.hasStoragePermissions(it) } ?: false,
        context?.let { PermissionUtils2.hasPermission(it, Manifest.permission.READ_PHONE_STATE) } ?: false,
        Locale.getDefault().toString(), TimeZone.getDefault().id, SessionManager.getSessionCount(),
        SessionManager.getSessionId(), time, TrackerUtil.formatDate(Date(time)), TrackerUtil.getWeekActivityMask()
    )

    override val recordType = TYPE
    override val fields: List<Any>
        get() = listOf(deviceId, userId, appKey, channelId, packageName, appName, appVersion, appVersionCode,
            sdkVersion, osVersion, manufacturer, model, screenSize, networkType, operator, rooted, mobileOnline,
            storagePermission, phoneStatePermission, language, timeZone, sessionCount, sessionId, timestamp,
            weekActivity)

    companion object EventRecordInfo {
        const val TYPE = "clt"
        fun typeName() = TYPE
    }
}
