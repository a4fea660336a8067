/*
 * Reads and writes values in the "aoe_sp" preferences file, opened in multi-process mode so other
 * processes sharing the file see the same values.
 */
package com.cmcc.aoe.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SharedPreferences helper class.
 */
public final class AoiPrefs {
	public static void saveHeartTime(final Context context, long heartTime) {
		final SharedPreferences preferences = context.getSharedPreferences(
				"aoe_sp", Context.MODE_MULTI_PROCESS);
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("heart", heartTime);
		// commit writes synchronously, so the value is stored before the method returns.
		editor.commit();
	}
	
  /**
   * Load previous AOI gateway info.
   * @param context
   * @return
   */
  static AoiGwInfo loadGwInfo(final Context context) {
	  final SharedPreferences preferences = context.getSharedPreferences("aoe_sp", Context.MODE_MULTI_PROCESS);
	  String aoiGwAddrStr = preferences.getString("AoiAddress", "");

      // An empty or missing "AoiAddress" entry yields null, meaning no gateway has been saved.
      if (!TextUtils.isEmpty(aoiGwAddrStr)){
        JSONObject aoiGwAddrJsonObj;
        try {
          aoiGwAddrJsonObj = new JSONObject(aoiGwAddrStr);
          String imsi = "";
          // "Device_Imsi" is optional; when it is absent the IMSI stays "".
          if(aoiGwAddrJsonObj.has("Device_Imsi")){
        	  imsi = aoiGwAddrJsonObj.getString("Device_Imsi");
          }
          
          // "AoiAddress", "AoiPort" and "AoiSslPort" are required; getString and getInt throw
          // JSONException when one is missing, which makes the method return null.
          AoiGwInfo gwImpl = new AoiGwInfo(aoiGwAddrJsonObj
              .getString("AoiAddress"), aoiGwAddrJsonObj
              .getInt("AoiPort"),aoiGwAddrJsonObj
              .getInt("AoiSslPort"),imsi);
          return gwImpl;

        } catch (JSONException e) {
          e.printStackTrace();
          return null;
        }  
      } 
		return null;
  }
  
  public static int getConnectCount(final Context context) {
	  final SharedPreferences preferences = context.getSharedPreferences(
				"aoe_sp", Context.MODE_MULTI_PROCESS);
	  // Defaults to 0 when no count has been stored.
	  int count = preferences.getInt("connect_count", 0);
	  return count;
  }
  
}
