/*
 * Binds group portrait choices to list items. Each item loads its image URL with a fallback
 * drawable, and shows the selection mark and background only when the item is marked selected.
 * Taps are forwarded with the position and item to an optional PortraitSelectedListener. The
 * adapter never changes selected itself, so the listener must update the items and refresh the
 * list for the mark to move.
 */
package com.chinamobile.mcloud.client.groupshare.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.groupshare.entity.GroupPortrait;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonHolder;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CreateGroupPortraitAdapter extends CommonAdapter<GroupPortrait> {

    @Override
    public void convert(final int position, CommonHolder holder, final GroupPortrait item) {
        LogUtil.d("XCVCV", "item.portraitUrl:" + item.portraitUrl);
        // The same drawable is passed for both fallback image arguments of
        // GlidUtils.loadCropImages.
        GlidUtils.loadCropImages(mContext, item.portraitUrl, (ImageView) holder.getView(R.id
                .iv_group_portrait), R.drawable.home_item_dis_picempty, R.drawable.home_item_dis_picempty);
        holder.setViewVisibility(R.id.iv_selected, item.selected ? View.VISIBLE : View.GONE);
        holder.setViewVisibility(R.id.bg, item.selected ? View.VISIBLE : View.GONE);
        // A new click listener is set on every bind, capturing this binding's position and item,
        // so a recycled view reports the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onPortraitSelected(position, item);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setSelectedListener(PortraitSelectedListener listener) {
        this.listener = listener;
    }

    public interface PortraitSelectedListener {
        void onPortraitSelected(int position, GroupPortrait item);
    }

    /**
     * Null until setSelectedListener is called; taps are ignored until then.
     */
    private PortraitSelectedListener listener;

    public CreateGroupPortraitAdapter(Context context, List<GroupPortrait> datas, int layoutId) {
        super(context, datas, layoutId);
    }
}
