/*
 * A dialog that offers two restore choices, only the selected messages or all of them, and shows
 * the cloud SMS total with a loading spinner. The constructor inflates the layout and makes the
 * dialog itself the click listener for both rows, and onCreate attaches that view. The caller sets
 * the callback through setCallback; a click dismisses the dialog and forwards the choice, and with
 * no callback set a click does nothing.
 */
package com.chinamobile.mcloud.client.ui.backup.sms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class ShowSmsSelectDialog extends Dialog implements View.OnClickListener {
	
	private Context mContext;
	private View mContentView;
	private LinearLayout restoreAllLay;
	private LinearLayout restorePartLay;
	private TextView restoreAll;
	
	private ProgressBar mCloudNumLoading;
	private TextView mCloudNumTotal;

	/**
	 * Inflating in the constructor rather than in onCreate means setAllNum, setAllText and the
	 * visibility setters work before the dialog is first shown.
	 */
	public ShowSmsSelectDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		mContentView = View.inflate(context, R.layout.dialog_cloudsms_restore_selected_view, null);
		initView();
	}

	private void initView() {
		restorePartLay = (LinearLayout) mContentView.findViewById(R.id.sms_restore_just_selected_layout);
		restoreAllLay = (LinearLayout) mContentView.findViewById(R.id.sms_restore_all_layout);
		restoreAll = (TextView) mContentView.findViewById(R.id.sms_restore_all);
		mCloudNumLoading = (ProgressBar) mContentView.findViewById(R.id.cloud_num_loading);
		mCloudNumTotal = (TextView) mContentView.findViewById(R.id.cloud_sms_total);
		restorePartLay.setOnClickListener(this);
		restoreAllLay.setOnClickListener(this);
	}
	
	/**
	 * GONE also frees the spinner's layout space.
	 */
	public void isShosProgress(boolean isShow){
		if (isShow) {
			mCloudNumLoading.setVisibility(View.VISIBLE);
		}else{
			mCloudNumLoading.setVisibility(View.GONE);
		}
	}
	
	public void isShosTotalNum(boolean isShow){
		if (isShow) {
			mCloudNumTotal.setVisibility(View.VISIBLE);
		}else{
			mCloudNumTotal.setVisibility(View.GONE);
		}
	}

	@Override
    @SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// With no callback, the click is ignored and the dialog stays open.
		if (mCallback == null) {
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}
		
		switch (v.getId()) {
		case R.id.sms_restore_just_selected_layout:
			// The dialog is dismissed only if it is showing, and always before the callback runs.
			if (this.isShowing()) {
				this.dismiss();
			}
			mCallback.restoreSelected();
			break;
		case R.id.sms_restore_all_layout:
			if (this.isShowing()) {
				this.dismiss();
			}
			mCallback.restoreAll();
			break;
		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(mContentView);
	}
	
	/**
	 * On success the count is shown as digits in the success style, so 120 shows as "120"; on
	 * failure the get_cloud_fail text is shown in the fail style, and num is ignored.
	 */
	public void setAllNum(boolean isSucess, int num){
		
		if (isSucess) {
			mCloudNumTotal.setText(String.valueOf(num));
			mCloudNumTotal.setTextAppearance(mContext.getApplicationContext(), R.style.get_sms_total_success);
		}else{
			mCloudNumTotal.setText(mContext.getString(R.string.get_cloud_fail));
			mCloudNumTotal.setTextAppearance(mContext.getApplicationContext(), R.style.get_sms_total_fail);
		}
	}
	
	public void setAllText(String text){
		restoreAll.setText(text);
	}
	
	public void setCallback(SMSSelectCallback callback){
		this.mCallback = callback;
	}
	
	/**
	 * Null until setCallback is called; onClick checks for this.
	 */
	private SMSSelectCallback mCallback;
	
	/**
	 * Implemented by the caller to receive the option the user chose.
	 */
	public interface SMSSelectCallback{
		public void restoreSelected();
		public void restoreAll();
	}

}
