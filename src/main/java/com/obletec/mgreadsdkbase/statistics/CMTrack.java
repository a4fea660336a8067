/*
 * A singleton tracking facade whose event and lifecycle methods each check the static CAN_TRACK
 * switch and a non-null context, then only write debug log lines. Each body is wrapped in a
 * try/catch that logs and prints any exception, so a tracking call does not throw to its caller.
 */
package com.obletec.mgreadsdkbase.statistics;

import android.content.Context;

import com.obletec.mgreadsdkbase.utils.NLog;

import java.util.Map;

public class CMTrack extends CMTrackBase {
    /**
     * The single instance, created on the first getInstance call; the constructor is private, so
     * getInstance is the only way to obtain one.
     */
    private static CMTrack instance;
    private final String Tag = "CMTrack";

    private CMTrack() {}

    public static CMTrack getInstance() {
        // Double-checked: the unlocked check skips the lock once the instance exists, and the
        // second check under the class lock keeps two racing threads from both constructing one.
        if (instance == null) {
            synchronized (CMTrack.class) {
                if (instance == null) {
                    instance = new CMTrack();
                }
            }
        }

        return instance;
    }

    public void onEvent(Context context, String eventID, String value) {
        // CAN_TRACK is the static master switch from CMTrackBase and starts false, so until it is
        // set every method here returns at once.
        if (!CAN_TRACK)
            return;
        if (context == null)
            return;
        try {
            NLog.d(Tag, "event = " + eventID + ",value = " + value);
            // Only an empty string triggers this extra line; a null value short-circuits the
            // check.
            if (value != null && value.equals("")) {
                NLog.d(Tag, "onEvent value is null");
            }
            NLog.d(Tag, "after onEvent");
        } catch (Exception e) {
            NLog.d(Tag, "onEvent exception");
            e.printStackTrace();
        }
    }

    public void onKVEvent(Context context, String eventID, Map<String, String> mapValue) {
        // Uses the same guards as onEvent; the event id and map are not read.
        if (!CAN_TRACK)
            return;
        if (context == null)
            return;
        try {

            NLog.d(Tag, "after onKVEvent");
            return;
        } catch (Exception e) {
            NLog.d(Tag, "onKVEvent exception");
            e.printStackTrace();
        }
    }

    public void onKVEventEnd(Context context, String eventID, String subKey) {
        if (!CAN_TRACK)
            return;
        if (context == null)
            return;
        try {

            NLog.d(Tag, "after onKVEventEnd");
            return;
        } catch (Exception e) {
            NLog.d(Tag, "onKVEventEnd exception");
            e.printStackTrace();
        }
    }

    public void onKVEventForLoginFailed(Context context, String eventID, String errCode,
            Map<String, String> mapValue) {
        if (!CAN_TRACK)
            return;
        if (context == null)
            return;
        try {

            NLog.d(Tag, "after onKVEventForLoginFailed");
            return;
        } catch (Exception e) {
            NLog.d(Tag, "onKVEventForLoginFailed exception");
            e.printStackTrace();
        }
    }

    public void onKVEventStart(Context context, String eventID, String subKey,
            Map<String, String> mapValue) {
        if (!CAN_TRACK)
            return;
        if (context == null)
            return;
        try {

            NLog.d(Tag, "after onKVEventStart");
            return;
        } catch (Exception e) {
            NLog.d(Tag, "onKVEventStart exception");
            e.printStackTrace();
        }
    }

    /**
     * The lifecycle hooks share the same guard and only log.
     */
    public void onPause(Context context) {
        if (!CAN_TRACK)
            return;
        if (context == null)
            return;
        try {

            NLog.d(Tag, "after onPause");
            return;
        } catch (Exception e) {
            NLog.d(Tag, "onPause exception");
            e.printStackTrace();
        }
    }

    public void onResume(Context context) {
        if (!CAN_TRACK)
            return;
        if (context == null)
            return;
        try {

            NLog.d(Tag, "after onResume");
            return;
        } catch (Exception e) {
            NLog.d(Tag, "onResume exception");
            e.printStackTrace();
        }
    }

}
