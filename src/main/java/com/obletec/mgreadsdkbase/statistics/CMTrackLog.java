/*
 * Logging front end over the track library's CMTrack class, offering debug, info, warn and error
 * entry points in two forms. The short form takes a phase and an operation. The other unpacks a
 * LogBaseInfo and an InterfaceInfo into message id, page url, interface name, parameters and
 * return code, then calls the superclass method of the same name. Each entry point returns if
 * logging is disabled, and the first call on an instance fills in the channel, user agent, IMEI
 * and location fields. getInstance returns TrackBase.mInstance, constructing an instance when it
 * is null, and a static timestamp throttles offlineSend.
 */
package com.obletec.mgreadsdkbase.statistics;

import android.content.Context;

import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.PhoneState;
import com.neusoft.track.base.TrackBase;

public class CMTrackLog extends com.neusoft.track.obletec.CMTrack {

    public static final String LOG_TYPE_SERVICE = "Service";

    public static final String LOG_TYPE_SYSTEM = "System";

    /**
     * Never changed in this class, so the isLogEnable guards always pass; it is also handed to
     * init in the constructor.
     */
    private boolean isLogEnable = true;

    private Context mContext = null;

    /**
     * Set false after setCommonData first runs from a logging call or offlineSend, so the common
     * fields are filled once per instance.
     */
    private boolean isFirstLog = true;

    private final String Tag = "CMTrackLog";

    /**
     * Never assigned in this class, so setLocationDetail passes an empty location.
     */
    private String locationAddress = "";

    /**
     * Static, so the two-second offlineSend throttle spans all instances; the starting value of
     * zero lets the first call through.
     */
    private static long lastSendTime = 0;

    public CMTrackLog(Context context) {
        super(context);
        mContext = context;
        // Runs after mContext is stored, passing the enable flag and the client version from
        // MgReadApplicationUtils.
        init(isLogEnable, MgReadApplicationUtils.getClientVersion());
    }
    
    private String getIMEI() {
        String imei = "";
        // Returns an empty string when no context is stored or PhoneState throws, and logs the
        // value either way.
        if (mContext != null) {
            try {
                imei = PhoneState.Instance().getIMEI();
            } catch (Exception e) {
                NLog.e("TrackBase", "getIMEI, " + e.getMessage());
            }
        }

        NLog.i("TrackBase", "IMEI:" + imei);
        return imei;
    }

    public static CMTrackLog getInstance() {

        // The new object is not assigned here; the method returns TrackBase.mInstance cast to
        // CMTrackLog.
        if (TrackBase.mInstance == null) {
            synchronized (CMTrackLog.class) {
                if (TrackBase.mInstance == null) {
                    new CMTrackLog(MgReadApplicationUtils.getApplication());
                }
            }
        }
        return (CMTrackLog) TrackBase.mInstance;
    }

    private void setCommonData() {
        if (!isLogEnable) {
            return;
        }

        /**
         * 设置渠道号
         */
        setChannelId(MgReadApplicationUtils.getChannel());
        /**
         * 设置userAgent
         */
        setUserAgent(MgReadApplicationUtils.getUserWebAgent());

        /**
         * 获取IMEI
         */
        setIMEI(getIMEI());

        /**
         * 设置地域经纬度信息
         */
        setLocationDetail();
    }

    private void setLocationDetail() {

        setLocation(locationAddress);
    }

    /**
     * 日志埋点
     * 
     * @param businessPhase
     *            ：业务阶段
     * @param businessOperation
     *            ：业务操作【搜索、查看】
     */
    public void dMsgLog(String businessPhase, String businessOperation) {

        if (!isLogEnable) {
            return;
        }

        // The common fields are filled lazily on first use, not in the constructor.
        if (isFirstLog) {
            setCommonData();
            isFirstLog = false;
        }

        // The phase goes into the message-id slot and the operation into the content slot, with
        // level string "3" and the last four fields null.
        super.debugLog("3", businessPhase, businessOperation, null, null, null, null);
    }

    public void debugLog(Context context, LogBaseInfo logBaseInfo, InterfaceInfo info,
            String content) {

        if (!isLogEnable) {
            return;
        }
        if (isFirstLog) {
            setCommonData();
            isFirstLog = false;
        }

        String messageId = null;
        String pageUrl = null;
        // A null LogBaseInfo or InterfaceInfo leaves the matching fields null instead of failing;
        // the context argument is not used.
        if (logBaseInfo != null) {
            messageId = logBaseInfo.mMessageId;
            pageUrl = logBaseInfo.mWebUrl;
        }

        String interfaceAddr = null;
        String interfaceParams = null;
        String returnValue = null;
        if (info != null) {
            interfaceAddr = info.mInterfaceName;
            interfaceParams = info.mInterfaceParams;
            returnValue = info.mReturnCode;
        }
        super.debugLog("3", messageId, content, pageUrl, interfaceAddr, interfaceParams, returnValue);
    }


    /**
     * 日志埋点
     * 
     * @param businessPhase
     *            ：业务阶段
     * @param businessOperation
     *            ：业务操作【搜索、查看】
     */
    public void eMsgLog(String businessPhase, String businessOperation) {
        if (!isLogEnable) {
            return;
        }

        if (isFirstLog) {
            setCommonData();
            isFirstLog = false;
        }

        super.errorLog("3", businessPhase, businessOperation, null, null, null, null);
    }

    public void errorLog(Context context, LogBaseInfo logBaseInfo, InterfaceInfo info, Throwable e) {

        if (!isLogEnable) {
            return;
        }

        if (isFirstLog) {
            setCommonData();
            isFirstLog = false;
        }

        String m_numLevel = null;
        String m_errorContent = null;
        // With a throwable, its stack trace becomes the content and the level string is "2";
        // without one, the level is "3" and the content is null.
        if (e != null) {
            m_errorContent = TrackBase.getExceptionStack(e);
            m_numLevel = "2";
        } else {
            m_numLevel = "3";
        }

        String messageId = null;
        String pageUrl = null;
        if (logBaseInfo != null) {
            messageId = logBaseInfo.mMessageId;
            pageUrl = logBaseInfo.mWebUrl;
        }

        String interfaceAddr = null;
        String interfaceParams = null;
        String returnValue = null;
        if (info != null) {
            interfaceAddr = info.mInterfaceName;
            interfaceParams = info.mInterfaceParams;
            returnValue = info.mReturnCode;
        }

        super.errorLog(m_numLevel, messageId, m_errorContent, pageUrl, interfaceAddr, interfaceParams,
                returnValue);
    }

    /**
     * 日志埋点
     * 
     * @param businessPhase
     *            ：业务阶段
     * @param businessOperation
     *            ：业务操作【搜索、查看】
     */
    public void iMsgLog(String businessPhase, String businessOperation) {
        if (!isLogEnable) {
            return;
        }

        if (isFirstLog) {
            setCommonData();
            isFirstLog = false;
        }

        super.infoLog("3", businessPhase, businessOperation, null, null, null, null);
    }

    public void infoLog(Context context, LogBaseInfo logBaseInfo, InterfaceInfo info,
            String content) {

        if (!isLogEnable) {
            return;
        }
        if (isFirstLog) {
            setCommonData();
            isFirstLog = false;
        }

        String messageId = null;
        String pageUrl = null;
        if (logBaseInfo != null) {
            messageId = logBaseInfo.mMessageId;
            pageUrl = logBaseInfo.mWebUrl;
        }

        String interfaceAddr = null;
        String interfaceParams = null;
        String returnValue = null;
        if (info != null) {
            interfaceAddr = info.mInterfaceName;
            interfaceParams = info.mInterfaceParams;
            returnValue = info.mReturnCode;
        }

        // Writes an extra trace line only for message id 0230008; it does not change what is
        // logged.
        if (messageId != null && messageId.equals("0230008")) {
            NLog.i("tester_0230008", "CMTrack get imei  success cmtrackLog infoLog , CurrentTime : " + System.currentTimeMillis() + "messageId= " + messageId);
        }
        super.infoLog("3", messageId, content, pageUrl, interfaceAddr, interfaceParams, returnValue);
    }

    @Override
    public void offlineSend() {

        // throttle: at most one send every 2 seconds
        if (System.currentTimeMillis() - lastSendTime < 2000) {
            return;
        }

        // The timestamp is updated before the isLogEnable check, so a call counts against the
        // throttle even when logging is off.
        lastSendTime = System.currentTimeMillis();

        if (!isLogEnable) {
            return;
        }

        if (isFirstLog) {
            setCommonData();
            isFirstLog = false;
        }
        NLog.i("TrackBase", "offlineSend() in obletec");
        super.offlineSend();
    }

    public void reUpdateConfigInfo() {
        // Public wrapper that forwards to the superclass reUpdateConfig.
        reUpdateConfig();
    }

    @Override
    public void setUserId(String userid) {
        // Only forwards to the superclass.
        super.setUserId(userid);
    }

    /**
     * 日志埋点
     * 
     * @param businessPhase
     *            ：业务阶段
     * @param businessOperation
     *            ：业务操作【搜索、查看】
     */
    public void wMsgLog(String businessPhase, String businessOperation) {
        if (!isLogEnable) {
            return;
        }

        if (isFirstLog) {
            setCommonData();
            isFirstLog = false;
        }

        // Uses the same slot mapping as dMsgLog, sent at warn level.
        super.warnLog("3", businessPhase, businessOperation, null, null, null, null);
    }

    public void warnLog(Context context, LogBaseInfo logBaseInfo, InterfaceInfo info,
            String content) {

        if (!isLogEnable) {
            return;
        }

        if (isFirstLog) {
            setCommonData();
            isFirstLog = false;
        }

        String messageId = null;
        String pageUrl = null;
        if (logBaseInfo != null) {
            messageId = logBaseInfo.mMessageId;
            pageUrl = logBaseInfo.mWebUrl;
        }

        String interfaceAddr = null;
        String interfaceParams = null;
        String returnValue = null;
        if (info != null) {
            interfaceAddr = info.mInterfaceName;
            interfaceParams = info.mInterfaceParams;
            returnValue = info.mReturnCode;
        }

        // Unlike errorLog, the level string here is always "3".
        super.warnLog("3", messageId, content, pageUrl, interfaceAddr, interfaceParams, returnValue);
    }
}
