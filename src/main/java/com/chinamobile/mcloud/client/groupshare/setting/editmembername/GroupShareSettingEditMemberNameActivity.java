/*
 * Hosts the member-nickname editor: GroupShareSettingEditMemberNamePresenter builds the screen,
 * whose view becomes the content, and the group id and current nickname arrive as intent extras.
 * launch starts it for a result from the group settings screen. Back, or the presenter's goBack,
 * returns RESULT_OK. The remaining lifecycle overrides only add tracing around the superclass
 * calls.
 */
package com.chinamobile.mcloud.client.groupshare.setting.editmembername;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.chinamobile.mcloud.client.groupshare.setting.GroupShareSettingActivity;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class GroupShareSettingEditMemberNameActivity extends BasicActivity {
    private static final String TAG = "GroupShareSettingEditMemberNameActivity";

    /**
     * Extra keys shared by launch and initData; they must match for the presenter to receive the
     * values.
     */
    private static final String KEY_GROUP_ID = "key_group_id";
    private static final String KEY_MEMBER_NICK_NAME = "key_member_nick_name";

    public NBSTraceUnit _nbs_trace;
    private GroupShareSettingEditMemberNamePresenter presenter;


    /**
     * Uses the presenter that initView creates. Without an intent the presenter never receives a
     * group id, and a missing extra arrives as null.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String groupId = intent.getStringExtra(KEY_GROUP_ID);
            String memberNickName = intent.getStringExtra(KEY_MEMBER_NICK_NAME);
            presenter.setData(groupId, memberNickName);
        }
    }

    private void initView() {
        presenter = new GroupShareSettingEditMemberNamePresenter(this);
        setContentView(presenter.getView());
    }

    /**
     * Does nothing unless context is GroupShareSettingActivity; that activity gets the result
     * under request code 2.
     */
    public static void launch(Context context, String groupId, String memberName) {
        if (context instanceof GroupShareSettingActivity) {
            Intent intent = new Intent(context, GroupShareSettingEditMemberNameActivity.class);
            intent.putExtra(KEY_GROUP_ID, groupId);
            intent.putExtra(KEY_MEMBER_NICK_NAME, memberName);
            ((GroupShareSettingActivity) context).startActivityForResult(intent, 2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(GroupShareSettingEditMemberNameActivity.class.getName());
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate");
        // initView must come first, because initData hands the extras to the presenter it creates.
        initView();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        // The presenter's onHide is empty; its onDestroy dismisses the progress dialog.
        KeyboardHelper.hideKeyboard(this);
        presenter.onHide();
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, GroupShareSettingEditMemberNameActivity.class.getName());
        // Back always finishes with RESULT_OK and an empty intent, so the caller cannot tell a
        // save from a cancel by the result code; super.onKeyDown still runs afterwards.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GroupShareSettingEditMemberNameActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GroupShareSettingEditMemberNameActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance()
                .activityStarted(GroupShareSettingEditMemberNameActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance()
                .activityStopped(GroupShareSettingEditMemberNameActivity.class.getName());
        super.onStop();
    }
}
