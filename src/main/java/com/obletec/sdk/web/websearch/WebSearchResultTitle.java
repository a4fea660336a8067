/*
 * A search bar sits at the top of the search results screen. It inflates its own layout and wires
 * up an edit field, a clear button, a search button and a back arrow. Pressing Enter or the search
 * button with non-empty text builds a search URL from the encoded keyword, the saved tab and the
 * channel. It then starts WebSearchResultPage with that URL, saves the search to history and
 * reports a statistics event. A TextWatcher keeps the keyword field and the clear button's
 * visibility in step with the edit field, and clear() drops the view references.
 */
package com.obletec.sdk.web.websearch;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.presenter.util.XML;
import com.obletec.sdk.web.R;
import com.obletec.sdk.web.config.BUrlUtil;
import com.obletec.sdk.web.websearch.util.WebSearchUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 
 * @ClassName WebSearchResultTitle
 * @Description 搜索结果页面标题
 */
@NBSInstrumented
public class WebSearchResultTitle extends RelativeLayout implements View.OnClickListener{

	/**
	 * Base URL; startUrlSearch appends every query parameter to it, each starting with "&".
	 */
	private final String searchUrl = BUrlUtil.SEARCHURL;
	private EditText edit_search;
	private ImageButton btn_cancel;
	private Button btn_search;
	private ImageButton btn_backarrow;
	private String keyword;
	private Context mContext;
	private String extraUrl;
	private RelativeLayout web_search_layout;
	private RelativeLayout web_search_edit;
	/**
	 * Sent as the st parameter of each search URL.
	 */
	private String choice_num = "6";
	private boolean firstLoad = true;
	private WebSearchResultPage mWebResult;
	private ListView tipsListsview;
	private XML mXml;
	private String mSid;
	private int tips_count;
	public PopupWindow mpopwindow;
	private ScrollView smart_tips_Layout;
	boolean hasBookshelfResult = false;


	/**
	 * The context must be a WebSearchResultPage, or the cast throws ClassCastException. keyword
	 * and extraUrl are read before initView because initView puts keyword into the edit field.
	 */
	public WebSearchResultTitle(Context mContext, AttributeSet attrs) {
		super(mContext, attrs);
		
		this.mContext = mContext;
		mWebResult = (WebSearchResultPage)mContext;
		keyword = mWebResult.getKeyword();
		extraUrl = mWebResult.getExtraUrl();
		initView(mContext);
	}

	/**
	 * This constructor leaves mWebResult, keyword and extraUrl null, so the field starts empty and
	 * any URL built later carries "it=null".
	 */
	public WebSearchResultTitle(Context mContext) {
		super(mContext);

		this.mContext = mContext;
		initView(mContext);
	}
	
	private final int START_SEARCH = 999;
	private final int ROLE_BOOK_SIZE = 1;
	/**
	 * Only START_SEARCH with an Intent payload does anything: it starts that Intent and saves the
	 * current keyword to history with an empty URL.
	 */
	private Handler mGetInfoHandler = new Handler()
	{

	    @Override
	    public void handleMessage(Message msg)
	    {
	        switch (msg.what)
	        {
	            case START_SEARCH:
	                if (msg.obj != null && msg.obj instanceof Intent)
	                {
	                    mContext.startActivity((Intent)msg.obj);
	                    WebSearchUtil.saveSearchHis(getContext(), keyword, "0", ""); // 保存搜索条目
	                }
	                break;
	        }
	    }

	};

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.mg_read_sdk_web_search_result_title, this);
		web_search_layout = (RelativeLayout) findViewById(R.id.web_search_layout);
		web_search_edit = (RelativeLayout) findViewById(R.id.web_search_edit);
		edit_search = (EditText) findViewById(R.id.etSearch);
		btn_cancel = (ImageButton) findViewById(R.id.btn_cancel);
		btn_search = (Button) findViewById(R.id.btn_search_txt);
        btn_backarrow = (ImageButton) findViewById(R.id.web_back_arrowhead);
        smart_tips_Layout = (ScrollView)findViewById(R.id.smart_tips_layout);
		// The watcher is attached before setText(keyword) below, so that initial text also runs
		// afterTextChanged.
		edit_search.addTextChangedListener(searchEditTextChangeListener);
		edit_search.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		btn_backarrow.setOnClickListener(this);

		// 搜索关键字
		edit_search.setText(keyword);
		if (!StringUtil.isNullOrEmpty(edit_search.getText().toString()))
		{
		    btn_cancel.setVisibility(View.VISIBLE);
		} 
		// The tips panel may be missing from the layout, hence the null check before hiding it.
		if (smart_tips_Layout != null) {
			smart_tips_Layout.setVisibility(View.GONE);
		}
		// 回车键发起搜索，关键字为空时提示
		edit_search.setOnKeyListener(new View.OnKeyListener()
        {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Acting only on ACTION_DOWN runs one search per Enter press rather than one each
                // for down and up. Returning false leaves the key event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    keyword = edit_search.getText().toString();
					if (!StringUtil.isNullOrEmpty(keyword))
					{
						// The same sid goes into the URL and the statistics event, so the two can
						// be matched.
						String sid = WebSearchUtil.generateSID();
						startUrlSearch(keyword, sid, null);

						UemStatistics.onSearchEvent(keyword, "1", sid);
                    } else {
						ToastUtil.showMessage(mContext,
								mContext.getString(R.string.no_search_text));
					}
					

				}
				return false;
			}
		});
	}

	/**
	 * Does nothing for a null or empty keyword. URLEncoder turns "a b" into "a+b", giving
	 * "...&kw=a+b&ot=1&it=<extraUrl>&st=6&vt=3&tab=<tab>". Both callers here pass a null
	 * searchChannel, so the saved tab preference is always used.
	 */
	private void startUrlSearch(String keyword, String sid, String searchChannel) {
		if (!StringUtil.isNullOrEmpty(keyword)) {
			String url = "";
			try {
				String sourceTab = MgReadSdkPreference
						.getWebSearchResultPagePosition();
				// Channel "5" overrides the stored tab with "2".
				if(!StringUtil.isNullOrEmpty(searchChannel) && "5".equals(searchChannel)) {// 搜索渠道为5时，tab固定为2
					sourceTab = "2";
				}
				url = searchUrl + "&kw="
						+ URLEncoder.encode(keyword, "UTF-8") + "&ot=1"
						+ "&it=" + extraUrl + "&st=" + choice_num + "&vt=3"
						+ "&tab=" + sourceTab;
				// The sid parameter is added only when sid is non-empty.
				if (!TextUtils.isEmpty(sid))
				{
					url = url + "&sid=" + sid;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			if (smart_tips_Layout != null) {
				smart_tips_Layout.setVisibility(View.GONE);
			}
			
			// The new page reads the extras "Keyword", "channel" and "URL".
			Intent intent = new Intent(mContext, WebSearchResultPage.class);
			intent.putExtra("Keyword", keyword);
			intent.putExtra("channel", extraUrl);
			intent.putExtra("URL", url);
			mContext.startActivity(intent);
			
			// Unlike the handler path, history here stores the full search URL.
			WebSearchUtil.saveSearchHis(getContext(), keyword, "0", url); // 保存搜索条目
		}
	}

	/**
	 * Nulls the views, context and result page so the activity can be collected. Removing child
	 * views also detaches the inflated bar's contents.
	 */
	public void clear() {
		btn_cancel = null;
		edit_search = null;
		if (mpopwindow != null) {
			mpopwindow.setBackgroundDrawable(null);
			mpopwindow.setContentView(null);
			mpopwindow = null;
		}

		btn_search = null;
		btn_backarrow = null;
		keyword = null;
		mContext = null;
		extraUrl = null;

		if (web_search_layout != null) {
			web_search_layout.removeAllViews();
			web_search_layout = null;
		}

		if (web_search_edit != null) {
			web_search_edit.removeAllViews();
			web_search_edit = null;
		}

		choice_num = null;
		mWebResult = null;

		if (tipsListsview != null) {
			tipsListsview = null;
		}
		if (mGetInfoHandler != null)
		{
		    // Passing null removes every pending message, so a queued START_SEARCH cannot start an
		    // activity after clear.
		    mGetInfoHandler.removeCallbacksAndMessages(null);
			mGetInfoHandler = null;
		}
		searchEditTextChangeListener = null;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// Dispatches on the id of the clicked view; ids not listed get only the tracking calls.
		if (v.getId() == R.id.etSearch) {
			edit_search.setFocusable(true);
		} else if (v.getId() == R.id.btn_cancel) {
			// setText("") already runs the watcher, which hides the clear button. The check below
			// reaches the same result from the text itself.
			edit_search.setText("");
			keyword = "";
			if (StringUtil.isNullOrEmpty(edit_search.getText().toString()))
			{
			    btn_cancel.setVisibility(View.GONE);
			} else {
			    btn_cancel.setVisibility(View.VISIBLE);
			}
		} else if (v.getId() == R.id.web_back_arrowhead) {
			// Back goes through the WebSearchResultPage singleton, not through mWebResult.
			WebSearchResultPage.getInstance().onBackClickListener();
		} else if (v.getId() == R.id.btn_search_txt) {
			// Same flow as the Enter key: read the text, search with a fresh sid, or show a toast
			// when the text is empty.
			keyword = edit_search.getText().toString();
			if (!StringUtil.isNullOrEmpty(keyword))
			{
				String sid = WebSearchUtil.generateSID();
				startUrlSearch(keyword, sid, null);

				UemStatistics.onSearchEvent(keyword, "1", sid);
			} else {
				ToastUtil.showMessage(mContext, mContext.getString(R.string.no_search_text));
			}
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
	
	private TextWatcher searchEditTextChangeListener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// clear() nulls edit_search but does not unregister this watcher from the EditText,
			// hence the guard.
			if (edit_search != null) {
				keyword = edit_search.getText().toString();
				// Empty text hides the clear button and the tips panel; non-empty text shows the
				// button.
				if (TextUtils.isEmpty(keyword)) {
					btn_cancel.setVisibility(View.GONE);
					keyword = "";
					if (smart_tips_Layout != null) {
						smart_tips_Layout.setVisibility(View.GONE);
					}
				} else {
					btn_cancel.setVisibility(View.VISIBLE);
				}

			}
		}
	};
	
	
	/**
	 * 供外界调用更新当前搜索关键字，更新时不触发输入监听
	 * @param searchText 新的搜索关键字
	 */
	protected void setSearchText(String searchText)
	{
	    if (!TextUtils.isEmpty(searchText) && edit_search != null)
	    {
		// With the watcher detached, keyword and the clear button keep their old state. Both
		// search paths re-read the field anyway before searching.
		edit_search.removeTextChangedListener(searchEditTextChangeListener);
	        edit_search.setText(searchText);
	        edit_search.addTextChangedListener(searchEditTextChangeListener);
	    }
	}

}
