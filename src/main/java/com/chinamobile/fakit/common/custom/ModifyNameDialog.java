/*
 * Shows a non-cancelable dialog for editing a name. Its setters only store values, and show()
 * applies them after super.show(), which creates the views on first use. The maximum length and
 * the confirm listener are read in onCreate, so they must be set before the first show. Confirm is
 * enabled only when the trimmed text is non-empty and differs from the initial content.
 */
package com.chinamobile.fakit.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ModifyNameDialog extends Dialog {
    private TextView modifyNameDialogTitleTv;
    private EditText modifyNameDialogEdit;
    private TextView modifyNameDialogCancel;
    private TextView modifyNameDialogAdd;

    //标题
    private String title;
    //标题是否显示
    private boolean isShowTitle = true;
    //清空内容按钮
    private ImageView clearContent;
    //确定按钮文字
    private String positiveText;
    //监听事件
    private View.OnClickListener onPositiveClickListener;
    //编辑框内容
    private String content;
    /**
     * Hint, clear-button visibility and maxCount are read in show(); maxCount is also read in
     * onCreate for the length filter.
     */
    private String hint;
    private boolean isShowClearContentBtn = true;
    private int maxCount = 10;

    private Context mContext;

    public ModifyNameDialog(Context context) {
        this(context, R.style.FasdkCustomDialog);
    }

    public ModifyNameDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext=context;
    }

    /**
     * 获取当前编辑框的内容
     *
     * @return 返回当前编辑框内容
     */
    public String getEditTextContent() {
        // Returns the trimmed text, or "" before the views are created.
        if (modifyNameDialogEdit != null) {
            return modifyNameDialogEdit.getText().toString().trim();
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fasdk_modify_name_dialog);
        // Back and outside touches do not close the dialog; only the cancel button or the caller's
        // dismiss do.
        setCancelable(false);
        modifyNameDialogTitleTv = (TextView) findViewById(R.id.modify_name_dialog_title_tv);
        modifyNameDialogEdit = (EditText) findViewById(R.id.modify_name_dialog_edit);
        modifyNameDialogCancel = (TextView) findViewById(R.id.modify_name_dialog_cancel);
        modifyNameDialogAdd = (TextView) findViewById(R.id.modify_name_dialog_add);
        // Confirm stays disabled until the watcher sees a valid edit.
        modifyNameDialogAdd.setEnabled(false);
        clearContent = (ImageView) findViewById(R.id.dialog_clean);
        clearContent.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                modifyNameDialogEdit.setText("");
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The filter captures maxCount once, when the dialog is created.
        modifyNameDialogEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
        modifyNameDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The watcher is installed only if a positive listener was set before creation; otherwise
        // confirm stays disabled and has no handler.
        if (onPositiveClickListener != null) {
            modifyNameDialogAdd.setOnClickListener(onPositiveClickListener);
            modifyNameDialogAdd.setTextColor(mContext.getResources().getColor(R.color.fasdk_dialog_cancel));
            modifyNameDialogEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Every edit disables confirm first, and afterTextChanged re-enables it only
                    // for valid text. For example, with content "Tom", typing "Tom " trims back to
                    // "Tom", so confirm stays off.
                    modifyNameDialogAdd.setTextColor(mContext.getResources().getColor(R.color.fasdk_dialog_cancel));
                    modifyNameDialogAdd.setEnabled(false);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                }

                @Override
                public void afterTextChanged(Editable s) {
                    // 内容非空且与原内容不同时才可确定
                    if (!TextUtils.isEmpty(modifyNameDialogEdit.getText().toString().trim()) && !TextUtils.equals(content, modifyNameDialogEdit.getText().toString().trim())) {
                        modifyNameDialogAdd.setEnabled(true);
                        modifyNameDialogAdd.setTextColor(mContext.getResources().getColor(R.color.fasdk_commit_btn_focused));
                    }
                    // After any edit, the text switches from the grey initial color set in show()
                    // to the editing color.
                    modifyNameDialogEdit.setTextColor(mContext.getResources().getColor(R.color.fasdk_modify_album_text_color));
                }
            });
        }


    }

    /**
     * 设置当前编辑框内容
     *
     * @param content 当前编辑框内容
     */
    public void setEditTextContent(String content) {
        // Serves as the initial text and as the value an edit must differ from.
        this.content = content;
    }

    /**
     * 设置输入框长度
     *
     * @param length 输入框长度
     */
    public void setEditTextViewLength(int length) {
        // Only takes effect if called before the dialog is first created.
        maxCount = length;
    }

    /**
     * 提示用户输入
     *
     * @param hint 提示
     */
    public void setEditViewHint(String hint) {
        this.hint = hint;
    }

    /**
     * 是否显示清楚输入框按钮
     *
     * @param isShowClearContentBtn true 显示 false 不显示
     */
    public void setIsShowClearContentBtn(boolean isShowClearContentBtn) {
        this.isShowClearContentBtn = isShowClearContentBtn;
    }

    /**
     * 设置标题是否显示
     *
     * @param isShowTitle true 显示 false 不显示
     */
    public void setIsTitleVisible(boolean isShowTitle) {
        this.isShowTitle = isShowTitle;
    }

    /**
     * 设置确定按钮监听
     *
     * @param positiveClickListener 确定按钮的监听
     */
    public void setOnPositiveListener(View.OnClickListener positiveClickListener) {
        // Must be set before the first show for the confirm button and watcher to be wired.
        onPositiveClickListener = positiveClickListener;
    }

    /**
     * 设置确定按钮文字
     *
     * @param positiveText 确定按钮文字
     */
    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    /**
     * 设置标题
     *
     * @param title 标题内容
     */
    public void setTitle(String title) {
        // This String overload only stores the title; show() puts it into the title view.
        this.title = title;
    }

    @Override
    public void show() {
        // super.show() runs first so that onCreate has bound the views used below.
        super.show();

        // The visibility flag is applied only when a non-empty title was set; otherwise the
        // layout's title view is left unchanged.
        if (modifyNameDialogTitleTv != null && !TextUtils.isEmpty(title)) {
            modifyNameDialogTitleTv.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
            modifyNameDialogTitleTv.setText(title);
        }
        clearContent.setVisibility(isShowClearContentBtn ? View.VISIBLE : View.GONE);
        if (modifyNameDialogEdit != null && !TextUtils.isEmpty(hint)) {
            modifyNameDialogEdit.setHint(hint);
        }
        // An existing comment covers this block.
        if (modifyNameDialogEdit != null && !TextUtils.isEmpty(content)) {
            // setText triggers the watcher. The filter or trim may change the text, so confirm is
            // disabled again afterwards.
            modifyNameDialogEdit.setText(content);
            if (onPositiveClickListener != null) {
                modifyNameDialogAdd.setEnabled(false);
                modifyNameDialogAdd.setTextColor(mContext.getResources().getColor(R.color.fasdk_dialog_cancel));
            }
            // The length filter may have cut the text, so the cursor goes to its end, capped at
            // maxCount. For example, with maxCount 10 and a 12-character content, the cursor lands
            // at 10.
            if (content.length() > maxCount) {
                modifyNameDialogEdit.setSelection(maxCount);
            } else {
                modifyNameDialogEdit.setSelection(content.length());
            }
            // The initial text stays grey until the user edits it.
            modifyNameDialogEdit.setTextColor(mContext.getResources().getColor(R.color.fasdk_dialog_cancel));

        }

        if (!TextUtils.isEmpty(positiveText)) {
            modifyNameDialogAdd.setText(positiveText);
        }
        // Opens the soft keyboard 50 ms later, after the dialog window has been shown.
        modifyNameDialogEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardManager.showSoftKeyBoard(modifyNameDialogEdit);
            }
        }, 50);
    }
}
