/*
 * Builds cached and pending TrackRecords into one text payload and sends it with NetworkReporter.
 * On success it deletes the sent cache files and applies any srfsp value from the response.
 * Records come in groups of (file name, record) pairs. combineRecords turns each group into one
 * header line plus a body line per record, and buildPayload puts the log groups and the stats
 * record last. The upload entry points run on SessionManager's IO executor and are gated by
 * isUploadBlocked.
 */
package cn.com.welvinor.android.imobiletracker.core

import org.json.JSONObject

object PackageHelper {

    /**
     * 一个或多个同构记录组装为存储形式：第一条记录生成header
     * @param group 同构的记录组，first为文件名，second为TrackRecord
     * @return 类型、文件名列表，以及组装后的数据：首行#类型_版本号，其后每行为字段值，以'\t'分隔
     */
    private fun combineRecords(group: List<Pair<String, TrackRecord>>): Triple<String, List<String>, String> {
        // An empty group returns an empty type, and buildPayload then drops it.
        val names = mutableListOf<String>()
        var type = ""
        val builder = StringBuffer()
        group.forEach { item ->
            if (type.isEmpty()) type = item.second.recordType
            names += item.first
            //#type_$version\n
            if (builder.isEmpty()) builder.append(item.second.buildHeader())
            //$field[0].value\t$field[1].value\t...\n
            builder.append(item.second.buildBody())
        }
        return Triple(type, names.toList(), builder.toString())
    }

    fun sendAndReport(saveDirectly: Boolean) = sendAndReport(true, saveDirectly)

    /**
     * Gathers five lists in fixed order: app/activity records, pages, actions, newest events and
     * logs. Returns true only if the report succeeded. When passAppExit is false, app records,
     * actions and logs are skipped.
     */
    private fun sendAndReport(passAppExit: Boolean, saveDirectly: Boolean): Boolean {
        //0.appRecord
        var appRecord = emptyList<Pair<String, TrackRecord>>()
        if (passAppExit) {
            val aglci = TrackerUtil.getLciState()
            val rciSession = aglci.first
            appRecord = aglci.second
            // If no lci session is active and actset is on (default true), a new ActivityRecord is
            // saved and the event records are reloaded, so this upload includes it.
            if (!rciSession && ConfigManager.getBoolean("actset", true)) {
                CacheFiles.saveEntryWithCurrentTime(ActivityRecord())
                appRecord = CacheFiles.loadEventRecords()
            }
        }
        //1.sdPage
        var sdPage =
            if (!saveDirectly && passAppExit && ConfigManager.isCsasa && ConfigManager.getBoolean("sdwaswcssa", true)) emptyList<Pair<String, TrackRecord>>() else {
                if (!ConfigManager.getBoolean("csas", false)) emptyList<Pair<String, TrackRecord>>() else CacheFiles.loadPageRecords()
            }

        //2.sdAction
        var action = emptyList<Pair<String, TrackRecord>>()
        if (passAppExit && ConfigManager.getBoolean("csai", false)) {
            action = CacheFiles.loadActionRecords()
        }

        //3.newest
        var newest = emptyList<Pair<String, TrackRecord>>()
        // Pending events are collected unless isSvt is on and vidiFirstLatencyRate is nonzero.
        if (!ConfigManager.isSvt || ConfigManager.vidiFirstLatencyRate == 0)
            newest = EventCache.collectPending(10, EventCache.getSessionId(), "")

        //4.snlog 要发送的日志
        var snlog = emptyList<Pair<String, TrackRecord>>()
        if (passAppExit && ConfigManager.getBoolean("csli", true)) snlog = CacheFiles.loadRecords(LogRecord.TYPE)

        //在前台时不包括最后一条Action
        val flated = mutableListOf(appRecord).apply { add(sdPage);add(if (SessionManager.isInForeground()) action.dropLast(1) else action);add(newest);add(snlog) }

        if (flated.isNotEmpty()) {
            val (filenames, data) = buildPayload(
                if (ConfigManager.drps > 10) flated.take(ConfigManager.drps) else flated
            )
            val (datasJson, b) = NetworkReporter.reportData(true, data)

            if (b) { //进入成功状态
                val timeStamp = DeviceInfo2.currentTime
                // Each timestamp is stored only for the kind of data that was actually sent.
                if (appRecord.isNotEmpty()) {
                    ConfigManager.uniqueIdTimeC = timeStamp
                    TrackerUtil.recordDay()
                }
                if (passAppExit) {
                    ConfigManager.uniqueIdTimeB = timeStamp
                }
                if (sdPage.isNotEmpty()) {
                    ConfigManager.putLong("ainutlaatuinen10", timeStamp)
                }
                for ((fileName, _filenames) in filenames) {
                    var names = _filenames
                    // For files a, b and c, only a and b are deleted. A single file is always
                    // kept.
                    if (fileName == AppRecord.TYPE) { //AppRecord保留最后一个文件
                        names = if (names.size > 1) names.dropLast(1) else emptyList()
                    }
                    // Files are deleted only after a successful report, so a failed upload leaves
                    // them for the next try.
                    CacheFiles.deleteFiles(names)
                }
                processResponse(datasJson)
            }
            return b
        }
        return false
    }

    /**
     * Runs sendAndReport with passAppExit false. If it succeeds and isUploadAllowed holds, logging
     * is turned off through SessionManager. Errors inside the task are logged, and a failed submit
     * is ignored.
     */
    fun uploadInBackground() {
        val executorService = SessionManager.getIoExecutor()
        try {
            executorService.submit(Runnable {
                try {
                    Thread.currentThread().name = "irs_" + "network"
                    if (isUploadBlocked(true)) {
                        if (sendAndReport(false, false)) {
                            if (isUploadAllowed()) SessionManager.disableLog()
                        }
                    }
                } catch (ex: Throwable) {
                    Logger2.logError(ex)
                }
            })
        } catch (e: Throwable) {
        }
    }

    /**
     * 发送全部缓存的事件记录，成功后删除对应文件
     */
    fun flushRecords() {
        val executorService = SessionManager.getIoExecutor()
        try {
            executorService.submit(Runnable {
                try {
                    Thread.currentThread().name = "irs_" + "network"
                    val records = CacheFiles.loadEventRecords()
                    // All event records go as one group. Unlike sendAndReport, this path skips
                    // isUploadBlocked and deletes every sent file, including the last one.
                    val flated = listOf(records)
                    val (filenames, data) = buildPayload(flated)
                    //发送
                    val (datasJson, b) = NetworkReporter.reportData(false, data)
                    if (b) { //进入成功状态
                        ConfigManager.uniqueIdTimeC = DeviceInfo2.currentTime
                        TrackerUtil.recordDay()
                        //清理records
                        filenames.forEach { (_, names) -> CacheFiles.deleteFiles(names) }
                        processResponse(datasJson)
                    }
                } catch (ex: Throwable) {
                    Logger2.logError(ex)
                }
            })
        } catch (e: Throwable) {
        }
    }

    /**
     * Callers upload only when this returns true. It is true in the foreground, when isCsdwib is
     * set, or when isCsdowib is set and the chosen flag is on. For example, in the background with
     * csdwib off, csdowib on and logging enabled, passing true returns true.
     */
    fun isUploadBlocked(uploadWhenOptOut: Boolean): Boolean {
        val isInForeground = SessionManager.isInForeground()
        val csdwib = ConfigManager.isCsdwib
        val csdowib = ConfigManager.isCsdowib
        val isLogEnabled = SessionManager.isLogEnabled()
        val isUploadEnabled = SessionManager.isUploadEnabled()
        val offlineRule = if (uploadWhenOptOut) isLogEnabled else isUploadEnabled
        return isInForeground || csdwib || (csdowib && offlineRule)
    }

    /**
     * Only a response with srfsp changes anything. The value is written under the config write
     * lock, so no read-lock holder runs at the same time. Invalid JSON leaves the config as it
     * was.
     */
    fun processResponse(jso: String) {
        try {
            val jsonObject = JSONObject(jso)
            if (!jsonObject.has("srfsp")) return
            val srfsp = jsonObject.optString("srfsp")
            val writeLock = ConfigManager.configLock.writeLock()
            writeLock.lock()
            try {
                ConfigManager.setSrfsp(srfsp)
            } finally {
                writeLock.unlock()
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * 将二维数组: 每个一维数组表明是同构的一组记录，组装为下次发送的数据
     * @return 类型与文件名列表，以及组装后的数据
     */
    fun buildPayload(record2List: List<List<Pair<String, TrackRecord>>>): Pair<List<Pair<String, List<String>>>, String> {
        // Non-log groups are collected in builderNotEmpty and log groups in builderEmpty.
        // builderEmpty is appended at the end, so logs always follow the other records.
        val typeToFilesList = mutableListOf<Pair<String, List<String>>>()
        val builderEmpty = StringBuffer()
        val builderNotEmpty = StringBuffer()
        record2List.forEach { record1 ->
            val (type, filenames, data) = combineRecords(record1)
            if (type.isNotEmpty() && filenames.isNotEmpty()) {
                typeToFilesList += type to filenames
                //日志记录放在其他记录之后
                if (type != LogRecord.TYPE) builderNotEmpty.append(data) else builderEmpty.append(data)
            }
        }
        // The stats record is not added to typeToFilesList, so no file is deleted for it. With no
        // log group it needs its own header; otherwise its body line goes under the existing log
        // header. For example, actions plus logs give the action lines, then the log header and
        // log lines, then the n-s line.
        Logger2.buildStatsRecord(typeToFilesList)?.run {
            //插入在log records之后的统计信息
            if (builderEmpty.isEmpty()) {
                builderEmpty.append(buildHeader())
                builderEmpty.append(buildBody())
            } else builderEmpty.append(buildBody())
        }
        builderNotEmpty.append(builderEmpty)
        return typeToFilesList to builderNotEmpty.toString()
    }

    /**
     * Works like uploadInBackground, but passes false to isUploadBlocked and takes the passAppExit
     * true path with isInBg as saveDirectly. On success it turns off upload rather than logging.
     */
    fun scheduleUpload(isInBg: Boolean) {
        val executorService = SessionManager.getIoExecutor()
        try {
            executorService.submit(Runnable {
                try {
                    Thread.currentThread().name = "irs_" + "network"
                    if (isUploadBlocked(false)) {
                        if (sendAndReport(isInBg)) {
                            if (isUploadAllowed()) SessionManager.disableUpload()
                        }
                    }
                } catch (ex: Throwable) {
                    Logger2.logError(ex)
                }
            })
        } catch (e: Throwable) { }
    }

    /**
     * This is true only in the background with csdwib off and csdowib on. So when isUploadBlocked
     * passed, it did so through its flag branch.
     */
    fun isUploadAllowed(): Boolean = !SessionManager.isInForeground() && !ConfigManager.isCsdwib && ConfigManager.isCsdowib

    fun resetState() {
        TrackerUtil.updateLciSession(true)
    }
}
