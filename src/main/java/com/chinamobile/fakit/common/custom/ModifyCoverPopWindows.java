/*
 * Shows a full-width popup menu anchored at the bottom, with camera, local album and this-album
 * options plus cancel. The three options share one caller listener, which has to tell them apart
 * by view id; the popup does not close itself on them. Cancel, or releasing a touch above the
 * pop_layout panel, closes it. Every dismiss resets the activity window alpha to 1, undoing any
 * dimming applied through setBackgroundAlpha.
 */
package com.chinamobile.fakit.common.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 自定义PopupWindow
 */
public class ModifyCoverPopWindows extends PopupWindow {
    private View mMenuView;
    private View.OnClickListener myOnClick ;
    private Context context;
    /**
     * The context must be an Activity, because setBackgroundAlpha casts it to reach the window.
     */
    public ModifyCoverPopWindows(Activity context, View.OnClickListener myOnClick) {
        super(context);
        this.context = context;
        this.myOnClick = myOnClick;

        Init();
    }

    private void Init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.fasdk_modify_cover_pop, null);
        TextView modifyAlbumCamera = (TextView) mMenuView.findViewById(R.id.modify_album_camera);
        TextView modifyAlbumLocalAlbum = (TextView) mMenuView.findViewById(R.id.modify_album_local_album);
        TextView modifyAlbumThisAlbum = (TextView) mMenuView.findViewById(R.id.modify_album_this_album);
        TextView modifyAlbumCancel = (TextView) mMenuView.findViewById(R.id.modify_album_cancel);

        // The caller's listener handles these three options; it must dismiss the popup itself if
        // needed.
        modifyAlbumCamera.setOnClickListener(myOnClick);
        modifyAlbumLocalAlbum.setOnClickListener(myOnClick);
        modifyAlbumThisAlbum.setOnClickListener(myOnClick);
        modifyAlbumCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The transparent background, together with focusable, lets the popup take key events such
        // as back, while the layout's own views stay visible.
        this.setContentView(mMenuView);
        this.setAnimationStyle(R.style.FasdkTakePhotoStyle);
//设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
//设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
//设置弹出窗体可点击
        this.setFocusable(true);
//实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
//设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // 点击弹出布局以上的区域时关闭窗口
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Both the touch y and the panel's top are measured in mMenuView's coordinates. A
                // finger lifted above the panel's top edge, in the transparent area, dismisses the
                // popup. Every touch is consumed, so touches never reach the views underneath.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismissal path, including cancel, outside touch and external dismiss
        // calls, so the window never stays dimmed.
        setBackgroundAlpha(1f);
    }

    /**
     * Sets the whole activity window's alpha.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }
}
