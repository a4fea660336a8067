/*
 * An IntentService that drives the SyncJob singleton. A start intent with STOP_SYNC stops the job,
 * and any other intent submits it to a static single-thread executor, but only if the previous run
 * is complete. Bound clients reach the same operations through a Binder. They also register and
 * remove SyncStatusHandlers through it, which casts the job to SyncJob.
 */
package cn.evledex.calendar.sync;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import cn.evledex.library.util.EvtLog;
import cn.evledex.library.util.StringUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SyncService extends IntentService {
	static final String TAG = "SyncService";
	public static final String SYNC_ACTION = "sync_action";
	public static final int STOP_SYNC = 1;

	private ServiceRequestHandler serviceRequest = new ServiceRequestHandler();

	private static final int CORE_POOL_SIZE = 1;
	private static final int MAXIMUM_POOL_SIZE = 1;
	private static final long SIZE_KB = 1024;

	/**
	 * Capacity 1 with one worker thread allows one running job and one waiting;
	 * ThreadPoolExecutor's default policy rejects any further submit with
	 * RejectedExecutionException.
	 */
	private static final BlockingQueue<Runnable> sWorkQueue = new LinkedBlockingQueue<Runnable>(
			MAXIMUM_POOL_SIZE);

	/**
	 * Names threads with a rising counter, requests a 128 KB stack and runs them one step below
	 * normal priority.
	 */
	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {

			Thread t = new Thread(null, r, "SyncService AsyncTask #"
					+ mCount.getAndIncrement(), 128 * SIZE_KB);
			t.setPriority(Thread.NORM_PRIORITY - 1);
			return t;
		}
	};

	/**
	 * Static, so the executor and its thread outlive each service instance that IntentService
	 * creates and destroys.
	 */
	private static final ThreadPoolExecutor mExeServ = new ThreadPoolExecutor(
			CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 0, TimeUnit.SECONDS,
			sWorkQueue, sThreadFactory);
	private Context mContext;
	private IServiceJob mServiceJob;

	public SyncService() {
		super("SyncService");
	}

	/**
	 * Marks the job incomplete before submitting, so a second call before the job finishes logs
	 * "running" and returns false. The return value tells whether a run was submitted.
	 */
	private boolean executeJob() {
		if (!mServiceJob.isRunning())
			mServiceJob.startJob();
		if (this.mServiceJob.isComplete()) {
			this.mServiceJob.setComplete(false);
			mExeServ.submit(mServiceJob);
			Log.v(TAG, "submit service job.");
			return true;
		} else {
			Log.v(TAG, "executeJob is running!");
			return false;
		}
	}

	private void stopSync() {
		Log.v(TAG, "stop syncJob.");
		mServiceJob.stopJob();
	}

	public IBinder onBind(Intent intent) {
		return serviceRequest;
	}

	public void onCreate() {
		EvtLog.v(TAG, "onCreate");
		super.onCreate();
		this.mContext = getApplicationContext();
		this.mServiceJob = SyncJob.getInstance(mContext);
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * An intent without the extra maps to action 0 and runs executeJob; the restart intent from
	 * SyncJob.run carries no extra, so it lands here.
	 */
	protected void onHandleIntent(Intent intent) {
		int action = 0;
		if (intent.hasExtra(SYNC_ACTION)) {
			action = intent.getIntExtra(SYNC_ACTION, 0);
		}
		EvtLog.v(TAG, StringUtil.format("onHandleIntent %d", action));
		switch (action) {
		case STOP_SYNC:
			stopSync();
			break;
		default:
			executeJob();
			break;
		}
	}

	/**
	 * Binder calls reach the job directly rather than through the IntentService intent queue.
	 */
	private class ServiceRequestHandler extends Binder implements
			ServiceRequest {

		@Override
		public void addSyncStatusHandler(SyncStatusHandler handler, String key) {
			((SyncJob)mServiceJob).addSyncStatusHandler(handler, key);
		}

		@Override
		public void removeSyncStatusHandler(String key) {
			((SyncJob)mServiceJob).removeSyncStatusHandler(key);
		}

		@Override
		public void stopNow() {
			SyncService.this.stopSync();
		}

		@Override
		public void syncNow() {
			SyncService.this.executeJob();
		}

	}
}
