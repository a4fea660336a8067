/*
 * Shows a help screen for moving data to a new phone: a title bar with a back button, a QR code
 * that encodes the client download address, and five questions whose answers expand and collapse
 * when their rows are tapped. onCreate inflates the layout and then calls initView, which looks up
 * every view and attaches the row listeners. Those listeners read and flip the isVisable flags,
 * which are the only state the screen keeps between taps. Each lifecycle callback reports to the
 * performance-tracing agent around its super call, and each click also reports to the analytics
 * helper.
 */
package com.chinamobile.mcloud.client.cloudmigrate.activtity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.framework.app.BaseActivity;
import com.chinamobile.mcloud.client.logic.commcfg.CommCfgUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.camera.EncodingHandler;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class PhoneMigrateHelpActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    /**
     * Answer texts shown or hidden by taps; tv1 to tv5 pair with rv1 to rv5 and iv1 to iv5 by the
     * field number, not by the numbers in their layout ids.
     */
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;

    /**
     * Tappable question rows; each one toggles only the answer and icon with the same field
     * number.
     */
    private RelativeLayout rv1;
    private RelativeLayout rv2;
    private RelativeLayout rv3;
    private RelativeLayout rv4;
    private RelativeLayout rv5;
    /**
     * Arrow icons that show each answer's state: unfold_help_icon_up while expanded,
     * unfold_help_icon while collapsed.
     */
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;
    private ImageView iv5;
    /**
     * true为展开，false为收拢
     */
    private boolean isVisable1 = false;
    /**
     * Every flag starts false, so the first tap on any row always shows its answer and sets the up
     * icon, whatever visibility the layout gave the text.
     */
    private boolean isVisable2 = false;
    private boolean isVisable3 = false;
    private boolean isVisable4 = false;
    private boolean isVisable5 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the agent's timing also covers the base class's
        // setup; activityCreateEndIns closes it once the views are built.
        NBSTraceEngine.startTracing(PhoneMigrateHelpActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_migrate_help);
        // initView must run after setContentView, because its findViewById calls can only find
        // views once the layout is inflated.
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initLogics() {

    }

    /**
     * Sets the title bar's text, colour and bold typeface, and makes its back button close this
     * screen. tv_title is looked up once per property, and all three lookups reach the same view.
     */
    private void handleHeader(String header){
        ((TextView)findViewById(R.id.tv_title)).setText(header);
        ((TextView)findViewById(R.id.tv_title)).setTextColor(Color.parseColor("#001026"));
        ((TextView)findViewById(R.id.tv_title)).setTypeface(Typeface.DEFAULT_BOLD);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The enter and exit calls bracket the handler body so the agent times only the
                // click work; the analytics call is made after that.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                PhoneMigrateHelpActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initView() {
        View top_bar = findViewById(R.id.top_bar);
        top_bar.setBackgroundColor(getResources().getColor(R.color.pub_color_bg_main));
        handleHeader(getResources().getString(R.string.mcloud_migrate_help));

        ImageView iv_qr_code = (ImageView)findViewById(R.id.mcloud_migrate_help_iv_qr_code);
        // The download address comes from the common configuration store; when that value is
        // empty, the fixed fallback address below is encoded instead, so a QR code is drawn in
        // either case.
        String url=CommCfgUtils.getInstance().get("common.clientDownloadAddress");
        if(StringUtils.isEmpty(url)) {
            url="http://client.example:7070/portal/clientDL/index.jsp?v=mCloud_1177";
        }
        Bitmap qr_code = null;
        try {
            // The side length is the dimension resource in pixels, cast to int, which drops any
            // fraction: 300.75 becomes 300. If encoding throws WriterException, setImageBitmap is
            // skipped, the ImageView keeps whatever the layout gave it, and the screen still
            // opens.
            qr_code = EncodingHandler.createQRCode(url, (int)getResources().getDimension(R.dimen.display_bytype_window_width));
            iv_qr_code.setImageBitmap(qr_code);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        tv1 = (TextView)findViewById(R.id.mcloud_migrate_help_question2);
        tv2 = (TextView)findViewById(R.id.mcloud_migrate_help_question4);
        tv3 = (TextView)findViewById(R.id.mcloud_migrate_help_question6);
        tv4 = (TextView)findViewById(R.id.mcloud_migrate_help_question8);
        tv5 = (TextView)findViewById(R.id.mcloud_migrate_help_question11);
        // Only the fourth answer gets its text here, from a string resource parsed as HTML so that
        // markup in it renders as styled text.
        String text = getResources().getString(R.string.mcloud_migrate_help_question16);
        tv4.setText(Html.fromHtml(text));
        iv1 = (ImageView)findViewById(R.id.mcloud_migrate_help_iv_question1);
        iv2 = (ImageView)findViewById(R.id.mcloud_migrate_help_iv_question2);
        iv3 = (ImageView)findViewById(R.id.mcloud_migrate_help_iv_question3);
        iv4 = (ImageView)findViewById(R.id.mcloud_migrate_help_iv_question4);
        iv5 = (ImageView)findViewById(R.id.mcloud_migrate_help_iv_question9);
        rv1 = (RelativeLayout)findViewById(R.id.mcloud_migrate_help_rv_question1);
        // The five row listeners are identical except for the index they touch, so a change to the
        // toggle behaviour has to be repeated in each one.
        rv1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Trace: with the flag false, a tap shows tv1, sets the up icon and stores true;
                // the next tap finds true, hides the answer, restores the plain icon and stores
                // false.
                if(!isVisable1){
                    tv1.setVisibility(View.VISIBLE);
                    iv1.setImageResource(R.drawable.unfold_help_icon_up);
                    isVisable1 = true;//当前已经不是收拢状态，而是展开状态
                }else{
                    // GONE rather than INVISIBLE, so a collapsed answer takes no space and the
                    // rows below it move up.
                    tv1.setVisibility(View.GONE);
                    iv1.setImageResource(R.drawable.unfold_help_icon);
                    isVisable1 = false;//当前是收拢状态
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rv2 = (RelativeLayout)findViewById(R.id.mcloud_migrate_help_rv_question2);
        rv2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(!isVisable2){
                    tv2.setVisibility(View.VISIBLE);
                    iv2.setImageResource(R.drawable.unfold_help_icon_up);
                    isVisable2 = true;//当前已经不是收拢状态，而是展开状态
                }else{
                    tv2.setVisibility(View.GONE);
                    iv2.setImageResource(R.drawable.unfold_help_icon);
                    isVisable2 = false;//当前是收拢状态
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rv3 = (RelativeLayout)findViewById(R.id.mcloud_migrate_help_rv_question3);
        rv3.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                if(!isVisable3){
                    tv3.setVisibility(View.VISIBLE);
                    iv3.setImageResource(R.drawable.unfold_help_icon_up);
                    isVisable3 = true;//当前已经不是收拢状态，而是展开状态
                }else{
                    tv3.setVisibility(View.GONE);
                    iv3.setImageResource(R.drawable.unfold_help_icon);
                    isVisable3 = false;//当前是收拢状态
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rv4 = (RelativeLayout)findViewById(R.id.mcloud_migrate_help_rv_question4);
        rv4.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(!isVisable4){
                    tv4.setVisibility(View.VISIBLE);
                    iv4.setImageResource(R.drawable.unfold_help_icon_up);
                    isVisable4 = true;//当前已经不是收拢状态，而是展开状态
                }else{
                    tv4.setVisibility(View.GONE);
                    iv4.setImageResource(R.drawable.unfold_help_icon);
                    isVisable4 = false;//当前是收拢状态
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // rv5 and iv5 use the question9 ids while tv5 uses question11; the pairing goes by field,
        // so tapping rv5 toggles tv5.
        rv5 = (RelativeLayout)findViewById(R.id.mcloud_migrate_help_rv_question9);
        rv5.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                if(!isVisable5){
                    tv5.setVisibility(View.VISIBLE);
                    iv5.setImageResource(R.drawable.unfold_help_icon_up);
                    isVisable5 = true;//当前已经不是收拢状态，而是展开状态
                }else{
                    tv5.setVisibility(View.GONE);
                    iv5.setImageResource(R.drawable.unfold_help_icon);
                    isVisable5 = false;//当前是收拢状态
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key to the agent and then leaves handling to the base class, so back-key
        // behaviour is unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode,PhoneMigrateHelpActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

    @Override
    protected void onRestart() {
        // The begin and end markers bracket super.onRestart so the agent measures the base class's
        // restart work.
        NBSAppInstrumentation.activityRestartBeginIns(PhoneMigrateHelpActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        // The begin and end markers bracket super.onResume in the same way.
        NBSAppInstrumentation.activityResumeBeginIns(PhoneMigrateHelpActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The start is reported to the state monitor before super.onStart, and the end marker
        // comes after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(PhoneMigrateHelpActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The stop is reported before super.onStop runs; unlike the other callbacks, no end marker
        // follows.
        NBSApplicationStateMonitor.getInstance().activityStopped(PhoneMigrateHelpActivity.class.getName());
        super.onStop();
    }


}
