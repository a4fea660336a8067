package com.chinamobile.mcloud.client.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义布局对话框的基类：构造时按 getLayoutRes 建出 rootView 并设为内容，定好窗口位置与大小，
 * 随后调用 init(rootView)。注意 init 运行时子类自己的字段尚未赋值
 */
public abstract class AbstractDialog extends Dialog {

    protected Context context;

    protected View rootView;

    public AbstractDialog(Context context, int themeResId, boolean cancelable, int gravity, int width, int height) {
        super(context, themeResId);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(getLayoutRes(), null);
        setContentView(rootView);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = gravity;
            params.width = width;
            params.height = height;
            window.setAttributes(params);
        }
        init(rootView);
    }

    protected abstract int getLayoutRes();

    protected abstract void init(View view);
}
