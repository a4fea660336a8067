/*
 * Screen for browsing by date and category that pairs with its presenter and answers the broadcast
 * hooks by changing the view's mode, showing data, refreshing or passing a chosen target folder on
 * to the presenter. When the screen is launched again with a new intent, it reloads only if the
 * requested date differs from the current one. Each lifecycle method wraps its super call in NBS
 * tracing calls.
 */
package com.chinamobile.mcloud.client.ui.store.dateAndCategory;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class DateAndCategoryAct extends DateAndCategoryBaseAct<DateAndCategoryPresenter> {
    private static String TAG = "DateAndCategoryAct";
    public NBSTraceUnit _nbs_trace;

    /**
     * 取消重置状态 来源于基础广播父类
     */
    @Override
    public void cancelResetState() {
        // Resets the view to show mode 100, whichever receiver delivered the reset action.
        setShowMode(100);
    }

    @Override
    public void closeLoadingView() {
        // Loading ends by switching to the data view rather than hiding a separate loading widget.
        showDataView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i(TAG, "onNewIntent: 日期，分类被快速点击!");
        // Intents without a "data" bundle are ignored. A missing "dateToSearch" key reads as 0, so
        // a stored nonzero date triggers a reload, while an equal date only logs.
        Bundle bundle = intent.getBundleExtra("data");
        if (bundle != null) {
            long dateToSearchTmp = bundle.getLong("dateToSearch");
            if (dateToSearch != dateToSearchTmp) {
                handleIntent();
            } else {
                Log.i(TAG, "onNewIntent: 日期一样!");
            }
        }
    }

    @Override
    public void selectedGroupPathSuccess(Intent intent) {
        // The folder result goes to the presenter, which drops it when no view is attached.
        getPresent().selectedGroupPathSuccess(intent);
    }

    /**
     * 更新数据
     */
    @Override
    public void updateDatas() {
        refreshData();
    }

    @Override
    public DateAndCategoryPresenter newP() {
        // Supplies the concrete presenter type that the generic base is parameterised with.
        return new DateAndCategoryPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole base setup falls inside the traced
        // span.
        NBSTraceEngine.startTracing(DateAndCategoryAct.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DateAndCategoryAct.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DateAndCategoryAct.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DateAndCategoryAct.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DateAndCategoryAct.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Stop is reported to the state monitor before the super call, in the same order as
        // onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(DateAndCategoryAct.class.getName());
        super.onStop();
    }
}
