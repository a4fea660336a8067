/*
 * Video view controller for the group upload picker. It wires the list to a
 * GroupUploadLocVideoAdapter and supplies a movie drawable for the empty state; otherwise it
 * behaves as CloudUploadLocVideoViewController.
 */
package com.chinamobile.mcloud.client.groupshare.upload.video;

import android.content.Context;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.backup.locimg.base.BaseMediaCallBack;
import com.chinamobile.mcloud.client.ui.store.upload.video.CloudUploadLocVideoViewController;

import java.util.ArrayList;

/**
 * 本地视频
 */
public class GroupUploadLocVideoViewController extends CloudUploadLocVideoViewController {

    public GroupUploadLocVideoViewController(Context context, BaseMediaCallBack callBack){
        super(context, callBack);
    }

    @Override
    public void initAdapter() {
        // The adapter starts with an empty list and gets the controller's item click listener
        // before it is attached to the list view.
        listAdapter = new GroupUploadLocVideoAdapter(new ArrayList<>(), context);
        listAdapter.setOnExItemClickListener(onItemClickListener);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void setBottomTitle(String title) {
        super.setBottomTitle(title);
        if (context==null) return;
    }

    @Override
    protected int getEmptyResource() {
        return R.drawable.empty_movie_img;
    }
}
