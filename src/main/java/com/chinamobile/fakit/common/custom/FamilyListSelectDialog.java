/*
 * Shows a bottom sheet for filtering the family list by all, created by me or joined by me, plus a
 * cancel row. The selected type is drawn in blue and the other two rows in black. Each filter tap
 * records its type, notifies the listener and dismisses; cancel only dismisses. The constructor
 * builds the views right away, so setSelect can be called before show, and show reapplies the
 * stored type each time the dialog opens.
 */
package com.chinamobile.fakit.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FamilyListSelectDialog extends Dialog {
    private Context context;

    /**
     * These values are what the constructor, setSelect and the click handlers use for type: 0 for
     * all, 1 for created, 2 for joined.
     */
    public static final int TYPE_SELCT_ALL = 0;
    public static final int TYPE_SELCT_MY_CREATE = 1;
    public static final int TYPE_SELCT_MY_JOIN = 2;

    private TextView mTvAllFamily;
    private TextView mTvMyCreate;
    private TextView mTvMyJoin;
    private TextView mTvCancel;

    /**
     * Must be non-null, because the three filter handlers call it directly.
     */
    private FamilyListSelectListener mListener;

    /**
     * Holds the currently selected filter. The constructor, setSelect and the filter taps write
     * it, and show reads it to redraw the highlight.
     */
    private int type = TYPE_SELCT_ALL;

    public interface FamilyListSelectListener {
        void onSelectAll();

        void onSelectMyCreate();

        void onSelectMyJoin();
    }

    /**
     * context is stored before initViews because setSelect, called during initViews, reads colours
     * through it.
     */
    public FamilyListSelectDialog(Context context, int type, FamilyListSelectListener listener) {
        super(context);
        this.context = context;
        this.type = type;
        this.mListener = listener;
        initViews();
    }


    private void bindListener() {
        mTvAllFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Recording the type means a later show() highlights the row just tapped. For
                // example, after tapping my-join, type becomes 2 and the next show colours that
                // row blue.
                type = TYPE_SELCT_ALL;
                mListener.onSelectAll();
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTvMyCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                type = TYPE_SELCT_MY_CREATE;
                mListener.onSelectMyCreate();
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTvMyJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                type = TYPE_SELCT_MY_JOIN;
                mListener.onSelectMyJoin();
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Cancel leaves type unchanged, so the next show keeps the previous highlight.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    private void initView() {
        mTvAllFamily = (TextView) findViewById(R.id.tv_all_family);
        mTvMyCreate = (TextView) findViewById(R.id.tv_my_create);
        mTvMyJoin = (TextView) findViewById(R.id.tv_my_join);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
    }

    private void initViews() {
        setContentView(R.layout.dialog_family_list_select_layout);
        // 点击Dialog外部消失
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        initView();
        bindListener();
        // Must run after initView, because setSelect writes text colours on the views that
        // initView finds.
        setSelect(type);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow
                .setWindowAnimations(R.style.FasdkCommonPopAnimation);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Stores the type and recolours all three rows so that exactly one is blue. A value outside 0
     * to 2 matches no case, so it is stored but the colours are left as they were.
     */
    public void setSelect(int type) {
        this.type = type;
        switch (type) {
            case TYPE_SELCT_ALL:
                mTvAllFamily.setTextColor(context.getResources().getColor(R.color.blue_normal));
                mTvMyCreate.setTextColor(context.getResources().getColor(R.color.black_100));
                mTvMyJoin.setTextColor(context.getResources().getColor(R.color.black_100));
                break;
            case TYPE_SELCT_MY_CREATE:
                mTvAllFamily.setTextColor(context.getResources().getColor(R.color.black_100));
                mTvMyCreate.setTextColor(context.getResources().getColor(R.color.blue_normal));
                mTvMyJoin.setTextColor(context.getResources().getColor(R.color.black_100));
                break;
            case TYPE_SELCT_MY_JOIN:
                mTvAllFamily.setTextColor(context.getResources().getColor(R.color.black_100));
                mTvMyCreate.setTextColor(context.getResources().getColor(R.color.black_100));
                mTvMyJoin.setTextColor(context.getResources().getColor(R.color.blue_normal));
                break;
        }
    }

    @Override
    public void show() {
        // Redraws the highlight from the stored type before showing, so a dialog that is reused
        // shows the latest selection.
        setSelect(type);
        super.show();
    }
}
