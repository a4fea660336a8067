/*
 * Backs a RecyclerView of picture rows grouped by date, in which the user picks pictures across
 * all groups up to MAX_SELECT_COUNT. Each row item carries per-picture selection flags and 1-based
 * order numbers, mirrored in an ordered list of selected ContentInfo whose extInfo "selectedNum"
 * holds the same number as text. selectItem and cancelItem keep these in step, and a cancel shifts
 * every later number down by one. A group's button selects or clears the whole date group, and a
 * set of group dates in the cancel select all state lets pictures bound later be selected
 * automatically. After each user change the listener receives the new selection count.
 */
package com.chinamobile.fakit.business.template.choosePic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.cache.AlbumDetailCache;
import com.chinamobile.fakit.common.cache.AlbumDetailItem;
import com.chinamobile.fakit.common.custom.TemplateChoosePicItemView;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fasdk （自定义模板相册多选页面）
 */
public class TemplateChoosePicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Cap on selected pictures across all groups; it is static and not final, so every adapter
     * shares it and each check reads its current value.
     */
    public static int MAX_SELECT_COUNT = 200;
    private Context context;
    /**
     * Row items; several items may share one groupDate, and the group operations below loop over
     * every item with the same date.
     */
    private ArrayList<AlbumDetailItem> contents = new ArrayList<>();
    private boolean isSelectMode = true;
    /**
     * Selected pictures in selection order; select and cancel keep each entry's number equal to
     * its 1-based position here.
     */
    private ArrayList<ContentInfo> selectContentList = new ArrayList<>();
    /**
     * Used as a set of group dates whose header currently offers cancel select all; values are
     * always null, and autoSelected only fills in pictures of groups found here.
     */
    private HashMap<String, Void> hashMap = new HashMap<>();
    private OnItemClick mOnItemClick;
    private OnItemLongClick mOnItemLongClick;

    public TemplateChoosePicAdapter(@NonNull ArrayList<AlbumDetailItem> contents) {
        this.contents = contents;
    }

    /**
     * Copies the cached album items once; later cache changes need updateData followed by a
     * notify.
     */
    public TemplateChoosePicAdapter(Context context) {
        this.context = context;
        if (AlbumDetailCache.getInstance().getAlbumDetailItemList() != null) {
            contents.addAll(AlbumDetailCache.getInstance().getAlbumDetailItemList());
        }

    }


    /**
     * Returns false when the pick would pass the cap, after undoing it through cancelItem: with
     * 200 already selected the list grows to 201, the check fires and the picture is removed
     * again. The number is written before the add, so for a new picture it equals its final
     * position.
     */
    private boolean selectItem(AlbumDetailItem item, int position) {
        item.selectList.set(position, true);
        ContentInfo contentInfo = item.contents.get(position);
        contentInfo.extInfo.put("selectedNum", String.valueOf(selectContentList.size() + 1));
        if (!selectContentList.contains(contentInfo)) {
            selectContentList.add(contentInfo);
        }
        item.selectNo.set(position, selectContentList.size());
        if (selectContentList.size() > MAX_SELECT_COUNT) {
            if (mOnItemClick != null) {
                // The toast is shown only when a click listener is registered.
                ToastUtil.show(context, String.format("选择的图片数已达上限"));
            }
            cancelItem(item, position);
            return false;
        }
        return true;
    }

    /**
     * Keeps order numbers gapless: with pictures numbered 1, 2 and 3, cancelling number 2 turns 3
     * into 2 in every item's selectNo and in the remaining extInfo values.
     */
    private void cancelItem(AlbumDetailItem item, int position) {
        // Read before the reset below, since it is the threshold for renumbering.
        int selectedNo = item.selectNo.get(position);
        item.selectList.set(position, false);
        ContentInfo contentInfo = item.contents.get(position);
        if (selectContentList.contains(contentInfo)) {
            selectContentList.remove(contentInfo);
        }
        item.selectNo.set(position, 0);

        for (AlbumDetailItem albumDetailItem : contents) {
            for(int i=0;i<albumDetailItem.selectNo.size();i++){
                int curSelectedNo = albumDetailItem.selectNo.get(i);
                if (curSelectedNo > selectedNo) {
                    albumDetailItem.selectNo.set(i, curSelectedNo - 1);
                }
            }
        }

        //这种做法有点低效
        for (int i = 0; i < selectContentList.size(); i++) {
            // Entries with no stored number are left as they are.
            if(!StringUtil.isEmpty(selectContentList.get(i).extInfo.get("selectedNum"))){
                int curSelectedNo = Integer.parseInt(selectContentList.get(i).extInfo.get("selectedNum"));
                if (curSelectedNo > selectedNo) {
                    ContentInfo contentInfo1 = selectContentList.get(i);
                    contentInfo1.extInfo.put("selectedNum", String.valueOf(curSelectedNo - 1));
                    selectContentList.set(i, contentInfo1);
                }
            }
        }
        // Dropping the group stops autoSelected from selecting its pictures once any one of them
        // is cancelled.
        hashMap.remove(item.groupDate);
    }

    public void clearData() {
        if (contents != null) {
            contents.clear();
        }
        if (selectContentList != null) {
            selectContentList.clear();
        }
        isSelectMode = true;

        hashMap.clear();
    }

    /**
     * Clears the selection and the group set but keeps the rows, including their selectList and
     * selectNo values.
     */
    public void clearSelectMode() {
        if (selectContentList != null) {
            selectContentList.clear();
        }
        isSelectMode = true;

        hashMap.clear();
    }

    public ArrayList<AlbumDetailItem> getContents() {
        return contents;
    }

    @Override
    public int getItemCount() {
        return contents != null ? contents.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public ArrayList<ContentInfo> getSelectContentList() {
        return selectContentList;
    }

    public boolean isSelectMode() {
        return isSelectMode;
    }

    /**
     * Recomputes the group's button state from every item with the same groupDate: isSelectAll
     * ends up false only when the group exists and every slot is selected, so one unselected
     * picture in any item leaves the button on select all. The loop reads selectList at selectNo's
     * indices, so both lists need the same length.
     */
    public void modifySelectState(AlbumDetailItem item) {
        String groupDate = item.groupDate;
        boolean selectAll = true;
        boolean hasGroup = false;
        //该组图片是否都选中
        for (AlbumDetailItem albumDetailItem : contents) {
            if (albumDetailItem.groupDate.equals(groupDate)) {
                hasGroup = true;
                for (int i = 0; i < albumDetailItem.selectNo.size(); i++) {
                    boolean isSelected = albumDetailItem.selectList.get(i);
                    if (!isSelected) {
                        selectAll = false;
                        break;
                    }
                }
            }
        }
        //组内仍有未选中的图片（或找不到该组）时显示“全选”
        boolean newIsSelectAll = !hasGroup || !selectAll;

        selectContentList.size();
        // Writes the result to every item of the group so whichever item carries the header shows
        // it.
        for (AlbumDetailItem albumDetailItem : contents) {
            if (albumDetailItem.groupDate.equals(groupDate)) {
                albumDetailItem.isSelectAll = newIsSelectAll;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AlbumDetailItem item = contents.get(position);
        // The cast holds because onCreateViewHolder builds only this holder type and
        // getItemViewType adds no others.
        ViewHolder adHolder = (ViewHolder) holder;
        adHolder.groupDateView.setText(item.groupDate);
        if (item.newGroupDate) {
            adHolder.dateRl.setVisibility(View.VISIBLE);
        } else {
            adHolder.dateRl.setVisibility(View.GONE);
        }
        if (isSelectMode) {
            adHolder.selectTv.setVisibility(View.VISIBLE);
        } else {
            adHolder.selectTv.setVisibility(View.GONE);
        }
        // isSelectAll true means the button offers select all; the header item also syncs hashMap,
        // adding its group when the button offers cancel and removing it otherwise.
        if (item.isSelectAll) {
            adHolder.selectTv.setText(adHolder.selectTv.getContext().getString(R.string.fasdk_select_all));
            if (item.newGroupDate) {
                if (hashMap.containsKey(item.groupDate)) {
                    hashMap.remove(item.groupDate);
                }
            }
        } else {
            adHolder.selectTv.setText(adHolder.selectTv.getContext().getString(R.string.fasdk_cancel_select_all));
            if (item.newGroupDate) {
                if (!hashMap.containsKey(item.groupDate)) {
                    hashMap.put(item.groupDate, null);
                }
            }
        }
        // A fresh listener is set on every bind so it captures this position's item.
        adHolder.selectTv.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 @SensorsDataInstrumented
                                                 public void onClick(View v) {
                                                     NBSActionInstrumentation.onClickEventEnter(v, this);
                                                     String groupDate = item.groupDate;
                                                     if (item.isSelectAll) {
                                                         // Select all runs only while below the cap; a
                                                         // refused selectItem stops the current item's loop,
                                                         // and later items of the group may each try once
                                                         // more and be rolled back.
                                                         if (selectContentList.size() < MAX_SELECT_COUNT) {
                                                             for (AlbumDetailItem albumDetailItem : contents) {
                                                                 if (albumDetailItem.groupDate.equals(groupDate)) {
                                                                     for (int i = 0; i < albumDetailItem.selectNo.size(); i++) {
                                                                         boolean isSelected = albumDetailItem.selectList.get(i);
                                                                         if (!isSelected) {
                                                                             if (!selectItem(albumDetailItem, i)) {
                                                                                 break;
                                                                             }
                                                                         }
                                                                     }
                                                                 }
                                                             }
                                                             // Only the clicked item's flag changes; when that
                                                             // item has newGroupDate, the rebind started below
                                                             // puts the group into hashMap.
                                                             item.isSelectAll = false;
                                                             notifyDataSetChanged();
                                                             if (mOnItemClick != null) {
                                                                 mOnItemClick.onSelect(selectContentList.size());
                                                             }
                                                         } else {
                                                             ToastUtil.show(context, String.format("选择的图片数已达上限"));
                                                         }
                                                     } else {
                                                         // Each cancel renumbers the remaining pictures and
                                                         // removes the group from hashMap.
                                                         for (AlbumDetailItem albumDetailItem : contents) {
                                                             if (albumDetailItem.groupDate.equals(groupDate)) {
                                                                 for (int i = 0; i < albumDetailItem.selectNo.size(); i++) {
                                                                     boolean isSelected = albumDetailItem.selectList.get(i);
                                                                     if (isSelected) {
                                                                         cancelItem(albumDetailItem, i);
                                                                     }
                                                                 }
                                                             }
                                                         }
                                                         item.isSelectAll = true;
                                                         notifyDataSetChanged();
                                                         if (mOnItemClick != null) {
                                                             mOnItemClick.onSelect(selectContentList.size());
                                                         }
                                                     }
                                                     NBSActionInstrumentation.onClickEventExit();
                                                     SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                                 }
                                             }
        );
        adHolder.adItemView.setOnItemClick(new TemplateChoosePicItemView.OnItemClick() {
            @Override
            public void onClick(ContentInfo mCloudContent) {
                if (mOnItemClick != null) {
                    mOnItemClick.onClick(mCloudContent);
                }
            }

            @Override
            public boolean onSelect(boolean select, int position) {
                if (select) {
                    if (!selectItem(item, position)) {
                        return false;
                    }
                } else {
                    cancelItem(item, position);
                }
                modifySelectState(item);
                notifyDataSetChanged();

                if (mOnItemClick != null) {
                    mOnItemClick.onSelect(selectContentList.size());
                }
                return true;
            }

            @Override
            public void autoSelected(boolean isItemSelected, int pos) {
                //用于处理新滑入可视区域的模块的图片的选中状态
                if (hashMap.containsKey(item.groupDate)) {
                    // Fills one picture silently, with no toast at the cap, no listener call and
                    // no redraw; a picture already in the list only has its flag set.
                    if (!isItemSelected && (selectContentList.size() < MAX_SELECT_COUNT)) {
                        item.selectList.set(pos, true);
                        ContentInfo contentInfo = item.contents.get(pos);
                        if (!selectContentList.contains(contentInfo)) {
                            contentInfo.extInfo.put("selectedNum", String.valueOf(selectContentList.size() + 1));
                            selectContentList.add(contentInfo);
                            item.selectNo.set(pos, selectContentList.size()); }
                    }
                }
            }
        });
        // Called after the listeners are set so the item view has them while it initializes.
        adHolder.adItemView.initView(item, isSelectMode);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fasdk_item_template_choose_pic, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    public void setOnItemClick(OnItemClick mOnItemClick) {
        this.mOnItemClick = mOnItemClick;
    }


    public void setOnItemLongClick(OnItemLongClick mOnItemLongClick) {
        this.mOnItemLongClick = mOnItemLongClick;
    }

    /**
     * Replaces the list reference, so the adapter then edits the caller's list directly.
     */
    public void setSelectContentList(ArrayList<ContentInfo> selectContentList) {
        this.selectContentList = selectContentList;
    }

    /**
     * Reloads rows from the cache in place; the caller still has to notify the RecyclerView.
     */
    public void updateData() {
        if (contents != null) {
            contents.clear();
            if (AlbumDetailCache.getInstance().getAlbumDetailItemList() != null) {
                contents.addAll(AlbumDetailCache.getInstance().getAlbumDetailItemList());
            }
        }
    }

    /**
     * Holds the date header layout, date text, group select button and item image view from
     * fasdk_item_template_choose_pic.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout dateRl;
        TextView groupDateView;
        TextView selectTv;
        TemplateChoosePicItemView adItemView;

        public ViewHolder(final View view) {
            super(view);
            dateRl = view.findViewById(R.id.rl_date);
            groupDateView = view.findViewById(R.id.item_group_date);
            selectTv = view.findViewById(R.id.tv_select);
            adItemView = view.findViewById(R.id.item_images);
        }
    }

    /**
     * onSelect receives the total selection count after each user change.
     */
    public interface OnItemClick {
        void onClick(ContentInfo mCloudContent);

        void onSelect(int count);
    }

    public interface OnItemLongClick {
        void onLongClick(boolean isInSelectMode);
    }

}
