package com.chinamobile.mcloud.client.ui.store;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.chinamobile.fakit.common.custom.PreviewViewPager;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.basic.ProgressBarLoading;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.OpenFileProgressBar;
import com.chinamobile.mcloud.client.ui.basic.view.ProgressTextView;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.DownloadOperationPre;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.ui.widget.TbsFileReaderView;
import com.chinamobile.mcloud.client.ui.widget.UnSupportBrowseInfoLayout;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.GroupMemberRightsUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.TbsUtils;
import com.chinamobile.mcloud.client.utils.TimeConsume;
import com.chinamobile.mcloud.client.view.ViewPagerFixed;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.pre.BottomBarItemPre;
import com.huawei.mcs.util.CommCfgNewUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Full-screen viewer for a list of cloud files. Images are shown in a pager; files that cannot be
 * shown as images get a fallback layout with a document reader. Page events and web loads are
 * instrumented.
 */
@NBSInstrumented
public class ImageBrowserActivity extends BasicActivity {
    CloudFileInfoModel curBase;//当前文件
    int entryFrom;//打文件的入口
    private List<CloudFileInfoModel> fileList;
    private Map<String, Integer> downProcessMap;
    private ViewPagerFixed viewPager;
    private WebView webView;
    private BottomBar bottomSecondBar;
    private ImageAdapter imageAdapter;
    private ImageView selectIV, openCatalogIV;
    private int currentItem;
    private LinearLayout llTitle;
    private UnSupportBrowseInfoLayout llul;
    private LinearLayout llReload;
    private ProgressBarLoading llPb;
    private TextView tvPbText;
    private TextView tvWarmText;
    private LinearLayout llError;
    private Button btnNoNetworkRefresh;
    private LinearLayout llnotSupportView;
    private LinearLayout llFileNotFile;
    private LinearLayout llShowNoImageFileHint;
    private LinearLayout llNoNetwork;
    private TbsFileReaderView tbsFileReaderView;
    private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;
    private BottomBarHelperImpl bottomBarHelper;
    private OpenFileProgressBar fileDownloadProcess;
    private HashMap<String, Boolean> errors;
    private int lastValue;
    private PreviewViewPager mPreviewPager;
    private boolean meituPreiview;
    ProgressTextView mCheckOriginalPicTv;
    private GroupMemberRightsUtil rightsUtil;
    Handler handler;
    boolean isNeedDown;
    private int bottomItemType;
    private boolean mAlwaysHide;
    private CountDownTimer countDownTimer;
    BottomBar.OnClickListener onClickListener;

    private final View.OnClickListener mOriginalPictureClick;

    protected CommonMultiStatusLayout layoutMultiStatus;// 多功能状态加载控件
    private boolean isDecompression;
    private boolean isCreater;

    /**
     * Does nothing for a null or empty list.
     */
    private void initFileLocalAndNetPath() {
        if (fileList == null || fileList.size() <= 0) {
            return;
        }
        // The logic object is looked up on the calling thread. Only the path resolution and the
        // media info request run on the new thread.
        final IFileManagerLogic logicByInterfaceClass = (IFileManagerLogic) LogicBuilder.getInstance(this)
                .getLogicByInterfaceClass(IFileManagerLogic.class);
        ThreadRunner.runInNewThread(() -> {
            TimeConsume timeConsumeRootDir = TimeConsume.start("ImageBrowserActivity");
            CloudFileOpenUtils.tryAcquiredFileLocalPath(ImageBrowserActivity.this, fileList);
            TimeConsume.end(timeConsumeRootDir, "ImageBrowserActivity");
            // Inside the lambda "this" is still the activity, so the context arguments and
            // MediaInfoCallback all receive the activity. Local paths are resolved first; only
            // then is media info requested for curBase, which must be non-null by this point.
            logicByInterfaceClass.getCloudMediaInfo(ImageBrowserActivity.this, curBase.getFileID(), getUserNumber(), curBase.getFullIdPath(), new MediaInfoCallback(this));
        });
    }

    /**
     * fileList must be non-null here; its size is read without a check.
     */
    private void initGallery() {


        imageAdapter = new ImageAdapter(this, fileList);

        viewPager.setAdapter(imageAdapter);
        TransferTaskManager.getInstance(ImageBrowserActivity.this).addHandler(getHandler());

        // 更新下标
        int count = fileList.size();

        // If no item equals curBase, the pager opens at index 0.
        int tempindex = 0;
        for (int i = 0; i < count; i++) {
            if (fileList.get(i).equals(curBase)) {
                tempindex = i;
                break;
            }
        }
        currentItem = tempindex;
        
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
                LogUtil.d("ImageBrowserActivity", "onPageScrollStateChanged: arg0 = " + arg0);
                // 0 is ViewPager.SCROLL_STATE_IDLE. Once a swipe settles, the error state of
                // curBase is shown again.
                if(arg0 == 0){
                    showLoadError(curBase.getFileID());
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // An offset of 0 means the pager is at rest on a page. Only a partial scroll
                // updates currentItem and the indicator.
                if (arg1 == 0)
                {
                } else {
                    // During a drag arg0 is the leftmost visible page, so currentItem can briefly
                    // hold the previous page until onPageSelected sets it.
                    currentItem = arg0;
                    boolean isRight = lastValue < arg1 ? true : false;
                    setIndiactorView(arg1, isRight);
                }
                lastValue = (int) arg1;
            }

            @Override
            public void onPageSelected(int arg0) {
                // The enter and exit calls bracket the whole handler. A return added in between
                // would skip the exit call.
                NBSActionInstrumentation.onPageSelectedEnter(arg0, this);
                LogUtil.d("ImageBrowserActivity", "onPageSelected: Position = " + arg0);
                // curBase is replaced first because every later call in this handler reads it.
                curBase = imageAdapter.getItem(arg0);
                updateDoloadBottomItem();// 更新当前下载内容
                updateOriginalPictureButton(curBase);
                // errors maps a file ID to its load result. With false, the error view is shown,
                // and progress is shown or hidden depending on whether llError is visible. With
                // true, both the no-network and error views are hidden. An ID with no entry gets
                // the progress view only.
                if (errors.containsKey(curBase.getFileID())) {
                    if (!errors.get(curBase.getFileID())) {
                        showError(true);
                        if (llError.getVisibility() != View.VISIBLE) {
                            showLoadProgress(curBase.getFileID());
                        } else {
                            hideLoadProgress(curBase.getFileID());
                        }
                    } else {
                        hideNoNetwork(curBase.getFileID());
                        showError(false);
                    }
                } else {
                    showLoadProgress(curBase.getFileID());
                }

                setReadFlag();
                setTitle();
                if(meituPreiview){
                    selectSingleCheckBox();
                }else{
                    setSelectIv();
                }
                recordShareImage("Android.UserShare.BrowseContent", curBase);

                // This runs after the error handling, so a file with a download in progress shows
                // progress even if the branch above hid it.
                if (downProcessMap.containsKey(curBase.getFileID())) {
                    showLoadProgress(curBase.getFileID());
                }
                currentItem = arg0;
                // The original-picture button stays disabled while the current file is
                // downloading.
                if (currentPageIsDownloading(curBase)) {
                    mCheckOriginalPicTv.setEnabled(false);
                } else {
                    mCheckOriginalPicTv.setEnabled(true);
                }
                updateOriginalPictureText(-1, 0);
                setShowNoUrlImageFileLayout();
                NBSActionInstrumentation.onPageSelectedExit();
            }

            ;


        });
        // The listener is registered before this call so that starting at a non-zero index goes
        // through onPageSelected. At index 0 the page is already current, so no selection event is
        // expected.
        viewPager.setCurrentItem(tempindex);
        // Posted once, 10000 ms (10 s) after the gallery is set up.
        sendEmptyMessageDelayed(-1879048186, 10000L);

    }

    private void initImageBrowserView() {
        //获取控件
        layoutMultiStatus = (CommonMultiStatusLayout) findViewById(R.id.layout_multi_status);

        mCheckOriginalPicTv = (ProgressTextView) findViewById(R.id.check_original_picture_tv);
        mCheckOriginalPicTv.setVisibility(View.VISIBLE);
        updateOriginalPictureText(-1, 0);

        bottomSecondBar = (BottomBar) findViewById(R.id.bottom_bar);
        bottomSecondBar.setVisibility(View.GONE);

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_page);
        tvPbText = (TextView) findViewById(R.id.tv_pb_text);
        tvPbText.setTextColor(getResources().getColor(R.color.white_60));
        tvWarmText = (TextView) findViewById(R.id.tv_warm_text);
        tvWarmText.setVisibility(View.VISIBLE);
        llError = (LinearLayout) findViewById(R.id.ll_showerror);
        llReload = (LinearLayout) findViewById(R.id.ll_reload);
        llnotSupportView = (LinearLayout) findViewById(R.id.ll_file_no_support_view);
        llFileNotFile = (LinearLayout) findViewById(R.id.ll_file_no_find);
        llShowNoImageFileHint = (LinearLayout) findViewById(R.id.llShowNoImageFileHint);
        llNoNetwork = (LinearLayout) findViewById(R.id.image_browser_no_network);
        btnNoNetworkRefresh = (Button) findViewById(R.id.no_network_refresh_btn);
        viewPager = (ViewPagerFixed) findViewById(R.id.gallery);
        viewPager.setVisibility(View.VISIBLE);
        findViewById(R.id.llRetry).setOnClickListener(paramAnonymousView -> {
            if (imageAdapter != null) {
                imageAdapter.notifyDataSetChanged();
                llShowNoImageFileHint.setVisibility(View.GONE);
                // The adapter is refreshed first. The no-URL hint is re-checked 200 ms later,
                // after the pages have had time to rebind.
                handler.postDelayed(() -> setShowNoUrlImageFileLayout(), 200);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(paramAnonymousView);
        });
        mPreviewPager = (PreviewViewPager) findViewById(R.id.preview_pager);

        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setImageResource(R.drawable.back_navbar_icon_darkmode);
        findViewById(R.id.ll_back).setOnClickListener(this);
        ImageView fenxiang = (ImageView) findViewById(R.id.iv_more);
        fenxiang.setImageResource(R.drawable.more_navbar_icon_hig);
        fenxiang.setOnClickListener(this);
        fenxiang.setVisibility(View.GONE);

        openCatalogIV = (ImageView) findViewById(R.id.iv_open_catalog);
        openCatalogIV.setVisibility(View.GONE);
        openCatalogIV.setOnClickListener(this);
        TextView backTitle = (TextView) findViewById(R.id.tv_title);
        backTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
        selectIV = (ImageView) findViewById(R.id.iv_select);
        selectIV.setOnClickListener(this);
        llError.setOnClickListener(this);
        llReload.setOnClickListener(this);
        btnNoNetworkRefresh.setOnClickListener(this);


        // Entry codes 1 and 2 set mAlwaysHide, hide the more menu and the bottom bar, and refresh
        // the original-picture button.
        if (entryFrom == 1 || entryFrom == 2) {
        	mAlwaysHide = true;
            findViewById(R.id.iv_more).setVisibility(View.GONE);
            bottomSecondBar.setVisibility(View.GONE);
            updateOriginalPictureButton(curBase);
        }

        // Entry code 9, or isDecompression, hides the select icon; the more menu is made invisible
        // but still takes up its space.
        if (entryFrom == 9 || isDecompression) {
            fenxiang.setVisibility(View.INVISIBLE);
            selectIV.setVisibility(View.GONE);
        }
        llTitle = (LinearLayout) findViewById(R.id.menu_bar);
        llTitle.setBackground(getResources().getDrawable(R.drawable.image_preview_title_bg));
        llPb = (ProgressBarLoading) findViewById(R.id.fl_pb);
        llPb.setWhiteType();
        // The && short-circuits, so isInMultiWindowMode, which exists only from API 24 (N), is
        // never called on older devices. In multi-window mode the status bar colour is left
        // unchanged.
        boolean isMultiWindowMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode();
        if (!isMultiWindowMode) {
            setStatusBarColor();
        }
        bottomSecondBar.setBackgroundColor(getResources().getColor(R.color.black0));
        initBottomView();//底部菜单栏

        bottomBarParamBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
        bottomBarHelper = new BottomBarHelperImpl(this, getHandler());
        // Entry code 10 also sets mAlwaysHide, but shows the top and bottom bars and sets the
        // bottom bar height to 90.
        if(entryFrom == 10){
            mAlwaysHide = true;
            showTopAndBottom(true);
            setBottomBarLayoutHeight(90);
        }
    }



    /**
     * Creates the rights helper once; later calls reuse it.
     */
    private void initRightsUtil(){
        if(rightsUtil == null){
            rightsUtil = new GroupMemberRightsUtil(ImageBrowserActivity.this);
        }
    }

    private void initUnSupportFileBottom() {

        bottomSecondBar.setOnlyText(true);
        // rightsUtil is passed as it stands. It is non-null only after initRightsUtil has run.
        bottomSecondBar.update(BottomBarItemPre.getDocumentItems(curBase,bottomItemType,isCreater,isDecompression,rightsUtil));
        bottomSecondBar.updateItem(DownloadOperationPre.getItem(this,curBase));//更新当前下载状态
        updateOriginalPictureButton(curBase);
        bottomSecondBar.setOnItemClickListener(onClickListener);
        mCheckOriginalPicTv.setOnClickListener(mOriginalPictureClick);
    }


    private void initUnSupportViewFirst() {
    	PassValueUtil.clearValue("image_bean");
        // isNeedDown is only ever cleared here. A local copy whose size matches curBase.getSize()
        // means no download is needed.
        if (curBase != null && FileUtil.isFileExist(curBase.getDownloadPath(true), curBase.getSize())) {
            isNeedDown = false;
        }

        findViewById(R.id.ll_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_back)).setTextColor(getResources().getColor(R.color.regular_blue));
        llTitle = (LinearLayout) findViewById(R.id.menu_bar);


        setStatusBarColor();


        llPb = (ProgressBarLoading) findViewById(R.id.fl_pb);
        tvPbText = (TextView) findViewById(R.id.tv_pb_text);
        llPb.setVisibility(View.VISIBLE);
        tvPbText.setVisibility(View.VISIBLE);


        fileDownloadProcess = (OpenFileProgressBar) findViewById(R.id.pb_download_loading);


        if (entryFrom == 9 || isDecompression) {
            findViewById(R.id.iv_select).setVisibility(View.GONE);
            findViewById(R.id.iv_more).setVisibility(View.GONE);
        }
        if (entryFrom == 1) {
            findViewById(R.id.iv_more).setVisibility(View.GONE);
            findViewById(R.id.bottom_bar).setVisibility(View.GONE);
        }


    }

    private void initUnSupportViewSecond() {
    	PassValueUtil.clearValue("image_bean");
        // 不支持打开的文件
        ImageView fenxiang = (ImageView) findViewById(R.id.iv_more);
        fenxiang.setVisibility(View.GONE);

        if (entryFrom == 9) {
            findViewById(R.id.iv_select).setVisibility(View.GONE);
        }
        fenxiang.setOnClickListener(this);

        llPb = (ProgressBarLoading) findViewById(R.id.fl_pb);
        tvPbText = (TextView) findViewById(R.id.tv_pb_text);

        bottomSecondBar = (BottomBar) findViewById(R.id.bottom_bar);
        bottomSecondBar.setVisibility(View.GONE);
        mCheckOriginalPicTv = (ProgressTextView) findViewById(R.id.check_original_picture_tv);
        updateOriginalPictureText(-1, 0);

        llul = (UnSupportBrowseInfoLayout) findViewById(R.id.fl_ul);
        Button btnOpenByOtherApp = (Button) findViewById(R.id.bt_otherApp_button);
        llPb.setVisibility(View.INVISIBLE);
        tvPbText.setVisibility(View.INVISIBLE);
        llul.setFileName(curBase.getName());
        llul.setImage(FileUtil.get96IconFromPath(curBase.getName(), curBase.getContentType()));
        llul.setVisibility(View.VISIBLE);
        btnOpenByOtherApp.setVisibility(View.VISIBLE);

        // This must stay after bottomSecondBar and mCheckOriginalPicTv are looked up above, since
        // it uses both.
        initUnSupportFileBottom();
        if(curBase != null){
            // For files where checkPreviewMiGu holds, the tip is emptied and the button is handled
            // by this activity's click listener. For documents, the tip depends on whether TBS can
            // be used, and the button text changes only when it can. Other files keep the layout
            // defaults.
            if (CloudFileOpenUtils.checkPreviewMiGu(curBase)) {
                llul.setTips("");
                btnOpenByOtherApp.setText(R.string.open_this_by_migu);
                btnOpenByOtherApp.setOnClickListener(this);
            }else if(CloudFileOpenUtils.checkPreviewDoc(curBase)){
                if (TbsUtils.getInstance().canUseTbs()){
                    llul.setTips(getString(R.string.doc_preview_tips));
                    btnOpenByOtherApp.setText(R.string.open_this_by_tbs);
                }else{
                    llul.setTips(getString(R.string.doc_no_support_open_android_5_1));
                }
            }
        }
        
        tbsFileReaderView = (TbsFileReaderView) findViewById(R.id.tbsv_reader);
        tbsFileReaderView.setVisibility(View.VISIBLE);
        tbsFileReaderView.setOnTbsClickListener(new TbsFileReaderView.OnTbsClickListener() {
            @Override
            public void onClick() {
                // Cancel followed by start restarts the countdown from its full length, so each
                // tap pushes back the timer's finish.
                if(countDownTimer != null){
                    countDownTimer.cancel();
                    countDownTimer.start();
                }

                if(llTitle != null){
                    if(llTitle.getVisibility() == View.VISIBLE){
                        llTitle.setVisibility(View.GONE);
                    }else{
                        llTitle.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onTbsFinish() {
                LogUtil.i("ImageBrowserActivity", "onTbsFinish");
                // The timer is started once the reader reports it has finished.
                if(countDownTimer != null){
                    countDownTimer.start();
                }
            }
        });


        bottomBarParamBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
        bottomBarHelper = new BottomBarHelperImpl(this, getHandler());



        if (entryFrom == 1) {
            findViewById(R.id.iv_more).setVisibility(View.GONE);
            findViewById(R.id.bottom_bar).setVisibility(View.GONE);
        }
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.emlwebview);

    }

    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        webView.requestFocusFromTouch();

        // JavaScript stays off, and on API 15 and above file URLs cannot reach other file or
        // remote content.
        settings.setJavaScriptEnabled(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.supportMultipleWindows();
        settings.setSupportMultipleWindows(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(webView.getContext().getCacheDir().getAbsolutePath());// 打开缓存
        settings.setSavePassword(false);
        settings.setAllowFileAccess(true);
        settings.setNeedInitialFocus(true);
        // Images load automatically only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        settings.setNeedInitialFocus(true);
        settings.setDefaultTextEncodingName("UTF-8");

        if (Build.VERSION.SDK_INT >= 15) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }


    }

    private void initWebViewClient() {
        WebView targetWebView = webView;
        NBSWebViewClient webViewClient = new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView paramWebView, WebResourceRequest paramWebResourceRequest) {
                // Every link loads in this same WebView; returning true keeps the system from
                // handling it anywhere else. This overload is only called on API 24 and above.
                paramWebView.loadUrl(paramWebResourceRequest.getUrl().toString());
                return true;
            }
        };
        // targetWebView is declared as WebView, so a non-null view always gets its client through
        // the instrumentation helper.
        if (!(targetWebView instanceof WebView)) {
            targetWebView.setWebViewClient(webViewClient);
        } else {
            NBSWebLoadInstrument.setWebViewClient(targetWebView, webViewClient);
        }
    }

    /**
     * Preview size limit in bytes. The default is 10 * 1024 * 1024 = 10485760, and the
     * "common.previewFileSize" setting overrides it. A setting that fails to parse leaves the
     * default, because maxSize is only reassigned after parseLong succeeds. The bound is
     * inclusive: under the default, 10485760 bytes passes and 10485761 does not.
     */
    private boolean isAllowSize(CloudFileInfoModel infoModel) {
        long maxSize = 10 * 1024 * 1024;
        try {
            String maxSizeStr = CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(maxSize));
            maxSize = Long.parseLong(maxSizeStr);
        } catch (Exception e) {
        }
        return infoModel.getSize() <= maxSize;
    }
}
