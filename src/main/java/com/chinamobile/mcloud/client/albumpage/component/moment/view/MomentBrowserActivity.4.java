package com.chinamobile.mcloud.client.albumpage.component.moment.view;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.FileCheckUtil;
import com.chinamobile.mcloud.client.ui.basic.view.OpenFileProgressBar;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.DownloadOperationPre;
import com.chinamobile.mcloud.client.ui.store.bottombar.ViewOriginOperationPre;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.ui.widget.LoadingRingLayout;
import com.chinamobile.mcloud.client.ui.widget.TbsFileReaderView;
import com.chinamobile.mcloud.client.ui.widget.UnSupportBrowseInfoLayout;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.TbsUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.DragPhotoView;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.pre.BottomBarItemPre;
import com.huawei.mcs.util.CommCfgNewUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a list of cloud files in a ViewPager, with a bottom bar, a WebView, and an
 * unsupported-file view.
 */
@NBSInstrumented
public class MomentBrowserActivity extends BasicActivity {
    private ViewPager viewPager;
    private TextView tvPbText;
    private LinearLayout llReload;
    private LoadingRingLayout llPb;

    private List<CloudFileInfoModel> fileList;
    private ImageAdapter imageAdapter;
    private CloudFileInfoModel curBase;
    private BottomBar bottomSecondBar;

    private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;
    private BottomBarHelperImpl bottomBarHelper;

    private LinearLayout llFileNotFile;
    private LinearLayout llnotSupportView;
    private LinearLayout llNoNetwork;

    protected CommonMultiStatusLayout layoutMultiStatus;
    private UnSupportBrowseInfoLayout llul;
    private LinearLayout llError;
    private TbsFileReaderView tbsFileReaderView;
    private Button btOpenOtherApp;
    private Button btnNoNetworkRefresh;
    private TextView tvReload;
    private ImageView ivReload;
    private int entryFrom;


    private int bottomItemType;

    private Map<String,Integer> downProcessMap;//key:fileId,value:downPrecess
    /**
     * Holds the last scroll offset as an int, so any offset below 1 is stored as 0.
     */
    private int lastValue;

    private LinearLayout llTitle;
    private int currentItem;
    private HashMap<String,Boolean> errors;//记录当前的文件列表中是否有预览失败的文件（根据fileId），true:非网络原因，false:网络原因
    private boolean isViewPagerSelect;

    /**
     * Cleared in initUnSupportViewFirst when the full file is already on the device.
     */
    boolean isNeedDown;

    /**
     * 下载进度
     */
    private OpenFileProgressBar fileDownloadProcess;
    /**
     * 判断当前文件是否是用户自己的文件
     */
    private boolean isCreater;

    /**
     * The thumbnail's screen rectangle from the intent extras, and the scale and translation that
     * map the full page onto it. All of them are filled in by the one-time layout listener in
     * initGallery.
     */
    int mOriginLeft, mOriginTop,mOriginWidth,mOriginHeight, mOriginCenterX, mOriginCenterY;
    private float mScaleX;
    private float mScaleY;
    private float mTargetHeight;
    private float mTargetWidth;
    private float mTranslationX;
    private float mTranslationY;
    private WebView webView;

    private void initWebView() {
        webView = (WebView) findViewById(R.id.emlwebview);
    }

    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webView.requestFocusFromTouch();
        webSettings.setJavaScriptEnabled(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // -1 is WebSettings.LOAD_DEFAULT.
        webSettings.setCacheMode(-1);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(webView.getContext().getCacheDir().getAbsolutePath());
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setNeedInitialFocus(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        webSettings.setNeedInitialFocus(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= 15) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
    }

    private void initWebViewClient() {
        WebView webView = this.webView;
        NBSWebViewClient client = new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every link opens inside this WebView. Returning true keeps the system from
                // handing the URL to another app. This overload is only called from API 21 on.
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        };
        // The local is declared as WebView, so the instrumented path is taken whenever webView is
        // non-null.
        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(client);
        } else {
            NBSWebLoadInstrument.setWebViewClient(webView, client);
        }
    }

    private void initGallery() {
        imageAdapter = new ImageAdapter(MomentBrowserActivity.this, fileList);
        viewPager.setAdapter(imageAdapter);
        TransferTaskManager.getInstance(this).addHandler(getHandler());
        int position = 0;
        int listSize = fileList.size();
        for (int i = 0; i < listSize; i++) {
            // Matching uses equals. If curBase is not in the list, or the list is empty, position
            // stays 0.
            if (fileList.get(i).equals(curBase)) {
                position = i;
                break;
            }
        }
        currentItem = position;
        viewPager.setCurrentItem(position);                        // 设置默认选中的项
        // The listener is added after setCurrentItem, so the initial position never fires
        // onPageSelected. currentItem is set by hand above for that reason.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
                LogUtil.d("MomentBrowserActivity", "onPageScrollStateChanged: arg0 = " + arg0);
                // curBase has already been moved to the new page by onPageSelected, so the error
                // state shown is that of the page now at rest.
                if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
                    showLoadError(curBase.getFileID());
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // An offset of exactly 0 means the pager rests on a page, so the indicator is left
                // unchanged.
                if (arg1 != 0.0) {
                    currentItem = arg0;
                    boolean biggerThenLastOne = lastValue < arg1;
                    setIndiactorView(arg1, biggerThenLastOne);                    // 显示小圆点
                }
                // The cast keeps only the whole part, so an offset of 0.7 is stored as 0. The next
                // comparison is made against that value.
                lastValue = (int) arg1;
            }

            @Override
            public void onPageSelected(int arg0) {
                NBSActionInstrumentation.onPageSelectedEnter(arg0, this);
            	isViewPagerSelect = true;
                LogUtil.d("MomentBrowserActivity", "onPageSelected: Position = " + arg0);
            	curBase = imageAdapter.getItem(arg0);
                bottomSecondBar.updateItem(DownloadOperationPre.getItem(MomentBrowserActivity.this, curBase));
            	// A page with a recorded failure restores its error view. A page with none starts
            	// with the progress indicator.
            	if(errors.containsKey(curBase.getFileID())){
            		boolean notNetError = errors.get(curBase.getFileID());
            		if(notNetError){
            			hideNoNetwork(curBase.getFileID());
                        showError(false);
            		}else{
            			showError(true);
                        if (llError.getVisibility() != View.VISIBLE){
                            showLoadProgress(curBase.getFileID());
                        } else {
                            hideLoadProgress(curBase.getFileID());
                        }
            		}
            	}else{
                    showLoadProgress(curBase.getFileID());
                }
                setReadFlag();
                setTitle();
                recordShareImage("Android.UserShare.BrowseContent", curBase);
                // Runs after the error handling, so a download still in progress shows its
                // progress even when the branch above hid it.
                if(downProcessMap.containsKey(curBase.getFileID())){
                    showLoadProgress(curBase.getFileID());
                }
                currentItem = arg0;
				if(currentPageIsDownloading(curBase)){
					bottomSecondBar.updateItem(ViewOriginOperationPre.getItem(false));
				}else{
					bottomSecondBar.updateItem(ViewOriginOperationPre.getItem(true));
				}
                NBSActionInstrumentation.onPageSelectedExit();
            }

        });

        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first so the origin and target geometry are captured once, on the
                // first layout pass; later layouts leave the values alone.
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // A missing extra reads as 0, which leaves the origin rectangle empty and the
                // scale at 0.
                mOriginLeft = getIntent().getIntExtra("left", 0);
                mOriginTop = getIntent().getIntExtra("top", 0);
                mOriginHeight = getIntent().getIntExtra("height", 0);
                mOriginWidth = getIntent().getIntExtra("width", 0);

                // Integer division truncates. With left 100 and width 51, the center is 100 + 25 =
                // 125.
                mOriginCenterX = mOriginLeft + mOriginWidth / 2;
                mOriginCenterY = mOriginTop + mOriginHeight / 2;

                LogUtil.i("MomentBrowserActivity", "mOriginLeft = " + mOriginLeft + " mOriginTop = " + mOriginTop +
                        " mOriginHeight = " + mOriginHeight + " mOriginWidth" + mOriginWidth);

                int[] location = new int[2];
                int pos = viewPager.getCurrentItem();
                // The page is looked up by an id equal to its position, so this only finds it if
                // page views carry that id. If none does, the scale and translation fields keep
                // their previous values.
                DragPhotoView imageView = (DragPhotoView) viewPager.findViewById(pos);
                if (imageView != null) {

                    imageView.getLocationOnScreen(location);

                    mTargetHeight = imageView.getHeight();
                    mTargetWidth = imageView.getWidth();
                    // Float division, because the target size is a float. An origin 270 px wide
                    // over a 1080 px page gives 0.25. A zero target width gives Infinity, not an
                    // exception.
                    mScaleX = mOriginWidth / mTargetWidth;
                    mScaleY = mOriginHeight / mTargetHeight;

                    float currentCenterX = location[0] + mTargetWidth / 2;
                    float currentCenterY = location[1] + mTargetHeight / 2;
                    // The offset runs from the page's center to the thumbnail's center. A
                    // thumbnail centered at x=300 over a page centered at x=540 gives -240.
                    mTranslationX = mOriginCenterX - currentCenterX;
                    mTranslationY = mOriginCenterY - currentCenterY ;
                }
            }
        });
        sendEmptyMessageDelayed(-1879048186, 1000 * 10);// 10sec
    }

    private void initImageBrowserView() {
        layoutMultiStatus = (CommonMultiStatusLayout) findViewById(R.id.layout_multi_status);
        bottomSecondBar = (BottomBar) findViewById(R.id.bottom_bar);
        bottomSecondBar.setVisibility(View.VISIBLE);
        RelativeLayout rlPage = (RelativeLayout) findViewById(R.id.rl_page);
        tvPbText = (TextView) findViewById(R.id.tv_pb_text);
        tvReload = (TextView) findViewById(R.id.tv_reload);
        ivReload = (ImageView) findViewById(R.id.iv_reload);
        llError = (LinearLayout) findViewById(R.id.ll_showerror);
        llReload = (LinearLayout) findViewById(R.id.ll_reload);
        llnotSupportView = (LinearLayout) findViewById(R.id.ll_file_no_support_view);
        llFileNotFile = (LinearLayout) findViewById(R.id.ll_file_no_find);
        llNoNetwork = (LinearLayout) findViewById(R.id.image_browser_no_network);
        btnNoNetworkRefresh = (Button) findViewById(R.id.no_network_refresh_btn);
        viewPager = (ViewPager) findViewById(R.id.gallery);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setImageResource(R.drawable.icon_back);
        ivBack.setOnClickListener(this);
        ImageView ivMore = (ImageView) findViewById(R.id.iv_more);
        ivMore.setImageResource(R.drawable.more_navbar_icon_hig);
        ivMore.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setTextColor(ContextCompat.getColor(this, R.color.white));
        llError.setOnClickListener(this);
        llReload.setOnClickListener(this);
        btnNoNetworkRefresh.setOnClickListener(this);
        // For these entry sources the screen shows neither the more button nor the bottom bar.
        // Source 9 only hides the more button.
        if (entryFrom == 1 || entryFrom == 2) {
            findViewById(R.id.iv_more).setVisibility(View.INVISIBLE);
            bottomSecondBar.setVisibility(View.GONE);
        }
        if (entryFrom == 9) {
            ivMore.setVisibility(View.INVISIBLE);
        }
        llTitle = (LinearLayout) findViewById(R.id.menu_bar);
        llTitle.setBackgroundColor(getResources().getColor(R.color.black0));
        llPb = (LoadingRingLayout) findViewById(R.id.fl_pb);
        llPb.setWhiteType();
        llPb.setTips("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 标题栏下移，让出状态栏高度
            int height = getStatusBarHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llTitle.getLayoutParams();
            params.setMargins(0, height, 0, 0);
            llTitle.setLayoutParams(params);
            setStatusBarColor();
        }
        bottomSecondBar.setBackgroundColor(getResources().getColor(R.color.black0));
        initBottomView();
        bottomBarParamBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
        bottomBarHelper = new BottomBarHelperImpl(this, getHandler());
    }

    private void initUnSupportFileBottom() {
        bottomSecondBar.update(BottomBarItemPre.getImageBrowserItems(curBase, bottomItemType, isCreater,false));
        bottomSecondBar.updateItem(DownloadOperationPre.getItem(this, curBase));
        bottomSecondBar.setOnItemClickListener(onClickListener);
    }

    BottomBar.OnClickListener onClickListener;

    /**
     * Sets up the title bar and progress views for a file that cannot be previewed. isNeedDown is
     * only ever cleared here, when a complete local copy already exists; otherwise it keeps its
     * value.
     */
    private void initUnSupportViewFirst() {
        PassValueUtil.clearValue("image_bean");
        // 本地已有完整文件时无需再下载
        if (curBase != null && FileUtil.isFileExist(curBase.getDownloadPath(true), curBase.getSize())) {
            isNeedDown = false;
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        llTitle = (LinearLayout) findViewById(R.id.menu_bar);
        // Same status-bar offset as in initImageBrowserView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int height = getStatusBarHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llTitle.getLayoutParams();
            params.setMargins(0, height, 0, 0);
            llTitle.setLayoutParams(params);
            setStatusBarColor();
        }
        llPb = (LoadingRingLayout) findViewById(R.id.fl_pb);
        tvPbText = (TextView) findViewById(R.id.tv_pb_text);
        llPb.setVisibility(View.GONE);
        tvPbText.setVisibility(View.GONE);
        fileDownloadProcess = (OpenFileProgressBar) findViewById(R.id.pb_download_loading);
        if (entryFrom == 9) {
            findViewById(R.id.iv_more).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * curBase must be non-null here, because its name is read before the null check further down.
     */
    private void initUnSupportViewSecond() {
        PassValueUtil.clearValue("image_bean");
        findViewById(R.id.iv_more).setOnClickListener(this);
        llPb = (LoadingRingLayout) findViewById(R.id.fl_pb);
        tvPbText = (TextView) findViewById(R.id.tv_pb_text);
        bottomSecondBar = (BottomBar) findViewById(R.id.bottom_bar);
        bottomSecondBar.setVisibility(View.VISIBLE);
        llul = (UnSupportBrowseInfoLayout) findViewById(R.id.fl_ul);
        btOpenOtherApp = (Button) findViewById(R.id.bt_otherApp_button);
        llPb.setVisibility(View.INVISIBLE);
        tvPbText.setVisibility(View.INVISIBLE);
        llul.setFileName(curBase.getName());
        llul.setImage(FileUtil.get96IconFromPath(curBase.getName(), curBase.getContentType()));
        llul.setVisibility(View.VISIBLE);
        btOpenOtherApp.setVisibility(View.VISIBLE);
        btOpenOtherApp.setOnClickListener(this);
        initUnSupportFileBottom();
        // 文档类型根据TBS是否可用显示不同提示
        if (curBase != null && CloudFileOpenUtils.checkPreviewDoc(curBase)) {
            if (TbsUtils.getInstance().canUseTbs()) {
                llul.setTips(getString(R.string.doc_preview_tips));
                btOpenOtherApp.setText(R.string.open_this_by_tbs);
            } else {
                llul.setTips(getString(R.string.doc_no_support_open_android_5_1));
            }
        }
        tbsFileReaderView = (TbsFileReaderView) findViewById(R.id.tbsv_reader);
        tbsFileReaderView.setVisibility(View.VISIBLE);
        bottomBarParamBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
        bottomBarHelper = new BottomBarHelperImpl(this, getHandler());
    }

    /**
     * The default limit is 10 × 1024 × 1024 = 10485760 bytes, and the config key
     * "common.previewFileSize" can override it. If reading or parsing the value fails, the default
     * stays. A file of exactly the limit is allowed; one byte more is not.
     */
    private boolean isAllowSize(CloudFileInfoModel model) {
        long limitSize = 10485760;  // 默认10M
        String sizeStr = String.valueOf(limitSize);
        try {
            sizeStr = CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(limitSize));
            limitSize = Long.parseLong(sizeStr);
        } catch (Exception e) {
        }
        if (model.getSize() > limitSize) {
            return false;
        }
        return true;
    }

    /**
     * True only when a temp path is set, the file exists, and its length equals the model size
     * exactly. A partial file counts as not cached.
     */
    private boolean isCached(@Nullable CloudFileInfoModel curBase2) {
        if(curBase2 == null) {
            return false;
        }
        if(TextUtils.isEmpty(curBase2.getTempDownloadPath())) {
            return false;
        }

        File file = new File(curBase2.getTempDownloadPath());
        if(file.exists() && file.length() == curBase2.getSize()) {
            return true;
        }
        return false;
    }

    private boolean isDowned(@Nullable CloudFileInfoModel curBase2) {
        return DownloadOperationPre.isDowned(this,curBase2);
    }

    /**
     * Only download states 3 and 4 count as in progress.
     */
    private boolean isDownloading(CloudFileInfoModel curBase){
    	 int downState = FileCheckUtil.getDownloadState(curBase,this);
    	return downState==4||downState==3;
    }

    /**
     * Only a file already downloaded is checked. When it is HEIC, the not-supported view is shown
     * as a side effect before returning true.
     */
    private boolean isHeic() {
        if (isDowned(curBase) && isHeicFormat(curBase.getName(), false)) {
            showNotSupport(curBase.getFileID());
            return true;
        }
        return false;
    }

    /**
     * 按第一个"."之后的后缀判断是否为heic格式，showToast为true时提示不支持查看原图
     */
    private boolean isHeicFormat(String fileName, boolean showToast) {
        // The suffix starts after the first dot and is lowercased. "photo.HEIC" matches, but
        // "img.2.heic" yields "2.heic" and does not.
        if (!TextUtils.isEmpty(fileName) && fileName.contains(".")
                && "heic".equals(fileName.substring(fileName.indexOf(".") + 1, fileName.length()).toLowerCase())) {
            if (showToast) {
                ToastUtil.showDefaultToast(this, R.string.heic_not_support_view_original_image);
            }
            return true;
        }
        return false;
    }

}
