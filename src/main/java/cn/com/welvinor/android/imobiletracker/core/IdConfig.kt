package cn.com.welvinor.android.imobiletracker.core

import android.os.Environment
import java.io.File

/**
 * Where the SDK keeps its files: the record cache in the app's files (one folder per record type)
 * and the device id shared through external storage. Both are "" without a context.
 */
object IdConfig {
    fun getEventBase(): String {
        val context = SessionManager.getContext() ?: return ""
        return File(context.filesDir, "imt").absolutePath
    }

    fun getServiceBase(): String {
        if (SessionManager.getContext() == null) return ""
        return File(Environment.getExternalStorageDirectory(), ".imt/udid").absolutePath
    }
}
