/*
 * Activity that hosts a web search result page in a SearchResultPageFragment inside its content
 * frame, with a search title bar above it. onCreate keeps one live page: it finishes any earlier
 * registered instance, registers itself, reads the keyword and channel extras, checks the URL
 * extra and then builds the fragment from it. Other code reaches the page through getInstance to
 * load URLs, read the keyword and channel, or set the title bar text. The back key closes the page
 * when it is released, the menu key press is consumed, and clear releases the views and the static
 * reference on destroy.
 */
package com.obletec.sdk.web.websearch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obletec.sdk.web.R;
import com.obletec.sdk.web.WebBaseActivity;
import com.obletec.sdk.web.fragment.BaseWebFragment;
import com.obletec.sdk.web.view.FilterWebView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class WebSearchResultPage extends WebBaseActivity
{

    private final String TAG = "WebSearchResultPage";
    public static String  TOP_TITLE_ID_BOOKSTORE  = "0";
    public static String  TOP_TITLE_ID_SETTING  = "1";
    
    /**
     * Latest created page. It is set in onCreate and cleared in clear only while it still points
     * at that page.
     */
    private static WebSearchResultPage mInstance;

    public static boolean needReset = true;

    public NBSTraceUnit _nbs_trace;

    private SearchResultPageFragment mWebFragment;

    private FrameLayout mPageContentLayout;

    private String mUrl;
    
    private Handler mResetHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
        }
    };
    
    
    /**
     * Set when the back key goes down and consumed when it comes up, so a release without a
     * matching press does nothing.
     */
    private boolean mIsKeyDown = false;
    
    

    private int lastScreenHeight;

    private static final int MOVE_CANCEL_DIS = 50;

    private boolean mNeedRefresh = false;
    
    private boolean mIsFromNotice = false;       
    private boolean isFromMyspace =false;
    

    /**
     * 搜索结果标题栏
     */
    private WebSearchResultTitle mWebSearchResultTitle = null;
    
    /**
     * 软键盘的高度
     */
    private int mSoftBoradHeight = 0;
    
    /**
     * Null before any page is created and after the latest one is destroyed.
     */
    public static WebSearchResultPage getInstance()
    {
        return mInstance;
    }
    
  
   
    // 获取网址等intent参数
    private void getIntentData()
    {
        Intent intent = getIntent();
        // A missing, empty or invalid URL finishes the page.
        if (intent.getStringExtra("URL") != null && intent.getStringExtra("URL").length() > 0)
        {
            if (FilterWebView.isUrlValide(intent.getStringExtra("URL")))
            {
                mUrl = intent.getStringExtra("URL");
            }
            else
            {
                finish();
            }
        }
        else
        {
            finish();
        }

        // These flags are read even when the page is finishing and go to the fragment in
        // setWebFragment. finish() does not stop onCreate, so with a rejected URL the fragment is
        // still created with mUrl null.
        mIsFromNotice = intent.getBooleanExtra("isFromNotice", false);
        isFromMyspace = intent.getBooleanExtra("isFromMyspace", false);
    }
    
    //响应热词
    private String mKeyword;
    
    // 附带的url请求的参数
    private String mExtraUrl;
    
    //从本地默认热词的入口
    private void getIntentKeyword(){
        
        Intent intent = getIntent();
        // Empty extras count as missing and leave the fields null, which is what getKeyword and
        // getExtraUrl then return.
        if (intent.getStringExtra("Keyword") != null && intent.getStringExtra("Keyword").length() > 0)
        {
            mKeyword = intent.getStringExtra("Keyword");
        }
        if (intent.getStringExtra("channel") != null && intent.getStringExtra("channel").length() > 0)
        {
            mExtraUrl = intent.getStringExtra("channel");
        } 
    }

    // 初始化数据
    private void initData()
    {
        getIntentData();

    }
 
    // 初始化View控件
    private void initView()
    {
        // Runs after initData, because setWebFragment reads mUrl and the two flags that
        // getIntentData sets.
        mPageContentLayout = (FrameLayout) findViewById(R.id.simple_page_content_frameLayout);
      

        getIntent().getStringExtra("right_icon");
        setWebFragment();
        mWebSearchResultTitle = (WebSearchResultTitle) findViewById(R.id.search_result_title_bar);
    }
    

    private void refresh()
    {
        if (mWebFragment != null)
        {
            mWebFragment.refresh();
        }
    }
    
    
    private boolean firstLoad = true; 
    
    /**
     * 重新初始化搜索框的位置
     */
    private void resetVoiceSearchBar()
    {
        Message msg = mResetHandler.obtainMessage();
        mResetHandler.sendMessageDelayed(msg, 10);
    }
    
    

    
    
    /**
     * 设置网页内容Fragment
     */
    private void setWebFragment()
    {
        // URL and flags are handed over before the fragment is attached by the transaction below.
        mWebFragment = new SearchResultPageFragment();
        mWebFragment.setUrl(mUrl);
        
        mWebFragment.setIsFromMyspace(isFromMyspace);
        mWebFragment.setIsFromNotice(mIsFromNotice);
       
        mWebFragment.setOnTitleBarTextListener(new BaseWebFragment.OnTitleBarTextListener()
        {            
            @Override
            public void onTitleBarText(String titleText)
            {

                // Empty titles are ignored, so the title bar keeps its previous text.
                if (!TextUtils.isEmpty(titleText))
                {
                    setTitleBarText(titleText);
                }
            }
        });
        try
        {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.simple_page_content_frameLayout, mWebFragment);
            // commitAllowingStateLoss lets the replace go through even after state was saved. Any
            // exception is printed and the page stays without content.
            transaction.commitAllowingStateLoss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    

    /**
     * 释放资源
     */
    public void clear(){
        
        if (null != mPageContentLayout){
            
            mPageContentLayout.removeAllViews();
            mPageContentLayout.setBackgroundDrawable(null);
            mPageContentLayout = null;
        }
        mUrl = null;
        // A newer page registers itself in onCreate before the older page's onDestroy calls clear.
        // This check keeps the old page from dropping the new page's reference.
        if (mInstance == this)
        {
            mInstance = null;
        }
        if (null != mWebSearchResultTitle){
            
            mWebSearchResultTitle.clear();
            mWebSearchResultTitle = null;
        }
        
    }
    
    /**
     * 关闭按钮点击事件
     */
    public void onBackClickListener()
    {
        finish();
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) 
    {
        // Only the menu key press is consumed; its release and all other keys go to the default
        // handling.
        if(event.getKeyCode() == KeyEvent.KEYCODE_MENU)
        {
            switch(event.getAction())
            {
                case KeyEvent.ACTION_DOWN:
                    //不弹出菜单
                    return true;
                   
                    
            }
        }
        
        return super.dispatchKeyEvent(event);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        NBSTraceEngine.startTracing(WebSearchResultPage.class.getName());
        super.onCreate(savedInstanceState);
        //此页面只允许同时存在一个实例
        if(null != WebSearchResultPage.mInstance
                && WebSearchResultPage.mInstance != this)
        {
            // The page it replaces is finished. Its later clear leaves the new reference alone
            // because of the check in clear.
            WebSearchResultPage.mInstance.finish();
            WebSearchResultPage.mInstance = null;
        }
        WebSearchResultPage.mInstance = this;

        getIntentKeyword();
        setContentView(R.layout.mg_read_sdk_web_search_result_layout);
        initData();
        initView();
                        
        try
        {
            // The window flag is looked up by name through reflection. Where the field does not
            // exist, the exception is swallowed and the window is unchanged.
            getWindow().addFlags(WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY").getInt(null));
        }
        catch (Exception e)
        {
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Result code 2 reloads the fragment. Other results only reach the default handling.
        if (resultCode == 2)
        {
            refresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy()
    {
        try
        {
            // clear runs before super.onDestroy. Any Throwable from either call is swallowed.
            clear();
            super.onDestroy();
        }catch (Throwable e){
        
        } 
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        NBSActionInstrumentation.onKeyDownAction(keyCode, WebSearchResultPage.class.getName());
        boolean result = false;
        switch (keyCode) {
            // Back is consumed on press; the page closes in onKeyUp.
            case KeyEvent.KEYCODE_BACK:
                mIsKeyDown =true;
                result = true;
                break;
        }
        if (result) {
            return true; //返回键在onKeyUp中处理
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {

        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            // Closes only when the matching press was seen here, then resets the flag.
            if(mIsKeyDown ){
                mIsKeyDown =false;
                onBackClickListener();
            }
            
        }
        else
        {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        // These lifecycle overrides only wrap the default calls with tracing begin and end calls
        // and add no page logic.
        NBSAppInstrumentation.activityResumeBeginIns(WebSearchResultPage.class.getName());
        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart(){
        NBSAppInstrumentation.activityRestartBeginIns(WebSearchResultPage.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart(){
        NBSApplicationStateMonitor.getInstance().activityStarted(WebSearchResultPage.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop(){
        NBSApplicationStateMonitor.getInstance().activityStopped(WebSearchResultPage.class.getName());
        super.onStop();
    }

    public void loadUrl(String url, boolean needLoginAfterLoad)
    {
        // Calls before the fragment exists are ignored.
        if (mWebFragment != null)
        {
            mWebFragment.loadUrl(url, needLoginAfterLoad);
        }

    }

    public String getKeyword()
    {
        return mKeyword;
    }
    
    public String getExtraUrl()
    {
        return mExtraUrl;
    }

   
    
    /**
     * loadUrl 通知更新搜索框
     */
    
    public void notifySearchTitle(String title){
        
        // Ignored after clear has released the title bar, and for empty titles.
        if (null != mWebSearchResultTitle ){
                
            if (!TextUtils.isEmpty(title)){
                
                mWebSearchResultTitle.setSearchText(title);
            }
        }
    }

    
}
