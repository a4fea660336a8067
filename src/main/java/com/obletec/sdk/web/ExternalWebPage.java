/*
 * Hosts a web fragment inside an activity, configured from intent extras, and feeds picked images
 * back into the page as script calls. onCreate reads the extras and registers a refresh broadcast
 * receiver, then builds the layout and commits an ExternalWebFragment carrying the URL and flags;
 * onDestroy undoes the receiver, container and handler wiring. For request codes 20 and 21,
 * onActivityResult resolves an image path, and a worker thread downsamples, rotates and
 * JPEG-compresses the image. It then posts a base64 data URL wrapped in a javascript: call to
 * mHandler, which runs it in the fragment on the main thread. Back keys, title bar clicks and a
 * layout listener that shifts the content's bottom margin complete the page.
 */
package com.obletec.sdk.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgreadsdkbase.utils.ViewUtil;
import com.obletec.mgreadsdkbase.wideget.toolbar.ITitleClickListener;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.sdk.web.fragment.BaseWebFragment;
import com.obletec.sdk.web.hybride.HybridHandler;
import com.obletec.sdk.web.hybrideimp.CallTypeJSHandler;
import com.obletec.sdk.web.hybrideimp.HybridHandlerManager;
import com.obletec.sdk.web.view.JSBridgeWebView;
import com.obletec.sdk.web.view.JSWebView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obletec.mgreadsdkbase.utils.NLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** 
 * 外部网页
 */
@NBSInstrumented
public class ExternalWebPage extends WebBaseActivity implements BaseWebFragment.JsObserver, ITitleClickListener{
    
    private static final String TAG = "ExternalWebPage";

    public final static int CONTINUE_SUBSCRIBE_FROM_EXWEB = 3;
    /** 外部网页的返回结果码 */
    public final static int EXTERNAL_WEBPAGE_FINISHED = 2;
    
    /**
     * Holds the most recently created instance for Instance(); it is set in onCreate and cleared
     * by any instance's onDestroy, so callers get null before creation and after destruction.
     */
    private static ExternalWebPage mSelf;

    public NBSTraceUnit _nbs_trace;
    
    public static ExternalWebPage Instance() {
        return mSelf;
    }
    
    /** 加载的URL */
    private String mUrl;
    /** 是否需要缓存 */
    private String mIsNeedCache = "false";

    /** back键是否已按下 */
    private boolean mIsKeyDown = false;
    /**
     * Read from the isFromSettingPage extra; only consulted by initView when the title bar is
     * shown.
     */
    private boolean misFromSettingPage;
    /** 是否支持下拉刷新 */
    private boolean mSupprotPullRefresh = true;
    /* 是否来自充值详情页*/
    private boolean mIsFromRechargeWebPage = false;
    /** 是否是从欢迎页(类似启动页)跳转过来 */
    private boolean mIsFromWelComePage = false;
    /** 是否来自个人中心页面 */
    private boolean mIsFromPersonalPage = false;
    /** 容器 */ 
    private FrameLayout mPageContentLayout;
    /**
     * 没有网络时,是否加载nointernet.html <br>
     * 默认false
     * */
    private boolean mLoadNointernetHtml = false;
    /** 是否隐藏标题栏 ,默认false显示*/
    private boolean mHideTitleBar = false;

    /**
     * Created in setWebFragment during onCreate; the public entry points check it for null because
     * it is unset until then.
     */
    private ExternalWebFragment mWebFragment;
    
    /**
     * Message codes for mHandler: SEND_IMAGE carries a javascript: URL to run in the page,
     * SHOW_TOAST carries a text to show.
     */
    private static final int SEND_IMAGE = 111;
    private static final int SHOW_TOAST = 222;

    /**
     * 加载网页
     * @param url 地址
     * @param isForce 是否强制刷新
     */
    public void loadUrl(String url, boolean isForce) {
        // Calls made before onCreate has built the fragment are dropped silently.
        if(mWebFragment == null) {
            return;
        }
        mWebFragment.loadUrl(url, isForce);
    }
    
    /** 初始化数据 */
    private void initData() {
        // 要加载的页面地址
        mUrl = getIntent().getStringExtra("LOADING_URL_TAG");
        mIsFromRechargeWebPage = getIntent().getBooleanExtra("COME_FROM_OFFLINE", false);
        // getStringExtra returns null when the extra is absent, so in that case the "false"
        // default of mIsNeedCache is replaced by null.
        mIsNeedCache = getIntent().getStringExtra("LOADING_URL_NEEDCACHE_TAG");
        // Each boolean extra falls back to the same default its field starts with.
        mSupprotPullRefresh = getIntent().getBooleanExtra("supportRefresh", true);
        mLoadNointernetHtml = getIntent().getBooleanExtra("load_nointernethtml", false);
        mHideTitleBar = getIntent().getBooleanExtra("hide_title_bar", false);
        misFromSettingPage = getIntent().getBooleanExtra("isFromSettingPage",false);
        mIsFromWelComePage = getIntent().getBooleanExtra("isFromWelcomePage", false);
        mIsFromPersonalPage = getIntent().getBooleanExtra("is_from_personal_page", false);
        // Registered here and unregistered in onDestroy; the action string must match the one
        // checked in onReceive.
        IntentFilter filter = new IntentFilter("WEB_VIEW_REFRESH_ACTIONcom.ophone.reader.ui");
        registerReceiver(mReceiver, filter);
    }

    private void initView() {
        setContentView(R.layout.mg_read_sdk_comm_simple_page_layout);
        // mContent must be set before onResume, since setListenerToRootView only attaches the
        // layout listener when it is non-null.
        mContent = findViewById(R.id.common_secondary_page_layout);
        // A hidden title bar is reduced to a status bar in the primary color; the other branches
        // leave the title bar as it is.
        if(mHideTitleBar){
            if(getTitleBar() != null){
                getTitleBar().makeJustStatusBar(true);
                getTitleBar().setStatusBarColor(getResources().getColor(R.color.mg_read_sdk_comm_colorPrimary));
            }
        }else if(!misFromSettingPage){
        	if(mIsFromWelComePage){
        		
        	}else{
        		
        	}
        }
        mPageContentLayout = (FrameLayout) findViewById(R.id.simple_page_content_frameLayout);
        setWebFragment();
    }

    /** 定义并实例化webFragment来接受来自webview的内容*/
    private void setWebFragment(){
        // All settings are pushed into the fragment before the transaction is committed, so they
        // are in place when the fragment is attached.
        mWebFragment = new ExternalWebFragment();
        mWebFragment.setUrl(mUrl);
        mWebFragment.setIsNeedCache(mIsNeedCache);
        // The call_type_task handler gets this activity as its observer so script callbacks can
        // reach handleJSCallback; onDestroy clears that link.
        mHybridHandler = new HybridHandlerManager(this).createHybridHandler("call_type_task");
        if (mHybridHandler != null && mHybridHandler instanceof CallTypeJSHandler) {
            ((CallTypeJSHandler)mHybridHandler).setBPlusCJSObserver(this);
        }
        mWebFragment.setSupprotPullRefresh(mSupprotPullRefresh);
        mWebFragment.setIsLoadNointernetHtml(mLoadNointernetHtml);
        mWebFragment.setIsFromRechargeWebPage(mIsFromRechargeWebPage);
        // The page title reported by the fragment is mirrored into this activity's title bar.
        mWebFragment.setOnTitleBarTextListener(new BaseWebFragment.OnTitleBarTextListener() {
            @Override
            public void onTitleBarText(String titleText) {
                ExternalWebPage.this.setTitleBarText(titleText);
                
            }
        });
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.common_web_content_layout, mWebFragment);
            // commitAllowingStateLoss lets the replace go through even after state has been saved;
            // an exception is only printed, leaving mWebFragment set but not shown.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Replaced by a fresh handler in onActivityResult and again on its worker thread; onDestroy
     * detaches whichever one is current.
     */
    private HybridHandler mHybridHandler;
    
    @Override
    public void handleJSCallback(JSBridgeWebView.Actions actionName, Bundle params) {
        switch (actionName) {
        default:
            break;
        }
        
    }
    
    /** 接收网页刷新广播 */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            // Ignores null intents and broadcasts that arrive before the fragment exists.
            if (intent == null || mWebFragment == null) {
                return;
            }
            String action = intent.getAction();
            if ("WEB_VIEW_REFRESH_ACTIONcom.ophone.reader.ui".equals(action)) {
                if (mWebFragment!= null
                        && mWebFragment.getWebView() != null
                        && mWebFragment.getWebView() instanceof JSWebView) {
                    JSWebView mJSWebView = (JSWebView) mWebFragment.getWebView();
                    // Each broadcast has exactly one outcome: a pending mLoginB flag is cleared
                    // and the page left as is; otherwise a set sessionOut flag is cleared and the
                    // stored success URL, when non-empty, is force-loaded; otherwise the current
                    // page reloads.
                    if (mJSWebView.mLoginB) {
                        mJSWebView.mLoginB = false;
                    } else if (mJSWebView.sessionOut) {
                        mJSWebView.sessionOut = false;
                        if (JSWebView.getSuccessUrl() != null && !JSWebView.getSuccessUrl().equalsIgnoreCase("")) {
                            loadUrl(JSWebView.getSuccessUrl(), true);
                        }
                    } else {
                        mJSWebView.reload();
                    }
                }
            }
        }
    };
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and activityCreateEndIns closes it after setup, so
        // the trace spans the whole creation.
        NBSTraceEngine.startTracing(ExternalWebPage.class.getName());
        super.onCreate(savedInstanceState);
        mSelf = ExternalWebPage.this;
        // initData must run before initView, which builds the fragment from the fields initData
        // fills.
        initData();
        initView();
        // The caller sees result code EXTERNAL_WEBPAGE_FINISHED (2) whenever this page closes, as
        // nothing else in this class sets a result.
        setResult(EXTERNAL_WEBPAGE_FINISHED);
        NBSAppInstrumentation.activityCreateEndIns();
    }
    
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent intent){
        // Only request codes 20 and 21 are handled; any other code, and each early exit below,
        // goes straight to super.
        if(20==requestCode || 21==requestCode){
            if(mWebFragment == null){
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }

            mHybridHandler =
                    new HybridHandlerManager(this).createHybridHandler("call_type_task");
            if (mHybridHandler != null && mHybridHandler instanceof CallTypeJSHandler) {
                // Without a bitmap factory or a resolvable file path there is nothing to send, so
                // the result is passed on unchanged.
                if(((CallTypeJSHandler)mHybridHandler).getCreateBmpFactory() == null){
                    super.onActivityResult(requestCode, resultCode, intent);
                    return;
                }
                final String picPath = ((CallTypeJSHandler)mHybridHandler).getCreateBmpFactory().getBitmapFilePath(requestCode, resultCode, intent);
                if(TextUtils.isEmpty(picPath)){
                    super.onActivityResult(requestCode, resultCode, intent);
                    return;
                }
                // Decoding, rotating and compressing run off the main thread, and results return
                // through mHandler so the web view is touched only on the main thread. The thread
                // is started and super.onActivityResult runs at once, without waiting for it.
                Thread thread = new Thread(new Runnable() {
                    
                    @Override
                    public void run() {
                        // A null bitmap means the file could not be decoded; the user gets the
                        // fixed toast text and nothing is sent to the page.
                        Bitmap destImage = getSmallBitmap(picPath);
                        if (destImage == null) {
                            Message message = new Message();
                            message.obj = "\u56fe\u7247\u683c\u5f0f\u4e0d\u652f\u6301";
                            message.what = SHOW_TOAST;
                            mHandler.sendMessage(message);
                            return;
                        }
                        
                        // The EXIF rotation is applied to the decoded bitmap so the page receives
                        // the picture upright.
                        int degree = readPictureDegree(picPath);
                        destImage = rotaingImageView(degree, destImage);
                        
                        byte[] buffer = getRowByte(destImage);
                        // A null buffer (compression threw) or an empty one is treated like an
                        // unsupported format.
                        if (buffer == null || buffer.length == 0) {
                            Message message = new Message();
                            message.obj = "\u56fe\u7247\u683c\u5f0f\u4e0d\u652f\u6301";
                            message.what = SHOW_TOAST;
                            mHandler.sendMessage(message);
                            return;
                        }
                        
                        String result;
                        String filetype = getFileType(picPath);
                        // The data URL says image/jpeg for png, jpeg and jpg alike because
                        // getRowByte always encodes JPEG; any other suffix, or none, is rejected
                        // with the toast.
                        if ("png".equalsIgnoreCase(filetype)
                                || "jpeg".equalsIgnoreCase(filetype)
                                || "jpg".equalsIgnoreCase(filetype)) {
                            result = "data:image/jpeg;base64," + Base64.encodeToString(buffer, Base64.NO_WRAP);
                        } else {
                            Message message = new Message();
                            message.obj = "\u56fe\u7247\u683c\u5f0f\u4e0d\u652f\u6301";
                            message.what = SHOW_TOAST;
                            mHandler.sendMessage(message);
                            return;
                        }
                        mHybridHandler = new HybridHandlerManager(ExternalWebPage.this).createHybridHandler("call_type_task");
                        if (mHybridHandler != null && mHybridHandler instanceof CallTypeJSHandler) {
                            // The page receives javascript:NAME('data:image/jpeg;base64,...'),
                            // where NAME is the success callback name held by the handler; NO_WRAP
                            // keeps the base64 on one line so the single-quoted literal is not
                            // split.
                            result = "javascript:" + ((CallTypeJSHandler)mHybridHandler).getSuccessName() + "('" +result + "')";
                            
                            Message message = new Message();
                            message.what = SEND_IMAGE;
                            message.obj = result;
                            mHandler.sendMessage(message);
                       
                            NLog.i("fyj", "ExternalWebPage[onActivityResult] end webview loadurl");
                        }
                    }
                });
                thread.start();
            }
        }
        
        // Reached for handled codes once the worker has started, and for all other request codes.
        super.onActivityResult(requestCode, resultCode, intent);
    }
    
    /**
     * Compresses to JPEG at quality 70, then lowers quality by 10 while the output exceeds 1048576
     * bytes. Example: output too large at 70 is retried at 60, 50 and so on down to 0; if 0 is
     * reached, it is re-encoded once at 5 and the loop stops, keeping that output whatever its
     * size. Any throwable yields null.
     */
    private byte[] getRowByte(Bitmap bitmap){
        ByteArrayOutputStream output = null;
        int options = 70;
        byte[] buffer;
        try {
            output = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, output);
            NLog.i("fyj", "ExternalWebPage[getRowByte]+ bufferLength:"+output.toByteArray().length);
            while ( output.toByteArray().length > 1048576) {
                options -= 10;
                NLog.i("fyj", "ExternalWebPage[getRowByte]+options:"+options);
                output.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, output);	
                if (options <= 0) {
                    output.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 5, output);
                    break;
                }
            }
            buffer = output.toByteArray();
        } catch (Throwable e) {
            return null;
        } finally {
            // Closing happens in finally and its failures are ignored; closing a
            // ByteArrayOutputStream has no effect on its data.
            try {
                if (output != null) {
                    output.close();
                }
            } catch (Throwable temp) {
            }
        }
        NLog.d(TAG, "getRowByte, options = " + options);
        return buffer;
    }
    /**
     * Returns the lowercase text after the last dot, e.g. /sdcard/Pic.JPG gives jpg; a null or
     * empty path, or one with no dot, gives an empty string.
     */
    private String getFileType(String filePath){
        if(StringUtil.isNullOrEmpty(filePath))
            return "";
        String fileType = "";
        int dotIdx = filePath.lastIndexOf(".");
        if (dotIdx != -1) {
            fileType = filePath.substring(dotIdx + 1, filePath.length()).toLowerCase();
        }
        return fileType;
    }

    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, only fills outWidth and
     * outHeight; the second decodes pixels at the chosen sample size. Returns null when the file
     * cannot be decoded.
     */
    private Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);

        options.inSampleSize = calculateSimpleSize(options, 480, 800);
        options.inJustDecodeBounds = false;

        return NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);
    }

    /**
     * Uses the larger of the width and height ratios against a 480 by 800 target, computed with
     * integer division. Example: 1920 by 1080 gives 1920/480 = 4 and 1080/800 = 1, so the sample
     * size is 4. An image within both bounds keeps size 1.
     */
    private int calculateSimpleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            final int widthRatio = Math.round(width / reqWidth);
            final int heightRatio = Math.round(height / reqHeight);
            inSampleSize = widthRatio > heightRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }
    
    /**
     * Maps the EXIF orientation tag to a clockwise angle of 90, 180 or 270; any other value,
     * including mirrored orientations or a missing tag, and any read error give 0.
     */
    private int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }
    
    /**
     * Returns a copy rotated by angle; if making the copy runs out of memory, the unrotated input
     * is returned. The input is recycled only when a distinct bitmap comes back, so callers must
     * keep using the returned bitmap and not the one they passed in.
     */
    private Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap dBmp;
        try {
            dBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            dBmp = null;
        }
        
        if(dBmp == null){
            dBmp = bitmap;
        }
        if (bitmap != dBmp) {
            bitmap.recycle();
        }
        return dBmp;
    }
    
    /** mHandler用来处理图片回传网页与提示消息 */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            int msgID = msg.what;
            if (msgID == SEND_IMAGE) {
                if (msg.obj != null) {
	                if (NetState.getInstance().isNetWorkConnected() && mWebFragment != null) {
                        mWebFragment.loadJavaScript(msg.obj.toString());
	                }else{
	                    ToastUtil.showMessage(ExternalWebPage.this,
	                            getString(R.string.network_error_hint));
	                }
                }
            }else if(msgID == SHOW_TOAST){
                ToastUtil.showMessage(ExternalWebPage.this, msg.obj.toString());

            }
        }
    };

    /**
     * Like loadUrl, this is a no-op until the fragment exists.
     */
    public void refresh() {
        if(mWebFragment == null) {
            return;
        }
        mWebFragment.onRefresh();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is nulled after unregistering so a second pass skips it; an unregister error
        // is swallowed.
        if (mReceiver != null) {
            try {
                unregisterReceiver(mReceiver);
                mReceiver = null;
            } catch (Exception e) {
            }
        }
        if(mPageContentLayout != null){
        	mPageContentLayout.removeAllViews();
        	mPageContentLayout = null;
        }
        // Clears the observer set in setWebFragment before dropping the handler.
        if (mHybridHandler != null && mHybridHandler instanceof CallTypeJSHandler) {
            ((CallTypeJSHandler)mHybridHandler).setBPlusCJSObserver(null);
            mHybridHandler = null;
        }
        mSelf = null;
    }
    
    
			
	/**
	 * Paired with setListenerToRootView: onResume attaches and onPause detaches the same listener
	 * object, so it runs only while the page is resumed.
	 */
	private void removeListenerFromRootView() {
		if (mContent != null) {
			ViewUtil.removeGlobalOnLayoutListener(mContent.getViewTreeObserver(), onGlobalLayoutListener);
		}
	}

    
    /**
     * Last visible frame height seen by possiblyResizeChildOfContent; it starts at 0, so the first
     * layout pass always recomputes the margin.
     */
    int usableHeightPrevious ;
	/**
	 * On a layout pass where the visible frame height changed, sets mContent's bottom margin to
	 * the height lying below the frame's bottom when that exceeds 150 pixels, else to 0. Example:
	 * content 1920 high with the visible bottom at 1200 gives 720, so the margin becomes 720; a
	 * difference of 100 resets it to 0. Layout params without margins throw, and the catch only
	 * prints the error.
	 */
	private void possiblyResizeChildOfContent() {  
		if(mContent == null) {
			return;
		}
		try {
			Rect visibleFrame = new Rect();
			mContent.getWindowVisibleDisplayFrame(visibleFrame);
			int usableHeightNow = visibleFrame.bottom-visibleFrame.top;
			if (usableHeightNow != usableHeightPrevious) {  
				int heightDifference = mContent.getHeight()-(visibleFrame.bottom);
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)mContent.getLayoutParams();
				if (heightDifference > 150) {
					layoutParams.bottomMargin = heightDifference;
				} else {
					layoutParams.bottomMargin = 0;
				}
				mContent.requestLayout();	
				usableHeightPrevious = usableHeightNow;
			}  
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			possiblyResizeChildOfContent();
		}
	};
	
	private void setListenerToRootView() {
		if (mContent!= null) {
			mContent.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
		}
	}


	/**
	 * Root of the inflated layout, set in initView; watched for layout changes and resized through
	 * its bottom margin.
	 */
	private View mContent;
	@Override
	protected void onPause() {
		removeListenerFromRootView();
		super.onPause();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(ExternalWebPage.class.getName());
		setListenerToRootView();
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}
    
    /**
     * Title bar back follows the same rules as the hardware back key in onKeyUp: finish when
     * offline, when the page has not loaded successfully, always on API 17, and otherwise when the
     * fragment's onBackPressed returns true.
     */
    @Override
    public void onBackClickListener() {
        //加载失败点击返回直接退出
        if (!NetState.getInstance().isNetWorkConnected()) {
            finish();
        }
        if (mWebFragment != null && !mWebFragment.getHasPageSucceeded()) {
            finish();
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
            finish();
        } else {
            if (mWebFragment != null && mWebFragment.onBackPressed()) {
                finish();
            }
        }
        
    }
    @Override
    public void onBillClickListener() {
        
        
    }
    @Override
    public void onPersonalCloseClickListener() {
        
        
    }
    @Override
    public void onClearClickListener() {
        
        
    }
    @Override
    public void onMenuClickListener() {
        
        
    }
    @Override
    public void onSettingClickListener() {
        
        
    }
    @Override
    public void onCloseClickListener() {
        // Finishes this page.
        finish();
        
    }
    @Override
    public void onBookStoreClickListener() {
        // If moving to the home page throws, finish is skipped and this page stays open.
        try {
            MiguModuleServiceManager.gotoHomePage(ExternalWebPage.this);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    @Override
    public void onSearchClickListener() {
        
        
    }
    @Override
    public void onWeatherClickListener() {
        
        
    }
    @Override
    public void onWlanRegistClickListener() {
        
        
    }
    @Override
    public void onShareClickListener() {
        
        
    }
    @Override
    public void onListeningClickListener() {
        
        
    }
    @Override
    public void onCatalogClickListener() {
        
        
    }
    @Override
    public void onMoreClickListener(View v) {

        
    }
  
      
    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ExternalWebPage.class.getName());
        // Back is consumed on press and only flagged, so the action happens on release; menu is
        // consumed and does nothing.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                mIsKeyDown = true;
                return true;
            case KeyEvent.KEYCODE_MENU:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Acts only when onKeyDown saw the matching press, so a release whose press went elsewhere
        // falls through to super.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && mIsKeyDown) {
            mIsKeyDown = false;
            //加载失败点击返回直接退出
            if(!NetState.getInstance().isNetWorkConnected()){
                finish();
            }
            if (mWebFragment != null && !mWebFragment.getHasPageSucceeded()) {
                finish();
            }

            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
                finish();
            } else {
                if (mWebFragment != null && mWebFragment.onBackPressed()) {
                    finish();
                }
            }
            // The back release is consumed here whether or not the page finished.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
    @Override
    protected void onStart() {
        // Start and stop are reported to the state monitor before their super calls.
        NBSApplicationStateMonitor.getInstance().activityStarted(ExternalWebPage.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ExternalWebPage.class.getName());
        super.onStop();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ExternalWebPage.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

}
