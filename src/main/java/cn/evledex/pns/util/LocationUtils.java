/*
 * Keeps the device's last known coordinates in two static fields. They are refreshed on request,
 * but only while the push manager reports that location is enabled.
 */
package cn.evledex.pns.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import cn.evledex.pns.sdk.PushManager;

import java.util.List;

public class LocationUtils {

	/**
	 * Both stay 0 until an update finds a location. They keep their previous values when a later
	 * update finds none.
	 */
	public static double latitude = 0;
	public static double longitude = 0;
	
	// Prefers the network provider and falls back to GPS.
	public static void updateLastKnownLocation(final Context context) {
		try{
			if( !PushManager.getInstance( context ).getIsLocation()){
				return;
			}
			LocationManager locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
			// getProviders(true) lists only enabled providers. If neither "network" nor "gps" is
			// among them, the coordinates are left unchanged.
			List<String> providers = locationManager.getProviders(true);
			String lastestprovider = null;
			if( providers.contains("network") ){
				lastestprovider = "network";
			}else if( providers.contains("gps")){
				lastestprovider = "gps";
			}else{
				return ;
			}
			Location location = locationManager.getLastKnownLocation( lastestprovider );
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				Log.i("DeviceUtils", "latitude: "+latitude);
			}
		}catch (Exception e ){

		}
	}

}
