/*
 * Sends tracker data and fetches remote config over HTTP(S). reportData and fetchConfig build
 * their URLs from DeviceInfo2 and ConfigManager values, and both go through sendRequest. Before
 * connecting, sendRequest checks connectivity and the mobile-network setting, and for immediate
 * sends it also checks an hourly traffic schedule that parseSchedule reads from config and
 * isInSchedule applies. Every outcome comes back as a pair of response text or failure reason and
 * a success flag.
 */
package cn.com.welvinor.android.imobiletracker.core

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.Calendar
import java.util.Random
import javax.net.ssl.HttpsURLConnection

@NBSInstrumented
object NetworkReporter {

    // Set once the config request has been retried after a failure.
    private var retried = false

    /**
     * Prepends the counter's header and body to data, encodes the whole with the app key and POSTs
     * it to the imt endpoint; immediate only decides whether the traffic schedule is applied.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun reportData(immediate: Boolean, data: String): Pair<String, Boolean> {
        if (data.isEmpty()) return Pair("data empty", false)
        val packageData = DeviceInfo2.counter
        val sb = packageData.buildHeader() + packageData.buildBody() + data + "\\n"
        val host = if (ConfigManager.isCugdu) ConfigManager.uniqueIdPartE else ConfigManager.getConfig("dsa", "https://s.tracker.example")
        val url = "$host/imt?v=3&ua=${DeviceInfo2.appKey}"
        return sendRequest(true, url, HashUtil.encode(sb, DeviceInfo2.appKey).toByteArray(Charsets.UTF_8), immediate)
    }

    /**
     * Requests config as a GET with device and SDK parameters; the returned string is the body on
     * success, otherwise sendRequest's reason text or empty.
     */
    internal fun fetchConfig(immediate: Boolean): String {
        val params = "ua=${DeviceInfo2.appKey}" +
            "&udid=${DeviceInfo2.deviceId}" +
            "&idfv=" +
            "&sv=${DeviceInfo2.sdkVersion}" +
            "&cv=${DeviceInfo2.cachedVersion}" +
            "&ov=${DeviceInfo2.osSdkInt}" +
            "&dev=${DeviceInfo2.deviceModel}"
        val host = if (ConfigManager.isCugdu) ConfigManager.uniqueIdPartE else ConfigManager.getConfig("cga", "https://s.tracker.example")
        val result = sendRequest(false, "$host/mt_cfg?$params", null, false)
        // A failed immediate fetch is retried once, non-immediately; retried is set afterwards and
        // never cleared, so at most one retry ever happens.
        if (!result.second && immediate && !retried) {
            val retryResult = fetchConfig(false)
            retried = true
            return retryResult
        }
        return result.first
    }

    private fun sendRequest(
        usePost: Boolean,
        url: String,
        payload: ByteArray?,
        immediate: Boolean
    ): Pair<String, Boolean> {
        var success = false
        var connection: HttpURLConnection? = null
        try {
            if (!TrackerUtil.isOnline()) return Pair("network unusable", false)
            // Mobile data is used only if csimn allows it, defaulting to true.
            if (TrackerUtil.isMobileOnline() && !ConfigManager.getConfig("csimn", true)) {
                return Pair("can not send in mobile network", false)
            }
            var schedule = ""
            ConfigManager.configLock.readLock().lock()
            try {
                schedule = ConfigManager.getConfig("srfsp", "")
            } finally {
                try {
                    ConfigManager.configLock.readLock().unlock()
                } catch (t: Throwable) {
                }
            }
            // The schedule applies only to immediate sends; fetchConfig always passes false here,
            // so config requests ignore it.
            if (immediate && schedule.isNotEmpty()) {
                val available = isInSchedule(TrackerUtil.getHourOfDay(Calendar.getInstance()), parseSchedule(schedule))
                if (!available) return Pair("can not send data", false)
            }
            connection = if (url.startsWith("https")) {
                NBSInstrumentation.openConnection(URL(url).openConnection()) as HttpsURLConnection
            } else {
                NBSInstrumentation.openConnection(URL(url).openConnection()) as HttpURLConnection
            }.apply {
                connectTimeout = 15_000
                readTimeout = 15_000
                requestMethod = if (usePost) "POST" else "GET"
                if (usePost && payload != null) {
                    doInput = true
                    doOutput = true
                    outputStream.use { it.write(payload) }
                }
            }
            // The body is read before the status; for error statuses HttpURLConnection throws
            // here, ending in the catch, and only status 200 counts as success.
            val response = String(connection.inputStream.use { it.readBytes() }, charset("UTF-8"))
            if (connection.responseCode == 200) success = true
            return Pair(response, success)
        } catch (t: Throwable) {
            // Any failure, including a 15 second connect or read timeout, yields an empty failed
            // result, and finally still disconnects.
            return Pair("", false)
        } finally {
            connection?.disconnect()
        }
    }

    // The last range containing the hour decides, by its percentage, whether sending is allowed.
    private fun isInSchedule(hour: Int, ranges: List<Triple<Int, Int, Int>>): Boolean {
        // With no ranges, or an hour no range covers, sending is allowed. Example: range (8,10,30)
        // at hour 9 passes when nextInt(100) returns 0 to 30, 31 of 100 values.
        if (ranges.isEmpty()) return true
        var allowed = true
        for ((start, end, trafficPercent) in ranges) {
            if (start <= hour && end >= hour) {
                if (Random().nextInt(100) <= trafficPercent) {
                    allowed = true
                    continue
                }
                allowed = false
            }
        }
        return allowed
    }

    // Parses comma-separated "start-end:percent" entries.
    private fun parseSchedule(value: String): List<Triple<Int, Int, Int>> {
        val result = ArrayList<Triple<Int, Int, Int>>()
        var start = -1
        var end = -1
        try {
            val token = StringBuffer()
            for (char in value) {
                // An empty number or any other character, such as a space, throws and stops
                // parsing, keeping only entries already added.
                when {
                    Character.isDigit(char) -> token.append(char)
                    char == '-' -> {
                        // Trace for "8-10:30,20-23:5": '-' takes start 8, ':' takes end 10, ','
                        // adds (8,10,30) and resets, and the tail after the loop adds (20,23,5).
                        if (start < 0) start = token.toString().toInt().takeIf { it in 0..23 } ?: -1
                        token.setLength(0)
                    }
                    char == ':' -> {
                        if (start < 0) start = token.toString().toInt().takeIf { it in 0..23 } ?: -1
                        // Without a '-', as in "8:30", the same token sets both start and end,
                        // giving (8,8,30).
                        if (end < 0) end = token.toString().toInt().takeIf { it in 0..23 && it >= start } ?: -1
                        token.setLength(0)
                    }
                    char == ',' -> {
                        val traffic = token.toString().toInt().takeIf { it in 0..99 } ?: -1
                        // An entry is kept only with non-negative start and end and a percent from
                        // 1 to 99.
                        if (start >= 0 && end >= 0 && traffic > 0) result.add(Triple(start, end, traffic))
                        token.setLength(0)
                        start = -1
                        end = -1
                    }
                    else -> throw Exception("")
                }
            }
            val traffic = token.toString().toInt().takeIf { it in 0..99 } ?: -1
            if (start >= 0 && end >= 0 && traffic > 0) result.add(Triple(start, end, traffic))
        } catch (_: Throwable) {
        }
        return result
    }
}
