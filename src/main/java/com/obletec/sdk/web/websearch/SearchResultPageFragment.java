/*
 * Shows web search result pages. Search-page and tab URLs load inside this fragment's own web
 * view, SMS links go to the SMS app, and other links open in a separate CommonWebPage activity.
 * onPageStarted and onPageFinished look at each URL with its tokenid parameter removed and pick
 * out detail pages for books or listening, magazines, comics or images, and bookmarks. For those
 * pages they start and end matching timed tracking events. mPrevUrl is set only when a page
 * finishes, so the same URL is not counted twice, and mCMTrackRefresh turns all of this tracking
 * off. onResume loads mUrl the first time the fragment is shown, and reloads it whenever
 * setNeedRefresh(true) was called since the last load.
 */
package com.obletec.sdk.web.websearch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.obletec.mgreadsdkbase.statistics.CMTrack;
import com.obletec.mgreadsdkbase.statistics.CMTrackBase;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.sdk.web.CommonWebPage;
import com.obletec.sdk.web.config.BUrlUtil;
import com.obletec.sdk.web.fragment.WebFragment;
import com.obletec.sdk.web.view.AdvancedWebView;
import com.obletec.sdk.web.view.FilterWebView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchResultPageFragment extends WebFragment {
    private final String TAG = "SearchResultPageFragment";
    /**
     * Matched only against the part of a URL before the first '?' (see isSearchPageFlag).
     */
    private static final String SEARCH_PAGE_FLAG = "t_search.jsp";

    /**
     * Set by setNeedRefresh and cleared by every loadUrl that reaches the web view; onResume
     * reloads mUrl while it is true.
     */
    private boolean mNeedRefresh = false;
    private boolean mIsFromNotice = false;
    private boolean mIsFromMyspace = false;
    /**
     * Makes the first onResume load mUrl once; later resumes load nothing unless mNeedRefresh is
     * set.
     */
    private boolean mIsPageLoaded = false;
    /**
     * While true, every tracking branch in onPageStarted and onPageFinished is skipped.
     */
    private boolean mCMTrackRefresh = false;
    /**
     * The last tracked detail URL, without its token, compared ignoring case so the same page is
     * not tracked twice in a row.
     */
    private String mPrevUrl;
    /**
     * This and the next two path fragments may appear anywhere in the token-free URL, as well as
     * being tested by the regexes below.
     */
    private final String BOOK_LISTEN_DETAIL_URL = "rbc/v.jsp";
    private final String COMIC_IMAGE_DETAIL_URL = "mbc/v.jsp";
    private final String MAGZINE_DETAIL_URL = "cbc/v.jsp";
    private final String MY_BOOK_MARK = BUrlUtil.MY_BOOK_MARK;

    /**
     * Cuts the URL at the first "&tokenid=" and drops everything after it, later parameters
     * included: "h/v.jsp?a=1&tokenid=9&b=2" becomes "h/v.jsp?a=1". Returns null for null or empty
     * input.
     */
    private String getUrlNoToken(String url) {
        if (url == null || url.equalsIgnoreCase("")) {
            return null;
        }
        String urlFilterToken;
        int tokenIndex = url.indexOf("&tokenid=");
        if (tokenIndex == -1) {
            urlFilterToken = url;
        } else {
            urlFilterToken = url.substring(0, tokenIndex);
        }
        return urlFilterToken;
    }

    /**
     * Wrapped in try because getCurrentFocus can return null when no view has focus, and that call
     * would then throw.
     */
    private void hideInputMethod() {
        if (mActivity != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                try {
                    inputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Like the other tracking helpers, does nothing once the fragment is detached and getActivity
     * returns null.
     */
    private void onKVEventEnd(String labelId, String durationTime) {
        if (getActivity() != null) {
            CMTrack.getInstance().onKVEventEnd(getActivity(), labelId, durationTime);
        }
    }

    /**
     * Sends the current network type under the "netState" key along with the start event, and logs
     * each value at error level.
     */
    private void onKVEventStart(String labelId, String durationTime) {
        if (getActivity() != null) {
            String netState = NetState.getCurrentNetType();
            NLog.e("TrackLog", labelId);
            NLog.e("TrackLog", durationTime);
            NLog.e("TrackLog", netState);
            Map<String, String> userInfo = new HashMap<String, String>();
            userInfo.put("netState", netState);
            CMTrack.getInstance().onKVEventStart(getActivity(), labelId, durationTime, userInfo);
        }
    }

    private void startTrackOnEvent(String labelId, String userId) {
        if (getActivity() != null) {
            CMTrack.getInstance().onEvent(getActivity().getApplicationContext(), labelId, userId);
        }
    }

    /**
     * Tracking is skipped for a later page only if this value equals, ignoring case, that page's
     * token-free URL.
     */
    public void setPrevUrl(String url){
        mPrevUrl = url;
    }

    @Override
    protected void configureWebView(AdvancedWebView webView) {
        if(webView == null){
            return;
        }
        webView.addPermittedHostname("obletec");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mWebView != null) {
            mWebView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // ACTION_MASK removes the pointer-index bits so ACTION_UP is found even during
                    // multi-touch. Returning false passes the event on to the web view for
                    // scrolling and clicks.
                    int action = (event.getAction()) & (MotionEvent.ACTION_MASK);
                    if (action == MotionEvent.ACTION_UP) {
                        hideInputMethod();
                    }
                    return false;
                }
            });
        }
    }

    protected boolean isSearchPageFlag(String url) {
        if (url == null || "" == url) {
            return false;
        }

        // 跳转地址去掉问号后面的参数判断
        final String[] parts = url.split("\\?");
        // "x/t_search.jsp?k=a" splits to "x/t_search.jsp" and gives true;
        // "x/v.jsp?from=t_search.jsp" gives false because the flag appears only in the query.
        if (parts == null || parts.length <= 0
                || !parts[0].contains(SEARCH_PAGE_FLAG)) {
            return false;
        }
        return true;
    }

    @Override
    protected AdvancedWebView initWebView() {
        // Returns null when there is no activity or construction fails; catching Error as well
        // covers failures that are not exceptions.
        FilterWebView webView = null;
        if (mActivity != null) {
            try {
                webView = new FilterWebView(mActivity) {
                    @Override
                    public void refreshView() {
                        onRefreshCurrentPage();
                    }
                };
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (Error err) {
                err.printStackTrace();
            }
        }
        return webView;
    }

    @Override
    protected void onReceiveSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The handler is never told to proceed, so the page is not shown over a bad certificate;
        // the error view is shown instead.
        showErrorView();
    }

    /**
     * Always returns true, so the web view never navigates by itself; any in-fragment load goes
     * through loadUrl.
     */
    @Override
    protected boolean overrideUrlLoading(WebView view, String url) {
        // A URL starting with "sms:" goes to the SMS app; the rest becomes an smsto: URI, e.g.
        // "sms:123" gives "smsto:123".
        if (url.startsWith("sms:")) {
            // If the fragment is detached, the link is consumed and nothing happens.
            if (getActivity() == null) {
                return true;
            }
            Uri smsToUri = Uri.parse("smsto:" + url.substring(url.indexOf("sms:") + 4));
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            // Without an app that can handle smsto:, startActivity would throw, so the intent is
            // sent only when it resolves.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                getActivity().startActivity(intent);
            }
        }
        else if (url.contains("http://m.portal.example")) {
            // URLs containing this portal address show the error view instead of loading.
            showErrorView();
        }
        else if (isSearchPageFlag(url) || isTabUrl(url)) {
            // Loading through loadUrl here also clears mNeedRefresh.
            loadUrl(url, false);
        } else {
            // Does nothing when mActivity is null, though the link is still consumed.
            if (mActivity != null) {
                Intent intent = new Intent(getActivity(), CommonWebPage.class);
                intent.putExtra("URL", url);
                mActivity.startActivity(intent);
            }
        }
        return true;
    }

    public void refresh() {
        onRefresh();
    }

    @Override
    public void loadUrl(String url, boolean isReload) {
        if (mWebView == null) {
            return;
        }
        // Cleared first, so a pending refresh is not done again on the next onResume.
        mNeedRefresh = false;
        super.loadUrl(url, isReload);
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        showErrorView();
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        if (CMTrackBase.CAN_TRACK) {
            String noTokenUrl = getUrlNoToken(url);
            String bookRegex = ".*/rbc/\\d*/index.htm.*";
            Pattern bookPattern = Pattern.compile(bookRegex);
            String commonRegex = ".*/mbc/\\d*/index.htm.*";
            Pattern commonPattern = Pattern.compile(commonRegex);
            String magazineRegex = ".*/cbc/\\d*/index.htm.*";
            Pattern magazinePattern = Pattern.compile(magazineRegex);
            Matcher bookMatch = bookPattern.matcher(noTokenUrl);
            Matcher commonMatch = commonPattern.matcher(noTokenUrl);
            Matcher magazineMatch = magazinePattern.matcher(noTokenUrl);
            // Branch order decides the category when a URL fits more than one: rbc, then cbc, then
            // mbc, then bookmark. "h/rbc/12/index.htm?x" matches bookRegex; since \d* can be
            // empty, "h/rbc//index.htm" matches too. mPrevUrl changes only in onPageFinished, so a
            // page that never finishes gets its start event again on every try.
            if (!mCMTrackRefresh && !noTokenUrl.equalsIgnoreCase(mPrevUrl) && (noTokenUrl.indexOf(BOOK_LISTEN_DETAIL_URL) > -1 || bookMatch.matches())) {
                startTrackOnEvent("rate_visBoOLDetail", "");
                onKVEventStart("time_bookOrLisDetai", "tbold_bookOrListenBookDetail");
            } else if (!mCMTrackRefresh && !noTokenUrl.equalsIgnoreCase(mPrevUrl) && (noTokenUrl.indexOf(MAGZINE_DETAIL_URL) > -1 || magazineMatch.matches())) {
                startTrackOnEvent("rate_visMagDetail", "");
                onKVEventStart("time_magzineDetail", "tmd_magzineDetail");
            } else if (!mCMTrackRefresh && !noTokenUrl.equalsIgnoreCase(mPrevUrl) && (noTokenUrl.indexOf(COMIC_IMAGE_DETAIL_URL) > -1 || commonMatch.matches())) {
                startTrackOnEvent("rate_visComOrImaDe", "");
                onKVEventStart("time_comOrImaDetail", "time_comicOrImageDetail");
            } else if (!mCMTrackRefresh && !noTokenUrl.equalsIgnoreCase(mPrevUrl) && noTokenUrl.indexOf(MY_BOOK_MARK) > -1) {
                NLog.d("TrackLog", "book_mark onPageStarted....");
                onKVEventStart("time_myBookMark", "tmbm_myBookMark");
            }
        }
    }

    @Override
    public void onPageFinished(String url) {
        // An empty URL while an activity is attached closes the host activity instead of tracking.
        if (mActivity != null && TextUtils.isEmpty(url)) {
            mActivity.finish();
        } else {
            if (CMTrackBase.CAN_TRACK) {
                String noTokenUrl = getUrlNoToken(url);
                String bookRegex = ".*/rbc/\\d*/index.htm.*";
                Pattern bookPattern = Pattern.compile(bookRegex);
                String commonRegex = ".*/mbc/\\d*/index.htm.*";
                Pattern commonPattern = Pattern.compile(commonRegex);
                String magazineRegex = ".*/cbc/\\d*/index.htm.*";
                Pattern magazinePattern = Pattern.compile(magazineRegex);
                Matcher bookMatch = bookPattern.matcher(noTokenUrl);
                Matcher commonMatch = commonPattern.matcher(noTokenUrl);
                Matcher magazineMatch = magazinePattern.matcher(noTokenUrl);
                if (!mCMTrackRefresh && !noTokenUrl.equalsIgnoreCase(mPrevUrl) && (noTokenUrl.indexOf(BOOK_LISTEN_DETAIL_URL) > -1 || bookMatch.matches())) {
                    // Recording the URL here stops a reload of the same detail page from sending a
                    // second start/end pair.
                    mPrevUrl = noTokenUrl;
                    startTrackOnEvent("rate_visBoOLDetailS", "");
                    onKVEventEnd("time_bookOrLisDetai", "tbold_bookOrListenBookDetail");
                } else if (!mCMTrackRefresh && !noTokenUrl.equalsIgnoreCase(mPrevUrl) && (noTokenUrl.indexOf(MAGZINE_DETAIL_URL) > -1 || magazineMatch.matches())) {
                    mPrevUrl = noTokenUrl;
                    startTrackOnEvent("rate_visMagDetailS", "");
                    onKVEventEnd("time_magzineDetail", "tmd_magzineDetail");
                } else if (!mCMTrackRefresh && !noTokenUrl.equalsIgnoreCase(mPrevUrl) && (noTokenUrl.indexOf(COMIC_IMAGE_DETAIL_URL) > -1 || commonMatch.matches())) {
                    mPrevUrl = noTokenUrl;
                    startTrackOnEvent("rate_visComOrImaDeS", "");
                    onKVEventEnd("time_comOrImaDetail", "time_comicOrImageDetail");
                } else if (!mCMTrackRefresh && !noTokenUrl.equalsIgnoreCase(mPrevUrl) && noTokenUrl.indexOf(MY_BOOK_MARK) > -1) {
                    mPrevUrl = noTokenUrl;
                    NLog.d("TrackLog", "book_mark onPageFinished....");
                    onKVEventEnd("time_myBookMark", "tmbm_myBookMark");
                }
            }
        }
    }

    @Override
    public void onExternalPageRequest(String url, boolean hasUserGesture) {
        showErrorView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNeedRefresh) {
            // Reloads the current address when a refresh was asked for while the fragment was
            // away.
            loadUrl(mUrl, true);
        } else {
            if (!mIsPageLoaded) {
                loadUrl(mUrl, false);
                mIsPageLoaded = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // Removes the touch listener, which holds a reference back to this fragment, before
            // the base class tears down.
            mWebView.setOnTouchListener(null);
        }
        super.onDestroy();
    }

    public void setIsFromNotice(boolean isFromNotice) {
        this.mIsFromNotice = isFromNotice;
    }

    public void setIsFromMyspace(boolean isFromMyspace) {
        this.mIsFromMyspace = isFromMyspace;
    }

    public void setNeedRefresh(boolean needRefresh) {
        mNeedRefresh = needRefresh;
    }

    public void setCMTrackRefresh(boolean trackRefresh){
        mCMTrackRefresh = trackRefresh;
    }
}
