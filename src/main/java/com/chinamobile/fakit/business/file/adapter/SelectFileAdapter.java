/*
 * Shows a RecyclerView list of file rows and catalog rows and lets the user pick files. Selection
 * is kept both in each FileInfo's selected flag and in a map keyed by file path. The map outlives
 * setData, so picks from earlier lists survive, and handleSelect re-applies them to matching items
 * of a new list. A row click toggles both records, reports the map's size to OnFileOptionListener
 * and redraws every row, because the size of the select mark depends on whether anything at all is
 * picked. selectAll, unSelectAll and clearSelectData touch only the current list, while
 * getSelectedData returns everything in the map.
 */
package com.chinamobile.fakit.business.file.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.custom.round.RoundedImageView;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.util.file.FileInfo;
import com.chinamobile.fakit.common.util.file.FileSizeUtil;
import com.chinamobile.fakit.common.util.file.FileType;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SelectFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows currently shown, in a list the adapter owns; setData refills it in place. The FileInfo
     * items are shared with the caller, so flag changes made here show up in the caller's objects.
     */
    private List<FileInfo> fileInfoList;
    private Context mContext;
    private OnFileOptionListener onFileOptionListener;
    /**
     * Selected files keyed by file path. It is created once and never cleared wholesale, so it can
     * hold files from lists shown earlier. Two items with the same path share one entry, and the
     * later put wins.
     */
    private Map<String, FileInfo> mapSelected;
    /**
     * Formats dates as year-month-day in the device's default locale; one instance is reused for
     * every bind.
     */
    private SimpleDateFormat simpleDateFormater;

    public SelectFileAdapter(Context context) {
        mContext = context;
        fileInfoList = new ArrayList<>();
        simpleDateFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        mapSelected = new HashMap<>();
    }

    /**
     * 加载文件类型图标
     *
     * @param res
     * @param url
     * @param roundImageView
     */
    private void loadFileTypeIc(int res, String url, RoundedImageView roundImageView) {
        // The same resource goes into both resource parameters of loadImage. Callers pass the file
        // path for images and videos and an empty string for other types.
        ImageEngineManager.getInstance().getImageEngine().loadImage(mContext, res, res, url, roundImageView);
    }
    /**
     * 清除当前列表的选择数据
     */
    public void clearSelectData(){
        // Removes only the paths in the current list, so selections from other lists stay in the
        // map. Items' own selected flags are cleared too.
        if (mapSelected != null && fileInfoList.size() > 0) {
            for (FileInfo fileInfo : fileInfoList) {
                fileInfo.setSelected(false);
                if(mapSelected.containsKey(fileInfo.getFilePath())){
                    mapSelected.remove(fileInfo.getFilePath());
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return fileInfoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each FileInfo decides its own row type. In onCreateViewHolder, 0 builds a file row and
        // any other value builds a catalog row, though onBindViewHolder fills only types 0 and 1.
        return fileInfoList.get(position).getItemType();
    }

    /**
     * 获取选择数量
     *
     * @return 选择的数量
     */
    public int getSelectSize() {
        // Counts only current items whose path is in the map, so it can be smaller than
        // mapSelected.size(), which is what the click handler reports. Example: two files picked
        // in an earlier list plus one here gives 1 here, but the listener receives 3.
        int size = 0;
        if (mapSelected != null && fileInfoList.size() > 0) {
            for (FileInfo fileInfo : fileInfoList) {
                if (mapSelected.containsKey(fileInfo.getFilePath())) {
                    size++;
                }
            }
        }
        return size;
    }

    /**
     * 获取选择的文件list
     *
     * @return List<FileInfo> 选择文件list
     */
    public List<FileInfo> getSelectedData() {
        // Returns every map value, including files picked while another list was shown. The order
        // follows HashMap iteration, not list order.
        List<FileInfo> list = new ArrayList<>();
        for (FileInfo fileInfo : mapSelected.values()) {
            list.add(fileInfo);
        }
        return list;
    }

    /**
     * 判断是否全选状态
     *
     * @return if true 全选状态/ else 未全选状态
     */
    public boolean ifAllSelected() {
        // An empty list counts as not all selected.
        if (fileInfoList.size() == 0) {
            return false;
        }
        for (FileInfo fileInfo : fileInfoList) {
            // Null items and items without a path are skipped, matching selectAll, which never
            // marks them. Without this skip they would keep the list from ever reading as all
            // selected.
            if (fileInfo != null && fileInfo.getFilePath() != null) {
                if (!fileInfo.isSelected()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int type = getItemViewType(position);
        final FileInfo fileInfo = fileInfoList.get(position);
        if (type == 0) {
            final FileHolder holder = (FileHolder) viewHolder;
            //根据文件类型加载图标
            FileType fileType = FileUtils.getFileTypeBySuffix(fileInfo.getSuffix());
            // The video overlay is set on every bind, shown for videos and hidden otherwise,
            // because holders are reused across rows.
            holder.ivVedioIc.setVisibility(fileType == FileType.VIDEO ? View.VISIBLE : View.GONE);
            if (fileType == FileType.IMG) {
                // Images and videos load a thumbnail from the file path, with the type icon as the
                // resource; other types show only a fixed icon.
                loadFileTypeIc(R.mipmap.fasdk_file_ic_pic, fileInfo.getFilePath(), holder.fileTypeIc);
            } else if (fileType == FileType.VIDEO) {
                holder.ivVedioIc.setVisibility(View.VISIBLE);
                loadFileTypeIc(R.mipmap.fasdk_file_ic_video, fileInfo.getFilePath(), holder.fileTypeIc);
            } else if (fileType == FileType.WORD) {
                loadFileTypeIc(R.mipmap.fasdk_file_ic_doc, "", holder.fileTypeIc);
            } else if (fileType == FileType.EXCEL) {
                loadFileTypeIc(R.mipmap.fasdk_file_ic_xlsx, "", holder.fileTypeIc);
            } else if (fileType == FileType.PPT) {
                loadFileTypeIc(R.mipmap.fasdk_file_ic_ppt, "", holder.fileTypeIc);
            } else if (fileType == FileType.PDF) {
                loadFileTypeIc(R.mipmap.fasdk_file_ic_pdf, "", holder.fileTypeIc);
            } else if (fileType == FileType.ZIP) {
                loadFileTypeIc(R.mipmap.fasdk_file_ic_rar, "", holder.fileTypeIc);
            } else if (fileType == FileType.TXT) {
                loadFileTypeIc(R.mipmap.fasdk_family_file_item_ic_txt, "", holder.fileTypeIc);
            } else {
                loadFileTypeIc(R.mipmap.fasdk_family_file_item_ic_unknown, "", holder.fileTypeIc);
            }
            holder.fileName.setText(fileInfo.getFileName());
            // getDate is taken as milliseconds since the epoch. For example, 86400000 formats as
            // 1970-01-02 when the default zone is UTC.
            holder.fileUploadTimeTv.setText(simpleDateFormater.format(new Date(fileInfo.getDate())));
            holder.fileSizeTv.setText(FileSizeUtil.formetFileSize(fileInfo.getFileSize()));
            // The select mark is drawn at 24dp once anything is in the map, including files from
            // other lists, and at 12dp while the map is empty.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.fileItemSelect.getLayoutParams();
            if (mapSelected != null && mapSelected.size() > 0) {
                layoutParams.width = ScreenUtil.dip2px(mContext, 24f);
                layoutParams.height = ScreenUtil.dip2px(mContext, 24f);
            } else {
                layoutParams.width = ScreenUtil.dip2px(mContext, 12f);
                layoutParams.height = ScreenUtil.dip2px(mContext, 12f);
            }
            holder.fileItemSelect.setSelected(fileInfo.isSelected());
            // A new listener is set on every bind so it captures this row's FileInfo and holder; a
            // reused view never acts on an old item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The flag and the map are updated together so that later binds, getSelectSize
                    // and handleSelect all agree.
                    fileInfo.setSelected(!fileInfo.isSelected());
                    holder.fileItemSelect.setSelected(fileInfo.isSelected());
                    if (fileInfo.isSelected()) {
                        mapSelected.put(fileInfo.getFilePath(), fileInfo);
                    } else {
                        mapSelected.remove(fileInfo.getFilePath());
                    }
                    // Reports the total map size across lists. onFileOptionListener must be set
                    // before any file row is clicked, since it is called without a null check.
                    onFileOptionListener.onSelectCountChanged(mapSelected.size());
                    // Redraws all rows, not just this one, because going from zero picks to one,
                    // or back, changes the mark size on every row.
                    notifyDataSetChanged();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        } else if (type == 1) {
            CatalogHolder catalogHolder = (CatalogHolder) viewHolder;
            catalogHolder.tvcatalog.setText(fileInfo.getFileName());
            // Catalog rows only show a name, and their click handler makes the instrumentation
            // calls and does nothing else.
            catalogHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Type 0 gets the file row layout; every other type falls back to the catalog layout.
        if (type == 0) {
            View childView = inflater.inflate(R.layout.fasdk_item_batch_manage, viewGroup, false);
            holder = new FileHolder(childView);

        } else {
            View childView = inflater.inflate(R.layout.fasdk_item_select_catalog, viewGroup, false);
            holder = new CatalogHolder(childView);
        }
        return holder;
    }

    /**
     * 全选所有
     */
    public void selectAll() {
        // Marks every current item that has a path and adds it to the map. No listener call is
        // made, so the caller has to read the count itself.
        for (FileInfo fileInfo : fileInfoList) {
            if (fileInfo != null && fileInfo.getFilePath() != null) {
                fileInfo.setSelected(true);
                mapSelected.put(fileInfo.getFilePath(), fileInfo);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * 设置显示数据
     *
     * @param list
     */
    public void setData(List<FileInfo> list) {
        // The list is replaced but the map is kept, so handleSelect runs before the redraw to
        // restore picks on matching paths.
        fileInfoList.clear();
        fileInfoList.addAll(list);
        handleSelect(fileInfoList);
        notifyDataSetChanged();
    }

    /**
     * 设置选择数量变化监听
     *
     * @param onFileOptionListener
     */
    public void setOnFileOptionListener(OnFileOptionListener onFileOptionListener) {
        this.onFileOptionListener = onFileOptionListener;
    }

    /**
     * 设置选择状态
     */
    public void setSelectData() {
        // Adds every current item to the map by path without touching item flags or redrawing.
        // Rows show these items as selected only once their flags are set, for example by a
        // following setData with the same items.
        for(FileInfo fileInfo : fileInfoList){
            mapSelected.put(fileInfo.getFilePath(), fileInfo);
        }
    }

    /**
     * 取消所有
     */
    public void unSelectAll() {
        for (FileInfo fileInfo : fileInfoList) {
            if (fileInfo != null && fileInfo.getFilePath() != null) {
                // Only items found in the map get their flag cleared; an item that is flagged but
                // missing from the map keeps its flag.
                if (mapSelected.containsKey(fileInfo.getFilePath())) {
                    fileInfo.setSelected(false);
                }
                mapSelected.remove(fileInfo.getFilePath());
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * 处理选择状态
     *
     * @param fileInfoList
     */
    private void handleSelect(List<FileInfo> fileInfoList) {
        // Only turns flags on; items whose path is not in the map keep whatever flag they arrived
        // with.
        for (FileInfo fileInfo : fileInfoList) {
            if (fileInfo != null && fileInfo.getFilePath() != null) {
                if (mapSelected.containsKey(fileInfo.getFilePath())) {
                    fileInfo.setSelected(true);
                }
            }
        }
    }

    /**
     * Holds the views of one file row, looked up once when the row view is created.
     */
    public static class FileHolder extends RecyclerView.ViewHolder {
        private RoundedImageView fileTypeIc;
        private ImageView ivVedioIc;
        private ImageView fileItemSelect;
        private TextView fileName, fileUploadTimeTv, fileSizeTv;

        public FileHolder(View itemView) {
            super(itemView);
            fileTypeIc = itemView.findViewById(R.id.file_type_ic);
            ivVedioIc = itemView.findViewById(R.id.iv_vedio_ic);
            fileName = itemView.findViewById(R.id.file_name);
            fileUploadTimeTv = itemView.findViewById(R.id.file_upload_time_tv);
            fileSizeTv = itemView.findViewById(R.id.file_size_tv);
            fileItemSelect = itemView.findViewById(R.id.file_item_select);
        }
    }

    /**
     * Holds a catalog row's name text and the row view itself, which takes the click listener.
     */
    public static class CatalogHolder extends RecyclerView.ViewHolder {
        private TextView tvcatalog;
        private View rootView;

        public CatalogHolder(View itemView) {
            super(itemView);
            tvcatalog = itemView.findViewById(R.id.tv_add_catalog);
            this.rootView = itemView;
        }
    }

    /**
     * Called after each file row click with the number of entries in the selection map.
     */
    public interface OnFileOptionListener {
        void onSelectCountChanged(int count);
    }
}
