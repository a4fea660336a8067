/*
 * Shows a dialog asking the user to turn on notifications. It has an inline link that opens
 * NotifyTutorialActivity, a button that only closes the dialog, and a button that closes it and
 * then asks PermissionHelper for notification permission through the host activity. onCreateView
 * inflates the layout, removes the dialog title and background, and passes the view to initViews,
 * which finds the three text views and wires their clicks. The remaining lifecycle overrides add
 * no behaviour of their own: each calls the superclass and brackets or follows that call with NBS
 * and Sensors tracking calls.
 */
package com.chinamobile.mcloud.client.ui.setting;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class NotifyConfirmDialog extends DialogFragment {

    /**
     * Logging tag used by every LogUtil call in the click handlers below.
     */
    public static final String TAG = "NotifyConfirmDialog";

    public NBSTraceUnit _nbs_trace;

    private TextView tvContent;
    private TextView tvNotAllow;
    private TextView tvToSetting;

    /**
     * Looks up each view inside parent, so it must be given the freshly inflated layout and every
     * id must exist there, or the following setter calls throw a NullPointerException.
     */
    private void initViews(View parent) {
        tvContent = parent.findViewById(R.id.tv_content);
        // The link text is built as its own span-bearing builder so it can be added after whatever
        // text the layout already puts in tv_content.
        SpannableStringBuilder builder = new SpannableStringBuilder("查看教程");
        // The span runs from 0 to builder.length(), so the whole appended phrase is clickable
        // rather than part of it.
        builder.setSpan(new ClickableSpan() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                LogUtil.i(TAG, "setting notification goingon show guide");
                // Opens the tutorial from the host activity and does not dismiss this dialog, so
                // the dialog is still open behind the tutorial.
                Intent intent = new Intent(getActivity(), NotifyTutorialActivity.class);
                getActivity().startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
                ds.setColor(Color.parseColor("#FF5E88FF"));
            }
        }, 0, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // A TextView only passes touches to a ClickableSpan when LinkMovementMethod is set, so
        // without this the link would draw but never fire.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // append keeps the text already in the view and places the link after it.
        tvContent.append(builder);

        tvNotAllow = parent.findViewById(R.id.tv_not_allow);
        tvNotAllow.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LogUtil.i(TAG, "setting notification goingon cancel");
                // Only closes the dialog; no permission request is made on this path.
                NotifyConfirmDialog.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvToSetting = parent.findViewById(R.id.tv_to_setting);
        tvToSetting.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The dialog is dismissed before the permission request is issued, so it is
                // already closing when PermissionHelper is called with the host activity.
                NotifyConfirmDialog.this.dismiss();
                LogUtil.i(TAG, "setting notification goingon request permission");
                PermissionHelper.requestNotificatonPermission(getActivity(), 10);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(NotifyConfirmDialog.class.getName(),"com.chinamobile.mcloud.client.ui.setting.NotifyConfirmDialog", container);
        // Inflates the notice layout that initViews expects, with tv_content, tv_not_allow and
        // tv_to_setting.
        View v = inflater.inflate(R.layout.dialog_notify_tutorial, container);
        // A window feature has to be requested before the dialog gets its content, which
        // DialogFragment sets only after onCreateView returns, so removing the title here is early
        // enough.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), android.R.color.transparent));
        initViews(v);
        NBSFragmentSession.fragmentOnCreateViewEnd(NotifyConfirmDialog.class.getName(),"com.chinamobile.mcloud.client.ui.setting.NotifyConfirmDialog");
        return v;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate, so the whole creation step falls inside it.
		NBSTraceEngine.startTracingInFragment(NotifyConfirmDialog.class.getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(NotifyConfirmDialog.class.getName());
	}

	/**
	 * 
	 * <pre>
	 * Fragment切换以后、会回调此方法
	 * </pre>
	 * @param hidden
	 * @see android.app.Fragment#onHiddenChanged(boolean)
	 */
	@SensorsDataInstrumented
	@Override
	public void onHiddenChanged(boolean hidden) {
	    super.onHiddenChanged(hidden);
		SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
	}

	@Override
	public void onPause() {
		// Reports the pause along with the current visibility before the superclass pause runs.
		NBSFragmentSession.getInstance().fragmentSessionPause(NotifyConfirmDialog.class.getName(), isVisible());
		super.onPause();
	}

	@SensorsDataInstrumented
	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(NotifyConfirmDialog.class.getName(),"com.chinamobile.mcloud.client.ui.setting.NotifyConfirmDialog");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(NotifyConfirmDialog.class.getName(),"com.chinamobile.mcloud.client.ui.setting.NotifyConfirmDialog");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(NotifyConfirmDialog.class.getName(),"com.chinamobile.mcloud.client.ui.setting.NotifyConfirmDialog");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(NotifyConfirmDialog.class.getName(),"com.chinamobile.mcloud.client.ui.setting.NotifyConfirmDialog");
	}

	@SensorsDataInstrumented
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
	}

	@SensorsDataInstrumented
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// NBS is told about the visibility change before the superclass handles it, and Sensors
		// after.
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser,NotifyConfirmDialog.class.getName());
		super.setUserVisibleHint(isVisibleToUser);
	    SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
	}
	
}
