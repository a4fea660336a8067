/*
 * Expandable list adapter for the backup grid. Each group is a date section (BackupLocInfo), and
 * each child is one row of up to ROW_COUNT thumbnails cut from that section's flat item list. Rows
 * are built in code as a horizontal LinearLayout of inflated cells, and the cell holders are
 * cached in the row's tag. Headers are inflated and cached the same way. Every bind then hands the
 * data, together with the shared click listener, to ItemViewHolder or TitleViewHolder. Subclasses
 * can change cell and header binding by overriding the two holder factories.
 */
package com.chinamobile.mcloud.client.ui.backup.locimg.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.AbsExpandableListAdapter;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.ui.backup.locimg.BackupImageHelper;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.BackupLocInfo;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.ItemViewHolder;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.TitleViewHolder;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示的一级二级的适配器
 */

public class BaseMediaAdapter extends AbsExpandableListAdapter<BackupLocInfo, FileBase> {

    protected static final String TAG = BaseMediaAdapter.class.getSimpleName();

    public static final int ROW_COUNT = 3;


    /**
     * Sets up row parameters that span the screen width at the image height, and square cell
     * parameters whose sides are the image height. getChildView reuses these for every row and
     * cell it builds.
     */
    public BaseMediaAdapter(List<BackupLocInfo> list, Context activity) {
        super(list, activity);

        int imageWidth = (int) screenWidth;
        int imageHeight = BackupImageHelper.getImageHeight(activity);
        l = new ViewGroup.LayoutParams(imageWidth, imageHeight);
        lv = new ViewGroup.LayoutParams(imageHeight, imageHeight);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null when there is no data or the section has no items.
        if (datas == null) {
            return null;
        }
        BackupLocInfo backupLocInfo = datas.get(groupPosition);
        if (backupLocInfo != null && backupLocInfo.getLocList() != null && backupLocInfo.getLocList().size() > 0) {
            return backupLocInfo.getLocList().get(childPosition);
        }
        return null;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        List<FileBase> list = datas.get(groupPosition).getLocList();
        // childPosition is a row index, so the row covers items childPosition*3 to
        // childPosition*3+2. For example, row 2 of a 7-item section collects only index 6.
        int i = childPosition * ROW_COUNT;
        final List<FileBase> listTemp = new ArrayList<>();
        for (; i < childPosition * ROW_COUNT + ROW_COUNT; i++) {
            if (list.size() > i) {
                listTemp.add(list.get(i));
            }
        }
        ViewHolder viewholder = null;
        if (convertView == null) {
            // A new row is built only when no view can be recycled. Its ROW_COUNT cells and their
            // holders are created once and stored in the tag, with entry i of viewList matching
            // entry i of viewHolders.
            LinearLayout llRow = new LinearLayout(mContext);
            convertView = llRow;
            convertView.setLayoutParams(l);
            llRow.setOrientation(LinearLayout.HORIZONTAL);
            viewholder = new ViewHolder();
            for (int i1 = 0; i1 < ROW_COUNT; i1++) {
                View view = inflater.inflate(R.layout.item_backup_pic, llRow, false);
                view.setLayoutParams(lv);
                llRow.addView(view);
                // The cast works because addView has already converted the cell's plain layout
                // params into LinearLayout params, which carry margins. Reading them before
                // addView would throw a ClassCastException.
                ViewGroup.MarginLayoutParams lparams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // Each cell gets a 2dp gap on its left, and the last cell also gets a 2dp gap on
                // its right.
                if (i1 == (ROW_COUNT - 1)) {
                    lparams.setMargins(DensityUtil.dip2px(mContext, 2), 0, DensityUtil.dip2px(mContext, 2), 0);
                } else {
                    lparams.setMargins(DensityUtil.dip2px(mContext, 2), 0, 0, 0);
                }
                viewholder.viewList.add(view);

                ItemViewHolder itemViewHolder = newItemViewHolder();
                itemViewHolder = itemViewHolder.getItemViewHoler(view, itemViewHolder);
                viewholder.viewHolders.add(itemViewHolder);
            }
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        // Cells past the end of a short last row are made INVISIBLE, which keeps their space, and
        // are not rebound, so they still hold the previous item's data.
        for (int i2 = 0; i2 < ROW_COUNT; i2++) {
            if (i2 < listTemp.size()) {
                viewholder.viewList.get(i2).setVisibility(View.VISIBLE);
                viewholder.viewHolders.get(i2).setItemViewHolder(mContext, groupPosition, childPosition, listTemp.get(i2), onExItemClickListener);
            } else {
                viewholder.viewList.get(i2).setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (datas == null) {
            return 0;
        }

        // An out-of-range group gives no rows instead of throwing.
        if (groupPosition >= datas.size() || groupPosition < 0) {
            return 0;
        }

        BackupLocInfo backupLocInfo = datas.get(groupPosition);
        if (backupLocInfo != null && backupLocInfo.getLocList() != null) {
            // Rounds the item count up to whole rows: 7 items give 7/3 + 1 = 3 rows, 6 items give
            // 2, and an empty list gives 0.
            return backupLocInfo.getLocList().size() % ROW_COUNT == 0 ? backupLocInfo.getLocList().size() / ROW_COUNT : backupLocInfo.getLocList().size() / ROW_COUNT + 1;
        }
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TitleViewHolder viewholder = null;
        if (convertView == null) {
            // Header views are looked up once per inflated view; every bind goes through
            // setTitleViewHolder.
            convertView = inflater.inflate(R.layout.item_backup_img_adapter, null);
            viewholder = newGroupViewHolder();
            viewholder.llGroup = ViewHelper.findView(convertView, R.id.ll_group);
            viewholder.tvBackup = ViewHelper.findView(convertView, R.id.tv_backup);
            viewholder.tvDate = ViewHelper.findView(convertView, R.id.tv_date);
            viewholder.ivSelect = ViewHelper.findView(convertView, R.id.iv_select);
            viewholder.ivNoSelect = ViewHelper.findView(convertView, R.id.iv_no_select);
            viewholder.flSelect = ViewHelper.findView(convertView, R.id.fl_select);
            convertView.setTag(viewholder);
        } else {
            viewholder = (TitleViewHolder) convertView.getTag();
        }
        viewholder.setTitleViewHolder(datas.get(groupPosition), groupPosition, onExItemClickListener);
        return convertView;
    }

    @Override
    public int getLinePosition(int[] groupChilds) {
        int j = 0;
        for (int i = 0; i < datas.size(); i++) {
            BackupLocInfo backupLocInfo = datas.get(i);
            if (i == groupChilds[0]) {
                return j += groupChilds[1];
            } else {
                int last = 4 - (backupLocInfo.getLocList().size() % 4);
                j += backupLocInfo.getLocList().size() + last;
            }
        }
        return j;
    }

    @Override
    public boolean getStartStatus(int[] groupChilds) {
        for (int i = 0; i < datas.size(); i++) {
            BackupLocInfo backupLocInfo = datas.get(i);
            if (i == groupChilds[0]) {
                if (groupChilds[1] > backupLocInfo.getLocList().size() - 1) {
                    return false;
                }
                return backupLocInfo.getLocList().get(groupChilds[1]).getState() == 2;
            }
        }
        return false;
    }

    @NonNull
    protected ItemViewHolder newItemViewHolder() {
        return new ItemViewHolder();
    }

    /**
     * Per-row cache kept in the row's tag, holding the cell views and their holders in the same
     * order.
     */
    public class ViewHolder {
        public List<View> viewList = new ArrayList<View>();

        public List<ItemViewHolder> viewHolders = new ArrayList<ItemViewHolder>();
    }

    /**
     * 创建一个group的holder
     */
    @NonNull
    protected TitleViewHolder newGroupViewHolder() {
        // Subclasses may return their own holder; getGroupView sets all of its view fields.
        return new TitleViewHolder();
    }

    /**
     * Returning true lets the list deliver child clicks.
     */
    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }
}
