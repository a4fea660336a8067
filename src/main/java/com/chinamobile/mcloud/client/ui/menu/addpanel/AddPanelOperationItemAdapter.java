/*
 * RecyclerView adapter that draws add-panel entries as menu_page_add_panel_item rows.
 * updateItemList replaces the list and redraws every row. Clicks on a row, its icon or its title
 * all reach the one click listener with the row's root view, wrapped in calls to two
 * instrumentation libraries.
 */
package com.chinamobile.mcloud.client.ui.menu.addpanel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

@NBSInstrumented
class AddPanelOperationItemAdapter extends RecyclerView.Adapter<AddPanelOperationItemAdapter.ViewHolder> implements View.OnClickListener{
    private Context context;
    private final String TAG = "AddPanelOperationItemAdapter";
    private ArrayList<AddPanelOperationItem> itemList;
    private AddPanelOperationAdapterClickListener adapterClickListener;

    public AddPanelOperationItemAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero rows.
        return itemList != null ? itemList.size() : 0;
    }

    public AddPanelOperationItem getOperationItem(int pos){
        // Out-of-range positions give null instead of throwing.
        if (pos < 0 || pos >= itemList.size()) return null;
        return itemList.get(pos);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Each clickable view's tag is the row root, so the listener gets the same view whichever
        // part was tapped; setAdapterClickListener must be called before the first click.
        adapterClickListener.onPanelOperationClick((View) v.getTag());
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setAdapterClickListener(AddPanelOperationAdapterClickListener listener) {
        this.adapterClickListener = listener;
    }

    interface AddPanelOperationAdapterClickListener {
        void onPanelOperationClick(View v);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView icon;
        private TextView title;
        private TextView desc;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            icon = itemView.findViewById(R.id.operation_icon);
            title = itemView.findViewById(R.id.operation_title);
            desc = itemView.findViewById(R.id.tv_operation_desc);
        }
    }

    void updateItemList(ArrayList<AddPanelOperationItem> itemList){
        // The whole list is redrawn, since the adapter has no per-item change information.
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A position past the list or a null entry only logs, leaving the holder with whatever it
        // showed before.
        if (itemList != null && itemList.size() > position && itemList.get(position) != null){
            holder.icon.setImageResource(itemList.get(position).iconResId);
            holder.title.setText(itemList.get(position).titleText);

            // Both branches set visibility because recycled holders keep the previous row's state;
            // GONE lets the row take no space for the line.
            if (!TextUtils.isEmpty(itemList.get(position).desc)){
                holder.desc.setVisibility(View.VISIBLE);
                holder.desc.setText(itemList.get(position).desc);
            }else {
                holder.desc.setVisibility(View.GONE);
            }
        }else {
            LogUtil.e(TAG, "onBindViewHolder data not valid");
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType is not overridden, so viewType is the default 0, and this returns null
        // only when the list is null or empty.
        if (itemList == null || itemList.size() <= viewType) return null;

        View view = LayoutInflater.from(context).inflate(R.layout.menu_page_add_panel_item, null);
        ImageView icon = (ImageView) view.findViewById(R.id.operation_icon);
        TextView title = (TextView) view.findViewById(R.id.operation_title);
        icon.setOnClickListener(this);
        // The tags set here are what onClick passes on to the listener.
        icon.setTag(view);
        title.setOnClickListener(this);
        title.setTag(view);
        view.setOnClickListener(this);
        view.setTag(view);
        return new ViewHolder(view);
    }

}
