/*
 * Lays out an album page as an expandable list where each group is one AlbumNewInfo with a date
 * header and its files are packed three to a row as children. getChildrenCount decides how many
 * rows there are, and getChildType picks a row layout from the row index and the file count.
 * getChildView then slices out the files for that row and binds each one through a OneViewHolder
 * cell with the shared click listener. Headers take their mode from viewMode, which is set by
 * updateViewMode. getLinePosition and getStartStatus turn a (group, file index) pair into a flat
 * file index or a selected check.
 */
package com.chinamobile.mcloud.client.albumpage.component.moment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.migrate.transfer.model.AlbumNewInfo;
import com.chinamobile.mcloud.client.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class MomentAdapter extends AbsExpandableListAdapter<AlbumNewInfo, CloudFileInfoModel> {
    /**
     * Value written under the drag_type view tag.
     */
    public static final int TYPE = 3;
    /**
     * Shared across calls and reassigned on each getGroupView; it holds the holder of the header
     * bound last.
     */
    private GroupViewHolder holder = null;
    /**
     * Passed to GroupViewHolder as its view type; it stays 0 until updateViewMode changes it.
     */
    private int viewMode = 0;
    private static final int TYPE_ONE = 0;//一张照片
    private static final int TYPE_TWO = 1;//两列
    private static final int TYPE_THREE = 2;//三列
    private static final int TYPE_FOUR = 3;//三张大图
    private boolean showCollect;

    public MomentAdapter(List<AlbumNewInfo> datas, Context mContext, boolean showCollect) {
        super(datas, mContext);
        this.showCollect = showCollect;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (datas == null) {
            return null;
        }
        AlbumNewInfo albumInfo = null;
        if (groupPosition < datas.size()) {
            albumInfo = datas.get(groupPosition);
        }
        if (albumInfo != null && albumInfo.albumList != null && albumInfo.albumList.size() > 0) {
            return albumInfo.albumList.get(childPosition);
        }
        return null;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        if (datas == null) {
            return TYPE_ONE;
        }
        AlbumNewInfo albumInfo = null;
        if (groupPosition < datas.size()) {
            albumInfo = datas.get(groupPosition);
        }
        if (albumInfo != null && albumInfo.albumList != null) {
            // Full rows alternate by index: even rows use TYPE_THREE and odd rows use TYPE_FOUR.
            // The last, partial row is TYPE_TWO when two files are left. With 8 files, rows 0 and
            // 1 are full (3 ≤ 8, 6 ≤ 8) and give THREE then FOUR; row 2 fails 9 ≤ 8, and 8 % 3 = 2
            // gives TWO.
            if (3 * (childPosition + 1) <= albumInfo.albumList.size()) {
                if (childPosition % 2 == 0) {
                    return TYPE_THREE;
                } else {
                    return TYPE_FOUR;
                }
            } else {
                if (albumInfo.albumList.size() % 3 == 2) {
                    return TYPE_TWO;
                }
            }
        }
        // Also covers a missing group, a null file list and a remainder of one file.
        return TYPE_ONE;
    }

    @Override
    public int getChildTypeCount() {
        // Must equal the number of row types, whose values 0..3 the list view uses so it recycles
        // only rows of the same layout.
        return 4;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        OneViewHolder oneHolder = null;
        TwoViewHolder twoHolder = null;
        ThreeViewHolder threeHolder = null;
        FourViewHolder fourHolder = null;
        int listCount = datas.size();
        AlbumNewInfo albumInfo = null;
        if (groupPosition < listCount) {
            albumInfo = datas.get(groupPosition);
        }
        List<CloudFileInfoModel> albumList = albumInfo.albumList;
        int type = getChildType(groupPosition, childPosition);
        List<CloudFileInfoModel> tempPiclist = new ArrayList<>();
        // Row n holds files 3n to 3n+2. Indices past the end of the list are skipped, so the last
        // row may hold fewer than three.
        int begin = childPosition * 3;
        int end = childPosition * 3 + 3;
        for (int i = begin; i < end; i++) {
            if (albumList.size() > i) {
                tempPiclist.add(albumList.get(i));
            }
        }
        // The layout must match the type from getChildType, since the loops below read exactly
        // one, two or three entries from tempPiclist.
        switch (type) {
            case TYPE_ONE:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_moment_adapter_layout_one, parent, false);
                    oneHolder = new OneViewHolder();
                    // The tag is whatever getOneViewHolder returns for iv1; a reused view is bound
                    // later only if that tag is a OneViewHolder.
                    convertView.setTag(oneHolder.getOneViewHolder(convertView.findViewById(R.id.iv1), oneHolder, true));
                } else {
                    // A recycled view carrying another holder type leaves the holder null, and the
                    // row is returned unbound; the other cases act the same way.
                    if (convertView.getTag() instanceof OneViewHolder) {
                        oneHolder = (OneViewHolder) convertView.getTag();
                    }

                }
                if (oneHolder != null && tempPiclist.size() > 0) {
                    oneHolder.setOneViewHolder(mContext, 0, groupPosition, childPosition, tempPiclist.get(0), true, onExItemClickListener);
                }

                break;
            case TYPE_TWO:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_moment_adapter_layout_two, parent, false);
                    twoHolder = new TwoViewHolder();
                    twoHolder.viewList.add(convertView.findViewById(R.id.iv1));
                    twoHolder.viewList.add(convertView.findViewById(R.id.iv2));
                    for (int i = 0; i < twoHolder.viewList.size(); i++) {
                        OneViewHolder view = new OneViewHolder();
                        View tempview = twoHolder.viewList.get(i);
                        // Each cell gets its own OneViewHolder, stored in viewHolders in the same
                        // order as viewList, so index i binds file i of the row.
                        twoHolder.viewHolders.add(view.getOneViewHolder(tempview, view, false));
                    }
                    convertView.setTag(twoHolder);
                } else {
                    if (convertView.getTag() instanceof TwoViewHolder) {
                        twoHolder = (TwoViewHolder) convertView.getTag();
                    }
                }

                if (twoHolder != null && twoHolder.viewHolders != null) {
                    for (int i = 0; i < 2; i++) {
                        twoHolder.viewHolders.get(i).setOneViewHolder(mContext, 0, groupPosition, childPosition, tempPiclist.get(i), true, onExItemClickListener);
                    }
                }
                break;
            case TYPE_THREE:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_moment_adapter_layout_three, parent, false);
                    threeHolder = new ThreeViewHolder();
                    threeHolder.viewList.add(convertView.findViewById(R.id.iv1));
                    threeHolder.viewList.add(convertView.findViewById(R.id.iv2));
                    threeHolder.viewList.add(convertView.findViewById(R.id.iv3));
                    for (int i = 0; i < threeHolder.viewList.size(); i++) {
                        OneViewHolder view = new OneViewHolder();
                        View tempview = threeHolder.viewList.get(i);
                        // Only the first cell of this layout is created with the flag set to true;
                        // in TYPE_FOUR it is the third cell.
                        if(i==0){
                            threeHolder.viewHolders.add(view.getOneViewHolder(tempview, view, true));
                        }else{
                            threeHolder.viewHolders.add(view.getOneViewHolder(tempview, view, false));
                        }

                    }
                    convertView.setTag(threeHolder);
                    // Only the three-cell layouts carry the drag_type tag; one- and two-cell rows
                    // do not.
                    convertView.setTag(R.id.drag_type, TYPE);
                } else {
                    if (convertView.getTag() instanceof ThreeViewHolder) {
                        threeHolder = (ThreeViewHolder) convertView.getTag();
                    }
                }
                if (threeHolder != null && threeHolder.viewHolders != null) {
                    for (int i = 0; i < 3; i++) {
                        threeHolder.viewHolders.get(i).setOneViewHolder(mContext, 0, groupPosition, childPosition, tempPiclist.get(i), true, onExItemClickListener);
                    }
                }
                break;
            case TYPE_FOUR:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_moment_adapter_layout_four, parent, false);
                    fourHolder = new FourViewHolder();
                    fourHolder.viewList.add(convertView.findViewById(R.id.iv1));
                    fourHolder.viewList.add(convertView.findViewById(R.id.iv2));
                    fourHolder.viewList.add(convertView.findViewById(R.id.iv3));
                    for (int i = 0; i < fourHolder.viewList.size(); i++) {
                        OneViewHolder view = new OneViewHolder();
                        View tempview = fourHolder.viewList.get(i);
                        // Mirrors TYPE_THREE, with the flagged cell moved to the last position.
                        if(i==2){
                            fourHolder.viewHolders.add(view.getOneViewHolder(tempview, view, true));
                        }else{
                            fourHolder.viewHolders.add(view.getOneViewHolder(tempview, view, false));
                        }

                    }
                    convertView.setTag(fourHolder);
                    convertView.setTag(R.id.drag_type, TYPE);
                } else {
                    if (convertView.getTag() instanceof FourViewHolder) {
                        fourHolder = (FourViewHolder) convertView.getTag();
                    }
                }
                if (fourHolder != null && fourHolder.viewHolders != null) {
                    for (int i = 0; i < 3; i++) {
                        fourHolder.viewHolders.get(i).setOneViewHolder(mContext, 0, groupPosition, childPosition, tempPiclist.get(i), true, onExItemClickListener);
                    }
                }
                break;
        }
        return convertView;
    }

    public static class TwoViewHolder {
        public List<OneViewHolder> viewHolders = new ArrayList<OneViewHolder>();
        public List<View> viewList = new ArrayList<>();
    }

    public class ThreeViewHolder {

        public List<OneViewHolder> viewHolders = new ArrayList<OneViewHolder>();
        public List<View> viewList = new ArrayList<>();
    }

    public class FourViewHolder {
        public List<OneViewHolder> viewHolders = new ArrayList<OneViewHolder>();
        public List<View> viewList = new ArrayList<>();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (datas == null) {
            return 0;
        }
        AlbumNewInfo albumInfo = null;
        if (groupPosition < datas.size()) {
            albumInfo = datas.get(groupPosition);
        }
        if (albumInfo != null && albumInfo.albumList != null) {
            int count = 0;
            int itemCount = albumInfo.albumList.size();
            // Ceiling of itemCount / 3: 7 files give 2 full rows plus 1 row for the remainder, so
            // 3 rows; an empty list gives 0 rows.
            count = itemCount / 3;
            int k = itemCount % 3;
            if (k != 0) {
                count += 1;
            }
            return count;

        }
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_moment_adapter_layout, null);
            holder = new GroupViewHolder();
            holder.llGroup = (LinearLayout) ViewHelper.findView(convertView, R.id.ll_group);
            holder.tvDate = (TextView) ViewHelper.findView(convertView, R.id.tv_date);
            holder.ivSelect = (ImageView) ViewHelper.findView(convertView, R.id.iv_select);
            holder.ivNoSelect = (ImageView) ViewHelper.findView(convertView, R.id.iv_no_select);
            convertView.setTag(holder);

        } else {
            if (convertView.getTag() instanceof GroupViewHolder) {
                holder = (GroupViewHolder) convertView.getTag();
            }

        }
        AlbumNewInfo albumInfo = null;
        // A position beyond the list leaves albumInfo null, and the header is returned unbound.
        if (groupPosition < datas.size()) {
            albumInfo = datas.get(groupPosition);
        }
        if (holder != null && albumInfo != null) {
            // viewMode 0 binds the date-only header, 1 or 2 shows a selection icon, and -1 defers
            // to MomentActivity's mode.
            holder.setGroupViewHolder(albumInfo, viewMode);
        }
        return convertView;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getLinePosition(int[] position) {
        // Counts files, not rows: sums the album sizes of all groups before position[0] and adds
        // position[1]. With groups of 4 and 5 files, {1, 2} gives 4 + 2 = 6; a group index not in
        // the list returns the total file count.
        int n = 0;
        for (int i = 0; i < datas.size(); i++) {
            AlbumNewInfo album = datas.get(i);
            if (i == position[0]) {
                return n + position[1];
            } else {
                n += album.albumList.size();
            }
        }
        return n;
    }

    @Override
    public boolean getStartStatus(int[] position) {
        boolean result = false;
        for (int i = 0; i < datas.size(); i++) {
            AlbumNewInfo album = datas.get(i);
            if (i == position[0]) {
                // An index past the group's last file reports not selected instead of reading
                // outside the list.
                if (position[1] > album.getAlbumList().size() - 1) {
                    return false;
                }
                CloudFileInfoModel albumInfoModel = album.getAlbumList().get(position[1]);
                // Only state 2 counts as selected; any other state in the matching group falls
                // through the loop and returns false.
                if (albumInfoModel.getState() == 2) {
                    return true;
                }
            } else {
                continue;
            }
        }
        return result;
    }

    public void updateViewMode(int modes) {
        // Read only by getGroupView, so headers change mode when they are next bound.
        this.viewMode = modes;
    }

}
