/*
 * Lists cached album detail rows, each an AlbumDetailItemView grid under an optional date header,
 * and lets the user pick at most one content item, which is reported as the chosen cover. Rows
 * come from AlbumDetailCache through updateData. Selection state lives in each row's selectList
 * and selectNo, alongside the adapter's selectContentList. A toggle from a row's view runs
 * selectItem or cancelItem, then refreshes all rows and passes the current pick, or null, to the
 * OnItemSelectListener.
 */
package com.chinamobile.fakit.business.image.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.cache.AlbumDetailCache;
import com.chinamobile.fakit.common.cache.AlbumDetailItem;
import com.chinamobile.fakit.common.custom.AlbumDetailItemView;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;

import java.util.ArrayList;

public class SelectCoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The rows shown; only updateData refills them, and it does not call notify itself.
     */
    private ArrayList<AlbumDetailItem> contents = new ArrayList<>();
    private OnItemSelectListener mListener;
    /**
     * The picked contents; selectItem keeps this at no more than one entry.
     */
    private ArrayList<ContentInfo> selectContentList = new ArrayList<>();

    public static class ViewHolder extends RecyclerView.ViewHolder {
        AlbumDetailItemView adItemView;
        TextView groupDateView;
        RelativeLayout dateRl;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            dateRl = (RelativeLayout) itemView.findViewById(R.id.rl_date);
            groupDateView = (TextView) itemView.findViewById(R.id.item_group_date);
            TextView selectAll = (TextView) itemView.findViewById(R.id.tv_select);
            // The header's select-all control is hidden, and selection here is limited to one
            // item.
            selectAll.setVisibility(View.GONE);
            adItemView = (AlbumDetailItemView) itemView.findViewById(R.id.item_images);
        }
    }

    public void updateData() {
        if (contents != null) {
            contents.clear();
            contents.addAll(AlbumDetailCache.getInstance().getAlbumDetailItemList());
        }
    }

    @Override
    public int getItemCount() {
        return contents != null ? contents.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final AlbumDetailItem item = contents.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.groupDateView.setText(item.groupDate);
        // Only rows flagged newGroupDate show the date header.
        if (item.newGroupDate) {
            viewHolder.dateRl.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dateRl.setVisibility(View.GONE);
        }

        viewHolder.adItemView.setOnItemClick(new AlbumDetailItemView.OnItemClick() {
            @Override
            public void onClick(ContentInfo contentInfo) {

            }

            @Override
            public void autoSelected(boolean isSelected, int selectedCount) {

            }

            @Override
            public boolean onSelect(boolean isSelected, int pos) {
                boolean ret = true;
                if (isSelected) {
                    ret = selectItem(item, pos);
                } else {
                    cancelItem(item, pos);
                }

                // A rejected selection skips the refresh and the callback, yet the method returns
                // true to the view in every case.
                if (ret) {
                    notifyDataSetChanged();
                    if (mListener != null) {
                        mListener.onSelect(selectContentList.size() > 0 ? selectContentList.get(0) : null);
                    }
                }
                return true;
            }
        });

        // The last argument tells the row whether a pick already exists in any row.
        viewHolder.adItemView.initView(item, true, selectContentList.size() > 0);
    }

    private void cancelItem(AlbumDetailItem item, int pos) {
        // The item's sequence number is read before it is reset, because the shift below compares
        // against it.
        int cancelSelectNo = item.selectNo.get(pos);
        item.selectList.set(pos, false);
        ContentInfo cancelContent = item.contents.get(pos);
        if (selectContentList.contains(cancelContent)) {
            selectContentList.remove(cancelContent);
        }
        item.selectNo.set(pos, 0);
        //将所有大于取消项的序号都向前移位
        for (AlbumDetailItem adItem : contents) {
            for (int i = 0; i < adItem.selectNo.size(); i++) {
                if (adItem.selectNo.get(i) > cancelSelectNo) {
                    adItem.selectNo.set(i, adItem.selectNo.get(i) - 1);
                }
            }
        }
    }

    private boolean selectItem(AlbumDetailItem item, int pos) {
        // Refuses a second pick while one exists and leaves all flags untouched, so the current
        // pick has to be cancelled first.
        if (selectContentList.size() > 0) {
            return false;
        }
        item.selectList.set(pos, true);
        ContentInfo selectContent = item.contents.get(pos);
        if (!selectContentList.contains(selectContent)) {
            selectContentList.add(selectContent);
        }

        int count = selectContentList.size();
        // The sequence number is the list size after adding, which is 1 because of the guard
        // above.
        item.selectNo.set(pos, count);
        return true;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fasdk_item_album_detail, viewGroup,false);
        return new ViewHolder(view);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener){
        mListener = listener;
    }

    /**
     * Clears the flags and numbers on every row and empties the pick list, but notifies neither
     * the view nor the listener.
     */
    public void cancelAllSelected() {
        for (AlbumDetailItem item : contents) {
            item.isSelectAll = true;
            for (int i = 0; i < item.selectList.size(); i++) {
                item.selectList.set(i, false);
            }
            for (int i = 0; i < item.selectNo.size(); i++) {
                item.selectNo.set(i, 0);
            }
        }

        selectContentList.clear();
    }

    public interface OnItemSelectListener {
        void onSelect(ContentInfo contentInfo);
    }
}
