/*
 * Shows a prize popup built from a marketing task result passed in the launching intent, and sends
 * the user on from its button. getLauncherIntent packs the result and a popup task tag as extras,
 * and getIntentArgs reads them back into fields. onCreate fills four text views from the task's
 * resource info. The action button, when the network check passes, opens either the task's scheme
 * URL or the default prize area page. onDestroy clears the static isActive flag, asks the prize
 * logic for the advert list and reports the tagged task as dismissed to PopupManager.
 */
package com.chinamobile.mcloud.client.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.popup.PopupManager;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.prize.IPrizeLogic;
import com.chinamobile.mcloud.client.logic.prize.net.prizemarket.MarketTaskNotifyOutput;
import com.chinamobile.mcloud.client.logic.scheme.SchemeManager;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.AdvertInfoUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class PrizeActivity extends BasicActivity implements View.OnClickListener {

    private static final String TAG = "PrizeActivity";

    /**
     * Extra key for the parcelable result; getLauncherIntent and getIntentArgs must use the same
     * key.
     */
    private static final String PRIZE_RESULT = "prize_result";     // 来自营销的抽奖活动返回的数据

    /**
     * Extra key for the popup task tag that onDestroy reports back to PopupManager.
     */
    private static final String POPUP_PRIZE_TASK_TAG_KEY = "key_popup_prize_task_tag";

    /**
     * Set true in onCreate and false in onDestroy so other code can see whether this popup is
     * showing; being static, it is shared by all instances.
     */
    public static boolean isActive = false;

    public NBSTraceUnit _nbs_trace;

    private IPrizeLogic iPrizeLogic;

    private PopupManager popupManager;

    /**
     * Stays null when the intent has no result extra; taskResInfo then keeps its previous value.
     */
    private MarketTaskNotifyOutput result;

    private MarketTaskNotifyOutput.TaskResInfo taskResInfo;

    /**
     * When null or empty, onDestroy skips the dismissal notice.
     */
    private String popupPrizeTaskTag;

    private TextView textTitle;

    private TextView textContent;

    private TextView textButton;

    private TextView textTips;

    /**
     * @param result 营销传进来的数据
     */
    public static Intent getLauncherIntent(Activity context, MarketTaskNotifyOutput result,
                                           String popupPrizeTaskTag) {
        // Both extras go under the keys getIntentArgs reads, and the result is read back with
        // getParcelableExtra.
        Intent intent = new Intent(context, PrizeActivity.class);
        intent.putExtra(PRIZE_RESULT, result);
        intent.putExtra(POPUP_PRIZE_TASK_TAG_KEY, popupPrizeTaskTag);
        return intent;
    }

    /**
     * Called from onCreate and onNewIntent. A null intent leaves every field unchanged.
     */
    private void getIntentArgs(Intent intent) {
        if (intent != null) {
            result = intent.getParcelableExtra(PRIZE_RESULT);
            if (result != null) {
                taskResInfo = result.taskResInfo;
            }
            popupPrizeTaskTag = intent.getStringExtra(POPUP_PRIZE_TASK_TAG_KEY);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(PrizeActivity.class.getName());
        super.onCreate(savedInstanceState);
        isActive = true;
        setContentView(R.layout.dialog_prize_mcloud);
        // Must run before intView below, which reads taskResInfo.
        getIntentArgs(getIntent());
        // Touching outside the window does not close the popup, so it closes through the buttons
        // or the back key.
        setFinishOnTouchOutside(false);
        popupManager = PopupManager.getInstance();
        textTitle = (TextView) findViewById(R.id.text_title);
        textContent = (TextView) findViewById(R.id.text_content);
        textButton = (TextView) findViewById(R.id.text_button);
        textTips = (TextView) findViewById(R.id.text_tips);
        // Both clickable views route to onClick, which switches on the view id.
        findViewById(R.id.text_button).setOnClickListener(this);
        findViewById(R.id.img_close).setOnClickListener(this);
        intView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initLogics() {
        super.initLogics();
        // The base class's logic registry is looked up by interface; onDestroy calls this logic.
        iPrizeLogic = (IPrizeLogic) getLogicByInterfaceClass(IPrizeLogic.class);
    }

    /**
     * Copies each non-null text from taskResInfo onto its view; a null field keeps the text the
     * layout defines.
     */
    private void intView() {
        if (taskResInfo.title != null) {
            textTitle.setText(taskResInfo.title);
        }
        if (taskResInfo.content != null) {
            textContent.setText(taskResInfo.content);
        }
        if (taskResInfo.btntxt != null) {
            textButton.setText(taskResInfo.btntxt);
        }
        if (taskResInfo.tips != null) {
            textTips.setText(taskResInfo.tips);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_close: {
                // The close click is recorded before the popup finishes.
                RecordPackageUtils.getInstance().get("Android.OperatePopup.CloseBtn.Click")
                        .finishSimple(this, true);
                finish();
                break;
            }

            case R.id.text_button: {
                RecordPackageUtils.getInstance().get("Android.OperatePopup.DetermineBtn.Click")
                        .finishSimple(this, true);
                // When offline, a toast is shown and the popup stays open so the user can try
                // again; when online, the popup navigates and then closes.
                if (NetworkUtil.checkNetwork(this)) {
                    String schemeUrl = taskResInfo.url;
                    // A null or empty url falls back to the prize area page that AdvertInfoUtil
                    // builds.
                    if (TextUtils.isEmpty(schemeUrl)) {
                        // 进入抽奖活动页面
                        startActivity(AdvertInfoUtil.createPrizeAreaPage(this, false));
                    } else {
                        // Any exception from parsing or handling the scheme is logged and
                        // swallowed, and the popup still closes.
                        try {
                            SchemeManager.handleScheme(this, Uri.parse(schemeUrl));
                        } catch (Exception e) {
                            LogUtil.i(TAG, "Uri Scheme Exception");
                        }
                    }
                    finish();
                } else {
                    ToastUtil.showDefaultToast(this, R.string.offline_prompt);
                }
                break;
            }
            default:
                LogUtil.d(TAG, "onClick");
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        isActive = false;
        // Runs every time the popup is destroyed, however it was closed.
        iPrizeLogic.getRoastingAdvertList();
        // Only tagged popups report their dismissal to PopupManager.
        if (!TextUtils.isEmpty(popupPrizeTaskTag)) {
            popupManager.notifyTaskDismissed(popupPrizeTaskTag);
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the fields are replaced; the text views are filled once, in onCreate, while onClick
        // reads the new taskResInfo url.
        getIntentArgs(intent);
    }

    @Override
    protected void onResume() {
        // The NBS calls bracket each lifecycle callback so the tracing library can time it.
        NBSAppInstrumentation.activityResumeBeginIns(PrizeActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PrizeActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PrizeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PrizeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PrizeActivity.class.getName());
        super.onStop();
    }

}
