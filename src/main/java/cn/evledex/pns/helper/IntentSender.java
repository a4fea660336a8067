/*
 * Builds the SDK's Intents and delivers each one by one of three routes: a system broadcast, a
 * direct in-process call to PNSHttpManager.handleIntent, or a service start through ServiceHelper.
 * Most method intents start from createMethodIntent, which sets the shared METHOD action and the
 * stopped-packages flag. Callers then add a "method" extra naming the operation and usually pin
 * the intent to the host package with setPackage. sendHeartBeat builds no intent; it only passes
 * an interval to AlarmScheduler.
 */
package cn.evledex.pns.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;

import cn.evledex.pns.data.PNSApp;
import cn.evledex.pns.data.message.OpMessage;
import cn.evledex.pns.http.PNSHttpManager;
import cn.evledex.pns.sdk.AlarmScheduler;

public class IntentSender {

    /**
     * This broadcast has no setPackage, so any receiver for its action can get it; sync_type 0 and
     * sync_status 1 are fixed on every call.
     */
    public static void sendSyncBroadcast(Context context, Parcelable message) {
        Intent intent = new Intent("cn.evledex.pns.intent.BIND_SYNC");
        intent.putExtra("sync_type", 0);
        intent.putExtra("sync_data", message);
        intent.putExtra("sync_status", 1);
        intent.putExtra("sync_from", context.getPackageName());
        // setFlags replaces any flags already on the intent, whereas the method intents use
        // addFlags.
        intent.setFlags(32);// FLAG_INCLUDE_STOPPED_PACKAGES
        context.sendBroadcast(intent);
    }

    public static void sendBindAction(Context context){
        Intent bindIntent = createMethodIntent(context);
        bindIntent.putExtra("method", "method_bind_action");
        bindIntent.setPackage(context.getPackageName());
        PNSHttpManager pns = PNSHttpManager.getInstance(context);
        pns.handleIntent(bindIntent);
    }

    public static void sendAuthAction(Context context){
        Intent authIntent = createMethodIntent(context);
        authIntent.putExtra("method", "method_auth_action");
        authIntent.setPackage(context.getPackageName());
        ServiceHelper.startServiceCompat(context,authIntent);
    }

    public static void sendHeartBeat(Context context){
        PNSLoger.v("PNS_SDK", "sendHeartBeatBroadcast");
        AlarmScheduler scheduler = AlarmScheduler.getInstance(context);
        scheduler.setInterval(270);
    }

    private static Intent createMethodIntent(Context context) {
        Intent bindIntent = new Intent("cn.evledex.pns.intent.METHOD");
        bindIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return bindIntent;
    }

    private static Intent createAppIntent(Context context,String method){
        // The app id is read from a SharedPreferences file named after the host package; if
        // nothing is stored, the "appid" extra is the empty string.
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), 0);
        String longinValue = sp.getString("cn.evledex.pns.LONGIN_VALUE", "");
        Intent reportIntent = createMethodIntent(context);
        reportIntent.putExtra("method", method);
        reportIntent.putExtra("appid", longinValue);
        reportIntent.putExtra("pkg_name", context.getPackageName());
        return reportIntent;
    }

    public static void sendReport(Context context) {
        Intent reportIntent = createAppIntent(context, "method_bind");
        // This overwrites the "method" extra that createAppIntent set, so handleIntent sees method
        // "report" along with the appid and pkg_name extras.
        reportIntent.putExtra("method", "report");
        reportIntent.setPackage(context.getPackageName());
        PNSHttpManager pns = PNSHttpManager.getInstance(context);
        pns.handleIntent(reportIntent);
    }

    public static void sendBindActionForPackage(Context context, String pkgName) {
        Intent intent = createMethodIntent(context);
        intent.putExtra("method", "method_bind_action");
        intent.putExtra("pkg_name", pkgName);
        intent.setPackage(context.getPackageName());
        // Above protocol version 31 the bind is handled in-process; at 31 or below the same
        // package-pinned intent is sent as a broadcast.
        if(PushConfig.protocolVersion() > 31) {
            PNSHttpManager pns = PNSHttpManager.getInstance(context);
            pns.handleIntent(intent);
        }else{
            context.sendBroadcast(intent);
        }
    }

    public static void sendUnbindApp(Context context, PNSApp app) {
        // This intent is built without createMethodIntent, so it has no stopped-packages flag and
        // no setPackage; ServiceHelper decides how it is delivered.
        Intent intent = new Intent("cn.evledex.pns.intent.METHOD");
        intent.putExtra("method", "method_unbind_app");
        intent.putExtra("pkg_name", app.getPkgName());
        intent.putExtra("appid", app.getAppId());
        ServiceHelper.startPushServiceWithIntent(context, intent);
    }

    public static void sendMessageBroadcast(Context context, OpMessage opMessage) {
        Intent intent = new Intent("cn.evledex.pns.intent.MESSAGE_ACTION");
        intent.putExtra("cn.evledex.extra_message", opMessage);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
    }
}
