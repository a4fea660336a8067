/*
 * Shows cloud folders and files in a RecyclerView, as list rows or as thumbnail cells depending on
 * the viewMode given at construction, with an optional search bar row. Each CloudContent supplies
 * its own view type. That type picks the holder in onCreateViewHolder and the branch in
 * bindListView or bindThumbnailView. A select mode, entered through setSelectModeAndPosition,
 * shows check boxes and records checked adapter positions in mSelectPositions, with the
 * normal-folder subset mirrored in mCatalogPositions. setDatas and clearDatas reset both lists and
 * leave select mode. Taps, long presses and check changes go to the OnItemClickListener and
 * OnItemSelectListener passed in, and the host reads the selection back through the getters.
 */
package com.chinamobile.fakit.support.mcloud.home.file;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.McloudSettingUtils;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.search.widget.KeywordTextView;
import com.chinamobile.fakit.common.custom.round.RoundedImageView;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.util.Util;
import com.chinamobile.fakit.common.util.file.FileSizeUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Item view types, returned by getItemViewType straight from CloudContent.getType(). The
     * binders group types 2 to 4 as folders and types 5 and 6 as files.
     */
    public static final int SEARCH_BAR_VIEW = 1;// 搜索条
    public static final int CATALOG_MUSIC_VIEW = 2;// 音乐专辑
    public static final int CATALOG_NORMAL_VIEW = 3;// 普通文件夹
    public static final int CATALOG_SELECT_VIEW = 4;// 选择文件夹
    public static final int FILE_MUSIC_VIEW = 5;// 音频文件
    public static final int FILE_NORMAL_VIEW = 6;// 普通文件

    /**
     * Backing list owned by the adapter. setDatas and appendDatas copy items into it rather than
     * keeping the caller's list, and getDatas hands out this same instance.
     */
    private List<CloudContent> mDatas;
    /**
     * Adapter positions that are currently checked. The check-box handlers guard each add with
     * contains so a position isn't listed twice, because updateSelectAll compares this list's size
     * with mDatas.size().
     */
    private List<Integer> mSelectPositions;
    /**
     * Subset of the checked positions whose item type is CATALOG_NORMAL_VIEW; its size backs
     * isSelectCatalog and getSelectCatalogCount. Music and select folders never enter it.
     */
    private List<Integer> mCatalogPositions;
    private boolean mIsSelectMode;
    /**
     * When true, names wrap over several lines (three in list mode, two in thumbnail mode) instead
     * of one truncated line.
     */
    private boolean isNewline;
    /**
     * Fixed at construction and compared with McloudSettingUtils.VIEW_MODE_LIST and
     * VIEW_MODE_THUMBNAIL to choose both the item layout and the binder.
     */
    private int viewMode;
    private OnItemClickListener mClickListener;
    private OnItemSelectListener mSelectListener;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * mDateFormat1 parses the compact yyyyMMddHHmmss stamps from CloudContent, and mDateFormat2
     * renders them to the minute for display. Both use the default locale.
     */
    private SimpleDateFormat mDateFormat1;
    private SimpleDateFormat mDateFormat2;
    /**
     * Compared with each item's uploader to label the rows the current user created; while it is
     * null or empty, that label never appears.
     */
    private String userPhone;
    /**
     * Used only to check whether a layout pass is running before notifying. It may stay null, in
     * which case notifications go out directly.
     */
    private RecyclerView mRecyclerView;
    /**
     * Switches the list row's time to the create time and leaves the creator line unset by
     * bindListView.
     */
    private boolean isFromDynamic;

    /**
     * Starts outside select mode with empty data. The two date formats are built once here and
     * reused for every bind.
     */
    public FileAdapter(Context context, boolean isNewline, int viewMode,
                       OnItemClickListener clickListener, OnItemSelectListener selectListener) {
        super();
        mContext = context;
        this.isNewline = isNewline;
        this.viewMode = viewMode;
        mClickListener = clickListener;
        mSelectListener = selectListener;
        mDatas = new ArrayList<>();
        mSelectPositions = new ArrayList<>();
        mCatalogPositions = new ArrayList<>();
        mIsSelectMode = false;
        mInflater = LayoutInflater.from(mContext);
        mDateFormat1 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        mDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the data itself, so every CloudContent must carry one of the
        // constants above. The position must lie within mDatas.
        return mDatas.get(position).getType();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // The search bar has its own layout whatever the viewMode; every other type shares the
        // file item layout of the current mode.
        if (viewType == SEARCH_BAR_VIEW) {
            view = mInflater.inflate(R.layout.fasdk_search_bar, parent, false);
            holder = new SearchViewHolder(view);
        } else {
            if (viewMode == McloudSettingUtils.VIEW_MODE_LIST) {
                view = mInflater.inflate(R.layout.fasdk_family_file_item_list, parent, false);
            } else if (viewMode == McloudSettingUtils.VIEW_MODE_THUMBNAIL) {
                view = mInflater.inflate(R.layout.fasdk_family_file_item_thumbnail, parent, false);
            } else {
                view = null;
            }
            holder = new FileViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch follows the holder class rather than the type, and any mode other than list
        // falls through to the thumbnail binder.
        if (holder instanceof SearchViewHolder) {
            bindSearchView((SearchViewHolder) holder);
        } else {
            if (viewMode == McloudSettingUtils.VIEW_MODE_LIST) {
                bindListView((FileViewHolder) holder, position);
            } else {
                bindThumbnailView((FileViewHolder) holder, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void appendDatas(List<CloudContent> datas) {
        // A null or empty batch is ignored without a notify. Otherwise the items are appended and
        // the whole list rebinds; the selection is kept, since earlier items keep their positions.
        if (datas != null && datas.size() > 0) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void clearDatas() {
        // The selection lists index into mDatas, so they are emptied with it; otherwise they would
        // point at positions that no longer exist.
        mDatas.clear();
        mSelectPositions.clear();
        mCatalogPositions.clear();
        mIsSelectMode = false;
        notifyDataSetChanged();
    }

    public List<CloudContent> getDatas() {
        // Returns the live list, not a copy. Edits made through it aren't followed by any notify
        // from the adapter.
        return mDatas;
    }

    public void setIsFromDynamic(boolean isFromDynamic) {
        // Read by bindListView to choose the create time over the last update time. This setter
        // doesn't notify, so rows already shown keep their text until they rebind.
        this.isFromDynamic = isFromDynamic;
    }

    public void setUserPhone(String userPhone) {
        // Rebinds only when the value really changes, since the self-created label in bindListView
        // depends on it; TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals(this.userPhone, userPhone)) {
            this.userPhone = userPhone;
            notifyDataSetChanged();
        }
    }

    public void setDatas(List<CloudContent> datas) {
        // The caller's list is copied, so later changes to it don't reach the adapter, and a null
        // list leaves the adapter empty. The selection is reset because old positions would refer
        // to other items.
        mDatas.clear();
        if (datas != null && datas.size() > 0) {
            mDatas.addAll(datas);
        }
        mSelectPositions.clear();
        mCatalogPositions.clear();
        mIsSelectMode = false;
        notifyDataSetChanged();
    }

    /**
     * Lets setSelectModeAndPosition detect a running layout pass and avoid notifying in the middle
     * of it.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void setSelectModeAndPosition(boolean mode, int position) {
        // Nothing happens while the mode is unchanged, so a position is recorded only when select
        // mode is entered, and only if it lies in 0..size-1. For example, a long press on item 4
        // of 10 enters select mode with 4 already checked; it also counts as a folder when its
        // type is CATALOG_NORMAL_VIEW.
        if (mIsSelectMode != mode) {
            mIsSelectMode = mode;
            if (mIsSelectMode) {
                if (position >= 0 && position < mDatas.size()) {
                    mSelectPositions.add(position);
                    if (mDatas.get(position).getType() == CATALOG_NORMAL_VIEW) {
                        mCatalogPositions.add(position);
                    }
                }
            } else {
                // Leaving select mode drops the whole selection.
                mSelectPositions.clear();
                mCatalogPositions.clear();
            }
            // RecyclerView throws if notified while it computes a layout, so in that case the
            // notify is posted to run after the current pass.
            if (mRecyclerView != null && mRecyclerView.isComputingLayout()) {
                mRecyclerView.post(() -> notifyDataSetChanged());
            } else {
                notifyDataSetChanged();
            }
        }
    }

    public boolean isSelectCatalog() {
        // True when at least one normal folder is checked.
        return mCatalogPositions.size() > 0;
    }

    public boolean isSelectMode() {
        return mIsSelectMode;
    }

    public void updateSelectAll() {
        // Acts as a toggle. If every position is already listed, the selection is cleared;
        // otherwise it is rebuilt with every index. With 6 items of which 2 are checked, one call
        // checks all 6 and a second call clears them.
        if (mSelectPositions.size() == mDatas.size()) {
            mSelectPositions.clear();
            mCatalogPositions.clear();
        } else {
            mSelectPositions.clear();
            mCatalogPositions.clear();
            for (int i = 0; i < mDatas.size(); i++) {
                mSelectPositions.add(i);
                // Normal folders are copied into mCatalogPositions as they are added, which keeps
                // the folder count in step with the full selection.
                if (mDatas.get(i).getType() == CATALOG_NORMAL_VIEW) {
                    mCatalogPositions.add(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    public int getSelectCatalogCount() {
        return mCatalogPositions.size();
    }

    public int getSelectCount() {
        return mSelectPositions.size();
    }

    public List<Integer> getSelectPositionList() {
        // Returns the live list of positions, in the order they were checked.
        return mSelectPositions;
    }

    public void updateData(int position, String lastUpdateTime) {
        // Positions at or past the end are ignored. The item is changed in place and the whole
        // list rebinds so the new time shows.
        if (mDatas != null && mDatas.size() > position) {
            mDatas.get(position).setLastUpdateTime(lastUpdateTime);
            notifyDataSetChanged();
        }
    }

    public void updateNewline(boolean isNewline) {
        // Rebinds only when the wrap setting changes, since both binders read it for every name.
        if (this.isNewline != isNewline) {
            this.isNewline = isNewline;
            notifyDataSetChanged();
        }
    }

    private boolean isManagementEnabled = true;

    public void setManagementEnabled(boolean isManagementEnabled) {
        this.isManagementEnabled = isManagementEnabled;
        notifyDataSetChanged();
    }

    /**
     * Fills a list row in this order: name wrapping, type icon, name, time, creator and size, then
     * the controls and click handlers for the item's type.
     */
    private void bindListView(FileViewHolder holder, int position) {
        CloudContent content = mDatas.get(position);
        // Wrapped names end with an ellipsis after three lines. Single-line names are cut in the
        // middle, so the start and the end of the name both stay visible.
        if (isNewline) {
            holder.mTvFileName.setSingleLine(false);
            holder.mTvFileName.setMaxLines(3);
            holder.mTvFileName.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            holder.mTvFileName.setSingleLine(true);
            holder.mTvFileName.setMaxLines(1);
            holder.mTvFileName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }
        // The type is read once here and captured by the click lambdas below.
        int viewType = getItemViewType(position);
        setFileTypeImage(holder, viewType, content);
        holder.mTvFileName.setText(content.getContentName());
        // Stays empty when the chosen timestamp is missing or fails to parse, so the row shows no
        // time rather than another item's text.
        String time = "";
        if (isFromDynamic) {
            if (!TextUtils.isEmpty(content.getCreateTime())) {
                try {
                    // Parses the compact stamp and reformats it, dropping the seconds: a 14-digit
                    // yyyyMMddHHmmss value comes out as yyyy-MM-dd HH:mm.
                    time = mDateFormat2.format(mDateFormat1.parse(content.getCreateTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (!TextUtils.isEmpty(content.getLastUpdateTime())) {
                try {
                    time = mDateFormat2.format(mDateFormat1.parse(content.getLastUpdateTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        holder.mTvLastUpdateTime.setText(time);
        if (!isFromDynamic) {
            String userId = content.getUploader();
            String nickName = content.getUploaderNickName();
            // Creator label precedence: the current user's own uploads first, then the uploader's
            // nickname, then the raw uploader id, else blank.
            if (!StringUtil.isEmpty(userPhone) && TextUtils.equals(userId, userPhone)) {
                holder.mTvFileCreator.setText("自己创建");
            } else if (!StringUtil.isEmpty(nickName)) {
                if (Util.isPhoneFormat(nickName)) {
                    // A phone-format value keeps its first three characters and the four at
                    // indices 7 to 10, with four asterisks in between; for example, abcdefghijk
                    // becomes abc****hijk.
                    nickName = nickName.substring(0, 3) + "****" + nickName.substring(7, 11);
                    holder.mTvFileCreator.setText(nickName + "创建");
                } else {
                    holder.mTvFileCreator.setText(nickName + "创建");
                }
            } else if (!StringUtil.isEmpty(userId)) {
                if (Util.isPhoneFormat(userId)) {
                    nickName = userId.substring(0, 3) + "****" + userId.substring(7, 11);
                    holder.mTvFileCreator.setText(nickName + "创建");
                } else {
                    holder.mTvFileCreator.setText(userId + "创建");
                }
            } else {
                // Cleared so a recycled row doesn't show the creator of an item it displayed
                // before.
                holder.mTvFileCreator.setText("");
            }
        }
        String size = content.getContentSize();
        // The raw size string is formatted by FileSizeUtil and cleared when missing, so a recycled
        // row doesn't keep another item's size.
        if (!StringUtil.isEmpty(size)) {
            holder.mTvFileSize.setText(FileSizeUtil.formatSize(size));
        } else {
            holder.mTvFileSize.setText("");
        }

        // Folder types: music and select folders are plain entries that can only be opened, while
        // normal folders take part in selection.
        if (viewType == CATALOG_MUSIC_VIEW || viewType == CATALOG_NORMAL_VIEW || viewType == CATALOG_SELECT_VIEW) {
            if (viewType == CATALOG_MUSIC_VIEW || viewType == CATALOG_SELECT_VIEW) {
                // INVISIBLE, unlike GONE, keeps the space the option icon occupies, so the row
                // layout doesn't shift.
                holder.mIvFileOptional.setVisibility(View.INVISIBLE);
                holder.mIvFileOptional.setOnClickListener(null);
                holder.mChkFileSelected.setChecked(false);
                holder.mChkFileSelected.setVisibility(View.GONE);
                holder.mChkFileSelected.setOnClickListener(null);

            } else {
                if (mIsSelectMode) {
                    holder.mIvFileOptional.setVisibility(View.INVISIBLE);
                    holder.mIvFileOptional.setOnClickListener(null);
                    // The check state is restored from mSelectPositions on every bind, because a
                    // recycled holder may carry another item's state.
                    holder.mChkFileSelected.setChecked(mSelectPositions.contains(position));
                    holder.mChkFileSelected.setVisibility(View.VISIBLE);
                    // The box has already toggled when this runs, so isChecked gives the new
                    // state. The position is added to or removed from both lists, each change
                    // guarded so it happens once.
                    holder.mChkFileSelected.setOnClickListener((view) -> {
                        if (((CheckBox) view).isChecked()) {
                            if (!mSelectPositions.contains(position)) {
                                mSelectPositions.add(position);
                            }
                            if (!mCatalogPositions.contains(position)) {
                                mCatalogPositions.add(position);
                            }
                        } else {
                            if (mSelectPositions.contains(position)) {
                                // The cast to Integer calls remove(Object), which removes the
                                // value; remove(int) would drop whatever sits at that index
                                // instead.
                                mSelectPositions.remove((Integer) position);
                            }
                            if (mCatalogPositions.contains(position)) {
                                mCatalogPositions.remove((Integer) position);
                            }
                        }
                        // Called after both lists are updated, so the host reads consistent
                        // counts.
                        if (mSelectListener != null) {
                            mSelectListener.onSelectChanged();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    });
                } else {
                    holder.mIvFileOptional.setVisibility(View.VISIBLE);
                    // Outside select mode, the option icon triggers the same handler as a long
                    // press on the folder.
                    holder.mIvFileOptional.setOnClickListener((view) -> {
                        if (mClickListener != null) {
                            mClickListener.onCatalogLongClick(position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    });
                    holder.mChkFileSelected.setChecked(false);
                    holder.mChkFileSelected.setVisibility(View.GONE);
                    // Hidden and unchecked outside select mode, with its listener cleared so no
                    // old toggle can fire.
                    holder.mChkFileSelected.setOnClickListener(null);
                }

            }
            // Music and select folders always open on tap. A normal folder opens only outside
            // select mode; inside it, the tap is forwarded to the check box so the same toggle
            // logic runs.
            holder.itemView.setOnClickListener((view) -> {
                if (viewType == CATALOG_MUSIC_VIEW || viewType == CATALOG_SELECT_VIEW) {
                    if (mClickListener != null) {
                        mClickListener.onCatalogClick(viewType == CATALOG_MUSIC_VIEW, content);
                    }
                } else {
                    if (mIsSelectMode) {
                        // performClick flips the box and then runs the click listener set above,
                        // which updates both lists and notifies the host.
                        holder.mChkFileSelected.performClick();
                    } else {
                        if (mClickListener != null) {
                            mClickListener.onCatalogClick(viewType == CATALOG_MUSIC_VIEW, content);
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            if (viewType == CATALOG_MUSIC_VIEW || viewType == CATALOG_SELECT_VIEW) {
                // The long-click listener is cleared because the holder may have served another
                // type before.
                holder.itemView.setOnLongClickListener(null);
            } else {
                holder.itemView.setOnLongClickListener((view) -> {
                    if (mClickListener != null) {
                        // The listener's return value tells the view whether the long press was
                        // consumed.
                        return mClickListener.onCatalogLongClick(position);
                    }
                    return false;
                });
            }
        } else if (viewType == FILE_MUSIC_VIEW || viewType == FILE_NORMAL_VIEW) {
            // Files follow the normal-folder pattern but touch only mSelectPositions, so checked
            // files never count as folders.
            if (mIsSelectMode) {
                holder.mIvFileOptional.setVisibility(View.INVISIBLE);
                holder.mIvFileOptional.setOnClickListener(null);
                holder.mChkFileSelected.setChecked(mSelectPositions.contains(position));
                holder.mChkFileSelected.setVisibility(View.VISIBLE);
                holder.mChkFileSelected.setOnClickListener((view) -> {
                    if (((CheckBox) view).isChecked()) {
                        if (!mSelectPositions.contains(position)) {
                            mSelectPositions.add(position);
                        }
                    } else {
                        if (mSelectPositions.contains(position)) {
                            mSelectPositions.remove((Integer) position);
                        }
                    }
                    if (mSelectListener != null) {
                        mSelectListener.onSelectChanged();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });

            } else {
                holder.mIvFileOptional.setVisibility(View.VISIBLE);
                // Outside select mode, the option icon triggers the same handler as a long press
                // on the file.
                holder.mIvFileOptional.setOnClickListener((view) -> {
                    if (mClickListener != null) {
                        mClickListener.onFileLongClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
                holder.mChkFileSelected.setChecked(false);
                holder.mChkFileSelected.setVisibility(View.GONE);
                holder.mChkFileSelected.setOnClickListener(null);
            }
            holder.itemView.setOnClickListener((view) -> {
                if (mIsSelectMode) {
                    // In select mode a tap toggles the check box; otherwise the file opens with
                    // its position and content.
                    holder.mChkFileSelected.performClick();
                } else {
                    if (mClickListener != null) {
                        mClickListener.onFileClick(viewType == FILE_MUSIC_VIEW, position, content);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            // Unlike folders, files keep the long-press handler in select mode too.
            holder.itemView.setOnLongClickListener((view) -> {
                if (mClickListener != null) {
                    return mClickListener.onFileLongClick(position);
                }
                return false;
            });
        }
    }

    private void bindSearchView(SearchViewHolder holder) {
        // Only the search container forwards to the listener; the invite and transfer icons just
        // report the click to the analytics helpers.
        holder.mClSearch.setOnClickListener((view) -> {
            if (mClickListener != null) {
                mClickListener.onSearBarClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        holder.mIvInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.mIvTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Fills a thumbnail cell, which shows only the icon or thumbnail, the name and the check box;
     * there is no option icon, time, size or creator.
     */
    private void bindThumbnailView(FileViewHolder holder, int position) {
        CloudContent content = mDatas.get(position);
        // Thumbnail names wrap over at most two lines and are always truncated at the end.
        if (isNewline) {
            holder.mTvFileName.setSingleLine(false);
            holder.mTvFileName.setMaxLines(2);
            holder.mTvFileName.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            holder.mTvFileName.setSingleLine(true);
            holder.mTvFileName.setMaxLines(1);
            holder.mTvFileName.setEllipsize(TextUtils.TruncateAt.END);
        }
        int viewType = getItemViewType(position);
        setFileTypeImage(holder, viewType, content);
        holder.mTvFileName.setText(content.getContentName());

        // Selection and click rules match bindListView, minus the option icon.
        if (viewType == CATALOG_MUSIC_VIEW || viewType == CATALOG_NORMAL_VIEW || viewType == CATALOG_SELECT_VIEW) {
            if (viewType == CATALOG_MUSIC_VIEW || viewType == CATALOG_SELECT_VIEW) {
                holder.mChkFileSelected.setChecked(false);
                holder.mChkFileSelected.setVisibility(View.GONE);
                holder.mChkFileSelected.setOnClickListener(null);
            } else {
                if (mIsSelectMode) {
                    holder.mChkFileSelected.setChecked(mSelectPositions.contains(position));
                    holder.mChkFileSelected.setVisibility(View.VISIBLE);
                    // Same toggle as the list row: for a normal folder, both lists change together
                    // before the host is notified.
                    holder.mChkFileSelected.setOnClickListener((view) -> {
                        if (((CheckBox) view).isChecked()) {
                            if (!mSelectPositions.contains(position)) {
                                mSelectPositions.add(position);
                            }
                            if (!mCatalogPositions.contains(position)) {
                                mCatalogPositions.add(position);
                            }
                        } else {
                            if (mSelectPositions.contains(position)) {
                                mSelectPositions.remove((Integer) position);
                            }
                            if (mCatalogPositions.contains(position)) {
                                mCatalogPositions.remove((Integer) position);
                            }
                        }
                        if (mSelectListener != null) {
                            mSelectListener.onSelectChanged();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    });
                } else {
                    holder.mChkFileSelected.setChecked(false);
                    holder.mChkFileSelected.setVisibility(View.GONE);
                    holder.mChkFileSelected.setOnClickListener(null);
                }
            }
            holder.itemView.setOnClickListener((view) -> {
                if (viewType == CATALOG_MUSIC_VIEW || viewType == CATALOG_SELECT_VIEW) {
                    if (mClickListener != null) {
                        mClickListener.onCatalogClick(viewType == CATALOG_MUSIC_VIEW, content);
                    }
                } else {
                    if (mIsSelectMode) {
                        holder.mChkFileSelected.performClick();
                    } else {
                        if (mClickListener != null) {
                            mClickListener.onCatalogClick(viewType == CATALOG_MUSIC_VIEW, content);
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            if (viewType == CATALOG_MUSIC_VIEW || viewType == CATALOG_SELECT_VIEW) {
                holder.itemView.setOnLongClickListener(null);
            } else {
                holder.itemView.setOnLongClickListener((view) -> {
                    if (mClickListener != null) {
                        return mClickListener.onCatalogLongClick(position);
                    }
                    return false;
                });
            }
        } else if (viewType == FILE_MUSIC_VIEW || viewType == FILE_NORMAL_VIEW) {
            // Checked files go only into mSelectPositions, as in the list row.
            if (mIsSelectMode) {
                holder.mChkFileSelected.setChecked(mSelectPositions.contains(position));
                holder.mChkFileSelected.setVisibility(View.VISIBLE);
                holder.mChkFileSelected.setOnClickListener((view) -> {
                    if (((CheckBox) view).isChecked()) {
                        if (!mSelectPositions.contains(position)) {
                            mSelectPositions.add(position);
                        }
                    } else {
                        if (mSelectPositions.contains(position)) {
                            mSelectPositions.remove((Integer) position);
                        }
                    }
                    if (mSelectListener != null) {
                        mSelectListener.onSelectChanged();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            } else {
                holder.mChkFileSelected.setChecked(false);
                holder.mChkFileSelected.setVisibility(View.GONE);
                holder.mChkFileSelected.setOnClickListener(null);
            }
            holder.itemView.setOnClickListener((view) -> {
                if (mIsSelectMode) {
                    holder.mChkFileSelected.performClick();
                } else {
                    if (mClickListener != null) {
                        mClickListener.onFileClick(viewType == FILE_MUSIC_VIEW, position, content);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            // Files keep the long press in select mode here too, as in the list row.
            holder.itemView.setOnLongClickListener((view) -> {
                if (mClickListener != null) {
                    return mClickListener.onFileLongClick(position);
                }
                return false;
            });
        }
    }

    /**
     * Folders and music files get fixed icons. Other files are decided by suffix and content type,
     * and the big thumbnail is loaded for content types 1 and 3.
     */
    private void setFileTypeImage(FileViewHolder holder, int viewType, CloudContent content) {
        if (viewType == CATALOG_MUSIC_VIEW || viewType == CATALOG_NORMAL_VIEW || viewType == CATALOG_SELECT_VIEW) {
            // 文件夹
            holder.mIvFileType.setImageResource(viewType == CATALOG_MUSIC_VIEW ? R.mipmap.fasdk_family_file_item_ic_folder_music
                    : R.mipmap.fasdk_family_file_item_ic_folder_normal);
            // Every branch sets mIvVideo because a recycled holder may still show it from an
            // earlier item.
            holder.mIvVideo.setVisibility(View.GONE);
        } else if (viewType == FILE_MUSIC_VIEW) {
            // 音乐
            holder.mIvFileType.setImageResource(R.mipmap.fasdk_family_file_item_ic_music);
            holder.mIvVideo.setVisibility(View.GONE);
        } else {
            // An empty suffix wins over the content type and always shows the unknown icon.
            if (TextUtils.isEmpty(content.getContentSuffix())) {
                setImageResource(R.mipmap.fasdk_family_file_item_ic_unknown, "", holder.mIvFileType);
                holder.mIvVideo.setVisibility(View.GONE);
            } else if (content.getContentType() == 1) {
                setImageResource(R.color.fasdk_family_file_placeholder, content.getBigthumbnailURL(), holder.mIvFileType);
                holder.mIvVideo.setVisibility(View.GONE);
            } else if (content.getContentType() == 2) {
                setImageResource(R.mipmap.fasdk_family_file_item_ic_music, "", holder.mIvFileType);
                holder.mIvVideo.setVisibility(View.GONE);
            } else if (content.getContentType() == 3) {
                setImageResource(R.color.fasdk_family_file_placeholder, content.getBigthumbnailURL(), holder.mIvFileType);
                // Type 3 also shows the mIvVideo badge over its thumbnail.
                holder.mIvVideo.setVisibility(View.VISIBLE);
            } else {
                // Other types are matched by suffix, lower-cased first so that PDF and pdf match
                // alike. An unlisted suffix gets the unknown icon.
                switch (content.getContentSuffix().toLowerCase()) {
                    case "xls":
                    case "xlsx":
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_xlsx, "", holder.mIvFileType);
                        break;
                    case "doc":
                    case "docx":
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_doc, "", holder.mIvFileType);
                        break;
                    case "ppt":
                    case "pptx":
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_ppt, "", holder.mIvFileType);
                        break;
                    case "7z":
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_7z, "", holder.mIvFileType);
                        break;
                    case "rar":
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_rar, "", holder.mIvFileType);
                        break;
                    case "zip":
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_zip, "", holder.mIvFileType);
                        break;
                    case "pdf":
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_pdf, "", holder.mIvFileType);
                        break;
                    case "txt":
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_txt, "", holder.mIvFileType);
                        break;
                    case "ai":
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_ai, "", holder.mIvFileType);
                        break;
                    case "apk":
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_apk, "", holder.mIvFileType);
                        break;
                    case "cdr":
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_cdr, "", holder.mIvFileType);
                        break;
                    case "eml":
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_eml, "", holder.mIvFileType);
                        break;
                    case "exe":
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_exe, "", holder.mIvFileType);
                        break;
                    case "dmg":
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_dmg, "", holder.mIvFileType);
                        break;
                    case "html":
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_html, "", holder.mIvFileType);
                        break;
                    case "ipa":
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_ipa, "", holder.mIvFileType);
                        break;
                    case "java":
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_java, "", holder.mIvFileType);
                        break;
                    case "psd":
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_psd, "", holder.mIvFileType);
                        break;
                    case "rp":
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_rp, "", holder.mIvFileType);
                        break;
                    case "stp":
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_stp, "", holder.mIvFileType);
                        break;
                    case "vsdx":
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_vsdx, "", holder.mIvFileType);
                        break;
                    case "xmind":
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_xmind, "", holder.mIvFileType);
                        break;
                    default:
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_unknown, "", holder.mIvFileType);
                        break;
                }
                holder.mIvVideo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置图片占位资源
     *
     * @param placeholderResId 占位图资源id
     * @param imageUrl         图片url
     * @param imageView        显示图片的ImageView
     */
    private void setImageResource(final int placeholderResId, String imageUrl, RoundedImageView imageView) {
        // Delegates to the shared image engine, passing placeholderResId in both resource slots of
        // loadImage; fixed icons are requested with an empty URL.
        ImageEngineManager.getInstance().getImageEngine()
                .loadImage(mContext, placeholderResId, placeholderResId, imageUrl, imageView);
    }

    /**
     * Holds the search bar views, looked up once when the view is inflated.
     */
    public static class SearchViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout mClSearch;
        private ImageView mIvInvite;
        private ImageView mIvTransfer;

        public SearchViewHolder(View itemView) {
            super(itemView);
            mClSearch = itemView.findViewById(R.id.cl_search);
            mIvInvite = itemView.findViewById(R.id.iv_invite);
            mIvTransfer = itemView.findViewById(R.id.iv_transfer);
        }
    }

    /**
     * Shared by the list and thumbnail layouts. The thumbnail binder reads only mIvFileType,
     * mIvVideo, mTvFileName and mChkFileSelected, so those are the ids that layout has to supply.
     */
    public static class FileViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView mIvFileType;
        private ImageView mIvVideo;
        private KeywordTextView mTvFileName;
        private TextView mTvLastUpdateTime;
        private ImageView mIvFileOptional;
        private CheckBox mChkFileSelected;
        private TextView mTvFileSize;
        private TextView mTvFileCreator;

        public FileViewHolder(View itemView) {
            super(itemView);
            mIvFileType = itemView.findViewById(R.id.iv_file_type);
            mIvVideo = itemView.findViewById(R.id.iv_video);
            mTvFileName = itemView.findViewById(R.id.tv_file_name);
            mTvLastUpdateTime = itemView.findViewById(R.id.tv_last_update_time);
            mIvFileOptional = itemView.findViewById(R.id.iv_file_optional);
            mChkFileSelected = itemView.findViewById(R.id.chk_file_selected);
            mTvFileSize = itemView.findViewById(R.id.tv_file_size);
            mTvFileCreator = itemView.findViewById(R.id.tv_file_creator);
        }
    }

    /**
     * Callbacks for taps and long presses. The long-press methods return whether the event was
     * consumed; they are also called from the option icon, which discards the result.
     */
    public interface OnItemClickListener {
        void onSearBarClick();

        void onCatalogClick(boolean isMusic, CloudContent content);

        boolean onCatalogLongClick(int position);

        void onFileClick(boolean isMusic, int position, CloudContent content);

        boolean onFileLongClick(int position);

        void onManagementClick();
    }

    /**
     * Called after each check-box change so the host can refresh its counts from getSelectCount
     * and isSelectCatalog.
     */
    public interface OnItemSelectListener {
        void onSelectChanged();
    }
}
