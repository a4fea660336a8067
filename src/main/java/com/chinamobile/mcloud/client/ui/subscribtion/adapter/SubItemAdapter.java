/*
 * Wraps SubItemInfo records as CloudSubItem rows and binds each row to a recycled view showing an
 * icon, a video overlay, the name and the formatted subscription time, and keeps a selection flag
 * on every row. setSubItems rebuilds the rows but keeps the earlier selection by matching itemId,
 * and reverseItemSelected flips one row, clearing the others first unless multi-selection is on.
 * Three flags decide what the operation area shows: when disabled it is hidden, in selection mode
 * it shows a checkbox, and otherwise it shows an icon whose tap passes that row's item to the
 * Listener. None of these methods calls notifyDataSetChanged, so changes reach the screen only
 * when the caller refreshes the list.
 */
package com.chinamobile.mcloud.client.ui.subscribtion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.imageloader.ImageLoader;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrysubitem.SubItemInfo;
import com.chinamobile.mcloud.client.logic.model.payment.CloudSubItem;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SubItemAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Backing rows for the list; getItems hands out this same list, so anything a caller changes
     * in it changes what the adapter shows.
     */
    private List<CloudSubItem> items = new ArrayList<CloudSubItem>(1);

    private boolean isSelectionModeEnabled = true;// 可以选择
    /**
     * When false, reverseItemSelected clears every row before it selects one, so at most one row
     * stays selected.
     */
    private boolean isMultiSeletionEnabled = false;// 可以多选
    /**
     * Read only in updateView, so switching it changes rows only as they are bound again.
     */
    private boolean isInSelectionMode = false;// 处于选择模式

    private LayoutInflater mInflater;
    private Listener mListener;

    public SubItemAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Returns early on a null holder or null data, which happens when getItem gets a position out
     * of range; the icon from the name and content type is the placeholder while the thumbnail
     * loads.
     */
    private void updateView(SubItemViewHolder holder, CloudSubItem data) {
        if (holder == null || data == null) {
            return;
        }
        int defIcon = FileUtil.get96IconFromPathSpecialVideo(data.itemName, data.getContentType());
        ImageLoader.getInstance().displayImage(holder.ivIcon, data.thumbnailURL, defIcon);
        // content type 3: video
        if (data.getContentType() == 3) {
            holder.ivVideoFg.setVisibility(View.VISIBLE);
        } else {
            // The overlay is hidden explicitly because a recycled holder may still show it from an
            // earlier video row.
            holder.ivVideoFg.setVisibility(View.GONE);
        }
        // item name
        holder.tvItemName.setText(StringUtils.isNotEmpty(data.itemName) ? data.itemName : "");
        // subscribe time
        String subTimeStr = "";
        // Parses subTime as yyyyMMddHHmmss and reformats it; on any parse exception the raw string
        // is shown instead, or an empty string if it is null or empty.
        try {
            subTimeStr = DateUtil.formateLogDate(DateUtil.parseDate(data.subTime, "yyyyMMddHHmmss"));
        } catch (Exception e) {
            subTimeStr = StringUtils.isNotEmpty(data.subTime) ? data.subTime : "";
        }
        holder.tvSubTime.setText(subTimeStr);

        // check box

        if (!isSelectionModeEnabled) {
            holder.flOperArea.setVisibility(View.GONE);
        } else {
            holder.flOperArea.setVisibility(View.VISIBLE);

            if (isInSelectionMode) {// 选择模式
                holder.cbCheckBox.setChecked(data.isSelected);
                holder.cbCheckBox.setVisibility(View.VISIBLE);
                holder.rlOperIcon.setVisibility(View.GONE);
            } else {
                // The tag is set again on every bind so that onClick reads the item of the row the
                // view now shows, not a row it showed before recycling.
                holder.rlOperIcon.setTag(data);
                holder.cbCheckBox.setVisibility(View.GONE);
                holder.rlOperIcon.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Appends rows without restoring any earlier selection.
     */
    public void addSubItems(List<SubItemInfo> items) {
        addSubItems(items, null);
    }

    /**
     * Changes only the flags; rows already on screen keep their checkbox state until they are
     * bound again.
     */
    public synchronized void clearSeleted() {
        for (CloudSubItem item : items) {
            item.isSelected = false;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // A position out of range gives null, which updateView ignores.
        if (position < 0 || position >= getCount())
            return null;
        else
            return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable across setSubItems.
        return position;
    }

    public List<CloudSubItem> getItems() {
        return items;
    }

    /**
     * Builds a new filtered list on every call, which costs one pass over all rows.
     */
    public int getSelectedCount() {
        return getSelectedItems().size();
    }

    public List<CloudSubItem> getSelectedItems() {
        List<CloudSubItem> selectedItems = new ArrayList<CloudSubItem>(1);
        for (CloudSubItem item : items) {
            if (item.isSelected) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    public boolean getSelectionModeEnabled() {
        return isSelectionModeEnabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        SubItemViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SubItemViewHolder();

            // The view is inflated with no parent, and the click listener is set only once here
            // because the holder and its views are reused afterwards.
            view = mInflater.inflate(R.layout.adapter_subitem_list, null);
            viewHolder.ivIcon = (ImageView) view.findViewById(R.id.iv_subitem_icon);
            viewHolder.ivVideoFg = (ImageView) view.findViewById(R.id.iv_subitem_video_fg);
            
            viewHolder.tvItemName = (TextView) view.findViewById(R.id.tv_subitem_name);
            viewHolder.tvSubTime = (TextView) view.findViewById(R.id.tv_subitem_time);
            viewHolder.flOperArea = (FrameLayout) view.findViewById(R.id.fl_subitem_oper_area);
            viewHolder.rlOperIcon = (RelativeLayout) view.findViewById(R.id.rl_subitem_oper_icon);
            viewHolder.cbCheckBox = (CheckBox) view.findViewById(R.id.cb_subitem_checkbox);
            viewHolder.rlOperIcon.setOnClickListener(this);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (SubItemViewHolder) view.getTag();
        }

        CloudSubItem data = (CloudSubItem) getItem(position);
        updateView(viewHolder, data);

        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Reacts only to the operation icon and gets the row's item from the tag set in
        // updateView; if no listener is set, the tap is dropped.
        if (v.getId() == R.id.rl_subitem_oper_icon) {

            CloudSubItem data = (CloudSubItem) v.getTag();
            if (mListener != null) {
                mListener.onChoiceOperation(data);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Callback for a tap on a row's operation icon, which updateView shows only when the adapter
     * is not in selection mode.
     */
    public interface Listener {

        void onChoiceOperation(CloudSubItem item);
    }

    /**
     * Finds the row whose itemId equals the given item's, not the same object, and sets that row
     * to the opposite of the given item's flag. Example with single selection: row A is selected
     * and B is given unselected, so A is cleared and B becomes selected; giving A again then
     * clears it. It returns false for a null item, a null itemId or no match.
     */
    public synchronized boolean reverseItemSelected(CloudSubItem item) {
        if (item == null)
            return false;

        if (item.itemId == null)
            return false;

        // The old state is read before clearSeleted runs, because clearing could reset this same
        // object and the toggle would then go the wrong way.
        boolean isSelected = item.isSelected;

        int index = -1;
        for (int i = 0; i < getCount(); i++) {
            if (item.itemId == null) {
                return false;
            }
            CloudSubItem browserFile = items.get(i);
            if (item.itemId.equals(browserFile.itemId)) {
                index = i;
                break;
            }
        }
        if (index == -1)
            return false;

        if (!isMultiSeletionEnabled) {
            if (!isSelected) {
                clearSeleted();
            }
        }

        // The flag is written on the list's own element, which may be a different object from the
        // argument if the caller passed a copy.
        items.get(index).isSelected = !isSelected;

        return true;
    }

    public void setInSelectionMode(boolean isInSelectionMode) {
        this.isInSelectionMode = isInSelectionMode;
    }

    public void setListener(Listener listener) {
        // A null listener is ignored, so an existing listener cannot be removed this way.
        if (listener != null)
            this.mListener = listener;
    }

    public void setMultiSelectionEnabled(boolean isMultiSeletionEnabled) {
        this.isMultiSeletionEnabled = isMultiSeletionEnabled;
    }

    public void setSelectionModeEnabled(boolean isSelectionModeEnabled) {
        // Disabling selection also drops every selection, so nothing stays selected while the
        // checkboxes are hidden.
        if (!isSelectionModeEnabled) {
            clearSeleted();
        }
        this.isSelectionModeEnabled = isSelectionModeEnabled;
    }

    /**
     * Saves the selected rows, empties the list, then rebuilds it and selects again by itemId.
     * Example: the old rows x and y with x selected, and new data x and z, give a selected new x.
     * If the new data is null or empty, the list ends up empty and the saved selection is lost.
     */
    public synchronized void setSubItems(List<SubItemInfo> items) {
        // 保存之前的选择信息
        List<CloudSubItem> selectedItems = new ArrayList<CloudSubItem>(1);
        for (CloudSubItem item : this.items) {
            if (item.isSelected) {
                selectedItems.add(item);
            }
        }
        this.items.clear();
        addSubItems(items, selectedItems);
    }

    /**
     * Each input record becomes a new CloudSubItem; null or empty input changes nothing, and saved
     * rows with a null itemId are never restored.
     */
    private synchronized void addSubItems(List<SubItemInfo> items, List<CloudSubItem> selectedItems) {
        if (items == null || items.size() < 1)
            return;
        for (SubItemInfo item : items) {
            this.items.add(new CloudSubItem(item));
        }

        if (selectedItems != null && selectedItems.size() > 0) {
            // 保存之前的选择信息
            for (CloudSubItem item : selectedItems) {
                for (CloudSubItem it : this.items) {
                    // Stops at the first matching row for each saved item, so with duplicate
                    // itemIds in the new data only the first one is selected again.
                    if (item.itemId != null && item.itemId.equals(it.itemId)) {
                        it.isSelected = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Holds the child views looked up once at inflation, so later binds skip findViewById.
     */
    static class SubItemViewHolder {
        public ImageView ivIcon;
        public ImageView ivVideoFg;
        public TextView tvItemName;
        public TextView tvSubTime;
        public FrameLayout flOperArea;
        public RelativeLayout rlOperIcon;
        public CheckBox cbCheckBox;
    }
}
