package com.cmcc.aoe.util;

import android.text.format.Time;

import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 处理关于输出log问题
 */
public final class Log {

	public static boolean isDebug = true;

	public static final boolean DBG = true;

	public static final boolean SDCARD_DBG = true;

	static ReentrantLock lock = new ReentrantLock();

	private static ExecutorService executor = Executors
			.newSingleThreadExecutor(new LogThreadFactory());

	static FileWriter writer = null;
	static Time time = new Time();

	private Log() {
	}

	private static String buildMessage(String tag, String msg) {
		return "[" + tag + "]:" + msg;
	}

	/**
	 * send a DEBUG log message
	 * 
	 * @param clz
	 *            Class
	 * @param msg
	 *            to explain the operation
	 */
	public static void d(String clz, String msg) {
		if (isDebug)
			android.util.Log.d("AOE", buildMessage(clz, msg));
	}

	/**
	 * send a DEBUG log message and log the exception.
	 * 
	 * @param clz
	 *            Class
	 * @param msg
	 *            to explain the operation
	 * @param tr
	 *            exception
	 */
	public static void d(String clz, String msg, Throwable tr) {
		if (isDebug)
			android.util.Log.d("AOE", buildMessage(clz, msg), tr);

	}

	/**
	 * send a INFO log message
	 * 
	 * @param clz
	 *            Class
	 * @param msg
	 *            to explain the operation
	 */
	public static void i(String clz, String msg) {
		if (isDebug)
			android.util.Log.i("AOE", buildMessage(clz, msg));
	}

	/**
	 * send a INFO log message and log the exception.
	 * 
	 * @param clz
	 *            Class
	 * @param msg
	 *            to explain the operation
	 * @param tr
	 *            exception
	 */
	public static void i(String clz, String msg, Throwable tr) {
		if (isDebug)
			android.util.Log.i("AOE", buildMessage(clz, msg), tr);
	}

	/**
	 * send a IMPORTANT log message
	 * 
	 * @param clz
	 *            Class
	 * @param msg
	 *            to explain the operation
	 */
	public static void showTestInfo(String clz, String msg) {
		if (isDebug)
			android.util.Log.d("AOE_TEST", buildMessage(clz, msg));
		enqueue("AOE", buildMessage(clz, msg), null);
	}

	/**
	 * send a WARN log message.
	 * 
	 * @param clz
	 *            Class
	 * @param msg
	 *            to explain the operation
	 */
	public static void w(String clz, String msg) {
		if (isDebug)
			android.util.Log.w("AOE", buildMessage(clz, msg));
	}

	/**
	 * send a WARN log message and log the exception.
	 * 
	 * @param clz
	 *            Class
	 * @param msg
	 *            to explain the operation
	 * @param tr
	 *            exception
	 */
	public static void w(String clz, String msg, Throwable tr) {
		if (isDebug)
			android.util.Log.w("AOE", buildMessage(clz, msg), tr);
	}

	/**
	 * send a ERROR log message.
	 * 
	 * @param clz
	 *            Class
	 * @param msg
	 *            to explain the operation
	 */
	public static void e(String clz, String msg) {
		if (isDebug)
			android.util.Log.e("AOE", buildMessage(clz, msg));
		enqueue("AOE", buildMessage(clz, msg), null);

	}

	/**
	 * send a ERROR log message and log the exception.
	 * 
	 * @param clz
	 *            Class
	 * @param msg
	 *            to explain the operation
	 * @param tr
	 *            exception
	 */
	public static void e(String clz, String msg, Throwable tr) {
		if (isDebug)
			android.util.Log.e("AOE", buildMessage(clz, msg), tr);
		enqueue("AOE_TEST", buildMessage(clz, msg), tr);
	}

	/**
	 * send a VERBOSE log message.
	 * 
	 * @param clz
	 *            Class
	 * @param msg
	 *            to explain the operation
	 */
	public static void v(String clz, String msg) {
		if (isDebug)
			android.util.Log.v("AOE", buildMessage(clz, msg));
		enqueue("AOE", buildMessage(clz, msg), null);
	}

	/**
	 * send a VERBOSE log message and log the exception.
	 * 
	 * @param clz
	 *            Class
	 * @param msg
	 *            to explain the operation
	 * @param tr
	 *            exception
	 */
	public static void v(String clz, String msg, Throwable tr) {
		if (isDebug)
			android.util.Log.v("AOE", buildMessage(clz, msg), tr);

		enqueue("AOE", buildMessage(clz, msg), tr);

	}

	@Override
	protected final void finalize() throws IOException {
		if (writer != null) {
			writer.close();
		}
	}

	private static void enqueue(final String clz, final String msg,
			final Throwable throwable) {
		if (executor != null && isDebug) {
			executor.submit(new LogTask(clz, msg, throwable));
		}
	}

}
