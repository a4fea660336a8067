/*
 * Displays a list of local album folders as rows with a cover thumbnail, name, photo count and
 * optional size, and keeps a selection of folders in modes 259, 260 and 261. Row order comes from
 * an id list, and each id is looked up in a map of AlbumDirectory objects; the selected flag lives
 * on those shared objects as well as in two parallel lists of selected directories and their ids.
 * Row and checkbox clicks go through one listener, which toggles the selection or forwards a plain
 * item click. After each change it tells the registered callback and redraws the list.
 */
package com.chinamobile.mcloud.client.ui.store.localalbum.localalbumselector.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.imageloader.ImageLoader;
import com.chinamobile.mcloud.client.localbackup.FileSizeUtil;
import com.chinamobile.mcloud.client.logic.model.AlbumDirectory;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.roundedimageview.ZShadowImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row position i shows directoryMap.get(idList.get(i)); the adapter writes the selected flag
 * straight onto those AlbumDirectory objects, so the caller's map sees every change.
 */
public class LocalAlbumSelectorAdapter extends BaseAdapter {
    private Context mContext;

    private int showMode;
    /**
     * Keys into directoryMap in display order; its size is the row count.
     */
    private List<String> idList = new ArrayList<String>();
    private List<String> selectedAlbumPath = new ArrayList<>();
    private Map<String, AlbumDirectory> directoryMap = new HashMap<String, AlbumDirectory>();
    private OnImageItemClickListener callback;
    /**
     * Kept in step with selectedIdList: each add or remove touches both, and contains() on this
     * list guards against duplicates.
     */
    private ArrayList<AlbumDirectory> selectedList = new ArrayList<AlbumDirectory>();// 已选中目录
    private ArrayList<String> selectedIdList = new ArrayList<String>();// 已选中目录
    /**
     * Recomputed by checkAllSlelect by comparing the selected count with the row count.
     */
    private boolean isAllSelect;

    /**
     * Leaves showMode at 0, which is outside 259 to 261, so rows show no checkbox, no size, and
     * clicks go to itemClick.
     */
    public LocalAlbumSelectorAdapter(Context context, List<String> list,
                                     Map<String, AlbumDirectory> map) {
        this.mContext = context;
        idList = list;
        directoryMap = map;
    }

    /**
     * @param context 上下文
     * @param list    数据列表
     * @param map     数据Map
     * @param selectedAlbumPath    选中文件夹
     * @param mode    显示模式(备份多选/触屏选择/按下选择)
     */
    public LocalAlbumSelectorAdapter(Context context, List<String> list,
                                     Map<String, AlbumDirectory> map, List<String> selectedAlbumPath, int mode) {
        this.mContext = context;
        idList = list;
        directoryMap = map;
        showMode = mode;
        this.selectedAlbumPath = selectedAlbumPath;
        // Selection is restored only in modes 259 to 261; other modes leave the directories' flags
        // as they were.
        if (isBackupMode(mode)) {
            initSelectStatus(selectedAlbumPath);
        }
    }

    private boolean isBackupMode(int mode) {
        return mode == 259 ||
                mode == 260 || mode == 261;
    }

    /**
     * Clears every directory's flag first, then marks each one whose dirPath equals a given path.
     * The break stops after the first match, so a path listed twice is added once. The path
     * itself, not the map key, goes into selectedIdList.
     */
    private void initSelectStatus(List<String> selectedAlbumPath) {
        for (Map.Entry<String, AlbumDirectory> entry : directoryMap.entrySet()) {
            AlbumDirectory album = entry.getValue();
            album.setSelected(false);
            for (String path : selectedAlbumPath) {
                if (path.equals(album.getDirPath())) {
                    album.setSelected(true);
                    addToSelectedList(path, album);
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return idList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row is inflated only when there is no recycled view; the holder caches its child
        // views in the tag, and the row-level click listener is attached once here.
        if (convertView == null) {
            convertView = View.inflate(
                    mContext,
                    R.layout.activity_album_selector_adapter_item,
                    null);

            holder = new ViewHolder();
            createHolderView(holder, convertView);

            convertView.setTag(holder);
            convertView.setOnClickListener(imageClickListener);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The checkbox tag is reset on every bind because a recycled row may now show a different
        // position; the click listener reads the row index from this tag.
        if (null != holder.cbSelect) {


            holder.cbSelect.setTag(position);
            holder.cbSelect.setOnClickListener(imageClickListener);
        }
        setHolderView(position, holder, true);

        return convertView;
    }

    private void createHolderView(ViewHolder holder, View view) {
        holder.tvTitle = (TextView) view.findViewById(R.id.tv_name);
        holder.tvCount = (TextView) view.findViewById(R.id.tv_photos_count);
        holder.tvSize = (TextView) view.findViewById(R.id.tv_size);
        holder.container = (ViewGroup) view;
        holder.cbSelect = (CheckBox) view.findViewById(R.id.backup_folder_checkbox);
        holder.ivThumb0 = (ZShadowImageView) view.findViewById(R.id.iv_thumb_0);
        holder.arrow = (ImageView) view.findViewById(R.id.iv_arrow);
    }

    private void setHolderView(final int position, ViewHolder holder,
                               boolean isCurrentScreen) {

        // getView always passes true, so only the first branch runs from there.
        if (isCurrentScreen == true) {
            holder.container.setVisibility(View.VISIBLE);
        } else {
            holder.ivThumb0.setImageBitmap(null);
            holder.container.setVisibility(View.INVISIBLE);
            return;
        }
        // A position past the end of the list returns early and leaves whatever the recycled row
        // showed before.
        if (idList.size() <= position) {
            return;
        }
        AlbumDirectory directory = directoryMap.get(idList.get(position));

        // An id with no entry in the map hides the row rather than removing it, so the list keeps
        // its length.
        if (directory != null) {
            FileBase cover = directory.getCover();
            int dirSize = directory.getDirSize();

            String dirName = directory.getDirName();
            holder.tvTitle.setText(dirName);
            holder.tvCount.setText(formatImageCount(dirSize));

            List<FileBase> thumbnailList = directory.getChildThumbnailList();
            int thumbnailListSize = thumbnailList == null ? 0 : thumbnailList.size();
            // With two or more child thumbnails, the first one is shown with the multiple-files
            // look; with zero or one, the directory cover is shown as a single image.
            if (thumbnailListSize > 1) {
                ImageLoader.getInstance().displayImage(holder.ivThumb0, Uri.fromFile(new File(thumbnailList.get(0).getPath()))
                        , R.drawable.default_album_image);
                holder.ivThumb0.setMultipleFiles(true);
            } else {
                ImageLoader.getInstance().displayImage(holder.ivThumb0, Uri.fromFile(new File(cover.getPath()))
                        , R.drawable.default_album_image);
                holder.ivThumb0.setMultipleFiles(false);
            }
            // Folder size is shown only in modes 260 and 261.
            if (showMode == 260 ||
                    showMode == 261) {
                holder.tvSize.setVisibility(View.VISIBLE);
                holder.tvSize.setText(FileSizeUtil.FormetFileSize(directory.getDirVolume()));
            } else {
                holder.tvSize.setVisibility(View.GONE);
            }

            // Outside modes 259 to 261 the arrow and checkbox keep whatever visibility the layout
            // or earlier binds gave them.
            if (isBackupMode(showMode)) {
                holder.arrow.setVisibility(View.GONE);
                holder.cbSelect.setVisibility(View.VISIBLE);
                if (directory.isSelected()) {
                    holder.cbSelect.setChecked(true);
                } else {
                    holder.cbSelect.setChecked(false);
                }
            }
        } else {
            holder.ivThumb0.setImageBitmap(null);
            holder.container.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Caps the displayed count: 10000 gives "9999+", while 9999 gives "9999".
     */
    private String formatImageCount(int count) {
        return count > 9999 ? "9999+" : Integer.toString(count);
    }

    /**
     * In modes 260 and 261 the new listener is told the current all-selected state at once, so the
     * callback must not be null there.
     */
    public void setOnImageItemClickListener(OnImageItemClickListener callback) {
        this.callback = callback;
        if (isSelectMode()) {
            this.callback.allSelectChange(isAllSelect);
        }
    }

    /**
     * 设置选择模式
     */
    public void setSelectMode(int mode) {
        // Only changes the display; the selected lists stay as they are.
        if (showMode != mode) {
            showMode = mode;
            notifyDataSetChanged();
        }
    }

    /**
     * 点击后选择对应的目录,目录选择之后自动添加到已选目录列表中
     */
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // For a row click, findViewById finds the checkbox child; for a click on the checkbox
            // itself, findViewById returns the checkbox. Either way the position comes from the
            // checkbox tag, and -1 is used when the tag is not an Integer.
            Object tag = (v.findViewById(R.id.backup_folder_checkbox)).getTag();
            final int index = tag != null && tag instanceof Integer ? ((Integer) tag).intValue() : -1;
            if (index > -1) {
                if (idList.size() <= index) {
                    LogUtil.i("LocalAlbumSelectorAdapter", "本地相册目录数量" + idList.size());
                    // The early return repeats the tracking exit calls so each enter call still
                    // has a matching exit.
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                AlbumDirectory directory = directoryMap.get(idList.get(index));

                // With no callback set, a click changes nothing, not even the selection.
                if (callback != null) {
                    if (isBackupMode(showMode)) {
                        if (callback != null) {
                            // 反选
                            directory.setSelected(!directory.isSelected());
                            Boolean isSelected = directory.isSelected();
                            if (isSelected) {
                                addToSelectedList(idList.get(index), directory);
                            } else {
                                // In mode 259 the last selected folder cannot be cleared: with one
                                // selected folder, the flag just set to false is flipped back to
                                // true and a toast is shown. In modes 260 and 261 the folder is
                                // removed even if it was the last one.
                                if (selectedList.contains(directory)) {
                                    if (selectedList.size() > 1 ||
                                            showMode != 259) {
                                        selectedList.remove(directory);
                                        selectedIdList.remove(idList.get(index));
                                    } else {
                                        directory.setSelected(!directory.isSelected());
                                        ToastUtil.showDefaultToast(mContext, R.string.please_select_at_least_one_album);
                                    }
                                }
                                // Only the deselect path calls this here; on select,
                                // addToSelectedList already recomputes the all-selected state.
                                if (isSelectMode()) {
                                    checkAllSlelect();
                                }
                            }

                            // itemCheck also fires when a mode 259 deselect was refused, with the
                            // directory still selected.
                            callback.itemCheck(directory, index);

                            notifyDataSetChanged();
                        }
                    } else {
                        callback.itemClick(directory, index);
                    }
                }
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * For example, five rows with five selected directories gives true, and four gives false. The
     * result is correct only while selectedList holds nothing but directories listed in idList.
     */
    public void checkAllSlelect() {
        if (selectedList.size() == getCount()) {
            isAllSelect = true;
        } else {
            isAllSelect = false;
        }
        if (callback != null) {
            callback.allSelectChange(isAllSelect);
        }
    }

    private void addToSelectedList(String path, AlbumDirectory directory) {
        // Adding an already selected directory is a no-op, so repeated selects keep both lists
        // free of duplicates.
        if (!selectedList.contains(directory)) {
            selectedList.add(directory);
            selectedIdList.add(path);
            if (isSelectMode()) {
                checkAllSlelect();
            }
        }
    }

    public boolean isSelectMode() {
        return (showMode == 260
                || showMode == 261);
    }

    /**
     * Returns the adapter's own list, not a copy, so a caller that edits it changes the selection
     * state; the same holds for the id list below.
     */
    public ArrayList<AlbumDirectory> getSelectedList() {
        return selectedList;
    }
    public ArrayList<String> getSelectedStringIdList() {
        return selectedIdList;
    }

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder {
        private TextView tvTitle;
        private TextView tvCount;
        private TextView tvSize;

        private ZShadowImageView ivThumb0;
        private CheckBox cbSelect;
        public ViewGroup container;

        public ImageView arrow;

        public ImageView getArrow() {
            return arrow;
        }

        public void setArrow(ImageView arrow) {
            this.arrow = arrow;
        }

        public CheckBox getCbSelect() {
            return cbSelect;
        }

        public void setCbSelect(CheckBox cbSelect) {
            this.cbSelect = cbSelect;
        }

        public ViewGroup getContainer() {
            return container;
        }

        public void setContainer(ViewGroup container) {
            this.container = container;
        }

        public ZShadowImageView getIvThumb0() {
            return ivThumb0;
        }

        public void setIvThumb0(ZShadowImageView ivThumb0) {
            this.ivThumb0 = ivThumb0;
        }


        public TextView getTvCount() {
            return tvCount;
        }

        public void setTvCount(TextView tvCount) {
            this.tvCount = tvCount;
        }

        public TextView getTvTitle() {
            return tvTitle;
        }

        public void setTvTitle(TextView tvTitle) {
            this.tvTitle = tvTitle;
        }
    }

    /**
     * itemClick fires for clicks outside modes 259 to 261; itemCheck fires after each checkbox
     * toggle; allSelectChange reports the all-selected state.
     */
    public interface OnImageItemClickListener {
        void itemClick(AlbumDirectory directory, int index);

        void itemCheck(AlbumDirectory directory, int index);

        void allSelectChange(boolean isAllSelect);
    }

    /**
     * 全选或取消全选
     */
    public void setAllSelectOrNot(boolean isAllSelected) {
        // Selecting all goes through addToSelectedList, so folders already selected are not added
        // twice.
        if (isAllSelected) {
            for (String key : idList) {
                AlbumDirectory directory = directoryMap.get(key);
                directory.setSelected(true);
                addToSelectedList(key, directory);
            }
        } else {
            // Clearing all ignores the one-folder minimum that clicks enforce in mode 259, and it
            // can leave the selection empty.
            for (String key : idList) {
                AlbumDirectory directory = directoryMap.get(key);
                directory.setSelected(false);
                selectedList.remove(directory);
                selectedIdList.remove(key);
            }
        }
        // Runs in every mode, so the callback hears the new state even outside modes 260 and 261.
        checkAllSlelect();

        notifyDataSetChanged();
    }


}
