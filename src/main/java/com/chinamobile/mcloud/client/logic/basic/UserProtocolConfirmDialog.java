/*
 * Shows a user-protocol dialog from one inflated layout. The constructor inflates the view,
 * onCreate attaches it, init binds the widgets, and showPreviewPage renders the preview page.
 * Confirm calls the callback's submit, saves the inverted checkbox state, and dismisses. Disagree
 * cancels and dismisses, and Back either returns to the preview or calls cancel. A confirm click
 * disables its button, and show turns it back on.
 */
package com.chinamobile.mcloud.client.logic.basic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class UserProtocolConfirmDialog extends Dialog implements View.OnClickListener {
    /**
     * Cast to Activity in initDialog, so both constructors throw ClassCastException unless given
     * an Activity context.
     */
    private Context mContext;
    /**
     * Inflated with no parent and attached only in onCreate; the setters search this view
     * directly, so they can run before the dialog is shown.
     */
    private View view;
    private Button btnConfirm;
    private Button btnDisagree;
    private Button btnConfirmProtocol;
    private TextView mTvTitle;
    private TextView mTvProtocolPreview;
    private TextView mTvProtocolDetail;
    private CheckBox mCkbProtocolDisplay;
    private View mPreviewLayout;
    private View mCheckLayout;
    /**
     * Chooses what Back does: true returns to the preview page, false calls cancel;
     * showPreviewPage resets it to false.
     */
    private boolean isDetail;
    private DialogCallback callback;

    public UserProtocolConfirmDialog(Context context) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.view = View.inflate(this.mContext, R.layout.layout_context_dialog_protocol, null);
        initDialog();
    }

    public UserProtocolConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        this.view = View.inflate(this.mContext, R.layout.layout_context_dialog_protocol, null);

        initDialog();
    }

    private void initDialog() {
        setCanceledOnTouchOutside(false);
        setOwnerActivity((Activity) mContext);
    }


    /**
     * Leaves the preview text, checkbox row, confirm and disagree visible and hides the detail
     * text and the protocol-confirm button. It also rewrites the title and confirm text, so values
     * from setTitle or setConfirmText made before the first show are replaced when onCreate calls
     * this.
     */
    private void showPreviewPage() {
        mTvTitle.setText(mContext.getString(R.string.user_protocol_dialog_title));
        mTvProtocolPreview.setText(FileUtil.ToDBC(mContext.getString(R.string.user_protocol_introduce)));
        isDetail = false;
        mPreviewLayout.setVisibility(View.VISIBLE);
        mCheckLayout.setVisibility(View.VISIBLE);
        mTvProtocolDetail.setVisibility(View.GONE);
        btnConfirm.setVisibility(View.VISIBLE);
        btnDisagree.setVisibility(View.VISIBLE);
        btnConfirmProtocol.setVisibility(View.GONE);
        btnConfirm.setText(mContext.getString(R.string.user_protocol_dialog_confirm_text));
    }

    /**
     * Uses Dialog.findViewById, which searches the window content, so this must run after
     * setContentView.
     */
    public void init(View view) {
        btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirmProtocol = findViewById(R.id.btn_confirm_protocol);
        btnDisagree = findViewById(R.id.btn_disagree);
        mPreviewLayout = findViewById(R.id.ll_dialog_protocol_preview);
        mCheckLayout = findViewById(R.id.ll_dialog_protocol_check);
        mTvTitle = findViewById(R.id.tv_header_title);
        mTvProtocolPreview = findViewById(R.id.tv_protocol_preview);
        mTvProtocolDetail = findViewById(R.id.tv_dialog_protocol_detail_text);
        mCkbProtocolDisplay = findViewById(R.id.ckb_protocol_display);

        btnConfirm.setOnClickListener(this);
        btnConfirmProtocol.setOnClickListener(this);
        btnDisagree.setOnClickListener(this);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Disabled before submit so a quick second tap cannot submit twice; show makes it
                // clickable again.
                btnConfirm.setClickable(false);
                if (callback != null) {
                    callback.submit();
                    // Stores the inverse of the checkbox: ticked saves false under this key,
                    // unticked saves true.
                    ConfigUtil.LocalConfigUtil.putBoolean(mContext, "is_need_show_user_protocol", !mCkbProtocolDisplay.isChecked());
                    dismiss();
                }
                break;
            case R.id.btn_confirm_protocol:
                showPreviewPage();
                break;
            case R.id.btn_disagree:
                callback.cancel();
                dismiss();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MATCH_PARENT on both axes makes the content fill the dialog window.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(view, lp);
        init(view);
        // The order matters: showPreviewPage reads the fields that init has just bound.
        showPreviewPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isDetail) {
                showPreviewPage();
            } else {
                if (callback != null) {
                    callback.cancel();
                }
            }
            // Back is consumed in both branches, so the default handling never dismisses the
            // dialog from here.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Finds the button in the inflated view rather than the bound field, so it works before
     * onCreate.
     */
    public void setConfirmText(String text) {
        Button button = view.findViewById(R.id.btn_confirm);
        button.setText(text);
    }

    public void setContentText(String mContentText) {
        TextView textView = view.findViewById(R.id.tv_dialog_protocol_detail_text);
        textView.setText(mContentText);
    }

    /**
     * A String argument picks this overload over Dialog.setTitle(CharSequence); it sets the header
     * TextView, not the window title.
     */
    public void setTitle(String title) {
        TextView textView = view.findViewById(R.id.tv_header_title);
        textView.setText(title);
    }

    @Override
    public void show() {
        super.show();
        // super.show runs onCreate on the first show, so btnConfirm is already bound here.
        btnConfirm.setClickable(true);
    }

    /**
     * This dialog ignores both boolean results.
     */
    public interface DialogCallback {
        boolean cancel();

        boolean submit();
    }
}
