/*
 * Screen that shows local and cloud contact counts and lets the user back up or restore contacts
 * and look for duplicate contacts to merge. A button click goes through onClick and checkForFactor
 * to a choice dialog, then btnCallback. btnCallback sets the button state and starts the open
 * animation, and callBack queues the task with mContactsLogic through startTask when that
 * animation ends. Progress, counts, completion and server availability come back as Messages in
 * handleStateMessage, which updates the views and the shared opType and progress fields. Counts
 * are cached in ConfigUtil.LocalConfigUtil under keys prefixed by the phone number, and
 * setLastBackupTime derives the status line from them.
 */
package com.chinamobile.mcloud.client.ui.backup.contacts;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.chinamobile.contacts.sdk.model.SimpleRawContact;
import com.chinamobile.contacts.sdk.utils.MergerContactsManager;
import com.chinamobile.icloud.im.permission.PermissionManage;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.adapter.http.trdPtyErrPolicy.data.TrdPtyErrPolicy;
import com.chinamobile.mcloud.client.logic.backup.contacts.ContactUtil;
import com.chinamobile.mcloud.client.logic.backup.contacts.IContactsLogic;
import com.chinamobile.mcloud.client.logic.backup.contacts.PushService;
import com.chinamobile.mcloud.client.logic.backup.sms.SMSUtil;
import com.chinamobile.mcloud.client.logic.basic.CommonDialog;
import com.chinamobile.mcloud.client.logic.prize.IPrizeLogic;
import com.chinamobile.mcloud.client.logic.prize.net.prizemarket.MarketTaskNotifyOutput;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.trdptyerrpolicy.ITrdptyerrpolicyLogic;
import com.chinamobile.mcloud.client.logic.trdptyerrpolicy.db.TrdptyerrpolicyDao;
import com.chinamobile.mcloud.client.utils.ApkUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ModelAdaptationUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.PermissionUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.PermissionTipsDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class ContactsActivity extends ContactsBackupBascActivity {
	private static final String TAG = "ContactsActivity";
	/**
	 * Compared with the AppOpsManager.checkOp result in requestPermissions; on the device model
	 * checked there, only a match leads to a runtime permission request.
	 */
	private static final int MODE_PERMISSION_NEED_TO_BE_ASKED = 4;
	public NBSTraceUnit _nbs_trace;
	/**
	 * 0 when no operation is tracked, 1 after a backup mode is queued, 2 after a restore mode;
	 * setProgressInfo may copy other values from ContactUtil's op state. updateUiBySynType resets
	 * it to 0 when it finishes.
	 */
	private int opType = 0;
  
	private Context mContext;
	private ProgressBar mNetLoading;
	private LinearLayout mBackupBtn;
	private LinearLayout mRestoreBtn;
	private TextView mBackup;
	private TextView mReStore;
	private TextView merge;
	protected RelativeLayout rlServerNot;
	private TextView tvPrompt;
	
	/**
	 * Negative means not known yet: initCloudLocalNum starts these at -2 and -1, and handlers only
	 * overwrite them with the counts that ContactUtil posts.
	 */
	private int cloudContactsNum;
	private int localContactsNum;
	/**
	 * Local count used by setLastBackupTime and updateUI; it is read from the cache or counted
	 * directly, separately from localContactsNum.
	 */
	private int localCount;

	/**
	 * Label shown beside the progress bar, picked from opType or the action; it keeps its old text
	 * when neither 1 nor 2 applies.
	 */
	private String tips = null;
	/**
	 * True from the merge click until listener gets a result or a real exception; while set, the
	 * backup, restore and merge clicks are refused and onDestroy cancels the scan.
	 */
	private boolean findIng = false;
	/**
	 * 重复数据
	 */
	HashMap<String, List<SimpleRawContact>> phoneDuplicateData = new HashMap<>();
	/**
	 * These maps are cleared and refilled by listener on each scan result, and MergeSameActivity
	 * receives two of them through PassValueUtil.
	 */
	HashMap<String, List<SimpleRawContact>> nameDuplicationData = new HashMap<>();
	HashMap<String, CapacityContact> completeDuplicationData = new HashMap<>();
	HashMap<String, List<Long>> completeDuplicationRawIdData = new HashMap<>();
	HashMap<Long, CapacityContact> incompleteData = new HashMap<>();
	/**
	 * The two request codes keep the contact permission flow apart from the device registration
	 * flow in onPermissionsGranted, onPermissionsDenied and onActivityResult.
	 */
	private static final int REQUEST_ALL_PERMISSIONS = 12;
	private static final int REQUEST_DEVICE_REGISTER_PERMISSION = 229;
	/**
	 * Counts of groups, taken from the result map sizes; numTotal is their sum and goSameList uses
	 * them to choose which merge screen opens.
	 */
	private int numEqual , numName , numPhone, numTotal;// 重复的数目

	/**
	 * Read once when the instance is built, before onCreate; it prefixes the cached count and time
	 * keys read and written throughout this class.
	 */
	private String phoneNumber = ConfigUtil.getPhoneNumber(this);
	private boolean isShow = true ;
	/**
	 * Gates the background policy lookup in onResume: cleared when the lookup runs and set back to
	 * true when a policy response message arrives.
	 */
	boolean isReqTrdptyerrpolicy = true;
	/**
	 * Set true when an availability message has arg1 other than 1; while true, updateState(0)
	 * leaves the buttons disabled and onResume re-sends the unavailable message.
	 */
	boolean contactsIsAvailableServer = false;
	private IContactsLogic mContactsLogic;
	private ITrdptyerrpolicyLogic iTrdptyerrpolicyInfo;
	private IPrizeLogic iPrizeLogic;
	RelativeLayout rlContactsUpdatePrompt;
	TextView tvContactsUpdatePromptMsg;
	private LinearLayout mLlPermissionTips;

	/**
	 * Permissions that PushService reported as needed for device registration; null until that
	 * callback fires. Grant and result handlers check them all before registering again.
	 */
	private String[] contactsPermissions;

	@Override
	protected void initLogics() {
		// These three logic handles are used across the class without null checks.
		mContactsLogic = (IContactsLogic) getLogicByInterfaceClass(IContactsLogic.class);
		iTrdptyerrpolicyInfo = (ITrdptyerrpolicyLogic) getLogicByInterfaceClass(ITrdptyerrpolicyLogic.class);
		iPrizeLogic = (IPrizeLogic) getLogicByInterfaceClass(IPrizeLogic.class);
	}

	
	/**
	 * For interval type 1 or 2 the setting is first written as 0; in every case it is then written
	 * as -1, and the backup, restore and merge controls are made visible.
	 */
	private void setFrequencyText() {
		int type = mContactsLogic.getIntervalType();
		LogUtil.d(TAG, "Type+++++++++++++++++++++++" + type);
		if(type == 1 || type == 2){
			LogUtil.d(TAG, "处理了开关---设了自动同步");
			mContactsLogic.updateSyncSetting(0);
		} 
		mContactsLogic.updateSyncSetting(-1);
		setAutoButton();
	}

	private void setAutoButton() {
		mBackupBtn.setVisibility(View.VISIBLE);
		mRestoreBtn.setVisibility(View.VISIBLE);
		merge.setVisibility(View.VISIBLE);
	}

	/**
	 * Both open-animation paths zero the progress before queuing, so the bar for the new task
	 * starts from 0.
	 */
	private AnimationCallBack callBack = new AnimationCallBack() {

		@Override
		public void onOpenAnimationEnd(int animationMode) {
			// 返回动画结束后回调
			// 1122331/1122334：备份，1122332/1122335：恢复
			if(animationMode==1122331 ||
			     animationMode==1122334){
			    clearProgress();
			    handleBackupTask(animationMode);
			}
			if(animationMode==1122332||
					animationMode==1122335){
				clearProgress();
				handleRestoreTask(animationMode);
			}
		}

		// Puts the screen back in its summary state: local numbers shown, progress panel hidden,
		// cloud info shown, matching the 1342177313 handler.
		@Override
		public void onCloseAnimationEnd(int animationMode) {
			showlocalphoneadress(true);
			clearProgress();
			progressViewLayout.setVisibility(View.INVISIBLE);
			mCloudInfo.setVisibility(View.VISIBLE);
		}
		};

	/**
	 * Three-way choice on the local count, for example 120 queues the task and 0 shows the
	 * no-contacts message. A negative count, such as the initial -1, means the count has not
	 * arrived, so the user is asked to retry.
	 */
	private void handleBackupTask(int mode){
		if(localContactsNum > 0){
			startTask(mode);
		}else if (localContactsNum == 0){
			showMsg(getString(R.string.contacts_local_none));
		}else{
			showMsg(getString(R.string.contacts_get_local_count));//正在获取本地联系人数量，请稍后重试
		}
	}
	
	/**
	 * Unlike backup, restore runs checkForFactor again at animation end, so being offline or a
	 * queued or running task stops it here.
	 */
	private void handleRestoreTask(int mode){
		if(checkForFactor()){
			startTask(mode);
		}
	}
	
	
	/**
	 * 进度清零
	 */
	private void clearProgress (){
		progress = 0;
		mContactsLogic.setProgress(progress);
	}
	
	/**
	 * Modes other than the four known ones leave opType unchanged but are still queued. The larger
	 * of the two counts is passed as the task maximum.
	 */
	private void startTask(int mode){
		if(mode == 1122331 || mode == 1122334){
			opType = 1;
		}else if(mode == 1122332 || mode == 1122335){
			opType = 2;
		}
		mContactsLogic.addToTaskMgr(mode, getMaxNum()) ;
	}
	
	/**
	 * Larger of the two counts: local 120 and cloud 80 give 120; local 50 and cloud still -2 give
	 * 50.
	 */
	private int getMaxNum() {
		return  localContactsNum > cloudContactsNum ? localContactsNum : cloudContactsNum;
	}
	
	/**
	 * False when there is no network, after showing the offline message and waiting status, or
	 * when a task is queued or running; true means an operation may start.
	 */
	private boolean checkForFactor() {
		if(!NetworkUtil.checkNetwork(this)){
			showMsg(R.string.transfer_offline_no_operate, 1);
			showStatus(getString(R.string.sms_waiting_net));
			return false;
		}
		return !checkIsRunning();
	}

    /**
     * A task waiting in the manager is checked before the running flag, so a queued task gets the
     * please-wait message rather than showOPMsg's state-specific text.
     */
    private boolean checkIsRunning() {
    	if(mContactsLogic.getTaskInMgr() != null){
    		//任务已经添加到任务管理器中，尚未执行，请耐性等待
    		showMsg(R.string.please_wait);
	    	return true;
	    }
    	if (mContactsLogic.getContactsRunning()) {
    		showOPMsg();
 	    	return true ;
    	} else {
    		return false;
    	}
    }

	@Override
	protected void handleStateMessage(Message msg) {
		// The base class handles the message first; the cases below add this screen's view
		// updates.
		super.handleStateMessage(msg);
		switch (msg.what) {
			// Re-enables both buttons with their idle labels and hides the progress.
			case 2:
				abState(getString(R.string.contacts_upload), getString(R.string.contacts_recover), true);
				hideProgress();
				break;
			// Runs the completion animation, then recomputes the status line from the cached
			// counts.
			case 112234:
				completeAnimation();
				setLastBackupTime();
				break;
			// arg1 carries the progress value; the label depends on which operation opType says is
			// running.
			case 1342177292:
				progress = msg.arg1;
				if (opType == 1) {
					tips = getString(R.string.contacts_uploadings2);
				} else if (opType == 2) {
					tips = getString(R.string.contacts_recoverings2);
				}
				showProgress(progress, tips);
				break;
			// This case and the next two zero the progress; the timeout and canceling cases also
			// show a message.
			case 1342177299:
				clearProgress();
				showMsg(R.string.contacts_sync_timeout);
				break;
			case 1342177298:
				clearProgress();
				break;
			case 1342177296:
				clearProgress();
				showMsg(R.string.contacts_is_canceling);
				break;
			// obj, when present, is a Boolean stored in isServer and used to show the update
			// prompt after the counts are reloaded. The contacts-change flag and auto-sync type
			// are reset either way, and the summary view is restored.
			case 1342177313:
				isShow = false ;
				if (msg.obj != null) {
					loadCloudLocNum();
					isServer = (boolean) msg.obj;
					updateUI(true,isServer);
				}
				ConfigUtil.setContactsChange(mContext,false);


				ConfigUtil.setAddressAutoSyncType(this,0);//自动同步类型置0
				showlocalphoneadress(true);
				clearProgress();
				progressViewLayout.setVisibility(View.INVISIBLE);
				mCloudInfo.setVisibility(View.VISIBLE);
				break;
			case 1107296257:
				LogUtil.i(TAG, "prize contact showWinningPrizeDialog");
				MarketTaskNotifyOutput mTnOutput = (MarketTaskNotifyOutput) msg.obj;
				int taskId = msg.arg1;
				// Converting taskId to a string and comparing with "1" matches only taskId 1, so
				// other task ids show no prize dialog.
				if("1".equals(String.valueOf(taskId))){
					iPrizeLogic.showWinningPrizeDialog(ContactsActivity.this, mTnOutput,taskId);
				}
				break;
			// arg1 is the fresh cloud count. A negative value leaves the field, view and cache
			// unchanged; otherwise, for example 80, it is displayed, cached under the phone key
			// and the status line is recomputed.
			case 1342177284:
				mNetLoading.setVisibility(View.GONE);
				int netNum = msg.arg1;
				if (netNum >= 0) {
					cloudContactsNum = netNum;
					couldphoneNum.setText(String.valueOf(cloudContactsNum));
					ConfigUtil.LocalConfigUtil.putInt(this, phoneNumber + "contacts_last_cloud_num", cloudContactsNum);
					setLastBackupTime();
				}

				break;
			case 1342177285:
				localContactsNum = msg.arg1;
				boolean showTips = false;
				// The permission tips row appears only when the count is 0 on one of the two
				// device models that ModelAdaptationUtil checks.
				if(localContactsNum == 0 && (ModelAdaptationUtil.isChuizi()||ModelAdaptationUtil.isMeiZu())){
					showTips = true;
				}
				mLlPermissionTips.setVisibility(showTips ? View.VISIBLE : View.GONE);
				// -1 shows the failure text. Other values are displayed and saved with
				// setContactLocalNum, but only non-negative ones reach the cached key and trigger
				// a status update.
				if(localContactsNum != -1) {
					localphoneNum.setText(String.valueOf(localContactsNum));
					ConfigUtil.setContactLocalNum(this, localContactsNum);
					if(localContactsNum >= 0){
						ConfigUtil.LocalConfigUtil.putInt(this, phoneNumber + "contacts_last_local_num", localContactsNum);
						setLastBackupTime();
					}
					ConfigUtil.LocalConfigUtil.putInt(this, ConfigUtil.getPhoneNumber(this) + "menu_contacts_small_red_num", localContactsNum);
				}else{
					localphoneNum.setText(R.string.get_cloud_fail);
				}
				break;
			case 1342177291:
				// arg1 is the sync result type; the task is stopped and progress zeroed before
				// updateUiBySynType redraws.
				ContactUtil.stopContactsTask(this);
				clearProgress();
				updateUiBySynType(msg.arg1);
			
				break;
			case 1342177314:
				//1代表可用，其他代表不可用
			    if(msg.arg1 == 1){
			        // The flag is false in this branch; the other branch sets it true, disables
			        // both buttons and shows the prompt text from obj when it is given.
			        contactsIsAvailableServer = false;
			        //服务可用 隐藏
			        rlServerNot.setVisibility(View.GONE);
			        //同步
			        abState(getString(R.string.contacts_upload),getString(R.string.contacts_recover),true);
			    }else{
			        contactsIsAvailableServer = true;
			        //不可用 展示
			        rlServerNot.setVisibility(View.VISIBLE);
			        //不可点击
			        abState(getString(R.string.contacts_upload),
							getString(R.string.contacts_recover),false);
			        if(msg.obj!=null){
			            String notAvailablePrompt = (String)msg.obj;
			            tvPrompt.setText(notAvailablePrompt);
					}
				}
				break;
			// Turns a policy response into an availability message: errpolicy 2 becomes arg1 0,
			// which shows the banner, and any other value becomes 1. The lookup is re-armed before
			// the null check, so a null policy still allows the next onResume lookup.
			case 1073741825:
				Message messag = new Message();
				messag.what = 1342177314;
				isReqTrdptyerrpolicy = true;
				TrdPtyErrPolicy trdPtyErrPolicy1 = (TrdPtyErrPolicy) msg.obj;
				if (trdPtyErrPolicy1 == null) {
					return;
				}
				int errpolicy = trdPtyErrPolicy1.errpolicy;
				messag.arg1 = errpolicy == 2 ? 0 : 1;
				MessageCenter.getInstance().sendMessage(messag);
				break;
			default:
				break;
		}
	}

	/**
	 * Last progress value from the handler or mContactsLogic; clearProgress zeroes it and writes 0
	 * back to mContactsLogic.
	 */
	private int progress;
	
	/**
	 * Counts are reloaded and the buttons shown before the opType check, so a cancelled task
	 * (opType 0) still refreshes them. Types 1 and 2 hide progress and reset the buttons; type 1
	 * also stores today as the backup reminder date. Type 5 is the failure path, and other types
	 * change nothing except opType.
	 */
	private void updateUiBySynType(int synType){

		loadCloudLocNum();

		setAutoButton();
		if (opType == 0 ) {
			LogUtil.d(TAG,  "canceled return");
			return;
		}
		switch(synType){
			case 1:
				hideProgress();
				setLastBackupTime();
				updateState(0);
				ConfigUtil.setContactBackupRemindDate(ContactsActivity.this, new Date());
				break;
			case 2:
				ContactUtil.stopContactsTask(this);
				abState(getString(R.string.contacts_upload),getString(R.string.contacts_recover),true);
				hideProgress();
				updateState(0);
				setLastBackupTime();
				break;
			case 5:
				LogUtil.d(TAG, "---操作失败CONTACTS_TASK_FAIL");
				if (opType == 1 || opType == 2) {
					updateState(0);
				}
				hideProgress();
				break;
		}
		opType = 0;
	}
	/**
	 * Action 0 shows the controls and re-enables the buttons unless the service is flagged
	 * unavailable, and action 3 does nothing. Any other action disables both buttons; for action 1
	 * the backup button reads uploading while restore keeps its idle label, and the progress panel
	 * shows the current progress.
	 */
	private void updateState(int action){
		if (action == 0) {
			mBackupBtn.setVisibility(View.VISIBLE);
			mRestoreBtn.setVisibility(View.VISIBLE);
			merge.setVisibility(View.VISIBLE);
			if(!contactsIsAvailableServer){
				abState(getString(R.string.contacts_upload),getString(R.string.contacts_recover)
						,true);
			}
		} else if (action != 3) {
			mBackupBtn.setVisibility(View.VISIBLE);
			mRestoreBtn.setVisibility(View.VISIBLE);
			abState(action == 1 ? getString(R.string.contacts_uploadings) : getString(R.string.contacts_upload),
					action == 2 ? getString(R.string.contacts_recoverings) : getString(R.string.contacts_recover), false);
			if (action == 1) {
				tips = getString(R.string.contacts_uploadings2);
			} else if (action == 2) {
				tips = getString(R.string.contacts_recoverings2);
			}
			showProgress(progress, tips);
		}
	}
	
	/**
	 * Only actions 1 and 2 change the buttons; each disables both and puts the in-progress label
	 * on the chosen one.
	 */
	public void clickState(int action) {
		if (action == 1) {
			abState(getString(R.string.contacts_uploadings), getString(R.string.contacts_recover), false);
		} else if (action == 2) {
			abState(getString(R.string.contacts_upload), getString(R.string.contacts_recoverings), false);
		}
	}

	/**
	 * The merge choice sends mode 1122334 and the cover choice 1122331, both backup modes; cancel
	 * closes the dialog without starting anything.
	 */
	private void uploadDialog(){
    	CommonDialog.DialogUtils.builder(this).contentView(R.layout.layout_delete_dialog_no_vip)
        .setView(R.id.tv_no_vip_tips, R.string.upload_local_contact_title)
        .setView(R.id.tv_open_vip, R.string.merge_remote_contact, new CommonDialog.ViewCallback() {
            @Override
            public void callback() {
				btnCallback(1122334);
			}
        })
        .setView(R.id.tv_confirm,  R.string.cover_remote_contact, new CommonDialog.ViewCallback() {
            @Override
            public void callback() {
            	btnCallback(1122331);
            }
        })
        .setView(R.id.tv_cancel, new CommonDialog.ViewCallback() {
            @Override
            public void callback() {

            }
        }).build().show();
    }


	/**
	 * Restore counterpart of uploadDialog: merge sends 1122335 and cover 1122332; cancel starts
	 * nothing.
	 */
	private void downloadDialog(){
    	CommonDialog.DialogUtils.builder(this).contentView(R.layout.layout_delete_dialog_no_vip)
        .setView(R.id.tv_no_vip_tips, R.string.download_remote_contact_title)
        .setView(R.id.tv_open_vip, R.string.merge_local_contact, new CommonDialog.ViewCallback() {
            @Override
            public void callback() {
				btnCallback(1122335);
			}
        })
        .setView(R.id.tv_confirm,  R.string.cover_local_contact, new CommonDialog.ViewCallback() {
            @Override
            public void callback() {
            	btnCallback(1122332);
            }
        })
        .setView(R.id.tv_cancel, new CommonDialog.ViewCallback() {
            @Override
            public void callback() {
            	
            	
            }
        }).build().show();
    }
	
	/**
	 * Runs checkForFactor again when the dialog choice is made. Modes 1122331 and 1122334 map to
	 * action 1 and all others to 2. The buttons and progress view are set before the open
	 * animation starts, and callBack queues the task when it ends. Backup also hides the update
	 * prompt, and the local count is logged.
	 */
	public void btnCallback(int anim) {
		if (!checkForFactor()) {
			return;
		}
		
		int action = 2;
		
		if(anim == 1122331|| anim == 1122334){
			action = 1;
		}
		
		//按钮状态
		clickState(action);
		//执行view变化
		updateState(action);
		onOpenAnimationStart(anim,false);
		
		ConfigUtil.setContactsDifferencesCloseBy(mContext,false);
		ConfigUtil.setContactsDifferencesClose(mContext,false);
		if(action == 1){
			updateUI(false,false);
		}
		recordMethod(localContactsNum);
	}

	/**
	 * Logs the event with the local count passed in as its extra field.
	 */
	private void recordMethod(int count) {
		RecordPackage recordPackage =  RecordPackageUtils.getInstance().get("30300212");
		recordPackage.builder().setDefault(this).setOther("count:"+count);
		recordPackage.finish(true);
	}

	/**
	 * Derives the status line from the cached counts, falling back to a direct count when the
	 * cached local value is negative. A positive difference shows the unbacked number, for example
	 * local 120 and cloud 100 gives "20条未备份". Otherwise the last operate time, the change flag and
	 * the stored last-action text choose the wording. mLastTime starts hidden and is shown only by
	 * some branches.
	 */
	private void setLastBackupTime(){
		mLastTime.setVisibility(View.GONE);
		String phone = ConfigUtil.getPhoneNumber(this);
		localCount = ConfigUtil.LocalConfigUtil.getInt(this, phone + "contacts_last_local_num");
		if(localCount < 0){
			localCount = ContactUtil.getLocalContactNum(this);
		}
		int couldCount = ConfigUtil.LocalConfigUtil.getInt(this, phone + "contacts_last_cloud_num");
		
		if(couldCount >= 0){
			cloudContactsNum = couldCount;
		}

		int difCount = localCount - cloudContactsNum;
		
		if (difCount > 0) {
			mLastText.setText(difCount+ "条未备份");

		}else {
			long time = ConfigUtil.LocalConfigUtil.getLong(ContactsActivity.this, phone + "contacts_the_lastest_operate_time");
			boolean isChanged = ConfigUtil.LocalConfigUtil.getBoolean(ContactsActivity.this, "contacts_change");
			// With no recorded operation and no change: local 80 and cloud 100 gives "待备份", while
			// equal counts give "还未备份过".
			if (time == 0 && localCount<=cloudContactsNum && !isChanged) {
				if (cloudContactsNum > localCount) {
					mLastText.setText("待备份");
					mLastText.setVisibility(View.VISIBLE);
				} else {
					mLastTime.setVisibility(View.VISIBLE);
					mLastText.setText("通讯录");
					mLastTime.setText("还未备份过");
				}
			} else {
				// difCount is not positive here, so this branch means equal counts and no change
				// flag; the wording then follows the stored last-action text.
				if (localCount >= cloudContactsNum && !isChanged) {
					//上次获取结果显示
					if ("上次备份".equals(ConfigUtil.LocalConfigUtil.getString(this, phone + "contacts_last_text", ""))) {
						mLastText.setText("已备份");
						// The pattern has two spaces between date and time; if formatting throws,
						// the time text stays empty.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
						Long stime = ConfigUtil.LocalConfigUtil.getLong(this,phone + "contacts_the_lastest_operate_time",0L);
						if(stime != 0) {
							String lastBackupTime ="";
							try {
								lastBackupTime = sdf.format(stime);
							}catch (Exception e){
								//ignore
							}
							mLastTime.setText(lastBackupTime);
						}else{
							mLastTime.setText("");
						}
						mLastTime.setVisibility(View.VISIBLE);
					}
					if ("上次同步".equals(ConfigUtil.LocalConfigUtil.getString(this,phone + "contacts_last_text", ""))) {
						mLastText.setText("已同步");
					}
				} else {
					// Reached when the change flag is set or local is below cloud; both show
					// "待备份".
					if (localCount <= cloudContactsNum) {
						mLastText.setText("待备份");
						mLastText.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	
	
	/**
	 * Shows the spinner and seeds the two numbers from the cache, clamping only the cloud count to
	 * 0. It then asks ContactUtil to post fresh counts to this handler, and the cloud-count case
	 * hides the spinner.
	 */
	private void loadCloudLocNum(){
		mNetLoading.setVisibility(View.VISIBLE);
		cloudContactsNum = ConfigUtil.LocalConfigUtil.getInt(this, phoneNumber + "contacts_last_cloud_num");
		localContactsNum = ConfigUtil.LocalConfigUtil.getInt(this, phoneNumber + "contacts_last_local_num");
		if(cloudContactsNum < 0){
			cloudContactsNum = 0;
		}
		couldphoneNum.setText(String.valueOf(cloudContactsNum));
		localphoneNum.setText(String.valueOf(localContactsNum));//先值默认显示
		LogUtil.d(TAG,  "---cloudContactsNum="+ cloudContactsNum + "---localContactsNum" + localContactsNum);
		ContactUtil.notifyChangeLocalNum(this, getHandler());
		ContactUtil.notifyChangeCloudNum(this, getHandler());
	}

	/**
	 * Pulls the shared op state and progress so a screen reopened during a task redraws the
	 * matching in-progress state; opType is overwritten here.
	 */
	public void setProgressInfo() {
		opType = ContactUtil.getConatctsOpState();
		progress = mContactsLogic.getProgress();
		updateState(opType);
	}

	/**
	 * Results are copied into the activity's maps so goSameList and PassValueUtil get them. The
	 * screen navigates only while findIng is set, and the text change is posted through
	 * runOnUiThread.
	 */
	private MergerContactsManager.OnProcessCompletedListener listener = new MergerContactsManager.OnProcessCompletedListener() {
		@Override
		public void OnProcessCompleted(HashMap<String, CapacityContact> equalCpMap, HashMap<String, List<Long>> listHashMap,
									   HashMap<String, List<SimpleRawContact>> sameNamebook, HashMap<String, List<SimpleRawContact>> samePhonebook,
									   HashMap<Long, CapacityContact> completeData) {
			completeDuplicationData.clear();
			completeDuplicationRawIdData.clear();
			nameDuplicationData.clear();
			phoneDuplicateData.clear();
			incompleteData.clear();
			completeDuplicationData.putAll(equalCpMap);
			completeDuplicationRawIdData.putAll(listHashMap);
			nameDuplicationData.putAll(sameNamebook);
			phoneDuplicateData.putAll(samePhonebook);
			incompleteData.putAll(completeData);
			numEqual = equalCpMap.size();
			numName = sameNamebook.size();
			numPhone = samePhonebook.size();
			// Example: 2 exact groups, 0 name groups and 3 phone groups give numTotal 5, so
			// goSameList opens MergeSameActivity.
			numTotal = numEqual+numName+numPhone;
			if (findIng) {
				goSameList();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						doFindDuplicate(false);
					}
				});
				findIng = false;
			}
		}

		@Override
		public void OnProcessException(String exMessage, Exception e) {
			// A null exception is the "is doing..." report: a scan is already running and now
			// reports its result here, so the search stays pending. Only a real failure resets it.
			if (e == null) {
				return;
			}
			findIng = false;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					doFindDuplicate(false);
				}
			});
		}
	};

	/**
	 * Clears the merge listener before navigating. Exact duplicates come first, then same-name,
	 * then same-phone; with numEqual 0 and numName 3 the name screen opens. Only the
	 * exact-duplicate screen gets data through PassValueUtil here, and when every count is 0 a
	 * toast says there is nothing to merge.
	 */
	private void goSameList(){
		Intent intent = new Intent();
		mContactsLogic.setMergeListener(null);
		if(numEqual > 0 && numTotal > 0){
			intent.setClass(ContactsActivity.this, MergeSameActivity.class);
			PassValueUtil.putValue("completeDuplicationRawIdData",completeDuplicationRawIdData);
			PassValueUtil.putValue("completeDuplicationData",completeDuplicationData);
			startActivity(intent);
		}else if(numName > 0 && numTotal > 0){
			intent.setClass(ContactsActivity.this, MergeNameActivity.class);
			startActivity(intent);
		}else if(numPhone > 0 && numTotal > 0){
			intent.setClass(ContactsActivity.this, MergePhoneActivity.class);
			startActivity(intent);
		}else{
			ToastUtil.showDefaultToast(ContactsActivity.this, R.string.contacts_no_merge);
		}
	}

	/**
	 * true shows the searching label and false restores the merge prompt; any exception while
	 * setting the text is printed and dropped.
	 */
	private void doFindDuplicate(boolean isIng){
		try{
			if(isIng){
				merge.setText(getString(R.string.contacts_merge_find_finding));
			}else{
				merge.setText(getString(R.string.contacts_merge_promt));
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The listener is set before findDuplicate starts so the scan result reaches it.
	 */
	private void mergeContacts(){
		mContactsLogic.setMergeListener(listener);
		mContactsLogic.findDuplicate();
		recordContacts("30300211");
	}

	public void recordContacts(String action){
		RecordPackage recordPackage = RecordPackageUtils.getInstance().get(action);
		recordPackage.finishSimple(this,true);
	}


	/**
	 * Enabled uses the selector drawables and dark text; disabled uses a flat grey background and
	 * light text. Each call sets both the text view and its container, since both are click
	 * targets in onClick.
	 */
	public void abState(String up, String down, boolean isEnable) {
		if (isEnable) {
			mBackup.setText(up);
			mBackup.setBackgroundResource(R.drawable.btn_contact_selector);
			mBackup.setEnabled(isEnable);
			mBackupBtn.setEnabled(isEnable);
			mReStore.setText(down);
			mReStore.setTextColor(Color.parseColor("#323232"));
			mBackup.setTextColor(Color.parseColor("#323232"));
			mReStore.setBackgroundResource(R.drawable.btn_contact_selector);
			mReStore.setEnabled(isEnable);
			mRestoreBtn.setEnabled(isEnable);
		} else {
			mBackup.setText(up);
			mBackup.setTextColor(Color.parseColor("#b4b4b4"));// 字体颜色:b4b4b4
			mBackup.setBackgroundColor(Color.parseColor("#e0e2e5"));// 背景色:e0e2e5
			mBackup.setEnabled(isEnable);
			mBackupBtn.setEnabled(isEnable);
			mReStore.setText(down);
			mReStore.setTextColor(Color.parseColor("#b4b4b4"));
			mReStore.setBackgroundColor(Color.parseColor("#e0e2e5"));
			mReStore.setEnabled(isEnable);
			mRestoreBtn.setEnabled(isEnable);
		}

	}
	
	/**
	 * Explains why an operation was refused. In state 0 the listener action decides: 4 or 5 shows
	 * canceling, 3 only logs, and otherwise a running service shows a message. States 1 to 3 show
	 * their own messages, state 5 stops the task, and other states show nothing.
	 */
	private void showOPMsg() {
		LogUtil.d(TAG, "action:" + ContactUtil.getConatctsOpState());
		switch (ContactUtil.getConatctsOpState()) {
		case 0:
			
			int tag = mContactsLogic.getListener().getAction();
			//用户是否点击取消按钮
			if(tag == 4 || tag == 5){
				showMsg(getString(R.string.contacts_is_canceling));
			}else if(tag == 3){
				LogUtil.d(TAG, getString(R.string.contacts_auto_sync_waiting));
			}else{
				if (mContactsLogic.getServiceRunning()) {
					LogUtil.d(TAG, "和通讯录正在后台同步，请稍后重试");
					showMsg(getString(R.string.contacts_running_backupground_service));

				} else {
					LogUtil.d(TAG,"任务正在后台运行，请稍后重试");
				}
			}
			break;
		case 1:
			showMsg(getString(R.string.contacts_backuping));
			break;
		case 2:
			showMsg(getString(R.string.contacts_recovering));
			break;
		case 3:
			showMsg(getString(R.string.contacts_syncing));
			break;
		case 5:
			ContactUtil.stopContactsTask(this);
			break;
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			// Result code 11012 is the same one onKeyDown sets for the back key.
			setResult(11012);
			ContactsActivity.this.finish();
			break;
		case R.id.contacts_merge_promt:
			// Merge is refused while a scan runs, silently while op state is 1 or 2, and when the
			// local count is 0; a still-unknown negative count passes.
			if(findIng){
				showMsg(getString(R.string.contacts_running_analyze));
				break;
			}
			if(ContactUtil.getConatctsOpState() == 1 ||
					ContactUtil.getConatctsOpState() == 2){
				break;
			}
			if(localContactsNum == 0){
				showMsg(getString(R.string.contacts_local_none));
				break;
			}
			findIng = true;
			doFindDuplicate(findIng);
			mergeContacts();
			break;
		case R.id.restore_button:
		case R.id.tv_sync_restore_title:
			if(findIng){
				showMsg(getString(R.string.contacts_running_analyze));
				break;
			}
			if(!checkForFactor()){
				break;
			}
			// Only a cloud count of exactly 0 blocks restore, so the initial -2 still reaches the
			// dialog.
			if (cloudContactsNum == 0) {
				showMsg(getString(R.string.contacts_cloud_none));
			} else {
				downloadDialog();
			}
			break;
		case R.id.backup_button:
		case R.id.tv_sync_backup_title:
			if(findIng){
				showMsg(getString(R.string.contacts_running_analyze));
				break;
			}
			if(!checkForFactor()){
				break;
			}
			// Backup requires a positive local count, so both 0 and an unknown negative count show
			// the no-contacts message.
			if (localContactsNum <= 0) {
				showMsg(getString(R.string.contacts_local_none));
			} else {
				uploadDialog();
			}
			break;
		case R.id.ll_backup_contacts_permission_tips:
			startActivity(new Intent(ContactsActivity.this, ContactPermissionHelperActivity.class));
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(ContactsActivity.class.getName());
		// A recorded contacts change posts the 1342177313 message so the counts and update prompt
		// are redrawn when the handler runs.
		if (Boolean.valueOf(ConfigUtil.getContactsChange(mContext))) {
			sendEmptyMessage(1342177313);
		}
		ConfigUtil.LocalConfigUtil.putBoolean(this, "contacts_change_red", false);
		super.onResume();
		// The progress panel replaces the cloud info only while a running task's op state is 1 or
		// 2; every other case shows the summary view.
		if(mContactsLogic.getContactsRunning()) {
			if (ContactUtil.getConatctsOpState() == 2
					|| ContactUtil.getConatctsOpState() == 1) {
				mCloudInfo.setVisibility(View.INVISIBLE);
				progressViewLayout.setVisibility(View.VISIBLE);
				showlocalphoneadress(false);

			} else {
				mCloudInfo.setVisibility(View.VISIBLE);
				progressViewLayout.setVisibility(View.INVISIBLE);
				showlocalphoneadress(true);
			}
		}else{
			mCloudInfo.setVisibility(View.VISIBLE);
			progressViewLayout.setVisibility(View.INVISIBLE);
			showlocalphoneadress(true);
		}
		// Order matters: the op state and progress are restored first, then the sync setting,
		// cached counts and status line are refreshed from ConfigUtil.
		setProgressInfo();
		setFrequencyText();
		loadCloudLocNum();
		if(findIng){
			doFindDuplicate(findIng);
		}
		setLastBackupTime();
		if (ApkUtils.isPkgInstalled(this, "com.chinamobile.contacts.im")) {
			contactsSyncProcesses();
		}

		// Background lookup of the stored type-2 policy. When its errpolicy is 2, it posts the
		// unavailable message, requests a fresh policy list and records an event. The gate flag is
		// cleared first, so later resumes skip this until a policy response re-arms it.
		ThreadRunner.runInNewThread(new Runnable() {

			@Override
			public void run() {
				TrdptyerrpolicyDao instance = TrdptyerrpolicyDao.getInstance(ContactsActivity.this.getApplicationContext());
				TrdPtyErrPolicy trdPtyErrPolicy = instance.findTrdptyerrpolicyBytrdptytype(
						2);
				if(isReqTrdptyerrpolicy) {
					isReqTrdptyerrpolicy = false;
					if (trdPtyErrPolicy != null && trdPtyErrPolicy.errpolicy == 2) {
						Message message = new Message();
						message.what = 1342177314;
						message.arg1 = 0;
						ContactsActivity.this.sendMessage(message);
						iTrdptyerrpolicyInfo.qryTrdptyerrpolicyList(true, 2);
						RecordPackage recordPackage = RecordPackageUtils.getInstance().get("TD.ContactSDK.Close");
						recordPackage.builder().setDefault(mContext);
						recordPackage.finish(true);
					}
				}
			}
		});

		// Re-posts the unavailable state so the banner and disabled buttons are drawn again after
		// resume.
		if (contactsIsAvailableServer) {
			Message message = new Message();
			message.what = 1342177314;
			message.arg1 = 0;
			sendMessage(message);
		}
		// When the differences-close flag is set, the prompt is shown using the stored server
		// flag.
		boolean contactsDifferencesClose = ConfigUtil.getContactsDifferencesClosee(this);
		boolean contactsDifferencesCloseBy = ConfigUtil.getContactsDifferencesCloseeBy(this);
		if (contactsDifferencesClose) {
			updateUI(contactsDifferencesClose,contactsDifferencesCloseBy);
		}
		NBSAppInstrumentation.activityResumeEndIns();
	}


	/**
	 * Shows a sync tip when the package's versionCode is exactly 45; if the package is not found,
	 * the exception is printed and nothing is shown.
	 */
	private void contactsSyncProcesses() {
		PackageManager packageManager = getApplicationContext().getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo("com.chinamobile.contacts.im", 0);
			int versionCode = packageInfo.versionCode;
			if (versionCode == 45) {
					showMsg(getString(R.string.contacts_sync_tips));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}


	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,ContactsActivity.class.getName());
		// The back key finishes with result 11012, like the title bar back button, and consumes
		// the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(11012);
			ContactsActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Counts are set to their unknown markers before initView, because initView calls
	 * setLastBackupTime. Views exist before listeners and the animation callback are attached.
	 * Device registration starts here only if READ_PHONE_STATE is already granted, and the
	 * explanation dialog's confirm requests the permissions.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(ContactsActivity.class.getName());
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_backup_basic_contact);
		initCloudLocalNum();
		exchangeToken();
		initView();
		setListener();
		setAnimationCallback(callBack);
		mContactsLogic.initMerger();
		if (PermissionHelper.checkPermissions(this,Manifest.permission.READ_PHONE_STATE)) {
			contactsDeviceRegister();
		}

		PermissionUtil.permissionTipsDialog(this, "key_permission_explain_in_contact_backup", getString(R.string.contacts_backup_permission_dialog_content_tip), new PermissionTipsDialog.ConfirmListener() {
			@Override
			public void confirm(boolean isNeverRemind) {
				requestPermissions();
			}
		});
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * On the model that SMSUtil checks, at API 23 or later, the three permissions are requested
	 * only when the AppOps mode equals MODE_PERMISSION_NEED_TO_BE_ASKED; on that model below API
	 * 23 nothing is requested. Every other device requests them directly under
	 * REQUEST_ALL_PERMISSIONS.
	 */
	private void requestPermissions() {
		if (SMSUtil.isRedmiNote4X()) {
			if (Build.VERSION.SDK_INT >= 23) {
				AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
				if (appOpsManager != null) {
					int noteSmsPermission = appOpsManager.checkOp(AppOpsManager.OPSTR_WRITE_CONTACTS,
							android.os.Process.myUid(), getPackageName());

					if (noteSmsPermission == MODE_PERMISSION_NEED_TO_BE_ASKED) {
						PermissionHelper.requestPermissions(ContactsActivity.this, "",
								REQUEST_ALL_PERMISSIONS, Manifest.permission.WRITE_CONTACTS,
								Manifest.permission.READ_CONTACTS,Manifest.permission.READ_PHONE_STATE);
					}
				}
			}
		}else{
			PermissionHelper.requestPermissions(ContactsActivity.this, "",
					REQUEST_ALL_PERMISSIONS, Manifest.permission.WRITE_CONTACTS,
					Manifest.permission.READ_CONTACTS,Manifest.permission.READ_PHONE_STATE);
		}
	}


	//进入详情页之后初始化
	private void initCloudLocalNum(){
		// Two different negative markers: -1 makes the local-count handler show the failure text,
		// and handleBackupTask treats any negative count as still loading.
		cloudContactsNum = -2;
		localContactsNum = -1;

	}

	private void exchangeToken() {
		
		// A token that is still valid skips the exchange; otherwise it runs on a new thread, off
		// the main thread.
		if(ContactUtil.isEffectiveToken(this)){
			//有效
			return;
		}
		ThreadRunner.runInNewThread(new Runnable() {

			@Override
			public void run() {
				ContactUtil.checkAndExchangeToken(ContactsActivity.this);
			}
		});
	}
	
	/**
	 * The merge view gets its listener in initView; these cover the two buttons, the back button
	 * and the permission tips row.
	 */
	private void setListener() {
		mRestoreBtn.setOnClickListener(this);
		mBackupBtn.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		mLlPermissionTips.setOnClickListener(this);
	}
	

	@Override
	public void initView() {
		super.initView();
		final TextView title = (TextView) findViewById(R.id.tv_title);
		mNetLoading = (ProgressBar) findViewById(R.id.pb_netnum_loading);
		mBackupBtn = (LinearLayout) findViewById(R.id.backup_button);
		mBackup = (TextView) mBackupBtn.findViewById(R.id.tv_sync_backup_title);
		mRestoreBtn = (LinearLayout) findViewById(R.id.restore_button);
		mReStore = (TextView) mRestoreBtn.findViewById(R.id.tv_sync_restore_title);
		title.setText(R.string.address_book);
		mCloudNumLoading = (ProgressBar) findViewById(R.id.cloud_num_loading);
		// setLastBackupTime runs here using mLastTime and mLastText set up by super.initView,
		// before the merge and prompt views below are looked up.
		setLastBackupTime();
		merge = (TextView) findViewById(R.id.contacts_merge_promt);
		merge.setOnClickListener(this);
		rlServerNot  = (RelativeLayout) findViewById(R.id.rl_server_not);
		tvPrompt  = (TextView) findViewById(R.id.tv_prompt);
		rlContactsUpdatePrompt = (RelativeLayout) findViewById(R.id.rl_contacts_update_prompt);
		tvContactsUpdatePromptMsg = (TextView) findViewById(R.id.tv_contacts_update_prompt_msg);
		mLlPermissionTips = (LinearLayout) findViewById(R.id.ll_backup_contacts_permission_tips);
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(ContactsActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(ContactsActivity.class.getName());
		super.onStop();
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(ContactsActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}


	@Override
	protected void onDestroy() {
		// A scan still pending is cancelled so its result is not handled after the screen is gone.
		if(findIng){
			mContactsLogic.cancelFind(null);
		}
		super.onDestroy();
	}


	/**
	 * Shows the update prompt with the last operation time. The server variant reads the cached
	 * cloud count and falls back to the current field. The local variant formats localCount as it
	 * stood, and the fresh count read afterwards is kept for later calls. false hides the prompt
	 * and clears its text.
	 */
	private void updateUI(boolean contactsDifferencesClose,boolean isServer) {
		if (contactsDifferencesClose) {
			rlContactsUpdatePrompt.setVisibility(View.VISIBLE);
			long contactsLastOperateTime = ConfigUtil.LocalConfigUtil.getLong(this, phoneNumber + "contacts_the_lastest_operate_time");
			String dateOrStr = DateUtil.longToDateOrStr(contactsLastOperateTime);
			String contactsPromptMsgString = "";
			if(isServer) {
				cloudContactsNum = ConfigUtil.LocalConfigUtil.getInt(this, phoneNumber + "contacts_last_cloud_num", cloudContactsNum);
				contactsPromptMsgString = String.format(mContext.getString(R.string.contacts_cloud_record_prompt_msg), dateOrStr, cloudContactsNum);
			}else{
				contactsPromptMsgString = String.format(mContext.getString(R.string.contacts_local_record_prompt_msg), dateOrStr, localCount);
			}
			localCount = ContactUtil.getLocalContactNum(this);
			tvContactsUpdatePromptMsg.setText(contactsPromptMsgString);

		}else{
			rlContactsUpdatePrompt.setVisibility(View.GONE);
			tvContactsUpdatePromptMsg.setText("");
		}

	}

	/**
	 * Set from the Boolean carried by the 1342177313 message and passed to updateUI.
	 */
	boolean isServer = false;


	/**
	 * true shows the backup, restore and merge controls and false removes them from the layout.
	 */
	public void setViewVisibility(boolean isVisible) {
		if (isVisible) {
			mBackupBtn.setVisibility(View.VISIBLE);
			mRestoreBtn.setVisibility(View.VISIBLE);
			merge.setVisibility(View.VISIBLE);
		}else{
			mBackupBtn.setVisibility(View.GONE);
			mRestoreBtn.setVisibility(View.GONE);
			merge.setVisibility(View.GONE);
		}
	}


	/**
	 * READ_CONTACTS reloads the counts and READ_PHONE_STATE starts registration. For the
	 * registration request, registration runs again only when every saved contactsPermissions
	 * entry is in perms. For example, saved {A, B} with perms {A} stops at the loop.
	 */
	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		super.onPermissionsGranted(requestCode, perms);
		LogUtil.d(TAG, "被允许的权限： " + perms.toString());
		if (perms.contains(Manifest.permission.READ_CONTACTS)) {
			loadCloudLocNum();
		}

		if (perms.contains(Manifest.permission.READ_PHONE_STATE)) {
			contactsDeviceRegister();
		}

		if (requestCode != REQUEST_DEVICE_REGISTER_PERMISSION || perms.size() <= 0) {
			return;
		}

		boolean isContains = true;
		for (String permission : contactsPermissions) {
			if (!perms.contains(permission)) {
				isContains = false;
				break;
			}
		}

		if (!isContains) {
			return;
		}
		contactsDeviceRegister();
	}


	/**
	 * For the contact request, denial of any of the three permissions asks again with labels. For
	 * the registration request, each denied permission goes to handlePermissionDeny; an empty list
	 * does nothing.
	 */
	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		super.onPermissionsDenied(requestCode, perms);
		LogUtil.d(TAG, "被拒绝的权限： " + perms.toString());
		if (perms.size() <= 0) {
			return;
		}
		if (requestCode == REQUEST_ALL_PERMISSIONS) {
			if (perms.contains(Manifest.permission.READ_CONTACTS)
					|| perms.contains(Manifest.permission.WRITE_CONTACTS)
					|| perms.contains(Manifest.permission.READ_PHONE_STATE)) {
				requestPermissionsForContact();
			}
		} else if (requestCode == REQUEST_DEVICE_REGISTER_PERMISSION) {
			for (String perm : perms) {
				handlePermissionDeny(this, REQUEST_DEVICE_REGISTER_PERMISSION, perm);
			}
		}
	}

    private void requestPermissionsForContact() {
        // The label array matches the permission array by index; the two contacts permissions
        // share one label.
        requestPermissions(this, REQUEST_ALL_PERMISSIONS,
                new String[]{Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS,
						Manifest.permission.READ_PHONE_STATE},
                new String[]{"通讯录", "通讯录", "设备信息"}, true);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On return for the contact request, any of the three still missing asks again. When all
		// three are present, the counts are reloaded and registration starts.
		if (REQUEST_ALL_PERMISSIONS == requestCode) {
			if (!PermissionHelper.checkPermissions(this, Manifest.permission.READ_CONTACTS) || !PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_CONTACTS) || !PermissionHelper.checkPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
				requestPermissionsForContact();
				return;
			}

			loadCloudLocNum();
			contactsDeviceRegister();
		}

		// Only the first missing saved permission is passed to handlePermissionDeny; if none is
		// missing, registration runs. Nothing happens before PushService has reported its
		// permissions.
		if (REQUEST_DEVICE_REGISTER_PERMISSION == requestCode) {
			if (contactsPermissions == null) {
				return;
			}

			boolean isAllGranted = true;
			String permission = "";

			// 找出第一个未被授予的权限
			for (String per : contactsPermissions) {
				if (!PermissionHelper.checkPermissions(this, per)) {
					permission = per;
					isAllGranted = false;
					break;
				}
			}

			if (isAllGranted) {
				contactsDeviceRegister();
				return;
			}
			if (!permission.isEmpty()) {
				handlePermissionDeny(this, REQUEST_DEVICE_REGISTER_PERMISSION, permission);
			}
		}
	}

	/**
	 * PushService reports the permissions it still needs. A non-empty list is saved and requested
	 * under REQUEST_DEVICE_REGISTER_PERMISSION, and a full grant brings control back here through
	 * onPermissionsGranted or onActivityResult.
	 */
	private void contactsDeviceRegister() {
		PushService.deviceRegister(getApplicationContext(), new PermissionManage.ICheckPermission() {
			@Override
			public void result(String[] permissions) throws Exception {
				if (permissions != null && permissions.length > 0) {
					contactsPermissions = permissions;
					PermissionHelper.requestPermissions(ContactsActivity.this, "", REQUEST_DEVICE_REGISTER_PERMISSION, permissions);
				}
			}
		});
	}

}
