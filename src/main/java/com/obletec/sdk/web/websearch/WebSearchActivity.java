/*
 * Runs the search entry screen. It reads the launch extras, shows saved search history from shared
 * preferences under a header row in a list, and turns a typed keyword, the bookstore default hint
 * or a tapped history entry into a search. Keyword searches build a query URL and post an Intent
 * to mGetInfoHandler, which opens the result page after 300 ms and only then saves the search to
 * history. History entries with a non-zero keyType open their stored URL in CommonWebPage instead.
 * The keyword field is shared by the text watcher, the click handlers and the history taps;
 * onCreate must run getIntentData before initView, and onResume reloads the history every time.
 */
package com.obletec.sdk.web.websearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.dynPermissionMisc.PermissionUtils;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.presenter.util.XML;
import com.obletec.sdk.web.CommonWebPage;
import com.obletec.sdk.web.R;
import com.obletec.sdk.web.WebBaseActivity;
import com.obletec.sdk.web.config.BUrlUtil;
import com.obletec.sdk.web.websearch.util.WebSearchUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class WebSearchActivity extends WebBaseActivity implements View.OnClickListener {
    private final String TAG = "WebSearchActivity";
    public NBSTraceUnit _nbs_trace;
	private ListView mListview;
	private XML mXml;
	private String keyword = "";
	private RecyclerView mHotSearchLayout;
	private ListView tipsListsview;
	private String extraUrl;
	/**
	 * Sent as the st parameter of every search URL that startUrlSearch builds.
	 */
	private String choice_num = "6";

	private TextView his_line, noContent;
	private RelativeLayout history_title, history_hot_layout;
	private EditText edit_search;
	private ImageButton btn_cancel, btn_history_clear, btn_backarrow;
	private Button btn_search_txt;
	private View headerView;
	private RelativeLayout web_search_layout, web_search_edit;
	private SimpleAdapter simpleAdapter = null;
	private Boolean IsFirstIn = false;
	private String mDefaultText = "";
	private String mDefaultUrl = "";
	private String mDefaultType = "";
    /**
     * History rows in display order, newest first; list position minus one indexes into it because
     * the header takes position 0. onDestroy clears it and sets it to null.
     */
    ArrayList<Map<String, Object>> mSearchUrlList = new ArrayList<>();
	private String Voicetext;
	public PopupWindow mpopwindow;
	private View mContentView = null;
	private int mSoftBoradHeight = 0;
	private long mCurrentTime = 0;
	private String mUpdateTime;
	private boolean mIsFromBookstore;
	private boolean mIsFromListening;
    private String searchUrl;
    private static final int MOVE_CANCEL_DIS = 50;
    private boolean hasBookshelfResult =false;
    /**
     * These three values are appended as the srsc parameter to tag where a search came from: a hot
     * word, a history tap, or the configured default search.
     */
    private final String hotWordBIPoint = "19";

    private final String historyBIPoint = "20";

    private final String uesConfigBIPoint = "22";
    private String mSid;
    /**
     * The what-code for delayed search messages on mGetInfoHandler; onDestroy removes any that are
     * still pending.
     */
    private final int START_SEARCH =  777;
    /**
     * Maps a numeric keyType to the label shown beside a history entry by switching on its decimal
     * string. For example, 6 gives the book label, while 0, 5 and any unlisted value give an empty
     * label.
     */
    private String getImageBykeyType(int keyType) {
        String imgType = "";
        switch (Integer.toString(keyType)) {
        case "0":
            imgType = "";
            break;
        case "1":
            imgType = getString(R.string.mg_read_sdk_web_search_type_author);
            break;
        case "2":
            imgType = getString(R.string.mg_read_sdk_web_search_type_classify);
            break;
        case "3":
            imgType = getString(R.string.mg_read_sdk_web_search_type_labled);
            break;
        case "6":
            imgType = getString(R.string.mg_read_sdk_web_search_type_book);
            break;
        case "9":
            imgType = getString(R.string.mg_read_sdk_web_search_type_url);
            break;
        case "7":
            imgType = getString(R.string.mg_read_sdk_web_search_type_listening);
            break;
        case "8":
            imgType = getString(R.string.mg_read_sdk_web_search_type_cartoon);
            break;
        case "4":
            imgType = getString(R.string.mg_read_sdk_web_search_type_role);
            break;
        case "66":
            imgType = getString(R.string.mg_read_sdk_web_search_type_anchor);
            break;
        default:
            imgType = "";
            break;
        }
        return imgType;
    }

    /**
     * Reads the launch extras and normalises the channel. A null or empty channel becomes "0", "6"
     * becomes "2", and "1" and any other value pass through unchanged. The result is later sent as
     * the it parameter and the channel extra.
     */
    private void getIntentData(){
        Intent intent = getIntent();
        extraUrl = intent.getStringExtra("channel");
        mIsFromBookstore = intent.getBooleanExtra("fromBookstoreSearch", false);
        mIsFromListening = intent.getBooleanExtra("from_listening", false);
        if (StringUtil.isNullOrEmpty(extraUrl)) {
            extraUrl = "0";
        } else if ("6".equals(extraUrl)) {
            extraUrl = "2";
        } else if ("1".equals(extraUrl)) {
            extraUrl = "1";
        }

        // The default word, URL and type are read only for bookstore launches; otherwise
        // mDefaultText keeps the value set in onCreate.
        if (mIsFromBookstore) {
            mDefaultText = intent.getStringExtra("bookstore_default_search_word");
            mDefaultUrl = intent.getStringExtra("bookstore_default_search_url");
            mDefaultType = intent.getStringExtra("bookstore_default_search_type");
        }

        Voicetext = intent.getStringExtra("VoiceText");
    }
    /**
     * Parses {"commonSearchHistory":[...]} from the "history" preference and rebuilds
     * mSearchUrlList and a SimpleAdapter that binds keyword and imgType to each row. The header
     * title is hidden when nothing is stored or the array is empty.
     */
    private void getSearchHistory(){

        SharedPreferences sp = getSharedPreferences("history_strs", Activity.MODE_PRIVATE);

        String search_history_jsonStr = sp.getString("history", "");// 搜索条目存储容器
        if (StringUtil.isNullOrEmpty(search_history_jsonStr)) {
            sethistoryVisibility(View.GONE);
            return;
        }

        JSONObject rsjobj=null;
        JSONArray rsjarray=null;

        // Each parse step only logs its failure. If parsing fails, rsjobj stays null and the next
        // step throws; its Throwable catch logs that too, so malformed history leaves the list as
        // it was and does not crash.
        try {
            rsjobj = new JSONObject(search_history_jsonStr);
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Throwable e1) {
            e1.printStackTrace();
        }

        try {
            rsjarray = rsjobj.getJSONArray("commonSearchHistory");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            int nArraySize = rsjarray.length();
            if (0 == nArraySize) {
                sethistoryVisibility(View.GONE);
            } else {
                sethistoryVisibility(View.VISIBLE);
                JSONObject elemObj;
                // Cleared before refilling, because onResume calls this each time the screen
                // returns.
                mSearchUrlList.clear();
                // Walks the array backwards so the last stored entry is shown first; stored [a, b,
                // c] is displayed as c, b, a.
                for (int i = nArraySize - 1; i >= 0; i--) {
                    elemObj = rsjarray.getJSONObject(i);
                    Map<String, Object> map = new HashMap<String, Object>();
                    String imgType ="";
                    // An entry without keyType is treated as type 0, so tapping it runs a plain
                    // keyword search.
                    int keyType = Integer.parseInt("0");
                    if (elemObj.has("keyType")) {
                        keyType = elemObj.getInt("keyType");
                    }
                    imgType = getImageBykeyType(keyType);
                    map.put("keyType", keyType);
                    map.put("keyword", elemObj.getString("keyword"));
                    map.put("imgType", imgType);
                    // The url key is put only when it is stored; the click handler reads a missing
                    // url as "".
                    if (elemObj.has("url")) {
                        map.put("url", elemObj.getString("url"));
                    }
                    mSearchUrlList.add(map);
                }
                simpleAdapter = new SimpleAdapter(this,
                        mSearchUrlList,
                        R.layout.mg_read_sdk_web_search_item,
                        new String[] { "keyword", "imgType" },
                        new int[] { R.id.hotsuggest_searchname,R.id.hotsuggest_searchtype });
                mListview.setEnabled(true);
                mListview.setAdapter(simpleAdapter);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the views, inflates the history header from its own layout (it holds the title and the
     * clear button) and wires the listeners. It reads mIsFromBookstore and mDefaultText, so
     * getIntentData must have run first.
     */
    private void initView() {
        mContentView = findViewById(R.id.search_content_layout);
        headerView = getLayoutInflater().inflate(R.layout.mg_read_sdk_web_history_layout, null);
        web_search_layout = (RelativeLayout) findViewById(R.id.web_search_layout);
        web_search_edit = (RelativeLayout) findViewById(R.id.web_search_edit);
        history_hot_layout = (RelativeLayout) findViewById(R.id.history_hot_alllayout);
        history_title = (RelativeLayout) headerView.findViewById(R.id.history_record_relayout);

        edit_search = (EditText) findViewById(R.id.etSearch);

        btn_history_clear = (ImageButton) headerView.findViewById(R.id.history_record_clear);
        btn_cancel = (ImageButton) findViewById(R.id.btn_cancel);
        btn_search_txt = (Button) findViewById(R.id.btn_search_txt);
        btn_backarrow = (ImageButton) findViewById(R.id.web_back_arrowhead);

        edit_search.setCursorVisible(true);
        edit_search.setFocusable(true);
        edit_search.addTextChangedListener(searchEditTextChangeListener);
        edit_search.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_search_txt.setOnClickListener(this);
        btn_backarrow.setOnClickListener(this);
        btn_history_clear.setOnClickListener(this);

        if (mIsFromBookstore && !StringUtil.isNullOrEmpty(mDefaultText)) {
            edit_search.setHint(mDefaultText);
        }

        mListview = (ListView) findViewById(R.id.history_list);

        // The header is added as not selectable, which shifts every history row down by one
        // position.
        mListview.addHeaderView(headerView, null, false);

        // On first creation simpleAdapter is still null here; the filled adapter is set by
        // getSearchHistory when onResume calls refresh.
        mListview.setAdapter(simpleAdapter);

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // position 0 is the history header view
                if (position == 0) {
                    NBSActionInstrumentation.onItemClickExit();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                Map<String, Object> searchItem = mSearchUrlList.get(position - 1);
                String keyType = searchItem.get("keyType") == null ? "" : searchItem.get("keyType").toString();
                String url = searchItem.get("url") == null ? "" : searchItem.get("url").toString();
                keyword = searchItem.get("keyword") == null ? "" : searchItem.get("keyword").toString();
                // A type 0 entry re-runs a keyword search and passes the stored url as
                // extra_growth_url, so a non-empty stored url is reused as it is. Every other type
                // opens the stored url through skipToPage, tagged as a history search.
                if ("0".equals(keyType)) {
                    startUrlSearch(keyword, historyBIPoint, null, false, url, null);
                } else {
                    skipToPage(keyType, url, historyBIPoint, false);
                }
                UemStatistics.onSearchEvent(keyword,null,null);
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state hides the cursor and the soft keyboard.
                edit_search.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edit_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });

		// Handles the keyboard Search action with the same logic as the search button. When a
		// bookstore launch has an empty field, the hint becomes the keyword. Default type "1" runs
		// a keyword search with source 22 and a new sid. Type "2" opens mDefaultUrl and saves the
		// keyword to history as type 0 with an empty url. Any other type does nothing.
		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					keyword = edit_search.getText().toString();
					if(mIsFromBookstore && !StringUtil.isNullOrEmpty(mDefaultText) && StringUtil.isNullOrEmpty(keyword)) {
						keyword = edit_search.getHint().toString();
						if(TextUtils.isEmpty(keyword)) {
							ToastUtil.showMessage(getApplicationContext(), getString(R.string.no_search_text));
						} else {
							if("1".equals(mDefaultType)) {
								String sid = WebSearchUtil.generateSID();
								startUrlSearch(keyword,uesConfigBIPoint,sid, false,null,null);
								UemStatistics.onSearchEvent(keyword,"1",sid);
							} else if("2".equals(mDefaultType)) {
								startCommonWebPage(mDefaultUrl);
								WebSearchUtil.saveSearchHis(WebSearchActivity.this, keyword, "0", "");
								UemStatistics.onSearchEvent(keyword,null,null);
							}
						}
					} else {
						if(!StringUtil.isNullOrEmpty(keyword)){
                            String sid = WebSearchUtil.generateSID();
                            startUrlSearch(keyword, null, sid, false,null,null);
                            UemStatistics.onSearchEvent(keyword,"1",sid);
                        }else{
                            ToastUtil.showMessage(getApplicationContext(), getString(R.string.no_search_text));
                        }
					}
				}
				// Returning true consumes every editor action, not only Search.
				return true;
			}
		});

	}

    private void refresh() {
        getSearchHistory();
        if (edit_search != null)
            edit_search.setCursorVisible(true);
    }

    private void sethistoryVisibility(int flags) {
        if (history_title != null) {
            history_title.setVisibility(flags);
        }
    }

    /**
     * Appends srsc with "?" or "&", depending on whether the URL already has a query; for example,
     * "h/p?id=1" with fromType "20" becomes "h/p?id=1&srsc=20". For hot entries with a sid, the
     * sid branch builds pageUrl again from the plain url.
     */
    private void skipToPage(String keyType, String url, String fromType, boolean isHot){
        Intent intent = new Intent(this, CommonWebPage.class);
        String pageUrl = url;
        if (!TextUtils.isEmpty(fromType)) {
            if (url.contains("?")) {
                pageUrl = url + "&srsc="+fromType;
            } else {
                pageUrl = url + "?srsc="+fromType;
            }
        }

        if (isHot && !TextUtils.isEmpty(mSid)) {
            if (url.contains("?")) {
                pageUrl = url + "&sid="+mSid;
            } else {
                pageUrl = url + "?sid="+mSid;
            }
        }
        intent.putExtra("URL", pageUrl);
        startActivity(intent); 
        // History stores the url without the added parameters, so a later tap appends them again.
        WebSearchUtil.saveSearchHis(this, keyword, keyType, url);
    }

    /**
     * Always tags the page with source 22. Unlike skipToPage it saves nothing to history; its
     * callers do that.
     */
    private void startCommonWebPage(String url) {
        if (url.contains("?")) {
            url = url + "&srsc="+uesConfigBIPoint;
        } else {
            url = url + "?srsc="+uesConfigBIPoint;
        }
        Intent intent = new Intent(this, CommonWebPage.class);
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    private TextWatcher searchEditTextChangeListener = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Keeps keyword in step with the field. Empty text restores the default hint and hides the
        // clear button; non-empty text clears the hint and shows the button.
        @Override
        public void afterTextChanged(Editable s) {
            if(edit_search == null){
                return ;
            }
            keyword = edit_search.getText().toString();
            if (TextUtils.isEmpty(keyword)) {
                edit_search.setHint(mDefaultText);
                edit_search.setHint(mDefaultText);
                btn_cancel.setVisibility(View.GONE);
                keyword = "";
            } else {
                edit_search.setHint("");
                edit_search.setHint("");
                btn_cancel.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Message 0 reveals the history and hot layout (sent 700 ms after onCreate), message 1 hides
     * or toggles the keyboard, and message 2 hides it (sent 150 ms after the back arrow). Any
     * exception from the keyboard service is logged and ignored.
     */
    private Handler mAnimationDelay = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mAnimationDelay == null) {
                return;
            }
            try {
                switch (msg.what) {
                case 0:
                    history_hot_layout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    // Within 5 seconds of mCurrentTime the keyboard is hidden; after that it is
                    // toggled, and only when the storage permission check passes.
                    if (System.currentTimeMillis() - mCurrentTime < 5 * 1000) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
                    } else {
                        if (PermissionUtils.checkStoragePermission(WebSearchActivity.this)) {
                            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                    break;
                case 2:
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
                    break;
                default:
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                NLog.e("websearchactivity", "InputMethodManager fail");
            }
        }
    };

    /**
     * An empty keyword does nothing. A non-empty extra_growth_url is used as it is. Otherwise the
     * URL is built from SEARCHURL with kw (UTF-8 URL-encoded), ot=1, it, st, vt=3 and tab, then
     * the optional srsc, sid and searchType=2 are added. For example, "a b" with it "0" and sid
     * "S" gives SEARCHURL + "&kw=a+b&ot=1&it=0&st=6&vt=3&tab=1&sid=S".
     */
    private void startUrlSearch(final String keyword, String fromType, String sid,boolean isSearchType,String extra_growth_url,String fromSource) {
        if (StringUtil.isNullOrEmpty(keyword)) {
            return;
        }
        Intent intent;
        String url = "";
        if (!TextUtils.isEmpty(extra_growth_url)) {
            url = extra_growth_url;
        } else {
        try {
            // tab is 1 by default and 2 for listening launches or fromSource "5"; the same value
            // is stored as the result page position.
            if (!mIsFromListening && !"5".equals(fromSource)) {
                searchUrl = BUrlUtil.SEARCHURL + "&kw=" + URLEncoder.encode(keyword, "UTF-8") + "&ot=" + "1"
                        + "&it="
                        + extraUrl + "&st=" + choice_num + "&vt=" + "3" + "&tab="+ 1;
                MgReadSdkPreference.setWebSearchResultPagePosition("1");
            } else {
                searchUrl = BUrlUtil.SEARCHURL + "&kw=" + URLEncoder.encode(keyword, "UTF-8") + "&ot=" + "1"
                        + "&it="
                        + extraUrl + "&st=" + choice_num + "&vt=" + "3" + "&tab="+ 2;
                MgReadSdkPreference.setWebSearchResultPagePosition("2");
            }
            url = searchUrl;
            if (!TextUtils.isEmpty(fromType)) {
                url = url+"&srsc="+fromType;
            }
            if (!TextUtils.isEmpty(sid)) {
                url = url+"&sid="+sid;
            }
            if (isSearchType) {
                url = url+"&searchType=2";
            }
            NLog.d("WebSearchActivity", "startUrlSearch url: "+ searchUrl);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }}

        intent = new Intent(this, WebSearchResultPage.class);
        intent.putExtra("Keyword", keyword);
        intent.putExtra("channel", extraUrl);
        intent.putExtra("URL", url);
        // The Intent is posted with a 300 ms delay rather than started directly. The handler skips
        // it if the screen is finishing, and onDestroy removes it if it is still pending.
        Message message =  mGetInfoHandler.obtainMessage();
        message.obj = intent;
        message.what = START_SEARCH;
        mGetInfoHandler.sendMessageDelayed(message, 300);
    }
    /**
     * Opens the result page and then records the keyword in history as type 0 with the full search
     * URL, so a search is saved only when its page is actually started.
     */
    private Handler mGetInfoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == START_SEARCH) {
                // Only START_SEARCH messages carrying an Intent are acted on, and none once the
                // screen is closing. Other messages are dropped.
                if (msg.obj != null && msg.obj instanceof Intent && !isFinishing()) {
                    Intent intent = (Intent) msg.obj;
                    startActivity(intent);
                    WebSearchUtil.saveSearchHis(WebSearchActivity.this, intent.getStringExtra("Keyword"),"0",intent.getStringExtra("URL"));
                }
            }
        }
    };


    /**
     * Dispatches on the clicked view's id; the instrumentation enter and exit calls wrap every
     * branch.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.etSearch) {
            edit_search.setFocusable(true);
            edit_search.setCursorVisible(true);
        } else if (v.getId() == R.id.btn_cancel) {
            edit_search.setText("");
            if (StringUtil.isNullOrEmpty(edit_search.getText().toString())) {
                btn_cancel.setVisibility(View.GONE);
            } else {
                btn_cancel.setVisibility(View.VISIBLE);
            }
            keyword = "";
        } else if (v.getId() == R.id.web_back_arrowhead) {
            // The screen finishes first, and the keyboard is hidden 150 ms later through
            // mAnimationDelay message 2.
            finish();
            mAnimationDelay.sendEmptyMessageDelayed(2, 150);
        } else if (v.getId() == R.id.history_record_clear) {
            // clear() wipes the whole history_strs preferences file, not only the history key. The
            // list and adapter are then emptied in place, so the view updates without reading the
            // file again.
            SharedPreferences sp = getSharedPreferences("history_strs", Activity.MODE_PRIVATE);
            sp.edit().clear().commit();
            if (mSearchUrlList != null) {
                mSearchUrlList.clear();
            }
            if (simpleAdapter != null) {
                simpleAdapter.notifyDataSetChanged();
            }
            sethistoryVisibility(View.GONE);
        }else if (v.getId() == R.id.btn_search_txt) {
            // Same flow as the keyboard Search action: the bookstore default hint is used when the
            // field is empty, otherwise a non-empty keyword gets a fresh sid.
            keyword = edit_search.getText().toString();
            if(mIsFromBookstore && !StringUtil.isNullOrEmpty(mDefaultText) && StringUtil.isNullOrEmpty(keyword)) {
                keyword = edit_search.getHint().toString();
                if(TextUtils.isEmpty(keyword)) {
                    ToastUtil.showMessage(getApplicationContext(), getString(R.string.no_search_text));
                } else {
                    if("1".equals(mDefaultType)) {
                        String sid = WebSearchUtil.generateSID();
                        startUrlSearch(keyword,uesConfigBIPoint,sid,false,null,null);
                        UemStatistics.onSearchEvent(keyword,"1",sid);
                    } else if("2".equals(mDefaultType)) {
                        startCommonWebPage(mDefaultUrl);
                        WebSearchUtil.saveSearchHis(WebSearchActivity.this, keyword, "0", "");
                        UemStatistics.onSearchEvent(keyword,null,null);
                    }
                }
            } else {
                if(!StringUtil.isNullOrEmpty(keyword)){
                    String sid = WebSearchUtil.generateSID();
                    startUrlSearch(keyword,null,sid,false,null,null);
                    UemStatistics.onSearchEvent(keyword,"1",sid);
                }else{
                    ToastUtil.showMessage(getApplicationContext(), getString(R.string.no_search_text));
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

	/**
	 * mDefaultText is preset to the empty-search message before getIntentData; on bookstore
	 * launches getIntentData overwrites it with the extra, which is null if that extra is absent.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(WebSearchActivity.class.getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mg_read_sdk_web_search_layout);
        mDefaultText = getString(R.string.no_search_text);
        getIntentData();
		initView();
		// The history and hot layout stays hidden until message 0 arrives 700 ms later.
		mAnimationDelay.sendEmptyMessageDelayed(0, 700);
		NLog.e(TAG, "onCreate");
		NBSAppInstrumentation.activityCreateEndIns();
	}


	@Override
	protected void onDestroy() {
		// Pending searches are removed first so no result page opens after the screen is gone.
		mGetInfoHandler.removeMessages(START_SEARCH);
		super.onDestroy();
        if (mSearchUrlList != null) {
            mSearchUrlList.clear();
            mSearchUrlList = null;
        }
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(WebSearchActivity.class.getName());
		super.onResume();
		refresh();
		NBSAppInstrumentation.activityResumeEndIns();
	}
    /**
     * This and the remaining lifecycle overrides only forward to the superclass, wrapped in
     * performance-instrumentation calls.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, WebSearchActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(WebSearchActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(WebSearchActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(WebSearchActivity.class.getName());
		super.onStop();
	}

}
