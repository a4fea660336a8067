/*
 * Shows a full-width bottom sheet with a single invite row. The constructor inflates the layout,
 * finds the row, wires its handler and configures the window, so the dialog is ready as soon as it
 * is built. Tapping the row calls the listener's onInvite and then dismisses the dialog.
 */
package com.chinamobile.fakit.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FamilyManagerMoreDialog extends Dialog {

    private Context mContext;

    private TextView mTvInvite;//邀请用户

    /**
     * Must be non-null, because the invite handler calls it directly.
     */
    private FamilyManagerMoreListener mListener;

    public interface FamilyManagerMoreListener {
        void onInvite();
    }

    /**
     * The listener is stored before initViews so that the handler bound there refers to a field
     * that is already set.
     */
    public FamilyManagerMoreDialog(Context context,FamilyManagerMoreListener listener) {
        super(context);
        this.mContext = context;
        this.mListener = listener;
        initViews();
    }


    private void bindListener() {
        mTvInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The listener runs before dismiss, and the instrumentation enter and exit calls
                // wrap both steps.
                mListener.onInvite();
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    private void initView() {
        mTvInvite = (TextView) findViewById(R.id.tv_invite);
    }

    private void initViews() {
        setContentView(R.layout.dialog_family_manager_more_layout);
        // 点击Dialog外部消失
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // The row is found before bindListener attaches its click handler, and both happen after
        // setContentView has inflated the layout.
        initView();
        bindListener();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full width plus bottom gravity anchors the sheet to the screen's lower edge, and the
        // transparent background removes the default dialog frame.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow
                .setWindowAnimations(R.style.FasdkCommonPopAnimation);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

}
