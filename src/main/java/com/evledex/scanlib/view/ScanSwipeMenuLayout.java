package com.evledex.scanlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row whose last child is a menu (e.g. a delete button) kept hidden until openMenu().
 */
public class ScanSwipeMenuLayout extends LinearLayout {
    public ScanSwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        closeMenu();
    }

    private View menu() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    public void openMenu() {
        if (menu() != null) {
            menu().setVisibility(VISIBLE);
        }
    }

    public void closeMenu() {
        if (menu() != null) {
            menu().setVisibility(GONE);
        }
    }
}
