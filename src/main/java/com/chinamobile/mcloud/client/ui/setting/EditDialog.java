/*
 * Shows a dialog with a titled single-line text field, a live "length/max" counter and a character
 * limit, and reports the trimmed text or a cancel to an EditeListener. Title, hint and initial
 * content must be set before the dialog is first created, because onCreate reads them once. The
 * listener, empty-text hint and limit are read only when their events fire, so they may change
 * later. Neither button dismisses the dialog itself.
 */
package com.chinamobile.mcloud.client.ui.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.ToastUtil;

public class EditDialog extends Dialog {
    private Context mContext;
    private ImageView exit;
    private TextView confirm;
    private TextView titleTv;
    private EditText editText;
    private String title;
    private String editHint;
    /**
     * Toast text for confirming blank or whitespace-only input.
     */
    private String editEmptyHint="内容不能为空";
    /**
     * Limit used by both the counter and the trimming in the text watcher.
     */
    private int maxCount=16;
    private TextView length_edited;
    private EditeListener editeListener;
    private String content;
    private String TAG="EditDialog";

    public EditText getEditText() {
        return editText;
    }

    /**
     * peekDecorView returns null before the window's decor exists; in that case the keyboard is
     * left as is.
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        View decorView = getWindow().peekDecorView();
        if (decorView != null) {
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    public interface EditeListener {
        void onConfirm(String content);

        void onCancel();
    }

    public EditDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        Log.d(TAG, "构造dialog");
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
        setCanceledOnTouchOutside(false);
        Log.d(TAG, "onCreate");
        confirm = (TextView) findViewById(R.id.nick_name_confirm);

        // Trims the text. If nothing remains, it toasts editEmptyHint and returns early with the
        // keyboard still up. With no listener set, a tap only hides the keyboard.
        confirm.setOnClickListener(view -> {
            if (editeListener != null) {
                String content = editText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showDefaultToast(getContext(), editEmptyHint);
                    return;
                }
                editeListener.onConfirm(content);
            }
            hideInput();

        });
        length_edited = (TextView) findViewById(R.id.length_edited);
        editText = (EditText) findViewById(R.id.nick_editText);

        // Prefilled content is set before the length watcher is attached, so it is not cut to
        // maxCount. The counter is filled directly and the cursor moved to the end.
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
            String les = content.length() + "/" + maxCount;
            length_edited.setText(les);
            Selection.setSelection(editText.getText(),editText.getText().length());
        }
        // Swallow the enter key so the text stays on one line; IME actions come without a key event
        editText.setOnEditorActionListener((textView1, actionId, event) -> {
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
            return false;
        });
        editText.addTextChangedListener(new TextWatcher() {
            private CharSequence charSequence;
            private int editStart;
            private int editEnd;
            private int addedCount;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                this.charSequence = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Records how many characters this change inserted, so afterTextChanged trims on
                // insertions and never on deletions.
                addedCount = i2;
                String les = charSequence.length() + "/" + maxCount;
                length_edited.setText(les);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                editStart = editText.getSelectionStart();
                editEnd = editText.getSelectionEnd();
                // Example: with maxCount 16, typing a 17th character at the end leaves the cursor
                // at 17, so delete(16, 17) removes it. The text is then re-set and the cursor
                // placed at the stored text's length.
                if (addedCount > 0 && charSequence.length() > maxCount) {
                    ToastUtil.showDefaultToast(getContext(),"超过最大字数限制哦");
                    editable.delete(editStart - 1, editEnd);
                    int tempSelection = charSequence.length();
                    editText.setText(editable);
                    editText.setSelection(tempSelection);
                }
            }
        });
        if(editText!=null){
            NicknameActivity.openKeyBoard(editText,getContext());
        }
        exit = (ImageView) findViewById(R.id.nick_name_exit);
        // Cancel only notifies the listener; it neither hides the keyboard nor dismisses the
        // dialog.
        exit.setOnClickListener(v -> {
            if (editeListener != null) {
                editeListener.onCancel();
            }

        });
        titleTv = (TextView) findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        if (!TextUtils.isEmpty(editHint)) {
            editText.setHint(editHint);
        }

    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEditeListener(EditeListener editeListener) {
        this.editeListener = editeListener;
    }

    public void setEditHint(String editHint) {
        this.editHint = editHint;
    }

    public void setEditEmptyHint(String editEmptyHint) {
        this.editEmptyHint = editEmptyHint;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public void show() {
        super.show();
        Log.d(TAG, "show");
    }
}
