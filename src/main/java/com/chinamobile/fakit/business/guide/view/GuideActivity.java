/*
 * Guide screen that creates the user's first family cloud through GuidePresenter and shows either
 * the normal layout or a network-error layout. The next button checks the network, disables itself
 * and asks the presenter to create a cloud under the default name. On success the screen sends the
 * stored token and phone number as a local login-success broadcast and finishes. On failure it
 * re-enables the button and shows the error layout. The reload link retries from the error layout,
 * and the introduce link opens the quick-start screen.
 */
package com.chinamobile.fakit.business.guide.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;

import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fahjq.NetworkUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.guide.presenter.GuidePresenter;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.broadcast_event.PhoneNumberLoginEvent;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class GuideActivity extends BaseMVPActivity<IGuideView, GuidePresenter> implements IGuideView {
    public NBSTraceUnit _nbs_trace;
    /**
     * Exactly one of netErrorLayout and hadNetLayout is made visible at a time, by showNotNetView
     * and by the reload handler.
     */
    private View netErrorLayout;
    private View hadNetLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_guide;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        hadNetLayout = findViewById(R.id.had_net);
        netErrorLayout = findViewById(R.id.layout_load_error);
        findViewById(R.id.tv_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Reload switches back to the normal layout before retrying. If the presenter then
                // finds no network, showNotNetView switches it back again.
                netErrorLayout.setVisibility(View.GONE);
                hadNetLayout.setVisibility(View.VISIBLE);
                createFamilyCloud();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //创建家庭云
                if (!NetworkUtil.isNetWorkConnected(GuideActivity.this)) {
                    showNotNetView();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Disabled so that repeated taps cannot send duplicate create requests. The
                // success and failure callbacks enable it again.
                findViewById(R.id.btn_next).setEnabled(false);
                createFamilyCloud();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.tv_introduce).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Started without the FROM_GUIDE extra, so closing the quick-start screen from
                // here sends no broadcast.
                Intent intent = new Intent(GuideActivity.this, FastIntroductionActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    @Override
    protected GuidePresenter initAttachPresenter() {
        return new GuidePresenter();
    }

    @Override
    protected IGuideView initAttachView() {
        return this;
    }

    private void createFamilyCloud() {
        // Every create request from this screen uses the default family name resource.
        mPresenter.createFamilyCloud(getResources().getString(R.string.fasdk_default_family_name));
    }

    @Override
    public void createFamilyCloudSuccess(String cloudId) {
        // Preference values that are missing are read as empty strings and still sent in the
        // broadcast.
        String phoneNumber = SharedPreferenceFamilyUtil.getString("fasdk_phone_number_login", "");
        String token = SharedPreferenceFamilyUtil.getString("fasdk_token", "");

        Intent sendIntent = new Intent(EventTag.PHONE_NUMBER_LOGIN_SUCCESS);
        sendIntent.putExtra("data", new PhoneNumberLoginEvent(token, phoneNumber));
        LocalBroadcastManager.getInstance(GuideActivity.this).sendBroadcast(sendIntent);

        findViewById(R.id.btn_next).setEnabled(true);
        finish();
    }

    @Override
    public void createFamilyCloudFailure() {
        findViewById(R.id.btn_next).setEnabled(true);
        showNotNetView();
    }

    @Override
    public void showNotNetView() {
        netErrorLayout.setVisibility(View.VISIBLE);
        hadNetLayout.setVisibility(View.GONE);
    }
    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, GuideActivity.class.getName());
        // Back is consumed on key down and closes the screen without creating a cloud. Other keys
        // and actions go to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(GuideActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GuideActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GuideActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(GuideActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GuideActivity.class.getName());
        super.onStop();
    }
}
