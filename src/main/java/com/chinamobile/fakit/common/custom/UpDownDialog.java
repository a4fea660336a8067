/*
 * Shows a two-button dialog with a title and a content line, sized to a fraction of the screen
 * width. The constructors inflate the layout into view and block dismissal by outside touch.
 * onCreate attaches the layout and binds the buttons to whatever listeners have been stored by
 * then. The text, color and background setters look a view up on view while its field is still
 * null, so they can be called before the first show.
 */
package com.chinamobile.fakit.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.fakit.R;

/**
 * 弹出对话框
 *
 */

public class UpDownDialog extends Dialog {
	private String TAG = "UpDownDialog";
	private Context mContext;

	private View view;
	private Button negativeBtn;//后取消
	private Button positveBtn;//前确定
	private TextView title;
	private TextView contentTv;

	/**
	 * Told of a back press before Dialog's default back handling runs.
	 */
	private PhoneCustomDialog.OnBackListener onBackListener;
	private View.OnClickListener negativeOnClickListener;
	private View.OnClickListener positiveOnClickListener;

	//构造函数
	public UpDownDialog(@NonNull Context context) {
		super(context, R.style.dialog);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// Inflating here, in the constructor path, lets the content and button setters run before
		// onCreate.
		view = View.inflate(mContext, R.layout.layout_up_down_dialog, null);
		setCanceledOnTouchOutside(false);
	}

	public boolean isPortrait() {
		DisplayMetrics mDisplayMetrics = mContext.getApplicationContext().getResources().getDisplayMetrics();
		return mDisplayMetrics.widthPixels < mDisplayMetrics.heightPixels;
	}

	@Override
	public void onBackPressed() {
		if (onBackListener != null) {
			onBackListener.onBack();
		}
		// super still runs after the listener, so a back press also gets Dialog's default
		// handling.
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		LinearLayout.LayoutParams params = new
				LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 获取屏幕宽度
		WindowManager wm = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();

		if (isPortrait()) {
			// Width is 203/240 of the screen width in portrait and 123/240 in landscape. For
			// example, a 720 px portrait screen gives 720*203/240 = 609 px.
			params.width = width * 203 / 240;
		} else {
			params.width = width * 123 / 240;
		}

		setContentView(view, params);

		//后取消btn
		negativeBtn = (Button) view.findViewById(R.id.btn_negative);
		// Listeners are read only here, so setNegativeOnClickListener and
		// setPositiveOnClickListener must be called before the first show. A custom negative
		// listener replaces the default dismiss, so it has to dismiss the dialog itself if the
		// dialog should close.
		if (negativeOnClickListener != null) {
			negativeBtn.setOnClickListener(negativeOnClickListener);
		} else {
			negativeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		//前确定btn
		positveBtn = (Button) view.findViewById(R.id.btn_positive);
		// The positive button has no default. Without a listener it does nothing, and with one the
		// dialog stays open unless that listener dismisses it.
		if (positiveOnClickListener != null) {
			positveBtn.setOnClickListener(positiveOnClickListener);
		}

		title = (TextView) view.findViewById(R.id.tv_title);
		contentTv = (TextView) view.findViewById(R.id.tv_content);


	}

	public void setContent(String content) {
		if(contentTv == null){
			contentTv = (TextView) view.findViewById(R.id.tv_content);
		}
		contentTv.setText(content);
	}

	public void setNegativeBtnContent(String content) {
		if (negativeBtn == null) {
			negativeBtn = (Button) view.findViewById(R.id.btn_negative);
		}
		negativeBtn.setText(content);
	}

	/**
	 * 修改文字颜色
	 */
	public void setNegativeBtnTextColor(int color) {
		if (negativeBtn == null) {
			negativeBtn = (Button) view.findViewById(R.id.btn_negative);
		}
		negativeBtn.setTextColor(color);
	}

	public void setNegativeOnClickListener(View.OnClickListener listener) {
		negativeOnClickListener = listener;
	}

	public void setOnBackListener(PhoneCustomDialog.OnBackListener listener) {
		onBackListener = listener;
	}

	/**
	 * 设置按钮背景
	 */
	public void setPositiveBtnBackground(int positiveButtonBg) {
		if (positveBtn == null) {
			positveBtn = (Button) view.findViewById(R.id.btn_positive);
		}
		positveBtn.setBackgroundResource(positiveButtonBg);
	}

	public void setPositiveBtnContent(String content) {
		if (positveBtn == null) {
			positveBtn = (Button) view.findViewById(R.id.btn_positive);
		}
		positveBtn.setText(content);

	}

	public void setPositiveOnClickListener(View.OnClickListener listener) {
		positiveOnClickListener = listener;
	}

	@Override
	public void setTitle(int resid) {
		if(title == null){
			title = (TextView) view.findViewById(R.id.tv_title);
		}
		title.setText(resid);
	}

	public void setTitle(String content){
		// Always looks the view up again and checks it for null, unlike setTitle(int), which
		// reuses the field once it is set.
		title = (TextView) view.findViewById(R.id.tv_title);
		if(title!=null){
			title.setText(content);
		}

	}

	public UpDownDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

}
