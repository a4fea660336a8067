package com.chinamobile.mcloud.client.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;

/**
 * 带勾选项的确认对话框：标题、正文，下方一个勾选框（文字为 subTitle，初始状态为 isCheck），
 * 点确定时把勾选状态交给 OnCheckListener
 */
public class AlertSubDialog extends AbstractDialog {

    /**
     * 确定（带勾选状态）或取消
     */
    public interface OnCheckListener {
        void onSubmit(Dialog dialog, boolean isChecked);

        void onCancel(Dialog dialog);
    }

    private OnCheckListener listener;

    public AlertSubDialog(Context context, String title, String text, String subTitle, boolean isCheck) {
        super(context, R.style.pub_dialog_style, true, Gravity.CENTER,
                (int) context.getResources().getDimension(R.dimen.pub_dimen_dialog_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        initView(rootView, title, text, subTitle, isCheck);
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pub_dialog;
    }

    @Override
    protected void init(View view) {
    }

    private void initView(View view, String title, String text, String subTitle, boolean isCheck) {
        TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
        TextView contentTv = (TextView) view.findViewById(R.id.tv_content);
        TextView okBtn = (TextView) view.findViewById(R.id.btn_ok);
        TextView cancelBtn = (TextView) view.findViewById(R.id.btn_cancel);
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleTv.setText(title);
        contentTv.setText(text);

        final CheckBox checkBox = new CheckBox(context);
        checkBox.setText(subTitle);
        checkBox.setChecked(isCheck);
        ViewGroup contentParent = (ViewGroup) contentTv.getParent();
        if (contentParent != null) {
            contentParent.addView(checkBox, contentParent.indexOfChild(contentTv) + 1,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onSubmit(AlertSubDialog.this, checkBox.isChecked());
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel(AlertSubDialog.this);
                }
            }
        });
    }
}
