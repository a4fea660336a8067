/*
 * Trampoline activity with no UI: on creation it takes the launching intent's extras, adds a
 * bundleType, rebroadcasts them inside this app's own package as a BUNDLE_MESSAGE broadcast, and
 * finishes at once. The other lifecycle overrides only wrap the superclass calls in tracing
 * begin/end calls, so the order of those calls around super has to be kept.
 */
package cn.evledex.pns.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.evledex.pns.helper.PNSLoger;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class PushActivity extends Activity{

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(PushActivity.class.getName());
        super.onCreate(savedInstanceState);
        PNSLoger.i(String.format("isTaskRoot:%s intent:%s",isTaskRoot(),getIntent()));
        // Falls back to an empty Bundle when the intent or its extras are missing, so the
        // getString and putString below never work on null.
        Bundle bundle = (getIntent() != null && getIntent().getExtras() != null) ?
                getIntent().getExtras() : new Bundle();
        String type = bundle.getString("type");
        // An explicit "type" extra wins; otherwise the intent action decides: the internal push
        // action gives "3", and any other action or a missing intent gives "2".
        if(TextUtils.isEmpty(type)){
            type = getIntent() != null?
                    ("com.chinamobile.mcloud.push.oppo.internal".equals(getIntent().getAction())?"3":"2") : "2";
        }
        bundle.putString("bundleType", type);
        Intent intent = new Intent("cn.evledex.pns.intent.BUNDLE_MESSAGE");
        // Setting the package limits delivery to receivers inside this same app.
        intent.setPackage(getPackageName());
        intent.putExtras(bundle);
        sendBroadcast(intent);
        // finish() runs inside onCreate, so the activity never stays on screen; the end-of-create
        // trace call still runs after it.
        finish();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PushActivity.class.getName());
        return super.onKeyDown(keyCode,event);
    }

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(PushActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(PushActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(
				PushActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(
				PushActivity.class.getName());
		super.onStop();
	}
}
