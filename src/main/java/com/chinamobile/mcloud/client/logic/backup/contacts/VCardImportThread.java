/*
 * Imports one vCard file from a content Uri by handing it to VCardService on a background thread.
 * run() builds the service connection, result listener and wake lock in init(), then starts and
 * binds the service. Once the binding connects, doImport copies the source into a private
 * temporary file, parses it once to count entries and estimate type and charset, and submits an
 * ImportRequest together with the listener. The service's callbacks update successCount and
 * forward progress and results to the caller's VCardExImport.Listener. unbind() ends the binding
 * and clears mProcessOngoing.
 */
package com.chinamobile.mcloud.client.logic.backup.contacts;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.chinamobile.icloud.im.vcard.VCardEntry;
import com.chinamobile.icloud.im.vcard.VCardEntryCounter;
import com.chinamobile.icloud.im.vcard.VCardParser;
import com.chinamobile.icloud.im.vcard.VCardParser_V21;
import com.chinamobile.icloud.im.vcard.VCardParser_V30;
import com.chinamobile.icloud.im.vcard.VCardSourceDetector;
import com.chinamobile.icloud.im.vcard.exception.VCardException;
import com.chinamobile.icloud.im.vcard.exception.VCardNestedException;
import com.chinamobile.icloud.im.vcard.exception.VCardVersionException;
import com.chinamobile.icloud.im.vcard.impl.CancelRequest;
import com.chinamobile.icloud.im.vcard.impl.ExportRequest;
import com.chinamobile.icloud.im.vcard.impl.ImportRequest;
import com.chinamobile.icloud.im.vcard.impl.VCardImportExportListener;
import com.chinamobile.icloud.im.vcard.impl.VCardService;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;

public class VCardImportThread extends Thread {

	protected static final String TAG = "VCardImportThread";

	/**
	 * Version codes stored in the ImportRequest; parsing always tries VCARD_VERSION_V21 first and
	 * moves to VCARD_VERSION_V30 only after a version mismatch.
	 */
	static final int VCARD_VERSION_V21 = 1;
	static final int VCARD_VERSION_V30 = 2;

	// For getting file name(s) from a Uri with OpenableColumns.DISPLAY_NAME.
	private static final String[] DISPLAY_NAME_PROJECTION = new String[] { OpenableColumns.DISPLAY_NAME };

	private Context mContext;
	private ServiceConnection conn;
	private VCardService mService;
	private VCardImportExportListener listener;
	/**
	 * Caller's listener; each onResult call passes the current successCount, which stays 0 until
	 * the service reports progress.
	 */
	private VCardExImport.Listener uListener;
	private Uri[] mSourceUris;

	/**
	 * Holds whichever parser constructImportRequest created last, so after a retry it is the v3.0
	 * parser.
	 */
	private VCardParser mVCardParser;
	/**
	 * Written only by onImportProgress, so it holds the service's latest "succeeded" figure.
	 */
	private int successCount;
	private PowerManager.WakeLock mWakeLock;
	/**
	 * Volatile because unbind() sets it and the disconnect callback reads it; while true, losing
	 * the service is reported as a failed import.
	 */
	private volatile boolean mProcessOngoing = true;

	/**
	 * Wraps the single Uri in an array so doImport can loop over sources; run() reports failure if
	 * that array is null or empty.
	 */
	public VCardImportThread(Context context, Uri path, VCardExImport.Listener l) {
		mContext = context;
		mSourceUris = new Uri[] { path };
		uListener = l;
	}

	// 开启服务
	private void bindAndStart() {
		Intent intent = new Intent(mContext, VCardService.class);

		// A null ComponentName means the service could not be started; failure is reported, but
		// the method does not return, so binding is still attempted.
		if (mContext.startService(intent) == null) {
			LogUtil.e(TAG, "Failed to start vCard service");
			if (uListener != null)
				uListener.onResult(false, successCount);
		}

		// The binding uses the application context, and unbind() releases it through that same
		// context.
		if (!mContext.getApplicationContext().bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
			LogUtil.e(TAG, "Failed to connect to vCard service.");
			if (uListener != null)
				uListener.onResult(false, successCount);
		}
	}

	/**
	 * Parses the source once only to gather metadata; the actual import is left to the service.
	 * Example: for a v3.0 file, the V21 pass throws VCardVersionException, vcardVersion becomes 2,
	 * the loop continues, the V30 pass succeeds and breaks, and the request carries version 2 plus
	 * the counter's entry count.
	 */
	private ImportRequest constructImportRequest(
			final byte[] data, final Uri uri, final String displayName) throws IOException, VCardException {
		ContentResolver resolver = mContext.getContentResolver();
		VCardEntryCounter counter = null;
		VCardSourceDetector detector = null;
		int vcardVersion = VCARD_VERSION_V21;
		// Parse with v2.1 first and retry with v3.0 on a version mismatch
		for (int i = 0; i < 2; i++) {
			InputStream is = null;
			try {
				// A fresh stream is opened on every pass because the previous pass has consumed
				// and closed the stream. doImport always passes null data, so the Uri path is
				// used.
				if (data != null) {
					is = new ByteArrayInputStream(data);
				} else {
					is = resolver.openInputStream(uri);
				}
				if (vcardVersion == VCARD_VERSION_V21)
					mVCardParser = new VCardParser_V21();
				else {
					mVCardParser = new VCardParser_V30();
				}

				counter = new VCardEntryCounter();
				detector = new VCardSourceDetector();
				mVCardParser.addInterpreter(counter);
				mVCardParser.addInterpreter(detector);
				// Both interpreters receive the same parse events: the counter tallies entries and
				// the detector estimates type and charset.
				mVCardParser.parse(is);
			} catch (VCardVersionException e1) {
				// Only the first mismatch triggers a retry; a mismatch while already on v3.0 falls
				// through to the failure report and the loop then ends.
				if (vcardVersion == VCARD_VERSION_V21) {
					vcardVersion = VCARD_VERSION_V30;
					continue;
				}
				if (uListener != null)
					uListener.onResult(false, successCount);
			} catch (VCardNestedException e) {
				LogUtil.w(TAG, "Nested Exception is found (it may be false-positive).");
				// A nested-card error is only logged, and the request is still built, labelled
				// v2.1, from whatever the interpreters collected.
				vcardVersion = VCARD_VERSION_V21;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
			// Reached after a successful parse or any handled exception, so at most two passes
			// ever run.
			break;
		}

		// Other exceptions propagate out of the loop, so this point is reached only after a parse
		// attempt has ended normally or with one of the two handled exceptions.
		final int estimatedVCardType = detector.getEstimatedType();
		final String estimatedCharset = detector.getEstimatedCharset();
		int nEntry = counter.getCount();

		return new ImportRequest(null, data, uri, displayName, estimatedVCardType, estimatedCharset,
				vcardVersion, nEntry);
	}

	// 读取文件并写入到应用本地存储
	private Uri copyTo(Uri sourceUri, String fileName) throws IOException {
		// Streams the source into a MODE_PRIVATE app file, overwriting any existing content, and
		// returns a file Uri for it so the file can be reopened later through the ContentResolver.
		LogUtil.i(TAG, String.format("Copy a Uri to app local storage (%s -> %s)", sourceUri, fileName));
		ContentResolver resolver = mContext.getContentResolver();
		ReadableByteChannel inputChannel = null;
		WritableByteChannel outputChannel = null;

		try {
			inputChannel = Channels.newChannel(resolver.openInputStream(sourceUri));

			final Uri localDataUri = Uri.parse(mContext.getFileStreamPath(fileName).toURI().toString());
			final FileOutputStream fileOutputStream = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
			outputChannel = fileOutputStream.getChannel();
			// The buffer moves up to 8192 bytes per read.
			ByteBuffer buffer = ByteBuffer.allocateDirect(8192);
			// Copy data
			while (inputChannel.read(buffer) != -1) {
				// flip readies the buffer for writing, and compact keeps any bytes the write did
				// not take so the next read appends after them.
				buffer.flip();
				outputChannel.write(buffer);
				buffer.compact();
			}
			// After end of stream, bytes left by partial writes are drained until the buffer is
			// empty.
			buffer.flip();
			while (buffer.hasRemaining()) {
				outputChannel.write(buffer);
			}
			return localDataUri;
		} finally {
			if (inputChannel != null) {
				try {
					inputChannel.close();
				} catch (IOException e) {
					LogUtil.w(TAG, "Failed to close inputChannel.");
				}
			}

			if (outputChannel != null) {
				try {
					outputChannel.close();
				} catch (IOException e) {
					LogUtil.w(TAG, "Failed to close outputChannel");
				}
			}
		}
	}

	/**
	 * Runs from onServiceConnected, so mService is already set when the request is handed over.
	 */
	private void doImport() {
		// Held for caching and parsing; the outer finally releases it on every exit path,
		// including the early returns.
		mWakeLock.acquire();
		final ArrayList<ImportRequest> requests = new ArrayList<ImportRequest>();
		final ContentResolver resolver = mContext.getContentResolver();
		int index = 0;
		try {
			for (final Uri sourceUri : mSourceUris) {
				String filename;
				// Find a cache file name that is not in use yet
				while (true) {
					// Probes import_tmp_0.vcf, import_tmp_1.vcf and so on, taking the first name
					// with no existing file; index is not reset between sources.
					filename = "import_tmp_" + index + ".vcf";

					if (mContext.getFileStreamPath(filename).exists()) {
						if (index == Integer.MAX_VALUE) {
							if (uListener != null)
								uListener.onResult(false, successCount);
						}
						index++;
					} else {
						break;
					}
				}

				final Uri localDataUri = copyTo(sourceUri, filename);
				if (localDataUri == null) {
					LogUtil.w(TAG, "destUri is null");
					break;
				}

				String displayName = null;
				Cursor cursor = null;
				try {
					// Reads DISPLAY_NAME from the first row only; extra rows are logged and
					// ignored.
					cursor = resolver.query(sourceUri, DISPLAY_NAME_PROJECTION, null, null, null);
					if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
						if (cursor.getCount() > 1) {
							LogUtil.w(TAG, "Unexpected multiple rows: " + cursor.getCount());
						}
						int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
						if (columnIndex >= 0) {
							displayName = cursor.getString(columnIndex);
						}
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				// Falls back to the Uri's last path segment when the provider gives no usable
				// name.
				if (TextUtils.isEmpty(displayName)) {
					displayName = sourceUri.getLastPathSegment();
				}
				try {
					final ImportRequest request = constructImportRequest(null, localDataUri, displayName);
					requests.add(request);
				} catch (VCardException e) {
					LogUtil.e(TAG, "Maybe the file is in wrong format", e);
					// A parse or IO failure abandons the whole batch; the finally block still
					// releases the wake lock and unbinds.
					return;
				} catch (IOException e) {
					LogUtil.e(TAG, "Unexpected IOException", e);
					return;
				}
			}
			// With no requests, the result is reported as success with the current count.
			if (requests.isEmpty()) {
				LogUtil.w(TAG, "Empty import requests. Ignore it.");
				if (uListener != null)
					uListener.onResult(true, successCount);
				return;
			}
			try {
				// Exceptions from the service are printed and not reported to uListener.
				mService.handleImportRequest(requests, listener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (OutOfMemoryError e) {
			LogUtil.e(TAG, "OutOfMemoryError occured during caching vCard");
			// A gc is requested before failure is reported, since the error may have come from
			// copying or parsing a large file.
			System.gc();
			if (uListener != null)
				uListener.onResult(false, successCount);
			return;
		} catch (IOException e) {
			e.printStackTrace();
			if (uListener != null)
				uListener.onResult(false, successCount);
			return;
		} finally {

			LogUtil.i(TAG, "Finished caching vCard.");
			// This runs right after the requests are handed over, so unbind() has already cleared
			// mProcessOngoing by the time the import runs in the service.
			mWakeLock.release();

			unbind();
		}
	}

	private void init() {
		conn = new ServiceConnection() {
			public void onServiceConnected(ComponentName componentName,
					IBinder binder) {
				// The binder is assumed to be VCardService.MyBinder; the import begins as soon as
				// the connection is made.
				mService = ((VCardService.MyBinder) binder).getService();
				doImport();
			}

			public void onServiceDisconnected(ComponentName componentName) {
				mService = null;
				// 如果在操作过程中服务销毁，回调提示导入失败
				if (mProcessOngoing) {
					LogUtil.e(TAG, "Disconnected from service during the process ongoing.");
					if (uListener != null)
						uListener.onResult(false, successCount);
				}
			}
		};
		listener = new VCardImportExportListener() {
			public void onCancelRequest(CancelRequest cancelRequest, int value) {

			}

			public void onComplete() {
				// Completion releases the binding; unbind() does nothing if doImport's finally
				// already ran.
				unbind();
			}

			@Override
			public void onExportFailed(ExportRequest exportRequest) {
			}

			@Override
			public void onExportProcessed(ExportRequest exportRequest, int value) {
			}

			@Override
			public void onExportProgress(ExportRequest exportRequest, int first,
					int second) {
			}

			public void onImportCanceled(ImportRequest importRequest, int value) {
				LogUtil.i(TAG, " onImportCanceled paramInt:" + value);
			}

			@Override
			public void onImportFailed(ImportRequest importRequest) {
				// Failure is reported with the count from the last progress callback.
				if (uListener != null)
					uListener.onResult(false, successCount);
				LogUtil.e(TAG, " onImportFailed ");
			}

			public void onImportFinished(ImportRequest importRequest, int value,
					Uri uri) {
				// Success is reported with successCount, not with the callback's own value.
				if (uListener != null)
					uListener.onResult(true, successCount);
				LogUtil.i(TAG, " onImportFinished paramInt:" + value);
			}

			public void onImportParsed(ImportRequest importRequest, int first,
					VCardEntry entry, int second, int third) {
				LogUtil.i(TAG, " onImportParsed paramInt1:" + first + " paramInt2:" + second
						+ " paramInt3:" + third);
			}

			public void onImportProcessed(ImportRequest importRequest, int first,
					int second) {
				LogUtil.i(TAG, " onImportProcessed paramInt1:" + first + " paramInt2:"
						+ second);
			}

			public void onImportProgress(ImportRequest importRequest, int first,
					int second, int succeeded) {
				// Stores the succeeded count for later onResult calls and forwards the second
				// argument with it as progress.
				successCount = succeeded;
				LogUtil.i(TAG, " onImportProgress paramInt1:" + first + " paramInt2:" + second
						+ " paramInt3:" + succeeded);
				if (uListener != null)
					uListener.onProgress(second, succeeded);
			}
		};

		final PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		// A dim-screen lock; ON_AFTER_RELEASE makes the screen stay on a little longer after
		// release.
		mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
				TAG);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		// Releases the wake lock at collection time if it is still held.
		if (mWakeLock != null && mWakeLock.isHeld()) {
			LogUtil.d(TAG, "WakeLock is being held.");
			mWakeLock.release();
		}
	}

	@Override
	public void run() {
		// An empty source array is reported as failure before any service work begins.
		if (mSourceUris == null || mSourceUris.length == 0) {
			if (uListener != null)
				uListener.onResult(false, successCount);
			return;
		}
		init();
		bindAndStart();
	}

	public void setListener(VCardExImport.Listener l) {
		// Callbacks read uListener each time they run, so a listener set here receives every later
		// report.
		this.uListener = l;
	}

	public synchronized void unbind() {
		// Synchronized and guarded by mService so that repeat calls from doImport and onComplete
		// unbind only once; a later disconnect then reports no failure.
		if (mService != null) {
			mProcessOngoing = false;
			mService = null;
			mContext.getApplicationContext().unbindService(conn);
		}
	}
}
