/*
 * Chooses at most one vendor push SDK by testing MiPushHelper, HwPushHelper and OppoPushHelper in
 * that order. initPush initializes the first usable one, and only in the app's main process.
 * writeTokenXml writes the type, app id and token of the first usable one into an XML request.
 * Because both methods use the same order, the token written belongs to the initialized SDK as
 * long as the checks answer the same way each time.
 */
package cn.evledex.pns.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.evledex.pns.helper.PNSLoger;

import com.coloros.mcssdk.OppoPushHelper;
import com.huawei.android.hms.agent.HwPushHelper;
import com.xiaomi.mipush.sdk.MiPushHelper;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class ThirdPushUtils {


    public static void initPush(Context context){
        try {
            // In any process other than the main one, nothing is initialized.
            if(isMainProcess(context)) {
                if (MiPushHelper.checkUsable()) {
                    PNSLoger.d("ThirdPushUtils", "MiPushClient registerPush");
                    MiPushHelper.initSdk(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
                } else if (HwPushHelper.checkIfHWPush(context)) {
                    PNSLoger.d("ThirdPushUtils", "HwPushHelper init");
                    // HwPushHelper.init needs an Application; if the application context is
                    // another type, this branch initializes nothing.
                    if (context.getApplicationContext() instanceof Application) {
                        HwPushHelper.init((Application) context.getApplicationContext());
                    }
                } else if (OppoPushHelper.checkUsable(context)) {
                    PNSLoger.d("ThirdPushUtils", "OppoPushHelper init");
                    OppoPushHelper.initSdk(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
                }
            }
        }catch (Exception e){
            PNSLoger.printStackTrace(e);
        }
    }


    private static boolean isMainProcess(Context context) {
        ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The main process is the running process whose pid equals this one and whose name equals
        // the package name.
        List<ActivityManager.RunningAppProcessInfo> runProcess = actManager.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo procInfo : runProcess) {
            if (procInfo.pid == myPid && mainProcessName.equals(procInfo.processName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 写出第三方推送的Token
     * @param serializer
     * @param context
     * @throws IOException
     */
    public static void writeTokenXml(XmlSerializer serializer, Context context)
            throws IOException {
        String token = null;
        String eAppType = null;
        String appId = null;
        if (MiPushHelper.checkUsable()) {
            token = MiPushHelper.getToken(context);
            // eAppType is "1", "2" or "3" depending on which check passes first; if none passes,
            // all three values stay null and the empty-token return below applies.
            eAppType = "1";
            appId = "YOUR_MIPUSH_APP_ID";
        } else if(HwPushHelper.checkIfHWPush(context)){
            token = HwPushHelper.getToken();
            eAppType = "2";
            appId = "YOUR_HMS_APP_ID";
        } else if(OppoPushHelper.checkUsable(context)){
            token = OppoPushHelper.getToken(context);
            eAppType = "3";
            appId = "YOUR_OPPO_APP_ID";
        }
        // the token itself is not written to the log
        PNSLoger.d("ThirdPushUtils","bindContentRequest:eAppType = " + eAppType + " eToken = "
                + (TextUtils.isEmpty(token) ? token : "***"));


        // With no token, nothing is written, so the request carries no eAppType, eAppId or eToken
        // elements.
        if(TextUtils.isEmpty(token))
            return ;

        // Elements are written without a namespace, in the order eAppType, eAppId, eToken.
        serializer.startTag(null, "eAppType");
        serializer.text(eAppType);
        serializer.endTag(null, "eAppType");
        serializer.startTag(null, "eAppId");
        serializer.text(appId);
        serializer.endTag(null, "eAppId");
        serializer.startTag(null, "eToken");
        serializer.text(token);
        serializer.endTag(null, "eToken");

    }
}
