/*
 * Asks the user for a new folder name in a dialog built from an inflated layout that holds an
 * input field, a clear icon, and confirm and cancel buttons. The constructors call initView to
 * find the views and wire the listeners, and onCreate then sets rootView as the content. Typing
 * updates the clear icon and the confirm text color through setSubmitState. Confirm, cancel and
 * the back key all report to the callback set by setCallback, and confirm closes the dialog only
 * when submit returns true. show makes both buttons clickable again, and dismiss empties the
 * input.
 */
package com.chinamobile.mcloud.client.ui.menu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.basic.InputConfirmDialog;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class NewFolderDialog extends Dialog implements View.OnClickListener {
    private EditText inputEdt;
    private ImageView clearInputIv;
    private Button confirmBtn;
    private Button cancelBtn;

    /**
     * Gets cancel on the cancel button or back key and submit on confirm; when it is null, confirm
     * never closes the dialog.
     */
    private InputConfirmDialog.DialogCallback callback;

    /**
     * dialog 是否可取消
     */
    private boolean isCancelable = true;
    private Context context;

    private View rootView;

    public NewFolderDialog(Context context) {
        super(context);
        this.context = context;
        initView(R.layout.menu_new_folder_dialog_layout);
    }

    public NewFolderDialog(Context context, int themeResId) {
        super(context, themeResId);

        this.context = context;
        initView(R.layout.menu_new_folder_dialog_layout);
    }

    /**
     * The two-argument constructor first inflates the default layout, then layoutId is inflated,
     * so rootView and the view fields end up referring to the given layout, which must use the
     * same view ids.
     */
    public NewFolderDialog(Context context, int themeResId, int layoutId) {
        this(context, themeResId);
        initView(layoutId);
    }

    /**
     * Every other method uses these fields, so a layout missing one of these ids leaves a null
     * field and the setOnClickListener calls below fail.
     */
    private void initView(int layoutId) {
        rootView = View.inflate(context, layoutId, null);

        inputEdt = rootView.findViewById(R.id.input_new_folder_name_edt);
        clearInputIv = rootView.findViewById(R.id.clear_input_iv);
        confirmBtn = rootView.findViewById(R.id.confirm_btn);
        cancelBtn = rootView.findViewById(R.id.cancel_btn);

        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        clearInputIv.setOnClickListener(this);

        addInputChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Checks the raw text rather than the trimmed value, and changes only the look of
                // the dialog: confirm stays clickable either way.
                setSubmitState(StringUtils.isNotEmpty(charSequence.toString()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void addInputChangedListener(TextWatcher textWatcher) {
        inputEdt.addTextChangedListener(textWatcher);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Clearing after closing means a reopened dialog starts empty; setText also fires
        // onTextChanged, which hides the clear icon again.
        inputEdt.setText("");
    }

    public String getInputString() {
        // Leading and trailing spaces are removed, so " Docs " is returned as "Docs".
        return inputEdt.getText().toString().trim();
    }

    public View getInputView() {
        return inputEdt;
    }

    public View getRootView() {
        return rootView;
    }

    public void initInputString(String originInputStr) {
        inputEdt.setText(originInputStr);
        // Selecting the whole prefilled name lets the first keystroke replace it.
        inputEdt.selectAll();
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.cancel_btn:
                // Blocks repeat taps while cancelling; show makes the button clickable again on
                // the next display.
                cancelBtn.setClickable(false);
                if (null != callback) {
                    callback.cancel();
                }

                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.confirm_btn:
                // Blocks a second submit from a double tap; the button is made clickable again
                // whenever the dialog stays open, including when callback is null.
                confirmBtn.setClickable(false);
                boolean isSubmit = null != callback && callback.submit();
                // 回调成功，关闭弹窗；回调失败，不关闭弹窗；
                if (isSubmit && isShowing()) {
                    dismiss();
                } else {
                    confirmBtn.setClickable(true);
                }
                break;
            case R.id.clear_input_iv:
                inputEdt.setText("");
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Wrap-content sizing lets the dialog take the size of the inflated layout.
        LinearLayout.LayoutParams rootViewLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(rootView, rootViewLayoutParam);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only while cancelable; otherwise it goes to the default
        // handling, which follows the flag passed to super.setCancelable.
        if (keyCode == KeyEvent.KEYCODE_BACK && isCancelable) {
            if (null != callback) {
                callback.cancel();
            }

            if (isShowing()) {
                dismiss();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setCallback(InputConfirmDialog.DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        isCancelable = flag;
        // Keeps the cancel button in step with the back key, so neither can close a non-cancelable
        // dialog.
        cancelBtn.setEnabled(flag);
    }

    public void setSubmitState(boolean enable) {
        if (enable) {
            clearInputIv.setVisibility(View.VISIBLE);
            confirmBtn.setTextColor(context.getResources().getColor(R.color.color_0060e6));
        } else {
            clearInputIv.setVisibility(View.GONE);
            confirmBtn.setTextColor(context.getResources().getColor(R.color.new_folder_confirm_btn_disable_txt));
        }
    }

    @Override
    public void show() {
        super.show();

        // Undoes the unclickable state left by an earlier cancel or successful confirm.
        cancelBtn.setClickable(true);
        confirmBtn.setClickable(true);
    }
}
