/*
 * Binds one photo cell of a grouped photo list. getItemViewHoler looks up the cell's image views
 * in an inflated layout and stores them on a holder. setItemViewHolder then fills those views from
 * a CloudFileInfoModel and routes taps to an OnExItemClickListener. The model's collection flag
 * and selection state decide which overlay icons show. Every listener is attached again on each
 * bind, so a reused view reports its current group, child and model.
 */
package com.chinamobile.mcloud.client.albumpage.component.address.detail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.OnExItemClickListener;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ItemViewHolder {
    /**
     * The thumbnail view and the cell root are public; the other views are reached only through
     * setItemViewHolder.
     */
    public ImageView iv;
    private ImageView ivSelect;
    private ImageView ivNoSelect;
    public View itemView;

    private ImageView collect_iv;

    /**
     * Fills the holder that is passed in, not this instance, and returns it, so the usual call
     * passes the holder itself. Every view field must be set this way before setItemViewHolder
     * runs, because that method uses them directly.
     */
    public ItemViewHolder getItemViewHoler(View convertView,
                                           ItemViewHolder holder) {
        holder.iv = (ImageView) convertView.findViewById(R.id.iv);

        holder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_select);
        holder.ivNoSelect = (ImageView) convertView.findViewById(R.id.iv_no_select);
        holder.collect_iv = (ImageView) convertView.findViewById(R.id.collect_iv);

        holder.itemView = convertView;
        return holder;
    }

    public void setItemViewHolder(Context context, final int groupPosition, final int childPostion, final CloudFileInfoModel model,
                                  final OnExItemClickListener itemClickListener) {

        // A long press reports the group and child position. It returns the listener's answer, or
        // false when there is no listener, so the press is consumed only when a listener handles
        // it. Both paths close the instrumentation entry before returning.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                if (itemClickListener != null) {
                    boolean handled = itemClickListener.onItemLongClick(groupPosition,
                            childPostion, model);
                    NBSActionInstrumentation.onLongClickEventExit();
                    return handled;
                }
                NBSActionInstrumentation.onLongClickEventExit();
                return false;
            }
        });
        // A plain tap asks for a preview and, unlike the other callbacks, passes only the child
        // position.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (itemClickListener != null) {
                    itemClickListener.onItemPreviewClick(childPostion, model);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The empty icon and the checked icon send the same onItemSelectClick call, so the
        // direction of the toggle is not told apart here.
        ivNoSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (itemClickListener != null) {
                    itemClickListener.onItemSelectClick(groupPosition, childPostion, model);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (itemClickListener != null) {
                    itemClickListener.onItemSelectClick(groupPosition, childPostion, model);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Loads the thumbnail through the disk-cached loader, with the default album cover as the
        // placeholder.
        GlidUtils.loadAndCacheDisk(context, model.getThumbnailURL(), iv, R.drawable.personal_album_cover_default);

        if (model.getCollectionFlag() == 1) {//收藏 展示收藏图标
            collect_iv.setVisibility(View.VISIBLE);
        } else {
            collect_iv.setVisibility(View.GONE);
        }

        // State 0 hides both selection icons, 1 shows only the empty one and 2 shows only the
        // checked one. Any other value is only logged, so the icons keep the visibility left from
        // the view's previous bind.
        switch (model.getState()) {
            case 0://未选择
                ivSelect.setVisibility(View.GONE);
                ivNoSelect.setVisibility(View.GONE);
                break;
            case 1://可选择
                ivSelect.setVisibility(View.GONE);
                ivNoSelect.setVisibility(View.VISIBLE);
                break;
            case 2://已选
                ivSelect.setVisibility(View.VISIBLE);
                ivNoSelect.setVisibility(View.GONE);
                break;
            default:
                LogUtil.i(TAG, "setItemViewHolder,state is " + model.getState());
                break;
        }
    }

    private static final String TAG = "ItemViewHolder";
}
