/*
 * Backs a list of DecompressionInfo rows. Rows with fileType 1 are drawn as folders; other rows
 * are drawn as files with a type icon and a formatted size. An optional select mode shows a
 * checkbox on each row. Selection is held as row positions in mSelectPositions, with the folder
 * rows among them also kept in mFolderPositions. Both lists are emptied whenever the data is
 * replaced or cleared, or select mode ends. The row checkbox and updateSelectAll add positions up
 * to MAX_SELECT_COUNT, showing a toast at the cap. Only the checkbox path tells
 * OnItemSelectListener about a change.
 */
package com.chinamobile.mcloud.client.ui.store.decompression;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshListView;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.roundedimageview.RoundedImageView;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.DecompressionInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class DecompressionAdapter extends BaseAdapter {
    /**
     * Upper bound on selected rows, enforced by the checkbox handler and updateSelectAll and
     * quoted in their toast.
     */
    private static final int MAX_SELECT_COUNT = 200;
    private Context mContext;
    private boolean isNewline;
    private OnItemSelectListener mSelectListener;
    private PullRefreshListView mListView;
    private int topMargin;
    private List<DecompressionInfo> mDatas;//列表数据源
    private boolean mIsSelectMode;//是否处于编辑状态
    /**
     * Positions are boxed Integers, so removal must pass an Integer object rather than an int
     * index.
     */
    private List<Integer> mSelectPositions;//已选条目位置列表
    /**
     * Subset of mSelectPositions whose rows have fileType 1; isSelectFolder reports whether it is
     * non-empty.
     */
    private List<Integer> mFolderPositions;//已选目录类型的位置列表
    private LayoutInflater mInflater;


    public DecompressionAdapter(Context context, boolean isNewline, OnItemSelectListener selectListener) {
        mContext = context;
        this.isNewline = isNewline;
        // 6 dp converted to pixels for this context at construction.
        topMargin = DensityUtil.dip2px(context,6);
        mSelectListener = selectListener;
        mDatas = new ArrayList<>();
        mSelectPositions = new ArrayList<>();
        mFolderPositions = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    public void appendDatas(List<DecompressionInfo> datas) {
        // A null or empty batch is ignored without a refresh. Unlike setDatas, appending keeps the
        // current selection and mode.
        if (datas != null && datas.size() > 0) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * 清空所有的数据
     */

    public void clearDatas() {
        // Selection lists and mode are reset together with the data, so no stale positions point
        // past the new, empty list.
        mDatas.clear();
        mSelectPositions.clear();
        mFolderPositions.clear();
        mIsSelectMode = false;
        notifyDataSetChanged();
    }

    /**
     * 创建ViewHolder
     */

    public DecompressionViewHolder createViewHolder(View itemView) {
        // Looks up each child view once per inflated row; getView then reuses the holder through
        // the view's tag.
        DecompressionViewHolder viewHolder = new DecompressionViewHolder();
        viewHolder.mItemView = itemView;
        viewHolder.mIvFileType = itemView.findViewById(R.id.iv_file_type);
        viewHolder.mTvFileName = itemView.findViewById(R.id.tv_file_name);
        viewHolder.mTvFileSize = itemView.findViewById(R.id.tv_file_size);
        viewHolder.mIvFileOptional = itemView.findViewById(R.id.iv_file_optional);
        viewHolder.mChkFileSelected = itemView.findViewById(R.id.chk_file_selected);
        return viewHolder;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    public List<DecompressionInfo> getDatas() {
        return mDatas;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is just the position, so it does not follow an item when the data is replaced.
        return position;
    }

    /**
     * 获取已选条目总数
     */

    public int getSelectCount() {
        return mSelectPositions.size();
    }

    /**
     * Returns the adapter's own list, so a caller that changes it changes the selection.
     */
    public List<Integer> getSelectPositionList() {
        return mSelectPositions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DecompressionViewHolder viewHolder;
        // Rows are inflated only when no recycled view is offered. A recycled view carries its
        // holder in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_decompression_list_item, parent, false);
            viewHolder = createViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (DecompressionViewHolder) convertView.getTag();
        }
        DecompressionInfo decompressionInfo = mDatas.get(position);
        // fileType 1 is drawn as a folder: fixed folder icon, icon bottom anchored to view_line,
        // and the size text hidden and emptied.
        if (decompressionInfo.fileType == 1) {
            ImageUtils.displayImage(viewHolder.mIvFileType, "", R.drawable.home_and_filelist_type_file);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewHolder.mIvFileType.getLayoutParams();
            params.bottomToTop = R.id.view_line;
            viewHolder.mIvFileType.setLayoutParams(params);
            viewHolder.mTvFileName.setText(decompressionInfo.fileName);
            viewHolder.mTvFileSize.setVisibility(View.GONE);
            viewHolder.mTvFileSize.setText("");
        }
        else {

            // Icon choice order: empty suffix gives the generic icon. Otherwise
            // FileUtil.getFileType on the file name gives 1 for the image icon or 3 for the video
            // icon. Failing those, the lowercased suffix is looked up in getFileIcon96, with the
            // generic icon as the fallback. For example, contentSuffix "PDF" is looked up as
            // "pdf".
            int fileIconRes = -1;
            if (TextUtils.isEmpty(decompressionInfo.contentSuffix)) {
                fileIconRes = R.drawable.home_and_filelist_type_otherfiletype;
            }
            else {
                String suffix = decompressionInfo.contentSuffix.toLowerCase();
                int fileType = FileUtil.getFileType(decompressionInfo.fileName);
                if (fileType == 1) {
                    fileIconRes = R.drawable.home_and_filelist_type_imagefiletype;
                }
                else if (fileType == 3) {
                    fileIconRes = R.drawable.home_and_filelist_type_videofiletype;
                }
                else if (FileUtil.getFileIcon96().containsKey(suffix)) {
                    fileIconRes = FileUtil.getFileIcon96().get(suffix);
                }
                else {
                    //未找到后缀对应的图标，使用默认图标
                    fileIconRes = R.drawable.home_and_filelist_type_otherfiletype;
                }
            }
            ImageUtils.displayImage(viewHolder.mIvFileType, "", fileIconRes);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewHolder.mIvFileType.getLayoutParams();
            // -1 clears the bottom constraint set by the folder branch, so a recycled folder row
            // shown as a file does not keep that anchoring.
            params.bottomToTop = -1;
            viewHolder.mIvFileType.setLayoutParams(params);
            viewHolder.mTvFileName.setText(decompressionInfo.fileName);
            viewHolder.mTvFileSize.setVisibility(View.VISIBLE);
            viewHolder.mTvFileSize.setText(FileUtil.formatSize(decompressionInfo.contentSize));
        }

        // In select mode, the checkbox state is rebuilt from mSelectPositions on each bind,
        // because recycled rows may have shown another position.
        if (mIsSelectMode) {
            viewHolder.mIvFileOptional.setOnClickListener(null);
            viewHolder.mChkFileSelected.setChecked(mSelectPositions.contains(position));
            viewHolder.mChkFileSelected.setVisibility(View.VISIBLE);
            // The listener is reset on every bind because the lambda captures this row's position.
            viewHolder.mChkFileSelected.setOnClickListener(v->
            {
                CheckBox chkSelected = (CheckBox)v;
                if(chkSelected.isChecked())
                {
                    if(!mSelectPositions.contains(position))
                    {
                        // At the cap the tap is undone and a toast shown, and the early return
                        // skips the listener. For example, with 200 rows selected, checking
                        // another unchecks it.
                        if(mSelectPositions.size() >= MAX_SELECT_COUNT)
                        {
                            chkSelected.setChecked(false);
                            ToastUtil.showDefaultToast(mContext,"在线云解压单次批量操作不能超过" + MAX_SELECT_COUNT + "个");
                            // Tracked here because the return skips the tracking call at the end
                            // of the handler.
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        mSelectPositions.add(position);
                        if(mDatas.get(position).fileType == 1)
                        {
                            mFolderPositions.add(position);
                        }
                    }
                }
                else
                {
                    if(mSelectPositions.contains(position))
                    {
                        // Integer.valueOf makes this List.remove(Object), removing the value
                        // rather than the element at that index.
                        mSelectPositions.remove(Integer.valueOf(position));
                    }
                    if(mFolderPositions.contains(position))
                    {
                        mFolderPositions.remove(Integer.valueOf(position));
                    }
                }
                // Reached for every accepted check or uncheck, so the listener can refresh counts
                // after each change.
                if (mSelectListener != null) {
                    mSelectListener.onSelectChanged();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        else {
            // Outside select mode the checkbox is unchecked, hidden and stripped of its listener,
            // so recycled rows show no stale selection.
            viewHolder.mChkFileSelected.setChecked(false);
            viewHolder.mChkFileSelected.setVisibility(View.GONE);
            viewHolder.mChkFileSelected.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * 是否选中目录
     */

    public boolean isSelectFolder() {
        return mFolderPositions.size() > 0;
    }

    /**
     * 是否处于编辑状态
     */

    public boolean isSelectMode() {
        return mIsSelectMode;
    }

    public void setDatas(List<DecompressionInfo> datas) {
        mDatas.clear();
        if (datas != null && datas.size() > 0) {
            mDatas.addAll(datas);
        }
        mSelectPositions.clear();
        mFolderPositions.clear();
        mIsSelectMode = false;
        notifyDataSetChanged();
    }

    /**
     * 设置ListView
     */

    public void setListView(PullRefreshListView listView) {
        mListView = listView;
    }

    /**
     * 设置是否编辑状态及初始选中项
     */

    public void setSelectModeAndPosition(boolean isSelectMode, int initSelectPosition) {
        // A call that does not change the mode does nothing, so initSelectPosition is ignored if
        // select mode is already on.
        if (mIsSelectMode != isSelectMode) {
            mIsSelectMode = isSelectMode;
            if (mIsSelectMode) {
                // An out-of-range position, such as -1, turns select mode on with nothing
                // selected.
                if (initSelectPosition >= 0 && initSelectPosition < mDatas.size()) {
                    mSelectPositions.add(initSelectPosition);
                    if (mDatas.get(initSelectPosition).fileType == 1) {
                        mFolderPositions.add(initSelectPosition);
                    }
                }
            }
            else {
                // Leaving select mode drops the whole selection.
                mSelectPositions.clear();
                mFolderPositions.clear();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 全选或者取消全选
     */

    public void updateSelectAll() {
        // Equal counts mean everything is selected, so the call clears the selection; an empty
        // list also matches and clears. Otherwise unselected rows are added in index order until
        // the cap. For example, 250 rows with none selected add positions 0 to 199, then show the
        // toast and stop.
        if (mSelectPositions.size() == mDatas.size()) {
            mSelectPositions.clear();
            mFolderPositions.clear();
        }
        else {
            for (int index = 0; index < mDatas.size(); index++) {
                if (!mSelectPositions.contains(index)) {
                    if(mSelectPositions.size() >= MAX_SELECT_COUNT)
                    {
                        ToastUtil.showDefaultToast(mContext, "在线云解压单次批量操作不能超过" + MAX_SELECT_COUNT + "个");
                        break;
                    }
                    mSelectPositions.add(index);
                    if (mDatas.get(index).fileType == 1) {
                        mFolderPositions.add(index);
                    }
                }
            }
        }
        // Refreshes the rows without calling OnItemSelectListener.
        notifyDataSetChanged();
    }

    /**
     * 选择状态变化回调
     */

    public interface OnItemSelectListener {
        /**
         * Called after each accepted checkbox change in getView.
         */
        public void onSelectChanged();
    }

    /**
     * ViewHolder
     */

    public class DecompressionViewHolder {
        /**
         * Holds the row's child views; it is stored as the row view's tag so recycled rows skip
         * the lookups.
         */
        public View mItemView;
        public RoundedImageView mIvFileType;
        public TextView mTvFileName;
        public TextView mTvFileSize;
        public ImageView mIvFileOptional;
        public CheckBox mChkFileSelected;
    }
}
