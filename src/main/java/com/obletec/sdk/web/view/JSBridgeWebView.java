/*
 * Turns navigations to custom-scheme URLs into native calls, so page scripts can reach Java code
 * through this WebView. JSBridgeUrlLoading matches the URL prefix and hands it to one handler. A
 * call URL's method name is resolved to an Actions constant, and its JSON is flattened into a
 * string map for the subclass's onCallBack. A fetch URL goes to WebMaUtil with the raw JSON and an
 * optional BridgeCallback. Listen and broadcast URLs share data through JSBridgeUtil under a key:
 * listen writes or clears it, and broadcast reads it back into the page's retMethod. Only the
 * call, fetch and URL-type paths check that they run on the main thread.
 */
package com.obletec.sdk.web.view;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.sdk.web.hybride.BridgeCallback;
import com.obletec.sdk.web.hybride.JSBridgeUtil;
import com.obletec.sdk.web.hybride.WebMaUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 
 * 符合js bridge协议的webview
 */
public abstract class JSBridgeWebView extends DisablePtrWhenMoveHoriWebView 
{
	private static final String TAG = "JSBridgeWebView";
    public JSBridgeWebView(Context context)
    {
        super(context);
        
        
        // Both constructors run initView, so the interface removal happens whether the view is
        // built in code or inflated from XML.
        initView();
        
    }
    
    public JSBridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		
		initView();
    	
    }
    
    /**
     * Logs and returns false when called off the main looper; callers then drop the request
     * without posting it to the main thread.
     */
    private boolean checkInvokeOnMainThread()
    {
    	boolean bInvoke = true;
    	if (Looper.myLooper() != Looper.getMainLooper())
		{
    		NLog.e(TAG, "WebView js callback must be invoked from the main thread.");
    		
    		bInvoke = false;
		}
    	
    	return bInvoke;
    }
    
    private void handleJsBroadcastMethod(String url)
    {
    	// key, retMethod and cleanType are all read from the URL's query parameters.
    	String key = JSBridgeUtil.getParamStringFromUrl(url, "key");
	    String retMethod = JSBridgeUtil.getParamStringFromUrl(url, "retMethod");
	    String cleanType = JSBridgeUtil.getParamStringFromUrl(url, "cleanType");
    	
		Log.i(TAG, "handleJsBroadcastMethod retMethod=" + retMethod + "\tkey=" + key 
				+ "\tcleanType=" + cleanType);
		
		// getBridgeData runs with cleanType before retMethod is checked, so any cleanup it does
		// still happens when no callback is requested.
		ArrayList<Object> list = JSBridgeUtil.getBridgeData(key, cleanType);
		
		// With an empty retMethod the page asked for no reply, and the fetched list is discarded.
		if (!TextUtils.isEmpty(retMethod))
		{
			BridgeCallback callback = new BridgeCallback(this, retMethod);
			callback.sendBroadCastData(list);
		}
    }
    
    private void handleJsCallJavaMethod(String url)
    {
    	if (!checkInvokeOnMainThread())
    	{
    		return ;
    	}
    	
    	// The method name must be non-empty before anything else is parsed; an empty name ends the
    	// call silently.
    	String methodName = JSBridgeUtil.getMethodNameFromUrl(url);
    	
    	if (TextUtils.isEmpty(methodName))
    	{
    		return ;
    	}
    	
    	String jsonData = JSBridgeUtil.getJsonDataFromeUrl(url);
    	Log.i(TAG, "handleJsCallJavaMethod jsonData=" + jsonData + "\tmethodName=" + methodName);
    	
    	try 
    	{
    		// valueOf is case-sensitive and throws IllegalArgumentException for an unknown name.
    		// For example, "GoBack" fails where "goBack" matches. The catch below swallows that,
    		// so unknown methods do nothing.
    		Actions action = Actions.valueOf(methodName);
    		
			HashMap<String, String> map = new HashMap<String, String>();
			// Missing or empty JSON still reaches onCallBack, with an empty map.
			if (!StringUtil.isNullOrEmpty(jsonData)) 
			{
				JSONObject json = new JSONObject(jsonData);
				// Only top-level keys are copied, and getString turns each value into text. For
				// {"a":1,"b":{"c":2}} the map holds a="1" and b="{\"c\":2}".
				for (Iterator iter = json.keys(); iter.hasNext();)  
		        {
		            String key = (String) iter.next();
		            map.put(key, json.getString(key));
		        } 
			}
			onCallBack(action, map);
		} 
    	catch (Exception e) 
    	{
			e.printStackTrace();
		}
    	
    	
    }
    
    private void handleJsFetchJavaMethod(String url)
    {
    	if (!checkInvokeOnMainThread())
    	{
    		return ;
    	}
    	
    	String methodName = JSBridgeUtil.getMethodNameFromUrl(url);
    	
    	if (TextUtils.isEmpty(methodName))
    	{
    		return ;
    	}
    	String jsonData = JSBridgeUtil.getJsonDataFromeUrl(url);
    	String retMethod = JSBridgeUtil.getParamStringFromUrl(url, "retMethod");
    	
    	
    	Log.i(TAG, "handleJsCallJavaMethod jsonData=" + jsonData + "\tmethodName=" 
    			+ methodName + "\tretMethod=" + retMethod);
    	
    	BridgeCallback callback = null;
    	try 
    	{
    		// callback stays null when the URL has no retMethod, and WebMaUtil then receives null
    		// as the callback.
    		if (!TextUtils.isEmpty(retMethod))
    		{
    			callback = new BridgeCallback(this, retMethod);
    		}
    		HashMap<String, String> map = new HashMap<String, String>();
    		// Unlike the call path, the JSON is not parsed; it is passed whole under the single
    		// key "json_data", and may be null or empty.
    		map.put("json_data", jsonData);
    		
    		// The method name goes on as a plain string and is never checked against Actions.
    		WebMaUtil.onWebJSFetch(getContext(), methodName, callback, map);
		} 
    	catch (Exception e) 
    	{
			e.printStackTrace();
		}
    	
    	
    }
    
    private void handleJsListenMethod(String url)
    {
    	// Listen URLs skip the main-thread check, unlike call, fetch and URL-type handling.
    	String jsonData = JSBridgeUtil.getJsonDataFromeUrl(url);
	    String key = JSBridgeUtil.getParamStringFromUrl(url, "key");
	    String cleanType = JSBridgeUtil.getParamStringFromUrl(url, "cleanType");
	    Log.i(TAG, "handleJsListenMethod jsonData=" + jsonData + "\tkey=" + key 
	    		+ "\tcleanType=" + cleanType);
	    
	    // Any other cleanType, such as "3", matches no branch, so nothing is saved or deleted.
	    if (TextUtils.isEmpty(cleanType) || "0".equals(cleanType))
	    {
	    	//常规处理
	    	JSBridgeUtil.saveBridgeData(key, jsonData);
	    }
	    else if ("1".equals(cleanType))
	    {
	    	//1--先清理缓存，而后添加
	    	JSBridgeUtil.deleteBridgeData(key);
	    	JSBridgeUtil.saveBridgeData(key, jsonData);
	    }
	    else if ("2".equals(cleanType))
	    {
	    	//2--只清理缓存，而后不做添加处理
	    	JSBridgeUtil.deleteBridgeData(key);
	    }
    	
    }
    
    
    private void handleUrlTypeMethod(String url)
    {
    	// The thread check comes before the empty check, so an empty URL off the main thread is
    	// logged as a thread error.
    	if (!checkInvokeOnMainThread())
    	{
    		return ;
    	}
    	
    	if (TextUtils.isEmpty(url))
    	{
    		return ;
    	}
    	
    	// The whole URL is passed through with null as the third argument.
    	WebMaUtil.onWebUrlTypeHandler(getContext(), url, null);
    	
    }
    
    /**
     * 在API 11到18之间移除系统内置的js接口
     */
    private void initView()
    {
    	int sysVersion = Build.VERSION.SDK_INT;
    	
    	// removeJavascriptInterface exists only from API 11, and outside 11–18 these removals are
    	// skipped entirely.
    	if (sysVersion >= 11 && sysVersion <= 18) 
    	{
    		removeJavascriptInterface("accessibility");  
    		removeJavascriptInterface("searchBoxJavaBridge_");
    		removeJavascriptInterface("accessibilityTraversal");  
		}
    }
    
    @Override
	public boolean JSBridgeUrlLoading(WebView view, String url) {
    	Log.i(TAG, "JSBridgeUrlLoading after URLDecoder url=" + url);
    	if(url.startsWith("obletec://call/")){//本地应用客户端JB调用
    		handleJsCallJavaMethod(url);
    		return true;
    	}else if(url.startsWith("obletec://fetch/")){//本地应用客户端JB调用
    		handleJsFetchJavaMethod(url);
    		return true;
    	}else if(url.startsWith("obletec://listen/channel")){
    		handleJsListenMethod(url);
    		return true;
    	}else if (url.startsWith("obletec://broadcast/channel")){//处理广播标识 return 触发方法名
    		handleJsBroadcastMethod(url);
    		return true;
    	}else if (JSBridgeUtil.checkEnableUrlScheme(url))
    	{
    		handleUrlTypeMethod(url);
    		return true;
    	}
    	
    	// Returning false reports the URL as not consumed by the bridge; every matched branch
    	// returns true.
    	return false;
	}

    public abstract void getNewsContentCallback(String content);

	/**
     * 以cmread://call协议的方式call java 客户端业务方法
     * 
     * @param method 调用的方法
     * @param map 以json格式传递给java端的数据解析后的键值对
     */
    public abstract void onCallBack(Actions method, HashMap<String,String> map);
    
    /**
     * Constant names are matched exactly against the method segment of a call URL through valueOf.
     * Renaming a constant makes pages that use the old name do nothing. Ordinals are not used
     * here, so reordering does not affect dispatch.
     */
    public enum Actions
    {
    	authenticate,
    	notifyResultToast,
    	notifyPopup,
    	notifyAlert,
    	notifyConfirm,
    	notifyFromPage,
    	download,
    	setToken,
    	goBack,
    	cityRefresh,
    	close,
    	closePage,
    	closePageResult,
    	startSimplePage,
    	startContact,
    	startVideoPlayer,
    	startPicReader,
    	startMagazineReader,
    	addContact,
    	next,
    	noZoom,
    	zoom,
    	startBindPaymentNumber,
    	startUnbindPaymentNumber,
    	startExPage,
    	getAbstractParams,	
    	startCommonReader,
    		
    	startChapterList, 				//obletec://call/startChapterList
    	
    	startSetSecurityQuestion, 		//WEB：obletec://call/startSetSecurityQuestion
    	/**
    	 * Though listed here, a fetch URL never goes through Actions.valueOf;
    	 * handleJsFetchJavaMethod passes the name to WebMaUtil as a string.
    	 */
    	startChangePassword, 			//web页面：obletec://fetch/startChangePassword
    	startResetPassword, 			//WEB：obletec://call/startResetPassword
    	startMobileRelateAccount, 		//WEB：obletec://fetch/startMobileRelateAccount
    	batchDownloadFascicle,			//obletec://call/batchDownloadFascicle
    	logout, 						//obletec://call/logout
    	viewRefresh,					//obletec://call/viewRefresh
    	reScan, 						//obletec://call/reScan
    	getISBNRes,						//obletec://call/getISBNRes  
    	addToBookshelf, 				//obletec://call/addToBookshelf
    	startUserNotes, 				//obletec://call/startUserNotes
    	startIEForDownload,				//obletec://call/startIEForDownload
    	sendSMSForChargeAck, 			// obletec://call/sendSMSForChargeAck(饭票订阅)
    	continueTasksAfterCharge, 		// H5: obletec://call/continueTasksAfterCharge
    	shareContent, 					// obletec://call/shareContent
    	startRecommendApp, 				// web端调用：obletec://call/startRecommendApp
    	startVoiceSearchpage, 			// WEB端：obletec://call/startVoiceSearchpage	
    	startShakeResultDetailPage, 	// H5: obletec://call/startShakeResultDetailPage
    	chapterProductInfoClicked, 	
    	startRechargePage,				// OBLETEC://call/startRechargePage
    	closeRechargePage,				// obletec://call/closeRechargePage
    	startRecentlyReadMoreActivity,	// OBLETEC://call/startRecentlyReadMoreActivity
    	sendCommonSMS,					// OBLETEC://call/sendCommonSMS
    	StartMarkContentDialog,			// obletec://call/StartMarkContentDialog（打星处理）

    	shareContentEx,					// obletec://call/shareContentEx
    	shareApp,						// obletec://call/shareApp
    	startMMClient,					// obletec://call/startMMClient 
    	startPictureShortReader,		// OBLETEC://call/startPictureShortReader
    	startTTSReader,					// OBLETEC://call/startTTSReader
    	startSMSReceiver,				// obletec://call/startSMSReceiver
    	startGoldRainPage,				// H5: obletec://call/startGoldRainPage

    	sendSMSForUNICOMChargeAck, 		//obletec://fetch/sendSMSForUNICOMChargeAck
    	refreshPersonal, 				// obletec://call/refreshPersonal
    	startDeepLinkActivity,			// obletec://call/startDeepLinkActivity
    	payToAlipay,					// obletec://fetch/payToAlipay
    	startInfoCenter,				// obletec://call/startInfoCenter
    	getRechargeResult,
    	startBindAccount,
    	payToWX,
    	getClientValue,
    	switchAccountLogin,
    	startEventWebPage,
    	notifyDownload,
    	sendDonwloadList,
    	closeExPage,
    	startBindAlipay,				// obletec://call/startBindAlipay
    	getCatalogPayResult,
    	getBindNumberState,
    	sendApkDownloadList,
    	notifyApkDownload,
    	
    	
    	c_sendApkDownloadList, //发送下载请求列表
		c_notifyApkDownload, //下载请求
		c_relate_success,    //成功获取关联信息
		
		
		startNetSetting,    //启动网络设置
		
		
		startLocation,        //启动定位
		
		stealBookSuccess, //obletec://call/stealBookSuccess
		
		c_queryWeChatAppId,
		c_startBindWeChatPay,        //开通微信小额免密微信支付
		c_startAccountAndSafe,       //进入关联账号管理页面
		c_startMiguAccountUpgrade,   //进入咪咕账号升级页面
		startMiguCoinsPage,			//启动咪咕币支付界面
		startMiguCoinsRechargePage,

		
		saveReadGene,				//写入阅读基因
		
		c_publishComment,			//发表读后感
		
		refreshBookShelf ,			//刷新书架
		
		
		playVideo,					//在播放器中播放视频
		
		
		getScrollableArea,       	//获取内容可滚动区域的坐标
		
		c_refresh_member_page,  	//刷新会员页面
		c_startCommonWebPage,   	//启动通用WebView页面
		
		c_startChatPage,        	//启动聊天室
		
		
		c_startmiguunionpay,        //启动和包支付
		
		chooseImage,                //选择图片
		
		documentStart,              //原生
		documentReady,              //原生
		
		
		startMiguStorePage,			//启动咪咕商城
		startInterestSettingPage,	//启动订阅兴趣设置
		startAdWebPage,             //通用广告页跳转
		
		c_searchBoxSync, //搜索框本地数据同步
		startNoteDetailPage, //跳转笔记详情页面
		
		c_startISBNSearch, //跳转isbn识别结果页
		c_startAbcAccountUpgrade, //发起阅读账号升级
		
		c_startTPAccountBindActivity,  //发起弹出账号绑定页/成功/失败的全屏页
		
		c_startAppUpgrade,     //SDK发起一次版本平台的检测更新，并提示客户端是否有更新
		
		commentFailed,       //提交评论失败了
		
		c_closeEmoji,         //关闭表情
		
		onDrainageEvent,     //搜到了放单数据
		openApp,             //根据传入的参数拉起第三方等应用
		onUEMActionEvent, //统计UEM
		
		mebDownload, //obletec://call/mebDownload

		
		c_hotNoteShare,
		
		jumpOtherApp,                        //跳转到其他APP端闪读页面
		
		startNewWebview,
		
		changeTitleBar,
		
		
		audioLivePlay,
		audioLivePause,
		audioLiveStop,
		getAudioLiveState,
		
		jump2Score,
		
		
		goBookStore,						// 排行榜跳转至书城页面 obletec://call/goBookStore
		stopPullRefresh,
		showDetailsPage,					// 排行榜点击书籍后传递ContentId到书详情页面 obletec://call/showDetailsPage?ContentId=
		showImage,							//obletec://call/showImage 让端外H5的图片放大
		
		gotoDiscoverTab,                  //跳转到发现页
		
		startPlayingAudio, 					// obletec://call/startPlayingAudio
		stopPlayingAudio,					// obletec://call/stopPlayingAudio
		startRecording,						// obletec://call/startRecording
		stopRecording,						// obletec://call/stopRecording
		uploadAudio,						// obletec://call/uploadAudio
		
		
		/**
		 * Query parameters such as searchResultTabIndex do not reach onCallBack's map, which is
		 * built only from the JSON that getJsonDataFromeUrl returns.
		 */
		passSearchResultTab,						// 将点击的Tab序号传入 obletec://call/passSearchResultTab?searchResultTabIndex=0
		jumpClientPage,								// obletec://call/jumpClientPage
		relateBook,
		pushMiguOneSentenceViewController,			// obletec://call/pushMiguOneSentenceViewController
		/* 跳转第三方主页 */
		jumpPage,									// obletec://call/jumpPage?param={"url":"第三方app访问地址","pkname":"包名","activity":"跳转入口名"}
		
		changeTab,  //切换tab
		
		startUserNotesList,
		
		callWXAuth,
		
		/**
		 * A call URL naming redpacket reaches onCallBack like any other constant, and the subclass
		 * decides what it does.
		 */
		redpacket, //open redpacket
		
		
		
	}
}
