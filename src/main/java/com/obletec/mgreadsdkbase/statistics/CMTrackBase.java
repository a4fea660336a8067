/*
 * Base state for the tracking classes: a static master switch, a per-instance log switch, one-shot
 * init and error flags, a context and a user id. Except quit, each method returns early unless at
 * least one switch is on, updates its field and writes a debug line. init and onError each act
 * once until quit clears their flags.
 */
package com.obletec.mgreadsdkbase.statistics;

import android.content.Context;

import com.obletec.mgreadsdkbase.utils.NLog;

public abstract class CMTrackBase {

    /**
     * Static, so every subclass instance shares it; CMTrack's event methods check it alone, while
     * the methods here also accept CAN_TRACK_LOG.
     */
    public static boolean CAN_TRACK = false; // 总开关
    public boolean CAN_TRACK_LOG = false; // 日志开关

    private final String Tag = "CMTrackBase";
    protected boolean mHasInit = false;
    protected boolean mHasOnError = false;
    protected Context mContext = null;
    protected String mUserID;

    public void OffLineSend(Context context) {
        if (!CAN_TRACK && !CAN_TRACK_LOG)
            return;
        if (context == null)
            return;
        try {

            NLog.d(Tag, "after OffLineSend");
            return;
        } catch (Exception e) {
            NLog.d(Tag, "OffLineSend exception");
            e.printStackTrace();
        }

    }

    public void clearUserId() {
        if (!CAN_TRACK && !CAN_TRACK_LOG)
            return;
        mUserID = null;
        try {

            NLog.d(Tag, "after clearUserId");
            return;
        } catch (Exception e) {
            NLog.d(Tag, "clearUserId exception");
            e.printStackTrace();
        }
    }

    public void init(Context context) {
        boolean canTrack = false;
        NLog.d(Tag, "init !mHasInit = " + !mHasInit);
        // The context is stored before the switch checks, so it is kept even when tracking is off
        // and init returns early.
        mContext = context;
        // init proceeds only when a switch is on, it has not run yet, and the context is non-null;
        // for example, CAN_TRACK false with CAN_TRACK_LOG true still initializes.
        canTrack = CAN_TRACK || CAN_TRACK_LOG ? true : false;
        if (!canTrack)
            return;
        if (mHasInit) {
            return;
        }
        if (mContext == null) {
            return;
        }
        try {

            mHasInit = true;
            NLog.d(Tag, "after init");
            return;
        } catch (Exception e) {
            NLog.d(Tag, "init exception");
            e.printStackTrace();
            // The flag is also set on failure, so init is not retried until quit.
            mHasInit = true;
        }
    }

    public void onAppDestroy() {

        if (!CAN_TRACK_LOG && !CAN_TRACK)
            return;
        mUserID = null;
        try {

            NLog.d(Tag, "after onAppDestroy");
            return;
        } catch (Exception e) {
            NLog.d(Tag, "onAppDestroy exception");
            e.printStackTrace();
        }
    }

    public void onError(Context context) {
        boolean canTrack = false;
        canTrack = CAN_TRACK || CAN_TRACK_LOG ? true : false;
        if (!canTrack)
            return;
        // Only the first onError after construction or quit sets the flag; later calls return
        // here.
        if (mHasOnError) {
            return;
        }
        if (context == null)
            return;
        try {

            mHasOnError = true;
            NLog.d(Tag, "after onError");
        } catch (Exception e) {
            NLog.d(Tag, "onError exception");
            e.printStackTrace();
        }
    }

    /**
     * Clears both one-shot flags without checking the switches, so init and onError can act again;
     * the context and user id are left as they are.
     */
    public void quit() {
        mHasInit = false;
        mHasOnError = false;
    }

    public void setUserId(String userId) {
        if (!CAN_TRACK && !CAN_TRACK_LOG)
            return;
        mUserID = userId;
        try {

            NLog.d(Tag, "after setUserId mUserID:" + mUserID);
            return;
        } catch (Exception e) {
            NLog.d(Tag, "setUserId exception");
            e.printStackTrace();
        }
    }
}
