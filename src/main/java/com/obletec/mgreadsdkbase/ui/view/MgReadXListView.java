package com.obletec.mgreadsdkbase.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks for more rows when it is scrolled to its end (or its footer is tapped), and
 * shows the loading state in its footer until stopLoadMore.
 */
public class MgReadXListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private MgReadXListViewFooter mFooterView;
    private IXListViewListener mListener;
    private OnScrollListener mScrollListener;
    private boolean mEnablePullLoad;
    private boolean mEnablePullRefresh;
    private boolean mPullLoading;
    private boolean mFooterAdded;

    public MgReadXListView(Context context) {
        super(context);
        init(context);
    }

    public MgReadXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mFooterView = new MgReadXListViewFooter(context);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            if (!mFooterAdded) {
                addFooterView(mFooterView);
                mFooterAdded = true;
            }
            mPullLoading = false;
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setState(MgReadXListViewFooter.STATE_NORMAL);
        } else if (mFooterAdded) {
            mFooterView.setVisibility(View.GONE);
        }
    }

    public boolean isEnablePullLoad() {
        return mEnablePullLoad;
    }

    /** Ends a load; the footer shows the hint, or its normal text when hint is null. */
    public void stopLoadMore(String hint) {
        mPullLoading = false;
        mFooterView.setState(MgReadXListViewFooter.STATE_NORMAL, hint);
    }

    public void hideFooter() {
        mFooterView.setVisibility(View.GONE);
    }

    public void setFooterTextColor(int color) {
        mFooterView.setTextColor(color);
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(MgReadXListViewFooter.STATE_LOADING);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getAdapter() != null
                && getLastVisiblePosition() >= getAdapter().getCount() - 1) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
