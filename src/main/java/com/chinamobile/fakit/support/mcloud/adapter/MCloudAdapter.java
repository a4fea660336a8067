/*
 * Drives a RecyclerView grid for picking cloud photos or videos. Each row is a date header, a
 * picture or video tile, or a folder, and each header owns the tiles that follow it up to the next
 * header. Selections live in the static selectImageMap shared with SelectPhotoFromMCloudActivity,
 * keyed by content ID and capped at its maxSelectNum. The adapter writes that map on tile taps,
 * drag selection, header taps and selectAll/unSelectAll, and reports each change through
 * OnPhotoSelectChangedListener. A header's checked state is rebuilt from the map at bind time and
 * adjusted after tile taps by adjustSectionStatus, while hashImageMap or hashVideoMap, chosen by
 * mimeType, records the group dates of checked headers.
 */
package com.chinamobile.fakit.support.mcloud.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.custom.picture.SlidingCheckLayout;
import com.chinamobile.fakit.common.custom.round.RoundedImageView;
import com.chinamobile.fakit.common.engine.ImageEngine;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.util.conver.DateUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.support.mcloud.MCloudBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.MCloudContentInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import static com.chinamobile.fakit.support.mcloud.view.SelectPhotoFromMCloudActivity.maxSelectNum;
import static com.chinamobile.fakit.support.mcloud.view.SelectPhotoFromMCloudActivity.selectImageMap;

public class MCloudAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order. The section walks below cast each entry's data to MCloudContentInfo
     * and treat the entries after a header, up to the next header, as its children, so that
     * ordering must hold.
     */
    private List<MCloudBean> cloudBeanList;
    /**
     * Base folder put before a content ID to form the absolute path stored on each newly selected
     * item; bindingDatas replaces it.
     */
    private String path;
    private OnPhotoSelectChangedListener imageSelectChangedListener;
    private Context mContext;

    private OnFolderItemClickListener folderItemClickListener;
    /**
     * Modes for adjustSectionStatus: ADD rechecks whether the whole section is now selected, DEL
     * unchecks the header.
     */
    private final int ADD = 1;
    private final int DEL = 2;

    //添加存储图片，视频section
    public static HashMap<String,Void> hashImageMap = new HashMap<String,Void>();
    /**
     * Used as sets of group dates whose headers are checked, with keys only and every value null.
     * Being static, they outlive the adapter and are shared by every instance; mimeType decides
     * which of the two a given adapter writes.
     */
    public static HashMap<String,Void> hashVideoMap = new HashMap<String,Void>();
    public static boolean allImageSelected = false;
    public static boolean allVideoSelected = false;
    //image or video
    private int mimeType = 1;

    /**
     * Drag-to-select container whose first child is cast to the RecyclerView holding these rows;
     * when it is null, drag selection is not wired.
     */
    private SlidingCheckLayout scl;

    public MCloudAdapter(Context context, List<MCloudBean> cloudBeanList, SlidingCheckLayout scl, String path,int mimeType) {
        this.mContext = context;
        this.cloudBeanList = cloudBeanList;
        this.scl = scl;
        this.path = path;
        this.mimeType = mimeType;
    }

    /**
     * Maps bean types to view types: 0 gives 4 (folder), 1 gives 2 (tile), any other value gives 3
     * (header). onCreateViewHolder and onBindViewHolder branch on these numbers.
     */
    @Override
    public int getItemViewType(int position) {
        int type = cloudBeanList.get(position).getType();
        if (type == 0) {
            return 4;
        } else if (type == 1) {
            return 2;
        } else {
            return 3;
        }
    }


    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than 3 or 2 gets the folder layout.
        if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fasdk_picture_item_section, parent, false);
            SectionViewHolder viewHolder = new SectionViewHolder(view);
            return viewHolder;
        } else if (viewType == 2) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fasdk_layout_mcloud_picture_grid_item, parent, false);
            PictureViewHolder viewHolder = new PictureViewHolder(view);
            return viewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fasdk_folder_item, parent, false);
            FolderViewHolder viewHolder = new FolderViewHolder(view);
            return viewHolder;
        }
    }

    @Override
    public int getItemCount() {
        return cloudBeanList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 3) {
            final SectionViewHolder sectionHolder = (SectionViewHolder) holder;
            final MCloudContentInfo sectionContentInfo = (MCloudContentInfo) cloudBeanList.get(position).getData();
            // Header state is rebuilt from selectImageMap on every bind, so a header shows checked
            // only when every child's content ID is in the shared map, whatever earlier clicks
            // did.
            initSectionStatus(position, sectionContentInfo);
            sectionHolder.sectionTitle.setText(sectionContentInfo.getGroupDate());
            sectionHolder.sectionSelect.setSelected(sectionContentInfo.isChecked());
            sectionHolder.selectAllTxt.setText(sectionContentInfo.isChecked() ? mContext.getString(R.string.fasdk_cancel_select_all) : mContext.getString(R.string.fasdk_select_all));
            //更新section选中状态
            if (sectionContentInfo.isChecked()) {
                // Keeps the date set in step with the recomputed state, so headers that became
                // fully selected through tile taps are recorded too.
                if (mimeType == 1) {
                    hashImageMap.put(sectionContentInfo.getGroupDate(),null);
                } else  {
                    hashVideoMap.put(sectionContentInfo.getGroupDate(),null);
                }
            } else {
                if (mimeType == 1) {
                    hashImageMap.remove(sectionContentInfo.getGroupDate());
                } else {
                    hashVideoMap.remove(sectionContentInfo.getGroupDate());
                }
            }
            sectionHolder.llSelectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The flag is flipped first, and the branch below acts on the new state.
                    sectionContentInfo.setChecked(!sectionContentInfo.isChecked());
                    if (sectionContentInfo.isChecked()) {
                        // Walks the children, the rows after this header up to the next header,
                        // adding each one until the shared selection reaches maxSelectNum.
                        for (int i = position + 1; i < cloudBeanList.size(); i++) {
                            MCloudContentInfo temp = (MCloudContentInfo) cloudBeanList.get(i).getData();
                            if (temp.isSection()) {
                                break;
                            }
                            if (selectImageMap.size() < maxSelectNum) {
                                addSelectedPath(temp);
                            } else {
                                // At the cap the header is flipped back to unchecked and the loop
                                // stops, but children added before the cap stay selected. E.g.
                                // with a cap of 9, 7 items already selected and a header of 5
                                // tiles, 2 tiles are added and then the listener gets
                                // onGetMaxSelectNum.
                                sectionContentInfo.setChecked(!sectionContentInfo.isChecked());
                                if (imageSelectChangedListener != null) {
                                    imageSelectChangedListener.onGetMaxSelectNum();
                                }
                                break;
                            }
                        }
                        if (mimeType == 1) {
                            hashImageMap.put(sectionContentInfo.getGroupDate(),null);
                        } else {
                            hashVideoMap.put(sectionContentInfo.getGroupDate(),null);
                        }
                    } else {
                        // Unchecking clears every child of this header from its bean flag, its
                        // order number and the shared map.
                        for (int i = position + 1; i < cloudBeanList.size(); i++) {
                            MCloudContentInfo temp = (MCloudContentInfo) cloudBeanList.get(i).getData();
                            if (temp.isSection()) {
                                break;
                            }
                            temp.setChecked(false);
                            temp.setNum(-1);
                            delSelectedPath(temp);
                        }
                        if (mimeType == 1) {
                            hashImageMap.remove(sectionContentInfo.getGroupDate());
                        } else {
                            hashVideoMap.remove(sectionContentInfo.getGroupDate());
                        }
                    }
                    if (imageSelectChangedListener != null) {
                        imageSelectChangedListener.onChange(selectImageMap);
                    }
                    // Refreshes the header and up to the next 199 rows so the children redraw
                    // their checks.
                    notifyItemRangeChanged(position, 200);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (getItemViewType(position) == 2) {
            final PictureViewHolder contentHolder = (PictureViewHolder) holder;
            final MCloudContentInfo cloudContentInfo = (MCloudContentInfo) cloudBeanList.get(position).getData();
            // Type 1 is a picture and gets no duration label. Any other type shows the exif map's
            // "duration" string formatted by DateUtils.timeParse, or an empty label when that
            // string is empty.
            int contentType = cloudContentInfo.getContentType();
            if (contentType == 1) {
                //图片
                contentHolder.tv_duration.setVisibility(View.GONE);
            } else {
                contentHolder.tv_duration.setVisibility(View.VISIBLE);
                Map exif = null;
                if (cloudContentInfo.getExif() instanceof Map) {
                    exif = (Map) cloudContentInfo.getExif();
                }
                if (exif != null) {
                    String duration = (String) exif.get("duration");
                    if (!TextUtils.isEmpty(duration)) {
                        contentHolder.tv_duration.setText(DateUtils.timeParse(Long.parseLong(duration)));
                    } else {
                        contentHolder.tv_duration.setText("");
                    }
                }
            }
            // The shared map can only set the bean's flag to checked here; it never clears it.
            if (selectImageMap.size() > 0) {
                MCloudContentInfo isChecked = selectImageMap.get(cloudContentInfo.getContentID());
                if (isChecked != null) {
                    cloudContentInfo.setChecked(true);
                }
            }
            contentHolder.check.setSelected(cloudContentInfo.isChecked());
            String _bigThumbnailUrl = "";

            // A URL that is not a String leaves this empty, and then a tap on the tile shows an
            // error toast instead of opening a preview.
            if (cloudContentInfo.getBigthumbnailURL() instanceof String) {
                _bigThumbnailUrl = (String) cloudContentInfo.getBigthumbnailURL();
            }

            ImageEngine imageEngine = ImageEngineManager.getInstance().getImageEngine();
            imageEngine.loadImage(mContext, 160, 160, R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small,
                    contentHolder.iv_picture, _bigThumbnailUrl);
            // Tapping the check area toggles through changeCheckboxState, which also enforces the
            // cap and the numbering.
            contentHolder.ll_check.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    changeCheckboxState(contentHolder, cloudContentInfo, position);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The listener is set again on each tile bind, so the last bound tile's copy is the
            // active one. Each copy does the same thing, walking positions start to end inclusive.
            if (scl != null) {
                scl.setOnSlidingCheckListener(new SlidingCheckLayout.OnSlidingCheckListener() {
                    @Override
                    public void onSlidingCheckPos(int start, int end) {
                        // Each position still on screen gets a synthetic click on its check area,
                        // so drag selection runs the same toggle and cap logic as a tap.
                        // Off-screen positions return no view and are skipped.
                        RecyclerView recycler = (RecyclerView) scl.getChildAt(0);
                        for (int i = start; i <= end; i++) {
                            View view = recycler.getLayoutManager().findViewByPosition(i);
                            if (view != null) {
                                View llCheck = view.findViewById(R.id.ll_check);
                                if (llCheck != null) {
                                    llCheck.performClick();
                                }
                            }
                        }
                    }
                });
            }
            //用于load图片进行预览
            final String finalBigThumbnailUrl = _bigThumbnailUrl;
            contentHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Only tiles with a usable thumbnail URL open the preview. Otherwise content
                    // type 1 shows the picture error, type 3 shows the video error, and other
                    // types do nothing.
                    if (!TextUtils.isEmpty(finalBigThumbnailUrl)) {
                        imageSelectChangedListener.onPictureClick(cloudContentInfo, position);
                    } else {
                        if (1 == cloudContentInfo.getContentType()) {
                            ToastUtil.showInfo(mContext,mContext.getString(R.string.fasdk_picture_error),1);
                        } else if (3 == cloudContentInfo.getContentType()) {
                            ToastUtil.showInfo(mContext,mContext.getString(R.string.fasdk_video_error),1);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }


    /**
     * Renumbers every selected item from 1 to n in the map's iteration order, then redraws all
     * rows so the badge numbers follow. It runs after a removal so the numbers stay contiguous:
     * removing number 2 of 3 leaves two items numbered 1 and 2.
     */
    private void subSelectPosition() {
        if (selectImageMap.size() > 0) {
            int i = 1;
            for (String key : selectImageMap.keySet()) {
                selectImageMap.get(key).setNum(i);
                i++;
            }
        }
        notifyDataSetChanged();
    }

    private void changeCheckboxState(PictureViewHolder contentHolder, MCloudContentInfo cloudContentInfo, int position) {
        try {
            // The view's selected flag, not the bean, decides whether this tap selects or
            // deselects.
            boolean ischecked = contentHolder.check.isSelected();

            // Deselecting is always allowed; selecting is refused once the shared map holds
            // maxSelectNum items.
            if (selectImageMap.size() >= maxSelectNum && !ischecked) {
                if (imageSelectChangedListener != null) {
                    imageSelectChangedListener.onGetMaxSelectNum();
                }
                return;
            }
            cloudContentInfo.setChecked(!ischecked);
            if (ischecked) {
                // 说明已经是选中状态 那就移除 从map里面移除
                MCloudContentInfo mCloudContentInfo = selectImageMap.get(cloudContentInfo.getContentID());
                if (mCloudContentInfo != null) {
                    //删除section选中状态
                    adjustSectionStatus(position, DEL, true);
                    selectImageMap.remove(mCloudContentInfo.getContentID());
                    cloudContentInfo.setNum(-1);
                    contentHolder.check.setText("");
                    subSelectPosition();
                }
            } else {
                // 未选中的状态，map里面添加
                cloudContentInfo.setAbsolutePath(path + "/" + cloudContentInfo.getContentID());
                // The new item is keyed by content ID, and its 1-based order number equals the new
                // map size, so the fourth pick gets num 4.
                selectImageMap.put(cloudContentInfo.getContentID(), cloudContentInfo);
                //更新当前选中的数量
                cloudContentInfo.setNum(selectImageMap.size());
                //判断是否全部section选中
                adjustSectionStatus(position, ADD, true);
            }
            // The view flips only after the map has changed, which keeps the view, the bean and
            // the map in step for the next tap.
            contentHolder.check.setSelected(!ischecked);
            if (imageSelectChangedListener != null) {
                imageSelectChangedListener.onChange(selectImageMap);
            }
        } catch (Exception e) {
            // Any failure is logged under the EventBus tag and the tap is dropped, possibly after
            // part of the update has already run.
            e.printStackTrace();
            LogUtilsFile.i(EventBus.TAG,"Exception " + e.getMessage());
        }
    }


    /**
     * Caches a tile's views; contentView is the whole tile and receives preview taps.
     */
    public class PictureViewHolder extends RecyclerView.ViewHolder {

        View contentView;
        RoundedImageView iv_picture;
        TextView check;
        LinearLayout ll_check;
        TextView tv_duration;
        TextView tv_isGif;
        TextView tv_long_chart;

        public PictureViewHolder(View view) {
            super(view);
            contentView = view;
            iv_picture = (RoundedImageView) view.findViewById(R.id.iv_picture);
            check = (TextView) view.findViewById(R.id.check);
            ll_check = (LinearLayout) view.findViewById(R.id.ll_check);
            tv_duration = (TextView) view.findViewById(R.id.tv_duration);
            tv_isGif = (TextView) view.findViewById(R.id.tv_isGif);
            tv_long_chart = (TextView) view.findViewById(R.id.tv_long_chart);

        }

    }

    public class FolderViewHolder extends RecyclerView.ViewHolder{
        private TextView folderNameTv;

        private RelativeLayout rlItem;

        public FolderViewHolder(View view) {
            super(view);
            folderNameTv = (TextView) view.findViewById(R.id.folder_name_tv);
            rlItem = (RelativeLayout) view.findViewById(R.id.item_rl);
        }
    }

    /**
     * Header row views; llSelectAll is the tap target that selects or clears the section.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {

        TextView sectionTitle;
        ImageView sectionSelect;
        TextView selectAllTxt;
        LinearLayout llSelectAll;

        public SectionViewHolder(View view) {
            super(view);
            sectionTitle = (TextView) view.findViewById(R.id.section_title);
            sectionSelect = (ImageView) view.findViewById(R.id.section_select);
            selectAllTxt = (TextView) view.findViewById(R.id.select_all_txt);
            llSelectAll = (LinearLayout) view.findViewById(R.id.ll_select_all);

        }
    }


    /**
     * onChange receives the shared selection map itself after each change, onGetMaxSelectNum fires
     * whenever a selection is refused at the cap, and onPictureClick asks the host to preview a
     * tile.
     */
    public interface OnPhotoSelectChangedListener {
        void onChange(HashMap<String, MCloudContentInfo>  selectImage);
        void onGetMaxSelectNum();
        void onPictureClick(MCloudContentInfo media, int position);
    }

    public interface OnFolderItemClickListener {
        void onItemClick(CatalogInfo folderBean, int position);
    }
    public void setOnPhotoSelectChangedListener(OnPhotoSelectChangedListener imageSelectChangedListener) {
        this.imageSelectChangedListener = imageSelectChangedListener;
    }

    public void setOnFolderItemClickListener(OnFolderItemClickListener folderItemClickListener) {
        this.folderItemClickListener = folderItemClickListener;
    }

    /**
     * 调整section 选中状态
     *
     * @param curPos
     * @param status        ADD 增加section 看是否全部选中    DEL 把当前children 对应的section 状态置为false
     * @param updateSection true则更新section UI false则不更新section UI
     */
    private void adjustSectionStatus(int curPos, int status, final boolean updateSection) {
        // Finds the nearest header above curPos. If none exists, sectionPos stays -1, the later
        // get(-1) throws, and the catch only logs it, so no header changes.
        int sectionPos = -1;
        try {
            for (int i = curPos - 1; i >= 0; i--) {
                MCloudContentInfo temp = (MCloudContentInfo) cloudBeanList.get(i).getData();
                if (temp.isSection()) {
                    sectionPos = i;
                    break;
                }
            }
            // ADD checks the header only when every child up to the next header has its bean
            // flagged checked; the first unchecked child makes it false.
            if (status == ADD) {
                boolean isAllChecked = true;
                for (int i = sectionPos + 1; i < cloudBeanList.size(); i++) {
                    MCloudContentInfo temp = (MCloudContentInfo) cloudBeanList.get(i).getData();
                    if (temp.isSection()) {
                        break;
                    }
                    if (!temp.isChecked()) {
                        isAllChecked = false;
                        break;
                    }
                }
                ((MCloudContentInfo) cloudBeanList.get(sectionPos).getData()).setChecked(isAllChecked);
            } else if (status == DEL) {
                // DEL only unchecks the header and never rechecks it.
                MCloudContentInfo curInfo = (MCloudContentInfo) cloudBeanList.get(sectionPos).getData();
                if (curInfo.isChecked()) {
                    curInfo.setChecked(false);
                }
            }
            // Only the header row is redrawn here.
            if (updateSection) {
                notifyItemChanged(sectionPos);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtilsFile.i(EventBus.TAG,"Exception adjustSectionStatus: " + e.getMessage());
        }
    }

    /**
     * Unlike adjustSectionStatus, this judges children by their membership in selectImageMap, not
     * by their bean flags. A header with no children before the next header comes out checked.
     */
    private void initSectionStatus(int sectionPos, MCloudContentInfo sectionContentInfo) {
        try {
            boolean isAllChecked = true;
            for (int i = sectionPos + 1; i < cloudBeanList.size(); i++) {
                MCloudContentInfo temp = (MCloudContentInfo) cloudBeanList.get(i).getData();
                if (temp.isSection()) {
                    break;
                }
                MCloudContentInfo mCloudContentInfo = selectImageMap.get((((MCloudContentInfo) cloudBeanList.get(i).getData()).getContentID()));
                if (mCloudContentInfo == null) {
                    isAllChecked = false;
                    break;
                }
            }
            sectionContentInfo.setChecked(isAllChecked);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Marks the item checked and sets its path even when it is already selected. Only a new entry
     * is stored and numbered by the new map size, so a repeat call keeps the existing number.
     * Callers check the cap first.
     */
    public void addSelectedPath(MCloudContentInfo mediaEntity) {
        mediaEntity.setChecked(true);
        mediaEntity.setAbsolutePath(path + "/" + mediaEntity.getContentID());
        MCloudContentInfo mCloudContentInfo = selectImageMap.get(mediaEntity.getContentID());
        if (mCloudContentInfo == null) {
            selectImageMap.put(mediaEntity.getContentID(), mediaEntity);
            mediaEntity.setNum(selectImageMap.size());
        }
    }


    /**
     * Removes only the map entry; callers reset the bean's checked flag and number themselves.
     */
    public void delSelectedPath(MCloudContentInfo mediaEntity) {
        MCloudContentInfo mCloudContentInfo = selectImageMap.get(mediaEntity.getContentID());
        if (mCloudContentInfo != null) {
            selectImageMap.remove(mediaEntity.getContentID());
        }
    }


    /**
     * Walks the whole list, checking headers and recording their dates, and adding items until the
     * cap. At the cap the walk stops: later headers stay unchecked, while headers already passed
     * stay checked even if their sections are only partly added, until the next bind's
     * initSectionStatus recomputes them.
     */
    public void selectAll() {
        for (int i = 0; i < cloudBeanList.size(); i++) {
            MCloudContentInfo temp = (MCloudContentInfo) cloudBeanList.get(i).getData();
            if (temp.isSection()) {
                temp.setChecked(true);
                if (mimeType == 1) {
                    hashImageMap.put(temp.getGroupDate(),null);
                } else {
                    hashVideoMap.put(temp.getGroupDate(),null);
                }
            } else {
                if (selectImageMap.size() < maxSelectNum) {
                    addSelectedPath(temp);
                } else {
                    if (imageSelectChangedListener != null) {
                        imageSelectChangedListener.onGetMaxSelectNum();
                    }
                    break;
                }
            }
        }
        if (imageSelectChangedListener != null) {
            imageSelectChangedListener.onChange(selectImageMap);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes only this list's items from the shared map, so selections made from other lists
     * remain. The date set for this mimeType is then emptied outright, including dates that do not
     * appear in this list.
     */
    public void unSelectAll() {
        for (int i = 0; i < cloudBeanList.size(); i++) {
            MCloudContentInfo temp = (MCloudContentInfo) cloudBeanList.get(i).getData();
            if (temp.isSection()) {
                temp.setChecked(false);
                if (mimeType == 1) {
                    hashImageMap.remove(temp.getGroupDate());
                }else {
                    hashVideoMap.remove(temp.getGroupDate());
                }
            } else {
                temp.setChecked(false);
                temp.setNum(-1);
                delSelectedPath(temp);

            }
        }
        if(mimeType == 1 ) {
            hashImageMap.clear();
        } else {
            hashVideoMap.clear();
        }
        if (imageSelectChangedListener != null) {
            imageSelectChangedListener.onChange(selectImageMap);
        }
        notifyDataSetChanged();
    }

    /**
     * True when every non-header row's ID is in the shared map. An empty list gives false, but a
     * list holding only headers gives true.
     */
    public boolean ifAllSelected() {
        if (cloudBeanList.size() == 0) {
            return false;
        }
        for (int i = 0; i < cloudBeanList.size(); i++) {
                if (!((MCloudContentInfo) cloudBeanList.get(i).getData()).isSection()) {
                    MCloudContentInfo mCloudContentInfo = selectImageMap.get(((MCloudContentInfo) cloudBeanList.get(i).getData()).getContentID());
                    if (mCloudContentInfo == null) {
                        return false;
                    }
                }
        }
        return true;
    }

    /**
     * Returns the tile rows (bean type 1) in display order, skipping headers and folders.
     */
    public List<MCloudContentInfo> getImages() {
        List<MCloudContentInfo> list = new ArrayList<>();
        for (MCloudBean cloudBean : cloudBeanList) {
            if (cloudBean.getType() == 1) {
                list.add((MCloudContentInfo) cloudBean.getData());
            }
        }
        return list;
    }

    /**
     * Swaps in a new list and base path and redraws every row; items selected earlier keep the
     * path they were given.
     */
    public void bindingDatas(List<MCloudBean> cloudBeans, String path) {
        this.cloudBeanList = cloudBeans;
        this.path = path;
        notifyDataSetChanged();
    }
}
