/*
 * A bottom toolbar view that lays out one row of icon-and-label actions in a RecyclerView grid and
 * reports taps to a listener by action type. The mode decides which actions appear and in what
 * order. applyMode rebuilds the item list, sets the grid's span count to the item count so each
 * item gets an equal column, and hands the list to the adapter. The download label depends on the
 * downloaded flag, which is read only when a mode is applied. Visibility is changed through show
 * and dismiss, which keep the isShowing flag in step, while outside setVisibility calls are
 * ignored.
 */
package com.chinamobile.fakit.common.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends RelativeLayout {
    /**
     * applyMode matches these mode values; any other value gives an empty toolbar.
     */
    public static final int MODE_FAMILY_ALBUM_DETAIL = 0; // 家庭云-家庭相册-详情工具栏
    public static final int MODE_FAMILY_FILE_DETAIL = 1; //  家庭云-家庭相册-全部文件详情工具栏
    public static final int MODE_FAMILY_SMART_ALBUM_DETAIL = 2; // 家庭云-智能相册-详情工具栏
    public static final int MODE_FAMILY_TIME_LINE_DETAIL = 3; // 家庭云-我的时光机-详情工具栏

    /**
     * These type codes are passed to onItemClick; they name the action, not its position, which
     * differs between modes.
     */
    public static final int TYPE_ADDTO = 0; // 添加到.
    public static final int TYPE_SHARE = 1; // 转发.
    public static final int TYPE_DOWNLOAD = 2; // 保存.
    public static final int TYPE_DELETE = 3; // 删除.
    public static final int TYPE_MORE = 4; // 更多.
    public static final int TYPE_COPY = 5; // 添加到相册
    public static final int TYPE_DETAIL = 6; // 详情

    private RecyclerView rvItem;
    private GridLayoutManager layoutManager;
    private ItemAdapter adapter;
    private OnItemClickLisenter lisenter;
    /**
     * This is the default mode, so the toolbar built during construction is the album detail set.
     */
    private int mode = MODE_FAMILY_ALBUM_DETAIL;
    /**
     * Tracks show and dismiss; initView sets its starting value from the view's visibility.
     */
    private boolean isShowing = false;
    private String contentSize;
    private boolean isDownloaded = false;

    /**
     * Click handlers read this field at tap time, so replacing the listener or setting it to null
     * takes effect on the next tap.
     */
    public void setOnItemClickLisenter(OnItemClickLisenter lisenter) {
        this.lisenter = lisenter;
    }

    public interface OnItemClickLisenter {
        void onItemClick(int type);
    }

    public BottomBar(Context context) {
        super(context);
        initView();
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 设置工具栏模式
     */
    public void setMode(int mode) {
        // Setting the mode rebuilds the items at once, even when the value has not changed.
        this.mode = mode;
        applyMode();
    }

    /**
     * 应用工具栏模式
     */
    private void applyMode() {
        // Each time a mode is applied, the grid is made visible.
        rvItem.setVisibility(View.VISIBLE);
        List<ToolBarItem> itemList = new ArrayList<>();
        if (mode == MODE_FAMILY_ALBUM_DETAIL) {
            applyFamilyAlbumDetailMode(itemList);
        } else if (mode == MODE_FAMILY_FILE_DETAIL) {
            applyFamilyFileDetailMode(itemList);
        } else if (mode == MODE_FAMILY_SMART_ALBUM_DETAIL) {
            applyFamilySmartAlbumDetailMode(itemList);
        } else if (mode == MODE_FAMILY_TIME_LINE_DETAIL) {
            applyFamilyTimeLineDetailMode(itemList);
        }
        // One span per item puts all items on a single row: album detail gives five items and five
        // spans, smart album gives four. An unknown mode leaves the list empty, so the count falls
        // back to 1, because GridLayoutManager rejects a span count below one.
        layoutManager.setSpanCount(itemList.size() > 0 ? itemList.size() : 1);
        adapter.updateItemList(itemList);
    }

    private void applyFamilyAlbumDetailMode(List<ToolBarItem> itemList) {
        // The album detail order is share, download, add to person, copy to album, more.
        itemList.add(new ToolBarItem(TYPE_SHARE, R.mipmap.fasdk_tool_bar_ic_share_normal_dark, R.string.fasdk_tool_bar_share, true));
        ToolBarItem itemDownload = new ToolBarItem(TYPE_DOWNLOAD, R.mipmap.fasdk_tool_bar_ic_download_normal_dark, R.string.fasdk_tool_bar_download, true);
        // Both branches use TYPE_DOWNLOAD and the same icon; only the label string differs between
        // the downloaded and not-downloaded states.
        itemList.add(isDownloaded ? new ToolBarItem(TYPE_DOWNLOAD, R.mipmap.fasdk_tool_bar_ic_download_normal_dark, R.string.fasdk_tool_bar_downloaded, true) : itemDownload);
        itemList.add(new ToolBarItem(TYPE_ADDTO, R.mipmap.fasdk_tool_bar_ic_addto_person_normal_dark, R.string.fasdk_tool_bar_addto_person, true));
        itemList.add(new ToolBarItem(TYPE_COPY, R.mipmap.fasdk_tool_bar_ic_copy_normal_dark, R.string.fasdk_tool_bar_addto_album, true));
        itemList.add(new ToolBarItem(TYPE_MORE, R.mipmap.fasdk_tool_bar_ic_more_normal_dark, R.string.fasdk_tool_bar_more, true));
    }

    /**
     * File detail has no share and adds delete before more.
     */
    private void applyFamilyFileDetailMode(List<ToolBarItem> itemList) {
        ToolBarItem itemDownload = new ToolBarItem(TYPE_DOWNLOAD, R.mipmap.fasdk_tool_bar_ic_download_normal_dark, R.string.fasdk_tool_bar_download, true);
        itemList.add(isDownloaded ? new ToolBarItem(TYPE_DOWNLOAD, R.mipmap.fasdk_tool_bar_ic_download_normal_dark, R.string.fasdk_tool_bar_downloaded, true) : itemDownload);
        itemList.add(new ToolBarItem(TYPE_ADDTO, R.mipmap.fasdk_tool_bar_ic_addto_person_normal_dark, R.string.fasdk_tool_bar_addto_person, true));
        itemList.add(new ToolBarItem(TYPE_COPY, R.mipmap.fasdk_tool_bar_ic_copy_normal_dark, R.string.fasdk_tool_bar_addto_album, true));
        itemList.add(new ToolBarItem(TYPE_DELETE, R.mipmap.fasdk_tool_bar_ic_delete_normal_dark, R.string.fasdk_tool_bar_delete, true));
        itemList.add(new ToolBarItem(TYPE_MORE, R.mipmap.fasdk_tool_bar_ic_more_normal_dark, R.string.fasdk_tool_bar_more, true));
    }

    /**
     * Smart album has no share, download or more, and ends with the detail action.
     */
    private void applyFamilySmartAlbumDetailMode(List<ToolBarItem> itemList) {
        itemList.add(new ToolBarItem(TYPE_ADDTO, R.mipmap.fasdk_tool_bar_ic_addto_person_normal_dark, R.string.fasdk_tool_bar_addto_person, true));
        itemList.add(new ToolBarItem(TYPE_COPY, R.mipmap.fasdk_tool_bar_ic_copy_normal_dark, R.string.fasdk_tool_bar_addto_album, true));
        itemList.add(new ToolBarItem(TYPE_DELETE, R.mipmap.fasdk_tool_bar_ic_delete_normal_dark, R.string.fasdk_tool_bar_delete, true));
        itemList.add(new ToolBarItem(TYPE_DETAIL, R.mipmap.fasdk_tool_bar_ic_detail_normal_dark, R.string.fasdk_tool_bar_detail, true));
    }

    /**
     * Time line order is share, download, add to person, delete, more; it has no copy to album.
     */
    private void applyFamilyTimeLineDetailMode(List<ToolBarItem> itemList) {
        itemList.add(new ToolBarItem(TYPE_SHARE, R.mipmap.fasdk_tool_bar_ic_share_normal_dark, R.string.fasdk_tool_bar_share, true));
        ToolBarItem itemDownload = new ToolBarItem(TYPE_DOWNLOAD, R.mipmap.fasdk_tool_bar_ic_download_normal_dark,
                R.string.fasdk_tool_bar_download, true);
        itemList.add(isDownloaded ?
                new ToolBarItem(TYPE_DOWNLOAD, R.mipmap.fasdk_tool_bar_ic_download_normal_dark, R.string.fasdk_tool_bar_downloaded, true) : itemDownload);
        itemList.add(new ToolBarItem(TYPE_ADDTO, R.mipmap.fasdk_tool_bar_ic_addto_person_normal_dark, R.string.fasdk_tool_bar_addto_person, true));
        itemList.add(new ToolBarItem(TYPE_DELETE, R.mipmap.fasdk_tool_bar_ic_delete_normal_dark, R.string.fasdk_tool_bar_delete, true));
        itemList.add(new ToolBarItem(TYPE_MORE, R.mipmap.fasdk_tool_bar_ic_more_normal_dark, R.string.fasdk_tool_bar_more, true));
    }

    /**
     * 设置是否已下载
     */
    public void setDownloaded(boolean isDownloaded) {
        // Only stores the flag; the download label changes the next time setMode runs.
        this.isDownloaded = isDownloaded;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Inflates the layout with this view as the parent and attaches the result to it.
        LayoutInflater.from(getContext()).inflate(R.layout.fasdk_bottom_bar, this);
        setBackgroundColor(getContext().getResources().getColor(R.color.black_100));
        setPadding(0, getResources().getDimensionPixelOffset(R.dimen.fasdk_tool_bar_padding_top), 0, 0);
        rvItem = findViewById(R.id.rv_item);
        // Starts with one span; applyMode resets the count to the number of items.
        layoutManager = new GridLayoutManager(getContext(), 1);
        rvItem.setLayoutManager(layoutManager);
        adapter = new ItemAdapter(getContext());
        rvItem.setAdapter(adapter);
        // rvItem, layoutManager and adapter must all be assigned before applyMode, which uses each
        // of them.
        isShowing = getVisibility() == VISIBLE;
        applyMode();
    }

    /**
     * 忽略外部设置的可见性，显示与隐藏通过 show()/dismiss()
     */
    @Override
    public void setVisibility(int visibility) {
    }

    /**
     * 隐藏
     */
    public void dismiss() {
        // The flag and the view's visibility are updated together, so isShowing matches what is on
        // screen.
        isShowing = false;
        // Uses super because this class's own setVisibility override discards every value.
        super.setVisibility(View.GONE);
    }

    /**
     * 显示
     */
    public void show() {
        isShowing = true;
        super.setVisibility(View.VISIBLE);
    }

    /**
     * 是否处于显示状态
     */
    public boolean isShowing() {
        // Returns the flag rather than getVisibility, so a hidden parent does not change the
        // result.
        return isShowing;
    }

    /**
     * Describes one action: the type code for the listener, drawable and string resource ids, and
     * whether it can be tapped. Every item the apply methods build is enabled.
     */
    private static class ToolBarItem {
        private int type;
        private int iconResId;
        private int nameResId;
        private boolean isEnabled;

        public ToolBarItem(int type, int iconResId, int nameResId, boolean isEnabled) {
            this.type = type;
            this.iconResId = iconResId;
            this.nameResId = nameResId;
            this.isEnabled = isEnabled;
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        /**
         * updateItemList copies entries into this list, so later changes to the caller's list do
         * not reach the adapter.
         */
        private List<ToolBarItem> items = new ArrayList<>();
        private LayoutInflater inflater;

        public ItemAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.fasdk_bottom_bar_item, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void updateItemList(List<ToolBarItem> itemList) {
            // A null list clears the toolbar instead of throwing.
            items.clear();
            if (itemList != null) {
                items.addAll(itemList);
            }
            // Refreshes everything, since a mode change can replace the whole list.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            ToolBarItem item = items.get(position);
            holder.ivIcon.setImageResource(item.iconResId);
            // A disabled item keeps its icon but marks it disabled and shows its label at half
            // opacity. Items built by the apply methods are all enabled, so they get full opacity.
            holder.ivIcon.setEnabled(item.isEnabled);
            holder.tvName.setText(item.nameResId);
            holder.tvName.setAlpha(item.isEnabled ? 1f : 0.5f);
            // The click handler is set on every bind and captures this position's item, so a
            // recycled holder reports its new item's type.
            holder.llRoot.setOnClickListener(v -> {
                if (lisenter != null) {
                    // A tap on a disabled item, or with no listener set, gives no callback but is
                    // still sent to the click tracker.
                    if (item.isEnabled) {
                        lisenter.onItemClick(item.type);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llRoot;
        private ImageView ivIcon;
        private TextView tvName;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The root of the item layout must be a LinearLayout, or this cast throws
            // ClassCastException.
            llRoot = (LinearLayout) itemView;
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
