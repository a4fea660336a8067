/*
 * Produces a cache invalidation time for a book's table of contents as a millisecond timestamp
 * string and hands it to a single InvalidTimeRequestCallback. Network results arrive on
 * resultListener: protocol 29 carries a yyyyMMdd date that pareData turns into epoch milliseconds,
 * while other protocols and failures report onFailed. A main-looper Handler receives a delayed
 * timeout message that reports a default time one day before now, unless a message of another kind
 * came first. Register the callback before results or the timeout arrive, because each path checks
 * it only at that moment.
 */
package com.obletec.sdk.migureader.ui.chapterlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obletec.mgsdk.network.base.RequestResultListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * MG阅读SDK图书目录有效时间的管理类
 */
public class BookDirectoryInvalidManager {
	protected static final String TAG = "iving";

	private Context mContext;

	/**
	 * 获取数据的监听类
	 * <p>
	 */
	public interface InvalidTimeRequestCallback {
		/**
		 * 获取数据成功的接口方法
		 * <p>
		 * @param aInvalidTime 失效时间
		 */
		void onSucceeded(String aInvalidTime);

		/**
		 * 获取数据失败的接口方法
		 * <p>
		 */
		void onFailed();
	}

	private static final String CACHE_INVALID_TIME = "pub_book_cacha_invalid_time";

	/**
	 * 数据返回后的监听回调类
	 */
	private InvalidTimeRequestCallback mCallback;

	/**
	 * 失效时间数据的获取
	 */
	private String mInvalidTime;

	/**
	 * 应用网络异常错误码
	 */
	private static final int APPLICATION_NETWORK_FAULT_ERROR = -100;

	/**
	 * 请求超时的容忍度
	 */
	private static final int NETWORK_FAULT_TOLERENCE = 5000;

	/**
	 * 网络异常处理句柄对象
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		// Set by any non-timeout message; once it is true, a later timeout is ignored.
		private boolean hasBack = false;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// A timeout still reports success, with a default time one day in the past.
				case APPLICATION_NETWORK_FAULT_ERROR: // 超过一定时间未返回，应用系统网络异常
					if (!hasBack) {
						if (mCallback != null) {
							mCallback.onSucceeded(getDefualtInvalidTime());
						}
					}
					break;
				default:
					hasBack = true;
					if (mCallback != null) {
						mCallback.onFailed();
					}
					break;
			}
		}

		/**
		 * 获取默认失效时间（当前时间前一天）
		 * <p>
		 * @return 返回对应的数据
		 */
		private String getDefualtInvalidTime() {
			Calendar now = Calendar.getInstance();
			// Example: a current time of 1,000,000,000 ms gives 1,000,000,000 − 86,400,000 =
			// 913,600,000; the product fits in an int.
			long beforeDays = now.getTimeInMillis() - 24 * 60 * 60 * 1000;
			return String.valueOf(beforeDays);
		}
	};

	/**
	 * 请求网络请求结果监听
	 */
	 private RequestResultListener resultListener = new RequestResultListener() {

        @Override
        public void onSuccess(int protocolId, String requestId, Object data, Bundle bundle) {
            switch (protocolId) {
	            // Reports the parsed time. It is null if parsing failed.
	            case 29: {
	
	            	try {
	            		// The payload is cast to String; a failed cast or any other exception
	            		// raised here lands in the catch and reports onFailed.
	            		pareData((String) data);
		                if (mCallback != null) {
	                        mCallback.onSucceeded(mInvalidTime);
	                    }
	                } catch (Exception e) {
	                    e.printStackTrace();
	                    //获取失败
	                    if (mCallback != null) {
	                        mCallback.onFailed();
	                    }
	                }
	                break;
	            }
	            default: {
	                //获取失败
	                if (mCallback != null) {
	                    mCallback.onFailed();
	                }
	                break;
	            }
            }
        }

        @Override
        public void onFailure(int aProtocolId, String message, Object data, Bundle bundle) {
            super.onFailure(aProtocolId, message, data, bundle);

            //获取失败
            if (mCallback != null) {
                mCallback.onFailed();
            }
        }
    };

	/**
	 * 构造方法
	 * <p>
	 * @param context 上下文
	 */
	public BookDirectoryInvalidManager(Context context) {
		mContext = context;
	}

	/**
	 * 添加请求超时监听
	 * <p>
	 */
	private void addRequestTimeout() {
		// The timeout message fires after NETWORK_FAULT_TOLERENCE, 5000 ms.
		android.os.Message msg = mHandler.obtainMessage();
		msg.what = APPLICATION_NETWORK_FAULT_ERROR;
		mHandler.sendMessageDelayed(msg, NETWORK_FAULT_TOLERENCE);
	}

	/**
	 * 根据日期字符串生成具体毫秒数
	 * <p>
	 * @param invalidTime 失效时间字符串
	 */
	private void pareData(String invalidTime) {
		String formatRule = "yyyyMMdd";
		SimpleDateFormat f = new SimpleDateFormat(formatRule);
		try {
			// Parsed with the default locale and time zone, so the result is local midnight of
			// that day; a ParseException sets mInvalidTime to null.
			long invalidTimeStamp = f.parse(invalidTime).getTime();
			mInvalidTime = invalidTimeStamp + "";
		} catch (ParseException e) {
			e.printStackTrace();
			mInvalidTime = null;
		}
	}

	/**
	 * 设置回调对象
	 * <p>
	 * @param callback 监听对象
	 */
	public void registorCallback(InvalidTimeRequestCallback callback) {
		mCallback = callback;
	}

	/**
	 * 执行发送网络请求的方法
	 * <p>
	 */
	public void sendRequest() {
	}

}
