/*
 * Hosts the screen for editing a shared group's name and head image. onCreate builds a presenter,
 * shows the presenter's view as content, then passes it the group id, name and head URL read from
 * the launching Intent. The NBS calls wrap the lifecycle steps for the NBS tracing agent. launch
 * opens the screen for a result, but only from GroupShareSettingActivity. The back key and the
 * presenter's goBack both finish it with RESULT_OK.
 */
package com.chinamobile.mcloud.client.groupshare.setting.editgroupname;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.chinamobile.mcloud.client.groupshare.setting.GroupShareSettingActivity;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class GroupShareSettingEditGroupActivity extends BasicActivity {
    private static final String TAG = "GroupShareSettingEditGroupActivity";
    /**
     * Extra keys written by launch and read by initData; both sides must use the same constants.
     */
    private static final String KEY_GROUP_ID = "key_group_id";
    private static final String KEY_GROUP_NAME = "key_group_name";
    private static final String KEY_GROUP_HEAD_URL = "key_group_head_url";
    public NBSTraceUnit _nbs_trace;
    private GroupShareSettingEditGroupPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(GroupShareSettingEditGroupActivity.class.getName());
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate");
        initView();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GroupShareSettingEditGroupActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GroupShareSettingEditGroupActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        // presenter is set in initView during onCreate; onHide does nothing, and onDestroy hides
        // any spinner still showing.
        presenter.onHide();
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(GroupShareSettingEditGroupActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GroupShareSettingEditGroupActivity.class.getName());
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, GroupShareSettingEditGroupActivity.class.getName());
        // Back sets RESULT_OK with an empty Intent and finishes, yet the event still goes to
        // super; other keys only reach super.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        // Must run before initData, because setData needs the presenter and its view controller to
        // exist.
        presenter = new GroupShareSettingEditGroupPresenter(this);
        setContentView(presenter.getView());
    }

    private void initData() {
        Intent intent = getIntent();
        // With no Intent, setData is never called, so no avatar load starts and the group id stays
        // null for later saves.
        if (intent != null) {
            String groupId = intent.getStringExtra(KEY_GROUP_ID);
            String groupName = intent.getStringExtra(KEY_GROUP_NAME);
            String groupHeadUrl = intent.getStringExtra(KEY_GROUP_HEAD_URL);
            presenter.setData(groupId, groupName, groupHeadUrl);
        }
    }

    /**
     * Does nothing if context is not a GroupShareSettingActivity; otherwise starts this screen for
     * a result with request code 1, and any of the three values may be null.
     */
    public static void launch(Context context, String groupId, String groupName, String groupHeadUrl) {
        if (context instanceof GroupShareSettingActivity) {
            GroupShareSettingActivity activity = (GroupShareSettingActivity) context;
            Intent intent = new Intent(context, GroupShareSettingEditGroupActivity.class);
            intent.putExtra(KEY_GROUP_ID, groupId);
            intent.putExtra(KEY_GROUP_NAME, groupName);
            intent.putExtra(KEY_GROUP_HEAD_URL, groupHeadUrl);
            activity.startActivityForResult(intent, 1);
        }
    }
}
