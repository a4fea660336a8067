/*
 * Backs a RecyclerView that lists the files and folders of a share link. It has one header row at
 * adapter position 0, followed by one file row per data item, so row p shows data[p - 1].
 * Selection lives in selectPositions, keyed by data index. selectList is a separate snapshot that
 * only resetSelectList rebuilds. Every notifyDataSetChanged reaches the observer registered in the
 * constructor, which calls the status listener while fileShowState is 2. setHeadView must run
 * before the first layout, because the header holder wraps mHeadView.
 */
package com.chinamobile.mcloud.client.ui.share.shareLink;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.groupshare.groupfile.GroupFileViewHolder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.FileShowState;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 共享内容目录RecyclerView的adapter
 *
 */
public class ShareLinkDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = ShareLinkDetailAdapter.class.getSimpleName();
    /**
     * A value of 1 shows the dot button and hides the checkbox on each row; any other value shows
     * the checkbox instead. A value of 2 also enables the status callback in
     * onContentStatusChanged.
     */
    @FileShowState
    private int fileShowState = 1;
    private List<CloudFileInfoModel> data = new ArrayList<>();
    /**
     * Maps a data index (not an adapter position) to true for each selected row. Deselecting
     * deletes the entry rather than storing false.
     */
    private SparseBooleanArray selectPositions = new SparseBooleanArray();
    /**
     * 是否全选
     */
    private boolean isCheckAll = false;

    /**
     * Created lazily. It holds items only after resetSelectList runs, so getSelectCount and the
     * limit check in setItemSelectStatus see the last snapshot, not the live selections.
     */
    private List<CloudFileInfoModel> selectList;
    private ShareLinkDetailHeadView mHeadView;
    private Context context;
    /**
     * The cap equals Integer.MAX_VALUE, so the snapshot list would need that many entries before
     * setItemSelectStatus refuses to add.
     */
    private final int MAX_SELECTED_COUNT = Integer.MAX_VALUE;
    /**
     * View type for the header row; file rows get the default type 0 from super, so the two types
     * never collide.
     */
    private final int TYPE_HEAD = 1;
    /**
     * Number of rows ahead of the data, used by getItemCount; the other offsets in this class are
     * written as position - 1.
     */
    private final int HEAD_COUNT = 1;

    public ShareLinkDetailAdapter(Context context) {
        this.context = context;
        addListener();
    }

    private void addListener() {
        // Only onChanged is overridden. Every mutation in this adapter uses notifyDataSetChanged,
        // so each one reaches onContentStatusChanged.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                LogUtil.i(TAG, "run onContentStatusChanged............");
                onContentStatusChanged();
            }
        });
    }

    /**
     * {@link #selectPositions}
     */
    private boolean getItemSelectedStatus(int position) {
        // A key that is missing reads as false.
        return selectPositions.get(position);
    }

    /**
     * {@link #selectPositions}
     */
    private boolean setItemSelectStatus(int position, boolean isSelect) {
        //如果已达到最大选择数却还在添加，需要提示选择文件数不能超过上限
        if (isSelect && getSelectList().size() == MAX_SELECTED_COUNT) {
            //如果非全选模式，才提示
            if (!isCheckAll) {
                ToastUtil
                        .showDefaultToast(context, String.format(context.getString(R.string.group_file_select_max_count_format), MAX_SELECTED_COUNT));
            }
            // The false return tells checkAll to stop its loop.
            return false;
        }

        if (isSelect) {
            //选中
            selectPositions.put(position, true);
        } else {
            //非选中时，移除
            selectPositions.delete(position);
        }
        return true;
    }

    /**
     * Selects every data index from 0 upward. isCheckAll stays true during the loop so the limit
     * toast is suppressed; if an index is refused, the flag falls back to false and the remaining
     * indexes stay unselected.
     */
    public void checkAll() {
        isCheckAll = true;
        for (int i = 0; i < data.size(); i++) {
            if(!setItemSelectStatus(i, true)){
                isCheckAll = false;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only selectPositions is cleared; selectList keeps its contents until resetSelectList runs
     * again.
     */
    public void clearSelects() {
        selectPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * Binds the data item at position, already shifted past the header, into a file row. Dot or
     * checkbox visibility follows fileShowState, the icon and size depend on folder versus file,
     * and the checkbox state comes from selectPositions.
     */
    public void convert(GroupFileViewHolder holder, final int position) {
        LogUtil.i(TAG, "run bind view............");
        CloudFileInfoModel info = data.get(position);
        holder.fileNameTV.setText(info.getName());
        if (fileShowState == 1) {
            holder.dotIV.setVisibility(View.VISIBLE);
            holder.selectCB.setVisibility(View.GONE);
            holder.dotIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adds this row to the selection without clearing other entries, so a later
                    // resetSelectList includes them as well.
                    selectPositions.put(position, true);
                    if (onDotClickListener != null) {
                        onDotClickListener.onDotClick();
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.dotIV.setVisibility(View.GONE);
            holder.selectCB.setVisibility(View.VISIBLE);
        }

        if (info.isFolder()) {
            GlidUtils.loadImages(context, R.drawable.home_and_filelist_type_file, holder.thumbnailIconIV);
            holder.fileSizeTV.setVisibility(View.GONE);
            holder.videoMaskIconIV.setVisibility(View.GONE);
        } else {
            // For a file, loads its thumbnail URL, with an icon picked from the name and content
            // type as the fallback.
            GlidUtils
                    .loadImagesWithDefault(context, info.getThumbnailURL(), holder.thumbnailIconIV, FileUtil.get96IconFromPath(info.getName(), info
                            .getContentType()));
            if (info.getContentType() == 3) {// 视频
                holder.videoMaskIconIV.setVisibility(View.VISIBLE);
            } else {
                holder.videoMaskIconIV.setVisibility(View.GONE);
            }
            holder.fileSizeTV.setVisibility(View.VISIBLE);
            holder.fileSizeTV.setText(FileUtil.formatSize(info.getSize()));
        }
        holder.twoLineDescTV.setText(DateUtil.formatToTimeNew(info.getUpdateTime()));
        holder.threeLineDescTV.setVisibility(View.VISIBLE);
        // The modifier line uses the nickname first, masked with * when it is a phone number.
        // Failing that it uses the modifier value, which is always masked. If neither is set, the
        // line is hidden.
        if (!TextUtils.isEmpty(info.getModifierNickName())) {
            if(StringUtils.isPhoneNumber(info.getModifierNickName())){
                holder.threeLineDescTV.setText(String.format(context.getString(R.string.group_file_who_update_format), StringUtils.fuzzySensitiveText(info.getModifierNickName(),"*")));
            }else {
                holder.threeLineDescTV.setText(String.format(context.getString(R.string.group_file_who_update_format), info.getModifierNickName()));
            }
        } else if (!TextUtils.isEmpty(info.getModifier())) {
            holder.threeLineDescTV.setText(String.format(context.getString(R.string.group_file_who_update_format), StringUtils.fuzzySensitiveText(info.getModifier(),"*")));
        } else {
            holder.threeLineDescTV.setVisibility(View.GONE);
        }

        // Set on every bind because holders are recycled; without it, a checked state from an
        // earlier row would carry over.
        boolean isSelect = getItemSelectedStatus(position);
        holder.selectCB.setChecked(isSelect);
    }

    public void setHeadView(ShareLinkDetailHeadView headView) {
        mHeadView = headView;
    }

    public List<CloudFileInfoModel> getData() {
        return data;
    }

    public int getDataCount() {
        return data.size();
    }

    @FileShowState
    public int getFileShowState() {
        return fileShowState;
    }

    public CloudFileInfoModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        // Example: 5 items give 6 rows, the header at 0 and the items at positions 1 to 5.
        return data.size() + HEAD_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        }
        return super.getItemViewType(position);
    }

    public int getSelectCount() {
        // Reads the snapshot list, so it returns 0 until resetSelectList has built it.
        return selectList == null ? 0 : selectList.size();
    }

    public List<CloudFileInfoModel> getSelectList() {
        if (selectList == null) {
            selectList = new ArrayList<>();
        }
        return selectList;
    }

    /**
     * Takes a data index, since that is the key selectPositions uses.
     */
    public void invertItemSelectStatus(int position) {
        setItemSelectStatus(position, !getItemSelectedStatus(position));
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderParam, final int position) {
        // The header has nothing to bind here; its content is set directly on the head view.
        if (position != 0) {
            holderParam.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Reports the data index; for example, adapter position 3 becomes item 2.
                        onItemClickListener.onItemClick(position - 1);
                    }
                }
            });

            convert((GroupFileViewHolder) holderParam, position - 1);
        }
    }

    /**
     * 状态改变的回调
     */
    protected void onContentStatusChanged() {
        if (fileShowState == 2) {
            if (onItemStatusChangeListener != null) {
                onItemStatusChangeListener.onItemStatusChange();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            // Each header holder wraps the same mHeadView instance.
            return new HeadViewHolder(mHeadView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_fragment_group_file, parent, false);
            return new GroupFileViewHolder(view);
        }

    }

    /**
     * Rebuilds selectList in the key order of selectPositions, reading data by each key. The keys
     * must still be valid data indexes, because setData does not reset selectPositions.
     */
    public void resetSelectList() {
        if (selectList == null) {
            selectList = new ArrayList<>();
        } else {
            selectList.clear();
        }
        for (int i = 0; i < selectPositions.size(); i++) {
            if (selectPositions.valueAt(i)) {
                int position = selectPositions.keyAt(i);
                selectList.add(data.get(position));
            }
        }
    }

    public void setData(List<CloudFileInfoModel> data) {
        // A null list is ignored and the current rows stay.
        if (data != null) {
            this.data.clear();
            this.data.addAll(data);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 设置文件模式
     *
     * @param fileShowState
     */
    public void setFileShowState(@FileShowState int fileShowState) {
        // The notify reaches the observer, so switching to 2 fires the status listener at once.
        this.fileShowState = fileShowState;
        this.notifyDataSetChanged();
    }

    //****************************************************callback************************************************************

    private OnItemClickListener onItemClickListener;
    private OnDotClickListener onDotClickListener;
    private OnItemStatusChangeListener onItemStatusChangeListener;
    public interface OnDotClickListener {
        void onDotClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemStatusChangeListener {
        void onItemStatusChange();
    }

    public void setOnDotClickListener(OnDotClickListener onDotClickListener){
        this.onDotClickListener = onDotClickListener;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemStatusChangeListener(OnItemStatusChangeListener onItemStatusChangeListener) {
        this.onItemStatusChangeListener = onItemStatusChangeListener;
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View headView) {
            super(headView);
        }

    }
}
