/*
 * Shows a recommendation section as an optional title above a four-column RecyclerView whose rows
 * grow with the number of ads. onFinishInflate builds the grid layout, its decoration and the
 * adapter once. setData then updates the title and hands the section's ad list to the adapter's
 * replaceData.
 */
package com.chinamobile.mcloud.client.discovery.recommend.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.discovery.net.getSectionInfo.AdvertInfo;
import com.chinamobile.mcloud.client.discovery.net.getSectionInfo.SectionInfo;
import com.chinamobile.mcloud.client.discovery.recommend.DataListener;
import com.chinamobile.mcloud.client.discovery.recommend.adapter.InfiniteGridAdapter;
import com.chinamobile.mcloud.client.discovery.recommend.adapter.InfiniteGridDecoration;

import java.util.List;

public class RecommendInfiniteGridView extends RelativeLayout implements DataListener {
    private TextView mTvTitle;
    private RecyclerView mRecyclerView;
    private InfiniteGridAdapter mInfiniteGridAdapter;

    public RecommendInfiniteGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);

        // Four spans per row. For example, ten ads fill three rows, with two items in the last
        // row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mInfiniteGridAdapter = new InfiniteGridAdapter();
        mRecyclerView.addItemDecoration(new InfiniteGridDecoration());
        mRecyclerView.setAdapter(mInfiniteGridAdapter);

    }

    @Override
    public void setData(SectionInfo sectionInfo) {
        // The list is passed to the adapter as received, without a null or empty check here.
        List<AdvertInfo> drawable = sectionInfo.advertInfos;
        boolean isEmptyTitle = TextUtils.isEmpty(sectionInfo.title);
        if (isEmptyTitle)
            mTvTitle.setVisibility(GONE);
        else {
            mTvTitle.setVisibility(VISIBLE);
            mTvTitle.setText(sectionInfo.title);
        }
        // The adapter is created in onFinishInflate; this check skips replacing the data when it
        // has not been created yet.
        if (mInfiniteGridAdapter != null) {
            mInfiniteGridAdapter.replaceData(drawable);
        }
    }
}
