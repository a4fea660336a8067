/*
 * Builds a two-button dialog that shows either a read-only message or an editable text field.
 * Everything is configured through setters before the dialog is created. onCreate reads the stored
 * fields once and applies them to the views, so every setter except setContent takes effect only
 * if it is called before the first show. When a positive max length is set, a TextWatcher enables
 * the positive button only for non-blank text, toggles the delete icon and trims input that goes
 * over the limit. The cancel button runs the optional negate listener and then dismisses, while
 * the positive button only runs the caller's listener.
 */
package com.chinamobile.fakit.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.util.sys.KeyboardHelper;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CustomEditTextDialog extends Dialog {

    private EditText mEdit;
    private ImageView mDelete;
    private String title;
    private String positive;
    private String hint;
    private String message;
    private String content;
    private String state;
    private int maxLength;
    private int inputType;
    /**
     * Color resource ID for the cancel button. Zero keeps the layout's color, because onCreate
     * applies only values above zero.
     */
    private int negateColor;
    /**
     * Color resource ID that onCreate applies to both buttons. It is also the positive button's
     * color while that button is enabled.
     */
    private int color_2;
    /**
     * Allows the delete icon to appear. The icon is shown only while the field also holds text.
     */
    private boolean isDelete;
    private boolean isShowKeyboard;
    private int editTextColor;
    private View.OnClickListener onPositiveClickListener;
    private View.OnClickListener onNegateClickListener;
    private View.OnClickListener onDeleteClickListener;
    private int topShow;
    /**
     * When true, onCreate disables and greys out the positive button if the preset text is blank.
     */
    private boolean isSetEnabled = false;
    private TextView positiveTextView;

     /**
      * Does nothing until onCreate has looked up the field. After that, setting empty text also
      * fires the watcher when one is attached, which disables the positive button.
      */
     public void clearEditText() {
        if (mEdit != null) {
            mEdit.setText("");
        }
    }



    /**
     * Returns the field text untrimmed. It needs onCreate to have run, because mEdit is assigned
     * there.
     */
    public String getEditPhoneNumber() {
        String editText = mEdit.getText().toString();
        return editText;
    }


    public CustomEditTextDialog(Context context) {
        super(context);
    }

    public CustomEditTextDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fasdk_custom_edittext_dialog);
        TextView tv_title = (TextView) findViewById(R.id.modify_photo_dialog_title_tv);

        if (!TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }

        positiveTextView = ((TextView) findViewById(R.id.callback_dialog_tv_positive));
        if (!TextUtils.isEmpty(positive)) {
            positiveTextView.setText(positive);
        }

        TextView mag=(TextView)findViewById(R.id.modify_photo_dialog_mag_tv);
        mEdit = (EditText) findViewById(R.id.modify_photo_dialog_edit);
        // A non-empty message switches to message mode: the field is hidden, but the steps below
        // still configure it.
        if (!TextUtils.isEmpty(message)) {
            mag.setVisibility(View.VISIBLE);
            mag.setText(message);
            mEdit.setVisibility(View.GONE);
        }else{
            mag.setVisibility(View.GONE);
            mEdit.setVisibility(View.VISIBLE);
        }

        // Places the cursor after the preset text so that typing appends to it. The watcher is not
        // attached yet, so this preset text is not checked against the limit.
        if (!TextUtils.isEmpty(content)) {
            mEdit.setText(content);
            mEdit.setSelection(content.length());
        }
        if (hint != null) {
            mEdit.setHint(hint);
        }

        // Zero keeps the input type defined in the layout.
        if (inputType > 0) {
            mEdit.setInputType(inputType);
        }

        // The watcher also drives the positive button's enabled state and the delete icon, so
        // those update while typing only when a limit is set.
        if (maxLength > 0) {
            mEdit.addTextChangedListener(textWatcher);
        }

        TextView cancel = (TextView) findViewById(R.id.callback_dialog_tv_dividers);
        TextView tv = (TextView) findViewById(R.id.callback_dialog_tv_negate);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
               NBSActionInstrumentation.onClickEventEnter(view, this);
               if (onNegateClickListener != null) {
                   onNegateClickListener.onClick(view);
               }
               dismiss();
               NBSActionInstrumentation.onClickEventExit();
               SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // No dismiss is added to the positive button, so the caller's listener must close the
        // dialog itself if that is wanted.
        if (onPositiveClickListener != null) {
            positiveTextView.setOnClickListener(onPositiveClickListener);
        }


        // color_2 is applied to both buttons first, so a negateColor set below overrides it for
        // the cancel button only.
        if (color_2 > 0) {
            positiveTextView.setTextColor(getContext().getResources().getColor(color_2));
            positiveTextView.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setTextColor(getContext().getResources().getColor(color_2));
        }
        if (negateColor > 0) {
            tv.setTextColor(getContext().getResources().getColor(negateColor));
        }

        // Sets only the initial state. Later edits update the button through the watcher, which
        // exists only when maxLength is above zero.
        if(isSetEnabled){
            if (StringUtil.isEmpty(mEdit.getText().toString().trim())) {
                positiveTextView.setEnabled(false);
                positiveTextView.setTextColor(this.getContext().getResources().getColor(R.color.black_50));
            } else {
                positiveTextView.setEnabled(true);
                if (color_2 > 0) {
                    positiveTextView.setTextColor(this.getContext().getResources().getColor(color_2));
                }
            }
        }


        mDelete = (ImageView) findViewById(R.id.iv_delete);
        if (onDeleteClickListener != null) {
            mDelete.setOnClickListener(onDeleteClickListener);
        }

        // Uses the same rule as the watcher, so the icon is already correct before the first edit.
        if (isDelete && mEdit.getText().length() > 0) {
            mDelete.setVisibility(View.VISIBLE);
        } else {
            mDelete.setVisibility(View.GONE);
        }

        if (isShowKeyboard) {
            KeyboardHelper.showKeyboard(mEdit, true);
        }

        if (editTextColor > 0) {
            mEdit.setTextColor(getContext().getResources().getColor(editTextColor));
        }
    }

    /**
     * Runs after each edit: it updates the button and the icon, then enforces the length limit.
     * Its own setText calls re-enter it, but by then the text is at or under the limit, so nothing
     * is cut a second time.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        // Text as it was before the current edit. It is used to undo a lone space and to spot a
        // symbol typed one character below the limit.
        private String txtBefor = "";
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            txtBefor = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (StringUtil.isEmpty(s.toString().trim())) {
                positiveTextView.setEnabled(false);
                positiveTextView.setTextColor(getContext().getResources().getColor(R.color.black_50));
            } else {
                positiveTextView.setEnabled(true);
                if (color_2 > 0) {
                    positiveTextView.setTextColor(getContext().getResources().getColor(color_2));
                }
            }

            if (isDelete && s.length() > 0) {
                mDelete.setVisibility(View.VISIBLE);
            } else {
                mDelete.setVisibility(View.GONE);
            }
            try {
                // Text that matches the preset content, trimmed, is cut at maxLength with no
                // surrogate check. Example: content "abcdef" with maxLength 4 becomes "abcd" and a
                // toast is shown.
                if (!StringUtil.isEmpty(content) && content.trim().equals(s.toString().trim())) {
                    if (s.toString().length() > maxLength) {
                        mEdit.setText(s.toString().substring(0, maxLength));
                        mEdit.setSelection(maxLength);
                        ToastUtil.showInfo(getContext(), R.string.fasdk_edit_input_limit_no_more, 1);
                    }
                } else {
                    // A single space typed into an empty field is undone. Example: txtBefor "" and
                    // s " " sets the text back to "", and the re-entrant call then sees blank text
                    // and disables the positive button.
                    if (" ".equals(s.toString()) && s.toString().length() > txtBefor.length()) {
                        mEdit.setText(txtBefor);
                    } else if (s.toString().length() > maxLength) {
                        ToastUtil.showInfo(getContext(), R.string.fasdk_edit_input_limit_no_more, 1);
                        // Cuts one char short when the char at the limit is a high surrogate, or
                        // an OTHER_SYMBOL typed when the old text was one below the limit.
                        // Example: maxLength 10, 9 chars plus a 2-char emoji gives 11 chars; index
                        // 9 is a surrogate, so 9 chars remain and the pair is not split.
                        if (Character.isHighSurrogate(s.toString().charAt(maxLength - 1)) || (txtBefor.length() == maxLength - 1
                                && Character.getType(s.toString().charAt(maxLength - 1)) == Character.OTHER_SYMBOL)) {
                            mEdit.setText(s.toString().substring(0, maxLength - 1));
                            mEdit.setSelection(maxLength - 1);
                        } else {
                            mEdit.setText(s.toString().substring(0, maxLength));
                            mEdit.setSelection(maxLength);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception thrown while trimming is printed and the edit is left as it is.
                e.printStackTrace();
            }

        }
    };

    /**
     * Stores a color resource ID that both onCreate and the watcher read.
     */
    public void setButtonColor(int color) {
        this.color_2 = color;
    }

    /**
     * Unlike the other setters, this also updates a field that already exists. With the watcher
     * attached, the new text passes through the length and space checks.
     */
    public void setContent(String string) {
        content = string;
        if (mEdit != null) {
            if (!TextUtils.isEmpty(content)) {
                mEdit.setText(content);
                mEdit.setSelection(content.length());
            } else {
                mEdit.setText("");
            }
        }
    }

    public void setDeleteButtonVisible(boolean delete) {
        isDelete = delete;
    }

    public void setEditTextColor(int color) {
        this.editTextColor = color;
    }

    public void setHint(String string) {
        hint = string;
    }

    public void setInputType(int type) {
        this.inputType = type;
    }

    public void setMaxLength(int length) {
        maxLength = length;
    }

    public void setMsg(String string) {
        message = string;
    }

    public void setNegateButtonColor(int color) {
        negateColor = color;
    }

    public void setOnDeleteListener(View.OnClickListener onClickListener) {
        onDeleteClickListener = onClickListener;
    }

    public void setOnNegateListener(View.OnClickListener onClickListener) {
        onNegateClickListener = onClickListener;
    }

    public void setOnPositiveListener(View.OnClickListener onClickListener) {
        onPositiveClickListener = onClickListener;
    }

    public void setPositive(String string) {
        positive = string;
    }


    public void setSetEnabled(boolean setEnabled) {
        this.isSetEnabled = setEnabled;
    }

    public void setState(String string) {
        state = string;
    }

    public void setTitle(String string) {
        title = string;
    }

    public void setTopShow(int topShow) {
        this.topShow = topShow;
    }

    /**
     * Asks for the keyboard again after show, in addition to the request made in onCreate.
     */
    public void showDialog() {
        super.show();
        if (isShowKeyboard) {
            KeyboardHelper.showKeyboard(mEdit, true);
        }
    }

    public void showKeyBoard(boolean isShowKeyboard) {
        this.isShowKeyboard = isShowKeyboard;
    }
}
