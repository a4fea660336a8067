/*
 * An ImageView that dims itself while pressed or focused. The framework calls drawableStateChanged
 * whenever the view's state changes, and the override sets the alpha of the whole view, content
 * and background alike, to 0.4 or back to 1.0.
 */
package com.chinamobile.mcloud.client.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按下或获得焦点时透明度设置为0.4f，否则为1.0f
 * 用法和ImageView同样
 */
@SuppressLint("AppCompatCustomView")
public class TransImageView extends ImageView {
    public TransImageView(Context context) {
        super(context);
    }

    public TransImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TransImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        //判断控件是否点击和获取焦点
        if (isPressed() || isFocused()) {
            setAlpha(0.4f);
        } else {
            setAlpha(1.0f);

        }
    }
}
