/*
 * Runs package and permission queries through PackageManager for this app or a named package: icon
 * resource, component enabled state, system-app flag, PackageInfo with signatures, version code,
 * last update time, and permission checks. Most methods catch errors and return a marker value
 * instead: -1, 0, false or null. getComponentEnabledState is the only one without a catch.
 */
package cn.evledex.pns.util;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import cn.evledex.pns.helper.PNSLoger;

public class PackageUtils2 {
	public static final String[] requiredPermissions = {
        Manifest.permission.INTERNET,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.RECEIVE_BOOT_COMPLETED ,
        Manifest.permission.WRITE_SETTINGS ,
        Manifest.permission.VIBRATE ,
        Manifest.permission.WRITE_EXTERNAL_STORAGE ,
        Manifest.permission.DISABLE_KEYGUARD ,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_WIFI_STATE };


    public static int getAppIconResId(Context ctx) {
        // -1 marks a failed lookup. An app with no icon reports 0 through ai.icon.
        int retres = -1;
        PackageManager pm = ctx.getApplicationContext().getPackageManager();
        try {
            PackageInfo n = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0);
            ApplicationInfo ai = pm.getApplicationInfo(ctx.getPackageName(), 0);
            retres = ai.icon;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retres;
    }
    
    public static int getComponentEnabledState( Context context , String componentName ){
    	PackageManager pm = context.getPackageManager();
    	ComponentName cn = new ComponentName ( context.getPackageName() ,componentName );
    	// The component is resolved inside this app's package, and the result is one of the
    	// COMPONENT_ENABLED_STATE_* values. Exceptions from the lookup are not caught here.
    	return pm.getComponentEnabledSetting( cn );
    }
    
	public static boolean isSystemApp(Context ctx , String packageName ) {
		try {
			PackageManager pm = ctx.getPackageManager();
			if (pm == null) {
				return false;
			}
			ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
			// Only the FLAG_SYSTEM bit is tested. An unknown package is logged and gives false.
			if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				return true;
			}
		} catch (Exception e) {
			 PNSLoger.e( "PackageUtils" , "error:" + e.getMessage());
		}
		return false;
	}
	
    public static PackageInfo getPackageInfo2(Context ctx , String packageName) {
        try {
            PackageManager pm = ctx.getPackageManager();
            if (pm == null) {
                return null;
            }
            // GET_SIGNATURES makes the returned PackageInfo carry the package's signatures.
            return pm.getPackageInfo( packageName, PackageManager.GET_SIGNATURES);
        } catch (Exception e) {
            Log.e( "PackageUtils" , "error:" + e.getMessage());
        }
        return null;
    }

    public static int getVersionCode(Context ctx, String packageName) {
        PackageInfo pi = getPackageInfo2(ctx, packageName);
        // 0 stands for both a missing package and a failed lookup.
        return pi != null ? pi.versionCode : 0;
    }

    public static long getLastUpdateTime(Context ctx) {
        PackageManager pm = ctx.getApplicationContext().getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return pi.lastUpdateTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Failed lookups give 0 instead of a timestamp.
        return 0;
    }

	public static boolean hasPermission( final Context ctx  , String permission){
        try{
            // On API 23 and above, the runtime grant state decides the answer and is returned
            // directly. The fallback below runs only on older platforms or when this check throws.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int result = ContextCompat.checkSelfPermission(ctx, permission);
                return result == PackageManager.PERMISSION_GRANTED;
            }
        }catch ( Exception e ){

        }

        // Fallback for older platforms or when the runtime check fails
        try{
            int hasPermission = ctx.getPackageManager().checkPermission( permission ,
                    ctx.getPackageName());
            // This compares the grant recorded for this package with PERMISSION_GRANTED. Any
            // exception here gives false.
            return hasPermission == PackageManager.PERMISSION_GRANTED;
        }catch (Exception ex){
            ex.printStackTrace();
            return false;
        }

	}

}
