/*
 * Shows an album's photos as a sectioned grid: each AlbumSectionEntity becomes one header position
 * followed by its child photos, and the base SectionedRecyclerViewAdapter maps adapter positions
 * to section and child indexes. Selection lives on the entities, while mGroupSelectedStatus
 * caches, per group text, whether every child of a section is selected. Every selection method
 * ends in notifyDataSetChanged, which makes the base observer rebuild its index tables and call
 * onContentStatusChanged, so in edit mode the status-change listener hears of each change. Taps on
 * images, checkboxes and headers are only forwarded to the set listeners as section and child
 * indexes.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.AlbumMode;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.bean.AlbumSectionEntity;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf.OnCheckBoxClickListener;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf.OnHeaderClickListener;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf.OnItemClickListener;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf.OnItemStatusChangeListener;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf.OnLongClickListener;
import com.chinamobile.mcloud.client.fileshare.view.CheckableFrameLayout;
import com.chinamobile.mcloud.client.fileshare.view.CheckableLinearLayout;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.backup.locimg.DragSelectTouchListener;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.view.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements DragSelectTouchListener.OnPositionHelper through getStartStatus, which reads adapter
 * positions that include headers, and getLinePosition, which counts children only.
 */
public class AlbumTagContentAdapter extends
        SectionedRecyclerViewAdapter<SectionedHeaderViewHolder, SectionedItemViewHolder>
        implements DragSelectTouchListener.OnPositionHelper {

    private Context context;

    /**
     * Starts empty so the adapter reports no sections before setData, which stores the caller's
     * list reference rather than a copy.
     */
    private List<AlbumSectionEntity> list = new ArrayList<>();
    /**
     * Null until setAlbumMode; the holders hide checkboxes only for NORMAL_MODE, so a null mode
     * shows them.
     */
    private AlbumMode albumMode;

    private OnItemClickListener onItemClickListener;
    private OnHeaderClickListener onHeaderClickListener;
    private OnCheckBoxClickListener onCheckBoxClickListener;
    private OnLongClickListener onLongClickListener;
    private OnItemStatusChangeListener onItemStatusChangeListener;
    /** 是否全选了 */
    private boolean isCheckAll = false;

    /**
     * 保存组别对应的选中状态
     */
    private HashMap<String, Boolean> mGroupSelectedStatus = new HashMap<>();

    public AlbumTagContentAdapter(Context context) {
        this.context = context;
    }

    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    @Override
    protected int getSectionCount() {
        return list.size();
    }

    @Override
    public int getItemCountForSection(int section) {
        // An index outside the list throws; the base adapter only asks for sections 0 to
        // getSectionCount() - 1.
        int count = list.get(section).getChildList().size();
        return count;
    }

    @Override
    protected void onBindItemViewHolder(SectionedItemViewHolder holder, final int section, final int position) {
        final AlbumSectionEntity albumSectionEntity = list.get(section);
        boolean itemChecked = albumSectionEntity.getChildItemChecked(position);
        CheckableFrameLayout checkableFrameLayout = (CheckableFrameLayout) holder.itemView;
        RoundedImageView imageView = (RoundedImageView) holder.imageView;
        imageView.setCorner(DensityUtil.dip2px(BaseApplication.getInstance(), 4.0F));
        CloudFileInfoModel cloudFileInfoModel = albumSectionEntity.getChildList().get(position);
        String imageURL = null;
        // Prefers the large thumbnail and falls back to the normal one when the large URL is null
        // or empty, so imageURL can still end up null or empty.
        if (!TextUtils.isEmpty(cloudFileInfoModel.getBigThumbnailURL())) {
            imageURL = cloudFileInfoModel.getBigThumbnailURL();
        } else {
            imageURL = cloudFileInfoModel.getThumbnailURL();
        }
        GlidUtils.loadCropImages(context, imageURL, imageView, R.drawable.album_page_moment_tab_image_background, R.drawable.album_page_moment_tab_image_background);

        holder.render(albumMode);

        ImageView imageView1 = holder.imageView;
        // section and position are captured at bind time; every selection change calls
        // notifyDataSetChanged, so holders are rebound and these captured indexes stay current.
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(section, position);
            }
        });
        imageView1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onLongClickListener != null)
                    onLongClickListener.onLongClick(section, position);
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        CheckBox checkBox = holder.childCheckBox;
        // The shown state comes from the entity on each bind; the click listener below only
        // forwards the tap and does not change the entity itself.
        checkBox.setChecked(itemChecked);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCheckBoxClickListener != null)
                    onCheckBoxClickListener.onCheckBoxClick(section, position);
            }
        });

    }

    @Override
    public void onBindSectionHeaderViewHolder(SectionedHeaderViewHolder holder, final int section) {
        String groupText = list.get(section).getGroup();

        holder.render(albumMode,groupText);
        CheckableLinearLayout checkableLinearLayout = holder.checkableLinearLayout;
        // An empty section has size 0 and 0 selected, so it counts as fully selected and its
        // header shows checked; binding also refreshes the cached group status.
        final int size = list.get(section).getChildList().size();
        int selectedSize = list.get(section).getChildSelectedItem().size();
        if (size == selectedSize) {
            mGroupSelectedStatus.put(groupText, true);
            checkableLinearLayout.setChecked(true);
        } else {
            mGroupSelectedStatus.put(groupText, false);
            checkableLinearLayout.setChecked(false);
        }

        // The listener sits on the whole header view, not on the checkbox, and only forwards the
        // section index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onHeaderClickListener != null)
                    onHeaderClickListener.onHeaderClick(section);
            }
        });
    }

    @Override
    protected SectionedHeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View layout = getLayoutInflater().inflate(R.layout.view_album_details_sectioned_header, parent, false);
        return new SectionedHeaderViewHolder(layout);
    }

    @Override
    protected SectionedItemViewHolder onCreateSectionItemViewHolder(ViewGroup parent, int viewType) {
        View layout = getLayoutInflater().inflate(R.layout.view_album_details_sectioned_item, parent, false);
        // The cast assumes the parent is the RecyclerView; sizing applies only with a
        // GridLayoutManager, and other managers keep the layout's own size.
        RecyclerView recyclerView = (RecyclerView) parent;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int padding = DensityUtil.dip2px(context, 2.0F);
            // Splits the width into equal columns minus the gaps between them: width 1080, span 4
            // and a 6 px gap give (1080 - 3 * 6) / 4 = 265 px after integer division.
            int width = (recyclerView.getWidth() - (gridLayoutManager.getSpanCount() - 1) * padding) / gridLayoutManager.getSpanCount();
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layout.getLayoutParams();
            layoutParams.width = width;
            ImageView iv_sectioned_child_icon = (ImageView) layout.findViewById(R.id.iv_sectioned_child_icon);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) iv_sectioned_child_icon.getLayoutParams();
            // Setting the icon height to the column width makes each cell square.
            layoutParams1.height = width;
            iv_sectioned_child_icon.setLayoutParams(layoutParams1);
        }
        return new SectionedItemViewHolder(layout);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener onHeaderClickListener) {
        this.onHeaderClickListener = onHeaderClickListener;
    }

    public void setOnCheckBoxClickListener(OnCheckBoxClickListener onCheckBoxClickListener) {
        this.onCheckBoxClickListener = onCheckBoxClickListener;
    }

    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    /**
     * 设置数据源
     */
    public void setData(List<AlbumSectionEntity> list) {
        // A null list is ignored and the previous data stays shown.
        if (list != null) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Does not notify; the new mode appears only when holders are next bound, so visible rows need
     * a notify to refresh.
     */
    public void setAlbumMode(AlbumMode albumMode) {
        this.albumMode = albumMode;
    }

    /**
     * 设置组别选中状态
     */
    public void setGroupSelectStatus(int section) {
        String group = list.get(section).getGroup();
        // Toggles the whole section: if the cached status says all are selected, every child is
        // cleared, otherwise every child is selected. setGroupSelected returns true in every case
        // here, so the cache is always updated.
        boolean status = getGroupSelectedStatus(section);

        /** 不选择 */
        if (status) {
            if (setGroupSelected(section, false)) {
                mGroupSelectedStatus.put(group, false);
            }
        }
        /** 全选 */
        else {
            if (setGroupSelected(section, true)) {
                mGroupSelectedStatus.put(group, true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 设置某个组别的选中状态
     */
    private boolean setGroupSelected(int section, boolean isSelected) {
        AlbumSectionEntity entity = list.get(section);
        for(int i=0;i<entity.getChildList().size();i++){
            if (!setChildSelected(section, i, isSelected)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 设置某个cell的选中状态
     * @param positionInSection cell所在的位置
     */
    private boolean setChildSelected(int section, int positionInSection, boolean isSelected) {
        list.get(section).setChildItemChecked(positionInSection, isSelected);
        // Always returns true, so the failure branches in setGroupSelected and checkedAll are
        // never taken.
        return true;
    }

    /**
     * 获取某个组别的选中状态
     */
    private boolean getGroupSelectedStatus(int section) {
        String group = list.get(section).getGroup();
        // A group not yet cached reads as not selected; the key is the group text, so sections
        // with equal group text share one entry.
        if (mGroupSelectedStatus.containsKey(group)) {
            return mGroupSelectedStatus.get(group);
        }
        return false;
    }

    /**
     * 全选
     */
    public void checkedAll() {
        // Stays true, since setChildSelected never fails and the labelled break is never reached.
        isCheckAll = true;
        /** 每个组都去全选 */
        sections:
        for (int sec = 0; sec < list.size(); sec++) {
            /** 设置每个组内cell的选中状态 */
            for (int pos = 0; pos < list.get(sec).getChildList().size(); pos++) {
                if (!setChildSelected(sec, pos, true)) {
                    isCheckAll = false;
                    break sections;
                }
            }
            mGroupSelectedStatus.put(list.get(sec).getGroup(), true);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取所有已经选中的
     */
    public List<CloudFileInfoModel> getSelectedList() {
        List<CloudFileInfoModel> list = new ArrayList<>();
        for(int i=0;i<this.list.size();++i) {
            // Collects selected children section by section into a new list on each call.
            list.addAll(this.list.get(i).getChildSelectedItem());
        }
        return list;
    }

    /**
     * 设置single item选中状态
     */
    public void setChildSelectStatus(int section, int positionInSection) {
        AlbumSectionEntity entity = list.get(section);
        String group = list.get(section).getGroup();
        boolean isSelected = entity.getChildItemChecked(positionInSection);
        // Flips the child's current state; the group cache then follows the section's selected
        // count, e.g. selecting the last of 3 children makes 3 == 3 and marks the group selected.
        isSelected = !isSelected;
        setChildSelected(section, positionInSection, isSelected);
        if (list.get(section).getChildSelectedItem().size() == list.get(section).getChildList().size()) {
            mGroupSelectedStatus.put(group, true);
        }else {
            mGroupSelectedStatus.put(group, false);
        }
        notifyDataSetChanged();
    }

    public void setCheckAll(boolean checkAll) {
        isCheckAll = checkAll;
    }

    /**
     * 清除所有的选择的状态
     */
    public void clearSelects() {
        isCheckAll = false;
        // The cache is emptied; header binds after the notify below rebuild each entry from the
        // entities.
        mGroupSelectedStatus.clear();
        for (int sec = 0; sec < list.size(); sec++) {
            list.get(sec).clearChildSelected();
        }
        notifyDataSetChanged();
    }

    /**
     * 获取当前页面所有的数据
     */
    public List<CloudFileInfoModel> getAllImageModel() {
        List<CloudFileInfoModel> list = new ArrayList<>();
        // Flattens all children in section order, leaving out headers; no sections yield an empty
        // result.
        for(AlbumSectionEntity sectionEntity : this.list) {
            List<CloudFileInfoModel> childModels = sectionEntity.getChildList();
            for(CloudFileInfoModel item : childModels) {
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public boolean getStartStatus(int position) {
        // Walks adapter positions where each section's header takes one slot: for sections of 3
        // and 2 children, position 5 is the first child of the second section, while header
        // positions 0 and 4 never match and return false, as does any position past the end.
        int index = 0;
        for(AlbumSectionEntity sectionEntity : this.list) {
            List<CloudFileInfoModel> childModels = sectionEntity.getChildList();
            // the section header occupies one position
            index++;
            for(int i=0;i<childModels.size();i++,index++) {
                if(index == position) {
                    return childModels.get(i).isSelected();
                }
            }
        }
        return false;
    }

    @Override
    public int getLinePosition(int[] position) {
        // Converts {section, child} into a child-only index with no header slots: for sections of
        // 3 and 2 children, {1, 1} gives 3 + 1 = 4; a section index past the end returns the total
        // child count.
        int len = 0;
        for(int i = 0; i < list.size(); i++) {
            AlbumSectionEntity albumSectionEntity = list.get(i);
            if(i == position[0]) {
                len += position[1];
                break;
            }
            len+= albumSectionEntity.getChildList().size();
        }
        return len;

    }

    private void onItemSelectedStatusChanged() {
        if(onItemStatusChangeListener!=null) {
            onItemStatusChangeListener.itemStatusChanged();
        }
    }

    public void setOnItemStatusChangeListener(OnItemStatusChangeListener onItemStatusChangeListener) {
        this.onItemStatusChangeListener = onItemStatusChangeListener;
    }

    @Override
    protected void onContentStatusChanged() {
        // The base observer calls this after every notify; only edit mode forwards it, so changes
        // made in normal mode reach no listener.
        if(albumMode == AlbumMode.EDIT_MODE) {
            onItemSelectedStatusChanged();
        }
    }

    public void selectChange(int start, int end, boolean isSelected) {
        // start and end are inclusive adapter positions with headers counted, as in
        // getStartStatus: with sections of 3 and 2 children, selectChange(2, 5, true) selects
        // children 1 and 2 of the first section and child 0 of the second, skipping headers 0 and
        // 4.
        int index = 0;
        for (int i = 0; i <list.size(); ++i) {
            AlbumSectionEntity albumSectionEntity = list.get(i);
            index++;
            for (int j = 0; j < albumSectionEntity.getChildList().size(); ++j) {
                if(index>=start&&index<=end) {
                    albumSectionEntity.getChildList().get(j).setSelected(isSelected);
                }
                index++;
                // Once past end, the rest of this section is skipped; later sections select
                // nothing, since their index stays above end.
                if(index>end) {
                    break;
                }
            }
            // Every section's group status is recomputed, not only those inside the range.
            if (list.get(i).getChildSelectedItem().size() == list.get(i).getChildList().size()) {
                mGroupSelectedStatus.put(albumSectionEntity.getGroup(), true);
            } else {
                mGroupSelectedStatus.put(albumSectionEntity.getGroup(), false);
            }
        }
        notifyDataSetChanged();
    }
}
