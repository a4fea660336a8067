/*
 * Runs a pay-then-reload flow for a paid content order. Each request Bundle is copied into fields
 * and a WebPayInfo, turned into an order JSON, URL-encoded onto a confirm page URL, and opened
 * either in a CommonWebPage activity for result or in an unattached web view whose JavaScript
 * bridge reports back through handleResult. On success the session id is stored as the renewal
 * token and ReGetContent is polled with growing delays, while notifySubscribeStatus reads status
 * codes, counts attempts in mQueryCount and reports to SdkCallback. Requests arriving during an
 * order wait in a queue guarded by isSubscribing, and instances can be registered by name in a
 * static map.
 */
package com.obletec.sdk.migureader.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.BackgroundThread;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.base.config.MgSdkAppInfo;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.model.ContentProductInfo;
import com.obletec.sdk.migureader.model.WebPayInfo;
import com.obletec.sdk.migureader.productcharge.GetDescriptionsUtil;
import com.obletec.sdk.web.CommonWebPage;
import com.obletec.sdk.web.view.ObleTecWebView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class SunShinePayUtil {
	private static final String TAG = "SunShinePayUtil";
	/**
	 * Delay step for polling: a query waits mQueryCount times this, so 0, 300, 600 and so on up to
	 * 1500 ms.
	 */
	private static final int QUERY_INTERNAL = 300;// ms
	/**
	 * Attempt limit checked in notifySubscribeStatus; sendGetPaymentInfoRequest compares against
	 * the literal 6, the same value.
	 */
	private static final int QUERY_MAX_COUNT = 6;

	/**
	 * Stored as the continuation token after any failed payment, in place of the session id.
	 */
	private final String NO_CONTINUE_PAY_TOKEN = "-1";// 续订token
	/**
	 * Sent in the confirm URL and used as the startActivityForResult request code, so the host
	 * activity's result handler sees 451.
	 */
	public static final int REQUEST_CODE = 451;
	protected Serializable subscribeInfo;
	private String orderId;
	private String policy = "";
	/**
	 * Written into every order as its vasType by getPayInfo.
	 */
	private String cType = "2";

	private SdkCallback sdkCallback;
	private ReGetContent reGetContent;
	private String requestChapterId;

	protected boolean isSubscribing = false;
	/**
	 * Bundles waiting for the current order to finish, and also the lock guarding isSubscribing.
	 * Set to null by destroy, after which the queue methods return without doing anything.
	 */
	private Queue<Bundle> waitingPayQueue;
	/**
	 * Overwritten with MgSdkAppInfo.getChannel() on every getPayInfo call.
	 */
	private String CHANNELID = "01010074";
	private Context context;

	/**
	 * The cm, orderinfo and requestCode parameters are appended straight after the trailing
	 * question mark.
	 */
	private String httpAddress = "https://wap.obletec.com/nap/p/appsdkConfirm.jsp?";
	private String cpId;
	/**
	 * Name under which saveInstance last registered this object; destroy removes that entry.
	 */
	private String belongTo;
	private String orderPhone;
	public static final String CHARGE_PAGE_INSTANCE = "charge_page_instance";
	private String sessionId;
	protected String bookNameValue;
	protected String chargeMode;
	protected String continuousRead;
	protected WebPayInfo payInfo;
	private ObleTecWebView chargeWebView;

	/**
	 * Shared by all objects, created on the first saveInstance with a non-empty name.
	 */
	private static Map<String, SunShinePayUtil> localInstances;

	/**
	 * 图形验证码错误
	 */
	private final String PIC_VALIDATECODE_ERROR = "G1200";
	/**
	 * 图形验证码超时
	 */
	private final String PIC_VALIDATECODE_OVERTIME = "G1201";
	/**
	 * 短信验证码错误
	 */
	private final String SMS_VALIDATECODE_ERROR = "G1202";
	/**
	 * 短信验证码超时
	 */
	private final String SMS_VALIDATECODE_OVERTIME = "G1203";

	/**
	 * 电信短信验证码错误
	 */
	private final String SMS_CODE_CT_ERROR = "CT0002";

	/**
	 * 手机余额不足
	 */
	private final String MOBILE_BALANCE_LESS = "D20001";

	/**
	 * 点击支付按钮过快
	 */
	private final String PAY_BUTTON_CLICK_TOO_FIRST = "RT0012";
	/**
	 * 支付额度超限
	 */
	private final String OVERRUN_OF_ACCUMULATED_AMOUNT_D20003 = "D20003";

	/**
	 * 支付额度超限
	 */
	private final String OVERRUN_OF_ACCUMULATED_AMOUNT_D20005 = "D20005";

	/**
	 * 电信支付网络错误
	 */
	private final String NETWORK_ERROR_OF_CTT = "CTT";

	/**
	 * 移动支付网络错误
	 */
	private final String NETWORK_ERROR_OF_CTN = "CTN";

	public SunShinePayUtil(Context context, SdkCallback callback, ReGetContent reGetContent) {
		this.context = context;
		sdkCallback = callback;
		this.reGetContent = reGetContent;
		waitingPayQueue = new LinkedList<Bundle>();
	}

	/**
	 * Raised only by notifySubscribeStatus, scales the delay in sendGetPaymentInfoRequest, and is
	 * reset to 0 on each final success or failure.
	 */
	private int mQueryCount = 0;

	/**
	 * Reads payInfo, so it only works after getPayInfo has run and before destroy clears it.
	 */
	private HashMap<String, String> getAmberOrderData() {
		HashMap<String, String> amberData = new HashMap<String, String>();
		amberData.put("order_type", payInfo.getOrderType());
		amberData.put("pay_type", getPayType());
		amberData.put("pay_amount", payInfo.getPrice());
		amberData.put("order_id", payInfo.getOrderId());
		amberData.put("cp_id", cpId);
		amberData.put("book_id", payInfo.getContentId());
		amberData.put("order_phone", orderPhone);
		return amberData;
	}

	/**
	 * Returns null for an empty name or before any instance was saved.
	 */
	public static SunShinePayUtil getCertainInstace(String instance) {
		SunShinePayUtil result = null;
		if (!TextUtils.isEmpty(instance) && null != localInstances) {
			result = localInstances.get(instance);
		}
		return result;
	}

	private void deleteCertainInstace(String instance) {
		// containsValue checks that this object is anywhere in the map, not that it is stored
		// under this key.
		if (!TextUtils.isEmpty(instance) && null != localInstances && localInstances.containsValue(this)) {
			localInstances.remove(instance);
		}
	}

	/**
	 * Afterwards the queue methods return early and no callbacks are delivered, since both
	 * references are null.
	 */
	public void destroy() {
		deleteCertainInstace(belongTo);
		orderId = null;
		sdkCallback = null;
		reGetContent = null;
		payInfo = null;
		if (waitingPayQueue != null) {
			waitingPayQueue.clear();
			waitingPayQueue = null;
		}
		if (chargeWebView != null) {
			chargeWebView.destroy();
			chargeWebView = null;
		}
	}

	/**
	 * Backslashes are escaped before quotes so the backslashes added for quotes are not doubled:
	 * a"b becomes a\"b, while the reverse order would give a\\\"b.
	 */
	private static String escapeJson(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}
	
	public String getOrderId() {
		return orderId;
	}

	private String getUrlEncode() {

		// The JSON below is built by concatenation; only the book name is escaped, and a null
		// field appears as the text null.
		String payway = getPayType();
		/**
		 * {“payType”:"支付方式","fee":"费用","orderId":"订单ID","description":"书籍名","
		 * contentID"
		 * :"书籍ID","saleType":"销售类型","channelID":"01010074","cpID":"","spCode"
		 * :"spCode","sessionId":"sessionId"}
		 * 
		 */
		String ordertype = "{\"payType\":\"" + payway + "\"," + "\"fee\":\"" + payInfo.getPrice() + "\"," + "\"orderId\":\""
				+ payInfo.getOrderId() + "\"," + "\"description\":\"" + escapeJson(bookNameValue) + "\"," + "\"contentID\":\""
				+ payInfo.getContentId() + "\"," + "\"saleType\":\"" + payInfo.getOrderType() + "\"," + "\"channelID\":\""
				+ payInfo.getChannelId() + "\"," + "\"cpID\":\"" + cpId + "\"," + "\"spCode\":\"" + payInfo.getSpCode()
				+ "\"," + "\"sessionId\":\"" + sessionId + "\"" + ",\"vasType\":\"" + payInfo.getVasType() + "\"}";
		// Percent-encodes the whole JSON so its quotes, braces and commas travel as the single
		// orderinfo value.
		return Uri.encode(ordertype);
	}

	private String getPayType() {
		// A non-empty continuousRead marks a renewal order, pay type 9; otherwise a one-off order,
		// type 2.
		if (!TextUtils.isEmpty(continuousRead)) {
			return "9";
		}
		return "2";
	}

	@SuppressLint("AddJavascriptInterface")
	private void unShowWebCharge(boolean showWebView) {
		// Only one web view is kept; the previous one is destroyed before the new one replaces it.
		if (chargeWebView != null) {
			chargeWebView.destroy();
		}
		ObleTecWebView wv = new ObleTecWebView(context);
		chargeWebView = wv;
		String channelId = MgSdkAppInfo.getChannel();

		// WebView.resumeTimers acts on all web views in the process, undoing any earlier
		// pauseTimers.
		wv.resumeTimers();
		wv.setLayoutParams(new ViewGroup.LayoutParams(400, 300));
		// The page reports its outcome by calling continuRead.continuReadResult, which forwards to
		// handleResult.
		wv.addJavascriptInterface(new ContinuRead(), "continuRead");
		String serviceAddress = httpAddress + "cm=" + channelId + "&orderinfo=" + getUrlEncode() + "&requestCode="
				+ REQUEST_CODE;
		wv.loadUrl(serviceAddress);

		// With false the view is never attached to a window; it still loads the page so the bridge
		// can report without visible UI.
		if (showWebView) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setView(wv);
			builder.setNegativeButton("关闭", null);
			builder.show();
		}

	}

	private class ContinuRead {
		@JavascriptInterface
		public void continuReadResult(String orderId, String resultCode, String errMsg, String token) {
			// resultCode must be a decimal integer or Integer.parseInt throws; handleResult treats
			// only 1 as success.
			handleResult(orderId, Integer.parseInt(resultCode), token, null, errMsg, null);
		}
	}

	private void go2WebCharge() {
		Intent it = new Intent(context, CommonWebPage.class);
		// Same URL as the hidden web view path, shown full screen; context must be an Activity for
		// the cast below, and the result returns to it with REQUEST_CODE.
		it.putExtra("URL", httpAddress + "cm=" + MgSdkAppInfo.getChannel() + "&orderinfo=" + getUrlEncode() + "&requestCode="
				+ REQUEST_CODE);
		((Activity) context).startActivityForResult(it, REQUEST_CODE);
	}

	public void handleResult(String orderId, int result, String token, Object bundle, String errorMsg,
			Bundle extras) {
		// Only the result code picks the branch; anything but 1 stores the no-renewal token and
		// reports failure with code -111 and command 156.
		if (result != 1) {
			savaContinueToken(NO_CONTINUE_PAY_TOKEN);
			notifySunShineSdkPayResult("-111", 156, "", null);
			return;
		} else {
			// On success the current sessionId becomes the renewal token, then content is fetched
			// again to confirm the purchase and the order event is logged.
			savaContinueToken(sessionId);
			sendGetPaymentInfoRequest();
			UemStatistics.onOrderEvent(context, getAmberOrderData());
		}

	}

	protected void savaContinueToken(final String token) {
		// The write runs on the shared background thread, so it may finish after this method
		// returns.
		BackgroundThread.getInstance().post(new Runnable() {
			@Override
			public void run() {
				LoginPreferences.setContinuousSessionid(token);
			}
		});
	}

	public WebPayInfo getPayInfo(Bundle bundle) {

		// Each call starts a fresh WebPayInfo and clears orderId, so values from an earlier order
		// do not carry into the next.
		payInfo = new WebPayInfo();
		orderId = null;
		if (!TextUtils.isEmpty(bundle.getString("orderId"))) {
			payInfo.setOrderId(bundle.getString("orderId"));
			orderId = bundle.getString("orderId");
		}

		if (!TextUtils.isEmpty(bundle.getString("payAmount"))) {
			payInfo.setPrice(bundle.getString("payAmount"));
		}
		CHANNELID = MgSdkAppInfo.getChannel();
		payInfo.setChannelId(CHANNELID);
		if (!TextUtils.isEmpty(bundle.getString("mCpId"))) {
			payInfo.setCpId(bundle.getString("mCpId"));
		}
		// contentId wins; productID is used only when contentId is empty.
		if (!TextUtils.isEmpty(bundle.getString("contentId"))) {
			payInfo.setContentId(bundle.getString("contentId"));
		} else if (!TextUtils.isEmpty(bundle.getString("productID"))) {
			payInfo.setProductId(bundle.getString("productID"));
		}
		payInfo.setVasType(cType);
		// chargeMode must already be set because getOrderType reads it; an empty mapping leaves
		// the order type unset.
		String ordertype = getOrderType(bundle.getString("orderType"));
		if (!TextUtils.isEmpty(ordertype))
			payInfo.setOrderType(ordertype);

		payInfo.setSpCode(getSpcode());
		return payInfo;
	}

	/**
	 * 
	 * 描述：(根据SDK传入的参数转换为网关支持的类型) 参数说明：@param orderType
	 */
	public String getOrderType(String orderType) {
		// Order type 1 gives 204 when chargeMode is 2, 201 when it is 1, else empty; 2 and 4 give
		// 204; 3 gives 202; anything else, or null, gives empty.
		String value = "";
		if (null != orderType) {
			if (orderType.equals("1")) {
				// 包月
				if ("2".equals(chargeMode)) {
					value = "204";
				} else if ("1".equals(chargeMode)) {
					value = "201";
				}
			} else if (orderType.equals("2") || orderType.equals("4")) {
				value = "204";
			} // 包月 包库
			else if (orderType.equals("3")) {
				value = "202"; // 包章
			}
		}
		return value;
	}

	/**
	 * 
	 * 描述：(跳转到中游计费界面) 参数说明：@param context 参数说明：@param bundle
	 */
	public void queryPolicy(Context context, Bundle bundle) {
		// Marks an order in progress until notifySunShineSdkPayResult or subscribeNextChapter
		// clears the flag.
		isSubscribing = true;
		subscribeInfo = null;
		if (bundle != null) {
			subscribeInfo = bundle.getSerializable("subscribe_info");
		}
		// All bundle fields are read before getPayInfo because it and the URL builder use
		// chargeMode, bookNameValue, cpId, sessionId and continuousRead.
		requestChapterId = bundle.getString("chapter");
		bookNameValue = bundle.getString("productName");
		chargeMode = bundle.getString("chargeMode");
		continuousRead = bundle.getString("continuousRead");
		cpId = bundle.getString("mCpId");
		sessionId = bundle.getString("sessionId");
		orderPhone = bundle.getString("phoneNumber");
		getPayInfo(bundle);
		if (TextUtils.isEmpty(continuousRead)) {// 非续订模式直接跳转网页
			go2WebCharge();
		} else {
			unShowWebCharge();
		}

	}

	public interface SdkPolicyUICallback {
		public void handleSdkPolicyUICallback();
	}

	/**
	 * 调用http取交易状态
	 * 
	 */
	public void sendGetPaymentInfoRequest() {
		// Each pass reruns reGetContent after mQueryCount times 300 ms; a first pending status
		// raises the count to 1, so that query waits 300 ms. Once the count reaches 6 the order is
		// reported failed and the count reset.
		if (mQueryCount < 6) {
			if (reGetContent != null) {
				// The Handler binds to the calling thread's Looper, and the runnable reads orderId
				// when it fires, not when it is posted.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						// Checked again because destroy may clear the reference during the delay.
						if (reGetContent != null) {
							reGetContent.reGetContent(orderId, requestChapterId);
						}
					}
				}, mQueryCount * QUERY_INTERNAL);
			}

		} else {
			ToastUtil.showMessage(context, context.getString(R.string.query_order_failed));
			mQueryCount = 0;
			notifySunShineSdkPayResult("-111", 156, "", null);
		}
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getSpcode() {
		return GetDescriptionsUtil.getInstance().getSpCode();
	}

	public ReGetContent getReGetContent() {
		return reGetContent;
	}

	public interface ReGetContent {
		/**
		 * 阳光限免：购买成功后根据返回的订单号与请求的章节ID去选择性重新取下一章或者重新获取书籍信息
		 */
		public int reGetContent(String orderId, String requestId);
	}

	public void setReGetContent(ReGetContent reGetContentTemp) {
		reGetContent = reGetContentTemp;
	}

	public void setRequestChapterId(String requestChapterId) {
		this.requestChapterId = requestChapterId;
	}

	public interface SdkCallback {
		public void handleSunShineSdkPayResult(String errorcode, int command, Object playData, Bundle viewdata);
	}

	public void handleNotifyTradeStatus(int commandId) {
	}

	public void setSdkCallback(SdkCallback callback) {
		this.sdkCallback = callback;

	}

	/**
	 * 信用点数订购错误消息通知
	 * 
	 * @param status
	 *            订购状态
	 * @return 是否显示
	 */
	public boolean notifySubscribeStatus(String status) {
		// A null status returns true without counting an attempt; otherwise the trimmed text is
		// parsed and handled by the int overload.
		if (status != null) {
			return notifySubscribeStatus(StringUtil.parseInt(status.trim()));
		}
		return true;
	}

	private void selectWebCharge() {
		// Lets the user choose the web view in a dialog (positive button) or the full-page
		// CommonWebPage (negative button).
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setPositiveButton("弹框", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				unShowWebCharge(true);

			}
		});
		builder.setNegativeButton("网页", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				go2WebCharge();
			}
		});

		builder.show();
	}

	private void unShowWebCharge() {
		unShowWebCharge(false);
	}

	/**
	 * 信用点数订购错误消息通知
	 * 
	 * @param status
	 *            订购状态
	 * @return 是否显示
	 */
	public boolean notifySubscribeStatus(int status) {
		// Every call counts one attempt before the status is examined.
		mQueryCount++;
		switch (status) {
		// Success reports code 0, shows a toast only for one-off orders and resets the counter.
		case 0:
			Bundle bundle = new Bundle();
			notifySunShineSdkPayResult(status + "", 156, "", bundle);
			if (TextUtils.isEmpty(continuousRead)) {
				ToastUtil.showMessage(context, context.getString(R.string.boutique_reserve_success));
			}
			mQueryCount = 0;
			return false;
		// Pending statuses poll again and return true; the sixth one lifts the count to 6, so
		// sendGetPaymentInfoRequest reports failure instead.
		case 2016:
		case 9114:
			sendGetPaymentInfoRequest();
			return true;
		// Final failures end the order at once and reset the counter.
		case 2021:
		case 3999:
			notifySunShineSdkPayResult("-111", 156, "", null);
			ToastUtil.showMessage(context, context.getString(R.string.pay_failure));
			mQueryCount = 0;
			return false;
		default:
			// Other statuses fail only once six attempts are counted; below that nothing more is
			// scheduled here.
			if (mQueryCount >= QUERY_MAX_COUNT) {
				notifySunShineSdkPayResult("-111", 156, "", null);
				ToastUtil.showMessage(context, context.getString(R.string.query_order_failed));
				mQueryCount = 0;
			}
			break;

		}

		return false;
	}

	/**
	 * 通知限免平台的sdk支付界面或其他事件回调参数处理
	 * 
	 * @param mErrorCode
	 * @param functionId
	 * @param errorMsg
	 * @param bundle
	 */
	private void notifySunShineSdkPayResult(String mErrorCode, int functionId, Object errorMsg, Bundle bundle) {
		// The callback runs before the queue is touched, while isSubscribing is still true.
		if (sdkCallback != null) {
			sdkCallback.handleSunShineSdkPayResult(mErrorCode, functionId, errorMsg, bundle);
		}
		if (waitingPayQueue == null) {
			return;
		}
		synchronized (waitingPayQueue) {
			isSubscribing = false;
			// Success starts the next queued bundle, which sets isSubscribing again; failure drops
			// every waiting bundle.
			if ("0".equals(mErrorCode)) {
				// 成功后继续订购等待队列中的下一章
				if (waitingPayQueue.size() > 0) {
					queryPolicy(context, waitingPayQueue.poll());
				}
			} else {
				// 失败后清空订购等待队列
				waitingPayQueue.clear();
			}
		}
	}

	/**
	 * Does nothing after destroy; otherwise the bundle runs now or waits behind the current order.
	 */
	public void queryPolicyInQueue(Bundle bundle) {
		if (waitingPayQueue == null) {
			return;
		}
		synchronized (waitingPayQueue) {
			// 如果正在订购，新加入队列等待，否则立即执行订购
			if (isSubscribing) {
				waitingPayQueue.offer(bundle);
			} else {
				queryPolicy(context, bundle);
			}
		}
	}

	public Serializable getSubscribeInfo() {
		return subscribeInfo;
	}

	/**
	 * Frees the busy flag and starts the next waiting bundle without reporting anything to
	 * SdkCallback.
	 */
	public void subscribeNextChapter() {
		if (waitingPayQueue == null) {
			return;
		}
		synchronized (waitingPayQueue) {
			isSubscribing = false;
			// 继续订购等待队列中的下一章
			if (waitingPayQueue.size() > 0) {
				queryPolicy(context, waitingPayQueue.poll());
			}
		}
	}

	/**
	 * Empty names are ignored; saving under a used name replaces the earlier instance, and
	 * belongTo keeps only the latest name.
	 */
	public void saveInstance(String instance) {
		if (!TextUtils.isEmpty(instance)) {
			belongTo = instance;
			if (null == localInstances) {
				localInstances = new HashMap<String, SunShinePayUtil>();
			}
			localInstances.put(instance, this);
		}
	}

	/**
	 * 根据ContentProductInfo结构定价信息，生成促销信息显示文字
	 * 
	 * @param context
	 * @param productInfo
	 * @return
	 */
	public String setProductNameView(Context context, ContentProductInfo productInfo) {
		// Only a null productInfo leaves this empty, since the final else covers every other order
		// type.
		String featureTxt = "";
		if (productInfo != null) {
			if ("1".equals(productInfo.orderType)) {
				featureTxt = context.getString(R.string.tariff_product_whole_book);
			} else if ("3".equals(productInfo.orderType)) {
				if (TextUtils.isEmpty(productInfo.volume)) {
					// 如果volume为空，默认可省略卷名
					productInfo.volume = "";
				}
				// An empty volume still leaves a leading space: chapter c3 gives " c3"; the fix-up
				// above also writes "" back into the caller's productInfo.
				featureTxt = productInfo.volume + " " + productInfo.chapter;
			} else if ("2".equals(productInfo.orderType)) {
				String batchStr = context.getResources().getString(R.string.tariff_product_batch_chapter);
				// 2：漫画
				if ("2".equals(productInfo.resourceType)) {
					batchStr = context.getResources().getString(R.string.tariff_product_batch_episode);
				}
				// totalPurchaseNum fills the format argument; resourceType 2 picks the episode
				// wording instead of the chapter one.
				featureTxt = String.format(batchStr, productInfo.totalPurchaseNum);
			} else {
				// Any other order type, null included, uses the front-chapter text filled with
				// chaptersize.
				String frontStr = context.getResources().getString(R.string.tariff_product_front_chapter);
				featureTxt = String.format(frontStr, productInfo.chaptersize);
			}
		}
		return featureTxt;
	}

}
