/*
 * Backs a list of local music folders that has a check box on each row, and keeps the user's
 * folder selection. The id list gives the row order, and each id is a key to a MusicDirectory in
 * the map. A directory's own selected flag decides its state, and two parallel selection lists
 * copy that flag. Clicks flip the flag, update the lists, refuse to drop the last selected folder
 * and report to an OnMusicItemClickListener, which also hears whether every row is selected. Paths
 * the user deselects are remembered, so refreshData keeps them deselected when new data arrives.
 */
package com.chinamobile.mcloud.client.logic.backup.music;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.localbackup.FileSizeUtil;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class LocalMusicSelectorAdapter extends BaseAdapter {

    private final String TAG = LocalMusicSelectorAdapter.class.getSimpleName();

    private Context mContext;

    private boolean isAllSelect;

    /**
     * Sets the row order: getCount and click positions index into it, and each entry is a key of
     * directoryMap.
     */
    private List<String> idList = new ArrayList<String>();

    /**
     * Keyed by the ids in idList; each value's isSelected flag drives the check box and the
     * selection lists.
     */
    private Map<String, MusicDirectory> directoryMap = new HashMap<>();

    /**
     * Kept in step with selectedIdList. Its size compared with getCount decides the all-selected
     * state, and the click handler keeps at least one entry in it.
     */
    private ArrayList<MusicDirectory> selectedDirectoryList = new ArrayList<>();

    private ArrayList<String> selectedIdList = new ArrayList<>();

    /**
     * Row clicks change nothing while this is null.
     */
    private OnMusicItemClickListener callback;
    /**
     * 记录被用户取消选中的目录路径, 刷新数据时这些目录保持未选中
     */
    private ArrayList<String> tempUnselectedDirList;

    public LocalMusicSelectorAdapter(Context context, List<String> idList, Map<String, MusicDirectory> dataMap) {
        mContext = context;
        // Created before refreshData because refreshData reads it while rebuilding the selection;
        // swapping these two lines would throw a NullPointerException.
        tempUnselectedDirList = new ArrayList<>();
        refreshData(idList, dataMap);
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

    public ArrayList<MusicDirectory> getSelectedList() {
        // Returns the field itself, so callers see the changes made by later clicks.
        return selectedDirectoryList;
    }

    /**
     *  返回所有未选中目录的 id
     */
    public ArrayList<String> getUnselectedDirList() {
        ArrayList<String> result = new ArrayList<>();
        // Walks directoryMap rather than idList, so the result follows the map's iteration order
        // and also picks up map entries that have no row.
        Set<Entry<String, MusicDirectory>> set = directoryMap.entrySet();
        for (Entry<String, MusicDirectory> entry : set) {
            if (!entry.getValue().isSelected()) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only freshly inflated rows get a ViewHolder and the row click listener; recycled rows
        // reuse the holder stored in their tag.
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.activity_music_selector_adapter_item, null);
            holder = new ViewHolder();
            createHolderView(holder, convertView);
            convertView.setTag(holder);
            convertView.setOnClickListener(imageClickListener);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (holder.cbSelect != null) {
            // The position tag is rewritten on every bind because a recycled row may now show a
            // different position; the click handler reads it back from this check box.
            holder.cbSelect.setTag(position);
            holder.cbSelect.setOnClickListener(imageClickListener);
        }

        setHolderView(position, holder, true);

        return convertView;
    }

    /**
     * 点击事件只用于  多选按钮;还有就是所有多选全部选中/反选 状态
     */
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Handles both row and check box clicks: findViewById on the row finds the check box,
            // and on the check box itself returns that same view, so either way the position comes
            // from the check box tag.
            CheckBox cbSelect = v.findViewById(R.id.backup_folder_checkbox);
        	int position = -1;
        	Object tempObj = cbSelect.getTag();
        	if(tempObj != null && tempObj instanceof Integer)
        		position = (Integer)(tempObj);
            // A missing or non-Integer tag leaves -1 and falls through to the log branch, as does
            // a position past the current list.
            if (position > -1 && position < idList.size()) {
                MusicDirectory directory = directoryMap.get(idList.get(position));
                // Selection only changes once a listener has been set.
                if (null != callback && callback != null) {
                    directory.setSelected(!directory.isSelected());
                    if (directory.isSelected()) {
                        addToSelectedList(idList.get(position), directory);
                    } else {
                        // Refuses to empty the selection. With one folder selected, tapping it
                        // flips the flag back to true and shows a toast, and both lists stay
                        // unchanged.
                        if (selectedDirectoryList.contains(directory)) {
                            if (selectedDirectoryList.size() <= 1) {
                                directory.setSelected(!directory.isSelected());
                                ToastUtil.showDefaultToast(mContext, R.string.music_backup_please_select_at_least_one);
                            } else {
                                selectedDirectoryList.remove(directory);
                                selectedIdList.remove(idList.get(position));
                                // The path is remembered so that refreshData keeps this folder
                                // unselected after a reload.
                                if (!tempUnselectedDirList.contains(directory.getDirPath())) {
                                    tempUnselectedDirList.add(directory.getDirPath());
                                    LogUtil.i(TAG, "未选中 : " + directory.getDirPath());
                                }
                            }
                        }
                        // Runs on every deselect path, including the refused one. On a select, the
                        // recount happens inside addToSelectedList instead.
                        checkAllSlelect();
                    }
                    // The listener is told even when a deselect was refused, and then receives the
                    // directory with its flag restored.
                    callback.itemCheck(directory, position);
                    notifyDataSetChanged();
                }
            } else {
                LogUtil.i(TAG, "数据异常,position:" + position);
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     *  添加选中的目录信息到列表
     */
    private void addToSelectedList(String dirId, MusicDirectory directory) {
        // Skips directories that are already present, so repeated selection never duplicates
        // entries. The all-selected recount runs only when something was added.
        if (!selectedDirectoryList.contains(directory)) {
            selectedDirectoryList.add(directory);
            selectedIdList.add(dirId);
            checkAllSlelect();
        }
        // Reselecting a folder drops its path from the remembered unselected paths, so refreshData
        // will follow its flag again.
        if (tempUnselectedDirList.contains(directory.getDirPath())) {
            tempUnselectedDirList.remove(directory.getDirPath());
            LogUtil.i(TAG, "剔除选中 : " + directory.getDirPath());
        }
    }

    /**
     * 创建缓存
     */
    private void createHolderView(ViewHolder holder, View view) {

        // Looks up each child once per inflated row; the row view itself serves as the container.
        holder.tvTitle = (TextView) view.findViewById(R.id.tv_name);
        holder.tvCount = (TextView) view.findViewById(R.id.tv_photos_count);
        holder.tvSize = (TextView) view.findViewById(R.id.tv_size);
        holder.container = (ViewGroup) view;
        holder.cbSelect = (CheckBox) view.findViewById(R.id.backup_folder_checkbox);

        holder.ivThumb0 = (ImageView) view.findViewById(R.id.iv_thumb_0);
        holder.arrow = (ImageView) view.findViewById(R.id.iv_arrow);
    }

    /**
     * 编辑缓存 样式
     */
    private void setHolderView(int position, ViewHolder holder, boolean visible) {
        // getView, the only caller, always passes true.
        if (visible) {// 显示缓存
            holder.container.setVisibility(View.VISIBLE);
            // When this returns early, the row stays visible with whatever content it showed
            // before being recycled.
            if (idList.size() <= position) {// 预防数据突然被清空
                return;
            }
            MusicDirectory directory = directoryMap.get(idList.get(position));
            if (null != directory) {
                directory.getCover();

                int imageCount = directory.getDirSize();
                String imageCountText;
                String dirName = directory.getDirName();
                holder.tvTitle.setText(dirName);
                // Uses formatImageCount to cap the displayed count.
                imageCountText = formatImageCount(imageCount);
                holder.tvCount.setText(imageCountText);

                List<FileBase> sublist = directory.getChildThumbnailList();
                if (null != sublist) {// 小图集合
                    sublist.size();
                }

                holder.tvSize.setVisibility(View.VISIBLE);
                holder.tvSize.setText(FileSizeUtil.FormetFileSize(directory.getDirVolume()));
                holder.arrow.setVisibility(View.GONE);
                holder.cbSelect.setVisibility(View.VISIBLE);
                // Set both ways because a recycled row keeps the checked state of the row it
                // showed before.
                if (directory.isSelected()) {
                    holder.cbSelect.setChecked(true);
                } else {
                    holder.cbSelect.setChecked(false);
                }

            } else {// 目录数据异常

                // A missing directory blanks the thumbnail and hides the row; INVISIBLE keeps the
                // row's space in the list.
                holder.ivThumb0.setImageBitmap(null);
                holder.container.setVisibility(View.INVISIBLE);
            }
        } else if (!visible) {
            holder.ivThumb0.setImageBitmap(null);
            holder.container.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 转换成文本
     */
    private String formatImageCount(int imageCount) {
        // Caps the text at four digits: 42 gives "42", and 12000 gives "9999+".
        return imageCount > 9999 ? "9999+" : Integer.toString(imageCount);
    }

    /**
     * 将 id 列表初始化成 选择状态
     */
    private void initSelectStatus(List<String> dirIdList) {
        Set<Entry<String, MusicDirectory>> set = directoryMap.entrySet();
        for (Entry<String, MusicDirectory> entry : set) {
            MusicDirectory directory = entry.getValue();
            directory.setSelected(true);
            for (String path : dirIdList) {
                selectedDirectoryList.add(directory);
                selectedIdList.add(path);
            }
        }
    }

    public void checkAllSlelect() {
        // Compares the number of selected folders with the row count. 3 selected of 3 rows is
        // all-selected and 2 of 3 is not; with no rows and nothing selected it also reports true.
        if (selectedDirectoryList.size() == getCount()) {
            isAllSelect = true;
        } else {
            isAllSelect = false;
        }
        // The result is kept in isAllSelect, so a listener attached later still receives it.
        if (callback != null) {
            callback.allSelectChange(isAllSelect);
        }
    }

    /**
     * 点击条目的回调函数，用于更新界面与执行下一步动作
     */
    public interface OnMusicItemClickListener {

        void itemClick(MusicDirectory album, int position);

        /**
         * Called after each click once the flag and the lists are settled.
         */
        void itemCheck(MusicDirectory album, int position);

        /**
         * Receives the result of every checkAllSlelect run, and the current state when the
         * listener is registered.
         */
        void allSelectChange(boolean isAllSelectOrNot);
    }

    /**
     * Caches the child views of one inflated row so that rebinding does not repeat the lookups.
     */
    public static class ViewHolder {
        private CheckBox cbSelect;
        /** 查看数量 */
        private TextView tvCount;
        /** 目录大小 */
        private TextView tvSize;
        /** 目录名称 */
        private TextView tvTitle;
        /** 根布局 */
        public ViewGroup container;
        public ImageView arrow;

        /** 部分图片布局 */

        private ImageView ivThumb0;

        /**
         * @return the cbSelect
         */
        public CheckBox getCbSelect() {
            return cbSelect;
        }

        /**
         * @return the tvCount
         */
        public TextView getTvCount() {
            return tvCount;
        }

        /**
         * @return the tvTitle
         */
        public TextView getTvTitle() {
            return tvTitle;
        }

        /**
         * @return the container
         */
        public ViewGroup getContainer() {
            return container;
        }

        /**
         * @return the arrow
         */
        public ImageView getArrow() {
            return arrow;
        }

        /**
         * @return the ivThumb0
         */
        public ImageView getIvThumb0() {
            return ivThumb0;
        }

        /**
         * @param cbSelect the cbSelect to set
         */
        public void setCbSelect(CheckBox cbSelect) {
            this.cbSelect = cbSelect;
        }

        /**
         * @param tvCount the tvCount to set
         */
        public void setTvCount(TextView tvCount) {
            this.tvCount = tvCount;
        }

        /**
         * @param tvTitle the tvTitle to set
         */
        public void setTvTitle(TextView tvTitle) {
            this.tvTitle = tvTitle;
        }

        /**
         * @param container the container to set
         */
        public void setContainer(ViewGroup container) {
            this.container = container;
        }

        /**
         * @param arrow the arrow to set
         */
        public void setArrow(ImageView arrow) {
            this.arrow = arrow;
        }

        /**
         * @param ivThumb0 the ivThumb0 to set
         */
        public void setIvThumb0(ImageView ivThumb0) {
            this.ivThumb0 = ivThumb0;
        }

    }

    /**
     * Takes the given list and map as they are, clears both selection lists and rebuilds them from
     * each directory's flag. Before that, it forces folders whose paths the user deselected
     * earlier to unselected. For example, if folder A was deselected and a reload brings A back
     * with its flag set, A stays unchecked and out of the selection.
     */
    public void refreshData(List<String> idList, Map<String, MusicDirectory> dataMap) {
        this.idList = idList;
        this.directoryMap = dataMap;
        selectedDirectoryList.clear();
        selectedIdList.clear();
        Set<Entry<String, MusicDirectory>> set = directoryMap.entrySet();
        for (Entry<String, MusicDirectory> entry : set) {
            MusicDirectory dir = entry.getValue();
            // 如果是在 未选中的列表 里面,则置为未选中
            if (tempUnselectedDirList.contains(dir.getDirPath())) {
                dir.setSelected(false);
                LogUtil.i(TAG, "在未选中列表 : " + dir.getDirPath());
            }
            if (dir.isSelected()) {
                selectedIdList.add(entry.getKey());
                selectedDirectoryList.add(dir);
                LogUtil.i(TAG, "选中的目录:" + dir.getDirPath());
            }
        }
        LogUtil.i(TAG, "selectedIdList size:" + selectedIdList.size() + " selectedList:" + selectedDirectoryList.size());
        // Recounts after the rebuild and tells the listener, if one is set.
        checkAllSlelect();
    }

    /**
     * 全选或者 全反选
     */
    public void setAllSelectOrNot(boolean ifCheckedOrNot) {
        if (ifCheckedOrNot) {
            // Select-all goes through addToSelectedList, so folders already listed are not
            // duplicated and their paths leave the remembered unselected set.
            for (String dirPath : idList) {
                MusicDirectory dir = directoryMap.get(dirPath);
                dir.setSelected(true);
                addToSelectedList(dirPath, dir);
            }
        } else {
            // Deselect-all clears every row without the at-least-one guard and without recording
            // the paths in tempUnselectedDirList.
            for (String dirPath : idList) {
                MusicDirectory dir = directoryMap.get(dirPath);
                dir.setSelected(false);
                selectedDirectoryList.remove(dir);
                selectedIdList.remove(dirPath);
            }
        }
        checkAllSlelect();
        notifyDataSetChanged();
    }

    /**
     * 设置监听
     */
    public void setOnMusicItemClickListener(OnMusicItemClickListener callback) {
        this.callback = callback;
        // Pushes the current all-selected state at once, so callback must not be null.
        callback.allSelectChange(isAllSelect);
    }

}
