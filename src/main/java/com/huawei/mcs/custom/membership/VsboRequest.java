/*
 * Base for membership requests: it chooses the server host for the HTTP client and fills the
 * headers for an XML exchange. getHttpClient reads the host from the "addr_charge" config entry
 * and falls back to the built-in default address when that entry is null or empty. setRequestHead
 * lets the parent class fill its headers first, then adds authorization, event, content and
 * channel headers taken from McsConfig. Subclasses supply the request body and its parsing.
 */
package com.huawei.mcs.custom.membership;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.tep.utils.StringUtil;

public abstract class VsboRequest extends McsRequest {

	/**
	 * Result codes exposed for callers to compare against; nothing in this class reads them.
	 */
	public static final String CODE_1809020006 = "1809020006";
	public static final String CODE_1809020007 = "1809020007";
	public static final String CODE_1809013400 = "1809013400";

	private final String DEFAULT_VSBO_ADDRESS = "https://cmmedia.caiyun.feixin.10086.cn:443";
	
	public VsboRequest(Object bkResult, McsCallback mcsCallback) {
		super(bkResult, mcsCallback);
	}
	
	@Override
	protected HttpClient getHttpClient() {
		String host_vsbo = McsConfig.get("addr_charge");
		if (StringUtil.isNullOrEmpty(host_vsbo)) {
			host_vsbo = DEFAULT_VSBO_ADDRESS;
		}
		// Trimming runs after the fallback, so whitespace around a configured host never reaches
		// the HttpClient constructor.
		host_vsbo = host_vsbo.trim();
		HttpClient httpClient = new HttpClient(host_vsbo);
		return httpClient;
	}

    protected void setRequestHead() throws McsException {
        // Parent headers go in first, so the puts below replace any entries that share a name with
        // them.
        super.setRequestHead();
        // Gzip is advertised only when the "Mcs_GZip_Response" flag is true.
        if ((Boolean) McsConfig.getObject("Mcs_GZip_Response")) {
            mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
        }
        mRequestHeadMap.put("Authorization", McsConfig.get("user_author_key"));

        // X-EventID is sent only once an event ID has been set.
        if (eventID != null) {
            mRequestHeadMap.put("X-EventID", eventID);
        }

        mRequestHeadMap.put("Content-Type", "text/xml; charset=UTF-8");
        mRequestHeadMap.put("Accept", "text/html,application/xhtml+xml,application/xml;");
        mRequestHeadMap.put("Accept-Charset", "UTF-8");
        mRequestHeadMap.put("Connection", "keep-alive");
        mRequestHeadMap.put("x-UserAgent",McsConfig.get("hiCloud_X_UserAgent"));
        // The channel header is left out when the AppChannel entry is null or empty.
        if(!StringUtil.isNullOrEmpty(McsConfig.get("AppChannel"))) {
        	mRequestHeadMap.put("x-huawei-channelSrc", McsConfig.get("AppChannel"));
        }
    }
}
