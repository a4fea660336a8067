/*
 * Shows date-grouped photos, where header rows carry a digit date string and item rows carry an
 * image URL in t plus an isChecked flag. Selection is tracked twice: in a position-to-path map and
 * in each section's checked flag. addSelectID, deleteSelectID, selectAll and removeAll keep the
 * two in step and return the selected paths as a new list. Positions are indexes into mData, which
 * includes headers. Switching modes toggles the checkbox and a footer view, and the adapter starts
 * in show mode.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.bean.PhotoSection;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 按日期分组的照片 rv适配器
 */
public class RvPhotoSectionAdapter extends BaseSectionQuickAdapter<PhotoSection, BaseViewHolder> {

    public static final int SHOW_MODE = 0;
    public static final int SELECTION_MODE = 1;


    private Context context;
    private GridLayoutManager gridLayoutManager;

    //选中项key value保存
    private HashMap<Integer, String> selectIDs = new HashMap<>();

    private int currentListMode;// 0 展示模式  1 选择模式

    public RvPhotoSectionAdapter(RecyclerView recyclerView, int layoutResId, int sectionHeadResId, List<PhotoSection> data, Context context, GridLayoutManager gridLayoutManager) {
        super(layoutResId, sectionHeadResId, data);
        bindToRecyclerView(recyclerView);
        this.context = context;
        this.gridLayoutManager = gridLayoutManager;

        changeAdapterMode(SHOW_MODE);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PhotoSection item) {
        View rl_container = helper.getView(R.id.rl_container);


        rl_container.getLayoutParams().height = gridLayoutManager.getWidth() / gridLayoutManager.getSpanCount() - helper.getView(R.id.rl_container).getPaddingLeft();
        ImageView imageView = (ImageView) helper.getView(R.id.iv_item_pic);


        // The checkbox reads the section's flag, not the map, so the two must agree for the
        // displayed state to match the selection.
        helper.setChecked(R.id.checkbox, item.isChecked);

        Picasso.get().load(item.t).placeholder(R.drawable.rect_loading_small)
                .error(R.drawable.ic_error_small).resize(200, 200).centerCrop().into(imageView);
        if (currentListMode == SHOW_MODE) {
            helper.getView(R.id.checkbox).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.checkbox).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void convertHead(BaseViewHolder helper, PhotoSection item) {

        // header is split by character index: 0-3 become the year, 4-5 the month and the rest the
        // day. A header shorter than six characters throws StringIndexOutOfBoundsException.
        String year = item.header.substring(0, 4);
        String month = item.header.substring(4, 6);
        String day = item.header.substring(6);
        helper.setText(R.id.tv_time, year.concat("年").concat(month).concat("月").concat(day).concat("日"));
    }

    public ArrayList<String> addSelectID(int pos, String path) {
        selectIDs.put(pos, path);
        // pos must be a valid mData index. There is no notify call here, so the row shows its
        // checked state only after it is rebound.
        mData.get(pos).setChecked(true);
        return getSelectIDs();
    }


    public ArrayList<String> deleteSelectID(int pos) {
        selectIDs.remove(pos);
        mData.get(pos).setChecked(false);
        return getSelectIDs();
    }

    /**
     * Counts only photo rows and skips headers; 2 headers and 5 photos give 5.
     */
    public int size() {
        int count = 0;
        for (PhotoSection photoSection : mData) {
            if (!photoSection.isHeader) {
                count++;
            }

        }
        return count;
    }


    /**
     * Builds a new list on every call, in HashMap iteration order rather than position order.
     */
    public ArrayList<String> getSelectIDs() {
        ArrayList list = new ArrayList();
        Iterator entries = selectIDs.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            list.add(entry.getValue());
        }
        return list;
    }

    public ArrayList<String> removeAll() {
        selectIDs.clear();

        for (int i = 0; i < mData.size(); i++) {
            // Headers are left untouched, so only photo rows lose their flag.
            if (mData.get(i).isHeader) continue;
            mData.get(i).setChecked(false);
        }
        return getSelectIDs();
    }

    public ArrayList<String> selectAll() {

        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isHeader) continue;
            // Keys are mData indexes that include headers, the same scheme addSelectID uses; for
            // example, [header, photo, photo] stores keys 1 and 2.
            selectIDs.put(i, mData.get(i).t);
            mData.get(i).setChecked(true);
        }

        return getSelectIDs();
    }

    /**
     * @param currentListMode 0代表展示模式，1代表选择模式
     */
    public void changeAdapterMode(int currentListMode) {
        this.currentListMode = currentListMode;

        // In show mode every footer is removed; in selection mode this newly inflated footer is
        // added.
        View footerView = LayoutInflater.from(context).inflate(R.layout.cluster_result_footer, null);
        if (this.currentListMode == SHOW_MODE) {
            removeAllFooterView();
        } else {
            addFooterView(footerView);

        }


        this.notifyDataSetChanged();
    }

    public int getCurrentListMode() {
        return currentListMode;
    }


    private RvPhotoAdapter.OnCheckItemListener mOnCheckItemListener;

    public interface OnCheckItemListener {
        void onCheckItem(View v, String pos);

    }
}
