/*
 * A tip dialog with a title, content text, a confirm button and a close icon. Its content view is
 * inflated in the constructor and wired in onCreate. Callers configure it through the chained
 * setters before the first show, because init copies title and content into the views only when
 * onCreate runs. Both the confirm button and the close icon report confirm(true) to the
 * ConfirmListener and then dismiss. show reports confirm(false) instead when the dialog is already
 * visible.
 */
package com.chinamobile.mcloud.client.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PermissionTipsDialog extends Dialog {

    private Context mContext;
    private TextView titleView;
    private TextView contentView;
    private View confirmView;
    private ImageView closeView;
    private String title;
    private String content;
    /**
     * Inflated once per instance. onCreate sets it as the content and init looks up its children,
     * so any layout passed to the three-argument constructor must contain tv_title, tv_content,
     * btn_ok and iv_close.
     */
    private final View view;
    private ConfirmListener sureCallback;

    public PermissionTipsDialog(Context context) {
        super(context);
        mContext=context;
        view = View.inflate(mContext, R.layout.dialog_access_permission_tip, null);
        setCanceledOnTouchOutside(false);
    }

    public PermissionTipsDialog(Context context, int theme) {
        super(context, theme);
        mContext=context;
        view = View.inflate(mContext, R.layout.dialog_access_permission_tip, null);
        setCanceledOnTouchOutside(false);
    }
    /**
     * Unlike the other two constructors, this one uses the caller's layout and leaves
     * outside-touch cancel at the Dialog default.
     */
    public PermissionTipsDialog(Context context, int theme,int resId) {
        super(context, theme);
        mContext=context;
        view = View.inflate(mContext, resId, null);

    }
    public View getView() {
        return view;
    }

    public void init(View view) {
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        confirmView = view.findViewById(R.id.btn_ok);
        closeView = view.findViewById(R.id.iv_close);
        // An empty title or content leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)){
            contentView.setText(content);
        }
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The callback runs before dismiss. Both this button and the close icon report
                // confirm(true), so the listener cannot tell them apart.
                if(sureCallback != null){
                    sureCallback.confirm(true);
                }
                if(PermissionTipsDialog.this.isShowing()){
                    PermissionTipsDialog.this.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(sureCallback != null){
                    sureCallback.confirm(true);
                }
                if(PermissionTipsDialog.this.isShowing()){
                    PermissionTipsDialog.this.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Horizontal padding on the decor view, combined with MATCH_PARENT width, makes the dialog
        // fill the width while staying inset from both screen edges.
        this.getWindow().getDecorView().setPadding(ScreenUtil.dip2px(mContext, 32), 0, ScreenUtil.dip2px(mContext, 32), 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(lp);
        // init must follow setContentView and reads title and content at that moment, so setters
        // called after the first show do not update the views.
        this.setContentView(view);
        init(view);
    }

    public PermissionTipsDialog setContentText(String content){
        this.content = content;
        return this;
    }

    public PermissionTipsDialog setSureCallback(ConfirmListener listener){
        this.sureCallback = listener;
        return this;
    }

    public PermissionTipsDialog setTitleText(String title){
        this.title = title;
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 不响应返回键
        return false;
    }

    @Override
    public void show() {
        // Calling show again while the dialog is visible does not show it a second time; it
        // reports confirm(false) to the listener, if one is set.
        if(!this.isShowing()){
            super.show();
        }else{
            if(sureCallback != null){
                sureCallback.confirm(false);
            }
        }
    }

    /**
     * confirm is true after a tap on the button or the close icon, and false when show is called
     * on a dialog that is already visible.
     */
    public interface ConfirmListener{
        void confirm(boolean confirm);
    }
}
