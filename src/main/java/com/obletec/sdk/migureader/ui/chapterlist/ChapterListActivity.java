/*
 * Shows a book's table of contents. On creation it reads the book's identifiers from the launching
 * intent, builds a chapter page and a getter, and asks the getter for a first page of up to 100
 * entries while a loading hint animates. The getter reports back through
 * mBookChapterListGetterCallBack, whose handlers all funnel into processGetChapterList. The first
 * successful response builds the swipe-refresh view tree once and hands the data to the page,
 * while a failure before that closes the screen. Pull-to-refresh, load-more and chapter taps come
 * back from the page and the refresh layout, and a tap opens the reader at that chapter.
 */
package com.obletec.sdk.migureader.ui.chapterlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.Prompt.PromptManager;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.dialog.ProgressAlertDialog;
import com.obletec.mgreadsdkbase.utils.ResourcesUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgreadsdkbase.wideget.toolbar.ITitleClickListener;
import com.obletec.sdk.migureader.MgReadSdkReaderMainActivity;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.model.ChapterInfo;
import com.obletec.sdk.migureader.model.ChapterListRsp;
import com.obletec.sdk.migureader.model.ChapterListRsp_VolumnInfo;
import com.obletec.sdk.migureader.ui.LogionLoadingHintView;
import com.obletec.sdk.migureader.ui.refreshLayout.MySwipeRefreshLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obletec.mgreadsdkbase.utils.NLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity hosting the chapter list; of the title bar callbacks it implements, only back and
 * bookstore clicks do anything.
 */
@NBSInstrumented
public class ChapterListActivity
        extends MiguReadBaseActivity
        implements ITitleClickListener {
    /**
     * Intent extra key under which getIntentData reads the book name.
     */
    public static final String BOOK_NAME_TAG = "BOOK_NAME_TAG";
    public static final String CHARGE_MODE_TAG = "CHARGE_MODE_TAG";
    private Context mContext;
    /**
     * Stays true until the first successful response reaches updateView; while true, a failed load
     * finishes the activity, and the first updateView call builds the views.
     */
    private boolean mIsFirstIn = true;
    private ChapterListPageInterface mChapterListPage;

    private MySwipeRefreshLayout mMySwipeRefreshLayout;
    /**
     * Last response accepted by processGetChapterList; updateView pushes it into the page.
     */
    private ChapterListRsp mChapterListRsp;
    /**
     * Gates network work: load-more and the progress dialog in updateCurChapterColor only proceed
     * while it is true, and updateView passes it to the page.
     */
    private boolean mIsOnLine = true;
    private ChapterListGetterInterface mChapterListGetter;

    private LogionLoadingHintView mLogionLoadingHintView;
    /**
     * Created lazily by showProgressDialog and set to null whenever dismissProgressDialog closes
     * it, so a later show builds a fresh dialog.
     */
    private ProgressAlertDialog mProgressDialog;

    private LinearLayout mLayout;

    private LinearLayout mContentLayout;

    /**
     * Chapter to highlight, stored by updateCurChapterColor and reapplied by processGetChapterList
     * only when canTouchThisPage is true.
     */
    private String mCurChapterId;
    private RelativeLayout mInnerContentView;
    
    /**
     * Book fields read from the launching intent; mContentID keys the getter's requests, chapter
     * taps are ignored while it is null or empty, and these fields are forwarded to the reader
     * activity.
     */
    private String mContentID;
    private String mBookName;
    private String mBigLogo;
    private String mAuthorName;
    private String mSid;

    /** 默认的列表展示条目数 */
    private final int DEFAULT_RECORD_NUM = 100;

    /**
     * Page index sent with the first request; getIntentData resets it to 0.
     */
    private int mCurrPageIndex = 0;
    /**
     * Copied from the page in initChapterListLayout and sent as the first argument of the first
     * request.
     */
    private boolean mIsSinglePage = true;
    
    /**
     * Tells the refresh layout whether the list can still scroll up; a pull only starts a refresh
     * when it cannot.
     */
    private MySwipeRefreshLayout.ScrollViewListener mScrollViewListener = new MySwipeRefreshLayout.ScrollViewListener() {
        public boolean canTargetScrollUp() {
            // Before the page exists the list is treated as unable to scroll up.
            if (mChapterListPage == null) {
                return false;
            }
            // At the top of the list isChildViewTop is true, so this returns false and the pull
            // gesture may refresh.
            return !mChapterListPage.isChildViewTop();
        }

        public boolean canRefresh() {
            return true;
        }
    };
    
    /**
     * Any missing extra leaves its field null; the method always returns true and onCreate ignores
     * the result.
     */
    private boolean getIntentData() {
        Intent intent = getIntent();
        this.mContentID = intent.getStringExtra("CONTENT_ID_TAG");
        mBookName = intent.getStringExtra(BOOK_NAME_TAG);
        this.mBigLogo = intent.getStringExtra("BIG_LOGO_TAG");
        this.mAuthorName = intent.getStringExtra("AUTHOR_NAME_TAG");
        this.mCurrPageIndex = 0;
        mSid = intent.getStringExtra("sid");
        return true;

    }

    /**
     * Must run after getIntentData, because the getter is constructed with mContentID; the page's
     * callback is wired before the first request so the page can report back from the start.
     */
    private void initChapterListLayout() {
        mChapterListPage = new BookChapterListPage(mContext);
        mChapterListPage.setCallBack(mChapterListCallback);
        // The getter receives the application context rather than this activity.
        mChapterListGetter = new BookChapterListGetter(getApplicationContext(), mContentID, mBookChapterListGetterCallBack);
        mIsSinglePage = mChapterListPage.isSinglePage();
        // Starts the first request for DEFAULT_RECORD_NUM entries; the result arrives through
        // mBookChapterListGetterCallBack.
        mChapterListGetter.getChapterListRsp(this.mIsSinglePage, this.mCurrPageIndex, DEFAULT_RECORD_NUM);
    }
    
    
    /**
     * Runs once, from the first updateView call: nests content_layout, a RelativeLayout, the
     * refresh layout and the page, so the page object must be a View for the cast below.
     */
    private void initView() {      
        mContentLayout = (LinearLayout) this.findViewById(R.id.content_layout);

        // 标题设置
        setTitleBarText(getString(R.string.mg_read_sdk_reader_abstract_content_list));

        NLog.d("Devon", "setTitle : " + String.valueOf(ChapterListActivity.class));
        mMySwipeRefreshLayout = new MySwipeRefreshLayout(this.mContext);
        mMySwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mMySwipeRefreshLayout.setScrollListener(mScrollViewListener);
        ismMySwipeRefreshLayoutScroll();
        mMySwipeRefreshLayout.setColorSchemeResources(R.color.mg_read_sdk_comm_refresh_color);
        mMySwipeRefreshLayout.addView((View) mChapterListPage, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        mInnerContentView = new RelativeLayout(mContext);
        mInnerContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mInnerContentView.addView(mMySwipeRefreshLayout, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContentLayout.addView(mInnerContentView);

        // The loading hint started in onCreate keeps animating until this point, the first
        // successful response.
        mLogionLoadingHintView.stop();
        mLogionLoadingHintView.setVisibility(View.GONE);
        
    }

    /** 按卷整理目录条目（整理结果未被使用） */
    private void ismMySwipeRefreshLayoutScroll() {
        // For volumes A with 2 chapters and an unnamed one with 1 chapter, the list gets header A,
        // 2 chapters, a header with the contents title, then 1 chapter: 5 entries.
        if (mChapterListRsp != null) {
            ArrayList<ChapterListRsp_VolumnInfo> volumnInfoList = mChapterListRsp.getVolumnInfoList();
                
            List<ChapterInfo> data = new ArrayList<ChapterInfo>();
            ChapterInfo mChapterInfo = null;
            ChapterListRsp_VolumnInfo mListRsp_VolumnInfo = null;
            if(volumnInfoList != null) {
                int volumSize = volumnInfoList.size();
                for(int i=0; i < volumSize; i++) {
                    mListRsp_VolumnInfo = volumnInfoList.get(i);
                    String volumnName = mListRsp_VolumnInfo.getVolumnName();
                    if (volumnName == null) {
                        // A volume without a name falls back to the screen's title string.
                        volumnName = mContext.getString(R.string.mg_read_sdk_reader_abstract_content_list);
                    }       
                    // Type 2 marks a volume header entry built from just the name.
                    mChapterInfo = new ChapterInfo(2, volumnName);
                    data.add(mChapterInfo);
    
                    if (mListRsp_VolumnInfo.getChapterInfoList() != null) {                      
                        data.addAll(mListRsp_VolumnInfo.getChapterInfoList());
                    }           
                }
            }
        }
    
    }
    


    private ChapterListCallback mChapterListCallback = new ChapterListCallback() {
        @Override
        public void onLoadMore() {
            // Online, more chapters are requested only after the first list is loaded and no
            // remaining-chapter request is in flight; otherwise the call does nothing.
            if (mIsOnLine && mChapterListGetter != null) {
                if (mChapterListGetter.isChapterListLoaded() && !mChapterListGetter.isRemainChapterLoading()) {
                    mChapterListGetter.sendGetRemainChapterList(true);
                }
            } else {
                // With no getter, or offline, the page is told loading ended with state -1.
                mChapterListPage.onLoaded(-1);
            }
        }

        @Override
        public void onRefresh() {
        }

        @Override
        public void reloadDataOnline() {
        }

        // Opens the reader at the tapped chapter with block "-1", chapter number 0 and the
        // from-chapter-list flag set; this activity is not finished, so back returns here.
        private void bookReaderChapterChange(String chapterId) {
                Intent intent = new Intent(mContext, MgReadSdkReaderMainActivity.class);
                intent.putExtra("CONTENT_ID_TAG", mContentID);
                intent.putExtra("CHAPTER_ID_TAG", chapterId);
                intent.putExtra("BLOCK_ID_TAG", "-1");
                intent.putExtra("CHAPTER_NUM_TAG", 0);
                intent.putExtra("AUTHOR_NAME_TAG", mAuthorName);
                intent.putExtra("BIG_LOGO_TAG", mBigLogo);
                intent.putExtra("BOOKNAME_TAG", mBookName);
                intent.putExtra("isFromChaterList", true);
                intent.putExtra("sid", mSid);
                mContext.startActivity(intent);	
        }
        @Override
        public void onChapterItemClicked(String chapterId) {
            // Taps are ignored unless both the content id and the chapter id are non-empty.
            if (mContentID == null || mContentID.length() == 0) {
                return;
            }
            if (chapterId == null || chapterId.length() == 0) {
                return;
            }
            bookReaderChapterChange(chapterId);
        }
    };

    /**
     * Handles getter results by request type; type 5 and type 7 get special page handling, and any
     * other type just updates the list.
     */
    ChapterListGetterCallBack mBookChapterListGetterCallBack = new ChapterListGetterCallBack() {
        @Override
        public void onLoadStart(int requestType) {
        }

        @Override
        public void onLoadFail(String rspBodyText, String resultCode, int requestType) {
            // Decides whether processGetChapterList may show a toast for this failure.
            boolean needNetToast = false;
            switch (requestType) {
            // A type 5 failure stops the page's loading state and hides the footer, and toasts
            // only when the getter reports a load-more action.
            case 5:
                if (mChapterListPage != null) {
                    mChapterListPage.onLoaded(-1);
                    mChapterListPage.hideFooter();
                }
                if (mChapterListGetter.isLoadMoreAction()) {
                    needNetToast = true;
                }
                break;
            // Type 7 also stops the pull-refresh spinner; with no break it falls into default,
            // which sets the flag again.
            case 7:
                if (mChapterListPage != null) {
                    mChapterListPage.onLoaded(-1);
                }
                pullRefreshFinish(false);
                needNetToast = true;
            default:
                needNetToast = true;
                break;
            }
            // The response is null, so a "0" code only dismisses the dialog, while a null or other
            // code toasts and, before the first success, closes the activity.
            processGetChapterList(resultCode, 67, null, false,needNetToast);
        }

        @Override
        public void onLoadSuccess(String pageName, ChapterListRsp rspInfo, int requestType) {
            switch (requestType) {
            case 5:
                // Here rspInfo only signals that data arrived; the page is updated from the list
                // the getter returns from saveRemainChapterList.
                if (rspInfo != null) {
                    ChapterListRsp rspRemainInfo = mChapterListGetter.saveRemainChapterList();
                    processGetChapterList("0", 67, rspRemainInfo, false,true);
                    if (mChapterListPage != null) {
                        mChapterListPage.onLoaded(-1);
                    }
                } else {
                    // No data: the page gets state 3 for a load-more action, else -1.
                    if (mChapterListGetter.isLoadMoreAction()) {
                        if (mChapterListPage != null) {
                            mChapterListPage.onLoaded(3);
                        }
                    } else {
                        if (mChapterListPage != null) {
                            mChapterListPage.onLoaded(-1);
                        }
                    }
                }
                break;
            // Type 7 updates the list, scrolls back to the first item and stops the pull-refresh
            // spinner.
            case 7:
                processGetChapterList("0", 67, rspInfo, false,true);
                if (mChapterListPage != null) {
                    mChapterListPage.onLoaded(-1);
                    mChapterListPage.resetToFirstItem();
                }
                pullRefreshFinish(true);
                break;
            default:
                processGetChapterList("0", 67, rspInfo, false,true);
                if (mChapterListPage != null) {
                    mChapterListPage.onLoaded(-1);
                }
                break;
            }
        }
    };

    /**
     * Checks run in order: a null code means a network error, a code other than "0" is a server
     * error, and only then must the response be a ChapterListRsp; every call in this file passes
     * false for canTouchThisPage.
     */
    private void processGetChapterList(String resultCode, int requestType, Object rspObj,
            boolean canTouchThisPage,boolean needNetToast) {
        if (resultCode == null) {
            dismissProgressDialog();
            if (needNetToast) {
                ToastUtil.showMessage(mContext, getResources().getString(R.string.network_error_hint),
                        1);
            }
            updateSeekControlPanel(mCurrPageIndex);
            /*获取目录失败关闭页面*/
            if (this.mIsFirstIn) {
                // Before the first successful response there is nothing to show, so the screen
                // closes.
                finish();
            }
            return;
        } else if (!resultCode.equalsIgnoreCase("0")) {
            dismissProgressDialog();
            if (needNetToast) {
                // The toast text is the prompt looked up for the result code.
                ToastUtil.showMessage(mContext, PromptManager.getInstance().findPromptByCode(resultCode));
            }
            updateSeekControlPanel(mCurrPageIndex);
            /*获取目录失败关闭页面*/
            if (this.mIsFirstIn) {
                finish();
            }
            return;
        }

        // instanceof is also false for null, so a missing response just dismisses the dialog.
        if (!(rspObj instanceof ChapterListRsp)) {
            dismissProgressDialog();
            return;
        }

        mChapterListRsp = (ChapterListRsp) rspObj;
        // A logo from the intent wins; the response's logo only fills a missing one.
        if (this.mBigLogo == null) {
            this.mBigLogo = mChapterListRsp.getBigLogo();
        }
        // Updating the view comes first so the page holds the new data before a chapter is
        // highlighted.
        updateView();
        if (canTouchThisPage) {

            updateCurChapterColor(mCurChapterId);
        }

        dismissProgressDialog();
    }

    /** 刷新目录 */
    private void refresh() {
        if (mChapterListPage != null) {
            mChapterListPage.onLoaded(4);
        }
        if (mChapterListGetter != null) {
            mChapterListGetter.refresh();
        }
    }

    private void updateSeekControlPanel(int mCurrPageIndex) {
        if (this.mIsSinglePage) {
        }
    }

    /** 更新目录视图 */
    private void updateView() {

        // The first call builds the view tree before data is pushed, so initView runs exactly
        // once.
        if (mIsFirstIn) {
            mIsFirstIn = false;
            initView();
        }
        if (mChapterListRsp != null) {
            mChapterListPage.setContentParams(null, mContentID, mBigLogo, mAuthorName, mBookName);
            mChapterListPage.updateData(mChapterListRsp, mIsOnLine, false, false);
         }
    }


    /**
     * Each held object has its own clear() called before its reference is dropped, and view
     * containers are emptied so the hierarchy releases its children; callbacks arriving afterwards
     * see null fields.
     */
    public void clear() {
        if (mChapterListPage != null) {
            mChapterListPage.clear();
            mChapterListPage = null;
        }

        if (mChapterListGetter != null) {
            mChapterListGetter.clear();
            mChapterListGetter = null;
        }

        mChapterListCallback = null;

        mContext = null;
        mChapterListRsp = null;
        if (mLogionLoadingHintView != null) {
            mLogionLoadingHintView.clear();
            mLogionLoadingHintView = null;
        }
        
        if (mProgressDialog != null) {
            mProgressDialog.clear();
            mProgressDialog = null;
        }
        
        if (mLayout != null)  {
            mLayout.removeAllViews();
            mLayout = null;
        }
        if (mContentLayout != null) {
            mContentLayout.removeAllViews();
            mContentLayout = null;
        }
        if (mInnerContentView != null) {
            mInnerContentView.removeAllViews();
            mInnerContentView = null;
        }
        if (mMySwipeRefreshLayout != null) {
            mMySwipeRefreshLayout.removeAllViews();
            mMySwipeRefreshLayout.setBackgroundDrawable(null);
            mMySwipeRefreshLayout = null;
        }
        
    }

    /**
     * The superclass teardown runs first, then this activity's references are released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        clear();
    }

    @Override
    public void onMenuClickListener() {

    }

    @Override
    public void onPersonalCloseClickListener() {

    }

    @Override
    public void onSettingClickListener() {

    }

    @Override
    public void onCloseClickListener() {

    }

    /**
     * Back finishes the activity; any exception is printed rather than thrown.
     */
    @Override
    public void onBackClickListener() {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onWeatherClickListener() {

    }

    @Override
    public void onListeningClickListener() {

    }

    @Override
    public void onWlanRegistClickListener() {

    }

    @Override
    public void onSearchClickListener() {

    }

    /**
     * The bookstore button leaves for the home page through the module service manager.
     */
    @Override
    public void onBookStoreClickListener() {

        MiguModuleServiceManager.gotoHomePage(this);
    }

    @Override
    public void onCatalogClickListener() {

    }

    @Override
    public void onClearClickListener() {

    }

    @Override
    public void onShareClickListener() {

    }

    @Override
    public void onMoreClickListener(View anchor) {

    }

    @Override
    public void onBillClickListener() {

    }
    
    /** 下拉刷新回调 */
    private MySwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new MySwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            refresh();
        }
    };
    
    /**
     * Only acts on a showing dialog; after dismissing, the cancel action is dropped and the dialog
     * cleared and nulled, so the next show builds a new one.
     */
    protected void dismissProgressDialog() {
      if (mProgressDialog != null && mProgressDialog.isShowing()) {
          try{
              mProgressDialog.dismiss();
              mProgressDialog.setCancelAction(null);
              mProgressDialog.clear();
              mProgressDialog = null;
          } catch(IllegalArgumentException e){
              e.printStackTrace();
          } 
      }
    }
    
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
    	if(event.getKeyCode()==KeyEvent.KEYCODE_MENU&&event.getAction()==KeyEvent.ACTION_DOWN){
    		return true;//menu事件不传递下去
    	}
      // Back dismisses the dialog without nulling it, then still passes the event on, so the
      // activity also handles back.
      if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
          if (mProgressDialog != null && mProgressDialog.isShowing()) {
              mProgressDialog.dismiss();
          }
      }
      return super.dispatchKeyEvent(event);
    }
    
    /** 完成下拉刷新动画 */
    
    public void pullRefreshFinish(boolean isSuccess) {
        if (mMySwipeRefreshLayout != null) {
            mMySwipeRefreshLayout.setRefreshing(false);
        }
    }
    
    /**
     * Creates the dialog on first use; its cancel action stops a refresh in progress and the
     * spinner.
     */
    protected void showProgressDialog() {
      if (mProgressDialog == null) {
          mProgressDialog = new ProgressAlertDialog(mContext, false, false);
          mProgressDialog.setCancelAction(new ProgressAlertDialog.CancelAction() {
              @Override
              public void cancel() {
            	  if (mChapterListGetter != null && mChapterListGetter.isFreshing()) {
                      mChapterListGetter.cancelFreshing();
                      pullRefreshFinish(false);
                  }
              }
          });
      }
      // Repeated calls never show the dialog twice.
      if (!mProgressDialog.isShowing()) {
          mProgressDialog.show();
      }
    }
    
    /**
     * When the page cannot apply the highlight (setCurChapter returns false) and the device is
     * online with the list loaded and no remaining-chapter request in flight, the progress dialog
     * is shown.
     */
    public void updateCurChapterColor(String chapterId) {
    	
        mCurChapterId = chapterId;
        if (mChapterListPage != null) {
            if (!mChapterListPage.setCurChapter(chapterId) && mIsOnLine) {
                if (mChapterListGetter != null && mChapterListGetter.isChapterListLoaded()
                    && !mChapterListGetter.isRemainChapterLoading()) {
                    showProgressDialog();
                }
            }
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Reports the key press to the instrumentation agent before normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode,ChapterListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

	public NBSTraceUnit _nbs_trace;
    
    /**
     * Order matters: the layout must be set before the loading hint is found, and the intent must
     * be read before initChapterListLayout builds the getter and sends the first request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ChapterListActivity.class.getName());
        super.onCreate(savedInstanceState);

        mContext = this;

        setContentView(R.layout.mg_read_sdk_reader_activity_chapter_list);
        
        
        mLogionLoadingHintView = (LogionLoadingHintView) findViewById(R.id.logion_loading_data_view_layout);
        mLogionLoadingHintView.setBackgroundColor(ResourcesUtil.getColor(R.color.background_color_oct));
        mLogionLoadingHintView.start();
        /**
         * 获取intent传递的数据
         */
        getIntentData();

        /**
         * 初始化目录布局
         */
        initChapterListLayout();
        
        // The flag is looked up by reflection, so where the platform lacks FLAG_NEEDS_MENU_KEY
        // both exceptions are swallowed and no flag is added.
        try {
            getWindow().addFlags(
                    WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY").getInt(null));
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ChapterListActivity.class.getName());
        super.onResume();

        // Redraws the list on return, for example after coming back from the reader.
        if (mChapterListPage != null) {
            mChapterListPage.notifyDataSetChanged();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }
    
  /**
   * This and the other lifecycle overrides wrap the superclass call with instrumentation
   * notifications and add no other behavior.
   */
  @Override
	protected void onStart() {
	  NBSApplicationStateMonitor.getInstance().activityStarted(ChapterListActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ChapterListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(ChapterListActivity.class.getName());
		super.onStop();
	}

	
	
}
