/*
 * Lists the user's family clouds, marks the current one with a check, and lets a row tap switch
 * the current cloud. The current cloud lives in the static FamilyCloudCache. Each bind compares
 * its row against that cache, and a tap writes the new cloud there, clears the cached music path
 * and rebinds every row so that only the new cloud stays checked. A listener set through
 * setMemberClickListener hears about cloud switches and about taps on a row's member area.
 */
package com.chinamobile.fakit.business.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseAdapter;
import com.chinamobile.fakit.common.base.BaseViewHolder;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;

import java.util.List;

public class FamilyCloudAdapter extends BaseAdapter<FamilyCloud> {

    /**
     * May be null; taps still update the cache but notify no one.
     */
    private OnMemberClickListener onMemberClickListener;

    /**
     * The list is raw, but its items reach onBind as FamilyCloud, so they must be FamilyCloud
     * objects.
     */
    public FamilyCloudAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder<FamilyCloud> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = new FamilyCloudViewHolder(context, inflater.inflate(R.layout.fasdk_item_family_cloud, parent, false));
        return viewHolder;
    }

    public class FamilyCloudViewHolder extends BaseViewHolder<FamilyCloud> {

        private Context context;

        private final TextView mCloudName;
        private final TextView mCheckBox;
        private final LinearLayout mCheckBoxll;
        private final LinearLayout mMemberImg;
        private final View rootLayout;

        public FamilyCloudViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            mCloudName = (TextView) itemView.findViewById(R.id.family_cloud_name);
            mCheckBox = (TextView) itemView.findViewById(R.id.family_cloud_checkbox);
            mCheckBoxll = (LinearLayout) itemView.findViewById(R.id.family_cloud_checkbox_ll);
            mMemberImg = (LinearLayout) itemView.findViewById(R.id.family_cloud_member);
            rootLayout=(View) itemView.findViewById(R.id.root_layout);
        }

        @Override
        public void onBind(final FamilyCloud familyCloud, final int position) {

            mCloudName.setText(familyCloud.getCloudName());

            FamilyCloud oldFamilyCloud = FamilyCloudCache.getFamilyCloud();
            // Cleared first because holders are recycled and would otherwise keep a previous row's
            // check.
            mCheckBox.setSelected(false);
            if (oldFamilyCloud != null) {
                // Calls equals on the cached cloud's ID, so that ID must not be null.
                if (oldFamilyCloud.getCloudID().equals(familyCloud.getCloudID())) {
                    mCheckBox.setSelected(true);
                }
            } else {
                // With no cached cloud, the first row is shown as checked, but nothing is written
                // to the cache until a row is tapped.
                mCheckBox.setSelected(position == 0 ? true : false);
            }

            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When offline, the tap shows a toast and returns before any state changes.
                    if(!NetworkUtil.isNetWorkConnected(context)){
                        ToastUtil.showInfo(context,context.getString(R.string.fasdk_net_error),Toast.LENGTH_LONG);
                        return;
                    }
                    // The cache is written before notifyDataSetChanged so that the rebind of every
                    // row reads the new cloud. The music path is cleared because it belongs to the
                    // previously current cloud.
                    mCheckBox.setSelected(true);
                    FamilyCloudCache.setFamilyCloud(familyCloud);
                    FamilyCloudCache.setCloudMusicPath(null);
                    notifyDataSetChanged();
                    if(onMemberClickListener!=null){
                        onMemberClickListener.onClickCheckbox();
                    }
                }
            });

            // Reports the position captured when the row was bound.
            mMemberImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMemberClickListener != null) {
                        onMemberClickListener.onClickMember(position);
                    }
                }
            });

        }
    }

    public interface OnMemberClickListener {
        void onClickMember(int position);

        void onClickCheckbox();
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setMemberClickListener(OnMemberClickListener memberClickListener) {
        onMemberClickListener = memberClickListener;
    }

    /**
     * Builds the adapter without an initial list.
     */
    public FamilyCloudAdapter(Context context) {
        super(context);
    }


}
