/*
 * Bottom-anchored, full-width menu dialog offering two actions, invite and create, which it
 * reports through FamilyManagerMoreListener. The constructor does all the setup at once. initViews
 * sets the layout, finds the two text views, attaches the click handlers and then sets up the
 * window, so the dialog can be shown as soon as it is built. Each click calls the listener first
 * and then dismisses the dialog.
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

public class FamilyMovieMoreDialog extends Dialog {

    private Context mContext;
    /**
     * Must be non-null, because both click handlers call it without a check.
     */
    private FamilyManagerMoreListener mListener;

    private TextView mTvInvite, mTvCreate;

    public FamilyMovieMoreDialog(Context context, FamilyManagerMoreListener listener) {
        super(context);
        mContext = context;
        mListener = listener;
        initViews();
    }

    private void bindListener() {
        mTvInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The enter and exit calls wrap the handler's own work for the click-monitoring
                // library, and the click is reported to analytics only after that work finishes.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mListener.onInvite();
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTvCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mListener.onCreate();
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    private void initView() {
        mTvInvite = findViewById(R.id.tv_invite);
        mTvCreate =  findViewById(R.id.tv_create);
    }

    private void initViews() {
        // The content is set in the constructor rather than in onCreate, so findViewById in
        // initView already finds the two views here.
        setContentView(R.layout.dialog_family_movie_more_layout);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initView();
        // The handlers need the views that initView looks up, so initView must run before
        // bindListener.
        bindListener();
        //获取窗口对象
        Window window = getWindow();
        //获取布局的参数对象
        WindowManager.LayoutParams attributes = window.getAttributes();
        //获取屏幕参数
        DisplayMetrics metrics = new DisplayMetrics();
        //获取窗口管理者，获取默认窗口
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //给窗口设置宽
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗口居底
        window.setGravity(Gravity.BOTTOM);
        // 设置窗口出现和消失的动画，就是窗口进入和离开屏幕的时候的效果。
        window.setWindowAnimations(R.style. FasdkCommonPopAnimation);
        // 设置背景
        window.setBackgroundDrawableResource(android.R.color.transparent);

    }

    public interface FamilyManagerMoreListener {

        void onInvite();

        void onCreate();
    }
}
