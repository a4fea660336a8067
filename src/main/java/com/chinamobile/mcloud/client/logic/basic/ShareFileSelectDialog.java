/*
 * Shows a share-target dialog. onCreate inflates dialog_share_file_select and fills the share_list
 * ListView with one label per available target: WeChat friend and WeChat Moments when the WeChat
 * API reports its app installed, and Weibo when ShareUtil reports it. It also wires three fixed
 * rows for users, link and other apps. The list adapter is given the labels, this dialog and the
 * callback, while taps on the fixed rows arrive at onClick here. A tap dismisses the dialog and
 * then calls one ShareFileSelcetCallBack method.
 */
package com.chinamobile.mcloud.client.logic.basic;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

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

/**
 * 文件分享选择框
 */
@NBSInstrumented
public class ShareFileSelectDialog extends Dialog implements View.OnClickListener {
	private Context context;//上下文
	private ShareFileSelcetCallBack mCallBack;
	private LinearLayout layout_link;
	private LinearLayout layout_user;
	private LinearLayout layout_other;
	private ListView appListView;
	private ShareFileSelcetAdapter shareFileSelcetAdapter;
	/**
	 * Labels offered in the list. The list is cleared at the start of getListViewInformation, so
	 * running it again does not duplicate rows. The adapter receives this same list object.
	 */
	private List<String> applist=new ArrayList<String>();
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	private IWXAPI api;

	/**
	 * Must run after setContentView, because it looks up share_list in the dialog's content. With
	 * WeChat and Weibo both present, the list holds three entries in the order friend, Moments,
	 * Weibo. With neither present, no adapter is set and the list stays empty.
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
        	// Weibo registration happens only when Weibo is installed, just before its entry is
        	// added.
        	ShareToWBFriendInformation.instance(context).registerWBApp(context);
        	applist.add("分享给微博好友");
        }
        if(applist.size() == 0){//未安装任何应用
        	
        }else{
        	if (applist != null) {
        		shareFileSelcetAdapter = new ShareFileSelcetAdapter(context, applist, this, mCallBack);
        		appListView.setAdapter(shareFileSelcetAdapter);
			}
        }
	}
	
	
	 public ShareFileSelectDialog(Context context) {
	        super(context);
	        this.context = context;
	        
	    }

	    /**
	     * This is the constructor to use when showing the dialog. It alone creates api, which
	     * getListViewInformation reads, and it stores the callback that onClick and onKeyDown use.
	     * The WeChat API is created from the application context and registered under the given
	     * app id.
	     */
	    public ShareFileSelectDialog(Context context, int theme, ShareFileSelcetCallBack callBack) {
	        super(context, theme);
	        api=WXAPIFactory.createWXAPI(context.getApplicationContext(), "WX_APP_ID_PLACEHOLDER", true);
			api.registerApp("WX_APP_ID_PLACEHOLDER");
	        this.context = context;
	        this.mCallBack = callBack;
	    }
	    
	    private void initView(){
	    	layout_user = (LinearLayout) findViewById(R.id.btn_users);
	    	layout_link = (LinearLayout) findViewById(R.id.btn_link);
	    	layout_other = (LinearLayout) findViewById(R.id.btn_other);
	    	layout_user.setOnClickListener(this);
	    	layout_link.setOnClickListener(this);
	    	layout_other.setOnClickListener(this);
	    }
	    
	  //判断是否安装了某个应用程序
		private static boolean isAppInstalled(Context context, String packageName) {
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
		
	public interface ShareFileSelcetCallBack{
		public void back();//返回按钮
		public void selectuser();//选择用户
		public void selectlink();//选择链接
		public void selectother();//选择其余应用
		public void selectWX();//选择微信
		public void selectWXFriend();//选择朋友圈
		public void selectWB();//选择微博
	}
	
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// Without a callback the click does nothing at all, not even dismissing the dialog.
		if(mCallBack!=null){
			// The dialog closes before the callback runs, so whatever the callback opens appears
			// after this dialog is gone.
			dismiss();
			switch (v.getId()) {
			case R.id.btn_users:
				mCallBack.selectuser();
				break;
			case R.id.btn_link:
				mCallBack.selectlink();
				break;
			case R.id.btn_other:
				mCallBack.selectother();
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
        // setContentView must come first, because both helpers below find their views in this
        // layout.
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
    	// Called for every key, not only Back, and before the default handling. mCallBack must be
    	// non-null here.
    	mCallBack.back();
    	return super.onKeyDown(keyCode, event);
    }  
	
	
}
