/*
 * Starts SMS and MMS backup, restore and cloud-deletion jobs, then turns their completion
 * callbacks into status codes, posted messages, toasts or notifications, usage records and
 * timeline events. Backups build an UploadMultiMMS with smsRcsCallback, or with a per-account
 * SMSRcsCallbackImpl for monthly backups. Restores build a DownloadMultiMMs with restoreCallback,
 * and deletions run DeleteCloudMMS with an inline callback. The showToast field is state shared by
 * all callbacks: cancelMsgBackupRestore sets it false, and only showToast(true) sets it back.
 * After a backup finishes, a main-looper handler checks 1.1 seconds later for messages that failed
 * to upload and, if any exist, opens the failure screen.
 */
package com.chinamobile.mcloud.client.logic.backup;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Telephony;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.component.core.db.sms.DBSMSFailUtil;
import com.chinamobile.mcloud.client.component.core.db.sms.FailSMS;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.record.model.BaseRecord;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.BasicLogic;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.backup.sms.BaseSMSTask;
import com.chinamobile.mcloud.client.logic.backup.sms.DeleteCloudMMS;
import com.chinamobile.mcloud.client.logic.backup.sms.DownloadMultiMMs;
import com.chinamobile.mcloud.client.logic.backup.sms.SMSRcsCallback;
import com.chinamobile.mcloud.client.logic.backup.sms.SMSRcsCallbackImpl;
import com.chinamobile.mcloud.client.logic.backup.sms.UploadMultiMMS;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.interfaces.ITimeLineLogic;
import com.chinamobile.mcloud.client.logic.model.sms.SMSModel;
import com.chinamobile.mcloud.client.logic.model.sms.SMSThreads;
import com.chinamobile.mcloud.client.ui.backup.sms.BlankSmsActivity;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ShowSMSUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.operation.BackupMsg;
import com.huawei.mcs.cloud.msg.operation.RestoreMsg;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.tep.utils.StringUtil;

import java.util.List;

public class BackupLogic extends BasicLogic implements IBackupLogic {
	private static final String TAG = BackupLogic.class.getSimpleName();
	private Context mContext;
	private boolean showToast = true;
	public static final int MESSAGE_SMS_BACKUP_HAS_FAILED = 1001101;
	
	/**
	 * Bound to the main looper, so hasBackupFailed always runs on the main thread, whichever
	 * thread posted the message.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(android.os.Message msg) {
			if(msg.what == MESSAGE_SMS_BACKUP_HAS_FAILED){
				hasBackupFailed();
			}
		};
	};

	public BackupLogic(Context context) {
		mContext = context;
	}

	/**
	 * Completion callback for non-monthly backups started by this class.
	 */
	private SMSRcsCallback smsRcsCallback = new SMSRcsCallback() {

		@Override
		public void finish(int doneType, int failNum, int totalNum,
                           int dupliNum, String phoneNum) {
			// Successes are derived by subtraction: total 10, duplicates 3 and failures 2 give 7.
			// The result can go negative when the counts disagree, and it is clamped to 0 only
			// inside the toast block.
			int sucNum = totalNum - dupliNum - failNum;
			GlobalConfig.getInstance().setSmsBackupStatus(-2147483635);
			
			// The usage record receives the unclamped count and is finished before any toast or
			// notification is shown.
			RecordPackage pk = RecordPackageUtils.getInstance().get("30300006");
			BaseRecord.Builder builder = pk.builder()
					.setDefault(mContext)
					.setCount(sucNum);
			builder.setOther(String.format("filenum:%d", sucNum));
			pk.finish(true);
			
			if (showToast) {
				if (sucNum < 0) {
					sucNum = 0;
				}
				// When all three counts are zero there was nothing to back up, and a dedicated
				// toast replaces the summary.
				if (totalNum == 0 && dupliNum == 0 && failNum == 0) {
					ToastUtil.showDefaultToast(mContext,
							mContext.getString(R.string.sms_backup_nodate));
				} else {
					// If notifications are enabled and the app is in the background, the result
					// goes to a notification. Otherwise the toast lists only the nonzero parts;
					// for example, 7 successes, 0 failures and 3 duplicates produce the finish
					// text plus the success and duplicate parts.
					if(BaseSMSTask.isShowNoticy() && ShowSMSUtil.isBackground(mContext)){
						NotificationHelper.notifySmsBackupDone(mContext, sucNum, dupliNum, failNum, false, ShowSMSUtil.getCurActivityName(phoneNum), phoneNum);
					}else{
						StringBuffer stringBuffer = new StringBuffer();
						stringBuffer.append(mContext
								.getString(R.string.sms_backup_finish));
						if (sucNum > 0) {
							stringBuffer.append("，"
									+ mContext
											.getString(R.string.sms_backup_succ_num)
									+ sucNum + "条");
						}
						if (failNum > 0) {
							stringBuffer.append("，"
									+ mContext
											.getString(R.string.sms_backup_fail_num)
									+ failNum + "条");
						}
						if (dupliNum > 0) {
							stringBuffer.append("，"
									+ mContext
											.getString(R.string.sms_backup_dupli_num)
									+ dupliNum + "条");
						}
						ToastUtil.showDefaultToast(mContext,
								stringBuffer.toString());
					}
				}
			}
			
			// The failure check is scheduled 1100 ms later on every finish, whether or not toasts
			// are shown.
			handler.sendEmptyMessageDelayed(MESSAGE_SMS_BACKUP_HAS_FAILED, 1100);
			//抛出timeLine事件
			
			if(sucNum >= 0){
				ITimeLineLogic tLineLogic= (ITimeLineLogic)LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(ITimeLineLogic.class);
				if(tLineLogic != null){
					com.chinamobile.mcloud.client.utils.LogUtil.d(TAG, "do backup sms succ timeLine event by manual num:" + doneType);
					// Timeline event code 25 carries the phone number from the shared file and the
					// success count.
					tLineLogic.newEvent(null, readSharedFile("phone_number", ""), 25, null, null, null,sucNum);
				}
			}
		}

		@Override
		public void cancel() {
			backupCanceled();
		}

		// The failure list is not read here; only the pending status is published.
		@Override
		public void failSMS(List<FailSMS> list) {
			penddingToast(ShowSMSUtil.CancelType.backupMsg);
		}

		@Override
		public void sendMsg(Message m) {
			sendMessage(m);
		}
	};

	/**
	 * Completion callback for restores. Unlike the backup callback, it tries to reset the default
	 * SMS app after finish, after cancel, and after a failure that comes with a list.
	 */
	private SMSRcsCallback restoreCallback = new SMSRcsCallback() {

		@TargetApi(Build.VERSION_CODES.KITKAT)
		private void setSMSdefaultAPP() {
			LogUtil.d(TAG, "setSMSdefaultAPP");
			String defaultAPP = "";
			if (Build.VERSION.SDK_INT >= 21) {
				defaultAPP = Telephony.Sms.getDefaultSmsPackage(mContext);
			}
			String curAPP = ConfigUtil.LocalConfigUtil.getString(mContext,
					"default_sms_app");
			String packageName = mContext.getPackageName();
			LogUtil.d(TAG, "defaultAPP = "+curAPP+" packageName = "+packageName);
			if (Build.VERSION.SDK_INT >= 21 && !StringUtil.isNullOrEmpty(packageName)
					&& !packageName.equals(curAPP) && packageName.equals(defaultAPP)) {
				Intent intent = new Intent(mContext,
						BlankSmsActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("restore", 1);
				mContext.startActivity(intent);
			}
		}
		
		@Override
		public void finish(int doneType, int failNum, int totalNum,
                           int dupliNum, String phoneNum) {
			// Uses the same subtraction as the backup callback, again clamped only for the toast;
			// restores have no separate nothing-to-restore toast.
			int sucNum = totalNum - dupliNum - failNum;
			RecordPackage pk = RecordPackageUtils.getInstance().get("30300007");
			BaseRecord.Builder builder = pk.builder()
					.setDefault(mContext)
					.setCount(sucNum);
			builder.setOther(String.format("filenum:%d", sucNum));
			pk.finish(true);
			
			if (showToast) {
				if (sucNum < 0) {
					sucNum = 0;
				}

				if(BaseSMSTask.isShowNoticy() && ShowSMSUtil.isBackground(mContext)){
					NotificationHelper.notifySmsRestoreDone(mContext, sucNum, dupliNum, failNum, false, ShowSMSUtil.getCurActivityName(phoneNum), phoneNum);
				}else{
					StringBuffer stringBuffer = new StringBuffer();
					stringBuffer.append(mContext
							.getString(R.string.sms_restore_finish));
					if (sucNum > 0) {
						stringBuffer.append("，"
								+ mContext
										.getString(R.string.sms_backup_succ_num)
								+ sucNum + "条");
					}
					if (failNum > 0) {
						stringBuffer.append("，"
								+ mContext
										.getString(R.string.sms_backup_fail_num)
								+ failNum + "条");
					}
					if (dupliNum > 0) {
						stringBuffer.append("，"
								+ mContext
										.getString(R.string.sms_backup_dupli_num)
								+ dupliNum + "条");
					}
					ToastUtil.showDefaultToast(mContext, stringBuffer.toString());
				}
			}
			//抛出timeLine事件
			ITimeLineLogic tLineLogic= (ITimeLineLogic)LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(ITimeLineLogic.class);
			// The timeline lookup happens even for a negative count, but the event (code 31) is
			// sent only for zero or more and when the logic exists.
			if(sucNum >= 0 && tLineLogic != null){
				com.chinamobile.mcloud.client.utils.LogUtil.d(TAG, "do restore sms succ timeLine event by manual");
				tLineLogic.newEvent(null, readSharedFile("phone_number", ""), 31, null, null, null, sucNum);
			}
			
			/**
			 * 短信还原结束后，需要重新设置默认短信软件。
			 */
			setSMSdefaultAPP();
		}

		@Override
		public void cancel() {
			GlobalConfig.getInstance().setSmsBackupStatus(-2147483633);
			if(showToast){
				if (!ShowSMSUtil.isBackground(mContext)) {
					ToastUtil.showDefaultToast(mContext, mContext.getString(R.string.sms_restore_cancel));
				}
			}
			/**
			 * 如果短信还原取消，则需要重新设置默认短信软件。
			 */
			setSMSdefaultAPP();
		}

		@Override
		public void failSMS(List<FailSMS> list) {
			penddingToast(ShowSMSUtil.CancelType.restoreMsg);
			// The pending status is published in every case, but the default SMS app reset runs
			// only when a failure list is supplied.
			if(list != null){
				setSMSdefaultAPP();
			}
		}

		@Override
		public void sendMsg(Message m) {
			sendMessage(m);
		}
	};
	


	/**
	 * Loads the stored failure records for the phone number in the shared file; for each given
	 * message, deletes the first record with the same SMS ID and the given type. A null or empty
	 * stored list skips the loops, so msmList is read only when records exist.
	 */
	private void deleteDBFailSMS(List<SMSModel> msmList,int type) {
		List<FailSMS> fsmsList = DBSMSFailUtil.getSMSFailLists(mContext, 1,readSharedFile("phone_number", ""));
		if (fsmsList != null && fsmsList.size() > 0) {
			for (SMSModel sms : msmList) {
				for (FailSMS fsms : fsmsList) {
					if (sms.getId().equals(fsms.getSmsId())&&type==fsms.getType()) {
						DBSMSFailUtil.remove(mContext,sms.getId(),
								readSharedFile("phone_number", ""),fsms.getType());
						break;
					}
				}
			}
		}

	}

	/**
	 * Clears every stored failure record for the phone number from ConfigUtil; both whole-mailbox
	 * backup paths call it first.
	 */
	private void deleteDBFailSMSALL() {
		DBSMSFailUtil.deleteAll(mContext,ConfigUtil.getPhoneNumber(mContext));
	}

	/**
	 * Reads the static failed-ID list kept by UploadMultiMMS. When it is non-empty, starts the
	 * failure screen by intent action, with NEW_TASK because mContext may not be an Activity.
	 */
	private void hasBackupFailed() {
		if (UploadMultiMMS.failSMSIDList != null
				&& UploadMultiMMS.failSMSIDList.size() > 0) {
			Intent it = new Intent();
			Bundle data = new Bundle();
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.setAction("com.chinamobile.mcloudaging.client.ui.backup.sms.showbackupfailactivity");
			data.putBoolean("failed_from_sms", true);
			it.putExtras(data);
			mContext.startActivity(it);
		}
	}

	/**
	 * A null smsIDList means a whole-mailbox backup: all stored failure records are cleared and
	 * UploadMultiMMS gets no nodes. Otherwise only type-0 failure records for the listed messages
	 * are removed, and their nodes are uploaded. mmsIDList is not read. Monthly backups report to
	 * a new SMSRcsCallbackImpl for the account, not to smsRcsCallback.
	 */
	@Override
	public void backupMMSCallback(final List<SMSModel> smsIDList,
                                  List<SMSModel> mmsIDList, final boolean isMonthlyBackup, String account) {
		UploadMultiMMS uploadMMS = null;
		SMSRcsCallback callback = isMonthlyBackup ? new SMSRcsCallbackImpl(mContext,account) : smsRcsCallback;
		if (smsIDList != null) {
			LogUtil.d(TAG, "backupMMSCallback was called");
			sendEmptyMessage(-2147483628);
			deleteDBFailSMS(smsIDList,0);
			uploadMMS = new UploadMultiMMS(mContext, null,
					ShowSMSUtil.getMsgNodes(mContext, smsIDList, true),isMonthlyBackup,callback,account);
		} else {
			LogUtil.d(TAG, "backupMMSCallback loacl all called");
			sendEmptyMessage(-2147483628);
			deleteDBFailSMSALL();
			uploadMMS = new UploadMultiMMS(mContext, null, null,isMonthlyBackup,callback,account);
		}
		// Both branches assign uploadMMS, so the upload always starts here.
		uploadMMS.backupMsgMsc();
	}

	/**
	 * Does nothing when threadIds is null. Nodes are built and type-0 failure records removed
	 * before branching. If the number of selected threads equals the size of threadsList, the
	 * backup becomes whole-mailbox: every failure record is cleared and no thread IDs or nodes are
	 * passed. Otherwise only the chosen threads and nodes are uploaded.
	 */
	@Override
	public void backupMsgBySession(String[] threadIds,
                                   List<SMSModel> addList, List<SMSThreads> threadsList,String account) {
		LogUtil.d(TAG, "backupMsgBySession was called");
		if (threadIds != null) {
			sendEmptyMessage(-2147483628);
			MsgNode[] nodes = ShowSMSUtil.getMsgNodes(mContext, addList, true);
			deleteDBFailSMS(addList,0);
			if (threadsList != null && threadIds.length == threadsList.size()) {
				deleteDBFailSMSALL();
				new UploadMultiMMS(mContext, null, null,false,smsRcsCallback,account).backupMsgMsc();
			} else {
				new UploadMultiMMS(mContext, threadIds, nodes,false,smsRcsCallback,account).backupMsgMsc();
			}

		}
	}

	@Override
	public void restoreMsg(MsgNode[] selectNodes, String[] threadIds, String account) {
		LogUtil.d(TAG, "restoreMsg was called ");
		sendEmptyMessage(-2147483626);
		// Every restore shares restoreCallback, so it follows the current showToast value.
		new DownloadMultiMMs(mContext, threadIds, selectNodes,restoreCallback,account).restoreMsgMsc();
	}

	@Override
	public void deleteMsgCallback(String threadIds[], MsgNode[] nodes,
                                  List<SMSModel> deleteIds) {
		// The nodes parameter is not used; deletion runs from thread IDs and message models only.
		new DeleteCloudMMS(mContext, threadIds, deleteIds,
				new DeleteCloudMMS.DeleteSMSCallback() {

					@Override
					public void deleteSucceed(String[] threadIds_1,
							List<SMSModel> deleteIds_1) {
						LogUtil.d(TAG, "deleteSucceed ");
						GlobalConfig.getInstance()
								.setSmsBackupStatus(-2147483614);
						// Threads given together with messages, or more than one thread, send
						// -2147483622. Exactly one thread with no messages sends -2147483620. With
						// no threads, more than one message sends -2147483622, exactly one sends
						// -2147483627, and none sends nothing.
						if (threadIds_1 != null && threadIds_1.length >= 1) {
							if (deleteIds_1 != null && deleteIds_1.size() >= 1) {
								sendEmptyMessage(-2147483622);
							} else {
								if (threadIds_1 != null
										&& threadIds_1.length > 1) {
									sendEmptyMessage(-2147483622);
								} else if (threadIds_1.length == 1) {
									sendEmptyMessage(-2147483620);
								}
							}
						} else {
							if (deleteIds_1 != null && deleteIds_1.size() > 1) {
								sendEmptyMessage(-2147483622);
							} else if (deleteIds_1 != null
									&& deleteIds_1.size() == 1) {
								sendEmptyMessage(-2147483627);
							}
						}
					}

					@Override
					public void deleteFailed(McsError errorCode) {
						LogUtil.d(TAG, "deleteFailed ");
						GlobalConfig.getInstance()
								.setSmsBackupStatus(-2147483614);
						sendEmptyMessage(-2147483623);
						// No toast while the app is in the background; socket and HTTP errors
						// share one text, and every other error uses the second text.
						if (!ShowSMSUtil.isBackground(mContext)) {
							if (errorCode == McsError.SocketError
									|| errorCode == McsError.HttpError) {
								ToastUtil
										.showDefaultToast(
												mContext,
												mContext.getString(R.string.backup_cloud_del_error_sms));
							} else {
								ToastUtil
										.showDefaultToast(
												mContext,
												mContext.getString(R.string.backup_cloud_del_error_sms_b));
							}
						}
					}
				}).deleteMsgMsc();
	}

	@Override
	public void cancelMsgBackupRestore(ShowSMSUtil.CancelType type) {
		// Cleared before cancelling so the finish and cancel callbacks stay silent; it stays false
		// until showToast(true) is called.
		showToast = false;
		try {
			switch (type) {
			case backupMsg:
				// A cancel is issued only while a job of that kind is running or pending;
				// exceptions from either cancel are printed and not rethrown.
				if (ShowSMSUtil.isBackuping()
						|| ShowSMSUtil.isBackupPendding()) {
					LogUtil.d(TAG, " call backup msg cancel");
					BackupMsg.getInstance().cancel();
				}
				break;
			case restoreMsg:
				if (ShowSMSUtil.isRestoring()
						|| ShowSMSUtil.isRestorePendding()) {
					LogUtil.d(TAG, " call restore msg cancel");
					RestoreMsg.getInstance().cancel();
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Both branches store the code as the backup status. The backup case posts through this
	 * logic's sendEmptyMessage, while the restore case posts through MessageCenter directly.
	 */
	private void penddingToast(ShowSMSUtil.CancelType type) {
		switch (type) {
		case backupMsg:
			GlobalConfig.getInstance()
					.setSmsBackupStatus(-2147483613);
			sendEmptyMessage(-2147483613);
			break;
		case restoreMsg:
			GlobalConfig.getInstance()
					.setSmsBackupStatus(-2147483612);
			MessageCenter.getInstance().sendEmptyMessage(-2147483612);
			break;

		}
	}

	@Override
	public void showToast(boolean showToast) {
		this.showToast = showToast;
	}

	/**
	 * Always stores and posts the cancel status; the toast appears only when showToast is set and
	 * the app is in the foreground.
	 */
	private void backupCanceled() {
		GlobalConfig.getInstance().setSmsBackupStatus(-2147483611);
		sendEmptyMessage(-2147483611);
		if (showToast) {
			if (!ShowSMSUtil.isBackground(mContext)) {
				ToastUtil.showDefaultToast(mContext, mContext.getString(R.string.sms_backup_cancel));
			}
		}

	}
	
}
