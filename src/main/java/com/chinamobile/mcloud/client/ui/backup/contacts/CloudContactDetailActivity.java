/*
 * Shows one cloud contact, received as a Serializable extra named "cloud_contact", as a column of
 * rows. onCreate sets the layout, styles the top bar in initView, shows the display name, and then
 * calls one builder per field. Each builder appends CloudContactItemView rows to mContainer, so
 * the call order fixes the row order: mobiles, home, work and other numbers, then work, home and
 * other mails, then department. Phone rows are built with call and SMS icons and mail and
 * department rows without. The back button finishes the activity, and the lifecycle overrides wrap
 * each super call with performance-tracing hooks.
 */
package com.chinamobile.mcloud.client.ui.backup.contacts;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@NBSInstrumented
public class CloudContactDetailActivity extends BasicActivity {
	public NBSTraceUnit _nbs_trace;
	private TextView mTitle;
	private TextView mTvName;
	private LinearLayout mContainer;
	/**
	 * Read from the intent in onCreate before any builder runs; every builder dereferences it, so
	 * the extra must be present.
	 */
	private ContactEntity mContactEntity;

	
	/**
	 * The base class handles the click first; then the back button closes the screen.
	 */
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
	
	/**
	 * Replaces the shared top bar's look with a gray background, black bold title and a different
	 * back icon. It also binds the name view and the row container that the builders need.
	 */
	private void initView(){	
		//更名标题名称
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitle.setText(R.string.cloud_contact_detail_title);
		//更改top bar 样式
		findViewById(R.id.top_bar).setBackgroundColor(this.getResources().getColor(R.color.gray_background));
		findViewById(R.id.btn_back).setOnClickListener(this);
		((ImageButton) findViewById(R.id.ib_back)).setImageResource(R.drawable.back_nav_bar_icon);
		mTitle.setTextColor(getResources().getColor(R.color.black));
		mTitle.setTypeface(Typeface.DEFAULT_BOLD);
		
		mTvName = findViewById(R.id.tv_contact_name);
		mContainer =  findViewById(R.id.ll_container);
	}
	
	/**
	 * A null name leaves the layout's default text in the name view.
	 */
	private void setDisplayName(){
		String displayName = mContactEntity.getDisplayName();
		if(displayName!=null){
			mTvName.setText(displayName);
		}
	}
	/**
	 * Adds one row per mobile number, titled "手机"; setPhone gives the row the number its call and
	 * SMS icons use. A null or empty list adds nothing.
	 */
	private void friendMobile(){
		List<String> friendMobile = mContactEntity.getFriendMobile();
		if(null != friendMobile && friendMobile.size()>0){
			for (String line : mContactEntity.getFriendMobile()) {
				CloudContactItemView itemView = new CloudContactItemView(this,true);
				itemView.setPhone(line);
				itemView.setTitle("手机");
				itemView.setContent(line);
				mContainer.addView(itemView);
			
			}
		}
	}
	
	/**
	 * Same pattern as the mobile rows, titled as home numbers, with the same icons and click
	 * targets.
	 */
	private void homeTel(){
		List<String> homeTel = mContactEntity.getHomeTel();
		if(null != homeTel && homeTel.size()>0){
			for (String line : homeTel) {
				CloudContactItemView itemView = new CloudContactItemView(this,true);
				itemView.setTitle("住宅号码");
				itemView.setPhone(line);
				itemView.setContent(line);
				mContainer.addView(itemView);
			}
		}
	}
	
	/**
	 * Same pattern, titled as work numbers.
	 */
	private void workTel(){
		List<String> workTel = mContactEntity.getworkTel();
		if(null != workTel && workTel.size()>0){
			for (String line : workTel) {
				CloudContactItemView itemView = new CloudContactItemView(this,true);
				itemView.setTitle("工作号码");
				itemView.setPhone(line);
				itemView.setContent(line);
				mContainer.addView(itemView);
			}
		}
	}
	
	/**
	 * Same pattern, titled as other numbers.
	 */
	private void otherTel(){
		List<String> otherTel = mContactEntity.getotherTel();
		if(null != otherTel && otherTel.size()>0){
			for (String line : otherTel) {
				CloudContactItemView itemView = new CloudContactItemView(this,true);
				itemView.setTitle("其他号码");
				itemView.setPhone(line);
				itemView.setContent(line);
				mContainer.addView(itemView);
			}
		}
	}

	/**
	 * The one-argument constructor hides the icons and no phone is set, so mail rows only display
	 * text.
	 */
	private void workMail(){
		List<String> workMail = mContactEntity.getworkMail();
		if(null != workMail && workMail.size()>0){
			for (String line : workMail) {
				CloudContactItemView itemView = new CloudContactItemView(this);
				itemView.setTitle("工作邮箱");
				itemView.setContent(line);
				mContainer.addView(itemView);
			}
		}
	}
	
	/**
	 * Same as the work mail rows, titled as home mail. The local is named workMail but holds the
	 * home mail list.
	 */
	private void homeMail(){
		List<String> workMail = mContactEntity.getHomeMail();
		if(null != workMail && workMail.size()>0){
			for (String line : workMail) {
				CloudContactItemView itemView = new CloudContactItemView(this);
				itemView.setTitle("住宅邮箱");
				itemView.setContent(line);
				mContainer.addView(itemView);
			}
		}
	}
	/**
	 * Same pattern, titled as other mail.
	 */
	private void otherMail(){
		List<String> workMail = mContactEntity.getotherMail();
		if(null != workMail && workMail.size()>0){
			for (String line : workMail) {
				CloudContactItemView itemView = new CloudContactItemView(this);
				itemView.setTitle("其他邮箱");
				itemView.setContent(line);
				mContainer.addView(itemView);
			}
		}
	}
	/**
	 * Joins every entry with no separator into a single "部门" row, so ["销售", "经理"] shows "销售经理". No
	 * row is added when the list is null or empty.
	 */
	private void orgPosition(){
		StringBuilder sb = new StringBuilder();
		List<String> position = mContactEntity.getOrgPosition();
		if(null != position && position.size()>0){
			for (String line : position) {
				sb.append(line);
			}
			CloudContactItemView itemView = new CloudContactItemView(this);
			itemView.setTitle("部门");
			itemView.setContent(sb.toString());
			mContainer.addView(itemView);
		}
	}

	/**
	 * The layout must be set before initView looks up views, and initView must run before the
	 * builders, which add rows to mContainer.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(CloudContactDetailActivity.class.getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud_contacts_detail_layout);
		mContactEntity = (ContactEntity) getIntent().getSerializableExtra("cloud_contact");
		initView();
		setDisplayName();
		friendMobile();
		homeTel();
		workTel();
		otherTel();
		workMail();
		homeMail();
		otherMail();
		orgPosition();
		NBSAppInstrumentation.activityCreateEndIns();
	}
	/**
	 * Reports the key press to the tracing library, then keeps the default behavior, including
	 * back.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,CloudContactDetailActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(CloudContactDetailActivity.class.getName());
		super.onStop();
	}
	/**
	 * Begin and end hooks surround the super call so the tracer can time the restart.
	 */
	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(CloudContactDetailActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}
	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(CloudContactDetailActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(CloudContactDetailActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}


}
