/*
 * Backs the folder list with an ordered list of folder ids plus a map from id to AlbumDirectory:
 * the row order comes from idList and the row content from the map. Each row shows the folder
 * name, item count, a thumbnail, a selection highlight and a partial-selection count. Tapping a
 * row, when a listener is registered, clears selection on every folder, selects that one, redraws
 * all rows and reports the folder name and id. bindFolderData swaps in both collections and
 * refreshes the whole list.
 */
package com.chinamobile.mcloud.client.ui.store.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.imageloader.ImageLoader;
import com.chinamobile.mcloud.client.logic.model.AlbumDirectory;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PictureAlbumDirAdapter extends RecyclerView.Adapter<PictureAlbumDirAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The empty defaults keep getItemCount at zero until data is bound.
     */
    private List<String> idList = new ArrayList<>();
    private Map<String, AlbumDirectory> directoryMap = new HashMap<>();
    private OnItemClickListener onItemClickListener;
    private int mimeType;


    public PictureAlbumDirAdapter(Context mContext) {
        this.mContext = mContext;

    }


    public void bindFolderData(List<String> idList, Map<String, AlbumDirectory> directoryMap) {
        // Keeps the caller's list and map objects themselves, so the caller and the adapter share
        // the same collections.
        this.idList = idList;
        this.directoryMap = directoryMap;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return idList.size();
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        // Skips binding when the position lies past the current list, for example position 5 with
        // 5 ids.
        if (idList.size() <= position) {
            return;
        }

        // An id with no map entry leaves the row's views as the holder last had them, but the
        // click listener below is still attached.
        AlbumDirectory baseAlbum = directoryMap.get(idList.get(position));

        if (baseAlbum != null) {
            FileBase cover = baseAlbum.getCover();

            int imageNum = baseAlbum.getDirSize();
            String dirNm = baseAlbum.getDirName();
            viewHolder.tvFolderName.setText(dirNm);
            viewHolder.imageNum.setText(String.valueOf(imageNum));
            List<FileBase> childThumbnailList = baseAlbum.getChildThumbnailList();
            int childSize = childThumbnailList == null ? 0 : childThumbnailList.size();
            // With two or more child thumbnails the first child is shown; with zero or one, the
            // cover is used. For example, 3 children show child 0, and 1 child shows the cover.
            if (childSize > 1) {
                ImageLoader.getInstance().displayImage(viewHolder.firstImage, Uri.fromFile(new File(childThumbnailList.get(0).getPath())), R.drawable.default_album_image);
            } else {
                ImageLoader.getInstance().displayImage(viewHolder.firstImage,
                        Uri.fromFile(new File(cover.getPath())), R.drawable.default_album_image);
            }
            if (baseAlbum.isSelected()) {
                viewHolder.folderItem.setBackground(mContext.getResources().getDrawable(R.drawable.album_selected_shape));
                // The choose-action icon is hidden in both states; only the backgrounds differ.
                viewHolder.ivChoseAction.setVisibility(View.GONE);
                viewHolder.firstImage.setBackgroundColor(mContext.getResources().getColor(R.color.blue_bright));
            } else {
                viewHolder.folderItem.setBackgroundColor(mContext.getResources().getColor(R.color.gray_background));
                viewHolder.ivChoseAction.setVisibility(View.GONE);
                viewHolder.firstImage.setBackgroundColor(mContext.getResources().getColor(R.color.gray_background));
            }

            int selectNum = baseAlbum.getPartSelectSize();
            // A count of 0 hides the badge with INVISIBLE, which keeps its space. A count of 2
            // shows "2".
            if (selectNum > 0) {
                viewHolder.selectNum.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectNum.setVisibility(View.INVISIBLE);
            }
            viewHolder.selectNum.setText(String.valueOf(selectNum));
            // Mirrors the folder's flag into the view's selected state, so any selector drawables
            // on the row follow it.
            viewHolder.itemView.setSelected(baseAlbum.isSelected());
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // With no listener registered, a tap changes no selection.
                if (onItemClickListener != null) {
                    // Every folder is deselected, then this row's folder is selected, so exactly
                    // one stays selected. The loop's baseAlbum shadows the outer one only inside
                    // the loop; the later line uses the folder captured at bind time.
                    for (int i = 0; i < idList.size(); i++) {
                        AlbumDirectory baseAlbum = directoryMap.get(idList.get(i));
                        baseAlbum.setSelected(false);
                    }
                    baseAlbum.setSelected(true);
                    // Rebinding every row repaints the old and new highlights and refreshes each
                    // row's captured position.
                    notifyDataSetChanged();
                    onItemClickListener.onItemClick(baseAlbum.getDirName(), idList.get(position));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @NonNull
    @Override
    public PictureAlbumDirAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Inflated against the parent without attaching, so the row gets the RecyclerView's layout
        // params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.album_item_folder, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout folderItem;
        private ImageView firstImage;
        private TextView imageNum;
        private TextView selectNum;
        private TextView tvFolderName;
        private ImageView ivChoseAction;

        public ViewHolder(View view) {
            super(view);
            folderItem = view.findViewById(R.id.album_folder);
            firstImage = view.findViewById(R.id.first_image);
            imageNum = view.findViewById(R.id.image_num);
            selectNum = view.findViewById(R.id.select_num);
            tvFolderName = view.findViewById(R.id.tv_folder_name);
            ivChoseAction = view.findViewById(R.id.iv_chose_action);
        }
    }


    public interface OnItemClickListener {
        /**
         * folderName comes from getDirName, and folderId is the row's key in idList.
         */
        void onItemClick(String folderName, String folderId);
    }
}
