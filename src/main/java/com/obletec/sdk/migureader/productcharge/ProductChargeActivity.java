/*
 * Runs a content charge page: it shows the product name, price and payment choices from a
 * ContentProductInfo and sends the subscription order for the chosen payment type. onCreate reads
 * the intent extras, builds presenters that all report to mRequestListener, binds the views and
 * renders them through updateView. A tap on the pay button goes through onClick,
 * onClickOrderPayView, startOrderPay and the one-second guard in sendOrderPayRequest to
 * sendPayRequest. Results come back through mRequestListener or mHandleResultHandlerSelf to
 * handleResult, which first handles retry, sign-seed and payment-SDK statuses and then dispatches
 * on the request id. Every close goes through the overridden finish, which reports resultCode and
 * mResultIntent to MiguModuleServiceManager, and the static mSelf lets only one page stay open
 * unless the catalog id extra is "5".
 */
package com.obletec.sdk.migureader.productcharge;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.Prompt.PromptManager;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.constans.UemConstants;
import com.obletec.mgreadsdkbase.dialog.CommonReaderDialog;
import com.obletec.mgreadsdkbase.dialog.DialogUtil;
import com.obletec.mgreadsdkbase.dialog.ProgressAlertDialog;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.statistics.CMTrackLogUtils;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.PhoneState;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgreadsdkbase.wideget.toolbar.CMTitleBar;
import com.obletec.mgreadsdkbase.wideget.toolbar.ITitleClickListener;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.model.ChargeConstants;
import com.obletec.sdk.migureader.model.ContentProductInfo;
import com.obletec.sdk.migureader.model.GetContentProductInfoRsp;
import com.obletec.sdk.migureader.model.LevelInfo;
import com.obletec.sdk.migureader.model.LocalPayInfo;
import com.obletec.sdk.migureader.paybumberbind.ErrorDialog;
import com.obletec.sdk.migureader.paybumberbind.ErrorDialogCallback;
import com.obletec.sdk.migureader.utils.SunShinePayUtil;
import com.obletec.sdk.web.CommonWebPage;
import com.obletec.sdk.web.view.AdvancedWebView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class ProductChargeActivity extends MiguReadBaseActivity implements
		View.OnClickListener,
		AdapterView.OnItemClickListener,
		SunShinePayUtil.SdkCallback,
		SunShinePayUtil.SdkPolicyUICallback, ITitleClickListener
{
	/**
	 * One run of text cut out by parseTextWithStyle, paired with the style tag ("Red", "Black",
	 * "Strikethrough" or "Grey") that picks the span applied to it.
	 */
	static class TextWithStyle
	{
		String text;

		String style;

		public TextWithStyle(String text, String style)
		{
			this.text = text;
			this.style = style;
		}
	}

	/**
	 * Intent extra key for the int request id; getIntentData closes the page when the extra is
	 * missing and the default -1 comes back.
	 */
	public static final String REQUEST_TAG = "REQUEST_TAG";

	public static final String REQUEST_PARAMETER_TAG = "REQUEST_PARAMETER_TAG";

	/**
	 * Read both by getIntentData and by onCreate, where the value "5" lets a second page open
	 * while another instance is still alive.
	 */
	public static final String CATALOG_ID_TAG = "CATALOG_ID_TAG";

	public static final String FREE_COUPON_EXCLUDE = "0";

	public static final String FREE_COUPON_INCLUDE = "1";

	/**
	 * Status string that handleResult treats as a lost connection; the same "-2" is the code
	 * looked up in PromptManager for the offline toasts.
	 */
	public static final String NET_WORD_DISCONNECT_ERROR_CODE = "-2";

	/**
	 * Values handed to setResult and later to notifyActivityResult: CANCEL for back and bookstore
	 * exits, RESERVE after a finished order, ERROR on failure paths.
	 */
	public static final int RESULT_CANCEL = 1;

	public static final int RESULT_RESERVE = 2;

	public static final int RESULT_ERROR = 3;

	public static final int RESULT_LISTEN_BACK = 4;
	
	/**
	 * Records which subscribe kind was last left open by a handled error in handleResult, or which
	 * one sendSubscribeContentRequest is sending.
	 */
	private int mTaskType = -1;

	private final int TASK_SUBSCRIBE_CHAPTER = 0;

	private final int TASK_BATCH_FASCICLE = 3;

	private final int TASK_BATCH_CHAPTER = 4;

	private final int TASK_SUBSCRIBE_CONTENT = 5;

	private final String TAG = "ProductChargeActivity";

	private final String PRODUCT = "requestIsFromProduct";

	private final String CONTENT_PRODUCT_INFO = "requestIsGetContentProductInfo";

	private final String BATCH_FASCICLE = "requestIsBatchFascicleDownload";

	private final int CHAPTER_PRODUCT_INFO_START_OTHER_ACTIVITY = 0;

	private final String PAY_FOR_CHAPTER = "2";

	private final String PAY_FOR_WORD = "3";

	boolean mIsCloudHandler = false;

	boolean mIsOrdered = true;

	public NBSTraceUnit _nbs_trace;

	/**
	 * Static handle on the live page; onCreate refuses a second page while it is set, and
	 * onDestroy clears it only when it still points at the instance being destroyed.
	 */
	private static ProductChargeActivity mSelf;

	/**
	 * True from onCreate until the current instance is destroyed.
	 */
	public static boolean isProductChargeOpen = false;

	/**
	 * Starts at -100 so notifyIfBackgroundStarted still reports a value when the page closes
	 * before any setResult path has run.
	 */
	private int resultCode = -100;

	private DownloadData mDownloadInfo;

	private int mFirstPage = 0;

	private Intent mResultIntent;

	/**
	 * Request id from the intent; -1 means the extra was missing and the page finishes.
	 */
	private int mRequest;
	
	/**
	 * Sent as "pageOrder" in the subscribe-content-2 bundles.
	 */
	private int mAutoSubsPageOrder = 0;

	/**
	 * Shown and hidden through showLoadingDialog and dismissLoadingDialog, and set to null in
	 * onDestroy, so both helpers check for null first.
	 */
	protected ProgressAlertDialog mLoadingDialog;

	/**
	 * Application context set in onCreate; used for toasts, resources and network calls that may
	 * outlive the page.
	 */
	private Context mContext;

	/**
	 * Filled from the intent and replaced by each product-info response; rendering and every
	 * request bundle read it, so most of the page expects it to be non-null.
	 */
	protected ContentProductInfo mContentProductInfo;

	private ArrayList<String> mDownloadChapters;

	private String mDownloadType;

	private String mContentID;

	/**
	 * Used as the content id when mContentID is empty, both in the payment-SDK bundle and in the
	 * charge event record.
	 */
	private String mBookId;

	private String mChapterID;

	private String mFetchRemaining;

	/**
	 * Charge mode "2" or "3" decides whether a chapter id is sent in the product-info and
	 * book-reader subscribe requests.
	 */
	private String mChargeMode;

	private String mCatalogID;

	private String mContentType;

	private String mVersion;

	private String versionCartoon = "2";

	private String mFascicleID;

	/**
	 * Copied from mContentProductInfo.productID in updateView and used by
	 * sendSubscribeContentRequest and as the suffix of the SDK productID.
	 */
	private String mProductID;

	private int mDownload_Chapter_Type;

	/**
	 * Sent as "parameters" by sendSubscribeContent4Request; getIntentData fills a default when the
	 * extra is absent.
	 */
	private String mParameter;

	private String startChapter = "";

	/**
	 * Set only when both common-ticket tip texts of the product info are non-empty.
	 */
	private boolean hasSuperCoupData;

	/**
	 * True when a pass id is stored; filterPayListWithRule hides MIGUPAY without it and
	 * updateSelectView shows the update tip.
	 */
	protected boolean isMiguAccount;

	private int subscribeStatus;

	protected TextView aggregate;

	/**
	 * Counts re-auth dialogs opened by reAuthAndTryAgain; handleResult resets it once it passes 5.
	 */
	private int mReAuthAndTryCount = 0;

	private GetContentProductInfoPresenter mGetContentProductInfoPresenter;

	private SubscribeContentPresenter mSubscribeContentPresenter;

	private SubscribeContent4Presenter mSubscribeContent4Presenter;

	private SubscribeContent2Presenter mSubscribeContent2Presenter;

	private GetDescriptionsPresenter mGetDescriptionsPresenter;

	private NotifyTradeStatusPresenter mNotifyTradeStatusPresenter;

	/**
	 * Created only for content type "1" and passed into each new SunShinePayUtil, which is rebuilt
	 * whenever it lacks this callback.
	 */
	public SunShinePayUtil.ReGetContent mReGetContent;

	/**
	 * Created on first use in the "9232" branch of handleResult and destroyed in onDestroy.
	 */
	private AdvancedWebView mWebview;

	private TextView productNameView;

	private TextView feeLabel;

	private TextView feeView;

	private TextView vipFeeLabel;

	private TextView vipFeeView;

	private TextView otherTypeView;

	private TextView outLinkMonthText;

	private View centerSlideView;

	private View memberEntrySlideView;

	protected Button orderPayView;

	private LinearLayout monthlyLayout;

	private ImageView superMemberSubscribeEntry;

	ViewStub subscribeMemberStub;

	/**
	 * initSubscribeMemberView shows the member-entry divider only while this stub is null.
	 */
	ViewStub batchSubscribeStub;

	private RelativeLayout paySelectViewLayout;

	private TextView selectPayWay;

	private TextView updateTip;

	private TextView payTariffText;

	private ImageView payTariffArrow;
	
	private ImageView mobileSwitch;

	private RelativeLayout annotationOfCoupleUsageLayout;

	private TextView annotationOfCoupleUsageTv;

	private RelativeLayout autoSubscribeSwitchLayout;
	
	private ImageView autoSubscribeSwith;

	private RelativeLayout showPriceLayout;

	private FrameLayout productDiscountLayout;

	private View priceTopLine;

	/**
	 * When set, the order is treated as a batch: orderType "2" is sent,
	 * IS_SINGLE_CHAPTER_SUBSCRIBE is false and the book-reader path only logs instead of sending.
	 */
	private LevelInfo selectedLevelInfo;

	private ArrayList<LevelInfo> levelInfoList;

	private TextView currentPrice;

	private TextView currentOriginPrice;

	private ImageView calculatingImage;

	/**
	 * Loaded in initView with a LinearInterpolator so its speed stays constant.
	 */
	private Animation operatingAnimForCalculating;

	private LinearInterpolator lin;

	private TextView calculatingText;

	private LinearLayout secondLine;

	private String originalPrice;

	/**
	 * Copied from selectPayInfo in updateTotalPrice; sendPayRequest parses it to decide whether
	 * the coupon or mobile path needs extra steps.
	 */
	private String actualPrice;

	private String actualPriceNoneTicket;

	/**
	 * Set from the product info in setTotalPriceForCurrentChapter; updateTotalPrice looks up the
	 * selected pay type in it to refresh prices.
	 */
	private ArrayList<LocalPayInfo> payInfoList;

	private Dialog payListDialog;

	private PayInfoListAdapter payListAdapter;

	/**
	 * Pay type id to entry for the visible choices, rebuilt by getVisiblePayInfoList; a size of 1
	 * collapses the selector and setDefaultPayStyleWithRule reads the MOBILE and COUPON keys.
	 */
	Map<String, LocalPayInfo> payListMap;

	private LinearLayout paySelectArea;

	private String pub_platform_product;

	private String pub_platform_content;

	/**
	 * Recharge page URL, filled from the description response or the presenter's cached value.
	 */
	private String mRechargeUrl;

	/**
	 * Chapter ids placed in the SDK bundle by initSunshineSdkParam.
	 */
	private String[] chapterList;

	/**
	 * Request id remembered before a retry so tryResendRequest can send it again; 0 matches no
	 * case there, so nothing is resent.
	 */
	private int mLastRequest = 0;

	/**
	 * The pay button refuses to proceed while this switch is off.
	 */
	private boolean isMobileSwitchOn = true;
	
	/**
	 * Payment SDK helper created on demand in handleResult or initSunshineSdkParam and destroyed
	 * in onDestroy.
	 */
	protected SunShinePayUtil sunShinePayUtil;

	/**
	 * Bracketed comma list, read only when selectedLevelInfo is set.
	 */
	private String batchChapterList;

	private String batchChapterNum;

	/**
	 * The currently chosen payment; it starts as an empty LocalPayInfo and is later swapped for
	 * entries of the pay lists.
	 */
	protected LocalPayInfo selectPayInfo = new LocalPayInfo();

	protected ArrayList<LocalPayInfo> visiblePayList = new ArrayList<LocalPayInfo>();

	/**
	 * Choice saved by onUnifyPayClick before switching to UNIFYPAY, put back by
	 * recoverSelectPayInfo.
	 */
	private LocalPayInfo backupPayInfo = null;

	private boolean noCollapseType = false;

	private String mContinuousToken = "-1";

	private final int MEMBER_RIGHT_GONE = 0;

	private final int MEMBER_RIGHT_SHOW = 1;

	private final int MEMBER_RIGHT_GRAY = 2;

	private final int MAX_GET_SIGN_NUM = 3;
	
	/**
	 * Sign-seed refetches in the current retry run; 0 tells handleGetSignSeedForSecurity that the
	 * fetch came from the pay button, so it restarts payment instead of resending.
	 */
	private int curGetSignCount = 0;

	private Bundle mDownloadBundle = null;
	
	/**
	 * Pushed to MiguModuleServiceManager on pay only while the auto-subscribe row is visible.
	 */
	private boolean mAutoSubscribCheck = true;
	
	/**
	 * Sent as "isCommonTicket" in every subscribe bundle and copied into the result bundle of
	 * request 10.
	 */
	private String isCommonTicket = "0";

	String WECHAT_APP_KEY = "YOUR_WECHAT_APP_ID";

	final String SUPER_COUPON_DIALOG_TAG = "SUPER_COUPON";
	
	/**
	 * Uses reflection to set the private flag "mFadingMarqueeEnabled" on this device's
	 * ViewConfiguration so marquee text fades at its edges. The field is looked up by name at
	 * runtime, so when it is absent or not writable the exception is only printed and the setting
	 * stays as it was.
	 */
	private void enableFadingMarquee()
	{
		ViewConfiguration config = ViewConfiguration.get(this);
		Class<?> viewConfigurationClass = config.getClass();
		try
		{
			Field fadingEdgeEnabledFiled = viewConfigurationClass
					.getDeclaredField("mFadingMarqueeEnabled");
			fadingEdgeEnabledFiled.setAccessible(true);
			fadingEdgeEnabledFiled.set(config, true);
		}
		catch (NoSuchFieldException e)
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
	}

	private void dismissLoadingDialog()
	{
		// The isShowing check makes repeated calls harmless, which handleResult relies on when
		// several branches dismiss.
		if (mLoadingDialog != null && mLoadingDialog.isShowing())
		{
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * Copies the launch extras into fields before initData and updateView read them.
	 */
	private void getIntentData()
	{
		Intent intent = getIntent();
		mDownload_Chapter_Type = intent.getIntExtra("_type", -1);
		mDownloadChapters = (ArrayList<String>) intent
				.getSerializableExtra("_chapters");
		mBookId = intent.getStringExtra("bookId");
		startChapter = intent
				.getStringExtra("startChapter");
		mContentID = intent
				.getStringExtra("CONTENT_ID_TAG");
		mCatalogID = intent
				.getStringExtra(CATALOG_ID_TAG);
		mChapterID = intent
				.getStringExtra("CHAPTER_ID_TAG");
		mFetchRemaining = intent
				.getStringExtra("CHAPTER_FETCHREMAINING_TAG");
		mContentType = intent
				.getStringExtra("CONTENT_TYPE_TAG");
		subscribeInfo = intent.getSerializableExtra("subscribe_info");

		mRequest = intent.getIntExtra(REQUEST_TAG, -1);
		NLog.d(TAG, "mRequest = " + mRequest);
		mDownloadType = intent.getStringExtra("downloadType");
		mParameter = intent.getStringExtra(REQUEST_PARAMETER_TAG);
		
		mAutoSubsPageOrder = intent.getIntExtra("MORE_THAN_ONEPAGE", 0);
		NLog.i("BookReader", "4384.....mAutoSubsPageOrder=" + mAutoSubsPageOrder);
		// At this point mFirstPage still holds its initial 0 because it is read from the intent
		// only afterwards, so the default parameter is "0,1".
		if (mParameter == null)
		{
			mParameter = mFirstPage + ",1";
		}

		mChargeMode = intent
				.getStringExtra("CHARGEMODE");
		mFirstPage = intent
				.getIntExtra(
						"CHAPTER_FIRST_NUM_TAG", 0);
		mContentProductInfo = (ContentProductInfo) intent
				.getSerializableExtra("CONTENT_PRODUCT_INFO");
		if (mContentProductInfo != null)
		{
			// Both tip texts are needed; one empty text leaves hasSuperCoupData false.
			if(!StringUtil.isNullOrEmpty(mContentProductInfo.comTicketTipsTxt1) && !StringUtil.isNullOrEmpty(mContentProductInfo.comTicketTipsTxt2))
			{
				hasSuperCoupData = true;
			}
		}

		// finish only schedules the close, so onCreate still runs the rest of its setup after
		// this.
		if (-1 == mRequest)
		{
			finish();
		}
	}

	/**
	 * Finishes a successful or final order. On status "0" it uploads the charge event under the
	 * same key sendPayRequest used: the content id for content type "3", else the chapter id. It
	 * then marks the result as single or batch, sets RESULT_RESERVE, and for content type "1"
	 * forwards the outcome to the module manager. mResultIntent must already exist, which
	 * initParamsConcernWithContentProductInfo ensures only when product info was passed.
	 */
	private void goBackToResultActivity(String status, int request,
			Object result, Bundle bundle)
	{
		if ("0".equals(status)){
			if ("3".equalsIgnoreCase(mContentType))
			{
				ChargeEventUploadUtil.getInstance().uploadChargeEvent(this,mContentID);
			}
			else
			{
				ChargeEventUploadUtil.getInstance().uploadChargeEvent(this, mChapterID);
			}
		}
		if (null != selectedLevelInfo)
		{
			mResultIntent.putExtra("IS_SINGLE_CHAPTER_SUBSCRIBE", false);
		}
		else
		{
			mResultIntent.putExtra("IS_SINGLE_CHAPTER_SUBSCRIBE", true);
		}

		resultCode = RESULT_RESERVE;
		setResult(resultCode, mResultIntent);

		if ("1".equalsIgnoreCase(mContentType))
		{
		    String price = "";
		    // The vip fee is passed as the price except for request 95, where it stays empty.
		    if(null != mContentProductInfo && null != mContentProductInfo.vipFee && 95 != request){
		        price = mContentProductInfo.vipFee;
		    }
			MiguModuleServiceManager.handleSunshineAndSubscribe2Result(price,true, status,
					request, result, bundle, subscribeInfo);
		}
		finish();
	}

	/**
	 * For subscribe request 10 the first success ("0" or "2017") only sets isFinishSubscribe4 and
	 * keeps the page open; a failure or the next call after it finishes. For example: send sets
	 * the flag false, status "0" sets it true and stays, and the next callback closes the page.
	 */
	private void goBackToSubscribeContent4Activity(String status, int request,
			Bundle bundle)
	{
		resultCode = RESULT_RESERVE;
		setResult(resultCode, mResultIntent);
		if (isFinishSubscribe4 || !status.equals("0") && !status.equals("2017"))
		{
			handleBackSubscribeContent4(status, request, bundle);

			finish();
		}
		else
		{
			isFinishSubscribe4 = true;
			handleBackSubscribeContent4(status, request, bundle);
		}
	}

	private void handleBackSubscribeContent4(String status, int request,
			Bundle bundle)
	{
	}

	/**
	 * Looks for the key "pub_rechargeable_bc_id", caches its value in the presenter so
	 * onRechargeButtonClicked can reuse it, and opens the recharge page. A non-"0" status or null
	 * result shows a failure toast; a list without the key does nothing.
	 */
	private void handleGetDescription(String status, GetDescriptionsRsp result)
	{
		if (status.equals("0") && result != null)
		{
			for (GetDescriptionParameter parameter : result.getParameterList())
			{
				if (parameter != null)
				{
					if ("pub_rechargeable_bc_id".equals(parameter
							.getKey()))
					{
						mRechargeUrl = parameter.getValue();
						GetDescriptionsPresenter
								.setmRechargeableId(mRechargeUrl);
						startRechargeWebPage(mRechargeUrl);
					}
				}
			}
		}
		else
		{
			ToastUtil.showMessage(ProductChargeActivity.this,
					getString(R.string.webview_get_url_fail),
					Toast.LENGTH_LONG);
		}
	}

	/**
	 * Handles product-info style requests and returns the stop flag passed back by handleResult. A
	 * null status shows the error dialog and finishes with RESULT_ERROR; "0" for request 77 or 94
	 * returns at once. Because && binds tighter than ||, the third branch runs for request 12 with
	 * "0" or for status "2016" with any request. There a new ContentProductInfo replaces the old
	 * one; if request 12 says it is already ordered, the page returns it, otherwise it redraws.
	 * Any other status shows its prompt and finishes with RESULT_ERROR.
	 */
	private boolean handleProductInfo(int request, String status,
			Object result, Bundle bundle)
	{
		boolean isStop = true;
		String message = null;
		if (status == null)
		{
			new ErrorDialog(ProductChargeActivity.this).showErrorDialog(false);
			resultCode = RESULT_ERROR;
			setResult(resultCode);
			finish();
			isStop = false;
		}
		else if (status.equalsIgnoreCase("0")
				&& (request == 77 || request == 94))
		{
			goBackToResultActivity(status, request, result, bundle);
			isStop = true;
		}
		else if (request == 12
				&& status.equalsIgnoreCase("0")
				|| status.equalsIgnoreCase("2016"))
		{
			try
			{
				ContentProductInfo productInfo = (ContentProductInfo) result;
				if (null != productInfo)
				{
					mContentProductInfo = productInfo;
				}
				NLog.i(TAG, "handleProductInfo mContentProductInfo:" + mContentProductInfo);

				if ((request == 12)
						&& mContentProductInfo.isOrdered)
				{
					goBackToResultActivity(status, request, mContentProductInfo,
							null);
					isStop = true;
				}
				else
				{
					updateView();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			message = PromptManager.getInstance().findPromptByCode(status);
			NLog.i(TAG, "handleProductInfo message:" + message);
			// Skips the toast when the prompt is null, blank or the literal text "null".
			if (null != message && !"".equals(message.trim())
					&& !"null".equalsIgnoreCase(message))
			{
				ToastUtil.showMessage(this, message, Toast.LENGTH_SHORT);
			}
			resultCode = RESULT_ERROR;
			setResult(resultCode);
			finish();
		}
		return isStop;
	}
	
	/**
	 * Central result handler for every request. The order of checks matters: terminal statuses
	 * first, then retry statuses that remember mLastRequest and return early, and only then are
	 * the retry counters and sign seed reset before dispatching on the request id. Returns true in
	 * most paths, false for offline, balance and failed product-info cases.
	 */
	private boolean handleResult(String status, final int request, Object result, Bundle bundle)
	{
		boolean isStop = true;

		NLog.d(TAG, "request = " + request + ",status = " + status);
		// These three statuses start another step (SDK policy query or sign-seed refetch), so the
		// loading dialog stays up for it.
		if (!"9229".equals(status) && !"9040".equals(status) && !"9041".equals(status)){
		    dismissLoadingDialog();
		}

		if ("3999".equals(status))
		{
			dismissLoadingDialog();
			ToastUtil.showMessage(mContext, PromptManager.getInstance()
					.findPromptByCode(3999));
			return true;
		}

		if ("2009".equals(status))
		{
			dismissLoadingDialog();
			ToastUtil.showMessage(mContext, status);
			return true;
		}

		// 网络连接断开
		if (NET_WORD_DISCONNECT_ERROR_CODE.equals(status))
		{
			ToastUtil.showMessage(this, status);
			return false;
		}
		// 通看券余额不足
		if ("4256".equals(status))
		{
			ToastUtil.showMessage(this,
					"抱歉，通看券余额不足");
			return false;
		}
		// After more than 5 re-auth rounds the counter is zeroed and the status falls through to
		// normal handling instead of opening another dialog; for example, a count of 6 with "9002"
		// goes on to the switch below.
		if (mReAuthAndTryCount > 5)
		{
			mReAuthAndTryCount = 0;
		}
		else if ("9002".equals(status)
				|| "9003".equals(status)
				|| "7071".equalsIgnoreCase(status))
		{
			// Remembered so the dialog callback's tryResendRequest knows what to send again.
			mLastRequest = request;
			reAuthAndTryAgain(status);
			return true;
		}
		else if ("9004".equals(status))
		{
			mLastRequest = request;
			tryResendRequest();
			return true;
		}
		else if ("9009".equals(status))
		{
			return true;
		}
		else if ("9301".equalsIgnoreCase(status))
		{
			ToastUtil.showMessage(mContext,
					mContext.getResources()
							.getString(R.string.mg_read_sdk_reader_please_bind_payment_phone_toast),
					0);
			// needToRefresh must be set first, because refreshProductInfo returns at once while it
			// is false.
			needToRefresh = true;
			refreshProductInfo();
			return true;
		}
		else if ("9232".equals(status))
		{
			// Prepares the payment SDK helper and stores the payment id as its order id and in the
			// pending charge record, keyed like sendPayRequest's record; the page stays open.
			SubscribeContentRsp subscribeContentRsp = (SubscribeContentRsp) result;
			if (subscribeContentRsp != null)
			{
				if (null == mWebview)
				{
					mWebview = new AdvancedWebView(mContext);
				}
				mWebview.resumeTimers();
				// A helper built without the ReGetContent callback is replaced, and the new one is
				// saved under the tag "charge_page_instance".
				if (null == sunShinePayUtil || null == sunShinePayUtil.getReGetContent())
				{
					sunShinePayUtil = new SunShinePayUtil(this, this, mReGetContent);
					sunShinePayUtil.saveInstance("charge_page_instance");
				}
				if ("3".equalsIgnoreCase(mContentType))
				{
					sunShinePayUtil.setRequestChapterId(mContentID);
				}
				else
				{
					sunShinePayUtil.setRequestChapterId(mChapterID);
				}
				sunShinePayUtil.setOrderId(subscribeContentRsp.getPaymentId());
				if (!TextUtils.isEmpty(subscribeContentRsp.getPaymentId()))
				{
					ChargeParamsForCPA paramsOfChapter;
					if ("3".equalsIgnoreCase(mContentType))
					{
						paramsOfChapter = ChargeEventUploadUtil.getInstance().getParamsOfChapter(mContentID);
					}
					else
					{
						paramsOfChapter = ChargeEventUploadUtil.getInstance().getParamsOfChapter(mChapterID);
					}
					if (paramsOfChapter != null)
					{
						paramsOfChapter.order_id = subscribeContentRsp.getPaymentId();
					}
				}
			}
			return true;
		}
		else if ("9229".equals(status))
		{
			// Needs a connection; otherwise the SDK parameters are built and the policy query
			// starts, leaving the loading dialog for handleSdkPolicyUICallback to close.
			if (!NetState.getInstance().isNetWorkConnected())
			{
				dismissLoadingDialog();
				Toast.makeText(ProductChargeActivity.this,
						R.string.mg_read_sdk_reader_network_error_hint_9229,
						Toast.LENGTH_LONG).show();
				CMTrackLogUtils.sendCMTrackLog("networkerror9229", true,
						"ProductChargeActivity SunshinePay 9229 network error");
				return false;
			}
			SubscribeContentRsp subscribeContentRsp = (SubscribeContentRsp) result;
			if (subscribeContentRsp != null)
			{
				initSunshineSdkParam(subscribeContentRsp);
			}
			return true;
		}
		else if (String.valueOf(8100).equals(status))
		{
			ToastUtil.showMessage(mContext,
					getResources().getString(
							R.string.member_right_not_enough_notice),
					Toast.LENGTH_SHORT);
			needToRefresh = true;
			refreshProductInfo();
			return true;
		}
		// 9040、9041：重新获取签名种子后再重试
		else if ("9040".equals(status)
				|| "9041".equals(status))
		{
		    mLastRequest = request;
		    // Allows three refetches: counts 1, 2 and 3 each send a request, and the fourth such
		    // status shows the toast and resets the count to 0.
		    if (curGetSignCount< 3) {
		    	curGetSignCount++;
		    	SignSeedModel.getInstance().sendGetSignSeedForSecurityReq(mContext, mRequestListener);
		    }else{
		    	dismissLoadingDialog();
		    	curGetSignCount = 0;
		    	Toast.makeText(ProductChargeActivity.this,
						R.string.mg_read_sdk_reader_network_error_hint_9040,
						Toast.LENGTH_LONG).show();
				CMTrackLogUtils.sendCMTrackLog("networkerror9040", true,
						"ProductChargeActivity get SignSeed more than 3 times"+status);
		    }
		    
		    return true;
		}
		// Any status that reaches here is not a retry status, so the retry run is over.
		mReAuthAndTryCount = 0;
		mLastRequest = 0;
		curGetSignCount = 0;
		if("2049".equals(status)){
		    ConsumeWarningDialog.showDialog(ProductChargeActivity.this,
                    ProductChargeActivity.this.getString(R.string.consume_warning_title),
                    PromptManager.getInstance().findPromptByCode(2049));
		    return true;
		}
		// 进行一次重置
		SignSeedModel.getInstance().resetSignSeed();

		// Ids 12, 8, 10, 9 and 29 are the ones given to the presenters in initData; 77, 94, 95, 82
		// and 169 reach here through the handler messages.
		switch (request)
		{
		case 12:
			isStop = handleProductInfo(request, status, result, bundle);
			break;
		case 95:
			// A true result from showErrorMsg means the error was shown on this page, so it stays
			// open and records the task kind instead of returning.
			if (status != null && showErrorMsg(status, result))
			{
				mTaskType = TASK_BATCH_CHAPTER;
			}
			else
			{
				this.goBackToResultActivity(status, request, result, null);
			}
			break;
		case 82:
			if (status != null && showErrorMsg(status, result))
			{
				mTaskType = TASK_BATCH_FASCICLE;
			}
			else
			{
				this.goBackToResultActivity(status, request, result, null);
			}
			break;
		case 9:
			if (status != null && showErrorMsg(status, result))
			{
				mTaskType = TASK_SUBSCRIBE_CHAPTER;
			}
			else
			{
				this.goBackToResultActivity(status, request, result, bundle);
			}
			break;
		case 10:
			if (status != null && showErrorMsg(status, result))
			{
				mTaskType = TASK_SUBSCRIBE_CHAPTER;
			}
			else
			{
				if(bundle != null){
                    bundle.putString("isCommonTicket", isCommonTicket);
                }
				this.goBackToSubscribeContent4Activity(status, request, bundle);
			}
			break;
		case 8:
			if (status != null && showErrorMsg(status, result))
			{
				mTaskType = TASK_SUBSCRIBE_CONTENT;
			}
			else
			{
				this.goBackToResultActivity(status, request, result, bundle);
			}
			break;
		case 77:
		case 94:
		case 169:
			isStop = handleProductInfo(request, status, result, bundle);
			break;
		case 29:
			handleGetDescription(status, (GetDescriptionsRsp) result);
			break;
		default:
			break;
		}
		return isStop;
	}

	/**
	 * Reads the "wx_app_id" meta-data of this package; returns "" when the package lookup fails or
	 * there is no meta-data, and null when the key is missing.
	 */
	private String initAppId()
	{
		String appId = "";
		String packageName = mContext.getPackageName();
		try
		{
			ApplicationInfo applicationInfo = mContext.getPackageManager()
					.getApplicationInfo(packageName,
							PackageManager.GET_META_DATA);
			if (applicationInfo.metaData != null)
			{
				appId = applicationInfo.metaData.getString("wx_app_id");
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return appId;
	}

	/**
	 * Product-info fields and the ReGetContent callback are set up before the presenters so later
	 * requests and SDK helpers find them. Each presenter gets the request id that handleResult and
	 * tryResendRequest switch on.
	 */
	private void initData()
	{
		initParamsConcernWithContentProductInfo();

		initSunshinePayCallback();

		mGetContentProductInfoPresenter = new GetContentProductInfoPresenter(12, mRequestListener, GetContentProductInfoRsp.class);
		mSubscribeContentPresenter = new SubscribeContentPresenter(8, mRequestListener, SubscribeContentRsp.class);
		mSubscribeContent4Presenter = new SubscribeContent4Presenter(10, mRequestListener, null);
		mSubscribeContent2Presenter = new SubscribeContent2Presenter(9, mRequestListener, null);
		mGetDescriptionsPresenter = new GetDescriptionsPresenter(29, mRequestListener, GetDescriptionsRsp.class);
	}

	/**
	 * Clears the ticket flags, including the static ChargeConstants.useTicket shared with other
	 * code. The result intent is created only when product info exists, and for orderType "3" it
	 * carries the vip fee as PRODUCT_PRICE.
	 */
	private void initParamsConcernWithContentProductInfo()
	{
		isOpenBookTicket = false;
		ChargeConstants.useTicket = false;
		if (mContentProductInfo != null)
		{
			levelInfoList = mContentProductInfo.getLevelInfoList();
			mResultIntent = new Intent();
			if ("3"
					.equals(mContentProductInfo.orderType))
			{
				mResultIntent.putExtra("PRODUCT_PRICE",
						mContentProductInfo.vipFee);
			}

			isMiguAccount = !TextUtils.isEmpty(LoginPreferences.getPassId());
		}
	}

	/**
	 * A ViewStub can be inflated only once and leaves the layout afterwards, so a second call
	 * finds null and returns. The image style hides the centre divider and opens monthly pay from
	 * its image; the text style binds the monthly row and text used by parseTextWithStyle.
	 */
	private void initSubscribeMemberView(boolean displaySpecialEntry)
	{
		subscribeMemberStub = (ViewStub) findViewById(R.id.member_entry_stub);
		if (null == subscribeMemberStub)
		{
			return;
		}
		if (displaySpecialEntry)
		{
			// 使用超级会员包月的特殊样式
			subscribeMemberStub.setLayoutResource(R.layout.mg_read_sdk_reader_member_subscribe_image_entry_layout);
			subscribeMemberStub.inflate();
			centerSlideView.setVisibility(View.GONE);
			superMemberSubscribeEntry = (ImageView) findViewById(R.id.supermember_entry_image);
			superMemberSubscribeEntry.setOnClickListener(this);
		}
		else
		{
			// 使用普通的文字包月样式
			subscribeMemberStub.setLayoutResource(R.layout.mg_read_sdk_reader_member_subscribe_text_entry_layout);
			subscribeMemberStub.inflate();
			outLinkMonthText = (TextView) findViewById(R.id.month_describetion);
			monthlyLayout = (LinearLayout) findViewById(R.id.monthly_layout);
			memberEntrySlideView = findViewById(R.id.memeber_entry_slide_view);
			monthlyLayout.setOnClickListener(this);
			if(batchSubscribeStub == null)
			{
				memberEntrySlideView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initSunshinePayCallback()
	{
		// Only content type "1" gets a ReGetContent callback; for other types the field stays
		// null.
		if ("1".equalsIgnoreCase(mContentType))
		{
			mReGetContent = new SunShinePayUtil.ReGetContent()
			{
				@Override
				public int reGetContent(String contentId, String orderId)
				{
					return MiguModuleServiceManager.reGetContent(contentId,
							orderId);
				}
			};
		}
	}

	/**
	 * Builds the bundle for SunShinePayUtil.queryPolicy from the payment response and the product
	 * info. Chapter list and quantity come from the first source that exists: the batch list, then
	 * the product's charpterList, then the downloaded chapters prefixed with the platform content
	 * id. Product and content ids are the platform prefixes from GetDescriptionsUtil joined to the
	 * local ids.
	 */
	private void initSunshineSdkParam(
			final SubscribeContentRsp subscribeContentRsp)
	{
		if (null == sunShinePayUtil || null == sunShinePayUtil.getReGetContent())
		{
			sunShinePayUtil = new SunShinePayUtil(this, this, mReGetContent);
			sunShinePayUtil.saveInstance("charge_page_instance");
		}
		Bundle sdkParamBundle = new Bundle();
		pub_platform_product = GetDescriptionsUtil.getInstance().getPubPlatfromProduct();
		pub_platform_content = GetDescriptionsUtil.getInstance().getPubPlatfromContent();
		sdkParamBundle.putString("orderId",
				subscribeContentRsp.getPaymentId());
		sdkParamBundle.putString("payAmount",
				subscribeContentRsp.getPayAmount());
		sdkParamBundle.putString("phoneNumber",
				mContentProductInfo.subscribePhone);
		
		if(null != selectedLevelInfo){
			sdkParamBundle.putString("orderType",
				"2");
		}else{
			sdkParamBundle.putString("orderType",
												mContentProductInfo.orderType);
		}
		
		sdkParamBundle.putString("mCpId",
				mContentProductInfo.cp_id);
		sdkParamBundle.putString("productID",
				pub_platform_product + mProductID);
		sdkParamBundle.putString("startChapter",
				startChapter);
		String contentID = mContentID;
		if (TextUtils.isEmpty(contentID))
		{
			contentID = mBookId;
		}
		sdkParamBundle.putString("contentId",
				pub_platform_content + contentID);
		if (selectedLevelInfo != null
				&& !StringUtil.isNullOrEmpty(batchChapterList))
		{
			// Strips brackets and splits on commas, so "[a,b]" becomes {"a","b"}; spaces after
			// commas are kept in the pieces.
			chapterList = batchChapterList.replace("[", "").replace("]", "")
					.split(",");

			sdkParamBundle.putString("quantity",
					batchChapterNum);
		}
		else if (!TextUtils.isEmpty(mContentProductInfo.charpterList))
		{
			chapterList = mContentProductInfo.charpterList.replace("[", "")
					.replace("]", "").split(",");

			sdkParamBundle.putString("quantity",
					mContentProductInfo.chapterNum);
		}
		else
		{
			if (null != mDownloadChapters && mDownloadChapters.size() > 0)
			{
				chapterList = new String[mDownloadChapters.size()];
				for (int i = 0; i < mDownloadChapters.size(); i++)
				{
					chapterList[i] = pub_platform_content
							+ mDownloadChapters.get(i);
				}
			}
			// orderType "4" takes the quantity from chaptersize; other order types use
			// totalPurchaseNum.
			if (mContentProductInfo.orderType
					.equals("4"))
			{
				sdkParamBundle.putString("quantity",
						mContentProductInfo.chaptersize);
			}
			else
			{
				sdkParamBundle.putString("quantity",
						mContentProductInfo.totalPurchaseNum);
			}
		}
		sdkParamBundle.putStringArray("chapterList",
				chapterList);
		sdkParamBundle.putString("chargeMode",
				mContentProductInfo.chargeMode);
		sdkParamBundle.putString("sessionId",
				subscribeContentRsp.getContinuousToken());
		sdkParamBundle.putString("expirationTime",
				subscribeContentRsp.getExpirationTime());
		if ("3".equalsIgnoreCase(mContentType))
		{
			sdkParamBundle.putString("chapter",
					mContentID);
		}
		else
		{
			sdkParamBundle.putString("chapter",
					mChapterID);
		}
		sdkParamBundle.putString(
				"productName",sunShinePayUtil.setProductNameView(this,mContentProductInfo));

		NLog.i("payLog", "--=====pub_platform_product="+pub_platform_product+"  pub_platform_content="+pub_platform_content);
		NLog.i("payLog", "ProductChargeActivity======== orderId="+subscribeContentRsp.getPaymentId()+
				"  payAmount="+subscribeContentRsp.getPayAmount()+
				"  phoneNumber="+mContentProductInfo.subscribePhone+
				 "  orderType="+mContentProductInfo.orderType+
					"   mCpId="+mContentProductInfo.cp_id+
					"  productID="+pub_platform_product + mProductID+
					"  mContentID="+pub_platform_content+contentID+
					"  quantity="+mContentProductInfo.totalPurchaseNum+
					"  sessionId="+subscribeContentRsp.getContinuousToken()+
					"  chapter"+mContentProductInfo.chapter+
					"    ");
		// The policy query and its track log run only with a context, which onCreate always sets.
		if (mContext != null)
		{
			NLog.i("payLog", "======== 进入查询计费策略");
			sunShinePayUtil.queryPolicy(mContext, sdkParamBundle);
			
			String logCode = ModuleNum.SDKPAY + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 1);
			String logDesc = "ProductChargeActivity.initSunshineSdkParam() " + "init sunshinesdk param: "
					+ "orderId="
					+ sdkParamBundle.getString("orderId")
					+ ",payAmount= "
					+ sdkParamBundle.getString("payAmount")
					+ " phoneNumber="
					+ sdkParamBundle.getString("phoneNumber")
					+ ",orderType= "
					+ sdkParamBundle.getString("orderType")
					+ " mCpId="
					+ sdkParamBundle.getString("mCpId")
					+ ",productID= "
					+ sdkParamBundle.getString("productID")
					+ " startChapter="
					+ sdkParamBundle.getString("startChapter")
					+ ",contentId= "
					+ sdkParamBundle.getString("contentId")
					+ " quantity="
					+ sdkParamBundle.getString("quantity")
					+ ",chapterList= "
					+ Arrays.toString(sdkParamBundle.getStringArray("chapterList"))
					+ " chargeMode="
					+ sdkParamBundle.getString("chargeMode")
					+ ",sessionId= "
					+ sdkParamBundle.getString("sessionId")
					+ " expirationTime="
					+ sdkParamBundle.getString("expirationTime")
					+ ",chapter= "
					+ sdkParamBundle.getString("chapter")
					+ " productName="
					+ sdkParamBundle.getString("productName")
					+ ",chapter= "
					+ sdkParamBundle.getString("chapter");
			CMTrackLog.getInstance().iMsgLog(logCode, logDesc);
		}
	}

	/**
	 * Binds the layout's views and click listeners; it must run after setContentView and before
	 * updateView, which writes into these fields.
	 */
	private void initView()
	{
		setTitleBarText(this.getString(R.string.chapter_product_info_title));
		productNameView = (TextView) this
				.findViewById(R.id.product_name_view);
		feeLabel = (TextView) this.findViewById(R.id.chapter_origin_price_label);
		feeView = (TextView) this.findViewById(R.id.fee_view);
		vipFeeLabel = (TextView) this.findViewById(R.id.chapter_vip_price_label);
		vipFeeView = (TextView) this.findViewById(R.id.vip_fee_view);
		centerSlideView = findViewById(R.id.center_slide);
		
			paySelectArea = (LinearLayout) findViewById(R.id.pay_method_select);
			paySelectViewLayout = (RelativeLayout) findViewById(R.id.pay_select_layout);
			paySelectViewLayout.setOnClickListener(this);
			selectPayWay = (TextView) findViewById(R.id.selected_pay_method);
			updateTip = (TextView) findViewById(R.id.update_tip_text);
			payTariffText = (TextView) findViewById(R.id.more_pay_method_text);
			payTariffArrow = (ImageView) findViewById(R.id.pay_traiff_arrow);
			
		mobileSwitch = (ImageView) findViewById(R.id.mobile_pay_switch);
		mobileSwitch.setOnClickListener(this);
		showPriceLayout = (RelativeLayout) findViewById(R.id.show_price_layout);
		priceTopLine = findViewById(R.id.total_price_topline);
		aggregate = (TextView) findViewById(R.id.aggregate_text);
		currentPrice = (TextView) findViewById(R.id.current_price);
		currentOriginPrice = (TextView) findViewById(R.id.current_origin_price);
		calculatingImage = (ImageView) findViewById(R.id.caculating_image);
		operatingAnimForCalculating = AnimationUtils
				.loadAnimation(this,
						R.anim.mg_read_sdk_reader_anim_price_caculating);
		lin = new LinearInterpolator();
		operatingAnimForCalculating.setInterpolator(lin);
		calculatingText = (TextView) findViewById(R.id.caculating_text);
		orderPayView = (Button) this.findViewById(R.id.order_pay_view);
		orderPayView.setOnClickListener(this);
		
		annotationOfCoupleUsageLayout = (RelativeLayout) findViewById(R.id.annotation_couple_usage_layout);
		annotationOfCoupleUsageLayout.setOnClickListener(this);
		annotationOfCoupleUsageTv = (TextView) findViewById(R.id.annotation_couple_usage_tv);
		
		autoSubscribeSwitchLayout = (RelativeLayout) findViewById(R.id.auto_subscribe_switch_layout);
		autoSubscribeSwitchLayout.setOnClickListener(this);
		autoSubscribeSwith = (ImageView) findViewById(R.id.auto_subscribe_switch);
		autoSubscribeSwith.setOnClickListener(this);
	}

	/**
	 * Called by finish on every close, so the module manager receives resultCode and mResultIntent
	 * (possibly null) under id 10 even on cancel.
	 */
	private void notifyIfBackgroundStarted()
	{
		MiguModuleServiceManager.notifyActivityResult(
				10, resultCode, mResultIntent);
	}

	/**
	 * Restores the choice saved before a UNIFYPAY click, stops when there is no product info or
	 * the tourist bind flag is 1, asks for the description values and then starts the order.
	 */
	private void onClickOrderPayView()
	{
		recoverSelectPayInfo();
		if (startRelateActivityForCheck(null))
		{
			return;
		}

		isNeedGetDescriptions();
		startOrderPay();
	}

	/**
	 * Two-button prompt whose confirm button goes to the recharge flow and whose cancel button
	 * only closes it; showErrorMsg opens it for status "2053".
	 */
	@SuppressLint("InflateParams")
    private void onCreateDialog()
	{

		DialogUtil.showTwoBtnDialog(this,
				null,
				mContext.getResources()
						.getString(R.string.subscribe_Content_booktoken_not_enough_confirm_to_pay),
				mContext.getResources()
						.getString(R.string.subscribe_Content_booktoken_not_enough_immediately_to_pay),
				mContext.getResources().getString(
						R.string.boutique_reserve_cancel),
				new CommonReaderDialog.DialogButtonOnClickListener()
				{
					@Override
					public void onClick(CommonReaderDialog dialog)
					{
						dialog.dismiss();
						onRechargeButtonClicked();
					}
				}, new CommonReaderDialog.DialogButtonOnClickListener()
				{
					@Override
					public void onClick(CommonReaderDialog dialog)
					{
						dialog.dismiss();
					}
				}, null);

	}

	/**
	 * Looks for the recharge URL in the field, then in the presenter's cache, and otherwise
	 * fetches descriptions; handleGetDescription then opens the page.
	 */
	private void onRechargeButtonClicked()
	{
		if (mRechargeUrl == null)
		{
			mRechargeUrl = GetDescriptionsPresenter.getRechargeableId();
		}
		if (mRechargeUrl != null)
		{
			startRechargeWebPage(mRechargeUrl);
		}
		else
		{

			sendGetDescriptions();
		}
	}

	private void onUnifyPayClick(LocalPayInfo payInfo)
	{
		// The backup is taken only when the current choice is not UNIFYPAY, so repeated UNIFYPAY
		// clicks keep the original choice for recoverSelectPayInfo.
		if (!ChargeConstants.PayType.UNIFYPAY.typeId
				.equals(selectPayInfo.payType))
		{
			backupPayInfo = selectPayInfo;
		}
		selectPayInfo = payInfo;
		startOrderPay();
	}

	/*
	 * 解析带标记的文本：[]内为红色，##内为删除线，&&内为灰色并换行，其余为黑色
	 */
	private void parseTextWithStyle(String orgText)
	{
		// Markers are dropped from the text; each cut run goes into both the plain builder and the
		// lines list in the same order, so span offsets can be summed later. Example "ab[cd]ef":
		// '[' at 2 emits "ab" Black, ']' at 5 emits "cd" Red, and the last char emits "ef" Black,
		// giving spans 0-2, 2-4 and 4-6.
		if (orgText == null || orgText.isEmpty())
		{
			return;
		}

		ArrayList<TextWithStyle> lines = new ArrayList<TextWithStyle>();
		StringBuilder builder = new StringBuilder();
		int i = 0;
		int start = 0;
		int posStrikeEnd = -1;
		int posGreyEnd = -1;

		while (i < orgText.length())
		{
			if (orgText.charAt(i) == '[')
			{
				// At position 0 nothing precedes the bracket, so no empty black run is added.
				if (i > 0)
				{
					lines.add(new TextWithStyle(orgText.substring(start, i), "Black"));
					builder.append(orgText.substring(start, i));
				}
				start = i + 1;
				i++;
				continue;
			}

			if (orgText.charAt(i) == ']')
			{
				// A red run adds 5dp of top padding; outLinkMonthText must already be bound, which
				// setOutLinkView does by calling initSubscribeMemberView(false) first.
				outLinkMonthText
						.setPadding(
								outLinkMonthText.getPaddingLeft(),
								(int) TypedValue
										.applyDimension(
												TypedValue.COMPLEX_UNIT_DIP,
												5,
												getResources()
														.getDisplayMetrics()),
								outLinkMonthText.getPaddingRight(),
								outLinkMonthText.getPaddingBottom());
				lines.add(new TextWithStyle(orgText.substring(start, i), "Red"));
				builder.append(orgText.substring(start, i));

				start = i + 1;
				i++;
				continue;
			}

			if (orgText.charAt(i) == '#')
			{
				// '#' toggles: the first one closes a black run and marks the start, the second
				// closes the struck-through run.
				if (posStrikeEnd != -1)
				{
					lines.add(new TextWithStyle(orgText.substring(start, i), "Strikethrough"));
					builder.append(orgText.substring(start, i));
					posStrikeEnd = -1;
				}
				else
				{
					lines.add(new TextWithStyle(orgText.substring(start, i), "Black"));
					builder.append(orgText.substring(start, i));
					posStrikeEnd = i;
				}

				start = i + 1;
				i++;
				continue;
			}

			if (orgText.charAt(i) == '&')
			{
				// The second '&' closes a grey run and adds a line break only when more text
				// follows; the first '&' closes a black run and always adds a break.
				if (posGreyEnd != -1)
				{
					lines.add(new TextWithStyle(orgText.substring(start, i), "Grey"));
					builder.append(orgText.substring(start, i));
					if (i < orgText.length() -1)
					{
						builder.append("\n");
						lines.add(new TextWithStyle("\n", "Black"));
					}
					posGreyEnd = -1;
				}
				else
				{
					lines.add(new TextWithStyle(orgText.substring(start, i), "Black"));
					lines.add(new TextWithStyle("\n", "Black"));

					builder.append(orgText.substring(start, i));
					builder.append("\n");
					posGreyEnd = i;
				}

				start = i + 1;
				i++;
				continue;
			}

			// Plain text at the end is flushed only here; when the last char is a marker the
			// pending text was already flushed by that marker.
			if (i == orgText.length() - 1)
			{
				lines.add(new TextWithStyle(orgText.substring(start, i + 1), "Black"));
				builder.append(orgText.substring(start, i + 1));
			}
			i++;
		}

		SpannableString span = new SpannableString(builder.toString());
		int length = 0;
		// Offsets advance by each run's length, including the "\n" runs, so they stay aligned with
		// the builder's text.
		for (TextWithStyle data : lines)
		{
			if ("Red".equals(data.style))
			{
				TextAppearanceSpan label1 = new TextAppearanceSpan(this,
						R.style.mg_read_sdk_reader_monthly_red_style);
				span.setSpan(label1, length, length + data.text.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				length += data.text.length();
			}
			else if ("Black".equals(data.style))
			{
				TextAppearanceSpan label1 = new TextAppearanceSpan(this,
						R.style.mg_read_sdk_reader_monthly_black_style);
				span.setSpan(label1, length, length + data.text.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				length += data.text.length();
			}
			else if ("Strikethrough".equals(data.style))
			{
				StrikethroughSpan label1 = new StrikethroughSpan();
				span.setSpan(label1, length, length + data.text.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				length += data.text.length();
			}
			else if ("Grey".equals(data.style))
			{
				// Grey runs may contain breaks, so the view is switched to multi-line.
				outLinkMonthText.setSingleLine(false);
				TextAppearanceSpan label1 = new TextAppearanceSpan(this,
						R.style.mg_read_sdk_reader_monthly_grey_style);
				span.setSpan(label1, length, length + data.text.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				length += data.text.length();
			}
		}

		outLinkMonthText.setText(span, TextView.BufferType.SPANNABLE);
	}

	/**
	 * Only one disconnect dialog is shown at a time; each opening counts toward the limit checked
	 * in handleResult, and the dialog callback decides whether to resend.
	 */
	private void reAuthAndTryAgain(String status)
	{
		if (!ErrorDialog.isDisconnectDialogShowing(mContext))
		{
			mReAuthAndTryCount++;
			ErrorDialog openDisconnectDialog = new ErrorDialog(
					mContext);
			openDisconnectDialog.showDisconnectDialog(
					true, status, _callBack);
		}
	}
	
	/**
	 * Resends mLastRequest only when the dialog reports a resend choice.
	 */
	ErrorDialogCallback _callBack = new ErrorDialogCallback(){
		@Override
		public void resendRequest(boolean isResend)
		{
			if (isResend)
			{
				tryResendRequest();
			}
		}
	};

	/**
	 * Undoes onUnifyPayClick's switch so a normal pay-button tap uses the choice made before it.
	 */
	private void recoverSelectPayInfo()
	{
		if (ChargeConstants.PayType.UNIFYPAY.typeId
				.equals(selectPayInfo.payType)
				&& backupPayInfo != null)
		{
			selectPayInfo = backupPayInfo;
			backupPayInfo = null;
		}
	}

	/**
	 * Removes the first UNIFYPAY entry from the product's list unless orderType is "1"; the break
	 * is needed because removing inside a for-each loop would throw on the next step.
	 */
	private void removeUnifyPay()
	{
		if (mContentProductInfo != null
				&& mContentProductInfo.getPayInfoList() != null
				&& !"1".equalsIgnoreCase(mContentProductInfo.orderType))
		{
			for (LocalPayInfo payInfo : mContentProductInfo.getPayInfoList())
			{
				if (ChargeConstants.PayType.UNIFYPAY.typeId
						.equals(payInfo.payType))
				{
					mContentProductInfo.getPayInfoList().remove(payInfo);
					break;
				}
			}
		}
	}

	/**
	 * Asks only for "pub_rechargeable_bc_id", with login type header "4"; the result arrives as
	 * request 29 in handleGetDescription.
	 */
	private void sendGetDescriptions()
	{
		showLoadingDialog();

		Bundle bundle = new Bundle();
		ArrayList<String> keys = new ArrayList<String>();
		keys.add("pub_rechargeable_bc_id");

		bundle.putStringArrayList("keys", keys);
		HashMap<String, String> hesders = new HashMap<String, String>();
		hesders.put("x-obletec-login-type",
				"4");
		bundle.putSerializable("headers", hesders);

		if (mGetDescriptionsPresenter != null)
		{
			mGetDescriptionsPresenter.sendRequest(bundle);
		}
	}

	/**
	 * Marks a send in progress for the one-second guard, then routes by pay type. The UNIFY types
	 * and MIGUPAY send the subscribe request; COUPON goes to recharge when the actual price is
	 * above zero; ALIPAY and WECHATPAY send nothing here. MOBILE with bindCMCC "1" and a positive
	 * price goes to number binding and returns early, skipping the charge record. The price
	 * checked depends on isOpenBookTicket: with it false and actualPriceNoneTicket "0.5", 0.5 > 0
	 * picks binding.
	 */
	private void sendPayRequest()
	{
		isPaying = true;
		if (ChargeConstants.PayType.UNIFYPAY.typeId
				.equals(selectPayInfo.payType)
				|| ChargeConstants.PayType.UNIFYWXPAY.typeId
						.equals(selectPayInfo.payType)
				|| ChargeConstants.PayType.UNIFYALIPAY.typeId
						.equals(selectPayInfo.payType)
				|| ChargeConstants.PayType.UNIFYMOPAY.typeId
						.equals(selectPayInfo.payType)
				|| ChargeConstants.PayType.UNIFY0APAY.typeId
						.equals(selectPayInfo.payType))
		{
			sendSubscribeRequest();
		}
		else if (ChargeConstants.PayType.COUPON.typeId
				.equals(selectPayInfo.payType))
		{
			if (!StringUtil.isNullOrEmpty(actualPrice)
					&& StringUtil.parseFloat(actualPrice) > 0)
			{
				onRechargeButtonClicked();
			}
			else
			{
				sendSubscribeRequest();
			}
		}
		else if (ChargeConstants.PayType.ALIPAY.typeId
				.equals(selectPayInfo.payType)
				|| ChargeConstants.PayType.WECHATPAY.typeId
						.equals(selectPayInfo.payType))
		{
			// 支付宝、微信不在此处发起订购
		}
		else if (ChargeConstants.PayType.MOBILE.typeId
				.equals(selectPayInfo.payType))
		{
			if ("1".equals(mContentProductInfo.bindCMCC)
					&& (isOpenBookTicket
							&& !StringUtil.isNullOrEmpty(actualPrice)
							&& StringUtil.parseFloat(actualPrice) > 0
							|| !isOpenBookTicket
									&& !StringUtil
											.isNullOrEmpty(actualPriceNoneTicket)
									&& StringUtil
											.parseFloat(actualPriceNoneTicket) > 0))
			{
				startBindPaymentNumber();
				return;
			}
			else
			{
				sendSubscribeRequest();
			}
		}
		else if (ChargeConstants.PayType.MIGUPAY.typeId
				.equals(selectPayInfo.payType))
		{
			sendSubscribeRequest();
		}
		
		// 记录计费打点参数
		ChargeParamsForCPA chargeForUpload = new ChargeParamsForCPA();
		chargeForUpload.pay_type = selectPayInfo.payType;
		// For a batch order the amount comes from the chosen payment's no-ticket price; otherwise
		// from the product's vip fee.
		if(null != selectedLevelInfo){
			chargeForUpload.order_type = "2";
			chargeForUpload.pay_amount = selectPayInfo.actualPriceNoneTicket;
		}else{
			chargeForUpload.order_type = mContentProductInfo.orderType;
			chargeForUpload.pay_amount = mContentProductInfo.vipFee;
		}
		if (!TextUtils.isEmpty(mContentID))
		{
			chargeForUpload.book_id = mContentID;
		}
		else
		{
			chargeForUpload.book_id = mBookId;
		}
		chargeForUpload.cp_id = mContentProductInfo.cp_id;
		// The key must match the one goBackToResultActivity uploads under: content id for type
		// "3", chapter id otherwise.
		if ("3".equalsIgnoreCase(mContentType))
		{
			ChargeEventUploadUtil.getInstance().addChargeInfo(mContentID,chargeForUpload);
		}
		else
		{
			ChargeEventUploadUtil.getInstance().addChargeInfo(mChapterID,chargeForUpload);
		}
	}

	

	/**
	 * Sends only for content type "1", and only as a single-chapter order; a batch selection just
	 * logs.
	 */
	private void sendRequest()
	{
		if ("1".equalsIgnoreCase(mContentType)){//阅读页
			try
			{
				if ( null == selectedLevelInfo) {
				    sendSubscribeContent2ForBookReader();
				}else {
				    NLog.i(TAG,"----dev----sendBatchSubscribeChapter for BookReader资费页批量订购");
				}
				
			}catch(NullPointerException e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Book-reader subscribe: with no chapter id and charge mode "2" or "3" the chapter id is sent
	 * as "-1". orderType "3" adds continuousToken "-1". The bundle is given to setBundle and then
	 * sent; the result comes back as request 9.
	 */
	private void sendSubscribeContent2ForBookReader()
	{
		showLoadingDialog();
		Bundle bundle = new Bundle();
		bundle.putString("fetchRemaining", mFetchRemaining);
		bundle.putString("productId", mContentProductInfo.productID);
		bundle.putString("contentId", mContentID);

		if (mChapterID == null && mChargeMode != null
				&& (mChargeMode.equalsIgnoreCase("2") || mChargeMode.equalsIgnoreCase("3")))
		{
			bundle.putString("chapterId", "-1");
		}
		else
		{
			bundle.putString("chapterId", mChapterID);
		}

		bundle.putString("fascicleId", null);
		bundle.putString("catalogId", mCatalogID);
		bundle.putInt("pageOrder", mAutoSubsPageOrder);
		bundle.putString("payType", selectPayInfo.payType);
		bundle.putString("isFirstExpenses", "1");
		bundle.putString("userEquity", "0");
		bundle.putString("isCommonTicket", isCommonTicket);
		String orderType = mContentProductInfo.orderType;
		if (!TextUtils.isEmpty(orderType)
				&& "3".equals(orderType))
		{
			bundle.putString("continuousToken", "-1");
		}
		if (mSubscribeContent2Presenter != null){
		    mSubscribeContent2Presenter.type = SubscribeContent2Presenter.SUBSCRIBE_TYPE.BOOK_READER;
			mSubscribeContent2Presenter.setBundle(bundle);
			mSubscribeContent2Presenter.sendRequest(bundle);
		}
	}

	/**
	 * Same request as the book-reader variant but typed LISTENING_BOOK, always sending mChapterID
	 * as given.
	 */
	private void sendSubscribeContent2ForListenBook()
	{
		showLoadingDialog();
		Bundle bundle = new Bundle();
		bundle.putString("fetchRemaining", mFetchRemaining);
		bundle.putString("productId", mContentProductInfo.productID);
		bundle.putString("contentId", mContentID);

		bundle.putString("chapterId", mChapterID);
		bundle.putString("fascicleId", null);
		bundle.putString("catalogId", mCatalogID);
		bundle.putInt("pageOrder", mAutoSubsPageOrder);
		bundle.putString("payType", selectPayInfo.payType);
		bundle.putString("isFirstExpenses", "1");
		bundle.putString("isCommonTicket", isCommonTicket);
		String orderType = mContentProductInfo.orderType;
		if (!TextUtils.isEmpty(orderType)
				&& mContentProductInfo.orderType
						.equals("3"))
		{
			bundle.putString("continuousToken", "-1");
		}
		bundle.putString("userEquity", "0");
		if (mSubscribeContent2Presenter != null){
		    mSubscribeContent2Presenter.type = SubscribeContent2Presenter.SUBSCRIBE_TYPE.LISTENING_BOOK;
			mSubscribeContent2Presenter.setBundle(bundle);
			mSubscribeContent2Presenter.sendRequest(bundle);
		}
	}

	/**
	 * Clears isFinishSubscribe4 before sending so goBackToSubscribeContent4Activity treats the
	 * next success as the first one.
	 */
	private void sendSubscribeContent4Request()
	{
		showLoadingDialog();

		Bundle bundle = new Bundle();
		bundle.putString("productId", mContentProductInfo.productID);
		bundle.putString("contentId", mContentID);
		bundle.putString("chapterId", mChapterID);
		bundle.putString("parameters", mParameter);
		bundle.putString("version", mVersion);
		bundle.putString("versionCartoon", versionCartoon);
		bundle.putString("catalogId", mCatalogID);
		bundle.putString("payType", selectPayInfo.payType);
		bundle.putString("isFirstExpenses", "1");
		bundle.putString("userEquity", "0");
		bundle.putString("isCommonTicket", isCommonTicket);
		String orderType = mContentProductInfo.orderType;
		if (!TextUtils.isEmpty(orderType)
				&& mContentProductInfo.orderType
						.equals("3"))
		{
			bundle.putString("continuousToken", "-1");
		}

		if (mSubscribeContent4Presenter != null)
		{
			isFinishSubscribe4 = false;
			mSubscribeContent4Presenter.setBundle(bundle);
			mSubscribeContent4Presenter.sendRequest(bundle);
		}
	}

	/**
	 * A fascicle order sends a null chapter id plus the fascicle id; otherwise chapter id "-1".
	 * Any exception while building or sending is only logged.
	 */
	private void sendSubscribeContentRequest()
	{
		showLoadingDialog();
		try
		{
			NLog.e("chargeLog_6", "sendSubscribeContentRequest");
			mTaskType = TASK_SUBSCRIBE_CONTENT;
			Bundle bundle = new Bundle();
			bundle.putString("productId", mProductID);
			bundle.putString("contentId", mContentID);
			
			if(mFascicleID != null && mFascicleID.length() != 0)
			{
				bundle.putString("chapterId", null);
				bundle.putString("fascicleId", mFascicleID);
			}
			else
			{
				bundle.putString("chapterId", "-1");
			}

			
			bundle.putString("catalogId", mCatalogID);
			bundle.putString("payType", selectPayInfo.payType);
			bundle.putString("isCommonTicket", isCommonTicket);
			bundle.putString("userEquity", "0");
			NLog.e("chargeLog_6", "sendSubscribeContentRequest");
			if (mSubscribeContentPresenter != null)
			{
				mSubscribeContentPresenter.setBundle(bundle);
				mSubscribeContentPresenter.sendRequest(bundle);
			}
		}catch(Exception e)
		{
			NLog.e("chargeLog", "[ProductChargeActivity] sendSubscribeContentRequest Exception = "+e.toString());
		}
			
	}

	/**
	 * Offline shows the "-2" prompt and sends nothing.
	 */
	private void sendSubscribeRequest()
	{
		if (!NetState.getInstance().isNetWorkConnected())
		{
			
			ToastUtil.showMessage(mContext, PromptManager.getInstance()
					.findPromptByCode("-2"), Toast.LENGTH_SHORT);
			return;
		}

		sendRequest();
	}

	/**
	 * Request 173 is the sign-seed reply; every other id goes to handleResult, with the status and
	 * id passed in the order that method expects.
	 */
	public RequestResultListener mRequestListener = new RequestResultListener()
	{
		@Override
		public void onSuccess(int method, String resultCode, Object result,
				Bundle bundle)
		{
			if (method == 173)
			{
				handleGetSignSeedForSecurity(resultCode, result);
			}
			else
			{
				handleResult(resultCode, method, result, bundle);
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	public Handler mHandleResultHandlerSelf = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Requests 94 and 169 carry their status in arg2, all others in arg1.
			if (msg.what == 94 || msg.what == 169)
			{
				handleResult(String.valueOf(msg.arg2), msg.what, msg.obj,
						msg.getData());
			}
			else if (msg.what == 173)
			{
				handleGetSignSeedForSecurity(String.valueOf(msg.arg1), msg.obj
						.toString());
			}
			else
			{
				handleResult(String.valueOf(msg.arg1), msg.what, msg.obj,
						msg.getData());
			}
		}
	};

	private void setCouponView()
	{
		// The banner is only shown here, never hidden, so it stays visible after a refresh that
		// clears the text.
		if (!TextUtils.isEmpty(mContentProductInfo.topBannerText))
		{
			annotationOfCoupleUsageLayout.setVisibility(View.VISIBLE);
			annotationOfCoupleUsageTv.setText(mContentProductInfo.topBannerText);
		}
	}

	/*
	 * 设置默认支付方式，并同步可见支付方式的选中状态
	 */
	private void setDefaultPayStyle()
	{
		// The loop keeps each visible entry's selected flag in step with the choice made by the
		// rule.
		setDefaultPayStyleWithRule();

		for (LocalPayInfo tmpInfo : visiblePayList)
		{
			if (tmpInfo.payType.equals(selectPayInfo.payType))
			{
				tmpInfo.selected = true;
			}
			else
			{
				tmpInfo.selected = false;
			}
		}
	}

	private void setOutLinkView()
	{
		// The first non-empty field wins: fee image URL, then recommend text, then fee
		// description, then catalog description; with none set no member entry is shown.
		if (!TextUtils.isEmpty(mContentProductInfo.newFeeImageUrl))
		{
			// 创建超级会员包月样式
			initSubscribeMemberView(true);
		}
		else if (!TextUtils.isEmpty(mContentProductInfo.newRecommendTxt))
		{
			initSubscribeMemberView(false);
			parseTextWithStyle(mContentProductInfo.newRecommendTxt);
		}
		else if (!TextUtils.isEmpty(mContentProductInfo.newFeeDesc))
		{
			initSubscribeMemberView(false);
			parseTextWithStyle(mContentProductInfo.newFeeDesc);
		}
		else if (!TextUtils.isEmpty(mContentProductInfo.cataLogDesc))
		{
			initSubscribeMemberView(false);
			parseTextWithStyle(mContentProductInfo.cataLogDesc);
		}
	}

	/**
	 * getVisiblePayInfoList runs first to build payListMap; with exactly one option the "more
	 * methods" text becomes "use X to pay" and the arrow is hidden, and with no options the
	 * selector is hidden.
	 */
	private void setPayInfoView(){
		if (mContentProductInfo != null
				&& mContentProductInfo.getPayInfoList() != null
				&& mContentProductInfo.getPayInfoList().size() >= 1)
		{
			getVisiblePayInfoList();
			if (payListMap.size() == 1 && selectPayInfo != null)
			{
				String selectedPayName = getString(R.string.mg_read_sdk_reader_use_select_method_topay);
				String payDescription = String.format(selectedPayName, getString(ChargeConstants.PayType.PAY_DESCRIPTION
						.get(selectPayInfo.payType)));
				payTariffText.setText(payDescription);
				payTariffArrow.setVisibility(View.GONE);
			}
		}
		else
		{
			paySelectViewLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Vip price views are always hidden here; the original fee is shown only when non-empty,
	 * formatted with the tariff price string.
	 */
	private void setProductFeeView(){
		String fullStringLabel = getResources().getString(R.string.tariff_product_price);

		vipFeeView.setVisibility(View.GONE);
		vipFeeLabel.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(mContentProductInfo.fee))
		{
			feeLabel.setVisibility(View.VISIBLE);
			feeView.setVisibility(View.VISIBLE);
			feeView.setText(String.format(fullStringLabel,
					mContentProductInfo.fee));
		}
		setTotalPriceForCurrentChapter();
	}

	/**
	 * The name depends on orderType: "1" shows the book name, "3" shows volume and chapter, "2"
	 * shows a batch count (episode wording for resource type "2"), and anything else a count of
	 * front chapters. Empty parts are set to "" so "null" is never shown, e.g. volume "V1" with no
	 * chapter gives "V1 ".
	 */
	private void setProductNameView()
	{
		String tariffInfo = null;

		if ("1"
				.equals(mContentProductInfo.orderType))
		{
			if (TextUtils.isEmpty(mContentProductInfo.bookName))
			{
				mContentProductInfo.bookName = "";
			}

			tariffInfo = mContentProductInfo.bookName;
		}
		else if ("3".equals(mContentProductInfo.orderType))
		{
			if (TextUtils.isEmpty(mContentProductInfo.volume))
			{
				mContentProductInfo.volume = "";
			}
			if (TextUtils.isEmpty(mContentProductInfo.chapter))
			{
				mContentProductInfo.chapter = "";
			}

			tariffInfo = mContentProductInfo.volume + " "
					+ mContentProductInfo.chapter;
		}
		else if ("2"
				.equals(mContentProductInfo.orderType))
		{
			String strBatchChapter = getResources().getString(
					R.string.tariff_product_batch_chapter);
			if ("2"
					.equals(mContentProductInfo.resourceType))
			{
				String strAudio = getResources()
						.getString(R.string.tariff_product_batch_episode);
				strBatchChapter = strAudio;
			}

			tariffInfo = String.format(strBatchChapter,
					mContentProductInfo.totalPurchaseNum);
		}
		else
		{
			String strFrontChapter = getResources().getString(
					R.string.tariff_product_front_chapter);
			tariffInfo = String.format(strFrontChapter,
					mContentProductInfo.chaptersize);
		}

		productNameView.setText(tariffInfo);
	}

	private void setTotalPriceForCurrentChapter()
	{
		if(mContentProductInfo == null) {
			return;
		}
		
		// Keeps the product's fee and pay list for updateTotalPrice, which runs later in
		// updateView.
		originalPrice = mContentProductInfo.fee;
		payInfoList = mContentProductInfo.getPayInfoList();
	}

	/**
	 * Shown only when guide text, tips and guide URL are all present; the dialog cannot be
	 * cancelled by back, and the guide text closes it and opens the URL in CommonWebPage.
	 */
	private void showCouponExplain()
	{
		if (!TextUtils.isEmpty(mContentProductInfo.userGuidedText)
				&& !TextUtils.isEmpty(mContentProductInfo.warmTipsText)
				&& !TextUtils.isEmpty(mContentProductInfo.userGuidedUrl))
		{
			View customeDialogView = LayoutInflater.from(ProductChargeActivity.this).inflate(
							R.layout.mg_read_sdk_reader_coupon_use_explain_layout, null);
			TextView txtExplainText = (TextView) customeDialogView.findViewById(R.id.explain_text);
			TextView txtRecommendText = (TextView) customeDialogView.findViewById(R.id.recommend_text);
			txtExplainText.setText(mContentProductInfo.warmTipsText);
			txtRecommendText.setText(mContentProductInfo.userGuidedText);

			final CommonReaderDialog dialog = DialogUtil
					.getOneBtnDialogWithCustomView(ProductChargeActivity.this,
							customeDialogView,
							getResources().getString(R.string.mg_read_sdk_reader_user_get_tip),
							new CommonReaderDialog.DialogButtonOnClickListener()
							{

								@Override
								public void onClick(CommonReaderDialog dialog)
								{
									dialog.dismiss();
								}
							}, new CommonReaderDialog.DialogCreatedListener()
							{
								@Override
								public void onDialogCreated(CommonReaderDialog dia) 
								{
									dia.setCancelable(false);
								}
							});
			dialog.setTitleTxt(getResources().getString(R.string.kindly_remind));
			txtRecommendText.setOnClickListener(new View.OnClickListener(){
				@Override
	    		@SensorsDataInstrumented
				public void onClick(View v)
				{
					NBSActionInstrumentation.onClickEventEnter(v, this);
					if(dialog.isShowing())
					{
						dialog.dismiss();
					}
					Intent intent = new Intent(ProductChargeActivity.this, CommonWebPage.class);
					intent.putExtra("URL", mContentProductInfo.userGuidedUrl);
					startActivity(intent);
					NBSActionInstrumentation.onClickEventExit();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
			DialogUtil.show(ProductChargeActivity.this, dialog);
		}
	}

	private boolean showErrorMsg(String status, Object result)
	{
		// "2099" counts as handled without any refresh.
		if ("2099".equals(status))
		{
			return true;
		}
		return showErrorMsg(status);
	}

	private void showLoadingDialog()
	{
		// Skips a dialog that is already showing so stacked calls do not open it twice.
		if (mLoadingDialog != null && !mLoadingDialog.isShowing())
		{
			mLoadingDialog.show();
		}
	}

	private void startBindPaymentNumber()
	{
		ToastUtil.showMessage("startBindPaymentNumber 空实现!", Toast.LENGTH_SHORT);
	}

	/**
	 * Opens a monthly or member URL with the "URL" extra; request code 0.
	 */
	private void startCatalogPay(String url)
	{
		Intent intent = new Intent(mContext, CommonWebPage.class);
		intent.putExtra("URL", url);
		super.startActivityForResult(intent, 0);
	}

	/**
	 * Adds "fsrc=1" and "fee=5" once, choosing the joiner from the URL's form: "a/b" becomes
	 * "a/b?fsrc=1&fee=5", "a?x=1" becomes "a?x=1&fsrc=1&fee=5", "a?" becomes "a?fsrc=1&fee=5". A
	 * URL that already has "fsrc=" is opened unchanged.
	 */
	private void startRechargeWebPage(String url)
	{
		if (url != null)
		{
			String newUrl = url;
			if (!newUrl.contains("fsrc="))
			{
				if (!newUrl.contains("?"))
				{
					newUrl += "?fsrc=1";
					newUrl += "&fee=5";
				}
				else if (!newUrl.endsWith("?"))
				{
					newUrl += "&fsrc=1";
					newUrl += "&fee=5";
				}
				else
				{
					newUrl += "fsrc=1";
					newUrl += "&fee=5";
				}
			}
			Intent intent = new Intent(this, CommonWebPage.class);
			intent.putExtra("LOADING_URL_TAG", newUrl);
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * Returns true to block payment when product info is missing or touristBindButton is 1.
	 */
	private boolean startRelateActivityForCheck(final View.OnClickListener l)
	{
		if (mContentProductInfo == null)
		{
			return true;
		}

		NLog.i(TAG, " mContentProductInfo.touristBindButton=" + mContentProductInfo.touristBindButton);
		if (1 == mContentProductInfo.touristBindButton) {
		    return true;
        }
		return false;
	}

	private void tryResendRequest()
	{
		// Re-sends by the id stored in mLastRequest; ids 9 and 10 both go through sendRequest.
		switch (mLastRequest)
		{
		case 12:
			sendGetContentProductInfoRequest();
			break;
		case 29:
			sendGetDescriptions();
			break;
		case 9:
		case 10:
			sendRequest();
			break;
		case 8:
			sendSubscribeContentRequest();
			break;
		default:
			break;
		}
	}

	private void updateSelectView()
	{
		// The label comes from PAY_DESCRIPTION for the chosen type; the update tip appears only
		// for MIGUPAY without a pass id.
		if (selectPayWay != null && !TextUtils.isEmpty(selectPayInfo.payType))
		{
			selectPayWay.setText(getResources().getString(ChargeConstants.PayType.PAY_DESCRIPTION.get(selectPayInfo.payType)));

			if (ChargeConstants.PayType.MIGUPAY.typeId
					.equals(selectPayInfo.payType)
					&& !isMiguAccount)
			{
				updateTip.setVisibility(View.VISIBLE);
			}
			else
			{
				updateTip.setVisibility(View.GONE);
			}
		}

	}

	/** 更新标题栏 */
	private void updateTitleBar()
	{
		// 隐藏书城按钮
		CMTitleBar titleBar = (CMTitleBar) findViewById(R.id._title_bar);
		// The title bar must be in the inflated layout; the bookstore button is hidden for this
		// page.
		titleBar.setBookStoreVisibility(View.GONE);
	}

	/**
	 * Replaces selectPayInfo with the matching entry of the latest pay list so the copied prices
	 * are current. The original fee is struck through next to the vip fee only when they differ;
	 * for example fee "2" with vip "1" shows both, equal fees hide the original.
	 */
	private void updateTotalPrice()
	{
		// 更新交费价格
		if (selectPayInfo != null)
		{
			if (payInfoList != null)
			{
				for (LocalPayInfo tempPayInfo : payInfoList)
				{
					if (selectPayInfo.payType.equals(tempPayInfo.payType))
					{
						selectPayInfo = tempPayInfo;
						break;
					}
				}
			}
			
			actualPrice = selectPayInfo.actualPrice;
			actualPriceNoneTicket = selectPayInfo.actualPriceNoneTicket;
		}

		String productFee = mContentProductInfo.fee;
		String productVipFee = mContentProductInfo.vipFee;
		String showPriceRule = getResources().getString(
				R.string.tariff_product_price);

		if (productFee == null || productFee.equals(productVipFee))
		{
			currentOriginPrice.setVisibility(View.GONE);
		}
		else
		{
			//有会员价，打上删除线展示之
			currentOriginPrice.setText(String.format(
					showPriceRule,
					productFee));
			currentOriginPrice.getPaint()
				.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}

		if(!StringUtil.isNullOrEmpty(productVipFee)){
			currentPrice.setText(String.format(
					showPriceRule,
					productVipFee));
		}
	}

	/**
	 * The order matters: setProductFeeView fills payInfoList and setPayInfoView picks
	 * selectPayInfo before updateTotalPrice reads them.
	 */
	private void updateView()
	{
		if (mContentProductInfo == null) {
			return;
		}
		mProductID = mContentProductInfo.productID;

		updateTitleBar();

		setProductNameView();

		setProductFeeView();
		
		setOutLinkView();
		
		setCouponView();

		setPayInfoView();

		updateTotalPrice();

		setPayButton();

		setOtherPayTypeView();
	}

	/**
	 * Empty here; protected and called by getVisiblePayInfoList after payListMap is built.
	 */
	protected void adjustPaymentsSequence()
	{
	}

	/**
	 * Whole-book orders (orderType "1") keep only the listed payment types and change the hint
	 * text; other orders keep every type except MIGUPAY for users without a pass id.
	 */
	protected void filterPayListWithRule()
	{
		visiblePayList.clear();
		if("1".equals(mContentProductInfo.orderType))
		{
			// 全本产品只展示以下支付方式
			String tips = getString(R.string.mg_read_sdk_reader_more_pay_method_for_wholebook);
			payTariffText.setText(tips);
			
			for (LocalPayInfo tmpInfo : mContentProductInfo.getPayInfoList())
			{
				if (ChargeConstants.PayType.MOBILE.typeId
						.equals(tmpInfo.payType)
						|| ChargeConstants.PayType.COUPON.typeId
								.equals(tmpInfo.payType)
						|| ChargeConstants.PayType.MIGUPAY.typeId
								.equals(tmpInfo.payType)											
						|| ChargeConstants.PayType.UNIFYALIPAY.typeId
								.equals(tmpInfo.payType)
						|| ChargeConstants.PayType.UNIFYWXPAY.typeId
								.equals(tmpInfo.payType)
						|| ChargeConstants.PayType.UNIFY0APAY.typeId
								.equals(tmpInfo.payType)
						|| ChargeConstants.PayType.UNIFYMOPAY.typeId
								.equals(tmpInfo.payType))
				{
					visiblePayList.add(tmpInfo);
				}
			}
		}
		else
		{
			// 非咪咕账号不展示咪咕支付
			for (LocalPayInfo tmpInfo : mContentProductInfo.getPayInfoList())
			{
				if (ChargeConstants.PayType.MIGUPAY.typeId
						.equals(tmpInfo.payType) && !isMiguAccount)
				{
					continue;
				}
				visiblePayList.add(tmpInfo);
			}
		}
	}

	@Override
	public void finish()
	{
		// The report goes out before the activity really closes.
		notifyIfBackgroundStarted();

		super.finish();
	}

	/**
	 * Picks the default type from the current choice or, when none, from the saved preference, and
	 * marks the matching visible entry. WECHATPAY enters the map only when the manifest app id
	 * equals WECHAT_APP_KEY. When nothing matched, setDefaultPayStyle applies the rule, and then
	 * the list adapter and label are refreshed.
	 */
	protected void getVisiblePayInfoList()
	{
		filterPayListWithRule();

		String defaultPayType;

		if (selectPayInfo != null
				&& !TextUtils.isEmpty(selectPayInfo.payType))
		{
			defaultPayType = selectPayInfo.payType;
		}
		else
		{
			// 查询历史成功支付方式
			defaultPayType = LoginPreferences.getDefaultPayType();
		}

		String appId = initAppId();
		boolean isShowWechatPay = WECHAT_APP_KEY.equals(appId);

		payListMap = new HashMap<String, LocalPayInfo>();
		boolean isDefaultPayTypeSelect = false;

		for (int i = 0; i < visiblePayList.size(); i++)
		{
			LocalPayInfo selectedPay = visiblePayList.get(i);
			if (selectedPay.payType.equals(defaultPayType))
			{
				selectedPay.selected = true;
				selectPayInfo = selectedPay;
				isDefaultPayTypeSelect = true;
			}
			if (ChargeConstants.PayType.MOBILE.typeId
					.equals(selectedPay.payType))
			{
				payListMap.put(ChargeConstants.PayType.MOBILE.typeId,
						selectedPay);
			}
			else if (ChargeConstants.PayType.COUPON.typeId
					.equals(selectedPay.payType))
			{
				payListMap.put(ChargeConstants.PayType.COUPON.typeId,
						selectedPay);
			}
			else if (ChargeConstants.PayType.ALIPAY.typeId
					.equals(selectedPay.payType))
			{
				payListMap.put(ChargeConstants.PayType.ALIPAY.typeId,
						selectedPay);
			}
			else if (ChargeConstants.PayType.WECHATPAY.typeId
					.equals(selectedPay.payType)
					&& isShowWechatPay)
			{
				payListMap.put(ChargeConstants.PayType.WECHATPAY.typeId,
						selectedPay);
			}
			else if (ChargeConstants.PayType.MIGUPAY.typeId
					.equals(selectedPay.payType))
			{
				payListMap.put(ChargeConstants.PayType.MIGUPAY.typeId,
						selectedPay);
			}
			else if (ChargeConstants.PayType.UNIFY0APAY.typeId
					.equals(selectedPay.payType))
			{
				payListMap.put(ChargeConstants.PayType.UNIFY0APAY.typeId,
						selectedPay);
			}
			else if (ChargeConstants.PayType.UNIFYMOPAY.typeId
					.equals(selectedPay.payType))
			{
				payListMap.put(ChargeConstants.PayType.UNIFYMOPAY.typeId,
						selectedPay);
			}
			else if (ChargeConstants.PayType.UNIFYALIPAY.typeId
					.equals(selectedPay.payType))
			{
				payListMap.put(ChargeConstants.PayType.UNIFYALIPAY.typeId,
						selectedPay);
			}
			else if (ChargeConstants.PayType.UNIFYWXPAY.typeId
					.equals(selectedPay.payType))
			{
				payListMap.put(ChargeConstants.PayType.UNIFYWXPAY.typeId,
						selectedPay);
			}
		}
		adjustPaymentsSequence();

		// Also covers the empty starting selection, whose payType is null.
		if (selectPayInfo.payType == null || !isDefaultPayTypeSelect)
		{
			if (visiblePayList.size() > 0)
			{
				setDefaultPayStyle();
			}
		}

		if (payListAdapter != null)
		{
			payListAdapter.notifyDataSetChanged();
		}

		updateSelectView();
	}

	/**
	 * Saves a good seed and then either restarts payment (count 0, fetched from the pay button) or
	 * resends mLastRequest (count above 0, fetched by a retry). A result of any other type is
	 * ignored.
	 */
	public void handleGetSignSeedForSecurity(String resultCode, Object result)
	{
		if (!(result instanceof GetSignSeedForSecurityRsp)) {
			return;
		}
		if (resultCode.equalsIgnoreCase("0"))
		{
			SignSeedModel.getInstance().saveSignSeed(
					(GetSignSeedForSecurityRsp) result);
			if (curGetSignCount == 0) 
			{
				onClickOrderPayView();
			}else
			{
				tryResendRequest();
			}
		}
		else
		{
			String message = PromptManager.getInstance().findPromptByCode(
					resultCode);
			ToastUtil.showMessage(mContext, message,
					Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Closes the loading dialog that the "9229" branch kept open for the policy query.
	 */
	@Override
	public void handleSdkPolicyUICallback()
	{
		dismissLoadingDialog();
	}

	public void isNeedGetDescriptions()
	{
		GetDescriptionsUtil.getInstance().getDescriptions();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		// Result codes 4, 100 and 451 carry a payment result that is passed to sunShinePayUtil;
		// the "payResult" extra is parsed with Integer.parseInt, so it must be a decimal string
		// when data is present.
		if (resultCode == 4 || resultCode == 100
				|| resultCode == 451)
		{
			String statuscode = "";
			String message = "";
			int payresult = 0;
			String orderid = "";

			if (null != data)
			{
				statuscode = data.getStringExtra("statusCode");
				payresult = Integer.parseInt(data
						.getStringExtra("payResult"));
				message = data.getStringExtra("message");
				orderid = data.getStringExtra("orderId");
			}
			sunShinePayUtil.handleResult(statuscode, payresult, message, null,
					orderid, null);
		}

		/*
		 * 会员领取页 call back
		 */
		if (requestCode == 666)
		{
			NLog.i(ProductChargeActivity.class.getSimpleName(), "会员领取页面返回资费页，开始刷新资费页");
			refreshProductInfo();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Title back button: cancel result, then finish, which also reports it.
	 */
	@Override
	public void onBackClickListener()
	{
		try
		{
			resultCode = RESULT_CANCEL;
			setResult(resultCode);
			finish();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onBillClickListener()
	{
	}

	@Override
	public void onBookStoreClickListener()
	{
		try
		{
			resultCode = RESULT_CANCEL;
			setResult(resultCode);
			MiguModuleServiceManager.gotoHomePage(ProductChargeActivity.this);
			finish();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onCatalogClickListener()
	{
	}

	@Override
	public void onClearClickListener()
	{
	}

	@Override
	public void onCloseClickListener()
	{
	}

	/**
	 * Every return path calls the two click exit hooks, matching the enter hook at the top. The
	 * pay button checks, in order, the mobile switch, the network and a failed sign seed; a failed
	 * seed starts a fetch whose reply resumes payment through handleGetSignSeedForSecurity.
	 */
	@Override
	@SensorsDataInstrumented
	public void onClick(View view)
	{
		NBSActionInstrumentation.onClickEventEnter(view, this);
		if (view.getId() == R.id.order_pay_view)
		{
			if (!isMobileSwitchOn)
			{
				ToastUtil.showMessage("请开启话费支付方式",Toast.LENGTH_LONG);
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
				return ;
			}
			if (!NetState.getInstance().isNetWorkConnected())
			{
				ToastUtil.showMessage(mContext, PromptManager.getInstance()
						.findPromptByCode("-2"), Toast.LENGTH_SHORT);
				NLog.i(TAG, "----dev----order_pay_view 网络请求失败");
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
				return;
			}
			if (MgReadSdkPreference.getSignSeedIsFail())
			{
				SignSeedModel.getInstance().sendGetSignSeedForSecurityReq(mContext, mRequestListener);
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
				return;
			}
			
			if(autoSubscribeSwitchLayout.getVisibility() == View.VISIBLE)
			{
				MiguModuleServiceManager.updateAutoSubscribeSwitch(mAutoSubscribCheck);
			}
			onClickOrderPayView();
		}
		else if(view.getId() == R.id.supermember_entry_image)
		{
		    // Member entry taps do nothing for tourist bind flag 1; otherwise noodFeeUrl is
		    // opened, or catalogUrl when it is empty.
		    if (1 == mContentProductInfo.touristBindButton) {
		        NBSActionInstrumentation.onClickEventExit();
		        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
			// 打开超级会员包月
			if (!TextUtils.isEmpty(mContentProductInfo.noodFeeUrl))
			{
				startCatalogPay(mContentProductInfo.noodFeeUrl);
			}
			else if (!TextUtils.isEmpty(mContentProductInfo.catalogUrl))
			{
				startCatalogPay(mContentProductInfo.catalogUrl);
			}
		}else if(view.getId() == R.id.monthly_layout)
		{
		    if (1 == mContentProductInfo.touristBindButton) {
		        NBSActionInstrumentation.onClickEventExit();
		        SensorsDataAutoTrackHelper.trackViewOnClick(view);
		        return;
            }
			
			// 打开普通包月
			if (!TextUtils.isEmpty(mContentProductInfo.noodFeeUrl))
			{
				startCatalogPay(mContentProductInfo.noodFeeUrl);
			}
			else if (!TextUtils.isEmpty(mContentProductInfo.catalogUrl))
			{
				startCatalogPay(mContentProductInfo.catalogUrl);
			}
		}
		else if (view.getId() == R.id.pay_select_layout)
		{
			// The selector opens only with two or more options.
			if (visiblePayList.size() <= 1){
			    NBSActionInstrumentation.onClickEventExit();
			    SensorsDataAutoTrackHelper.trackViewOnClick(view);
				return;
			}
			showPayDialog();
		}else if(view.getId() == R.id.auto_subscribe_switch)
		{
			//切换自动订购勾选状态
			if(mAutoSubscribCheck){
			    //取消勾选自动订购
				mAutoSubscribCheck = false;
				autoSubscribeSwith.setImageResource(R.drawable.mg_read_sdk_reader_pay_auto_switch_off);
				UemStatistics.onBaseParamsEvent(this, "yd_pay_auto_order_checkbox_cancle");
			}else{
			    //勾选自动订购
				mAutoSubscribCheck = true;
				autoSubscribeSwith.setImageResource(R.drawable.mg_read_sdk_reader_pay_auto_switch_on);
			}
		}else if(view.getId() == R.id.annotation_couple_usage_layout)
		{	
			//优惠券使用说明栏
			showCouponExplain();
		}else if(view.getId() == R.id.mobile_pay_switch)
		{
			if(isMobileSwitchOn){
				isMobileSwitchOn= false;
				mobileSwitch.setImageResource(R.drawable.mg_read_sdk_reader_pay_auto_switch_off);
			}else{
				isMobileSwitchOn= true;
				mobileSwitch.setImageResource(R.drawable.mg_read_sdk_reader_pay_auto_switch_on);
			}
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	/**
	 * A second page closes at once while another is alive, unless the catalog id extra is "5". The
	 * layout is set before initView binds views, and intent data is read before initData and
	 * updateView use it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		NBSTraceEngine.startTracing(ProductChargeActivity.class.getName());
		super.onCreate(savedInstanceState);
		if (null != mSelf && !"5".equals(getIntent().getStringExtra(CATALOG_ID_TAG))){
			finish();
			NBSAppInstrumentation.activityCreateEndIns();
			return;
		}
		mSelf = this;
		isProductChargeOpen = true;

		enableFadingMarquee();

		mContext = getApplicationContext();

		setContentView(R.layout.mg_read_sdk_reader_product_charge_layout);

		mLoadingDialog = new ProgressAlertDialog(this, false);
		mLoadingDialog.setMessage(getString(R.string.boutique_reserve_progress_info));
		mLoadingDialog.setCancelable(true);

		getIntentData();		

		initData();

		initView();

		updateView();
		
		mAutoSubscribCheck = true;
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (null != sunShinePayUtil)
		{
			sunShinePayUtil.destroy();
			sunShinePayUtil = null;
		}
		if (null != mWebview)
		{
			mWebview.destroy();
			mWebview = null;
		}
		// Only the registered instance clears the static state, so a refused duplicate that closes
		// early leaves the live page's flags intact.
		boolean isCurrentPage = mSelf == this;
		if (isCurrentPage)
		{
			mSelf = null;
		}

		dismissLoadingDialog();

		mLoadingDialog = null;

		// These static ids are cleared on every destroy, including a refused duplicate.
		UemConstants.SID_ORDER_BOOK_DOWNLOAD = null;
		
		UemConstants.SID_ORDER_MAGAZINE_DOWNLOAD = null;

		if (mSubscribeContent4Presenter != null)
		{
			mSubscribeContent4Presenter.destroy();
			mSubscribeContent4Presenter = null;
		}

		if (mSubscribeContentPresenter != null)
		{
			mSubscribeContentPresenter.destroy();
			mSubscribeContentPresenter = null;
		}

		if (mGetContentProductInfoPresenter != null)
		{
			mGetContentProductInfoPresenter.destroy();
			mGetContentProductInfoPresenter = null;
		}

		if (mSubscribeContent2Presenter != null)
		{
			mSubscribeContent2Presenter.destroy();
			mSubscribeContent2Presenter = null;
		}

		if (mGetDescriptionsPresenter != null)
		{
			mGetDescriptionsPresenter.destroy();
			mGetDescriptionsPresenter = null;
		}

		if (isCurrentPage)
		{
			isProductChargeOpen = false;
			ChargeEventUploadUtil.resetUtils();
		}
		NLog.i(TAG, "ProductChargeActivity destroy");
	}

	@Override
	@SensorsDataInstrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		NBSActionInstrumentation.onItemClickEnter(view, position, this);
		if (payListDialog != null)
		{
			payListDialog.dismiss();
		}

		// Out-of-range positions only close the dialog.
		if (position < 0 || position >= visiblePayList.size())
		{
			NBSActionInstrumentation.onItemClickExit();
			SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			return;
		}

		selectPayInfo = visiblePayList.get(position);

		// Choosing the already selected entry changes nothing further.
		if (selectPayInfo.selected)
		{
			NBSActionInstrumentation.onItemClickExit();
			SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			return;
		}
		else
		{
			for (LocalPayInfo tmpInfo : visiblePayList)
			{
				tmpInfo.selected = false;

				if (tmpInfo.payType.equals(selectPayInfo.payType))
				{
					tmpInfo.selected = true;
				}
			}

			payListAdapter.notifyDataSetChanged();
		}

		updateSelectView();
		updateTotalPrice();
		setPayButton();
		NBSActionInstrumentation.onItemClickExit();
		SensorsDataAutoTrackHelper.trackListView(parent, view, position);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		NBSActionInstrumentation.onKeyDownAction(keyCode,
				ProductChargeActivity.class.getName());
		// Back sets the cancel result and then the default handling closes the page; the menu key
		// is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			resultCode = RESULT_CANCEL;
			setResult(resultCode);
		}
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	public void onMenuClickListener()
	{
	}

	@Override
	public void onMoreClickListener(View view)
	{
	}

	@Override
	public void onPersonalCloseClickListener()
	{
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
	}

	@Override
	protected void onRestart()
	{
		NBSAppInstrumentation.activityRestartBeginIns(ProductChargeActivity.class.getName());

		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume()
	{
		NBSAppInstrumentation.activityResumeBeginIns(ProductChargeActivity.class.getName());
		super.onResume();
		setPayButton();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	/**
	 * Gate for refreshProductInfo; set by statuses "9301", "8100", "9110" and "2108", and nothing
	 * here sets it back to false.
	 */
	protected boolean needToRefresh = false;

	/**
	 * Reloads product info only when allowed; offline it finishes the page with RESULT_ERROR.
	 */
	protected void refreshProductInfo()
	{
		if (needToRefresh == false)
		{
			return;
		}
		showLoadingDialog();
		if (!(NetState.getInstance().isNetWorkConnected()))
		{
			ToastUtil.showMessage(this, "-2",
					Toast.LENGTH_SHORT);
			NLog.i(TAG, "----dev----refreshProductInfo 网络请求失败");
			resultCode = RESULT_ERROR;
			setResult(resultCode);
			dismissLoadingDialog();
			finish();
			return;
		}
		sendGetContentProductInfoRequest();
	}

	/**
	 * Sends the content id, the chapter id for charge mode "2" or "3", and the encrypted account
	 * name as a header under the bundle key "hesders"; the reply arrives as request 12.
	 */
	public void sendGetContentProductInfoRequest()
	{
		showLoadingDialog();
		Bundle bundle = new Bundle();
		bundle.putString("contentId", mContentID);
		if (mChargeMode != null
				&& (mChargeMode.equalsIgnoreCase("2") || mChargeMode.equalsIgnoreCase("3")))
		{
			if(mChapterID != null){
				bundle.putString("chapterId", mChapterID);
			}
		}
		HashMap<String, String> header = new HashMap<String, String>();
		header.put("x-obletec-msisdn", PhoneState.Instance()
				.encryptTool(LoginPreferences.getAccountName()));
		bundle.putSerializable("hesders", header);
		if (mGetContentProductInfoPresenter != null)
		{
			mGetContentProductInfoPresenter.sendRequest(bundle);
		}
	}

	@Override
	public void onSearchClickListener()
	{
	}

	@Override
	public void onSettingClickListener()
	{
	}

	@Override
	public void onShareClickListener()
	{
	}

	@Override
	public void onWeatherClickListener()
	{
	}

	@Override
	public void onWlanRegistClickListener()
	{
	}

	@Override
	protected void onStart()
	{
		NBSApplicationStateMonitor.getInstance().activityStarted(ProductChargeActivity.class.getName());

		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop()
	{
		NBSApplicationStateMonitor.getInstance().activityStopped(ProductChargeActivity.class.getName());

		super.onStop();
	}

	@Override
	public void setContentView(View view)
	{
		super.setContentView(view);
	}

	/**
	 * Passed through unchanged to handleSunshineAndSubscribe2Result.
	 */
	private Serializable subscribeInfo;

	private boolean isFinishSubscribe4 = false;

	/**
	 * Decides whether sendPayRequest checks the ticket or no-ticket price; reset to false when
	 * product info is set up.
	 */
	private boolean isOpenBookTicket;

	/*
	 * 不绑定移动号码且有移动支付方式时选择第一个支付方式
	 * 否则有通看券时选择通看券
	 * 否则选择第一个支付方式
	 */
	protected void setDefaultPayStyleWithRule()
	{
		// The first and last branches index the full, unfiltered pay list, which must hold at
		// least one entry; setPayInfoView checks that before this runs.
		if ("0".equals(mContentProductInfo.bindCMCC) && payListMap.get(ChargeConstants.PayType.MOBILE.typeId) != null)
		{
			selectPayInfo = mContentProductInfo.getPayInfoList().get(0);
			selectPayInfo.selected = true;
		}
		else if (payListMap.get(ChargeConstants.PayType.COUPON.typeId) != null)
		{
			selectPayInfo = payListMap.get(ChargeConstants.PayType.COUPON.typeId);
			selectPayInfo.selected = true;
		}
		else
		{
			selectPayInfo = mContentProductInfo.getPayInfoList().get(0);
			selectPayInfo.selected = true;
		}
	}
	
	/**
	 * Shows the auto-subscribe row for charge mode "2" on content types "1", "2" or "5"; it never
	 * hides it.
	 */
	protected void setOtherPayTypeView(){
		if("2".equalsIgnoreCase(mContentProductInfo.chargeMode) 
				&& ("1".equalsIgnoreCase(mContentType) || "2".equalsIgnoreCase(mContentType) || "5".equalsIgnoreCase(mContentType))){
			autoSubscribeSwitchLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Puts the button back to its normal, clickable "pay now" look; called on resume and after
	 * each pay choice.
	 */
	protected void setPayButton()
	{
		orderPayView.setBackgroundResource(R.drawable.mg_read_sdk_reader_pay_button_normal);
		orderPayView.setClickable(true);
		orderPayView.setText(R.string.mg_read_sdk_reader_pay_now);
		aggregate.setText(R.string.mg_read_sdk_reader_aggregate_price);
	}

	/**
	 * Offline shows the "-2" prompt; otherwise the pay type is set to MOBILE and saved as the
	 * default, so the preference read in getVisiblePayInfoList later returns MOBILE.
	 */
	protected void startOrderPay()
	{
		if (!NetState.getInstance().isNetWorkConnected())
		{
			ToastUtil.showMessage(mContext, PromptManager.getInstance()
					.findPromptByCode("-2"), Toast.LENGTH_SHORT);
			NLog.i(TAG, "----dev----startOrderPay 网络请求失败");
			return;
		}

		selectPayInfo.payType = ChargeConstants.PayType.MOBILE.typeId;
		LoginPreferences.setDefaultPayType(selectPayInfo.payType);

		sendOrderPayRequest();
	}
	
	/**
	 * Together with payRunnable, blocks repeat sends: each call pushes the reset one second ahead.
	 * Taps at 0, 600 and 1200 ms send only once, and isPaying clears at 2200 ms.
	 */
	Handler handler = new Handler();
	private boolean isPaying = false;

	public void sendOrderPayRequest()
	{
		if(!isPaying){
			sendPayRequest();
		}
		handler.removeCallbacks(payRunnable); 
		handler.postDelayed(payRunnable, 1000);
	}
	
	Runnable payRunnable = new Runnable()
	{
        @Override
        public void run()
        {
            isPaying = false;
        }
    };

	/**
	 * SDK statuses "-222" and "-111" leave the page open with its result unchanged; any other
	 * outcome sets RESULT_RESERVE with the single or batch flag and closes. For content type "1"
	 * the vip fee is also stored as the subscribe price.
	 */
	@Override
	public void handleSunShineSdkPayResult(String statuscode, int payresult,
			Object message, Bundle retryObj)
	{
		dismissLoadingDialog();
		if ("-222".equals(statuscode)
				|| "-111".equals(statuscode))
		{
			return;
		}
		if (selectedLevelInfo != null)
		{
			mResultIntent.putExtra("IS_SINGLE_CHAPTER_SUBSCRIBE", false);
		}
		else
		{
			mResultIntent.putExtra("IS_SINGLE_CHAPTER_SUBSCRIBE", true);
		}
		resultCode = RESULT_RESERVE;
		setResult(resultCode, mResultIntent);
		if ("1".equalsIgnoreCase(mContentType))
		{
			if (mContentProductInfo != null)
			{
				String price = mContentProductInfo.vipFee;
				if (price != null)
				{
					MiguModuleServiceManager.setSubscribePrice(price);
				}
			}
		}

		finish();
	}

	/**
	 * Returns whether the status was shown on this page. "2053" opens the recharge prompt with
	 * RESULT_ERROR; "9102", "9103", "4180" and "4181" count as handled with no message; the other
	 * listed codes show a toast or warning. Any handled status then calls refreshProductInfo,
	 * which reloads only when needToRefresh is set.
	 */
	private boolean showErrorMsg(String status)
	{
		boolean isHandled = true;
		if (status.equalsIgnoreCase("2053"))
		{
			onCreateDialog();
			resultCode = RESULT_ERROR;
			setResult(resultCode);
		}
		else if (!status.equals("9102") && !status.equals("9103")
				&& !status.equals("4180") && !status.equals("4181"))
		{
			if (status.equals("9110"))
			{
				needToRefresh = true;
				ToastUtil.showMessage(mContext,
						PromptManager.getInstance().findPromptByCode(status),
						Toast.LENGTH_LONG);
			}
			else if (status.equals("9120"))
			{
				ConsumeWarningDialog.showDialog(this, "",
						PromptManager.getInstance().findPromptByCode(9120));
			}
			else if (status.equals("9121"))
			{
				ConsumeWarningDialog.showDialog(this, "",
						PromptManager.getInstance().findPromptByCode(9121));
			}
			else if (status.equals("9112"))
			{
				ConsumeWarningDialog.showDialog(this, "",
						PromptManager.getInstance().findPromptByCode(9112));
			}
			else if (status.equals("9113"))
			{
				ConsumeWarningDialog.showDialog(this, "",
						PromptManager.getInstance().findPromptByCode(9113));
			}
			else if (status.equals("2108"))
			{
				needToRefresh = true;
				ToastUtil.showMessage(mContext,
						PromptManager.getInstance().findPromptByCode(status),
						Toast.LENGTH_LONG);
			}
			else
			{
				isHandled = false;
			}
		}
		if (isHandled)
		{
			refreshProductInfo();
		}
		return isHandled;
	}

	private void showPayDialog()
	{
	}

}
