/*
 * Fills the rows of a cloud-file picker list from CloudFileInfoModel entries, reusing row views
 * through a holder kept in each view's tag. handlerView inflates the row layout only when it gets
 * no recycled view, caches its child views in a ViewHolder, then passes the item at that position
 * and the holder to setItem. setItem chooses the icon and picks one of two title layouts: a single
 * large title for folders and the create-new-folder entry, or a name, size and date block for
 * files. It also shows or hides an overlay image based on the item's content type. The items come
 * from getBaseLists() in the parent adapter.
 */
package com.chinamobile.mcloud.client.business.plugin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.adapter.display.DisplayBasicViewAdapter;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;

import java.util.Date;

public class ChooseFileManagerListAdapter extends DisplayBasicViewAdapter<CloudFileInfoModel> {

    public ChooseFileManagerListAdapter(Context context) {
        super(context);
    }

    /**
     * Looks each child view up once per inflated row so later rebinds skip findViewById. An id
     * missing from activity_choose_file_list would leave its field null, and setItem would then
     * throw a NullPointerException.
     */
    private ViewHolder createHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        holder.llTitleSmall = (LinearLayout) view.findViewById(R.id.tv_small_title);
        holder.tvBigTitle = (TextView) view.findViewById(R.id.tv_big_title);
        holder.tvTitle = (TextView) view.findViewById(R.id.tv_name);
        holder.tvSize = (TextView) view.findViewById(R.id.tv_size);
        holder.tvDate = (TextView) view.findViewById(R.id.tv_date);
        holder.ivBg = (ImageView) view.findViewById(R.id.iv_bg);
        return holder;
    }

    /**
     * A recycled row still holds the state of its previous item, so every visibility used here is
     * set on each call rather than only when it changes.
     */
    private void setItem(CloudFileInfoModel item, ViewHolder holder) {
        holder.ivIcon.setVisibility(View.VISIBLE);
        holder.tvTitle.setVisibility(View.VISIBLE);
        // This test comes before isFolder, so a create-new-folder entry gets the add icon whatever
        // isFolder returns for it.
        if (item.isCreateNewFolderItem()) {
            ImageUtils.loadCloudT(holder.ivIcon, item,
                    GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH,
                    null, R.drawable.add_plugin_on);
        } else if (item.isFolder()) {
            //自定义情况处理
            if (item.getFileID().contains("00019700101000000043")) {
                // A folder is matched by substring against fixed file ID fragments, tested in this
                // order, and the first match picks the fallback drawable passed to loadCloudT.
                ImageUtils.loadCloudT(holder.ivIcon, item,
                        GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH,
                        null, R.drawable.type_image_icon);
            } else if (item.getFileID().contains("00019700101000000044")) {
                holder.ivIcon.setImageResource(R.drawable.type_image_icon);
                ImageUtils.loadCloudT(holder.ivIcon, item,
                        GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH,
                        null, R.drawable.type_image_icon);
            } else if (item.getFileID().contains("00019700101000000045")) {
                ImageUtils.loadCloudT(holder.ivIcon, item,
                        GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH,
                        null, R.drawable.type_music_icon);
            } else if (item.getFileID().contains("00019700101000000046")) {
                ImageUtils.loadCloudT(holder.ivIcon, item,
                        GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH,
                        null, R.drawable.type_document_icon);
            } else if (item.getFileID().contains("00019700101000000064")) {
                ImageUtils.loadCloudT(holder.ivIcon, item,
                        GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH,
                        null, R.drawable.type_ebook_icon);
            } else {
                // A folder whose ID matches none of the fragments gets the generic file icon.
                ImageUtils.loadCloudT(holder.ivIcon, item,
                        GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH,
                        null, R.drawable.type_file_icon);
            }
        } else {
            // For a plain file the fallback drawable comes from the file name through
            // FileUtil.get96IconFromPath.
            ImageUtils.loadCloudT(holder.ivIcon, item,
                    GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH,
                    null, FileUtil.get96IconFromPath(item.getName()));
        }

        // Folders and the create entry show only the large title, with no size or date. Files hide
        // the large title and fill the small block instead.
        if (item.isFolder() || item.isCreateNewFolderItem()) {
            holder.llTitleSmall.setVisibility(View.GONE);
            holder.tvBigTitle.setVisibility(View.VISIBLE);
            holder.tvBigTitle.setText(item.getName());
        } else {
            holder.llTitleSmall.setVisibility(View.VISIBLE);
            holder.tvBigTitle.setVisibility(View.GONE);
            holder.tvTitle.setText(item.getName());
            holder.tvSize.setText(FileUtil.formatSize(item.getSize()));
            // The Date constructor reads getUpdateTime() as milliseconds since the epoch.
            holder.tvDate.setText(DateUtil.formateLogDate(new Date(item.getUpdateTime())));
        }

        // The overlay image shows only when the content type is exactly 1 and is hidden for every
        // other value.
        if (item.getContentType() == 1) {
            holder.ivBg.setVisibility(View.VISIBLE);
        } else {
            holder.ivBg.setVisibility(View.GONE);
        }
    }

    @Override
    public View handlerView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A null view means no row can be recycled, so the layout is inflated and the new holder
        // is stored as the view's tag for later reuse.
        if (view == null) {
            view = View.inflate(this.mContext, R.layout.activity_choose_file_list, null);
            holder = createHolder(view);
            view.setTag(holder);
        } else {
            // A recycled view always carries a ViewHolder, because only handlerView sets its tag.
            holder = (ViewHolder) view.getTag();
        }

        // The position must be a valid index into getBaseLists(), or get throws an
        // IndexOutOfBoundsException.
        setItem(getBaseLists().get(position), holder);

        return view;
    }

    /**
     * Holds the child views of one row. getTvName and getTvTitle return the same tvTitle field,
     * and setTvName and setTvTitle both replace it.
     */
    public static class ViewHolder {
        private ImageView ivIcon;
        private TextView tvTitle;
        private TextView tvSize;
        private TextView tvDate;
        private ImageView ivBg;
        private LinearLayout llTitleSmall;
        private TextView tvBigTitle;

        public ImageView getIvBg() {
            return ivBg;
        }

        public ImageView getIvIcon() {
            return ivIcon;
        }

        public LinearLayout getLlTitleSmall() {
            return llTitleSmall;
        }

        public TextView getTvBigTitle() {
            return tvBigTitle;
        }

        public TextView getTvDate() {
            return tvDate;
        }

        public TextView getTvName() {
            return tvTitle;
        }

        public TextView getTvSize() {
            return tvSize;
        }

        public TextView getTvTitle() {
            return tvTitle;
        }

        public void setIvBg(ImageView ivBg) {
            this.ivBg = ivBg;
        }

        public void setIvIcon(ImageView ivIcon) {
            this.ivIcon = ivIcon;
        }

        public void setLlTitleSmall(LinearLayout llTitleSmall) {
            this.llTitleSmall = llTitleSmall;
        }

        public void setTvBigTitle(TextView tvBigTitle) {
            this.tvBigTitle = tvBigTitle;
        }

        public void setTvDate(TextView tvDate) {
            this.tvDate = tvDate;
        }

        public void setTvName(TextView tvTitle) {
            this.tvTitle = tvTitle;
        }

        public void setTvSize(TextView tvSize) {
            this.tvSize = tvSize;
        }

        public void setTvTitle(TextView tvTitle) {
            this.tvTitle = tvTitle;
        }
    }

}
