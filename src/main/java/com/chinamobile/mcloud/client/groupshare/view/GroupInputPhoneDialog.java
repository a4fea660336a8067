/*
 * Shows a dialog that collects an 11-digit phone number and passes it to a NumListener when
 * confirm is tapped. onCreateView inflates the layout, restricts the field and attaches a text
 * watcher that rejects bad input and turns the confirm text gray or blue by length. On confirm,
 * onClick checks for empty input, then the phone format, then the network, and only then calls the
 * listener and dismisses. setUiBeforeShow styles views that only onCreateView assigns, so it must
 * run after onCreateView.
 */
package com.chinamobile.mcloud.client.groupshare.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.CornerUtils;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.view.dialog.base.BaseDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@SuppressWarnings("deprecation")
@NBSInstrumented
public class GroupInputPhoneDialog extends BaseDialog<GroupInputPhoneDialog> implements View.OnClickListener {
    private static final String TAG = "GroupInputPhoneDialog";
    /**
     * Corner radius in pixels, 5dp converted once in the constructor; shared by the dialog
     * background and both button selectors.
     */
    private int radius;
    /**
     * 对话框的背景色
     */
    private int mBgColor = Color.WHITE;
    /**
     * 按钮在单击事件时的背景色
     */
    protected int mBtnPressColor = Color.parseColor("#E3E3E3");

    private TextView cancelBtn;
    private TextView confirmBtn;
    private EditText mContentET;
    /**
     * May be null; confirm then still validates and dismisses without reporting the number.
     */
    private NumListener numListener;

    public GroupInputPhoneDialog(Context context) {
        super(context, R.style.inputDialog);
        radius = DensityUtil.dip2px(context, 5);
        widthScale(0.85f);
        // Tapping outside does not close the dialog; it closes through cancel or a confirm that
        // passes every check.
        setCanceledOnTouchOutside(false);
    }


    /**
     * Called at the end of onCreateView, after both buttons are found; calling it earlier would
     * dereference null fields.
     */
    private void addListener() {
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    private String getInputContent() {
        // Trimmed, so leading or trailing spaces neither count toward the length nor reach the
        // listener.
        return mContentET.getText().toString().trim();
    }

    /**
     * 验证新输入的号码
     */
    private boolean verifyNewInputName(String name) {
        if( TextUtils.isEmpty(name)) {
            ToastUtil.showDefaultToast(mContext, R.string.group_invite_phone_can_no_be_null);
            return false;
        }
        // A non-empty value that fails StringUtils.isPhoneFormat returns false with no toast, so
        // the dialog simply stays open.
        return StringUtils.isPhoneFormat(name);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_dialog_confirm:
                String newFolderName = getInputContent();
                if (!verifyNewInputName(newFolderName) ) {
                    // The return skips the exit calls at the end of the method, so they are
                    // repeated here to keep each enter paired with an exit.
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!NetworkUtil.checkNetworkV2(getContext())) {//无网络的情况下，给出无网提示
                    ToastUtil.showDefaultToast(getContext(), R.string.group_invite_network_fail);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
              if (numListener != null) {
                  // Reads the field again rather than reusing newFolderName; both are the same
                  // trimmed text.
                  numListener.getNum(getInputContent());
              }
                dismiss();
                break;

            case R.id.btn_dialog_cancel:
                dismiss();
                break;

            default:
                LogUtil.e(TAG, "未处理的点击事件");
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_group_input_phone_num, null);
        cancelBtn = (TextView) view.findViewById(R.id.btn_dialog_cancel);
        confirmBtn = (TextView) view.findViewById(R.id.btn_dialog_confirm);
        mContentET = (EditText) view.findViewById(R.id.et_dialog_input_content);
        // Passes a maximum of 11 and the non-digit pattern \D to the shared input limiter.
        Util.limitInputText(getContext(), mContentET, 11, "\\D", null);
        mContentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    // When the text is not accepted as a partial number, a value starting with '1'
                    // loses its last character, so "1234" becomes "123". Any other value is
                    // cleared. setText runs this watcher again on the shortened text.
                    if (!StringUtils.isInputtingPhoneNum(s.toString())) {
                        if (s.charAt(0) == '1') {
                            mContentET.setText(s.subSequence(0, s.length() - 1));
                            mContentET.setSelection(mContentET.getText().length());
                        } else {
                            mContentET.setText("");
                        }
                        ToastUtil.showDefaultToast(getContext(), R.string.group_invite_pls_input_right_num);
                    }
                }
                // Length is read after any correction above. Under 11 characters the confirm text
                // is gray, and at 11 it is blue. This only changes colour: confirm stays clickable
                // and onClick still validates.
                if(mContentET.getText().length() < 11) {
                    confirmBtn.setTextColor(getContext().getResources().getColor(R.color.group_share_invite_confirm_gray));
                } else {
                    confirmBtn.setTextColor(getContext().getResources().getColor(R.color.group_share_invite_confirm_blue));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        addListener();
        return view;
    }

    public void setNumListener(NumListener numListener) {
        this.numListener = numListener;
    }

    @Override
    public void setUiBeforeShow() {
        // Gives the dialog a rounded background; both buttons share the radius, the white base
        // colour and the pressed colour.
        mOnCreateView.setBackgroundDrawable(CornerUtils.cornerDrawable(mBgColor, radius));
        cancelBtn.setBackgroundDrawable(CornerUtils.btnSelector(radius, mBgColor, mBtnPressColor,
                0));
        confirmBtn.setBackgroundDrawable(CornerUtils.btnSelector(radius, mBgColor, mBtnPressColor,
                1));
    }

    /**
     * Receives the trimmed number only after the format and network checks pass.
     */
    public interface NumListener {

        void getNum(String num);

    }
}
