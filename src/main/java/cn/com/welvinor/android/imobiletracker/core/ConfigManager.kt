/*
 * Keeps tracker settings and device identifiers in shared preferences and refreshes them from a
 * server config response. fetchConfigAsync decides on a worker thread whether a refresh is due and
 * calls applyServerConfig, which writes each key present in the JSON, converting seconds to
 * milliseconds and raising values to a floor. Every fetch outcome stamps uniqueIdTimeA, and
 * DelayedConfigScheduler times the next run from that stamp. resetKeepingIds clears the store but
 * carries identifiers and a few other values across, so server-set options fall back to their
 * getter defaults.
 */
package cn.com.welvinor.android.imobiletracker.core

import android.os.AsyncTask
import java.io.ByteArrayInputStream
import java.io.ObjectInputStream
import java.util.concurrent.locks.ReentrantReadWriteLock
import org.json.JSONException
import org.json.JSONObject

internal object ConfigManager : SharedPrefsStore() {
    /**
     * Its write lock is taken only around the srfsp write in applyServerConfig.
     */
    val configLock = ReentrantReadWriteLock()

    fun setUniqueIdCreatedAt(value: Long) = writePref<Long>("ainutlaatuinen-1", value)

    val uniqueId: String?
        get() = readPref("ainutlaatuinen", "")

    val uniqueIdPartA: String?
        get() = readPref("ainutlaatuinen0", "")

    val uniqueIdPartB: String?
        get() = readPref("ainutlaatuinen1", "")

    val uniqueIdPartC: String?
        get() = readPref("ainutlaatuinen2", "")

    val uniqueIdPartD: String?
        get() = readPref("ainutlaatuinen4", "")

    /**
     * Epoch-millisecond stamp that refresh timing is measured from; applyServerConfig sets it on
     * success and in both failure paths, and the private setter keeps other classes from moving
     * it.
     */
    var uniqueIdTimeA: Long
        get() = readPref("ainutlaatuinen6", 0L)!!
    private set(value) = writePref<Long>("ainutlaatuinen6", value)

    var uniqueIdTimeB: Long
        get() = readPref("ainutlaatuinen7", 0L)!!
        set(value) = writePref<Long>("ainutlaatuinen7", value)

    var uniqueIdTimeC: Long
        get() = readPref("ainutlaatuinen8", 0L)!!
        set(value) = writePref<Long>("ainutlaatuinen8", value)

    val uniqueIdSecondary: String?
        get() = readPref("ainutlaatuinen-2", "")

    val uniqueIdPartE: String?
        get() = readPref("ainutlaatuinen9", "")

    /**
     * Reads lci as Base64 text and deserializes one Java object from it. A failure in decoding,
     * reading or the cast to ActivityRecord yields null, as does a missing preferences instance.
     */
    fun getLocationInfo(): ActivityRecord? {
        val preferences = sharedPreferences ?: return null
        val encoded = preferences.getString("lci", "") ?: ""

        return try {
            val bytes = Base64Codec.decode(encoded)
            val inputStream = ByteArrayInputStream(bytes)
            val objectInputStream = ObjectInputStream(inputStream)
            val obj = objectInputStream.readObject()
            objectInputStream.close()
            obj as ActivityRecord
        } catch (error: Throwable) {
            null
        }
    }

    val appKey: String?
        get() = readPref("appKey", "")

    val channelId: String?
        get() = readPref("channelId", "")

    val isCta: Boolean
        get() = readPref("cta", false)!!

    val logLevel: Int
        get() = readPref("ll", 1)!!

    val isCsd: Boolean
        get() = readPref("csd", true)!!

    /**
     * Period in ms after which fetchConfigAsync refetches and the scheduler fires; server values
     * under 3600000 are raised to 3600000.
     */
    val collectionUpdateInterval: Long
        get() = readPref("cui", 604800000L)!!

    val dataSendInterval: Long
        get() = readPref("dsi", 7200000L)!!

    val drps: Int
        get() = readPref("drps", 100)!!

    val heartbeatInterval: Long
        get() = readPref("hbi", 10000L)!!

    val assi: Long
        get() = readPref("assi", 1800000L)!!

    val ctas: Boolean
        get() = readPref("ctas", false)!!

    val cwli: Boolean
        get() = readPref("cwli", true)!!

    val isCsasa: Boolean
        get() = readPref("csasa", false)!!

    fun setTimeOffset(value: Long) = writePref<Long>("tsos", value)

    fun setServerTime(value: Long) = writePref<Long>("sts", value)

    val isCgceb: Boolean
        get() = readPref("cgceb", false)!!

    val isCccip: Boolean
        get() = readPref("cccip", false)!!

    val povoc: Long
        get() = readPref("povoc", 259200000L)!!

    val isCsdwib: Boolean
        get() = readPref("csdwib", false)!!

    val isCsdowib: Boolean
        get() = readPref("csdowib", false)!!

    fun setSrfsp(value: String) = writePref<String>("srfsp", value)

    val isCugdu: Boolean
        get() = readPref("cugdu", true)!!

    /**
     * Replaced only by a non-empty bufgd value from the server that differs from the stored one.
     */
    val serverUrl: String?
        get() = readPref("bufgd", "https://s#.tracker.example")

    val vidiFirstLatencyRate: Int
        get() = readPref("vdsirtl", 5)!!

    val isSvt: Boolean
        get() = readPref("csvt", false)!!

    /**
     * Carried across resetKeepingIds along with the identifiers.
     */
    var cshTimestamps: List<Long>?
        get() = readPref("csh", emptyList<Long>())
        set(value) = writePref<List<Long>?>("csh", value)

    val poctcfMax: Float
        get() = readPref("poctcfmax", 0.05f)!!

    /**
     * On an AsyncTask thread this refreshes config if due, posts postAction, then starts the
     * repeating cycle whose scheduler posts afterAction after each later successful refresh.
     */
    fun fetchConfigAsync(postAction: () -> Unit, afterAction: () -> Unit) {
        val scheduler = DelayedConfigScheduler(afterAction)
        AsyncTask.execute(Runnable {
            try {
                Thread.currentThread().name = String.format("irs_%s", "config")
                var shouldApply = false
                // When cccip is on and povoc ms have passed since uniqueIdTimeA, the store is
                // wiped keeping identifiers, and a fetch is forced.
                if (isCccip) {
                    val now = System.currentTimeMillis()
                    if (now - uniqueIdTimeA >= povoc) {
                        Logger2.logCustom("3")
                        resetKeepingIds(ConfigManager)
                        shouldApply = true
                    }
                }
                // After a reset, cgceb and cui read their defaults because the store was cleared.
                // Example: cui 3600000 and uniqueIdTimeA 5000000 ms ago gives 5000000 >= 3600000,
                // so it fetches.
                if (shouldApply || isCgceb || System.currentTimeMillis() - uniqueIdTimeA >= collectionUpdateInterval) {
                    Logger2.logCustom("1")
                    // NoOpAction as callback means nothing extra runs on success here.
                    applyServerConfig(ConfigManager, NoOpAction)
                }
                // Posted whether or not the fetch ran or succeeded, since applyServerConfig
                // catches its own errors.
                MainThreadPoster.postToMainThread(postAction)
                // The next delay is computed from the uniqueIdTimeA just written.
                scheduler.scheduleDelayedConfig()
            } catch (error: Throwable) {
                Logger2.logError(error)
            }
        })
    }

    /**
     * Writes only keys present in the JSON, each as it is reached, so a failure midway leaves
     * earlier keys updated. The callback runs only once every key has been processed.
     */
    fun applyServerConfig(config: ConfigManager, callback: () -> Unit) {
        try {
            // Fetch the remote configuration
            val response = NetworkReporter.fetchConfig(
                ConfigManager.readPref("cucoiwf", true)!!
            )
            // A response that is not a JSON object throws JSONException, handled by the first
            // catch below.
            val json = JSONObject(response)

            if (json.has("dsa")) config.writePref("dsa", json.optString("dsa"))
            if (json.has("cga")) config.writePref("cga", json.optString("cga"))
            // Flags store true only for the exact string T; any other string, including lowercase
            // t, stores false.
            if (json.has("cs")) config.writePref("cs", json.optString("cs") == "T")
            if (json.has("cas")) config.writePref("cas", json.optString("cas") == "T")
            if (json.has("cta")) config.writePref("cta", json.optString("cta") == "T")
            // A non-numeric ll value stores 0, because optInt returns 0 when it cannot read a
            // number.
            if (json.has("ll")) config.writePref("ll", json.optInt("ll"))
            if (json.has("csd")) config.writePref("csd", json.optString("csd") == "T")

            if (json.has("cui")) {
                // Seconds to ms, with a floor. Example: cui 1800 becomes 1800000, below 3600000,
                // so 3600000 is stored; cui 7200 becomes 7200000 and is kept.
                var value = json.optLong("cui") * 1000L
                if (value < 3600000L) value = 3600000L
                config.writePref("cui", value)
            }

            if (json.has("cucoiwf")) config.writePref("cucoiwf", json.optString("cucoiwf") == "T")

            if (json.has("cufi")) {
                // cufi is read only by the generic failure path below, where it sets the retry
                // delay.
                var value = json.optLong("cufi") * 1000L
                if (value < 1800000L) value = 1800000L
                config.writePref("cufi", value)
            }

            if (json.has("dsi")) {
                var value = json.optLong("dsi") * 1000L
                if (value < 1800000L) value = 1800000L
                config.writePref("dsi", value)
            }

            if (json.has("tk")) config.writePref("tk", json.optString("tk"))

            if (json.has("drps")) {
                // A count, not a time, so there is no unit conversion; values under 20 become 20.
                var value = json.optInt("drps")
                if (value < 20) value = 20
                config.writePref("drps", value)
            }

            if (json.has("hbi")) {
                // Example: hbi 2 becomes 2000 ms, below 5000, so 5000 is stored.
                var value = json.optLong("hbi") * 1000L
                if (value < 5000L) value = 5000L
                config.writePref("hbi", value)
            }

            if (json.has("assi")) {
                var value = json.optLong("assi") * 1000L
                if (value < 1800000L) value = 1800000L
                config.writePref("assi", value)
            }

            if (json.has("sdiwib")) config.writePref("sdiwib", json.optString("sdiwib") == "T")
            if (json.has("ctas")) config.writePref("ctas", json.optString("ctas") == "T")
            if (json.has("cwli")) config.writePref("cwli", json.optString("cwli") == "T")
            if (json.has("csas")) config.writePref("csas", json.optString("csas") == "T")
            if (json.has("csli")) config.writePref("csli", json.optString("csli") == "T")
            if (json.has("csai")) config.writePref("csai", json.optString("csai") == "T")
            if (json.has("csimn")) config.writePref("csimn", json.optString("csimn") == "T")

            if (json.has("povodf")) {
                var value = json.optLong("povodf") * 1000L
                if (value < 86400000L) value = 86400000L
                config.writePref("povodf", value)
            }

            if (json.has("csasa")) config.writePref("csasa", json.optString("csasa") == "T")
            if (json.has("cv")) config.writePref("cv", json.optString("cv"))
            if (json.has("ccsts")) config.writePref("ccsts", json.optString("ccsts") == "T")

            if (json.has("sts")) {
                config.setServerTime(json.optLong("sts"))
                // Division and multiplication run left to right, so the gap in seconds is cut to
                // whole minutes and then turned into ms. Example: now/1000 = 1000130 and sts =
                // 1000000 give 130 s, then 2, 120, and an offset of 120000.
                val offset = (System.currentTimeMillis() / 1000L - config.readPref("sts", 0L)!!) / 60L * 60L * 1000L
                config.setTimeOffset(offset)
            }

            if (json.has("actset")) config.writePref("actset", json.optString("actset") == "T")
            if (json.has("cgceb")) config.writePref("cgceb", json.optString("cgceb") == "T")
            if (json.has("cccip")) config.writePref("cccip", json.optString("cccip") == "T")

            if (json.has("povoc")) {
                var value = json.optLong("povoc") * 1000L
                if (value < 86400000L) value = 86400000L
                config.writePref("povoc", value)
            }

            if (json.has("sdwaswcssa")) config.writePref("sdwaswcssa", json.optString("sdwaswcssa") == "T")
            if (json.has("cscidwas")) config.writePref("cscidwas", json.optString("cscidwas") == "T")
            if (json.has("csdwib")) config.writePref("csdwib", json.optString("csdwib") == "T")
            if (json.has("csdowib")) config.writePref("csdowib", json.optString("csdowib") == "T")
            if (json.has("cgpsr")) config.writePref("cgpsr", json.optString("cgpsr") == "T")

            if (json.has("poctcfmax")) {
                // No range check; optDouble returns NaN for a non-numeric value, and NaN is what
                // gets stored.
                config.writePref("poctcfmax", json.optDouble("poctcfmax").toFloat())
            }

            if (json.has("poctcfmin")) {
                config.writePref("poctcfmin", json.optDouble("poctcfmin").toFloat())
            }

            if (json.has("caidcmd")) config.writePref("caidcmd", json.optString("caidcmd") == "T")

            if (json.has("srfsp")) {
                try {
                    // lock() sits inside the try, so the finally block runs even when it throws.
                    configLock.writeLock().lock()
                    val srfsp = json.optString("srfsp")
                    ConfigManager.setSrfsp(srfsp)
                } finally {
                    try {
                        // If lock() failed, unlock throws IllegalMonitorStateException. Swallowing
                        // it here lets the original exception reach the outer catch.
                        configLock.writeLock().unlock()
                    } catch (ignored: Throwable) {
                    }
                }
            }

            if (json.has("ccgobst")) config.writePref("ccgobst", json.optString("ccgobst") == "T")

            if (json.has("cugdu")) config.writePref("cugdu", json.optString("cugdu") == "T")

            if (json.has("bufgd")) {
                val newUrl = json.optString("bufgd")
                // Writing a new base URL also calls TrackerUtil.updateDeviceKey(true); the same or
                // an empty value changes nothing.
                if (newUrl.isNotEmpty() && newUrl != config.serverUrl) {
                    config.writePref("bufgd", newUrl)
                    TrackerUtil.updateDeviceKey(true)
                }
            }

            if (json.has("csvt")) config.writePref("csvt", json.optString("csvt") == "T")
            if (json.has("vdsirtl")) config.writePref("vdsirtl", json.optInt("vdsirtl"))

            if (json.has("vdhbi")) {
                var value = json.optLong("vdhbi") * 1000L
                if (value < 300000L) value = 300000L
                config.writePref("vdhbi", value)
            }

            if (json.has("ubpi")) {
                // Given in minutes rather than seconds. Example: 10 becomes 600000 ms, below
                // 1800000, so 1800000 is stored.
                var value = json.optLong("ubpi") * 60L * 1000L
                if (value < 1800000L) value = 1800000L
                config.writePref("ubpi", value)
            }

            if (json.has("csndca")) config.writePref("csndca", json.optString("csndca") == "T")

            // Marks a successful fetch, so the next one waits a full collectionUpdateInterval.
            config.uniqueIdTimeA = System.currentTimeMillis()
            callback()
            Logger2.logCustom("s")
        } catch (error: JSONException) {
            // On an unparsable response the server time and offset are cleared, and stamping now
            // delays the next try by a full cui.
            config.setServerTime(0L)
            config.setTimeOffset(0L)
            config.uniqueIdTimeA = System.currentTimeMillis()
        } catch (error: Throwable) {
            config.setServerTime(0L)
            config.setTimeOffset(0L)
            // Sets uniqueIdTimeA to now + cufi - cui, so the scheduler's delay of cui minus
            // elapsed comes to cufi. Example: cufi 1800000 and cui 3600000 put the stamp 1800000
            // ms back, leaving a retry in 1800000 ms.
            config.uniqueIdTimeA = System.currentTimeMillis() + config.readPref("cufi", 604800000L)!! - config.collectionUpdateInterval
            Logger2.logCustom("0")
        }
    }

    /**
     * Snapshots the identifiers, their timestamps, lci, appKey, channelId and csh, clears every
     * preference, then writes each value back under the key it came from. Returns at once without
     * a preferences instance. Errors are swallowed, so a failure after the clear can leave later
     * values unrestored.
     */
    fun resetKeepingIds(config: ConfigManager) {
        if (config.sharedPreferences == null) return
        try {
            val createdAt = config.readPref("ainutlaatuinen-1", 0L)!!
            val uniqueId = config.uniqueId
            val partA = config.uniqueIdPartA
            val partB = config.uniqueIdPartB
            val partC = config.uniqueIdPartC
            // ainutlaatuinen3 has no property, so it is read directly. The property uniqueIdPartD
            // reads ainutlaatuinen4 and is restored there as partE.
            val partD = config.readPref("ainutlaatuinen3", "")
            val partE = config.uniqueIdPartD
            val timeA = config.uniqueIdTimeA
            val timeB = config.uniqueIdTimeB
            val timeC = config.uniqueIdTimeC
            val locationInfo = config.getLocationInfo()
            val appKey = config.appKey
            val channelId = config.channelId
            val partF = config.uniqueIdPartE
            val cshTimestamps = config.cshTimestamps
            val secondary = config.uniqueIdSecondary

            // apply() updates the in-memory map at once, so the restores below land after the
            // clear.
            config.sharedPreferences?.edit()?.clear()?.apply()

            config.setUniqueIdCreatedAt(createdAt)
            config.writePref("ainutlaatuinen", uniqueId)
            config.writePref("ainutlaatuinen0", partA)
            config.writePref("ainutlaatuinen1", partB)
            config.writePref("ainutlaatuinen2", partC)
            config.writePref("ainutlaatuinen3", partD)
            config.writePref("ainutlaatuinen4", partE)
            config.uniqueIdTimeA = timeA
            config.uniqueIdTimeB = timeB
            config.uniqueIdTimeC = timeC
            config.writePref("lci", locationInfo)
            config.writePref("appKey", appKey)
            config.writePref("channelId", channelId)
            config.writePref("ainutlaatuinen9", partF)
            config.cshTimestamps = cshTimestamps
            config.writePref("ainutlaatuinen-2", secondary)
        } catch (ignored: Throwable) {
        }
    }
}
