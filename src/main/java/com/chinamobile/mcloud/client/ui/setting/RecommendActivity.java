/*
 * Shows a screen with one switch for the account's recommendation setting, a description with two
 * coloured passages, and an error panel with a refresh button. initLogics asks the server for the
 * "setting" key and sets the switch from the returned value; on failure it swaps the switch and
 * description for the error panel, and the refresh button reruns that query. Tapping the switch
 * sends the opposite value in a signed request, and the switch flips only after the server answers
 * with result code "0", so it follows the server's state. The lifecycle overrides wrap the
 * superclass calls in performance-tracing hooks.
 */
package com.chinamobile.mcloud.client.ui.setting;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.market.MarketApis;
import com.chinamobile.mcloud.client.market.getAppConfig.GetAppConfigInput;
import com.chinamobile.mcloud.client.market.getAppConfig.GetAppConfigOutput;
import com.chinamobile.mcloud.client.market.queryAppConfig.Item;
import com.chinamobile.mcloud.client.market.queryAppConfig.QueryAppConfigInput;
import com.chinamobile.mcloud.client.market.queryAppConfig.QueryAppConfigOutput;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;

@NBSInstrumented
public class RecommendActivity extends BasicActivity {
    private SettingItem setRecommend;
    private LinearLayout llError;
    private Button btnRefresh;
    private TextView tvDesc;

    private void handleHeader(String text) {
        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText(text);
        tv.setTextColor(Color.parseColor("#001026"));
        tv.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Builds the title bar and binds the views. The switch starts on until the query in initLogics
     * reports otherwise. With no network, the switch and description are hidden and the error
     * panel is shown at once, so the user can retry with the refresh button.
     */
    private void initView() {
        handleHeader(getResources().getString(R.string.user_recommend));
        findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.new_title_bg));
        ImageButton back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);
        back.setImageResource(R.drawable.back_nav_bar_icon);
        setRecommend = (SettingItem) findViewById(R.id.set_recommend);
        setRecommend.setSwitchStatus(true);
        setRecommend.setOnClickListener(this);
        llError = (LinearLayout) findViewById(R.id.ll_load_error);
        btnRefresh = (Button) findViewById(R.id.btn_refresh);
        btnRefresh.setOnClickListener(this);
        tvDesc = (TextView) findViewById(R.id.tv_recommend_desc);
        setTextSpan();
        if (!NetworkUtil.checkNetworkV2(this)) {
            setRecommend.setVisibility(View.GONE);
            tvDesc.setVisibility(View.GONE);
            llError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the server to store the flipped recommendation value for the current phone number. The
     * local switch is not touched here, only in the success callback.
     */
    private void setRecommend() {
        GetAppConfigInput getAppConfigInput = new GetAppConfigInput();
        getAppConfigInput.account = ConfigUtil.getPhoneNumber(this);
        getAppConfigInput.appId = "YOUR_APP_ID";
        getAppConfigInput.key = "setting";
        // 发送切换后的状态：1表示开启，0表示关闭
        getAppConfigInput.val = setRecommend.getSwitchStatus() ? "0" : "1";
        // Fourteen digits: year, month, day, hour, minute and second. The same value is both sent
        // and hashed into the sign, so it is computed once.
        String reqTime = new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis());
        getAppConfigInput.reqTime = reqTime;
        // The sign is the MD5 of the fields joined in a fixed order, as
        // "account:…&appId:…&key:…&val:…&reqTime:…" followed directly by "appKey:…" with no
        // separator. Changing any label, value or the order gives a different sign.
        getAppConfigInput.sign = MD5.getMD5String(
                "account:" + getAppConfigInput.account +
                        "&appId:" + getAppConfigInput.appId +
                        "&key:" + getAppConfigInput.key +
                        "&val:" + getAppConfigInput.val +
                        "&reqTime:" + getAppConfigInput.reqTime +
                        "appKey:YOUR_APP_KEY"
        );
        MarketApis.getMarketApi().getAppConfig(getAppConfigInput).enqueue(new McloudCallback<GetAppConfigOutput>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                ToastUtil.showDefaultToast(RecommendActivity.this, "设置失败");
            }

            @Override
            public void success(GetAppConfigOutput getAppConfigOutput) {
                // Posting to the UI thread lets this callback touch views whatever thread
                // delivered it.
                RecommendActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getAppConfigOutput != null && getAppConfigOutput.resultCode.equals("0")) {
                            // For example, a switch that is on sends "0", and a result code of "0"
                            // turns it off.
                            setRecommend.setSwitchStatus(!setRecommend.getSwitchStatus());
                        } else {
                            ToastUtil.showDefaultToast(RecommendActivity.this, "设置失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * Colours two stretches of the description in the same dark colour: from the first marker text
     * up to, but not including, the second, and from the third marker to the end. Each marker must
     * occur in the string resource, since indexOf yields -1 for a missing one and setSpan would
     * get a bad range. With the first two markers found at 10 and 40, the first span covers
     * characters 10 to 39.
     */
    private void setTextSpan() {
        String str = getResources().getString(R.string.user_recommend_desc);
        SpannableString spannableString = new SpannableString(str);
        int fromIndex1 = str.indexOf("和彩云严格遵守法律法规");
        int startIndex1 = str.indexOf("如果您");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF000A18")), fromIndex1, startIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int fromIndex2 = str.indexOf("关闭后");
        int startIndex2 = str.length();
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF000A18")), fromIndex2, startIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDesc.setText(spannableString);
    }

    /**
     * Reads the stored "setting" value for the current phone number. Any reply that reaches
     * success shows the switch and description again, even when its result code is not "0"; in
     * that case the switch keeps its current state.
     */
    @Override
    protected void initLogics() {
        super.initLogics();
        QueryAppConfigInput queryAppConfigInput = new QueryAppConfigInput();
        queryAppConfigInput.account = ConfigUtil.getPhoneNumber(this);
        queryAppConfigInput.key = "setting";
        MarketApis.getMarketApi().queryAppConfig(queryAppConfigInput).enqueue(new McloudCallback<QueryAppConfigOutput>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                setRecommend.setVisibility(View.GONE);
                tvDesc.setVisibility(View.GONE);
                llError.setVisibility(View.VISIBLE);
            }

            @Override
            public void success(QueryAppConfigOutput queryAppConfigOutput) {
                RecommendActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setRecommend.setVisibility(View.VISIBLE);
                        tvDesc.setVisibility(View.VISIBLE);
                        llError.setVisibility(View.GONE);
                        // Only result code "0" changes the switch: value "1" turns it on and any
                        // other value turns it off. If several items are named "setting", the last
                        // one wins.
                        if (queryAppConfigOutput != null && queryAppConfigOutput.resultCode.equals("0")) {
                            Item[] items = queryAppConfigOutput.items;
                            if (items != null) {
                                for (Item item : items) {
                                    if (item.name.equals("setting")) {
                                        if (item.value.equals("1")) {
                                            setRecommend.setSwitchStatus(true);
                                        } else {
                                            setRecommend.setSwitchStatus(false);
                                        }

                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.set_recommend:
                setRecommend();
                break;
            case R.id.btn_refresh:
                // Reruns the whole query, super.initLogics included, and whichever callback
                // arrives resets the panels.
                initLogics();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public NBSTraceUnit _nbs_trace;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the traced span covers superclass setup, layout
        // inflation and initView up to activityCreateEndIns.
        NBSTraceEngine.startTracing(RecommendActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, RecommendActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RecommendActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RecommendActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(RecommendActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RecommendActivity.class.getName());
        super.onStop();
    }
}
