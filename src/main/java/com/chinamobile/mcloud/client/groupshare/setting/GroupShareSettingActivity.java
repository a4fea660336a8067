/*
 * Hosts the group share settings screen: a GroupShareSettingPresenter builds the content view, and
 * this activity forwards lifecycle events and results to it. The Group to show arrives through
 * PassValueUtil under KEY_GROUP_SHARE_SETTING_GROUP; launch stores it and initData reads it back.
 * Without it the screen finishes at once. When opened from GroupShareDetailActivity the screen
 * runs for a result, and onCreate sets RESULT_CODE_FROM_OPEN as that result. Child screens opened
 * with the REQUEST_CODE_* values report back through onActivityResult, where a successful edit
 * reloads the presenter's data.
 */
package com.chinamobile.mcloud.client.groupshare.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.chinamobile.mcloud.client.groupshare.GroupShareDetailActivity;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.ActivityCollector;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class GroupShareSettingActivity extends BasicActivity {

    private static final String TAG = "CreateAlbumActivity";
    public static final String KEY_GROUP_SHARE_SETTING_GROUP = "key_group_share_setting_group";
    /**
     * Request codes for child screens; the first four trigger a reload when they return RESULT_OK.
     */
    public static final int REQUEST_CODE_EDIT_GROUP = 0x00000001;
    public static final int REQUEST_CODE_EDIT_MEMBER = 0X00000002;
    public static final int REQUEST_CODE_MEMBER_SUPERVISOR = 0X00000003;
    public static final int REQUEST_CODE_INVITE_FRIENDS = 0X00000004;
    public static final int REQUEST_CODE_UPDATE_ROLE = 0X00000005;
    private GroupShareSettingPresenter groupShareSettingPresenter;

    /**
     * Request code used when GroupShareDetailActivity opens this screen; the matching result code
     * is 17 - 1 = 16.
     */
    public static final int REQUEST_CODE_FROM_OPEN = 17;
    public static final int RESULT_CODE_FROM_OPEN = REQUEST_CODE_FROM_OPEN-1;

    public static void launch(Context context, Group group) {
        Intent intent = new Intent(context, GroupShareSettingActivity.class);
        // The Group travels through PassValueUtil, not the Intent, so it is stored before the
        // activity starts and is read back in initData.
        PassValueUtil.putValue(KEY_GROUP_SHARE_SETTING_GROUP, group);
        // Only a GroupShareDetailActivity caller gets a result back; any other context starts the
        // screen without one.
        if (context instanceof GroupShareDetailActivity){
            ((GroupShareDetailActivity) context).startActivityForResult(intent, REQUEST_CODE_FROM_OPEN);
        }else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen changes nothing here.
        if (Activity.RESULT_OK != resultCode) return;
        switch (requestCode) {
            case REQUEST_CODE_EDIT_GROUP:
            case REQUEST_CODE_EDIT_MEMBER:
            case REQUEST_CODE_MEMBER_SUPERVISOR:
            case REQUEST_CODE_INVITE_FRIENDS:
                // onShow runs before loadGroupMembers, in the same order initData uses.
                groupShareSettingPresenter.onShow();
                groupShareSettingPresenter.loadGroupMembers();
                break;
            case REQUEST_CODE_UPDATE_ROLE:
                data.getIntExtra("role", 8);
                break;
            default:
                LogUtil.e(TAG, "switch to default");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(GroupShareSettingActivity.class.getName());
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
        // Set before anything can finish the screen, since finish() hands back the result set so
        // far: RESULT_CODE_FROM_OPEN, whatever was edited on this screen.
        setResult(RESULT_CODE_FROM_OPEN);

        String className = "CreateAlbumActivity";
        LogUtil.i(className, "onCreate");
        // initView creates the presenter that initData calls, so initView must run first.
        initView();
        initData();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityCreateEndIns();
    }


    private void initView() {
        groupShareSettingPresenter = new GroupShareSettingPresenter(this);
        setContentView(groupShareSettingPresenter.getView());
    }

    private void initData() {
        groupShareSettingPresenter.onShow();
        // The value is checked for its type as well as for null. Anything other than a Group ends
        // the screen before any member load starts.
        Object value = PassValueUtil.getValue(KEY_GROUP_SHARE_SETTING_GROUP, true);
        if (value != null && value instanceof Group) {
            Group group = (Group) value;
            // The group is handed to the presenter before member loading starts.
            groupShareSettingPresenter.cachingGroup(group);
            groupShareSettingPresenter.loadGroupMembers();
        } else {
            finish();
        }

    }

    @Override
	protected void onDestroy() {
        ActivityCollector.removeActivity(this);
		String className = "CreateAlbumActivity";
        LogUtil.i(className, "onDestroy");
        // The presenter is hidden and then destroyed before the activity's own teardown in
        // super.onDestroy.
        groupShareSettingPresenter.onHide();
        groupShareSettingPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GroupShareSettingActivity.class.getName());
		super.onResume();
        groupShareSettingPresenter.onResume();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeEndIns();
    }

        @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GroupShareSettingActivity.class.getName());
		super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, GroupShareSettingActivity.class.getName());
		return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GroupShareSettingActivity.class.getName());
        super.onRestart();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(GroupShareSettingActivity.class.getName());
		super.onStart();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityStartEndIns();
    }

    public NBSTraceUnit _nbs_trace;
}
