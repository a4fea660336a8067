/*
 * Keeps the timing state of the current session behind read-write locks and turns incoming events
 * into cached records on disk, which are later grouped, pruned and uploaded. dispatch moves each
 * event onto the report executor, where its type decides which setters, record writes, trackEvent
 * or sendBatch run. accumulate adds the capped time since lastTick to elapsedTotal and
 * pendingElapsed, and trackEvent sends a type 2 batch once pendingElapsed reaches the configured
 * interval. sendBatch runs collectPending, which keeps one file per record type in each group and
 * deletes the rest, then hands the list to UploadTask2 on the IO executor, which deletes the sent
 * files only after a successful report.
 */
package cn.com.welvinor.android.imobiletracker.core

import android.util.Log
import java.io.File
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.locks.ReentrantLock
import java.util.concurrent.locks.ReentrantReadWriteLock

object EventCache {
    /**
     * Taken with tryLock in saveRecord, so a save that overlaps another is skipped rather than
     * queued.
     */
    private val recordLock = ReentrantLock()
    /**
     * Guards elapsedTotal.
     */
    private val durationLock = ReentrantReadWriteLock()
    /**
     * Guards sessionStart and sessionId together, so readers see both from the same resetSession
     * call.
     */
    private val sessionLock = ReentrantReadWriteLock()
    private val pausedLock = ReentrantReadWriteLock()
    private val enabledLock = ReentrantReadWriteLock()

    /**
     * Starts true; while it is still true, dispatch treats a type 1, 2 or 32 event as the start of
     * a session and clears it.
     */
    private var enabled = true
    /**
     * Set by event 16 and cleared by events 1 and 32; while true, accumulate drops the measured
     * time instead of adding it.
     */
    private var paused = false
    private var sessionId = ""
    private var sessionStart = 0L // 当前会话开始时间
    private var elapsedTotal = 0L // 当前会话总时长
    private var pendingElapsed = 0L // 待上报的累计时长
    private var lastTick = 0L // 上一次采样的时间点

    val isEnabled: Boolean get() = readEnabled()

    /**
     * Reads and writes lastTick without any lock; dispatch uses it to snap a session start and to
     * restart timing after a pause.
     */
    var lastTick_: Long
        get() = lastTick
        set(value) {
            lastTick = value
        }

    fun tick() = accumulate()

    fun beginSession(id: String, startTime: Long) = resetSession(id, startTime)

    /**
     * Only acts on the newest cached exposure record, and any exception is swallowed by
     * runCatching.
     */
    fun splitLastSession() {
        runCatching {
            if (!ConfigManager.isCta) return
            val lastEntry = CacheFiles.loadExposureRecords().lastOrNull() ?: return
            val filename = lastEntry.first
            val record = lastEntry.second

            val nameChanged = TrackerUtil.isDifferentDay(Date(record.startTime))
            val endChanged = TrackerUtil.isDifferentDay(Date(record.endTime))

            // Splits only when the start is on another day, and skips if the end is also on
            // another day while the app is not in the foreground.
            if (!nameChanged || (endChanged && !SessionManager.isInForeground())) return

            // The old half ends one millisecond before the value getDayStart returns, so the two
            // halves do not overlap.
            val newEnd = TrackerUtil.getDayStart() - 1
            val newStart = TrackerUtil.getDayStart()
            // Time after the day boundary moves to the new half, never below zero and at most one
            // heartbeat interval: with an interval of 60000 and an end 90000 ms past the boundary,
            // 60000 moves; with an end before the boundary, 0 moves.
            val elapsed = (record.endTime - newStart).coerceAtLeast(0L)
            var elapsed2 = if (elapsed > ConfigManager.heartbeatInterval) 
                ConfigManager.heartbeatInterval else elapsed

            val oldRecord = record.copy(
                endTime = newEnd,
                elapsed = record.elapsed - elapsed2
            )
            val newRecord = record.copy(
                startTime = newStart,
                endTime = DeviceInfo2.getCurrentTime(),
                elapsed = elapsed2,
                extra3 = TrackerUtil.formatDate(Date())
            )

            // The old half overwrites its original file, and the new half goes to a fresh file.
            CacheFiles.saveEntry(filename, oldRecord)
            CacheFiles.saveEntryWithCurrentTime(newRecord)
        }
    }

    /**
     * Builds the upload list for eventType; the group of the running session is handled per event,
     * and every other group is reduced to its final records.
     */
    internal fun collectPending(eventType: Int, name: String, content: String): List<Pair<String, CacheRecord>> {
        val result = mutableListOf<Pair<String, CacheRecord>>()

        runCatching {
            val grouped = mutableMapOf<String, MutableList<Pair<String, CacheRecord>>>()
            CacheFiles.loadExposureRecords().forEach { (filename, data) ->
                val key = "${data.name}${data.startTime}${data.extra1}"
                grouped.getOrPut(key) { mutableListOf() }.add(Pair(filename, data))
            }

            for ((key, entries) in grouped) {
                var startEntry: Pair<String, CacheRecord>? = null
                var heartbeatEntry: Pair<String, CacheRecord>? = null
                var compactEntry: Pair<String, CacheRecord>? = null
                var mergedEntry: Pair<String, CacheRecord>? = null

                entries.forEach { (filename, record) ->
                    when (record.type) {
                        1 -> {
                            // For type 1, the last file in load order wins and earlier duplicates
                            // are deleted at once.
                            startEntry?.let { old -> File(old.first).delete() }
                            startEntry = Pair(filename, record)
                        }
                        2 -> {
                            heartbeatEntry = pickNewer(heartbeatEntry, Pair(filename, record))
                        }
                        3 -> {
                            compactEntry = pickNewer(compactEntry, Pair(filename, record))
                        }
                        4 -> {
                            mergedEntry = pickNewer(mergedEntry, Pair(filename, record))
                        }
                    }
                }

                // collectAll passes an empty name and type 0, so its current-session group, if any
                // matches, reaches no branch below and adds nothing.
                val currentKey = name + getSessionStart() + RecordExtras.current()
                if (key == currentKey) {
                    when (eventType) {
                        // Returns the existing start record or writes a new one with zero elapsed
                        // time; either way the group's other record types are discarded.
                        1 -> {
                            if (startEntry != null) {
                                result.add(startEntry!!)
                            } else {
                                val newEntry = CacheRecord(name = name, type = 1, content = content, elapsed = 0L)
                                val (ok, file) = CacheFiles.saveEntryWithCurrentTime(newEntry)
                                if (ok) {
                                    // A saved record whose File is null is listed with an empty
                                    // path.
                                    result.add(Pair(file?.absolutePath ?: "", newEntry))
                                }
                            }
                            // 删除心跳、等同心跳、合并
                            heartbeatEntry?.let { File(it.first).delete() }
                            compactEntry?.let { File(it.first).delete() }
                            mergedEntry?.let { File(it.first).delete() }
                        }
                        // Reuses the heartbeat file if one exists, otherwise writes a new one; the
                        // type 3 and type 4 files are deleted.
                        2 -> {
                            if (startEntry != null) {
                                result.add(startEntry!!)
                            }
                            if (heartbeatEntry != null) {
                                result.add(heartbeatEntry!!)
                            } else {
                                val newEntry = CacheRecord(name = name, type = 2, content = content)
                                val (ok, file) = CacheFiles.saveEntryWithCurrentTime(newEntry)
                                if (ok) {
                                    result.add(Pair(file?.absolutePath ?: "", newEntry))
                                }
                            }
                            // 删除等同心跳、合并
                            compactEntry?.let { File(it.first).delete() }
                            mergedEntry?.let { File(it.first).delete() }
                        }
                        // Like type 2, but keeps a type 3 record and deletes the heartbeat and
                        // type 4 files.
                        3 -> {
                            if (startEntry != null) {
                                result.add(startEntry!!)
                            }
                            if (compactEntry != null) {
                                result.add(compactEntry!!)
                            } else {
                                val newEntry = CacheRecord(name = name, type = 3, content = content)
                                val (ok, file) = CacheFiles.saveEntryWithCurrentTime(newEntry)
                                if (ok) {
                                    result.add(Pair(file?.absolutePath ?: "", newEntry))
                                }
                            }
                            // 删除心跳、合并
                            heartbeatEntry?.let { File(it.first).delete() }
                            mergedEntry?.let { File(it.first).delete() }
                        }
                        // Lists what exists without creating or deleting any file.
                        10 -> {
                            if (startEntry != null) {
                                result.add(startEntry!!)
                            }
                            if (compactEntry != null) {
                                result.add(compactEntry!!)
                            }
                        }
                    }
                } else {
                    if (startEntry != null) {
                        result.add(startEntry!!)
                    }
                    if (mergedEntry != null) {
                        result.add(mergedEntry!!)
                        heartbeatEntry?.let { File(it.first).delete() }
                        compactEntry?.let { File(it.first).delete() }
                    } else if (compactEntry != null) {
                        result.add(compactEntry!!)
                        heartbeatEntry?.let { File(it.first).delete() }
                    } else if (heartbeatEntry != null) {
                        val type = 4
                        val newEntry = heartbeatEntry!!.second.copy(type = type)
                        CacheFiles.saveEntry(heartbeatEntry!!.first, newEntry)
                        result.add(Pair(heartbeatEntry!!.first, newEntry))
                    } else if (startEntry != null) {
                        val type = 4
                        val (name, record) = startEntry!!
                        var message = record.copy(type = type)
                        // A non-numeric file name throws here; runCatching ends the whole loop and
                        // the entries gathered so far are still returned.
                        var filename = File(name).name.toLong()
                        filename++
                        var filename2 = filename.toString()
                        var (ok, file) = CacheFiles.saveEntryAt(message, filename2)

                        if (ok) {
                            result.add(Pair(file!!.absolutePath, message))
                        }
                    }
                }
            }
        }

        // Sorts by path text, so entries with an empty path come first, and numeric names of equal
        // length come out in numeric order.
        return result.sortedBy { it.first }
    }

    fun collectAll(): List<Pair<String, CacheRecord>> {
        return collectPending(0, "", "")
    }

    fun recordEvent(name: String, content: String) = saveRecord(name, content)

    fun trackEvent(name: String, content: String) {
        tick()
        recordEvent(name, content)
        // Defaults to 15 minutes (900000 ms); the cast to Number accepts Int or Long config
        // values.
        val interval = (ConfigManager.getValue("vdhbi", 15 * 60 * 1000L) as Number).toLong()
        // Uploads only when bit 2 of vidiFirstLatencyRate is set; pendingElapsed is reset only
        // when a batch is sent.
        if (pendingElapsed >= interval && (ConfigManager.vidiFirstLatencyRate and 2) == 2) {
            sendBatch(2, name, content)
            pendingElapsed = 0L
        }
    }

    fun recordAlert(name: String, content: String) = sendBatch(3, name, content)

    fun disable() = setEnabled(false)

    fun recordStart(name: String, content: String) = sendBatch(1, name, content)

    fun startSession(id: String) = resetSession(id, DeviceInfo2.getCurrentTime())

    /**
     * Writes a new file on every call, and only when ConfigManager.isSvt is set.
     */
    fun saveRecordOfType(type: Int, name: String, content: String) {
        if (!ConfigManager.isSvt) return
        CacheFiles.saveEntryWithCurrentTime(CacheRecord(name = name, type = type, content = content))
    }

    fun dispatch(eventType: Int, name: String, content: String) {
        val executor = SessionManager.getReportExecutor()
        runCatching {
            executor.submit(Runnable {
                try {
                    Thread.currentThread().name = "irs_" + "hvtResp"
                    // Events that arrive before the SDK has started are logged and dropped.
                    if (!SessionManager.isStarted()) {
                        Log.e("IMT", "IMT SDK not running when calling IVT functions, v:1.0.6.2, iv:4")
                        return@Runnable
                    }
                    
                    // 处理事件
                    val config = ConfigManager.vidiFirstLatencyRate
                    // Shadows the field; it is true when every bit of eventType is set in the
                    // config, e.g. config 5 lets types 1 and 4 upload but not 2.
                    val enabled = (config and eventType) == eventType
                    
                    when (eventType) {
                        // Starts a new session at the current time, whether or not the flag was
                        // set.
                        1 -> {
                            setPaused(false)
                            if (isEnabled) {
                                disable()
                            }
                            startSession(name)
                            saveRecordOfType(1, name, content)
                            if (enabled) {
                                recordStart(name, content)
                            }
                        }
                        // While the flag is still set, a heartbeat opens the session instead of
                        // adding time.
                        2 -> {
                            if (isEnabled) {
                                disable()
                                var timestamp = DeviceInfo2.getCurrentTime()
                                val diff = timestamp - lastTick_
                                // A start within 70 ms after lastTick_ snaps back to it: with
                                // lastTick_ 1000 and now 1050 the start is 1000, and at 1100 it
                                // stays 1100.
                                if (diff in 0L..70L) {
                                    timestamp = lastTick_
                                }
                                beginSession(name, timestamp)
                                saveRecordOfType(1, name, content)
                            } else {
                                trackEvent(name, content)
                            }
                        }
                        4 -> {
                            // Timing is brought up to date before the type 3 record is written and
                            // the alert batch is sent.
                            tick()
                            saveRecordOfType(3, name, content)
                            if (enabled) {
                                recordAlert(name, content)
                            }
                        }
                        16 -> {
                            // tick runs before setPaused so time up to the pause is still counted.
                            tick()
                            recordEvent(name, content)
                            setPaused(true)
                        }
                        32 -> {
                            setPaused(false)
                            if (isEnabled) {
                                disable()
                                startSession(name)
                                saveRecordOfType(1, name, content)
                                if (enabled) {
                                    recordStart(name, content)
                                }
                            } else {
                                // Moves lastTick_ to now so the paused gap is not added by the
                                // next tick.
                                lastTick_ = DeviceInfo2.getCurrentTime()
                            }
                        }
                    }
                } catch (e: Throwable) {
                    Logger2.logError(e)
                }
            })
        }
    }

    /**
     * Keeps one type 2 file per name by overwriting the newest matching entry; a call that
     * overlaps another save writes nothing.
     */
    private fun saveRecord(name: String, content: String) {
        if (!recordLock.tryLock()) return
        try {
            if (ConfigManager.isSvt) {
                val events = CacheFiles.loadExposureRecords()
                val record = CacheRecord(name = name, type = 2, content = content)
                val lastValidEntry = events.findLast {
                    it.second.name == name && it.second.type == 2
                }
                if (lastValidEntry != null) {
                    CacheFiles.saveEntry(lastValidEntry.first, record)
                } else {
                    CacheFiles.saveEntryWithCurrentTime(record)
                }
            }
        } finally {
            try {
                recordLock.unlock()
            } catch (_: Throwable) {
            }
        }
    }

    fun setEnabled(value: Boolean) {
        try {
            enabledLock.writeLock().lock()
            enabled = value
        } finally {
            try {
                enabledLock.writeLock().unlock()
            } catch (_: Throwable) {
            }
        }
    }

    fun setPaused(value: Boolean) {
        try {
            pausedLock.writeLock().lock()
            paused = value
        } finally {
            try {
                pausedLock.writeLock().unlock()
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * Zeroes both time totals and sets lastTick to the new start, so the first tick measures from
     * the session start.
     */
    private fun resetSession(newId: String, at: Long) {
        try {
            durationLock.writeLock().lock()
            elapsedTotal = 0L
        } finally {
            try {
                durationLock.writeLock().unlock()
            } catch (_: Throwable) {
            }
        }

        try {
            sessionLock.writeLock().lock()
            sessionStart = at
            sessionId = newId
        } finally {
            try {
                sessionLock.writeLock().unlock()
            } catch (_: Throwable) {
            }
        }

        lastTick = at
        pendingElapsed = 0L
    }

    /**
     * lastTick advances even when reporting is off or paused, so time spent in those states is
     * dropped rather than counted later.
     */
    private fun accumulate() {
        var delta = DeviceInfo2.getCurrentTime() - lastTick
        lastTick = DeviceInfo2.getCurrentTime()
        if (delta < 0) delta = 0L
        // Each tick adds 0 to 65000 ms: a gap of 90000 ms counts as 65000, and a clock that went
        // back counts as 0.
        if (delta > 65000L) delta = 65000L
        if (!SessionManager.isReportEnabled()) return
        if (readPaused()) return
        try {
            durationLock.writeLock().lock()
            elapsedTotal += delta
        } finally {
            try {
                durationLock.writeLock().unlock()
            } catch (_: Throwable) {
            }
        }
        pendingElapsed += delta
    }

    private fun sendBatch(eventType: Int, name: String, content: String) {
        // Without a network, nothing is collected, so no cache files are created or deleted.
        if (!NetworkState2.isAvailable()) return

        val batch = collectPending(eventType, name, content)
        val executor = SessionManager.getIoExecutor()
        runCatching {
            // The batch is collected on the caller's thread, and only the upload moves to the IO
            // executor.
            executor.submit(UploadTask2(executor, "network", batch))
        }
    }

    private fun readEnabled(): Boolean {
        try {
            enabledLock.readLock().lock()
            return enabled
        } finally {
            try {
                enabledLock.readLock().unlock()
            } catch (_: Throwable) {
            }
        }
    }

    private fun readPaused(): Boolean {
        try {
            pausedLock.readLock().lock()
            return paused
        } finally {
            try {
                pausedLock.readLock().unlock()
            } catch (_: Throwable) {
            }
        }
    }

    fun getSessionStart(): Long {
        try {
            sessionLock.readLock().lock()
            return sessionStart
        } finally {
            try {
                sessionLock.readLock().unlock()
            } catch (_: Throwable) {
            }
        }
    }

    internal fun getSessionId(): String {
        try {
            sessionLock.readLock().lock()
            return sessionId
        } finally {
            try {
                sessionLock.readLock().unlock()
            } catch (_: Throwable) {
            }
        }
    }

    fun getElapsedTotal(): Long {
        try {
            durationLock.readLock().lock()
            return elapsedTotal
        } finally {
            try {
                durationLock.readLock().unlock()
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * Keeps the record with more elapsed time and deletes the other's file; on a tie the incoming
     * one wins, e.g. 3000 against 3000 keeps incoming.
     */
    private fun pickNewer(
        existing: Pair<String, CacheRecord>?,
        incoming: Pair<String, CacheRecord>
    ): Pair<String, CacheRecord> {
        if (existing == null) return incoming

        val existingElapsed = existing.second.elapsed
        val incomingElapsed = incoming.second.elapsed
        return if (existingElapsed > incomingElapsed) {
            File(incoming.first).delete()
            existing
        } else {
            File(existing.first).delete()
            incoming
        }
    }

    private class UploadTask2(
        executor: ExecutorService,
        label: String,
        batch: List<Pair<String, CacheRecord>>
    ) : Runnable {
        private val service = executor
        private val name = label
        private val list = batch

        override fun run() {
            try {
                Thread.currentThread().name = "irs_" + name
                
                // The whole batch goes to buildPayload as a single list.
                val batches = listOf(list)
                val (chunks, body) = PackageHelper.buildPayload(batches)
                
                val (record, ok) = NetworkReporter.reportData(true, body)
                val response = record
                // On failure no file is deleted, so the same records are gathered again by the
                // next collectPending.
                if (ok) {
                    for (chunk in chunks) {
                        CacheFiles.deleteFiles(chunk.second)
                    }
                    PackageHelper.processResponse(response)
                }
            } catch (e: Throwable) {
                Logger2.logError(e)
            }
        }
    }

}
