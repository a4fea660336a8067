/*
 * Builds a URL risk dialog whose icon and two message lines come from a status code rather than
 * from the caller. UrlDialogBuilder collects button texts, listeners and the outside-touch flag.
 * createWithStatus inflates the URL layout and maps the status to drawable and string resources.
 * It then fills or hides the buttons: empty or null text hides a button and the divider, and with
 * both absent the button row is hidden. Each button click calls its listener and then dismisses
 * the dialog.
 */
package com.evledex.scanlib.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evledex.scanlib.R;
import com.evledex.scanlib.model.RiskLevel;
import com.evledex.scanlib.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * URL Risk Dialog
 * */

public class UrlDialog extends Dialog {

	private Context context = null;

	public UrlDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class UrlDialogBuilder {

		private Context context = null;
		// 确认按钮内容
		private String positiveText = null;
		// 取消按钮内容
		private String negativeText = null;

		// 点击返回是否可取消
		private boolean cancelable = true;
		/**
		 * Reassigned on every createWithStatus call, so one builder can produce several dialogs
		 * that all share the stored listeners.
		 */
		private View dialogView = null;
		// 点击空白区域是否可取消
		private boolean canceledOnTouchOutside = true;
		private DialogInterface.OnClickListener positiveListener = null;
		private DialogInterface.OnClickListener negativeListener = null;
		private DialogInterface.OnKeyListener keyListener = null;

		public UrlDialogBuilder(Context context) {
			this.context = context;
		}

		/**
		 * Rounds all four corners by 10dp and fills the shape with the theme's sc_dialog_bg color.
		 * Resolving with references followed leaves a color value in tmpVal.data.
		 */
		private void applyBackground(View view) {
			GradientDrawable gradientDrawable = new GradientDrawable();
			gradientDrawable.setCornerRadius(DensityUtil2.dip2px(context, 10.0F));
			TypedValue tmpVal = new TypedValue();
			context.getTheme().resolveAttribute(R.attr.sc_dialog_bg, tmpVal, true);
			gradientDrawable.setColor(tmpVal.data);
			//依据Android版本实现不同的方案
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// setBackground needs API 16 (Jelly Bean); the else branch uses
				// setBackgroundDrawable for older devices.
				view.setBackground(gradientDrawable);
			} else {
				view.setBackgroundDrawable(gradientDrawable);
			}
		}

		/**
		 * Set the positive button resource and it's listener
		 */
		public UrlDialogBuilder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			// The cast to String only holds for unstyled resource text, since getText returns
			// styled text as another CharSequence type.
			this.positiveText = (String) context.getText(positiveButtonText);
			this.positiveListener = listener;
			return this;
		}
		
		/**
		 * Only stored here; createWithStatus installs it when it is non-null.
		 */
		public UrlDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener keyVent) {
			this.keyListener = keyVent;
			return this;
		}

		// 设置点击空白区域是否可取消
		public UrlDialogBuilder setCancelable(boolean cancelable) {
			// Only affects touches outside the dialog; cancelable is never changed here, so the
			// back key still cancels.
			this.canceledOnTouchOutside = cancelable;
			return this;
		}

		/**
		 * Create the dialog for the given URL status
		 */
		public UrlDialog createWithStatus(String status) {
			// Builds a fresh dialog on each call. Setters must run before it, since their values
			// are read only here.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final UrlDialog dialog = new UrlDialog(context,
					R.style.ScanCustomDialog);
			dialogView = inflater.inflate(R.layout.sc_custom_url_dialog, null);
			dialog.addContentView(dialogView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			applyBackground(dialogView.findViewById(R.id.dialog_layout));

			// Zero means no resource; each branch below assigns all three.
			int iconRes = 0;
			int messageRes = 0;
			int messageDes = 0;

			// The comparison starts from the enum's code, so any status that matches neither
			// DANGER nor OVERTIME falls to the unknown branch. For example, an unrecognized string
			// gets the unknown icon and the sc_url_unknown texts. OVERTIME shares the unknown icon
			// but has its own message strings.
			if (RiskLevel.DANGER.getCode().equals(status)) {
				iconRes = R.drawable.sc_icon_danger;
				messageRes = R.string.sc_url_danger;
				messageDes = R.string.sc_url_danger_description;
			} else if (RiskLevel.OVERTIME.getCode().equals(status)) {
				iconRes = R.drawable.sc_icon_unknown;
				messageRes = R.string.sc_url_overtime;
				messageDes = R.string.sc_url_overtime_description;
			} else {
				iconRes = R.drawable.sc_icon_unknown;
				messageRes = R.string.sc_url_unknown;
				messageDes = R.string.sc_url_unknown_description;
			}

			// set the dialog icon
			if (iconRes != 0) {
				((ImageView) dialogView.findViewById(R.id.dialog_icon))
						.setImageResource(iconRes);
			}

			// set the message
			if (messageRes != 0) {
				((TextView) dialogView.findViewById(R.id.dialog_message))
						.setText(messageRes);
			}

			// set the message description
			if (messageDes != 0) {
				((TextView) dialogView.findViewById(R.id.dialog_message_des))
						.setText(messageDes);
			}

			// set the confirm button
			if (positiveText != null && !"".equals(positiveText)) {
				// Reached only for non-empty text; null and "" both take the else branch and hide
				// the button.
				LinearLayout mOk = (LinearLayout) dialogView
						.findViewById(R.id.dialog_button_ok);
				((TextView) dialogView.findViewById(R.id.tv_dialog_button_ok))
						.setText(positiveText);
				mOk.setOnClickListener(new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						// The listener runs before dismiss and receives BUTTON_POSITIVE; the NBS
						// and Sensors calls wrap the handler for click tracking.
						NBSActionInstrumentation.onClickEventEnter(v, this);
						if (positiveListener != null) {
							positiveListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
						}
						dialog.dismiss();
						NBSActionInstrumentation.onClickEventExit();
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
			} else {
				// Either missing button also hides the divider, since it only separates two
				// visible buttons.
				dialogView.findViewById(R.id.dialog_button_ok).setVisibility(
						View.GONE);
				dialogView.findViewById(R.id.dialog_button_divider)
						.setVisibility(View.GONE);
			}
			// set the cancel button
			if (negativeText != null && !"".equals(negativeText)) {
				LinearLayout mCancel = (LinearLayout) dialogView
						.findViewById(R.id.dialog_button_cancel);
				((TextView) dialogView.findViewById(R.id.tv_dialog_button_cancel))
						.setText(negativeText);
				mCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						// Same order as the confirm button: the listener gets BUTTON_NEGATIVE,
						// then the dialog is dismissed.
						NBSActionInstrumentation.onClickEventEnter(v, this);
						if (negativeListener != null) {
							negativeListener.onClick(dialog,
									DialogInterface.BUTTON_NEGATIVE);
						}
						dialog.dismiss();
						NBSActionInstrumentation.onClickEventExit();
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
			} else {
				dialogView.findViewById(R.id.dialog_button_cancel)
						.setVisibility(View.GONE);
				dialogView.findViewById(R.id.dialog_button_divider)
						.setVisibility(View.GONE);
			}

			// With both texts null or empty, the whole button row is hidden.
			if ((positiveText == null || "".equals(positiveText))
					&& (negativeText == null || "".equals(negativeText))) {
				dialogView.findViewById(R.id.ll_dialog_btn).setVisibility(
						View.GONE);
			}

			if (keyListener != null) {
				dialog.setOnKeyListener(keyListener);
			}

			//点击返回键是否可取消
			dialog.setCancelable(cancelable);
			//点击外部是否可取消
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			dialog.setContentView(dialogView);
			return dialog;
		}

		/**
		 * Set the negative button resource and it's listener
		 */
		public UrlDialogBuilder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			// The listener may be null; the button then only dismisses the dialog.
			this.negativeText = (String) context.getText(negativeButtonText);
			this.negativeListener = listener;
			return this;
		}
	}

}
