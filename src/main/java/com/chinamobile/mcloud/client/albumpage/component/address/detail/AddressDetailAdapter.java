/*
 * Lays out an address's photos as an expandable list in which each group is a ClusterInfo and each
 * child is a row of ROW_COUNT thumbnails. getChildrenCount turns a group's photo count into a row
 * count. getChildView takes that row's photos out of the group list and fills a reusable
 * horizontal row of ROW_COUNT cells, hiding any unused cells. getLinePosition and getStartStatus
 * map a {group, child} pair to a flat index and a state flag for the base class. Cell sizes are
 * computed once from the screen width in the constructor.
 */
package com.chinamobile.mcloud.client.albumpage.component.address.detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.address.detail.adapter.ItemViewHolder;
import com.chinamobile.mcloud.client.albumpage.component.address.detail.adapter.TitleViewHolder;
import com.chinamobile.mcloud.client.albumpage.component.character.detail.CharacterDetailAdapter;
import com.chinamobile.mcloud.client.albumpage.component.character.detail.adapter.ClusterInfo;
import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.AbsExpandableListAdapter;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class AddressDetailAdapter extends AbsExpandableListAdapter<ClusterInfo, CloudFileInfoModel> {

    protected static final String TAG = CharacterDetailAdapter.class.getSimpleName();

    /**
     * Thumbnails per row; it drives the row count, each row's slice bounds, and the padding in
     * getLinePosition.
     */
    public final static int ROW_COUNT = 4;

    /**
     * Tag held by each row view: the ROW_COUNT cell views and their item holders in the same
     * order, so index i in both lists is the same cell.
     */
    private class ViewHolder {
        public List<View> viewList = new ArrayList<>();
        public List<ItemViewHolder> viewHolders = new ArrayList<>();
    }

    public AddressDetailAdapter(List<ClusterInfo> list, Context context) {
        super(list, context);
        // Each cell is a square of (screenWidth - 42dp) / ROW_COUNT. For example, if 42dp came to
        // 120px on a 1080px screen, each cell would be (1080 - 120) / 4 = 240px.
        int itemSize = (int) (screenWidth - DensityUtil.dip2px(context, 42)) / ROW_COUNT;
        // l gives a row the full screen width and one cell's height; lv is the square size of each
        // cell.
        l = new ViewGroup.LayoutParams((int) screenWidth, itemSize);
        lv = new ViewGroup.LayoutParams(itemSize, itemSize);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (datas == null) {
            return null;
        }
        ClusterInfo momentGroup = datas.get(groupPosition);
        if (null == momentGroup) {
            return null;
        }
        // Returns null for missing data or a group with no photos; otherwise childPosition indexes
        // straight into the photo list.
        if (null == momentGroup.getLocList() || momentGroup.getLocList().size() <= 0) {
            return null;
        }
        return momentGroup.getLocList().get(childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (datas == null) {
            return 0;
        }
        ClusterInfo momentGroup = datas.get(groupPosition);
        if (null == momentGroup) {
            return 0;
        }
        if (null == momentGroup.getLocList()) {
            return 0;
        }
        // Ceiling division. Nine photos give 9 % 4 = 1, so 9 / 4 + 1 = 3 rows; eight give exactly
        // 2 rows; zero give 0.
        return momentGroup.getLocList().size() % ROW_COUNT == 0 ? momentGroup.getLocList().size() / ROW_COUNT : momentGroup.getLocList().size() / ROW_COUNT + 1;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TitleViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_character_detail_title, null);
            groupViewHolder = newGroupViewHolder();
            groupViewHolder.llGroup = (LinearLayout) ViewHelper.findView(convertView, R.id.ll_group);
            groupViewHolder.tvDate = (TextView) ViewHelper.findView(convertView, R.id.tv_date);
            groupViewHolder.ivSelect = (ImageView) ViewHelper.findView(convertView, R.id.iv_select);
            groupViewHolder.ivNoSelect = (ImageView) ViewHelper.findView(convertView, R.id.iv_no_select);
            groupViewHolder.flSelect = ViewHelper.findView(convertView, R.id.fl_select);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (TitleViewHolder) convertView.getTag();
        }
        // The title holder is rebound for new and recycled views alike, so a reused header shows
        // the current group.
        groupViewHolder.setTitleViewHolder(datas.get(groupPosition), groupPosition, onExItemClickListener);
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        List<CloudFileInfoModel> cloudFileInfoModelList = datas.get(groupPosition).getLocList();
        // Row childPosition covers photo indexes childPosition*4 through childPosition*4+3. With 9
        // photos, row 2 covers 8 to 11 and gets only index 8.
        int newChildPosition = childPosition * ROW_COUNT;
        List<CloudFileInfoModel> newCloudFileInfoModelList = new ArrayList<>();
        for (int i = newChildPosition; i < newChildPosition + ROW_COUNT; i++) {
            // Indexes past the end are skipped, so the last row can hold fewer than ROW_COUNT
            // photos.
            if (cloudFileInfoModelList.size() > i) {
                newCloudFileInfoModelList.add(cloudFileInfoModelList.get(i));
            }
        }
        ItemViewHolder itemViewHolder;
        ViewHolder holder;
        if (convertView == null) {
            // A new row is a horizontal LinearLayout holding ROW_COUNT inflated cells, tagged with
            // its holder so later calls can reuse it.
            LinearLayout layout = new LinearLayout(mContext);
            convertView = layout;
            convertView.setLayoutParams(l);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            holder = new ViewHolder();
            for (int i = 0; i < ROW_COUNT; i++) {
                View item = inflater.inflate(R.layout.item_address_detail, layout, false);
                item.setLayoutParams(lv);
                layout.addView(item);
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
                int margin = DensityUtil.dip2px(mContext, 16);
                // The first cell gets a 16dp left margin, middle cells 2dp on the left, and the
                // last cell 2dp on the left and 16dp on the right. The last-cell test runs first,
                // so a single-column layout would get the last-cell margins.
                if (i == ROW_COUNT - 1) {
                    p.setMargins(DensityUtil.dip2px(mContext, 2), 0, margin, 0);
                } else if (i == 0) {
                    p.setMargins(margin, 0, 0, 0);
                } else {
                    p.setMargins(DensityUtil.dip2px(mContext, 2), 0, 0,
                            0);
                }

                holder.viewList.add(item);
                itemViewHolder = newItemViewHolder();
                holder.viewHolders.add(itemViewHolder.getItemViewHoler(item, itemViewHolder));
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Cells past the slice are INVISIBLE rather than GONE, so they keep their width and a
        // short last row stays aligned with full rows.
        for (int i = 0; i < ROW_COUNT; i++) {
            if (i < newCloudFileInfoModelList.size()) {
                holder.viewList.get(i).setVisibility(View.VISIBLE);
                holder.viewHolders.get(i).setItemViewHolder(mContext, groupPosition, childPosition, newCloudFileInfoModelList.get(i), onExItemClickListener);
            } else {
                holder.viewList.get(i).setVisibility(View.INVISIBLE);
            }

        }
        return convertView;
    }

    /**
     * Expects {group, child}. Each earlier group adds its photo count padded up to a multiple of
     * ROW_COUNT (6 photos add 6 + 2 = 8, 8 photos add 8), then the child index is added. Every earlier group's loc
     * list must be non-null.
     */
    @Override
    public int getLinePosition(int[] groupChildPosition) {
        int position = 0;
        for (int i = 0; i < datas.size(); i++) {
            ClusterInfo momentGroup = datas.get(i);
            if (i == groupChildPosition[0]) {
                position += groupChildPosition[1];
                break;
            }
            int num = momentGroup.getLocList().size() % ROW_COUNT;
            // The outer % turns a remainder of 0 into padding 0 rather than ROW_COUNT.
            position += momentGroup.getLocList().size() + (ROW_COUNT - num) % ROW_COUNT;
        }
        return position;
    }

    @Override
    public boolean getStartStatus(int[] groupChildPosition) {
        // True only when the pair points inside the matching group and that photo's state equals
        // 2; an index past the list end, or no matching group, gives false.
        boolean status = false;
        for (int i = 0; i < datas.size(); i++) {
            ClusterInfo momentGroup = datas.get(i);
            if (i == groupChildPosition[0]) {
                if (groupChildPosition[1] > momentGroup.getLocList().size() - 1) {
                    status = false;
                    break;
                }
                CloudFileInfoModel mediaInfo = momentGroup.getLocList().get(groupChildPosition[1]);
                if (mediaInfo.getState() == 2) {
                    status = true;
                    break;
                }
            }
        }
        return status;
    }

    @NonNull
    protected TitleViewHolder newGroupViewHolder() {
        return new TitleViewHolder();
    }

    @NonNull
    protected ItemViewHolder newItemViewHolder() {
        return new ItemViewHolder();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver child clicks for every row.
        return true;
    }
}
