/*
 * Hub screen for phone-data backup: each category button, after login and network checks, opens
 * the matching calendar, contacts, SMS, application or photo backup screen. initView also runs
 * AKeyBackUpActivity inside this screen through the local activity manager and puts its window in
 * progressContainer, which starts hidden and is shown or hidden by state messages. State messages
 * 419430422 and 419430423 open a confirmation dialog. Its submit queues per-category one-key
 * backup or restore tasks in the task manager, then posts message 671088646. taskManagerLogic is
 * set in initLogics and must exist before a dialog submit or hasTask.
 */
package com.chinamobile.mcloud.client.ui.backup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.backup.calendar.CalSyncCfg;
import com.chinamobile.mcloud.client.logic.backup.contacts.IContactsLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskItem;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.ui.backup.akey.AKeyBackUpActivity;
import com.chinamobile.mcloud.client.ui.backup.calendar.SyncCalendarActivity;
import com.chinamobile.mcloud.client.ui.backup.contacts.ContactBackupActivity;
import com.chinamobile.mcloud.client.ui.backup.image.BackupImageVideoMainActivity2;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 
 * 云备份Activity
 * 
 */
@NBSInstrumented
public class CloudBackupActivity extends BasicActivity {

	public NBSTraceUnit _nbs_trace;

	/**
	 * Shared by every category button; the login check runs before the network check, and both
	 * show the same offline message.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener()
	{

		@Override
		@SensorsDataInstrumented
		public void onClick(View v)
		{
			// Each return path calls onClickEventExit and trackViewOnClick to match this enter
			// call; any early return added here needs both.
			NBSActionInstrumentation.onClickEventEnter(v, this);
			//判断是否登录
			if (!GlobalConfig.getInstance().isLogined(CloudBackupActivity.this)) {
                showMsg(R.string.transfer_offline_no_operate, Toast.LENGTH_LONG);
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			//判断用户网络是否为联网状态
			if (!NetworkUtil.checkNetwork(CloudBackupActivity.this)) {
                showMsg(R.string.transfer_offline_no_operate, Toast.LENGTH_LONG);
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			// Each button id and its matching icon id fall through to one shared case.
			switch (v.getId()) {
				case R.id.calendarBtn:
				case R.id.calendar_icon:
					// 日历备份
					RecordPackageUtils.getInstance().get("30300104").finishSimple(CloudBackupActivity.this,true);
					startActivity(new Intent()
							.setClass(CloudBackupActivity.this, SyncCalendarActivity.class));
					break;
				// 联系人备份
				case R.id.contactsBtn:
				case R.id.contacts_icon:
					RecordPackageUtils.getInstance().get("30300105").finishSimple(CloudBackupActivity.this,true);
					// The contacts screen opens only when ActivityUtil reports contacts available;
					// otherwise the contacts_unsupport message is shown.
					if (ActivityUtil.isContactAvailable()) {
						startActivity(new Intent()
								.setClass(CloudBackupActivity.this, ContactBackupActivity.class));
					} else {
                        showMsg(R.string.contacts_unsupport);
					}
					break;
				// 短信备份
				case R.id.smsBtn:
				case R.id.sms_icon:
					// The SMS and application screens are started by implicit action strings
					// rather than a class, so Android resolves them to whichever activity declares
					// that action.
					startActivity(
							new Intent().setAction("com.chinamobile.mcloudaging.client.ui.backup.sms.mainsmsactivity"));
					RecordPackageUtils.getInstance().get("30300106").finishSimple(CloudBackupActivity.this,true);
					break;
				//软件备份
				case R.id.applicationsBtn:
				case R.id.apps_icon:
					startActivity(new Intent("com.chinamobile.mcloud.client.ui.backup.application.backupappactivity"));
					break;
				case R.id.photoBtn:
					startActivity(new Intent(CloudBackupActivity.this, BackupImageVideoMainActivity2.class));
					break;
				default:
					break;
			}
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	private ITasksManagerLogic taskManagerLogic;
	private LinearLayout progressContainer;
	/**
	 * Action id of the last one-key request; doAKeyAction stores it and the dialog's submit
	 * callback reads it, because the callback takes no argument.
	 */
	private int currentBtnId;

    private ConfirmDialog confirmDialog;
    private ConfirmDialog.DialogCallback closeAutoCallBack;

    @Override
    protected boolean isNeedToShowLockScreen() {
        return false;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate and activityCreateEndIns runs last, so the measured
		// span covers the whole creation.
		NBSTraceEngine.startTracing(CloudBackupActivity.class.getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_telephony_backup);
		initView();
        initDialog();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		taskManagerLogic = (ITasksManagerLogic) getLogicByInterfaceClass(ITasksManagerLogic.class);
	}

	private void initView() {
		View calendarBtn = findViewById(R.id.calendarBtn);
		View contactsBtn = findViewById(R.id.contactsBtn);
		View smsBtn = findViewById(R.id.smsBtn);
		View applicationsBtn = findViewById(R.id.applicationsBtn);
		
		calendarBtn.setOnClickListener(mClickListener);
		contactsBtn.setOnClickListener(mClickListener);
		smsBtn.setOnClickListener(mClickListener);
		applicationsBtn.setOnClickListener(mClickListener);
		
		View photoBtn = findViewById(R.id.photoBtn);
		View mediaBtn = findViewById(R.id.mediaBtn);
		
		photoBtn.setOnClickListener(mClickListener);
		mediaBtn.setOnClickListener(mClickListener);
		progressContainer = (LinearLayout) findViewById(R.id.progress_layout);
		// Launches AKeyBackUpActivity as an embedded child under the id backup_progress and adds
		// its decor view, filling the container, to progressContainer.
		Intent intent = new Intent(this, AKeyBackUpActivity.class);
		// 这里需要注意的是第一个参数必须是唯一的,否则会出现切换混乱的问题
		Window w = getLocalActivityManager().startActivity("backup_progress", intent);
		View view = w.getDecorView();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		progressContainer.addView(view, params);
		// The embedded panel stays hidden until message 671088641 calls showTaskBar.
		hideTaskBar();
	}

    /**
     * The same dialog and callback are reused for every request. Cancel does nothing, and any
     * exception while queuing is printed and swallowed, so the callback returns normally.
     */
    private void initDialog() {
        confirmDialog = new ConfirmDialog(CloudBackupActivity.this, R.style.dialog);
        closeAutoCallBack = new ConfirmDialog.DialogCallback() {
            @Override
            public void submit() {
                try {
                    doAkeyBackup(currentBtnId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void cancel() {
            }

        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CloudBackupActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

	protected void doAkeyBackup(int actionId) {
		// 419430422 selects backup; every other id, including 419430423 from handleStateMessage,
		// selects restore.
		TaskEnum.TaskAction action;
		if (actionId == 419430422) {
			action = TaskEnum.TaskAction.BACKUP_AKEY;
		} else {
			action = TaskEnum.TaskAction.RESTORE_AKEY;
		}
		// 添加各分支的任务到任务队列
		// 通讯录同步类型为0时视为已自动同步，不用备份
		if (ConfigUtil.getAddressAutoSyncType(this) != 0) {
			IContactsLogic contractLogic = (IContactsLogic) getLogicByInterfaceClass(IContactsLogic.class);
			// Contacts are also skipped while the contacts logic reports a run in progress.
			if (!contractLogic.getContactsRunning()) {
				taskManagerLogic.addTask(new TaskItem(TaskEnum.TaskActionType.CONTACTS, action));
			}
		}
		// 判断是否开启了自动同步,如果没有,才需要备份
		if (!CalSyncCfg.getInstance().getAutoSync(this)) {
			taskManagerLogic.addTask(new TaskItem(TaskEnum.TaskActionType.CALENDER, action));
		}
		if (!ConfigUtil.getSMSAutoSyncSeting(this)) {
			taskManagerLogic.addTask(new TaskItem(TaskEnum.TaskActionType.SMS, action));
		}
		// Application (SOFT) tasks are queued on every call with no auto-sync check; e.g. with
		// only calendar auto sync on and no contacts run, five tasks are queued: contacts, SMS,
		// SOFT, pictures and video.
		taskManagerLogic.addTask(new TaskItem(TaskEnum.TaskActionType.SOFT, action));
		if (!AutoSyncSetting.getInstance().isSyncEnabledByID("00019700101000000043")) {
			taskManagerLogic.addTask(new TaskItem(TaskEnum.TaskActionType.PICS, action));
		}
		if (!AutoSyncSetting.getInstance().isSyncEnabledByID("00019700101000000044")) {
			taskManagerLogic.addTask(new TaskItem(TaskEnum.TaskActionType.VIDEO, action));
		}
		// Posted only after all tasks for this request are added to the task manager.
		MessageCenter.getInstance().sendEmptyMessage(671088646);
	}

	private boolean hasTask() {
		// Counts every task already in the task manager, including ones queued by earlier
		// requests.
		if (taskManagerLogic.getTaskList().size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	private boolean hasAutoTask() {
		// Returns true as soon as any one category has auto sync on; contacts count as auto-synced
		// when their sync type is 0, the same rule doAkeyBackup uses to skip them.
		if (ConfigUtil.getAddressAutoSyncType(this) == 0) {
			return true;
		} else if (CalSyncCfg.getInstance().getAutoSync(this)) {
			return true;
		} else if (ConfigUtil.getSMSAutoSyncSeting(this)) {
			return true;
		} else if(AutoSyncSetting.getInstance().isSyncEnabledByID("00019700101000000043")) {
			return true;
		} else if(AutoSyncSetting.getInstance().isSyncEnabledByID("00019700101000000044")) {
			return true;
		}
		return false;
	}

	private void doAKeyAction(int actionId) {
        if(419430422 == actionId){//一键备份
            RecordPackageUtils.getInstance().get("30300200").finishSimple(this,true);
        }else{
            RecordPackageUtils.getInstance().get("30300201").finishSimple(this,true);
        }
        currentBtnId = actionId;
        String dialogMsg;
        // When any category auto-syncs or tasks are already queued, the message is the
        // akey_all_backup_msg template filled with the backup or restore button text; otherwise it
        // is the plain akey_all_backup_no_msg or akey_all_restore_no_msg text.
        if(hasAutoTask()||hasTask()){
        	String action = ((419430422 == actionId)?getString(R.string.akey_backup_btn):getString(R.string.akey_restore_btn));
            dialogMsg = getString(R.string.akey_all_backup_msg,action);
        }else{
        	dialogMsg = ((419430422 == actionId)?getString(R.string.akey_all_backup_no_msg):getString(R.string.akey_all_restore_no_msg));
        }
        showCloseAutoDialog(dialogMsg);
	}

    protected void showCloseAutoDialog(String dialogMsg) {
        // Clears any sure callback and sets closeAutoCallBack, so confirming runs doAkeyBackup
        // with the stored currentBtnId.
        confirmDialog.setSureCallback(null);
        confirmDialog.setCallback(closeAutoCallBack);
        confirmDialog.setText(dialogMsg);
        confirmDialog.show();
    }

	private void hideTaskBar() {
		progressContainer.setVisibility(View.GONE);
	}

	private void showTaskBar() {
		progressContainer.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// 419430422 and 419430423 each start a one-key request with that same id; 671088641 shows
		// the embedded panel, and 671088644 hides it and dismisses the confirmation dialog.
		switch (msg.what) {
		case 419430422:
			doAKeyAction(419430422);
			break;
		case 419430423:
			doAKeyAction(419430423);
			break;
		case 671088641:
			showTaskBar();
			break;
		case 671088644:
			hideTaskBar();
            dismissDialog(confirmDialog);
			break;
		default:
			break;
		}
	}

	public boolean isShowTaskPanel() {
		// Reflects the last showTaskBar or hideTaskBar call.
		return progressContainer.getVisibility() == View.VISIBLE ;
	}

	@Override
	protected void onStart() {
		// Each lifecycle override wraps the base call in the NBS instrumentation start and end
		// calls; keep the super call between them.
		NBSApplicationStateMonitor.getInstance().activityStarted(CloudBackupActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(CloudBackupActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(CloudBackupActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(CloudBackupActivity.class.getName());
		super.onStop();
	}

}
