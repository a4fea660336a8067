/*
 * Collects a folder name in a dialog that also shows a title, a hint and a path line, and caps the
 * name at maxLength UTF-16 chars while the user types. The setters store their values in fields,
 * so they can be called before the dialog is shown. onCreate copies those fields into the views,
 * and once the views exist each setter also updates its view at once. The cancel and OK buttons
 * run the caller's listeners directly, and getName reads the typed text back.
 */
package com.chinamobile.fakit.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 新建文件夹对话框
 */
@NBSInstrumented
public class NewCatalogDialog extends Dialog implements View.OnClickListener {

    private EditText mEtName;
    private ImageView mIvDelete;
    private View.OnClickListener mCancelClickListener;
    private View.OnClickListener mOkClickListener;
    private String mTitle, mHint, mName, mPath;
    private TextView mTvCancel;
    private TextView mTvOk;
    private TextView mTvPath;
    private TextView mTvTitle;
    /**
     * Limit counted in UTF-16 chars, so an emoji made of a surrogate pair uses two. The text
     * watcher is attached only when this value is positive.
     */
    private int maxLength = 40;
    private TextWatcher textWatcher = new TextWatcher() {
        // Text as it was before the current edit, recorded by beforeTextChanged. It is used to
        // undo an edit or to detect an emoji appended at the limit.
        private String txtBefor = "";

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            txtBefor = charSequence.toString();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                // Text that differs from the preset name, both sides trimmed, gets the full checks
                // below. Text equal to the preset name gets only plain truncation in the else
                // branch.
                if (StringUtil.isEmpty(mName) || !mName.trim().equals(editable.toString().trim())) {

                    // Rejects a lone space typed into an empty field by restoring the previous
                    // text. Each setText here fires this watcher again, but the restored or
                    // truncated text meets no condition on that pass, so the re-entry stops after
                    // one round.
                    if (" ".equals(editable.toString()) && editable.toString().length() > txtBefor.length()) {
                        mEtName.setText(txtBefor);
                    } else if (editable.toString().length() > maxLength) {
                        ToastUtil.showInfo(getContext(), R.string.fasdk_edit_input_limit_no_more, Toast.LENGTH_LONG);
                        // Keeps one char fewer when the char at the limit is the first half of a
                        // surrogate pair, or when the field held maxLength - 1 chars and the new
                        // char there is a symbol. Example: 39 letters plus a two-char emoji gives
                        // 41 chars, and charAt(39) is a high surrogate. So 39 chars are kept
                        // rather than 40 with half an emoji.
                        if (Character.isHighSurrogate(editable.toString().charAt(maxLength - 1)) || ((txtBefor.length() == maxLength - 1) && Character.getType(editable.toString().charAt(maxLength - 1)) == Character.OTHER_SYMBOL)) {
                            // 在末尾插入emoji 表情时。此处需要截取此emoji长度，直接设为最大长度不行。示例：abcdefghijklmnopqrstuvwxyz🧑🏿‍🎓
                            mEtName.setText(editable.toString().substring(0, maxLength - 1));
                            mEtName.setSelection(maxLength - 1);
                        } else {
                            // Plain overflow, such as 41 letters, keeps the first maxLength (40)
                            // chars and puts the cursor at the end.
                            mEtName.setText(editable.toString().substring(0, maxLength));
                            mEtName.setSelection(maxLength);
                        }
                    }
                } else {
                    if (editable.toString().length() > maxLength) {
                        mEtName.setText(editable.toString().substring(0, maxLength));
                        mEtName.setSelection(maxLength);
                        ToastUtil.showInfo(getContext(), R.string.fasdk_edit_input_limit_no_more, Toast.LENGTH_LONG);
                    }
                }
            } catch (Exception e) {
                // Any failure while checking or trimming is printed and otherwise ignored.
                e.printStackTrace();
            }
        }
    };

    public NewCatalogDialog(@NonNull Context context) {
        super(context, R.style.FasdkCustomDialog);
    }

    /**
     * Returns the raw, untrimmed text, or an empty string when called before onCreate has built
     * the views.
     */
    public String getName() {
        if (mEtName == null) {
            return "";
        }
        return mEtName.getText().toString();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the delete icon is routed here. Clearing the text also passes through the text
        // watcher.
        if (v.getId() == R.id.iv_delete) {
            mEtName.setText("");
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fasdk_new_catalog_dialog);

        mTvTitle = findViewById(R.id.tv_title);
        mEtName = findViewById(R.id.et_name);
        mTvPath = findViewById(R.id.tv_path);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvOk = findViewById(R.id.tv_ok);
        mIvDelete = findViewById(R.id.iv_delete);

        if (TextUtils.isEmpty(mName)) {
            mEtName.setText("");
        } else {
            mEtName.setText(mName);
        }

        if (TextUtils.isEmpty(mPath)) {
            mTvPath.setText("");
        } else {
            mTvPath.setText(mPath);
        }

        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }

        if (!TextUtils.isEmpty(mHint)) {
            mEtName.setHint(mHint);
        }

        // The dialog does not dismiss itself on these buttons; that is left to the given
        // listeners, which may still be null at this point.
        mTvCancel.setOnClickListener(mCancelClickListener);
        mTvOk.setOnClickListener(mOkClickListener);
        mIvDelete.setOnClickListener(this);

        // The watcher is attached after the preset name is placed, so that initial text is not
        // checked or cut.
        if (maxLength > 0) {
            mEtName.addTextChangedListener(textWatcher);
        }
    }

    public void setCancelClickListener(View.OnClickListener cancelClickListener) {
        mCancelClickListener = cancelClickListener;
        if (mTvCancel != null) {
            mTvCancel.setOnClickListener(mCancelClickListener);
        }
    }

    public void setHint(String hint) {
        mHint = hint;
        if (mEtName != null) {
            if (TextUtils.isEmpty(hint)) {
                mEtName.setHint("");
            } else {
                mEtName.setHint(hint);
            }
        }
    }

    /**
     * Once the view exists, the new text goes through the watcher. Because it equals mName, it is
     * only cut to maxLength.
     */
    public void setName(String name) {
        mName = name;
        if (mEtName != null) {
            if (TextUtils.isEmpty(mName)) {
                mEtName.setText("");
            } else {
                mEtName.setText(mName);
            }
        }
    }

    public void setOkClickListener(View.OnClickListener okClickListener) {
        mOkClickListener = okClickListener;
        if (mTvCancel != null) {
            mTvOk.setOnClickListener(mOkClickListener);
        }
    }

    public void setPath(String path) {
        this.mPath = path;
        if (mTvPath != null) {
            if (TextUtils.isEmpty(mPath)) {
                mTvPath.setText("");
            } else {
                mTvPath.setText(mPath);
            }
        }
    }

    public void setTitle(String title) {
        mTitle = title;
        if (mTvTitle != null) {
            if (TextUtils.isEmpty(title)) {
                mTvTitle.setText("");
            } else {
                mTvTitle.setText(title);
            }
        }
    }
}
