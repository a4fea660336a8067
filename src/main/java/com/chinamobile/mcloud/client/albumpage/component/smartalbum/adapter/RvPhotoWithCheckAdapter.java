/*
 * Shows FaceItemBean photos as square grid cells, loading each faceThumb URL as a 200x200
 * center-cropped thumbnail with Picasso and labelling each cell with its category ID. Cell height
 * follows the grid's width and span count, so binding relies on the GridLayoutManager supplied at
 * construction.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.bean.FaceItemBean;
import com.chinamobile.mcloud.client.view.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 展示所有照片的rv
 */

public class RvPhotoWithCheckAdapter extends BaseQuickAdapter<FaceItemBean, BaseViewHolder> {
    private Context context;
    private GridLayoutManager gridLayoutManager;
    private CheckBox checkbox;

    /**
     * @param gridLayoutManager 用于按宽度和列数计算item高度
     */
    public RvPhotoWithCheckAdapter(int layoutResId, List<FaceItemBean> data, Context context, GridLayoutManager gridLayoutManager) {
        super(layoutResId, data);
        this.context = context;
        this.gridLayoutManager = gridLayoutManager;
    }

    @Override
    protected void convert(BaseViewHolder helper, FaceItemBean item) {
        View rl_container = helper.getView(R.id.rl_container);
        // Height is the width per span minus left padding: a 720px grid with 3 spans and 8px
        // padding gives 720/3 - 8 = 232px. Integer division drops any remainder.
        rl_container.getLayoutParams().height = gridLayoutManager.getWidth() / gridLayoutManager.getSpanCount() - helper.getView(R.id.rl_container).getPaddingLeft();
        //加载网络图片
        RoundedImageView imageView = helper.getView(R.id.iv_item_pic);
        Picasso.get().load(item.getFaceThumb()).placeholder(R.drawable.rect_loading_small)
                .error(R.drawable.ic_error_small).resize(200, 200).centerCrop().into(imageView);

        helper.setText(R.id.tv_id, item.getCategoryId());
    }



}
