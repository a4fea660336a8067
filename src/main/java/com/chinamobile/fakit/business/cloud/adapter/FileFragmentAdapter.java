/*
 * Drives the RecyclerView that lists one cloud directory, with section headers, folders, a
 * create-folder entry and file rows. Each CloudContent's own type field picks its row kind, so
 * callers must order the list and set types before handing it over. Data comes in through
 * upDateData, which replaces the list, or appendData, which adds to it; setState changes one
 * file's download state by content ID and redraws that row. Taps are forwarded to the
 * OnFileOptionClickListener, so it must be set before any row is tapped. Expanding a file's option
 * panel also scrolls the host view, so setHost must be called first.
 */
package com.chinamobile.fakit.business.cloud.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.round.RoundedImageView;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.util.file.FileSizeUtil;
import com.chinamobile.fakit.common.util.file.FileType;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

public class FileFragmentAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Row kinds. getItemViewType passes CloudContent.getType() straight through, so the types set
     * on the data must be exactly these values; onCreateViewHolder builds no holder for any other
     * value.
     */
    public static final int CATALOG_HEAD_VIEW = 0;
    public static final int FILE_HEAD_VIEW = 1;
    public static final int CATALOG_VIEW = 2;
    public static final int FILE_VIEW = 3;
    public static final int CATALOG_ADD_VIEW = 4;

    private Context mContext;
    //数据源
    private List<CloudContent> mData;
    private RecyclerView host;
    private OnFileOptionClickListener onFileOptionClickListener;
    /**
     * Output format, date only, used for the file row's last-update text.
     */
    private SimpleDateFormat simpleDateFormater;
    /**
     * Input format for the 14-digit timestamp string in getLastUpdateTime(), read as year, month,
     * day, hour, minute and second.
     */
    private SimpleDateFormat parseFormater;
    /**
     * Both account strings are read once in the constructor and compared in onBindViewHolder to
     * decide whether the delete action shows.
     */
    private String currentUser;
    private String cloudOwner;


    public FileFragmentAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
        simpleDateFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        parseFormater = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        initAccountInfo();
    }

    /**
     * Runs only from the constructor, so a later account switch or a newly cached family cloud is
     * not seen by this adapter. cloudOwner starts as an empty string so that the owner comparison
     * has a value to compare even with no cached family cloud.
     */
    private void initAccountInfo() {
        currentUser = UserInfoHelper.getCommonAccountInfo().getAccount();
        FamilyCloud familyCloud = FamilyCloudCache.getFamilyCloud();
        cloudOwner = "";
        if(familyCloud != null){
            cloudOwner = familyCloud.getCommonAccountInfo().getAccount();
        }
    }

    /**
     * Passes the same icon resource as both of the image engine's resource arguments. Only
     * pictures and videos are given a thumbnail URL; every other type is given an empty URL.
     */
    private void loadFileTypeIc(int placeId, String url, RoundedImageView imageView) {
        ImageEngineManager.getInstance().getImageEngine().loadImage(mContext, placeId, placeId, url, imageView);
    }

    /**
     * A null or empty list is ignored with no refresh. Otherwise the rows are appended and the
     * whole list is redrawn rather than only the inserted range.
     */
    public void appendData(List<CloudContent> files) {
        if (files != null && files.size() > 0) {
            mData.addAll(files);
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getType();
    }

    /**
     * Returns the live backing list. Changes made through it are not announced to the RecyclerView
     * until a notify call.
     */
    public List<CloudContent> getmData() {
        return mData;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The item and position are captured by the click listeners below, which are rebuilt on
        // every bind so that recycled holders never keep a stale item.
        CloudContent cloudContent = mData.get(position);
        int viewType = getItemViewType(position);
        if (viewType == CATALOG_HEAD_VIEW) {
            HeadHolder tmp = (HeadHolder) holder;
            tmp.tvTitle.setText(R.string.fasdk_folder_tips);
        } else if (viewType == FILE_HEAD_VIEW) {
            HeadHolder tmp = (HeadHolder) holder;
            tmp.tvTitle.setText(R.string.fasdk_file_list_tips);
        } else if (viewType == CATALOG_VIEW) {
            CatalogHolder tmp = (CatalogHolder) holder;
            tmp.ivFilePic.setImageResource(R.mipmap.fasdk_icon_folder);
            tmp.tvcatalog.setText(cloudContent.getContentName());
            tmp.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入目录
                    onFileOptionClickListener.onFolderClick(cloudContent);
                }
            });
        } else if (viewType == FILE_VIEW) {
            FileHolder tmp = (FileHolder) holder;
            // The file kind comes from the suffix alone; any suffix that no branch below matches
            // gets the unknown-file icon.
            FileType fileType = FileUtils.getFileTypeBySuffix(cloudContent.getContentSuffix());
            // Set on every bind because holders are recycled: a video row's badge would otherwise
            // stay visible on a picture row that reuses the holder.
            tmp.ivVedioIc.setVisibility(fileType == FileType.VIDEO ? View.VISIBLE : View.GONE);
            if (fileType == FileType.IMG) {
                loadFileTypeIc(R.mipmap.fasdk_file_ic_pic, cloudContent.getBigthumbnailURL(), tmp.fileTypeIc);
            } else if (fileType == FileType.VIDEO) {
                tmp.ivVedioIc.setVisibility(View.VISIBLE);
                loadFileTypeIc(R.mipmap.fasdk_file_ic_video, cloudContent.getBigthumbnailURL(), tmp.fileTypeIc);
            } else if (fileType == FileType.WORD) {
                loadFileTypeIc(R.mipmap.fasdk_file_ic_doc, "", tmp.fileTypeIc);
            } else if (fileType == FileType.EXCEL) {
                loadFileTypeIc(R.mipmap.fasdk_file_ic_xlsx, "", tmp.fileTypeIc);
            } else if (fileType == FileType.PPT) {
                loadFileTypeIc(R.mipmap.fasdk_file_ic_ppt, "", tmp.fileTypeIc);
            } else if (fileType == FileType.PDF) {
                loadFileTypeIc(R.mipmap.fasdk_file_ic_pdf, "", tmp.fileTypeIc);
            } else if (fileType == FileType.ZIP) {
                loadFileTypeIc(R.mipmap.fasdk_file_ic_rar, "", tmp.fileTypeIc);
            } else if (fileType == FileType.TXT) {
                loadFileTypeIc(R.mipmap.fasdk_file_ic_txt, "", tmp.fileTypeIc);
            } else {
                loadFileTypeIc(R.mipmap.fasdk_file_ic_unknown, "", tmp.fileTypeIc);
            }
            tmp.fileName.setText(cloudContent.getContentName());

            // The stored timestamp is reformatted for display. On a ParseException the text is
            // blanked so that a recycled row does not show another file's date.
            String lastUpdateTime = cloudContent.getLastUpdateTime();
            try {
                Date date = parseFormater.parse(lastUpdateTime);
                lastUpdateTime = simpleDateFormater.format(date);
                tmp.fileUploadTimeTv.setText(lastUpdateTime);
            } catch (ParseException e) {
                e.printStackTrace();
                tmp.fileUploadTimeTv.setText("");
            }
            try {
                // The size arrives as a string. A value that does not parse as a long, including
                // null, shows the literal text for "unknown" instead of a formatted size.
                long size = Long.parseLong(cloudContent.getContentSize());
                String formatSize = FileSizeUtil.formetFileSize(size);
                tmp.fileSizeTv.setText(formatSize);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                tmp.fileSizeTv.setText("未知");
            }
            // Delete shows when the current user last modified the file, or when the current user
            // owns the family cloud; everyone else sees only add-to and download.
            if (currentUser.equals(cloudContent.getModifier()) || currentUser.equals(cloudOwner)) {
                tmp.llFileDel.setVisibility(View.VISIBLE);
            } else {
                tmp.llFileDel.setVisibility(View.GONE);
            }

            // Add-to, download and delete all return early when DoubleClickUtils reports a fast
            // repeat tap, so that one gesture does not send the action twice.
            tmp.llFileAddTo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //添加至
                    if (DoubleClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    onFileOptionClickListener.onCopyToClick(cloudContent);
                }
            });
            tmp.llFileDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //下载
                    if (DoubleClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    onFileOptionClickListener.onDownloadClick(cloudContent);
                }
            });
            tmp.llFileDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除
                    if (DoubleClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    onFileOptionClickListener.onDeleteClick(cloudContent);
                }
            });
            // Whether the option panel is open is stored on the data item, not the holder, so it
            // survives scrolling and recycling.
            tmp.llFileMore.setVisibility(cloudContent.isShowOption() ? View.VISIBLE : View.GONE);
            tmp.fileItemMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles this item's panel and closes every other one, so at most one panel
                    // is open at a time; the full refresh redraws all rows to match.
                    cloudContent.setShowOption(!cloudContent.isShowOption());
                    for (CloudContent item : mData) {
                        if (item != cloudContent) {
                            item.setShowOption(false);
                        }
                    }
                    notifyDataSetChanged();
                    // The scroll is posted so that it runs after the refresh has been laid out. It
                    // targets two rows below the tapped one, e.g. row 5 scrolls toward row 7, to
                    // bring the opened panel into view.
                    if (cloudContent.isShowOption()) {
                        host.post(new Runnable() {
                            @Override
                            public void run() {
                                host.smoothScrollToPosition(position + 2);
                            }
                        });
                    }
                }
            });
            tmp.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFileOptionClickListener.onFileClick(cloudContent);
                }
            });
            // Download state: 0 hides the status icon and enables download; 3 shows the animated
            // downloading icon; 2 shows the failure icon and lets the user retry; 1 shows the
            // downloaded icon. Any other value shows the icon but leaves its image, the button
            // state and the label as the recycled holder last had them.
            int state = cloudContent.getState();
            tmp.fileStateIv.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
            if (state == 0) {
                tmp.llFileDownload.setEnabled(true);
                tmp.llFileDownload.setAlpha(1);
                tmp.downloadTV.setText("下载");
            } else if (state == 3) {
                tmp.fileStateIv.setImageResource(R.drawable.fasdk_filemusic_ic_downloading_gif);
                tmp.fileStateIv.setVisibility(View.VISIBLE);
                // While a download is running or after it is done, the button is disabled and
                // dimmed to 0.4 alpha so the download cannot be started again.
                tmp.llFileDownload.setEnabled(false);
                tmp.llFileDownload.setAlpha(0.4f);
                tmp.downloadTV.setText("下载中");
            } else if (state == 2) {
                tmp.fileStateIv.setVisibility(View.VISIBLE);
                tmp.fileStateIv.setImageResource(R.mipmap.fasdk_filemusic_ic_downloadfailed);
                tmp.llFileDownload.setEnabled(true);
                tmp.llFileDownload.setAlpha(1);
                tmp.downloadTV.setText("下载");
            } else if (state == 1) {
                tmp.fileStateIv.setVisibility(View.VISIBLE);
                tmp.fileStateIv.setImageResource(R.mipmap.fasdk_filemusic_ic_downloaded);
                tmp.llFileDownload.setEnabled(false);
                tmp.llFileDownload.setAlpha(0.4f);
                tmp.downloadTV.setText("已下载");
            }

        } else if (viewType == CATALOG_ADD_VIEW) {
            // The create-folder row passes its own placeholder item to onNewFolderClick.
            AddCatalogHolder tmp = (AddCatalogHolder) holder;
            tmp.ivFilePic.setImageResource(R.mipmap.fasdk_file_ic_create_folder);
            tmp.tvAddCatalog.setText(mContext.getString(R.string.fasdk_folder_create));
            tmp.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //创建目录操作
                    onFileOptionClickListener.onNewFolderClick(cloudContent);
                }
            });

        }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both header kinds share one layout and differ only in the title set during binding.
        // Folder rows reuse the create-folder layout, which is why CatalogHolder reads
        // tv_add_catalog.
        ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == CATALOG_HEAD_VIEW) {
            View view = inflater.inflate(R.layout.fasdk_item_filefragment_head, parent, false);
            holder = new HeadHolder(view);
        } else if (viewType == FILE_HEAD_VIEW) {
            View view = inflater.inflate(R.layout.fasdk_item_filefragment_head, parent, false);
            holder = new HeadHolder(view);
        } else if (viewType == CATALOG_VIEW) {
            View view = inflater.inflate(R.layout.fasdk_item_filefragment_catalog_add, parent, false);
            holder = new CatalogHolder(view);
        } else if (viewType == FILE_VIEW) {
            View view = inflater.inflate(R.layout.fasdk_item_filefragment_file, parent, false);
            holder = new FileHolder(view);
        } else if (viewType == CATALOG_ADD_VIEW) {
            View view = inflater.inflate(R.layout.fasdk_item_filefragment_catalog_add, parent, false);
            holder = new AddCatalogHolder(view);
        }
        return holder;
    }

    /**
     * Used only to scroll after a file's option panel is opened.
     */
    public void setHost(RecyclerView host) {
        this.host = host;
    }

    /**
     * Caches the file row's child views once per holder so that binding does no view lookups.
     */
    public static class FileHolder extends ViewHolder {
        private RoundedImageView fileTypeIc;
        private ImageView ivVedioIc;
        private TextView fileName;
        private GifImageView fileStateIv;
        private TextView fileUploadTimeTv;
        private TextView fileSizeTv;
        private ImageView fileItemMore;
        private LinearLayout llFileMore;
        private LinearLayout llFileAddTo;
        private LinearLayout llFileDownload;
        private TextView downloadTV;
        private LinearLayout llFileDel;

        public FileHolder(View view) {
            super(view);
            fileTypeIc = view.findViewById(R.id.file_type_ic);
            ivVedioIc = view.findViewById(R.id.iv_vedio_ic);
            fileName = view.findViewById(R.id.file_name);
            fileStateIv = view.findViewById(R.id.file_state_iv);
            fileUploadTimeTv = view.findViewById(R.id.file_upload_time_tv);
            fileSizeTv = view.findViewById(R.id.file_size_tv);
            fileItemMore = view.findViewById(R.id.file_item_more);
            llFileMore = view.findViewById(R.id.ll_file_more);
            llFileAddTo = view.findViewById(R.id.ll_file_add_to);
            llFileDownload = view.findViewById(R.id.ll_file_download);
            downloadTV = view.findViewById(R.id.download_tv);
            llFileDel = view.findViewById(R.id.ll_file_del);
        }
    }

    /**
     * Reads the same view IDs as AddCatalogHolder because both kinds inflate the same layout;
     * tvcatalog shows the folder name.
     */
    public static class CatalogHolder extends ViewHolder {

        private ImageView ivFilePic;
        private TextView tvcatalog;
        private View rootView;

        public CatalogHolder(View itemView) {
            super(itemView);
            ivFilePic = itemView.findViewById(R.id.iv_file_pic);
            tvcatalog = itemView.findViewById(R.id.tv_add_catalog);
            rootView = itemView;
        }
    }

    public static class AddCatalogHolder extends ViewHolder {

        private ImageView ivFilePic;
        private TextView tvAddCatalog;
        private View rootView;

        public AddCatalogHolder(View itemView) {
            super(itemView);
            ivFilePic = itemView.findViewById(R.id.iv_file_pic);
            tvAddCatalog = itemView.findViewById(R.id.tv_add_catalog);
            rootView = itemView;
        }
    }

    public static class HeadHolder extends ViewHolder {
        private TextView tvTitle;

        public HeadHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    public void setOnFileOptionClickListener(OnFileOptionClickListener onFileOptionClickListener) {
        this.onFileOptionClickListener = onFileOptionClickListener;
    }

    /**
     * Scans only file rows and sets the state on every one whose content ID equals id. pos ends at
     * the last match; if nothing matches it stays 0, and only row 0 is refreshed.
     */
    public void setState(String id, int state) {
        int pos = 0;
        for (int i = 0; i < mData.size(); i++) {
            CloudContent cloudContent = mData.get(i);
            if (FILE_VIEW == cloudContent.getType()) {
                if (cloudContent.getContentID().equals(id)) {
                    cloudContent.setState(state);
                    pos = i;
                }
            }
        }
        notifyItemChanged(pos);
    }

    /**
     * Replaces the whole list; passing null leaves the list empty.
     */
    public void upDateData(List<CloudContent> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }
}
