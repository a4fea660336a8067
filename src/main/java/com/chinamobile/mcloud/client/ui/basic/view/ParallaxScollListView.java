package com.chinamobile.mcloud.client.ui.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 时光轴列表：下拉刷新、上拉加载的列表，列表顶部另有一块账户概况(两行文字)
 */
public class ParallaxScollListView extends PullRefreshListView {

    private LinearLayout mSummaryView;
    private TextView mSummaryText;
    private TextView mSummarySubText;

    public ParallaxScollListView(Context context) {
        super(context);
    }

    public ParallaxScollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 刷新结束，收起下拉头部
     */
    public void onRefreshComplete() {
        finish();
    }

    /**
     * 显示账户概况；第一次调用时把概况加到列表顶部
     */
    public void showAccountSummary(CharSequence summary, CharSequence subSummary) {
        if (mSummaryView == null) {
            mSummaryView = new LinearLayout(getContext());
            mSummaryView.setOrientation(LinearLayout.VERTICAL);
            mSummaryView.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            mSummaryView.setPadding(padding, padding, padding, padding);
            mSummaryView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mSummaryText = new TextView(getContext());
            mSummarySubText = new TextView(getContext());
            mSummaryView.addView(mSummaryText);
            mSummaryView.addView(mSummarySubText);
            addHeaderView(mSummaryView, null, false);
        }
        mSummaryText.setText(summary);
        mSummarySubText.setText(subSummary);
    }
}
