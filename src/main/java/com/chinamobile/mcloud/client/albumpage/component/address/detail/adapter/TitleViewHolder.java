/*
 * Binds the header row of one address group. It hides the row when the group's location list is
 * null or empty. Otherwise it shows the group title and a group selection area. The presenter's
 * static view type sets whether that area is visible, and the group's state picks its icon.
 */
package com.chinamobile.mcloud.client.albumpage.component.address.detail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.client.albumpage.component.address.detail.AddressDetailPresenter;
import com.chinamobile.mcloud.client.albumpage.component.character.detail.adapter.ClusterInfo;
import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.OnExItemClickListener;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class TitleViewHolder {
    /**
     * These public view fields are assigned by the caller; setTitleViewHolder expects all five to
     * be set.
     */
    public LinearLayout llGroup;
    public TextView tvDate;
    public ImageView ivSelect;
    public ImageView ivNoSelect;
    public View flSelect;

    public void setTitleViewHolder(final ClusterInfo cluster, final int groupPosition,
                                   final OnExItemClickListener<CloudFileInfoModel> mOnExItemClickListener) {
        // A null or empty location list hides the whole header and returns before the title,
        // listener or icons are touched. A reused row therefore keeps its old listener while
        // hidden.
        if (cluster.locList == null || cluster.locList.size() == 0) {
            llGroup.setVisibility(View.GONE);
            return;
        } else {
            llGroup.setVisibility(View.VISIBLE);
        }
        tvDate.setText(cluster.title);
        // Tapping the selection area sends only the group position. The listener is replaced on
        // each bind, so it carries the current group.
        flSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnExItemClickListener != null) {
                    mOnExItemClickListener.onGroupLeftClick(groupPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // View type 0 hides the selection area entirely; types 1 and 2 show it with either the
        // checked or the empty icon. Other values only log and leave visibility as it was.
        switch (AddressDetailPresenter.getViewType()) {
            case 0://浏览
                flSelect.setVisibility(View.GONE);
                ivSelect.setVisibility(View.GONE);
                ivNoSelect.setVisibility(View.GONE);
                break;
            case 1://编辑
            case 2://选择，相册选照片等
                // state 2 means the whole group is checked
                if (cluster.getState() == 2) {
                    flSelect.setVisibility(View.VISIBLE);
                    ivSelect.setVisibility(View.VISIBLE);
                    ivNoSelect.setVisibility(View.GONE);
                } else {
                    flSelect.setVisibility(View.VISIBLE);
                    ivSelect.setVisibility(View.GONE);
                    ivNoSelect.setVisibility(View.VISIBLE);
                }
                break;
            default:
                LogUtil.i(TAG, "setTitleViewHolder,state is " + cluster.getState());
                break;
        }
    }

    private static final String TAG = "TitleViewHolder";
}
