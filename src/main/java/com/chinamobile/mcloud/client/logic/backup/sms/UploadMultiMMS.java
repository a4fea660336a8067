/*
 * Runs one SMS/MMS backup through the MsgAPI SDK and reports its state to the app. backupMsgMsc
 * resets the shared progress and status on a new thread. It then builds a BackupMsg from the given
 * nodes and thread ids, with msgCallback as the listener, and keeps it in a static field so
 * cancelTask can stop it. Progress events from the SDK copy counters via getIntParam, collect
 * failed messages into the static failSMSIDList, and update the notification and the
 * uploaded-message database. Success, cancel, error and pendding events write status flags and
 * pass the outcome to the SMSRcsCallback.
 */
package com.chinamobile.mcloud.client.logic.backup.sms;

import android.content.Context;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.component.core.db.sms.DBUploadedSMSUtil;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.model.sms.SMSModel;
import com.chinamobile.mcloud.client.logic.model.sms.SMSResult;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.SmsProgressManager;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ShowSMSUtil;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.api.MsgAPI;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.operation.BackupMsg;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.operation.McsOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class UploadMultiMMS extends BaseSMSTask implements Observer {
	private static final String TAG = "UploadMultiMMS:";
	/**
	 * Thread ids and message nodes from the constructor are passed unchanged to MsgAPI.backupMsg
	 * when the run starts.
	 */
	private String[] threadIdList;
	private MsgNode[] smsNodes;
	/**
	 * Holds the latest node batch from a progress or success event and is separate from smsNodes;
	 * backUpProgress reads it to record uploaded messages.
	 */
	private MsgNode[] nodes;
	private static final int MAX_PROGRESS = 100;

	/**
	 * Per-operation counters copied by getIntParam on each progress and success event: slot 0 is
	 * the total, 1 succeeded, 2 duplicates and 3 failed.
	 */
	private int backUpTotal;
	private int backUpProgress = 0;
	private int backUpFailed = 0;
	private int backUpDupli = 0;
	/**
	 * Set on the first started event of an auto backup while notifications are on, and cleared on
	 * success.
	 */
	private boolean isFirstStart = false;
	private boolean isAuto = false;
	private String curActivity = null;

	// 备份失败的短信列表
	public static List<SMSModel> failSMSIDList = new ArrayList<SMSModel>();
	/**
	 * Static, so cancelTask reaches the operation started most recently by any instance; it is
	 * null until backupMsgMsc creates one.
	 */
	private static BackupMsg backupMsg = null;

	@Override
	public void update(Observable o, Object arg) {

	}

	/**
	 * Only stores the arguments and turns on the notification flag, which BaseSMSTask shares
	 * statically; nothing runs until backupMsgMsc is called.
	 */
	public UploadMultiMMS(Context context, String[] threadIdList, MsgNode[] nodes, boolean isAuto, SMSRcsCallback callback, String curActivity) {
		mContext = context;
		this.threadIdList = threadIdList;
		this.smsNodes = nodes;
		this.callback = callback;
		this.isAuto = isAuto;
		this.curActivity = curActivity;
		BaseSMSTask.setShowNoticy(true);
	}


	/**
	 * SDK备份状态回调，处理进度、成功、取消、等待等状态
	 */
	private MsgCallback msgCallback = new MsgCallback() {
		@Override
		public int msgCallback(Object event_src, McsOperation operation, McsEvent event, McsParam param,
				MsgNode[] nodes) {

			// Every branch returns 0 after its handling; paused and resumed are only logged.
			switch (event) {
			case started:
				LogUtil.d(TAG, "received started state from SDK");
				if(!isFirstStart && isShowNoticy() && isAuto){
					isFirstStart = true;
				}
				break;

			case progress:
				LogUtil.d(TAG, "received progress state from SDK");

				if (ShowSMSUtil.isBackupPendding()) {
					GlobalConfig.getInstance().setSmsBackupStatus(-2147483636);
				}

				// Counters must be refreshed first, because the failed check and the progress
				// update below read them.
				getIntParam(param);
				if (backUpFailed > 0) {
					saveFailSMS(nodes, param.paramInt[3]);
				}

				// Set before backUpProgress, which captures this field for its database thread, so
				// the rows it stores are this event's batch.
				UploadMultiMMS.this.nodes = nodes;
				backUpProgress(backUpProgress, backUpTotal, backUpFailed);
				break;

			case success:
				LogUtil.d(TAG, "received success state from SDK");
				isFirstStart = false;
				getIntParam(param);
				UploadMultiMMS.this.nodes = nodes;
				backuUpSucc();
				break;

			case error:
				LogUtil.d(TAG, "received error state from SDK");
				// Clears the waiting flag and turns off notifications, then reports failure
				// without a message list.
				ConfigUtil.LocalConfigUtil.putBoolean(mContext, "is_waiting_of_autobackup", false);
				setShowNoticy(false);
				callback.failSMS(null);
				break;

			case paused:
				LogUtil.d(TAG, "received paused state from SDK");
				break;

			case canceled:
				LogUtil.d(TAG, "received canceled state from SDK");
				backuUpCancelSucc();
				break;

			case pendding:
				LogUtil.d(TAG, "received pendding state from SDK");
				// Records the SMS task as pending with the task manager when that logic exists,
				// then reports failure to the caller.
				recordPenddingToTask();
				callback.failSMS(null);
				break;

			case resumed:
				LogUtil.d(TAG, "received resumed state from SDK");
				break;
			}
			return 0;
		}
	};
	
	/**
	 * Counts failed messages as handled: 30 succeeded plus 10 failed of 80 gives (30+10)*100/80 =
	 * 50. A zero total throws ArithmeticException inside the try, so the notification is not
	 * updated, but the database thread below still starts.
	 */
	private void backUpProgress(int backupsSucc, int total, int backUpFailed) {
		try {
			int presetnt = (backupsSucc + backUpFailed) * MAX_PROGRESS / total;
			SmsProgressManager.getInstance().setSmsBackupProgress(presetnt);

			if (presetnt > MAX_PROGRESS) {
				presetnt = MAX_PROGRESS;
			}
			// The notification shows only while notifications are on and the app is in the
			// background; otherwise the same id is cleared.
			if(isShowNoticy()  && ShowSMSUtil.isBackground(mContext)){
				String title = mContext.getString(R.string.sms_backup_title);
				NotificationHelper.notifyNew(mContext, 17, title, "备份进行中... " + presetnt + "%");
			}else{
				NotificationHelper.clearById(17);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs apart from the SDK callback. It uses the nodes field as it was when the thread was
		// scheduled.
		final MsgNode[] uploadedNodes = nodes;
		ThreadRunner.runInNewThread(new Runnable() {
			@Override
			public void run() {
				// Each non-null node is converted and inserted under the current phone number;
				// because the loop is inside the try, one failing insert stops the rest of the
				// batch.
				if (uploadedNodes != null && uploadedNodes.length > 0) {
					try {
						for (MsgNode node : uploadedNodes) {
							if(node != null){
								SMSModel smsModel = ShowSMSUtil.nodeToSMSModel(mContext, node);
								DBUploadedSMSUtil.insert(mContext, smsModel, ConfigUtil.getPhoneNumber(mContext));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}

			}

		});
	}


	/**
	 * Does nothing until backupMsgMsc has created an operation.
	 */
	public static void cancelTask() {
		if (backupMsg != null) {
			LogUtil.d(TAG, " call auto backup msg cancel");
			backupMsg.cancel();
		}
	}

	private void getIntParam(McsParam param) {
		// 服务端返回，这几个值都是相对于每次备份操作的
		backUpTotal = param.paramInt[0];
		backUpProgress = param.paramInt[1];
		backUpDupli = param.paramInt[2];
		backUpFailed = param.paramInt[3];
		SmsProgressManager.getInstance().setAllBackupToal(param.paramInt[0]);
		SmsProgressManager.getInstance().setAllBackupFailed(param.paramInt[3]);
		SmsProgressManager.getInstance().setAllBackupSucced(param.paramInt[1]);
	}

	/**
	 * 记录备份任务到任务管理中
	 */
	private void recordPenddingToTask() {
		final ITasksManagerLogic logic = ((ITasksManagerLogic) LogicBuilder.getInstance(mContext)
				.getLogicByInterfaceClass(ITasksManagerLogic.class));
		if(logic != null)
		logic.recordPendding(TaskEnum.TaskActionType.SMS);

	}

	/**
	 * Appends a model for each node whose result is fail to a list that all instances share, which
	 * is emptied only when backupMsgMsc starts a new run. Any exception, such as a null entry in
	 * the array, ends the scan silently.
	 */
	private void saveFailSMS(MsgNode[] nodes, int backUpFailed) {
		try {
			if (nodes != null) {
				for (MsgNode node : nodes) {
					if (node.result == MsgNode.Result.fail) {
						failSMSIDList.add(ShowSMSUtil.nodeToSMSModel(mContext, node));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The waiting flag, status and message are updated in every case, but the caller's cancel
	 * callback is skipped while automatic SMS sync is enabled.
	 */
	public void backuUpCancelSucc() {
		ConfigUtil.LocalConfigUtil.putBoolean(mContext, "is_waiting_of_autobackup", false);
		GlobalConfig.getInstance().setSmsBackupStatus(-2147483611);
		MessageCenter.getInstance().sendEmptyMessage(-2147483611);
		// 先加一个判断防止自动备份多线程调用入口分支cancel 回调问题
		if (!ConfigUtil.getSMSAutoSyncSeting(mContext)) {
			LogUtil.d(TAG, "backup was canceled");
			callback.cancel();
		}
		setShowNoticy(false);
	}

	/**
	 * Stores the finish time under a key suffixed with the phone number and passes the final
	 * counters to the callback. It logs total minus failed as the success count, so 100 total with
	 * 5 failed logs 95.
	 */
	public void backuUpSucc() {
		LogUtil.d(TAG, "短彩信备份成功");
		ConfigUtil.LocalConfigUtil.putBoolean(mContext, "is_waiting_of_autobackup", false);
		GlobalConfig.getInstance().setSmsBackupStatus(-2147483635);
		MessageCenter.getInstance().sendEmptyMessage(-2147483635);

		ConfigUtil.LocalConfigUtil.putLong(mContext,
				"sms_the_lastest_operate_time" + ConfigUtil.getPhoneNumber(mContext),
				System.currentTimeMillis());
		callback.finish(backUpProgress, backUpFailed, backUpTotal, backUpDupli, curActivity);
		
		SMSResult result = new SMSResult();
		result.setTotalNum(backUpTotal);
		result.setSuccNum(backUpProgress);
		result.setDupliNum(backUpDupli);
		result.setFailedNum(backUpFailed);
		
		setShowNoticy(false);

		LogSMSUtil.setDataToLog(mContext, 1, backUpTotal - backUpFailed, backUpFailed,
				1);
	}


	/**
	 * Resets the progress, the counters and the failed list, and picks the status by isAuto,
	 * before creating the operation, so values from a previous run are gone when new events
	 * arrive.
	 */
	public void backupMsgMsc() {
		ThreadRunner.runInNewThread(new Runnable() {
			@Override
			public void run() {
				try {
					SmsProgressManager.getInstance().setSmsBackupProgress(0);
					NotificationHelper.clearAll();
					if(isAuto){
						GlobalConfig.getInstance().setSmsBackupStatus(-2147483609);
					}else{
						GlobalConfig.getInstance().setSmsBackupStatus(-2147483636);
					}
					SmsProgressManager.getInstance().setAllBackupToal(0);
					SmsProgressManager.getInstance().setAllBackupFailed(0);
					SmsProgressManager.getInstance().setAllBackupSucced(0);
					if (failSMSIDList != null) {
						failSMSIDList.clear();
					}
					LogUtil.d(TAG, "backupMsgMsc     backupMsg.exec();");
					// The Runnable itself is the event source; the result is stored in the static
					// field before exec, so cancelTask can reach it while it runs.
					backupMsg = (BackupMsg) MsgAPI.backupMsg(this, smsNodes, threadIdList, msgCallback);
					backupMsg.exec();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}
}
