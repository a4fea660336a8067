package com.chinamobile.mcloud.client.migrate.wlan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.migrate.logic.model.WiFiLinkInfo;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi 一侧的连接：扫描指定SSID的热点、连接热点、查询当前连接。
 * 扫描和连接的结果经广播得到，超时由主线程Handler计时
 */
public class WifiDelegate {

	private static final String TAG = "WifiDelegate";

	/** 连接热点的超时(毫秒) */
	private static final long CONNECT_TIMEOUT = 30 * 1000;

	private final Context mContext;
	private final WlanEnvironment mEnvironment;
	private final WifiManager mWifiManager;
	private final ConnectivityManager mConnMgr;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private BroadcastReceiver mScanReceiver;
	private Runnable mScanTimeoutTask;
	private Runnable mRescanTask;

	private BroadcastReceiver mConnectReceiver;
	private Runnable mConnectTimeoutTask;

	public WifiDelegate(Context context, WlanEnvironment environment) {
		mContext = context.getApplicationContext();
		mEnvironment = environment;
		mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		mConnMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * 搜索SSID为ssid的热点；ssid为空时搜索以配置的SSID前缀开头的热点。
	 * 每个扫描周期重扫一次，找到即回调onScanResults，到timeout毫秒仍未找到回调onScanTimeout
	 *
	 * @return 扫描是否已开始
	 */
	public synchronized boolean scanForAP(int timeout, final INetworkingFacade.OnAccessPointScanListener listener,
			NetworkingFacade facade, final String ssid) {
		cancelScan();
		if (mWifiManager == null) {
			return false;
		}
		if (!mWifiManager.isWifiEnabled() && !mWifiManager.setWifiEnabled(true)) {
			return false;
		}
		mScanReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				List<ScanResult> found = filter(mWifiManager.getScanResults(), ssid);
				if (!found.isEmpty()) {
					cancelScan();
					if (listener != null) {
						listener.onScanResults(found);
					}
				}
			}
		};
		mContext.registerReceiver(mScanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		mRescanTask = new Runnable() {
			@Override
			public void run() {
				mWifiManager.startScan();
				mHandler.postDelayed(this, getScanPeriod());
			}
		};
		mScanTimeoutTask = new Runnable() {
			@Override
			public void run() {
				cancelScan();
				if (listener != null) {
					listener.onScanTimeout();
				}
			}
		};
		mHandler.post(mRescanTask);
		mHandler.postDelayed(mScanTimeoutTask, timeout);
		return true;
	}

	private int getScanPeriod() {
		WlanPreferences preferences = mEnvironment == null ? null : mEnvironment.getPreferences();
		return preferences == null ? 5000 : preferences.getScanPeriod();
	}

	private List<ScanResult> filter(List<ScanResult> results, String ssid) {
		List<ScanResult> found = new ArrayList<>();
		if (results == null) {
			return found;
		}
		WlanPreferences preferences = mEnvironment == null ? null : mEnvironment.getPreferences();
		String prefix = preferences == null ? null : preferences.getWifiSSIDPrefix();
		for (ScanResult result : results) {
			if (!TextUtils.isEmpty(ssid) ? ssid.equals(result.SSID)
					: !TextUtils.isEmpty(prefix) && result.SSID != null && result.SSID.startsWith(prefix)) {
				found.add(result);
			}
		}
		return found;
	}

	/**
	 * 取消Wi-Fi扫描
	 */
	public synchronized void cancelScan() {
		if (mRescanTask != null) {
			mHandler.removeCallbacks(mRescanTask);
			mRescanTask = null;
		}
		if (mScanTimeoutTask != null) {
			mHandler.removeCallbacks(mScanTimeoutTask);
			mScanTimeoutTask = null;
		}
		if (mScanReceiver != null) {
			unregister(mScanReceiver);
			mScanReceiver = null;
		}
	}

	/**
	 * 连接扫描到的热点，密码取loginInfo的Wi-Fi密码(为空时按开放热点连接)。
	 * 连上后回调onAPConnection，参数为loginInfo中的IP，没有时为热点网关的IP
	 */
	public synchronized void connectToAP(final ScanResult scanResult, final WiFiLinkInfo loginInfo,
			final INetworkingFacade.OnAccessPointScanListener listener, NetworkingFacade facade) {
		stopConnToAP();
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + scanResult.SSID + "\"";
		String password = loginInfo == null ? null : loginInfo.getWfP();
		if (TextUtils.isEmpty(password)) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		int netId = mWifiManager.addNetwork(config);
		LogUtil.d(TAG, "connectToAP " + scanResult.SSID + " netId " + netId);
		mConnectReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if (info == null || !info.isConnected() || !scanResult.SSID.equals(getConnectedWifiSSID())) {
					return;
				}
				stopConnToAP();
				if (listener != null) {
					String ip = loginInfo == null ? null : loginInfo.getIP();
					listener.onAPConnection(TextUtils.isEmpty(ip) ? getGatewayAddress() : ip);
				}
			}
		};
		mContext.registerReceiver(mConnectReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		mConnectTimeoutTask = new Runnable() {
			@Override
			public void run() {
				stopConnToAP();
				if (listener != null) {
					listener.onAPConnectTimeout();
				}
			}
		};
		mHandler.postDelayed(mConnectTimeoutTask, CONNECT_TIMEOUT);
		if (netId == -1 || !mWifiManager.enableNetwork(netId, true)) {
			mHandler.removeCallbacks(mConnectTimeoutTask);
			mHandler.post(mConnectTimeoutTask);
		}
	}

	private String getGatewayAddress() {
		int gateway = mWifiManager.getDhcpInfo() == null ? 0 : mWifiManager.getDhcpInfo().gateway;
		return (gateway & 0xff) + "." + ((gateway >> 8) & 0xff) + "." + ((gateway >> 16) & 0xff) + "."
				+ ((gateway >> 24) & 0xff);
	}

	/**
	 * 停止连接至指定AP
	 */
	public synchronized void stopConnToAP() {
		if (mConnectTimeoutTask != null) {
			mHandler.removeCallbacks(mConnectTimeoutTask);
			mConnectTimeoutTask = null;
		}
		if (mConnectReceiver != null) {
			unregister(mConnectReceiver);
			mConnectReceiver = null;
		}
	}

	private void unregister(BroadcastReceiver receiver) {
		try {
			mContext.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			LogUtil.e(TAG, "unregister: " + e.getMessage());
		}
	}

	/**
	 * @return 当前连接的Wi-Fi的SSID(不带引号)，未连接时为null
	 */
	public String getConnectedWifiSSID() {
		WifiInfo info = mWifiManager == null ? null : mWifiManager.getConnectionInfo();
		if (info == null || info.getSSID() == null || info.getNetworkId() == -1) {
			return null;
		}
		String ssid = info.getSSID();
		if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}

	/**
	 * 已与对方处于同一Wi-Fi：停止扫描和连接，并固定在当前网络上，避免迁移中切到别的网络
	 */
	public void handleWifiConnected(WiFiLinkInfo linkInfo) {
		cancelScan();
		stopConnToAP();
		WifiInfo info = mWifiManager == null ? null : mWifiManager.getConnectionInfo();
		if (info != null && info.getNetworkId() != -1) {
			mWifiManager.enableNetwork(info.getNetworkId(), true);
		}
		LogUtil.d(TAG, "handleWifiConnected " + (linkInfo == null ? null : linkInfo.getWfN()));
	}

	/**
	 * Wi-Fi是否已连接
	 */
	public boolean isWifiConnected() {
		NetworkInfo info = mConnMgr == null ? null : mConnMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}
}
