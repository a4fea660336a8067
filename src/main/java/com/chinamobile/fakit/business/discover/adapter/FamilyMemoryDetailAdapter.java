/*
 * Lists family-memory detail rows, each a group date header above an AlbumDetailItemView of
 * pictures. The data is a list of AlbumDetailItem that is either handed in by the caller or copied
 * from the FamilyMemoryDetailCache singleton when the no-argument constructor runs. Each bind sets
 * the header text, shows the header only for rows whose newGroupDate flag is set, hides the select
 * box, and routes picture taps to the registered OnItemClick. clearData and updateData edit the
 * list in place without any notify call, so the caller must notify RecyclerView after using them.
 */
package com.chinamobile.fakit.business.discover.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.cache.AlbumDetailItem;
import com.chinamobile.fakit.common.cache.FamilyMemoryDetailCache;
import com.chinamobile.fakit.common.custom.AlbumDetailItemView;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;

import java.util.ArrayList;

public class FamilyMemoryDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static int MAX_SELECT_COUNT = 200;//总共选200张

    private ArrayList<AlbumDetailItem> contents = new ArrayList<>();

    private OnItemClick mOnItemClick;

    private OnItemLongClick mOnItemLongClick;

    private boolean isSelectMode = false;

    private ArrayList<ContentInfo> selectContentList = new ArrayList<>();

    /**
     * Stores the given list itself, not a copy. Clearing or refilling it here also changes the
     * caller's list.
     */
    public FamilyMemoryDetailAdapter(@NonNull ArrayList<AlbumDetailItem> contents) {
        this.contents = contents;
    }

    /**
     * Snapshots the cache list once at construction. If the cache returns null, contents stays an
     * empty list.
     */
    public FamilyMemoryDetailAdapter() {
        if (FamilyMemoryDetailCache.getInstance().getAlbumDetailItemList() != null){
            contents.addAll(FamilyMemoryDetailCache.getInstance().getAlbumDetailItemList());
        }

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.fasdk_item_album_detail, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        //填充数据
        final AlbumDetailItem contentinfo = contents.get(position);
        ViewHolder viewHolder = ((ViewHolder) holder);

        // Both visibility branches run on every bind, so a reused row view cannot keep a header
        // that was shown for its earlier item.
        viewHolder.groupDateView.setText(contentinfo.groupDate);
        if (contentinfo.newGroupDate) {
            viewHolder.groupDateView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.groupDateView.setVisibility(View.GONE);
        }

        // Hidden unconditionally, in select mode or not.
        viewHolder.selectTv.setVisibility(View.GONE);
        //初始化当前Item中的图片列表
        viewHolder.adItemView.initView(contentinfo, isSelectMode);
        // Each bind installs a fresh item-view listener that forwards only picture clicks.
        // mOnItemClick is looked up when the click happens, so a listener set after binding still
        // receives it.
        viewHolder.adItemView.setOnItemClick(new AlbumDetailItemView.OnItemClick() {
            @Override
            public void onClick(ContentInfo contentInfo) {
                if (mOnItemClick != null){
                    mOnItemClick.onClick(contentInfo);
                }
            }

            @Override
            public boolean onSelect(boolean selected, int position) {
                return false;
            }

            @Override
            public void autoSelected(boolean isAuto, int pushPos) {


            }
        });

    }



    @Override
    public int getItemCount() {
        // Guards against a null list passed to the list constructor despite @NonNull, and reports
        // 0 rows in that case.
        return contents != null ? contents.size() : 0;
    }

    public boolean isSelectMode() {
        return isSelectMode;
    }

    public ArrayList<ContentInfo> getSelectContentList() {
        // Hands out the adapter's own list rather than a copy.
        return selectContentList;
    }

    public void setOnItemLongClick(OnItemLongClick onItemLongClick) {
        mOnItemLongClick = onItemLongClick;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    /**
     * Clears both lists in place and turns select mode off. With the list constructor, the
     * caller's list ends up empty too.
     */
    public void clearData() {
        if (contents != null) {
            contents.clear();
        }
        if (selectContentList != null) {
            selectContentList.clear();
        }

        isSelectMode = false;//退出编辑模式
    }

    public ArrayList<AlbumDetailItem> getContents() {
        return contents;
    }

    /**
     * Reloads contents from the cache's current list. That list must not be null, since
     * ArrayList.addAll throws NullPointerException on null.
     */
    public void updateData() {
        if (contents != null) {
            contents.clear();
            contents.addAll(FamilyMemoryDetailCache.getInstance().getAlbumDetailItemList());
        }

    }

    public interface OnItemLongClick {
        void onLongClick(boolean hasClick);
    }

    public interface OnItemClick {
        void onSelect(int selectCount);//选择框

        void onClick(ContentInfo contentInfo);//点击图片,只作为详情预览
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        TextView selectTv;//选择框？
        TextView groupDateView;//分组日期
        AlbumDetailItemView adItemView;//自定义图片列表

        public ViewHolder(View itemView) {
            super(itemView);
            // Looks the child views up once when the holder is created, so binds reuse them.
            groupDateView = (TextView) itemView.findViewById(R.id.item_group_date);
            selectTv = (TextView) itemView.findViewById(R.id.tv_select);
            adItemView = (AlbumDetailItemView) itemView.findViewById(R.id.item_images);

        }

    }

}
