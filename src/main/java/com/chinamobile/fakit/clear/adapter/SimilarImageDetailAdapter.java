/*
 * Displays a list of SimilarImageBean entries in a RecyclerView, one row each. updateData copies a
 * new list into the adapter's own ArrayList, and getItemCount reports its size. onBindViewHolder
 * fills a recycled ViewHolder from the entry at its position and shows a count header only for
 * entries flagged as a new group. updateData does not notify the RecyclerView, so the caller must
 * trigger any refresh.
 */
package com.chinamobile.fakit.clear.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.clear.bean.SimilarImageBean;
import com.chinamobile.fakit.clear.view.GrideItemView;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;

import java.util.ArrayList;
import java.util.List;

public class SimilarImageDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<SimilarImageBean> contents = new ArrayList<>();

    @Override
    public int getItemCount() {
        return null != contents ? contents.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        // The cast holds because onCreateViewHolder only ever returns this class's ViewHolder.
        final SimilarImageBean entity = contents.get(i);
        ViewHolder holder = (ViewHolder) viewHolder;
        if (entity.newGroup) {
            // Reads the public field, not getSimilarPicSize, so the header shows whatever value
            // was last stored; with 5 stored it shows "5张照片".
            holder.groupDateView.setText(entity.similarPicSize + "张照片");
            holder.llFestival.setVisibility(View.VISIBLE);
        } else {
            // Holders are recycled, so both branches must set visibility; without GONE a reused
            // row would keep a stale header.
            holder.llFestival.setVisibility(View.GONE);
        }
        holder.adItemView.initView(entity, false);
        holder.adItemView.setOnItemClick(new GrideItemView.OnItemClick() {
            @Override
            public boolean onSelect(boolean isNeedCheck, int size) {
                return false;
            }

            @Override
            public void onClick(final ContentInfo contentInfo) {
                if (DoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
            }

            @Override
            public void autoSelected(boolean autoSelectLastOne, int size) {

            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v;
        // attachToRoot is false because the RecyclerView attaches the item view itself; the parent
        // is passed so layout params resolve.
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_similar_image_deitail_item, viewGroup, false);
        return new ViewHolder(v);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView groupDateView;
        public GrideItemView adItemView;
        public LinearLayout llFestival;

        public ViewHolder(View itemView) {
            super(itemView);
            groupDateView = (TextView) itemView.findViewById(R.id.item_group_date);
            adItemView = (GrideItemView) itemView.findViewById(R.id.gride_item_images);
            llFestival = (LinearLayout) itemView.findViewById(R.id.ll_festival);
        }
    }

    /**
     * Copies the items rather than keeping the reference, so later edits to the caller's list are
     * not seen; a null list makes addAll throw NullPointerException.
     */
    public void updateData(List<SimilarImageBean> list) {
        if (contents != null) {
            contents.clear();
            contents.addAll(list);
        }
    }

}
