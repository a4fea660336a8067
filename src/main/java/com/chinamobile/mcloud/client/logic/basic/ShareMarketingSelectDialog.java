/*
 * Shows an app-selection dialog for marketing shares by reusing the dialog_share_file_select
 * layout. The users row becomes an SMS share entry, the link and other rows are hidden, and the
 * list shows WeChat friend, WeChat Moments and Weibo entries for the apps found installed. List
 * rows go through ShareMarketingSelectAdapter, which gets this dialog and the callback; the SMS
 * row is handled by onClick. Each choice dismisses the dialog and then calls one
 * ShareMarketingSelectCallBack method.
 */
package com.chinamobile.mcloud.client.logic.basic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.ShareUtil;
import com.chinamobile.mcloud.wbapi.ShareToWBFriendInformation;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ShareMarketingSelectDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private ShareMarketingSelectCallBack mCallback;
	private TextView titleView,textView;
	private ImageView imageView;
	private LinearLayout layout_DX;

	private ListView appListView;
	private ShareMarketingSelectAdapter shareMarketingSelectAdapter;
	/**
	 * Entries must be the same string literals the adapter compares against with ==. Otherwise a
	 * row shows its text but gets no icon and no click action.
	 */
	private List<String> applist=new ArrayList<String>();
	private IWXAPI api;

	/**
	 * Runs after setContentView. It clears the list first, then adds up to three entries in a
	 * fixed order. If nothing qualifies, no adapter is attached.
	 */
	private void getListViewInformation(){
		applist.clear();
    	appListView=(ListView) findViewById(R.id.share_list);
        if (api.isWXAppInstalled()) {
        	applist.add("分享给微信好友");
		}
        if (api.isWXAppInstalled()) {
        	applist.add("分享到微信朋友圈");
		}
        if(ShareUtil.isWeiBoInstalled(context)){
        	ShareToWBFriendInformation.instance(context).registerWBApp(context);
        	applist.add("分享给微博好友");
        }
        if(applist.size() == 0){//未安装任何应用

        }else{
        	if (applist != null) {
				shareMarketingSelectAdapter = new ShareMarketingSelectAdapter(context, applist, this, mCallback);
        		appListView.setAdapter(shareMarketingSelectAdapter);
			}
        }
	}

	public ShareMarketingSelectDialog(Context context) {
	    super(context);
	    this.context = context;
	        
	}
	
	/**
	 * Only this constructor creates api and stores the callback. getListViewInformation, onClick
	 * and onKeyDown all depend on them.
	 */
	public ShareMarketingSelectDialog(Context context, int theme, ShareMarketingSelectCallBack callBack) {
	    super(context, theme);
	    api= WXAPIFactory.createWXAPI(context.getApplicationContext(), "WX_APP_ID_PLACEHOLDER", true);
		api.registerApp("WX_APP_ID_PLACEHOLDER");
	    this.context = context;
	    this.mCallback = callBack;
	}

	/**
	 * Relabels the shared layout. btn_users, with its icon iv_users and text tv_users, becomes the
	 * SMS entry, and the header title text is replaced.
	 */
	private void initView(){
		layout_DX = (LinearLayout) findViewById(R.id.btn_users);
		layout_DX.setOnClickListener(this);
		findViewById(R.id.btn_link).setVisibility(View.GONE);
		findViewById(R.id.btn_other).setVisibility(View.GONE);
		imageView=(ImageView) findViewById(R.id.iv_users);
		imageView.setBackgroundResource(R.drawable.mcloud_share_icon_user);
		textView=(TextView) findViewById(R.id.tv_users);
		textView.setText("短信分享");
		titleView=(TextView) findViewById(R.id.dialog_head_title);
		titleView.setText("应用选择");
	}

	public interface ShareMarketingSelectCallBack{
		public void back();//返回按钮
		public void selectDX();//选择短信
		public void selectWX();//选择微信
		public void selectWXFriend();//选择朋友圈
		public void selectWB();//选择微博
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// With a null callback the click is ignored and the dialog stays open.
		if(mCallback!=null){
			dismiss();
			switch (v.getId()) {
			// Only btn_users has this listener attached, so it is the only id handled here.
			case R.id.btn_users:
				mCallback.selectDX();
				break;
			default:
				break;
			}
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
	    super.onCreate(savedInstanceState);
	    // The layout must be set before either helper runs, because both look up views in it.
	    setContentView(R.layout.dialog_share_file_select);
	    getListViewInformation();
	    initView();
	}

	/**
	 *
	*  按键时通知回调返回
	*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Fires on any key press, before the default handling.
		mCallback.back();
		return super.onKeyDown(keyCode, event);
	}
}
