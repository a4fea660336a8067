/*
 * Abstract base for JSON requests to an ISBO server. The constructor builds the URL prefix from
 * the "addr_isbo" setting, or from the built-in address when that is empty, then trims it and
 * appends "/isbo". Headers add optional gzip, an Authorization value from config, an optional
 * event ID and a JSON content type. Both result hooks return 0.
 */
package com.huawei.mcs.cloud;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

public abstract class IsboRequest extends McsRequest {

    protected String ISBORequestURLPrefix;
    private final String Default_ISBO_ADDR = "https://isbo-server.example:8542";
    private final String Default_ISBO_SUFFIX = "/isbo";

    public IsboRequest(Object folder, McsCallback callback) {
        super(folder, callback);
        ISBORequestURLPrefix = McsConfig.get("addr_isbo");
        if (TextUtils.isEmpty(ISBORequestURLPrefix))
            ISBORequestURLPrefix = Default_ISBO_ADDR;

        // Trimming runs after the empty check, so a configured value with stray spaces still
        // yields a clean prefix.
        ISBORequestURLPrefix = ISBORequestURLPrefix.trim();
        ISBORequestURLPrefix += Default_ISBO_SUFFIX;
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected int onSuccess() {
        return 0;
    }

    @Override
    protected void setRequestHead() throws McsException {
        super.setRequestHead();
        // 压缩
        if ((Boolean) McsConfig.getObject("Mcs_GZip_Response")) {
            mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
        }
        mRequestHeadMap.put("Authorization", McsConfig.get("user_author_key"));
        // eventID comes from the base request; the header is sent only when it has been set.
        if (this.eventID != null) {
            mRequestHeadMap.put("X-EventID", this.eventID);
        }
        mRequestHeadMap.put("Content-Type", "application/json; charset=UTF-8");
    }
}
