/*
 * Shows the public accounts the user has subscribed to by converting each PubAccInfo with
 * ConvertUtil on every bind and reading the icon, name, unread tip, last updated folder and update
 * time from the result. A row whose product info has a non-empty productId also shows the paid
 * label and the charging flag. The list is held by reference, so setList and addFirst change what
 * is shown, and the caller must refresh the view afterwards.
 */
package com.chinamobile.mcloud.client.ui.subscribtion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.payment.CloudProductInfo;
import com.chinamobile.mcloud.client.logic.subscription.ConvertUtil;
import com.chinamobile.mcloud.client.logic.subscription.db.PubAccInfo;
import com.chinamobile.mcloud.client.logic.subscription.tools.SmartDateUtils;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.util.ArrayList;

public class SubscribedAdapter extends BaseAdapter  {

	private LayoutInflater inflater;
	/**
	 * setList may set this to null; getCount then returns 0 and addFirst does nothing.
	 */
	private ArrayList<PubAccInfo> list;
	private Context context;
	public SubscribedAdapter(Context context) {
		super();
		this.context = context;
		this.list  = new ArrayList<PubAccInfo>();
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return list==null? 0 :list.size() ;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the PubAccInfo; the account data comes from getList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ArrayList<PubAccInfo> getList() {
		return list;
	}

	public void setList(ArrayList<PubAccInfo> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
		if (v == null) {
			 v = inflater.inflate(R.layout.layout_public_account_subscrbed_item, null);
			 holder = new ViewHolder();
			 holder.ivChargingFlag = (ImageView) v.findViewById(R.id.iv_charging_flag);
			 holder.ivTip = (ImageView) v.findViewById(R.id.iv_tip);
			 holder.ivIcon = (ImageView) v.findViewById(R.id.iv_icon);
			 holder.tvName = (TextView) v.findViewById(R.id.tv_name);
			 holder.tvIntroduce = (TextView) v.findViewById(R.id.tv_introduce);
			 holder.tvLastUpdateTime = (TextView) v.findViewById(R.id.last_update_time);
			 holder.tvPayed = (TextView) v.findViewById(R.id.tv_desc);
			 v.setTag(holder);
		}else {
			holder = (ViewHolder) v.getTag();
		}
		 // The account is converted again on every bind, so changes made to the PubAccInfo show up
		 // the next time the row is drawn.
		 PubAccInfo pubAccInfo = this.list.get(position);
		 CloudFileInfoModel fileInfoModel = ConvertUtil.cursorToInfo(pubAccInfo,false);
		 ImageUtils.loadCloudPubAcc(holder.ivIcon,fileInfoModel,GlobalConstants.DisplayConstants.TEMP_CLOUD_BIG_IMAGE_PATH, null,R.drawable.add_plugin_on);
		 // The tip marker shows only for accounts whose model is not read.
		 if (fileInfoModel.isReaded()) {
			 holder.ivTip.setVisibility(View.GONE);
		 }else {
			 holder.ivTip.setVisibility(View.VISIBLE);
		 }
		 holder.tvName.setText(fileInfoModel.getName());
		 
		 String updateFolder = fileInfoModel.getLastUpdateFolderName();
		 if (!StringUtils.isEmpty(updateFolder)) {
			 holder.tvIntroduce.setText("更新文件夹："+updateFolder);
		}else {
			holder.tvIntroduce.setText("");
		}
		 long time = fileInfoModel.getUpdateTime();
		 // An update time of 0 counts as unknown and leaves the time blank instead of formatting
		 // it.
		 if (time!=0) {
			 String ti = SmartDateUtils.getSmartTime(this.context,time,false);
			 holder.tvLastUpdateTime.setText(ti);
		}else {
			holder.tvLastUpdateTime.setText("");
		}
		 CloudProductInfo info = pubAccInfo.getProductInfo();
		 // Paid accounts are those with product info and a non-empty productId; the flag turns
		 // INVISIBLE and keeps its space, while the label is GONE.
		 if (info==null || StringUtils.isEmpty(info.productId)) {
			 holder.tvPayed.setVisibility(View.GONE);
			 holder.ivChargingFlag.setVisibility(View.INVISIBLE);
		 }else {
			 holder.tvPayed.setVisibility(View.VISIBLE);
			 holder.ivChargingFlag.setVisibility(View.VISIBLE);
		 }
		 return v;
	}
	
	static class ViewHolder{
		 ImageView ivChargingFlag;
		 ImageView ivTip;
		 ImageView ivIcon;
		 TextView tvName;
		 TextView tvIntroduce;
		 TextView tvLastUpdateTime;
		 TextView tvPayed;
	}

	/**
	 * Adds the account at the top of the list.
	 */
	public void addFirst(PubAccInfo item) {
		if (list!=null) {
			list.add(0, item);
		}
		
	}

	
}
