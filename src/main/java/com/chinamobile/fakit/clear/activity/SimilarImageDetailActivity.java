/*
 * Shows the similar-image rows prepared by SimilarImageCache in a vertical IRecyclerView. initView
 * reads the cached list once, logs its size when present, then attaches a
 * SimilarImageDetailAdapter and fills it. It also wires the back button to finish the screen and
 * sets the title. The other overrides only add tracing hooks around the superclass lifecycle
 * calls.
 */
package com.chinamobile.fakit.clear.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.clear.SimilarImageCache;
import com.chinamobile.fakit.clear.adapter.SimilarImageDetailAdapter;
import com.chinamobile.fakit.clear.bean.SimilarImageBean;
import com.chinamobile.fakit.common.base.BaseActivity;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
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

/**
 * 功能：清理相似图片
 */
@NBSInstrumented
public class SimilarImageDetailActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    /**
     * This is the same list object the cache holds, not a copy, so a later
     * SimilarImageCache.clear() empties it in place.
     */
    private List<SimilarImageBean> data;
    private IRecyclerView mSimilarRecycleView;
    private SimilarImageDetailAdapter mSimilarImageDetailAdapter;
    private ImageView mBack;
    private TextView mTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_similar_image_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Reads whatever the cache holds at creation time; ScanImageActivy stores the groups there
        // before starting this screen, and a null list is handled below.
        data = SimilarImageCache.getInstance().getSimilarImageList();
        if (null != data) {
            Log.i("wxp", "data.size--" + data.size());
        }
        mBack = (ImageView) findViewById(R.id.back);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mSimilarRecycleView = (IRecyclerView) findViewById(R.id.similar_recyclerview);
        // A LinearLayoutManager stacks the rows vertically.
        mSimilarRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mSimilarRecycleView.setStatus(0);
        mSimilarRecycleView.setRefreshEnabled(true);

        mSimilarImageDetailAdapter = new SimilarImageDetailAdapter();
        mSimilarRecycleView.setIAdapter(mSimilarImageDetailAdapter);
        // Passes the list as is, or an empty list when none exists.
        mSimilarImageDetailAdapter.updateData(data != null ? data : new ArrayList<SimilarImageBean>());
        // Asks the view to rebind all rows after updateData has supplied the list.
        mSimilarImageDetailAdapter.notifyDataSetChanged();
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // finish closes this screen and returns to the one beneath it. The instrumentation
                // exit and click tracking still run after it, because finish does not end the
                // method.
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTitle.setText("清理相似照片");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the create span covers the base class's
        // creation work.
        NBSTraceEngine.startTracing(SimilarImageDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SimilarImageDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SimilarImageDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SimilarImageDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop are reported to the application state monitor around the superclass
        // calls, as in the scanning screen.
        NBSApplicationStateMonitor.getInstance().activityStarted(SimilarImageDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SimilarImageDetailActivity.class.getName());
        super.onStop();
    }

}
