/*
 * Re-establishes the migration server after a disconnect by enabling the Wi-Fi access point and
 * restarting TServer on the configured port, trying up to SERVER_BUILD_COUNT times.
 * handleServerDisConnect is the entry point; failure paths and the listener's onDisConnect call it
 * again after incrementing serverBuildCount. isServerConnect marks a rebuild in progress so
 * overlapping calls return early, and isCancel, set by cancel, makes the next pass reset state
 * instead of retrying. Outcomes are posted through MessageCenter and recorded as a
 * OneKeyRecordUtils connect status.
 */
package com.chinamobile.mcloud.client.migrate.logic;

import android.content.Context;

import com.chinamobile.mcloud.client.component.record.onekey.OneKeyRecordUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateWlanPreferences;
import com.chinamobile.mcloud.client.migrate.transfer.core.TServer;
import com.chinamobile.mcloud.client.migrate.transfer.model.FileTransferModel;
import com.chinamobile.mcloud.client.migrate.transfer.model.TransferTaskModel;
import com.chinamobile.mcloud.client.migrate.wlan.INetworkingFacade;
import com.chinamobile.mcloud.client.utils.LogUtil;

public class MigrateServerReBuildLogic {
	
	private static final String TAG = "MigrateServerReBuildLogic";
	
	/**
	 * Ten attempts, each preceded by a 3000 ms wait, so giving up takes at least about 30 seconds.
	 */
	public static final int SERVER_BUILD_COUNT = 10;
	public static final int SERVER_BUILD_WAIT_TIME = 3000; 

	private boolean isServerConnect = false;
	private int serverBuildCount;
	private INetworkingFacade mNetworkingFacade;
	private TServer mTserver;
	private MigrateWlanPreferences mMigrateWlanPreferences;
	private boolean isCancel;
	
	public MigrateServerReBuildLogic(Context context, INetworkingFacade networkingFacade, TServer tserver, MigrateWlanPreferences migrateWlanPreferences) {
		this.mNetworkingFacade = networkingFacade;
		this.mTserver = tserver;
		this.mMigrateWlanPreferences = migrateWlanPreferences;
	}

	public void cancel() {
		this.isCancel = true;
	}
	
	/**
	 * Clears the in-progress flag and the counter so a later call starts from zero; isCancel
	 * itself is left unchanged.
	 */
	private void cancelReBuild() {
		LogUtil.d(TAG, "server isCancel = " + this.isCancel);
		isServerConnect = false;
		serverBuildCount = 0;
	}
	
	public void handleServerDisConnect() {
		// A call during a rebuild is ignored unless cancel was requested; in that case state is
		// reset and isCancel cleared, and the call goes on to a fresh attempt.
		if (this.isServerConnect) {
			LogUtil.d(TAG, "isServerConnect = " + isServerConnect);
			if (!this.isCancel) {
				return;
			}
			cancelReBuild();
			this.isCancel = false;
		} 
		if (this.isCancel) {
			cancelReBuild();
			return;
		}
		LogUtil.d(TAG, "serverBuildCount = " + serverBuildCount);
		// After ten failed attempts it gives up with status 1; the counter resets so a later
		// disconnect starts over.
		if (serverBuildCount >= SERVER_BUILD_COUNT) {
			isServerConnect = false;
			serverBuildCount = 0;
			if (!this.isCancel) {
				OneKeyRecordUtils.getInstance().setConnectStatus(1);
				MessageCenter.getInstance().sendEmptyMessage(838860809);
			}
		} else {
			isServerConnect = true;
			if (!this.isCancel) {
				LogUtil.d(TAG, "isServerConnect = " + isServerConnect);
				MessageCenter.getInstance().sendEmptyMessage(838860814);
				try {
					LogUtil.d(TAG, "server wait link....");
					Thread.sleep(SERVER_BUILD_WAIT_TIME);
				} catch (Exception e) {
				}
				// The cancel flag may have been set during the sleep, so it is checked again
				// before touching the network.
				if (this.isCancel) {
					cancelReBuild();
					return;
				}
				if(!mNetworkingFacade.isWifiApEnabled()) {
					// A failure to start the access point counts as a failed attempt and recurses,
					// so retries nest up to ten calls deep.
					if (!mNetworkingFacade.startAccessPoint()) {
						isServerConnect = false;
						serverBuildCount += 1;
						handleServerDisConnect();
						return;
					} 
				}
				TServer.IServerListener iServerListener = new MigrateServerListener();
				// Listeners are replaced so that only this attempt's listener receives the connect
				// result.
				mTserver.removeAllListener();
				mTserver.addListener(iServerListener);
				try {
					mTserver.start(mMigrateWlanPreferences.getPort());
				} catch (Exception e) {
					LogUtil.d(TAG, "server build fail....");
					isServerConnect = false;
					serverBuildCount += 1;
					handleServerDisConnect();
				}
			} else {
				cancelReBuild();
			}
		}
	}
	
	private class MigrateServerListener implements TServer.IServerListener {

		@Override
		public void onConnect(int result, String deviceId, String machineInfo) {
			LogUtil.d(TAG, "MigrateServerBuildLogic machineInfo:" + machineInfo);
			// A nonzero result is handled as a failed attempt through onDisConnect.
			if (result != 0) {
				onDisConnect(0);
			} else {
				LogUtil.d(TAG, "server build success....");
				// Success resets the counters; if cancel was requested meanwhile, the server is
				// closed instead of reporting status 2.
				isServerConnect = false;
				serverBuildCount = 0;
				mTserver.removeListener(this);
				if (!isCancel) {
					OneKeyRecordUtils.getInstance().setConnectStatus(2);
					MessageCenter.getInstance().sendEmptyMessage(838860812);
				} else {
					cancelReBuild();
					mTserver.closeServer();
				}
			}
		}

		@Override
		public void onDisConnect(int result) {
			LogUtil.d(TAG, "server build fail....");
			mTserver.removeListener(this);
			isServerConnect = false;
			serverBuildCount += 1;
			handleServerDisConnect();
		}
		@Override
		public void onFileProgress(int transferId, FileTransferModel fileModel, long current, long total, long speed) {}
		@Override
		public void onFileEnd(int transferId, FileTransferModel fileModel) {}
		@Override
		public void onFileBegin(int transferId, FileTransferModel fileModel) {}
		@Override
		public void onTaskEnd(int taskId, String message) {}
		@Override
		public void onTaskBegin(int taskId, TransferTaskModel taskModel) {}
	}
}
