/*
 * Drives the new phone's side of a phone-to-phone migration screen, from the link-success
 * animation through receiving files to importing contacts and SMS and handing off to the finish
 * screen. It registers itself as the sole TServer listener in initLogics, and the TServer
 * callbacks (onConnect, onTaskBegin, onFileBegin/Progress/End, onTaskEnd, onDisConnect) move it
 * through these stages. Received file results go into the shared MigrateDataStatistics singleton,
 * which later feeds both the progress display and the contact and SMS import. Import results and
 * link changes come back as numeric state messages in handleStateMessage, which chain contact
 * import before SMS import and then call goSendOver or finish. A one-second Timer grows two bars
 * in proportion to bytes received, and several exit paths close the server, stop the access point
 * and write a record package.
 */
package com.chinamobile.mcloud.client.migrate.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.record.onekey.OneKeyRecordUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.backup.sms.SMSUtil;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.migrate.logic.IMigrateLogic;
import com.chinamobile.mcloud.client.migrate.logic.model.FileTransferResultModel;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateDataStatistics;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateWlanPreferences;
import com.chinamobile.mcloud.client.migrate.logic.service.MigrateNotifiService;
import com.chinamobile.mcloud.client.migrate.transfer.core.TServer;
import com.chinamobile.mcloud.client.migrate.transfer.model.FileTransferModel;
import com.chinamobile.mcloud.client.migrate.transfer.model.TContentInfo;
import com.chinamobile.mcloud.client.migrate.transfer.model.TransferTaskModel;
import com.chinamobile.mcloud.client.migrate.transfer.utils.MachineInfo;
import com.chinamobile.mcloud.client.migrate.transfer.utils.MigrateRecord;
import com.chinamobile.mcloud.client.migrate.wlan.INetworkingFacade;
import com.chinamobile.mcloud.client.migrate.wlan.WlanEnvironment;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.OSUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

@NBSInstrumented
public class MigrateNewSendingActivity extends BasicActivity implements TServer.IServerListener {
	// trace unit used by the NBS instrumentation
	public NBSTraceUnit _nbs_trace;

	/**
	 * Link-success stage views: the connected-phone icon, a dot sliding across, and a pulsing icon
	 * that becomes a success mark.
	 */
	private View linkSuc;
	private LinearLayout tvDisconnected;
	private ImageView ivLinkPhone, ivPoint;
	private ImageView ivAni;
	private Animation pointAnimation;
	private ScaleAnimation iconAnimation;
	private AnimationDrawable ad;

	/**
	 * Sending stage views; topMove and bottomMove are the two bars whose heights runnable run sets
	 * to show received bytes.
	 */
	private View sending;
	private TextView tvTitle,tvImport, tvCount, tvJindu,tvCurLabel, tvCurCount,tvTimeS, tvTime;
	private View topMove, bottomMove;
	private ImageView ivLineMove;
	private LinearLayout ivBack;
	private TextView tvSendingLabel;

	/**
	 * Task ids passed through the launch intent; the values match the contact and SMS file types
	 * that onFileEnd and setFileType check.
	 */
	public static final int TASK_CONTACT_ID = 1;
	public static final int TASK_SMS_ID = 2;
	private static final String TASK_ID = "taskId";
	private FrameLayout.LayoutParams top,bottom;
	/**
	 * height is the full bar height measured from ivLineMove after layout, spaceTime is the timer
	 * period in seconds, and spaceHeight is the current filled bar height.
	 */
	private int height, spaceTime = 1, spaceHeight;
	public static final String TRANSFERMODEL_KEY = "transfermodel";
	public static final String OLDPHONENAME_KEY = "oldphonename";
 
	private Animation lineAnimation;
	private TransferTaskModel transferModel;
	private Timer timer;
	private ImageView ivJiantou;
	/**
	 * True while the link to the old phone is up; it selects which record showExitTipDialog writes
	 * and whether stopSend calls disconnect.
	 */
	private boolean isLink = true;
	/**
	 * Set in onFileEnd when a contact or SMS file arrives and cleared as each import ends;
	 * onTaskEnd uses them to choose between importing and finishing.
	 */
	private boolean importContact = false;
	private boolean importSms = false;

	/**
	 * Stays true until onTaskBegin, so the exit dialog shows the cancel-link text only before any
	 * transfer starts.
	 */
	private boolean isWait = true;
	private int taskId = 0;
	private ConfirmDialog exitTipDialog;

	private MigrateDataStatistics mStatistics;
	private IMigrateLogic mMigrateLogic;
	private static final int REQUEST_PERMISSION_CONTACT = 10;
	private static final int REQUEST_PERMISSION_SMS = 11;
	private TServer mTServer;
	/**
	 * Starts the pulse and sliding-dot animations together; onCreate posts it, and startMigrate
	 * and onTaskBegin remove it if it is still queued.
	 */
	private Runnable runIvAni = new Runnable() {
		public void run() {
			ivAni.startAnimation(iconAnimation);
			ivPoint.startAnimation(pointAnimation);
		}
	};
	/**
	 * Builds a launch intent carrying a task id, so the activity starts straight at import instead
	 * of waiting for a transfer.
	 */
	public static Intent getIntent(Context context, int taskId) {
		Intent intent = new Intent(context, MigrateNewSendingActivity.class);
		intent.putExtra(TASK_ID, taskId);
		return intent;
	}
	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, MigrateNewSendingActivity.class);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(MigrateNewSendingActivity.class.getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_migrate_new_link_suc);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initLockManager();
		initSucView();
		initSendingView();
		initImportView();
		// Runs the link-success animation at once; it keeps running until a transfer begins.
		handler.post(runIvAni);
		taskId = getIntent().getIntExtra(TASK_ID, 0);
		if (taskId == TASK_CONTACT_ID) {
			importContact = true;
			importSms = false;
			transferModel = (TransferTaskModel) PassValueUtil.getValue(TRANSFERMODEL_KEY);
			updateToImport();
		} else if (taskId == TASK_SMS_ID) {
			importContact = false;
			importSms = true;
			transferModel = (TransferTaskModel) PassValueUtil.getValue(TRANSFERMODEL_KEY);
			updateToImport();
		} else {
			ArrayList<String> perms = new ArrayList<>();
			if (!PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_CONTACTS)) {
				perms.add(Manifest.permission.WRITE_CONTACTS);
			}
			if (!PermissionHelper.checkPermissions(this, Manifest.permission.READ_SMS)) {
				perms.add(Manifest.permission.READ_SMS);
			}
			// Only missing permissions are requested, so when both are already granted no request
			// is made.
			if (perms.size() > 0) {
				perms.trimToSize();
				String[] permArray = new String[perms.size()];
				perms.toArray(permArray);
				PermissionHelper.requestPermissions(this, "", REQUEST_PERMISSION_CONTACT, permArray);
			}
		}
		if (taskId == 0) {
			mStatistics.clear();
		}
		registerHomeKeyReceiver(this);
		NBSAppInstrumentation.activityCreateEndIns();
	}
	
	private void initImportView(){
		tvImport = (TextView) findViewById(R.id.tvImport);
		tvJindu = (TextView) findViewById(R.id.tvJindu);
		ivJiantou =(ImageView) findViewById(R.id.ivJiantou);
	}
	private void initSucView() {
		// The isAndroid extra defaults to true, so the Android icon shows unless a caller passes
		// false.
		boolean isAndroid = getIntent().getBooleanExtra("isAndroid", true);
		linkSuc = findViewById(R.id.linkSuc);
		tvDisconnected = (LinearLayout) findViewById(R.id.tvDisconnected);
		ivLinkPhone = (ImageView) findViewById(R.id.ivLinkPhone);
		ivPoint = (ImageView) findViewById(R.id.ivPoint);
		ivAni = (ImageView) findViewById(R.id.ivAni);
		setPhoneType(isAndroid);
		// Scales from 0.3 to 0.6 about the centre; two repeats give three one-second runs, after
		// which the listener swaps in the success icon.
		iconAnimation = new ScaleAnimation(0.3f, 0.6f, 0.3f, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		iconAnimation.setRepeatCount(2);
		iconAnimation.setDuration(1000);
		iconAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				ivAni.setImageResource(R.drawable.success_icon);
			}
		});
	}
	
	
	private long currentSpeed;
	Handler handler = new Handler();
	/**
	 * Timer callbacks run off the main thread, so this only posts run to the main handler, where
	 * the views can be changed.
	 */
	TimerTask task = new TimerTask() {
		public void run() {
			handler.post(run);
		}
	};

	/**
	 * Sets the bar height to height times the received fraction: with height 400, currentSize 50
	 * MB and totalSize 200 MB it gets 100. The integer quotient reaches 1 once currentSize is at
	 * least totalSize, which stops the timer after this last update. Nothing happens while
	 * totalSize is still 0.
	 */
	private Runnable run = new Runnable() {
		public void run() {
			if (totalSize != 0) {
				spaceHeight = (int) (height * currentSize / totalSize);
				if (currentSize / totalSize >= 1) {
					stopTimer();
				}
				moveHeight();
			}
		}
	};
	boolean isSmsFlag = false;
	/**
	 * Ends the sending flow: brings the app forward, records storage sizes, stops the background
	 * notification service and opens the finish screen. It passes isSmsFlag along, which only the
	 * SMS-success path sets.
	 */
	private void goSendOver() {
		pullUpActivity();
		// Below API 19 a media-mounted broadcast asks the system to rescan storage; from KitKat
		// on, onFileEnd scans each media file instead.
		if(Build.VERSION.SDK_INT < 19){
			ivBack.post(new Runnable() {
				@Override
				public void run() {
					scanPhotos();
				}
			});
		}
		recordMemorySize();
		stopService(new Intent(MigrateNewSendingActivity.this, MigrateNotifiService.class));
		Intent intent = new Intent(this, MigrateNewOverActivity.class);
		intent.putExtra("ISSMSFLAG", isSmsFlag);
		startActivity(intent);
		overridePendingTransition(R.anim.migrate_over_anim_in,R.anim.migrate_over_anim_out);
		finish();
	}

	/**
	 * Shows the import percentage; values above 100 are dropped, including the Integer.MAX_VALUE
	 * that a float division by zero turns into when the import counts are both 0.
	 */
	private Handler progressHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			LogUtil.d(TAG, "import handleMessage progress:" + msg.what);
			if(msg.what <= 100){
				tvJindu.setText(""+msg.what);
			}
		}
	};

	@TargetApi(19)
	private void importSms(){
		if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_SMS)) {
			tvImport.setText(getResources().getString(R.string.label_import, getResources().getString(R.string.migrate_sms)));
			FileTransferResultModel smsModel = mStatistics.getSmsResultModel();
			mStatistics.putResultReason(TASK_SMS_ID, false);
			if (smsModel != null) {
				if (SMSUtil.isNotDefaultSmsPackage()) {
					SMSUtil.jumpSelectDefaultSmsPackage(this, 1, true);
				} else {
					mMigrateLogic.importSMS(this, smsModel.getModel().getName(), smsModel.getModel().getTag());
				}
			} else {
				sendEmptyMessage(838860803);
			}
		}else{
			mStatistics.putResultReason(TASK_SMS_ID, true);
			// SMS import failed
			sendEmptyMessage(838860803);
		}

	}

	private boolean isTask = false;
	private boolean isFile = false;

	/**
	 * Switches the screen to the import stage: stops the line animation and starts an arrow that
	 * slides down 70% of its parent's height each second without end. The UI change and the import
	 * are posted to the arrow view so they run on the main thread. Contacts always go first; SMS
	 * follows from handleStateMessage.
	 */
	private void updateToImport() {
		if (ad.isRunning()) {
			ad.stop();
		}
		lineAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.7f);
		lineAnimation.setRepeatMode(Animation.RESTART);
		lineAnimation.setRepeatCount(Animation.INFINITE);
		lineAnimation.setDuration(1000);
		ivJiantou.post(new Runnable() {
			public void run() {
				tvTitle.setText(R.string.title_import);
				sending.setVisibility(View.GONE);
				linkSuc.setVisibility(View.GONE);
				ivJiantou.startAnimation(lineAnimation);
				pullUpActivity();
				if (importContact) {
					importContact();
				} else if(importSms){
					importSms();
				}
			}
		});
	}
	
	/**
	 * Same pattern as importSms: without WRITE_CONTACTS or without a contact result model it
	 * raises the contact-failure message, which still moves on to SMS import or the finish screen.
	 */
	private void importContact(){
		boolean hasContactPermission = PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_CONTACTS);
		if (hasContactPermission) {
			tvImport.setText(getResources().getString(R.string.label_import, getResources().getString(R.string.migrate_contact)));
			FileTransferResultModel model = mStatistics.getContactResultModel();
			mStatistics.putResultReason(TASK_CONTACT_ID, false);
			if(model != null){
    			importContact = true;
    			mMigrateLogic.importContact(this, model.getModel().getName(), model.getModel().getTag());
			}else{
				sendEmptyMessage(838860806);
			}
		}else{
			mStatistics.putResultReason(TASK_CONTACT_ID, true);
			// contact import failed
			sendEmptyMessage(838860806);
		}
	}
	
	/**
	 * SMS progress counts on top of all contacts: with 200 contacts, 300 messages and smsProgress
	 * 150, (150 + 200) / 500 gives 70 percent.
	 */
	private void importSmsProgress(int smsProgress){
		LogUtil.d(TAG,"import importSmsProgress progress:" + smsProgress);
		int contectCount = mStatistics.getTotalCountByTaskModel(transferModel, TASK_CONTACT_ID);
		int smsCount = mStatistics.getTotalCountByTaskModel(transferModel, TASK_SMS_ID);
		float jindu = (smsProgress+contectCount)/(float)(contectCount+smsCount);
		progressHandler.sendEmptyMessage((int) (100 * jindu));
	}
	/**
	 * Contact progress is taken over the combined count, so with 200 contacts and 300 messages,
	 * 100 contacts done shows 20 percent and contacts alone reach at most 40.
	 */
	private void importContactProgress(int contactProgress){
		LogUtil.d(TAG,"import importContactProgress progress:"+contactProgress);
		int contectCount = mStatistics.getTotalCountByTaskModel(transferModel, TASK_CONTACT_ID);
		int smsCount = mStatistics.getTotalCountByTaskModel(transferModel, TASK_SMS_ID);
		float jindu = contactProgress/(float)(contectCount+smsCount);
		progressHandler.sendEmptyMessage((int) (100 * jindu));
	}
	
	private void setPhoneType(boolean isAndroid) {
		if (isAndroid) {
			ivLinkPhone.setImageResource(R.drawable.icon_andriod);
		} else {
			ivLinkPhone.setImageResource(R.drawable.icon_iphone);
		}
	}

	/**
	 * currentSpeed starts at 2,097,152,000 and is replaced by the first nonzero speed from
	 * onFileProgress; getTimeTip divides by it.
	 */
	private void initSendingView() {
		sending = findViewById(R.id.sending);
		tvCurLabel = (TextView) findViewById(R.id.tvCurLabel);
		tvCurCount = (TextView) findViewById(R.id.tvCurCount);
		tvTimeS = (TextView) findViewById(R.id.tvTimeS);
		currentSpeed = 20 * 1024 * 1024 * 100;
		ivBack = (LinearLayout) findViewById(R.id.ivBack);
		ivLineMove = (ImageView) findViewById(R.id.ivLineMove);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvCount = (TextView) findViewById(R.id.tvCount);
		topMove = findViewById(R.id.topMove);
		bottomMove = findViewById(R.id.bottomMove);
		tvSendingLabel = (TextView) findViewById(R.id.tvSendingLabel);
		tvTitle.setText(R.string.title_link_suc);
		ivBack.setOnClickListener(this);
		// The line view has no height until it is laid out, so the height is read once on the
		// first layout pass and the listener removes itself. Until then height is 0 and the bars
		// stay empty.
		ivLineMove.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ivLineMove.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				height = ivLineMove.getHeight();
			}
		});
		// The dot slides right across 90% of its parent's width over three seconds and back,
		// forever.
		pointAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.9f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		pointAnimation.setRepeatMode(Animation.REVERSE);
		pointAnimation.setRepeatCount(Animation.INFINITE);
		pointAnimation.setDuration(3000);
		// The line image's drawable must be an AnimationDrawable, or this cast fails.
		ad = (AnimationDrawable) ivLineMove.getDrawable();
	}

	/**
	 * A TimerTask can be scheduled only once, which is why stopTimer drops task and onResume
	 * builds a new one before calling this again. The period is spaceTime seconds, 1000 ms here.
	 */
	private void move() {
		if (timer == null) {
			timer = new Timer();
		}
		timer.schedule(task, 0, spaceTime * 1000);
	}

	/**
	 * Both bars always get the same height.
	 */
	private void moveHeight() {
		top = (FrameLayout.LayoutParams) topMove.getLayoutParams();
		top.height = spaceHeight;
		topMove.setLayoutParams(top);
		bottom = (FrameLayout.LayoutParams) bottomMove.getLayoutParams();
		bottom.height = spaceHeight;
		bottomMove.setLayoutParams(bottom);
	}

	

	/**
	 * Switches from the link-success stage to the sending stage and stops the pending link
	 * animation.
	 */
	private void startMigrate() {
		pullUpActivity();
		handler.removeCallbacks(runIvAni);
		tvTitle.setText(R.string.title_sending);
		linkSuc.setVisibility(View.GONE);
		sending.setVisibility(View.VISIBLE);
	}

	private MigrateWlanPreferences mPreferences;
	private WlanEnvironment mWlanEnvironment;
	private MigrateWlanPreferences mMigrateWlanPreferences;
	@Override
	protected void initLogics() {
		super.initLogics();
		mMigrateWlanPreferences = MigrateWlanPreferences.getInstance(getApplicationContext());
		mTServer = TServer.getInstance();
		mTServer.removeAllListener();
		mTServer.addListener(this);
		mPreferences = MigrateWlanPreferences.getInstance(getApplicationContext());
		mWlanEnvironment = WlanEnvironment.createInstance(getApplicationContext(), mPreferences);
		mNetworkingFacade = mWlanEnvironment.getNetworkingFacade();
		mStatistics = MigrateDataStatistics.getInstance();
		mMigrateLogic = (IMigrateLogic)getLogicByInterfaceClass(IMigrateLogic.class);
	}
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case 838860816:// SMS import progress
			LogUtil.d(TAG, "import MIGRATE_IMPORT_SMS_PROGRESS progress:" + msg.obj);
			importSmsProgress((Integer)(msg.obj));
			break;
		case 838860802:// SMS import succeeded
			showMsg("短信导入成功");
			importSms = false;
			isSmsFlag = true;
			goSendOver();
			break;
		case 838860803:// SMS import failed
			showMsg("短信导入失败");
			importSms = false;
			recordFailure(1);
			finish();
			break;
		case 838860817:// contact import progress
			LogUtil.d(TAG,"import MIGRATE_IMPORT_CONTACT_PROGRESS progress:"+msg.obj);
			importContactProgress((Integer)(msg.obj));
			break;
		case 838860805:// contact import succeeded
			importContact = false;
			showMsg("联系人导入成功");
			if(importSms){
				importSms();
			}else{
				goSendOver();
			}
			break;
		case 838860806:// contact import failed
			showMsg("联系人导入失败");
			recordFailure(1);
			importContact = false;
			if(importSms){
				importSms();
			}else{
				goSendOver();
			}
			break;
		case 838860813:
			goSendOver();
			showMsg(R.string.link_cut_tip);
			break;
		// Re-adds the listener because onDisConnect may have passed the server to
		// handleServerDisConnect after the link dropped.
		case 838860812:// connected again
			isLink = true;
			mTServer.addListener(this);
			showMsg(R.string.relink_success_tip);
			tvDisconnected.setVisibility(View.INVISIBLE);
			break;
		case 838860814:// connection lost
			isLink = false;
			break;
		case 838860809://传输中断
			stopService(new Intent(MigrateNewSendingActivity.this, MigrateNotifiService.class));
			mTServer.removeAllListener();
			mTServer.closeServer();
			recordFailure(0);
			finish();
			break;
		// Broadcasts media-mounted to trigger a rescan only when OSUtil.isBeyKitKatSDKVersion
		// reports false; an exception from that broadcast is logged and the screen still finishes.
		case 838860818:// close the access point
			if (mNetworkingFacade != null) {
				mNetworkingFacade.stopAccessPoint();
			}
			try {
				if (!OSUtil.isBeyKitKatSDKVersion()){
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"+ Environment.getExternalStorageDirectory())));
				}
			} catch (Exception e) {
				LogUtil.e("MigrateNewSendActivity send ACTION_MEDIA_MOUNTED error", "" + e.getMessage());
			}
			finish();
			break;
		// Full teardown: detaches, disconnects and closes the server, records failure code 0,
		// cancels server rebuilding and stops the access point before finishing.
		case 838860820:// old phone left the link
			mTServer.removeListener(this);
			mTServer.removeAllListener();
			mTServer.disconnect();
			mTServer.closeServer();
			recordFailure(0);
			mMigrateLogic.cancelServerReBuild();
			if (mNetworkingFacade != null) {
				mNetworkingFacade.stopAccessPoint();
			}
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Saves total and free sizes for both storage areas into the one-key record builder;
	 * goSendOver calls it on success.
	 */
	private void recordMemorySize(){
		OneKeyRecordUtils.getInstance()
				.setExStoreLeftSize(FileUtil.getAvailableOutsideMemorySize())
				.setInStoreSize(FileUtil.getAllExternalMemorySize())
				.setExStoreSize(FileUtil.getAllOutsideOutsideMemorySize())
				.setInStoreLeftSize(FileUtil.getAvailableExternalMemorySize());
	}

	/**
	 * Records a failed migration with the given error code; free outside storage is divided by
	 * 1024, labelled KB and clamped at 0, so 1,048,576 becomes 1024.0KB.
	 */
	private void recordFailure(int result){
		float newExStoreLeftSize = FileUtil.getAvailableOutsideMemorySize() *1.0f / 1024;
		if(newExStoreLeftSize <= 0){
			newExStoreLeftSize = 0;
		}

		OneKeyRecordUtils.getInstance().setResult(4);

		RecordPackage rp = RecordPackageUtils.getInstance().get("30300216");

		String head = "Result:5;FailedError:"+result;

		String fileTypeInfo = head + "|" +MigrateRecord.getFileType();

		String other = fileTypeInfo +
				";NewInStoreSize:"+FileUtil.formatSize(FileUtil.getAllExternalMemorySize()) + ";NewInStoreLeftSize:"+FileUtil.getAvailableExternalMemorySize()*1.0f/1024 +"KB;" +
				"NewExStoreSize:"+FileUtil.formatSize(FileUtil.getAllOutsideOutsideMemorySize()) + ";NewExStoreLeftSize:" +newExStoreLeftSize+ "KB" + MigrateRecord.getOldStoreInfo();


		rp.builder().setDefault(this).setOther(other);
		rp.finish(true);
	}

	@Override
	@TargetApi(19)
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(getApplicationContext());
		String packageName = getPackageName();
		switch (requestCode) {
			case 1:
				LogUtil.d(TAG, "paramInt2 = " + resultCode);
				if (resultCode == 0 && Build.MANUFACTURER.equals("vivo")) {
					SMSUtil.jumpSelectDefaultSmsPackage(this, 11, true);
				} else if (resultCode == RESULT_OK && PermissionHelper.checkPermissions(this, Manifest.permission.READ_SMS) && packageName.equals(defaultSmsPackageName)) {
					FileTransferResultModel smsModel = mStatistics.getSmsResultModel();
					if (smsModel != null) {
						mMigrateLogic.importSMS(this, smsModel.getModel().getName(), smsModel.getModel().getTag());
					}
				}else{
					sendEmptyMessage(838860803);
					showMsg(getString(R.string.sms_restore_defaultapp));
				}
				break;
			case 10:
				break;
			case 11:
				//Vivo手机的请求权限 requestCode是1  和恢复流程冲突了，这里重新处理vivo短信默认
				if (packageName.equals(defaultSmsPackageName)) {
					FileTransferResultModel smsModel = mStatistics.getSmsResultModel();
					if (smsModel != null) {
						mMigrateLogic.importSMS(this, smsModel.getModel().getName(), smsModel.getModel().getTag());
					}
				} else {
					sendEmptyMessage(838860803);
					showMsg(getString(R.string.sms_restore_defaultapp));
				}
				break;
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ivBack:
			showExitTipDialog();
			break;
		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * Reuses one dialog and refreshes its texts each time: before onTaskBegin it offers to cut the
	 * link, after it asks the user to wait.
	 */
	private void showExitTipDialog() {
		if (exitTipDialog == null) {
			exitTipDialog = new ConfirmDialog(this, R.style.dialog);
		}
		exitTipDialog.setTitle(getString(R.string.cut_link_title));
		if (isWait) {
			exitTipDialog.setText(getString(R.string.cancel_trans_tip));
			exitTipDialog.setLeftBtn(getString(R.string.cut_link));
			exitTipDialog.setRigthBtn(getString(R.string.cancel));
		} else {
			exitTipDialog.setText(getString(R.string.msg_wait));
			exitTipDialog.setLeftBtn(getString(R.string.btn_no));
			exitTipDialog.setRigthBtn(getString(R.string.btn_wait1));
		}
		exitTipDialog.setCallback(new ConfirmDialog.DialogCallback() {
			//submit取消链接
			@Override
			public void submit() {

				// Records a manual exit: result 2 with both phones' models and systems while the
				// link is up, result 4 after the link has dropped. In both cases it then detaches
				// and disconnects the server.
				OneKeyRecordUtils.getInstance().setShutCount(1);

				float newExStoreLeftSize = FileUtil.getAvailableOutsideMemorySize() *1.0f / 1024;
				if(newExStoreLeftSize <= 0){
					newExStoreLeftSize = 0;
				}

				if(isLink){//传输中新机手动取消
					MachineInfo info = MigrateRecord.getMachineInfoObject();

					OneKeyRecordUtils.getInstance().setResult(2);

					RecordPackage rp = RecordPackageUtils.getInstance().get("30300216");
					String head = "Result:4;FailedError:0;";
					String phoneTypeInfo = MigrateRecord.getFileType();
					String newToHead = "NewMachineModel:" + Build.MODEL;
					String oldToHead = "OldMachineModel:"+info.getModel();
					String newSysHead = "NewMachineSys:"+ Build.VERSION.RELEASE;
					String oldSysHead = "OldMachineSys:"+ info.getSys();

					String other = head + phoneTypeInfo +
							";" + newToHead + ";" + oldToHead + ";" + newSysHead + ";" + oldSysHead + ";" +
							"NewInStoreSize:"+FileUtil.formatSize(FileUtil.getAllExternalMemorySize()) + ";NewInStoreLeftSize:"+FileUtil.formatSize(FileUtil.getAvailableExternalMemorySize())
							+ ";NewExStoreSize:"+FileUtil.formatSize(FileUtil.getAllOutsideOutsideMemorySize()) + ";NewExStoreLeftSize:" +newExStoreLeftSize+ "KB" + MigrateRecord.getOldStoreInfo();

					rp.builder().setDefault(MigrateNewSendingActivity.this).setOther(other);
					rp.finish(true);

				}else{//传输中新机因WiFi断开中断，手动退出
					OneKeyRecordUtils.getInstance().setResult(4);

					RecordPackage rp = RecordPackageUtils.getInstance().get("30300216");
					String head = "Result:5;FailedError:0;";
					String fileTypeInfo = MigrateRecord.getFileType();
					String other = head + fileTypeInfo +
							";" + "NewInStoreSize:"+FileUtil.formatSize(FileUtil.getAllExternalMemorySize()) + ";NewInStoreLeftSize:"+FileUtil.formatSize(FileUtil.getAvailableExternalMemorySize())
							+ ";NewExStoreSize:"+FileUtil.formatSize(FileUtil.getAllOutsideOutsideMemorySize()) + ";NewExStoreLeftSize:" +newExStoreLeftSize+ "KB" + MigrateRecord.getOldStoreInfo();

					rp.builder().setDefault(MigrateNewSendingActivity.this).setOther(other);
					rp.finish(true);
				}

				mTServer.removeListener(MigrateNewSendingActivity.this);
				mTServer.removeAllListener();
				mTServer.disconnect();
				if (mNetworkingFacade != null) {
					// Closing the server, cancelling rebuild and stopping the access point are
					// delayed by one second and run only when a networking facade exists; the
					// activity finishes at once.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mTServer.closeServer();
							mMigrateLogic.cancelServerReBuild();
							mNetworkingFacade.stopAccessPoint();
						}
					}, 1000);
				}
				finish();
			}

			@Override
			public void cancel() {
				exitTipDialog.dismiss();
			}
		});
		exitTipDialog.show();
	}

	@Override
	public void onConnect(int result, String from, String machineInfo) {
		LogUtil.d(TAG, "onConnect from = " + from + " machineInfo:" + machineInfo);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tvDisconnected.setVisibility(View.INVISIBLE);
			}
		});
		if (result != 0) {
			OneKeyRecordUtils.getInstance().setConnectStatus(1);
			// stopSend runs while isLink still holds its old value, so it disconnects only if the
			// link was up; isLink is set to false afterwards.
			stopSend();
			LogUtil.d(TAG, "onConnect fail result = " + result);
			showMsg(R.string.migrate_open_sever_fail);
			isLink = false;
		}else{
			isLink = true;
			OneKeyRecordUtils.getInstance().setConnectStatus(2);
		}
	}

	/**
	 * Stops the transfer from this side: stops the bar timer, detaches and closes the server,
	 * writes a record with result 4, asks for the access point to be closed through the message
	 * center, and stops both imports.
	 */
	private void stopSend(){
		stopTimer();
		mTServer.removeListener(MigrateNewSendingActivity.this);
		mTServer.removeAllListener();
		if(isLink){
			mTServer.disconnect();
		}
		mTServer.closeServer();

		RecordPackage rp = RecordPackageUtils.getInstance().get("30300216");
		String head = "Result:4;FailedError:0";
		String fileTypeInfo = head + "|" +MigrateRecord.getFileType();
		String other = fileTypeInfo +
				";NewInStoreSize:"+FileUtil.formatSize(FileUtil.getAllExternalMemorySize()) + ";NewInStoreLeftSize:"+FileUtil.formatSize(FileUtil.getAvailableExternalMemorySize())
				+ ";NewExStoreSize:"+FileUtil.formatSize(FileUtil.getAllOutsideOutsideMemorySize()) + ";NewExStoreLeftSize:" +FileUtil.formatSize(FileUtil.getAvailableOutsideMemorySize())+ MigrateRecord.getOldStoreInfo();
		rp.builder().setDefault(MigrateNewSendingActivity.this).setOther(other);
		rp.finish(true);

		// ask for the access point to be closed
		MessageCenter.getInstance().sendEmptyMessage(838860818);

		mMigrateLogic.stopImportSMS();
		mMigrateLogic.stopImportContact();

	}

	
	@Override
	public void onTaskEnd(int result, String stats) {
		LogUtil.endRecordTime("onTaskEnd");
		isTask = true;
		if(stats != null){
			String[][] keys = new String[][]{{"G1","个"},{"TT","条"},{"G2","个"},{"ZZ","张"},{"SS","首"},{"GG","个"}};
			String other = replace(stats,keys);
			LogUtil.d(TAG, "onTaskEnd result = " + result+":::transferModel:::"+other);
			RecordPackage rp = RecordPackageUtils.getInstance().get("30300218");
			rp.builder().setDefault(this).setOther(other);
			rp.finish(true);
		}
		stopTimer();
		ad.stop();
		ivBack.post(new Runnable() {
			@Override
			public void run() {
				// Only when the bars are not yet full does it also detach, disconnect and stop the
				// access point; with no measured height (0) this branch never runs.
				if (spaceHeight < height) {
					pointAnimation.cancel();
					spaceHeight = height;
					moveHeight();

					mTServer.removeListener(MigrateNewSendingActivity.this);
					mTServer.removeAllListener();
					mTServer.disconnect();
					if (mNetworkingFacade != null) {
						mNetworkingFacade.stopAccessPoint();
					}
				}
				return;
			}
		});
		if (importContact || importSms) {
			updateToImport();
		} else {
			goSendOver();
		}
	}
	
	/**
	 * Replacements run in array order and each key is used as a regex pattern, so a later key also
	 * sees text put in by earlier ones.
	 */
	private String replace(String source,Object[] types){
		String temp = source;
		for(int i=0;i<types.length;i++){
			String[] keys = (String[])types[i];
			temp = Pattern.compile(keys[0]).matcher(temp).replaceAll(keys[1]);
		}
		return temp;
	}

	public void scanPhotos() {
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath())));
	}

	private INetworkingFacade mNetworkingFacade;
	@Override
	public void onDisConnect(int result) {
		isLink = false;
		LogUtil.e(TAG, result+"----------------onDisConnect !!!!");
		LogUtil.e("devlog","onDisConnect: isFile = " + isFile + "    isTask = " + isTask);
		if (isFile && isTask){
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tvDisconnected.setVisibility(View.VISIBLE);
			}
		});
		if (result == 100) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showMsg(R.string.link_cut_tip);
				}
			});
		} else {
			mTServer.closeServer();
			mMigrateLogic.handleServerDisConnect(this,mNetworkingFacade,mTServer,mMigrateWlanPreferences);
		}
	}
	@Override
	public void onTaskBegin(final int result, final TransferTaskModel transferModel) {
		LogUtil.startRecordTime("onTaskBegin");
		isWait = false;
		isTask = false;
		handler.removeCallbacks(runIvAni);
		LogUtil.d(TAG, "transferModel::::::::: "+transferModel);
		this.transferModel = transferModel;
		if (this.transferModel != null){
			MigrateNewOverActivity.transferModel = this.transferModel;
		}
		PassValueUtil.putValue(TRANSFERMODEL_KEY, this.transferModel);

		ivBack.post(new Runnable() {
			@Override
			public void run() {
				tvCount.setText(getString(R.string.send_count, getTotalSize()));
				LogUtil.d(TAG, "onTaskBegin::::::::: "+result+":::transferModel:::"+MigrateNewSendingActivity.this.transferModel+":::::"+ad);
				ad.start();
				if (result != 0) {
					LogUtil.d(TAG, "onTaskBegin fail result = " + result);
				}else{
					recordTransferData(MigrateNewSendingActivity.this.transferModel);
					startMigrate();
				}
			}
		});
	}

	/**
	 * Adds up the size of every content entry while recording each type's count and size, then
	 * records the total; an empty list records a total of 0.
	 */
	private void recordTransferData(TransferTaskModel model){
		long totalSize = 0;
		List<TContentInfo> infoList = model.getContentInfoList();
		for(TContentInfo info : infoList){
			totalSize += info.getSize();
			OneKeyRecordUtils.getInstance().newPhoneDataRecord(this,info.getType(), info.getCount(), info.getSize());
		}
		OneKeyRecordUtils.getInstance().setSize(totalSize).finishPhoneDataRecord();
	}

	@Override
	public void onFileBegin(int result, final FileTransferModel model) {
		isFile = false;
		
		if(model != null){
			PassValueUtil.putValue("FileType", model.getType());
		}
		
		if(this.model == null){
			this.model = model;
			runOnUiThread(new Runnable() {
				public void run() {
					setFileType(model.getType());
				}
			});
			try {
				move();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(this.model.getType() != model.getType()){
			runOnUiThread(new Runnable() {
				public void run() {
					setFileType(model.getType());
				}
			});
			this.model = model;
		}
	}

	/**
	 * Sends the broadcast only when ActivityUtil.isReception reports this activity is not in the
	 * foreground.
	 */
	private void pullUpActivity(){
		if(!ActivityUtil.isReception(this)){
			Intent intent = new Intent("start.migrate.send");
			sendBroadcast(intent);
		}
	}

	/**
	 * Maps file type codes to the label on the sending screen; the codes match those checked in
	 * onFileEnd.
	 */
	private void setFileType(int type) {
		String typeStr = null;
		switch (type) {
		case 1:// contacts
			typeStr = getString(R.string.migrate_contact);
			break;
		case 2:// sms
			typeStr = getString(R.string.migrate_sms);
			break;
		case 101:// images
			typeStr = getString(R.string.migrate_image);
			break;
		case 102:// music
			typeStr = getString(R.string.migrate_music);
			break;
		case 103:// video
			typeStr = getString(R.string.migrate_video);
			break;
		case 105:// apps
			typeStr = getString(R.string.migrate_app);
			break;
		default:
			break;
		}
		tvSendingLabel.setText(getResources().getString(R.string.label_sending,typeStr));
	}

	@Override
	public void onFileProgress(int result, FileTransferModel model, long transfered, long total, long speed) {
		if(speed != 0){
			currentSpeed = speed;
		}
		onFileSend(result, model, transfered );
	}
	private FileTransferModel model;
	
	long	totalSize = 0;
	long	currentSize = 0;

	@Override
	public void onFileEnd(int result, FileTransferModel model) {
		LogUtil.d(TAG, "onFileEnd: "+model.getName());
		isFile = true;
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			switch (model.getType()) {
			case 101:// images
			case 103:// video
			case 102:// music
			MediaScannerConnection.scanFile(this, new String[] { model.getName() }, null, null);
				break;
			default:
				break;
			}
		}
		if(model.getType() == 1){
			importContact = true;
		}else if(model.getType() == 2){
			importSms = true;
		}
		
		onFileSend(result, model, model.getSize());
		
	}
	
	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(MigrateNewSendingActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(MigrateNewSendingActivity.class.getName());
		super.onResume();
		acquireLock();
		stopService(new Intent(MigrateNewSendingActivity.this, MigrateNotifiService.class));
		if (task == null && model != null && !isTask) {
			task = new TimerTask() {
				public void run() {
					handler.post(run);
				}
			};
			move();
		}
		NBSAppInstrumentation.activityResumeEndIns();
	}

	
	@Override
	protected void onPause() {
		// Stops the bar timer while paused; onResume restarts it.
		super.onPause();
		stopTimer();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogUtil.d(TAG, "--------onSaveInstanceState---------");
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(MigrateNewSendingActivity.class.getName());
		super.onStop();
		// Starts the notification service only when the screen has left the foreground.
		if(!ActivityUtil.isReception(this)){
			startService(new Intent(MigrateNewSendingActivity.this, MigrateNotifiService.class));
		}
	}

	@Override
	protected void onDestroy() {
		unregisterHomeKeyReceiver(this);
		if (mTServer != null){
			mTServer.removeAllListener();
			mTServer.closeServer();
		}
		if(mNetworkingFacade != null){
			mNetworkingFacade.closeWifiAp();
		}

		if(mMigrateLogic != null){
			mMigrateLogic.cancelServerReBuild();
		}
		stopService(new Intent(MigrateNewSendingActivity.this, MigrateNotifiService.class));
		super.onDestroy();
	}

	@Override
	protected boolean isNeedToShowLockScreen() {
		return false;
	}

	/**
	 * Guarded by timer, so a second call does nothing. It drops the task so it can be rebuilt and
	 * removes any queued run from the handler.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			task.cancel();
			task = null;
			handler.removeCallbacks(run);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, "com.chinamobile.mcloud.client.migrate.ui.MigrateNewSendingActivity");
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitTipDialog();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Splits the formatted size so the last character shows as the unit label; a text such as
	 * "12.5M" would show "12.5" and "M".
	 */
	private Runnable runUpdate = new Runnable() {
		@Override
		public void run() {
			getTimeTip();
			String fileSize = getCurrentSize();
			tvCurCount.setText(fileSize.substring(0,fileSize.length()-1));
			tvCurLabel.setText(fileSize.substring(fileSize.length()-1));
		}
	};

	/**
	 * Estimates the remaining time from bytes still to receive, clamped at 0, divided by
	 * currentSpeed. With 500 MB total and 200 MB received, 300 MB is left; nothing is shown once
	 * all bytes have arrived.
	 */
	private void getTimeTip() {
		long totalSize = 0;
		if(transferModel != null){
			totalSize = transferModel.getTotalSize();
		}
		long currtentSize = mStatistics.getCurrentSize();
		long currentWantTime = totalSize - (currtentSize >= totalSize ? totalSize : currtentSize);
		if (currentWantTime > 0) {
			String[] time = DateUtil.formatTimeWithMs1(currentWantTime / currentSpeed);
			if (time.length > 0) {
				tvTime.setText(time[0]);
				tvTimeS.setText(time[1]);
			}
		}
	}

	/**
	 * 已完成大小
	 * @return
	 */
	private String getCurrentSize() {
		// Also refreshes the currentSize field that the bar runnable uses, so the bars only
		// advance after runUpdate has run.
		currentSize = mStatistics.getCurrentSize();
		return FileUtil.formatSize(currentSize);
	}

	/**
	 * 总大小
	 * @return
	 */
	private String getTotalSize(){
		// Also updates the totalSize field; while it stays 0 the bar runnable does nothing.
		if(transferModel != null)
			totalSize = transferModel.getTotalSize();
		return FileUtil.formatSize(totalSize);
	}

	/**
	 * A failed file removes its result from the statistics and a successful one stores it with its
	 * progress. Any queued runUpdate is removed before posting again, so a burst of callbacks
	 * produces one UI update.
	 */
	private void onFileSend(int state, FileTransferModel model, long progress ) {
		if (state != 0) {// 失败
			mStatistics.removeResultModel(FileTransferResultModel.getKey(model));
		} else {// 成功
			FileTransferResultModel resultModel = new FileTransferResultModel(model, progress);
			mStatistics.putResultModel(resultModel.getKey(), resultModel);
		}
		handler.removeCallbacks(runUpdate);
		handler.post(runUpdate);
	}
	
	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(MigrateNewSendingActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}
	
	private static final String LOG_TAG = "HomeReceiver";
	private HomeWatcherReceiver mHomeKeyReceiver = null;
	/**
	 * register home key receiver
	 */
	private void registerHomeKeyReceiver(Context context) {
		LogUtil.d(LOG_TAG, "registerHomeKeyReceiver");
		mHomeKeyReceiver = new HomeWatcherReceiver();
		final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

		context.registerReceiver(mHomeKeyReceiver, homeFilter);
	}

	/**
	 * unregister Home key receiver
	 */
	private void unregisterHomeKeyReceiver(Context context) {
		LogUtil.d(LOG_TAG, "unregisterHomeKeyReceiver");
		if (null != mHomeKeyReceiver) {
			context.unregisterReceiver(mHomeKeyReceiver);
		}
	}

	/**
	 * Reads the reason extra of the close-system-dialogs broadcast; only the home-key reason shows
	 * a message, the other known reasons are only logged.
	 */
	public class HomeWatcherReceiver extends BroadcastReceiver {
		private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
		private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
		private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
		private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";
		private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogUtil.d(LOG_TAG, "onReceive: action: " + action);

			if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
				// android.intent.action.CLOSE_SYSTEM_DIALOGS
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);

				LogUtil.d(LOG_TAG, "reason: " + reason);

				if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
					showMsg("和彩云（一键换机）在后台运行");
					// home key pressed
					LogUtil.d(LOG_TAG, "homekey");
				} else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
					// long press home key or activity switch
					LogUtil.d(LOG_TAG, "long press home key or activity switch");
				} else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
					// lock
					LogUtil.d(LOG_TAG, "lock");
				} else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
					// assist
					LogUtil.d(LOG_TAG, "assist");
				}
			}
		}
	}
	
	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		super.onPermissionsGranted(requestCode, perms);
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		super.onPermissionsDenied(requestCode, perms);
	}

	/**
	 * When the system would not show a rationale, it offers a dialog that opens this app's
	 * settings page with the given request code, falling back to the application list if that page
	 * cannot be opened; otherwise it requests the permission directly.
	 */
	private void requestPermission(final int code, final String permission) {
		if (!PermissionHelper.shouldShowRequestPermissionRationale(MigrateNewSendingActivity.this, permission)) {
			showPermissionConfirmDlg(PermissionHelper.getPermissionRetionaleTitle(this, permission), PermissionHelper.getPermissionRetionale(this, permission),
				"取消", "去设置", new ConfirmDialog.DialogCallback() {
					@Override
					public void submit() {
						Intent intent;
						try {
							intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName()));
							startActivityForResult(intent, code);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
							intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
							startActivityForResult(intent, code);
						}
					}

					@Override
					public void cancel() {
					}
				});
		}else{
			PermissionHelper.requestPermission(MigrateNewSendingActivity.this, "", code, permission);
		}
	}
}
