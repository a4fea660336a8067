package com.chinamobile.mcloud.client.view.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * 自定义内容的对话框基类：子类给出内容 View，宽度按屏幕宽度的比例（0 为自适应）
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    /**
     * 按钮点击回调
     */
    public interface OnBtnClickL {
        void onBtnClick();
    }

    /** 日志标签：子类的类名 */
    protected String mTag = getClass().getSimpleName();

    protected Context mContext;

    /** onCreateView 创建的内容 View */
    protected View mOnCreateView;

    /** 宽度占屏幕宽度的比例，0 为自适应 */
    private float mWidthScale = 1F;

    protected DisplayMetrics mDisplayMetrics;

    public BaseDialog(Context context) {
        super(context);
        init(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mDisplayMetrics = context.getResources().getDisplayMetrics();
    }

    /**
     * 创建对话框内容
     */
    public abstract View onCreateView();

    /**
     * 显示前设置界面
     */
    public abstract void setUiBeforeShow();

    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        mWidthScale = widthScale;
        return (T) this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mOnCreateView = onCreateView();
        int width = mWidthScale == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int) (mDisplayMetrics.widthPixels * mWidthScale);
        LinearLayout root = new LinearLayout(mContext);
        root.addView(mOnCreateView, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUiBeforeShow();
    }
}
