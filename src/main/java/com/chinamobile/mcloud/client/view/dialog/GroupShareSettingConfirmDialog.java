/*
 * Shows a centered confirmation dialog with an optional title, content and tips, and calls back
 * only when confirm is pressed. Both constructors pass the same style and width to the parent and
 * store their arguments. They then call initView on the inherited rootView, so the text fields
 * must be set before that call. Empty texts hide their views, and a non-empty tips text also
 * relabels the confirm button.
 */
package com.chinamobile.mcloud.client.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GroupShareSettingConfirmDialog extends AbstractDialog{
    private String title;
    private String content;
    /**
     * Only the five-argument constructor sets this; with the four-argument one it stays null, so
     * the tips view is hidden.
     */
    private String tips;


    private OnClickListener listener;

    public GroupShareSettingConfirmDialog(Context context,String title, String content, OnClickListener listener) {
        super(context, R.style.pub_dialog_style,true, Gravity.CENTER, (int) context.getResources().getDimension(R.dimen.pub_dimen_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.title = title;
        this.content = content;
        this.listener = listener;
        initView(rootView);
    }


    private void initView(View rootView) {
        TextView btnOk = (TextView) rootView.findViewById(R.id.btn_ok);
        TextView btnCancel = (TextView) rootView.findViewById(R.id.btn_cancel);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) rootView.findViewById(R.id.tv_content);
        TextView tvTips = (TextView) rootView.findViewById(R.id.tv_tips);
        // TextUtils.isEmpty treats null and "" alike, so a null title or content hides its view
        // rather than showing blank text.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        } else {
            tvContent.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(tips)){
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(tips);
            // The label changes only in this branch; without tips the button keeps the text from
            // the layout.
            btnOk.setText("确定保存");
        }else {
            tvTips.setVisibility(View.GONE);
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The NBS enter and exit calls bracket the handler body, and the Sensors tracking
                // call follows them.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The dialog is dismissed before onSubmit runs, so the callback receives an
                // already dismissed dialog; with a null listener the click just closes it.
                dismiss();
                if (listener != null) {
                    listener.onSubmit(GroupShareSettingConfirmDialog.this);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Cancel only closes the dialog; no callback reports that it was declined.
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pub_dialog_group_share_setting_confirm;
    }

    @Override
    protected void init(View rootView) {

    }

    public interface OnClickListener{
        void onSubmit(Dialog dialog);
    }
    public GroupShareSettingConfirmDialog(Context context,String title, String content,String tips, OnClickListener listener) {
        super(context, R.style.pub_dialog_style,true, Gravity.CENTER, (int) context.getResources().getDimension(R.dimen.pub_dimen_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.title = title;
        this.content = content;
        this.listener = listener;
        this.tips=tips;
        initView(rootView);
    }
}
