/*
 * Hosts web pages in a fragment built on WebFragment. initWebView creates a JSWebView whose
 * refreshView calls back into this fragment. onResume loads mUrl the first time only, choosing the
 * cache mode from a string flag. Page errors and SSL errors show a local error page.
 * overrideUrlLoading sends payment, SMS, phone, intent and other non-http links to system
 * activities and loads ordinary http links in place. The setters configure shared flags, which the
 * callbacks read later, so they should be called before the page loads.
 */
package com.obletec.sdk.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.sdk.web.fragment.BaseWebFragment;
import com.obletec.sdk.web.fragment.WebFragment;
import com.obletec.sdk.web.view.AdvancedWebView;
import com.obletec.sdk.web.view.JSWebView;

public class ExternalWebFragment extends WebFragment {

    private final String TAG = "ExternalWebFragment";

    /**
     * Picks which local page every error path shows: noInternet.html when true, otherwise
     * error.html.
     */
    private boolean mLoadNointernetHtml = false;
    
    /**
     * Only the string "true", in any letter case, makes loads pass useCache false; any other
     * value, including null, passes true.
     */
    private String mIsNeedCache = "false";
    private boolean mHasPageSucceeded = false;
    private boolean mSupprotPullRefresh = true;
    private boolean mIsFromRechargeWebPage = false;
    /**
     * Set by loadUrl, so onResume starts the first load only once; it stays false if loadUrl
     * returns early because there is no WebView.
     */
    private boolean mIsPageLoaded = false;
    
    @Override
    protected void configureWebView(AdvancedWebView mWebView) {
        if(mWebView==null)
            return;
            
        // Refresh is switched off only here; when support stays true, the base class setting is
        // left unchanged.
        if(!mSupprotPullRefresh){
            setPullRefreshEnable(false,true);
        }
            
        mWebView.setVerticalScrollBarEnabled(false);
    }
    
    public boolean getHasPageSucceeded(){
        return mHasPageSucceeded;
    }

    @Override
    protected AdvancedWebView initWebView() {
        AdvancedWebView mWebView=null;
        
        if(mActivity!=null){
            try {
                // The anonymous subclass routes the view's own refresh request to this fragment's
                // onRefreshCurrentPage.
                mWebView = new JSWebView(mActivity){
                    @Override
                    public void refreshView() {
                        ExternalWebFragment.this.onRefreshCurrentPage();
                    }
                };
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            catch (Error e){
                e.printStackTrace();
            }
        }
        
        // Null when there is no activity or when construction threw, since both Exception and
        // Error are caught.
        return mWebView;
    }
    
    @Override
    public void loadUrl(String url, boolean useCache){
        if(mWebView== null)
            return ;
        
        mIsPageLoaded = true;
        super.loadUrl(url, useCache);
    }

    @Override
    public void onExternalPageRequest(String url, boolean useCache) {
        // An external page request is never opened here; it only shows the error view.
        showErrorView();
    }

    @Override
    public void onPageError(int errorCode, String description,
            String failingUrl) {
        //返回提示的新界面
        if(mLoadNointernetHtml){
            showErrorView("noInternet.html");
        }
        else{
            showErrorView("error.html");
        }
    }

    @Override
    public void onPageFinished(String url) {
        // Only ever set to true in this class; nothing here resets it.
        mHasPageSucceeded = true;
    }

    @Override
    public void onPageStarted(String mUrl, Bitmap favicon) {
        // Empty URLs are ignored, and only valid URLs replace mUrl, so mUrl keeps the last valid
        // page.
        if(TextUtils.isEmpty(mUrl))
            return;
        if(BaseWebFragment.isUrlValide(mUrl))
            this.mUrl = mUrl;
    }

    @Override
    protected void onReceiveSslError(WebView view, SslErrorHandler handler,
            SslError error) {
        // On recharge pages no error page is shown for an SSL error.
        if(!mIsFromRechargeWebPage){
            if(mLoadNointernetHtml){
                showErrorView("noInternet.html");
            }
            else{
                showErrorView("error.html");
            }
        }
    }

    @Override
    public void onRefresh() {
        // On recharge pages a pull refresh closes the activity instead of reloading.
        if(mIsFromRechargeWebPage){
            if(mActivity!=null)
                mActivity.finish();
        }
        else{
            super.onRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after creation loads mUrl; later resumes skip it because loadUrl set
        // mIsPageLoaded.
        if(!mIsPageLoaded){
            if (mIsNeedCache != null && mIsNeedCache.equalsIgnoreCase("true")) {
                loadUrl(mUrl,false);
                
            }else
                loadUrl(mUrl,true);
        }
    }

    @Override
    protected boolean overrideUrlLoading(WebView mWebView, String url) {
        WebView.HitTestResult hitTestResult=null;
        // Stays -1 when the hit test throws or returns null.
        int dataType=-1;
        
        try {
            hitTestResult = mWebView.getHitTestResult();
            if (hitTestResult != null) {
                dataType = hitTestResult.getType();
            }
        }
        catch (Exception e) {
        }

        // Checks run in order and the first match wins; this check and the tel: check use
        // contains, so they match the text anywhere in the URL.
        if (url.contains("weixin://wap/pay")) { // 微信
            if (getActivity() != null) {
                // 启动微信
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getActivity().startActivity(intent);
                }
                catch (Exception e) {
                    ToastUtil.showMessage(getActivity(), getActivity().getString(
                            R.string.wx_start_fail));
                }
            }
        }
        else if (url.startsWith("sms:")) { // 短信
            if (getActivity() != null) {
                Uri smsToUri;
                try {
                    // Keeps the text after the first "sms:", so "sms:123" becomes "smsto:123".
                    smsToUri = Uri.parse("smsto:" + url.substring(url.indexOf("sms:") + 4));
                    Intent intent = new Intent( Intent.ACTION_SENDTO, smsToUri );  
                    getActivity().startActivity(intent);  
                }
                catch (Exception e) {
                }
            }
        }
        else if (url.contains("tel:")) {  //打电话
            if (getActivity() != null) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getActivity().startActivity(intent);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else if (url.contains("http://m.portal.example")) {
            //返回提示的新界面
            if (!mLoadNointernetHtml) {
                showErrorView("error.html");
            }
            else {
                showErrorView("noInternet.html");
            }
        } else if (url.startsWith("alipays://")) {  //支付宝
            if (getActivity() != null) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showMessage(getActivity(), getActivity().getString(
                            R.string.alipay_start_fail));
                }
            }
        }
        else if(url.startsWith("intent://")){
            if (getActivity() != null) {
                try {
                    Intent intent = Intent.parseUri(url,Intent.URI_INTENT_SCHEME);

                    // Adding the browsable category and clearing the component and selector stop
                    // the parsed intent from naming a specific target, so only activities that
                    // accept browsable links can handle it.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);

                    // A negative request code means no result is expected.
                    getActivity().startActivityIfNeeded(intent, -1);
                } catch (Exception e) {
                    ToastUtil.showMessage(getActivity(), getActivity().getString(
                            R.string.alipay_start_fail));
                }
            }
        }
        else if (!url.startsWith("http") && !url.startsWith("https")) {  //其他协议交给系统处理
            if (getActivity() != null) {
                try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				    getActivity().startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
                
            } 

        } else { // 其他url，用内嵌加载页面

            // Returning false lets the WebView load the URL itself when no hit-test result is
            // available or its type is unknown.
            if (dataType == WebView.HitTestResult.UNKNOWN_TYPE || hitTestResult == null) {
                return false;
            }
            if (mIsNeedCache != null && mIsNeedCache.equalsIgnoreCase("true")) {
                mHasPageSucceeded = true;
                
                // Loads inside this fragment through loadUrl, which also marks the page as loaded.
                loadUrl(url,false);
            }
            else {
                mHasEverSucceeded = true;
                loadUrl(url,true);
            }
        }
        
        // True tells the WebView that the fragment handled the URL, so the WebView does not load
        // it.
        return true;
    }
    
    public void setIsFromRechargeWebPage(boolean isFromRechargeWebPage){
        // Recharge mode changes SSL error handling and turns pull refresh into closing the
        // activity.
        mIsFromRechargeWebPage = isFromRechargeWebPage;
    }
    
    /**
     * 连接失败后是否需要加载本地的 noInternet.html
     * @param loadNointernetHtml 是否加载noInternet.html页面
     */
    public void setIsLoadNointernetHtml(boolean loadNointernetHtml){
        mLoadNointernetHtml = loadNointernetHtml;
    }
    
    /**
     * 是否需要缓存
     */
    public void setIsNeedCache(String isNeedCache){
        mIsNeedCache = isNeedCache;
    }
    
    /**
     * 是否支持下拉刷新
     */
    public void setSupprotPullRefresh(boolean supportPullRefresh){
        // configureWebView reads this value, so it only takes effect if set before that method
        // runs.
        mSupprotPullRefresh = supportPullRefresh;
    }
}
