package com.cmcc.aoe.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tools related to network connection
 */
public final class NetworkUtil2 {

	/**
	 * Check whether the network is connected
	 * 
	 * @param ctx
	 *            Current Context
	 * @return connect : true / not connected : false
	 */
	public static boolean isNetworkConnected(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm == null) {
			Log.showTestInfo("NetworkUtil", "NETWORK STATUS FALSE");
			return false;
		} else {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						Log.showTestInfo("NetworkUtil", "NETWORK STATUS TRUE");
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * judge if current network is cmwap.
	 * 
	 * @param context
	 *            Current Context
	 * @return if current network is cmwap return true, or else return false
	 */
	public static boolean isCmwapNetwork(Context context) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			String netType = null;
			boolean ret = false;
			if (activeNetInfo != null) {
				netType = activeNetInfo.getExtraInfo();
				if (netType != null)
					ret = netType.equalsIgnoreCase("cmwap") ? true : false;
			}

			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
