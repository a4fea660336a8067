package com.chinamobile.mcloud.client.safebox.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加头部视图的 RecyclerView：setAdapter 的适配器被包一层，头部排在最前。
 * 第 i 个头部的 viewType 为 HEADER_VIEW_TYPE_BASE + i（-32 起，最多 10 个，即 -32 到 -23），
 * 宫格布局可据此让头部占满一行；getAdapter 返回包装后的适配器
 */
public class HeaderRecyclerView extends RecyclerView {

    public static final int HEADER_VIEW_TYPE_BASE = -0x20;

    private static final int MAX_HEADER_COUNT = 10;

    private final List<View> mHeaderViews = new ArrayList<View>();

    private HeaderAdapter mHeaderAdapter;

    public HeaderRecyclerView(Context context) {
        this(context, null);
    }

    public HeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mHeaderAdapter != null) {
            mHeaderAdapter.mInner.unregisterAdapterDataObserver(mHeaderAdapter.mObserver);
        }
        mHeaderAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(mHeaderAdapter);
    }

    /**
     * 加在已有头部之后；同一视图不重复添加，超过 10 个时忽略
     */
    public void addHeaderView(View view) {
        if (view == null || mHeaderViews.contains(view) || mHeaderViews.size() >= MAX_HEADER_COUNT) {
            return;
        }
        mHeaderViews.add(view);
        if (mHeaderAdapter != null) {
            mHeaderAdapter.notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        if (mHeaderViews.remove(view) && mHeaderAdapter != null) {
            mHeaderAdapter.notifyDataSetChanged();
        }
    }

    public int getHeaderCount() {
        return mHeaderViews.size();
    }

    private class HeaderAdapter extends Adapter<ViewHolder> {

        private final Adapter mInner;
        private AdapterDataObserver mObserver;

        HeaderAdapter(Adapter inner) {
            mInner = inner;
            mInner.registerAdapterDataObserver(mObserver = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            if (position < mHeaderViews.size()) {
                return HEADER_VIEW_TYPE_BASE + position;
            }
            return mInner.getItemViewType(position - mHeaderViews.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int index = viewType - HEADER_VIEW_TYPE_BASE;
            if (index >= 0 && index < mHeaderViews.size()) {
                View header = mHeaderViews.get(index);
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                ViewHolder holder = new ViewHolder(header) {
                };
                holder.setIsRecyclable(false);
                return holder;
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position >= mHeaderViews.size()) {
                mInner.onBindViewHolder(holder, position - mHeaderViews.size());
            }
        }

        @Override
        public int getItemCount() {
            return mHeaderViews.size() + mInner.getItemCount();
        }
    }
}
