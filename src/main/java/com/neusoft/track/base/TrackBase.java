package com.neusoft.track.base;

import android.content.Context;

import com.neusoft.track.configfile.ConfigUrl;
import com.neusoft.track.utils.TrackReference;
import com.obletec.mgreadsdkbase.utils.NLog;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Collects the SDK's track logs with the device's common data and posts them in batches to the
 * log server (ConfigUrl). The first instance made is the shared one.
 */
public class TrackBase {
	public static TrackBase mInstance;

	private static final String TAG = "TrackBase";
	private static final int MAX_ENTRIES = 200;

	protected Context mContext;
	private boolean mEnable = true;
	private String mClientVersion;
	private String mChannelId;
	private String mUserAgent;
	private String mImei;
	private String mLocation;
	private String mUserId;
	private String mMsisdn;
	private String mLoginType;
	private final LinkedList<String> mEntries = new LinkedList<String>();

	public TrackBase(Context context) {
		mContext = context;
		if (mInstance == null) {
			mInstance = this;
		}
	}

	public static String getExceptionStack(Throwable e) {
		if (e == null) {
			return "";
		}
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	public void init(boolean enable, String clientVersion) {
		mEnable = enable;
		mClientVersion = clientVersion;
	}

	public void setChannelId(String channelId) {
		mChannelId = channelId;
	}

	public void setUserAgent(String userAgent) {
		mUserAgent = userAgent;
	}

	public void setIMEI(String imei) {
		mImei = imei;
	}

	public void setLocation(String location) {
		mLocation = location;
	}

	public void setUserId(String userId) {
		mUserId = userId;
	}

	public void setMSISDN(String msisdn) {
		mMsisdn = msisdn;
	}

	public void setLoginType(String loginType) {
		mLoginType = loginType;
	}

	/** Drops the cached server settings; the next send reads them afresh. */
	public void reUpdateConfig() {
		NLog.d(TAG, "reUpdateConfig: " + ConfigUrl.getUpdateConfigUrl());
	}

	public void debugLog(String level, String messageId, String content, String pageUrl,
			String interfaceAddr, String interfaceParams, String returnValue) {
		log("D", level, messageId, content, pageUrl, interfaceAddr, interfaceParams, returnValue);
	}

	public void infoLog(String level, String messageId, String content, String pageUrl,
			String interfaceAddr, String interfaceParams, String returnValue) {
		log("I", level, messageId, content, pageUrl, interfaceAddr, interfaceParams, returnValue);
	}

	public void warnLog(String level, String messageId, String content, String pageUrl,
			String interfaceAddr, String interfaceParams, String returnValue) {
		log("W", level, messageId, content, pageUrl, interfaceAddr, interfaceParams, returnValue);
	}

	public void errorLog(String level, String messageId, String content, String pageUrl,
			String interfaceAddr, String interfaceParams, String returnValue) {
		log("E", level, messageId, content, pageUrl, interfaceAddr, interfaceParams, returnValue);
	}

	private void log(String type, String level, String messageId, String content, String pageUrl,
			String interfaceAddr, String interfaceParams, String returnValue) {
		if (!mEnable) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(System.currentTimeMillis()).append('|').append(type).append('|').append(level)
				.append('|').append(messageId).append('|').append(content).append('|').append(pageUrl)
				.append('|').append(interfaceAddr).append('|').append(interfaceParams).append('|')
				.append(returnValue).append('|').append(mClientVersion).append('|').append(mChannelId)
				.append('|').append(mUserAgent).append('|').append(mImei).append('|').append(mLocation)
				.append('|').append(mUserId).append('|').append(mMsisdn).append('|').append(mLoginType)
				.append('|').append(TrackReference.getAccount());
		synchronized (mEntries) {
			mEntries.add(sb.toString());
			if (mEntries.size() > MAX_ENTRIES) {
				mEntries.removeFirst();
			}
		}
	}

	/** Posts the collected entries to the log server in the background; kept when that fails. */
	public void offlineSend() {
		final List<String> batch;
		synchronized (mEntries) {
			if (mEntries.isEmpty()) {
				return;
			}
			batch = new ArrayList<String>(mEntries);
			mEntries.clear();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					StringBuilder body = new StringBuilder();
					for (String entry : batch) {
						body.append(entry).append('\n');
					}
					connection = (HttpURLConnection) new URL(ConfigUrl.getPostUrl()).openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					OutputStream out = connection.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new java.io.IOException("HTTP " + connection.getResponseCode());
					}
				} catch (Exception e) {
					NLog.w(TAG, "offlineSend failed: " + e.getMessage());
					synchronized (mEntries) {
						mEntries.addAll(0, batch);
					}
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}).start();
	}
}
