/*
 * Turns bridge calls from a hybrid web page into native actions. handerCallTask first refreshes
 * the weak references to the host activity and web view. It then maps the "action" string in the
 * params map onto a JSBridgeWebView.Actions constant and switches to a private handler. Handlers
 * read string params and then start activities, show dialogs or toasts, write preferences, or
 * answer the page by loading "javascript:" calls into the web view. The add-to-bookshelf flow
 * keeps book data in instance fields across a possible login round trip. The login flows share the
 * static JSWebView.mSuccessUrl: authenticate and switchAccountLogin set it before login, and
 * doRefreshSelf reads it afterwards.
 */
package com.obletec.sdk.web.hybrideimp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.callbacks.IMgShelfCallBack;
import com.obletec.mgprotocol.entity.ShelfBookmark;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.dialog.CMPopupWindow;
import com.obletec.mgreadsdkbase.dialog.CommonLaunchMainAppDialog;
import com.obletec.mgreadsdkbase.dialog.CommonReaderDialog;
import com.obletec.mgreadsdkbase.dialog.DialogUtil;
import com.obletec.mgreadsdkbase.dialog.ProgressAlertDialog;
import com.obletec.mgreadsdkbase.dialog.SelectCapturePickPopupWindow;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.amber.MgDeeplinkAgent;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.BitmapUtil;
import com.obletec.mgreadsdkbase.utils.CreateBmpFactory;
import com.obletec.mgreadsdkbase.utils.FileUtils;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.MgReadSdkUtil;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.PersonalUtil;
import com.obletec.mgreadsdkbase.utils.PhoneState;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgsdk.network.base.config.MgSdkAppInfo;
import com.obletec.mgsdk.network.presenter.util.XML;
import com.obletec.sdk.web.CommonWebPage;
import com.obletec.sdk.web.ExternalWebPage;
import com.obletec.sdk.web.NewCommonWebPage;
import com.obletec.sdk.web.R;
import com.obletec.sdk.web.comment.CommentEditActivity;
import com.obletec.sdk.web.fragment.BaseWebFragment;
import com.obletec.sdk.web.hybride.BridgeCallback;
import com.obletec.sdk.web.hybride.HybridHandler;
import com.obletec.sdk.web.view.AdvancedWebView;
import com.obletec.sdk.web.view.JSBridgeWebView;
import com.obletec.sdk.web.view.JSWebView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a HybridHandler whose only working entry point is handerCallTask. The URL and fetch
 * entry points return false for every input.
 */
public class CallTypeJSHandler implements HybridHandler {
	private final static String TAG = "CallTypeHandler";
	private final int MM_MINIMUM_VERSIONCODE = 35;
	private final String MM_PACKAGE_NAME = "com.aspire.mm";
	private final String YISOU_PACKAGE_NAME = "com.esbook.reader";
	private final int MM_INSTALLED = 0;
	private final int MM_UNINSTALLED = -1;
	private final int MM_LOW_VERSION = -2;
	/**
	 * Receives results handed out as Bundles, namely the catalog pay result and the union pay
	 * params. It is set through setBPlusCJSObserver and stays null until then, and while it is
	 * null those results are dropped.
	 */
	private BaseWebFragment.JsObserver mJsObserver;
	/**
	 * Only chooseImage writes this and only getSuccessName reads it. It stays an empty string
	 * until the first chooseImage call, and a chooseImage call without params leaves the previous
	 * value in place.
	 */
	private String mSuccessName = ""; // NOTE 选择或者照相成功后的回调函数名称
	/**
	 * Created once in the constructor from the first activity and kept when mActivity is later
	 * replaced. Camera and gallery picks go through it, and they are skipped while it is null.
	 */
	private CreateBmpFactory mCreateBmpFactory;
	/**
	 * Held weakly so this handler does not keep the page alive. Each handerCallTask with a
	 * non-null web view replaces it, and it is null before the first such call.
	 */
	private WeakReference<AdvancedWebView> mWebView;
	/**
	 * Set by the constructor and replaced on each handerCallTask that passes an activity. It stays
	 * null if the constructor got null and no call has supplied an activity yet.
	 */
	private WeakReference<Activity> mActivity;
	/**
	 * Photo-source popup. chooseImage rebuilds it on every call, and mItemsOnClick dismisses it
	 * before opening the camera or gallery.
	 */
	private SelectCapturePickPopupWindow mMenuWindow;
	public long mLastClickTime;
	private boolean neverShowDialog = true;
	
	/**
	 * The book fields from here down are filled by addToBookShelf and read later by
	 * updateBookShelfData and insertShelfBookmark, possibly after a login screen. A second
	 * addToBookShelf in between overwrites what the first one would have stored.
	 */
	private String mContentType; 	// 书籍类型，是期刊还是图书
	private String mContentID; 		// 书籍或期刊 ID
	private String mContentName;
	private String mChapterID; 		// 章节id
	private String mChapterName;
	private String mBigLogo;
	private String mBookLevel;
	private String mAuthorName;
	private String mIsPrePackFinished;
	private String mDownloadAttribute;// 下载属性
	private String mDownMaxVersion;
	
	/**
	 * Login callback started by shareContent. On success it only checks the network again and
	 * shows a toast when offline. It does not read the share fields that shareContent stored.
	 */
	private LoginAgent mShareBookAgent = new LoginAgent() {
		@Override
		public void onLoginSuccess() {
			if (!NetState.getInstance().isNetWorkConnected()) {
				Activity activity = getActivityContext();
				if (null != activity) {
					ToastUtil.showMessage(activity, activity.getString(R.string.network_error_hint));
				}
			}
		}
	};
	
	/**
	 * Handler bound to the looper of the thread that builds this object. It turns a Message into a
	 * handleResult call: arg1 becomes the request code text, what becomes the resource type and
	 * obj becomes the response. obj must therefore be an XML.Doc or null.
	 */
	private Handler mResultHandler = new Handler() {	    								
		@Override
		public void handleMessage(Message msg) {
			NLog.d(TAG, "Jswebview:handleMessage");
			String requestCode = String.valueOf(msg.arg1);
			handleResult(requestCode, msg.what, msg.obj); 		
		}
	};
	
	/**
	 * Returns false for every URL, so this handler takes on no URL-style task.
	 */
	@Override
	public boolean handerUrlTask(Activity activity, String url) {
		return false;
	}
	
	/**
	 * Returns false for every fetch request without touching the callback.
	 */
	@Override
	public boolean handerFetchTask(Context context, String url, JSONObject optJSONObject,BridgeCallback callback) {
		return false;
	}
	
	/**
	 * Login callback that addShelfBookMark starts when no user is logged in. Both outcomes dismiss
	 * and drop any progress dialog. On success a recommend-type record gets only the online
	 * update. Any other book gets the online update plus a local bookmark insert with the progress
	 * dialog shown.
	 */
	private LoginAgent mAddToBookshelfAgent = new LoginAgent() {
			@Override
			public void onLoginSuccess() {
				if (null != mDialog && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				mDialog = null;
				if(mIsRecommend){
					updateBookShelfData(false, false);
				}else{
					updateBookShelfData(true, true);
				}
			}
	
			@Override
			public void onNeedLogin() {
				if (null != mDialog && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				mDialog = null;
			}
	};
	
	/**
	* 返回判定操作
	*/
	private void goBack(HashMap<String, String> params){
		Activity activity = getActivityContext();
		if ( activity == null )
			return;
		
		// Params that getAbstractParams gave a CommonWebPage are cleared before it finishes. Other
		// activity types just finish.
		if ( activity instanceof CommonWebPage ){
			((CommonWebPage)activity).setActivityParams(null);
		}
		
		goBackHistory();
	}

	private void goBackHistory() {
		Activity activity = getActivityContext();
		if (activity != null) {
			activity.finish();
		}
	}
	
	/**
	* 获取兑换结果[H->M]
	*/
	private void getCatalogPayResult(HashMap<String, String> params)
	{
		if( null == params )
			return;
		
		String resultCode = params.get("resultCode");
		NLog.i(TAG, "resultCode = " + resultCode );
		if (null != mJsObserver)
		{
			// Only resultCode "0" is forwarded to the observer. Any other code, a missing code or
			// a null observer ends the call without effect. The Bundle carries
			// closeCurrentPageOrNot and catalogId as strings, and either may be null when the page
			// leaves it out.
			if ("0".equals(resultCode))
			{
				Bundle data = new Bundle();
				data.putString("closeCurrentPageOrNot", params.get("closeCurrentPageOrNot"));
				data.putString("catalogId", params.get("catalogId"));
				NLog.i(TAG, "closeCurrentPageOrNot = " + params.get("closeCurrentPageOrNot") );
				mJsObserver.handleJSCallback(JSBridgeWebView.Actions.getCatalogPayResult,data);
			}
		}
		
		return;
	}
	
	
	/**
	* h5通知M刷新页面
	*/
	private void refreshView(){
		WeakReference<AdvancedWebView> webViewReference = mWebView;
		// Only a JSWebView can be refreshed here. A plain AdvancedWebView or a collected reference
		// leaves the page as it is.
		if( webViewReference != null && webViewReference.get() != null )
		{
			AdvancedWebView webView = webViewReference.get();
			if(webView instanceof JSWebView){
				JSWebView jsWebView = (JSWebView)webView;
				jsWebView.refreshView();
			}
		}
	}
	
	/**
	* 登录成功后加载成功地址，没有成功地址时刷新页面
	*/
	private void doRefreshSelf(){
		// The static success URL takes priority over a refresh. When it is non-empty, the web view
		// loads it, and a JSWebView is marked with mLoginB before the load starts. When it is null
		// or empty, the current page is refreshed through refreshView instead.
		if(!TextUtils.isEmpty(JSWebView.mSuccessUrl))
		{
			AdvancedWebView webView = getWebView();
			if( null != webView )
			{
				if(webView instanceof JSWebView){
					JSWebView jsWebView = (JSWebView)webView;
					jsWebView.mLoginB = true;
				}
				
				webView.loadUrl(JSWebView.mSuccessUrl, true);
			}
		}
		else
			refreshView();
	}
	
	/**
	 * True when addToBookShelf found an existing bookmark with record type "2". In that case only
	 * the online update runs and no local bookmark is inserted.
	 */
	private boolean mIsRecommend = false;
	/**
	 * shareContent writes these from title, URL, description and type. The bigLogo value goes into
	 * mBigLogo, which the bookshelf flow also uses.
	 */
	private String mShareTitle;
	// 分享的内容
	private String mShareDescription;
	private String mShareURL;
	private String mShareType;
	
	public CallTypeJSHandler(Activity activity) {
		// With a null activity every field stays unset. Handlers then see no activity until
		// handerCallTask supplies one, and mCreateBmpFactory stays null, so camera and gallery
		// picks are skipped.
		if( null == activity )
			return;
		
		mActivity = new WeakReference<Activity>(activity);
		
		if( null == mCreateBmpFactory )
			mCreateBmpFactory = new CreateBmpFactory(activity);
		
		// Both preference stores are loaded with this activity before any handler reads them.
		MgReadSdkPreference.load(activity);
		LoginPreferences.load(activity);
	}
	
	
	/**
	 * @brief 选择图片
	 */
	private void chooseImage(HashMap<String, String> params ) {
		String failName;
		// Only successName is kept, for whoever later calls getSuccessName. failName is only
		// logged.
		if (null != params) {
			failName = params.get("failName");
			mSuccessName = params.get("successName");
			NLog.d(TAG, "chooseImage, success = " + mSuccessName + ", "
					+ "fail = " + failName);
		}
		
		// Without a live activity the popup cannot be built, so the call ends here after storing
		// the callback name.
		if (null == mActivity || null == mActivity.get()) {
			return;
		}

		// The popup resizes for the soft keyboard and sits at the bottom centre of the web view.
		// If the web view reference is empty, the window is built but never shown.
		mMenuWindow = new SelectCapturePickPopupWindow(mActivity.get(), mItemsOnClick);
		mMenuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		if( null != getWebView() )
			mMenuWindow.showAtLocation(getWebView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/*
	* 照片选择弹出
	*/
	private View.OnClickListener mItemsOnClick = new View.OnClickListener() {

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			// Dismisses the menu first, then opens the camera or the gallery depending on the
			// clicked view's id, with arguments 0 and 3 in both cases. Any other id only dismisses
			// the menu. The instrumentation calls bracket the whole click.
			NBSActionInstrumentation.onClickEventEnter(v, this);
			if (null != mMenuWindow && mMenuWindow.isShowing()) {
				mMenuWindow.dismiss();
			}

			if (v.getId() == R.id.capture_layout) {
				if (null != mCreateBmpFactory) {
					mCreateBmpFactory.OpenCamera(getActivityContext(), 0, 3);
				}
			} else if (v.getId() == R.id.album_layout) {
				if (null != mCreateBmpFactory) {
					mCreateBmpFactory.OpenGallery(getActivityContext(), 0, 3);
				}
			}
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};
	
	
	public String getSuccessName() {
		return mSuccessName;
	}
	
	public CreateBmpFactory getCreateBmpFactory() {
		return mCreateBmpFactory;
	}
	
	/**
	* 打开新的网页页面
	*/
	private void startNewWebview(HashMap<String, String> params){
		Context activity = getActivityContext();
		if( null == activity || null == params)
			return;
		
		Intent intent = new Intent(activity, NewCommonWebPage.class);
		// When rightButtonType is absent, the store button type is used. For example, {url: u}
		// opens NewCommonWebPage with URL u, rightButtonType RIGHT_BUTTON_TYPE_STORE and is_single
		// false.
		String rightButtonType = params.get("rightButtonType") == null ? CommonWebPage.RIGHT_BUTTON_TYPE_STORE : params.get("rightButtonType");
		intent.putExtra("rightButtonType", rightButtonType);
		intent.putExtra("URL", params.get("url"));
		intent.putExtra("is_single", false);
		activity.startActivity(intent);
	}

	/*
	* h5请求onDrainageEvent[H >> M], 到应用日志
	*/
	private void onDrainageEvent(HashMap<String, String> params){
		// The empty-string defaults hold only when params is null. A map that lacks a key passes
		// null instead. The event is reported and logged only while an activity is alive.
		String downloadUrl = "";
		String deepLinkUID = "";
		if( params != null ) {
			downloadUrl = params.get("downloadUrl");
			deepLinkUID = params.get("deepLinkUID");
		} 

		Activity activity = getActivityContext();
		if(null != activity){
			UemStatistics.onDrainageEvent(activity, downloadUrl, deepLinkUID);
			NLog.i(TAG, "====onDrainageEvent==== param downloadUrl:" +downloadUrl + " deepLinkUID:" + deepLinkUID);
		}
	}

	private void onUEMActionEvent(HashMap<String, String> params){
		// jsonParam must be a JSON object string, which getMapForJson flattens into a map. With
		// null params the event id is "" and the properties map is null. Nothing is sent without a
		// live activity.
		String eventId = "";
		HashMap<String, String> propertiesMap = null;
		if( null != params )
		{
			eventId = params.get("eventId");
			propertiesMap = getMapForJson(params.get("jsonParam"));
		}

		Activity activity = getActivityContext();
		if ( activity != null ) {
			UemStatistics.onUemFromBEvent(eventId, propertiesMap,activity);
		}
	}


	/*
	* 根据json获取参数的map
	*/
	private HashMap<String, String> getMapForJson(String jsonStr) {
		// Never returns null. Empty input or unparsable JSON gives an empty map, and a failure
		// partway keeps the keys added before it. Each value is read with getString, so numbers
		// and booleans become text: {"a":1,"b":true} gives a→"1" and b→"true".
		HashMap<String, String> data = new HashMap<String, String>();
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				Iterator<String> keys = jsonObject.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					data.put(key, jsonObject.getString(key));
				}
			} catch (JSONException | RuntimeException e) {
				e.printStackTrace();
			}
		}

		return data;
	}
	
	/*
	* h5请求打开应用[H >> M], 到应用日志
	*/
	private void openApp(HashMap<String, String> params){
		// The "" defaults apply only when the map is null. The key read here is deeplinkUID,
		// whereas onDrainageEvent reads deepLinkUID.
		String scheme = "";
		String deepLinkUID = "";
		String downloadUrl = "";
		String langindUrl = "";
		String params_ = "";
		if( null != params )
		{
			scheme = params.get("scheme");
			deepLinkUID = params.get("deeplinkUID");
			downloadUrl = params.get("downloadUrl");
			params_ = params.get("params");
			langindUrl = params.get("landingUrl");
		}

		Activity activity = getActivityContext();
		try{
			// When MgDeeplinkAgent reports a web URL that no installed app can handle, the landing
			// URL opens in an external page. Any other scheme goes to MgDeeplinkAgent.openApp with
			// the download URL and extra params. A RuntimeException on the way takes the same
			// landing-URL fallback; a null scheme reaching Uri.parse is one such case.
			Uri uri = Uri.parse(scheme);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			boolean isHttpUrl = MgDeeplinkAgent.isHttpUrl(scheme);
			if (isHttpUrl && !MgDeeplinkAgent.deviceCanHandleIntent(activity,intent)) {
				if(!TextUtils.isEmpty(langindUrl)) {
					HashMap<String, String> params1 = new HashMap<String, String>();

					params1.put("URL",langindUrl);

					startExPage(params1);
				}
			} else {
				MgDeeplinkAgent.openApp(activity, scheme,deepLinkUID,downloadUrl, params_);
			}
		} catch(RuntimeException ex) {
			if(!TextUtils.isEmpty(langindUrl)) {
				HashMap<String, String> params1 = new HashMap<String, String>();
				params1.put("URL",langindUrl);

				startExPage(params1);
			}
		}

		// The drainage event is reported on every path, including after a failed launch, with
		// whatever activity reference exists, which may be null.
		UemStatistics.onDrainageEvent(activity, downloadUrl, deepLinkUID);
		NLog.i(TAG, "====openApp==== scheme:" + scheme + " downloadUrl:" + downloadUrl);
	}
	
	/**
	* 页面关闭
	*/
	private void closePage(){
		Activity activity = getActivityContext();
		// Activities that are MiguReadBaseActivity are never finished from the page. Any other
		// live activity is.
		if(!(activity instanceof MiguReadBaseActivity) && activity != null) {
			activity.finish();
		}
	}
	
	/**
	* 设置并且保存token
	*/
	private void setToken(HashMap<String, String> params) {
		// Only a non-empty token replaces the stored one. A missing or empty token leaves the
		// previous token in place.
		if( params != null && params.get("token") != null && params.get("token").length() > 0 ){
			MgSdkAppInfo.setTokenId(params.get("token"));
		}
	}
	
	/**
	* 关闭页面并返回结果
	*/
	private void closePageResult(HashMap<String, String> params){
		// A live activity always finishes. A result is set only when params are non-empty and
		// requestCode parses as an integer. That value becomes the result code and is removed from
		// the caller's map, and every remaining pair becomes a string extra. For example,
		// {requestCode:"5", id:"7"} gives setResult(5) with id=7, while {id:"7"} finishes without
		// a result.
		Activity activity = getActivityContext();
		if (null != activity) {
			if ( params != null && !params.isEmpty() ) {
				int requestCode = -999;
				try {
					String requestCodeText = params.get("requestCode");
					if ( !TextUtils.isEmpty(requestCodeText))
					{
						requestCode = Integer.parseInt(requestCodeText);
					
						//如果有request code，则不放在intent的extra中返回
						params.remove("requestCode");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				Intent intent = new Intent();
				Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, String> entry = iter.next();
					
					String key = entry.getKey();
					String val = entry.getValue();
					
					intent.putExtra(key, val);
				}

				// -999 marks "no code", so a page that sends requestCode "-999" also gets no
				// result set.
				if(requestCode != -999) {
					activity.setResult(requestCode, intent);
				}
			}
			activity.finish();
		}
	}
	
	private void download()
	{
		Activity activity = getActivityContext();
		if(null == activity || activity.isFinishing())
			return;
		// Both the download and the batchDownloadFascicle actions end here. The launch dialog gets
		// the current page URL when a web view is alive, and the three-argument form otherwise.
		AdvancedWebView webView = getWebView();
		if(null != webView)
		{
			CommonLaunchMainAppDialog.newInstance(0, 1, true, webView.getUrl()).show(mActivity.get());	
		}else
		{
			CommonLaunchMainAppDialog.newInstance(0, 1, true).show(mActivity.get());	
		}
		
	}
	
	
	/**
	 * 关闭外链页面 
	*/	
	private void closeExPage(HashMap<String, String> params){
		Activity activity = getActivityContext();
		if ( activity == null )
			return;
		
		// Finishes with result code 2 only when the host is an ExternalWebPage or a CommonWebPage.
		// startExPage and startCommonWebPage also pass 2 as their request code. Other activity
		// types stay open. Both the close and the closeExPage actions route here.
		if (activity instanceof ExternalWebPage)
		{
			activity.setResult(2); 
			activity.finish();
		}
		else if( activity instanceof CommonWebPage )
		{
			activity.setResult(2); 
			activity.finish();
		}
	}
	
	private void distribute(HashMap<String, String> params) {
		ToastUtil.showMessage("空实现:distribute", 0);
	}
	
	private void changeTab(HashMap<String, String> params) {
		if (params != null) {
			String tabId = params.get("tabId");
		}
		
		ToastUtil.showMessage(MgReadApplicationUtils.getApplication(), "changeTab");
	}
	
	/**
	 * 保存搜索结果页的tab
	 */
	private void getSearchResultTab(HashMap<String, String> params){
		if( params == null )
			return;
		
		// Stores the tab value exactly as given, including null when the key is missing.
		String tab = params.get("tab");
		MgReadSdkPreference.setWebSearchResultPagePosition(tab);
	}
	
	private boolean isDownloadBook(String contentId)
	{
		boolean isInDownloadList = false;
		
		NLog.e("xrxr", "[JSWebView] isDownloadBook isInDownloadList = " + isInDownloadList);
		return isInDownloadList;
	}
	
	
	/**
	 * 获取客户端数据(比如 微信appid、网络类型)
	 */
	private void getClientValue(HashMap<String, String> params)
	{	
		WeakReference<AdvancedWebView> webViewReference = mWebView;
		// Replies by calling the page's setClientValue(key, value) through loadJavaScript, with
		// both arguments placed between single quotes.
		Activity activity = getActivityContext(); 
		NLog.i("fyj", "get client value:" + params.get("key"));
		
		// When offline, the page gets no reply at all, only a toast.
		if (!NetState.getInstance().isNetWorkConnected())
		{
			if (null != activity) {
				ToastUtil.showMessage(activity, activity.getString(R.string.network_error_hint));
			}		
			return;
		}
	
		String key = null;
		if(params.get("key") != null && params.get("key").length() > 0)
		{
			key = params.get("key");
		}
		
		// A missing or empty key ends the call without a reply. Any key not matched below also
		// gets no reply.
		if( StringUtil.isNullOrEmpty(key))
			return;
		
		// Keys match case-insensitively. The reply echoes the key exactly as the page sent it,
		// with the value from getWXAppId.
		if( key.equalsIgnoreCase("wx_appid"))
		{
			String appId = getWXAppId();
			// 封装回调JS
	    	String javascriptStr = "javascript:setClientValue('" + key + "','" + appId + "')";
	    	if( webViewReference != null && webViewReference.get() != null)
	    	{
	    		AdvancedWebView webView = webViewReference.get(); 
	    		webView.loadJavaScript(javascriptStr);
	    	}
		}
	
		else if( key.equalsIgnoreCase("visitor_number"))
		{
			// 不回传游客号码
		}
		
		else if( key.equalsIgnoreCase("imsi_status") )
		{
			// The SIM type comes from PhoneState called with a null argument. The same call runs
			// twice, once for the log and once for the reply.
			NLog.i("fyj", "send imsi_status to B:" + PhoneState.Instance().getSIMCardType(null));
			String javascriptStr = "javascript:setClientValue('imsi_status','" + PhoneState.Instance().getSIMCardType(null) + "')";
			if( webViewReference != null && webViewReference.get() != null)
	    	{
	    		AdvancedWebView webView = webViewReference.get(); 
	    		webView.loadJavaScript(javascriptStr);
	    	}
		}
		
		else if( key.equalsIgnoreCase("networkType"))
		{			
			// Turns NetState's type name into a code: null gives "2", exactly "WIFI" gives "0",
			// and anything else gives "1". For example, "4G" gives "1". A lowercase "wifi" would
			// also give "1", because equals is case-sensitive.
			String currentNetType = NetState.getCurrentNetType();
			String networkType = "2";   //默认为无网络
			if( currentNetType == null )
				networkType = "2"; // 2:无网络
			else {
				if( "WIFI".equals(currentNetType))
					networkType = "0";  // 0: WIFI
				else
					networkType = "1";  // 1: 流量
			}
							
			// 封装回调JS
	    	String javascriptStr = "javascript:setClientValue('networkType','" + networkType + "')";
			if (webViewReference != null && webViewReference.get() != null)
			{
				AdvancedWebView mWebView = webViewReference.get();
				mWebView.loadJavaScript(javascriptStr);
			}
	    	NLog.i(TAG, "currentNetType=" + currentNetType);
		}
		else if(key.equalsIgnoreCase("productId"))
		{
			// The reply is always the fixed text "001", whatever the device or account.
			String productId = "001";
			if(webViewReference != null && webViewReference.get() != null)
			{
				AdvancedWebView mWebView = webViewReference.get();
				String javascriptStr = "javascript:setClientValue('productId','" + productId + "')";
				mWebView.loadJavaScript(javascriptStr);
			}
			NLog.i(TAG,"----gjl----H5获取客户端productId，Current productId：" + productId);
		}
		
	}
	
	private void startEventWebPageMethod(HashMap<String, String> params) {
		ToastUtil.showMessage("startEventWebPageMethod 空实现！", 0);
	}
	
	/**
	 * 开启用于访问http链接的外链页面 
	 */	
	private void startExPage(HashMap<String, String> params)
	{
		// params must be non-null. needCache passes through as text and defaults to "false" when
		// it is missing or empty. A pullRefresh of "0", after trimming, turns pull-to-refresh off;
		// any other value leaves it on.
		String noCacheLoadingUrl = null;	// 不可缓存加载页面
		String loadingUrl = null;
		boolean supportRefresh = true;
		if(params.get("URL") != null && params.get("URL").length() > 0)
		{
			loadingUrl = params.get("URL");
		}
		
		if(params.get("needCache") != null && params.get("needCache").length() > 0)
		{
			noCacheLoadingUrl = params.get("needCache");
		}
		else{
			noCacheLoadingUrl = "false";
		}
		
		String pullRefresh = params.get("pullRefresh");
		if(pullRefresh != null && pullRefresh.trim().equals("0")) {
			supportRefresh = false;
		}
		
		// The values are read before the activity check, so a dead or finishing activity just
		// drops the request.
		Activity activity = getActivityContext();	
		if (null == activity || activity.isFinishing())
			return;
		
		Intent intent = new Intent(activity, ExternalWebPage.class);
		intent.putExtra("LOADING_URL_TAG", loadingUrl);
		intent.putExtra("LOADING_URL_NEEDCACHE_TAG", noCacheLoadingUrl);
		intent.putExtra("supportRefresh", supportRefresh);
		// Request code 2 pairs with result code 2, which closeExPage sets when the external page
		// closes itself.
		activity.startActivityForResult(intent, 2);	
	}
	
	/**
	 * 广告页 
	 */
	private void startAdWebPage(HashMap<String, String> params) {
		ToastUtil.showMessage("startAdWebPage：空实现", 0);
	}
	
	/**
	* 在常规webview页面打开指定的url
	*/
	private void startCommonWebPage(HashMap<String, String> params)
	{
		if( params == null )
			return;
		
		String loadingUrl = null;
		
		// Nothing opens without a non-empty URL.
		if(params.get("URL") != null && params.get("URL").length() > 0)
		{
			loadingUrl = params.get("URL");
		}
		else
		{
			return;
		}
		
		Activity activity = getActivityContext();
		if (activity == null || activity.isFinishing()){
			return;
		}
		
		// Each of forbiddenRefresh, needHideTitleBar, needQuitRefresh and needCache turns its flag
		// on only for the value "0", after trimming. Any other text, or no value, leaves the flag
		// false. For example, {URL:u, needCache:"0"} sends is_need_refresh true and the other
		// three false.
		boolean disableRefresh = false;
		String forbiddenRefresh = params.get("forbiddenRefresh");
		if(!(TextUtils.isEmpty(forbiddenRefresh)) && forbiddenRefresh.trim().equals("0")){
			disableRefresh = true;
		}
		
		boolean needHideTitleBarFlag = false;
		String needHideTitleBar = params.get("needHideTitleBar");
		if (!TextUtils.isEmpty(needHideTitleBar) && needHideTitleBar.trim().equals("0")) {
			needHideTitleBarFlag = true;
		}
		
		boolean needQuitRefreshFlag = false;
		String needQuitRefreshTag = params.get("needQuitRefresh");
		if (!TextUtils.isEmpty(needQuitRefreshTag) && needQuitRefreshTag.trim().equals("0")) {
			needQuitRefreshFlag = true;
		}
		
		boolean needCacheFlag = false;
		String needCache = params.get("needCache");
		if(!TextUtils.isEmpty(needCache)) {
			if(needCache.trim().equals("0")) {
				needCacheFlag = true;
			}
		}
		
		Intent mIntent = new Intent(activity, NewCommonWebPage.class);
		mIntent.putExtra("URL", loadingUrl);
		mIntent.putExtra("is_single", false);
		mIntent.putExtra("disableRefresh", disableRefresh);
		mIntent.putExtra("need_hide_titleBar_tag", needHideTitleBarFlag);
		mIntent.putExtra("need_quit_refresh_tag", needQuitRefreshFlag);
		mIntent.putExtra("is_need_refresh", needCacheFlag);
		activity.startActivityForResult(mIntent, 2);						
	}

	/**
	* 通用deeplink跳转接口
	*/
	private void startDeepLinkActivity(HashMap<String, String> params){
		if (params == null) {
			return;
		}

		// Makes the same web-URL check as openApp. A web URL that no app handles goes to the
		// landing page through startExPage. Any other scheme starts directly as ACTION_VIEW while
		// the activity is alive.
		String scheme = params.get("scheme");
		String landingUrl = params.get("landingUrl");
		try{
			Uri uri = Uri.parse(scheme);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			Activity activity = getActivityContext();
			boolean isHttpUrl = MgDeeplinkAgent.isHttpUrl(scheme);
			if( isHttpUrl && !MgDeeplinkAgent.deviceCanHandleIntent(activity,intent)) {
									
				if(!TextUtils.isEmpty(landingUrl))
				{
					HashMap<String, String> params1 = new HashMap<String, String>();
					params1.put("URL", landingUrl);
					startExPage(params1);
				}
			}
			else {
				if (activity != null && !activity.isFinishing())
					activity.startActivity(intent);			
			}

		} catch(RuntimeException ex) {
			// A RuntimeException here, such as ActivityNotFoundException when no app takes the
			// scheme or a null scheme in Uri.parse, is only printed. Unlike openApp, this path has
			// no landing-page fallback.
			ex.printStackTrace();
		}
	}
	

	//阅读器跳转[H >> UI], 跳转到云阅读的阅读页面
	private void startCommonReader(HashMap<String, String> params) {
		// Needs a live activity in mActivity and a non-null params map. The network check comes
		// first, so an offline call stops after a toast.
		if (!NetState.getInstance().isNetWorkConnected()) {
			ToastUtil.showMessage(mActivity.get(), mActivity.get().getString(R.string.network_error_hint));
			return;
		}

		if (params.get("contentID") != null && params.get("contentID").length() > 0) {
			// When isCompare parses as true (Boolean.parseBoolean ignores case), params are
			// replaced by JSWebView.getComparedParams. Both branches make the same call, so the
			// web view type does not change the outcome.
			if (params.get("isCompare")!=null && Boolean.parseBoolean(params.get("isCompare"))) {
				WeakReference<AdvancedWebView> webViewReference = mWebView;
				if(webViewReference != null && webViewReference.get() != null && (webViewReference.get() instanceof JSWebView)){
					params = JSWebView.getComparedParams(params);
				}
				else {
					params = JSWebView.getComparedParams(params);
				}

			}
		}

		if (params.get("contentID") != null && params.get("contentID").length() > 0) {
			String contentProductId = params.get("contentID");
			String chapterId = params.get("chapterID");
			// offset falls back to 0 when it is missing or not an integer, for example null or
			// "abc".
			int offset = 0;
			try {
				offset = Integer.parseInt(params.get("offset"));
			} catch (NumberFormatException e) {
			}   // 起始百分比


			String contentName = params.get("contentName");
			String authorName = params.get("authorName");
			// The same bigLogo value is passed as both the small and the big cover, and the reader
			// opens in non-chapter mode.
			String bookCoverUrl = params.get("bigLogo");
			String bookCoverUrlBig = params.get("bigLogo");
			boolean isChapterReader = false;

			MiguModuleServiceManager.startReader(mActivity.get(), contentProductId, chapterId, offset, contentName, authorName, bookCoverUrl, bookCoverUrlBig, isChapterReader);
		}
	}

	//图片阅读器跳转[H >> UI]
	private void startPicReader(HashMap<String, String> params) {
		ToastUtil.showMessage("暂不支持漫画", 0);
	}

	//漫画杂志阅读器跳转[H >> UI]
	private void startMagazineReader(HashMap<String, String> params) {
		ToastUtil.showMessage("暂不支持漫画杂志", 0);
	}

	//TTS阅读器跳转[H >> UI]
	private void startTTSReader(HashMap<String, String> params) {
		ToastUtil.showMessage("startTTSReader空实现！", 0);
	}

	
	//简介页面跳转[H >> M]
	private void startSimplePage(HashMap<String, String> params) {
		ToastUtil.showMessage("startSimplePage\u7a7a\u5b9e\u73b0!", 0);
	}

	// 客服[M->UI]
	private void startContact(HashMap<String, String> params) {
		ToastUtil.showMessage("startContact 空实现", 0);
	}


	/* 发表评论页面 */
	private void publishComment(HashMap<String, String> params) {
		Activity activity = getActivityContext();
		if( activity != null ) {
			Intent intent = new Intent(activity, CommentEditActivity.class);
			// pageId passes through as is, and it is left out entirely when params is null.
			if( params != null ) {
				intent.putExtra("pageId", params.get("pageId"));
			}
			
			activity.startActivity(intent);
		}
	}
	
	private void saveReadGene(HashMap<String, String> params){
		PersonalUtil.saveReadGene(params);
		return;
	}
	
	/**
	 * 从网页弹出Alert
	 * */
	private void notifyAlert(HashMap<String, String> map)
	{	
		WeakReference<AdvancedWebView> webViewReference = mWebView;
		AdvancedWebView mWebView = null;
		if( webViewReference != null && webViewReference.get() != null )
		{
			mWebView = webViewReference.get();
		}
		
		Activity activity = getActivityContext();	
		String responseInfo = map.get("responseInfo");
		String buttonText = map.get("buttonText");
		// A dialog appears only when buttonText is non-empty, with responseInfo as its message.
		// The closeSelf handling below runs whether or not the dialog was shown.
		if(!TextUtils.isEmpty(buttonText)) {
			if (activity != null){
				DialogUtil.showOneBtnDialog(activity, null, responseInfo, buttonText, null, null);
			}
		}
		
        // A closeSelf of "true" (any case) steps back in the web history when possible. Otherwise
        // it finishes the activity, unless that activity is a MiguReadBaseActivity.
        if(map.get("closeSelf") != null && map.get("closeSelf").length() > 0)
        {
            if(map.get("closeSelf").equalsIgnoreCase("true"))
            {
                if( mWebView != null && mWebView.canGoBack())
                {
                    mWebView.goBack();
                }
                else if( activity != null && !(activity instanceof MiguReadBaseActivity) ) {
                    activity.finish();
                }
            }
        }
	}
	
	/**
	 * 从网页弹出Confirm
	 * */
	private void notifyConfirm(final HashMap<String, String> params)
	{
		String responseInfo = null;
		String positiveText = null;
		String nagativeText = null;	
		
		// Empty texts count as missing, so the dialog receives null for any text the page did not
		// send.
		if(params.get("responseInfo") != null && params.get("responseInfo").length() > 0)
		{
			responseInfo = params.get("responseInfo");
		}
		
		if(params.get("positiveText") != null && params.get("positiveText").length() > 0)
		{
			positiveText = params.get("positiveText");
		}
		
		if(params.get("nagativeText") != null && params.get("nagativeText").length() > 0)
		{
			nagativeText = params.get("nagativeText");
		}
		
		Activity activity = getActivityContext();
		if (activity != null){
			// The single listener passed here loads confirmAction, when it is non-empty, and then
			// dismisses the dialog. It reads the web view field at click time, so it uses
			// whichever web view the latest handerCallTask stored, not the one present when the
			// dialog opened.
			DialogUtil.showTwoBtnDialog(activity, null, responseInfo, positiveText,
					nagativeText, new CommonReaderDialog.DialogButtonOnClickListener() {

				@Override
				public void onClick(CommonReaderDialog dialog) {

					if(params.get("confirmAction") != null && params.get("confirmAction").length() > 0)
					{
						String confirmActionUrl = params.get("confirmAction");
						WeakReference<AdvancedWebView> webViewReference = mWebView;
						if( webViewReference != null && webViewReference.get() != null )
						{
							AdvancedWebView mWebView1 = webViewReference.get();
							if( mWebView1 instanceof JSWebView ) 
								((JSWebView)mWebView1).loadUrl(confirmActionUrl);
							else
								mWebView1.loadUrl(confirmActionUrl);
						}
					}
					dialog.dismiss();
				}
			}, null, null);
		}
		

	}

	/**
	 * 网页手势通知，控制主界面是否拦截触摸事件
	 */
	private void notifyFromPage(HashMap<String, String> params)
	{
		String gesture = params.get("gesture");
		if (gesture == null)
			return;
		
		Activity activity = getActivityContext();
		if (activity == null)
			return;
		
		// touchstart and touchend (any case) send local broadcasts that ask the main screen to
		// give up and to restore touch interception. Any other gesture does nothing. The receiver
		// must register these exact action strings.
		if (gesture.equalsIgnoreCase("touchstart")) {
			LocalBroadcastManager.getInstance(activity)
					.sendBroadcast(new Intent("MAIN_SCREEN_ABANDON_INTERCEPT_ACTIONcom.ophone.reader.ui"));
		} else if (gesture.equalsIgnoreCase("touchend")) {
			LocalBroadcastManager.getInstance(activity)
					.sendBroadcast(new Intent("MAIN_SCREEN_RECOVER_INTERCEPT_ACTIONcom.ophone.reader.ui"));
		}
	}
	
	/**
	 * 从网页弹出popup
	 * */
	private void notifyPopup(HashMap<String, String> params)
	{
		String responseInfo = "";	
		// An empty or missing responseInfo leaves the popup text as "".
		if(params.get("responseInfo") != null && params.get("responseInfo").length() > 0)
		{
			responseInfo = params.get("responseInfo");
		}
		
		Activity activity = getActivityContext();
		AdvancedWebView mWebView =  getWebView();
		// The popup is shown only over a JSWebView and is stored on that view's mPopupWindow. With
		// a plain web view or no activity, the call ends before any popup or closeSelf handling.
		if(activity == null || !(mWebView instanceof JSWebView)) {
			return ;
		}
		LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layoutView = layoutInflater.inflate(R.layout.mg_read_sdk_web_newspaper_popup_layout, null);
		TextView textView = (TextView)layoutView.findViewById(R.id.pop_content);   
		textView.setText(responseInfo);      
		
		JSWebView mJSWebView = (JSWebView)mWebView;
		// The window is 300 by 200 in size and centred on the web view.
		mJSWebView.mPopupWindow = new CMPopupWindow(layoutView, 300, 200, false);
		mJSWebView.mPopupWindow.showAtLocation(mWebView, Gravity.CENTER, 0, 0);  
		mJSWebView.mPopupWindow.setOutsideTouchable(true);
		
        // Applies the same closeSelf rule as notifyAlert.
        if(params.get("closeSelf") != null &&  params.get("closeSelf").length() > 0)
        {
            if(params.get("closeSelf").equalsIgnoreCase("true"))
            {
                if(mWebView != null && mWebView.canGoBack())
                {
                    mWebView.goBack();
                }
                else if( !(activity instanceof MiguReadBaseActivity) && activity != null) {
                    activity.finish();
                }
            }
        }
	}
	
	/**
	 * 从网页弹出Toast
	 * */
	private void notifyResultToast(HashMap<String, String> params)
	{
		Activity activity = getActivityContext();
		String responseInfo = null;
		// Only a non-empty responseInfo produces a toast. The closeSelf handling below follows the
		// notifyAlert rule but reads the web view through getWebView.
		if(params.get("responseInfo") != null && params.get("responseInfo").length() > 0)
		{
			responseInfo = params.get("responseInfo");
			if( activity != null )
				ToastUtil.showMessage(activity, responseInfo);
		}
		
        if(params.get("closeSelf") != null && params.get("closeSelf").length() > 0)
        {
            if(params.get("closeSelf").equalsIgnoreCase("true"))
            {
				AdvancedWebView mWebView = getWebView();
                if(mWebView != null && mWebView.canGoBack())
                {
                    mWebView.goBack();
                }
                else if( activity != null && !(activity instanceof MiguReadBaseActivity) ) {
                    activity.finish();
                }
            }
        }
	}
	
	/**
	 * 鉴权：未登录时拉起登录，已登录时刷新页面
	 */
	private void authenticate(HashMap<String, String> params) {
		Activity activity = getActivityContext();
		// An offline call stops after a toast, before any URL is stored.
		if (!NetState.getInstance().isNetWorkConnected()) {
			if (null != activity) {
				ToastUtil.showMessage(activity, activity.getString(R.string.network_error));
			}
			return;
		}

		// newUrl and oldUrl are saved as one string joined by "&&&"; for example, a and b give
		// "a&&&b". Both keys must be present, but a null value becomes the text "null".
		if (params.containsKey("newUrl") && params.containsKey("oldUrl")) {
			MgReadSdkPreference.setPopupUrl(params.get("newUrl") + "&&&" + params.get("oldUrl"));
		}

		// A non-empty successAction is kept in the static JSWebView.mSuccessUrl and in
		// preferences. Otherwise only the static value is cleared, and any previously saved
		// preference stays. doRefreshSelf reads the static value after login.
		if(params.get("successAction") != null && params.get("successAction").length() > 0)
		{
			JSWebView.mSuccessUrl = params.get("successAction");
			MgReadSdkPreference.setSuccessUrl(JSWebView.mSuccessUrl);
		}
		else
		{
			JSWebView.mSuccessUrl = "";
		}

		if(params.get("background") != null && params.get("background").length() > 0)
		{
			params.get("background").equalsIgnoreCase("true");
		}

		// When not logged in, login starts and the page refreshes on success; manualLogin drops
		// rapid repeats. When logged in, the page refreshes at once, which loads successAction if
		// one was given.
		if (!MiguModuleServiceManager.isLogin()) {
			try {
				manualLogin(activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else
		{
			doRefreshSelf();
		}

	}

	/**
	* H5请求切换账号登录
	*/
	private void switchAccountLogin(final HashMap<String, String> params) {
		// Unlike authenticate, this does not save the success URL to preferences. It also starts
		// login without a network check and even when a user is already logged in.
		if(params.get("successAction") != null && params.get("successAction").length() > 0)
		{
			JSWebView.mSuccessUrl = params.get("successAction");
		}
		else
		{
			JSWebView.mSuccessUrl = "";
		}

		NLog.i(TAG, "====switchAccountLogin==== mSuccessUrl=" + JSWebView.mSuccessUrl);

		Activity activity = getActivityContext();
		if (activity == null)
			return;

		// On success the static URL is read again, so a later call that changed it takes effect. A
		// non-empty URL goes through doRefreshSelf, which loads it; otherwise the page is
		// refreshed.
		LoginAgent agent = new LoginAgent() {
			@Override
			public void onLoginSuccess() {
				NLog.i(TAG, "switchAccountLogin login successUrl" );
				String newSuccessUrl = JSWebView.mSuccessUrl;
				if(newSuccessUrl != null && !newSuccessUrl.equalsIgnoreCase("")){
					doRefreshSelf();
				}else {
					refreshView();

				}
			}
		};

		MiguModuleServiceManager.startLoginActivityWithAgent(activity, agent);
	}

	// 详情页
	private void startShakeResultDetailPage(HashMap<String, String> params ) {
		if (params == null) {
			return;
		} else {
			// Opens the URL in CommonWebPage rather than NewCommonWebPage, with the bookstore icon
			// on the right. A missing or empty URL does nothing.
			if (params.get("URL") != null && params.get("URL").length() > 0) {
				String stringUrl = params.get("URL");
				Activity activity = getActivityContext();
				if (activity != null) {
					Intent intent = new Intent(activity, CommonWebPage.class);
					intent.putExtra("URL", stringUrl);
					intent.putExtra("right_icon", CommonWebPage.TOP_TITLE_ID_BOOKSTORE);
					activity.startActivity(intent);
				}
			}
		}
	}

	/**
	 * 重新登录
	 */
	private void manualLogin(Activity activity) {
		// When isFastClick reports a rapid repeat, the call is dropped, so a second authenticate
		// soon after the first does not start another login. The agent refreshes through
		// doRefreshSelf on success.
		if (activity == null || MgReadSdkUtil.isFastClick())
			return;
		MiguModuleServiceManager.startLoginActivityWithAgent(activity, new LoginAgent() {
			@Override
			public void onLoginSuccess() {
				doRefreshSelf();
			}
		});
	}

	private void startInterestSettingPage() {
		ToastUtil.showMessage("startRecentlyReadMoreActivity 空实现", 0);
	}

	private void startRecentlyReadMoreActivity() {
		Activity activity = getActivityContext();
		if (activity != null) {
			MiguModuleServiceManager.startRecentlyRead(activity);
		}
	}

	/* 在播放器中播放视频: the page's video (URL) in the phone's video player */
	private void playVideo(HashMap<String, String> params) {
		Activity activity = getActivityContext();
		if (activity == null || params == null || TextUtils.isEmpty(params.get("URL"))) {
			return;
		}
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(params.get("URL")), "video/*"));
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		}
	}

	private void pauseAudioLive(HashMap<String, String> params) {
		ToastUtil.showMessage("pauseAudioLive:空实现！", 0);
	}

	private void playAudioLive(HashMap<String, String> params) {
		ToastUtil.showMessage("playAudioLive:空实现！", 0);
	}

	private void stopAudioLive(HashMap<String, String> params) {
		ToastUtil.showMessage("stopAudioLive:空实现！", 0);
	}

	private void startPlayingAudio(HashMap<String, String> params) {
		ToastUtil.showMessage("startPlayingAudio:空实现！", 0);
	}

	private void startRecording(HashMap<String, String> params) {
		Activity activity = getActivityContext();
		// Recording works only when the host is a CommonWebPage, and params pass through
		// unchanged. Other hosts ignore the call.
		if (activity instanceof CommonWebPage) {
			((CommonWebPage) activity).startRecording(params);
		}
	}

	private void stopRecording(HashMap<String, String> params) {
		ToastUtil.showMessage("stopRecording:空实现！", 0);
	}

	private void stopPlayingAudio(HashMap<String, String> params) {
		ToastUtil.showMessage("stopPlayingAudio:空实现！", 0);
	}

	private void uploadAudio(HashMap<String, String> params) {
		ToastUtil.showMessage("uploadAudio:空实现！", 0);
	}

	private void startSearchBoxSync(HashMap<String, String> params) {
		ToastUtil.showMessage("startSearchBoxSync：搜索空实现", 0);
	}

	private void startMiguStorePage(HashMap<String, String> params) {
		ToastUtil.showMessage("startMiguStorePage 空实现", 0);
	}


	private void startResetPassword() {
		ToastUtil.showMessage("startResetPassword空实现！", 0);
	}

	private void startSetSecurity() {
		ToastUtil.showMessage("startSetSecurity空实现", 0);
	}
	
	//切换账户，退出账户 [H >> M]
	private void startLoginPage() {
		// Serves the logout action. Login starts with a null agent, so no page refresh follows it.
		Activity activity = getActivityContext();
		if (activity != null) {
			MiguModuleServiceManager.startLoginActivityWithAgent(getActivityContext(), null);
		}
	}
	
	//内容分享[UI >> EM]
	private void shareContent(HashMap<String, String> params) {
		// The fields are written before the activity check, so even a dropped call overwrites the
		// previous share values and mBigLogo, which the bookshelf flow shares. When online, it
		// starts login with mShareBookAgent.
		mShareTitle = params.get("title");
		mShareURL = params.get("URL");
		mBigLogo = params.get("bigLogo");
		mShareDescription = params.get("description");
		mShareType = params.get("type");
		Activity activity = getActivityContext();
		if (activity == null) {
			return;
		}
		
		NLog.e(TAG, "JSWebView: " + "mShareTitle:" + mShareTitle + ", " + "mShareURL: " + mShareURL + ", " 
				+ "mBigLogo: " + mBigLogo + ", " + "mShareDescription: " + mShareDescription + ", " + "mShareType: " + mShareType);
		if (!NetState.getInstance().isNetWorkConnected()) {
			ToastUtil.showMessage(activity, activity.getString(R.string.network_error_hint));
		} else {
			MiguModuleServiceManager.startLoginActivityWithAgent(activity, mShareBookAgent);
		}
		
	}
	

	private void startAnccountAndSafe(HashMap<String, String> params) {
		if( params == null )
			return;
		// Stores isAuthor exactly as given, or null when it is absent.
		LoginPreferences.setIsAuthor(params.get("isAuthor"));
		getActivityContext();
		ToastUtil.showMessage("startAnccountAndSafe", 0);
	}

	
	// 书籍章节列表
	private void startChapterList(HashMap<String, String> params) {
		// Rapid repeats are dropped through isFastClick. The whole params map goes to the chapter
		// list, and mActivity must hold a live activity.
		if ( MgReadSdkUtil.isFastClick() ) {
			return;
		}
		
		MiguModuleServiceManager.startChapterList(mActivity.get(), params);
	}
	
	private void startUserNotesList(HashMap<String, String> params){		
		String mid = "";
		String isMe = "";
		String contentName = "";
		String contentId = "";
		
		if( params != null ) {
			mid = params.get("mbid");
			isMe = params.get("isMe");
			contentName = params.get("contentName");
			contentId = params.get("contentId");
		}
		
		NLog.i(TAG, "startUserNotesList params:\n" + 
		"mid:" + mid + "\n" + 
		"isMe:" + isMe + "\n" + 
		"contentName:"  + contentName + "\n" +
		"contentId:" + contentId );

		getActivityContext();
				
		ToastUtil.showMessage(MgReadApplicationUtils.getApplication(), "startUserNotesList");
	}
	
	private void startInfoCenter() {
	}

	private void startMobileRelateAccount(HashMap<String, String> params) {
		ToastUtil.showMessage("startMobileRelateAccount空实现！", 0);
	}
	
	public void startBindAlipay() {
		ToastUtil.showMessage("startBindAlipay 空实现！", 0);
	}
	
	//回到首页
	private void goBookStore() {
		getActivityContext();
		ToastUtil.showMessage("goBookStore", 0);
	}
	
	/**
	* 查询支付号绑定状态，H->M调用
	*/
	private void getBindNumberState(HashMap<String, String> params){
		
		String script = null;
		if( params == null )
			return;
		
		String uid = params.get("uid");
		// The reply is "0" only when uid is non-empty, matches the logged-in user id ignoring
		// case, and a pay number is stored. Every other case, an empty uid included, replies "-1".
		String bindState = "-1"; 

		// 判断是否和登录用户号码一致
		if(!TextUtils.isEmpty(uid)) {
			if (uid.equalsIgnoreCase(getUserID())) {
				String payNum = LoginPreferences.getPayNum();
				if (TextUtils.isEmpty(payNum)) {  // 表示没绑定支付要
					bindState = "-1";
				} else {
					bindState = "0";
				}
			} else {
				bindState = "-1";
			}
		}

		// The answer goes back as c2b_setBindNumberState('result', state). For example, a uid
		// equal to the identity id with a saved pay number sends '0'.
		script = "javascript:c2b_setBindNumberState('result','" + bindState + "')";
		
		WeakReference<AdvancedWebView> weakWebView = mWebView;
		if( weakWebView != null && weakWebView.get() != null)
		{
			AdvancedWebView webview = weakWebView.get();
			if( script != null )
				webview.loadJavaScript(script);
		}
	}
	
	private String getUserID()
	{
		// Prefers the identity id and falls back to the MSISDN when the id is empty. Both come
		// from LoginPreferences.
		String userId = LoginPreferences.getIdentityId();
		if (TextUtils.isEmpty(userId)) {
			userId = LoginPreferences.getMsisdn();
		}
		return userId;
	}
	
	private String getWXAppId() {
		// Reads wx_app_id from this app's manifest meta-data. The result is "" when there is no
		// activity, no meta-data, or the package lookup fails. It is null when the meta-data lacks
		// the key or holds a non-string value there, and getClientValue then sends the text null.
		String appId = "";
		
		Activity activity = getActivityContext();
		if (activity != null) {
			String pkName = activity.getPackageName();
			
			try {
				ApplicationInfo info = activity.getPackageManager().getApplicationInfo(pkName, PackageManager.GET_META_DATA);
				if (info.metaData != null) {
					appId = info.metaData.getString("wx_app_id");
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		return appId;
	}

	@Override
	public void handerCallTask(Activity activity, AdvancedWebView webView, HashMap<String, String> params) {
		// Non-null arguments replace the weak references before dispatch, so every handler sees
		// the latest host. Null arguments keep the previous references.
		if (activity != null) {
			mActivity = new WeakReference<Activity>(activity);
		}
		if (webView != null) {
			mWebView = new WeakReference<AdvancedWebView>(webView);
		}
		JSBridgeWebView.Actions action = null;
		try {// NOTE 防止服务器过来的action在Actions之外
			if (null != params && !TextUtils.isEmpty(params.get("action"))) {
				String actionName = params.get("action");
				// valueOf matches the exact, case-sensitive constant name and throws for an
				// unknown one; the catch below absorbs that. The values()[ordinal()] lookup yields
				// the same constant valueOf returned. A missing or unknown name leaves action
				// null, so nothing runs after the log line.
				action = JSBridgeWebView.Actions.values()[JSBridgeWebView.Actions.valueOf(actionName).ordinal()];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("JSHandler", "handerCallTask action=" + action + "\tparams=" + params);
		if (action != null) {
			switch (action) {
			case authenticate:
				authenticate(params);
				break;
			case notifyResultToast:
				notifyResultToast(params);
				break;
			case chooseImage:
				chooseImage(params);
				break;
			case getCatalogPayResult:
				getCatalogPayResult(params);
				break;
			case chapterProductInfoClicked:
				chapterProductInfoClicked(params);
				break;
			case continueTasksAfterCharge:
				ToastUtil.showMessage("空实现:continueTasksAfterCharge", 0);
				break;
			case c_startAccountAndSafe:
				startAnccountAndSafe(params);
				break;
			case saveReadGene:
				saveReadGene(params);
				break;
			case c_publishComment:
				publishComment(params);
				break;
			case c_startMiguAccountUpgrade:
				ToastUtil.showMessage("空实现:c_startMiguAccountUpgrade", 0);
				break;
			case c_startAbcAccountUpgrade:
				ToastUtil.showMessage("空实现:c_startAbcAccountUpgrade", 0);
				break;
			case c_startTPAccountBindActivity:
				ToastUtil.showMessage("空实现:c_startTPAccountBindActivity", 0);
				break;
			case c_refresh_member_page:
				refresh_member_page();
				break;
			case c_relate_success:
				ToastUtil.showMessage("空实现:c_relate_success", 0);
				break;
			case switchAccountLogin:
				switchAccountLogin(params);
				break;
			case c_startCommonWebPage:
				startCommonWebPage(params);
				break;
			case playVideo:
				playVideo(params);
				break;
			case payToAlipay:
				NLog.i("", "-------start--------payToAlipay-------");
				NetState.getInstance().isNetWorkConnected();
				ToastUtil.showMessage("空实现:payToAlipay", 0);
				break;
			case payToWX:
				NetState.getInstance().isNetWorkConnected();
				ToastUtil.showMessage("空实现:payToWX", 0);
				break;
			case startSMSReceiver:{
				NLog.d("xr", "[JSWebView] onCallBack startSMSReceiver");
				ToastUtil.showMessage("空实现:startSMSReceiver", 0);
				break;
			}
			case getRechargeResult:
				ToastUtil.showMessage("空实现:getRechargeResult", 0);
				break;
			case c_startmiguunionpay:
				requestMiguUnionPay(params);
				break;
			case startNetSetting:
				startNetSetting();
				break;
			case getBindNumberState:
				getBindNumberState(params);
				break;
			case startMiguCoinsPage:
				ToastUtil.showMessage("空实现:startMiguCoinsPage", 0);
				break;
			case startMiguCoinsRechargePage:
				ToastUtil.showMessage("空实现:startMiguCoinsRechargePage", 0);
				break;
			case startEventWebPage:
				startEventWebPageMethod(params);
				break;
			case closeRechargePage:
				ToastUtil.showMessage("空实现:closeRechargePage", 0);
				break;
			case startRechargePage:
				ToastUtil.showMessage("空实现:startRechargePage", 0);
				break;
			case startVoiceSearchpage:
				ToastUtil.showMessage("暂不支持语音搜索", 0);
				break;
			case startRecommendApp:
				ToastUtil.showMessage("空实现:startRecommendApp", 0);
				break;
			case mebDownload:
				ToastUtil.showMessage("空实现:mebDownload", 0);
				break;
			// download and batchDownloadFascicle show the same launch dialog.
			case download:
				download();
				break;
			case batchDownloadFascicle:
				download();
				break;
			case startBindPaymentNumber:
				ToastUtil.showMessage("空实现:startBindPaymentNumber", 0);
				break;
			case startBindAccount:
				ToastUtil.showMessage("空实现:startBindAccount", 0);
				break;
			case addToBookshelf:
				addToBookShelf(params);
				break;
			case notifyPopup:
				notifyPopup(params);
				break;
			case notifyAlert:
				notifyAlert(params);
				break;
			case notifyConfirm:
				notifyConfirm(params);
				break;
			case notifyFromPage:
				notifyFromPage(params);
				break;
			case setToken:
				setToken(params);
				break;
			case goBack:
				goBack(params);
				break;
			case closePage:
				closePage();
				break;
			case closePageResult:
				closePageResult(params);
				break;
			case startSimplePage:
				startSimplePage(params);
				break;
			case startContact:
				startContact(params);
				break;
			case startPicReader:
				startPicReader(params);
				break;
			case startMagazineReader:
				startMagazineReader(params);
				break;
			case startExPage:
				startExPage(params);
				break;
			case closeExPage:
				closeExPage(params);
				break;
			// close shares closeExPage with the closeExPage action.
			case close:
				closeExPage(params);
				break;
			case startShakeResultDetailPage:
				startShakeResultDetailPage(params);
				break;
			case startCommonReader:
				startCommonReader(params);
				break;
			case startTTSReader:
				startTTSReader(params);
				break;
			case shareContent:
				shareContent(params);
				break;
			case startChapterList:
				startChapterList(params);
				break;
			case startChangePassword:
				ToastUtil.showMessage("空实现：startChangePassword", 0);
				break;
			case startResetPassword:
				startResetPassword();
				break;
			case startMobileRelateAccount:
				startMobileRelateAccount(params);
				break;
			case startSetSecurityQuestion:
				startSetSecurity();
				break;
			// The logout action opens the login page.
			case logout:
				startLoginPage();
				break;
			case startIEForDownload:
				ToastUtil.showMessage("空实现：startIEForDownload", 0);
				break;
			case startMMClient:
				ToastUtil.showMessage("空实现：startMMClient", 0);
				break;
			case startUserNotes:
				ToastUtil.showMessage("空实现：startUserNotes", 0);
				break;
			case startNoteDetailPage:
				ToastUtil.showMessage("暂不支持比较详情startNoteDetailPage", 0);
				break;
			case startUnbindPaymentNumber:
				ToastUtil.showMessage("暂不支持tartUnbindPaymentNumber", 0);
				break;
			case shareContentEx:
				ToastUtil.showMessage("暂不支持分享", 0);
				break;
			case shareApp:
				ToastUtil.showMessage("暂不支持分享shareApp", 0);
				break;
			case getClientValue:
				getClientValue(params);
				break;
			case startBindAlipay:
				startBindAlipay();
				break;
			// stealBookSuccess routes to addShelfBookMarkToDB.
			case stealBookSuccess:
				addShelfBookMarkToDB(params);
				break;
			case c_queryWeChatAppId:
				ToastUtil.showMessage("空实现:c_queryWeChatAppId", 0);
				break;
			case c_startBindWeChatPay:
				ToastUtil.showMessage("空实现:c_startBindWeChatPay", 0);
				break;
			case refreshBookShelf:
				refreshBookShelf();
				break;
			case getAbstractParams:
				getAbstractParams(params);
				break;
			case refreshPersonal:
				refreshPersonal();
				break;
			case startInfoCenter:
				ToastUtil.showMessage("空实现:startInfoCenter", 0);
				break;
			case startRecentlyReadMoreActivity:
				startRecentlyReadMoreActivity();
				break;
			case c_startChatPage:
				ToastUtil.showMessage("空实现:c_startChatPage", 0);
				break;
			case startMiguStorePage:
				startMiguStorePage(params);
				break;
			case startInterestSettingPage:
				startInterestSettingPage();
				break;
			case startAdWebPage:
				startAdWebPage(params);
				break;
			case c_searchBoxSync:
				startSearchBoxSync(params);
				break;
			case startDeepLinkActivity:
				startDeepLinkActivity(params);
				break;
			case onDrainageEvent:
				onDrainageEvent(params);
				break;
			case openApp:
				openApp(params);
				break;
			case onUEMActionEvent:
				onUEMActionEvent(params);
				break;
			case c_hotNoteShare:
				ToastUtil.showMessage("空实现:c_hotNoteShare", 0);
				break;
			case jumpOtherApp:
				ToastUtil.showMessage("空实现:jumpOtherApp", 0);
				break;
			case audioLivePlay:
				playAudioLive(params);
				break;
			case audioLivePause:
				pauseAudioLive(params);
				break;
			case audioLiveStop:
				stopAudioLive(params);
				break;
			case startNewWebview:
				startNewWebview(params);
				break;
			case jump2Score:
				ToastUtil.showMessage("空实现:jump2Score", 0);
				break;
			case goBookStore:
				goBookStore();
				break;
			case stopPullRefresh:
					stopPullRefresh(params);
					break;
				case showDetailsPage:
					ToastUtil.showMessage("空实现:showDetailsPage", 0);
					break;
				case showImage:
					ToastUtil.showMessage("空实现:showImage", 0);
					break;
				case gotoDiscoverTab:
					ToastUtil.showMessage("空实现:gotoDiscoverTab", 0);
					break;
				case startPlayingAudio:
					startPlayingAudio(params);
					break;
				case stopPlayingAudio:
					stopPlayingAudio(params);
					break;
				case startRecording:
					startRecording(params);
					break;
				case stopRecording:
					stopRecording(params);
					break;
				case uploadAudio:
					uploadAudio(params);
					break;
				// passSearchResultTab is handled by getSearchResultTab, which saves the tab to
				// preferences.
				case passSearchResultTab:
					getSearchResultTab(params);
					break;
				// jumpClientPage routes to distribute.
				case jumpClientPage:
					distribute(params);
					break;
				case pushMiguOneSentenceViewController:
					ToastUtil.showMessage("空实现:pushMiguOneSentenceViewController", 0);
					break;
				case relateBook:
					relateBook(params);
					break;
				case changeTab:
					changeTab(params);
					break;
				case startUserNotesList:
					startUserNotesList(params);
					break;
				case documentStart:
					ToastUtil.showMessage("空实现:documentStart", 0);
					break;
                case documentReady:
                    ToastUtil.showMessage("空实现:documentReady", 0);
                    break;
				// Any Actions constant without a case here is ignored.
				default:
					break;
			}
		}
		
	}

	public void handleResult(String requestCode, int resType, Object rspObj) {
		// rspObj must be an XML.Doc or null, because the cast throws for any other type.
		XML.Doc xmlDoc = (XML.Doc) rspObj;
		processGetResourcesResult(requestCode, resType, xmlDoc);
	}

	private void processGetResourcesResult(String code, int resType, XML.Doc xmlDoc) {
		// A code that StringUtil.parseInt reads as 0 takes the success branch. Any other code logs
		// a failed cover download.
		if (StringUtil.parseInt(code) == 0) {
			getActivityContext();
		} else {
			NLog.d(TAG, "cover download failed");
		}
	}
	
	private boolean isDownloadBook() {
		return false;
	}
	
	private void stopPullRefresh(HashMap<String, String> params) {
		// On a CommonWebPage host, only reuse "false" (any case) enables pull-to-refresh. Any
		// other value, or no value, disables it. Other hosts and null params do nothing.
		if (null != params) {
			Activity activity = getActivityContext();
			if (activity instanceof CommonWebPage) {
				CommonWebPage commonWebPage = (CommonWebPage) activity;
				String reuse = params.get("reuse");
				if ("false".equalsIgnoreCase(reuse)) {
					commonWebPage.setPullToRefreshEnable(true);
				} else {
					commonWebPage.setPullToRefreshEnable(false);
				}
			}
		}
	}
	
	private Activity getActivityContext() {
		// Returns null when no reference was set or the activity has been collected, so every
		// caller checks the result for null.
		Activity activityRef = null;
		WeakReference<Activity> reference = mActivity;
		if (null != reference && null != reference.get()) {
			activityRef = reference.get();
		}
		return activityRef;
	}
	
	@Override
	public AdvancedWebView getWebView() {
		// Returns null before the first handerCallTask with a web view, or after the view has been
		// collected.
		AdvancedWebView advancedWebView = null;
		WeakReference<AdvancedWebView> reference = mWebView;
		if (null != reference && null != reference.get()) {
			advancedWebView = reference.get();
		}
		return advancedWebView;
	}
	
	private void addToBookShelf(HashMap<String, String> params) {
		NLog.d(TAG, "JSWebView: addToBookShelf, ");
		
		// The page's book fields are copied into the shared fields before any check. The later
		// steps, including those after a login screen, read these copies.
		mContentType = params.get("contentType");  // "1","2","3"
		mContentID = params.get("contentID");
		mContentName =  params.get("contentName");
		mBigLogo = params.get("bigLogo");
		mChapterID = params.get("chapterID");
		mChapterName = params.get("chapterName");
		mBookLevel = params.get("bookLevel");
		mAuthorName = params.get("authorName");
		mIsPrePackFinished = params.get("isPrePackFinished");
		mDownloadAttribute = params.get("c_downloadAttribute");
		mDownMaxVersion = params.get("downMaxVersion");

		// For contentType "3", the content id also serves as the chapter id, replacing any
		// chapterID the page sent.
		if ("3".equalsIgnoreCase(mContentType)) {
			mChapterID = mContentID;
		}

		mAddBookShelfSid = params.get("sid");
		NLog.d(TAG, "JSWebView: " + "mContentType:" + mContentType + ", " + "mContentID: " + mContentID + ", " + "chapterId: " + mChapterID + ", "
				+ "mContentName: " + mContentName + ", " + "mChapterName: " + mChapterName + ", " + "mBigLogo: " + mBigLogo + ", "
				+ "mDownMaxVersion: " + mDownMaxVersion);
		
		// An existing bookmark always triggers the already-exists toast. Only one with record type
		// "2" continues, as a recommend entry that gets the online update without a dialog. A new
		// book takes the full path with a progress dialog.
		ShelfBookmark bookmark = MiguModuleServiceManager.queryUniqueByContentId(mContentID);

		if (null != bookmark) {		
			Activity activity = getActivityContext();
			if( activity != null ){
				NLog.d(TAG, "JSWebView: has added to bookshelf, do nothing ");
				ToastUtil.showMessage(activity, activity.getString(R.string.abstract_addshelfbookmark_has_exist), 1);	           
			}

			if (!"2".equals(bookmark.getRecordType())) {
				return;
			}
			
			mIsRecommend = true;
			addShelfBookMark(false);
		} else {
			mIsRecommend = false;
			addShelfBookMark(true);
		}
	}
	private void addShelfBookMark(boolean showProgress) {
		Activity activity = getActivityContext();
		// An offline call ends with a toast. When online with a live activity, a logged-in user is
		// updated at once; otherwise login starts with mAddToBookshelfAgent, which resumes these
		// steps from the stored fields.
		if (!NetState.getInstance().isNetWorkConnected()) {
			if (null != activity) {
				ToastUtil.showMessage(activity,	activity.getString(R.string.network_error_hint), 1);
			}
		}else{
			if (null == activity ) {
				return;
			}
			if (MiguModuleServiceManager.isLogin()) {
				if (mIsRecommend) {
					updateBookShelfData(false, showProgress);
				} else {
					updateBookShelfData(true, showProgress);
				}
			} else {//未登录，到登录界面
				MiguModuleServiceManager.startLoginActivityWithAgent(activity, mAddToBookshelfAgent);
			}
		}
	}
	private void updateBookShelfData(boolean refreshShelf, boolean showProgress) {
		// The online update sends id, name, author, level, type and chapter, and runs only when
		// online and logged in. The local insert runs for any non-recommend book even when that
		// condition fails.
		boolean isOnline = NetState.getInstance().isNetWorkConnected();

		if (isOnline && (MiguModuleServiceManager.isLogin())) {//登录状态下
			Activity activity = getActivityContext();
			if (null != activity) {
				ShelfBookmark bookmark = new ShelfBookmark();
				bookmark.setContentId(mContentID);
				bookmark.setContentName(mContentName);
				bookmark.setAuthorName(mAuthorName);
				bookmark.setBookLevel(mBookLevel);
				bookmark.setContentType(mContentType);
				bookmark.setChapterId(mChapterID);
				MiguModuleServiceManager.updateBookToShelf(bookmark);
			}
		}
		if (!mIsRecommend) {
			insertShelfBookmark(showProgress);
		}
	}
	private void insertShelfBookmark(boolean showProgress) {
		ShelfBookmark bookmark = new ShelfBookmark();
		// A logged-out user is stored as the fixed user value "00001".
		boolean isLogin = MiguModuleServiceManager.isLogin();

		if (isLogin) {
			bookmark.setUser(LoginPreferences.getUserID());
		} else {
			bookmark.setUser("00001");
		}

		// Only non-empty values are copied. Content type is the exception and is set even when
		// null.
		if (!TextUtils.isEmpty(mContentID)) {
			bookmark.setContentId(mContentID);
		}

		if (!TextUtils.isEmpty(mContentName)) {
			bookmark.setContentName(mContentName);
		}

		bookmark.setContentType(mContentType);

		if (!TextUtils.isEmpty(mChapterID)) {
			bookmark.setChapterId(mChapterID);
		}
		if (!TextUtils.isEmpty(mChapterName)) {
			bookmark.setChapterName(mChapterName);
		}

		if (!TextUtils.isEmpty(mBigLogo)) {
			bookmark.setBigLogo(mBigLogo);
		}

		if (!TextUtils.isEmpty(mBookLevel)) {
			bookmark.setBookLevel(mBookLevel);
		}

		if (!TextUtils.isEmpty(mAuthorName)) {
			bookmark.setAuthorName(mAuthorName);
		}

		// Type "1" starts with empty read progress, and every other type starts at "0.0%". The
		// update order is the current time in milliseconds.
		if ("1".equals(mContentType)) {
			bookmark.setReadProgress("");
		} else {
			bookmark.setReadProgress("0.0%");
		}

		bookmark.setUpdateOrder(System.currentTimeMillis());

		if (!TextUtils.isEmpty(mIsPrePackFinished)) {
			bookmark.setIsPrePackFinished(mIsPrePackFinished);
		}

		if (!TextUtils.isEmpty(mDownloadAttribute)) {
			// The download attribute is stored both book-wide and per chapter.
			bookmark.setDownloadAttribute(mDownloadAttribute);
			bookmark.setDownloadAttributeByChapters(mDownloadAttribute);
		}

		if (!TextUtils.isEmpty(mDownMaxVersion)) {
			bookmark.setDownMaxVersion(mDownMaxVersion);
		}

		// When requested, the dialog appears before the add call, and the callback closes it.
		if (showProgress) {
			showDialog();
		}

		MiguModuleServiceManager.addBookToShelf(bookmark, new IMgShelfCallBack() {
			
			@Override
			public void isAddBookToShelfSuccess(boolean isAddToBookShelfSuccess) {
				// When the activity is gone or finishing, the result is ignored and the dialog is
				// left as it is. Otherwise the dialog closes and a success or failure toast is
				// shown, and a failure also refreshes the page.
				if(null != mActivity && null != mActivity.get() && mActivity.get() instanceof Activity && !mActivity.get().isFinishing()){
					if (null != mDialog && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					mDialog = null;
					if(isAddToBookShelfSuccess){
						ToastUtil.showMessage(MgReadApplicationUtils.getApplication(), "加入书架成功");
					}else{
						ToastUtil.showMessage(MgReadApplicationUtils.getApplication(), "加入书架失败");
						refreshView();
					}
				}
			}
		});
	}
	
	/**
	 * The single progress dialog, null when none is shown. Both login agents and the add callback
	 * dismiss it and reset it to null, which lets showDialog create a new one next time.
	 */
	private ProgressAlertDialog mDialog;
	public void showDialog() {
		// Does nothing while a dialog already exists. The dialog cannot be cancelled with the back
		// key, so it stays until the add callback or a login agent dismisses it.
		if (null == mDialog) {
			Activity activity = getActivityContext();
			if (null != activity && !activity.isFinishing()) {
				mDialog = new ProgressAlertDialog(activity, false);
				mDialog.setMessage(activity.getString(R.string.boutique_reserve_progress_info));
				//设置dialog不可以通过返回键取消
				mDialog.setCancelable(false);
				mDialog.show();
			}
		}
	}
	
	private void relateBook(HashMap<String, String> params) {
		if (null == params) {
			return;
		}

		// Returns the chosen book to the opener with RESULT_OK and closes the page.
		String contentId = params.get("contentId");
		String contentName = params.get("contentName");
		String contentType = params.get("contentType");
		String bookCoverLogoList = "";

		try {
			// bookCoverLogoList must be a JSON array of strings, and the first non-empty entry
			// becomes bookCoverLogo; for example, ["", "a.jpg", "b.jpg"] gives "a.jpg". An array
			// of only empty strings sends "". A missing or malformed value is swallowed below, and
			// the result goes out with an empty logo.
			JSONArray jsonArrayObj = new JSONArray(params.get("bookCoverLogoList"));
			int length = jsonArrayObj.length();
			// An empty array ends the call with no result set and no finish.
			if (length <= 0) {
				return;
			}
			ArrayList<String> logoLists = new ArrayList<String>();
			for (int i = 0; i < length; i++) {
				String logoPath = jsonArrayObj.getString(i);
				if (!TextUtils.isEmpty(logoPath)) {
					logoLists.add(logoPath);
				}
			}

			if (logoLists != null && logoLists.size() > 0) {
				bookCoverLogoList = logoLists.get(0);
			}
		} catch (Exception e) {
		} catch (Error e) {
		}

		if (null == mActivity || null == mActivity.get()) {
			return;
		}

		Intent data = new Intent();
		data.putExtra("contentId", contentId);
		data.putExtra("contentName", contentName);
		data.putExtra("contentType", contentType);
		data.putExtra("bookCoverLogo", bookCoverLogoList); //封面图最多只需要1张
		mActivity.get().setResult(Activity.RESULT_OK, data); //返回数据
		mActivity.get().finish();
	}
	
	private String mAddBookShelfSid;

	// 本地封面存在时返回其路径，否则按封面地址下载
	private String checkBookCover(String bookId, String coverUrl) {
		NLog.i(TAG, "checkBookCover -- time1: " + System.currentTimeMillis() + ", bookId: " + bookId);
		if (TextUtils.isEmpty(bookId)) {
			return null;
		}
		
		String bookCoverPath = BitmapUtil.getBookCoverPath(bookId);
		boolean isCoverExist = BitmapUtil.bookCoverExists(bookCoverPath);
		NLog.i(TAG, "checkBookCover -- time2: " + System.currentTimeMillis() + ", isCoverExist: " + isCoverExist);
		// Only an existing cover returns a path. Every other route returns null, including right
		// after a download starts, so a caller has to ask again later.
		if (isCoverExist) {
			return bookCoverPath;
		}
		
		NLog.i(TAG, "checkBookCover -- time3: " + System.currentTimeMillis() + ", coverUrl: " + coverUrl);
		// An empty cover URL gives null without a download.
		if (TextUtils.isEmpty(coverUrl)) {
			return null;
		}
		
		// If a file exists at the path even though bookCoverExists rejected it, no download starts
		// and null is returned.
		if (!FileUtils.isFileExists(bookCoverPath)) {
			downloadFile(coverUrl, bookCoverPath);
			NLog.i(TAG, "checkBookCover -- time4: " + System.currentTimeMillis());
		}
		return null;
	}

	private void downloadFile(final String url, String path) {
    }
	
	private void refreshBookShelf() {
		ToastUtil.showMessage("批量加入书架后刷新书架 空实现！", 0);
	}

	private void addShelfBookMarkToDB(HashMap<String, String> params) {
		ToastUtil.showMessage("批量加入书架后刷新书架 空实现！", 0);
	}

	private void getAbstractParams(HashMap<String, String> params) {
		// contentType "1" sets the book-detail flag in preferences, and any other type leaves the
		// flag as it was. A CommonWebPage host also receives the whole map, which goBack later
		// clears.
		if( params != null && "1".equals(params.get("contentType")) ){
			MgReadSdkPreference.setBookDetailPge(true);
		}
		Activity activity = getActivityContext();
		if ( activity != null && activity instanceof CommonWebPage ){
			((CommonWebPage)activity).setActivityParams(params);
		}
	}

	private void refreshPersonal()
	{
		// Refreshing here means closing a CommonWebPage host. Other hosts are left as they are.
		Activity activity = getActivityContext();
		if(activity == null) {
			return;
		}
		
		if( activity instanceof CommonWebPage )
		{
			 CommonWebPage	commonWebPage = (CommonWebPage)activity;
			 commonWebPage.finish();
		}
	}

	private void refresh_member_page(){
		// Has an effect only while a JSWebView is alive.
		refreshView();
	}

	// 咪咕统一支付，参数交给JsObserver处理
	public void requestMiguUnionPay(HashMap<String, String> params ) {
		// The map is stored in the Bundle under UnifyPayParamsFromB as a Serializable HashMap.
		// With null params or no observer set, nothing happens.
		if( params == null )
			return;
		
		Bundle data = new Bundle();
		data.putSerializable("UnifyPayParamsFromB", params);

		if( mJsObserver != null )
			mJsObserver.handleJSCallback(JSBridgeWebView.Actions.c_startmiguunionpay, data);
	}
	
	public void setBPlusCJSObserver(BaseWebFragment.JsObserver observer) {
		// The last observer set is the one used, and passing null stops the forwarded results.
		mJsObserver = observer;
	}
	
	/**
	* 打开系统设置
	*/
	private void startNetSetting(){
		Activity activity = getActivityContext();
		if (activity != null) {
			// Opens the root system settings screen rather than a network-specific page. It needs
			// a live activity.
			Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
			activity.startActivity(intent);
		}
	}
	
	private void chapterProductInfoClicked(HashMap<String, String> params)
	{
		ToastUtil.showMessage("chapterProductInfoClicked：空实现", 0);
	}
	
	@Override
	public String getHandlerType() {
		// Fixed type string this handler reports for itself.
		return "call_type_task";
	}

}
