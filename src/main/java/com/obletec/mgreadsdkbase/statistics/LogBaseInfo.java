package com.obletec.mgreadsdkbase.statistics;

/**
 * Where a track-log entry comes from: the module, the message code and the page it concerns.
 */
public class LogBaseInfo {
    public String mModule;
    public String mMessageId;
    public String mWebUrl;

    public LogBaseInfo(String module, String messageId, String webUrl) {
        mModule = module;
        mMessageId = messageId;
        mWebUrl = webUrl;
    }
}
