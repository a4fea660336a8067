package com.obletec.mgreadsdkbase.utils;

import android.util.Log;

import com.obletec.mgreadsdkbase.base.ApplicationUtil;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.Queue;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

/**
 * This class is equal to android.util.Log,it is added some features,such as
 * printing the log to local file.<br/>
 * Use it as you use android.util.Log,Also has the same method.<br/>
 *
 */

public class NLog {
	/**
	 * String LOG_FILE_NAME
	 */
	private static final String LOG_FILE_NAME = "obletec_Log.log";

	// Queue for writing log files
	private static Queue mQueue = DispatchUtil.createQueue("DispatchUtil_Queue_NLog", 1);

	public static void clearLogFile() {
		clearLogFile(LOG_FILE_NAME);
	}

	/**
	 * @param tag
	 *            The mark how your method is called.
	 * @param msg
	 *            Message
	 * @return
	 */
	public static int d(String tag, String msg) {
		// Each logging method stops here when debug is off: no logcat, no file, and the int
		// methods return 0.
		if (!ApplicationUtil.isDebug()) return 0;

		// A null tag or msg is dropped silently and returns 0.
		if (tag == null || msg == null) return 0;
		// This only queues the file append. It may finish after Log.d has already printed.
		writeToLog(tag, msg);
		return Log.d(tag, msg);
	}

	/**
	 * Print debug information
	 * 
	 * @param tag
	 * @param content
	 */
	public static void debug(String tag, String content) {
		if (!ApplicationUtil.isDebug()) return;

		Date d = new Date();
		// The timestamp is taken on the calling thread, so it shows call time rather than write
		// time. Lines end with CRLF here but with LF in writeToLog.
		final String message = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(d)
				+ " " + tag + ": " + content + "\r\n";

		// File I/O runs on mQueue, shared with writeToLog, not on the caller's thread.
		mQueue.async(new Runnable() {
			@Override
			public void run() {
				// Goes to debug.log in the "log" folder, separate from LOG_FILE_NAME.
				File file = AndroidFileUtil.getFile(ApplicationUtil.getApplication(), "log", "debug.log");
				if (!file.exists()) try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				BufferedWriter writer;
				try {
					// Opened in append mode per entry and closed after the write. IOException and
					// OutOfMemoryError are caught and printed so they do not escape the queued
					// task.
					writer = new BufferedWriter(new FileWriter(file, true), 512);
					try {
						writer.write(message);
					} finally {
						writer.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * @param tag
	 *            The mark how your method is called.
	 * @param msg
	 *            Message
	 * @return
	 */
	public static int e(String tag, String msg) {
		if (!ApplicationUtil.isDebug()) return 0;

		if (tag == null || msg == null) return 0;
		writeToLog(tag, msg);
		return Log.e(tag, msg);
	}

	/**
	 * @param tr
	 *            An exception to log
	 * @return
	 */
	public static String getStackTraceString(Throwable tr) {
		// Returns a single space, not an empty string, when debug is off.
		if (!ApplicationUtil.isDebug()) return " ";

		return Log.getStackTraceString(tr);
	}

	public static boolean getUI_DEBUG() {
		return ApplicationUtil.isDebug();
	}

	/**
	 * @param tag
	 *            The mark how your method is called.
	 * @param msg
	 *            Message
	 * @return
	 */
	public static int i(String tag, String msg) {
		if (!ApplicationUtil.isDebug()) return 0;

		if (tag == null || msg == null) return 0;
		writeToLog(tag, msg);
		return Log.i(tag, msg);
	}

	/**
	 * Checks to see whether or not a log for the specified tag is loggable.
	 * 
	 * @param tag
	 *            The mark how your method is called.
	 * @param level
	 *            The level to check for, e.g. DEBUG, INFO, WARN, etc.
	 * @return whether or not that output level is enabled
	 */
	public static boolean isLoggable(String tag, int level) {
		// Always false when debug is off, whatever Log itself would report.
		if (!ApplicationUtil.isDebug()) return false;

		return Log.isLoggable(tag, level);
	}

	/**
	 * @param tag
	 *            The mark how your method is called.
	 * @param msg
	 *            Message
	 * @return
	 */
	public static int v(String tag, String msg) {
		if (!ApplicationUtil.isDebug()) return 0;

		if (tag == null || msg == null) return 0;
		writeToLog(tag, msg);
		return Log.v(tag, msg);
	}

	/**
	 * @param tag
	 *            The mark how your method is called.
	 * @param msg
	 *            Message
	 * @return
	 */
	public static int w(String tag, String msg) {
		if (!ApplicationUtil.isDebug()) return 0;

		if (tag == null || msg == null) return 0;
		writeToLog(tag, msg);
		return Log.w(tag, msg);
	}

	/**
	 * Write the msg to the log file
	 * 
	 * @param msg
	 */
	public static void writeToLog(String TAG, String msg) {
		if (!ApplicationUtil.isDebug()) return;

		Date d = new Date();
		final String message = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(d)
				+ " " + TAG + ": " + msg + "\n";

		mQueue.async(new Runnable() {
			@Override
			public void run() {
				// Same append routine as debug(), but the target is LOG_FILE_NAME.
				File file = AndroidFileUtil.getFile(ApplicationUtil.getApplication(), "log", LOG_FILE_NAME);
				if (!file.exists()) try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				BufferedWriter writer;
				try {
					writer = new BufferedWriter(new FileWriter(file, true), 512);
					try {
						writer.write(message);
					} finally {
						writer.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Deletes obletec_Log.log on the calling thread, not on mQueue. Appends already queued can
	 * therefore recreate the file afterwards. The delete result is ignored.
	 */
	public static void clearLogFile(String filename) {
		final File file = AndroidFileUtil.getFile(ApplicationUtil.getApplication(), "log", LOG_FILE_NAME);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * @param tag
	 *            The mark how your method is called.
	 * @param msg
	 *            Message
	 * @param tr
	 *            Exception
	 * @return
	 */
	public static int d(String tag, String msg, Throwable tr) {
		if (!ApplicationUtil.isDebug()) return 0;

		if (tag == null || msg == null) return 0;
		// tr is dereferenced here, so it must be non-null. Only its message reaches the file; the
		// stack trace goes to logcat alone.
		writeToLog(tag, msg + " " + tr.getMessage());
		return Log.d(tag, msg, tr);
	}

	/**
	 * @param tag
	 *            The mark how your method is called.
	 * @param msg
	 *            Message
	 * @param tr
	 *            Exception
	 * @return
	 */
	public static int e(String tag, String msg, Throwable tr) {
		if (!ApplicationUtil.isDebug()) return 0;

		if (tag == null || msg == null) return 0;
		writeToLog(tag, msg + " " + tr.getMessage());
		return Log.e(tag, msg, tr);
	}

	/**
	 * @param tag
	 *            The mark how your method is called.
	 * @param msg
	 *            Message
	 * @param tr
	 *            Exception
	 * @return
	 */
	public static int i(String tag, String msg, Throwable tr) {
		if (!ApplicationUtil.isDebug()) return 0;

		if (tag == null || msg == null) return 0;
		writeToLog(tag, msg + " " + tr.getMessage());
		return Log.i(tag, msg, tr);
	}

	/**
	 * @param tag
	 *            The mark how your method is called.
	 * @param msg
	 *            Message
	 * @param tr
	 *            Exception
	 * @return
	 */
	public static int v(String tag, String msg, Throwable tr) {
		if (!ApplicationUtil.isDebug()) return 0;

		if (tag == null || msg == null) return 0;
		writeToLog(tag, msg + " " + tr.getMessage());
		return Log.v(tag, msg, tr);
	}

	/**
	 * @param tag
	 *            The mark how your method is called.
	 * @param msg
	 *            Message
	 * @param tr
	 *            Exception
	 * @return
	 */
	public static int w(String tag, String msg, Throwable tr) {
		if (!ApplicationUtil.isDebug()) return 0;

		if (tag == null || msg == null) return 0;
		writeToLog(tag, msg + " " + tr.getMessage());
		return Log.w(tag, msg, tr);
	}

	/**
	 * @param tag
	 *            The mark how your method is called.
	 * @param tr
	 *            Exception
	 * @return
	 */
	public static int w(String tag, Throwable tr) {
		if (!ApplicationUtil.isDebug()) return 0;

		// Unlike the msg overloads, tag is not null-checked here, and only tr's message is written
		// to the file.
		writeToLog(tag, tr.getMessage());
		return Log.w(tag, tr);

	}

}
