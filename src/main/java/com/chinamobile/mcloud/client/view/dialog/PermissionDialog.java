/*
 * Builds and shows an alert-style dialog from a custom layout, with an optional title, optional
 * content text and one or two buttons, all within the constructor. The permission flag picks the
 * button set. When it is false, fixed labels fill both buttons. When it is true, both labels stay
 * null, so the confirm button shows its default label and the cancel button and its divider are
 * hidden. The confirm button hands the dialog to the caller's OnClickListener, which decides
 * whether to close it, while cancel always dismisses.
 */
package com.chinamobile.mcloud.client.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PermissionDialog {
    /**
     * Receives the dialog itself on a confirm tap, so the caller can dismiss it or leave it open.
     */
    public interface OnClickListener{
        void onClick(AlertDialog dialog);
    }

    /**
     * btnOkText and btnCancelText stay null unless the constructor's permission flag is false, and
     * the checks below treat null as empty.
     */
    private String title,content,btnOkText,btnCancelText;

    private Context context;



    public PermissionDialog(Context context,String title,String content,OnClickListener listener,boolean permission)
    {
        this.context=context;
        this.title=title;
        this.content=content;
        if(!permission){
            this.btnOkText="去设置";
            this.btnCancelText="取消";
        }

        permissionDialog(listener);
    }

    private AlertDialog permissionDialog(OnClickListener clickListener) {


        final AlertDialog dlg = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.pub_dialog_style)).create();
        // The dialog is shown only for an Activity context that is not finishing; any other
        // context leaves it built but not shown. setContentView runs after this, and the
        // findViewById calls below look up views in that layout.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                dlg.show();

            }
        }
        dlg.setCancelable(true);
        dlg.setContentView(R.layout.set_permission_dialog);
        TextView titleTv = dlg.findViewById(R.id.tv_title);
        // An empty or null title hides its view and sets its text to an empty string instead of
        // null. Content is handled the same way below.
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleTv.setText(TextUtils.isEmpty(title) ? "" : title);
        TextView contentTv = dlg.findViewById(R.id.tv_content);
        contentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        contentTv.setText(TextUtils.isEmpty(content) ? "" : content);
        Button btnOk = dlg.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The dialog is not dismissed here; the listener receives it so that it can close
                // it.
                clickListener.onClick(dlg);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btnOk.setText(TextUtils.isEmpty(btnOkText) ? "知道了" : btnOkText);

        Button btnCancel = dlg.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dlg.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // An empty cancel label hides both the cancel button and the bottom divider, leaving only
        // the confirm button.
        btnCancel.setText(TextUtils.isEmpty(btnCancelText) ? "" : btnCancelText);
        btnCancel.setVisibility(TextUtils.isEmpty(btnCancelText) ? View.GONE : View.VISIBLE);
        View lineBottom = dlg.findViewById(R.id.line_bottom);
        lineBottom.setVisibility(TextUtils.isEmpty(btnCancelText) ? View.GONE : View.VISIBLE);

        return dlg;

    }
  
   /**
    * Delegates to AlertDialogFactory with the stored title and content, the same fixed labels as
    * the permission-false case, and null for both trailing arguments. This path does not touch the
    * dialog built in the constructor.
    */
   public void setPermissionPopUp(){
        AlertDialogFactory.createFactory(context).getAlertDialog(title, content, "去设置", "取消", null, null);
   }
}
