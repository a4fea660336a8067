/*
 * Shows a day-by-day change list, or in its place a hint panel for an empty result or a network
 * failure. The hint state in hintType decides both what the panel shows and what its single button
 * does. In the empty state a press asks the registered callback to start an upload; in the network
 * state it asks the callback to reconnect. The list passed to updateView is kept, so
 * onConfigChangeReInitView can attach a new adapter and refill it.
 */
package com.chinamobile.mcloud.client.homepage.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.ose.ichange.DayChangeInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class PersonalDynamicView extends LinearLayout implements View.OnClickListener {
	private static final String TAG = "PersonalDynamicView";
	
	/**
	 * Receiver for the hint button; which method runs depends on the hint state at the moment of
	 * the press.
	 */
	public interface IPersonalDynamicViewCallBack {
		void onUploadForPersonalDynamic();

		void onReconnectNetworkForPersonalDynamic();
	}
	
	private HomePageViewController.ViewCallback viewCallback;

	private Button refreshBtn;
	private ImageView hintImageIv;
	private TextView hintTextTv;
	private HomepageListViewAdapter listAdapter;
	private List<DayChangeInfo> mListData = new ArrayList<>();
	
	private ListViewInScrollView listView;

	private RelativeLayout hintLayout;

	/**
	 * NONE shows the list; the other two values show the hint panel with a matching image, text
	 * and button action.
	 */
	private enum HintType {
		NONE, EMPTY_DATA, INVALID_NETWORK
	}
	
	/**
	 * Read by both setHintContent and onClick, so the button acts on the last state that was set.
	 */
	private HintType hintType = HintType.NONE;

	/**
	 * The footer currently added to the list, or null before the first showNoMoreView.
	 */
	private View noMoreView;
	private IPersonalDynamicViewCallBack personalDynamicViewCallBack;

	/**
	 * Kept so onConfigChangeReInitView can build a new adapter outside the constructors.
	 */
	private Context context;
	
	public PersonalDynamicView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}
	
	public PersonalDynamicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}
	
	/**
	 * Inflates the layout into this view and wires the list to a fresh adapter with no divider and
	 * a transparent selector; the refresh button routes its clicks to onClick.
	 */
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.personal_dynamic, this, true);
		listView = (ListViewInScrollView) findViewById(R.id.personal_dynamic_list_view);
		listAdapter = new HomepageListViewAdapter(context);
		listView.setAdapter(listAdapter);
		listView.setDivider(null);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		hintLayout = findViewById(R.id.home_page_hint_container);

		hintImageIv = findViewById(R.id.home_page_hint_image);
		hintTextTv = findViewById(R.id.home_page_hint_text);
		refreshBtn = (Button) findViewById(R.id.refresh_btn);
		refreshBtn.setOnClickListener(this);
	}

	/**
	 * Registers the receiver for the hint button; with null, pressing the button has no effect.
	 */
	public void setOnPersonalDynamicViewListener(IPersonalDynamicViewCallBack l) {
		this.personalDynamicViewCallBack = l;
	}
	
	/**
	 * Fills the hint for the current hintType. EMPTY_DATA sets the upload text on the button.
	 * INVALID_NETWORK sets the refresh text, the same one its layout gives it.
	 */
	private void setHintContent() {
		switch (hintType) {
		case EMPTY_DATA:
			// 空
			hintImageIv.setImageResource(R.drawable.home_page_no_data_background);
			hintTextTv.setText(R.string.cloud_home_page_no_data_hint);
			refreshBtn.setVisibility(View.VISIBLE);
			refreshBtn.setText("去上传");
			break;
		case INVALID_NETWORK:
			hintImageIv.setImageResource(R.drawable.home_page_no_network_background);
			hintTextTv.setText(R.string.cloud_home_page_net_error);
			refreshBtn.setVisibility(View.VISIBLE);
			refreshBtn.setText(R.string.c1_refresh);
			break;
		case NONE: // 不显示
		default:
			break;
		}
	}

	/**
	 * Stores the new state first, because setHintContent reads the field. A state other than NONE
	 * hides the list and shows the panel; NONE swaps back and leaves the panel content as it was.
	 */
	private void updateHint(HintType type) {
		LogUtil.i(TAG, "updateHint");
		hintType = type;
		if (hintType != HintType.NONE) {
			hintLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			setHintContent();
		}else {
			listView.setVisibility(View.VISIBLE);
			hintLayout.setVisibility(View.GONE);
		}
	}
	
	/** 显示无网络的提示界面 */
	protected void showNoNetHint() {
		LogUtil.i(TAG, "showNoNetHint");
		updateHint(HintType.INVALID_NETWORK);
	}

	/** 显示没有数据的提示界面 */
	protected void showNoDataHint() {
		LogUtil.i(TAG, "showNoDataHint");
		updateHint(HintType.EMPTY_DATA);
	}

	/** 把提示界面隐藏掉 */
	protected void hideHintLayout() {
		LogUtil.i(TAG, "hideHintLayout");
		// Has the same visible result as updateHint with NONE.
		hintType = HintType.NONE;
		hintLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Any earlier footer is removed before a new one is inflated, so repeated calls leave a single
	 * footer rather than a stack.
	 */
	protected void showNoMoreView() {
		if (noMoreView != null) {
			listView.removeFooterView(noMoreView);
		}
		noMoreView = LayoutInflater.from(getContext()).inflate(R.layout.layout_no_more_item, null, false);
		listView.addFooterView(noMoreView);
	}

	/**
	 * Removes the footer but keeps the reference, and a later showNoMoreView removes it again
	 * before adding a new one.
	 */
	protected void hideNoMoreView() {
		if (noMoreView != null) {
			listView.removeFooterView(noMoreView);
		}
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		// The enter and exit calls bracket all the handling, and the click is reported to tracking
		// after exit.
		NBSActionInstrumentation.onClickEventEnter(v, this);
		if (v.getId() == R.id.refresh_btn) {
			// Dispatch uses the state at press time; NONE does nothing, and neither does any state
			// with no registered callback.
			switch (hintType) {
			case EMPTY_DATA:
				if (personalDynamicViewCallBack!=null){
					personalDynamicViewCallBack.onUploadForPersonalDynamic();
				}
				break;
			case INVALID_NETWORK:
				if (personalDynamicViewCallBack!=null){
					personalDynamicViewCallBack.onReconnectNetworkForPersonalDynamic();
				}
				break;
			case NONE:
			default:
				break;
			}
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	public void updateView(ArrayList<DayChangeInfo> resultDatas, boolean hasMoreData) {
		// Keeps the caller's list itself, not a copy, and hands it to the adapter.
		this.mListData = resultDatas;

		listAdapter.setInfoList(mListData);
	}
	
	/**
	 * Replaces the adapter after a configuration change, repeating the divider and selector setup
	 * from initView. It then refills the adapter from the list last passed to updateView, which is
	 * empty if updateView was never called.
	 */
	public void onConfigChangeReInitView(){
		listAdapter = new HomepageListViewAdapter(context);
		listView.setAdapter(listAdapter);
		listView.setDivider(null);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		listAdapter.setInfoList(mListData);
	}
}
