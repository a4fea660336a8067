/*
 * Shows album directories two per list row, each cell with a cover, a small thumbnail from the
 * directory's first child, its name and a capped file count. Row positions map onto slices of
 * idList, and each id is resolved to its AlbumDirectory through directoryMap. In operation mode,
 * set by setViewOp, a cell click cycles the directory's select state, refreshes the list and
 * reports itemCheck; otherwise it reports itemClick. The selection getters walk every directory
 * and treat only state 2 as selected, while the checkmark shows for both states 1 and 2.
 */
package com.chinamobile.mcloud.client.ui.adapter.display;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.imageloader.ImageLoader;
import com.chinamobile.mcloud.client.logic.model.AlbumDirectory;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.VideoUtil;
import com.chinamobile.mcloud.client.view.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlbumGroupViewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Directory ids in display order; a cell's absolute index into this list is what the click
     * handlers receive.
     */
    private List<String> idList;
    /**
     * Cells per row; getView builds exactly this many holders, matching the two cell views in the
     * row layout.
     */
    private static final int ROW_SIZE = 2;

    /**
     * Every id in idList must have an entry here, since setHolderView, the click handler and the
     * selection methods dereference the lookup without a null check.
     */
    private Map<String, AlbumDirectory> directoryMap;
    private OnImageItemClickListener callback;
    /**
     * True while in selection mode: checkmarks are shown and clicks toggle selection instead of
     * opening a directory.
     */
    private boolean isOp;
    /**
     * When true, every cover is loaded as a video thumbnail with the video mark, whatever the
     * cover's file type.
     */
    private boolean isVideo = false;

    public AlbumGroupViewAdapter(Context mContext, List<String> idList,
                                 Map<String, AlbumDirectory> directoryMap) {

        this.mContext = mContext;
        this.idList = idList;
        this.directoryMap = directoryMap;
        this.isOp = false;
    }

    /**
     * Same as the first constructor but also sets video mode; the first constructor leaves isVideo
     * false.
     */
    public AlbumGroupViewAdapter(Context mContext, List<String> idList,
                                 Map<String, AlbumDirectory> directoryMap, boolean isVideo) {

        this.mContext = mContext;
        this.idList = idList;
        this.directoryMap = directoryMap;
        this.isOp = false;
        this.isVideo = isVideo;
    }

    /**
     * Views of one directory cell, filled once by createHolder and reused across rebinds.
     */
    public static class ViewHolder {
        private ImageView ivImage;
        private ImageView ivNew;// 是否最新
        private CheckBox cbSelect;
        private TextView tvTitle;
        private TextView tvCount;
        private ImageView ivVideoMark;
        public ViewGroup container;
        private RoundedImageView ivThumb0;
        private CheckedTextView checkedTV;

        public CheckBox getCbSelect() {
            return cbSelect;
        }

        public CheckedTextView getCheckedTextView() {
            return checkedTV;
        }

        /**
         * Despite the name, this getter and its setter read and write the video-mark view.
         */
        public ImageView getIvFolderBg() {
            return ivVideoMark;
        }

        public ImageView getIvImage() {
            return ivImage;
        }

        public ImageView getIvNew() {
            return ivNew;
        }

        public TextView getTvCount() {
            return tvCount;
        }

        public TextView getTvTitle() {
            return tvTitle;
        }

        public void setCbSelect(CheckBox cbSelect) {
            this.cbSelect = cbSelect;
        }

        public void setCheckedTextView(CheckedTextView checkedTextView) {
            this.checkedTV = checkedTextView;
        }

        public void setIvFolderBg(ImageView ivFolderBg) {
            this.ivVideoMark = ivFolderBg;
        }

        public void setIvImage(ImageView ivImage) {
            this.ivImage = ivImage;
        }

        public void setIvNew(ImageView ivNew) {
            this.ivNew = ivNew;
        }

        public void setTvCount(TextView tvCount) {
            this.tvCount = tvCount;
        }

        public void setTvTitle(TextView tvTitle) {
            this.tvTitle = tvTitle;
        }

    }

    /**
     * Per-row tag holding the cell root views and their holders in the same order, so index i in
     * both lists refers to the same cell.
     */
    public static class ViewHolderGroup {
        public List<View> viewLists;
        public List<ViewHolder> viewHolderLists;

        public ViewHolderGroup() {
            viewLists = new ArrayList<>();
            viewHolderLists = new ArrayList<>();
        }

        public void setViewHolderLists(List<ViewHolder> viewHolderLists) {
            this.viewHolderLists = viewHolderLists;
        }

        public void setViewLists(List<View> viewLists) {
            this.viewLists = viewLists;
        }

    }

    @Override
    public int getCount() {
        // Rounds up so a partial last row still appears, e.g. 5 ids give (5 + 1) / 2 = 3 rows, and
        // 0 ids give 0.
        return (idList.size() + ROW_SIZE - 1) / ROW_SIZE;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The cell root itself becomes the container whose visibility hides or shows the whole cell.
     */
    private void createHolder(ViewHolder holder, View view) {
        holder.ivImage = (ImageView) view.findViewById(R.id.iv_image);
        holder.tvTitle = (TextView) view.findViewById(R.id.tv_name);
        holder.tvCount = (TextView) view.findViewById(R.id.tv_photos_count);
        holder.container = (ViewGroup) view;
        holder.ivNew = (ImageView) view.findViewById(R.id.iv_new);
        holder.cbSelect = (CheckBox) view.findViewById(R.id.backup_folder_checkbox);
        holder.ivVideoMark = (ImageView) view.findViewById(R.id.iv_folder_video_mark);
        holder.ivThumb0 = (RoundedImageView) view.findViewById(R.id.iv_thumb_0);
        holder.checkedTV = (CheckedTextView) view.findViewById(R.id.backup_folder_checktextview);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderGroup viewHolderGroup = null;
        // Only a missing convertView triggers inflation; a recycled one is assumed to carry the
        // ViewHolderGroup tag set below.
        if (convertView == null) {
            viewHolderGroup = new ViewHolderGroup();
            convertView = View.inflate(mContext,
                    R.layout.activity_image_loc_group_adapter, null);
            viewHolderGroup.viewLists.add(convertView
                    .findViewById(R.id.image_1));
            viewHolderGroup.viewLists.add(convertView
                    .findViewById(R.id.image_2));

            for (int i = 0; i < ROW_SIZE; i++) {
                ViewHolder holder = new ViewHolder();
                createHolder(holder, viewHolderGroup.viewLists.get(i));
                viewHolderGroup.viewHolderLists.add(holder);
            }
            convertView.setTag(viewHolderGroup);
        } else {
            viewHolderGroup = (ViewHolderGroup) convertView.getTag();
        }
        // Binding happens on every call, so recycled rows are overwritten with this position's
        // directories.
        setChild(position, viewHolderGroup);

        return convertView;
    }

    private void setChild(int position, ViewHolderGroup viewHolderGroup) {
        // Index into idList of this row's first cell, e.g. row 2 starts at 4.
        int lastImgStart = position * ROW_SIZE;

        if (lastImgStart > idList.size()) {
            return;
        }

        // Exclusive end clamped to the list size, so the last row may hold fewer cells; with 5
        // ids, row 2 covers only index 4.
        int lastImgEnd = Math.min((position + 1) * ROW_SIZE, idList.size());

        List<String> tmpImgList = idList.subList(lastImgStart, lastImgEnd);
        for (int i = 0; i < tmpImgList.size(); i++) {

            View view = viewHolderGroup.viewLists.get(i);
            ViewHolder holder = viewHolderGroup.viewHolderLists.get(i);
            setHolderView(lastImgStart + i, holder, true);
            // The cell view's own tag carries its absolute idList index, which imageClickListener
            // reads back; the row's tag stays the ViewHolderGroup.
            view.setTag((lastImgStart + i));
            view.setOnClickListener(imageClickListener);
        }

        /** 不足一行时让剩下的空间显示为空 */
        int len = tmpImgList.size();
        // Continuing the 5-id example, row 2 binds one cell and this loop hides the second,
        // passing index 5, which the hide branch never uses to read idList.
        while (len < ROW_SIZE) {
            setHolderView(lastImgStart + len,
                    viewHolderGroup.viewHolderLists.get(len), false);
            len++;
        }
    }

    /**
     * With show false the cell is only cleared and made INVISIBLE, keeping its space so the row
     * layout does not shift.
     */
    private void setHolderView(int position, ViewHolder holder, boolean show) {
        if (show) {
            holder.container.setVisibility(View.VISIBLE);
            AlbumDirectory dir = directoryMap.get(idList.get(position));
            FileBase coverImgFile = dir.getCover();// 封面图片
            int size = dir.getDirSize();
            String dirName = dir.getDirName();

            holder.tvTitle.setText(dirName);

            List<FileBase> chidFiles = dir.getChildThumbnailList();
            // A null thumbnail list counts as empty, and an empty one cancels any load still
            // running into ivThumb0 and clears it.
            int fileSize = chidFiles == null ? 0 : chidFiles.size();

            // The count shows the directory size, not the length of the thumbnail list.
            holder.tvCount.setText(formatImageCount(size));

            /** 设置小封面图片 */
            if (fileSize >= 1) {
                // A first child typed local_video gets a video thumbnail with the default image as
                // placeholder; any other first child is loaded from its local path as an image.
                if (chidFiles.get(0).getFileType()
                        .equals("local_video")) {// 如果是视频缩略图
                    VideoUtil.loadThumbnail(holder.ivThumb0, chidFiles.get(0),
                            R.drawable.default_image);
                } else {
                    ImageLoader.getInstance().displayImageWithProcess(
                            holder.ivThumb0,
                            Uri.fromFile(new File(chidFiles.get(0).getPath())),
                            0);
                }
            } else {
                GlidUtils.clearImage(mContext, holder.ivThumb0);
                holder.ivThumb0.setImageBitmap(null);
            }

            /** 获取封面图片 */
            if (isVideo) {// 如果是视频缩略图
                // Video mode skips the file-type check and always shows the video mark.
                VideoUtil.loadThumbnail(holder.ivImage, coverImgFile,
                        R.drawable.default_image);
                holder.ivVideoMark.setVisibility(View.VISIBLE);
            } else {
                // Outside video mode the cover's own type decides, and the mark is set INVISIBLE
                // for images so a recycled cell does not keep it.
                if (coverImgFile.getFileType().equals(
                        "local_video")) {// 如果是视频缩略图
                    VideoUtil.loadThumbnail(holder.ivImage, coverImgFile,
                            R.drawable.default_image);
                    holder.ivVideoMark.setVisibility(View.VISIBLE);
                } else {
                    holder.ivVideoMark.setVisibility(View.INVISIBLE);
                    ImageLoader.getInstance().displayImageWithProcess(
                            holder.ivImage,
                            Uri.fromFile(new File(coverImgFile.getPath())), 0);
                }
            }

            /** 当变状态时设定状态 */
            if (isOp) {
                holder.checkedTV.setVisibility(View.VISIBLE);
                // States 1 and 2 both show as checked, though only state 2 counts in the selection
                // getters below.
                if (directoryMap.get(idList.get(position)).getSelectState() == 1 ||
                        directoryMap.get(idList.get(position)).getSelectState() == 2) {
                    holder.checkedTV.setChecked(true);
                } else {
                    holder.checkedTV.setChecked(false);
                }
            } else {
                holder.checkedTV.setVisibility(View.GONE);
            }
        } else {
            // Clearing the bitmap drops the cover left from the directory this recycled cell
            // showed before.
            holder.ivImage.setImageBitmap(null);
            holder.container.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 超过9999的直接显示"9999+"
     */
    private String formatImageCount(int originCount) {
        String result;
        // For example, 10000 gives "9999+" and 9999 gives "9999".
        if (originCount > 9999) {
            result = "9999+";
        } else {
            result = Integer.toString(originCount);
        }

        return result;
    }

    /**
     * 图集点击事件
     */
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the absolute index set in setChild, so it maps straight back to the id
            // and its directory.
            int position = (Integer) v.getTag();
            String dirId = idList.get(position);
            AlbumDirectory dir = directoryMap.get(dirId);
            if (callback != null) {
                // Without a callback, clicks do nothing, including in selection mode, where the
                // state is then left unchanged.
                if (!isOp) {
                    callback.itemClick(dir, position);
                } else {
                    try {
                        // Here 0 becomes 2, and 1 or 2 become 0. Either way the list is then
                        // refreshed and itemCheck is called.
                        if (dir.isDoQuery()) {// 当分类时
                            if (dir.getSelectState() == 0) {
                                dir.setSelectState(2);
                            } else if (dir.getSelectState() == 1) {
                                dir.setSelectState(0);
                            } else if (dir.getSelectState() == 2) {
                                dir.setSelectState(0);
                            }
                        } else {// 非分类时
                            if (dir.getSelectState() == 0) {
                                dir.setSelectState(2);
                            } else if (dir.getSelectState() == 2) {
                                dir.setSelectState(0);
                            }
                        }
                        notifyDataSetChanged();
                        callback.itemCheck(dir, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };


    public void clearSelectedDirs() {
        // Resets every listed directory to state 0 without refreshing the list, so the checkmarks
        // only change once the adapter is next redrawn.
        for (int i = 0; i < idList.size(); i++) {
            AlbumDirectory subDir = directoryMap.get(idList.get(i));
            subDir.setSelectState(0);
        }
    }

    public interface OnImageItemClickListener {
        void itemCheck(AlbumDirectory dir, int position);

        void itemClick(AlbumDirectory dir, int position);
    }

    /**
     * @param callback
     * @see OnImageItemClickListener
     */
    public void setOnImageItemClickListener(OnImageItemClickListener callback) {
        this.callback = callback;
    }

    public void setViewOp(boolean op) {
        // Refreshing only on a real change avoids redundant rebinds when the same mode is set
        // again.
        if (isOp != op) {
            isOp = op;
            notifyDataSetChanged();
        }
    }

    /**
     * 获取选中目录的个数
     */
    public int getSelectedDirSize() {
        int selectDirs = 0;
        for (int index = 0; index < idList.size(); index++) {
            AlbumDirectory subDir = directoryMap.get(idList.get(index));
            // Only state 2 counts; a directory in state 1 is shown checked but not counted here.
            if (subDir.getSelectState() == 2) {
                selectDirs++;
            }
        }
        return selectDirs;
    }

    /**
     * 获取目录中选中文件的个数
     */
    public int getSelectedFileCount() {
        int selectFiles = 0;
        for (int index = 0; index < idList.size(); index++) {
            AlbumDirectory subDir = directoryMap.get(idList.get(index));
            if (subDir.getSelectState() == 2) {
                // Adds the whole directory size, e.g. two selected directories of 12 and 30 files
                // give 42.
                selectFiles = selectFiles + subDir.getDirSize();
            }
        }
        return selectFiles;
    }

    public List<FileBase> getSelectedFiles() {
        List<FileBase> selectFiles = new ArrayList<FileBase>();

        for (int index = 0; index < idList.size(); index++) {
            AlbumDirectory subDir = directoryMap.get(idList.get(index));
            // Directories without a child file list contribute nothing, so the result can be
            // shorter than getSelectedFileCount.
            if (subDir.getSelectState() == 2 && subDir.getChildFileList() != null) {
                selectFiles.addAll(subDir.getChildFileList());
            }
        }
        return selectFiles;
    }
}
