/*
 * Shows a dialog where the user picks one of three link-sharing modes (public, private, friend)
 * and then confirms or cancels. A constructor inflates the layout. onCreate sizes the window from
 * the screen width and calls init, which looks up the buttons and choice views and wires their
 * click listeners. Each choice click records a "Android.Share.LinkShare" event, relabels the left
 * button and moves the check mark to that choice. The two buttons pass the three checked states to
 * DialogCallback or DialogSureCallback and then dismiss; the setters edit the inflated view, and
 * show re-enables the buttons a click disabled.
 */
package com.chinamobile.mcloud.client.logic.basic;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 多种分享选择确认弹窗
 */
public class ShareConfirmDialog extends Dialog
{
	/**
	 * Used to inflate the layout, resolve strings, colors and dimensions, and build the record
	 * events.
	 */
	private Context mContext;
	/**
	 * 回调接口. 用于传出用户事件.
	 */
	private DialogCallback callback;
	/**
	 * 对话框view.
	 */
	private View view;
	/**
	 * Assigned in init, which runs from onCreate, so these stay null until the first show;
	 * setButtonShow and the text-color setters check for null for that reason.
	 */
	private Button btnleft;
	private Button btnRigth;
	/**
	 * 是否能够使用后退键
	 */
	private boolean canBack = true;
	/**
	 * 为true时左侧按钮触发确认，否则右侧按钮触发确认
	 */
	private boolean isRightConfirm = true;

	/**
	 * Only the left button notifies this callback, and always with submit, whatever isRightConfirm
	 * is; if it is set when init runs, the right button is hidden.
	 */
	private DialogSureCallback sureCallback;
	/**
	 * Found in init; the three CheckedTextViews hold the selection state that the getters report,
	 * and the rows and labels are extra tap targets for the same choices.
	 */
	private LinearLayout selected_link_ll;
	private LinearLayout private_share_ll;
	private LinearLayout friend_share_ll;
	private CheckedTextView private_link;
	private CheckedTextView public_link;
	private CheckedTextView friend_link;
	private LinearLayout title_ll;
	private TextView public_link_tip_tv;
	private TextView private_share_tv;
	private TextView friend_share_tv;


	/**
	 * Inflates the share confirm layout and stops a touch outside the dialog from cancelling it.
	 */
	public ShareConfirmDialog(Context context,int resId)
	{
		super(context,resId);
		mContext = context;
		// 获取View对象
		view = View.inflate(mContext, R.layout.layout_share_confirm_dialog, null);
		this.setCanceledOnTouchOutside(false);
	}

	/**
	 * 
	 * @param context
	 * @param themeResId
	 * @param layoutId 弹窗布局id
	 */
	public ShareConfirmDialog(Context context, int themeResId, int layoutId){
		// Unlike the other constructors this one leaves outside-touch cancel at the Dialog
		// default; init still looks up the share ids, so the given layout must provide them.
		super(context,themeResId);
		mContext = context;
		// 获取View对象
		view = View.inflate(mContext, layoutId, null);
	}
	
	/**
	 * Uses the default theme and a generic layout; init calls listeners on the share choice ids it
	 * finds there, so this layout must contain them too.
	 */
	public ShareConfirmDialog(Context context){
		super(context);
		mContext = context;
		// 获取View对象
		view = View.inflate(mContext, R.layout.layout_context_dialog, null);
		
		this.setCanceledOnTouchOutside(false);
	}
	

	
	/**
	 * Returns the inflated root so callers can adjust it before the dialog is shown.
	 */
	public View getView(){
		return view;
	}

	


	@Override
	protected void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);
		// Only the width is set below; the height wraps the content.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		WindowManager manager=(WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		// Multiplying before dividing keeps integer precision: a 1080 px portrait width gives
		// 1080*203/240 = 913 px, a 1920 px landscape width gives 1920*123/240 = 984 px.
		int width = display.getWidth();
		// The orientation check uses the application's display metrics, not this display width.
		if(isPortrait()){
			params.width = width*203/240;
		}else{
			params.width = width*123/240;
		}
		// Must come before init, because init finds its views through the dialog's own
		// findViewById, which searches this content view.
		setContentView(view,params);
		init(view);
	}

	/**
	 * A square screen (equal width and height) counts as landscape.
	 */
	public boolean isPortrait(){
		DisplayMetrics dm = mContext.getApplicationContext().getResources().getDisplayMetrics();
		if(dm.widthPixels < dm.heightPixels){
			return true;
		}
		return false;
	}
	
	/**
	 * 初始化控件
	 * 
	 * @param v
	 */
	public void init(View v)
	{
		btnleft = (Button) this.findViewById(R.id.bn_left);
		btnRigth = (Button) this.findViewById(R.id.bn_right);
		public_link_tip_tv = (TextView) findViewById(R.id.public_link_tip_tv);
		// The public choice can be tapped through this tip text, the selected_link_ll row and its
		// check view, and all three route to publicShareClick.
		public_link_tip_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// The enter/exit instrumentation calls bracket the handler, and every listener
				// here follows the same pattern.
				NBSActionInstrumentation.onClickEventEnter(v, this);
				publicShareClick();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		friend_share_tv = (TextView) findViewById(R.id.friend_share_tv);
		friend_share_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				friendShareClick();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		private_share_tv = (TextView) findViewById(R.id.private_share_tv);
		private_share_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				privateShareClick();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		title_ll = (LinearLayout) findViewById(R.id.title_ll);

		private_share_ll = (LinearLayout) findViewById(R.id.private_share_ll);
		private_share_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				privateShareClick();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		selected_link_ll = (LinearLayout) findViewById(R.id.selected_link_ll);
		selected_link_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				publicShareClick();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		friend_share_ll = (LinearLayout) findViewById(R.id.friend_share_ll);
		friend_share_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				friendShareClick();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		private_link = (CheckedTextView) findViewById(R.id.private_link);
		private_link.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				privateShareClick();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		public_link = (CheckedTextView) findViewById(R.id.public_link);
		public_link.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				publicShareClick();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		friend_link = (CheckedTextView) findViewById(R.id.friend_link);
		friend_link.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				friendShareClick();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		btnleft.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v)
			{
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Blocks repeated taps until show() makes the button clickable again.
				btnleft.setClickable(false);
				if (callback != null)
				{
					// With isRightConfirm true (the default) the left button submits; with false
					// it cancels. Either way it reports the private, public and friend states in
					// that order.
					if (isRightConfirm)
						callback.submit(getPrivateCheckBoxState(),getPubilcCheckBoxState(),getFriendCheckBoxState());
					else
						callback.cancel(getPrivateCheckBoxState(),getPubilcCheckBoxState(),getFriendCheckBoxState());
				}
				// Runs in addition to callback, so an object set through both setters gets submit
				// twice.
				if(sureCallback != null)
					sureCallback.submit(getPrivateCheckBoxState(),getPubilcCheckBoxState(),getFriendCheckBoxState());
				// Dismisses only while showing, so a late tap after the dialog has closed does
				// nothing more.
				if (ShareConfirmDialog.this.isShowing())
					ShareConfirmDialog.this.dismiss();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		btnRigth.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v)
			{
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Mirrors the left button: it cancels when isRightConfirm is true and submits
				// otherwise, and it never notifies sureCallback.
				btnRigth.setClickable(false);
				if (callback != null)
				{	if (isRightConfirm)
					callback.cancel(getPrivateCheckBoxState(),getPubilcCheckBoxState(),getFriendCheckBoxState());
				else
					callback.submit(getPrivateCheckBoxState(),getPubilcCheckBoxState(),getFriendCheckBoxState());
				}
				if (ShareConfirmDialog.this.isShowing())
					ShareConfirmDialog.this.dismiss();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		// Checked only once, inside onCreate, so setSureCallback must be called before the first
		// show for the right button to be hidden.
		if(sureCallback != null){
			btnRigth.setVisibility(View.GONE);
		}

	}

	/**
	 * Records the event with Type:2 and labels the left button with the member manager title. If
	 * friend is not yet checked, it clears public, or private if public was not checked, then
	 * checks friend.
	 */
	private void friendShareClick() {
		RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.Share.LinkShare");
		recordPackage.builder().setDefault(mContext).setOther("Type:2");
		recordPackage.finish(true);
		setLeftBtn(mContext.getString(R.string.member_manager_activity_title));
		if (!friend_link.isChecked()) {
			if (public_link.isChecked()) {
				public_link.setChecked(false);
			} else if (private_link.isChecked()) {
				private_link.setChecked(false);
			}
			friend_link.setChecked(true);
		}
	}

	/**
	 * Records Type:1 and labels the left button "copy link". It then clears public, or friend if
	 * public was not checked, and checks private.
	 */
	private void privateShareClick() {
		RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.Share.LinkShare");
		recordPackage.builder().setDefault(mContext).setOther("Type:1");
		recordPackage.finish(true);
		setLeftBtn(mContext.getString(R.string.copy_link));
		if (!private_link.isChecked()) {
			if (public_link.isChecked()) {
				public_link.setChecked(false);
			} else if (friend_link.isChecked()) {
				friend_link.setChecked(false);
			}
			private_link.setChecked(true);
		}
	}

	/**
	 * Records Type:0 and labels the left button "copy link". It then clears private, or friend if
	 * private was not checked, and checks public.
	 */
	private void publicShareClick() {
		RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.Share.LinkShare");
		recordPackage.builder().setDefault(mContext).setOther("Type:0");
		recordPackage.finish(true);
		setLeftBtn(mContext.getString(R.string.copy_link));
		if (!public_link.isChecked()) {
			if (private_link.isChecked()) {
				private_link.setChecked(false);
			} else if (friend_link.isChecked()) {
				friend_link.setChecked(false);
			}
			public_link.setChecked(true);
		}
	}

	/**
	 * 获取公开选项是否选中
	 * @return
	 */
	public boolean getPubilcCheckBoxState(){
		// These getters read the CheckedTextView fields, so they work only after init has run.
		return public_link.isChecked();
	}

	/**
	 * 获取私有选项是否选中
	 * @return
	 */
	public boolean getPrivateCheckBoxState(){
		return private_link.isChecked();
	}

	/**
	 * 获取好友选项是否选中
	 * @return
	 */
	public boolean getFriendCheckBoxState(){
		return friend_link.isChecked();
	}

	/**
	 * 设置公开分享的可见
	 * @param visible
	 */
	public void setPublicLinkVisible(boolean visible){
		// Works before the dialog is created because it searches the inflated view directly. It
		// picks the default choice (public when visible, private otherwise) and shows or hides the
		// public row and tip; init does not reset these checks.
		if(visible){
			//设置默认可见
			((CheckedTextView)view.findViewById(R.id.public_link)).setChecked(true);
			((CheckedTextView)view.findViewById(R.id.private_link)).setChecked(false);
			((CheckedTextView)view.findViewById(R.id.friend_link)).setChecked(false);
			((LinearLayout)view.findViewById(R.id.selected_link_ll)).setVisibility(View.VISIBLE);
			((TextView)view.findViewById(R.id.public_link_tip_tv)).setVisibility(View.VISIBLE);
		}else{
			//设置仅我可见为默认
			((CheckedTextView)view.findViewById(R.id.private_link)).setChecked(true);
			((CheckedTextView)view.findViewById(R.id.friend_link)).setChecked(false);
			((CheckedTextView)view.findViewById(R.id.public_link)).setChecked(false);
			((LinearLayout)view.findViewById(R.id.selected_link_ll)).setVisibility(View.GONE);
			((TextView)view.findViewById(R.id.public_link_tip_tv)).setVisibility(View.GONE);
		}

		(( LinearLayout)view.findViewById(R.id.title_ll)).setVisibility(View.GONE);
		(( TextView)view.findViewById(R.id.tv_dialog_text)).setVisibility(View.GONE);
	}
	
	/**
	 * which == 0 targets the right button and any other value targets the left; before init both
	 * fields are null and the call is ignored.
	 */
	public void setButtonShow(int which, int visivility) {
	    if( which == 0 ) {
	        if( btnRigth != null ) {
	            btnRigth.setVisibility(visivility);;
	        }
	    } else {
	        if( btnleft != null ) {
	            btnleft.setVisibility(visivility);;
	        }
	    }
	}
	
	/**
	 * 设置提示文本
	 * 
	 * @param message
	 *            提示文本内容
	 */
	public void setTips(String message)
	{
		TextView tvTips = (TextView) view.findViewById(R.id.tv_dialog_tips);
		// A null or empty message hides the tips line instead of showing blank text.
		if (!TextUtils.isEmpty(message))
		{
			tvTips.setText(message);
			tvTips.setVisibility(View.VISIBLE);
		}
		else
		{
			tvTips.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置提示文本
	 * 
	 * @param message
	 *            提示文本内容
	 * @param color
	 *            字体颜色
	 */
	public void setTipsInstall(String message, int color)
	{
		TextView tvTips = (TextView) view.findViewById(R.id.tv_dialog_tips);
		tvTips.setText(message);
		// Here color is a color resource id resolved through getResources(), whereas setTipsAndSet
		// takes a ready color value and a size in pixels.
		tvTips.setTextColor(mContext.getResources().getColor(color));
		tvTips.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置自定义提示文本
	 * 
	 * @param message
	 *            提示文本内容
	 * @param size
	 *            默认字体大小
	 * @param color
	 *            字体颜色
	 */
	public void setTipsAndSet(String message, float size, int color)
	{
		TextView tvTips = (TextView) view.findViewById(R.id.tv_dialog_tips);
		tvTips.setText(message);
		tvTips.setTextColor(color);
		tvTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		tvTips.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示路径提示
	 * 
	 * @param message
	 *            路径内容
	 */
	public void setTipsPath(String message)
	{
		TextView tvTips = (TextView) view.findViewById(R.id.tv_dialog_tips_path);
		tvTips.setText(message);
		tvTips.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏提示文本
	 * 
	 */
	public void hideText()
	{
	    TextView tx = (TextView) view.findViewById(R.id.tv_dialog_text);
	    tx.setVisibility(View.GONE);
	}
	
	/**
	 * Changes only the tips line's visibility and leaves its text unchanged.
	 */
	public void setTips(int visibility)
	{
	    TextView tvTips = (TextView) view.findViewById(R.id.tv_dialog_tips);
	    tvTips.setVisibility(visibility);
	}

	/**
	 * 设置提示标题
	 * 
	 * @param title
	 *            标题文本内容
	 */
	public void setTitle(String title)
	{
		// An empty title leaves the title area as it is; it does not hide it.
		if (!TextUtils.isEmpty(title))
		{
			if (view.findViewById(R.id.rl_title).getVisibility() == View.GONE)
			{
				view.findViewById(R.id.rl_title).setVisibility(View.VISIBLE);
			}

			TextView title_tx = (TextView) view.findViewById(R.id.tv_header_title);
			title_tx.setText(title);
		}
	}

	public void setContentText(String content)
	{
		// Content of 25 or more characters is cut to its first 22 plus "...": a 30-character name
		// becomes 25 characters, while 24 characters are kept whole.
		if(content.length() >= 25)
			content = content.substring(0,22)+"...";
		TextView content_tx = (TextView) view.findViewById(R.id.tv_dialog_text);
		// The content is inserted, colored, into a fixed HTML sentence that Html.fromHtml renders.
		content_tx.setText(Html.fromHtml("资料<font color=#5e88ff>"+content+"</font>即将恢复到手机？"));
	}

	public void setNoTitleMode(boolean isNoTitle)
	{
		if(isNoTitle){
			// Hides the title bar and its divider together; passing false shows both again.
			view.findViewById(R.id.rl_title).setVisibility(View.GONE);
			view.findViewById(R.id.vDivider1).setVisibility(View.GONE);
		}
		else{
			view.findViewById(R.id.rl_title).setVisibility(View.VISIBLE);
			view.findViewById(R.id.vDivider1).setVisibility(View.VISIBLE);
		}
	}

	public void setDividerVisible(boolean isVisible){
		if(isVisible)
			view.findViewById(R.id.vDivider1).setVisibility(View.VISIBLE);
		else
			view.findViewById(R.id.vDivider1).setVisibility(View.GONE);
	}

	public void setTitleColor(int color)
	{
		TextView title_tx = (TextView) view.findViewById(R.id.tv_header_title);
		title_tx.setTextColor(color);
	}

	public void setTextSize( int dimeValue){
		TextView title_tx = (TextView) view.findViewById(R.id.tv_dialog_text);
		// dimeValue is a dimension resource id, converted to pixels and applied in pixel units.
		title_tx.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(dimeValue));
	}

	/**
	 * 设置提示标题/内容
	 *
	 * @param  text 文本内容
	 *
	 */
	public void setText(String text)
	{
		TextView tvTips = (TextView) view.findViewById(R.id.tv_dialog_text);
		tvTips.setText(text);
	}

	public void setText(String text, float textSize, int color)
	{
		TextView tvTips = (TextView) view.findViewById(R.id.tv_dialog_text);
		tvTips.setText(text);
		// This overload uses TextView's default unit, scaled pixels, while setTextAndSet applies
		// the size in raw pixels.
		tvTips.setTextSize(textSize);
		tvTips.setTextColor(color);
	}

	public void setTextAndSet(String text, float textSize, int color)
	{
		TextView tvTips = (TextView) view.findViewById(R.id.tv_dialog_text);
		tvTips.setText(text);
		tvTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		tvTips.setTextColor(color);
	}


	public void setTips(String text, int color, float textSize)
	{
		TextView tvTips = (TextView) view.findViewById(R.id.tv_dialog_tips);
		tvTips.setText(text);
		// color is a resource id, and textSize is in pixels.
		tvTips.setTextColor(mContext.getResources().getColor(color));
		tvTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		tvTips.setVisibility(View.VISIBLE);
	}

	public void setLeftBtnTextColor(int color){
		if(btnleft != null)
			btnleft.setTextColor(mContext.getResources().getColor(color));
	}

	/**
	 * 设置左侧按钮文本内容
	 * 
	 * @param text
	 *            按钮文本内容
	 */
	public void setLeftBtn(String text)
	{
		// Looks the button up in the inflated view, so it works before init; the choice handlers
		// call it to relabel the confirm button.
		Button btn = (Button) view.findViewById(R.id.bn_left);
		btn.setText(text);
	}

	public void setLeftBtnAndSet(String text, float size)
	{
		Button btn = (Button) view.findViewById(R.id.bn_left);
		btn.setText(text);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public void setRightBtnTextColor(int color){
		if(btnRigth != null)
			btnRigth.setTextColor(mContext.getResources().getColor(color));
	}

	/**
	 * 设置右侧按钮文本内容
	 * 
	 * @param text
	 *            按钮文本内容
	 */
	public void setRigthBtn(String text)
	{
		Button btn = (Button) view.findViewById(R.id.bn_right);
		btn.setText(text);
	}

	public void setRigthBtnAndSet(String text, float size)
	{
		Button btn = (Button) view.findViewById(R.id.bn_right);
		btn.setText(text);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	/**
	 * 设置是否能够使用后退键
	 * 
	 * @param canBack
	 */
	public void setCanBack(boolean canBack)
	{
		// Read by onKeyDown on every key press.
		this.canBack = canBack;
	}

	/**
	 * 对话框确定/取消回调接口
	 * 
	 * @param callback
	 *            回调接口类
	 */
	public void setCallback(DialogCallback callback)
	{
		this.callback = callback;
	}

	public void setSureCallback(DialogSureCallback sureCallback){
		this.sureCallback = sureCallback;
	}
	
	/**
	 * @param isRightConfirm
	 *            the isRightConfirm to set
	 */
	public void setRightConfirm(boolean isRightConfirm)
	{
		// Decides which button submits; it is read at click time, so it can change while the
		// dialog is showing.
		this.isRightConfirm = isRightConfirm;
	}
	
	public void setContentColor(int color)
	{
		TextView tvC = (TextView) view.findViewById(R.id.tv_dialog_text);
		tvC.setTextColor(color);
	}
	
	/**
	 * 显示界面
	 */
	@Override
	public void show()
	{
		super.show();
		// super.show() runs onCreate on the first show, so the buttons exist here; clicks disable
		// them, so each show makes them clickable again.
		btnleft.setClickable(true);
		btnRigth.setClickable(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// When canBack is false, every key returns false without reaching Dialog's handling, so
		// the back key does not cancel the dialog.
		if (canBack)
			return super.onKeyDown(keyCode, event);
		else {
			return false;
		}
	}
    
    /**
     * 自定义对话框点击回调函数
     */
    public interface DialogCallback extends DialogSureCallback
    {
        /**
         * 点击取消按钮，调用该函数
         */
		void cancel(boolean isOnlyMeChecked, boolean isPublicChecked, boolean isFriendChecked);
    }

    /**
     * DialogCallback extends this interface with cancel, so an object passed to setCallback must
     * handle both submit and cancel.
     */
    public interface DialogSureCallback {

		/**
		 * The arguments come from getPrivateCheckBoxState, getPubilcCheckBoxState and
		 * getFriendCheckBoxState, in that order.
		 */
		void submit(boolean isOnlyMeChecked, boolean isPublicChecked, boolean isFriendChecked);
	}
}
