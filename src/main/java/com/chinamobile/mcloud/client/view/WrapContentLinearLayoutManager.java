package com.chinamobile.mcloud.client.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chinamobile.mcloud.client.utils.LogUtil;

/**
 * 竖向列表布局：数据在布局过程中被改动时，RecyclerView 会抛出 IndexOutOfBoundsException
 * （“Inconsistency detected”），这里吞掉该异常，等下一次刷新再正常布局
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtil.e("WrapContentLinearLayoutManager", "onLayoutChildren: " + e.getMessage());
        }
    }
}
