/*
 * Shows membership plans as fixed-width cards in a RecyclerView. The constructor works out the
 * card width once. onCreateViewHolder inflates a card, and MealViewHolder caches its views.
 * onBindViewHolder applies the width, picks the selected or normal background by comparing the
 * position with itemId, and then calls setData to fill in text, prices and badges. A tap is
 * forwarded to the optional listener with the position captured at bind time.
 */
package com.chinamobile.mcloud.client.membership.member.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.fileshare.view.CheckableRelativeLayout;
import com.chinamobile.mcloud.client.membership.member.MembersRightsProductEntity;
import com.chinamobile.mcloud.client.membership.member.logic.GlobalRightInfoManager;
import com.chinamobile.mcloud.client.utils.ArithmeticUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public  class MealListAdapter extends RecyclerView.Adapter<MealListAdapter.MealViewHolder>{
	Context context;
	ArrayList<MembersRightsProductEntity> list;
	/**
	 * Card width in pixels, set in the constructor and applied to every card on bind.
	 */
	private final int itemW;
	/**
	 * Position of the highlighted card; it starts at 0, so the first card is selected until
	 * setSelectId is called.
	 */
	private int itemId;

	public MealListAdapter(Context context,ArrayList<MembersRightsProductEntity> list){
		this.context = context;
		this.list=list;
		// Subtracts two 16dp and two 8dp gaps from the screen width and splits the rest three ways
		// with integer division; e.g. on a 1080 px screen where 16dp is 48 px and 8dp is 24 px,
		// (1080 - 96 - 48) / 3 = 312 px.
		itemW =  (ScreenUtil.getScreenWidth(context) - (ScreenUtil.dip2px(context,16)*2)-(ScreenUtil.dip2px(context,8)*2))/3;
		LogUtil.d("MealListAdapter", " screen:" + ScreenUtil.getScreenWidth(context) + " width:" + itemW);
	}
	static class MealViewHolder extends RecyclerView.ViewHolder {
		private ImageView ivIcon;
		private TextView tvListTabName;
		private TextView tvListTabExplain;
		private TextView tvPrice;
		private TextView tvOriginalPrice;
		private TextView tvMoneyFlag;
		private CheckableRelativeLayout rlBackground;
		private ImageView imgHaveRights;

		public MealViewHolder(View view) {
			super(view);
			ivIcon = (ImageView)view.findViewById(R.id.iv_icon);
			tvListTabName = (TextView)view.findViewById(R.id.tv_list_tab_name);
			tvListTabExplain = (TextView)view.findViewById(R.id.tv_list_tab_explain);
			tvPrice = (TextView)view.findViewById(R.id.tv_price);
			tvOriginalPrice = (TextView)view.findViewById(R.id.tv_original_price);
			tvMoneyFlag = (TextView)view.findViewById(R.id.tv_money_flag);
			rlBackground = view.findViewById(R.id.rl_background);
			imgHaveRights = view.findViewById(R.id.img_have_rights);
		}
	}

	private void initListTab(MealViewHolder mealViewHolder,View view){
		mealViewHolder.ivIcon = (ImageView)view.findViewById(R.id.iv_icon);
		mealViewHolder.tvListTabName = (TextView)view.findViewById(R.id.tv_list_tab_name);
		mealViewHolder.tvListTabExplain = (TextView)view.findViewById(R.id.tv_list_tab_explain);
		mealViewHolder.tvPrice = (TextView)view.findViewById(R.id.tv_price);
		mealViewHolder.tvOriginalPrice = (TextView)view.findViewById(R.id.tv_original_price);
		mealViewHolder.tvMoneyFlag = (TextView)view.findViewById(R.id.tv_money_flag);
	}

	private void setData(MealViewHolder mealViewHolder,int position){
		// A null entry returns before any view is touched, so the card keeps whatever its previous
		// bind set.
		if (list.get(position)==null){
			return;
		}
		int timeOfEffectDay = list.get(position).timeOfEffectDay;
		mealViewHolder.ivIcon.setVisibility(View.GONE);
		// A missing name or description is shown as the literal text "null".
		mealViewHolder.tvListTabName.setText(list.get(position).contractName==null?"null":list.get(position).contractName);
		mealViewHolder.tvListTabExplain.setText(list.get(position).contractDesc==null?"null":list.get(position).contractDesc);
		// chargePrice is divided by 100.0 at scale 2, so 1990 gives 19.9. The currency sign is
		// made visible again because a previous bind may have hidden it.
		mealViewHolder.tvPrice.setText(""+ ArithmeticUtils.div(list.get(position).chargePrice,100.0,2));
		mealViewHolder.tvMoneyFlag.setVisibility(View.VISIBLE);
		if(!TextUtils.isEmpty(list.get(position).disCount)) {
			// A discount of exactly "100" hides the original price; any other non-empty value
			// shows originalPrice divided by 100 after a "￥" sign. The visibility is read back to
			// decide whether to fill in the text.
			mealViewHolder.tvOriginalPrice.setVisibility(list.get(position).disCount.equals("100")?View.GONE:View.VISIBLE);
			if (mealViewHolder.tvOriginalPrice.getVisibility() == View.VISIBLE) {
				mealViewHolder.tvOriginalPrice.setText("￥" + ArithmeticUtils.div(list.get(position).originalPrice, 100.0, 2));
				// Strike-through is added to the existing paint flags rather than replacing them.
				mealViewHolder.tvOriginalPrice.getPaint().setFlags(mealViewHolder.tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
		}else{
			// An empty discount hides the original price.
			mealViewHolder.tvOriginalPrice.setVisibility(View.GONE);
			mealViewHolder.tvOriginalPrice.setText("null");
		}
		// Only memberLevel 3 entries can swap the price for a badge. Each branch sets the price,
		// the currency sign and the badge visibility explicitly because recycled cards keep the
		// state of their last bind.
		if(list.get(position).memberLevel == 3){
			// With global active state 2 and gotoneGrade 3, the price and currency sign are hidden
			// and the have_img badge is shown.
			if(GlobalRightInfoManager.getInstance().getIsActive() == 2 && list.get(position).gotoneGrade == 3){
				mealViewHolder.tvPrice.setVisibility(View.GONE);
				mealViewHolder.imgHaveRights.setVisibility(View.VISIBLE);
				mealViewHolder.imgHaveRights.setImageResource(R.drawable.have_img);
				mealViewHolder.tvMoneyFlag.setVisibility(View.GONE);
			}else if(GlobalRightInfoManager.getInstance().getIsActive() == 1){
				if(list.get(position).gotoneGrade == 3){
					mealViewHolder.imgHaveRights.setVisibility(View.VISIBLE);
					mealViewHolder.imgHaveRights.setImageResource(R.drawable.activation_img);
					mealViewHolder.tvPrice.setVisibility(View.GONE);
					mealViewHolder.tvMoneyFlag.setVisibility(View.GONE);
				}else {
					mealViewHolder.tvPrice.setVisibility(View.VISIBLE);
					mealViewHolder.imgHaveRights.setVisibility(View.GONE);
					mealViewHolder.tvMoneyFlag.setVisibility(View.VISIBLE);
				}
			}else{
				mealViewHolder.tvPrice.setVisibility(View.VISIBLE);
				mealViewHolder.imgHaveRights.setVisibility(View.GONE);
				mealViewHolder.tvMoneyFlag.setVisibility(View.VISIBLE);
			}
		}else {
			mealViewHolder.tvPrice.setVisibility(View.VISIBLE);
			mealViewHolder.imgHaveRights.setVisibility(View.GONE);
			mealViewHolder.tvMoneyFlag.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return list==null?0:list.size();
	}
	public void setDatas(ArrayList<MembersRightsProductEntity> list){
		// Replaces the list reference and redraws every card; itemId is kept, so it can point past
		// the end of a shorter list and then highlight nothing.
		this.list=list;
		notifyDataSetChanged();
	}
	public interface OnItemClickListener{
		void onItemClick(View v, int position);
	}

	private OnItemClickListener onItemClickListener = null;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.onItemClickListener = onItemClickListener;
	}

	public void setSelectId(int position){
		// Only stores the position. Nothing is redrawn here, so the highlight moves only on the
		// next bind of the affected cards.
		itemId=position;
	}

	@Override
	public void onBindViewHolder(@NonNull MealViewHolder mealViewHolder,int position) {
		// The cast requires rl_background to sit inside a FrameLayout in the card layout; any
		// other parent type throws ClassCastException.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mealViewHolder.rlBackground.getLayoutParams();
		layoutParams.width=itemW;
		mealViewHolder.rlBackground.setLayoutParams(layoutParams);
		// Only the card at itemId gets the selected background; every other card is reset to
		// normal because holders are reused.
		if(position==itemId){
			mealViewHolder.rlBackground.setBackgroundResource(R.drawable.member_center_tab_bacgroud_select);
		}else{
			mealViewHolder.rlBackground.setBackgroundResource(R.drawable.member_center_tab_bacgroud_normal);
		}
		setData(mealViewHolder,position);
		mealViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if(onItemClickListener != null){
					// Passes the position captured when this card was bound, not the holder's
					// current adapter position.
					onItemClickListener.onItemClick(v, position);
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	@NonNull
	@Override
	public MealViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
		// Inflated against the parent to get matching layout params, but not attached, because
		// RecyclerView adds the view itself.
		View view = LayoutInflater.from(context).inflate(R.layout.member_center_title_list_tab_layout,viewGroup,false);
		return new MealViewHolder(view);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports the same id, 0.
		return 0;
	}
}
