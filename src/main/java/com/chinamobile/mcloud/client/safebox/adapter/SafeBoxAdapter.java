/*
 * Shows CloudFileInfoModel entries as rows through CommonAdapter, with layouts supplied by a
 * MultiItemTypeSupport. convert wires the root tap, root long press and rl_operation tap to one
 * shared OnClickListener, then sets the icon through setItemIcon and sets up the name view from
 * isNewline and mViewMode. It then calls convertThumbnail when the mode is 1 and convertList
 * otherwise. Each item's state (0, 1 or 2) decides which marker icons are visible. setAllItemState
 * rewrites the state on every item, and removeItem drops items by file ID; neither calls
 * notifyDataSetChanged, so the caller must refresh the list, while setViewMode refreshes on its
 * own.
 */
package com.chinamobile.mcloud.client.safebox.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonHolder;
import com.chinamobile.mcloud.client.module.xrv.adapter.MultiItemTypeSupport;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.view.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

public class SafeBoxAdapter extends CommonAdapter<CloudFileInfoModel> {

    /**
     * Only used when mViewMode is 0 or 1; in any other mode the name is always one line with a
     * middle ellipsis, whatever this flag says.
     */
    private boolean isNewline;//true-换行显示 false-紧凑显示
    /**
     * Receives all three kinds of click; while it is null, taps do nothing and long presses return
     * false, so they are not consumed.
     */
    private OnClickListener onClickListener;
    /**
     * A value of 1 selects the thumbnail binding and any other value the list binding; values 0
     * and 1 also allow multi-line names.
     */
    private int mViewMode;
    private static final String TAG = "SafeBoxAdapter";

    public SafeBoxAdapter(Context context, List<CloudFileInfoModel> list, MultiItemTypeSupport<CloudFileInfoModel> multiItemTypeSupport, boolean isNewline,int viewMode) {
        super(context, list, multiItemTypeSupport);
        this.isNewline = isNewline;
        this.mViewMode = viewMode;
    }

    /**
     * For each model passed in, scans the whole backing list and removes every entry with an
     * equal, non-null file ID, so duplicates all go. A null list, or models with null IDs, remove
     * nothing. The work is the passed count times the list size, and no change notification is
     * sent.
     */
    public void removeItem(List<CloudFileInfoModel> list) {
        if (list != null) {
            for (CloudFileInfoModel model : list) {
                // Removing through the iterator avoids the ConcurrentModificationException that a
                // direct list removal inside this loop would throw.
                for (Iterator<CloudFileInfoModel> iterator = mDatas.iterator(); iterator.hasNext();) {
                    CloudFileInfoModel current = iterator.next();
                    if (model.getFileID() != null && model.getFileID().equals(current.getFileID())) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Changes each item in place and sends no notification; bound rows show the new state only
     * after the caller refreshes.
     */
    public void setAllItemState(int state) {
        for (CloudFileInfoModel model : mDatas) {
            model.setState(state);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setViewMode(int viewMode) {
        this.mViewMode = viewMode;
        // Rebinds every visible row so each one switches between convertThumbnail and convertList
        // at once.
        notifyDataSetChanged();
    }

    /**
     * Listeners are recreated on every bind and capture this bind's position and item, so a reused
     * holder always reports its current row.
     */
    @Override
    public void convert(final int position, CommonHolder holder,final CloudFileInfoModel item) {
        holder.getView(R.id.root).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The instrumentation enter call is matched by exactly one exit call on each
                // return path below.
                NBSActionInstrumentation.onLongClickEventEnter(view, this);
                if (onClickListener != null) {
                    // The listener's result becomes the long-press result; true consumes the
                    // event.
                    boolean flag = onClickListener.onItemLongClick(position, item);
                    NBSActionInstrumentation.onLongClickEventExit();
                    return flag;
                }
                NBSActionInstrumentation.onLongClickEventExit();
                return false;
            }
        });
        holder.setViewOnClickListener(R.id.root, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (onClickListener != null) {
                    onClickListener.onItemClick(position, item);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        holder.setViewOnClickListener(R.id.rl_operation, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (onClickListener != null) {
                    onClickListener.onOperationClick(position, item);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The icon is set before the mode branch because it is shared by both the list and the
        // thumbnail binding.
        setItemIcon((RoundedImageView) holder.getView(R.id.iv_icon),item);
        if (item.getContentType() == 3) {//视频播放图标
            holder.setViewVisibility(R.id.iv_video_bg, View.VISIBLE);
        } else {
            holder.setViewVisibility(R.id.iv_video_bg, View.GONE);
        }
        //文件名称
        TextView textView= (TextView) holder.getView(R.id.tv_name);
        // Each branch sets single-line, max lines and ellipsis together, so a reused holder keeps
        // no settings from an earlier bind. For example, isNewline true with mode 0 allows three
        // lines ending in an ellipsis, mode 1 allows two, and mode 2, or isNewline false, gives
        // one line cut in the middle.
        if(isNewline){
            if(mViewMode==1||mViewMode==0){
                textView.setSingleLine(false);
                if(mViewMode==0){
                    textView.setMaxLines(3);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                }else {
                    textView.setMaxLines(2);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                }
            }else {
                textView.setSingleLine(true);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            }
        }else {
            textView.setSingleLine(true);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }
        textView.setText(item.getName());
        // Name and icon are already set, so the two helpers only bind what differs between the
        // layouts.
        if(mViewMode==1){
            convertThumbnail(holder,item);
        }else {
            convertList(holder,item);
        }
    }

    /**
     * Shows the update time, a size for files only, and one of three markers chosen by state. An
     * unknown state is only logged and leaves the marker visibility from the previous bind.
     */
    private void convertList(CommonHolder holder, CloudFileInfoModel item){
        //文件修改日期
        holder.setText(R.id.tv_time, DateUtil.formatToTimeNew(item.getUpdateTime()));

        //文件大小
        if (item.isFolder()) {
            // Folders hide the size view entirely, rather than showing an empty or zero size.
            holder.setViewVisibility(R.id.tv_size, View.GONE);
        } else {
            holder.setViewVisibility(R.id.tv_size, View.VISIBLE);
            holder.setText(R.id.tv_size, FileUtil.formatSize(item.getSize()));
        }

        switch (item.getState()) {
            case 0:
                // State 0 shows iv_view and hides both selection markers; state 2 shows only the
                // selected marker, and state 1 only the unselected one.
                holder.setViewVisibility(R.id.iv_view, View.VISIBLE);
                holder.setViewVisibility(R.id.iv_op_selected, View.GONE);
                holder.setViewVisibility(R.id.iv_op_unSelect, View.GONE);
                break;
            case 2:
                holder.setViewVisibility(R.id.iv_view, View.GONE);
                holder.setViewVisibility(R.id.iv_op_selected, View.VISIBLE);
                holder.setViewVisibility(R.id.iv_op_unSelect, View.GONE);
                break;
            case 1:
                //设置右边编辑状态显示
                holder.setViewVisibility(R.id.iv_view, View.GONE);
                holder.setViewVisibility(R.id.iv_op_selected, View.GONE);
                holder.setViewVisibility(R.id.iv_op_unSelect, View.VISIBLE);
                break;
            default:
                // The log tag text names a different method than this one, so search by the
                // message text when tracing.
                LogUtil.i(TAG, "setOneViewHolder,state is " + item.getState());
                break;
        }
    }

    /**
     * Does the same state-to-marker mapping as convertList but has no iv_view, time or size, since
     * the thumbnail layout only toggles the two selection markers.
     */
    private void convertThumbnail(CommonHolder holder, CloudFileInfoModel item){
        switch (item.getState()) {
            case 0:
                holder.setViewVisibility(R.id.iv_op_selected, View.GONE);
                holder.setViewVisibility(R.id.iv_op_unSelect, View.GONE);
                break;
            case 2:
                holder.setViewVisibility(R.id.iv_op_selected, View.VISIBLE);
                holder.setViewVisibility(R.id.iv_op_unSelect, View.GONE);
                break;
            case 1:
                //设置右边编辑状态显示
                holder.setViewVisibility(R.id.iv_op_selected, View.GONE);
                holder.setViewVisibility(R.id.iv_op_unSelect, View.VISIBLE);
                break;
            default:
                LogUtil.i(TAG, "setOneViewHolder,state is " + item.getState());
                break;
        }
    }

    /**
     * 设置item图标显示
     *
     * @param iv_icon
     * @param item
     */
    private void setItemIcon(RoundedImageView iv_icon, CloudFileInfoModel item) {
        // The new-folder placeholder is checked before isFolder, so it gets the add icon even if
        // it would also count as a folder.
        if (item.isCreateNewFolderItem()) {
            iv_icon.setBorderWidth(mContext.getResources().getDimension(R.dimen.margin_0));
            ImageUtils.loadCloudT(iv_icon, item, GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null, R.drawable.add_plugin_on);
        } else if (item.isFolder()) {
            // 默认目录的文件 ID
            if (item.getFileID().contains("00019700101000000043")) {
                // Folder branches match substrings of the file ID and all pass the same fallback
                // drawable. They differ only in resetting the border width, which these first two
                // branches skip, so the view keeps the border width from its last bind.
                ImageUtils.loadCloudT(iv_icon, item, GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null, R.drawable.home_and_filelist_type_file);
            } else if (item.getFileID().contains("00019700101000000044")) {
                ImageUtils.loadCloudT(iv_icon, item, GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null, R.drawable.home_and_filelist_type_file);
            } else if (item.getFileID().contains("00019700101000000045")) {
                iv_icon.setBorderWidth(mContext.getResources().getDimension(R.dimen.margin_0));
                ImageUtils.loadCloudT(iv_icon, item,
                        GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null, R.drawable.home_and_filelist_type_file);
            } else if (item.getFileID().contains("00019700101000000046")) {
                iv_icon.setBorderWidth(mContext.getResources().getDimension(R.dimen.margin_0));
                ImageUtils.loadCloudT(iv_icon, item,
                        GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null, R.drawable.home_and_filelist_type_file);
            } else if (item.getFileID().contains("00019700101000000064")) {
                iv_icon.setBorderWidth(mContext.getResources().getDimension(R.dimen.margin_0));
                ImageUtils.loadCloudT(iv_icon, item,
                        GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null, R.drawable.home_and_filelist_type_file);
            } else if (item.getFileID().contains("00019700101000000041")) {
                iv_icon.setBorderWidth(mContext.getResources().getDimension(R.dimen.margin_0));
                ImageUtils.loadCloudT(iv_icon, item,
                        GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null, R.drawable.home_and_filelist_type_file);
            } else if (item.getFileID().contains("00019700101000000067")) {
                iv_icon.setBorderWidth(mContext.getResources().getDimension(R.dimen.margin_0));
                ImageUtils.loadCloudT(iv_icon, item,
                        GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null, R.drawable.home_and_filelist_type_file);
            } else if (item.getFileID().contains("1234567890123")) {
                iv_icon.setBorderWidth(mContext.getResources().getDimension(R.dimen.margin_0));
                ImageUtils.loadCloudT(iv_icon, item,
                        GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null, R.drawable.home_and_filelist_type_file);
            } else {
                iv_icon.setBorderWidth(mContext.getResources().getDimension(R.dimen.margin_0));
                ImageUtils.loadCloudT(iv_icon, item,
                        GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null, R.drawable.home_and_filelist_type_file);
            }

        } else {
            if (item != null) {
                // Content types 3 and 1 get the margin_other border and every other type gets a
                // zero border, before the thumbnail loads.
                if (3 == item.getContentType() || 1 == item.getContentType()) {
                    iv_icon.setBorderWidth(mContext.getResources().getDimension(R.dimen.margin_other));
                } else {
                    iv_icon.setBorderWidth(mContext.getResources().getDimension(R.dimen.margin_0));
                }
                // Loads the thumbnail URL at 60 by 60, falling back to an icon picked from the
                // file name and content type.
                ImageUtils.displayImage(iv_icon,
                        item.getThumbnailURL(),
                        FileUtil.get96IconFromPathSpecialVideo(item.getName(), item.getContentType()), 60, 60);
            }
        }
    }

    /**
     * All callbacks receive the position and item captured at bind time.
     */
    public interface OnClickListener {
        void onItemClick(int position, CloudFileInfoModel model);

        void onOperationClick(int position, CloudFileInfoModel model);

        boolean onItemLongClick(int position, CloudFileInfoModel model);
    }
}
