/*
 * A dialog that takes a phone number and asks a presenter to upload logs for it, showing the
 * upload's progress, failure and success on its own views. bindUI finds the views and calls
 * initView, which sets up the listeners. initData writes into mEtPhoneNumber, so it depends on
 * bindUI having run first. The presenter reports back through the IUploadLogView methods, and each
 * one posts its view changes with runOnUiThread. currentPhone is shared state: it starts as the
 * argument phone, checkPhonenumber may replace it, and upload and uploadSuccess both use it.
 */
package com.chinamobile.mcloud.client.auth.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.auth.presenter.UploadLogPresenter;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.mvp.BaseDialogFragment;
import com.chinamobile.mcloud.client.ui.widget.MyInputView;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Field;

@NBSInstrumented
public class UploadLogDialogFragment extends BaseDialogFragment<UploadLogPresenter> implements IUploadLogView, View.OnClickListener {
    /**
     * Bundle key that newInstance writes the phone under and initData reads it back from.
     */
    private static final String KEY_CURRENT_PHONE = "key_current_phone";
    private MyInputView ivPhoneNumber;
    private EditText mEtPhoneNumber;
    private TextView uploadError;
    private Button buttonCancel;
    private Button buttonOk;
    /**
     * Unmasked number sent to the presenter; it is kept apart from the field, which may show only
     * a masked copy.
     */
    private String currentPhone;
    private LinearLayout share_ll;
    //进度条
    private View pgBarLine;
    private TextView uploadingText;

    /**
     * Typed text replaces currentPhone only when it is non-empty and has no '*', so an untouched
     * masked prefill keeps the argument phone. A null currentPhone returns false without showing
     * an error. Otherwise the number must be 11 characters, start with "1", and not start with
     * "123456789" or "11111111". For example "1380" fails on length, while an 11-character
     * "12345678900" fails on the prefix.
     */
    private boolean checkPhonenumber() {
        String temp = mEtPhoneNumber.getText().toString();
        if (!TextUtils.isEmpty(temp) && !temp.contains("*")) {
            currentPhone = temp;
        }
        if (currentPhone == null) {
            return false;
        }
        if (currentPhone.startsWith("1") && !currentPhone.startsWith("123456789") && currentPhone.length() == 11 && !currentPhone.startsWith("11111111")) {
            uploadError.setText("");
            uploadError.setVisibility(View.INVISIBLE);
            return true;
        }
        uploadError.setText(getResources().getString(R.string.phone_number_error));
        uploadError.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * Uses the field's window token; nothing happens when the input method manager reports it is
     * not active.
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mEtPhoneNumber.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The 11-character limit matches the length that checkPhonenumber demands. OK starts disabled,
     * and only the text watcher enables it.
     */
    private void initView() {
        mEtPhoneNumber.setFocusable(true);
        mEtPhoneNumber.requestFocus();
        mEtPhoneNumber.setFocusableInTouchMode(true);
        mEtPhoneNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        InputFilter lengthFilter = new InputFilter.LengthFilter(11);
        // setFilters replaces any filters already on the field, leaving only the length limit.
        mEtPhoneNumber.setFilters(new InputFilter[]{lengthFilter});
        buttonOk.setEnabled(false);
        setListeners();
    }
    /**
     * Pass the raw phone here; initData masks it for display and keeps the raw value for the
     * upload.
     */
    public static UploadLogDialogFragment newInstance(String phone) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CURRENT_PHONE, phone);
        UploadLogDialogFragment fragment = new UploadLogDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Stays null until the setter is called; share clicks do nothing while it is null.
     */
    private OnShareToWeChatListener mListener;

    private void setListeners() {
        share_ll.setOnClickListener(this);
        buttonOk.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
        // Each edit clears the error text. OK is enabled and coloured as active only while the
        // field is non-empty.
        mEtPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mEtPhoneNumber.getText().toString().equals("")) {
                    buttonOk.setEnabled(false);
                    buttonOk.setTextColor(getResources().getColor(R.color.pub_color_bg_dg));
                    uploadError.setText("");
                    uploadError.setVisibility(View.INVISIBLE);
                } else {
                    buttonOk.setEnabled(true);
                    buttonOk.setTextColor(getResources().getColor(R.color.pub_color_bg_de));
                    uploadError.setText("");
                    uploadError.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                ivPhoneNumber.setBackgroundStatus(1);
            }
        });
    }

    /**
     * Setter with the same name as the interface; a later call replaces the earlier listener.
     */
    public void OnShareToWeChatListener(OnShareToWeChatListener listener) {
        this.mListener = listener;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        ivPhoneNumber = (MyInputView) rootView.findViewById(R.id.input_phone_number);
        mEtPhoneNumber = ivPhoneNumber.getEditText();
        uploadError = (TextView) rootView.findViewById(R.id.upload_error);
        buttonCancel = (Button) rootView.findViewById(R.id.btn_cancel);
        buttonOk = (Button) rootView.findViewById(R.id.btn_upload);
        pgBarLine = rootView.findViewById(R.id.pg_bar_line);
        uploadingText = (TextView) rootView.findViewById(R.id.uploading_text);
        share_ll = (LinearLayout) rootView.findViewById(R.id.share_ll);
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_upload_log;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            currentPhone = args.getString(KEY_CURRENT_PHONE);
            if (currentPhone != null) {
                // The masked text contains '*', so checkPhonenumber will not overwrite
                // currentPhone with it. Setting the text also fires the watcher, which enables OK.
                String temp = StringUtils.fuzzySensitiveText(currentPhone, "*");
                mEtPhoneNumber.setText(temp);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The enter and exit instrumentation calls bracket the dispatch and run for every clicked
        // view, matched or not.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.btn_upload) {
            upload();
        } else if (v.getId() == R.id.btn_cancel) {
            // The cancel event is recorded before the dialog is dismissed.
            RecordPackageUtils.getInstance().get("Android.LoginFailureHelp.Popup.Cancel").finishSimple(mContext, true);
            dismiss();
        } else if (v.getId() == R.id.share_ll) {
            if (mListener != null) {
                mListener.onClickWeChatShare();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.UploadLogDialogStyle);
    }

    // Marks the dialog as shown via reflection and commits allowing state loss
    @Override
    public void show(FragmentManager manager, String tag) {
        // Sets the two private DialogFragment flags before adding the fragment. If reflection
        // throws, the exception is only printed and the fragment is still added.
        try {
            Class dialogFragmentClazz = Class.forName("android.app.DialogFragment");
            Field dismissField = dialogFragmentClazz.getDeclaredField("mDismissed");
            dismissField.setAccessible(true);
            dismissField.set(this, false);
            Field shownByMeField = dialogFragmentClazz.getDeclaredField("mShownByMe");
            shownByMeField.setAccessible(true);
            shownByMeField.set(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets the show succeed even after the host's state is saved; the
        // transaction may then be lost if the state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void showNetworkError() {
        // Callbacks may arrive off the main thread, so view updates are posted; getActivity() must
        // be non-null at that point.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String text = getResources().getString(R.string.upload_log_network_error);
                uploadError.setText(text);
                uploadError.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showSystemError() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String text = getResources().getString(R.string.upload_log_system_error);
                uploadError.setText(text);
                uploadError.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showUoloadingBar() {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Focus is dropped before the keyboard is hidden so the field does not reopen it.
                mEtPhoneNumber.setFocusable(false);
                mEtPhoneNumber.setFocusableInTouchMode(false);
                mEtPhoneNumber.clearFocus();
                ivPhoneNumber.setVisibility(View.GONE);
                pgBarLine.setVisibility(View.VISIBLE);
                uploadingText.setVisibility(View.VISIBLE);
                getDialog().setCancelable(false);
                getDialog().setCanceledOnTouchOutside(false);
                buttonOk.setEnabled(false);
                buttonCancel.setEnabled(false);
                buttonOk.setTextColor(getResources().getColor(R.color.pub_color_bg_dg));
                hideSoftKeyboard();
            }
        });
    }

    @Override
    public void showUploadFailed() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String text = getResources().getString(R.string.upload_log_failed);
                uploadError.setText(text);
                uploadError.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The upload event is recorded before validation, so invalid numbers are counted too. An
     * invalid number leaves the error that checkPhonenumber showed and returns without calling the
     * presenter.
     */
    public void upload() {
        RecordPackageUtils.getInstance().get("Android.LoginFailureHelp.Popup.UploadLog").finishSimple(mContext, true);
        if (checkPhonenumber()) {
            if (uploadError.getVisibility() == View.VISIBLE) {
                uploadError.setText("");
                // Clears with GONE, where the text watcher uses INVISIBLE, so the error row gives
                // up its space during the upload.
                uploadError.setVisibility(View.GONE);
            }
            getPresenter().upload(currentPhone);
        } else {
            return;
        }

    }

    @Override
    public void uploadFailed() {
        // Restores the input, the cancel behaviour and both buttons that showUoloadingBar changed,
        // then shows the failure message so the user can retry.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                pgBarLine.setVisibility(View.GONE);
                uploadingText.setVisibility(View.GONE);
                ivPhoneNumber.setVisibility(View.VISIBLE);
                mEtPhoneNumber.setFocusable(true);
                mEtPhoneNumber.requestFocus();
                mEtPhoneNumber.setFocusableInTouchMode(true);
                getDialog().setCancelable(true);
                getDialog().setCanceledOnTouchOutside(true);
                String text = getResources().getString(R.string.upload_log_failed);
                uploadError.setText(text);
                uploadError.setVisibility(View.VISIBLE);
                buttonOk.setEnabled(true);
                buttonOk.setTextColor(getResources().getColor(R.color.pub_color_bg_de));
                buttonCancel.setEnabled(true);
            }
        });
    }

    @Override
    public void uploadSuccess() {
        // The toast and dismissal are posted to the UI thread. The preference resets below run
        // right away on the calling thread, without waiting for them.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ToastUtil.showDefaultToast(getContext(),getResources().getString(R.string.upload_log_success));
                buttonCancel.setEnabled(true);
                dismissAllowingStateLoss();
            }
        });
        //上传成功，登录失败次数清零
        Preferences.getInstance(mContext).putLoginFailedTtime(0,currentPhone);
        // The second call also zeroes the count stored under an empty key, besides the one for
        // currentPhone.
        Preferences.getInstance(mContext).putLoginFailedTtime(0,"");
    }
    @Override
    public UploadLogPresenter newP() {
        return new UploadLogPresenter();
    }


    /**
     * Callback for the share row; the host sets it through the setter of the same name.
     */
    public interface OnShareToWeChatListener {
        void onClickWeChatShare();
    }

}
