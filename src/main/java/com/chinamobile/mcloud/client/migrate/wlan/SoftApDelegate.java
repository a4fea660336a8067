/*
 * Controls the Wi-Fi hotspot and records and restores the network state around it, mostly through
 * reflection on hidden WifiManager and ConnectivityManager methods. startWifiAP saves the
 * mobile-data and Wi-Fi state to the default SharedPreferences, turns Wi-Fi off and enables the
 * hotspot. Below API 26 it uses setWifiApEnabled; from API 26 on it calls the connectivity
 * service's startTethering. stopWifiAp writes a profile from the "user_wifi" preferences, turns
 * the hotspot off and calls recoverNetworkStatus, which restores the saved state and removes the
 * saved keys. On phones whose WifiConfiguration declares mWifiApProfile, the SSID and key are also
 * written to and read from that profile.
 */
package com.chinamobile.mcloud.client.migrate.wlan;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import com.chinamobile.mcloud.client.component.record.onekey.OneKeyRecordUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SoftApDelegate {

	public static final String AP_NOMA_PAS = "XX**XX";

	private static final String TAG = "SoftApDelegate";

	private static final String METHOD_SET_WIFI_AP_ENABLED = "setWifiApEnabled";

	private static final String METHOD_IS_WIFI_AP_ENABLED = "isWifiApEnabled";

	private static final String METHOD_GET_WIFI_AP_CONFIG = "getWifiApConfiguration";

	/**
	 * Only saveNetworkStatus uses this key, writing true when a hotspot is running;
	 * clearNetworkStatus leaves it in place.
	 */
	private static final String WIFI_AP_STATUES_STRING = "wifi_ap_status";

	/**
	 * These three keys hold the state recorded by saveNetworkStatus, read back by
	 * recoverNetworkStatus and removed by clearNetworkStatus.
	 */
	private static final String WIFI_ENABLED = "wifi_enabled";

	private static final String MOBILE_DATA_ENABLED = "mobile_data_enabled";

	private static final String WIFI_NET_ID = "wifi_net_id";

	private final ConnectivityManager mConnMgr;

	private Context mContext;

	private final WifiManager mWifiManager;

	private final SharedPreferences mSP;

	public SoftApDelegate(Context context) {
		this.mContext = context;
		mWifiManager = (WifiManager) this.mContext
				.getSystemService(Context.WIFI_SERVICE);
		mConnMgr = (ConnectivityManager) this.mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		mSP = PreferenceManager.getDefaultSharedPreferences(context);
	}

	private void clearNetworkStatus() {
		LogUtil.d(TAG, "clear network status");
		// clear sharedPreferences info
		SharedPreferences.Editor editor = mSP.edit();
		editor.remove(MOBILE_DATA_ENABLED);
		editor.remove(WIFI_ENABLED);
		editor.remove(WIFI_NET_ID);
		// commit writes synchronously, so the keys are gone by the time recoverNetworkStatus
		// returns.
		editor.commit();
	}

	private boolean isHTCPhone() {
		boolean isHTCPhone = false;
		try {
			// 监测是否存在来判定是否为HTC手机
			Field field = WifiConfiguration.class
					.getDeclaredField("mWifiApProfile");

			// getDeclaredField throws instead of returning null when the field is absent, so a
			// missing mWifiApProfile leaves the result false.
			isHTCPhone = field != null;
		} catch (NoSuchFieldException nsfe) {

		}

		return isHTCPhone;

	}

	private boolean isMobileDataEnabled() {
		boolean mobileDataEnabled = false; // Assume disabled
		try {
			Class cmClass = mConnMgr.getClass();
			Class[] argClasses = null;
			Object[] argObject = null;

			// Calls the hidden getMobileDataEnabled. Any failure, including an absent method or a
			// null result that can't be unboxed, is logged and reported as disabled.
			Method method = cmClass.getDeclaredMethod("getMobileDataEnabled",
					argClasses);
			method.setAccessible(true); // Make the method callable
			// get the setting for "mobile data"
			mobileDataEnabled = (Boolean) method.invoke(mConnMgr, argObject);
		} catch (Exception e) {
			// Some problem accessible private API
			LogUtil.e(TAG, e.getMessage());
		}
		return mobileDataEnabled;
	}

	/**
	 * 获得WIFI热点状态
	 * 
	 * @return 热点是否已开启
	 */
	private boolean isWifiApEnabled() {
		boolean mbCreate = false;
		try {
			Class wifiManagerClass = mWifiManager.getClass();
			Method isWifiAPMethod = wifiManagerClass
					.getMethod(METHOD_IS_WIFI_AP_ENABLED);

			// A failed reflective call yields false, so "off" and "unknown" look the same to
			// callers.
			mbCreate = (Boolean) isWifiAPMethod.invoke(mWifiManager);

		} catch (Exception e) {
			LogUtil.e(TAG, e.getMessage());
		}

		return mbCreate;
	}

	/**
	 * Copies SSID and preSharedKey into the profile object and sets its dhcpEnable to 1.
	 * Exceptions from missing inner fields propagate to setSoftAPEnabled, which catches them and
	 * returns false.
	 */
	private void setHTCSSID(WifiConfiguration wifiConfiguration) throws Exception {

		Field profileField = WifiConfiguration.class.getDeclaredField("mWifiApProfile");
		profileField.setAccessible(true);
		Object wifiProfile = profileField.get(wifiConfiguration);
		profileField.setAccessible(false);

		if (wifiProfile != null) {

			Field ssidField = wifiProfile.getClass().getDeclaredField("SSID");
			ssidField.setAccessible(true);
			ssidField.set(wifiProfile, wifiConfiguration.SSID);
			ssidField.setAccessible(false);

			Field passwordField = wifiProfile.getClass().getDeclaredField("key");
			passwordField.setAccessible(true);
			passwordField.set(wifiProfile, wifiConfiguration.preSharedKey);
			passwordField.setAccessible(false);

			Field dhcpField = wifiProfile.getClass().getDeclaredField("dhcpEnable");
			dhcpField.setAccessible(true);
			dhcpField.setInt(wifiProfile, 1);
			dhcpField.setAccessible(false);
		}
	}

	/**
	 * Failures are only logged, so mobile data stays as it was.
	 */
	private void setMobileDataEnabled(boolean enable) {
		try {
			Class cmClass = mConnMgr.getClass();
			Class[] argClasses = new Class[1];
			argClasses[0] = boolean.class;

			Method method = cmClass.getDeclaredMethod("setMobileDataEnabled",
					argClasses);
			method.setAccessible(true); // Make the method callable

			Object[] argObjects = new Object[1];
			argObjects[0] = enable;
			method.invoke(mConnMgr, argObjects);
		} catch (Exception e) {
			LogUtil.e(TAG, "" + e.getMessage());
			// Some problem accessible private API
		}
	}

	/**
	 * 开启WIFI 热点
	 * 
	 * @param config
	 *            wifi热点配置
	 * @param enabled
	 *            是否开启WIFI热点
	 * @return 开启WIFI热点是否成功
	 */
	private boolean setSoftAPEnabled(WifiConfiguration config,
			boolean enabled) {

		boolean create = false;
		try {
			if (isHTCPhone()) {
				setHTCSSID(config);
			}
			boolean isSuccess = false;
			// From API 26, enabling goes through startTethering and disabling calls
			// ConnectivityManager.stopTethering with type 0. The disable path counts as success
			// whenever that call didn't throw. Below 26, the hidden setWifiApEnabled handles both
			// directions.
			if (Build.VERSION.SDK_INT >= 26) {
				// 8.0方案
				if (enabled) {
					isSuccess = startTethering (config);
				} else {
					mConnMgr.getClass().getMethod("stopTethering", int.class).invoke(mConnMgr, 0);
					isSuccess = true;
				}
			} else {
				Class wifimanagerclazz = mWifiManager.getClass();
				Method wifimanagermethod = wifimanagerclazz.getMethod(
						METHOD_SET_WIFI_AP_ENABLED, WifiConfiguration.class,
						boolean.class);
				isSuccess = (Boolean) wifimanagermethod.invoke(mWifiManager,
						config, enabled); 
			}
			
			if (isSuccess) {

				create = true;
			}
			
		} catch (Exception e) {
			// Only failures while enabling are recorded in OneKeyRecordUtils; every exception ends
			// in a false result.
			if(enabled) {
				OneKeyRecordUtils.getInstance().setCreateWifiError(e.getMessage());
			}
			LogUtil.e(TAG, "get an exception " + Log.getStackTraceString(e));
		}
		return create;
	}

	/**
	 * Turns Wi-Fi off first when it is enabling or enabled. It then takes the connectivity service
	 * binder from ConnectivityManager's private mService field, attempts setWifiApConfiguration
	 * with config, and calls the binder's startTethering with type 0 and a handler-less
	 * ResultReceiver. True means only that the call was issued without an exception; the
	 * receiver's result is never read.
	 */
	private boolean startTethering(WifiConfiguration config){
		ConnectivityManager manager=(ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mWifiManager != null) {
			int wifiState = mWifiManager.getWifiState();       
			boolean isConnected = (wifiState == WifiManager.WIFI_STATE_ENABLING)   
					|| (wifiState == WifiManager.WIFI_STATE_ENABLED);   
			if (isConnected) {
				mWifiManager.setWifiEnabled(false);
			}
		}

		if(manager!=null){
			try{
				Field iConnectivityManagerField=ConnectivityManager.class.getDeclaredField("mService");
				iConnectivityManagerField.setAccessible(true);
				Object iConnectivityManager = iConnectivityManagerField.get(manager);

				StringBuffer buffer=new StringBuffer();
				try {
					Class<?> iConnectivityManagerClass=Class.forName("android.net.IConnectivityManager");
					//调用开启AP方法
					Class<?>[] tempClasses1={int.class,ResultReceiver.class,boolean.class};
					Method startTethering;
					ResultReceiver receiver = new ResultReceiver(null);
					try {
						mWifiManager.getClass().getMethod("setWifiApConfiguration", WifiConfiguration.class).invoke(mWifiManager, config);
						startTethering = iConnectivityManagerClass.getDeclaredMethod("startTethering", tempClasses1);
						startTethering.invoke(iConnectivityManager, 0, receiver, true);
						return true;
					} catch (NoSuchMethodException e) {
						startTethering = iConnectivityManagerClass.getDeclaredMethod("startTethering", int.class,ResultReceiver.class,boolean.class,String.class);
						startTethering.invoke(iConnectivityManager, 0,receiver, false, mContext.getPackageName());
						return true;
					} catch (InvocationTargetException e) {
						buffer.append("11"+ e.getMessage());
						e.printStackTrace();
					}
				} catch (Throwable e) {
					throw e;

				}
			}catch(Exception e){
				// Other reflection failures, such as a missing mService field, class or overload,
				// are logged and also give false.
				LogUtil.i(TAG, e.toString());

			}

		}
		return false;
	}
	
	/**
	 * 关闭WIFI热点
	 */
	public void closeWifiAp() {
		// Does nothing when the hotspot reports off or its state can't be read.
		if (isWifiApEnabled()) {
			setSoftAPEnabled(getWifiApConfiguraiton(), false);
		}
	}
	
	public WifiConfiguration getWifiApConfiguraiton() {
		WifiConfiguration config = null;
		try {
			Method method = mWifiManager.getClass().getMethod(
					METHOD_GET_WIFI_AP_CONFIG);
			// Returns null when the hidden getter is missing or fails.
			config = (WifiConfiguration) method.invoke(mWifiManager);
		} catch (Exception e) {
			LogUtil.e(TAG, "getWifiApConfig occurs errors:" + e.getMessage());
		}
		return config;
	}
	
	public void recoverNetworkStatus() {
		LogUtil.d(TAG, "recover network status");

		// Missing keys default to false. Without a prior saveNetworkStatus, mobile data and Wi-Fi
		// are therefore both switched off if they are currently on.
		boolean nmend = mSP.getBoolean(MOBILE_DATA_ENABLED, false);
		if (nmend != isMobileDataEnabled()) {
			setMobileDataEnabled(nmend);
		}
		boolean nwend = mSP.getBoolean(WIFI_ENABLED, false);
		if (nwend != mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(nwend);
		}

		// The saved network is re-enabled only when Wi-Fi was on and an ID was stored; -1 means
		// none. enableNetwork with true also disables the other configured networks.
		if (nwend) {
			int netId = mSP.getInt(WIFI_NET_ID, -1);
			if (netId != -1) {
				mWifiManager.enableNetwork(netId, true);
				mWifiManager.reconnect();
			}
		}

		LogUtil.d(TAG, "clear network status");
		// Clearing the keys means a second recover without a new save falls back to the all-off
		// defaults above.
		clearNetworkStatus();
	}
	
	/**
	 * 保存当前网络状态
	 */
	public void saveNetworkStatus() {
		LogUtil.d(TAG, "save network status");
		// save sharedPreferences info
		SharedPreferences.Editor editor = mSP.edit();

		// Mobile data is switched off right after its state is recorded; the stored value lets
		// recoverNetworkStatus turn it back on.
		boolean nmend = isMobileDataEnabled();

		editor.putBoolean(MOBILE_DATA_ENABLED, nmend);

		if (nmend) {
			// incase mobile data affect the wifi apc and connection
			setMobileDataEnabled(false);
		}

		// Read before startWifiAP turns Wi-Fi off, so the pre-hotspot state is what gets restored.
		boolean nwend = mWifiManager.isWifiEnabled();

		boolean wifiApEnabled = isWifiApEnabled();
		if(wifiApEnabled){
			editor.putBoolean(WIFI_AP_STATUES_STRING, true);
		}
		
		editor.putBoolean(WIFI_ENABLED, nwend);

		if (nwend) {
			// Saves the current network ID. When Wi-Fi is on but not associated, getNetworkId
			// returns -1, which recoverNetworkStatus treats as no network.
			if (mWifiManager.getConnectionInfo() != null) {
				int netId = mWifiManager.getConnectionInfo().getNetworkId();

				editor.putInt(WIFI_NET_ID, netId);
			}
		}

		editor.commit();
		
	}
	
	/**
	 * 设置热点的配置
	 */
	public boolean setWifiApConfiguration(WifiConfiguration config){
		boolean isSuccess=false;
		try {
			// Reflection and unboxing errors are swallowed, so false also means "couldn't call".
			isSuccess =(Boolean) mWifiManager.getClass().getMethod("setWifiApConfiguration", WifiConfiguration.class).invoke(mWifiManager, config);
		} catch (Exception e) {

		}
		return isSuccess;
	}

	/**
	 * 开启WIFI热点，facade不为空时使用其热点配置
	 * 
	 * @return 热点是否已开启
	 */
	public boolean startWifiAP(NetworkingFacade facade,WifiConfiguration config) {

		LogUtil.d(TAG, "start WIFI AP");
		// save current status before scanning
		saveNetworkStatus();

		if (mWifiManager.isWifiEnabled()) {
			// Blocks the calling thread for one second after disabling Wi-Fi and before the
			// hotspot check.
			mWifiManager.setWifiEnabled(false);
			SystemClock.sleep(1000);
		}

		// A running hotspot counts as success only if its SSID and key match the stored profile;
		// otherwise a new one is started over it.
		if (null != facade && isWifiApEnabled(facade)) {// 当前接入点已开启，直接返回
			return true;
		}

		// 创建wi-fi热点
		if (null != facade) {
			// With a facade, the config argument is replaced by the stored SSID and key; only a
			// null facade uses the config passed in.
			config = facade.getWifiSoftAPConfiguration(true);
		}
		// On API 25 exactly, the profile becomes an open network: key management NONE, a
		// pre-shared key of two quote characters and WEP index 0.
		if (Build.VERSION.SDK_INT == 25) {
			config.allowedKeyManagement.clear();
			// 加密方式不能为WPA_PSK，直接为NONE
			config.preSharedKey = "\"\"";
			config.wepTxKeyIndex = 0;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

		}

		// On API 26 and later, success means only that the tethering call was issued.
		boolean isOcuppied = setSoftAPEnabled(config, true);
		
		return isOcuppied;
	}

	/**
	 * 关闭WIFI热点
	 */
	public void stopWifiAp(NetworkingFacade facade)  {
		// Before stopping, the AP configuration is overwritten with the name and password from the
		// "user_wifi" preferences. The boolean returned by setWifiApConfiguration is ignored.
		WifiConfiguration config = new WifiConfiguration();
		
		SharedPreferenceUtil preferenceUtil = new SharedPreferenceUtil(mContext, "user_wifi");
        String wifiName =preferenceUtil.getString("wifi_name");
        String wifiPassword = preferenceUtil.getString("wifi_password");
		config.SSID = wifiName;
		config.preSharedKey = wifiPassword;

		setWifiApConfiguration(config);
		LogUtil.d(TAG, "stop WIFI AP");
		// The hotspot is closed first, then mobile data and Wi-Fi are restored and the saved keys
		// cleared.
		closeWifiAp();
		recoverNetworkStatus();
	}
	
	/**
	 * Compares the running hotspot against facade.getWifiSoftAPConfiguration(true), requiring both
	 * name and key to match. When no hotspot is on, it returns false without reading any
	 * configuration.
	 */
	public boolean isWifiApEnabled(NetworkingFacade facade) {
		boolean isCreated = isWifiApEnabled();
		boolean isCorrect = false;
		if (isCreated) {
			WifiConfiguration conf = getWifiApConfiguraiton();
			WifiConfiguration targetConf = facade
					.getWifiSoftAPConfiguration(true);
			String targetSsid = targetConf.SSID;
			String targetPassword = targetConf.preSharedKey;
			// These phones are checked against the mWifiApProfile object instead of the public
			// fields. Any reflection error, including a null conf, leaves the result false.
			if (isHTCPhone()) {
				Field profileField = null;
				try {
					profileField = WifiConfiguration.class
							.getDeclaredField("mWifiApProfile");
					profileField.setAccessible(true);
					Object wifiProfile = profileField.get(conf);
					profileField.setAccessible(false);
					
					Field ssidField = wifiProfile.getClass().getDeclaredField(
							"SSID");
					ssidField.setAccessible(true);
					String ssid = (String) ssidField.get(wifiProfile);
					ssidField.setAccessible(false);
					
					Field passwordField = wifiProfile.getClass()
							.getDeclaredField("key");
					passwordField.setAccessible(true);
					String key = (String) passwordField.get(wifiProfile);
					passwordField.setAccessible(false);

					if (targetSsid.equals(ssid) && targetPassword.equals(key)) {
						isCorrect = true;
					}
				} catch (Exception e) {
				}
				return isCorrect;
			}else {
				// conf is null when the hidden getter fails, which counts as no match.
				if (conf != null && targetSsid.equals(conf.SSID)
						&& targetPassword.equals(conf.preSharedKey)) {
					isCorrect = true;
				}
			}
		}
		return isCorrect;
	}
}
