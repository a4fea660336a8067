/*
 * Bottom-sheet dialog where the user picks a contact backup frequency from four rows, coded 0 to 3
 * in the order never, diary, weekly, monthly. onCreate inflates the layout, wires each row and the
 * cancel text to onClick, and sizes the window to the full screen width and three quarters of the
 * height, anchored at the bottom. Tapping a row reports its code to the registered
 * OnDialogClickListener, moves the check mark with showSelectFrequency, and then dismisses. Cancel
 * only dismisses. A listener must be registered before any row is tapped. Callers open the dialog
 * through show(int) so the current choice is marked.
 */
package com.chinamobile.mcloud.client.ui.backup.contacts;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class ContactBackupFrequencyDialog extends Dialog implements View.OnClickListener {

    private TextView mTvCancel;
    private RelativeLayout mRlNever;
    private RelativeLayout mRlDiary;
    private RelativeLayout mRlWeekly;
    private RelativeLayout mRlMonthly;

    /**
     * Check-mark icons, one per row. For any code from 0 to 3, showSelectFrequency leaves exactly
     * one of them visible.
     */
    private ImageView mIvNever;
    private ImageView mIvDiary;
    private ImageView mIvWeekly;
    private ImageView mIvMonthly;

    private OnDialogClickListener mOnDialogClickListener;

    public ContactBackupFrequencyDialog(@NonNull Context context) {
        super(context, R.style.ContactBackupFrequencyDialog);
    }

    /**
     * Must run after setContentView, because it looks up the views in the dialog's own layout. The
     * dialog itself is the click listener for the four rows and for cancel.
     */
    private void initView(){

        mRlNever = findViewById(R.id.rl_frequeny_never);
        mRlDiary = findViewById(R.id.rl_frequeny_diary);
        mRlWeekly = findViewById(R.id.rl_frequeny_weekly);
        mRlMonthly = findViewById(R.id.rl_frequeny_monthly);

        mIvNever = findViewById(R.id.iv_select_never);
        mIvDiary = findViewById(R.id.iv_select_diary);
        mIvWeekly = findViewById(R.id.iv_select_weekly);
        mIvMonthly = findViewById(R.id.iv_select_monthly);

        mRlNever = findViewById(R.id.rl_frequeny_never);
        mTvCancel = findViewById(R.id.tv_cancel);
        mRlNever.setOnClickListener(this);
        mRlDiary.setOnClickListener(this);
        mRlWeekly.setOnClickListener(this);
        mRlMonthly.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    public OnDialogClickListener getOnDialogClickListener() {
        return mOnDialogClickListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Each row case notifies the listener before it updates the mark and dismisses, so the
        // listener receives the choice while the dialog is still showing.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.rl_frequeny_never:
                mOnDialogClickListener.onDialogClick(this, v, 0);
                showSelectFrequency(0);
                dismiss();
                break;
            case R.id.rl_frequeny_diary:
                mOnDialogClickListener.onDialogClick(this, v, 1);
                showSelectFrequency(1);
                dismiss();
                break;
            case R.id.rl_frequeny_weekly:
                mOnDialogClickListener.onDialogClick(this, v, 2);
                showSelectFrequency(2);
                dismiss();
                break;
            case R.id.rl_frequeny_monthly:
                mOnDialogClickListener.onDialogClick(this, v, 3);
                showSelectFrequency(3);
                dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_contact_backup_frequency_select);
        setCancelable(false);
        initView();
        // 设置dialog全屏宽度、底部显示以及背景透明。
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The window spans the full width and 75% of the height. For example, a 1080 by 2340
        // display gives a 1080 by 1755 window, and the int cast drops any fraction.
        params.width = dm.widthPixels;
        params.height = (int) (dm.heightPixels * 0.75f);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogZoom);
        // A transparent window background means the layout's own background defines what is seen.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        mOnDialogClickListener = onDialogClickListener;
    }

    /**
     * show() must come first. The views are looked up in onCreate, which runs during the first
     * show, so marking the frequency before that would reach unset icon fields.
     */
    public void show(int frequency) {
        show();
        showSelectFrequency(frequency);
    }

    /**
     * Any code outside 0 to 3 changes nothing and leaves the previous mark in place.
     */
    public void showSelectFrequency(int frequency){
        if(frequency == 0){
            mIvNever.setVisibility(View.VISIBLE);
            mIvDiary.setVisibility(View.GONE);
            mIvWeekly.setVisibility(View.GONE);
            mIvMonthly.setVisibility(View.GONE);
        }else if(frequency == 1){
            mIvNever.setVisibility(View.GONE);
            mIvDiary.setVisibility(View.VISIBLE);
            mIvWeekly.setVisibility(View.GONE);
            mIvMonthly.setVisibility(View.GONE);
        }else if(frequency == 2){
            mIvNever.setVisibility(View.GONE);
            mIvDiary.setVisibility(View.GONE);
            mIvWeekly.setVisibility(View.VISIBLE);
            mIvMonthly.setVisibility(View.GONE);
        }else if(frequency == 3){
            mIvNever.setVisibility(View.GONE);
            mIvDiary.setVisibility(View.GONE);
            mIvWeekly.setVisibility(View.GONE);
            mIvMonthly.setVisibility(View.VISIBLE);
        }
    }

    /**
     * which carries the same 0 to 3 code that showSelectFrequency accepts, so a caller can store
     * it and later pass it back to show(int).
     */
    public  interface OnDialogClickListener {
        public void onDialogClick(ContactBackupFrequencyDialog dialog, View v, int which);
    }
}
