/*
 * Chooses between storing a report record and asking for the stored logs to be sent. appendReport
 * adds the record to the app's log file through LogFileUtil and returns 2 once the size estimate
 * passes 2048 bytes or any step throws; joinFields builds the record text.
 */
package com.cmcc.aoe.business;

public final class ReportDataUtil {
    /**
     * 
     * @param appId appId 
     * @param token token
     * @param formatData formatData
     * @return 0 when the data was stored, 2 when the logs should be reported
     */
    public static int appendReport(String appId, String token, String formatData) {
        int ret = 0;// 0 do nothing,2 report
        try {
            boolean isExist = LogFileUtil
                .fileExists(LogFileUtil.LOG_INDEX_PATH);
            if (!isExist) {
                LogFileUtil.createIndexFile();
            }
            // Sizes come from the files listed in the index, so an app file that is not yet
            // indexed counts as 0.
            long totalLength = LogFileUtil.getTotalLogSize();
            long indexLength = totalLength;
            String dataLine = appId + "," + token + "," + formatData;
            String newAppLine = "," + formatData;
            String logPath = LogFileUtil.getLogPath(appId);
            boolean appIsExist = LogFileUtil.fileExists(logPath);
            if (appIsExist) {
                // The estimate adds the full "appId,token,data" length even though appendLog
                // writes only ",data". With 2000 bytes stored and a 60-byte line the total is
                // 2060, which is over 2048, so the record is appended and 2 is returned.
                totalLength += dataLine.getBytes().length;
                if (totalLength > (2 * 1024)) {
                    LogFileUtil.appendLog(appId, token, formatData);
                    ret = 2;
                } else {
                    LogFileUtil.appendLog(appId, token, formatData);
                    ret = 0;
                }
            } else {
                LogFileUtil.createFileIfAbsent(logPath);
                // For a new app only ",data" is added to the estimate, although saveLog writes the
                // full line.
                indexLength += newAppLine.getBytes().length;
                if (indexLength > (2 * 1024)) {
                    LogFileUtil.saveLog(appId, token, formatData);
                    ret = 2;
                } else {
                    LogFileUtil.saveLog(appId, token, formatData);
                    ret = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including an invalid appId from getLogPath, asks for the logs to be
            // sent.
            ret = 2;
        }
        return ret;
    }
    /**
     * Puts "|" only between fields: ("a", "b", "c") gives "a|b|c", one field gives it unchanged
     * and no fields give "".
     */
    public static String joinFields(String... reportData) {
        String ret = "";
        int i = 0;
        for (String field : reportData) {
            ret += field;
            i++;
            if (i < reportData.length) {
                ret += "|";
            }
        }
        return ret;
    }
}
