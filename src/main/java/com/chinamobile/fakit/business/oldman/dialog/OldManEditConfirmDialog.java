/*
 * A rename dialog with one text field, a character counter, a confirm button and a close icon.
 * onCreate inflates the layout, looks up the views, binds the buttons and then prepares the field,
 * so setMaxLength and setOldName only take effect when called before the first show. A text
 * watcher keeps the counter current, and it cuts input longer than the limit and shows a toast.
 * Confirm hands the untrimmed field text to the listener without closing the dialog, while the
 * close icon dismisses it.
 */
package com.chinamobile.fakit.business.oldman.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.oldman.utils.OldManStringUtils;
import com.chinamobile.fakit.common.util.Util;
import com.chinamobile.fakit.common.util.sys.KeyboardHelper;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * rename dialog
 */
public class OldManEditConfirmDialog extends Dialog {

    /**
     * Character limit for the field and the counter; it stays 16 unless setMaxLength is called
     * before onCreate.
     */
    private int mMaxLength = 16;
    /**
     * Name shown when the dialog opens; text equal to it is never cut by the watcher.
     */
    private String mOldName = "";


    private TextView mTvTitle;
    private EditText mEtEdit;
    private TextView mTvCounter;
    private TextView mTvConfirm;
    private ImageView mIvClose;
    private OnEditConfirmListener mListener;
    private View mRlRoot;

    private Context mContext;

    public OldManEditConfirmDialog(@NonNull Context context, OnEditConfirmListener listener) {
        super(context);
        mListener = listener;
        mContext = context;
    }

    protected OldManEditConfirmDialog(@NonNull Context context, boolean cancelable,
                                      @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    private void findviews() {

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mEtEdit = (EditText) findViewById(R.id.act_family_cloud_edit);
        mTvCounter = (TextView) findViewById(R.id.tv_counter);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mRlRoot = (View) findViewById(R.id.rl_root);

    }

    private void initListeners() {


        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The listener gets the raw text, including surrounding spaces, and the dialog
                // stays open, so closing on success is the listener's job.
                if (mListener != null) {
                    mListener.onConfirmClick(mEtEdit.getText().toString());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    /**
     * initViews before show
     */
    private void initViews() {

        getWindow().setBackgroundDrawableResource(R.drawable.old_man_edit_confirm_dialog_bg);
        Util.limitInputText(mContext, mEtEdit, mMaxLength);

        KeyboardHelper.showKeyboard(mEtEdit, true);


        setDialogWidthAndHeight();
        OldManStringUtils.disableEditTextDoneAction(mEtEdit);

        mEtEdit.addTextChangedListener(new TextWatcher() {

            // Holds the text as it was before each edit; it is read below to decide how to cut
            // text that crosses the limit.
            String before = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.toString();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                int count = s.length();
                // The counter uses the untrimmed length, so "abc " with a limit of 16 shows
                // "4/16".
                mTvCounter.setText(String.valueOf(count).concat("/").concat(String.valueOf(mMaxLength)));
                String text = mEtEdit.getText().toString().trim();
                // Only non-blank text that differs from the old name is checked against the limit,
                // so a preset old name longer than the limit is shown in full.
                if (!"".equals(text) && count > 0) {
                    if (!mOldName.equals(s.toString())) {
                        // Example with a limit of 16: pasting 20 ordinary characters gives a
                        // trimmed length of 20, shows the toast, and keeps the first 16 with the
                        // cursor at 16. setText then re-enters this watcher, which stops because
                        // 16 is not over the limit. Leading and trailing spaces are also dropped
                        // from the kept text.
                        if (text.length() > mMaxLength) {
                            ToastUtil.showInfo(mContext,
                                    R.string.fasdk_modify_name_linit_no_more11, Toast.LENGTH_LONG);
                            // A high surrogate at the last allowed index always cuts one character
                            // shorter, so a surrogate pair is not split. An OTHER_SYMBOL character
                            // there cuts shorter only when the earlier text was one under the limit.
                            if (Character.isHighSurrogate(text.charAt(mMaxLength - 1))
                                    || (before.length() == mMaxLength - 1 && Character
                                    .getType(text.charAt(mMaxLength - 1)) == Character.OTHER_SYMBOL)) {
                                mEtEdit.setText(text.substring(0, mMaxLength - 1));
                                mEtEdit.setSelection(mMaxLength - 1);
                            } else {
                                mEtEdit.setText(text.substring(0, mMaxLength));
                                mEtEdit.setSelection(mMaxLength);
                            }
                        }
                    }
                }


            }
        });

        // The old name is set after the watcher is attached, so the watcher fills the counter at
        // once. The selection puts the cursor at the end of the name, or at 0 for a null name.
        mEtEdit.setText(mOldName);
        mEtEdit.setSelection(mOldName != null? mOldName.length(): 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_man_edit_confirm_dialog);

        // Views are looked up first because the listener binding and the field setup below
        // dereference them.
        findviews();

        initListeners();

        initViews();
    }


    /**
     * The window width is the display width minus twice ScreenUtil.dip2px(24). For example, if
     * that call returns 72 on a 1080-pixel display, the dialog is 936 pixels wide. Failures are
     * printed and the default size stays.
     */
    public void setDialogWidthAndHeight() {
        try {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;

            float density = dm.density;
            int densityDpi = dm.densityDpi;

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = width - (ScreenUtil.dip2px(mContext, (float) 24)) * 2;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(lp);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMaxLength(int maxLength) {

        // Negative values are ignored and the current limit is kept.
        if (maxLength < 0) {
            return;
        }

        mMaxLength = maxLength;
    }


    public void setOldName(String oldName) {
        mOldName = oldName;
    }


    /**
     * Listener of the Confirm Button
     */
    public interface OnEditConfirmListener {

        /**
         * callback after click confirm
         *
         * @param newName edit name
         */
        void onConfirmClick(String newName);
    }
}
