/*
 * Lists album detail rows in a RecyclerView. Each AlbumDetailItem is one row: an optional
 * group-date header above an AlbumDetailItemView that draws that row's ContentInfo entries. The
 * rows come either from AlbumDetailCache (the no-argument constructor and updateData()) or from a
 * list the caller passes in. Taps on an entry are debounced and forwarded with the row position to
 * OnItemClick. updateData(String, String) renames one entry in place and refreshes the list.
 */
package com.chinamobile.fakit.business.search.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.cache.AlbumDetailCache;
import com.chinamobile.fakit.common.cache.AlbumDetailItem;
import com.chinamobile.fakit.common.custom.AlbumDetailItemView;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class RelateImagesItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each entry is one row, and its contents field holds the items drawn in that row.
     */
    private ArrayList<AlbumDetailItem> contents = new ArrayList<AlbumDetailItem>();
    private boolean isThemeAlbum = false;
    private OnItemClick mOnItemClick;
    /**
     * Passed to every row's item view at bind time. It can only be set through the two-argument
     * constructor.
     */
    private boolean isShowTime = true;

    /**
     * Parses and reformats the text with the same pattern. Any exception, including text that does
     * not match the pattern, is printed, and null is returned.
     */
    public String formatDate6(String date) {
        String dateString = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            dateString = format.format(format.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llFestival;
        public TextView groupDateView;
        public AlbumDetailItemView adItemView;
        public ImageView ivFestival;

        public ViewHolder(View v) {
            super(v);
            ivFestival = (ImageView) v.findViewById(R.id.tv_festival);
            groupDateView = (TextView) v.findViewById(R.id.item_group_date);
            adItemView = (AlbumDetailItemView) v.findViewById(R.id.item_images);
            llFestival = (LinearLayout) v.findViewById(R.id.ll_festival);
        }
    }

    public RelateImagesItemAdapter() {
        // Copies the cache's rows into this adapter's own list, so later cache changes appear only
        // after updateData().
        if (AlbumDetailCache.getInstance().getAlbumDetailItemList() != null) {
            contents.addAll(AlbumDetailCache.getInstance().getAlbumDetailItemList());
        }
    }

    public RelateImagesItemAdapter(@NonNull ArrayList<AlbumDetailItem> photoInfos) {
        // Keeps the caller's list itself rather than a copy, so changes the caller makes to it are
        // seen here.
        this.contents = photoInfos;
    }

    public RelateImagesItemAdapter(@NonNull ArrayList<AlbumDetailItem> photoInfos, boolean showTime) {
        this.contents = photoInfos;
        isShowTime = showTime;
    }

    public ArrayList<AlbumDetailItem> getContents() {
        return contents;
    }

    /**
     * Counts items across all rows rather than rows. For example, rows holding 4, 4 and 2 items
     * give 10, while getItemCount gives 3.
     */
    public int getDataCount() {
        int size = 0;
        if (!contents.isEmpty()) {
            for (AlbumDetailItem item : contents) {
                size += item.contents.size();
            }
        }
        return size;
    }

    @Override
    public int getItemCount() {
        return contents != null ? contents.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Returns true at the first item in any row whose content type is 1, and false when no row
     * holds one or the list is empty.
     */
    public boolean isHasAlbumPhoto() {
        if (!contents.isEmpty()) {
            for (AlbumDetailItem item : contents) {
                for (ContentInfo info : item.contents) {
                    if (info.getContentType().intValue() == 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isThemeAlbum() {
        return isThemeAlbum;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AlbumDetailItem item = contents.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Only rows flagged newGroupDate show the header. The others hide it so that a recycled
        // holder does not keep a stale header.
        if (item.newGroupDate) {
            viewHolder.llFestival.setVisibility(View.VISIBLE);
            viewHolder.groupDateView.setText(formatDate6(item.groupDate));
        } else {
            viewHolder.llFestival.setVisibility(View.GONE);
        }
        viewHolder.adItemView.initView(item, isShowTime);
        // A new listener is set on every bind. The position it reports is the one captured at bind
        // time.
        viewHolder.adItemView.setOnItemClick(new AlbumDetailItemView.OnItemClick() {

            @Override
            public void autoSelected(boolean isLastItem, int position) {

            }

            @Override
            public void onClick(ContentInfo contentInfo) {
                // A tap that comes too soon after the previous one is dropped before it reaches
                // mOnItemClick.
                if (DoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (null != mOnItemClick) {
                    mOnItemClick.onclick(position, contentInfo);
                }
            }

            @Override
            public boolean onSelect(boolean isAutoSelect, int position) {
                return false;
            }

        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fasdk_phone_adapter_album_detail_item, parent, false);
        return new ViewHolder(itemView);
    }

    public void setOnItemClick(OnItemClick mOnItemClick) {
        this.mOnItemClick = mOnItemClick;
    }

    public void setThemeAlbum(boolean isThemeAlbum) {
        this.isThemeAlbum = isThemeAlbum;
    }

    public void updateData() {

        // Clears the rows and refills them from the cache when the cache has any. This method
        // makes no notify call itself.
        if (contents != null) {
            contents.clear();
            if(AlbumDetailCache.getInstance().getAlbumDetailItemList()!=null
                    &&AlbumDetailCache.getInstance().getAlbumDetailItemList().size()>0){
                contents.addAll(AlbumDetailCache.getInstance().getAlbumDetailItemList());

            }
        }
    }

    public void updateData(String contentId, String newName) {
        // Locks on the adapter instance. The inner break leaves the row at the first matching id,
        // and the outer break stops after one notify, so only the first matching item is renamed.
        // When nothing matches, no notify is made.
        synchronized (RelateImagesItemAdapter.this) {
            // An empty id or name, or no rows, returns at once without any change.
            if (contents == null || contents.size() <= 0 || TextUtils.isEmpty(contentId) ||
                    TextUtils.isEmpty(newName)) {
                return;
            }
            boolean update = false;
            for (int i = 0; i < contents.size(); i++) {
                AlbumDetailItem detailItem = contents.get(i);
                for (ContentInfo contentInfo : detailItem.contents) {
                    if (contentId.equals(contentInfo.getContentID())) {
                        contentInfo.setContentName(newName);
                        update = true;
                        break;
                    }
                }
                if (update) {
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public interface OnItemClick {
        void onclick(int position, ContentInfo contentInfo);

        void onLongClick(int position, ContentInfo contentInfo);
    }
}
