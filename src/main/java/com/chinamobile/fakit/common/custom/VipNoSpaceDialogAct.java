/*
 * Full-screen activity used as a popup saying the family cloud space is insufficient, with wording
 * chosen by VIP state. initView first stretches the window, then reads AvailableBenefitCache once
 * into isVip, which picks both the texts and the analytics event names. Tapping the backdrop or
 * the close icon logs a close event and finishes. The open button logs its own event, asks
 * BaseObjectUtil to call the launch method of the named MembershipActivity class with this
 * activity as its Context, and finishes. The lifecycle overrides only wrap the superclass calls
 * with NBS instrumentation.
 */
package com.chinamobile.fakit.common.custom;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.core.util.router.BaseObjectParameterBean;
import com.chinamobile.core.util.router.BaseObjectUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseActivity;
import com.chinamobile.fakit.common.cache.AvailableBenefitCache;
import com.chinamobile.fakit.common.util.qmui.QMUIDeviceHelper;
import com.chinamobile.fakit.common.util.qmui.QMUINotchHelper;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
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

@NBSInstrumented
public class VipNoSpaceDialogAct extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private View mRootLayout;
    private TextView mTvTitle, mTvMessage;
    private Button mBtnOpen;
    private ImageView mIvClose, mIvIcon;
    /**
     * Read once in initView, and every click handler reuses it to pick event names. A later change
     * in the cache has no effect on an open popup.
     */
    private boolean isVip;

    /**
     * BaseActivity hook that supplies this screen's content layout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_open_dialog;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Runs before the views are looked up so the window is already full-size. root_layout then
        // spans the screen, and any tap on it that no clickable child takes closes the activity.
        resetWindow();
        mRootLayout = findViewById(R.id.root_layout);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvMessage = (TextView) findViewById(R.id.tv_message);
        mBtnOpen = (Button) findViewById(R.id.btn_open);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvIcon = (ImageView) findViewById(R.id.iv_logo);
        isVip = AvailableBenefitCache.getVipState();
        mTvTitle.setText("家庭云盘存储空间不足");
        // VIP users are offered more plans, while others are invited to subscribe. The button text
        // follows the same flag.
        mTvMessage.setText(isVip ? "更多会员套餐，提供\n更大家庭空间" : "开通会员，可提升\n更大家庭空间");
        mBtnOpen.setText(isVip ? "了解更多会员" : "开通彩云会员");
        mIvIcon.setImageResource(R.mipmap.window_icon_cloud);

        // A backdrop tap and the close icon send the same close event, with the Vip-prefixed name
        // for members.
        mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                CaiYunLogUploadUtils.sendPoint(VipNoSpaceDialogAct.this, isVip ? "Android.Vip.FamilySpacePopup.Close" : "Android.FamilySpacePopup.Close");
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mBtnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                CaiYunLogUploadUtils.sendPoint(VipNoSpaceDialogAct.this, isVip ? "Android.Vip.FamilySpacePopup.MoreVip" : "Android.FamilySpacePopup.OrderVip");

                // The target class and method are named as strings, and this activity is passed
                // typed as Context in a parameter list. This module therefore holds no
                // compile-time reference to that class.
                List<BaseObjectParameterBean> list = new ArrayList<>();
                list.add(new BaseObjectParameterBean(Context.class, VipNoSpaceDialogAct.this));
                BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.membership.main.MembershipActivity", "launch", list);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                CaiYunLogUploadUtils.sendPoint(VipNoSpaceDialogAct.this, isVip ? "Android.Vip.FamilySpacePopup.Close" : "Android.FamilySpacePopup.Close");
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Clears the decor padding and sets MATCH_PARENT width and height with top gravity.
     * setAttributes applies the edited params so the content reaches every screen edge.
     */
    private void resetWindow() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.TOP;
        window.setAttributes(layoutParams);
    }

    /**
     * Returns true unless the device is a Huawei, Vivo or Xiaomi that its notch helper reports as
     * notched. The Vivo model V1813A and Xiaomi on API 27 or lower return true without a notch
     * check, and all other makers return true.
     */
    private boolean needToAddStatusView() {
        if (QMUIDeviceHelper.isHuawei()) {
            return !QMUINotchHelper.hasNotchInHuawei(this);
        } else if (QMUIDeviceHelper.isVivo()) {
            if ("V1813A".equals(Build.MODEL)) {
                return true;
            }
            return !QMUINotchHelper.hasNotchInVivo(this);
        } else if (QMUIDeviceHelper.isXiaomi()) {
            if (Build.VERSION.SDK_INT <= 27) {
                return true;
            }
            return !QMUINotchHelper.hasNotchInXiaomi(this);
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the superclass's creation work falls inside the
        // trace. The end marker follows it.
        NBSTraceEngine.startTracing(VipNoSpaceDialogAct.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is only reported to the agent; handling and the return value come from the
        // superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, VipNoSpaceDialogAct.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(VipNoSpaceDialogAct.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(VipNoSpaceDialogAct.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop are reported to the NBS state monitor before the superclass runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(VipNoSpaceDialogAct.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(VipNoSpaceDialogAct.class.getName());
        super.onStop();
    }
}
