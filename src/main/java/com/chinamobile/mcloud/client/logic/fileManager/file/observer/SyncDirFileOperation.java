/*
 * Pages a directory listing down from the cloud with sync and snapshot tokens and mirrors it into
 * the local database and an in-memory list. doRequest loads the stored tokens and send issues a
 * request. The callback hands each response to parseSyncDirFileOutput, which saves the entries on
 * a worker thread, refreshes the in-memory list for mCatalogID, then requests the next page or
 * finishes with a local broadcast. Failures go to doError, which retries up to maxRetry times
 * before reporting through callback. stopSyncDir sets a flag that send checks before each request.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.FileApi;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.SyncDirFileDataCenter;
import com.chinamobile.mcloud.client.logic.fileManager.model.CloudFileTokenBean;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.CatalogList;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.ContentList;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.SyncDirFileInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.SyncDirFileInfoReq;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.SyncDirFileInfoRes;

import java.util.ArrayList;
import java.util.List;

public class SyncDirFileOperation extends BaseFileOperation {
	protected static final String TAG = "SyncDirFile";

	/**
	 * Suffixed with mMsisdn to form a per-account config key, which is set to false once any sync
	 * response arrives.
	 */
	public static final String KEY_FIRST_SYNC = "IsGetCatFirstTime";

	private String mMsisdn;
	private String mCatalogID;
	private int mDepth;
	private int mOrder;

	private Object mInvoker;
	private long startTime;
	/**
	 * Volatile because send reads it on the worker threads started in parseSyncDirFileOutput, so a
	 * stop set on another thread is seen.
	 */
	private volatile boolean isStop;
	/**
	 * Tokens used by the next request; replaced only after a page has been saved to the database.
	 */
	private CloudFileTokenBean tokenBean = new CloudFileTokenBean();

	public static final int MAX_SDK_CODE = 14;

	private int retryCount;
	private static final int DEFAULT_RETRY = 0;
	/**
	 * Shared payload for every callback: index 0 is the invoker, 1 is null, 2 is the completion
	 * flag set by doSuccess.
	 */
	Object[] results = new Object[3];
	/**
	 * With the default of 0, the first failure is reported at once with no retry.
	 */
	private int maxRetry = DEFAULT_RETRY;

	public SyncDirFileOperation(Context context, Object invoker, String msisdn,
			String catalogId, int depth, int order, final BaseFileCallBack callBack) {
		super(context);
		mContext = context;
		this.mInvoker = invoker;
		this.callback = callBack;
		mMsisdn = msisdn;
		mCatalogID = catalogId;
		mDepth = depth;
		mOrder = order;
		isStop = false;
		retryCount = 0;
	}

	/**
	 * Example with maxRetry 2: the first retry waits 1 s, the second waits 3 s, and the third
	 * failure is reported. The sleep is skipped on the main thread. Each retry runs doRequest,
	 * which reloads tokens from the database instead of using the in-memory tokenBean.
	 */
	private void doError(boolean isWeakNet) {
		LogUtil.e(TAG, "doError retry retrycount:" + retryCount + " MaxRetry:" + maxRetry);
		if(retryCount < maxRetry) {
			retryCount++;
			int timeS = (retryCount == 1) ? 1 : 3;
			try {
				if(!ThreadRunner.isInMainThread())
					Thread.sleep(timeS*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			doRequest();
		} else {
			results[0] = mInvoker;
			results[1] = null;
			if(isWeakNet)
				callback.onWeakNetError(results);
			else
				callback.onError(results);
			// Tells listeners the sync ended without completing.
			sendBroadcast(false);
		}
	}

	/**
	 * isNormalComplete is false for an intermediate page and true when the server reported the
	 * sync as finished.
	 */
	private void doSuccess(boolean isNormalComplete) {
		results[0] = mInvoker;
		results[1] = null;
		results[2] = isNormalComplete;
		callback.onSuccess(results);
	}

	private McloudCallback<SyncDirFileInfoOutput> syncDirFileInfoOutputMcloudCallback = new McloudCallback<SyncDirFileInfoOutput>() {

		@Override
		public void success(SyncDirFileInfoOutput output) {
			ConfigUtil.LocalConfigUtil.putBoolean(mContext,
					KEY_FIRST_SYNC + mMsisdn, false);
			// 将tokens保存到本地
			if (output != null) {
				parseSyncDirFileOutput(output.syncDirFileInfoRes);
			}
		}

		@Override
		public void failure(McloudError error, Throwable cause) {
			// Error type 3 is routed to onWeakNetError and every other failure to onError.
			if (error != null && error.errorType == 3) {
				doError(true);
			} else {
				doError(false);
			}
		}
	};

	private void parseSyncDirFileOutput(
			final SyncDirFileInfoRes syncDirFileInfoRes) {
		// 0 means more pages remain; any other value takes the finishing branch.
		final int syncComleteState = syncDirFileInfoRes.completed;
		LogUtil.d("syncTest", "start to send...................");

		if (syncComleteState == 0) {// 如果未同步完成，更新token后，继续请求
			ThreadRunner.runInThread(new Runnable() {

				@Override
				public void run() {
					// A local bean shadows the field, so a page whose save fails leaves the
					// field's old tokens in place and the same page is requested again.
					CloudFileTokenBean tokenBean = new CloudFileTokenBean();
					tokenBean.syncToken = syncDirFileInfoRes.syncToken;
					tokenBean.snapshotToken = syncDirFileInfoRes.snapshotToken;
					boolean saveOK = saveFileInfosInDb(syncDirFileInfoRes,
							tokenBean);
					LogUtil.d("syncTest",
							"syncDirFile ok used time : "
									+ ((System.currentTimeMillis() - startTime) / 1000f / 60)
									+ "mins");
					// saveCount is the catalog's total row count in the database, so an
					// intermediate success is reported only when the catalog has at least one row.
					int saveCount = saveFileInfosInMem();
					if(saveCount > 0)
						doSuccess(false);
					if(saveOK)//只有保存成功了才更新token
						SyncDirFileOperation.this.tokenBean = tokenBean;
					// needReset is false, so startTime and the current field tokens carry over to
					// the next page.
					send(false, false);
				}
			});
		} else {
			ThreadRunner.runInThread(new Runnable() {

				@Override
				public void run() {
					CloudFileTokenBean tokenBean = new CloudFileTokenBean();
					tokenBean.syncToken = syncDirFileInfoRes.syncToken;
					tokenBean.snapshotToken = syncDirFileInfoRes.snapshotToken;
					boolean saveOK = saveFileInfosInDb(syncDirFileInfoRes,
							tokenBean);
					saveFileInfosInMem();
					LogUtil.d("syncTest",
							"syncDirFile ok used time : "
									+ ((System.currentTimeMillis() - startTime) / 1000f / 60)
									+ "mins");
					// Reported as complete even when the save below failed.
					doSuccess(true);
					if(saveOK){
						SyncDirFileOperation.this.tokenBean = tokenBean;
						// Broadcasts true only when completed is exactly 1; other non-zero values
						// broadcast false.
						sendBroadcast(syncComleteState == 1);//接口说已经同步完成，但可能没有保存
						ConfigUtil.setSyncCompletedFlag(
								mContext,
								syncComleteState == 1 ? true : false);
					} else {
						// A failed save re-requests with the previous tokens instead of finishing.
						send(false, false);
					}
				}
			});
		}
	}

	/**
	 * Catalogs come first, then contents, in one list saved in one call. The tokens are written
	 * under the fixed catalog id only when that save returns true, and the save result is
	 * returned.
	 */
	private boolean saveFileInfosInDb(SyncDirFileInfoRes data,
			CloudFileTokenBean token) {
		boolean ret = false;
		List<CloudFileInfoModel> list = new ArrayList<CloudFileInfoModel>();
		CatalogList catalogList = data.catalogInfoList;
		if (null != catalogList) {
			for (CatalogInfo catalogInfo : catalogList.list) {
				list.add(BeanUtils.turnCatalogInfoToCloudFile(catalogInfo));
			}
		}
		ContentList contentList = data.contentInfoList;
		if (null != contentList) {
			for (ContentInfo contentInfo : contentList.list) {
				list.add(BeanUtils.turnContentInfoToCloudFile(contentInfo));
			}
		}
		ret = CloudFileDao.getInstance(mContext, mMsisdn)
				.saveCloudFileInfos(list);
		if (ret) {// 只有保存成功了才更新token
			CloudFileDao.getInstance(mContext, mMsisdn).updateCatalogToken(
					"00019700101000000001", token);
		}

		return ret;
	}

	/**
	 * Loads rows from offset 0 in mOrder order, at least 200 or as many as memory already holds:
	 * with 50 in memory it loads 200, and with 350 it loads 350. It returns the database total for
	 * the catalog, not the number loaded.
	 */
	private int saveFileInfosInMem() {
		int count = SyncDirFileDataCenter.getInstance(mMsisdn)
				.getCloudFileSize(mCatalogID);
		if(count < 200) {
			count = 200;
		}
		LogUtil.d("SyncDirFile", "saveFileInfosInMem, mCatalogID = " + mCatalogID + "; mOrder = "
				+ mOrder + "; startIndex = 0; endIndex = " + count);
		List<CloudFileInfoModel> list = CloudFileDao.getInstance(mContext, mMsisdn).getCloudFileInfos(
				mCatalogID, 0, mOrder, 0, count);
		count = CloudFileDao.getInstance(mContext, mMsisdn)
				.getCloudFileCount(mCatalogID, 0);
		SyncDirFileDataCenter.getInstance(mMsisdn).replaceCloudFileList(mCatalogID, list, count);
		return count;
	}

	// 发送同步指令
	private void send(boolean needReset, boolean isSyncCompleted) {
		// Checked before each page, so an in-flight response after stopSyncDir saves its data but
		// issues no further request.
		if(isStop)
			return;

		// Pages hold 200 items. isSyncCompleted is only logged.
		SyncDirFileInfoReq req = new SyncDirFileInfoReq();
		req.account = mMsisdn;
		req.depth = mDepth;
		req.syncFlag = 1;
		req.catalogIDList = new String[] { mCatalogID };

		// Only the first request of a run restarts the timer and reloads tokens from the database.
		if (needReset) {
			startTime = System.currentTimeMillis();
			tokenBean = CloudFileDao.getInstance(mContext, mMsisdn)
					.getTokenByCatalogId("00019700101000000001");

		}
		req.inhDelItem = 0;
		req.pageSize = 200;
		req.syncToken = tokenBean.syncToken;
		req.snapshotToken = tokenBean.snapshotToken;
		FileApi.syncDir(req, syncDirFileInfoOutputMcloudCallback);
		LogUtil.i(TAG, "sending.sync.request... token = " + tokenBean.syncToken
				+ " snapshotToken = " + tokenBean.snapshotToken + " .. completed:" + isSyncCompleted);
	}

	private void sendBroadcast(boolean isSyncCompleted) {
		LogUtil.d(TAG, "sendBroadcast: " + isSyncCompleted);
		// 发送同步完成的广播
		LocalBroadcastManager manager = LocalBroadcastManager
				.getInstance(mContext);
		Intent intent = new Intent("ISyncDirFileLogic.sync_complete");
		intent.putExtra("ISyncDirFileLogic.sync_complete_data", isSyncCompleted);
		manager.sendBroadcast(intent);
	}

	@Override
	public void doRequest() {
		// Tokens are stored under this fixed catalog id regardless of mCatalogID.
		tokenBean = CloudFileDao.getInstance(mContext, mMsisdn)
				.getTokenByCatalogId("00019700101000000001");// 默认根目录同步
		send(true, ConfigUtil.getSyncCompletedFlag(mContext));// 重新请求
	}

	public void setMaxRetry(int max) {
		maxRetry = max;
	}

	/**
	 * Also tells the DAO to stop saving; a request already sent still gets its callback.
	 */
	public void stopSyncDir() {
		isStop = true;
		CloudFileDao.getInstance(mContext, mMsisdn).stopSaveData();
	}
}
