/*
 * Shows a confirmation dialog for transfers, built from a layout inflated in the constructor, with
 * a message, two buttons and an optional tick box whose state callers read afterwards through
 * delDownFile. Setters write into the inflated view, so they work before the dialog is first
 * shown. onCreate runs on the first show, sizes the window, and then init wires the button and
 * tick-box listeners. A button click disables that button, reports through the callbacks and
 * dismisses; show re-enables both buttons.
 */
package com.chinamobile.mcloud.client.logic.basic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TransferConfirmDialog extends Dialog {

    private Context mContext;
    private Button btnleft;
    private Button btnRigth;
    private View view;
    private DialogCallback callback;
    private DialogSureCallback sureCallback;
    /**
     * When false, onKeyDown consumes the back key so the dialog stays open.
     */
    private boolean canBack = true;
    private CheckBox cBox;
    private RelativeLayout cBoxLayout;
    /**
     * Tick-box state, kept in step by both the row click and the box's own change listener.
     * Nothing here resets it between showings, so a value carries over if the same dialog is shown
     * again.
     */
    private boolean delDownloadFile = false;
    /**
     * Chooses which button submits: true makes the left button call submit and the right call
     * cancel; false swaps them.
     */
    private boolean isRightConfirm = true;
    boolean hasMeasured = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        int mScreenWidth = wm.getDefaultDisplay().getWidth();
        // Dialog width is 203/240 of the screen width with integer division, e.g. a 1080 px screen
        // gives 1080*203/240 = 913 px.
        lp.width = mScreenWidth * 203 / 240;
        this.setContentView(view, lp);
        // init must follow setContentView, because its findViewById calls search the dialog's
        // content.
        this.init(view);
    }

    public TransferConfirmDialog(Context context, int theme, int layoutResID) {
        super(context, theme);
        mContext = context;
        view = View.inflate(mContext, layoutResID, null);
    }

    /**
     * Called from onCreate; the view parameter is not read, and every lookup goes through the
     * dialog itself.
     */
    public void init(View view) {
        btnleft = ((Button) this.findViewById(R.id.bn_left));
        btnRigth = ((Button) this.findViewById(R.id.bn_right));
        cBoxLayout = (RelativeLayout) this.findViewById(R.id.tv_dialog_delete_layout);
        cBox = (CheckBox) this.findViewById(R.id.tv_dialog_delete);

        btnleft.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Disabling the button stops a second click from firing the callbacks again before
                // the dialog closes; show turns it back on.
                btnleft.setClickable(false);
                if (callback != null) {
                    if (isRightConfirm) {
                        callback.submit();
                    } else {
                        callback.cancel();
                    }
                }
                // The single-action callback submits on the left button whatever isRightConfirm
                // says, and runs after the two-action callback if both are set.
                if (sureCallback != null) {
                    sureCallback.submit();
                }
                if (isShowing()) {
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        btnRigth.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                btnRigth.setClickable(false);
                if (callback != null) {
                    if (isRightConfirm) {
                        callback.cancel();
                    } else {
                        callback.submit();
                    }
                }

                if (isShowing()) {
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        cBoxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Clicking anywhere on the row toggles both the flag and the box; setChecked then
                // also fires the change listener below, which writes the same value again.
                if (delDownloadFile) {
                    delDownloadFile = false;
                    cBox.setChecked(false);
                } else {
                    delDownloadFile = true;
                    cBox.setChecked(true);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    delDownloadFile = true;
                } else {
                    delDownloadFile = false;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        // With a single-action callback set, the right button is hidden and only the left one
        // remains. This is read once here, so setSureCallback has to come before the first show.
        if (sureCallback != null) {
            btnRigth.setVisibility(View.GONE);
        }
    }

    public TransferConfirmDialog setText(String text) {
        ((TextView) view.findViewById(R.id.tv_dialog_text)).setText(text);
        return this;
    }

    public TransferConfirmDialog setTips(String tips, int viewStatus) {
        ((TextView) view.findViewById(R.id.tv_dialog_delete_tips)).setText(tips);
        ((TextView) view.findViewById(R.id.tv_dialog_delete_tips)).setVisibility(viewStatus);
        return this;
    }

    public TransferConfirmDialog setRigthTextColor(int color) {
        if (mContext instanceof Activity)
            ((Button) view.findViewById(R.id.bn_right)).setTextColor(((Activity) mContext).getResources().getColor(color));
        return this;
    }

    public void setTipsPath(String path) {
        TextView tv = (TextView) view.findViewById(R.id.tv_dialog_tips_path);
        tv.setText(path);
        tv.setVisibility(View.VISIBLE);
    }

    /**
     * textSize is a dimension resource id. Its pixel size is applied to the text in pixels.
     */
    public void setTextSize(int textSize) {
        ((TextView) view.findViewById(R.id.tv_dialog_text)).setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(textSize));
    }

    public TransferConfirmDialog setLeftBtn(String btnTxt) {
        ((Button) view.findViewById(R.id.bn_left)).setText(btnTxt);
        return this;
    }

    public TransferConfirmDialog setRigthBtn(String btnTxt) {
        ((Button) view.findViewById(R.id.bn_right)).setText(btnTxt);
        return this;
    }

    public TransferConfirmDialog setCallback(DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public void setSureCallback(DialogSureCallback sureCallback) {
        this.sureCallback = sureCallback;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the dialog normally only while canBack is true; returning true marks the key
        // as handled so the dialog stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (canBack) {
                return super.onKeyDown(keyCode, event);
            } else {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        // On the first call super.show creates the dialog, which runs init and assigns the buttons
        // used below.
        super.show();
        //每次show都先把dialog的两个按钮设置可点击
        btnleft.setClickable(true);
        btnRigth.setClickable(true);
    }

    public void setCanBack(boolean canBack) {
        this.canBack = canBack;
    }

    public TransferConfirmDialog checkBoxVisible(boolean visible) {
        view.findViewById(R.id.tv_dialog_delete_layout).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Reads the tick-box state; false until the user ticks it.
     */
    public boolean delDownFile() {
        return delDownloadFile;
    }

    public void setRightConfirm(boolean rightConfirm) {
        isRightConfirm = rightConfirm;
    }

    public TransferConfirmDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        view = View.inflate(mContext, R.layout.layout_transfer_del_dialog, null);
        this.setCanceledOnTouchOutside(false);
    }

    public TransferConfirmDialog(Context context) {
        super(context);
        mContext = context;
        view = View.inflate(mContext, R.layout.layout_transfer_del_dialog, null);
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Two-action callback; because it extends DialogSureCallback it also provides submit.
     */
    public interface DialogCallback extends DialogSureCallback {
        void cancel();
    }

    public interface DialogSureCallback {
        void submit();
    }
}
