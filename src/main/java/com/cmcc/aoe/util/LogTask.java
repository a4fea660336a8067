/*
 * Writes one queued log line to a dated file under external storage, run on the single log thread
 * that Log submits tasks to. Each run holds Log.lock, opens Log.writer in append mode, writes and
 * flushes one line, and then always closes the writer and sets it to null, so the next task opens
 * the file again.
 */
package com.cmcc.aoe.util;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Date;

final class LogTask implements Runnable {

	final String tag;
	final String message;
	final Throwable throwable;

	LogTask(String tag, String message, Throwable th) {
		this.tag = tag;
		this.message = message;
		this.throwable = th;
	}

	@Override
	public final void run() {
		Log.lock.lock();
		try {
			String date = AoeUtil.formatDate(new Date(),"yyyyMMdd");
			if (Log.writer == null) {
				String state = Environment.getExternalStorageState();
				// Storage counts as usable unless it is removed, unmountable, unmounted or mounted
				// read-only.
				boolean externalMemoryAvailable = !state
						.equals(Environment.MEDIA_REMOVED)
						&& !state.equals(Environment.MEDIA_UNMOUNTABLE) && !state.equals(Environment.MEDIA_UNMOUNTED) && !state.equals(Environment.MEDIA_MOUNTED_READ_ONLY) ? true
						: false;
				File scDir = null;
				if (externalMemoryAvailable) {

					scDir = Environment.getExternalStorageDirectory();
				}
				if (scDir != null) {
					File logDir = new File(scDir, "/.AOE");
					if (!logDir.exists()) {
						logDir.mkdirs();
					}
					File logFile = new File(logDir, "AOELog." + date + ".txt");
					if (!logFile.exists()) {

						// keep only the newest log files
						File[] logs = logDir.listFiles();
						// Only when a new day's file is about to be created: with 10 entries the
						// directory is sorted by path and the first 3 are deleted if their names
						// start with AOELog; yyyyMMdd names make that order chronological.
						if (logs != null && logs.length > 7) {
							Arrays.sort(logs);

							for (int i = 0; i < logs.length - 7; ++i) {
								File log = logs[i];
								if (log.getName().startsWith("AOELog")) {
									log.delete();
								}
							}
						}

						android.util.Log.d("AOE", "create file");
						logFile.createNewFile();
					}
					Log.writer = new FileWriter(logFile, true);
				}
			}
			if (Log.writer != null) {
				Log.time.setToNow();
				// Each line is a local timestamp, the bracketed tag and the message; the throwable
				// is not written.
				Log.writer.write(Log.time.format("%Y-%m-%d %H:%M:%S") + " ["
						+ tag + "]" + message + "\n");
				Log.writer.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (Log.writer != null) {
					Log.writer.close();
				}
			} catch (Exception e1) {
			}
			Log.writer = null;
		} finally {
			// Runs after both success and failure, so no writer stays open between tasks.
			try {
				if (Log.writer != null) {
					Log.writer.close();
				}
			} catch (Exception e1) {
			}
			Log.writer = null;

			Log.lock.unlock();
		}
	}

}
