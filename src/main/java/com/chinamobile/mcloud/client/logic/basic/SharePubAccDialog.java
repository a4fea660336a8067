/*
 * Shows a public-account share dialog with three fixed rows: WeChat friend, WeChat Moments and
 * Weibo. onCreate inflates dialog_pubacc_share, then finds and wires the rows. It then hides each
 * row whose app is not reported installed, and registers with Weibo when Weibo is present. A tap
 * dismisses the dialog and calls the matching SharePubAccCallBack method, and the Back key calls
 * back().
 */
package com.chinamobile.mcloud.client.logic.basic;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.ShareUtil;
import com.chinamobile.mcloud.wbapi.ShareToWBFriendInformation;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 公众号分享
 */
@NBSInstrumented
public class SharePubAccDialog extends Dialog implements View.OnClickListener {
	private Context context;//上下文
	private SharePubAccCallBack mCallBack;
	private LinearLayout layout_link;
	private LinearLayout layout_user;
	private LinearLayout layout_other;
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	private IWXAPI api;

	/**
	 * Needs initView to have run first, because it changes the visibility of the rows initView
	 * found. For example, with WeChat missing and Weibo present, only the Weibo row stays visible
	 * and Weibo registration runs.
	 */
	private void getListViewInformation(){
        if (!api.isWXAppInstalled()) {
			layout_user.setVisibility(View.GONE);
		}
        if (!api.isWXAppInstalled()) {
			layout_link.setVisibility(View.GONE);
		}
        if(!ShareUtil.isWeiBoInstalled(context)){
			layout_other.setVisibility(View.GONE);
        }
        if(ShareUtil.isWeiBoInstalled(context)){
			ShareToWBFriendInformation.instance(context).registerWBApp(context);
        }
	}
	
	
	 public SharePubAccDialog(Context context) {
	        super(context);
	        this.context = context;
	        
	    }

	    /**
	     * Only this constructor creates api and stores the callback used by onClick and the Back
	     * key. The WeChat app id is registered when the dialog is built, not when it is shown.
	     */
	    public SharePubAccDialog(Context context, int theme, SharePubAccCallBack callBack) {
	        super(context, theme);
	        api= WXAPIFactory.createWXAPI(context.getApplicationContext(), "WX_APP_ID_PLACEHOLDER", true);
			api.registerApp("WX_APP_ID_PLACEHOLDER");
	        this.context = context;
	        this.mCallBack = callBack;
	    }
	    
	    private void initView(){
	    	// layout_user holds the WeChat friend row, layout_link the Moments row and
	    	// layout_other the Weibo row.
	    	layout_user = (LinearLayout) findViewById(R.id.btn_share_wx);
	    	layout_link = (LinearLayout) findViewById(R.id.btn_share_friends);
	    	layout_other = (LinearLayout) findViewById(R.id.btn_share_wb);
	    	layout_user.setOnClickListener(this);
	    	layout_link.setOnClickListener(this);
	    	layout_other.setOnClickListener(this);
	    }
	    
	  //判断是否安装了某个应用程序
		private static boolean isAppInstalled(Context context, String packageName) {
		    // Returns true only when PackageManager finds the package; a NameNotFoundException
		    // yields false.
		    final PackageManager packageManager = context.getPackageManager();
		    boolean installed = false;
		    try {
		    	packageManager.getPackageInfo(packageName,
		                PackageManager.GET_ACTIVITIES);
		        installed = true;
		    } catch (PackageManager.NameNotFoundException e) {
		        installed = false;
		    }
		    return installed;
		}
		
	public interface SharePubAccCallBack {
		public void back();//返回按钮
		public void selectWX();//选择微信
		public void selectWXFriend();//选择朋友圈
		public void selectWB();//选择微博
	}
	
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// With a null callback the click does nothing and the dialog stays open.
		if(mCallBack!=null){
			dismiss();
			switch (v.getId()) {
			// Each row id maps to exactly one callback method; any other id is ignored after the
			// dismiss.
			case R.id.btn_share_wx:
				mCallBack.selectWX();
				break;
			case R.id.btn_share_friends:
				mCallBack.selectWXFriend();
				break;
			case R.id.btn_share_wb:
				mCallBack.selectWB();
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
        setContentView(R.layout.dialog_pubacc_share);
		// The order matters here. initView fills the layout fields that getListViewInformation
		// then hides, so reversing the two calls would reach those fields while they are still
		// null.
		initView();
        getListViewInformation();
    }

    /**
     * 
    *  按返回键时通知回调返回
    */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
    	// Runs for the Back key only, before the default handling, so the callback must be set
    	// here.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		mCallBack.back();
    	}
    	return super.onKeyDown(keyCode, event);
    }  
	
	
}
