/*
 * Binds FaceItemBean cells that show either a rounded rectangular or a circular thumbnail, plus a
 * category ID label. Two sentinel faceThumb strings stand for empty lists and load a bundled icon
 * instead of a URL. Otherwise clusterType selects the view: type 46 uses the circular view and any
 * other type uses the rounded rectangle. The five-argument constructor sets clusterType and a
 * stored RecyclerView height, while the three-argument one leaves clusterType at 0, so its items
 * always take the rectangle path.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.bean.FaceItemBean;
import com.chinamobile.mcloud.client.ui.basic.view.CircleImageView;
import com.chinamobile.mcloud.client.view.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 照片框适配器
 */
public class RvFaceAdapter extends BaseQuickAdapter<FaceItemBean, BaseViewHolder> {
    private Context context;
    private int clusterType;//人脸-46 目录相册
    private int mRecyclerViewHeight;

    public RvFaceAdapter(int layoutResId, List data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FaceItemBean item) {

        RoundedImageView bigIv = helper.getView(R.id.iv_item_pic);
        CircleImageView smallIv = helper.getView(R.id.iv_item_pic_face);
        // Both views are reset first because holders are recycled, and a face item bound earlier
        // may have swapped their visibility.
        smallIv.setVisibility(View.GONE);
        bigIv.setVisibility(View.VISIBLE);


        // faceThumb must be non-null, since equals is called on it. The sentinel checks must come
        // before the URL branch so that the placeholder strings are never handed to Picasso as
        // URLs.
        if (item.getFaceThumb().equals("EMPTY_HUMAN_LIST_PLACEHOLDER")) {//添加图标情况，彻底没有图片了的情况下
            Picasso.get().load(R.drawable.ic_human).placeholder(R.drawable.rect_loading_small)
                    .error(R.drawable.ic_error_small).resize(200, 200).centerCrop().into(bigIv);
        } else if (item.getFaceThumb().equals("EMPTY_CATEGORY_LIST_PLACEHOLDER")) {//添加图标情况，彻底没有图片了的情况下
            Picasso.get().load(R.drawable.ic_place).placeholder(R.drawable.rect_loading_small)
                    .error(R.drawable.ic_error_small).resize(200, 200).centerCrop().into(bigIv);
        } else {
            if (clusterType == 46) {//人脸，显示圆形照片
                smallIv.setVisibility(View.VISIBLE);
                bigIv.setVisibility(View.GONE);

                Picasso.get().load(item.getFaceThumb()).placeholder(R.drawable.rect_loading_small)
                        .error(R.drawable.ic_error_small).resize(200, 200).centerCrop().into(smallIv);
            } else {//其他的
                smallIv.setVisibility(View.GONE);
                bigIv.setVisibility(View.VISIBLE);
                Picasso.get().load(item.getFaceThumb()).placeholder(R.drawable.rect_loading_small)
                        .error(R.drawable.ic_error_small).resize(200, 200).centerCrop().into(bigIv);
            }
        }


        // A null category ID clears the label.
        helper.setText(R.id.tv_id, item.getCategoryId());
    }


    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_face_item, parent, false);
        return super.onCreateViewHolder(parent, viewType);
    }


    /**
     * Delegates to the three-argument constructor for the base setup, then records the height and
     * the cluster type that convert checks.
     */
    public RvFaceAdapter(int layoutResId, List list, Context context, int mRecyclerViewHeight, int clusterType) {
        this(layoutResId, list, context);
        this.mRecyclerViewHeight = mRecyclerViewHeight;
        this.clusterType = clusterType;
    }
}
