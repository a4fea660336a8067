package com.chinamobile.mcloud.client.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;

/**
 * 页面标题栏：左侧图标（iv_title_left）、居中标题（tv_title_title）、右侧文字（tv_title_right）
 * 与右侧图标（iv_title_right），按子 View 的 id 设置
 */
public class TitleLayout extends RelativeLayout {

    public TitleLayout(Context context) {
        this(context, null);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = dp(12);

        ImageView left = new ImageView(context);
        left.setId(R.id.iv_title_left);
        left.setImageResource(R.drawable.back_nav_bar_icon);
        left.setPadding(padding, padding, padding, padding);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(left, leftParams);

        TextView title = new TextView(context);
        title.setId(R.id.tv_title_title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setSingleLine(true);
        title.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(title, titleParams);

        ImageView rightIcon = new ImageView(context);
        rightIcon.setId(R.id.iv_title_right);
        rightIcon.setPadding(padding, padding, padding, padding);
        rightIcon.setVisibility(GONE);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        iconParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightIcon, iconParams);

        TextView right = new TextView(context);
        right.setId(R.id.tv_title_right);
        right.setGravity(Gravity.CENTER);
        right.setPadding(padding, 0, padding, 0);
        right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        right.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(right, rightParams);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5F);
    }

    public void setVisibility(int viewId, int visibility) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setText(int viewId, CharSequence text) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void setTextColor(int viewId, int color) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    public void setTextType(int viewId, Typeface typeface) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        }
    }

    public void setDrawable(int viewId, Drawable drawable) {
        View view = findViewById(viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        }
    }

    public void setOnClickListener(int viewId, OnClickListener listener) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setClickable(int viewId, boolean clickable) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setClickable(clickable);
        }
    }
}
