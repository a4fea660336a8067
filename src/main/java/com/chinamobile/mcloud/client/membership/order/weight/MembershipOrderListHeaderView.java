/*
 * Shows the user's already-opened membership packages as a non-scrolling list inside a
 * LinearLayout and relays taps on each row's unsubscribe button. The view and its inner adapter
 * share one list object. setComboList refills that list in place, so getOrderByIndex and
 * removeItem read and change exactly what the adapter displays. A tap hands the listener the
 * tapped row's root view, and getClickItem can turn that view into the position used by
 * getOrderByIndex or removeItem.
 */
package com.chinamobile.mcloud.client.membership.order.weight;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.membership.order.data.MembershipInnerOrder;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 权益套餐已开通的布局
 *
 */
@NBSInstrumented
public class MembershipOrderListHeaderView extends LinearLayout implements View.OnClickListener {
    private View rootView;
    private RecyclerView comboRv;
    private static final String TAG = "OrderListHeader";
    private MembershipOrderListHeaderAdapter adapter;
    /**
     * This is the same list instance the adapter holds. It is never reassigned, because
     * setComboList clears and refills it instead of swapping it.
     */
    private List<MembershipInnerOrder> comboList;

    /**
     * Receives unsubscribe taps; while it is null, taps are ignored.
     */
    private UnSubscribeClickListener clickListener;

    public MembershipOrderListHeaderView(Context context) {
        this(context, null);
    }

    public MembershipOrderListHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MembershipOrderListHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = LayoutInflater.from(context).inflate(R.layout.membership_order_list_header_view_layout, this);
        comboRv = rootView.findViewById(R.id.combo_rv);
        comboList = new ArrayList<>();
        adapter = new MembershipOrderListHeaderAdapter(comboList);
        // Vertical scrolling is switched off so the list never scrolls by itself. It lays out
        // every row and leaves any scrolling to the enclosing container.
        comboRv.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        comboRv.setAdapter(adapter);
        // The view is full width with a height that wraps its rows. It uses RecyclerView layout
        // params so it can be placed as an item of an outer RecyclerView.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }


    /**
     * Maps a row view, such as the one passed to onUnSubscribe, to its adapter position; a null
     * view gives -1.
     */
    public int getClickItem(View view) {
        if (view != null) {
            return comboRv.getChildAdapterPosition(view);
        }
        return -1;
    }

    /**
     * Returns the order at the given position, or null when the index is not below the list size.
     */
    public MembershipInnerOrder getOrderByIndex(int index) {
        if (comboList != null && comboList.size() > index) {
            return comboList.get(index);
        }
        return null;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the unsubscribe buttons get this listener, in onCreateViewHolder. Each button's tag
        // holds its whole row view, and that row view is what the listener receives.
        if (v.getId() == R.id.unsubscribe_tv) {
            if (clickListener != null && v.getTag() != null) {
                clickListener.onUnSubscribe((View) v.getTag());
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Out-of-range positions, including the -1 from getClickItem, are ignored. A valid position is
     * removed from the shared list and the whole adapter is refreshed.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < comboList.size()) {
            comboList.remove(position);
            LogUtil.i(TAG, "removeItem");
            adapter.notifyDataSetChanged();
        }
    }

    public void setClickListener(UnSubscribeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Delegates to the adapter so the shared list is refilled in place rather than replaced.
     */
    public void setComboList(List<MembershipInnerOrder> orders) {
        adapter.setComboList(orders);
    }

    class MembershipOrderListHeaderAdapter extends RecyclerView.Adapter {
        /**
         * The constructor replaces this initial empty list with the outer view's list, so both
         * classes work on one object.
         */
        private List<MembershipInnerOrder> comboList = new ArrayList<>();

        public MembershipOrderListHeaderAdapter(List<MembershipInnerOrder> comboList) {
            this.comboList = comboList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing false leaves attaching the row to RecyclerView itself.
            View orderView = LayoutInflater.from(getContext()).inflate(R.layout.membership_combo_order_layout, parent, false);
            TextView unsubscribeTv;
            unsubscribeTv = orderView.findViewById(R.id.unsubscribe_tv);
            // The tag lets onClick pass the row, not the button, to the listener. It is set once
            // per created holder, so it stays valid when the holder is rebound to other positions.
            unsubscribeTv.setTag(orderView);
            // One listener, the outer view, serves every row.
            unsubscribeTv.setOnClickListener(MembershipOrderListHeaderView.this);
            return new MembershipOrderListHeaderAdapterViewHolder(orderView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MembershipInnerOrder order = comboList.get(position);
            if (holder instanceof MembershipOrderListHeaderAdapterViewHolder) {
                bindComboView((MembershipOrderListHeaderAdapterViewHolder) holder, order);
            }
        }

        @Override
        public int getItemCount() {
            return comboList == null ? 0 : comboList.size();
        }

        private void bindComboView(MembershipOrderListHeaderAdapterViewHolder holder, MembershipInnerOrder order) {
            // A null or empty price hides the price text instead of leaving a blank; a non-empty
            // price is shown as given.
            if (!TextUtils.isEmpty(order.getPrice())) {
                holder.priceTv.setText(order.getPrice());
                holder.priceTv.setVisibility(View.VISIBLE);
            } else {
                holder.priceTv.setVisibility(View.GONE);
            }
            // For a product named "VIP" the row reads "已开通VIP".
            holder.orderNameTv.setText("已开通" + order.getProductName());
        }

        /**
         * 重新设置套餐数据
         *
         * @param newList
         */
        public void setComboList(List<MembershipInnerOrder> newList) {
            // The same list object is cleared and refilled rather than reassigned, so the outer
            // view's comboList stays the list on screen.
            this.comboList.clear();
            this.comboList.addAll(newList);
            notifyDataSetChanged();
        }
    }

    class MembershipOrderListHeaderAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView orderNameTv;
        TextView priceTv;
        LinearLayout orderBgLayout;

        public MembershipOrderListHeaderAdapterViewHolder(View itemView) {
            super(itemView);
            orderNameTv = itemView.findViewById(R.id.order_name_tv);
            priceTv = itemView.findViewById(R.id.price_tv);
            orderBgLayout = itemView.findViewById(R.id.order_bg);
        }
    }

    public interface UnSubscribeClickListener {
        void onUnSubscribe(View view);
    }
}
