/*
 * Base for membership JSON requests. It resolves the server prefix once in the constructor, hands
 * it to a fresh HttpClient, and adds shared headers. Subclasses supply only their input and output
 * types and an endpoint path from getRequestUrl.
 */
package com.huawei.mcs.cloud.membership;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.JsonRequest;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsJsonInput;

public abstract class MbRequest<I extends McsJsonInput, O> extends JsonRequest<I, O> {
    private final String Default_ISBO_ADDR = "https://isbo.example:8542";
    private final String Default_ISBO_SUFFIX = "/isbo/openApi";
    protected String ISBORequestURLPrefix;

    public MbRequest(Object tag, McsCallback callback) {
        super(tag, callback);

        // When MB_HTTPS_URL is set, it is used exactly as given, with no trimming and no suffix
        // added.
        ISBORequestURLPrefix = McsConfig.get("MB_HTTPS_URL");
        if (TextUtils.isEmpty(ISBORequestURLPrefix)) {     // 未配置MB_HTTPS_URL时使用ISBO地址
            ISBORequestURLPrefix = McsConfig.get("addr_isbo");
            if (TextUtils.isEmpty(ISBORequestURLPrefix)) {
                ISBORequestURLPrefix = Default_ISBO_ADDR;
            }
            ISBORequestURLPrefix = ISBORequestURLPrefix.trim();
            ISBORequestURLPrefix += Default_ISBO_SUFFIX;
        }
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        return new HttpClient(ISBORequestURLPrefix);
    }

    @Override
    protected void setRequestHead() throws McsException {
        super.setRequestHead();
        // 支持GZip压缩传输
        if ((boolean) McsConfig.getObject("Mcs_GZip_Response")) {
            mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
        }
        mRequestHeadMap.put("Authorization", McsConfig.get("user_author_key"));
        // X-EventID is sent only when eventID is non-null.
        if (eventID != null) {
            mRequestHeadMap.put("X-EventID", eventID);
        }
        mRequestHeadMap.put("Content-Type", "application/json; charset=UTF-8");
    }
}
