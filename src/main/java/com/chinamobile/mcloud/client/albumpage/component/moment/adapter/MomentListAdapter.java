/*
 * Binds album groups as an expandable list where each child row shows one file: its thumbnail,
 * name, size and date, a collected marker and a selection dot. getChildrenCount turns a group's
 * file count into rows of ROW_COUNT files. getChildView takes that group's albumList slice for a
 * row and reuses a vertical LinearLayout whose tag holds one FileListViewHolder per slot. Each
 * holder binds one CloudFileInfoModel and forwards clicks to onExItemClickListener. The viewMode
 * and isNewline fields are read at bind time, so they change how every row is drawn.
 */
package com.chinamobile.mcloud.client.albumpage.component.moment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.fakit.common.util.sys.ViewHelper;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.migrate.transfer.model.AlbumNewInfo;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.view.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class MomentListAdapter extends AbsExpandableListAdapter<AlbumNewInfo, CloudFileInfoModel> {

    /**
     * Files per child row. With 1, the child position and the item's index in albumList are the
     * same, so getChild and getStartStatus can index albumList by the child position.
     */
    public static final int ROW_COUNT = 1;
    /**
     * 0 means normal mode. Any other value is treated as editing mode by the dot click handler and
     * by the dot's size and icon.
     */
    private int viewMode = 0;

    /**
     * When true, names wrap to at most three lines ending in an ellipsis. Otherwise they stay on
     * one line, ellipsized in the middle.
     */
    private boolean isNewline;

    public MomentListAdapter(List<AlbumNewInfo> datas, Context mContext, boolean isNewline) {
        super(datas, mContext);
        this.isNewline = isNewline;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        AlbumNewInfo group;
        if (null == datas) {
            return null;
        } else if (groupPosition < datas.size()) {
            group = datas.get(groupPosition);
            if (null != group && null != group.albumList && group.albumList.size() > 0) {
                return group.albumList.get(childPosition);
            }
        }
        return null;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Collects this row's files: indices from childPosition*ROW_COUNT up to the next multiple
        // of ROW_COUNT. Indices past the list end are skipped, so a short last row yields fewer
        // items.
        List<CloudFileInfoModel> items = new ArrayList<>();
        AlbumNewInfo group = null;
        if (datas != null && groupPosition < datas.size()) {
            group = datas.get(groupPosition);
        }
        if (null != group && null != group.albumList) {
            for (int i = childPosition * ROW_COUNT; i < childPosition * ROW_COUNT + ROW_COUNT; i++) {
                if (group.albumList.size() > i) {
                    items.add(group.albumList.get(i));
                }
            }
        }
        ViewHolder viewHolder;
        // A new row container is a full-width vertical LinearLayout holding ROW_COUNT inflated
        // item views. Its tag keeps those views and their holders in matching order, so recycled
        // rows skip inflation.
        if (null == convertView) {
            LinearLayout lineLayout = new LinearLayout(mContext);
            convertView = lineLayout;
            itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(itemLayoutParams);
            lineLayout.setOrientation(LinearLayout.VERTICAL);
            viewHolder = new ViewHolder();

            for (int i = 0; i < ROW_COUNT; i++) {
                View convertLineView = inflater.inflate(R.layout.file_manager_list_item_layout, lineLayout, false);
                lineLayout.addView(convertLineView);
                viewHolder.viewList.add(convertLineView);
                FileListViewHolder holder = new FileListViewHolder();
                // The holder passes itself in, so the returned object is this same holder, now
                // filled with the row's views.
                FileListViewHolder oneViewHolder = holder.getFileListViewHolder(convertLineView, holder);
                viewHolder.viewHolders.add(oneViewHolder);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Slots without an item become INVISIBLE rather than GONE, so they keep their space in the
        // row.
        for (int i = 0; i < ROW_COUNT; i++) {
            if (i < items.size()) {
                viewHolder.viewList.get(i).setVisibility(View.VISIBLE);
                viewHolder.viewHolders.get(i).setOneViewHolder(mContext, groupPosition, childPosition, items.get(i), onExItemClickListener);
            } else {
                viewHolder.viewList.get(i).setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        AlbumNewInfo group;
        if (null == datas) {
            return 0;
        } else if (groupPosition < datas.size()) {
            group = datas.get(groupPosition);
            if (null != group && null != group.albumList) {
                int leaven = group.albumList.size() % ROW_COUNT;
                int fileLineSize = group.albumList.size() / ROW_COUNT;
                fileLineSize = leaven != 0 ? fileLineSize + 1 : fileLineSize;
                return fileLineSize;
            }
        }

        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (null == convertView) {
            LinearLayout lineLayout = new LinearLayout(mContext);
            convertView = lineLayout;
            itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(itemLayoutParams);
        }
        return convertView;
    }


    @Override
    public int getLinePosition(int[] listPosition) {
        int linePosition = 0;
        for (int i = 0; i < datas.size(); i++) {
            AlbumNewInfo group = datas.get(i);
            if (i == listPosition[0]) {
                linePosition += listPosition[1];
                break;
            } else {
                linePosition += group.albumList.size() + (4 - group.albumList.size() % 4) % 4;
            }
        }
        return linePosition;
    }

    @Override
    public boolean getStartStatus(int[] listPosition) {
        boolean startStatus = false;
        for (int i = 0; i < datas.size(); i++) {
            AlbumNewInfo group = datas.get(i);
            if (i == listPosition[0]) {
                if (listPosition[1] > group.getAlbumList().size() - 1) return false;
                startStatus = group.getAlbumList().get(listPosition[1]).getState() == 2 ? true : false;
                break;
            }
        }
        return startStatus;
    }

    /**
     * Rebinds all rows only when the flag actually changes, since setOneViewHolder reads it on
     * every bind.
     */
    public void updateNewline(boolean isNewline) {
        if (this.isNewline != isNewline) {
            this.isNewline = isNewline;
            notifyDataSetChanged();
        }
    }

    /**
     * Only stores the mode. Rows show it after the next rebind, because no refresh is triggered
     * here.
     */
    public void updateViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Holds the views of one file slot; getFileListViewHolder fills them once and setOneViewHolder
     * rebinds them.
     */
    private class FileListViewHolder {
        public RoundedImageView ivIcon;//大图
        public TextView tvSize;//大小
        public TextView tvName;//名字
        public TextView tvDate;//日期
        public ImageView ivDot;//选择按钮
        public ImageView has_collect_iv;
        public LinearLayout llRoot;


        /**
         * Looks up each child view by id in the inflated item layout and stores it on
         * oneViewHolder.
         */
        public FileListViewHolder getFileListViewHolder(View convertLineView,
                                                        FileListViewHolder oneViewHolder) {
            oneViewHolder.ivIcon = (RoundedImageView) convertLineView.findViewById(R.id.iv_icon);
            oneViewHolder.tvSize = (TextView) convertLineView.findViewById(R.id.tv_size);
            oneViewHolder.tvName = (TextView) convertLineView.findViewById(R.id.tv_name);
            oneViewHolder.tvDate = (TextView) convertLineView.findViewById(R.id.tv_date);
            oneViewHolder.llRoot = (LinearLayout) convertLineView.findViewById(R.id.root);
            oneViewHolder.ivDot = (ImageView) convertLineView.findViewById(R.id.iv_dot);
            oneViewHolder.has_collect_iv = (ImageView) convertLineView.findViewById(R.id.has_collect_iv);
            try {
                // ivDot is this holder's own field. It is the dot found above only because the
                // caller passes this holder as oneViewHolder. A failure while enlarging the touch
                // area is caught, so the holder is still returned.
                ViewHelper.expendTouchArea(ivDot, 5);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return oneViewHolder;
        }

        /**
         * Listeners are set again on every bind, so a recycled view reports the positions and file
         * it currently shows rather than those of its earlier row.
         */
        public void setOneViewHolder(Context mContext, final int groupPosition, final int childPosition, final CloudFileInfoModel cloudFileInfoModel, final OnExItemClickListener<CloudFileInfoModel> onExItemClickListener) {
            llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onExItemClickListener) {
                        onExItemClickListener.onItemClick(groupPosition, childPosition, cloudFileInfoModel, v);
                    }
                }
            });
            llRoot.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (null != onExItemClickListener) {
                        return onExItemClickListener.onItemLongClick(groupPosition, childPosition, cloudFileInfoModel);
                    }
                    return false;
                }
            });
            // In normal mode a dot tap is reported as a long click. In editing mode it is reported
            // as a selection click.
            ivDot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onExItemClickListener) {
                        if (viewMode == 0) {//是否编辑状态
                            onExItemClickListener.onItemLongClick(groupPosition, childPosition, cloudFileInfoModel);
                        } else {
                            onExItemClickListener.onItemSelectClick(groupPosition, childPosition, cloudFileInfoModel);
                        }
                    }
                }
            });
            String imgPath = cloudFileInfoModel.getThumbnailURL();
            String name = cloudFileInfoModel.getName();
            String formatSize = FileUtil.formatSize(cloudFileInfoModel.getSize());
            String date = DateUtil.formatToTimeNew(cloudFileInfoModel.getUpdateTime());
            // The thumbnail is center-cropped without a fade animation, and its fetched source
            // data is kept in Glide's disk cache.
            Glide.with(mContext).load(imgPath).apply(new RequestOptions().dontAnimate().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)).into(ivIcon);
            if (isNewline) {
                tvName.setSingleLine(false);
                tvName.setMaxLines(3);
                tvName.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                tvName.setSingleLine(true);
                tvName.setMaxLines(1);
                tvName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            }
            if (cloudFileInfoModel != null) {
                if (cloudFileInfoModel.getCollectionFlag() == 1) {
                    has_collect_iv.setVisibility(View.VISIBLE);
                } else {
                    has_collect_iv.setVisibility(View.GONE);
                }
            }
            tvName.setText(name);
            tvSize.setText(formatSize);
            tvDate.setText(date);

            // Editing mode draws a 24 dp dot that shows selected when the file's state is 2.
            // Normal mode always draws a 12 dp unselected dot.
            if (viewMode != 0) {
                setDotBtnSize(ivDot, 24);
                ivDot.setImageResource(cloudFileInfoModel.getState() == 2 ? R.drawable.category_item_selected : R.drawable.category_item_unselected);
            } else {
                setDotBtnSize(ivDot, 12);
                ivDot.setImageResource(R.drawable.category_item_unselected);

            }
            Log.i("MomentListAdapter", "ITEM:" + imgPath + "  " + name + "  " + formatSize + "  " + date);


        }

        /**
         * Sizes the dot as a square of the given dp. The cast requires the dot's parent in the
         * item layout to be a RelativeLayout, otherwise it throws ClassCastException.
         */
        private void setDotBtnSize(ImageView dotIv, int dp) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dotIv.getLayoutParams();
            params.width = DensityUtil.dip2px(mContext, dp);
            params.height = params.width;
            dotIv.setLayoutParams(params);
        }
    }

    /**
     * Tag of a row container. viewHolders and viewList share indices, with one entry per slot.
     */
    private class ViewHolder {
        public List<FileListViewHolder> viewHolders = new ArrayList<>();
        public List<View> viewList = new ArrayList<>();
    }
}
