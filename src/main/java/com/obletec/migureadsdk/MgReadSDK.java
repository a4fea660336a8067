/*
 * Public entry point of the reading SDK for a host app. It covers initialisation, opening a book
 * file, reporting the host's login result back to the SDK, and launching the SDK main screen.
 * initMgReadSdkCallBack stores the application, channel and host callback and starts the
 * statistics SDKs. It then loads preferences and sets up image loading, routing and the modules,
 * and finally uploads terminal and activation data. startMgReadSdkMainPage hands the token,
 * channel, login type and first extra parameter to MiguReadSdkMainActivity as intent extras, and
 * setCallBackResult routes a host login outcome to MgLoginManager.
 */
package com.obletec.migureadsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.MiguServiceLauncher;
import com.obletec.mgprotocol.callbacks.IMgReadCallBack;
import com.obletec.mgreadsdkbase.base.ApplicationUtil;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.amber.AmberUtils;
import com.obletec.mgreadsdkbase.utils.BackgroundThread;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgsdk.network.image.config.ImageCenter;
import com.obletec.miguread.login.MgLoginManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MgReadSDK {
    public static final String TAG = "MgReadSDK";


    /**
     * Result codes a host passes to setCallBackResult. The switch there ignores any other value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MgSdkCallBackResult {
        int MG_SDK_RESULT_SUCCESS = 1;
        int MG_SDK_RESULT_FAIL = -1;
        int MG_SDK_RESULT_CANCEL = -2;

    }

    /**
     * Callback types for setCallBackResult. Any type other than MG_SDK_START_LOGIN is ignored
     * there.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MgSdkCallBackType {
        int MG_SDK_START_LOGIN = 1;

    }

    /**
     * Registers the application, then sets the channel and starts both statistics SDKs with that
     * same channel string. Last, it stores the host callback on the MgReadApplicationUtils
     * singleton.
     */
    private static void initAmber(Application application, String channl, IMgReadCallBack callBack) {
        MgReadApplicationUtils.initApplication(application);
        // 渠道设置
        MgReadApplicationUtils.setChannel(channl);
        AmberUtils.initAmberSDK(application, channl);
        AmberUtils.initCPAStatistic(application, channl);
        MgReadApplicationUtils.getInstance().setMgReadCallBack(callBack);
    }

    /**
     * SDK初始化入口，设置渠道和回调后初始化各模块
     */
    public static void initMgReadSdkCallBack(Application application, String channel, IMgReadCallBack callBack) {
        // The Amber setup runs before initSDK, so the channel and host callback are already set
        // when the modules start and the uploads are sent.
        initAmber(application, channel, callBack);
        initSDK(application);
    }

    /**
     * Log output and debug mode are switched on before ARouter.init, which is the order ARouter
     * needs for them to apply.
     */
    private static void initRouter(Application app) {
        // Print log
        ARouter.openLog();
        // Turn on debugging mode
        ARouter.openDebug();
        ARouter.init(app);
    }

    /**
     * Sets up the base utilities and preferences, then image loading, routing and the module
     * launcher, and ends with two uploads.
     */
    private static void initSDK(Application application) {
        ApplicationUtil.initApplication(application);
        MgReadApplicationUtils.initApplication(application);
        //加载阅读SDK配置
        MgReadSdkPreference.load(application);
        //加载mgreadsdkcommon 缓存配置
        LoginPreferences.load(application);
        // Gets the BackgroundThread singleton before image loading, routing and the modules are
        // set up.
        BackgroundThread.getInstance();
        //加载阅读SDK配置
        MgReadSdkPreference.load(application);
        //加载mgreadsdkcommon 缓存配置
        LoginPreferences.load(application);
        //初始化imagecenter
        ImageCenter.getInstance().initImageCenter(application);
        //初始化路由
        initRouter(application);

        //初始化其他模块
        MiguServiceLauncher.init();
        //上传终端信息和激活信息
        UploadDataUtil.uploadTerminalInfo();
        // The activation upload follows the terminal info upload, and both run at the end of every
        // initialisation.
        UploadDataUtil.uploadAppActive();
    }

    /**
     * 打开一本电子书
     */
    public static void openBook(Activity activity, String bookFilePath) {
        NLog.i(TAG, "bookFilePath=" + bookFilePath);
        // The path is passed on unchanged; MiguModuleServiceManager opens the book.
        MiguModuleServiceManager.startEfReader(activity, bookFilePath);
    }

    /**
     * app 的tk和登录类型传递给comm，用作登录状态保存
     *
     * @param tk 登录成功后返回tk
     * @param loginType app 用户的登录方式
     * @param extraparams 扩展字段
     */
    public static void setCallBackResult(@MgSdkCallBackType int callBackType, @MgSdkCallBackResult int result, String tk,
                                         int loginType, String... extraparams) {
        // The token is logged only as *** or null, and only the first extra parameter is logged.
        NLog.i(TAG, "callBackType =" + callBackType + ",result=" + result + ",tk=" + (tk != null ? "***" : "null") + ",loginType=" + loginType + ",extraparams=" + (extraparams != null && extraparams.length > 0 ? extraparams[0] : ""));
        // Only the login-start type is handled. Any other type does nothing.
        if (callBackType == MgSdkCallBackType.MG_SDK_START_LOGIN) {
            switch (result) {
                case MgSdkCallBackResult.MG_SDK_RESULT_SUCCESS:
                    // On success, the token, the login type as a string, true, and all extra
                    // parameters go to tokenAuthn4IValidate.
                    MgLoginManager.getLoginManager().tokenAuthn4IValidate(tk, String.valueOf(loginType), true, extraparams);
                    break;
                // Failure and cancel both end in the login agent's onLoginFail, differing only in
                // the message text.
                case MgSdkCallBackResult.MG_SDK_RESULT_FAIL:
                    MgLoginManager.getLoginManager().getLoginAgent().onLoginFail("获取token失败!");
                    break;
                case MgSdkCallBackResult.MG_SDK_RESULT_CANCEL:
                    MgLoginManager.getLoginManager().getLoginAgent().onLoginFail("用户取消登陆!");
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * SDK initiative through the interface into the entrance.
     */
    public static void startMgReadSdkMainPage(Activity activity, String tokenKey, String channel, int loginType,
                                              String... extraparams) {
        NLog.i(TAG, "tk=" + (tokenKey != null ? "***" : "null") + ",loginType=" + loginType + ",extraparams=" + (extraparams != null && extraparams.length > 0 ? extraparams[0] : ""));
        Intent intent = new Intent(activity, MiguReadSdkMainActivity.class);
        intent.putExtra("channel", channel);
        intent.putExtra("token", tokenKey);
        intent.putExtra("loginType", loginType);
        // Only the first extra parameter is forwarded. Missing or empty varargs become an empty
        // string, which the activity reads back as extraParamJsonStr.
        intent.putExtra("extraParamJsonStr", (extraparams != null && extraparams.length > 0 ? extraparams[0] : ""));
        // activity must be non-null, because startActivity is called on it directly.
        activity.startActivity(intent);
    }

}
