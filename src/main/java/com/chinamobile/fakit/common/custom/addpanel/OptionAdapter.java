/*
 * Binds Option entries to grid cells inflated from one layout, each with icon, name and optional
 * note, and forwards taps on any of those views to the listener given by AddPanel. The adapter
 * owns its list; setData replaces the contents and refreshes all cells.
 */
package com.chinamobile.fakit.common.custom.addpanel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {
    /**
     * Owned list, never replaced, only cleared and refilled by setData.
     */
    private List<Option> datas;
    private AddPanel.OnOptionClickLisenter lisenter;
    private LayoutInflater inflater;

    public OptionAdapter(Context context, AddPanel.OnOptionClickLisenter lisenter ) {
        inflater = LayoutInflater.from(context);
        this.lisenter = lisenter;
        this.datas = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Copies the given items into the owned list; null or empty input leaves the grid empty.
     */
    public void setData(List<Option> data) {
        datas.clear();
        if (data != null && data.size() > 0) {
            datas.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int i) {
        final Option option = datas.get(i);

        // One listener per bind, shared by the icon, name and note, so any of them reports the
        // same option.
        View.OnClickListener listener = view -> {
            if (lisenter != null) {
                lisenter.onOptionClick(option);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        };


        holder.ivIcon.setImageResource(option.getIconResId());
        holder.ivIcon.setOnClickListener(listener);

        holder.tvName.setText(option.getName());
        holder.tvName.setOnClickListener(listener);

        // An empty or null desc clears both the text and the click listener, so a recycled cell
        // does not keep a previous option's note or handler.
        if (TextUtils.isEmpty(option.getDesc())) {
            holder.tvDesc.setText("");
            holder.tvDesc.setOnClickListener(null);
        } else {
            holder.tvDesc.setText(option.getDesc());
            holder.tvDesc.setOnClickListener(listener);
        }

    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the cell itself.
        View view = inflater.inflate(R.layout.fasdk_add_panel_option, viewGroup, false);
        return new OptionViewHolder(view);
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvName;
        private TextView tvDesc;

        public OptionViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvName = view.findViewById(R.id.tv_name);
            tvDesc = view.findViewById(R.id.tv_desc);
        }
    }

}
