/*
 * Shows the outcome of an account freeze or appeal request. onCreate reads the mode (fromWhat),
 * the success flag, the account and the tips text from the launching Intent. initView then binds
 * the views, picks the icon, result text and link visibility from isSuccess, and calls
 * handleBusiness to adjust labels for the mode. Clicks lead to a customer-service web page, to
 * quit(true) after success, or to finish. The Intent extras must be stored in fields before
 * initView runs, because every view decision reads them.
 */
package com.chinamobile.mcloud.client.devices.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.component.record.DeviceInfoRecordUtil;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DesUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 账号解冻&申诉结果页面
 */
@NBSInstrumented
public class AccountAppealResultActivity extends BasicActivity {
    public NBSTraceUnit _nbs_trace;

    //controls
    private ImageView icon;
    private TextView tvResult, tvTips, tvService;
    private Button btnOk;
    private LinearLayout btnBack;

    /**
     * FROZEN matches the value 1 that AccountFrozenActivity sends as fromWhat; only APPEAL is
     * compared in this class, so any value other than 2 takes the freeze wording.
     */
    private final int FROZEN = 1;
    private final int APPEAL = 2;

    private boolean isSuccess;//操作成功/失败
    private String account;//用户账号

    /**
     * Comes from the "fromWhat" extra and is APPEAL when the extra is absent.
     */
    private int fromWhat;
    private String tips;

    /**
     * 处理业务逻辑（账号解冻/申诉）
     */
    private void handleBusiness(boolean isSuccess) {
        // In appeal mode a successful result turns the main button into a login prompt; the
        // service link text is set in both modes, though initView hides that link on success.
        if (fromWhat == APPEAL) {
            tvService.setText("申诉失败? 联系客服 >");
            if(isSuccess)
            btnOk.setText("立即登录");
        } else {
            tvService.setText("操作失败? 联系客服 >");
        }
    }

    private void initView() {
        icon = findViewById(R.id.img_account_appeal_result);
        tvResult = findViewById(R.id.account_appeal_result);
        tvTips = findViewById(R.id.account_appeal_tips);
        tvService = findViewById(R.id.account_appeal_service);
        tvService.setOnClickListener(this);
        btnOk = findViewById(R.id.btn_account_appeal_result);
        btnOk.setOnClickListener(this);
        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

        setTips();

        if (isSuccess) {
            icon.setImageResource(R.drawable.success_changephone_icon_green);
            tvResult.setText("操作成功");
            tvService.setVisibility(View.GONE);
        } else {
            icon.setImageResource(R.drawable.warning_changephone_icon);
            tvResult.setText("操作失败");
            tvService.setVisibility(View.VISIBLE);
        }

        handleBusiness(isSuccess);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
              case R.id.account_appeal_service:
                jumpToH5Service();
                break;
              case R.id.btn_account_appeal_result:
                // The same button leaves through quit(true) after success or only closes this page
                // after failure.
                if (isSuccess) {
                    jumpToLogin();
                } else {
                    finish();
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void jumpToH5Service() {
        //跳转到H5智能客服页面，参数以DES加密后拼接到链接中

        StringBuilder paramBuilder = new StringBuilder();
        // Parameters are joined as key=value pairs separated by '&', with apiVersion last unless a
        // nickname follows, e.g. ...&apiVersion=v1.0&nickname=Tom. If the "account" extra was
        // missing, StringBuilder appends the text "null" for username.
        paramBuilder.append("appKey=");
        paramBuilder.append("YOUR_APP_KEY");
        paramBuilder.append("&");

        paramBuilder.append("companyId=");
        paramBuilder.append("YOUR_COMPANY_ID");
        paramBuilder.append("&");

        paramBuilder.append("username=");
        paramBuilder.append(account);
        paramBuilder.append("&");

        paramBuilder.append("provinceCode=");
        paramBuilder.append("020");
        paramBuilder.append("&");

        paramBuilder.append("deviceNo=");
        paramBuilder.append(DeviceInfoRecordUtil.getInstance().getUUID());
        paramBuilder.append("&");

        paramBuilder.append("apiVersion=");
        paramBuilder.append("v1.0");

        // The '&' separator is added inside this check, so no trailing separator appears when the
        // stored nickname is empty.
        if (!TextUtils.isEmpty(ConfigUtil.getUserExtNickname(CCloudApplication.getContext()))) {
            paramBuilder.append("&");
            paramBuilder.append("nickname=");
            paramBuilder.append(ConfigUtil.getUserExtNickname(CCloudApplication.getContext()));
        }

        LogUtil.i(TAG, "h5参数" + paramBuilder.toString());

        StringBuilder h5UrlBuilder = new StringBuilder();
        // The whole parameter string is encoded by DesUtil and becomes the last path segment of
        // the service URL, which WebEntry opens under the given title.
        h5UrlBuilder.append("https://support.service.example/api/nguac/h5/index/" + DesUtil.encode(paramBuilder.toString()));

        LogUtil.i(TAG, "h5链接" + h5UrlBuilder.toString());
        WebEntry.newBuilder()
                .title("智能客服")
                .url(h5UrlBuilder.toString())
                .build()
                .go(this);
    }

    private void jumpToLogin() {
        quit(true);
    }

    /**
     * 更改title中的部分文字颜色
     */
    private void setTips(){
        // Colors only the characters before the first full-width comma; for tips
        // "账号138****0000已被冻结，并禁止..." the span covers "账号138****0000已被冻结". Null tips leave tvTips
        // unchanged.
        if(tips != null) {
            SpannableString spannableString = new SpannableString(tips);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000A18")), 0,
                    tips.indexOf("，"), 0);
            tvTips.setText(spannableString);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(AccountAppealResultActivity.class.getName());
        super.onCreate(savedInstanceState);

        // The layout must be set before initView's findViewById calls, and the extras are read
        // next because initView consults them.
        setContentView(R.layout.activity_appeal_result);

        fromWhat = getIntent().getIntExtra("fromWhat", APPEAL);
        isSuccess = getIntent().getBooleanExtra("isSuccess", false);
        account = getIntent().getStringExtra("account");

        tips = getIntent().getStringExtra("tips");
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * These lifecycle and key overrides only add performance-monitoring hooks around the super
     * calls.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, AccountAppealResultActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AccountAppealResultActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AccountAppealResultActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AccountAppealResultActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AccountAppealResultActivity.class.getName());
        super.onStop();
    }
}
