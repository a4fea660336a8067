/*
 * Shows why a share can no longer be used, for a CloudFileInfoModel passed as a serialized extra
 * in the launching intent. onCreate sets the layout, then initView styles the title bar and picks
 * the message from the model. setListeners then wires the back button to close the screen.
 */
package com.chinamobile.mcloud.client.fileshare.membermanger.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.util.DataUtil;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class ShareListLoseActivity extends BasicActivity {

    /**
     * Intent extra key under which start stores the model and initView reads it back.
     */
    public static final String SHARE_LOSE_INFO = "share_lose_info";
    public NBSTraceUnit _nbs_trace;

    private TextView titleTextView;
    private ImageView ivIcon;
    private TextView share_list_lose_tv,share_list_lose_tip_tv;
    private CloudFileInfoModel currentCloudFileInfoModel;

    private void initView() {
        titleTextView = (TextView) findViewById(R.id.tv_title);
        titleTextView.setTextColor(Color.parseColor("#001026"));
        titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.new_title_bg));
        ((ImageButton) findViewById(R.id.ib_back)).setImageResource(R.drawable.back_nav_bar_icon);
        ivIcon = (ImageView) findViewById(R.id.ivIcon);
        share_list_lose_tv = (TextView) findViewById(R.id.share_list_lose_tv);
        share_list_lose_tip_tv = (TextView) findViewById(R.id.share_list_lose_tip_tv);
        // Without an intent or a model, the title is left unset and the message views keep their
        // layout defaults.
        Intent intent = getIntent();
        if (intent != null) {
            currentCloudFileInfoModel = (CloudFileInfoModel) intent.getSerializableExtra(SHARE_LOSE_INFO);
            if(currentCloudFileInfoModel!=null){
             titleTextView.setText(currentCloudFileInfoModel.getName());
             // isOutLinkInvalid equal to 1 takes precedence: it shows the lose text and reveals
             // the reason tip. Only when it is not 1 does the expiry check run, which shows the
             // unused text and hides the tip. If neither holds, both views keep their layout
             // defaults.
             if(currentCloudFileInfoModel.isOutLinkInvalid == 1){
                 share_list_lose_tv.setText(getResources().getString(R.string.share_list_lose));
                 share_list_lose_tip_tv.setVisibility(View.VISIBLE);
                 share_list_lose_tip_tv.setText(getResources().getString(R.string.share_fail_reason));
             } else if(DataUtil.isShareExpiredForDisplay(currentCloudFileInfoModel.expireTime)){
                 share_list_lose_tv.setText(getResources().getString(R.string.share_unused));
                 share_list_lose_tip_tv.setVisibility(View.GONE);
             }
            }
        }
    }


    /**
     * Only btn_back gets a listener, with the activity as the handler.
     */
    private void setListeners() {
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    /**
     * The model travels as a Serializable extra, matching the getSerializableExtra cast in
     * initView.
     */
    public static void start(Context context, CloudFileInfoModel cloudFileInfoModel) {
        Intent intent = new Intent(context, ShareListLoseActivity.class);
        intent.putExtra(SHARE_LOSE_INFO, cloudFileInfoModel);
        context.startActivity(intent);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The back button closes the screen; clicks on other views only pass through the tracking
        // hooks.
        if (v.getId() == R.id.btn_back) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ShareListLoseActivity.class.getName());
        super.onCreate(savedInstanceState);
        // setContentView must come before initView and setListeners, since both look views up by
        // id.
        setContentView(R.layout.activity_share_list_lose);
        initView();
        setListeners();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Adds nothing beyond the superclass; the overrides that follow only surround the superclass
     * calls with monitoring hooks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ShareListLoseActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ShareListLoseActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ShareListLoseActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ShareListLoseActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ShareListLoseActivity.class.getName());
        super.onStop();
    }

}
