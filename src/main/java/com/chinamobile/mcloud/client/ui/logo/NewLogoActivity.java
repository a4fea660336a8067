/*
 * Shows a splash screen, picks a background for the logo view, then opens MenuActivity after 1900
 * ms and finishes. loadBootLogo chooses a holiday drawable by date, otherwise a locally stored
 * logo bitmap, otherwise a default background with the bottom logo hidden. initHandler schedules
 * the delayed message. onDestroy removes it, so leaving early does not open the menu later.
 */
package com.chinamobile.mcloud.client.ui.logo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.advert.LogoMgr;
import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * @Description: 新logo界面
 */
@NBSInstrumented
public class NewLogoActivity extends Activity
{
    private static final String TAG = "NewLogoActivity";
    public NBSTraceUnit _nbs_trace;
    private ImageView logo_bottom;
    private ImageView iv_user_guide_bg;
    /**
     * Created in onCreate, so it is bound to the main thread and handleMessage runs there.
     */
    private Handler mHandler;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        NBSTraceEngine.startTracing(NewLogoActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logo);
        loadBootLogo();
        initHandler();
        NBSAppInstrumentation.activityCreateEndIns();
    }
    
    // 初始化主线程handler
    private void initHandler()
    {
        mHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    // Message 1 is the only one handled: it starts MenuActivity and finishes the
                    // splash so it is not left behind the menu.
                    case 1:
                        Intent intent = new Intent();
                        intent.setClass(NewLogoActivity.this, MenuActivity.class);
                        startActivity(intent);
                        finish();
                        return;
                    default:
                        break;
                }
            }
        };
        
        // The delay starts after the background is chosen, because loadBootLogo runs first in
        // onCreate.
        mHandler.sendEmptyMessageDelayed(1, 1900L);
    }
    
    private void loadBootLogo()
    {
        logo_bottom = (ImageView)findViewById(R.id.logo_bottom);
        iv_user_guide_bg= (ImageView)findViewById(R.id.iv_user_guide_bg);
        iv_user_guide_bg.setVisibility(View.GONE);
        
        View view = findViewById(R.id.tv_text);
        // The checks run in order and the first match wins, so a year-end date never reaches the
        // stored logo.
        if (DateUtil.isYearEnd())
        {
            view.setBackgroundResource(R.drawable.logo_bg_new_year_eve);
        }
        else if (DateUtil.isYearFirst())
        {
            view.setBackgroundResource(R.drawable.logo_bg_first_day_of_new_year);
        }
        else if (DateUtil.isYearSecond())
        {
            view.setBackgroundResource(R.drawable.logo_bg_second_day_of_new_year);
        }
        else
        {
            // The stored logo is only used when no holiday drawable applies; the bitmap becomes
            // the view's background.
            Bitmap logo = LogoMgr.getInstance().getLogoFromLocal();
            LogUtil.i(TAG, "loadBootLogo & Logo = " + logo);
            if (null != logo)
            {
                view.setBackgroundDrawable(new BitmapDrawable(getResources(), logo));
            }
            else
            {
                // Without a stored logo the bottom image is hidden and the default background is
                // used.
                logo_bottom.setVisibility(View.GONE);
                view.setBackgroundResource(R.drawable.logo_backgroud);
            }
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        NBSActionInstrumentation.onKeyDownAction(keyCode,NewLogoActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onRestart()
    {
        NBSAppInstrumentation.activityRestartBeginIns(NewLogoActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    
    @Override
    protected void onResume()
    {
        NBSAppInstrumentation.activityResumeBeginIns(NewLogoActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    
    @Override
    protected void onStart()
    {
        NBSApplicationStateMonitor.getInstance().activityStarted(NewLogoActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    
    @Override
    protected void onStop()
    {
        NBSApplicationStateMonitor.getInstance().activityStopped(NewLogoActivity.class.getName());
        super.onStop();
    }
    
    @Override
    protected void onDestroy()
    {
        // mHandler is null if onCreate stopped before initHandler ran. Removing message 1 prevents
        // MenuActivity from starting after this activity is destroyed.
        if (mHandler != null)
        {
            mHandler.removeMessages(1);
        }
        super.onDestroy();
    }
}
