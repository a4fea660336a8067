/*
 * Turns log calls into LogRecords and saves them through CacheFiles. Each public method passes its
 * own level bit and a short name to writeEntry, which checks ConfigManager.cwli and the logLevel
 * mask. PackageHelper.buildPayload calls buildStatsRecord to describe how many cached files of
 * each type a payload carries.
 */
package cn.com.welvinor.android.imobiletracker.core

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation
import org.json.JSONObject

@NBSInstrumented
object Logger2 {

    private fun writeEntry(level: Int, name: String, content: String) {
        try {
            // A level is written only when all of its bits are set, so logLevel 0x5 allows errors
            // (0x1) and state (0x4) but not custom (0x10). Any failure is caught here, so the
            // caller never sees it.
            if (ConfigManager.cwli && (ConfigManager.logLevel and level) == level) {
                //消除日志记录中多余的\n,\t符号
                val c = content.replace("\n", "\\n").replace("\t", "\\t")
                val record = LogRecord(name, c)
                CacheFiles.saveEntryWithCurrentTime(record)
            }
        } catch (e: Throwable) {
        }
    }

    fun logCustom(content: String) = writeEntry(0x10, "c", content)

    fun buildStatsRecord(typeToFilesList: List<Pair<String, List<Any>>>): LogRecord? {
        // Needs bit 0x2. Returns null when that bit is off or when no entry matches a known type.
        if (ConfigManager.cwli && (ConfigManager.logLevel and 0x2) == 0x2) {
            val jsonObject = JSONObject()
            typeToFilesList.forEach { entry ->
                var v = entry.second.size
                when (entry.first) {
                    ActivityRecord.TYPE -> {
                        jsonObject.put("clt", v);Unit
                    }
                    AppRecord.TYPE -> {
                        jsonObject.put("aps", v);Unit
                    }
                    ActionRecord.TYPE -> {
                        jsonObject.put("act", v);Unit
                    }
                    CacheRecord.TYPE -> {
                        jsonObject.put("vid", v);Unit
                    }
                    LogRecord.TYPE -> {
                        v += 1 //本条log未添加到files中
                        jsonObject.put("log", v);Unit
                    }
                }
            }
            //没有log记录时，为本条log添加"log":1
            if (jsonObject.keys().hasNext() && !jsonObject.has("log")) jsonObject.put("log", 1)
            if (!jsonObject.keys().hasNext()) {
                return null
            }
            val content = NBSJSONObjectInstrumentation.toString(jsonObject)
            return LogRecord("n-s", content)
        }
        return null
    }

    fun logError(e: Throwable) = writeEntry(0x1, "e", TrackerUtil.stackTraceOf(e))
    fun logState(content: String) = writeEntry(0x4, "s", content)
}
