package com.obletec.sdk.web.controls;

import android.view.View;

/**
 * Tells HeaderViewPagerLayout whether the page now shown is scrolled to its top, so that a pull
 * down moves the header only then.
 */
public class HeaderViewPagerHelper {

    /** 可滚动的页面 */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        mCurrentScrollableContainer = container;
    }

    /** 当前页面是否在顶部 */
    public boolean isTop() {
        if (mCurrentScrollableContainer == null) {
            return true;
        }
        View view = mCurrentScrollableContainer.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
