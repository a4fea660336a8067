/*
 * Routes each INetworkingFacade call to one of two helpers. Wi-Fi client work (scanning,
 * connecting, connection state) goes to a WifiDelegate, while hotspot control and the saving and
 * restoring of network state go to a SoftApDelegate. createInstance builds both helpers from the
 * same Context and shares the WlanEnvironment with the WifiDelegate. The environment is also read
 * here for the stored hotspot credentials. Several delegate calls receive this facade, so the
 * delegates can call back into getWifiSoftAPConfiguration to build or compare the hotspot profile.
 */
package com.chinamobile.mcloud.client.migrate.wlan;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.util.Log;

import com.chinamobile.mcloud.client.migrate.logic.model.WiFiLinkInfo;
import com.chinamobile.mcloud.client.utils.LogUtil;

/**
 * 网络层门面
 *
 */
public class NetworkingFacade implements INetworkingFacade {
	
	public static final String TAG = "NetworkingFacade";

	private final WlanEnvironment mEnvironment;
	private final SoftApDelegate mSoftAP;
	private final WifiDelegate mWiFi;

	
	/**
	 * Private, so every instance comes from createInstance with both delegates wired to the same
	 * Context.
	 */
	private NetworkingFacade(WlanEnvironment environment,SoftApDelegate softAp,WifiDelegate wifi){
		this.mEnvironment = environment;
		this.mSoftAP = softAp;
		this.mWiFi = wifi;
	}
	
	/**
	 * 获取网络门面对象
	 * 
	 * @param context
	 *            Android上下文
	 * @param environment
	 *            环境变量对象
	 * @return 门面对象
	 */
	public static NetworkingFacade createInstance(Context context,
			WlanEnvironment environment) {
		return new NetworkingFacade(environment,new SoftApDelegate(context),new WifiDelegate(context, environment));
	}

	/**
	 * 取消Wi-Fi扫描
	 */
	public void cancelScan() {
		mWiFi.cancelScan();
	}

	/**
	 * 关闭Wi-Fi热点
	 */
	public void closeWifiAp() {
		mSoftAP.closeWifiAp();
	}

	/**
	 * 连接指定的热点
	 * 
	 * @param scanResult
	 *            待连接的热点
	 * @param loginInfo
	 *            连接热点后向热点发起登陆所用到的用户名密码
	 * @param listener
	 *            结果监听器
	 */
	public void connectToAP(ScanResult scanResult, WiFiLinkInfo loginInfo,
			OnAccessPointScanListener listener) {
		// This facade goes along as an extra argument so the Wi-Fi delegate can call back into it.
		mWiFi.connectToAP(scanResult, loginInfo, listener,this);
	}

	/**
	 * 获得连接的Wi-Fi的SSID
	 * 
	 * @return WI-FI的SSID, 如果未与AP有关联或者未找到当前应有的SSID则返回<code>null</code>
	 */
	public String getConnectedWifiSSID() {
		return mWiFi.getConnectedWifiSSID();
	}

	/**
	 * 获得Wi-Fi热点配置
	 * 
	 * @param reuseLast
	 *            是否保留原有配置
	 * @return Wi-Fi热点配置
	 */
	public WifiConfiguration getWifiSoftAPConfiguration(boolean reuseLast) {
		// Each call builds a fresh configuration instead of changing a stored one. All five
		// allowed* bit sets are cleared before the single key-management bit is set, so both
		// branches yield a WPA_PSK-only profile.
		WlanPreferences pref = mEnvironment.getPreferences();
		WifiConfiguration config = new WifiConfiguration();
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();
		if (reuseLast) {
			// With reuseLast the SSID and key come from the environment's WlanPreferences.
			// SoftApDelegate.startWifiAP and isWifiApEnabled(facade) ask for this variant, so a
			// running hotspot is checked against these stored values.
			config.SSID = pref.getWifiSSID();
			config.preSharedKey = pref.getWifiPassword();
		} else {
			config.SSID = "";
			config.preSharedKey = "";

		}
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		return config;
	}

	/**
	 * 处理恢复与Wi-Fi环境的连接
	 * 
	 * @param linkInfo
	 */
	public void handleWifiConnected(WiFiLinkInfo linkInfo) {
		mWiFi.handleWifiConnected(linkInfo);
	}

	/**
	 * 是否启动热点
	 * 
	 * @return 热点启动与否，<code>true</code>表示当前已经开启热点
	 */
	public boolean isWifiApEnabled() {
		// True only when a hotspot is on and its SSID and key equal the stored ones; a hotspot
		// running with other credentials reports false.
		return mSoftAP.isWifiApEnabled(this);
	}

	/**
	 * Wi-Fi是否已连接
	 * 
	 * @return <code>true</code>表示当前已连接AP
	 */
	public boolean isWifiConnected() {
		return mWiFi.isWifiConnected();
	}

	/**
	 * 恢复连接前保存的网络状态
	 */
	public void recoverNetworkStatus() {
		mSoftAP.recoverNetworkStatus();
	}

	/**
	 * 保存连接前的网络状态
	 */
	public void saveNetworkStatus() {
		mSoftAP.saveNetworkStatus();
	}

	/**
	 * 查找指定SSID的Wi-Fi AP
	 * 
	 * @param ssid
	 *            指定的SSID
	 * @param listener
	 *            回调监听
	 * @return <code>true</code> 搜索已触发
	 */
	public boolean scanForAP(int scanType,
			OnAccessPointScanListener listener, String ssid) {
		return mWiFi.scanForAP(scanType,listener,this,ssid);
	}

	/**
	 * 使用默认配置开启Wi-Fi热点
	 * 
	 * @return 热点是否已开启
	 */
	public boolean startAccessPoint() {
		// A null config makes startWifiAP build the profile itself through this facade's
		// getWifiSoftAPConfiguration(true).
		return mSoftAP.startWifiAP(this, null);
	}

	/**
	 * 停止Wi-Fi热点
	 */
	public void stopAccessPoint() {
		// Covers closing the hotspot and restoring the saved network state. Any exception from
		// either step is logged and swallowed, so callers can't tell whether stopping worked.
		try {
			mSoftAP.stopWifiAp(this);
		} catch (Exception e) {
			LogUtil.e(TAG, Log.getStackTraceString(e));
		}
	}

	/**
	 * 停止连接至指定AP
	 */
	public void stopConnToAp() {
		mWiFi.stopConnToAP();
	}
}
