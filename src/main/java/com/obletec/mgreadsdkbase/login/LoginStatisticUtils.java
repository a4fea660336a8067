/*
 * Static helpers that record login events. Each builds a message and passes it with a module key
 * to CMTrackInfoMsg, which hands it to CMTrackLog; some also write it to NLog under the tag
 * "MiguSDKLogin". Several append the current call stack so the record shows which code path
 * triggered it. Every method catches Exception itself, so tracking never fails the caller.
 * trackIsLogin, trackMLoinType, trackLastLoginType and trackLastLoginTypeChanged retry once with a
 * fallback message when the first record throws.
 */
package com.obletec.mgreadsdkbase.login;

import android.text.TextUtils;
import android.util.Log;

import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.utils.NLog;

/**
 * 登录模块打印工具类。
 */
public class LoginStatisticUtils {

    public static void trackIsLogin(String msg) {
        try {
            // The record is sent before logging. If it throws, the NLog line is skipped and a
            // fallback record ending in " >>> stackTrace : faill !" is tried.
            CMTrackInfoMsg(ModuleNum.TRACK_IS_LOGIN, msg);
            NLog.i("MiguSDKLogin", "trackIsLogin:" + msg);
        } catch (Exception e) {
            e.printStackTrace();

            try {
                CMTrackInfoMsg(ModuleNum.TRACK_IS_LOGIN, msg + " >>> stackTrace : faill !");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public static void trackMLoinType(String msg) {
        try {
            NLog.i("MiguSDKLogin", "trackMLoinType:"+msg);

            // This exception is never thrown. It only captures the current call stack, which
            // Log.getStackTraceString turns into text appended to the message.
            RuntimeException runtimeException = new RuntimeException();
            runtimeException.fillInStackTrace();
            String stackTraceString = Log.getStackTraceString(runtimeException);

            CMTrackInfoMsg(ModuleNum.TRACK_M_LOGIN_TYPE_VALUE_CHANGED,
                    msg + " >>> stackTrace :" + stackTraceString);
        } catch (Exception e) {
            e.printStackTrace();

            try {
                // The fallback attaches the stack of the exception that stopped the first attempt.
                // If this second record also fails, it is only printed.
                CMTrackInfoMsg(ModuleNum.TRACK_M_LOGIN_TYPE_VALUE_CHANGED,
                        msg + " >>> stackTrace : faill !"
                                + Log.getStackTraceString(e));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public static void trackLightToken(String msg) {
        try {
            // Failures here are dropped silently, with no stack print and no log line.
            CMTrackInfoMsg(ModuleNum.TRACK_LIGHT_LOGIN, msg);
        } catch (Exception e) {
        }
    }

    public static void trackLastLoginType(String msg) {
        try {
            // Like trackMLoinType but with no NLog line: the caller's stack is appended to the
            // record only.
            RuntimeException runtimeException = new RuntimeException();
            runtimeException.fillInStackTrace();
            String stackTraceString = Log.getStackTraceString(runtimeException);

            CMTrackInfoMsg(ModuleNum.TRACK_LAST_LOGIN_TYPE,
                    msg + " >>> stackTrace :" + stackTraceString);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                CMTrackInfoMsg(ModuleNum.TRACK_LAST_LOGIN_TYPE,
                        msg + " >>> stackTrace : faill !"
                                + Log.getStackTraceString(e));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public static void trackLastLoginTypeChanged(String msg) {
        try {
            RuntimeException runtimeException = new RuntimeException();
            runtimeException.fillInStackTrace();
            String stackTraceString = Log.getStackTraceString(runtimeException);
            // The log line carries only the message; the stack goes only to the track record.
            NLog.i("MiguSDKLogin", "trackLastLoginTypeChanged:"+msg);
            CMTrackInfoMsg(ModuleNum.TRACK_LAST_LOGIN_TYPE_VALUE_CHANGED,
                    msg + " >>> stackTrace :" + stackTraceString);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                CMTrackInfoMsg(ModuleNum.TRACK_LAST_LOGIN_TYPE_VALUE_CHANGED,
                        msg + " >>> stackTrace : faill !"
                                + Log.getStackTraceString(e));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public static void trackAutoLogin(String msg) {
        try {
            CMTrackInfoMsg(ModuleNum.TRACK_AUTO_LOGIN, "auto login:" + msg);
            NLog.i("MiguSDKLogin", "auto login:"+msg);
        } catch (Exception e) {
        }
    }

    public static void trackStartAppInitLogin(String msg) {
        try {
            CMTrackInfoMsg(ModuleNum.TRACK_START_APP_INIT_LOGIN,
                    "trackStartAppInitLogin:" + msg);
            NLog.i("MiguSDKLogin", "trackStartAppInitLogin:"+msg);
        } catch (Exception e) {
        }
    }

    public static void trackReauthLoginOverDue(String msg) {
        try {
            // Shares the TRACK_AUTO_LOGIN module with trackAutoLogin and is told apart only by the
            // "re auth manyTimes:" prefix.
            CMTrackInfoMsg(ModuleNum.TRACK_AUTO_LOGIN, "re auth manyTimes:" + msg);
            NLog.i("MiguSDKLogin", "re auth manyTimes:"+msg);
        } catch (Exception e) {
        }

    }

    private static void CMTrackInfoMsg(String module, String msg) {
        // TextUtils.isEmpty treats null and "" alike, so such input is dropped. Methods that add a
        // prefix never send an empty message: trackAutoLogin(null) sends "auto login:null".
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(msg)) {
            // With no CMTrackLog instance, the record is skipped without error.
            if (null != CMTrackLog.getInstance()) {
                CMTrackLog.getInstance().iMsgLog(module, msg);
            }
        }
    }
}
