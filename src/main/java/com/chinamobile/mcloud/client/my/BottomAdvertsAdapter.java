/*
 * Feeds a RecyclerView with advert entries, each shown with an optional image, a title, a
 * description and an entry label. getItemViewType uses is2Cols to give view type 1 to items whose
 * imageSize is "small" and 0 to all others, and onCreateViewHolder turns that type into the small
 * or big layout. onBindViewHolder fills the holder and sends clicks to the listener set with
 * setOnItemClickListener. The list passed to setDatas is kept by reference, so the RecyclerView
 * shows a change only after the adapter is notified.
 */
package com.chinamobile.mcloud.client.my;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.imageloader.GlideApp;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class BottomAdvertsAdapter extends RecyclerView.Adapter<BottomAdvertsAdapter.AdvertViewHolder> {

    /**
     * Kept as given; a null list counts as zero items.
     */
    private List<AdvertInfo> datas;

    private OnItemClickListener onItemClickListener;

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }


    @Override
    public int getItemViewType(int position) {
        if (is2Cols(position)) {
            return 1;
        }
        return 0;
    }

    /**
     * True only for a non-null item whose imageSize equals "small". A null list, an empty list or
     * a null item all give false, so those positions use the big layout.
     */
    public boolean is2Cols(int position) {
        return datas != null && !datas.isEmpty()
                && (datas.get(position) != null && "small".equals(datas.get(position).imageSize));
    }

    public void setDatas(List<AdvertInfo> datas) {
        this.datas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull AdvertViewHolder holder, int position) {
        // Nothing is bound when the list is null or empty.
        if (datas != null && !datas.isEmpty()) {
            AdvertInfo advertInfo = datas.get(position);
            // Holders are recycled, so a null item must clear every view and the old click
            // listener, or it would show and act on the previous advert.
            if (advertInfo == null) {
                holder.ivLogo.setVisibility(View.GONE);
                holder.primaryTitle.setText(null);
                holder.secondTitle.setText(null);
                holder.tvEntry.setText(null);
                holder.itemView.setOnClickListener(null);
                return;
            }
            // A null or empty imgUrl hides the image instead of leaving a recycled picture in
            // place.
            if (!TextUtils.isEmpty(advertInfo.imgUrl)) {
                GlideApp.with(holder.itemView).load(advertInfo.imgUrl).into(holder.ivLogo);
                holder.ivLogo.setVisibility(View.VISIBLE);
            } else {
                holder.ivLogo.setVisibility(View.GONE);
            }

            holder.primaryTitle.setText(advertInfo.title);
            holder.secondTitle.setText(advertInfo.content);

            holder.tvEntry.setText(advertInfo.tips);
            // The listener captures the position and item from this bind, so if the list changes
            // without a rebind, the click reports the old ones.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position, advertInfo);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @NonNull
    @Override
    public AdvertViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View parentView = null;
        // Type 0 inflates the big layout and any other type inflates the small one;
        // getItemViewType only ever returns 0 or 1.
        if (viewType == 0) {
            parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_my_bottom_advert_big_view, null, false);
        } else {
            parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_my_bottom_advert_small_view, null, false);
        }
        return new AdvertViewHolder(parentView);
    }

    /**
     * Both layouts must contain tv_title, tv_desc, iv_image and tv_entry, because binding uses all
     * four views without null checks.
     */
    static class AdvertViewHolder extends RecyclerView.ViewHolder {

        private TextView primaryTitle;
        private TextView secondTitle;
        private ImageView ivLogo;
        private TextView tvEntry;

        public AdvertViewHolder(View itemView) {
            super(itemView);
            primaryTitle = itemView.findViewById(R.id.tv_title);
            secondTitle = itemView.findViewById(R.id.tv_desc);
            ivLogo = itemView.findViewById(R.id.iv_image);
            tvEntry = itemView.findViewById(R.id.tv_entry);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, AdvertInfo advertInfo);
    }
}
