/*
 * Posts a packed input to the activeGotoneRights path and parses the XML reply into
 * ActiveGotoneRightsOutput. It extends McsRequest directly rather than VsboRequest, so it fills in
 * every header itself and picks its own host in getHttpClient: the addr_charge setting, or
 * DEFAULT_VSBO_ADDRESS when that is empty. The caller sets input before the request runs.
 * getRequestBody packs it, and onSuccess stores the parsed reply in output without checking any
 * result code inside it.
 */
package com.huawei.mcs.custom.membership.request;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.custom.membership.data.ActiveGotoneRightsInput;
import com.huawei.mcs.custom.membership.data.ActiveGotoneRightsOutput;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class ActiveGotoneRights extends McsRequest {

    private static final String TAG = "ActiveGotoneRights";
    public ActiveGotoneRightsInput input;
    public ActiveGotoneRightsOutput output;
    private final String DEFAULT_VSBO_ADDRESS = "https://media.cloud.example:443";

    public ActiveGotoneRights(Object userData, McsCallback mcsCallback) {
        super(userData, mcsCallback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/cloudSEE/openApi/activeGotoneRights";
    }

    @Override
    protected void setRequestHead() throws McsException {
        super.setRequestHead();
        // Mcs_GZip_Response must hold a Boolean, because the cast and unboxing throw if it is
        // missing or of another type.
        if ((Boolean) McsConfig.getObject("Mcs_GZip_Response")) {
            this.mRequestHeadMap.put("Accept-Encoding",
                    "gzip,deflate");
        }
        // 认证头
        this.mRequestHeadMap.put("Authorization",
                McsConfig.get("user_author_key"));

        // X-EventID is added only when an event ID has been set on this request.
        if (this.eventID != null) {
            this.mRequestHeadMap.put("X-EventID", this.eventID);
        }
        this.mRequestHeadMap.put("Content-Type", "text/xml; charset=UTF-8");
        this.mRequestHeadMap.put("Accept", "text/html,application/xhtml+xml,application/xml;");
        this.mRequestHeadMap.put("Accept-Charset",
                "UTF-8");
        this.mRequestHeadMap.put("Connection", "keep-alive");
        this.mRequestHeadMap.put("x-UserAgent",
                McsConfig.get("hiCloud_X_UserAgent"));

        String channelID = McsConfig.get("AppChannel");
        // The channel header is sent only when AppChannel is non-empty.
        if (!StringUtil.isNullOrEmpty(channelID)) {
            this.mRequestHeadMap.put("x-huawei-channelSrc", channelID);
        }
    }

    @Override
    protected int onSuccess() {
        try {
            Logger.d(TAG, this.mcsResponse);
            output = (new XmlParser()).parseXmlString(ActiveGotoneRightsOutput.class, this.mcsResponse);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // Returns 0 on both paths. A parse failure shows only in result.mcsError and
        // result.mcsDesc, and output is not assigned.
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (null == input) {
            throw new McsException(McsError.IllegalInputParam, "ActiveGotoneRights pack() input is null.", 0);
        }
        // pack() is called twice, once for the log and once for the return value, so its work is
        // repeated for each body.
        Logger.d(TAG, "请求体为：" + input.pack());
        return input.pack();
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        String server = McsConfig.get("addr_charge");
        if (StringUtil.isNullOrEmpty(server)) {
            server = DEFAULT_VSBO_ADDRESS;
        }
        // Surrounding whitespace in the configured address is removed before it reaches
        // HttpClient.
        server = server.trim();
        HttpClient hc = new HttpClient(server);
        return hc;
    }
}
