/*
 * Drives a RecyclerView list of same-picture groups, drawing each MCloudBean as a section header,
 * a photo or video tile, a "view more" row or a folder row depending on its type. Selection state
 * lives outside the adapter, in the static MCloudSamePictureActivity.selectImageMap keyed by each
 * item's selectId. Tile taps, section toggles, drag-selection, select-all and smart selection all
 * add to or remove from that one map, and rows are then redrawn from it. Each selected item gets a
 * number from the map size when it is added, and the numbers are rewritten from 1 after a single
 * tile is deselected. bindingDatas first moves the highest-scoring item of each same-class run to
 * the front and flags it best, then applies the requested selection mode, reporting changes
 * through OnPhotoSelectChangedListener.
 */
package com.chinamobile.mcloud.client.albumpage.component.samepicture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.fakit.common.custom.picture.SlidingCheckLayout;
import com.chinamobile.fakit.common.custom.round.RoundedImageView;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.util.conver.DateUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.support.mcloud.MCloudBean;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.mcsapi.psbo.data.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.MCloudContentInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Bean type maps to view type as 0 to 4 (folder), 1 to 2 (tile), 3 to 6 (more) and anything else
 * to 3 (section); onBindViewHolder branches on the view type, not on the bean type.
 */
public class MSamePictureCloudAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * bindingDatas reorders this list in place through checkBest, so the list object the caller
     * passed sees the same order.
     */
    private List<MCloudBean> cloudBeanList;
    private OnFolderItemClickListener folderItemClickListener;
    private OnPhotoSelectChangedListener imageSelectChangedListener;
    private SlidingCheckLayout scl;
    private Context mContext;
    /**
     * Static, so shared by every adapter instance. Both maps serve as sets of section group dates,
     * with null values, holding the dates of sections whose header is checked; hashImageMap is
     * used when mimeType is 1, hashVideoMap otherwise.
     */
    public static HashMap<String, Void> hashVideoMap = new HashMap<>();
    public static HashMap<String, Void> hashImageMap = new HashMap<>();
    //当前页面图片/视频的绝对路径
    private String path;
    //文件的类型：1 图片，其余按视频处理
    private int mimeType;

    /**
     * Operation codes for adjustSectionStatus: ADD recomputes whether the section is fully
     * checked, DEL just unchecks the header.
     */
    private final int ADD = 1;
    private final int DEL = 2;

    /**
     * 是否智能选择
     * **/
    public boolean isSmartSelect = false;

    /**
     * Modes accepted by bindingDatas and notifyDataChanged; any other value only redraws the list
     * without touching selection.
     */
    public static final int SELECT_ALL_MODE = 1;
    public static final int SELECT_SMART_MODE = 2;

    /**
     * With 1, section headers show firstSelect and the title and hide the select-all text; other
     * values keep the layout's own visibility. The five-argument constructor uses 0.
     */
    private int style = 0;

    public MSamePictureCloudAdapter(Context context, List<MCloudBean> cloudBeanList, SlidingCheckLayout sclA, String path, int mimeType) {
        this(context, cloudBeanList, sclA, path, mimeType, 0);
    }

    public MSamePictureCloudAdapter(Context context, List<MCloudBean> cloudBeanList, SlidingCheckLayout sclA, String path, int mimeType, int style) {
        this.mContext = context;
        this.cloudBeanList = cloudBeanList;
        this.scl = sclA;
        this.path = path;
        this.mimeType = mimeType;
        this.style = style;
    }


    /**
     * Replaces the data and path, then flags and moves best items before selecting, so smart
     * selection sees this data's best flags. Mode 1 selects all, 2 smart-selects, anything else
     * just redraws.
     */
    public void bindingDatas(List<MCloudBean> cloudBeanList, String path, int mode) {
        this.cloudBeanList = cloudBeanList;
        this.path = path;

        //检测BEST
        checkBest(cloudBeanList);

        if(mode == SELECT_ALL_MODE) {
            selectAll();
        } else if(mode == SELECT_SMART_MODE) {
            smartSelect();
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Checks every tile not flagged best, and unchecks and removes every best tile; map entries
     * for items outside this list are left alone. Returns how many tiles were checked, so a list
     * with one group of three similar photos returns 2. Sets isSmartSelect, which a manual tile
     * tap clears again.
     */
    public int smartSelect() {
        isSmartSelect = true;
        int num = 0;
        for (MCloudBean mCloudBean : cloudBeanList) {
            if (mCloudBean.getType() == 1) {
                MCloudContentInfo item = (MCloudContentInfo)mCloudBean.getData();
                if(!item.getBest()) {
                    num++;
                    item.setChecked(true);
                    // As in changeCheckboxState, the number is set from the map size after the
                    // put. The first item added to an empty map gets 1.
                    item.setAbsolutePath(path + "/" + item.getContentID());
                    MCloudSamePictureActivity.selectImageMap.put(item.getSelectId(), item);
                    item.setNum(MCloudSamePictureActivity.selectImageMap.size());
                } else {
                    item.setChecked(false);
                    MCloudSamePictureActivity.selectImageMap.remove(item.getSelectId());
                }
            }
        }
        notifyDataSetChanged();
        return num;
    }

    /**
     * Marks every bean's data as checked, section rows included, but puts only items of content
     * type 1 into the map, so other content types show as checked without being counted. Unlike
     * smartSelect, it sets no absolute paths or numbers.
     */
    public void selectAll() {
        for (MCloudBean mCloudBean : cloudBeanList) {
            MCloudContentInfo item = (MCloudContentInfo)mCloudBean.getData();
            item.setChecked(true);
            if (item.getContentType() == 1) {
                MCloudSamePictureActivity.selectImageMap.put(item.getSelectId(), item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Unchecks every row and then clears the whole shared map, which also drops selections
     * belonging to no row in this list.
     */
    public void unSelectAll() {
        for (MCloudBean mCloudBean : cloudBeanList) {
            MCloudContentInfo item = (MCloudContentInfo)mCloudBean.getData();
            item.setChecked(false);
        }
        MCloudSamePictureActivity.selectImageMap.clear();
        notifyDataSetChanged();
    }

    /**
     * True only when the list is non-empty and every item of content type 1 is checked; other
     * content types are ignored, so a non-empty list with no such items also returns true.
     */
    public boolean isSelectAll() {
        if(cloudBeanList == null || cloudBeanList.size() == 0) {
            return false;
        }

        for (MCloudBean mCloudBean : cloudBeanList) {
            MCloudContentInfo item = (MCloudContentInfo)mCloudBean.getData();
            if (item.getContentType() == 1 && !item.isChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shares its name with the isSmartSelect field but is computed from the data: true only when
     * each item of content type 1 is checked exactly when it is not best. A null or empty list
     * returns false.
     */
    public boolean isSmartSelect() {
        if(cloudBeanList == null || cloudBeanList.size() == 0) {
            return false;
        }

        for (MCloudBean mCloudBean : cloudBeanList) {
            MCloudContentInfo item = (MCloudContentInfo)mCloudBean.getData();
            if (item.getContentType() == 1) {
                if(!item.isBest() && !item.isChecked()) { //非best 未选中
                    return false;
                } else if(item.isBest() && item.isChecked()) { //best 选中
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Reapplies a selection mode to the current list without running checkBest, so best flags and
     * order stay as they are.
     */
    public void notifyDataChanged(int mode) {
        if(mode == SELECT_ALL_MODE) {
            selectAll();
        } else if(mode == SELECT_SMART_MODE) {
            smartSelect();
        } else {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // View types come from getItemViewType: 3 section, 2 tile, 6 more; 4 and any other value
        // get the folder layout.
        if (viewType == 3) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.same_picture_item_section,viewGroup,false);
            holder = new SectionViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.same_picture_grid_item,viewGroup,false);
            holder = new PictureViewHolder(view);
        } else if (viewType == 6) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.same_picture_load_item,viewGroup,false);
            holder = new MoreViewHolder(view);
        }else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fasdk_folder_item, viewGroup, false);
            holder = new FolderViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        int type = cloudBeanList.get(position).getType();
        // 0 文件夹，1 图片/视频，3 查看更多，其余为分组标题
        switch (type){
            case 0:
                return 4;
            case 1:
                return 2;
            case 3:
                return 6;
            default:
                return 3;
        }
    }

    @Override
    public int getItemCount() {
        return cloudBeanList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        // Section header: its checked state is recomputed from the shared map on every bind before
        // it is drawn.
        if (getItemViewType(position) == 3) {
            SectionViewHolder holder = (SectionViewHolder) viewHolder;
            MCloudContentInfo sectionContentInfo = (MCloudContentInfo) cloudBeanList.get(position).getData();
            initSectionStatus(position, sectionContentInfo);
            if(style == 1) {
                holder.firstSelect.setVisibility(View.VISIBLE);
                holder.sectionTitle.setVisibility(View.VISIBLE);
                holder.selectAllTxt.setVisibility(View.GONE);
                holder.sectionTitle.setText(mContext.getString(R.string.text_photo_count, sectionContentInfo.getNum()));
                holder.sectionSelect.setSelected(sectionContentInfo.isChecked());
                holder.firstSelect.setSelected(sectionContentInfo.isChecked());
                holder.selectAllTxt.setText(sectionContentInfo.isChecked() ? mContext.getString(R.string.fasdk_cancel_select_all) : mContext.getString(R.string.fasdk_select_all));
            } else {
                holder.sectionTitle.setText(mContext.getString(R.string.text_photo_count, sectionContentInfo.getNum()));
                holder.sectionSelect.setSelected(sectionContentInfo.isChecked());
                holder.firstSelect.setSelected(sectionContentInfo.isChecked());
                holder.selectAllTxt.setText(sectionContentInfo.isChecked() ? mContext.getString(R.string.fasdk_cancel_select_all) : mContext.getString(R.string.fasdk_select_all));
            }

            // Keeps the group-date sets in step with the header state just recomputed.
            if (sectionContentInfo.isChecked()) {
                if (mimeType == 1) {
                    hashImageMap.put(sectionContentInfo.getGroupDate(), null);
                } else {
                    hashVideoMap.put(sectionContentInfo.getGroupDate(), null);
                }
            } else {
                if (mimeType == 1) {
                    hashImageMap.remove(sectionContentInfo.getGroupDate());
                } else {
                    hashVideoMap.remove(sectionContentInfo.getGroupDate());
                }
            }
            // Toggles the whole section. The listener uses the position captured at bind time and
            // walks forward from it to the next section.
            holder.firstSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    sectionContentInfo.setChecked(!sectionContentInfo.isChecked());
                    if (sectionContentInfo.isChecked()) {

                        // Adds each tile of the section until the map reaches maxSelectNum; rows
                        // that are not tiles are skipped. On reaching the limit the header is
                        // unchecked again and the listener warned, but tiles added before that
                        // stay selected: with a limit of 10, 8 already selected and 5 new tiles, 2
                        // are added.
                        for (int i = position + 1; i < cloudBeanList.size(); i++) {
                            MCloudContentInfo subContentInfo = (MCloudContentInfo) cloudBeanList.get(i).getData();
                            if (subContentInfo.isSection()) {
                                break;
                            }
                            if (cloudBeanList.get(i).getType() != 1) {
                                continue;
                            }
                            if (MCloudSamePictureActivity.selectImageMap.size() >= MCloudSamePictureActivity.maxSelectNum) {
                                sectionContentInfo.setChecked(!sectionContentInfo.isChecked());
                                if (null != imageSelectChangedListener) {
                                    imageSelectChangedListener.onGetMaxSelectNum();
                                }
                                break;
                            }
                            addSelectedPath(subContentInfo);
                        }
                        if (mimeType == 1) {
                            hashImageMap.put(sectionContentInfo.getGroupDate(), null);
                        } else {
                            hashVideoMap.put(sectionContentInfo.getGroupDate(), null);
                        }

                    } else {
                        // Unchecks every row up to the next section, not only tiles, resets its
                        // number to -1 and drops it from the map. Selected items elsewhere keep
                        // their old numbers, unlike after a single-tile deselect.
                        for (int i = position + 1; i < cloudBeanList.size(); i++) {
                            MCloudContentInfo subContentInfo = (MCloudContentInfo) cloudBeanList.get(i).getData();
                            if (subContentInfo.isSection()) {
                                break;
                            }
                            subContentInfo.setChecked(false);
                            subContentInfo.setNum(-1);
                            delSelectedPath(subContentInfo);
                        }

                        if (mimeType == 1) {
                            hashImageMap.remove(sectionContentInfo.getGroupDate());
                        } else {
                            hashVideoMap.remove(sectionContentInfo.getGroupDate());
                        }
                    }
                    if (null != imageSelectChangedListener) {
                        imageSelectChangedListener.onChange(MCloudSamePictureActivity.selectImageMap);
                    }

                    // Redraws the header and the next 200 positions so the section's tiles show
                    // their new check state.
                    notifyItemRangeChanged(position, 200);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (getItemViewType(position) == 2) {
            PictureViewHolder contentHolder = (PictureViewHolder) viewHolder;
            // Tile: content type 1 hides the duration; any other type shows it from the "duration"
            // entry when the exif is a Map.
            final MCloudContentInfo cloudContentInfo = (MCloudContentInfo) cloudBeanList.get(position).getData();
            int contentType = cloudContentInfo.getContentType();
            String bigThumbnailUrl = "";
            if (contentType == 1) {
                contentHolder.tv_duration.setVisibility(View.GONE);
            } else {
                contentHolder.tv_duration.setVisibility(View.VISIBLE);
                Object exif = cloudContentInfo.getExif();
                if (exif instanceof Map) {
                    Map exifMap = (Map) exif;
                    if (exifMap != null) {
                        // The value goes through Long.parseLong before DateUtils.timeParse formats
                        // it, so it must be a whole-number string; a missing or empty value shows
                        // blank text.
                        String duration = (String) exifMap.get("duration");
                        if (!TextUtils.isEmpty(duration)) {
                            contentHolder.tv_duration.setText(DateUtils.timeParse(Long.parseLong(duration)));
                        } else {
                            contentHolder.tv_duration.setText("");
                        }
                    }
                }
            }
            // Only a String thumbnail URL is used. Otherwise the URL stays empty, and a tap on the
            // tile shows an error toast instead of opening the preview.
            if (cloudContentInfo.getBigthumbnailURL() instanceof String) {
                bigThumbnailUrl = (String) cloudContentInfo.getBigthumbnailURL();
            }
            // A tile found in the shared map is forced to checked. This step never unchecks, so an
            // item absent from the map keeps whatever checked flag it already had.
            if (MCloudSamePictureActivity.selectImageMap.size() > 0) {
                MCloudContentInfo item = MCloudSamePictureActivity.selectImageMap.get(cloudContentInfo.getSelectId());
                if (null != item) {
                    cloudContentInfo.setChecked(true);
                }
            }
            contentHolder.check.setSelected(cloudContentInfo.isChecked());

            if (cloudContentInfo.getBest()) {
                contentHolder.tv_best.setVisibility(View.VISIBLE);
            } else {
                contentHolder.tv_best.setVisibility(View.GONE);
            }

            // Loads the large thumbnail at 160 by 160, passing the album background drawable in
            // both drawable slots.
            ImageEngineManager.getInstance()
                    .getImageEngine()
                    .loadImage(mContext,
                            160,
                            160,
                            R.mipmap.fasdk_bg_album_small,
                            R.mipmap.fasdk_bg_album_small,
                            contentHolder.iv_picture,
                            bigThumbnailUrl);
            final String _bigThumbnailUrl = bigThumbnailUrl;
            contentHolder.ll_check.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // A manual tap ends smart-selection mode as the isSmartSelect field records
                    // it.
                    isSmartSelect = false ;
                    changeCheckboxState(contentHolder, cloudContentInfo, position);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Set again on every tile bind, so the listener from the latest bind replaces earlier
            // ones; it acts on the dragged positions, not on this tile.
            if (null != scl) {
                scl.setOnSlidingCheckListener(new SlidingCheckLayout.OnSlidingCheckListener() {
                    @Override
                    public void onSlidingCheckPos(int startPos, int endPos) {
                        Log.i("MSamePictureCloud","onSlidingCheckPos: startPos:"+startPos+"  endPos:"+endPos);
                        // Expects the RecyclerView to be the first child of the
                        // SlidingCheckLayout. Each position in the dragged range, both ends
                        // included, is toggled by simulating a tap on its check area, so tiles
                        // already selected become deselected. Positions with no laid-out view, and
                        // rows without a check area such as headers, are skipped.
                        RecyclerView rv = (RecyclerView)scl.getChildAt(0);
                        for(int i=startPos;i<=endPos;i++) {
                            View itemView = rv.getLayoutManager().findViewByPosition(i);
                            if(itemView != null) {
                                View ll_check = itemView.findViewById(R.id.ll_check);
                                if(ll_check != null) {
                                    ll_check.performClick();
                                }
                            }
                        }
                    }
                });
            }

            contentHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Opens the preview only when a thumbnail URL exists; otherwise shows a toast
                    // for content type 1 or 3 and does nothing for other types.
                    if (!TextUtils.isEmpty(_bigThumbnailUrl)) {
                        imageSelectChangedListener.onPictureClick(cloudContentInfo, position);
                    } else {
                        if (1 == cloudContentInfo.getContentType()) {
                            ToastUtil.showInfo(mContext, mContext.getString(R.string.fasdk_picture_error), 1);
                        } else if (3 == cloudContentInfo.getContentType()) {
                            ToastUtil.showInfo(mContext, mContext.getString(R.string.fasdk_video_error), 1);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }else if(getItemViewType(position) == 6) {
            MoreViewHolder moreViewHolder = (MoreViewHolder) viewHolder;
            MCloudContentInfo data = (MCloudContentInfo) cloudBeanList.get(position).getData();
            // Hands the row's class id to the listener.
            moreViewHolder.tvMore.setOnClickListener(v -> {
                imageSelectChangedListener.onMoreClick(data.getClassId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }


    /**
     * Toggles one tile, reading its current state from the check view rather than from
     * contentInfo. Selecting is refused with onGetMaxSelectNum once the map holds maxSelectNum
     * items, while deselecting is always allowed. A new selection is numbered by the map size
     * after the put, so with 3 already selected it gets 4. Exceptions are logged and swallowed,
     * leaving any partial change in place.
     */
    private void changeCheckboxState(PictureViewHolder holder, MCloudContentInfo contentInfo, int position) {
        //取反
        try {
            boolean isSelected = holder.check.isSelected();
            if(MCloudSamePictureActivity.selectImageMap.size() >= MCloudSamePictureActivity.maxSelectNum && !isSelected){
                if (null != imageSelectChangedListener) {
                    imageSelectChangedListener.onGetMaxSelectNum();
                }
                return;
            }

            contentInfo.setChecked(!isSelected);
            if (!isSelected) {
                contentInfo.setAbsolutePath(path + "/" + contentInfo.getContentID());
                MCloudSamePictureActivity.selectImageMap.put(contentInfo.getSelectId(), contentInfo);
                contentInfo.setNum(MCloudSamePictureActivity.selectImageMap.size());

                adjustSectionStatus(position, ADD, true);
            } else {
                // The deselect steps run only if the map holds the item; otherwise contentInfo is
                // already marked unchecked but the map and numbers stay as they are.
                MCloudContentInfo item = MCloudSamePictureActivity.selectImageMap.get(contentInfo.getSelectId());
                if (null != item) {
                    adjustSectionStatus(position, DEL, true);
                    MCloudSamePictureActivity.selectImageMap.remove(item.getSelectId());
                    contentInfo.setNum(-1);
                    holder.check.setText("");
                    // Renumbers the remaining entries from 1 and redraws the whole list.
                    subSelectPosition();
                }
            }
            // Updates the check view directly so the tile changes without waiting for a rebind.
            holder.check.setSelected(!isSelected);

            if (null != imageSelectChangedListener) {
                imageSelectChangedListener.onChange(MCloudSamePictureActivity.selectImageMap);
            }
        }catch (Exception e){
            e.printStackTrace();
            LogUtilsFile.i(EventBus.TAG,"Exception "+e.getMessage());
        }
    }

    /**
     * Marks the item checked and sets its absolute path even when it is already in the map; only a
     * new entry is added and numbered, so an existing entry keeps its number. It does not check
     * maxSelectNum, which the section handler does before calling it.
     */
    public void addSelectedPath(MCloudContentInfo contentInfo){
        contentInfo.setChecked(true);
        contentInfo.setAbsolutePath(path + "/" + contentInfo.getContentID());
        MCloudContentInfo item = MCloudSamePictureActivity.selectImageMap.get(contentInfo.getSelectId());
        if(item == null) {
            MCloudSamePictureActivity.selectImageMap.put(contentInfo.getSelectId(), contentInfo);
            contentInfo.setNum(MCloudSamePictureActivity.selectImageMap.size());
        }
    }

    /**
     * Only removes the map entry; the caller clears the checked flag and number.
     */
    public void delSelectedPath(MCloudContentInfo contentInfo){
        MCloudContentInfo item = MCloudSamePictureActivity.selectImageMap.get(contentInfo.getSelectId());
        if (null != item) {
            MCloudSamePictureActivity.selectImageMap.remove(contentInfo.getSelectId());
        }
    }

    /**
     * Finds the nearest section header above position and updates its checked flag. With no header
     * above, index stays -1, the list lookup throws, and the exception is only logged. isChange
     * makes the header row redraw.
     */
    private void adjustSectionStatus(int position, int type, boolean isChange) {
        try {
            int index = -1;
            for (int i = position - 1; i >= 0; i--) {
                MCloudContentInfo item = (MCloudContentInfo) cloudBeanList.get(i).getData();
                if (item.isSection()) {
                    index = i;
                    break;
                }
            }

            if (type == ADD) {
                boolean isAll = true;
                // The header becomes checked only if every row after it, up to the next section,
                // is checked by its own flag rather than by the map; the first unchecked row ends
                // the scan.
                for (int i = index + 1; i < cloudBeanList.size(); i++ ) {
                    MCloudContentInfo item = (MCloudContentInfo) cloudBeanList.get(i).getData();
                    if (item.isSection()) {
                        break;
                    }
                    if (!item.isChecked()) {
                        isAll = false;
                        break;
                    }
                }

               ((MCloudContentInfo) cloudBeanList.get(index).getData()).setChecked(isAll) ;

            }else if (type == DEL) {
                // One tile left the selection, so the header can no longer be fully checked.
                MCloudContentInfo item = (MCloudContentInfo) cloudBeanList.get(index).getData();
                if (item.isChecked()) {
                    item.setChecked(false);
                }
            }

            if (isChange) {
                notifyItemChanged(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtilsFile.i(EventBus.TAG, "Exception adjustSectionStatus: "+e.getMessage());
        }
    }

    /**
     * Rewrites the numbers of all remaining selected items as 1, 2, 3 and so on, in the key set's
     * iteration order, which need not match the order in which they were picked. It then redraws
     * the full list; with no selections it only redraws.
     */
    private void subSelectPosition() {
        if (MCloudSamePictureActivity.selectImageMap.size() > 0) {
            Set<String> strings = MCloudSamePictureActivity.selectImageMap.keySet();
            int num = 1;
            for (String key : strings) {
                MCloudSamePictureActivity.selectImageMap.get(key).setNum(num);
                num++;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The header is checked when every row after it, up to the next section or "view more" row, is
     * in the shared map. A header with no such rows counts as checked. An exception leaves the
     * header's flag as it was.
     */
    private void initSectionStatus(int position, MCloudContentInfo sectionContentInfo) {
        try {
            boolean isAll = true;
            for (int i = position + 1; i < cloudBeanList.size(); i++) {
                if (((MCloudContentInfo)cloudBeanList.get(i).getData()).isSection()) {
                    break;
                }else if(cloudBeanList.get(i).getType() == 3){
                    //遇到“查看更多”项时停止
                    break;
                }
                MCloudContentInfo item = MCloudSamePictureActivity.selectImageMap.get(((MCloudContentInfo)cloudBeanList.get(i).getData()).getSelectId());
                if (null == item) {
                    isAll = false;
                    break;
                }
            }
            sectionContentInfo.setChecked(isAll);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnFolderItemClickListener(OnFolderItemClickListener folderItemClickListener) {
        this.folderItemClickListener = folderItemClickListener;
    }

    public interface OnFolderItemClickListener {
        void onItemClick(CatalogInfo catalogInfo, int i);
    }

    public void setOnPhotoSelectChangedListener(OnPhotoSelectChangedListener imageSelectChangedListener) {
        this.imageSelectChangedListener = imageSelectChangedListener;
    }

    /**
     * onChange receives the shared selection map itself after each change; onGetMaxSelectNum fires
     * when a selection would pass maxSelectNum.
     */
    public interface OnPhotoSelectChangedListener {
        void onChange(HashMap<String, MCloudContentInfo> selectImages);

        void onPictureClick(MCloudContentInfo cloudContentInfo, int position);

        void onGetMaxSelectNum();

        void onMoreClick(String classId);
    }



    public class FolderViewHolder extends RecyclerView.ViewHolder {
        private TextView folderNameTv;
        private RelativeLayout rlItem;

        public FolderViewHolder(View itemView) {
            super(itemView);
            folderNameTv = itemView.findViewById(R.id.folder_name_tv);
            rlItem = itemView.findViewById(R.id.item_rl);
        }
    }

    /**
     * Views of a photo or video tile: check is the selection mark, ll_check its tap area and the
     * target of drag-selection, and tv_best the badge shown for best items.
     */
    public class PictureViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        RoundedImageView iv_picture;
        TextView tv_long_chart;
        TextView check;
        LinearLayout ll_check;
        TextView tv_duration;
        TextView tv_isGif;

        TextView tv_best;


        public PictureViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            iv_picture = (RoundedImageView) itemView.findViewById(R.id.iv_picture);
            check = (TextView) itemView.findViewById(R.id.check);
            ll_check = (LinearLayout) itemView.findViewById(R.id.ll_check);
            tv_duration = (TextView) itemView.findViewById(R.id.tv_duration);
            tv_isGif = (TextView) itemView.findViewById(R.id.tv_isGif);
            tv_long_chart = (TextView) itemView.findViewById(R.id.tv_long_chart);
            tv_best = (TextView) itemView.findViewById(R.id.tv_best);
        }
    }

    /**
     * sectionSelect and firstSelect both mirror the header's checked state, but only firstSelect
     * receives the toggle click.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView sectionTitle;
        ImageView sectionSelect;
        ImageView firstSelect;
        TextView selectAllTxt;
        LinearLayout  llSelectAll;
        public SectionViewHolder(View sectionView) {
            super(sectionView);
            sectionTitle = (TextView) sectionView.findViewById(R.id.section_title);
            sectionSelect = (ImageView) sectionView.findViewById(R.id.section_select);
            firstSelect = (ImageView) sectionView.findViewById(R.id.first_select);
            selectAllTxt = (TextView) sectionView.findViewById(R.id.select_all_txt);
            llSelectAll = (LinearLayout) sectionView.findViewById(R.id.ll_select_all);
        }
    }


    public class MoreViewHolder extends RecyclerView.ViewHolder {
        TextView tvMore;
        public MoreViewHolder(View moreView) {
            super(moreView);
            tvMore = (TextView) moreView.findViewById(R.id.tv_more);
        }
    }


    /**
     * Returns tile items in list order, so after checkBest each group's best item comes first.
     */
    public List<MCloudContentInfo> getImages() {
        List<MCloudContentInfo> list = new ArrayList<>();
        for (MCloudBean mCloudBean : cloudBeanList) {
            if (mCloudBean.getType() == 1) {
                list.add((MCloudContentInfo) mCloudBean.getData());
            }
        }
        return list;
    }

    /**
     * Counts tile rows only; sections, folders and "more" rows are left out.
     */
    public int getCount() {
        int num = 0;
        for (MCloudBean mCloudBean : cloudBeanList) {
            if (mCloudBean.getType() == 1) {
                num++;
            }
        }
        return num;
    }

    /**
     * 检测BEST并标记
     * **/
    public void checkBest(List<MCloudBean> cloudBeanList) {
        // Walks the list once, treating each run of consecutive tile rows with the same class id
        // as a group and tracking its highest score. Ties keep the earlier item because the
        // comparison is strict.
        String classId = null;
        MCloudBean bestCloudBean = null;
        int bestPos = 0;
        int startPos = 0;

        for(int i=0;i<cloudBeanList.size();i++) {
            MCloudBean mCloudBean = cloudBeanList.get(i);
            if(mCloudBean.getType() == 1) {
                MCloudContentInfo contentInfo = (MCloudContentInfo)mCloudBean.getData();

                // A group opens when none is open or the class id changes; startPos records where
                // it begins, which is where its best item will be moved.
                if(classId == null || !classId.equals(contentInfo.getClassId())) {
                    classId = contentInfo.getClassId();
                    startPos = i;
                }

                if(bestCloudBean == null) {
                    bestPos = i;
                    bestCloudBean = mCloudBean;
                } else {
                    if (contentInfo.getScore() > ((MCloudContentInfo) bestCloudBean.getData()).getScore()) {
                        bestPos = i;
                        bestCloudBean = mCloudBean;
                    }
                }
            }

            // Closes the group when the next row's class id differs from the open one, or at the
            // last row. Example: a group at positions 4 to 6 with scores 3, 9 and 5 has bestPos 5,
            // so removing position 5 and inserting it at 4 gives 9, 3, 5 with the 9-score item
            // flagged best. Rows between startPos and bestPos move one position later and rows
            // after bestPos keep their positions, so the loop index i stays valid.
            if((i < cloudBeanList.size() - 1 && classId!= null && !classId.equals(((MCloudContentInfo)cloudBeanList.get(i + 1).getData()).getClassId()))
                    || cloudBeanList.indexOf(mCloudBean) == cloudBeanList.size() - 1) {

                ((MCloudContentInfo)bestCloudBean.getData()).setBest(true);
                if(startPos != bestPos) {
                    cloudBeanList.remove(bestPos);
                    cloudBeanList.add(startPos, bestCloudBean);
                }
                // Resetting both makes the next tile row open a fresh group, even if it shares
                // this class id.
                classId = null;
                bestCloudBean = null;
            }
        }
    }
}
