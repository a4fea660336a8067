/*
 * Shows shared-content items in a RecyclerView either as detailed rows (viewMode 0) or as
 * thumbnail tiles (any other viewMode). onCreateViewHolder picks the layout and onBindViewHolder
 * picks the matching bind routine. Both routines first check whether an item still exists (isExist
 * "1") and whether it is a file (content type 0). Missing items are greyed out and lose their
 * click handlers. The isEditModel flag drives taps: while it is on, a tap reports selection
 * through onSharedItemClick; otherwise a tap asks for a preview and a long press asks the listener
 * to enter edit mode.
 */
package com.chinamobile.mcloud.client.groupshare.showmore;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chinamobile.fakit.common.custom.round.RoundedImageView;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.huawei.mcs.cloud.groupshare.data.UserDynamicContentInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class SharedContentDetailListAdapter extends RecyclerView.Adapter<SharedContentDetailListAdapter.SharedContentItemViewHolder> {
    private static final String TAG = "SharedContentDetailList";
    private Context context;
    private List<UserDynamicContentInfo> userDynamicContentInfoList;
    /**
     * Read inside the click listeners at the moment of the tap, not captured at bind time, so a
     * change takes effect on the next tap even before rows are rebound.
     */
    private boolean isEditModel = false;
    /**
     * Only the list layout uses this: true lets names wrap to three lines with an end ellipsis,
     * false keeps one line with a middle ellipsis.
     */
    private boolean isNewline;
    /**
     * Fixed at construction, so every row in one adapter uses the same layout and bind routine.
     */
    private int viewMode;
    private String nickname;
    private SharedContentDetailListItemClickListener itemClickListener;

    public SharedContentDetailListAdapter(Context context, String nickname, boolean isNewline, int viewMode, List<UserDynamicContentInfo> userDynamicContentInfoList) {
        this.context = context;
        // The suffix is appended once here, and bindListViewHolder writes the result unchanged
        // into every row. A null nickname yields "null更新" by Java string concatenation.
        this.nickname = nickname + "更新";
        this.isNewline = isNewline;
        this.viewMode = viewMode;
        this.userDynamicContentInfoList = userDynamicContentInfoList;
    }

    @Override
    @NonNull
    public SharedContentItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView;
        // Both layouts feed the same holder class, so the holder fields for views that are absent
        // from the chosen layout stay null.
        if (viewMode == 0) {
            convertView = LayoutInflater.from(context).inflate(R.layout.full_shared_content_item_layout, parent, false);
        }else{
            convertView = LayoutInflater.from(context).inflate(R.layout.fasdk_family_file_item_thumbnail, parent, false);
        }

        return new SharedContentItemViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull SharedContentItemViewHolder holder, int position) {
        // getItemCount treats a null list as empty, so binding is only reached with a non-null
        // list.
        final UserDynamicContentInfo userDynamicContentInfo = userDynamicContentInfoList.get(position);
        if (viewMode == 0) {
            bindListViewHolder(holder, userDynamicContentInfo, position);
        } else {
            bindThumbnailViewHolder(holder, userDynamicContentInfo, position);
        }
    }

    @Override
    public void onViewRecycled(SharedContentItemViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder != null) {
            if (holder.fileIconIv != null) {
                Glide.with(context).clear(holder.fileIconIv);
            }
            if (holder.mIvFileType != null) {
                Glide.with(context).clear(holder.mIvFileType);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return userDynamicContentInfoList == null ? 0 : userDynamicContentInfoList.size();
    }

    /**
     * Iterates the list directly, so calling this with a null list throws NullPointerException. It
     * clears every selection flag and then rebinds all rows.
     */
    public void resetSelected() {
        for (UserDynamicContentInfo userDynamicContentInfo : userDynamicContentInfoList) {
            userDynamicContentInfo.setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list reference as-is and rebinds everything; the click listeners later
     * read from this same list.
     */
    public void setContent(List<UserDynamicContentInfo> userDynamicContentInfoList) {
        this.userDynamicContentInfoList = userDynamicContentInfoList;
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so rows already on screen keep their old checkbox or tip-icon state until
     * they are next bound.
     */
    public void setEditModel(boolean editModel) {
        isEditModel = editModel;
    }

    public void setItemClickListener(SharedContentDetailListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void bindThumbnailViewHolder(SharedContentItemViewHolder holder, final UserDynamicContentInfo itemObject, final int position) {
        // Only content type 0 counts as a file here; every other value is drawn as a folder.
        int isFolder = itemObject.getContentType();
        boolean isFile = isFolder == 0;
        // TextUtils.equals accepts null, so a null isExist goes to the lost-item branch like any
        // value other than "1".
        if (TextUtils.equals(itemObject.getIsExist(), "1")) {
            if (isFile) {
                // Tiles request the big thumbnail URL, unlike the list rows.
                setSharedFileIcon(itemObject, holder.mIvFileType, holder.mIvVideo, true);
            } else {
                if (itemObject.isHide()) {
                    holder.mIvFileType.setImageResource(R.drawable.group_hide_catalog_folder_icon);
                } else {
                    holder.mIvFileType.setImageResource(R.drawable.home_and_filelist_type_file);
                }

                holder.mIvVideo.setVisibility(View.GONE);
            }
            holder.mTvFileName.setTextColor(context.getResources().getColor(R.color.color_001026));
            // The checkbox only mirrors the selection flag; the holder makes it non-clickable, so
            // toggling happens through the item click.
            if (isEditModel) {
                holder.mChkFileSelected.setChecked(itemObject.isSelected());
                holder.mChkFileSelected.setVisibility(View.VISIBLE);
            } else {
                holder.mChkFileSelected.setChecked(false);
                holder.mChkFileSelected.setVisibility(View.GONE);
            }

            // When tapped, the item is fetched again from the current list at the captured
            // position, not taken from itemObject.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (itemClickListener != null) {
                        if (isEditModel) {
                            itemClickListener.onSharedItemClick(userDynamicContentInfoList.get(position));
                        }else{
                            itemClickListener.onPreviewSharedItem(userDynamicContentInfoList.get(position));
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Returning false leaves the press unconsumed, so Android can still deliver the
            // ordinary click when the finger is released.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    NBSActionInstrumentation.onLongClickEventEnter(v, this);
                    if (!isEditModel && itemClickListener != null) {
                        itemClickListener.onSwitchToEditModel(userDynamicContentInfoList.get(position));
                    }
                    NBSActionInstrumentation.onLongClickEventExit();
                    return false;
                }
            });
        } else {
            // Lost items get a generic icon and grey text, and both listeners are removed so a
            // recycled view does not keep the handlers of a live item.
            holder.mIvFileType.setImageResource(R.drawable.file_lost_type);
            holder.mIvVideo.setVisibility(View.GONE);
            holder.mTvFileName.setTextColor(context.getResources().getColor(R.color.time_text_color));
            holder.mChkFileSelected.setChecked(false);
            holder.mChkFileSelected.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(null);
        }
        // The name is set in both branches, so a lost item still shows its name.
        holder.mTvFileName.setText(itemObject.getContentName());
    }


    private void bindListViewHolder(SharedContentItemViewHolder holder, final UserDynamicContentInfo contentInfo, final int position) {
        int isFolder = contentInfo.getContentType();
        boolean isFile = isFolder == 0;
        if (TextUtils.equals(contentInfo.getIsExist(), "1")) {
            holder.selectedStatusIv.setVisibility(View.VISIBLE);
            holder.fileNameTv.setTextColor(context.getResources().getColor(R.color.file_name_text_color));
            // Unlike the long press, a tap on the tip icon asks for edit mode without checking
            // isEditModel. That icon is hidden while edit mode is on.
            holder.tipSelectedIv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (itemClickListener != null) {
                        itemClickListener.onSwitchToEditModel(userDynamicContentInfoList.get(position));
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Restores the selection area, which the lost-item branch sets INVISIBLE on a holder
            // that may be reused.
            holder.selectStateLayout.setVisibility(View.VISIBLE);
            if (isEditModel) {
                holder.tipSelectedIv.setVisibility(View.GONE);
                holder.selectedStatusIv.setVisibility(View.VISIBLE);
            } else {
                holder.tipSelectedIv.setVisibility(View.VISIBLE);
                holder.selectedStatusIv.setVisibility(View.GONE);
            }

            if (isFile) {
                holder.fileSizeTv.setVisibility(View.VISIBLE);
                // FileUtil.formatSize turns the raw content size into display text; folders hide
                // this view instead.
                String fileSize = FileUtil.formatSize(contentInfo.getContentSize());
                holder.fileSizeTv.setText(fileSize);

                // List rows pass false so the smaller thumbnail URL is used.
                setSharedFileIcon(contentInfo, holder.fileIconIv, holder.videoTypeIv, false);
            } else {
                if (contentInfo.isHide()) {
                    holder.fileIconIv.setImageResource(R.drawable.group_hide_catalog_folder_icon);
                } else {
                    holder.fileIconIv.setImageResource(R.drawable.home_and_filelist_type_file);
                }
                holder.fileSizeTv.setVisibility(View.GONE);
                holder.videoTypeIv.setVisibility(View.GONE);
            }

            //选中状态
            if (contentInfo.isSelected()) {
                holder.selectedStatusIv.setImageResource(R.drawable.category_item_selected);
            } else {
                holder.selectedStatusIv.setImageResource(R.drawable.category_item_unselected);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (itemClickListener != null) {
                        if (isEditModel) {
                            itemClickListener.onSharedItemClick(userDynamicContentInfoList.get(position));
                        } else {
                            itemClickListener.onPreviewSharedItem(userDynamicContentInfoList.get(position));
                        }


                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    NBSActionInstrumentation.onLongClickEventEnter(v, this);
                    if (!isEditModel && itemClickListener != null) {
                        itemClickListener.onSwitchToEditModel(userDynamicContentInfoList.get(position));
                    }
                    NBSActionInstrumentation.onLongClickEventExit();
                    return false;
                }
            });
        } else {
            holder.fileIconIv.setImageResource(R.drawable.file_lost_type);
            holder.fileSizeTv.setVisibility(View.GONE);
            holder.videoTypeIv.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the selection area's space, so lost rows keep the
            // same layout as live ones.
            holder.selectStateLayout.setVisibility(View.INVISIBLE);
            holder.fileNameTv.setTextColor(context.getResources().getColor(R.color.time_text_color));
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(null);
        }

        // Every row shows the same updater label, whether or not the item still exists.
        holder.updateUserTv.setText(nickname);
        // For example, a long name shows as up to three lines ending in "…" when isNewline is
        // true, but as one line with "…" in the middle when false.
        if (isNewline) {
            holder.fileNameTv.setSingleLine(false);
            holder.fileNameTv.setMaxLines(3);
            holder.fileNameTv.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            holder.fileNameTv.setSingleLine(true);
            holder.fileNameTv.setMaxLines(1);
            holder.fileNameTv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }
        holder.fileNameTv.setText(contentInfo.getContentName());

        // The raw create time is parsed by DateUtil.parseNdDate and reformatted for the
        // update-time label.
        long createTime = DateUtil.parseNdDate(contentInfo.getCreateTime());
        holder.fileUpdateTimeTv.setText(DateUtil.formatToTimeNew(createTime));
    }

    /**
     * userContentType 1 and 3 load a remote thumbnail through GlidUtils, with an image or video
     * placeholder, and type 3 also shows the video badge. Every other value takes the default
     * branch, which picks an icon from the name and type and falls back to the generic icon when
     * the lookup returns -1.
     */
    private void setSharedFileIcon(UserDynamicContentInfo itemObject, RoundedImageView iconImageView, ImageView videoTipIv, boolean isLargeThumbnail) {
        int userContentType = itemObject.getUserContentType();
        switch (userContentType) {
            case 1:
                String imageUrl;
                if (isLargeThumbnail) {
                    imageUrl = itemObject.getBigthumbnailURL();
                } else {
                    // 首页，文件管理列表只有从较小的缩略图
                    imageUrl = itemObject.getThumbnailUrl();
                }
                GlidUtils.loadImagesWithDefault(context, imageUrl, iconImageView, R.drawable.home_and_filelist_type_imagefiletype);
                videoTipIv.setVisibility(View.GONE);
                break;
            case 3:
                String videoUrl;
                if (isLargeThumbnail) {
                    videoUrl = itemObject.getBigthumbnailURL();
                } else {
                    // 首页，文件管理列表只有从较小的缩略图
                    videoUrl = itemObject.getThumbnailUrl();
                }
                GlidUtils.loadImagesWithDefault(context, videoUrl, iconImageView, R.drawable.home_and_filelist_type_videofiletype);
                videoTipIv.setVisibility(View.VISIBLE);
                break;
            // These cases have no body and fall through, so they behave exactly like the default
            // branch.
            case 0:
            case 2:
            case 4:
            case 6:
            case 7:
                // 目前其他文件类型使用以前方式来取文件图标
            default:
                videoTipIv.setVisibility(View.GONE);
                // 文档文件通过扩展名来取对应的文件图标
                int fileDefIconId = FileUtil.getSharedContentDefaultIcon(itemObject.getContentName(), userContentType);

                // 获取到默认的文件类型图标后，直接显示图标,不显示内容
                ImageUtils.displayImage(iconImageView, null, fileDefIconId == -1 ? R.drawable.home_and_filelist_type_otherfiletype : fileDefIconId, 0, 0);
                break;
        }
    }

    /**
     * Holds the views of both layouts; the list routine uses the first group of fields and the
     * thumbnail routine uses the m-prefixed ones.
     */
    class SharedContentItemViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView fileIconIv;
        private RelativeLayout infoLayout;
        private ImageView videoTypeIv;
        private TextView fileNameTv;
        private TextView fileUpdateTimeTv;
        private TextView fileSizeTv;
        private TextView updateUserTv;
        private ImageView selectedStatusIv;
        private ImageView tipSelectedIv;
        private FrameLayout selectStateLayout;

        public RoundedImageView mIvFileType;
        public ImageView mIvVideo;
        public TextView mTvFileName;
        public CheckBox mChkFileSelected;

        public SharedContentItemViewHolder(View itemView) {
            super(itemView);

            fileIconIv = (RoundedImageView) itemView.findViewById(R.id.file_icon_iv);
            infoLayout = (RelativeLayout) itemView.findViewById(R.id.info_layout);
            videoTypeIv = (ImageView) itemView.findViewById(R.id.video_type_iv);
            fileNameTv = (TextView) itemView.findViewById(R.id.file_name_tv);
            fileUpdateTimeTv = (TextView) itemView.findViewById(R.id.file_update_time_tv);
            fileSizeTv = (TextView) itemView.findViewById(R.id.file_size_tv);
            updateUserTv = (TextView) itemView.findViewById(R.id.file_update_user_tv);
            selectedStatusIv = (ImageView) itemView.findViewById(R.id.selected_state_iv);
            tipSelectedIv = (ImageView) itemView.findViewById(R.id.tip_selected_iv);
            selectStateLayout = (FrameLayout) itemView.findViewById(R.id.select_state_layout);

            mIvFileType = (RoundedImageView) itemView.findViewById(R.id.iv_file_type);
            mIvVideo = (ImageView) itemView.findViewById(R.id.iv_video);
            mTvFileName = (TextView) itemView.findViewById(R.id.tv_file_name);
            mChkFileSelected= (CheckBox) itemView.findViewById(R.id.chk_file_selected);

            // The checkbox exists only in the thumbnail layout. Making it non-clickable and
            // non-focusable sends taps to the item view's listener instead.
            if(mChkFileSelected != null){

                mChkFileSelected.setClickable(false);
                mChkFileSelected.setFocusable(false);
                mChkFileSelected.setFocusableInTouchMode(false);
            }



        }
    }

    /**
     * onSharedItemClick fires on taps in edit mode and onPreviewSharedItem on taps otherwise.
     * onSwitchToEditModel fires on a long press or a tap of the tip icon. The adapter never
     * changes isEditModel itself, so the listener must call setEditModel.
     */
    interface SharedContentDetailListItemClickListener {
        void onSharedItemClick(UserDynamicContentInfo contentInfo);

        void onSwitchToEditModel(UserDynamicContentInfo contentInfo);

        void onPreviewSharedItem(UserDynamicContentInfo userDynamicContentInfo);
    }
}
