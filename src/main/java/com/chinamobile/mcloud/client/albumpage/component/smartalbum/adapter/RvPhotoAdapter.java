/*
 * Shows plain image URL strings as square grid cells whose checkbox is visible only in selection
 * mode. Cell height comes from the grid's width divided by its span count, so it depends on the
 * GridLayoutManager having been measured. Selected positions map to their paths in a private map
 * that callers maintain through addSelectID and deleteSelectID. The adapter starts in selection
 * mode.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chinamobile.mcloud.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

/**
 * 所有照片 rv适配器
 */
public class RvPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public static final int SHOW_MODE = 0;
    public static final int SELECTION_MODE = 1;

    private Context context;
    private GridLayoutManager gridLayoutManager;

    //选中项key value保存
    private HashMap<Integer, String> selectIDs = new HashMap<>();

    private int currentListMode;// 1 默认选择模式  0 展示模式


    public RvPhotoAdapter(int layoutResId, List data, Context context, GridLayoutManager gridLayoutManager) {
        super(layoutResId, data);
        this.context = context;
        this.gridLayoutManager = gridLayoutManager;

        // The adapter starts in selection mode, so checkboxes stay visible until
        // changeAdapterMode(SHOW_MODE) is called; the call also triggers a full refresh.
        changeAdapterMode(SELECTION_MODE);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        View rl_container = helper.getView(R.id.rl_container);


        // Each cell is made square: a 1080px grid with 4 spans and 12px left padding gives 1080/4
        // - 12 = 258px. Integer division drops any remainder.
        rl_container.getLayoutParams().height = gridLayoutManager.getWidth() / gridLayoutManager.getSpanCount() - helper.getView(R.id.rl_container).getPaddingLeft();
        ImageView imageView = (ImageView) helper.getView(R.id.iv_item_pic);
        Picasso.get().load(item).placeholder(R.drawable.rect_loading_small)
                .error(R.drawable.ic_error_small).resize(200, 200).centerCrop().into(imageView);
        if (currentListMode == SHOW_MODE) {
            helper.getView(R.id.checkbox).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.checkbox).setVisibility(View.VISIBLE);
        }


    }




    public void addSelectID(int pos, String path) {
        // Entries are keyed by adapter position, so adding the same position again replaces the
        // stored path.
        selectIDs.put(pos, path);
    }


    public void deleteSelectID(int pos) {
        selectIDs.remove(pos);
    }


    /**
     * @param currentListMode 0代表展示模式，1代表选择模式
     */
    public void changeAdapterMode(int currentListMode) {
        this.currentListMode = currentListMode;
        // The full refresh rebinds every row, so convert re-applies checkbox visibility for the
        // new mode.
        this.notifyDataSetChanged();
    }

    public int getCurrentListMode() {
        return currentListMode;
    }


    /**
     * 点击监听回调
     */
    private OnCheckItemListener mOnCheckItemListener;

    public void setOnCheckItemListener(OnCheckItemListener onCheckItemListener) {
        mOnCheckItemListener = onCheckItemListener;
    }

    public interface OnCheckItemListener {
        void onCheckItem(View v, String pos);

    }
}
