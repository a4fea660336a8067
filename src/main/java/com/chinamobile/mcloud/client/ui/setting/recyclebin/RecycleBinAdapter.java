/*
 * Backs the recycle bin list. It has a normal state (1), which shows a dot, and a selection state
 * (2), which shows a checkbox. The selection is held in three lists kept in step: selectItem with
 * the models, catalogIds with the IDs of directories (type "-1"), and contentIds with all other
 * IDs. Each model's isSelected flag mirrors its membership. The listener is told to hide one-key
 * empty when selection starts and to show it again when the selection becomes empty. The ID
 * getters return the adapter's own lists, not copies.
 */
package com.chinamobile.mcloud.client.ui.setting.recyclebin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.recyclebin.VirDirInfoItemModel;
import com.chinamobile.mcloud.client.migrate.ui.MiddleMultilineTextView;
import com.chinamobile.mcloud.client.ui.adapter.display.DisplayBasicViewAdapter;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RecycleBinAdapter extends DisplayBasicViewAdapter<VirDirInfoItemModel> {

    /**
     * Cap on the combined size of catalogIds and contentIds, checked before each addition in
     * addItem and selectPreItem.
     */
    public static final int MAX_SIZE = Integer.MAX_VALUE;
    private List<String> catalogIds = new ArrayList<>();

    private List<String> contentIds = new ArrayList<>();

    /**
     * Membership is tested with List.contains, so repeated taps on one model never add its ID
     * twice.
     */
    private List<VirDirInfoItemModel> selectItem = new ArrayList<>();

    private OnItemClickListener listener;

    public RecycleBinAdapter(Context context) {
        super(context);
        // Every adapter starts in the normal state.
        setShowState(1);
    }

    /**
     * The cap is checked first and shows a toast when reached. An item already selected is
     * ignored. Otherwise the flag is set, the model is stored, and its ID goes to the directory or
     * content list by type.
     */
    private void addItem(VirDirInfoItemModel item) {
        if (catalogIds.size() + contentIds.size() >= MAX_SIZE) {
            ToastUtil.showDefaultToast(getContext(), getContext().getResources().getString(R.string.recycle_bin_select_max_size_tips));
            return;
        }
        if (selectItem.contains(item)) {
            return;
        }
        item.isSelected = true;
        selectItem.add(item);
        // type "-1" marks a directory
        if (item.type.equals("-1")) {
            catalogIds.add(item.itemID);
        } else {
            contentIds.add(item.itemID);
        }
    }

    private ViewHolder createHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.tvTitle = (MiddleMultilineTextView) view.findViewById(R.id.tv_name);
        holder.tvDate = (TextView) view.findViewById(R.id.tv_date);
        holder.tvSize = (TextView) view.findViewById(R.id.tv_size);
        holder.tvRemainingTime = (TextView) view.findViewById(R.id.tv_remaining_time);
        holder.ivDot = (ImageView) view.findViewById(R.id.iv_dot);
        holder.ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        holder.cbSelected = (CheckBox) view.findViewById(R.id.cb_selected);
        return holder;
    }

    /**
     * After the item is dropped, an empty selection returns the adapter to the normal state and
     * tells the listener to show one-key empty.
     */
    private void removeItem(VirDirInfoItemModel item) {
        selectItem.remove(item);
        if (item.type.equals("-1")) {
            catalogIds.remove(item.itemID);
        } else {
            contentIds.remove(item.itemID);
        }
        item.isSelected = false;
        if (catalogIds.size() == 0 && contentIds.size() == 0) {
            setShowState(1);
            if (listener != null) {
                listener.showOneKeyEmpty();
            }
        }
    }

    /**
     * The remaining days are clamped to at least 1; values above 3 are drawn muted at alpha 0.3,
     * and others in red at full opacity. For example, 0 shows "1天" in red and 5 shows "5天" muted.
     * For entries that are not directories, type must be numeric, because Integer.parseInt throws
     * otherwise.
     */
    private void setItem(int position, ViewHolder holder) {
        VirDirInfoItemModel item = getBaseLists().get(position);
        holder.tvTitle.setText(item.name);
        holder.tvTitle.setMaxEnable(false);
        holder.tvTitle.setSingleLine();
        holder.tvTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        holder.tvDate.setText(DateUtil.formatToTimeNew(DateUtil.parseNdDate(item.virUpdateTime)));
        holder.tvSize.setText(FileUtil.formatSize(item.itemSize));
        int time = item.remainingTime;
        if (time <= 0) {
            time = 1;
        }
        if (time > 3) {
            holder.tvRemainingTime.setTextColor(getContext().getResources().getColor(R.color.color_001026));
            holder.tvRemainingTime.setAlpha(0.3f);
        } else {
            holder.tvRemainingTime.setTextColor(getContext().getResources().getColor(R.color.color_F52626));
            holder.tvRemainingTime.setAlpha(1);
        }
        holder.tvRemainingTime.setText(time + "天");
        if (item.type.equals("-1")) {
            holder.ivIcon.setImageResource(R.drawable.home_and_filelist_type_file);
        } else {
            ImageUtils.displayImage(holder.ivIcon, item.thumbnailURL, FileUtil
                    .get96IconFromPath(item.name, Integer.parseInt(item.type)), 60, 60);
        }
        // Any other state leaves the dot and checkbox visibility as the recycled view had it.
        if (getShowState() == 2) {
            holder.ivDot.setVisibility(View.GONE);
            holder.cbSelected.setVisibility(View.VISIBLE);
            holder.cbSelected.setChecked(item.isSelected);
        } else if (getShowState() == 1) {
            holder.ivDot.setVisibility(View.VISIBLE);
            holder.cbSelected.setVisibility(View.GONE);
        }
    }

    public void addOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each selected model is unflagged and its ID removed; the state switch and listener call run
     * as soon as both ID lists become empty. The lists are cleared afterwards, so no stale IDs
     * remain.
     */
    public void cancelAllItem() {
        if (selectItem != null && selectItem.size() > 0) {
            for (int i = 0; i < selectItem.size(); i++) {
                VirDirInfoItemModel item = selectItem.get(i);
                if (item.type.equals("-1")) {
                    catalogIds.remove(item.itemID);
                } else {
                    contentIds.remove(item.itemID);
                }
                item.isSelected = false;
                if (catalogIds.size() == 0 && contentIds.size() == 0) {
                    setShowState(1);
                    if (listener != null) {
                        listener.showOneKeyEmpty();
                    }
                }
            }
        }
        notifyDataSetChanged();
        catalogIds.clear();
        contentIds.clear();
        selectItem.clear();
    }

    public List<String> getCatalogIds() {
        return catalogIds;
    }

    public List<String> getContentIds() {
        return contentIds;
    }

    @Override
    public int getCount() {
        // Reads the baseLists field directly and reports 0 when it is null.
        return baseLists == null ? 0 : baseLists.size();
    }

    public List<VirDirInfoItemModel> getSelectItem() {
        return selectItem;
    }

    @Override
    public View handlerView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.recycle_bin_item_layout, null);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setItem(position, holder);
        return convertView;
    }

    /**
     * In the normal state, a tap enters selection mode and selects the tapped item. In selection
     * mode, each tap toggles the item.
     */
    public void onItemClick(int position) {
        VirDirInfoItemModel item = getBaseLists().get(position);
        if (getShowState() == 1) {
            setShowState(2);
            if (listener != null) {
                listener.hideOneKeyEmpty();
            }
            addItem(item);
            notifyDataSetChanged();
        } else {
            if (item.isSelected) {
                removeItem(item);
            } else {
                addItem(item);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * The selected models are removed from the backing data itself, and then the selection is
     * reset and the normal state restored.
     */
    public void removeSelectItems() {
        setShowState(1);
        if (selectItem != null && selectItem.size() > 0) {
            getBaseLists().removeAll(selectItem);
        }
        notifyDataSetChanged();
        catalogIds.clear();
        contentIds.clear();
        selectItem.clear();
    }

    /**
     * Selects every item not yet selected. It returns the list size, 0 for a null or empty list,
     * or Integer.MAX_VALUE when the cap is hit. Hitting the cap stops midway, leaving the items
     * added so far selected and skipping notifyDataSetChanged. The show state is not changed here.
     */
    public int selectPreItem() {
        List<VirDirInfoItemModel> data = getBaseLists();
        if (data != null && data.size() > 0) {
            for (int i=0; i<data.size(); i++) {
                VirDirInfoItemModel item = data.get(i);
                if (!selectItem.contains(item)) {
                    LogUtil.i("selectPreItem", "catalogIds =" + catalogIds.size() +
                            " contentIds =" + contentIds.size() + " selectItem = " + selectItem.size());
                    if (catalogIds.size() + contentIds.size() >= MAX_SIZE) {
                        ToastUtil.showDefaultToast(getContext(), getContext().getResources()
                                .getString(R.string.recycle_bin_select_max_size_tips));
                        return Integer.MAX_VALUE;
                    }
                    item.isSelected = true;
                    selectItem.add(item);
                    if (item.type.equals("-1")) {
                        catalogIds.add(item.itemID);
                    } else {
                        contentIds.add(item.itemID);
                    }
                }
            }
            notifyDataSetChanged();
        }
        return data == null ? 0 : data.size();
    }

    class  ViewHolder {
        MiddleMultilineTextView tvTitle;
        TextView tvDate;
        TextView tvSize;
        TextView tvRemainingTime;
        ImageView ivDot;
        ImageView ivIcon;
        CheckBox cbSelected;
    }

    /**
     * Lets the host show or hide the one-key empty control as selection mode starts and ends.
     */
    public interface OnItemClickListener {
        public void showOneKeyEmpty();
        public void hideOneKeyEmpty();
    }
}
