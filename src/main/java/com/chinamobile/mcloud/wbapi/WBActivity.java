/*
 * Activity that the Weibo client returns to after a share. Each time it is created or receives a
 * new Intent, it hands that Intent to the share API, which calls onResponse here. onResponse shows
 * a toast for the result and then closes the Activity. The remaining lifecycle overrides only
 * report start and end events to the monitoring agent around the normal super calls.
 */
package com.chinamobile.mcloud.wbapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;

@NBSInstrumented
public class WBActivity extends Activity implements IWeiboHandler.Response {

    /**
     * Trace unit field kept for the monitoring agent's instrumentation.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * Created in onCreate; onNewIntent relies on it already existing, which holds because it runs
     * only for an Activity that was created.
     */
    IWeiboShareAPI   mWeiboShareAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is measured;
        // activityCreateEndIns closes it.
        NBSTraceEngine.startTracing(WBActivity.class.getName());
        super.onCreate(savedInstanceState);

        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY", false);
        mWeiboShareAPI.registerApp();   // 将应用注册到微博客户端

        // The launching Intent carries the share result; passing it with this Activity as handler
        // leads to onResponse.
        mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused Activity receives later results here instead of through onCreate, so they are
        // handled the same way.
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    /**
     * 处理微博客户端返回的分享结果。
     * 
     * @param baseResp 微博返回数据对象
     * @see {@link IWeiboHandler.Response}
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        int stringResId = 0;
        String message = "";
        // Same mapping as the shared helper class, but here the toast uses this Activity.
        switch (baseResp.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                stringResId = R.string.weibosdk_demo_toast_share_success;
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                stringResId = R.string.weibosdk_demo_toast_share_canceled;
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                message = baseResp.errMsg;
                stringResId = R.string.weibosdk_demo_toast_share_failed;
                break;
        }

        // Failure text is appended after the resource string; on success or cancel, message stays
        // empty.
        ToastUtil.showDefaultToast(this, getText(stringResId) + message, Toast.LENGTH_SHORT);
        // Closes the Activity once the result is shown, so each launch handles one response.
        finish();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports the key press to the monitoring agent, then keeps the normal key handling.
		NBSActionInstrumentation.onKeyDownAction(keyCode,WBActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		// Begin and end markers bracket super.onRestart so the agent can time it; onResume follows
		// the same pattern.
		NBSAppInstrumentation.activityRestartBeginIns(WBActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}
	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(WBActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		// Start and stop notices go to the agent's state monitor before the super calls.
		NBSApplicationStateMonitor.getInstance().activityStarted(WBActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(WBActivity.class.getName());
		super.onStop();
	}
}
