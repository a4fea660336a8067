/*
 * Wraps an EditText for the album title with a live "typed/16" counter, caps the title at 16
 * characters, and tells a listener whenever the text becomes empty. The layout is inflated into
 * this LinearLayout, and one TextWatcher does all three jobs: it updates the counter, cuts back
 * input that grows past the cap, and fires EditTextContentEmptyListener.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.create;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.ToastUtil;

public class CreateAlbumTitleEditText extends LinearLayout {

    private EditText etAlbumName;
    /**
     * Cap on title length and the counter's denominator; input that grows past it is cut back in
     * afterTextChanged.
     */
    private static final int MAX_TEXT_COUNT = 16;
    private static final String TEXT_COUNT_FORMAT = "%s/%s";

    /**
     * Called after any text change that leaves the field empty.
     */
    public interface EditTextContentEmptyListener {
        void contentEmpty();
    }

    private EditTextContentEmptyListener mContentEmptyListener;

    public CreateAlbumTitleEditText(Context context) {
        this(context, null);
    }

    public CreateAlbumTitleEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreateAlbumTitleEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.personal_album_create_album_edit_text_layout, this, true);
        etAlbumName = (EditText) findViewById(R.id.et_album_name);
        etAlbumName.setFocusable(true);
        etAlbumName.setFocusableInTouchMode(true);
        // Focus is requested at inflation so the title field is the active input when the page
        // opens.
        etAlbumName.requestFocus();
        final TextView tvCount = (TextView) findViewById(R.id.tv_text_count);
        tvCount.setText(String.format(TEXT_COUNT_FORMAT, 0, MAX_TEXT_COUNT));
        // Returns true, marking the action handled, only for Enter key events; other editor
        // actions are left to default handling.
        etAlbumName.setOnEditorActionListener((v, actionId, event) -> event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
        etAlbumName.addTextChangedListener(new TextWatcher() {
            private CharSequence charSequence;
            private int editStart, editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                charSequence = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the new text's length, so after five characters the label reads 5/16.
                tvCount.setText(String.format(TEXT_COUNT_FORMAT, s.length(), MAX_TEXT_COUNT));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                editStart = etAlbumName.getSelectionStart();
                editEnd = etAlbumName.getSelectionEnd();
                int length = charSequence.length();
                // When too long, removes from one before the cursor to the selection end, writes
                // the text back and puts the cursor at the recomputed length. Example: typing a
                // 17th character at the end gives start = end = 17, so delete(16, 17) removes it.
                // The setText call re-enters this watcher with 16 characters, so this branch does
                // not run again.
                if (length > MAX_TEXT_COUNT) {
                    ToastUtil.showDefaultToast(getContext(), "输入字数超过限制");
                    editable.delete(editStart - 1, editEnd);
                    length = charSequence.length();
                    etAlbumName.setText(editable);
                    etAlbumName.setSelection(length);
                }
                // Checked after every change, including a cut-back one; the view controller uses
                // this callback to clear the preset-name highlight.
                if (TextUtils.isEmpty(editable) && mContentEmptyListener != null)
                    mContentEmptyListener.contentEmpty();
            }
        });
    }

    public String getAlbumNameText() {
        return etAlbumName.getText().toString();
    }

    public EditText getEtAlbumName() {
        return etAlbumName;
    }

    public void setContentEmptyListener(EditTextContentEmptyListener contentEmptyListener) {
        mContentEmptyListener = contentEmptyListener;
    }

    /**
     * The soft keyboard is forced only if focus was actually gained, and is skipped when no
     * InputMethodManager is returned.
     */
    public void showInput(Context context, final EditText mEditText) {
        boolean hasFocus = mEditText.requestFocus();// 此处为得到焦点
        if (hasFocus) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != imm) {
                imm.showSoftInput(mEditText,
                        InputMethodManager.SHOW_FORCED);
            }
        }
    }
}
