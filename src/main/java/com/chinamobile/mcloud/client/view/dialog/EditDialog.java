/*
 * Shows a centered dialog with an optional title and an editable field prefilled with the given
 * content. Both buttons dismiss the dialog first and then report to the single registered
 * listener. OK passes the field's current text, and cancel passes only the dialog. The views are
 * wired from the constructor through initView, and init does nothing.
 */
package com.chinamobile.mcloud.client.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.view.ClearEditText;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EditDialog extends AbstractDialog {

	private String title;
	private String content;
	private OnEditListener listener;

	public EditDialog(Context context, String title, String content) {
		super(context, R.style.pub_dialog_style, true, Gravity.CENTER, (int) context.getResources().getDimension(R.dimen.pub_dimen_dialog_width),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.title = title;
		this.content = content;
		// Must follow the two assignments above, because initView reads title and content to fill
		// the views.
		initView(rootView);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.pub_dialog_edit;
	}

	@Override
	protected void init(View view) {

	}

	protected void initView(View view) {
		TextView okBtn = (TextView) view.findViewById(R.id.btn_ok);
		TextView cancelBtn = (TextView) view.findViewById(R.id.btn_cancel);
		TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
		final ClearEditText cetEdit = (ClearEditText) view.findViewById(R.id.cet_edit);
		// A null or empty content gives an empty field.
		cetEdit.setText(TextUtils.isEmpty(this.content) ? "" : this.content);

		if (!TextUtils.isEmpty(this.title)) {
			titleTv.setVisibility(View.VISIBLE);
			titleTv.setText(this.title);
		} else {
			// With no title, the title view is removed from the layout with GONE rather than shown
			// blank.
			titleTv.setVisibility(View.GONE);
		}

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Dismisses before notifying, so the listener gets an already dismissed dialog,
				// and the text is read after dismiss.
				dismiss();
				if (listener != null) {
					listener.onSubmit(EditDialog.this, cetEdit.getText().toString());
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				dismiss();
				if (listener != null) {
					listener.onCancel(EditDialog.this);
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

	}

	public interface OnEditListener {
		void onSubmit(Dialog dialog, String content);

		void onCancel(Dialog dialog);
	}

	/**
	 * Only one listener is kept, so a later call replaces the earlier one. With none set, both
	 * buttons just dismiss.
	 */
	public void setOnEditListener(OnEditListener listener) {
		this.listener = listener;
	}
}
