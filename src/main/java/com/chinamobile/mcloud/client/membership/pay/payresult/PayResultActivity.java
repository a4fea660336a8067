/*
 * Shows the result screen after a successful payment. onCreate reads an optional PayResultBean
 * from the intent, broadcasts a local success event and schedules a delayed refresh of the user's
 * VIP and space info. It then asks PayResultDataManager for adverts and builds the view
 * controller, whose buttons call back here. Each button handler records an event where the
 * contract type calls for it, broadcasts its own action locally, and finishes the activity.
 * Adverts arrive through the DataCallBack and are handed to the view on the main thread, while the
 * remaining lifecycle overrides add NBS tracing around the superclass calls.
 */
package com.chinamobile.mcloud.client.membership.pay.payresult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.membership.memberrights.logic.MemberInfoCategory;
import com.chinamobile.mcloud.client.membership.pay.payresult.view.PayResultDataManager;
import com.chinamobile.mcloud.client.membership.pay.payresult.view.PayResultViewController;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

@NBSInstrumented
public class PayResultActivity extends BasicActivity implements PayResultViewController.Callback, PayResultDataManager.DataCallBack {
    private static final String TAG = "PayResultActivity";
    /**
     * Intent extra holding the Serializable PayResultBean; it may be absent, and every use of the
     * bean checks for null.
     */
    public static final String KEY_PAY_RESULT_SUCCESS_BEAN = "pay_result_success_bean";
    /**
     * Boolean extra; when false, onCreate moves the task to the back right after setting the
     * layout, and a missing extra counts as true.
     */
    public static final String IS_RUNNING_FOREGROUND = "IS_RUNNING_FOREGROUND";
    /**
     * Local broadcast actions sent by the three button handlers.
     */
    public static final String ACTION_LOOK_PRIVILEGE = "action_look_privilege";
    public static final String ACTION_LOOK_STORAGE_PURCHASE = "action_look_storage_purchase";
    public static final String ACTION_GO_HOME_PAGE = "action_go_home_page";
    /**
     * Delay in milliseconds before the member info refresh runs.
     */
    private static final int REQ_DELAY = 1500;
    public NBSTraceUnit _nbs_trace;
    private Handler mainHandler;
    private PayResultBean payResultBean;
    private PayResultDataManager dataManager;
    private PayResultViewController viewController;

    /**
     * Starts the activity from any context; a null extras bundle launches it with no bean, so
     * initView skips the contract-specific setup.
     */
    public static void launch(Context context, Bundle extras) {
        Intent intent = new Intent(context, PayResultActivity.class);
        if (extras != null)
            intent.putExtras(extras);
        context.startActivity(intent);
    }

    private boolean isRunningForegroundActivity() {
        return getIntent().getBooleanExtra(IS_RUNNING_FOREGROUND, true);
    }

    /**
     * Needs mainHandler, which onCreate creates just before calling this; moving initLogic above
     * that line would fail on the postDelayed call.
     */
    private void initLogic() {
        payResultBean = (PayResultBean) getIntent().getSerializableExtra(KEY_PAY_RESULT_SUCCESS_BEAN);

        //刷新数据
        Intent intent = new Intent("event_pay_result_succeed");
        if (payResultBean != null) {
            intent.putExtra("event_pay_result_contract_type", payResultBean.getContractType());
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // The refresh of VIP and space info waits REQ_DELAY, 1500 ms, after the broadcast instead
        // of running at once.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RightsProvideCenter.getInstance().refreshUserInfos(MemberInfoCategory.VIP_AND_SPACE);
            }
        }, REQ_DELAY);

        // This activity is both the context and the DataCallBack, so the advert result returns
        // through getAdvert below.
        dataManager = new PayResultDataManager(this, this);
        dataManager.getAdvert();
    }

    private void initView() {
        viewController = new PayResultViewController(this, (LinearLayout) findViewById(R.id.pay_result_container), this);
        if (payResultBean != null) {
            viewController.setCustomBtnAttr(payResultBean.getContractType());
            viewController.setPayPlanTipTV(payResultBean);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(PayResultActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result_activity_layout);
        // Runs after setContentView, so the rest of onCreate still builds the screen while the
        // task sits in the background.
        if (!isRunningForegroundActivity()) {
            moveTaskToBack(true);
        }
        mainHandler = new Handler(getMainLooper());
        initLogic();
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * The post moves the view update onto the main looper as a later message, so viewController,
     * built by initView after initLogic, already exists even if the data comes back during
     * onCreate on the main thread.
     */
    @Override
    public void getAdvert(final List<AdvertInfo> data) {//返回广告位
        LogUtil.i(TAG, "getAdvert--" + data);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                viewController.setAdvertData(data);
            }
        });
    }

    /**
     * 返回首页
     */
    @Override
    public void onHomePageButtonClick() {
        LogUtil.i(TAG, "onHomePageButtonClick");
        Intent intent = new Intent(ACTION_GO_HOME_PAGE);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // Only the two known contract types record an event; with no bean the broadcast and finish
        // still happen.
        if (payResultBean != null) {
            if (payResultBean.getContractType() == ContractType.MEMBER_CENTER) {
                RecordPackageUtils.getInstance().get("Andriod.VipCom.ReturnHomePage").finishSimple(this, true);
            } else if (payResultBean.getContractType() == ContractType.STORAGE_PURCHASE) {
                RecordPackageUtils.getInstance().get("Andriod.SpaceCom.ReturnHomePage").finishSimple(this, true);
            }
        }
        finish();
    }

    /**
     * 查看会员权益
     */
    @Override
    public void onLookPrivilegeButtonClick() {
        LogUtil.i(TAG, "onLookPrivilegeButtonClick");
        // Records the member-center event unconditionally, unlike the home button, which checks
        // the contract type first.
        RecordPackageUtils.getInstance().get("Andriod.VipCom.ReturnVipCenter").finishSimple(this, true);
        Intent intent = new Intent(ACTION_LOOK_PRIVILEGE);
        // The web page is opened before the broadcast and before finish removes this screen.
        getToPrivilegePage();
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    /**
     * Opens the member privilege page in the in-app web entry at a fixed address, with the
     * localized title and needShowLockScreen set.
     */
    private void getToPrivilegePage() {
        String title = getResources().getString(R.string.member_privilege_page_title);
        String url = "http://cloud.example:7070/portal/memberRight/index.html";
        WebEntry.newBuilder().title(title).url(url).needShowLockScreen(true).build().go(this);
    }

    /**
     * 查看存储空间
     */
    @Override
    public void onLookStorageButtonClick() {
        LogUtil.i(TAG, "onLookStorageButtonClick");
        // Records the space-center event whatever the bean says, then broadcasts and finishes.
        RecordPackageUtils.getInstance().get("Andriod.SpaceCom.ReturnSpaceCenter").finishSimple(this, true);
        Intent intent = new Intent(ACTION_LOOK_STORAGE_PURCHASE);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    /**
     * This and the following lifecycle overrides report to the NBS agent around the superclass
     * call and otherwise only call the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PayResultActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PayResultActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PayResultActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PayResultActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PayResultActivity.class.getName());
        super.onStop();
    }
}
