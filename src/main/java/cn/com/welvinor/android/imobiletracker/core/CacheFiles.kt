/*
 * Stores tracker records as encoded text files on disk and reads them back as typed records. Each
 * record type has its own directory below IdConfig.getEventBase(). Writes go to a hidden
 * dot-prefixed sibling that is then renamed into place. Reads delete misnamed files, skip hidden
 * ones, and parse only 13-digit numeric names at or below a cutoff time. Loaded text is decoded
 * with HashUtil, split on tabs, built into one of five record types and paired with its absolute
 * file path. A separate single value is cached at IdConfig.getServiceBase(), only below API 29 and
 * with storage permission.
 */
package cn.com.welvinor.android.imobiletracker.core

import android.content.Context
import android.os.Build
import java.io.File
import java.util.Random

object CacheFiles {

/**
 * Returns (absolute path, decoded text) pairs in file-name order. It creates the directory if it
 * is missing, or replaces a plain file at that path with a directory. Any exception ends the scan
 * and returns whatever was collected before it.
 */
private fun readEntries(path: String, time: Long): List<Pair<String, String>> {
    val dataList = mutableListOf<Pair<String, String>>()
    try {
        val directory = File(path)
        val directoryCheck = directory.prepareDirectory()
        val result = directoryCheck.first
        if (directoryCheck.second) {
            listValidFiles(result, time)?.forEach {
                val data = HashUtil.decode(it.readText())
                // Files whose content decodes to blank are deleted, so later scans do not read
                // them again.
                if (data.isNotBlank()) {
                    dataList.add(Pair(it.absolutePath, data))
                } else {
                    it.delete()
                }
            }
        }
    } catch (_: Throwable) {
    }
    return dataList
}

private fun saveToDirectory(path: String, name: String, content: String): Pair<Boolean, File?> {
    // Empty content is refused before any directory is created or any file is touched.
    if (content.isEmpty()) return Pair(false, null)
    return try {
        writeAtomic(path, name, content)
    } catch (_: Throwable) {
        Pair(false, null)
    }
}

private fun writeAtomic(dirPath: String, fileName: String, content: String): Pair<Boolean, File?> {
    return writeFileAtomically(File(dirPath), fileName, content)
}

// Keeps only files named by a timestamp (optionally hidden), deletes the rest, sorted by name
private fun listValidFiles(dir: File, cutoff: Long): List<File>? {
    // A missing path or a plain file yields an empty list. A null from listFiles yields null,
    // which readEntries absorbs through its safe call.
    if (!dir.exists()) return emptyList()
    if (dir.isFile) return emptyList()

    return dir.listFiles()?.filter {
        (it.name.isTimestampName() || it.name.startsWith('.') && it.name.substring(1)
            .isTimestampName())
            .apply {
                // The apply block runs for every entry before the cutoff check. Each misnamed file
                // is therefore deleted as a side effect of filtering.
                if (!this) {
                    it.delete()
                }
            }
                && isExpiredEntry(it, cutoff)
    }?.sortedWith { first, second ->
        first.name.compareTo(second.name)
    }
}

// Writes to a hidden temporary file first, then renames it into place
private fun writeFileAtomically(dir: File, name: String, content: String): Pair<Boolean, File?> {
    // Because of this pause, two back-to-back saveEntryWithCurrentTime calls on one thread read
    // times at least 2 ms apart, so they produce different file names.
    Thread.sleep(2)
    if (!dir.prepareDirectory().second) {
        return Pair(false, null)
    }
    // The temporary name is a dot followed by a timestamp. listValidFiles keeps such a file, but
    // isExpiredEntry rejects it, so a half-written file is never read.
    val tmp = File(dir, ".$name")
    tmp.writeText(content)
    val file = File(dir, name)
    tmp.renameTo(file)
    return Pair(true, file)
}

/**
 * Missing path: the result is whatever mkdirs returns. Existing path: a plain file is swapped for
 * a directory, and an existing directory reports true.
 */
private fun File.prepareDirectory(): Pair<File, Boolean> = if (!exists()) Pair(this, mkdirs())
else Pair(this, replaceFileWithDirectory())

// Falls back to the current time when the cutoff is invalid
private fun isExpiredEntry(file: File, cutoff: Long): Boolean {
    return try {
        // A cutoff of 0, or any value at or below the fixed threshold, falls back to the current
        // time. A larger cutoff is used exactly as passed.
        val now = if (cutoff < 0L || cutoff < 1574735810000) {
            DeviceInfo2.getCurrentTime()
        } else
            cutoff
        // Hidden names always return false. A visible name is accepted only when its numeric value
        // is not after the chosen time, so files named in the future wait for a later scan.
        !file.name.startsWith('.') && file.name.toLong() <= now
    } catch (_: Throwable) {
        false
    }
}

private fun String.isTimestampName(): Boolean {
    // The name must be exactly 13 digits, which always fits in a Long, and must be strictly above
    // the threshold. For example, "0000000000001" fails that last test.
    return length == 13 &&
            all { it.isDigit() } && toLong() > 1574735810000
}

/**
 * Makes room for a file: it creates missing parent directories, or deletes a directory standing at
 * the file's own path.
 */
private fun File.prepareFile() {
    if (!exists()) {
        parentFile?.mkdirs()
    } else if (isDirectory) {
        delete()
    }
}

internal fun File.replaceFileWithDirectory(): Boolean {
    return if (isFile) {
        delete()
        mkdirs()
    } else {
        true
    }
}

public fun deleteFiles(paths: List<String>) {
    // The try wraps the whole loop, so an exception on one path skips all the paths after it.
    try {
        paths.forEach {
            val file = File(it)
            if (file.exists()) {
                file.deleteRecursively()
            }
        }
    } catch (_: Throwable) {
    }
}

/**
 * Rewrites the file at the given full path with the record's encoded text. Empty text returns
 * (false, null). An existing file keeps its old modification time. A new file takes its own
 * numeric name as its modification time, so a non-numeric name throws and returns (false, null).
 */
public fun saveEntry(path: String, record: TrackRecord): Pair<Boolean, File?> {
    return try {
        if (path.isEmpty()) {
            Pair(false, null)
        } else {
            val file = File(path)
            val dataString = record.toEncodedString()
            if (dataString.isEmpty()) {
                Pair(false, null)
            } else {
                val temp: Long
                if (file.exists()) {
                    temp = file.lastModified()
                    // The old entry is deleted recursively first, so a directory occupying the
                    // path is also removed before the atomic write.
                    file.deleteRecursively()
                } else {
                    temp = file.name.toLong()
                }
                val subPath = file.parent ?: ""
                val suc = writeAtomic(subPath, file.name, dataString)
                if (suc.first && suc.second != null) {
                    suc.second!!.setLastModified(temp)
                }
                suc
            }
        }
    } catch (e: Throwable) {
        Pair(false, null)
    }
}

public fun saveEntryWithCurrentTime(record: TrackRecord): Pair<Boolean, File?> {
    // The file is named by the current time, which makes it readable by loadRecords once that time
    // is not in the future.
    return saveEntryAt(record, DeviceInfo2.getCurrentTime().toString())
}

public fun saveEntryAt(record: TrackRecord, name: String): Pair<Boolean, File?> {
    // The record type becomes the subdirectory name, matching the path loadRecords builds for the
    // same type.
    val subPath = "${IdConfig.getEventBase()}${File.separator}${record.recordType}"
    return saveToDirectory(subPath, name, record.toEncodedString())
}

/**
 * Returns null when the value could not be checked: no storage permission, or an exception.
 * Returns an empty string when there is nothing usable. On API 29 and above it returns an empty
 * string without touching the disk.
 */
internal fun readCache(context: Context, path: String): String? {
    return try {
        if (Build.VERSION.SDK_INT >= 29) {
            ""
        } else {
            if (!PermissionUtils2.hasStoragePermissions(context)) {
                null
            } else {
                val file = File(path)
                if (file.exists()) {
                    if (file.isDirectory) {
                        file.delete()
                        ""
                    } else {
                        // An empty first read triggers a random wait of 0 to 99 ms, then the file
                        // is read again. Only the second read decides the result.
                        if (file.readText().isEmpty()) {
                            TrackerUtil.sleepInChunks(Random().nextInt(100).toLong())
                        }
                        val dataString = file.readText()
                        if (dataString.isEmpty()) {
                            file.delete()
                            ""
                        } else {
                            // A trailing '#' is appended when the value is written
                            val data = if (dataString.endsWith("#")) {
                                HashUtil.decode(dataString.substring(0, dataString.length - 1))
                            } else {
                                HashUtil.decode(dataString)
                            }
                            // A decoded value whose length is not 32 or 33 is treated as corrupt.
                            // The file is deleted and an empty string is returned.
                            if (data.length !in listOf(32, 33)) {
                                file.delete()
                                ""
                            } else {
                                data
                            }
                        }
                    }
                } else
                    ""
            }
        }
    } catch (_: Throwable) {
        null
    }
}

public fun writeCache(context: Context, content: String): Boolean? {
    return writeCacheFile(context, IdConfig.getServiceBase(), content)
}

/**
 * Returns true only after the rename step runs. Returns false below the permission or API gate or
 * when the parent directory is absent. Returns null on any exception.
 */
private fun writeCacheFile(context: Context, path: String, content: String): Boolean? {
    return try {
        var written = false
        if (Build.VERSION.SDK_INT < 29 && PermissionUtils2.hasStoragePermissions(context)) {
            val file = File(path)
            val tmp = File(file.parent, ".${file.name}")
            // A leftover temporary file is deleted after a 40 ms wait, before a new one is
            // prepared.
            if (tmp.exists()) {
                TrackerUtil.sleepInChunks(40L)
                tmp.delete()
            }
            tmp.prepareFile()
            file.prepareFile()
            val parent = tmp.parentFile
            if (parent != null && parent.exists()) {
                val encoded = HashUtil.encode(content)
                // Blank encoded output writes an empty file, and readCache deletes that empty file
                // on its next read.
                tmp.writeText(if (encoded.isNotBlank()) "$encoded#" else "")
                tmp.renameTo(file)
                written = true
            }
        }
        written
    } catch (_: Throwable) {
        null
    }
}

public fun loadExposureRecords(): List<Pair<String, CacheRecord>> =
    loadRecords(CacheRecord.ExposureRecordInfo.typeName())

public fun loadActionRecords(): List<Pair<String, ActionRecord>> =
    loadRecords(ActionRecord.ActionRecordInfo.typeName())

public fun loadEventRecords(): List<Pair<String, ActivityRecord>> =
    loadRecords(ActivityRecord.EventRecordInfo.typeName())

public fun loadPageRecords(): List<Pair<String, AppRecord>> =
    loadRecords(AppRecord.Key2.typeName())

/**
 * Uses the current time as the cutoff, so files with names later than now are skipped.
 */
public fun <T> loadRecords(recordType: String): List<Pair<String, T>> {
    return loadRecords(recordType, DeviceInfo2.getCurrentTime())
}

@Suppress("UNCHECKED_CAST")
private fun <T> loadRecords(recordType: String, time: Long): List<Pair<String, T>> {
    val base = IdConfig.getEventBase()
    if (base.isEmpty()) {
        return emptyList()
    }
    // Only these five type names map to a directory. Any other name returns an empty list without
    // touching the disk.
    val path = if (recordType == ActivityRecord.EventRecordInfo.typeName()
        || recordType == AppRecord.Key2.typeName()
        || recordType == ActionRecord.ActionRecordInfo.typeName()
        || recordType == LogRecord.TYPE
        || recordType == CacheRecord.ExposureRecordInfo.typeName())
        "$base/$recordType"
    else {
        ""
    }
    if (path.isEmpty()) {
        return emptyList()
    }
    // A parse failure, such as too few tab fields or a bad number, drops only that entry. Its file
    // stays on disk and is read again on the next scan.
    return readEntries(path, time).mapNotNull {
        val (p, s) = it
        try {
            val record = when {
                recordType == ActivityRecord.EventRecordInfo.typeName() -> {
                    val array = s.split("\t")
                    // Each branch builds its record only when the matching Defaults getter returns
                    // that record type. Otherwise the entry is dropped in the same way as a parse
                    // failure.
                    if (Defaults.getSessionData() is ActivityRecord)
                        ActivityRecord(
                            array[0].toInt(),
                            array[1],
                            array[2],
                            array[3],
                            array[4],
                            array[5],
                            array[6],
                            array[7],
                            array[8].toLong(),
                            array[9],
                            array[10],
                            array[11],
                            array[12],
                            array[13],
                            array[14],
                            array[15],
                            array[16].toBoolean(),
                            array[17].toBoolean(),
                            array[18].toBoolean(),
                            array[19].toBoolean(),
                            array[20],
                            array[21],
                            array[22].toInt(),
                            array[23],
                            array[24].toLong(),
                            array[25],
                            array[26].toInt()
                        )
                    else
                        null
                }
                recordType == AppRecord.Key2.typeName() -> {
                    val array = s.split("\t")
                    if (Defaults.getNetworkInfo() is AppRecord)
                        AppRecord(
                            array[0].toInt(),
                            array[1],
                            array[2].toLong(),
                            array[3].toLong(),
                            array[4].toInt(),
                            array[5].toLong(),
                            array[6].toLong(),
                            array[7],
                            array[8].toInt()
                        )
                    else
                        null
                }
                recordType == ActionRecord.ActionRecordInfo.typeName() -> {
                    val array = s.split("\t")
                    if (Defaults.getEventRecord() is ActionRecord)
                        ActionRecord(
                            array[0].toInt(),
                            array[1],
                            array[2],
                            array[3].toLong(),
                            array[4].toLong(),
                            array[5].toLong(),
                            array[6],
                            array[7].toInt()
                        )
                    else
                        null
                }
                recordType == LogRecord.TYPE -> {
                    val array = s.split("\t")
                    if (Defaults.getAppInfo() is LogRecord)
                        LogRecord(
                            array[0].toInt(),
                            array[1],
                            array[2],
                            array[3],
                            array[4],
                            array[5],
                            array[6].toLong(),
                            array[7]
                        )
                    else
                        null
                }
                recordType == CacheRecord.ExposureRecordInfo.typeName() -> {
                    val array = s.split("\t")
                    if (Defaults.getUploadConfig() is CacheRecord)
                        CacheRecord(
                            array[0].toInt(),
                            array[1],
                            array[2].toInt(),
                            array[3],
                            array[4],
                            array[5],
                            array[6].toLong(),
                            array[7].toInt(),
                            array[8].toLong(),
                            array[9].toLong(),
                            array[10],
                        )
                    else
                        null
                }
                else -> {
                    null
                }
            }
            // The absolute path is kept alongside each record, which is the form deleteFiles
            // accepts.
            if (record != null)
                Pair(p, record as T)
            else
                null
        } catch (_: Throwable) {
            null
        }
    }
}
}
