/*
 * Binds a list of RecoverTaskItem records into RecyclerView rows that show a type icon, name, a
 * "complete/total" line, a status icon and a background bar that slides with progress. The same
 * list also answers aggregate queries: counts, estimated sizes, position by type, and whether any
 * or all items match a type or status. onBindViewHolder stores the last bound item in recordItem,
 * which getRetryRecord reads, so a retry record can only be built after at least one row has been
 * bound. Click listeners and the list are set through setters and are read when a click happens or
 * a row is bound.
 */
package com.chinamobile.mcloud.client.cloudmigrate.adapter;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.cloudmigrate.logic.model.RecoverTaskItem;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.localbackup.FileSizeUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 云恢复任务列表的adapter
 */
public class RecoverTaskAdapter extends RecyclerView.Adapter<RecoverTaskAdapter.RecoverItemViewHolder> {
    /**
     * setRecoverTaskItems replaces this reference, and every count, size and lookup below reads it
     * directly, treating null or empty as no items.
     */
    private List<RecoverTaskItem> recoverTaskItems = new ArrayList<>();
    /**
     * The item most recently passed to onBindViewHolder; it stays null until a row has been bound,
     * and getRetryRecord dereferences it.
     */
    private RecoverTaskItem recordItem;
    private OnRightClick onRightClick;
    private OnItemClick onItemClick;
    /**
     * Row width in pixels, which setBg uses to slide the bar: screen width minus two 16dp margins,
     * e.g. 1080 - 2 * 48 = 984 when dip2px gives 48.
     */
    private final int mItemWidth;

    /**
     * Adds up each item's complete count; a null or empty list gives 0.
     */
    public int getCompleteNum() {
        int num = 0;
        if (recoverTaskItems == null || recoverTaskItems.isEmpty()) {
            return num;
        }
        for (RecoverTaskItem item : recoverTaskItems) {
            num += item.complete;
        }
        return num;
    }

    /**
     * Builds one retry segment, e.g. ("3", 5, 2048) gives "Type:3;Count:5;Size:2048".
     */
    private String getItemString(String pType, long count, long size) {
        String itemString = "";
        itemString += "Type:" + pType;
        itemString += ";Count:" + count;
        itemString += ";Size:" + size;
        return itemString;
    }

    /**
     * Types 1 and 2 with a size of 0 count 100 per completed entry, so 7 completed entries add
     * 700. Every other item adds its own size.
     */
    public long getCompleteSize() {
        long size = 0;
        if (recoverTaskItems == null || recoverTaskItems.isEmpty()) {
            return size;
        }
        for (RecoverTaskItem item : recoverTaskItems) {
            if ((1 == item.type || 2 == item.type)
                    && 0 == item.size) {
                size += item.complete * 100;
            } else {
                size += item.size;
            }
        }
        return size;
    }

    /**
     * Skips types 1 and 2 entirely and sums size for the rest; the total it is set against comes
     * from getTotalSizeWithFile.
     */
    public long getCompleteSizeWithFile() {
        long size = 0;
        if (recoverTaskItems == null || recoverTaskItems.isEmpty()) {
            return size;
        }
        for (RecoverTaskItem item : recoverTaskItems) {
            if (1 == item.type || 2 == item.type) {
                continue;
            }
            size += item.size;
        }
        return size;
    }

    @Override
    public int getItemCount() {
        return recoverTaskItems == null ? 0 : recoverTaskItems.size();
    }

    /**
     * Returns the index of the first non-null item of type pType. It returns -1 for a negative
     * type, an empty list or no match.
     */
    public int getPositionByType(int pType) {
        if (pType < 0) {
            return -1;
        }
        if (recoverTaskItems == null || recoverTaskItems.isEmpty()) {
            return -1;
        }

        for (int i = 0; i < getItemCount(); i++) {
            RecoverTaskItem item = recoverTaskItems.get(i);
            if (null != item && item.type == pType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Every segment carries the same failed count, total - complete, from recordItem. Types 1 and
     * 2 get size 0, and types 3 to 5 use recordItem.size. Example: type 3, total 10, complete 4,
     * size 2048 gives
     * "Type:3;Count:6;Size:2048#Type:4;Count:6;Size:2048#Type:5;Count:6;Size:2048". A type outside
     * 1 to 5 gives "".
     */
    public String getRetryRecord() {
        String retryMsg = "";
        long failedItemCount = this.recordItem.total - this.recordItem.complete;
        // each case falls through so the record also covers all following types
        switch (this.recordItem.type) {
            case 1:
                retryMsg += getItemString("1", failedItemCount, 0);
            case 2:
                // The separator is added only after an earlier segment, so the record never starts
                // with "#".
                if (!retryMsg.equals("")) {
                    retryMsg += "#";
                }
                retryMsg += getItemString("2", failedItemCount, 0);
            case 3:
                if (!retryMsg.equals("")) {
                    retryMsg += "#";
                }
                retryMsg += getItemString("3", failedItemCount, this.recordItem.size);
            case 4:
                if (!retryMsg.equals("")) {
                    retryMsg += "#";
                }
                retryMsg += getItemString("4", failedItemCount, this.recordItem.size);
            case 5:
                if (!retryMsg.equals("")) {
                    retryMsg += "#";
                }
                retryMsg += getItemString("5", failedItemCount, this.recordItem.size);
        }
        return retryMsg;
    }

    /**
     * Adds up each item's total count; a null or empty list gives 0.
     */
    public int getTotalNum() {
        int num = 0;
        if (recoverTaskItems == null || recoverTaskItems.isEmpty()) {
            return num;
        }
        for (RecoverTaskItem item : recoverTaskItems) {
            num += item.total;
        }
        return num;
    }

    /**
     * Estimated total size. Type 1 counts 100 per entry, type 2 counts 20 * 1024 per entry, and
     * other types use totalSize. Example: 10 type-1 and 3 type-2 entries give 1000 + 61440 =
     * 62440. A null or empty list returns 1, not 0.
     */
    public long getTotalSize() {
        if (recoverTaskItems == null || recoverTaskItems.isEmpty()) {
            return 1;
        }
        long size = 0;
        for (RecoverTaskItem item : recoverTaskItems) {
            if (1 == item.type) {
                size += item.total * 100;
            } else if (2 == item.type) {
                size += item.total * 20 * 1024;//假定一条消息平均20K
            } else {
                size += item.totalSize;
            }
        }
        return size;
    }

    /**
     * Same split as getCompleteSizeWithFile: types 1 and 2 are left out, and an empty list returns
     * 0.
     */
    public long getTotalSizeWithFile() {
        long size = 0;
        if (recoverTaskItems == null || recoverTaskItems.isEmpty()) {
            return size;
        }
        for (RecoverTaskItem item : recoverTaskItems) {
            if (1 == item.type || 2 == item.type) {
                continue;
            }

            size += item.totalSize;
        }
        return size;
    }

    /**
     * Null items are skipped; the first non-null item of type 3, 4, 5 or 6 returns true.
     */
    public boolean hasDataTrans() {
        if (recoverTaskItems == null || recoverTaskItems.isEmpty()) {
            return false;
        }
        for (RecoverTaskItem item : recoverTaskItems) {
            if (null != item) {
                if (3 == item.type
                        || 4 == item.type
                        || 5 == item.type
                        || 6 == item.type) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The first non-null item whose status is not 4 returns false at once. An empty list returns
     * false, but a list holding only nulls returns true, because error starts true and is never
     * changed.
     */
    public boolean isAllError() {
        if (recoverTaskItems == null || recoverTaskItems.isEmpty()) {
            return false;
        }
        boolean error = true;
        for (RecoverTaskItem item : recoverTaskItems) {
            if (null != item) {
                if (error && 4 == item.status) {
                    error = true;
                } else {
                    error = false;
                }
                if (!error) {
                    return error;
                }
            }
        }
        return error;
    }

    public RecoverTaskAdapter() {
        // BaseApplication.getInstance() must be available when the adapter is built, since the
        // width is computed here once.
        mItemWidth = ScreenUtil.getScreenWidth(BaseApplication.getInstance())
                - 2 * DensityUtil.dip2px(BaseApplication.getInstance(), 16f);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setOnRightClick(OnRightClick onRightClick) {
        this.onRightClick = onRightClick;
    }

    public void setRecoverTaskItems(List<RecoverTaskItem> recoverTaskItems) {
        // Only the reference is swapped and nothing is notified here; rows change when a
        // RecyclerView notify method is called on the adapter.
        this.recoverTaskItems = recoverTaskItems;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecoverItemViewHolder holder, int position) {
        final RecoverTaskItem item = recoverTaskItems.get(position);
        // A null entry returns early, so the recycled holder keeps the text, icons and listeners
        // of its previous binding.
        if (item == null) {
            return;
        }
        int res = getDefaultImg(item.type);
        holder.ivIcon.setImageResource(res);

        holder.tvName.setText(item.name);

        StringBuffer sb = new StringBuffer();
        // For status 4 with error "permission_deny", a permission prompt replaces the size.
        // Otherwise the formatted totalSize is appended only for types other than 1 and 2 with a
        // non-zero totalSize.
        sb.append(item.complete).append("/").append(item.total).append("项");
        if (4 == item.status
                && TextUtils.equals("permission_deny", item.error)) {
            sb.append("暂无权限，请去手机设置界面开启");
        } else {
            if (1 != item.type
                    && 2 != item.type
                    && item.totalSize != 0) {
                sb.append("，").append(FileSizeUtil.FormetFileSize(item.totalSize));
            }
        }

        holder.tvRatio.setText(sb);
        // These listeners capture this item but read the adapter's listener fields at click time,
        // so setters called after binding still take effect.
        holder.ivStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightClick != null) {
                    onRightClick.onRightClick(item);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onItemClick(item);
                }
            }
        });
        // Overwritten on every bind, so it is whichever row the RecyclerView bound last.
        recordItem = item;


        // setStatus runs after the click listener is attached, so its setClickable calls decide
        // whether the status icon responds.
        holder.setStatus(item.status);
        setBg(holder, item);
    }

    @NonNull
    @Override
    public RecoverItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recover_item, parent, false);
        return new RecoverItemViewHolder(itemView);
    }

    @DrawableRes
    private int getDefaultImg(int type) {
        int res = R.drawable.cloud_replacement_pic;
        switch (type) {
            case 1:
                res = R.drawable.cloud_replacement_contact;
                break;
            case 2:
                res = R.drawable.cloud_replacement_message;
                break;
            case 3:
                res = R.drawable.cloud_replacement_application;
                break;
            case 4:
                res = R.drawable.cloud_replacement_pic;
                break;
            case 5:
                res = R.drawable.cloud_replacement_video;
                break;
        }
        return res;
    }


    /**
     * The itemView tag holds the last recorded status. Once it is 3 or 4, it is not overwritten
     * until the row type changes, so the bar state for those statuses stays fixed. For status 3 or
     * 4, the bar is reset to translation 0 and hidden 500 ms later, but only on the first entry
     * into 3 or 4. For other statuses, the bar is shown and shifted left by the share still to do.
     */
    private void setBg(@NonNull final RecoverItemViewHolder holder, RecoverTaskItem item) {
        // A recorded status belongs to the row type it was recorded for.
        if (holder.tagType != item.type) {
            // Holders are reused across rows, so without this reset a tag of 3 or 4 from another
            // type's row would freeze this row's bar.
            holder.itemView.setTag(null);
            holder.tagType = item.type;
        }
        if (3 == item.status
                || 4 == item.status) {
            holder.bgView.setTranslationX(0);
            LogUtil.e("RecoverManager", item.name + "tag = " + holder.itemView.getTag());
            if (holder.itemView.getTag() != null
                    && (3 == (int) holder.itemView.getTag()
                    || 4 == (int) holder.itemView.getTag())) {

            }else {
                holder.bgView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.bgView.setVisibility(View.INVISIBLE);
                    }
                }, 500);
            }
        } else {
            //防止bg重复显示和重置动画进度
            if (holder.itemView.getTag() != null
                    && (3 == (int) holder.itemView.getTag()
                    || 4 == (int )holder.itemView.getTag())) {
                // Leaving early keeps a bar already settled for status 3 or 4 from being shown
                // again or having its progress reset.
                return;
            }

            if (holder.bgView.getVisibility() != View.VISIBLE) {
                holder.bgView.setVisibility(View.VISIBLE);
            }
            if (3 == item.status
                    || 4 == item.status) {
                holder.bgView.setTranslationX(0);
            } else {
                // A total of 0 skips the division and leaves the previous translation.
                if (item.total > 0) {
                    float percent = item.complete * 1.0f / item.total;
                    // Example: width 984, 3 of 4 done gives percent 0.75 and translation -(984 -
                    // 738) = -246, so 246 px sit off the left edge.
                    holder.bgView.setTranslationX(-(mItemWidth - mItemWidth * percent));
                }
            }
        }

        // The tag is written only when it is absent or not 3 or 4, which makes statuses 3 and 4
        // sticky for this holder.
        if (holder.itemView.getTag() == null
                || (3 != (int) holder.itemView.getTag()
                && 4 != (int) holder.itemView.getTag())) {
            LogUtil.e("RecoverManager", item.name + "tag = " + item.status);
            holder.itemView.setTag(item.status);
        }
    }

    /**
     * Called when the status icon is tapped; setStatus leaves the icon clickable for status 4 and
     * turns clickability off for 1, 2 and 3.
     */
    public interface OnRightClick {
        void onRightClick(RecoverTaskItem item);
    }

    /**
     * Called when the whole row is tapped, with the item bound to that row.
     */
    public interface OnItemClick {
        void onItemClick(RecoverTaskItem item);
    }

    static class RecoverItemViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        public TextView tvName;
        TextView tvRatio;
        ImageView ivStatus;
        private final View bgView;
        /**
         * Starts at -1 so the first setBg on a new holder always clears the tag and records the
         * type.
         */
        private int tagType = -1;

        public RecoverItemViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.left_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvRatio = itemView.findViewById(R.id.tv_num_ratio);
            ivStatus = itemView.findViewById(R.id.iv_status);
            bgView = itemView.findViewById(R.id.bg_view);
        }

        public void setStatus(int pStatus) {
            // A recycled holder may still be spinning from status 2, so the animation is cleared
            // before any new state is applied. Statuses outside 1 to 4 keep the previous image and
            // clickability.
            ivStatus.clearAnimation();
            switch (pStatus) {
                case 3:
                    ivStatus.setImageResource(R.drawable.hook_changephone_icon);
                    ivStatus.setClickable(false);
                    break;
                case 4:
                    ivStatus.setImageResource(R.drawable.prompt_changephone_icon);
                    ivStatus.setClickable(true);
                    break;
                case 2:
                    ivStatus.setImageResource(R.drawable.going_changephone_icon);
                    // One full turn about the icon centre every 500 ms, repeating with linear
                    // speed until the next clearAnimation.
                    RotateAnimation animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(500);
                    animation.setRepeatCount(Animation.INFINITE);
                    animation.setFillBefore(true);
                    animation.setInterpolator(new LinearInterpolator());
                    ivStatus.startAnimation(animation);
                    ivStatus.setClickable(false);
                    break;
                case 1:
                    ivStatus.setImageResource(R.drawable.waiting_changephone_icon);
                    ivStatus.setClickable(false);
                    break;
                default:
                    break;
            }
        }
    }
}
