/*
 * Builds a rounded, theme-colored dialog from a single inflated layout. CustomDialogBuilder
 * collects title, message, button texts and listeners through chained setters, and create() reads
 * those fields once to fill or hide each section of a new CustomDialog2. A null title hides the
 * title bar, and a null or empty button text hides that button and the divider. With both button
 * texts absent, the whole button row is hidden. A button click calls its listener first and
 * dismisses the dialog afterwards, so setters must run before create() for their values to take
 * effect.
 */
package com.evledex.scanlib.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evledex.scanlib.R;
import com.evledex.scanlib.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 自定义Dialog
 */

public class CustomDialog2 extends Dialog {

	private Context context = null;

	/**
	 * Only passes the theme through; create() supplies the ScanCustomDialog style.
	 */
	public CustomDialog2(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class CustomDialogBuilder {

		private Context context = null;
		// 对话框标题图标
		private int iconRes = 0;
		// 标题
		private String title = null;
		private String message = null;
		// 确认按钮内容
		private String positiveText = null;
		// 取消按钮内容
		private String negativeText = null;
		private View contentView = null;
		private View customView = null;

		// 点击返回是否可取消
		private boolean cancelable = true;
		/**
		 * Reassigned on every create() call with a fresh inflation, so one builder can produce
		 * several independent dialogs that still share the stored listeners.
		 */
		private View dialogView = null;
		// 点击空白区域是否可取消
		private boolean canceledOnTouchOutside = true;
		private DialogInterface.OnClickListener positiveListener = null;
		private DialogInterface.OnClickListener negativeListener = null;
		private DialogInterface.OnKeyListener keyListener = null;

		/**
		 * Every resource-id setter and create() read from this context, so it must be non-null.
		 */
		public CustomDialogBuilder(Context context) {
			this.context = context;
		}

		/**
		 * Gives the title bar a shape whose top corners are rounded by 10dp and whose bottom
		 * corners are square, so it sits flush on the body below. The radii array holds x,y pairs
		 * for top-left, top-right, bottom-right and bottom-left; radius r gives {r,r,r,r,0,0,0,0}.
		 */
		private void applyTitleBackground(View view) {
			GradientDrawable gradientDrawable = new GradientDrawable();
			float radius = DensityUtil2.dip2px(context, 10.0F);
			gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
			TypedValue tmpVal = new TypedValue();
			// Resolving with references followed leaves the final color value in tmpVal.data,
			// which is what setColor expects.
			context.getTheme().resolveAttribute(R.attr.sc_dialog_title_bg, tmpVal, true);
			gradientDrawable.setColor(tmpVal.data);
			//依据Android版本实现不同的方案
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// setBackground exists from API 16 (Jelly Bean); older devices take the else
				// branch and use setBackgroundDrawable.
				view.setBackground(gradientDrawable);
			} else {
				view.setBackgroundDrawable(gradientDrawable);
			}
		}

		/**
		 * Uses the same scheme as the title background but rounds all four corners and takes its
		 * color from sc_dialog_bg; create applies it to the whole dialog body.
		 */
		private void applyBackground(View view) {
			GradientDrawable gradientDrawable = new GradientDrawable();
			gradientDrawable.setCornerRadius(DensityUtil2.dip2px(context, 10.0F));
			TypedValue tmpVal = new TypedValue();
			context.getTheme().resolveAttribute(R.attr.sc_dialog_bg, tmpVal, true);
			gradientDrawable.setColor(tmpVal.data);
			//依据Android版本实现不同的方案
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				view.setBackground(gradientDrawable);
			} else {
				view.setBackgroundDrawable(gradientDrawable);
			}
		}

		/**
		 * Set the Dialog message from resource
		 */
		public CustomDialogBuilder setMessage(int message) {
			// getText returns a CharSequence, and the cast to String only holds for unstyled
			// resource text; styled text comes back as another CharSequence type.
			this.message = (String) context.getResources().getText(message);
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 */
		public CustomDialogBuilder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			// The listener may be null, in which case the button only dismisses the dialog.
			this.positiveText = (String) context.getText(positiveButtonText);
			this.positiveListener = listener;
			return this;
		}
		
		/**
		 * Only stored here; create installs it on the dialog when it is non-null.
		 */
		public CustomDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener keyVent) {
			this.keyListener = keyVent;
			return this;
		}

		/**
		 * Set the Dialog message
		 */
		public CustomDialogBuilder setMessage(String message) {
			this.message = message;
			return this;
		}

		// 设置点击空白区域是否可取消
		public CustomDialogBuilder setCancelable(boolean cancelable) {
			// Only affects touches outside the dialog, because the value goes to
			// canceledOnTouchOutside; nothing in this builder changes cancelable, so back-key
			// cancelling stays at its default of true.
			this.canceledOnTouchOutside = cancelable;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public CustomDialog2 create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CustomDialog2 dialog = new CustomDialog2(context,
					R.style.ScanCustomDialog);
			// Inflated with no parent, so the params passed to addContentView decide the size:
			// full width, with the height wrapped to the content.
			dialogView = inflater.inflate(R.layout.sc_custom_dialog, null);
			dialog.addContentView(dialogView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Applied before the customView branch below, which swaps this rounded background for
			// a transparent color when a custom view is set.
			applyBackground(dialogView.findViewById(R.id.dialog_layout));

			// set the dialog icon
			if (iconRes != 0) {
				((ImageView) dialogView.findViewById(R.id.dialog_icon))
						.setBackgroundResource(iconRes);
			}
			// set the dialog title
			if (title != null) {
				((TextView) dialogView.findViewById(R.id.dialog_title))
						.setText(title);
				// The title bar gets its own top-rounded shape only when it is shown; otherwise
				// GONE removes ll_title from the layout so it takes no space.
				applyTitleBackground(dialogView.findViewById(R.id.ll_title));
			} else {
				dialogView.findViewById(R.id.ll_title).setVisibility(View.GONE);
			}
			// set the content message
			if (message != null) {
				TextView mesage = (TextView) dialogView
						.findViewById(R.id.dialog_message);
				mesage.setText(message);
				// Lets a long message scroll inside its TextView instead of growing the dialog.
				mesage.setMovementMethod(ScrollingMovementMethod.getInstance());
			}
			// set the content view
			if (message != null && contentView != null) {
				// removeAllViews clears whatever the layout placed in layout_content. With a
				// message present, the content view wraps its width; without one, the else branch
				// makes it span the full container width.
				LinearLayout mContainer = (LinearLayout) dialogView
						.findViewById(R.id.layout_content);
				mContainer.removeAllViews();
				mContainer.addView(contentView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			} else if (contentView != null) {
				LinearLayout mContainer = (LinearLayout) dialogView
						.findViewById(R.id.layout_content);
				mContainer.removeAllViews();
				mContainer.addView(contentView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}

			// set the confirm button
			if (positiveText != null && !"".equals(positiveText)) {
				// Empty text counts the same as null; both take the else branch and hide the
				// button.
				LinearLayout mOk = (LinearLayout) dialogView
						.findViewById(R.id.dialog_button_ok);
				((TextView) dialogView.findViewById(R.id.tv_dialog_button_ok))
						.setText(positiveText);
				mOk.setOnClickListener(new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						// The listener runs before dismiss, so it still sees the dialog showing
						// and receives BUTTON_POSITIVE as its which argument. The NBS enter and
						// exit calls bracket the handler, and the Sensors call records the click
						// for analytics.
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
				// The divider is hidden when either button is missing, since it only separates two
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

			// With neither text usable, the whole button row is hidden; for example, positiveText
			// "" and negativeText null both count as absent.
			if ((positiveText == null || "".equals(positiveText))
					&& (negativeText == null || "".equals(negativeText))) {
				dialogView.findViewById(R.id.ll_dialog_btn).setVisibility(
						View.GONE);
			}

			if (keyListener != null) {
				dialog.setOnKeyListener(keyListener);
			}

			// A custom view replaces all children of dialog_layout, clears the rounded background
			// to transparent and drops the minimum sizes, so the dialog wraps the custom view
			// alone.
			if (customView != null) {
				LinearLayout dialogLayout = (LinearLayout) dialogView
						.findViewById(R.id.dialog_layout);
				dialogLayout.removeAllViews();
				dialogLayout.setBackgroundColor(Color.TRANSPARENT);
				dialogLayout.setMinimumHeight(0);
				dialogLayout.setMinimumWidth(0);
				dialogLayout.addView(customView);
				// This value does not last: the setCanceledOnTouchOutside call below runs
				// afterwards with the builder's canceledOnTouchOutside field.
				dialog.setCanceledOnTouchOutside(true);
			}

			//点击返回键是否可取消
			dialog.setCancelable(cancelable);
			//点击外部是否可取消
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			dialog.setContentView(dialogView);
			return dialog;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public CustomDialogBuilder setTitle(int title) {
			// A non-null title makes create() fill dialog_title and show the title bar; the same
			// cast rule as setMessage applies.
			this.title = (String) context.getResources().getText(title);
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 */
		public CustomDialogBuilder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			// An empty resource string hides the cancel button in create(), just as null does.
			this.negativeText = (String) context.getText(negativeButtonText);
			this.negativeListener = listener;
			return this;
		}
	}

}
