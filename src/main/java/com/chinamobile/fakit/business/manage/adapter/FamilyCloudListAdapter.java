/*
 * Lists the user's family clouds, showing only the first two unless the list has been expanded
 * through setExpansion. Each row is highlighted when its cloud ID matches the current cloud in
 * FamilyCloudCache. Its side button reads manage or detail depending on whether the cloud's
 * account matches the signed-in user. Row taps and button taps go to a host-supplied
 * OnFamilyCloudSelectListener, and setFamilyCloudList replaces the data and collapses the list
 * again.
 */
package com.chinamobile.fakit.business.manage.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭云列表适配器
 *
 * @ClassName: FamilyCloudListAdapter
 */
public class FamilyCloudListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnFamilyCloudSelectListener onFamilyCloudSelectListener;
    private Context mContext;
    /**
     * Toggled by setExpansion and reset to false whenever setFamilyCloudList receives a non-null
     * list.
     */
    private boolean isExpanding = false;    //列表是否展开
    private List<FamilyCloud> familyCloudList;

    public FamilyCloudListAdapter(Context context) {
        mContext = context;
        familyCloudList = new ArrayList<>();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mFamilyNameTv;
        TextView mFamilyManageTv;

        ViewHolder(View itemView) {
            super(itemView);
            mFamilyNameTv = (TextView) itemView.findViewById(R.id.family_name_tv);
            mFamilyManageTv = (TextView) itemView.findViewById(R.id.family_manage_tv);
        }
    }

    @Override
    public int getItemCount() {
        // Collapsed lists show at most two rows. For example, five clouds give 2 rows collapsed
        // and 5 rows expanded, while one or two clouds give their full count either way.
        if (familyCloudList.size() <= 2 || isExpanding) {
            return familyCloudList.size();
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FamilyCloud familyCloud = familyCloudList.get(position);
        ViewHolder mHolder = (ViewHolder) holder;
        mHolder.mFamilyNameTv.setText(familyCloud.getCloudName());
        // Rows are compared by cloud ID, not by object, against the cloud currently held in
        // FamilyCloudCache; selected state is set both ways because holders are recycled.
        if (familyCloud.getCloudID().equals(FamilyCloudCache.getFamilyCloud().getCloudID())) {
            mHolder.itemView.setSelected(true);
        } else {
            mHolder.itemView.setSelected(false);
        }
        // The manage label appears only when the cloud's account equals the signed-in user's
        // account; every other cloud gets the detail label.
        if(familyCloud.getCommonAccountInfo().getAccount().equals(UserInfoHelper.getCommonAccountInfo().getAccount())){
            mHolder.mFamilyManageTv.setText(mContext.getResources().getString(R.string.fasdk_family_manage_txt));
        }else{
            mHolder.mFamilyManageTv.setText(mContext.getResources().getString(R.string.fasdk_family_detail_txt));
        }
        // The button always reports the cloud for this row, whether it shows manage or detail.
        // Each tap is bracketed by the instrumentation enter/exit calls and the click-tracking
        // call.
        mHolder.mFamilyManageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (onFamilyCloudSelectListener != null) {
                    onFamilyCloudSelectListener.toFamilyCloudDetail(familyCloud);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // When there is no network, a toast is shown and the tap is dropped. The exit and
                // tracking calls still run before returning, so the instrumentation stays paired.
                if (!NetworkUtil.isNetWorkConnected(mContext)) {
                    ToastUtil.showInfo(mContext, mContext.getString(R.string.fasdk_net_error), 1);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Tapping the cloud that is already current does nothing, so the listener only
                // hears about a switch to a different cloud.
                if (familyCloud.getCloudID().equals(FamilyCloudCache.getFamilyCloud().getCloudID())) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (onFamilyCloudSelectListener != null) {
                    onFamilyCloudSelectListener.onFamilyCloudSelected(familyCloud);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fasdk_item_family_cloud_list, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * 设置展开
     */
    public void setExpansion(TextView textView, ImageView arrow) {
        // Flips the state and updates the caller's label and arrow to match, then rebinds the list
        // so getItemCount returns the new length.
        isExpanding = !isExpanding;
        Resources resources = mContext.getResources();
        textView.setText(isExpanding ? resources.getString(R.string.fasdk_check_more_txt2) : resources.getString(R.string.fasdk_check_more_txt));
        arrow.setImageResource(isExpanding ? R.mipmap.ic_family_more_up : R.mipmap.ic_family_more_down);
        notifyDataSetChanged();
    }

    /**
     * 设置数据
     */
    public void setFamilyCloudList(List<FamilyCloud> familyClouds) {
        // A null argument is ignored entirely, so the previous list and expansion state are kept.
        if (null != familyClouds) {
            // New data always starts collapsed, so lists longer than two show only two rows until
            // expanded again.
            isExpanding = false;
            familyCloudList.clear();
            familyCloudList.addAll(familyClouds);
            this.notifyDataSetChanged();
        }
    }

    public void setOnFamilyCloudSelectListener(OnFamilyCloudSelectListener listener) {
        onFamilyCloudSelectListener = listener;
    }

    /**
     * The host implements these callbacks: one for a row tap that switches the current cloud, and
     * one for the manage or detail button.
     */
    public interface OnFamilyCloudSelectListener {
        /**
         * 条目点击
         */
        void onFamilyCloudSelected(FamilyCloud familyCloud);

        /**
         * 管理按钮点击
         */
        void toFamilyCloudDetail(FamilyCloud familyCloud);
    }

}
