/*
 * Shows the phone-migration start screen, where the user confirms whether this device is the new
 * or the old phone and then starts the connection. In handleStateMessage, a state message brings
 * the detected role, reveals the panels and starts an intro chain. The chain runs
 * beginOpenAnimation, then drawLineAnimation, then a worker thread that posts BEGIN_ANIMATION
 * ticks to mHandler; those ticks draw progressView and finally set isAnimationEnd, which gates
 * role switches. Start taps check the battery figures kept by BatteryReceiver, then goLinkManager
 * either builds a hotspot on a worker thread, whose result returns through mHandler to the
 * new-phone link screen, or makes sure Wi-Fi is on and opens the old-phone link screen. Settings
 * screens opened for the hotspot or Wi-Fi resume the flow in onActivityResult, and exitFinish
 * picks how the screen closes from the launch extras.
 */
package com.chinamobile.mcloud.client.migrate.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.record.onekey.OneKeyRecordUtils;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.commcfg.ICommCfgLogic;
import com.chinamobile.mcloud.client.migrate.logic.IMigrateLogic;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateWlanPreferences;
import com.chinamobile.mcloud.client.migrate.utils.GetCaiYunPageUntils;
import com.chinamobile.mcloud.client.migrate.wlan.INetworkingFacade;
import com.chinamobile.mcloud.client.migrate.wlan.SoftApDelegate;
import com.chinamobile.mcloud.client.migrate.wlan.WlanEnvironment;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MigrateMainActivity extends BasicActivity {
	/**
	 * Eases the role-switch flip so it slows toward its end; together with DURATION it gives
	 * mAnimation a 500 ms run in initView.
	 */
	private static final Interpolator fDefaultInterpolator = new DecelerateInterpolator();
	private static final int DURATION = 500;
	private static final int FREQUENCY = 2000;
	/**
	 * Battery percentage at or below which the start buttons show the low-power dialog instead of
	 * connecting, unless the device reports charging or full; 15 itself counts as low.
	 */
	private static final int MIN_POWER_TIP = 15;
	
	private static final String TAG = "MigrateMainActivity";
	/**
	 * Codes that createWifiAp's worker sends to mHandler; they share one switch with
	 * BEGIN_ANIMATION (3) and the unsupported-device code 10, so the values must stay distinct.
	 */
	private static final int CREATE_AP_SUCCEED = 0;
	private static final int CREATE_AP_FAILED = 1;
	/**
	 * 是否从换机提醒点进入
	 */
	public static final String IS_FROM_MIGRATE_TIP = "is_from_migrate_tip";

	/**
	 * Preference file and keys where initView copies the current hotspot SSID and pre-shared key
	 * whenever SoftApDelegate returns a configuration.
	 */
	public static final String SHAREPREFERENCE_NAME = "user_wifi";
	public static final String WIFI_NAME = "wifi_name";
	public static final String WIFI_PASSWORD = "wifi_password";

	public NBSTraceUnit _nbs_trace;
	private LinearLayout backBt;
	private TextView titleTV;
	private View newPhoneTipView;
	private View oldPhoneTipView;
	private ImageView newPhoneIcon;
	private ImageView oldPhoneIcon;
	private Animation iconAnimation;
	private Animation textAnimation;
	private TextView changePhoneTV;
	private Button startExchangeBt;
	protected MigrateMainProgressView progressView;

	private ICommCfgLogic commCfgLogic;
	/**
	 * isNewPhone is the role currently shown and acted on. isNewPhoneAuto keeps the role that
	 * arrived through handleStateMessage, so recorded events can compare the detected role with
	 * the chosen one.
	 */
	private boolean isNewPhone;
	private boolean isNewPhoneAuto;
	/**
	 * Refreshed from commCfgLogic on every onResume; when set, a resume posts message 10 for the
	 * blocking prompt, and a back press in launch mode 0 ends the process.
	 */
	boolean isNotSupportDvice;
	// 记录是不是由换机提醒点进的
	private boolean isFormMigrateTip = false;
	private IMigrateLogic mMigrateLogic;
	private WlanEnvironment mWlanEnvironment;
	private INetworkingFacade mNetworkingFacade;
	private MigrateWlanPreferences mPreferences;
	private BatteryReceiver batteryReceiver;
	private ConfirmDialog noPowerTipDialog;
	/**
	 * Written by BatteryReceiver and read by the start-button clicks; currentPower is 0 until the
	 * first battery broadcast is received.
	 */
	private boolean isCharging;
	private int currentPower;
	private static final int REQUEST_CODE_WIFI_SETTING = 0x65;
	private static final int REQUEST_WRITE_SETTING = 10;
	private static final int REQUEST_READ_CALL_LOG = 11;
	private PopupWindow mMoreWindow;
	private int displayPopupWindowX;
	public final int UNAVAIL = 10;

	private RelativeLayout actionbar_btn_more = null;
	private ImageView img_new_phon_text = null;
	private ImageView img_old_phon_text = null;
	private Button img_new_bt_start = null;
	private TextView old_phon_tx = null;
	private ImageButton migrate_change_icon = null;
	Context cxt = null;
	private LinearLayout transfer_menu_more_help;// 更多->帮助说明
	private LinearLayout transfer_menu_more_about;// 更多->关于换机
	/**
	 * Launch mode from the "isAloneOpen" extra, defaulting to 0; it selects the exit path in
	 * exitFinish and the "from" value in recordOperation.
	 */
	private int isAloneOpen = 0;
	/**
	 * Loop flag of the progress worker started in changBigAnimation; the worker clears it itself
	 * once countProgress reaches 360.
	 */
	private boolean isBeginAnimation = true;
	private FlipAnimator mAnimation;
	/**
	 * Flip direction read by FlipAnimator; the end listener set in initView toggles it after a
	 * finished flip.
	 */
	private boolean mIsRotationReversed;
	private final int BEGIN_ANIMATION = 3;
	/**
	 * Tick count of the intro progress ring, raised only by BEGIN_ANIMATION messages on the main
	 * thread; tick 90 shows the start button and tick 100 ends the intro.
	 */
	private float countProgress = 0;
	private String oldPhoneColor = "#FF725B";// 旧机白旋转进度颜色

	private String newPhoneColor = "#5E88FF";// 新旧白旋转进度颜色

	public final float DEF_SCREEN_WIDTH = 480F;
	public float CURRENT_SCREEN_WIDTH = DEF_SCREEN_WIDTH;
	public final float DEF_SCREEN_HEIGHT = 800F;
	public float CURRENT_SCREEN_HEIGHT = DEF_SCREEN_HEIGHT;
	/**
	 * Ratio of the real screen width to the 480 px baseline, recomputed in onCreate; for example,
	 * a 1080 px wide screen gives 2.25.
	 */
	public float CURREN_WIDTH_SCALE = CURRENT_SCREEN_WIDTH / DEF_SCREEN_WIDTH;
	private ImageView wile_imageview_bg = null;

	/**
	 * Gate for role switches: false during the intro and during an icon-triggered flip. It is set
	 * true at progress tick 100 and again when such a flip ends.
	 */
	private boolean isAnimationEnd = false;// 动画未结束时不允许切换
	/**
	 * Set when a link activity is started and cleared in onPause and onResume, so img_new_bt_start
	 * cannot launch a second link screen while the first is opening.
	 */
	private boolean ifHasClick;

	private float setOldX = 263;// 旋转进度起点坐标

	private float setNewX = 276;// 旋转进度起点坐标
	private RelativeLayout relativelayout = null;
	private LinearLayout linearlayoutallow1 = null;
	private LinearLayout linearlayoutallow2 = null;
	private LinearLayout linearlayoutallow3 = null;
	private RelativeLayout relativelayoutbottom = null;
	private RelativeLayout relativelayoutmiddle = null;
	/**
	 * Counts icon-triggered flips; its parity picks the slide direction of the three arrow rows.
	 */
	private int countDown = 0;
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * in launch mode 0 takes the toast branch.
	 */
	private long currentTime = 0L;

	/**
	 * Width of migrate_change_icon read in initShowTip and used as the slide distance of the arrow
	 * rows; it is 0 if read before the icon is laid out.
	 */
	private int getWidthbt = 0;

	/**
	 * Cross-fades the role text images: view is shown at once and fades from half to full opacity
	 * over 150 ms, while changSmallAlpha fades out over 50 ms and is set GONE when that fade ends.
	 */
	private void ScaleAnimation(View view, final View changSmallAlpha) {
		view.setVisibility(View.VISIBLE);
		AlphaAnimation mAlphaAnim = new AlphaAnimation(0.5f, 1.0f);
		mAlphaAnim.setDuration(150);
		view.startAnimation(mAlphaAnim);
		AlphaAnimation m = new AlphaAnimation(1.0f, 0.5f);
		m.setDuration(50);
		changSmallAlpha.startAnimation(m);
		m.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				changSmallAlpha.setVisibility(View.GONE);
			}

		});

	}

	/**
	 * First step of the intro chain: plays R.anim.downup on the middle and bottom panels and shows
	 * the text image for the detected role. One Animation instance drives both panels, so a single
	 * end callback hands over to drawLineAnimation.
	 */
	private void beginOpenAnimation() {
		Animation downAnimation = AnimationUtils.loadAnimation(cxt,
				R.anim.downup);
		relativelayoutmiddle.startAnimation(downAnimation);
		relativelayoutbottom.startAnimation(downAnimation);
		if (isNewPhone) {
			img_old_phon_text.setVisibility(View.GONE);
			img_new_phon_text.setVisibility(View.VISIBLE);
		} else {
			img_old_phon_text.setVisibility(View.VISIBLE);
			img_new_phon_text.setVisibility(View.GONE);
		}
		downAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				drawLineAnimation();

			}
		});
	}

	/**
	 * Starts a worker that posts BEGIN_ANIMATION to mHandler about every 5 ms while
	 * isBeginAnimation is true. The handler does all drawing and raises countProgress; the worker
	 * only stops once it sees that count at 360. Exceptions inside the loop are printed and the
	 * loop goes on.
	 */
	private void changBigAnimation() {// 进度图动画
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (isBeginAnimation) {
					try {
						Thread.sleep(5);
						if (countProgress >= 360) {
							isBeginAnimation = false;
						} else {
							mHandler.sendEmptyMessage(BEGIN_ANIMATION);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Switches the chosen role and records both roles. For example, a detected new phone switched
	 * to old gives "DefaultType:1;SelectType:0". It then redraws the role views through
	 * initShowTip.
	 */
	private void changePhone() {
		isNewPhone = !isNewPhone;
		
		RecordPackage recordPackage = RecordPackageUtils.getInstance().get("30300216");
		String other = "DefaultType:"+(isNewPhoneAuto?1:0)+";SelectType:"+(isNewPhone?1:0);
		recordPackage.builder().setDefault(this).setOther(other);
		recordPackage.finish(true);
		
		initShowTip();
	}

	/**
	 * Runs hotspot creation off the main thread after clearing the Wi-Fi pair held in
	 * mPreferences. The success or failure message is sent to mHandler before the matching event
	 * is recorded, so the UI can react before the record is finished.
	 */
	private void createWifiAp() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				mPreferences.setWifi(null, null);
				boolean isSucceed = mNetworkingFacade.startAccessPoint();
				Message msg = mHandler.obtainMessage();
				msg.what = isSucceed ? CREATE_AP_SUCCEED : CREATE_AP_FAILED;
				msg.sendToTarget();
				if (!isSucceed) {	//热点创建失败，记录路径。
					RecordPackage recordPackage = RecordPackageUtils.getInstance().get("30300216");
					String other = "CreateWIFIError：WIFI热点无法开启"+";NewMachineModel:"+Build.MODEL+";NewMachineSys:"+Build.VERSION.RELEASE;
					recordPackage.builder().setDefault(MigrateMainActivity.this).setOther(other);
					recordPackage.finish(true);
				}else{	//记录热点创建成功
					RecordPackage recordPackage = RecordPackageUtils.getInstance().get("HJ.QRCodeBuild.success");
					String other = "NewMachineModel:"+Build.MODEL+";NewMachineSys:"+Build.VERSION.RELEASE;
					recordPackage.builder().setDefault(MigrateMainActivity.this).setOther(other);
					recordPackage.finish(true);
				}
			}
		}).start();

	}

	private void dismissMoreMenuWindow() {
		if (mMoreWindow != null) {
			mMoreWindow.dismiss();
		}
	}

	/**
	 * Second intro step: slides wile_imageview_bg in with R.anim.downin and keeps its end state.
	 * When that animation ends, the image is hidden and the progress worker is started.
	 */
	private void drawLineAnimation() {

		Animation downAnimation = AnimationUtils.loadAnimation(cxt,
				R.anim.downin);
		downAnimation.setFillAfter(true);
		wile_imageview_bg.startAnimation(downAnimation);
		downAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				LogUtil.d("LOG", "drawLineAnimation");
				wile_imageview_bg.setVisibility(View.GONE);
				changBigAnimation();
			}
		});
	}

	/**
	 * isAloneOpen selects the exit path. 0 needs two presses within 2000 ms, 1 returns ReturnData
	 * to the caller, and 2 and 3 just finish. When entered from the migrate tip, only gotoLogin
	 * runs and the branches below are skipped.
	 */
	private void exitFinish() {
		if (isFormMigrateTip) {
			gotoLogin();
			return;
		}
		if (isAloneOpen == 0) {
			// Example in mode 0: presses at t and t+1500 ms give 1500 on the second press, which
			// is not over 2000, so ActivityStack is cleared. On an unsupported device, the first
			// press exits the process without the toast. Values of isAloneOpen other than 0 to 3
			// leave the screen open.
			long tiemNow = System.currentTimeMillis() - currentTime;
			if (tiemNow > 2000) {
				if (isNotSupportDvice) {
					currentTime = System.currentTimeMillis();
					System.exit(0);
					return;
				}
				showMsg("再次点击将退出");
				currentTime = System.currentTimeMillis();
			} else {
				ActivityStack.clearAllActivity();
				finish();
			}
		} else if (isAloneOpen == 2) {
			finish();
		} else if (isAloneOpen == 1) {
			Intent i = new Intent();
			i.putExtra("ReturnData", isAloneOpen);
			setResult(RESULT_OK, i);

			finish();
		} else if (isAloneOpen == 3) {
			finish();
		}

	}

	private void exitMigrate() {
		exitFinish();
	}

	/**
	 * Shared entry of both start buttons; it first records the migration start with the detected
	 * and chosen roles. A new phone builds a hotspot. An old phone needs Wi-Fi on and goes
	 * straight to MigrateOldLinkActivity when it already is.
	 */
	private void goLinkManager() {
		OneKeyRecordUtils.getInstance().startMigrateRecord(MigrateMainActivity.this, isNewPhoneAuto==true?1:0, isNewPhone==true?1:0);
		if (isNewPhone) {
			createWifiAp();
		} else {
			WifiManager mWifiManager = (WifiManager) getApplicationContext()
					.getSystemService(WIFI_SERVICE);
			// If setWifiEnabled throws, the user gets the Wi-Fi settings dialog, and the flow
			// continues in onActivityResult under REQUEST_CODE_WIFI_SETTING.
			if (mWifiManager != null && !mWifiManager.isWifiEnabled()) {
				try {
					mWifiManager.setWifiEnabled(true);
				} catch (Exception e) {
					showWifiOpenDialog();
					LogUtil.e(TAG, "该机型无法通过APP打开wifi，需要用户设置", e);
					return;
				}
			}
			goOldLinkManager();
		}
	}

	private void goNewLinkManager() {
		// Marks a launch in progress so img_new_bt_start ignores taps until the next pause or
		// resume; goOldLinkManager does the same.
		ifHasClick = true;
		Intent intent = new Intent(MigrateMainActivity.this,
				MigrateNewLinkPicActivity.class);
		startActivity(intent);
	}

	private void goOldLinkManager() {
		ifHasClick = true;
		Intent intent = new Intent(MigrateMainActivity.this,
				MigrateOldLinkActivity.class);
		startActivity(intent);
	}

	/**
	 * 前往登录界面
	 */
	private void gotoLogin() {
		// Clears the "first_success_login" local flag, opens the activity registered for the menu
		// action and closes this screen.
		ConfigUtil.LocalConfigUtil.putBoolean(this, "first_success_login", false);
		startActivity(new Intent("com.chinamobile.mcloudaging.client.ui.menuactivity"));
		finish();
	}

	/**
	 * Each branch shows its role's tip and icon with the scale and fade animations and labels the
	 * switch link with the other role. It also sets the start button background, the hint text and
	 * colour, the switch icon and the ring colour. The text-image cross-fade runs only after the
	 * intro, because before then beginOpenAnimation sets those images itself.
	 */
	private void initShowTip() {
		if (isNewPhone) {
			newPhoneTipView.setVisibility(View.VISIBLE);
			newPhoneIcon.setVisibility(View.VISIBLE);
			oldPhoneTipView.setVisibility(View.GONE);
			oldPhoneIcon.setVisibility(View.GONE);
			newPhoneIcon.startAnimation(iconAnimation);
			newPhoneTipView.startAnimation(textAnimation);
			changePhoneTV.setText(R.string.change_to_old_phone);
			if (isAnimationEnd) {	
				ScaleAnimation(img_new_phon_text, img_old_phon_text);
			}
			img_new_bt_start
					.setBackgroundResource(R.drawable.migrate_new_start_onclick);
			old_phon_tx.setText(cxt.getResources().getString(
					R.string.migrate_old_pho_tx));
			old_phon_tx.setTextColor(cxt.getResources().getColor(
					R.color.old_phone_text));
			old_phon_tx.startAnimation(textAnimation);
			migrate_change_icon
					.setBackgroundResource(R.drawable.img_phone_icon_old);
			getWidthbt = migrate_change_icon.getWidth();
			progressView.setColor(newPhoneColor); // 设置旋转进度颜色
			progressView.invalidate();
		} else {
			newPhoneTipView.setVisibility(View.GONE);
			newPhoneIcon.setVisibility(View.GONE);
			oldPhoneTipView.setVisibility(View.VISIBLE);
			oldPhoneIcon.setVisibility(View.VISIBLE);
			oldPhoneIcon.startAnimation(iconAnimation);
			oldPhoneTipView.startAnimation(textAnimation);
			changePhoneTV.setText(R.string.change_to_new_phone);
			if (isAnimationEnd) {
				ScaleAnimation(img_old_phon_text, img_new_phon_text);
			}
			img_new_bt_start
					.setBackgroundResource(R.drawable.migrate_old_start_onclick);
			old_phon_tx.setText(cxt.getResources().getString(
					R.string.migrate_new_pho_tx));
			old_phon_tx.setTextColor(cxt.getResources().getColor(
					R.color.new_phone_text));
			old_phon_tx.startAnimation(textAnimation);
			migrate_change_icon
					.setBackgroundResource(R.drawable.img_phone_icon_new);
			getWidthbt = migrate_change_icon.getWidth();
			progressView.setColor(oldPhoneColor);  //设置旋转进度颜色 
			progressView.invalidate();
		}
	}

	private void initView() {
		SoftApDelegate mSoftApManager = new SoftApDelegate(
				getApplicationContext());
		// When the current hotspot configuration can be read, its SSID and key are written to the
		// SHAREPREFERENCE_NAME file.
		WifiConfiguration config = mSoftApManager.getWifiApConfiguraiton();
		if (config != null) {
			LogUtil.d(TAG, "initView:::::::::" + config.SSID
					+ "allowedKeyManagement ");
			SharedPreferenceUtil userWifi = new SharedPreferenceUtil(
					getApplicationContext(), SHAREPREFERENCE_NAME);
			userWifi.putString(WIFI_NAME, config.SSID);
			userWifi.putString(WIFI_PASSWORD, config.preSharedKey);
		}
		Intent intent = getIntent();
		isFormMigrateTip = intent.getBooleanExtra(IS_FROM_MIGRATE_TIP, false);
		isAloneOpen = intent.getIntExtra("isAloneOpen", 0);
		// Shares the launch mode through PassValueUtil as "oldPhoneIsLogin": "Y" for mode 1 and
		// "N" for every other value.
		if( isAloneOpen == 1 ) {
		    PassValueUtil.putValue("oldPhoneIsLogin","Y");
		}else{
            PassValueUtil.putValue("oldPhoneIsLogin","N");
        }
		LogUtil.d("LOG", "isAloneOpen:" + isAloneOpen);
		backBt = (LinearLayout) findViewById(R.id.btn_back);
		titleTV = (TextView) findViewById(R.id.tv_title);
		newPhoneTipView = findViewById(R.id.new_phone_tv);
		oldPhoneTipView = findViewById(R.id.old_phone_tv);
		newPhoneIcon = (ImageView) findViewById(R.id.new_phone_icon);
		oldPhoneIcon = (ImageView) findViewById(R.id.old_phone_icon);
		changePhoneTV = (TextView) findViewById(R.id.change_phone_tv);
		changePhoneTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		changePhoneTV.getPaint().setAntiAlias(true);
		startExchangeBt = (Button) findViewById(R.id.start_exchange_bt);
		iconAnimation = new ScaleAnimation(0.0f, 1.2f, 0.0f, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		iconAnimation.setDuration(600);
		textAnimation = new AlphaAnimation(0.5f, 1.0f);
		textAnimation.setDuration(400);
		changePhoneTV.setOnClickListener(this);
		startExchangeBt.setOnClickListener(this);
		backBt.setOnClickListener(this);
		titleTV.setText(R.string.migrate_title);

		actionbar_btn_more = (RelativeLayout) findViewById(R.id.actionbar_btn_more);
		actionbar_btn_more.setOnClickListener(this);

		img_new_phon_text = (ImageView) findViewById(R.id.img_new_phon_text);
		img_old_phon_text = (ImageView) findViewById(R.id.img_old_phon_text);
		img_new_bt_start = (Button) findViewById(R.id.img_new_bt_start);
		img_new_bt_start.setOnClickListener(this);

		old_phon_tx = (TextView) findViewById(R.id.old_phon_tx);
		migrate_change_icon = (ImageButton) findViewById(R.id.migrate_change_icon);
		migrate_change_icon.setOnClickListener(this);

		linearlayoutallow1 = (LinearLayout) findViewById(R.id.linearlayoutallow1);
		linearlayoutallow2 = (LinearLayout) findViewById(R.id.linearlayoutallow2);
		linearlayoutallow3 = (LinearLayout) findViewById(R.id.linearlayoutallow3);
		relativelayoutbottom = (RelativeLayout) findViewById(R.id.relativelayoutbottom);
		relativelayoutmiddle = (RelativeLayout) findViewById(R.id.relativelayoutmiddle);
		// Hidden until handleStateMessage receives the detected role and starts the intro.
		relativelayoutmiddle.setVisibility(View.GONE);
		relativelayoutbottom.setVisibility(View.GONE);

		progressView = (MigrateMainProgressView) findViewById(R.id.opration_progress_view);
		wile_imageview_bg = (ImageView) findViewById(R.id.wile_imageview_bg);
		relativelayout = (RelativeLayout) findViewById(R.id.relativelayout);
		// Flip used for role switches. Its first listener toggles mIsRotationReversed, but the
		// migrate_change_icon click installs a listener that only reopens switching, so from then
		// on the direction flag keeps its value.
		mAnimation = new FlipAnimator();
		mAnimation.setInterpolator(fDefaultInterpolator);
		mAnimation.setDuration(DURATION);
		mAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(final Animation animation) {
			}

			public void onAnimationEnd(final Animation animation) {
				mIsRotationReversed = !mIsRotationReversed;
			}

			public void onAnimationRepeat(final Animation animation) {
			}
		});

		View migrateMenuMore = View.inflate(this,
				R.layout.migrate_pop_more_layout, null);
		transfer_menu_more_help = (LinearLayout) migrateMenuMore
				.findViewById((R.id.transfer_menu_more_help));
		transfer_menu_more_help.setOnClickListener(this);
		transfer_menu_more_about = (LinearLayout) migrateMenuMore
				.findViewById((R.id.transfer_menu_more_about));
		transfer_menu_more_about.setOnClickListener(this);
		// Popup width is half the shorter screen side; for example, 1080 by 1920 gives 540. The
		// final true makes the popup focusable.
		mMoreWindow = new PopupWindow(migrateMenuMore,
				CCloudApplication.getDeviceWidth() < CCloudApplication
						.getDeviceHeight() ? CCloudApplication
						.getDeviceWidth() / 2 : CCloudApplication
						.getDeviceHeight() / 2, LayoutParams.WRAP_CONTENT, true);
		mMoreWindow.setBackgroundDrawable(this.getResources().getDrawable(
				R.color.transparent));
		mMoreWindow.setAnimationStyle(R.style.popwin_anim_down_style);
		mMoreWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		mMoreWindow.setOutsideTouchable(false);

		// Draws the starting role; isNewPhone is still false here, so the old-phone views show
		// until the detected role arrives.
		initShowTip();
	}

	/**
	 * Looks up isWifiApEnabled on WifiManager by reflection and calls it. Any failure, such as a
	 * missing method or an invocation error, is logged and reported as false.
	 */
	private boolean isWifiApEnabled() {
		boolean isWifiApEnabled = false;
		WifiManager mWifiManager = (WifiManager) getApplicationContext()
		.getSystemService(WIFI_SERVICE);
		try {
			Method method = mWifiManager.getClass().getMethod(
					"isWifiApEnabled");
			isWifiApEnabled = (Boolean) method.invoke(mWifiManager);
		} catch (Exception e) {
			LogUtil.e(TAG, e.getMessage());
		}

		return isWifiApEnabled;
	}

	/**
	 * Slides the three arrow rows right by getWidthbt over 500 ms and holds them there;
	 * rightinAnimation mirrors it with a negative distance. Each slide starts from the rows'
	 * laid-out position, not from where the previous slide left them.
	 */
	private void leftinAnimation() {
		TranslateAnimation modifyBtnTransformationToX = new TranslateAnimation(
				0, getWidthbt, 0, 0);
		modifyBtnTransformationToX.setDuration(500);// 动画时间
		modifyBtnTransformationToX.setFillAfter(true);
		linearlayoutallow1.startAnimation(modifyBtnTransformationToX);
		linearlayoutallow2.startAnimation(modifyBtnTransformationToX);
		linearlayoutallow3.startAnimation(modifyBtnTransformationToX);
		modifyBtnTransformationToX.start();
	}

	/**
	 * Opens the system TetherSettings screen so the user can turn the hotspot on; the result comes
	 * back under request code 1101.
	 */
	private void openAPUI() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		ComponentName comp = new ComponentName("com.android.settings",
				"com.android.settings.TetherSettings");
		intent.setComponent(comp);
		startActivityForResult(intent, 1101);
	}

	/**
	 * Records a start tap. from follows isAloneOpen for 1, 2 and 3 and is 1 for anything else. For
	 * example, mode 2, logged in, detected and chosen new phone gives
	 * "option:1;from:2;IsLogin:Y;DefaultType:1;SelectType:1", then the model and OS version.
	 */
	private void recordOperation() {
		String other = "";
		int option = 1;
		int from = 1;
		RecordPackage recordPackage = RecordPackageUtils.getInstance().get("30300216");
		String isLogin = "IsLogin:"+(GlobalConfig.getInstance().isLogined(this)?"Y":"N");
		if(isAloneOpen == 2){
			from = 2;
			other = "option:"+option +";"+"from:"+from +";"+isLogin ;
		}else if(isAloneOpen == 1){
			from = 1;
			other = "option:"+option +";"+"from:"+from+";"+isLogin ;
		}else if(isAloneOpen == 3){
			from = 3;
			other = "option:"+option +";"+"from:"+from +";"+isLogin;
		}else{
			other = "option:"+option +";"+"from:"+from +";"+isLogin;
		}
		other += ";DefaultType:"+(isNewPhoneAuto?1:0);
		other += ";SelectType:"+(isNewPhone?1:0);
		other += ";MachineModel:"+Build.MODEL;
		other += ";MachineSys:"+Build.VERSION.RELEASE;
		recordPackage.builder().setDefault(this).setOther(other);
		recordPackage.finish(true);
	}

	/**
	 * Subscribes to battery level and charger plug broadcasts, but BatteryReceiver only acts on
	 * ACTION_BATTERY_CHANGED; the receiver is removed in onDestroy.
	 */
	private void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(Intent.ACTION_POWER_CONNECTED);
		filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		batteryReceiver = new BatteryReceiver();
		this.registerReceiver(batteryReceiver, filter);
	}

	private void rightinAnimation() {
		TranslateAnimation modifyBtnTransformationToY = new TranslateAnimation(
				0, -getWidthbt, 0, 0);
		modifyBtnTransformationToY.setDuration(500);// 动画时间
		modifyBtnTransformationToY.setFillAfter(true);
		linearlayoutallow1.startAnimation(modifyBtnTransformationToY);
		linearlayoutallow2.startAnimation(modifyBtnTransformationToY);
		linearlayoutallow3.startAnimation(modifyBtnTransformationToY);
		modifyBtnTransformationToY.start();
	}

	/**
	 * Reopens the more menu under the title bar, dismissing it first if already showing. The x
	 * offset is the full display width, which shifts the popup toward the right edge.
	 */
	private void showMenuWindow() {

		if (mMoreWindow != null && mMoreWindow.isShowing()) {
			mMoreWindow.dismiss();
		}
		displayPopupWindowX = getWindowManager().getDefaultDisplay().getWidth();
		mMoreWindow.showAsDropDown(findViewById(R.id.ll_title),
				displayPopupWindowX, 0);
	}

	/**
	 * Low-battery warning whose confirm does nothing. It reuses the noPowerTipDialog instance that
	 * showWifiApDialog also fills, so each call sets again the text, title and buttons it needs.
	 */
	private void showNoPowerTipDialog() {
		if (noPowerTipDialog == null) {
			noPowerTipDialog = new ConfirmDialog(this, R.style.dialog);
		}
		noPowerTipDialog.setText(getString(R.string.no_power_tip));
		noPowerTipDialog.setLeftBtn(getString(R.string.akey_backup_sucess_dialog));
		noPowerTipDialog.setTitle(getString(R.string.no_power_title));
		noPowerTipDialog
				.setSureCallback(new ConfirmDialog.DialogSureCallback() {

					@Override
					public void submit() {

					}
				});
		noPowerTipDialog.show();
	}

	/**
	 * Blocking prompt for unsupported devices: back cannot close it, and its confirm finishes the
	 * activity through MyCallback. A new dialog is built on each call.
	 */
	private void showPromptDialog() {
		firstCconfirmDialog = new ConfirmDialog(this,
				R.style.dialog);
		firstCconfirmDialog.setSureCallback(MyCallback);
		firstCconfirmDialog.setTitle(getString(R.string.prompt));
		firstCconfirmDialog
				.setText(getString(R.string.setting_onekey_change_phone_unsupport_device));
		firstCconfirmDialog.setLeftBtn(getString(R.string.cut_link));
		firstCconfirmDialog.setCanBack(false);
		firstCconfirmDialog.show();
	}

	private ConfirmDialog firstCconfirmDialog;

	/**
	 * Android 7.1 path for a new phone: asks the user to turn on the hotspot by hand. Confirm
	 * opens TetherSettings through openAPUI; cancel only closes the dialog.
	 */
	private void showWifiApDialog() {
		if (noPowerTipDialog == null) {
			noPowerTipDialog = new ConfirmDialog(this, R.style.dialog);
		}
		noPowerTipDialog.setText(getString(R.string.wifi_ap_content));
		noPowerTipDialog.setRigthBtn(getString(R.string.wifi_ap_cancel));
		noPowerTipDialog.setLeftBtn(getString(R.string.wifi_ap_open));
		noPowerTipDialog.setTitle(getString(R.string.remote_warm_notice));
		noPowerTipDialog
				.setCallback(new ConfirmDialog.DialogCallback() {

					@Override
					public void submit() {
						openAPUI();
						noPowerTipDialog.dismiss();
					}

					@Override
					public void cancel() {
						noPowerTipDialog.dismiss();
					}
				});
		noPowerTipDialog.show();
	}

	/**
	 * Shown when the app cannot switch Wi-Fi on itself. Confirm opens system Wi-Fi settings under
	 * REQUEST_CODE_WIFI_SETTING; cancel leaves the user on this screen.
	 */
	private void showWifiOpenDialog() {
		final ConfirmDialog confirmDialog = new ConfirmDialog(
				this, R.style.dialog);
		confirmDialog.setText(getString(R.string.wifi_can_not_open_wifi));
		confirmDialog.setRigthBtn(getString(R.string.wifi_ap_cancel));
		confirmDialog.setLeftBtn(getString(R.string.wifi_ap_open));
		confirmDialog.setTitle(getString(R.string.remote_warm_notice));
		confirmDialog.setCanBack(false);
		confirmDialog.setCallback(new ConfirmDialog.DialogCallback() {

			@Override
			public void submit() {
				Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				startActivityForResult(intent, REQUEST_CODE_WIFI_SETTING);
				confirmDialog.dismiss();
			}

			@Override
			public void cancel() {
				confirmDialog.dismiss();
			}
		});
		confirmDialog.show();
	}

	/**
	 * Pops the start button: scales it with R.anim.scalbiganimation, then plays scalsmallanimation
	 * when that ends. mHandler calls it once, at progress tick 90.
	 */
	private void startBigAnimation() {
		Animation bigAnimation = AnimationUtils.loadAnimation(cxt,
				R.anim.scalbiganimation);
		img_new_bt_start.startAnimation(bigAnimation);
		bigAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Animation smallAnimation = AnimationUtils.loadAnimation(cxt,
						R.anim.scalsmallanimation);
				img_new_bt_start.startAnimation(smallAnimation);
			}
		});
	}

    private void toRequestPermissions() {
        ArrayList<String> permissions = new ArrayList<String>();

        // 校验读通话记录权限
        if (!PermissionHelper.checkPermissions(this, Manifest.permission.READ_CALL_LOG)
                && Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
            permissions.add(Manifest.permission.READ_CALL_LOG);
        }

        // 需要请求权限
        if (permissions.size() > 0) {
            permissions.trimToSize();
            String[] permiss = new String[permissions.size()];
            PermissionHelper.requestPermissions(this, "", REQUEST_READ_CALL_LOG, permissions.toArray(permiss));
        }

        mMigrateLogic.isNewPhone(getApplicationContext());
    }
    private void unregister() {
		unregisterReceiver(batteryReceiver);
	}

	@Override
	public void finish() {
		super.finish();

	}

	@Override
	public void finishActivity(int requestCode) {
		super.finishActivity(requestCode);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// This state code carries the detected role as a Boolean, and a null object is ignored.
		// Otherwise both the detected and chosen roles are set, the panels are revealed and the
		// intro chain starts.
		if (msg.what == 838860819) {
			if (msg.obj != null) {
				isNewPhoneAuto = (Boolean) msg.obj;
				isNewPhone = isNewPhoneAuto;
				relativelayoutmiddle.setVisibility(View.VISIBLE);
				relativelayoutbottom.setVisibility(View.VISIBLE);
				initShowTip();
				beginOpenAnimation();// 開始動畫
			}
		}
	}

	@Override
	protected void initLogics() {
		// Fetches the migrate and config logic. It also builds the WLAN environment whose
		// networking facade starts the access point in createWifiAp.
		mMigrateLogic = (IMigrateLogic) getLogicByInterfaceClass(IMigrateLogic.class);
		commCfgLogic = (ICommCfgLogic) getLogicByInterfaceClass(ICommCfgLogic.class);
		mPreferences = MigrateWlanPreferences.getInstance(getApplicationContext());
		mWlanEnvironment = WlanEnvironment.createInstance(getApplicationContext(),
				mPreferences);
		mNetworkingFacade = mWlanEnvironment.getNetworkingFacade();
	}

	/**
	 * Rotates a view 180 degrees about its vertical centre axis with a slight push in depth,
	 * ending face-on. Below half time the angle is 180 times t, so t 0.25 gives 45. From half time
	 * on it is shifted by 180 toward zero, so 0.5 gives -90 and 1 gives 0, and the view ends
	 * unmirrored. With mIsRotationReversed set the signs flip, so 0.5 gives 90. initialize creates
	 * the Camera and centre before the first frame, and setVisibilitySwapped clears the halfway
	 * marker before each flip.
	 */
	public class FlipAnimator extends Animation {
		private Camera camera;

		private float centerX;
		private float centerY;

		private boolean visibilitySwapped;

		public FlipAnimator() {
			setFillAfter(true);
		}

		@Override
		protected void applyTransformation(final float interpolatedTime,
		                                   Transformation t) {
			final double radio = Math.PI * interpolatedTime;
			float degree = (float) (180.0 * radio / Math.PI);
			if (mIsRotationReversed) {
				degree = -degree;
			}

			if (interpolatedTime >= 0.5f) {
				if (mIsRotationReversed) {
					degree += 180.f;
				} else {
					degree -= 180.f;
				}
				if (!visibilitySwapped) {
					visibilitySwapped = true;
				}
			}

			final Matrix matrix = t.getMatrix();

			camera.save();
			camera.translate(0, 0, (float) (1.0 * Math.sin(radio)));
			camera.rotateX(0.0f);
			camera.rotateY(degree);
			camera.rotateZ(0.0f);
			camera.getMatrix(matrix);
			camera.restore();

			// Makes the rotation turn about the view's centre: shift the centre to the origin,
			// rotate, then shift back. The centre comes from integer halves, so a width of 301
			// gives 150.
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}

		@Override
		public void initialize(final int width, final int height,
		                       final int parentWidth, final int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			camera = new Camera();
			centerX = width / 2;
			centerY = height / 2;
		}

		public void setVisibilitySwapped() {
			visibilitySwapped = false;
		}
	}

	/**
	 * Created on the main thread with no Looper argument, so messages from the worker threads are
	 * handled on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case CREATE_AP_SUCCEED:
					OneKeyRecordUtils.getInstance().setConnectStatus(1);
					// On Android 7.1 (API 25) the user is asked to turn the hotspot on in system
					// settings first; other versions go straight to MigrateNewLinkPicActivity.
					if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1){
						showWifiApDialog();
					}else{
						goNewLinkManager();
					}

					break;
				case CREATE_AP_FAILED:
					OneKeyRecordUtils.getInstance().setConnectStatus(0);
					showMsg(R.string.create_wifi_fail_tip);
					break;
				// Code 10 equals UNAVAIL and is posted from onResume for unsupported devices.
				case 10:
					showPromptDialog();
					break;
				case BEGIN_ANIMATION:
					// The angle grows 3.6 degrees per tick: tick 25 gives 90, tick 90 gives 324
					// and pops the start button, and tick 100 gives a full 360 and ends the intro.
					// The worker keeps posting until the count reaches 360, so later ticks keep
					// raising the angle passed to progressView.
					countProgress++;
					if (isNewPhone) {
						progressView.setParams(setNewX,
								countProgress / 100 * 360);
					} else {
						progressView.setParams(setOldX,
								countProgress / 100 * 360);
					}
					progressView.invalidate();
					if (countProgress == 90) {
						startBigAnimation();
						if (img_new_bt_start.getVisibility() != View.VISIBLE) {
							img_new_bt_start.setVisibility(View.VISIBLE);
						}
					}
					if (countProgress == 100) {// 动画播放完毕
						isAnimationEnd = true;
					}
					break;
			}
		}

		;
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
			case REQUEST_WRITE_SETTING:
				break;
			case 1101://Android7.1开启热点回调
				// Back from TetherSettings: if the hotspot is on, the flow continues. Otherwise
				// CREATE_AP_SUCCEED is posted again, which on 7.1 shows the hotspot dialog again.
				boolean x = isWifiApEnabled();
				if( x ){
					goNewLinkManager();
				}else{
					Message msg = mHandler.obtainMessage();
					msg.what = CREATE_AP_SUCCEED ;
					msg.sendToTarget();
				}
				break;
			case REQUEST_CODE_WIFI_SETTING://开启wifi
				WifiManager mWifiManager = (WifiManager) getApplicationContext()
						.getSystemService(WIFI_SERVICE);
				// Goes on only if Wi-Fi was turned on in settings; otherwise the user stays here
				// and can tap start again.
				if(mWifiManager != null && mWifiManager.isWifiEnabled()){
					goOldLinkManager();
				}

				break;
		}
	}
	
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v,this);
		switch (v.getId()) {
			case R.id.migrate_change_icon:
				// Icon switch, allowed only when no intro or icon flip is running: it switches
				// role, restarts the flip and slides the arrow rows, alternating direction by
				// countDown. It then blocks further switches until the flip ends.
				if (isAnimationEnd) {
					changePhone();
					mAnimation.setVisibilitySwapped();
					relativelayout.startAnimation(mAnimation);
					countDown++;
					if (countDown % 2 == 0) {
						leftinAnimation();
					} else {
						rightinAnimation();
					}
					isAnimationEnd = false;
					mAnimation
							.setAnimationListener(new Animation.AnimationListener() {
								public void onAnimationStart(
										final Animation animation) {
								}

								public void onAnimationEnd(
										final Animation animation) {
									isAnimationEnd = true;
								}

								public void onAnimationRepeat(
										final Animation animation) {
								}
							});
				}
				break;
			case R.id.change_phone_tv:
				// The text link also switches role and flips, but it neither slides the arrows nor
				// clears isAnimationEnd.
				if (isAnimationEnd) {
					changePhone();
					mAnimation.setVisibilitySwapped();
					relativelayout.startAnimation(mAnimation);
				}
				break;
			case R.id.img_new_bt_start:

				// For example, 15% unplugged shows the warning and 16% goes on. The ifHasClick
				// check stops a second launch while the first link screen is opening.
				if (currentPower <= MIN_POWER_TIP && !isCharging) {
					showNoPowerTipDialog();
				} else {
					LogUtil.d(TAG, "--------onClick---------" + ifHasClick);
					if (!ifHasClick) {
						goLinkManager();
						recordOperation();
					}
				}
				break;
			case R.id.btn_back:
			case R.id.imagebuttonbackbt:
				exitMigrate();
				break;
			case R.id.start_exchange_bt:
				// Same battery check as img_new_bt_start, but without the ifHasClick guard.
				if (currentPower <= MIN_POWER_TIP && !isCharging) {
					showNoPowerTipDialog();
				} else {
					goLinkManager();
					recordOperation();
				}
				break;
			case R.id.actionbar_btn_more: // 更多
				showMenuWindow();
				break;
			case R.id.transfer_menu_more_help: // 帮助说明
				Intent helpIntent = new Intent(cxt,
						MigrateHelpExplainActivity.class);
				startActivityForResult(helpIntent, 100);
				dismissMoreMenuWindow();
				break;
			case R.id.transfer_menu_more_about: // 关于换机
				Intent aboutIntent = new Intent(cxt,
						AboutMigrateActivity.class);
				startActivityForResult(aboutIntent, 100);
				dismissMoreMenuWindow();
				break;

		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(MigrateMainActivity.class.getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_migrate_main);
		// cxt must be set before initView, because initShowTip reads resources through it.
		cxt = MigrateMainActivity.this;
		isBeginAnimation = true;
		isAnimationEnd = false;
		DisplayMetrics dMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
		CURRENT_SCREEN_WIDTH = dMetrics.widthPixels;
		LogUtil.d("LOG", "CURRENT_SCREEN_WIDTH:" + CURRENT_SCREEN_WIDTH);
		CURREN_WIDTH_SCALE = CURRENT_SCREEN_WIDTH / DEF_SCREEN_WIDTH;
		initView();
		// Registered in onCreate and removed in onDestroy, so the battery figures stay current for
		// the whole life of the screen.
		register();
		// Runs GetCaiYunPageUntils file creation on its own thread; nothing in this class waits
		// for it.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				GetCaiYunPageUntils.getInstance(getApplicationContext()).createFile();
			}
		}).start();
		NBSAppInstrumentation.activityCreateEndIns();
	}
	/**
	 * Confirm action of the unsupported-device prompt; closes this activity.
	 */
	private ConfirmDialog.DialogSureCallback MyCallback = new ConfirmDialog.DialogSureCallback() {

		@Override
		public void submit() {
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregister();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		NBSActionInstrumentation.onKeyDownAction(keyCode, MigrateMainActivity.class.getName());
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Both onPause and onResume clear ifHasClick, so returning from a link screen enables the
		// start button again.
		ifHasClick = false;
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
        // On API 16 and above, a denied call-log request is passed to handlePermissionDeny with
        // its request code.
        if( requestCode == REQUEST_READ_CALL_LOG && Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
            handlePermissionDeny(this, REQUEST_READ_CALL_LOG,
                    Manifest.permission.READ_CALL_LOG);
        }
    }

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		// Granting READ_CALL_LOG starts the role check through mMigrateLogic.isNewPhone.
		if (requestCode == REQUEST_READ_CALL_LOG) {
			mMigrateLogic.isNewPhone(getApplicationContext());
		}
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(MigrateMainActivity.class.getName());
		super.onResume();
		ifHasClick = false;
		CCloudApplication.isBackGround = false;

		// Checked again on each resume, so the blocking prompt is posted every time the screen
		// comes back while the device is marked unsupported.
		isNotSupportDvice = commCfgLogic.isNotSupportDeviceWithLocal(this);

		if (isNotSupportDvice) {
			mHandler.sendEmptyMessage(10);
		}
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(MigrateMainActivity.class.getName());
		super.onStop();
		// Sets the background flag only when the app is no longer in the foreground; onResume
		// clears it.
		if (!isAppOnForeground())
			CCloudApplication.isBackGround = true;
	}

	@Override
	protected boolean isNeedToShowLockScreen() {
		return false;
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(MigrateMainActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(MigrateMainActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}


	/**
	 * Keeps currentPower and isCharging up to date. The level is scaled to percent, so level 30 of
	 * scale 200 gives 15, and a missing scale counts as 100. A full battery counts as charging, so
	 * it passes the start check at any level.
	 */
	class BatteryReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				int level = intent.getIntExtra("level", 0);
				int scale = intent.getIntExtra("scale", 100);
				currentPower = ((level * 100) / scale);
				LogUtil.d(TAG, "currentPower" + currentPower + "%");
				// 充电状态
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
				isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
						|| status == BatteryManager.BATTERY_STATUS_FULL;
				LogUtil.d(TAG, "isCharging = " + isCharging);
			}
		}
	}
}
