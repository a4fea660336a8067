/*
 * Lists media folders, each row showing the folder name, its item count, its selected count and a
 * cover thumbnail. Folder data is replaced wholesale by bindFolderData and read back through
 * getFolderData. Tapping a row, when a listener is set, leaves that folder as the only checked
 * one, refreshes every row so the selection highlight moves, and hands the folder's name and
 * images to the listener.
 */
package com.chinamobile.fakit.common.custom.picture.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.custom.picture.bean.LocalMedia;
import com.chinamobile.fakit.common.custom.picture.bean.LocalMediaFolder;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class PictureAlbumDirAdapter extends RecyclerView.Adapter<PictureAlbumDirAdapter.ViewHolder> {
    private Context mContext;
    private List<LocalMediaFolder> folders = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private int mimeType;

    public interface OnItemClickListener {
        void onItemClick(String folderName, List<LocalMedia> images);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView firstImage;
        private TextView tvFolderName;
        private TextView imageNum;
        private TextView selectNum;

        public ViewHolder(View view) {
            super(view);
            firstImage = (ImageView) view.findViewById(R.id.first_image);
            imageNum = (TextView) view.findViewById(R.id.image_num);
            selectNum = (TextView) view.findViewById(R.id.select_num);
            tvFolderName = (TextView) view.findViewById(R.id.tv_folder_name);
        }
    }

    public PictureAlbumDirAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void bindFolderData(List<LocalMediaFolder> folders) {
        // Keeps the given list itself rather than copying it, so the caller's later edits to that
        // list show up after the next refresh.
        this.folders = folders;
        notifyDataSetChanged();
    }

    public List<LocalMediaFolder> getFolderData() {
        // Returns an empty list in place of a null one, and that empty list becomes the held data.
        if (null == folders) {
            folders = new ArrayList<>();
        }
        return folders;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final LocalMediaFolder folder = folders.get(position);
        String name = folder.getName();
        boolean isChecked = folder.isChecked();
        int images_num = folder.getImageNum();
        String path = folder.getFirstImagePath();
        int checkedNum = folder.getCheckedNum();
        holder.tvFolderName.setText(name);
        holder.imageNum.setText(String.valueOf(images_num));
        // INVISIBLE rather than GONE keeps the badge's space, so rows with and without selections
        // lay out the same.
        holder.selectNum.setVisibility(checkedNum > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.selectNum.setText(String.valueOf(checkedNum));
        // The selected state marks the folder whose isChecked flag is set, which the click handler
        // keeps to at most one folder.
        holder.itemView.setSelected(isChecked);
        // The extension check is case-sensitive and needs a non-null path; a cover named clip.MP4
        // does not match and goes through loadImage instead of the 160 by 160 video thumbnail.
        if (path.endsWith("mp4") || path.endsWith("rmvb") || path.endsWith("wmv") || path.endsWith("3gp") || path.endsWith("flv")) {
            ImageEngineManager.getInstance().getImageEngine().loadVideoThumbnailImage(mContext,160,160,
                    R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small,
                    holder.firstImage, path);

        } else {
            ImageEngineManager.getInstance().getImageEngine().loadImage(mContext,
                    R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small,
                    path, holder.firstImage);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // With no listener registered a tap changes nothing, not even the checked flags.
                if (onItemClickListener != null) {
                    // Clearing every folder before checking the tapped one keeps exactly one
                    // folder checked after a tap.
                    for (LocalMediaFolder folder1 : folders) {
                        folder1.setChecked(false);
                    }
                    folder.setChecked(true);
                    // Rebinds all rows so the previously checked row loses its selected state too.
                    notifyDataSetChanged();
                    onItemClickListener.onItemClick(folder.getName(), folder.getImages());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, since RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fasdk_item_album_folder, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }
}
