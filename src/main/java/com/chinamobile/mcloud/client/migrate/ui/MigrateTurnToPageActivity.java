/*
 * Decides, on creation, whether the migration flow starts with a delayed hand-off to the newbie
 * guide or goes straight to the migrate main screen. A string flag kept by SetManager remembers
 * whether this page has been opened before. On a first visit the flag is written and a message is
 * posted to mHander; after WAIT_TIME that message opens the guide, records an analytics event and
 * finishes. Later visits open the main screen at once and finish. The back key is swallowed during
 * the wait, and onDestroy drops any pending message.
 */
package com.chinamobile.mcloud.client.migrate.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.migrate.logic.model.SetManager;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 功能：文件迁移 turnToPage
 */

@NBSInstrumented
public class MigrateTurnToPageActivity extends BasicActivity {

    /**
     * Message code that mHander handles to open the guide once the delay has passed.
     */
    private static final int OPEN_MAIN = 0;
    /**
     * Delay in milliseconds (1.5 seconds) between a first visit and opening the guide.
     */
    private static final int WAIT_TIME = 1500;
    public NBSTraceUnit _nbs_trace;
    /**
     * onCreate sets this entry-source value to 3. The main-screen intent passes it on, and it
     * decides the "from" field of the analytics record.
     */
    private int isAloneOpen;//入口来源参数
    Context cxt;
    /**
     * The handler is built on the thread that creates the activity, normally the main thread.
     * handleMessage therefore runs there and may start activities and call finish.
     */
    Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OPEN_MAIN:
                    Intent intent = new Intent(cxt, MigrateNewbieGuideActivity.class);
                    intent.putExtra("isAloneOpen", 3);
                    startActivity(intent);
                    // The analytics "from" value is 2 only when isAloneOpen is 1 and 3 otherwise.
                    // With isAloneOpen set to 3 by onCreate, a logged-in user's record reads
                    // "from:3;IsLogin:Y".
                    int from = 3;
                    if (isAloneOpen == 1) {
                        from = 2;
                    }
                    String IsLogin = GlobalConfig.getInstance().isLogined(MigrateTurnToPageActivity.this) ? "Y" : "N";
                    // Fetches the record package for this event code and fills in the default
                    // fields, the other-field string and a count of 1; finish(true) then completes
                    // the record.
                    RecordPackage rp = RecordPackageUtils.getInstance().get("30300161");
                    rp.builder().setDefault(MigrateTurnToPageActivity.this)
                            .setOther(String.format("from:%d", from) + ";IsLogin:" + IsLogin)
                            .setCount(1);
                    rp.finish(true);

                    // Closes this page so that going back from the guide does not return to it.
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MigrateTurnToPageActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_migrate_turn_to_page);
        cxt = this;
        isAloneOpen = 3;
        if (isAloneOpen == 0){
            SetManager.getInstance(getApplicationContext()).setOpenTurnToPage("OpenTurnToPage");
            mHander.sendEmptyMessageDelayed(OPEN_MAIN, WAIT_TIME);
        }else {//先看之前状态怎么样
            // An empty stored flag means this page has not been opened before. The flag is set to
            // mark it as opened, and the guide is shown after the delay.
            if (SetManager.getInstance(getApplicationContext()).getOpenTurnToPage().equals("")){
                SetManager.getInstance(getApplicationContext()).setOpenTurnToPage("OpenTurnToPage");
                mHander.sendEmptyMessageDelayed(OPEN_MAIN, WAIT_TIME);//记录已经打开过了
            }else if (isAloneOpen != 0){
                LogUtil.v("kevin","isAloneOpen:" + isAloneOpen + ",SetManager.getInstance(this).getOpenTurnToPage()：" + SetManager.getInstance(getApplicationContext()).getOpenTurnToPage().equals(""));
                Intent i = new Intent(this, MigrateMainActivity.class);
                i.putExtra("isAloneOpen", isAloneOpen);
                startActivity(i);
                // The flag is written after the main screen is started. Because the value is
                // non-empty, later launches stay on this branch.
                SetManager.getInstance(getApplicationContext()).setOpenTurnToPage("turnToPage");
                finish();
            }
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    protected void initLogics() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MigrateTurnToPageActivity.class.getName());
        // Consumes the first press of the back key (repeat count 0) so the delayed hand-off cannot
        // be cut short. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MigrateTurnToPageActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MigrateTurnToPageActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MigrateTurnToPageActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MigrateTurnToPageActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Removes any pending OPEN_MAIN message so the handler does not start the guide or call
        // finish after the activity is destroyed.
        mHander.removeMessages(OPEN_MAIN);
        super.onDestroy();
    }
}
