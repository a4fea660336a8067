package cn.com.welvinor.android.imobiletracker.core

import android.content.Context
import android.os.Build
import android.provider.Settings

/**
 * The app key, channel and device identity the records and requests carry, and the SDK's clock:
 * local time corrected by the offset to the server's time.
 */
object DeviceInfo2 {
    private var key = ""
    private var channel = ""

    @JvmStatic
    fun setAppKey(appKey: String) {
        key = appKey
        ConfigManager.writePref("appKey", appKey)
    }

    @JvmStatic
    fun setChannelId(channelId: String) {
        channel = channelId
        ConfigManager.writePref("channelId", channelId)
    }

    val appKey: String get() = key.ifEmpty { ConfigManager.appKey.orEmpty() }

    val channelId: String get() = channel.ifEmpty { ConfigManager.channelId.orEmpty() }

    val deviceId: String get() = ConfigManager.uniqueId.orEmpty()

    /** The user-side id of the device: its Android id. */
    val uuid: String
        get() = SessionManager.getContext()?.let {
            Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID)
        } ?: ""

    /** The app key as the id record carries it. */
    val placeholder: String get() = appKey

    /** The device model as the id record carries it. */
    val persistentId: String get() = Build.MODEL

    val deviceModel: String get() = Build.MODEL

    val osSdkInt: Int get() = Build.VERSION.SDK_INT

    val sdkVersion: String get() = "1.0.6.2"

    /** Version of the server settings last applied. */
    val cachedVersion: String get() = ConfigManager.readPref("cv", "").orEmpty()

    /** The id record that heads every upload. */
    val counter: TrackRecord get() = IdRecord()

    @JvmStatic
    fun getCurrentTime(): Long = System.currentTimeMillis() - ConfigManager.readPref("tsos", 0L)!!

    @get:JvmName("currentTime")
    val currentTime: Long get() = getCurrentTime()

    fun computeHash(time: Long): String = HashUtil.hash(deviceId + time)

    /** Restarts the page and session counts of SessionManager from now. */
    fun resetCounters() = SessionManager.resetSession()

    /**
     * Stores the app key and channel set before start, gives the device an id (the one shared on
     * external storage, or a new one) and picks the upload host from it.
     */
    fun initialize(context: Context) {
        if (key.isNotEmpty()) ConfigManager.writePref("appKey", key)
        if (channel.isNotEmpty()) ConfigManager.writePref("channelId", channel)
        if (deviceId.isEmpty()) {
            val shared = CacheFiles.readCache(context, IdConfig.getServiceBase())
            val id = if (shared.isNullOrEmpty()) TrackerUtil.generateId(context) else shared
            ConfigManager.writePref("ainutlaatuinen", id)
            CacheFiles.writeCache(context, id)
        }
        TrackerUtil.updateDeviceKey(false)
    }
}
