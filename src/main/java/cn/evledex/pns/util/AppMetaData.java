/*
 * Reads push-service settings from this app's own manifest meta-data: an id, a key, and a
 * "host,port" socket address. Each public reader asks PackageManager for this package's
 * ApplicationInfo with GET_META_DATA, checks that the Bundle exists, and pulls out one value. The
 * id and key readers give null when the value is absent. The address reader falls back to the
 * built-in host and port. getMetaDataBoolean reads a boolean for any named package and logs
 * failures instead of throwing.
 */
package cn.evledex.pns.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import cn.evledex.pns.data.ErrorInfo2;
import cn.evledex.pns.helper.PNSLoger;

public class AppMetaData {
    /**
     * getSocketAddress falls back to this host and the port below when the meta-data entry is
     * missing or empty, has no comma, or carries a non-numeric port.
     */
    private static String defaultHost = "push-gateway.example";
    private static int defaultPort = 7711;
    /**
     * String.split treats this as a regex, but a comma has no special meaning there, so it splits
     * on literal commas.
     */
    private static String separator = ",";

    public static String getPnsId(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;


        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if(hasMetaData(applicationInfo.metaData)){
                // The value is returned as it is, so an empty string reaches the caller here,
                // whereas getPnsKey turns an empty value into null.
                String pnsId = applicationInfo.metaData.getString("pnsid");
                return pnsId;
            }

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        return null;
    }


    public static String getPnsKey(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        String pnsKey = null;

        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (hasMetaData(applicationInfo.metaData)) {
                pnsKey = applicationInfo.metaData.getString("pnskey");
                if(isNotEmpty(pnsKey))
                    return pnsKey;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Reads "host,port" from the "pnssocket" meta-data, falling back to the default server.
    public static ErrorInfo2 getSocketAddress(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        String pnsSocket = null;

        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (hasMetaData(applicationInfo.metaData)) {
                pnsSocket = applicationInfo.metaData.getString("pnssocket");
                if(isNotEmpty(pnsSocket)){
                    String[] hostAndPort = pnsSocket.split(separator);
                    if (hostAndPort.length > 1) {
                        try {
                            // A port such as "abc" throws NumberFormatException. It is caught and
                            // printed, so control drops through to the default address below.
                            return new ErrorInfo2(hostAndPort[0],Integer.valueOf(hostAndPort[1]));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return new ErrorInfo2(defaultHost,defaultPort);
    }

    private static boolean hasMetaData(Bundle metadata) {
        return null != metadata;
    }

    private static boolean isNotEmpty(String string) {
        return !TextUtils.isEmpty(string);
    }

    /**
     * Unlike the readers above, this one takes any package name. A missing key, a missing Bundle
     * or a failed lookup all give false, and exceptions are logged through PNSLoger.
     */
    public static boolean getMetaDataBoolean(Context c, String packageName, String key) {
        boolean value = false;
        try {
            PackageManager pm = c.getPackageManager();
            if(pm==null)
                return false;
            ApplicationInfo app = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if(app!=null && app.metaData!=null)
                value = app.metaData.getBoolean(key);
        } catch (Exception ex) {
            PNSLoger.e("getMetaDataBoolean--- " + packageName + " GetMetaData Exception:\r\n"+ex.getMessage());
        }
        return value;
    }
}
