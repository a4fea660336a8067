/*
 * Shows a short result tip after local files are deleted: an icon and message for success or
 * failure, then closes itself. newInstance stores the flag in the arguments. onCreate applies the
 * theme, onCreateDialog sets the window animation, and onCreateView inflates the layout and finds
 * the three views. onActivityCreated fills those views from the flag and posts a dismiss one
 * second later on a Handler. The pending dismiss is cancelled in onPause and onDestroy, a tap on
 * the view closes the tip early, and the other lifecycle overrides wrap the superclass calls with
 * tracing and view-tracking hooks.
 */
package com.chinamobile.mcloud.client.ui.backup.image;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class StatusTipDialogFragment extends DialogFragment {

    /**
     * Bundle key for the boolean result flag; newInstance writes it and onActivityCreated reads
     * it.
     */
    public static final String KEY_SUCCESS_FLAG = "keySuccessFlag";

    public NBSTraceUnit _nbs_trace;

    private ImageView ivStatusFlag;
    private TextView tvStatus;
    private TextView tvStatusTip;


    private boolean isSuccess;

    /**
     * Created lazily in onActivityCreated on the calling thread, and set to null in onDestroy so
     * that a later onActivityCreated builds a fresh one.
     */
    private Handler handler;
    
    /**
     * onPause removes this by reference, so it has to be the same instance that was posted.
     */
    private Runnable dismisRunnable;


    /**
     * Use this factory rather than the constructor, because the flag has to travel in the
     * arguments to survive the framework recreating the fragment.
     */
    public static StatusTipDialogFragment newInstance(boolean isSuccess){
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_SUCCESS_FLAG, isSuccess);
        StatusTipDialogFragment dialogFragment = new StatusTipDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * Rounds to the nearest pixel: 23 dp at density 2.0 gives 23*2+0.5 = 46.5, truncated to 46,
     * and at density 3.0 it gives 69.
     */
    private int dip2px(float f) {
        return (int) ((f * getResources().getDisplayMetrics().density) + 0.5f);
    }

    private int px2dip(float f) {
        return (int) ((f / getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment, so all state
     * comes from the arguments.
     */
    public StatusTipDialogFragment() {
        super();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.d("StatusTipDialogFragment", "onActivityCreated");

        // With no arguments, as when the constructor is used directly, the tip defaults to
        // success.
        boolean isSuccess = true;
        Bundle arguments = getArguments();
        if (arguments != null) {
            isSuccess = arguments.getBoolean(KEY_SUCCESS_FLAG);
        }

        // The views are non-null here because onCreateView assigns them, and it runs before
        // onActivityCreated.
        if (isSuccess) {
            ivStatusFlag.setImageResource(R.drawable.cleandone_icon);
            tvStatus.setText("本地文件删除成功");
            // With the secondary tip gone, this 23 dp bottom margin is set on the status text; the
            // cast needs the parent layout to supply MarginLayoutParams.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvStatus.getLayoutParams();
            layoutParams.bottomMargin = dip2px(23);
            tvStatus.setLayoutParams(layoutParams);
            tvStatusTip.setVisibility(View.GONE);

            LogUtil.i("StatusTipDialogFragment","删除成功 margin:"+ layoutParams.bottomMargin);
        }else{
            // Failure keeps the layout's own margin and shows the secondary tip line.
            ivStatusFlag.setImageResource(R.drawable.cleanfault_icon);
            tvStatus.setText("本地文件删除失败");
            tvStatusTip.setVisibility(View.VISIBLE);
        }

        // Keeps a handler already made earlier in this instance's life instead of creating a
        // second one.
        if (handler == null){
            handler = new Handler();
        }
        // A new instance is made on every call, and only the latest one is what onPause removes.
        dismisRunnable = new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        };

        // Close the tip automatically after one second
        handler.postDelayed(dismisRunnable, 1000);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(StatusTipDialogFragment.class.getName());
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before onCreateDialog builds the dialog, or the theme is not
        // applied.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        NBSFragmentSession.fragmentOnCreateEnd(StatusTipDialogFragment.class.getName());

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Changing the window's attributes object in place sets the dialog's enter and exit
        // animation.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.windowAnimations = R.style.AnimBottomx;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(StatusTipDialogFragment.class.getName(),
                "com.chinamobile.mcloud.client.ui.backup.image.StatusTipDialogFragment", container);
        View view = inflater.inflate(R.layout.dialog_status_tip, container, false);

        // A tap anywhere on the tip dismisses it before the timer fires; the pending timed dismiss
        // is then removed when the fragment goes through onPause and onDestroy.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Stored for onActivityCreated, which sets the icon, text and tip visibility from the
        // flag.
        ivStatusFlag = (ImageView) view.findViewById(R.id.iv_status_flag);
        tvStatus = (TextView) view.findViewById(R.id.tv_status);
        tvStatusTip = (TextView) view.findViewById(R.id.tv_status_tip);

        NBSFragmentSession.fragmentOnCreateViewEnd(StatusTipDialogFragment.class.getName(),
                "com.chinamobile.mcloud.client.ui.backup.image.StatusTipDialogFragment");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null){
            // Drops every pending message, including the timed dismiss, so nothing runs against a
            // destroyed fragment; setting the field to null lets the next onActivityCreated create
            // a new handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(StatusTipDialogFragment.class.getName(), isVisible());
        super.onPause();
        LogUtil.i("StatusTipDialogFragment", "onPause");
        // The tip never outlives a pause: it is dismissed at once, and the timed dismiss is
        // cancelled so it cannot fire a second time.
        dismiss();
        if (handler != null){
            handler.removeCallbacks(dismisRunnable);

        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from showing, such as committing after the host has saved its state, is
        // printed and swallowed, so the caller gets no dialog and no signal.
        try {
            super.show(manager, tag);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        // The tracing begin and end calls bracket the superclass call, and the view-tracking
        // resume event comes last.
        NBSFragmentSession.fragmentSessionResumeBegin(StatusTipDialogFragment.class.getName(),
                "com.chinamobile.mcloud.client.ui.backup.image.StatusTipDialogFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(StatusTipDialogFragment.class.getName(),
                "com.chinamobile.mcloud.client.ui.backup.image.StatusTipDialogFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        // The tracing start calls bracket the superclass onStart.
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(StatusTipDialogFragment.class.getName(),
                "com.chinamobile.mcloud.client.ui.backup.image.StatusTipDialogFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(StatusTipDialogFragment.class.getName(),
                "com.chinamobile.mcloud.client.ui.backup.image.StatusTipDialogFragment");
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint goes to tracing before the superclass records it, and to view tracking after.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, StatusTipDialogFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
