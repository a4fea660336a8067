/*
 * Shows the public accounts the user has not yet subscribed to: each row has an icon, a name, a
 * description and an action button whose text is "订阅" for free accounts, or the price, with a
 * per-month unit when chargeType is 2, for paid ones. A tap on the button passes the row position
 * to IOprator. Discount data comes in separately through setDiscountInfos, which copies active
 * matching discounts into each account's product info, and the next getView then shows the
 * discounted price and the discount flag. getPubAccByProductId and getPubAccByPubaccount scan the
 * list in order and return the first match.
 */
package com.chinamobile.mcloud.client.ui.subscribtion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrydiscountinfo.DiscountInfoList;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.payment.CloudProductInfo;
import com.chinamobile.mcloud.client.logic.model.payment.DiscountProduct;
import com.chinamobile.mcloud.client.logic.subscription.ConvertUtil;
import com.chinamobile.mcloud.client.logic.subscription.db.PubAccInfo;
import com.chinamobile.mcloud.client.logic.subscription.tools.MoneyFormatUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class UnSubscribedAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<PubAccInfo> list;
	/**
	 * May be null, in which case button taps are ignored.
	 */
	private IOprator iOprator;
	private Context context;

	public UnSubscribedAdapter(Context context) {
		this.context = context;
		this.list = new ArrayList<PubAccInfo>();
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Appends to the current list; null or empty input is ignored.
	 */
	public void addList(ArrayList<PubAccInfo> list) {
		if (list != null && list.size() > 0) {
			this.list.addAll(list);
		}
	}

	public void cleanList() {
		if (list != null) {
			list.clear();
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the PubAccInfo; callers read the account through
		// getList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ArrayList<PubAccInfo> getList() {
		return list;
	}

	/**
	 * Accounts without product info are skipped, and an empty productId always gives null.
	 */
	public PubAccInfo getPubAccByProductId(String productId) {
		if (StringUtils.isEmpty(productId)) {
			return null;
		}
		if (list != null && list.size() > 0) {
			for (PubAccInfo pubAccInfo : list) {
				CloudProductInfo info = pubAccInfo.getProductInfo();
				if (info != null) {
					String id = info.productId;
					if (productId.equals(id)) {
						return pubAccInfo;
					}
				}
			}
		}
		return null;

	}

	/**
	 * The same linear scan as above, matched on the account name from getPubAccount.
	 */
	public PubAccInfo getPubAccByPubaccount(String pubAccount) {
		if (StringUtils.isEmpty(pubAccount)) {
			return null;
		}
		if (list != null && list.size() > 0) {
			for (PubAccInfo pubAccInfo : list) {
				String id = pubAccInfo.getPubAccount();
				if (pubAccount.equals(id)) {
					return pubAccInfo;
				}
			}
		}
		return null;

	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.layout_public_account_unsubscrbed_item, null);
			holder = new ViewHolder();
			holder.ivChargingFlag = (ImageView) v.findViewById(R.id.iv_charging_flag);
			holder.ivTip = (ImageView) v.findViewById(R.id.iv_tip);
			holder.ivIcon = (ImageView) v.findViewById(R.id.iv_icon);
			holder.tvName = (TextView) v.findViewById(R.id.tv_name);
			holder.tvIntroduce = (TextView) v.findViewById(R.id.tv_introduce);
			holder.tvDiscountDesc = (TextView) v.findViewById(R.id.tv_discount_desc);
			holder.rlOprater = (RelativeLayout) v.findViewById(R.id.pubacc_subscription);
			holder.tvOpratorText = (TextView) v.findViewById(R.id.tv_subscribe);
			holder.tvMoneyFlag = (TextView) v.findViewById(R.id.tv_money_flag);
			holder.tvUnit = (TextView) v.findViewById(R.id.tv_unit);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		PubAccInfo info = this.list.get(position);
		CloudFileInfoModel fileInfoModel = ConvertUtil.cursorToInfo(info,false);
		ImageUtils.loadCloudPubAcc(holder.ivIcon, fileInfoModel, GlobalConstants.DisplayConstants.TEMP_CLOUD_BIG_IMAGE_PATH,null,R.drawable.add_plugin_on);
		holder.tvName.setText(fileInfoModel.getName());
		String des = fileInfoModel.getDescrition();
		if (!StringUtils.isEmpty(des)) {
			holder.tvIntroduce.setText(fileInfoModel.getDescrition());
		} else {
			holder.tvIntroduce.setText("");
		}

		// A new listener is made on every bind so that the position matches the row the recycled
		// view now shows; if the list changes before the rows are bound again, the position may
		// point to another account.
		holder.rlOprater.setOnClickListener(new OnOpratorClickListener(position));

		CloudProductInfo productInfo = info.getProductInfo();
		if (productInfo != null) {
			String productID = productInfo.productId;
			if (!StringUtils.isEmpty(productID)) {
				// The original price is shown first and is replaced below when a discount applies.
				holder.tvOpratorText.setText(productInfo.originalPrice);
				holder.ivChargingFlag.setImageResource(R.drawable.charging_item_flag);
				holder.ivChargingFlag.setVisibility(View.VISIBLE);
				holder.tvMoneyFlag.setVisibility(View.GONE);
				holder.tvUnit.setVisibility(View.VISIBLE);
				// Only chargeType 2 shows the "/月" unit; any other type leaves the unit empty but
				// visible.
				if (productInfo.chargeType == 2){
					holder.tvUnit.setText("/月");
				} else {
					holder.tvUnit.setText("");
				}
				
				boolean isDiscount = productInfo.hasDiscount();
				if (isDiscount) {
					// The price text becomes the value MoneyFormatUtil computes from orgPrice and
					// discount, and the flag switches to the discount image.
					String originalPrice = MoneyFormatUtil.getYuanByFen(productInfo.orgPrice, productInfo.discount);
					holder.tvOpratorText.setText(originalPrice);
					holder.ivChargingFlag.setImageResource(R.drawable.discount_item_flag);
					String desc = productInfo.discountDesc;
					if (!StringUtils.isEmpty(desc)) {
						holder.tvDiscountDesc.setText(productInfo.discountDesc);
						holder.tvDiscountDesc.setVisibility(View.GONE);
					} else {
						holder.tvDiscountDesc.setVisibility(View.GONE);
					}
				} else {
					holder.tvDiscountDesc.setVisibility(View.GONE);
				}
			} else {
				// A product with an empty productId is treated as free; each widget a paid row may
				// have changed is reset here because views are reused.
				holder.tvOpratorText.setText("订阅");
				holder.ivChargingFlag.setVisibility(View.INVISIBLE);
				holder.tvDiscountDesc.setVisibility(View.GONE);
				holder.tvMoneyFlag.setVisibility(View.GONE);
				holder.tvUnit.setVisibility(View.GONE);
			}

		} else {
			// No product info at all also shows the free subscribe state, with the same resets.
			holder.tvOpratorText.setText("订阅");
			holder.ivChargingFlag.setVisibility(View.INVISIBLE);
			holder.tvDiscountDesc.setVisibility(View.GONE);
			holder.tvMoneyFlag.setVisibility(View.GONE);
			holder.tvUnit.setVisibility(View.GONE);
		}

		return v;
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
			if (iOprator != null) {
				iOprator.onOprator(this.position);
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
		TextView tvMoneyFlag;
		TextView tvIntroduce;
		TextView tvDiscountDesc;
		RelativeLayout rlOprater;
		TextView tvOpratorText;
		TextView tvUnit;
	}

	/**
	 * Returns false when the discount object or its list is empty or the adapter has no rows;
	 * otherwise true even if no account matched. For each account with a productId, the search
	 * stops at the first discount with the same productId, and the values are copied only if
	 * activeDiscount is 1. Example: an account P1 against the discounts [P2 active, P1 inactive]
	 * matches P1, finds it inactive, and stops with its product unchanged.
	 */
	public boolean setDiscountInfos(DiscountInfoList discountInfos) {
		if (discountInfos == null || discountInfos.length <= 0) {
			return false;
		}

		if (discountInfos.discountInfos == null || discountInfos.discountInfos.size() <= 0) {
			return false;
		}

		if (list == null || list.size() <= 0) {
			return false;
		}

		for (PubAccInfo item : list) {
			CloudProductInfo product = item.getProductInfo();
			if (product == null) {
				continue;
			}
			if (StringUtils.isEmpty(product.productId)) {
				continue;
			}
			for (DiscountProduct p : discountInfos.discountInfos) {
				if (p == null) {
					continue;
				}
				if (item.getProductInfo().productId.equals(p.productId)) {
					if (p.activeDiscount == 1) {
						product.orgPrice = p.orgPrice;
						product.discount = p.discount;
						product.discountDesc = p.desc;
						// The start and end times are copied only when extInfo is present;
						// otherwise the earlier values stay.
						if (p.extInfo != null) {
							product.discountBeginTime = p.extInfo.beginTime;
							product.discountEndTime = p.extInfo.endTime;
						}
					}
					break;
				}
			}
			// The same product object is written back, since its fields were already changed in
			// place.
			item.setProductInfo(product);
		}

		return true;
	}

	public void setiOprator(IOprator iOprator) {
		this.iOprator = iOprator;
	}

	/**
	 * Takes the caller's list by reference, and null is allowed; getCount then reports 0.
	 */
	public void setList(ArrayList<PubAccInfo> list) {
		this.list = list;
	}

	/**
	 * Gets the position of the row whose action button was tapped.
	 */
	public interface IOprator {
		public void onOprator(int position);
	}

}
