package com.chinamobile.mcloud.client.migrate.wlan;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

import com.chinamobile.mcloud.client.migrate.logic.model.WiFiLinkInfo;

import java.util.List;

/**
 * 网络层门面
 *
 */
public interface INetworkingFacade {
	/**
	 * 取消Wi-Fi扫描
	 */
	void cancelScan();

	/**
	 * 关闭Wi-Fi热点
	 */
	void closeWifiAp();

	/**
	 * 连接指定的热点 scanResult 待连接的热点 loginInfo 连接热点后向热点发起登陆所用到的用户名密码 listener
	 * 结果监听器
	 */

	void connectToAP(ScanResult scanResult, WiFiLinkInfo loginInfo,
                     OnAccessPointScanListener listener);

	/**
	 * 获得连接的Wi-Fi的SSID
	 *
	 * @return WI-FI的SSID, 如果未与AP有关联或者未找到当前应有的SSID则返回<code>null</code>
	 */
	String getConnectedWifiSSID();

	/**
	 * 获得Wi-Fi热点配置
	 *
	 * @param reuseLast
	 *            是否保留原有配置
	 * @return Wi-Fi热点配置
	 */
	WifiConfiguration getWifiSoftAPConfiguration(boolean reuseLast);

	/**
	 * 处理恢复与Wi-Fi环境的连接
	 *
	 * @param linkInfo
	 */
	void handleWifiConnected(WiFiLinkInfo linkInfo);

	/**
	 * 是否启动热点
	 *
	 * @return 热点启动与否，<code>true</code>表示当前已经开启热点
	 */
	boolean isWifiApEnabled();

	/**
	 * Wi-Fi是否已连接
	 *
	 * @return <code>true</code>表示当前已连接AP
	 */
	boolean isWifiConnected();

	/**
	 * 恢复连接前保存的网络状态
	 */
	void recoverNetworkStatus();

	/**
	 * 保存连接前的网络状态
	 */
	void saveNetworkStatus();

	/**
	 * 查找指定SSID的Wi-Fi AP
	 *
	 * @param ssid
	 *            指定的SSID
	 * @param listener
	 *            回调监听
	 * @return <code>true</code> 搜索已触发
	 */
	boolean scanForAP(int scanType, OnAccessPointScanListener listener,
                      String ssid);

	/**
	 * 使用默认配置开启Wi-Fi热点
	 *
	 * @return 热点是否已开启
	 */
	boolean startAccessPoint();

	/**
	 * 停止Wi-Fi热点
	 */
	void stopAccessPoint();

	/**
	 * 停止连接至指定AP
	 */
	void stopConnToAp();

	/**
	 * 连接至指定AP时的监听接口
	 */
	interface OnAccessPointScanListener {

		/**
		 * 搜索AP超时回调
		 */
		void onScanTimeout();

		/**
		 * AP连接结果
		 *
		 * @param statusCode
		 */
		void onAPConnection(String statusCode);

		/**
		 * AP连接超时
		 */
		void onAPConnectTimeout();

		/**
		 * AP扫描结果回调
		 *
		 * @param scanResults
		 *            扫描结果
		 */
		void onScanResults(List<ScanResult> scanResults);
	}
}
