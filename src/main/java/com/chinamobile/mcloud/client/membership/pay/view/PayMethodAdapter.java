/*
 * Backs the pay method list with a RecyclerView adapter that keeps a single selection over a list
 * of PayMethodItem objects. Every holder gets this adapter as its click callback, so a tap on a
 * row reaches onItemSelected, which rewrites the isSelected flags and redraws all rows. The list
 * is kept by reference, so selection changes land on the caller's own items.
 */
package com.chinamobile.mcloud.client.membership.pay.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.ArrayList;

class PayMethodAdapter extends RecyclerView.Adapter implements PayMethodViewHolder.ItemSelectedCallback {
    private final String TAG = "PayMethodAdapter";
    private ArrayList<PayMethodItem> payMethodItemList = null;
    private Context context;

    public PayMethodAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Returns 0 until a list is set, so no rows show before setPayMethodItemList is called.
        return payMethodItemList == null ? 0 : payMethodItemList.size();
    }

    /**
     * Returns the first item flagged selected, in list order, or null when none is flagged.
     */
    public PayMethodItem getSelectedItem() {
        for (int i = 0; i < payMethodItemList.size(); ++ i) {
            PayMethodItem item = payMethodItemList.get(i);
            if (item.isSelected) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof PayMethodViewHolder) {
            PayMethodViewHolder holder = (PayMethodViewHolder)viewHolder;
            // The callback is set again on every bind, so a recycled holder also reports to this
            // adapter.
            holder.setCheckBoxCallback(this);
            holder.update(payMethodItemList.get(position));
        } else {
            LogUtil.e(TAG, "onBindViewHolder viewHolder wrong type");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PayMethodViewHolder viewHolder = new PayMethodViewHolder(context);
        return viewHolder;
    }

    public void onItemSelected(int position) {
        PayMethodItem item = payMethodItemList.get(position);
        // A tap on the row that is already selected changes nothing and skips the redraw.
        if (item.isSelected) return;
        // Clearing every flag before setting the tapped one leaves exactly one selected: with item
        // 0 selected, a tap on item 2 leaves the flags false, false, true.
        for (int i = 0; i < payMethodItemList.size(); ++ i) {
            payMethodItemList.get(i).isSelected = false;
        }
        item.isSelected = true;
        notifyDataSetChanged();
    }

    public void setPayMethodItemList(ArrayList<PayMethodItem> payMethodItemList) {
        this.payMethodItemList = payMethodItemList;
        notifyDataSetChanged();
    }

}
