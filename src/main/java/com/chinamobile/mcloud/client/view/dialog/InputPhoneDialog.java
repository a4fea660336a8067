/*
 * Shows a dialog with a text field for a phone number and returns the trimmed entry through
 * NumListener when confirm is pressed. onCreateView inflates the layout, keeps the two buttons and
 * the field, and wires both buttons to this dialog's onClick. setUiBeforeShow then gives the root
 * and both buttons rounded backgrounds, so it relies on those views having been found first.
 * Confirm rejects empty input with a toast and leaves the dialog open.
 */
package com.chinamobile.mcloud.client.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.CornerUtils;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.base.BaseDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class InputPhoneDialog extends BaseDialog<InputPhoneDialog> implements View.OnClickListener{
    //输入新的联系人名字或联系人的电话
    private EditText mContentET;
    private int mBgColor = Color.WHITE;
    protected int mBtnPressColor = Color.parseColor("#E3E3E3");
    private TextView cancelBtn, confirmBtn;
    private int radius;
    public InputPhoneDialog(Context context) {
        super(context, R.style.inputDialog);
        // This corner radius is used for all three backgrounds: 5 dp converted to pixels for this
        // context.
        radius = DensityUtil.dip2px(context, 5);
        widthScale(0.85f);
        // Tapping outside does not close the dialog; only the two buttons do.
        setCanceledOnTouchOutside(false);
    }

    private void addListener() {
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }
    private String getInputContent(){
        // Because the text is trimmed, input made only of spaces counts as empty and is rejected.
        return mContentET.getText().toString().trim();
    }

    private boolean verifyNewInputName(String newName) {
        if (TextUtils.isEmpty(newName)) {
            ToastUtil.showDefaultToast(mContext, R.string.group_invite_phone_can_no_be_null);
            return false;
        }
        return true;
    }
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.btn_dialog_cancel:
                dismiss();
                break;
            case R.id.btn_dialog_confirm:
                // On invalid input the method returns early. The exit and tracking calls are
                // repeated here so they stay paired with the enter call, and dismiss is skipped so
                // the user can correct the number.
                if (!verifyNewInputName(getInputContent())) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The listener is optional; without it, confirm just closes the dialog after
                // validation.
                if (numListener != null) {
                    numListener.getNum(getInputContent());
                }
                dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    @Override
    public View onCreateView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_input_phone_num, null);
        cancelBtn = (TextView) inflate.findViewById(R.id.btn_dialog_cancel);
        confirmBtn = (TextView) inflate.findViewById(R.id.btn_dialog_confirm);
        mContentET = (EditText) inflate.findViewById(R.id.et_dialog_input_content);
        addListener();
        return inflate;
    }
    @Override
    public void setUiBeforeShow() {
        // mOnCreateView is the view returned by onCreateView. Each button gets a selector built
        // from mBgColor and mBtnPressColor, with 0 passed for cancel and 1 for confirm.
        mOnCreateView.setBackgroundDrawable(CornerUtils.cornerDrawable(mBgColor, radius));
        cancelBtn.setBackgroundDrawable(CornerUtils.btnSelector(radius, mBgColor, mBtnPressColor, 0));
        confirmBtn.setBackgroundDrawable(CornerUtils.btnSelector(radius, mBgColor, mBtnPressColor, 1));
    }

    public interface NumListener{
        void getNum(String num);
    }

    private NumListener numListener;

    public void setNumListener(NumListener numListener) {
        this.numListener = numListener;
    }
}
