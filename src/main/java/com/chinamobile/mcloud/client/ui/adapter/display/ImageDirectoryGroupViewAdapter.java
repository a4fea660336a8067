/*
 * Shows album directories as a grid, placing ROW_SIZE directories in each list row. Each directory
 * is drawn from directoryMap by looking up the ids in idList in order. Tapping a cell changes that
 * directory's select state (0, 1 or 2) in the shared AlbumDirectory objects. It also updates the
 * all-selected flag and the parallel selectedSizeList, refreshes the list and reports the
 * directory to the listener through itemCheck. selectedAll, getSelectedFileSize and clearSizeList
 * work on the whole list at once, while setChild and setHolderView rebind one row each time
 * getView runs.
 */
package com.chinamobile.mcloud.client.ui.adapter.display;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.model.AlbumDirectory;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageDirectoryGroupViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Directories per list row; getCount, setChild and the holder loop in getView all rely on it,
     * and it cannot exceed the three cell views getView collects for each row.
     */
    private static final int ROW_SIZE = 2;
    /**
     * Display order of the directories; the constructor keeps the caller's list, and position i
     * here matches position i in selectedSizeList.
     */
    private List<String> idList = new ArrayList<>();
    /**
     * Looked up with every entry of idList, and the result is dereferenced at once, so each id in
     * idList needs an entry here.
     */
    private Map<String, AlbumDirectory> directoryMap;
    /**
     * Set by taps and by selectedAll and read through getSelectedAllState; it is stored, not
     * recomputed from the directory states.
     */
    private boolean isSelectedAll = false;
    /**
     * Optional; a tap reports to it only when it is non-null.
     */
    private ImageDirectoryGroupViewAdapter.OnImageItemClickListener callback;
    private boolean isOp = false;
    /**
     * Recomputed from scratch on every getSelectedFileSize call; it counts directories, not bytes.
     */
    private int selectedFileSize = 0;
    /**
     * One entry per idList position, holding getDirSize of a selected directory or 0; set() is
     * used on it, so its length must reach idList.size().
     */
    private List<Integer> selectedSizeList = new ArrayList<>();

    public ImageDirectoryGroupViewAdapter(Context mContext, List<String> idList, Map<String, AlbumDirectory> dirIdMap){
        this.mContext = mContext;
        this.idList = idList;
        this.directoryMap = dirIdMap;
        this.isOp = false;

        // Pre-fill with zeros so later set(i, ...) calls have a slot; the length is fixed to the
        // idList size at construction.
        for (int i = 0; i < idList.size(); i++) {
            selectedSizeList.add(0);
        }
    }

    /**
     * Builds the same state as the three-argument constructor; the boolean is not read.
     */
    public ImageDirectoryGroupViewAdapter(Context mContext, List<String> idList, Map<String, AlbumDirectory> dirIdMap, boolean unused){
        this.mContext = mContext;
        this.idList = idList;
        this.directoryMap = dirIdMap;
        this.isOp = false;

        for (int i = 0; i < idList.size(); i++) {
            selectedSizeList.add(0);
        }
    }

    @Override
    public int getCount() {
        // Rounds up so a partial last row still counts, for example 5 directories give (5 + 1) / 2
        // = 3 rows and 0 directories give 0 rows.
        return (idList.size() + ROW_SIZE - 1)/ROW_SIZE;
    }

    /**
     * Rows do not map to single directories, so getItem returns null and getItemId returns 0.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderGroup viewHolderGroup = null;
        // A new row inflates the layout once and caches its holders in the tag; a recycled row
        // reuses them and only rebinds.
        if(convertView == null){
            viewHolderGroup = new ViewHolderGroup();
            convertView = View.inflate(mContext, R.layout.activity_image_loc_group_adapter, null);

            // Three cell views are collected, but only the first ROW_SIZE get holders and are
            // bound.
            viewHolderGroup.viewLists.add(convertView.findViewById(R.id.image_1));
            viewHolderGroup.viewLists.add(convertView.findViewById(R.id.image_2));
            viewHolderGroup.viewLists.add(convertView.findViewById(R.id.image_3));

            for(int i = 0; i < ROW_SIZE; i++){
                ViewHolder holder = new ViewHolder();
                View v = viewHolderGroup.viewLists.get(i);
                createHolder(holder, v);
                viewHolderGroup.viewHolderLists.add(holder);
            }

            convertView.setTag(viewHolderGroup);
        }else{
            viewHolderGroup = (ViewHolderGroup)convertView.getTag();
        }

        // Runs for new and recycled rows alike, so every field of a reused cell is overwritten
        // here.
        setChild(position, viewHolderGroup);
        return convertView;
    }

    private void createHolder(ViewHolder holder, View convertView){
        holder.container = (ViewGroup) convertView;
        holder.ivImage = convertView.findViewById(R.id.iv_image);
        holder.tvTitle = convertView.findViewById(R.id.tv_name);
        holder.ivNew = convertView.findViewById(R.id.iv_new);
        holder.cbSelect = convertView.findViewById(R.id.backup_folder_checkbox);
        holder.ivVideoMark = convertView.findViewById(R.id.iv_folder_video_mark);
        holder.ivThumb0 = convertView.findViewById(R.id.iv_thumb_0);
        holder.checkedTV = convertView.findViewById(R.id.backup_folder_checktextview);
        holder.tvCount = convertView.findViewById(R.id.tv_photos_count);
    }

    /**
     * Binds list row index to directories index*ROW_SIZE up to the next row start, and hides the
     * cells left over in a short last row.
     */
    private void setChild(int index, ViewHolderGroup viewHolderGroup){
        // 每行显示ROW_SIZE个目录
        int start = index * ROW_SIZE;
        // When start equals the size the sublist is empty and both cells are hidden below, for
        // example row 2 of 4 ids gives subList(4, 4).
        if(start > idList.size()) return;

        // End is clamped to the list size, for example with 5 ids row 2 gives subList(4, 5) with
        // one directory.
        List<String> childs = idList.subList(start,Math.min((index + 1) * ROW_SIZE, idList.size()));

        for(int i = 0; i < childs.size(); i++){
            View convertView = viewHolderGroup.viewLists.get(i);
            ViewHolder holder = viewHolderGroup.viewHolderLists.get(i);

            // Absolute position in idList, captured as final so the click handler can use it after
            // the row is rebound.
            final int itemIndex = start + i;
            setHolderView( itemIndex, holder, true);
            convertView.setTag(itemIndex);
            // Each bind replaces the listener on the reused cell view, so a click always acts on
            // the index last bound.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    try {
                        // When isDoQuery is true, state 0 becomes 2, while states 1 and 2 both
                        // become 0 and clear the all-selected flag.
                        if (directoryMap.get(idList.get(itemIndex)).isDoQuery()) {
                            if (directoryMap.get(idList.get(itemIndex)).getSelectState() == 0) {
                                directoryMap.get(idList.get(itemIndex)).setSelectState(2);
                                boolean isAll = true;
                                // Scans every id and stops at the first one not in state 2; the
                                // flag is only raised here and never lowered by this scan.
                                for (String id : idList) {
                                    if (directoryMap.get(id).getSelectState() == 2) {
                                        continue;
                                    } else {
                                        isAll = false;
                                        break;
                                    }
                                }
                                if (isAll == true) {
                                    setSelectedAllState(true);
                                }
                                // Records this directory's size at its idList position so the size
                                // list matches the new selection.
                                selectedSizeList.set(itemIndex, directoryMap.get(idList.get(itemIndex)).getDirSize());
                            }else if(directoryMap.get(idList.get(itemIndex)).getSelectState() == 1){
                                directoryMap.get(idList.get(itemIndex)).setSelectState(0);
                                selectedSizeList.set(itemIndex, 0);
                                setSelectedAllState(false);
                            }else if(directoryMap.get(idList.get(itemIndex)).getSelectState() == 2){
                                directoryMap.get(idList.get(itemIndex)).setSelectState(0);
                                setSelectedAllState(false);
                                selectedSizeList.set(itemIndex, 0);

                            }
                        } else {
                            // When isDoQuery is false, state 0 becomes 2 and state 2 becomes 0,
                            // and a directory in state 1 is left unchanged.
                            if (directoryMap.get(idList.get(itemIndex)).getSelectState() == 0) {
                                directoryMap.get(idList.get(itemIndex)).setSelectState(2);
                                boolean isAll = true;
                                for (String id : idList) {
                                    if (directoryMap.get(id).getSelectState() == 2) {
                                        continue;
                                    } else {
                                        isAll = false;
                                        break;
                                    }
                                }
                                if (isAll == true) {
                                    setSelectedAllState(true);
                                }
                                selectedSizeList.set(itemIndex, directoryMap.get(idList.get(itemIndex)).getDirSize());
                            } else if (directoryMap.get(idList.get(itemIndex)).getSelectState() == 2) {
                                directoryMap.get(idList.get(itemIndex)).setSelectState(0);
                                setSelectedAllState(false);
                                selectedSizeList.set(itemIndex, 0);
                            }
                        }
                        // Either way the list is refreshed and itemCheck is reported.
                        notifyDataSetChanged();
                        if (callback != null) {
                            // The listener receives the directory after its state has changed,
                            // together with its absolute index.
                            callback.itemCheck(directoryMap.get(idList.get(itemIndex)), itemIndex);
                        }


                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // Pads a short last row, for example 5 ids at row 2 leave lastNum 1, so cell 1 is hidden;
        // the index passed is not read when visible is false.
        int lastNum = childs.size();
        if(lastNum < ROW_SIZE){
            for(int i = lastNum; i < ROW_SIZE; i++){
                ViewHolder holder = viewHolderGroup.viewHolderLists.get(i);
                setHolderView(start + i, holder, false);
            }
        }
    }

    /**
     * Fills one cell from the directory at index when visible, otherwise clears and hides the
     * cell; index must be valid only in the visible case.
     */
    private void setHolderView(int index, ViewHolder holder, boolean visible) {
        if(visible){
            holder.container.setVisibility(View.VISIBLE);
            // 目录名称
            String albumName = directoryMap.get(idList.get(index)).getDirName();
            holder.tvTitle.setText(albumName);

            int dirSize = directoryMap.get(idList.get(index)).getDirSize();
            // The count text shows getDirSize as a plain decimal number.
            holder.tvCount.setText(String.format("%d", directoryMap.get(idList.get(index)).getDirSize()));


        /* 封面及缩略图 */
            FileBase fileBase = directoryMap.get(idList.get(index)).getCover();
            List<FileBase> thumbnailPaths = directoryMap.get(idList.get(index)).getChildThumbnailList();
            holder.ivVideoMark.setVisibility(View.INVISIBLE);
            // The cover is always loaded, so getCover must return a FileBase for every shown
            // directory.
            GlidUtils.loadCropImages(mContext, fileBase.getPath(), holder.ivImage);

            // Both branches load the first child thumbnail into ivThumb0 whatever its file type;
            // with no children, the pending load and the bitmap are cleared so a recycled cell
            // does not keep an old picture.
            if (thumbnailPaths.size() >= 1) {
                if(thumbnailPaths.get(0).getFileType().equals("local_video")){
                    GlidUtils.loadCropImages(mContext, thumbnailPaths.get(0).getPath(), holder.ivThumb0);
                }else{
                    GlidUtils.loadCropImages(mContext, thumbnailPaths.get(0).getPath(), holder.ivThumb0);
                }
            } else {
                GlidUtils.clearImage(mContext, holder.ivThumb0);
                holder.ivThumb0.setImageBitmap(null);
            }

            // States 1 and 2 both show as checked; the checked view stays visible in every state.
            if(directoryMap.get(idList.get(index)).getSelectState() == 1 || directoryMap.get(idList.get(index)).getSelectState() == 2){
                holder.checkedTV.setChecked(true);
                holder.checkedTV.setVisibility(View.VISIBLE);
            }else{
                holder.checkedTV.setChecked(false);
                holder.checkedTV.setVisibility(View.VISIBLE);
            }
        }else{
            // INVISIBLE keeps the hidden cell's space in the row, and clearing the image keeps a
            // recycled cell from showing an old cover.
            holder.ivImage.setImageBitmap(null);

            holder.container.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only stores the flag; unlike selectedAll it does not touch any directory state or size
     * entry.
     */
    public void setSelectedAllState(boolean selectedAllState) {
        this.isSelectedAll= selectedAllState;
    }

    public boolean getSelectedAllState() {
        return this.isSelectedAll;
    }

    public void setOnImageItemClickListener(ImageDirectoryGroupViewAdapter.OnImageItemClickListener callback){
        this.callback = callback;
    }

    /**
     * Per-row cache; viewLists and viewHolderLists share positions, so holder i describes cell
     * view i.
     */
    public static class ViewHolderGroup {
        public List<View> viewLists = new ArrayList<>();
        public List<ViewHolder> viewHolderLists = new ArrayList<>();

        public void setViewLists(List<View> viewLists) {
            this.viewLists = viewLists;
        }

        public void setViewHolderLists(List<ViewHolder> viewHolderLists) {
            this.viewHolderLists = viewHolderLists;
        }
    }

    /**
     * Caches one cell's child views, found once in createHolder and reused on every rebind.
     */
    public static class ViewHolder {
        private TextView tvTitle;         // 目录名称

        private TextView tvCount;         // 目录照片数量

        private ImageView ivImage;         // 图片

        private ImageView ivVideoMark;    // 视频标记

        private ImageView ivNew;           // "NEW"图标

        private CheckBox cbSelect;        // 选择框

        public ViewGroup container;

        private ImageView ivThumb0;

        private CheckedTextView checkedTV;

        public TextView getTvTitle() {
            return tvTitle;
        }

        public void setTvTitle(TextView tvTitle) {
            this.tvTitle = tvTitle;
        }

        public TextView getTvCount() {
            return tvCount;
        }

        public void setTvCount(TextView tvCount) {
            this.tvCount = tvCount;
        }

        public ImageView getIvImage() {
            return ivImage;
        }

        public void setIvImage(ImageView ivImage) {
            this.ivImage = ivImage;
        }

        /**
         * Reads and writes the ivVideoMark field under this name.
         */
        public ImageView getIvFolderBg() {
            return ivVideoMark;
        }

        public void setIvFolderBg(ImageView ivFolderBg) {
            this.ivVideoMark = ivFolderBg;
        }

        public ImageView getIvNew() {
            return ivNew;
        }

        public void setIvNew(ImageView ivNew) {
            this.ivNew = ivNew;
        }

        public CheckBox getCbSelect() {
            return cbSelect;
        }

        public void setCbSelect(CheckBox cbSelect) {
            this.cbSelect = cbSelect;
        }


        public void setCheckedTextView(CheckedTextView checkedTextView) {
            this.checkedTV = checkedTextView;
        }

        public CheckedTextView getCheckedTextView() {
            return this.checkedTV;
        }

    }

    /**
     * Refreshes only when the value actually changes.
     */
    public void setViewOp(boolean isOp){
        if(this.isOp != isOp){
            this.isOp = isOp;
            notifyDataSetChanged();
        }
    }

    /**
     * Sets every directory to state 2 or 0 and its size entry to getDirSize or 0, then refreshes;
     * for example selecting all of three directories sized 4, 0 and 9 gives a size list of [4, 0,
     * 9].
     */
    public void selectedAll(boolean selected) {
        this.isSelectedAll = selected;
        if (isSelectedAll){
            for (int i=0;i<idList.size();i++){
                directoryMap.get(idList.get(i)).setSelectState(2);

                selectedSizeList.set(i, directoryMap.get(idList.get(i)).getDirSize());
            }
        }else{
            for (int i=0;i<idList.size();i++){
                directoryMap.get(idList.get(i)).setSelectState(0);
                selectedSizeList.set(i, 0);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Only state 2 counts, so directories in state 1 are left out, for example states [2, 1, 0, 2]
     * give 2.
     */
    public int getSelectedFileSize(){
        selectedFileSize = 0;
        for (int i=0;i<idList.size();i++){
            if (directoryMap.get(idList.get(i)).getSelectState() == 2){
                selectedFileSize++;
            }
        }

        return selectedFileSize;
    }

    /**
     * Replaces the list used by taps, selectedAll and clearSizeList, all of which call set() up to
     * idList.size() - 1, so the new list needs at least that many entries.
     */
    public void setSelectedSizeList(List<Integer> selectedList){
        this.selectedSizeList = selectedList;
    }

    /**
     * Returns the list the adapter itself writes to, so later taps change what the caller holds.
     */
    public List<Integer> getSelectedSizeList(){
        return this.selectedSizeList;
    }

    /**
     * Zeroes every size entry but leaves the directory select states and the all-selected flag
     * unchanged.
     */
    public void clearSizeList(){
        for (int i = 0; i < idList.size(); i++) {
            selectedSizeList.set(i, 0);
        }
    }

    /**
     * Of its two methods, this file only calls itemCheck, after a tap changes a selection.
     */
    public interface OnImageItemClickListener {
        void itemClick(AlbumDirectory dir, int index);

        void itemCheck(AlbumDirectory dir, int index);
    }
}
