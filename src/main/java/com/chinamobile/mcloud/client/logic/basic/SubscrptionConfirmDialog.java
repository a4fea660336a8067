/*
 * Shows a two-button confirmation dialog from an inflated layout, sized to a share of the screen
 * width. The constructor inflates the view, so the text setters work before show. The first show
 * runs onCreate, which installs the view and calls init to bind the button listeners. Clicks go to
 * a SubDialogCallback: isRightConfirm decides which button means submit and which means cancel. An
 * optional SubDialogSureCallback also fires on the left button and removes the right one. Every
 * click dismisses the dialog, and show turns the buttons back on.
 */
package com.chinamobile.mcloud.client.logic.basic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SubscrptionConfirmDialog extends Dialog {

	/**
	 * Inflated in the constructor; the setters search it directly, and after setContentView it is
	 * also what the dialog's findViewById searches.
	 */
	private View view;

	private Button btnleft, btnRigth;

	/**
	 * When false, onKeyDown consumes the back key so the dialog stays open.
	 */
	private boolean canBack = true;

	private Context mContext;

	private SubDialogCallback callback;

	private SubDialogSureCallback sureCallback;

	/**
	 * True makes the left button submit and the right button cancel; false swaps the two.
	 */
	private boolean isRightConfirm = true;

	/**
	 * Must run after setContentView, since findViewById on the dialog searches only installed
	 * content; the v argument is not used.
	 */
	public void init(View v) {
		btnleft = (Button) findViewById(R.id.bn_left);
		btnRigth = (Button) findViewById(R.id.bn_right);

		btnleft.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Both buttons are disabled at once so a second tap on either cannot fire another
				// callback before dismissal; show turns them back on.
				btnleft.setClickable(false);
				btnRigth.setClickable(false);

				if (callback != null) {
					if (isRightConfirm) {
						callback.submit();
					} else {
						callback.cancel();
					}
				}

				// This fires in addition to callback, so with both set one left click produces two
				// submit calls.
				if (sureCallback != null) {
					sureCallback.submit();
				}

				if (isShowing()) {
					dismiss();
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		btnRigth.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Only the right button is disabled here; the left one stays clickable until
				// dismissal.
				btnRigth.setClickable(false);

				if (callback != null) {
					if (isRightConfirm) {
						callback.cancel();
					} else {
						callback.submit();
					}
				}

				if (isShowing()) {
					dismiss();
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		// With a sure callback the right button is removed, leaving only the left as the action;
		// the callback must be set before the first show for this to apply.
		if(sureCallback != null){
			btnRigth.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Width is 203/240 of the display width, e.g. 1080 px gives 1080*203/240 = 913 px after
		// integer division; height wraps the content.
		params.width = width * 203 / 240;

		setContentView(view, params);
		init(view);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When back is blocked, returning true marks it handled without calling the base Dialog;
		// every other key goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (canBack) {
				return super.onKeyDown(keyCode, event);
			} else {
				return true;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void setCallback(SubDialogCallback callback) {
		this.callback = callback;
	}

	public void setCanBack(boolean can) {
		canBack = can;
	}

	public void setLeftBtn(String text) {
		Button view = (Button) this.view.findViewById(R.id.bn_left);
		view.setText(text);
	}

	public void setRightConfirm(boolean isRightConfirm) {
		this.isRightConfirm = isRightConfirm;
	}

	public void setRigthBtn(String text) {
		Button view = (Button) this.view.findViewById(R.id.bn_right);
		view.setText(text);
	}

	public void setSureCallback(SubDialogSureCallback sureCallback) {
		this.sureCallback = sureCallback;
	}

	public void setText(String text) {
		TextView view = (TextView) this.view.findViewById(R.id.tv_dialog_text);
		view.setText(text);
	}

	/**
	 * Takes a dimension resource id, resolves it to pixels and applies it in px units so it is not
	 * scaled a second time.
	 */
	public void setTextSize(int dimension) {
		TextView view = (TextView) this.view.findViewById(R.id.tv_dialog_text);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(dimension));
	}

	public void setTips(String text) {
		TextView view = (TextView) this.view.findViewById(R.id.tv_dialog_tips);
		view.setText(text);
		view.setVisibility(View.VISIBLE);
	}

	public void setTipsPath(String text) {
		TextView view = (TextView) this.view.findViewById(R.id.tv_dialog_tips_path);
		view.setText(text);
		view.setVisibility(View.VISIBLE);
	}

	public void setTitle(String text) {
		TextView view = (TextView) this.view.findViewById(R.id.tv_header_title);
		view.setText(text);
	}

	@Override
	public void show() {
		// The first super.show creates the dialog, running onCreate and init, so the button fields
		// are set before they are touched here.
		super.show();
		btnleft.setClickable(true);
		btnRigth.setClickable(true);
	}

	public SubscrptionConfirmDialog(Context context, int theme, int layout) {
		super(context, theme);
		mContext = context;
		view = View.inflate(mContext, layout, null);
	}

	public SubscrptionConfirmDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		view = View.inflate(mContext, R.layout.layout_context_dialog, null);
		setCanceledOnTouchOutside(false);
	}

	public SubscrptionConfirmDialog(Context context) {
		super(context);
		mContext = context;
		view = View.inflate(mContext, R.layout.layout_context_dialog, null);
		setCanceledOnTouchOutside(false);
	}

	public  interface SubDialogSureCallback {
		void submit();
	}

	public interface SubDialogCallback extends SubDialogSureCallback {
		void cancel();
	}
}
