/*
 * Builds a bottom sheet dialog offering four actions: pin or unpin, select files, rename and set
 * cover. The constructor stores isTop, then initViews sets up the window before setContentView and
 * binds each row to one method of OnDialogClickedListener. The listener must be set through
 * setOnDialogClickListener before any row is tapped, because the handlers call it without a null
 * check. hideSetCover can remove the cover row after construction.
 */
package com.chinamobile.mcloud.client.ui.basic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CharacterMoreDialog extends Dialog {

    private Context context;
    /**
     * Fixed at construction: true shows the pin label and icon, false the unpin ones, and the same
     * value is passed back through onTopClicked.
     */
    private boolean isTop;
    private OnDialogClickedListener listener;

    public CharacterMoreDialog(Context context, boolean isTop) {
        super(context);
        this.context = context;
        this.isTop = isTop;
        initViews();
    }

    private void initViews() {
        // initWindow runs before setContentView because requestWindowFeature must come before any
        // content is added, or Android throws.
        initWindow();
        setContentView(R.layout.dialog_character_more);
        TextView tvTop = findViewById(R.id.tv_top);
        tvTop.setText(isTop ? "置顶人物" : "取消置顶");
        ImageView ivTop = findViewById(R.id.iv_top);
        ivTop.setImageResource(isTop ? R.drawable.top_dialog_icon
                : R.drawable.canceltop_toast_icon_nor);

        findViewById(R.id.rl_top).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Passes isTop back so the listener knows which of the two operations the row
                // offered.
                listener.onTopClicked(isTop);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.rl_select_file).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                listener.onSelectClicked();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.rl_edit_name).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                listener.onReNameClicked();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.rl_set_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                listener.onReCoverClicked();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Fullscreen, a transparent background and zero decor padding let the sheet span the whole
        // width with no default dialog frame or inset.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Pans rather than resizes when the keyboard opens, and starts with the keyboard hidden.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Full width, height wrapped to the rows, and pinned to the bottom edge of the screen.
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.share_popupwindow_anim_style);
    }

    /**
     * Works any time after construction, since the constructor has already set the content view;
     * GONE also frees the row's space.
     */
    public void hideSetCover(){
        findViewById(R.id.rl_set_cover).setVisibility(View.GONE);
    }

    public void setOnDialogClickListener(OnDialogClickedListener listener){
        this.listener = listener;
    }

    public interface OnDialogClickedListener {
        void onTopClicked(boolean isTop);

        void onSelectClicked();

        void onReNameClicked();

        void onReCoverClicked();
    }

}
