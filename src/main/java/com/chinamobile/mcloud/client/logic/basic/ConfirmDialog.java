/*
 * Two-button confirm dialog built from an inflated layout, either the default context-dialog
 * layout or one given by id. Its width is set to a screen fraction in onCreate. Setters find
 * children of that view by id and change their text, size, color or visibility. The button fields
 * are filled only by init during onCreate. Button clicks map to submit or cancel on DialogCallback
 * according to isRightConfirm, with DialogSureCallback also fired by the left button. Each click
 * disables its button until show() runs again.
 */
package com.chinamobile.mcloud.client.logic.basic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Covers the deprecated single-argument Html.fromHtml, Resources.getColor and getDrawable, and
 * Display.getWidth used below.
 */
@SuppressWarnings("deprecation")
public class ConfirmDialog extends Dialog {
	private Context mContext;
	/**
	 * Inflated layout that every setter searches. It becomes the content view in onCreate.
	 */
	private View view;
	private Button btnleft;
	private Button btnRigth;
	/**
	 * Read at click time, so it can be set or replaced while the dialog is showing.
	 */
	private DialogCallback callback;
	private DialogSureCallback sureCallback;
	/**
	 * Default true. setRightConfirm changes it, and it is read on each click.
	 */
	private boolean isRightConfirm=true;
	/**
	 * When true, onKeyDown passes keys to Dialog. When false, all keys are swallowed.
	 */
	private boolean canBack=true;
	
	public View getView() {
		return view;
	}

	public ConfirmDialog(Context context) {
		super(context);
		this.mContext = context;
		view = View.inflate(mContext, R.layout.layout_context_dialog, null);
		this.setCanceledOnTouchOutside(false);
	}
	
	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		view = View.inflate(mContext, R.layout.layout_context_dialog, null);
		this.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * The given layout must contain bn_left and bn_right, because init looks them up without null
	 * checks.
	 */
	public ConfirmDialog(Context context, int theme,int layoutId) {
		super(context, theme);
		this.mContext = context;
		view = View.inflate(mContext, layoutId, null);
	}

	/**
	 * 隐藏内容text
	 */
	public void hideText() {
		// The layout must contain tv_dialog_text. Hiding it leaves only the title, tips and
		// buttons.
		TextView tv = view.findViewById(R.id.tv_dialog_text);
		tv.setVisibility(View.GONE);
	}
	
	/**
	 * tips 是否可见
	 * @param visibility 
	 */
	public void setTips(int visibility){
		TextView textView = view.findViewById(R.id.tv_dialog_tips);
		textView.setVisibility(visibility);
	}
	
	/**
	 * Looks the buttons up through the dialog's window, which works only after setContentView, so
	 * onCreate must call it second.
	 */
	public void init(View view) {
		btnleft = ((Button)findViewById(R.id.bn_left));
		btnRigth = ((Button)findViewById(R.id.bn_right));
		
		btnleft.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Disabling the button stops a double tap from firing the callbacks twice. show()
				// enables it again.
				btnleft.setClickable(false);
				if (callback != null) {
					if (isRightConfirm){// 默认左边按钮为确认按钮(true)，右边为取消按钮，否则反之
						callback.submit();
					}else {
						callback.cancel();
					}
					
				}
				// The sure callback fires only from the left button, after any DialogCallback.
				if (sureCallback!=null) {
					sureCallback.submit();
				}
				if (ConfirmDialog.this.isShowing()) {
					ConfirmDialog.this.dismiss();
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
				btnRigth.setClickable(false);
				if (callback != null) {
					if (isRightConfirm) {
						callback.cancel();
					}else {
						callback.submit();
					}
					
				}
				if (ConfirmDialog.this.isShowing()) {
					ConfirmDialog.this.dismiss();
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		
		// Checked once in onCreate. Setting a sure callback before the first show hides the right
		// button and leaves a single-button dialog.
		if (sureCallback != null) {
			btnRigth.setVisibility(View.GONE);
		}
	}

	public boolean isPortrait() {
		DisplayMetrics dm = mContext.getApplicationContext().getResources()
				.getDisplayMetrics();
		return dm.widthPixels < dm.heightPixels;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		WindowManager windowManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// Same fractions as the shared dialog: a 1080-pixel portrait width gives 913, a 1920-pixel
		// landscape width gives 984.
		if (isPortrait()) {
			params.width = 203 * display.getWidth() / 240;
		} else {
			params.width = 123 * display.getWidth() / 240;
		}
		setContentView(view, params);
		init(view);


	}

	public void setCallback(DialogCallback callback) {
		this.callback = callback;
	}
	
	public void setSureCallback(DialogSureCallback callback) {
		this.sureCallback = callback;

	}
	
	/**
	 * 0 selects the right button and any other value the left. Before onCreate both fields are
	 * null and the call does nothing.
	 */
	public void setButtonShow(int whichButton, int visible){
		if (whichButton == 0) {
			if(btnRigth!=null){
			btnRigth.setVisibility(visible);
			}	
		}else{
			if(btnleft!=null){
				btnleft.setVisibility(visible);
	
			}
		}
	
		}


	public void setCanBack(boolean isback) {
		this.canBack = isback;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (canBack){
		return super.onKeyDown(keyCode, event);
		}else {
		return false;
		}
	};


	/**
	 * size is taken in raw pixels.
	 */
	public void setLeftBtnAndSet(String left,float size){
		Button btn=(Button) view.findViewById(R.id.bn_left);
		btn.setText(left);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public void setRigthBtnAndSet(String right,float size){
		Button btn=(Button) view.findViewById(R.id.bn_right);
		btn.setText(right);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public void setRigthBtnAndSet(String right,float size,int hierarchyColor){
		Button btn=(Button) view.findViewById(R.id.bn_right);
		btn.setText(right);
		btn.setTextColor(hierarchyColor);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public void setLeftBtnTextColor(int hierarchyColor){
		if(btnRigth!=null){
			// The argument is a color resource id, resolved here, not a color value.
			btnRigth.setTextColor(mContext.getResources().getColor(hierarchyColor));
		}

	}

	public void setRightBtnTextColor(int hierarchyColor){
		if(btnleft!=null){
			btnleft.setTextColor(mContext.getResources().getColor(hierarchyColor));

		}

	}

	public void setText(String str){
		TextView tv =(TextView) view.findViewById(R.id.tv_dialog_text);
		tv.setText(str);
		
	}

	public void setTextSize(int res){
		TextView tv =(TextView) view.findViewById(R.id.tv_dialog_text);
		// res is a dimension resource id, converted to whole pixels before being applied.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(res));

	}

	public void setContentText(String str){
		TextView tv =(TextView) view.findViewById(R.id.tv_dialog_text);
		//欲添加的一段内容
		if(str.length()>=25) {
			str = str.substring(0, 22)+"...";//截取前22位
		}
		//把上面段转换成html标签(注意拼装html的格式）
		String htmls="资料"+"<font color=" + "#5e88ff" + ">"+str+"</font>"+"即将恢复到手机？";
		// The name is wrapped in a font color tag, and the markup is parsed into styled text.
		CharSequence spanned = Html.fromHtml(htmls);
		//设置
		tv.setText(spanned);
	}

	public void setContentColor(int hierarchyColor){
		TextView tv =(TextView) view.findViewById(R.id.tv_dialog_text);
		tv.setTextColor(hierarchyColor);
	}

	public void setTextAndSet(String str,float size,int hierarchyColor){
		TextView tv =(TextView) view.findViewById(R.id.tv_dialog_text);
		tv.setText(str);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		tv.setTextColor(hierarchyColor);
	}

	/**
	 * Unlike setTextAndSet, setTextSize(size) uses the default unit of scaled pixels rather than
	 * raw pixels.
	 */
	public void setText(String str,float size,int hierarchyColor){
		TextView tv =(TextView) view.findViewById(R.id.tv_dialog_text);
		tv.setText(str);
		tv.setTextSize(size);
		tv.setTextColor(hierarchyColor);
	}

	/**
	 * An empty or null string hides the tips line instead of showing a blank one.
	 */
	public void setTips(String str){
		TextView tv =(TextView) view.findViewById(R.id.tv_dialog_tips);
		if(!TextUtils.isEmpty(str)){
			tv.setText(str);
			tv.setVisibility(View.VISIBLE);
		}else{
			tv.setVisibility(View.GONE);
		}
			
	}
	/**
	 * hierarchyColor is a color resource id, and size is in raw pixels.
	 */
	public void setTips(String str,int hierarchyColor ,float size){
		TextView tv =(TextView) view.findViewById(R.id.tv_dialog_tips);
		tv.setText(str);
		tv.setTextColor(mContext.getResources().getColor(hierarchyColor) );
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		tv.setVisibility(View.VISIBLE);
	}

	/**
	 * Takes a color value, not a resource id, and the size is in raw pixels.
	 */
	public void setTipsAndSet(String str,float size,int hierarchyColor){
		TextView tv =(TextView) view.findViewById(R.id.tv_dialog_tips);
		tv.setText(str);
		tv.setTextColor(hierarchyColor);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		tv.setVisibility(View.VISIBLE);
	}
	

	public void setTipsInstall(String str,int hierarchyColor){
		TextView tv =(TextView) view.findViewById(R.id.tv_dialog_tips);
		tv.setText(str);
		tv.setTextColor(mContext.getResources().getColor(hierarchyColor) );
		tv.setVisibility(View.VISIBLE);
	}

	public void setTipsPath(String str){
		TextView tv =(TextView) view.findViewById(R.id.tv_dialog_tips_path);
		tv.setText(str);
		tv.setVisibility(View.VISIBLE);
	}

	public void setTitleColor(int hierarchyColor){
		TextView tv =(TextView) view.findViewById(R.id.tv_header_title);
		tv.setTextColor(hierarchyColor);
	}

	public void setTitle(String str){
		// An empty title leaves the title row as it was. Otherwise the row is revealed if hidden
		// and then given the text.
		if(!TextUtils.isEmpty(str)){
			if (view.findViewById(R.id.rl_title).getVisibility()==View.GONE){
				view.findViewById(R.id.rl_title).setVisibility(View.VISIBLE);
			}
			TextView tv =(TextView) view.findViewById(R.id.tv_header_title);
			tv.setText(str);
		}
	}

	public void setLeftBtn(String str){
		Button btn=(Button) view.findViewById(R.id.bn_left);
		btn.setText(str);
	}

	public void setRigthBtn(String str){
		Button btn=(Button) view.findViewById(R.id.bn_right);
		btn.setText(str);
	}

	public void setTitleBold(boolean tf){
		if(tf){
			TextView tv =(TextView) view.findViewById(R.id.tv_header_title);
			tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//设置字体
		}else{
			TextView tv =(TextView) view.findViewById(R.id.tv_header_title);
			tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//设置字体
		}
	}
	
	public void setBackground(){
		RelativeLayout rl =(RelativeLayout)view.findViewById(R.id.rl_background);
		rl.setBackground(getContext().getResources().getDrawable(R.drawable.dialog_confirm_background_2));
	}

	/**
	 * true hides both the title row and the divider below it, and false shows both.
	 */
	public void setNoTitleMode(boolean isExist){
		if (isExist){
			view.findViewById(R.id.rl_title).setVisibility(View.GONE);
			view.findViewById(R.id.vDivider1).setVisibility(View.GONE);
		}else {
			view.findViewById(R.id.rl_title).setVisibility(View.VISIBLE);
			view.findViewById(R.id.vDivider1).setVisibility(View.VISIBLE);
		}

	}

	public void setDividerVisible(boolean isVisible) {
		if (isVisible){
			view.findViewById(R.id.vDivider1).setVisibility(View.VISIBLE);
		}else {
			view.findViewById(R.id.vDivider1).setVisibility(View.GONE);
		}

	}

	public void setRightConfirm(boolean isRightConfirm) {
		this.isRightConfirm = isRightConfirm;
	}

	/**
	 * Adds cancel to submit. Which button fires which depends on isRightConfirm.
	 */
	public interface DialogCallback extends DialogSureCallback {
			void cancel();

	}
	
	/**
	 * Single action, fired by the left button after any DialogCallback.
	 */
	public interface DialogSureCallback {
		void submit();
	}

	@Override
	public void show() {
		// The first show runs onCreate, which assigns both buttons, so they are non-null below.
		// Re-enabling them undoes the disabling done by an earlier click.
		super.show();
		btnleft.setClickable(true);
		btnRigth.setClickable(true);
	}
}
