/*
 * Binds the header row of one group. It hides the row when the group has no files; otherwise it
 * shows the title and, depending on the presenter's current view type, the group checkbox. A tap
 * on the checkbox area goes to the listener as a group click carrying the group position.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.detail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.client.albumpage.component.character.detail.CharacterDetailPresenter;
import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.OnExItemClickListener;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.List;

public class TitleViewHolder {
    private static final String TAG = "TitleViewHolder";
    public LinearLayout llGroup;
    public TextView tvDate;
    public ImageView ivNoSelect;
    public ImageView ivSelect;
    public View flSelect;

    public void setTitleViewHolder(ClusterInfo group, final int groupPosition, final OnExItemClickListener<CloudFileInfoModel> onItemClickListener){
        List<CloudFileInfoModel> groupList = group.getLocList();
        // A null or empty file list hides the whole header row, and no click listener is set on
        // that path.
        if(groupList == null || groupList.size() == 0){
            llGroup.setVisibility(View.GONE);
        }else{
            llGroup.setVisibility(View.VISIBLE);
            String title = group.getTitle();
            tvDate.setText(title);
            flSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onGroupLeftClick(groupPosition);
                    }
                }
            });
            // The view type is read from a static on the presenter, so every header shares one
            // mode rather than a per-group value.
            switch (CharacterDetailPresenter.getViewType())
            {
                // Type 0 hides the checkbox area and both icons.
                case 0:
                    ivSelect.setVisibility(View.GONE);
                    ivNoSelect.setVisibility(View.GONE);
                    flSelect.setVisibility(View.GONE);
                    break;
                // Types 1 and 2 show the area; only group state 2 shows the checked icon, so
                // states 0 and 1 both show the empty box.
                case 1:
                case 2:
                    //组已选中时显示选中图标
                    if (group.getState() == 2)
                    {
                        ivSelect.setVisibility(View.VISIBLE);
                        ivNoSelect.setVisibility(View.GONE);
                        flSelect.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        ivSelect.setVisibility(View.GONE);
                        ivNoSelect.setVisibility(View.VISIBLE);
                        flSelect.setVisibility(View.VISIBLE);
                    }
                    break;
                // Other view types only log, leaving the icons as an earlier bind set them.
                default:
                    LogUtil.i(TAG,"setTitleViewHolder,state is "+group.getState());
                    break;
            }

        }
    }

}
