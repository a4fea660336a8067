/*
 * Keeps business-report logs as one hidden file per app in an .AOE folder on external storage,
 * with an index file that lists those file paths, one per line. saveLog creates or overwrites an
 * app's file as "appId,token,data" and adds its path to the index; appendLog only appends ",data"
 * and does not touch the index. Size checks add up the lengths of the indexed files, getLogContent
 * joins the first line of each indexed file into the text to send, and clearLogs deletes every
 * indexed file and then the index. Each call opens and closes its own files, and no method here
 * holds a lock.
 */
package com.cmcc.aoe.business;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class LogFileUtil {
    /**
     * The index sits in the same .AOE folder that createFileIfAbsent creates.
     */
    public static final String LOG_INDEX_PATH = Environment
        .getExternalStorageDirectory() + "/.AOE/.report_log_index.txt";
    public static boolean createIndexFile() {
        return createFileIfAbsent(LOG_INDEX_PATH);
    }
    /**
     * Counts only files listed in the index, and a listed file that is missing adds 0. When there
     * is no index the result is 0.
     */
    public static long getTotalLogSize() {
        long sum = 0;
        ArrayList<String> arrayList = readIndex();
        if (arrayList != null) {
            for (String logPath : arrayList) {
                Log.v("LogFileUtil", logPath);
                File logFile = new File(logPath);
                sum += logFile.length();
            }
        }
        return sum;
    }
    public static boolean fileExists(String filePath) {
        boolean ret = false;
        File file = new File(filePath);
        if (file.exists()) {
            ret = true;
        }
        return ret;
    }
    /**
     * Replaces the whole index with data, so callers must pass the complete list of paths.
     */
    private static boolean writeIndex(String data) {
        File indexFile = new File(LOG_INDEX_PATH);
        FileWriter fw = null;
        try {
            fw = new FileWriter(indexFile);
            fw.write(data);
            fw.flush();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(fw);
        }
        return true;
    }
    /**
     * Deletes the log files before the index, because their paths are known only from the index.
     */
    public static void clearLogs() {
        ArrayList<String> arrayList = readIndex();
        if (arrayList != null) {
            for (String logPath : arrayList) {
                File logFile = new File(logPath);
                logFile.delete();
            }
        }
        File indexFile = new File(LOG_INDEX_PATH);
        indexFile.delete();
    }
    /**
     * With two indexed files whose first lines are A and B, the result is "A\nB,": a newline goes
     * between entries and a comma after the last one.
     */
    public static String getLogContent() {
        String content = "";
        ArrayList<String> logList = readIndex();
        if (logList != null && logList.size() > 0) {
            for (int i = 0; i < logList.size(); i++) {
                content += readFirstLine(logList.get(i));
                if (i == logList.size() - 1) {
                    content += ",";
                } else {
                    content += "\n";
                }
            }
        }
        return content;

    }
    /**
     * Returns null when the index is not a regular file or cannot be read, and an empty list when
     * it exists but is empty.
     */
    private static ArrayList<String> readIndex() {
        ArrayList<String> ret = null;
        FileInputStream inputStream = null;
        try {
            File indexFile = new File(LOG_INDEX_PATH);
            if (!indexFile.isFile()) {
                return null;
            }
            inputStream = new FileInputStream(LOG_INDEX_PATH);
            InputStreamReader indexReader = new InputStreamReader(inputStream);
            BufferedReader indexBuffReader = new BufferedReader(indexReader);
            ret = new ArrayList<String>();
            String itemLog = null;
            try {
                while ((itemLog = indexBuffReader.readLine()) != null) {
                    ret.add(itemLog);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(inputStream);
        }
        return ret;
    }
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Only the last folder level is created with mkdir. The result is true when the file already
     * exists or was just created, and false only when creation throws.
     */
    public static boolean createFileIfAbsent(String filePath) {
        File file = new File(Environment.getExternalStorageDirectory() + "/.AOE");
        if (!file.exists()) {
            file.mkdir();
        }
        File aoeFile = new File(filePath);
        if (!aoeFile.exists()) {
            try {
                aoeFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
    /**
     * The 2048-byte limit is half the 4096 bytes at which clearIfOverLimit deletes everything.
     */
    public static boolean isOverLimit() {
        if (getTotalLogSize() >= (2 * 1024)) {
            return true;
        }
        return false;
    }
    /**
     * Null arguments become empty strings, so a null token still writes "appId,,data".
     */
    public static boolean saveLog(String appId, String token, String formatData) {
        boolean ret = false;
        String dataToken = "";
        String dataAppId = "";
        String dataFormatData = "";
        if (formatData != null) {
            dataFormatData = formatData;
        }
        if (appId != null) {
            dataAppId = appId;
        }
        if (token != null) {
            dataToken = token;
        }
        String logPath = getLogPath(dataAppId);
        if (!fileExists(LOG_INDEX_PATH)) {
            createFileIfAbsent(LOG_INDEX_PATH);
        }
        List<String> logIndexList = readIndex();
        // When the index cannot be read, the index stays as it is but the log file below is still
        // written.
        if (logIndexList != null) {
            if (!logIndexList.contains(logPath)) {
                logIndexList.add(logPath);
            }
            String indexContent = "";
            for (String logPathItem : logIndexList) {
                indexContent += logPathItem;
                indexContent += "\n";
            }
            writeIndex(indexContent);
        }
        FileWriter fileWriter = null;
        try {
            // Opened without append, so any earlier content of this app's file is replaced.
            fileWriter = new FileWriter(logPath);
            fileWriter.write(dataAppId);
            fileWriter.write(",");
            fileWriter.write(dataToken);
            fileWriter.write(",");
            fileWriter.write(dataFormatData);
            fileWriter.flush();
            fileWriter.close();
            ret = true;
        } catch (IOException e) {
            e.printStackTrace();
            ret = false;
        } finally {
            closeQuietly(fileWriter);
        }
        return ret;
    }
    public static boolean clearIfOverLimit() {
        if (getTotalLogSize() >= (4 * 1024)) {
            clearLogs();
            return true;
        }
        return false;
    }
    /**
     * Returns "" when the file cannot be opened; otherwise it returns what readLine gives, which
     * is null for an empty file.
     */
    private static String readFirstLine(String logPath) {
        String ret = "";
        BufferedReader br = null;
        FileInputStream in;
        try {
            in = new FileInputStream(logPath);
            InputStreamReader isr = new InputStreamReader(in);
            br = new BufferedReader(isr);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return ret;
        }
        try {
            ret = br.readLine();
        } catch (IOException e) {
            e.printStackTrace();
            return ret;
        } finally {
            closeQuietly(br);
        }
        return ret;
    }
    /**
     * Writes ",formatData" at the end of the file without a newline, so all records of one app
     * stay on the single first line that readFirstLine returns.
     */
    public static boolean appendLog(String appId, String token,
            String formatData) {
        boolean ret = false;
        Log.v("LogFileUtil", appId + "|" + token + "|" + formatData);
        String logPath = getLogPath(appId);
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(logPath, true);
            fileWriter.write(",");
            fileWriter.write(formatData);
            fileWriter.flush();
            fileWriter.close();
            ret = true;
        } catch (IOException e) {
            e.printStackTrace();
            ret = false;
        } finally {
            closeQuietly(fileWriter);
        }
        return ret;
    }
    /**
     * For appId 12345 the path is <external storage>/.AOE/.12345.log. A null appId gives
     * .null.log, and an appId holding a slash, the platform separator or a NUL character throws
     * before any path is built.
     */
    public static String getLogPath(String appId) {
        if (appId != null && (appId.indexOf('/') >= 0
                || appId.indexOf(File.separatorChar) >= 0
                || appId.indexOf('\0') >= 0)) {
            throw new IllegalArgumentException("Invalid appId: " + appId);
        }
        StringBuilder logPath = new StringBuilder();
        logPath.append(Environment.getExternalStorageDirectory());
        logPath.append("/.AOE/");
        logPath.append(".");
        logPath.append(appId);
        logPath.append(".log");
        return logPath.toString();
    }
}
