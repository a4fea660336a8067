/*
 * Screen where the user types free-text feedback and submits it through FeedbackPresenter. A text
 * watcher enables the submit button only once the trimmed text reaches ten characters. A click
 * shows a loading dialog and hands the trimmed text to the presenter. The presenter reports back
 * through the IFeedbackView methods, which hide the dialog and then either toast the error and
 * stay, or toast success and close the screen.
 */
package com.chinamobile.fakit.business.personal.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.personal.presenter.FeedbackPresenter;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class FeedbackActivity extends BaseMVPActivity<IFeedbackView, FeedbackPresenter>
        implements IFeedbackView {

    public NBSTraceUnit _nbs_trace;
    private TopTitleBar feedbackTopTitleBar;
    private EditText feedbackEt;
    private Button feedbackSubmit;
    private LoadingView loadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_feedback;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        feedbackTopTitleBar =  (TopTitleBar) findViewById(R.id.feedback_top_title_bar);
        feedbackEt =  (EditText) findViewById(R.id.feedback_et);
        feedbackSubmit =  (Button) findViewById(R.id.feedback_submit);

        // Created once here and shown on submit; each presenter result must hide it again.
        loadingView = new LoadingView(this);

        bindListener();

    }
    private void bindListener() {
        feedbackTopTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The left title-bar action closes the screen without submitting.
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        feedbackSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (view.getId() == R.id.feedback_submit) {
                    // Text made only of whitespace trims to length 0 and is rejected with a toast
                    // instead of being sent.
                    if(feedbackEt.getText().toString().trim().length()<1){
                        ToastUtil.showInfo(FeedbackActivity.this,FeedbackActivity.this.getResources().getString(R.string.fasdk_feedback_reguist),
                                Toast.LENGTH_LONG);
                    }else{
                        // The dialog goes up before the request, so it is showing while the
                        // presenter works; setFeedbackFail and setFeedbacksuccess both hide it.
                        loadingView.showLoading(getResources().getString(
                                R.string.fasdk_net_loading_please_wait));
                        mPresenter.setFeedback(feedbackEt.getText().toString().trim());
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        feedbackEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed on every edit from the trimmed text. "123456789" (9 characters)
                // leaves submit disabled and "1234567890" (10) enables it; leading and trailing
                // spaces do not count.
                boolean isEnabe = feedbackEt.getText().toString().trim().length() > 9? true:false;
                feedbackSubmit.setEnabled(isEnabe);
            }
        });
    }

    @Override
    public void setFeedbackFail(String message) {
        // The typed text stays in the field, so the user can retry after reading the error
        // message.
        loadingView.hideLoading();
        ToastUtil.showInfo(this, message, Toast.LENGTH_LONG);
    }

    @Override
    public void setFeedbacksuccess(String message) {
        // The message passed in is not shown; a fixed success string is used, and then the screen
        // closes.
        loadingView.hideLoading();
        ToastUtil.showInfo(this,
                getResources().getString(R.string.fasdk_feedback_success), Toast.LENGTH_SHORT);
        finish();
    }

    /**
     * Supplies the presenter for the base MVP activity, as a new instance on each call.
     */
    @Override
    protected FeedbackPresenter initAttachPresenter() {
        return new FeedbackPresenter();
    }

    @Override
    protected IFeedbackView initAttachView() {
        // The activity itself is the IFeedbackView that receives the submit results.
        return this;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and ends after it; the other lifecycle overrides
        // follow the same begin, super, end pattern.
        NBSTraceEngine.startTracing(FeedbackActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FeedbackActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FeedbackActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FeedbackActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FeedbackActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FeedbackActivity.class.getName());
        super.onStop();
    }
}
