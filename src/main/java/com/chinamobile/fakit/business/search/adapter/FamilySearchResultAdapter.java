/*
 * Shows family-cloud search results in a RecyclerView, one row per FamilyFileContent, where each
 * row is either a catalog (folder) or a file. Callers fill the list through setDatas, appendDatas,
 * updateData and deleteData, and adjust display with setKeyword, setShowFrom and setUserPhone;
 * each of these triggers a redraw. Selection is kept as adapter positions in selectPositions, with
 * catalogPositions, musicPositions and photoPositions tracking subsets of it that the count
 * getters read. In normal mode, row taps and long presses go to OnItemClickListener; in select
 * mode, taps toggle the row checkbox and report to OnItemSelectListener. Position lists are
 * cleared whenever the data is replaced or rows are removed, because positions shift.
 */
package com.chinamobile.fakit.business.search.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.core.bean.json.data.search.FamilyFileContent;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.search.widget.KeywordTextView;
import com.chinamobile.fakit.common.custom.round.RoundedImageView;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.util.Util;
import com.chinamobile.fakit.common.util.file.FileSizeUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class FamilySearchResultAdapter extends RecyclerView.Adapter<FamilySearchResultAdapter.ResultViewHolder> {
 
    public static final int VIEW_TYPE_CATALOG = 1;
    public static final int VIEW_TYPE_FILE = 2;
 
    /**
     * Used by the inflater created in the constructor and passed to the image engine for each
     * thumbnail load.
     */
    private Context context;
    /**
     * When true, names wrap to at most three lines with an end ellipsis; otherwise they stay on
     * one line with a middle ellipsis.
     */
    private boolean isNewline;
    /**
     * Owned list that the adapter binds from; setDatas and appendDatas copy element references
     * into it rather than keeping the caller's list.
     */
    private List<FamilyFileContent> datas;
 
    private OnItemSelectListener selectListener;
    /**
     * Adapter indices of every checked row; the three lists below hold subsets of these indices,
     * so the file count is what remains after subtracting them.
     */
    private List<Integer> selectPositions;
    private List<Integer> catalogPositions;
    private List<Integer> musicPositions;
    private List<Integer> photoPositions;
    /**
     * Decides whether long presses and the option icon reach the click listener; read at bind time
     * and in the long-click lambdas.
     */
    private boolean isSelectable;
    private boolean isSelectMode;
    /**
     * In single-select mode a new check first clears all earlier selections, and a checked box is
     * disabled so it cannot be unchecked by tapping.
     */
    private boolean isMultipleSelect;
 
    private OnItemClickListener clickListener;
    private boolean isShowFrom;
 
    private String keyword;
    private String userPhone;
 
    private LayoutInflater inflater;
    /**
     * Parses the stored update time, 14 digits with no separators.
     */
    private SimpleDateFormat dateFormat1;
    /**
     * Display form of the update time, which drops the seconds.
     */
    private SimpleDateFormat dateFormat2;
 
    /**
     * Optional; when set, it lets setSelectModeAndPosition defer a redraw while the list is
     * computing its layout.
     */
    private RecyclerView recyclerView;
 
    public FamilySearchResultAdapter(Context context, boolean isNewline,
                                     OnItemClickListener itemClickListener,
                                     OnItemSelectListener selectListener
                                     ) {
        this.context = context;
        this.isNewline = isNewline;
        this.clickListener = itemClickListener;
        this.selectListener = selectListener;
 
        // Every list is created here and only ever cleared afterwards, so the getters and count
        // methods never see null.
        datas = new ArrayList<>();
        selectPositions = new ArrayList<>();
        catalogPositions = new ArrayList<>();
        musicPositions = new ArrayList<>();
        photoPositions = new ArrayList<>();
 
        isSelectable = true;
        isSelectMode = false;
        isMultipleSelect = true;
        isShowFrom = false;
 
        inflater = LayoutInflater.from(this.context);
        dateFormat1 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    }
 
    /**
     * Must be called before a select-mode switch can happen during layout, or the deferral in
     * setSelectModeAndPosition is skipped.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
 
    // PUBLIC METHOD: Data
    public void setDatas(List<FamilyFileContent> datas) {
        // Replaces the whole result set, so old positions no longer mean anything; the selection
        // lists are cleared and select mode is left. A null or empty argument just empties the
        // list.
        synchronized (this) {
            this.datas.clear();
            if (datas != null && datas.size() > 0) {
                this.datas.addAll(datas);
            }
            this.selectPositions.clear();
            this.catalogPositions.clear();
            this.musicPositions.clear();
            this.photoPositions.clear();
            this.isSelectMode = false;
            notifyDataSetChanged();
        }
    }
 
    /**
     * Adds a further page of results at the end; existing positions remain valid, so the selection
     * is kept. A null or empty argument redraws nothing.
     */
    public void appendDatas(List<FamilyFileContent> datas) {
        synchronized (this) {
            if (datas != null && datas.size() > 0) {
                this.datas.addAll(datas);
                notifyDataSetChanged();
            }
        }
    }
 
    public void clearDatas() {
        synchronized (this) {
            datas.clear();
            selectPositions.clear();
            catalogPositions.clear();
            musicPositions.clear();
            photoPositions.clear();
            isSelectMode = false;
            notifyDataSetChanged();
        }
    }
 
    /**
     * Renames the first row that matches contId. With isCatalog true, a row whose catalog ID
     * matches gets a new catalog name; otherwise the same row is still checked against its content
     * ID and, if that matches, gets a new content name. Empty IDs or names are ignored.
     */
    public void updateData(boolean isCatalog, String contId, String name) {
        synchronized (this) {
            if (datas != null && datas.size() > 0
                    && !TextUtils.isEmpty(contId) && !TextUtils.isEmpty(name)) {
                for (int i = 0; i < datas.size(); i++) {
                    FamilyFileContent item = datas.get(i);
                    if (isCatalog && contId.equals(item.getCatalogID())) {
                        item.setCatalogName(name);
                        notifyDataSetChanged();
                        // Stops after the first match, so later rows with the same ID keep their
                        // old name.
                        break;
                    } else if (contId.equals(item.getContID())) {
                        item.setContName(name);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }
 
    /**
     * Removes every row whose content ID is in contIds and every row whose catalog ID is in
     * catalogIds, then returns the number of rows removed. A row matched by both lists is removed
     * by the first pass and counted once; a repeated ID finds nothing on its second pass.
     */
    public int deleteData(List<String> contIds, List<String> catalogIds) {
        int count = 0;
        if (contIds != null) {
            for (String id : contIds) {
                Iterator<FamilyFileContent> iterator = datas.iterator();
                while (iterator.hasNext()) {
                    FamilyFileContent item = iterator.next();
                    // TextUtils.equals treats two nulls as equal, so a null ID in the list removes
                    // rows whose ID is also null.
                    if (TextUtils.equals(item.getContID(), id)) {
                        iterator.remove();
                        count++;
                    }
                }
            }
        }
        if (catalogIds != null) {
            for (String id : catalogIds) {
                Iterator<FamilyFileContent> iterator = datas.iterator();
                while (iterator.hasNext()) {
                    FamilyFileContent item = iterator.next();
                    if (TextUtils.equals(item.getCatalogID(), id)) {
                        iterator.remove();
                        count++;
                    }
                }
            }
        }
        // Removal shifts later rows down, so stored positions would point at the wrong items; all
        // of them are dropped, but select mode itself is left as it is.
        if (count > 0) {
            selectPositions.clear();
            catalogPositions.clear();
            musicPositions.clear();
            photoPositions.clear();
            notifyDataSetChanged();
        }
        return count;
    }
 
    /**
     * Returns the live internal list, so changes made by the caller bypass the redraw calls.
     */
    public List<FamilyFileContent> getDatas() {
        return datas;
    }
 
    // PUBLIC METHOD: Select
    public boolean isSelectMode() {
        return isSelectMode;
    }
 
    public List<Integer> getSelectPositionList() {
        return selectPositions;
    }
 
    public int getSelectCount() {
        return selectPositions.size();
    }
 
    /**
     * Counts selected rows that are neither catalogs nor in the music or photo lists; for example,
     * five selected with one catalog and two music rows gives 2.
     */
    public int getSelectFileCount() {
        return selectPositions.size() - catalogPositions.size() - musicPositions.size() - photoPositions.size();

    }
 
    public int getSelectCatalogCount() {
        return catalogPositions.size();
    }

    public int getSelectMusicCount() {return musicPositions.size();}

    public int getSelectPhotoCount() {return photoPositions.size();}

    /**
     * Does not redraw; the new value takes effect as rows are bound again.
     */
    public void setSelectable(boolean selectable) {
        if (isSelectable != selectable) {
            this.isSelectable = selectable;
        }
    }
 
    public void updateSelectAll() {
        // SELECT ALL OR UNSELECT ALL
        if (selectPositions.size() == datas.size()) {
            selectPositions.clear();
            catalogPositions.clear();
            musicPositions.clear();
            photoPositions.clear();
        } else {
            selectPositions.clear();
            catalogPositions.clear();
            musicPositions.clear();
            photoPositions.clear();
            for (int i = 0; i < datas.size(); i++) {
                selectPositions.add(i);
                FamilyFileContent item = datas.get(i);
                // Sorted the same way as a single selection: catalogs first; rows whose cloud
                // catalog type is "1001" or "1000" go to the music or photo list; anything else
                // counts only toward the file total.
                if (item.getViewType() == VIEW_TYPE_CATALOG) {
                    catalogPositions.add(i);
                }else if("1001".equals(item.getCloudCatalogType()))
                {
                    musicPositions.add(i);
                }else if("1000".equals(item.getCloudCatalogType()))
                {
                    photoPositions.add(i);
                }
            }
        }
        notifyDataSetChanged();
    }
 
    /**
     * Acts only when the mode actually changes, so isMultipleSelect is updated only on a switch.
     * Entering select mode pre-checks the given position if it is in range, for example the row
     * that was long-pressed; a position of -1 enters with nothing checked. Leaving clears every
     * list.
     */
    public void setSelectModeAndPosition(boolean isSelectMode, boolean isMultipleSelect, int position) {
        if (this.isSelectMode == isSelectMode) {
            // DO NOTHING
        } else {
            this.isSelectMode = isSelectMode;
            this.isMultipleSelect = isMultipleSelect;
            if (this.isSelectMode) {
                if (position >= 0 && position < datas.size()) {
                    selectPositions.add(position);
                    FamilyFileContent item = datas.get(position);
                    if (item.getViewType() == VIEW_TYPE_CATALOG) {
                        catalogPositions.add(position);
                    }else if("1001".equals(item.getCloudCatalogType()))
                    {
                        musicPositions.add(position);
                    }else if("1000".equals(item.getCloudCatalogType()))
                    {
                        photoPositions.add(position);
                    }
                }
            } else {
                selectPositions.clear();
                catalogPositions.clear();
                musicPositions.clear();
                photoPositions.clear();
            }
            // RecyclerView throws if notifyDataSetChanged runs while it computes layout, which can
            // happen when this is called from inside a bind or scroll callback, so the redraw is
            // posted to run afterwards.
            if (recyclerView != null && recyclerView.isComputingLayout()) {
                recyclerView.post(()-> {
                    notifyDataSetChanged();
                });
            } else {
                notifyDataSetChanged();
            }
        }
    }
 
    /**
     * Redraws only when the keyword changes, so that highlighting in every visible name is
     * updated.
     */
    public void setKeyword(String keyword) {
        if (!TextUtils.equals(this.keyword, keyword)) {
            this.keyword = keyword;
            notifyDataSetChanged();
        }
    }
 
    public void setShowFrom(boolean showFrom) {
        if (this.isShowFrom != showFrom) {
            this.isShowFrom = showFrom;
            notifyDataSetChanged();
        }
    }
 
    /**
     * Used to label rows created by the current user; redraws only when the value changes.
     */
    public void setUserPhone(String userPhone) {
        if (!TextUtils.equals(this.userPhone, userPhone)) {
            this.userPhone = userPhone;
            notifyDataSetChanged();
        }
    }
 
    @Override
    public int getItemCount() {
        return datas.size();
    }
 
    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type uses the same row layout; the type only changes how the row is bound.
        return new ResultViewHolder(inflater.inflate(R.layout.fasdk_family_file_item_list, parent, false));
    }
 
    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder holder, final int position) {
        // The click lambdas below capture this position and item, so they stay correct only until
        // the next full redraw rebinds the row.
        final FamilyFileContent item = datas.get(position);
        final int viewType = item.getViewType();
 
        // SET FILE NAME LINES
        if (isNewline) {
            holder.mTvFileName.setSingleLine(false);
            holder.mTvFileName.setMaxLines(3);
            holder.mTvFileName.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            holder.mTvFileName.setSingleLine(true);
            holder.mTvFileName.setMaxLines(1);
            holder.mTvFileName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }
 
        // SET FILE IMAGE
        setFileTypeImage(item, viewType, holder);
 
        // SET FILE NAME
        String name;
        if (viewType == VIEW_TYPE_CATALOG) {
            name = item.getCatalogName();
        } else {
            name = item.getContName();
        }
        // Highlights keyword matches in the name with this opaque ARGB color; a catalog shows its
        // catalog name and a file its content name.
        holder.mTvFileName.setTextAndKeyword(name, keyword, 0xFF0065F2);
 
        // SET LAST UPDATE TIME
        String updTime = "";
        if (item.getUpdTm() != null) {
            try {
                // Reformats the 14-digit stamp; if parsing fails, the trace is printed and the
                // time field shows empty.
                updTime = dateFormat2.format(dateFormat1.parse(item.getUpdTm()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        holder.mTvLastUpdateTime.setText(updTime);
 
        // SET FILE SIZE
        if (viewType == VIEW_TYPE_CATALOG) {
            holder.mTvFileSize.setText("");
        } else {
            // Catalogs have no size, so their size field is blanked explicitly; recycled holders
            // would otherwise keep a file's size.
            holder.mTvFileSize.setText(FileSizeUtil.formatSize(item.getContSize()));
        }
 
        // SET FILE CREATOR
        String uploaderName = "";
        // Prefers the uploader account and falls back to the creator account when the uploader
        // account is empty.
        if (TextUtils.isEmpty(item.getUploaderAccount())) {
            uploaderName = item.getCreatorAccount();
        } else {
            uploaderName = item.getUploaderAccount();
        }
        if (TextUtils.isEmpty(uploaderName)) {
            holder.mTvFileCreator.setText("");
        } else if (Util.isPhoneFormat(uploaderName)) {
            if (TextUtils.equals(uploaderName, userPhone)) {
                holder.mTvFileCreator.setText("自己创建");
            } else {
                // Masks a phone number other than the user's own: characters 0-2 and 7-10 are
                // kept, with four asterisks between, so an 11-character number keeps its first
                // three and last four. This needs at least 11 characters, or substring throws.
                uploaderName = uploaderName.substring(0, 3) + "****" + uploaderName.substring(7, 11);
                holder.mTvFileCreator.setText(uploaderName + "创建");
            }
        } else {
            holder.mTvFileCreator.setText(uploaderName + "创建");
        }
 
        // SET FILE FROM
        if (isShowFrom) {
            holder.mTvFileFrom.setText("来自家庭：" + item.getCloudName());
            holder.mTvFileFrom.setVisibility(View.VISIBLE);
        } else {
            holder.mTvFileFrom.setText("");
            holder.mTvFileFrom.setVisibility(View.GONE);
        }
 
        // SET OPTION BUTTON
        if (viewType == VIEW_TYPE_CATALOG) {
            // CATALOG
            if (isSelectMode) {
                // SELECT MODE
                holder.mIvFileOptional.setVisibility(View.INVISIBLE);
                holder.mIvFileOptional.setOnClickListener(null);
                holder.mChkFileSelected.setChecked(selectPositions.contains(position));
                // In single-select mode the checked box is disabled, so the only way to change the
                // choice is to check another row.
                holder.mChkFileSelected.setEnabled(!(!isMultipleSelect && holder.mChkFileSelected.isChecked()));
                holder.mChkFileSelected.setVisibility(View.VISIBLE);
                holder.mChkFileSelected.setOnClickListener(view -> {
                    // A CheckBox toggles itself before its click listener runs, so isChecked here
                    // already reflects the new state.
                    if (((CheckBox)view).isChecked()) {
                        // In single-select mode this clears the previous choice first; the full
                        // redraw then unchecks the row that was checked before.
                        boolean dataChanged = handleSingleSelect();
                        // The contains checks keep a position from being added twice when the same
                        // row is clicked again after a rebind.
                        if (!selectPositions.contains(position)) {
                            selectPositions.add(position);
                        }
                        if (!catalogPositions.contains(position)) {
                            catalogPositions.add(position);
                        }
                        if (dataChanged) {
                            notifyDataSetChanged();
                        }
                    } else {
                        if (selectPositions.contains(position)) {
                            // Boxed with Integer.valueOf so List.remove drops the value rather
                            // than the element at that index.
                            selectPositions.remove(Integer.valueOf(position));
                        }
                        if (catalogPositions.contains(position)) {
                            catalogPositions.remove(Integer.valueOf(position));
                        }
                    }
                    if (selectListener != null) {
                        selectListener.onSelectChanged();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
               );
            } else {
                // UNSELECT MODE
                holder.mIvFileOptional.setVisibility(View.VISIBLE);
                if (isSelectable) {
                    holder.mIvFileOptional.setImageResource(R.drawable.category_item_normal);
                    // The option icon opens the same action as a long press on the row.
                    holder.mIvFileOptional.setOnClickListener(view -> {
                        if (clickListener != null) {
                            clickListener.onCatalogLongClick(position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    });
                } else {
                    holder.mIvFileOptional.setImageResource(R.drawable.fasdk_activity_search_family_ic_arrow);
                    holder.mIvFileOptional.setOnClickListener(null);
                    // Not selectable: the arrow icon is shown only as an indicator and takes no
                    // clicks.
                    holder.mIvFileOptional.setClickable(false);
                }
                // Resets the checkbox state that a recycled holder may carry over from select
                // mode.
                holder.mChkFileSelected.setChecked(false);
                holder.mChkFileSelected.setEnabled(true);
                holder.mChkFileSelected.setVisibility(View.GONE);
                holder.mChkFileSelected.setOnClickListener(null);
            }
            holder.itemView.setOnClickListener(view -> {
                if (isSelectMode) {
                    // A tap on the row acts as a tap on its checkbox, except for the checked row
                    // in single-select mode, whose disabled box must not be toggled off.
                    if (isMultipleSelect || !holder.mChkFileSelected.isChecked()) {
                        holder.mChkFileSelected.performClick();
                    }
                } else {
                    if (clickListener != null) {
                        clickListener.onCatalogClick(item);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            // Returns the listener's result as the consumed flag; when not selectable or with no
            // listener, the long press is not consumed.
            holder.itemView.setOnLongClickListener(view -> {
                if (isSelectable) {
                    if (clickListener != null) {
                        return clickListener.onCatalogLongClick(position);
                    }
                }
                return false;
            });
        } else if (viewType == VIEW_TYPE_FILE){
            // FILE
            if (isSelectMode) {
                // SELECT MODE
                holder.mIvFileOptional.setVisibility(View.INVISIBLE);
                holder.mIvFileOptional.setOnClickListener(null);
                holder.mChkFileSelected.setChecked(selectPositions.contains(position));
                holder.mChkFileSelected.setEnabled(!(!isMultipleSelect && holder.mChkFileSelected.isChecked()));
                holder.mChkFileSelected.setVisibility(View.VISIBLE);
                holder.mChkFileSelected.setOnClickListener(view -> {
                    if (((CheckBox)view).isChecked()) {
                        boolean dataChanged = handleSingleSelect();
                        if (!selectPositions.contains(position)) {
                            selectPositions.add(position);
                        }
                        // Only a file row can be music or photo; a file with any other cloud
                        // catalog type is counted by getSelectFileCount through subtraction alone.
                        if(("1001").equals(item.getCloudCatalogType())){
                            if(!musicPositions.contains(position)){
                                musicPositions.add(position);
                            }
                        }else if(("1000").equals(item.getCloudCatalogType())){
                            if(!photoPositions.contains(position)){
                                photoPositions.add(position);
                            }
                        }
                        if (dataChanged) {
                            notifyDataSetChanged();
                        }
                    } else {
                        if (selectPositions.contains(position)) {
                            selectPositions.remove(Integer.valueOf(position));
                        }
                        // The type is read again from the captured item, so removal targets the
                        // same list the position was added to.
                        if(("1001").equals(item.getCloudCatalogType())){
                            if(musicPositions.contains(position)){
                                musicPositions.remove(Integer.valueOf(position));
                            }
                        }else if(("1000").equals(item.getCloudCatalogType())){
                            if(photoPositions.contains(position)){
                                photoPositions.remove(Integer.valueOf(position));
                            }
                        }
                    }
                    if (selectListener != null) {
                        selectListener.onSelectChanged();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            } else {
                // UNSELECT MODE
                holder.mIvFileOptional.setVisibility(View.VISIBLE);
                if (isSelectable) {
                    holder.mIvFileOptional.setImageResource(R.drawable.category_item_normal);
                    holder.mIvFileOptional.setOnClickListener(view -> {
                        if (clickListener != null) {
                            clickListener.onFileLongClick(position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    });
                } else {
                    holder.mIvFileOptional.setImageResource(R.drawable.fasdk_activity_search_family_ic_arrow);
                    holder.mIvFileOptional.setOnClickListener(null);
                    holder.mIvFileOptional.setClickable(false);
                }
                holder.mChkFileSelected.setChecked(false);
                holder.mChkFileSelected.setEnabled(true);
                holder.mChkFileSelected.setVisibility(View.GONE);
                holder.mChkFileSelected.setOnClickListener(null);
            }
            holder.itemView.setOnClickListener(view -> {
                if (isSelectMode) {
                    if (isMultipleSelect || !holder.mChkFileSelected.isChecked()) {
                        holder.mChkFileSelected.performClick();
                    }
                } else {
                    if (clickListener != null) {
                        // Files also pass the position to the listener, whereas catalogs pass only
                        // the item.
                        clickListener.onFileClick(position, item);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            holder.itemView.setOnLongClickListener(view -> {
                if (isSelectable) {
                    if (clickListener != null) {
                        return clickListener.onFileLongClick(position);
                    }
                }
                return false;
            });
        }
    }
 
    // SET FILE IMAGE
    private void setFileTypeImage(FamilyFileContent item, int viewType,ResultViewHolder holder) {

        // Catalogs always use the folder icon; every branch sets the video overlay's visibility
        // because holders are recycled.
        if (viewType == VIEW_TYPE_CATALOG) {
            holder.mIvFileType.setImageResource(R.mipmap.fasdk_family_file_item_ic_folder_normal);
            holder.mIvVideo.setVisibility(View.GONE);
        } else {

            // A file with no suffix gets the unknown icon whatever its content type, so an image
            // without a suffix shows no thumbnail.
            if (TextUtils.isEmpty(item.getContSuffix())) {
                setImageResource(R.mipmap.fasdk_family_file_item_ic_unknown, "", holder.mIvFileType);
                holder.mIvVideo.setVisibility(View.GONE);
            } else {
                if (item.getContType() == 1) {
                    // IMAGE
                    String url = item.getSmallThumbnail();
                    if (TextUtils.isEmpty(url)) {
                        url = item.getThumbnail();
                        if (TextUtils.isEmpty(url)) {
                            url = item.getLargeThumbnail();
                        }
                    }
                    setImageResource(R.color.fasdk_family_file_placeholder, url, holder.mIvFileType);
                    holder.mIvVideo.setVisibility(View.GONE);
                } else if (item.getContType() == 2) {
                    // AUDIO
                    setImageResource(R.mipmap.fasdk_family_file_item_ic_music,"", holder.mIvFileType);
                    holder.mIvVideo.setVisibility(View.GONE);
                } else if (item.getContType() == 3) {
                    // VIDEO
                    String url = item.getSmallThumbnail();
                    if (TextUtils.isEmpty(url)) {
                        url = item.getThumbnail();
                        if (TextUtils.isEmpty(url)) {
                            url = item.getLargeThumbnail();
                        }
                    }
                    setImageResource(R.color.fasdk_family_file_placeholder, url, holder.mIvFileType);
                    // Videos show a thumbnail with the overlay image on top; it is the only case
                    // that makes mIvVideo visible.
                    holder.mIvVideo.setVisibility(View.VISIBLE);
                } else {
                    // OTHER
					switch (item.getContSuffix().toLowerCase()) {
                        case "xlsx":
                        case "xls":
                            setImageResource(R.mipmap.fasdk_family_file_item_ic_xlsx, "", holder.mIvFileType);
                            break;
                        case "docx":
                        case "doc":
                            setImageResource(R.mipmap.fasdk_family_file_item_ic_doc, "",holder.mIvFileType);
                            break;
                        case "pptx":
                        case "ppt":
                            setImageResource(R.mipmap.fasdk_family_file_item_ic_ppt, "",holder.mIvFileType);
                            break;
                        case "zip":
                            setImageResource(R.mipmap.fasdk_family_file_item_ic_zip, "",holder.mIvFileType);
                            break;
                        case "rar":
                            setImageResource(R.mipmap.fasdk_family_file_item_ic_rar, "",holder.mIvFileType);
                            break;
                        case "7z":
                            setImageResource(R.mipmap.fasdk_family_file_item_ic_7z, "",holder.mIvFileType);
                            break;
                        case "pdf":
                            setImageResource(R.mipmap.fasdk_family_file_item_ic_pdf, "",holder.mIvFileType);
                            break;
                        case "txt":
                            setImageResource(R.mipmap.fasdk_family_file_item_ic_txt, "",holder.mIvFileType);
                            break;
                        case "ai":
                            setImageResource(R.mipmap.fasdk_family_file_item_ic_ai, "",holder.mIvFileType);
                            break;
                        case "apk":
                            setImageResource(R.mipmap.fasdk_family_file_item_ic_apk, "",holder.mIvFileType);
                            break;
                        case "cdr":
                            setImageResource(R.mipmap.fasdk_family_file_item_ic_cdr, "",holder.mIvFileType);
                            break;
                        case "eml":
                            setImageResource(R.mipmap.fasdk_family_file_item_ic_eml, "",holder.mIvFileType);
                            break;
                        case "exe":
                            setImageResource(R.mipmap.fasdk_family_file_item_ic_exe, "",holder.mIvFileType);
                            break;
                        case "dmg":
                            setImageResource(R.mipmap.fasdk_family_file_item_ic_dmg, "",holder.mIvFileType);
                            break;
                        case "html":
                            setImageResource(R.mipmap.fasdk_family_file_item_ic_html, "",holder.mIvFileType);
                            break;
                        case "ipa":
                            setImageResource(R.mipmap.fasdk_family_file_item_ic_ipa, "",holder.mIvFileType);
                            break;
                        case "java":
                            setImageResource(R.mipmap.fasdk_family_file_item_ic_java, "",holder.mIvFileType);
                            break;
                        case "psd":
                            setImageResource(R.mipmap.fasdk_family_file_item_ic_psd, "",holder.mIvFileType);
                            break;
                        case "rp":
                            setImageResource(R.mipmap.fasdk_family_file_item_ic_rp, "",holder.mIvFileType);
                            break;
                        case "stp":
                            setImageResource(R.mipmap.fasdk_family_file_item_ic_stp, "",holder.mIvFileType);
                            break;
                        case "vsdx":
                            setImageResource(R.mipmap.fasdk_family_file_item_ic_vsdx, "",holder.mIvFileType);
                            break;
                        case "xmind":
                            setImageResource(R.mipmap.fasdk_family_file_item_ic_xmind, "",holder.mIvFileType);
                            break;
						default:
                            setImageResource(R.mipmap.fasdk_family_file_item_ic_unknown, "",holder.mIvFileType);
                            break;
                    }
                    holder.mIvVideo.setVisibility(View.GONE);
                }
            }
        }
    }
 
    private void setImageResource(int placeholder, String url, RoundedImageView imageView) {
        // Passes the given resource in both resource slots of loadImage; an empty URL is used for
        // the fixed icons, so only the resource is shown.
        ImageEngineManager.getInstance().getImageEngine().loadImage(context, placeholder, placeholder, url, imageView);
    }
 
    /**
     * Clears all four lists only in single-select mode, and returns true if anything was actually
     * removed so the caller knows other rows need redrawing. In multi-select mode it changes
     * nothing and returns false.
     */
    private boolean handleSingleSelect() {
        boolean dataChanged = false;
        if (!isMultipleSelect) {
            if (selectPositions.size() > 0) {
                selectPositions.clear();
                dataChanged = true;
            }
            if (catalogPositions.size() > 0) {
                catalogPositions.clear();
                dataChanged = true;
            }
            if(musicPositions.size() > 0){
                musicPositions.clear();
                dataChanged = true;
            }
            if(photoPositions.size() > 0){
                photoPositions.clear();
                dataChanged = true;
            }
        }
        return dataChanged;
    }
 
    @Override
    public int getItemViewType(int position) {
        // Returns the item's own view type, which onBindViewHolder compares with VIEW_TYPE_CATALOG
        // and VIEW_TYPE_FILE; a value that is neither gets no click or selection wiring.
        return datas.get(position).getViewType();
    }
 
    /**
     * Receives normal-mode actions: a tap on a catalog or file row, and a long press, which is
     * also sent by the option icon. The boolean returns become the long-click consumed flag.
     */
    public interface OnItemClickListener {
 
        void onCatalogClick(FamilyFileContent item);
 
        void onFileClick(int position, FamilyFileContent item);
 
        boolean onCatalogLongClick(int position);
 
        boolean onFileLongClick(int position);
 
    }
 
    /**
     * Called after every checkbox toggle in select mode so the host can read the new counts.
     */
    public interface OnItemSelectListener {
 
        void onSelectChanged();
 
    }
 
    /**
     * Looks up every child view of the row once, when the holder is created, so binding only sets
     * values on cached references.
     */
    public static class ResultViewHolder extends RecyclerView.ViewHolder {
 
        private RoundedImageView mIvFileType;
        private ImageView mIvVideo;
        private KeywordTextView mTvFileName;
        private TextView mTvLastUpdateTime;
        private TextView mTvFileSize;
        private TextView mTvFileCreator;
        private TextView mTvFileFrom;
        private ImageView mIvFileOptional;
        private CheckBox mChkFileSelected;
 
        public ResultViewHolder(@NonNull View itemView) {
            super(itemView);
 
            mIvFileType = itemView.findViewById(R.id.iv_file_type);
            mIvVideo = itemView.findViewById(R.id.iv_video);
            mTvFileName = itemView.findViewById(R.id.tv_file_name);
            mTvLastUpdateTime = itemView.findViewById(R.id.tv_last_update_time);
            mTvFileSize = itemView.findViewById(R.id.tv_file_size);
            mTvFileCreator = itemView.findViewById(R.id.tv_file_creator);
            mTvFileFrom = itemView.findViewById(R.id.tv_file_from);
            mIvFileOptional = itemView.findViewById(R.id.iv_file_optional);
            mChkFileSelected = itemView.findViewById(R.id.chk_file_selected);
        }
    }
 
}
