package com.chinamobile.mcloud.client.view.loading;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 页面中的加载过渡控件：即 LoadingLayout，显示时转圈，隐藏时停止
 */
public class LoadingView extends LoadingLayout {

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
