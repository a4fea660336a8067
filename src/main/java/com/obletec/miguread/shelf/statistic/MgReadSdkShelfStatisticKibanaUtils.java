/*
 * Static helpers that send shelf-module error reports to CMTrackLog under the "Service" tag, with
 * no shared state. Each method builds its message and wraps the whole report in a catch of
 * Exception and Error, so a failing report only prints a stack trace and never reaches the caller.
 */
package com.obletec.miguread.shelf.statistic;

import android.text.TextUtils;

import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.statistics.LogBaseInfo;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;

public class MgReadSdkShelfStatisticKibanaUtils {

    /**
     * 音频播放异常错误上传
     */
    public static void statisAudioError(String errorMsg){
        // The message always begins with "audio error:", and errorMsg is appended only when
        // non-empty. The result code is fixed at "-1".
        try {
            StringBuilder extraInfo = new StringBuilder();
            extraInfo.append("audio error:");
            if (!TextUtils.isEmpty(errorMsg)) {
                extraInfo.append(errorMsg);
            }

            CMTrackLog.getInstance().errorLog("Service", ModuleNum.DISCOVER_AUDIO_PLAY_ERROR,
                    extraInfo.toString(),
                    null, null, null, "-1");
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public static void statisNativeError(String sceneId, Throwable throwable) {
        try {
            CMTrackLog.getInstance().errorLog(MgReadApplicationUtils.getApplication(), new LogBaseInfo("Service",
                            sceneId, null), null, throwable);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public static void statisServerResponseError(String errorTypeModuleId, String moduleId, String resultCode, String extraMsg) {
        try {
            // Parts are joined without separators: errorTypeModuleId "A1", resultCode "500" and
            // extraMsg "x" give "A1fail resultCode:500appendMsg :x". resultCode is also passed
            // separately as the report's code.
            StringBuilder extraInfo = new StringBuilder();
            extraInfo.append(errorTypeModuleId);
            extraInfo.append("fail resultCode:");
            extraInfo.append(resultCode);
            if (!TextUtils.isEmpty(extraMsg)) {
                extraInfo.append("appendMsg :");
                extraInfo.append(extraMsg);
            }

            CMTrackLog.getInstance().errorLog("Service", moduleId, extraInfo.toString(),
                    null, null, null, resultCode);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }
}
