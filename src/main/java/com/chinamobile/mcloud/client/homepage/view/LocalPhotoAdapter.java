/*
 * Binds up to four local photos or videos into a fixed row of tiles. Each position keeps its own
 * inflated tile in views, so every rebind after setDatas or setUnBackupCount refreshes the same
 * view in place instead of inflating a new one. When hasMoreData is set, the tile at maxShowCount
 * - 1 gets an overlay on top of its photo. If unBackupCount is above zero, that overlay shows the
 * not-backed-up count with a backup prompt; otherwise it shows a plain more label. The overlay is
 * kept in the tile's tag, so the next bind can remove it before choosing again.
 */
package com.chinamobile.mcloud.client.homepage.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.util.TimeUtil;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.ui.widget.timelineview.CustomAdapter;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.view.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地照片 adapter  （目前4张）
 */
public class LocalPhotoAdapter extends CustomAdapter {
    /**
     * The adapter's own copy of the entries; getCount, getItem and getView all read from it, and
     * setDatas replaces its contents.
     */
    private List<FileBase> showDatas = new ArrayList<>();
    private Context context;
    /**
     * Number of tile slots; the overlay goes on index maxShowCount - 1, which is 3 by default.
     */
    public int maxShowCount = 4;
    /**
     * Set by setDatas; when true the last slot carries an overlay as well as its photo.
     */
    boolean hasMoreData;
    /**
     * Count shown on the backup overlay; any value above zero selects that overlay over the more
     * label.
     */
    private int unBackupCount = 0;
    /**
     * Tile cache indexed by position, one per slot; getView fills a slot the first time that
     * position is bound.
     */
    private View[] views = new View[4]; //复用
    /**
     * Cached overlay views; slot 1 holds the more label, built once and then reused.
     */
    private View[] innerViews = new View[2]; //复用
    private View.OnClickListener mOnClickListener;

    public LocalPhotoAdapter(Context context, View.OnClickListener mOnClickListener) {
        this.context = context;
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * Builds a new centred overlay with the not-backed-up count and a cloud icon above a rounded
     * backup prompt. Counts above 999 are capped as text, so 1500 shows as 999+ and 12 shows as
     * 12. unBackupCount is read when the overlay is built, and getView builds a fresh one on each
     * bind, so the count stays current.
     */
    private View createBackupNumView() {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_local_pic));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextView tvTip = new TextView(context);
        tvTip.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Drawable cloudRes = ContextCompat.getDrawable(context, R.drawable.icon_cloud_no_big);
        tvTip.setCompoundDrawablesWithIntrinsicBounds(cloudRes, null, null, null);
        tvTip.setTextColor(ContextCompat.getColor(context, R.color.white));
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        String tip = unBackupCount > 999 ? "999+" : unBackupCount + "";
        tvTip.setText(tip);
        linearLayout.addView(tvTip);
        TextView btnTip = new TextView(context);
        btnTip.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        btnTip.setBackground(ContextCompat.getDrawable(context, R.drawable.local_photo_adapter_item_circle));
        btnTip.setTextColor(ContextCompat.getColor(context, R.color.white));
        btnTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        // Padding here is given in raw pixels, not dp.
        btnTip.setPadding(25, 4, 25, 4);
        btnTip.setText("立即备份");
        linearLayout.addView(btnTip);
        return linearLayout;
    }

    /**
     * Builds the more overlay, a centred label on the same selector background as the backup
     * overlay; getView creates it once and keeps it in innerViews[1].
     */
    private View createMoreTipsView() {
        TextView textView = new TextView(context);
        textView.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_local_pic));
        textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        // The one-argument setTextSize uses sp units, unlike the dip sizes in createBackupNumView.
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        textView.setText("更多");
        return textView;
    }

    @Override
    public int getCount() {
        return showDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return showDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id matches its entry only while the list order
        // stays the same.
        return position;
    }

    /**
     * Returns the cached tile for position, inflating it on first use, then rebinds the image,
     * backup marker, overlay and video duration. For example, with four items, hasMoreData true
     * and unBackupCount 0, positions 0 to 2 show only their photos, and position 3 also gets the
     * more label on top.
     */
    @Override
    public View getView(ViewGroup parent, int position) {
        View convertView = null;
        if (views.length > 0) {
            convertView = views[position];
        }
        if (null == convertView) {
            // Inflated with attachToRoot false, so the tile is not added to parent here.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_local_photo_backup, parent, false);
            views[position] = convertView;
        }
        RoundedImageView imageUrl = (RoundedImageView) convertView.findViewById(R.id.local_photo_item);
        ImageView iv_backup_identify = convertView.findViewById(R.id.iv_backup_identify);
        TextView tv_backup_type = convertView.findViewById(R.id.tv_backup_type);

        //加载图片
        String url = showDatas.get(position).getPath();
        imageUrl.setCorner(DensityUtil.dip2px(BaseApplication.getInstance(), 4));
        // The same background drawable serves as both the placeholder and the error image.
        GlidUtils.loadCropImages(context, url, imageUrl, R.drawable.album_page_moment_tab_image_background, R.drawable.album_page_moment_tab_image_background);

        // 是否是已备份的item 备份标识
        iv_backup_identify.setVisibility(showDatas.get(position).isUpload() ? View.GONE : View.VISIBLE);

        // The tag holds the overlay added on the previous bind. It is removed first, so overlays
        // never stack on the reused view and a slot that no longer gets one is left without.
        if (convertView instanceof FrameLayout && null != convertView.getTag()) {
            ((FrameLayout) convertView).removeView((View) convertView.getTag());
            convertView.setTag(null);
        }

        // 最后一个 如果有更多 添加蒙版
        if (position == maxShowCount - 1 && hasMoreData && convertView instanceof FrameLayout) {
            View childAt = null;
            FrameLayout parent1 = ((FrameLayout) convertView);
            // A positive unBackupCount picks a freshly built count overlay and makes the whole
            // tile clickable; zero or less falls back to the cached more label.
            if (unBackupCount > 0) {
                childAt = createBackupNumView();
                innerViews[0] = childAt;
                if (null != mOnClickListener) {
                    convertView.setOnClickListener(mOnClickListener);
                }
            } else {
                if (innerViews.length > 0) {
                    childAt = innerViews[1];
                }
                // On the first pass through this branch the label is built and cached. Later binds
                // reuse the same instance, which can be added again because the tag-based removal
                // above has already detached it.
                if (null == childAt) {
                    childAt = createMoreTipsView();
                    innerViews[1] = childAt;
                }
            }
            parent1.setTag(childAt);
            parent1.addView(childAt);
        }

        // Only entries whose file type equals local_video show a formatted duration; all others
        // hide the label, so a reused tile does not keep an old duration.
        if ("local_video".equals(showDatas.get(position).getFileType())) {
            tv_backup_type.setText(TimeUtil.formatVideoDuration(showDatas.get(position).getDuration()));
            tv_backup_type.setVisibility(View.VISIBLE);
        } else {
            tv_backup_type.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Replaces the shown entries with a copy of datas, records whether the last slot should carry
     * an overlay, then asks for a rebind. datas must not be null, because addAll is called on it.
     */
    public void setDatas(List<FileBase> datas, boolean hasMop) {
        showDatas.clear();
        showDatas.addAll(datas);
        hasMoreData = hasMop;
        notifyDataSetChanged();
    }

    /**
     * Stores the count that the next bind uses to choose the overlay, then triggers a rebind, so
     * the last tile can switch between the count and more overlays without new data.
     */
    public void setUnBackupCount(int unBackupCount) {
        this.unBackupCount = unBackupCount;
        notifyDataSetChanged();
    }
}
