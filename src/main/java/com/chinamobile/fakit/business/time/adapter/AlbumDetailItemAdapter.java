/*
 * Shows album detail content as a RecyclerView list of groups, with each AlbumDetailItem as one
 * row. A row shows its group date in a header when the item starts a new group, and its images are
 * drawn by an AlbumDetailItemView. Rows come either from a list handed in by the caller or from
 * the AlbumDetailCache singleton, which the no-argument constructor and updateData copy into the
 * adapter's own list. Taps on an image pass a fast-double-click filter and then reach the
 * OnItemClick listener with the row position and the tapped ContentInfo.
 */
package com.chinamobile.fakit.business.time.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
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

public class AlbumDetailItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private ArrayList<AlbumDetailItem> contents = new ArrayList<>();
    private boolean isThemeAlbum=false;
    private boolean isShowTime=true;

    /**
     * Normalises a date string by parsing it and formatting it again with the same year-month-day
     * pattern. If parsing fails, the stack trace is printed and null is returned, and that null
     * becomes the header text.
     */
    public String formatDate6(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        String monthName = null;
        try {
            monthName = sdf.format(sdf.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return monthName;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it are shared with
     * the caller, including the clear in updateData.
     */
    public AlbumDetailItemAdapter(@NonNull ArrayList<AlbumDetailItem> contents)
    {
        this.contents = contents;
    }

    public AlbumDetailItemAdapter(@NonNull ArrayList<AlbumDetailItem> contents,boolean isShowTime)
    {
        this.contents = contents;
        this.isShowTime=isShowTime;
    }

    /**
     * Fills the adapter's own list from the cache; if the cache has no list yet, the adapter
     * starts empty.
     */
    public AlbumDetailItemAdapter()
    {
        if(AlbumDetailCache.getInstance().getAlbumDetailItemList()!=null){
            contents.addAll(AlbumDetailCache.getInstance().getAlbumDetailItemList());
        }
    }

    public ArrayList<AlbumDetailItem> getContents()
    {
        return contents;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fasdk_phone_adapter_album_detail_item, parent, false));
    }

    @Override
    public int getItemViewType(int position)
    {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        AlbumDetailItem itemContents = contents.get(position);
        ViewHolder itemViewHolder = (ViewHolder)holder;
        // Recycled holders keep their old visibility, so the header must be hidden explicitly for
        // rows that do not start a new group.
        if(itemContents.newGroupDate){
            itemViewHolder.llFestival.setVisibility(View.VISIBLE);
            itemViewHolder.groupDateView.setText(formatDate6(itemContents.groupDate));
        }else {
            itemViewHolder.llFestival.setVisibility(View.GONE);
        }
        itemViewHolder.adItemView.initView(itemContents,isShowTime);
        // The listener is replaced on every bind, so a click reports the position this holder was
        // last bound to.
        itemViewHolder.adItemView.setOnItemClick(new AlbumDetailItemView.OnItemClick() {
            @Override
            public void onClick(ContentInfo contentInfo) {
                if (DoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                if(mOnItemClick != null) {
                    mOnItemClick.onclick(position, contentInfo);
                }
            }

            @Override
            public boolean onSelect(boolean isChecked, int position) {
                return false;
            }

            @Override
            public void autoSelected(boolean select, int selectSize) {

            }
        });
    }

    /**
     * Returns true as soon as any ContentInfo in any group has content type 1, and returns false
     * for an empty list.
     */
    public boolean isHasAlbumPhoto()
    {
        if(!contents.isEmpty())
        {
            for(AlbumDetailItem detailItem : contents)
            {
                for(ContentInfo contentInfo : detailItem.contents)
                {
                    if(contentInfo.getContentType().intValue()==1)
                    {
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

    public void setThemeAlbum(boolean themeAlbum) {
        isThemeAlbum = themeAlbum;
    }

    @Override
    public int getItemCount()
    {
        return contents != null ? contents.size() : 0;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView groupDateView;
        public AlbumDetailItemView adItemView;
        public ImageView ivFestival;
        public LinearLayout llFestival;
        public ViewHolder(View rootView)
        {
            super(rootView);
            ivFestival = rootView.findViewById(R.id.tv_festival);
            groupDateView = rootView.findViewById(R.id.item_group_date);
            adItemView = rootView.findViewById(R.id.item_images);
            llFestival = rootView.findViewById(R.id.ll_festival);
        }
    }

    /**
     * Counts individual contents across all groups rather than rows; for example, groups holding 3
     * and 5 contents give 8, while getItemCount gives 2.
     */
    public int getDataCount()
    {
        int dataCout = 0;
        if (!contents.isEmpty())
        {
            for(AlbumDetailItem detailItem : contents)
            {
                dataCout+=detailItem.contents.size();
            }
        }
        return dataCout;
    }

    /**
     * Clears the list and refills it from the cache when the cache holds at least one item. No
     * notify call is made here, so the caller must refresh the RecyclerView afterwards.
     */
    public void updateData() {
        if(contents!=null){
            contents.clear();
            if(AlbumDetailCache.getInstance().getAlbumDetailItemList()!=null
                    &&AlbumDetailCache.getInstance().getAlbumDetailItemList().size() >0){
                contents.addAll(AlbumDetailCache.getInstance().getAlbumDetailItemList());
            }

        }
    }
    public interface  OnItemClick{

        public void  onclick(int position,ContentInfo contentInfo);

        public void onLongClick(int position,ContentInfo contentInfo);

    }
    /**
     * Null until setOnItemClick is called; image taps are dropped while it is null.
     */
    private OnItemClick mOnItemClick;
    public void setOnItemClick(OnItemClick onItemClick)
    {
        this.mOnItemClick=onItemClick;

    }

}
