/*
 * Shows the images whose URLs arrive in the "IMAGE_URLS" intent extra as swipeable pages of a
 * ViewPager, opening at the page given by "POSITION", or 0 when that extra is absent. onCreate
 * builds the views first because the back-button handler and the adapter both use them; the back
 * button closes the activity.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.adapter.PreviewPicAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Objects;

@NBSInstrumented
public class PreviewPicActivity extends AppCompatActivity {
    public NBSTraceUnit _nbs_trace;
    private ArrayList<String> list = new ArrayList<>();
    private int position;
    private ViewPager viewPager;
    private PreviewPicAdapter previewPicAdapter;
    private TextView tvBack;

    private void initEvent() {
        // Closes the preview and then reports the click to the analytics helper.
        tvBack.setOnClickListener(view -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * The adapter is attached before setCurrentItem, because on a pager with no adapter that call
     * has no effect.
     */
    private void loadData() {
        Intent intent = getIntent();
        list = intent.getStringArrayListExtra("IMAGE_URLS");
        previewPicAdapter = new PreviewPicAdapter(this, list);
        viewPager.setAdapter(previewPicAdapter);

        position = intent.getIntExtra("POSITION", 0);
        viewPager.setCurrentItem(position);
    }

    /**
     * Sets the layout itself, so it has to run before any view lookup in this class.
     */
    public void initView() {
        setContentView(R.layout.activity_preview_pic);
        // requireNonNull throws NullPointerException here if the activity's theme provides no
        // action bar.
        Objects.requireNonNull(getSupportActionBar()).hide();
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        tvBack = (TextView) findViewById(R.id.tv_back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(PreviewPicActivity.class.getName());
        super.onCreate(savedInstanceState);
        // initView must come first, since initEvent and loadData use the views it finds.
        initView();
        initEvent();
        loadData();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        NBSActionInstrumentation.onKeyDownAction(keyCode,PreviewPicActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PreviewPicActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PreviewPicActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PreviewPicActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PreviewPicActivity.class.getName());
        super.onStop();
    }
}
