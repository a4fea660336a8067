package com.chinamobile.mcloud.client.albumpage.component.character.album;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chinamobile.mcloud.client.utils.LogUtil;

/**
 * 宫格布局：数据在布局过程中被改动时，RecyclerView 会抛出 IndexOutOfBoundsException
 * （“Inconsistency detected”），这里吞掉该异常，等下一次刷新再正常布局
 */
public class RecyclerViewNoBugGridLayoutManager extends GridLayoutManager {

    public RecyclerViewNoBugGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtil.e("RecyclerViewNoBugGridLayoutManager", "onLayoutChildren: " + e.getMessage());
        }
    }
}
