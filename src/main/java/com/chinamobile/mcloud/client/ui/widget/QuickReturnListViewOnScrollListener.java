package com.chinamobile.mcloud.client.ui.widget;

import android.view.View;
import android.widget.AbsListView;

/**
 * 列表的“快速返回”头部：向上滚动列表时头部随之移出，向下滚动时立即移回
 */
public class QuickReturnListViewOnScrollListener implements AbsListView.OnScrollListener {

    private final View mHeader;

    private final int mHeaderHeight;

    private int mLastTop;

    private int mLastFirstVisible = -1;

    private int mTranslation;

    public QuickReturnListViewOnScrollListener(View header, int headerHeight) {
        mHeader = header;
        mHeaderHeight = headerHeight;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mHeader == null || view.getChildCount() == 0) {
            return;
        }
        int top = view.getChildAt(0).getTop();
        int dy;
        if (firstVisibleItem == mLastFirstVisible) {
            dy = top - mLastTop;
        } else if (mLastFirstVisible >= 0 && firstVisibleItem > mLastFirstVisible) {
            dy = -mHeaderHeight;
        } else {
            dy = mHeaderHeight;
        }
        mLastFirstVisible = firstVisibleItem;
        mLastTop = top;
        mTranslation = Math.max(-mHeaderHeight, Math.min(0, mTranslation + dy));
        mHeader.setTranslationY(mTranslation);
    }
}
