package com.obletec.mgreadsdkbase.wideget.badge.base;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 红点角标 of a bottom tab: a small shape in a colour at a corner of the tab's icon, shown or
 * hidden on call (and, with hideOnSelect, hidden when its tab is selected).
 */
public class ShapeBadgeItem {

    public static final int SHAPE_OVAL = 0;
    public static final int SHAPE_RECTANGLE = 1;

    private int mShape = SHAPE_OVAL;
    private int mColorResource;
    private int mGravity = Gravity.END | Gravity.TOP;
    private boolean mHideOnSelect = true;
    private boolean mHidden = true;
    private View mView;

    public ShapeBadgeItem setShape(int shape) {
        mShape = shape;
        return this;
    }

    public ShapeBadgeItem setShapeColorResource(int colorResource) {
        mColorResource = colorResource;
        return this;
    }

    public ShapeBadgeItem setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    public ShapeBadgeItem setHideOnSelect(boolean hideOnSelect) {
        mHideOnSelect = hideOnSelect;
        return this;
    }

    public boolean isHideOnSelect() {
        return mHideOnSelect;
    }

    /** Puts the badge's view into a tab's icon frame. */
    public void bindToTab(FrameLayout iconFrame) {
        int size = (int) (8 * iconFrame.getResources().getDisplayMetrics().density);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(mShape == SHAPE_OVAL ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        if (mColorResource != 0) {
            shape.setColor(iconFrame.getResources().getColor(mColorResource));
        }
        mView = new View(iconFrame.getContext());
        mView.setBackgroundDrawable(shape);
        iconFrame.addView(mView, new FrameLayout.LayoutParams(size, size, mGravity));
        mView.setVisibility(mHidden ? View.GONE : View.VISIBLE);
    }

    public void show(boolean animate) {
        mHidden = false;
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
    }

    public void hide(boolean animate) {
        mHidden = true;
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
    }
}
