package com.chinamobile.fakit.common.custom.picture;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinamobile.fakit.common.custom.picture.adapter.PictureAlbumDirAdapter;
import com.chinamobile.fakit.common.custom.picture.bean.LocalMedia;
import com.chinamobile.fakit.common.custom.picture.bean.LocalMediaFolder;

import java.util.List;

/**
 * 选图页顶部的相册目录下拉框；每个目录显示已勾选的张数
 */
public class FolderPopWindow extends PopupWindow {

    private final PictureAlbumDirAdapter adapter;
    private TextView pictureTitleView;

    public FolderPopWindow(Context context, int mimeType) {
        super(new RecyclerView(context), ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (context.getResources().getDisplayMetrics().heightPixels * 0.6f), true);
        RecyclerView recyclerView = (RecyclerView) getContentView();
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PictureAlbumDirAdapter(context);
        adapter.setMimeType(mimeType);
        recyclerView.setAdapter(adapter);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void setPictureTitleView(TextView pictureTitleView) {
        this.pictureTitleView = pictureTitleView;
    }

    public TextView getPictureTitleView() {
        return pictureTitleView;
    }

    public void setOnItemClickListener(PictureAlbumDirAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void bindFolder(List<LocalMediaFolder> folders) {
        adapter.bindFolderData(folders);
    }

    /** 按已勾选的照片更新每个目录的勾选数 */
    public void notifyDataCheckedStatus(List<LocalMedia> selectedImages) {
        for (LocalMediaFolder folder : adapter.getFolderData()) {
            int num = 0;
            for (LocalMedia media : folder.getImages()) {
                for (LocalMedia selected : selectedImages) {
                    if (media.getPath() != null && media.getPath().equals(selected.getPath())) {
                        num++;
                        break;
                    }
                }
            }
            folder.setCheckedNum(num);
            folder.setChecked(num > 0);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }
}
