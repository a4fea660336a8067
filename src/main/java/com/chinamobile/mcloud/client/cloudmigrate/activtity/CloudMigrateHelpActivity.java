/*
 * Shows a help screen for the cloud migration feature, with a titled header whose back button
 * closes the screen, a QR code built from the client download address, and eight collapsible
 * answers. onCreate inflates the layout and then calls initView, which does all the wiring. Each
 * header row rvN toggles its answer text tvN and arrow icon ivN, and records the state in its own
 * isVisableN flag, so the groups share no state across numbers. The remaining lifecycle overrides
 * only wrap the framework calls with NBS tracing hooks.
 */
package com.chinamobile.mcloud.client.cloudmigrate.activtity;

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
public class CloudMigrateHelpActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    /**
     * Expanded flag for answer group 1. While false, the next tap on rv1 shows tv1 and switches
     * iv1 to the up arrow. The flags for groups 2 to 8 follow the same pattern with their matching
     * views.
     */
    private boolean isVisable1 = false;
    private boolean isVisable2 = false;
    private boolean isVisable3 = false;
    private boolean isVisable4 = false;
    private boolean isVisable5 = false;
    private boolean isVisable6 = false;
    private boolean isVisable7 = false;
    private boolean isVisable8 = false;
    /**
     * Answer texts. They are bound to the even-numbered question ids (question2 through
     * question16), while icons and rows use the ids numbered 1 to 8.
     */
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    private TextView tv7;
    private TextView tv8;
    /**
     * Arrow icons, one per group; each shows unfold_help_icon_up while its answer is open and
     * unfold_help_icon while it is closed.
     */
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;
    private ImageView iv5;
    private ImageView iv6;
    private ImageView iv7;
    private ImageView iv8;
    /**
     * Clickable header rows. Each row's listener is the only place its group's flag, text and icon
     * change.
     */
    private RelativeLayout rv1;
    private RelativeLayout rv2;
    private RelativeLayout rv3;
    private RelativeLayout rv4;
    private RelativeLayout rv5;
    private RelativeLayout rv6;
    private RelativeLayout rv7;
    private RelativeLayout rv8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends with activityCreateEndIns at the bottom,
        // so the trace covers layout inflation and initView.
        NBSTraceEngine.startTracing(CloudMigrateHelpActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_cloud_migrate_help);
        // This must follow setContentView, because initView looks up every view by id and would
        // get null before the layout exists.
        initView();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initLogics() {

    }

    /**
     * Sets the header title in a fixed dark bold style and makes the back button finish this
     * activity.
     */
    private void handleHeader(String title) {
        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText(title);

        tv.setTextColor(Color.parseColor("#001026"));
        tv.setTypeface(Typeface.DEFAULT_BOLD);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The click is bracketed by the NBS enter and exit hooks, and the Sensors tracker
                // records it after finish() has been requested.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initView() {
        // The top bar is recoloured from a resource before the header text is styled.
        findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.pub_color_bg_main));
        handleHeader(getResources().getString(R.string.mcloud_migrate_help));
        ImageView iv = (ImageView) findViewById(R.id.mcloud_migrate_help_iv_qr_code);
        // The download address comes from the common configuration key. When StringUtils.isEmpty
        // reports it empty, a fixed fallback address is used instead, so the QR code always
        // encodes some address.
        String url = CommCfgUtils.getInstance().get("common.clientDownloadAddress");

        if (StringUtils.isEmpty(url)) {
            url = "http://download.example:7070/portal/clientDL/index.jsp?v=mCloud_1177";
        }

        try {
            // The QR side length comes from a dimension resource converted to pixels, and the int
            // cast drops any fraction, so 300.6px becomes 300. If encoding throws WriterException,
            // only the stack trace is printed and the image view keeps whatever the layout gave
            // it.
            iv.setImageBitmap(EncodingHandler.createQRCode(url, (int) getResources().getDimension(R.dimen.display_bytype_window_width)));
        } catch (WriterException e) {
            e.printStackTrace();
        }

        tv1 = (TextView) findViewById(R.id.mcloud_migrate_help_question2);
        tv2 = (TextView) findViewById(R.id.mcloud_migrate_help_question4);
        tv3 = (TextView) findViewById(R.id.mcloud_migrate_help_question6);
        tv4 = (TextView) findViewById(R.id.mcloud_migrate_help_question8);
        tv5 = (TextView) findViewById(R.id.mcloud_migrate_help_question10);
        tv6 = (TextView) findViewById(R.id.mcloud_migrate_help_question12);
        tv7 = (TextView) findViewById(R.id.mcloud_migrate_help_question14);
        tv8 = (TextView) findViewById(R.id.mcloud_migrate_help_question16);
        // Only answer 8 gets its text here. Its string resource is parsed as HTML so that markup
        // inside it renders styled; the shown code does not set the other seven texts.
        String text = getResources().getString(R.string.mcloud_migrate_help_question16);
        tv8.setText(Html.fromHtml(text));

        iv1 = (ImageView) findViewById(R.id.mcloud_migrate_help_iv_question1);
        iv2 = (ImageView) findViewById(R.id.mcloud_migrate_help_iv_question2);
        iv3 = (ImageView) findViewById(R.id.mcloud_migrate_help_iv_question3);
        iv4 = (ImageView) findViewById(R.id.mcloud_migrate_help_iv_question4);
        iv5 = (ImageView) findViewById(R.id.mcloud_migrate_help_iv_question5);
        iv6 = (ImageView) findViewById(R.id.mcloud_migrate_help_iv_question6);
        iv7 = (ImageView) findViewById(R.id.mcloud_migrate_help_iv_question7);
        iv8 = (ImageView) findViewById(R.id.mcloud_migrate_help_iv_question8);
        rv1 = (RelativeLayout) findViewById(R.id.mcloud_migrate_help_rv_question1);
        // Toggle for group 1. Tracing the first tap: isVisable1 is false, so tv1 becomes VISIBLE,
        // iv1 points up and the flag becomes true. A second tap sets tv1 to GONE, restores the
        // down icon and sets the flag back to false.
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

        rv2 = (RelativeLayout) findViewById(R.id.mcloud_migrate_help_rv_question2);
        // Same toggle for group 2, driven by isVisable2, tv2 and iv2.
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

        rv3 = (RelativeLayout) findViewById(R.id.mcloud_migrate_help_rv_question3);
        // Same toggle for group 3; GONE, rather than INVISIBLE, removes the collapsed answer from
        // layout so the rows below move up.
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

        rv4 = (RelativeLayout) findViewById(R.id.mcloud_migrate_help_rv_question4);
        // Same toggle for group 4, using its own flag, so opening one answer never closes another.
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

        rv5 = (RelativeLayout) findViewById(R.id.mcloud_migrate_help_rv_question5);
        // Same toggle for group 5.
        rv5.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!isVisable5) {
                    tv5.setVisibility(View.VISIBLE);
                    iv5.setImageResource(R.drawable.unfold_help_icon_up);
                    isVisable5 = true;
                } else {
                    tv5.setVisibility(View.GONE);
                    iv5.setImageResource(R.drawable.unfold_help_icon);
                    isVisable5 = false;
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        rv6 = (RelativeLayout) findViewById(R.id.mcloud_migrate_help_rv_question6);
        // Same toggle for group 6.
        rv6.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!isVisable6) {
                    tv6.setVisibility(View.VISIBLE);
                    iv6.setImageResource(R.drawable.unfold_help_icon_up);
                    isVisable6 = true;
                } else {
                    tv6.setVisibility(View.GONE);
                    iv6.setImageResource(R.drawable.unfold_help_icon);
                    isVisable6 = false;
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        rv7 = (RelativeLayout) findViewById(R.id.mcloud_migrate_help_rv_question7);
        // Same toggle for group 7.
        rv7.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!isVisable7) {
                    tv7.setVisibility(View.VISIBLE);
                    iv7.setImageResource(R.drawable.unfold_help_icon_up);
                    isVisable7 = true;
                } else {
                    tv7.setVisibility(View.GONE);
                    iv7.setImageResource(R.drawable.unfold_help_icon);
                    isVisable7 = false;
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        rv8 = (RelativeLayout) findViewById(R.id.mcloud_migrate_help_rv_question8);
        // Same toggle for group 8, whose text is the HTML-rendered answer set earlier.
        rv8.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!isVisable8) {
                    tv8.setVisibility(View.VISIBLE);
                    iv8.setImageResource(R.drawable.unfold_help_icon_up);
                    isVisable8 = true;
                } else {
                    tv8.setVisibility(View.GONE);
                    iv8.setImageResource(R.drawable.unfold_help_icon);
                    isVisable8 = false;
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is only reported to tracing; the default handling still runs, so back closes the
        // screen normally.
        NBSActionInstrumentation.onKeyDownAction(keyCode, CloudMigrateHelpActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Restart, resume, start and stop are each bracketed by NBS begin/end or state-monitor
        // calls around the framework call.
        NBSAppInstrumentation.activityRestartBeginIns(CloudMigrateHelpActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CloudMigrateHelpActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop are reported to the NBS application state monitor under this class's
        // name.
        NBSApplicationStateMonitor.getInstance().activityStarted(CloudMigrateHelpActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CloudMigrateHelpActivity.class.getName());
        super.onStop();
    }
}
