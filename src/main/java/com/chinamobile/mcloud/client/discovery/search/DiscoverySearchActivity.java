/*
 * Drives a search screen made of a text box, a panel of recent and popular keyword tags, and a web
 * area that shows results. Searches started from the keyboard's search key or from a tapped tag
 * all run through handleSearch. It puts the keyword at the front of a cached history of at most
 * ten entries, swaps the tag panel for the web area and loads a result URL built from the keyword.
 * Popular keywords are fetched in initData and at most ten are shown. The web client handles share
 * links, app-scheme links and linkOther links itself instead of loading them in place, and the
 * activity passes pause, resume and destroy on to the web component once it exists.
 */
package com.chinamobile.mcloud.client.discovery.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.Group;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.component.web.H5WebViewMainUtil;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.discovery.db.CacheEntity;
import com.chinamobile.mcloud.client.discovery.db.CacheManager;
import com.chinamobile.mcloud.client.discovery.net.UrlUtils;
import com.chinamobile.mcloud.client.discovery.net.listHotSearchKeyWord.HotSearchKeyWord;
import com.chinamobile.mcloud.client.discovery.net.listHotSearchKeyWord.HotSearchKeyWordOutput;
import com.chinamobile.mcloud.client.discovery.web.ExtendedWebView;
import com.chinamobile.mcloud.client.logic.scheme.SchemeManager;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.ui.share.ShareOperator;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.flowlayout.FlowLayout;
import com.chinamobile.mcloud.client.view.flowlayout.TagAdapter;
import com.chinamobile.mcloud.client.view.flowlayout.TagFlowLayout;
import com.huawei.mcs.custom.market.data.getsspadvert.SspAdvert;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@NBSInstrumented
public class DiscoverySearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtSearch;
    private TagFlowLayout mFlHistory;
    private TagFlowLayout mFlHot;
    private Group mGroupHistory;
    private Group mGroupHot;
    /**
     * Panel holding the history and hot tag groups; it is shown when the web area is hidden and
     * hidden when results are shown.
     */
    private View mClHistory;

    /**
     * Hosts the result web view created in initWeb.
     */
    private FrameLayout mflWeb;
    /**
     * preAgentWeb is prepared in initWeb, while mAgentWeb stays null until the first loadUrl call
     * turns it into a loaded instance.
     */
    private AgentWeb.PreAgentWeb preAgentWeb;
    private AgentWeb mAgentWeb;

    /**
     * The history adapter is built on this list, so it is changed in place and then refreshed with
     * onChanged, never replaced.
     */
    private List<String> listHistory;
    /**
     * Same in-place rule as listHistory: the hot-keyword adapter keeps this exact list.
     */
    private List<String> listHot;

    /**
     * Rejects any inserted chunk containing one of the listed punctuation characters, ASCII or
     * full-width. Returning an empty string drops the whole chunk, for example a pasted "a,b", and
     * null keeps it unchanged.
     */
    private InputFilter mInputFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // The pattern is compiled again on every keystroke because it is created inside
            // filter.
            Pattern emoji = Pattern.compile("[`~!@#_$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）— +|{}【】‘；：”“’。，、？\"\\-]");
            Matcher emojiMatcher = emoji.matcher(source.toString());
            if (emojiMatcher.find()) {
                return "";
            }
            return null;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_discovery_search;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, DiscoverySearchActivity.class));
    }

    @Override
    public void bindUI(View rootView) {
        // initHistoryAndHot must run before initWeb because initWeb attaches the web view to
        // mflWeb, which is looked up there.
        initEditTextView();
        initHistoryAndHot();
        initWeb();
    }

    private void initEditTextView() {
        mEtSearch = findViewById(R.id.et_search);
        mEtSearch.requestFocus();
        KeyboardHelper.showKeyboard(mEtSearch, true);
        // The punctuation filter runs first, then input is capped at 20 characters.
        mEtSearch.setFilters(new InputFilter[]{mInputFilter, new InputFilter.LengthFilter(20)});
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Returning true for the search action consumes it, so the keyboard does not go on to
            // its default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                handleSearch();
                return true;
            }
            return false;
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            // Loaded once per watcher and reused as the left icon in both branches.
            final Drawable imgSearch = getResources().getDrawable(R.drawable.search_search_bar_icon_4);


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The right-hand close icon exists only while there is text. The touch listener
                // relies on this, because it treats a tap on that icon as "clear".
                if (s.length() > 0) {
                    mEtSearch.setCompoundDrawablesWithIntrinsicBounds(imgSearch, null, getResources().getDrawable(R.drawable.share_searchbar_icon_close), null);
                } else {
                    mEtSearch.setCompoundDrawablesWithIntrinsicBounds(imgSearch, null, null, null);
                }
            }
        });

        // Any touch on the box brings the tag panel back and hides results, so the user can pick
        // another keyword.
        mEtSearch.setOnTouchListener((v, event) -> {
            if (mClHistory.getVisibility() != View.VISIBLE) {
                mClHistory.setVisibility(View.VISIBLE);
                mflWeb.setVisibility(View.GONE);
            }

            // getCompoundDrawables returns left, top, right and bottom, so index 2 is the close
            // icon and is null when the box is empty.
            Drawable[] drawables = mEtSearch.getCompoundDrawables();
            if (drawables == null || drawables.length < 2) {
                return false;
            }

            Drawable drawableRight = drawables[2];
            if (drawableRight == null) {
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // A release counts as a clear tap when it lands inside the icon's strip at the
                    // right edge. For example, with width 600, right padding 20 and icon width 40,
                    // any x above 540 clears the text.
                    if (event.getX() > mEtSearch.getWidth() - mEtSearch.getPaddingRight() - drawableRight.getIntrinsicWidth()) {
                        mEtSearch.setText("");
                    }
                    break;
            }

            // Returns false even after clearing so the EditText still handles the touch for focus
            // and cursor placement.
            return false;
        });
    }

    private void initHistoryAndHot() {
        //历史搜索
        mFlHistory = findViewById(R.id.fl_history);
        //热门搜索
        mFlHot = findViewById(R.id.fl_hot);

        mflWeb = findViewById(R.id.fl_web);

        mClHistory = findViewById(R.id.cl_history);

        mGroupHistory = findViewById(R.id.group_history);
        mGroupHot = findViewById(R.id.group_hot);

        listHistory = getListHistory();
        // The history group starts hidden and is shown only when cached history exists.
        if (listHistory.size() > 0) {
            mGroupHistory.setVisibility(View.VISIBLE);
        }
        mFlHistory.setAdapter(new TagAdapter<String>(listHistory) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                return getTagView(parent, s);
            }
        });
        mFlHistory.onChanged();
        mFlHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position indexes listHistory directly, which holds because the adapter was
                // built on that same list.
                String keyWord = listHistory.get(position);
                mEtSearch.setText(keyWord);
                handleSearch();
                return false;
            }
        });


        // Starts empty, so the hot group stays hidden until requestHotKeyWord fills the list.
        listHot = new ArrayList<>();
        mFlHot.setAdapter(new TagAdapter<String>(listHot) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                return getTagView(parent, s);
            }
        });
        mFlHot.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String keyWord = listHot.get(position);
                mEtSearch.setText(keyWord);
                handleSearch();
                return false;
            }
        });


        // Both clicks go to onClick, which switches on the view id.
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.iv_history_clear).setOnClickListener(this);
    }

    private void initWeb() {
        // Builds the web component with a full-size view in mflWeb, a custom client and a
        // no-network error layout whose refresh button retries. Nothing is loaded until loadUrl
        // calls go.
        preAgentWeb = AgentWeb.with((Activity) mContext)
                .setAgentWebParent(mflWeb, new ViewGroup.MarginLayoutParams(-1, -1))
                .useDefaultIndicator(getResources().getColor(R.color.webview_progress_bg), 2)
                .setWebView(new ExtendedWebView(mContext))
                .setWebViewClient(new MyWebViewClient())
                .setMainFrameErrorView(R.layout.decovery_status_no_network, R.id.btn_refresh)
                .createAgentWeb()
                .ready();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Hot keywords are fetched on each creation and are not cached, unlike history.
        requestHotKeyWord();
    }

    private void requestHotKeyWord() {
        HotSearchKeyWord request = new HotSearchKeyWord(new McsCallback() {
            @Override
            public int mcsCallback(Object any, McsRequest request, McsEvent event, McsParam param) {
                // A failed or missing event shows a network-error toast and leaves the hot group
                // hidden.
                if (event == null || event != McsEvent.success) {
                    ToastUtil.showDefaultToast(CCloudApplication.getContext(), "网络连接失败，请查看网络后重试");
                    return 0;
                }

                HotSearchKeyWordOutput output = ((HotSearchKeyWord) request).output;
                // Transport success is not enough: the response body must also carry code "200".
                if (!TextUtils.equals(output.code, "200")) {
                    ToastUtil.showDefaultToast(CCloudApplication.getContext(), "网络连接失败，请查看网络后重试");
                    return 0;
                }


                List<HotSearchKeyWordOutput.KeyWord> listHotKey = output.data;
                if (listHotKey == null || listHotKey.size() == 0) {
                    return 0;
                }

                // Shows at most the first ten keywords. For example, 15 results become positions 0
                // to 9.
                if (listHotKey.size() > 10) {
                    listHotKey = listHotKey.subList(0, 10);
                }

                // Clearing first means a repeated response replaces the tags instead of adding to
                // them.
                listHot.clear();
                for (HotSearchKeyWordOutput.KeyWord keyWord : listHotKey) {
                    listHot.add(keyWord.hotKeyWork);
                }
                // View changes are posted to the activity handler instead of being made directly
                // in the callback.
                getHandler().post(() -> {
                    mGroupHot.setVisibility(View.VISIBLE);
                    mFlHot.onChanged();
                });

                return 0;
            }
        });
        request.send();
    }

    private void handleSearch() {
        //防止频繁点击
        if (Util.isFastClick()){
            return;
        }
        String key = mEtSearch.getText().toString();
        if (TextUtils.isEmpty(key)) {
            ToastUtil.showDefaultToast(this, "请输入关键字");
            return;
        }

        // Works on a fresh read of the cache and then copies the result into the field list the
        // adapter uses.
        List<String> listHistory = getListHistory();
        // An existing keyword is moved to the front rather than duplicated. A new one evicts the
        // oldest entry once ten are stored. For example, with A through J stored, searching K
        // removes J and gives K, A through I.
        if (listHistory.contains(key)) {
            listHistory.remove(key);
        } else {
            if (listHistory.size() >= 10) {
                listHistory.remove(9);
            }
        }

        listHistory.add(0, key);

        CacheEntity<List<String>> cacheEntity = new CacheEntity<>();
        cacheEntity.setData(listHistory);
        // Stamps the entry with the current time when it is written.
        cacheEntity.setLocalExpire(System.currentTimeMillis());
        // Saving before the UI update means the new order is kept even if loading results fails.
        CacheManager.getInstance().replace("KEY_SEARCH_HISTORY", cacheEntity);

        // Copying into the existing list keeps the adapter's reference valid.
        this.listHistory.clear();
        this.listHistory.addAll(listHistory);

        mFlHistory.onChanged();
        mGroupHistory.setVisibility(View.VISIBLE);
        mflWeb.setVisibility(View.VISIBLE);
        // INVISIBLE here versus GONE for the web area on touch: the panel keeps its space while
        // results show.
        mClHistory.setVisibility(View.INVISIBLE);

        // Result URL built by UrlUtils from the keyword. The same page object is reused by loadUrl
        // on later searches.
        loadUrl(UrlUtils.getJumpUrl(3, key));

        // Hiding the keyboard and dropping focus lets the results use the full screen. The next
        // touch on the box restores the panel.
        KeyboardHelper.hideKeyboard(mEtSearch);
        mEtSearch.clearFocus();
    }

    protected void loadUrl(String url) {
        // The first call turns the prepared builder into a live instance by loading the URL. Later
        // calls reuse its URL loader.
        if (mAgentWeb == null) {
            if (mContext == null) {
                return;
            }
            mAgentWeb = preAgentWeb
                    .go(url);
        } else {
            mAgentWeb.getUrlLoader().loadUrl(url);
        }
    }

    /**
     * Routes app-specific links away from the page instead of letting the WebView load them.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (handleOverrideUrlLoading(url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request-based overload is only called on API 21 and later, where
            // WebResourceRequest.getUrl exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (handleOverrideUrlLoading(request.getUrl().toString())) {
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        private boolean handleOverrideUrlLoading(String url) {
            // Must be checked before the plain "mcloud" prefix below, which also matches share
            // links.
            if (url.startsWith("mcloudshare://")) {
                // 网页中分享功能的处理
                ShareOperator shareOperator = new ShareOperator(mContext);
                // Share title, text, link and image are read from the share URL, and a share
                // dialog opens over the page.
                SspAdvert sspAdvert = H5WebViewMainUtil.getAdverInfo(url);
                LogUtil.e("TT: ", "title:--" + sspAdvert.title + "-content:--" + sspAdvert.content
                        + "-link:--" + sspAdvert.clickUrl + "-imagUrl:--" + sspAdvert.adm);
                shareOperator.setShareItems(H5WebViewMainUtil.initShareItems(mContext));
                shareOperator.showShareDialog(sspAdvert.clickUrl, sspAdvert.title, sspAdvert.content, sspAdvert.adm, null);
                return true;
            }
            if (url.startsWith("mcloud")) {
                // 网页中传入的 mcloud/xxxx 协议的处理
                Uri uri = Uri.parse(url);
                // Any other URL starting with "mcloud" goes to the app's scheme handler and is
                // never loaded in the page.
                SchemeManager.handleScheme((Activity) mContext, uri);
                return true;
            }

            // Matches the marker raw or URL-encoded. Such links open in a separate web screen with
            // a login token and lock-screen checks.
            if (!TextUtils.isEmpty(url) && (url.contains("#linkOther#") || url.contains("%23linkOther%23"))) {
                // A rapid repeat still returns true, so the link is swallowed and not loaded in
                // place.
                if (Util.isFastClick()) {
                    return true;
                }
                WebEntry.newBuilder()
                        .url(url)
                        .needShowLockScreen(true)
                        .needSsoToken(true)
                        .share(false)
                        .enterType("ENTER_TYPE_DISCOVERY")
                        .build()
                        .go(DiscoverySearchActivity.this);
                return true;
            }
            // false lets the WebView load every other URL normally.
            return false;
        }
    }


    /**
     * Returns the cached list, or a new empty list when there is no entry or the stored data is
     * not a List.
     */
    private List<String> getListHistory() {
        List<String> tempList = new ArrayList<>();
        CacheEntity cacheEntity = CacheManager.getInstance().get("KEY_SEARCH_HISTORY");
        if (cacheEntity != null) {
            Object o = cacheEntity.getData();
            if (o instanceof List) {
                // Unchecked cast: the element types are not verified.
                tempList = (List<String>) o;
            }
        }
        return tempList;
    }

    private View getTagView(FlowLayout parent, String key) {
        View view = getLayoutInflater().inflate(R.layout.item_discovery_serach_tag, parent, false);
        TextView textView = view.findViewById(R.id.tv);
        textView.setText(key);

        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);

        // Each tag gets a 4 dp margin on every side, converted to pixels for the layout params.
        int margin = DensityUtil.dip2px(CCloudApplication.getContext(), 4);
        lp.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(lp);

        return view;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Instrumentation enter and exit calls wrap the whole switch so every click is timed,
        // whatever branch runs.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_history_clear:
                // Clearing happens only after the user confirms in the dialog. The cancel button
                // has no listener.
                AlertDialogFactory.createFactory(mContext)
                        .getAlertDialog("", "是否清除历史搜索记录", "确定", "取消", new AlertDialogFactory.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View v) {
                                // Removes the cached key and clears the field list in place so the
                                // adapter shows no tags and the group hides.
                                CacheManager.getInstance().remove("KEY_SEARCH_HISTORY");
                                listHistory.clear();
                                mFlHistory.onChanged();
                                mGroupHistory.setVisibility(View.GONE);
                            }
                        }, null).show();
                break;
            case R.id.tv_cancel:
                // The cancel text simply closes the screen.
                finish();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate so the layout and bindUI work inside it are
        // measured.
        NBSTraceEngine.startTracing(DiscoverySearchActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DiscoverySearchActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DiscoverySearchActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DiscoverySearchActivity.class.getName());
        super.onResume();
        // Lifecycle calls reach the web component only after the first search has created it.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DiscoverySearchActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DiscoverySearchActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onPause() {
        // The web component is paused before the activity's own pause work runs.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Destroys the web component before the activity is torn down, only if a search has
        // created it.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }
}
