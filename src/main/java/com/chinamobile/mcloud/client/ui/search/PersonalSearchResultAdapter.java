/*
 * Shows personal-space search results in a RecyclerView as folder and file rows, with the keyword
 * highlighted, an icon or thumbnail per type, and a multi-select mode. The result list `datas` is
 * the single source of rows, and the selection lists hold indexes into it, so every call that
 * replaces or removes rows also decides what happens to those indexes before calling
 * notifyDataSetChanged. `disableds` holds the IDs of system folders found on load, and it sets how
 * many rows count toward "select all". In select mode a row tap goes through the checkbox, which
 * updates the selection lists and tells OnItemSelectListener. Otherwise taps go to
 * OnItemClickListener, and the "open location" link builds a CloudFileInfoModel, resolves its path
 * and opens the folder browser.
 */
package com.chinamobile.mcloud.client.ui.search;

import android.app.Activity;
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

import com.chinamobile.core.bean.json.data.search.PersonalFileContent;
import com.chinamobile.fakit.business.search.widget.KeywordTextView;
import com.chinamobile.fakit.common.custom.round.RoundedImageView;
import com.chinamobile.fakit.common.util.file.FileSizeUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.ui.store.filemanager.FilePath;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AllFileManagerActivity;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 个人空间搜索
 */
public class PersonalSearchResultAdapter extends RecyclerView.Adapter<PersonalSearchResultAdapter.ResultViewHolder> {
    private static final String TAG = "PersonalSearchResultAdapter";

    /**
     * Row kinds, compared with PersonalFileContent.getViewType(); onCreateViewHolder inflates the
     * same layout for both, so they only change how a row is bound.
     */
    public static final int VIEW_TYPE_CATALOG = 1;
    public static final int VIEW_TYPE_FILE = 2;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Parses the compact 14-digit update timestamp held in PersonalFileContent.
     */
    private SimpleDateFormat dateFormat1;
    /**
     * Formats a parsed timestamp for display in the row's update-time text.
     */
    private SimpleDateFormat dateFormat2;
    /**
     * When true, names may wrap to three lines; otherwise they are cut to one line with an
     * ellipsis.
     */
    private boolean isNewline;
    private OnItemClickListener clickListener;
    private OnItemSelectListener selectListener;
    private List<PersonalFileContent> datas;
    /**
     * Adapter positions of every selected row, folders included; catalogPositions is always a
     * subset of it, which is what getSelectFileCount relies on.
     */
    private List<Integer> selectPositions;
    private List<Integer> catalogPositions;
    /**
     * 系统文件夹
     */
    private List<String> disableds;
    /**
     * 文件列表关键字
     */
    private String keyword;
    /**
     * Select mode changes binding: checkbox listeners are wired and row taps toggle selection
     * instead of opening the item.
     */
    private boolean isSelectMode;
    private RecyclerView recyclerView;
    /**
     * One flag for the whole adapter, rewritten during each folder bind (true in select mode,
     * false otherwise) and read when a system-folder row is styled, so its value comes from the
     * most recently bound folder row.
     */
    private boolean setSystemFileDisabled = true;
    /**
     * Starts with empty lists and select mode off; the inflater and both date formats are built
     * once here and reused for every bind.
     */
    public PersonalSearchResultAdapter(Context context, boolean isNewline, OnItemClickListener clickListener
            , OnItemSelectListener selectListener) {
        this.context = context;
        this.isNewline = isNewline;
        this.clickListener = clickListener;
        this.selectListener = selectListener;
        disableds = new ArrayList<>();
        datas = new ArrayList<>();
        selectPositions = new ArrayList<>();
        catalogPositions = new ArrayList<>();
        isSelectMode = false;
        inflater = LayoutInflater.from(context);
        dateFormat1 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    }

    /**
     * Resolves the item's full path asynchronously, cuts it at the last '/', and opens the folder
     * browser from that. For a path "a/b/c" the model's full path name becomes "a/b". The path
     * must contain a '/', because substring(0, -1) throws.
     */
    private void clickOpenCatalog(PersonalFileContent content) {
        CloudFileInfoModel model = convertCloudFileInfoModel(content);
        FilePath.loadFullPath(context, model, path -> {
            model.setFullPathName(path.substring(0, path.lastIndexOf("/")));
            openCatalog(model);
        });
    }

    /**
     * Returns without opening anything when the item has no parent catalog ID.
     */
    private void openCatalog(CloudFileInfoModel model) {
        if(StringUtils.isEmpty(model.getParentCatalogID())){
            return;
        }
        String filePath ;
        // When the parent ID contains this fixed 20-character marker, only its last 20 characters
        // are kept as the folder ID; other IDs are used as they are.
        if(model.getParentCatalogID().contains("00019700101000000001")){
            filePath = model.getParentCatalogID().substring(model.getParentCatalogID().length() - 20);
        }else{
            filePath = model.getParentCatalogID();
        }
        String fullPathName = model.getIdPath();
        // The space value built from the folder ID and the ID path becomes the parent catalog ID
        // of the model handed to AllFileManagerActivity.
        String space = TransferUtils.buildSpace(context, filePath, fullPathName);
        LogUtil.i(TAG,"space = " +space);

        CloudFileInfoModel cloudFile = new CloudFileInfoModel();
        cloudFile.setParentCatalogID(space);
        cloudFile.setFileID(filePath);
        cloudFile.setFromUploadPath(false);

        // The last '/'-separated segment of the trimmed path names the folder that is opened; for
        // "a/b" it is "b", the folder that contains the item.
        String folderName = model.getFullPathName().split("/")[model.getFullPathName().split("/").length - 1];
        cloudFile.setName(folderName);
        AllFileManagerActivity.start(context, cloudFile);
    }

    /**
     * Folders get the folder icon. Images and videos load a thumbnail, trying small, then normal,
     * then large, with a placeholder colour as the fallback, and only videos show the play
     * overlay. Other files are matched on their lower-cased suffix to a type icon, and an unknown
     * or missing suffix gets the generic icon.
     */
    private void setFileTypeImage(PersonalFileContent content, int type, ResultViewHolder holder) {
        if (type == VIEW_TYPE_CATALOG) {
            holder.mIvFileType.setImageResource(R.mipmap.fasdk_family_file_item_ic_folder_normal);
            holder.mIvVideo.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(content.getContSuffix())) {
                setImageResource(R.mipmap.fasdk_family_file_item_ic_unknown, "", holder.mIvFileType);
                holder.mIvVideo.setVisibility(View.GONE);
                return;
            }

            // 1-图像 2-音乐 3-视频
            if (content.getContType() == 1) {
                String url = content.getSmallThumbnail();
                if (TextUtils.isEmpty(url)) {
                    url = content.getThumbnail();
                    if (TextUtils.isEmpty(url)) {
                        url = content.getLargeThumbnail();
                    }
                }
                setImageResource(R.color.fasdk_family_file_placeholder, url, holder.mIvFileType);
                holder.mIvVideo.setVisibility(View.GONE);
            } else if (content.getContType() == 2) {
                setImageResource(R.mipmap.fasdk_family_file_item_ic_music, "", holder.mIvFileType);
                holder.mIvVideo.setVisibility(View.GONE);
            } else if (content.getContType() == 3) {
                String url = content.getSmallThumbnail();
                if (TextUtils.isEmpty(url)) {
                    url = content.getThumbnail();
                    if (TextUtils.isEmpty(url)) {
                        url = content.getLargeThumbnail();
                    }
                }
                setImageResource(R.color.fasdk_family_file_placeholder, url, holder.mIvFileType);
                holder.mIvVideo.setVisibility(View.VISIBLE);
            } else {
                // The first switch maps a suffix to an index and the second maps indexes to icons,
                // so paired formats share one icon: xlsx/xls, docx/doc and pptx/ppt. An unmatched
                // suffix keeps -1 and reaches the default branch.
                String suffix = content.getContSuffix().toLowerCase();
                int v = -1;
                switch (suffix) {
                    case "xlsx": v = 0; break;
                    case "xls": v = 1; break;
                    case "docx": v = 2; break;
                    case "doc": v = 3; break;
                    case "pptx": v = 4; break;
                    case "ppt": v = 5; break;
                    case "zip": v = 6; break;
                    case "rar": v = 7; break;
                    case "7z": v = 8; break;
                    case "pdf": v = 9; break;
                    case "txt": v = 10; break;
                    case "ai": v = 11; break;
                    case "apk": v = 12; break;
                    case "cdr": v = 13; break;
                    case "eml": v = 14; break;
                    case "exe": v = 15; break;
                    case "dmg": v = 16; break;
                    case "html": v = 17; break;
                    case "ipa": v = 18; break;
                    case "java": v = 19; break;
                    case "psd":v=20;break;
                    case "rp":v=21;break;
                    case "stp":v=22;break;
                    case "vsdx":v=23;break;
                    case "xmind":v=24;break;
                }
                switch (v) {
                    case 0:
                    case 1:
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_xlsx, "", holder.mIvFileType);
                        break;
                    case 2:
                    case 3:
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_doc, "", holder.mIvFileType);
                        break;
                    case 4:
                    case 5:
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_ppt, "", holder.mIvFileType);
                        break;
                    case 6:
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_zip, "", holder.mIvFileType);
                        break;
                    case 7:
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_rar, "", holder.mIvFileType);
                        break;
                    case 8:
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_7z, "", holder.mIvFileType);
                        break;
                    case 9:
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_pdf, "", holder.mIvFileType);
                        break;
                    case 10:
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_txt, "", holder.mIvFileType);
                        break;
                    case 11:
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_ai,"",holder.mIvFileType);
                        break;
                    case 12:
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_apk,"",holder.mIvFileType);
                        break;
                    case 13:
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_cdr,"",holder.mIvFileType);
                        break;
                    case 14:
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_eml,"",holder.mIvFileType);
                        break;
                    case 15:
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_exe,"",holder.mIvFileType);
                        break;
                    case 16:
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_dmg,"",holder.mIvFileType);
                        break;
                    case 17:
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_html,"",holder.mIvFileType);
                        break;
                    case 18:
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_ipa,"",holder.mIvFileType);
                        break;
                    case 19:
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_java,"",holder.mIvFileType);
                        break;
                    case 20:
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_psd,"",holder.mIvFileType);
                        break;
                    case 21:
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_rp,"",holder.mIvFileType);
                        break;
                    case 22:
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_stp,"",holder.mIvFileType);
                        break;
                    case 23:
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_vsdx,"",holder.mIvFileType);
                        break;
                    case 24:
                        setImageResource(R.mipmap.fasdk_family_file_item_ic_xmind,"",holder.mIvFileType);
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
     * The resource ID is passed to GlidUtils as the error image shown when the URL load fails.
     */
    private void setImageResource(int errorId, String url, RoundedImageView imageView) {
        GlidUtils.loadAndCacheDisk(context, url, imageView, errorId);
    }

    /**
     * Resets a row to full opacity and the normal grey text; needed because holders are recycled
     * and may still carry the dimmed style of a system folder.
     */
    private void setNormalStyle(ResultViewHolder holder) {

        if (holder != null) {
            holder.mIvFileType.setAlpha(1f);
            holder.mTvFileName.setAlpha(1f);
            holder.mTvFileSize.setTextColor(context.getResources().getColor(R.color.black_50));
            holder.mTvLastUpdateTime.setTextColor(context.getResources().getColor(R.color.black_50));
        }
    }

    /**
     * Dims a row to half opacity and lighter text only while the shared system-folder flag is
     * true; otherwise it falls back to the normal style.
     */
    private void setViewChildDisEnabled(ResultViewHolder holder) {
        boolean isDisabled = isSetSystemFileDisabled();
        if (holder != null) {
            if (isDisabled) {
                holder.mIvFileType.setAlpha(0.5f);
                holder.mTvFileName.setAlpha(0.5f);
                holder.mTvFileSize.setTextColor(context.getResources().getColor(R.color.black_25));
                holder.mTvLastUpdateTime.setTextColor(context.getResources().getColor(R.color.black_25));
            } else {
                setNormalStyle(holder);
            }
        }
    }

    /**
     * Adds a page of results after the current ones and records the IDs of any system folders in
     * it. Selection lists are not touched, because appended rows do not shift existing positions.
     * A null or empty list changes nothing and does not notify.
     */
    public void appendDatas(List<PersonalFileContent> catalogList) {
        synchronized (this) {
            if (catalogList != null && catalogList.size() > 0) {
                for (PersonalFileContent data : catalogList) {
                    if (data.getViewType() == VIEW_TYPE_CATALOG && FileUtil.isSystemDir(data.getCatalogID())) {
                        disableds.add(data.getCatalogID());

                    }
                }
                datas.addAll(catalogList);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Empties rows, system-folder IDs and both selection lists and leaves select mode, so no stale
     * positions remain for the next search.
     */
    public void clearDatas() {
        synchronized (this) {
            disableds.clear();
            datas.clear();
            selectPositions.clear();
            catalogPositions.clear();
            isSelectMode = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Builds a file-manager model from a search item. A null content ID marks a folder, so the
     * name, ID and content type then come from the catalog fields. The update time is parsed as a
     * 14-digit stamp into epoch millis and left unset when it fails to parse. The context is cast
     * to Activity, so the adapter must be built with an Activity for this call.
     */
    public CloudFileInfoModel convertCloudFileInfoModel(PersonalFileContent item) {
        CloudFileInfoModel model = new CloudFileInfoModel();
        String contID = item.getContID();
        model.setIsFolder(contID == null);
        model.setName(contID == null ? item.getCatalogName() : item.getContName());
        model.setFileID(contID == null ? item.getCatalogID() : contID);
        model.setParentCatalogID(item.getParentCatalogID());
        model.setLocalPath(item.getPath());
        model.setSize(item.getContSize());
        model.setFullIdPath(item.getPath());
        model.setPersonalBrower(true);
        model.setContentType(contID == null ? item.getCatalogType() : item.getContType());
        model.setCreateTime(item.getCrtTm());
        // A new formatter is created per call instead of reusing dateFormat1, so converting does
        // not share that instance with binding.
        SimpleDateFormat dateFormat13 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        if (!TextUtils.isEmpty(item.getUpdTm())) {
            try {
                model.setUpdateTime(dateFormat13.parse(item.getUpdTm()).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        model.setThumbnailURL(item.getSmallThumbnail());
        model.setbigThumbnailURL(item.getLargeThumbnail());
        model.setPresentHURL(item.getPresentHURL());
        model.setPresentLURL(item.getPresentLURL());
        model.setPresentURL(item.getPresentURL());
        CloudFileOpenUtils.initLocalPath((Activity) context, model);

        return model;
    }

    /**
     * Removes every row whose content ID is in files and every row whose catalog ID is in
     * catalogs, and returns how many rows were removed. Each ID scans the whole list, so duplicate
     * rows are all removed. For example, one file ID matching two rows gives 2. Removed folders
     * also leave disableds. The selection lists are not changed here. The adapter is notified only
     * when something was removed.
     */
    public int deleteData(List<String> files, List<String> catalogs) {

        int count = 0;

        if (files != null) {
            for (String id : files) {
                Iterator<PersonalFileContent> iterator = datas.iterator();
                while (iterator.hasNext()) {
                    PersonalFileContent content = iterator.next();
                    if (TextUtils.equals(content.getContID(), id)) {
                        iterator.remove();
                        count++;
                    }
                }
            }
        }

        if (catalogs != null) {
            for (String id : catalogs) {
                Iterator<PersonalFileContent> iterator = datas.iterator();
                while (iterator.hasNext()) {
                    PersonalFileContent content = iterator.next();
                    if (TextUtils.equals(content.getCatalogID(), id)) {
                        iterator.remove();
                        disableds.remove(id);
                        count++;
                    }
                }
            }
        }

        if (count > 0) {
            notifyDataSetChanged();
        }

        return count;
    }

    /**
     * Returns the live backing list, not a copy, so callers that change it must notify the adapter
     * themselves.
     */
    public List<PersonalFileContent> getDatas() {
        return datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getViewType();
    }

    public int getSelectCatalogCount() {
        return catalogPositions.size();
    }

    public int getSelectCount() {
        return selectPositions.size();
    }

    /**
     * Each selected folder is in both lists, so the difference counts files: 5 selected positions
     * with 2 folders gives 3.
     */
    public int getSelectFileCount() {
        return selectPositions.size() - catalogPositions.size();
    }

    /**
     * Returns the live list of selected positions in the order they were picked, not sorted.
     */
    public List<Integer> getSelectPositionList() {
        return selectPositions;
    }

    /**
     * System folders cannot be selected, so "all" means every row except them. With 10 rows and 2
     * system folders, 8 selected positions count as all selected.
     */
    public boolean isSelectAll() {
        return isSelectMode && selectPositions.size() == datas.size() - disableds.size();
    }

    public boolean isSelectMode() {
        return isSelectMode;
    }

    public boolean isSetSystemFileDisabled() {
        return setSystemFileDisabled;
    }

    /**
     * Replaces all rows, rebuilds the system-folder IDs from the new list, clears the selection
     * and leaves select mode. A null list leaves the adapter empty.
     */
    public void setDatas(List<PersonalFileContent> catalogList) {
        synchronized (this) {
            disableds.clear();
            datas.clear();
            if (catalogList != null && catalogList.size() > 0) {
                for (PersonalFileContent data : catalogList) {
                    if (data.getViewType() == VIEW_TYPE_CATALOG && FileUtil.isSystemDir(data.getCatalogID())) {
                        disableds.add(data.getCatalogID());

                    }
                }
                datas.addAll(catalogList);
            }
            selectPositions.clear();
            catalogPositions.clear();
            isSelectMode = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Stored only for the next bind, where it is highlighted in names, so callers notify the
     * adapter when the visible rows must change.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Acts only when the mode actually changes. Entering select mode preselects the given position
     * if it is in range, and marks it as a folder when it is one. Leaving clears both selection
     * lists.
     */
    public void setSelectModeAndPosition(boolean selected, int position) {
        if (isSelectMode != selected) {
            isSelectMode = selected;
            if (isSelectMode) {
                if (position >= 0 && position < datas.size()) {
                    selectPositions.add(position);
                    if (datas.get(position).getViewType() == VIEW_TYPE_CATALOG) {
                        catalogPositions.add(position);
                    }
                }
            } else {
                selectPositions.clear();
                catalogPositions.clear();
            }
            // RecyclerView throws if notified while it computes a layout, so in that case the
            // refresh is posted to run afterwards.
            if (this.recyclerView != null && this.recyclerView.isComputingLayout()) {
                this.recyclerView.post(() ->  notifyDataSetChanged());
            } else {
                notifyDataSetChanged();
            }
        }
    }

    public void setSetSystemFileDisabled(boolean setSystemFileDisabled) {
        this.setSystemFileDisabled = setSystemFileDisabled;
    }

    /**
     * Renames the first matching row and stops. When isCatalog is true the catalog ID is checked
     * first and the content ID after it; when it is false only the content ID is compared. Calls
     * with an empty ID or an empty name are ignored.
     */
    public void updateData(boolean isCatalog, String dataID, String newName) {
        synchronized (this) {
            if (datas != null && datas.size() > 0 && !TextUtils.isEmpty(dataID) && !TextUtils.isEmpty(newName)) {
                PersonalFileContent data;
                for (int i = 0; i < datas.size(); i++) {
                    data = datas.get(i);
                    if (isCatalog && dataID.equals(data.getCatalogID())) {
                        data.setCatalogName(newName);
                        notifyDataSetChanged();
                        break;
                    }
                    if (dataID.equals(data.getContID())) {
                        data.setContName(newName);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Toggles select-all. If the selected count already equals the selectable count, everything is
     * cleared. Otherwise the selection is rebuilt in position order from every non-system folder
     * and every non-folder row. With rows [system folder, folder, file] the result is selected {1,
     * 2} and folders {1}.
     */
    public void updateSelectAll() {
        if (selectPositions.size() == datas.size() - disableds.size()) {
            selectPositions.clear();
            catalogPositions.clear();
        } else {
            selectPositions.clear();
            catalogPositions.clear();
            PersonalFileContent data;
            for (int i = 0; i < datas.size(); i++) {
                data = datas.get(i);
                if (data.getViewType() == VIEW_TYPE_CATALOG) {
                    if (!FileUtil.isSystemDir(data.getCatalogID())) {
                        selectPositions.add(i);
                        catalogPositions.add(i);
                    }
                } else {
                    selectPositions.add(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
        PersonalFileContent content = datas.get(position);
        int viewType = content.getViewType();
        if (isNewline) {
            holder.mTvFileName.setSingleLine(false);
            holder.mTvFileName.setMaxLines(3);
        } else {
            holder.mTvFileName.setSingleLine(true);
            holder.mTvFileName.setMaxLines(1);
        }
        holder.mTvFileName.setEllipsize(TextUtils.TruncateAt.END);
        holder.mTvOpenFileLocation.setOnClickListener(v -> {
            clickOpenCatalog(content);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setFileTypeImage(content, viewType, holder);
        // Folders show their catalog name and files their content name, with the keyword
        // highlighted in a fixed blue.
        String fileName = viewType == VIEW_TYPE_CATALOG ? content.getCatalogName() : content.getContName();
        holder.mTvFileName.setTextAndKeyword(fileName, keyword, 0xFF0065F2);
        String time = "";
        // A missing or unparsable timestamp leaves the time text empty.
        if (content.getUpdTm() != null) {
            try {
                time = dateFormat2.format(dateFormat1.parse(content.getUpdTm()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        holder.mTvLastUpdateTime.setText(time);
        if (viewType == VIEW_TYPE_CATALOG) {
            holder.mTvFileSize.setText("");
        } else {
            holder.mTvFileSize.setText(FileSizeUtil.formatSize(content.getContSize()));
        }
        // Checked for every row type, so a file row is styled by whatever catalog ID its item
        // carries.
        boolean systemDir = FileUtil.isSystemDir(content.getCatalogID());
        if (viewType == VIEW_TYPE_CATALOG) {

            if (isSelectMode) {
                // 文件夹多选/取消
                holder.mIvFileOptional.setVisibility(View.GONE);
                holder.mIvFileOptional.setOnClickListener(null);
                // System folders get no checkbox listener, so tapping them in select mode never
                // adds them to the selection, which matches the "select all" count.
                if (systemDir) {
                    holder.mChkFileSelected.setChecked(false);
                    holder.mChkFileSelected.setEnabled(true);
                    holder.mChkFileSelected.setVisibility(View.GONE);
                    holder.mChkFileSelected.setOnClickListener(null);
                } else {
                    holder.mChkFileSelected.setChecked(selectPositions.contains(position));
                    holder.mChkFileSelected.setEnabled(true);
                    holder.mChkFileSelected.setVisibility(View.GONE);
                    // The checkbox state after the click decides whether this position is added to
                    // or removed from both lists. The contains checks stop a position from being
                    // added twice when a tap repeats.
                    holder.mChkFileSelected.setOnClickListener(v -> {
                        boolean isChecked = ((CheckBox) v).isChecked();
                        if (isChecked) {
                            if (!selectPositions.contains(position)) {
                                selectPositions.add(position);
                            }
                            if (!catalogPositions.contains(position)) {
                                catalogPositions.add(position);
                            }
                        } else {
                            if (selectPositions.contains(position)) {
                                // Integer.valueOf is needed so remove() drops the element equal to
                                // this position and not the element at that index.
                                selectPositions.remove(Integer.valueOf(position));
                            }
                            if (catalogPositions.contains(position)) {
                                catalogPositions.remove(Integer.valueOf(position));
                            }
                        }
                        if (selectListener != null) {
                            selectListener.onSelectChanged();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }

                // Written here so setViewChildDisEnabled, called at the end of this bind, dims
                // system folders only in select mode.
                setSetSystemFileDisabled(true);

            } else {
                // 文件夹非多选/取消
                if (systemDir) {
                    holder.mIvFileOptional.setVisibility(View.GONE);
                    holder.mIvFileOptional.setOnClickListener(null);
                } else {
                    holder.mIvFileOptional.setVisibility(View.GONE);
                    holder.mIvFileOptional.setOnClickListener(v -> {
                        if (clickListener != null) {
                            clickListener.onCatalogLongClick(position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }

                holder.mChkFileSelected.setChecked(false);
                holder.mChkFileSelected.setEnabled(true);
                holder.mChkFileSelected.setVisibility(View.GONE);
                holder.mChkFileSelected.setOnClickListener(null);

                setSetSystemFileDisabled(false);
            }

            // In select mode a row tap calls performClick on the checkbox, which flips its checked
            // state and runs the selection listener above, so the row toggles even though the box
            // itself is hidden.
            holder.itemView.setOnClickListener(v -> {
                if (isSelectMode) {
                    holder.mChkFileSelected.performClick();
                } else {
                    if (clickListener != null) {
                        clickListener.onCatalogClick(content);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // Long-pressing a system folder returns false, so the event is not consumed and no
            // folder action runs.
            holder.itemView.setOnLongClickListener(v -> {
                if (!systemDir) {
                    if (clickListener != null) {
                        return clickListener.onCatalogLongClick(position);
                    }
                }
                return false;
            });

        } else if (viewType == VIEW_TYPE_FILE) {
            // 文件多选/取消
            if (isSelectMode) {
                holder.mIvFileOptional.setVisibility(View.GONE);
                holder.mIvFileOptional.setOnClickListener(null);

                holder.mChkFileSelected.setChecked(selectPositions.contains(position));
                holder.mChkFileSelected.setEnabled(true);
                holder.mChkFileSelected.setVisibility(View.GONE);
                // Same toggle as for folders, but only selectPositions changes, since files are
                // not counted in catalogPositions.
                holder.mChkFileSelected.setOnClickListener(v -> {
                    boolean isChecked = ((CheckBox) v).isChecked();
                    if (isChecked) {
                        if (!selectPositions.contains(position)) {
                            selectPositions.add(position);
                        }
                    } else {
                        if (selectPositions.contains(position)) {
                            selectPositions.remove(Integer.valueOf(position));
                        }
                    }
                    if (selectListener != null) {
                        selectListener.onSelectChanged();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            } else {
                // 文件非多选/取消
                holder.mIvFileOptional.setVisibility(View.GONE);
                holder.mIvFileOptional.setOnClickListener(v -> {
                    if (clickListener != null) {
                        clickListener.onFileLongClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

                holder.mChkFileSelected.setChecked(false);
                holder.mChkFileSelected.setEnabled(true);
                holder.mChkFileSelected.setVisibility(View.GONE);
                holder.mChkFileSelected.setOnClickListener(null);
            }

            holder.itemView.setOnClickListener(v -> {
                if (isSelectMode) {
                    holder.mChkFileSelected.performClick();
                } else {
                    if (clickListener != null) {
                        clickListener.onFileClick(position, content);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // The listener's return value decides whether the long press is consumed; without a
            // listener it is not.
            holder.itemView.setOnLongClickListener(v -> {
                if (clickListener != null) {
                    return clickListener.onFileLongClick(position);
                }
                return false;
            });
        }

        // Applied last so it overrides any earlier styling on a recycled holder.
        if (systemDir) {
            setViewChildDisEnabled(holder);
        } else {
            setNormalStyle(holder);
        }

    }

    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same layout serves both row types, and the view type is ignored here.
        View itemView = inflater.inflate(R.layout.fasdk_family_file_item_list, parent, false);
        return new ResultViewHolder(itemView);
    }

    /**
     * Caches the row's child views once per inflated layout so that binding does not search the
     * view tree each time.
     */
    public static class ResultViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup root;
        private RoundedImageView mIvFileType;
        private ImageView mIvVideo;
        private KeywordTextView mTvFileName;
        private TextView mTvLastUpdateTime;
        private TextView mTvFileSize;
        private TextView mTvFileCreator;
        private ImageView mIvFileOptional;
        private CheckBox mChkFileSelected;
        private TextView mTvOpenFileLocation;

        public ResultViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            mIvFileType = itemView.findViewById(R.id.iv_file_type);
            mIvVideo = itemView.findViewById(R.id.iv_video);
            mTvFileName = itemView.findViewById(R.id.tv_file_name);
            mTvLastUpdateTime = itemView.findViewById(R.id.tv_last_update_time);
            mTvFileSize = itemView.findViewById(R.id.tv_file_size);
            mTvFileCreator = itemView.findViewById(R.id.tv_file_creator);
            mIvFileOptional = itemView.findViewById(R.id.iv_file_optional);
            mChkFileSelected = itemView.findViewById(R.id.chk_file_selected);
            // The creator text may be absent from the layout, so it is null-checked before being
            // hidden.
            if (mTvFileCreator != null) {
                mTvFileCreator.setVisibility(View.GONE);
            }
            mTvOpenFileLocation = itemView.findViewById(R.id.tv_open_file_location);
        }
    }

    /**
     * The long-click methods return whether the press was consumed, and that value is returned to
     * the view system.
     */
    public interface OnItemClickListener {
        void onCatalogClick(PersonalFileContent item);

        boolean onCatalogLongClick(int position);

        void onFileClick(int position, PersonalFileContent item);

        boolean onFileLongClick(int position);
    }

    /**
     * Called after each checkbox-driven change to the selection, so the host can read the new
     * counts.
     */
    public interface OnItemSelectListener {
        void onSelectChanged();
    }
}
