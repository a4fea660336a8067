/*
 * Provides helpers for the tracker: stack-trace text, day bookkeeping over
 * ConfigManager.cshTimestamps, su-binary probes, connectivity and telephony names, package info,
 * an id hash and a chunked sleep. The only state is dayStart, which starts as the raw time from
 * DeviceInfo2 and moves to today's midnight each time isDifferentDay runs. Day stamps come from
 * truncateToPeriod, which drops milliseconds and zeroes the smaller fields, so stored days can be
 * compared by equality. The network helpers all go through getActiveNetworkType, which returns -1
 * when the permission is missing, no network is active or the lookup throws.
 */
package cn.com.welvinor.android.imobiletracker.core

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TrackerUtil {
    /**
     * Holds the raw current time at initialisation, not a midnight, until isDifferentDay first
     * updates it.
     */
    private var dayStart = DeviceInfo2.getCurrentTime()

    /**
     * Gives the class name, the message and the frames of the top throwable, then a Caused by line
     * and frames for each nested cause. Only the text after the last colon of a cause's message is
     * kept, e.g. "x: y" becomes " y", and a null message prints "null". Any exception returns an
     * empty string.
     */
    fun stackTraceOf(cs: Throwable): String {
        return try {
            val sb2 = StringBuffer().apply {
                var cause: Throwable? = cs
                append(cause!!.javaClass.name + "\n")
                append(cause!!.message + "\n")
                appendStackTrace(this, cs)
                // The also block moves cause to its own cause before the null test, so the loop
                // walks the chain until it ends.
                while (cause!!.cause.also { cause = it } != null) {
                    append("Caused by: " + cause!!.message?.substringAfterLast(":") + '\n')
                    appendStackTrace(this, cause!!)
                }
            }
            sb2.toString()
        } catch (tr: Throwable) {
            ""
        }
    }

    fun getDayStart(): Long {
        return dayStart
    }

    /**
     * Compares yyyyMMdd strings, so a cache time of 23:59 yesterday and a current time of 00:01
     * count as different days. Every call also resets dayStart to today's midnight.
     */
    fun isDifferentDay(cacheDate: Date): Boolean {
        val today = Date()
        val calNow = Calendar.getInstance().apply { time = today }
        val calCache = Calendar.getInstance().apply { time = cacheDate }
        val isDiff = formatDate(today) != formatDate(cacheDate)
        return when ("day") {
            "day" -> {
                dayStart = getPeriodStart("day")
                isDiff
            }

            else -> false
        }
    }

    /**
     * Picks the bin or xbin su path and returns false if the file is absent. It runs ls -l on that
     * path and reads the first line, where the fourth character is the owner execute bit, e.g.
     * "-rwsr-xr-x" has 's' and gives true. The process is destroyed in every case.
     */
    private fun checkSuBinary(is64:Boolean): Boolean {
        val paths = if (is64){
            "/system/bin/su"
        }else{
            "/system/xbin/su"
        }
        var process: java.lang.Process? = null
        try {
            File(paths).apply {
                if (!exists()) return false
            }
            process = if (is64){
            Runtime.getRuntime().exec("ls -l /system/bin/su")
        } else{
            Runtime.getRuntime().exec("ls -l /system/xbin/su")
        }

            process.inputStream.run {
                InputStreamReader(this)
            }.run {
                BufferedReader(this).readLine()
            }?.run {
                if (this.length < 4) return false
                // 权限串第 4 个字符为所有者执行位，s 或 x 表示可执行
                val c = this[3]
                if (c == 's') return true
                if (c == 'x') return true
            }
            return false
        } catch (tr: Throwable) {
            return false
        } finally {
            process?.destroy()
        }
    }

    /**
     * Returns false without a SessionManager context; Wi-Fi counts as online, and otherwise only
     * the mobile types in isMobileConnected count.
     */
    fun isOnline(): Boolean {
        val associatedContext = SessionManager.getContext() ?: return false
        return when (getActiveNetworkType(associatedContext)) {
            ConnectivityManager.TYPE_WIFI -> true
            else -> isMobileConnected(associatedContext)
        }
    }

    fun isRooted(): Boolean {
        return if (checkSuBinary(true )) true else checkSuBinary(false)
    }

    /**
     * 网络类型
     */
    fun getNetworkTypeName(context:Context):String{
        // Any exception from the telephony service, such as a refused permission, gives -1 and
        // therefore the name UNKNOWN.
        val networkType = try {
            val tm =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            tm.networkType
        } catch (tr: Throwable) {
            -1
        }
        var name = when (networkType) {
            TelephonyManager.NETWORK_TYPE_1xRTT -> {
                "1XRTT"
            }

            TelephonyManager.NETWORK_TYPE_CDMA -> {
                "CDMA"
            }

            TelephonyManager.NETWORK_TYPE_EDGE -> {
                "EDGE"
            }

            TelephonyManager.NETWORK_TYPE_EHRPD -> {
                "EHRPD"
            }

            TelephonyManager.NETWORK_TYPE_EVDO_0 -> {
                "EVDO_0"
            }

            TelephonyManager.NETWORK_TYPE_EVDO_A -> {
                "EVDO_A"
            }

            TelephonyManager.NETWORK_TYPE_EVDO_B -> {
                "EVDO_B"
            }

            TelephonyManager.NETWORK_TYPE_GPRS -> {
                "GPRS"
            }

            TelephonyManager.NETWORK_TYPE_HSDPA -> {
                "HSDPA"
            }

            TelephonyManager.NETWORK_TYPE_HSPA -> {
                "HSPA"
            }

            TelephonyManager.NETWORK_TYPE_HSPAP -> {
                "HSPAP"
            }

            TelephonyManager.NETWORK_TYPE_HSUPA -> {
                "HSUPA"
            }

            TelephonyManager.NETWORK_TYPE_IDEN -> {
                "IDEN"
            }

            TelephonyManager.NETWORK_TYPE_LTE -> {
                "LTE"
            }
            18 -> {
                "IWLAN"
            }

            TelephonyManager.NETWORK_TYPE_UMTS -> {
                "UMTS"
            }

            16 -> {
                "GSM"
            }

            17 -> {
                "TD_SCDMA"
            }

            else -> {
                "UNKNOWN"
            }
        }

        // The active connection overrides the telephony name: Wi-Fi gives WIFI, mobile keeps the
        // radio name, and every other type, including -1, gives OFFLINE.
        when(getActiveNetworkType(context)){
            ConnectivityManager.TYPE_WIFI->{
                name = "WIFI"
            }
            ConnectivityManager.TYPE_MOBILE->{
            }
            else->{
                name = "OFFLINE"
            }
        }
        return name
    }

    /**
     * Builds a 7-bit mask from the stored day stamps that fall before today. Bit 6 is seven days
     * ago and bit 0 is yesterday, so stamps from yesterday and three days ago give "0000101",
     * which is 5. Any failure returns 0.
     */
    fun getWeekActivityMask(): Int {
        try {
            val saveDays = ConfigManager.cshTimestamps.orEmpty()
            val todayStart = getPeriodStart("day")

            val binaryParts = IntArray(7)
            for (i in 0 until 7) {
                binaryParts[i] = 0
            }
            saveDays.forEach {
                if (it < todayStart) {
                    val daysDiff: Int =
                        ((todayStart - it) / 86400000L).toInt()
                    // Today's stamp, future stamps and stamps more than seven days old fall
                    // outside 1..7 and are ignored.
                    if (1 <= daysDiff && 7 >= daysDiff) {
                        binaryParts[7 - daysDiff] = 1
                    }
                }
            }
            return Integer.parseInt(binaryParts.joinToString(""), 2)
        } catch (tr: Throwable) {
            return 0
        }
    }

    /**
     * Appends today's midnight once per day. The list is sorted first so that removeAt(0) drops
     * the oldest stamp; since removal needs more than seven entries, the list settles at eight.
     * Failures are discarded.
     */
    fun recordDay() {
        try {
            val saveDates = ConfigManager.cshTimestamps.orEmpty().sorted().toMutableList()
            val today = getPeriodStart("day")
            if (!saveDates.contains(today)) {
                if (saveDates.size > 7) {
                    saveDates.removeAt(0)
                }
                saveDates.add(today)
                ConfigManager.cshTimestamps = saveDates.toList()
            }
        } catch (tr: Throwable) {
        }
    }

    /**
     * Looks up today's record without creating one.
     */
    fun getLciState(): Pair<Boolean, List<Pair<String, ActivityRecord>>> {
        return updateLciSession(false)
    }

    private fun isMobileConnected(context: Context): Boolean {
        return when (getActiveNetworkType(context)) {
            ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE_DUN,
            ConnectivityManager.TYPE_MOBILE_HIPRI, ConnectivityManager.TYPE_MOBILE_MMS,
            ConnectivityManager.TYPE_MOBILE_SUPL -> true
            else -> false
        }
    }

    private fun getActiveNetworkType(
        context: Context
    ) : Int {
        return try {
            if (PermissionUtils2.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                    .activeNetworkInfo?.type ?: -1
            } else {
                -1
            }
        } catch (tr: Throwable) {
            -1
        }
    }

    private fun appendStackTrace(sb2: StringBuffer, cs: Throwable) {
        cs.stackTrace.forEach {
            sb2.append("at " + it.className + "." + it.methodName + "(" + it.fileName + ":" + it.lineNumber + ")")
            sb2.append("\n")
        }
    }

    /**
     * Finds the first cached record whose date matches today's yyyyMMdd string. If one is found,
     * or createPush is set, a fresh ActivityRecord replaces it (or is saved as a new entry) and is
     * stored under "lci". Returns whether it was found and the list as loaded before that save.
     */
    fun updateLciSession(createPush: Boolean): Pair<Boolean, List<Pair<String, ActivityRecord>>> {
        val list = CacheFiles.loadEventRecords()
        val timeStamp = DeviceInfo2.getCurrentTime()
        val date = formatDate(Date(timeStamp))
        var exists = false
        var recordKey:String? = null
        for (i in list.indices) {
            val (k,v) = list[i]
            if (v.date == date) {
                exists = true
                recordKey = k
                break
            }
        }
        if (exists || createPush) {
            val l = ActivityRecord()
            if (exists) {
                CacheFiles.saveEntry(recordKey!!, l)
            } else {
                CacheFiles.saveEntryWithCurrentTime(l)
            }
            ConfigManager.putValue("lci", l)
        }
        return Pair(exists, list)
    }

    /**
     * Hashes the package name joined with the current milliseconds, so each call normally gives a
     * different id.
     */
    fun generateId(context:Context): String {
        return HashUtil.hash(context.packageName + System.currentTimeMillis())
    }

    fun isMobileOnline(): Boolean {
        val context = SessionManager.getContext()
        return context != null && isMobileConnected(context)
    }

    /**
     * Sleeps in 20 ms steps plus the remainder, e.g. 75 gives three 20 ms sleeps and then 15 ms.
     * Non-positive values return at once, and an interrupt restores the thread's flag and skips
     * the rest.
     */
    fun sleepInChunks(sleepTime: Long) {
        var remaining = sleepTime
        if (remaining <= 0L) {
            return
        }
        try {
            val chunkSize = 20L
            var sleepCount = remaining / chunkSize
            val remainder = remaining % chunkSize
            while (sleepCount > 0) {
                Thread.sleep(chunkSize)
                sleepCount--
            }
            if (remainder > 0) {
                Thread.sleep(remainder)
            }
        } catch (tr: Throwable) {
            if (tr is InterruptedException) {
                Thread.currentThread().interrupt()
            }
        }
    }

    fun updateDeviceKey(sl: Boolean) {
        // Unless forced by sl, nothing is changed when uniqueIdPartE already has a value.
        if (!sl) {
            if (ConfigManager.uniqueIdPartE.orEmpty().length > 0) {
                return
            }
        }
        val hash =
            ConfigManager.uniqueId.hashCode() % 10
        // Every "#" in serverUrl is replaced with the absolute value of hashCode % 10, a digit
        // from 0 to 9, e.g. a hash of -23 gives "3".
        val randomUrl = ConfigManager.serverUrl.orEmpty().replace("#", Math.abs(hash).toString())
        ConfigManager.putValue("ainutlaatuinen9", randomUrl)
    }

    /**
     * Uses the default time zone and a new formatter on each call.
     */
    fun formatDate(date: Date): String {
        return SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date)
    }

    fun getHourOfDay(cal: Calendar): Int {
        return cal.get(Calendar.HOUR_OF_DAY)
    }

    /**
     * Escapes newlines in the label and uses longVersionCode from Android P onward; any lookup
     * failure gives ("", 0, "").
     */
    fun getAppInfo(pm: PackageManager, packageName: String): Triple<String, Long, String> {
        return try {
            val appInfo = pm.getApplicationInfo(packageName, 0)
            val appName = appInfo.loadLabel(pm).toString().replace("\n", "\\n")
            val packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
            val longCode: Long = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                packageInfo.versionCode.toLong()
            }
            val versionName = packageInfo.versionName ?: ""
            Triple(appName, longCode, versionName)
        } catch (tr: Throwable) {
            Triple("", 0L, "")
        }
    }

    private fun getPeriodStart(period: String): Long {
        return truncateToPeriod(period, DeviceInfo2.getCurrentTime())
    }

    /**
     * Splits the lowercased input on the lowercased token, then copies slices of the original
     * input by length, keeping its case. Example: "AbcXYabc" with token "xy" gives "Abcabc". A
     * token longer than the input, or any exception, returns the input unchanged.
     */
    fun removeAllIgnoreCase(input: String, token: String): String {
        return try {
            if(token.length>input.length){
                return input
            }
            var index = 0
            val sb = StringBuffer()
            val tmp = input.lowercase(Locale.CHINA)
            tmp.split(token.lowercase(Locale.CHINA)).forEach {
                sb.append(input.substring(index,index+it.length))
                index += (it.length + token.length)
            }
            return sb.toString()
        } catch (ex: Throwable) {
            input
        }
    }

    /**
     * Drops milliseconds first, then zeroes the fields for the period, e.g. "hour" turns
     * 10:37:12.450 into 10:00:00.000. Any other period only drops the milliseconds.
     */
    private fun truncateToPeriod(period: String, time: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time / 1000 * 1000
        when (period) {
            "minute" -> {
                calendar[Calendar.SECOND] = 0
            }

            "hour" -> {
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
            }

            "day" -> {
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
            }
        }
        return calendar.timeInMillis
    }
}
