/*
 * Asks the user how to continue file transfers on a cellular network. It offers three buttons:
 * transfer once over cellular, always transfer, or wait for Wi-Fi. The constructors inflate the
 * layout into view, and onCreate sizes it from screen width and orientation, attaches it and calls
 * init, which wires the buttons and picks the texts by the account's free-flow flag. Each button
 * sends a log point, notifies the TransConfirmDialogCallback and dismisses. With the first two
 * constructors the dismiss listener then calls cancel(), so a button callback is followed by
 * cancel().
 */
package com.chinamobile.fakit.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.net.uploadNew.FileUploadUtils;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.OkDownload;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;

/**
 * 提示用户是否继续传输dialog
 */

public class TransInCellularConfirmDialog extends Dialog {

	/**
	 * Receives the button and dismiss events. While it is null, a click only logs a point and
	 * dismisses.
	 */
	private TransConfirmDialogCallback callback;

	private View bn_only_this_line;

	private Button btnOnlyThis;

	private Button btnOnlyWifi;

	private Button btnTransAlways;

	private Context mContext;

	private long fileSize = 0L;
	private View view;
	/**
	 * When false, onKeyDown reports every key as unhandled without passing it to Dialog, so
	 * Dialog's own back-key handling is skipped.
	 */
	private boolean canBack = true;

	public TransInCellularConfirmDialog(Context context) {
		super(context);

		mContext = context;

		// The layout is inflated here rather than in onCreate, so setText, setTips and the other
		// setters that search view work before the dialog is first shown.
		view = View.inflate(mContext, R.layout.fasdk_layout_context_dialog_for_trans_cellular, null);

		setCanceledOnTouchOutside(true);

		// Runs on every dismiss, including the ones the buttons trigger. So cancel() follows
		// onOnlyThisOnceClick, onAlwaysClick or onOnlyWiFiClick, and it also fires after a back
		// press or an outside touch.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (callback != null) {
					callback.cancel();
				}
			}
		});
	}

	public View getView() {
		return view;
	}

	/**
	 * Must run after setContentView, because it finds the buttons through the dialog's own
	 * findViewById. onCreate calls it right after attaching view.
	 */
	public void init(View parent) {
		btnOnlyThis = (Button) findViewById(R.id.bn_only_this);
		bn_only_this_line = findViewById(R.id.bn_only_this_line);

		btnTransAlways = (Button) findViewById(R.id.btn_trans_always);
		btnOnlyWifi = (Button) findViewById(R.id.btn_only_wifi);

		btnOnlyThis.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//算点
				CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.FlowDialogs.TheFree","Type:2");
				if (callback != null) {
					// 只使用3G/4G完成传输
					callback.onOnlyThisOnceClick();
				}

				if (isShowing()) {
					dismiss();
				}
			}
		});

		btnTransAlways.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The free-flow flag is read again at click time, so the logged point follows the
				// account state at that moment rather than at init.
				if (UserInfoHelper.getUserFreeFlowFlag(UserInfoHelper.getCommonAccountInfo().getAccount())){
					//算点
					CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.FlowDialogs.Free","Type:1");
				}else{
					CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.FlowDialogs.TheFree","Type:1");
				}
				// Upload and download restarts are requested before onAlwaysClick, so the callback
				// runs only after both calls have returned.
				FileUploadUtils.getInstance().reUpload();
				OkDownload.getInstance().reDownload();

				if (callback != null) {
					// 点击始终等待，完成传输
					callback.onAlwaysClick();
				}

				if (isShowing()) {
					dismiss();
				}

			}
		});

		btnOnlyWifi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (UserInfoHelper.getUserFreeFlowFlag(UserInfoHelper.getCommonAccountInfo().getAccount())){
					//算点
					CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.FlowDialogs.Free","Type:2");
				}else{
					CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.FlowDialogs.TheFree","Type:3");
				}
				if (callback != null) {
					// 点击使用WiFi完成传输
					callback.onOnlyWiFiClick();
				}

				if (isShowing()) {
					dismiss();
				}
			}
		});

		// With the free-flow flag set, the once-only button and its divider are hidden, leaving
		// only the always and Wi-Fi choices, and both the message and the always-button text
		// switch to the free-flow strings.
		if (UserInfoHelper.getUserFreeFlowFlag(UserInfoHelper.getCommonAccountInfo().getAccount())){
			setText(mContext.getResources().getString(R.string.fasdk_dialog_context_freeflow_trans_confirm_4g));
			// 开通免流量二次确认按钮文字
			setBtnText(mContext.getResources().getString(R.string.fasdk_dialog_context_freeflow_trans_choose_always));
			btnOnlyThis.setVisibility(View.GONE);
			bn_only_this_line.setVisibility(View.GONE);
		}else{
			setText(mContext.getResources().getString(R.string.fasdk_dialog_context_trans_confirm_4g));
			setBtnText(mContext.getResources().getString(R.string.fasdk_dialog_context_trans_choose_always));
			btnOnlyThis.setVisibility(View.VISIBLE);
			bn_only_this_line.setVisibility(View.VISIBLE);
		}
	}

	public boolean isPortrait() {
		DisplayMetrics mDisplayMetrics = mContext.getApplicationContext().getResources().getDisplayMetrics();
		// A square display counts as landscape, because equal sides fail the strict comparison.
		return mDisplayMetrics.widthPixels < mDisplayMetrics.heightPixels;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout.LayoutParams params = new
				LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 获取屏幕宽度
		WindowManager wm = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// The width comes from the default display, while isPortrait reads the application's
		// display metrics.
		int width = wm.getDefaultDisplay().getWidth();

		// The dialog width is a fraction of the screen width, and integer division truncates the
		// result. For example, a 1080 px portrait screen gives 1080*203/240 = 913 px, and a 1920
		// px landscape screen gives 1920*123/240 = 984 px.
		if (isPortrait()) {
			params.width = width * 203 / 240;
		} else {
			params.width = width * 123 / 240;
		}


		// The content must be set before init, since init searches the attached view hierarchy.
		setContentView(view, params);

		init(view);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (canBack) {
			return super.onKeyDown(keyCode, event);
		}
		// Skipping super here skips Dialog's own key handling, including for the back key.
		return false;
	}

	public void setBtnText(String text) {
		// Looks the button up on view rather than using the field, so it works before init has
		// run.
		Button btnTransAlways = (Button) view.findViewById(R.id.btn_trans_always);
		btnTransAlways.setText(text);
	}

	public void setCallback(TransConfirmDialogCallback callback) {
		this.callback = callback;
	}

	public void setCanBack(boolean bl) {
		canBack = bl;
	}

	/**
	 * color is a color resource id. The call does nothing until init has assigned btnTransAlways
	 * during onCreate.
	 */
	public void setLeftBtnTextColor(int color) {
		if (btnTransAlways != null) {
			btnTransAlways.setTextColor(mContext.getResources().getColor(color));
		}
	}

	public void setNoTitleMode(boolean isNoTitleMode) {
		if (isNoTitleMode) {
			view.findViewById(R.id.rl_title).setVisibility(View.GONE);
			view.findViewById(R.id.vDivider1).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.rl_title).setVisibility(View.VISIBLE);
			view.findViewById(R.id.vDivider1).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Colors btnOnlyThis. Like setLeftBtnTextColor, it takes a resource id and has no effect
	 * before onCreate.
	 */
	public void setRightBtnTextColor(int color) {
		if (btnOnlyThis != null) {
			btnOnlyThis.setTextColor(mContext.getResources().getColor(color));
		}
	}

	public void setText(String text) {
		TextView tvText = (TextView) view.findViewById(R.id.tv_dialog_text);
		tvText.setText(text);
	}

	/**
	 * id is a dimension resource; it is converted to whole pixels and applied in pixel units.
	 */
	public void setTextSize(int id) {
		TextView tvText = (TextView) view.findViewById(R.id.tv_dialog_text);
		tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(id));
	}

	/**
	 * A null or empty tip hides the tips line instead of showing blank text.
	 */
	public void setTips(String tip) {
		TextView textView = (TextView) view.findViewById(R.id.tv_dialog_tips);
		if (!TextUtils.isEmpty(tip)) {
			textView.setText(tip);
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.GONE);
		}

	}

	public void setTitle(String title) {
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_header_title);
		tvTitle.setText(title);
	}

	@Override
	public void show() {
		super.show();

		// On the first show, super.show() runs onCreate and therefore init, so the button fields
		// are already assigned when they are used here.
		btnOnlyThis.setClickable(true);
		btnTransAlways.setClickable(true);
	}

	public TransInCellularConfirmDialog(Context context, int theme) {
		super(context, theme);

		mContext = context;

		view = View.inflate(mContext, R.layout.fasdk_layout_context_dialog_for_trans_cellular, null);

		setCanceledOnTouchOutside(true);

		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (callback != null) {
					callback.cancel();
				}
			}
		});
	}

	/**
	 * Unlike the other two constructors, this one sets no dismiss listener and leaves
	 * outside-touch cancel at its default. It inflates the caller's layout, which init still
	 * expects to hold the same button and text ids.
	 */
	public TransInCellularConfirmDialog(Context context, int theme, int layoutId) {
		super(context, theme);

		mContext = context;

		view = View.inflate(mContext, layoutId, null);
	}

	/**
	 * textSize is in scaled pixels, the default unit of setTextSize(float). textColor is a color
	 * value, not a resource id as in setTips(String, int, float).
	 */
	public void setText(String text, float textSize, int textColor) {
		TextView tvText = (TextView) view.findViewById(R.id.tv_dialog_text);
		tvText.setText(text);
		tvText.setTextSize(textSize);
		tvText.setTextColor(textColor);
	}

	public void setTips(int visibility) {
		TextView tvText = (TextView) view.findViewById(R.id.tv_dialog_tips);
		tvText.setVisibility(visibility);
	}

	/**
	 * Here color is a color resource id and size is in raw pixels, and the tips line is always
	 * made visible.
	 */
	public void setTips(String text, int color, float size) {
		TextView tvText = (TextView) view.findViewById(R.id.tv_dialog_tips);
		tvText.setText(text);
		tvText.setTextColor(mContext.getResources().getColor(color));
		tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		tvText.setVisibility(View.VISIBLE);
	}

	/**
	 * The dismiss listener calls only cancel(). Each button calls its own method first, and the
	 * dismiss that follows then leads to cancel().
	 */
	public interface TransConfirmDialogCallback {

		/**
		 * 对话框关闭时的回调
		 */
		public void cancel();

		/**
		 * “始终等待”按钮的回调
		 */
		public void onAlwaysClick();

		/**
		 * “只用3G/4G传输”按钮的回调
		 */
		public void onOnlyThisOnceClick();

		/**
		 * “只用WiFi传输”按钮的回调
		 */
		public void onOnlyWiFiClick();
	}
}
