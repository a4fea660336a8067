/*
 * Shows a help screen of four question rows that expand and collapse their answers. Each row's
 * click listener flips its own boolean, shows or hides the matching answer text and swaps the
 * arrow icon to match, so rows never affect one another. onCreate must set the layout before
 * initView looks up views and attaches listeners. The lifecycle and click methods pass through to
 * the framework but also report to the monitoring agent and the analytics helper.
 */
package com.chinamobile.mcloud.client.devices.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.framework.app.BaseActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class DevicesHelpTextActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    /**
     * Flags 1 to 4 record whether each answer is expanded. All start false, so every answer counts
     * as collapsed at first, and the first click on a row expands it.
     */
    private boolean isVisable1 = false;
    private boolean isVisable2 = false;
    private boolean isVisable3 = false;
    private boolean isVisable4 = false;
    private boolean isVisable5 = false;

    /**
     * Answer texts, arrow icons and clickable rows are matched by their number: row N's listener
     * reads and writes only flag N, text N and icon N.
     */
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;
    private ImageView iv5;
    private RelativeLayout rv1;
    private RelativeLayout rv2;
    private RelativeLayout rv3;
    private RelativeLayout rv4;
    private RelativeLayout rv5;


    /**
     * Sets the top bar title with a fixed hex colour and a bold face, and makes the back button
     * finish this activity. It looks views up in the current content view, so it only works after
     * setContentView.
     */
    private void handleHeader(String title) {
        TextView tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText(title);
        tv_title.setTextColor(Color.parseColor("#001026"));
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The agent's enter and exit calls bracket the handler body; the analytics
                // tracking call runs last, after finish has been requested.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }

    /**
     * Runs once from onCreate, after the layout is set. It colours the top bar, sets the header,
     * binds rows 1 to 4 and gives each row a toggle listener.
     */
    private void initView() {
        findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.pub_color_bg_main));
        // Passes the screen's fixed help title to the shared header setup.
        handleHeader("帮助说明");
        tv1 = (TextView) findViewById(R.id.tv_help_anwser1);
        tv2 = (TextView) findViewById(R.id.tv_help_anwser2);
        tv3 = (TextView) findViewById(R.id.tv_help_anwser3);
        tv4 = (TextView) findViewById(R.id.tv_help_anwser4);

        iv1 = (ImageView) findViewById(R.id.iv_help_question1);
        iv2 = (ImageView) findViewById(R.id.iv_help_question2);
        iv3 = (ImageView) findViewById(R.id.iv_help_question3);
        iv4 = (ImageView) findViewById(R.id.iv_help_question4);

        rv1 = (RelativeLayout) findViewById(R.id.rv_question1);
        // Toggle trace: with isVisable1 false, a click shows tv1, sets the _up icon and sets the
        // flag true. The next click hides tv1 with GONE, so it takes no layout space, restores the
        // plain icon and clears the flag.
        rv1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!isVisable1) {
                    tv1.setVisibility(View.VISIBLE);
                    iv1.setImageResource(R.drawable.unfold_help_icon_up);
                    isVisable1 = true;
                } else {
                    tv1.setVisibility(View.GONE);
                    iv1.setImageResource(R.drawable.unfold_help_icon);
                    isVisable1 = false;
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rv2 = (RelativeLayout) findViewById(R.id.rv_question2);
        rv2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!isVisable2) {
                    tv2.setVisibility(View.VISIBLE);
                    iv2.setImageResource(R.drawable.unfold_help_icon_up);
                    isVisable2 = true;
                } else {
                    tv2.setVisibility(View.GONE);
                    iv2.setImageResource(R.drawable.unfold_help_icon);
                    isVisable2 = false;
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rv3 = (RelativeLayout) findViewById(R.id.rv_question3);
        rv3.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!isVisable3) {
                    tv3.setVisibility(View.VISIBLE);
                    iv3.setImageResource(R.drawable.unfold_help_icon_up);
                    isVisable3 = true;
                } else {
                    tv3.setVisibility(View.GONE);
                    iv3.setImageResource(R.drawable.unfold_help_icon);
                    isVisable3 = false;
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // rv4 is looked up here, but its listener is attached only after tv1's selection callback;
        // the two steps are independent, so their order does not matter.
        rv4 = (RelativeLayout) findViewById(R.id.rv_question4);
        // Only the first answer gets this callback. Because onCreateActionMode returns false, the
        // framework aborts the action mode, so selecting text in tv1 brings up no contextual menu;
        // the other callbacks are therefore never reached.
        tv1.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        rv4.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!isVisable4) {
                    tv4.setVisibility(View.VISIBLE);
                    iv4.setImageResource(R.drawable.unfold_help_icon_up);
                    isVisable4 = true;
                } else {
                    tv4.setVisibility(View.GONE);
                    iv4.setImageResource(R.drawable.unfold_help_icon);
                    isVisable4 = false;
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initLogics() {

    }

    /**
     * Tracing starts before super.onCreate. The content view is set before initView, because
     * initView's findViewById calls need the inflated layout. The create-end hook runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(DevicesHelpTextActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devices_help_text);
        initView();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * This override and the lifecycle overrides below report the class name to the monitoring
     * agent around each super call. Where there is a begin and end pair, keep begin before super
     * and end after it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DevicesHelpTextActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DevicesHelpTextActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DevicesHelpTextActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DevicesHelpTextActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DevicesHelpTextActivity.class.getName());
        super.onStop();
    }
}
