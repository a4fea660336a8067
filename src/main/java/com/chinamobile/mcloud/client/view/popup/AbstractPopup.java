/*
 * Base for popups whose content comes from a layout resource: every public constructor funnels
 * into the last one, which inflates the layout, applies the window settings and then calls the
 * subclass's init() to wire up the UI. Callers open the popup with show(), which places it at the
 * top-left of the hosting Activity's window, and close it with dismiss() or through onKey() on the
 * back key. The context must be an Activity, because show() casts it.
 */
package com.chinamobile.mcloud.client.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 自定义PopupWindow基类
 *
 */
public abstract class AbstractPopup extends PopupWindow implements View.OnKeyListener {

    protected Context context;

    protected View rootView;
    /**
     * Private so that every instance goes through a constructor that inflates a layout.
     */
    private AbstractPopup() {
    }


    /**
     * 初始化UI
     */
    protected abstract void init();

    /**
     * 构造函数
     * @param context
     * @param layoutId 布局的ID
     */
    public AbstractPopup(Context context, @LayoutRes int layoutId){
        this(context, layoutId, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true, -1);
    }

    /**
     *
     * 构造函数
     * @param context
     * @param layoutId 布局ID
     * @param animationStyle 动画样式
     */
    public AbstractPopup(Context context, @LayoutRes int layoutId, int animationStyle){
        this(context, layoutId, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true, animationStyle);
    }

    /**
     *
     * 构造函数
     * @param context
     * @param layoutId  布局ID
     * @param width                 PopupWindow的宽度
     * @param height                PopupWindow的高度
     * @param focusable             旗标
     * @param animationStyle        动画样式
     */
    public AbstractPopup(Context context, @LayoutRes int layoutId, int width, int height, boolean focusable, int animationStyle){
        // The layout is inflated with a null parent, so its root's own layout_width and
        // layout_height are ignored and the window size comes from width and height.
        super(LayoutInflater.from(context).inflate(layoutId,null), width, height, focusable);
        this.context = context;
        rootView = getContentView();
        if (animationStyle != -1){
            setAnimationStyle(animationStyle);
        }
        setOutsideTouchable(true);
        setFocusable(true);
        setClippingEnabled(true);
        setBackgroundDrawable(new BitmapDrawable());
        // init() runs inside this constructor, before the subclass's field initializers, so a
        // subclass field that init() sets and that also has an initializer is overwritten
        // afterwards.
        init();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            dismiss();
            return true;
        }
        return false;
    }


    public void show(){
        // Skipped when the popup is already showing, when there is no context, or while the
        // Activity is finishing.
        if (!isShowing() && context != null && !((Activity)context).isFinishing()){
            showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }



}
