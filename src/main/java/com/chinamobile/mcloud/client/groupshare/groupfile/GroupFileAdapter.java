/*
 * Binds CloudFileInfoModel items into either list rows or thumbnail cells of a RecyclerView,
 * chosen once by viewMode in the constructor: 0 picks the list layout and convertlistView, and any
 * other value picks the thumbnail layout and convertThumbnailView. Selection is kept in a
 * SparseBooleanArray keyed by data position, meaning adapter position minus header count, and both
 * bind paths read it to set their checkboxes. In multi-select state (fileShowState 2), each
 * notifyDataSetChanged reaches a registered observer that calls the item status listener. Item
 * clicks and long clicks from the base adapter are passed on as bare positions to callbacks set by
 * the owner.
 */
package com.chinamobile.mcloud.client.groupshare.groupfile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseQuickAdapter;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.imageloader.ImageLoader;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.FileShowState;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.cloud.groupshare.data.Member;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class GroupFileAdapter extends BaseQuickAdapter<CloudFileInfoModel, GroupFileViewHolder> implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {

    private final String TAG = GroupFileAdapter.class.getSimpleName();

    private Context context;

    // 1: 普通展示状态, 2: 多选状态
    @FileShowState
    private int fileShowState = 1;

    /**
     * Deselecting deletes a key instead of storing false, so size() equals the number of selected
     * items; getIsCheckAll depends on that.
     */
    private SparseBooleanArray selectPositions = new SparseBooleanArray();

    /**
     * Read by setItemSelectStatus to suppress the limit toast while checkAll runs; getIsCheckAll
     * recomputes it from counts.
     */
    private boolean isCheckAll = false;

    private OnDotClickListener onDotClickListener;

    /**
     * When true, names wrap with an end ellipsis (2 lines in thumbnails, 3 in the list); otherwise
     * they stay on one line, ellipsized in the middle.
     */
    private boolean isNewline;

    private int viewMode;

    private OnItemClickListener onItemClickListener;

    private OnItemLongClickListener onItemLongClickListener;

    private void addListener() {
        // onChanged fires on notifyDataSetChanged, which every selection method here calls, so the
        // status listener hears each selection change while in state 2.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                LogUtil.i(TAG, "run onContentStatusChanged............");
                onContentStatusChanged();
            }
        });
    }

    public GroupFileAdapter(Context context, boolean isNewline, int viewMode) {
        // The layout is fixed here because super must run first, so viewMode cannot change later
        // without a new adapter.
        super(viewMode == 0 ? R.layout.item_fragment_group_file : R.layout.fasdk_family_file_item_thumbnail);
        this.context = context;
        this.isNewline = isNewline;
        this.viewMode = viewMode;
        addListener();
        // The adapter is its own base click listener and forwards to the callbacks stored by
        // setOnItemClickCallback and setOnItemLongClickCallback.
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);
    }

    /***此处适用于Recycler.Adapter中getItemCount()与getViewType()里面的position没有加头部view的情况***/
    private boolean getItemSelectedStatus(int position) {
        // Absent keys read as false, so unselected positions need no entry.
        return selectPositions.get(position);
    }

    /***此处适用于Recycler.Adapter中getItemCount()与getViewType()里面的position没有加头部view的情况***/
    private boolean setItemSelectStatus(int position, boolean selected) {
        // The count is found by building the whole selected list on each call; refusing returns
        // false, and the toast appears only outside check-all.
        if (selected && getSelectList().size() == MAX_SELECTED_COUNT) {
            if (!isCheckAll) {
                ToastUtil.showDefaultToast(context, String
                    .format(context.getString(R.string.group_file_select_max_count_format), MAX_SELECTED_COUNT));
            }
            return false;
        }
        if (selected) {
            selectPositions.put(position, true);
        }
        else {
            selectPositions.delete(position);
        }
        return true;
    }

    /***此处适用于Recycler.Adapter中getItemCount()与getViewType()里面的position没有加头部view的情况***/
    public void invertItemSelectStatus(int position) {
        // The full redraw also triggers the observer, so one toggle yields one status callback in
        // state 2.
        setItemSelectStatus(position, !getItemSelectedStatus(position));
        notifyDataSetChanged();
    }

    @FileShowState
    public int getFileShowState() {
        return fileShowState;
    }

    public void setFileShowState(@FileShowState int fileShowState, int defaultSelectedPosition) {
        this.fileShowState = fileShowState;
        // Entering state 2 with a non-negative position pre-selects that row. Switching back to
        // state 1 keeps existing selections; only clearSelects empties them.
        if (fileShowState == 2 && defaultSelectedPosition >= 0) {
            selectPositions.put(defaultSelectedPosition, true);
        }
        notifyDataSetChanged();
    }

    public boolean getIsCheckAll() {
        // Compares counts only, for example 5 items and 5 selected keys gives true, 4 keys gives
        // false.
        if (selectPositions != null && getData() != null && selectPositions.size() == getData().size()) {
            isCheckAll = true;
        }
        else {
            isCheckAll = false;
        }
        return isCheckAll;
    }

    public void setIsCheckAll(boolean isCheckAll) {
        this.isCheckAll = isCheckAll;
    }

    /**
     * isCheckAll is set before the loop so refusals stay silent; the first refusal stops the loop
     * and clears the flag, leaving earlier positions selected.
     */
    public void checkAll() {
        isCheckAll = true;
        for (int i = 0; i < getData().size(); i++) {
            if (!setItemSelectStatus(i, true)) {
                isCheckAll = false;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void clearSelects() {
        selectPositions.clear();
        notifyDataSetChanged();
    }

    public List<CloudFileInfoModel> getSelectList() {
        List<CloudFileInfoModel> selectLlist = new ArrayList<>();
        // SparseBooleanArray keeps its keys sorted, so the returned list follows data order, for
        // example keys 4, 1 give items 1 then 4.
        for (int i = 0; i < selectPositions.size(); i++) {
            if (selectPositions.valueAt(i)) {
                selectLlist.add(getItem(selectPositions.keyAt(i)));
            }
        }
        return selectLlist;
    }

    private OnItemStatusChangeListener onItemStatusChangeListener;

    public void setOnItemStatusChangeListener(OnItemStatusChangeListener onItemStatusChangeListener) {
        this.onItemStatusChangeListener = onItemStatusChangeListener;
    }

    /**
     * Outside state 2 data changes are not reported.
     */
    protected void onContentStatusChanged() {
        if (fileShowState == 2) {
            if (onItemStatusChangeListener != null) {
                onItemStatusChangeListener.onItemStatusChange();
            }
        }
    }

    private void convertThumbnailView(GroupFileViewHolder holder, CloudFileInfoModel item) {
        // Subtracting the header count makes the position match the keys stored in
        // selectPositions.
        final int position = holder.getAdapterPosition() - getHeaderLayoutCount();
        if (item.isFolder()) {
            if (item.isHide()) {
                ImageUtils.displayImage(holder.mIvFileType, null,R.drawable.group_hide_catalog_folder_icon, 0, 0);
            }
            else {
                ImageUtils.displayImage(holder.mIvFileType, null,R.drawable.home_and_filelist_type_file, 0, 0);
            }
            holder.mIvVideo.setVisibility(View.GONE);
        }
        else {
            // Files load the big thumbnail URL, with a fallback icon derived from the name and
            // content type; content type 3 also shows mIvVideo.
            ImageLoader.getInstance().displayImage(holder.mIvFileType, item.getBigThumbnailURL(),FileUtil.get96IconFromPathSpecialVideo(item.getName(), item.getContentType()));
            if (item.getContentType() == 3) {
                holder.mIvVideo.setVisibility(View.VISIBLE);
            }
            else {
                holder.mIvVideo.setVisibility(View.GONE);
            }
        }
        if (isNewline) {
            holder.mTvFileName.setSingleLine(false);
            holder.mTvFileName.setMaxLines(2);
            holder.mTvFileName.setEllipsize(TextUtils.TruncateAt.END);
        }
        else {
            holder.mTvFileName.setSingleLine(true);
            holder.mTvFileName.setMaxLines(1);
            holder.mTvFileName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }
        holder.mTvFileName.setText(item.getName());
        // The checkbox is hidden in state 1 but its checked state is still set below from the
        // selection map.
        if (fileShowState == 1) {
            holder.mChkFileSelected.setVisibility(View.GONE);
        }
        else {
            holder.mChkFileSelected.setVisibility(View.VISIBLE);
        }
        boolean itemSelectedStatus = getItemSelectedStatus(position);
        holder.mChkFileSelected.setChecked(itemSelectedStatus);
    }

    private void convertlistView(GroupFileViewHolder holder, CloudFileInfoModel item) {
        final int position = holder.getAdapterPosition() - getHeaderLayoutCount();
        if (isNewline) {
            holder.fileNameTV.setSingleLine(false);
            holder.fileNameTV.setMaxLines(3);
            holder.fileNameTV.setEllipsize(TextUtils.TruncateAt.END);
        }
        else {
            holder.fileNameTV.setSingleLine(true);
            holder.fileNameTV.setMaxLines(1);
            holder.fileNameTV.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }
        holder.fileNameTV.setText(item.getName());

        if (fileShowState == 1) {
            holder.dotIV.setVisibility(View.VISIBLE);
            holder.selectCB.setVisibility(View.GONE);

            // A new listener is set on each bind in state 1; it captures the position computed at
            // bind time and redraws all rows after the callback.
            holder.dotIV.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (onDotClickListener != null) {
                        onDotClickListener.onDotClick(position);
                    }
                    notifyDataSetChanged();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        else {
            holder.dotIV.setVisibility(View.GONE);
            holder.selectCB.setVisibility(View.VISIBLE);
        }

        // Hidden folders and plain folders get different fixed icons, and folders show neither a
        // size nor the video mask.
        if (item.isFolder()) {
            if (item.isHide()) {
                ImageUtils.displayImage(holder.thumbnailIconIV, null,R.drawable.group_hide_catalog_folder_icon, 0, 0);
            }
            else {
                ImageUtils.displayImage(holder.thumbnailIconIV, null,R.drawable.home_and_filelist_type_file, 0, 0);
            }
            holder.fileSizeTV.setVisibility(View.GONE);
            holder.videoMaskIconIV.setVisibility(View.GONE);
        }
        else {
            GlidUtils.loadImagesWithDefault(context, item.getThumbnailURL(), holder.thumbnailIconIV,FileUtil.get96IconFromPathSpecialVideo(item.getName(), item.getContentType()));
            if (item.getContentType() == 3) {
                holder.videoMaskIconIV.setVisibility(View.VISIBLE);
            }
            else {
                holder.videoMaskIconIV.setVisibility(View.GONE);
            }
            holder.fileSizeTV.setVisibility(View.VISIBLE);
            holder.fileSizeTV.setText(FileUtil.formatSize(item.getSize()));
        }
        holder.twoLineDescTV.setText(DateUtil.formatToTimeNew(item.getUpdateTime()));

        /**
         * 更新人的逻辑
         */
        holder.threeLineDescTV.setVisibility(View.VISIBLE);
        // The updater name is resolved in order: a member from the cached member list whose
        // accountName equals the sharer and whose nickname is non-empty, then the item's
        // modifierNickName, then the sharer masked with "*" by fuzzySensitiveText.
        if (!TextUtils.isEmpty(item.getSharer())) {
            String updateNickName = "";
            String nickName = Preferences.getInstance(context).getMemberV2List();
            //匹配成员列表
            boolean matchSelected = false;
            // The cached JSON is parsed on every bind; Gson returns null for a null or empty
            // string, which the next check handles.
            List<Member> memberList2 = new Gson().fromJson(nickName, new TypeToken<List<Member>>(){
            }.getType());
            if (memberList2 != null) {
                for (Member member : memberList2) {
                    // The loop does not break, so if several members match, the last one with a
                    // non-empty nickname wins.
                    if(item.getSharer().equals(member.accountInfo.accountName)){
                        String nickName2 = member.nickName;
                        if(null != nickName2 && !nickName2.equals("")){
                            updateNickName = member.nickName;
                            matchSelected = true;
                        }
                    }
                }
            }

            if(!matchSelected){
                String modifierNickName = item.getModifierNickName();

                if(null != modifierNickName && !modifierNickName.isEmpty()){
                    updateNickName = modifierNickName;
                }else{
                    updateNickName = StringUtils.fuzzySensitiveText(item.getSharer(), "*");
                }
            }
            holder.threeLineDescTV.setText(String.format(context.getString(R.string.group_file_who_update_format), updateNickName));
        }
        else {
            // With no sharer the third line is hidden rather than left showing text from a
            // recycled row.
            holder.threeLineDescTV.setVisibility(View.GONE);
        }

        boolean itemSelectedStatus = getItemSelectedStatus(position);
        holder.selectCB.setChecked(itemSelectedStatus);
    }

    @Override
    protected void convert(@NonNull GroupFileViewHolder helper, CloudFileInfoModel item) {
        LogUtil.i(TAG, "run bind view............");
        if(viewMode == 0) {
            convertlistView(helper, item);
        }else{
            convertThumbnailView(helper, item);
        }
    }

    public void setOnItemClickCallback(OnItemClickListener itemClickCallback) {
        this.onItemClickListener = itemClickCallback;
    }

    public void setOnItemLongClickCallback(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setData(List<CloudFileInfoModel> groupFileList) {
        // A null list is ignored and the current data stays. selectPositions is not cleared, so
        // existing keys then refer to positions in the new list.
        if (groupFileList == null) {
            return;
        }
        replaceData(groupFileList);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if(onItemClickListener != null){
            onItemClickListener.onItemClick(position);
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        if(onItemLongClickListener != null){
            onItemLongClickListener.onItemLongClick(position);
        }
        // Always returns true, consuming the long press even when no callback is set.
        return true;
    }

    public void setOnDotClickListener(OnDotClickListener onDotClickListener){
        this.onDotClickListener = onDotClickListener;
    }

    public interface OnDotClickListener{
        void onDotClick(int position);
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener{
        void onItemLongClick(int position);
    }

    /**
     * At Integer.MAX_VALUE the limit in setItemSelectStatus can only trip once that many items are
     * selected.
     */
    private final int MAX_SELECTED_COUNT = Integer.MAX_VALUE;/***最大多选数***/

    public interface OnItemStatusChangeListener{
        void onItemStatusChange();
    }
}
