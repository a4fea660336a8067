/*
 * Runs the linking and content-selection screen of a device-to-device migration. Once camera and
 * location permissions are in place, initScan opens a QR scanner. The decoded text fills wifiInfo,
 * initWifi prepares the Wi-Fi helpers, scanForAP looks for the other device's access point, and
 * connectToAP joins it. After that, connectServer connects mTClient on a background thread. A zero
 * result in onConnect shows the content list and starts loading contacts, SMS, apps, images,
 * videos and music, and handleStateMessage routes the completion messages to handlers that fill
 * the data center and adapter. The start button sends the chosen items with taskBegin, and
 * onTaskBegin moves on to MigrateOldSendActivity or shows a storage dialog.
 */
package com.chinamobile.mcloud.client.migrate.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.record.onekey.OneKeyRecordUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.backup.sms.SMSUtil;
import com.chinamobile.mcloud.client.logic.backup.video.locvideo.LocVideos;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.LocImages;
import com.chinamobile.mcloud.client.logic.model.LocDirectoryImage;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.IScanLocalFileLogic;
import com.chinamobile.mcloud.client.logic.store.ScanLocalFileLogic;
import com.chinamobile.mcloud.client.migrate.logic.IMigrateLogic;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateDataCenter;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateItem;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateWlanPreferences;
import com.chinamobile.mcloud.client.migrate.logic.model.WiFiLinkInfo;
import com.chinamobile.mcloud.client.migrate.logic.service.MigrateNotifiService;
import com.chinamobile.mcloud.client.migrate.transfer.core.TClient;
import com.chinamobile.mcloud.client.migrate.transfer.model.FileTransferModel;
import com.chinamobile.mcloud.client.migrate.transfer.model.StoreInfo;
import com.chinamobile.mcloud.client.migrate.transfer.model.TContentInfo;
import com.chinamobile.mcloud.client.migrate.transfer.utils.MigrateRecord;
import com.chinamobile.mcloud.client.migrate.ui.adapter.MigrateContentAdapter;
import com.chinamobile.mcloud.client.migrate.ui.adapter.PhoneChoiceAdapter;
import com.chinamobile.mcloud.client.migrate.utils.JumpPermissionManagement;
import com.chinamobile.mcloud.client.migrate.wlan.INetworkingFacade;
import com.chinamobile.mcloud.client.migrate.wlan.WlanEnvironment;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ModelAdaptationUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.PinyinUtils;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.google.zxing.client.android.CaptureActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * Serves as item-click listener for both list views, as listener for access-point scan results and
 * as listener for mTClient events. Scan and client callbacks that touch views post their work
 * through runOnUiThread before doing so.
 */
@NBSInstrumented
public class MigrateOldLinkActivity extends BasicActivity implements AdapterView.OnItemClickListener,
		INetworkingFacade.OnAccessPointScanListener, TClient.IClientListener {

	/**
	 * Request code for the file and image choosers opened from the content list. Only a RESULT_OK
	 * return with this code refreshes the list and the start button colour.
	 */
	private static final int MIGRATE_CHOICE_FILE = 15378;
	/**
	 * Request codes 1 to 5 are also used by the settings screens that requestPermission opens for
	 * result, so returning from settings rechecks the same permission. REQUEST_PERMISSION_CAMERA
	 * also covers the combined camera and location request made by toRequestPermissions.
	 */
	private static final int REQUEST_PERMISSION_CAMERA = 1;
	private static final int REQUEST_PERMISSION_CONTACTS = 2;
	private static final int REQUEST_PERMISSION_SMS = 3;
	private static final int REQUEST_PERMISSION_LOCATION = 4;
	private static final int REQUEST_CODE_LOCATION_SETTINGS = 5;
	/**
	 * Set to this activity's task id in onCreate. It is static, so it holds the value of the most
	 * recently created instance.
	 */
	public static int taskID;
	public NBSTraceUnit _nbs_trace;
	private View mainView;

	@Override
	protected boolean isNeedToShowLockScreen() {
		return false;
	}
	private View backBt;
	private TextView titleTV;
	/**
	 * 扫描二维码
	 */
	private static final int SCAN_REQUEST = 1001;
	/**
	 * Progress dialog created by beginTask. It is dismissed in onTaskBegin, in handleSmsSuccess
	 * and on the relink message, and updateLoadTip writes to it only while it is showing.
	 */
	private MCloudProgressDialog progressDialog;
	/**
	 * Client singleton that initLogics creates anew. This activity registers as its listener there
	 * and again after a relink, and removes itself in onDestroy.
	 */
	private TClient mTClient;
	private ListView migrateContentLV;
	/**
	 * 拓展显示的功能列表
	 */
	private List<FileBase> files;
	private MigrateContentAdapter migrateAdapter;

	private ListView phoneChoiceLV;
	private PhoneChoiceAdapter phoneChoiceAdapter;
	private Button startMigrateBt;// 开始迁移按钮
	private ConfirmDialog inputPasswordDialog;
	private ConfirmDialog linkWifiFailDialog;
	private IMigrateLogic mMigrateLogic;

	private WlanEnvironment mWlanEnvironment;
	private INetworkingFacade mNetworkingFacade;
	private MigrateWlanPreferences mMigrateWlanPreferences;
	/**
	 * 当前已连接的wifi信息
	 */
	private WiFiLinkInfo wifiInfo;
	/**
	 * 手机连接提示信息
	 */
	private View relinkTipView;
	/**
	 * 等待连接的tip文字
	 */
	private TextView waitLinkTipTV;
	private View waitLinkView;
	private View waitLinkTipView;
	private View sureLinkView;
	/**
	 * 移动端等待链接进度progressbar
	 */
	private ImageView waitLoad;
	private AnimationDrawable anim;
	/**
	 * 连接成功等待提示
	 */
	private View linkSuccessView;
	/**
	 * 迁移界面的tip
	 */
	private TextView migrateMsgTipTV;

	private ConfirmDialog decodeFailDialog;

	/**
	 * True once onConnect reports result 0 or a relink message arrives, and cleared first thing in
	 * onDisConnect. It gates the start button and decides whether leaving the screen asks for
	 * confirmation.
	 */
	private boolean isLink;

	private Button morePhoneBt;
	private View morePhoneLayout;
	private Button exitMoreBt;
	private Button sureLinkBt;
	private MomerySizeDialog momerySizeDialog;

	/**
	 * Both data-center fields come from MigrateDataCenter.getInstance(). mDataCenter is cleared in
	 * initLogics and used for item counts and task content, while mCenter receives the scanned
	 * show lists.
	 */
	private MigrateDataCenter mDataCenter;
	private MigrateDataCenter mCenter;
	private LocImages mLocImages;
	/**
	 * scope of file scan,upto sdcard mount point
	 */
	private String[] paths;
	private LocVideos mLocVideos;
	private ScanLocalFileLogic mScanLocalAppLogic;
	private IScanLocalFileLogic mScanLocalFileLogic;
	private View bottom;
	/**
	 * paths excluded from file scan
	 */
	private String excludePath = GlobalConfig.getInstance()
			.getScanFileExcludePath();
	/**
	 * Reused for both warnings shown by showWaringDialog; only its text differs between the
	 * long-transfer case and the low-power case.
	 */
	private ConfirmDialog transferWaringDialog;
	/**
	 * Values compared with wifiInfo.getMcT(). Either one switches scanForAP to checking the
	 * current Wi-Fi instead of scanning, and limits the start-button rule to the contact item.
	 */
	private static final String TYPE_IPHONE = "2";
	private static final String TYPE_IPAD = "3";
	/**
	 * 传输时间较长对话框类型
	 */
	private static int MORE_FILE_TYPE = 1;
	/**
	 * 传输过程中电量不高于15%对话框类型
	 */
	private static int MIN_POWER_TYPE = 2;
	/**
	 * Battery percentage and charging state, kept current by BatteryReceiver and read by the start
	 * button to decide on a warning. Until the first battery broadcast arrives, currentPower is 0
	 * and isCharging is false.
	 */
	private int currentPower;
	private boolean isCharging = false;
	/**
	 * Set when the start button is pressed. onDestroy then leaves MigrateNotifiService running
	 * instead of stopping it.
	 */
	private boolean isGoNext = false;
	public static final String SEND_TIME = "send_time";
	/**
	 * Controls whether a finished Wi-Fi join goes on to the server connection; onAPConnection
	 * returns early while it is false. It is set by connectToAP, the password dialog and the
	 * TYPE_IPHONE/TYPE_IPAD path of scanForAP. Timeouts, dialog cancels and exitLink clear it.
	 */
	private boolean isLinkServer;
	private BatteryReceiver batteryReceiver;

	/**
	 * Server address used by connectServer. Each onAPConnection call stores it, and connectToAP
	 * reuses it to skip rejoining when Wi-Fi is already connected.
	 */
	private String ipAddress;
	/**
	 * Binds the views and click listeners. It must run before initValues and toRequestPermissions,
	 * because later dialogs and handlers use these fields. Both list views share this activity as
	 * item-click listener, and onItemClick tells them apart by view id.
	 */
	private void initView(){
		tvLinkSuccess = (TextView) findViewById(R.id.tv_link_success);
		btnReconnection = (TextView) findViewById(R.id.btn_reconnect_operation);
		btnReconnection.setOnClickListener(this);
		llReconnection = (RelativeLayout) findViewById(R.id.ll_migrate_reconnection_operation);
		backBt = findViewById(R.id.ivBack);
		titleTV = (TextView) findViewById(R.id.tvTitle);
		waitLinkView = findViewById(R.id.wait_link_new_phone_layout);
		bottom = findViewById(R.id.bottom);
		waitLinkTipView = findViewById(R.id.connecting_tip);
		linkSuccessView = findViewById(R.id.link_new_phone_success_layout);
		migrateContentLV = (ListView) findViewById(R.id.migrate_content_lv);

		migrateAdapter = new MigrateContentAdapter(this);
		migrateContentLV.setAdapter(migrateAdapter);

		migrateContentLV.setOnItemClickListener(this);
		startMigrateBt = (Button) findViewById(R.id.start_migrate_bt);
		migrateAdapter.setMigrateMsgTipBtn(startMigrateBt);
		migrateMsgTipTV = (TextView) findViewById(R.id.migrate_msg_tip_tv);
		migrateAdapter.setMigrateMsgTipTV(migrateMsgTipTV);

		morePhoneBt = (Button) findViewById(R.id.choice_phone_bt);
		morePhoneLayout = findViewById(R.id.more_phone_layout);
		sureLinkBt = (Button) findViewById(R.id.sure_link_bt);
		exitMoreBt = (Button) findViewById(R.id.exit_more_bt);
		phoneChoiceLV = (ListView) findViewById(R.id.new_phone_lv);
		phoneChoiceAdapter = new PhoneChoiceAdapter(this);
		phoneChoiceLV.setAdapter(phoneChoiceAdapter);
		phoneChoiceLV.setOnItemClickListener(this);

		sureLinkView = findViewById(R.id.sure_link_layout);
		waitLinkTipTV = (TextView) findViewById(R.id.wait_link_tip_tv);
		relinkTipView = findViewById(R.id.relinking_tip_tv);
		relinkTipView.setVisibility(View.GONE);
		waitLoad = (ImageView) findViewById(R.id.wait_link_load);
		// The wait indicator's drawable must be an AnimationDrawable, or this cast throws.
		// showWaitLink starts the animation and onDestroy stops it if it is running.
		anim = (AnimationDrawable) waitLoad.getDrawable();
		exitMoreBt.setOnClickListener(this);
		sureLinkBt.setOnClickListener(this);
		morePhoneLayout.setOnClickListener(this);

		backBt.setOnClickListener(this);
		startMigrateBt.setOnClickListener(this);// 开始迁移
		morePhoneBt.setOnClickListener(this);
	}

	/**
	 * Builds the Wi-Fi helpers from the decoded QR fields, so decodeScanResult must have filled
	 * wifiInfo first. The WfN and WfP values are also copied into the static fields of
	 * NetworkConnectChangedReceiver. The current network status is saved through the facade before
	 * any join is attempted.
	 */
	private void initWifi() {
		mMigrateWlanPreferences = MigrateWlanPreferences.getInstance(getApplicationContext(), wifiInfo.getWfN());
		mMigrateWlanPreferences.setWifiPassword(wifiInfo.getWfP());
		NetworkConnectChangedReceiver.SSID = wifiInfo.getWfN();
		NetworkConnectChangedReceiver.PASSWORD = wifiInfo.getWfP();
		mWlanEnvironment = WlanEnvironment.createInstance(getApplicationContext(), mMigrateWlanPreferences);
		mNetworkingFacade = mWlanEnvironment.getNetworkingFacade();
		mNetworkingFacade.saveNetworkStatus();
	}

	/**
	 * Resets shared migration state for a new session. It clears the data center, drops the
	 * previous TClient singleton, fetches a new one and registers this activity on it.
	 */
	@Override
	protected void initLogics() {
		mMigrateLogic = (IMigrateLogic) getLogicByInterfaceClass(IMigrateLogic.class);
		mDataCenter = MigrateDataCenter.getInstance();
		mDataCenter.clear();
		TClient.clearInstance();
		mTClient = TClient.getInstance();
		mTClient.addListener(this);
	}

	/**
	 * Returns the app-op mode for op under the calling uid, or -1 below API 19. If the reflective
	 * call fails, API 23 and above fall back to AppOpsManagerCompat.noteOp with the permission
	 * string, and lower levels return -1. initScan treats a result of 1 as the location op being
	 * blocked.
	 */
	public static int checkOp(Context context, int op, String permission) {
		if (Build.VERSION.SDK_INT >= 19) {
			Object aom = context.getSystemService(Context.APP_OPS_SERVICE);
			try {
				// AppOpsManager.checkOp(int, int, String) is hidden, so it is called reflectively
				Method m = aom.getClass().getDeclaredMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
				// The Integer result is unboxed here. Any failure in the lookup, the invoke or the
				// cast lands in the catch block.
				int invoke = (Integer) m.invoke(aom, op, Binder.getCallingUid(), context.getPackageName());
				return invoke;
			} catch (Exception e) {
				e.printStackTrace();
				if (Build.VERSION.SDK_INT >= 23) {
					return AppOpsManagerCompat.noteOp(context,
							permission,
							context.getApplicationInfo().uid,
							context.getPackageName());
				}
				return -1;
			}
		}
		return -1;
	}

	/**
	 * On API 19 and above, location counts as enabled for any mode other than off, and a missing
	 * setting gives false. Below 19, location is enabled when the allowed-providers string is
	 * non-empty.
	 */
	public final boolean isLocationEnable() {
		if (Build.VERSION.SDK_INT >= 19) {
			int locationMode = 0;

			try {
				locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
				return false;
			}
			return locationMode != Settings.Secure.LOCATION_MODE_OFF;
		} else {
			String locationProviders = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			return !TextUtils.isEmpty(locationProviders);
		}
	}

	/**
	 * Asks the user to turn on location. Back cannot dismiss the dialog. Cancel finishes the
	 * activity. Submit opens location settings for result, and onActivityResult then rechecks and
	 * either starts the scan or shows this dialog again.
	 */
	public void isOpenGPS() {
		ConfirmDialog dialog = new ConfirmDialog(MigrateOldLinkActivity.this, R.style.dialog);
		dialog.setText("定位服务未打开，是否打开");
		dialog.setCanBack(false);
		dialog.setCallback(new ConfirmDialog.DialogCallback() {
			@Override
			public void cancel() {
				MigrateOldLinkActivity.this.finish();

			}

			@Override
			public void submit() {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivityForResult(intent, REQUEST_CODE_LOCATION_SETTINGS);
			}
		});
		dialog.show();
	}


	/**
	 * Shown by initScan when an app-op check blocks location. Cancel finishes the activity. Submit
	 * opens the permission page through JumpPermissionManagement, and the check runs again on the
	 * next initScan call.
	 */
	public void locationDialog(){
		ConfirmDialog dialog = new ConfirmDialog(MigrateOldLinkActivity.this, R.style.dialog);
		dialog.setText("定位权限未打开，是否打开");
		dialog.setCallback(new ConfirmDialog.DialogCallback() {
			@Override
			public void cancel() {
				MigrateOldLinkActivity.this.finish();

			}

			@Override
			public void submit() {
				JumpPermissionManagement.GoToSetting(MigrateOldLinkActivity.this);
			}
		});
		dialog.show();
	}

	/**
	 * Back closes the phone-choice panel when it is open; otherwise it goes through
	 * exitLinkManager. The event is consumed in both cases, so the default back handling never
	 * runs for this key.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, MigrateOldLinkActivity.class.getName());
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (morePhoneLayout.getVisibility() == View.VISIBLE) {
				showOrDismissMorePhone();
			} else {
				exitLinkManager();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Dispatches messages by numeric code. Six codes hand off to the load handlers below; the
	 * other four cover closing, link loss and the two relink states. Any code not listed is
	 * ignored.
	 */
	@Override
	protected void handleStateMessage(final Message msg) {
		switch (msg.what) {
			case 536871000: {
				handleImageSuccess();
				break;
			}
			case 838860801: {
				handleSmsSuccess((String) msg.obj);
				break;
			}
			case 838860804: {
				handleContactSuccess((String) msg.obj);
				break;
			}
			case 536870922: {
				handleAppSuccess();
				break;
			}
			case 536871007: {
				handleMusicSuccess();
				break;
			}
			case 24: {
				handleVideoSuccess();
				break;
			}
			// Close path, sent by exitLink and by failed scans and cancelled fail dialogs. Each
			// resource is null-checked because this message can arrive before they are set: for
			// example, backing out before any QR decode leaves mNetworkingFacade null. Reconnect
			// attempts and contact handling stop first, then listeners are removed before the
			// client is closed.
			case 838860818:{
				// 关闭页面前释放连接相关资源
				if (mMigrateLogic != null) {
					mMigrateLogic.cancelClientReLink();
					mMigrateLogic.stopHandleContact();
				}
				if (mTClient != null) {
					mTClient.removeAllListener();
					mTClient.closeClient();
				}
				if (mNetworkingFacade != null) {
					mNetworkingFacade.cancelScan();
					mNetworkingFacade.stopConnToAp();
					mNetworkingFacade.stopAccessPoint();
				}
				finish();
				break;
			}
			// Handled like a cut link: exitLink(true) sends the close message, and a link-cut
			// toast is shown.
			case 838860810:{
				exitLink(true);
				showMsg(R.string.link_cut_tip);
				break;
			}
			// Relink in progress: hides the progress dialog, shows the relinking tip and
			// re-evaluates the start button.
			case 838860815:{
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				relinkTipView.setVisibility(View.VISIBLE);
				setStartMigrateBtEnable();
				break;
			}
			// Relink succeeded: the link flag is restored and this activity is added back as a
			// listener on mTClient, before the button is re-evaluated and the relink toast is
			// shown.
			case 838860811:{
				isLink = true;
				mTClient.addListener(this);
				setStartMigrateBtEnable();
				relinkTipView.setVisibility(View.GONE);
				showMsg(R.string.relink_success_tip);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * 联系人读取完毕，更新联系人提示信息
	 */
	private void handleContactSuccess(String value) {
		// For targets other than TYPE_IPHONE and TYPE_IPAD, the progress text, if showing, moves
		// on to the SMS loading tip. The value string and the load-over flag then feed the adapter
		// and the start-button rule.
		if (!wifiInfo.getMcT().equals(TYPE_IPHONE) && !wifiInfo.getMcT().equals(TYPE_IPAD)) {
			updateLoadTip(R.string.migrate_load_sms_tip);
		}

		migrateAdapter.setContactKeyStr(value);
		migrateAdapter.setContactLoadOver(true);
		setStartMigrateBtEnable();
		migrateAdapter.notifyDataSetChanged();
	}

	/**
	 * 短信读取完毕，短信的提示信息
	 */
	private void handleSmsSuccess(final String value) {
		// Dismisses any progress dialog and stores the SMS value and load flag in the adapter. It
		// then re-evaluates the start button, so a checked SMS item can now enable it.
		dismissDialog(progressDialog);
		migrateAdapter.setSmsKeyStr(value);
		migrateAdapter.setSmsLoadOver(true);
		setStartMigrateBtEnable();
		migrateAdapter.notifyDataSetChanged();
	}

	/**
	 * 图片读取完毕，更新图片导航
	 */
	private void handleImageSuccess() {
		// Only a non-empty directory list is published to mCenter; an empty or null result still
		// refreshes the adapter.
		final List<LocDirectoryImage> temp = mLocImages.getDirImageList();
		if (temp != null && temp.size() > 0) {
			mCenter.putShowList(temp, MigrateItem.Migrate_image_id);
		}
		migrateAdapter.notifyDataSetChanged();
	}

	/**
	 * 视屏读取完毕，更新视频导航
	 */
	private void handleVideoSuccess() {
		// Copies the found videos into a new list, so sortList reorders the copy and not the list
		// LocVideos holds. Only a non-empty result is published.
		files = new ArrayList<FileBase>(mLocVideos.getSearchBaseLists());
		sortList();
		if (files != null && files.size() > 0) {
			mCenter.putShowList(files, MigrateItem.Migrate_video_id);
		}
		migrateAdapter.notifyDataSetChanged();
	}

	/**
	 * Unlike the video and music handlers, this casts the scanner's list instead of copying it
	 * into a new ArrayList, so sortList reorders that returned list object itself.
	 */
	private void handleAppSuccess() {
		files = (ArrayList) mScanLocalAppLogic.getLocalShowLists(false);
		sortList();
		if (files != null && files.size() > 0) {
			mCenter.putShowList(files, MigrateItem.Migrate_app_id);
		}
		migrateAdapter.notifyDataSetChanged();
	}

	/**
	 * Uses the scan logic obtained in showLinkSuccess. The log line reads files.size(), which is
	 * safe because files was just assigned a new ArrayList.
	 */
	private void handleMusicSuccess() {
		files = new ArrayList<FileBase>(mScanLocalFileLogic.getLocalShowLists(false));
		sortList();
		if (files != null && files.size() > 0) {
			mCenter.putShowList(files, MigrateItem.Migrate_music_id);
		}
		LogUtil.e(TAG, "handleMusicSuccess---------- ::: " + files.size());
		migrateAdapter.notifyDataSetChanged();
	}

	/**
	 * Left empty: this screen does not act on per-file events.
	 */
	@Override
	public void onFile(final int arg0, final FileTransferModel arg1) {
	}

	/**
	 * Handles the reply to taskBegin. Zero moves on through startMigrate. Any other value shows
	 * the storage dialog when storeInfos has entries: store type 0 fills the inner tip and type 1
	 * the outer tip, and the last entry of a type wins. A non-zero reply with no store info only
	 * dismisses the progress dialog.
	 */
	@Override
	public void onTaskBegin(final int arg0, final List<StoreInfo> storeInfos){
		LogUtil.d(TAG, "onTaskBegin result = "+arg0+"::::"+phoneChoiceAdapter.getSelectScanResult());
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dismissDialog(progressDialog);
				if(arg0!=0){
					if(storeInfos!=null&&!storeInfos.isEmpty()){
						String innerTip = null;
						String outterTip = null;
						for(StoreInfo storeInfo : storeInfos){
							if(storeInfo.getStoreType()==0){
								innerTip = getString(R.string.inner_sdcard_tip, FileUtil.formatSize(storeInfo.getStoreSize()));
							}else if(storeInfo.getStoreType()==1){
								outterTip = getString(R.string.outter_sdcard_tip, FileUtil.formatSize(storeInfo.getStoreSize()));
							}
						}
						String selectSizeTip = migrateAdapter.getSelectSizeTip();
						showMomerySizeDialog(innerTip, outterTip, selectSizeTip);
					}

				}else{
					startMigrate();
				}

			}
		});
	}

	/**
	 * Left empty: the end of a task needs no action on this screen.
	 */
	@Override
	public void onTaskEnd(final int arg0){
	}

	/**
	 * Toggles the phone-choice panel, sliding it down when hiding and up when showing. The back
	 * key and both panel buttons call it.
	 */
	private void showOrDismissMorePhone() {
		if (morePhoneLayout.getVisibility() == View.VISIBLE) {
			morePhoneLayout.setVisibility(View.GONE);
			morePhoneLayout.startAnimation(AnimationUtils.loadAnimation(this,R.anim.menu_slide_panel_down2));
		} else {
			morePhoneLayout.setVisibility(View.VISIBLE);
			morePhoneLayout.startAnimation(AnimationUtils.loadAnimation(this,R.anim.menu_slide_panel_up2));
		}
	}

	/**
	 * The dialog is created once and reused. Each call replaces all three tips, and either storage
	 * tip may be null when no store of that type was reported.
	 */
	private void showMomerySizeDialog(final String innerTip, final String outterTip, final String selectTip){
		if(momerySizeDialog==null){
			momerySizeDialog = new MomerySizeDialog(this, R.style.dialog);
		}
		momerySizeDialog.setTips(innerTip, outterTip, selectTip);
		momerySizeDialog.show();
	}

	/**
	 * Returns the decoded QR fields, or null before any scan has been decoded.
	 */
	public WiFiLinkInfo getWifiInfo() {
		return wifiInfo;
	}

	/**
	 * A phone row selects that phone. A contact or SMS row toggles its selection only when read
	 * permission is held; otherwise it asks for that permission. Any other content row opens a
	 * chooser for result with MIGRATE_CHOICE_FILE.
	 */
	@Override
	@SensorsDataInstrumented
	public void onItemClick(final AdapterView<?> arg0, final View arg1,
			final int arg2, final long arg3) {
		NBSActionInstrumentation.onItemClickEnter(arg1, arg2, this);
		final int viewId = arg0.getId();
		switch (viewId) {
			case R.id.new_phone_lv:{
				selectNewPhone(arg2);
				tvLinkSuccess.setText(R.string.had_select_new_phone);
				break;
			}
			case R.id.migrate_content_lv:{
				final MigrateItem mItem = migrateAdapter.getItem(arg2);
				final String itemId = mItem.getItemId();
				if(itemId.equals(MigrateItem.Migrate_contact_id)){
					if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_CONTACTS)) {
						updateMigrateChoiceState(mItem, itemId);
					} else {
						requestPermission(REQUEST_PERMISSION_CONTACTS, Manifest.permission.READ_CONTACTS);
					}
				}else if(itemId.equals(MigrateItem.Migrate_sms_id)){
					if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_SMS)) {
					updateMigrateChoiceState(mItem, itemId);
					} else {
						requestPermission(REQUEST_PERMISSION_SMS, Manifest.permission.READ_SMS);
					}
				} else {
					Intent mIntent = new Intent();
					mIntent.setClass(this, MigrateFileChoiceActivity.class);
					if (itemId.equals(MigrateItem.Migrate_app_id)) {
						// App, music and video rows pass filetype 4, 1 and 2 to
						// MigrateFileChoiceActivity. The image row switches the target to
						// MigrateImageChoiceActivity and sends no filetype.
						mIntent.putExtra("filetype", 4);
					} else if (itemId.equals(MigrateItem.Migrate_music_id)) {
						mIntent.putExtra("filetype", 1);
					} else if (itemId.equals(MigrateItem.Migrate_video_id)) {
						mIntent.putExtra("filetype", 2);
					} else if (itemId.equals(MigrateItem.Migrate_image_id)) {
						mIntent.setClass(this, MigrateImageChoiceActivity.class);
					}
					startActivityForResult(mIntent, MIGRATE_CHOICE_FILE);
				}
				break;
			}
			default:
				break;
		}
		NBSActionInstrumentation.onItemClickExit();
		SensorsDataAutoTrackHelper.trackListView(arg0, arg1, arg2);
	}

	/**
	 * 更新迁移界面的选择项数据和状态信息
	 */
	private void updateMigrateChoiceState(final MigrateItem mItem, final String itemId) {
		// Items with no data are left unchanged. Otherwise every entry of the item is checked or
		// unchecked together, flipping its current state, and the button rule runs again.
		if(mDataCenter.getItemTotalCount(itemId)>0){
			mItem.setAllDataChecked(!mItem.isChecked());
			setStartMigrateBtEnable();
			migrateAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Runs once Wi-Fi to the other device is up; connectToAP, the password dialog and scanForAP
	 * also call it directly. The address is stored even when isLinkServer is false, so a later
	 * connectToAP can reuse it. The connection runs on a new thread because connectServer may
	 * sleep before its retry.
	 */
	@Override
	public void onAPConnection(final String ipAddress) {
		this.ipAddress = ipAddress;
		LogUtil.d(TAG, "onAPConnection ...........");
		if(!isLinkServer){
			return ;
		}
		new Thread(new Runnable(){
			@Override
			public void run() {
				// On models where ModelAdaptationUtil.isM760() is true, the thread waits five
				// seconds before connecting.
				if(ModelAdaptationUtil.isM760()){
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				connectServer();
			}
		}).start();

	}

	/**
	 * The Wi-Fi join timed out. This records connect status 1, stops the server step and offers a
	 * retry dialog that calls connectToAP again.
	 */
	@Override
	public void onAPConnectTimeout() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OneKeyRecordUtils.getInstance().setConnectStatus(1);
				isLinkServer = false;
				showLinkFailTipDialog();
			}
		});
	}

	/**
	 * Reply to the connect request, always handled on the UI thread. Zero records status 2, links
	 * and shows the content screen. 104 shows the other-phone tip and closes. Any other value,
	 * including the 2 and 3 that connectToAP and reconnectServer raise locally, closes the screen
	 * and records a failure with device details. For example, result 3 ends the record with
	 * FailedCase:3.
	 */
	@Override
	public void onConnect(final int result){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LogUtil.d(TAG, "-------------响应服务端的初始化应答-----------："+result);
				if (result == 0) {
					OneKeyRecordUtils.getInstance().setConnectStatus(2);
					isLink = true;
					showLinkSuccess();
				} else if (result == 104) {
					OneKeyRecordUtils.getInstance().setConnectStatus(1);
					showMsg(R.string.other_phone_link_tip);
					exitLink(true);
				} else {
					OneKeyRecordUtils.getInstance().setConnectStatus(1);
					showMsg(R.string.link_fail);
					exitLink(true);
					String failInfo = "ConnectError:2;" + "ConnectStatus:1";
					failInfo += ";OldMachineModel:" + android.os.Build.MODEL;
					failInfo += ";OldMachineSys:" + android.os.Build.VERSION.RELEASE;
					if (wifiInfo != null) {
						failInfo += ";NewPhoneName:" + wifiInfo.getMcN();
					}
					failInfo += ";FailedCase:" + result;
					recordOperation("30300216", failInfo);
				}
			}
		});
	}

	/**
	 * Fetches the package stored under key, fills it with default fields plus the extra text, and
	 * finishes it with true.
	 */
	private void recordOperation(String key, String other) {
		RecordPackage recordPackage = RecordPackageUtils.getInstance().get(key);
		recordPackage.builder().setDefault(this).setOther(other);
		recordPackage.finish(true);
	}

	/**
	 * Clears the link flag first. Code 100 closes the screen on the UI thread. Other codes act
	 * only while the content screen is visible: the client is closed, and reconnection is handed
	 * to mMigrateLogic with the stored address and the selected scan result. That branch runs on
	 * the calling thread.
	 */
	@Override
	public void onDisConnect(final int code){
		LogUtil.d(TAG, "----------onDisConnect----------");
		isLink = false;
		if(code==100){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					exitLink(true);
					showMsg(R.string.link_cut_tip);
				}
			});
		}else{
			if(linkSuccessView.getVisibility()==View.VISIBLE){
				mTClient.closeClient();
				mMigrateLogic.handleClientDisConnect(getApplicationContext(), mNetworkingFacade, mTClient, mMigrateWlanPreferences, ipAddress, phoneChoiceAdapter.getSelectScanResult());
			}
		}
	}

	/**
	 * 设置迁移按钮的状态
	 */
	private void setStartMigrateBtEnable() {
		// Keeps the start button disabled until linked. After that, it enables the button unless a
		// checked contact or SMS item is still loading; for TYPE_IPHONE or TYPE_IPAD targets only
		// contacts count. Example for other targets: contacts checked and loaded, SMS checked but
		// not loaded gives disabled; unchecking SMS then gives enabled.
		if(!isLink()){
			startMigrateBt.setEnabled(false);
			return ;
		}
		MigrateItem contact = migrateAdapter.getItemById(MigrateItem.Migrate_contact_id);
		MigrateItem sms = migrateAdapter.getItemById(MigrateItem.Migrate_sms_id);
		if(wifiInfo!=null&&(wifiInfo.getMcT().equals(TYPE_IPHONE)||wifiInfo.getMcT().equals(TYPE_IPAD))){
			if(contact.isChecked()){
				if(migrateAdapter.isContactLoadOver()){
					startMigrateBt.setEnabled(true);
				}else{
					startMigrateBt.setEnabled(false);
				}
			}else{
				startMigrateBt.setEnabled(true);
			}
		}else{
			if (contact.isChecked() && sms.isChecked()) {
				if (migrateAdapter.isContactLoadOver() && migrateAdapter.isSmsLoadOver()) {
					startMigrateBt.setEnabled(true);
				} else {
					startMigrateBt.setEnabled(false);
				}
			} else if (contact.isChecked()) {
				if (migrateAdapter.isContactLoadOver()) {
					startMigrateBt.setEnabled(true);
				} else {
					startMigrateBt.setEnabled(false);
				}
			} else if (sms.isChecked()) {
				if (migrateAdapter.isSmsLoadOver()) {
					startMigrateBt.setEnabled(true);
				} else {
					startMigrateBt.setEnabled(false);
				}
			} else {
				startMigrateBt.setEnabled(true);
			}
		}
	}

	/**
	 * An instance recreated with saved state finishes at once instead of rebuilding the link.
	 * Otherwise the screen is kept on, views and values are set up, the battery receiver is
	 * registered, and the permission check starts the QR flow.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(MigrateOldLinkActivity.class.getName());
		super.onCreate(savedInstanceState);
		if(savedInstanceState!=null){
			finish();
			NBSAppInstrumentation.activityCreateEndIns();
			return ;
		}
		mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		mainView = LayoutInflater.from(this).inflate(R.layout.activity_migrate_old_link, null);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(mainView);
		initView();
		initValues();
		register();
		initLockManager();
		toRequestPermissions();
		taskID = getTaskId();
		NBSAppInstrumentation.activityCreateEndIns();
	}


	/**
	 * Gathers missing camera, location and Wi-Fi-state permissions and requests them together
	 * under REQUEST_PERMISSION_CAMERA. With nothing missing, it goes straight to initScan when
	 * location is on, or to isOpenGPS when it is off.
	 */
	private void toRequestPermissions() {
		//需要动态申请的权限
        ArrayList<String> list = new ArrayList<>();
        if (!PermissionHelper.checkPermissions(this, Manifest.permission.CAMERA)) {
			list.add(Manifest.permission.CAMERA);
		} else if (isHaveNoCameraPermissionForVivo()) {
			list.add(Manifest.permission.CAMERA);
		}
        if (!PermissionHelper.checkPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
			list.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		if (!PermissionHelper.checkPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
			list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		}
		if (!PermissionHelper.checkPermissions(this, Manifest.permission.ACCESS_WIFI_STATE)) {
			list.add(Manifest.permission.ACCESS_WIFI_STATE);
		}
        if (list.size() > 0) {
            list.trimToSize();
            String[] strArray = new String[list.size()];
            list.toArray(strArray);
            PermissionHelper.requestPermissions(this, "", REQUEST_PERMISSION_CAMERA, strArray);
        } else {
        	boolean locationEnable = isLocationEnable();
        	if (locationEnable) {
				initScan();
			} else {
        		isOpenGPS();
			}

		}


	}


	/**
	 * Probes the camera by opening it and writing its own parameters back; any exception means the
	 * camera is unusable. The camera is released on both paths, so the scanner can open it
	 * afterwards.
	 */
	private boolean isCameraUseable() {
		boolean canUse = false;
		try {
			if (mCamera == null) {
				mCamera = Camera.open();
			}
			Camera.Parameters mParameters = mCamera.getParameters();
			mCamera.setParameters(mParameters);
			canUse = true;
		} catch (Exception e) {

		}
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
		return canUse;
	}

	/**
	 * When SMSUtil.isVivo() is true, reads the camera's private mHasPermission field by reflection
	 * and returns its negation. Any reflective failure returns false, so the camera is treated as
	 * permitted, and the finally block still releases the camera. On other devices it always
	 * returns false.
	 */
	private boolean isHaveNoCameraPermissionForVivo() {
		if (SMSUtil.isVivo()) {
			boolean hasPermission;
			try {
				if (mCamera == null) {
					mCamera = Camera.open();
				}
				Field field = mCamera.getClass().getDeclaredField("mHasPermission");
				field.setAccessible(true);
				hasPermission = (Boolean) field.get(mCamera);
			} catch (Exception e) {
				return false;
			} finally {
				if (mCamera != null) {
					mCamera.release();
					mCamera = null;
				}
			}
			return !hasPermission;
		}
		return false;
	}

	/**
	 * Clears selections left in PassValueUtil by an earlier session, then builds the scan paths
	 * from the mounted SD cards. With none mounted, paths stays null and is passed to the scanners
	 * as null.
	 */
	private void initValues() {
		clearSelected();
		PassValueUtil.clearValue("selectedItem"+MigrateItem.Migrate_app_id);
		PassValueUtil.clearValue("selectedItem"+ MigrateItem.Migrate_music_id);
		PassValueUtil.clearValue("selectedItem"+MigrateItem.Migrate_video_id);
		PassValueUtil.clearValue("selectedItem");
		files = new ArrayList<FileBase>();
		mCenter = MigrateDataCenter.getInstance();
		HashSet mountedSdcards = SDCardUtils.getMountedSdcards();
		if (mountedSdcards == null || mountedSdcards.size() == 0) {
			paths = null;
		} else {
			paths = (String[]) mountedSdcards.toArray(new String[mountedSdcards.size()]);
		}
	}

	/**
	 * Drops the per-type selection values and the image totals. It also runs after beginTask when
	 * the start button starts the task directly.
	 */
	private void clearSelected(){
		PassValueUtil.clearValue(MigrateItem.Migrate_music_id);
		PassValueUtil.clearValue(MigrateItem.Migrate_app_id);
		PassValueUtil.clearValue(MigrateItem.Migrate_video_id);
		PassValueUtil.clearValue("image_size");
		PassValueUtil.clearValue("image_count");
	}

	/**
	 * Switches to the waiting layout and starts its animation. The tip names the other device from
	 * wifiInfo, or uses a default label when no name was decoded.
	 */
	private void showWaitLink() {
		waitLoad.setVisibility(View.VISIBLE);
		waitLinkTipView.setVisibility(View.VISIBLE);
		waitLinkView.setVisibility(View.VISIBLE);
		linkSuccessView.setVisibility(View.GONE);
		sureLinkView.setVisibility(View.GONE);
		morePhoneBt.setVisibility(View.GONE);
		if (wifiInfo != null && wifiInfo.getMcN() != null) {
			waitLinkTipTV.setText(getString(R.string.wait_link_new_phone_tip, wifiInfo.getMcN()));
		} else {
			waitLinkTipTV.setText(getString(R.string.wait_link_new_phone_tip, "新手机"));
		}
		waitLinkTipTV.setVisibility(View.VISIBLE);

		titleTV.setText(R.string.migrate_scan);
		titleTV.setTextColor(Color.WHITE);
		anim.start();
	}

	/**
	 * Retry calls scanForAP again; cancel stops the server step and sends the close message. The
	 * dialog is created once, and its texts and callback are reset on each call.
	 */
	private void showScanFailTipDialog() {
		if (scanWifiFailDialog == null) {
			scanWifiFailDialog = new ConfirmDialog(this, R.style.dialog);
		}
		scanWifiFailDialog.setText(getString(R.string.link_wifi_timeout_tip));
		scanWifiFailDialog.setLeftBtn(getString(R.string.link));
		scanWifiFailDialog.setRigthBtn(getString(R.string.cancel));
		scanWifiFailDialog.setTitle(getString(R.string.link_wifi_fail_title));
		scanWifiFailDialog.setCallback(new ConfirmDialog.DialogCallback() {

			@Override
			public void submit() {
				scanForAP();
			}

			@Override
			public void cancel() {
				isLinkServer = false;
				MessageCenter.getInstance().sendEmptyMessage(838860818);
			}
		});
		scanWifiFailDialog.show();
	}

	/**
	 * Uses the same texts as the scan-fail dialog, but retry calls connectToAP for the selected
	 * phone instead of scanning again.
	 */
	private void showLinkFailTipDialog() {
		if (linkWifiFailDialog == null) {
			linkWifiFailDialog = new ConfirmDialog(this, R.style.dialog);
		}
		linkWifiFailDialog.setText(getString(R.string.link_wifi_timeout_tip));
		linkWifiFailDialog.setLeftBtn(getString(R.string.link));
		linkWifiFailDialog.setRigthBtn(getString(R.string.cancel));
		linkWifiFailDialog.setTitle(getString(R.string.link_wifi_fail_title));
		linkWifiFailDialog.setCallback(new ConfirmDialog.DialogCallback() {

			@Override
			public void submit() {
				connectToAP();
			}

			@Override
			public void cancel() {
				isLinkServer = false;
				MessageCenter.getInstance().sendEmptyMessage(838860818);
			}
		});
		linkWifiFailDialog.show();
	}

	/**
	 * Switches to the content screen and starts loading. Contacts and SMS load only with read
	 * permission; otherwise a request is made, and its grant loads them later. Apps, images,
	 * videos and music are scanned on four separate threads, each passed getHandler().
	 */
	private void showLinkSuccess() {
		titleTV.setText(R.string.migrate_no_choice_tip);
		titleTV.setTextColor(Color.WHITE);
		waitLinkView.setVisibility(View.GONE);
		linkSuccessView.setVisibility(View.VISIBLE);

		if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_CONTACTS)) {
			mMigrateLogic.handleContact(getApplicationContext());
		} else {
			requestPermission(REQUEST_PERMISSION_CONTACTS, Manifest.permission.READ_CONTACTS);
		}

		if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_SMS)) {
			mMigrateLogic.handleSMS(getApplicationContext());
		} else {
			requestPermission(REQUEST_PERMISSION_SMS, Manifest.permission.READ_SMS);
		}
		mLocVideos = new LocVideos(getApplicationContext());
		mScanLocalFileLogic = (IScanLocalFileLogic) getLogicByInterfaceClass(IScanLocalFileLogic.class);
		searchAPPFiles();
		searchImages();
		searchVideoFiles();
		searchMusicFiles();
	}

	/**
	 * The music and app scans call the same loadLocFileList over paths and excludePath, with type
	 * 2 here and 12 for apps.
	 */
	private void searchMusicFiles() {
		new Thread() {

			@Override
			public void run() {
				mScanLocalFileLogic.loadLocFileList(paths, excludePath, 2,
						getHandler());
			}
		}.start();
	}

	private void searchVideoFiles() {
		new Thread() {

			@Override
			public void run() {
				mLocVideos.findVideo(getHandler());
			}
		}.start();
	}

	/**
	 * The app scanner is created on first use and reused by later calls.
	 */
	private void searchAPPFiles() {
		if (mScanLocalAppLogic == null) {
			mScanLocalAppLogic = new ScanLocalFileLogic(getApplicationContext());
		}
		new Thread() {

			@Override
			public void run() {
				mScanLocalAppLogic.loadLocFileList(paths, excludePath, 12,
						getHandler());
			}
		}.start();
	}

	/**
	 * LocImages is created on first use and reused by later calls.
	 */
	private void searchImages() {
		if (mLocImages == null) {
			mLocImages = new LocImages(getApplicationContext());
		}
		new Thread() {

			@Override
			public void run() {
				mLocImages.searchLocDirectoryImageList(getHandler());
			}
		}.start();
	}

	/**
	 * Leaving while linked asks for confirmation; otherwise the close path runs at once.
	 */
	private void exitLinkManager() {
		if (isLink()) {
			showExitTipDialog();
		} else {
			exitLink(true);
		}
	}

	/**
	 * Created on first use by showExitTipDialog and reused after that.
	 */
	private ConfirmDialog exitTipDialog;

	private void showExitTipDialog() {
		if (exitTipDialog == null) {
			exitTipDialog = new ConfirmDialog(this, R.style.dialog);
		}
		exitTipDialog
				.setText(String.format(getString(R.string.cut_link_tip), "新", ""));
		exitTipDialog.setLeftBtn(getString(R.string.cut_link));
		exitTipDialog.setRigthBtn(getString(R.string.cancel));
		exitTipDialog.setTitle(getString(R.string.cut_link_title));
		exitTipDialog.setCallback(new ConfirmDialog.DialogCallback() {

			@Override
			public void submit() {
				// A confirmed exit records result 3 and then calls exitLink(false). While the link
				// is still up, that disconnects the client instead of sending the close message.
				OneKeyRecordUtils.getInstance().setResult(3);
				exitLink(false);
			}

			@Override
			public void cancel() {
			}
		});
		exitTipDialog.show();
	}

	/**
	 * 扫描成功后，连接wifi
	 */
	private void connectToAP() {
		// Marks that the server step should follow, and locks the confirm button with a connecting
		// label. If Wi-Fi is already connected and an address is known, it goes straight to
		// onAPConnection. Otherwise it joins the selected scan result, and any exception becomes
		// onConnect(2), the generic failure path.
		LogUtil.d(TAG, "connectToAP !!!!!");
		this.isLinkServer = true;
		sureLinkBt.setClickable(false);
		sureLinkBt.setText("连接中...");
		if (mNetworkingFacade.isWifiConnected() && !StringUtils.isEmpty(this.ipAddress)) {
			onAPConnection(ipAddress);
		} else {
			ScanResult mScanResult = phoneChoiceAdapter.getSelectScanResult();
			try{
				mNetworkingFacade.connectToAP(mScanResult, wifiInfo, this);
			}catch(Exception e){
				e.printStackTrace();
				onConnect(2);
			}
		}

	}

	/**
	 * 解析二维码内容，字段以"|"分隔
	 */
	private boolean decodeScanResult(final String result) {
		// Splits the scanned text on the pipe character into eight fields in a fixed order. Fewer
		// than eight throws, and the catch turns that into the decode-fail dialog; extra fields
		// are ignored. Because split drops trailing empty strings, "a|b|c|d|e|f|g|" gives only
		// seven fields and fails. A null result goes straight to the dialog.
		if (result == null) {
			showDecodeFailTipDialog();
			return false;
		} else {
			try {
				wifiInfo = new WiFiLinkInfo();
				final String[] linkinfo = result.split("\\|");
				wifiInfo.setMcN(linkinfo[0]);
				wifiInfo.setMcT(linkinfo[1]);
				wifiInfo.setWfT(linkinfo[2]);
				wifiInfo.setWfN(linkinfo[3]);
				wifiInfo.setWfP(linkinfo[4]);
				wifiInfo.setIP(linkinfo[5]);
				wifiInfo.setMAC(linkinfo[6]);
				wifiInfo.setRc(linkinfo[7]);

				LogUtil.d(TAG, "decode wifi scan result wfT "
						+ wifiInfo.getWfT());
				// For TYPE_IPHONE or TYPE_IPAD, the adapter switches to its matching content set
				// and a non-selectable footer tip is added below the list. TYPE_IPAD gets its own
				// tip text.
				if (wifiInfo.getMcT().equals(TYPE_IPHONE) || wifiInfo.getMcT().equals(TYPE_IPAD)) {
					migrateAdapter.setIosSelectContent();
					final View footView = getLayoutInflater().inflate(
							R.layout.migrate_ios_select_content_tip, null);
					if (wifiInfo.getMcT().equals(TYPE_IPAD)) {
						final TextView tip = (TextView) footView
								.findViewById(R.id.ios_tip);
						tip.setText(R.string.migrate_newphone_ipad);
					}
					migrateContentLV.addFooterView(footView, null, false);
				}
				return true;
			} catch (final Exception e) {
				e.printStackTrace();
				LogUtil.e(TAG, "Exception:::" + e);
				showDecodeFailTipDialog();
			}
			return false;
		}
	}

	/**
	 * Hides the waiting indicators and shows the decode-fail dialog; its submit reopens the
	 * scanner through initScan.
	 */
	private void showDecodeFailTipDialog() {
		waitLinkTipTV.setVisibility(View.GONE);
		waitLoad.setVisibility(View.GONE);
		titleTV.setText(R.string.migrate_scan);
		if (decodeFailDialog == null) {
			decodeFailDialog = new ConfirmDialog(this, R.style.dialog);
		}
		decodeFailDialog.setText(getString(R.string.migrate_decode_fail));
		decodeFailDialog.setLeftBtn(getString(R.string.migrate_ok));
		decodeFailDialog.setTitle(getString(R.string.migrate_decode_fail_title));
		decodeFailDialog.setCallback(new ConfirmDialog.DialogCallback() {

			@Override
			public void submit() {
				initScan();
			}

			@Override
			public void cancel() {

			}
		});
		decodeFailDialog.show();
		decodeFailDialog.setButtonShow(0, View.GONE);
	}

	/**
	 * Asks for the Wi-Fi password when a TYPE_IPHONE or TYPE_IPAD network is not the current one.
	 * Submit stores the entry in wifiInfo and the preferences. If Wi-Fi is on and already on the
	 * WfN network, it connects to the server at the QR address; otherwise it scans for that
	 * network. Cancel closes the dialog and reopens the scanner.
	 */
	private void showInputPassword() {
		if (inputPasswordDialog == null) {
			inputPasswordDialog = new ConfirmDialog(this, R.style.dialog,
					R.layout.layout_editcontent_dialog);
		}
		final TextView wifi = (TextView) inputPasswordDialog.getView().findViewById(
				R.id.tv_password_dialog_text);
		wifi.setText(Html.fromHtml(getResources().getString(R.string.migrate_showpassword_tip,
				wifiInfo.getWfN())));
		final EditText edit = (EditText) inputPasswordDialog.getView().findViewById(R.id.tv_dialog_edit);
		inputPasswordDialog.setCallback(new ConfirmDialog.DialogCallback() {

			@Override
			public void submit() {
				// A blank entry is still stored, because the text converts to an empty, non-null
				// string.
				if (edit != null && edit.getText() != null) {
					final String pwd = edit.getText().toString();
					if (pwd != null) {
						wifiInfo.setWfP(pwd);
						mMigrateWlanPreferences.setWifiPassword(pwd);
					}
					LogUtil.d(TAG,"wifi:::::::::::"+mWifiManager.isWifiEnabled()+"::::::"+mWifiManager.getConnectionInfo().getSSID()+"::::"+wifiInfo.getWfN());
					if(mWifiManager.isWifiEnabled()){
						String wifiSSID = mNetworkingFacade.getConnectedWifiSSID();
						if(wifiInfo.getWfN().equals(wifiSSID)){
							isLinkServer = true;
							onAPConnection(wifiInfo.getIP());
						}else{
							mNetworkingFacade.scanForAP(
									mMigrateWlanPreferences.getScanTimeout(),
									MigrateOldLinkActivity.this, wifiInfo.getWfN());
						}
					}else{
						mNetworkingFacade.scanForAP(
								mMigrateWlanPreferences.getScanTimeout(),
								MigrateOldLinkActivity.this, wifiInfo.getWfN());
					}
				}
			}

			@Override
			public void cancel() {
				inputPasswordDialog.dismiss();
				initScan();
			}
		});
		inputPasswordDialog.show();
	}

	/**
	 * Gives each entry in files a pinyin key from its name, removing a trailing .apk first, then
	 * sorts by that key ignoring case. Example: "Maps.apk" is keyed from "Maps", while a name
	 * without that ending is keyed whole.
	 */
	private void sortList() {
		for (final FileBase tmpFile : files) {
			String displayName = tmpFile.getName();
			if (displayName.endsWith(".apk")) {
				displayName = displayName.substring(0, displayName.lastIndexOf("."));
			}
			final String strdata = PinyinUtils
					.getInstance(getApplicationContext()).getPinyin(displayName);
			tmpFile.setPingyin(strdata);
		}
		// 2: 按拼音排序
		Collections.sort(files, new FileComparator(2)
				.getComparator());
	}

	/**
	 * Holds a comparator chosen by type. Only type 2, pinyin order, builds one; any other type
	 * makes getComparator return null.
	 */
	public class FileComparator {

		private Comparator<FileBase> comparator;

		public FileComparator(final int type) {
			if (type == 2) {
				this.comparator = new Comparator<FileBase>() {
					@Override
					public int compare(final FileBase o1, final FileBase o2) {
						return o1.getPinyin().compareToIgnoreCase(o2.getPinyin());
					}

				};
			}

		}

		public Comparator<FileBase> getComparator() {
			return comparator;
		}
	}

	/**
	 * Unless the value stored under "CaptureActivity" equals "gotoMain", the first leftover
	 * CaptureActivity in the stack is finished, removed, and replaced by a fresh scan. With that
	 * value set, the lock is acquired instead. The notification service is stopped whenever this
	 * screen resumes.
	 */
	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(MigrateOldLinkActivity.class.getName());
		super.onResume();
		if (PassValueUtil.getValue("CaptureActivity") == null || !PassValueUtil.getValue("CaptureActivity").equals("gotoMain")){
			// 关闭残留的扫码页面并重新扫码
			for (int i = 0; i < ActivityStack.mActivityStack.size(); i++) {
				if(ActivityStack.mActivityStack.get(i) instanceof CaptureActivity){
					CaptureActivity activity = (CaptureActivity) ActivityStack.mActivityStack.get(i);
					activity.finish();
					ActivityStack.mActivityStack.remove(activity);
					initScan();
					break;
				}
			}
		}else{
			acquireLock();
		}
		stopService(new Intent(this, MigrateNotifiService.class));
		NBSAppInstrumentation.activityResumeEndIns();
	}


	/**
	 * After stopping, the notification service is started when ActivityUtil.isReception returns
	 * false; onResume stops it again.
	 */
	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(MigrateOldLinkActivity.class.getName());
		super.onStop();
		if (!ActivityUtil.isReception(this)){
			startService(new Intent(this, MigrateNotifiService.class));
		}
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(MigrateOldLinkActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(MigrateOldLinkActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	/**
	 * Stops MigrateNotifiService unless the start button set isGoNext. It also unregisters the
	 * battery receiver, stops the Wi-Fi join, detaches from mTClient, stops the animation and
	 * clears the saved main view.
	 */
	@Override
	protected void onDestroy() {
		if (!isGoNext) {
			final Intent intent = new Intent(this, MigrateNotifiService.class);
			stopService(intent);
		}
		unregister();
		if(mNetworkingFacade!=null){
			mNetworkingFacade.stopConnToAp();
		}
		mTClient.removeListener(this);
		if (anim != null && anim.isRunning()) {
			anim.stop();
		}
		PassValueUtil.clearValue("mainView");
		super.onDestroy();
	}

	private boolean isLink(){
		return isLink;
	}

	/**
	 * With clearData, or with no link, this clears isLinkServer and sends the close message.
	 * Otherwise it only disconnects the client.
	 */
	private void exitLink(final boolean clearData){
		if(clearData||(!isLink())){
			this.isLinkServer = false;
			MessageCenter.getInstance().sendEmptyMessage(838860818);
		}else{
			mTClient.disconnect();
		}
	}


	/**
	 * 检查定位权限后打开二维码扫描
	 */
	private void initScan() {
		// Guarded by isScaning, so a second call before the scan result returns does nothing.
		// Location app-ops 0, 1 and 2 are checked first, and a result of 1 from any of them shows
		// locationDialog. Otherwise a usable camera opens CaptureActivity for SCAN_REQUEST, and an
		// unusable one goes to the camera denial handling.
		if (!isScaning) {

			int opMode0 = checkOp(this, 0, "android:fine_location");
			int opMode1 = checkOp(this, 1, "android:fine_location");
			int opMode2 = checkOp(this, 2, "android:fine_location");
			if ((1 == opMode0) || (1 == opMode1) || (1 == opMode2)) {
				LogUtil.e("QQQQQQQ", "定位权限没打开");
				locationDialog();
			} else {

				if (isCameraUseable()) {
					isScaning = true;
					final Intent it = new Intent(this, CaptureActivity.class);
					startActivityForResult(it, SCAN_REQUEST);
				} else {
					handlePermissionDeny(this, REQUEST_PERMISSION_CAMERA, Manifest.permission.CAMERA);
				}
			}

		}
	}

	/**
	 * wifi链接成功后，连接服务端
	 */
	private void connectServer() {
		// Connects mTClient to the stored address, using the port from the preferences, this
		// device's model and the machine info. A failure waits two seconds and tries once more
		// through reconnectServer. This runs on the thread started by onAPConnection, so the wait
		// does not block the UI.
		try {
			mTClient.connect(ipAddress, mMigrateWlanPreferences.getPort(), Build.MODEL, MigrateRecord.getMachineInfo());
		} catch (final Exception e) {
			LogUtil.e(TAG, "TClient connect Server::" + e);
			e.printStackTrace();
			try {
				Thread.sleep(2000);
			} catch (final Exception e1) {
				e1.printStackTrace();
			}
			reconnectServer();
		}
	}

	/**
	 * 扫描wifi
	 */
	private void scanForAP() {
		// Needs both location permissions; otherwise it requests coarse location under
		// REQUEST_PERMISSION_LOCATION and resumes here from the result. TYPE_IPHONE and TYPE_IPAD
		// targets skip the scan: if the current Wi-Fi matches WfN, the server step starts at the
		// QR address, else the password dialog opens. Other targets start a timed scan for WfN,
		// and if it cannot start, the close message is sent.
		if (PermissionHelper.checkPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION) && PermissionHelper.checkPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
			showWaitLink();
			if (wifiInfo.getMcT().equals(TYPE_IPHONE) || wifiInfo.getMcT().equals(TYPE_IPAD)) {
				String wifi = mNetworkingFacade.getConnectedWifiSSID();
				if (wifiInfo.getWfN().equals(wifi)) {
					mMigrateWlanPreferences.setWifiSSID(wifiInfo.getWfN());
					mNetworkingFacade.handleWifiConnected(wifiInfo);
					this.isLinkServer = true;
					onAPConnection(wifiInfo.getIP());
				} else {
					showInputPassword();
				}
			} else {
				if (!mNetworkingFacade.scanForAP(mMigrateWlanPreferences.getScanTimeout(), this, wifiInfo.getWfN())) {
					MessageCenter.getInstance().sendEmptyMessage(838860818);
				}
			}
		} else {
			requestPermission(REQUEST_PERMISSION_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		}
	}

	/**
	 * 连接服务端失败后重试一次
	 */
	private void reconnectServer() {
		// Second and last attempt. Its failure reports onConnect(3), which closes the screen and
		// records FailedCase:3.
		try {
			mTClient.connect(ipAddress, mMigrateWlanPreferences.getPort(), Build.MODEL, MigrateRecord.getMachineInfo());
		} catch (Exception e) {
			LogUtil.e(TAG, "TClient connect Server::" + e);
			e.printStackTrace();
			onConnect(3);
		}
	}

	/**
	 * Set when the scanner is opened and cleared in onActivityResult for SCAN_REQUEST.
	 */
	private boolean isScaning = false;
	private View llReconnection;
	private ConfirmDialog scanWifiFailDialog;
	private TextView btnReconnection;
	private TextView tvLinkSuccess;

	private WifiManager mWifiManager;
	/**
	 * Held only while isCameraUseable or the permission probe runs; both release it and set it
	 * back to null.
	 */
	private Camera mCamera;

	/**
	 * Marks the phone at position in the adapter. The log line reads that item, so the position
	 * must exist.
	 */
	private void selectNewPhone(int position) {
		phoneChoiceAdapter.setCheck(position);
		LogUtil.e("mig", "selectNewPhone: " + phoneChoiceAdapter.getItem(position).getName());
	}

	/**
	 * The two panel buttons share one toggle. The start button first sets isGoNext. Without
	 * charging, it warns about a long transfer when getTransferTime() is 20 or more, else about
	 * low battery at 15 percent or less; otherwise it starts at once. Example: 10 percent,
	 * transfer time 30, not charging shows only the long-transfer warning.
	 */
	@Override
	@SensorsDataInstrumented
	public void onClick(final View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.choice_phone_bt:
			case R.id.exit_more_bt:{
				showOrDismissMorePhone();
				break;
			}

			case R.id.help_tip_layout:{
				final Intent mIntent1 = new Intent(this, MigrateHelpActivity.class);
				mIntent1.putExtra(MigrateHelpActivity.MigrateHelpOld, true);
				startActivity(mIntent1);
				break;
			}

			case R.id.sure_link_bt:{
				connectToAP();
				break;
			}
			case R.id.ivBack:{
				exitLinkManager();
				break;
			}
			case R.id.start_migrate_bt:{
				isGoNext = true;
				if (migrateAdapter.getTransferTime() >= 20 && !isCharging) {
					showWaringDialog(MORE_FILE_TYPE);
				} else if (currentPower <= 15 && !isCharging) {
					showWaringDialog(MIN_POWER_TYPE);
				} else {
					// clearSelected runs only on this direct path; starting from a warning dialog
					// calls beginTask alone.
					beginTask();
					clearSelected();
				}
				break;
			}

			case R.id.btn_reconnect_operation:{
				ReScanForAp();
				break;
			}
			default:
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * Builds the transfer content from the adapter's items. With nothing to send, it shows a tip.
	 * Otherwise a progress dialog opens and taskBegin is sent, and the reply arrives in
	 * onTaskBegin.
	 */
	private void beginTask() {
		final List<TContentInfo> infos = mDataCenter.getTContentInfos(migrateAdapter.getMigrateItems());
		if(infos==null||infos.isEmpty()){
			showMsg(R.string.migrate_no_choice_tip);
		}else{
			progressDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.migrate_right_now));
			mTClient.taskBegin(infos);
		}
	}

	/**
	 * The type picks the warning text. Continue starts the task and cancel does nothing.
	 */
	private void showWaringDialog(int type){
		if (transferWaringDialog == null) {
			transferWaringDialog = new ConfirmDialog(MigrateOldLinkActivity.this, R.style.dialog);
		}
		if (type == MORE_FILE_TYPE) {
			transferWaringDialog.setText(getString(R.string.transfer_waring));
		}else if(type == MIN_POWER_TYPE){
			transferWaringDialog.setText(getString(R.string.no_power_tip));
		}
		transferWaringDialog.setLeftBtn(getString(R.string.dialog_context_continue));
		transferWaringDialog.setCallback(new ConfirmDialog.DialogCallback() {
			@Override
			public void submit() {
				beginTask();
			}

			@Override
			public void cancel() {

			}
		});
		transferWaringDialog.show();
	}

	/**
	 * Hides the reconnect bar and scans again, which may in turn ask for location permission.
	 */
	private void ReScanForAp(){
		llReconnection.setVisibility(View.GONE);
		scanForAP();
	}

	/**
	 * Hands the selected items and the chosen phone to MigrateOldSendActivity through
	 * PassValueUtil, then finishes this screen. With nothing selected, it only shows a tip.
	 */
	private void startMigrate() {
		if(migrateAdapter.getSelectTotalCount()>0){
			PassValueUtil.putValue("migrateitems", migrateAdapter.getMigrateItems());
			PassValueUtil.putValue("choicephone", phoneChoiceAdapter.getSelectScanResult());
			final Intent mIntent = new Intent(this, MigrateOldSendActivity.class);
			startActivity(mIntent);
			finish();
		}else{
			showMsg(R.string.migrate_no_choice_tip);
		}
	}

	/**
	 * Changes the progress text only while the dialog is showing; otherwise the call has no
	 * effect.
	 */
	private void updateLoadTip(int stringId) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setProgressTip(getString(stringId));
		}
	}


	/**
	 * Only battery-changed broadcasts update the fields; power connected and disconnected pass
	 * through unchanged. The percentage is level times 100 divided by scale in integer maths, so
	 * level 37 of scale 50 gives 74, and level 1 of scale 3 gives 33. A missing level counts as 0
	 * and a missing scale as 100.
	 */
	class BatteryReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				currentPower = (level * 100 / scale);
				LogUtil.d(TAG, "currentPower" + currentPower + "%");
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
				// Full also counts as charging, so a phone reporting full skips both start-button
				// warnings.
				if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
					isCharging = true;
				} else {
					isCharging = false;
				}
			}
		}
	}

	private void register(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(Intent.ACTION_POWER_CONNECTED);
		filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		batteryReceiver = new BatteryReceiver();
		// Battery-changed is a sticky broadcast, so registering delivers the current level right
		// away.
		registerReceiver(batteryReceiver, filter);
	}

	/**
	 * The null check covers an onCreate that finished early for saved state, which returns before
	 * register runs.
	 */
	private void unregister(){
		if(batteryReceiver!=null){
			unregisterReceiver(batteryReceiver);
		}
	}

	/**
	 * When PermissionHelper reports no rationale to show, a dialog offers the app's settings page.
	 * That page opens for result with the same request code, so onActivityResult can recheck; if
	 * it is missing, the general applications settings open instead. Otherwise the permission is
	 * requested directly.
	 */
	private void requestPermission(final int requestCode, String permission) {
		if (!PermissionHelper.shouldShowRequestPermissionRationale(this, permission)) {
			showPermissionConfirmDlg(PermissionHelper.getPermissionRetionaleTitle(this, permission),
					PermissionHelper.getPermissionRetionale(this, permission),"取消","去设置",new ConfirmDialog.DialogCallback() {
				@Override
				public void submit() {
					try {
						Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.parse("package:" + getPackageName()));
						startActivityForResult(intent,requestCode);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						Intent intent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
						startActivityForResult(intent,requestCode);
					}
				}

				@Override
				public void cancel() {
					LogUtil.e(TAG, "cancel: ");
				}
			});

		} else {
			PermissionHelper.requestPermission(this, "", requestCode, permission);
		}
	}

	/**
	 * Releases the lock that onResume may have acquired.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		releaseLock();
	}

	/**
	 * Handles returns from the scanner, settings pages and choosers. The first chain covers the
	 * combined camera request, the location settings page, the location request and the scan.
	 * Contacts and SMS are checked in a second chain, and a RESULT_OK from a chooser refreshes the
	 * list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only camera and coarse location are rechecked here. Fine location is left to
		// onPermissionsGranted, which checks it before scanning.
		if (requestCode == REQUEST_PERMISSION_CAMERA) {
			ArrayList<String> allow = new ArrayList<>();
			ArrayList<String> deny = new ArrayList<>();
			if (PermissionHelper.checkPermissions(this, Manifest.permission.CAMERA)) {
				allow.add(Manifest.permission.CAMERA);
			} else {
				deny.add(Manifest.permission.CAMERA);
			}
			if (PermissionHelper.checkPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
				allow.add(Manifest.permission.ACCESS_COARSE_LOCATION);
			} else {
				deny.add(Manifest.permission.ACCESS_COARSE_LOCATION);
			}
			if (allow.size() > 0) {
				onPermissionsGranted(REQUEST_PERMISSION_CAMERA, allow);
			}
			if (deny.size() > 0) {
				onPermissionsDenied(REQUEST_PERMISSION_CAMERA, deny);
			}
		} else if (requestCode == REQUEST_CODE_LOCATION_SETTINGS) {
			// Back from location settings: the scan starts only if location is now on; otherwise
			// the prompt repeats.
			boolean locationServiceOpen = isLocationEnable();
			if (locationServiceOpen) {
				initScan();
			} else {
				isOpenGPS();
			}
		} else if (requestCode == REQUEST_PERMISSION_LOCATION) {
			List<String> perms = new ArrayList<>();
			perms.add(Manifest.permission.ACCESS_COARSE_LOCATION);
			perms.add(Manifest.permission.ACCESS_FINE_LOCATION);
			if (PermissionHelper.checkPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)
					&& PermissionHelper.checkPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
				scanForAP();
			} else {
				onPermissionsDenied(REQUEST_PERMISSION_LOCATION, perms);
			}
		} else if (requestCode == SCAN_REQUEST) {
			// The scanner hands back the QR text under ZXing's SCAN_RESULT extra. A code that does
			// not decode shows the decode fail dialog, whose retry scans again.
			isScaning = false;
			// initWifi needs the fields that a successful decode fills, and scanForAP needs the
			// helpers that initWifi builds, so both run only after the decode succeeds.
			if (resultCode == RESULT_OK && decodeScanResult(data == null ? null : data.getStringExtra("SCAN_RESULT"))) {
				initWifi();
				scanForAP();
			}
		}
		// These codes differ from all the codes in the first chain, so the two chains never handle
		// the same result.
		if (requestCode == REQUEST_PERMISSION_CONTACTS) {
			List<String> perms = new ArrayList<>();
			perms.add(Manifest.permission.READ_CONTACTS);
			if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_CONTACTS)) {
				onPermissionsGranted(REQUEST_PERMISSION_CONTACTS, perms);
			} else {
				onPermissionsDenied(REQUEST_PERMISSION_CONTACTS, perms);
			}
		} else if (requestCode == REQUEST_PERMISSION_SMS) {
			List<String> perms = new ArrayList<>();
			perms.add(Manifest.permission.READ_SMS);
			if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_SMS)) {
				onPermissionsGranted(REQUEST_PERMISSION_SMS, perms);
			} else {
				onPermissionsDenied(REQUEST_PERMISSION_SMS, perms);
			}
		}

		// A non-empty selection recolours the start button; the list is refreshed and the bottom
		// bar redrawn either way.
		if (resultCode == RESULT_OK && requestCode == MIGRATE_CHOICE_FILE) {
			if (migrateAdapter.getSelectSize() > 0) {
				startMigrateBt.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_backup_color));
			}
			migrateAdapter.notifyDataSetChanged();
			bottom.invalidate();
		}
	}

	/**
	 * For the combined request, camera, coarse location and fine location are rechecked in that
	 * order, and the first one missing goes to the denial handling. With all present, location
	 * must also be on before the scan opens. Contact and SMS grants start loading and toggle the
	 * items at adapter positions 0 and 1, which must be those items.
	 */
	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		if (requestCode == REQUEST_PERMISSION_CAMERA) {
			if (!PermissionHelper.checkPermissions(this, Manifest.permission.CAMERA) || isHaveNoCameraPermissionForVivo()) {
				handlePermissionDeny(this, REQUEST_PERMISSION_CAMERA, Manifest.permission.CAMERA);
			} else if (!PermissionHelper.checkPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
				handlePermissionDeny(this, REQUEST_PERMISSION_CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION);
			} else if (!PermissionHelper.checkPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
				handlePermissionDeny(this, REQUEST_PERMISSION_CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
			} else {

				boolean locationEnable = isLocationEnable();
				if (locationEnable) {
					initScan();
				} else {
					isOpenGPS();
				}
			}
		} else if (requestCode == REQUEST_PERMISSION_CONTACTS) {
			mMigrateLogic.handleContact(getApplicationContext());
			final MigrateItem mItem = migrateAdapter.getItem(0);
			updateMigrateChoiceState(mItem, mItem.getItemId());
		} else if (requestCode == REQUEST_PERMISSION_SMS) {
			mMigrateLogic.handleSMS(getApplicationContext());
			final MigrateItem mItem = migrateAdapter.getItem(1);
			updateMigrateChoiceState(mItem, mItem.getItemId());
		} else if (requestCode == REQUEST_PERMISSION_LOCATION) {
			scanForAP();
		}
	}

	/**
	 * A combined denial reports the first permission still missing, in the same order as the grant
	 * path; if all turn out granted, initScan runs. A location denial reports coarse location.
	 */
	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		super.onPermissionsDenied(requestCode, perms);
		if (requestCode == REQUEST_PERMISSION_CAMERA) {
			LogUtil.e(TAG, "onPermissionsDenied:用户拒绝");
			if (!PermissionHelper.checkPermissions(this, Manifest.permission.CAMERA)) {
				handlePermissionDeny(this, REQUEST_PERMISSION_CAMERA, Manifest.permission.CAMERA);
			} else if (!PermissionHelper.checkPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
				handlePermissionDeny(this, REQUEST_PERMISSION_CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION);
			} else if (!PermissionHelper.checkPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
				handlePermissionDeny(this, REQUEST_PERMISSION_CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
			} else {
				initScan();
			}
		} else if (requestCode == REQUEST_PERMISSION_LOCATION) {
			handlePermissionDeny(this, REQUEST_PERMISSION_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		}

	}

	/**
	 * Puts the inflated main view into PassValueUtil during the save; onDestroy clears it again.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogUtil.d(TAG,"-----------onSaveInstanceState-------------");
		PassValueUtil.clearValue("mainView");
		PassValueUtil.putValue("mainView", mainView);
	}

	/**
	 * Non-empty results are merged into the phone list on the UI thread, the first phone is chosen
	 * when none is selected, and the join starts. A null or empty list is handled as a timeout.
	 */
	@Override
	public void onScanResults(final List<ScanResult> scanResults) {
		LogUtil.d(TAG, "onScanResults ..........."+(scanResults == null ? 0 : scanResults.size()));
		if (scanResults != null && !scanResults.isEmpty()) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					phoneChoiceAdapter.addScanResults(scanResults);
					LogUtil.d(TAG, " ......phoneChoiceAdapter....." + phoneChoiceAdapter.getCount());
					if (!phoneChoiceAdapter.isSelectOne()) {
						selectNewPhone(0);
					}
					connectToAP();
				}
			});

		} else {
			onScanTimeout();
		}
	}

	@Override
	public void onScanTimeout() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The fail dialog appears only while the phone list is empty; once any phone has
				// been found, a timeout is ignored.
				if (phoneChoiceAdapter.getCount() < 1) {
					showScanFailTipDialog();
				}
			}
		});

	}

}
