/*
 * Feeds a RecyclerView with membership orders followed by an optional loading footer row. Callers
 * fill the list with setOrders or addMoreOrders, toggle the footer with showFoodView while the
 * next page loads, and register the click and unsubscribe callbacks before rows are bound.
 * getItemCount and getItemViewType both read orderList and isShowFootView, so the footer takes the
 * position just after the last order, and only while it is shown. onCreateViewHolder picks a
 * holder per view type, and onBindViewHolder hands each order row to SimpleOrderViewHolder
 * together with both listeners.
 */
package com.chinamobile.mcloud.client.membership.order.adatper;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.membership.order.data.MembershipInnerOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心-我的订阅-列表
 */
public class MembershipOrderListAdapter extends RecyclerView.Adapter {


    private Context context;
    private List<MembershipInnerOrder> orderList = new ArrayList<>();
    private IItemClickListener iItemClickListener;
    private UnSubscribeClickListener listener;

    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder and onBindViewHolder only
     * need them to differ from each other.
     */
    private final int SIMPLE_ORDER = 2;
    private final int EXCEPTION_ORDER = 4;
    private final int FOOD_VIEW = 3;
    /**
     * Single footer view inflated once in the constructor; every footer holder wraps this same
     * instance.
     */
    private View footView;
    private boolean isShowFootView = false;
    private ImageView loadingIv;
    private Animator rotateFootAnimator;

    public MembershipOrderListAdapter(Context context) {
        this.context = context;
        // Inflated without a parent, so its layout params are set explicitly just below to make it
        // span the list width.
        footView = LayoutInflater.from(context).inflate(R.layout.membership_order_list_foot_view_layout, null);
        loadingIv = (ImageView) footView.findViewById(R.id.loading_iv);
        footView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footView.setVisibility(View.GONE);
    }

    public void setUnsubscribeListener(UnSubscribeClickListener listener) {
        this.listener = listener;
    }

    /**
     * The animator is created once, on first use; later calls only retarget it and start it if it
     * is not already running, so repeated showFoodView(true) calls don't restart the spin.
     */
    private void setFootRotateAnimation() {
        if (rotateFootAnimator == null) {
            rotateFootAnimator = AnimatorInflater.loadAnimator(context, R.animator.pull_refresh_rotate);
            rotateFootAnimator.setInterpolator(new LinearInterpolator());
            rotateFootAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    loadingIv.setImageResource(R.drawable.icon_loading_listview);
                }
            });
        }
        rotateFootAnimator.setTarget(loadingIv);
        if (!rotateFootAnimator.isRunning())
            rotateFootAnimator.start();
    }

    /**
     * 显示或隐藏底部加载视图
     *
     * @param show 是否显示
     */
    public void showFoodView(boolean show) {
        isShowFootView = show;
        if (isShowFootView) {
            footView.setVisibility(View.VISIBLE);
            setFootRotateAnimation();
        } else {
            // Hiding uses INVISIBLE, but getItemCount also stops counting the footer, so the row
            // itself drops out of the list.
            footView.setVisibility(View.INVISIBLE);
        }
        notifyDataSetChanged();
    }

    public void addMoreOrders(List<MembershipInnerOrder> orders) {
        if (orders != null && orders.size() > 0) {
            if (orderList == null) {
                orderList = new ArrayList<>();
            }
            // The old size is the first inserted position: with 10 orders and 5 new ones, rows 10
            // to 14 are announced as inserted.
            int state = orderList.size();
            orderList.addAll(orders);
            notifyItemRangeInserted(state, orders.size());
        }
    }

    public void setOrders(List<MembershipInnerOrder> orders) {
        // A null or empty list leaves the current orders in place; resetList is the way to empty
        // the adapter.
        if (orders != null && orders.size() > 0) {
            orderList.clear();
            orderList.addAll(orders);
            notifyDataSetChanged();
        }
    }

    public void resetList() {
        if (orderList != null && orderList.size() > 0) {
            orderList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 刷新列表，不删除数据
     *
     * @param position 条目位置
     */
    public void removeItem(int position) {
        // The position is not used; every row is rebound from the current orderList.
        notifyDataSetChanged();
    }

    public MembershipInnerOrder getItem(int position) {
        // Returns null only for an empty list; an index outside a non-empty list makes the
        // ArrayList throw.
        if (orderList != null && !orderList.isEmpty()) {
            return orderList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        int itemCount = orderList != null && orderList.size() != 0 ? orderList.size() : 0;
        // The footer adds one row: 10 orders with the footer shown gives 11 items, and position 10
        // becomes FOOD_VIEW.
        return isShowFootView ? itemCount + 1 : itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < orderList.size()) {
            return SIMPLE_ORDER;
        } else if (position == orderList.size() && isShowFootView) {
            return FOOD_VIEW;
        } else {
            // Any other position, such as one past the orders while the footer is hidden, falls
            // back to EXCEPTION_ORDER.
            return EXCEPTION_ORDER;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer and fallback rows need no binding. Order rows get the listeners current at bind
        // time, so a listener set later reaches a row only when that row is rebound.
        if (getItemViewType(position) == SIMPLE_ORDER) {
            MembershipInnerOrder order = orderList.get(position);
            if (holder instanceof SimpleOrderViewHolder) {
                SimpleOrderViewHolder simpleHolder = (SimpleOrderViewHolder) holder;
                simpleHolder.bindView(order, iItemClickListener, listener, position);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SIMPLE_ORDER) {
            View view = LayoutInflater.from(context).inflate(R.layout.membership_simple_order_layout, null);
            return new SimpleOrderViewHolder(view);
        } else if (viewType == FOOD_VIEW) {
            return new FoodViewHolder(footView);
        } else {
            // Fallback rows get an empty view set to GONE, so they take no space.
            View view = new View(context);
            view.setVisibility(View.GONE);
            return new ExceptionViewHolder(view);
        }
    }

    class FoodViewHolder extends RecyclerView.ViewHolder {
        public FoodViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ExceptionViewHolder extends RecyclerView.ViewHolder {
        public ExceptionViewHolder(View itemView) {
            super(itemView);
        }
    }


    public void setiItemClickListener(IItemClickListener iItemClickListener) {
        this.iItemClickListener = iItemClickListener;
    }

    /**
     * Callback for a tap anywhere on an order row, carrying the tapped view, its order and the
     * position the row had when it was bound.
     */
    public interface IItemClickListener {
        void onItemClick(View view, MembershipInnerOrder order, int position);
    }

}
