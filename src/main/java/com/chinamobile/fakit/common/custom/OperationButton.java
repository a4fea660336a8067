/*
 * A frame that shows either an icon or a text label, never both. setContent picks one by the
 * argument's type. Each private setter creates its child view on first use, then removes and
 * forgets the other child. The text color choice is read only when a label view is created, so
 * setIsChangeTextColor must be called before text is first shown, or before switching back from an
 * icon.
 */
package com.chinamobile.fakit.common.custom;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.core.util.log.logger.Logger;
import com.chinamobile.fakit.R;

/**
 * 按键元素，可以支持文字内容或icon内容
 */
public class OperationButton extends FrameLayout {
    private final String TAG = "OperationButton";

    private ImageView iconView;
    private TextView titleView;
    /**
     * Selects the themed operation-button color instead of white for label views created from now
     * on.
     */
    private boolean isChangeTextColor = false;

    public OperationButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 添加icon元素
     *
     * @param resourceId icon资源Id
     */
    private void setIcon(@DrawableRes int resourceId) {
        if (iconView == null) {
            iconView = new ImageView(getContext());
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LayoutParams layoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.fasdk_operation_button_icon_width), LayoutParams.MATCH_PARENT);
            iconView.setLayoutParams(layoutParams);
            addView(iconView);
        }
        iconView.setImageResource(resourceId);
        iconView.setVisibility(VISIBLE);
        // The label is removed and nulled, so later text content builds a fresh view that uses the
        // current color setting.
        removeView(titleView);
        if (titleView != null) {
            titleView.setVisibility(GONE);
        }
        titleView = null;
    }

    /**
     * 添加文字元素
     *
     * @param title 文字
     */
    private void setTitle(String title) {
        if (titleView == null) {
            titleView = new TextView(getContext());
            if (isChangeTextColor) {
                titleView.setTextColor(getResources().getColor(R.color.fasdk_operation_button_color));
            } else {
                titleView.setTextColor(Color.WHITE);
            }
            // The dimension is already in pixels, so the size is set in px to avoid scaling it
            // again as sp.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.fasdk_operation_button_title_size));
            titleView.setIncludeFontPadding(false);
            titleView.setGravity(Gravity.CENTER);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titleView.setLayoutParams(layoutParams);
            addView(titleView);
        }
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
        removeView(iconView);
        if (iconView != null) {
            iconView.setVisibility(GONE);
        }
        iconView = null;
    }

    /**
     * 设置元素内容
     *
     * @param contentObject 资源Id或文字
     * @return 是否设置成功
     */
    public boolean setContent(Object contentObject) {
        boolean isSuccess = true;
        // Accepts an Integer, treated as a drawable resource id (an int argument is boxed to one),
        // or a String. Null and any other type are logged and return false without changing the
        // view.
        if (contentObject == null) {
            Logger.e(TAG, "setContent empty contentObject");
            isSuccess = false;
        } else if (contentObject instanceof Integer) {
            setIcon((Integer) contentObject);
        } else if (contentObject instanceof String) {
            setTitle((String) contentObject);
        } else {
            Logger.e(TAG, "setContent unsupported content type");
            isSuccess = false;
        }
        return isSuccess;
    }

    public void setIsChangeTextColor(boolean isChangeTextColor) {
        this.isChangeTextColor = isChangeTextColor;
    }
}
