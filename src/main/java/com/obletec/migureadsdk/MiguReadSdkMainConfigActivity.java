/*
 * Lets a tester choose which server environment the reader SDK uses and then opens
 * MiguReadSdkMainActivity. Going by the toast texts, type 0 is the live environment, 1 is the
 * sandbox and 2 is SIT. onCreate copies token, channel, extra JSON and login type from the
 * launching intent into fields, then initView wires the three environment buttons. Each button
 * stores its type in MgReadSdkPreference, starts the main activity with the same four extras, and
 * finishes this screen. The lifecycle overrides only wrap the super calls in tracing hooks.
 */
package com.obletec.migureadsdk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgreadsdkbase.wideget.MgMainTabItem;
import com.obletec.migureadsdk.view.FastFragmentTabHost;
import com.obletec.sdk.web.WebBaseActivity;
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
 * 配置页面，可自由切换环境
 */
@NBSInstrumented
public class MiguReadSdkMainConfigActivity extends WebBaseActivity {
    public static final String TAG = "MiguReadSdkMainActivity";
    public NBSTraceUnit _nbs_trace;
    private FastFragmentTabHost mTabHost;
    private ArrayList<MgMainTabItem> mTabs = new ArrayList<MgMainTabItem>(4);
    private View mTitleBar;
    private long exitTime = 0;

    private Button mFormalStart;
    private Button mShaXiangStart;
    private Button mSitStart;
    private ImageView mSearchSdk;
    private ImageView mCloseSdk;

    private String token;
    private String channel;
    // 登录类型
    private int loginType;
    // 扩展参数
    private String extraParamJsonStr;

    /**
     * Must run after setContentView, because findViewById searches the inflated layout; only the
     * three start buttons are looked up.
     */
    private void initView(){

        mFormalStart = (Button) findViewById(R.id.mg_read_sdk_formal_start);
        mShaXiangStart = (Button) findViewById(R.id.mg_read_sdk_shaxiang_start);
        mSitStart = (Button) findViewById(R.id.mg_read_sdk_sit_start);

        mFormalStart.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The enter and exit tracing calls bracket the whole handler, so the exit call
                // runs after finish() has been requested.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // When a different type was stored earlier, a toast names that environment; the
                // new choice is still saved below, so the toast is only a notice. A stored value
                // other than 1 or 2 shows no toast.
                if (MgReadSdkPreference.getMgServerType() != 0){
                    if (MgReadSdkPreference.getMgServerType() == 1){
                        ToastUtil.showMessage("你上次选择的是沙箱环境，如要切换环境，请先在设置中清除缓存",Toast.LENGTH_SHORT);
                    } else if (MgReadSdkPreference.getMgServerType() == 2){
                        ToastUtil.showMessage("你上次选择的是SIT环境，如要切换环境，请先在设置中清除缓存",Toast.LENGTH_SHORT);
                    }
                }
                // The type is written before the next activity starts, so that activity already
                // sees 0 when it is created.
                MgReadSdkPreference.setMgServerType(0);
                startMiguRealMainActivity();
                // Calling finish right after startActivity removes this chooser from the back
                // stack, so Back from the main page does not return here.
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mShaXiangStart.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Same flow as the live button with 1 as this button's type; for example, a stored
                // 2 shows the SIT notice and then 1 is written.
                if (MgReadSdkPreference.getMgServerType() != 1){
                    if (MgReadSdkPreference.getMgServerType() == 0){
                        ToastUtil.showMessage("你上次选择的是线上环境，如要切换环境，请先在设置中清除缓存",Toast.LENGTH_SHORT);
                    } else if (MgReadSdkPreference.getMgServerType() == 2){
                        ToastUtil.showMessage("你上次选择的是SIT环境，如要切换环境，请先在设置中清除缓存",Toast.LENGTH_SHORT);
                    }
                }
                MgReadSdkPreference.setMgServerType(1);
                startMiguRealMainActivity();
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mSitStart.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Same flow with 2 as this button's type; a stored 0 or 1 shows the live or
                // sandbox notice before 2 is written.
                if (MgReadSdkPreference.getMgServerType() != 2){
                    if (MgReadSdkPreference.getMgServerType() == 0){
                        ToastUtil.showMessage("你上次选择的是线上环境，如要切换环境，请先在设置中清除缓存",Toast.LENGTH_SHORT);
                    } else if (MgReadSdkPreference.getMgServerType() == 1){
                        ToastUtil.showMessage("你上次选择的是沙箱环境，如要切换环境，请先在设置中清除缓存",Toast.LENGTH_SHORT);
                    }
                }
                MgReadSdkPreference.setMgServerType(2);
                startMiguRealMainActivity();
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is measured, up to
        // activityCreateEndIns at the end of this method.
        NBSTraceEngine.startTracing(MiguReadSdkMainConfigActivity.class.getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.mg_read_sdk_activity_migu_read_sdk_main_config);

        // Missing extras leave token, channel and extraParamJsonStr null, and loginType falls back
        // to 1; these values are forwarded unchanged later.
        token = getIntent().getStringExtra("token");
        channel = getIntent().getStringExtra("channel");
        extraParamJsonStr = getIntent().getStringExtra("extraParamJsonStr");
        loginType = getIntent().getIntExtra("loginType",1);

        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    /**
     * 直接启动真实的主页面
     */
    public void startMiguRealMainActivity(){
        // Forwards the four values under the same keys they were read from, so the main activity
        // receives exactly what launched this screen.
        Log.i(TAG, "real page >> loginType="+loginType+",extraparams="+extraParamJsonStr);
        Intent intent = new Intent(MiguReadSdkMainConfigActivity.this, MiguReadSdkMainActivity.class);
        intent.putExtra("channel", channel);
        intent.putExtra("token", token);
        intent.putExtra("loginType", loginType);
        // 扩展参数
        intent.putExtra("extraParamJsonStr", extraParamJsonStr);
        startActivity(intent);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is only recorded, and the result comes from super, so default key handling such
        // as Back is unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode,MiguReadSdkMainConfigActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onRestart() {
		 // The begin and end hooks bracket super.onRestart so the hook pair measures just the
		 // framework call.
		 NBSAppInstrumentation.activityRestartBeginIns(MiguReadSdkMainConfigActivity.class.getName());
		super.onRestart();
		 NBSAppInstrumentation.activityRestartEndIns();
	}



	@Override
	protected void onResume() {
		 // Same bracketing as onRestart, around super.onResume.
		 NBSAppInstrumentation.activityResumeBeginIns(MiguReadSdkMainConfigActivity.class.getName());
		super.onResume();
		 NBSAppInstrumentation.activityResumeEndIns();
	}



	@Override
	protected void onStart() {
		// The application-state monitor is told about the start before super.onStart runs, and
		// about the stop in onStop, each using this class name.
		NBSApplicationStateMonitor.getInstance().activityStarted(MiguReadSdkMainConfigActivity.class.getName());
		
		super.onStart();
		 NBSAppInstrumentation.activityStartEndIns();
	}
	
	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(MiguReadSdkMainConfigActivity.class.getName());
		super.onStop();
	}

}
