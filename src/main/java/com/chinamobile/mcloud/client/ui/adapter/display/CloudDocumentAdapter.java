/*
 * Binds file rows for a pull-refresh list of cloud documents, reusing inflated rows through a
 * ViewHolder kept in the view tag. handlerView resets the upload overlay, fills in icon, name,
 * size and date, and shows the selection checkbox in show state 2. It then calls the base
 * setState, which sends item states 13 and 14 back to handlerUpload and handlerUploading. Both of
 * those hide the checkbox and show the upload overlay, and the second also starts the base class's
 * shared upload animations on its two images.
 */
package com.chinamobile.mcloud.client.ui.adapter.display;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;

import java.util.Date;

public class CloudDocumentAdapter extends DisplayBasicViewAdapter<FileBase> {
    public CloudDocumentAdapter(Context context) {
        super(context);
    }

    /**
     * Reached through setState for item state 13; the overlay stays still here, because only the
     * uploading state animates it.
     */
    @Override
    public void handlerUpload(FileBase item, View root) {
        hintCheck(root);
        root.findViewById(R.id.fl_upload).setVisibility(View.VISIBLE);
    }

    @Override
    public void handlerUploading(FileBase item, View root) {
        // The checkbox is hidden even in show state 2, so an uploading row never shows a selection
        // box; handlerView shows it again on the next bind.
        hintCheck(root);
        FrameLayout flUpload = (FrameLayout) root.findViewById(R.id.fl_upload);
        flUpload.setVisibility(View.VISIBLE);
        ImageView ivUploadBelow = (ImageView) flUpload
                .findViewById(R.id.iv_upload_below);
        ImageView ivUploadUp = (ImageView) flUpload
                .findViewById(R.id.iv_upload_up);
        // Both animations are the single instances created by the base class, so every uploading
        // row runs the same Animation objects. Each one moves its image upward by 1.7 times the
        // image height once per second and repeats forever.
        ivUploadBelow.startAnimation(getUploadBelowAnimation());
        ivUploadUp.startAnimation(getUploadUpAnimation());
    }

    @Override
    public View handlerView(int position, View convertView, ViewGroup parent) {
        View returnView = convertView;
        ViewHolder viewHolder = null;
        // A null convertView means the list has no row to recycle, so a new row is inflated and
        // its child views are looked up once and cached in the tag.
        if (returnView == null) {
            viewHolder = new ViewHolder();
            returnView = View.inflate(mContext,
                    R.layout.activity_file_manager_upload_list_item, null);
            viewHolder.ivIco = (ImageView) returnView
                    .findViewById(R.id.iv_icon);
            viewHolder.tvTitle = (TextView) returnView
                    .findViewById(R.id.tv_name);
            viewHolder.tvLastmodifyTime = (TextView) returnView
                    .findViewById(R.id.tv_date);
            viewHolder.tvSize = (TextView) returnView.findViewById(R.id.tv_size);
            viewHolder.cbSelected = (CheckBox) returnView
                    .findViewById(R.id.cb_selected);
            viewHolder.flUpload = (FrameLayout) returnView
                    .findViewById(R.id.fl_upload);
            viewHolder.ivUploadUp = (ImageView) returnView
                    .findViewById(R.id.iv_upload_up);
            viewHolder.ivUploadBelow = (ImageView) returnView
                    .findViewById(R.id.iv_upload_below);
            viewHolder.tvLoadTip = (TextView) returnView.findViewById(R.id.load_tip_tv);
            // The tip background is the same for every row, so it is set only once, when the row
            // is inflated.
            viewHolder.tvLoadTip.setBackgroundResource(R.drawable.wenjianguanli_icon_update);
            returnView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) returnView.getTag();
        }
        // A recycled row may still carry the overlay and running animations of an earlier
        // uploading item. Clearing them here lets setState below turn them back on only for states
        // 13 and 14.
        viewHolder.flUpload.setVisibility(View.GONE);
        viewHolder.ivUploadBelow.clearAnimation();
        viewHolder.ivUploadUp.clearAnimation();
        FileBase item = getBaseLists().get(position);
        if (item.isUpload()) {
            viewHolder.tvLoadTip.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tip's space, so rows line up whether or not the
            // item is an upload.
            viewHolder.tvLoadTip.setVisibility(View.INVISIBLE);
        }
        viewHolder.ivIco
                .setBackgroundResource((FileUtil.get96IconFromPath(item
                        .getName())));
        viewHolder.tvTitle.setText(item.getName());
        viewHolder.tvSize.setText(FileUtil.formatSize(item.getSize()));
        long lashTime = item.getLastModifyTime();
        // Only a positive timestamp is formatted. Zero or a negative value clears the date text.
        if (lashTime > 0) {
            viewHolder.tvLastmodifyTime.setText(DateUtil.formateLogDate(new Date(lashTime)));
        } else {
            viewHolder.tvLastmodifyTime.setText("");
        }
        // Show state 2 is selection mode, and the box is checked when the item's own state is also
        // 2. For example, in show state 2 an item in state 13 first gets an unchecked box, then
        // setState calls handlerUpload, which hides it again.
        if (getShowState() == 2) {
            viewHolder.cbSelected.setChecked(item.getState() == 2);
            viewHolder.cbSelected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cbSelected.setVisibility(View.GONE);
        }

        // Keeping the checkbox from taking focus or clicks lets a tap on the row reach the list's
        // item click handling.
        viewHolder.cbSelected.setFocusable(false);
        viewHolder.cbSelected.setClickable(false);
        // This must run last, because the state handlers override the visibility settings made
        // above.
        setState(item, returnView);
        return returnView;
    }

    /**
     * Looks up the checkbox in the given root rather than through the ViewHolder, so it works on
     * any row view that contains cb_selected.
     */
    public void hintCheck(View root) {
        root.findViewById(R.id.cb_selected).setVisibility(View.GONE);
    }
    /**
     * Caches the row's child views so that recycled rows skip findViewById; handlerView fills the
     * fields directly.
     */
    static class ViewHolder {
        private ImageView ivIco;// 图标
        private TextView tvTitle;
        private TextView tvSize;
        private TextView tvLastmodifyTime;
        private ImageView ivDown;
        private CheckBox cbSelected;// 多选
        private LinearLayout llDuration;
        private FrameLayout flUpload;
        private ImageView ivUploadUp;
        private ImageView ivUploadBelow;
        private TextView tvLoadTip;
        public ImageView getIvIco() {
            return ivIco;
        }
        public TextView getTvTitle() {
            return tvTitle;
        }
        public TextView getTvSize() {
            return tvSize;
        }
        public TextView getTvLastmodifyTime() {
            return tvLastmodifyTime;
        }
        public ImageView getIvDown() {
            return ivDown;
        }
        public CheckBox getCbSelected() {
            return cbSelected;
        }
        public LinearLayout getLlDuration() {
            return llDuration;
        }

        public void setIvIco(ImageView ivIco) {
            this.ivIco = ivIco;
        }
        public void setTvTitle(TextView tvTitle) {
            this.tvTitle = tvTitle;
        }
        public void setTvSize(TextView tvSize) {
            this.tvSize = tvSize;
        }
        public void setTvLastmodifyTime(TextView tvLastmodifyTime) {
            this.tvLastmodifyTime = tvLastmodifyTime;
        }
        public void setIvDown(ImageView ivDown) {
            this.ivDown = ivDown;
        }
        public void setCbSelected(CheckBox cbSelected) {
            this.cbSelected = cbSelected;
        }
        public void setLlDuration(LinearLayout llDuration) {
            this.llDuration = llDuration;
        }
        public TextView getTvLoadTip() {
            return tvLoadTip;
        }
        public void setTvLoadTip(TextView tvLoadTip) {
            this.tvLoadTip = tvLoadTip;
        }
    }

}
