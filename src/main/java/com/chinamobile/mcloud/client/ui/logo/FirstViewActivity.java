/*
 * Runs a four-page swipeable welcome guide and then sends the user to the login screen, a
 * first-login introduction screen or the main menu. initView reads the launch extras: the push
 * payload, the start flag and the Fetion flag. The push payload is kept in pushMsg and is passed
 * on as JSON to whichever screen opens next. Swiping pages drives the indicator, the skip button
 * and the login button through onPageSelected and updateBtnStatus. Login results arrive as
 * messages in handleStateMessage. The back key uses a two-press exit with a 1500 ms window.
 */
package com.chinamobile.mcloud.client.ui.logo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.auth.logic.smsIntercept.SmsInterceptUtil;
import com.chinamobile.mcloud.client.auth.logic.smsIntercept.SmsService;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalErrorMsg;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.fileManager.file.interfaces.ISyncDirFileLogic;
import com.chinamobile.mcloud.client.logic.upgrade.IUpgradeLogic;
import com.chinamobile.mcloud.client.logic.upgrade.model.UpgradeVersion;
import com.chinamobile.mcloud.client.migrate.utils.JsonUtils;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.setting.UpgradeActivity;
import com.chinamobile.mcloud.client.utils.BaseUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.getui.PushMsg;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.tep.utils.StringUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * Registers itself as the pager's page-change listener and as the click listener of the login and
 * skip buttons, so page selection and both buttons end up in this class.
 */
@NBSInstrumented
public class FirstViewActivity extends BasicActivity implements ViewPager.OnPageChangeListener
{
	private ViewPager mViewPager;
	private CustomPageIndicator mPageIndicator;
	private static final String TAG = "FirstViewActivity";
    public static final String IS_FROM_START = "isFromStart";
	/**
	 * Must equal the number of views added in initViewPager. onPageSelected and updateBtnStatus
	 * treat index NEW_GUIDE_PAGE_NUMBER - 1 as the last page, so with 4 pages the last index is 3.
	 */
	private int NEW_GUIDE_PAGE_NUMBER = 4;
    public static final String SHOW_PWD_UNLOCK = "show_pwd_unlock";
    private boolean isFromStart = false;
    private boolean isfromFetion = false;
    private boolean isLogining = false;
    public static final String IS_FROM_FETION = "isFromFetion";
    private ISyncDirFileLogic mSyncDirFileLogic;
    /**
     * Set by the first back press. It is cleared either by a second press, which quits, or by the
     * delayed MSG_QUIT.
     */
    private boolean isQuit = false;
    private TextView btnLogin = null;
	private View view;
	private View view2;
	private View view3;
	private View view4;

	private View mBtnSkip;
    private int lastPosition = 0;
    private boolean fromSwitch = false;
    private LinearLayout linearlayoutmigratetext = null;
    
    /**
     * Push payload from the launching intent, replaced in onNewIntent. Every navigation method
     * serialises it under EXTRA_PUSH_H5.
     */
    private PushMsg pushMsg;

    public NBSTraceUnit _nbs_trace;

    private static final String LOGIN_ACTIVITY_ACTION = "com.chinamobile.mcloudaging.client.auth.ui.LoginActivity";
    private static final String EXTRA_PUSH_H5 = "extra_push_h5";
    private static final String KEY_OPEN_MYPHONE_PAGE = "extra_open_myphone_page";
    private static final String ROOT_DIR_ID = "00019700101000000001";

    /**
     * Codes compared with msg.what in the state handlers. MSG_QUIT is also posted by onKeyDown
     * itself with a 1500 ms delay.
     */
    private static final int MSG_LOGIN_SUCCESS = 268435457;
    private static final int MSG_LOGIN_ERROR = 268435458;
    private static final int MSG_LOGIN_TIMEOUT = 268435473;
    private static final int MSG_PASSWORD_ERROR = 268435490;
    private static final int MSG_UPGRADE = 603979877;
    private static final int MSG_QUIT = 1342177310;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        NBSTraceEngine.startTracing(FirstViewActivity.class.getName());
        //去除title
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除状态栏
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_welcome);
        initView();
        ConfigUtil.setNewUserGuideStatus(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected boolean isNeedToShowLockScreen()
    {
    	return false;
    }
    
    @Override
    protected void handleStateMessage(Message msg) 
    {    
    	// MSG_QUIT always clears the first back press. Other messages are acted on only while a
    	// login is in flight and only when this activity is the top of ActivityStack; anything
    	// else is dropped.
    	if (msg.what == MSG_QUIT)
    	{
    		isQuit = false;
    		return;
    	}
    	if (!isLogining) 
    	{
			LogUtil.i(TAG, "isLogining = false, ignore any message.");
			return;
		}
    	if (ActivityStack.get() != this) {
			return;
		}
    		
    	// isfromFetion comes from the IS_FROM_FETION extra read in initView. On the Fetion path
    	// only MSG_LOGIN_SUCCESS is acted on; every other code is ignored.
    	if(isfromFetion)
    	{
    		handleMessageForFetion(msg);
    	}
    	else
    	{
    		handleMessageForNonFetion(msg);
    	}
     }

    private void handleMessageForFetion(Message msg) 
    {
    	switch (msg.what) 
    	{
    	case MSG_LOGIN_SUCCESS:
    		LogUtil.d(TAG, "----MSG_LOGIN_SUCCESS-----"+MSG_LOGIN_SUCCESS);
			// On success the Fetion path empties ActivityStack, starts the first root-directory
			// sync and then navigates. It does not remove a pending MSG_LOGIN_TIMEOUT, unlike the
			// non-Fetion success branch.
			ActivityStack.clearAllActivity();//清除所有Act   
			
			// 启动同步任务
			mSyncDirFileLogic.syncDirFileFirst(ROOT_DIR_ID, McsConfig.get("user_account"), ROOT_DIR_ID, 0);
	   		// 登录成功跳转menu或欢迎页
			onLoginSuccess();
			break;
		default:
			break;
    	}    	
    }
    /**
     * Password error, login error, success and upgrade each remove a pending MSG_LOGIN_TIMEOUT
     * first, so the "login too long" toast cannot appear after the outcome is known.
     */
    private void handleMessageForNonFetion(Message msg) 
    {    	
        switch (msg.what) 
        {
            // Opens the login screen and finishes this activity. MSG_LOGIN_ERROR instead goes
            // through gotoLoginPage, which leaves this activity open.
            case MSG_PASSWORD_ERROR://密码错误
            	getHandler().removeMessages(MSG_LOGIN_TIMEOUT);
                Intent intent = new Intent(LOGIN_ACTIVITY_ACTION);
				intent.putExtra(EXTRA_PUSH_H5, JsonUtils.toJson(pushMsg));
                startActivity(intent);
                finish();
                break;
            case MSG_LOGIN_ERROR:
                 getHandler().removeMessages(MSG_LOGIN_TIMEOUT);
                int retCode = msg.arg1;
                // The error text is picked in this order: the resource mapped from arg1; if that
                // is 0, msg.obj as a String; if obj is null, the resource mapped from -1. For
                // example, an arg1 with no mapping and obj "busy" shows a "busy" toast.
                int resId = GlobalErrorMsg.GetErrorMsgID(retCode);
                if (resId == 0) 
                {
                    if (msg.obj != null) 
                    {
                        showMsg((String) msg.obj);
                    }
                     else
                    {
                        showMsg(GlobalErrorMsg.GetErrorMsgID(-1));
                    }
                } 
                else
                {
                    showMsg(resId);
                }  
                gotoLoginPage();
                break;
           case MSG_LOGIN_SUCCESS:
           		getHandler().removeMessages(MSG_LOGIN_TIMEOUT);
           		mSyncDirFileLogic.syncDirFileFirst(ROOT_DIR_ID, McsConfig.get("user_account"), ROOT_DIR_ID, 0);
            	// 登录成功跳转menu或欢迎页
        		onLoginSuccess();
        		break;
            case MSG_UPGRADE:
				getHandler().removeMessages(MSG_LOGIN_TIMEOUT);

				IUpgradeLogic logic = (IUpgradeLogic) getLogicByInterfaceClass(IUpgradeLogic.class);
				// If the upgrade logic or its cached version is missing, only the timeout is
				// cancelled and the guide stays open.
				if (null == logic)
					break;

				UpgradeVersion version = logic.getTempCacheVersion();
				if (null != version) {
					// 设置升级界面弹出开关
					logic.setPopUpgradeWindow(true);

				    // CLEAR_TOP removes activities above an existing UpgradeActivity, and this
				    // activity finishes once the upgrade screen is started.
				    Intent intentUpgrade = new Intent(this, UpgradeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    intentUpgrade.putExtra("version", version);
				    startActivity(intentUpgrade);

				    finish();
				}
				break;
            // A timeout only shows a toast; the activity stays where it is.
            case MSG_LOGIN_TIMEOUT:
                showMsg(R.string.login_too_long);
                break;
            case MSG_QUIT:
                isQuit = false;
                break;
            default:
                break;
        }   
    }

    /**
     * Called from initView and from onNewIntent, so a newer intent's payload replaces the older
     * one.
     */
    private void handlePushMsg(Intent intent) {
        pushMsg = BaseUtils.getPushMsgFromIntentJson(intent);
        LogUtil.e(TAG, "handlePushMsg pushMsg:"+ pushMsg);
    }

    private void initView()
    {
        handlePushMsg(getIntent());
        isFromStart = getIntent().getBooleanExtra(IS_FROM_START,false);
        isfromFetion = getIntent().getBooleanExtra(IS_FROM_FETION,false);
    	initViewPager();
    	
    	btnLogin = (TextView) findViewById(R.id.first_view_to_login);
    	// The login button starts invisible; updateBtnStatus shows it only on the last page.
    	btnLogin.setOnClickListener(this);
        btnLogin.setVisibility(View.INVISIBLE);

		mBtnSkip = findViewById(R.id.tv_skip);
		mBtnSkip.setOnClickListener(this);
        linearlayoutmigratetext = (LinearLayout) findViewById(R.id.linearlayoutmigratetext);
        // Only on launch from start: two record packages are sent, the second carrying the
        // TelephonyManager device id when it is non-empty. Any exception, such as a
        // SecurityException without phone-state permission, is logged and the guide still loads.
        if (isFromStart) 
        {
			RecordPackageUtils.getInstance().get("30300032").builder().setDefault(this);
			RecordPackageUtils.getInstance().get("30300032").finish(true);
            try { // 采集imei
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String imei = tm.getDeviceId();
                if (StringUtils.isNotEmpty(imei)) {
                    RecordPackage pkg = RecordPackageUtils.getInstance().get("30300403");
                    pkg.builder().setDefault(this).setOther("mobile_device_id:" + imei);
                    pkg.finish(true);
                }
            }
            catch (Exception e) {
                LogUtil.e(TAG, "Failed to get imei");
            }
		}
    }


	/**
     * 初始化viewpager内容
     */
    private void initViewPager() 
    {
        mViewPager = (ViewPager) findViewById(R.id.introduction_viewpager);
        // Keeps one page on each side of the current page attached while swiping.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setOnPageChangeListener(this);
        mPageIndicator = (CustomPageIndicator) findViewById(R.id.introduction_page_indicator);
        // The dot count is set from the same constant that onPageSelected uses, so it must match
        // the four views added below.
        mPageIndicator.setPageCount(NEW_GUIDE_PAGE_NUMBER);
        mPageIndicator.setSelectedDrawable(getResources().getDrawable(R.mipmap.guid_point_selected));
        mPageIndicator.setUnSelectedDrawable(getResources().getDrawable(R.mipmap.guid_point_normal));
        mPageIndicator.setPageMargin(Util.dip2px(getApplicationContext(), 13));
        mPageIndicator.initView();

        // The order of insertion fixes the page indices 0 to 3. The first entry, view, is the page
        // whose children onPageSelected shows again at index 0.
        ArrayList<View> viewContainter = new ArrayList<View>();
		view = View.inflate(this, R.layout.activity_first_welcome_login_normal, null);
		viewContainter.add(view);
		view2 = View.inflate(this, R.layout.activity_first_welcome_login_normal2, null);
		viewContainter.add(view2);
		view3 = View.inflate(this, R.layout.activity_first_welcome_login_normal3, null);
		viewContainter.add(view3);
		view4 = View.inflate(this, R.layout.activity_first_welcome_login_normal4, null);
		viewContainter.add(view4);

		CustomPageAdapter adapter = new CustomPageAdapter(viewContainter);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        mPageIndicator.setPageSelectedIndex(0);
    }
    
	@Override
	public void onPageScrollStateChanged(int state) 
    {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
    {

	}
    
	/**
	 * Worked example with 4 pages: selecting 3 hides the indicator and the skip button, and
	 * updateBtnStatus shows login. Selecting 2 shows the indicator and skip, and hides login.
	 */
	@Override
	public void onPageSelected(int currItem) 
    {
		NBSActionInstrumentation.onPageSelectedEnter(currItem, this);
		Log.i(TAG, "onPageSelected: "+ currItem+"NEW_GUIDE_PAGE_NUMBER"+NEW_GUIDE_PAGE_NUMBER);
		mPageIndicator.setPageSelectedIndex(currItem);
        mPageIndicator.setVisibility(currItem == NEW_GUIDE_PAGE_NUMBER - 1 ? View.INVISIBLE : View.VISIBLE);
        // Returning to page 0 makes its image, title and description visible.
        if(currItem == 0)
        {
        	view.findViewById(R.id.img_guidepage).setVisibility(View.VISIBLE);
			view.findViewById(R.id.tv_guide_desc).setVisibility(View.VISIBLE);
			view.findViewById(R.id.tv_guide_title).setVisibility(View.VISIBLE);
        }
		if (currItem + 1 == NEW_GUIDE_PAGE_NUMBER) {
			mBtnSkip.setVisibility(View.INVISIBLE);
		}
		else{
			mBtnSkip.setVisibility(View.VISIBLE);
		}
        updateBtnStatus(currItem);
        lastPosition = currItem;
		NBSActionInstrumentation.onPageSelectedExit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		LogUtil.d("LOG", "data:" + requestCode + ",data:" + data);
    	LogUtil.d("LOG", "data:" + requestCode + ",data:" + data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Supplies mSyncDirFileLogic, which both success branches call to start the first sync.
	 */
	@Override
	protected void initLogics() 
	{        
		mSyncDirFileLogic = (ISyncDirFileLogic)getLogicByInterfaceClass(ISyncDirFileLogic.class);
	}

	/**
	 * Opens the login screen without finishing this activity.
	 */
	@Override
	public void onBackPressed()
	{
		gotoLoginPage();
	}

    /**
     * 如果已经登录成功，跳转主页面
     */
    private void onLoginSuccess()
    {
    	// The flag defaults to true when nothing is stored, so the introduction page opens unless
    	// false has been saved under that key.
    	boolean showIntroduce = ConfigUtil.LocalConfigUtil.getBoolean(this, "first_success_login", true);//登录成功后显示新手指引
        LogUtil.i(TAG, "LoginSuccess & showIntroduce = " + showIntroduce);
    	if (showIntroduce)
    	{
    		gotoFirstIntroducePage();
    	}
    	else
    	{
    		gotoMainPage();
    	}
    }
    
    /**
     * Returns early below Honeycomb, so on those versions the login button stays invisible.
     * Posting 1 to mHandler hides the migrate text row.
     */
    private void updateBtnStatus(int currItem)
    {   	
    	LogUtil.d("LOG", "position:"+currItem);
    	if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
		{
			return;
		}
        if (currItem == NEW_GUIDE_PAGE_NUMBER - 1)
        {
            mHandler.sendEmptyMessage(0);
            whiteToPurpleAnim(btnLogin);
        }
        else
        {
            mHandler.sendEmptyMessage(1);
            if(currItem != 3)
            {
            	purpleToWhiteAnim(btnLogin);
            }

        }
    }
    
    /**
     * 白变紫
     * @param view
     */
    private void whiteToPurpleAnim(TextView view)
    {
    	view.setVisibility(View.VISIBLE);
    }
    
    /**
     * 紫变白
     * @param view
     */
    private void purpleToWhiteAnim(TextView view)
    {
    	view.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Created as a field, so it binds to the thread that builds the activity. Only message 1
     * changes the view.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg)
        {            
            switch (msg.what)
            {
                case 1:
                {
                    if (linearlayoutmigratetext.getVisibility() != View.INVISIBLE)
                    {
                    	linearlayoutmigratetext.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    }
    
    @Override
    protected boolean needLogin()
    {
    	return false;
    }

    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event)  
    {  
        NBSActionInstrumentation.onKeyDownAction(keyCode,FirstViewActivity.class.getName());
        if (keyCode == KeyEvent.KEYCODE_BACK) 
        {    
        	// Worked example: a first press shows the tip, sets isQuit and posts MSG_QUIT for 1500
        	// ms later. A second press within that time cancels MSG_QUIT, stops SMS interception
        	// and its service, and quits.
        	if (isQuit)
        	{
        		isQuit = false;
        		getHandler().removeMessages(MSG_QUIT);
				SmsInterceptUtil.stopIntercept();
				SmsService.stop(getApplicationContext());
				quit(false);
        	}
        	else
        	{
        		showMsg(R.string.quit_mcloud_tip);
        		isQuit = true;
        		getHandler().sendEmptyMessageDelayed(MSG_QUIT, 1500);
        	}
        	// Returning false without calling super keeps the back key from being passed to the
        	// base handling. Other keys go to super.
        	return false;
        }
        else 
        {  
            return super.onKeyDown(keyCode, event);  
        }
    }

	@Override
	protected void onStart() 
	{
		NBSApplicationStateMonitor.getInstance().activityStarted(FirstViewActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop()
	{
		NBSApplicationStateMonitor.getInstance().activityStopped(FirstViewActivity.class.getName());
		super.onStop();
		// Marks the app as backgrounded only when no app activity is in the foreground. onResume
		// sets the flag back to false.
		if(!isAppOnForeground())
		{
			CCloudApplication.isBackGround = true;
		}  
	}

	/**
     * Message
     * @param msgId　
     */
    @Override
    public void showMsg(int msgId)
    {
        // Resource id 0 means "no message", which the login-error branch can produce, so it is
        // skipped rather than looked up.
        if(msgId == 0)
        {
            return;
        }
        showMsg(getString(msgId));  
    }
    
    /**
     * Message
     * @param msg　
     */
    @Override
    public void showMsg(String msg)
    {
        // Null or empty text shows no toast.
        if(StringUtil.isNullOrEmpty(msg))
        {
            return;
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

	@Override
	protected void onResume() 
	{
		NBSAppInstrumentation.activityResumeBeginIns(FirstViewActivity.class.getName());
		super.onResume();
		CCloudApplication.isBackGround = false;
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onRestart() 
	{
        NBSAppInstrumentation.activityRestartBeginIns(FirstViewActivity.class.getName());
		super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);
        handlePushMsg(intent);
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v)
	{
		NBSActionInstrumentation.onClickEventEnter(v, this);
		int id = v.getId();
		if (id == R.id.first_view_to_login
				|| id == R.id.tv_skip) {
			// Both buttons navigate the same way. When logged out, the login screen opens and this
			// activity stays. When logged in, onLoginSuccess opens the next screen and finishes
			// this one.
			if (!GlobalConfig.getInstance().isLogined(this)) {
				Intent intent = new Intent(LOGIN_ACTIVITY_ACTION);
				intent.putExtra(EXTRA_PUSH_H5, JsonUtils.toJson(pushMsg));
				startActivity(intent);
			} else {
				onLoginSuccess();
			}
			if (fromSwitch) {
				RecordPackage pkg = RecordPackageUtils.getInstance().get("30300161");
				pkg.builder().setDefault(this).setOther("by:1");
				pkg.finish(true);
			}
			// Records which of the two buttons was pressed.
			if (v.getId() == R.id.first_view_to_login) {
				RecordPackageUtils.getInstance().get("Android.BeginnerGuide.StartUp.Start")
						.finishSimple(FirstViewActivity.this, true);
			} else {
				RecordPackageUtils.getInstance().get("Android.BeginnerGuide.StartUp.Skip")
						.finishSimple(FirstViewActivity.this, true);
			}
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
    
    /**
     * 引导页面
     */
    private void gotoFirstIntroducePage()
    {
        Intent intent = new Intent("com.chinamobile.mcloudaging.client.ui.logo.FirstLoginHelpActivity");
        intent.putExtra("first_login", true);
        intent.putExtra(EXTRA_PUSH_H5, JsonUtils.toJson(pushMsg));
        startActivity(intent);
        finish();
    }
    
    /**
     * 登录页面
     */
    private void gotoLoginPage()
    {
        Intent intent = new Intent(LOGIN_ACTIVITY_ACTION);
        intent.putExtra(EXTRA_PUSH_H5, JsonUtils.toJson(pushMsg));
        startActivity(intent);
        // The slide transition is applied only on the Fetion path; otherwise the default
        // transition is used.
        if (isfromFetion) {
        	overridePendingTransition(R.anim.slide_left, R.anim.slide_left_out);
		}
    }
    
    /**
     * 主页
     */
    private void gotoMainPage()
    {
        Intent intent = new Intent("com.chinamobile.mcloudaging.client.ui.menuactivity");
        intent.putExtra(SHOW_PWD_UNLOCK, true);
        
        // Forwards the my-phone flag only when the launching intent set it. SHOW_PWD_UNLOCK is
        // always sent as true.
        if (getIntent().getBooleanExtra(KEY_OPEN_MYPHONE_PAGE, false)) 
        {
            intent.putExtra(KEY_OPEN_MYPHONE_PAGE, true);
		}
        
        intent.putExtra(EXTRA_PUSH_H5, JsonUtils.toJson(pushMsg));
        startActivity(intent);
        finish();
    }
}
