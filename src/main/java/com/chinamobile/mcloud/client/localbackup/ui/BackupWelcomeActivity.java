/*
 * Splash screen that decides whether to open the backup and migration home screen. Before
 * super.onCreate it checks two things: whether a live BackAndMigrateMainActivity is already on the
 * ActivityStack, and whether the current task is rooted at the logo entry. After the user-protocol
 * dialog is agreed, or right away if it was agreed earlier, it posts OPEN_MAIN with a 1500 ms
 * delay. handleStateMessage then opens the home screen with openValue 3 unless one is already
 * live, and always finishes this screen.
 */
package com.chinamobile.mcloud.client.localbackup.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.basic.UserProtocolConfirmDialog;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.logo.LogoActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.IconUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

@NBSInstrumented
public class BackupWelcomeActivity extends BasicActivity   {

    public NBSTraceUnit _nbs_trace;
    Context cxt;
    /**
     * Handler message code that opens the home screen. It is sent either after protocol agreement
     * or directly from onCreate.
     */
    private static final int OPEN_MAIN = 0;
    /**
     * Delay in milliseconds before OPEN_MAIN is handled, so the splash layout stays visible.
     */
    private static final int WAIT_TIME = 1500;

    private boolean canShowUserProtocolDialog() {
        return !ConfigUtil.isAgreeProtocol(cxt);
    }

    /**
     * Agreeing schedules the same delayed OPEN_MAIN as the no-dialog path. Cancelling kills the
     * app's own process.
     */
    private void showUserProtocolDialog() {
        UserProtocolConfirmDialog dialog = new UserProtocolConfirmDialog(this, R.style.protocol_dialog);
        dialog.setCallback(new UserProtocolConfirmDialog.DialogCallback() {

            @Override
            public boolean submit() {
                sendEmptyMessageDelayed(OPEN_MAIN, WAIT_TIME);
                return true;
            }

            @Override
            public boolean cancel() {
                android.os.Process.killProcess(android.os.Process.myPid());
                moveTaskToBack(true);
                return true;
            }
        });
        dialog.show();
    }

    @Override
    protected void initLogics() {
    }

    private boolean haveActivityShow;

    private boolean needCloseLogoActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(BackupWelcomeActivity.class.getName());
        // Only API 17 and above can set this flag, because isDestroyed is checked there. On older
        // versions a main screen on the stack is never seen as live, and a new one is always
        // opened.
        haveActivityShow = false;
        for (int i = 0; i < ActivityStack.mActivityStack.size(); i++) {
            Activity temp = ActivityStack.mActivityStack.get(i);
            if (temp instanceof BackAndMigrateMainActivity) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                    if(!temp.isDestroyed()){
                        haveActivityShow = true;
                        break;
                    }
                }
            }
        }
        needCloseLogoActivity = false;
        // True only when this screen is not the task root and the task's base activity is the logo
        // screen or one of its aliases. OPEN_MAIN then starts the home screen with NEW_TASK and
        // CLEAR_TASK, so that task is cleared.
        if (!isTaskRoot() && isLogoActivityRoot()) {
            needCloseLogoActivity = true;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_migrate_turn_to_page);
        cxt = this;

        if(canShowUserProtocolDialog()){
            // The 200 ms post shows the protocol dialog after onCreate has returned.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showUserProtocolDialog();
                }
            }, 200);
        }else{
            sendEmptyMessageDelayed(OPEN_MAIN, WAIT_TIME);
        }
        NBSAppInstrumentation.activityCreateEndIns();

    }
    /**
     * Reads the base activity of the top running task and tests whether its component string
     * contains the logo class name or either icon alias. A SecurityException or a null task list
     * leaves the name null, and the result is false.
     */
    public boolean isLogoActivityRoot() {
        String cmpNameTemp = null;
        try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
            if (null != runningTaskInfos) {
                cmpNameTemp = (runningTaskInfos.get(0).baseActivity.toString());

                LogUtil.e("ANDLOG", "cmpname:" + cmpNameTemp);

            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (cmpNameTemp != null) {
            if (cmpNameTemp.contains(LogoActivity.class.getSimpleName())
                    || cmpNameTemp.contains(IconUtil.ACTIVITY_ALIAS_ACTIVE)
                    || cmpNameTemp.contains(IconUtil.ACTIVITY_ALIAS_DEFAULT)) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case OPEN_MAIN:
                // When a live home screen already exists, nothing is started and this screen just
                // finishes, which avoids a second copy.
                if (!haveActivityShow) {
                    Intent intent = new Intent();
                    intent.setClass(cxt, BackAndMigrateMainActivity.class);
                    intent.putExtra("openValue", 3);
                    if (needCloseLogoActivity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                    startActivity(intent);
                }
                finish();
                break;
            default:
                break;
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,BackupWelcomeActivity.class.getName());
        // Swallows the first back press so the splash cannot be closed while OPEN_MAIN is pending.
        // Repeated key events from a held key go on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * The lifecycle overrides below only add trace hooks around the super calls.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BackupWelcomeActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BackupWelcomeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BackupWelcomeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BackupWelcomeActivity.class.getName());
        super.onStop();
        
    }

}
