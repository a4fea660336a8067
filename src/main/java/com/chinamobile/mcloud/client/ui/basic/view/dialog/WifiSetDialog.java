/*
 * Asks the user to go to Wi-Fi settings with two buttons: the left one dismisses the dialog and
 * opens SettingActivity, and the right one only dismisses. The layout is inflated in the
 * constructor but attached in onCreate, after which init looks up the buttons and fills in the
 * default texts. Each button disables itself on its first tap so repeated taps cannot repeat the
 * action, and show re-enables both.
 */
package com.chinamobile.mcloud.client.ui.basic.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.setting.SettingActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class WifiSetDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private View view;
	private Button btnleft;
	private Button btnRigth;

	public WifiSetDialog(Context context) {
		super(context);
		mContext = context;
		view = View.inflate(mContext, R.layout.layout_context_dialog, null);
	}

	public WifiSetDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		view = View.inflate(mContext, R.layout.layout_context_dialog, null);
	}

	/**
	 * Lookups go through the dialog's window rather than the argument, so this must run after
	 * setContentView in onCreate.
	 */
	public void init(View view) {
		btnleft = (Button) findViewById(R.id.bn_left);
		btnRigth = (Button) findViewById(R.id.bn_right);

		btnleft.setOnClickListener(this);
		btnleft.setText(R.string.wifi_set_now);
		btnRigth.setOnClickListener(this);
		btnRigth.setText(R.string.wifi_not_do);

		TextView textView = (TextView) findViewById(R.id.tv_dialog_text);
		textView.setText(R.string.wifi_remind);

		TextView tv_header_title = (TextView) findViewById(R.id.tv_header_title);
		tv_header_title.setText(R.string.wifi_set_title);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		int viewId = v.getId();
		switch (viewId) {
		case R.id.bn_left:
			btnleft.setClickable(false);
			if (isShowing()) {
				dismiss();
			}
			// SINGLE_TOP reuses a SettingActivity already at the top of the task instead of
			// stacking a new one.
			Intent intent = new Intent(mContext, SettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mContext.startActivity(intent);

			break;
		case R.id.bn_right:
			btnRigth.setClickable(false);
			if (isShowing()) {
				dismiss();
			}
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

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setContentView(view, layoutParams);

		init(view);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back dismisses and consumes the key instead of letting the base dialog cancel, so cancel
		// listeners are not notified.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if (isShowing()) {
				dismiss();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Text set here before the first show is replaced by init's defaults during onCreate; it
	 * sticks only when this is called after show.
	 */
	public void setLeftBtn(String string) {
		Button btn = (Button) view.findViewById(R.id.bn_left);
		btn.setText(string);
	}

	public void setRigthBtn(String string) {
		Button btn = (Button) view.findViewById(R.id.bn_right);
		btn.setText(string);
	}

	@Override
	public void show() {
		// super.show runs onCreate on the first show, so the buttons exist by the time they are
		// made clickable again.
		super.show();
		btnleft.setClickable(true);
		btnRigth.setClickable(true);
	}
 
}
