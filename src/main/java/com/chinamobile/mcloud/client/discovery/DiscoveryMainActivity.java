/*
 * Full-screen page that shows the discovery content under a title bar with a back control.
 * onCreate sets the layout, configures the title bar, then asks a lazily created
 * DiscoveryPresenter for its root view, adds it to the view_discovery container and calls show to
 * start loading. Clicks on either back element finish the activity, and onDestroy unregisters the
 * presenter from events. The remaining lifecycle overrides only wrap the superclass calls with
 * performance-monitoring hooks.
 */
package com.chinamobile.mcloud.client.discovery;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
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
public class DiscoveryMainActivity extends BasicActivity {
    public NBSTraceUnit _nbs_trace;

    private DiscoveryPresenter mDiscoveryPresenter;

    /**
     * Creates the presenter on first use, passing true so its view control shows the tab strip;
     * later calls return the same instance.
     */
    private DiscoveryPresenter getDiscoveryPresenter() {
        if (mDiscoveryPresenter == null) {
            mDiscoveryPresenter = new DiscoveryPresenter(this, true);
        }
        return mDiscoveryPresenter;
    }


    /**
     * 初始化标题栏
     */
    private void initTitle() {
        // The right-hand area and the right title are hidden, leaving only the back text and the
        // page title.
        findViewById(R.id.common_right_lly).setVisibility(View.GONE);
        TextView rlTitle = (TextView) findViewById(R.id.left_title_tv);
        rlTitle.setText("返回");
        rlTitle.setVisibility(View.VISIBLE);
        // Both the back text and the left container route to this activity's onClick, which
        // finishes on either id.
        rlTitle.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.common_title_tv);
        tvTitle.setText("精彩内容");
        findViewById(R.id.common_left_rly).setOnClickListener(this);
        findViewById(R.id.right_title_tv).setVisibility(View.GONE);
    }


    private void initView() {
        View view = getDiscoveryPresenter().getView();
        LinearLayout container = (LinearLayout) findViewById(R.id.view_discovery);
        container.addView(view);
        // Reads the field directly, which works only because getDiscoveryPresenter two lines above
        // has already created it; moving this call earlier would dereference null.
        mDiscoveryPresenter.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DiscoveryMainActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Enter and exit hooks bracket the handler so the monitor can time it, and super.onClick
        // runs before the back check.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        super.onClick(view);
        if (view.getId() == R.id.common_left_rly || view.getId() == R.id.left_title_tv) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(DiscoveryMainActivity.class.getName());
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitle and initView, since both look up views in it.
        setContentView(R.layout.activity_discovery_main);
        initTitle();
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter registered itself with EventBus when created, so unregistering here stops
        // event delivery to a finished activity; the null check covers a presenter that was never
        // created.
        if (mDiscoveryPresenter != null) {
            mDiscoveryPresenter.onDestory();
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DiscoveryMainActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DiscoveryMainActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DiscoveryMainActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DiscoveryMainActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
}
