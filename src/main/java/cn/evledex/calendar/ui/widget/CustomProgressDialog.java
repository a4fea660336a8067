/*
 * Builds a borderless progress dialog with a custom layout and a fixed size taken from the screen.
 * createDialog computes the size, and show() applies the layout, size and text.
 */
package cn.evledex.calendar.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.library.util.StringUtil;

public class CustomProgressDialog extends ProgressDialog {

	private Context context = null;
	private View contentView = null;

	private static float hRate = 0.217f;
	/**
	 * The size is static: it is computed once from the first caller's display and then shared by
	 * every dialog.
	 */
	private static float dialogHeight = -1;

	private static float wRate = 0.560f;
	private static float dialogWidth = -1;

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);

		if (dialogWidth == -1 || dialogHeight == -1) {
			// For example, a 1080-pixel-wide screen gives 1080 × 0.560 = 604.8, which later
			// becomes 604 px.
			dialogWidth = context.getResources().getDisplayMetrics().widthPixels * wRate;
			dialogHeight = context.getResources().getDisplayMetrics().heightPixels * hRate;
		}

		return dialog;
	}

	public CustomProgressDialog(Context context) {
		super(context);
		// Must run before any content is set, and setContentView only happens later in show().
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
		this.context = context;

	}

	/**
	 * This constructor skips the no-title and cancel-on-outside-touch setup.
	 */
	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public CustomProgressDialog show(String title, String message) {

		// The base show() comes first; the custom layout then replaces the dialog's content, and a
		// new layout is inflated on every call.
		super.show();

		contentView = LayoutInflater.from(context).inflate(R.layout.cx_customprogressdialog, null);

		setContentView(contentView);

		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// If createDialog never ran, both sizes are still -1, which as a layout value means
		// MATCH_PARENT.
		lp.width = (int) dialogWidth;
		lp.height = (int) dialogHeight;
		lp.alpha = 1.0f;
		// A dim amount of 0 leaves the screen behind the dialog undimmed.
		lp.dimAmount = 0.0f;
		dialogWindow.setAttributes(lp);

		getWindow().getAttributes().gravity = Gravity.CENTER;

		TextView title1 = (TextView) contentView.findViewById(R.id.cx_id_tv_loadingtitle);

		// 标题为null的情况
		if (StringUtil.isNullOrEmpty(title)) {
			// A null or empty title hides the title view instead of showing blank text.
			title1.setVisibility(View.GONE);
		} else {
			title1.setText(title);
			title1.setVisibility(View.VISIBLE);
		}

		TextView loadingText = (TextView) contentView.findViewById(R.id.cx_id_tv_loadingmsg);
		loadingText.setText(message);

		return this;

	}

}
