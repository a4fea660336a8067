/*
 * Binds one date header of the album page. When the album has no files it hides the whole header.
 * Otherwise it shows the date title and, depending on the view type, either a left-indented title
 * with no selection icons or the selected or unselected icon that matches the album state.
 */
package com.chinamobile.mcloud.client.albumpage.component.moment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.moment.view.MomentActivity;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.migrate.transfer.model.AlbumNewInfo;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.List;

/**
 * 相册页面日期
 */
public class GroupViewHolder {
    private static final String TAG = "GroupViewHolder";
    public LinearLayout llGroup;
    public TextView tvDate;
    public ImageView ivSelect;
    public ImageView ivNoSelect;


    public void setGroupViewHolder(AlbumNewInfo albumNewInfo, int viewType) {
        String albumTitle = albumNewInfo.timeTitles;
        List<CloudFileInfoModel> list = albumNewInfo.albumList;
        if (list == null || list.size() == 0) {
            llGroup.setVisibility(View.GONE);
            return;
        }
        llGroup.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvDate.getLayoutParams();

        tvDate.setText(albumTitle);
        // -1 means the caller gives no mode of its own, so the current mode is read from
        // MomentActivity.
        if (viewType == -1) {
            viewType = MomentActivity.getViewType();
        }
        switch (viewType) {
            case 0:
                ivSelect.setVisibility(View.GONE);
                ivNoSelect.setVisibility(View.GONE);
                // The margin is written into the existing layout params object, so case 1/2 must
                // reset it to 0 when a recycled header switches mode.
                int marginLeft = tvDate.getResources().getDimensionPixelSize(R.dimen.album_page_moment_group_header_date_left_margin);
                layoutParams.leftMargin=marginLeft;
                break;
            case 1:
            case 2:
                // State 2 shows the selected icon and any other state shows the unselected one, so
                // exactly one icon is visible in these modes.
                if (albumNewInfo.getState() == 2) {
                    ivSelect.setVisibility(View.VISIBLE);
                    ivNoSelect.setVisibility(View.GONE);
                } else {
                    ivSelect.setVisibility(View.GONE);
                    ivNoSelect.setVisibility(View.VISIBLE);
                }
                layoutParams.leftMargin=0;
                break;
            default:
                LogUtil.i(TAG, "setGroupViewHolder,state is "+albumNewInfo.getState() );
                break;
        }
    }
}
