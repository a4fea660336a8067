/*
 * View holder shared by both item layouts. The constructor looks up every view id used by the list
 * row and by the thumbnail cell, so fields whose id is missing from the inflated layout stay null.
 * GroupFileAdapter reads only the fields for its viewMode. fileNameTV and mTvFileName are found
 * with the same id, tv_file_name, so in either layout they refer to the same TextView.
 */
package com.chinamobile.mcloud.client.groupshare.groupfile;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.fakit.common.custom.round.RoundedImageView;
import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseViewHolder;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.fileshare.view.CheckableLinearLayout;

public class GroupFileViewHolder extends BaseViewHolder {

    //列表模式item布局
    public CheckableLinearLayout itemLL;
    public RoundedImageView thumbnailIconIV;
    public ImageView videoMaskIconIV;
    public TextView fileNameTV;
    public TextView twoLineDescTV;
    public TextView threeLineDescTV;
    public TextView fileSizeTV;
    public CheckBox selectCB;
    public ImageView dotIV;


    //缩略图模式item布局
    public RoundedImageView mIvFileType;
    public ImageView mIvVideo;
    public TextView mTvFileName;
    public CheckBox mChkFileSelected;


    public GroupFileViewHolder(View view) {
        super(view);
        //findView
        if (view instanceof CheckableLinearLayout) {
            // itemLL is set only when the root view is a CheckableLinearLayout and stays null
            // otherwise.
            itemLL = (CheckableLinearLayout) view;
        }
        videoMaskIconIV = view.findViewById(R.id.iv_video_mask_icon);
        thumbnailIconIV = view.findViewById(R.id.iv_icon);
        fileNameTV = view.findViewById(R.id.tv_file_name);
        twoLineDescTV = view.findViewById(R.id.tv_two_line_desc);
        threeLineDescTV = view.findViewById(R.id.tv_three_line_desc);
        fileSizeTV = view.findViewById(R.id.tv_file_size);
        selectCB = view.findViewById(R.id.cb_selected);
        dotIV = view.findViewById(R.id.iv_dot);
        mIvFileType = view.findViewById(R.id.iv_file_type);
        mIvVideo = view.findViewById(R.id.iv_video);
        mTvFileName = view.findViewById(R.id.tv_file_name);
        mChkFileSelected = view.findViewById(R.id.chk_file_selected);

        // The thumbnail checkbox cannot be clicked or focused, so taps reach the item view and the
        // adapter's item click handling; its checked state is set only by convertThumbnailView
        // from the selection map.
        if (mChkFileSelected != null) {
            mChkFileSelected.setClickable(false);
            mChkFileSelected.setFocusable(false);
            mChkFileSelected.setFocusableInTouchMode(false);
        }

    }




}
