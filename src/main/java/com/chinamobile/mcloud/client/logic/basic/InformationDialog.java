/*
 * Shows a modal message dialog with a title, body text, optional tips and one confirm button. Each
 * constructor inflates the content view at once, so the setters can fill its text views before the
 * dialog is shown. onCreate then attaches that view at a fixed share of the screen width and wires
 * the button through init. Pressing confirm disables the button, runs the optional callback and
 * dismisses the dialog, and show makes the button clickable again so a reused dialog still works.
 * setCanBack decides whether the back key closes it.
 */
package com.chinamobile.mcloud.client.logic.basic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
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

/**  
 * 类说明  弹出信息提示框（仅包含提示信息和一个确定按钮）
 */
public class InformationDialog extends Dialog {

	private Button btnOk;
	private Context mContext;
	/**
	 * When false, onKeyDown consumes the back key and the dialog stays open.
	 */
	private boolean canBack = true;
	private View view;
	private DialogSureCallback callBack;
	
	public interface DialogSureCallback{
	    /**点击确定时回调，之后关闭dialog*/
	    void submit();
	}
	
	public InformationDialog(Context context) {
		super(context);
		this.mContext = context;
		view = View.inflate(mContext, R.layout.layout_information_dialog, null);
		setCanceledOnTouchOutside(false);
	}
	
	public InformationDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		view = View.inflate(mContext, R.layout.layout_information_dialog, null);
		setCanceledOnTouchOutside(false);
	}
	
	/**
	 * 
	 * @param context
	 * @param theme
	 * @param layoutId
	 */
	public InformationDialog(Context context, int theme, int layoutId) {
		// Unlike the other constructors, this one inflates the caller's layout and leaves
		// touch-outside cancelling at the Dialog default; the layout must still contain bn_ok,
		// because init looks it up and sets its listener.
		super(context, theme);
		this.mContext = context;
		view = View.inflate(mContext, layoutId, null);
	}

	/* (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		WindowManager windowManager=(WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display=windowManager.getDefaultDisplay();
		// The width is 203/240 of the display width, about 85%. For example, a 1080 px display
		// gives 1080*203/240 = 913 px after integer division. The height wraps its content.
		layoutParams.width=display.getWidth()*203/240;
		setContentView(view, layoutParams);
		init(view);
	}
	
	/**
	 * 
	 * 初始化内部控件，在dialog创建之后调用
	 * @param v 子布局根节点
	 */
	public void init(View v){
		// findViewById on the dialog searches the content view, so init only works after
		// setContentView.
		btnOk = (Button) findViewById(R.id.bn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
			    // The button is disabled before the callback runs, so a second tap cannot submit
			    // twice; show turns it back on.
			    btnOk.setClickable(false);
                if (callBack != null) {
					callBack.submit();
				}
                // Dismiss is skipped when the dialog is no longer showing, for example when the
                // callback has already closed it.
                if (isShowing()) {
                    dismiss();
                }
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}
	
	/* (non-Javadoc)
	 * @see android.app.Dialog#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (canBack) {
				return super.onKeyDown(keyCode, event);
			}else {
				// Returning true consumes the back key, so Dialog never sees it and the dialog
				// stays open.
				return true;
			}
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 设置标题
	 * @param text
	 */
	public void setTitle(String text) {
		TextView titleTextView = (TextView) view.findViewById(R.id.tv_header_title);
		titleTextView.setText(text);
	}
	
	/**
	 * 设置主题内容
	 * @param text
	 */
	public void setText(String text){
		TextView contentTextView = (TextView) view.findViewById(R.id.tv_dialog_text);
		contentTextView.setText(text);
	}
	
	/**
	 * 设置tip
	 * @param text
	 */
	public void setTips(String text){
		TextView tipTextView = (TextView) view.findViewById(R.id.tv_dialog_tips);
		tipTextView.setText(text);
		// Setting a tip also makes its view visible; nothing in this class hides it again.
		tipTextView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 展示文件路径等信息
	 * @param text
	 */
	public void setTipsPath(String text){
		TextView tipTextView = (TextView) view.findViewById(R.id.tv_dialog_tips_path);
		tipTextView.setText(text);
		tipTextView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置主题内容字体大小
	 * @param id 尺寸资源id
	 */
	public void setTextSize(int id){
		TextView contentTextView = (TextView) view.findViewById(R.id.tv_dialog_text);
		// id is a dimension resource. Its pixel size is set in raw pixels, so no second density
		// scaling is applied.
		contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(id));
	}
	
	/**
	 * 设置 确定 字样
	 * @param ok
	 */
	public void setOkBtn(String ok){
		Button ok_btn = (Button) view.findViewById(R.id.bn_ok);
		ok_btn.setText(ok);
	}
	
	@Override
	public void show() {
		// On the first call, super.show runs onCreate, which assigns btnOk through init, so the
		// button must only be touched after it.
		super.show();
		btnOk.setClickable(true);
	}
	
	public void setCanBack(boolean t){
		this.canBack = t;
	}
	
	public void setSureCallback(DialogSureCallback callBack){
        this.callBack = callBack;
    }
	
}
