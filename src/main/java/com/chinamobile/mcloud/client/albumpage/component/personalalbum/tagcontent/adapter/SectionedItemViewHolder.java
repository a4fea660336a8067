/*
 * Holds the views of one photo cell, looked up once in the constructor: the root, which must be a
 * CheckableFrameLayout or the cast throws, the child checkbox, the photo image, a collect icon and
 * a name text. render only changes checkbox visibility, gone in NORMAL_MODE and visible in any
 * other mode including null; the adapter loads the image and sets the checked state.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.AlbumMode;
import com.chinamobile.mcloud.client.fileshare.view.CheckableFrameLayout;

/**
 * 相册内的显示图片的模块
 */
public class SectionedItemViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;
    TextView name;
    ImageView collect_iv;
    CheckableFrameLayout checkableFrameLayout;
    CheckBox childCheckBox;

    public SectionedItemViewHolder(View itemView) {
        super(itemView);
        this.checkableFrameLayout = ((CheckableFrameLayout) itemView);
        childCheckBox = (CheckBox) itemView.findViewById(R.id.cb_sectioned_child_choose);
        imageView = (ImageView) itemView.findViewById(R.id.iv_sectioned_child_icon);
        collect_iv= (ImageView) itemView.findViewById(R.id.collect_iv);
        name = (TextView) itemView.findViewById(R.id.tv_picture_name);
    }

    public void render(AlbumMode albumMode) {
        if (albumMode == AlbumMode.NORMAL_MODE) {
            childCheckBox.setVisibility(View.GONE);
        } else {
            childCheckBox.setVisibility(View.VISIBLE);
        }
    }

}
