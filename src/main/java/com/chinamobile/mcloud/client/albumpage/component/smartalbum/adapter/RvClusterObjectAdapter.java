/*
 * Binds ClusterItemBean cells in a RecyclerView grid, loading each cover URL as a 200x200
 * center-cropped thumbnail with Picasso. The clusterType given at construction picks one variant
 * for every row: type 46 shows the image alone, while any other type also shows a title and a
 * photo count.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.bean.ClusterItemBean;
import com.chinamobile.mcloud.client.view.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 目录页面适配器
 */
public class RvClusterObjectAdapter extends BaseQuickAdapter<ClusterItemBean, BaseViewHolder> {
    private Context context;
    private GridLayoutManager gridLayoutManager;
    private int clusterType;//人脸-46 目录相册
    private CheckBox checkbox;


    public RvClusterObjectAdapter(int layoutResId, List<ClusterItemBean> data, Context context, GridLayoutManager gridLayoutManager, int clusterType) {
        super(layoutResId, data);
        this.context = context;
        this.gridLayoutManager = gridLayoutManager;
        this.clusterType = clusterType;
    }


    @Override
    protected void convert(BaseViewHolder helper, ClusterItemBean item) {

        RoundedImageView imageView = helper.getView(R.id.iv_item_pic);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_num = helper.getView(R.id.tv_num);

        // Both branches load the image the same way; they differ only in whether the title and
        // count views are shown and filled.
        if (clusterType == 46) {
            Picasso.get().load(item.getUrl()).placeholder(R.drawable.drawable_loading)
                    .error(R.drawable.ic_error_oval).resize(200, 200).centerCrop().into(imageView);
            tv_num.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
        } else {

            Picasso.get().load(item.getUrl()).placeholder(R.drawable.drawable_loading)
                    .error(R.drawable.ic_error_oval).resize(200, 200).centerCrop().into(imageView);
            tv_num.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.VISIBLE);

            helper.setText(R.id.tv_title, item.getTitle());
            // The count gets a text suffix, so getNum() of 12 renders as "12张照片".
            helper.setText(R.id.tv_num, item.getNum() + "张照片");

        }

        // Each bind overwrites this field, so it only ever holds the checkbox of the most recently
        // bound row.
        checkbox = helper.getView(R.id.checkbox);
    }
}
