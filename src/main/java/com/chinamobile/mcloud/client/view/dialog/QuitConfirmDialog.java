/*
 * A confirmation dialog whose texts and click listeners are stored by setters and applied when
 * onCreate runs, so they must be set before the first show. It uses a default layout unless a
 * layout id is given, and any given layout must contain the same view ids. The cancel view calls
 * the negative listener and then dismisses. The confirm view gets the positive listener directly
 * and does not dismiss on its own. A flag swaps in an extra section that only dismisses the
 * dialog.
 */
package com.chinamobile.mcloud.client.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class QuitConfirmDialog extends Dialog {
    private String confirm;
    private String msg;
    /**
     * -1 means no custom layout was given, which selects phone_quit_confrim_dialog in onCreate.
     */
    private int layoutResId = -1;
    private View.OnClickListener onPositiveClickListener;
    private View.OnClickListener onNegativeClickListener;
    private String title;
    /**
     * When true, onCreate shows ll_all_onther_upload, which dismisses the dialog on tap, and hides
     * ll_my_uoload.
     */
    private boolean mIsOntherUpload;
    private View mAllOntherUpload;

    public QuitConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    public QuitConfirmDialog(Context context, int theme, int layoutResId) {
        super(context, theme);
        this.layoutResId = layoutResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutResId == -1) {
            setContentView(R.layout.phone_quit_confrim_dialog);
        } else {
            setContentView(layoutResId);
        }
        // Each text is applied only when it is non-empty; otherwise the layout's own text stays.
        // The local TextView named title shadows the field, so the value is read as this.title.
        if(!TextUtils.isEmpty(title))
        {
            TextView title = (TextView) findViewById(R.id.modify_photo_dialog_title_tv);
            title.setText(this.title);
        }
        if (!TextUtils.isEmpty(msg)) {
            TextView msgTV = (TextView) findViewById(R.id.modify_photo_dialog_mag_tv);
            msgTV.setText(msg);
        }
        if (!TextUtils.isEmpty(confirm)) {
            TextView confirmTV = (TextView) findViewById(R.id.callback_dialog_tv_positive);
            confirmTV.setText(confirm);
        }
        TextView cancelTV = (TextView) findViewById(R.id.callback_dialog_tv_negate);

        if (mIsOntherUpload) {
            findViewById(R.id.ll_all_onther_upload).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_all_onther_upload).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            findViewById(R.id.ll_my_uoload).setVisibility(View.GONE);
        }

        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The negative listener runs before dismiss, and the dialog closes even when no
                // listener is set.
                if (onNegativeClickListener != null) {
                    onNegativeClickListener.onClick(v);
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView confirmTV = (TextView) findViewById(R.id.callback_dialog_tv_positive);
        // The positive listener is installed as it is. The dialog stays open unless that listener
        // dismisses it, and a null listener leaves the button with no action.
        confirmTV.setOnClickListener(onPositiveClickListener);
    }


    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public void setIsOntherUpload(boolean isOntherUpload) {
        mIsOntherUpload = isOntherUpload;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOnNegativeListener(View.OnClickListener clickListener) {
        this.onNegativeClickListener = clickListener;
    }


    public void setOnPositiveListener(View.OnClickListener clickListener) {
        this.onPositiveClickListener = clickListener;
    }


    /**
     * This overload takes a String, so a String argument lands here rather than on Dialog's
     * setTitle(CharSequence). It only stores the text for the layout's title view, applied in
     * onCreate, and sets no window title.
     */
    public void setTitle(String title) {
        this.title = title;
    }


}
