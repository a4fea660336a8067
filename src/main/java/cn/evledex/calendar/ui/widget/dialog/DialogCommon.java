/*
 * Three-button common dialog with a title and message, built from one inflated layout. The
 * constructor inflates the content, caches the views and routes all three buttons to onClick.
 * onClick debounces taps and passes each one to the DialogButtonClickListener before dismissing.
 * The setters change the text and visibility of the cached views, and show widens the window to a
 * share of the screen width.
 */
package cn.evledex.calendar.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.library.util.PackageUtil;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 公共对话框
 * 
 *
 */
@NBSInstrumented
public class DialogCommon extends Dialog implements View.OnClickListener {

	/**
	 * Fraction of the screen width the window takes in show; on a 1080-pixel-wide screen the width
	 * becomes (int)(1080 * 0.85) = 918.
	 */
	private static final float WIDTH_RATE = 0.85F;

	private Context mContext;
	private TextView title;
	private TextView message;
	private Button left;
	private Button mid;
	private Button right;
	private View rootView;
	private DialogButtonClickListener buttonClickListener;

	/**
	 * Time of the last accepted click in milliseconds; it starts at 0, so the first click passes
	 * the 300 ms check.
	 */
	private long prevClickTime = 0L;

	public DialogCommon(Context context) {
		super(context);

		// 隐藏title
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCanceledOnTouchOutside(true);
		mContext = context;
		rootView = getLayoutInflater()
				.inflate(R.layout.cx_dialog_common, null);
		this.setContentView(rootView);

		// initView must run before setListener, which attaches click handlers to the buttons that
		// initView looks up.
		initView();
		setListener();
	}

	private void initView() {

		title = (TextView) rootView.findViewById(R.id.cx_title);
		message = (TextView) rootView.findViewById(R.id.cx_message);
		left = (Button) rootView.findViewById(R.id.cx_left);
		mid = (Button) rootView.findViewById(R.id.cx_mid);
		right = (Button) rootView.findViewById(R.id.cx_right);
	}

	private void setListener() {
		left.setOnClickListener(this);
		mid.setOnClickListener(this);
		right.setOnClickListener(this);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		long clickTime = System.currentTimeMillis();
		// Clicks within 300 ms of the last accepted one are dropped and do not move prevClickTime:
		// after a click accepted at 1000, a click at 1200 is ignored and one at 1400 is accepted.
		if (clickTime - prevClickTime > 300) {
			prevClickTime = clickTime;
			if (v == left) {
				// With no listener set, the click is consumed and the dialog stays open; the
				// buttons close the dialog only after a listener callback returns.
				if (buttonClickListener != null) {
					buttonClickListener.ClickLeft();
					this.dismiss();
				}
			} else if (v == mid) {
				if (buttonClickListener != null) {
					buttonClickListener.ClickMid();
					this.dismiss();
				}
			} else if (v == right) {
				if (buttonClickListener != null) {
					buttonClickListener.ClickRight();
					this.dismiss();
				}
			}
		}
		// The exit and tracking calls run for every click, including debounced ones.
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * 设置标题 
	 */
	@Override
	public void setTitle(CharSequence text) {
		title.setText(text);
	}

	/**
	 * 设置标题
	 */
	@Override
	public void setTitle(int resId) {
		CharSequence text = mContext.getResources().getText(resId);
		title.setText(text);
	}

	/**
	 * 设置对话框内容
	 * @param message
	 */
	public void setMessage(CharSequence message) {
		this.message.setText(message);
		// Empty or null text leaves the message view's visibility unchanged; non-empty text makes
		// it visible.
		if (!TextUtils.isEmpty(message)) {
			this.message.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置左边按钮文字
	 * @param message
	 */
	public void setLeftButtonText(String message) {
		left.setText(message);
	}

	/**
	 * 设置中间按钮文字
	 * @param message
	 */
	public void setMidButtonText(String message) {
		mid.setText(message);
	}

	/**
	 * 设置右边按钮文字
	 * @param message
	 */
	public void setRightButtonText(String message) {
		right.setText(message);
	}

	/**
	 * 添加中间按钮
	 */
	public void setMidButtonVisible(String message) {
		// Besides showing the middle button, this also reveals the cx_mid_line view in the layout.
		mid.setText(message);
		mid.setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.cx_mid_line).setVisibility(View.VISIBLE);
	}

	/**
	 * 设置对话框事件监听
	 * @param mListener
	 */
	public void setOnDialogButtonClickListener(
			DialogButtonClickListener mListener) {
		this.buttonClickListener = mListener;
	}

	@Override
	public void show() {

		final Window wgr = this.getWindow();
		// A new ColorDrawable is transparent, so it replaces the window's default background.
		wgr.setBackgroundDrawable(new ColorDrawable());
		WindowManager.LayoutParams lp = wgr.getAttributes();

		// The width is set before super.show so the window opens at this size; the height keeps
		// the window's default.
		lp.width = (int) (PackageUtil.getScreenWidth(this.getContext()) * WIDTH_RATE);
		wgr.setAttributes(lp);

		super.show();
	}

}
