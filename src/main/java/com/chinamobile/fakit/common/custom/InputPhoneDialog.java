/*
 * A dialog for typing an 11-digit phone number that hands the number to a NumListener.
 * onCreateView inflates the layout, limits the field and adds a watcher that rejects bad partial
 * numbers and dims the confirm text until 11 characters are entered. Confirm checks that the input
 * is not empty, checks its format and the network, then calls the listener and dismisses. Cancel
 * only dismisses. setUiBeforeShow styles the views that onCreateView assigned, using the radius
 * computed in the constructor.
 */
package com.chinamobile.fakit.common.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.core.util.log.LogUtils;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseDialog;
import com.chinamobile.fakit.common.util.CornerUtils;
import com.chinamobile.fakit.common.util.Util;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class InputPhoneDialog extends BaseDialog<InputPhoneDialog> implements View.OnClickListener {

    private static final String TAG = "GroupInputPhoneDialog";
    private TextView cancelBtn;
    private TextView confirmBtn;
    private EditText mContentET;
    private int mBgColor = Color.WHITE;
    /**
     * Corner radius in pixels, converted from 5dp in the constructor and used by every rounded
     * background.
     */
    private int radius;
    /**
     * Pressed-state colour passed to both button selectors.
     */
    protected int mBtnPressColor = Color.parseColor("#E3E3E3");
    private NumListener numListener;

    public InputPhoneDialog(Context context) {
        super(context, R.style.inputDialog);
        radius = ScreenUtil.dip2px(context, 5);
        widthScale(0.85f);
        // Touches outside do not close the dialog.
        setCanceledOnTouchOutside(false);
    }

    private void addListener() {
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    /**
     * 获得输入框的内容
     */
    private String getInputContent(){
        // Trimmed, so surrounding spaces do not count. onClick calls this twice, once to validate
        // and once to send.
        String inputPhone = mContentET.getText().toString().trim();
        return inputPhone;
    }

    /**
     * 校验输入号码是否为空及格式是否正确
     */
    private boolean verifyNewInputName(String content) {
        // Empty input shows a toast. A failed format check returns false without any toast from
        // this method.
        if(TextUtils.isEmpty(content)) {
            ToastUtil.show(mContext, mContext.getResources().getString(R.string.fasdk_invite_phone_can_no_be_null));
            return false;
        }else if (!Util.isPhoneFormat(content)){
            return false;
        }else {
            return true;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.btn_dialog_cancel) {
            dismiss();
        } else if (id == R.id.btn_dialog_confirm) {
            boolean isRightPhone = verifyNewInputName(getInputContent());
            if (isRightPhone){
                // When there is no network, the dialog stays open with the input kept, so the user
                // can retry.
                if (!NetworkUtil.checkNetwork(mContext)){
                    ToastUtil.show(mContext,mContext.getResources().getString(R.string.fasdk_invite_network_fail));
                }else{
                    // The listener is optional. Without one, a valid confirm still dismisses.
                    if (numListener != null){
                        numListener.getNum(getInputContent());
                    }
                    dismiss();
                }

            }
        } else {
            // Clicks from any other view are only logged.
            LogUtils.e(TAG, "未处理的点击事件");
        }
        // These calls run after every branch, so each click is both entered and exited.
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public View onCreateView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_invite_input_phone_num, null);
        cancelBtn = (TextView) inflate.findViewById(R.id.btn_dialog_cancel);
        confirmBtn = (TextView) inflate.findViewById(R.id.btn_dialog_confirm);
        mContentET = (EditText) inflate.findViewById(R.id.et_dialog_input_content);

        // Passes a limit of 11 and the pattern "\\D" to Util.limitInputText.
        Util.limitInputText(getContext(), mContentET, 11, "\\D", null);
        mContentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                if (length > 0) {
                    // Input that fails Util.isInputtingPhoneNum is corrected in place and followed
                    // by a toast.
                    if (!Util.isInputtingPhoneNum(s.toString())) {
                        // Clear input not starting with '1', otherwise drop the last typed digit
                        if (s.charAt(0) != '1') {
                            // setText fires this watcher again with the new text. Empty text skips
                            // the check, and shortened text is checked again.
                            mContentET.setText("");
                        } else {
                            mContentET.setText(s.subSequence(0, length - 1));
                            // Puts the cursor at the end after the text is replaced.
                            mContentET.setSelection(mContentET.getText().length());
                        }
                        ToastUtil.show(getContext(), getContext().getResources()
                                .getString(R.string.fasdk_invite_pls_input_right_num));
                    }
                }
                // Reads the field after any correction above. For example, 10 digits show the
                // half-strength blue and 11 show full blue.
                if (mContentET.getText().length() < 11) {
                    confirmBtn.setTextColor(getContext().getResources().getColor(R.color.fasdk_caiyun_btn_blue_50));
                } else {
                    confirmBtn.setTextColor(getContext().getResources().getColor(R.color.fasdk_caiyun_btn_blue));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        addListener();

        return inflate;
    }

    /**
     * Replaces any listener set earlier.
     */
    public void setNumListener(NumListener listener){
        this.numListener = listener;
    }
    @Override
    public void setUiBeforeShow() {
        mOnCreateView.setBackgroundDrawable(CornerUtils.cornerDrawable(mBgColor, radius));
        // The last argument is 0 here and 1 for the confirm button, so CornerUtils.btnSelector
        // builds a different background for each button.
        cancelBtn.setBackgroundDrawable(CornerUtils.btnSelector(radius, mBgColor, mBtnPressColor, 0));
        confirmBtn.setBackgroundDrawable(CornerUtils.btnSelector(radius, mBgColor, mBtnPressColor, 1));
    }


    public interface NumListener{
        /**
         * Receives the trimmed, validated number.
         */
        void getNum(String num);
    }

}
