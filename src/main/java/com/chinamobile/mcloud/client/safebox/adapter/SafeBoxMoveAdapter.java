/*
 * Shows each CloudFileInfoModel as a row with its name and formatted update time in one fixed
 * layout. A tap on safe_box_item passes that row's model to an optional OnItemClickListener.
 */
package com.chinamobile.mcloud.client.safebox.adapter;

import android.content.Context;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonHolder;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class SafeBoxMoveAdapter extends CommonAdapter<CloudFileInfoModel> {

    /**
     * May be null, in which case taps only run the analytics hooks.
     */
    private OnItemClickListener itemClickListener;
    
    public SafeBoxMoveAdapter(Context context, List<CloudFileInfoModel> datas,
            int layoutId) {
        super(context, datas, layoutId);
    }
    
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    
    /**
     * The click listener is rebuilt on every bind and captures that bind's item, so a reused
     * holder reports the model now shown.
     */
    @Override
    public void convert(int position, CommonHolder holder, final CloudFileInfoModel item) {
        holder.setText(R.id.safe_box_move_catalog_tv, item.getName());
        String dateStr = DateUtil.formatToTimeNew(item.getUpdateTime());
        holder.setText(R.id.safe_box_move_time_tv, dateStr);
        holder.setViewOnClickListener(R.id.safe_box_item, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Receives only the tapped model, not its position.
     */
    public interface OnItemClickListener {
        void onItemClick(CloudFileInfoModel item);
    }
}
