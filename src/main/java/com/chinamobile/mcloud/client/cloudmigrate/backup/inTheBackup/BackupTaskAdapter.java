/*
 * Shows one row per backup task with its name, icon, item-count text, a status icon and a
 * horizontal progress background. addAllTaskList copies a new task list into the adapter's own
 * list and refreshes every row. onBindViewHolder then fills each row in three steps: setStatus
 * picks the icon, setBg places the background, and a click handler passes status-4 tasks to the
 * registered OnItemClickListener.
 */
package com.chinamobile.mcloud.client.cloudmigrate.backup.inTheBackup;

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
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class BackupTaskAdapter extends RecyclerView.Adapter<BackupTaskAdapter.ViewHolder> {
    /**
     * Called only from row clicks on tasks whose status is 4; it may be null, and then such clicks
     * do nothing.
     */
    OnItemClickListener mOnItemClickListener;

    private List<BackupTaskBean> taskItems = new ArrayList<>();

    /**
     * Computed once when the adapter is created. It is the screen width minus two 16dp margins, so
     * a 1080px screen at density 1 gives 1080 - 32 = 1048px.
     */
    private int mItemWidth = ScreenUtil.getScreenWidth(BaseApplication.getInstance())
            - DensityUtil.dip2px(BaseApplication.getInstance(), 16f) * 2;

    private void setBg(@NonNull ViewHolder holder, BackupTaskBean item) {
        if(item.status == 4||item.status == 3){
            holder.bgView.setVisibility(View.INVISIBLE);//完成或失败的不显示进度背景
        }else {
            holder.bgView.setVisibility(View.VISIBLE);//未完成的显示
            if(item.status == 4||item.status == 3){
                holder.bgView.setTranslationX(0);
            }else {
                // The background is shifted left by the unfinished share of the row width. With a
                // width of 1048, current 3 and total 12: ratio 0.25, x 262, undo 786, and
                // translationX is -786.
                float ratio = item.currentCount * 1f / item.totalCount;
                float x = ratio * mItemWidth;
                float undo = mItemWidth - x;
                holder.bgView.setTranslationX(-undo);
            }
        }
    }

    /**
     * Replaces the contents rather than the list object, so later changes to the caller's list do
     * not reach the adapter.
     */
    public void addAllTaskList(List<BackupTaskBean> list) {
        if(taskItems==null){
            taskItems=new ArrayList<>();
        }
        taskItems.clear();
        taskItems.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy; callers that change it must call
     * notifyDataSetChanged themselves.
     */
    public List<BackupTaskBean> getDate(){
        return taskItems;
    }

    @Override
    public int getItemCount() {
        return taskItems.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setStatus(ViewHolder holder, int status) {
        // Rows are recycled, so a rotation started for an earlier status-2 task must be stopped
        // before any other status is shown.
        if (status != 2) {
            holder.ivStatus.clearAnimation();
        }
        switch (status) {
            case 1:
                holder.ivStatus.setImageResource(R.drawable.waiting_changephone_icon);
                break;
            case 2:
                holder.ivStatus.setImageResource(R.drawable.going_changephone_icon);
                // A new animation is started on every bind while the status stays 2. It makes one
                // turn around the icon's centre every 500ms and repeats without end.
                Animation anim = new RotateAnimation(0, 360 - 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(500);
                anim.setRepeatCount(Animation.INFINITE);
                anim.setFillBefore(true);
                anim.setInterpolator(new LinearInterpolator());
                holder.ivStatus.startAnimation(anim);
                break;
            case 3:
                holder.ivStatus.setImageResource(R.drawable.hook_changephone_icon);
                break;
            case 4:
                holder.ivStatus.setImageResource(R.drawable.prompt_changephone_icon);
                // Any other status leaves the image unchanged, so a recycled row keeps the
                // previous task's icon.
                break;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final BackupTaskBean item = taskItems.get(position);
        holder.tvName.setText(item.name);
        StringBuilder builder = new StringBuilder();

        // Produces text such as "3/12项", and the size text follows after ", " only when one is
        // set.
        builder.append(item.currentCount)
                .append("/")
                .append(item.totalCount)
                .append("项");
        if (!TextUtils.isEmpty(item.sizeText)) {
            builder.append(", ");
            builder.append(item.sizeText);
        }

        holder.tvRatio.setText(builder.toString());
        LogUtil.d("BackupTaskAdapter","currentCount:"+item.currentCount);
        // setStatus runs before setBg, and both run on every bind so recycled rows never keep an
        // old state.
        setStatus(holder, item.getStatus());
        setBg(holder, item);

        holder.ivIcon.setBackgroundResource(item.iconRes);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The status is read when the click happens, not when the row is bound, so a task
                // that fails after binding can still be retried.
                if (item.status == 4) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onFailClick(item);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_backup_item, parent, false);

        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        TextView tvRatio;
        ImageView ivStatus;
        public View bgView;
        public View ivIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvName = ((TextView) itemView.findViewById(R.id.tv_name));
            this.tvRatio = ((TextView) itemView.findViewById(R.id.tv_num_ratio));
            this.ivStatus = ((ImageView) itemView.findViewById(R.id.iv_status));
            this.bgView = (itemView.findViewById(R.id.bg_view));
            this.ivIcon= itemView.findViewById(R.id.iv_icon);
        }
    }

    /**
     * Receives the task of a clicked row whose status is 4.
     */
    public interface OnItemClickListener {
        void onFailClick(BackupTaskBean item);
    }
}
