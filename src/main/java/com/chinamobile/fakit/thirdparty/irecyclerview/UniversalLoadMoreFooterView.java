/*
 * Load-more footer that maps its own four-value Status onto the parent view's refresh states in
 * footer mode. The states are hidden and resting, loading, failed and finished. setStatus stores
 * the value and applies it at once, and canLoadMore allows a new load only while hidden or after
 * an error.
 */
package com.chinamobile.fakit.thirdparty.irecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.chinamobile.fakit.R;

public class UniversalLoadMoreFooterView extends RefreshAndLoadingView {
    /**
     * 显示类的枚举.
     */
    public enum Status {
        GONE, // 初始化
        LOADING, // 加载中
        ERROR, // 加载错误
        THE_END, // 没有更多的item
    }

    /**
     * Separate from the parent's private state; this value is what canLoadMore and getStatus
     * report.
     */
    private Status mStatus;

    public UniversalLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public UniversalLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean canLoadMore() {
        return mStatus == UniversalLoadMoreFooterView.Status.GONE
                || mStatus == UniversalLoadMoreFooterView.Status.ERROR;
    }

    public Status getStatus() {
        return mStatus;
    }

    /**
     * change status and reset view show .
     */
    private void change() {
        // ERROR and THE_END keep the current visibility. The delay returned by the parent's
        // setStatus is not used here.
        switch (mStatus) {
            case GONE:
                setVisibility(View.GONE);
                super.setStatus(RefreshAndLoadingView.Status.None);
                break;
            case LOADING:
                setVisibility(View.VISIBLE);
                super.setStatus(RefreshAndLoadingView.Status.Ing);
                break;
            case ERROR:
                super.setStatus(RefreshAndLoadingView.Status.Fail);
                break;
            case THE_END:
                super.setStatus(RefreshAndLoadingView.Status.Success);
                break;
            default:
                break;
        }
    }

    @Override
    protected void init() {
        super.init();
        // This runs during the parent constructor, so the footer starts hidden in GONE before any
        // caller sets a status.
        setFooter(true);

        setMoveText(getResources().getString(R.string.fasdk_pull_to_load));
        setRefreshText(new String[]{"加载成功", "没有更多了"});

        setStatus(UniversalLoadMoreFooterView.Status.GONE);
    }

    /**
     * set loading view show type .
     */
    public void setStatus(UniversalLoadMoreFooterView.Status status) {
        this.mStatus = status;
        change();
    }


}
