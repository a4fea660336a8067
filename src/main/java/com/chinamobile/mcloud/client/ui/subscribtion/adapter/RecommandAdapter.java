/*
 * Shows public account entries, each with an icon, name, description, a charging flag when a
 * product id is set, and a checkbox for its selected state. Tapping a row's check area flips the
 * selected flag on the PubAccInfo itself, redraws the list, then tells the IOprator the row
 * position. getSelecteds gathers the flagged entries, so selection lives in the data objects
 * rather than in the views.
 */
package com.chinamobile.mcloud.client.ui.subscribtion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.payment.CloudProductInfo;
import com.chinamobile.mcloud.client.logic.subscription.ConvertUtil;
import com.chinamobile.mcloud.client.logic.subscription.db.PubAccInfo;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class RecommandAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty and may be replaced by setList; getCount treats null as empty.
     */
    private ArrayList<PubAccInfo> list;
    private LayoutInflater inflater;
    public RecommandAdapter(Context ctx) {
        this.context = ctx;
        list = new ArrayList<PubAccInfo>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, not the PubAccInfo; entries are reached through
        // getList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the live list, so a caller's edits change the rows and their selection.
     */
    public ArrayList<PubAccInfo> getList() {
        return list;
    }


    /**
     * Replaces the reference without notifying, so the list redraws only after
     * notifyDataSetChanged is called.
     */
    public void setList(ArrayList<PubAccInfo> list) {
        this.list = list;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_public_account_recommand_item, null);
            holder = new ViewHolder();
            holder.ivChargingFlag = (ImageView) convertView.findViewById(R.id.iv_charging_flag);
            holder.ivTip = (ImageView) convertView.findViewById(R.id.iv_tip);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvIntroduce = (TextView) convertView.findViewById(R.id.tv_introduce);
            holder.rlOprater = (RelativeLayout) convertView.findViewById(R.id.rl_check);
            holder.cbSelected = (CheckBox) convertView.findViewById(R.id.pa_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The entry is converted to a CloudFileInfoModel so the icon loader, name and description
        // all read from the same model.
        PubAccInfo item = list.get(position);
        CloudFileInfoModel data = ConvertUtil.cursorToInfo(item, false);
        //publi account icon load
        ImageUtils.loadCloudPubAcc(holder.ivIcon,data,GlobalConstants.DisplayConstants.TEMP_CLOUD_BIG_IMAGE_PATH, null, R.drawable.add_plugin_on);
        // Checked state is set in both directions on each bind because the checkbox is reused
        // across rows.
        if (item.isSeclected()) {
            holder.cbSelected.setChecked(true);
        } else {
            holder.cbSelected.setChecked(false);
        }
        holder.tvName.setText(data.getName()); //public account name
        //introduction show
        if (!StringUtils.isEmpty(data.getDescrition())) {
            holder.tvIntroduce.setText(data.getDescrition());
        } else {
            holder.tvIntroduce.setText("");
        }
        //whether has product info
        boolean hasProduct = false;
        CloudProductInfo productInfo = item.getProductInfo();
        if(productInfo != null) {
            if(!StringUtils.isEmpty(productInfo.productId)) {
                hasProduct = true;
            }
        }
        // INVISIBLE rather than GONE keeps the flag's space, so rows with and without a product
        // keep the same layout.
        if(hasProduct) {
            holder.ivChargingFlag.setVisibility(View.VISIBLE);
        } else {
            holder.ivChargingFlag.setVisibility(View.INVISIBLE);
        }

        //operator confirm
        holder.rlOprater.setOnClickListener(new OnOpratorClickListener(position));
        return convertView;
    }

    @NBSInstrumented
    private class OnOpratorClickListener implements View.OnClickListener {

        private int position;

        public OnOpratorClickListener(int position) {
            this.position = position;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Flips the flag on the entry itself; notifyDataSetChanged then redraws every row so
            // the checkbox matches before the IOprator callback runs.
            PubAccInfo accInfo = list.get(position);
            if (accInfo.isSeclected()) {
                accInfo.setIsSeclected(false);
            } else {
                accInfo.setIsSeclected(true);
            }
            notifyDataSetChanged();
            if (iOprator != null) {
                iOprator.onOprator(position);
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    }

    static class ViewHolder {
        ImageView ivChargingFlag;
        ImageView ivTip;
        ImageView ivIcon;
        TextView tvName;
        TextView tvIntroduce;
        RelativeLayout rlOprater;
        CheckBox cbSelected;
    }



    public ArrayList<PubAccInfo> getSelecteds(){
        // Returns null, not an empty list, when there are no entries; otherwise a new list,
        // possibly empty, of the selected entries in list order.
        ArrayList<PubAccInfo> result = null;
        if(list != null && list.size() > 0) {
            result = new ArrayList<PubAccInfo>();
            for(PubAccInfo info: list) {
                if(info.isSeclected()){
                    result.add(info);
                }
            }
        }
        return result;
    }

    /**
     * Optional callback; while null, a toggle only updates the entry and redraws.
     */
    private IOprator iOprator;
    public void setiOprator(IOprator iOprator) {
        this.iOprator = iOprator;
    }

    public interface IOprator {
        void onOprator(int position);
    }
}
