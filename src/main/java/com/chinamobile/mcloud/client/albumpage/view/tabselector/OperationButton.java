/*
 * A title-bar button that holds either an icon or a text title, never both. setContent and its
 * variants check the type of the value: an Integer is a drawable resource and a String is a title.
 * Any other value is rejected with false. Switching modes removes the other child view and nulls
 * its field, so the next switch builds it again from scratch. The text color flag and text size
 * field are read only when a title view is created.
 */
package com.chinamobile.mcloud.client.albumpage.view.tabselector;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.LogUtil;

public class OperationButton extends FrameLayout {
    private final String TAG = "OperationButton";

    private ImageView iconView;
    private TextView titleView;
    /**
     * When true, a newly created title uses the title_bar_operate_tv color instead of white.
     */
    private boolean isChangeTextColor;

    public OperationButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The icon view is created once with a fixed width from dimens and full height. After that,
     * only its image changes until a title replaces it.
     */
    private void setIcon(@DrawableRes int iconRes) {
        if (iconView == null) {
            iconView = new ImageView(getContext());
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.album_page_tab_title_bar_operation_button_icon_width), FrameLayout.LayoutParams.MATCH_PARENT);
            iconView.setLayoutParams(params);
            addView(iconView);
        }

        iconView.setImageResource(iconRes);
        iconView.setVisibility(View.VISIBLE);

        // The title view is dropped, not just hidden, so a later setTitle makes a fresh one with
        // the current color and size settings.
        removeView(titleView);
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
        titleView = null;
    }

    /**
     * Same as setIcon but uses the safe-box icon width. That width applies only if the icon view
     * does not exist yet; an existing icon keeps its earlier width.
     */
    private void setSafeBoxIcon(@DrawableRes int iconRes) {
        if (iconView == null) {
            iconView = new ImageView(getContext());
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.safe_box_title_bar_operation_button_icon_width), FrameLayout.LayoutParams.MATCH_PARENT);
            iconView.setLayoutParams(params);
            addView(iconView);
        }

        iconView.setImageResource(iconRes);
        iconView.setVisibility(View.VISIBLE);

        removeView(titleView);
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
        titleView = null;
    }

    private void setTitle(String str) {
        if (titleView == null) {
            titleView = new TextView(getContext());
            // Color and size are set only here at creation, so changing isChangeTextColor or the
            // text size while a title is showing has no effect until the title is rebuilt.
            if (isChangeTextColor) {
                titleView.setTextColor(getResources().getColor(R.color.title_bar_operate_tv));
            } else {
                titleView.setTextColor(Color.WHITE);
            }
            // titleViewTextSize holds a dimension resource id, not a pixel value. It is resolved
            // to pixels here, and 0 falls back to the default title size resource.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(titleViewTextSize > 0 ? titleViewTextSize : R.dimen.album_page_tab_title_bar_operation_title_size));
            titleView.setIncludeFontPadding(false);
            titleView.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titleView.setLayoutParams(params);
            addView(titleView);
        }

        titleView.setText(str);
        titleView.setVisibility(View.VISIBLE);

        // Switching to a title discards the icon view, so the next icon call builds a new one.
        removeView(iconView);
        if (iconView != null) {
            iconView.setVisibility(View.GONE);
        }
        iconView = null;
    }

    /**
     * Returns "" while an icon is shown.
     */
    public String getTitle() {
        return titleView != null ? titleView.getText().toString() : "";
    }

    /**
     * Returns false and logs for null or an unsupported type; the current child is then left
     * unchanged.
     */
    public boolean setContent(Object contentObject) {
        boolean isRefreshSuccess = true;

        if (contentObject == null) {
            LogUtil.e(TAG, "setContent empty contentObject");
            isRefreshSuccess = false;
        } else if (contentObject instanceof Integer) {
            setIcon((Integer) contentObject);
        } else if (contentObject instanceof String) {
            setTitle((String) contentObject);
        } else {
            LogUtil.e(TAG, "setContent unsupported content type");
            isRefreshSuccess = false;
        }
        return isRefreshSuccess;
    }

    /**
     * Stays at whatever value setContentAndTextSize last stored, so it also affects titles created
     * later through setContent.
     */
    private int titleViewTextSize = 0;

    /**
     * Stores textSize before dispatching, so a title created by this call uses it. Passing 0 or
     * less selects the default size.
     */
    public boolean setContentAndTextSize(Object contentObject,int textSize){
        titleViewTextSize=textSize;
        boolean isRefreshSuccess = true;

        if (contentObject == null) {
            LogUtil.e(TAG, "setContent empty contentObject");
            isRefreshSuccess = false;
        } else if (contentObject instanceof Integer) {
            setIcon((Integer) contentObject);
        } else if (contentObject instanceof String) {
            setTitle((String) contentObject);
        } else {
            LogUtil.e(TAG, "setContent unsupported content type");
            isRefreshSuccess = false;
        }
        return isRefreshSuccess;
    }


    public void setIsChangeTextColor(boolean isChangeTextColor) {
        this.isChangeTextColor = isChangeTextColor;
    }

    /**
     * Same dispatch as setContent, except that Integer content is placed with the safe-box icon
     * width.
     */
    public boolean setSafeBoxContent(Object contentObject) {
        boolean isRefreshSuccess = true;

        if (contentObject == null) {
            LogUtil.e(TAG, "setContent empty contentObject");
            isRefreshSuccess = false;
        } else if (contentObject instanceof Integer) {
            setSafeBoxIcon((Integer) contentObject);
        } else if (contentObject instanceof String) {
            setTitle((String) contentObject);
        } else {
            LogUtil.e(TAG, "setContent unsupported content type");
            isRefreshSuccess = false;
        }
        return isRefreshSuccess;
    }
}
