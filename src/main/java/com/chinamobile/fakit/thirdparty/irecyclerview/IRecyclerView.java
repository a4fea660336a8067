package com.chinamobile.fakit.thirdparty.irecyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 带下拉刷新头、头部/尾部容器和加载更多尾巴的 RecyclerView。数据适配器经 setIAdapter 交给它，
 * 它在列表前后加上刷新头、头部容器、尾部容器和加载更多视图。
 */
public class IRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;
    private static final int TYPE_FOOTER = Integer.MAX_VALUE - 1;
    private static final int TYPE_LOAD_MORE_FOOTER = Integer.MAX_VALUE;

    /** setStatus：空闲 */
    public static final int STATUS_DEFAULT = 0;
    /** setStatus：刷新中 */
    public static final int STATUS_REFRESHING = 1;

    private boolean refreshEnabled;
    private boolean loadMoreEnabled;
    private boolean refreshCallback = true;
    private int status = STATUS_DEFAULT;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;

    private final FrameLayout refreshHeaderContainer;
    private final LinearLayout headerViewContainer;
    private final LinearLayout footerViewContainer;
    private final FrameLayout loadMoreFooterContainer;
    private final View refreshHeaderView;
    private final View loadMoreFooterView;

    private final OnLoadMoreScrollListener loadMoreScrollListener = new OnLoadMoreScrollListener() {
        @Override
        public void onLoadMore(RecyclerView recyclerView) {
            if (onLoadMoreListener != null && loadMoreEnabled && status == STATUS_DEFAULT
                    && (!(loadMoreFooterView instanceof UniversalLoadMoreFooterView)
                    || ((UniversalLoadMoreFooterView) loadMoreFooterView).canLoadMore())) {
                onLoadMoreListener.onLoadMore();
            }
        }
    };

    public IRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public IRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeaderContainer = new FrameLayout(context);
        refreshHeaderContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshHeaderView = new FaRefreshHeader(context);
        refreshHeaderView.setVisibility(View.GONE);
        refreshHeaderContainer.addView(refreshHeaderView);
        headerViewContainer = newLinearContainer(context);
        footerViewContainer = newLinearContainer(context);
        loadMoreFooterContainer = new FrameLayout(context);
        loadMoreFooterContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        loadMoreFooterView = new UniversalLoadMoreFooterView(context);
        loadMoreFooterContainer.addView(loadMoreFooterView);
        loadMoreFooterContainer.setVisibility(View.GONE);
    }

    private static LinearLayout newLinearContainer(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (enabled) {
            removeOnScrollListener(loadMoreScrollListener);
            addOnScrollListener(loadMoreScrollListener);
        } else {
            removeOnScrollListener(loadMoreScrollListener);
        }
        loadMoreFooterContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /** 刷新开始时是否回调 OnRefreshListener */
    public boolean isRefreshCallback() {
        return refreshCallback;
    }

    public void setRefreshCallback(boolean refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    public void setRefreshing(boolean refreshing) {
        setRefreshing(refreshing, refreshCallback);
    }

    /**
     * 开始或结束刷新；开始时 callback 为 true 才回调 OnRefreshListener。refreshEnabled 只管下拉手势，
     * 代码发起的刷新照样开始（界面靠它做首次加载）。
     */
    public void setRefreshing(boolean refreshing, boolean callback) {
        if (refreshing) {
            if (status == STATUS_REFRESHING) {
                return;
            }
            setStatus(STATUS_REFRESHING);
            if (callback && onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        } else {
            setStatus(STATUS_DEFAULT);
        }
    }

    public boolean isRefreshing() {
        return status == STATUS_REFRESHING;
    }

    /** 0 空闲（收起刷新头），1 刷新中（显示刷新头） */
    public void setStatus(int status) {
        this.status = status;
        refreshHeaderView.setVisibility(status == STATUS_REFRESHING ? View.VISIBLE : View.GONE);
    }

    public int getStatus() {
        return status;
    }

    public View getRefreshHeaderView() {
        return refreshHeaderView;
    }

    public View getLoadMoreFooterView() {
        return loadMoreFooterView;
    }

    public LinearLayout getHeaderContainer() {
        return headerViewContainer;
    }

    public LinearLayout getFooterContainer() {
        return footerViewContainer;
    }

    public void addHeaderView(View headerView) {
        headerViewContainer.addView(headerView);
        notifyWrapper();
    }

    public void removeAllHeadView() {
        headerViewContainer.removeAllViews();
        notifyWrapper();
    }

    public void addFooterView(View footerView) {
        footerViewContainer.addView(footerView);
        notifyWrapper();
    }

    public void removeFootView() {
        footerViewContainer.removeAllViews();
        notifyWrapper();
    }

    private void notifyWrapper() {
        Adapter adapter = getAdapter();
        if (adapter instanceof WrapperAdapter) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setIAdapter(Adapter adapter) {
        setAdapter(new WrapperAdapter(adapter));
    }

    /** 交给 setIAdapter 的数据适配器 */
    public Adapter getIAdapter() {
        Adapter adapter = getAdapter();
        return adapter instanceof WrapperAdapter ? ((WrapperAdapter) adapter).adapter : adapter;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    Adapter adapter = getAdapter();
                    if (adapter instanceof WrapperAdapter && ((WrapperAdapter) adapter).isFullSpan(position)) {
                        return grid.getSpanCount();
                    }
                    return lookup.getSpanSize(adapter instanceof WrapperAdapter ? position - 2 : position);
                }
            });
        }
    }

    private static final class ContainerHolder extends ViewHolder {
        ContainerHolder(View itemView) {
            super(itemView);
        }
    }

    /** 在数据前后加上刷新头、头部、尾部和加载更多四个容器 */
    private final class WrapperAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + 2, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + 2, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + 2, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + 2, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        WrapperAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            adapter.registerAdapterDataObserver(observer);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            adapter.unregisterAdapterDataObserver(observer);
        }

        boolean isFullSpan(int position) {
            int type = getItemViewType(position);
            return type == TYPE_REFRESH_HEADER || type == TYPE_HEADER || type == TYPE_FOOTER
                    || type == TYPE_LOAD_MORE_FOOTER;
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + 4;
        }

        @Override
        public int getItemViewType(int position) {
            int count = adapter.getItemCount();
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            } else if (position == 1) {
                return TYPE_HEADER;
            } else if (position < count + 2) {
                return adapter.getItemViewType(position - 2);
            } else if (position == count + 2) {
                return TYPE_FOOTER;
            }
            return TYPE_LOAD_MORE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View container;
            switch (viewType) {
                case TYPE_REFRESH_HEADER:
                    container = refreshHeaderContainer;
                    break;
                case TYPE_HEADER:
                    container = headerViewContainer;
                    break;
                case TYPE_FOOTER:
                    container = footerViewContainer;
                    break;
                case TYPE_LOAD_MORE_FOOTER:
                    container = loadMoreFooterContainer;
                    break;
                default:
                    return adapter.onCreateViewHolder(parent, viewType);
            }
            if (container.getParent() instanceof ViewGroup) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
            return new ContainerHolder(container);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int count = adapter.getItemCount();
            if (position >= 2 && position < count + 2) {
                adapter.onBindViewHolder(holder, position - 2);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, java.util.List<Object> payloads) {
            int count = adapter.getItemCount();
            if (position >= 2 && position < count + 2) {
                adapter.onBindViewHolder(holder, position - 2, payloads);
            }
        }
    }
}
