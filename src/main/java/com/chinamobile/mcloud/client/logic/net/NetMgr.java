/*
 * Reacts to connectivity changes from the ConnectMgr base class by resuming, scheduling or hanging
 * up the app's transfer, backup and recovery tasks, according to network type and user settings. A
 * single lazily created instance holds the application context, a per-network-type allowance map
 * and a list of change listeners. On each change, processNetWorkChange picks the connect or
 * disconnect path. Each path walks every task from McsTask.list() and routes it by class to a
 * manager-specific handler. Only after that is the new NetInfo stored and passed to listeners,
 * followed by an app-wide message and a broadcast. init(Context) must run first, because
 * onNetChange ignores events while no context is set.
 */
package com.chinamobile.mcloud.client.logic.net;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.provider.Telephony;

import com.chinamobile.core.util.log.logger.Logger;
import com.chinamobile.mcloud.client.cloudmigrate.logic.RecoverManager;
import com.chinamobile.mcloud.client.cloudmigrate.logic.backup.AlbumAndVideoBackUpManager;
import com.chinamobile.mcloud.client.cloudmigrate.logic.backup.AlbumAndVideoBackUpTask;
import com.chinamobile.mcloud.client.cloudmigrate.logic.recover.common.RecoverTask;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.backup.auto.BackupTaskManager;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum.TaskAction;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum.TaskActionType;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskItem;
import com.chinamobile.mcloud.client.logic.backup.music.MusicBackupManager;
import com.chinamobile.mcloud.client.logic.backup.music.MusicBackupTask;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.SafeBoxTransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.urltask.UrlTaskManager;
import com.chinamobile.mcloud.client.logic.wechat.WeChatBackupManager;
import com.chinamobile.mcloud.client.logic.wechat.WechatBackupTask;
import com.chinamobile.mcloud.client.ui.backup.sms.BlankSmsActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.huawei.mcs.cloud.msg.operation.RestoreMsg;
import com.huawei.mcs.custom.trans.BakTask;
import com.huawei.mcs.custom.trans.FileTask;
import com.huawei.mcs.custom.trans.SafeBoxTask;
import com.huawei.mcs.transfer.base.McsTask;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.net.ConnectMgr;
import com.huawei.mcs.transfer.net.NetConstant.NetState;
import com.huawei.mcs.transfer.net.NetConstant.NetType;
import com.huawei.mcs.transfer.net.NetInfo;
import com.huawei.mcs.transfer.net.NetMonitor;
import com.huawei.mcs.util.CommCfgNewUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetMgr extends ConnectMgr {
	private Context context;
	private static NetMgr netMgr;
	/**
	 * Holds one allowance flag per network type, read by matchConnProp; a type missing from the
	 * map counts as not allowed.
	 */
	private Map<NetType, Boolean> mConnectPropMap = new HashMap<NetType, Boolean>();
	/**
	 * Default ceiling in bytes for the total size of tasks waiting for Wi-Fi, used when the
	 * configured preview size is absent or unparsable.
	 */
	public static final long DOWN_SIZE_LIMIT = 10485760L;
	private static final String TAG = "ConnectMgr";
	
	/**
	 * Callback for code that wants each accepted NetInfo after the task handling for it has run.
	 */
	public interface INetChangeListener {
		void onNetChange(NetInfo netInfo);
	}
	/**
	 * Stays null until the first change is handled with a context set; it is assigned only after
	 * processNetWorkChange returns, so handlers running inside that call still see the previous
	 * value.
	 */
	private NetInfo curNetInfo = null;
	
	public NetInfo getCurNetInfo() {
		return curNetInfo;
	}
	/**
	 * A copy-on-write list lets listeners register or unregister while dispathChange is iterating,
	 * without a ConcurrentModificationException.
	 */
	private CopyOnWriteArrayList<INetChangeListener> listeners = null;
	
	private NetMgr() { 
		listeners = new CopyOnWriteArrayList<INetChangeListener>();
	}
	
	/**
	 * Calls each registered listener in registration order on the caller's thread; null entries
	 * are skipped.
	 */
	private void dispathChange(NetInfo netInfo) {
		if (listeners == null) {
			return;
		}
		
		for (INetChangeListener listener : listeners) {
			if (listener == null) {
				continue;
			}
			
			listener.onNetChange(netInfo);
		}
	}
	
	/**
	 * Creates the instance with every network type allowed, but without a context; init(Context)
	 * still has to be called before changes are handled.
	 */
	public static NetMgr getInstance() {
		if (netMgr == null) {
			netMgr = new NetMgr();
			netMgr.initProp();
		}
		
		return netMgr;
	}

	/**
	 * Ignores null and already-registered listeners, so a listener is notified at most once per
	 * change.
	 */
	public void reg(INetChangeListener listener) {
		if (listeners == null || listener == null || listeners.contains(listener)) {
			return;
		}
		
		listeners.add(listener);
	}
	
	public void unreg(INetChangeListener listener) {
		if (listeners == null || listener == null) {
			return;
		}
		
		listeners.remove(listener);
	}
	
	/**
	 * Runs the base shutdown first and then drops all listeners; the singleton itself is kept, so
	 * callers must register again after any later init.
	 */
	@Override
	public void finish() {
		super.finish();
		if (listeners != null) {
			listeners.clear();
		}
	}
	
	/**
	 * Stores the context that every task handler and the broadcast need, resets the allowance map,
	 * and then starts the base-class monitoring.
	 */
	public void init(Context context) {
		this.context = context;
		initProp();
		super.init();
	}
	
	/**
	 * Clearing first makes repeated calls from getInstance and init reset the map rather than
	 * accumulate entries.
	 */
	protected void initProp() {
		// 允许使用所有网络
		mConnectPropMap.clear();
		mConnectPropMap.put(NetType.Bluetooth, true);
		mConnectPropMap.put(NetType.Ether, true);
		mConnectPropMap.put(NetType.Mobile, true);
		mConnectPropMap.put(NetType.WIFI, true);
		mConnectPropMap.put(NetType.Virtual, true);		
		mConnectPropMap.put(NetType.Other, true);
	}
	
	/**
	 * Decides between the connect and disconnect paths for a stable network; with the map from
	 * initProp, the six listed types return true and any other type returns false.
	 */
	protected boolean matchConnProp(NetType netType) {
		if (mConnectPropMap.containsKey(netType)) {
			return mConnectPropMap.get(netType);
		}
		return false;
	}
	
	/**
	 * With refresh set, always forces a re-check; otherwise it re-checks only when the last known
	 * state was Disconnected or Unstable. Any exception from the monitor is swallowed, so callers
	 * never see it.
	 */
	public void monitor(boolean refresh) {
		try {
			if (refresh) {
				NetMonitor.refresh(true);
			} else {
				NetInfo netinfo = NetMonitor.getLast();
				if (netinfo != null && (netinfo.netState == NetState.Disconnected || netinfo.netState == NetState.Unstable)) {
					NetMonitor.refresh(true);
				}
			}
		} catch (Exception e) {
		}
	}
	
	
	// 自动备份
	protected void processAutoBack(NetInfo netInfo, String taskId, int flag, McsOperation baseTask) {
		// 获取任务列表
		ITasksManagerLogic taskItemListService = (ITasksManagerLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(ITasksManagerLogic.class);
		// Chooses the picture or video running item from taskId and does nothing when neither is
		// running. The flag is passed unchanged to BackupTaskManager to select which backup to
		// resume or pause.
		TaskItem item = null;
		boolean hasPic = false;
		boolean autoBackPass = true;
		if(taskItemListService != null){
			// "00019700101000000043" 为图片备份任务ID
			item = taskItemListService.getRuningItem("00019700101000000043".equals(taskId) ? TaskActionType.PICS : TaskActionType.VIDEO);
			hasPic = (item != null);
		}
		
		if (item != null) {
			// For an enabled automatic backup, the gate passes only if Wi-Fi-only is off or the
			// reported network type is WIFI; in every other case the gate keeps its initial true.
			if(item.getAction() == TaskAction.BACKUP_AUTO && AutoSyncSetting.getInstance().isSyncEnabledByID(taskId)){
				autoBackPass = true && (!ConfigUtil.getAutoBackupWifiSet(context) ||
						netInfo.netType == NetType.WIFI);	
			}				

			if (hasPic && autoBackPass) {
				LogUtil.i(TAG, "baseTask exec " + ("00019700101000000043".equals(taskId) ? "image" : "video"));
				// Automatic backups check live Wi-Fi state through NetworkUtil rather than
				// netInfo; manual backups pause only when checkNetworkV2 reports no usable
				// network.
				if(item.getAction() == TaskAction.BACKUP_AUTO) {
					if (!ConfigUtil.getAutoBackupWifiSet(context) ||
							NetworkUtil.isWifiConn(context)) {
						BackupTaskManager.getInstance(context).resume(flag);
					} else {
						BackupTaskManager.getInstance(context).pause(flag);
					}
				}else{
					if(!NetworkUtil.checkNetworkV2(context))
					{
						BackupTaskManager.getInstance(context).pause(flag);	
					}else{
						BackupTaskManager.getInstance(context).resume(flag);	
					}
				}
							
			} else {
				LogUtil.i(TAG, "baseTask huangup " + ("00019700101000000043".equals(taskId) ? "image" : "video"));
				if (ConfigUtil.getAutoBackupWifiSet(context) && !NetworkUtil.isWifiConn(context)) { 
					//挂起在执行中的自动备份项, 非wifi状态下
					baseTask.hangup();
				}
				// Pause runs even when hangup was skipped, so a blocked backup is always paused
				// here.
				BackupTaskManager.getInstance(context).pause(flag);
			}
		}
	}

	private void processWechatBackupTask(McsOperation baseTask, NetInfo netInfo) {
		LogUtil.i(TAG, "wechat backup processWechatBackupTask");
		WeChatBackupManager.getInstance().handleNetworkChange(netInfo);
		MessageCenter.getInstance().sendMessage(GlobalMessageType.WechatMessage.WECHAT_BACKUP_NET_CHANGE, netInfo);
	}

	private void processAlbumAndVideoBackupTask(McsOperation baseTask, NetInfo netInfo) {
		LogUtil.i(TAG, "wechat backup processWechatBackupTask");
		AlbumAndVideoBackUpManager.getInstance().handleNetworkChange(netInfo);
	}

	private void processRecoverTask(McsOperation baseTask,NetInfo netInfo) {
		LogUtil.i(TAG, "recover processRecoverTask");
		RecoverManager.getInstance(context).handleNetworkChange();
	}

	// 待传输大小是否不超过配置的预览文件大小(默认10M)
	private boolean isFileSmallerThan10(Long size) {
		// Example: with no configured value the limit stays 10485760, so a waiting size of 5000000
		// returns true and 20000000 returns false. A parse failure also keeps the default.
		long limit = DOWN_SIZE_LIMIT;
		try {
			limit = Long.parseLong(CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(DOWN_SIZE_LIMIT)));
		} catch (Exception e) {
		}
		return size <= limit;
	}

	/**
	 * Mobile networks keep transferring only while the Wi-Fi-only setting is off or the waiting
	 * total is within the limit. Other non-Wi-Fi types always hang up tasks, and Wi-Fi runs
	 * everything unless the global pause-all flag is set.
	 */
	protected void processFileTask(McsOperation baseTask, NetInfo netInfo) {
		if(netInfo.netType != NetType.WIFI) {
			if(netInfo.netType == NetType.Mobile){
				Long waitWiFiCloudTaskSize = TransferTaskManager.getInstance(context).getWaitWiFiTaskTotalSize();
				LogUtil.i(TAG, "当前传输列表不允许4G传输任务的大小是" + waitWiFiCloudTaskSize);
				// Example: Wi-Fi-only on with 20 MB waiting exceeds the default 10 MB, so tasks
				// not allowed on 4G are moved to pending.
				if(ConfigUtil.getTransWifi(context)&&!isFileSmallerThan10(waitWiFiCloudTaskSize))
				{
					LogUtil.i(TAG,"当前是4G网络 挂起任务");
					TransferTaskManager.getInstance(context).hangupAllTaskToPenddingExceptAllow4g();
					LogUtil.i(TAG,"挂起任务完成");
					// The pending notice is sent only if the device is still not on Wi-Fi when the
					// hangup finishes.
					if (!NetworkUtil.isWifi(context)) {
						this.sendPenddingTaskMessage();
					}
				} else{
					LogUtil.i(TAG,"当前云盘任务小于10/或没有任务,继续传输");
					// Starting the 4G tasks runs on a new thread, so the refersh call below may
					// run before they have started.
					ThreadRunner.runInNewThread(new Runnable() {
						@Override
						public void run() {
							TransferTaskManager.getInstance(context).startAll4GTask();
						}
					});
					TransferTaskManager.getInstance(context).refersh();
				}
				   
			}else {
				TransferTaskManager.getInstance(context).hangupAllTaskToPenddingExceptAllow4g();
			}
		} else {
			// Returning here keeps tasks paused by the user from being restarted when Wi-Fi comes
			// back.
			if (ConfigUtil.TransConfig.ISPAUSEALL)
			{	Logger.i("ConfigUtil", "current is pauseAll，is UI display correct？");
                 return;
			}
			LogUtil.i(TAG,"当前是WIFI网络 ,开始运行任务");
			TransferTaskManager.getInstance(context).execAll();
		}
	}
	/**
	 * Tells app-wide receivers that all transfers were moved to pending.
	 */
	private void sendPenddingTaskMessage() {
		Message msg = new Message();
		msg.what = GlobalMessageType.TransferActionMessage.ALL_TRANSFER_TASK_PENDDING;
		MessageCenter.getInstance().sendMessage(msg);
	}

	/**
	 * Any non-Wi-Fi type applies the same size rule as the mobile case of processFileTask, and no
	 * pending message is sent.
	 */
	protected void processSafeBoxTask(McsOperation baseTask, NetInfo netInfo) {
		if (netInfo.netType != NetType.WIFI) {
			Long waitWiFiTaskTotalSize = SafeBoxTransferTaskManager.getInstance(context).getWaitWiFiTaskTotalSize();
			if(ConfigUtil.getTransWifi(context)&&!isFileSmallerThan10(waitWiFiTaskTotalSize)) {
				LogUtil.d(TAG,"SafeBox transfer do hungup");	
				SafeBoxTransferTaskManager.getInstance(context).hangupAllExceptAllow4g();
			} else {
				LogUtil.d(TAG,"SafeBox transfer task totalsize<10M continue");	
				ThreadRunner.runInNewThread(new Runnable() {
					@Override
					public void run() {
						SafeBoxTransferTaskManager.getInstance(context).startAll4GTask();
					}
				});
			}
		} else {
			if (ConfigUtil.TransConfig.ISPAUSEALL)
				return;
                LogUtil.d(TAG,"SafeBox transfer do exec");	
			SafeBoxTransferTaskManager.getInstance(context).execAll();
		}
	}

	protected void processBakTask(McsOperation baseTask, NetInfo netInfo) {
		ITasksManagerLogic taskItemListService = (ITasksManagerLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(ITasksManagerLogic.class);
		TaskItem item = null;
		int softpkgFlag = 12;
		if(taskItemListService != null){
			item = taskItemListService.getRuningItem(TaskActionType.SOFT);
		}
		// Only a running software-package backup is resumed; with none running, the same flag is
		// paused.
		boolean softpkgPass = (item != null);
		if (softpkgPass)
		{
			// 云换机备份或云换机恢复应用直接跳过，不自动拉起
			if (item.getAction() == TaskAction.BACKUP_CLOUD_MIGRATE || item.getAction() == TaskAction.RESTORE_CLOUD_MIGRATE)
			{
				LogUtil.d(TAG, "云换机备份或云换机恢复应用直接跳过，不自动拉起");
				return;
			}
			LogUtil.d(TAG, "baseTask exec soft");
			BackupTaskManager.getInstance(context).resume(softpkgFlag);	
			
		} else {
			LogUtil.d(TAG, "baseTask huangup soft");
			BackupTaskManager.getInstance(context).pause(softpkgFlag);
		}
	}

	/**
	 * Stable allowed networks take the connect path, while stable disallowed networks and
	 * Disconnected take the disconnect path. Any other state, such as Unstable, leaves tasks
	 * untouched.
	 */
	public void processNetWorkChange(NetInfo netInfo) {
		LogUtil.d(TAG, "onNetChange, curNetworkState = " + netInfo.netState + "， curNetworkType = " + netInfo.netType	);
		if (netInfo.netState == NetState.Stable) {
			if (this.matchConnProp(netInfo.netType)) {
				doNetworkConnectApp(netInfo);
			} else {
				doNetworkDisconnectApp(netInfo);
			}
		} else if (netInfo.netState == NetState.Disconnected) {
			doNetworkDisconnectApp(netInfo);
		}
	}
	
	@Override
	protected void onNetChange(NetInfo netInfo) {
		// Events are dropped until init has supplied a context, because every handler and the
		// broadcast below need it.
		if(context == null) {
            return;
         }
        NetInfo netDetailInfo = netInfo;
        processNetWorkChange(netDetailInfo);
        this.curNetInfo = netDetailInfo;
        dispathChange(netInfo);
        
        // The label and state come from the live network type rather than netInfo. Unmatched types
        // keep -1, which signals disconnected; 3G and 4G share state 1.
        String resultNet = "Disconnected";
        int state = -1;
        int netType = NetworkUtil.getNetworkType(context);
         if (netType == 335544323) {
             resultNet = "2G";
             state = 0;
         } else if (netType == 335544324) {
             resultNet = "3G";
             state = 1;
         } else if (netType == 335544330) {
             resultNet = "4G";
             state = 1;
         } else if (netType == 335544325) {
             resultNet = "WIFI";
             state = 2;
         }
        
         if(state == -1)
         {
             MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_DISCONNECTED);
         }else
         {
             MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_CONNECTED);
         }
         LogUtil.i("ConnectMgr", "onNetChange, netType is " + resultNet);
         // Receivers get a boolean connected flag plus the numeric state, so -1 is sent as false
         // with tag -1.
         Intent intent = new Intent("net.change.player");
         intent.putExtra("state", state != -1);
         intent.putExtra("tag", state);
         context.sendBroadcast(intent);
	}

	/*
	 * 网络可用时按任务类型恢复或调度任务
	 */
	protected void doNetworkConnectApp(NetInfo netInfo) {
		// Runs one handler per task, so several tasks of one class trigger the same manager-wide
		// action several times.
		LogUtil.i(TAG, "doNetworkConnect");

		// The instanceof chain matches the first class that fits, so its order decides which
		// handler a task gets.
		for (McsOperation baseTask : McsTask.list()) {
			if (baseTask instanceof FileTask) {
				processFileTask(baseTask, netInfo);
			} else if (baseTask instanceof SafeBoxTask) {
				processSafeBoxTask(baseTask, netInfo);
			} else if (baseTask instanceof BakTask) {
				// Backup state is refreshed through the manager before the software-package
				// decision for each BakTask.
				BackupTaskManager.getInstance(context).handleNetworkChange();
				processBakTask(baseTask, netInfo);
			} else if(baseTask instanceof WechatBackupTask) {
				processWechatBackupTask(baseTask, netInfo);
			} else if(baseTask instanceof MusicBackupTask) {
				MusicBackupManager.getInstance().handleNetworkChange();
			} else if(baseTask instanceof AlbumAndVideoBackUpTask) {
				processAlbumAndVideoBackupTask(baseTask, netInfo);
			} else if(baseTask instanceof RecoverTask) {
				LogUtil.i(TAG, "recover doNetworkDisconnect:网络变化");
				processRecoverTask(baseTask,netInfo);
			} else if (baseTask.status == McsStatus.pendding) {
                if (baseTask instanceof RestoreMsg) {
                    String defaultSmsPkg = "";
                    // Before API 21 the default SMS package is never queried, and the restore
                    // simply runs.
                    if(Build.VERSION.SDK_INT >= 21) {
                       defaultSmsPkg = Telephony.Sms.getDefaultSmsPackage(context);
                    }
                    String packagename = context.getPackageName();

                    if(Build.VERSION.SDK_INT >= 21 && packagename != null && !packagename.equals(defaultSmsPkg)){
                        LogUtil.d(TAG, "send KITCAT_SMS_RESTORE");
                        // If the app is not the default SMS app, a helper activity is opened
                        // instead of running the restore. A non-Activity context needs
                        // FLAG_ACTIVITY_NEW_TASK to start it.
                        Intent blankActivity = new Intent(context, BlankSmsActivity.class);
						blankActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(blankActivity);
                    } else {
                        baseTask.exec();
                    }
                } else {
                    baseTask.exec();
                }
            }
			}
	}	
	
	/**
	 * Acts only on running tasks; the known classes get their manager-specific handling.
	 */
	protected void doNetworkDisconnectApp(NetInfo netInfo) {

		LogUtil.d(TAG, "doNetworkDisconnect");
		for (McsOperation baseTask : McsTask.list()) {
			if (baseTask.status == McsStatus.running) {
				if (baseTask instanceof BakTask) {
					LogUtil.i(TAG, "doNetworkDisconnectApp:网络变化");
					BackupTaskManager.getInstance(context).handleNetworkChange();
				}else if (baseTask instanceof FileTask) {
					LogUtil.i(TAG, "doNetworkDisconnect:当前不是WIFI网络 挂起任务");
					TransferTaskManager.getInstance(context).hangupAllTaskToPenddingExceptAllow4g();
					UrlTaskManager.getInstance(context).hangupAll();
				} else if (baseTask instanceof SafeBoxTask) {
					SafeBoxTransferTaskManager.getInstance(context).hangupAllExceptAllow4g();
					LogUtil.i(TAG, "doNetworkDisconnect:挂起保险箱任务");
				} else if (baseTask instanceof WechatBackupTask) {
					processWechatBackupTask(baseTask, netInfo);
				} else if(baseTask instanceof MusicBackupTask) {
					MusicBackupManager.getInstance().handleNetworkChange();
				} else if (baseTask instanceof AlbumAndVideoBackUpTask) {
					processAlbumAndVideoBackupTask(baseTask,netInfo);
				} else if(baseTask instanceof  RecoverTask)
				{
					LogUtil.i(TAG, "doNetworkDisconnect:网络变化");
					processRecoverTask(baseTask, netInfo);
				}
				else {
					// Tasks of any class not matched above are suspended one by one.
					baseTask.hangup();
				}
			}
		}
	}
}
