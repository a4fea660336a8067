/*
 * Fills a RecyclerView with a list of string segments. Row 0 always shows a fixed label instead of
 * the first list entry, and has no separator. Each later row shows its own entry after a
 * separator. The last row uses a different text color from the others. A tap on any row passes its
 * position to the registered callback.
 */
package com.chinamobile.mcloud.client.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class FileWayAdapter extends RecyclerView.Adapter<FileWayAdapter.ItemViewHolder> {

    public List<String> list = new ArrayList<>();

    private Context context;
    private OnChoiceWayCallBack onChoiceWayCallBack;

    public FileWayAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Stores the reference without notifying, so the caller must call notifyDataSetChanged; a null
     * list would make getItemCount throw.
     */
    public void setList(List<String> rowList) {
        this.list = rowList;
    }

    public void setOnChoiceWayCallBack(OnChoiceWayCallBack onChoiceWayCallBack) {
        this.onChoiceWayCallBack = onChoiceWayCallBack;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        if (list != null && list.size() > 0) {
            // Position 0 ignores list.get(0) and is always drawn in blue, even when it is also the
            // last row.
            if (position == 0) {
                holder.separtor.setVisibility(View.GONE);
                holder.way.setText("手机");
                holder.way.setTextColor(ContextCompat.getColor(context, R.color.regular_blue));
            } else {
                holder.way.setText(list.get(position));
                holder.separtor.setVisibility(View.VISIBLE);
                // For example, with three entries, position 2 is the last and gets
                // home_item_filename, while position 1 stays regular_blue.
                if (position + 1 == list.size()) {
                    holder.way.setTextColor(ContextCompat.getColor(context, R.color.home_item_filename));
                } else {
                    holder.way.setTextColor(ContextCompat.getColor(context, R.color.regular_blue));
                }
            }
            // The listener reports the position captured when this row was bound; if no callback
            // is set, only the analytics event fires.
            holder.way.setOnClickListener(view -> {
                if (null != onChoiceWayCallBack) {
                    onChoiceWayCallBack.choice(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // With a null parent, layout parameters from the item layout's root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_file_way_item, null);
        return new ItemViewHolder(view);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView separtor;
        public TextView way;

        public ItemViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        public void initView(View itemView) {
            separtor = (TextView) itemView.findViewById(R.id.separator);
            way = (TextView) itemView.findViewById(R.id.way);
        }
    }

    public interface OnChoiceWayCallBack {
        void choice(int position);
    }
}
