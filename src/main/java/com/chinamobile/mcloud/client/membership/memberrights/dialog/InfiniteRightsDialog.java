/*
 * Shows a pop-up that cannot be cancelled, whose main image depends on an InfiniteRightsLevel, and
 * reports taps through InfiniteRightsDialogListener. The constructor inflates the layout, picks
 * the image and wires both buttons, and onCreate attaches that view and sizes the window. Tapping
 * the image calls gotoUpload and then dismisses, while tapping the close icon only dismisses.
 * Every dismissal goes through the overridden dismiss, which calls close first. The listener is
 * optional and is read at click time, so it can be set any time before the user taps.
 */
package com.chinamobile.mcloud.client.membership.memberrights.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.membership.memberrights.logic.InfiniteRightsLevel;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class InfiniteRightsDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private View rootView;
    private ImageView imgLinkBtn;
    private ImageView closeBtn;
    private InfiniteRightsDialogListener infiniteRightsDialogListener;
    private InfiniteRightsLevel infiniteRightsLevel;

    public InfiniteRightsDialog(@NonNull Context context, InfiniteRightsLevel level) {
        this(context, R.style.dialog, level);
    }

    /**
     * Level must be non-null, since initView switches on it and switching on a null enum throws
     * NullPointerException.
     */
    private InfiniteRightsDialog(@NonNull Context context, int themeResId, InfiniteRightsLevel level) {
        super(context, themeResId);
        this.context = context;
        this.infiniteRightsLevel = level;
        initView();
        // Back presses and outside taps cannot close it, so the two image buttons are the only
        // ways out besides code calling dismiss.
        setCancelable(false);
    }

    private void initView() {
        // Inflated without a parent so onCreate can install it as the whole content view.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_infinite_rights, null);
        imgLinkBtn = (ImageView) rootView.findViewById(R.id.img_link);
        closeBtn = (ImageView) rootView.findViewById(R.id.iv_close);
        switch (infiniteRightsLevel){
            case V1:
                imgLinkBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.infinite_congratulation_t1));
                break;
            case V2:
                imgLinkBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.infinite_congratulation_t2));
                break;
            case V3:
                imgLinkBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.infinite_congratulation_t3));
                break;
        }
        imgLinkBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
    }

    /**
     * Calls close before the window goes, for both buttons and for any external dismiss, so after
     * a tap on the image the listener gets gotoUpload followed by close.
     */
    @Override
    public void dismiss() {
        if (infiniteRightsDialogListener != null){
            infiniteRightsDialogListener.close();
        }
        super.dismiss();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.img_link:
                if (infiniteRightsDialogListener != null) {
                    infiniteRightsDialogListener.gotoUpload();
                }
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        //Sensors 数据采集
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 80 percent of the device width, so 1080 px gives 864 px, and height is a fixed
        // 434 dp converted to pixels.
        lp.width = (int) (CCloudApplication.getDeviceWidth() * 0.8);
        lp.height = DensityUtil.dip2px(context, 434);
        window.setAttributes(lp);
    }

    /**
     * 弹窗按钮点击与关闭的回调
     *
     */
    public interface InfiniteRightsDialogListener{
        public void gotoUpload();
        public void close();
    }

    /**
     * 设置回调listener
     *
     * @param infiniteRightsDialogListener
     */
    public void setInfiniteRightsDialogListener(InfiniteRightsDialogListener infiniteRightsDialogListener) {
        this.infiniteRightsDialogListener = infiniteRightsDialogListener;
    }
}
