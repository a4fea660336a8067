/*
 * Web page fragment that tunes the inherited web view setup and routes each link the page tries to
 * open. The pull-refresh and store-page flags are read only in configureWebView, so their setters
 * must be called before it runs. Links with sms: or other non-http schemes go to outside apps, tab
 * URLs and URLs carrying the new-page marker open in a NewCommonWebPage activity, and other http
 * links load in place. SSL errors, page errors and external page requests all show the error view,
 * while page start and finish events go to the listener and to a hosting CommonWebPage.
 */
package com.obletec.sdk.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.obletec.mgreadsdkbase.utils.ScreenUtil;
import com.obletec.sdk.web.fragment.WebFragment;
import com.obletec.sdk.web.view.AdvancedWebView;

/**
 * 通用网页Fragment
 */
public class CommonWebFragment extends WebFragment {

    private NotifyWebPageChangeListener changeListener;
    private String mContentType = null;
    private boolean mIsFromeISBN = false;
    private boolean mDisablePullRefresh = false;
    private boolean mIsFromeMiguStorePage = false;

    private static final String MIGU_JD_HOME_URL = "paperbook.bookstore.example:8085/storeHtml/html/homePage.html";
    /** url中带有 &newWebview=1 参数时，表示新开一个页面打开 */
    private static final String NEW_WEBVIEW_URL = "&newWebview=1";

    public CommonWebFragment() {

    }

    public CommonWebFragment(boolean isNotSetUserAgent) {
        this.isNotSetUserAgent = isNotSetUserAgent;
    }

    @Override
    protected AdvancedWebView initWebView() {
        return null;
    }

    @Override
    protected void configureWebView(AdvancedWebView webView) {
        // A null view skips every setting below, including the refresh tuning.
        if (webView == null) {
            return;
        }

        // The flag holds whatever setSupprotPullRefresh was given, so passing true there turns
        // pull refresh off here.
        if(mDisablePullRefresh){
            setPullRefreshEnable(false, true);
        }

        // The header must be pulled to 1.7 times its height to refresh; the offset kept while
        // loading is 2.2 times the dip2px result for 49, so a result of 98 gives (int) 215.6 =
        // 215.
        if(mIsFromeMiguStorePage && mPtrFrame != null){
            mPtrFrame.setRatioOfHeaderHeightToRefresh(1.7f);
            mPtrFrame.setOffsetToKeepHeaderWhileLoading((int)(2.2 * ScreenUtil.dip2px(mActivity, 49.0)));
        }

        webView.setVerticalScrollBarEnabled(false);
        webView.addPermittedHostname("reader.example");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onReceiveSslError(WebView view, SslErrorHandler handler, SslError error) {
        showErrorView();
    }

    private boolean isStartNewWebPageUrl(String url){
        // url中带有 &newWebview=1 参数时，表示新开一个页面打开
        if(!TextUtils.isEmpty(url)){
            // Plain substring test that needs the leading ampersand: "a?x=1&newWebview=1" matches,
            // while "a?newWebview=1" does not.
            return url.contains(NEW_WEBVIEW_URL);
        }else {
            return false;
        }
    }

    @Override
    protected boolean overrideUrlLoading(WebView wView, String url) {
        // Matches URLs starting with "sms:" and hands the rest to the SMS app. "sms:123" becomes
        // "smsto:123".
        if (url.startsWith("sms:")) {
            if (getActivity() != null) {
                try {
                    Uri smsUri = Uri.parse("smsto:" + url.substring(url.indexOf("sms:") + 4));
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
                            smsUri);
                    getActivity().startActivity(sendIntent);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (url.contains("http://m.portal.example")) {
            // This test runs before the tab test, so a portal URL shows the error view even when
            // it carries the new-page marker.
            showErrorView();
        } else if (isTabUrl(url) || isStartNewWebPageUrl(url)) {//点击界面上的tab ，根据url判断是不是tab，是就打开新的界面
            if((getActivity() != null)){
                // The new activity receives the URL under the "URL" extra with is_single set to
                // false, and the current page stays where it was.
                Intent intent = new Intent(getActivity(), NewCommonWebPage.class);
                intent.putExtra("URL", url);
                intent.putExtra("is_single", false);
                getActivity().startActivity(intent);
            }
        } else {

            if(url.startsWith("http") ||
                    url.startsWith("https")){

                // Clears the hosting page's params before the in-place navigation below.
                if(getActivity() != null && getActivity() instanceof CommonWebPage){
                    ((CommonWebPage)getActivity()).setActivityParams(null);
                }

                //Android 8.0 以下手动加载，否则交给WebView自己加载
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                    loadUrl(url, false);
                }
                else
                {
                    // The only path that returns false; every other branch, including ones whose
                    // intent failed or had no activity, reports the URL as handled.
                    return false;
                }

            }else{
                // Any other scheme goes to whichever app handles ACTION_VIEW for it; a failure to
                // start is caught and printed.
                Activity activity = getActivity();
                if (activity != null) {
                    try{
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }

        return true;
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // An empty URL skips the listener callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (changeListener != null) {
            changeListener.pageStartloadUrl();
        }
    }

    @Override
    public void onPageFinished(String url) {
        if (TextUtils.isEmpty(url)) {
            // An empty URL on finish closes the hosting activity instead of telling it the load
            // ended.
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        if (getActivity()!= null && getActivity() instanceof CommonWebPage) {
            ((CommonWebPage) getActivity()).onPageLoadFinish();
        }
    }

    @Override
    public void onExternalPageRequest(String url, boolean equals) {
        showErrorView();
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        showErrorView();
    }

    public interface NotifyWebPageChangeListener {
        void pageStartloadUrl();
    }

    public void setIsFromeMiguStorePage(boolean isFromeStorePage){
        mIsFromeMiguStorePage = isFromeStorePage;
    }

    public void setIsFromeISBN(boolean ISFFromeISBN) {
        this.mIsFromeISBN = ISFFromeISBN;
    }

    public void setChangeListener(NotifyWebPageChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setContentType(String contentType) {
        this.mContentType = contentType;
    }

    public void refresh() {
        onRefresh();
    }

    public void setSupprotPullRefresh(boolean isSupprotPullRefresh){
        // Stores the argument unchanged, so true here means pull refresh is disabled.
        mDisablePullRefresh = isSupprotPullRefresh;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
