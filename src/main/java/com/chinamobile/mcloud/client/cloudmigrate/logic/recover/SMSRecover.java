/*
 * Drives a restore of cloud-stored SMS messages through MsgAPI's RestoreMsg operation and relays
 * its events to a RecoverCallback, tagging every callback call with type 2. recover() resets state
 * and registers a network receiver. It then either starts the restore or reports a pause,
 * depending on the Wi-Fi-only setting and the current network. Starting needs the READ_SMS
 * permission and the app set as the default SMS app. The MsgCallback turns progress events into
 * throttled byte and speed estimates, and the receiver pauses or resumes the operation as Wi-Fi
 * and connectivity change. LoadCloudSMS separately fetches the cloud message count, which the
 * success event later reports.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.recover;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.cloudmigrate.logic.RecoverCallback;
import com.chinamobile.mcloud.client.cloudmigrate.logic.taskinterface.IRecover;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.logic.backup.sms.GetCountSMSTask;
import com.chinamobile.mcloud.client.logic.backup.sms.SMSUtil;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.api.MsgAPI;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.operation.RestoreMsg;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.tep.utils.Logger;

public class SMSRecover implements IRecover {

	protected static final int MAX_PROGRESS = 100;

	private static String TAG = SMSRecover.class.getSimpleName();

	private static SMSRecover singleton;

	private Context mActivity;

	private RecoverCallback mRecoverCallback;
	
	private LoadSmsCallback mLoadSmsCallback;

	private static final int MIN_DELAY_TIME = 1000;  // 两次进度上报间隔不能少于1000ms

	/**
	 * Set by the paused event and cleared by recover(), changeSetting() and every broadcast the
	 * receiver gets; while set, progress is not forwarded.
	 */
	private boolean isPause ;

	private int restoreProgress;

	private int restoreSucc;

	private int restoreTotal;

	private int localTotal;

	private int md5Total;

	private RestoreMsg restoreMsg;
	
	/**
	 * Latest done count from a progress event (progress[1]); gives the byte total in progress
	 * reports and is the fallback count on success.
	 */
	private int finishNum;
	/**
	 * Cloud message count stored by MsgCountHandler; reported on success when positive, then reset
	 * to 0.
	 */
	private int count = 0;
	/**
	 * Time of the last forwarded progress report; static, so shared by every instance, and its
	 * initial 0 lets the first report through.
	 */
	private static long lastTime;
	/**
	 * Each progress report sets it to the increment over lastFinishNum, which recover() resets.
	 */
	private int tempNum;//保存上一次 的 进度 
	/**
	 * Done count at the last forwarded report, from which the next report derives tempNum.
	 */
	private int lastFinishNum;
	/**
	 * Per-message size used to turn counts into bytes: 120 messages give 120 * 20480 = 2,457,600
	 * bytes.
	 */
	public static final int size = 20*1024;//文本短信 算20k
	BroadcastReceiver netReceiver = null;
	/**
	 * True while Wi-Fi is on; set by recover() and by the receiver's Wi-Fi branch, and lets
	 * progress through even when the Wi-Fi-only setting is on.
	 */
	private boolean iswifion = false;
	/**
	 * Cleared when a connectivity broadcast reports no connected network; progress is forwarded
	 * only while it is true.
	 */
	private boolean ishasnet = true;
	
	/**
	 * Creates the shared instance on first call, checking again under the class lock before
	 * creating it.
	 */
	public static SMSRecover getInstance() {
		if (singleton == null) {
			synchronized (SMSRecover.class) {
				if (singleton == null) {
					singleton = new SMSRecover();
				}

			}
		}
		return singleton;
	}

	@Override
	public void handleNetworkChange() {
	
	}

	@Override
	public void recover(RecoverCallback callback) {
		mRecoverCallback = callback;
		// Clears the previous operation and unregisters any receiver left from an earlier run
		// before registering a new one, so one receiver is registered per run.
		restoreMsg = null;
		lastFinishNum = 0;
		if (netReceiver != null) {
			CCloudApplication.getContext().unregisterReceiver(netReceiver);
		}
		netReceiver = null;
		isPause = false;
		ishasnet = true;
		initReceiver();
		// allow is true when the Wi-Fi-only setting is off.
		boolean allow = !ConfigUtil.getCloudMigrateRecoveOnlyWifiSet(CCloudApplication.getContext());
		boolean isWifi = NetworkUtil.isWifi(CCloudApplication.getContext());
		boolean hasNetwork = NetworkUtil.checkNetworkV2(CCloudApplication.getContext());
		if (mRecoverCallback != null) {
			mRecoverCallback.onStart(2);
		}

		iswifion = false;
		if (isWifi) {
			iswifion = true;
		}
		// With Wi-Fi-only on and no Wi-Fi nothing starts: the pause reason is 4 if another network
		// is up and 1 if none; the receiver starts the restore when Wi-Fi turns on.
		if (!allow) {
			if (isWifi) {
				restoreMsgMsc();
			} else {
				if (mRecoverCallback != null) {
					if (hasNetwork) {
						mRecoverCallback.onPause(2, 4);
					} else {
						mRecoverCallback.onPause(2, 1);
					}
				}
			}
		} else {
			restoreMsgMsc();
		}
	}

	@Override
	public void changeSetting() {
		// Reads Wi-Fi state into a local that shadows the field, leaving the field unchanged; if
		// now allowed it starts or resumes the restore, otherwise it pauses only off Wi-Fi.
		boolean allow = !ConfigUtil.getCloudMigrateRecoveOnlyWifiSet(CCloudApplication.getContext());
		boolean iswifion = NetworkUtil.isWifi(CCloudApplication.getContext());
		Logger.i(TAG, " changeSetting: allow: "+allow +" isWifiNetwork: "+ iswifion);
		isPause =false;
		if (allow) {
			if (restoreMsg == null) {
				beginRestore();
			} else {
				restoreMsg.exec();
			}
		} else {
			if (!iswifion && restoreMsg != null) {
				restoreMsg.pause();
			}
		}
	}

	@Override
	public void stop() {
		// Cancels the operation but keeps the reference, which recover() clears on the next run;
		// the receiver is nulled so a second stop() does not unregister again.
		if(restoreMsg != null){
			restoreMsg.cancel();
		}
		if (netReceiver != null) {
			CCloudApplication.getContext().unregisterReceiver(netReceiver);
			netReceiver = null;
		}
	
	}

	@Override
	public void retry() {
		// Reports a new start and reruns the permission check and restore, without re-registering
		// the receiver or resetting lastFinishNum.
		if (mRecoverCallback != null) {
			mRecoverCallback.onStart(2);
		}
		restoreMsgMsc();
	}

	@Override
	public void pause(int reason) {

	}

	private void restoreMsgMsc() {
		Logger.d(TAG, "restoreMsgMsc was called");
		// Without READ_SMS the run fails with reason "permission_deny" and no operation is
		// created.
		if(lacksPermission(android.Manifest.permission.READ_SMS)){
			if (mRecoverCallback != null) {
				mRecoverCallback.onFail(2, "permission_deny", new Exception("no permission"));
			}
			return;
		}
		beginRestore();
	}

	private void beginRestore(){
		// Returns without any callback when the app is not the default SMS app; onActivityResult
		// calls this again when request 900 or 1 returns OK with the app set as default.
		if(SMSUtil.isNotDefaultSmsPackage()){
			return;
		}
		// Cancels any earlier operation before replacing it.
		if(restoreMsg != null){
			restoreMsg.cancel();
		}
		// restoreMsg is assigned before the worker thread starts, so callers see it at once.
		final RestoreMsg msg = (RestoreMsg) MsgAPI.restoreMsg(this, null, null, msgRecoverCallback);
		restoreMsg = msg;
		// exec() runs on a new thread rather than on the caller's.
		ThreadRunner.runInNewThread(new Runnable() {
			@Override
			public void run() {
				msg.exec();
				Logger.d(TAG, "restoreMsgMsc begin");
			}
	
		});
	}
	/**
	 * Maps each MsgAPI event onto the RecoverCallback and the receiver's lifetime; every path
	 * returns 0.
	 */
	private MsgCallback msgRecoverCallback = new MsgCallback() {
		/**
		 * 执行回调
		 * @param sender 请求发送者实例
		 * @param operation 请求操作
		 * @param event 事件类型
		 * @param param 事件参数
		 * @param node 短信节点
		 */
		@Override		
		public int msgCallback(Object sender, McsOperation operation, McsEvent event, McsParam param,
				MsgNode[] node) {
			switch(event)
			{
			case progress:
			{
		
				boolean allow = !ConfigUtil.getCloudMigrateRecoveOnlyWifiSet(CCloudApplication.getContext());
				int[] progress = param.paramInt; //totle, resved, backuped, total, restore, local, MD5, restoreFailed, deleted, cloudFaile  
				// Counters are stored before throttling, so finishNum stays current even when a
				// report is dropped.
				restoreTotal = progress[0];
				restoreProgress = progress[1];
				restoreSucc = progress[4];
				localTotal = progress[5];
				md5Total = progress[6];
				finishNum = restoreProgress;
				if(mRecoverCallback != null){
					long currentTime = System.currentTimeMillis();
					long diff = currentTime - lastTime;
					// Reports within MIN_DELAY_TIME of the last forwarded one are dropped without
					// touching lastFinishNum, so the next increment covers the skipped ones.
					if(diff < MIN_DELAY_TIME && lastTime != 0){
						return 0;
					}
					lastTime = currentTime;
					
					// Speed is the done increment clamped to 50..500 (zero or negative becomes
					// 50), times size, divided by 4: increment 100 gives 100 * 20480 / 4 =
					// 512,000; increment 0 gives 50 * 20480 / 4 = 256,000.
					tempNum = finishNum - lastFinishNum;
					lastFinishNum = finishNum;
					Logger.d(TAG, "progress finishNum: "+finishNum);
					Logger.d(TAG, "progress tempNum: "+tempNum);
					if(tempNum <= 0){
						tempNum = 50;
					}
					if (tempNum >=500) {
						tempNum = 500;
					}
					
					Logger.d(TAG, "progress iswifion: "+iswifion);
					Logger.d(TAG, "progress allow: "+allow);
					// Forwarded only when Wi-Fi is on or mobile data is allowed, a network is up
					// and the run is not paused; the third argument is bytes done, finishNum *
					// size.
					if ((iswifion || allow) && ishasnet && !isPause) {
						Logger.d(TAG, "progress speed: "+tempNum*size/4);
						mRecoverCallback.onProgress(2, restoreProgress,finishNum*size,tempNum*size/4);
					}
				}

				
			}
				break;
			case started:
			{
				Logger.i(TAG, "recover started");
			}
				break;
			case success:
			{
				Logger.i(TAG, "recover success");
				// Unregisters the receiver so network changes no longer pause or resume this
				// finished run.
				if (netReceiver != null) {
					CCloudApplication.getContext().unregisterReceiver(netReceiver);
					netReceiver = null;
				}
				if (mRecoverCallback != null) {
					// Reports the count from LoadCloudSMS when positive, else the last done count:
					// count 0 and finishNum 37 complete with 37 messages and 37 * 20480 bytes.
					if (count <= 0) {
						count = finishNum;

					}
					mRecoverCallback.onComplete(2, count,count*size);
				}
				count = 0;
			}
				break;
			case error:
			{
				Logger.i(TAG, "recover error");
				// Also unregisters the receiver, then reports a generic failure with reason
				// "error".
				if (netReceiver != null) {
					CCloudApplication.getContext().unregisterReceiver(netReceiver);
					netReceiver = null;
				}
				if (mRecoverCallback != null) {
					mRecoverCallback.onFail(2, "error", new Exception());
				}
			}
				break;
			// No break: a pending event falls through and is handled as a pause.
			case pendding:
			{
				Logger.i(TAG, "recover pendding");
			}
			case paused:
			{
				Logger.i(TAG, "recover paused");
				// Blocks progress reports until a broadcast, recover() or changeSetting() clears
				// it; the reason is 4 if some network exists and 1 if none.
				isPause = true;
				boolean hasNetwork = NetworkUtil.checkNetworkV2(CCloudApplication.getContext());
				if (mRecoverCallback != null) {
					if (hasNetwork) {
						mRecoverCallback.onPause(2, 4);
					} else {
						mRecoverCallback.onPause(2, 1);
					}
				}
			}
				break;
			case canceled:
			{
				Logger.i(TAG, "recover canceled");
			}
				break;
			case resumed:
			{
				Logger.i(TAG, "recover resumed");
				if (mRecoverCallback != null) {
					mRecoverCallback.onResume(2, 4);
				}
			}
				break;
			}
			return 0;


		}
	};

	/**
	 * Requests 900 and 1 continue only if the result is OK and the app is now the default SMS app,
	 * otherwise a toast asks to set it as default and the run fails; 901 shows a toast asking to
	 * switch back to the system SMS app when not OK. Toasts use the context saved by LoadCloudSMS.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 900:
		case 1:

			if (resultCode == Activity.RESULT_OK && SMSUtil.isDefaultSmsPackage()) {
				// Records a backup status code before restarting the restore.
				GlobalConfig.getInstance().setSmsBackupStatus(-2147483634);
				beginRestore();
			} else {
				ToastUtil.showDefaultToast(mActivity, "设置和彩云为默认短信应用才能继续执行短彩信恢复操作");
				if (mRecoverCallback != null) {
					mRecoverCallback.onFail(2, "no change default sms app", new Exception());
				}
			}
			break;
		case 901:
			if (resultCode != Activity.RESULT_OK) {
				ToastUtil.showDefaultToast(mActivity, "为了不影响短信接收,请设置回系统短信");
			}
			break;
		default:
			break;
		}
	}
	/**
	 * @Description: 初始化网络监听的广播接收器
	 */
	private void initReceiver(){
		netReceiver = new BroadcastReceiver() {
			 
			@Override
			public void onReceive(Context context, Intent intent) {
				boolean hasNetwork = NetworkUtil.checkNetworkV2(CCloudApplication.getContext());
				boolean allow = !ConfigUtil.getCloudMigrateRecoveOnlyWifiSet(CCloudApplication.getContext());
				// Every broadcast clears isPause first, so the next progress event can be
				// forwarded again.
				isPause = false;
				if(WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())){//wifi连接上与否
		            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
		            Logger.i(TAG, "wifiState: "+wifiState);
		            Logger.i(TAG, "hasNetwork: "+hasNetwork);
					Logger.i(TAG, "allow: "+allow);
		            switch (wifiState) { 
		            // Wi-Fi turning off pauses the operation only under Wi-Fi-only; turning on
		            // starts or resumes it whatever the setting.
		            case WifiManager.WIFI_STATE_DISABLED: 
		            	iswifion = false;
		            	if (!allow && restoreMsg != null) {
		            		restoreMsg.pause();
		            	}
		            	break; 
		            case WifiManager.WIFI_STATE_DISABLING: 
		            	break;
		            case WifiManager.WIFI_STATE_ENABLING: 
		            	break;
		            case WifiManager.WIFI_STATE_ENABLED: 
						iswifion = true;
						if (restoreMsg == null) {
							beginRestore();
						} else {
							restoreMsg.exec();
						}
		            	break; 
		            case WifiManager.WIFI_STATE_UNKNOWN: 
		            	break; 
		            } 
		       }
				// Connectivity changes only update ishasnet and report pauses; they never call
				// exec() or pause() on the operation.
				if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
		            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		            NetworkInfo activeNetInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
					if(android.net.NetworkInfo.State.CONNECTED == activeNetInfo.getState()){
						ishasnet = true;
						Logger.i(TAG, "有网络链接 iswifion; "+iswifion);
						Logger.i(TAG, "有网络链接 allow; "+allow);
						// Connected but without Wi-Fi under Wi-Fi-only is reported as pause reason
						// 4.
						if (!iswifion && !allow) {
							if (mRecoverCallback != null) {
								mRecoverCallback.onPause(2, 4);
							}
						}
							
					}else{
						ishasnet = false;
						Logger.i(TAG, "无网络链接");
						// Disconnected is reported as reason 1 unless Wi-Fi is marked on.
						if (!iswifion) {
							if (mRecoverCallback != null) {
								mRecoverCallback.onPause(2, 1);
							}
						}
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		// The first string equals WifiManager.WIFI_STATE_CHANGED_ACTION; broadcasts for the second
		// action match neither branch above and only clear isPause.
		filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		filter.addAction("android.net.wifi.STATE_CHANGE");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		CCloudApplication.getContext().registerReceiver(netReceiver, filter);
	}
	
	/**
	 * 是否缺少权限
	 * @param permission 待判断的权限
	 * @return 是否缺少权限
	 */
	private static boolean lacksPermission(String permission) {
		boolean isLackPermission = false;
		
		int ret = ContextCompat.checkSelfPermission(CCloudApplication.getContext(), permission);
		// -1 is PackageManager.PERMISSION_DENIED, so any other result counts as granted.
		if (ret == -1) {
			isLackPermission = true;
		}
		
		return isLackPermission;
	}


	/**
	 * 传索引 获取 云端短信数量方法
	 * @param activity
	 * @param callback
	 */
	public void LoadCloudSMS(Context activity,LoadSmsCallback callback){
		// Saves the callback and the context used for toasts, then runs GetCountSMSTask with one
		// integer argument; its result arrives at MsgCountHandler.
		mLoadSmsCallback = callback;
		mActivity = activity;
		GetCountSMSTask getCountSMSTask = new GetCountSMSTask(CCloudApplication.getContext(),new MsgCountHandler());
		getCountSMSTask.execute(new Integer[]{Integer.valueOf(-2147483645)});
	}
	
	private class MsgCountHandler extends Handler{
		
		public MsgCountHandler(){
			// Bound to the main looper, so onCouldCount runs on the main thread.
			super(Looper.getMainLooper());
		}
		
		@Override
		public void handleMessage(Message msg){
			// One code reports -1 to the callback; the other unboxes msg.obj as the count, also
			// keeping it for the success report. Other codes are ignored; mLoadSmsCallback must
			// already be set, as LoadCloudSMS does.
			switch (msg.what) {
			case -2147483640:
				mLoadSmsCallback.onCouldCount(-1);
				break;
			case -2147483639:
				count = (int) msg.obj;
				mLoadSmsCallback.onCouldCount(count);
				Logger.i(TAG, "onCouldCount; "+count);
				break;

			default:
				break;
			}
		}
	}
	
	public interface LoadSmsCallback {
		void onCouldCount(int smsCount);
	}
}
