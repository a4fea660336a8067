/*
 * Lists SMS messages one per row. Each row has a sent-to or came-from label, the contact name or
 * number, the body, the date and an optional selection checkbox. Checkbox taps are passed by row
 * position to the OnClickEvent given at construction. The ticks drawn come from the adapter's own
 * selectLists, which starts empty, and getSelect turns those positions into messages.
 */
package com.chinamobile.mcloud.client.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.backup.sms.OnClickEvent;
import com.chinamobile.mcloud.client.logic.model.sms.SMSModel;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.ShowSMSUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.view.checkbox.IndeterminateCheckBox;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SMSShowAdapter extends BaseAdapter {

	/**
	 * 当前的短信列表
	 */
	private List<SMSModel> mSMSLists;
	/**
	 * 选中的短信
	 */
	private List<Integer> selectLists;
	private Context mContext;

	/**
	 * When false, the selection column is hidden and the row padding changes.
	 */
	private boolean isShow = true;


	private OnClickEvent clickEvent;

	public SMSShowAdapter(Context context, List<SMSModel> smsbodyList,
						  boolean show, OnClickEvent clickEvent) {
		this.mSMSLists = smsbodyList;
		this.mContext = context;
		this.isShow = show;
		this.clickEvent = clickEvent;
		if (mSMSLists == null) {
			mSMSLists = new ArrayList<SMSModel>();
		}
		selectLists = new ArrayList<Integer>();
	}

	/**
	 * Returns early for a position past the list, leaving the reused row as it was.
	 */
	private void setHolder(final int position, SMSViewHolder smsViewHolder) {
		if(mSMSLists == null || position>= mSMSLists.size()){
			return;
		}
		SMSModel sms = mSMSLists.get(position);

		// Type 2 messages are labelled as sent to the contact, and every other type as received
		// from.
		if (sms.getType() == 2) {
			smsViewHolder.getTvComeOrFrom().setText(R.string.sms_send_to);
		} else {
			smsViewHolder.getTvComeOrFrom().setText(R.string.sms_come_from);
		}

		// 获取联系人显示名
		String personName = null;
		if (!StringUtils.isEmpty(sms.getPersonName())) {
			personName = sms.getPersonName();
		} else {
			// 如果为空，则添加发件人地址
			personName = sms.getAddress();
		}

		// Length is counted in bytes of the default charset. An 11-digit number (11 bytes) is
		// shown whole, while five Chinese characters (15 bytes in UTF-8) are shortened and given
		// an ellipsis.
		if (personName != null && personName.getBytes().length > 12) {
			String subSending = ShowSMSUtil.getNameShort(personName, 12);
			subSending += "...";
			personName = subSending;
		}

		smsViewHolder.getTvPhoneNumber().setText(personName);

		if (StringUtils.isEmpty(sms.getBody())) {
			// An empty body shows the no-title string only for protocol 1. Otherwise the empty
			// text is set as it is.
			if (sms.getProtocol() == 1) {
				smsViewHolder.getTvInfo().setText(
						mContext.getResources().getString(
								R.string.sms_mms_no_title));
			} else {
				smsViewHolder.getTvInfo().setText(sms.getBody());
			}
		} else {
			smsViewHolder.getTvInfo().setText(sms.getBody());
		}

		// A date of 0 clears the date text.
		if (sms.getDate() != 0) {
			smsViewHolder.getTvDateAndTime().setText(DateUtil.getDateAndTime(String.valueOf(sms.getDate())));
		} else {
			smsViewHolder.getTvDateAndTime().setText("");
		}
		if (isShow) {
			smsViewHolder.getSelectLayout().setVisibility(View.VISIBLE);
			smsViewHolder.getCbSelect().setVisibility(View.VISIBLE);
		} else {
			// Without the checkbox column the row gets 15 dp side padding, 5 dp top and 3 dp
			// bottom.
			smsViewHolder.getThreadLayout().setPadding(DensityUtil.dip2px(mContext, 15), DensityUtil.dip2px(mContext, 5), DensityUtil.dip2px(mContext, 15), DensityUtil.dip2px(mContext, 3));
			smsViewHolder.getSelectLayout().setVisibility(View.GONE);
		}
		smsViewHolder.getCbSelect().setFocusable(false);
		smsViewHolder.getCbSelect().setClickable(false);
		// setOnClickListener makes the view clickable again, so taps on the checkbox still reach
		// clickEvent with the position bound here.
		smsViewHolder.getCbSelect().setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				clickEvent.clickCheckBox(position);
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		// An empty selection puts the checkbox into its null state. Otherwise the checkbox is
		// reset and checked only when this position is listed.
		if (selectLists == null || selectLists.isEmpty()) {
			smsViewHolder.getCbSelect().setState(null);
		} else {
			smsViewHolder.getCbSelect().setChecked(false);
			for (Integer selectIndex : selectLists) {
				if (selectIndex == position) {
					smsViewHolder.getCbSelect().setChecked(true);
				}
			}
		}

	}

	@Override
	public int getCount() {
		if (mSMSLists == null) {
			return -1;
		}
		return mSMSLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mSMSLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Maps the selected positions to messages in selection order, building a new list on each
	 * call.
	 */
	public List<SMSModel> getSelect(){
		List<SMSModel> smsModels = new ArrayList<SMSModel>();
		for (Integer selectIndex : selectLists) {
			smsModels.add(mSMSLists.get(selectIndex));
		}
		return smsModels;
	}

	/**
	 * Child views are inflated and cached in a holder tag only for a new row. Reused rows reuse
	 * the holder before setHolder rebinds them.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SMSViewHolder smsViewHolder;
		if (convertView == null) {

			convertView = View.inflate(mContext,
					R.layout.adapter_sms_thread_show, null);
			smsViewHolder = new SMSViewHolder();
			smsViewHolder.setSelectLayout((LinearLayout) convertView.findViewById(R.id.cb_selector_layout));
			smsViewHolder.setTvComeOrFrom((TextView) convertView
					.findViewById(R.id.tv_come_or_from));
			smsViewHolder.setTvPhoneNumber((TextView) convertView
					.findViewById(R.id.tv_phonenumber));
			smsViewHolder.setTvDateAndTime((TextView) convertView
					.findViewById(R.id.tv_date_and_time));
			smsViewHolder.setTvInfo((TextView) convertView
					.findViewById(R.id.tv_info));
			smsViewHolder.setCbSelect((IndeterminateCheckBox) convertView
					.findViewById(R.id.cb_selector));
			smsViewHolder.setLlFailSMS((LinearLayout) convertView
					.findViewById(R.id.ll_fail_info));
			smsViewHolder.setThreadLayout((LinearLayout) convertView.findViewById(R.id.cb_thread_show));
			smsViewHolder.setTvFailSMS((TextView) convertView
					.findViewById(R.id.tv_fail_info));
			
			convertView.setTag(smsViewHolder);
		} else {
			smsViewHolder = (SMSViewHolder) convertView.getTag();
		}
		setHolder(position, smsViewHolder);

		return convertView;
	}

	/**
	 * 重新设置短信列表
	 */
	public void setSMSLists(List<SMSModel> smsList) {
		// The selection positions are kept, so afterwards they refer to rows of the new list.
		this.mSMSLists = smsList;
		if (mSMSLists == null) {
			mSMSLists = new ArrayList<SMSModel>();
		}
		notifyDataSetChanged();
	}
}
